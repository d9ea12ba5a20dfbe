package com.welrotec.ddl.sdk.common.internal.jna;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Wraps one native argument block per field, keeping the value block, the pointer block and the
 * masked address block together so each is freed before it is replaced.
 */
public class Ddl_aes_gcm_decryptSecureChannel {

    // Flow-integrity counters; an unexpected parity aborts the current call
    private static int ageOverNn = 1;
    // Padding added to each native block and the position of the value inside it
    private static int ciphertext_len_garbage = 153;
    /**
     * The int is written at this offset, so the block must hold at least offset plus int size: 100
     * + 4 fits within 4 + 153 = 157 bytes.
     */
    private static int ciphertext_len_offset = 100;
    private static int key_garbage = 127;
    /**
     * Key bytes start at this offset inside m_key. With a size of 16 the block is 16 + 127 = 143
     * bytes and the key sits at bytes 74..89.
     */
    private static int key_offset = 74;
    private static int assertBluetoothEnabled;

    private ReactiveMemory m_ciphertext_len = null;
    private ReactiveMemory b_ciphertext_len = null;
    private int s_key = 0;
    private ReactiveMemory m_key = null;
    private ReactiveMemory p_key = null;

    private ReactiveMemory b_key = null;

    public void setCiphertext_lenIntValue(int in_val) {
        int guard = ageOverNn + 23;
        assertBluetoothEnabled = guard % 128;
        // The old block is released and the field cleared before allocating, so a failed dispose
        // never leaves a freed block reachable.
        ReactiveMemory oldValue = m_ciphertext_len;
        if (oldValue != null) {
            ageOverNn = (assertBluetoothEnabled + 59) % 128;
            try {
                oldValue.dispose();
            } finally {
                m_ciphertext_len = null;
            }
            ageOverNn = (assertBluetoothEnabled + 117) % 128;
        }
        ReactiveMemory memory = m_ciphertext_len = new ReactiveMemory(Native.getNativeSize(Integer.TYPE) * 1 + ciphertext_len_garbage);
        memory.setInt(ciphertext_len_offset, in_val);
        ReactiveMemory oldAddress = b_ciphertext_len;
        if (oldAddress != null) {
            ageOverNn = (assertBluetoothEnabled + 93) % 128;
            try {
                oldAddress.dispose();
            } finally {
                b_ciphertext_len = null;
            }
            assertBluetoothEnabled = (ageOverNn + 7) % 128;
        }
        // The address handed on points at the int itself, not at the start of the padded block.
        b_ciphertext_len = encrypt_ddl_aes_gcm_decrypt_ciphertext_len_Address(Pointer.nativeValue(m_ciphertext_len) + ciphertext_len_offset);
        guard = ageOverNn + 85;
        assertBluetoothEnabled = guard % 128;
        // Only an even counter lets the setter return. The new blocks are already stored when this
        // throws.
        if (guard % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public int getCiphertext_lenIntValue() throws IOException {
        ageOverNn = (assertBluetoothEnabled + 93) % 128;
        ReactiveMemory memory = m_ciphertext_len;
        // Reading before any set has no block to read, so this reports misuse instead of
        // dereferencing null.
        if (memory == null) {
            throw new IOException("must call setCiphertext_lenIntValue first");
        }
        int tmp_res0 = memory.getInt(ciphertext_len_offset);
        int guard = ageOverNn + 123;
        assertBluetoothEnabled = guard % 128;
        if (guard % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return tmp_res0;
    }

    /**
     * Frees value, pointer and address blocks in that order. Each field is nulled even if its
     * dispose throws, so calling this again is harmless.
     */
    protected void dispose_key() {
        int guard = assertBluetoothEnabled + 39;
        ageOverNn = guard % 128;
        if (guard % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        if (m_key != null) {
            guard = ageOverNn + 123;
            assertBluetoothEnabled = guard % 128;
            try {
                m_key.dispose();
            } finally {
                m_key = null;
            }
            if (guard % 2 != 0) {
                ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
                throw new NullPointerException();
            }
        }

        ReactiveMemory pointerBlock = p_key;
        if (pointerBlock != null) {
            ageOverNn = (assertBluetoothEnabled + 15) % 128;
            try {
                pointerBlock.dispose();
            } finally {
                p_key = null;
            }
            ageOverNn = (assertBluetoothEnabled + 87) % 128;
        }

        ReactiveMemory address = b_key;
        if (address != null) {
            guard = assertBluetoothEnabled + 73;
            ageOverNn = guard % 128;
            try {
                address.dispose();
            } finally {
                b_key = null;
            }
            if (guard % 2 == 0) {
                throw new ArithmeticException("/ by zero");
            }
            assertBluetoothEnabled = (ageOverNn + 79) % 128;
        }

        assertBluetoothEnabled = (ageOverNn + 31) % 128;
    }

    private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_key_Address(long in_val) {
        ReactiveMemory rc = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
        // The address is stored XORed with a fixed mask, so whatever reads this block must apply
        // the same mask to recover the pointer.
        rc.setLong(0L, in_val ^ 0x1b20195eL);
        int guard = ageOverNn + 103;
        assertBluetoothEnabled = guard % 128;
        if (guard % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return rc;
    }


    public void setKeyByteBufferSize(int size) {
        int guard = assertBluetoothEnabled + 55;
        ageOverNn = guard % 128;
        // The size is recorded before the parity check, so it changes even when the call then
        // aborts.
        s_key = size;
        if (guard % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        if (m_key != null) {
            try {
                m_key.dispose();
            } finally {
                m_key = null;
            }
            ageOverNn = (assertBluetoothEnabled + 67) % 128;
        }

        // Sized in bytes plus padding; a negative size that the padding does not cover fails at
        // allocation.
        m_key = new ReactiveMemory(Native.getNativeSize(Byte.TYPE) * size + key_garbage);

        ReactiveMemory oldPointer = p_key;
        if (oldPointer != null) {
            assertBluetoothEnabled = (ageOverNn + 107) % 128;
            try {
                oldPointer.dispose();
            } finally {
                p_key = null;
            }
            assertBluetoothEnabled = (ageOverNn + 115) % 128;
        }
        long pointerSize = Native.getNativeSize(Long.TYPE) * 1;
        ReactiveMemory memory = p_key = new ReactiveMemory(pointerSize);
        // p_key holds the address of the first key byte, offset past the padding, not the block
        // start.
        memory.setPointer(0L, new Pointer(Pointer.nativeValue(m_key) + key_offset));

        ReactiveMemory oldAddress = b_key;
        if (oldAddress != null) {
            guard = assertBluetoothEnabled + 55;
            ageOverNn = guard % 128;
            try {
                oldAddress.dispose();
            } finally {
                b_key = null;
            }
            if (guard % 2 == 0) {
                throw new NullPointerException();
            }
            assertBluetoothEnabled = (ageOverNn + 73) % 128;
        }
        // Built from p_key, so this must follow the pointer block's allocation above.
        b_key = encrypt_ddl_aes_gcm_decrypt_key_Address(Pointer.nativeValue(p_key));
        assertBluetoothEnabled = (ageOverNn + 101) % 128;
    }

    public void setKeyByteBufferPointer(long in_val) throws IOException {
        int guard = ageOverNn + 97;
        assertBluetoothEnabled = guard % 128;
        if (guard % 2 != 0) {
            ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
            throw new NullPointerException();
        }
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        // Redirects the pointer block to caller memory. m_key stays allocated and getKeyByteArray
        // still reads from it, not from in_val.
        p_key.setPointer(0L, new Pointer(in_val));
        assertBluetoothEnabled = (ageOverNn + 111) % 128;
    }

    public byte getKeyByteAt(int index) throws IOException {
        ageOverNn = (assertBluetoothEnabled + 69) % 128;
        ReactiveMemory memory = m_key;
        if (memory == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        // The index is not checked against s_key. Only the block's own bounds limit it, which
        // include the padding.
        byte tmp_res0 = memory.getByte(index + key_offset);
        assertBluetoothEnabled = (ageOverNn + 63) % 128;
        return tmp_res0;
    }

    public void setKeyByteAt(int index, byte in_val) throws IOException {
        assertBluetoothEnabled = (ageOverNn + 91) % 128;
        ReactiveMemory memory = m_key;
        if (memory == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        memory.setByte(index + key_offset, in_val);
        int guard = assertBluetoothEnabled + 15;
        ageOverNn = guard % 128;
        if (guard % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    public byte[] getKeyByteArray() throws IOException {
        int guard = ageOverNn + 87;
        assertBluetoothEnabled = guard % 128;
        if (guard % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        if (m_key != null) {
            // Exactly s_key bytes are copied from the key offset. A size of zero yields an empty
            // array.
            int length = s_key;
            byte[] byte_array0 = new byte[length];
            m_key.read(key_offset, byte_array0, 0, length);
            assertBluetoothEnabled = (ageOverNn + 81) % 128;
            return byte_array0;
        }
        throw new IOException("must call setKeyByteBufferSize first");
    }

}
