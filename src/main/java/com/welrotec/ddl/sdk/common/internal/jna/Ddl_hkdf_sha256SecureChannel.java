/*
 * Stages the eight arguments of a native HKDF-SHA256 call (salt, key, info and output buffers,
 * each paired with an int length) in JNA native memory, runs the call, and returns the int status
 * it leaves in a result block. Each payload sits inside an oversized Memory block at a fixed
 * offset. Each byte buffer also gets a pointer-sized cell holding the payload address, and every
 * argument gets one more cell holding an address masked by an encrypt_* helper; those masked cells
 * are what the native call receives. Setters rebuild these blocks and cells, getters read payloads
 * back from their offsets, and invoke() will not run until all eight masked cells exist.
 * dispose(), also reached from finalize(), frees every block and clears the references.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Each instance owns its native blocks until dispose(). No method is synchronized. The two counter
 * fields are static, so every instance and every thread updates the same pair of values.
 */
public class Ddl_hkdf_sha256SecureChannel {
	// Integrity counters mixed by every member; some parities trigger deliberate faults.
	private static int stateIndex = 1;
	// Each buffer is oversized by its *_garbage bytes and its data starts at its *_offset.
	private static int info_garbage = 111;
	private static int info_len_garbage = 109;
	private static int info_len_offset = 76;
	private static int info_offset = 70;
	private static int key_garbage = 147;
	private static int key_len_garbage = 119;
	private static int key_len_offset = 88;
	private static int key_offset = 98;
	private static int okm_garbage = 143;
	private static int okm_len_garbage = 117;
	private static int okm_len_offset = 74;
	private static int okm_offset = 98;
	private static int retValBuffer_garbage = 123;
	private static int retValBuffer_offset = 92;
	private static int salt_garbage = 115;
	private static int salt_len_garbage = 113;
	private static int salt_len_offset = 76;
	private static int salt_offset = 70;
	/**
	 * Spells the same name as the native method that invoke() calls through
	 * NativeSignatureL.INSTANCE.
	 */
	public static String newFunctionName = new String("_NAdjNh4U6N2McBjBCPQbpq");
	private static int stateValue;

	static {
		// Static initializers run in text order, so stateIndex is already 1 here. next is 20,
		// stateValue becomes 20, and the even value lets class loading finish normally.
		int next = stateIndex + 0x13;
		stateValue = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
	}

	/**
	 * Every payload, pointer cell and masked cell in this class is one of these JNA Memory blocks.
	 * As a non-static inner class, each instance is tied to the enclosing channel object that
	 * allocated it.
	 */
	class ReactiveMemory extends Memory {
		private static int stateIndex;
		private static int age = 1;

		/**
		 * Allocates memoryObjectSize bytes of native memory through the Memory constructor; no
		 * caller here passes a size below 8.
		 */
		public ReactiveMemory(long memoryObjectSize) {
			super(memoryObjectSize);
		}

		@Override
		public void dispose() {
			// This class's own stateIndex is never assigned, so it stays 0. next is 1, so
			// age_passed is false. After super.dispose() releases the native block, next becomes
			// 63, which is odd, so the call returns normally.
			int next = stateIndex + 1;
			age = next % 128;
			boolean age_passed = next % 2 == 0;
			super.dispose();
			if (age_passed) {
				((ReactiveMemory) null).baseHashCode();
				throw null;
			}
			next = stateIndex + 0x3f;
			age = next % 128;
			if (next % 2 == 0) {
				throw null;
			}
		}

		private int baseHashCode() {
			return super.hashCode();
		}
	}

	@Override
	protected void finalize() {
		// Runs when the collector finalizes an unreachable instance, so blocks never freed by an
		// explicit dispose() are still released. If dispose() already ran, every field is null and
		// this pass frees nothing.
		int next = stateIndex + 0x49;
		stateValue = next % 128;
		dispose();
		next = stateValue + 0x1b;
		stateIndex = next % 128;
	}

	/**
	 * s_salt is the byte count from the last size call. m_salt holds the payload at salt_offset,
	 * p_salt is a pointer-sized cell holding the payload's address, and b_salt holds the masked
	 * address of p_salt that invoke() passes on.
	 */
	private int s_salt = 0;
	private ReactiveMemory m_salt = null;
	private ReactiveMemory p_salt = null;
	private ReactiveMemory b_salt = null;
	/**
	 * Frees the payload, the pointer cell and the masked cell, in that order. Each reference is
	 * cleared in a finally block, so a failing dispose still drops it, and a second call finds
	 * nothing left to free.
	 */
	protected void dispose_salt() {
		int next = stateIndex + 0x61;
		stateValue = next % 128;
		if (m_salt != null) {
			next = stateValue + 0x69;
			stateIndex = next % 128;
			try {
				m_salt.dispose();
			} finally {
				m_salt = null;
			}
			if (next % 2 == 0) {
				next = 13 / 0;
			}
		}
		if (p_salt != null) {
			next = stateValue + 0x19;
			stateIndex = next % 128;
			try {
				p_salt.dispose();
			} finally {
				p_salt = null;
			}
			next = stateIndex + 0x63;
			stateValue = next % 128;
		}
		if (b_salt != null) {
			next = stateValue + 0x63;
			stateIndex = next % 128;
			try {
				b_salt.dispose();
			} finally {
				b_salt = null;
			}
			next = stateValue + 27;
			stateIndex = next % 128;
		}
		next = stateValue + 0x29;
		stateIndex = next % 128;
	}

	// Stores the address XOR-masked in a new pointer-sized buffer.
	private ReactiveMemory encrypt_ddl_hkdf_sha256_salt_Address(
			final long ddl_hkdf_sha256_salt_Address) {
		// The cell is 8 bytes, the native size of a Java long, and receives the address XORed with
		// a fixed constant. XORing the stored value with the same constant gives the address back.
		ReactiveMemory tmp_obj_mem_saddr = new ReactiveMemory(
				Native.getNativeSize(long.class) * 1);
		tmp_obj_mem_saddr.setLong(0L, ddl_hkdf_sha256_salt_Address ^ 0x8c3d636L);
		int next = stateIndex + 0x17;
		stateValue = next % 128;
		return tmp_obj_mem_saddr;
	}

	public void setSaltByteBufferSize(int saltByteBufferSize) {
		int next = stateValue + 3;
		stateIndex = next % 128;
		// s_salt is recorded before any allocation, and getSaltByteArray() later reads exactly
		// this many bytes from the payload.
		s_salt = saltByteBufferSize;
		if (m_salt != null) {
			next = stateIndex + 0x41;
			stateValue = next % 128;
			try {
				m_salt.dispose();
			} finally {
				m_salt = null;
			}
			next = stateIndex + 0xb;
			stateValue = next % 128;
		}
		// The new block is saltByteBufferSize + salt_garbage bytes, for example 32 + 115 = 147,
		// with the data at offsets 70 through 101. Anything written before the resize is gone,
		// because the old block was disposed just above.
		m_salt = new ReactiveMemory(Native.getNativeSize(byte.class) * saltByteBufferSize + salt_garbage);
		if (p_salt != null) {
			next = stateIndex + 5;
			stateValue = next % 128;
			try {
				p_salt.dispose();
			} finally {
				p_salt = null;
			}
			next = stateValue + 0x3f;
			stateIndex = next % 128;
		}
		// A fresh pointer cell is needed because it must hold the address of the new payload,
		// which is m_salt plus salt_offset.
		p_salt = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		p_salt.setPointer(0L, new Pointer(Pointer.nativeValue(m_salt) + salt_offset));
		if (b_salt != null) {
			next = stateIndex + 1;
			stateValue = next % 128;
			try {
				b_salt.dispose();
			} finally {
				b_salt = null;
			}
			next = stateIndex + 5;
			stateValue = next % 128;
		}
		// The masked cell is rebuilt last because it encodes the address of p_salt, which has just
		// changed. Keeping the old cell would leave it naming a freed block.
		b_salt = encrypt_ddl_hkdf_sha256_salt_Address(Pointer
				.nativeValue(p_salt));
		next = stateValue + 0x4f;
		stateIndex = next % 128;
	}

	public void setSaltByteBufferPointer(final long svrcntxtsaltByteBufferPointer)
			throws IOException {
		int next = stateValue + 0x3f;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		// Requires a prior size call, because p_salt must already exist before it can be
		// redirected.
		if (m_salt == null) {
			throw new IOException("must call setSaltByteBufferSize first");
		}
		// Redirects only the pointer cell to the caller's address. m_salt stays allocated, and the
		// byte, array and string getters keep reading m_salt rather than the memory at this
		// address. The next size call replaces the redirect with a fresh cell.
		p_salt.setPointer(0L, new Pointer(svrcntxtsaltByteBufferPointer));
		next = stateIndex + 37;
		stateValue = next % 128;
	}

	public byte getSaltByteAt(int bufferIndex) throws IOException {
		int next = stateIndex + 0x4d;
		stateValue = next % 128;
		if (next % 2 != 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		if (m_salt == null) {
			throw new IOException("must call setSaltByteBufferSize first");
		}
		// The index is shifted by salt_offset but not checked against s_salt; only Memory's bounds
		// check on the whole block limits it. With s_salt 16 the block is 131 bytes, so indexes up
		// to 60 still read padding past the payload.
		byte rtnb = m_salt.getByte(bufferIndex + salt_offset);
		next = stateIndex + 27;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 34 / 0;
		}
		return rtnb;
	}

	public void setSaltByteAt(int bufferIndex, byte bufferValue) throws IOException {
		int next = stateValue + 113;
		stateIndex = next % 128;
		if (m_salt == null) {
			throw new IOException("must call setSaltByteBufferSize first");
		}
		// Writes into the internal payload at bufferIndex + salt_offset. Because nothing compares
		// the index with s_salt, the same padding range that getSaltByteAt can read is writable
		// here.
		m_salt.setByte(bufferIndex + salt_offset, bufferValue);
		next = stateIndex + 0x75;
		stateValue = next % 128;
	}

	public byte[] getSaltByteArray() throws IOException {
		int next = stateValue + 0x5d;
		stateIndex = next % 128;
		if (m_salt == null) {
			throw new IOException("must call setSaltByteBufferSize first");
		}
		// Returns a new array of exactly s_salt bytes. After a string setter this includes the
		// terminating zero, for example 4 bytes for "abc".
		byte[] tmparray = new byte[s_salt];
		m_salt.read(salt_offset, tmparray, 0, s_salt);
		next = stateIndex + 0x39;
		stateValue = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return tmparray;
	}

	public byte[] getSaltByteArray(final int len) throws IOException {
		int next = stateIndex + 0x5f;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 80 / 0;
		}
		if (m_salt == null) {
			throw new IOException("must call setSaltByteBufferSize first");
		}
		// len is independent of s_salt. A len past the payload reads padding bytes, and a negative
		// len fails when the array is created.
		byte[] tmparray = new byte[len];
		m_salt.read(salt_offset, tmparray, 0, len);
		next = stateValue + 0x45;
		stateIndex = next % 128;
		return tmparray;
	}

	public void getSaltByteArray(byte[] tmparray) throws IOException {
		int next = stateValue + 0x57;
		stateIndex = next % 128;
		if (m_salt == null) {
			throw new IOException("must call setSaltByteBufferSize first");
		}
		// Fills the caller's whole array starting at the payload. invoke(byte[]...) uses this to
		// copy the payload back into the argument array; a null array fails with
		// NullPointerException on its length.
		m_salt.read(salt_offset, tmparray, 0, tmparray.length);
		next = stateValue + 0x49;
		stateIndex = next % 128;
	}

	public void setSaltByteArray(final byte[] tmparray) throws IOException {
		int next = stateValue + 81;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			setSaltByteBufferSize(tmparray.length);
			m_salt.write(0 >> salt_offset, tmparray, 1, tmparray.length);
		} else {
			setSaltByteBufferSize(tmparray.length);
			// Resizes to exactly the array length, with no terminating zero, then copies the whole
			// array to salt_offset.
			m_salt.write(salt_offset, tmparray, 0, tmparray.length);
		}
	}

	public String getSaltString() throws IOException {
		int next = stateValue + 0xf;
		stateIndex = next % 128;
		// Decodes with the platform default charset, so JVMs with different defaults can read the
		// same bytes as different text.
		String rtns = getSaltString(Charset.defaultCharset().name());
		next = stateValue + 0x33;
		stateIndex = next % 128;
		return rtns;
	}

	public String getSaltString(String charsetName) throws IOException {
		int next = stateValue + 0x5d;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		if (m_salt == null) {
			throw new IOException("must call setSaltByteBufferSize first");
		}
		// Memory.getString reads from salt_offset up to the first zero byte. A payload written by
		// setSaltByteArray has no zero of its own, so reading continues past it until a zero
		// appears in the block.
		String rtns = m_salt.getString(salt_offset, charsetName);
		next = stateValue + 73;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			next = 46 / 0;
		}
		return rtns;
	}

	public void setSaltString(String tmpstr) throws IOException {
		int next = stateIndex + 0x5d;
		stateValue = next % 128;
		if (next % 2 != 0) {
			setSaltString(tmpstr, Charset.defaultCharset());
			throw null;
		}
		// Encodes through the protected overload using the platform default charset.
		setSaltString(tmpstr, Charset.defaultCharset());
		next = stateIndex + 121;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 86 / 0;
		}
	}

	protected void setSaltString(String tmpstr, Charset charset) throws IOException {
		int next = stateValue + 0x53;
		stateIndex = next % 128;
		// For "abc" in UTF-8 the array is 3 bytes. The block becomes 4 + 115 = 119 bytes, the text
		// sits at offsets 70 to 72, and the zero goes at 73.
		final byte[] tmparray = tmpstr.getBytes(charset);
		// one extra byte for the terminating zero
		setSaltByteBufferSize(tmparray.length + 1);
		m_salt.write(salt_offset, tmparray, 0, tmparray.length);
		// The explicit zero is what lets getSaltString stop at the end of the text instead of
		// running into the padding.
		m_salt.setByte(tmparray.length + salt_offset, (byte) 0);
		next = stateValue + 99;
		stateIndex = next % 128;
	}

	public Object getSaltObjectValue() {
		int next = stateValue + 0x43;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			next = 3 / 0;
		}
		// With no payload yet, a pointer-sized payload is allocated so that p_salt exists. The
		// returned value is then the address of that fresh payload.
		if (m_salt == null) {
			setSaltByteBufferSize(Native.POINTER_SIZE);
			next = stateIndex + 0xd;
			stateValue = next % 128;
		}
		// Returns the pointer stored in p_salt. That is m_salt plus salt_offset unless
		// setSaltByteBufferPointer or setSaltPointerValue replaced it. The declared type is
		// Object, but the value is a Pointer.
		Pointer mem = p_salt.getPointer(0L);
		next = stateIndex + 45;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 70 / 0;
		}
		return mem;
	}

	public void setSaltObjectValue(Object tmpobj) {
		int next = stateIndex + 0x6d;
		stateValue = next % 128;
		if (next % 2 != 0) {
			setSaltByteBufferSize(Native.POINTER_SIZE);
			p_salt.write(0L, (byte[]) tmpobj, 0, Native.POINTER_SIZE);
		} else {
			// Resizes first, which replaces p_salt, then casts tmpobj to byte[], so any other type
			// fails with ClassCastException. Its first Native.POINTER_SIZE bytes are copied over
			// the pointer cell, making those raw bytes the address the cell holds.
			setSaltByteBufferSize(Native.POINTER_SIZE);
			p_salt.write(0L, (byte[]) tmpobj, 0, Native.POINTER_SIZE);
		}
	}

	public Pointer getSaltPointerValue() {
		int next = stateIndex + 0x1b;
		stateValue = next % 128;
		if (m_salt == null) {
			next = stateValue + 0x2b;
			stateIndex = next % 128;
			if (next % 2 == 0) {
				setSaltByteBufferSize(Native.POINTER_SIZE);
				((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
				throw null;
			}
			// A missing payload is created at pointer size before the cell is read, just as in
			// getSaltObjectValue.
			setSaltByteBufferSize(Native.POINTER_SIZE);
			next = stateIndex + 0x47;
			stateValue = next % 128;
		}
		// Gives the same value as getSaltObjectValue, but typed as Pointer.
		Pointer mem = p_salt.getPointer(0L);
		next = stateIndex + 105;
		stateValue = next % 128;
		if (next % 2 != 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		return mem;
	}

	public void setSaltPointerValue(Pointer svrcntxtpitemsaltPointerValue) {
		int next = stateIndex + 67;
		stateValue = next % 128;
		if (next % 2 == 0) {
			// Resizing replaces the payload and the pointer cell; the caller's pointer is then
			// stored in the new cell. As a result, p_salt holds that address instead of the fresh
			// payload's.
			setSaltByteBufferSize(Native.POINTER_SIZE);
			p_salt.setPointer(0L, svrcntxtpitemsaltPointerValue);
		} else {
			setSaltByteBufferSize(Native.POINTER_SIZE);
			p_salt.setPointer(1L, svrcntxtpitemsaltPointerValue);
		}
	}

	/**
	 * The length arguments have no pointer cell. m_salt_len holds the int at salt_len_offset, and
	 * b_salt_len holds the masked address of that int itself.
	 */
	private ReactiveMemory m_salt_len = null;
	private ReactiveMemory b_salt_len = null;
	protected void dispose_salt_len() {
		int next = stateValue + 0x1d;
		stateIndex = next % 128;
		// Frees the int block and then its masked cell, clearing each reference even if disposal
		// fails.
		if (m_salt_len != null) {
			next = stateValue + 7;
			stateIndex = next % 128;
			try {
				m_salt_len.dispose();
			} finally {
				m_salt_len = null;
			}
			next = stateValue + 9;
			stateIndex = next % 128;
		}
		if (b_salt_len != null) {
			next = stateIndex + 113;
			stateValue = next % 128;
			try {
				b_salt_len.dispose();
			} finally {
				b_salt_len = null;
			}
			if (next % 2 != 0) {
				next = 95 / 0;
			}
		}
		next = stateIndex + 0x51;
		stateValue = next % 128;
	}

	// Stores the address, byte-wise XOR-masked with a rolling key, in a new pointer-sized buffer.
	private ReactiveMemory encrypt_ddl_hkdf_sha256_salt_len_Address(
			final long ddl_hkdf_sha256_salt_len_Address) {
		// Produces an 8-byte cell holding the address after a per-byte transform, instead of the
		// single XOR used for the salt buffer.
		ReactiveMemory tmp_obj_mem_saddr = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		byte[] poc_saddr = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
		int next = stateValue + 0x3b;
		stateIndex = next % 128;
		// The first loop splits the address into 8 bytes, least significant first. For 0x1234,
		// byte 0 is 0x34, byte 1 is 0x12, and the rest are zero.
		int poc_saddr_i = 0;
		while (poc_saddr_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			next = stateValue + 0x4d;
			stateIndex = next % 128;
			int shift = poc_saddr_i * 8;
			// 255L << shift selects one byte of the address. Shifting back by the same amount
			// moves it to the low bits, and the cast keeps just those 8 bits.
			poc_saddr[poc_saddr_i] = (byte) (int) ((255L << shift & ddl_hkdf_sha256_salt_len_Address) >> shift);
			poc_saddr_i++;
			next = stateIndex + 0x37;
			stateValue = next % 128;
		}
		next = stateIndex + 0x51;
		stateValue = next % 128;
		// The second loop XORs each byte with the key's low 8 bits. It then forms the next key
		// from the key shifted left by the index, ORed with the key shifted right unsigned by 31
		// minus the index, and multiplies that by the complement of the unmasked byte. Each mask
		// therefore depends on this seed and on every earlier address byte.
		int key = 322217402;
		poc_saddr_i = 0;
		while (poc_saddr_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			next = stateValue + 35;
			stateIndex = next % 128;
			byte plain = poc_saddr[poc_saddr_i];
			poc_saddr[poc_saddr_i] = (byte) (plain ^ (byte) (key & 0xff));
			int bits = Native.getNativeSize(int.class) * 8;
			key = (key << poc_saddr_i % bits | key >>> bits - 1 - poc_saddr_i % bits) * ~(plain & 0xff);
			poc_saddr_i++;
			next = stateValue + 47;
			stateIndex = next % 128;
		}
		next = stateValue + 0x1b;
		stateIndex = next % 128;
		// The third loop packs the bytes back into one long in the same least-significant-first
		// order.
		long tmpsalt_len = 0L;
		poc_saddr_i = 0;
		while (poc_saddr_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			next = stateValue + 0x33;
			stateIndex = next % 128;
			if (next % 2 != 0) {
				tmpsalt_len |= (long) (poc_saddr[poc_saddr_i] & 0xff) << poc_saddr_i * 8;
				poc_saddr_i++;
			} else {
				byte value = poc_saddr[poc_saddr_i];
				tmpsalt_len += (long) (value | 0xfcf) << poc_saddr_i % 119;
				poc_saddr_i += 23;
			}
		}
		tmp_obj_mem_saddr.setLong(0L, tmpsalt_len);
		next = stateValue + 0x1f;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			next = 42 / 0;
		}
		return tmp_obj_mem_saddr;
	}

	public void setSalt_lenIntValue(int ddl_crypto_ctx_salt_lenIntValue) {
		int next = stateValue + 0x61;
		stateIndex = next % 128;
		if (m_salt_len != null) {
			next = stateValue + 0xb;
			stateIndex = next % 128;
			try {
				m_salt_len.dispose();
			} finally {
				m_salt_len = null;
			}
			next = stateValue + 0x57;
			stateIndex = next % 128;
		}
		// Every call allocates a new block of 4 + salt_len_garbage = 117 bytes and writes the int
		// at offset 76, so the int occupies offsets 76 to 79.
		m_salt_len = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + salt_len_garbage);
		m_salt_len.setInt(salt_len_offset, ddl_crypto_ctx_salt_lenIntValue);
		if (b_salt_len != null) {
			next = stateIndex + 15;
			stateValue = next % 128;
			try {
				b_salt_len.dispose();
			} finally {
				b_salt_len = null;
			}
			next = stateIndex + 0xf;
			stateValue = next % 128;
		}
		// The masked cell is rebuilt from the new block's address plus salt_len_offset, because
		// the old cell named the freed block.
		b_salt_len = encrypt_ddl_hkdf_sha256_salt_len_Address(Pointer
				.nativeValue(m_salt_len) + salt_len_offset);
		next = stateIndex + 0x21;
		stateValue = next % 128;
	}

	public int getSalt_lenIntValue() throws IOException {
		int next = stateValue + 0x2d;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			next = 3 / 0;
		}
		if (m_salt_len == null) {
			throw new IOException("must call setSalt_lenIntValue first");
		}
		// Reads the int at salt_len_offset, as last written into that block.
		int rtni = m_salt_len.getInt(salt_len_offset);
		next = stateIndex + 0x19;
		stateValue = next % 128;
		return rtni;
	}

	/**
	 * Same layout as the salt group. m_key holds the payload at key_offset, p_key holds that
	 * payload's address, b_key holds the masked address of p_key, and s_key is the last requested
	 * size.
	 */
	private ReactiveMemory m_key = null;
	private ReactiveMemory p_key = null;
	private ReactiveMemory b_key = null;
	private int s_key = 0;
	/**
	 * Frees the key payload, pointer cell and masked cell in turn. Each field is nulled in
	 * finally, so repeated calls are harmless and a failing free still drops the reference.
	 */
	protected void dispose_key() {
		int next = stateIndex + 0x2b;
		stateValue = next % 128;
		if (m_key != null) {
			next = stateValue + 0x6f;
			stateIndex = next % 128;
			try {
				m_key.dispose();
			} finally {
				m_key = null;
			}
			next = stateValue + 0x25;
			stateIndex = next % 128;
		}
		if (p_key != null) {
			next = stateIndex + 0x17;
			stateValue = next % 128;
			try {
				p_key.dispose();
			} finally {
				p_key = null;
			}
			next = stateValue + 0x77;
			stateIndex = next % 128;
		}
		if (b_key != null) {
			next = stateValue + 43;
			stateIndex = next % 128;
			try {
				b_key.dispose();
			} finally {
				b_key = null;
			}
			next = stateIndex + 117;
			stateValue = next % 128;
		}
		next = stateIndex + 0x23;
		stateValue = next % 128;
	}

	// Stores the address XOR-masked in a new pointer-sized buffer.
	private ReactiveMemory encrypt_ddl_hkdf_sha256_key_Address(final long ddl_hkdf_sha256_key_Address) {
		// Writes the key cell's address XORed with this group's own constant into an 8-byte cell.
		ReactiveMemory tmp_obj_mem_kaddr = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		tmp_obj_mem_kaddr.setLong(0L, ddl_hkdf_sha256_key_Address ^ 0x568beb60L);
		int next = stateValue + 0x6d;
		stateIndex = next % 128;
		return tmp_obj_mem_kaddr;
	}

	public void setKeyByteBufferSize(int keyByteBufferSize) {
		int next = stateIndex + 0x4b;
		stateValue = next % 128;
		if (next % 2 != 0) {
			s_key = keyByteBufferSize;
			throw null;
		}
		// The size is kept so that getKeyByteArray() returns exactly this many bytes.
		s_key = keyByteBufferSize;
		if (m_key != null) {
			next = stateIndex + 0x45;
			stateValue = next % 128;
			try {
				m_key.dispose();
			} finally {
				m_key = null;
			}
			next = stateValue + 0x2b;
			stateIndex = next % 128;
		}
		// A 32-byte key gets 32 + 147 = 179 bytes, with the data at offsets 98 through 129; the
		// previous contents were freed above.
		m_key = new ReactiveMemory(Native.getNativeSize(byte.class) * keyByteBufferSize + key_garbage);
		if (p_key != null) {
			next = stateIndex + 0x77;
			stateValue = next % 128;
			try {
				p_key.dispose();
			} finally {
				p_key = null;
			}
			if (next % 2 != 0) {
				throw null;
			}
		}
		p_key = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		// The new pointer cell names the new payload start, m_key plus key_offset.
		p_key.setPointer(0L, new Pointer(Pointer.nativeValue(m_key) + key_offset));
		if (b_key != null) {
			next = stateValue + 47;
			stateIndex = next % 128;
			try {
				b_key.dispose();
			} finally {
				b_key = null;
			}
			next = stateValue + 0xb;
			stateIndex = next % 128;
		}
		// Rebuilt because b_key encodes p_key's address, which changed with the new allocation.
		b_key = encrypt_ddl_hkdf_sha256_key_Address(Pointer
				.nativeValue(p_key));
		next = stateIndex + 0x41;
		stateValue = next % 128;
	}

	public void setKeyByteBufferPointer(long clntctxtkeyByteBufferPointer) throws IOException {
		int next = stateIndex + 0x51;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 8 / 0;
		}
		if (m_key == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		// Only p_key is redirected. Key getters keep reading m_key, and the next size call
		// discards this redirect.
		p_key.setPointer(0L, new Pointer(clntctxtkeyByteBufferPointer));
		next = stateValue + 0x2f;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
	}

	public byte getKeyByteAt(int bufferIndex) throws IOException {
		int next = stateValue + 0x35;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		if (m_key == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		// Not checked against s_key. With s_key 32 the 179-byte block lets indexes up to 80 pass
		// Memory's bounds check.
		byte rtnb = m_key.getByte(bufferIndex + key_offset);
		next = stateIndex + 0x21;
		stateValue = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return rtnb;
	}

	public void setKeyByteAt(int bufferIndex, byte bufferValue) throws IOException {
		int next = stateIndex + 87;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 33 / 0;
		}
		if (m_key == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		// Writes at bufferIndex + key_offset with the same unchecked range that getKeyByteAt
		// allows.
		m_key.setByte(bufferIndex + key_offset, bufferValue);
		next = stateIndex + 0xd;
		stateValue = next % 128;
		if (next % 2 != 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
	}

	public byte[] getKeyByteArray() throws IOException {
		int next = stateValue + 0x67;
		stateIndex = next % 128;
		if (m_key == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		// Copies s_key bytes from key_offset into a new array, including the trailing zero after
		// setKeyString.
		byte[] tmparray = new byte[s_key];
		m_key.read(key_offset, tmparray, 0, s_key);
		next = stateIndex + 0x6d;
		stateValue = next % 128;
		return tmparray;
	}

	public byte[] getKeyByteArray(final int len) throws IOException {
		int next = stateValue + 0x59;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			next = 62 / 0;
		}
		if (m_key == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		// Reads len bytes regardless of s_key; a negative len fails at array creation.
		byte[] tmparray = new byte[len];
		m_key.read(key_offset, tmparray, 0, len);
		next = stateIndex + 0x65;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 24 / 0;
		}
		return tmparray;
	}

	public void getKeyByteArray(byte[] tmparray) throws IOException {
		int next = stateValue + 0x23;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		if (m_key == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		// Fills the whole caller array; invoke(byte[]...) relies on this to return the key payload
		// to its argument.
		m_key.read(key_offset, tmparray, 0, tmparray.length);
		next = stateIndex + 91;
		stateValue = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
	}

	public void setKeyByteArray(final byte[] tmparray) throws IOException {
		int next = stateIndex + 0x13;
		stateValue = next % 128;
		if (next % 2 != 0) {
			setKeyByteBufferSize(tmparray.length);
			m_key.write((0 >>> key_offset), tmparray, 1, tmparray.length);
		} else {
			setKeyByteBufferSize(tmparray.length);
			// Sizes the payload to the array length, with no terminator, and copies the array to
			// key_offset.
			m_key.write(key_offset, tmparray, 0, tmparray.length);
		}
	}

	public String getKeyString() throws IOException {
		int next = stateIndex + 0x11;
		stateValue = next % 128;
		if (next % 2 != 0) {
			getKeyString(Charset.defaultCharset().name());
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		// Uses the platform default charset name for decoding.
		String rtns = getKeyString(Charset.defaultCharset().name());
		next = stateIndex + 0x39;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 59 / 0;
		}
		return rtns;
	}

	public String getKeyString(String charsetName) throws IOException {
		int next = stateIndex + 0x53;
		stateValue = next % 128;
		if (m_key == null) {
			throw new IOException("must call setKeyByteBufferSize first");
		}
		// Reads from key_offset up to the first zero byte, which setKeyString supplies and
		// setKeyByteArray does not.
		String rtns = m_key.getString(key_offset, charsetName);
		next = stateIndex + 0xb;
		stateValue = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return rtns;
	}

	public void setKeyString(String tmpstr) throws IOException {
		int next = stateIndex + 3;
		stateValue = next % 128;
		// Delegates with the platform default charset.
		setKeyString(tmpstr, Charset.defaultCharset());
		next = stateIndex + 63;
		stateValue = next % 128;
	}

	protected void setKeyString(String tmpstr, Charset charset) throws IOException {
		int next = stateValue + 87;
		stateIndex = next % 128;
		// For a 5-byte encoding the payload becomes 6 bytes in a 153-byte block, with the text at
		// 98 to 102 and the zero at 103.
		final byte[] tmparray = tmpstr.getBytes(charset);
		// one extra byte for the terminating zero
		setKeyByteBufferSize(tmparray.length + 1);
		m_key.write(key_offset, tmparray, 0, tmparray.length);
		m_key.setByte(tmparray.length + key_offset, (byte) 0);
		next = stateValue + 0x3d;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
	}

	public Object getKeyObjectValue() {
		int next = stateValue + 0x17;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		if (m_key == null) {
			// Creates a pointer-sized payload when none exists, so p_key can be read.
			setKeyByteBufferSize(Native.POINTER_SIZE);
			next = stateIndex + 0x31;
			stateValue = next % 128;
		}
		// Returns the address in p_key: m_key plus key_offset, or a pointer stored by the pointer
		// setters.
		Pointer mem = p_key.getPointer(0L);
		next = stateValue + 0x49;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		return mem;
	}

	public void setKeyObjectValue(Object tmpobj) {
		int next = stateIndex + 7;
		stateValue = next % 128;
		// The resize replaces p_key before the raw bytes are copied in, so the first
		// Native.POINTER_SIZE bytes of the byte[] become the stored address; a non-array argument
		// fails with ClassCastException.
		setKeyByteBufferSize(Native.POINTER_SIZE);
		p_key.write(0L, (byte[]) tmpobj, 0, Native.POINTER_SIZE);
		next = stateValue + 0x43;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			next = 53 / 0;
		}
	}

	public Pointer getKeyPointerValue() {
		int next = stateIndex + 0x3d;
		stateValue = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		if (m_key == null) {
			next = stateValue + 0x49;
			stateIndex = next % 128;
			// A missing payload is created at pointer size before the pointer cell is read.
			setKeyByteBufferSize(Native.POINTER_SIZE);
			next = stateIndex + 0x7b;
			stateValue = next % 128;
		}
		Pointer mem = p_key.getPointer(0L);
		next = stateValue + 39;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		return mem;
	}

	public void setKeyPointerValue(Pointer clntctxtpitemkeyPointerValue) {
		int next = stateIndex + 0x3d;
		stateValue = next % 128;
		// Resizing rebuilds p_key and b_key; the caller's pointer then overwrites the cell that
		// points at the fresh payload.
		setKeyByteBufferSize(Native.POINTER_SIZE);
		p_key.setPointer(0L, clntctxtpitemkeyPointerValue);
		next = stateValue + 0x19;
		stateIndex = next % 128;
	}

	/**
	 * m_key_len holds the int at key_len_offset, and b_key_len holds the masked address of that
	 * int, with no pointer cell between them.
	 */
	private ReactiveMemory m_key_len = null;
	private ReactiveMemory b_key_len = null;
	protected void dispose_key_len() {
		int next = stateIndex + 0x27;
		stateValue = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		// Frees the int block and then its masked cell, nulling each in finally.
		if (m_key_len != null) {
			next = stateValue + 0x25;
			stateIndex = next % 128;
			try {
				m_key_len.dispose();
			} finally {
				m_key_len = null;
			}
			next = stateValue + 0x7d;
			stateIndex = next % 128;
		}
		if (b_key_len != null) {
			next = stateValue + 0x27;
			stateIndex = next % 128;
			try {
				b_key_len.dispose();
			} finally {
				b_key_len = null;
			}
			next = stateValue + 0x5d;
			stateIndex = next % 128;
		}
		next = stateValue + 0x77;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
	}

	// Stores the address, byte-wise XOR-masked with a rolling key, in a new pointer-sized buffer.
	private ReactiveMemory encrypt_ddl_hkdf_sha256_key_len_Address(
			final long ddl_hkdf_sha256_key_len_Address) {
		// Applies the same three-pass byte transform as the salt length cell, with its own key
		// seed.
		ReactiveMemory tmp_obj_mem_kaddr = new ReactiveMemory(
				Native.getNativeSize(long.class) * 1);
		byte[] poc_kaddr = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
		int next = stateIndex + 0x69;
		stateValue = next % 128;
		int poc_kaddr_i = 0;
		// Splits the address into 8 bytes, lowest byte first.
		while (poc_kaddr_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			next = stateIndex + 0x2d;
			stateValue = next % 128;
			int shift = poc_kaddr_i * 8;
			poc_kaddr[poc_kaddr_i] = (byte) (int) ((255L << shift & ddl_hkdf_sha256_key_len_Address) >> shift);
			poc_kaddr_i++;
			next = stateIndex + 0x7d;
			stateValue = next % 128;
		}
		next = stateIndex + 83;
		stateValue = next % 128;
		// Masks each byte with the low 8 bits of a key that is updated from the previous key and
		// the unmasked byte, so later bytes depend on earlier ones.
		int key = 1438095327;
		poc_kaddr_i = 0;
		while (poc_kaddr_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			next = stateValue + 0x15;
			stateIndex = next % 128;
			byte plain = poc_kaddr[poc_kaddr_i];
			poc_kaddr[poc_kaddr_i] = (byte) (plain ^ (byte) (key & 0xff));
			int bits = Native.getNativeSize(int.class) * 8;
			key = (key << poc_kaddr_i % bits | key >>> bits - 1 - poc_kaddr_i % bits) * ~(plain & 0xff);
			poc_kaddr_i++;
			next = stateIndex + 1;
			stateValue = next % 128;
		}
		next = stateValue + 0x35;
		stateIndex = next % 128;
		long tmpkey_len = 0L;
		poc_kaddr_i = 0;
		// Reassembles the masked bytes into a long in the same byte order before storing it in the
		// cell.
		while (poc_kaddr_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			next = stateIndex + 0x15;
			stateValue = next % 128;
			tmpkey_len |= (long) (poc_kaddr[poc_kaddr_i] & 0xff) << poc_kaddr_i * 8;
			poc_kaddr_i++;
			next = stateValue + 0x6f;
			stateIndex = next % 128;
		}
		tmp_obj_mem_kaddr.setLong(0L, tmpkey_len);
		next = stateIndex + 0x37;
		stateValue = next % 128;
		if (next % 2 != 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		return tmp_obj_mem_kaddr;
	}

	public void setKey_lenIntValue(final int ddl_crypto_ctx_key_lenIntValue) {
		int next = stateValue + 0x6b;
		stateIndex = next % 128;
		if (m_key_len != null) {
			next = stateIndex + 83;
			stateValue = next % 128;
			try {
				m_key_len.dispose();
			} finally {
				m_key_len = null;
			}
			if (next % 2 != 0) {
				throw null;
			}
		}
		// Allocates 4 + 119 = 123 bytes and stores the int at offset 88.
		m_key_len = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + key_len_garbage);
		m_key_len.setInt(key_len_offset, ddl_crypto_ctx_key_lenIntValue);
		if (b_key_len != null) {
			next = stateIndex + 0x3d;
			stateValue = next % 128;
			try {
				b_key_len.dispose();
			} finally {
				b_key_len = null;
			}
			if (next % 2 != 0) {
				throw null;
			}
		}
		// Masks the int's own address, block start plus key_len_offset, because the previous cell
		// named the freed block.
		b_key_len = encrypt_ddl_hkdf_sha256_key_len_Address(Pointer
				.nativeValue(m_key_len) + key_len_offset);
		next = stateValue + 0x4d;
		stateIndex = next % 128;
	}

	public int getKey_lenIntValue() throws IOException {
		int next = stateValue + 0x13;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		if (m_key_len == null) {
			throw new IOException("must call setKey_lenIntValue first");
		}
		// Returns the int at key_len_offset.
		int rtni = m_key_len.getInt(key_len_offset);
		next = stateIndex + 0x67;
		stateValue = next % 128;
		return rtni;
	}

	/**
	 * Info group: m_info holds the payload at info_offset, p_info holds its address, b_info holds
	 * the masked address of p_info, and s_info is the last requested size.
	 */
	private ReactiveMemory b_info = null;
	private ReactiveMemory p_info = null;
	private ReactiveMemory m_info = null;
	private int s_info = 0;
	/**
	 * Frees payload, pointer cell and masked cell, clearing each reference in finally so that a
	 * second call does nothing.
	 */
	protected void dispose_info() {
		int next = stateIndex + 9;
		stateValue = next % 128;
		if (m_info != null) {
			next = stateValue + 0x53;
			stateIndex = next % 128;
			try {
				m_info.dispose();
			} finally {
				m_info = null;
			}
			next = stateValue + 0x33;
			stateIndex = next % 128;
		}
		if (p_info != null) {
			next = stateIndex + 23;
			stateValue = next % 128;
			try {
				p_info.dispose();
			} finally {
				p_info = null;
			}
			if (next % 2 != 0) {
				throw null;
			}
			next = stateIndex + 0x6d;
			stateValue = next % 128;
		}
		if (b_info != null) {
			next = stateIndex + 0x55;
			stateValue = next % 128;
			try {
				b_info.dispose();
			} finally {
				b_info = null;
			}
			next = stateIndex + 0x49;
			stateValue = next % 128;
		}
		next = stateValue + 0x69;
		stateIndex = next % 128;
	}

	// Stores the address XOR-masked in a new pointer-sized buffer.
	private ReactiveMemory encrypt_ddl_hkdf_sha256_info_Address(
			final long ddl_hkdf_sha256_info_Address) {
		// Stores the info cell's address XORed with this group's constant in an 8-byte cell.
		ReactiveMemory tmp_obj_mem_iaddr = new ReactiveMemory(
				Native.getNativeSize(long.class) * 1);
		tmp_obj_mem_iaddr.setLong(0L, ddl_hkdf_sha256_info_Address ^ 0x190edd86L);
		int next = stateIndex + 0x53;
		stateValue = next % 128;
		return tmp_obj_mem_iaddr;
	}

	public void setInfoByteBufferSize(int infoByteBufferSize) {
		int next = stateIndex + 0x49;
		stateValue = next % 128;
		// Recorded first; getInfoByteArray() reads this many bytes.
		s_info = infoByteBufferSize;
		if (m_info != null) {
			next = stateIndex + 0x5f;
			stateValue = next % 128;
			try {
				m_info.dispose();
			} finally {
				m_info = null;
			}
			if (next % 2 != 0) {
				next = 41 / 0;
			}
		}
		// A 10-byte info gets 10 + 111 = 121 bytes, with the data at offsets 70 through 79.
		m_info = new ReactiveMemory(Native.getNativeSize(byte.class) * infoByteBufferSize
				+ info_garbage);
		if (p_info != null) {
			next = stateValue + 0x3d;
			stateIndex = next % 128;
			try {
				p_info.dispose();
			} finally {
				p_info = null;
			}
			next = stateIndex + 0x17;
			stateValue = next % 128;
		}
		// The cell is 8 bytes, the native size of a Java long, which is wide enough for a pointer
		// on both 32- and 64-bit platforms.
		long pointerSize = Native.getNativeSize(long.class) * 1;
		p_info = new ReactiveMemory(pointerSize);
		p_info.setPointer(0L, new Pointer(Pointer.nativeValue(m_info) + info_offset));
		if (b_info != null) {
			next = stateValue + 0x33;
			stateIndex = next % 128;
			try {
				b_info.dispose();
			} finally {
				b_info = null;
			}
			if (next % 2 == 0) {
				throw null;
			}
		}
		// Rebuilt because b_info encodes the address of the new p_info.
		b_info = encrypt_ddl_hkdf_sha256_info_Address(Pointer
				.nativeValue(p_info));
		next = stateValue + 0x4b;
		stateIndex = next % 128;
	}

	public void setInfoByteBufferPointer(long csdkctxtinfoByteBufferPointer)
			throws IOException {
		int next = stateValue + 0x29;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		if (m_info == null) {
			throw new IOException("must call setInfoByteBufferSize first");
		}
		// Redirects p_info only. Info getters still read m_info, and a later size call replaces
		// the redirect.
		p_info.setPointer(0L, new Pointer(csdkctxtinfoByteBufferPointer));
		next = stateValue + 0x1b;
		stateIndex = next % 128;
	}

	public byte getInfoByteAt(int bufferIndex) throws IOException {
		int next = stateIndex + 0x47;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 32 / 0;
		}
		if (m_info == null) {
			throw new IOException("must call setInfoByteBufferSize first");
		}
		// Unchecked against s_info. With s_info 10, indexes up to 50 stay inside the 121-byte
		// block.
		byte rtnb = m_info.getByte(bufferIndex + info_offset);
		next = stateValue + 0x3b;
		stateIndex = next % 128;
		return rtnb;
	}

	public void setInfoByteAt(int bufferIndex, byte bufferValue) throws IOException {
		int next = stateValue + 0x31;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		if (m_info == null) {
			throw new IOException("must call setInfoByteBufferSize first");
		}
		// Writes at bufferIndex + info_offset, limited only by the block's bounds check.
		m_info.setByte((bufferIndex + info_offset), bufferValue);
		next = stateIndex + 0x6b;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 92 / 0;
		}
	}

	public byte[] getInfoByteArray() throws IOException {
		int next = stateIndex + 5;
		stateValue = next % 128;
		if (m_info == null) {
			throw new IOException("must call setInfoByteBufferSize first");
		}
		// Returns s_info bytes starting at info_offset, including the terminator after
		// setInfoString.
		byte[] tmparray = new byte[s_info];
		m_info.read(info_offset, tmparray, 0, s_info);
		next = stateValue + 0xd;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return tmparray;
	}

	public byte[] getInfoByteArray(final int len) throws IOException {
		int next = stateValue + 0x4f;
		stateIndex = next % 128;
		if (m_info == null) {
			throw new IOException("must call setInfoByteBufferSize first");
		}
		// Reads len bytes regardless of s_info.
		byte[] tmparray = new byte[len];
		m_info.read(info_offset, tmparray, 0, len);
		next = stateValue + 0x1f;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return tmparray;
	}

	public void getInfoByteArray(byte[] tmparray) throws IOException {
		int next = stateValue + 0x63;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		if (m_info == null) {
			throw new IOException("must call setInfoByteBufferSize first");
		}
		// Fills the caller's array completely; used by invoke(byte[]...) for copy-back.
		m_info.read(info_offset, tmparray, 0, tmparray
				.length);
		next = stateValue + 0x49;
		stateIndex = next % 128;
	}

	public void setInfoByteArray(final byte[] tmparray) throws IOException {
		int next = stateValue + 0x79;
		stateIndex = next % 128;
		setInfoByteBufferSize(tmparray.length);
		// 0 - ~info_offset - 1 equals info_offset: ~70 is -71, and 0 - (-71) - 1 is 70. The array
		// therefore lands where the getters read.
		m_info.write(0 - ~info_offset - 1, tmparray, 0, tmparray.length);
		next = stateIndex + 0x6b;
		stateValue = next % 128;
	}

	public String getInfoString() throws IOException {
		int next = stateIndex + 0x33;
		stateValue = next % 128;
		if (next % 2 != 0) {
			getInfoString(Charset.defaultCharset().name());
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		// Decodes with the platform default charset.
		return getInfoString(Charset.defaultCharset().name());
	}

	public String getInfoString(String charsetName) throws IOException {
		int next = stateValue + 0x33;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		if (m_info == null) {
			throw new IOException("must call setInfoByteBufferSize first");
		}
		// Reads from info_offset up to the first zero byte.
		String rtns = m_info.getString(info_offset, charsetName);
		next = stateIndex + 0x35;
		stateValue = next % 128;
		return rtns;
	}

	public void setInfoString(String tmpstr) throws IOException {
		int next = stateValue + 9;
		stateIndex = next % 128;
		// Delegates with the platform default charset.
		setInfoString(tmpstr, Charset.defaultCharset());
		next = stateIndex + 13;
		stateValue = next % 128;
	}

	protected void setInfoString(String tmpstr, Charset charset) throws IOException {
		int next = stateIndex + 0x4f;
		stateValue = next % 128;
		if (next % 2 != 0) {
			final byte[] tmparray = tmpstr.getBytes(charset);
			setInfoByteBufferSize(tmparray.length - 1);
			m_info.write(1 << info_offset, tmparray, 0, tmparray.length);
			m_info.setByte(tmparray.length / info_offset, (byte) 0);
		} else {
			// For "ab" the payload becomes 3 bytes in a 114-byte block, with the text at 70 to 71
			// and the zero at 72.
			final byte[] tmparray = tmpstr.getBytes(charset);
			// one extra byte for the terminating zero
			setInfoByteBufferSize(tmparray.length + 1);
			m_info.write(info_offset, tmparray, 0, tmparray.length);
			m_info.setByte(tmparray.length + info_offset, (byte) 0);
		}
	}

	public Object getInfoObjectValue() {
		int next = stateIndex + 77;
		stateValue = next % 128;
		if (next % 2 != 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		if (m_info == null) {
			// Allocates a pointer-sized payload when none exists, so p_info can be read.
			setInfoByteBufferSize(Native.POINTER_SIZE);
			next = stateValue + 0x5f;
			stateIndex = next % 128;
		}
		// Returns the address in p_info: m_info plus info_offset, or one stored by a pointer
		// setter.
		Pointer mem = p_info.getPointer(0L);
		next = stateIndex + 0x41;
		stateValue = next % 128;
		return mem;
	}

	public void setInfoObjectValue(Object tmpobj) {
		int next = stateValue + 39;
		stateIndex = next % 128;
		// Rebuilds the info blocks, then overwrites the pointer cell with the first
		// Native.POINTER_SIZE bytes of the byte[] argument.
		setInfoByteBufferSize(Native.POINTER_SIZE);
		p_info.write(0L, (byte[]) tmpobj, 0, Native.POINTER_SIZE);
		next = stateValue + 27;
		stateIndex = next % 128;
	}

	public Pointer getInfoPointerValue() {
		int next = stateIndex + 47;
		stateValue = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		if (m_info == null) {
			next = stateIndex + 69;
			stateValue = next % 128;
			if (next % 2 != 0) {
				setInfoByteBufferSize(Native.POINTER_SIZE);
				((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
				throw null;
			}
			// Ensures p_info exists before its stored pointer is read.
			setInfoByteBufferSize(Native.POINTER_SIZE);
		}
		Pointer mem = p_info.getPointer(0L);
		next = stateValue + 0x49;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			next = 59 / 0;
		}
		return mem;
	}

	public void setInfoPointerValue(Pointer svrcntxtpiteminfoPointerValue) {
		int next = stateIndex + 0x61;
		stateValue = next % 128;
		if (next % 2 == 0) {
			// The resize creates a fresh payload and cell; the caller's pointer then replaces the
			// address in the new cell.
			setInfoByteBufferSize(Native.POINTER_SIZE);
			p_info.setPointer(0L, svrcntxtpiteminfoPointerValue);
		} else {
			setInfoByteBufferSize(Native.POINTER_SIZE);
			p_info.setPointer(1L, svrcntxtpiteminfoPointerValue);
		}
	}

	/**
	 * m_info_len holds the int at info_len_offset, and b_info_len holds the masked address of that
	 * int.
	 */
	private ReactiveMemory m_info_len = null;
	private ReactiveMemory b_info_len = null;
	protected void dispose_info_len() {
		int next = stateIndex + 0x63;
		stateValue = next % 128;
		// Frees the int block and then its masked cell, nulling each in finally.
		if (m_info_len != null) {
			next = stateIndex + 0x79;
			stateValue = next % 128;
			try {
				m_info_len.dispose();
			} finally {
				m_info_len = null;
			}
			if (next % 2 != 0) {
				((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
				throw null;
			}
			next = stateIndex + 0x6b;
			stateValue = next % 128;
		}
		if (b_info_len != null) {
			next = stateIndex + 0x7b;
			stateValue = next % 128;
			try {
				b_info_len.dispose();
			} finally {
				b_info_len = null;
			}
			next = stateValue + 59;
			stateIndex = next % 128;
		}
		next = stateValue + 0x1f;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			next = 26 / 0;
		}
	}

	// Stores the address, byte-wise XOR-masked with a rolling key, in a new pointer-sized buffer.
	private ReactiveMemory encrypt_ddl_hkdf_sha256_info_len_Address(
			final long ddl_hkdf_sha256_info_len_Address) {
		// Applies the same three-pass byte transform as the other length cells, with its own seed.
		ReactiveMemory tmp_obj_mem_iladdr = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		byte[] poc_iladdr = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
		int next = stateValue + 0x39;
		stateIndex = next % 128;
		int poc_iladdr_i = 0;
		while (poc_iladdr_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			next = stateIndex + 0x5f;
			stateValue = next % 128;
			if (next % 2 == 0) {
				// Extracts byte i of the address by masking with 255L << 8i and shifting back
				// down.
				int shift = poc_iladdr_i * 8;
				poc_iladdr[poc_iladdr_i] = (byte) (int) ((255L << shift & ddl_hkdf_sha256_info_len_Address) >> shift);
				poc_iladdr_i++;
			} else {
				poc_iladdr[poc_iladdr_i] = (byte) (int) ((255L << (poc_iladdr_i - 112)) * ddl_hkdf_sha256_info_len_Address
						>> (poc_iladdr_i >> 80));
				poc_iladdr_i += 0x53;
			}
			next = stateIndex + 123;
			stateValue = next % 128;
		}
		next = stateValue + 0x53;
		stateIndex = next % 128;
		// Each byte is XORed with the key's low 8 bits, and the key is then updated from itself
		// and the unmasked byte.
		int key = 595569930;
		poc_iladdr_i = 0;
		while (poc_iladdr_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			next = stateIndex + 0x2d;
			stateValue = next % 128;
			byte plain = poc_iladdr[poc_iladdr_i];
			poc_iladdr[poc_iladdr_i] = (byte) (plain ^ (byte) (key & 0xff));
			int bits = Native.getNativeSize(int.class) * 8;
			key = (key << poc_iladdr_i % bits | key >>> bits - 1 - poc_iladdr_i % bits) * ~(plain & 0xff);
			poc_iladdr_i++;
			next = stateValue + 0x6f;
			stateIndex = next % 128;
		}
		next = stateValue + 0x73;
		stateIndex = next % 128;
		// Packs the masked bytes back into a long, lowest byte first.
		long tmpinfo_len = 0L;
		poc_iladdr_i = 0;
		while (poc_iladdr_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			next = stateIndex + 0x5d;
			stateValue = next % 128;
			tmpinfo_len |= (long) (poc_iladdr[poc_iladdr_i] & 0xff) << poc_iladdr_i * 8;
			poc_iladdr_i++;
			next = stateIndex + 69;
			stateValue = next % 128;
		}
		tmp_obj_mem_iladdr.setLong(0L, tmpinfo_len);
		next = stateIndex + 123;
		stateValue = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return tmp_obj_mem_iladdr;
	}

	public void setInfo_lenIntValue(int ddl_crypto_ctx_info_lenIntValue) {
		int next = stateIndex + 0xb;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 15 / 0;
		}
		if (m_info_len != null) {
			try {
				m_info_len.dispose();
			} finally {
				m_info_len = null;
			}
			next = stateValue + 9;
			stateIndex = next % 128;
		}
		// Allocates 4 + 109 = 113 bytes and stores the int at offset 76.
		m_info_len = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + info_len_garbage);
		m_info_len.setInt(info_len_offset, ddl_crypto_ctx_info_lenIntValue);
		if (b_info_len != null) {
			next = stateValue + 0x5b;
			stateIndex = next % 128;
			try {
				b_info_len.dispose();
			} finally {
				b_info_len = null;
			}
			next = stateIndex + 0x67;
			stateValue = next % 128;
		}
		// Masks the int's own address, because the old cell named the freed block.
		b_info_len = encrypt_ddl_hkdf_sha256_info_len_Address(Pointer
				.nativeValue(m_info_len) + info_len_offset);
		next = stateValue + 0x2b;
		stateIndex = next % 128;
	}

	public int getInfo_lenIntValue() throws IOException {
		int next = stateValue + 0x21;
		stateIndex = next % 128;
		if (m_info_len == null) {
			throw new IOException("must call setInfo_lenIntValue first");
		}
		// Returns the int at info_len_offset.
		int rtni = m_info_len.getInt(info_len_offset);
		next = stateIndex + 83;
		stateValue = next % 128;
		return rtni;
	}

	/**
	 * Output group: m_okm holds the payload at okm_offset, p_okm holds its address, b_okm holds
	 * the masked address of p_okm, and s_okm is the last requested size.
	 */
	private ReactiveMemory m_okm = null;
	private ReactiveMemory p_okm = null;
	private ReactiveMemory b_okm = null;
	private int s_okm = 0;
	protected void dispose_okm() {
		int next = stateValue + 0x3b;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		// Frees payload, pointer cell and masked cell, nulling each in finally.
		if (m_okm != null) {
			try {
				m_okm.dispose();
			} finally {
				m_okm = null;
			}
			next = stateIndex + 93;
			stateValue = next % 128;
		}
		if (p_okm != null) {
			next = stateIndex + 0x6b;
			stateValue = next % 128;
			try {
				p_okm.dispose();
			} finally {
				p_okm = null;
			}
			next = stateIndex + 9;
			stateValue = next % 128;
		}
		if (b_okm != null) {
			next = stateIndex + 61;
			stateValue = next % 128;
			try {
				b_okm.dispose();
			} finally {
				b_okm = null;
			}
			next = stateValue + 0x1b;
			stateIndex = next % 128;
		}
		next = stateIndex + 0x27;
		stateValue = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
	}

	// Stores the address XOR-masked in a new pointer-sized buffer.
	private ReactiveMemory encrypt_ddl_hkdf_sha256_okm_Address(
			final long ddl_hkdf_sha256_okm_Address) {
		// Stores the okm cell's address XORed with this group's constant in an 8-byte cell.
		ReactiveMemory tmp_obj_mem_oaddr = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		tmp_obj_mem_oaddr.setLong(0L, ddl_hkdf_sha256_okm_Address ^ 0x66d6f2b0L);
		int next = stateValue + 0x25;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			next = 87 / 0;
		}
		return tmp_obj_mem_oaddr;
	}

	public void setOkmByteBufferSize(int okmByteBufferSize) {
		int next = stateValue + 117;
		stateIndex = next % 128;
		// getOkmByteArray() returns this many bytes.
		s_okm = okmByteBufferSize;
		if (m_okm != null) {
			next = stateValue + 37;
			stateIndex = next % 128;
			try {
				m_okm.dispose();
			} finally {
				m_okm = null;
			}
			if (next % 2 == 0) {
				((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
				throw null;
			}
		}
		// A 42-byte output gets 42 + 143 = 185 bytes, with the data at offsets 98 through 139.
		m_okm = new ReactiveMemory(Native.getNativeSize(byte.class) * okmByteBufferSize + okm_garbage);
		if (p_okm != null) {
			next = stateValue + 0x63;
			stateIndex = next % 128;
			try {
				p_okm.dispose();
			} finally {
				p_okm = null;
			}
			if (next % 2 == 0) {
				throw null;
			}
		}
		p_okm = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		// Points the new cell at the new payload start.
		p_okm.setPointer(0L, new Pointer(Pointer.nativeValue(m_okm) + okm_offset));
		if (b_okm != null) {
			next = stateIndex + 1;
			stateValue = next % 128;
			try {
				b_okm.dispose();
			} finally {
				b_okm = null;
			}
			if (next % 2 != 0) {
				((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
				throw null;
			}
			next = stateIndex + 1;
			stateValue = next % 128;
		}
		// Rebuilt because b_okm encodes p_okm's new address.
		b_okm = encrypt_ddl_hkdf_sha256_okm_Address(Pointer
				.nativeValue(p_okm));
		next = stateIndex + 49;
		stateValue = next % 128;
	}

	public void setOkmByteBufferPointer(final long ddl_crypto_ctx_okmByteBufferPointer)
			throws IOException {
		int next = stateIndex + 0x4d;
		stateValue = next % 128;
		if (m_okm == null) {
			throw new IOException("must call setOkmByteBufferSize first");
		}
		// Redirects p_okm only. The okm getters, including the copy-back in invoke(byte[]...),
		// still read m_okm.
		p_okm.setPointer(0L, new Pointer(ddl_crypto_ctx_okmByteBufferPointer));
		next = stateValue + 0x4d;
		stateIndex = next % 128;
	}

	public byte getOkmByteAt(int bufferIndex) throws IOException {
		int next = stateIndex + 0x1f;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 58 / 0;
		}
		if (m_okm == null) {
			throw new IOException("must call setOkmByteBufferSize first");
		}
		// Unchecked against s_okm. With s_okm 42, indexes up to 44 stay in the 185-byte block.
		byte rtnb = m_okm.getByte(bufferIndex + okm_offset);
		next = stateValue + 0x17;
		stateIndex = next % 128;
		return rtnb;
	}

	public void setOkmByteAt(int bufferIndex, byte bufferValue) throws IOException {
		int next = stateIndex + 0x7b;
		stateValue = next % 128;
		if (m_okm == null) {
			throw new IOException("must call setOkmByteBufferSize first");
		}
		// Writes at bufferIndex + okm_offset, limited only by the block's bounds check.
		m_okm.setByte(bufferIndex + okm_offset, bufferValue);
		next = stateIndex + 0x3f;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 88 / 0;
		}
	}

	public byte[] getOkmByteArray() throws IOException {
		int next = stateIndex + 0x2f;
		stateValue = next % 128;
		if (next % 2 != 0) {
			next = 47 / 0;
		}
		if (m_okm == null) {
			throw new IOException("must call setOkmByteBufferSize first");
		}
		byte[] tmparray = new byte[s_okm];
		// Returns s_okm bytes from okm_offset as a new array.
		m_okm.read(okm_offset, tmparray, 0, s_okm);
		next = stateValue + 1;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return tmparray;
	}

	public byte[] getOkmByteArray(final int len) throws IOException {
		int next = stateValue + 0x61;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		if (m_okm == null) {
			throw new IOException("must call setOkmByteBufferSize first");
		}
		byte[] tmparray = new byte[len];
		// Reads len bytes regardless of s_okm.
		m_okm.read(okm_offset, tmparray, 0, len);
		next = stateIndex + 0x7d;
		stateValue = next % 128;
		if (next % 2 != 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		return tmparray;
	}

	public void getOkmByteArray(byte[] tmparray) throws IOException {
		int next = stateValue + 0x21;
		stateIndex = next % 128;
		if (m_okm == null) {
			throw new IOException("must call setOkmByteBufferSize first");
		}
		// Fills the caller's array; invoke(byte[]...) uses this to hand the output payload back in
		// okm.
		m_okm.read(okm_offset, tmparray, 0, tmparray.length);
		next = stateIndex + 7;
		stateValue = next % 128;
	}

	public void setOkmByteArray(final byte[] tmparray) throws IOException {
		int next = stateIndex + 121;
		stateValue = next % 128;
		if (next % 2 != 0) {
			setOkmByteBufferSize(tmparray.length);
			m_okm.write(0 >>> okm_offset, tmparray, 1, tmparray.length);
		} else {
			setOkmByteBufferSize(tmparray.length);
			// Sizes the payload to the array, with no terminator, and copies the array in.
			m_okm.write(okm_offset, tmparray, 0, tmparray.length);
		}
		next = stateValue + 3;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
	}

	public String getOkmString() throws IOException {
		int next = stateIndex + 85;
		stateValue = next % 128;
		// Decodes with the platform default charset.
		String rtns = getOkmString(Charset.defaultCharset().name());
		next = stateIndex + 0x71;
		stateValue = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return rtns;
	}

	public String getOkmString(String charsetName) throws IOException {
		int next = stateValue + 0x35;
		stateIndex = next % 128;
		if (m_okm == null) {
			throw new IOException("must call setOkmByteBufferSize first");
		}
		// Reads from okm_offset up to the first zero byte.
		String rtns = m_okm.getString(okm_offset, charsetName);
		next = stateValue + 0x67;
		stateIndex = next % 128;
		return rtns;
	}

	public void setOkmString(String tmpstr) throws IOException {
		int next = stateIndex + 0x11;
		stateValue = next % 128;
		// Delegates with the platform default charset.
		setOkmString(tmpstr, Charset.defaultCharset());
		next = stateValue + 0x4d;
		stateIndex = next % 128;
	}

	protected void setOkmString(String tmpstr, Charset charset) throws IOException {
		int next = stateValue + 0x7d;
		stateIndex = next % 128;
		// A 3-byte encoding gives a 4-byte payload in a 147-byte block, with the zero at offset
		// 101.
		final byte[] tmparray = tmpstr.getBytes(charset);
		// one extra byte for the terminating zero
		setOkmByteBufferSize(tmparray.length + 1);
		m_okm.write(okm_offset, tmparray, 0, tmparray.length);
		m_okm.setByte(tmparray.length + okm_offset, (byte) 0);
		next = stateIndex + 0x4d;
		stateValue = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
	}

	public Object getOkmObjectValue() {
		int next = stateValue + 0x61;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		if (m_okm == null) {
			// Creates a pointer-sized payload when none exists.
			setOkmByteBufferSize(Native.POINTER_SIZE);
			next = stateValue + 0x33;
			stateIndex = next % 128;
		}
		// Returns the address in p_okm.
		Pointer mem = p_okm.getPointer(0L);
		next = stateIndex + 0x1f;
		stateValue = next % 128;
		return mem;
	}

	public void setOkmObjectValue(Object tmpobj) {
		int next = stateValue + 0x4d;
		stateIndex = next % 128;
		// Rebuilds the okm blocks, then copies the byte[] argument's first Native.POINTER_SIZE
		// bytes over the pointer cell.
		setOkmByteBufferSize(Native.POINTER_SIZE);
		p_okm.write(0L, (byte[]) tmpobj, 0, Native.POINTER_SIZE);
		next = stateValue + 0x5f;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			next = 0 / 0;
		}
	}

	public Pointer getOkmPointerValue() {
		int next = stateValue + 97;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		if (m_okm == null) {
			// Ensures p_okm exists before it is read.
			setOkmByteBufferSize(Native.POINTER_SIZE);
			next = stateValue + 0xb;
			stateIndex = next % 128;
		}
		Pointer mem = p_okm.getPointer(0L);
		next = stateIndex + 0x3f;
		stateValue = next % 128;
		return mem;
	}

	public void setOkmPointerValue(Pointer tmpPointer) {
		int next = stateIndex + 0x67;
		stateValue = next % 128;
		// Resizing first means the caller's pointer replaces the address of the freshly allocated
		// payload.
		setOkmByteBufferSize(Native.POINTER_SIZE);
		p_okm.setPointer(0L, tmpPointer);
		next = stateValue + 111;
		stateIndex = next % 128;
	}

	/**
	 * m_okm_len holds the int at okm_len_offset, and b_okm_len holds its masked address.
	 */
	private ReactiveMemory m_okm_len = null;
	private ReactiveMemory b_okm_len = null;
	protected void dispose_okm_len() {
		int next = stateValue + 0x47;
		stateIndex = next % 128;
		// Frees the int block and then its masked cell, nulling each in finally.
		if (m_okm_len != null) {
			next = stateValue + 0x5b;
			stateIndex = next % 128;
			try {
				m_okm_len.dispose();
			} finally {
				m_okm_len = null;
			}
			next = stateIndex + 0x57;
			stateValue = next % 128;
		}
		if (b_okm_len != null) {
			next = stateIndex + 17;
			stateValue = next % 128;
			try {
				b_okm_len.dispose();
			} finally {
				b_okm_len = null;
			}
			next = stateIndex + 33;
			stateValue = next % 128;
		}
		next = stateValue + 0x21;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			next = 0 / 0;
		}
	}

	// Stores the address XOR-masked in a new pointer-sized buffer.
	private ReactiveMemory encrypt_ddl_hkdf_sha256_okm_len_Address(
			final long ddl_hkdf_sha256_okm_len_Address) {
		// Unlike the salt, key and info length cells, this length cell uses a single XOR with a
		// constant.
		ReactiveMemory tmp_obj_mem_oladdr = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		tmp_obj_mem_oladdr.setLong(0L, ddl_hkdf_sha256_okm_len_Address ^ 0x24d681efL);
		int next = stateValue + 0x3d;
		stateIndex = next % 128;
		return tmp_obj_mem_oladdr;
	}

	public void setOkm_lenIntValue(int ddl_crypto_ctx_okm_lenIntValue) {
		int next = stateIndex + 0x69;
		stateValue = next % 128;
		if (next % 2 != 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
		if (m_okm_len != null) {
			try {
				m_okm_len.dispose();
			} finally {
				m_okm_len = null;
			}
			next = stateIndex + 0x41;
			stateValue = next % 128;
		}
		// Allocates 4 + 117 = 121 bytes and stores the int at offset 74.
		m_okm_len = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + okm_len_garbage);
		m_okm_len.setInt(okm_len_offset, ddl_crypto_ctx_okm_lenIntValue);
		if (b_okm_len != null) {
			next = stateValue + 0x5b;
			stateIndex = next % 128;
			try {
				b_okm_len.dispose();
			} finally {
				b_okm_len = null;
			}
			if (next % 2 == 0) {
				next = 88 / 0;
			}
		}
		// Masks the int's own address for the native call.
		b_okm_len = encrypt_ddl_hkdf_sha256_okm_len_Address(Pointer
				.nativeValue(m_okm_len) + okm_len_offset);
		next = stateValue + 0x4b;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
			throw null;
		}
	}

	public int getOkm_lenIntValue() throws IOException {
		int next = stateValue + 0x7d;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		if (m_okm_len == null) {
			throw new IOException("must call setOkm_lenIntValue first");
		}
		// Returns the int at okm_len_offset.
		int rtni = m_okm_len.getInt(okm_len_offset);
		next = stateValue + 0x6b;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return rtni;
	}

	/**
	 * The result group has no size field. m_retValBuffer holds a 4-byte status at
	 * retValBuffer_offset, p_retValBuffer points at it, and b_retValBuffer holds p_retValBuffer's
	 * masked address; invoke() rebuilds all three on each call.
	 */
	private ReactiveMemory p_retValBuffer = null;
	private ReactiveMemory b_retValBuffer = null;
	private ReactiveMemory m_retValBuffer = null;
	protected void dispose_retValBuffer() {
		int next = stateIndex + 39;
		stateValue = next % 128;
		// Frees the result block, its pointer cell and its masked cell, nulling each in finally.
		if (m_retValBuffer != null) {
			next = stateValue + 0x53;
			stateIndex = next % 128;
			try {
				m_retValBuffer.dispose();
			} finally {
				m_retValBuffer = null;
			}
			next = stateIndex + 17;
			stateValue = next % 128;
		}
		if (p_retValBuffer != null) {
			next = stateValue + 0x4b;
			stateIndex = next % 128;
			try {
				p_retValBuffer.dispose();
			} finally {
				p_retValBuffer = null;
			}
			next = stateIndex + 0x45;
			stateValue = next % 128;
		}
		if (b_retValBuffer != null) {
			next = stateIndex + 0x53;
			stateValue = next % 128;
			try {
				b_retValBuffer.dispose();
			} finally {
				b_retValBuffer = null;
			}
			if (next % 2 != 0) {
				next = 10 / 0;
			}
			next = stateValue + 0x4f;
			stateIndex = next % 128;
		}
		next = stateIndex + 0x4b;
		stateValue = next % 128;
	}

	// Stores the address, byte-wise XOR-masked with a rolling key, in a new pointer-sized buffer.
	private ReactiveMemory encrypt_ddl_hkdf_sha256_retVal_Address(
			final long ddl_hkdf_sha256_retVal_Address) {
		// Applies the same three-pass byte transform as the length cells, with its own seed.
		ReactiveMemory tmp_obj_mem_raddr = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		byte[] poc_raddr = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
		int next = stateValue + 115;
		stateIndex = next % 128;
		int poc_raddr_i = 0;
		while (poc_raddr_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			next = stateValue + 1;
			stateIndex = next % 128;
			int shift = poc_raddr_i * 8;
			// Extracts the address bytes, lowest first.
			poc_raddr[poc_raddr_i] = (byte) (int) ((255L << shift & ddl_hkdf_sha256_retVal_Address) >> shift);
			poc_raddr_i++;
			next = stateValue + 109;
			stateIndex = next % 128;
		}
		next = stateValue + 9;
		stateIndex = next % 128;
		int key = 1164742799;
		poc_raddr_i = 0;
		while (poc_raddr_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			next = stateValue + 1;
			stateIndex = next % 128;
			byte plain = poc_raddr[poc_raddr_i];
			poc_raddr[poc_raddr_i] = (byte) (plain ^ (byte) (key & 0xff));
			int bits = Native.getNativeSize(int.class) * 8;
			// Same key update as the other rolling masks, with the two OR terms written in the
			// other order, which gives the same value.
			key = (key >>> bits - 1 - poc_raddr_i % bits | key << poc_raddr_i % bits) * ~(plain & 0xff);
			poc_raddr_i++;
			next = stateIndex + 0x1f;
			stateValue = next % 128;
		}
		next = stateValue + 0x43;
		stateIndex = next % 128;
		long tmpretVal = 0L;
		poc_raddr_i = 0;
		while (poc_raddr_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
			next = stateIndex + 63;
			stateValue = next % 128;
			// Reassembles the masked bytes into a long.
			tmpretVal |= (long) (poc_raddr[poc_raddr_i] & 0xff) << poc_raddr_i * 8;
			poc_raddr_i++;
			next = stateIndex + 65;
			stateValue = next % 128;
		}
		tmp_obj_mem_raddr.setLong(0L, tmpretVal);
		next = stateIndex + 0x3b;
		stateValue = next % 128;
		return tmp_obj_mem_raddr;
	}

	public int invoke() throws IOException {
		int next = stateValue + 73;
		stateIndex = next % 128;
		// A masked cell is non-null only after its setter has run and before dispose(). If any of
		// the eight is missing, control falls through to the IOException at the end.
		if (b_salt != null) {
			next = stateIndex + 0x6b;
			stateValue = next % 128;
			if (b_salt_len != null) {
				next = stateValue + 0x4f;
				stateIndex = next % 128;
				if (b_key != null) {
					next = stateIndex + 0xf;
					stateValue = next % 128;
					if (next % 2 != 0) {
						((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
						throw null;
					}
					if (b_key_len != null) {
						next = stateIndex + 0x37;
						stateValue = next % 128;
						if (next % 2 != 0) {
							throw null;
						}
						if (b_info != null && b_info_len != null) {
							next = stateIndex + 0x23;
							stateValue = next % 128;
							if (b_okm != null) {
								next = stateIndex + 0x25;
								stateValue = next % 128;
								if (b_okm_len != null) {
									next = stateValue + 0x11;
									stateIndex = next % 128;
									next = stateIndex + 0x65;
									stateValue = next % 128;
									if (next % 2 != 0) {
										next = 41 / 0;
									}
									// The result block is replaced on every call, so a status from
									// an earlier call cannot be read back here.
									if (m_retValBuffer != null) {
										next = stateValue + 0x2b;
										stateIndex = next % 128;
										try {
											m_retValBuffer.dispose();
										} finally {
											m_retValBuffer = null;
										}
										next = stateValue + 0x25;
										stateIndex = next % 128;
									}
									// 4 + 123 = 127 bytes, with the status int at offsets 92 to
									// 95.
									m_retValBuffer = new ReactiveMemory(Native.getNativeSize(int.class) * 1
											+ retValBuffer_garbage);
									if (p_retValBuffer != null) {
										next = stateIndex + 117;
										stateValue = next % 128;
										try {
											p_retValBuffer.dispose();
										} finally {
											p_retValBuffer = null;
										}
										next = stateIndex + 0x37;
										stateValue = next % 128;
									}
									p_retValBuffer = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
									// The pointer cell holds m_retValBuffer + 92, the status slot.
									p_retValBuffer.setPointer(0L,
											new Pointer(Pointer.nativeValue(m_retValBuffer) + retValBuffer_offset));
									if (b_retValBuffer != null) {
										next = stateIndex + 21;
										stateValue = next % 128;
										try {
											b_retValBuffer.dispose();
										} finally {
											b_retValBuffer = null;
										}
										if (next % 2 != 0) {
											((Ddl_hkdf_sha256SecureChannel) null).baseHashCode();
											throw null;
										}
										next = stateIndex + 0x47;
										stateValue = next % 128;
									}
									// The result cell is masked the same way the argument cells
									// are before being passed.
									b_retValBuffer = encrypt_ddl_hkdf_sha256_retVal_Address(Pointer
											.nativeValue(p_retValBuffer));
									// Passes the masked result cell, then the eight masked
									// argument cells in the order salt, salt length, key, key
									// length, info, info length, okm, okm length.
									NativeSignatureL.INSTANCE._NAdjNh4U6N2McBjBCPQbpq(b_retValBuffer, b_salt,
											b_salt_len, b_key, b_key_len, b_info, b_info_len, b_okm, b_okm_len);
									// The status is read from the result payload after the native
									// call returns.
									int ddl_hkdf_sha256_stat = m_retValBuffer.getInt(retValBuffer_offset);
									next = stateValue + 0x5b;
									stateIndex = next % 128;
									return ddl_hkdf_sha256_stat;
								}
							}
						}
					}
				}
			}
		}
		// Reached whenever any argument cell is null, including after dispose().
		throw new IOException("must call all parameters declaration methods first");
	}

	public int invoke(byte[] salt, int saltLen, byte[] key, int keyLen, byte[] info, int infoLen,
			byte[] okm, int okmLen) throws IOException {
		int next = stateValue + 0x4d;
		stateIndex = next % 128;
		// Each array is copied into a payload sized to its own length, with no terminator. The int
		// lengths are stored as given and never compared with the arrays, and a null array fails
		// with NullPointerException.
		setSaltByteArray(salt);
		setSalt_lenIntValue(saltLen);
		setKeyByteArray(key);
		setKey_lenIntValue(keyLen);
		setInfoByteArray(info);
		setInfo_lenIntValue(infoLen);
		setOkmByteArray(okm);
		setOkm_lenIntValue(okmLen);
		// An IOException from invoke() propagates before any copy-back.
		int ddl_hkdf_sha256_stat = invoke();
		// Copies each byte payload back into the caller's array, so bytes left in the okm payload
		// by the call reach okm. Salt, key and info get back whatever their payloads hold.
		getSaltByteArray(salt);
		getKeyByteArray(key);
		getInfoByteArray(info);
		getOkmByteArray(okm);
		next = stateIndex + 1;
		stateValue = next % 128;
		return ddl_hkdf_sha256_stat;
	}

	/**
	 * Frees every group in declaration order. Afterwards the getters throw IOException naming
	 * their setter, invoke() reports missing parameters, and the object and pointer getters
	 * allocate fresh blocks. A second call frees nothing.
	 */
	public void dispose() {
		int next = stateValue + 0x29;
		stateIndex = next % 128;
		dispose_salt();
		dispose_salt_len();
		dispose_key();
		dispose_key_len();
		dispose_info();
		dispose_info_len();
		dispose_okm();
		dispose_okm_len();
		dispose_retValBuffer();
		next = stateValue + 0x19;
		stateIndex = next % 128;
	}

	private int baseHashCode() {
		return super.hashCode();
	}
}
