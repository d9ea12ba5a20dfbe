/*
 * Wraps one native routine, the NativeSignatureA method whose name newFunctionName also holds, and
 * stages its four arguments in native memory: an encrypted byte buffer, an int length, a
 * pointer-sized decrypted-data slot and an int return value. Callers run the setters first;
 * invoke() then refuses to run unless the data, length and decrypted blocks exist. Each argument's
 * b_ block, holding a masked address, is what invoke() passes to the native routine. The static
 * ageCode and state are stepped modulo 128 in nearly every method, and their parity decides
 * whether a method throws NullPointerException or ArithmeticException. dispose frees every block,
 * and finalize calls it.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

public class License_decrypt_cipher_dataSecureChannel {

	// Buffers are allocated *_garbage bytes larger than needed; the data itself starts at *_offset.
	private static int ageCode = 1, decrypted_data_garbage = 133, decrypted_data_offset = 82, encrypted_data_garbage = 147, encrypted_data_len_garbage = 149, encrypted_data_len_offset = 96, encrypted_data_offset = 96, retValBuffer_garbage = 149, retValBuffer_offset = 102;
	// Together with ageCode, drives the parity checks that guard every member.
	private static int state;
	/**
	 * This string is the same as the native method name that invoke() calls.
	 */
	public static String newFunctionName = new String("_Bhk2HEi9E5ubWPiUxo52zJGZXR4FKGYBoEEPqhtR3xs3");

	static {
		// state starts at 0, so ageCode becomes (0 + 112 - 1) % 128 = 111. That value is odd, so
		// the class loads without throwing.
		int i = state;
		ageCode = ((i ^ 112) + ((i & 112) << 1) - 1) % 128;
		if (ageCode % 2 == 0) {
			throw null;
		}
	}

	@Override
	protected void finalize() {
		int i = state;
		ageCode = ((i & 93) + (i | 93)) % 128;
		boolean isEven = ageCode % 2 == 0;
		dispose();
		if (isEven) {
			super.hashCode();
			throw null;
		}
		int age = ageCode;
		state = (((age | 55) << 1) - (age ^ 55)) % 128;
	}

	/**
	 * A Memory whose dispose frees the native block first and only then runs its own parity check.
	 * Every native block in this class is one of these.
	 */
	class ReactiveMemory extends Memory
	{
		private static int ageCode;
		/**
		 * Nothing assigns this field after initialisation. So each dispose computes ageCode = (1 +
		 * 111) % 128 = 112, which is even, and the division never runs.
		 */
		private static int state = 1;

		public ReactiveMemory(long size)
		{
			super(size);
		}

		@Override
		public void dispose()
		{
			int i = state;
			ageCode = (((i | 111) << 1) - (~i & 111 | i & ~111)) % 128;
			boolean isOdd = ageCode % 2 != 0;
			super.dispose();
			if (isOdd) {
				int trap = 56 / 0;
			}
		}
	}

	/**
	 * This is the byte count from the last size call. The no-argument array getter copies exactly
	 * this many bytes. Redirecting the pointer does not change it.
	 */
	private int s_encrypted_data = 0;
	/**
	 * Each argument has up to three blocks. m_ is the oversized data block. p_ holds one pointer
	 * to the data at the field's offset inside m_. b_ holds an address with a mask applied, and b_
	 * is the only block passed to the native routine.
	 */
	private ReactiveMemory m_encrypted_data = null;
	private ReactiveMemory p_encrypted_data = null;
	private ReactiveMemory b_encrypted_data = null;
	private ReactiveMemory m_encrypted_data_len = null;
	private ReactiveMemory b_encrypted_data_len = null;
	private ReactiveMemory m_decrypted_data = null;
	private ReactiveMemory p_decrypted_data = null;
	private ReactiveMemory b_decrypted_data = null;
	private ReactiveMemory m_retValBuffer = null;
	private ReactiveMemory p_retValBuffer = null;
	private ReactiveMemory b_retValBuffer = null;

	/**
	 * Frees the data block, the pointer block and the masked block in that order. Each field is
	 * nulled in a finally clause, so a repeated call finds nulls and frees nothing twice.
	 */
	protected void dispose_encrypted_data() {
		int i = state;
		ageCode = ((i ^ 11) + ((i & 11) << 1)) % 128;
		if (ageCode % 2 == 0) {
			super.hashCode();
			throw null;
		}
		if (m_encrypted_data != null) {
			ageCode = ((i ^ 43) + ((i & 43) << 1)) % 128;
			boolean isEven = ageCode % 2 == 0;
			try {
				m_encrypted_data.dispose();
			}
			finally {
				m_encrypted_data = null;
			}
			if (isEven) {
				throw null;
			}
		}
		if (p_encrypted_data != null) {
			int age = ageCode;
			state = ((age ^ 99) + ((age & 99) << 1)) % 128;
			boolean isOdd = state % 2 != 0;
			try {
				p_encrypted_data.dispose();
			}
			finally {
				p_encrypted_data = null;
			}
			if (isOdd) {
				super.hashCode();
				throw null;
			}
			age = ageCode;
			state = ((age & 101) + (age | 101)) % 128;
		}
		if (b_encrypted_data != null) {
			int age = ageCode;
			state = ((age ^ 7) + ((age & 7) << 1)) % 128;
			try {
				b_encrypted_data.dispose();
			}
			finally {
				b_encrypted_data = null;
			}
			i = state;
			ageCode = ((i ^ 107) + ((i & 107) << 1)) % 128;
		}
		int age = ageCode;
		state = ((age ^ 111) + ((age & 111) << 1)) % 128;
	}

	// Stores the address with every byte XOR-ed against a rolling key.
	private ReactiveMemory encrypt_license_decrypt_cipher_data_encrypted_data_Address(long ptrVal) {
		ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(Long.TYPE)*1);
		byte[] ptrArr = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
		int age = ageCode;
		state = ((age ^ 61) + ((age & 61) << 1)) % 128;
		int index = 0;
		while (index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)) {
			int i = state;
			ageCode = ((i ^ 37) + ((i & 37) << 1)) % 128;
			// On the odd branch, byte index is bits index*8 to index*8+7 of ptrVal. For example,
			// 0x1122334455667788 gives 0x88 at index 0 and 0x77 at index 1. The cast to byte drops
			// the sign extension from >> at index 7.
			if (ageCode % 2 != 0) {
				ptrArr[index] = (byte) ((ptrVal & (255L << (index * 8))) >> (index * 8));
				// This expression is index + 1. The same form advances the other loops.
				index = (index ^ 1) + ((index & 1) << 1);
			}
			else {
				ptrArr[index] = (byte) ((ptrVal / (255L >>> ((index ^ 95) + ((index & 95) << 1)))) >>> (index << 101));
				index = (index ^ 26) + ((index & 26) << 1);
			}
			age = ageCode;
			state = ((age & 67) + (age | 67)) % 128;
		}
		int i = state;
		ageCode = ((i & 41) + (i | 41)) % 128;
		int b = 533912783;
		int index1 = 0;
		while (index1 < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)) {
			i = state;
			ageCode = ((i & 25) + (i | 25)) % 128;
			byte original = ptrArr[index1];
			// This is the complement of the original unsigned byte, taken before the XOR. The next
			// key therefore depends on the plaintext byte just processed, so the bytes must be
			// handled in order.
			int inverted = ~(original & 0xFF);
			ptrArr[index1] = (byte) (original ^ (byte) (b & 0xFF));
			int bits = Native.getNativeSize(Integer.TYPE) * 8;
			int shift = index1 % (Native.getNativeSize(Integer.TYPE) * 8);
			// b is shifted left by shift and ORed with b shifted right, unsigned, by 31 - shift;
			// the result is then multiplied by the inverted byte, so it depends on the byte. At
			// index1 = 0 with the positive seed, b>>>31 is 0. So b keeps its value before the
			// multiply.
			b = (b << shift | b >>> (bits - shift - 1)) * inverted;
			index1 = (index1 ^ 1) + ((index1 & 1) << 1);
			i = state;
			ageCode = ((i ^ 71) + ((i & 71) << 1)) % 128;
		}
		i = state;
		ageCode = ((i & 67) + (i | 67)) % 128;
		long l = 0L;
		int j = 0;
		while (j < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)) {
			age = ageCode;
			state = ((age & 25) + (age | 25)) % 128;
			// Rebuilds the long lowest byte first, matching the split order. The & 0xFF stops a
			// negative byte from sign-filling the higher bits.
			l |= (long) (ptrArr[j] & 0xFF) << j * 8;
			j = (j ^ 1) + ((j & 1) << 1);
			i = state;
			ageCode = ((i ^ 77) + ((i & 77) << 1)) % 128;
		}
		memory.setLong(0, l);
		i = state;
		ageCode = ((i & 13) + (i | 13)) % 128;
		if (ageCode % 2 == 0) {
			super.hashCode();
			throw null;
		}
		return(memory);
	}

	/**
	 * Must run before any other encrypted-data accessor. It rebuilds all three blocks in the order
	 * data, pointer, masked pointer. The pointer block records the data block's address, and the
	 * masked block records the pointer block's address, so building them in another order would
	 * capture an address about to be freed.
	 */
	public void setEncrypted_dataByteBufferSize(int newBufferSize) {
		int age = ageCode;
		state = ((age & 13) + (age | 13)) % 128;
		// When this parity is odd, only the size is recorded before the throw. The old blocks stay
		// in place and no new ones are allocated.
		if (state % 2 != 0) {
			this.s_encrypted_data = newBufferSize;
			super.hashCode();
			throw null;
		}
		this.s_encrypted_data = newBufferSize;
		if (this.m_encrypted_data != null) {
			try {
				this.m_encrypted_data.dispose();
			}
			finally {
				this.m_encrypted_data = null;
			}
			age = ageCode;
			state = ((age ^ 13) + ((age & 13) << 1)) % 128;
		}
		// The buffer is sized newBufferSize bytes plus encrypted_data_garbage, so the data at
		// encrypted_data_offset fits with room to spare.
		this.m_encrypted_data = new ReactiveMemory(Native.getNativeSize(Byte.TYPE)*newBufferSize + encrypted_data_garbage);
		if (this.p_encrypted_data != null) {
			int i = state;
			ageCode = ((i ^ 7) + ((i & 7) << 1)) % 128;
			boolean isEven = ageCode % 2 == 0;
			try {
				this.p_encrypted_data.dispose();
			}
			finally {
				this.p_encrypted_data = null;
			}
			if (isEven) {
				throw null;
			}
			age = ageCode;
			state = ((age ^ 71) + ((age & 71) << 1)) % 128;
		}
		this.p_encrypted_data = new ReactiveMemory(Native.getNativeSize(Long.TYPE)*1);
		// p_encrypted_data points 96 bytes into the data block, where every getter and setter here
		// reads and writes.
		this.p_encrypted_data.setPointer(0, new Pointer(Pointer.nativeValue(this.m_encrypted_data) + encrypted_data_offset));
		if (this.b_encrypted_data != null) {
			age = ageCode;
			state = ((age ^ 81) + ((age & 81) << 1)) % 128;
			boolean isOdd = state % 2 != 0;
			try {
				this.b_encrypted_data.dispose();
			}
			finally {
				this.b_encrypted_data = null;
			}
			if (isOdd) {
				int trap = 67 / 0;
			}
		}
		// The native routine receives this masked copy of p_encrypted_data's own address, not the
		// data address.
		this.b_encrypted_data = encrypt_license_decrypt_cipher_data_encrypted_data_Address(Pointer.nativeValue(this.p_encrypted_data));
		int i = state;
		ageCode = ((i ^ 57) + ((i & 57) << 1)) % 128;
		if (ageCode % 2 == 0) {
			int trap = 77 / 0;
		}
	}

	/**
	 * Only the pointer inside p_encrypted_data changes. The b_ block still encodes p_'s address,
	 * so the native call follows the new pointer, while the byte and string accessors keep using
	 * m_encrypted_data.
	 */
	public void setEncrypted_dataByteBufferPointer(long newBufferPointer) throws IOException {
		int i = state;
		ageCode = ((i ^ 32) + ((i & 32) << 1) - 1) % 128;
		if (ageCode % 2 == 0) {
			throw null;
		}
		if (this.m_encrypted_data == null) {
			throw new IOException("must call setEncrypted_dataByteBufferSize first");
		}
		this.p_encrypted_data.setPointer(0, new Pointer(newBufferPointer));
		// This is state + 95, taken mod 128.
		ageCode = (state + 97 - 1 - 1) % 128;
		if (ageCode % 2 == 0) {
			int trap = 63 / 0;
		}
	}

	/**
	 * index is counted from the data start, so index 0 reads byte 96. It is not compared with the
	 * recorded buffer size.
	 */
	public byte getEncrypted_dataByteAt(int index) throws IOException {
		int i = state;
		ageCode = (((i | 84) << 1) - (i ^ 84) - 1) % 128;
		if (ageCode % 2 == 0) {
			throw null;
		}
		if (this.m_encrypted_data == null) {
			throw new IOException("must call setEncrypted_dataByteBufferSize first");
		}
		byte retValue = m_encrypted_data.getByte(index + encrypted_data_offset);
		int age = ageCode;
		state = ((age & 85) + (age | 85)) % 128;
		return (retValue);
	}

	public void setEncrypted_dataByteAt(int index, byte newDataByte) throws IOException {
		int age = ageCode;
		state = ((age ^ 93) + ((age & 93) << 1)) % 128;
		if (state % 2 != 0) {
			int trap = 74 / 0;
		}
		if (this.m_encrypted_data == null) {
			throw new IOException("must call setEncrypted_dataByteBufferSize first");
		}
		this.m_encrypted_data.setByte(index + encrypted_data_offset, newDataByte);
		ageCode = (state + 82 - 1) % 128;
		if (ageCode % 2 == 0) {
			super.hashCode();
			throw null;
		}
	}

	/**
	 * Copies exactly the recorded size, starting at the data offset, into a new array.
	 */
	public byte[] getEncrypted_dataByteArray() throws IOException {
		int i = state;
		ageCode = ((i ^ 21) + ((i & 21) << 1)) % 128;
		if (this.m_encrypted_data == null) {
			throw new IOException("must call setEncrypted_dataByteBufferSize first");
		}
		byte[] byteArr = new byte[s_encrypted_data];
		this.m_encrypted_data.read(encrypted_data_offset, byteArr, 0, s_encrypted_data);
		i = state;
		ageCode = ((i ^ 43) + ((i & 43) << 1)) % 128;
		if (ageCode % 2 == 0) {
			int trap = 56 / 0;
		}
		return (byteArr);
	}

	/**
	 * Copies arraySize bytes from the data offset, whatever size was recorded.
	 */
	public byte[] getEncrypted_dataByteArray(final int arraySize) throws IOException {
		int age = ageCode;
		state = (((age | 1) << 1) - (age ^ 1)) % 128;
		if (state % 2 != 0) {
			throw null;
		}
		if (this.m_encrypted_data == null) {
			throw new IOException("must call setEncrypted_dataByteBufferSize first");
		}
		byte[] byteArr = new byte[arraySize];
		this.m_encrypted_data.read(encrypted_data_offset, byteArr, 0, arraySize);
		int i = state;
		ageCode = ((i & 43) + (i | 43)) % 128;
		if (ageCode % 2 == 0) {
			throw null;
		}
		return (byteArr);
	}

	/**
	 * Fills the whole caller array from the data offset. The three-argument invoke uses it to copy
	 * the buffer back after the native call.
	 */
	public void getEncrypted_dataByteArray(byte[] retArray) throws IOException {
		int age = ageCode;
		state = ((age & 43) + (age | 43)) % 128;
		if (state % 2 != 0) {
			int trap = 63 / 0;
		}
		if (this.m_encrypted_data == null) {
			throw new IOException("must call setEncrypted_dataByteBufferSize first");
		}
		this.m_encrypted_data.read(encrypted_data_offset, retArray, 0, retArray.length);
		ageCode = (state + 9) % 128;
	}

	/**
	 * Resizing first reallocates all three blocks, so any earlier redirect from
	 * setEncrypted_dataByteBufferPointer is discarded. In the even branch the bytes are written at
	 * the data offset, where the getters read them.
	 */
	public void setEncrypted_dataByteArray(byte[] newByteArray) throws IOException {
		state = (ageCode + 89 - 1 - 1) % 128;
		if (state % 2 == 0) {
			setEncrypted_dataByteBufferSize(newByteArray.length);
			this.m_encrypted_data.write(encrypted_data_offset, newByteArray, 0, newByteArray.length);
		}
		else {
			setEncrypted_dataByteBufferSize(newByteArray.length);
			this.m_encrypted_data.write(0 / encrypted_data_offset, newByteArray, 0, newByteArray.length);
		}
		state = (ageCode + 126 - 1) % 128;
	}

	public String getEncrypted_dataString() throws IOException {
		int age = ageCode;
		state = ((age ^ 23) + ((age & 23) << 1)) % 128;
		// Delegates using the platform default charset.
		String getEncrypted_dataString1Rtn = (getEncrypted_dataString(Charset.defaultCharset().name()));
		int i = state;
		ageCode = ((i & 83) + (i | 83)) % 128;
		return getEncrypted_dataString1Rtn;
	}

	public String getEncrypted_dataString(String charSetName) throws IOException {
		int i = state;
		ageCode = ((i ^ 9) + ((i & 9) << 1)) % 128;
		if (ageCode % 2 == 0) {
			super.hashCode();
			throw null;
		}
		if (this.m_encrypted_data == null) {
			throw new IOException("must call setEncrypted_dataByteBufferSize first");
		}
		// Memory.getString reads from the data offset up to the first zero byte, so it relies on
		// the terminator the string setter writes.
		String getEncrypted_dataStringRtn = this.m_encrypted_data.getString(encrypted_data_offset, charSetName);
		ageCode = (state + 13) % 128;
		return (getEncrypted_dataStringRtn);
	}

	public void setEncrypted_dataString(String newDataString) throws IOException {
		int i = state;
		ageCode = ((i & 43) + (i | 43)) % 128;
		setEncrypted_dataString(newDataString, Charset.defaultCharset());
		i = state;
		ageCode = ((i ^ 91) + ((i & 91) << 1)) % 128;
	}

	/**
	 * Worked example: "abc" encodes to 3 bytes, so the size is 3 + 3 - 2 = 4. The block is 4 + 147
	 * = 151 bytes, with the text at 96 to 98 and a zero at 99.
	 */
	protected void setEncrypted_dataString(String newDataString, Charset charset) throws IOException {
		int i = state;
		ageCode = ((i & 117) + (i | 117)) % 128;
		final byte[] byteArray = (newDataString.getBytes(charset));
		setEncrypted_dataByteBufferSize(byteArray.length + 3 - 2);
		this.m_encrypted_data.write(encrypted_data_offset, byteArray, 0, byteArray.length);
		this.m_encrypted_data.setByte(byteArray.length + encrypted_data_offset, (byte) 0x00);
		int age = ageCode;
		state = ((age ^ 37) + ((age & 37) << 1)) % 128;
		if (state % 2 != 0) {
			int trap = 1 / 0;
		}
	}

	/**
	 * Returns the pointer held in p_encrypted_data. This is the address at offset 96 of the data
	 * block unless it was redirected. When no buffer exists, a POINTER_SIZE buffer is created
	 * first.
	 */
	public Object getEncrypted_dataObjectValue() {
		int age = ageCode;
		state = ((age & 19) + (age | 19)) % 128;
		if (this.m_encrypted_data == null) {
			int i = state;
			ageCode = ((i & 20) + (i | 20) - 1) % 128;
			setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
			age = ageCode;
			state = ((age ^ 121) + ((age & 121) << 1)) % 128;
		}
		Pointer retPtr = this.p_encrypted_data.getPointer(0);
		int i = state;
		ageCode = ((i & 53) + (i | 53)) % 128;
		return (retPtr);
	}

	/**
	 * newDataObject must be a byte[] of at least POINTER_SIZE bytes, or the cast or the copy
	 * throws. In the even branch those raw bytes overwrite the pointer stored in p_encrypted_data.
	 */
	public void setEncrypted_dataObjectValue(Object newDataObject) {
		int age = ageCode;
		state = (((age | 59) << 1) - (age ^ 59)) % 128;
		if (state % 2 == 0) {
			setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
			this.p_encrypted_data.write(0, (byte[]) newDataObject, 0, Native.POINTER_SIZE);
			return;
		}
		else {
			setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
			this.p_encrypted_data.write(1, (byte[]) newDataObject, 0, Native.POINTER_SIZE);
			return;
		}
	}

	/**
	 * Like getEncrypted_dataObjectValue, it allocates a POINTER_SIZE buffer on first use and then
	 * returns the pointer stored in p_encrypted_data.
	 */
	public Pointer getEncrypted_dataPointerValue() {
		int age = ageCode;
		state = ((age ^ 55) + ((age & 55) << 1)) % 128;
		if (state % 2 != 0) {
			throw null;
		}
		Pointer pointer = null;
		if (this.m_encrypted_data == null) {
			setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
			age = ageCode;
			state = ((age ^ 59) + ((age & 59) << 1)) % 128;
		}
		pointer = this.p_encrypted_data.getPointer(0);
		age = ageCode;
		state = (((age | 81) << 1) - (age ^ 81)) % 128;
		return (pointer);
	}

	/**
	 * Resizing to POINTER_SIZE reallocates all three blocks, and then newDataPointer replaces the
	 * pointer to the fresh data block.
	 */
	public void setEncrypted_dataPointerValue(Pointer newDataPointer) {
		int age = ageCode;
		state = ((age ^ 35) + ((age & 35) << 1)) % 128;
		setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
		this.p_encrypted_data.setPointer(0, newDataPointer);
		state = (ageCode + 108 + 0 - 1) % 128;
	}

	/**
	 * The length argument has no pointer block, so only the int block and its masked address are
	 * freed.
	 */
	protected void dispose_encrypted_data_len() {
		// This is state + 87, taken mod 128.
		int i = (state + 88 - 1) % 128;
		ageCode = i;
		if (this.m_encrypted_data_len != null) {
			i += 81;
			state = i % 128;
			boolean isOdd = i % 2 != 0;
			try {
				this.m_encrypted_data_len.dispose();
			}
			finally {
				this.m_encrypted_data_len = null;
			}
			if (isOdd) {
				int trap = 60 / 0;
			}
			int age = ageCode;
			state = ((age ^ 85) + ((age & 85) << 1)) % 128;
		}
		if (this.b_encrypted_data_len != null) {
			i = state;
			ageCode = (((i | 15) << 1) - (i ^ 15)) % 128;
			boolean isEven = ageCode % 2 == 0;
			try {
				this.b_encrypted_data_len.dispose();
			}
			finally {
				this.b_encrypted_data_len = null;
			}
			if (isEven) {
				int trap = 81 / 0;
			}
			i = state;
			ageCode = ((i ^ 117) + ((i & 117) << 1)) % 128;
		}
		ageCode = (state + 26 - 1) % 128;
		if (ageCode % 2 == 0) {
			super.hashCode();
			throw null;
		}
	}

	// Stores the address with every byte XOR-ed against a rolling key.
	private ReactiveMemory encrypt_license_decrypt_cipher_data_encrypted_data_len_Address(long ptrVal) {
		ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(Long.TYPE)*1);
		byte[] ptrArr = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
		int i = state;
		ageCode = ((i ^ 13) + ((i & 13) << 1)) % 128;
		int index = 0;
		while (index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)) {
			i = state;
			ageCode = ((i ^ 42) + ((i & 42) << 1) - 1) % 128;
			ptrArr[index] = (byte) ((ptrVal & (255L << (index * 8))) >> (index * 8));
			index = ( index ^ 1 ) + ((( index & 1 ))<<1);
			ageCode = ((i & 17) + (i | 17)) % 128;
		}
		i = state;
		ageCode = ((i & 47) + (i | 47)) % 128;
		int b = 1042921570;
		int index1 = 0;
		while (index1 < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)) {
			int age = ageCode;
			state = ((age & 79) + (age | 79)) % 128;
			byte original = ptrArr[index1];
			int inverted = ~(original & 0xFF);
			ptrArr[index1] = (byte) (original ^ (byte) (b & 0xFF));
			int bits = Native.getNativeSize(Integer.TYPE) * 8;
			int shift = index1 % (Native.getNativeSize(Integer.TYPE) * 8);
			// bits - 1 - shift is the same right shift as in the other variant. For example, with
			// 32-bit ints at index1 = 3, the key moves left by 3 and right by 28.
			b = (b << shift | b >>> (bits - 1 - shift)) * inverted;
			index1 = (index1 ^ 1) + ((index1 & 1) << 1);
			i = state;
			ageCode = ((i & 73) + (i | 73)) % 128;
		}
		i = state;
		ageCode = ((i ^ 25) + ((i & 25) << 1)) % 128;
		int j = 0;
		long l = 0;
		while (j < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)) {
			int age = ageCode;
			state = (((age | 91) << 1) - (age ^ 91)) % 128;
			l = (l | (((long) (0xFF & ptrArr[j])) << j * 8));
			j = (j ^ 1) + ((j & 1) << 1);
			state = ((age & 7) + (age | 7)) % 128;
		}
		memory.setLong(0, l);
		int age = ageCode;
		state = (((age | 89) << 1) - (age ^ 89)) % 128;
		if (state % 2 != 0) {
			super.hashCode();
			throw null;
		}
		return(memory);
	}

	/**
	 * Replaces the int block and writes the value at encrypted_data_len_offset. The masked copy
	 * encodes the int's own address, one level less indirect than the data buffer, whose masked
	 * copy encodes the pointer block's address.
	 */
	public void setEncrypted_data_lenIntValue(int newDataValue) {
		int age = ageCode;
		state = ((age ^ 63) + ((age & 63) << 1)) % 128;
		if (state % 2 != 0) {
			int trap = 34 / 0;
		}
		if (this.m_encrypted_data_len != null) {
			state = ((age & 109) + (age | 109)) % 128;
			boolean isOdd = state % 2 != 0;
			try {
				this.m_encrypted_data_len.dispose();
			}
			finally {
				this.m_encrypted_data_len = null;
			}
			if (isOdd) {
				super.hashCode();
				throw null;
			}
			int i = state;
			ageCode = ((i & 91) + (i | 91)) % 128;
		}
		this.m_encrypted_data_len = new ReactiveMemory(Native.getNativeSize(Integer.TYPE)*1 + encrypted_data_len_garbage);
		this.m_encrypted_data_len.setInt(encrypted_data_len_offset, newDataValue);
		if (this.b_encrypted_data_len != null) {
			int i = state;
			ageCode = (((i | 27) << 1) - (i ^ 27)) % 128;
			boolean isEven = ageCode % 2 == 0;
			try {
				this.b_encrypted_data_len.dispose();
			}
			finally {
				this.b_encrypted_data_len = null;
			}
			if (isEven) {
				int trap = 14 / 0;
			}
			ageCode = (state + 115 - 1 - 1) % 128;
		}
		// The offset is added before masking, so the address points straight at the stored int.
		this.b_encrypted_data_len = encrypt_license_decrypt_cipher_data_encrypted_data_len_Address(Pointer.nativeValue(this.m_encrypted_data_len) + encrypted_data_len_offset);
		age = ageCode;
		state = ((age ^ 54) + ((age & 54) << 1) - 1) % 128;
	}

	/**
	 * Reads the int back from offset 96. The native routine is given that int's address, so
	 * whatever the routine leaves there is returned.
	 */
	public int getEncrypted_data_lenIntValue() throws IOException {
		final int i = state;
		ageCode = (((i | 107) << 1) - (i ^ 107)) % 128;
		if (this.m_encrypted_data_len == null) {
			throw new IOException("must call setEncrypted_data_lenIntValue first");
		}
		final int retValue = (this.m_encrypted_data_len.getInt(encrypted_data_len_offset));
		state = (ageCode + 24 - 1) % 128;
		if (state % 2 != 0) {
			super.hashCode();
			throw null;
		}
		return (retValue);
	}

	/**
	 * Frees the decrypted-data blocks in the same order as the encrypted-data ones, nulling each
	 * field in a finally clause.
	 */
	protected void dispose_decrypted_data() {
		int age = ageCode;
		state = ((age ^ 83) + ((age & 83) << 1)) % 128;
		if (this.m_decrypted_data != null) {
			state = ((age & 85) + (age | 85)) % 128;
			try {
				this.m_decrypted_data.dispose();
			}
			finally {
				this.m_decrypted_data = null;
			}
			int i = state;
			ageCode = (((i | 35) << 1) - (i ^ 35)) % 128;
		}
		if (this.p_decrypted_data != null) {
			age = ageCode;
			state = ((age ^ 79) + ((age & 79) << 1)) % 128;
			try {
				this.p_decrypted_data.dispose();
			}
			finally {
				this.p_decrypted_data = null;
			}
			age = ageCode;
			state = ((age & 51) + (age | 51)) % 128;
		}
		if (this.b_decrypted_data != null) {
			int i = state;
			ageCode = ((i & 109) + (i | 109)) % 128;
			try {
				this.b_decrypted_data.dispose();
			}
			finally {
				this.b_decrypted_data = null;
			}
			i = state;
			ageCode = (((i | 52) << 1) - (i ^ 52) - 0 - 1) % 128;
		}
		int i = state;
		ageCode = ((i ^ 107) + ((i & 107) << 1)) % 128;
	}

	// Stores the address XOR-ed with a fixed mask.
	private ReactiveMemory encrypt_license_decrypt_cipher_data_decrypted_data_Address(long ptrVal) {
		ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(Long.TYPE)*1);
		memory.setLong(0 , ptrVal ^ 0x1745adcdL);
		int age = ageCode;
		state = ((age & 102) + (age | 102) + 0 - 1) % 128;
		if (state % 2 != 0) {
			super.hashCode();
			throw null;
		}
		return(memory);
	}

	/**
	 * Builds the decrypted-data slot. The data block is POINTER_SIZE + 133 bytes, p_decrypted_data
	 * points 82 bytes in, and b_decrypted_data masks p_'s address. With 8-byte pointers the block
	 * is 141 bytes and the slot is bytes 82 to 89.
	 */
	public void setDecrypted_dataObjectBuffer() {
		int age = ageCode;
		int next = ((age ^ 95) + ((age & 95) << 1)) % 128;
		state = next;
		if (next % 2 != 0) {
			super.hashCode();
			throw null;
		}
		if (this.m_decrypted_data != null) {
			ageCode = ((next & 41) + (next | 41)) % 128;
			boolean isEven = ageCode % 2 == 0;
			try {
				this.m_decrypted_data.dispose();
			}
			finally {
				this.m_decrypted_data = null;
			}
			if (isEven) {
				super.hashCode();
				throw null;
			}
			age = ageCode;
			state = (((age | 24) << 1) - (age ^ 24) - 0 - 1) % 128;
		}
		this.m_decrypted_data = new ReactiveMemory(Native.POINTER_SIZE*1 + decrypted_data_garbage);
		if (this.p_decrypted_data != null) {
			int i = state;
			ageCode = ((i ^ 105) + ((i & 105) << 1)) % 128;
			boolean isEven = ageCode % 2 == 0;
			try {
				this.p_decrypted_data.dispose();
			}
			finally {
				this.p_decrypted_data = null;
			}
			if (isEven) {
				int trap = 35 / 0;
			}
			i = state;
			ageCode = ((i ^ 99) + ((i & 99) << 1)) % 128;
		}

		this.p_decrypted_data = new ReactiveMemory(Native.getNativeSize(Long.TYPE)*1);
		this.p_decrypted_data.setPointer(0, new Pointer(Pointer.nativeValue(this.m_decrypted_data) + decrypted_data_offset));
		if (this.b_decrypted_data != null) {
			int i = state;
			ageCode = ((i & 41) + (i | 41)) % 128;
			try {
				this.b_decrypted_data.dispose();
			}
			finally {
				this.b_decrypted_data = null;
			}
			state = (ageCode + 3 - 1 - 1) % 128;
		}
		this.b_decrypted_data = encrypt_license_decrypt_cipher_data_decrypted_data_Address(Pointer.nativeValue(this.p_decrypted_data));
		int i = state;
		ageCode = ((i ^ 61) + ((i & 61) << 1)) % 128;
	}

	/**
	 * Allocates the slot if needed and then redirects p_decrypted_data. The accessors below still
	 * read and write m_decrypted_data at its offset.
	 */
	public void setDecrypted_dataObjectBufferPointer(long newBufferPointer) {
		int i = state;
		int next = (((i | 51) << 1) - (i ^ 51)) % 128;
		ageCode = next;
		if (this.m_decrypted_data == null) {
			state = ((next ^ 3) + ((next & 3) << 1)) % 128;
			boolean isOdd = state % 2 != 0;
			setDecrypted_dataObjectBuffer();
			if (isOdd) {
				throw null;
			}
			ageCode = (state + 46 - 1) % 128;
		}
		this.p_decrypted_data.setPointer(0, new Pointer(newBufferPointer));
		i = state;
		ageCode = ((i & 11) + (i | 11)) % 128;
		if (ageCode % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Copies POINTER_SIZE bytes from the slot into a new 8-byte array. With 4-byte pointers the
	 * last four array bytes stay zero. A missing slot is created first, so a fresh slot is read
	 * back as whatever the new block holds.
	 */
	public Object getDecrypted_dataObjectValue() {
		int next = (state + 6 - 1) % 128;
		ageCode = next;
		if (next % 2 == 0) {
			int trap = 39 / 0;
		}
		if (this.m_decrypted_data == null) {
			state = ((next ^ 35) + ((next & 35) << 1)) % 128;
			if (state % 2 != 0) {
				setDecrypted_dataObjectBuffer();
				super.hashCode();
				throw null;
			}
			setDecrypted_dataObjectBuffer();
		}
		final byte[] arr = new byte[8];
		m_decrypted_data.read(decrypted_data_offset, arr, 0, Native.POINTER_SIZE);
		state = (ageCode + 90 - 1) % 128;
		if (state % 2 != 0) {
			super.hashCode();
			throw null;
		}
		return arr;
	}

	/**
	 * retArray must be a byte[]. When no slot exists yet, the slot is only allocated and nothing
	 * is copied into the array.
	 */
	public void getDecrypted_dataObjectValue(Object retArray) throws IOException {
		int age = ageCode;
		int next = ((age & 55) + (age | 55)) % 128;
		state = next;
		if (m_decrypted_data != null) {
			m_decrypted_data.read(decrypted_data_offset, (byte[]) retArray, 0, Native.POINTER_SIZE);
			int i = state;
			ageCode = ((i & 15) + (i | 15)) % 128;
			if (ageCode % 2 == 0) {
				super.hashCode();
				throw null;
			}
			return;
		}
		ageCode = (((next | 97) << 1) - (next ^ 97)) % 128;
		setDecrypted_dataObjectBuffer();
		int i = state;
		ageCode = ((i & 15) + (i | 15)) % 128;
		ageCode = ((i & 23) + (i | 23)) % 128;
		if (ageCode % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Copies the first POINTER_SIZE bytes of a byte[] into the slot, allocating the slot first if
	 * needed.
	 */
	public void setDecrypted_dataObjectValue(Object newDataObject) {
		int i = state;
		ageCode = ((i ^ 95) + ((i & 95) << 1)) % 128;
		if (ageCode % 2 == 0) {
			int trap = 94 / 0;
		}
		if (m_decrypted_data == null) {
			setDecrypted_dataObjectBuffer();
			i = state;
			ageCode = ((i ^ 103) + ((i & 103) << 1)) % 128;
		}
		m_decrypted_data.write(decrypted_data_offset, ( byte[] )  newDataObject, 0, Native.POINTER_SIZE);
		int age = ageCode;
		state = (((age | 41) << 1) - (age ^ 41)) % 128;
	}

	public Pointer getDecrypted_dataPointerValue() {
		final int i = state;
		ageCode = (((i | 77) << 1) - (i ^ 77)) % 128;
		Pointer pointer = null;
		if (this.m_decrypted_data == null) {
			ageCode = ((i & 29) + (i | 29)) % 128;
			boolean isEven = ageCode % 2 == 0;
			setDecrypted_dataObjectBuffer();
			if (isEven) {
				throw null;
			}
		}
		// Reads the pointer stored inside the slot itself, not the one in p_decrypted_data. That
		// is the value the native routine can write through the masked pointer-to-pointer.
		pointer = m_decrypted_data.getPointer(decrypted_data_offset);
		int current = state;
		ageCode = (((current | 83) << 1) - (current ^ 83)) % 128;
		if (ageCode % 2 != 0) {
			return (pointer);
		}
		int trap = 0 / 0;
		return (pointer);
	}

	public void setDecrypted_dataPointerValue(Pointer newDataPointer) {
		int i = state;
		ageCode = ((i & 25) + (i | 25)) % 128;
		if (m_decrypted_data == null) {
			ageCode = ((i & 53) + (i | 53)) % 128;
			setDecrypted_dataObjectBuffer();
			int current = state;
			ageCode = (((current | 3) << 1) - (current ^ 3)) % 128;
		}
		// Writes newDataPointer into the slot at the offset, where getDecrypted_dataPointerValue
		// reads it back.
		m_decrypted_data.setPointer(decrypted_data_offset + 0, newDataPointer);
		state = (ageCode + 39 - 1 - 1) % 128;
	}

	/**
	 * Frees the return-value blocks. invoke() rebuilds them on every call, so freeing them between
	 * calls loses nothing.
	 */
	protected void dispose_retValBuffer() {
		int i = state;
		ageCode = (((i | 101) << 1) - (i ^ 101)) % 128;
		if (m_retValBuffer != null) {
			i += 113;
			ageCode = i % 128;
			boolean isEven = i % 2 == 0;
			try {
				m_retValBuffer.dispose();
			}
			finally {
				m_retValBuffer = null;
			}
			if (isEven) {
				super.hashCode();
				throw null;
			}
			int age = ageCode;
			state = ((age ^ 123) + ((age & 123) << 1)) % 128;
		}
		if (p_retValBuffer != null) {
			int age = ageCode;
			state = (((age | 89) << 1) - (age ^ 89)) % 128;
			boolean isOdd = state % 2 != 0;
			try {
				p_retValBuffer.dispose();
			}
			finally {
				p_retValBuffer = null;
			}
			if (isOdd) {
				super.hashCode();
				throw null;
			}
			ageCode = (state + 58 - 1) % 128;
		}
		if (b_retValBuffer != null) {
			i = state;
			ageCode = ((i & 27) + (i | 27)) % 128;
			try {
				b_retValBuffer.dispose();
			}
			finally {
				b_retValBuffer = null;
			}
			ageCode = (state + 116 - 1) % 128;
		}
		int age = ageCode;
		state = ((age & 85) + (age | 85)) % 128;
		if (state % 2 != 0) {
			super.hashCode();
			throw null;
		}
	}

	// Stores the address XOR-ed with a fixed mask.
	private ReactiveMemory encrypt_license_decrypt_cipher_data_retVal_Address(long ptrVal) {
		ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(Long.TYPE)*1);
		memory.setLong(0 , ptrVal ^ 0x46b6e764L);
		int age = ageCode;
		state = ((age & 55) + (age | 55)) % 128;
		return(memory);
	}

	/**
	 * Needs the masked blocks for data, length and decrypted slot, and otherwise throws
	 * IOException. Worked example: with state 10 beforehand, i = 77. The next checks give 77 + 17
	 * = 94 and 77 + 45 = 122, both even, so neither throws. next is then (77 + 103) % 128 = 52.
	 */
	public int invoke() throws IOException {
		int i = (state + 67) % 128;
		ageCode = i;
		if (b_encrypted_data != null) {
			state = (((i | 17) << 1) - (i ^ 17)) % 128;
			if (state % 2 != 0) {
				throw null;
			}
			if (b_encrypted_data_len != null) {
				state = (i + 46 - 1) % 128;
				if (state % 2 != 0) {
					int trap = 51 / 0;
				}
				if (this.b_decrypted_data != null) {
					int next = (i + 103) % 128;
					state = next;
					ageCode = ((next ^ 53) + ((next & 53) << 1)) % 128;
					if (m_retValBuffer != null) {
						ageCode = ((next ^ 95) + ((next & 95) << 1)) % 128;
						boolean isEven = ageCode % 2 == 0;
						try {
							m_retValBuffer.dispose();
						}
						finally {
							m_retValBuffer = null;
						}
						if (isEven) {
							super.hashCode();
							throw null;
						}
						int age = ageCode;
						state = ((age ^ 69) + ((age & 69) << 1)) % 128;
					}
					// The return-value int lives at retValBuffer_offset inside a block of int size
					// plus retValBuffer_garbage. The block is rebuilt on every call, so no result
					// from an earlier call survives.
					m_retValBuffer = new ReactiveMemory(Native.getNativeSize(Integer.TYPE)*1 + retValBuffer_garbage);
					if (p_retValBuffer != null) {
						int age = ageCode;
						state = ((age & 59) + (age | 59)) % 128;
						boolean isOdd = state % 2 != 0;
						try {
							p_retValBuffer.dispose();
						}
						finally {
							p_retValBuffer = null;
						}
						if (isOdd) {
							int trap = 87 / 0;
						}
					}
					p_retValBuffer = new ReactiveMemory(Native.getNativeSize(Long.TYPE)*1);
					p_retValBuffer.setPointer(0, new Pointer(Pointer.nativeValue(m_retValBuffer) + retValBuffer_offset));
					if (b_retValBuffer != null) {
						int current = state;
						ageCode = ((current ^ 81) + ((current & 81) << 1)) % 128;
						boolean isEven = ageCode % 2 == 0;
						try {
							b_retValBuffer.dispose();
						}
						finally {
							b_retValBuffer = null;
						}
						if (isEven) {
							throw null;
						}
					}
					b_retValBuffer = encrypt_license_decrypt_cipher_data_retVal_Address(Pointer.nativeValue(p_retValBuffer));
					// Arguments go in the order return, data, length, decrypted slot, each as a
					// masked-address block. The routine's int result is then read from the return
					// block.
					NativeSignatureA.INSTANCE._Bhk2HEi9E5ubWPiUxo52zJGZXR4FKGYBoEEPqhtR3xs3(this.b_retValBuffer, this.b_encrypted_data, this.b_encrypted_data_len, this.b_decrypted_data);
					int retIntValue = m_retValBuffer.getInt(retValBuffer_offset);
					int current = state;
					ageCode = ((current ^ 95) + ((current & 95) << 1)) % 128;
					if (ageCode % 2 == 0) {
						super.hashCode();
						throw null;
					}
					return retIntValue;
				}
			}
		}
		throw new IOException("must call all parameters declaration methods first");
	}

	/**
	 * Stages all three inputs, calls invoke(), and copies the data buffer and decrypted slot back
	 * into the caller's objects. Whatever the native call left in them becomes visible there. The
	 * length is passed as given and is not checked against the array length. On an odd parity the
	 * same steps run, but NullPointerException replaces the result.
	 */
	public int invoke(byte[] newEncrypted_dataByteBuffer, int len_new_encrypted_dataBuffer, Object newDecrypted_dataObjectBuffer) throws IOException {
		int age = ageCode;
		state = (((age | 77) << 1) - (age ^ 77)) % 128;
		if (state % 2 == 0) {
			setEncrypted_dataByteArray(newEncrypted_dataByteBuffer);
			setEncrypted_data_lenIntValue(len_new_encrypted_dataBuffer);
			setDecrypted_dataObjectValue(newDecrypted_dataObjectBuffer);
			int invoke0Rtn = (invoke());
			getEncrypted_dataByteArray(newEncrypted_dataByteBuffer);
			getDecrypted_dataObjectValue(newDecrypted_dataObjectBuffer);
			int i = state;
			ageCode = ((i & 11) + (i | 11)) % 128;
			if (ageCode % 2 == 0) {
				super.hashCode();
				throw null;
			}
			return invoke0Rtn;
		}
		else {
			setEncrypted_dataByteArray(newEncrypted_dataByteBuffer);
			setEncrypted_data_lenIntValue(len_new_encrypted_dataBuffer);
			setDecrypted_dataObjectValue(newDecrypted_dataObjectBuffer);
			invoke();
			getEncrypted_dataByteArray(newEncrypted_dataByteBuffer);
			getDecrypted_dataObjectValue(newDecrypted_dataObjectBuffer);
			throw null;
		}
	}

	/**
	 * Frees the four argument groups in a fixed order. Because every field is nulled, a second
	 * call frees nothing again, although the parity checks still run.
	 */
	public void dispose() {
		int age = ageCode;
		state = ((age ^ 39) + ((age & 39) << 1)) % 128;
		dispose_encrypted_data();
		dispose_encrypted_data_len();
		dispose_decrypted_data();
		dispose_retValBuffer();
		age = ageCode;
		state = (((age | 85) << 1) - (age ^ 85)) % 128;
		if (state % 2 != 0) {
			throw null;
		}
	}
}
