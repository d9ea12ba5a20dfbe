/*
 * Keeps a byte sequence in memory only in masked form: each stored byte is the plaintext XORed
 * with a random mask byte at the same index. The constructors create the mask with
 * CommonCryptoUtil.random and store data as plaintext XOR mask. setByte and getByte apply the mask
 * one index at a time, and toByteArray unmasks the whole array. wipe clears data and drops both
 * arrays, after which isNull reports true and size reports -1. cloneData and clone produce an
 * independent copy with the same mask, and the static helpers convert between DWByteArray and
 * String or long, wiping the temporary plaintext bytes once converted.
 */
package com.welrotec.ddl.sdk.common.internal.data;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.internal.util.CommonCryptoUtil;
import com.welrotec.medl.MK;
import com.google.common.primitives.Longs;

public class DWByteArrayImpl {
    // Control-flow counters; they only drive the parity checks in each method.
    private static int flowState;
    private static int flowCounter = 1;
    /**
     * Random bytes, one per stored byte; null together with data when the instance was built from
     * null or has been wiped.
     */
    private byte[] mask;
    /**
     * Plaintext XOR mask at each index, so neither array alone holds the value; for example
     * plaintext 0x41 with mask 0x0F is stored as 0x4E.
     */
    private byte[] data;

    /**
     * Returns the result of cloneData rather than Object.clone, so the copy gets its own data and
     * mask arrays instead of sharing them.
     */
    @Override
    @MK
    public Object clone() throws CloneNotSupportedException {
        int counter = flowCounter;
        int sum = (counter ^ 0x48) + ((counter & 0x48) << 1) + 0 - 1;
        flowState = sum % 128;
        int parity = sum % 2;
        DWByteArrayImpl dWByteArrayImpl = cloneData();
        int state = flowState;
        int next = (state & 0x2e) + (state | 0x2e) - 1;
        flowCounter = next % 128;
        int nextParity = next % 2;
        return dWByteArrayImpl;
    }

    /**
     * Leaves both arrays null; within this class only cloneData uses it, filling the arrays
     * afterwards.
     */
    private DWByteArrayImpl() {
        this.mask = null;
        this.data = null;
    }

    /**
     * Creates i masked zero bytes: data starts as an exact copy of the mask, and since x XOR x is
     * 0, every byte reads back as 0 until setByte changes it.
     */
    public DWByteArrayImpl(int i) {
        this.mask = null;
        this.data = null;
        this.mask = CommonCryptoUtil.random(i);
        byte[] buffer = new byte[i];
        this.data = buffer;
        // Copying instead of assigning keeps data and mask as separate arrays, so setByte writing
        // into data cannot alter the mask.
        System.arraycopy(this.mask, 0, buffer, 0, i);
    }

    /**
     * Masks the given bytes with a fresh random mask of equal length; a null input leaves both
     * arrays null, which isNull then reports as true and size as -1.
     */
    public DWByteArrayImpl(byte[] bytes) {
        this.mask = null;
        this.data = null;
        if (bytes != null) {
            this.mask = CommonCryptoUtil.random(bytes.length);
            this.data = CommonCryptoUtil.xor(bytes, this.mask);
        }
    }

    /**
     * Decodes the array's plain bytes with the platform default charset; a null array or a null
     * byte result leads to a null return instead of a string.
     */
    @MK
    public static String toString(DWByteArray array) {
        int counter = flowCounter;
        int sum = ((counter | 6) << 1) - (counter ^ 6);
        int next = (sum & ~0) + (sum | 0xffffffff);
        int state = next % 128;
        flowState = state;
        if ((next % 2 != 0 ? 95 : 78) != 78) {
            ((DWByteArrayImpl) null).superHashCode();
            throw null;
        }
        int evenMarker = 11;
        if ((array == null ? 0 : 1) != 0) {
            byte[] bytes = array.toByteArray();
            if ((bytes == null ? 71 : 26) != 71) {
                String text;
                try {
                    text = new String(bytes);
                } finally {
                    CommonCryptoUtil.wipe(new byte[][]{bytes});
                }
                int current = flowCounter;
                int flipped = current & ~0xb | ~current & 0xb;
                int doubled = (current & 0xb) << 1;
                int total = (flipped & doubled) + (doubled | flipped);
                flowState = total % 128;
                int parity = total % 2;
                return text;
            }
            int current = flowState;
            int mixed = ((current | 0x3a) << 1) - (current ^ 0x3a);
            int total = ((mixed | 0xffffffff) << 1) - ~mixed;
            flowCounter = total % 128;
            if ((total % 2 == 0 ? 21 : 20) == 21) {
                int trap = 48 / 0;
            }
            return null;
        }
        int total = (state & 9) + (state | 9);
        flowCounter = total % 128;
        if ((total % 2 != 0 ? 54 : evenMarker) != 54) {
            ((DWByteArrayImpl) null).superHashCode();
            throw null;
        }
        return null;
    }

    /**
     * Reads the array's bytes as a big-endian long through Guava's Longs.fromByteArray, which uses
     * the first eight bytes and throws IllegalArgumentException for fewer than eight; for example
     * the bytes 00 00 00 00 00 00 01 02 give 258. A null array or null bytes take paths that read
     * nothing.
     */
    @MK
    public static long toLong(DWByteArray array) {
        int counter = flowCounter;
        int shifted = (counter | 0x2b) << 1;
        int negated = -(counter & ~0x2b | ~counter & 0x2b);
        int sum = (shifted ^ negated) + ((shifted & negated) << 1);
        flowState = sum % 128;
        int odd = sum % 2 != 0 ? 1 : 0;
        long result = 1L;
        int marker = 80;
        noArray: {
            if (odd != 1) {
                if ((array == null ? 5 : 80) == 5) {
                    break noArray;
                }
            } else {
                int trap = 94 / 0;
                if ((array == null ? 34 : 62) == 34) {
                    break noArray;
                }
            }
            byte[] bytes = array.toByteArray();
            if ((bytes == null ? 0 : 1) != 0) {
                long value;
                try {
                    value = Longs.fromByteArray(bytes);
                } finally {
                    CommonCryptoUtil.wipe(new byte[][]{bytes});
                }
                int state = flowState;
                int next = (state ^ 0x67) - ~((state & 0x67) << 1) - 1;
                flowCounter = next % 128;
                int parity = next % 2;
                return value;
            }
            int state = flowState;
            int next = state + 78 - 1;
            flowCounter = next % 128;
            if ((next % 2 != 0 ? 8 : marker) == 8) {
                result = 0L;
            }
            state += 63;
            int after = state - 1 - 1;
            flowCounter = after % 128;
            if ((after % 2 == 0 ? 0 : 1) != 1) {
                int trap = 2 / 0;
            }
            return result;
        }
        int flipped = counter ^ 1;
        int doubled = (counter & 1 | flipped) << 1;
        int negFlipped = -flipped;
        int total = (doubled ^ negFlipped) + ((negFlipped & doubled) << 1);
        flowState = total % 128;
        return (total % 2 != 0 ? 86 : 63) == 63 ? 0L : result;
    }

    /**
     * Encodes the string with the platform default charset and wraps it in a DWByteArray; toString
     * decodes with the same default, so the pair agrees on the charset. A null string yields null.
     */
    @MK
    public static DWByteArray secure(String value) {
        int state = flowState;
        int sum = state + 30 - 1;
        flowCounter = sum % 128;
        int parity = sum % 2;
        if ((value == null ? 66 : 61) != 66) {
            DWByteArray array = new DWByteArray(value.getBytes());
            int current = flowState;
            int both = current & 0x4b;
            int either = current ^ 0x4b | both;
            int next = ((both | either) << 1) - (either ^ both);
            flowCounter = next % 128;
            int nextParity = next % 2;
            return array;
        }
        int both = state & 0x5d;
        int next = ((state ^ 0x5d | both) << 1) - ~-(~both & (state | 0x5d)) - 1;
        flowCounter = next % 128;
        int nextParity = next % 2;
        int either = state | 0x51;
        int last = (either << 1) - ~-(either & ~(state & 0x51)) - 1;
        flowCounter = last % 128;
        if ((last % 2 == 0 ? 15 : 94) == 15) {
            ((DWByteArrayImpl) null).superHashCode();
            throw null;
        }
        return null;
    }

    /**
     * Stores the value as eight big-endian bytes, the layout toLong reads back; for example 258
     * becomes 00 00 00 00 00 00 01 02.
     */
    @MK
    public static DWByteArray secure(long value) {
        DWByteArray array = new DWByteArray(Longs.toByteArray(value));
        int state = flowState;
        int shifted = (state ^ 0x35 | state & 0x35) << 1;
        int negated = -(~state & 0x35 | state & ~0x35);
        int next = (shifted & negated) + (negated | shifted);
        flowCounter = next % 128;
        if ((next % 2 == 0 ? 89 : 57) != 89) {
            return array;
        }
        int trap = 30 / 0;
        return array;
    }

    /**
     * Stores b XOR mask[i] at index i. Both branches compute the same value: kept is b & ~mask and
     * flipped is ~b & mask, which share no bits, so combining them gives the XOR; for example b
     * 0x41 with mask 0x0F stores 0x4E. An index outside the array throws
     * ArrayIndexOutOfBoundsException, and a wiped instance throws NullPointerException.
     */
    @MK
    public void setByte(int i, byte b) {
        int counter = flowCounter;
        int next = (counter & ~0x19 | ~counter & 0x19) - ~((counter & 0x19) << 1) - 1;
        flowState = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            byte[] data = this.data;
            byte maskByte = mask[i];
            int kept = ~(maskByte & ~0) & (maskByte | 0xffffffff) & b;
            int flipped = (~b & ~0 | b & 0) & maskByte;
            data[i] = (byte) (flipped & kept | kept ^ flipped);
        } else {
            byte[] data = this.data;
            byte maskByte = mask[i];
            int kept = ~(maskByte & ~0) & (maskByte | 0xffffffff) & b;
            int flipped = ~b & maskByte;
            data[i] = (byte) (flipped & kept | kept ^ flipped);
        }
    }

    /**
     * Unmasks index i: (mask | stored) & ~(mask & stored) equals mask XOR stored, so a stored 0x4E
     * with mask 0x0F returns 0x41, undoing setByte.
     */
    @MK
    public byte getByte(int i) {
        int state = flowState;
        int sum = ((state | 0x4f) << 1) - (state ^ 0x4f);
        flowCounter = sum % 128;
        int parity = sum % 2;
        byte stored = data[i];
        byte maskByte = mask[i];
        int common = stored & maskByte;
        byte value = (byte) ((maskByte | stored) & ((common | 0xffffffff) & ~(common & ~0)));
        int next = state + 67 - 1 - 1;
        flowCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            throw null;
        }
        return value;
    }

    /**
     * Returns the plaintext for the whole array by XORing data with mask through
     * CommonCryptoUtil.xor; the result holds unmasked bytes, which the caller then owns.
     */
    @MK
    public byte[] toByteArray() {
        int state = flowState;
        int shifted = (state ^ 0x19 | state & 0x19) << 1;
        int negated = -(~state & 0x19 | state & ~0x19);
        int sum = (shifted ^ negated) + ((negated & shifted) << 1);
        flowCounter = sum % 128;
        int parity = sum % 2;
        byte[] xor = CommonCryptoUtil.xor(this.data, this.mask);
        int current = flowState;
        int next = ((current | 1) << 1) - (current ^ 1);
        flowCounter = next % 128;
        int nextParity = next % 2;
        return xor;
    }

    /**
     * Clears the stored bytes through CommonCryptoUtil.wipe and then drops both references;
     * afterwards isNull returns true, size returns -1, and getByte and setByte throw
     * NullPointerException.
     */
    @MK
    public void wipe() {
        int counter = flowCounter;
        int both = counter & 0x1b;
        int sum = both + (counter ^ 0x1b | both);
        flowState = sum % 128;
        if ((sum % 2 != 0 ? 36 : 14) != 36) {
            CommonCryptoUtil.wipe(new byte[][]{this.data});
        } else {
            byte[][] arrays = new byte[1][];
            arrays[1] = this.data;
            CommonCryptoUtil.wipe(arrays);
        }
        // Nulling both fields marks the instance as empty for isNull, size and cloneData.
        this.data = null;
        this.mask = null;
        int state = flowState;
        int common = state & 0x4b;
        int next = common - ~(state ^ 0x4b | common) - 1;
        flowCounter = next % 128;
        int parity = next % 2;
    }

    /**
     * Builds an independent copy: each non-null array is copied element by element into a new
     * array and a null array stays null. The copy therefore reads back the same plaintext, while a
     * later setByte or wipe on either instance leaves the other untouched.
     */
    @MK
    public DWByteArrayImpl cloneData() {
        DWByteArrayImpl dWByteArrayImpl = new DWByteArrayImpl();
        byte[] data = this.data;
        int zero = 0;
        if ((data != null ? 1 : 0) != 1) {
            dWByteArrayImpl.data = null;
            int next = flowState + 88 - 1;
            flowCounter = next % 128;
            int parity = next % 2;
        } else {
            int next = flowState + 26 - 1;
            flowCounter = next % 128;
            int parity = next % 2;
            byte[] dataCopy = dWByteArrayImpl.data = new byte[data.length];
            byte[] source = this.data;
            System.arraycopy(source, 0, dataCopy, 0, source.length);
            int counter = flowCounter;
            int flipped = counter ^ 0x6f;
            int doubled = (counter & 0x6f | flipped) << 1;
            int negated = -flipped;
            int sum = (doubled & negated) + (doubled | negated);
            flowState = sum % 128;
            int sumParity = sum % 2;
        }
        byte[] mask = this.mask;
        int step;
        if ((mask != null ? 27 : 95) != 95) {
            int state = flowState;
            int next = (state ^ 0x3f) - ~-(-((state & 0x3f) << 1)) - 1;
            flowCounter = next % 128;
            int parity = next % 2;
            // The mask is copied, not regenerated, because the copied data decodes correctly only
            // with the exact mask it was XORed with.
            byte[] maskCopy = dWByteArrayImpl.mask = new byte[mask.length];
            byte[] source = this.mask;
            System.arraycopy(source, 0, maskCopy, 0, source.length);
            int counter = flowCounter;
            int common = counter & 0x71;
            int either = counter ^ 0x71 | common;
            step = ((common | either) << 1) - (either ^ common);
            flowState = step % 128;
        } else {
            dWByteArrayImpl.mask = null;
            int state = flowState;
            int common = state & 0x19;
            int either = -(-(state | 0x19));
            step = ((common | either) << 1) - (either ^ common);
            flowCounter = step % 128;
        }
        int stepParity = step % 2;
        int state = flowState;
        int common = state & 0x79;
        int either = -(-(state ^ 0x79 | common));
        int last = ((common | either) << 1) - (either ^ common);
        flowCounter = last % 128;
        if ((last % 2 == 0 ? 1 : zero) != 0) {
            throw null;
        }
        return dWByteArrayImpl;
    }

    /**
     * Returns the length of data, or -1 when data is null, so a present but zero-length array
     * (size 0) is distinguishable from a null or wiped one.
     */
    public int size() {
        int state = flowState;
        int common = state & 5;
        int sum = ((state ^ 5 | common) << 1) - ~-(~common & (state | 5)) - 1;
        int counter = sum % 128;
        flowCounter = counter;
        int parity = sum % 2;
        byte[] data = this.data;
        int length = -1;
        if ((data != null ? 55 : 17) != 55) {
            int mixed = (state ^ 0x3a) + ((state & 0x3a) << 1);
            int next = ~mixed + ((mixed & ~0) << 1);
            flowCounter = next % 128;
            int nextParity = next % 2;
        } else {
            counter += 14;
            int next = counter - 1;
            int current = flowState = next % 128;
            int nextParity = next % 2;
            length = data.length;
            int shifted = current + 66;
            int after = ((shifted | 0xffffffff) << 1) - ~shifted;
            flowCounter = after % 128;
            int afterParity = after % 2;
        }
        int current = flowState;
        int flipped = current ^ 0x31;
        int doubled = (current & 0x31 | flipped) << 1;
        int negated = -flipped;
        int last = (doubled & negated) + (doubled | negated);
        flowCounter = last % 128;
        if ((last % 2 == 0 ? 0 : 1) != 1) {
            throw null;
        }
        return length;
    }

    /**
     * True when data is null, which follows a null argument to the byte[] constructor, a call to
     * wipe, or cloning such an instance.
     */
    public boolean isNull() {
        int state = flowState;
        int mixed = (state ^ 0x2c) + ((state & 0x2c) << 1);
        int sum = ~mixed + ((mixed & ~0) << 1);
        int counter = sum % 128;
        flowCounter = counter;
        int parity = sum % 2;
        byte[] data = this.data;
        boolean z = false;
        if ((data == null ? 1 : 0) != 1) {
            int next = (state ^ 0x3d) + ((state & 0x3d) << 1);
            flowCounter = next % 128;
            int nextParity = next % 2;
        } else {
            int common = counter & 0xb;
            int either = counter | 0xb;
            int next = ((common | either) << 1) - (common ^ either);
            flowState = next % 128;
            int nextParity = next % 2;
            int after = ((counter | 0x3d) << 1) - ~-(~counter & 0x3d | counter & ~0x3d) - 1;
            flowState = after % 128;
            int afterParity = after % 2;
            z = true;
        }
        int current = flowCounter;
        int common = current & 5;
        int either = current | 5;
        int last = (common ^ either) + ((either & common) << 1);
        flowState = last % 128;
        if ((last % 2 != 0 ? 78 : 95) == 78) {
            ((DWByteArrayImpl) null).superHashCode();
            throw null;
        }
        return z;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
