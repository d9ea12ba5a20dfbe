/*
 * Marshals the arguments of one native function through JNA: a byte input buffer, an int length, a
 * byte output buffer and an int return slot. Each value sits at a fixed offset inside an oversized
 * native block. The byte buffers and the return slot each get a second block pointing at their
 * data. Every argument also gets a third block holding that pointer's address, or the int's own
 * address, in encoded form, and invoke() hands these to NativeSignatureG.INSTANCE. Callers set
 * each argument, call invoke(), then read values back; invoke(byte[], int, byte[]) does the whole
 * round trip. Resizing rebuilds an argument's blocks, dispose() frees them all, and two static
 * counters are rewritten throughout.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Each instance owns its own blocks, and setters free the blocks they replace. Instances share
 * only the static counters and the static offsets and slack sizes. Most getters throw IOException
 * when the matching data block is null, before they touch native memory. The pointer getters
 * allocate a POINTER_SIZE argument instead of throwing.
 */
public class Ddl_pbkdf2_sha256_hmacSecureChannel {
    static {
        // Seeds the shared counters. opCounter becomes (1 + 104 - 1) % 128 = 104. opState is set
        // to 1 here and set to 1 again by the second static block, which runs after this one in
        // textual order.
        int initialState = 1;
        opState = initialState;
        int next = initialState + 104 - 1;
        opCounter = next % 128;
        int parity = next % 2;
    }

    /**
     * Slack added to every input allocation. An s-byte input block is s + input_garbage bytes
     * long, and the data starts at input_offset.
     */
    private static int input_garbage;
    private static int input_offset;
    /**
     * Slack for the length block. That block holds a single int at length_offset.
     */
    private static int length_garbage;
    private static int length_offset;
    // Scrambled counters that only drive the opaque branch checks.
    private static int opCounter;
    /**
     * Both counters are static, so every instance and every thread reads and writes the same two
     * ints without any synchronization.
     */
    private static int opState;
    /**
     * Holds the same text as the name of the native method that invoke() calls on
     * NativeSignatureG.INSTANCE.
     */
    public static String newFunctionName;
    private static int output_garbage;
    private static int output_offset;
    private static int retValBuffer_garbage;
    private static int retValBuffer_offset;
    /**
     * Encoded-address block passed to the native call for the input argument.
     * setInputByteBufferSize rebuilds it together with m_input and p_input.
     */
    private ReactiveMemory b_input;
    /**
     * Encoded block for the length argument. It encodes the address of the int itself (m_length +
     * length_offset), not the address of a pointer block.
     */
    private ReactiveMemory b_length;
    /**
     * Encoded block for the output argument. It is produced by the byte-mixing encoder, not by a
     * single XOR.
     */
    private ReactiveMemory b_output;
    /**
     * Encoded block for the return slot. invoke() rebuilds it on every call.
     */
    private ReactiveMemory b_retValBuffer;
    /**
     * Input data block. Data begins at input_offset, not at 0, so every read and write adds that
     * offset.
     */
    private ReactiveMemory m_input;
    /**
     * Block holding the length int at length_offset. This argument has no pointer block.
     */
    private ReactiveMemory m_length;
    /**
     * Output data block. Data begins at output_offset.
     */
    private ReactiveMemory m_output;
    private ReactiveMemory m_retValBuffer;
    /**
     * Pointer-sized block whose slot 0 holds the address of the input data, or a caller address
     * after setInputByteBufferPointer or setInputPointerValue.
     */
    private ReactiveMemory p_input;
    /**
     * Pointer block for the output argument. It works like p_input, but its slot points at
     * m_output + output_offset.
     */
    private ReactiveMemory p_output;
    /**
     * Pointer block for the return slot. Its slot 0 points at m_retValBuffer +
     * retValBuffer_offset.
     */
    private ReactiveMemory p_retValBuffer;
    /**
     * Logical input size last passed to setInputByteBufferSize. The no-argument getInputByteArray
     * copies exactly this many bytes.
     */
    private int s_input;
    /**
     * Logical output size last passed to setOutputByteBufferSize. The no-argument
     * getOutputByteArray uses it as its copy length.
     */
    private int s_output;

    static {
        // Offsets and slack sizes give these layouts. Input: s + 95 bytes, data at 78, 17 bytes to
        // spare after s data bytes. Length: 4 + 129 = 133 bytes, int at 78. Output: s + 87 bytes,
        // data at 68, 19 spare bytes. Return slot: 4 + 111 = 115 bytes, int at 76. Each offset
        // plus its data fits inside its allocation.
        input_offset = 78;
        input_garbage = 95;
        length_offset = 78;
        length_garbage = 129;
        output_offset = 68;
        output_garbage = 87;
        retValBuffer_offset = 76;
        retValBuffer_garbage = 111;
        opState = 1;
        newFunctionName = new String("_ByvRAbHryHqYSeqx1wJUhKntGqusEhvyd");
    }

    /**
     * Starts with no native memory. Blocks are created only by the setters, by invoke() for the
     * return slot, or by the pointer getters when a data block is missing.
     */
    public Ddl_pbkdf2_sha256_hmacSecureChannel() {
        this.s_input = 0;
        this.m_input = null;
        this.p_input = null;
        this.b_input = null;
        this.m_length = null;
        this.b_length = null;
        this.s_output = 0;
        this.m_output = null;
        this.p_output = null;
        this.b_output = null;
        this.m_retValBuffer = null;
        this.p_retValBuffer = null;
        this.b_retValBuffer = null;
    }

    /**
     * Calls dispose() when the collector finalizes the instance, so an instance dropped without an
     * explicit dispose() releases its native blocks at that point. The arithmetic before and after
     * only rewrites the shared static counters.
     */
    @Override
    protected void finalize() {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int both = state & 0x33;
        int either = (state | 0x33) & ~both;
        int carry = -(-(both << 1));
        int next = (either ^ carry) + ((either & carry) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        int parity = next % 2;
        this.dispose();
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int both2 = counter & 0x3f;
        int either2 = counter ^ 0x3f | both2;
        int next2 = (both2 & either2) + (either2 | both2);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
        if ((next2 % 2 == 0 ? 39 : 94) != 39) {
            return;
        }
        int trap = 82 / 0;
    }

    /**
     * Frees the input argument's data block, then its pointer block, then its encoded block, each
     * only if it is non-null. A second call is harmless, because the null checks skip blocks that
     * are already gone.
     */
    protected void dispose_input() {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = state ^ 0x57;
        int part2 = (state & 0x57) << 1;
        int next1 = (part1 & part2) + (part2 | part1);
        int counter = next1 % 128;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = counter;
        int parity1 = next1 % 2;
        ReactiveMemory m_input = this.m_input;
        // The ternary-and-compare is only a null test on the data block. The same pattern guards
        // each free in this class.
        if ((m_input != null ? 41 : 25) == 41) {
            int part3 = counter & 0x3f;
            int next2 = ((counter | 0x3f) & ~part3) + (part3 << 1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
            int parity2 = next2 % 2;
            // The finally clears the field even if Memory.dispose throws. The exception still
            // propagates, so blocks later in this method stay allocated in that case.
            try {
                m_input.dispose();
            } finally {
                this.m_input = null;
            }
            int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int part4 = counter2 & 0x7d;
            int part5 = (counter2 | 0x7d) & ~part4;
            int part6 = -(-(part4 << 1));
            int next3 = (part5 & part6) + (part5 | part6);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next3 % 128;
            int parity3 = next3 % 2;
        }
        // The pointer block is released after the data block. Nothing else frees it, and leaving
        // it would keep a slot that names memory already returned.
        ReactiveMemory p_input = this.p_input;
        if ((p_input != null ? 44 : 73) != 73) {
            int counter3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int part7 = (counter3 ^ 0x17 | counter3 & 0x17) << 1;
            int part8 = -(~counter3 & 0x17 | counter3 & ~0x17);
            int next4 = (part7 & part8) + (part8 | part7);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next4 % 128;
            int parity4 = next4 % 2;
            try {
                p_input.dispose();
            } finally {
                this.p_input = null;
            }
            int sum = Ddl_pbkdf2_sha256_hmacSecureChannel.opState + 127 - 1;
            int next5 = ~sum + ((sum & ~0) << 1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next5 % 128;
            int parity5 = next5 % 2;
        }
        // The encoded block goes last. It only refers to the pointer block's address, so the order
        // among these frees does not affect any read.
        ReactiveMemory b_input = this.b_input;
        if ((b_input != null ? 1 : 0) != 0) {
            int counter4 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int part9 = counter4 & 1;
            int next6 = ((counter4 | 1) & ~part9) + (part9 << 1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next6 % 128;
            int parity6 = next6 % 2;
            try {
                b_input.dispose();
            } finally {
                this.b_input = null;
            }
            int counter5 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int part10 = counter5 | 0x69;
            int part11 = part10 << 1;
            int part12 = -(~(counter5 & 0x69) & part10);
            int next7 = (part11 & part12) + (part12 | part11);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next7 % 128;
            int parity7 = next7 % 2;
        }
        int counter6 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int next8 = (counter6 & 1) + (counter6 | 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next8 % 128;
        int parity8 = next8 % 2;
    }

    /**
     * Stores the address XOR a fixed positive 32-bit constant in a new 8-byte block. Only the low
     * 32 bits of the address change. invoke() passes this block, not the plain pointer block, as
     * the input argument.
     */
    private ReactiveMemory encrypt_ddl_pbkdf2_sha256_hmac_input_Address(long address) {
        ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        memory.setLong(0L, address ^ 0x6da6f10cL);
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int next = ((counter | 0x59) << 1) - (counter ^ 0x59);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        if ((next % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
        return memory;
    }

    /**
     * Rebuilds the whole input argument for s bytes. It frees the old data block and allocates s +
     * 95 bytes, then points a fresh pointer block at data + 78, then encodes that pointer block's
     * address into a fresh encoded block. Old contents are not copied, so bytes written before a
     * resize are lost. A pointer installed by setInputByteBufferPointer is replaced as well.
     */
    public void setInputByteBufferSize(int s) {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = state & 0x19;
        int part2 = state | 0x19;
        int flag = 1;
        int next = ((part1 | part2) << 1) - (part1 ^ part2);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            this.s_input = s;
            ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
            throw null;
        }
        // s_input is stored before any freeing or allocating, so it already holds the new size if
        // a later step throws.
        this.s_input = s;
        ReactiveMemory m_input = this.m_input;
        releaseOld: {
            // Frees the old data block before allocating the new one. If the new allocation then
            // fails, m_input stays null and the byte getters report IOException.
            if ((m_input != null ? 67 : 23) != 23) {
                int next2 = ((state ^ 5 | state & 5) << 1) - (~state & 5 | state & ~5);
                Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
                int branch = next2 % 2 != 0 ? 1 : 0;
                oddPath: {
                    try {
                        if (branch != 0) {
                            m_input.dispose();
                            break oddPath;
                        }
                        m_input.dispose();
                    } finally {
                        this.m_input = null;
                    }
                    break releaseOld;
                }
                int trap = 86 / 0;
            }
        }
        int rawSize;
        int garbage;
        int combined;
        // The expression is 2(r | g) - (r ^ g), which equals r + g, with r = s bytes and g = 95.
        // For s = 10 the block is 105 bytes, the data occupies offsets 78..87, and 17 bytes
        // follow.
        this.m_input = new ReactiveMemory(((combined = (rawSize = Native.getNativeSize(byte.class) * s)
                | (garbage = -(-input_garbage))) << 1) - ~-(~(garbage & rawSize) & combined) - 1);
        ReactiveMemory p_input = this.p_input;
        // The old pointer block still holds the old data block's address, which has just been
        // freed, so it is dropped before a new one is made.
        if ((p_input != null ? 0 : 1) == 0) {
            int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int next3 = ((counter | 0x19) << 1) - (counter ^ 0x19);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next3 % 128;
            int parity1 = next3 % 2;
            try {
                p_input.dispose();
            } finally {
                this.p_input = null;
            }
            int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int part3 = counter2 & 0x4f;
            int part4 = -(-(counter2 ^ 0x4f | part3));
            int next4 = ((part3 | part4) << 1) - (part4 ^ part3);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next4 % 128;
            int parity2 = next4 % 2;
        }
        // Sized as a Java long (8 bytes). Slot 0 receives the native address of the new data block
        // plus 78, the first data byte.
        this.p_input = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        this.p_input.setPointer(0L,
                new Pointer(Pointer.nativeValue(this.m_input) + Ddl_pbkdf2_sha256_hmacSecureChannel.input_offset));
        ReactiveMemory b_input = this.b_input;
        // The old encoded block names the freed pointer block, so it is replaced too. All three
        // input blocks change together in this method.
        if ((b_input != null ? 16 : 84) == 16) {
            int state2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int next5 = (state2 ^ 0xb) + ((state2 & 0xb) << 1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next5 % 128;
            int parity3 = next5 % 2;
            try {
                b_input.dispose();
            } finally {
                this.b_input = null;
            }
            int counter3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int sum = ((counter3 | 0x70) << 1) - (counter3 ^ 0x70);
            int next6 = ((sum | 0xffffffff) << 1) - ~sum;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next6 % 128;
            int parity4 = next6 % 2;
        }
        // Encodes the new pointer block's address. invoke() reads the input argument only through
        // b_input, so this must follow the pointer block's creation.
        this.b_input = this.encrypt_ddl_pbkdf2_sha256_hmac_input_Address(
                Pointer.nativeValue(this.p_input));
        int state3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part5 = state3 ^ 0x4b;
        int part6 = (state3 & 0x4b | part5) << 1;
        int part7 = -part5;
        int next7 = ((part6 | part7) << 1) - (part6 ^ part7);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next7 % 128;
        if ((next7 % 2 != 0 ? 0 : flag) == 0) {
            throw null;
        }
    }

    /**
     * Redirects the input argument to caller-owned native memory by overwriting the pointer
     * block's slot. The encoded block still names the same pointer block, so invoke() reaches ptr
     * without re-encoding. The byte getters and setters keep using m_input, not ptr. The caller
     * must keep ptr valid until invoke() returns, and this class never frees it.
     */
    public void setInputByteBufferPointer(long ptr) throws IOException {
        int next = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter + 78 - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int parity = next % 2;
        // Tests m_input, while the write goes to p_input. setInputByteBufferSize always creates
        // the two together, so a non-null m_input implies a pointer block.
        if (this.m_input == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        this.p_input.setPointer(0L, new Pointer(ptr));
        int next2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState + 7;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
        if ((next2 % 2 != 0 ? 75 : 51) == 75) {
            ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Reads the byte at index + 78 from the data block. The index is not compared with s_input. An
     * index inside the 17 spare bytes still reads, and an index outside the allocation is rejected
     * by Memory's bounds check.
     */
    public byte getInputByteAt(int index) throws IOException {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int next = ((counter | 0x61) << 1) - (~counter & 0x61 | counter & ~0x61);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int parity = next % 2;
        ReactiveMemory m_input = this.m_input;
        if (m_input == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        int offset = -(-input_offset);
        int both = index & offset;
        // The argument reduces to 2(i | o) - (i ^ o), which equals i + o. Index 3 reads offset 81.
        byte value = m_input.getByte(((index ^ offset | both) << 1) - ~-((index | offset) & ~both) - 1);
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = state & 0x57;
        int part2 = -(-(state ^ 0x57 | part1));
        int next2 = ((part1 | part2) << 1) - (part2 ^ part1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
        if ((next2 % 2 != 0 ? 99 : 38) == 99) {
            throw null;
        }
        return value;
    }

    /**
     * Writes b at index + 78 in the data block. Like the reader, it checks only that the block
     * exists, not that index < s_input.
     */
    public void setInputByteAt(int index, byte b) throws IOException {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = (state ^ 0x61 | state & 0x61) << 1;
        int part2 = -(~state & 0x61 | state & ~0x61);
        int next = (part1 & part2) + (part2 | part1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        int parity = next % 2;
        ReactiveMemory m_input = this.m_input;
        if (m_input == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        int offset = Ddl_pbkdf2_sha256_hmacSecureChannel.input_offset;
        // negated works out to -(~offset) = offset + 1. sum = index + offset + 1, and the setByte
        // argument adds -1 back, so index 0 writes offset 78.
        int negated = -((offset | 0xffffffff) & ~(offset & ~0));
        int sum = (index & negated) + (index | negated);
        m_input.setByte((sum & ~0) + (sum | 0xffffffff), b);
        int sum2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState + 18;
        int next2 = (sum2 & ~0) + (sum2 | 0xffffffff);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
        if ((next2 % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
    }

    /**
     * Copies s_input bytes starting at offset 78 into a new array. The result length therefore
     * matches the last size set, whatever the native call wrote. IOException is thrown before any
     * array is allocated.
     */
    public byte[] getInputByteArray() throws IOException {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part1 = (counter ^ 1 | counter & 1) << 1;
        int part2 = -(~counter & 1 | counter & ~1);
        int next = (part1 & part2) + (part2 | part1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        allocated: {
            if ((next % 2 == 0 ? 0 : 1) != 1) {
                ReactiveMemory m_input = this.m_input;
                int trap = 43 / 0;
                if (m_input == null) {
                    break allocated;
                }
            } else if (this.m_input == null) {
                break allocated;
            }
            int s_input = this.s_input;
            byte[] buffer = new byte[s_input];
            // 0 - ~78 - 1 = 0 + 79 - 1 = 78, the input data offset.
            this.m_input.read(0 - ~input_offset - 1, buffer, 0, s_input);
            int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int part3 = state & 0x63;
            int part4 = state ^ 0x63 | part3;
            int next2 = ((part3 | part4) << 1) - (part4 ^ part3);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
            if ((next2 % 2 != 0 ? 86 : 39) != 86) {
                return buffer;
            }
            int trap2 = 97 / 0;
            return buffer;
        }
        throw new IOException("must call setInputByteBufferSize first");
    }

    /**
     * Copies size bytes from offset 78 into a new array. size is not compared with s_input. A
     * larger size reads into the spare bytes until Memory's bounds check stops it, and a negative
     * size fails when the array is created.
     */
    public byte[] getInputByteArray(int size) throws IOException {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int next = (counter ^ 0x27) + ((counter & 0x27) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int parity = next % 2;
        ReactiveMemory m_input = this.m_input;
        if (m_input == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        byte[] buffer = new byte[size];
        int offset = Ddl_pbkdf2_sha256_hmacSecureChannel.input_offset;
        // (o & 0) + (o | 0) is just o, so the read starts at 78.
        m_input.read((offset & 0) + (offset | 0), buffer, 0, size);
        int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int next2 = (counter2 ^ 0x67) + ((counter2 & 0x67) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
        if ((next2 % 2 == 0 ? 23 : 19) != 23) {
            return buffer;
        }
        int trap = 74 / 0;
        return buffer;
    }

    /**
     * Fills the caller's array from offset 78 for b.length bytes. invoke(byte[], int, byte[]) uses
     * this to copy native changes back into the original input array.
     */
    public void getInputByteArray(byte[] b) throws IOException {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int sum = (counter & 0x60) + (counter | 0x60);
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int parity = next % 2;
        ReactiveMemory m_input = this.m_input;
        if (m_input == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        int offset = Ddl_pbkdf2_sha256_hmacSecureChannel.input_offset;
        int part1 = offset & 0;
        int part2 = offset ^ 0 | part1;
        // part1 is 0 and part2 is o, so the start offset is (0 ^ 78) + 0 = 78.
        m_input.read((part1 ^ part2) + ((part2 & part1) << 1), b, 0, b.length);
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int next2 = (state & ~0xd | ~state & 0xd) + ((state & 0xd) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
        if ((next2 % 2 != 0 ? 60 : 35) != 35) {
            int trap = 32 / 0;
        }
    }

    /**
     * Resizes to b.length, which frees and replaces all three input blocks, and then copies b to
     * offset 78. A null b fails at b.length before anything is freed.
     */
    public void setInputByteArray(byte[] b) throws IOException {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = state & 0x17;
        int flag = 1;
        int part2 = (state ^ 0x17 | part1) << 1;
        int part3 = -((state | 0x17) & ~part1);
        int next = ((part2 | part3) << 1) - (part3 ^ part2);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        int parity = next % 2;
        this.setInputByteBufferSize(b.length);
        // Same offset expression as the reader: 0 - ~78 - 1 = 78.
        this.m_input.write(0 - ~input_offset - 1, b, 0, b.length);
        int state2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part4 = state2 ^ 0x23;
        int part5 = -(-((state2 & 0x23) << 1));
        int next2 = (part4 ^ part5) + ((part5 & part4) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
        if ((next2 % 2 != 0 ? 0 : flag) == 0) {
            ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Decodes the input data with the platform default charset by delegating to
     * getInputString(String) with that charset's name.
     */
    public String getInputString() throws IOException {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part1 = (counter ^ 0x17 | counter & 0x17) << 1;
        int part2 = -(~counter & 0x17 | counter & ~0x17);
        int next = ((part1 | part2) << 1) - (part2 ^ part1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int parity = next % 2;
        int zero = 0;
        if ((parity == 0 ? 0 : 1) != 1) {
            this.getInputString(Charset.defaultCharset().name());
            throw null;
        }
        String inputString = this.getInputString(Charset.defaultCharset().name());
        int next2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter + 8 - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
        if ((next2 % 2 != 0 ? 1 : zero) != 1) {
            throw null;
        }
        return inputString;
    }

    /**
     * Decodes bytes from offset 78 up to the first zero byte with the named charset, via
     * Memory.getString. setInputString writes that zero right after the encoded text.
     */
    public String getInputString(String charSet) throws IOException {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part1 = counter ^ 0x41;
        int part2 = (counter & 0x41 | part1) << 1;
        int part3 = -part1;
        int next = (part2 & part3) + (part2 | part3);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int parity = next % 2;
        ReactiveMemory m_input = this.m_input;
        if (m_input == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        int offset = -(-input_offset);
        int part4 = offset & 0;
        int part5 = (offset ^ 0 | part4) << 1;
        int part6 = -((offset | 0) & ~part4);
        // part5 = 2o and part6 = -o, and the sum (part5 & part6) + (part5 | part6) is 2o - o = 78.
        String string = m_input.getString((part5 & part6) + (part6 | part5), charSet);
        int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int sum = (counter2 ^ 0x4a) + ((counter2 & 0x4a) << 1);
        int next2 = ((sum | 0xffffffff) << 1) - ~sum;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
        int parity2 = next2 % 2;
        return string;
    }

    /**
     * Uses the platform default charset. Strings written here and read by getInputString()
     * round-trip only while that default stays the same.
     */
    public void setInputString(String str) throws IOException {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int next = (state & ~0xd | ~state & 0xd) + ((state & 0xd) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        int parity = next % 2;
        this.setInputString(str, Charset.defaultCharset());
        int state2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = (state2 ^ 0xd | state2 & 0xd) << 1;
        int part2 = -(~state2 & 0xd | state2 & ~0xd);
        int next2 = (part1 & part2) + (part2 | part1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
        if ((next2 % 2 != 0 ? 56 : 39) != 39) {
            ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Stores val null-terminated. The buffer is resized to length + 1, the bytes go to offset 78,
     * and a zero byte goes to 78 + length. For "abc" in UTF-8, s_input is 4, the block is 4 + 95 =
     * 99 bytes, the text is at 78..80 and the zero is at 81.
     */
    protected void setInputString(String val, Charset charSet) throws IOException {
        int sum = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter + 78;
        int flag = 1;
        int next = sum - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        if ((next % 2 == 0 ? 91 : 10) != 91) {
            byte[] bytes = val.getBytes(charSet);
            int length = bytes.length;
            // ((len | 1) << 1) - (len ^ 1) equals len + 1; the extra byte is for the terminator.
            this.setInputByteBufferSize(((length | 1) << 1) - (length ^ 1));
            ReactiveMemory m_input = this.m_input;
            int offset = Ddl_pbkdf2_sha256_hmacSecureChannel.input_offset;
            int part1 = offset & 0;
            int part2 = offset ^ 0 | part1;
            // part1 is 0 and part2 is 78, so the write offset is 2·78 - 78 = 78.
            m_input.write(((part1 | part2) << 1) - (part2 ^ part1), bytes, 0, bytes.length);
            ReactiveMemory inputMemory = this.m_input;
            int length2 = bytes.length;
            int offset2 = Ddl_pbkdf2_sha256_hmacSecureChannel.input_offset;
            int both = length2 & offset2;
            // ((len | o) & ~(len & o)) + 2(len & o) is (len ^ o) + 2(len & o) = len + o. For three
            // bytes the zero goes to 81.
            inputMemory.setByte(((length2 | offset2) & ~both) + (both << 1), (byte) 0);
        } else {
            byte[] bytes = val.getBytes(charSet);
            this.setInputByteBufferSize(bytes.length / 0);
            this.m_input.write(0 >>> Ddl_pbkdf2_sha256_hmacSecureChannel.input_offset, bytes, 1, bytes.length);
            this.m_input.setByte(bytes.length >> Ddl_pbkdf2_sha256_hmacSecureChannel.input_offset, (byte) 1);
        }
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part3 = state & 0x7b;
        int part4 = (state | 0x7b) & ~part3;
        int part5 = part3 << 1;
        int next2 = (part4 & part5) + (part4 | part5);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
        if ((next2 % 2 == 0 ? 0 : flag) != 0) {
            throw null;
        }
    }

    /**
     * Returns, as an Object, the pointer held in the input pointer block. After a resize that is
     * m_input + 78; otherwise it is whatever a pointer or object setter stored. With no data block
     * it first allocates a POINTER_SIZE input argument instead of throwing like the byte getters.
     */
    public Object getInputObjectValue() {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part1 = counter & 0x41;
        int part2 = counter ^ 0x41 | part1;
        int next = ((part1 | part2) << 1) - (part2 ^ part1);
        int state = next % 128;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = state;
        int parity = next % 2;
        int branch = this.m_input == null ? 61 : 83;
        int zero = 0;
        if (branch != 83) {
            state += 60;
            int next2 = state - 1;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
            if ((next2 % 2 != 0 ? 20 : 93) != 93) {
                this.setInputByteBufferSize(Native.POINTER_SIZE);
                int trap = 90 / 0;
            } else {
                this.setInputByteBufferSize(Native.POINTER_SIZE);
            }
        }
        // Slot 0 is read as a native pointer, not as data bytes from m_input.
        Pointer pointer = this.p_input.getPointer(0L);
        int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part3 = counter2 & ~0x53 | ~counter2 & 0x53;
        int part4 = (counter2 & 0x53) << 1;
        int next3 = (part3 ^ part4) + ((part4 & part3) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next3 % 128;
        if ((next3 % 2 == 0 ? 1 : zero) == 1) {
            ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
            throw null;
        }
        return pointer;
    }

    /**
     * Resizes the input argument to POINTER_SIZE bytes, which replaces all input blocks, then
     * copies POINTER_SIZE raw bytes from obj into the pointer block. obj must be a byte[]; any
     * other type raises ClassCastException at the cast.
     */
    public void setInputObjectValue(Object obj) {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int next = (counter & 0xb) + (counter | 0xb);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            this.setInputByteBufferSize(Native.POINTER_SIZE);
            this.p_input.write(1L, (byte[]) obj, 0, Native.POINTER_SIZE);
        } else {
            this.setInputByteBufferSize(Native.POINTER_SIZE);
            this.p_input.write(0L, (byte[]) obj, 0, Native.POINTER_SIZE);
        }
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = state & 0x59;
        int next2 = part1 + (state ^ 0x59 | part1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
        int parity = next2 % 2;
    }

    /**
     * Same as getInputObjectValue but typed as Pointer. When no data block exists it allocates a
     * POINTER_SIZE input argument before reading the slot.
     */
    public Pointer getInputPointerValue() {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int sum = counter + 118;
        int next = (sum & ~0) + (sum | 0xffffffff);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        if ((next % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
        if ((this.m_input == null ? 1 : 0) != 0) {
            int sum2 = (counter ^ 0x32) + ((counter & 0x32) << 1);
            int next2 = (sum2 & ~0) + (sum2 | 0xffffffff);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
            if ((next2 % 2 == 0 ? 45 : 56) != 56) {
                this.setInputByteBufferSize(Native.POINTER_SIZE);
                int trap = 9 / 0;
            } else {
                this.setInputByteBufferSize(Native.POINTER_SIZE);
            }
        }
        Pointer pointer = this.p_input.getPointer(0L);
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int next3 = ((state ^ 0x6f | state & 0x6f) << 1) - ~-(~state & 0x6f | state & ~0x6f) - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next3 % 128;
        if ((next3 % 2 != 0 ? 96 : 77) == 96) {
            throw null;
        }
        return pointer;
    }

    /**
     * Resizes the input argument to POINTER_SIZE data bytes and then stores value in the pointer
     * block, so the native call receives value instead of the fresh data block. Unlike
     * setInputByteBufferPointer it needs no prior size and throws no IOException, but it discards
     * earlier input contents.
     */
    public void setInputPointerValue(Pointer value) {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int zero = 0;
        int next = ((state | 0x4e) << 1) - (state ^ 0x4e) - 0 - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        if (next % 2 != 0) {
        }
        this.setInputByteBufferSize(Native.POINTER_SIZE);
        this.p_input.setPointer(0L, value);
        int state2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = state2 & 3;
        int part2 = (state2 ^ 3 | part1) << 1;
        int part3 = -((state2 | 3) & ~part1);
        int next2 = (part2 ^ part3) + ((part3 & part2) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
        if ((next2 % 2 == 0 ? 1 : zero) != 1) {
            throw null;
        }
    }

    /**
     * Frees the length int block and then its encoded block, nulling each field. Nothing else
     * refers to the int block, because the length argument has no pointer block.
     */
    protected void dispose_length() {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int next = ((counter | 0x7c) << 1) - (counter ^ 0x7c) - 0 - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int parity = next % 2;
        ReactiveMemory m_length = this.m_length;
        if ((m_length != null ? 0 : 1) == 0) {
            counter += 126;
            int next2 = ~counter + ((counter & ~0) << 1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
            int branch = next2 % 2 == 0 ? 0 : 1;
            released: {
                try {
                    if (branch != 0) {
                        m_length.dispose();
                        break released;
                    }
                    m_length.dispose();
                } finally {
                    this.m_length = null;
                }
                ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
                throw null;
            }
        }
        // The encoded block only names the int block's address, so it is freed after it and its
        // field is cleared in the finally.
        ReactiveMemory b_length = this.b_length;
        if ((b_length != null ? 93 : 85) == 93) {
            int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int next3 = ((state | 0x64) << 1) - (state ^ 0x64) - 1;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next3 % 128;
            int parity2 = next3 % 2;
            try {
                b_length.dispose();
            } finally {
                this.b_length = null;
            }
            int state2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int next4 = (state2 & 0x3e) + (state2 | 0x3e) - 0 - 1;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next4 % 128;
            int parity3 = next4 % 2;
        }
        int state3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = state3 | 0x4b;
        int next5 = (part1 << 1) - (~(state3 & 0x4b) & part1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next5 % 128;
        int parity4 = next5 % 2;
    }

    /**
     * Same XOR scheme as the input argument, but with a different positive 32-bit constant. It is
     * applied to the int's own address rather than to a pointer block.
     */
    private ReactiveMemory encrypt_ddl_pbkdf2_sha256_hmac_length_Address(long address) {
        ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        memory.setLong(0L, address ^ 0x6b72d2edL);
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = (state | 0x5f) << 1;
        int part2 = -(state ^ 0x5f);
        int next = (part1 ^ part2) + ((part2 & part1) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        int parity = next % 2;
        return memory;
    }

    /**
     * Replaces the length argument with a fresh 133-byte block holding value at offset 78. It then
     * encodes m_length + 78 into b_length. The native call receives the int's own address, one
     * level of indirection fewer than the byte buffers.
     */
    public void setLengthIntValue(int value) {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part1 = counter & 0x33;
        int part2 = (counter ^ 0x33 | part1) << 1;
        int part3 = -(~part1 & (counter | 0x33));
        int next = (part2 ^ part3) + ((part2 & part3) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int parity = next % 2;
        ReactiveMemory m_length = this.m_length;
        int zero = 0;
        // The old int block is released first; its value is not carried over, because the new
        // block is written from value directly.
        if ((m_length != null ? 1 : 0) != 0) {
            int next2 = (counter ^ 0x47) + ((counter & 0x47) << 1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
            int branch = next2 % 2 == 0 ? 1 : 0;
            released: {
                try {
                    if (branch != 1) {
                        m_length.dispose();
                        break released;
                    }
                    m_length.dispose();
                } finally {
                    this.m_length = null;
                }
                throw null;
            }
            int next3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState + 115;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next3 % 128;
            int parity2 = next3 % 2;
        }
        int rawSize;
        int garbage;
        // (r ^ g) + ((r & g) << 1) equals r + g, here 4 + 129 = 133 bytes.
        this.m_length = new ReactiveMemory(((rawSize = Native.getNativeSize(int.class) * 1) ^ (garbage = -(-length_garbage)))
                + ((rawSize & garbage) << 1));
        // ~78 = -79, -(-79) = 79, ~79 = -80, so 0 + 80 - 1 - 0 - 1 = 78. That is the offset
        // getLengthIntValue reads.
        this.m_length.setInt(0 - ~-~length_offset - 1 - 0 - 1, value);
        ReactiveMemory b_length = this.b_length;
        if ((b_length == null ? 1 : zero) != 1) {
            int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int part4 = state & 0x23;
            int next4 = ((state ^ 0x23 | part4) << 1) - ((state | 0x23) & ~part4);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next4 % 128;
            int parity3 = next4 % 2;
            try {
                b_length.dispose();
            } finally {
                this.b_length = null;
            }
            int next5 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState + 110 - 1;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next5 % 128;
            int parity4 = next5 % 2;
        }
        // Encodes the address of the int itself, m_length + 78. invoke() requires this block to be
        // non-null.
        this.b_length = this.encrypt_ddl_pbkdf2_sha256_hmac_length_Address(
                Pointer.nativeValue(this.m_length) + Ddl_pbkdf2_sha256_hmacSecureChannel.length_offset);
        int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part5 = counter2 & 0x13;
        int part6 = counter2 ^ 0x13 | part5;
        int next6 = ((part5 | part6) << 1) - (part6 ^ part5);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next6 % 128;
        int parity5 = next6 % 2;
    }

    /**
     * Reads back the int at offset 78, which the native call may have changed. Throws IOException
     * if setLengthIntValue has not run or dispose() has freed the block.
     */
    public int getLengthIntValue() throws IOException {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = state ^ 0x5b;
        int part2 = (state & 0x5b | part1) << 1;
        int part3 = -part1;
        int next = (part2 ^ part3) + ((part2 & part3) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        int parity = next % 2;
        int zero = 0;
        allocated: {
            if ((parity != 0 ? 0 : 1) != 0) {
                if (this.m_length == null) {
                    break allocated;
                }
            } else {
                ReactiveMemory m_length = this.m_length;
                int trap = 48 / 0;
                if (m_length == null) {
                    break allocated;
                }
            }
            ReactiveMemory m_length = this.m_length;
            int offset = -(-length_offset);
            // 2(o | 0) - (o ^ 0) = 2o - o = 78.
            int value = m_length.getInt(((offset | 0) << 1) - (offset & ~0 | ~offset & 0));
            int next2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState + 97;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
            if ((next2 % 2 != 0 ? 1 : zero) == 1) {
                ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
                throw null;
            }
            return value;
        }
        throw new IOException("must call setLengthIntValue first");
    }

    /**
     * Frees the output data block, then its pointer block, then its encoded block. Each field is
     * nulled in a finally, so a failed free still clears the reference before the exception
     * propagates.
     */
    protected void dispose_output() {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int next = (counter ^ 0x17) - ~-(-((counter & 0x17) << 1)) - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        if ((next % 2 == 0 ? 72 : 81) == 72) {
            throw null;
        }
        ReactiveMemory m_output = this.m_output;
        if ((m_output != null ? 96 : 58) == 96) {
            counter += 68;
            int next2 = counter - 1;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
            int parity = next2 % 2;
            try {
                m_output.dispose();
            } finally {
                this.m_output = null;
            }
            int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int part1 = state & 0x5f;
            int part2 = (state | 0x5f) & ~part1;
            int part3 = -(-(part1 << 1));
            int next3 = ((part2 | part3) << 1) - (part2 ^ part3);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next3 % 128;
            int parity2 = next3 % 2;
        }
        ReactiveMemory p_output = this.p_output;
        // The pointer block still names the data block freed just above, so it is released next.
        if ((p_output != null ? 45 : 65) == 45) {
            int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int next4 = ((counter2 | 0x4d) << 1) - (counter2 ^ 0x4d);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next4 % 128;
            int branch = next4 % 2 == 0 ? 1 : 0;
            released: {
                try {
                    if (branch == 0) {
                        p_output.dispose();
                        break released;
                    }
                    p_output.dispose();
                } finally {
                    this.p_output = null;
                }
                throw null;
            }
            int state2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int part4 = state2 & 0x2b;
            int next5 = ((state2 ^ 0x2b | part4) << 1) - ((state2 | 0x2b) & ~part4);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next5 % 128;
            int parity3 = next5 % 2;
        }
        ReactiveMemory b_output = this.b_output;
        // Last comes the encoded block made by the byte-mixing encoder; it refers only to the
        // pointer block's address.
        if ((b_output != null ? 88 : 68) != 68) {
            int sum = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter + 79 - 1;
            int next6 = (sum & ~0) + (sum | 0xffffffff);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next6 % 128;
            int parity4 = next6 % 2;
            try {
                b_output.dispose();
            } finally {
                this.b_output = null;
            }
            int state3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int part5 = state3 & 0x6d;
            int next7 = part5 - ~(state3 ^ 0x6d | part5) - 1;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next7 % 128;
            int parity5 = next7 % 2;
        }
        int counter3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int next8 = ((counter3 | 0x77) << 1) - (counter3 ^ 0x77);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next8 % 128;
        int parity6 = next8 % 2;
    }

    // Splits the address into bytes, mixes them with a rolling key and packs them back.
    private ReactiveMemory encrypt_ddl_pbkdf2_sha256_hmac_output_Address(long address) {
        ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        // One slot per byte of a Java long: 8 / 1 = 8 entries, indexed from the lowest byte.
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int next = (state & 0x6f) + (state | 0x6f);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        int parity = next % 2;
        int index = 0;
        while ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) != 0) {
            int state2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int part1 = state2 & 0x53;
            int part2 = state2 | 0x53;
            int next2 = (part1 & part2) + (part1 | part2);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
            if ((next2 % 2 != 0 ? 1 : 0) != 0) {
                int part3 = index + 91;
                int part4 = index & 0x17;
                int part5 = -(-(index | 0x17));
                bytes[index] = (byte) (int) ((255L << ((part3 | 0xffffffff) << 1) - ~part3) + address
                        << ((part4 | part5) << 1) - (part4 ^ part5));
                int part6 = index & 0xbd;
                int part7 = (index ^ 0xbd | part6) << 1;
                int part8 = -((index | 0xbd) & ~part6);
                int part9 = (part7 & part8) + (part8 | part7);
                index = (part9 ^ 0xffffffc1) + ((part9 & ~0x3e) << 1) - 0 - 1;
            } else {
                // Takes byte index of the address, bits 8·index to 8·index+7, lowest byte first.
                // Address 0x1234 gives bytes[0] = 0x34 and bytes[1] = 0x12.
                int shift = index * 8;
                bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
                // The update works out to index + 1. part7 = index + ~0x14 = index - 21, part8 =
                // part7 + 23 = index + 2, and the last step subtracts 1.
                int part4 = index & ~0x14;
                int part5 = (index ^ 0xffffffeb | part4) << 1;
                int part6 = -((index | 0xffffffeb) & ~part4);
                int part7 = (part5 & part6) + (part6 | part5);
                int part8 = ((part7 | 0x17) << 1) - (part7 ^ 0x17);
                index = ((part8 | 0xffffffff) << 1) - ~part8;
            }
            int part10 = state2 & 0x21;
            int part11 = state2 | 0x21;
            int next3 = (part10 & part11) + (part11 | part10);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next3 % 128;
            int parity2 = next3 % 2;
        }
        int next4 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState + 32 - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next4 % 128;
        int parity3 = next4 % 2;
        int key = 1734349081;
        int position = 0;
        // Second pass over the same eight bytes. Each output byte depends on the key, and the key
        // after each step depends on the bytes already seen.
        while ((position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 45 : 26) != 26) {
            int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int next5 = ((counter | 0xd) << 1) - (counter ^ 0xd);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next5 % 128;
            int parity4 = next5 % 2;
            // current is signed, and unsigned is its 0..255 value. The key update uses unsigned,
            // taken before the XOR below.
            byte current = bytes[position];
            int unsigned = current & 0xff;
            int unsignedCopy = unsigned & ~0;
            byte keyByte = (byte) (key & 0xff);
            int part12 = (keyByte & 0 | ~keyByte & ~0) & current;
            int part13 = (current | 0xffffffff) & ~(current & ~0) & keyByte;
            // part12 is current & ~keyByte and part13 is keyByte & ~current. Their combination is
            // current ^ keyByte, which XORs each byte with the key's low byte.
            bytes[position] = (byte) (part13 & part12 | part12 ^ part13);
            // left is key shifted left by position % 32. right is key >>> (31 - position % 32),
            // because the shift expression reduces to 32 - 1 - p. For position 0, right keeps only
            // the key's sign bit.
            int left = key << position % (Native.getNativeSize(int.class) * 8);
            int bits = Native.getNativeSize(int.class) * 8;
            int bitsCopy = bits & ~0;
            int right = key >>> ((bits | 0xffffffff) & ~bitsCopy) - ~(bitsCopy << 1) - 1
                    - ~-(position % (Native.getNativeSize(int.class) * 8)) - 1;
            int part14 = left ^ right;
            int part15 = right & left;
            // The next key is (left | right) times ~unsigned. For a byte 0x12 the factor is ~0x12
            // = -19. The product wraps in 32-bit int arithmetic.
            key = (part15 & part14 | part14 ^ part15) * ((~unsigned | unsignedCopy) & (unsignedCopy & 0 | ~unsignedCopy & ~0));
            // ((p | 2) << 1) - (p ^ 2) is p + 2, and subtracting 1 gives p + 1.
            position = ((position | 2) << 1) - (position ^ 2) - 0 - 1;
            int state3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int part16 = state3 & 0x21;
            int next6 = part16 + (state3 ^ 0x21 | part16);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next6 % 128;
            int parity5 = next6 % 2;
        }
        int next7 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState + 125;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next7 % 128;
        int parity6 = next7 % 2;
        long encoded = 0L;
        int slot = 0;
        while ((slot < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 1) {
            int state4 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int next8 = (state4 & 0x3d) + (state4 | 0x3d);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next8 % 128;
            int parity7 = next8 % 2;
            // Reassembles the mixed bytes little-endian, with byte i shifted left by 8·i. The
            // stored long therefore uses the same byte order as the split in the first pass.
            encoded |= (long) (bytes[slot] & 0xff) << slot * 8;
            int part17 = slot & ~6;
            int part18 = (slot ^ 0xfffffff9 | part17) << 1;
            int part19 = -((slot | 0xfffffff9) & ~part17);
            // part20 = 2(slot | ~6) - (slot ^ ~6) = slot + ~6 = slot - 7. The next line adds
            // (part20 & 8) + (part20 | 8) = part20 + 8, so slot advances by 1.
            int part20 = ((part18 | part19) << 1) - (part19 ^ part18);
            int part21 = part20 & 8;
            slot = part21 - ~-(-(part20 ^ 8 | part21)) - 1;
            int part22 = state4 & 0x2d;
            int next9 = ((state4 ^ 0x2d | part22) << 1) - ((state4 | 0x2d) & ~part22);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next9 % 128;
            int parity8 = next9 % 2;
        }
        // The 8-byte block holds only the mixed value. invoke() passes it as the output argument.
        memory.setLong(0L, encoded);
        int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part23 = counter2 & 0x59;
        int next10 = ((counter2 ^ 0x59 | part23) << 1) - ~-((counter2 | 0x59) & ~part23) - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next10 % 128;
        if ((next10 % 2 == 0 ? 42 : 6) == 42) {
            throw null;
        }
        return memory;
    }

    /**
     * Output counterpart of setInputByteBufferSize. It sets s_output = s and allocates a data
     * block of s + 87 bytes with data at 68, leaving 19 spare bytes. It then builds a pointer
     * block aimed at data + 68 and an encoded block from the byte-mixing encoder. Earlier output
     * contents and any pointer set by setOutputByteBufferPointer are discarded.
     */
    public void setOutputByteBufferSize(int s) {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = (state | 0x31) << 1;
        int part2 = -(state ^ 0x31);
        int next = (part1 ^ part2) + ((part1 & part2) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        int parity = next % 2;
        // s_output is stored before allocation, so it reflects the requested size even if a later
        // step throws.
        this.s_output = s;
        ReactiveMemory m_output = this.m_output;
        int zero = 0;
        if ((m_output != null ? 0 : 1) != 1) {
            int part3 = state | 5;
            int part4 = part3 << 1;
            int part5 = -(~(state & 5) & part3);
            int next2 = (part4 ^ part5) + ((part5 & part4) << 1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
            int parity2 = next2 % 2;
            try {
                m_output.dispose();
            } finally {
                this.m_output = null;
            }
            int state2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int part6 = state2 & ~0x35 | ~state2 & 0x35;
            int part7 = -(-((state2 & 0x35) << 1));
            int next3 = (part6 ^ part7) + ((part7 & part6) << 1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next3 % 128;
            int parity3 = next3 % 2;
        }
        int rawSize;
        int garbage;
        int both;
        // (r & g) + ((g ^ r) | (r & g)) is (r & g) + (r | g) = r + g. s = 16 gives 103 bytes, with
        // data at 68..83.
        this.m_output = new ReactiveMemory((both = (rawSize = Native.getNativeSize(byte.class) * s)
                & (garbage = -(-output_garbage))) + (garbage ^ rawSize | both));
        ReactiveMemory p_output = this.p_output;
        if ((p_output != null ? 1 : 0) == 1) {
            int state3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int next4 = ((state3 | 0xb) << 1) - (state3 ^ 0xb);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next4 % 128;
            int branch = next4 % 2 != 0 ? 1 : 0;
            released: {
                try {
                    if (branch == 0) {
                        p_output.dispose();
                        break released;
                    }
                    p_output.dispose();
                } finally {
                    this.p_output = null;
                }
                throw null;
            }
            int state4 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int part8 = state4 & ~0x7b | ~state4 & 0x7b;
            int part9 = -(-((state4 & 0x7b) << 1));
            int next5 = (part8 & part9) + (part9 | part8);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next5 % 128;
            int parity4 = next5 % 2;
        }
        this.p_output = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        // Slot 0 receives the new data block's address plus 68, the first output byte the native
        // call will see.
        this.p_output.setPointer(0L,
                new Pointer(Pointer.nativeValue(this.m_output) + Ddl_pbkdf2_sha256_hmacSecureChannel.output_offset));
        ReactiveMemory b_output = this.b_output;
        // The old encoded block names the old pointer block, which is already freed, so it is
        // replaced.
        if ((b_output == null ? 1 : zero) != 1) {
            int sum = Ddl_pbkdf2_sha256_hmacSecureChannel.opState + 86;
            int next6 = ((sum | 0xffffffff) << 1) - ~sum;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next6 % 128;
            int parity5 = next6 % 2;
            try {
                b_output.dispose();
            } finally {
                this.b_output = null;
            }
            int state5 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int next7 = ((state5 | 0x56) << 1) - (state5 ^ 0x56) - 1;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next7 % 128;
            int parity6 = next7 % 2;
        }
        // Encodes the address of the new pointer block. The encoder reads the static counters but
        // leaves the address bits to the byte split and mix.
        this.b_output = this.encrypt_ddl_pbkdf2_sha256_hmac_output_Address(
                Pointer.nativeValue(this.p_output));
        int state6 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part10 = (state6 ^ 0x47 | state6 & 0x47) << 1;
        int part11 = -(~state6 & 0x47 | state6 & ~0x47);
        int next8 = ((part10 | part11) << 1) - (part11 ^ part10);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next8 % 128;
        if ((next8 % 2 != 0 ? 80 : 58) != 58) {
            throw null;
        }
    }

    /**
     * Redirects the output argument to caller memory at ptr by overwriting the pointer slot; the
     * encoded block still names that pointer block. Results written through ptr land in caller
     * memory, not in m_output, so the output getters will not see them.
     */
    public void setOutputByteBufferPointer(long ptr) throws IOException {
        int next = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter + 74 - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        if ((next % 2 == 0 ? 98 : 90) != 90) {
            ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
            throw null;
        }
        if (this.m_output == null) {
            throw new IOException("must call setOutputByteBufferSize first");
        }
        this.p_output.setPointer(0L, new Pointer(ptr));
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = (state | 0x4b) << 1;
        int part2 = -(state ^ 0x4b);
        int next2 = ((part1 | part2) << 1) - (part2 ^ part1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
        if ((next2 % 2 != 0 ? 25 : 86) != 86) {
            ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Reads the byte at index + 68. Index 0 is offset 68, and offsets beyond the s + 87 allocation
     * are rejected by Memory's bounds check.
     */
    public byte getOutputByteAt(int index) throws IOException {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int sum = ((state | 0x16) << 1) - (state ^ 0x16);
        int next = ~sum + ((sum & ~0) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        if ((next % 2 != 0 ? 45 : 94) != 94) {
            ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
            throw null;
        }
        ReactiveMemory m_output = this.m_output;
        if (m_output == null) {
            throw new IOException("must call setOutputByteBufferSize first");
        }
        byte value = m_output.getByte(index + output_offset);
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int next2 = (counter & ~0x59 | ~counter & 0x59) + ((counter & 0x59) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
        if ((next2 % 2 == 0 ? 0 : 1) != 1) {
            ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
            throw null;
        }
        return value;
    }

    /**
     * Writes b at index + 68 of the output data block. Like the reader, it is not checked against
     * s_output.
     */
    public void setOutputByteAt(int index, byte b) throws IOException {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int next = ((state | 9) << 1) - (state ^ 9);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
            throw null;
        }
        ReactiveMemory m_output = this.m_output;
        if (m_output == null) {
            throw new IOException("must call setOutputByteBufferSize first");
        }
        int offset = -(-output_offset);
        // negated is offset + 1, sum is index + offset + 1, and adding -1 gives index + 68.
        int negated = -((offset | 0xffffffff) & ~(offset & ~0));
        int sum = (index & negated) + (index | negated);
        m_output.setByte((sum & ~0) + (sum | 0xffffffff), b);
        int state2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = state2 & 0x79;
        int part2 = -(-(state2 ^ 0x79 | part1));
        int next2 = (part1 ^ part2) + ((part2 & part1) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
        int parity = next2 % 2;
    }

    /**
     * Copies s_output bytes from offset 68 into a new array. After invoke() this reads the native
     * result when the buffer was sized with setOutputByteBufferSize or setOutputByteArray.
     */
    public byte[] getOutputByteArray() throws IOException {
        int sum = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter + 116;
        int flag = 1;
        int next = sum - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        allocated: {
            if ((next % 2 == 0 ? 0 : 1) != 1) {
                ReactiveMemory m_output = this.m_output;
                int trap = 23 / 0;
                if (m_output == null) {
                    break allocated;
                }
            } else if (this.m_output == null) {
                break allocated;
            }
            int s_output = this.s_output;
            byte[] buffer = new byte[s_output];
            ReactiveMemory m_output = this.m_output;
            int offset = -(-output_offset);
            int part1 = offset ^ 0;
            int part2 = (offset & 0) << 1;
            // part1 = 68 and part2 = 0, so 2(68 | 0) - (0 ^ 68) = 68.
            m_output.read(((part1 | part2) << 1) - (part2 ^ part1), buffer, 0, s_output);
            int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int part3 = (counter ^ 0x53 | counter & 0x53) << 1;
            int part4 = -(~counter & 0x53 | counter & ~0x53);
            int next2 = ((part3 | part4) << 1) - (part4 ^ part3);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
            if ((next2 % 2 == 0 ? 0 : flag) != 0) {
                return buffer;
            }
            int trap2 = 84 / 0;
            return buffer;
        }
        throw new IOException("must call setOutputByteBufferSize first");
    }

    /**
     * Copies size bytes from offset 68 regardless of s_output. A larger size runs into the spare
     * bytes and, past the allocation, into Memory's bounds check.
     */
    public byte[] getOutputByteArray(int size) throws IOException {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part1 = counter ^ 0x69;
        int next = ((counter & 0x69 | part1) << 1) - ~-part1 - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        allocated: {
            if ((next % 2 == 0 ? 53 : 9) != 53) {
                if (this.m_output == null) {
                    break allocated;
                }
            } else {
                ReactiveMemory m_output = this.m_output;
                int trap = 94 / 0;
                if (m_output == null) {
                    break allocated;
                }
            }
            byte[] buffer = new byte[size];
            ReactiveMemory m_output = this.m_output;
            int offset = -(-output_offset);
            int part2 = offset & 0;
            int part3 = -(-(offset ^ 0 | part2));
            // part2 is 0 and part3 is 68, so the offset is (0 ^ 68) + 0 = 68.
            m_output.read((part2 ^ part3) + ((part3 & part2) << 1), buffer, 0, size);
            int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int part4 = state ^ 0x59;
            int part5 = (state & 0x59 | part4) << 1;
            int part6 = -part4;
            int next2 = (part5 ^ part6) + ((part5 & part6) << 1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
            if ((next2 % 2 != 0 ? 69 : 27) == 69) {
                throw null;
            }
            return buffer;
        }
        throw new IOException("must call setOutputByteBufferSize first");
    }

    /**
     * Fills the caller's array from offset 68 for b.length bytes. invoke(byte[], int, byte[]) uses
     * it to return results in the caller's output array.
     */
    public void getOutputByteArray(byte[] b) throws IOException {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int sum = (counter ^ 0xe) + ((counter & 0xe) << 1);
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int parity = next % 2;
        ReactiveMemory m_output = this.m_output;
        if (m_output == null) {
            throw new IOException("must call setOutputByteBufferSize first");
        }
        int offset = -(-output_offset);
        int part1 = offset & 0;
        int part2 = (offset ^ 0 | part1) << 1;
        int part3 = -((offset | 0) & ~part1);
        // part2 = 2o and part3 = -o, and 2(a | b) - (a ^ b) = a + b gives 2o - o = 68.
        m_output.read(((part2 | part3) << 1) - (part3 ^ part2), b, 0, b.length);
        int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part4 = counter2 & 0x13;
        int next2 = ((counter2 | 0x13) & ~part4) - ~(part4 << 1) - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
        int parity2 = next2 % 2;
    }

    /**
     * Resizes to b.length and copies b in at 68, so the native call starts from the caller's
     * current output contents. A null b fails at b.length before any block is freed.
     */
    public void setOutputByteArray(byte[] b) throws IOException {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = state & ~0x29 | ~state & 0x29;
        int part2 = (state & 0x29) << 1;
        int next = (part1 ^ part2) + ((part2 & part1) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        int parity = next % 2;
        this.setOutputByteBufferSize(b.length);
        ReactiveMemory m_output = this.m_output;
        int offset = -(-output_offset);
        // 2(o | 0) - (o ^ 0) = 68, the output data offset.
        m_output.write(((offset | 0) << 1) - (offset ^ 0), b, 0, b.length);
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int next2 = ((counter | 0x41) << 1) - (counter ^ 0x41);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
        if ((next2 % 2 == 0 ? 35 : 94) == 35) {
            ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Decodes the output data with the platform default charset by delegating to
     * getOutputString(String).
     */
    public String getOutputString() throws IOException {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int next = (state ^ 0x2d) + ((state & 0x2d) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        if ((next % 2 != 0 ? 31 : 34) != 34) {
            this.getOutputString(Charset.defaultCharset().name());
            throw null;
        }
        return this.getOutputString(Charset.defaultCharset().name());
    }

    /**
     * Decodes from offset 68 up to the first zero byte with the named charset. Throws IOException
     * if no output block exists.
     */
    public String getOutputString(String charSet) throws IOException {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int sum = (counter ^ 0x72) + ((counter & 0x72) << 1);
        int next = ~sum + ((sum & ~0) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        allocated: {
            if ((next % 2 == 0 ? 0 : 1) != 0) {
                if (this.m_output == null) {
                    break allocated;
                }
            } else {
                ReactiveMemory m_output = this.m_output;
                int trap = 52 / 0;
                if (m_output == null) {
                    break allocated;
                }
            }
            ReactiveMemory m_output = this.m_output;
            int offset = -(-output_offset);
            int part1 = offset & 0;
            // part1 is 0, so the offset is 0 + (0 ^ 68) = 68.
            String string = m_output.getString(part1 + (0 ^ offset | part1), charSet);
            int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int next2 = (state ^ 0x23) + ((state & 0x23) << 1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
            int parity = next2 % 2;
            return string;
        }
        throw new IOException("must call setOutputByteBufferSize first");
    }

    /**
     * Writes str with the platform default charset through setOutputString(String, Charset).
     */
    public void setOutputString(String str) throws IOException {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part1 = counter & 0x43;
        int next = ((counter ^ 0x43 | part1) << 1) - ((counter | 0x43) & ~part1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int parity = next % 2;
        this.setOutputString(str, Charset.defaultCharset());
        int sum = Ddl_pbkdf2_sha256_hmacSecureChannel.opState + 82;
        int next2 = (sum & ~0) + (sum | 0xffffffff);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
        int parity2 = next2 % 2;
    }

    /**
     * Stores val null-terminated at offset 68, like setInputString. For "hi" in UTF-8, s_output is
     * 3, the block is 3 + 87 = 90 bytes, the text is at 68..69 and the zero is at 70.
     */
    protected void setOutputString(String val, Charset charSet) throws IOException {
        int sum = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter + 21 - 1;
        int next = (sum & ~0) + (sum | 0xffffffff);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int parity = next % 2;
        byte[] bytes = val.getBytes(charSet);
        int length = bytes.length;
        int part1 = length ^ 1;
        int part2 = (length & 1) << 1;
        // (len ^ 1) + 2(len & 1) equals len + 1, which leaves room for the terminator.
        this.setOutputByteBufferSize(((part1 | part2) << 1) - (part2 ^ part1));
        ReactiveMemory m_output = this.m_output;
        int offset = -(-output_offset);
        m_output.write((offset ^ 0) + ((offset & 0) << 1), bytes, 0, bytes.length);
        ReactiveMemory outputMemory = this.m_output;
        int length2 = bytes.length;
        int offset2 = -(-output_offset);
        // (len & o) + (len | o) = len + o, so the zero follows the last text byte.
        outputMemory.setByte((length2 & offset2) + (length2 | offset2), (byte) 0);
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int sum2 = (counter ^ 0x52) + ((counter & 0x52) << 1);
        int next2 = (sum2 & ~0) + (sum2 | 0xffffffff);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
        int parity2 = next2 % 2;
    }

    /**
     * Returns, as an Object, the pointer in the output pointer block. If no output data block
     * exists, it first allocates a POINTER_SIZE output argument.
     */
    public Object getOutputObjectValue() {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = state & 0x19;
        int next = part1 + (state ^ 0x19 | part1);
        int counter = next % 128;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = counter;
        int parity = next % 2;
        if ((this.m_output == null ? 80 : 55) == 80) {
            int part2 = (counter | 0x13) << 1;
            int part3 = -(counter ^ 0x13);
            int next2 = (part2 ^ part3) + ((part3 & part2) << 1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
            int parity2 = next2 % 2;
            this.setOutputByteBufferSize(Native.POINTER_SIZE);
            int next3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter + 12 - 1;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next3 % 128;
            int parity3 = next3 % 2;
        }
        Pointer pointer = this.p_output.getPointer(0L);
        int sum = Ddl_pbkdf2_sha256_hmacSecureChannel.opState + 75 - 1;
        int next4 = ~sum + ((sum & ~0) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next4 % 128;
        int parity4 = next4 % 2;
        return pointer;
    }

    /**
     * Resizes the output argument to POINTER_SIZE bytes, which replaces its blocks, and then
     * copies raw bytes from obj into the pointer block. obj must be a byte[]; any other type fails
     * at the cast.
     */
    public void setOutputObjectValue(Object obj) {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int sum = (counter & 0x10) + (counter | 0x10);
        int next = ~sum + ((sum & ~0) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        if ((next % 2 == 0 ? 61 : 66) != 61) {
            this.setOutputByteBufferSize(Native.POINTER_SIZE);
            this.p_output.write(0L, (byte[]) obj, 0, Native.POINTER_SIZE);
        } else {
            this.setOutputByteBufferSize(Native.POINTER_SIZE);
            this.p_output.write(1L, (byte[]) obj, 1, Native.POINTER_SIZE);
        }
        int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part1 = (counter2 ^ 0x51 | counter2 & 0x51) << 1;
        int part2 = -(~counter2 & 0x51 | counter2 & ~0x51);
        int next2 = (part1 ^ part2) + ((part2 & part1) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
        int parity = next2 % 2;
    }

    /**
     * Returns the pointer in the output pointer block. It first allocates a POINTER_SIZE output
     * argument when no data block exists.
     */
    public Pointer getOutputPointerValue() {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int next = ((counter ^ 0x69 | counter & 0x69) << 1)
                - ~-(counter & ~0x69 | ~counter & 0x69) - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int branch = next % 2 == 0 ? 44 : 24;
        int zero = 0;
        allocate: {
            if (branch != 44) {
                // A non-null data block skips the allocation and goes straight to reading the
                // slot.
                if ((this.m_output == null ? 1 : zero) == 0) {
                    break allocate;
                }
            } else {
                ReactiveMemory m_output = this.m_output;
                int trap = 68 / 0;
                if ((m_output == null ? 65 : 63) == 63) {
                    break allocate;
                }
            }
            int part1 = counter & ~0x61 | ~counter & 0x61;
            int part2 = -(-((counter & 0x61) << 1));
            int next2 = ((part1 | part2) << 1) - (part2 ^ part1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
            int parity = next2 % 2;
            this.setOutputByteBufferSize(Native.POINTER_SIZE);
            int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int part3 = state & 0xb;
            int part4 = (state ^ 0xb | part3) << 1;
            int part5 = -((state | 0xb) & ~part3);
            int next3 = (part4 ^ part5) + ((part5 & part4) << 1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next3 % 128;
            int parity2 = next3 % 2;
        }
        Pointer pointer = this.p_output.getPointer(0L);
        int state2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int next4 = (state2 & 0xb) + (state2 | 0xb);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next4 % 128;
        int parity3 = next4 % 2;
        return pointer;
    }

    /**
     * Resizes the output argument to POINTER_SIZE data bytes, then stores value in the pointer
     * block. The native call then writes through value rather than into the fresh data block.
     */
    public void setOutputPointerValue(Pointer value) {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = state & 0x49;
        int next = ((state ^ 0x49 | part1) << 1) - ((state | 0x49) & ~part1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        ReactiveMemory p_output;
        long offset;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            this.setOutputByteBufferSize(Native.POINTER_SIZE);
            p_output = this.p_output;
            offset = 0L;
        } else {
            this.setOutputByteBufferSize(Native.POINTER_SIZE);
            p_output = this.p_output;
            offset = 1L;
        }
        p_output.setPointer(offset, value);
    }

    /**
     * Frees the return slot's int block, then its pointer block, then its encoded block, nulling
     * each field. invoke() rebuilds all three on its next call.
     */
    protected void dispose_retValBuffer() {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part1 = state & 0x6b;
        int part2 = state ^ 0x6b | part1;
        int next = (part1 ^ part2) + ((part1 & part2) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        int parity = next % 2;
        ReactiveMemory m_retValBuffer = this.m_retValBuffer;
        if ((m_retValBuffer != null ? 1 : 0) == 1) {
            state += 10;
            int next2 = state - 1;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next2 % 128;
            int parity2 = next2 % 2;
            try {
                m_retValBuffer.dispose();
            } finally {
                this.m_retValBuffer = null;
            }
            int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int part3 = counter & 0x25;
            int next3 = part3 + (counter ^ 0x25 | part3);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next3 % 128;
            int parity3 = next3 % 2;
        }
        ReactiveMemory p_retValBuffer = this.p_retValBuffer;
        if ((p_retValBuffer != null ? 1 : 0) == 1) {
            int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int next4 = ((counter2 | 0x36) << 1) - (counter2 ^ 0x36) - 0 - 1;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next4 % 128;
            int parity4 = next4 % 2;
            try {
                p_retValBuffer.dispose();
            } finally {
                this.p_retValBuffer = null;
            }
            int state2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int next5 = ((state2 | 0x1f) << 1) - (state2 ^ 0x1f);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next5 % 128;
            int parity5 = next5 % 2;
        }
        ReactiveMemory b_retValBuffer = this.b_retValBuffer;
        if ((b_retValBuffer != null ? 52 : 18) != 18) {
            int counter3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int part4 = counter3 & 0x17;
            int part5 = (counter3 ^ 0x17 | part4) << 1;
            int part6 = -((counter3 | 0x17) & ~part4);
            int next6 = ((part5 | part6) << 1) - (part6 ^ part5);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next6 % 128;
            int parity6 = next6 % 2;
            try {
                b_retValBuffer.dispose();
            } finally {
                this.b_retValBuffer = null;
            }
            int counter4 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int sum = (counter4 ^ 0x1c) + ((counter4 & 0x1c) << 1);
            int next7 = (sum & ~0) + (sum | 0xffffffff);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next7 % 128;
            int parity7 = next7 % 2;
        }
        int counter5 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part7 = counter5 ^ 0x2f;
        int part8 = (counter5 & 0x2f | part7) << 1;
        int part9 = -part7;
        int next8 = ((part8 | part9) << 1) - (part8 ^ part9);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next8 % 128;
        if ((next8 % 2 == 0 ? 91 : 96) == 91) {
            ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
            throw null;
        }
    }

    // Splits the address into bytes, mixes them with a rolling key and packs them back.
    private ReactiveMemory encrypt_ddl_pbkdf2_sha256_hmac_retVal_Address(long address) {
        ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int sum = Ddl_pbkdf2_sha256_hmacSecureChannel.opState + 93 - 1;
        int next = ~sum + ((sum & ~0) << 1);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next % 128;
        int parity = next % 2;
        int index = 0;
        while ((index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) == 1) {
            int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int part1 = counter & 0x53;
            int part2 = -(-(counter | 0x53));
            int next2 = (part1 & part2) + (part2 | part1);
            int state = next2 % 128;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = state;
            int parity2 = next2 % 2;
            int shift = index * 8;
            // Takes byte index of the address, lowest first. Address 0x0A0B gives bytes[0] = 0x0B
            // and bytes[1] = 0x0A.
            bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
            int part3 = index | 0x72;
            // part4 = 2(index | 0x72) - (index ^ 0x72) = index + 114. part5 subtracts 112. The
            // next line adds -1, for a net index + 1.
            int part4 = (part3 << 1) - ~-(~(index & 0x72) & part3) - 1;
            int part5 = (part4 & ~0x6f) + (part4 | 0xffffff90);
            index = (part5 | 0xffffffff) + (part5 & ~0);
            int part6 = state & 0x1b;
            int next3 = part6 + (state ^ 0x1b | part6);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next3 % 128;
            int parity3 = next3 % 2;
        }
        int next4 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter + 30 - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next4 % 128;
        int parity4 = next4 % 2;
        // Starting key for the mixing pass of this encoder; it differs from the output encoder's
        // key.
        int key = 1907995360;
        int position = 0;
        while ((position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 4 : 0) == 4) {
            int state2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
            int part7 = (state2 | 0x6d) << 1;
            int part8 = -(state2 ^ 0x6d);
            int next5 = ((part7 | part8) << 1) - (part8 ^ part7);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next5 % 128;
            int parity5 = next5 % 2;
            byte current = bytes[position];
            int unsigned = current & 0xff;
            byte keyByte = (byte) (key & 0xff);
            // The two masked terms are ~current & keyByte and ~keyByte & current. Their OR is
            // current ^ keyByte.
            bytes[position] = (byte) ((current | 0xffffffff) & ~(current & ~0) & keyByte
                    | ~(keyByte & ~0) & (keyByte | 0xffffffff) & current);
            int left = key << position % (Native.getNativeSize(int.class) * 8);
            int bits = Native.getNativeSize(int.class) * 8;
            int bitsMinusOne = (bits & ~0) + (bits | 0xffffffff);
            int negShift = -(position % (Native.getNativeSize(int.class) * 8));
            int part9 = bitsMinusOne & negShift;
            // The shift reduces to 31 + (-(position % 32)), so right = key >>> (31 - p), as in the
            // output encoder.
            int right = key >>> ((bitsMinusOne ^ negShift | part9) << 1) - ~-((negShift | bitsMinusOne) & ~part9) - 1;
            int part10 = left ^ right;
            int part11 = right & left;
            // The multiplier reduces to ~unsigned, the complement of the byte before XOR. The key
            // becomes (left | right) · ~unsigned, with 32-bit wraparound.
            key = (part11 & part10 | part10 ^ part11) * ((unsigned | 0xffffffff) & ~(unsigned & ~0) & ~0 | unsigned & 0);
            // Adds 3, then takes part12 = position - 1, then subtracts 1 again through the final
            // expression, for a net position + 1.
            position += 3;
            int part12 = position - 1;
            position = ((part12 | 0xffffffff) << 1) - ~part12;
            int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int sum2 = (counter2 & 0x76) + (counter2 | 0x76);
            int next6 = ~sum2 + ((sum2 & ~0) << 1);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next6 % 128;
            int parity6 = next6 % 2;
        }
        int next7 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter + 41;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next7 % 128;
        int parity7 = next7 % 2;
        long encoded = 0L;
        int slot = 0;
        while ((slot < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) != 0) {
            int counter3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
            int next8 = (counter3 & 0x58) + (counter3 | 0x58) - 0 - 1;
            int state3 = next8 % 128;
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = state3;
            if ((next8 % 2 == 0 ? 0 : 96) != 96) {
                encoded %= (long) (bytes[slot] & 0x5c0c) >>> (slot >> 88);
                int part13 = slot & 0x38;
                int part14 = slot ^ 0x38 | part13;
                slot = ((part13 | part14) << 1) - (part14 ^ part13);
            } else {
                // Packs the mixed bytes back little-endian, with byte slot placed at bits 8·slot
                // and up.
                encoded |= (long) (bytes[slot] & 0xff) << slot * 8;
                int part13 = (slot ^ 0xb) + ((slot & 0xb) << 1);
                // part13 = slot + 11, and ~(p ^ 9) + 2(p & ~9) equals p + ~9 = p - 10, so slot
                // advances by 1.
                slot = (part13 & 9 | ~part13 & ~9) + ((part13 & ~9) << 1);
            }
            state3 += 33;
            int part15 = state3 - 1;
            int next9 = (part15 & ~0) + (part15 | 0xffffffff);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next9 % 128;
            int parity8 = next9 % 2;
        }
        memory.setLong(0L, encoded);
        int state4 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int part16 = state4 & 0x53;
        int part17 = -(-(state4 ^ 0x53 | part16));
        int next10 = (part16 & part17) + (part17 | part16);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next10 % 128;
        if ((next10 % 2 != 0 ? 76 : 46) == 76) {
            throw null;
        }
        return memory;
    }

    /**
     * Requires b_input, b_length and b_output to be non-null; otherwise it throws IOException
     * without calling native code. Each call frees and rebuilds the return-slot blocks, passes the
     * four encoded blocks to the native function and returns the int found at offset 76
     * afterwards. The argument blocks stay allocated, so the getters can read native changes.
     */
    public int invoke() throws IOException {
        int state = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
        int sum = ((state | 0x2a) << 1) - (state ^ 0x2a);
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        int counter = next % 128;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = counter;
        if ((next % 2 != 0 ? 90 : 37) != 37) {
            throw null;
        }
        // The test is on the encoded blocks because those are the exact values the native call
        // receives. A size setter followed by dispose_* leaves them null again.
        if ((this.b_input != null ? 89 : 43) != 43) {
            int next2 = ((counter | 0x61) << 1) - (counter ^ 0x61);
            Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
            if ((next2 % 2 == 0 ? 49 : 24) == 49) {
                ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
                throw null;
            }
            ReactiveMemory b_length = this.b_length;
            int zero = 0;
            // b_length and b_output are checked together with b_input. Missing any one of them
            // falls through to the IOException below.
            if ((b_length != null ? 0 : 1) == 0 && this.b_output != null) {
                int sum2 = (counter ^ 0x42) + ((counter & 0x42) << 1);
                int next3 = (sum2 & ~0) + (sum2 | 0xffffffff);
                Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next3 % 128;
                int parity = next3 % 2;
                int next4 = counter + 48 - 1;
                Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next4 % 128;
                int parity2 = next4 % 2;
                ReactiveMemory m_retValBuffer = this.m_retValBuffer;
                if ((m_retValBuffer != null ? 62 : 63) != 63) {
                    int next5 = (counter & ~0x21 | ~counter & 0x21) - ~((counter & 0x21) << 1) - 1;
                    Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next5 % 128;
                    int branch = next5 % 2 == 0 ? 0 : 1;
                    released: {
                        try {
                            if (branch != 0) {
                                m_retValBuffer.dispose();
                                break released;
                            }
                            m_retValBuffer.dispose();
                        } finally {
                            this.m_retValBuffer = null;
                        }
                        throw null;
                    }
                }
                int rawSize;
                int garbage;
                int both;
                // (r & g) + ((r ^ g) | (r & g)) = r + g = 4 + 111 = 115 bytes, with the int at 76.
                this.m_retValBuffer = new ReactiveMemory((both = (rawSize = Native.getNativeSize(int.class) * 1)
                        & (garbage = Ddl_pbkdf2_sha256_hmacSecureChannel.retValBuffer_garbage))
                        + (rawSize ^ garbage | both));
                ReactiveMemory p_retValBuffer = this.p_retValBuffer;
                if ((p_retValBuffer != null ? 70 : 59) == 70) {
                    int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
                    int sum3 = (counter2 & 0x6a) + (counter2 | 0x6a);
                    int next6 = (sum3 & ~0) + (sum3 | 0xffffffff);
                    Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next6 % 128;
                    int parity3 = next6 % 2;
                    try {
                        p_retValBuffer.dispose();
                    } finally {
                        this.p_retValBuffer = null;
                    }
                    int state2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
                    int sum4 = ((state2 | 0x42) << 1) - (state2 ^ 0x42);
                    int next7 = ((sum4 | 0xffffffff) << 1) - ~sum4;
                    Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next7 % 128;
                    int parity4 = next7 % 2;
                }
                this.p_retValBuffer = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
                // Slot 0 points at m_retValBuffer + 76, the offset read back once the native call
                // returns.
                this.p_retValBuffer.setPointer(0L,
                        new Pointer(Pointer.nativeValue(this.m_retValBuffer)
                                + Ddl_pbkdf2_sha256_hmacSecureChannel.retValBuffer_offset));
                ReactiveMemory b_retValBuffer = this.b_retValBuffer;
                if ((b_retValBuffer == null ? 1 : zero) == 0) {
                    int counter3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
                    int part1 = counter3 & ~0x59 | ~counter3 & 0x59;
                    int part2 = (counter3 & 0x59) << 1;
                    int next8 = ((part1 | part2) << 1) - (part2 ^ part1);
                    Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next8 % 128;
                    int parity5 = next8 % 2;
                    try {
                        b_retValBuffer.dispose();
                    } finally {
                        this.b_retValBuffer = null;
                    }
                    int state3 = Ddl_pbkdf2_sha256_hmacSecureChannel.opState;
                    int part3 = state3 & 0x31;
                    int part4 = (state3 ^ 0x31 | part3) << 1;
                    int part5 = -((state3 | 0x31) & ~part3);
                    int next9 = (part4 ^ part5) + ((part5 & part4) << 1);
                    Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter = next9 % 128;
                    int parity6 = next9 % 2;
                }
                // Encodes the address of the new pointer block with the byte-mixing encoder. It
                // must follow the pointer block's creation.
                this.b_retValBuffer = this.encrypt_ddl_pbkdf2_sha256_hmac_retVal_Address(
                        Pointer.nativeValue(this.p_retValBuffer));
                // Arguments go in the order return slot, input, length, output. Each is the
                // encoded block, not the data block.
                NativeSignatureG.INSTANCE._ByvRAbHryHqYSeqx1wJUhKntGqusEhvyd(this.b_retValBuffer, this.b_input,
                        this.b_length, this.b_output);
                // Reads the int at offset 76, where the return-slot pointer points. The value is
                // whatever the native side left there, or the block's initial content if nothing
                // was written.
                int result = this.m_retValBuffer.getInt(Ddl_pbkdf2_sha256_hmacSecureChannel.retValBuffer_offset);
                int next10 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter + 100 - 1;
                Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next10 % 128;
                int parity7 = next10 % 2;
                return result;
            }
        }
        throw new IOException("must call all parameters declaration methods first");
    }

    /**
     * One-shot call. It rebuilds the input, length and output arguments from the Java values, runs
     * invoke(), and copies both native buffers back into the caller's arrays. Changes the native
     * code made to either buffer therefore show up in the caller's arrays. length is passed as its
     * own int and is not compared with either array's size. All blocks remain allocated until
     * dispose().
     */
    public int invoke(byte[] input, int length, byte[] output) throws IOException {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part1 = counter & 0x55;
        int next = part1 - ~-(-(counter ^ 0x55 | part1)) - 1;
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int parity = next % 2;
        // A null input fails here, and a null output fails at setOutputByteArray. Both happen
        // before the native call.
        this.setInputByteArray(input);
        this.setLengthIntValue(length);
        this.setOutputByteArray(output);
        int result = this.invoke();
        // Reads exactly input.length bytes, which equals s_input because the buffer was just sized
        // from this array.
        this.getInputByteArray(input);
        this.getOutputByteArray(output);
        int counter2 = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int part2 = counter2 & ~7 | ~counter2 & 7;
        int part3 = -(-((counter2 & 7) << 1));
        int next2 = ((part2 | part3) << 1) - (part3 ^ part2);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next2 % 128;
        if ((next2 % 2 == 0 ? 22 : 64) != 64) {
            throw null;
        }
        return result;
    }

    /**
     * Frees the input, length, output and return-slot arguments in that order. Afterwards the byte
     * getters throw IOException and invoke() throws because the encoded blocks are null. The
     * setters allocate again, so the instance can be set up and used again.
     */
    public void dispose() {
        int counter = Ddl_pbkdf2_sha256_hmacSecureChannel.opCounter;
        int next = ((counter | 0x3d) << 1) - (counter ^ 0x3d);
        Ddl_pbkdf2_sha256_hmacSecureChannel.opState = next % 128;
        int branch = next % 2 == 0 ? 89 : 9;
        this.dispose_input();
        this.dispose_length();
        this.dispose_output();
        this.dispose_retValBuffer();
        if (branch == 89) {
            ((Ddl_pbkdf2_sha256_hmacSecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * JNA Memory that allocates its size in native memory when constructed. The class is
     * non-static, so each block keeps a reference to the channel that created it.
     */
    class ReactiveMemory extends Memory {
        private static int memoryCounter;
        private static int memoryState;

        static {
            memoryState = 1;
        }

        public ReactiveMemory(long size) {
            super(size);
        }

        /**
         * Releases the native allocation through Memory.dispose. The counter updates around it
         * only touch this class's own static fields.
         */
        @Override
        public void dispose() {
            int counter = ReactiveMemory.memoryCounter;
            int next = ((counter | 0x2f) << 1) - (counter ^ 0x2f);
            ReactiveMemory.memoryState = next % 128;
            int parity = next % 2;
            super.dispose();
            int counter2 = ReactiveMemory.memoryCounter;
            int next2 = (counter2 & 0x6d) + (counter2 | 0x6d);
            ReactiveMemory.memoryState = next2 % 128;
            if ((next2 % 2 != 0 ? 0 : 1) != 0) {
                int trap = 69 / 0;
            }
        }
    }

    /**
     * Returns Object's identity hash through super, so any hashCode override does not affect the
     * result.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
