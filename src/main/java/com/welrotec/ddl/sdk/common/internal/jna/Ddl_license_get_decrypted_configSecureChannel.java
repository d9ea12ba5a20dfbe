/*
 * Wraps one native call in JNA memory: a byte buffer, an int, a pointer-sized value and an int
 * result slot are each placed at a fixed offset inside a padded allocation. The native function
 * gets none of these addresses directly; it gets small cells that hold each address encoded,
 * either through a pointer cell or, for the int, directly. Callers set the root data, the int and
 * the decrypted-data slot, then call invoke(), read results back through the getters, and finally
 * call dispose(). Nearly every method also updates two static parity counters and aborts with an
 * unchecked exception on an unexpected parity.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Instances hold native allocations until dispose() or finalization, and each setter frees the
 * allocation it replaces before creating a new one.
 */
public class Ddl_license_get_decrypted_configSecureChannel {
	/**
	 * Byte count last given to setRoot_dataByteBufferSize; the no-argument getRoot_dataByteArray()
	 * uses it as its length.
	 */
	private int rootDataSize = 0;
	/**
	 * The chain runs from rootDataAddress to rootDataPointer to rootDataMemory: an encoded address
	 * of a cell that holds a pointer to the data area inside the padded buffer.
	 */
	private ReactiveMemory rootDataMemory = null;
	private ReactiveMemory rootDataPointer = null;
	private ReactiveMemory rootDataAddress = null;
	/**
	 * Each *_garbage value is extra bytes added to an allocation, and each *_offset value is where
	 * the payload starts inside it. For arr_len that is 4 + 125 = 129 bytes, with the int at bytes
	 * 74 to 77.
	 */
	private static int arr_len_garbage = 125;
	private static int arr_len_offset = 74;
	/**
	 * Unlike the other arguments, arr_len has no pointer cell: its address cell encodes the int's
	 * own address.
	 */
	private ReactiveMemory arrLenMemory = null;
	private ReactiveMemory arrLenAddress = null;
	private static int decrypted_data_garbage = 141;
	private static int decrypted_data_offset = 88;
	private ReactiveMemory decryptedDataMemory = null;
	private ReactiveMemory decryptedDataPointer = null;
	private ReactiveMemory decryptedDataAddress = null;
	private static int retValBuffer_garbage = 143;
	private static int retValBuffer_offset = 88;
	private ReactiveMemory retValBufferMemory = null;
	private ReactiveMemory retValBufferPointer = null;
	private ReactiveMemory retValBufferAddress = null;
	private static int root_data_garbage = 129;
	private static int root_data_offset = 76;
	// integrity counters advanced by every call; an unexpected parity aborts the call
	private static int stateCounter = 1;
	/**
	 * Each counter update adds an odd constant modulo 128, so the written counter always has the
	 * opposite parity to the one it was computed from. This keeps stateCounter odd and modeState
	 * even across calls.
	 */
	private static int modeState;

	// integrity counters of ReactiveMemory.dispose()
	private static int memState = 1;
	private static int memCounter;

	static {
		// Worked from the initial values: (1 + 119) % 128 = 120, which is even, so class loading
		// goes on.
		modeState = (stateCounter + 119) % 128;
		if (modeState % 2 != 0) {
			((Ddl_license_get_decrypted_configSecureChannel) null).superHashCode();
			throw null;
		}
	}

	/**
	 * Native memory whose dispose() also advances the memory counters and checks their parity.
	 */
	class ReactiveMemory extends Memory {

		public ReactiveMemory(long size) {
			super(size);
		}

		@Override
		public void dispose() {
			// First call: memCounter = (1 + 71) % 128 = 72, then memState = (72 + 87) % 128 = 31,
			// which is odd, so no throw. memState stays odd afterwards.
			memCounter = (memState + 71) % 128;
			super.dispose();
			memState = (memCounter + 87) % 128;
			if (memState % 2 == 0) {
				throw null;
			}
		}
	}

	/**
	 * Same text as the native method name called in invoke().
	 */
	public static String newFunctionName = new String(
			"_DfiS11N2RFUShKNu8jTe5hSQbXHDyW4A2q6W4wNwRNQ1");

	public Ddl_license_get_decrypted_configSecureChannel() {
		super();
	}

	/**
	 * Frees any native memory still held when the wrapper is collected without an explicit
	 * dispose().
	 */
	@Override
	protected void finalize() {
		modeState = (stateCounter + 121) % 128;
		dispose();
		modeState = (stateCounter + 13) % 128;
	}

	/**
	 * Frees the data buffer, the pointer cell and the address cell, in that order. Each finally
	 * block clears the field even if dispose throws, so a later call skips that allocation.
	 */
	protected void dispose_root_data() {
		modeState = (stateCounter + 59) % 128;
		if (modeState % 2 != 0) {
			int oz = 9;
			oz = oz / 0;
		}
		if (rootDataMemory != null) {
			modeState = (stateCounter + 83) % 128;
			try {
				rootDataMemory.dispose();
			} finally {
				rootDataMemory = null;
			}
			stateCounter = (modeState + 65) % 128;
		}
		if (rootDataPointer != null) {
			modeState = (stateCounter + 99) % 128;
			try {
				rootDataPointer.dispose();
			} finally {
				rootDataPointer = null;
			}
			if (modeState % 2 != 0) {
				throw null;
			}
			modeState = (stateCounter + 91) % 128;
		}

		if (rootDataAddress != null) {
			stateCounter = (modeState + 3) % 128;
			try {
				rootDataAddress.dispose();
			} finally {
				rootDataAddress = null;
			}
			stateCounter = (modeState + 81) % 128;
		}
		modeState = (stateCounter + 115) % 128;
		if (modeState % 2 != 0) {
			int oz = 34;
			oz = oz / 0;
		}
	}

	// encodes the address handed to the native function
	private ReactiveMemory encryptRootDataAddress(long address) {

		// Splits the address into bytes, XORs each byte with a rolling key, then puts the bytes
		// back into a long in the same order. The result goes into an 8-byte cell.
		ReactiveMemory rootDataAddress = new ReactiveMemory(
				Native.getNativeSize(Long.TYPE));
		byte[] tmp = new byte[(Native.getNativeSize(Long.TYPE) / Native
				.getNativeSize(Byte.TYPE))];

		modeState = (stateCounter + 113) % 128;

		for (int i = 0; i < ((Native.getNativeSize(Long.TYPE) / Native
				.getNativeSize(Byte.TYPE))); i++) {
			stateCounter = (modeState + 85) % 128;

			// Little-endian split: address 0x1234 gives tmp[0] = 0x34, tmp[1] = 0x12 and zeros in
			// the rest.
			tmp[i] = (byte) ((address & (((long) 255) << (i * 8))) >> (i * 8));

			stateCounter = (modeState + 109) % 128;
		}

		stateCounter = (modeState + 71) % 128;

		int key = 1260365390;

		for (int i = 0; i < (Native.getNativeSize(Long.TYPE) / Native
				.getNativeSize(Byte.TYPE)); i++) {

			modeState = (stateCounter + 23) % 128;
			// The original byte is kept before XOR because the next key is made from it. The key
			// is shifted left by i, its top i+1 bits are ORed into the low end, and the result is
			// multiplied by the complement of that original byte.
			int tmpInt = tmp[i] & 0xFF;
			tmp[i] = ((byte) (tmp[i] ^ (byte) (key & 0xFF)));
			int intBits = Native.getNativeSize(Integer.TYPE) * 8;
			int temp = key << (i % intBits);

			key = (temp | (key >>> (intBits - 1 - i % intBits))) * ~tmpInt;

			stateCounter = (modeState + 69) % 128;
		}

		stateCounter = (modeState + 47) % 128;

		long value = 0;

		for (int i = 0; i < (Native.getNativeSize(Long.TYPE) / Native
				.getNativeSize(Byte.TYPE));) {
			// modeState is even at this point, so the else branch runs. It rebuilds the long
			// little-endian, one byte per step, over all eight bytes.
			modeState = (stateCounter + 91) % 128;

			if (modeState % 2 != 0) {
				value |= (long) (tmp[i] | 0x3cb6) >> i / 60;
				i += 75;
			} else {
				value |= ((long) (tmp[i] & 0xFF)) << (i * 8);
				i++;
			}
		}

		rootDataAddress.setLong(0, value);

		stateCounter = (modeState + 7) % 128;
		if (stateCounter % 2 == 0) {
			int oz = 5;
			oz = oz / 0;
		}

		return rootDataAddress;
	}

	/**
	 * Allocates size + 129 bytes, with data at offset 76. For size 16 that is 145 bytes, with data
	 * at bytes 76 to 91. The old buffer is disposed first, so earlier contents are lost.
	 */
	public void setRoot_dataByteBufferSize(int size) {
		modeState = (stateCounter + 93) % 128;

		// modeState is even here under the parity scheme, so this aborting branch is skipped.
		if (modeState % 2 != 0) {
			rootDataSize = size;
			((Ddl_license_get_decrypted_configSecureChannel) null).superHashCode();
			throw null;
		}

		rootDataSize = size;

		if (rootDataMemory != null) {
			modeState = (stateCounter + 23) % 128;
			try {
				rootDataMemory.dispose();
			} finally {
				rootDataMemory = null;
			}

			modeState = (stateCounter + 69) % 128;
		}

		rootDataMemory = new ReactiveMemory(Native.getNativeSize(Byte.TYPE) * size + root_data_garbage);

		// The pointer cell is rebuilt to hold rootDataMemory's address plus 76, so the native side
		// sees the data area and not the padding.
		if (rootDataPointer != null) {
			stateCounter = (modeState + 119) % 128;

			try {
				rootDataPointer.dispose();
			} finally {
				rootDataPointer = null;
			}
			if (stateCounter % 2 == 0) {
				throw null;
			}
		}
		(rootDataPointer = new ReactiveMemory(
				Native.getNativeSize(Long.TYPE) * 1))
				.setPointer(
						0,
						new Pointer(Pointer.nativeValue(rootDataMemory)
								+ root_data_offset));

		if (rootDataAddress != null) {
			modeState = (stateCounter + 119) % 128;

			try {
				rootDataAddress.dispose();
			} finally {
				rootDataAddress = null;
			}

			modeState = (stateCounter + 71) % 128;
		}

		// The address cell is rebuilt from the new pointer cell, because the old encoded value
		// referred to the old cell.
		rootDataAddress = encryptRootDataAddress(Pointer
				.nativeValue(rootDataPointer));
		modeState = (stateCounter + 25) % 128;
		if (modeState % 2 != 0) {
			((Ddl_license_get_decrypted_configSecureChannel) null).superHashCode();
			throw null;
		}
	}

	/**
	 * Points the native argument at a caller-owned address instead of rootDataMemory. The root
	 * getters and setters still use rootDataMemory, and setRoot_dataByteBufferSize must have run
	 * first.
	 */
	public void setRoot_dataByteBufferPointer(long address) throws IOException {
		stateCounter = (modeState + 33) % 128;

		if (rootDataMemory == null) {
			throw new IOException("must call setRoot_dataByteBufferSize first");
		}

		rootDataPointer.setPointer(0, new Pointer(address));

		modeState = (stateCounter + 71) % 128;
		if (modeState % 2 != 0) {
			int oz = 75;
			oz = oz / 0;
		}
	}

	/**
	 * index counts from the data start, because the offset is added for you. It is not checked
	 * against rootDataSize, only against the allocation's own bounds.
	 */
	public byte getRoot_dataByteAt(int index) throws IOException {
		stateCounter = (modeState + 59) % 128;
		if (stateCounter % 2 == 0) {
			throw null;
		}

		if (rootDataMemory == null) {
			throw new IOException("must call setRoot_dataByteBufferSize first");
		}

		byte ret = rootDataMemory.getByte(index + root_data_offset);

		stateCounter = (modeState + 11) % 128;

		return ret;
	}

	/**
	 * Writes one byte at data index plus 76; the same rules apply as for getRoot_dataByteAt.
	 */
	public void setRoot_dataByteAt(int index, byte value) throws IOException {
		modeState = (stateCounter + 29) % 128;
		if (modeState % 2 != 0) {
			int oz = 32;
			oz = oz / 0;
		}

		if (rootDataMemory == null) {
			throw new IOException("must call setRoot_dataByteBufferSize first");
		}

		rootDataMemory.setByte(index + root_data_offset, value);

		modeState = (stateCounter + 49) % 128;
	}

	/**
	 * Copies exactly rootDataSize bytes from the data area into a new array.
	 */
	public byte[] getRoot_dataByteArray() throws IOException {
		modeState = (stateCounter + 31) % 128;

		if (rootDataMemory == null) {
			throw new IOException("must call setRoot_dataByteBufferSize first");
		}

		byte[] ret = new byte[rootDataSize];
		rootDataMemory.read(root_data_offset, ret, 0, rootDataSize);

		modeState = (stateCounter + 67) % 128;

		return ret;
	}

	/**
	 * Like the no-argument form, but the caller picks the length, which may differ from
	 * rootDataSize.
	 */
	public byte[] getRoot_dataByteArray(int size) throws IOException {

		modeState = (stateCounter + 117) % 128;
		if (rootDataMemory == null) {
			throw new IOException("must call setRoot_dataByteBufferSize first");
		}

		byte[] ret = new byte[size];
		rootDataMemory.read(root_data_offset, ret, 0, size);

		modeState = (stateCounter + 101) % 128;

		return ret;
	}

	/**
	 * Fills all of buf from the data area. invoke(byte[], int, Object) uses this to return the
	 * updated root data.
	 */
	public void getRoot_dataByteArray(byte[] buf) throws IOException {
		stateCounter = (modeState + 3) % 128;

		if (stateCounter % 2 == 0) {
			throw null;
		}

		if (rootDataMemory == null) {
			throw new IOException("must call setRoot_dataByteBufferSize first");
		}

		rootDataMemory.read(root_data_offset, buf, 0, buf.length);

		stateCounter = (modeState + 37) % 128;
	}

	/**
	 * Resizes the buffer to buf.length and copies buf in. An empty array still gets a 129-byte
	 * allocation with nothing written.
	 */
	public void setRoot_dataByteArray(byte[] buf) throws IOException {
		stateCounter = (modeState + 57) % 128;
		setRoot_dataByteBufferSize(buf.length);

		rootDataMemory.write(root_data_offset, buf, 0, buf.length);

		stateCounter = (modeState + 83) % 128;

		if (stateCounter % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Decodes the data area with the platform default charset.
	 */
	public String getRoot_dataString() throws IOException {

		stateCounter = (modeState + 91) % 128;

		String ret = getRoot_dataString(Charset.defaultCharset().name());

		modeState = (stateCounter + 33) % 128;
		if (modeState % 2 != 0) {
			throw null;
		}

		return ret;
	}

	/**
	 * getString reads from offset 76 up to the first zero byte, not up to rootDataSize.
	 */
	public String getRoot_dataString(String encoding) throws IOException {

		modeState = (stateCounter + 9) % 128;
		if (modeState % 2 != 0) {
			int oz = 21;
			oz = oz / 0;
		}

		if (rootDataMemory == null) {
			throw new IOException("must call setRoot_dataByteBufferSize first");
		}

		String ret = rootDataMemory.getString(root_data_offset, encoding);

		modeState = (stateCounter + 17) % 128;

		return ret;
	}

	public void setRoot_dataString(String value) throws IOException {
		stateCounter = (modeState + 3) % 128;

		setRoot_dataString(value, Charset.defaultCharset());
		modeState = (stateCounter + 23) % 128;
	}

	protected void setRoot_dataString(String value, Charset encoding)
			throws IOException {
		// stateCounter is odd here, so the first branch runs and the string is stored
		// NUL-terminated.
		stateCounter = (modeState + 109) % 128;
		if (stateCounter % 2 != 0) {
			// For "ab" in a one-byte charset, the size becomes 3, the bytes go to 76 and 77, and a
			// 0 goes to 78.
			byte buf[] = value.getBytes(encoding);

			setRoot_dataByteBufferSize(buf.length + 1);
			rootDataMemory.write(root_data_offset, buf, 0, buf.length);
			rootDataMemory.setByte(buf.length + root_data_offset, (byte) 0);
		} else {
			byte buf[] = value.getBytes(encoding);

			setRoot_dataByteBufferSize(buf.length - 1);
			rootDataMemory.write(root_data_offset + 1, buf, 1, buf.length);
			rootDataMemory.setByte(buf.length / root_data_offset, (byte) 1);
		}

		stateCounter = (modeState + 77) % 128;
	}

	/**
	 * Returns the pointer now held in the cell, which is the data area address unless a pointer
	 * setter replaced it. If no buffer exists, a POINTER_SIZE buffer is created first.
	 */
	public Object getRoot_dataObjectValue() {
		stateCounter = (modeState + 115) % 128;
		if (rootDataMemory == null) {
			modeState = (stateCounter + 65) % 128;
			if (modeState % 2 != 0) {
				setRoot_dataByteBufferSize(Native.POINTER_SIZE);
				throw null;
			}

			setRoot_dataByteBufferSize(Native.POINTER_SIZE);
			stateCounter = (modeState + 57) % 128;
		}

		Pointer ret = rootDataPointer.getPointer(0);

		modeState = (stateCounter + 47) % 128;

		return ret;
	}

	/**
	 * modeState is even, so the else branch runs: it reallocates, then copies POINTER_SIZE bytes
	 * from value, which must be a byte[], over the pointer cell.
	 */
	public void setRoot_dataObjectValue(Object value) {
		modeState = (stateCounter + 59) % 128;

		if (modeState % 2 != 0) {
			setRoot_dataByteBufferSize(Native.POINTER_SIZE);
			rootDataPointer.write(1, (byte[]) value, 1, Native.POINTER_SIZE);
		} else {
			setRoot_dataByteBufferSize(Native.POINTER_SIZE);
			rootDataPointer.write(0, (byte[]) value, 0, Native.POINTER_SIZE);
		}
	}

	/**
	 * Same result as getRoot_dataObjectValue, but typed as Pointer.
	 */
	public Pointer getRoot_dataPointerValue() {
		modeState = (stateCounter + 109) % 128;
		if (modeState % 2 != 0) {
			((Ddl_license_get_decrypted_configSecureChannel) null).superHashCode();
			throw null;
		}

		if (rootDataMemory == null) {
			modeState = (stateCounter + 93) % 128;
			if (modeState % 2 != 0) {
				setRoot_dataByteBufferSize(Native.POINTER_SIZE);
				throw null;
			}

			setRoot_dataByteBufferSize(Native.POINTER_SIZE);
		}

		Pointer ret = rootDataPointer.getPointer(0);

		modeState = (stateCounter + 23) % 128;

		return ret;
	}

	/**
	 * Reallocation rebuilds the pointer cell, and then value overwrites it. The address cell still
	 * encodes the cell, so the native side reads value.
	 */
	public void setRoot_dataPointerValue(Pointer value) {
		stateCounter = (modeState + 1) % 128;
		setRoot_dataByteBufferSize(Native.POINTER_SIZE);
		rootDataPointer.setPointer(0, value);

		stateCounter = (modeState + 61) % 128;
	}

	/**
	 * Frees the int buffer and then its address cell, clearing each field even on failure.
	 */
	protected void dispose_arr_len() {

		modeState = (stateCounter + 53) % 128;
		if (modeState % 2 != 0) {
			int oz = 70;
			oz = oz / 0;
		}

		if (arrLenMemory != null) {
			try {
				arrLenMemory.dispose();
			} finally {
				arrLenMemory = null;
			}

			modeState = (stateCounter + 83) % 128;
		}

		if (arrLenAddress != null) {
			stateCounter = (modeState + 63) % 128;

			try {
				arrLenAddress.dispose();
			} finally {
				arrLenAddress = null;
			}
			if (stateCounter % 2 == 0) {
				((Ddl_license_get_decrypted_configSecureChannel) null).superHashCode();
				throw null;
			}
		}

		modeState = (stateCounter + 87) % 128;
	}

	/**
	 * Encodes by XOR with a fixed mask and stores the result in an 8-byte cell.
	 */
	private ReactiveMemory encryptArrLenAddress(long address) {

		ReactiveMemory arrLenAddress = new ReactiveMemory(
				Native.getNativeSize(Long.TYPE));
		arrLenAddress.setLong(0, (address ^ 0xd7bfd9L));

		stateCounter = (modeState + 39) % 128;

		return arrLenAddress;
	}

	/**
	 * Always reallocates, so the previous int's address is discarded before the new one is
	 * encoded.
	 */
	public void setArr_lenIntValue(int value) {
		stateCounter = (modeState + 55) % 128;
		if (arrLenMemory != null) {
			stateCounter = (modeState + 95) % 128;

			try {
				arrLenMemory.dispose();
			} finally {
				arrLenMemory = null;
			}
			stateCounter = (modeState + 3) % 128;
		}
		arrLenMemory = new ReactiveMemory(Native.getNativeSize(Integer.TYPE) * 1 + arr_len_garbage);

		arrLenMemory.setInt(arr_len_offset, value);

		if (arrLenAddress != null) {
			stateCounter = (modeState + 65) % 128;
			try {
				arrLenAddress.dispose();
			} finally {
				arrLenAddress = null;
			}

			stateCounter = (modeState + 3) % 128;
		}

		// The offset is added before encoding, so the encoded value points straight at the int.
		arrLenAddress = encryptArrLenAddress(Pointer
				.nativeValue(arrLenMemory) + arr_len_offset);

		modeState = (stateCounter + 81) % 128;
	}

	/**
	 * Reads the int back from offset 74. IOException if setArr_lenIntValue was never called.
	 */
	public int getArr_lenIntValue() throws IOException {

		stateCounter = (modeState + 107) % 128;
		if (stateCounter % 2 == 0) {
			throw null;
		}

		if (arrLenMemory == null) {
			throw new IOException("must call setArr_lenIntValue first");
		}

		int ret = arrLenMemory.getInt(arr_len_offset);

		stateCounter = (modeState + 37) % 128;

		if (stateCounter % 2 == 0) {
			int oz = 8;
			oz = oz / 0;
		}

		return ret;
	}

	/**
	 * Frees the value buffer, its pointer cell and its address cell, in that order.
	 */
	protected void dispose_decrypted_data() {
		stateCounter = (modeState + 49) % 128;

		if (decryptedDataMemory != null) {
			stateCounter = (modeState + 117) % 128;

			try {
				decryptedDataMemory.dispose();
			} finally {
				decryptedDataMemory = null;
			}

			stateCounter = (modeState + 7) % 128;
		}

		if (decryptedDataPointer != null) {
			modeState = (stateCounter + 25) % 128;
			try {
				decryptedDataPointer.dispose();
			} finally {
				decryptedDataPointer = null;
			}

			stateCounter = (modeState + 119) % 128;
		}

		if (decryptedDataAddress != null) {
			modeState = (stateCounter + 123) % 128;
			try {
				decryptedDataAddress.dispose();
			} finally {
				decryptedDataAddress = null;
			}
			if (modeState % 2 != 0) {
				((Ddl_license_get_decrypted_configSecureChannel) null).superHashCode();
				throw null;
			}

			modeState = (stateCounter + 13) % 128;
		}

		stateCounter = (modeState + 63) % 128;

		if (stateCounter % 2 == 0) {
			int oz = 97;
			oz = oz / 0;
		}
	}

	// encodes the address handed to the native function
	private ReactiveMemory encryptDecryptedDataAddress(long address) {
		// Same byte-wise rolling-key scheme as the root-data encoder, with a different starting
		// key.
		ReactiveMemory decryptedDataAddress = new ReactiveMemory(
				Native.getNativeSize(Long.TYPE));
		byte[] tmp = new byte[Native.getNativeSize(Long.TYPE)
				/ Native.getNativeSize(Byte.TYPE)];
		stateCounter = (modeState + 89) % 128;

		for (int i = 0; i < Native.getNativeSize(Long.TYPE)
				/ Native.getNativeSize(Byte.TYPE);) {
			modeState = (stateCounter + 5) % 128;

			// modeState is even, so the else branch does a little-endian split, one byte per step.
			if (modeState % 2 != 0) {
				tmp[i] = (byte) (address / (255L >>> i % 74) >>> i % 105);
				i += 91;
			} else {
				tmp[i] = (byte) ((address & (((long) 255) << (i * 8))) >> (i * 8));
				i++;
			}
			stateCounter = (modeState + 83) % 128;
		}

		stateCounter = (modeState + 29) % 128;

		int key = 666618478;

		for (int i = 0; i < Native.getNativeSize(Long.TYPE)
				/ Native.getNativeSize(Byte.TYPE); i++) {
			modeState = (stateCounter + 115) % 128;
			int tmpInt = tmp[i];

			tmpInt = tmpInt & 0xFF;
			tmp[i] = ((byte) (tmp[i] ^ (byte) (key & 0xFF)));

			int intBits = Native.getNativeSize(Integer.TYPE) * 8;
			int temp = key << (i % intBits);
			key = (temp | (key >>> (intBits - 1 - i % intBits))) * ~tmpInt;

			stateCounter = (modeState + 11) % 128;
		}

		stateCounter = (modeState + 71) % 128;

		long value = 0;

		for (int i = 0; i < Native.getNativeSize(Long.TYPE)
				/ Native.getNativeSize(Byte.TYPE);) {
			stateCounter = (modeState + 119) % 128;

			// stateCounter is odd, so the else branch ORs each byte back into place.
			if (stateCounter % 2 == 0) {
				value &= (long) (tmp[i] | 0x7942) << i % 1;
				i += 91;
			} else {
				value |= ((long) (tmp[i] & 0xFF)) << (i * 8);
				i++;
			}
		}

		decryptedDataAddress.setLong(0, value);

		stateCounter = (modeState + 87) % 128;
		if (stateCounter % 2 == 0) {
			int oz = 84;
			oz = oz / 0;
		}

		return decryptedDataAddress;
	}

	/**
	 * Allocates POINTER_SIZE + 141 bytes, which is 149 with 8-byte pointers, with the value slot
	 * at offset 88. It then rebuilds the pointer cell and the encoded address cell.
	 */
	public void setDecrypted_dataObjectBuffer() {
		modeState = (stateCounter + 119) % 128;
		if (modeState % 2 != 0) {
			int oz = 70;
			oz = oz / 0;
		}

		if (decryptedDataMemory != null) {
			try {
				decryptedDataMemory.dispose();
			} finally {
				decryptedDataMemory = null;
			}

			modeState = (stateCounter + 11) % 128;
		}
		decryptedDataMemory = new ReactiveMemory(Native.POINTER_SIZE * 1 + decrypted_data_garbage);

		if (decryptedDataPointer != null) {
			stateCounter = (modeState + 75) % 128;

			try {
				decryptedDataPointer.dispose();
			} finally {
				decryptedDataPointer = null;
			}
			if (stateCounter % 2 == 0) {
				((Ddl_license_get_decrypted_configSecureChannel) null).superHashCode();
				throw null;
			}
		}

		decryptedDataPointer = new ReactiveMemory(
				Native.getNativeSize(Long.TYPE) * 1);
		decryptedDataPointer.setPointer(
				0,
				new Pointer(Pointer.nativeValue(decryptedDataMemory)
						+ decrypted_data_offset));

		if (decryptedDataAddress != null) {
			modeState = (stateCounter + 125) % 128;
			try {
				decryptedDataAddress.dispose();
			} finally {
				decryptedDataAddress = null;
			}

			modeState = (stateCounter + 7) % 128;
		}

		decryptedDataAddress = encryptDecryptedDataAddress(Pointer
				.nativeValue(decryptedDataPointer));
		stateCounter = (modeState + 111) % 128;
	}

	/**
	 * Points the native argument at the caller's address and creates the buffer first if needed.
	 * The decrypted getters still read the internal buffer.
	 */
	public void setDecrypted_dataObjectBufferPointer(long address) {
		stateCounter = (modeState + 109) % 128;
		if (stateCounter % 2 == 0) {
			((Ddl_license_get_decrypted_configSecureChannel) null).superHashCode();
			throw null;
		}

		if (decryptedDataMemory == null) {
			stateCounter = (modeState + 53) % 128;

			setDecrypted_dataObjectBuffer();
			modeState = (stateCounter + 31) % 128;
		}

		decryptedDataPointer.setPointer(0, new Pointer(address));

		modeState = (stateCounter + 29) % 128;
		if (modeState % 2 != 0) {
			int oz = 69;
			oz = oz / 0;
		}
	}

	/**
	 * The array is always 8 bytes, but only POINTER_SIZE bytes are read. With 4-byte pointers the
	 * last four stay zero.
	 */
	public Object getDecrypted_dataObjectValue() {

		stateCounter = (modeState + 63) % 128;
		if (decryptedDataMemory == null) {

			stateCounter = (modeState + 105) % 128;

			setDecrypted_dataObjectBuffer();

			modeState = (stateCounter + 121) % 128;
		}

		byte[] ret = new byte[8];
		decryptedDataMemory.read(decrypted_data_offset, ret, 0,
				Native.POINTER_SIZE);

		modeState = (stateCounter + 101) % 128;

		return ret;
	}

	/**
	 * If no buffer exists, one is allocated and buf is left unchanged.
	 */
	public void getDecrypted_dataObjectValue(Object buf) throws IOException {
		modeState = (stateCounter + 113) % 128;
		if (modeState % 2 != 0) {
			int oz = 85;
			oz = oz / 0;
		}

		if (decryptedDataMemory != null) {
			decryptedDataMemory.read(decrypted_data_offset, (byte[]) buf, 0,
					Native.POINTER_SIZE);

			stateCounter = (modeState + 117) % 128;
			return;
		}

		setDecrypted_dataObjectBuffer();

		modeState = (stateCounter + 45) % 128;
		stateCounter = (modeState + 13) % 128;
	}

	/**
	 * value must be a byte[] holding at least POINTER_SIZE bytes, because it is cast and read that
	 * far.
	 */
	public void setDecrypted_dataObjectValue(Object value) {

		stateCounter = (modeState + 111) % 128;
		if (decryptedDataMemory == null) {
			stateCounter = (modeState + 13) % 128;
			// Parity is taken before the call because setDecrypted_dataObjectBuffer rewrites both
			// counters.
			boolean evenState = stateCounter % 2 == 0;

			setDecrypted_dataObjectBuffer();
			if (evenState) {
				throw null;
			}

			modeState = (stateCounter + 105) % 128;
		}

		decryptedDataMemory.write(decrypted_data_offset, (byte[]) value, 0,
				Native.POINTER_SIZE);

		stateCounter = (modeState + 125) % 128;
		if (stateCounter % 2 == 0) {
			((Ddl_license_get_decrypted_configSecureChannel) null).superHashCode();
			throw null;
		}
	}

	/**
	 * Reads the pointer-sized value at offset 88, creating an empty buffer first if none exists.
	 */
	public Pointer getDecrypted_dataPointerValue() {
		stateCounter = (modeState + 39) % 128;

		if (decryptedDataMemory == null) {
			modeState = (stateCounter + 87) % 128;

			setDecrypted_dataObjectBuffer();

			stateCounter = (modeState + 45) % 128;
		}

		Pointer ret = decryptedDataMemory.getPointer(decrypted_data_offset);
		stateCounter = (modeState + 113) % 128;

		if (stateCounter % 2 == 0) {
			int oz = 25;
			oz = oz / 0;
		}

		return ret;
	}

	/**
	 * Stores value as a native pointer in the slot at offset 88.
	 */
	public void setDecrypted_dataPointerValue(Pointer value) {

		stateCounter = (modeState + 123) % 128;
		if (decryptedDataMemory == null) {
			stateCounter = (modeState + 63) % 128;
			boolean evenState = stateCounter % 2 == 0;

			setDecrypted_dataObjectBuffer();
			if (evenState) {
				((Ddl_license_get_decrypted_configSecureChannel) null).superHashCode();
				throw null;
			}

			modeState = (stateCounter + 117) % 128;
		}

		decryptedDataMemory.setPointer(decrypted_data_offset, value);

		stateCounter = (modeState + 11) % 128;
	}

	/**
	 * Frees the result buffer, its pointer cell and its address cell.
	 */
	protected void dispose_retValBuffer() {
		modeState = (stateCounter + 45) % 128;
		if (modeState % 2 != 0) {
			throw null;
		}

		if (retValBufferMemory != null) {
			try {
				retValBufferMemory.dispose();
			} finally {
				retValBufferMemory = null;
			}

			modeState = (stateCounter + 85) % 128;
		}

		if (retValBufferPointer != null) {
			stateCounter = (modeState + 111) % 128;

			try {
				retValBufferPointer.dispose();
			} finally {
				retValBufferPointer = null;
			}
			if (stateCounter % 2 == 0) {
				int oz = 63;
				oz = oz / 0;
			}
		}

		if (retValBufferAddress != null) {
			stateCounter = (modeState + 121) % 128;

			try {
				retValBufferAddress.dispose();
			} finally {
				retValBufferAddress = null;
			}
			if (stateCounter % 2 == 0) {
				((Ddl_license_get_decrypted_configSecureChannel) null).superHashCode();
				throw null;
			}

			stateCounter = (modeState + 61) % 128;
		}

		modeState = (stateCounter + 11) % 128;
		if (modeState % 2 != 0) {
			int oz = 51;
			oz = oz / 0;
		}
	}

	/**
	 * Encodes by XOR with a fixed mask, as encryptArrLenAddress does, but with a different mask.
	 */
	private ReactiveMemory encryptRetValAddress(long address) {

		ReactiveMemory retValBufferAddress = new ReactiveMemory(
				Native.getNativeSize(Long.TYPE));
		retValBufferAddress.setLong(0, (address ^ 0x243b9bb9L));

		modeState = (stateCounter + 105) % 128;
		if (modeState % 2 != 0) {
			int oz = 68;
			oz = oz / 0;
		}

		return retValBufferAddress;
	}

	/**
	 * Needs root data, arr_len and the decrypted slot all set, otherwise it throws IOException.
	 * The result buffer is rebuilt on every call, 4 + 143 = 147 bytes with the int at offset 88.
	 */
	public int invoke() throws IOException {
		modeState = (stateCounter + 23) % 128;

		if (rootDataAddress != null) {
			modeState = (stateCounter + 25) % 128;
			if (modeState % 2 != 0) {
				int oz = 7;
				oz = oz / 0;
			}
			if (arrLenAddress != null) {
				stateCounter = (modeState + 33) % 128;

				if (stateCounter % 2 == 0) {
					((Ddl_license_get_decrypted_configSecureChannel) null).superHashCode();
					throw null;
				}

				if (decryptedDataAddress != null) {
					modeState = (stateCounter + 111) % 128;
					modeState = (stateCounter + 33) % 128;

					if (retValBufferMemory != null) {
						modeState = (stateCounter + 35) % 128;
						try {
							retValBufferMemory.dispose();
						} finally {
							retValBufferMemory = null;
						}
						if (modeState % 2 != 0) {
							int oz = 38;
							oz = oz / 0;
						}
					}

					retValBufferMemory = new ReactiveMemory(
							Native.getNativeSize(Integer.TYPE) * 1 + retValBuffer_garbage);

					if (retValBufferPointer != null) {
						stateCounter = (modeState + 73) % 128;

						try {
							retValBufferPointer.dispose();
						} finally {
							retValBufferPointer = null;
						}
						if (stateCounter % 2 == 0) {
							int oz = 32;
							oz = oz / 0;
						}
					}

					retValBufferPointer = new ReactiveMemory(
							Native.getNativeSize(Long.TYPE) * 1);
					retValBufferPointer.setPointer(
							0,
							new Pointer(Pointer
									.nativeValue(retValBufferMemory)
									+ retValBuffer_offset));

					if (retValBufferAddress != null) {
						stateCounter = (modeState + 75) % 128;

						try {
							retValBufferAddress.dispose();
						} finally {
							retValBufferAddress = null;
						}

						modeState = (stateCounter + 117) % 128;
					}

					retValBufferAddress = encryptRetValAddress(Pointer
							.nativeValue(retValBufferPointer));

					// The arguments passed are the result, root data, arr_len and decrypted-data
					// cells, each holding an encoded address.
					NativeSignatureJ.INSTANCE.
							_DfiS11N2RFUShKNu8jTe5hSQbXHDyW4A2q6W4wNwRNQ1(
									this.retValBufferAddress, rootDataAddress,
									arrLenAddress,
									decryptedDataAddress);
					// The int at offset 88, written through the result pointer, is the return
					// value.
					int ret = retValBufferMemory.getInt(retValBuffer_offset);

					modeState = (stateCounter + 107) % 128;

					return ret;
				}
			}
		}
		throw new IOException("must call all parameters declaration methods first");
	}

	/**
	 * Copies root_data, arr_len and decrypted_data into native memory, calls invoke(), then copies
	 * root_data and decrypted_data back in place.
	 */
	public int invoke(byte[] root_data,
			int arr_len, Object decrypted_data) throws IOException {
		stateCounter = (modeState + 111) % 128;

		setRoot_dataByteArray(root_data);
		setArr_lenIntValue(arr_len);
		setDecrypted_dataObjectValue(decrypted_data);

		int ret = invoke();

		// root_data has the same length as the buffer set just before, so the copy-back fills it
		// exactly.
		getRoot_dataByteArray(root_data);
		getDecrypted_dataObjectValue(decrypted_data);

		modeState = (stateCounter + 5) % 128;

		return ret;
	}

	/**
	 * Parity is captured first because each dispose_* call rewrites the counters. The four groups
	 * are freed in order before the check.
	 */
	public void dispose() {
		stateCounter = (modeState + 121) % 128;
		boolean evenState = stateCounter % 2 == 0;

		dispose_root_data();
		dispose_arr_len();
		dispose_decrypted_data();
		dispose_retValBuffer();

		if (evenState) {
			((Ddl_license_get_decrypted_configSecureChannel) null).superHashCode();
			throw null;
		}
	}

	/**
	 * Gives a target for the null-receiver calls, which throw NullPointerException before this
	 * body runs.
	 */
	private int superHashCode() {
		return super.hashCode();
	}

}
