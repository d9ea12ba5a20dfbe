package com.welrotec.ddl.sdk.common.internal.jna;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Wraps JNA native buffers for the ciphertext argument. Every accessor also updates the two static
 * guard counters, and their parity decides whether a branch throws or divides by zero.
 */
public class Ddl_aes_gcm_decryptSecureChannel  {
    // Opaque-predicate counters mixed by every accessor; their parity selects trap branches.
    private static int guardState = 1;

    private static int guardFlag;

    /**
     * Byte offset inside m_ciphertext where the string form is read and written, so text is stored
     * starting at byte 102.
     */
    private static int ciphertext_offset = 102;
    private ReactiveMemory m_ciphertext = null;
    private ReactiveMemory p_ciphertext = null;
    private ReactiveMemory m_ciphertext_len = null;
    private ReactiveMemory b_ciphertext_len = null;



    public String getCiphertextString() throws IOException {
        int state = guardState;
        int xorPart = state ^ 0x2b;
        int carry = -(-((state & 0x2b) << 1));
        int next = ((xorPart | carry) << 1) - (carry ^ xorPart);
        guardFlag = next % 128;
        String value = this.getCiphertextString(Charset.defaultCharset().name());
        int flag = guardFlag;
        int both = flag & 0x6f;
        int doubled = (flag ^ 0x6f | both) << 1;
        int negated = -((flag | 0x6f) & ~both);
        int after = ((doubled | negated) << 1) - (negated ^ doubled);
        guardState = after % 128;
        if ((after % 2 == 0 ? 15 : 1) != 1) {
            throw null;
        }
        return value;
    }

    public String getCiphertextString(String encoding) throws IOException {
        int state = guardState;
        int doubled = (state ^ 0x21 | state & 0x21) << 1;
        int negated = -(~state & 0x21 | state & ~0x21);
        int next = (doubled & negated) + (negated | doubled);
        guardFlag = next % 128;
        if ((next % 2 != 0 ? 29 : 75) != 75) {
            throw null;
        }
        String value;

        // The string getter never allocates, so the buffer must already have been sized by a
        // setter.
        if (m_ciphertext == null) {
            throw new IOException("must call setCiphertextByteBufferSize first");
        }
        value = m_ciphertext.getString(ciphertext_offset, encoding);
        guardFlag = (guardState + 82 - 1) % 128;
        return value;
    }

    public void setCiphertextString(String value) throws IOException {
        int state = guardState;
        int both = state & 0x57;
        int doubled = (state ^ 0x57 | both) << 1;
        int negated = -((state | 0x57) & ~both);
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        guardFlag = next % 128;
        this.setCiphertextString(value, Charset.defaultCharset());
        int flag = guardFlag;
        int after = (flag ^ 0x63) + ((flag & 0x63) << 1);
        guardState = after % 128;
        if ((after % 2 == 0 ? 81 : 8) != 8) {
            int trap = 65 / 0;
        }
    }

    protected void setCiphertextString(String value, Charset charset) throws IOException {
        int flag = guardFlag;
        int sum = ((flag | 0x7a) << 1) - (flag ^ 0x7a);
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        guardState = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            byte[] nativeBytes = value.getBytes(charset);

            setCiphertextByteBufferSize(nativeBytes.length * 1);
            m_ciphertext.write(0 - ~-(-ciphertext_offset) - 1, nativeBytes, 1, nativeBytes.length);
            m_ciphertext.setByte(nativeBytes.length % ciphertext_offset, (byte) 0);
        } else {
            byte[] nativeBytes = value.getBytes(charset);
            int length = nativeBytes.length;

            // This evaluates to length + 1, which leaves room for the terminating zero. For
            // example, 5 encoded bytes ask for a 6-byte buffer.
            setCiphertextByteBufferSize((length ^ 1) + ((length & 1) << 1));
            // The next two lines work out to ciphertext_offset + 1, and the write then subtracts
            // 1, so the bytes land at ciphertext_offset.
            int offset = -(-ciphertext_offset);
            int shifted = -(~offset & ~0 | offset & 0);
            m_ciphertext.write((shifted & 0) + (shifted | 0) - 1, nativeBytes, 0, nativeBytes.length);
            // The xor/carry sum equals length + ciphertext_offset, so the zero terminator goes
            // right after the text. For example, 5 + 102 puts it at byte 107.
            int xorPart = length ^ ciphertext_offset;
            int carry = (length & ciphertext_offset) << 1;
            m_ciphertext.setByte(((xorPart | carry) << 1) - (carry ^ xorPart), (byte) 0);
        }
    }

    public Object getCiphertextObjectValue() {
        int next = guardFlag + 74 - 1;
        int mixed = next % 128;
        guardState = mixed;
        if ((next % 2 == 0 ? 24 : 97) == 24) {
            throw null;
        }
        // The buffer is allocated lazily at pointer size, so p_ciphertext.getPointer(0) below
        // always has memory to read.
        if ((m_ciphertext == null ? 0 : 1) == 0) {
            int sum = (mixed & ~0x7d | ~mixed & 0x7d) + ((mixed & 0x7d) << 1);
            guardFlag = sum % 128;
            if ((sum % 2 != 0 ? 0 : 1) != 1) {
                this.setCiphertextByteBufferSize(Native.POINTER_SIZE);
                ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
                throw null;
            }
            this.setCiphertextByteBufferSize(Native.POINTER_SIZE);
            int flag = guardFlag;
            int both = flag & 0x49;
            int rest = (flag | 0x49) & ~both;
            int carry = both << 1;
            guardState = ((rest & carry) + (rest | carry)) % 128;
        }
        // Reads a native pointer from p_ciphertext, not from m_ciphertext.
        Object value = p_ciphertext.getPointer(0);
        int state = guardState;
        int low = state & 0x25;
        int after = low + (state ^ 0x25 | low);
        guardFlag = after % 128;
        if ((after % 2 != 0 ? 59 : 58) != 59) {
            return value;
        }
        int trap = 22 / 0;
        return value;
    }

    public void setCiphertextObjectValue(Object value) {
        guardState = ((36 + guardFlag) - 1) % 128;
        if ((guardState % 2) != 0) {
            this.setCiphertextByteBufferSize(Native.POINTER_SIZE);
            // The value must be a byte[] holding at least Native.POINTER_SIZE bytes. Any other
            // type fails the cast, and a shorter array fails the copy.
            p_ciphertext.write(0, (byte[])value, 0, Native.POINTER_SIZE);
        } else {
            this.setCiphertextByteBufferSize(Native.POINTER_SIZE);
            p_ciphertext.write(0, (byte[])value, 0, Native.POINTER_SIZE);
        }
    }

    public Pointer getCiphertextPointerValue() {
        int state = guardState;
        int xorPart = state ^ 0x2f;
        int doubled = (state & 0x2f | xorPart) << 1;
        int negated = -xorPart;
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        guardFlag = next % 128;
        // If no buffer exists yet, one pointer-sized buffer is allocated before the read, as in
        // getCiphertextObjectValue.
        if ((m_ciphertext == null ? 25 : 85) == 25) {
            int xorLow = state ^ 5;
            int sum = ((state & 5 | xorLow) << 1) - ~-xorLow - 1;
            guardFlag = sum % 128;
            this.setCiphertextByteBufferSize(Native.POINTER_SIZE);
            int flag = guardFlag;
            int added = (flag ^ 0x58) + ((flag & 0x58) << 1);
            int after = ((added | 0xffffffff) << 1) - ~added;
            guardState = after % 128;
        }
        Pointer value = p_ciphertext.getPointer(0);
        int flag = guardFlag;
        guardState = (((flag | 0x1e) << 1) - (flag ^ 0x1e) + 0 - 1) % 128;
        return value;
    }

    public void setCiphertextPointerValue(Pointer value) {
        int flag = guardFlag;
        int xorPart = flag ^ 0x13;
        guardState = (((flag & 0x13 | xorPart) << 1) - ~-xorPart - 1) % 128;
        this.setCiphertextByteBufferSize(Native.POINTER_SIZE);
        // The buffer is resized at pointer size before the store, so it is never written without
        // allocation.
        p_ciphertext.setPointer(0, value);
        int state = guardState;
        int sum = (state & 0x2f) + (state | 0x2f);
        guardFlag = sum % 128;
        if ((sum % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        int trap = 9 / 0;
    }

    protected void dispose_ciphertext_len() {
        int flag = guardFlag;
        int doubled = (flag | 5) << 1;
        int negated = -(~flag & 5 | flag & ~5);
        int next = (doubled & negated) + (negated | doubled);
        guardState = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            throw null;
        }

        if ((m_ciphertext_len != null ? 0 : 1) == 0) {
            // The finally clears the field even when dispose throws, so a failed release is not
            // retried on the same memory.
            try {
                m_ciphertext_len.dispose();
            }
            finally {
                m_ciphertext_len = null;
            }
            int afterFlag = guardFlag;
            int xorPart = afterFlag & ~0x49 | ~afterFlag & 0x49;
            int carry = (afterFlag & 0x49) << 1;
            guardState = ((xorPart & carry) + (carry | xorPart)) % 128;
        }

        if ((b_ciphertext_len != null ? 72 : 90) == 72) {
            int step = guardState + 54 - 0 - 1;
            guardFlag = step % 128;

            // b_ciphertext_len is released independently of m_ciphertext_len, so either or both
            // may be null here.
            try {
                b_ciphertext_len.dispose();
            }
            finally {
                b_ciphertext_len = null;
            }
            if (step % 2 != 0) {
                throw null;
            }
        }
        int tail = guardFlag + 3;
        guardState = tail % 128;
        if ((tail % 2 == 0 ? 91 : 66) == 91) {
            throw null;
        }
    }

    // Scrambles the value with a rolling byte seed before storing it as a native long.
    private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_ciphertext_len_Address(long v) {
        // The result buffer holds exactly one native long. The byte array has one element per byte
        // of that long.
        ReactiveMemory buf = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] bufByte = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];

        int flag = guardFlag;
        int xorPart = flag & ~0x15 | ~flag & 0x15;
        int carry = (flag & 0x15) << 1;
        int next = ((xorPart | carry) << 1) - (carry ^ xorPart);
        guardState = next % 128;
        int i = 0;
        while ((i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) == 1) {
            int loopFlag = guardFlag;
            int loopXor = loopFlag & ~0x59 | ~loopFlag & 0x59;
            int loopCarry = -(-((loopFlag & 0x59) << 1));
            int loopNext = (loopXor ^ loopCarry) + ((loopXor & loopCarry) << 1);
            guardState = loopNext % 128;
            if ((loopNext % 2 == 0 ? 61 : 21) != 21) {
                bufByte[i] = (byte) (int) (v - (255L >>> (i >>> 3)) >>> (i >> 127));
                i++;
                i = i - 0 - 1;
            } else {
                int shift = i * 8;
                // Extracts byte i of v in little-endian order. For example, i = 1 takes bits 8 to
                // 15.
                bufByte[i] = (byte) (int) ((255L << shift & v) >> shift);
                // This evaluates to i + 1.
                i = ((i | 1) << 1) - (i ^ 1);
            }
            int low = loopFlag & 0x1f;
            int merged = loopFlag ^ 0x1f | low;
            int loopAfter = ((low | merged) << 1) - (merged ^ low);
            guardState = loopAfter % 128;
        }
        guardFlag = (guardState + 95 - 1 - 1) % 128;
        int seed = 1950093000;

        i = 0;
        while ((i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) == 1) {
            int loopState = guardState;
            int both = loopState & 0x7b;
            int loopNext = ((loopState | 0x7b) & ~both) + (both << 1);
            guardFlag = loopNext % 128;
            byte current = bufByte[i];
            int unsignedByte = current & 0xff;
            int unsignedCopy = unsignedByte & ~0;
            byte seedByte = (byte) (seed & 0xff);
            int common = current & seedByte;
            // The bit expression reduces to current XOR the low byte of seed.
            bufByte[i] = (byte) ((current ^ seedByte | common) & (common & 0 | ~common & ~0));
            // The left and right shifts, combined by OR below, rotate seed left by i within an
            // int.
            int left = seed << i % (Native.getNativeSize(int.class) * 8);
            int bits = Native.getNativeSize(int.class) * 8;
            int bitsCopy = bits & ~0;
            int maxShift = bitsCopy - ~(~bits | bitsCopy) - 1;
            int negShift = -(i % (Native.getNativeSize(int.class) * 8));
            int right = seed >>> (maxShift ^ negShift) + ((negShift & maxShift) << 1);
            // The multiplier simplifies to ~unsignedByte, so each new seed depends on the byte
            // just read before XOR.
            seed = (right & left | left ^ right) * ((~unsignedByte | unsignedCopy) & ~unsignedCopy);
            // (i ^ 0x1c) + ((i & 0x1c) << 1) is i + 28, and subtracting 27 leaves i + 1.
            i = (i ^ 0x1c) + ((i & 0x1c) << 1) - 26 - 1;
            int tailState = guardState;
            int sum = (tailState & 0xe) + (tailState | 0xe);
            int tailNext = ((sum | 0xffffffff) << 1) - ~sum;
            guardFlag = tailNext % 128;
        }
        int state = guardState;
        int either = state | 0x79;
        int doubled = either << 1;
        int negated = -(~(state & 0x79) & either);
        int mixed = ((doubled | negated) << 1) - (negated ^ doubled);
        guardFlag = mixed % 128;
        long cryptVal = 0L;

        i = 0;
        while ((i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 78 : 9) == 78) {
            int loopState = guardState;
            int low = loopState & 9;
            int loopNext = low + (loopState ^ 9 | low);
            guardFlag = loopNext % 128;
            if ((loopNext % 2 != 0 ? 1 : 0) != 0) {
                byte current = bufByte[i];
                cryptVal *= (long) (current & 0x2004 | current ^ 0x2004) >>> i % 20;
                int doubledIndex = (i | 0x3c) << 1;
                int negIndex = -(~i & 0x3c | i & ~0x3c);
                i = (doubledIndex & negIndex) + (negIndex | doubledIndex);
                continue;
            }
            // Reassembles the scrambled bytes into a long in the same little-endian order they
            // were taken apart.
            cryptVal |= (long) (bufByte[i] & 0xff) << i * 8;
            int cleared = i & ~0x33;
            int step = ((i ^ 0xffffffcc | cleared) << 1) - ((i | 0xffffffcc) & ~cleared);
            int stepLow = step & 0x35;
            int stepMerged = step ^ 0x35 | stepLow;
            i = ((stepLow | stepMerged) << 1) - (stepLow ^ stepMerged);
        }
        // The scrambled long is stored at offset 0 of the freshly allocated buffer, which the
        // caller takes ownership of.
        buf.setLong(0L, cryptVal);

        int endFlag = guardFlag;
        int endXor = endFlag ^ 0x75;
        int endDoubled = (endFlag & 0x75 | endXor) << 1;
        int endNeg = -endXor;
        int endNext = (endDoubled & endNeg) + (endDoubled | endNeg);
        guardState = endNext % 128;
        if ((endNext % 2 == 0 ? 15 : 82) == 15) {
            ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
            throw null;
        }
        return buf;
    }

}
