/*
 * Lays out the eight arguments of one call made through NativeSignatureI.INSTANCE in JNA native
 * memory, makes the call and copies results back into Java arrays. Each parameter gets a data
 * block padded with extra bytes, with its value at a fixed offset inside it. The input, key, IV,
 * output and return-value buffers also get a pointer slot holding their data start. Every
 * parameter also gets a slot holding a masked address, and invoke() passes these masked slots to
 * the call. The set* methods build and fill the blocks, invoke() checks that every masked slot
 * exists, makes the call and reads an int back, and the get* methods read from the data blocks.
 * Most methods also step static counters and test their parity, while dispose(), also reached from
 * finalize(), frees every block.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Native blocks belong to each instance, but the parity counters are static and shared by all
 * instances. A block stays allocated until its dispose_* method, dispose() or finalize() releases
 * it, and every release clears the field even when freeing fails, so later null checks stay
 * accurate.
 */
public class Ddl_aes_cbc_encryptSecureChannel {
	
	// Counters stepped by the opaque predicates in every method
	private static int scrambleState;
	private static int scrambleCounter = 1;

    // State shared by the parity checks in every member
    private static int assertBluetoothEnabled;
    private static int DWCommonSdkUtils = 1;
	// Control-flow counters; an unexpected parity aborts the current call
	private static int stateCode;
	private static int stateSlot = 1;
    // guardState and guardCounter are opaque-predicate counters mixed through every method
    private static int guardState;
    private static int guardCounter = 1;
    // stepState and lastStep are counters that drive the branch predicates below
    private static int stepState;
    private static int lastStep = 1;
	
	// Padding added to each native buffer and the offset at which its data starts
	private static int input_garbage = 107;
	private static int input_len_garbage = 139;
	/**
	 * The int parameters use one native int plus their garbage figure, so the input length block
	 * is 4 + 139 = 143 bytes with the value at 104..107.
	 */
	private static int input_len_offset = 104;
	private static int input_offset = 94;
	private static int iv_garbage = 99;
	private static int iv_offset = 86;
	private static int key_garbage = 133;
	private static int key_len_garbage = 105;
	private static int key_len_offset = 92;
	private static int key_offset = 98;
	/**
	 * The output block holds one pointer-sized value at offset 90 in Native.POINTER_SIZE + 125
	 * bytes, which on a 64-bit JVM is 133 bytes with the value at 90..97.
	 */
	private static int output_garbage = 125;
	private static int output_offset = 90;
	private static int padding_garbage = 131;
	private static int padding_offset = 96;
	/**
	 * invoke() reads its int result at offset 92 of a 4 + 139 = 143-byte block, and the return
	 * slot points at that spot.
	 */
	private static int retValBuffer_garbage = 139;
	private static int retValBuffer_offset = 92;

	
	/**
	 * Holds the same text as the method name that invoke() calls on NativeSignatureI.INSTANCE.
	 */
	public static String newFunctionName = new String("_8yWjdjdKK5Gf1haUkyCutMRi6UjokxkQ3");
	
	/**
	 * s_input is the byte count last passed to setInputByteBufferSize, and getInputByteArray()
	 * uses it as the read length. m_input is the padded data block. p_input is a one-long slot
	 * holding m_input's data start, or an address set later. b_input holds p_input's address in
	 * masked form, which is the form invoke() hands on.
	 */
	private int s_input = 0;
	private ReactiveMemory m_input = null;
	private ReactiveMemory p_input = null;
	private ReactiveMemory b_input = null;
	
	/**
	 * The length has no pointer slot, so b_input_len holds the masked address of the int inside
	 * m_input_len itself.
	 */
	private ReactiveMemory m_input_len = null;
	private ReactiveMemory b_input_len = null;
	

	/**
	 * The key uses the same three-block layout as input: padded data, a slot holding the data
	 * start, and a masked copy of the slot's address.
	 */
	private int s_key = 0;
	private ReactiveMemory m_key = null;
	private ReactiveMemory p_key = null;
	private ReactiveMemory b_key = null;
	
	private ReactiveMemory m_key_len = null;
	private ReactiveMemory b_key_len = null;
	

	/**
	 * The IV follows the same three-block layout, and its counter checks use stateCode and
	 * stateSlot instead of the other counter pairs.
	 */
	private int s_iv = 0;
	private ReactiveMemory m_iv = null;
	private ReactiveMemory p_iv = null;
	private ReactiveMemory b_iv = null;
	
	/**
	 * Padding works like the two length fields: an int block plus a slot with the masked address
	 * of that int.
	 */
	private ReactiveMemory m_padding = null;
	private ReactiveMemory b_padding = null;
	

	/**
	 * The output data region holds one pointer-sized value, not a byte buffer, and p_output points
	 * at that region.
	 */
	private ReactiveMemory m_output = null;
	private ReactiveMemory p_output = null;
	private ReactiveMemory b_output = null;
	
	/**
	 * invoke() allocates these again on every call, so any earlier result block is freed before
	 * the call.
	 */
	private ReactiveMemory m_retValBuffer = null;
	private ReactiveMemory p_retValBuffer = null;
	private ReactiveMemory b_retValBuffer = null;
	
	static {
		// Runs once at class load, after the field initializers, while scrambleState is still 0.
		// Since ((a | b) << 1) - (a ^ b) equals a + b, mixed is 0 + 0x13 = 19, and scrambleCounter
		// starts at 19.
		int state = scrambleState;
		int mixed = ((state | 0x13) << 1) - (state ^ 0x13);
		scrambleCounter = mixed % 128;
		int parity = mixed % 2;
	}

	/**
	 * The garbage collector runs this at most once per object, and it frees every native block
	 * through dispose(). An instance that is never disposed keeps its native memory until it is
	 * collected. The first parity check runs only after dispose() has returned, so the blocks are
	 * freed before any ArithmeticException is raised.
	 */
	@Override
	protected void finalize() {
		int state = scrambleState;
		int masked = state & 0x5b;
		int mixed = masked + (state ^ 0x5b | masked);
		scrambleCounter = mixed % 128;
		int trapFlag = mixed % 2 == 0 ? 1 : 0;
		dispose();
		if (trapFlag == 1) {
			int trap = 16 / 0;
		}
		int stateAfter = scrambleState;
		int afterMix = (stateAfter & 0xb) + (stateAfter | 0xb);
		scrambleCounter = afterMix % 128;
		if ((afterMix % 2 == 0 ? 0 : 1) != 1) {
			int trapAfter = 44 / 0;
		}
	}

	/**
	 * Frees the data block, pointer slot and masked slot in that order. Each field is cleared in a
	 * finally block, so a failing dispose() still leaves it null and a second call skips it.
	 * Afterwards invoke() reports missing parameters until an input setter runs again.
	 */
	protected void dispose_input() {
		int state = scrambleState;
		int xorPart = state ^ 0x17;
		int one = 1;
		int carry = (state & 0x17) << 1;
		// xorPart + carry is state + 0x17, and ((a | b) << 1) - (b ^ a) is a + b, so mixed = state
		// + 23 before its parity is tested.
		int mixed = ((xorPart | carry) << 1) - (carry ^ xorPart);
		int counter = mixed % 128;
		scrambleCounter = counter;
		if ((mixed % 2 == 0 ? 0 : 1) != 1) {
			((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		ReactiveMemory m_input = this.m_input;
		// The case values only encode the null test: a non-null block gives 30 and enters the
		// body, while null gives 37 and skips it.
		if ((m_input != null ? 30 : 37) != 37) {
			int inputMix = (counter & 0x73) + (counter | 0x73);
			scrambleState = inputMix % 128;
			int inputBranch = inputMix % 2 != 0 ? 0 : 1;
			inputDisposed: {
				try {
					if (inputBranch != 0) {
						m_input.dispose();
						break inputDisposed;
					}
					m_input.dispose();
				} finally {
					this.m_input = null;
				}
				throw null;
			}
		}
		// The pointer slot is freed only if present, and its field is cleared in finally just like
		// the data block.
		ReactiveMemory p_input = this.p_input;
		pointerDone: {
			if ((p_input != null ? 35 : 16) != 16) {
				int bumped = scrambleCounter + 36;
				int pointerMix = ((bumped | 0xffffffff) << 1) - ~bumped;
				scrambleState = pointerMix % 128;
				int pointerBranch = pointerMix % 2 != 0 ? 85 : 61;
				pointerDisposed: {
					try {
						if (pointerBranch != 61) {
							p_input.dispose();
							break pointerDisposed;
						}
						p_input.dispose();
					} finally {
						this.p_input = null;
					}
					break pointerDone;
				}
				int pointerTrap = 15 / 0;
			}
		}
		// The masked slot goes last, since it holds the pointer slot's address and is useless once
		// that slot is gone.
		ReactiveMemory b_input = this.b_input;
		if ((b_input != null ? 99 : 21) == 99) {
			int addressState = scrambleState;
			int addressAnd = addressState & 0x27;
			int addressXor = (addressState | 0x27) & ~addressAnd;
			int addressCarry = -(-(addressAnd << 1));
			int addressMix = (addressXor & addressCarry) + (addressXor | addressCarry);
			scrambleCounter = addressMix % 128;
			int addressBranch = addressMix % 2 == 0 ? 1 : 0;
			addressDisposed: {
				try {
					if (addressBranch != 1) {
						b_input.dispose();
						break addressDisposed;
					}
					b_input.dispose();
				} finally {
					this.b_input = null;
				}
				int addressTrap = 4 / 0;
			}
			int counterAfter = scrambleCounter;
			int maskedAfter = counterAfter & 0xf;
			int afterMix = maskedAfter + (counterAfter ^ 0xf | maskedAfter);
			scrambleState = afterMix % 128;
			int afterParity = afterMix % 2;
		}
		// The final mix only moves the shared counter; the three fields are already null by this
		// point.
		int stateEnd = scrambleState;
		int maskedEnd = stateEnd & 0x43;
		int orEnd = -(-(stateEnd ^ 0x43 | maskedEnd));
		int endMix = (maskedEnd & orEnd) + (orEnd | maskedEnd);
		scrambleCounter = endMix % 128;
		if ((endMix % 2 == 0 ? 0 : one) == 0) {
			throw null;
		}
	}
	
	// Builds a native slot holding the masked address
	private ReactiveMemory encrypt_ddl_aes_cbc_encrypt_input_Address(long val) {
		// One native long receives val XORed with a fixed constant, so b_input holds the masked
		// form of p_input's address, not the address itself. The counter mix afterwards does not
		// touch the returned block.
		ReactiveMemory ret = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		ret.setLong(0L, val ^ 0x3c451910L);
		int state = scrambleState;
		int masked = state & 0x39;
		int orPart = state ^ 0x39 | masked;
		int mixed = ((masked | orPart) << 1) - (orPart ^ masked);
		scrambleCounter = mixed % 128;
		int parity = mixed % 2;
		return ret;
	}
	
	/**
	 * Rebuilds all three input blocks for bufSize bytes. Old blocks are freed first, so earlier
	 * bytes and any address set by setInputByteBufferPointer are lost. The padding keeps the
	 * allocation positive even for bufSize 0, which still gets 107 bytes with nothing at the data
	 * start.
	 */
	public void setInputByteBufferSize(int bufSize) {
		// counter + 88 - 1 is counter + 87, and its parity picks which branch records the size.
		int mixed = scrambleCounter + 88 - 1;
		scrambleState = mixed % 128;
		resized: {
			if ((mixed % 2 != 0 ? 0 : 1) != 1) {
				this.s_input = bufSize;
				ReactiveMemory m_input = this.m_input;
				int sizeTrap = 56 / 0;
				if ((m_input != null ? 44 : 84) == 84) {
					break resized;
				}
			} else {
				// s_input is set before any allocation, so it already holds bufSize even if a
				// later step throws.
				this.s_input = bufSize;
				if ((this.m_input != null ? 26 : 95) == 95) {
					break resized;
				}
			}
			// Reached only when an old data block exists. It is freed and the field cleared even
			// if dispose() throws.
			try {
				this.m_input.dispose();
			} finally {
				this.m_input = null;
			}
			int state = scrambleState;
			int xorPart = state ^ 0x5f;
			int carry = (state & 0x5f) << 1;
			int disposeMix = ((xorPart | carry) << 1) - (carry ^ xorPart);
			scrambleCounter = disposeMix % 128;
			int disposeParity = disposeMix % 2;
		}
		int byteCount = Native.getNativeSize(byte.class) * bufSize;
		int garbage = input_garbage;
		// (a ^ b) + ((a & b) << 1) equals a + b, so the block is byteCount + input_garbage. For
		// bufSize 16 that is 16 + 107 = 123 bytes, with the data at 94..109.
		this.m_input = new ReactiveMemory((byteCount ^ garbage) + ((garbage & byteCount) << 1));
		// The old pointer slot must go too, since it points into the data block that was just
		// freed.
		ReactiveMemory p_input = this.p_input;
		pointerDone: {
			if ((p_input != null ? 1 : 0) != 0) {
				int pointerState = scrambleState;
				int doubled = (pointerState ^ 0xf | pointerState & 0xf) << 1;
				int negXor = -(~pointerState & 0xf | pointerState & ~0xf);
				int pointerMix = ((doubled | negXor) << 1) - (negXor ^ doubled);
				scrambleCounter = pointerMix % 128;
				int pointerBranch = pointerMix % 2 == 0 ? 96 : 51;
				pointerDisposed: {
					try {
						if (pointerBranch != 51) {
							p_input.dispose();
							break pointerDisposed;
						}
						p_input.dispose();
					} finally {
						this.p_input = null;
					}
					break pointerDone;
				}
				int pointerTrap = 51 / 0;
			}
		}
		// The slot is one native long wide. It stores m_input's address plus input_offset, the
		// data start, not the block start.
		this.p_input = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		this.p_input.setPointer(0L, new Pointer(Pointer.nativeValue(this.m_input) + input_offset));
		// b_input encodes the old p_input's address, so it has to be rebuilt once p_input has been
		// replaced.
		ReactiveMemory b_input = this.b_input;
		if ((b_input != null ? 3 : 72) == 3) {
			int addressState = scrambleState;
			int sum = ((addressState | 0x76) << 1) - (addressState ^ 0x76);
			int addressMix = ((sum | 0xffffffff) << 1) - ~sum;
			scrambleCounter = addressMix % 128;
			int addressBranch = addressMix % 2 == 0 ? 21 : 50;
			addressDisposed: {
				try {
					if (addressBranch != 21) {
						b_input.dispose();
						break addressDisposed;
					}
					b_input.dispose();
				} finally {
					this.b_input = null;
				}
				throw null;
			}
		}
		// Masks the new pointer slot's address. invoke() requires b_input to be non-null and
		// passes it as the second argument.
		this.b_input = encrypt_ddl_aes_cbc_encrypt_input_Address(Pointer.nativeValue(this.p_input));
		int endMix = scrambleCounter + 125;
		scrambleState = endMix % 128;
		int endParity = endMix % 2;
	}
	
	/**
	 * Points the input slot at a caller-supplied native address instead of m_input's data. It
	 * needs a prior setInputByteBufferSize, otherwise it throws IOException. m_input stays
	 * allocated, and the byte and array accessors still use m_input, not this address. Any later
	 * reallocating input setter replaces this choice.
	 */
	public void setInputByteBufferPointer(long address) throws IOException {
		int state = scrambleState;
		int masked = state & 0x4b;
		int doubled = (state ^ 0x4b | masked) << 1;
		int negPart = -((state | 0x4b) & ~masked);
		// doubled + negPart is 2(state | 0x4b) - (state ^ 0x4b), which is state + 75.
		int mixed = (doubled ^ negPart) + ((negPart & doubled) << 1);
		scrambleCounter = mixed % 128;
		int parity = mixed % 2;
		int zero = 0;
		checked: {
			if ((parity == 0 ? 0 : 1) != 0) {
				if (this.m_input == null) {
					break checked;
				}
			} else {
				ReactiveMemory m_input = this.m_input;
				int checkTrap = 37 / 0;
				if (m_input == null) {
					break checked;
				}
			}
			// p_input is used without its own null test because setInputByteBufferSize creates it
			// together with m_input and dispose_input clears both.
			p_input.setPointer(0L, new Pointer(address));
			int stateAfter = scrambleState;
			int xorPart = stateAfter ^ 0x2d;
			int carry = (stateAfter & 0x2d) << 1;
			int afterMix = (xorPart ^ carry) + ((carry & xorPart) << 1);
			scrambleCounter = afterMix % 128;
			if ((afterMix % 2 == 0 ? 1 : zero) == 1) {
				throw null;
			}
			return;
		}
		throw new IOException("must call setInputByteBufferSize first");
	}
	

	/**
	 * Reads one byte counted from the data start. index is not checked against s_input, so padding
	 * bytes after the data can be read. Only Memory's block bounds apply: for a 16-byte buffer the
	 * block is 123 bytes, so index may range from -94 to 28.
	 */
	public byte getInputByteAt(int index) throws IOException {
		int counter = scrambleCounter;
		int one = 1;
		int doubled = (counter ^ 0x7b | counter & 0x7b) << 1;
		int negXor = -(~counter & 0x7b | counter & ~0x7b);
		// doubled + negXor equals counter + 0x7b, and the outer form adds them again, so mixed =
		// counter + 123.
		int mixed = ((doubled | negXor) << 1) - (negXor ^ doubled);
		scrambleState = mixed % 128;
		checked: {
			if ((mixed % 2 != 0 ? 0 : 1) != 0) {
				if (this.m_input == null) {
					break checked;
				}
			} else {
				ReactiveMemory m_input = this.m_input;
				int checkTrap = 46 / 0;
				if (m_input == null) {
					break checked;
				}
			}
			ReactiveMemory m_input = this.m_input;
			int offset = -(-input_offset);
			int xorPart = index ^ offset;
			int carry = -(-((index & offset) << 1));
			// xorPart + carry, written as (a & b) + (a | b), is index + input_offset, so index 0
			// reads byte 94 of the block.
			byte ret = m_input.getByte((xorPart & carry) + (carry | xorPart));
			int counterAfter = scrambleCounter;
			int maskedAfter = counterAfter & 0x4d;
			int xorAfter = (counterAfter | 0x4d) & ~maskedAfter;
			int carryAfter = maskedAfter << 1;
			int afterMix = (xorAfter & carryAfter) + (xorAfter | carryAfter);
			scrambleState = afterMix % 128;
			if ((afterMix % 2 == 0 ? 0 : one) != 0) {
				((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
				throw null;
			}
			return ret;
		}
		throw new IOException("must call setInputByteBufferSize first");
	}
	
	/**
	 * Writes one byte relative to the data start, with the same range rule as getInputByteAt.
	 * s_input does not change, so a byte written at s_input or beyond is not returned by
	 * getInputByteArray().
	 */
	public void setInputByteAt(int index, byte val) throws IOException {
		int counter = scrambleCounter;
		int xorPart = counter & ~1 | ~counter & 1;
		int carry = (counter & 1) << 1;
		int mixed = (xorPart & carry) + (carry | xorPart);
		scrambleState = mixed % 128;
		checked: {
			if ((mixed % 2 != 0 ? 0 : 1) != 1) {
				ReactiveMemory m_input = this.m_input;
				int checkTrap = 28 / 0;
				if (m_input == null) {
					break checked;
				}
			} else if (this.m_input == null) {
				break checked;
			}
			ReactiveMemory m_input = this.m_input;
			int offset = input_offset;
			int doubled = (index | offset) << 1;
			int negXor = -(index ^ offset);
			// doubled + negXor = 2(index | offset) - (index ^ offset) = index + offset, so index 3
			// writes block byte 97.
			m_input.setByte((doubled & negXor) + (negXor | doubled), val);
			int counterAfter = scrambleCounter;
			int afterMix = (counterAfter & 0x27) + (counterAfter | 0x27);
			scrambleState = afterMix % 128;
			int afterParity = afterMix % 2;
			return;
		}
		throw new IOException("must call setInputByteBufferSize first");
	}
	
	/**
	 * Copies exactly s_input bytes from the data start into a new array. After setInputString,
	 * s_input includes the terminator, so the array ends with a zero byte. It reads m_input even
	 * when the slot has been redirected.
	 */
	public byte[] getInputByteArray() throws IOException {
		int counter = scrambleCounter;
		int masked = counter & 0x6b;
		int mixed = masked + (counter ^ 0x6b | masked);
		scrambleState = mixed % 128;
		int parity = mixed % 2;
		int one = 1;
		if ((parity != 0 ? 1 : 0) != 0) {
			((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		ReactiveMemory m_input = this.m_input;
		if (m_input == null) {
			throw new IOException("must call setInputByteBufferSize first");
		}
		int size = this.s_input;
		byte[] tmp = new byte[size];
		int offset = input_offset;
		// (offset & 0) + (offset | 0) is just input_offset.
		m_input.read((offset & 0) + (offset | 0), tmp, 0, size);
		int counterAfter = scrambleCounter;
		int maskedAfter = counterAfter & 0x1b;
		int afterMix = ((counterAfter ^ 0x1b | maskedAfter) << 1) - ((counterAfter | 0x1b) & ~maskedAfter);
		scrambleState = afterMix % 128;
		if ((afterMix % 2 != 0 ? 0 : one) != 0) {
			return tmp;
		}
		int returnTrap = 11 / 0;
		return tmp;
	}
	
	/**
	 * Copies len bytes from the data start, ignoring s_input. For a 16-byte buffer up to 123 - 94
	 * = 29 bytes fit before Memory's bounds check fails, and a negative len fails when the array
	 * is created.
	 */
	public byte[] getInputByteArray(int len) throws IOException {
		int mixed = scrambleState + 73;
		scrambleCounter = mixed % 128;
		int parity = mixed % 2;
		ReactiveMemory m_input = this.m_input;
		if (m_input == null) {
			throw new IOException("must call setInputByteBufferSize first");
		}
		byte[] tmp = new byte[len];
		m_input.read(input_offset + 0, tmp, 0, len);
		int counterAfter = scrambleCounter;
		int masked = counterAfter & 0x5f;
		int orPart = -(-(counterAfter ^ 0x5f | masked));
		int afterMix = ((masked | orPart) << 1) - (orPart ^ masked);
		scrambleState = afterMix % 128;
		if ((afterMix % 2 != 0 ? 35 : 99) == 35) {
			throw null;
		}
		return tmp;
	}


	/**
	 * Fills the whole caller array from the data start, and invoke(...) uses it to copy the input
	 * region back after the call. buffer must be non-null and no longer than the block has room
	 * for past input_offset.
	 */
	public void getInputByteArray(byte[] buffer) throws IOException {
		int state = scrambleState;
		int one = 1;
		int sum = (state ^ 0x5e) + ((state & 0x5e) << 1);
		// (sum & ~0) + (sum | -1) is sum - 1, so mixed = state + 0x5e - 1 = state + 93.
		int mixed = (sum & ~0) + (sum | 0xffffffff);
		scrambleCounter = mixed % 128;
		int parity = mixed % 2;
		ReactiveMemory m_input = this.m_input;
		if (m_input == null) {
			throw new IOException("must call setInputByteBufferSize first");
		}
		int offset = -(-input_offset);
		int andPart = offset & 0;
		int orPart = -(-(offset | 0));
		m_input.read((andPart & orPart) + (orPart | andPart), buffer, 0, buffer.length);
		int stateAfter = scrambleState;
		int xorPart = stateAfter ^ 0x5d;
		int carry = -(-((stateAfter & 0x5d) << 1));
		int afterMix = ((xorPart | carry) << 1) - (carry ^ xorPart);
		scrambleCounter = afterMix % 128;
		if ((afterMix % 2 == 0 ? 0 : one) == 0) {
			((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
			throw null;
		}
	}

	/**
	 * Resizes the input blocks to buffer.length and copies the bytes to the data start. Unlike
	 * setInputString, it adds no terminator. A zero-length array still allocates 107 bytes and
	 * copies nothing, while a null buffer fails at buffer.length.
	 */
	public void setInputByteArray(byte[] buffer) throws IOException {
		int counter = scrambleCounter;
		int one = 1;
		int mixed = (counter ^ 0x66) + ((counter & 0x66) << 1) - 1;
		scrambleState = mixed % 128;
		if ((mixed % 2 != 0 ? 0 : 1) != 0) {
			setInputByteBufferSize(buffer.length);
			ReactiveMemory m_input = this.m_input;
			int offset = -(-input_offset);
			int andPart = offset & 0;
			int doubled = (offset ^ 0 | andPart) << 1;
			int negPart = -((offset | 0) & ~andPart);
			// doubled + negPart = 2·94 - 94, so the bytes land at 94..94+length-1.
			m_input.write((doubled ^ negPart) + ((negPart & doubled) << 1), buffer, 0, buffer.length);
		} else {
			setInputByteBufferSize(buffer.length);
			this.m_input.write(1 >> input_offset, buffer, 1, buffer.length);
		}
		int stateAfter = scrambleState;
		int afterMix = (stateAfter ^ 3) + ((stateAfter & 3) << 1);
		scrambleCounter = afterMix % 128;
		if ((afterMix % 2 != 0 ? 0 : one) != 0) {
			int writeTrap = 72 / 0;
		}
	}
	
	/**
	 * Decodes the input data as a zero-terminated string in the platform default charset by
	 * delegating to getInputString(String).
	 */
	public String getInputString() throws IOException {
		int state = scrambleState;
		int masked = state & 1;
		int mixed = masked - ~-(-(state ^ 1 | masked)) - 1;
		scrambleCounter = mixed % 128;
		if ((mixed % 2 == 0 ? 12 : 37) == 12) {
			getInputString(Charset.defaultCharset().name());
			((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		return getInputString(Charset.defaultCharset().name());
	}

    /**
     * Reads from the data start up to the first zero byte through Memory.getString. After
     * setInputString the terminator sits right after the text. After setInputByteArray nothing
     * here puts a zero inside the data, so the scan can run on into the padding.
     */
    public String getInputString(String charsetName) throws IOException {
        int sum = DWCommonSdkUtils + 37;
        assertBluetoothEnabled = sum % 128;
        if ((sum % 2 != 0 ? 1 : 0) != 0) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
        ReactiveMemory memory = this.m_input;
        if (memory == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        // Both steps together yield input_offset
        int offset = -(-input_offset);
        // incremented is offset + 1, and the next line's ~x + 2x is x - 1, which brings the read
        // position back to 94.
        int incremented = 0 - ((offset | 0xffffffff) & ~(offset & ~0));
        String string = memory.getString(~incremented + ((incremented & ~0) << 1), charsetName);
        int counter = DWCommonSdkUtils;
        int next = ((counter | 0x21) << 1) - (counter ^ 0x21);
        assertBluetoothEnabled = next % 128;
        int parity = next % 2;
        return string;
    }

    /**
     * Uses the platform default charset. The two-argument form does the encoding, resizing and
     * termination.
     */
    public void setInputString(String value) throws IOException {
        int counter = DWCommonSdkUtils;
        int sum = (counter & 0x79) - ~-(-(counter | 0x79)) - 1;
        assertBluetoothEnabled = sum % 128;
        if ((sum % 2 != 0 ? 1 : 0) != 0) {
            setInputString(value, Charset.defaultCharset());
            throw null;
        }
        setInputString(value, Charset.defaultCharset());
        int next = DWCommonSdkUtils + 56 - 1;
        assertBluetoothEnabled = next % 128;
        int parity = next % 2;
    }

    /**
     * Encodes value, resizes the input buffer to the byte count plus one, then writes the bytes
     * and a zero terminator. The terminator counts in s_input, so getInputByteArray() returns
     * length + 1 bytes. The data and terminator offsets are both measured from the block start.
     */
    protected void setInputString(String value, Charset charset) throws IOException {
        int sum = DWCommonSdkUtils + 95 - 1 - 1;
        assertBluetoothEnabled = sum % 128;
        ReactiveMemory memory;
        long terminatorOffset;
        if ((sum % 2 != 0 ? 0 : 1) != 1) {
            byte[] bytes = value.getBytes(charset);
            int size = bytes.length + 2 - 1;
            setInputByteBufferSize(((size | 0xffffffff) << 1) - ~size);
            this.m_input.write(1 << Ddl_aes_cbc_encryptSecureChannel.input_offset, bytes, 0, bytes.length);
            memory = this.m_input;
            terminatorOffset = bytes.length % Ddl_aes_cbc_encryptSecureChannel.input_offset;
        } else {
            // Buffer of length + 1 bytes, string written at input_offset and zero-terminated
            byte[] bytes = value.getBytes(charset);
            int length = bytes.length;
            int lowBit = length & 1;
            // withBit + lowBit is length + 1 for any length. For 5, lowBit is 1 and withBit 5,
            // giving 6; for 4, lowBit is 0 and withBit 5, giving 5.
            int withBit = -(-(length ^ 1 | lowBit));
            setInputByteBufferSize((lowBit ^ withBit) + ((withBit & lowBit) << 1));
            ReactiveMemory target = this.m_input;
            int offset = -(-Ddl_aes_cbc_encryptSecureChannel.input_offset);
            int zeroPart = offset & 0;
            int fullPart = offset | 0;
            target.write((zeroPart ^ fullPart) + ((fullPart & zeroPart) << 1), bytes, 0, bytes.length);
            memory = this.m_input;
            int byteCount = bytes.length;
            int inputOffset = Ddl_aes_cbc_encryptSecureChannel.input_offset;
            int common = byteCount & inputOffset;
            int different = (byteCount | inputOffset) & ~common;
            int carry = -(-(common << 1));
            // different + carry is bytes.length + input_offset, so a 5-byte string gets its zero
            // at block offset 99, right after bytes 94..98.
            terminatorOffset = ((different | carry) << 1) - (different ^ carry);
        }
        // The zero goes into the extra byte reserved by the +1 in the size, so it stays inside the
        // data region.
        memory.setByte(terminatorOffset, (byte) 0);
        int next = DWCommonSdkUtils + 16;
        int adjusted = ~next + ((next & ~0) << 1);
        assertBluetoothEnabled = adjusted % 128;
        int parity = adjusted % 2;
    }

    /**
     * Returns the address in the input pointer slot: m_input's data start, or an address put there
     * by setInputByteBufferPointer, setInputPointerValue or setInputObjectValue. When no input
     * buffer exists it first allocates one of POINTER_SIZE bytes, so there is always a slot to
     * read.
     */
    public Object getInputObjectValue() {
        int counter = DWCommonSdkUtils;
        int common = counter & 0x47;
        int one = 1;
        int sum = common - ~(counter ^ 0x47 | common) - 1;
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = sum % 128;
        if ((sum % 2 != 0 ? 31 : 5) == 31) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
        if ((m_input == null ? 0 : 1) == 0) {
            int allocCommon = counter & 0x41;
            int allocSum = allocCommon + (counter ^ 0x41 | allocCommon);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = allocSum % 128;
            int allocParity = allocSum % 2;
            // This also creates b_input, so a later invoke() finds an input even though no data
            // was ever set.
            setInputByteBufferSize(Native.POINTER_SIZE);
            int allocCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int allocNext = (allocCounter & ~0x51 | ~allocCounter & 0x51)
                    - ~((allocCounter & 0x51) << 1) - 1;
            DWCommonSdkUtils = allocNext % 128;
            int nextParity = allocNext % 2;
        }
        // The returned Pointer is built from the slot's stored bits and does not own the block it
        // refers to.
        Pointer pointer = p_input.getPointer(0L);
        int endCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int endXor = endCounter & ~0x55 | ~endCounter & 0x55;
        int endCarry = (endCounter & 0x55) << 1;
        int endSum = ((endXor | endCarry) << 1) - (endCarry ^ endXor);
        DWCommonSdkUtils = endSum % 128;
        if ((endSum % 2 != 0 ? 0 : one) != 0) {
            int trap = 70 / 0;
        }
        return pointer;
    }

    /**
     * Treats value as a byte[] and copies its first Native.POINTER_SIZE bytes over the pointer
     * slot, replacing the data-start address just stored there. Any other type fails the cast, and
     * the array must hold at least POINTER_SIZE bytes.
     */
    public void setInputObjectValue(Object value) {
        int counter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int sum = ((counter | 0x41) << 1) - (counter ^ 0x41);
        DWCommonSdkUtils = sum % 128;
        if ((sum % 2 == 0 ? 0 : 1) != 0) {
            setInputByteBufferSize(Native.POINTER_SIZE);
            // At slot offset 0 the bytes are copied unchanged and become the slot's address value.
            p_input.write(0L, (byte[]) value, 0, Native.POINTER_SIZE);
        } else {
            setInputByteBufferSize(Native.POINTER_SIZE);
            p_input.write(0L, (byte[]) value, 1, Native.POINTER_SIZE);
        }
        int endCounter = DWCommonSdkUtils;
        int endSum = (endCounter & 0x30) + (endCounter | 0x30);
        int endNext = ((endSum | 0xffffffff) << 1) - ~endSum;
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = endNext % 128;
        if ((endNext % 2 != 0 ? 22 : 88) != 88) {
            int trap = 32 / 0;
        }
    }

    /**
     * Gives the same result as getInputObjectValue with a Pointer return type, and also allocates
     * a POINTER_SIZE buffer first when none exists.
     */
    public Pointer getInputPointerValue() {
        int counter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int sum = counter + 5;
        DWCommonSdkUtils = sum % 128;
        int parity = sum % 2;
        if ((m_input == null ? 71 : 16) != 16) {
            int doubled = (counter ^ 0x39 | counter & 0x39) << 1;
            int negated = -(~counter & 0x39 | counter & ~0x39);
            int allocSum = (doubled ^ negated) + ((negated & doubled) << 1);
            DWCommonSdkUtils = allocSum % 128;
            int allocParity = allocSum % 2;
            setInputByteBufferSize(Native.POINTER_SIZE);
            int allocCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int allocDoubled = (allocCounter ^ 0x1b | allocCounter & 0x1b) << 1;
            int allocNegated = -(~allocCounter & 0x1b | allocCounter & ~0x1b);
            int allocNext = ((allocDoubled | allocNegated) << 1) - (allocNegated ^ allocDoubled);
            DWCommonSdkUtils = allocNext % 128;
            int nextParity = allocNext % 2;
        }
        Pointer pointer = p_input.getPointer(0L);
        int endCounter = DWCommonSdkUtils;
        int endCommon = endCounter & 0x13;
        int endEither = -(-(endCounter ^ 0x13 | endCommon));
        int endSum = ((endCommon | endEither) << 1) - (endEither ^ endCommon);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = endSum % 128;
        int endParity = endSum % 2;
        return pointer;
    }

    /**
     * Reallocates the input blocks to POINTER_SIZE bytes, then overwrites the slot with the given
     * pointer. invoke() therefore passes that address as the input location, while m_input keeps
     * its own POINTER_SIZE bytes. A null pointer stores address 0.
     */
    public void setInputPointerValue(Pointer pointer) {
        int counter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int sum = ((counter | 0x18) << 1) - (counter ^ 0x18);
        int decremented = (sum & ~0) + (sum | 0xffffffff);
        DWCommonSdkUtils = decremented % 128;
        ReactiveMemory memory;
        long offset;
        if ((decremented % 2 == 0 ? 81 : 38) != 38) {
            setInputByteBufferSize(Native.POINTER_SIZE);
            memory = this.p_input;
            offset = 1L;
        } else {
            setInputByteBufferSize(Native.POINTER_SIZE);
            memory = this.p_input;
            offset = 0L;
        }
        // Offset 0 replaces the whole stored address. Any other offset would leave part of the
        // data-start address in place.
        memory.setPointer(offset, pointer);
        int endCounter = DWCommonSdkUtils;
        int endXor = endCounter ^ 0x49;
        int endDoubled = (endCounter & 0x49 | endXor) << 1;
        int endNegated = -endXor;
        int endSum = ((endDoubled | endNegated) << 1) - (endDoubled ^ endNegated);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = endSum % 128;
        int endParity = endSum % 2;
    }

    /**
     * Frees the length block and its masked slot, clearing each field in finally, so a repeat call
     * frees nothing. invoke() then reports missing parameters until setInput_lenIntValue runs
     * again.
     */
    protected void dispose_input_len() {
        int counter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int common = counter & 0x69;
        int either = -(-(counter ^ 0x69 | common));
        int sum = (common & either) + (either | common);
        int state = sum % 128;
        DWCommonSdkUtils = state;
        int parity = sum % 2;
        ReactiveMemory lengthMemory = this.m_input_len;
        if ((lengthMemory != null ? 0 : 1) == 0) {
            int disposeSum = (state & 0x57) + (state | 0x57);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = disposeSum % 128;
            int marker = disposeSum % 2 != 0 ? 83 : 90;
            disposal: {
                try {
                    if (marker != 83) {
                        lengthMemory.dispose();
                        break disposal;
                    }
                    lengthMemory.dispose();
                } finally {
                    this.m_input_len = null;
                }
                ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
                throw null;
            }
            int afterCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int afterSum = (afterCounter & 0x11) - ~(afterCounter | 0x11) - 1;
            DWCommonSdkUtils = afterSum % 128;
            int afterParity = afterSum % 2;
        }
        ReactiveMemory bufferMemory = this.b_input_len;
        if ((bufferMemory != null ? 4 : 75) == 4) {
            int bufferCounter = DWCommonSdkUtils;
            int bufferSum = ((bufferCounter ^ 0x1f | bufferCounter & 0x1f) << 1)
                    - ~-(~bufferCounter & 0x1f | bufferCounter & ~0x1f) - 1;
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = bufferSum % 128;
            int bufferParity = bufferSum % 2;
            try {
                bufferMemory.dispose();
            } finally {
                this.b_input_len = null;
            }
            int releasedCounter = DWCommonSdkUtils;
            int releasedCommon = releasedCounter & 0x43;
            int releasedDoubled = (releasedCounter ^ 0x43 | releasedCommon) << 1;
            int releasedNegated = -((releasedCounter | 0x43) & ~releasedCommon);
            int releasedSum = (releasedDoubled ^ releasedNegated) + ((releasedNegated & releasedDoubled) << 1);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = releasedSum % 128;
            int releasedParity = releasedSum % 2;
        }
        int endCounter = DWCommonSdkUtils;
        int endSum = (endCounter & 0x63) + (endCounter | 0x63);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = endSum % 128;
        int endParity = endSum % 2;
    }

    /**
     * Builds the masked slot for an int parameter differently from the buffer ones. The address is
     * split into bytes, each byte is XORed with the low byte of a running key that changes after
     * every byte, and the bytes are joined back into one long at offset 0. The next key depends on
     * the original byte just handled, so changing any step changes every later byte.
     */
    private ReactiveMemory encrypt_ddl_aes_cbc_encrypt_input_len_Address(long value) {
        ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        // With an 8-byte native long, every loop below runs for indexes 0..7.
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int counter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int doubled = (counter | 0x41) << 1;
        int negated = -(~counter & 0x41 | counter & ~0x41);
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        DWCommonSdkUtils = sum % 128;
        int parity = sum % 2;
        int index = 0;
        // Split the value into little-endian bytes
        while ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 7 : 45) != 45) {
            int loopCounter = DWCommonSdkUtils;
            int loopCommon = loopCounter & 0x69;
            int loopEither = loopCounter ^ 0x69 | loopCommon;
            int loopSum = (loopCommon ^ loopEither) + ((loopEither & loopCommon) << 1);
            int loopState = loopSum % 128;
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = loopState;
            int loopParity = loopSum % 2;
            int shift = index * 8;
            // Extracts byte number index as (value & (255 << 8·index)) >> 8·index cast to byte.
            // Index 1 of 0x1234 gives 0x12.
            bytes[index] = (byte) (int) ((255L << shift & value) >> shift);
            int toggled = index ^ 1;
            int carry = -(-((index & 1) << 1));
            // toggled + carry is index + 1, so the loop walks 0..7 once each.
            index = ((carry & toggled) << 1) + (toggled ^ carry);
            int nextSum = (loopState ^ 0x3f) + ((loopState & 0x3f) << 1);
            DWCommonSdkUtils = nextSum % 128;
            int nextParity = nextSum % 2;
        }
        int afterCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int afterCommon = afterCounter & 0x3d;
        int afterSum = ((afterCounter | 0x3d) & ~afterCommon) + (afterCommon << 1);
        DWCommonSdkUtils = afterSum % 128;
        int afterParity = afterSum % 2;
        int mask = 826390125;
        int position = 0;
        // Mask each byte with a rolling key
        while ((position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) == 1) {
            int maskCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int maskCommon = maskCounter & 0x65;
            int maskEither = -(-(maskCounter ^ 0x65 | maskCommon));
            int maskSum = ((maskCommon | maskEither) << 1) - (maskEither ^ maskCommon);
            DWCommonSdkUtils = maskSum % 128;
            int maskParity = maskSum % 2;
            byte original = bytes[position];
            int unsigned = original & 0xff;
            int zero = unsigned & 0;
            int inverted = (~unsigned & ~0 | zero) & ~0;
            byte maskByte = (byte) (mask & 0xff);
            // (~b & m) | (~m & b) is b XOR m, so each byte flips exactly where the key's low byte
            // has ones.
            bytes[position] = (byte) (~original & maskByte | ~maskByte & original);
            int rotatedLeft = mask << position % (Native.getNativeSize(int.class) * 8);
            int intBits = Native.getNativeSize(int.class) * 8;
            int notBits = ~intBits;
            int doubledBits = (intBits & ~0) << 1;
            // The shift works out to 31 - position % 32. The key is rebuilt from mask << p and
            // mask >>> (31 - p) joined with OR, then multiplied by ~unsigned, the complement of
            // the unmasked byte.
            int rotatedRight = mask >>> ((notBits | doubledBits) << 1) - (doubledBits ^ notBits)
                    - ~-~-(position % (Native.getNativeSize(int.class) * 8)) - 1 - 1;
            int rotatedXor = ~rotatedRight & rotatedLeft | ~rotatedLeft & rotatedRight;
            int rotatedAnd = rotatedRight & rotatedLeft;
            mask = (rotatedAnd & rotatedXor | rotatedXor ^ rotatedAnd) * (inverted & zero | zero ^ inverted);
            int stepA = ((position | 0xffffffcb) << 1) - (position ^ 0xffffffcb);
            int stepB = (stepA & ~0) + (stepA | 0xffffffff);
            int stepXor = stepB ^ 0x37;
            int stepCarry = (stepB & 0x37) << 1;
            // stepA is position - 53, stepB is position - 54, and adding 0x37 (55) gives position
            // + 1.
            position = ((stepCarry & stepXor) << 1) + (stepXor ^ stepCarry);
            int endCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int endCommon = endCounter & 0x63;
            int endEither = -(-(endCounter | 0x63));
            int endSum = (endCommon ^ endEither) + ((endEither & endCommon) << 1);
            DWCommonSdkUtils = endSum % 128;
            int endParity = endSum % 2;
        }
        int joinCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int joinXor = joinCounter ^ 0x73;
        int joinCarry = (joinCounter & 0x73) << 1;
        int joinSum = (joinXor & joinCarry) + (joinCarry | joinXor);
        DWCommonSdkUtils = joinSum % 128;
        int joinParity = joinSum % 2;
        long result = 0L;
        int cursor = 0;
        // Join the masked bytes back into a long
        while ((cursor < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 48 : 18) != 18) {
            int cursorCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int cursorCommon = cursorCounter & 0x79;
            int cursorEither = cursorCounter ^ 0x79 | cursorCommon;
            int cursorSum = ((cursorCommon | cursorEither) << 1) - (cursorEither ^ cursorCommon);
            int cursorState = cursorSum % 128;
            DWCommonSdkUtils = cursorState;
            if ((cursorSum % 2 == 0 ? 1 : 0) != 0) {
                long part = bytes[cursor] & 0x7b7f;
                int offset = (cursor ^ 0xffffffc4) + ((cursor & ~0x3b) << 1);
                result -= part << (offset & ~0) + (offset | 0xffffffff);
                int low = cursor & ~0x20;
                int high = cursor | 0xffffffdf;
                int merged = (low & high) + (high | low);
                int mergedCommon = merged & 0x31;
                int mergedEither = merged ^ 0x31 | mergedCommon;
                cursor = (mergedCommon ^ mergedEither) + ((mergedCommon & mergedEither) << 1);
            } else {
                // Puts byte cursor back at bits 8·cursor..8·cursor+7. The & 0xff keeps a negative
                // byte from spreading sign bits into higher positions.
                result |= (long) (bytes[cursor] & 0xff) << cursor * 8;
                int lowBit = cursor & 1;
                // lowBit + (cursor ^ 1 | lowBit) is cursor + 1, for odd and even cursor alike.
                cursor = lowBit + (cursor ^ 1 | lowBit);
            }
            int tailCommon = cursorState & 0x4b;
            int tailXor = (cursorState | 0x4b) & ~tailCommon;
            int tailCarry = -(-(tailCommon << 1));
            int tailSum = (tailXor ^ tailCarry) + ((tailXor & tailCarry) << 1);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = tailSum % 128;
            int tailParity = tailSum % 2;
        }
        // The slot stores the joined masked long, not the original address.
        memory.setLong(0L, result);
        int finalCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int finalSum = (finalCounter ^ 0x6d) + ((finalCounter & 0x6d) << 1);
        DWCommonSdkUtils = finalSum % 128;
        int finalParity = finalSum % 2;
        return memory;
    }

    /**
     * @param input_len length written to native memory
     */
    public void setInput_lenIntValue(int input_len) {
        // mixed is assertBluetoothEnabled + 0x2b. An even value ends the call before any block is
        // touched, so the old length stays in place.
        int seed = assertBluetoothEnabled;
        int mixed = seed + 0x2b;
        DWCommonSdkUtils = mixed % 128;
        if ((mixed % 2) == 0) {
            throw null;
        }
        // A previous length buffer is released before a new one is allocated, so repeated calls
        // do not pile up native blocks. The field is cleared in finally even if dispose throws.
        ReactiveMemory previous = this.m_input_len;
        if (previous != null) {
            try {
                previous.dispose();
            } finally {
                this.m_input_len = null;
            }
            assertBluetoothEnabled = (DWCommonSdkUtils + 0x1f) % 128;
        }
        // One native int plus input_len_garbage bytes; the value sits at input_len_offset.
        this.m_input_len = new ReactiveMemory(Native.getNativeSize(Integer.TYPE) * 1 + input_len_garbage);
        this.m_input_len.setInt(input_len_offset, input_len);
        // The address buffer refers to the old m_input_len block, so it is dropped as well.
        ReactiveMemory previousBuffer = this.b_input_len;
        if (previousBuffer != null) {
            try {
                previousBuffer.dispose();
            } finally {
                this.b_input_len = null;
            }
            assertBluetoothEnabled = (DWCommonSdkUtils + 0x45) % 128;
        }
        // b_input_len holds the masked native address of the length value itself, so it is
        // rebuilt after every reallocation of m_input_len.
        this.b_input_len = encrypt_ddl_aes_cbc_encrypt_input_len_Address(Pointer.nativeValue(this.m_input_len)
                + input_len_offset);
        int tail = DWCommonSdkUtils + 0x33;
        assertBluetoothEnabled = tail % 128;
        if ((tail % 2) != 0) {
            throw null;
        }
    }

    /**
     * Frees the key bytes, the pointer slot and the masked-address slot, in that order. Each field
     * is nulled in a finally block, so calling this a second time skips all three blocks.
     */
    protected void dispose_key() {
        int seed = assertBluetoothEnabled;
        int mixed = seed + 0x29;
        DWCommonSdkUtils = mixed % 128;
        if ((mixed % 2) == 0) {
            throw null;
        }
        ReactiveMemory keyMemory = this.m_key;
        if (keyMemory != null) {
            try {
                keyMemory.dispose();
            } finally {
                this.m_key = null;
            }
            assertBluetoothEnabled = (DWCommonSdkUtils + 0x11) % 128;
        }
        ReactiveMemory pointerMemory = this.p_key;
        if (pointerMemory != null) {
            try {
                pointerMemory.dispose();
            } finally {
                this.p_key = null;
            }
            assertBluetoothEnabled = (DWCommonSdkUtils + 0x3f) % 128;
        }
        ReactiveMemory addressMemory = this.b_key;
        if (addressMemory != null) {
            try {
                addressMemory.dispose();
            } finally {
                this.b_key = null;
            }
            assertBluetoothEnabled = (DWCommonSdkUtils + 5) % 128;
        }
        int tail = DWCommonSdkUtils + 0x1d;
        assertBluetoothEnabled = tail % 128;
        if ((tail % 2) != 0) {
            throw null;
        }
    }

    // Builds a native slot holding the masked address
    private ReactiveMemory encrypt_ddl_aes_cbc_encrypt_key_Address(long address) {
        ReactiveMemory addressMemory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        addressMemory.setLong(0L, address ^ 0x2a6c5b17L);
        int mixed = assertBluetoothEnabled + 0x4d;
        DWCommonSdkUtils = mixed % 128;
        if ((mixed % 2) == 0) {
            throw null;
        }
        return addressMemory;
    }

    /**
     * Reallocates all three key buffers for bufSize bytes. Any existing buffers are disposed
     * first, so earlier contents and any redirected pointer are lost.
     */
    public void setKeyByteBufferSize(int bufSize) {
        int seed = assertBluetoothEnabled;
        int mixed = seed + 0x23;
        DWCommonSdkUtils = mixed % 128;
        this.s_key = bufSize;
        ReactiveMemory keyMemory = this.m_key;
        if (keyMemory != null) {
            try {
                keyMemory.dispose();
            } finally {
                this.m_key = null;
            }
            assertBluetoothEnabled = (DWCommonSdkUtils + 9) % 128;
        }
        // The key bytes start at key_offset, and key_garbage extra bytes are allocated, so the
        // block is larger than bufSize.
        this.m_key = new ReactiveMemory(Native.getNativeSize(byte.class) * bufSize + key_garbage);
        ReactiveMemory pointerMemory = this.p_key;
        if (pointerMemory != null) {
            try {
                pointerMemory.dispose();
            } finally {
                this.p_key = null;
            }
            assertBluetoothEnabled = (DWCommonSdkUtils + 0x5b) % 128;
        }
        // The pointer slot holds the address of the data start, not the block start.
        this.p_key = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        this.p_key.setPointer(0L, new Pointer(Pointer.nativeValue(this.m_key) + key_offset));
        ReactiveMemory addressMemory = this.b_key;
        if (addressMemory != null) {
            try {
                addressMemory.dispose();
            } finally {
                this.b_key = null;
            }
            assertBluetoothEnabled = (DWCommonSdkUtils + 0x27) % 128;
        }
        // The published slot holds the pointer slot's address in masked form.
        this.b_key = encrypt_ddl_aes_cbc_encrypt_key_Address(Pointer.nativeValue(this.p_key));
        int tail = DWCommonSdkUtils + 0x35;
        assertBluetoothEnabled = tail % 128;
        if ((tail % 2) != 0) {
            throw null;
        }
    }

    /**
     * Fills the whole caller array from the key data. Its length, not s_key, sets how many bytes
     * are read.
     */
    public void getKeyByteArray(byte[] buffer) throws IOException {
        int mixed = assertBluetoothEnabled + 0x39;
        DWCommonSdkUtils = mixed % 128;
        if (this.m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        this.m_key.read(key_offset, buffer, 0, buffer.length);
        int tail = DWCommonSdkUtils + 0x61;
        assertBluetoothEnabled = tail % 128;
        if ((tail % 2) != 0) {
            throw null;
        }
    }

    /**
     * Always reallocates to buffer.length before copying, so the key length equals buffer.length
     * afterwards.
     */
    public void setKeyByteArray(byte[] buffer) throws IOException {
        int mixed = assertBluetoothEnabled + 0x15;
        DWCommonSdkUtils = mixed % 128;
        setKeyByteBufferSize(buffer.length);
        this.m_key.write(key_offset, buffer, 0, buffer.length);
        int tail = DWCommonSdkUtils + 0x4b;
        assertBluetoothEnabled = tail % 128;
        if ((tail % 2) != 0) {
            throw null;
        }
    }

    /**
     * The parameter s_key shadows the field of the same name. The field is set to the encoded
     * length plus one inside setKeyByteBufferSize, and the encoding uses the platform default
     * charset.
     */
    public void setKeyString(String s_key) throws IOException {
        int seed = assertBluetoothEnabled;
        int xorPart = seed & ~0x13 | ~seed & 0x13;
        int carry = (seed & 0x13) << 1;
        int mixed = (xorPart ^ carry) + ((carry & xorPart) << 1);
        DWCommonSdkUtils = mixed % 128;
        int parity = mixed % 2;
        setKeyString(s_key, Charset.defaultCharset());
        int seedAfter = assertBluetoothEnabled;
        int andAfter = seedAfter & 0x7b;
        int xorAfter = (seedAfter | 0x7b) & ~andAfter;
        int carryAfter = -(-(andAfter << 1));
        int mixedAfter = (xorAfter ^ carryAfter) + ((xorAfter & carryAfter) << 1);
        DWCommonSdkUtils = mixedAfter % 128;
        int parityAfter = mixedAfter % 2;
    }

    /**
     * Encodes s_key, sizes the key buffer to the byte count plus one, copies the bytes to
     * key_offset and writes a zero right after them. For "abc" in a one-byte charset the block is
     * 4 + 133 = 137 bytes, with the text at 98..100 and the zero at 101.
     */
    protected void setKeyString(String s_key, Charset charSet) throws IOException {
        int counter = DWCommonSdkUtils;
        int mixed = (counter & 0x6f) + (counter | 0x6f);
        assertBluetoothEnabled = mixed % 128;
        int parity = mixed % 2;
        byte[] bytes = s_key.getBytes(charSet);
        int length = bytes.length;
        // lengthDoubled + lengthNegated = 2(length | 1) - (length ^ 1), which is length + 1 for
        // odd and even lengths alike.
        int lengthDoubled = (length ^ 1 | length & 1) << 1;
        int lengthNegated = -(~length & 1 | length & ~1);
        // Room for the string and its terminating zero byte
        setKeyByteBufferSize(((lengthDoubled | lengthNegated) << 1) - (lengthNegated ^ lengthDoubled));
        ReactiveMemory keyMemory = this.m_key;
        int offset = key_offset;
        keyMemory.write((offset & 0) + (offset | 0), bytes, 0, bytes.length);
        ReactiveMemory terminatedMemory = this.m_key;
        // - ~key_offset adds key_offset + 1, and the next line's (end & ~0) + (end | -1) subtracts
        // 1 again, so the zero lands at bytes.length + key_offset.
        int end = bytes.length - ~key_offset;
        terminatedMemory.setByte((end & ~0) + (end | 0xffffffff), (byte) 0);
        int seed = assertBluetoothEnabled;
        int andPart = seed & 7;
        int doubled = (seed ^ 7 | andPart) << 1;
        int negated = -((seed | 7) & ~andPart);
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        DWCommonSdkUtils = sum % 128;
        int sumParity = sum % 2;
    }

    /**
     * Returns the address held in the key pointer slot, allocating a POINTER_SIZE key buffer first
     * if none exists. It is the data start unless setKeyByteBufferPointer-style redirection
     * through setKeyObjectValue or setKeyPointerValue replaced it.
     */
    public Object getKeyObjectValue() {
        int seed = assertBluetoothEnabled;
        int mixed = (seed & 0x35) + (seed | 0x35);
        int state = mixed % 128;
        DWCommonSdkUtils = state;
        int parity = mixed % 2;
        if ((m_key == null ? 1 : 0) == 1) {
            int andPart = state & 0x73;
            int orPart = -(-(state ^ 0x73 | andPart));
            int sum = ((andPart | orPart) << 1) - (orPart ^ andPart);
            assertBluetoothEnabled = sum % 128;
            int sumParity = sum % 2;
            setKeyByteBufferSize(Native.POINTER_SIZE);
            int seedAfter = assertBluetoothEnabled;
            int andAfter = seedAfter & 0x3b;
            int orAfter = -(-(seedAfter ^ 0x3b | andAfter));
            int sumAfter = ((andAfter | orAfter) << 1) - (orAfter ^ andAfter);
            DWCommonSdkUtils = sumAfter % 128;
            int parityAfter = sumAfter % 2;
        }
        Pointer pointer = p_key.getPointer(0L);
        int seedEnd = assertBluetoothEnabled;
        int andEnd = seedEnd & 0x63;
        int orEnd = seedEnd ^ 0x63 | andEnd;
        int sumEnd = (andEnd ^ orEnd) + ((orEnd & andEnd) << 1);
        DWCommonSdkUtils = sumEnd % 128;
        if ((sumEnd % 2 == 0 ? 88 : 65) != 65) {
            throw null;
        }
        return pointer;
    }

    /**
     * Reallocates the key blocks to POINTER_SIZE bytes, then copies the first POINTER_SIZE bytes
     * of o_key over the slot's address. o_key must be a byte[] at least that long.
     */
    public void setKeyObjectValue(Object o_key) {
        int counter = DWCommonSdkUtils;
        int xorPart = counter ^ 0x27;
        int mixed = ((counter & 0x27 | xorPart) << 1) - ~-xorPart - 1;
        assertBluetoothEnabled = mixed % 128;
        int parity = mixed % 2;
        setKeyByteBufferSize(Native.POINTER_SIZE);
        // Writes into the pointer slot, not the data block, so the native call sees these bytes as
        // the key's address.
        p_key.write(0L, (byte[]) o_key, 0, Native.POINTER_SIZE);
        int counterAfter = DWCommonSdkUtils;
        int sum = (counterAfter ^ 0x6b) + ((counterAfter & 0x6b) << 1);
        assertBluetoothEnabled = sum % 128;
        if ((sum % 2 == 0 ? 0 : 1) != 0) {
            int trap = 78 / 0;
        }
    }

    /**
     * Gives the same value as getKeyObjectValue typed as Pointer, and it too allocates a
     * POINTER_SIZE key buffer when m_key is null.
     */
    public Pointer getKeyPointerValue() {
        int counter = DWCommonSdkUtils;
        int andPart = counter & 0x6d;
        int mixed = andPart - ~(counter ^ 0x6d | andPart) - 1;
        assertBluetoothEnabled = mixed % 128;
        int parity = mixed % 2;
        if ((m_key == null ? 43 : 21) != 21) {
            int andInner = counter & 0x23;
            int xorInner = (counter | 0x23) & ~andInner;
            int carryInner = andInner << 1;
            int sumInner = (xorInner ^ carryInner) + ((xorInner & carryInner) << 1);
            assertBluetoothEnabled = sumInner % 128;
            if ((sumInner % 2 != 0 ? 86 : 79) == 86) {
                setKeyByteBufferSize(Native.POINTER_SIZE);
                throw null;
            }
            setKeyByteBufferSize(Native.POINTER_SIZE);
            int seed = assertBluetoothEnabled;
            int sumAfter = ((seed | 0x29) << 1) - (seed ^ 0x29);
            DWCommonSdkUtils = sumAfter % 128;
            int parityAfter = sumAfter % 2;
        }
        Pointer pointer = p_key.getPointer(0L);
        int seedEnd = assertBluetoothEnabled;
        int sumEnd = (seedEnd ^ 0x29) + ((seedEnd & 0x29) << 1);
        DWCommonSdkUtils = sumEnd % 128;
        int parityEnd = sumEnd % 2;
        return pointer;
    }

    /**
     * Reallocates the key blocks to POINTER_SIZE bytes and then stores the given pointer in the
     * slot, so invoke() passes that address as the key location. Earlier key bytes are dropped,
     * and null stores 0.
     */
    public void setKeyPointerValue(Pointer pointer) {
        int seed = assertBluetoothEnabled;
        int mixed = ((seed | 7) << 1) - ~-(~seed & 7 | seed & ~7) - 1;
        DWCommonSdkUtils = mixed % 128;
        ReactiveMemory target;
        long offset;
        if ((mixed % 2 == 0 ? 0 : 1) != 1) {
            setKeyByteBufferSize(Native.POINTER_SIZE);
            target = this.p_key;
            offset = 1L;
        } else {
            setKeyByteBufferSize(Native.POINTER_SIZE);
            target = this.p_key;
            offset = 0L;
        }
        target.setPointer(offset, pointer);
        int raised = assertBluetoothEnabled + 90;
        int step = (raised & ~0) + (raised | 0xffffffff);
        DWCommonSdkUtils = step % 128;
        int parity = step % 2;
    }

    /**
     * Frees the key length block and its masked slot, clearing each field in finally. invoke()
     * then needs setKey_lenIntValue before it will make the call.
     */
    protected void dispose_key_len() {
        int raised = DWCommonSdkUtils + 48;
        int mixed = ((raised | 0xffffffff) << 1) - ~raised;
        int state = mixed % 128;
        assertBluetoothEnabled = state;
        int parity = mixed % 2;
        ReactiveMemory lenMemory = this.m_key_len;
        if ((lenMemory != null ? 77 : 48) != 48) {
            int xorLen = state ^ 0x31;
            int carryLen = (state & 0x31) << 1;
            int sumLen = (xorLen ^ carryLen) + ((carryLen & xorLen) << 1);
            DWCommonSdkUtils = sumLen % 128;
            int branchLen = sumLen % 2 == 0 ? 36 : 34;
            lenReleased: {
                try {
                    if (branchLen != 36) {
                        lenMemory.dispose();
                        break lenReleased;
                    }
                    lenMemory.dispose();
                } finally {
                    this.m_key_len = null;
                }
                throw null;
            }
        }
        ReactiveMemory addressMemory = this.b_key_len;
        if ((addressMemory != null ? 69 : 43) == 69) {
            int counter = DWCommonSdkUtils;
            int xorAddress = counter ^ 0x21;
            int carryAddress = -(-((counter & 0x21) << 1));
            int sumAddress = ((xorAddress | carryAddress) << 1) - (carryAddress ^ xorAddress);
            assertBluetoothEnabled = sumAddress % 128;
            int branchAddress = sumAddress % 2 != 0 ? 10 : 49;
            addressReleased: {
                try {
                    if (branchAddress == 49) {
                        addressMemory.dispose();
                        break addressReleased;
                    }
                    addressMemory.dispose();
                } finally {
                    this.b_key_len = null;
                }
                throw null;
            }
            int counterAfter = DWCommonSdkUtils;
            int sumAfter = ((counterAfter | 0x2e) << 1) - (counterAfter ^ 0x2e);
            int stepAfter = ((sumAfter | 0xffffffff) << 1) - ~sumAfter;
            assertBluetoothEnabled = stepAfter % 128;
            int parityAfter = stepAfter % 2;
        }
        int tail = assertBluetoothEnabled + 46 - 1;
        DWCommonSdkUtils = tail % 128;
        int tailParity = tail % 2;
    }

    // Masks the bytes of the given address and packs them into a native long buffer.
    private ReactiveMemory encrypt_ddl_aes_cbc_encrypt_key_len_Address(long v) {
        // Uses the same split, rolling-key XOR and join steps as the input length slot, with its
        // own starting key and the assertBluetoothEnabled/DWCommonSdkUtils counters.
        int one = 1;
        ReactiveMemory mem = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
        final byte[] vBytes = new byte[Native.getNativeSize(Long.TYPE)
                / Native.getNativeSize(Byte.TYPE)];
        int seed = assertBluetoothEnabled;
        int xorPart = seed ^ 0x13;
        int carry = -(-((seed & 0x13) << 1));
        int mixed = (xorPart & carry) + (carry | xorPart);
        DWCommonSdkUtils = mixed % 128;
        int parity = mixed % 2;
        int index = 0;
        while ((index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 4 : 54) == 4) {
            int splitCounter = DWCommonSdkUtils;
            int splitSum = (splitCounter ^ 0x1e) + ((splitCounter & 0x1e) << 1);
            int splitStep = (splitSum & ~0) + (splitSum | 0xffffffff);
            assertBluetoothEnabled = splitStep % 128;
            if ((splitStep % 2 != 0 ? 1 : 0) != 1) {
                int shift = index * 8;
                // Takes byte index of v in little-endian order, the same extraction as the input
                // length slot.
                vBytes[index] = (byte) (int) ((255L << shift & v) >> shift);
                int lowBits = index & ~0x2b;
                int partial = lowBits - ~-(-(index ^ 0xffffffd4 | lowBits)) - 1;
                // partial is index - 44, and the next expression adds 45, so index advances by
                // exactly one.
                index = ((partial ^ 0x2d | partial & 0x2d) << 1) - ~-(~partial & 0x2d | partial & ~0x2d) - 1;
                continue;
            }
            vBytes[index] = (byte) (int) ((255L << (index >>> 62)) * v << (index << 5));
            int indexXor = index ^ 0x72;
            index = ((index & 0x72 | indexXor) << 1) - indexXor;
        }
        int maskCounter = DWCommonSdkUtils;
        int maskSum = (maskCounter & 0x31) + (maskCounter | 0x31);
        assertBluetoothEnabled = maskSum % 128;
        int maskParity = maskSum % 2;
        int mask = 490083462;
        int pos = 0;
        while ((pos < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 49 : 85) != 85) {
            int loopCounter = DWCommonSdkUtils;
            int loopXor = loopCounter ^ 0x45;
            int loopCarry = -(-((loopCounter & 0x45) << 1));
            int loopSum = ((loopXor | loopCarry) << 1) - (loopCarry ^ loopXor);
            assertBluetoothEnabled = loopSum % 128;
            int loopParity = loopSum % 2;
            byte current = vBytes[pos];
            int unsignedCurrent = current & 0xff;
            byte maskByte = (byte) (mask & 0xff);
            int currentOnly = ~(maskByte & ~0) & (maskByte | 0xffffffff) & current;
            int maskOnly = (current | 0xffffffff) & ~(current & ~0) & maskByte;
            // currentOnly is current & ~mask and maskOnly is ~current & mask, so their combination
            // is current XOR maskByte.
            vBytes[pos] = (byte) (maskOnly & currentOnly | currentOnly ^ maskOnly);
            int rotatedLeft = mask << pos % (Native.getNativeSize(Integer.TYPE) * 8);
            int bitWidth = Native.getNativeSize(Integer.TYPE) * 8;
            int widthAnd = bitWidth & ~0;
            int widthOr = -(-(~bitWidth | widthAnd));
            int width = ((widthAnd | widthOr) << 1) - (widthOr ^ widthAnd);
            int negShift = -(pos % (Native.getNativeSize(Integer.TYPE) * 8));
            // The shift reduces to 31 - pos % 32, and the new mask is (rotatedLeft | rotatedRight)
            // times the complement of the unmasked byte.
            int rotatedRight = mask >>> (width & negShift) - ~-(-(negShift | width)) - 1;
            mask = (rotatedRight & rotatedLeft | rotatedLeft ^ rotatedRight)
                    * ((unsignedCurrent | 0xffffffff) & ~(unsignedCurrent & ~0));
            int posAnd = pos & 0x1d;
            int posSum = posAnd - ~-(-(pos ^ 0x1d | posAnd)) - 1;
            int posLow = posSum & ~0x1b;
            int posXor = (posSum | 0xffffffe4) & ~posLow;
            int posCarry = -(-(posLow << 1));
            // posSum is pos + 29, and adding posXor and posCarry subtracts 28, so pos moves to pos
            // + 1.
            pos = (posCarry | posXor) + (posXor & posCarry);
            int tailCounter = DWCommonSdkUtils;
            int tailAnd = tailCounter & 0x7b;
            int tailXor = (tailCounter | 0x7b) & ~tailAnd;
            int tailCarry = -(-(tailAnd << 1));
            int tailSum = ((tailXor | tailCarry) << 1) - (tailXor ^ tailCarry);
            assertBluetoothEnabled = tailSum % 128;
            int tailParity = tailSum % 2;
        }
        int packCounter = DWCommonSdkUtils + 115;
        assertBluetoothEnabled = packCounter % 128;
        int packParity = packCounter % 2;
        long packed = 0L;
        int slot = 0;
        while ((slot < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 1 : 0) != 0) {
            int raw = DWCommonSdkUtils + 83 - 1;
            int adjusted = (raw & ~0) + (raw | 0xffffffff);
            int state = adjusted % 128;
            assertBluetoothEnabled = state;
            if ((adjusted % 2 != 0 ? 75 : 6) != 6) {
                byte slotByte = vBytes[slot];
                int flipped = ~slotByte & 0x6214 | slotByte & ~0x6214;
                int common = slotByte & 0x6214;
                packed *= (long) (common & flipped | flipped ^ common) << slot / 2;
                int slotXor = slot ^ 0x35;
                int slotDoubled = (slot & 0x35 | slotXor) << 1;
                int slotNegated = -slotXor;
                slot = ((slotDoubled | slotNegated) << 1) - (slotDoubled ^ slotNegated);
            } else {
                // Rebuilds the long byte by byte at bits 8·slot upward, masking with 0xff to drop
                // sign bits.
                packed |= (long) (vBytes[slot] & 0xff) << slot * 8;
                int slotSum = (slot & 0x59) + (slot | 0x59);
                // slotSum is slot + 89, and adding 0xffffffa8 (-88) leaves slot + 1.
                slot = ((slotSum | 0xffffffa8) << 1) - (slotSum ^ 0xffffffa8);
            }
            int stateAnd = state & 0x71;
            int stateOr = state ^ 0x71 | stateAnd;
            int stateSum = (stateAnd & stateOr) + (stateOr | stateAnd);
            DWCommonSdkUtils = stateSum % 128;
            int stateParity = stateSum % 2;
        }
        mem.setLong(0L, packed);
        int exitCounter = DWCommonSdkUtils;
        int exitAnd = exitCounter & 0x4d;
        int exitSum = exitAnd + (exitCounter ^ 0x4d | exitAnd);
        assertBluetoothEnabled = exitSum % 128;
        if ((exitSum % 2 != 0 ? 0 : one) == 0) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
        return mem;
    }

    /**
     * @param key_len length written to native memory
     */
    public void setKey_lenIntValue(int key_len) {
        // Replaces the key length block with a fresh 4 + 105 = 109-byte one holding key_len at
        // 92..95, then rebuilds the masked slot from that int's address. The value is stored as
        // given and is not compared with the key buffer size.
        int seed = assertBluetoothEnabled;
        int xorPart = seed & ~0xd | ~seed & 0xd;
        int carry = (seed & 0xd) << 1;
        int mixed = (xorPart & carry) + (carry | xorPart);
        DWCommonSdkUtils = mixed % 128;
        int parity = mixed % 2;
        int zero = 0;
        releaseOld: {
            if ((parity == 0 ? 1 : 0) != 1) {
                if ((this.m_key_len != null ? 81 : 29) == 29) {
                    break releaseOld;
                }
            } else {
                ReactiveMemory previous = this.m_key_len;
                int trap = 65 / 0;
                if ((previous != null ? 58 : 74) == 74) {
                    break releaseOld;
                }
            }
            try {
                this.m_key_len.dispose();
            } finally {
                this.m_key_len = null;
            }
            int seedAfter = assertBluetoothEnabled;
            int andAfter = seedAfter & 0x6d;
            int sumAfter = andAfter + (seedAfter ^ 0x6d | andAfter);
            DWCommonSdkUtils = sumAfter % 128;
            int parityAfter = sumAfter % 2;
        }
        int size;
        int garbage;
        // (size & garbage) + (size | garbage) is size + garbage, 4 + 105.
        ReactiveMemory memory = this.m_key_len = new ReactiveMemory(((size = Native.getNativeSize(Integer.TYPE) * 1)
                & (garbage = key_len_garbage)) + (size | garbage));
        int offset = key_len_offset;
        // (offset & 0) - ~(offset | 0) - 1 is offset + 1 - 1, which is key_len_offset (92).
        memory.setInt((offset & 0) - ~(offset | 0) - 1, key_len);
        ReactiveMemory previousBuffer = this.b_key_len;
        if ((previousBuffer != null ? 0 : 1) == 0) {
            int step = assertBluetoothEnabled + 78 - 1;
            DWCommonSdkUtils = step % 128;
            int branch = step % 2 == 0 ? 35 : 79;
            releaseBuffer: {
                try {
                    if (branch == 79) {
                        previousBuffer.dispose();
                        break releaseBuffer;
                    }
                    previousBuffer.dispose();
                } finally {
                    this.b_key_len = null;
                }
                ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
                throw null;
            }
            int seedBuffer = assertBluetoothEnabled;
            int sumBuffer = ((seedBuffer | 0x2f) << 1) - ~-(seedBuffer ^ 0x2f) - 1;
            DWCommonSdkUtils = sumBuffer % 128;
            int parityBuffer = sumBuffer % 2;
        }
        // The masked value is the block address plus 92, the address of the int itself, not of a
        // pointer slot.
        this.b_key_len = encrypt_ddl_aes_cbc_encrypt_key_len_Address(Pointer.nativeValue(this.m_key_len)
                + key_len_offset);
        int tail = DWCommonSdkUtils;
        int tailSum = ((tail ^ 0x33 | tail & 0x33) << 1) - (~tail & 0x33 | tail & ~0x33);
        assertBluetoothEnabled = tailSum % 128;
        if ((tailSum % 2 != 0 ? 1 : zero) == 1) {
            throw null;
        }
    }

    /**
     * @throws IOException if setKey_lenIntValue has not been called
     * @return the key length stored in native memory
     */
    public int getKey_lenIntValue() throws IOException {
        int seed = assertBluetoothEnabled;
        int andPart = seed & 9;
        int orPart = -(-(seed ^ 9 | andPart));
        int mixed = (andPart ^ orPart) + ((orPart & andPart) << 1);
        DWCommonSdkUtils = mixed % 128;
        int parity = mixed % 2;
        ReactiveMemory lenMemory = this.m_key_len;
        if (lenMemory == null) {
            throw new IOException("must call setKey_lenIntValue first");
        }
        int offset = key_len_offset;
        int offsetAnd = offset & 0;
        int offsetOr = -(-(offset ^ 0 | offsetAnd));
        // The offset expression reduces to key_len_offset, so this reads back the int written by
        // setKey_lenIntValue.
        int len = lenMemory.getInt((offsetAnd ^ offsetOr) + ((offsetOr & offsetAnd) << 1));
        int step = assertBluetoothEnabled + 95;
        DWCommonSdkUtils = step % 128;
        if ((step % 2 == 0 ? 53 : 96) != 96) {
            throw null;
        }
        return len;
    }

	/**
	 * Frees the IV data block, pointer slot and masked slot in that order, clearing each field in
	 * finally, so a second call frees nothing.
	 */
	protected void dispose_iv() {
		stateSlot = (stateCode + 99) % 128;

		if (m_iv != null) {
			stateSlot = (stateCode + 69) % 128;

			try {
				m_iv.dispose();
			} finally {
				m_iv = null;
			}
			stateCode = (stateSlot + 79) % 128;
		}
		if (p_iv != null) {
			stateCode = (stateSlot + 33) % 128;

			try {
				p_iv.dispose();
			} finally {
				p_iv = null;
			}
			stateSlot = (stateCode + 95) % 128;
		}
		if (b_iv != null) {
			stateCode = (stateSlot + 73) % 128;

			try {
				b_iv.dispose();
			} finally {
				b_iv = null;
			}
			stateSlot = (stateCode + 91) % 128;
		}
		stateSlot = (stateCode + 31) % 128;
		if ((stateSlot % 2) == 0) {
			((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
			throw null;
		}

		return;
	}

	/**
	 * One native long holding p_iv's address XORed with a fixed constant, the same form as the
	 * input and key slots.
	 */
	private ReactiveMemory encrypt_ddl_aes_cbc_encrypt_iv_Address(long address) {
		ReactiveMemory addressMemory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);

		// The pointer address is stored masked
		addressMemory.setLong(0, (address ^ 0x2ee80276L));
		stateCode = (stateSlot + 49) % 128;
		if ((stateCode % 2) != 0) throw null;
		return addressMemory;
	}

	/**
	 * Rebuilds the IV blocks for ivByteSize bytes: data of ivByteSize + 99 bytes with the IV at
	 * 86, a slot pointing at that data start, and the masked slot. A 16-byte IV fills 86..101 of a
	 * 115-byte block. Old blocks are freed, so earlier IV bytes and any redirected pointer are
	 * lost.
	 */
	public void setIvByteBufferSize(int ivByteSize) {
		stateCode = (stateSlot + 107) % 128;

		this.s_iv = ivByteSize;
		if (m_iv != null) {
			stateCode = (stateSlot + 121) % 128;

			try {
				m_iv.dispose();
			} finally {
				m_iv = null;
			}
			if ((stateCode % 2) != 0) {
				((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
				throw null;
			}
		}
		m_iv = new ReactiveMemory(Native.getNativeSize(byte.class) * ivByteSize + iv_garbage);
		if (p_iv != null) {
			stateCode = (stateSlot + 31) % 128;

			try {
				p_iv.dispose();
			} finally {
				p_iv = null;
			}
			stateSlot = (stateCode + 93) % 128;
		}
		p_iv = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		// Stores the data start, m_iv's address plus iv_offset, not the block start.
		p_iv.setPointer(0, new Pointer(Pointer.nativeValue(m_iv) + iv_offset));
		if (b_iv != null) {
			stateCode = (stateSlot + 77) % 128;

			try {
				b_iv.dispose();
			} finally {
				b_iv = null;
			}
			if ((stateCode % 2) != 0) {
				((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
				throw null;
			}
			stateSlot = (stateCode + 3) % 128;
		}
		// Built last from the new slot's address, so b_iv matches the p_iv that exists now.
		b_iv = encrypt_ddl_aes_cbc_encrypt_iv_Address(Pointer.nativeValue(p_iv));
		stateSlot = (stateCode + 45) % 128;
		if ((stateSlot % 2) == 0) {
			((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
			throw null;
		}

		return;
	}

	/**
	 * Redirects the IV slot to a caller address and requires setIvByteBufferSize first. m_iv keeps
	 * its bytes, and the IV getters still read m_iv.
	 */
	public void setIvByteBufferPointer(long bufferAddress) throws IOException {
		stateCode = (stateSlot + 113) % 128;
		if ((stateCode % 2) != 0) throw null;

		if (m_iv == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		p_iv.setPointer(0, new Pointer(bufferAddress));
		stateCode = (stateSlot + 13) % 128;

		return;
	}

	/**
	 * Reads IV byte index from the data start. Only block bounds are checked, so a 16-byte IV in a
	 * 115-byte block accepts index -86..28.
	 */
	public byte getIvByteAt(int index) throws IOException {
		stateCode = (stateSlot + 95) % 128;
		if ((stateCode % 2) != 0) throw null;

		if (m_iv == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		byte result = m_iv.getByte(index + iv_offset);
		stateSlot = (stateCode + 27) % 128;

		return result;
	}

	/**
	 * Writes one IV byte at index + 86 under the same block-bounds rule, and s_iv is left
	 * unchanged.
	 */
	public void setIvByteAt(int index, byte value) throws IOException {
		stateSlot = (stateCode + 3) % 128;
		if ((stateSlot % 2) == 0) {
			((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
			throw null;
		}

		if (m_iv == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		m_iv.setByte(index + iv_offset, value);
		stateSlot = (stateCode + 45) % 128;

		return;
	}

	/**
	 * Returns s_iv bytes from the data start. After setIvString's terminated path this includes
	 * the trailing zero.
	 */
	public byte[] getIvByteArray() throws IOException {
		stateCode = (stateSlot + 95) % 128;
		if ((stateCode % 2) != 0) {
			((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
			throw null;
		}

		if (m_iv == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		byte[] value = new byte[this.s_iv];
		m_iv.read(iv_offset, value, 0, this.s_iv);
		stateCode = (stateSlot + 117) % 128;

		return value;
	}

	/**
	 * Reads byteNb bytes regardless of s_iv. A negative count fails when the array is created.
	 */
	public byte[] getIvByteArray( int byteNb ) throws IOException {
		stateSlot = (stateCode + 113) % 128;

		if (m_iv == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		byte[] value = new byte[byteNb];
		m_iv.read( iv_offset, value, 0, byteNb );
		stateCode = (stateSlot + 61) % 128;

		return value;
	}

	/**
	 * Fills the whole caller array from the IV data start, and invoke(...) uses it to copy the IV
	 * region back after the call.
	 */
	public void getIvByteArray( byte[] array ) throws IOException {
		stateCode = (stateSlot + 43) % 128;
		if ((stateCode % 2) != 0) {
			((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
			throw null;
		}

		if (m_iv == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		m_iv.read( iv_offset, array, 0, array.length );
		stateSlot = (stateCode + 3) % 128;

		return;
	}

	/**
	 * Resizes the IV blocks to array.length and copies the bytes to iv_offset, adding no
	 * terminator.
	 */
	public void setIvByteArray(byte[] array) throws IOException {
		stateCode = (stateSlot + 75) % 128;

		setIvByteBufferSize(array.length);
		m_iv.write( iv_offset, array, 0, array.length );
		stateCode = (stateSlot + 91) % 128;

		return;
	}

	/**
	 * Decodes in the platform default charset through getIvString(String).
	 */
	public String getIvString() throws IOException {
		stateSlot = (stateCode + 23) % 128;

		String result = getIvString( Charset.defaultCharset().name() );
		stateSlot = (stateCode + 9) % 128;
		if ((stateSlot % 2) == 0) {
			int fault = 74 / 0;
		}

		return result;
	}

	/**
	 * Reads a zero-terminated string from the IV data start in the named encoding using
	 * Memory.getString.
	 */
	public String getIvString(String encoding) throws IOException {
		stateSlot = (stateCode + 49) % 128;
		if ((stateSlot % 2) == 0) throw null;

		if (m_iv == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		String result = m_iv.getString(iv_offset, encoding);
		stateSlot = (stateCode + 29) % 128;

		return result;
	}

	/**
	 * Uses the platform default charset for the two-argument form.
	 */
	public void setIvString(String value) throws IOException {
		stateSlot = (stateCode + 107) % 128;

		setIvString(value, Charset.defaultCharset() );
		stateCode = (stateSlot + 119) % 128;
		if ((stateCode % 2) != 0) {
			int fault = 10 / 0;
		}

		return;
	}

	protected void setIvString(String value, Charset charset) throws IOException {
		byte[] array;

		stateCode = (stateSlot + 45) % 128;

		if ((stateCode % 2) == 0) {
			// With an even stateCode the IV buffer gets length + 1 bytes: "abc" gives a 4 + 99 =
			// 103-byte block with the text at 86..88 and the zero at 89.
			array = value.getBytes(charset);
			// One extra byte for the terminating zero
			setIvByteBufferSize( array.length + 1 );
			m_iv.write(iv_offset,
					array,
					0,
					array.length);
			m_iv.setByte( array.length + iv_offset, ( (byte) 0 ));
		} else {
			array = value.getBytes(charset);
			setIvByteBufferSize(array.length);
			m_iv.write( 1 << iv_offset,
					array,
					0,
					array.length);
			m_iv.setByte( array.length - iv_offset, ( (byte) 0 ));
		}
		return;
	}

    /**
     * Returns the address in the IV pointer slot, first allocating a POINTER_SIZE IV buffer when
     * m_iv is null.
     */
    public Object getIvObjectValue() {
        int counter = guardCounter;
        int one = 1;
        int mixed = (counter & ~0x1d | ~counter & 0x1d) - ~((counter & 0x1d) << 1) - 1;
        guardState = mixed % 128;
        int parity = mixed % 2;
        if ((m_iv == null ? 0 : 1) != 1) {
            int low = counter & 0x77;
            int high = -(-(counter ^ 0x77 | low));
            int sum = (low & high) + (high | low);
            guardState = sum % 128;
            if ((sum % 2 != 0 ? 0 : 1) == 0) {
                setIvByteBufferSize(Native.POINTER_SIZE);
                ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
                throw null;
            }
            setIvByteBufferSize(Native.POINTER_SIZE);
        }
        Pointer pointer = p_iv.getPointer(0L);
        int current = guardCounter;
        int xored = current ^ 0x47;
        int carry = (current & 0x47) << 1;
        int next = ((xored | carry) << 1) - (carry ^ xored);
        guardState = next % 128;
        if ((next % 2 != 0 ? 0 : one) == 0) {
            throw null;
        }
        return pointer;
    }

    /**
     * Reallocates the IV blocks to POINTER_SIZE bytes and copies the first POINTER_SIZE bytes of
     * value, which must be a byte[], over the slot's address.
     */
    public void setIvObjectValue(Object value) {
        int counter = guardCounter;
        int low = counter & 0x17;
        int sum = low + (counter ^ 0x17 | low);
        guardState = sum % 128;
        int parity = sum % 2;
        setIvByteBufferSize(Native.POINTER_SIZE);
        p_iv.write(0L, (byte[]) value, 0, Native.POINTER_SIZE);
        int current = guardCounter;
        int next = (current ^ 0x62) + ((current & 0x62) << 1) + 0 - 1;
        guardState = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Gives the same value as getIvObjectValue typed as Pointer, allocating a POINTER_SIZE IV
     * buffer when none exists.
     */
    public Pointer getIvPointerValue() {
        int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
        int mixed = (state & 0x61) - ~(state | 0x61) - 1;
        int counter = guardCounter = mixed % 128;
        if ((mixed % 2 == 0 ? 0 : 1) != 1) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
        if ((m_iv == null ? 0 : 1) == 0) {
            int bumped = counter + 27;
            Ddl_aes_cbc_encryptSecureChannel.guardState = bumped % 128;
            if ((bumped % 2 != 0 ? 65 : 76) != 76) {
                setIvByteBufferSize(Native.POINTER_SIZE);
                int trap = 99 / 0;
            } else {
                setIvByteBufferSize(Native.POINTER_SIZE);
            }
        }
        Pointer pointer = p_iv.getPointer(0L);
        int current = Ddl_aes_cbc_encryptSecureChannel.guardState;
        int doubled = (current ^ 9 | current & 9) << 1;
        int negated = -(~current & 9 | current & ~9);
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        guardCounter = next % 128;
        if ((next % 2 == 0 ? 27 : 57) != 27) {
            return pointer;
        }
        int trap = 72 / 0;
        return pointer;
    }

    /**
     * Reallocates the IV blocks to POINTER_SIZE bytes before storing the pointer in the slot, so
     * earlier IV bytes are dropped.
     */
    public void setIvPointerValue(Pointer pointer) {
        int bumped = guardCounter + 90;
        int mixed = ~bumped + ((bumped & ~0) << 1);
        guardState = mixed % 128;
        ReactiveMemory target;
        long offset;
        if ((mixed % 2 != 0 ? 4 : 66) != 66) {
            setIvByteBufferSize(Native.POINTER_SIZE);
            target = this.p_iv;
            offset = 1L;
        } else {
            setIvByteBufferSize(Native.POINTER_SIZE);
            target = this.p_iv;
            offset = 0L;
        }
        target.setPointer(offset, pointer);
    }

    /**
     * Padding has no pointer slot, so only the int block and its masked slot are freed, each field
     * cleared in finally.
     */
    protected void dispose_padding() {
        int counter = guardCounter;
        int bumped = counter + 39 - 1;
        int mixed = ((bumped | 0xffffffff) << 1) - ~bumped;
        Ddl_aes_cbc_encryptSecureChannel.guardState = mixed % 128;
        int parity = mixed % 2;
        ReactiveMemory m_padding = this.m_padding;
        if ((m_padding != null ? 63 : 80) != 80) {
            counter += 34;
            int next = counter - 1;
            Ddl_aes_cbc_encryptSecureChannel.guardState = next % 128;
            int branch = next % 2 != 0 ? 0 : 1;
            disposed: {
                try {
                    if (branch == 1) {
                        m_padding.dispose();
                        break disposed;
                    }
                    m_padding.dispose();
                } finally {
                    this.m_padding = null;
                }
                ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
                throw null;
            }
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int both = state & 0x73;
            int either = (state | 0x73) & ~both;
            int carry = both << 1;
            int sum = ((either | carry) << 1) - (either ^ carry);
            guardCounter = sum % 128;
            int sumParity = sum % 2;
        }
        ReactiveMemory b_padding = this.b_padding;
        if ((b_padding != null ? 59 : 89) == 59) {
            int next = Ddl_aes_cbc_encryptSecureChannel.guardState + 57 - 1;
            int folded = ~next + ((next & ~0) << 1);
            guardCounter = folded % 128;
            int foldedParity = folded % 2;
            try {
                b_padding.dispose();
            } finally {
                this.b_padding = null;
            }
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int both = state & 0x73;
            int sum = both - ~-(-(state ^ 0x73 | both)) - 1;
            guardCounter = sum % 128;
            int sumParity = sum % 2;
        }
        int finalState = Ddl_aes_cbc_encryptSecureChannel.guardState;
        int doubled = ((finalState | 0x56) << 1) - (finalState ^ 0x56);
        int result = ((doubled | 0xffffffff) << 1) - ~doubled;
        guardCounter = result % 128;
        if ((result % 2 == 0 ? 43 : 65) != 65) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
    }

    // Writes the address into native memory after masking its bytes with a rolling key.
    private ReactiveMemory encrypt_ddl_aes_cbc_encrypt_padding_Address(long address) {
        // Uses the same split, rolling-key XOR and join steps as the length slots, with its own
        // starting key and the guardState/guardCounter pair.
        ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int counter = guardCounter;
        int low = counter & 5;
        int high = counter ^ 5 | low;
        int mixed = ((low | high) << 1) - (high ^ low);
        Ddl_aes_cbc_encryptSecureChannel.guardState = mixed % 128;
        int parity = mixed % 2;
        int zero = 0;
        int index = 0;
        while ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 21 : 35) == 21) {
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int xored = state & ~0x1f | ~state & 0x1f;
            int carry = (state & 0x1f) << 1;
            int sum = (xored & carry) + (carry | xored);
            guardCounter = sum % 128;
            if ((sum % 2 == 0 ? 0 : 1) != 0) {
                int shift = index * 8;
                bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
                // (index ^ 1) + ((index & 1) << 1) is index + 1.
                index = (index ^ 1) + ((index & 1) << 1);
                continue;
            }
            bytes[index] = (byte) (int) ((255L << index / 70 | address) >>> (index >> 119));
            index = ((index | 0x21) << 1) - ~-(~index & 0x21 | index & ~0x21) - 1;
        }
        int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
        int xored = state ^ 0x57;
        int doubled = ((state & 0x57 | xored) << 1) - ~-xored - 1;
        guardCounter = doubled % 128;
        int doubledParity = doubled % 2;
        int key = 602185683;
        int position = 0;
        while ((position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 32 : 77) == 32) {
            int loopState = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int both = loopState & 0x31;
            int sum = both + (loopState ^ 0x31 | both);
            guardCounter = sum % 128;
            int sumParity = sum % 2;
            byte current = bytes[position];
            int value = current & 0xff;
            int kept = value & ~0;
            int factor = (~value | kept) & ~kept;
            byte keyByte = (byte) (key & 0xff);
            int onlyCurrent = ~(keyByte & ~0) & (keyByte | 0xffffffff) & current;
            int onlyKey = ~current & keyByte;
            // onlyCurrent | onlyKey, combined this way, is current XOR the key's low byte.
            bytes[position] = (byte) (onlyKey & onlyCurrent | onlyCurrent ^ onlyKey);
            int shiftedLeft = key << position % (Native.getNativeSize(int.class) * 8);
            int bits = Native.getNativeSize(int.class) * 8;
            int bitsKept = bits & ~0;
            int bitsNegated = -(-(~bits | bitsKept));
            int width = ((bitsKept | bitsNegated) << 1) - (bitsNegated ^ bitsKept);
            int negatedShift = -(position % (Native.getNativeSize(int.class) * 8));
            int common = width & negatedShift;
            // The shift amount reduces to 31 - position % 32, and the key then becomes
            // (shiftedLeft | shiftedRight) times ~value.
            int shiftedRight = key >>> ((width ^ negatedShift | common) << 1) - ((negatedShift | width) & ~common);
            int rotatedXor = shiftedLeft ^ shiftedRight;
            int rotatedAnd = shiftedRight & shiftedLeft;
            key = (rotatedAnd & rotatedXor | rotatedXor ^ rotatedAnd) * factor;
            int stepped = ((position | 0xffffffa2) << 1) - (position ^ 0xffffffa2);
            // stepped is position - 94, and adding 0x5f (95) gives position + 1.
            position = (stepped & 0x5f) + (stepped | 0x5f);
            int bumped = guardCounter + 4 - 1;
            Ddl_aes_cbc_encryptSecureChannel.guardState = bumped % 128;
            int bumpedParity = bumped % 2;
        }
        int counterAfter = guardCounter;
        int folded = ((counterAfter ^ 0x3f | counterAfter & 0x3f) << 1)
                - ~-(~counterAfter & 0x3f | counterAfter & ~0x3f) - 1;
        Ddl_aes_cbc_encryptSecureChannel.guardState = folded % 128;
        int foldedParity = folded % 2;
        int offset = 0;
        long result = 0L;
        while ((offset < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) == 0) {
            int loopCounter = guardCounter;
            int sum = (loopCounter & 0x62) + (loopCounter | 0x62) - 0 - 1;
            Ddl_aes_cbc_encryptSecureChannel.guardState = sum % 128;
            if ((sum % 2 != 0 ? 0 : 1) != 0) {
                // Puts the masked byte at bits 8·offset upward, using & 0xff so sign bits cannot
                // leak into higher bytes.
                result |= (long) (bytes[offset] & 0xff) << offset * 8;
                int partial = (offset & 0x16) + (offset | 0x16);
                // partial is offset + 22, and adding 0xffffffeb (~0x14, which is -21) gives offset
                // + 1.
                offset = (partial & ~0x14) + (partial | 0xffffffeb);
                continue;
            }
            byte current = bytes[offset];
            int masked = current & 0x25cf;
            result |= (long) ((current | 0x25cf) & ~masked | masked) >> (offset >> 7);
            int both = offset & 0xad;
            int either = offset ^ 0xad | both;
            offset = ((both | either) << 1) - (either ^ both) - 88 - 1;
        }
        memory.setLong(0L, result);
        int finalState = Ddl_aes_cbc_encryptSecureChannel.guardState;
        int finalMixed = ((finalState ^ 0x53 | finalState & 0x53) << 1)
                - ~-(~finalState & 0x53 | finalState & ~0x53) - 1;
        guardCounter = finalMixed % 128;
        if ((finalMixed % 2 != 0 ? 30 : zero) == 0) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
        return memory;
    }

    /**
     * Replaces the padding block with a 4 + 131 = 135-byte one, writes value at 96..99 and
     * rebuilds the masked slot from that int's address. The value is stored unchecked.
     */
    public void setPaddingIntValue(int value) {
        int counter = guardCounter;
        int mixed = (counter & ~0x39 | ~counter & 0x39) - ~((counter & 0x39) << 1) - 1;
        Ddl_aes_cbc_encryptSecureChannel.guardState = mixed % 128;
        int parity = mixed % 2;
        ReactiveMemory m_padding = this.m_padding;
        if ((m_padding == null ? 69 : 57) != 69) {
            int both = counter & 0x37;
            int sum = both - ~(counter ^ 0x37 | both) - 1;
            Ddl_aes_cbc_encryptSecureChannel.guardState = sum % 128;
            int sumParity = sum % 2;
            try {
                m_padding.dispose();
            } finally {
                this.m_padding = null;
            }
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int xored = state ^ 0x49;
            int doubled = (state & 0x49 | xored) << 1;
            int negated = -xored;
            int next = (doubled & negated) + (doubled | negated);
            guardCounter = next % 128;
            int nextParity = next % 2;
        }
        int intSize;
        int garbage;
        int negatedGarbage;
        int total;
        // negatedGarbage is padding_garbage + 1 = 132 and total is 4 + 132 = 136. ~total + 2·total
        // is total - 1, so the block is 135 bytes.
        ReactiveMemory memory = this.m_padding = new ReactiveMemory(~(total = (((intSize = Native.getNativeSize(int.class) * 1)
                | (negatedGarbage = -(((garbage = -(-padding_garbage)) | 0xffffffff) & ~(garbage & ~0)))) << 1) - (intSize ^ negatedGarbage))
                + ((total & ~0) << 1));
        int offset = -(-padding_offset);
        int doubledOffset = (offset ^ 0 | offset & 0) << 1;
        int zero = 0;
        int negatedOffset = -(offset & ~0 | ~offset & 0);
        // doubledOffset + negatedOffset = 2·96 - 96, so the int is written at padding_offset.
        memory.setInt((doubledOffset ^ negatedOffset) + ((negatedOffset & doubledOffset) << 1), value);
        ReactiveMemory b_padding = this.b_padding;
        if ((b_padding != null ? 1 : 0) == 1) {
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int both = state & 1;
            int either = (state | 1) & ~both;
            int carry = -(-(both << 1));
            int sum = (either & carry) + (either | carry);
            guardCounter = sum % 128;
            int sumParity = sum % 2;
            try {
                b_padding.dispose();
            } finally {
                this.b_padding = null;
            }
            int current = guardCounter;
            int next = (current ^ 0x73) - ~((current & 0x73) << 1) - 1;
            Ddl_aes_cbc_encryptSecureChannel.guardState = next % 128;
            int nextParity = next % 2;
        }
        // Masks the address of the int itself, block start plus 96, mirroring the two length
        // slots.
        this.b_padding = encrypt_ddl_aes_cbc_encrypt_padding_Address(Pointer.nativeValue(this.m_padding)
                + padding_offset);
        int finalCounter = guardCounter;
        int finalBoth = finalCounter & 0x21;
        int finalEither = -(-(finalCounter ^ 0x21 | finalBoth));
        int finalSum = ((finalBoth | finalEither) << 1) - (finalEither ^ finalBoth);
        Ddl_aes_cbc_encryptSecureChannel.guardState = finalSum % 128;
        if ((finalSum % 2 != 0 ? 1 : zero) == 1) {
            throw null;
        }
    }

    /**
     * Reads the int at padding_offset. It throws IOException before setPaddingIntValue has run or
     * after dispose_padding.
     */
    public int getPaddingIntValue() throws IOException {
        int counter = guardCounter;
        int both = counter & 0x71;
        int either = (counter | 0x71) & ~both;
        int carry = both << 1;
        int sum = (either ^ carry) + ((either & carry) << 1);
        guardState = sum % 128;
        int parity = sum % 2;
        ReactiveMemory m_padding = this.m_padding;
        if (m_padding == null) {
            throw new IOException("must call setPaddingIntValue first");
        }
        int offset = Ddl_aes_cbc_encryptSecureChannel.padding_offset;
        int offsetBits = offset | 0;
        // (offset << 1) - offset is padding_offset.
        int result = m_padding.getInt((offsetBits << 1) - (~(offset & 0) & offsetBits));
        int current = guardCounter;
        int next = (current & 0x53) + (current | 0x53);
        guardState = next % 128;
        if ((next % 2 != 0 ? 32 : 24) != 24) {
            throw null;
        }
        return result;
    }

    /**
     * Frees the output data block, pointer slot and masked slot, clearing each field in finally.
     * invoke() then needs the output set up again.
     */
    protected void dispose_output() {
        int counter = guardCounter;
        int mixed = ((counter | 0x75) << 1) - (counter ^ 0x75);
        Ddl_aes_cbc_encryptSecureChannel.guardState = mixed % 128;
        if ((mixed % 2 != 0 ? 57 : 89) != 89) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
        ReactiveMemory m_output = this.m_output;
        if ((m_output != null ? 24 : 62) == 24) {
            try {
                m_output.dispose();
            } finally {
                this.m_output = null;
            }
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int xored = state ^ 0x2b;
            int doubled = (state & 0x2b | xored) << 1;
            int negated = -xored;
            int sum = (doubled & negated) + (doubled | negated);
            guardCounter = sum % 128;
            int sumParity = sum % 2;
        }
        ReactiveMemory p_output = this.p_output;
        if ((p_output != null ? 0 : 1) == 0) {
            int bumped = Ddl_aes_cbc_encryptSecureChannel.guardState + 53 - 1;
            int next = ~bumped + ((bumped & ~0) << 1);
            guardCounter = next % 128;
            int branch = next % 2 == 0 ? 81 : 30;
            disposed: {
                try {
                    if (branch != 81) {
                        p_output.dispose();
                        break disposed;
                    }
                    p_output.dispose();
                } finally {
                    this.p_output = null;
                }
                int trap = 61 / 0;
            }
        }
        ReactiveMemory b_output = this.b_output;
        if ((b_output != null ? 0 : 1) != 1) {
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int next = ((state | 0x51) << 1) - ~-(state ^ 0x51) - 1;
            guardCounter = next % 128;
            int branch = next % 2 == 0 ? 3 : 99;
            done: {
                trapped: {
                    try {
                        if (branch != 99) {
                            b_output.dispose();
                            break trapped;
                        }
                        b_output.dispose();
                    } finally {
                        this.b_output = null;
                    }
                    break done;
                }
                int trap = 9 / 0;
            }
            int bumped = Ddl_aes_cbc_encryptSecureChannel.guardState + 108;
            int sum = ((bumped | 0xffffffff) << 1) - ~bumped;
            guardCounter = sum % 128;
            int sumParity = sum % 2;
        }
        int finalCounter = guardCounter;
        int both = finalCounter & 0x35;
        int total = both + (finalCounter ^ 0x35 | both);
        Ddl_aes_cbc_encryptSecureChannel.guardState = total % 128;
        int totalParity = total % 2;
    }

    /**
     * Stores p_output's address XORed with a fixed constant in one native long.
     */
    private ReactiveMemory encrypt_ddl_aes_cbc_encrypt_output_Address(long nativeValue) {
        ReactiveMemory tempMem = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        tempMem.setLong(0L, nativeValue ^ 0x35968dc3L);
        int seed = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int common = seed & 0x19;
        int either = seed ^ 0x19 | common;
        int mix = (common & either) + (either | common);
        DWCommonSdkUtils = mix % 128;
        if ((mix % 2 == 0 ? 1 : 28) == 1) {
            throw null;
        }
        return tempMem;
    }

    /**
     * Allocates a POINTER_SIZE + 125-byte output block, a slot aimed at its region at
     * output_offset, and the masked slot invoke() needs. The region's content is not set here;
     * setOutputObjectValue or setOutputPointerValue fill it. Old output blocks are freed first, so
     * calling this again discards a stored output value.
     */
    public void setOutputObjectBuffer() {
        int seed = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int mix = (seed & 0x25) + (seed | 0x25);
        DWCommonSdkUtils = mix % 128;
        int parity = mix % 2;
        int zero = 0;
        // Release the previous output buffer, if any
        release: {
            if ((parity == 0 ? 0 : 1) != 1) {
                ReactiveMemory current = this.m_output;
                int trap = 39 / 0;
                if ((current != null ? 0 : 1) != 0) {
                    break release;
                }
            } else if ((this.m_output != null ? 67 : 15) != 67) {
                break release;
            }
            int exclusive = seed ^ 0x53;
            int shifted = (seed & 0x53 | exclusive) << 1;
            int negated = -exclusive;
            int next = ((shifted | negated) << 1) - (shifted ^ negated);
            DWCommonSdkUtils = next % 128;
            int branch = next % 2 == 0 ? 0 : 1;
            disposed: {
                try {
                    if (branch != 1) {
                        this.m_output.dispose();
                        break disposed;
                    }
                    this.m_output.dispose();
                } finally {
                    this.m_output = null;
                }
                break release;
            }
            int trap = 69 / 0;
        }
        int pointerSize;
        int garbage;
        int common;
        // The expression is 2(p | g) - (p ^ g) = p + g, so a 64-bit JVM gets 8 + 125 = 133 bytes
        // with the value at 90..97.
        this.m_output = new ReactiveMemory((((pointerSize = Native.POINTER_SIZE * 1) ^ (garbage = -(-output_garbage)) | (common = pointerSize & garbage))
                << 1) - ((pointerSize | garbage) & ~common));
        ReactiveMemory previousPointer = this.p_output;
        if ((previousPointer != null ? 72 : 82) == 72) {
            int state = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int sum = ((state | 0x36) << 1) - (state ^ 0x36);
            int next = (sum & ~0) + (sum | 0xffffffff);
            DWCommonSdkUtils = next % 128;
            int branch = next % 2 == 0 ? 1 : 0;
            checked: {
                disposed: {
                    try {
                        if (branch != 0) {
                            previousPointer.dispose();
                            break disposed;
                        }
                        previousPointer.dispose();
                    } finally {
                        this.p_output = null;
                    }
                    break checked;
                }
                int trap = 25 / 0;
            }
            int after = DWCommonSdkUtils;
            int shifted = (after ^ 0x23 | after & 0x23) << 1;
            int negated = -(~after & 0x23 | after & ~0x23);
            int last = ((shifted | negated) << 1) - (negated ^ shifted);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = last % 128;
            int lastParity = last % 2;
        }
        // p_output points at the output slot inside m_output
        (this.p_output = new ReactiveMemory(Native.getNativeSize(long.class) * 1))
                .setPointer(0L, new Pointer(Pointer.nativeValue(this.m_output) + output_offset));
        ReactiveMemory previousBuffer = this.b_output;
        if ((previousBuffer != null ? 0 : 1) != 1) {
            int before = DWCommonSdkUtils;
            int sum = (before & 0x74) + (before | 0x74);
            int next = ~sum + ((sum & ~0) << 1);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = next % 128;
            int nextParity = next % 2;
            try {
                previousBuffer.dispose();
            } finally {
                this.b_output = null;
            }
            int after = DWCommonSdkUtils;
            int shifted = (after ^ 9 | after & 9) << 1;
            int negated = -(~after & 9 | after & ~9);
            int last = (shifted ^ negated) + ((negated & shifted) << 1);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = last % 128;
            int lastParity = last % 2;
        }
        // Built from the new p_output's address, after the slot has been recreated.
        this.b_output = encrypt_ddl_aes_cbc_encrypt_output_Address(Pointer.nativeValue(this.p_output));
        int finalSeed = DWCommonSdkUtils;
        int finalMix = (finalSeed & ~0x71 | ~finalSeed & 0x71) + ((finalSeed & 0x71) << 1);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = finalMix % 128;
        if ((finalMix % 2 != 0 ? 1 : zero) != 0) {
            throw null;
        }
    }

    /**
     * Makes sure the output blocks exist, then points the output slot at nativeVal instead of
     * m_output's region, keeping m_output and b_output. The output getters and setters keep
     * working on m_output, not on nativeVal.
     */
    public void setOutputObjectBufferPointer(long nativeVal) {
        int seed = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int exclusive = seed ^ 0x41;
        int one = 1;
        int carry = -(-((seed & 0x41) << 1));
        int mix = (exclusive & carry) + (carry | exclusive);
        DWCommonSdkUtils = mix % 128;
        // If not set, should set it up
        ensure: {
            if ((mix % 2 == 0 ? 88 : 48) != 48) {
                ReactiveMemory current = this.m_output;
                int trap = 45 / 0;
                if ((current == null ? 26 : 21) == 21) {
                    break ensure;
                }
            } else if ((this.m_output == null ? 0 : 1) != 0) {
                break ensure;
            }
            setOutputObjectBuffer();
            int state = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int common = state & 0x6b;
            int next = ((state ^ 0x6b | common) << 1) - ~-((state | 0x6b) & ~common) - 1;
            DWCommonSdkUtils = next % 128;
            int parity = next % 2;
        }
        // Only the slot's contents change. b_output still encodes the slot's own address, so it
        // does not need rebuilding.
        p_output.setPointer(0L, new Pointer(nativeVal));
        int after = DWCommonSdkUtils;
        int common = after & 0x49;
        int either = after ^ 0x49 | common;
        int last = ((common | either) << 1) - (either ^ common);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = last % 128;
        if ((last % 2 == 0 ? 0 : one) != 0) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Value read from the output slot.
     * @return the bytes of the output pointer
     */
    public Object getOutputObjectValue() {
        int seed = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int one = 1;
        int mix = ((seed ^ 0x49 | seed & 0x49) << 1)
                - ~-(seed & ~0x49 | ~seed & 0x49) - 1;
        DWCommonSdkUtils = mix % 128;
        if ((mix % 2 == 0 ? 0 : 1) == 0) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
        // If not set, should set it up
        if ((this.m_output == null ? 1 : 0) == 1) {
            int common = seed & 0x4d;
            int shifted = (seed ^ 0x4d | common) << 1;
            int negated = -((seed | 0x4d) & ~common);
            int next = (shifted & negated) + (negated | shifted);
            DWCommonSdkUtils = next % 128;
            if ((next % 2 == 0 ? 19 : 84) != 84) {
                setOutputObjectBuffer();
                throw null;
            }
            setOutputObjectBuffer();
        }
        // The array is fixed at 8 bytes, so with a 4-byte POINTER_SIZE its last four stay zero.
        // When no output block existed, one was just created, and the result is whatever that
        // fresh region holds.
        byte[] returnVal = new byte[8];
        ReactiveMemory current = this.m_output;
        int offset = -(-output_offset);
        int offsetMix = ~offset & 0 | offset & ~0;
        int offsetCarry = -(-((offset & 0) << 1));
        // offsetMix is output_offset and offsetCarry is 0, so the read starts at block byte 90.
        current.read((offsetMix ^ offsetCarry) + ((offsetCarry & offsetMix) << 1), returnVal, 0, Native.POINTER_SIZE);
        int after = DWCommonSdkUtils;
        int common = after & 0x1d;
        int last = common - ~-(-(after ^ 0x1d | common)) - 1;
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = last % 128;
        if ((last % 2 != 0 ? 0 : one) != 0) {
            return returnVal;
        }
        int trap = 30 / 0;
        return returnVal;
    }

    /**
     * Reads the output slot into the given byte array.
     * @throws IOException
     */
    public void getOutputObjectValue(Object returnVal) throws IOException {
        int seed = DWCommonSdkUtils;
        int exclusive = seed ^ 0x3b;
        int mix = ((seed & 0x3b | exclusive) << 1) - exclusive;
        int state = mix % 128;
        assertBluetoothEnabled = state;
        int parity = mix % 2;
        ReactiveMemory current = this.m_output;
        // With an output block present, this copies POINTER_SIZE bytes from the region into
        // returnVal, which must be a byte[] of at least that size. With none, it only allocates
        // the blocks and returns without touching returnVal.
        if ((current == null ? 37 : 56) != 37) {
            int offset = -(-output_offset);
            int doubled = (offset | 0) << 1;
            int negated = -(offset ^ 0);
            current.read((doubled & negated) + (negated | doubled), (byte[]) returnVal, 0, Native.POINTER_SIZE);
            int next = DWCommonSdkUtils + 54 - 1;
            assertBluetoothEnabled = next % 128;
            int nextParity = next % 2;
            return;
        }
        // If not set, should set it up
        int next = (state & 0x61) - ~-(-(state | 0x61)) - 1;
        DWCommonSdkUtils = next % 128;
        int branch = next % 2 == 0 ? 30 : 16;
        setOutputObjectBuffer();
        if (branch != 16) {
            int trap = 24 / 0;
        }
        int step = DWCommonSdkUtils + 56;
        int stepped = ~step + ((step & ~0) << 1);
        int steppedState = stepped % 128;
        assertBluetoothEnabled = steppedState;
        int steppedParity = stepped % 2;
        int last = (steppedState & 0x41) + (steppedState | 0x41);
        DWCommonSdkUtils = last % 128;
        int lastParity = last % 2;
    }

    /**
     * Copies the first POINTER_SIZE bytes of returnVal, a byte[], into the output region, creating
     * the output blocks first if needed. invoke(...) calls this before the call and
     * getOutputObjectValue(Object) after it.
     */
    public void setOutputObjectValue(Object returnVal) {
        int seed = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int common = seed & 0x35;
        int exclusive = (seed | 0x35) & ~common;
        int carry = common << 1;
        int mix = (exclusive ^ carry) + ((exclusive & carry) << 1);
        DWCommonSdkUtils = mix % 128;
        if ((mix % 2 == 0 ? 73 : 2) != 2) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
        // If not set, should set it up
        if ((this.m_output == null ? 37 : 41) == 37) {
            setOutputObjectBuffer();
            int state = DWCommonSdkUtils;
            int stateCommon = state & 0x3f;
            int next = ((state ^ 0x3f | stateCommon) << 1) - ~-((state | 0x3f) & ~stateCommon) - 1;
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = next % 128;
            int parity = next % 2;
        }
        ReactiveMemory current = this.m_output;
        int offset = Ddl_aes_cbc_encryptSecureChannel.output_offset;
        int offsetCommon = offset & 0;
        int offsetShifted = (offset ^ 0 | offsetCommon) << 1;
        int offsetNegated = -((offset | 0) & ~offsetCommon);
        // offsetShifted + offsetNegated is 2·90 - 90, so the bytes go to output_offset.
        current.write((offsetShifted ^ offsetNegated) + ((offsetNegated & offsetShifted) << 1), (byte[]) returnVal, 0, Native.POINTER_SIZE);
        int after = DWCommonSdkUtils;
        int last = (after & ~0x37 | ~after & 0x37) - ~((after & 0x37) << 1) - 1;
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = last % 128;
        int lastParity = last % 2;
    }

    /**
     * Reads the pointer-sized value in the output region as a Pointer, creating the blocks first
     * if needed. It reads m_output, not a slot redirected by setOutputObjectBufferPointer.
     */
    public Pointer getOutputPointerValue() {
        int seed = DWCommonSdkUtils;
        int common = seed & 0x47;
        int shifted = (seed ^ 0x47 | common) << 1;
        int negated = -(~common & (seed | 0x47));
        int mix = (shifted ^ negated) + ((shifted & negated) << 1);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = mix % 128;
        if ((mix % 2 != 0 ? 0 : 1) != 1) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
        // If not set, should set it up
        if ((this.m_output == null ? 93 : 5) == 93) {
            int low = seed & 1;
            int next = ((seed | 1) & ~low) + (low << 1);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = next % 128;
            if ((next % 2 != 0 ? 1 : 0) != 0) {
                setOutputObjectBuffer();
                int trap = 42 / 0;
            } else {
                setOutputObjectBuffer();
            }
        }
        ReactiveMemory current = this.m_output;
        int offset = -(-output_offset);
        // The offset expression is output_offset + 1 - 1, which is 90.
        Pointer returnVal = current.getPointer((~offset & 0 | offset & ~0) - ~((0 & offset) << 1) - 1);
        int state = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int stateCommon = state & 0x15;
        int last = stateCommon + (state ^ 0x15 | stateCommon);
        DWCommonSdkUtils = last % 128;
        int lastParity = last % 2;
        return returnVal;
    }

    /**
     * Stores the given pointer in the output region, the spot p_output points at after
     * setOutputObjectBuffer. A null pointer stores 0.
     */
    public void setOutputPointerValue(Pointer outputBufferPointer) {
        int seed = DWCommonSdkUtils;
        int mix = (seed ^ 0x4b) + ((seed & 0x4b) << 1);
        int state = mix % 128;
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = state;
        int parity = mix % 2;
        // If not set, should set it up
        if ((this.m_output == null ? 0 : 1) == 0) {
            int sum = (state & 0x1e) + (state | 0x1e);
            int next = ((sum | 0xffffffff) << 1) - ~sum;
            DWCommonSdkUtils = next % 128;
            int branch = next % 2 == 0 ? 0 : 1;
            setOutputObjectBuffer();
            if (branch != 1) {
                throw null;
            }
            int after = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int afterMix = ((after | 0x5d) << 1)
                    - ~-(~after & 0x5d | after & ~0x5d) - 1;
            DWCommonSdkUtils = afterMix % 128;
            int afterParity = afterMix % 2;
        }
        ReactiveMemory current = this.m_output;
        int offset = Ddl_aes_cbc_encryptSecureChannel.output_offset;
        int offsetCommon = offset & 0;
        int offsetValue = -(-(offset | 0));
        // (offsetCommon & offsetValue) + (offsetValue | offsetCommon) is 0 + 90.
        current.setPointer((offsetCommon & offsetValue) + (offsetValue | offsetCommon), outputBufferPointer);
        int last = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int lastCommon = last & 9;
        int lastExclusive = (last | 9) & ~lastCommon;
        int lastCarry = -(-(lastCommon << 1));
        int lastMix = ((lastExclusive | lastCarry) << 1) - (lastExclusive ^ lastCarry);
        DWCommonSdkUtils = lastMix % 128;
        if ((lastMix % 2 == 0 ? 31 : 30) != 30) {
            throw null;
        }
    }

    /**
     * Frees the return-value blocks, clearing each field in finally. invoke() creates them again
     * on its next call.
     */
    protected void dispose_retValBuffer() {
        int seed = DWCommonSdkUtils;
        int sum = (seed ^ 0x7a) + ((seed & 0x7a) << 1);
        int mix = (sum & ~0) + (sum | 0xffffffff);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = mix % 128;
        if ((mix % 2 != 0 ? 18 : 9) == 18) {
            throw null;
        }
        ReactiveMemory memory = this.m_retValBuffer;
        if ((memory != null ? 58 : 90) != 90) {
            try {
                memory.dispose();
            } finally {
                this.m_retValBuffer = null;
            }
            int next = DWCommonSdkUtils + 117;
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = next % 128;
            int parity = next % 2;
        }
        ReactiveMemory pointer = this.p_retValBuffer;
        if ((pointer != null ? 0 : 1) == 0) {
            int state = DWCommonSdkUtils;
            int before = (state ^ 0x2f) + ((state & 0x2f) << 1);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = before % 128;
            int beforeParity = before % 2;
            try {
                pointer.dispose();
            } finally {
                this.p_retValBuffer = null;
            }
            int after = DWCommonSdkUtils + 87;
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = after % 128;
            int afterParity = after % 2;
        }
        ReactiveMemory buffer = this.b_retValBuffer;
        if ((buffer != null ? 92 : 89) != 89) {
            int state = DWCommonSdkUtils;
            int shifted = (state ^ 0x5d | state & 0x5d) << 1;
            int negated = -(~state & 0x5d | state & ~0x5d);
            int before = ((shifted | negated) << 1) - (negated ^ shifted);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = before % 128;
            int branch = before % 2 != 0 ? 89 : 24;
            disposed: {
                try {
                    if (branch != 89) {
                        buffer.dispose();
                        break disposed;
                    }
                    buffer.dispose();
                } finally {
                    this.b_retValBuffer = null;
                }
                ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
                throw null;
            }
            int after = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int afterSum = ((after | 0x12) << 1) - (after ^ 0x12);
            int next = ~afterSum + ((afterSum & ~0) << 1);
            DWCommonSdkUtils = next % 128;
            int parity = next % 2;
        }
        int last = DWCommonSdkUtils;
        int lastMix = ((last | 0x46) << 1) - (last ^ 0x46) - 1;
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = lastMix % 128;
        int lastParity = lastMix % 2;
    }

    // Splits the address into bytes, masks them and packs them back into a native long buffer
    private ReactiveMemory encrypt_ddl_aes_cbc_encrypt_retVal_Address(long address) {
        ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        // Uses the same split, rolling-key XOR and join steps as the other int-style slots, driven
        // by stepState and lastStep with its own starting key.
        int state = Ddl_aes_cbc_encryptSecureChannel.stepState;
        int step = (state & ~0x27 | ~state & 0x27)
                + ((state & 0x27) << 1);
        lastStep = step % 128;
        int parity = step % 2;
        int index = 0;
        while ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 1) {
            int loopStep = Ddl_aes_cbc_encryptSecureChannel.stepState + 54 - 1;
            lastStep = loopStep % 128;
            if ((loopStep % 2 == 0 ? 0 : 1) != 1) {
                int andMask = index & 0x51;
                int orMask = index ^ 0x51 | andMask;
                bytes[index] = (byte) (int) ((255L >> index * 66 | address) >>> ((andMask | orMask) << 1) - (andMask ^ orMask));
                int doubled = (index ^ 0x10 | index & 0x10) << 1;
                int negated = -(~index & 0x10 | index & ~0x10);
                index = ((doubled | negated) << 1) - (negated ^ doubled) - 13 - 0 - 1;
                continue;
            }
            int shift = index * 8;
            // Little-endian byte extraction, where index 0 is the lowest 8 bits of the address.
            bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
            // (index & 2) + (index | 2) is index + 2, so subtracting 1 advances index by one.
            index = (index & 2) + (index | 2) - 1;
        }
        int state2 = lastStep;
        int common = state2 & 0x39;
        int diff = (state2 | 0x39) & ~common;
        int twice = -(-(common << 1));
        int sum = (diff ^ twice) + ((diff & twice) << 1);
        Ddl_aes_cbc_encryptSecureChannel.stepState = sum % 128;
        int sumParity = sum % 2;
        int mask = 714287904;
        int pos = 0;
        while ((pos < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 58 : 9) != 9) {
            int current = Ddl_aes_cbc_encryptSecureChannel.stepState;
            int twiceOr = (current ^ 5 | current & 5) << 1;
            int negXor = -(~current & 5 | current & ~5);
            int next = ((twiceOr | negXor) << 1) - (negXor ^ twiceOr);
            lastStep = next % 128;
            int nextParity = next % 2;
            byte b = bytes[pos];
            int unsigned = b & 0xff;
            int inverted = ~unsigned & ~0 | unsigned & 0;
            byte maskByte = (byte) (mask & 0xff);
            int maskOnly = ~maskByte & b;
            int byteOnly = (~b & ~0 | b & 0) & maskByte;
            // byteOnly | maskOnly is b XOR maskByte.
            bytes[pos] = (byte) (byteOnly & maskOnly | maskOnly ^ byteOnly);
            int rotLeft = mask << pos % (Native.getNativeSize(int.class) * 8);
            int bits = Native.getNativeSize(int.class) * 8;
            int bitsMasked = bits & ~0;
            int bitsTwice = (~bits | bitsMasked) << 1;
            int bitsNeg = -((bits | 0xffffffff) & ~bitsMasked);
            int width = (bitsTwice ^ bitsNeg) + ((bitsNeg & bitsTwice) << 1);
            int negShift = -(pos % (Native.getNativeSize(int.class) * 8));
            int shiftOr = (width ^ negShift | width & negShift) << 1;
            int shiftXor = -(negShift & ~width | ~negShift & width);
            // The shift sums to 31 + negShift, which is 31 - pos % 32, and the mask below becomes
            // (rotLeft | rotRight) times ~unsigned.
            int rotRight = mask >>> (shiftOr ^ shiftXor) + ((shiftXor & shiftOr) << 1);
            int rotAnd = rotLeft & rotRight;
            int rotXor = (rotRight | rotLeft) & ~rotAnd;
            mask = (rotXor & rotAnd | rotXor ^ rotAnd) * inverted;
            // ((pos | 2) << 1) - (pos ^ 2) is pos + 2, so minus 1 gives pos + 1.
            pos = ((pos | 2) << 1) - (pos ^ 2) - 1;
            int after = lastStep;
            int afterXor = after ^ 0x19;
            int afterTwice = (after & 0x19 | afterXor) << 1;
            int afterNeg = -afterXor;
            int afterSum = (afterTwice & afterNeg) + (afterTwice | afterNeg);
            Ddl_aes_cbc_encryptSecureChannel.stepState = afterSum % 128;
            int afterParity = afterSum % 2;
        }
        int state3 = Ddl_aes_cbc_encryptSecureChannel.stepState;
        int added = (state3 ^ 0x36) + ((state3 & 0x36) << 1);
        int decremented = ((added | 0xffffffff) << 1) - ~added;
        lastStep = decremented % 128;
        int decrementedParity = decremented % 2;
        long value = 0L;
        int offset = 0;
        while ((offset < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 64 : 91) == 64) {
            int current = lastStep;
            int twiceOr = (current ^ 0x27 | current & 0x27) << 1;
            int negXor = -(~current & 0x27 | current & ~0x27);
            int next = ((twiceOr | negXor) << 1) - (negXor ^ twiceOr);
            Ddl_aes_cbc_encryptSecureChannel.stepState = next % 128;
            if ((next % 2 != 0 ? 1 : 0) != 1) {
                // Rejoins the masked bytes at bits 8·offset upward, with & 0xff dropping sign
                // bits.
                value |= (long) (bytes[offset] & 0xff) << offset * 8;
                int low = offset & ~0x78;
                int high = -(-(offset ^ 0xffffff87 | low));
                int merged = (low ^ high) + ((high & low) << 1);
                int overlap = merged & 0x7a;
                // merged is offset - 121, and the next sum adds 0x7a (122), so offset ends one
                // higher.
                offset = (~overlap & (merged | 0x7a)) + (overlap << 1);
                continue;
            }
            byte b = bytes[offset];
            int masked = ~(b & ~0) & (b | 0xffffffff) & 0x5132;
            int rest = b & ~0x5132;
            value %= (long) (rest & masked | masked ^ rest) >>> (offset & ~0x56) + (offset | 0xffffffa9) - 0 - 1;
            offset += 113;
            int reduced = offset - 1;
            int reducedLow = reduced & ~0x17;
            int reducedHigh = (reduced | 0xffffffe8) & ~reducedLow;
            int reducedTwice = reducedLow << 1;
            offset = (reducedHigh ^ reducedTwice) + ((reducedHigh & reducedTwice) << 1);
        }
        memory.setLong(0L, value);
        int state4 = lastStep;
        int sum4 = (state4 & 0x60) + (state4 | 0x60);
        int final4 = ((sum4 | 0xffffffff) << 1) - ~sum4;
        Ddl_aes_cbc_encryptSecureChannel.stepState = final4 % 128;
        if ((final4 % 2 != 0 ? 49 : 55) != 55) {
            throw null;
        }
        return memory;
    }

    /**
     * Requires every masked slot (input, input_len, key, key_len, iv, padding, output) and
     * otherwise throws IOException without making the call. It then rebuilds the return-value
     * blocks, calls through NativeSignatureI.INSTANCE with the eight masked slots and returns the
     * int read back. All parameter blocks stay allocated, so repeated calls reuse the same values.
     */
    public int invoke() throws IOException {
        int state = Ddl_aes_cbc_encryptSecureChannel.stepState;
        int step = ((state | 0x4c) << 1) - (state ^ 0x4c) - 1;
        int counter = step % 128;
        lastStep = counter;
        int parity = step % 2;
        check: {
            // The checks are nested; the first missing slot falls out of the labelled block to the
            // IOException at the end.
            if ((b_input != null ? 15 : 1) == 15) {
                int inputStep = counter + 61;
                Ddl_aes_cbc_encryptSecureChannel.stepState = inputStep % 128;
                int inputParity = inputStep % 2;
                if ((b_input_len != null ? 87 : 19) == 87) {
                    int lenTwice = (counter | 0x5d) << 1;
                    int lenNeg = -(counter ^ 0x5d);
                    int lenSum = (lenTwice & lenNeg) + (lenNeg | lenTwice);
                    int keyCounter = lenSum % 128;
                    Ddl_aes_cbc_encryptSecureChannel.stepState = keyCounter;
                    if ((lenSum % 2 != 0 ? 56 : 6) != 56) {
                        if ((this.b_key != null ? 1 : 0) != 1) {
                            break check;
                        }
                    } else {
                        ReactiveMemory b_key = this.b_key;
                        int trap = 29 / 0;
                        if ((b_key != null ? 0 : 1) != 0) {
                            break check;
                        }
                    }
                    if ((b_key_len != null ? 24 : 98) != 98) {
                        int ivStep = ((keyCounter | 0x4b) << 1) - (keyCounter & ~0x4b | ~keyCounter & 0x4b);
                        lastStep = ivStep % 128;
                        int ivParity = ivStep % 2;
                        if ((b_iv != null ? 1 : 0) != 0) {
                            keyCounter += 105;
                            int paddingStep = keyCounter - 1 - 0 - 1;
                            int outputCounter = paddingStep % 128;
                            lastStep = outputCounter;
                            int paddingParity = paddingStep % 2;
                            if ((b_padding != null ? 63 : 71) == 63) {
                                int outAnd = outputCounter & 0x61;
                                int outTwice = (outputCounter ^ 0x61 | outAnd) << 1;
                                int outNeg = -(~outAnd & (outputCounter | 0x61));
                                int outSum = (outTwice ^ outNeg) + ((outTwice & outNeg) << 1);
                                Ddl_aes_cbc_encryptSecureChannel.stepState = outSum % 128;
                                if ((outSum % 2 != 0 ? 89 : 47) != 89) {
                                    if (this.b_output == null) {
                                        break check;
                                    }
                                } else {
                                    ReactiveMemory b_output = this.b_output;
                                    int trap = 64 / 0;
                                    if (b_output == null) {
                                        break check;
                                    }
                                }
                                int bufAnd = outputCounter & 0x69;
                                int bufTwice = (outputCounter ^ 0x69 | bufAnd) << 1;
                                int bufNeg = -(~bufAnd & (outputCounter | 0x69));
                                int bufSum = (bufTwice & bufNeg) + (bufTwice | bufNeg);
                                Ddl_aes_cbc_encryptSecureChannel.stepState = bufSum % 128;
                                int bufParity = bufSum % 2;
                                int allocXor = outputCounter & ~0x37 | ~outputCounter & 0x37;
                                int allocTwice = -(-((outputCounter & 0x37) << 1));
                                int allocSum = (allocXor & allocTwice) + (allocTwice | allocXor);
                                int allocCounter = allocSum % 128;
                                Ddl_aes_cbc_encryptSecureChannel.stepState = allocCounter;
                                int allocParity = allocSum % 2;
                                ReactiveMemory m_retValBuffer = this.m_retValBuffer;
                                if ((m_retValBuffer != null ? 1 : 0) != 0) {
                                    int disposeStep = (allocCounter ^ 0x59) + ((0x59 & allocCounter) << 1);
                                    lastStep = disposeStep % 128;
                                    int disposeParity = disposeStep % 2;
                                    try {
                                        m_retValBuffer.dispose();
                                    } finally {
                                        this.m_retValBuffer = null;
                                    }
                                    int disposed = lastStep;
                                    int disposedAnd = disposed & 0x35;
                                    int disposedSum = ((disposed | 0x35) & ~disposedAnd) - ~-(-(disposedAnd << 1)) - 1;
                                    Ddl_aes_cbc_encryptSecureChannel.stepState = disposedSum % 128;
                                    int disposedParity = disposedSum % 2;
                                }
                                int intSize;
                                int garbage;
                                // (intSize ^ garbage) plus twice (intSize & garbage) is intSize +
                                // garbage, 4 + 139 = 143 bytes.
                                this.m_retValBuffer = new ReactiveMemory(((intSize = Native.getNativeSize(int.class) * 1)
                                        ^ (garbage = -(-retValBuffer_garbage))) - ~-(-((intSize & garbage) << 1)) - 1);
                                // The old slot points into the freed result block, so it is
                                // replaced by one aimed at the new block's offset 92.
                                ReactiveMemory p_retValBuffer = this.p_retValBuffer;
                                if ((p_retValBuffer != null ? 2 : 76) != 76) {
                                    int before = Ddl_aes_cbc_encryptSecureChannel.stepState;
                                    int beforeTwice = (before ^ 0x43 | before & 0x43) << 1;
                                    int beforeNeg = -(~before & 0x43 | before & ~0x43);
                                    int beforeSum = (beforeTwice & beforeNeg) + (beforeNeg | beforeTwice);
                                    lastStep = beforeSum % 128;
                                    int beforeParity = beforeSum % 2;
                                    try {
                                        p_retValBuffer.dispose();
                                    } finally {
                                        this.p_retValBuffer = null;
                                    }
                                    int after = Ddl_aes_cbc_encryptSecureChannel.stepState;
                                    int afterAnd = after & 0x69;
                                    int afterOr = -(-(after ^ 0x69 | afterAnd));
                                    int afterSum = ((afterAnd | afterOr) << 1) - (afterOr ^ afterAnd);
                                    lastStep = afterSum % 128;
                                    int afterParity = afterSum % 2;
                                }
                                (this.p_retValBuffer = new ReactiveMemory(Native.getNativeSize(long.class) * 1))
                                        .setPointer(0L,
                                        new Pointer(Pointer.nativeValue(this.m_retValBuffer) + retValBuffer_offset));
                                // The previous masked slot encodes the old p_retValBuffer's
                                // address and is freed before the new one is built.
                                ReactiveMemory b_retValBuffer = this.b_retValBuffer;
                                if ((b_retValBuffer != null ? 44 : 84) != 84) {
                                    int releaseStep = lastStep + 20 - 0 - 1;
                                    Ddl_aes_cbc_encryptSecureChannel.stepState = releaseStep % 128;
                                    int releaseBranch = releaseStep % 2 != 0 ? 83 : 61;
                                    released: {
                                        try {
                                            if (releaseBranch != 83) {
                                                b_retValBuffer.dispose();
                                                break released;
                                            }
                                            b_retValBuffer.dispose();
                                        } finally {
                                            this.b_retValBuffer = null;
                                        }
                                        throw null;
                                    }
                                    int cleared = lastStep;
                                    int clearedAnd = cleared & 0x77;
                                    int clearedSum = clearedAnd + (cleared ^ 0x77 | clearedAnd);
                                    Ddl_aes_cbc_encryptSecureChannel.stepState = clearedSum % 128;
                                    int clearedParity = clearedSum % 2;
                                }
                                // Masked from the new slot's address, so it matches the result
                                // block just allocated.
                                this.b_retValBuffer = encrypt_ddl_aes_cbc_encrypt_retVal_Address(Pointer.nativeValue(this.p_retValBuffer));
                                // Argument order is fixed: the return slot first, then input,
                                // input length, key, key length, IV, padding and output, each
                                // passed as its masked slot.
                                NativeSignatureI.INSTANCE._8yWjdjdKK5Gf1haUkyCutMRi6UjokxkQ3(this.b_retValBuffer, b_input,
                                        b_input_len, this.b_key, b_key_len, b_iv, b_padding, this.b_output);
                                // Reads at offset 92, the spot p_retValBuffer points at, so the
                                // call's int result is expected there.
                                int result = this.m_retValBuffer.getInt(retValBuffer_offset);
                                int end = lastStep;
                                int endAnd = end & 0x35;
                                int endSum = endAnd - ~-(-(end ^ 0x35 | endAnd)) - 1;
                                Ddl_aes_cbc_encryptSecureChannel.stepState = endSum % 128;
                                if ((endSum % 2 != 0 ? 38 : 57) != 57) {
                                    ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
                                    throw null;
                                }
                                return result;
                            }
                        }
                    }
                }
            }
        }
        throw new IOException("must call all parameters declaration methods first");
    }

    /**
     * Sets every parameter from the arguments, calls invoke(), then copies the input, key and IV
     * regions back into the caller arrays and the output region into output. The lengths are
     * stored as given and not compared with the arrays. output must be a byte[] of at least
     * POINTER_SIZE bytes. No block is freed here, so call dispose() when done.
     */
    public int invoke(byte[] input, int input_len, byte[] key, int key_len, byte[] iv, int padding, Object output) throws IOException {
        int state = Ddl_aes_cbc_encryptSecureChannel.stepState;
        int low = state & 0xf;
        int one = 1;
        int step = ((state ^ 0xf | low) << 1) - ~-((state | 0xf) & ~low) - 1;
        lastStep = step % 128;
        int parity = step % 2;
        // Each setter reallocates its own blocks, so values from an earlier call are replaced, not
        // merged.
        setInputByteArray(input);
        setInput_lenIntValue(input_len);
        setKeyByteArray(key);
        setKey_lenIntValue(key_len);
        setIvByteArray(iv);
        setPaddingIntValue(padding);
        setOutputObjectValue(output);
        int ret = invoke();
        // Each copy-back reads exactly the caller array's length from the data region, so it
        // returns what the call left there.
        getInputByteArray(input);
        getKeyByteArray(key);
        getIvByteArray(iv);
        getOutputObjectValue(output);
        int after = lastStep;
        int sum = (after & 0x77) + (after | 0x77);
        Ddl_aes_cbc_encryptSecureChannel.stepState = sum % 128;
        if ((sum % 2 != 0 ? 0 : one) != 0) {
            return ret;
        }
        int trap = 49 / 0;
        return ret;
    }

    /**
     * Frees the blocks of every parameter, in declaration order, and then the return buffer.
     * Afterwards invoke() throws IOException until every parameter is set again, while invoke(...)
     * works because it sets them all. A second call finds every field null and frees nothing.
     */
    public void dispose() {
        int state = lastStep;
        int step = ((state | 0x33) << 1) - (state ^ 0x33);
        Ddl_aes_cbc_encryptSecureChannel.stepState = step % 128;
        int parity = step % 2;
        dispose_input();
        dispose_input_len();
        dispose_key();
        dispose_key_len();
        dispose_iv();
        dispose_padding();
        dispose_output();
        dispose_retValBuffer();
        int after = Ddl_aes_cbc_encryptSecureChannel.stepState;
        int afterAnd = after & 0x5f;
        int afterSum = afterAnd - ~(after ^ 0x5f | afterAnd) - 1;
        lastStep = afterSum % 128;
        if ((afterSum % 2 == 0 ? 88 : 9) == 88) {
            throw null;
        }
    }

    /**
     * Returns Object's identity hash code for this instance, skipping any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }

	/**
	 * A JNA Memory allocating size bytes of native memory. Every block in the outer class is one
	 * of these and is released through dispose().
	 */
	static class ReactiveMemory extends Memory {
		private static int disposeState = 1;
		private static int disposeCounter;

		public ReactiveMemory(long size) {
			super(size);
		}
		
		@Override
		public void dispose() {
			// disposeState is never written after initialization, so it stays 1. That makes mixed
			// = (1 ^ 0x2f) + (1 << 1) = 46 + 2 = 48, which is even, so branch is 43 and the
			// division below is skipped.
			int state = ReactiveMemory.disposeState;
			int mixed = (state ^ 0x2f) + ((state & 0x2f) << 1);
			disposeCounter = mixed % 128;
			int branch = mixed % 2 != 0 ? 65 : 43;
			// The native block is released before the branch test, so the memory is freed whatever
			// the branch is.
			super.dispose();
			if (branch == 65) {
				int disposeTrap = 98 / 0;
			}
		}
	}
	
}
