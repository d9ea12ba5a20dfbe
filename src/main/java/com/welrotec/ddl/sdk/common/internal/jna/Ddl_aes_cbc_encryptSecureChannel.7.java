package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

public class Ddl_aes_cbc_encryptSecureChannel {
    // stepState and lastStep are counters that drive the branch predicates below
    private static int stepState;
    private static int retValBuffer_garbage;
    private static int retValBuffer_offset;
    private static int lastStep;
    private ReactiveMemory b_input = null;
    private ReactiveMemory b_input_len = null;
    private ReactiveMemory b_key = null;
    private ReactiveMemory b_key_len = null;
    private ReactiveMemory b_iv = null;
    private ReactiveMemory b_padding = null;
    private ReactiveMemory b_output = null;
    private ReactiveMemory m_retValBuffer = null;
    private ReactiveMemory p_retValBuffer = null;
    private ReactiveMemory b_retValBuffer = null;

    // Splits the address into bytes, masks them and packs them back into a native long buffer
    private ReactiveMemory encrypt_ddl_aes_cbc_encrypt_retVal_Address(long address) {
        // Holds one native long (8 bytes on a 64-bit JVM), which is the buffer handed to the
        // native call as the encoded address.
        ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int state = Ddl_aes_cbc_encryptSecureChannel.stepState;
        // The xor/or term plus the doubled and term is plain addition, so step is stepState +
        // 0x27, for example 0 + 39 = 39.
        int step = (state & ~0x27 | ~state & 0x27)
                + ((state & 0x27) << 1);
        lastStep = step % 128;
        int parity = step % 2;
        int index = 0;
        // Loops once per byte of a native long; the ternary only stands in for index < size.
        while ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 1) {
            int loopStep = Ddl_aes_cbc_encryptSecureChannel.stepState + 54 - 1;
            lastStep = loopStep % 128;
            if ((loopStep % 2 == 0 ? 0 : 1) != 1) {
                int andMask = index & 0x51;
                int orMask = index ^ 0x51 | andMask;
                // This branch is taken only when loopStep is even, which depends on the shared
                // static counter.
                bytes[index] = (byte) (int) ((255L >> index * 66 | address) >>> ((andMask | orMask) << 1) - (andMask ^ orMask));
                int doubled = (index ^ 0x10 | index & 0x10) << 1;
                int negated = -(~index & 0x10 | index & ~0x10);
                index = ((doubled | negated) << 1) - (negated ^ doubled) - 13 - 0 - 1;
                continue;
            }
            int shift = index * 8;
            // Splits the address low byte first, so bytes[0] holds address & 0xff and bytes[1]
            // holds (address >> 8) & 0xff.
            bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
            // (index & 2) + (index | 2) equals index + 2, so this advances index by exactly one.
            index = (index & 2) + (index | 2) - 1;
        }
        int state2 = lastStep;
        int common = state2 & 0x39;
        int diff = (state2 | 0x39) & ~common;
        int twice = -(-(common << 1));
        int sum = (diff ^ twice) + ((diff & twice) << 1);
        Ddl_aes_cbc_encryptSecureChannel.stepState = sum % 128;
        int sumParity = sum % 2;
        int mask = 714287904;
        int pos = 0;
        // Second pass over the same byte count; each byte is combined with the low byte of a
        // rolling mask that starts at 714287904.
        while ((pos < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 58 : 9) != 9) {
            int current = Ddl_aes_cbc_encryptSecureChannel.stepState;
            int twiceOr = (current ^ 5 | current & 5) << 1;
            int negXor = -(~current & 5 | current & ~5);
            int next = ((twiceOr | negXor) << 1) - (negXor ^ twiceOr);
            lastStep = next % 128;
            int nextParity = next % 2;
            byte b = bytes[pos];
            int unsigned = b & 0xff;
            int inverted = ~unsigned & ~0 | unsigned & 0;
            byte maskByte = (byte) (mask & 0xff);
            int maskOnly = ~maskByte & b;
            int byteOnly = (~b & ~0 | b & 0) & maskByte;
            // The or of (~mask & b) and (b & ~mask-inverse) reduces to b ^ maskByte, so each byte
            // is XORed with the mask's low byte.
            bytes[pos] = (byte) (byteOnly & maskOnly | maskOnly ^ byteOnly);
            int rotLeft = mask << pos % (Native.getNativeSize(int.class) * 8);
            int bits = Native.getNativeSize(int.class) * 8;
            int bitsMasked = bits & ~0;
            int bitsTwice = (~bits | bitsMasked) << 1;
            int bitsNeg = -((bits | 0xffffffff) & ~bitsMasked);
            int width = (bitsTwice ^ bitsNeg) + ((bitsNeg & bitsTwice) << 1);
            int negShift = -(pos % (Native.getNativeSize(int.class) * 8));
            int shiftOr = (width ^ negShift | width & negShift) << 1;
            int shiftXor = -(negShift & ~width | ~negShift & width);
            int rotRight = mask >>> (shiftOr ^ shiftXor) + ((shiftXor & shiftOr) << 1);
            int rotAnd = rotLeft & rotRight;
            int rotXor = (rotRight | rotLeft) & ~rotAnd;
            // The mask for the next byte depends on the byte just processed through inverted
            // (~unsigned), so the output cannot be produced for bytes out of order.
            mask = (rotXor & rotAnd | rotXor ^ rotAnd) * inverted;
            // ((pos | 2) << 1) - (pos ^ 2) - 1 equals pos + 1.
            pos = ((pos | 2) << 1) - (pos ^ 2) - 1;
            int after = lastStep;
            int afterXor = after ^ 0x19;
            int afterTwice = (after & 0x19 | afterXor) << 1;
            int afterNeg = -afterXor;
            int afterSum = (afterTwice & afterNeg) + (afterTwice | afterNeg);
            Ddl_aes_cbc_encryptSecureChannel.stepState = afterSum % 128;
            int afterParity = afterSum % 2;
        }
        int state3 = Ddl_aes_cbc_encryptSecureChannel.stepState;
        int added = (state3 ^ 0x36) + ((state3 & 0x36) << 1);
        int decremented = ((added | 0xffffffff) << 1) - ~added;
        lastStep = decremented % 128;
        int decrementedParity = decremented % 2;
        long value = 0L;
        int offset = 0;
        // Reassembles the masked bytes into one long, low byte first, mirroring the split in the
        // first loop.
        while ((offset < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 64 : 91) == 64) {
            int current = lastStep;
            int twiceOr = (current ^ 0x27 | current & 0x27) << 1;
            int negXor = -(~current & 0x27 | current & ~0x27);
            int next = ((twiceOr | negXor) << 1) - (negXor ^ twiceOr);
            Ddl_aes_cbc_encryptSecureChannel.stepState = next % 128;
            if ((next % 2 != 0 ? 1 : 0) != 1) {
                // The & 0xff is required; without it a negative byte would sign-extend and
                // overwrite the higher bytes already in value.
                value |= (long) (bytes[offset] & 0xff) << offset * 8;
                int low = offset & ~0x78;
                int high = -(-(offset ^ 0xffffff87 | low));
                int merged = (low ^ high) + ((high & low) << 1);
                int overlap = merged & 0x7a;
                offset = (~overlap & (merged | 0x7a)) + (overlap << 1);
                continue;
            }
            byte b = bytes[offset];
            int masked = ~(b & ~0) & (b | 0xffffffff) & 0x5132;
            int rest = b & ~0x5132;
            value %= (long) (rest & masked | masked ^ rest) >>> (offset & ~0x56) + (offset | 0xffffffa9) - 0 - 1;
            offset += 113;
            int reduced = offset - 1;
            int reducedLow = reduced & ~0x17;
            int reducedHigh = (reduced | 0xffffffe8) & ~reducedLow;
            int reducedTwice = reducedLow << 1;
            offset = (reducedHigh ^ reducedTwice) + ((reducedHigh & reducedTwice) << 1);
        }
        // The encoded long is stored at offset 0 of the 8-byte buffer allocated above.
        memory.setLong(0L, value);
        int state4 = lastStep;
        int sum4 = (state4 & 0x60) + (state4 | 0x60);
        int final4 = ((sum4 | 0xffffffff) << 1) - ~sum4;
        Ddl_aes_cbc_encryptSecureChannel.stepState = final4 % 128;
        if ((final4 % 2 != 0 ? 49 : 55) != 55) {
            throw null;
        }
        return memory;
    }

    public int invoke() throws IOException {
        int state = Ddl_aes_cbc_encryptSecureChannel.stepState;
        // The counter arithmetic only drives the branch predicates; it never changes which native
        // function is called or its arguments.
        int step = ((state | 0x4c) << 1) - (state ^ 0x4c) - 1;
        int counter = step % 128;
        lastStep = counter;
        int parity = step % 2;
        // Every parameter buffer must be non-null; if any is missing, control breaks out of this
        // block to the IOException at the end.
        check: {
            if ((b_input != null ? 15 : 1) == 15) {
                int inputStep = counter + 61;
                Ddl_aes_cbc_encryptSecureChannel.stepState = inputStep % 128;
                int inputParity = inputStep % 2;
                if ((b_input_len != null ? 87 : 19) == 87) {
                    int lenTwice = (counter | 0x5d) << 1;
                    int lenNeg = -(counter ^ 0x5d);
                    int lenSum = (lenTwice & lenNeg) + (lenNeg | lenTwice);
                    int keyCounter = lenSum % 128;
                    Ddl_aes_cbc_encryptSecureChannel.stepState = keyCounter;
                    if ((lenSum % 2 != 0 ? 56 : 6) != 56) {
                        if ((this.b_key != null ? 1 : 0) != 1) {
                            break check;
                        }
                    } else {
                        ReactiveMemory b_key = this.b_key;
                        int trap = 29 / 0;
                        if ((b_key != null ? 0 : 1) != 0) {
                            break check;
                        }
                    }
                    if ((b_key_len != null ? 24 : 98) != 98) {
                        int ivStep = ((keyCounter | 0x4b) << 1) - (keyCounter & ~0x4b | ~keyCounter & 0x4b);
                        lastStep = ivStep % 128;
                        int ivParity = ivStep % 2;
                        if ((b_iv != null ? 1 : 0) != 0) {
                            keyCounter += 105;
                            int paddingStep = keyCounter - 1 - 0 - 1;
                            int outputCounter = paddingStep % 128;
                            lastStep = outputCounter;
                            int paddingParity = paddingStep % 2;
                            if ((b_padding != null ? 63 : 71) == 63) {
                                int outAnd = outputCounter & 0x61;
                                int outTwice = (outputCounter ^ 0x61 | outAnd) << 1;
                                int outNeg = -(~outAnd & (outputCounter | 0x61));
                                int outSum = (outTwice ^ outNeg) + ((outTwice & outNeg) << 1);
                                Ddl_aes_cbc_encryptSecureChannel.stepState = outSum % 128;
                                if ((outSum % 2 != 0 ? 89 : 47) != 89) {
                                    if (this.b_output == null) {
                                        break check;
                                    }
                                } else {
                                    ReactiveMemory b_output = this.b_output;
                                    int trap = 64 / 0;
                                    if (b_output == null) {
                                        break check;
                                    }
                                }
                                int bufAnd = outputCounter & 0x69;
                                int bufTwice = (outputCounter ^ 0x69 | bufAnd) << 1;
                                int bufNeg = -(~bufAnd & (outputCounter | 0x69));
                                int bufSum = (bufTwice & bufNeg) + (bufTwice | bufNeg);
                                Ddl_aes_cbc_encryptSecureChannel.stepState = bufSum % 128;
                                int bufParity = bufSum % 2;
                                int allocXor = outputCounter & ~0x37 | ~outputCounter & 0x37;
                                int allocTwice = -(-((outputCounter & 0x37) << 1));
                                int allocSum = (allocXor & allocTwice) + (allocTwice | allocXor);
                                int allocCounter = allocSum % 128;
                                Ddl_aes_cbc_encryptSecureChannel.stepState = allocCounter;
                                int allocParity = allocSum % 2;
                                // Any return buffer from an earlier call is freed before a new one
                                // is allocated; the finally nulls the field even if dispose
                                // throws, so it is never freed twice.
                                ReactiveMemory m_retValBuffer = this.m_retValBuffer;
                                if ((m_retValBuffer != null ? 1 : 0) != 0) {
                                    int disposeStep = (allocCounter ^ 0x59) + ((0x59 & allocCounter) << 1);
                                    lastStep = disposeStep % 128;
                                    int disposeParity = disposeStep % 2;
                                    try {
                                        m_retValBuffer.dispose();
                                    } finally {
                                        this.m_retValBuffer = null;
                                    }
                                    int disposed = lastStep;
                                    int disposedAnd = disposed & 0x35;
                                    int disposedSum = ((disposed | 0x35) & ~disposedAnd) - ~-(-(disposedAnd << 1)) - 1;
                                    Ddl_aes_cbc_encryptSecureChannel.stepState = disposedSum % 128;
                                    int disposedParity = disposedSum % 2;
                                }
                                int intSize;
                                int garbage;
                                // The expression reduces to intSize + retValBuffer_garbage; for
                                // example, 4 + 0 gives a 4-byte buffer.
                                this.m_retValBuffer = new ReactiveMemory(((intSize = Native.getNativeSize(int.class) * 1)
                                        ^ (garbage = -(-retValBuffer_garbage))) - ~-(-((intSize & garbage) << 1)) - 1);
                                // p_retValBuffer holds the native address of m_retValBuffer
                                // shifted by retValBuffer_offset, which is where the int result is
                                // read back.
                                ReactiveMemory p_retValBuffer = this.p_retValBuffer;
                                if ((p_retValBuffer != null ? 2 : 76) != 76) {
                                    int before = Ddl_aes_cbc_encryptSecureChannel.stepState;
                                    int beforeTwice = (before ^ 0x43 | before & 0x43) << 1;
                                    int beforeNeg = -(~before & 0x43 | before & ~0x43);
                                    int beforeSum = (beforeTwice & beforeNeg) + (beforeNeg | beforeTwice);
                                    lastStep = beforeSum % 128;
                                    int beforeParity = beforeSum % 2;
                                    try {
                                        p_retValBuffer.dispose();
                                    } finally {
                                        this.p_retValBuffer = null;
                                    }
                                    int after = Ddl_aes_cbc_encryptSecureChannel.stepState;
                                    int afterAnd = after & 0x69;
                                    int afterOr = -(-(after ^ 0x69 | afterAnd));
                                    int afterSum = ((afterAnd | afterOr) << 1) - (afterOr ^ afterAnd);
                                    lastStep = afterSum % 128;
                                    int afterParity = afterSum % 2;
                                }
                                (this.p_retValBuffer = new ReactiveMemory(Native.getNativeSize(long.class) * 1))
                                        .setPointer(0L,
                                        new Pointer(Pointer.nativeValue(this.m_retValBuffer) + retValBuffer_offset));
                                // As above, the previous encoded-address buffer is released, and
                                // the field cleared, before it is replaced.
                                ReactiveMemory b_retValBuffer = this.b_retValBuffer;
                                if ((b_retValBuffer != null ? 44 : 84) != 84) {
                                    int releaseStep = lastStep + 20 - 0 - 1;
                                    Ddl_aes_cbc_encryptSecureChannel.stepState = releaseStep % 128;
                                    int releaseBranch = releaseStep % 2 != 0 ? 83 : 61;
                                    released: {
                                        try {
                                            if (releaseBranch != 83) {
                                                b_retValBuffer.dispose();
                                                break released;
                                            }
                                            b_retValBuffer.dispose();
                                        } finally {
                                            this.b_retValBuffer = null;
                                        }
                                        throw null;
                                    }
                                    int cleared = lastStep;
                                    int clearedAnd = cleared & 0x77;
                                    int clearedSum = clearedAnd + (cleared ^ 0x77 | clearedAnd);
                                    Ddl_aes_cbc_encryptSecureChannel.stepState = clearedSum % 128;
                                    int clearedParity = clearedSum % 2;
                                }
                                // The native side receives only the encoded form of
                                // p_retValBuffer's address, never the raw pointer.
                                this.b_retValBuffer = encrypt_ddl_aes_cbc_encrypt_retVal_Address(Pointer.nativeValue(this.p_retValBuffer));
                                // Argument order must match the native signature: return slot,
                                // input, input length, key, key length, iv, padding, output.
                                NativeSignatureI.INSTANCE._8yWjdjdKK5Gf1haUkyCutMRi6UjokxkQ3(this.b_retValBuffer, b_input,
                                        b_input_len, this.b_key, b_key_len, b_iv, b_padding, this.b_output);
                                // The result is read from the same offset that was added to the
                                // address stored in p_retValBuffer.
                                int result = this.m_retValBuffer.getInt(retValBuffer_offset);
                                int end = lastStep;
                                int endAnd = end & 0x35;
                                int endSum = endAnd - ~-(-(end ^ 0x35 | endAnd)) - 1;
                                Ddl_aes_cbc_encryptSecureChannel.stepState = endSum % 128;
                                if ((endSum % 2 != 0 ? 38 : 57) != 57) {
                                    ((Ddl_aes_cbc_encryptSecureChannel) null).superHashCode();
                                    throw null;
                                }
                                return result;
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever one of the parameter buffers above is null.
        throw new IOException("must call all parameters declaration methods first");
    }

    /**
     * Convenience form that binds every parameter, calls the native function, then copies the
     * native buffers back into the caller's arrays and output.
     */
    public int invoke(byte[] input, int input_len, byte[] key, int key_len, byte[] iv, int padding, Object output) throws IOException {
        int state = Ddl_aes_cbc_encryptSecureChannel.stepState;
        int low = state & 0xf;
        int one = 1;
        int step = ((state ^ 0xf | low) << 1) - ~-((state | 0xf) & ~low) - 1;
        lastStep = step % 128;
        int parity = step % 2;
        // All setters must run before invoke(), because invoke() requires every buffer to be
        // non-null.
        setInputByteArray(input);
        setInput_lenIntValue(input_len);
        setKeyByteArray(key);
        setKey_lenIntValue(key_len);
        setIvByteArray(iv);
        setPaddingIntValue(padding);
        setOutputObjectValue(output);
        int ret = invoke();
        // Only the buffer-backed parameters are copied back; the length and padding ints are not
        // read again.
        getInputByteArray(input);
        getKeyByteArray(key);
        getIvByteArray(iv);
        getOutputObjectValue(output);
        int after = lastStep;
        int sum = (after & 0x77) + (after | 0x77);
        Ddl_aes_cbc_encryptSecureChannel.stepState = sum % 128;
        if ((sum % 2 != 0 ? 0 : one) != 0) {
            return ret;
        }
        int trap = 49 / 0;
        return ret;
    }

    /**
     * Frees every parameter buffer and then the return buffers; after this call, invoke() throws
     * IOException until the parameters are set again.
     */
    public void dispose() {
        int state = lastStep;
        int step = ((state | 0x33) << 1) - (state ^ 0x33);
        Ddl_aes_cbc_encryptSecureChannel.stepState = step % 128;
        int parity = step % 2;
        dispose_input();
        dispose_input_len();
        dispose_key();
        dispose_key_len();
        dispose_iv();
        dispose_padding();
        dispose_output();
        dispose_retValBuffer();
        int after = Ddl_aes_cbc_encryptSecureChannel.stepState;
        int afterAnd = after & 0x5f;
        int afterSum = afterAnd - ~(after ^ 0x5f | afterAnd) - 1;
        lastStep = afterSum % 128;
        if ((afterSum % 2 == 0 ? 88 : 9) == 88) {
            throw null;
        }
    }

    /**
     * A JNA Memory whose dispose() also advances a static counter shared by every instance.
     */
    class ReactiveMemory extends Memory {
        private static int disposeCounter = 1;
        private static int disposeStep;

        public ReactiveMemory(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            int counter = ReactiveMemory.disposeCounter;
            int step = (counter ^ 0x2f) + ((counter & 0x2f) << 1);
            disposeStep = step % 128;
            int branch = step % 2 != 0 ? 65 : 43;
            // The native memory is released before the counter branch is checked.
            super.dispose();
            if (branch == 65) {
                int trap = 98 / 0;
            }
        }
    }

    /**
     * Calls Object.hashCode, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
