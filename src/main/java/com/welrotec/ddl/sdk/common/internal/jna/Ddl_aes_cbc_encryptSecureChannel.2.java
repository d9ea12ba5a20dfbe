package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Wraps native buffers for a single input plus a length field, kept in ReactiveMemory blocks. A
 * static counter is advanced in every member, so calls on any instance affect the branches taken
 * in all the others.
 */
public class Ddl_aes_cbc_encryptSecureChannel {

    // State shared by the parity checks in every member
    private static int assertBluetoothEnabled;
    private static int input_offset;
    private static int DWCommonSdkUtils;
    private ReactiveMemory m_input = null;
    private ReactiveMemory p_input = null;
    private ReactiveMemory m_input_len = null;
    private ReactiveMemory b_input_len = null;

    class ReactiveMemory extends Memory {
        private static int assertBlePeripheralModeSupported = 1;
        private static int assertBluetoothEnabled;

        public ReactiveMemory(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            int counter = ReactiveMemory.assertBlePeripheralModeSupported;
            // This sum equals counter + 47. With the starting counter of 1 it gives 48, which is
            // even, so marker is 43.
            int sum = (counter ^ 0x2f) + ((counter & 0x2f) << 1);
            assertBluetoothEnabled = sum % 128;
            int marker = sum % 2 != 0 ? 65 : 43;
            super.dispose();
            // An odd counter ends in an arithmetic trap
            if (marker == 65) {
                int trap = 98 / 0;
            }
        }
    }

    public String getInputString(String charsetName) throws IOException {
        // The branch below depends only on whether DWCommonSdkUtils + 37 is odd.
        int sum = DWCommonSdkUtils + 37;
        assertBluetoothEnabled = sum % 128;
        if ((sum % 2 != 0 ? 1 : 0) != 0) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
            throw null;
        }
        ReactiveMemory memory = this.m_input;
        // Reading the input before any buffer exists fails here with an IOException rather than a
        // null dereference.
        if (memory == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        // Both steps together yield input_offset
        int offset = -(-input_offset);
        int incremented = 0 - ((offset | 0xffffffff) & ~(offset & ~0));
        // The string is read from input_offset up to the first zero byte, decoded with the named
        // charset.
        String string = memory.getString(~incremented + ((incremented & ~0) << 1), charsetName);
        int counter = DWCommonSdkUtils;
        // This equals counter + 33. The result only updates the shared counter and does not change
        // the returned string.
        int next = ((counter | 0x21) << 1) - (counter ^ 0x21);
        assertBluetoothEnabled = next % 128;
        int parity = next % 2;
        return string;
    }

    public void setInputString(String value) throws IOException {
        int counter = DWCommonSdkUtils;
        int sum = (counter & 0x79) - ~-(-(counter | 0x79)) - 1;
        assertBluetoothEnabled = sum % 128;
        if ((sum % 2 != 0 ? 1 : 0) != 0) {
            setInputString(value, Charset.defaultCharset());
            throw null;
        }
        // The platform default charset is used, so the stored bytes depend on the JVM's settings.
        setInputString(value, Charset.defaultCharset());
        int next = DWCommonSdkUtils + 56 - 1;
        assertBluetoothEnabled = next % 128;
        int parity = next % 2;
    }

    protected void setInputString(String value, Charset charset) throws IOException {
        // This equals DWCommonSdkUtils + 93. Its parity picks which branch below runs.
        int sum = DWCommonSdkUtils + 95 - 1 - 1;
        assertBluetoothEnabled = sum % 128;
        ReactiveMemory memory;
        long terminatorOffset;
        if ((sum % 2 != 0 ? 0 : 1) != 1) {
            byte[] bytes = value.getBytes(charset);
            int size = bytes.length + 2 - 1;
            setInputByteBufferSize(((size | 0xffffffff) << 1) - ~size);
            this.m_input.write(1 << Ddl_aes_cbc_encryptSecureChannel.input_offset, bytes, 0, bytes.length);
            memory = this.m_input;
            terminatorOffset = bytes.length % Ddl_aes_cbc_encryptSecureChannel.input_offset;
        } else {
            // Buffer of length + 1 bytes, string written at input_offset and zero-terminated
            byte[] bytes = value.getBytes(charset);
            int length = bytes.length;
            int lowBit = length & 1;
            // withBit is length | 1. Adding lowBit gives length + 1 for both parities. For
            // example, 4 gives 0 + 5 and 5 gives 1 + 5.
            int withBit = -(-(length ^ 1 | lowBit));
            // The extra byte holds the zero terminator, so a 5-byte string needs a 6-byte buffer.
            setInputByteBufferSize((lowBit ^ withBit) + ((withBit & lowBit) << 1));
            ReactiveMemory target = this.m_input;
            int offset = -(-Ddl_aes_cbc_encryptSecureChannel.input_offset);
            int zeroPart = offset & 0;
            int fullPart = offset | 0;
            // zeroPart is 0 and fullPart is input_offset, so the bytes are written starting at
            // input_offset.
            target.write((zeroPart ^ fullPart) + ((fullPart & zeroPart) << 1), bytes, 0, bytes.length);
            memory = this.m_input;
            int byteCount = bytes.length;
            int inputOffset = Ddl_aes_cbc_encryptSecureChannel.input_offset;
            int common = byteCount & inputOffset;
            int different = (byteCount | inputOffset) & ~common;
            int carry = -(-(common << 1));
            // This add-via-carry equals byteCount + inputOffset, which is the slot just past the
            // last written byte.
            terminatorOffset = ((different | carry) << 1) - (different ^ carry);
        }
        // The zero terminator lets getInputString find the end of the string. Without it, the read
        // would run on into whatever follows in the buffer.
        memory.setByte(terminatorOffset, (byte) 0);
        int next = DWCommonSdkUtils + 16;
        // next - 1, that is DWCommonSdkUtils + 15.
        int adjusted = ~next + ((next & ~0) << 1);
        assertBluetoothEnabled = adjusted % 128;
        int parity = adjusted % 2;
    }

    public Object getInputObjectValue() {
        int counter = DWCommonSdkUtils;
        int common = counter & 0x47;
        int one = 1;
        int sum = common - ~(counter ^ 0x47 | common) - 1;
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = sum % 128;
        if ((sum % 2 != 0 ? 31 : 5) == 31) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
            throw null;
        }
        // The pointer buffer is allocated on first use, so reading before any write does not
        // dereference null.
        if ((m_input == null ? 0 : 1) == 0) {
            int allocCommon = counter & 0x41;
            int allocSum = allocCommon + (counter ^ 0x41 | allocCommon);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = allocSum % 128;
            int allocParity = allocSum % 2;
            // One native pointer's width, which is 8 bytes on a 64-bit JVM and 4 bytes on a 32-bit
            // JVM.
            setInputByteBufferSize(Native.POINTER_SIZE);
            int allocCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int allocNext = (allocCounter & ~0x51 | ~allocCounter & 0x51)
                    - ~((allocCounter & 0x51) << 1) - 1;
            DWCommonSdkUtils = allocNext % 128;
            int nextParity = allocNext % 2;
        }
        // The value is read from offset 0 of p_input as a native pointer.
        Pointer pointer = p_input.getPointer(0L);
        int endCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int endXor = endCounter & ~0x55 | ~endCounter & 0x55;
        int endCarry = (endCounter & 0x55) << 1;
        int endSum = ((endXor | endCarry) << 1) - (endCarry ^ endXor);
        DWCommonSdkUtils = endSum % 128;
        if ((endSum % 2 != 0 ? 0 : one) != 0) {
            int trap = 70 / 0;
        }
        return pointer;
    }

    public void setInputObjectValue(Object value) {
        int counter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        // This equals counter + 65. Its parity picks the source offset in the copy below.
        int sum = ((counter | 0x41) << 1) - (counter ^ 0x41);
        DWCommonSdkUtils = sum % 128;
        if ((sum % 2 == 0 ? 0 : 1) != 0) {
            setInputByteBufferSize(Native.POINTER_SIZE);
            // The value is cast to byte[] and must hold at least POINTER_SIZE bytes past the
            // source offset, or the copy throws.
            p_input.write(0L, (byte[]) value, 0, Native.POINTER_SIZE);
        } else {
            setInputByteBufferSize(Native.POINTER_SIZE);
            p_input.write(0L, (byte[]) value, 1, Native.POINTER_SIZE);
        }
        int endCounter = DWCommonSdkUtils;
        int endSum = (endCounter & 0x30) + (endCounter | 0x30);
        int endNext = ((endSum | 0xffffffff) << 1) - ~endSum;
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = endNext % 128;
        if ((endNext % 2 != 0 ? 22 : 88) != 88) {
            int trap = 32 / 0;
        }
    }

    public Pointer getInputPointerValue() {
        int counter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int sum = counter + 5;
        DWCommonSdkUtils = sum % 128;
        int parity = sum % 2;
        // A missing m_input triggers allocation, after which the pointer is read from p_input.
        if ((m_input == null ? 71 : 16) != 16) {
            int doubled = (counter ^ 0x39 | counter & 0x39) << 1;
            int negated = -(~counter & 0x39 | counter & ~0x39);
            int allocSum = (doubled ^ negated) + ((negated & doubled) << 1);
            DWCommonSdkUtils = allocSum % 128;
            int allocParity = allocSum % 2;
            setInputByteBufferSize(Native.POINTER_SIZE);
            int allocCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int allocDoubled = (allocCounter ^ 0x1b | allocCounter & 0x1b) << 1;
            int allocNegated = -(~allocCounter & 0x1b | allocCounter & ~0x1b);
            int allocNext = ((allocDoubled | allocNegated) << 1) - (allocNegated ^ allocDoubled);
            DWCommonSdkUtils = allocNext % 128;
            int nextParity = allocNext % 2;
        }
        Pointer pointer = p_input.getPointer(0L);
        int endCounter = DWCommonSdkUtils;
        int endCommon = endCounter & 0x13;
        int endEither = -(-(endCounter ^ 0x13 | endCommon));
        int endSum = ((endCommon | endEither) << 1) - (endEither ^ endCommon);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = endSum % 128;
        int endParity = endSum % 2;
        return pointer;
    }

    public void setInputPointerValue(Pointer pointer) {
        int counter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        // Together with the decrement on the next line, this gives counter + 23.
        int sum = ((counter | 0x18) << 1) - (counter ^ 0x18);
        int decremented = (sum & ~0) + (sum | 0xffffffff);
        DWCommonSdkUtils = decremented % 128;
        ReactiveMemory memory;
        long offset;
        if ((decremented % 2 == 0 ? 81 : 38) != 38) {
            setInputByteBufferSize(Native.POINTER_SIZE);
            memory = this.p_input;
            offset = 1L;
        } else {
            setInputByteBufferSize(Native.POINTER_SIZE);
            memory = this.p_input;
            offset = 0L;
        }
        // The pointer is written at offset 0 or 1 of p_input, depending on the counter's parity.
        memory.setPointer(offset, pointer);
        int endCounter = DWCommonSdkUtils;
        int endXor = endCounter ^ 0x49;
        int endDoubled = (endCounter & 0x49 | endXor) << 1;
        int endNegated = -endXor;
        int endSum = ((endDoubled | endNegated) << 1) - (endDoubled ^ endNegated);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = endSum % 128;
        int endParity = endSum % 2;
    }

    protected void dispose_input_len() {
        int counter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int common = counter & 0x69;
        int either = -(-(counter ^ 0x69 | common));
        int sum = (common & either) + (either | common);
        int state = sum % 128;
        DWCommonSdkUtils = state;
        int parity = sum % 2;
        ReactiveMemory lengthMemory = this.m_input_len;
        // This block only runs when a length buffer exists, so calling the method twice is
        // harmless.
        if ((lengthMemory != null ? 0 : 1) == 0) {
            int disposeSum = (state & 0x57) + (state | 0x57);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = disposeSum % 128;
            int marker = disposeSum % 2 != 0 ? 83 : 90;
            disposal: {
                try {
                    if (marker != 83) {
                        lengthMemory.dispose();
                        break disposal;
                    }
                    lengthMemory.dispose();
                } finally {
                    // The field is cleared in finally, so even a throwing dispose leaves no
                    // reference to freed memory.
                    this.m_input_len = null;
                }
                ((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
                throw null;
            }
            int afterCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int afterSum = (afterCounter & 0x11) - ~(afterCounter | 0x11) - 1;
            DWCommonSdkUtils = afterSum % 128;
            int afterParity = afterSum % 2;
        }
        ReactiveMemory bufferMemory = this.b_input_len;
        if ((bufferMemory != null ? 4 : 75) == 4) {
            int bufferCounter = DWCommonSdkUtils;
            int bufferSum = ((bufferCounter ^ 0x1f | bufferCounter & 0x1f) << 1)
                    - ~-(~bufferCounter & 0x1f | bufferCounter & ~0x1f) - 1;
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = bufferSum % 128;
            int bufferParity = bufferSum % 2;
            try {
                bufferMemory.dispose();
            } finally {
                // Same rule as above: b_input_len is null after this, whether or not dispose
                // succeeds.
                this.b_input_len = null;
            }
            int releasedCounter = DWCommonSdkUtils;
            int releasedCommon = releasedCounter & 0x43;
            int releasedDoubled = (releasedCounter ^ 0x43 | releasedCommon) << 1;
            int releasedNegated = -((releasedCounter | 0x43) & ~releasedCommon);
            int releasedSum = (releasedDoubled ^ releasedNegated) + ((releasedNegated & releasedDoubled) << 1);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = releasedSum % 128;
            int releasedParity = releasedSum % 2;
        }
        int endCounter = DWCommonSdkUtils;
        int endSum = (endCounter & 0x63) + (endCounter | 0x63);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = endSum % 128;
        int endParity = endSum % 2;
    }

    private ReactiveMemory encrypt_ddl_aes_cbc_encrypt_input_len_Address(long value) {
        // The buffer is exactly one native long wide, 8 bytes on common JVMs.
        ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int counter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int doubled = (counter | 0x41) << 1;
        int negated = -(~counter & 0x41 | counter & ~0x41);
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        DWCommonSdkUtils = sum % 128;
        int parity = sum % 2;
        int index = 0;
        // Split the value into little-endian bytes
        while ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 7 : 45) != 45) {
            int loopCounter = DWCommonSdkUtils;
            int loopCommon = loopCounter & 0x69;
            int loopEither = loopCounter ^ 0x69 | loopCommon;
            int loopSum = (loopCommon ^ loopEither) + ((loopEither & loopCommon) << 1);
            int loopState = loopSum % 128;
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = loopState;
            int loopParity = loopSum % 2;
            int shift = index * 8;
            // Byte i takes bits 8i to 8i+7. For example, with value 0x0102, byte 0 is 0x02 and
            // byte 1 is 0x01.
            bytes[index] = (byte) (int) ((255L << shift & value) >> shift);
            int toggled = index ^ 1;
            int carry = -(-((index & 1) << 1));
            // The carry expression equals index + 1.
            index = ((carry & toggled) << 1) + (toggled ^ carry);
            int nextSum = (loopState ^ 0x3f) + ((loopState & 0x3f) << 1);
            DWCommonSdkUtils = nextSum % 128;
            int nextParity = nextSum % 2;
        }
        int afterCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int afterCommon = afterCounter & 0x3d;
        int afterSum = ((afterCounter | 0x3d) & ~afterCommon) + (afterCommon << 1);
        DWCommonSdkUtils = afterSum % 128;
        int afterParity = afterSum % 2;
        int mask = 826390125;
        int position = 0;
        // Mask each byte with a rolling key
        while ((position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) == 1) {
            int maskCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int maskCommon = maskCounter & 0x65;
            int maskEither = -(-(maskCounter ^ 0x65 | maskCommon));
            int maskSum = ((maskCommon | maskEither) << 1) - (maskEither ^ maskCommon);
            DWCommonSdkUtils = maskSum % 128;
            int maskParity = maskSum % 2;
            byte original = bytes[position];
            int unsigned = original & 0xff;
            int zero = unsigned & 0;
            // inverted is ~unsigned and zero is 0. They later scale the mask.
            int inverted = (~unsigned & ~0 | zero) & ~0;
            byte maskByte = (byte) (mask & 0xff);
            // This is original XOR the low byte of mask.
            bytes[position] = (byte) (~original & maskByte | ~maskByte & original);
            int rotatedLeft = mask << position % (Native.getNativeSize(int.class) * 8);
            int intBits = Native.getNativeSize(int.class) * 8;
            int notBits = ~intBits;
            int doubledBits = (intBits & ~0) << 1;
            // The shift amount here works out to 31 minus the position modulo 32.
            int rotatedRight = mask >>> ((notBits | doubledBits) << 1) - (doubledBits ^ notBits)
                    - ~-~-(position % (Native.getNativeSize(int.class) * 8)) - 1 - 1;
            int rotatedXor = ~rotatedRight & rotatedLeft | ~rotatedLeft & rotatedRight;
            int rotatedAnd = rotatedRight & rotatedLeft;
            // The and/xor mix reduces to rotatedLeft | rotatedRight, which is then multiplied by
            // ~unsigned. Each next mask therefore depends on the unmasked byte just processed.
            mask = (rotatedAnd & rotatedXor | rotatedXor ^ rotatedAnd) * (inverted & zero | zero ^ inverted);
            // Taken with the next four lines, this is position + 1. The steps are p - 53, then p -
            // 54, then plus 55.
            int stepA = ((position | 0xffffffcb) << 1) - (position ^ 0xffffffcb);
            int stepB = (stepA & ~0) + (stepA | 0xffffffff);
            int stepXor = stepB ^ 0x37;
            int stepCarry = (stepB & 0x37) << 1;
            position = ((stepCarry & stepXor) << 1) + (stepXor ^ stepCarry);
            int endCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int endCommon = endCounter & 0x63;
            int endEither = -(-(endCounter | 0x63));
            int endSum = (endCommon ^ endEither) + ((endEither & endCommon) << 1);
            DWCommonSdkUtils = endSum % 128;
            int endParity = endSum % 2;
        }
        int joinCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int joinXor = joinCounter ^ 0x73;
        int joinCarry = (joinCounter & 0x73) << 1;
        int joinSum = (joinXor & joinCarry) + (joinCarry | joinXor);
        DWCommonSdkUtils = joinSum % 128;
        int joinParity = joinSum % 2;
        long result = 0L;
        int cursor = 0;
        // Join the masked bytes back into a long
        while ((cursor < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 48 : 18) != 18) {
            int cursorCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int cursorCommon = cursorCounter & 0x79;
            int cursorEither = cursorCounter ^ 0x79 | cursorCommon;
            int cursorSum = ((cursorCommon | cursorEither) << 1) - (cursorEither ^ cursorCommon);
            int cursorState = cursorSum % 128;
            DWCommonSdkUtils = cursorState;
            // The parity of the shared counter picks how each byte is merged.
            if ((cursorSum % 2 == 0 ? 1 : 0) != 0) {
                long part = bytes[cursor] & 0x7b7f;
                int offset = (cursor ^ 0xffffffc4) + ((cursor & ~0x3b) << 1);
                result -= part << (offset & ~0) + (offset | 0xffffffff);
                int low = cursor & ~0x20;
                int high = cursor | 0xffffffdf;
                int merged = (low & high) + (high | low);
                int mergedCommon = merged & 0x31;
                int mergedEither = merged ^ 0x31 | mergedCommon;
                cursor = (mergedCommon ^ mergedEither) + ((mergedCommon & mergedEither) << 1);
            } else {
                // The masked byte is placed back at bits 8·cursor, so an unmasked input would
                // round-trip to the same long.
                result |= (long) (bytes[cursor] & 0xff) << cursor * 8;
                int lowBit = cursor & 1;
                // This equals cursor + 1.
                cursor = lowBit + (cursor ^ 1 | lowBit);
            }
            int tailCommon = cursorState & 0x4b;
            int tailXor = (cursorState | 0x4b) & ~tailCommon;
            int tailCarry = -(-(tailCommon << 1));
            int tailSum = (tailXor ^ tailCarry) + ((tailXor & tailCarry) << 1);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = tailSum % 128;
            int tailParity = tailSum % 2;
        }
        // The combined value sits at offset 0 in native byte order.
        memory.setLong(0L, result);
        int finalCounter = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int finalSum = (finalCounter ^ 0x6d) + ((finalCounter & 0x6d) << 1);
        DWCommonSdkUtils = finalSum % 128;
        int finalParity = finalSum % 2;
        return memory;
    }
}
