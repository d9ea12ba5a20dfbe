/*
 * Marshals the arguments of one native function, reached as a method of
 * NativeCryptoLibrary.INSTANCE, into JNA memory and runs it: two byte buffers (eng_data and key),
 * two ints (eng_data_len and key_len), a pointer-sized output value and an int result. Each
 * parameter gets a padded block with its value at a fixed offset inside. The byte buffers, the
 * output and the result are reached through a separate pointer cell aimed into their block, while
 * the two ints are addressed in place. A further eight-byte cell per parameter holds that address
 * in masked form, and only these masked cells are handed to the native call, so each sizing or
 * value setter frees and recreates its parameter's chain, innermost block first. Callers fill all
 * five parameters through the setters or the five-argument invoke, then call invoke(), which
 * allocates the result block, calls the native code and reads the int back; dispose() and
 * finalize() free everything.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Instances own every block they allocate. After dispose() every masked cell is null, so invoke()
 * throws IOException until the setters have run again.
 */
public class Ddl_encrypt_static_eng_dataSecureChannel {

	// Name of the native entry point called by invoke()
	static public String newFunctionName = new String("_73J84P2uM5RdaVqCuQrQcEds4jHUofwWYcy7eFgJF8ec");
	/**
	 * Byte position of the eng_data_len int inside its block; setEng_data_lenIntValue writes there
	 * and getEng_data_lenIntValue reads from there.
	 */
	private static int eng_data_len_offset = 76;
	/**
	 * Extra bytes added to the int's size when the block is allocated: 4 + 103 = 107 bytes for
	 * JNA's 4-byte int, so the int at 76 ends at 80 and 27 bytes follow it.
	 */
	private static int eng_data_len_garbage = 103;
	/**
	 * Padded block holding the eng_data_len int, replaced on every setEng_data_lenIntValue call.
	 */
	private ReactiveMemory m_eng_data_len = null;
	/**
	 * Eight-byte cell with the masked address of the int at m_eng_data_len + eng_data_len_offset;
	 * this cell, not the block, is what invoke() passes for eng_data_len.
	 */
	private ReactiveMemory b_eng_data_len = null;
	/**
	 * Position of the pointer-sized output value inside m_output; p_output points here unless it
	 * is redirected.
	 */
	private static int output_offset = 102;
	/**
	 * Padding for m_output: Native.POINTER_SIZE + 123 bytes, so on a 64-bit JVM the 8-byte value
	 * at 102 ends at 110 inside a 131-byte block.
	 */
	private static int output_garbage = 123;
	private ReactiveMemory m_output = null;
	/**
	 * Cell holding the address the native side is given for output, initially m_output +
	 * output_offset; setOutputObjectBufferPointer can aim it elsewhere.
	 */
	private ReactiveMemory p_output = null;
	/**
	 * Cell holding p_output's address xored with a fixed constant; it is the last argument of the
	 * native call.
	 */
	private ReactiveMemory b_output = null;
	/**
	 * Start of the eng_data bytes within m_eng_data; every eng_data accessor adds it to the
	 * caller's index.
	 */
	private static int eng_data_offset = 68;
	/**
	 * Padding added to the requested byte count, so a buffer of n bytes lives in a block of n + 83
	 * bytes, at positions 68 to 68 + n, with 15 spare bytes after it.
	 */
	private static int eng_data_garbage = 83;
	/**
	 * Byte count last passed to setEng_dataByteBufferSize, padding excluded;
	 * getEng_dataByteArray() returns exactly this many bytes.
	 */
	private int s_eng_data = 0;
	private ReactiveMemory m_eng_data = null;
	/**
	 * Pointer cell whose value is the first eng_data byte, or a caller address after
	 * setEng_dataByteBufferPointer.
	 */
	private ReactiveMemory p_eng_data = null;
	/**
	 * Cell with p_eng_data's own address in masked form. It is rebuilt whenever p_eng_data is
	 * reallocated, because the masked value names that exact cell.
	 */
	private ReactiveMemory b_eng_data = null;
	/**
	 * Position of the int result inside m_retValBuffer; invoke() reads the result from here.
	 */
	private static int retValBuffer_offset = 76;
	/**
	 * Padding for the result block: 4 + 101 = 105 bytes, with the int at 76 to 80.
	 */
	private static int retValBuffer_garbage = 101;
	/**
	 * Result block, reallocated on every invoke().
	 */
	private ReactiveMemory m_retValBuffer = null;
	/**
	 * Cell pointing at the result int, m_retValBuffer + retValBuffer_offset.
	 */
	private ReactiveMemory p_retValBuffer = null;
	/**
	 * Cell with p_retValBuffer's address xored with a fixed constant; it is the first argument of
	 * the native call.
	 */
	private ReactiveMemory b_retValBuffer = null;
	/**
	 * Position of the key_len int inside m_key_len.
	 */
	private static int key_len_offset = 80;
	/**
	 * Padding for m_key_len: 4 + 109 = 113 bytes, with the int at 80 to 84.
	 */
	private static int key_len_garbage = 109;
	private ReactiveMemory m_key_len = null;
	/**
	 * Cell with the masked address of the key_len int itself; as with eng_data_len, no pointer
	 * cell sits between.
	 */
	private ReactiveMemory b_key_len = null;
	/**
	 * Start of the key bytes inside m_key.
	 */
	private static int key_offset = 72;
	/**
	 * Padding for the key block: a key of n bytes is stored at 72 to 72 + n in a block of n + 89
	 * bytes.
	 */
	private static int key_garbage = 89;
	/**
	 * Byte count last passed to setKeyByteBufferSize; getKeyByteArray() returns this many bytes.
	 */
	private int s_key = 0;
	private ReactiveMemory m_key = null;
	/**
	 * Pointer cell aimed at the first key byte, or at caller memory after setKeyByteBufferPointer.
	 */
	private ReactiveMemory p_key = null;
	/**
	 * Cell with p_key's own address in masked form; it is rebuilt whenever p_key is replaced.
	 */
	private ReactiveMemory b_key = null;
	/**
	 * Static, so every instance shares them. Methods across the class rewrite them with arithmetic
	 * reduced modulo 128, and the parity of those results picks between the paired branches in
	 * each method.
	 */
	static private int guardState = 1;
	static private int guardCounter;

	static {
		// Runs once per class load while guardCounter still holds its default of zero: sum is 22,
		// dec is 22 + (22 | -1) = 22 - 1 = 21, so guardState starts at 21.
		int sum = guardCounter + 22;
		int dec = (sum & ~0) + (sum | 0xffffffff);
		guardState = dec % 128;
		int parity = dec % 2;
	}

	/**
	 * Frees every native block when the garbage collector reclaims the instance. If dispose()
	 * already ran, the fields are null and this second pass frees nothing.
	 */
	@Override
	protected void finalize() {
		int state = guardState;
		int mix = ((state | 0x48) << 1) - (state ^ 0x48) + 0 - 1;
		guardCounter = mix % 128;
		int parity = mix % 2;
		dispose();
		state = guardState;
		mix = ((state | 0x34) << 1) - (state ^ 0x34) - 1;
		guardCounter = mix % 128;
		parity = mix % 2;
	}

	/**
	 * Frees the block, the pointer cell and the masked cell for eng_data, in that order. Each
	 * field is set to null in a finally block, so a dispose that throws still leaves the field
	 * cleared, and a repeat call finds the fields null and does nothing.
	 */
	protected void dispose_eng_data() {
		int state = guardState;
		int mix = ((state | 0x51) << 1) - (state ^ 0x51);
		guardCounter = mix % 128;
		int parity = mix % 2;
		int flag = 0;
		if ((m_eng_data != null ? 0 : 1) == 0) {
			int low = state & 0x33;
			int high = (state ^ 0x33 | low) << 1;
			int neg = -((state | 0x33) & ~low);
			mix = (high & neg) + (neg | high);
			guardCounter = mix % 128;
			int branch = mix % 2 != 0 ? 49 : 0;
			released: {
				try {
					if (branch == 0) {
						m_eng_data.dispose();
						break released;
					}
					m_eng_data.dispose();
				} finally {
					// Cleared in the finally block, so the field never refers to a freed block
					// even when dispose throws.
					m_eng_data = null;
				}
				super.hashCode();
				throw null;
			}
		}

		if ((p_eng_data != null ? 1 : 0) != 0) {
			int counter = guardCounter;
			mix = ((counter | 0x49) << 1) - (counter ^ 0x49);
			guardState = mix % 128;
			int branch = mix % 2 == 0 ? 0 : 1;
			released: {
				try {
					if (branch != 0) {
						p_eng_data.dispose();
						break released;
					}
					p_eng_data.dispose();
				} finally {
					p_eng_data = null;
				}
				throw null;
			}
		}

		if ((b_eng_data != null ? 95 : 58) != 58) {
			int counter = guardCounter;
			mix = (counter & 0x58) + (counter | 0x58) - 0 - 1;
			guardState = mix % 128;
			int branch = mix % 2 == 0 ? 1 : flag;
			released: {
				try {
					if (branch != 1) {
						b_eng_data.dispose();
						break released;
					}
					b_eng_data.dispose();
				} finally {
					b_eng_data = null;
				}
				super.hashCode();
				throw null;
			}
			int low = guardState + 119 - 1;
			mix = ((low | 0xffffffff) << 1) - ~low;
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		state = guardState;
		mix = ((state | 0x1d) << 1) - (state ^ 0x1d);
		guardCounter = mix % 128;
		parity = mix % 2;
	}

	/**
	 * Builds the eight-byte cell passed for eng_data in three loops. The first splits the address
	 * into its bytes, lowest first. The second xors each byte with the low byte of a running int,
	 * helper, which is updated from its previous value and the unmasked byte. The third joins the
	 * masked bytes back into one long.
	 */
	private ReactiveMemory encrypt_ddl_encrypt_static_eng_data_eng_data_Address(long address) {
		// A fresh cell on each call; the caller keeps it in b_eng_data and frees it through
		// dispose_eng_data.
		ReactiveMemory reactiveAddress = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
		// Native.getNativeSize(Long.TYPE) is 8 and Byte.TYPE is 1, so there is one slot per byte
		// of the address.
		byte[] b_address = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
		int counter = guardCounter;
		int shifted = (counter | 0x6d) << 1;
		int neg = -(counter ^ 0x6d);
		int mix = (shifted & neg) + (neg | shifted);
		guardState = mix % 128;
		int parity = mix % 2;
		// split the address into its bytes
		int index = 0;
		// Repeats while index is below the long's byte count; the ternary only turns that test
		// into a compare against 8.
		while ((index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 8 : 44) == 8) {
			int loopCounter = guardCounter;
			int low = loopCounter & 0x15;
			mix = ((loopCounter | 0x15) & ~low) - ~(low << 1) - 1;
			int state = mix % 128;
			guardState = state;
			if ((mix % 2 == 0 ? 1 : 0) != 1) {
				int shift = index * 8;
				// Takes byte number index, counted from the least significant end: for index 1,
				// 255L << 8 keeps bits 8 to 15 and the shift brings them down to bits 0 to 7.
				b_address[index] = (byte) (int) ((255L << shift & address) >> shift);
				int common = index & 0x76;
				// step is index + 118, and the next line subtracts 117 from it, a net step of one.
				int step = ((index ^ 0x76 | common) << 1) - ~-((index | 0x76) & ~common) - 1;
				index = (step & ~0x73) + (step | 0xffffff8c) - 1;
			} else {
				int shift = (index ^ 0xffffffad) + ((index & ~0x52) << 1);
				b_address[index] = (byte) (int) ((255L >>> ((shift | 0xffffffff) << 1) - ~shift | address) >> index * 113);
				int common = index & 0x3a;
				int rest = (index | 0x3a) & ~common;
				int doubled = -(-(common << 1));
				index = ((rest | doubled) << 1) - (rest ^ doubled);
			}
			state += 34;
			int next = state - 1;
			guardCounter = next % 128;
			parity = next % 2;
		}

		mix = guardCounter + 5 - 1 - 1;
		guardState = mix % 128;
		parity = mix % 2;
		// mask every byte with a rolling key
		int helper = 190305237;
		// helper starts from a fixed seed and supplies each byte's mask. position walks the bytes
		// in order because each mask depends on the bytes before it.
		int position = 0;
		while ((position < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 0 : 1) == 0) {
			int state = guardState;
			int low = state & 0x3f;
			int high = -(-(state ^ 0x3f | low));
			mix = ((low | high) << 1) - (high ^ low);
			guardCounter = mix % 128;
			parity = mix % 2;
			byte value = b_address[position];
			// valueBits keeps the byte before masking; the update of helper further down uses it,
			// not the masked result.
			int valueBits = value & 0xff;
			byte keyByte = (byte) (helper & 0xff);
			// onlyValue and onlyKey keep the bits set in just one of the two, and onlyKey &
			// onlyValue is zero, so the stored byte is value xor keyByte: value 0x5a with key 0x0f
			// gives 0x55.
			int onlyValue = ~keyByte & value;
			int onlyKey = (~value & ~0 | value & 0) & keyByte;
			b_address[position] = (byte) (onlyKey & onlyValue | onlyValue ^ onlyKey);
			// left is helper shifted left by the position; right, a few lines down, is helper
			// shifted right, and the two are merged before the multiply.
			int left = helper << position % (Native.getNativeSize(Integer.TYPE) * 8);
			int bits = Native.getNativeSize(Integer.TYPE) * 8;
			int width = (bits & 0) + (bits | 0);
			int negShift = -(position % (Native.getNativeSize(Integer.TYPE) * 8));
			// width is 31 - 1 = 30 after its own adjustments, and the rest reduces to adding
			// negShift, so the right shift is 30 minus the position: 28 for position 2.
			int right = helper >>> (width & ~0) + (width | 0xffffffff) - ~-(~negShift & ~0 | negShift & 0) - 1 - 1;
			int diff = ~right & left | ~left & right;
			int common = right & left;
			// common & diff is zero, so the first factor is left | right. The second factor
			// reduces to ~valueBits, so the next mask also depends on the unmasked byte.
			helper = (common & diff | diff ^ common) * ((valueBits | 0xffffffff) & ~(valueBits & ~0));
			int stepLow = position & 0x79;
			int stepHigh = position ^ 0x79 | stepLow;
			// step is position + 121, and the next three lines subtract 120, so position advances
			// by exactly one.
			int step = (stepLow & stepHigh) + (stepHigh | stepLow);
			int stepShift = (step | 0xffffff88) << 1;
			int stepNeg = -(step ^ 0xffffff88);
			position = ((stepShift | stepNeg) << 1) - (stepShift ^ stepNeg);
			int after = guardState;
			mix = (after & 0x39) + (after | 0x39);
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		counter = guardCounter;
		int low = counter & 0x39;
		shifted = (counter ^ 0x39 | low) << 1;
		neg = -((counter | 0x39) & ~low);
		mix = (shifted & neg) + (neg | shifted);
		guardState = mix % 128;
		parity = mix % 2;
		// join the masked bytes again
		long v = 0L;
		// v gathers the masked bytes back into one long, with byte i landing at bits 8i to 8i + 7,
		// the reverse of the split above.
		int offset = 0;
		while ((offset < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 1 : 0) != 0) {
			int sum = guardCounter + 62;
			int dec = (sum & ~0) + (sum | 0xffffffff);
			guardState = dec % 128;
			if ((dec % 2 == 0 ? 1 : 0) != 1) {
				// Ors in the byte at offset at its original bit position.
				v |= (long) (b_address[offset] & 0xff) << offset * 8;
				int cleared = offset & ~2;
				// step is offset - 3, and adding 4 on the next line moves offset on by one.
				int step = cleared - ~(offset ^ 0xfffffffd | cleared) - 1;
				offset = (step & ~4 | ~step & 4) + ((step & 4) << 1);
				continue;
			}
			byte value = b_address[offset];
			int common = value & 0x5178;
			int cleared = offset & ~0x7c;
			int flipped = offset ^ 0xffffff83 | cleared;
			v /= (long) ((value | 0x5178) & (~common & ~0 | common & 0)) >>> (cleared ^ flipped) + ((cleared & flipped) << 1);
			offset -= 18;
			offset = offset - 1 + 29 - 1;
		}

		// JNA passes the cell by its own address, so the native call sees this masked long rather
		// than p_eng_data's real address.
		reactiveAddress.setLong(0L, v);
		counter = guardCounter;
		mix = (counter ^ 0x6e) + ((counter & 0x6e) << 1) - 0 - 1;
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 97 : 9) != 9) {
			super.hashCode();
			throw null;
		}

		return reactiveAddress;
	}

	/**
	 * Allocates a fresh eng_data buffer of size bytes, then rebuilds its pointer cell and masked
	 * cell. Any earlier buffer and its contents are freed, even when the size is unchanged. The
	 * other eng_data accessors throw IOException until this, or a setter that calls it, has run.
	 */
	public void setEng_dataByteBufferSize(int size) {
		int counter = guardCounter;
		int low = counter & 0x2d;
		int rest = (counter | 0x2d) & ~low;
		int doubled = -(-(low << 1));
		int mix = (rest ^ doubled) + ((rest & doubled) << 1);
		int state = mix % 128;
		guardState = state;
		int parity = mix % 2;
		// Recorded before the allocation so that getEng_dataByteArray() knows how many bytes
		// belong to the caller.
		s_eng_data = size;
		if ((m_eng_data != null ? 89 : 83) != 83) {
			int common = state & 0x3f;
			int either = state | 0x3f;
			mix = (common & either) + (either | common);
			guardCounter = mix % 128;
			int branch = mix % 2 != 0 ? 0 : 1;
			released: {
				try {
					if (branch != 0) {
						m_eng_data.dispose();
						break released;
					}
					m_eng_data.dispose();
				} finally {
					m_eng_data = null;
				}
				super.hashCode();
				throw null;
			}
		}

		// The byte count times JNA's byte size of 1; the next two lines add the padding, so 10
		// requested bytes give a 93-byte block.
		int bytes = Native.getNativeSize(Byte.TYPE) * size;
		// -(-x) is just eng_data_garbage; the next line adds it in xor-plus-doubled-and form,
		// which equals bytes + garbage.
		int garbage = -(-eng_data_garbage);
		m_eng_data = new ReactiveMemory((bytes ^ garbage) + ((garbage & bytes) << 1));
		if ((p_eng_data != null ? 0 : 1) != 1) {
			int current = guardState;
			mix = (current & 0x2b) + (current | 0x2b);
			guardCounter = mix % 128;
			parity = mix % 2;
			try {
				p_eng_data.dispose();
			} finally {
				p_eng_data = null;
			}
			current = guardState;
			int diff = current & ~0x1d | ~current & 0x1d;
			int doubledCommon = -(-((current & 0x1d) << 1));
			mix = ((diff | doubledCommon) << 1) - (doubledCommon ^ diff);
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		// Allocated after m_eng_data because the value it holds is that block's address.
		p_eng_data = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
		// The pointer cell is aimed past the leading padding at the first data byte, 68 bytes into
		// the block.
		p_eng_data.setPointer(0L, new Pointer(Pointer.nativeValue(m_eng_data) + eng_data_offset));
		if ((b_eng_data != null ? 97 : 71) == 97) {
			int current = guardState;
			int shiftedSum = (current ^ 0x3f | current & 0x3f) << 1;
			int neg = -(~current & 0x3f | current & ~0x3f);
			mix = (shiftedSum & neg) + (neg | shiftedSum);
			guardCounter = mix % 128;
			parity = mix % 2;
			try {
				b_eng_data.dispose();
			} finally {
				b_eng_data = null;
			}
			current = guardState;
			mix = (current ^ 0x39) + ((current & 0x39) << 1);
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		// Encoded last, because the masked value is p_eng_data's own address; any later
		// reallocation of p_eng_data has to redo this step.
		b_eng_data = encrypt_ddl_encrypt_static_eng_data_eng_data_Address(Pointer.nativeValue(p_eng_data));
		int sum = guardCounter + 42;
		mix = (sum & ~0) + (sum | 0xffffffff);
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 62 : 16) != 62) {
			return;
		}
		int test = 5 / 0;
	}

	/**
	 * Points the eng_data pointer cell at caller memory, so the native call is directed there
	 * instead of at m_eng_data. b_eng_data still names the same cell and needs no rebuild, but the
	 * getters keep reading m_eng_data and do not show the caller's memory.
	 */
	public void setEng_dataByteBufferPointer(long address) throws IOException {
		int counter = guardCounter;
		int low = counter & 0x1b;
		int rest = (counter | 0x1b) & ~low;
		int doubled = low << 1;
		int mix = (rest & doubled) + (rest | doubled);
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 76 : 88) != 88) {
			throw null;
		}
		// setEng_dataByteBufferSize creates m_eng_data and p_eng_data together, so this check also
		// covers the write to p_eng_data below.
		if (m_eng_data == null) {
			throw new IOException("must call setEng_dataByteBufferSize first");
		}

		p_eng_data.setPointer(0L, new Pointer(address));
		mix = guardCounter + 15;
		guardState = mix % 128;
		int parity = mix % 2;
	}

	/**
	 * Reads byte idx of the eng_data buffer from block position idx + 68; idx is not compared with
	 * the requested size here.
	 */
	public byte getEng_dataByteAt(int idx) throws IOException {
		int mix = guardCounter + 4 - 1;
		guardState = mix % 128;
		int parity = mix % 2;
		if (m_eng_data == null) {
			throw new IOException("must call setEng_dataByteBufferSize first");
		}

		int offset = eng_data_offset;
		// Computes idx + eng_data_offset in xor-and-carry form: for idx 3 the byte comes from
		// position 71.
		byte v = m_eng_data.getByte((idx ^ offset) - ~-(-((idx & offset) << 1)) - 1);
		int state = guardState;
		int diff = state & ~0x17 | ~state & 0x17;
		int doubled = (state & 0x17) << 1;
		mix = ((diff | doubled) << 1) - (doubled ^ diff);
		guardCounter = mix % 128;
		parity = mix % 2;
		return v;
	}

	/**
	 * Writes byte idx to block position idx + 68, the same slot getEng_dataByteAt reads.
	 */
	public void setEng_dataByteAt(int idx, byte v) throws IOException {
		int state = guardState;
		int low = state & 7;
		int mix = low + (state ^ 7 | low);
		guardCounter = mix % 128;
		int parity = mix % 2;
		if (m_eng_data == null) {
			throw new IOException("must call setEng_dataByteBufferSize first");
		}

		// idx - ~68 - 1 equals idx + 68.
		m_eng_data.setByte(idx - ~-(-eng_data_offset) - 1, v);
		int counter = guardCounter;
		int diff = counter & ~0x13 | ~counter & 0x13;
		int doubled = (counter & 0x13) << 1;
		mix = (diff ^ doubled) + ((doubled & diff) << 1);
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 81 : 24) == 81) {
			super.hashCode();
			throw null;
		}
	}

	/**
	 * Copies the whole buffer, s_eng_data bytes from the data start; after setEng_dataString the
	 * count includes the terminating zero.
	 */
	public byte[] getEng_dataByteArray() throws IOException {
		int counter = guardCounter;
		int diff = counter & ~0x75 | ~counter & 0x75;
		int doubled = -(-((counter & 0x75) << 1));
		int mix = (diff ^ doubled) + ((doubled & diff) << 1);
		guardState = mix % 128;
		int parity = mix % 2;
		if (m_eng_data == null) {
			throw new IOException("must call setEng_dataByteBufferSize first");
		}

		int size = s_eng_data;
		byte[] v = new byte[size];
		// 0 - ~68 - 1 equals 68, the data start.
		m_eng_data.read(0 - ~-(-eng_data_offset) - 1, v, 0, size);
		int state = guardState;
		int low = state & 0x33;
		mix = low - ~(state ^ 0x33 | low) - 1;
		guardCounter = mix % 128;
		parity = mix % 2;
		return v;
	}

	/**
	 * Same copy with a length chosen by the caller, which may differ from s_eng_data.
	 */
	public byte[] getEng_dataByteArray(int size) throws IOException {
		int counter = guardCounter;
		int mix = ((counter | 0x59) << 1) - (~counter & 0x59 | counter & ~0x59);
		guardState = mix % 128;
		int parity = mix % 2;
		if (m_eng_data == null) {
			throw new IOException("must call setEng_dataByteBufferSize first");
		}

		byte[] v = new byte[size];
		int offset = -(-eng_data_offset);
		int low = offset & 0;
		int high = -(-(offset ^ 0 | low));
		// low is 0 and high is the offset, so the expression is 2 * 68 - 68 = 68.
		m_eng_data.read(((low | high) << 1) - (high ^ low), v, 0, size);
		counter = guardCounter;
		int shifted = (counter ^ 0x35 | counter & 0x35) << 1;
		int neg = -(~counter & 0x35 | counter & ~0x35);
		mix = (shifted & neg) + (neg | shifted);
		guardState = mix % 128;
		if ((mix % 2 != 0 ? 1 : 0) != 1) {
			throw null;
		}

		return v;
	}

	/**
	 * Fills the given array from the data start, one byte per array slot; invoke(byte[], ...) uses
	 * it to hand the buffer back after the native call.
	 */
	public void getEng_dataByteArray(byte[] v) throws IOException {
		int counter = guardCounter;
		int low = counter & 0x11;
		int high = -(-(counter ^ 0x11 | low));
		int mix = ((low | high) << 1) - (high ^ low);
		guardState = mix % 128;
		checked: {
			if ((mix % 2 == 0 ? 0 : 1) != 0) {
				if (m_eng_data == null) {
					break checked;
				}
			} else {
				ReactiveMemory memory = m_eng_data;
				int test = 83 / 0;
				if (memory == null) {
					break checked;
				}
			}
			int offset = eng_data_offset;
			int zeroPart = offset & 0;
			// zeroPart is 0, so the read position reduces to eng_data_offset.
			m_eng_data.read(zeroPart - ~-(-(0 ^ offset | zeroPart)) - 1, v, 0, v.length);
			int sum = guardState + 99;
			guardCounter = sum % 128;
			if ((sum % 2 != 0 ? 67 : 75) == 67) {
				throw null;
			}
			return;
		}
		throw new IOException("must call setEng_dataByteBufferSize first");
	}

	/**
	 * Resizes the buffer to the array length and copies the array in at the data start, so the
	 * buffer's size is exactly v.length.
	 */
	public void setEng_dataByteArray(byte[] v) throws IOException {
		int counter = guardCounter;
		int either = counter | 1;
		int shifted = either << 1;
		int neg = -(~(counter & 1) & either);
		int mix = (shifted ^ neg) + ((neg & shifted) << 1);
		guardState = mix % 128;
		int parity = mix % 2;
		// Sizing must come first: it frees the previous block, and the write below goes into the
		// new one.
		setEng_dataByteBufferSize(v.length);
		int offset = eng_data_offset;
		int zeroPart = offset & 0;
		m_eng_data.write(zeroPart - ~-(-(offset ^ 0 | zeroPart)) - 1, v, 0, v.length);
		mix = guardState + 93;
		guardCounter = mix % 128;
		parity = mix % 2;
	}

	/**
	 * Decodes with the platform's default charset.
	 */
	public String getEng_dataString() throws IOException {
		int state = guardState;
		int low = state & 0x51;
		int rest = (state | 0x51) & ~low;
		int doubled = -(-(low << 1));
		int mix = (rest ^ doubled) + ((rest & doubled) << 1);
		guardCounter = mix % 128;
		int parity = mix % 2;
		String ret = getEng_dataString(Charset.defaultCharset().name());
		int counter = guardCounter;
		int sum = ((counter | 0x44) << 1) - (counter ^ 0x44);
		mix = ((sum | 0xffffffff) << 1) - ~sum;
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 45 : 71) != 71) {
			throw null;
		}

		return ret;
	}

	/**
	 * Reads from the data start up to the first zero byte and decodes with the named charset.
	 */
	public String getEng_dataString(String charsetName) throws IOException {
		int state = guardState;
		int low = state & 0x27;
		int mix = low - ~(state ^ 0x27 | low) - 1;
		guardCounter = mix % 128;
		int parity = mix % 2;
		if (m_eng_data == null) {
			throw new IOException("must call setEng_dataByteBufferSize first");
		}

		String ret = m_eng_data.getString(eng_data_offset + 0, charsetName);
		int counter = guardCounter;
		mix = (counter ^ 7) + ((counter & 7) << 1);
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 78 : 20) == 78) {
			throw null;
		}

		return ret;
	}

	/**
	 * Stores v encoded in the platform's default charset, followed by a terminating zero.
	 */
	public void setEng_dataString(String v) throws IOException {
		int counter = guardCounter;
		int low = counter & 0x29;
		int mix = low + (counter ^ 0x29 | low);
		guardState = mix % 128;
		int parity = mix % 2;
		setEng_dataString(v, Charset.defaultCharset());
		int sum = guardCounter + 9 - 1;
		mix = ((sum | 0xffffffff) << 1) - ~sum;
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 85 : 42) != 42) {
			int test = 64 / 0;
		}
	}

	/**
	 * Encodes v, sizes the buffer to its byte length plus one, and writes the bytes and then a
	 * zero, the form getEng_dataString reads back.
	 */
	protected void setEng_dataString(String v, Charset charset) throws IOException {
		int state = guardState;
		int one = 1;
		int mix = ((state | 0x57) << 1) - (state ^ 0x57);
		guardCounter = mix % 128;
		ReactiveMemory memory;
		long position;
		if ((mix % 2 != 0 ? 67 : 13) != 13) {
			byte[] raw = v.getBytes(charset);
			setEng_dataByteBufferSize(raw.length % 1);
			m_eng_data.write(1 >>> eng_data_offset, raw, 0, raw.length);
			memory = m_eng_data;
			position = raw.length << eng_data_offset;
		} else {
			byte[] raw = v.getBytes(charset);
			int length = raw.length;
			// ((n | 1) << 1) - (n ^ 1) equals n + 1, so a 5-byte string gets a 6-byte buffer with
			// room for the terminator.
			setEng_dataByteBufferSize(((length | 1) << 1) - (~length & 1 | length & ~1));
			int offset = eng_data_offset;
			int low = offset & 0;
			int high = offset | 0;
			// (0 & 68) + (68 | 0) is the data start, 68.
			m_eng_data.write((low & high) + (high | low), raw, 0, raw.length);
			memory = m_eng_data;
			int count = raw.length;
			int end = eng_data_offset;
			int shifted = (count | end) << 1;
			int neg = -(~count & end | ~end & count);
			// shifted + neg is 2 * (count | end) - (count ^ end), which is count + end: a 5-byte
			// string at 68 puts the zero at 73.
			position = (shifted ^ neg) + ((neg & shifted) << 1);
		}

		// terminating zero
		memory.setByte(position, (byte) 0);
		state = guardState;
		int sum = (state ^ 0x36) + ((state & 0x36) << 1);
		mix = ~sum + ((sum & ~0) << 1);
		guardCounter = mix % 128;
		if ((mix % 2 == 0 ? 0 : one) != 0) {
			super.hashCode();
			throw null;
		}
	}

	/**
	 * Returns the pointer held in the eng_data pointer cell, first allocating a pointer-sized
	 * buffer when none exists; by default that value is m_eng_data + 68. The declared type is
	 * Object, but the value is a Pointer.
	 */
	public Object getEng_dataObjectValue() {
		int counter = guardCounter;
		int mix = (counter & 0x73) + (counter | 0x73);
		guardState = mix % 128;
		int parity = mix % 2;
		int zero = 0;
		allocated: {
			if ((parity == 0 ? 0 : 1) != 1) {
				ReactiveMemory memory = m_eng_data;
				int test = 61 / 0;
				if ((memory == null ? 1 : zero) == 0) {
					break allocated;
				}
			} else if ((m_eng_data == null ? 51 : 77) == 77) {
				break allocated;
			}
			setEng_dataByteBufferSize(Native.POINTER_SIZE);
			int state = guardState;
			mix = ((state ^ 5 | state & 5) << 1) - ~-(~state & 5 | state & ~5) - 1;
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		// Reads from p_eng_data rather than m_eng_data, so a redirected cell returns the caller's
		// address.
		Pointer pv = p_eng_data.getPointer(0L);
		int state = guardState;
		int diff = state ^ 7;
		mix = ((state & 7 | diff) << 1) - diff;
		guardCounter = mix % 128;
		parity = mix % 2;
		return pv;
	}

	/**
	 * Sizes the buffer to Native.POINTER_SIZE, then overwrites the pointer cell itself with the
	 * first POINTER_SIZE bytes of o, which must be a byte array. The native call then follows
	 * those raw bytes as an address instead of the fresh block.
	 */
	public void setEng_dataObjectValue(Object o) {
		int counter = guardCounter;
		int sum = ((counter | 0x7e) << 1) - (counter ^ 0x7e);
		int mix = (sum & ~0) + (sum | 0xffffffff);
		guardState = mix % 128;
		int parity = mix % 2;
		setEng_dataByteBufferSize(Native.POINTER_SIZE);
		p_eng_data.write(0L, (byte[]) o, 0, Native.POINTER_SIZE);
		counter = guardCounter;
		mix = (counter ^ 0x15) + ((counter & 0x15) << 1);
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 1 : 0) == 1) {
			super.hashCode();
			throw null;
		}
	}

	/**
	 * Same result as getEng_dataObjectValue, typed as Pointer.
	 */
	public Pointer getEng_dataPointerValue() {
		int counter = guardCounter;
		int either = counter | 0x5f;
		int mix = (either << 1) - ~-(~(counter & 0x5f) & either) - 1;
		int state = mix % 128;
		guardState = state;
		int parity = mix % 2;
		if ((m_eng_data == null ? 21 : 25) == 21) {
			int low = state & 0x59;
			mix = low + (state ^ 0x59 | low);
			guardCounter = mix % 128;
			if ((mix % 2 != 0 ? 1 : 0) != 1) {
				setEng_dataByteBufferSize(Native.POINTER_SIZE);
			} else {
				setEng_dataByteBufferSize(Native.POINTER_SIZE);
				int test = 49 / 0;
			}
			int current = guardState;
			low = current & 0x17;
			int rest = (current | 0x17) & ~low;
			int doubled = low << 1;
			mix = (rest ^ doubled) + ((rest & doubled) << 1);
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		// Taken from the pointer cell, so it is whatever setEng_dataPointerValue or
		// setEng_dataByteBufferPointer stored last, or the data start.
		Pointer pv = p_eng_data.getPointer(0L);
		state = guardState;
		int low = state & 0x65;
		int rest = (state | 0x65) & ~low;
		int doubled = low << 1;
		mix = (rest ^ doubled) + ((rest & doubled) << 1);
		guardCounter = mix % 128;
		if ((mix % 2 != 0 ? 65 : 76) == 65) {
			super.hashCode();
			throw null;
		}

		return pv;
	}

	/**
	 * Sizes the buffer to one pointer, then aims the cell at pv, so the native call is given pv;
	 * the fresh block stays allocated until the next resize or dispose.
	 */
	public void setEng_dataPointerValue(Pointer pv) {
		int state = guardState;
		int low = state & 0x51;
		int high = -(-(state ^ 0x51 | low));
		int mix = (low & high) + (high | low);
		guardCounter = mix % 128;
		int parity = mix % 2;
		setEng_dataByteBufferSize(Native.POINTER_SIZE);
		p_eng_data.setPointer(0L, pv);
		state = guardState;
		int sum = (state ^ 6) + ((state & 6) << 1);
		mix = ((sum | 0xffffffff) << 1) - ~sum;
		guardCounter = mix % 128;
		if ((mix % 2 != 0 ? 1 : 0) == 1) {
			super.hashCode();
			throw null;
		}
	}

	/**
	 * Frees the eng_data_len block and its masked cell; this parameter has no pointer cell.
	 */
	protected void dispose_eng_data_len() {
		int counter = guardCounter;
		int diff = counter ^ 0x21;
		int shifted = (counter & 0x21 | diff) << 1;
		int neg = -diff;
		int mix = (shifted & neg) + (shifted | neg);
		int state = mix % 128;
		guardState = state;
		int parity = mix % 2;
		int fallback = 70;
		if ((m_eng_data_len != null ? 1 : 0) == 1) {
			state += 105;
			guardCounter = state % 128;
			int branch = state % 2 != 0 ? 42 : 70;
			released: {
				try {
					if (branch != 42) {
						m_eng_data_len.dispose();
						break released;
					}
					m_eng_data_len.dispose();
				} finally {
					m_eng_data_len = null;
				}
				throw null;
			}
		}

		if ((b_eng_data_len != null ? 5 : 18) != 18) {
			int sum = guardState + 45;
			guardCounter = sum % 128;
			int branch = sum % 2 == 0 ? 41 : fallback;
			released: {
				try {
					if (branch == 41) {
						b_eng_data_len.dispose();
						break released;
					}
					b_eng_data_len.dispose();
				} finally {
					b_eng_data_len = null;
				}
				super.hashCode();
				throw null;
			}
		}

		counter = guardCounter;
		mix = (counter & 0x49) + (counter | 0x49);
		guardState = mix % 128;
		parity = mix % 2;
	}

	/**
	 * The same byte-wise masking as for eng_data but with its own seed; it is called with the
	 * address of the int itself.
	 */
	private ReactiveMemory encrypt_ddl_encrypt_static_eng_data_eng_data_len_Address(long address) {
		int one = 1;
		ReactiveMemory reactiveAddress = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
		byte[] b_address = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
		int counter = guardCounter;
		int low = counter & 0x55;
		int mix = ((counter ^ 0x55 | low) << 1) - ((counter | 0x55) & ~low);
		guardState = mix % 128;
		int parity = mix % 2;
		// split the address into its bytes
		int index = 0;
		// Repeats while index is below the long's byte count.
		while ((index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 32 : 33) != 33) {
			int current = guardCounter;
			mix = ((current ^ 0x4d | current & 0x4d) << 1) - (current & ~0x4d | ~current & 0x4d);
			guardState = mix % 128;
			parity = mix % 2;
			int shift = index * 8;
			// Byte index of the address, counted from the low end.
			b_address[index] = (byte) (int) ((255L << shift & address) >> shift);
			int cleared = index & ~0xa;
			// step is index + 2, and the next line takes one away, advancing index by one.
			int step = ((index | 0xfffffff5) & ~cleared) + (cleared << 1) + 13;
			index = ((step & ~0) << 1) + ~step;
			int sum = (current & 0x5a) + (current | 0x5a);
			mix = ((sum | 0xffffffff) << 1) - ~sum;
			guardState = mix % 128;
			parity = mix % 2;
		}

		int state = guardState;
		int sum = ((state | 0xe) << 1) - (state ^ 0xe);
		mix = (sum & ~0) + (sum | 0xffffffff);
		guardCounter = mix % 128;
		parity = mix % 2;
		// mask every byte with a rolling key
		int helper = 521943847;
		// Starts the masking pass at the lowest byte, since each mask feeds the next.
		int position = 0;
		while ((position < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 1 : 0) == 1) {
			int current = guardCounter;
			int common = current & 0x5f;
			mix = common - ~(current ^ 0x5f | common) - 1;
			guardState = mix % 128;
			parity = mix % 2;
			byte value = b_address[position];
			int valueBits = value & 0xff;
			int zeroPart = valueBits & 0;
			// inverted comes to ~valueBits and zeroPart to 0, so the multiplier below is
			// ~valueBits.
			int inverted = (valueBits | 0xffffffff) & ~(valueBits & ~0) & ~0;
			// Plain xor of the address byte with the low byte of helper.
			b_address[position] = (byte) (value ^ (byte) (helper & 0xff));
			// left shifts by the position; the right shift below works out to width + negShift,
			// where width is 31, so 31 minus the position.
			int left = helper << position % (Native.getNativeSize(Integer.TYPE) * 8);
			int bits = Native.getNativeSize(Integer.TYPE) * 8;
			int kept = bits & ~0;
			int width = ((bits | 0xffffffff) & ~kept) + (kept << 1);
			int negShift = -(position % (Native.getNativeSize(Integer.TYPE) * 8));
			int diff = ~negShift & width | ~width & negShift;
			int carry = (width & negShift) << 1;
			// helper becomes (right shift | left shift) times the complement of the original byte.
			helper = (helper >>> (diff & carry) + (carry | diff) | left) * (inverted & zeroPart | zeroPart ^ inverted);
			// ((p & 1) << 1) + (p ^ 1) equals p + 1.
			position = ((position & 1) << 1) + (position ^ 1);
			int after = guardCounter;
			int flipped = after ^ 0x41;
			int shifted = (after & 0x41 | flipped) << 1;
			int neg = -flipped;
			mix = (shifted & neg) + (shifted | neg);
			guardState = mix % 128;
			parity = mix % 2;
		}

		counter = guardCounter;
		int masked = counter & 0xf;
		mix = ((counter ^ 0xf | masked) << 1) - ~-((counter | 0xf) & ~masked) - 1;
		guardState = mix % 128;
		parity = mix % 2;
		// join the masked bytes again
		int offset = 0;
		// Rebuilds the long from the masked bytes, lowest byte first.
		long v = 0L;
		while ((offset < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 67 : 40) == 67) {
			int next = guardCounter + 103;
			int current = next % 128;
			guardState = current;
			parity = next % 2;
			v |= (long) (b_address[offset] & 0xff) << offset * 8;
			int bit = offset & 1;
			// With bit = offset & 1 this is (offset ^ 1) + 2 * bit, which is offset + 1.
			offset = ((offset | 1) & ~bit) - ~-(-(bit << 1)) - 1;
			int diff = current & ~0x3f | ~current & 0x3f;
			int doubled = -(-((current & 0x3f) << 1));
			mix = ((diff | doubled) << 1) - (diff ^ doubled);
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		// The cell now holds the masked address of the int.
		reactiveAddress.setLong(0L, v);
		counter = guardCounter;
		int lowBits = counter & 3;
		mix = ((counter ^ 3 | lowBits) << 1) - ~-((counter | 3) & ~lowBits) - 1;
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 0 : one) == 0) {
			throw null;
		}

		return reactiveAddress;
	}

	/**
	 * Stores v in a freshly allocated padded block at offset 76 and records the masked address of
	 * that int in b_eng_data_len, freeing the old block and cell first. v is copied once here, so
	 * a new value needs another call.
	 */
	public void setEng_data_lenIntValue(int v) {
		int state = guardState;
		int mix = (state & 0x7c) + (state | 0x7c) - 0 - 1;
		int counter = mix % 128;
		guardCounter = counter;
		if ((mix % 2 != 0 ? 0 : 1) == 0) {
			super.hashCode();
			throw null;
		}
		if ((m_eng_data_len != null ? 60 : 11) != 11) {
			counter += 31;
			guardState = counter % 128;
			int parity = counter % 2;
			try {
				m_eng_data_len.dispose();
			} finally {
				m_eng_data_len = null;
			}
			int current = guardCounter;
			mix = (current ^ 0x6e) + ((current & 0x6e) << 1) - 1;
			guardState = mix % 128;
			parity = mix % 2;
		}

		// Four bytes for a JNA int; the next lines add 103 bytes of padding, making a 107-byte
		// block.
		int size = Native.getNativeSize(Integer.TYPE) * 1;
		int garbage = eng_data_len_garbage;
		int common = size & garbage;
		m_eng_data_len = new ReactiveMemory(common + (size ^ garbage | common));
		int offset = eng_data_len_offset;
		// The offset expression reduces to eng_data_len_offset, 76.
		m_eng_data_len.setInt((~offset & 0 | offset & ~0) + ((0 & offset) << 1), v);
		if ((b_eng_data_len != null ? 54 : 24) != 24) {
			int current = guardCounter;
			mix = (current & 0x47) + (current | 0x47);
			guardState = mix % 128;
			int branch = mix % 2 == 0 ? 65 : 82;
			released: {
				try {
					if (branch == 82) {
						b_eng_data_len.dispose();
						break released;
					}
					b_eng_data_len.dispose();
				} finally {
					b_eng_data_len = null;
				}
				super.hashCode();
				throw null;
			}
		}

		// Unlike the byte buffers, the masked address is the int's own slot, m_eng_data_len + 76,
		// with no pointer cell between.
		b_eng_data_len = encrypt_ddl_encrypt_static_eng_data_eng_data_len_Address(Pointer.nativeValue(m_eng_data_len) + eng_data_len_offset);
		int current = guardCounter;
		int low = current & 0x43;
		int high = current | 0x43;
		mix = ((low | high) << 1) - (high ^ low);
		guardState = mix % 128;
		int parity = mix % 2;
	}

	/**
	 * Reads the int back from offset 76; throws when setEng_data_lenIntValue has not run since the
	 * last dispose.
	 */
	public int getEng_data_lenIntValue() throws IOException {
		int sum = guardCounter + 86;
		int one = 1;
		int mix = sum - 1;
		guardState = mix % 128;
		int parity = mix % 2;
		if (m_eng_data_len == null) {
			throw new IOException("must call setEng_data_lenIntValue first");
		}

		int offset = eng_data_len_offset;
		int negInverse = -(~offset & ~0 | offset & 0);
		int shifted = (negInverse & 0) + (negInverse | 0);
		// shifted is offset + 1, and ~shifted + 2 * shifted is shifted - 1, giving 76.
		int v = m_eng_data_len.getInt(~shifted + ((shifted & ~0) << 1));
		int counter = guardCounter;
		int diff = counter & ~0x2b | ~counter & 0x2b;
		int doubled = -(-((counter & 0x2b) << 1));
		mix = ((diff | doubled) << 1) - (doubled ^ diff);
		guardState = mix % 128;
		if ((mix % 2 != 0 ? 0 : one) != 0) {
			super.hashCode();
			throw null;
		}

		return v;
	}

	/**
	 * Frees the key block, pointer cell and masked cell, clearing each field even when its dispose
	 * throws.
	 */
	protected void dispose_key() {
		int counter = guardCounter;
		int low = counter & 0x57;
		int mix = (~low & (counter | 0x57)) + (low << 1);
		guardState = mix % 128;
		int parity = mix % 2;
		int flag = 0;
		if ((m_key != null ? 0 : 1) == 0) {
			int common = counter & 0x11;
			mix = ((counter | 0x11) & ~common) - ~-(-(common << 1)) - 1;
			guardState = mix % 128;
			int branch = mix % 2 == 0 ? 0 : 1;
			released: {
				try {
					if (branch != 0) {
						m_key.dispose();
						break released;
					}
					m_key.dispose();
				} finally {
					m_key = null;
				}
				super.hashCode();
				throw null;
			}
			int sum = guardCounter + 65;
			guardState = sum % 128;
			parity = sum % 2;
		}

		if ((p_key != null ? 0 : 1) != 1) {
			int sum = guardCounter + 102 - 1;
			guardState = sum % 128;
			int branch = sum % 2 == 0 ? 0 : 1;
			released: {
				try {
					if (branch != 0) {
						p_key.dispose();
						break released;
					}
					p_key.dispose();
				} finally {
					p_key = null;
				}
				int test = 57 / 0;
			}
			sum = guardCounter + 32 - 1;
			guardState = sum % 128;
			parity = sum % 2;
		}

		if ((b_key != null ? 0 : 1) != 1) {
			int sum = guardCounter + 1;
			guardState = sum % 128;
			parity = sum % 2;
			try {
				b_key.dispose();
			} finally {
				b_key = null;
			}
			int state = guardState;
			int common = state & 0x45;
			mix = common + (state ^ 0x45 | common);
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		counter = guardCounter;
		mix = (counter & 5) + (counter | 5);
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 1 : flag) == 1) {
			super.hashCode();
			throw null;
		}
	}

	/**
	 * Key variant of the address masking: split into bytes, xor each with a running int that has
	 * its own seed, then rejoin.
	 */
	private ReactiveMemory encrypt_ddl_encrypt_static_eng_data_key_Address(long address) {
		ReactiveMemory reactiveAddress = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
		byte[] b_address = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
		int state = guardState;
		int sum = (state ^ 6) + ((state & 6) << 1);
		int mix = (sum & ~0) + (sum | 0xffffffff);
		guardCounter = mix % 128;
		int parity = mix % 2;
		// offset is the index for the rejoin loop at the end of the method.
		int offset = 0;
		// split the address into its bytes
		int index = 0;
		while ((index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 1 : 0) == 1) {
			int current = guardState;
			int low = current & 5;
			mix = low + (current ^ 5 | low);
			guardCounter = mix % 128;
			if ((mix % 2 != 0 ? 55 : 45) != 55) {
				int shift = index * 8;
				// The same byte extraction as in the other variants: byte index from the low end.
				b_address[index] = (byte) (int) ((255L << shift & address) >> shift);
				// shifted + neg equals index + 68, and subtracting 66 and 1 leaves index + 1.
				int shifted = (index ^ 0x44 | index & 0x44) << 1;
				int neg = -(~index & 0x44 | index & ~0x44);
				index = (shifted ^ neg) + ((neg & shifted) << 1) - 66 - 1;
				continue;
			}
			b_address[index] = (byte) (int) ((255L >> index % 65) + address >> index % 60);
			index += 7;
			int step = index - 0 - 1;
			index = (step & 0x57) + (step | 0x57);
		}

		int counter = guardCounter;
		int diff = counter & ~0xb | ~counter & 0xb;
		int doubled = (counter & 0xb) << 1;
		mix = (diff ^ doubled) + ((doubled & diff) << 1);
		guardState = mix % 128;
		parity = mix % 2;
		// mask every byte with a rolling key
		int helper = 84997090;
		// The masking pass runs from the lowest byte up.
		int position = 0;
		while ((position < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 1 : 0) == 1) {
			int current = guardState;
			int low = current & 7;
			int high = current ^ 7 | low;
			mix = ((low | high) << 1) - (high ^ low);
			guardCounter = mix % 128;
			parity = mix % 2;
			byte value = b_address[position];
			byte keyByte = (byte) (helper & 0xff);
			// onlyValue reduces to value & ~keyByte and onlyKey to keyByte & ~value, so the stored
			// byte is their xor.
			int onlyValue = ~(keyByte & ~0) & (keyByte | 0xffffffff) & value;
			int onlyKey = (~value & ~0 | value & 0) & keyByte;
			b_address[position] = (byte) (onlyKey & onlyValue | onlyValue ^ onlyKey);
			int left = helper << position % (Native.getNativeSize(Integer.TYPE) * 8);
			int bits = Native.getNativeSize(Integer.TYPE) * 8;
			// width is bits - 1, or 31, so the right shift below is 31 minus the position.
			int width = (bits & ~0) + (bits | 0xffffffff);
			int negShift = -(position % (Native.getNativeSize(Integer.TYPE) * 8));
			int right = helper >>> (width & negShift) + (negShift | width);
			int common = left & right;
			int diffBits = (right | left) & ~common;
			// diffBits is left ^ right and common is left & right, so the first factor is left |
			// right, multiplied by the complement of the unmasked byte.
			helper = (diffBits & common | diffBits ^ common) * ~(value & 0xff);
			// Adding 63, taking 1, then the or-and pair subtracting 61 moves position on by one.
			position += 63;
			int step = position - 1;
			position = (step | 0xffffffc3) + (step & ~0x3c);
			int after = guardState;
			int flipped = after ^ 0x7d;
			int doubledCommon = -(-((after & 0x7d) << 1));
			mix = (flipped & doubledCommon) + (doubledCommon | flipped);
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		counter = guardCounter;
		int flipped = counter ^ 0x3b;
		int shifted = (counter & 0x3b | flipped) << 1;
		int neg = -flipped;
		mix = (shifted & neg) + (shifted | neg);
		guardState = mix % 128;
		parity = mix % 2;
		// join the masked bytes again
		long v = 0L;
		// Joins the masked bytes back into a long, lowest byte first.
		while ((offset < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 50 : 59) != 59) {
			int current = guardState;
			int total = (current & 5) + (current | 5);
			guardCounter = total % 128;
			parity = total % 2;
			v |= (long) (b_address[offset] & 0xff) << offset * 8;
			// step is offset - 95, and adding 96 on the next line moves offset on by one.
			int step = (offset & ~0x5e) + (offset | 0xffffffa1);
			offset = (step & 0x60) + (step | 0x60);
			int shiftedSum = (current ^ 0xf | current & 0xf) << 1;
			int negSum = -(~current & 0xf | current & ~0xf);
			mix = ((shiftedSum | negSum) << 1) - (negSum ^ shiftedSum);
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		reactiveAddress.setLong(0L, v);
		counter = guardCounter;
		flipped = counter ^ 0xf;
		doubled = -(-((counter & 0xf) << 1));
		mix = (flipped ^ doubled) + ((doubled & flipped) << 1);
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 28 : 93) != 93) {
			throw null;
		}

		return reactiveAddress;
	}

	/**
	 * Allocates a key buffer of size bytes in a block padded by key_garbage, aims p_key at its
	 * data start and encodes p_key's address into b_key, freeing the previous three first.
	 */
	public void setKeyByteBufferSize(int size) {
		int sum = guardState + 13;
		guardCounter = sum % 128;
		released: {
			if ((sum % 2 != 0 ? 33 : 68) != 33) {
				s_key = size;
				if ((m_key != null ? 7 : 5) != 7) {
					break released;
				}
			} else {
				s_key = size;
				ReactiveMemory memory = m_key;
				int test = 1 / 0;
				if ((memory != null ? 1 : 0) != 1) {
					break released;
				}
			}
			try {
				m_key.dispose();
			} finally {
				m_key = null;
			}
			int counter = guardCounter;
			int mix = (counter ^ 9) + ((counter & 9) << 1);
			guardState = mix % 128;
			int parity = mix % 2;
		}

		// A 16-byte key gives a block of 16 + 89 = 105 bytes with the key at positions 72 to 88.
		m_key = new ReactiveMemory(Native.getNativeSize(Byte.TYPE) * size + key_garbage);
		if ((p_key != null ? 40 : 86) == 40) {
			int counter = guardCounter;
			int low = counter & 0x5f;
			int high = counter ^ 0x5f | low;
			int mix = (low & high) + (high | low);
			guardState = mix % 128;
			int parity = mix % 2;
			try {
				p_key.dispose();
			} finally {
				p_key = null;
			}
			counter = guardCounter;
			mix = (counter ^ 0x1d) + ((counter & 0x1d) << 1);
			guardState = mix % 128;
			parity = mix % 2;
		}

		p_key = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
		// p_key points at the first key byte.
		p_key.setPointer(0L, new Pointer(Pointer.nativeValue(m_key) + key_offset));
		if ((b_key != null ? 0 : 1) != 1) {
			int counter = guardCounter;
			int low = counter & 0x1d;
			int mix = low + (counter ^ 0x1d | low);
			guardState = mix % 128;
			int parity = mix % 2;
			try {
				b_key.dispose();
			} finally {
				b_key = null;
			}
			int state = guardState;
			mix = (state ^ 0x6d) + ((state & 0x6d) << 1);
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		// Must follow the new p_key, since the masked value is that cell's address.
		b_key = encrypt_ddl_encrypt_static_eng_data_key_Address(Pointer.nativeValue(p_key));
		int counter = guardCounter;
		int mix = (counter ^ 0x51) + ((counter & 0x51) << 1);
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 24 : 11) != 24) {
			return;
		}
		int test = 85 / 0;
	}

	/**
	 * Aims p_key at caller memory. b_key keeps naming p_key, so nothing is re-encoded, while the
	 * key getters still read m_key.
	 */
	public void setKeyByteBufferPointer(long address) throws IOException {
		int counter = guardCounter;
		int sum = ((counter | 0x12) << 1) - (counter ^ 0x12);
		int mix = ~sum + ((sum & ~0) << 1);
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 0 : 1) == 0) {
			super.hashCode();
			throw null;
		}
		if (m_key == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}

		p_key.setPointer(0L, new Pointer(address));
		int state = guardState;
		int shifted = (state ^ 0x1d | state & 0x1d) << 1;
		int neg = -(~state & 0x1d | state & ~0x1d);
		mix = (shifted ^ neg) + ((neg & shifted) << 1);
		guardCounter = mix % 128;
		int parity = mix % 2;
	}

	/**
	 * Reads key byte idx from block position idx + 72.
	 */
	public byte getKeyByteAt(int idx) throws IOException {
		int state = guardState;
		int one = 1;
		int mix = ((state | 0x72) << 1) - (state ^ 0x72) - 1;
		guardCounter = mix % 128;
		if ((mix % 2 != 0 ? 57 : 68) == 57) {
			throw null;
		}
		if (m_key == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}

		int offset = -(-key_offset);
		int shifted = (idx ^ offset | idx & offset) << 1;
		int neg = -(~idx & offset | ~offset & idx);
		// (shifted ^ neg) + ((neg & shifted) << 1) is shifted + neg, which equals idx +
		// key_offset.
		byte v = m_key.getByte((shifted ^ neg) + ((neg & shifted) << 1));
		state = guardState;
		int flipped = state ^ 0x13;
		int doubled = (state & 0x13 | flipped) << 1;
		int negFlipped = -flipped;
		mix = (doubled ^ negFlipped) + ((doubled & negFlipped) << 1);
		guardCounter = mix % 128;
		if ((mix % 2 != 0 ? 0 : one) == 0) {
			throw null;
		}

		return v;
	}

	/**
	 * Writes key byte idx to position idx + 72, or throws IOException when no key buffer exists.
	 */
	public void setKeyByteAt(int idx, byte v) throws IOException {
		int counter = guardCounter;
		int mix = ((counter | 0x47) << 1) - (counter ^ 0x47);
		guardState = mix % 128;
		checked: {
			if ((mix % 2 == 0 ? 0 : 1) != 0) {
				if (m_key == null) {
					break checked;
				}
			} else {
				ReactiveMemory memory = m_key;
				int test = 58 / 0;
				if (memory == null) {
					break checked;
				}
			}
			int offset = -(-key_offset);
			int common = idx & offset;
			// Twice (idx | offset) minus (idx ^ offset) equals idx + offset.
			m_key.setByte(((idx ^ offset | common) << 1) - ((idx | offset) & ~common), v);
			counter = guardCounter;
			int low = counter & 0x63;
			int high = -(-(counter ^ 0x63 | low));
			mix = ((low | high) << 1) - (high ^ low);
			guardState = mix % 128;
			int parity = mix % 2;
			return;
		}
		throw new IOException("must call setKeyByteBufferSize first");
	}

	/**
	 * Copies s_key bytes from the key data start.
	 */
	public byte[] getKeyByteArray() throws IOException {
		int sum = guardState + 72 - 1;
		guardCounter = sum % 128;
		if ((sum % 2 != 0 ? 22 : 50) == 22) {
			super.hashCode();
			throw null;
		}
		if (m_key == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}

		int size = s_key;
		byte retv[] = new byte[size];
		int offset = key_offset;
		int flipped = offset ^ 0;
		int doubled = -(-((offset & 0) << 1));
		m_key.read((flipped ^ doubled) + ((doubled & flipped) << 1), retv, 0, size);
		int counter = guardCounter;
		int total = (counter & 0x34) + (counter | 0x34);
		int mix = (total & ~0) + (total | 0xffffffff);
		guardState = mix % 128;
		int parity = mix % 2;
		return retv;
	}

	/**
	 * Copies length bytes from the key data start; length is not compared with s_key.
	 */
	public byte[] getKeyByteArray(int length) throws IOException {
		int state = guardState;
		int flipped = state ^ 0x2b;
		int doubled = -(-((state & 0x2b) << 1));
		int mix = (flipped & doubled) + (doubled | flipped);
		guardCounter = mix % 128;
		int parity = mix % 2;
		int zero = 0;
		if ((parity != 0 ? 1 : 0) != 0) {
			throw null;
		}
		if (m_key == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}

		byte retv[] = new byte[length];
		int offset = -(-key_offset);
		m_key.read((offset & 0) + (offset | 0), retv, 0, length);
		int counter = guardCounter;
		mix = (counter & 0x3b) + (counter | 0x3b);
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 1 : zero) == 1) {
			throw null;
		}

		return retv;
	}

	/**
	 * Fills the caller's array from the key data start; invoke(byte[], ...) hands the key back to
	 * the caller this way.
	 */
	public void getKeyByteArray(byte[] retv) throws IOException {
		int state = guardState;
		int mix = (state & 0x21) + (state | 0x21);
		guardCounter = mix % 128;
		checked: {
			if ((mix % 2 != 0 ? 73 : 64) != 64) {
				ReactiveMemory memory = m_key;
				int test = 30 / 0;
				if (memory == null) {
					break checked;
				}
			} else if (m_key == null) {
				break checked;
			}
			int offset = key_offset;
			// Works out to offset: 2 * offset minus (offset - 1) minus 1.
			m_key.read(((offset ^ 0 | offset & 0) << 1) - ~-(offset & ~0 | ~offset & 0) - 1, retv, 0, retv.length);
			int counter = guardCounter;
			mix = (counter & ~0x2d | ~counter & 0x2d) + ((counter & 0x2d) << 1);
			guardState = mix % 128;
			int parity = mix % 2;
			return;
		}
		throw new IOException("must call setKeyByteBufferSize first");
	}

	/**
	 * Resizes the key buffer to v.length and copies v in at the data start.
	 */
	public void setKeyByteArray(byte[] v) throws IOException {
		int counter = guardCounter;
		int either = counter | 0x2f;
		int shifted = either << 1;
		int neg = -(~(counter & 0x2f) & either);
		int mix = (shifted & neg) + (neg | shifted);
		guardState = mix % 128;
		int branch = mix % 2 == 0 ? 5 : 26;
		int one = 1;
		if (branch != 5) {
			setKeyByteBufferSize(v.length);
			// (x & 0) + (x | 0) is just key_offset.
			m_key.write((key_offset & 0) + (key_offset | 0), v, 0, v.length);
		} else {
			setKeyByteBufferSize(v.length);
			m_key.write(1 >>> key_offset, v, 1, v.length);
		}

		counter = guardCounter;
		mix = ((counter ^ 0xd | counter & 0xd) << 1) - (~counter & 0xd | counter & ~0xd);
		guardState = mix % 128;
		if ((mix % 2 != 0 ? 0 : one) != 0) {
			int test = 88 / 0;
		}
	}

	/**
	 * Decodes the key with the platform's default charset.
	 */
	public String getKeyString() throws IOException {
		int sum = guardCounter + 24 - 1;
		guardState = sum % 128;
		int parity = sum % 2;
		String ret = getKeyString(Charset.defaultCharset().name());
		int state = guardState;
		int common = state & 0x79;
		int mix = ((state | 0x79) & ~common) + (common << 1);
		guardCounter = mix % 128;
		parity = mix % 2;
		return ret;
	}

	/**
	 * Reads the key from offset 72 up to the first zero byte.
	 */
	public String getKeyString(String charsetName) throws IOException {
		int counter = guardCounter;
		int common = counter & 0x37;
		int high = counter ^ 0x37 | common;
		int mix = (common ^ high) + ((high & common) << 1);
		guardState = mix % 128;
		int parity = mix % 2;
		if (m_key == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}

		int offset = key_offset;
		int either = offset | 0;
		// (offset << 1) - offset is offset.
		String ret = m_key.getString((either << 1) - (~(offset & 0) & either), charsetName);
		counter = guardCounter;
		int total = (counter & 0xe) + (counter | 0xe);
		mix = (total & ~0) + (total | 0xffffffff);
		guardState = mix % 128;
		parity = mix % 2;
		return ret;
	}

	/**
	 * Encodes with the platform's default charset and adds a terminating zero.
	 */
	public void setKeyString(String v) throws IOException {
		int sum = guardState + 8;
		int mix = (sum & ~0) + (sum | 0xffffffff);
		guardCounter = mix % 128;
		if ((mix % 2 != 0 ? 51 : 33) == 51) {
			setKeyString(v, Charset.defaultCharset());
			super.hashCode();
			throw null;
		}

		setKeyString(v, Charset.defaultCharset());
	}

	/**
	 * Sizes the key buffer to the encoded length plus one and writes the bytes followed by a zero,
	 * in the same way as setEng_dataString.
	 */
	protected void setKeyString(String v, Charset charset) throws IOException {
		int state = guardState;
		int mix = (state & 0x79) + (state | 0x79);
		guardCounter = mix % 128;
		if ((mix % 2 != 0 ? 1 : 0) != 0) {
			byte[] raw = v.getBytes(charset);
			setKeyByteBufferSize(raw.length % 0);
			int offset = key_offset;
			int flipped = offset ^ 1;
			int doubled = (offset & 1) << 1;
			m_key.write(((flipped | doubled) << 1) - (doubled ^ flipped), raw, 1, raw.length);
			m_key.setByte(raw.length % key_offset, (byte) 1);
		} else {
			byte[] raw = v.getBytes(charset);
			int length = raw.length;
			// Twice (n | 1) minus (n ^ 1) equals n + 1, leaving one byte for the terminator.
			setKeyByteBufferSize(((length ^ 1 | length & 1) << 1) - (~length & 1 | length & ~1));
			int offset = -(-key_offset);
			m_key.write((offset ^ 0) + ((offset & 0) << 1), raw, 0, raw.length);
			int count = raw.length;
			int end = -(-key_offset);
			// count + end is the position just past the last key byte, so a 3-byte key gets its
			// zero at 75.
			int common = count & end;
			// terminating zero
			m_key.setByte(((count ^ end | common) << 1) - ((count | end) & ~common), (byte) 0);
		}
	}

	/**
	 * Returns the pointer held in p_key, first allocating a pointer-sized key buffer when none
	 * exists; by default it is the key data start.
	 */
	public Object getKeyObjectValue() {
		int counter = guardCounter;
		int shifted = (counter ^ 0x17 | counter & 0x17) << 1;
		int neg = -(counter & ~0x17 | ~counter & 0x17);
		int mix = (shifted ^ neg) + ((shifted & neg) << 1);
		guardState = mix % 128;
		int parity = mix % 2;
		if ((m_key == null ? 1 : 0) == 1) {
			int common = counter & 0x75;
			mix = common + (counter ^ 0x75 | common);
			guardState = mix % 128;
			if ((mix % 2 == 0 ? 52 : 25) == 52) {
				setKeyByteBufferSize(Native.POINTER_SIZE);
				throw null;
			}
			setKeyByteBufferSize(Native.POINTER_SIZE);
		}

		Pointer pv = p_key.getPointer(0L);
		counter = guardCounter;
		shifted = (counter | 0x37) << 1;
		neg = -(~counter & 0x37 | counter & ~0x37);
		mix = ((shifted | neg) << 1) - (neg ^ shifted);
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 1 : 0) != 1) {
			return pv;
		}
		int test = 69 / 0;
		return pv;
	}

	/**
	 * Sizes the key buffer to one pointer and copies the first POINTER_SIZE bytes of o, a byte
	 * array, into p_key itself.
	 */
	public void setKeyObjectValue(Object o) {
		int state = guardState;
		int flipped = state ^ 0x5f;
		int shifted = (state & 0x5f | flipped) << 1;
		int neg = -flipped;
		int mix = (shifted ^ neg) + ((shifted & neg) << 1);
		guardCounter = mix % 128;
		if ((mix % 2 != 0 ? 17 : 87) != 87) {
			setKeyByteBufferSize(Native.POINTER_SIZE);
			p_key.write(1L, (byte[]) o, 0, Native.POINTER_SIZE);
		} else {
			setKeyByteBufferSize(Native.POINTER_SIZE);
			p_key.write(0L, (byte[]) o, 0, Native.POINTER_SIZE);
		}
	}

	/**
	 * Typed form of getKeyObjectValue: the pointer stored in p_key.
	 */
	public Pointer getKeyPointerValue() {
		int state = guardState;
		int shifted = (state ^ 0x47 | state & 0x47) << 1;
		int neg = -(state & ~0x47 | ~state & 0x47);
		int mix = (shifted ^ neg) + ((shifted & neg) << 1);
		guardCounter = mix % 128;
		int parity = mix % 2;
		if ((m_key == null ? 69 : 73) == 69) {
			int sum = ((state | 0x68) << 1) - (state ^ 0x68);
			mix = (sum & ~0) + (sum | 0xffffffff);
			guardCounter = mix % 128;
			if ((mix % 2 != 0 ? 87 : 35) != 35) {
				setKeyByteBufferSize(Native.POINTER_SIZE);
				int test = 3 / 0;
			} else {
				setKeyByteBufferSize(Native.POINTER_SIZE);
			}
		}

		Pointer pv = p_key.getPointer(0L);
		int sum = guardCounter + 57;
		guardState = sum % 128;
		parity = sum % 2;
		return pv;
	}

	/**
	 * Sizes the key buffer to one pointer, then aims p_key at pv, so the native call is given pv.
	 */
	public void setKeyPointerValue(Pointer pv) {
		int counter = guardCounter;
		int mix = (counter & 0x73) + (counter | 0x73);
		guardState = mix % 128;
		if (mix % 2 == 0) {}
		setKeyByteBufferSize(Native.POINTER_SIZE);
		p_key.setPointer(0L, pv);
	}

	/**
	 * Frees the key_len block and its masked cell, clearing each field in a finally block.
	 */
	protected void dispose_key_len() {
		int sum = guardState + 116;
		int one = 1;
		int mix = sum - 1;
		guardCounter = mix % 128;
		int parity = mix % 2;
		int zero = 0;
		int fallback = 15;
		released: {
			if ((parity != 0 ? 1 : 0) != 1) {
				if ((m_key_len != null ? 75 : 99) == 99) {
					break released;
				}
			} else {
				ReactiveMemory memory = m_key_len;
				int test = 61 / 0;
				if ((memory != null ? 1 : zero) != 1) {
					break released;
				}
			}
			try {
				m_key_len.dispose();
			} finally {
				m_key_len = null;
			}
			int state = guardState;
			mix = (state ^ 0xf) + ((state & 0xf) << 1);
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		if ((b_key_len == null ? 30 : fallback) != 30) {
			int total = guardCounter + 5;
			guardState = total % 128;
			int branch = total % 2 == 0 ? 14 : 8;
			disposed: {
				try {
					if (branch == 8) {
						b_key_len.dispose();
						break disposed;
					}
					b_key_len.dispose();
				} finally {
					b_key_len = null;
				}
				super.hashCode();
				throw null;
			}
			int counter = guardCounter;
			mix = (counter & ~0x4f | ~counter & 0x4f) - ~((counter & 0x4f) << 1) - 1;
			guardState = mix % 128;
			parity = mix % 2;
		}

		sum = guardState + 105 - 1;
		mix = ~sum + ((sum & ~0) << 1);
		guardCounter = mix % 128;
		if ((mix % 2 == 0 ? 83 : one) != 83) {
			super.hashCode();
			throw null;
		}
	}

	/**
	 * key_len variant of the address masking, with its own seed.
	 */
	private ReactiveMemory encrypt_ddl_encrypt_static_eng_data_key_len_Address(long address) {
		ReactiveMemory reactiveAddress = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
		byte[] b_address = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
		int state = guardState;
		int mix = ((state | 0x20) << 1) - (state ^ 0x20) - 1;
		guardCounter = mix % 128;
		int parity = mix % 2;
		// split the address into its bytes
		int index = 0;
		while ((index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 0 : 1) != 1) {
			int counter = guardCounter;
			int common = counter & 0x57;
			mix = common - ~(counter ^ 0x57 | common) - 1;
			int current = mix % 128;
			guardState = current;
			if ((mix % 2 == 0 ? 1 : 0) != 0) {
				b_address[index] = (byte) (int) (address % (255L << (index >>> 114)) >>> (index << 105));
				index += 125;
				index = index - 1 - 1;
			} else {
				int shift = index * 8;
				// Byte index of the address, lowest first.
				b_address[index] = (byte) (int) ((255L << shift & address) >> shift);
				int cleared = index & ~0x40;
				int filled = index | 0xffffffbf;
				// step is index - 65, and the next two lines add 66, one step on.
				int step = ((cleared | filled) << 1) - (filled ^ cleared);
				int low = step & 0x42;
				int high = -(-(step | 0x42));
				index = (low ^ high) + ((low & high) << 1);
			}
			int low = current & 0x1d;
			int next = low - ~(current ^ 0x1d | low) - 1;
			guardCounter = next % 128;
			parity = next % 2;
		}

		int counter = guardCounter;
		int common = counter & 7;
		mix = common + (counter ^ 7 | common);
		guardState = mix % 128;
		parity = mix % 2;
		// mask every byte with a rolling key
		int helper = 416635700;
		// Masks the bytes from the lowest up.
		int position = 0;
		while ((position < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 1 : 0) == 1) {
			int current = guardCounter;
			mix = (current & 0x29) + (current | 0x29);
			guardState = mix % 128;
			parity = mix % 2;
			byte value = b_address[position];
			int valueBits = value & 0xff;
			int inverted = (valueBits | 0xffffffff) & ~(valueBits & ~0);
			byte keyByte = (byte) (helper & 0xff);
			// (value | key) & ~(value & key) is value xor key.
			b_address[position] = (byte) ((value | keyByte) & ~(value & keyByte));
			int left = helper << position % (Native.getNativeSize(Integer.TYPE) * 8);
			int bits = Native.getNativeSize(Integer.TYPE) * 8;
			int flippedBits = bits & 0 | ~bits & ~0;
			int doubled = -(-((bits & ~0) << 1));
			// width is ~bits + 2 * bits, which is bits - 1 = 31, so the right shift comes to 31
			// minus the position.
			int width = ((flippedBits | doubled) << 1) - (doubled ^ flippedBits);
			int negShift = -(position % (Native.getNativeSize(Integer.TYPE) * 8));
			int diff = width ^ negShift;
			int right = helper >>> ((negShift & width | diff) << 1) - diff;
			int diffBits = ~right & left | ~left & right;
			int commonBits = right & left;
			// helper becomes (left | right) times ~valueBits.
			helper = (commonBits & diffBits | diffBits ^ commonBits) * inverted;
			position++;
			int next = guardCounter + 113;
			guardState = next % 128;
			parity = next % 2;
		}

		state = guardState;
		int low = state & 0x3b;
		int high = -(-(state ^ 0x3b | low));
		mix = (low & high) + (high | low);
		guardCounter = mix % 128;
		parity = mix % 2;
		// join the masked bytes again
		long v = 0L;
		// Joins the masked bytes back into one long.
		int offset = 0;
		while ((offset < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 0 : 1) != 1) {
			int current = guardCounter;
			mix = (current & ~0x3b | ~current & 0x3b) - ~-(-((current & 0x3b) << 1)) - 1;
			int stateNow = mix % 128;
			guardState = stateNow;
			parity = mix % 2;
			v |= (long) (b_address[offset] & 0xff) << offset * 8;
			int part = offset & 0x57;
			int rest = -(-(offset ^ 0x57 | part));
			// step is offset + 87, and the next three lines subtract 86, moving offset on by one.
			int step = ((part | rest) << 1) - (rest ^ part);
			int shiftedStep = (step | 0xffffffaa) << 1;
			int negStep = -(step & 0x55 | ~step & ~0x55);
			offset = (shiftedStep | negStep) + (shiftedStep & negStep);
			int next = (stateNow & ~0x15 | ~stateNow & 0x15) - ~((stateNow & 0x15) << 1) - 1;
			guardCounter = next % 128;
			parity = next % 2;
		}

		reactiveAddress.setLong(0L, v);
		int total = guardState + 98 - 1;
		guardCounter = total % 128;
		if ((total % 2 != 0 ? 34 : 4) != 4) {
			int test = 9 / 0;
		}

		return reactiveAddress;
	}

	/**
	 * Stores v at offset 80 of a fresh padded block and records the masked address of that int in
	 * b_key_len, after freeing the old block and cell.
	 */
	public void setKey_lenIntValue(int v) {
		int counter = guardCounter;
		int mix = ((counter | 0x70) << 1) - (counter ^ 0x70) - 1;
		int state = mix % 128;
		guardState = state;
		released: {
			if ((mix % 2 == 0 ? 1 : 0) != 0) {
				ReactiveMemory memory = m_key_len;
				int test = 95 / 0;
				if ((memory != null ? 55 : 65) != 55) {
					break released;
				}
			} else if ((m_key_len != null ? 17 : 76) == 76) {
				break released;
			}
			mix = ((state ^ 0x47 | state & 0x47) << 1) - ~-(~state & 0x47 | state & ~0x47) - 1;
			guardCounter = mix % 128;
			int branch = mix % 2 != 0 ? 52 : 11;
			disposed: {
				try {
					if (branch != 52) {
						m_key_len.dispose();
						break disposed;
					}
					m_key_len.dispose();
				} finally {
					m_key_len = null;
				}
				super.hashCode();
				throw null;
			}
			int current = guardState;
			int common = current & 0x5d;
			int shifted = (current ^ 0x5d | common) << 1;
			int neg = -((current | 0x5d) & ~common);
			mix = ((shifted | neg) << 1) - (neg ^ shifted);
			guardCounter = mix % 128;
			int parity = mix % 2;
		}

		// Four bytes for the int; the padding brings the block to 4 + 109 = 113 bytes.
		int size = Native.getNativeSize(Integer.TYPE) * 1;
		int garbage = key_len_garbage;
		int diff = ~garbage & size | ~size & garbage;
		int doubled = (size & garbage) << 1;
		m_key_len = new ReactiveMemory((diff & doubled) + (doubled | diff));
		int offset = key_len_offset;
		int zeroPart = offset & 0;
		int rest = (offset | 0) & ~zeroPart;
		int doubledZero = -(-(zeroPart << 1));
		// rest is key_len_offset and doubledZero is 0, so v lands at 80.
		m_key_len.setInt((rest & doubledZero) + (rest | doubledZero), v);
		if ((b_key_len != null ? 94 : 41) != 41) {
			int current = guardState;
			int common = current & 0x33;
			mix = ((current | 0x33) & ~common) - ~(common << 1) - 1;
			guardCounter = mix % 128;
			int branch = mix % 2 != 0 ? 1 : 0;
			disposed: {
				try {
					if (branch == 0) {
						b_key_len.dispose();
						break disposed;
					}
					b_key_len.dispose();
				} finally {
					b_key_len = null;
				}
				throw null;
			}
			int sum = guardCounter + 96 - 1;
			guardState = sum % 128;
			int parity = sum % 2;
		}

		// Encodes the int's own slot, m_key_len + 80.
		b_key_len = encrypt_ddl_encrypt_static_eng_data_key_len_Address(Pointer.nativeValue(m_key_len) + key_len_offset);
		int current = guardState;
		int common = current & 0x4b;
		mix = ((current ^ 0x4b | common) << 1) - ~-((current | 0x4b) & ~common) - 1;
		guardCounter = mix % 128;
		if ((mix % 2 != 0 ? 0 : 1) != 1) {
			int test = 78 / 0;
		}
	}

	/**
	 * Reads the key_len int back from offset 80.
	 */
	public int getKey_lenIntValue() throws IOException {
		int sum = guardCounter + 62 - 1;
		guardState = sum % 128;
		int parity = sum % 2;
		if (m_key_len == null) {
			throw new IOException("must call setKey_lenIntValue first");
		}

		int offset = -(-key_len_offset);
		int v = m_key_len.getInt((offset ^ 0) + ((offset & 0) << 1));
		int counter = guardCounter;
		int mix = (counter & 0xb) - ~(counter | 0xb) - 1;
		guardState = mix % 128;
		parity = mix % 2;
		return v;
	}

	/**
	 * Frees the output block, its pointer cell and its masked cell, clearing each field in a
	 * finally block.
	 */
	protected void dispose_output() {
		int sum = guardCounter + 68 - 1;
		int state = sum % 128;
		guardState = state;
		int parity = sum % 2;
		if ((m_output != null ? 53 : 3) == 53) {
			state += 31;
			int next = state - 1 - 0 - 1;
			guardCounter = next % 128;
			parity = next % 2;
			try {
				m_output.dispose();
			} finally {
				m_output = null;
			}
			int counter = guardCounter;
			int common = counter & 0x61;
			int mix = common - ~-(-(counter ^ 0x61 | common)) - 1;
			guardState = mix % 128;
			parity = mix % 2;
		}

		if ((p_output != null ? 6 : 21) == 6) {
			int current = guardState;
			int mix = ((current ^ 0x23 | current & 0x23) << 1) - ~-(~current & 0x23 | current & ~0x23) - 1;
			guardCounter = mix % 128;
			parity = mix % 2;
			try {
				p_output.dispose();
			} finally {
				p_output = null;
			}
			current = guardState;
			int total = (current ^ 0x10) + ((current & 0x10) << 1);
			mix = (total & ~0) + (total | 0xffffffff);
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		if ((b_output != null ? 0 : 1) == 0) {
			int counter = guardCounter;
			int mix = (counter ^ 0x28) + ((counter & 0x28) << 1) - 1;
			guardState = mix % 128;
			parity = mix % 2;
			try {
				b_output.dispose();
			} finally {
				b_output = null;
			}
			counter = guardCounter;
			int common = counter & 0x29;
			mix = common + (counter ^ 0x29 | common);
			guardState = mix % 128;
			parity = mix % 2;
		}

		sum = guardCounter + 66 - 0 - 1;
		guardState = sum % 128;
		if ((sum % 2 == 0 ? 68 : 34) == 68) {
			throw null;
		}
	}

	/**
	 * Masks the output pointer cell's address with a single xor against a fixed 64-bit constant
	 * instead of the byte-wise scheme; xoring with the same constant again restores the address.
	 */
	private ReactiveMemory encrypt_ddl_encrypt_static_eng_data_output_Address(long address) {
		ReactiveMemory reactiveAddress = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
		reactiveAddress.setLong(0L, address ^ 0x7eca13eeL);
		int counter = guardCounter;
		int mix = (counter & 0x6a) + (counter | 0x6a) - 1;
		guardState = mix % 128;
		int parity = mix % 2;
		return reactiveAddress;
	}

	/**
	 * Allocates the pointer-sized output block, aims p_output at its value slot and encodes
	 * p_output's address into b_output, freeing any previous three first. The other output
	 * accessors call it when m_output is null.
	 */
	public void setOutputObjectBuffer() {
		int state = guardState;
		int sum = state + 19;
		guardCounter = sum % 128;
		int parity = sum % 2;
		if ((m_output != null ? 14 : 1) == 14) {
			int either = state | 0x31;
			int shifted = either << 1;
			int neg = -(~(state & 0x31) & either);
			int mix = ((shifted | neg) << 1) - (neg ^ shifted);
			guardCounter = mix % 128;
			parity = mix % 2;
			try {
				m_output.dispose();
			} finally {
				m_output = null;
			}
			int counter = guardCounter;
			int common = counter & 0x77;
			mix = common + (counter ^ 0x77 | common);
			guardState = mix % 128;
			parity = mix % 2;
		}

		int size = Native.POINTER_SIZE * 1;
		int garbage = output_garbage;
		// POINTER_SIZE + 123, which is a 131-byte block on a 64-bit JVM.
		m_output = new ReactiveMemory((size & garbage) + (size | garbage));
		int zero = 0;
		if ((p_output != null ? 0 : 1) == 0) {
			int counter = guardCounter;
			int common = counter & 0x33;
			int mix = common - ~(counter ^ 0x33 | common) - 1;
			guardState = mix % 128;
			int branch = mix % 2 == 0 ? 85 : 50;
			released: {
				failed: {
					try {
						if (branch != 50) {
							p_output.dispose();
							break failed;
						}
						p_output.dispose();
					} finally {
						p_output = null;
					}
					break released;
				}
				int test = 39 / 0;
			}
			int current = guardState;
			int low = current & 0x51;
			int high = current ^ 0x51 | low;
			mix = ((low | high) << 1) - (high ^ low);
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		p_output = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
		// p_output aims at m_output + 102, the slot the output getters and setters use.
		p_output.setPointer(0L, new Pointer(Pointer.nativeValue(m_output) + output_offset));
		if ((b_output == null ? 1 : zero) == 0) {
			int current = guardState;
			int common = current & 0x63;
			int mix = common + (current ^ 0x63 | common);
			guardCounter = mix % 128;
			parity = mix % 2;
			try {
				b_output.dispose();
			} finally {
				b_output = null;
			}
			current = guardState;
			int total = ((current | 0x2e) << 1) - (current ^ 0x2e);
			mix = (total & ~0) + (total | 0xffffffff);
			guardCounter = mix % 128;
			parity = mix % 2;
		}

		// Encoded after p_output exists, since the cell's own address is what gets masked.
		b_output = encrypt_ddl_encrypt_static_eng_data_output_Address(Pointer.nativeValue(p_output));
		sum = guardCounter + 109;
		guardState = sum % 128;
		parity = sum % 2;
	}

	/**
	 * Makes sure the output buffer exists, then aims p_output at address, so the native call is
	 * given that address while the output accessors keep using m_output.
	 */
	public void setOutputObjectBufferPointer(long address) {
		int counter = guardCounter;
		int one = 1;
		int mix = (counter ^ 0x5c) + ((counter & 0x5c) << 1) - 1;
		guardState = mix % 128;
		allocated: {
			if ((mix % 2 == 0 ? 1 : 0) != 1) {
				if ((m_output == null ? 0 : 1) == 1) {
					break allocated;
				}
			} else {
				ReactiveMemory memory = m_output;
				int test = 36 / 0;
				if ((memory == null ? 0 : 1) == 1) {
					break allocated;
				}
			}
			counter += 89;
			guardState = counter % 128;
			if ((counter % 2 != 0 ? 0 : one) != 0) {
				setOutputObjectBuffer();
				throw null;
			}
			setOutputObjectBuffer();
		}

		p_output.setPointer(0L, new Pointer(address));
		counter = guardCounter;
		int either = counter | 0x13;
		mix = (either << 1) - (~(counter & 0x13) & either);
		guardState = mix % 128;
		int parity = mix % 2;
	}

	/**
	 * Copies Native.POINTER_SIZE bytes from the output slot into a new eight-byte array,
	 * allocating the buffer first when none exists; with 4-byte pointers the last four slots stay
	 * zero.
	 */
	public Object getOutputObjectValue() {
		int state = guardState;
		int sum = ((state | 0x2c) << 1) - (state ^ 0x2c);
		int mix = ((sum | 0xffffffff) << 1) - ~sum;
		int counter = mix % 128;
		guardCounter = counter;
		allocated: {
			if ((mix % 2 != 0 ? 83 : 0) != 0) {
				ReactiveMemory memory = m_output;
				int test = 41 / 0;
				if ((memory == null ? 5 : 46) == 46) {
					break allocated;
				}
			} else if ((m_output == null ? 11 : 81) != 11) {
				break allocated;
			}
			int flipped = counter ^ 0x6d;
			int next = ((counter & 0x6d | flipped) << 1) - flipped;
			guardState = next % 128;
			if ((next % 2 == 0 ? 57 : 78) != 57) {
				setOutputObjectBuffer();
			} else {
				setOutputObjectBuffer();
				int test = 86 / 0;
			}
			int current = guardCounter;
			int diff = current & ~0x35 | ~current & 0x35;
			int doubled = -(-((current & 0x35) << 1));
			mix = (diff & doubled) + (doubled | diff);
			guardState = mix % 128;
			int parity = mix % 2;
		}

		byte b_o[] = new byte[8];
		int offset = -(-output_offset);
		int incremented = 0 - ~-(~offset & ~0 | offset & 0) - 1;
		// incremented is offset + 1, and adding -1 brings it back to 102.
		m_output.read((incremented & ~0) + (incremented | 0xffffffff), b_o, 0, Native.POINTER_SIZE);
		int current = guardCounter;
		mix = (current & 0x47) + (current | 0x47);
		guardState = mix % 128;
		int parity = mix % 2;
		return b_o;
	}

	/**
	 * With an output buffer, copies POINTER_SIZE bytes from the slot into o, which must be a byte
	 * array of at least that length. Without a buffer, it only allocates one and leaves o as it
	 * was.
	 */
	public void getOutputObjectValue(Object o) throws IOException {
		int counter = guardCounter;
		int common = counter & 0x41;
		int one = 1;
		int shifted = (counter ^ 0x41 | common) << 1;
		int neg = -(~common & (counter | 0x41));
		int mix = ((shifted | neg) << 1) - (shifted ^ neg);
		guardState = mix % 128;
		int parity = mix % 2;
		if ((m_output == null ? 62 : 2) != 62) {
			int offset = output_offset;
			int negInverse = -(~offset & ~0 | offset & 0);
			// negInverse is offset + 1; twice it, minus itself, minus one is 102.
			m_output.read(((negInverse | 0) << 1) - (negInverse ^ 0) - 1, (byte[]) o, 0, Native.POINTER_SIZE);
			int sum = guardCounter + 91;
			guardState = sum % 128;
			if ((sum % 2 == 0 ? 11 : 92) != 11) {
				return;
			}
			int test = 85 / 0;
			return;
		}

		mix = (counter ^ 0x5b) + ((counter & 0x5b) << 1);
		guardState = mix % 128;
		parity = mix % 2;
		setOutputObjectBuffer();
		int current = guardCounter;
		int sum = current + 76 - 1;
		guardState = sum % 128;
		parity = sum % 2;
		mix = ((current | 0x36) << 1) - (current ^ 0x36) - 0 - 1;
		guardState = mix % 128;
		if ((mix % 2 != 0 ? 0 : one) != 0) {
			super.hashCode();
			throw null;
		}
	}

	/**
	 * Copies the first POINTER_SIZE bytes of o, a byte array, into the output slot at offset 102,
	 * allocating the buffer when needed; invoke(byte[], ...) passes its output argument through
	 * here.
	 */
	public void setOutputObjectValue(Object o) {
		int state = guardState;
		int common = state & 0x23;
		int high = state ^ 0x23 | common;
		int mix = (common ^ high) + ((high & common) << 1);
		int counter = mix % 128;
		guardCounter = counter;
		int parity = mix % 2;
		if ((m_output == null ? 49 : 91) == 49) {
			counter += 99;
			int next = counter - 1 - 1;
			guardState = next % 128;
			parity = next % 2;
			setOutputObjectBuffer();
			int current = guardCounter;
			int low = current & 0x3b;
			int rest = (current | 0x3b) & ~low;
			int doubled = -(-(low << 1));
			mix = ((rest | doubled) << 1) - (rest ^ doubled);
			guardState = mix % 128;
			parity = mix % 2;
		}

		int offset = output_offset;
		// 2 * offset - offset is output_offset.
		m_output.write(((offset ^ 0 | offset & 0) << 1) - (offset & ~0 | ~offset & 0), (byte[]) o, 0, Native.POINTER_SIZE);
		state = guardState;
		int either = state | 0x15;
		mix = (either << 1) - (~(state & 0x15) & either);
		guardCounter = mix % 128;
		if ((mix % 2 != 0 ? 85 : 16) != 16) {
			super.hashCode();
			throw null;
		}
	}

	/**
	 * Reads the output slot as a Pointer straight from m_output, not through p_output.
	 */
	public Pointer getOutputPointerValue() {
		int state = guardState;
		int mix = (state ^ 7) + ((state & 7) << 1);
		int counter = mix % 128;
		guardCounter = counter;
		allocated: {
			if ((mix % 2 != 0 ? 1 : 0) != 0) {
				ReactiveMemory memory = m_output;
				int test = 95 / 0;
				if ((memory == null ? 23 : 36) != 23) {
					break allocated;
				}
			} else if ((m_output == null ? 27 : 92) != 27) {
				break allocated;
			}
			int diff = counter & ~0x49 | ~counter & 0x49;
			int doubled = (counter & 0x49) << 1;
			int next = (diff & doubled) + (doubled | diff);
			guardState = next % 128;
			if ((next % 2 == 0 ? 0 : 1) != 1) {
				setOutputObjectBuffer();
				super.hashCode();
				throw null;
			}
			setOutputObjectBuffer();
			int current = guardCounter;
			int shifted = (current | 0x39) << 1;
			int neg = -(~current & 0x39 | current & ~0x39);
			mix = ((shifted | neg) << 1) - (neg ^ shifted);
			guardState = mix % 128;
			int parity = mix % 2;
		}

		// 0 - ~102 - 1 equals 102.
		Pointer pv = m_output.getPointer(0 - ~-(-output_offset) - 1);
		state = guardState;
		mix = ((state | 0x39) << 1) - (state ^ 0x39);
		guardCounter = mix % 128;
		if ((mix % 2 != 0 ? 6 : 26) != 26) {
			super.hashCode();
			throw null;
		}

		return pv;
	}

	/**
	 * Writes pv into m_output's output slot; p_output still points at that slot unless it has been
	 * redirected.
	 */
	public void setOutputPointerValue(Pointer pv) {
		int counter = guardCounter;
		int diff = counter & ~0x41 | ~counter & 0x41;
		int doubled = (counter & 0x41) << 1;
		int mix = (diff & doubled) + (doubled | diff);
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 1 : 0) == 1) {
			throw null;
		}
		if ((m_output == null ? 1 : 0) != 0) {
			setOutputObjectBuffer();
			int state = guardState;
			int low = state & 0x5d;
			int high = -(-(state ^ 0x5d | low));
			mix = ((low | high) << 1) - (high ^ low);
			guardCounter = mix % 128;
			int parity = mix % 2;
		}

		m_output.setPointer(output_offset + 0, pv);
		int state = guardState;
		int either = state | 0x63;
		int shifted = either << 1;
		int neg = -(~(state & 0x63) & either);
		mix = (shifted & neg) + (neg | shifted);
		guardCounter = mix % 128;
		if ((mix % 2 != 0 ? 62 : 84) == 62) {
			throw null;
		}
	}

	/**
	 * Frees the result block, its pointer cell and its masked cell; invoke() reallocates all three
	 * on its next call.
	 */
	protected void dispose_retValBuffer() {
		int state = guardState;
		int low = state & 0x3d;
		int rest = (state | 0x3d) & ~low;
		int one = 1;
		int doubled = -(-(low << 1));
		int mix = (rest ^ doubled) + ((rest & doubled) << 1);
		guardCounter = mix % 128;
		released: {
			if ((mix % 2 != 0 ? 7 : 40) != 40) {
				ReactiveMemory memory = m_retValBuffer;
				int test = 18 / 0;
				if ((memory != null ? 43 : 67) == 67) {
					break released;
				}
			} else if ((m_retValBuffer != null ? 0 : 1) != 0) {
				break released;
			}
			try {
				m_retValBuffer.dispose();
			} finally {
				m_retValBuffer = null;
			}
			int current = guardState;
			mix = (current & 0x16) + (current | 0x16) - 1;
			guardCounter = mix % 128;
			int parity = mix % 2;
		}

		if ((p_retValBuffer != null ? 30 : 45) != 45) {
			int current = guardState;
			mix = (current & 1) + (current | 1);
			guardCounter = mix % 128;
			int branch = mix % 2 != 0 ? 1 : 0;
			disposed: {
				try {
					if (branch != 1) {
						p_retValBuffer.dispose();
						break disposed;
					}
					p_retValBuffer.dispose();
				} finally {
					p_retValBuffer = null;
				}
				int test = 0 / 0;
			}
			current = guardState;
			mix = ((current | 0x21) << 1) - (current ^ 0x21);
			guardCounter = mix % 128;
			int parity = mix % 2;
		}

		if ((b_retValBuffer != null ? 69 : 65) == 69) {
			int counter = guardCounter;
			int either = counter | 0x15;
			mix = (either << 1) - (~(counter & 0x15) & either);
			guardState = mix % 128;
			int parity = mix % 2;
			try {
				b_retValBuffer.dispose();
			} finally {
				b_retValBuffer = null;
			}
			counter = guardCounter;
			mix = (counter ^ 0x6b) + ((counter & 0x6b) << 1);
			guardState = mix % 128;
			parity = mix % 2;
		}

		int counter = guardCounter;
		int flipped = counter ^ 0x47;
		int doubledCommon = -(-((counter & 0x47) << 1));
		mix = (flipped & doubledCommon) + (doubledCommon | flipped);
		guardState = mix % 128;
		if ((mix % 2 != 0 ? 0 : one) != 0) {
			super.hashCode();
			throw null;
		}
	}

	/**
	 * Masks p_retValBuffer's address with one xor against its own fixed constant; xoring again
	 * recovers it.
	 */
	private ReactiveMemory encrypt_ddl_encrypt_static_eng_data_retVal_Address(long address) {
		ReactiveMemory reactiveAddress = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
		reactiveAddress.setLong(0L, address ^ 0x25631b1aL);
		int counter = guardCounter;
		int common = counter & 0x11;
		int shifted = (counter ^ 0x11 | common) << 1;
		int neg = -((counter | 0x11) & ~common);
		int mix = ((shifted | neg) << 1) - (neg ^ shifted);
		guardState = mix % 128;
		int parity = mix % 2;
		return reactiveAddress;
	}

	/**
	 * Runs the native function once with the current parameter cells and returns the int it finds
	 * in the result slot. The call is reached only when b_eng_data, b_eng_data_len, b_key,
	 * b_key_len and b_output are all set; a null one ends at the IOException at the bottom.
	 */
	public int invoke() throws IOException {
		int state = guardState;
		int common = state & 0x5d;
		int high = state ^ 0x5d | common;
		int mix = ((common | high) << 1) - (common ^ high);
		guardCounter = mix % 128;
		int parity = mix % 2;
		int zero = 0;
		ready: {
			// First of the nested checks; a null masked cell for any parameter falls through to
			// the exception.
			if ((b_eng_data != null ? 0 : 1) == 0) {
				int low = state & 0x65;
				mix = (~low & (state | 0x65)) - ~(low << 1) - 1;
				guardCounter = mix % 128;
				if ((mix % 2 != 0 ? 0 : 1) != 1) {
					throw null;
				}
				if ((b_eng_data_len != null ? 92 : 31) == 92) {
					int flipped = state ^ 0x4b;
					mix = ((state & 0x4b | flipped) << 1) - flipped;
					guardCounter = mix % 128;
					if ((mix % 2 != 0 ? 1 : 0) != 0) {
						ReactiveMemory keyMemory = b_key;
						int test = 17 / 0;
						if ((keyMemory != null ? 27 : 78) == 78) {
							break ready;
						}
					} else if ((b_key != null ? 0 : 1) != 0) {
						break ready;
					}
					if ((b_key_len != null ? 0 : 1) != 1) {
						mix = ((state | 0x1d) << 1) - (state ^ 0x1d);
						guardCounter = mix % 128;
						if ((mix % 2 != 0 ? 1 : 0) != 0) {
							super.hashCode();
							throw null;
						}
						if (b_output != null) {
							int sum = ((state ^ 0x7b | state & 0x7b) << 1) - (~state & 0x7b | state & ~0x7b);
							int counter = sum % 128;
							guardCounter = counter;
							parity = sum % 2;
							int both = counter & 0x73;
							int either = counter | 0x73;
							mix = (both & either) + (either | both);
							guardState = mix % 128;
							if ((mix % 2 == 0 ? 1 : 0) == 1) {
								super.hashCode();
								throw null;
							}
							// A result block from an earlier invoke() is freed here, so each call
							// starts with a fresh one.
							if ((m_retValBuffer != null ? 54 : 87) != 87) {
								try {
									m_retValBuffer.dispose();
								} finally {
									m_retValBuffer = null;
								}
								int current = guardState;
								int total = (current ^ 0x46) + ((current & 0x46) << 1);
								int next = ~total + ((total & ~0) << 1);
								guardCounter = next % 128;
								parity = next % 2;
							}

							// 4 + 101 = 105 bytes, with the result slot at 76.
							int size = Native.getNativeSize(Integer.TYPE) * 1;
							int garbage = retValBuffer_garbage;
							int diff = size ^ garbage;
							int carry = -(-((size & garbage) << 1));
							m_retValBuffer = new ReactiveMemory((diff & carry) + (carry | diff));
							if ((p_retValBuffer != null ? 34 : 86) == 34) {
								int current = guardState;
								int part = current & 0x23;
								int next = part + (current ^ 0x23 | part);
								guardCounter = next % 128;
								int branch = next % 2 != 0 ? 42 : 2;
								released: {
									failed: {
										try {
											if (branch != 2) {
												p_retValBuffer.dispose();
												break failed;
											}
											p_retValBuffer.dispose();
										} finally {
											p_retValBuffer = null;
										}
										break released;
									}
									int test = 94 / 0;
								}
								current = guardState;
								part = current & 0x49;
								next = ((current | 0x49) & ~part) - ~(part << 1) - 1;
								guardCounter = next % 128;
								parity = next % 2;
							}

							p_retValBuffer = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
							// p_retValBuffer points at the result slot, and the masked cell built
							// below names p_retValBuffer.
							p_retValBuffer.setPointer(0L, new Pointer(Pointer.nativeValue(m_retValBuffer) + retValBuffer_offset));
							if ((b_retValBuffer != null ? 1 : zero) == 1) {
								int current = guardCounter;
								int next = (current ^ 9) + ((current & 9) << 1);
								guardState = next % 128;
								parity = next % 2;
								try {
									b_retValBuffer.dispose();
								} finally {
									b_retValBuffer = null;
								}
								current = guardState;
								next = ((current | 0x33) << 1) - (current ^ 0x33);
								guardCounter = next % 128;
								parity = next % 2;
							}

							b_retValBuffer = encrypt_ddl_encrypt_static_eng_data_retVal_Address(Pointer.nativeValue(p_retValBuffer));
							// Passes six masked cells in this order: result, eng_data,
							// eng_data_len, key, key_len, output. Only the cells go across, so the
							// blocks they lead to must stay allocated until the call returns.
							NativeCryptoLibrary.INSTANCE._73J84P2uM5RdaVqCuQrQcEds4jHUofwWYcy7eFgJF8ec(b_retValBuffer, b_eng_data, b_eng_data_len, b_key, b_key_len, b_output);
							// Reads the result straight from the block at retValBuffer_offset, the
							// slot p_retValBuffer points to.
							int v = m_retValBuffer.getInt(retValBuffer_offset);
							int current = guardState;
							int part = current & 0x4d;
							int rest = (current | 0x4d) & ~part;
							int doubled = -(-(part << 1));
							int next = (rest ^ doubled) + ((rest & doubled) << 1);
							guardCounter = next % 128;
							parity = next % 2;
							return v;
						}
					}
				}
			}
		}

		throw new IOException("must call all parameters declaration methods first");
	}

	/**
	 * Copies every argument into fresh native buffers, runs invoke(), then copies the eng_data and
	 * key buffers back into the caller's arrays and the output slot into output. eng_data_len and
	 * key_len are passed as given, not taken from the array lengths, and output must be a byte
	 * array of at least Native.POINTER_SIZE bytes.
	 */
	public int invoke(byte[] eng_data, int eng_data_len, byte[] key, int key_len, Object output) throws IOException {
		int counter = guardCounter;
		int diff = counter & ~0x23 | ~counter & 0x23;
		int doubled = -(-((counter & 0x23) << 1));
		int mix = ((diff | doubled) << 1) - (doubled ^ diff);
		guardState = mix % 128;
		int parity = mix % 2;
		setEng_dataByteArray(eng_data);
		setEng_data_lenIntValue(eng_data_len);
		setKeyByteArray(key);
		setKey_lenIntValue(key_len);
		setOutputObjectValue(output);
		int ret = invoke();
		// Copies back eng_data.length bytes, matching the buffer size set above, so the caller's
		// array holds the buffer's contents after the call.
		getEng_dataByteArray(eng_data);
		getKeyByteArray(key);
		// The output buffer exists at this point because setOutputObjectValue created it, so this
		// copies the slot into output.
		getOutputObjectValue(output);
		counter = guardCounter;
		mix = (counter & 0x6f) + (counter | 0x6f);
		guardState = mix % 128;
		if ((mix % 2 == 0 ? 0 : 1) != 0) {
			return ret;
		}
		int test = 1 / 0;
		return ret;
	}

	/**
	 * Frees the native memory of all six parameter groups; each dispose_ method checks its fields
	 * for null, so a second dispose() frees nothing.
	 */
	public void dispose() {
		int counter = guardCounter;
		int mix = ((counter | 0x77) << 1) - (counter ^ 0x77);
		guardState = mix % 128;
		int parity = mix % 2;
		dispose_eng_data();
		dispose_eng_data_len();
		dispose_key();
		dispose_key_len();
		dispose_output();
		dispose_retValBuffer();
		counter = guardCounter;
		int common = counter & 0x49;
		int high = -(-(counter ^ 0x49 | common));
		mix = (common & high) + (high | common);
		guardState = mix % 128;
		parity = mix % 2;
	}

	/**
	 * JNA Memory block whose dispose() releases the native allocation through Memory.dispose(). It
	 * is an inner class, so each block keeps a reference to the wrapper that created it.
	 */
	class ReactiveMemory extends Memory {

		/**
		 * Static counters of the same kind as guardState, shared by every block.
		 */
		private static int memoryGuardState = 1;
		private static int memoryGuardCounter;

		/**
		 * Allocates size bytes of native memory through JNA's Memory constructor.
		 */
		public ReactiveMemory(long size) {
			super(size);
		}

		/**
		 * Called by the dispose_ methods and the setters, which clear the field that held the
		 * block afterwards.
		 */
		@Override
		public void dispose() {
			int state = memoryGuardState;
			int common = state & 0xf;
			int shifted = (state ^ 0xf | common) << 1;
			int neg = -((state | 0xf) & ~common);
			int mix = (shifted ^ neg) + ((neg & shifted) << 1);
			memoryGuardCounter = mix % 128;
			int parity = mix % 2;
			super.dispose();
			int sum = memoryGuardState + 54 - 1;
			memoryGuardCounter = sum % 128;
			if ((sum % 2 == 0 ? 0 : 1) != 0) {
				throw null;
			}
		}

	}

}
