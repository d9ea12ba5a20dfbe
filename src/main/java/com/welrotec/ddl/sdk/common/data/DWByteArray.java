package com.welrotec.ddl.sdk.common.data;

import com.welrotec.ddl.sdk.common.internal.data.DWByteArrayImpl;
import com.welrotec.medl.MK;

/**
 * This class represents a byte array which can be wiped.
 *
 */

public class DWByteArray implements Cloneable {
	/**
	 * Every constructor except the private one sets this; a null impl would make every method
	 * below throw NullPointerException.
	 */
	private DWByteArrayImpl impl = null;

	/**
	 * Creates a copy of this object, see {@link #copy()}
	 */
	@Override
	@MK
	public Object clone() throws CloneNotSupportedException {
		// Returns a deep copy through copy(), so the clone never shares its internal array with
		// this object.
		return copy();
	}

	/**
	 * Constructor
	 */
	private DWByteArray() {

	}

	/**
	 * Constructor
	 *
	 * @param numBytes
	 *            Number of bytes of the byte array
	 */
	public DWByteArray(int numBytes) {
		this.impl = new DWByteArrayImpl(numBytes);
	}

	/**
	 * Constructor
	 *
	 * @param array
	 *            A byte array to construct the object
	 */
	public DWByteArray(byte[] array) {
		if (array != null) {
			// Cloning the input means a later wipe touches only this object's copy, never the
			// caller's array.
			this.impl = new DWByteArrayImpl(array.clone());
		} else {
			// A null input is kept as a null internal array rather than rejected; isNull() reports
			// that state.
			this.impl = new DWByteArrayImpl(null);
		}
	}

	/**
	 * Extracts the byte array from a DWByteArray and wipes it.
	 *
	 * @return a byte array
	 */
	@MK
	public static byte[] extractAndWipe(DWByteArray arrayIn) {
		if (arrayIn != null) {
			try {
				// The finally block runs after the return value is computed, so the caller gets
				// the bytes and the object is wiped even if extraction throws.
				return arrayIn.toByteArray();
			} finally {
				arrayIn.wipe();
			}
		}

		// A null argument yields null rather than an exception.
		return null;
	}

	/**
	 * Sets a byte at the given index
	 *
	 * @param index
	 *            Index of the byte to set
	 * @param value
	 *            Value of the byte
	 */
	@MK
	public void setByte(int index, byte value) {
		impl.setByte(index, value);
	}

	/**
	 * Gets a byte at the given index
	 *
	 * @param index
	 *            Index of the byte to get
	 * @return The byte at the given index
	 */
	@MK
	public byte getByte(int index) {
		return impl.getByte(index);
	}

	/**
	 * Gets a byte array of the current object
	 *
	 * @return A byte array with the content of the object
	 */
	@MK
	public byte[] toByteArray() {
		return impl.toByteArray();
	}

	/**
	 * Wipe the internal array
	 */
	@MK
	public void wipe() {
		impl.wipe();
	}

	/**
	 * Creates a DWByteArray copying also the content of the internal array
	 *
	 * @return a copy of this object
	 */
	@MK
	public DWByteArray copy() {
		DWByteArray copy = new DWByteArray();
		// Cloning impl gives the copy its own content, so wiping one leaves the other intact.
		copy.impl = impl.cloneData();
		return copy;
	}

	/**
	 * gets the byte array object size
	 *
	 * @return the byte array object size
	 */
	public int size() {
		return this.impl.size();
	}

	/**
	 * Checks whether the internal byte array is null
	 *
	 * @return true if internal byte array is null
	 */
	public boolean isNull() {
		return impl.isNull();
	}
}
