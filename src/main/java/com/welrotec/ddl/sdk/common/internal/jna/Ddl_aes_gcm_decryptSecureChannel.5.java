package com.welrotec.ddl.sdk.common.internal.jna;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Wraps one native byte buffer for an IV. The data starts at a fixed offset inside the block, and
 * two side blocks hold its address. Call setIvByteBufferSize before any accessor.
 */
public class Ddl_aes_gcm_decryptSecureChannel {

    // Control-flow counters, advanced on every call.
    private static int ageOverNn = 1;
    /**
     * This adds to 109, the extra bytes allocated beyond the requested size. With the data offset
     * of 96, that leaves 13 bytes after the data.
     */
    private static int iv_garbage = 43 + 66;
    /**
     * Byte offset of IV data inside m_iv. Every accessor adds it to the caller's index.
     */
    private static int iv_offset = 96;
    private static int assertBluetoothEnabled;

    /**
     * Requested IV length. getIvByteArray() copies exactly this many bytes.
     */
    private int s_iv = 0;
    private ReactiveMemory m_iv = null;
    private ReactiveMemory p_iv = null;
    private ReactiveMemory b_iv = null;

    /**
     * Releases all three native blocks in order m_iv, p_iv, b_iv. Each field is nulled in a
     * finally block, so a throwing dispose still leaves the field cleared. Calling this again is a
     * no-op.
     */
    protected void dispose_iv() {
        int state = ageOverNn;
        // (a & b) + (a | b) equals a + b, so this is state + 0x7d. The % 128 keeps every counter
        // in 0..127 for non-negative sums.
        int next = (state & 0x7d) + (state | 0x7d);
        int counter = next % 128;
        assertBluetoothEnabled = counter;

        ReactiveMemory m_iv = this.m_iv;
        if ((m_iv != null ? 69 : 0) == 69) {
            int low = counter & 0x4f;
            int high = (counter | 0x4f) & ~low;
            int carry = -(-(low << 1));
            int sum = (high ^ carry) + ((high & carry) << 1);
            ageOverNn = sum % 128;
            try {
                m_iv.dispose();
            } finally {
                this.m_iv = null;
            }
            int current = ageOverNn;
            int advanced = (current & 0x77) + (current | 0x77);
            assertBluetoothEnabled = advanced % 128;
        }

        ReactiveMemory p_iv = this.p_iv;
        if ((p_iv != null ? 0 : 1) == 0) {
            int current = ageOverNn;
            int low = current & 0x5f;
            int high = -(-(current | 0x5f));
            int sum = (low & high) + (high | low);
            assertBluetoothEnabled = sum % 128;
            int odd = sum % 2 != 0 ? 1 : 0;
            disposed: {
                try {
                    if (odd != 1) {
                        p_iv.dispose();
                        break disposed;
                    }
                    p_iv.dispose();
                } finally {
                    this.p_iv = null;
                }
                int unreachable = 21 / 0;
            }
        }

        ReactiveMemory b_iv = this.b_iv;
        if ((b_iv != null ? 0 : 1) == 0) {
            int current = ageOverNn;
            int diff = current ^ 0xd;
            int doubled = (current & 0xd | diff) << 1;
            int negated = -diff;
            int sum = ((doubled | negated) << 1) - (doubled ^ negated);
            assertBluetoothEnabled = sum % 128;
            int odd = sum % 2 != 0 ? 1 : 0;
            disposed: {
                try {
                    if (odd == 0) {
                        b_iv.dispose();
                        break disposed;
                    }
                    b_iv.dispose();
                } finally {
                    this.b_iv = null;
                }
                ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
                throw null;
            }
        }

        int finalState = assertBluetoothEnabled;
        int finalLow = finalState & 0x49;
        int finalSum = ((finalState | 0x49) & ~finalLow) + (finalLow << 1);
        ageOverNn = finalSum % 128;
    }

    // Returns an 8-byte block holding the value, byte-wise masked with a rolling key.
    private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_iv_Address(long iv_value) {
        ReactiveMemory bytemem = new ReactiveMemory(Native.getNativeSize(long.class) * 1);

        byte[] keys = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int entryState = ageOverNn;
        int entrySum = (entryState & 0x2d) + (entryState | 0x2d);
        assertBluetoothEnabled = entrySum % 128;

        // keyn counts bytes, 0 up to the native long size, which is 8 on a 64-bit platform.
        int keyn = 0;
        while ((keyn < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 68 : 29) != 29) {
            int current = ageOverNn;
            int low = current & 0x17;
            int high = (current | 0x17) & ~low;
            int carry = -(-(low << 1));
            int sum = ((high | carry) << 1) - (high ^ carry);
            int counter = sum % 128;
            assertBluetoothEnabled = counter;
            if ((sum % 2 != 0 ? 1 : 0) != 0) {
                keys[keyn] = (byte) ((255L << keyn % 28) * iv_value << (keyn >> 17));
                int step = ((keyn | 0x18) << 1) - (keyn ^ 0x18);
                keyn = (step ^ 0x2f) + ((step & 0x2f) << 1);
            } else {
                int shift = keyn * 8;
                // Extracts byte keyn. For example, keyn = 1 and value 0x1234 give 0x12.
                keys[keyn] = (byte) ((255L << shift & iv_value) >> shift);
                int bit = keyn & 1;
                keyn = bit - ~(keyn ^ 1 | bit) - 1;
            }
            int tailLow = counter & 0x19;
            int tailSum = ((counter | 0x19) & ~tailLow) + (tailLow << 1);
            ageOverNn = tailSum % 128;
        }

        int midSum = ageOverNn + 80;
        int midRounded = ((midSum | 0xffffffff) << 1) - ~midSum;
        assertBluetoothEnabled = midRounded % 128;

        // Starting key state. Each byte is XORed with its low 8 bits, and the state is then
        // rotated and re-multiplied, so output bytes depend on earlier ones.
        int count = 838219096;
        keyn = 0;
        while ((keyn < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) == 0) {
            int current = ageOverNn;
            int doubled = (current ^ 0x21 | current & 0x21) << 1;
            int negated = -(~current & 0x21 | current & ~0x21);
            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
            assertBluetoothEnabled = sum % 128;

            byte original = keys[keyn];
            int value = original & 0xff;
            int zero = value & 0;
            int inverted = (~value & ~0 | zero) & ~0;
            byte keyByte = (byte) (count & 0xff);
            // Written as a XOR of the byte with keyByte.
            keys[keyn] = (byte) (~original & keyByte | ~keyByte & original);

            // Rotate left by keyn bits within an int. Lines 150 to 155 compute the matching right
            // shift by width minus keyn.
            int shiftedLeft = count << keyn % (Native.getNativeSize(int.class) * 8);
            int bits = Native.getNativeSize(int.class) * 8;
            int bitsMasked = bits & ~0;
            int bitsOr = -(-(~bits | bitsMasked));
            int width = (bitsMasked ^ bitsOr) + ((bitsOr & bitsMasked) << 1);
            int negShift = -(keyn % (Native.getNativeSize(int.class) * 8));
            int shiftedRight = count >>> ((width | negShift) << 1) - ~-(negShift & ~width | ~negShift & width) - 1;
            int rotated = ~shiftedRight & shiftedLeft | ~shiftedLeft & shiftedRight;
            int overlap = shiftedRight & shiftedLeft;
            count = (overlap & rotated | rotated ^ overlap) * (inverted & zero | zero ^ inverted);

            keyn = (keyn | 1) + (keyn & 1);
            int tailState = assertBluetoothEnabled;
            int tailLow = tailState & 0xf;
            int tailHigh = -(-(tailState ^ 0xf | tailLow));
            int tailSum = (tailLow ^ tailHigh) + ((tailHigh & tailLow) << 1);
            ageOverNn = tailSum % 128;
        }

        int mixState = assertBluetoothEnabled;
        int mixDoubled = (mixState ^ 0x57 | mixState & 0x57) << 1;
        int mixNegated = -(~mixState & 0x57 | mixState & ~0x57);
        int mixSum = (mixDoubled & mixNegated) + (mixNegated | mixDoubled);
        ageOverNn = mixSum % 128;

        keyn = 0;
        long iv_bytes = 0L;
        while ((keyn < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 22 : 52) == 22) {
            int current = assertBluetoothEnabled;
            int low = current & 0x35;
            int sum = (~low & (current | 0x35)) - ~(low << 1) - 1;
            ageOverNn = sum % 128;

            // Reassembles little-endian: byte keyn lands at bits keyn*8 .. keyn*8+7.
            iv_bytes |= (long) (keys[keyn] & 0xff) << keyn * 8;

            int bit = keyn & 1;
            keyn = bit - ~-(-(keyn ^ 1 | bit)) - 1;
            int tailLow = current & 0x39;
            int tailSum = tailLow + (current ^ 0x39 | tailLow);
            ageOverNn = tailSum % 128;
        }

        // The block holds one native long, so the masked value fits at offset 0.
        bytemem.setLong(0L, iv_bytes);
        int exitState = assertBluetoothEnabled;
        int exitLow = exitState & 0x55;
        int exitHigh = exitState ^ 0x55 | exitLow;
        int exitSum = ((exitLow | exitHigh) << 1) - (exitHigh ^ exitLow);
        ageOverNn = exitSum % 128;

        return (bytemem);
    }

    /**
     * Reallocates all blocks for a new size. Old blocks are disposed first, so data stored earlier
     * is lost and earlier addresses become invalid.
     */
    public void setIvByteBufferSize(int size) {
        int state = assertBluetoothEnabled;
        int next = ((state | 0x2a) << 1) - (state ^ 0x2a) - 1;
        ageOverNn = next % 128;
        s_iv = size;

        ReactiveMemory m_iv = this.m_iv;
        if ((m_iv != null ? 95 : 11) != 11) {
            state += 76;
            int advanced = state - 1;
            ageOverNn = advanced % 128;
            int marker = advanced % 2 == 0 ? 73 : 34;
            disposed: {
                try {
                    if (marker != 73) {
                        m_iv.dispose();
                        break disposed;
                    }
                    m_iv.dispose();
                } finally {
                    this.m_iv = null;
                }
                int unreachable = 23 / 0;
            }
        }

        // With one-byte elements this is just size. The next lines add iv_garbage to it. For
        // example, size 16 gives a 125-byte block.
        int byteCount = Native.getNativeSize(byte.class) * size;
        int garbage = -(-iv_garbage);
        int common = byteCount & garbage;
        int differ = (garbage | byteCount) & ~common;
        int carry = -(-(common << 1));
        // ((a | b) << 1) - (a ^ b) equals a + b.
        this.m_iv = new ReactiveMemory(((differ | carry) << 1) - (differ ^ carry));

        ReactiveMemory p_iv = this.p_iv;
        if ((p_iv != null ? 1 : 0) == 1) {
            int advanced = ageOverNn + 13 - 1 - 0 - 1;
            assertBluetoothEnabled = advanced % 128;
            try {
                p_iv.dispose();
            } finally {
                this.p_iv = null;
            }
            int current = ageOverNn;
            int mixed = current & ~0x7b | ~current & 0x7b;
            int doubled = (current & 0x7b) << 1;
            int sum = (mixed ^ doubled) + ((doubled & mixed) << 1);
            assertBluetoothEnabled = sum % 128;
        }

        // p_iv holds a raw pointer to m_iv plus 96, the first IV byte. It must be rebuilt after
        // m_iv changes, as is done here.
        this.p_iv = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        this.p_iv.setPointer(0L, new Pointer(Pointer.nativeValue(this.m_iv) + iv_offset));

        ReactiveMemory b_iv = this.b_iv;
        if ((b_iv != null ? 50 : 37) != 37) {
            int current = ageOverNn;
            int doubled = (current ^ 0x49 | current & 0x49) << 1;
            int negated = -(~current & 0x49 | current & ~0x49);
            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
            assertBluetoothEnabled = sum % 128;
            int marker = sum % 2 != 0 ? 48 : 37;
            disposed: {
                try {
                    if (marker != 48) {
                        b_iv.dispose();
                        break disposed;
                    }
                    b_iv.dispose();
                } finally {
                    this.b_iv = null;
                }
                throw null;
            }
        }

        // b_iv stores the address of p_iv in masked form, not a usable pointer.
        this.b_iv = encrypt_ddl_aes_gcm_decrypt_iv_Address(Pointer.nativeValue(this.p_iv));
        int closing = assertBluetoothEnabled + 20 - 1;
        ageOverNn = closing % 128;
        if ((closing % 2 == 0 ? 0 : 1) != 1) {
            int unreachable = 79 / 0;
        }
    }

    /**
     * This only overwrites the pointer stored in p_iv. Byte and array accessors still read m_iv,
     * and it still needs a prior setIvByteBufferSize.
     */
    public void setIvByteBufferPointer(long p) throws IOException {
        int state = ageOverNn;
        int next = (state & ~0x47 | ~state & 0x47) + ((state & 0x47) << 1);
        assertBluetoothEnabled = next % 128;

        // The check is on m_iv, but p_iv is set in the same call as m_iv, so it is non-null here
        // too.
        if (m_iv == null) {
            throw new IOException("must call setIvByteBufferSize first");
        }
        p_iv.setPointer(0L, new Pointer(p));

        int current = ageOverNn;
        int sum = (current ^ 0x71) + ((current & 0x71) << 1);
        assertBluetoothEnabled = sum % 128;
        if ((sum % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
    }

    public byte getIvByteAt(int idx) throws IOException {
        int next = assertBluetoothEnabled + 45;
        ageOverNn = next % 128;

        ReactiveMemory m_iv = this.m_iv;
        if (m_iv == null) {
            throw new IOException("must call setIvByteBufferSize first");
        }
        // The index is shifted by the data offset: idx + 96. No bounds check is done here, so idx
        // must stay within 0 .. size-1.
        int offset = iv_offset;
        int common = idx & offset;
        int doubled = (idx ^ offset | common) << 1;
        int negated = -((idx | offset) & ~common);
        // (doubled ^ negated) + ((negated & doubled) << 1) is a plain addition, so this reads m_iv
        // at idx + 96.
        byte bret = m_iv.getByte((doubled ^ negated) + ((negated & doubled) << 1));

        int current = ageOverNn;
        int sum = (current & 0x17) + (current | 0x17);
        assertBluetoothEnabled = sum % 128;
        return bret;
    }

    public void setIvByteAt(int idx, byte val) throws IOException {
        int state = assertBluetoothEnabled;
        int next = (state & 0x5b) + (state | 0x5b);
        ageOverNn = next % 128;
        int marker = next % 2 == 0 ? 61 : 32;
        notReady: {
            if (marker != 61) {
                if (this.m_iv == null) {
                    break notReady;
                }
            } else {
                ReactiveMemory m_iv = this.m_iv;
                int unreachable = 40 / 0;
                if (m_iv == null) {
                    break notReady;
                }
            }
            ReactiveMemory m_iv = this.m_iv;
            int offset = iv_offset;
            int either = idx | offset;
            // 2(a | b) - (a ^ b) equals a + b, so this writes at idx + 96.
            m_iv.setByte((either << 1) - (~(idx & offset) & either), val);

            int current = assertBluetoothEnabled;
            int combined = current | 0x3d;
            int doubled = combined << 1;
            int negated = -(~(current & 0x3d) & combined);
            int sum = (doubled ^ negated) + ((negated & doubled) << 1);
            ageOverNn = sum % 128;
            if ((sum % 2 != 0 ? 1 : 0) == 0) {
                ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
                throw null;
            }
            return;
        }
        // Reached only when m_iv is null.
        throw new IOException("must call setIvByteBufferSize first");
    }

    public byte[] getIvByteArray() throws IOException {
        int state = assertBluetoothEnabled;
        int next = ((state | 0x29) << 1) - (state ^ 0x29);
        ageOverNn = next % 128;
        if ((next % 2 == 0 ? 43 : 69) != 69) {
            ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
            throw null;
        }

        ReactiveMemory m_iv = this.m_iv;
        if (m_iv == null) {
            throw new IOException("must call setIvByteBufferSize first");
        }
        // Uses the size given to setIvByteBufferSize, so the read never extends past the data
        // region.
        int size = this.s_iv;
        byte[] rb = new byte[size];
        int offset = -(-iv_offset);
        int doubled = (offset ^ 0 | offset & 0) << 1;
        int negated = -(offset & ~0 | ~offset & 0);
        // Resolves to offset 96, the start of the IV data.
        m_iv.read((doubled & negated) + (negated | doubled), rb, 0, size);

        int closing = ageOverNn + 82 - 1;
        assertBluetoothEnabled = closing % 128;
        if ((closing % 2 != 0 ? 0 : 1) != 1) {
            int unreachable = 12 / 0;
        }
        return (rb);
    }

    /**
     * Copies the caller-chosen size bytes from offset 96. It is only in bounds when size does not
     * exceed s_iv + 13.
     */
    public byte[] getIvByteArray(int size) throws IOException {
        int state = ageOverNn;
        int next = (state & 0x65) + (state | 0x65);
        assertBluetoothEnabled = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 0) {
            ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
            throw null;
        }

        ReactiveMemory m_iv = this.m_iv;
        if (m_iv == null) {
            throw new IOException("must call setIvByteBufferSize first");
        }
        byte[] rb = new byte[size];
        int offset = -(-iv_offset);
        int differ = ~offset & 0 | offset & ~0;
        int carry = -(-((0 & offset) << 1));
        // (differ & carry) + (carry | differ) reduces to 96 + 0.
        m_iv.read((differ & carry) + (carry | differ), rb, 0, size);

        int current = ageOverNn;
        int sum = (current & 7) + (current | 7);
        assertBluetoothEnabled = sum % 128;
        return (rb);
    }

}
