package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 *  Keeps the native memory of the call's arguments and return value buffer
 *  and disposes of it explicitly.
 */
public class Ddl_aes_cbc_encryptSecureChannel {
    private static int assertBluetoothEnabled;
    private static int output_garbage;
    private static int output_offset;
    private static int DWCommonSdkUtils;
    private ReactiveMemory m_output = null;
    private ReactiveMemory p_output = null;
    private ReactiveMemory b_output = null;
    private ReactiveMemory m_retValBuffer = null;
    private ReactiveMemory p_retValBuffer = null;
    private ReactiveMemory b_retValBuffer = null;

    /**
     * Native memory block whose release happens through dispose, called by the owning class when a
     * buffer is replaced or cleared.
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
            int mix = (seed ^ 0x2f) + ((seed & 0x2f) << 1);
            assertBluetoothEnabled = mix % 128;
            int branch = mix % 2 != 0 ? 65 : 43;
            super.dispose();
            if (branch == 65) {
                int trap = 98 / 0;
            }
        }
    }

    /**
     * Allocates one long-sized block holding the given native address XORed with a fixed mask, so
     * the raw address of the pointer slot is not stored as is.
     */
    private ReactiveMemory encrypt_ddl_aes_cbc_encrypt_output_Address(long nativeValue) {
        // Holds a single long, so only the first native long of the block is written.
        ReactiveMemory tempMem = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        tempMem.setLong(0L, nativeValue ^ 0x35968dc3L);
        int seed = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int common = seed & 0x19;
        int either = seed ^ 0x19 | common;
        int mix = (common & either) + (either | common);
        DWCommonSdkUtils = mix % 128;
        if ((mix % 2 == 0 ? 1 : 28) == 1) {
            throw null;
        }
        return tempMem;
    }

    /**
     * Rebuilds the whole output chain. Each old block is disposed before its replacement is
     * allocated, so repeated calls do not leak native memory.
     */
    public void setOutputObjectBuffer() {
        int seed = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int mix = (seed & 0x25) + (seed | 0x25);
        DWCommonSdkUtils = mix % 128;
        int parity = mix % 2;
        int zero = 0;
        // Release the previous output buffer, if any
        release: {
            if ((parity == 0 ? 0 : 1) != 1) {
                ReactiveMemory current = this.m_output;
                int trap = 39 / 0;
                if ((current != null ? 0 : 1) != 0) {
                    break release;
                }
            } else if ((this.m_output != null ? 67 : 15) != 67) {
                break release;
            }
            int exclusive = seed ^ 0x53;
            int shifted = (seed & 0x53 | exclusive) << 1;
            int negated = -exclusive;
            int next = ((shifted | negated) << 1) - (shifted ^ negated);
            DWCommonSdkUtils = next % 128;
            int branch = next % 2 == 0 ? 0 : 1;
            disposed: {
                try {
                    if (branch != 1) {
                        this.m_output.dispose();
                        break disposed;
                    }
                    this.m_output.dispose();
                } finally {
                    this.m_output = null;
                }
                break release;
            }
            int trap = 69 / 0;
        }
        int pointerSize;
        int garbage;
        int common;
        // The buffer size is derived from the pointer size and output_garbage. With the arithmetic
        // reduced, this is the sum of the two, so a pointer of 8 and a garbage of 0 gives 8 bytes.
        this.m_output = new ReactiveMemory((((pointerSize = Native.POINTER_SIZE * 1) ^ (garbage = -(-output_garbage)) | (common = pointerSize & garbage))
                << 1) - ((pointerSize | garbage) & ~common));
        // p_output must be rebuilt after m_output, because it stores an address computed from the
        // new m_output.
        ReactiveMemory previousPointer = this.p_output;
        if ((previousPointer != null ? 72 : 82) == 72) {
            int state = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int sum = ((state | 0x36) << 1) - (state ^ 0x36);
            int next = (sum & ~0) + (sum | 0xffffffff);
            DWCommonSdkUtils = next % 128;
            int branch = next % 2 == 0 ? 1 : 0;
            checked: {
                disposed: {
                    try {
                        if (branch != 0) {
                            previousPointer.dispose();
                            break disposed;
                        }
                        previousPointer.dispose();
                    } finally {
                        this.p_output = null;
                    }
                    break checked;
                }
                int trap = 25 / 0;
            }
            int after = DWCommonSdkUtils;
            int shifted = (after ^ 0x23 | after & 0x23) << 1;
            int negated = -(~after & 0x23 | after & ~0x23);
            int last = ((shifted | negated) << 1) - (negated ^ shifted);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = last % 128;
            int lastParity = last % 2;
        }
        // p_output points at the output slot inside m_output
        (this.p_output = new ReactiveMemory(Native.getNativeSize(long.class) * 1))
                .setPointer(0L, new Pointer(Pointer.nativeValue(this.m_output) + output_offset));
        // b_output is rebuilt last, because it encodes the address of the p_output block that was
        // just allocated.
        ReactiveMemory previousBuffer = this.b_output;
        if ((previousBuffer != null ? 0 : 1) != 1) {
            int before = DWCommonSdkUtils;
            int sum = (before & 0x74) + (before | 0x74);
            int next = ~sum + ((sum & ~0) << 1);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = next % 128;
            int nextParity = next % 2;
            try {
                previousBuffer.dispose();
            } finally {
                this.b_output = null;
            }
            int after = DWCommonSdkUtils;
            int shifted = (after ^ 9 | after & 9) << 1;
            int negated = -(~after & 9 | after & ~9);
            int last = (shifted ^ negated) + ((negated & shifted) << 1);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = last % 128;
            int lastParity = last % 2;
        }
        this.b_output = encrypt_ddl_aes_cbc_encrypt_output_Address(Pointer.nativeValue(this.p_output));
        int finalSeed = DWCommonSdkUtils;
        int finalMix = (finalSeed & ~0x71 | ~finalSeed & 0x71) + ((finalSeed & 0x71) << 1);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = finalMix % 128;
        if ((finalMix % 2 != 0 ? 1 : zero) != 0) {
            throw null;
        }
    }

    /**
     * Overwrites the pointer stored in p_output with a caller-supplied native address. After this,
     * p_output no longer points into m_output.
     */
    public void setOutputObjectBufferPointer(long nativeVal) {
        int seed = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int exclusive = seed ^ 0x41;
        int one = 1;
        int carry = -(-((seed & 0x41) << 1));
        int mix = (exclusive & carry) + (carry | exclusive);
        DWCommonSdkUtils = mix % 128;
        // If not set, should set it up
        ensure: {
            if ((mix % 2 == 0 ? 88 : 48) != 48) {
                ReactiveMemory current = this.m_output;
                int trap = 45 / 0;
                if ((current == null ? 26 : 21) == 21) {
                    break ensure;
                }
            } else if ((this.m_output == null ? 0 : 1) != 0) {
                break ensure;
            }
            setOutputObjectBuffer();
            int state = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int common = state & 0x6b;
            int next = ((state ^ 0x6b | common) << 1) - ~-((state | 0x6b) & ~common) - 1;
            DWCommonSdkUtils = next % 128;
            int parity = next % 2;
        }
        // Writes the raw native value as a pointer with no check. A value of 0 stores a null
        // pointer.
        p_output.setPointer(0L, new Pointer(nativeVal));
        int after = DWCommonSdkUtils;
        int common = after & 0x49;
        int either = after ^ 0x49 | common;
        int last = ((common | either) << 1) - (either ^ common);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = last % 128;
        if ((last % 2 == 0 ? 0 : one) != 0) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
            throw null;
        }
    }

    /**
     * Value read from the output slot.
     * @return the bytes of the output pointer
     */
    public Object getOutputObjectValue() {
        int seed = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int one = 1;
        int mix = ((seed ^ 0x49 | seed & 0x49) << 1)
                - ~-(seed & ~0x49 | ~seed & 0x49) - 1;
        DWCommonSdkUtils = mix % 128;
        if ((mix % 2 == 0 ? 0 : 1) == 0) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
            throw null;
        }
        // If not set, should set it up
        if ((this.m_output == null ? 1 : 0) == 1) {
            int common = seed & 0x4d;
            int shifted = (seed ^ 0x4d | common) << 1;
            int negated = -((seed | 0x4d) & ~common);
            int next = (shifted & negated) + (negated | shifted);
            DWCommonSdkUtils = next % 128;
            if ((next % 2 == 0 ? 19 : 84) != 84) {
                setOutputObjectBuffer();
                throw null;
            }
            setOutputObjectBuffer();
        }
        // Eight bytes are allocated, but only Native.POINTER_SIZE bytes are copied in. On a 32-bit
        // platform the last four bytes stay zero.
        byte[] returnVal = new byte[8];
        ReactiveMemory current = this.m_output;
        // The offset arithmetic reduces to output_offset itself, so the read starts at the output
        // slot.
        int offset = -(-output_offset);
        int offsetMix = ~offset & 0 | offset & ~0;
        int offsetCarry = -(-((offset & 0) << 1));
        current.read((offsetMix ^ offsetCarry) + ((offsetCarry & offsetMix) << 1), returnVal, 0, Native.POINTER_SIZE);
        int after = DWCommonSdkUtils;
        int common = after & 0x1d;
        int last = common - ~-(-(after ^ 0x1d | common)) - 1;
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = last % 128;
        if ((last % 2 != 0 ? 0 : one) != 0) {
            return returnVal;
        }
        int trap = 30 / 0;
        return returnVal;
    }

    /**
     * Reads the output slot into the given byte array.
     * @throws IOException
     */
    public void getOutputObjectValue(Object returnVal) throws IOException {
        int seed = DWCommonSdkUtils;
        int exclusive = seed ^ 0x3b;
        int mix = ((seed & 0x3b | exclusive) << 1) - exclusive;
        int state = mix % 128;
        assertBluetoothEnabled = state;
        int parity = mix % 2;
        ReactiveMemory current = this.m_output;
        // When the buffer already exists, the slot is read directly and the method returns.
        if ((current == null ? 37 : 56) != 37) {
            int offset = -(-output_offset);
            int doubled = (offset | 0) << 1;
            int negated = -(offset ^ 0);
            current.read((doubled & negated) + (negated | doubled), (byte[]) returnVal, 0, Native.POINTER_SIZE);
            int next = DWCommonSdkUtils + 54 - 1;
            assertBluetoothEnabled = next % 128;
            int nextParity = next % 2;
            return;
        }
        // If not set, should set it up
        int next = (state & 0x61) - ~-(-(state | 0x61)) - 1;
        DWCommonSdkUtils = next % 128;
        int branch = next % 2 == 0 ? 30 : 16;
        setOutputObjectBuffer();
        if (branch != 16) {
            int trap = 24 / 0;
        }
        int step = DWCommonSdkUtils + 56;
        int stepped = ~step + ((step & ~0) << 1);
        int steppedState = stepped % 128;
        assertBluetoothEnabled = steppedState;
        int steppedParity = stepped % 2;
        int last = (steppedState & 0x41) + (steppedState | 0x41);
        DWCommonSdkUtils = last % 128;
        int lastParity = last % 2;
    }

    /**
     * Copies Native.POINTER_SIZE bytes from the given byte array into the output slot. The array
     * must be a byte array at least that long.
     */
    public void setOutputObjectValue(Object returnVal) {
        int seed = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int common = seed & 0x35;
        int exclusive = (seed | 0x35) & ~common;
        int carry = common << 1;
        int mix = (exclusive ^ carry) + ((exclusive & carry) << 1);
        DWCommonSdkUtils = mix % 128;
        if ((mix % 2 == 0 ? 73 : 2) != 2) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
            throw null;
        }
        // If not set, should set it up
        if ((this.m_output == null ? 37 : 41) == 37) {
            setOutputObjectBuffer();
            int state = DWCommonSdkUtils;
            int stateCommon = state & 0x3f;
            int next = ((state ^ 0x3f | stateCommon) << 1) - ~-((state | 0x3f) & ~stateCommon) - 1;
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = next % 128;
            int parity = next % 2;
        }
        // The offset expression evaluates to output_offset, which matches the slot that the
        // getters read.
        ReactiveMemory current = this.m_output;
        int offset = Ddl_aes_cbc_encryptSecureChannel.output_offset;
        int offsetCommon = offset & 0;
        int offsetShifted = (offset ^ 0 | offsetCommon) << 1;
        int offsetNegated = -((offset | 0) & ~offsetCommon);
        current.write((offsetShifted ^ offsetNegated) + ((offsetNegated & offsetShifted) << 1), (byte[]) returnVal, 0, Native.POINTER_SIZE);
        int after = DWCommonSdkUtils;
        int last = (after & ~0x37 | ~after & 0x37) - ~((after & 0x37) << 1) - 1;
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = last % 128;
        int lastParity = last % 2;
    }

    /**
     * Returns the pointer stored in the output slot. On a newly allocated buffer this is whatever
     * the new memory contains.
     */
    public Pointer getOutputPointerValue() {
        int seed = DWCommonSdkUtils;
        int common = seed & 0x47;
        int shifted = (seed ^ 0x47 | common) << 1;
        int negated = -(~common & (seed | 0x47));
        int mix = (shifted ^ negated) + ((shifted & negated) << 1);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = mix % 128;
        if ((mix % 2 != 0 ? 0 : 1) != 1) {
            ((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
            throw null;
        }
        // If not set, should set it up
        if ((this.m_output == null ? 93 : 5) == 93) {
            int low = seed & 1;
            int next = ((seed | 1) & ~low) + (low << 1);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = next % 128;
            if ((next % 2 != 0 ? 1 : 0) != 0) {
                setOutputObjectBuffer();
                int trap = 42 / 0;
            } else {
                setOutputObjectBuffer();
            }
        }
        ReactiveMemory current = this.m_output;
        int offset = -(-output_offset);
        // The offset arithmetic reduces to output_offset, so this reads the same slot as
        // getOutputObjectValue.
        Pointer returnVal = current.getPointer((~offset & 0 | offset & ~0) - ~((0 & offset) << 1) - 1);
        int state = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int stateCommon = state & 0x15;
        int last = stateCommon + (state ^ 0x15 | stateCommon);
        DWCommonSdkUtils = last % 128;
        int lastParity = last % 2;
        return returnVal;
    }

    /**
     * Stores a pointer in the output slot of m_output, allocating the buffer first when it is
     * absent.
     */
    public void setOutputPointerValue(Pointer outputBufferPointer) {
        int seed = DWCommonSdkUtils;
        int mix = (seed ^ 0x4b) + ((seed & 0x4b) << 1);
        int state = mix % 128;
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = state;
        int parity = mix % 2;
        // If not set, should set it up
        if ((this.m_output == null ? 0 : 1) == 0) {
            int sum = (state & 0x1e) + (state | 0x1e);
            int next = ((sum | 0xffffffff) << 1) - ~sum;
            DWCommonSdkUtils = next % 128;
            int branch = next % 2 == 0 ? 0 : 1;
            setOutputObjectBuffer();
            if (branch != 1) {
                throw null;
            }
            int after = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int afterMix = ((after | 0x5d) << 1)
                    - ~-(~after & 0x5d | after & ~0x5d) - 1;
            DWCommonSdkUtils = afterMix % 128;
            int afterParity = afterMix % 2;
        }
        ReactiveMemory current = this.m_output;
        int offset = Ddl_aes_cbc_encryptSecureChannel.output_offset;
        int offsetCommon = offset & 0;
        int offsetValue = -(-(offset | 0));
        // The offset expression evaluates to output_offset.
        current.setPointer((offsetCommon & offsetValue) + (offsetValue | offsetCommon), outputBufferPointer);
        int last = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
        int lastCommon = last & 9;
        int lastExclusive = (last | 9) & ~lastCommon;
        int lastCarry = -(-(lastCommon << 1));
        int lastMix = ((lastExclusive | lastCarry) << 1) - (lastExclusive ^ lastCarry);
        DWCommonSdkUtils = lastMix % 128;
        if ((lastMix % 2 == 0 ? 31 : 30) != 30) {
            throw null;
        }
    }

    /**
     * Releases the three return value blocks independently. Each field is set to null in a finally
     * block, so a field that is already null is skipped and the method can be called again.
     */
    protected void dispose_retValBuffer() {
        int seed = DWCommonSdkUtils;
        int sum = (seed ^ 0x7a) + ((seed & 0x7a) << 1);
        int mix = (sum & ~0) + (sum | 0xffffffff);
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = mix % 128;
        if ((mix % 2 != 0 ? 18 : 9) == 18) {
            throw null;
        }
        // The data block is released first, then the pointer block, then the address block. This
        // is the reverse of the order in which setOutputObjectBuffer builds the output chain.
        ReactiveMemory memory = this.m_retValBuffer;
        if ((memory != null ? 58 : 90) != 90) {
            try {
                memory.dispose();
            } finally {
                this.m_retValBuffer = null;
            }
            int next = DWCommonSdkUtils + 117;
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = next % 128;
            int parity = next % 2;
        }
        ReactiveMemory pointer = this.p_retValBuffer;
        if ((pointer != null ? 0 : 1) == 0) {
            int state = DWCommonSdkUtils;
            int before = (state ^ 0x2f) + ((state & 0x2f) << 1);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = before % 128;
            int beforeParity = before % 2;
            try {
                pointer.dispose();
            } finally {
                this.p_retValBuffer = null;
            }
            int after = DWCommonSdkUtils + 87;
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = after % 128;
            int afterParity = after % 2;
        }
        ReactiveMemory buffer = this.b_retValBuffer;
        if ((buffer != null ? 92 : 89) != 89) {
            int state = DWCommonSdkUtils;
            int shifted = (state ^ 0x5d | state & 0x5d) << 1;
            int negated = -(~state & 0x5d | state & ~0x5d);
            int before = ((shifted | negated) << 1) - (negated ^ shifted);
            Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = before % 128;
            int branch = before % 2 != 0 ? 89 : 24;
            disposed: {
                try {
                    if (branch != 89) {
                        buffer.dispose();
                        break disposed;
                    }
                    buffer.dispose();
                } finally {
                    this.b_retValBuffer = null;
                }
                ((Ddl_aes_cbc_encryptSecureChannel) null).super$hashCode();
                throw null;
            }
            int after = Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled;
            int afterSum = ((after | 0x12) << 1) - (after ^ 0x12);
            int next = ~afterSum + ((afterSum & ~0) << 1);
            DWCommonSdkUtils = next % 128;
            int parity = next % 2;
        }
        int last = DWCommonSdkUtils;
        int lastMix = ((last | 0x46) << 1) - (last ^ 0x46) - 1;
        Ddl_aes_cbc_encryptSecureChannel.assertBluetoothEnabled = lastMix % 128;
        int lastParity = lastMix % 2;
    }
}
