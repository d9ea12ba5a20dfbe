/*
 * Copies six arguments and an int result into JNA native memory, then calls one native function
 * with them and reads the int back. For each byte argument a setter allocates three blocks: a data
 * block sized from the input plus a fixed padding, with the data at a fixed offset; a
 * pointer-sized block that stores the data address; and a block that holds that second block's
 * address in encoded form. For the two int lengths, the encoded address points straight at the
 * int. invoke() needs all six encoded blocks, builds the result blocks, passes seven encoded
 * addresses and returns the int. The getters copy data back out, and dispose() frees every block.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * JNA wrapper around the native AES-GCM encrypt entry point. Every parameter is
 * kept in its own native buffer; the native side receives masked addresses of
 * those buffers.
 */
public class Ddl_aes_gcm_encryptSecureChannel {
	/**
	 * Static, so every instance shares it. Inside ReactiveMemory the name refers to that class's
	 * own field instead. Each method rewrites it with a sum reduced by % 128. Java's remainder
	 * keeps the sign, so values stay within -127..127.
	 */
	private static int guard;
	/**
	 * Starts at the int default 0, which the first static block reads before anything else assigns
	 * it. Like guard it is static, so separate instances used from different threads still rewrite
	 * the same value.
	 */
	private static int stateCounter;

	static {
		guard = 1;
		int counter = stateCounter;
		// ((counter | 0x7D) << 1) - (counter ^ 0x7D) equals counter + 0x7D, because twice (a | b)
		// minus (a ^ b) is a + b. With stateCounter still 0 this gives step 125, so guard ends
		// class initialisation at 125 and the earlier assignment of 1 does not survive.
		int step = ((counter | 0x7D) << 1) - (counter ^ 0x7D);
		guard = step % 128;
		int parity = step % 2;
	}

	/**
	 * Byte count last passed to setPlaintextByteBufferSize. getPlaintextByteArray() copies exactly
	 * this many bytes, not a length found in memory, so after a string setter it is whatever size
	 * that setter requested.
	 */
	private int plaintextSize;
	/**
	 * Data block of plaintextSize + plaintextGarbage bytes, with the first plaintext byte at
	 * plaintextOffset. The getters and setPlaintextByteBufferPointer test this field for null
	 * before touching memory.
	 */
	private ReactiveMemory plaintextMemory;
	/**
	 * Pointer-sized block whose content is an address, by default plaintextMemory +
	 * plaintextOffset. setPlaintextByteBufferPointer, setPlaintextPointerValue and
	 * setPlaintextObjectValue overwrite that content to aim the native side elsewhere.
	 */
	private ReactiveMemory plaintextPointer;
	/**
	 * Holds the address of plaintextPointer, XOR-masked by encodePlaintextAddress. This is what
	 * the native call receives, so the data is reached in two steps: encoded address to pointer
	 * block, then stored pointer to data.
	 */
	private ReactiveMemory plaintextBufferPointer;
	/**
	 * Int block of Native.getNativeSize(int.class) + plaintextLenGarbage bytes with the value at
	 * plaintextLenOffset. Unlike the byte arguments it has no separate pointer block.
	 */
	private ReactiveMemory plaintextLenMemory;
	/**
	 * Encoded address of the int inside plaintextLenMemory (its base plus plaintextLenOffset),
	 * built by encodePlaintextLenAddress. It must be rebuilt whenever that block is reallocated,
	 * because the address changes.
	 */
	private ReactiveMemory plaintextLenBufferPointer;
	/**
	 * The key fields follow the plaintext pattern: keySize bytes plus keyGarbage padding, data at
	 * keyOffset, a pointer block, and an address masked by encodeKeyAddress. The two key length
	 * fields follow the plaintext length pattern, with the int at keyLenOffset.
	 */
	private int keySize;
	private ReactiveMemory keyMemory;
	private ReactiveMemory keyPointer;
	private ReactiveMemory keyBufferPointer;
	private ReactiveMemory keyLenMemory;
	private ReactiveMemory keyLenBufferPointer;
	/**
	 * The iv fields follow the same three-block pattern: ivSize bytes plus ivGarbage, data at
	 * ivOffset, and the pointer block's address encoded by encodeIvAddress.
	 */
	private int ivSize;
	private ReactiveMemory ivMemory;
	private ReactiveMemory ivPointer;
	private ReactiveMemory ivBufferPointer;
	/**
	 * There is no size field here. setCiphertextObjectBuffer allocates Native.POINTER_SIZE +
	 * ciphertextGarbage bytes, and the single pointer-sized slot the caller fills sits at
	 * ciphertextOffset.
	 */
	private ReactiveMemory ciphertextMemory;
	private ReactiveMemory ciphertextPointer;
	private ReactiveMemory ciphertextBufferPointer;
	/**
	 * Rebuilt on each invoke() that passes its checks. The encoded address of retValPointer is the
	 * native call's first argument, and the result is read from retValBufferOffset afterwards.
	 */
	private ReactiveMemory retValMemory;
	private ReactiveMemory retValPointer;
	private ReactiveMemory retValBufferPointer;
	/**
	 * Padding in bytes added to each allocation on top of the requested size. They are set once in
	 * the second static block and shared by all instances.
	 */
	private static int plaintextGarbage;
	private static int plaintextLenGarbage;
	private static int keyGarbage;
	private static int keyLenGarbage;
	private static int ivGarbage;
	private static int ciphertextGarbage;
	private static int retValBufferGarbage;
	/**
	 * Byte offsets at which each value sits inside its own block. Each offset plus its data stays
	 * below the block size, because each padding exceeds the matching offset.
	 */
	private static int plaintextOffset;
	private static int plaintextLenOffset;
	private static int keyLenOffset;
	private static int keyOffset;
	private static int ivOffset;
	private static int ciphertextOffset;
	private static int retValBufferOffset;
	/**
	 * Public and mutable. Assigned the same text as the name of the native method that invoke()
	 * calls.
	 */
	public static String newFunctionName;

	static {
		// Each value is added to the requested size when its block is allocated. For example, a
		// 16-byte key gets a 16 + 111 = 127-byte block, and an empty plaintext still gets a
		// 107-byte block.
		Ddl_aes_gcm_encryptSecureChannel.plaintextGarbage = 107;
		Ddl_aes_gcm_encryptSecureChannel.plaintextLenGarbage = 127;
		Ddl_aes_gcm_encryptSecureChannel.keyGarbage = 111;
		Ddl_aes_gcm_encryptSecureChannel.keyLenGarbage = 93;
		Ddl_aes_gcm_encryptSecureChannel.ivGarbage = 117;
		Ddl_aes_gcm_encryptSecureChannel.ciphertextGarbage = 137;
		Ddl_aes_gcm_encryptSecureChannel.retValBufferGarbage = 129;
		// Room after each value follows from these pairs. Plaintext at 86 in size + 107 leaves 21
		// spare bytes. A 4-byte length at 80 ends at 84 of 131 bytes. The key length at 74 ends at
		// 78 of 97. Key at 66 in size + 111 leaves 45. The iv at 100 in size + 117 leaves 17.
		// ivOffset and retValBufferOffset are both 100 but index different blocks.
		Ddl_aes_gcm_encryptSecureChannel.plaintextOffset = 86;
		Ddl_aes_gcm_encryptSecureChannel.plaintextLenOffset = 80;
		Ddl_aes_gcm_encryptSecureChannel.keyLenOffset = 74;
		Ddl_aes_gcm_encryptSecureChannel.keyOffset = 66;
		Ddl_aes_gcm_encryptSecureChannel.ivOffset = 100;
		Ddl_aes_gcm_encryptSecureChannel.ciphertextOffset = 94;
		Ddl_aes_gcm_encryptSecureChannel.retValBufferOffset = 100;
		// new String produces a separate String object equal to the literal. The literal is
		// character for character the method name invoked on NativeSignatureN.INSTANCE in
		// invoke().
		Ddl_aes_gcm_encryptSecureChannel.newFunctionName = new String("_8yWjdjdKK5GV1aHwqLZSdodNpjDjq284W");
	}

	/**
	 * Starts with every block absent, so the getters throw IOException and invoke() refuses to run
	 * until the setters allocate each argument. The explicit assignments repeat Java's field
	 * defaults.
	 */
	public Ddl_aes_gcm_encryptSecureChannel() {
		this.plaintextSize = 0;
		this.plaintextMemory = null;
		this.plaintextPointer = null;
		this.plaintextBufferPointer = null;
		this.plaintextLenMemory = null;
		this.plaintextLenBufferPointer = null;
		this.keySize = 0;
		this.keyMemory = null;
		this.keyPointer = null;
		this.keyBufferPointer = null;
		this.keyLenMemory = null;
		this.keyLenBufferPointer = null;
		this.ivSize = 0;
		this.ivMemory = null;
		this.ivPointer = null;
		this.ivBufferPointer = null;
		this.ciphertextMemory = null;
		this.ciphertextPointer = null;
		this.ciphertextBufferPointer = null;
		this.retValMemory = null;
		this.retValPointer = null;
		this.retValBufferPointer = null;
	}

	/**
	 * Frees all native blocks through dispose() when the garbage collector finalizes the object.
	 * If dispose() already ran, every field is null and each helper skips its blocks.
	 */
	@Override
	protected void finalize() {
		int current = guard;
		// (current & 8) + (current | 8) equals current + 8, so next is guard + 7. A guard of 125
		// gives 132, and stateCounter becomes 132 % 128 = 4.
		int next = (current & 8) + (current | 8) + 0 - 1;
		stateCounter = next % 128;
		int parity = next % 2;
		this.dispose();
		int afterCurrent = guard;
		// mixed is afterCurrent + 0x78, and ~mixed + (mixed << 1) is mixed - 1, so afterNext is
		// guard + 119.
		int mixed = (afterCurrent ^ 0x78) + ((afterCurrent & 0x78) << 1);
		int afterNext = ~mixed + ((mixed & ~0) << 1);
		stateCounter = afterNext % 128;
		if (afterNext % 2 != 0) {
			throw null;
		}
	}

	/**
	 * Frees the three plaintext blocks in the order data, pointer, encoded address. Each field is
	 * nulled in a finally block, so it is cleared even if Memory.dispose throws, and a second call
	 * finds nulls and frees nothing twice.
	 */
	protected void dispose_plaintext() {
		int counter = stateCounter;
		// Evaluates to stateCounter + 31, because twice the OR minus the XOR adds the two
		// operands.
		int step = ((counter | 0x1F) << 1) - (counter ^ 0x1F);
		guard = step % 128;
		int parity = step % 2;
		if (parity == 0) {
			int fault = 15 / 0;
		}
		if (this.plaintextMemory != null) {
			try {
				this.plaintextMemory.dispose();
			} finally {
				this.plaintextMemory = null;
			}
			int current = guard;
			int flipped = current ^ 3;
			int shifted = (current & 3) << 1;
			// flipped is current ^ 3 and shifted holds the doubled shared bits, so the expression
			// is flipped + shifted, which is guard + 3.
			int next = ((flipped | shifted) << 1) - (shifted ^ flipped);
			stateCounter = next % 128;
			int blockParity = next % 2;
		}
		ReactiveMemory pointer = this.plaintextPointer;
		if (pointer != null) {
			int current = guard;
			int common = current & 0x7B;
			// -(-x) is x, and common - ~x - 1 is common + x. With x = current | 0x7B, next becomes
			// guard + 123.
			int next = common - ~-(-(current ^ 0x7B | common)) - 1;
			stateCounter = next % 128;
			boolean trap = next % 2 != 0;
			try {
				pointer.dispose();
			} finally {
				this.plaintextPointer = null;
			}
			if (trap) {
				int fault = 24 / 0;
			}
			int after = guard;
			int afterNext = (after ^ 0x2F) - ~-(-((after & 0x2F) << 1)) - 1;
			stateCounter = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		ReactiveMemory bufferPointer = this.plaintextBufferPointer;
		if (bufferPointer != null) {
			int current = guard;
			// Twice (current | 0x79) minus (current ^ 0x79) gives guard + 121. The same
			// add-by-bits pattern appears in most counter updates in this class.
			int next = ((current ^ 0x79 | current & 0x79) << 1)
					- (~current & 0x79 | current & ~0x79);
			stateCounter = next % 128;
			int blockParity = next % 2;
			try {
				bufferPointer.dispose();
			} finally {
				this.plaintextBufferPointer = null;
			}
			int after = stateCounter;
			int afterNext = ((after ^ 0x35 | after & 0x35) << 1) - (~after & 0x35 | after & ~0x35);
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		int last = stateCounter;
		// lastMixed is stateCounter + 52, and ~lastMixed + (lastMixed << 1) is lastMixed - 1, so
		// lastNext is stateCounter + 51.
		int lastMixed = ((last | 0x34) << 1) - (last ^ 0x34);
		int lastNext = ~lastMixed + ((lastMixed & ~0) << 1);
		guard = lastNext % 128;
		if (lastNext % 2 == 0) {
			throw null;
		}
	}

	// Stores the plaintext buffer address XOR-masked for the native side.
	private ReactiveMemory encodePlaintextAddress(final long address) {
		// One Java long (8 bytes) of native memory, owned by the caller. dispose_plaintext or the
		// next size change frees it.
		ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		// The mask is a positive constant below 2^31, so only the low 32 bits of the address
		// change. XOR with the same constant again restores the address.
		memory.setLong(0L, address ^ 0x1d254c2eL);
		int counter = stateCounter;
		int common = counter & 0x49;
		int exclusive = (counter | 0x49) & ~common;
		int doubled = -(-(common << 1));
		// exclusive is the XOR part and doubled the carry, so their add-by-bits sum is
		// stateCounter + 0x49.
		int next = (exclusive & doubled) + (exclusive | doubled);
		guard = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return memory;
	}

	/**
	 * Replaces all three plaintext blocks for a new size and leaves plaintextPointer aimed at the
	 * fresh data block. Earlier bytes are lost, and an address set through
	 * setPlaintextByteBufferPointer is replaced. On the first call the old-block checks find nulls
	 * and it only allocates.
	 */
	public void setPlaintextByteBufferSize(final int plaintextSize) {
		int counter = stateCounter;
		int flipped = counter & ~1 | ~counter & 1;
		int doubled = -(-((counter & 1) << 1));
		// flipped is counter ^ 1 and doubled the carry from bit 0, so step is stateCounter + 1.
		int step = ((flipped | doubled) << 1) - (doubled ^ flipped);
		int reduced = step % 128;
		guard = reduced;
		int parity = step % 2;
		if (parity == 0) {
			this.plaintextSize = plaintextSize;
			throw null;
		}
		this.plaintextSize = plaintextSize;
		ReactiveMemory memory = this.plaintextMemory;
		if (memory != null) {
			int common = reduced & 0x6B;
			int exclusive = (reduced | 0x6B) & ~common;
			int carry = -(-(common << 1));
			int next = (exclusive ^ carry) + ((exclusive & carry) << 1);
			stateCounter = next % 128;
			int blockParity = next % 2;
			try {
				memory.dispose();
			} finally {
				this.plaintextMemory = null;
			}
			int after = stateCounter;
			int afterMixed = ((after | 8) << 1) - (after ^ 8);
			int afterNext = ((afterMixed | 0xFFFFFFFF) << 1) - ~afterMixed;
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		int byteCount = Native.getNativeSize(byte.class) * plaintextSize;
		int garbage = Ddl_aes_gcm_encryptSecureChannel.plaintextGarbage;
		// garbageExclusive is byteCount XOR the padding and garbageCarry their shared bits
		// doubled. The two-term sum below adds them to byteCount + 107: a 16-byte plaintext gets
		// 123 bytes, an empty one 107.
		int garbageCommon = byteCount & garbage;
		int garbageExclusive = (garbage | byteCount) & ~garbageCommon;
		int garbageCarry = garbageCommon << 1;
		this.plaintextMemory = new ReactiveMemory((garbageExclusive ^ garbageCarry)
				+ ((garbageExclusive & garbageCarry) << 1));
		ReactiveMemory pointer = this.plaintextPointer;
		if (pointer != null) {
			int current = stateCounter;
			int common = current & 0x33;
			int next = ((current | 0x33) & ~common) + (common << 1);
			guard = next % 128;
			boolean trap = next % 2 == 0;
			try {
				pointer.dispose();
			} finally {
				this.plaintextPointer = null;
			}
			if (trap) {
				int fault = 74 / 0;
			}
		}
		// The pointer block is rebuilt before the encoded block because encodePlaintextAddress
		// needs the final address of this new pointer block.
		long pointerSize = Native.getNativeSize(long.class) * 1;
		ReactiveMemory created = this.plaintextPointer = new ReactiveMemory(pointerSize);
		// The data address plus 86, the first plaintext byte, is the default target the native
		// side follows.
		long target = Pointer.nativeValue(this.plaintextMemory)
				+ Ddl_aes_gcm_encryptSecureChannel.plaintextOffset;
		created.setPointer(0L, new Pointer(target));
		ReactiveMemory bufferPointer = this.plaintextBufferPointer;
		if (bufferPointer != null) {
			int current = guard;
			int next = (current & 0x5B) + (current | 0x5B);
			stateCounter = next % 128;
			boolean trap = next % 2 != 0;
			try {
				bufferPointer.dispose();
			} finally {
				this.plaintextBufferPointer = null;
			}
			if (trap) {
				((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
				throw null;
			}
		}
		// The address of the pointer block is encoded, not that of the data. Later rewrites of the
		// stored pointer therefore need no new encoding.
		this.plaintextBufferPointer = this.encodePlaintextAddress(Pointer.nativeValue(this.plaintextPointer));
		int last = guard;
		int lastCommon = last & 0x73;
		int lastMerged = last ^ 0x73 | lastCommon;
		// lastCommon plus lastMerged (guard | 0x73) sums to guard + 0x73, stored as stateCounter.
		int lastNext = (lastCommon ^ lastMerged) + ((lastMerged & lastCommon) << 1);
		stateCounter = lastNext % 128;
		int lastParity = lastNext % 2;
	}

	/**
	 * Aims the native side at a caller-owned address by overwriting the pointer block's content;
	 * the address is not checked. The getters still read plaintextMemory at plaintextOffset, so
	 * after this call they no longer show what the native side reads.
	 */
	public void setPlaintextByteBufferPointer(final long address) throws IOException {
		int current = guard;
		int flipped = current ^ 0x37;
		int doubled = (current & 0x37 | flipped) << 1;
		int negated = -flipped;
		int next = (doubled ^ negated) + ((doubled & negated) << 1);
		stateCounter = next % 128;
		int parity = next % 2;
		// Every path that allocates plaintextMemory also allocates plaintextPointer, so this check
		// also covers the dereference below.
		if (this.plaintextMemory == null) {
			throw new IOException("must call setPlaintextByteBufferSize first");
		}
		// The encoded block still holds the pointer block's address, so the redirect takes effect
		// without re-encoding.
		this.plaintextPointer.setPointer(0L, new Pointer(address));
		int after = guard;
		int afterNext = (after ^ 0x1D) + ((after & 0x1D) << 1);
		stateCounter = afterNext % 128;
		int afterParity = afterNext % 2;
	}

	/**
	 * Reads one byte relative to the first plaintext byte. The index is not compared with
	 * plaintextSize, so indexes up to plaintextSize + 20 stay inside the block.
	 */
	public byte getPlaintextByteAt(final int index) throws IOException {
		int counter = stateCounter;
		int common = counter & 0x5B;
		int next = common + (counter ^ 0x5B | common);
		guard = next % 128;
		int parity = next % 2;
		ReactiveMemory memory = this.plaintextMemory;
		if (memory == null) {
			throw new IOException("must call setPlaintextByteBufferSize first");
		}
		int offset = -(-Ddl_aes_gcm_encryptSecureChannel.plaintextOffset);
		// This is 2 * (index | offset) - (index ^ offset), which equals index + offset. Index 3
		// reads block byte 89.
		byte value = memory.getByte(((index ^ offset | index & offset) << 1)
				- (~index & offset | ~offset & index));
		int after = stateCounter;
		int afterCommon = after & 0x21;
		int afterMerged = -(-(after ^ 0x21 | afterCommon));
		int afterNext = (afterCommon & afterMerged) + (afterMerged | afterCommon);
		guard = afterNext % 128;
		if (afterNext % 2 == 0) {
			throw null;
		}
		return value;
	}

	/**
	 * Writes one byte relative to plaintextOffset without resizing. The block must already exist,
	 * and the index is not compared with plaintextSize.
	 */
	public void setPlaintextByteAt(final int index, final byte value) throws IOException {
		int current = guard;
		int common = current & 0x25;
		int exclusive = (current | 0x25) & ~common;
		int shifted = common << 1;
		int next = (exclusive ^ shifted) + ((exclusive & shifted) << 1);
		stateCounter = next % 128;
		if (next % 2 != 0) {
			int fault = 31 / 0;
		}
		if (this.plaintextMemory == null) {
			throw new IOException("must call setPlaintextByteBufferSize first");
		}
		ReactiveMemory memory = this.plaintextMemory;
		int offset = Ddl_aes_gcm_encryptSecureChannel.plaintextOffset;
		int flipped = ~offset & index | ~index & offset;
		int carry = (index & offset) << 1;
		// flipped is the XOR and carry the doubled shared bits, and the expression sums them to
		// index + offset. Index 0 writes at 86, the first plaintext byte.
		memory.setByte(((flipped | carry) << 1) - (carry ^ flipped), value);
		// guard + 72 - 1 gives guard + 71, folded into stateCounter.
		int after = guard + 72 - 1;
		stateCounter = after % 128;
		int afterParity = after % 2;
	}

	/**
	 * Returns a new array of plaintextSize bytes taken from the data block, not through the
	 * pointer block.
	 */
	public byte[] getPlaintextByteArray() throws IOException {
		int counter = stateCounter;
		int merged = counter | 1;
		int doubled = merged << 1;
		int negated = -(~(counter & 1) & merged);
		int next = (doubled ^ negated) + ((negated & doubled) << 1);
		guard = next % 128;
		int parity = next % 2;
		ReactiveMemory memory = this.plaintextMemory;
		if (memory == null) {
			throw new IOException("must call setPlaintextByteBufferSize first");
		}
		// After setPlaintextByteArray with 5 bytes this copies block bytes 86..90.
		int size = this.plaintextSize;
		byte[] data = new byte[size];
		int offset = -(-Ddl_aes_gcm_encryptSecureChannel.plaintextOffset);
		int flipped = offset ^ 0;
		// offset & 0 is 0 and flipped is 86, so the read position is 2 * 86 - 86 = 86.
		memory.read(((offset & 0 | flipped) << 1) - flipped, data, 0, size);
		int current = guard;
		int common = current & 0x4D;
		int union = current ^ 0x4D | common;
		int afterNext = ((common | union) << 1) - (union ^ common);
		stateCounter = afterNext % 128;
		int afterParity = afterNext % 2;
		return data;
	}

	/**
	 * Copies a caller-chosen length from the first plaintext byte. Lengths up to plaintextSize +
	 * 21 stay inside the block; beyond plaintextSize the bytes come from the padding.
	 */
	public byte[] getPlaintextByteArray(final int length) throws IOException {
		int step = guard + 89 - 1 - 1;
		stateCounter = step % 128;
		int parity = step % 2;
		ReactiveMemory memory = this.plaintextMemory;
		if (memory == null) {
			throw new IOException("must call setPlaintextByteBufferSize first");
		}
		// A length of 0 returns an empty array.
		byte[] data = new byte[length];
		int offset = Ddl_aes_gcm_encryptSecureChannel.plaintextOffset;
		int common = offset & 0;
		int doubled = (offset ^ 0 | common) << 1;
		int negated = -((offset | 0) & ~common);
		// doubled is 172 and negated is -86. The expression is their sum, 86.
		memory.read(((doubled | negated) << 1) - (negated ^ doubled), data, 0, length);
		int current = stateCounter;
		int currentCommon = current & 0x67;
		int currentDoubled = (current ^ 0x67 | currentCommon) << 1;
		int currentNegated = -((current | 0x67) & ~currentCommon);
		int next = (currentDoubled & currentNegated) + (currentNegated | currentDoubled);
		guard = next % 128;
		int nextParity = next % 2;
		return data;
	}

	/**
	 * Fills the whole given array from the first plaintext byte. invoke(...) uses it to copy
	 * native-side changes back into the caller's array, whose length set the block size just
	 * before.
	 */
	public void getPlaintextByteArray(final byte[] data) throws IOException {
		int current = guard;
		int next = ((current ^ 0x1F | current & 0x1F) << 1) - (~current & 0x1F | current & ~0x1F);
		stateCounter = next % 128;
		int parity = next % 2;
		ReactiveMemory memory = this.plaintextMemory;
		if (memory == null) {
			throw new IOException("must call setPlaintextByteBufferSize first");
		}
		int offset = Ddl_aes_gcm_encryptSecureChannel.plaintextOffset;
		int flipped = offset ^ 0;
		int carry = -(-((offset & 0) << 1));
		// flipped is 86 and carry is 0, so (flipped & carry) + (carry | flipped) is 86.
		memory.read((flipped & carry) + (carry | flipped), data, 0, data.length);
		int after = guard + 60 - 1;
		stateCounter = after % 128;
		if (after % 2 != 0) {
			int fault = 33 / 0;
		}
	}

	/**
	 * Resizes to data.length first, which frees the old blocks, then copies the array in at
	 * plaintextOffset.
	 */
	public void setPlaintextByteArray(final byte[] data) throws IOException {
		int current = guard;
		int doubled = (current ^ 0x63 | current & 0x63) << 1;
		int negated = -(~current & 0x63 | current & ~0x63);
		int next = (doubled ^ negated) + ((negated & doubled) << 1);
		stateCounter = next % 128;
		if (next % 2 == 0) {
			this.setPlaintextByteBufferSize(data.length);
			ReactiveMemory memory = this.plaintextMemory;
			// shifted is 0 - ~86 = 87, and ~87 + (87 << 1) is -88 + 174 = 86, so this write starts
			// at plaintextOffset.
			int shifted = 0 - ~Ddl_aes_gcm_encryptSecureChannel.plaintextOffset;
			memory.write(~shifted + ((shifted & ~0) << 1), data, 0, data.length);
		} else {
			this.setPlaintextByteBufferSize(data.length);
			this.plaintextMemory.write(Ddl_aes_gcm_encryptSecureChannel.plaintextOffset * 0, data, 0,
					data.length);
		}
	}

	/**
	 * Uses the platform default charset, passed by name to the overload that reads memory.
	 */
	public String getPlaintextString() throws IOException {
		int counter = stateCounter;
		int next = ((counter | 0x5F) << 1) - (counter ^ 0x5F);
		guard = next % 128;
		String text;
		if (next % 2 == 0) {
			text = this.getPlaintextString(Charset.defaultCharset().name());
			int fault = 42 / 0;
		} else {
			text = this.getPlaintextString(Charset.defaultCharset().name());
		}
		int current = guard;
		int flipped = current & ~3 | ~current & 3;
		int carry = (current & 3) << 1;
		int after = ((flipped | carry) << 1) - (carry ^ flipped);
		stateCounter = after % 128;
		int afterParity = after % 2;
		return text;
	}

	/**
	 * Reads a NUL-terminated string from plaintextOffset with Memory.getString, so bytes stored by
	 * setPlaintextByteArray are read only up to the first zero byte.
	 */
	public String getPlaintextString(final String charsetName) throws IOException {
		int step = stateCounter + 121;
		guard = step % 128;
		int parity = step % 2;
		ReactiveMemory memory = this.plaintextMemory;
		if (memory == null) {
			throw new IOException("must call setPlaintextByteBufferSize first");
		}
		int offset = Ddl_aes_gcm_encryptSecureChannel.plaintextOffset;
		// The first term is offset itself and the second is 0, so reading starts at 86.
		String text = memory.getString((~offset & 0 | offset & ~0) + ((offset & 0) << 1), charsetName);
		int current = guard;
		int next = (current ^ 0x15) + ((current & 0x15) << 1);
		stateCounter = next % 128;
		if (next % 2 != 0) {
			int fault = 20 / 0;
		}
		return text;
	}

	/**
	 * Encodes with the platform default charset, so the byte count depends on that charset for
	 * non-ASCII text.
	 */
	public void setPlaintextString(final String text) throws IOException {
		int counter = stateCounter;
		int doubled = (counter ^ 0x65 | counter & 0x65) << 1;
		int negated = -(~counter & 0x65 | counter & ~0x65);
		int next = ((doubled | negated) << 1) - (negated ^ doubled);
		guard = next % 128;
		int parity = next % 2;
		this.setPlaintextString(text, Charset.defaultCharset());
		int after = stateCounter;
		int afterMixed = ((after | 0x1C) << 1) - (after ^ 0x1C);
		int afterNext = ((afterMixed | 0xFFFFFFFF) << 1) - ~afterMixed;
		guard = afterNext % 128;
		int afterParity = afterNext % 2;
	}

	/**
	 * Encodes the text, resizes the plaintext blocks to fit, copies the bytes to plaintextOffset,
	 * and writes a zero byte after them.
	 */
	protected void setPlaintextString(final String text, final Charset charset)
			throws IOException {
		int counter = stateCounter;
		int next = (counter & ~0x5B | ~counter & 0x5B) - ~((counter & 0x5B) << 1) - 1;
		guard = next % 128;
		ReactiveMemory memory;
		long terminator;
		if (next % 2 == 0) {
			byte[] bytes = text.getBytes(charset);
			this.setPlaintextByteBufferSize(bytes.length << 1);
			ReactiveMemory target = this.plaintextMemory;
			int negated = -Ddl_aes_gcm_encryptSecureChannel.plaintextOffset;
			int common = negated & 0;
			int merged = -(-(negated ^ 0 | common));
			target.write((common ^ merged) + ((merged & common) << 1), bytes, 0, bytes.length);
			memory = this.plaintextMemory;
			terminator = bytes.length * Ddl_aes_gcm_encryptSecureChannel.plaintextOffset;
		} else {
			byte[] bytes = text.getBytes(charset);
			int length = bytes.length;
			int flipped = length & ~1 | ~length & 1;
			int carry = -(-((length & 1) << 1));
			// flipped is length ^ 1 and carry the doubled bit 0, so the size is length + 1, one
			// extra byte for the terminator. Text encoding to 3 bytes gets size 4.
			this.setPlaintextByteBufferSize((flipped & carry) + (carry | flipped));
			this.plaintextMemory.write(Ddl_aes_gcm_encryptSecureChannel.plaintextOffset + 0, bytes, 0,
					bytes.length);
			memory = this.plaintextMemory;
			int byteLength = bytes.length;
			int offset = Ddl_aes_gcm_encryptSecureChannel.plaintextOffset;
			int common = byteLength & offset;
			// common + (byteLength ^ offset | common) is byteLength + offset. For 3 bytes the zero
			// byte goes to 89, right after the text.
			terminator = common + (byteLength ^ offset | common);
		}
		// This zero byte is where getPlaintextString stops reading.
		memory.setByte(terminator, (byte) 0);
	}

	/**
	 * Returns the address stored in the pointer block. With no plaintext block it first allocates
	 * one of Native.POINTER_SIZE bytes, so a fresh instance returns the address of its own new
	 * data area.
	 */
	public Object getPlaintextObjectValue() {
		int current = guard;
		int mixed = ((current | 0x42) << 1) - (current ^ 0x42);
		int next = ~mixed + ((mixed & ~0) << 1);
		stateCounter = next % 128;
		int parity = next % 2;
		if (this.plaintextMemory == null) {
			current += 13;
			int shifted = current - 1;
			int adjusted = (shifted & ~0) + (shifted | 0xFFFFFFFF);
			stateCounter = adjusted % 128;
			if (adjusted % 2 != 0) {
				this.setPlaintextByteBufferSize(Native.POINTER_SIZE);
				((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
				throw null;
			}
			this.setPlaintextByteBufferSize(Native.POINTER_SIZE);
		}
		// The returned Pointer is the redirected address if a pointer setter ran after the last
		// resize; otherwise it is plaintextMemory + 86.
		Pointer pointer = this.plaintextPointer.getPointer(0L);
		int after = stateCounter;
		int afterNext = (after ^ 0x33) + ((after & 0x33) << 1);
		guard = afterNext % 128;
		int afterParity = afterNext % 2;
		return pointer;
	}

	/**
	 * Needs a byte[] with at least Native.POINTER_SIZE elements; any other type fails the cast.
	 * After a resize to POINTER_SIZE, those raw bytes overwrite the stored address in the pointer
	 * block.
	 */
	public void setPlaintextObjectValue(final Object value) {
		int current = guard;
		int flipped = current & ~0x3F | ~current & 0x3F;
		int carry = (current & 0x3F) << 1;
		int next = (flipped ^ carry) + ((carry & flipped) << 1);
		stateCounter = next % 128;
		if (next % 2 != 0) {
			this.setPlaintextByteBufferSize(Native.POINTER_SIZE);
			this.plaintextPointer.write(0L, (byte[]) value, 1, Native.POINTER_SIZE);
		} else {
			this.setPlaintextByteBufferSize(Native.POINTER_SIZE);
			this.plaintextPointer.write(0L, (byte[]) value, 0, Native.POINTER_SIZE);
		}
		int after = stateCounter;
		int afterNext = (after ^ 0x3F) + ((after & 0x3F) << 1);
		guard = afterNext % 128;
		int afterParity = afterNext % 2;
	}

	/**
	 * Same lookup as getPlaintextObjectValue, returned as a Pointer. It allocates a POINTER_SIZE
	 * plaintext block when none exists.
	 */
	public Pointer getPlaintextPointerValue() {
		int counter = stateCounter;
		int flipped = counter ^ 0xD;
		int carry = (counter & 0xD) << 1;
		int step = (flipped & carry) + (carry | flipped);
		int reduced = step % 128;
		guard = reduced;
		int parity = step % 2;
		if (this.plaintextMemory == null) {
			int next = ((reduced ^ 0x41 | reduced & 0x41) << 1) - (~reduced & 0x41 | reduced & ~0x41);
			stateCounter = next % 128;
			if (next % 2 != 0) {
				this.setPlaintextByteBufferSize(Native.POINTER_SIZE);
				((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
				throw null;
			}
			this.setPlaintextByteBufferSize(Native.POINTER_SIZE);
		}
		// Reads the pointer block's content, not the data block.
		Pointer pointer = this.plaintextPointer.getPointer(0L);
		int after = stateCounter;
		int afterNext = ((after | 0x66) << 1) - (after ^ 0x66) - 1;
		guard = afterNext % 128;
		if (afterNext % 2 == 0) {
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		return pointer;
	}

	/**
	 * Resizes to POINTER_SIZE first, which replaces all three plaintext blocks, then stores the
	 * given address as the target the native side follows.
	 */
	public void setPlaintextPointerValue(final Pointer pointer) {
		int counter = stateCounter;
		int next = (counter ^ 3) + ((counter & 3) << 1);
		guard = next % 128;
		int parity = next % 2;
		this.setPlaintextByteBufferSize(Native.POINTER_SIZE);
		// Overwrites the default target (new data block + 86) that the resize just stored.
		this.plaintextPointer.setPointer(0L, pointer);
		int after = stateCounter;
		int afterNext = (after & ~0xF | ~after & 0xF) + ((after & 0xF) << 1);
		guard = afterNext % 128;
		int afterParity = afterNext % 2;
	}

	/**
	 * Frees the int block and its encoded-address block; this argument has no pointer block.
	 * Fields are nulled in finally blocks, as in dispose_plaintext.
	 */
	protected void dispose_plaintext_len() {
		int counter = stateCounter;
		int step = ((counter | 0x6B) << 1) - (counter ^ 0x6B);
		int reduced = step % 128;
		guard = reduced;
		int parity = step % 2;
		// The length block is freed before the block that holds its encoded address. Neither free
		// depends on the other's memory.
		ReactiveMemory lenMemory = this.plaintextLenMemory;
		if (lenMemory != null) {
			reduced += 66;
			// reduced + 66 - 1 makes stateCounter the masked step + 65.
			int next = reduced - 1;
			stateCounter = next % 128;
			boolean trap = next % 2 != 0;
			try {
				lenMemory.dispose();
			} finally {
				this.plaintextLenMemory = null;
			}
			if (trap) {
				int fault = 30 / 0;
			}
		}
		ReactiveMemory lenBufferPointer = this.plaintextLenBufferPointer;
		if (lenBufferPointer != null) {
			int current = guard;
			int common = current & 0x4B;
			int merged = current ^ 0x4B | common;
			int next = (common ^ merged) + ((merged & common) << 1);
			stateCounter = next % 128;
			int blockParity = next % 2;
			try {
				lenBufferPointer.dispose();
			} finally {
				this.plaintextLenBufferPointer = null;
			}
			int after = guard;
			int afterNext = (after & 0x45) + (after | 0x45);
			stateCounter = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		int last = stateCounter;
		int lastCommon = last & 0x49;
		int lastExclusive = (last | 0x49) & ~lastCommon;
		int lastCarry = lastCommon << 1;
		int lastNext = ((lastExclusive | lastCarry) << 1) - (lastExclusive ^ lastCarry);
		guard = lastNext % 128;
		int lastParity = lastNext % 2;
	}

	// Splits the address into bytes, mixes them and stores the result for the native side.
	private ReactiveMemory encodePlaintextLenAddress(final long address) {
		// The result block is one Java long (8 bytes); the caller owns it.
		ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		// One byte entry per byte of a Java long, 8 entries in total.
		byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
		int current = guard;
		int entry = ((current | 0x63) << 1) - ~-(current ^ 0x63) - 1;
		stateCounter = entry % 128;
		int entryParity = entry % 2;
		int index = 0;
		// The loop splits the address into bytes. The next loop XORs each byte with a changing
		// mask, and the last one packs them back into a long.
		while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			int raised = stateCounter + 125 - 1;
			int step = ~raised + ((raised & ~0) << 1);
			int reduced = step % 128;
			guard = reduced;
			if (step % 2 == 0) {
				bytes[index] = (byte) (int) (address - (255L >>> index % 55) << index / 3);
				int first = ((index | 0xC) << 1) - ~-(index ^ 0xC) - 1;
				int second = ((first | 0x23) << 1) - (first ^ 0x23);
				index = (second & ~0) + (second | 0xFFFFFFFF);
			} else {
				int shift = index * 8;
				// Byte index of the address, least significant first. With shift = index * 8,
				// index 1 masks bits 8..15 and shifts them down.
				bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
				int common = index & 0x11;
				int merged = index ^ 0x11 | common;
				int sum = ((common | merged) << 1) - (merged ^ common);
				int doubled = (sum ^ 0xFFFFFFF0 | sum & ~0xF) << 1;
				int negated = -(sum & 0xF | ~sum & ~0xF);
				// sum is index + 17. The doubled/negated pair computes sum + 0xFFFFFFF0, which is
				// sum - 16, so index advances by exactly 1.
				index = ((doubled | negated) << 1) - (doubled ^ negated);
			}
			reduced += 122;
			// (reduced & ~0) + (reduced | -1) is reduced - 1, so stateCounter becomes guard + 121.
			int next = (reduced & ~0) + (reduced | 0xFFFFFFFF);
			stateCounter = next % 128;
			int nextParity = next % 2;
		}
		int resumed = guard + 127 - 1;
		int resumedNext = (resumed & ~0) + (resumed | 0xFFFFFFFF);
		stateCounter = resumedNext % 128;
		int resumedParity = resumedNext % 2;
		// Fixed seed for the per-byte mask. It changes after every byte, so each address byte gets
		// its own mask byte.
		int mask = 1004786459;
		int position = 0;
		while (position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			int raised = stateCounter + 87;
			guard = raised % 128;
			int raisedParity = raised % 2;
			byte original = bytes[position];
			int unsigned = original & 0xFF;
			int zero = unsigned & 0;
			// Reduces to ~unsigned: the inverted unsigned value of the byte before masking, used
			// below to update the mask.
			int inverted = (unsigned | 0xFFFFFFFF) & ~(unsigned & ~0) & ~0;
			byte maskByte = (byte) (mask & 0xFF);
			// (original | maskByte) & ~(original & maskByte) is original XOR maskByte, so each
			// address byte is flipped by the mask's low byte.
			bytes[position] = (byte) ((original | maskByte) & ~(original & maskByte));
			int left = mask << position % (Native.getNativeSize(int.class) * 8);
			int width = Native.getNativeSize(int.class) * 8 + 1 - 1 - 1;
			int negatedShift = -(position % (Native.getNativeSize(int.class) * 8));
			// width is 31 and the shift amount is 31 + negatedShift, which is 31 - position % 32.
			// right therefore holds the bits of mask shifted down by that amount.
			int right = mask >>> (width ^ negatedShift) + ((width & negatedShift) << 1);
			int overlap = left & right;
			int distinct = (right | left) & ~overlap;
			// distinct & overlap is 0, so the first factor is distinct ^ overlap, which equals
			// left | right. The zero terms drop out of the second factor, leaving inverted. The
			// next mask is (left | right) * ~byte.
			mask = (distinct & overlap | distinct ^ overlap) * (inverted & zero | zero ^ inverted);
			position += 115;
			int lowered = position - 0 - 1;
			int wrapped = ((lowered | 0xFFFFFF90) << 1) - (lowered ^ 0xFFFFFF90);
			// Adding 115, subtracting 1, adding 0xFFFFFF90 (-112) and subtracting 1 again nets
			// position + 1.
			position = ((wrapped | 0xFFFFFFFF) << 1) - ~wrapped;
			int tail = guard;
			int tailNext = (tail & ~0x1D | ~tail & 0x1D) - ~((tail & 0x1D) << 1) - 1;
			stateCounter = tailNext % 128;
			int tailParity = tailNext % 2;
		}
		int gathered = guard + 104 - 1;
		stateCounter = gathered % 128;
		int gatheredParity = gathered % 2;
		long value = 0L;
		int cursor = 0;
		// Packs the 8 masked bytes back into one long, least significant byte first, the reverse
		// of the split loop.
		while (cursor < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			int tail = guard;
			int common = tail & 0x1F;
			int merged = tail ^ 0x1F | common;
			int next = (common ^ merged) + ((merged & common) << 1);
			stateCounter = next % 128;
			if (next % 2 != 0) {
				byte original = bytes[cursor];
				value /= (long) (original & 0x39a5 | (~original & 0x39a5 | original & ~0x39a5))
						>>> (cursor & ~4) - ~-(-(cursor | 0xFFFFFFFB)) - 1;
				cursor = (cursor & 0x51) + (cursor | 0x51);
				continue;
			}
			// bytes[cursor] & 0xFF avoids sign extension, so byte 0x80 adds 0x80 rather than a run
			// of high one bits.
			value |= (long) (bytes[cursor] & 0xFF) << cursor * 8;
			int low = cursor & 1;
			// low + (cursor | 1) is cursor + 1 whether cursor is odd or even.
			cursor = low - ~(cursor ^ 1 | low) - 1;
		}
		// The masked address is the block's only content, and setPlaintext_lenIntValue stores this
		// block as the encoded pointer.
		memory.setLong(0L, value);
		int closing = guard;
		int closingCommon = closing & 0x55;
		int closingNext = closingCommon - ~-(-(closing ^ 0x55 | closingCommon)) - 1;
		stateCounter = closingNext % 128;
		if (closingNext % 2 != 0) {
			throw null;
		}
		return memory;
	}

	/**
	 * Replaces the int block with a fresh one holding value, then re-encodes its address. The new
	 * block has a new address, so the old encoded block cannot be reused.
	 */
	public void setPlaintext_lenIntValue(final int value) {
		int counter = stateCounter;
		int step = (counter & 0x67) + (counter | 0x67);
		int reduced = step % 128;
		guard = reduced;
		int parity = step % 2;
		ReactiveMemory lenMemory = this.plaintextLenMemory;
		if (lenMemory != null) {
			int common = reduced & 0x4F;
			int next = common + (reduced ^ 0x4F | common);
			stateCounter = next % 128;
			boolean trap = next % 2 != 0;
			try {
				lenMemory.dispose();
			} finally {
				this.plaintextLenMemory = null;
			}
			if (trap) {
				int fault = 74 / 0;
			}
			int after = stateCounter;
			int afterMixed = (after ^ 0x1E) + ((after & 0x1E) << 1);
			int afterNext = ~afterMixed + ((afterMixed & ~0) << 1);
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		int intSize = Native.getNativeSize(int.class) * 1;
		int garbage = -(-Ddl_aes_gcm_encryptSecureChannel.plaintextLenGarbage);
		// ((intSize | garbage) << 1) - (intSize ^ garbage) is intSize + garbage, 4 + 127 = 131
		// bytes.
		ReactiveMemory created = this.plaintextLenMemory = new ReactiveMemory(((intSize | garbage) << 1)
				- (intSize ^ garbage));
		int offset = Ddl_aes_gcm_encryptSecureChannel.plaintextLenOffset;
		// Twice (80 | 0) minus (80 ^ 0) is 80, so the int occupies bytes 80..83.
		created.setInt(((offset | 0) << 1) - (offset ^ 0), value);
		ReactiveMemory lenBufferPointer = this.plaintextLenBufferPointer;
		if (lenBufferPointer != null) {
			int next = guard + 69 - 1 - 1;
			stateCounter = next % 128;
			boolean trap = next % 2 != 0;
			try {
				lenBufferPointer.dispose();
			} finally {
				this.plaintextLenBufferPointer = null;
			}
			if (trap) {
				int fault = 61 / 0;
			}
			int after = guard;
			int afterMixed = (after & 0x2C) + (after | 0x2C);
			int afterNext = ((afterMixed | 0xFFFFFFFF) << 1) - ~afterMixed;
			stateCounter = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		// The encoding covers the int itself (block base + 80), not a pointer block, so the native
		// side reaches the length in one step.
		this.plaintextLenBufferPointer = this.encodePlaintextLenAddress(Pointer.nativeValue(this.plaintextLenMemory)
				+ Ddl_aes_gcm_encryptSecureChannel.plaintextLenOffset);
		int last = stateCounter;
		int lastNext = (last ^ 7) - ~-(-((last & 7) << 1)) - 1;
		guard = lastNext % 128;
		int lastParity = lastNext % 2;
	}

	/**
	 * Reads back the int stored at plaintextLenOffset; throws IOException when no length has been
	 * set or after dispose().
	 */
	public int getPlaintext_lenIntValue() throws IOException {
		int current = guard;
		int next = ((current | 0x7D) << 1) - (current ^ 0x7D);
		stateCounter = next % 128;
		int parity = next % 2;
		ReactiveMemory lenMemory = this.plaintextLenMemory;
		if (lenMemory == null) {
			throw new IOException("must call setPlaintext_lenIntValue first");
		}
		int offset = Ddl_aes_gcm_encryptSecureChannel.plaintextLenOffset;
		// (offset & 0) + (offset | 0) is simply 80.
		int value = lenMemory.getInt((offset & 0) + (offset | 0));
		int after = stateCounter;
		int afterNext = (after ^ 3) - ~-(-((after & 3) << 1)) - 1;
		guard = afterNext % 128;
		if (afterNext % 2 == 0) {
			throw null;
		}
		return value;
	}

	/**
	 * Frees the key data, pointer and encoded-address blocks in that order, nulling each field in
	 * finally so a repeat call is harmless.
	 */
	protected void dispose_key() {
		int counter = stateCounter;
		// Twice the OR minus the XOR gives stateCounter + 0x24, and the trailing - 1 makes it +
		// 35.
		int step = ((counter | 0x24) << 1) - (counter ^ 0x24) - 0 - 1;
		guard = step % 128;
		int parity = step % 2;
		ReactiveMemory memory = this.keyMemory;
		if (memory != null) {
			// ~-(x) is x - 1, so the expression is 2 * (counter | 0x3D) - (counter ^ 0x3D), which
			// is stateCounter + 61.
			int next = ((counter ^ 0x3D | counter & 0x3D) << 1) - ~-(~counter & 0x3D | counter & ~0x3D) - 1;
			guard = next % 128;
			int blockParity = next % 2;
			try {
				memory.dispose();
			} finally {
				this.keyMemory = null;
			}
			int after = guard;
			int flipped = after ^ 0x2F;
			int carry = (after & 0x2F) << 1;
			int afterNext = (flipped ^ carry) + ((carry & flipped) << 1);
			stateCounter = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		// The pointer block is freed separately from the data block; its stored address may point
		// at caller memory after setKeyByteBufferPointer, and that memory is not freed here.
		ReactiveMemory pointer = this.keyPointer;
		if (pointer != null) {
			int current = guard;
			int next = ((current ^ 0x35 | current & 0x35) << 1) - (~current & 0x35 | current & ~0x35);
			stateCounter = next % 128;
			int blockParity = next % 2;
			try {
				pointer.dispose();
			} finally {
				this.keyPointer = null;
			}
			int after = guard;
			int afterNext = ((after | 0x1A) << 1) - (after ^ 0x1A) - 1;
			stateCounter = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		// The encoded block is a separate 8-byte allocation and is released last.
		ReactiveMemory bufferPointer = this.keyBufferPointer;
		if (bufferPointer != null) {
			int current = guard;
			int common = current & 0x5B;
			int next = ((0x5B | current) & ~common) - ~-(-(common << 1)) - 1;
			stateCounter = next % 128;
			int blockParity = next % 2;
			try {
				bufferPointer.dispose();
			} finally {
				this.keyBufferPointer = null;
			}
			int after = guard;
			int afterNext = (after & 0x6D) + (after | 0x6D);
			stateCounter = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		int last = guard;
		int lastMixed = ((last | 0x32) << 1) - (last ^ 0x32);
		int lastNext = ((lastMixed | 0xFFFFFFFF) << 1) - ~lastMixed;
		stateCounter = lastNext % 128;
		if (lastNext % 2 != 0) {
			int fault = 56 / 0;
		}
	}

	// Stores the key buffer address XOR-masked for the native side.
	private ReactiveMemory encodeKeyAddress(final long address) {
		// One Java long (8 bytes) receives the masked address.
		ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		// Same scheme as encodePlaintextAddress with its own positive constant below 2^31, so only
		// the low 32 bits of the address change.
		memory.setLong(0L, address ^ 0x14ffc886L);
		int raised = stateCounter + 58;
		// ((raised | -1) << 1) - ~raised is raised - 1, so guard becomes stateCounter + 57.
		int next = ((raised | 0xFFFFFFFF) << 1) - ~raised;
		guard = next % 128;
		int parity = next % 2;
		return memory;
	}

	/**
	 * Replaces the three key blocks for a new size and aims keyPointer at the fresh data block.
	 * Earlier key bytes and any redirected address are discarded.
	 */
	public void setKeyByteBufferSize(final int keySize) {
		int counter = stateCounter;
		int common = counter & 0xB;
		int exclusive = (counter | 0xB) & ~common;
		int shifted = common << 1;
		// exclusive plus shifted sums to stateCounter + 0x0B.
		int step = (exclusive & shifted) + (exclusive | shifted);
		int reduced = step % 128;
		guard = reduced;
		int parity = step % 2;
		if (parity == 0) {
			this.keySize = keySize;
			throw null;
		}
		this.keySize = keySize;
		ReactiveMemory memory = this.keyMemory;
		if (memory != null) {
			int blockCommon = reduced & 0x7B;
			int merged = -(-(reduced ^ 0x7B | blockCommon));
			int next = ((blockCommon | merged) << 1) - (merged ^ blockCommon);
			stateCounter = next % 128;
			int blockParity = next % 2;
			try {
				memory.dispose();
			} finally {
				this.keyMemory = null;
			}
			int after = stateCounter;
			int flipped = after & ~0x11 | ~after & 0x11;
			int carry = -(-((after & 0x11) << 1));
			int afterNext = (flipped & carry) + (carry | flipped);
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		// Native.getNativeSize(byte.class) is 1, so byteCount equals keySize.
		int byteCount = Native.getNativeSize(byte.class) * keySize;
		int garbage = -(-Ddl_aes_gcm_encryptSecureChannel.keyGarbage);
		int negated = -(~garbage & ~0 | garbage & 0);
		// negated is -(~111) = 112, and (byteCount & negated) + (negated | byteCount) - 1 is
		// byteCount + 111. A 32-byte key gets 143 bytes.
		this.keyMemory = new ReactiveMemory((byteCount & negated) + (negated | byteCount) - 1);
		// The old pointer block is freed next, and the new one stores keyMemory + 66, the first
		// key byte.
		ReactiveMemory pointer = this.keyPointer;
		if (pointer != null) {
			int current = stateCounter;
			int next = (current ^ 0x34) + ((current & 0x34) << 1) - 0 - 1;
			guard = next % 128;
			int blockParity = next % 2;
			try {
				pointer.dispose();
			} finally {
				this.keyPointer = null;
			}
			int after = stateCounter + 10 - 1;
			guard = after % 128;
			int afterParity = after % 2;
		}
		(this.keyPointer = new ReactiveMemory(Native.getNativeSize(long.class) * 1))
				.setPointer(0L, new Pointer(Pointer.nativeValue(this.keyMemory)
						+ Ddl_aes_gcm_encryptSecureChannel.keyOffset));
		ReactiveMemory bufferPointer = this.keyBufferPointer;
		if (bufferPointer != null) {
			int current = stateCounter;
			int doubled = (current | 0x7D) << 1;
			int negatedFlip = -(current ^ 0x7D);
			int next = (doubled ^ negatedFlip) + ((negatedFlip & doubled) << 1);
			guard = next % 128;
			boolean trap = next % 2 == 0;
			try {
				bufferPointer.dispose();
			} finally {
				this.keyBufferPointer = null;
			}
			if (trap) {
				((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
				throw null;
			}
		}
		// Encodes the pointer block's address, so keyPointer may later be rewritten without
		// touching keyBufferPointer.
		this.keyBufferPointer = this.encodeKeyAddress(Pointer.nativeValue(this.keyPointer));
		int last = stateCounter;
		int lastCommon = last & 0x41;
		int lastNext = ((last ^ 0x41 | lastCommon) << 1) - ~-((last | 0x41) & ~lastCommon) - 1;
		guard = lastNext % 128;
		if (lastNext % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Aims the native side at a caller-owned key address. The getters keep reading keyMemory, so
	 * they no longer show what the native call uses.
	 */
	public void setKeyByteBufferPointer(final long address) throws IOException {
		int current = guard;
		int next = (current ^ 0x31) + ((current & 0x31) << 1);
		stateCounter = next % 128;
		if (next % 2 != 0) {
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		// keyMemory and keyPointer are created together by setKeyByteBufferSize, so this check
		// also guards the pointer write.
		if (this.keyMemory == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		// The address is stored as given, with no check.
		this.keyPointer.setPointer(0L, new Pointer(address));
		int after = stateCounter;
		int doubled = (after ^ 0x7B | after & 0x7B) << 1;
		int negated = -(~after & 0x7B | after & ~0x7B);
		int afterNext = ((doubled | negated) << 1) - (negated ^ doubled);
		guard = afterNext % 128;
		if (afterNext % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Reads one byte relative to keyOffset without comparing index to keySize; indexes up to
	 * keySize + 44 stay inside the block.
	 */
	public byte getKeyByteAt(final int index) throws IOException {
		int counter = stateCounter;
		int common = counter & 0x1D;
		int doubled = (counter ^ 0x1D | common) << 1;
		int negated = -((counter | 0x1D) & ~common);
		int next = ((doubled | negated) << 1) - (negated ^ doubled);
		guard = next % 128;
		if (next % 2 == 0) {
			int fault = 89 / 0;
		}
		if (this.keyMemory == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		ReactiveMemory memory = this.keyMemory;
		int offset = -(-Ddl_aes_gcm_encryptSecureChannel.keyOffset);
		// 2 * (index | offset) minus (index ^ offset) is index + 66, so index 0 reads the first
		// key byte.
		byte value = memory.getByte(((index | offset) << 1) - (~index & offset | ~offset & index));
		int current = guard;
		int after = (current & 1) - ~(current | 1) - 1;
		stateCounter = after % 128;
		int afterParity = after % 2;
		return value;
	}

	/**
	 * Writes one key byte in place; the block must already exist and is not resized.
	 */
	public void setKeyByteAt(final int index, final byte value) throws IOException {
		int current = guard;
		int common = current & 0x6F;
		int exclusive = (current | 0x6F) & ~common;
		int shifted = common << 1;
		int next = (exclusive ^ shifted) + ((exclusive & shifted) << 1);
		stateCounter = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		ReactiveMemory memory = this.keyMemory;
		if (memory == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		int offset = Ddl_aes_gcm_encryptSecureChannel.keyOffset;
		int overlap = index & offset;
		int merged = index ^ offset | overlap;
		// merged is index | offset and overlap the shared bits, so the position is index + offset,
		// index + 66.
		memory.setByte(((overlap | merged) << 1) - (merged ^ overlap), value);
		int after = guard;
		int afterMixed = (after ^ 0x24) + ((after & 0x24) << 1);
		int afterNext = ((afterMixed | 0xFFFFFFFF) << 1) - ~afterMixed;
		stateCounter = afterNext % 128;
		int afterParity = afterNext % 2;
	}

	/**
	 * Returns keySize bytes from the first key byte, a fresh array each call.
	 */
	public byte[] getKeyByteArray() throws IOException {
		int counter = stateCounter;
		int common = counter & 0x23;
		int next = ((counter ^ 0x23 | common) << 1) - ((counter | 0x23) & ~common);
		guard = next % 128;
		int parity = next % 2;
		ReactiveMemory memory = this.keyMemory;
		if (memory == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		// keySize is the size last requested; after setKeyString it includes the terminator byte.
		int size = this.keySize;
		byte[] data = new byte[size];
		int offset = -(-Ddl_aes_gcm_encryptSecureChannel.keyOffset);
		int flipped = offset ^ 0;
		int carry = (offset & 0) << 1;
		// flipped is 66 and carry is 0, so the sum is 66.
		memory.read((flipped & carry) + (carry | flipped), data, 0, size);
		int after = stateCounter;
		int doubled = (after | 1) << 1;
		int negated = -(~after & 1 | after & ~1);
		int afterNext = (doubled ^ negated) + ((negated & doubled) << 1);
		guard = afterNext % 128;
		if (afterNext % 2 == 0) {
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		return data;
	}

	/**
	 * Copies a caller-chosen length from keyOffset. Up to keySize + 45 bytes stay inside the
	 * block.
	 */
	public byte[] getKeyByteArray(final int length) throws IOException {
		int current = guard;
		int common = current & 0x73;
		int merged = -(-(current | 0x73));
		int next = (common ^ merged) + ((merged & common) << 1);
		stateCounter = next % 128;
		int parity = next % 2;
		ReactiveMemory memory = this.keyMemory;
		if (memory == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		byte[] data = new byte[length];
		int offset = Ddl_aes_gcm_encryptSecureChannel.keyOffset;
		int flipped = offset ^ 0;
		int doubled = (offset & 0 | flipped) << 1;
		int negated = -flipped;
		// doubled is 132 and negated -66, so the add-by-bits expression gives 66.
		memory.read((doubled ^ negated) + ((doubled & negated) << 1), data, 0, length);
		int after = stateCounter;
		int afterFlipped = after ^ 1;
		int afterCarry = (after & 1) << 1;
		int afterNext = (afterFlipped & afterCarry) + (afterCarry | afterFlipped);
		guard = afterNext % 128;
		if (afterNext % 2 == 0) {
			int fault = 23 / 0;
		}
		return data;
	}

	/**
	 * Fills the whole array from keyOffset; invoke(...) uses it to copy the key block back after
	 * the call.
	 */
	public void getKeyByteArray(final byte[] data) throws IOException {
		int step = stateCounter + 15 - 1 - 0 - 1;
		guard = step % 128;
		if (step % 2 == 0) {
			throw null;
		}
		ReactiveMemory memory = this.keyMemory;
		if (memory == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		int offset = -(-Ddl_aes_gcm_encryptSecureChannel.keyOffset);
		// (offset ^ 0) + ((offset & 0) << 1) is offset, 66.
		memory.read((offset ^ 0) + ((offset & 0) << 1), data, 0, data.length);
		int after = stateCounter;
		int afterNext = ((after ^ 0x73 | after & 0x73) << 1) - ~-(~after & 0x73 | after & ~0x73) - 1;
		guard = afterNext % 128;
		int afterParity = afterNext % 2;
	}

	/**
	 * Resizes to data.length, then copies the whole array to keyOffset.
	 */
	public void setKeyByteArray(final byte[] data) throws IOException {
		int current = guard;
		int flipped = current & ~0x27 | ~current & 0x27;
		int carry = (current & 0x27) << 1;
		int next = (flipped ^ carry) + ((carry & flipped) << 1);
		stateCounter = next % 128;
		int parity = next % 2;
		this.setKeyByteBufferSize(data.length);
		// 0 - ~66 - 1 is 67 - 1 = 66, the first key byte.
		this.keyMemory.write(0 - ~Ddl_aes_gcm_encryptSecureChannel.keyOffset - 1, data, 0, data.length);
		int after = guard;
		int afterNext = (after & ~0x3B | ~after & 0x3B) + ((after & 0x3B) << 1);
		stateCounter = afterNext % 128;
		if (afterNext % 2 != 0) {
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
	}

	/**
	 * Decodes with the platform default charset through the overload.
	 */
	public String getKeyString() throws IOException {
		int current = guard;
		int common = current & 0x29;
		int merged = current | 0x29;
		int next = ((common | merged) << 1) - (merged ^ common);
		stateCounter = next % 128;
		String text;
		if (next % 2 != 0) {
			text = this.getKeyString(Charset.defaultCharset().name());
			int fault = 32 / 0;
		} else {
			text = this.getKeyString(Charset.defaultCharset().name());
		}
		int after = stateCounter;
		int afterCommon = after & 0x2D;
		int afterMerged = after ^ 0x2D | afterCommon;
		int afterNext = (afterCommon & afterMerged) + (afterMerged | afterCommon);
		guard = afterNext % 128;
		int afterParity = afterNext % 2;
		return text;
	}

	/**
	 * Reads a NUL-terminated string starting at keyOffset.
	 */
	public String getKeyString(final String charsetName) throws IOException {
		int current = guard;
		int flipped = current ^ 0x69;
		int carry = (current & 0x69) << 1;
		int next = ((flipped | carry) << 1) - (carry ^ flipped);
		stateCounter = next % 128;
		if (next % 2 != 0) {
			int fault = 66 / 0;
		}
		if (this.keyMemory == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		ReactiveMemory memory = this.keyMemory;
		int offset = -(-Ddl_aes_gcm_encryptSecureChannel.keyOffset);
		int inverted = -(~offset & ~0 | offset & 0);
		int shifted = (inverted ^ 0) + ((inverted & 0) << 1);
		// inverted is -(~66) = 67 and shifted stays 67. (67 & ~0) + (67 | -1) is 67 - 1 = 66.
		String text = memory.getString((shifted & ~0) + (shifted | 0xFFFFFFFF), charsetName);
		int after = stateCounter;
		int afterCommon = after & 0x37;
		int afterExclusive = (after | 0x37) & ~afterCommon;
		int afterShifted = afterCommon << 1;
		int afterNext = ((afterExclusive | afterShifted) << 1) - (afterExclusive ^ afterShifted);
		guard = afterNext % 128;
		if (afterNext % 2 == 0) {
			throw null;
		}
		return text;
	}

	/**
	 * Stores text in the platform default charset through the protected overload.
	 */
	public void setKeyString(final String text) throws IOException {
		int current = guard;
		int next = (current ^ 0x47) - ~((current & 0x47) << 1) - 1;
		stateCounter = next % 128;
		if (next % 2 != 0) {
			this.setKeyString(text, Charset.defaultCharset());
			int fault = 61 / 0;
		} else {
			this.setKeyString(text, Charset.defaultCharset());
		}
		int after = guard;
		int afterNext = ((after | 0x1B) << 1) - (after ^ 0x1B);
		stateCounter = afterNext % 128;
		if (afterNext % 2 != 0) {
			throw null;
		}
	}

	/**
	 * Encodes the text, sizes the key block to hold it plus one byte, copies it to keyOffset and
	 * writes a zero terminator right after.
	 */
	protected void setKeyString(final String text, final Charset charset)
			throws IOException {
		int current = guard;
		int common = current & 0x31;
		int merged = current ^ 0x31 | common;
		int next = (common ^ merged) + ((merged & common) << 1);
		stateCounter = next % 128;
		int parity = next % 2;
		byte[] bytes = text.getBytes(charset);
		int length = bytes.length;
		int grown = (length ^ 2) + ((length & 2) << 1);
		// grown is length + 2, and ((grown | -1) << 1) - ~grown is grown - 1, so the size is
		// length + 1. A 16-byte encoding gets size 17.
		this.setKeyByteBufferSize(((grown | 0xFFFFFFFF) << 1) - ~grown);
		ReactiveMemory memory = this.keyMemory;
		int offset = -(-Ddl_aes_gcm_encryptSecureChannel.keyOffset);
		// The inner expression evaluates to 67, and 0 - ~67 - 1 - 1 is 66, so the bytes start at
		// keyOffset.
		memory.write(0 - ~-((offset | 0xFFFFFFFF) & ~(offset & ~0)) - 1 - 1, bytes, 0, bytes.length);
		ReactiveMemory target = this.keyMemory;
		int byteLength = bytes.length;
		int terminatorOffset = -(-Ddl_aes_gcm_encryptSecureChannel.keyOffset);
		int overlap = byteLength & terminatorOffset;
		int doubled = (byteLength ^ terminatorOffset | overlap) << 1;
		int negated = -((byteLength | terminatorOffset) & ~overlap);
		// doubled plus negated is byteLength + 66, so a 16-byte key is terminated at block byte
		// 82.
		target.setByte(((doubled | negated) << 1) - (negated ^ doubled), (byte) 0);
		int after = guard;
		int afterNext = (after ^ 0x22) + ((after & 0x22) << 1) - 1;
		stateCounter = afterNext % 128;
		int afterParity = afterNext % 2;
	}

	/**
	 * Returns the address stored in keyPointer. With no key block it first allocates a
	 * POINTER_SIZE one.
	 */
	public Object getKeyObjectValue() {
		int current = guard;
		int next = (current ^ 0x39) + ((current & 0x39) << 1);
		stateCounter = next % 128;
		int parity = next % 2;
		ReactiveMemory memory = this.keyMemory;
		if (memory == null) {
			int flipped = current ^ 0x67;
			int adjusted = ((current & 0x67 | flipped) << 1) - flipped;
			stateCounter = adjusted % 128;
			boolean trap = adjusted % 2 != 0;
			this.setKeyByteBufferSize(Native.POINTER_SIZE);
			if (trap) {
				throw null;
			}
			int after = stateCounter;
			int afterFlipped = after ^ 0x1D;
			int afterNext = ((after & 0x1D | afterFlipped) << 1) - ~-afterFlipped - 1;
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		// The value comes from the pointer block, so it reflects setKeyByteBufferPointer or
		// setKeyPointerValue after the last resize.
		Pointer pointer = this.keyPointer.getPointer(0L);
		int last = guard;
		int lastCommon = last & 0x73;
		int lastDoubled = (last ^ 0x73 | lastCommon) << 1;
		int lastNegated = -((last | 0x73) & ~lastCommon);
		int lastNext = ((lastDoubled | lastNegated) << 1) - (lastNegated ^ lastDoubled);
		stateCounter = lastNext % 128;
		int lastParity = lastNext % 2;
		return pointer;
	}

	/**
	 * Resizes the key to POINTER_SIZE, then overwrites the pointer block's stored address with the
	 * first POINTER_SIZE bytes of a byte[]. Other types fail the cast.
	 */
	public void setKeyObjectValue(final Object value) {
		int counter = stateCounter;
		int next = (counter & 3) + (counter | 3);
		guard = next % 128;
		int parity = next % 2;
		this.setKeyByteBufferSize(Native.POINTER_SIZE);
		// These raw bytes become the address the native side follows, read in native byte order.
		this.keyPointer.write(0L, (byte[]) value, 0, Native.POINTER_SIZE);
		int current = guard;
		int common = current & 0x55;
		int merged = current ^ 0x55 | common;
		int after = (common ^ merged) + ((merged & common) << 1);
		stateCounter = after % 128;
		if (after % 2 != 0) {
			throw null;
		}
	}

	/**
	 * Same lookup as getKeyObjectValue, returned typed as Pointer. It allocates a key block when
	 * none exists.
	 */
	public Pointer getKeyPointerValue() {
		int counter = stateCounter;
		int step = ((counter | 0x67) << 1) - (counter ^ 0x67);
		int reduced = step % 128;
		guard = reduced;
		int parity = step % 2;
		if (this.keyMemory == null) {
			reduced += 24;
			int next = ((reduced | 0xFFFFFFFF) << 1) - ~reduced;
			stateCounter = next % 128;
			if (next % 2 != 0) {
				this.setKeyByteBufferSize(Native.POINTER_SIZE);
				((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
				throw null;
			}
			this.setKeyByteBufferSize(Native.POINTER_SIZE);
		}
		Pointer pointer = this.keyPointer.getPointer(0L);
		int after = stateCounter;
		int afterNext = (after & ~0x29 | ~after & 0x29) + ((after & 0x29) << 1);
		guard = afterNext % 128;
		int afterParity = afterNext % 2;
		return pointer;
	}

	/**
	 * Resizes the key to POINTER_SIZE, which replaces all key blocks, then stores the given
	 * address into the new pointer block.
	 */
	public void setKeyPointerValue(final Pointer pointer) {
		int current = guard;
		int common = current & 0x21;
		int next = common - ~(current ^ 0x21 | common) - 1;
		stateCounter = next % 128;
		ReactiveMemory target;
		long position;
		if (next % 2 != 0) {
			this.setKeyByteBufferSize(Native.POINTER_SIZE);
			target = this.keyPointer;
			position = 1L;
		} else {
			this.setKeyByteBufferSize(Native.POINTER_SIZE);
			target = this.keyPointer;
			position = 0L;
		}
		target.setPointer(position, pointer);
	}

	/**
	 * Frees the key length int block and its encoded-address block, nulling each field in finally.
	 */
	protected void dispose_key_len() {
		int counter = stateCounter;
		int merged = counter | 0x5D;
		int step = (merged << 1) - (merged & ~(counter & 0x5D));
		guard = step % 128;
		if (step % 2 == 0) {
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		// Freeing the int block first is safe because the encoded block only holds a number, not a
		// live reference.
		ReactiveMemory lenMemory = this.keyLenMemory;
		if (lenMemory != null) {
			counter += 3;
			guard = counter % 128;
			int blockParity = counter % 2;
			try {
				lenMemory.dispose();
			} finally {
				this.keyLenMemory = null;
			}
			int after = guard + 123;
			stateCounter = after % 128;
			int afterParity = after % 2;
		}
		ReactiveMemory lenBufferPointer = this.keyLenBufferPointer;
		if (lenBufferPointer != null) {
			int current = guard;
			int next = ((current | 0x47) << 1) - (current ^ 0x47);
			stateCounter = next % 128;
			int blockParity = next % 2;
			try {
				lenBufferPointer.dispose();
			} finally {
				this.keyLenBufferPointer = null;
			}
			int raised = stateCounter + 120;
			int after = ((raised | 0xFFFFFFFF) << 1) - ~raised;
			guard = after % 128;
			int afterParity = after % 2;
		}
		int last = guard;
		int lastCommon = last & 0x63;
		int lastMerged = -(-(last ^ 0x63 | lastCommon));
		int lastNext = (lastCommon ^ lastMerged) + ((lastMerged & lastCommon) << 1);
		stateCounter = lastNext % 128;
		if (lastNext % 2 != 0) {
			throw null;
		}
	}

	// Stores the key length address XOR-masked for the native side.
	private ReactiveMemory encodeKeyLenAddress(final long address) {
		// One Java long (8 bytes) for the masked address of the key length int.
		ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		// XOR with a positive constant below 2^31 leaves the upper 32 bits of the address
		// unchanged.
		memory.setLong(0L, address ^ 0x54545e13L);
		int current = guard;
		int flipped = current ^ 7;
		int doubled = (current & 7 | flipped) << 1;
		int negated = -flipped;
		int next = (doubled ^ negated) + ((doubled & negated) << 1);
		stateCounter = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return memory;
	}

	/**
	 * Replaces the key length block and re-encodes its new address. The value is not compared with
	 * the key block's size.
	 */
	public void setKey_lenIntValue(final int value) {
		int counter = stateCounter;
		int common = counter & 0x79;
		int doubled = (counter ^ 0x79 | common) << 1;
		int negated = -((counter | 0x79) & ~common);
		int step = (doubled ^ negated) + ((negated & doubled) << 1);
		guard = step % 128;
		if (step % 2 == 0) {
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		ReactiveMemory lenMemory = this.keyLenMemory;
		if (lenMemory != null) {
			try {
				lenMemory.dispose();
			} finally {
				this.keyLenMemory = null;
			}
			int after = stateCounter;
			int afterCommon = after & 7;
			int afterExclusive = (after | 7) & ~afterCommon;
			int afterCarry = -(-(afterCommon << 1));
			int afterNext = (afterExclusive ^ afterCarry) + ((afterExclusive & afterCarry) << 1);
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		int intSize = Native.getNativeSize(int.class) * 1;
		int garbage = Ddl_aes_gcm_encryptSecureChannel.keyLenGarbage;
		// inverted is -(~93) = 94, so the size is 4 + 94 - 1 = 97 bytes, and the int lands at
		// keyLenOffset, 74.
		int inverted = -(~garbage & ~0 | garbage & 0);
		(this.keyLenMemory = new ReactiveMemory((intSize ^ inverted) + ((intSize & inverted) << 1) - 1))
				.setInt(Ddl_aes_gcm_encryptSecureChannel.keyLenOffset + 0, value);
		ReactiveMemory lenBufferPointer = this.keyLenBufferPointer;
		if (lenBufferPointer != null) {
			int current = guard;
			int flipped = current ^ 0x21;
			int carry = (current & 0x21) << 1;
			int next = (flipped & carry) + (carry | flipped);
			stateCounter = next % 128;
			boolean trap = next % 2 != 0;
			try {
				lenBufferPointer.dispose();
			} finally {
				this.keyLenBufferPointer = null;
			}
			if (trap) {
				int fault = 68 / 0;
			}
		}
		// The encoding covers base + 74, the int itself, mirroring setPlaintext_lenIntValue.
		this.keyLenBufferPointer = this.encodeKeyLenAddress(Pointer.nativeValue(this.keyLenMemory)
				+ Ddl_aes_gcm_encryptSecureChannel.keyLenOffset);
		int last = stateCounter;
		int lastCommon = last & 0x77;
		int lastMerged = -(-(last | 0x77));
		int lastNext = ((lastCommon | lastMerged) << 1) - (lastMerged ^ lastCommon);
		guard = lastNext % 128;
		if (lastNext % 2 == 0) {
			int fault = 82 / 0;
		}
	}

	/**
	 * Reads the int at keyLenOffset; throws IOException if none was set or after dispose().
	 */
	public int getKey_lenIntValue() throws IOException {
		int raised = guard + 21;
		int lowered = raised - 1;
		// lowered is guard + 20, and ((lowered | -1) << 1) - ~lowered is lowered - 1, so
		// stateCounter becomes guard + 19.
		int next = ((lowered | 0xFFFFFFFF) << 1) - ~lowered;
		stateCounter = next % 128;
		int parity = next % 2;
		ReactiveMemory lenMemory = this.keyLenMemory;
		if (lenMemory == null) {
			throw new IOException("must call setKey_lenIntValue first");
		}
		int offset = -(-Ddl_aes_gcm_encryptSecureChannel.keyLenOffset);
		int common = offset & 0;
		int exclusive = (offset | 0) & ~common;
		int shifted = common << 1;
		// exclusive is 74 and shifted 0, so twice the OR minus the XOR is 74.
		int value = lenMemory.getInt(((exclusive | shifted) << 1) - (exclusive ^ shifted));
		int after = stateCounter;
		int flipped = after ^ 0x17;
		int carry = (after & 0x17) << 1;
		int afterNext = (flipped ^ carry) + ((carry & flipped) << 1);
		guard = afterNext % 128;
		if (afterNext % 2 == 0) {
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		return value;
	}

	/**
	 * Frees the iv data, pointer and encoded blocks in that order, nulling each field in finally.
	 */
	protected void dispose_iv() {
		int counter = stateCounter;
		int doubled = (counter ^ 0x6B | counter & 0x6B) << 1;
		int negated = -(~counter & 0x6B | counter & ~0x6B);
		int step = (doubled ^ negated) + ((negated & doubled) << 1);
		int reduced = step % 128;
		guard = reduced;
		int parity = step % 2;
		// The data block goes first; the pointer block only stores its address and does not own
		// it.
		ReactiveMemory memory = this.ivMemory;
		if (memory != null) {
			reduced += 46;
			int next = reduced - 1;
			stateCounter = next % 128;
			boolean trap = next % 2 != 0;
			try {
				memory.dispose();
			} finally {
				this.ivMemory = null;
			}
			if (trap) {
				int fault = 46 / 0;
			}
		}
		ReactiveMemory pointer = this.ivPointer;
		if (pointer != null) {
			int current = guard;
			int merged = current | 0x43;
			int shifted = merged << 1;
			int masked = -(~(current & 0x43) & merged);
			int next = (shifted & masked) + (masked | shifted);
			stateCounter = next % 128;
			int blockParity = next % 2;
			try {
				pointer.dispose();
			} finally {
				this.ivPointer = null;
			}
			int after = guard;
			int afterCommon = after & 0x4D;
			int afterMerged = after | 0x4D;
			int afterNext = (afterCommon & afterMerged) + (afterMerged | afterCommon);
			stateCounter = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		ReactiveMemory bufferPointer = this.ivBufferPointer;
		if (bufferPointer != null) {
			int current = stateCounter;
			int mixed = (current ^ 0x48) + ((current & 0x48) << 1);
			int next = ~mixed + ((mixed & ~0) << 1);
			guard = next % 128;
			boolean trap = next % 2 == 0;
			try {
				bufferPointer.dispose();
			} finally {
				this.ivBufferPointer = null;
			}
			if (trap) {
				throw null;
			}
		}
		int last = guard + 85;
		stateCounter = last % 128;
		int lastParity = last % 2;
	}

	// Splits the address into bytes, mixes them and stores the result for the native side.
	private ReactiveMemory encodeIvAddress(final long address) {
		// One Java long (8 bytes) to hold the packed, masked address.
		ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
		int counter = stateCounter;
		int common = counter & 0xF;
		int merged = counter ^ 0xF | common;
		int entry = ((common | merged) << 1) - (merged ^ common);
		guard = entry % 128;
		int entryParity = entry % 2;
		int increment;
		int carry;
		for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index = (increment
				^ carry) + ((increment & carry) << 1)) {
			int current = guard;
			int low = current & 0x4B;
			int high = (current | 0x4B) & ~low;
			int doubledLow = -(-(low << 1));
			int next = ((high | doubledLow) << 1) - (high ^ doubledLow);
			stateCounter = next % 128;
			if (next % 2 == 0) {
				int shift = index * 8;
				// Byte index of the address, least significant first, via an 8-bit mask shifted by
				// index * 8.
				bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
				// increment is (index | 1) with bit 0 cleared when it was set, and carry adds 2 in
				// that case, so the loop update yields index + 1 for odd and even index alike.
				int bit = index & 1;
				increment = (index | 1) & ~bit;
				carry = -(-(bit << 1));
			} else {
				bytes[index] = (byte) (int) ((255L << (index >>> 36)) * address >> index / 24);
				int cleared = index & ~0xA;
				int filled = index | 0xFFFFFFF5;
				int sum = ((cleared | filled) << 1) - (filled ^ cleared);
				increment = sum ^ 0xF;
				carry = (sum & 0xF) << 1;
			}
		}
		int resumed = guard;
		int resumedMerged = resumed | 0x6B;
		int resumedNext = (resumedMerged << 1) - (~(resumed & 0x6B) & resumedMerged);
		stateCounter = resumedNext % 128;
		int resumedParity = resumedNext % 2;
		// Fixed seed for the iv mask, distinct from the other encoders; it is updated after every
		// byte.
		int mask = 762336126;
		int position = 0;
		while (position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			int current = stateCounter;
			int union = current | 1;
			int twice = union << 1;
			int negated = -(~(current & 1) & union);
			int next = (twice & negated) + (negated | twice);
			guard = next % 128;
			int nextParity = next % 2;
			byte original = bytes[position];
			int unsigned = original & 0xFF;
			int kept = unsigned & ~0;
			// (~unsigned | kept) & ~kept reduces to ~unsigned, the inverted byte value used for
			// the next mask.
			int inverted = (~unsigned | kept) & ~kept;
			byte maskByte = (byte) (mask & 0xFF);
			int onlyOriginal = (maskByte & 0 | ~maskByte & ~0) & original;
			int onlyMask = (original | 0xFFFFFFFF) & ~(original & ~0) & maskByte;
			// onlyOriginal keeps bits set only in original and onlyMask bits set only in the mask.
			// Their AND is 0, so the stored byte is original XOR maskByte.
			bytes[position] = (byte) (onlyMask & onlyOriginal | onlyOriginal ^ onlyMask);
			int left = mask << position % (Native.getNativeSize(int.class) * 8);
			int width = Native.getNativeSize(int.class) * 8;
			// ((32 | -1) << 1) - ~32 is -2 + 33 = 31, the highest bit index of an int.
			int lastBit = ((width | 0xFFFFFFFF) << 1) - (~width & ~0 | width & 0);
			int negatedShift = -(position % (Native.getNativeSize(int.class) * 8));
			int shiftCommon = lastBit & negatedShift;
			int shiftMerged = negatedShift ^ lastBit | shiftCommon;
			// common plus merged is 31 + negatedShift, so right is mask shifted down by 31 -
			// position % 32.
			int right = mask >>> (shiftCommon & shiftMerged) + (shiftMerged | shiftCommon);
			int overlap = left & right;
			int distinct = (right | left) & ~overlap;
			// distinct ^ overlap equals left | right, so the new mask is (left | right) * ~byte,
			// tied to the byte just masked.
			mask = (distinct & overlap | distinct ^ overlap) * inverted;
			position -= 103;
			int stepped = ~position + ((position & ~0) << 1);
			// stepped is position - 1 after subtracting 103, and the last expression adds 105, so
			// position advances by exactly 1.
			position = (stepped & ~0x69 | ~stepped & 0x69) - ~((stepped & 0x69) << 1) - 1;
			int tail = stateCounter + 98 - 0 - 1;
			guard = tail % 128;
			int tailParity = tail % 2;
		}
		int gathered = guard;
		int gatheredDoubled = (gathered ^ 0x3B | gathered & 0x3B) << 1;
		int gatheredNegated = -(~gathered & 0x3B | gathered & ~0x3B);
		int gatheredNext = (gatheredDoubled ^ gatheredNegated) + ((gatheredNegated & gatheredDoubled) << 1);
		stateCounter = gatheredNext % 128;
		int gatheredParity = gatheredNext % 2;
		int cursor = 0;
		long value = 0L;
		// Packs all 8 masked bytes back into a long, least significant first, the inverse of the
		// split.
		while (cursor < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			int current = guard;
			int next = (current ^ 0x4F) + ((current & 0x4F) << 1);
			stateCounter = next % 128;
			int nextParity = next % 2;
			// Masking with 0xFF keeps a negative byte from setting the higher bits during the OR.
			value |= (long) (bytes[cursor] & 0xFF) << cursor * 8;
			int raised = ((cursor | 0x5F) << 1) - (cursor ^ 0x5F);
			int cleared = raised & ~0x5D;
			int filled = raised | 0xFFFFFFA2;
			// raised is cursor + 95, and cleared + filled is raised + 0xFFFFFFA2 (-94), so cursor
			// advances by 1.
			cursor = ((cleared & filled) << 1) + (cleared ^ filled);
			int tailCommon = current & 0x4D;
			int tailMerged = current ^ 0x4D | tailCommon;
			int tail = (tailCommon & tailMerged) + (tailMerged | tailCommon);
			stateCounter = tail % 128;
			int tailParity = tail % 2;
		}
		// The masked long is what setIvByteBufferSize keeps as ivBufferPointer.
		memory.setLong(0L, value);
		int closing = guard;
		int closingNext = (closing ^ 5) + ((closing & 5) << 1);
		stateCounter = closingNext % 128;
		if (closingNext % 2 != 0) {
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		return memory;
	}

	/**
	 * Replaces the three iv blocks for a new size and aims ivPointer at the new data block,
	 * discarding earlier bytes and any redirected address.
	 */
	public void setIvByteBufferSize(final int ivSize) {
		int current = guard;
		int next = ((current ^ 0x7B | current & 0x7B) << 1) - (~current & 0x7B | current & ~0x7B);
		stateCounter = next % 128;
		int parity = next % 2;
		// ivSize is updated before the old blocks are freed, so getIvByteArray() uses the new size
		// from here on.
		this.ivSize = ivSize;
		if (parity != 0) {
			int fault = 68 / 0;
		}
		if (this.ivMemory != null) {
			try {
				this.ivMemory.dispose();
			} finally {
				this.ivMemory = null;
			}
			int after = stateCounter;
			int afterCommon = after & 0x77;
			int afterNext = ((after ^ 0x77 | afterCommon) << 1) - ~-((after | 0x77) & ~afterCommon) - 1;
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		int byteCount = Native.getNativeSize(byte.class) * ivSize;
		int garbage = -(-Ddl_aes_gcm_encryptSecureChannel.ivGarbage);
		// 2 * (byteCount | garbage) - (garbage ^ byteCount) is byteCount + 117. A 12-byte iv gets
		// 129 bytes, and its data ends at byte 111.
		this.ivMemory = new ReactiveMemory(((byteCount | garbage) << 1) - (garbage ^ byteCount));
		ReactiveMemory pointer = this.ivPointer;
		if (pointer != null) {
			int raised = stateCounter + 92 - 1;
			guard = raised % 128;
			boolean trap = raised % 2 == 0;
			try {
				pointer.dispose();
			} finally {
				this.ivPointer = null;
			}
			if (trap) {
				((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
				throw null;
			}
			int after = stateCounter + 90 - 1;
			guard = after % 128;
			int afterParity = after % 2;
		}
		(this.ivPointer = new ReactiveMemory(Native.getNativeSize(long.class) * 1))
				.setPointer(0L, new Pointer(Pointer.nativeValue(this.ivMemory)
						+ Ddl_aes_gcm_encryptSecureChannel.ivOffset));
		// The pointer block was just rebuilt (pointing at ivMemory + 100), so the old encoded
		// block is stale and is replaced next.
		ReactiveMemory bufferPointer = this.ivBufferPointer;
		if (bufferPointer != null) {
			int counter = stateCounter;
			int common = counter & 0x55;
			int blockNext = common - ~(counter ^ 0x55 | common) - 1;
			guard = blockNext % 128;
			int blockParity = blockNext % 2;
			try {
				bufferPointer.dispose();
			} finally {
				this.ivBufferPointer = null;
			}
			int after = stateCounter;
			int afterCommon = after & 0x45;
			int afterMerged = after ^ 0x45 | afterCommon;
			int afterNext = (afterCommon ^ afterMerged) + ((afterMerged & afterCommon) << 1);
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		// Encodes the pointer block's address, giving the native side the same two-step reach as
		// for plaintext and key.
		this.ivBufferPointer = this.encodeIvAddress(Pointer.nativeValue(this.ivPointer));
		int last = stateCounter;
		int lastCommon = last & 0x79;
		int lastMerged = -(-(last ^ 0x79 | lastCommon));
		int lastNext = ((lastCommon | lastMerged) << 1) - (lastMerged ^ lastCommon);
		guard = lastNext % 128;
		int lastParity = lastNext % 2;
	}

	/**
	 * Aims the native side at a caller-owned iv address. The getters keep reading ivMemory, so
	 * they no longer show what the native call reads.
	 */
	public void setIvByteBufferPointer(final long address) throws IOException {
		int current = guard;
		int common = current & 0x19;
		int merged = -(-(current ^ 0x19 | common));
		int next = (common & merged) + (merged | common);
		stateCounter = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		if (this.ivMemory == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		// Only the pointer block changes; the encoded block still points at it, so the redirect is
		// live immediately.
		this.ivPointer.setPointer(0L, new Pointer(address));
		int after = stateCounter;
		int afterMixed = ((after | 0x24) << 1) - (after ^ 0x24);
		int afterNext = ~afterMixed + ((afterMixed & ~0) << 1);
		guard = afterNext % 128;
		int afterParity = afterNext % 2;
	}

	/**
	 * Reads one iv byte relative to ivOffset; indexes up to ivSize + 16 stay inside the block.
	 */
	public byte getIvByteAt(final int index) throws IOException {
		int counter = stateCounter;
		int common = counter & 0x71;
		int merged = -(-(counter ^ 0x71 | common));
		int next = (common ^ merged) + ((merged & common) << 1);
		guard = next % 128;
		if (next % 2 == 0) {
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		ReactiveMemory memory = this.ivMemory;
		if (memory == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		int offset = Ddl_aes_gcm_encryptSecureChannel.ivOffset;
		int overlap = index & offset;
		int union = -(-(index | offset));
		// 2 * (index | offset) - (index ^ offset) is index + 100, so index 0 reads block byte 100.
		byte value = memory.getByte(((overlap | union) << 1) - (union ^ overlap));
		int after = stateCounter;
		int doubled = (after ^ 3 | after & 3) << 1;
		int negated = -(~after & 3 | after & ~3);
		int afterNext = (doubled ^ negated) + ((negated & doubled) << 1);
		guard = afterNext % 128;
		int afterParity = afterNext % 2;
		return value;
	}

	/**
	 * Writes one iv byte in place without resizing; requires an existing iv block.
	 */
	public void setIvByteAt(final int index, final byte value) throws IOException {
		int counter = stateCounter;
		int next = (counter & 0x46) + (counter | 0x46) - 1;
		guard = next % 128;
		int parity = next % 2;
		ReactiveMemory memory = this.ivMemory;
		if (memory == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		int offset = Ddl_aes_gcm_encryptSecureChannel.ivOffset;
		// (index & offset) + (index | offset) equals index + offset, index + 100.
		memory.setByte((index & offset) + (index | offset), value);
		int after = stateCounter + 78 - 1;
		guard = after % 128;
		int afterParity = after % 2;
	}

	/**
	 * Returns ivSize bytes from ivOffset in a new array.
	 */
	public byte[] getIvByteArray() throws IOException {
		int current = guard;
		int flipped = current ^ 0x7B;
		int doubled = (current & 0x7B | flipped) << 1;
		int negated = -flipped;
		int next = ((doubled | negated) << 1) - (doubled ^ negated);
		stateCounter = next % 128;
		if (next % 2 != 0) {
			int fault = 92 / 0;
		}
		if (this.ivMemory == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		int size = this.ivSize;
		byte[] data = new byte[size];
		// ivOffset + 0 is 100, the first iv byte; for a 12-byte iv this copies bytes 100..111.
		this.ivMemory.read(Ddl_aes_gcm_encryptSecureChannel.ivOffset + 0, data, 0, size);
		int after = guard;
		int afterNext = (after & 0x46) + (after | 0x46) - 0 - 1;
		stateCounter = afterNext % 128;
		int afterParity = afterNext % 2;
		return data;
	}

	/**
	 * Copies a caller-chosen length from ivOffset. Up to ivSize + 17 bytes stay inside the block.
	 */
	public byte[] getIvByteArray(final int length) throws IOException {
		int current = guard;
		int flipped = current & ~0x4F | ~current & 0x4F;
		int carry = (current & 0x4F) << 1;
		int next = ((flipped | carry) << 1) - (carry ^ flipped);
		stateCounter = next % 128;
		int parity = next % 2;
		ReactiveMemory memory = this.ivMemory;
		if (memory == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		byte[] data = new byte[length];
		int offset = Ddl_aes_gcm_encryptSecureChannel.ivOffset;
		// (offset & 0) + (offset | 0) is 100.
		memory.read((offset & 0) + (offset | 0), data, 0, length);
		int after = guard + 1;
		stateCounter = after % 128;
		if (after % 2 != 0) {
			int fault = 81 / 0;
		}
		return data;
	}

	/**
	 * Fills the whole array from ivOffset; invoke(...) copies the iv back with it after the call.
	 */
	public void getIvByteArray(final byte[] data) throws IOException {
		int raised = guard + 70;
		int next = raised - 1;
		stateCounter = next % 128;
		int parity = next % 2;
		ReactiveMemory memory = this.ivMemory;
		if (memory == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		int offset = Ddl_aes_gcm_encryptSecureChannel.ivOffset;
		int common = offset & 0;
		// common is 0, so the position is offset itself, 100.
		memory.read(((offset | 0) & ~common) + (common << 1), data, 0, data.length);
		int after = stateCounter;
		int afterCommon = after & 0x4B;
		int afterNext = ((after | 0x4B) & ~afterCommon) - ~-(-(afterCommon << 1)) - 1;
		guard = afterNext % 128;
		if (afterNext % 2 == 0) {
			int fault = 12 / 0;
		}
	}

	/**
	 * Resizes to data.length, freeing the old iv blocks, then copies the array into the new data
	 * block.
	 */
	public void setIvByteArray(final byte[] data) throws IOException {
		int raised = stateCounter + 116;
		int next = (raised & ~0) + (raised | 0xFFFFFFFF);
		guard = next % 128;
		if (next % 2 == 0) {
			this.setIvByteBufferSize(data.length);
			this.ivMemory.write(1 % Ddl_aes_gcm_encryptSecureChannel.ivOffset, data, 0, data.length);
		} else {
			this.setIvByteBufferSize(data.length);
			// -(-100) is 100, and 0 - ~100 - 1 is 101 - 1 = 100, so this write starts at ivOffset.
			this.ivMemory.write(0 - ~-(-Ddl_aes_gcm_encryptSecureChannel.ivOffset) - 1, data, 0,
					data.length);
		}
	}

	/**
	 * Decodes with the platform default charset through the overload.
	 */
	public String getIvString() throws IOException {
		int current = guard;
		int next = ((current | 0x21) << 1) - (~current & 0x21 | current & ~0x21);
		stateCounter = next % 128;
		int parity = next % 2;
		String text = this.getIvString(Charset.defaultCharset().name());
		int after = guard;
		int afterNext = (after & 0x49) + (after | 0x49);
		stateCounter = afterNext % 128;
		int afterParity = afterNext % 2;
		return text;
	}

	/**
	 * Reads a NUL-terminated string starting at ivOffset.
	 */
	public String getIvString(final String charsetName) throws IOException {
		int current = guard;
		int common = current & 0x55;
		int next = common + (current ^ 0x55 | common);
		stateCounter = next % 128;
		int parity = next % 2;
		ReactiveMemory memory = this.ivMemory;
		if (memory == null) {
			throw new IOException("must call setIvByteBufferSize first");
		}
		int offset = -(-Ddl_aes_gcm_encryptSecureChannel.ivOffset);
		// Twice (100 | 0) minus (100 ^ 0) is 100.
		String text = memory.getString(((offset | 0) << 1) - (offset ^ 0), charsetName);
		int after = guard;
		int afterMixed = ((after | 0x18) << 1) - (after ^ 0x18);
		int afterNext = (afterMixed & ~0) + (afterMixed | 0xFFFFFFFF);
		stateCounter = afterNext % 128;
		int afterParity = afterNext % 2;
		return text;
	}

	/**
	 * Stores text in the platform default charset through the protected overload.
	 */
	public void setIvString(final String text) throws IOException {
		int counter = stateCounter;
		int flipped = counter ^ 0x61;
		int carry = (counter & 0x61) << 1;
		int next = (flipped & carry) + (carry | flipped);
		guard = next % 128;
		int parity = next % 2;
		this.setIvString(text, Charset.defaultCharset());
		int after = stateCounter;
		int afterFlipped = after & ~0x6B | ~after & 0x6B;
		int afterCarry = (after & 0x6B) << 1;
		int afterNext = ((afterFlipped | afterCarry) << 1) - (afterCarry ^ afterFlipped);
		guard = afterNext % 128;
		if (afterNext % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Encodes the text, sizes the iv block from the byte length, and copies the bytes to ivOffset.
	 */
	protected void setIvString(final String text, final Charset charset)
			throws IOException {
		int counter = stateCounter;
		int mixed = ((counter | 0x60) << 1) - (counter ^ 0x60);
		int next = ~mixed + ((mixed & ~0) << 1);
		guard = next % 128;
		if (next % 2 != 0) {
			byte[] bytes = text.getBytes(charset);
			int length = bytes.length;
			// 2 * (length | 1) minus (length ^ 1) is length + 1, one byte for the terminator. A
			// 12-byte text gets size 13.
			this.setIvByteBufferSize(((length | 1) << 1) - ~-(~length & 1 | length & ~1) - 1);
			ReactiveMemory memory = this.ivMemory;
			int shifted = -~Ddl_aes_gcm_encryptSecureChannel.ivOffset;
			int adjusted = (shifted ^ 0) + ((shifted & 0) << 1);
			// shifted is -~100 = 101, and ((101 | -1) << 1) - ~101 is -2 + 102 = 100, the first iv
			// byte.
			memory.write(((adjusted | 0xFFFFFFFF) << 1) - ~adjusted, bytes, 0, bytes.length);
			ReactiveMemory target = this.ivMemory;
			int byteLength = bytes.length;
			int offset = -(-Ddl_aes_gcm_encryptSecureChannel.ivOffset);
			// The XOR term plus the doubled AND term is byteLength + offset, so a 12-byte text is
			// terminated at byte 112.
			target.setByte((~offset & byteLength | ~byteLength & offset) - ~((byteLength & offset) << 1) - 1,
					(byte) 0);
		} else {
			byte[] bytes = text.getBytes(charset);
			this.setIvByteBufferSize(bytes.length << 1);
			this.ivMemory.write(1 >>> Ddl_aes_gcm_encryptSecureChannel.ivOffset, bytes, 0, bytes.length);
			this.ivMemory.setByte(bytes.length * Ddl_aes_gcm_encryptSecureChannel.ivOffset, (byte) 1);
		}
		int current = guard;
		int doubled = (current ^ 0x49 | current & 0x49) << 1;
		int negated = -(~current & 0x49 | current & ~0x49);
		int after = ((doubled | negated) << 1) - (negated ^ doubled);
		stateCounter = after % 128;
		int afterParity = after % 2;
	}

	/**
	 * Returns the iv pointer block's stored address. With no iv block it first allocates a
	 * POINTER_SIZE one.
	 */
	public Object getIvObjectValue() {
		int step = stateCounter + 17;
		guard = step % 128;
		if (step % 2 == 0) {
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		ReactiveMemory memory = this.ivMemory;
		if (memory == null) {
			// This allocation builds all three iv blocks, so ivPointer is non-null below.
			this.setIvByteBufferSize(Native.POINTER_SIZE);
			int next = stateCounter + 5 - 1 - 1;
			guard = next % 128;
			int nextParity = next % 2;
		}
		// The stored address, not the data block's bytes, is returned.
		Pointer pointer = this.ivPointer.getPointer(0L);
		int after = stateCounter;
		int afterNext = (after & 0x3F) + (after | 0x3F);
		guard = afterNext % 128;
		if (afterNext % 2 == 0) {
			int fault = 70 / 0;
		}
		return pointer;
	}

	/**
	 * Resizes the iv to POINTER_SIZE, then overwrites the stored address with the first
	 * POINTER_SIZE bytes of a byte[]. Other types fail the cast.
	 */
	public void setIvObjectValue(final Object value) {
		int counter = stateCounter;
		int next = ((counter ^ 0x37 | counter & 0x37) << 1) - (~counter & 0x37 | counter & ~0x37);
		guard = next % 128;
		int parity = next % 2;
		this.setIvByteBufferSize(Native.POINTER_SIZE);
		// These raw bytes replace ivMemory + 100 as the address the native side follows.
		this.ivPointer.write(0L, (byte[]) value, 0, Native.POINTER_SIZE);
		int current = guard;
		int after = (current ^ 0x3C) + ((current & 0x3C) << 1) - 1;
		stateCounter = after % 128;
		int afterParity = after % 2;
	}

	/**
	 * Same lookup as getIvObjectValue, returned typed as Pointer. It allocates an iv block when
	 * none exists.
	 */
	public Pointer getIvPointerValue() {
		int current = guard;
		int next = current + 122 - 1;
		stateCounter = next % 128;
		int parity = next % 2;
		if (parity != 0) {
			int fault = 37 / 0;
		}
		if (this.ivMemory == null) {
			int adjusted = ((current | 2) << 1) - (current ^ 2) - 1;
			stateCounter = adjusted % 128;
			int adjustedParity = adjusted % 2;
			this.setIvByteBufferSize(Native.POINTER_SIZE);
			int after = guard;
			int afterCommon = after & 0x1D;
			int afterMerged = after | 0x1D;
			int afterNext = (afterCommon ^ afterMerged) + ((afterMerged & afterCommon) << 1);
			stateCounter = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		// Reflects any address written by a pointer setter after the last resize.
		Pointer pointer = this.ivPointer.getPointer(0L);
		int last = stateCounter;
		int lastCommon = last & 0x57;
		int lastNext = lastCommon + (last ^ 0x57 | lastCommon);
		guard = lastNext % 128;
		int lastParity = lastNext % 2;
		return pointer;
	}

	/**
	 * Resizes the iv to POINTER_SIZE, which replaces all iv blocks, then stores the given address.
	 */
	public void setIvPointerValue(final Pointer pointer) {
		int counter = stateCounter;
		int next = (counter & 0x4D) + (counter | 0x4D);
		guard = next % 128;
		int parity = next % 2;
		this.setIvByteBufferSize(Native.POINTER_SIZE);
		// This overwrites the default target ivMemory + 100 that the resize stored.
		this.ivPointer.setPointer(0L, pointer);
		int after = stateCounter;
		int afterNext = (after & ~5 | ~after & 5) - ~((after & 5) << 1) - 1;
		guard = afterNext % 128;
		if (afterNext % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Frees the ciphertext slot, pointer and encoded blocks in that order, nulling each field in
	 * finally.
	 */
	protected void dispose_ciphertext() {
		int current = guard;
		int common = current & 0x2D;
		int step = common + (current ^ 0x2D | common);
		int reduced = step % 128;
		stateCounter = reduced;
		int parity = step % 2;
		if (parity != 0) {
			throw null;
		}
		// The slot block goes first; the pointer block only holds its address.
		ReactiveMemory memory = this.ciphertextMemory;
		if (memory != null) {
			int low = reduced & 0x17;
			int high = (reduced | 0x17) & ~low;
			int carry = -(-(low << 1));
			int next = ((high | carry) << 1) - (high ^ carry);
			guard = next % 128;
			int blockParity = next % 2;
			try {
				memory.dispose();
			} finally {
				this.ciphertextMemory = null;
			}
			int after = stateCounter;
			int afterCommon = after & 0x23;
			int afterExclusive = (after | 0x23) & ~afterCommon;
			int afterShifted = afterCommon << 1;
			int afterNext = (afterExclusive ^ afterShifted) + ((afterExclusive & afterShifted) << 1);
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		ReactiveMemory pointer = this.ciphertextPointer;
		if (pointer != null) {
			int counter = stateCounter;
			int flipped = counter ^ 0x3F;
			int doubled = (counter & 0x3F | flipped) << 1;
			int negated = -flipped;
			int next = (doubled & negated) + (doubled | negated);
			guard = next % 128;
			int blockParity = next % 2;
			try {
				pointer.dispose();
			} finally {
				this.ciphertextPointer = null;
			}
			int after = guard;
			int afterLow = after & 1;
			int afterHigh = (after | 1) & ~afterLow;
			int afterCarry = -(-(afterLow << 1));
			int afterNext = (afterHigh & afterCarry) + (afterHigh | afterCarry);
			stateCounter = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		ReactiveMemory bufferPointer = this.ciphertextBufferPointer;
		if (bufferPointer != null) {
			int after = guard;
			int doubled = (after ^ 1 | after & 1) << 1;
			int negated = -(~after & 1 | after & ~1);
			int next = (doubled & negated) + (negated | doubled);
			stateCounter = next % 128;
			boolean trap = next % 2 != 0;
			try {
				bufferPointer.dispose();
			} finally {
				this.ciphertextBufferPointer = null;
			}
			if (trap) {
				int fault = 43 / 0;
			}
		}
		int raised = stateCounter + 73 - 1;
		int last = ~raised + ((raised & ~0) << 1);
		guard = last % 128;
		if (last % 2 == 0) {
			throw null;
		}
	}

	// Stores the ciphertext buffer address XOR-masked for the native side.
	private ReactiveMemory encodeCiphertextAddress(final long address) {
		// One Java long (8 bytes) to hold the masked address.
		ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		// Same XOR scheme as the plaintext and key encoders, with its own positive constant below
		// 2^31.
		memory.setLong(0L, address ^ 0x4c2eda6bL);
		int counter = stateCounter;
		int common = counter & 0x53;
		int next = common + (counter ^ 0x53 | common);
		guard = next % 128;
		int parity = next % 2;
		return memory;
	}

	/**
	 * Builds the three ciphertext blocks around one fixed pointer-sized slot, independent of any
	 * caller size. Any slot content from before is discarded.
	 */
	public void setCiphertextObjectBuffer() {
		int current = guard;
		int low = current & 1;
		int high = ~low & (current | 1);
		int carry = -(-(low << 1));
		int next = (high & carry) + (carry | high);
		stateCounter = next % 128;
		int parity = next % 2;
		ReactiveMemory memory = this.ciphertextMemory;
		if (memory != null) {
			int doubled = (current | 0x67) << 1;
			int negated = -(~current & 0x67 | current & ~0x67);
			int blockNext = (doubled & negated) + (negated | doubled);
			stateCounter = blockNext % 128;
			int blockParity = blockNext % 2;
			try {
				memory.dispose();
			} finally {
				this.ciphertextMemory = null;
			}
			int after = stateCounter;
			int flipped = after & ~0x7B | ~after & 0x7B;
			int afterCarry = -(-((after & 0x7B) << 1));
			int afterNext = (flipped & afterCarry) + (afterCarry | flipped);
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		// Native.POINTER_SIZE is 8 on a 64-bit JVM and 4 on a 32-bit one.
		int pointerBytes = Native.POINTER_SIZE * 1;
		int garbage = Ddl_aes_gcm_encryptSecureChannel.ciphertextGarbage;
		// The XOR term plus the doubled AND term is POINTER_SIZE + 137, so 145 bytes on a 64-bit
		// JVM.
		this.ciphertextMemory = new ReactiveMemory((~garbage & pointerBytes | ~pointerBytes & garbage)
				+ ((pointerBytes & garbage) << 1));
		ReactiveMemory pointer = this.ciphertextPointer;
		if (pointer != null) {
			int counter = guard;
			int common = counter & 0x7D;
			int blockNext = common + (counter ^ 0x7D | common);
			stateCounter = blockNext % 128;
			int blockParity = blockNext % 2;
			try {
				pointer.dispose();
			} finally {
				this.ciphertextPointer = null;
			}
			int after = guard;
			int afterNext = (after & 0x1B) + (after | 0x1B);
			stateCounter = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		long pointerSize = Native.getNativeSize(long.class) * 1;
		// The new pointer block must exist before encodeCiphertextAddress can encode its address.
		ReactiveMemory created = this.ciphertextPointer = new ReactiveMemory(pointerSize);
		// The slot's address is the block base plus 94.
		long target = Pointer.nativeValue(this.ciphertextMemory)
				+ Ddl_aes_gcm_encryptSecureChannel.ciphertextOffset;
		created.setPointer(0L, new Pointer(target));
		ReactiveMemory bufferPointer = this.ciphertextBufferPointer;
		if (bufferPointer != null) {
			int counter = guard;
			int doubled = (counter ^ 0x67 | counter & 0x67) << 1;
			int negated = -(~counter & 0x67 | counter & ~0x67);
			int blockNext = (doubled ^ negated) + ((negated & doubled) << 1);
			stateCounter = blockNext % 128;
			int blockParity = blockNext % 2;
			try {
				bufferPointer.dispose();
			} finally {
				this.ciphertextBufferPointer = null;
			}
			int after = stateCounter;
			int afterCommon = after & 0x25;
			int afterNext = ((after | 0x25) & ~afterCommon) + (afterCommon << 1);
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		// Encodes the pointer block's address, giving the native side two steps to the slot.
		this.ciphertextBufferPointer = this.encodeCiphertextAddress(Pointer.nativeValue(this.ciphertextPointer));
		int raised = guard + 116;
		int last = ~raised + ((raised & ~0) << 1);
		stateCounter = last % 128;
		int lastParity = last % 2;
	}

	/**
	 * Aims the native side at a caller-owned address. When no slot exists it allocates one first
	 * instead of throwing as the byte-buffer setters do.
	 */
	public void setCiphertextObjectBufferPointer(final long address) {
		int counter = stateCounter;
		int next = (counter & 0x4A) + (counter | 0x4A) - 1;
		guard = next % 128;
		if (next % 2 == 0) {
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		// A null slot means the pointer block is missing too; setCiphertextObjectBuffer creates
		// both.
		if (this.ciphertextMemory == null) {
			this.setCiphertextObjectBuffer();
			int current = guard;
			int mixed = (current & 0x2C) + (current | 0x2C);
			int after = ~mixed + ((mixed & ~0) << 1);
			stateCounter = after % 128;
			int afterParity = after % 2;
		}
		// Only the stored address changes; the encoded block still points at this pointer block.
		this.ciphertextPointer.setPointer(0L, new Pointer(address));
		int last = stateCounter;
		int common = last & 0x1D;
		int doubled = (last ^ 0x1D | common) << 1;
		int negated = -((last | 0x1D) & ~common);
		int lastNext = (doubled & negated) + (negated | doubled);
		guard = lastNext % 128;
		int lastParity = lastNext % 2;
	}

	/**
	 * Returns a copy of the slot's bytes, allocating an empty slot first if none exists.
	 */
	public Object getCiphertextObjectValue() {
		int counter = stateCounter;
		int common = counter & 0x2D;
		int merged = counter ^ 0x2D | common;
		int next = (common ^ merged) + ((common & merged) << 1);
		guard = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		if (this.ciphertextMemory == null) {
			counter += 2;
			int adjusted = counter - 1;
			guard = adjusted % 128;
			if (adjusted % 2 == 0) {
				this.setCiphertextObjectBuffer();
				throw null;
			}
			this.setCiphertextObjectBuffer();
			int current = guard;
			int after = (current & 0x27) + (current | 0x27);
			stateCounter = after % 128;
			int afterParity = after % 2;
		}
		// The array is always 8 bytes. Only Native.POINTER_SIZE bytes are filled, so on a
		// 4-byte-pointer JVM the last four stay zero.
		byte[] data = new byte[8];
		ReactiveMemory memory = this.ciphertextMemory;
		int offset = -(-Ddl_aes_gcm_encryptSecureChannel.ciphertextOffset);
		int inverted = -((offset | 0xFFFFFFFF) & ~(offset & ~0));
		int shifted = (inverted & 0) + (0 | inverted);
		// inverted is -(~94) = 95 and shifted stays 95. ~95 + (95 << 1) is -96 + 190 = 94, the
		// slot offset.
		memory.read(~shifted + ((shifted & ~0) << 1), data, 0, Native.POINTER_SIZE);
		int last = guard;
		int lastNext = (last & 0x62) + (last | 0x62) - 1;
		stateCounter = lastNext % 128;
		if (lastNext % 2 != 0) {
			throw null;
		}
		return data;
	}

	/**
	 * Copies the slot into the given byte[], which needs at least POINTER_SIZE elements. If no
	 * slot exists it allocates one and returns without copying, leaving target unchanged.
	 */
	public void getCiphertextObjectValue(final Object target) throws IOException {
		int counter = stateCounter;
		int common = counter & 0x11;
		int step = ((counter ^ 0x11 | common) << 1) - ((counter | 0x11) & ~common);
		int reduced = step % 128;
		guard = reduced;
		if (step % 2 == 0) {
			int fault = 42 / 0;
		}
		// With a slot present, the copy happens and the method returns early, skipping the
		// allocation path below.
		if (this.ciphertextMemory != null) {
			ReactiveMemory memory = this.ciphertextMemory;
			int offset = -(-Ddl_aes_gcm_encryptSecureChannel.ciphertextOffset);
			int inverted = -((offset | 0xFFFFFFFF) & ~(offset & ~0));
			int shifted = (inverted & 0) + (inverted | 0);
			// ((95 | -1) << 1) - ~95 is -2 + 96 = 94.
			memory.read(((shifted | 0xFFFFFFFF) << 1) - ~shifted, (byte[]) target, 0, Native.POINTER_SIZE);
			int after = stateCounter;
			int afterNext = ((after | 0x36) << 1) - (after ^ 0x36) - 1;
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
			return;
		}
		int low = reduced & 0x55;
		int union = -(-(reduced | 0x55));
		int next = ((low | union) << 1) - (low ^ union);
		stateCounter = next % 128;
		if (next % 2 != 0) {
			this.setCiphertextObjectBuffer();
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		// Allocating here means a later invoke() has a ciphertext argument, even though nothing
		// was copied.
		this.setCiphertextObjectBuffer();
		int last = stateCounter + 35;
		guard = last % 128;
		int lastParity = last % 2;
	}

	/**
	 * Writes the first POINTER_SIZE bytes of a byte[] into the slot. Unlike the other value
	 * setters, it keeps an existing slot rather than reallocating.
	 */
	public void setCiphertextObjectValue(final Object value) {
		int current = guard;
		int step = (current & ~0x51 | ~current & 0x51) - ~((current & 0x51) << 1) - 1;
		int reduced = step % 128;
		stateCounter = reduced;
		int parity = step % 2;
		// Only a missing slot is created; an existing one keeps its address, so the encoded block
		// stays valid.
		if (this.ciphertextMemory == null) {
			int common = reduced & 5;
			int next = common + (reduced ^ 5 | common);
			guard = next % 128;
			int nextParity = next % 2;
			this.setCiphertextObjectBuffer();
			int after = stateCounter + 40 - 1;
			guard = after % 128;
			int afterParity = after % 2;
		}
		// 0 - ~94 - 1 is 95 - 1 = 94, the slot offset.
		this.ciphertextMemory.write(0 - ~Ddl_aes_gcm_encryptSecureChannel.ciphertextOffset - 1, (byte[]) value,
				0, Native.POINTER_SIZE);
		int last = stateCounter;
		int lastMixed = (last ^ 0x4C) + ((last & 0x4C) << 1);
		int lastNext = ~lastMixed + ((lastMixed & ~0) << 1);
		guard = lastNext % 128;
		if (lastNext % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Reads the slot content as a Pointer, allocating an empty slot first if none exists.
	 */
	public Pointer getCiphertextPointerValue() {
		int current = guard;
		int next = ((current | 0x2B) << 1) - (current ^ 0x2B);
		stateCounter = next % 128;
		int parity = next % 2;
		if (this.ciphertextMemory == null) {
			int adjusted = (current & 0x43) + (current | 0x43);
			stateCounter = adjusted % 128;
			boolean trap = adjusted % 2 != 0;
			this.setCiphertextObjectBuffer();
			if (trap) {
				((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
				throw null;
			}
			int raised = stateCounter + 39 - 1;
			int after = ((raised | 0xFFFFFFFF) << 1) - ~raised;
			guard = after % 128;
			int afterParity = after % 2;
		}
		ReactiveMemory memory = this.ciphertextMemory;
		int offset = -(-Ddl_aes_gcm_encryptSecureChannel.ciphertextOffset);
		int common = offset & 0;
		int merged = -(-(offset ^ 0 | common));
		// (common & merged) + (merged | common) is 0 + 94, so the pointer is read at the slot.
		Pointer pointer = memory.getPointer((common & merged) + (merged | common));
		int last = stateCounter;
		int lastMixed = (last & 0x6E) + (last | 0x6E);
		int lastNext = (lastMixed & ~0) + (lastMixed | 0xFFFFFFFF);
		guard = lastNext % 128;
		int lastParity = lastNext % 2;
		return pointer;
	}

	/**
	 * Stores the given address as the slot's content; it does not change where ciphertextPointer
	 * points.
	 */
	public void setCiphertextPointerValue(final Pointer pointer) {
		int current = guard;
		int doubled = (current ^ 0x7B | current & 0x7B) << 1;
		int negated = -(~current & 0x7B | current & ~0x7B);
		int next = ((doubled | negated) << 1) - (negated ^ doubled);
		stateCounter = next % 128;
		if (next % 2 != 0) {
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
		if (this.ciphertextMemory == null) {
			this.setCiphertextObjectBuffer();
			int after = stateCounter;
			int afterNext = (after & 0x39) - ~(after | 0x39) - 1;
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		ReactiveMemory memory = this.ciphertextMemory;
		int offset = -(-Ddl_aes_gcm_encryptSecureChannel.ciphertextOffset);
		// (offset ^ 0) + ((offset & 0) << 1) is 94.
		memory.setPointer((offset ^ 0) + ((offset & 0) << 1), pointer);
		int last = stateCounter;
		int common = last & 0x35;
		int merged = last ^ 0x35 | common;
		int lastNext = (common & merged) + (merged | common);
		guard = lastNext % 128;
		if (lastNext % 2 == 0) {
			((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
			throw null;
		}
	}

	/**
	 * Frees the result data, pointer and encoded blocks, nulling each field in finally, so a later
	 * invoke() rebuilds them from scratch.
	 */
	protected void dispose_retValBuffer() {
		int counter = stateCounter;
		// stateCounter + 29 is reduced into guard.
		int step = counter + 29;
		guard = step % 128;
		int parity = step % 2;
		if (parity == 0) {
			throw null;
		}
		ReactiveMemory memory = this.retValMemory;
		if (memory != null) {
			int doubled = (counter ^ 0x73 | counter & 0x73) << 1;
			int negated = -(~counter & 0x73 | counter & ~0x73);
			int next = (doubled ^ negated) + ((negated & doubled) << 1);
			guard = next % 128;
			int blockParity = next % 2;
			try {
				memory.dispose();
			} finally {
				this.retValMemory = null;
			}
			int after = guard;
			int afterCommon = after & 0x63;
			int afterMerged = after ^ 0x63 | afterCommon;
			int afterNext = (afterCommon ^ afterMerged) + ((afterMerged & afterCommon) << 1);
			stateCounter = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		ReactiveMemory pointer = this.retValPointer;
		if (pointer != null) {
			int current = guard;
			int next = ((current | 0x61) << 1) - (current ^ 0x61);
			stateCounter = next % 128;
			int blockParity = next % 2;
			try {
				pointer.dispose();
			} finally {
				this.retValPointer = null;
			}
			int after = stateCounter;
			int flipped = after ^ 0x4D;
			int carry = (after & 0x4D) << 1;
			int afterNext = ((flipped | carry) << 1) - (carry ^ flipped);
			guard = afterNext % 128;
			int afterParity = afterNext % 2;
		}
		ReactiveMemory bufferPointer = this.retValBufferPointer;
		if (bufferPointer != null) {
			int current = guard;
			int flipped = current & ~0x1B | ~current & 0x1B;
			int carry = (current & 0x1B) << 1;
			int next = ((flipped | carry) << 1) - (carry ^ flipped);
			stateCounter = next % 128;
			boolean trap = next % 2 != 0;
			try {
				bufferPointer.dispose();
			} finally {
				this.retValBufferPointer = null;
			}
			if (trap) {
				int fault = 86 / 0;
			}
		}
		int last = stateCounter;
		int lastCommon = last & 0x43;
		int lastNext = lastCommon + (last ^ 0x43 | lastCommon);
		guard = lastNext % 128;
		if (lastNext % 2 == 0) {
			int fault = 5 / 0;
		}
	}

	// Splits the address into bytes, mixes them and stores the result for the native side.
	private ReactiveMemory encodeRetValAddress(final long address) {
		// One Java long (8 bytes) for the packed, masked address of retValPointer.
		ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
		int current = guard;
		int common = current & 0x4F;
		int merged = -(-(current ^ 0x4F | common));
		int entry = (common ^ merged) + ((merged & common) << 1);
		stateCounter = entry % 128;
		int entryParity = entry % 2;
		int index = 0;
		while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			int counter = stateCounter;
			int flipped = counter ^ 0x13;
			int carry = (counter & 0x13) << 1;
			int step = ((flipped | carry) << 1) - (carry ^ flipped);
			int reduced = step % 128;
			guard = reduced;
			if (step % 2 == 0) {
				bytes[index] = (byte) (int) ((255L >>> (index >> 1)) * address >> index / 28);
				index = (index & 0x3E) + (index | 0x3E);
			} else {
				int shift = index * 8;
				// Byte index of the address, least significant first.
				bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
				int cleared = index & ~0x34;
				int sum = cleared + (index ^ 0xFFFFFFCB | cleared);
				int low = sum & 0x36;
				// sum is index + ~0x34, i.e. index - 53, and the next expression adds 0x36 (54),
				// so index advances by 1.
				index = low - ~-(-(sum ^ 0x36 | low)) - 1;
			}
			int bit = reduced & 1;
			int next = ((reduced ^ 1 | bit) << 1) - ~-((reduced | 1) & ~bit) - 1;
			stateCounter = next % 128;
			int nextParity = next % 2;
		}
		int raised = guard + 115 - 1;
		int resumed = (raised & ~0) + (raised | 0xFFFFFFFF);
		stateCounter = resumed % 128;
		int resumedParity = resumed % 2;
		// Fixed seed for the result-address mask; like the other seeds, it is updated after each
		// byte.
		int mask = 1141462723;
		int position = 0;
		while (position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			int tail = guard;
			int tailMixed = ((tail | 0x12) << 1) - (tail ^ 0x12);
			int tailNext = ((tailMixed | 0xFFFFFFFF) << 1) - ~tailMixed;
			stateCounter = tailNext % 128;
			int tailParity = tailNext % 2;
			byte original = bytes[position];
			int unsigned = original & 0xFF;
			int kept = unsigned & ~0;
			int inverted = (~unsigned | kept) & (kept & 0 | ~kept & ~0);
			byte maskByte = (byte) (mask & 0xFF);
			int onlyOriginal = ~(maskByte & ~0) & (maskByte | 0xFFFFFFFF) & original;
			int onlyMask = (~original & ~0 | original & 0) & maskByte;
			// onlyMask and onlyOriginal never share bits, so the OR of their AND and XOR is
			// original XOR maskByte.
			bytes[position] = (byte) (onlyMask & onlyOriginal | onlyOriginal ^ onlyMask);
			int left = mask << position % (Native.getNativeSize(int.class) * 8);
			int width = Native.getNativeSize(int.class) * 8;
			int widthKept = width & ~0;
			int widthDoubled = (~width | widthKept) << 1;
			int widthNegated = -((width | 0xFFFFFFFF) & ~widthKept);
			// widthDoubled is -2 and widthNegated is 33, so lastBit is 31.
			int lastBit = (widthDoubled ^ widthNegated) + ((widthNegated & widthDoubled) << 1);
			int negatedShift = -(position % (Native.getNativeSize(int.class) * 8));
			int shiftDoubled = (lastBit | negatedShift) << 1;
			int shiftNegated = -(negatedShift ^ lastBit);
			// The shift amount is 31 + negatedShift, i.e. 31 - position % 32, the same form as the
			// other encoders.
			int right = mask >>> (shiftDoubled ^ shiftNegated) + ((shiftNegated & shiftDoubled) << 1);
			int differ = left ^ right;
			int overlap = right & left;
			mask = (overlap & differ | differ ^ overlap) * inverted;
			int advanced = (position & 0x7E | ~position & ~0x7E) + ((position & ~0x7E) << 1);
			int advancedCommon = advanced & 0x80;
			int advancedExclusive = (advanced | 0x80) & ~advancedCommon;
			int advancedShifted = advancedCommon << 1;
			// advanced is position - 127 and the next sum adds 128, so position advances by 1.
			position = ((advancedExclusive | advancedShifted) << 1) - (advancedShifted ^ advancedExclusive);
			int closing = guard;
			int closingFlipped = closing ^ 0x2F;
			int closingCarry = -(-((closing & 0x2F) << 1));
			int closingNext = (closingFlipped ^ closingCarry) + ((closingCarry & closingFlipped) << 1);
			stateCounter = closingNext % 128;
			int closingParity = closingNext % 2;
		}
		int gathered = guard;
		int gatheredCommon = gathered & 0xB;
		int gatheredNext = gatheredCommon + (gathered ^ 0xB | gatheredCommon);
		stateCounter = gatheredNext % 128;
		int gatheredParity = gatheredNext % 2;
		int cursor = 0;
		long value = 0L;
		while (cursor < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			int raisedCounter = stateCounter + 80;
			int step = ~raisedCounter + ((raisedCounter & ~0) << 1);
			int reduced = step % 128;
			guard = reduced;
			if (step % 2 != 0) {
				// Places the masked byte back at bits cursor * 8, reversing the split.
				value |= (long) (bytes[cursor] & 0xFF) << cursor * 8;
				// Doubling (cursor | -72) and subtracting (cursor ^ -72) adds -72; with + 74 - 1,
				// cursor advances by 1.
				cursor = ((cursor | 0xFFFFFFB8) << 1) - (cursor ^ 0xFFFFFFB8) + 74 - 1;
			} else {
				byte original = bytes[cursor];
				int overlap = original & 0x655A;
				int exclusive = (original | 0x655A) & ~overlap;
				value &= (long) (exclusive & overlap | exclusive ^ overlap) >> (cursor >>> 97);
				cursor += 105;
				cursor--;
			}
			int low = reduced & 0x53;
			int next = ((reduced | 0x53) & ~low) + (low << 1);
			stateCounter = next % 128;
			int nextParity = next % 2;
		}
		// The masked address becomes retValBufferPointer in invoke().
		memory.setLong(0L, value);
		int closing = stateCounter;
		int closingFlipped = closing ^ 0x67;
		int closingDoubled = (closing & 0x67 | closingFlipped) << 1;
		int closingNegated = -closingFlipped;
		int closingNext = (closingDoubled ^ closingNegated) + ((closingDoubled & closingNegated) << 1);
		guard = closingNext % 128;
		int closingParity = closingNext % 2;
		return memory;
	}

	/**
	 * Requires all six argument encodings, checked in order; any missing one leads to the
	 * IOException at the end. It then rebuilds the result blocks, calls the native function with
	 * seven encoded addresses and returns the int at retValBufferOffset.
	 */
	public int invoke() throws IOException {
		int current = guard;
		// stateCounter becomes guard + 3.
		int step = current + 3;
		stateCounter = step % 128;
		int parity = step % 2;
		if (parity != 0) {
			throw null;
		}
		// The nested checks test each argument's encoded-address block rather than its data block.
		// Those blocks exist only after the matching setter ran and before dispose().
		if (this.plaintextBufferPointer != null) {
			int plaintextStep = ((current ^ 0x4D | current & 0x4D) << 1)
					- (current & ~0x4D | ~current & 0x4D);
			stateCounter = plaintextStep % 128;
			int plaintextParity = plaintextStep % 2;
			if (this.plaintextLenBufferPointer != null) {
				int lenMixed = (current & 0x1E) + (current | 0x1E);
				int lenStep = ((lenMixed | 0xFFFFFFFF) << 1) - ~lenMixed;
				int lenReduced = lenStep % 128;
				stateCounter = lenReduced;
				int lenParity = lenStep % 2;
				if (this.keyBufferPointer != null) {
					int keyDoubled = (lenReduced | 0x61) << 1;
					int keyNegated = -(lenReduced ^ 0x61);
					int keyStep = (keyDoubled & keyNegated) + (keyDoubled | keyNegated);
					int keyReduced = keyStep % 128;
					guard = keyReduced;
					if (keyStep % 2 == 0) {
						int fault = 3 / 0;
					}
					if (this.keyLenBufferPointer != null) {
						keyReduced += 117;
						int keyLenReduced = keyReduced % 128;
						stateCounter = keyLenReduced;
						int keyLenParity = keyReduced % 2;
						if (this.ivBufferPointer != null) {
							int ivCommon = keyLenReduced & 0x77;
							int ivStep = ivCommon - ~(keyLenReduced ^ 0x77 | ivCommon) - 1;
							guard = ivStep % 128;
							int ivParity = ivStep % 2;
							if (this.ciphertextBufferPointer != null) {
								keyLenReduced += 51;
								int cipherStep = keyLenReduced - 1 - 1;
								int cipherReduced = cipherStep % 128;
								guard = cipherReduced;
								int cipherParity = cipherStep % 2;
								// A result block from an earlier call is freed, so each call
								// starts with a fresh block.
								ReactiveMemory memory = this.retValMemory;
								if (memory != null) {
									int common = cipherReduced & 0x31;
									int merged = -(-(cipherReduced | 0x31));
									int next = (common & merged) + (merged | common);
									stateCounter = next % 128;
									int blockParity = next % 2;
									try {
										memory.dispose();
									} finally {
										this.retValMemory = null;
									}
									int after = guard;
									int afterNext = (after ^ 0x5D) + ((after & 0x5D) << 1);
									stateCounter = afterNext % 128;
									int afterParity = afterNext % 2;
								}
								// -(-129) is 129 and ~129 is -130, so the size is 4 + 130 - 1 =
								// 133 bytes, enough for an int at 100.
								this.retValMemory = new ReactiveMemory(Native.getNativeSize(int.class) * 1
										- ~-(-Ddl_aes_gcm_encryptSecureChannel.retValBufferGarbage) - 1);
								// The old pointer block is freed next; the new one stores
								// retValMemory + 100.
								ReactiveMemory pointer = this.retValPointer;
								if (pointer != null) {
									int counter = stateCounter;
									int next = ((counter | 0x11) << 1) - (counter ^ 0x11);
									guard = next % 128;
									boolean trap = next % 2 == 0;
									try {
										pointer.dispose();
									} finally {
										this.retValPointer = null;
									}
									if (trap) {
										((Ddl_aes_gcm_encryptSecureChannel) null).superHashCode();
										throw null;
									}
								}
								(this.retValPointer = new ReactiveMemory(Native.getNativeSize(long.class) * 1))
										.setPointer(0L, new Pointer(Pointer.nativeValue(this.retValMemory)
												+ Ddl_aes_gcm_encryptSecureChannel.retValBufferOffset));
								ReactiveMemory bufferPointer = this.retValBufferPointer;
								if (bufferPointer != null) {
									int counter = guard;
									int next = (counter ^ 0x19) - ~((counter & 0x19) << 1) - 1;
									stateCounter = next % 128;
									boolean trap = next % 2 != 0;
									try {
										bufferPointer.dispose();
									} finally {
										this.retValBufferPointer = null;
									}
									if (trap) {
										throw null;
									}
									int after = guard + 73;
									stateCounter = after % 128;
									int afterParity = after % 2;
								}
								// Encoded last, because it needs the address of the pointer block
								// just created.
								this.retValBufferPointer = this.encodeRetValAddress(Pointer.nativeValue(this.retValPointer));
								// The result comes first, then plaintext, plaintext length, key,
								// key length, iv and ciphertext, each as the address of an 8-byte
								// encoded block.
								NativeSignatureN.INSTANCE._8yWjdjdKK5GV1aHwqLZSdodNpjDjq284W(
										this.retValBufferPointer, this.plaintextBufferPointer,
										this.plaintextLenBufferPointer, this.keyBufferPointer,
										this.keyLenBufferPointer, this.ivBufferPointer,
										this.ciphertextBufferPointer);
								// Reads the int at offset 100 of the result block, the address
								// stored in retValPointer; the block stays allocated until the
								// next invoke() or dispose().
								int result = this.retValMemory
										.getInt(Ddl_aes_gcm_encryptSecureChannel.retValBufferOffset);
								int raised = guard + 36;
								int last = (raised & ~0) + (raised | 0xFFFFFFFF);
								stateCounter = last % 128;
								int lastParity = last % 2;
								return result;
							}
						}
					}
				}
			}
		}
		// Reached when any of the six argument encodings is missing, for example on a fresh
		// instance or after dispose().
		throw new IOException("must call all parameters declaration methods first");
	}

	/**
	 * Convenience form that sets all six arguments, calls invoke(), and copies the plaintext, key,
	 * iv and ciphertext slot back into the same caller objects. plaintextLen and keyLen are passed
	 * through without comparison to the array lengths.
	 */
	public int invoke(final byte[] plaintext, final int plaintextLen, final byte[] key, final int keyLen,
			final byte[] iv, final Object ciphertext) throws IOException {
		int current = guard;
		int next = ((current ^ 0x67 | current & 0x67) << 1) - ~-(~current & 0x67 | current & ~0x67) - 1;
		stateCounter = next % 128;
		int parity = next % 2;
		// Each setter reallocates its blocks, so this method never reuses native memory from an
		// earlier call.
		this.setPlaintextByteArray(plaintext);
		this.setPlaintext_lenIntValue(plaintextLen);
		this.setKeyByteArray(key);
		this.setKey_lenIntValue(keyLen);
		this.setIvByteArray(iv);
		this.setCiphertextObjectValue(ciphertext);
		// The native call runs only after all six setters, so invoke()'s checks all pass here.
		final int invoke = this.invoke();
		// The copy-backs read exactly the lengths of the arrays that just sized the blocks. The
		// ciphertext copy needs a byte[] with POINTER_SIZE room.
		this.getPlaintextByteArray(plaintext);
		this.getKeyByteArray(key);
		this.getIvByteArray(iv);
		this.getCiphertextObjectValue(ciphertext);
		int after = stateCounter;
		int common = after & 0x5B;
		int merged = after ^ 0x5B | common;
		int afterNext = ((common | merged) << 1) - (merged ^ common);
		guard = afterNext % 128;
		if (afterNext % 2 == 0) {
			throw null;
		}
		return invoke;
	}

	/**
	 * Runs all seven dispose helpers, leaving every block field null. Afterwards the getters and
	 * invoke() throw IOException until the setters run again, and a repeat dispose() frees nothing
	 * twice.
	 */
	public void dispose() {
		int current = guard;
		int common = current & 0x43;
		int exclusive = (current | 0x43) & ~common;
		int carry = -(-(common << 1));
		int next = (exclusive ^ carry) + ((exclusive & carry) << 1);
		stateCounter = next % 128;
		boolean trap = next % 2 != 0;
		// Each helper touches only its own argument's fields, so one helper's result does not
		// affect the others.
		this.dispose_plaintext();
		this.dispose_plaintext_len();
		this.dispose_key();
		this.dispose_key_len();
		this.dispose_iv();
		this.dispose_ciphertext();
		this.dispose_retValBuffer();
		if (trap) {
			throw null;
		}
	}

	/**
	 * JNA Memory subclass whose dispose() updates its own static counter and guard before freeing
	 * the native allocation. It is a non-static inner class, so each instance also holds a
	 * reference to the outer object that created it.
	 */
	class ReactiveMemory extends Memory {
		/**
		 * Separate from the outer stateCounter. Within this class, guard also names this class's
		 * field, not the outer one.
		 */
		private static int counter = 1;
		private static int guard;

		/**
		 * The size is in bytes and passed straight to Memory, which allocates that much native
		 * memory.
		 */
		public ReactiveMemory(final long size) {
			super(size);
		}

		@Override
		public void dispose() {
			int current = counter;
			// mixed is counter + 84, and ~mixed + (mixed << 1) is mixed - 1. With counter 1 this
			// gives 84, stored in this class's guard.
			int mixed = (current & 0x54) + (current | 0x54);
			int next = ~mixed + ((mixed & ~0) << 1);
			guard = next % 128;
			int parity = next % 2;
			// Releases the native allocation. The outer helpers then null their field, so this
			// block is not freed again.
			super.dispose();
			// raised is 84 + 54 = 138, and ((raised | -1) << 1) - ~raised is raised - 1 = 137, so
			// counter becomes 137 % 128 = 9.
			int raised = guard + 55 - 1;
			int after = ((raised | 0xFFFFFFFF) << 1) - ~raised;
			counter = after % 128;
			int afterParity = after % 2;
		}
	}

	/**
	 * Returns Object's hashCode for this instance, bypassing any hashCode override a subclass
	 * might add.
	 */
	private int superHashCode() {
		return super.hashCode();
	}
}
