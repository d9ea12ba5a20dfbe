package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Holds native buffers for the IV, the padding value and the output. Each field owns its memory
 * and drops it only through the dispose methods below.
 */
public class Ddl_aes_cbc_encryptSecureChannel {
    // guardState and guardCounter are opaque-predicate counters mixed through every method
    private static int guardState;
    private static int padding_garbage;
    private static int padding_offset;
    private static int guardCounter;
    private ReactiveMemory m_iv = null;
    private ReactiveMemory p_iv = null;
    private ReactiveMemory m_padding = null;
    private ReactiveMemory b_padding = null;
    private ReactiveMemory m_output = null;
    private ReactiveMemory p_output = null;
    private ReactiveMemory b_output = null;

    /**
     * Memory subclass whose dispose also updates the shared disposeGuard counter.
     */
    class ReactiveMemory extends Memory {
        private static int disposeState = 1;
        private static int disposeGuard;

        public ReactiveMemory(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            int state = ReactiveMemory.disposeState;
            int mixed = (state ^ 0x2f) + ((state & 0x2f) << 1);
            disposeGuard = mixed % 128;
            int branch = mixed % 2 != 0 ? 65 : 43;
            super.dispose();
            // When branch is 65, the integer division by zero throws ArithmeticException after the
            // memory has already been released.
            if (branch == 65) {
                int trap = 98 / 0;
            }
        }
    }

    /**
     * Returns the pointer stored at offset 0 of p_iv, not the raw IV bytes. The result is a
     * Pointer boxed as Object.
     */
    public Object getIvObjectValue() {
        int counter = guardCounter;
        int one = 1;
        int mixed = (counter & ~0x1d | ~counter & 0x1d) - ~((counter & 0x1d) << 1) - 1;
        guardState = mixed % 128;
        int parity = mixed % 2;
        // With no m_iv, the buffer is sized to one native pointer before p_iv is read. The code
        // depends on p_iv being non-null after that call.
        if ((m_iv == null ? 0 : 1) != 1) {
            int low = counter & 0x77;
            int high = -(-(counter ^ 0x77 | low));
            int sum = (low & high) + (high | low);
            guardState = sum % 128;
            if ((sum % 2 != 0 ? 0 : 1) == 0) {
                setIvByteBufferSize(Native.POINTER_SIZE);
                ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
                throw null;
            }
            setIvByteBufferSize(Native.POINTER_SIZE);
        }
        // Reads a pointer-sized value from offset 0, so p_iv must hold at least
        // Native.POINTER_SIZE bytes.
        Pointer pointer = p_iv.getPointer(0L);
        int current = guardCounter;
        int xored = current ^ 0x47;
        int carry = (current & 0x47) << 1;
        int next = ((xored | carry) << 1) - (carry ^ xored);
        guardState = next % 128;
        if ((next % 2 != 0 ? 0 : one) == 0) {
            throw null;
        }
        return pointer;
    }

    /**
     * value must be a byte[] of at least Native.POINTER_SIZE bytes. Anything else throws
     * ClassCastException, and a shorter array fails the write.
     */
    public void setIvObjectValue(Object value) {
        int counter = guardCounter;
        int low = counter & 0x17;
        int sum = low + (counter ^ 0x17 | low);
        guardState = sum % 128;
        int parity = sum % 2;
        setIvByteBufferSize(Native.POINTER_SIZE);
        // Copies exactly one pointer's width from the start of the array. Any extra bytes are
        // ignored.
        p_iv.write(0L, (byte[]) value, 0, Native.POINTER_SIZE);
        int current = guardCounter;
        int next = (current ^ 0x62) + ((current & 0x62) << 1) + 0 - 1;
        guardState = next % 128;
        int nextParity = next % 2;
    }

    public Pointer getIvPointerValue() {
        int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
        int mixed = (state & 0x61) - ~(state | 0x61) - 1;
        int counter = guardCounter = mixed % 128;
        if ((mixed % 2 == 0 ? 0 : 1) != 1) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
        // Sizes the buffer only while m_iv is still null. Otherwise the existing p_iv is read as
        // is.
        if ((m_iv == null ? 0 : 1) == 0) {
            int bumped = counter + 27;
            Ddl_aes_cbc_encryptSecureChannel.guardState = bumped % 128;
            if ((bumped % 2 != 0 ? 65 : 76) != 76) {
                setIvByteBufferSize(Native.POINTER_SIZE);
                // Integer division by zero throws ArithmeticException whenever this branch is
                // taken.
                int trap = 99 / 0;
            } else {
                setIvByteBufferSize(Native.POINTER_SIZE);
            }
        }
        Pointer pointer = p_iv.getPointer(0L);
        int current = Ddl_aes_cbc_encryptSecureChannel.guardState;
        int doubled = (current ^ 9 | current & 9) << 1;
        int negated = -(~current & 9 | current & ~9);
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        guardCounter = next % 128;
        if ((next % 2 == 0 ? 27 : 57) != 27) {
            return pointer;
        }
        int trap = 72 / 0;
        return pointer;
    }

    public void setIvPointerValue(Pointer pointer) {
        int bumped = guardCounter + 90;
        int mixed = ~bumped + ((bumped & ~0) << 1);
        guardState = mixed % 128;
        ReactiveMemory target;
        long offset;
        if ((mixed % 2 != 0 ? 4 : 66) != 66) {
            setIvByteBufferSize(Native.POINTER_SIZE);
            target = this.p_iv;
            offset = 1L;
        } else {
            setIvByteBufferSize(Native.POINTER_SIZE);
            target = this.p_iv;
            offset = 0L;
        }
        // The pointer is stored at offset 0 or 1, depending on the parity of the mixed counter.
        target.setPointer(offset, pointer);
    }

    /**
     * Releases m_padding and then b_padding. Either may be null, and each field is cleared even if
     * its dispose throws.
     */
    protected void dispose_padding() {
        int counter = guardCounter;
        int bumped = counter + 39 - 1;
        int mixed = ((bumped | 0xffffffff) << 1) - ~bumped;
        Ddl_aes_cbc_encryptSecureChannel.guardState = mixed % 128;
        int parity = mixed % 2;
        ReactiveMemory m_padding = this.m_padding;
        if ((m_padding != null ? 63 : 80) != 80) {
            counter += 34;
            int next = counter - 1;
            Ddl_aes_cbc_encryptSecureChannel.guardState = next % 128;
            int branch = next % 2 != 0 ? 0 : 1;
            disposed: {
                try {
                    if (branch == 1) {
                        m_padding.dispose();
                        break disposed;
                    }
                    m_padding.dispose();
                } finally {
                    this.m_padding = null;
                }
                ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
                throw null;
            }
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int both = state & 0x73;
            int either = (state | 0x73) & ~both;
            int carry = both << 1;
            int sum = ((either | carry) << 1) - (either ^ carry);
            guardCounter = sum % 128;
            int sumParity = sum % 2;
        }
        ReactiveMemory b_padding = this.b_padding;
        if ((b_padding != null ? 59 : 89) == 59) {
            int next = Ddl_aes_cbc_encryptSecureChannel.guardState + 57 - 1;
            int folded = ~next + ((next & ~0) << 1);
            guardCounter = folded % 128;
            int foldedParity = folded % 2;
            try {
                b_padding.dispose();
            } finally {
                this.b_padding = null;
            }
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int both = state & 0x73;
            int sum = both - ~-(-(state ^ 0x73 | both)) - 1;
            guardCounter = sum % 128;
            int sumParity = sum % 2;
        }
        int finalState = Ddl_aes_cbc_encryptSecureChannel.guardState;
        int doubled = ((finalState | 0x56) << 1) - (finalState ^ 0x56);
        int result = ((doubled | 0xffffffff) << 1) - ~doubled;
        guardCounter = result % 128;
        if ((result % 2 == 0 ? 43 : 65) != 65) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
    }

    // Writes the address into native memory after masking its bytes with a rolling key.
    private ReactiveMemory encrypt_ddl_aes_cbc_encrypt_padding_Address(long address) {
        // Allocates one native long of memory; bytes has one entry per byte of that long, normally
        // 8.
        ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int counter = guardCounter;
        int low = counter & 5;
        int high = counter ^ 5 | low;
        int mixed = ((low | high) << 1) - (high ^ low);
        Ddl_aes_cbc_encryptSecureChannel.guardState = mixed % 128;
        int parity = mixed % 2;
        int zero = 0;
        int index = 0;
        while ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 21 : 35) == 21) {
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int xored = state & ~0x1f | ~state & 0x1f;
            int carry = (state & 0x1f) << 1;
            int sum = (xored & carry) + (carry | xored);
            guardCounter = sum % 128;
            if ((sum % 2 == 0 ? 0 : 1) != 0) {
                // Splits the address into bytes, lowest first. For example, 0x1234 gives bytes[0]
                // = 0x34 and bytes[1] = 0x12.
                int shift = index * 8;
                bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
                // This expression equals index + 1.
                index = (index ^ 1) + ((index & 1) << 1);
                continue;
            }
            bytes[index] = (byte) (int) ((255L << index / 70 | address) >>> (index >> 119));
            index = ((index | 0x21) << 1) - ~-(~index & 0x21 | index & ~0x21) - 1;
        }
        int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
        int xored = state ^ 0x57;
        int doubled = ((state & 0x57 | xored) << 1) - ~-xored - 1;
        guardCounter = doubled % 128;
        int doubledParity = doubled % 2;
        // Starting key for the rolling mask. It changes after every byte, so each position depends
        // on all earlier bytes.
        int key = 602185683;
        int position = 0;
        while ((position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 32 : 77) == 32) {
            int loopState = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int both = loopState & 0x31;
            int sum = both + (loopState ^ 0x31 | both);
            guardCounter = sum % 128;
            int sumParity = sum % 2;
            byte current = bytes[position];
            int value = current & 0xff;
            int kept = value & ~0;
            // factor works out to ~value, the complement of the unmasked byte, and feeds into the
            // next key.
            int factor = (~value | kept) & ~kept;
            byte keyByte = (byte) (key & 0xff);
            int onlyCurrent = ~(keyByte & ~0) & (keyByte | 0xffffffff) & current;
            int onlyKey = ~current & keyByte;
            // The expression reduces to current XOR the low byte of key.
            bytes[position] = (byte) (onlyKey & onlyCurrent | onlyCurrent ^ onlyKey);
            // Together with shiftedRight, this rotates key left by position mod 32. For example,
            // at position 1 a key of 0x80000001 becomes 0x00000003.
            int shiftedLeft = key << position % (Native.getNativeSize(int.class) * 8);
            int bits = Native.getNativeSize(int.class) * 8;
            int bitsKept = bits & ~0;
            int bitsNegated = -(-(~bits | bitsKept));
            int width = ((bitsKept | bitsNegated) << 1) - (bitsNegated ^ bitsKept);
            int negatedShift = -(position % (Native.getNativeSize(int.class) * 8));
            int common = width & negatedShift;
            int shiftedRight = key >>> ((width ^ negatedShift | common) << 1) - ((negatedShift | width) & ~common);
            int rotatedXor = shiftedLeft ^ shiftedRight;
            int rotatedAnd = shiftedRight & shiftedLeft;
            // The next key is the rotated key multiplied by ~value. Overflow wraps silently, as
            // int arithmetic does.
            key = (rotatedAnd & rotatedXor | rotatedXor ^ rotatedAnd) * factor;
            // Together with the next line this adds exactly 1: stepped = position - 94, then
            // stepped + 95.
            int stepped = ((position | 0xffffffa2) << 1) - (position ^ 0xffffffa2);
            position = (stepped & 0x5f) + (stepped | 0x5f);
            int bumped = guardCounter + 4 - 1;
            Ddl_aes_cbc_encryptSecureChannel.guardState = bumped % 128;
            int bumpedParity = bumped % 2;
        }
        int counterAfter = guardCounter;
        int folded = ((counterAfter ^ 0x3f | counterAfter & 0x3f) << 1)
                - ~-(~counterAfter & 0x3f | counterAfter & ~0x3f) - 1;
        Ddl_aes_cbc_encryptSecureChannel.guardState = folded % 128;
        int foldedParity = folded % 2;
        int offset = 0;
        long result = 0L;
        // Packs the masked bytes back into a long in the same low-byte-first order used when
        // splitting.
        while ((offset < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) == 0) {
            int loopCounter = guardCounter;
            int sum = (loopCounter & 0x62) + (loopCounter | 0x62) - 0 - 1;
            Ddl_aes_cbc_encryptSecureChannel.guardState = sum % 128;
            if ((sum % 2 != 0 ? 0 : 1) != 0) {
                result |= (long) (bytes[offset] & 0xff) << offset * 8;
                int partial = (offset & 0x16) + (offset | 0x16);
                offset = (partial & ~0x14) + (partial | 0xffffffeb);
                continue;
            }
            byte current = bytes[offset];
            int masked = current & 0x25cf;
            result |= (long) ((current | 0x25cf) & ~masked | masked) >> (offset >> 7);
            int both = offset & 0xad;
            int either = offset ^ 0xad | both;
            offset = ((both | either) << 1) - (either ^ both) - 88 - 1;
        }
        // The native block holds the masked address, not the address itself.
        memory.setLong(0L, result);
        int finalState = Ddl_aes_cbc_encryptSecureChannel.guardState;
        int finalMixed = ((finalState ^ 0x53 | finalState & 0x53) << 1)
                - ~-(~finalState & 0x53 | finalState & ~0x53) - 1;
        guardCounter = finalMixed % 128;
        if ((finalMixed % 2 != 0 ? 30 : zero) == 0) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
        return memory;
    }

    /**
     * Replaces any earlier padding buffers, then stores value in a fresh m_padding and records its
     * masked address in b_padding.
     */
    public void setPaddingIntValue(int value) {
        int counter = guardCounter;
        int mixed = (counter & ~0x39 | ~counter & 0x39) - ~((counter & 0x39) << 1) - 1;
        Ddl_aes_cbc_encryptSecureChannel.guardState = mixed % 128;
        int parity = mixed % 2;
        ReactiveMemory m_padding = this.m_padding;
        // Disposes the old m_padding before reallocating, so repeated calls do not keep earlier
        // blocks.
        if ((m_padding == null ? 69 : 57) != 69) {
            int both = counter & 0x37;
            int sum = both - ~(counter ^ 0x37 | both) - 1;
            Ddl_aes_cbc_encryptSecureChannel.guardState = sum % 128;
            int sumParity = sum % 2;
            try {
                m_padding.dispose();
            } finally {
                this.m_padding = null;
            }
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int xored = state ^ 0x49;
            int doubled = (state & 0x49 | xored) << 1;
            int negated = -xored;
            int next = (doubled & negated) + (doubled | negated);
            guardCounter = next % 128;
            int nextParity = next % 2;
        }
        int intSize;
        int garbage;
        int negatedGarbage;
        int total;
        // The allocation size is derived from the native int size and padding_garbage.
        ReactiveMemory memory = this.m_padding = new ReactiveMemory(~(total = (((intSize = Native.getNativeSize(int.class) * 1)
                | (negatedGarbage = -(((garbage = -(-padding_garbage)) | 0xffffffff) & ~(garbage & ~0)))) << 1) - (intSize ^ negatedGarbage))
                + ((total & ~0) << 1));
        int offset = -(-padding_offset);
        int doubledOffset = (offset ^ 0 | offset & 0) << 1;
        int zero = 0;
        int negatedOffset = -(offset & ~0 | ~offset & 0);
        // The offset expression reduces to padding_offset. For example, padding_offset 0 writes at
        // byte 0.
        memory.setInt((doubledOffset ^ negatedOffset) + ((negatedOffset & doubledOffset) << 1), value);
        ReactiveMemory b_padding = this.b_padding;
        // b_padding holds the masked address of the old m_padding, so it is dropped before a new
        // one is built.
        if ((b_padding != null ? 1 : 0) == 1) {
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int both = state & 1;
            int either = (state | 1) & ~both;
            int carry = -(-(both << 1));
            int sum = (either & carry) + (either | carry);
            guardCounter = sum % 128;
            int sumParity = sum % 2;
            try {
                b_padding.dispose();
            } finally {
                this.b_padding = null;
            }
            int current = guardCounter;
            int next = (current ^ 0x73) - ~((current & 0x73) << 1) - 1;
            Ddl_aes_cbc_encryptSecureChannel.guardState = next % 128;
            int nextParity = next % 2;
        }
        // Must run after m_padding is reassigned, so the masked address points at the new block
        // plus padding_offset.
        this.b_padding = encrypt_ddl_aes_cbc_encrypt_padding_Address(Pointer.nativeValue(this.m_padding)
                + padding_offset);
        int finalCounter = guardCounter;
        int finalBoth = finalCounter & 0x21;
        int finalEither = -(-(finalCounter ^ 0x21 | finalBoth));
        int finalSum = ((finalBoth | finalEither) << 1) - (finalEither ^ finalBoth);
        Ddl_aes_cbc_encryptSecureChannel.guardState = finalSum % 128;
        if ((finalSum % 2 != 0 ? 1 : zero) == 1) {
            throw null;
        }
    }

    /**
     * Reads back the int written by setPaddingIntValue at padding_offset.
     */
    public int getPaddingIntValue() throws IOException {
        int counter = guardCounter;
        int both = counter & 0x71;
        int either = (counter | 0x71) & ~both;
        int carry = both << 1;
        int sum = (either ^ carry) + ((either & carry) << 1);
        guardState = sum % 128;
        int parity = sum % 2;
        ReactiveMemory m_padding = this.m_padding;
        // Without an earlier setPaddingIntValue there is no buffer, and this throws IOException
        // instead of reading native memory.
        if (m_padding == null) {
            throw new IOException("must call setPaddingIntValue first");
        }
        int offset = Ddl_aes_cbc_encryptSecureChannel.padding_offset;
        int offsetBits = offset | 0;
        // (offsetBits << 1) - offsetBits equals padding_offset, the same offset the setter wrote
        // to.
        int result = m_padding.getInt((offsetBits << 1) - (~(offset & 0) & offsetBits));
        int current = guardCounter;
        int next = (current & 0x53) + (current | 0x53);
        guardState = next % 128;
        if ((next % 2 != 0 ? 32 : 24) != 24) {
            throw null;
        }
        return result;
    }

    /**
     * Releases m_output, p_output and b_output in that order. A null field is skipped, and every
     * field is cleared even if its dispose throws.
     */
    protected void dispose_output() {
        int counter = guardCounter;
        int mixed = ((counter | 0x75) << 1) - (counter ^ 0x75);
        Ddl_aes_cbc_encryptSecureChannel.guardState = mixed % 128;
        if ((mixed % 2 != 0 ? 57 : 89) != 89) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
            throw null;
        }
        ReactiveMemory m_output = this.m_output;
        if ((m_output != null ? 24 : 62) == 24) {
            try {
                m_output.dispose();
            } finally {
                this.m_output = null;
            }
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int xored = state ^ 0x2b;
            int doubled = (state & 0x2b | xored) << 1;
            int negated = -xored;
            int sum = (doubled & negated) + (doubled | negated);
            guardCounter = sum % 128;
            int sumParity = sum % 2;
        }
        ReactiveMemory p_output = this.p_output;
        // In both branches p_output is disposed and cleared first. Only the 81 path then reaches
        // the division below.
        if ((p_output != null ? 0 : 1) == 0) {
            int bumped = Ddl_aes_cbc_encryptSecureChannel.guardState + 53 - 1;
            int next = ~bumped + ((bumped & ~0) << 1);
            guardCounter = next % 128;
            int branch = next % 2 == 0 ? 81 : 30;
            disposed: {
                try {
                    if (branch != 81) {
                        p_output.dispose();
                        break disposed;
                    }
                    p_output.dispose();
                } finally {
                    this.p_output = null;
                }
                // Integer division by zero throws ArithmeticException here, after the memory has
                // already been released.
                int trap = 61 / 0;
            }
        }
        // b_output is always disposed and cleared in both branches. The division below is reached
        // only when branch is 3.
        ReactiveMemory b_output = this.b_output;
        if ((b_output != null ? 0 : 1) != 1) {
            int state = Ddl_aes_cbc_encryptSecureChannel.guardState;
            int next = ((state | 0x51) << 1) - ~-(state ^ 0x51) - 1;
            guardCounter = next % 128;
            int branch = next % 2 == 0 ? 3 : 99;
            done: {
                trapped: {
                    try {
                        if (branch != 99) {
                            b_output.dispose();
                            break trapped;
                        }
                        b_output.dispose();
                    } finally {
                        this.b_output = null;
                    }
                    break done;
                }
                int trap = 9 / 0;
            }
            int bumped = Ddl_aes_cbc_encryptSecureChannel.guardState + 108;
            int sum = ((bumped | 0xffffffff) << 1) - ~bumped;
            guardCounter = sum % 128;
            int sumParity = sum % 2;
        }
        int finalCounter = guardCounter;
        int both = finalCounter & 0x35;
        int total = both + (finalCounter ^ 0x35 | both);
        Ddl_aes_cbc_encryptSecureChannel.guardState = total % 128;
        int totalParity = total % 2;
    }
}
