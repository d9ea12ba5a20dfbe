package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

public class Ddl_aes_gcm_decryptSecureChannel {
	// Rolling check counters shared by the accessors; an unexpected parity aborts the call.
	private static int ageOverNn = 1;
	private static int plaintext_offset = 94;
	private static int assertBluetoothEnabled;

	private ReactiveMemory m_plaintext = null;
	/** Fields used as pointers */
	private ReactiveMemory p_plaintext = null;

	public void setPlaintextObjectBufferPointer(long plaintext_new)
	{
		int step = assertBluetoothEnabled + 81;
		int state = step % 128;
		ageOverNn = state;
		// The buffer is allocated lazily on first use, so every accessor checks for null and calls
		// setPlaintextObjectBuffer before touching memory.
		if (m_plaintext == null) {
			int next = state + 0x61;
			assertBluetoothEnabled = next % 128;
			setPlaintextObjectBuffer();
			// An odd check value here ends the call with a NullPointerException before the pointer
			// is stored.
			if (next % 2 != 0) {
				throw null;
			}
			assertBluetoothEnabled = (ageOverNn + 0x35) % 128;
		}

		// Unlike the value accessors, this writes at offset 0 of p_plaintext, not at
		// plaintext_offset.
		p_plaintext.setPointer(0L, new Pointer(plaintext_new));

		ageOverNn = (assertBluetoothEnabled + 0x6d) % 128;
	}

	public Object getPlaintextObjectValue()
	{
		int step = ageOverNn + 13;
		int state = step % 128;
		assertBluetoothEnabled = state;
		if (m_plaintext == null) {
			ageOverNn = (state + 0x2f) % 128;
			setPlaintextObjectBuffer();
			assertBluetoothEnabled = (ageOverNn + 0x4f) % 128;
		}
		// Eight bytes hold one native pointer on either a 32- or 64-bit platform, since the read
		// below copies only Native.POINTER_SIZE bytes.
		byte[] ret = new byte[8];
		// The pointer slot sits at plaintext_offset inside m_plaintext; every value accessor uses
		// this same offset.
		m_plaintext.read(plaintext_offset, ret, 0, Native.POINTER_SIZE);

		assertBluetoothEnabled = (ageOverNn + 0x47) % 128;
		return ret;
	}

	public void getPlaintextObjectValue(Object cRet) throws IOException
	{
		int state = ageOverNn;
		assertBluetoothEnabled = (state + 101) % 128;
		if (m_plaintext == null) {
			int next = state + 0x4b;
			assertBluetoothEnabled = next % 128;
			setPlaintextObjectBuffer();
			if (next % 2 != 0) {
				((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
				throw null;
			}
			assertBluetoothEnabled = (ageOverNn + 0x35) % 128;
			// When the buffer had to be allocated first, this returns without copying anything
			// into cRet.
			return;
		}
		// cRet must be a byte array of at least Native.POINTER_SIZE bytes, or the cast or the copy
		// fails.
		m_plaintext.read(plaintext_offset, (byte[]) cRet, 0, Native.POINTER_SIZE);

		int next = ageOverNn + 0x13;
		assertBluetoothEnabled = next % 128;
		if (next % 2 != 0) {
			((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
			throw null;
		}
	}

	public void setPlaintextObjectValue(Object cObject)
	{
		int state = ageOverNn;
		assertBluetoothEnabled = (state + 0xd) % 128;
		if (m_plaintext == null) {
			int next = state + 0x47;
			assertBluetoothEnabled = next % 128;
			setPlaintextObjectBuffer();
			if (next % 2 != 0) {
				int fail = 90 / 0;
			}
		}
		// cObject must be a byte array with at least Native.POINTER_SIZE bytes to copy.
		m_plaintext.write(plaintext_offset, (byte[]) cObject, 0, Native.POINTER_SIZE);

		int next = ageOverNn + 0x67;
		assertBluetoothEnabled = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
	}

	public Pointer getPlaintextPointerValue()
	{
		int step = assertBluetoothEnabled + 0x2f;
		int state = step % 128;
		ageOverNn = state;
		// The counters are always kept in 0..127 by the modulo, and an even step here ends the
		// call with an ArithmeticException.
		if (step % 2 == 0) {
			int fail = 80 / 0;
		}
		if (m_plaintext == null) {
			int next = state + 0x15;
			assertBluetoothEnabled = next % 128;
			setPlaintextObjectBuffer();
			if (next % 2 != 0) {
				int fail = 89 / 0;
			}
			assertBluetoothEnabled = (ageOverNn + 0x6f) % 128;
		}
		Pointer returnValue = m_plaintext.getPointer(plaintext_offset);

		int next = ageOverNn + 0x6b;
		assertBluetoothEnabled = next % 128;
		if (next % 2 != 0) {
			int fail = 94 / 0;
		}
		return returnValue;
	}

	public void setPlaintextPointerValue(Pointer cObject)
	{
		int state = ageOverNn;
		assertBluetoothEnabled = (state + 0x61) % 128;
		if (m_plaintext == null) {
			int next = state + 0x71;
			assertBluetoothEnabled = next % 128;
			setPlaintextObjectBuffer();
			if (next % 2 != 0) {
				((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
				throw null;
			}
			assertBluetoothEnabled = (ageOverNn + 0x11) % 128;
		}
		m_plaintext.setPointer(plaintext_offset, cObject);

		assertBluetoothEnabled = (ageOverNn + 0x59) % 128;
	}

	protected void dispose_retValBuffer() {
		int step = ageOverNn + 0x7d;
		assertBluetoothEnabled = step % 128;
		if (step % 2 != 0) {
			((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
			throw null;
		}
		if (this.m_retValBuffer != null) {
			// The finally clause clears the field even if dispose throws, so a second call never
			// disposes the same buffer again.
			try {
				m_retValBuffer.dispose();
			} finally {
				m_retValBuffer = null;
			}
			assertBluetoothEnabled = (ageOverNn + 0x6f) % 128;
		}
		if (this.p_retValBuffer != null) {
			ageOverNn = (assertBluetoothEnabled + 0x5d) % 128;
			try {
				p_retValBuffer.dispose();
			} finally {
				p_retValBuffer = null;
			}
			assertBluetoothEnabled = (ageOverNn + 0x4b) % 128;
		}
		if (this.b_retValBuffer != null) {
			ageOverNn = (assertBluetoothEnabled + 75) % 128;
			try {
				b_retValBuffer.dispose();
			} finally {
				b_retValBuffer = null;
			}
			ageOverNn = (assertBluetoothEnabled + 113) % 128;
		}
		ageOverNn = (assertBluetoothEnabled + 75) % 128;
	}

	private ReactiveMemory m_retValBuffer = null;
	/** Fields used as pointers */
	private ReactiveMemory p_retValBuffer = null;
	private ReactiveMemory b_retValBuffer = null;
}
