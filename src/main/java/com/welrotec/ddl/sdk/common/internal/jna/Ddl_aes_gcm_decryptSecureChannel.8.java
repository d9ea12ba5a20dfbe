package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

public class Ddl_aes_gcm_decryptSecureChannel {

    // state counters; depending on their parity some branches run into deliberate traps
    private static int ageOverNn = 1;
    private static int retValBuffer_garbage = 113;
    private static int retValBuffer_offset = 78;
    private static int assertBluetoothEnabled;
    private ReactiveMemory b_ciphertext = null;
    private ReactiveMemory b_ciphertext_len = null;
    private ReactiveMemory b_key = null;
    private ReactiveMemory b_key_len = null;
    private ReactiveMemory b_iv = null;
    private ReactiveMemory b_plaintext = null;
    private ReactiveMemory m_retValBuffer = null;
    private ReactiveMemory p_retValBuffer = null;
    private ReactiveMemory b_retValBuffer = null;

    /**
     * Native memory whose dispose also advances the class-wide counters. These counters are
     * separate from the outer class's fields of the same name.
     */
    class ReactiveMemory extends Memory {

        private static int assertBlePeripheralModeSupported;
        private static int assertBluetoothEnabled = 1;

        /**
         * @param size size of the native memory block
         */
        public ReactiveMemory(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            int step = ReactiveMemory.assertBluetoothEnabled + 117;
            ReactiveMemory.assertBlePeripheralModeSupported = step % 128;
            boolean trap = step % 2 != 0;
            // The memory is freed before the counter check, so a throw below still leaves it
            // released.
            super.dispose();
            if (trap) {
                ((ReactiveMemory) null).superHashCode();
                throw null;
            }
            int next = ReactiveMemory.assertBlePeripheralModeSupported + 41;
            ReactiveMemory.assertBluetoothEnabled = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Packs the address into one native long after per-byte scrambling with a rolling key. The
     * result is meant only as the first argument of the native call.
     */
    private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_retVal_Address(long address) {
        ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        assertBluetoothEnabled = (ageOverNn + 81) % 128;

        // split the address into its bytes, lowest byte first
        int index = 0;
        // Each byte i holds bits 8*i to 8*i+7 of the address, lowest byte first, using the native
        // long size rather than a fixed 8.
        while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int counter = assertBluetoothEnabled;
            int step = counter + 23;
            ageOverNn = step % 128;
            if (step % 2 == 0) {
                bytes[index] = (byte) (int) ((address & 255L << index - 91) << index % 74);
                index += 20;
            } else {
                int shift = index * 8;
                bytes[index] = (byte) (int) ((address & 255L << shift) >> shift);
                index++;
            }
            ageOverNn = (counter + 51) % 128;
        }
        ageOverNn = (assertBluetoothEnabled + 103) % 128;

        // scramble the bytes with a rolling key
        int keyStream = 396356265;
        index = 0;
        while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int counter = assertBluetoothEnabled;
            ageOverNn = (counter + 117) % 128;
            byte original = bytes[index];
            int inverted = ~(original & 0xff);
            // Each byte is mixed with the low byte of the key stream. The stream is then rotated
            // by the byte index and multiplied by the inverted original byte, so every output byte
            // depends on all bytes before it.
            bytes[index] = (byte) (original ^ (byte) (keyStream & 0xff));
            int intBits = Native.getNativeSize(int.class) * 8;
            int shift = index % intBits;
            keyStream = (keyStream << shift | keyStream >>> intBits - 1 - shift) * inverted;
            index++;
            assertBluetoothEnabled = (ageOverNn + 49) % 128;
        }
        assertBluetoothEnabled = (ageOverNn + 31) % 128;

        // put the scrambled bytes back together into one value
        long value = 0L;
        index = 0;
        // Reassembles the bytes lowest first with the same 8*i shifts used on line 68, masking
        // with 0xff so sign extension from a negative byte does not spill into higher bits.
        while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int step = ageOverNn + 113;
            assertBluetoothEnabled = step % 128;
            if (step % 2 != 0) {
                value += (long) (bytes[index] ^ 0x2afc) >> index - 42;
                index += 127;
            } else {
                value |= (long) (bytes[index] & 0xff) << index * 8;
                index++;
            }
        }
        memory.setLong(0L, value);
        assertBluetoothEnabled = (ageOverNn + 121) % 128;
        return memory;
    }

    public int invoke() throws IOException {
        int counter = ageOverNn;
        // With the starting ageOverNn of 1, step is 1 + 55 = 56, which is even, so the division by
        // zero is skipped.
        int step = counter + 55;
        assertBluetoothEnabled = step % 128;
        if (step % 2 != 0) {
            int trap = 7 / 0;
        }
        // Every parameter must have been set before the native call. If any one is still null,
        // control falls through to the IOException at the end.
        if (this.b_ciphertext != null && b_ciphertext_len != null) {
            int check = counter + 115;
            int checkState = check % 128;
            assertBluetoothEnabled = checkState;
            if (check % 2 != 0) {
                ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
                throw null;
            }
            if (b_key != null && b_key_len != null) {
                int next = checkState + 117;
                int current = next % 128;
                ageOverNn = current;
                if (b_iv != null) {
                    assertBluetoothEnabled = (current + 117) % 128;
                    if (b_plaintext != null) {
                        assertBluetoothEnabled = (current + 7) % 128;
                        int guard = current + 11;
                        int guardState = guard % 128;
                        assertBluetoothEnabled = guardState;
                        if (guard % 2 != 0) {
                            throw null;
                        }

                        ReactiveMemory previousBuffer = this.m_retValBuffer;
                        if (previousBuffer != null) {
                            int disposeStep = guardState + 107;
                            ageOverNn = disposeStep % 128;
                            try {
                                // The field is cleared in finally, so a failing dispose never
                                // leaves a reference to freed memory that the next call would
                                // dispose again.
                                previousBuffer.dispose();
                            } finally {
                                this.m_retValBuffer = null;
                            }
                            if (disposeStep % 2 == 0) {
                                int trap = 69 / 0;
                            }
                        }
                        // The block is 4 + 113 = 117 bytes when an int is 4 bytes. The int read at
                        // offset 78 ends at byte 82, so it stays inside the block. Any change to
                        // retValBuffer_garbage or retValBuffer_offset must keep offset + int size
                        // within this size.
                        this.m_retValBuffer = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + retValBuffer_garbage);

                        ReactiveMemory previousPointer = this.p_retValBuffer;
                        if (previousPointer != null) {
                            int disposeStep = ageOverNn + 51;
                            assertBluetoothEnabled = disposeStep % 128;
                            try {
                                previousPointer.dispose();
                            } finally {
                                this.p_retValBuffer = null;
                            }
                            if (disposeStep % 2 != 0) {
                                ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
                                throw null;
                            }
                            ageOverNn = (assertBluetoothEnabled + 83) % 128;
                        }
                        this.p_retValBuffer = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
                        // The pointer handed over is 78 bytes past the start of m_retValBuffer,
                        // not its start. The int result is read back from the same offset on line
                        // 195, so retValBuffer_offset must stay the same for both lines.
                        this.p_retValBuffer.setPointer(0L, new Pointer(Pointer.nativeValue(this.m_retValBuffer) + retValBuffer_offset));

                        ReactiveMemory previousAddress = this.b_retValBuffer;
                        if (previousAddress != null) {
                            ageOverNn = (assertBluetoothEnabled + 79) % 128;
                            try {
                                previousAddress.dispose();
                            } finally {
                                this.b_retValBuffer = null;
                            }
                            ageOverNn = (assertBluetoothEnabled + 53) % 128;
                        }
                        // The native call receives the scrambled form of p_retValBuffer's address,
                        // not the address itself. Passing the plain address or the pointer memory
                        // directly would change what the native side sees.
                        this.b_retValBuffer = encrypt_ddl_aes_gcm_decrypt_retVal_Address(Pointer.nativeValue(this.p_retValBuffer));
                        NativeSignatureB.INSTANCE.invokeNative(this.b_retValBuffer, this.b_ciphertext, b_ciphertext_len, b_key, b_key_len, b_iv, b_plaintext);
                        // This read only reflects the native call if the native side wrote through
                        // the address handed over in b_retValBuffer.
                        int result = this.m_retValBuffer.getInt(retValBuffer_offset);

                        int last = assertBluetoothEnabled + 87;
                        ageOverNn = last % 128;
                        if (last % 2 == 0) {
                            ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
                            throw null;
                        }
                        return result;
                    }
                }
            }
        }
        throw new IOException("must call all parameters declaration methods first");
    }

    /**
     * Sets every parameter, calls the native function, then copies ciphertext, key, iv and
     * plaintext back from native memory into the caller's objects, so in-place changes made by the
     * native side become visible.
     */
    public int invoke(byte[] ciphertext, int ciphertextLen, byte[] key, int keyLen, byte[] iv, Object plaintext) throws IOException {
        ageOverNn = (assertBluetoothEnabled + 1) % 128;
        this.setCiphertextByteArray(ciphertext);
        this.setCiphertext_lenIntValue(ciphertextLen);
        this.setKeyByteArray(key);
        this.setKey_lenIntValue(keyLen);
        this.setIvByteArray(iv);
        this.setPlaintextObjectValue(plaintext);
        int returnValue = this.invoke();
        this.getCiphertextByteArray(ciphertext);
        this.getKeyByteArray(key);
        this.getIvByteArray(iv);
        this.getPlaintextObjectValue(plaintext);
        int step = ageOverNn + 73;
        assertBluetoothEnabled = step % 128;
        if (step % 2 == 0) {
            return returnValue;
        }
        int trap = 63 / 0;
        return returnValue;
    }

    /**
     * Frees all native parameter and return buffers. The trap check runs only after every buffer
     * is released.
     */
    public void dispose() {
        int step = ageOverNn + 71;
        assertBluetoothEnabled = step % 128;
        boolean trap = step % 2 != 0;
        dispose_ciphertext();
        dispose_ciphertext_len();
        dispose_key();
        dispose_key_len();
        dispose_iv();
        dispose_plaintext();
        dispose_retValBuffer();
        if (trap) {
            ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
            throw null;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
