package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Wrapper that stages input, key, IV, padding, output and return-value buffers in native memory.
 * Each buffer is allocated larger than its data, and the data starts at a fixed offset inside it.
 */
public class Ddl_aes_cbc_encryptSecureChannel {
	
	// Counters stepped by the opaque predicates in every method
	private static int scrambleState;
	private static int scrambleCounter = 1;
	
	// Padding added to each native buffer and the offset at which its data starts
	private static int input_garbage = 107;
	/**
	 * Input data starts input_offset (94) bytes into a block of size + input_garbage (107) bytes.
	 * That leaves 13 bytes of padding after the last data byte.
	 */
	private static int input_len_garbage = 139;
	private static int input_len_offset = 104;
	private static int input_offset = 94;
	private static int iv_garbage = 99;
	private static int iv_offset = 86;
	private static int key_garbage = 133;
	private static int key_len_garbage = 105;
	private static int key_len_offset = 92;
	private static int key_offset = 98;
	private static int output_garbage = 125;
	private static int output_offset = 90;
	private static int padding_garbage = 131;
	private static int padding_offset = 96;
	private static int retValBuffer_garbage = 139;
	private static int retValBuffer_offset = 92;

	
	public static String newFunctionName = new String("_8yWjdjdKK5Gf1haUkyCutMRi6UjokxkQ3");
	
	private int s_input = 0;
	private ReactiveMemory m_input = null;
	private ReactiveMemory p_input = null;
	private ReactiveMemory b_input = null;
	
	private ReactiveMemory m_input_len = null;
	private ReactiveMemory b_input_len = null;
	

	private int s_key = 0;
	private ReactiveMemory m_key = null;
	private ReactiveMemory p_key = null;
	private ReactiveMemory b_key = null;
	
	private ReactiveMemory m_key_len = null;
	private ReactiveMemory b_key_len = null;
	

	private int s_iv = 0;
	private ReactiveMemory m_iv = null;
	private ReactiveMemory p_iv = null;
	private ReactiveMemory b_iv = null;
	
	private ReactiveMemory m_padding = null;
	private ReactiveMemory b_padding = null;
	

	private ReactiveMemory m_output = null;
	private ReactiveMemory p_output = null;
	private ReactiveMemory b_output = null;
	
	private ReactiveMemory m_retValBuffer = null;
	private ReactiveMemory p_retValBuffer = null;
	private ReactiveMemory b_retValBuffer = null;
	
	static {
		int state = scrambleState;
		int mixed = ((state | 0x13) << 1) - (state ^ 0x13);
		scrambleCounter = mixed % 128;
		int parity = mixed % 2;
	}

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

	protected void dispose_input() {
		int state = scrambleState;
		int xorPart = state ^ 0x17;
		int one = 1;
		int carry = (state & 0x17) << 1;
		int mixed = ((xorPart | carry) << 1) - (carry ^ xorPart);
		int counter = mixed % 128;
		scrambleCounter = counter;
		if ((mixed % 2 == 0 ? 0 : 1) != 1) {
			((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
			throw null;
		}
		// Frees the input block, then its pointer slot, then the masked address slot. Each field
		// is nulled in a finally block, so it is cleared even if dispose throws and a later call
		// never frees the same block twice.
		ReactiveMemory m_input = this.m_input;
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
	 * Reallocates all three input buffers for bufSize bytes. Any existing buffers are disposed
	 * first, so earlier contents and any pointer set through setInputByteBufferPointer are lost.
	 */
	public void setInputByteBufferSize(int bufSize) {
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
				this.s_input = bufSize;
				if ((this.m_input != null ? 26 : 95) == 95) {
					break resized;
				}
			}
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
		// This sum equals byteCount + garbage. For example, 16 bytes gives a 123-byte block.
		this.m_input = new ReactiveMemory((byteCount ^ garbage) + ((garbage & byteCount) << 1));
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
		// The pointer slot holds the address of the data start, not the block start: the block
		// address plus 94.
		this.p_input = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		this.p_input.setPointer(0L, new Pointer(Pointer.nativeValue(this.m_input) + input_offset));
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
		// The published slot holds the pointer slot's address in masked form. Code reading it must
		// undo the XOR.
		this.b_input = encrypt_ddl_aes_cbc_encrypt_input_Address(Pointer.nativeValue(this.p_input));
		int endMix = scrambleCounter + 125;
		scrambleState = endMix % 128;
		int endParity = endMix % 2;
	}
	
	/**
	 * Requires setInputByteBufferSize to have run first. It redirects the pointer slot to a
	 * caller-owned address, and the m_input block stays allocated but is no longer referenced by
	 * the slot.
	 */
	public void setInputByteBufferPointer(long address) throws IOException {
		int state = scrambleState;
		int masked = state & 0x4b;
		int doubled = (state ^ 0x4b | masked) << 1;
		int negPart = -((state | 0x4b) & ~masked);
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
			// The caller must keep the memory at this address alive for as long as the native side
			// may use the pointer.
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
	 * Reads byte index + 94 of the block. No check against s_input is made, so only Memory's own
	 * bounds check limits index. Indexes 0 to size + 12 stay inside the allocation.
	 */
	public byte getInputByteAt(int index) throws IOException {
		int counter = scrambleCounter;
		int one = 1;
		int doubled = (counter ^ 0x7b | counter & 0x7b) << 1;
		int negXor = -(~counter & 0x7b | counter & ~0x7b);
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
			// Double negation leaves the offset unchanged. The sum below is index + offset.
			int offset = -(-input_offset);
			int xorPart = index ^ offset;
			int carry = -(-((index & offset) << 1));
			byte ret = m_input.getByte((xorPart & carry) + (carry | xorPart));
			int counterAfter = scrambleCounter;
			int maskedAfter = counterAfter & 0x4d;
			int xorAfter = (counterAfter | 0x4d) & ~maskedAfter;
			int carryAfter = maskedAfter << 1;
			int afterMix = (xorAfter & carryAfter) + (xorAfter | carryAfter);
			scrambleState = afterMix % 128;
			if ((afterMix % 2 == 0 ? 0 : one) != 0) {
				((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
				throw null;
			}
			return ret;
		}
		throw new IOException("must call setInputByteBufferSize first");
	}
	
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
			// 2*(index|offset) - (index^offset) equals index + offset. For example, index 3 writes
			// at 97.
			int doubled = (index | offset) << 1;
			int negXor = -(index ^ offset);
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
	 * Copies exactly s_input bytes starting at the data offset. The length is the size most
	 * recently passed to setInputByteBufferSize.
	 */
	public byte[] getInputByteArray() throws IOException {
		int counter = scrambleCounter;
		int masked = counter & 0x6b;
		int mixed = masked + (counter ^ 0x6b | masked);
		scrambleState = mixed % 128;
		int parity = mixed % 2;
		int one = 1;
		if ((parity != 0 ? 1 : 0) != 0) {
			((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
			throw null;
		}
		ReactiveMemory m_input = this.m_input;
		if (m_input == null) {
			throw new IOException("must call setInputByteBufferSize first");
		}
		int size = this.s_input;
		byte[] tmp = new byte[size];
		int offset = input_offset;
		// (offset & 0) + (offset | 0) is just offset.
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
	 * len is not compared with s_input. A len larger than size + 13 reads past the allocation and
	 * fails in Memory's bounds check.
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
	 * Fills the whole caller array. Its length, not s_input, sets how many bytes are read.
	 */
	public void getInputByteArray(byte[] buffer) throws IOException {
		int state = scrambleState;
		int one = 1;
		int sum = (state ^ 0x5e) + ((state & 0x5e) << 1);
		// (sum & ~0) + (sum | -1) equals sum - 1.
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
		// This offset expression reduces to input_offset.
		m_input.read((andPart & orPart) + (orPart | andPart), buffer, 0, buffer.length);
		int stateAfter = scrambleState;
		int xorPart = stateAfter ^ 0x5d;
		int carry = -(-((stateAfter & 0x5d) << 1));
		int afterMix = ((xorPart | carry) << 1) - (carry ^ xorPart);
		scrambleCounter = afterMix % 128;
		if ((afterMix % 2 == 0 ? 0 : one) == 0) {
			((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
			throw null;
		}
	}

	/**
	 * Always reallocates to buffer.length before copying. An empty array gives a block of only the
	 * padding bytes.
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
			// doubled + negPart reduces to input_offset, so the copy lands at the data start.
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
	 * Decodes the input with the platform default charset. Results can differ between machines.
	 */
	public String getInputString() throws IOException {
		int state = scrambleState;
		int masked = state & 1;
		int mixed = masked - ~-(-(state ^ 1 | masked)) - 1;
		scrambleCounter = mixed % 128;
		if ((mixed % 2 == 0 ? 12 : 37) == 12) {
			getInputString(Charset.defaultCharset().name());
			((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
			throw null;
		}
		return getInputString(Charset.defaultCharset().name());
	}

	/**
	 * Native block whose dispose is public, so the wrapper can free buffers eagerly instead of
	 * waiting for garbage collection.
	 */
	static class ReactiveMemory extends Memory {
		private static int disposeState = 1;
		private static int disposeCounter;

		public ReactiveMemory(long size) {
			super(size);
		}
		
		/**
		 * Frees the native memory through Memory.dispose before the parity test runs. The block is
		 * released even on the branch that then throws.
		 */
		@Override
		public void dispose() {
			int state = ReactiveMemory.disposeState;
			int mixed = (state ^ 0x2f) + ((state & 0x2f) << 1);
			disposeCounter = mixed % 128;
			int branch = mixed % 2 != 0 ? 65 : 43;
			super.dispose();
			if (branch == 65) {
				int disposeTrap = 98 / 0;
			}
		}
	}
	
}
