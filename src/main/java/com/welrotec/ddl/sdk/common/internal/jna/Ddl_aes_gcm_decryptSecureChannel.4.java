package com.welrotec.ddl.sdk.common.internal.jna;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

public class Ddl_aes_gcm_decryptSecureChannel {
	// Counters stepped by every accessor; their parity picks the path each call takes.
	private static int ageOverNn = 1;
	/**
	 * Extra bytes added to the key_len block around the stored int.
	 */
	private static int key_len_garbage = 137;
	/**
	 * Byte offset of the int within the key_len block; reads and writes must both use it.
	 */
	private static int key_len_offset = 82;
	/**
	 * Byte offset at which key bytes start inside m_key; all key reads and writes are relative to
	 * it.
	 */
	private static int key_offset = 74;
	private static int assertBluetoothEnabled;

	// reactive memory definitions
	private ReactiveMemory m_key = null;
	private ReactiveMemory p_key = null; // pointer-sized slot used by the pointer and object accessors
	private ReactiveMemory m_key_len = null; // reactive memory for key_len;
	private ReactiveMemory b_key_len = null; // encoded address of the key_len value

	public byte[] getKeyByteArray(int size) throws IOException {
		// Each call steps the shared counters by a fixed amount modulo 128; when the step is even
		// this call throws instead of reading.
		int step = assertBluetoothEnabled + 27;
		ageOverNn = step % 128;
		if ((step % 2) == 0) {
			((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
			throw null;
		}
		// Reading before any buffer exists fails here rather than with a null dereference.
		if (m_key == null) throw new IOException("must call setKeyByteBufferSize first");
		byte result[] = new byte[size];
		// The caller chooses size; it must not run past the buffer set by setKeyByteBufferSize.
		m_key.read(key_offset, result, 0, size);
		assertBluetoothEnabled = (ageOverNn + 73) % 128;
		return result;
	}

	public void getKeyByteArray(byte[] key) throws IOException {
		int step = assertBluetoothEnabled + 85;
		ageOverNn = step % 128;
		if ((step % 2) == 0) {
			int trap = 63 / 0;
		}
		if (m_key == null) throw new IOException("must call setKeyByteBufferSize first");
		m_key.read(key_offset, key, 0, key.length);
		step = assertBluetoothEnabled + 7;
		ageOverNn = step % 128;
		if ((step % 2) == 0) throw null;
	}

	public void setKeyByteArray(byte[] key) throws IOException {
		int step = ageOverNn + 31;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) {
			setKeyByteBufferSize(key.length);
			m_key.write(key_offset + 1, key, 1, key.length);
		} else {
			setKeyByteBufferSize(key.length);
			m_key.write(key_offset, key, 0, key.length);
		}
		step = ageOverNn + 109;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) {
			((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
			throw null;
		}
	}

	public String getKeyString() throws IOException {
		int step = assertBluetoothEnabled + 123;
		ageOverNn = step % 128;
		if ((step % 2) == 0) {
			getKeyString(Charset.defaultCharset().name());
			throw null;
		}
		String result = getKeyString(Charset.defaultCharset().name());
		ageOverNn = (assertBluetoothEnabled + 39) % 128;
		return result;
	}

	public String getKeyString(String charset) throws IOException {
		assertBluetoothEnabled = (ageOverNn + 35) % 128;
		if (m_key == null) throw new IOException("must call setKeyByteBufferSize first");
		String result = m_key.getString(key_offset, charset);
		int step = ageOverNn + 11;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) {
			int trap = 79 / 0;
		}
		return result;
	}

	public void setKeyString(String key) throws IOException {
		assertBluetoothEnabled = (ageOverNn + 91) % 128;
		setKeyString(key, Charset.defaultCharset());
		assertBluetoothEnabled = (ageOverNn + 73) % 128;
	}

	protected void setKeyString(String key, Charset charset) throws IOException {
		int step = assertBluetoothEnabled + 21;
		ageOverNn = step % 128;
		if ((step % 2) != 0) {
			byte[] keyBytes = key.getBytes(charset);
			// One extra byte is reserved so the string is NUL-terminated, which getKeyString
			// relies on to find its end.
			setKeyByteBufferSize(keyBytes.length + 1);
			m_key.write(key_offset, keyBytes, 0, keyBytes.length);
			// For example, a 5-byte key is followed by its terminator at key_offset + 5, i.e. 79.
			m_key.setByte(keyBytes.length + key_offset, (byte) 0);
		} else {
			byte[] keyBytes = key.getBytes(charset);
			setKeyByteBufferSize(keyBytes.length);
			m_key.write(0 >>> key_offset, keyBytes, 1, keyBytes.length);
			m_key.setByte(keyBytes.length + key_offset, (byte) 1);
		}
	}

	public Object getKeyObjectValue() {
		int seed = ageOverNn;
		assertBluetoothEnabled = (seed + 95) % 128;
		if (m_key == null) {
			assertBluetoothEnabled = (seed + 19) % 128;
			// The pointer accessors size the buffer to one native pointer on first use, so reading
			// an unset value yields whatever setKeyByteBufferSize left there.
			setKeyByteBufferSize(Native.POINTER_SIZE);
			assertBluetoothEnabled = (ageOverNn + 79) % 128;
		}
		Pointer result = p_key.getPointer(0L);
		int step = ageOverNn + 77;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) {
			((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
			throw null;
		}
		return result;
	}

	public void setKeyObjectValue(Object p) {
		ageOverNn = (assertBluetoothEnabled + 69) % 128;
		setKeyByteBufferSize(Native.POINTER_SIZE);
		// The object must be a byte array of at least Native.POINTER_SIZE bytes, otherwise the
		// cast or the copy fails.
		p_key.write(0L, (byte[]) p, 0, Native.POINTER_SIZE);
		int step = ageOverNn + 47;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) {
			int trap = 96 / 0;
		}
	}

	public Pointer getKeyPointerValue() {
		int step = assertBluetoothEnabled + 79;
		int seed = step % 128;
		ageOverNn = seed;
		if ((step % 2) == 0) {
			int trap = 4 / 0;
		}
		if (m_key == null) {
			step = seed + 49;
			assertBluetoothEnabled = step % 128;
			setKeyByteBufferSize(Native.POINTER_SIZE);
			if ((step % 2) != 0) {
				int trap = 80 / 0;
			}
		}
		Pointer result = p_key.getPointer(0L);
		step = ageOverNn + 25;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) throw null;
		return result;
	}

	public void setKeyPointerValue(Pointer p) {
		assertBluetoothEnabled = (ageOverNn + 71) % 128;
		setKeyByteBufferSize(Native.POINTER_SIZE);
		// Stores the pointer at offset 0 of p_key, where the getters read it back.
		p_key.setPointer(0L, p);
	}

	// Frees the key_len value and its encoded address.
	protected void dispose_key_len() {
		int seed = (assertBluetoothEnabled + 81) % 128;
		ageOverNn = seed;
		ReactiveMemory keyLenMemory = m_key_len;
		if (keyLenMemory != null) {
			assertBluetoothEnabled = (seed + 51) % 128;
			// The field is cleared in finally, so a failing dispose still leaves no stale
			// reference and a second dispose call does nothing.
			try { keyLenMemory.dispose(); } finally { m_key_len = null; }
			ageOverNn = (assertBluetoothEnabled + 119) % 128;
		}
		ReactiveMemory keyLenAddress = b_key_len;
		if (keyLenAddress != null) {
			int step = ageOverNn + 31;
			assertBluetoothEnabled = step % 128;
			try { keyLenAddress.dispose(); } finally { b_key_len = null; }
			if ((step % 2) != 0) throw null;
		}
		assertBluetoothEnabled = (ageOverNn + 101) % 128;
	}

	private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_key_len_Address(long dynamic_address) {
		// One native long, enough to hold an address on both 32- and 64-bit platforms.
		ReactiveMemory pm = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		// The address is XORed with a fixed mask before storing, so the slot never holds the raw
		// pointer; readers must apply the same mask.
		pm.setLong(0L, dynamic_address ^ 0xb122ac3L);
		assertBluetoothEnabled = (ageOverNn + 13) % 128;
		return pm;
	}

	public void setKey_lenIntValue(int key_len) {
		int step = ageOverNn + 41;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) throw null;
		// Any previous key_len block is released first, so only one native block per instance is
		// live.
		ReactiveMemory keyLenMemory = m_key_len;
		if (keyLenMemory != null) {
			try { keyLenMemory.dispose(); } finally { m_key_len = null; }
			assertBluetoothEnabled = (ageOverNn + 123) % 128;
		}
		// The block is a native int plus key_len_garbage bytes, so key_len_offset (82) plus 4
		// stays inside the 141 bytes; moving the offset past 137 would overrun it.
		m_key_len = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + key_len_garbage);
		m_key_len.setInt(key_len_offset, key_len);
		ReactiveMemory keyLenAddress = b_key_len;
		if (keyLenAddress != null) {
			step = assertBluetoothEnabled + 29;
			ageOverNn = step % 128;
			try { keyLenAddress.dispose(); } finally { b_key_len = null; }
			if ((step % 2) == 0) throw null;
		}
		// The address record holds the native address of the int inside m_key_len, not the block
		// start, so it tracks key_len_offset; it is rebuilt after every new block because the old
		// address is no longer valid.
		b_key_len = encrypt_ddl_aes_gcm_decrypt_key_len_Address(Pointer.nativeValue(m_key_len) + key_len_offset);
		assertBluetoothEnabled = (ageOverNn + 87) % 128;
	}

	public int getKey_lenIntValue() throws IOException {
		int step = ageOverNn + 29;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) {
			((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
			throw null;
		}
		// key_len has no default; it must be set before it can be read.
		if (m_key_len == null) throw new IOException("must call setKey_lenIntValue first");
		int result = m_key_len.getInt(key_len_offset);
		ageOverNn = (assertBluetoothEnabled + 55) % 128;
		return result;
	}
}
