/*
 * Wraps one native call made through JNA. The caller prepares a pointer-sized output slot, and
 * invoke passes encoded addresses of that slot and of a fresh int result slot to the native
 * function, then reads back the int at the result slot. Each slot sits inside a padded data block
 * (m_), a second block (p_) holds the slot's address, and a third block (b_) holds p_'s address in
 * encoded form, which is what the native side receives. The output blocks must exist before
 * invoke, and dispose or finalize frees all six blocks. The static lastValue and counter are
 * shared by every instance and stepped by almost every method.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

public class Ddl_generate_k1xSecureChannel {

	// Opaque-predicate state: every method steps it and traps when its parity is unexpected.
	private static int lastValue;
	private static int counter = 1;
	
	static
	{
		// With counter at 1 the initializer computes state 64 and lastValue 64; 64 is even, so the
		// division is skipped.
		int state = counter + 63;
		lastValue = state % 0x80;
		
		if (state % 0x2 != 0) {
			int trap = 46 / 0;
		}
	}


	/**
	 * Holds the same text as the name of the native method called in invoke; nothing in this class
	 * reads it.
	 */
	public static String newFunctionName = new String("_LAtQhHRVNLohV7oVkxuLGc");

	/**
	 * The output slot starts 0x62 = 98 bytes into m_output; with 0x83 = 131 extra bytes the block
	 * is 8 + 131 = 139 bytes on a 64-bit JVM, so the slot at 98..105 stays inside it.
	 */
	private static int output_offset = 0x62;
	private static int output_garbage = 0x83;
	/**
	 * The int result is read at 102..105 of a block of 4 + 151 = 155 bytes.
	 */
	private static int retValBuffer_offset = 0x66;
	private static int retValBuffer_garbage = 0x97;
	/**
	 * Each m_/p_/b_ trio is freed and recreated together, since p_ stores an address inside m_ and
	 * b_ stores p_'s encoded address.
	 */
	private ReactiveMemory m_output = null;
	private ReactiveMemory p_output = null;
	private ReactiveMemory b_output = null;
	private ReactiveMemory m_retValBuffer = null;
	private ReactiveMemory p_retValBuffer = null;
	private ReactiveMemory b_retValBuffer = null;

	@Override
	protected void finalize() 
	{
		int state = lastValue + 113;
		counter = state % 0x80;
		// Frees native memory here in case the owner never called dispose.
		dispose();
		state = lastValue + 45;
		counter = state % 0x80;
		if (state % 0x2 == 0) {
			((Object) null).hashCode();
			throw null;
		}
	}

	class ReactiveMemory extends Memory 
	{

		/**
		 * These fields shadow the outer ones; counter here is never reassigned, so dispose always
		 * computes state 40 and then 26, both even, and neither check fires.
		 */
		private static int lastValue;
		private static int counter = 1;

		public ReactiveMemory(long size)
		{
			super(size);
		}

		@Override
		public void dispose()
		{
			int state = counter + 39;
			lastValue = state % 0x80;
			super.dispose();
			if (state % 0x2 != 0) {
				int trap = 20 / 0;
			}
			state = counter + 25;
			lastValue = state % 0x80;
			if (state % 0x2 != 0) throw null;
		}
	}

	// Stores the address masked with a fixed XOR value.
	private ReactiveMemory encrypt_ddl_generate_k1x_output_Address(long input)
	{
		ReactiveMemory p = new ReactiveMemory(1 * Native.getNativeSize(long.class));
		// Only the low 31 bits of the mask are set, so the upper half of the address passes
		// unchanged; an input of 0x1000 is stored as 0x41df566c.
		p.setLong(0, input ^ 0x41df466cL);
		int state = lastValue + 121;
		counter = state % 0x80;
		if (state % 0x2 == 0) throw null;
		return p;
	}

	public void setOutputObjectBuffer()
	{
		int start = lastValue;
		int state = start + 105;
		counter = state % 0x80;

		// The finally nulls the field even if dispose throws, so the same block is never disposed
		// twice.
		if (m_output != null) {
			state = start + 15;
			counter = state % 0x80;
			try {
				m_output.dispose();
			} finally {
				m_output = null;
			}
			if (state % 0x2 == 0) throw null;
			lastValue = (counter + 33) % 0x80;
		}

		m_output = new ReactiveMemory(1 * Native.POINTER_SIZE + output_garbage);

		if (p_output != null) {
			state = counter + 103;
			lastValue = state % 0x80;
			try {
				p_output.dispose();
			} finally {
				p_output = null;
			}
			if (state % 0x2 != 0) {
				int trap = 8 / 0;
			}
		}

		p_output = new ReactiveMemory(1 * Native.getNativeSize(long.class));
		// p_output holds the address of the slot 0x62 bytes into m_output, not the block's start.
		p_output.setPointer(0L, new Pointer(Pointer.nativeValue(m_output) + (long) output_offset));	

		if (b_output != null) {
			counter = (lastValue + 21) % 0x80;
			try {
				b_output.dispose();
			} finally {
				b_output = null;
			}
			lastValue = (counter + 63) % 0x80;
		}

		// b_output is what invoke hands to the native function, so it is rebuilt whenever p_output
		// is.
		b_output = encrypt_ddl_generate_k1x_output_Address(Pointer.nativeValue(p_output));

		counter = (lastValue + 61) % 0x80;
	}

	public void setOutputObjectBufferPointer(long value)
	{		
		int state = counter + 97;
		lastValue = state % 0x80;

		if (m_output == null) {
			counter = (lastValue + 23) % 0x80;

			setOutputObjectBuffer();

			counter = (lastValue + 85) % 0x80;
		}

		// Replaces the slot address inside p_output with the caller's address; b_output still
		// encodes p_output's own address, so the change takes effect without rebuilding it.
		p_output.setPointer(0L, new Pointer(value));

		state = counter + 119;
		lastValue = state % 0x80;
		if (state % 0x2 != 0) throw null;
	}

	public Object getOutputObjectValue()
	{
		lastValue = (counter + 71) % 0x80;
					
		if (m_output == null) {
			lastValue = (counter + 73) % 0x80;
			setOutputObjectBuffer();
			lastValue = (counter + 77) % 0x80;
		}

		// Always 8 bytes long; with 4-byte pointers only the first four are filled and the rest
		// stay zero.
		byte[] res = new byte[8];
		m_output.read(output_offset, res, 0, Native.POINTER_SIZE); 

		int state = lastValue + 15;
		counter = state % 0x80;
		if (state % 0x2 == 0) throw null;

		return res;
	}

	public void getOutputObjectValue(Object value) throws IOException
	{
		int state = lastValue + 13;
		counter = state % 0x80;
		
		if (m_output == null) {
			state = lastValue + 117;
			counter = state % 0x80;
			
			// When no buffer exists yet, it is created and the method returns without reading,
			// leaving value untouched.
			setOutputObjectBuffer();

			if (state % 0x2 == 0) {
				((Object) null).hashCode();
				throw null;
			}
			int current = lastValue;
			counter = (current + 67) % 0x80;
			state = current + 69;
			counter = state % 0x80;
			if (state % 0x2 == 0) {
				int trap = 12 / 0;
			}
			return;
		}

		// value must be a byte[] of at least Native.POINTER_SIZE bytes; anything else fails the
		// cast or the copy.
		m_output.read(output_offset, (byte[]) value, 0, Native.POINTER_SIZE); 

		state = lastValue + 91;
		counter = state % 0x80;
		if (state % 0x2 == 0) {
			int trap = 54 / 0;
		}
	}
	
	public void setOutputObjectValue(Object value)
	{
		int state = counter + 53;
		lastValue = state % 0x80;

		if (m_output == null) {
			counter = (lastValue + 85) % 0x80;
			setOutputObjectBuffer();
			counter = (lastValue + 125) % 0x80;
		}

		// Same requirement on value as the reading overload; the bytes land at the slot native
		// code sees through p_output.
		m_output.write(output_offset, (byte[]) value, 0, Native.POINTER_SIZE);
		
		state = lastValue + 113;
		counter = state % 0x80;
		if (state % 0x2 == 0) throw null;
	}

	public Pointer getOutputPointerValue()
	{
		int state = lastValue + 9;
		counter = state % 0x80;
		if (state % 0x2 == 0) throw null;

		if (m_output == null) {
			setOutputObjectBuffer();
			lastValue = (counter + 99) % 0x80;
		}

		Pointer res = m_output.getPointer(output_offset); 
		counter = (lastValue + 115) % 0x80;
		return res;
	}

	public void setOutputPointerValue(Pointer value)
	{
		int state = counter + 75;
		lastValue = state % 0x80;
		if (state % 0x2 != 0) {
			((Object) null).hashCode();
			throw null;
		}

		if (m_output == null) {
			state = lastValue + 125;
			counter = state % 0x80;
			setOutputObjectBuffer();
			if (state % 0x2 == 0) throw null;
		}

		m_output.setPointer(output_offset, value);

		lastValue = (counter + 19) % 0x80;
	}

	protected void dispose_output()
	{
		int state = counter + 111;
		lastValue = state % 0x80;
		if (state % 0x2 != 0) throw null;

		// After this, b_output is null, so invoke throws until an output accessor or
		// setOutputObjectBuffer recreates the blocks.
		if (m_output != null) {
			state = counter + 119;
			lastValue = state % 0x80;

			try {
				m_output.dispose();
			} finally {
				m_output = null;
			}
			if (state % 0x2 != 0) {
				int trap = 81 / 0;
			}
			lastValue = (counter + 23) % 0x80;
		}

		if (p_output != null) {
			counter = (lastValue + 41) % 0x80;

			try {
				p_output.dispose();
			} finally {
				p_output = null;
			}
			lastValue = (counter + 77) % 0x80;
		}

		if (b_output != null) {
			state = counter + 35;
			lastValue = state % 0x80;

			try {
				b_output.dispose();
			} finally {
				b_output = null;
			}
			if (state % 0x2 != 0) throw null;
		}

		state = counter + 89;
		lastValue = state % 0x80;
		if (state % 0x2 != 0) {
			int trap = 84 / 0;
		}
	}

	private ReactiveMemory encrypt_ddl_generate_k1x_retVal_Address(long input)
	{
		ReactiveMemory p = new ReactiveMemory(1 * Native.getNativeSize(long.class));
		byte[] Payload = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];

		lastValue = (counter + 89) % 0x80;

		// Split the address into little-endian bytes.
		int ii = 0;
		while (ii < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			int state = counter + 67;
			lastValue = state % 0x80;
			if (state % 0x2 != 0) {
				long tmpValueLong = input / (255L >> (ii + 94));
				Payload[ii] = (byte) (tmpValueLong >> (ii + 33));
				ii += 48;
				continue;
			}
			// For ii = 1 the mask is 0xFF00, so bits 8..15 of input land in Payload[1].
			int shift = ii * 8;
			Payload[ii] = (byte) ((255L << shift & input) >> shift);
			ii++;
		}
		
		lastValue = (counter + 19) % 0x80;

		// Mask each byte with a rolling key derived from the previous bytes.
		int maskingTemp = 1866335905;
		for (ii = 0; ii < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); ii++) {
			lastValue = (counter + 97) % 0x80;

			byte b = Payload[ii];
			int unsignedByte = b & 0xff;
			Payload[ii] = (byte) (b ^ (byte) (maskingTemp & 0xff));

			int bits = Native.getNativeSize(int.class) * 8;
			int left = maskingTemp << ii % bits;
			int right = maskingTemp >>> bits - 1 - ii % bits;
			// The next key is the current key shifted left by ii, ORed with it shifted right by 31
			// - ii, times the complement of the unmasked byte; with ii 0 and the seed's top bit
			// clear, a zero byte gives seed × -1 = -1866335905. Because each key depends on
			// earlier plain bytes, undoing the mask has to run from byte 0 upward.
			maskingTemp = (left | right) * ~unsignedByte;

			counter = (lastValue + 1) % 0x80;
		}

		lastValue = (counter + 107) % 0x80;

		long tmpValueLong = 0L;
		ii = 0;
		while (ii < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			int state = counter + 7;
			lastValue = state % 0x80;
			if (state % 0x2 != 0) {
				byte b = Payload[ii];
				tmpValueLong &= (long) (b | 0x2a51) >>> (ii << 75);
				ii += 37;
				continue;
			}
			// Reassembles the masked bytes little-endian into the long stored in p.
			tmpValueLong |= (long) (Payload[ii] & 0xff) << ii * 8;
			ii++;
		}

		p.setLong(0L, tmpValueLong);	

		int state = counter + 33;
		lastValue = state % 0x80;
		if (state % 0x2 != 0) {
			int trap = 86 / 0;
		}
		
		return p;
	}

	public int invoke() throws IOException 
	{
		int state = counter + 45;
		lastValue = state % 0x80;

		// b_output is only built by setOutputObjectBuffer, which every output accessor calls when
		// m_output is null, so one of them must run first.
		if (b_output == null) {
			throw new IOException("must call " + "all parameters declaration methods first");
		}
		
		counter = (lastValue + 13) % 0x80;
		state = lastValue + 109;
		counter = state % 0x80;
		if (state % 0x2 == 0) {
			int trap = 4 / 0;
		}

		// The result blocks are rebuilt on every call, freeing the trio from the previous call.
		if (m_retValBuffer != null) {
			lastValue = (counter + 5) % 0x80;

			try {
				m_retValBuffer.dispose();
			} finally {
				m_retValBuffer = null;
			}

			lastValue = (counter + 119) % 0x80;
		}

		m_retValBuffer = new ReactiveMemory(1 * Native.getNativeSize(int.class) + retValBuffer_garbage); 

		if (p_retValBuffer != null) {			
			counter = (lastValue + 119) % 0x80;

			try {
				p_retValBuffer.dispose();
			} finally {
				p_retValBuffer = null;
			}
			counter = (lastValue + 99) % 0x80;
		}
		
		p_retValBuffer = new ReactiveMemory(1 * Native.getNativeSize(long.class));
		p_retValBuffer.setPointer(0L, new Pointer (Pointer.nativeValue(m_retValBuffer) + (long) retValBuffer_offset));	

		if (b_retValBuffer != null) {
			lastValue = (counter + 101) % 0x80;

			try {
				b_retValBuffer.dispose();
			} finally {
				b_retValBuffer = null;
			}

			lastValue = (counter + 109) % 0x80;
		}
		
		// Unlike b_output, this address is encoded with the rolling byte mask rather than a single
		// XOR.
		b_retValBuffer = encrypt_ddl_generate_k1x_retVal_Address(Pointer.nativeValue (p_retValBuffer));

		// The native function receives the result block's encoded address first, then the output
		// block's.
		NativeSignatureE.INSTANCE._LAtQhHRVNLohV7oVkxuLGc(b_retValBuffer, b_output);
		
		// Reads the int from the slot whose address p_retValBuffer holds.
		int Result = m_retValBuffer.getInt(retValBuffer_offset); 

		lastValue = (counter + 13) % 0x80;

		return Result;
	}

	public int invoke(Object value) throws IOException 
	{
		// Copies value into the output slot, runs the call, then copies the slot back into value;
		// setOutputObjectValue creates the buffer, so the final read always happens.
		counter = (lastValue + 39) % 0x80;
		setOutputObjectValue(value);
		int res = invoke();
		getOutputObjectValue(value);
		lastValue = (counter + 109) % 0x80;

		return res;
	}

	public void dispose() 
	{
		lastValue = (counter + 19) % 0x80;

		// Output blocks are freed before result blocks.
		dispose_output();
		dispose_retValBuffer();

		int state = counter + 71;
		lastValue = state % 0x80;
		if (state % 0x2 != 0) throw null;
	}

	protected void dispose_retValBuffer()
	{
		int state = counter + 113;
		lastValue = state % 0x80;

		// Before any invoke, all three fields are null and each block is skipped.
		if (m_retValBuffer != null) {
			counter = (lastValue + 95) % 0x80;

			try {
				m_retValBuffer.dispose();
			} finally {
				m_retValBuffer = null;
			}

			lastValue = (counter + 79) % 0x80;
		}
	
		if (p_retValBuffer != null) {
			state = counter + 101;
			lastValue = state % 0x80;

			try {
				p_retValBuffer.dispose();
			} finally {
				p_retValBuffer = null;
			}
			if (state % 0x2 != 0) {
				int trap = 55 / 0;
			}
			lastValue = (counter + 1) % 0x80;
		}

		if (b_retValBuffer != null) {
			state = counter + 63;
			lastValue = state % 0x80;

			try {
				b_retValBuffer.dispose();
			} finally {
				b_retValBuffer = null;
			}
			if (state % 0x2 != 0) {
				((Object) null).hashCode();
				throw null;
			}
		}

		state = counter + 75;
		lastValue = state % 0x80;
		if (state % 0x2 != 0) throw null;
	}
}
