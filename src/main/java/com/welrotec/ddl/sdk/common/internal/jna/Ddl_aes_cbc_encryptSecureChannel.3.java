package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

public class Ddl_aes_cbc_encryptSecureChannel {
    // Counters mixed on every call; their parity selects the branch that is taken.
    private static int assertBluetoothEnabled;
    private static int key_len_garbage;
    private static int key_len_offset;
    private static int key_offset;
    private static int DWCommonSdkUtils;

    /**
     * Native memory block owned by this class.
     */
    class ReactiveMemory extends Memory {
        private static int assertBlePeripheralModeSupported = 1;
        private static int assertBluetoothEnabled;

        public ReactiveMemory(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            int seed = ReactiveMemory.assertBlePeripheralModeSupported;
            int mixed = (seed ^ 0x2f) + ((seed & 0x2f) << 1);
            assertBluetoothEnabled = mixed % 128;
            int branch = mixed % 2 != 0 ? 65 : 43;
            super.dispose();
            if (branch == 65) {
                int trap = 98 / 0;
            }
        }
    }

    private ReactiveMemory m_key = null;
    private ReactiveMemory p_key = null;
    private ReactiveMemory m_key_len = null;
    private ReactiveMemory b_key_len = null;

    public void setKeyString(String s_key) throws IOException {
        int seed = assertBluetoothEnabled;
        int xorPart = seed & ~0x13 | ~seed & 0x13;
        int carry = (seed & 0x13) << 1;
        int mixed = (xorPart ^ carry) + ((carry & xorPart) << 1);
        DWCommonSdkUtils = mixed % 128;
        int parity = mixed % 2;
        setKeyString(s_key, Charset.defaultCharset());
        int seedAfter = assertBluetoothEnabled;
        int andAfter = seedAfter & 0x7b;
        int xorAfter = (seedAfter | 0x7b) & ~andAfter;
        int carryAfter = -(-(andAfter << 1));
        int mixedAfter = (xorAfter ^ carryAfter) + ((xorAfter & carryAfter) << 1);
        DWCommonSdkUtils = mixedAfter % 128;
        int parityAfter = mixedAfter % 2;
    }

    protected void setKeyString(String s_key, Charset charSet) throws IOException {
        int counter = DWCommonSdkUtils;
        int mixed = (counter & 0x6f) + (counter | 0x6f);
        assertBluetoothEnabled = mixed % 128;
        int parity = mixed % 2;
        byte[] bytes = s_key.getBytes(charSet);
        int length = bytes.length;
        int lengthDoubled = (length ^ 1 | length & 1) << 1;
        int lengthNegated = -(~length & 1 | length & ~1);
        // Room for the string and its terminating zero byte
        setKeyByteBufferSize(((lengthDoubled | lengthNegated) << 1) - (lengthNegated ^ lengthDoubled));
        // This relies on setKeyByteBufferSize having just replaced m_key with a buffer of at least
        // that size.
        ReactiveMemory keyMemory = this.m_key;
        int offset = key_offset;
        // The offset expression reduces to key_offset itself, so the bytes start at key_offset.
        keyMemory.write((offset & 0) + (offset | 0), bytes, 0, bytes.length);
        ReactiveMemory terminatedMemory = this.m_key;
        // end is bytes.length + key_offset + 1. The index on the next line subtracts one from it.
        int end = bytes.length - ~key_offset;
        // The zero goes right after the last string byte, at bytes.length + key_offset. For 5
        // bytes at offset 0 that is index 5.
        terminatedMemory.setByte((end & ~0) + (end | 0xffffffff), (byte) 0);
        int seed = assertBluetoothEnabled;
        int andPart = seed & 7;
        int doubled = (seed ^ 7 | andPart) << 1;
        int negated = -((seed | 7) & ~andPart);
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        DWCommonSdkUtils = sum % 128;
        int sumParity = sum % 2;
    }

    public Object getKeyObjectValue() {
        int seed = assertBluetoothEnabled;
        int mixed = (seed & 0x35) + (seed | 0x35);
        int state = mixed % 128;
        DWCommonSdkUtils = state;
        int parity = mixed % 2;
        // A key buffer is only allocated here when m_key is still null. An existing buffer is
        // reused.
        if ((m_key == null ? 1 : 0) == 1) {
            int andPart = state & 0x73;
            int orPart = -(-(state ^ 0x73 | andPart));
            int sum = ((andPart | orPart) << 1) - (orPart ^ andPart);
            assertBluetoothEnabled = sum % 128;
            int sumParity = sum % 2;
            setKeyByteBufferSize(Native.POINTER_SIZE);
            int seedAfter = assertBluetoothEnabled;
            int andAfter = seedAfter & 0x3b;
            int orAfter = -(-(seedAfter ^ 0x3b | andAfter));
            int sumAfter = ((andAfter | orAfter) << 1) - (orAfter ^ andAfter);
            DWCommonSdkUtils = sumAfter % 128;
            int parityAfter = sumAfter % 2;
        }
        // The key is read as one native pointer stored at offset 0 of p_key.
        Pointer pointer = p_key.getPointer(0L);
        int seedEnd = assertBluetoothEnabled;
        int andEnd = seedEnd & 0x63;
        int orEnd = seedEnd ^ 0x63 | andEnd;
        int sumEnd = (andEnd ^ orEnd) + ((orEnd & andEnd) << 1);
        DWCommonSdkUtils = sumEnd % 128;
        if ((sumEnd % 2 == 0 ? 88 : 65) != 65) {
            throw null;
        }
        return pointer;
    }

    public void setKeyObjectValue(Object o_key) {
        int counter = DWCommonSdkUtils;
        int xorPart = counter ^ 0x27;
        int mixed = ((counter & 0x27 | xorPart) << 1) - ~-xorPart - 1;
        assertBluetoothEnabled = mixed % 128;
        int parity = mixed % 2;
        // The buffer is sized to exactly one native pointer before the copy below.
        setKeyByteBufferSize(Native.POINTER_SIZE);
        // o_key must be a byte array of at least Native.POINTER_SIZE bytes. Only that many bytes
        // are copied, starting at index 0.
        p_key.write(0L, (byte[]) o_key, 0, Native.POINTER_SIZE);
        int counterAfter = DWCommonSdkUtils;
        int sum = (counterAfter ^ 0x6b) + ((counterAfter & 0x6b) << 1);
        assertBluetoothEnabled = sum % 128;
        if ((sum % 2 == 0 ? 0 : 1) != 0) {
            int trap = 78 / 0;
        }
    }

    public Pointer getKeyPointerValue() {
        int counter = DWCommonSdkUtils;
        int andPart = counter & 0x6d;
        int mixed = andPart - ~(counter ^ 0x6d | andPart) - 1;
        assertBluetoothEnabled = mixed % 128;
        int parity = mixed % 2;
        // The pointer-sized buffer is only prepared when m_key is null. Otherwise p_key must
        // already hold a buffer.
        if ((m_key == null ? 43 : 21) != 21) {
            int andInner = counter & 0x23;
            int xorInner = (counter | 0x23) & ~andInner;
            int carryInner = andInner << 1;
            int sumInner = (xorInner ^ carryInner) + ((xorInner & carryInner) << 1);
            assertBluetoothEnabled = sumInner % 128;
            if ((sumInner % 2 != 0 ? 86 : 79) == 86) {
                setKeyByteBufferSize(Native.POINTER_SIZE);
                throw null;
            }
            setKeyByteBufferSize(Native.POINTER_SIZE);
            int seed = assertBluetoothEnabled;
            int sumAfter = ((seed | 0x29) << 1) - (seed ^ 0x29);
            DWCommonSdkUtils = sumAfter % 128;
            int parityAfter = sumAfter % 2;
        }
        // The pointer is always read from offset 0 of p_key, whichever branch ran.
        Pointer pointer = p_key.getPointer(0L);
        int seedEnd = assertBluetoothEnabled;
        int sumEnd = (seedEnd ^ 0x29) + ((seedEnd & 0x29) << 1);
        DWCommonSdkUtils = sumEnd % 128;
        int parityEnd = sumEnd % 2;
        return pointer;
    }

    public void setKeyPointerValue(Pointer pointer) {
        int seed = assertBluetoothEnabled;
        int mixed = ((seed | 7) << 1) - ~-(~seed & 7 | seed & ~7) - 1;
        DWCommonSdkUtils = mixed % 128;
        ReactiveMemory target;
        long offset;
        if ((mixed % 2 == 0 ? 0 : 1) != 1) {
            setKeyByteBufferSize(Native.POINTER_SIZE);
            target = this.p_key;
            offset = 1L;
        } else {
            setKeyByteBufferSize(Native.POINTER_SIZE);
            target = this.p_key;
            offset = 0L;
        }
        // The pointer is written at the offset chosen by the parity branch above, either 0 or 1.
        target.setPointer(offset, pointer);
        int raised = assertBluetoothEnabled + 90;
        int step = (raised & ~0) + (raised | 0xffffffff);
        DWCommonSdkUtils = step % 128;
        int parity = step % 2;
    }

    protected void dispose_key_len() {
        int raised = DWCommonSdkUtils + 48;
        int mixed = ((raised | 0xffffffff) << 1) - ~raised;
        int state = mixed % 128;
        assertBluetoothEnabled = state;
        int parity = mixed % 2;
        // Each buffer is released only if it exists, so calling this twice, or before any value
        // was set, does nothing.
        ReactiveMemory lenMemory = this.m_key_len;
        if ((lenMemory != null ? 77 : 48) != 48) {
            int xorLen = state ^ 0x31;
            int carryLen = (state & 0x31) << 1;
            int sumLen = (xorLen ^ carryLen) + ((carryLen & xorLen) << 1);
            DWCommonSdkUtils = sumLen % 128;
            int branchLen = sumLen % 2 == 0 ? 36 : 34;
            lenReleased: {
                try {
                    if (branchLen != 36) {
                        lenMemory.dispose();
                        break lenReleased;
                    }
                    lenMemory.dispose();
                } finally {
                    // The field is cleared in finally, so it never keeps pointing at a disposed
                    // block, even if dispose throws.
                    this.m_key_len = null;
                }
                throw null;
            }
        }
        ReactiveMemory addressMemory = this.b_key_len;
        if ((addressMemory != null ? 69 : 43) == 69) {
            int counter = DWCommonSdkUtils;
            int xorAddress = counter ^ 0x21;
            int carryAddress = -(-((counter & 0x21) << 1));
            int sumAddress = ((xorAddress | carryAddress) << 1) - (carryAddress ^ xorAddress);
            assertBluetoothEnabled = sumAddress % 128;
            int branchAddress = sumAddress % 2 != 0 ? 10 : 49;
            addressReleased: {
                try {
                    if (branchAddress == 49) {
                        addressMemory.dispose();
                        break addressReleased;
                    }
                    addressMemory.dispose();
                } finally {
                    // Same rule for the address buffer: it is cleared even when dispose fails.
                    this.b_key_len = null;
                }
                throw null;
            }
            int counterAfter = DWCommonSdkUtils;
            int sumAfter = ((counterAfter | 0x2e) << 1) - (counterAfter ^ 0x2e);
            int stepAfter = ((sumAfter | 0xffffffff) << 1) - ~sumAfter;
            assertBluetoothEnabled = stepAfter % 128;
            int parityAfter = stepAfter % 2;
        }
        int tail = assertBluetoothEnabled + 46 - 1;
        DWCommonSdkUtils = tail % 128;
        int tailParity = tail % 2;
    }

    // Masks the bytes of the given address and packs them into a native long buffer.
    private ReactiveMemory encrypt_ddl_aes_cbc_encrypt_key_len_Address(long v) {
        int one = 1;
        // The result holds exactly one native long.
        ReactiveMemory mem = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
        // This has one byte per byte of a native long, usually 8.
        final byte[] vBytes = new byte[Native.getNativeSize(Long.TYPE)
                / Native.getNativeSize(Byte.TYPE)];
        int seed = assertBluetoothEnabled;
        int xorPart = seed ^ 0x13;
        int carry = -(-((seed & 0x13) << 1));
        int mixed = (xorPart & carry) + (carry | xorPart);
        DWCommonSdkUtils = mixed % 128;
        int parity = mixed % 2;
        int index = 0;
        // This splits v into bytes, least significant first.
        while ((index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 4 : 54) == 4) {
            int splitCounter = DWCommonSdkUtils;
            int splitSum = (splitCounter ^ 0x1e) + ((splitCounter & 0x1e) << 1);
            int splitStep = (splitSum & ~0) + (splitSum | 0xffffffff);
            assertBluetoothEnabled = splitStep % 128;
            if ((splitStep % 2 != 0 ? 1 : 0) != 1) {
                int shift = index * 8;
                // This takes byte number index of v. For index 1 the shift is 8, so bits 8 to 15
                // become vBytes[1].
                vBytes[index] = (byte) (int) ((255L << shift & v) >> shift);
                int lowBits = index & ~0x2b;
                int partial = lowBits - ~-(-(index ^ 0xffffffd4 | lowBits)) - 1;
                index = ((partial ^ 0x2d | partial & 0x2d) << 1) - ~-(~partial & 0x2d | partial & ~0x2d) - 1;
                continue;
            }
            vBytes[index] = (byte) (int) ((255L << (index >>> 62)) * v << (index << 5));
            int indexXor = index ^ 0x72;
            index = ((index & 0x72 | indexXor) << 1) - indexXor;
        }
        int maskCounter = DWCommonSdkUtils;
        int maskSum = (maskCounter & 0x31) + (maskCounter | 0x31);
        assertBluetoothEnabled = maskSum % 128;
        int maskParity = maskSum % 2;
        int mask = 490083462;
        int pos = 0;
        // Each byte is combined with the low byte of a running mask that starts at the fixed seed
        // above.
        while ((pos < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 49 : 85) != 85) {
            int loopCounter = DWCommonSdkUtils;
            int loopXor = loopCounter ^ 0x45;
            int loopCarry = -(-((loopCounter & 0x45) << 1));
            int loopSum = ((loopXor | loopCarry) << 1) - (loopCarry ^ loopXor);
            assertBluetoothEnabled = loopSum % 128;
            int loopParity = loopSum % 2;
            byte current = vBytes[pos];
            int unsignedCurrent = current & 0xff;
            byte maskByte = (byte) (mask & 0xff);
            int currentOnly = ~(maskByte & ~0) & (maskByte | 0xffffffff) & current;
            int maskOnly = (current | 0xffffffff) & ~(current & ~0) & maskByte;
            // The two masked halves together make current XOR maskByte.
            vBytes[pos] = (byte) (maskOnly & currentOnly | currentOnly ^ maskOnly);
            // The mask is rotated by pos bits, using the native int width so the shift stays
            // within 0 to 31.
            int rotatedLeft = mask << pos % (Native.getNativeSize(Integer.TYPE) * 8);
            int bitWidth = Native.getNativeSize(Integer.TYPE) * 8;
            int widthAnd = bitWidth & ~0;
            int widthOr = -(-(~bitWidth | widthAnd));
            int width = ((widthAnd | widthOr) << 1) - (widthOr ^ widthAnd);
            int negShift = -(pos % (Native.getNativeSize(Integer.TYPE) * 8));
            int rotatedRight = mask >>> (width & negShift) - ~-(-(negShift | width)) - 1;
            // The next mask also depends on the complement of the byte just read, so every masked
            // byte depends on all earlier plaintext bytes. Changing the seed or this order changes
            // every stored byte.
            mask = (rotatedRight & rotatedLeft | rotatedLeft ^ rotatedRight)
                    * ((unsignedCurrent | 0xffffffff) & ~(unsignedCurrent & ~0));
            int posAnd = pos & 0x1d;
            int posSum = posAnd - ~-(-(pos ^ 0x1d | posAnd)) - 1;
            int posLow = posSum & ~0x1b;
            int posXor = (posSum | 0xffffffe4) & ~posLow;
            int posCarry = -(-(posLow << 1));
            pos = (posCarry | posXor) + (posXor & posCarry);
            int tailCounter = DWCommonSdkUtils;
            int tailAnd = tailCounter & 0x7b;
            int tailXor = (tailCounter | 0x7b) & ~tailAnd;
            int tailCarry = -(-(tailAnd << 1));
            int tailSum = ((tailXor | tailCarry) << 1) - (tailXor ^ tailCarry);
            assertBluetoothEnabled = tailSum % 128;
            int tailParity = tailSum % 2;
        }
        int packCounter = DWCommonSdkUtils + 115;
        assertBluetoothEnabled = packCounter % 128;
        int packParity = packCounter % 2;
        long packed = 0L;
        int slot = 0;
        // The masked bytes are packed back into one long in the order they were split.
        while ((slot < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE) ? 1 : 0) != 0) {
            int raw = DWCommonSdkUtils + 83 - 1;
            int adjusted = (raw & ~0) + (raw | 0xffffffff);
            int state = adjusted % 128;
            assertBluetoothEnabled = state;
            if ((adjusted % 2 != 0 ? 75 : 6) != 6) {
                byte slotByte = vBytes[slot];
                int flipped = ~slotByte & 0x6214 | slotByte & ~0x6214;
                int common = slotByte & 0x6214;
                packed *= (long) (common & flipped | flipped ^ common) << slot / 2;
                int slotXor = slot ^ 0x35;
                int slotDoubled = (slot & 0x35 | slotXor) << 1;
                int slotNegated = -slotXor;
                slot = ((slotDoubled | slotNegated) << 1) - (slotDoubled ^ slotNegated);
            } else {
                // Byte slot lands at bit slot*8, so vBytes[0] becomes the lowest byte of packed.
                packed |= (long) (vBytes[slot] & 0xff) << slot * 8;
                int slotSum = (slot & 0x59) + (slot | 0x59);
                slot = ((slotSum | 0xffffffa8) << 1) - (slotSum ^ 0xffffffa8);
            }
            int stateAnd = state & 0x71;
            int stateOr = state ^ 0x71 | stateAnd;
            int stateSum = (stateAnd & stateOr) + (stateOr | stateAnd);
            DWCommonSdkUtils = stateSum % 128;
            int stateParity = stateSum % 2;
        }
        // The packed value is stored at offset 0 of the new buffer, which the caller takes over.
        mem.setLong(0L, packed);
        int exitCounter = DWCommonSdkUtils;
        int exitAnd = exitCounter & 0x4d;
        int exitSum = exitAnd + (exitCounter ^ 0x4d | exitAnd);
        assertBluetoothEnabled = exitSum % 128;
        if ((exitSum % 2 != 0 ? 0 : one) == 0) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
            throw null;
        }
        return mem;
    }

    /**
     * @param key_len length written to native memory
     */
    public void setKey_lenIntValue(int key_len) {
        int seed = assertBluetoothEnabled;
        int xorPart = seed & ~0xd | ~seed & 0xd;
        int carry = (seed & 0xd) << 1;
        int mixed = (xorPart & carry) + (carry | xorPart);
        DWCommonSdkUtils = mixed % 128;
        int parity = mixed % 2;
        // zero is compared against the final parity test at the end of the method.
        int zero = 0;
        releaseOld: {
            if ((parity == 0 ? 1 : 0) != 1) {
                // A previous length buffer is released before a new one is allocated, so repeated
                // calls do not pile up native blocks.
                if ((this.m_key_len != null ? 81 : 29) == 29) {
                    break releaseOld;
                }
            } else {
                ReactiveMemory previous = this.m_key_len;
                int trap = 65 / 0;
                if ((previous != null ? 58 : 74) == 74) {
                    break releaseOld;
                }
            }
            try {
                this.m_key_len.dispose();
            } finally {
                // The field is cleared in finally, so a failing dispose cannot leave a freed block
                // in place.
                this.m_key_len = null;
            }
            int seedAfter = assertBluetoothEnabled;
            int andAfter = seedAfter & 0x6d;
            int sumAfter = andAfter + (seedAfter ^ 0x6d | andAfter);
            DWCommonSdkUtils = sumAfter % 128;
            int parityAfter = sumAfter % 2;
        }
        int size;
        int garbage;
        // The size is one native int plus key_len_garbage. For a 4-byte int and 0 extra bytes, the
        // buffer is 4 bytes.
        ReactiveMemory memory = this.m_key_len = new ReactiveMemory(((size = Native.getNativeSize(Integer.TYPE) * 1)
                & (garbage = key_len_garbage)) + (size | garbage));
        int offset = key_len_offset;
        // The offset expression reduces to key_len_offset. It must leave room for a full int
        // inside the size allocated above.
        memory.setInt((offset & 0) - ~(offset | 0) - 1, key_len);
        // The address buffer refers to the old m_key_len block, which was just freed, so it is
        // dropped as well.
        ReactiveMemory previousBuffer = this.b_key_len;
        if ((previousBuffer != null ? 0 : 1) == 0) {
            int step = assertBluetoothEnabled + 78 - 1;
            DWCommonSdkUtils = step % 128;
            int branch = step % 2 == 0 ? 35 : 79;
            releaseBuffer: {
                try {
                    if (branch == 79) {
                        previousBuffer.dispose();
                        break releaseBuffer;
                    }
                    previousBuffer.dispose();
                } finally {
                    this.b_key_len = null;
                }
                ((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
                throw null;
            }
            int seedBuffer = assertBluetoothEnabled;
            int sumBuffer = ((seedBuffer | 0x2f) << 1) - ~-(seedBuffer ^ 0x2f) - 1;
            DWCommonSdkUtils = sumBuffer % 128;
            int parityBuffer = sumBuffer % 2;
        }
        // b_key_len holds the masked native address of the length value. It has to be rebuilt
        // after every reallocation of m_key_len, because the address changes.
        this.b_key_len = encrypt_ddl_aes_cbc_encrypt_key_len_Address(Pointer.nativeValue(this.m_key_len)
                + key_len_offset);
        int tail = DWCommonSdkUtils;
        int tailSum = ((tail ^ 0x33 | tail & 0x33) << 1) - (~tail & 0x33 | tail & ~0x33);
        assertBluetoothEnabled = tailSum % 128;
        if ((tailSum % 2 != 0 ? 1 : zero) == 1) {
            throw null;
        }
    }

    /**
     * @throws IOException if setKey_lenIntValue has not been called
     * @return the key length stored in native memory
     */
    public int getKey_lenIntValue() throws IOException {
        int seed = assertBluetoothEnabled;
        int andPart = seed & 9;
        int orPart = -(-(seed ^ 9 | andPart));
        int mixed = (andPart ^ orPart) + ((orPart & andPart) << 1);
        DWCommonSdkUtils = mixed % 128;
        int parity = mixed % 2;
        ReactiveMemory lenMemory = this.m_key_len;
        // The length is only available after setKey_lenIntValue has allocated its buffer. Before
        // that, or after dispose_key_len, this throws.
        if (lenMemory == null) {
            throw new IOException("must call setKey_lenIntValue first");
        }
        int offset = key_len_offset;
        int offsetAnd = offset & 0;
        int offsetOr = -(-(offset ^ 0 | offsetAnd));
        // The index reduces to key_len_offset, the same offset setKey_lenIntValue writes to.
        int len = lenMemory.getInt((offsetAnd ^ offsetOr) + ((offsetOr & offsetAnd) << 1));
        int step = assertBluetoothEnabled + 95;
        DWCommonSdkUtils = step % 128;
        if ((step % 2 == 0 ? 53 : 96) != 96) {
            throw null;
        }
        return len;
    }
}
