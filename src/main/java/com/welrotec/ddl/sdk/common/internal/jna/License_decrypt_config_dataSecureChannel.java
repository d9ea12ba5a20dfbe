/*
 * Wraps a single native decryption call in JNA memory blocks. For each argument (encrypted data,
 * its length, the key, a pointer-sized decrypted-data slot, and the int return value) the class
 * keeps three blocks. The first is a data block with spare bytes, whose payload starts at a fixed
 * offset. The second is an 8-byte pointer cell holding the payload address. The third is an 8-byte
 * cell holding a masked address. Callers load the arguments through the setters or through
 * invoke(byte[], int, byte[], Object). invoke() then hands only the masked cells to the native
 * function and reads the int result from the return block. The getters read the data blocks
 * directly, and the dispose methods, run together by dispose() and finalize(), free every block.
 * Two static counters, opCounter and callCounter, are shared by all instances and recomputed in
 * most methods.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Each argument's data block is allocated as payload size plus its garbage value, and its payload
 * begins at its offset. Every offset must therefore stay no larger than its garbage value for the
 * payload to fit inside the block. All five pairs here meet that rule, for example the key with
 * 0x42 = 66 against 0x69 = 105, or the return int with 102 + 4 = 106 against 4 + 115 = 119.
 */
public class License_decrypt_config_dataSecureChannel {
    // opaque state counters; on some parities the paths below throw on purpose
    private static int opCounter;

    /**
     * Starts at 1, and the static initializer below derives the first opCounter value from it, so
     * changing this start value changes that derived value.
     */
    private static int callCounter = 1;

    // name of the native symbol that receives the masked parameter addresses
    public static String newFunctionName = new String("_Bhk2HEi9E5ubWPiUxo52zJB3CxopdKgJLSxykNExxgYS");
    // each buffer is allocated with extra garbage bytes and its data starts at the offset
    private static int key_offset = 0x42;
    /**
     * The key block is s_key + 105 bytes and the key starts at byte 66. A 16-byte key therefore
     * fills bytes 66..81 of a 121-byte block, leaving spare bytes on both sides of the payload.
     */
    private static int key_garbage = 0x69;

    /**
     * The decrypted-data slot holds one native pointer's worth of bytes starting at 0x54 (84). Its
     * block is POINTER_SIZE + 0x63 bytes, so with 8-byte pointers the block is 107 bytes and the
     * slot covers bytes 84..91.
     */
    private static int decrypted_data_offset = 0x54;
    private static int decrypted_data_garbage = 0x63;

    /**
     * The return block holds one int at 0x66 (102) inside a block of 4 + 0x73 = 119 bytes. Only
     * invoke() creates this block, and it does so anew on each call.
     */
    private static int retValBuffer_offset = 0x66;
    private static int retValBuffer_garbage = 0x73;

    /**
     * Encrypted bytes start at 0x56 (86) in a block of size + 0x65 (101) bytes. A 10-byte payload
     * therefore lives in a 111-byte block at bytes 86..95.
     */
    private static int encrypted_data_offset = 0x56;
    private static int encrypted_data_garbage = 0x65;

    /**
     * The length int sits at 0x48 (72) in a block of 4 + 0x6F = 115 bytes. Unlike the other
     * arguments, the length has no pointer cell, and its masked cell holds the address of the int
     * itself.
     */
    private static int encrypted_data_len_offset = 0x48;
    private static int encrypted_data_len_garbage = 0x6F;

    /**
     * Naming pattern for all arguments: m_ fields are data blocks. p_ fields are pointer cells
     * holding the payload address, which is either the block address plus the offset or a
     * caller-supplied address. b_ fields are the masked cells that invoke() passes to the native
     * function. Each group is replaced as a whole by its size setter and freed by its dispose_
     * method.
     */
    private ReactiveMemory m_encrypted_data = null;
    private ReactiveMemory p_encrypted_data = null;
    private ReactiveMemory b_encrypted_data = null;
    /**
     * Payload byte count last passed to setEncrypted_dataByteBufferSize. The no-argument array
     * getter returns exactly this many bytes, which includes the terminator after a string setter.
     */
    private int s_encrypted_data = 0;
    private ReactiveMemory m_encrypted_data_len = null;
    private ReactiveMemory b_encrypted_data_len = null;
    private ReactiveMemory m_key = null;
    private ReactiveMemory p_key = null;
    private ReactiveMemory b_key = null;
    /**
     * Payload byte count last passed to setKeyByteBufferSize. getKeyByteArray() copies exactly
     * this many bytes from offset 66.
     */
    private int s_key = 0;
    private ReactiveMemory m_decrypted_data = null;
    private ReactiveMemory p_decrypted_data = null;
    private ReactiveMemory b_decrypted_data = null;
    /**
     * The return-value blocks are created only inside invoke(), each call freeing and replacing
     * the previous set. The result therefore stays readable in m_retValBuffer until the next
     * invoke() or dispose().
     */
    private ReactiveMemory m_retValBuffer = null;
    private ReactiveMemory p_retValBuffer = null;
    private ReactiveMemory b_retValBuffer = null;

    static {
        int i = callCounter;
        int i1 = i ^ 0x5d;
        int i2 = (i & 0x5d) << 1;
        // The two operands sum to i + 0x5d by the identity (a ^ b) + ((a & b) << 1) = a + b. With
        // callCounter at 1 this gives 94, so opCounter starts at 94, which is even, and class
        // loading finishes normally.
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        opCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 1 : 0) == 1) {
            throw null;
        }
    }

    /**
     * A JNA Memory subclass used for every block this class allocates. Its only added behaviour is
     * the counter update in dispose() around the call that frees the native memory.
     */
    class ReactiveMemory extends Memory {
        private static int disposeSeed;
        private static int innerCallCounter = 1;

        public ReactiveMemory(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            // disposeSeed is only read, so it stays 0. i1 is then 90, i2 adds (x | 0xffffffff),
            // which is -1, giving 89, and innerCallCounter becomes 89. Because 89 is odd, i3 is 9
            // and the method returns right after freeing the block.
            int i = disposeSeed;
            int i1 = (i ^ 0x5a) + ((i & 0x5a) << 1);
            int i2 = (i1 & ~0) + (i1 | 0xffffffff);
            innerCallCounter = i2 % 128;
            int i3 = i2 % 2 == 0 ? 61 : 9;
            // The native block is freed before the branch is tested, so the memory is released
            // whichever way the branch goes.
            super.dispose();
            if (i3 != 9) {
                ((ReactiveMemory) null).superHashCode();
                throw null;
            }
        }

        /**
         * Returns the Object hashCode inherited by this Memory block, skipping any hashCode that
         * Memory itself may define.
         */
        private int superHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Lets the garbage collector release every block of this channel through the same dispose()
     * that callers can run earlier. Each dispose_ method frees only the fields that are not null
     * and nulls them afterwards, so blocks already freed by an earlier dispose() are skipped.
     */
    @Override
    protected void finalize() {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = (opCounter & 0x5b) - ~(opCounter | 0x5b) - 1;
        callCounter = i % 128;
        int i1 = i % 2;
        dispose();
        int i2 = callCounter;
        int i3 = i2 & 0x69;
        int i4 = (i2 | 0x69) & ~i3;
        int i5 = -(-(i3 << 1));
        int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
        License_decrypt_config_dataSecureChannel.opCounter = i6 % 128;
        if ((i6 % 2 == 0 ? 0 : 1) != 0) {
            throw null;
        }
    }

    // stores the address XOR-masked for the native call
    private ReactiveMemory encrypt_license_decrypt_config_data_encrypted_data_Address(long address) {
        // The cell is sized by the native size of a long, 8 bytes, so the whole 64-bit masked
        // value fits. The caller stores it in b_encrypted_data, and dispose_encrypted_data or the
        // next size call frees it.
        ReactiveMemory new_m_encrypted_data = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        new_m_encrypted_data.setLong(0L, address ^ 0x47acca0bL);
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = (opCounter ^ 0xf) + ((opCounter & 0xf) << 1);
        callCounter = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 1) {
            throw null;
        }
        return new_m_encrypted_data;
    }

    /**
     * Rebuilds all three encrypted-data blocks for a payload of size bytes. The old data block,
     * pointer cell and masked cell are freed in that order and replaced, and nothing from the old
     * payload is copied over. Any Pointer obtained earlier from the pointer getters stops
     * referring to live memory, and an address set with setEncrypted_dataByteBufferPointer is
     * lost.
     */
    public void setEncrypted_dataByteBufferSize(int size) {
        int i = callCounter;
        int i1 = i ^ 0x4f;
        int i2 = ((i & 0x4f | i1) << 1) - i1;
        int i3 = i2 % 128;
        License_decrypt_config_dataSecureChannel.opCounter = i3;
        if ((i2 % 2 != 0 ? 73 : 90) == 73) {
            this.s_encrypted_data = size;
            throw null;
        }
        // Recorded before the new block is allocated, so the no-argument array getter later
        // returns the same count that sized the block.
        this.s_encrypted_data = size;
        ReactiveMemory m_encrypted_data = this.m_encrypted_data;
        int i4 = 0;
        if ((m_encrypted_data != null ? 0 : 1) == 0) {
            int i5 = i3 ^ 0x31;
            int i6 = -(-((i3 & 0x31) << 1));
            int i7 = (i5 & i6) + (i6 | i5);
            callCounter = i7 % 128;
            int i8 = i7 % 2 == 0 ? 69 : 10;
            disposed: {
                try {
                    if (i8 == 10) {
                        m_encrypted_data.dispose();
                        break disposed;
                    }
                    m_encrypted_data.dispose();
                } finally {
                    // Nulled in finally so that, even when freeing fails, the field no longer
                    // refers to the freed block and later calls do not free it a second time.
                    this.m_encrypted_data = null;
                }
                throw null;
            }
        }
        int i5;
        int i6;
        int i7;
        int i8;
        // The allocation size reduces to size + encrypted_data_garbage. The operands are (a|b)<<1
        // and -(a^b), and 2(a|b) - (a^b) equals a + b. For example, size 10 gives 10 + 101 = 111
        // bytes, enough for the payload at 86..95.
        this.m_encrypted_data = new ReactiveMemory(((i7 = ((i5 = Native.getNativeSize(byte.class) * size)
                ^ (i6 = -(-encrypted_data_garbage)) | i5 & i6) << 1) ^ (i8 = -(i6 & ~i5 | ~i6 & i5))) + ((i8 & i7) << 1));
        // The pointer cell must be recreated after the data block because it stores the new
        // block's address plus 86. The masked cell comes last because it masks the pointer cell's
        // own address.
        ReactiveMemory p_encrypted_data = this.p_encrypted_data;
        if ((p_encrypted_data != null ? 49 : 44) == 49) {
            int i9 = callCounter;
            int i10 = i9 & ~0x4d | ~i9 & 0x4d;
            int i11 = (i9 & 0x4d) << 1;
            int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
            License_decrypt_config_dataSecureChannel.opCounter = i12 % 128;
            int i13 = i12 % 2;
            try {
                p_encrypted_data.dispose();
            } finally {
                this.p_encrypted_data = null;
            }
            int i14 = callCounter;
            int i15 = i14 & 0x37;
            int i16 = ((i14 | 0x37) & ~i15) + (i15 << 1);
            License_decrypt_config_dataSecureChannel.opCounter = i16 % 128;
            int i17 = i16 % 2;
        }
        (this.p_encrypted_data = new ReactiveMemory(Native.getNativeSize(long.class) * 1))
                .setPointer(0L, new Pointer(Pointer.nativeValue(this.m_encrypted_data) + encrypted_data_offset));
        ReactiveMemory b_encrypted_data = this.b_encrypted_data;
        if ((b_encrypted_data != null ? 1 : i4) != 0) {
            int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
            int i9 = (opCounter ^ 0x51) + ((opCounter & 0x51) << 1);
            callCounter = i9 % 128;
            int i10 = i9 % 2;
            try {
                b_encrypted_data.dispose();
            } finally {
                this.b_encrypted_data = null;
            }
            int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
            int i11 = opCounter1 & 0x79;
            int i12 = opCounter1 ^ 0x79 | i11;
            int i13 = (i11 ^ i12) + ((i12 & i11) << 1);
            callCounter = i13 % 128;
            int i14 = i13 % 2;
        }
        // Masks the address of the pointer cell, not of the data. The native function thus reaches
        // the payload through the masked value, then the pointer cell, then the data block.
        this.b_encrypted_data = encrypt_license_decrypt_config_data_encrypted_data_Address(Pointer.nativeValue(this.p_encrypted_data));
        int i9 = License_decrypt_config_dataSecureChannel.opCounter + 120 - 1;
        callCounter = i9 % 128;
        int i10 = i9 % 2;
    }

    /**
     * Points the pointer cell at a caller-owned buffer, so the native call is handed that address
     * instead of the data block. The data block stays allocated, and the byte, array and string
     * getters keep reading it rather than the redirected buffer. The size must be set first
     * because the pointer cell exists only after setEncrypted_dataByteBufferSize.
     */
    public void setEncrypted_dataByteBufferPointer(long bufferAddress) throws IOException {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = opCounter & 1;
        int i1 = ((opCounter | 1) & ~i) - ~-(-(i << 1)) - 1;
        callCounter = i1 % 128;
        int i2 = i1 % 2;
        if (m_encrypted_data == null) {
            throw new IOException("must call setEncrypted_dataByteBufferSize first");
        }
        // The masked cell needs no update because it masks the pointer cell's address, and the
        // pointer cell itself has not moved.
        p_encrypted_data.setPointer(0L, new Pointer(bufferAddress));
        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
        int i3 = ((opCounter1 ^ 0x71 | opCounter1 & 0x71) << 1)
                - (~opCounter1 & 0x71 | opCounter1 & ~0x71);
        callCounter = i3 % 128;
        if ((i3 % 2 == 0 ? 84 : 1) != 1) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Reads one byte at index + 86 of the data block, so index 3 reads byte 89. The index is not
     * compared with s_encrypted_data here, and a redirected pointer cell does not change which
     * memory is read.
     */
    public byte getEncrypted_dataByteAt(int index) throws IOException {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i1 = opCounter & 0x49;
        int i2 = (opCounter ^ 0x49 | i1) << 1;
        int i3 = -((opCounter | 0x49) & ~i1);
        int i4 = (i2 & i3) + (i3 | i2);
        callCounter = i4 % 128;
        allocated: {
            if ((i4 % 2 == 0 ? 48 : 78) != 78) {
                ReactiveMemory m_encrypted_data = this.m_encrypted_data;
                int i5 = 90 / 0;
                if (m_encrypted_data == null) {
                    break allocated;
                }
            } else if (this.m_encrypted_data == null) {
                break allocated;
            }
            ReactiveMemory m_encrypted_data = this.m_encrypted_data;
            int i5 = -(-encrypted_data_offset);
            int i6 = (index | i5) << 1;
            int i7 = -(~index & i5 | ~i5 & index);
            // The sum of (index | 86) << 1 and -(index ^ 86) is index + 86, combined by the
            // identity (a ^ b) + ((a & b) << 1) = a + b.
            byte ret = m_encrypted_data.getByte((i6 ^ i7) + ((i7 & i6) << 1));
            int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
            int i8 = opCounter1 & 0x1b;
            int i9 = i8 + (opCounter1 ^ 0x1b | i8);
            callCounter = i9 % 128;
            int i10 = i9 % 2;
            return ret;
        }
        throw new IOException("must call setEncrypted_dataByteBufferSize first");
    }

    /**
     * Writes one byte into the data block at index + 86. Writes go to the block even after the
     * pointer cell was redirected, and the index is not checked against the stored size.
     */
    public void setEncrypted_dataByteAt(int index, byte value) throws IOException {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i1 = opCounter & 0x1b;
        int i2 = (opCounter | 0x1b) & ~i1;
        int i3 = -(-(i1 << 1));
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        callCounter = i4 % 128;
        int i5 = i4 % 2;
        ReactiveMemory m_encrypted_data = this.m_encrypted_data;
        if (m_encrypted_data == null) {
            throw new IOException("must call setEncrypted_dataByteBufferSize first");
        }
        // index - ~offset - 1 equals index + offset, because ~offset is -offset - 1. For example,
        // index 0 writes byte 86.
        m_encrypted_data.setByte(index - ~encrypted_data_offset - 1, value);
        int i6 = callCounter + 96 - 1;
        License_decrypt_config_dataSecureChannel.opCounter = i6 % 128;
        int i7 = i6 % 2;
    }

    /**
     * Copies exactly s_encrypted_data bytes from offset 86 into a new array. After
     * setEncrypted_dataString, that count includes the trailing zero byte, because the string
     * setter sizes the buffer as length + 1.
     */
    public byte[] getEncrypted_dataByteArray() throws IOException {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = opCounter & 0x53;
        int i1 = opCounter ^ 0x53 | i;
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        callCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 16 : 42) != 42) {
            throw null;
        }
        ReactiveMemory m_encrypted_data = this.m_encrypted_data;
        if (m_encrypted_data == null) {
            throw new IOException("must call setEncrypted_dataByteBufferSize first");
        }
        int s_encrypted_data = this.s_encrypted_data;
        byte[] bytes = new byte[s_encrypted_data];
        int i3 = -(-encrypted_data_offset);
        int i4 = i3 ^ 0;
        int i5 = -(-((i3 & 0) << 1));
        // The offset expression reduces to encrypted_data_offset itself, since each term combines
        // it with 0 and leaves it unchanged.
        m_encrypted_data.read((i4 & i5) + (i5 | i4), bytes, 0, s_encrypted_data);
        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
        int i6 = (opCounter1 & 0x72) + (opCounter1 | 0x72);
        int i7 = ~i6 + ((i6 & ~0) << 1);
        callCounter = i7 % 128;
        int i8 = i7 % 2;
        return bytes;
    }

    /**
     * Copies len bytes from offset 86 without comparing len to s_encrypted_data, so callers can
     * read fewer or more bytes than the last size set.
     */
    public byte[] getEncrypted_dataByteArray(int len) throws IOException {
        int i1 = callCounter;
        int i2 = ((i1 | 0x63) << 1) - (i1 ^ 0x63);
        License_decrypt_config_dataSecureChannel.opCounter = i2 % 128;
        if ((i2 % 2 != 0 ? 43 : 89) == 43) {
            throw null;
        }
        ReactiveMemory m_encrypted_data = this.m_encrypted_data;
        if (m_encrypted_data == null) {
            throw new IOException("must call setEncrypted_dataByteBufferSize first");
        }
        byte[] bytes = new byte[len];
        m_encrypted_data.read(encrypted_data_offset + 0, bytes, 0, len);
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i3 = ((opCounter | 0x53) << 1)
                - ~-(~opCounter & 0x53 | opCounter & ~0x53) - 1;
        callCounter = i3 % 128;
        if ((i3 % 2 == 0 ? 25 : 50) != 50) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
        return bytes;
    }

    /**
     * Fills the whole caller array from offset 86. invoke(byte[], int, byte[], Object) uses this
     * to copy the data block back into the caller's encrypted buffer after the native call.
     */
    public void getEncrypted_dataByteArray(byte[] buf) throws IOException {
        int i = callCounter;
        int i1 = (i & 0x32) + (i | 0x32);
        int i2 = ~i1 + ((i1 & ~0) << 1);
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        int i4 = 0;
        allocated: {
            if ((i3 != 0 ? 1 : 0) != 0) {
                ReactiveMemory m_encrypted_data = this.m_encrypted_data;
                int i5 = 65 / 0;
                if (m_encrypted_data == null) {
                    break allocated;
                }
            } else if (this.m_encrypted_data == null) {
                break allocated;
            }
            ReactiveMemory m_encrypted_data = this.m_encrypted_data;
            int i5 = -(-encrypted_data_offset);
            // (86 & 0) + (86 | 0) is 86, so the copy starts at the payload offset.
            m_encrypted_data.read((i5 & 0) + (i5 | 0), buf, 0, buf.length);
            int i6 = callCounter;
            int i7 = i6 & 0x5d;
            int i8 = -(-(i6 ^ 0x5d | i7));
            int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
            opCounter = i9 % 128;
            if ((i9 % 2 == 0 ? 1 : i4) != 1) {
                throw null;
            }
            return;
        }
        throw new IOException("must call setEncrypted_dataByteBufferSize first");
    }

    /**
     * Resizes the buffer to buf.length, then copies the array to offset 86. The resize must come
     * first, because it frees and rebuilds all three blocks and the write targets the new block.
     */
    public void setEncrypted_dataByteArray(byte[] buf) throws IOException {
        int i = callCounter;
        int i1 = ((i ^ 0x7b | i & 0x7b) << 1) - ~-(~i & 0x7b | i & ~0x7b) - 1;
        opCounter = i1 % 128;
        int i2 = i1 % 2;
        setEncrypted_dataByteBufferSize(buf.length);
        ReactiveMemory m_encrypted_data = this.m_encrypted_data;
        int encrypted_data_offset = License_decrypt_config_dataSecureChannel.encrypted_data_offset;
        int i3 = encrypted_data_offset ^ 0;
        int i4 = (encrypted_data_offset & 0 | i3) << 1;
        int i5 = -i3;
        // i4 is 2·86 and i5 is -86, and the identity sum gives i4 + i5 = 86.
        m_encrypted_data.write((i4 ^ i5) + ((i4 & i5) << 1), buf, 0, buf.length);
        int i6 = callCounter + 61;
        opCounter = i6 % 128;
        int i7 = i6 % 2;
    }

    /**
     * Decodes with the platform default charset by passing that charset's name to the encoding
     * overload.
     */
    public String getEncrypted_dataString() throws IOException {
        int i = callCounter;
        int i1 = (i & 0x3b) + (i | 0x3b);
        License_decrypt_config_dataSecureChannel.opCounter = i1 % 128;
        int i2 = i1 % 2;
        String encrypted_dataString = getEncrypted_dataString(Charset.defaultCharset().name());
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i3 = ((opCounter | 0x6b) << 1)
                - ~-(~opCounter & 0x6b | opCounter & ~0x6b) - 1;
        callCounter = i3 % 128;
        if ((i3 % 2 == 0 ? 0 : 1) != 1) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
        return encrypted_dataString;
    }

    /**
     * Reads a zero-terminated string starting at byte 86. It therefore stops at the first zero
     * byte, not at s_encrypted_data, and relies on the terminator that setEncrypted_dataString
     * writes.
     */
    public String getEncrypted_dataString(String encoding) throws IOException {
        int i = License_decrypt_config_dataSecureChannel.opCounter + 22 - 1;
        callCounter = i % 128;
        int i1 = i % 2;
        ReactiveMemory m_encrypted_data = this.m_encrypted_data;
        if (m_encrypted_data == null) {
            throw new IOException("must call setEncrypted_dataByteBufferSize first");
        }
        int i2 = -(-encrypted_data_offset);
        int i3 = -((i2 | 0xffffffff) & ~(i2 & ~0));
        int i4 = ((i3 | 0) << 1) - (i3 ^ 0);
        // i3 is -(~86) = 87, i4 keeps that value, and adding (i4 | 0xffffffff), which is -1,
        // returns the start to exactly 86.
        String strRet = m_encrypted_data.getString((i4 & ~0) + (i4 | 0xffffffff), encoding);
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i5 = (opCounter ^ 5) + ((opCounter & 5) << 1);
        callCounter = i5 % 128;
        if ((i5 % 2 == 0 ? 32 : 59) == 32) {
            throw null;
        }
        return strRet;
    }

    /**
     * Encodes with the platform default charset by delegating to the Charset overload.
     */
    public void setEncrypted_dataString(String encrypted_data) throws IOException {
        int i = callCounter + 13 - 1 + 0 - 1;
        License_decrypt_config_dataSecureChannel.opCounter = i % 128;
        int i1 = i % 2;
        setEncrypted_dataString(encrypted_data, Charset.defaultCharset());
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i2 = opCounter ^ 0x49;
        int i3 = (opCounter & 0x49) << 1;
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        callCounter = i4 % 128;
        if ((i4 % 2 == 0 ? 12 : 28) == 12) {
            throw null;
        }
    }

    /**
     * Encodes the string, sizes the buffer for its bytes plus one terminator byte, writes the
     * bytes at offset 86 and puts a zero right after them. For example, "abc" in a single-byte
     * charset gives size 4 and a 105-byte block, with the bytes at 86..88 and the zero at 89.
     */
    protected void setEncrypted_dataString(String str, Charset charset) throws IOException {
        int i = callCounter;
        int i1 = i ^ 0x5d;
        int i2 = (i & 0x5d) << 1;
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        License_decrypt_config_dataSecureChannel.opCounter = i3 % 128;
        ReactiveMemory m_encrypted_data;
        long end;
        if ((i3 % 2 != 0 ? 64 : 37) != 37) {
            byte[] bytes = str.getBytes(charset);
            setEncrypted_dataByteBufferSize(bytes.length / 1);
            ReactiveMemory m_encrypted_data1 = this.m_encrypted_data;
            int i4 = -(-License_decrypt_config_dataSecureChannel.encrypted_data_offset);
            m_encrypted_data1.write(((i4 | 1) << 1) - (i4 ^ 1), bytes, 1, bytes.length);
            m_encrypted_data = this.m_encrypted_data;
            int length = bytes.length;
            int i5 = -License_decrypt_config_dataSecureChannel.encrypted_data_offset;
            int i6 = length & i5;
            end = ((length | i5) & ~i6) - ~(i6 << 1) - 1;
        } else {
            byte[] bytes = str.getBytes(charset);
            int length = bytes.length;
            int i4 = length & ~1 | ~length & 1;
            int i5 = -(-((length & 1) << 1));
            // (length ^ 1) + ((length & 1) << 1) equals length + 1. The extra byte is room for the
            // zero terminator.
            setEncrypted_dataByteBufferSize(((i4 | i5) << 1) - (i5 ^ i4));
            ReactiveMemory m_encrypted_data1 = this.m_encrypted_data;
            int i6 = -(-License_decrypt_config_dataSecureChannel.encrypted_data_offset);
            int i7 = -(~i6 & ~0 | i6 & 0);
            int i8 = (i7 & 0) + (i7 | 0);
            // i8 is -(~86) = 87, and ((i8 | -1) << 1) - ~i8 is -2 + 87 + 1 = 86, so the string
            // bytes start at the payload offset.
            m_encrypted_data1.write(((i8 | 0xffffffff) << 1) - ~i8, bytes, 0, bytes.length);
            m_encrypted_data = this.m_encrypted_data;
            int length1 = bytes.length;
            int encrypted_data_offset = License_decrypt_config_dataSecureChannel.encrypted_data_offset;
            int i9 = length1 & encrypted_data_offset;
            int i10 = (length1 | encrypted_data_offset) & ~i9;
            int i11 = -(-(i9 << 1));
            // end is length + 86, the first byte after the string. For a 3-byte string, end is 89.
            end = (i10 ^ i11) + ((i10 & i11) << 1);
        }
        // zero terminator after the string bytes
        m_encrypted_data.setByte(end, (byte) 0);
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i4 = (opCounter ^ 0x4a) + ((opCounter & 0x4a) << 1);
        int i5 = (i4 & ~0) + (i4 | 0xffffffff);
        callCounter = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * Returns, as an Object, the Pointer held in the pointer cell. That is either the data block
     * address plus 86 or the address given to setEncrypted_dataByteBufferPointer. When no block
     * exists yet, a POINTER_SIZE block is created first so that the cell can be read.
     */
    public Object getEncrypted_dataObjectValue() {
        int i = callCounter;
        int i1 = i & ~0x5d | ~i & 0x5d;
        int i2 = 1;
        int i3 = (i & 0x5d) << 1;
        int i4 = (i1 & i3) + (i3 | i1);
        int i5 = i4 % 128;
        License_decrypt_config_dataSecureChannel.opCounter = i5;
        if ((i4 % 2 != 0 ? 1 : 0) != 0) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
        if ((m_encrypted_data == null ? 87 : 11) == 87) {
            int i6 = ((i5 ^ 0x51 | i5 & 0x51) << 1) - ~-(~i5 & 0x51 | i5 & ~0x51) - 1;
            callCounter = i6 % 128;
            int i7 = i6 % 2;
            // Creates the blocks with room for one native pointer, the payload size this getter
            // assumes.
            setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
            int i8 = License_decrypt_config_dataSecureChannel.opCounter + 73 - 1;
            int i9 = (i8 & ~0) + (i8 | 0xffffffff);
            callCounter = i9 % 128;
            int i10 = i9 % 2;
        }
        Pointer p = p_encrypted_data.getPointer(0L);
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i6 = ((opCounter ^ 0x71 | opCounter & 0x71) << 1)
                - (~opCounter & 0x71 | opCounter & ~0x71);
        callCounter = i6 % 128;
        if ((i6 % 2 == 0 ? 0 : i2) == 0) {
            throw null;
        }
        return p;
    }

    /**
     * Resizes to POINTER_SIZE bytes, then copies POINTER_SIZE bytes from obj_p over the pointer
     * cell itself. This replaces the stored payload address with those raw bytes. obj_p must be a
     * byte[] at least POINTER_SIZE long for the cast and the copy to succeed, and both branches
     * perform the same two steps.
     */
    public void setEncrypted_dataObjectValue(Object obj_p) {
        int i = callCounter + 16;
        int i1 = 1;
        int i2 = i - 1;
        opCounter = i2 % 128;
        if ((i2 % 2 != 0 ? 77 : 10) != 10) {
            setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
            // Writes into the pointer cell, not the data block, so the native call is handed
            // whatever address these bytes spell.
            p_encrypted_data.write(0L, (byte[]) obj_p, 0, Native.POINTER_SIZE);
        } else {
            setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
            p_encrypted_data.write(0L, (byte[]) obj_p, 0, Native.POINTER_SIZE);
        }
        int i3 = callCounter + 22 - 1;
        opCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : i1) == 0) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Same read as getEncrypted_dataObjectValue but typed as Pointer. A missing block is first
     * created at POINTER_SIZE bytes so that the pointer cell exists.
     */
    public Pointer getEncrypted_dataPointerValue() {
        int i = callCounter;
        int i1 = i & 0x79;
        int i2 = i | 0x79;
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        int i4 = i3 % 128;
        License_decrypt_config_dataSecureChannel.opCounter = i4;
        int i5 = i3 % 2;
        int i6 = 0;
        allocated: {
            if ((i5 != 0 ? 0 : 1) != 0) {
                if ((this.m_encrypted_data != null ? 1 : i6) == 1) {
                    break allocated;
                }
            } else {
                ReactiveMemory m_encrypted_data = this.m_encrypted_data;
                int i7 = 50 / 0;
                if ((m_encrypted_data == null ? 5 : 10) != 5) {
                    break allocated;
                }
            }
            int i7 = (i4 ^ 0xd) - ~-(-((i4 & 0xd) << 1)) - 1;
            callCounter = i7 % 128;
            int i8 = i7 % 2;
            setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
            int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
            int i9 = opCounter & 0x7d;
            int i10 = -(-(opCounter ^ 0x7d | i9));
            int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
            callCounter = i11 % 128;
            int i12 = i11 % 2;
        }
        // Reads the pointer cell rather than the data block. The result is the address the native
        // call receives, not the payload contents.
        Pointer p = p_encrypted_data.getPointer(0L);
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i7 = opCounter & 0x67;
        int i8 = ((opCounter | 0x67) & ~i7) + (i7 << 1);
        callCounter = i8 % 128;
        if ((i8 % 2 == 0 ? 47 : 30) != 30) {
            throw null;
        }
        return p;
    }

    /**
     * Reallocates the encrypted-data blocks at POINTER_SIZE bytes in both branches before storing
     * p_x in the pointer cell. Any earlier payload and any redirected address are dropped.
     */
    public void setEncrypted_dataPointerValue(Pointer p_x) {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = opCounter & ~0x35 | ~opCounter & 0x35;
        int i1 = (opCounter & 0x35) << 1;
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        callCounter = i2 % 128;
        ReactiveMemory p_encrypted_data;
        long offset;
        if ((i2 % 2 != 0 ? 0 : 1) != 0) {
            setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
            p_encrypted_data = this.p_encrypted_data;
            offset = 1L;
        } else {
            setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
            p_encrypted_data = this.p_encrypted_data;
            offset = 0L;
        }
        // Stores p_x in the same pointer cell that b_encrypted_data masks, so the native call is
        // handed p_x for the encrypted-data argument.
        p_encrypted_data.setPointer(offset, p_x);
    }

    /**
     * Frees the encrypted-data data block, pointer cell and masked cell in that order, each only
     * when present. Each field is nulled so that later size calls, invoke() checks and dispose()
     * see no stale reference.
     */
    protected void dispose_encrypted_data() {
        int i = callCounter;
        int i1 = i & 0x77;
        int i2 = 1;
        int i3 = ((i ^ 0x77 | i1) << 1) - ~-((i | 0x77) & ~i1) - 1;
        License_decrypt_config_dataSecureChannel.opCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 12 : 57) != 57) {
            throw null;
        }
        // The data block goes first. The pointer cell refers into it, but freeing the block does
        // not touch the cell, which is freed next.
        ReactiveMemory m_encrypted_data = this.m_encrypted_data;
        if ((m_encrypted_data != null ? 0 : 1) == 0) {
            try {
                m_encrypted_data.dispose();
            } finally {
                // Nulled in finally so the field is cleared even when freeing throws, and a
                // repeated dispose skips it.
                this.m_encrypted_data = null;
            }
            int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
            int i4 = opCounter & 0x2d;
            int i5 = (opCounter | 0x2d) & ~i4;
            int i6 = -(-(i4 << 1));
            int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
            callCounter = i7 % 128;
            int i8 = i7 % 2;
        }
        ReactiveMemory p_encrypted_data = this.p_encrypted_data;
        if ((p_encrypted_data != null ? 0 : 1) != 1) {
            int i4 = callCounter;
            int i5 = (i4 ^ 0x4f) + ((i4 & 0x4f) << 1);
            License_decrypt_config_dataSecureChannel.opCounter = i5 % 128;
            int i6 = i5 % 2;
            try {
                p_encrypted_data.dispose();
            } finally {
                this.p_encrypted_data = null;
            }
            int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
            int i7 = opCounter ^ 0x35;
            int i8 = ((opCounter & 0x35 | i7) << 1) - ~-i7 - 1;
            callCounter = i8 % 128;
            int i9 = i8 % 2;
        }
        ReactiveMemory b_encrypted_data = this.b_encrypted_data;
        if ((b_encrypted_data != null ? 0 : 1) != 1) {
            int i4 = callCounter;
            int i5 = i4 & ~3 | ~i4 & 3;
            int i6 = -(-((i4 & 3) << 1));
            int i7 = (i5 & i6) + (i6 | i5);
            License_decrypt_config_dataSecureChannel.opCounter = i7 % 128;
            int i8 = i7 % 2;
            try {
                b_encrypted_data.dispose();
            } finally {
                this.b_encrypted_data = null;
            }
            int i9 = callCounter;
            int i10 = ((i9 | 0x3d) << 1) - ~-(~i9 & 0x3d | i9 & ~0x3d) - 1;
            License_decrypt_config_dataSecureChannel.opCounter = i10 % 128;
            int i11 = i10 % 2;
        }
        int i4 = callCounter;
        int i5 = (i4 ^ 0x57) + ((i4 & 0x57) << 1);
        License_decrypt_config_dataSecureChannel.opCounter = i5 % 128;
        if ((i5 % 2 == 0 ? 0 : i2) != 0) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Frees only the int block and its masked cell, because the length argument never gets a
     * pointer cell.
     */
    protected void dispose_encrypted_data_len() {
        int i = License_decrypt_config_dataSecureChannel.opCounter + 104 - 1;
        int i1 = i % 128;
        callCounter = i1;
        int i2 = i % 2;
        ReactiveMemory m_encrypted_data_len = this.m_encrypted_data_len;
        int i3 = 0;
        if ((m_encrypted_data_len != null ? 1 : 0) == 1) {
            int i4 = (i1 & ~0x4d | ~i1 & 0x4d) - ~-(-((i1 & 0x4d) << 1)) - 1;
            License_decrypt_config_dataSecureChannel.opCounter = i4 % 128;
            int i5 = i4 % 2;
            try {
                m_encrypted_data_len.dispose();
            } finally {
                this.m_encrypted_data_len = null;
            }
            int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
            int i6 = opCounter & 3;
            int i7 = -(-(opCounter ^ 3 | i6));
            int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
            callCounter = i8 % 128;
            int i9 = i8 % 2;
        }
        // After this, invoke() rejects calls until setEncrypted_data_lenIntValue creates a new
        // masked cell.
        ReactiveMemory b_encrypted_data_len = this.b_encrypted_data_len;
        if ((b_encrypted_data_len != null ? 0 : 25) == 0) {
            int i4 = License_decrypt_config_dataSecureChannel.opCounter + 45 - 1;
            int i5 = (i4 & ~0) + (i4 | 0xffffffff);
            callCounter = i5 % 128;
            int i6 = i5 % 2;
            try {
                b_encrypted_data_len.dispose();
            } finally {
                this.b_encrypted_data_len = null;
            }
            int i7 = callCounter;
            int i8 = i7 & 0xd;
            int i9 = (i7 | 0xd) & ~i8;
            int i10 = i8 << 1;
            int i11 = (i9 ^ i10) + ((i9 & i10) << 1);
            License_decrypt_config_dataSecureChannel.opCounter = i11 % 128;
            int i12 = i11 % 2;
        }
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i4 = opCounter & 0x73;
        int i5 = i4 + (opCounter ^ 0x73 | i4);
        callCounter = i5 % 128;
        if ((i5 % 2 == 0 ? 1 : i3) == 1) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
    }

    // splits the address into bytes, XORs them with a rolling mask and reassembles them
    private ReactiveMemory encrypt_license_decrypt_config_data_encrypted_data_len_Address(long address) {
        // The result cell holds one long (8 bytes), and asBuffer has one slot per byte of that
        // long, which is 8 slots.
        ReactiveMemory new_m_encrypted_data_len = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] asBuffer = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = ((opCounter | 0x51) << 1) - (opCounter ^ 0x51);
        callCounter = i % 128;
        int i1 = i % 2;
        int i2 = 0;
        while (true) {
            int i3 = i2 < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1;
            int i4 = 55;
            if (i3 == 1) {
                break;
            }
            int i5 = callCounter;
            int i6 = i5 & 0x19;
            int i7 = (i5 | 0x19) & ~i6;
            int i8 = -(-(i6 << 1));
            int i9 = (i7 & i8) + (i7 | i8);
            License_decrypt_config_dataSecureChannel.opCounter = i9 % 128;
            if (i9 % 2 == 0) {
                i4 = 16;
            }
            if (i4 != 16) {
                asBuffer[i2] = (byte) (int) ((255L << (i2 >> 73) | address) >> (i2 >>> 93));
                int i10 = i2 ^ 0x2b;
                int i11 = -(-((i2 & 0x2b) << 1));
                i2 = ((i10 | i11) << 1) - (i11 ^ i10);
                continue;
            }
            int i10 = i2 * 8;
            // Slot i takes bits 8i..8i+7 of the address, least significant byte first. For address
            // 0x1234, slot 0 gets 0x34 and slot 1 gets 0x12.
            asBuffer[i2] = (byte) (int) ((255L << i10 & address) >> i10);
            int i11 = i2 & 1;
            // Advances by one: 2(i2 | 1) - (i2 ^ 1) equals i2 + 1.
            i2 = ((i2 ^ 1 | i11) << 1) - ~-((i2 | 1) & ~i11) - 1;
        }
        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
        int i3 = opCounter1 & 0x3f;
        int i4 = opCounter1 ^ 0x3f | i3;
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        callCounter = i5 % 128;
        int i6 = i5 % 2;
        // Starting mask for the length argument. Each step XORs the mask's low byte into the slot
        // and then derives the next mask from the slot's value before the XOR, so the later mask
        // bytes depend on the address itself.
        int mask = 768956531;
        int i8 = 0;
        while ((i8 < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 57 : 49) == 57) {
            int i9 = callCounter;
            int i10 = i9 & 0x17;
            int i11 = (i9 ^ 0x17 | i10) << 1;
            int i12 = -((i9 | 0x17) & ~i10);
            int i13 = ((i11 | i12) << 1) - (i12 ^ i11);
            License_decrypt_config_dataSecureChannel.opCounter = i13 % 128;
            int i14 = i13 % 2;
            byte b = asBuffer[i8];
            int i15 = b & 0xff;
            int i16 = i15 & ~0;
            int i17 = (~i15 | i16) & ~i16;
            byte b1 = (byte) (mask & 0xff);
            int i18 = ~(b1 & ~0) & (b1 | 0xffffffff) & b;
            int i19 = (b | 0xffffffff) & ~(b & ~0) & b1;
            // i18 is b & ~b1 and i19 is ~b & b1, so their combination (an OR of the two) is b ^
            // b1.
            asBuffer[i8] = (byte) (i19 & i18 | i18 ^ i19);
            int i20 = mask << i8 % (Native.getNativeSize(int.class) * 8);
            int i21 = Native.getNativeSize(int.class) * 8;
            int i22 = (i21 | 0xffffffff) << 1;
            int i23 = -~i21;
            int i24 = ((i22 | i23) << 1) - (i23 ^ i22);
            int i25 = -(i8 % (Native.getNativeSize(int.class) * 8));
            int i26 = i24 & i25;
            int i27 = mask >>> ((i25 | i24) & ~i26) - ~-(-(i26 << 1)) - 1;
            int i28 = i20 & i27;
            int i29 = (i27 | i20) & ~i28;
            // The next mask is (mask << i) | (mask >>> (31 - i)), multiplied by the complement of
            // the original unsigned slot byte. The shift count 31 - i is the sum of i24 = 31 and
            // i25 = -i. The multiplication is int arithmetic and wraps on overflow.
            mask = (i29 & i28 | i29 ^ i28) * i17;
            int i30 = i8 & 9;
            int i31 = (i8 ^ 9 | i30) << 1;
            int i32 = -((i8 | 9) & ~i30);
            int i33 = (i31 ^ i32) + ((i32 & i31) << 1);
            // i33 is i8 + 9. Adding (i33 | ~6), where ~6 is -7, and then subtracting 1 leaves i8 +
            // 1.
            i8 = (i33 & ~6) + (i33 | 0xfffffff9) - 1;
            int opCounter2 = License_decrypt_config_dataSecureChannel.opCounter;
            int i34 = opCounter2 ^ 0x11;
            int i35 = -(-((opCounter2 & 0x11) << 1));
            int i36 = (i34 ^ i35) + ((i35 & i34) << 1);
            callCounter = i36 % 128;
            int i37 = i36 % 2;
        }
        int i9 = callCounter;
        int i10 = i9 & ~0x37 | ~i9 & 0x37;
        int i11 = -(-((i9 & 0x37) << 1));
        int i12 = (i10 & i11) + (i11 | i10);
        License_decrypt_config_dataSecureChannel.opCounter = i12 % 128;
        int i13 = i12 % 2;
        long retAddr = 0L;
        int i14 = 0;
        while ((i14 < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) != 0) {
            int i15 = callCounter;
            int i16 = (i15 ^ 0x11) + ((i15 & 0x11) << 1);
            License_decrypt_config_dataSecureChannel.opCounter = i16 % 128;
            if ((i16 % 2 != 0 ? 1 : 0) != 0) {
                byte b = asBuffer[i14];
                int i17 = b & 0x22da;
                retAddr |= (long) ((b ^ 0x22da | i17) & (i17 & 0 | ~i17 & ~0)) << (i14 >> 19);
                i14 = (i14 & 0x46) + (i14 | 0x46);
                continue;
            }
            // Reassembles the bytes least significant first, slot i back into bits 8i..8i+7. The &
            // 0xff stops a negative byte from sign-extending into the higher bytes.
            retAddr |= (long) (asBuffer[i14] & 0xff) << i14 * 8;
            int i17 = (i14 ^ 2) + ((i14 & 2) << 1);
            i14 = ~i17 + ((i17 & ~0) << 1);
        }
        // The masked value is stored as one long, and this cell, not the int block, is what
        // invoke() passes for the length argument.
        new_m_encrypted_data_len.setLong(0L, retAddr);
        int i15 = callCounter;
        int i16 = i15 ^ 0x51;
        int i17 = (i15 & 0x51 | i16) << 1;
        int i18 = -i16;
        int i19 = ((i17 | i18) << 1) - (i17 ^ i18);
        License_decrypt_config_dataSecureChannel.opCounter = i19 % 128;
        int i20 = i19 % 2;
        return new_m_encrypted_data_len;
    }

    /**
     * Replaces the int block with a fresh 115-byte block, stores value at offset 72 and masks the
     * address of that int into b_encrypted_data_len. The old masked cell is freed before the new
     * one is made, so only one exists at a time.
     */
    public void setEncrypted_data_lenIntValue(int value) {
        int i1 = opCounter + 60 - 1;
        callCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 71 : 62) == 71) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
        ReactiveMemory m_encrypted_data_len = this.m_encrypted_data_len;
        int i2 = 0;
        if ((m_encrypted_data_len != null ? 1 : 0) != 0) {
            try {
                m_encrypted_data_len.dispose();
            } finally {
                this.m_encrypted_data_len = null;
            }
            int i3 = callCounter;
            int i4 = (i3 ^ 0x3a) + ((i3 & 0x3a) << 1);
            int i5 = ~i4 + ((i4 & ~0) << 1);
            opCounter = i5 % 128;
            int i6 = i5 % 2;
        }
        int i3;
        int encrypted_data_len_garbage;
        int i4;
        // i4 + (i3 ^ g | i4) is (a & b) + (a | b), which equals a + b = 4 + 111 = 115 bytes.
        ReactiveMemory memory = this.m_encrypted_data_len = new ReactiveMemory((i4 = (i3 = Native.getNativeSize(int.class)
                * 1)
                & (encrypted_data_len_garbage = License_decrypt_config_dataSecureChannel.encrypted_data_len_garbage))
                + (i3 ^ encrypted_data_len_garbage | i4));
        int i5 = -(-encrypted_data_len_offset);
        int i6 = i5 & 0;
        // ((72 ^ 0 | 0) << 1) - (72 & ~0) is 144 - 72 = 72, so the int goes at the payload offset.
        memory.setInt(((i5 ^ 0 | i6) << 1) - ((i5 | 0) & ~i6), value);
        ReactiveMemory b_encrypted_data_len = this.b_encrypted_data_len;
        if ((b_encrypted_data_len != null ? 89 : 18) != 18) {
            int i7 = callCounter + 21 - 1;
            int i8 = (i7 & ~0) + (i7 | 0xffffffff);
            opCounter = i8 % 128;
            int i9 = i8 % 2 != 0 ? 1 : i2;
            disposed: {
                try {
                    if (i9 != 1) {
                        b_encrypted_data_len.dispose();
                        break disposed;
                    }
                    b_encrypted_data_len.dispose();
                } finally {
                    this.b_encrypted_data_len = null;
                }
                ((License_decrypt_config_dataSecureChannel) null).superHashCode();
                throw null;
            }
        }
        // Masks the address of the int itself (block address plus 72), because this argument has
        // no pointer cell.
        this.b_encrypted_data_len = encrypt_license_decrypt_config_data_encrypted_data_len_Address(Pointer.nativeValue(this.m_encrypted_data_len)
                + encrypted_data_len_offset);
        int i7 = callCounter;
        int i8 = i7 ^ 0x27;
        int i9 = (i7 & 0x27 | i8) << 1;
        int i10 = -i8;
        int i11 = (i9 & i10) + (i9 | i10);
        opCounter = i11 % 128;
        if ((i11 % 2 != 0 ? 67 : 83) == 67) {
            throw null;
        }
    }

    /**
     * Reads back the int that setEncrypted_data_lenIntValue stored. It throws IOException when no
     * int block exists, which is the case before the first set or after dispose().
     */
    public int getEncrypted_data_lenIntValue() throws IOException {
        int i = callCounter;
        int i1 = i | 0x35;
        int i2 = 1;
        int i3 = (i1 << 1) - ~-(~(i & 0x35) & i1) - 1;
        opCounter = i3 % 128;
        int i4 = i3 % 2;
        ReactiveMemory m_encrypted_data_len = this.m_encrypted_data_len;
        if (m_encrypted_data_len == null) {
            throw new IOException("must call setEncrypted_data_lenIntValue first");
        }
        int i5 = -(-encrypted_data_len_offset);
        int i6 = -(~i5 & ~0 | i5 & 0);
        // -(~72) is 73, and (73 << 1) - 73 - 1 brings the offset back to 72.
        int value = m_encrypted_data_len.getInt(((i6 | 0) << 1) - (i6 ^ 0) - 1);
        int i8 = callCounter;
        int i9 = i8 & 0x37;
        int i10 = i8 ^ 0x37 | i9;
        int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
        opCounter = i11 % 128;
        if ((i11 % 2 == 0 ? 0 : i2) != 0) {
            int i12 = 25 / 0;
        }
        return value;
    }

    /**
     * Frees the key data block, pointer cell and masked cell in that order, nulling each field so
     * that invoke() later sees the key as unset.
     */
    protected void dispose_key() {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = opCounter & ~0x55 | ~opCounter & 0x55;
        int i1 = -(-((opCounter & 0x55) << 1));
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        int i3 = i2 % 128;
        callCounter = i3;
        if ((i2 % 2 == 0 ? 1 : 0) == 1) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
        ReactiveMemory m_key = this.m_key;
        if ((m_key != null ? 0 : 1) != 1) {
            int i4 = (i3 & 7) + (i3 | 7);
            License_decrypt_config_dataSecureChannel.opCounter = i4 % 128;
            int i5 = i4 % 2 != 0 ? 85 : 67;
            disposed: {
                try {
                    if (i5 != 85) {
                        m_key.dispose();
                        break disposed;
                    }
                    m_key.dispose();
                } finally {
                    this.m_key = null;
                }
                int i6 = 37 / 0;
            }
            int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
            int i6 = ((opCounter1 ^ 0x3b | opCounter1 & 0x3b) << 1)
                    - (~opCounter1 & 0x3b | opCounter1 & ~0x3b);
            callCounter = i6 % 128;
            int i7 = i6 % 2;
        }
        ReactiveMemory p_key = this.p_key;
        if ((p_key != null ? 83 : 4) != 4) {
            int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
            int i4 = opCounter1 & 0x15;
            int i5 = (opCounter1 | 0x15) & ~i4;
            int i6 = -(-(i4 << 1));
            int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
            callCounter = i7 % 128;
            int i8 = i7 % 2 == 0 ? 69 : 77;
            pointerDisposed: {
                try {
                    if (i8 == 77) {
                        p_key.dispose();
                        break pointerDisposed;
                    }
                    p_key.dispose();
                } finally {
                    this.p_key = null;
                }
                ((License_decrypt_config_dataSecureChannel) null).superHashCode();
                throw null;
            }
            int opCounter2 = License_decrypt_config_dataSecureChannel.opCounter;
            int i9 = opCounter2 & 0x63;
            int i10 = ((opCounter2 | 0x63) & ~i9) + (i9 << 1);
            callCounter = i10 % 128;
            int i11 = i10 % 2;
        }
        ReactiveMemory b_key = this.b_key;
        if ((b_key != null ? 79 : 53) != 53) {
            int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
            int i4 = opCounter1 & 0x35;
            int i5 = (0x35 | opCounter1) & ~i4;
            int i6 = i4 << 1;
            int i7 = (i5 ^ i6) + ((i5 & i6) << 1);
            callCounter = i7 % 128;
            int i8 = i7 % 2;
            try {
                b_key.dispose();
            } finally {
                this.b_key = null;
            }
            int opCounter2 = License_decrypt_config_dataSecureChannel.opCounter;
            int i9 = opCounter2 & 0x25;
            int i10 = (opCounter2 | 0x25) & ~i9;
            int i11 = -(-(i9 << 1));
            int i12 = ((i10 | i11) << 1) - (i10 ^ i11);
            callCounter = i12 % 128;
            int i13 = i12 % 2;
        }
        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
        int i4 = opCounter1 & 0x45;
        int i5 = (opCounter1 ^ 0x45 | i4) << 1;
        int i6 = -((opCounter1 | 0x45) & ~i4);
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        callCounter = i7 % 128;
        int i8 = i7 % 2;
    }

    // stores the address XOR-masked for the native call
    private ReactiveMemory encrypt_license_decrypt_config_data_key_Address(long address) {
        // Same single-XOR scheme as the encrypted-data address, but with its own constant. The
        // 8-byte cell becomes b_key and is freed by dispose_key or by the next
        // setKeyByteBufferSize.
        ReactiveMemory new_m_key = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        new_m_key.setLong(0L, address ^ 0x3f874663L);
        int i = opCounter + 69;
        callCounter = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 1) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
        return new_m_key;
    }

    /**
     * Rebuilds the key data block, pointer cell and masked cell, in that order, for len key bytes.
     * Previous key bytes are not kept, and an address set with setKeyByteBufferPointer is lost.
     */
    public void setKeyByteBufferSize(int len) {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = opCounter ^ 0xf;
        int i1 = (opCounter & 0xf) << 1;
        int i2 = (i ^ i1) + ((i & i1) << 1);
        callCounter = i2 % 128;
        int i3 = i2 % 2;
        // Recorded before the block is allocated, so getKeyByteArray() later copies the same count
        // that sized it.
        this.s_key = len;
        ReactiveMemory m_key = this.m_key;
        if ((m_key != null ? 0 : 1) == 0) {
            opCounter += 98;
            int i4 = opCounter - 1;
            callCounter = i4 % 128;
            int i5 = i4 % 2 == 0 ? 0 : 1;
            released: {
                disposed: {
                    try {
                        if (i5 != 1) {
                            m_key.dispose();
                            break disposed;
                        }
                        m_key.dispose();
                    } finally {
                        this.m_key = null;
                    }
                    break released;
                }
                int i6 = 41 / 0;
            }
            int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
            int i6 = opCounter1 ^ 0x47;
            int i7 = -(-((opCounter1 & 0x47) << 1));
            int i8 = (i6 & i7) + (i7 | i6);
            callCounter = i8 % 128;
            int i9 = i8 % 2;
        }
        int i4;
        int i5;
        // ((len | g) << 1) - ((g ^ len) - 1) - 1 is 2(len | g) - (len ^ g) = len + g. A 16-byte
        // key therefore gets a 121-byte block.
        this.m_key = new ReactiveMemory((((i4 = Native.getNativeSize(byte.class) * len) | (i5 = -(-key_garbage))) << 1)
                - ~-(i5 & ~i4 | ~i5 & i4) - 1);
        // The pointer cell is rebuilt after the data block because it stores the new block address
        // plus 66.
        ReactiveMemory p_key = this.p_key;
        int i6 = 9;
        int i7 = 56;
        if ((p_key != null ? 9 : 56) == 9) {
            int i8 = License_decrypt_config_dataSecureChannel.opCounter + 13;
            callCounter = i8 % 128;
            int i9 = i8 % 2 == 0 ? 0 : 1;
            pointerReleased: {
                pointerDisposed: {
                    try {
                        if (i9 != 1) {
                            p_key.dispose();
                            break pointerDisposed;
                        }
                        p_key.dispose();
                    } finally {
                        this.p_key = null;
                    }
                    break pointerReleased;
                }
                int i10 = 79 / 0;
            }
            int i10 = callCounter;
            int i11 = ((i10 | 0x38) << 1) - (i10 ^ 0x38) - 0 - 1;
            License_decrypt_config_dataSecureChannel.opCounter = i11 % 128;
            int i12 = i11 % 2;
        }
        (this.p_key = new ReactiveMemory(Native.getNativeSize(long.class) * 1))
                .setPointer(0L, new Pointer(Pointer.nativeValue(this.m_key) + key_offset));
        ReactiveMemory b_key = this.b_key;
        if ((b_key == null ? 32 : i6) != 32) {
            int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
            int i8 = (opCounter1 & ~0x71 | ~opCounter1 & 0x71)
                    + ((opCounter1 & 0x71) << 1);
            callCounter = i8 % 128;
            int i9 = i8 % 2;
            try {
                b_key.dispose();
            } finally {
                this.b_key = null;
            }
            int opCounter2 = License_decrypt_config_dataSecureChannel.opCounter;
            int i10 = opCounter2 & 0x1d;
            int i11 = ((opCounter2 ^ 0x1d | i10) << 1) - ((opCounter2 | 0x1d) & ~i10);
            callCounter = i11 % 128;
            int i12 = i11 % 2;
        }
        // Built last because it masks the address of the pointer cell created just above.
        this.b_key = encrypt_license_decrypt_config_data_key_Address(Pointer.nativeValue(this.p_key));
        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
        int i8 = (opCounter1 ^ 0x12) + ((opCounter1 & 0x12) << 1);
        int i9 = ~i8 + ((i8 & ~0) << 1);
        callCounter = i9 % 128;
        if ((i9 % 2 != 0 ? 16 : i7) != 16) {
            throw null;
        }
    }

    /**
     * Points the key pointer cell at a caller buffer, so the native call is handed that address.
     * The key block stays allocated and the key getters keep reading it. It throws IOException
     * until setKeyByteBufferSize has created the cells.
     */
    public void setKeyByteBufferPointer(long bufferAddress) throws IOException {
        int i = callCounter;
        int i1 = (i ^ 0x39) + ((i & 0x39) << 1);
        opCounter = i1 % 128;
        int i2 = i1 % 2;
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        // b_key needs no change because it masks the pointer cell's address, not the address
        // written here.
        p_key.setPointer(0L, new Pointer(bufferAddress));
        int i3 = callCounter;
        int i4 = i3 & 0x71;
        int i5 = -(-(i3 | 0x71));
        int i6 = (i4 & i5) + (i5 | i4);
        opCounter = i6 % 128;
        if ((i6 % 2 != 0 ? 70 : 73) != 73) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Reads the key byte at index + 66, so index 0 reads byte 66. The index is not checked against
     * s_key.
     */
    public byte getKeyByteAt(int index) throws IOException {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i1 = opCounter & 0x17;
        int i2 = ((opCounter ^ 0x17 | i1) << 1) - ((opCounter | 0x17) & ~i1);
        callCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) == 1) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
        ReactiveMemory m_key = this.m_key;
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        int i3 = -(-key_offset);
        int i4 = ~i3 & index | ~index & i3;
        int i5 = (index & i3) << 1;
        // (index ^ 66) and ((index & 66) << 1) are combined as a sum, giving index + 66.
        byte ret = m_key.getByte((i4 & i5) + (i5 | i4));
        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
        int i6 = opCounter1 & 1;
        int i7 = ((opCounter1 ^ 1 | i6) << 1) - ~-((opCounter1 | 1) & ~i6) - 1;
        callCounter = i7 % 128;
        if ((i7 % 2 == 0 ? 97 : 57) != 57) {
            throw null;
        }
        return ret;
    }

    /**
     * Writes one key byte into the data block at position + 66. It throws IOException when no key
     * block exists.
     */
    public void setKeyByteAt(int position, byte value) throws IOException {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i1 = opCounter & ~1 | ~opCounter & 1;
        int i2 = (opCounter & 1) << 1;
        int i3 = (i1 & i2) + (i2 | i1);
        callCounter = i3 % 128;
        allocated: {
            if ((i3 % 2 == 0 ? 1 : 0) != 1) {
                if (this.m_key == null) {
                    break allocated;
                }
            } else {
                ReactiveMemory m_key = this.m_key;
                int i4 = 58 / 0;
                if (m_key == null) {
                    break allocated;
                }
            }
            ReactiveMemory m_key = this.m_key;
            int i4 = -(-key_offset);
            int i5 = position & i4;
            // position & 66 minus ~(position | 66) minus 1 is (position & 66) + (position | 66),
            // which equals position + 66.
            m_key.setByte(i5 - ~-(-(position ^ i4 | i5)) - 1, value);
            int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
            int i6 = ((opCounter1 | 0x20) << 1) - (opCounter1 ^ 0x20);
            int i7 = ((i6 | 0xffffffff) << 1) - ~i6;
            callCounter = i7 % 128;
            if ((i7 % 2 == 0 ? 90 : 56) != 56) {
                int i8 = 13 / 0;
            }
            return;
        }
        throw new IOException("must call setKeyByteBufferSize first");
    }

    /**
     * Copies exactly s_key bytes from offset 66. After setKeyString, that count includes the zero
     * terminator, because the buffer is sized as length + 1.
     */
    public byte[] getKeyByteArray() throws IOException {
        int i = opCounter + 82 - 1;
        callCounter = i % 128;
        int i1 = i % 2;
        ReactiveMemory m_key = this.m_key;
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        int s_key = this.s_key;
        byte[] bytes = new byte[s_key];
        int key_offset = License_decrypt_config_dataSecureChannel.key_offset;
        // (66 ^ 0) + ((66 & 0) << 1) is 66, the key payload offset.
        m_key.read((key_offset ^ 0) + ((key_offset & 0) << 1), bytes, 0, s_key);
        int i2 = opCounter + 108 - 1;
        callCounter = i2 % 128;
        int i3 = i2 % 2;
        return bytes;
    }

    /**
     * Copies len bytes from offset 66 without checking len against s_key.
     */
    public byte[] getKeyByteArray(int len) throws IOException {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i1 = opCounter & 0x41;
        int i2 = (opCounter | 0x41) & ~i1;
        int i3 = -(-(i1 << 1));
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        callCounter = i4 % 128;
        int i5 = i4 % 2;
        ReactiveMemory m_key = this.m_key;
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        byte[] bytes = new byte[len];
        int i6 = -(-key_offset);
        // ((66 | 0) << 1) - (66 ^ 0) is 132 - 66 = 66.
        m_key.read(((i6 | 0) << 1) - (i6 ^ 0), bytes, 0, len);
        int i7 = callCounter;
        int i8 = i7 & 0x33;
        int i9 = (i7 | 0x33) & ~i8;
        int i10 = i8 << 1;
        int i11 = (i9 & i10) + (i9 | i10);
        License_decrypt_config_dataSecureChannel.opCounter = i11 % 128;
        int i12 = i11 % 2;
        return bytes;
    }

    /**
     * Fills the whole caller array from offset 66. invoke(byte[], int, byte[], Object) uses this
     * to copy the key block back into the caller's key array.
     */
    public void getKeyByteArray(byte[] buf) throws IOException {
        int i = callCounter;
        int i1 = ((i | 0x73) << 1) - (i ^ 0x73);
        License_decrypt_config_dataSecureChannel.opCounter = i1 % 128;
        int i2 = i1 % 2;
        ReactiveMemory m_key = this.m_key;
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        int key_offset = License_decrypt_config_dataSecureChannel.key_offset;
        int i3 = (key_offset | 0) << 1;
        int i4 = -(key_offset & ~0 | ~key_offset & 0);
        // i3 is 132 and i4 is -66, and their identity sum is 66.
        m_key.read((i3 & i4) + (i4 | i3), buf, 0, buf.length);
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i5 = (opCounter ^ 0x47 | opCounter & 0x47) << 1;
        int i6 = -(~opCounter & 0x47 | opCounter & ~0x47);
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        callCounter = i7 % 128;
        if ((i7 % 2 != 0 ? 1 : 0) != 1) {
            throw null;
        }
    }

    /**
     * Resizes to buf.length and then writes the array at offset 66. The resize must come first,
     * because it frees and rebuilds the block that the write targets.
     */
    public void setKeyByteArray(byte[] buf) throws IOException {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = opCounter ^ 0x4b;
        int i1 = (opCounter & 0x4b | i) << 1;
        int i2 = -i;
        int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
        callCounter = i3 % 128;
        int i4 = i3 % 2;
        // This frees any earlier key blocks, so pointers taken from the key getters before this
        // call no longer refer to live memory.
        setKeyByteBufferSize(buf.length);
        ReactiveMemory m_key = this.m_key;
        int key_offset = License_decrypt_config_dataSecureChannel.key_offset;
        int i5 = key_offset & 0;
        int i6 = (key_offset | 0) & ~i5;
        int i7 = i5 << 1;
        // The offset expression is (66 & 0) + (66 | 0), which equals 66.
        m_key.write((i6 & i7) + (i6 | i7), buf, 0, buf.length);
        int i8 = callCounter;
        int i9 = i8 & 0x6f;
        int i10 = i9 + (i8 ^ 0x6f | i9);
        License_decrypt_config_dataSecureChannel.opCounter = i10 % 128;
        int i11 = i10 % 2;
    }

    /**
     * Decodes the key with the platform default charset by passing its name to the encoding
     * overload.
     */
    public String getKeyString() throws IOException {
        int i = callCounter;
        int i1 = i & 0x43;
        int i2 = i1 + (i ^ 0x43 | i1);
        opCounter = i2 % 128;
        if ((i2 % 2 != 0 ? 59 : 20) == 59) {
            getKeyString(Charset.defaultCharset().name());
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
        return getKeyString(Charset.defaultCharset().name());
    }

    /**
     * Reads a zero-terminated string from offset 66, so it ends at the first zero byte rather than
     * after s_key bytes.
     */
    public String getKeyString(String encoding) throws IOException {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = (opCounter & ~0x77 | ~opCounter & 0x77)
                - ~((opCounter & 0x77) << 1) - 1;
        callCounter = i % 128;
        int i1 = i % 2;
        int i2 = 0;
        if ((i1 == 0 ? 0 : 1) == 0) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
        ReactiveMemory m_key = this.m_key;
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        int i3 = -(-key_offset);
        int i4 = i3 & 0;
        int i5 = -(-(i3 ^ 0 | i4));
        // i4 is 0 and i5 is 66, so the identity sum starts the read at 66.
        String strRet = m_key.getString((i4 ^ i5) + ((i5 & i4) << 1), encoding);
        int i6 = callCounter + 61;
        License_decrypt_config_dataSecureChannel.opCounter = i6 % 128;
        if ((i6 % 2 != 0 ? 1 : i2) == 1) {
            throw null;
        }
        return strRet;
    }

    /**
     * Encodes with the platform default charset by delegating to the Charset overload.
     */
    public void setKeyString(String key_p) throws IOException {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = opCounter | 0x6b;
        int i1 = i << 1;
        int i2 = -(~(opCounter & 0x6b) & i);
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        callCounter = i3 % 128;
        int i4 = i3 % 2;
        setKeyString(key_p, Charset.defaultCharset());
        int i5 = callCounter;
        int i6 = i5 & ~0x31 | ~i5 & 0x31;
        int i7 = (i5 & 0x31) << 1;
        int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
        License_decrypt_config_dataSecureChannel.opCounter = i8 % 128;
        int i9 = i8 % 2;
    }

    /**
     * Sizes the key buffer for the encoded bytes plus a terminator, writes the bytes at offset 66
     * and puts a zero right after them. For example, "hi" in a single-byte charset gives size 3
     * and a 108-byte block, with the bytes at 66..67 and the zero at 68.
     */
    protected void setKeyString(String str, Charset charset) throws IOException {
        int i = callCounter;
        int i1 = i & ~0x23 | ~i & 0x23;
        int i2 = (i & 0x23) << 1;
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        opCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 51 : 89) != 89) {
            byte[] bytes = str.getBytes(charset);
            setKeyByteBufferSize(bytes.length >>> 1);
            this.m_key.write(1 >>> License_decrypt_config_dataSecureChannel.key_offset, bytes, 1, bytes.length);
            this.m_key.setByte(bytes.length / License_decrypt_config_dataSecureChannel.key_offset, (byte) 1);
        } else {
            byte[] bytes = str.getBytes(charset);
            int length = bytes.length;
            int i4 = (length | 1) << 1;
            int i5 = -(length ^ 1);
            // ((length | 1) << 1) plus -(length ^ 1) is length + 1, which reserves the terminator
            // byte.
            setKeyByteBufferSize(((i4 | i5) << 1) - (i5 ^ i4));
            ReactiveMemory m_key = this.m_key;
            int key_offset = License_decrypt_config_dataSecureChannel.key_offset;
            int i6 = 0 - ((key_offset | 0xffffffff) & ~(key_offset & ~0));
            // i6 is -(~66) = 67, and ~i6 + 2·i6 is i6 - 1 = 66.
            m_key.write(~i6 + ((i6 & ~0) << 1), bytes, 0, bytes.length);
            ReactiveMemory m_key1 = this.m_key;
            // length - ~66 is length + 67. Adding (i7 | 0xffffffff), which is -1, on the next line
            // gives length + 66, the byte right after the key text.
            int i7 = bytes.length - ~-(-License_decrypt_config_dataSecureChannel.key_offset);
            // zero terminator after the string bytes
            m_key1.setByte((i7 & ~0) + (i7 | 0xffffffff), (byte) 0);
        }
    }

    /**
     * Returns the Pointer stored in the key pointer cell, typed as Object. When no key block
     * exists, a POINTER_SIZE block is created first so the cell can be read.
     */
    public Object getKeyObjectValue() {
        int i = callCounter + 58 - 1;
        int i1 = i % 128;
        opCounter = i1;
        if ((i % 2 != 0 ? 78 : 11) != 11) {
            throw null;
        }
        if ((m_key == null ? 74 : 87) != 87) {
            i1 += 81;
            int i2 = i1 - 1;
            int i3 = ~i2 + ((i2 & ~0) << 1);
            callCounter = i3 % 128;
            int i4 = i3 % 2;
            setKeyByteBufferSize(Native.POINTER_SIZE);
            int i5 = callCounter;
            int i6 = i5 & 5;
            int i7 = i5 ^ 5 | i6;
            int i8 = (i6 & i7) + (i7 | i6);
            opCounter = i8 % 128;
            int i9 = i8 % 2;
        }
        // This is the address the native call receives for the key, either the block address plus
        // 66 or a redirected address.
        Pointer p = p_key.getPointer(0L);
        int i2 = callCounter;
        int i3 = i2 & ~0x15 | ~i2 & 0x15;
        int i4 = (i2 & 0x15) << 1;
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        opCounter = i5 % 128;
        int i6 = i5 % 2;
        return p;
    }

    /**
     * Resizes the key to POINTER_SIZE bytes, then copies POINTER_SIZE bytes of obj_p over the key
     * pointer cell. obj_p must be a byte[] at least that long.
     */
    public void setKeyObjectValue(Object obj_p) {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = ((opCounter | 0x68) << 1) - (opCounter ^ 0x68) - 1;
        callCounter = i % 128;
        int i1 = i % 2;
        setKeyByteBufferSize(Native.POINTER_SIZE);
        // Overwrites the stored address itself, so the native call is handed the address these raw
        // bytes spell.
        p_key.write(0L, (byte[]) obj_p, 0, Native.POINTER_SIZE);
        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
        int i2 = ((opCounter1 | 0x6c) << 1) - (opCounter1 ^ 0x6c);
        int i3 = ((i2 | 0xffffffff) << 1) - ~i2;
        callCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : 1) != 0) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Same read as getKeyObjectValue but typed as Pointer. A missing block is created at
     * POINTER_SIZE bytes on either branch before the cell is read.
     */
    public Pointer getKeyPointerValue() {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = (opCounter ^ 1 | opCounter & 1) << 1;
        int i1 = -(~opCounter & 1 | opCounter & ~1);
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        int i3 = i2 % 128;
        callCounter = i3;
        int i4 = i2 % 2;
        int i5 = m_key == null ? 97 : 92;
        int i6 = 0;
        if (i5 != 92) {
            int i7 = i3 & 0x3d;
            int i8 = i3 ^ 0x3d | i7;
            int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
            License_decrypt_config_dataSecureChannel.opCounter = i9 % 128;
            if ((i9 % 2 != 0 ? 1 : 0) != 0) {
                setKeyByteBufferSize(Native.POINTER_SIZE);
                int i10 = 39 / 0;
            } else {
                setKeyByteBufferSize(Native.POINTER_SIZE);
            }
            int i10 = callCounter + 62 - 1;
            License_decrypt_config_dataSecureChannel.opCounter = i10 % 128;
            int i11 = i10 % 2;
        }
        // Reads the pointer cell, not the key bytes.
        Pointer p = p_key.getPointer(0L);
        int i7 = callCounter;
        int i8 = i7 ^ 7;
        int i9 = (i7 & 7 | i8) << 1;
        int i10 = -i8;
        int i11 = (i9 & i10) + (i9 | i10);
        License_decrypt_config_dataSecureChannel.opCounter = i11 % 128;
        if ((i11 % 2 != 0 ? 1 : i6) == 1) {
            throw null;
        }
        return p;
    }

    /**
     * Resizes the key to POINTER_SIZE bytes and then stores p_x at offset 0 of the pointer cell.
     * Earlier key bytes and any redirected address are dropped.
     */
    public void setKeyPointerValue(Pointer p_x) {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = opCounter ^ 0x7b;
        int i1 = 1;
        int i2 = -(-((opCounter & 0x7b) << 1));
        int i3 = (i & i2) + (i2 | i);
        callCounter = i3 % 128;
        if (i3 % 2 == 0) {}
        setKeyByteBufferSize(Native.POINTER_SIZE);
        // b_key masks this cell's address, so the native call is now handed p_x for the key
        // argument.
        p_key.setPointer(0L, p_x);
        int i4 = callCounter;
        int i5 = (i4 ^ 0x5c) + ((i4 & 0x5c) << 1);
        int i6 = (i5 & ~0) + (i5 | 0xffffffff);
        License_decrypt_config_dataSecureChannel.opCounter = i6 % 128;
        if ((i6 % 2 != 0 ? 0 : i1) == 0) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Frees the decrypted-data data block, pointer cell and masked cell in that order, nulling
     * each field so that invoke() later sees this argument as unset.
     */
    protected void dispose_decrypted_data() {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = (opCounter ^ 0x42) + ((opCounter & 0x42) << 1) - 1;
        int i1 = i % 128;
        callCounter = i1;
        int i2 = i % 2;
        ReactiveMemory m_decrypted_data = this.m_decrypted_data;
        int i3 = 0;
        if ((m_decrypted_data != null ? 1 : 0) == 1) {
            i1 += 32;
            int i4 = ~i1 + ((i1 & ~0) << 1);
            License_decrypt_config_dataSecureChannel.opCounter = i4 % 128;
            int i5 = i4 % 2 != 0 ? 0 : 1;
            disposed: {
                try {
                    if (i5 != 0) {
                        m_decrypted_data.dispose();
                        break disposed;
                    }
                    m_decrypted_data.dispose();
                } finally {
                    this.m_decrypted_data = null;
                }
                int i6 = 14 / 0;
            }
        }
        // The pointer cell is freed after the block it points into; each step only checks its own
        // field.
        ReactiveMemory p_decrypted_data = this.p_decrypted_data;
        if ((p_decrypted_data != null ? 1 : 0) == 1) {
            int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
            int i4 = ((opCounter1 | 0x14) << 1) - (opCounter1 ^ 0x14);
            int i5 = (i4 & ~0) + (i4 | 0xffffffff);
            callCounter = i5 % 128;
            int i6 = i5 % 2 == 0 ? 10 : 67;
            pointerDisposed: {
                try {
                    if (i6 != 10) {
                        p_decrypted_data.dispose();
                        break pointerDisposed;
                    }
                    p_decrypted_data.dispose();
                } finally {
                    this.p_decrypted_data = null;
                }
                int i7 = 72 / 0;
            }
            int opCounter2 = License_decrypt_config_dataSecureChannel.opCounter;
            int i7 = opCounter2 & ~0x31 | ~opCounter2 & 0x31;
            int i8 = -(-((opCounter2 & 0x31) << 1));
            int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
            callCounter = i9 % 128;
            int i10 = i9 % 2;
        }
        // The masked cell goes last, mirroring the order in which setDecrypted_dataObjectBuffer
        // creates the three blocks.
        ReactiveMemory b_decrypted_data = this.b_decrypted_data;
        if ((b_decrypted_data != null ? 0 : 1) == 0) {
            int i4 = callCounter;
            int i5 = (i4 ^ 0x13) + ((i4 & 0x13) << 1);
            License_decrypt_config_dataSecureChannel.opCounter = i5 % 128;
            int i6 = i5 % 2 != 0 ? 26 : 84;
            released: {
                bufferDisposed: {
                    try {
                        if (i6 != 84) {
                            b_decrypted_data.dispose();
                            break bufferDisposed;
                        }
                        b_decrypted_data.dispose();
                    } finally {
                        this.b_decrypted_data = null;
                    }
                    break released;
                }
                int i7 = 73 / 0;
            }
            int i7 = callCounter;
            int i8 = (i7 & 0x24) + (i7 | 0x24) - 1;
            License_decrypt_config_dataSecureChannel.opCounter = i8 % 128;
            int i9 = i8 % 2;
        }
        int i4 = callCounter;
        int i5 = (i4 & 0x15) + (i4 | 0x15);
        License_decrypt_config_dataSecureChannel.opCounter = i5 % 128;
        if ((i5 % 2 != 0 ? 1 : i3) == 1) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
    }

    // splits the address into bytes, XORs them with a rolling mask and reassembles them
    private ReactiveMemory encrypt_license_decrypt_config_data_decrypted_data_Address(long address) {
        // Same three passes as the length mask, with its own starting mask: the address is split
        // into 8 bytes least significant first, each byte is XORed with the mask's low byte while
        // the mask advances, and the bytes are reassembled.
        ReactiveMemory new_m_decrypted_data = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] asBuffer = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int i = License_decrypt_config_dataSecureChannel.opCounter + 99;
        callCounter = i % 128;
        int i1 = i % 2;
        int i2 = 0;
        while ((i2 < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 1) {
            int i3 = callCounter;
            int i4 = i3 + 118;
            int i5 = ~i4 + ((i4 & ~0) << 1);
            License_decrypt_config_dataSecureChannel.opCounter = i5 % 128;
            int i6 = i5 % 2;
            int i7 = i2 * 8;
            // Slot i2 gets bits 8·i2..8·i2+7 of the address. For address 0xABCD, slot 0 gets 0xCD.
            asBuffer[i2] = (byte) (int) ((255L << i7 & address) >> i7);
            int i8 = (i2 | 1) << 1;
            int i9 = -(i2 ^ 1);
            // i8 + i9 is 2(i2 | 1) - (i2 ^ 1), which equals i2 + 1.
            i2 = (i9 | i8) + (i8 & i9);
            int i10 = i3 + 111;
            License_decrypt_config_dataSecureChannel.opCounter = i10 % 128;
            int i11 = i10 % 2;
        }
        int i3 = callCounter + 71;
        License_decrypt_config_dataSecureChannel.opCounter = i3 % 128;
        int i4 = i3 % 2;
        int mask = 681428353;
        int i6 = 0;
        while ((i6 < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 1) {
            int i7 = callCounter;
            int i8 = i7 & 0x4f;
            int i9 = ((i7 | 0x4f) & ~i8) + (i8 << 1);
            License_decrypt_config_dataSecureChannel.opCounter = i9 % 128;
            int i10 = i9 % 2;
            byte b = asBuffer[i6];
            int i11 = b & 0xff;
            byte b1 = (byte) (mask & 0xff);
            int i12 = b & b1;
            // (b | b1) & ~(b & b1) is b ^ b1.
            asBuffer[i6] = (byte) ((b | b1) & ((i12 | 0xffffffff) & ~(i12 & ~0)));
            int i13 = mask << i6 % (Native.getNativeSize(int.class) * 8);
            int i14 = Native.getNativeSize(int.class) * 8;
            int i15 = (i14 & 0) + (i14 | 0) - 0 - 1;
            int i16 = -(i6 % (Native.getNativeSize(int.class) * 8));
            int i17 = mask >>> ((i15 | i16) << 1) - (i16 ^ i15);
            int i18 = i13 & i17;
            int i19 = (i17 | i13) & ~i18;
            // The next mask is (mask << i6) | (mask >>> (31 - i6)), multiplied by ~i11, the
            // complement of the unsigned byte before the XOR. i15 + i16 is 31 - i6.
            mask = (i19 & i18 | i19 ^ i18) * ((~i11 & ~0 | i11 & 0) & ~0 | i11 & 0);
            int i20 = i6 & 1;
            i6 = ((i6 ^ 1 | i20) << 1) - ~-((i6 | 1) & ~i20) - 1;
            int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
            int i21 = ((opCounter | 0x3a) << 1) - (opCounter ^ 0x3a) - 1;
            callCounter = i21 % 128;
            int i22 = i21 % 2;
        }
        int i7 = callCounter;
        int i8 = i7 & 0x71;
        int i9 = -(-(i7 ^ 0x71 | i8));
        int i10 = ((i8 | i9) << 1) - (i9 ^ i8);
        License_decrypt_config_dataSecureChannel.opCounter = i10 % 128;
        int i11 = i10 % 2;
        long retAddr = 0L;
        int i12 = 0;
        while ((i12 < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) == 1) {
            int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
            int i13 = (opCounter ^ 0xd) - ~-(-((opCounter & 0xd) << 1)) - 1;
            callCounter = i13 % 128;
            if ((i13 % 2 == 0 ? 67 : 45) != 67) {
                // Puts slot i12 back into bits 8·i12..8·i12+7, and & 0xff keeps sign extension out
                // of the higher bytes.
                retAddr |= (long) (asBuffer[i12] & 0xff) << i12 * 8;
                i12++;
            } else {
                retAddr ^= (long) (asBuffer[i12] & 0x5652) << (i12 & 0x1d) + (i12 | 0x1d);
                int i14 = ((i12 | 0xa) << 1) - (i12 ^ 0xa);
                i12 = ((i14 | 8) << 1) - (i14 ^ 8);
            }
            opCounter += 22;
            int i14 = (opCounter & ~0) + (opCounter | 0xffffffff);
            callCounter = i14 % 128;
            int i15 = i14 % 2;
        }
        // Stores the masked long in an 8-byte cell that becomes b_decrypted_data.
        new_m_decrypted_data.setLong(0L, retAddr);
        int i13 = License_decrypt_config_dataSecureChannel.opCounter + 47 - 1 - 1;
        callCounter = i13 % 128;
        if ((i13 % 2 == 0 ? 29 : 54) != 54) {
            int i14 = 94 / 0;
        }
        return new_m_decrypted_data;
    }

    /**
     * Rebuilds the decrypted-data blocks for one pointer-sized slot. These are a data block of
     * POINTER_SIZE + 99 bytes, a pointer cell holding its address plus 84, and a masked cell
     * holding the pointer cell's address. It needs no size argument because the slot size is
     * fixed.
     */
    public void setDecrypted_dataObjectBuffer() {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = opCounter ^ 3;
        int i1 = (opCounter & 3) << 1;
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        callCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 0) {
            ((License_decrypt_config_dataSecureChannel) null).superHashCode();
            throw null;
        }
        ReactiveMemory m_decrypted_data = this.m_decrypted_data;
        if ((m_decrypted_data != null ? 1 : 0) == 1) {
            try {
                m_decrypted_data.dispose();
            } finally {
                this.m_decrypted_data = null;
            }
            int i3 = callCounter;
            int i4 = i3 & 0x6f;
            int i5 = (i3 | 0x6f) & ~i4;
            int i6 = -(-(i4 << 1));
            int i7 = (i5 & i6) + (i5 | i6);
            License_decrypt_config_dataSecureChannel.opCounter = i7 % 128;
            int i8 = i7 % 2;
        }
        int i3;
        int i4;
        int i5;
        int i6;
        // i5 is -(~99) = 100, and i6 is POINTER_SIZE + 100. Adding (i6 | 0xffffffff), which is -1,
        // gives POINTER_SIZE + 99, for example 8 + 99 = 107 bytes.
        this.m_decrypted_data = new ReactiveMemory(((i6 = ((i3 = Native.POINTER_SIZE * 1)
                & (i5 = -(~(i4 = -(-decrypted_data_garbage)) & ~0 | i4 & 0))) + (i3 | i5)) & ~0) + (i6 | 0xffffffff));
        // The pointer cell must follow the new data block, because it stores that block's address
        // plus 84.
        ReactiveMemory p_decrypted_data = this.p_decrypted_data;
        if ((p_decrypted_data != null ? 1 : 0) == 1) {
            int i7 = callCounter + 39;
            License_decrypt_config_dataSecureChannel.opCounter = i7 % 128;
            int i8 = i7 % 2;
            try {
                p_decrypted_data.dispose();
            } finally {
                this.p_decrypted_data = null;
            }
            int i9 = callCounter;
            int i10 = i9 & 0x75;
            int i11 = -(-(i9 ^ 0x75 | i10));
            int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
            License_decrypt_config_dataSecureChannel.opCounter = i12 % 128;
            int i13 = i12 % 2;
        }
        (this.p_decrypted_data = new ReactiveMemory(Native.getNativeSize(long.class) * 1))
                .setPointer(0L, new Pointer(Pointer.nativeValue(this.m_decrypted_data) + decrypted_data_offset));
        ReactiveMemory b_decrypted_data = this.b_decrypted_data;
        if ((b_decrypted_data != null ? 1 : 0) == 1) {
            int i7 = callCounter;
            int i8 = i7 & 0x55;
            int i9 = ((i7 ^ 0x55 | i8) << 1) - ((i7 | 0x55) & ~i8);
            License_decrypt_config_dataSecureChannel.opCounter = i9 % 128;
            int i10 = i9 % 2;
            try {
                b_decrypted_data.dispose();
            } finally {
                this.b_decrypted_data = null;
            }
            int i11 = callCounter;
            int i12 = i11 & 0x37;
            int i13 = ((i11 | 0x37) & ~i12) - ~-(-(i12 << 1)) - 1;
            License_decrypt_config_dataSecureChannel.opCounter = i13 % 128;
            int i14 = i13 % 2;
        }
        // Masks the pointer cell's address last, since the pointer cell only now exists.
        this.b_decrypted_data = encrypt_license_decrypt_config_data_decrypted_data_Address(Pointer.nativeValue(this.p_decrypted_data));
        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
        int i7 = opCounter1 & 0x35;
        int i8 = -(-(opCounter1 ^ 0x35 | i7));
        int i9 = (i7 & i8) + (i8 | i7);
        callCounter = i9 % 128;
        if ((i9 % 2 == 0 ? 0 : 1) != 1) {
            int i10 = 23 / 0;
        }
    }

    /**
     * Unlike the other pointer setters, this one creates the blocks itself when they are missing.
     * It then sets the pointer cell to bufferAddress, so the native call is handed that address
     * for the decrypted-data argument.
     */
    public void setDecrypted_dataObjectBufferPointer(long bufferAddress) {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = (opCounter & 0x2c) + (opCounter | 0x2c);
        int i1 = (i & ~0) + (i | 0xffffffff);
        int i2 = i1 % 128;
        callCounter = i2;
        int i3 = i1 % 2;
        if ((m_decrypted_data == null ? 0 : 1) != 1) {
            int i4 = ((i2 ^ 0x4d | i2 & 0x4d) << 1) - ~-(~i2 & 0x4d | i2 & ~0x4d) - 1;
            License_decrypt_config_dataSecureChannel.opCounter = i4 % 128;
            int i5 = i4 % 2 != 0 ? 0 : 1;
            setDecrypted_dataObjectBuffer();
            if (i5 != 1) {
                throw null;
            }
            int i6 = callCounter;
            int i7 = (i6 ^ 0x79) + ((i6 & 0x79) << 1);
            License_decrypt_config_dataSecureChannel.opCounter = i7 % 128;
            int i8 = i7 % 2;
        }
        // The data block stays allocated, so the getters that read offset 84 of the block do not
        // see bufferAddress contents.
        p_decrypted_data.setPointer(0L, new Pointer(bufferAddress));
        int i4 = callCounter + 19 - 1 - 1;
        License_decrypt_config_dataSecureChannel.opCounter = i4 % 128;
        if ((i4 % 2 != 0 ? 27 : 86) != 27) {
            return;
        }
        int i5 = 23 / 0;
    }

    /**
     * Returns a new byte[] holding POINTER_SIZE bytes copied from offset 84 of the data block. It
     * creates the blocks first when they are missing.
     */
    public Object getDecrypted_dataObjectValue() {
        int i = callCounter;
        int i1 = i & 0x57;
        int i2 = i1 + (i ^ 0x57 | i1);
        License_decrypt_config_dataSecureChannel.opCounter = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
        if ((this.m_decrypted_data == null ? 1 : 0) == 1) {
            setDecrypted_dataObjectBuffer();
            int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
            int i3 = opCounter & ~0x39 | ~opCounter & 0x39;
            int i4 = -(-((opCounter & 0x39) << 1));
            int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
            callCounter = i5 % 128;
            int i6 = i5 % 2;
        }
        // The array is always 8 bytes, whatever POINTER_SIZE is, and only POINTER_SIZE of those
        // bytes are copied in.
        byte[] bytes = new byte[8];
        ReactiveMemory m_decrypted_data = this.m_decrypted_data;
        int i3 = -(-decrypted_data_offset);
        int i4 = i3 & 0;
        int i5 = -(-(0 | i3));
        // (0 & 84) + (84 | 0) is 84, the decrypted-data offset.
        m_decrypted_data.read((i4 & i5) + (i5 | i4), bytes, 0, Native.POINTER_SIZE);
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i6 = opCounter ^ 0x37;
        int i7 = (opCounter & 0x37 | i6) << 1;
        int i8 = -i6;
        int i9 = (i7 & i8) + (i7 | i8);
        callCounter = i9 % 128;
        int i10 = i9 % 2;
        return bytes;
    }

    /**
     * Copies POINTER_SIZE bytes from offset 84 into obj_p, which must be a byte[] of at least that
     * length. When no block exists, it creates the blocks and returns without writing to obj_p.
     */
    public void getDecrypted_dataObjectValue(Object obj_p) throws IOException {
        int i = callCounter;
        int i1 = i & 0x31;
        int i2 = i ^ 0x31 | i1;
        int i3 = (i1 ^ i2) + ((i1 & i2) << 1);
        opCounter = i3 % 128;
        int i4 = i3 % 2;
        int i5 = 0;
        if ((i4 != 0 ? 0 : 1) != 1) {
            throw null;
        }
        ReactiveMemory m_decrypted_data = this.m_decrypted_data;
        // This branch only allocates. On the path that returns here, the caller's array keeps its
        // earlier contents.
        if ((m_decrypted_data == null ? 1 : 0) != 0) {
            int i6 = i & 0x4f;
            int i7 = i6 + (i ^ 0x4f | i6);
            opCounter = i7 % 128;
            if ((i7 % 2 == 0 ? 1 : i5) != 1) {
                setDecrypted_dataObjectBuffer();
                ((License_decrypt_config_dataSecureChannel) null).superHashCode();
                throw null;
            }
            setDecrypted_dataObjectBuffer();
            int i8 = callCounter;
            int i9 = (i8 ^ 0x53) - ~((i8 & 0x53) << 1) - 1;
            opCounter = i9 % 128;
            int i10 = i9 % 2;
            return;
        }
        int decrypted_data_offset = License_decrypt_config_dataSecureChannel.decrypted_data_offset;
        int i6 = decrypted_data_offset & 0;
        int i7 = (decrypted_data_offset | 0) & ~i6;
        int i8 = -(-(i6 << 1));
        // (84 << 1) - 84 is 84. The cast means obj_p must be a byte[].
        m_decrypted_data.read(((i7 | i8) << 1) - (i7 ^ i8), (byte[]) obj_p, 0, Native.POINTER_SIZE);
        int i9 = callCounter + 62 - 1;
        opCounter = i9 % 128;
        int i10 = i9 % 2;
    }

    /**
     * Writes the first POINTER_SIZE bytes of buf (a byte[]) into the data block at offset 84. The
     * blocks are created only when missing; an existing block and its pointer cell are kept.
     */
    public void setDecrypted_dataObjectValue(Object buf) {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = opCounter & 0x35;
        int i1 = (opCounter ^ 0x35 | i) << 1;
        int i2 = -(~i & (opCounter | 0x35));
        int i3 = (i1 ^ i2) + ((i1 & i2) << 1);
        callCounter = i3 % 128;
        allocated: {
            if ((i3 % 2 == 0 ? 1 : 0) != 0) {
                ReactiveMemory m_decrypted_data = this.m_decrypted_data;
                int i4 = 40 / 0;
                if ((m_decrypted_data == null ? 0 : 1) != 0) {
                    break allocated;
                }
            } else if ((this.m_decrypted_data == null ? 1 : 0) != 1) {
                break allocated;
            }
            int i4 = ((opCounter | 0x58) << 1) - (opCounter ^ 0x58) - 0 - 1;
            callCounter = i4 % 128;
            int i5 = i4 % 2;
            setDecrypted_dataObjectBuffer();
            int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
            int i6 = (opCounter1 & ~0x61 | ~opCounter1 & 0x61)
                    + ((opCounter1 & 0x61) << 1);
            callCounter = i6 % 128;
            int i7 = i6 % 2;
        }
        // Writes the data block, not the pointer cell, so a redirect made with
        // setDecrypted_dataObjectBufferPointer stays in place.
        this.m_decrypted_data.write(decrypted_data_offset + 0, (byte[]) buf, 0, Native.POINTER_SIZE);
        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
        int i4 = opCounter1 ^ 0x6f;
        int i5 = -(-((opCounter1 & 0x6f) << 1));
        int i6 = (i4 & i5) + (i5 | i4);
        callCounter = i6 % 128;
        int i7 = i6 % 2;
    }

    /**
     * Returns the pointer value stored inside the data block at offset 84, not the pointer cell.
     * This differs from the encrypted-data and key pointer getters, which read their pointer
     * cells. It creates the blocks first when they are missing.
     */
    public Pointer getDecrypted_dataPointerValue() {
        int i = License_decrypt_config_dataSecureChannel.opCounter + 80 - 1;
        callCounter = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 1) {
            throw null;
        }
        if ((this.m_decrypted_data == null ? 38 : 58) == 38) {
            setDecrypted_dataObjectBuffer();
            int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
            int i1 = opCounter | 0x6b;
            int i2 = (i1 << 1) - ~-(~(opCounter & 0x6b) & i1) - 1;
            callCounter = i2 % 128;
            int i3 = i2 % 2;
        }
        ReactiveMemory m_decrypted_data = this.m_decrypted_data;
        int decrypted_data_offset = License_decrypt_config_dataSecureChannel.decrypted_data_offset;
        // (84 & 0) + (0 | 84) is 84.
        Pointer p = m_decrypted_data.getPointer((decrypted_data_offset & 0) + (0 | decrypted_data_offset));
        int i1 = callCounter;
        int i2 = (i1 ^ 0x3b) + ((i1 & 0x3b) << 1);
        License_decrypt_config_dataSecureChannel.opCounter = i2 % 128;
        int i3 = i2 % 2;
        return p;
    }

    /**
     * Stores p_x as a pointer value inside the data block at offset 84, creating the blocks first
     * when missing. The pointer cell still points at offset 84, so the native call is handed the
     * location of this stored pointer.
     */
    public void setDecrypted_dataPointerValue(Pointer p_x) {
        int i = callCounter;
        int i1 = i + 102 + 0 - 1;
        License_decrypt_config_dataSecureChannel.opCounter = i1 % 128;
        int i2 = i1 % 2;
        if ((this.m_decrypted_data == null ? 82 : 34) == 82) {
            int i3 = ((i | 7) << 1) - ~-(~i & 7 | i & ~7) - 1;
            License_decrypt_config_dataSecureChannel.opCounter = i3 % 128;
            int i4 = i3 % 2;
            setDecrypted_dataObjectBuffer();
            int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
            int i5 = opCounter & 0xd;
            int i6 = -(-(opCounter | 0xd));
            int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
            callCounter = i7 % 128;
            int i8 = i7 % 2;
        }
        ReactiveMemory m_decrypted_data = this.m_decrypted_data;
        int decrypted_data_offset = License_decrypt_config_dataSecureChannel.decrypted_data_offset;
        // 0 - ~84 - 1 is 85 - 1 = 84.
        m_decrypted_data.setPointer(0 - (~decrypted_data_offset & ~0 | decrypted_data_offset & 0) - 1, p_x);
        int i3 = License_decrypt_config_dataSecureChannel.opCounter + 30;
        int i4 = (i3 & ~0) + (i3 | 0xffffffff);
        callCounter = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Frees the return block, pointer cell and masked cell in that order. After this, the last
     * result can no longer be read from m_retValBuffer.
     */
    protected void dispose_retValBuffer() {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = ((opCounter | 0x3b) << 1)
                - (~opCounter & 0x3b | opCounter & ~0x3b);
        int i1 = i % 128;
        callCounter = i1;
        int i2 = i % 2;
        ReactiveMemory m_retValBuffer = this.m_retValBuffer;
        if ((m_retValBuffer != null ? 41 : 2) == 41) {
            int i3 = (i1 & 0x68) + (i1 | 0x68);
            int i4 = ~i3 + ((i3 & ~0) << 1);
            License_decrypt_config_dataSecureChannel.opCounter = i4 % 128;
            int i5 = i4 % 2;
            try {
                m_retValBuffer.dispose();
            } finally {
                this.m_retValBuffer = null;
            }
            int i6 = callCounter;
            int i7 = i6 & 0x27;
            int i8 = i7 + (i6 ^ 0x27 | i7);
            License_decrypt_config_dataSecureChannel.opCounter = i8 % 128;
            int i9 = i8 % 2;
        }
        ReactiveMemory p_retValBuffer = this.p_retValBuffer;
        if ((p_retValBuffer != null ? 78 : 14) == 78) {
            int i3 = callCounter;
            int i4 = ((i3 ^ 0x4f | i3 & 0x4f) << 1) - (~i3 & 0x4f | i3 & ~0x4f);
            License_decrypt_config_dataSecureChannel.opCounter = i4 % 128;
            int i5 = i4 % 2 != 0 ? 1 : 0;
            disposed: {
                try {
                    if (i5 == 0) {
                        p_retValBuffer.dispose();
                        break disposed;
                    }
                    p_retValBuffer.dispose();
                } finally {
                    this.p_retValBuffer = null;
                }
                ((License_decrypt_config_dataSecureChannel) null).superHashCode();
                throw null;
            }
        }
        // The masked cell is freed last, mirroring the order in which invoke() creates the three
        // return blocks.
        ReactiveMemory b_retValBuffer = this.b_retValBuffer;
        if ((b_retValBuffer != null ? 0 : 1) == 0) {
            int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
            int i3 = opCounter1 & ~0x35 | ~opCounter1 & 0x35;
            int i4 = (opCounter1 & 0x35) << 1;
            int i5 = (i3 & i4) + (i4 | i3);
            callCounter = i5 % 128;
            int i6 = i5 % 2;
            try {
                b_retValBuffer.dispose();
            } finally {
                this.b_retValBuffer = null;
            }
            int i7 = callCounter + 9 - 1 - 0 - 1;
            License_decrypt_config_dataSecureChannel.opCounter = i7 % 128;
            int i8 = i7 % 2;
        }
        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
        int i3 = opCounter1 & 0x77;
        int i4 = (opCounter1 ^ 0x77 | i3) << 1;
        int i5 = -((opCounter1 | 0x77) & ~i3);
        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
        callCounter = i6 % 128;
        int i7 = i6 % 2;
    }

    // splits the address into bytes, XORs them with a rolling mask and reassembles them
    private ReactiveMemory encrypt_license_decrypt_config_data_retVal_Address(long address) {
        // Same three-pass masking as the other rolling masks, with its own starting mask. The
        // result becomes b_retValBuffer, the first argument of the native call.
        ReactiveMemory new_m_retValBuffer = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] asBuffer = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int i = callCounter + 114 - 1;
        License_decrypt_config_dataSecureChannel.opCounter = i % 128;
        int i1 = i % 2;
        int i2 = 0;
        while ((i2 < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) != 0) {
            int i3 = callCounter;
            int i4 = i3 ^ 0x61;
            int i5 = ((i3 & 0x61 | i4) << 1) - i4;
            int i6 = i5 % 128;
            License_decrypt_config_dataSecureChannel.opCounter = i6;
            int i7 = i5 % 2;
            int i8 = i2 * 8;
            asBuffer[i2] = (byte) (int) ((255L << i8 & address) >> i8);
            // Adding 3 and then subtracting 1 twice on the next line advances the index by one.
            i2 += 3;
            i2 = i2 - 1 - 0 - 1;
            int i9 = i6 & 9;
            int i10 = -(-(i6 | 9));
            int i11 = (i9 ^ i10) + ((i9 & i10) << 1);
            callCounter = i11 % 128;
            int i12 = i11 % 2;
        }
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i3 = opCounter & 0x2b;
        int i4 = ((opCounter ^ 0x2b | i3) << 1) - ((opCounter | 0x2b) & ~i3);
        callCounter = i4 % 128;
        int i5 = i4 % 2;
        int mask = 905632795;
        int i7 = 0;
        while ((i7 < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 92 : 73) == 92) {
            int i8 = callCounter;
            int i9 = i8 & 0x5b;
            int i10 = (i8 | 0x5b) & ~i9;
            int i11 = i9 << 1;
            int i12 = (i10 ^ i11) + ((i10 & i11) << 1);
            License_decrypt_config_dataSecureChannel.opCounter = i12 % 128;
            int i13 = i12 % 2;
            byte b = asBuffer[i7];
            int i14 = b & 0xff;
            int i15 = i14 & ~0;
            byte b1 = (byte) (mask & 0xff);
            // (b | b1) & ~(b & b1) is b ^ b1, with b1 the low byte of the current mask.
            asBuffer[i7] = (byte) ((b | b1) & ~(b & b1));
            int i16 = mask << i7 % (Native.getNativeSize(int.class) * 8);
            int i17 = Native.getNativeSize(int.class) * 8;
            int i18 = i17 & ~0;
            int i19 = i18 - ~(~i17 | i18) - 1;
            int i20 = -(i7 % (Native.getNativeSize(int.class) * 8));
            int i21 = i19 ^ i20;
            // The shift count is i19 + i20, which is 31 - i7, because i19 works out to 31 and i20
            // is -i7.
            int i22 = mask >>> ((i20 & i19 | i21) << 1) - ~-i21 - 1;
            int i23 = ~i22 & i16 | ~i16 & i22;
            int i24 = i22 & i16;
            // The new mask is i22 | i16, which is (mask >>> (31 - i7)) | (mask << i7), multiplied
            // by ~i14, the complement of the unsigned byte before the XOR.
            mask = (i24 & i23 | i23 ^ i24) * ((~i14 | i15) & ~i15);
            i7 = ((i7 ^ 1 | i7 & 1) << 1) - ~-(~i7 & 1 | i7 & ~1) - 1;
            int i25 = callCounter;
            int i26 = ((i25 | 0xf) << 1) - (i25 ^ 0xf);
            License_decrypt_config_dataSecureChannel.opCounter = i26 % 128;
            int i27 = i26 % 2;
        }
        int i8 = callCounter + 42 - 1;
        License_decrypt_config_dataSecureChannel.opCounter = i8 % 128;
        int i9 = i8 % 2;
        long retAddr = 0L;
        int i10 = 0;
        while ((i10 < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) != 1) {
            int i11 = callCounter;
            int i12 = (i11 ^ 0xf | i11 & 0xf) << 1;
            int i13 = -(~i11 & 0xf | i11 & ~0xf);
            int i14 = (i12 ^ i13) + ((i13 & i12) << 1);
            License_decrypt_config_dataSecureChannel.opCounter = i14 % 128;
            if ((i14 % 2 != 0 ? 0 : 1) != 1) {
                byte b = asBuffer[i10];
                int i15 = b & 0x6916;
                int i16 = (b | 0x6916) & ~i15;
                retAddr %= (long) (i16 & i15 | i16 ^ i15) << i10 * 110;
                int i17 = (i10 & 0x32) + (i10 | 0x32);
                i10 = ~i17 + ((i17 & ~0) << 1);
                continue;
            }
            // Rebuilds the long least significant byte first. The & 0xff keeps sign extension out.
            retAddr |= (long) (asBuffer[i10] & 0xff) << i10 * 8;
            int i15 = (i10 & ~0x5f) + (i10 | 0xffffffa0);
            int i16 = ~i15 + ((i15 & ~0) << 1);
            int i17 = i16 ^ 0x62;
            // i16 is i10 - 97, and the final identity adds 98, so the index advances by one.
            i10 = ((i16 & 0x62 | i17) << 1) - ~-i17 - 1;
        }
        // Stores the masked long in a fresh 8-byte cell that invoke() keeps as b_retValBuffer.
        new_m_retValBuffer.setLong(0L, retAddr);
        int i11 = callCounter;
        int i12 = (i11 & 0x3d) + (i11 | 0x3d);
        License_decrypt_config_dataSecureChannel.opCounter = i12 % 128;
        if ((i12 % 2 != 0 ? 1 : 0) != 1) {
            return new_m_retValBuffer;
        }
        int i13 = 82 / 0;
        return new_m_retValBuffer;
    }

    /**
     * Requires the four masked argument cells for encrypted data, length, key and decrypted data;
     * if any is missing, it throws the IOException at the end. It then builds a fresh return
     * block, pointer cell and masked cell, and calls the native function with the five masked
     * cells. It returns the int found at offset 102 of the return block.
     */
    public int invoke() throws IOException {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = opCounter & 0x19;
        int i1 = i + (opCounter ^ 0x19 | i);
        callCounter = i1 % 128;
        int i2 = i1 % 2;
        // The checks go through b_ fields, so each argument counts as declared only after its
        // size, int or buffer setter has built the masked cell.
        ReactiveMemory b_encrypted_data = this.b_encrypted_data;
        int i3 = 77;
        if ((b_encrypted_data != null ? 3 : 77) == 3) {
            int i4 = opCounter | 7;
            int i5 = i4 << 1;
            int i6 = -(i4 & ~(opCounter & 7));
            int i7 = (i5 & i6) + (i6 | i5);
            callCounter = i7 % 128;
            if ((i7 % 2 == 0 ? 16 : 1) != 1) {
                throw null;
            }
            // The length and key cells are tested together; if either is missing, control falls
            // through to the IOException.
            ReactiveMemory b_encrypted_data_len = this.b_encrypted_data_len;
            int i8 = 0;
            if ((b_encrypted_data_len != null ? 0 : 1) == 0 && (b_key != null ? 1 : 0) != 0) {
                int i9 = opCounter + 111 - 1 - 1;
                callCounter = i9 % 128;
                int i10 = i9 % 2;
                // The decrypted-data cell is the last requirement before the return blocks are
                // built.
                if (b_decrypted_data != null) {
                    int i11 = (opCounter ^ 0x35) + ((opCounter & 0x35) << 1);
                    callCounter = i11 % 128;
                    int i12 = i11 % 2;
                    int i13 = opCounter & 0x1b;
                    int i14 = i13 + (opCounter ^ 0x1b | i13);
                    callCounter = i14 % 128;
                    int i15 = i14 % 2;
                    ReactiveMemory m_retValBuffer = this.m_retValBuffer;
                    if ((m_retValBuffer != null ? 0 : 1) == 0) {
                        int i16 = ((opCounter | 0x1b) << 1) - (opCounter ^ 0x1b);
                        callCounter = i16 % 128;
                        int i17 = i16 % 2 == 0 ? 18 : 46;
                        released: {
                            disposed: {
                                try {
                                    if (i17 != 46) {
                                        m_retValBuffer.dispose();
                                        break disposed;
                                    }
                                    m_retValBuffer.dispose();
                                } finally {
                                    this.m_retValBuffer = null;
                                }
                                break released;
                            }
                            int i18 = 3 / 0;
                        }
                        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
                        int i18 = opCounter1 & 0x1b;
                        int i19 = i18 - ~(opCounter1 ^ 0x1b | i18) - 1;
                        callCounter = i19 % 128;
                        int i20 = i19 % 2;
                    }
                    int i16;
                    int retValBuffer_garbage;
                    // (a & b) - ~(a | b) - 1 is (a & b) + (a | b) = a + b = 4 + 115 = 119 bytes,
                    // which leaves room for the int at 102..105.
                    this.m_retValBuffer = new ReactiveMemory(((i16 = Native.getNativeSize(int.class) * 1)
                            & (retValBuffer_garbage = License_decrypt_config_dataSecureChannel.retValBuffer_garbage))
                            - ~(i16 | retValBuffer_garbage) - 1);
                    // The pointer cell is rebuilt after the new return block because it stores
                    // that block's address plus 102.
                    ReactiveMemory p_retValBuffer = this.p_retValBuffer;
                    if ((p_retValBuffer != null ? 14 : i3) == 14) {
                        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
                        int i17 = (opCounter1 ^ 0x6c) + ((opCounter1 & 0x6c) << 1) - 1;
                        callCounter = i17 % 128;
                        int i18 = i17 % 2 == 0 ? 88 : 33;
                        pointerDisposed: {
                            try {
                                if (i18 != 88) {
                                    p_retValBuffer.dispose();
                                    break pointerDisposed;
                                }
                                p_retValBuffer.dispose();
                            } finally {
                                this.p_retValBuffer = null;
                            }
                            throw null;
                        }
                    }
                    (this.p_retValBuffer = new ReactiveMemory(Native.getNativeSize(long.class) * 1))
                            .setPointer(0L, new Pointer(Pointer.nativeValue(this.m_retValBuffer) + retValBuffer_offset));
                    ReactiveMemory b_retValBuffer = this.b_retValBuffer;
                    if ((b_retValBuffer != null ? 1 : i8) != 0) {
                        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
                        int i17 = ((opCounter1 | 0x4b) << 1)
                                - (~opCounter1 & 0x4b | opCounter1 & ~0x4b);
                        callCounter = i17 % 128;
                        int i18 = i17 % 2;
                        try {
                            b_retValBuffer.dispose();
                        } finally {
                            this.b_retValBuffer = null;
                        }
                        int i19 = callCounter;
                        int i20 = i19 & 0x37;
                        int i21 = i19 ^ 0x37 | i20;
                        int i22 = (i20 & i21) + (i21 | i20);
                        License_decrypt_config_dataSecureChannel.opCounter = i22 % 128;
                        int i23 = i22 % 2;
                    }
                    // Masked last, because it masks the address of the pointer cell created just
                    // above.
                    this.b_retValBuffer = encrypt_license_decrypt_config_data_retVal_Address(Pointer.nativeValue(this.p_retValBuffer));
                    // Only the masked cells are passed, in the order return value, encrypted data,
                    // length, key, decrypted data; the data blocks and pointer cells are never
                    // passed directly. The invoked method has the same name as the string held in
                    // newFunctionName.
                    NativeSignatureK.INSTANCE._Bhk2HEi9E5ubWPiUxo52zJB3CxopdKgJLSxykNExxgYS(this.b_retValBuffer,
                            this.b_encrypted_data, this.b_encrypted_data_len, b_key, b_decrypted_data);
                    // Reads the result from the return block rather than through the pointer cell.
                    // The block stays allocated until the next invoke() or dispose_retValBuffer.
                    int ret = this.m_retValBuffer.getInt(retValBuffer_offset);
                    int i19 = callCounter;
                    int i20 = i19 & 3;
                    int i21 = ((i19 | 3) & ~i20) + (i20 << 1);
                    License_decrypt_config_dataSecureChannel.opCounter = i21 % 128;
                    if ((i21 % 2 != 0 ? 9 : 20) == 9) {
                        ((License_decrypt_config_dataSecureChannel) null).superHashCode();
                        throw null;
                    }
                    return ret;
                }
            }
        }
        throw new IOException("must call all parameters declaration methods first");
    }

    /**
     * Round trip in one call. It loads the four arguments, runs invoke(), then copies the
     * encrypted-data and key blocks back into the caller's arrays and the pointer-sized decrypted
     * bytes into decryptedDataObj. decryptedDataObj must be a byte[] of at least POINTER_SIZE
     * bytes. encryptedDataLen is stored as given and is not checked against encryptedBuf.length.
     */
    public int invoke(byte[] encryptedBuf, int encryptedDataLen, byte[] keyBuf, Object decryptedDataObj) throws IOException {
        int i1 = callCounter;
        int i2 = (i1 & 0x75) + (i1 | 0x75);
        License_decrypt_config_dataSecureChannel.opCounter = i2 % 128;
        int i3 = i2 % 2;
        // Each setter below frees and rebuilds its argument's blocks, so earlier Pointers from the
        // getters for these arguments stop referring to live memory.
        setEncrypted_dataByteArray(encryptedBuf);
        setEncrypted_data_lenIntValue(encryptedDataLen);
        setKeyByteArray(keyBuf);
        // Writes into an existing decrypted-data block when there is one, so a redirect set
        // earlier on its pointer cell survives this call.
        setDecrypted_dataObjectValue(decryptedDataObj);
        // Runs only after all four setters, because invoke() rejects the call while any masked
        // argument cell is missing.
        int ret = invoke();
        // Fills the caller's whole array from offset 86, so the array holds the block's contents
        // as they are after the call.
        getEncrypted_dataByteArray(encryptedBuf);
        getKeyByteArray(keyBuf);
        // Copies POINTER_SIZE bytes from offset 84 back into the caller's byte[]; the blocks
        // already exist here, so the copy does take place.
        getDecrypted_dataObjectValue(decryptedDataObj);
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i4 = opCounter ^ 0x45;
        int i5 = ((opCounter & 0x45 | i4) << 1) - ~-i4 - 1;
        callCounter = i5 % 128;
        int i6 = i5 % 2;
        return ret;
    }

    /**
     * Frees the blocks of all five arguments in parameter order. Since each dispose_ step nulls
     * its fields, the setters must run again before the next invoke().
     */
    public void dispose() {
        int opCounter = License_decrypt_config_dataSecureChannel.opCounter;
        int i = opCounter & ~0x1b | ~opCounter & 0x1b;
        int i1 = -(-((opCounter & 0x1b) << 1));
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        callCounter = i2 % 128;
        int i3 = i2 % 2;
        // The argument blocks are freed first and the return blocks last, so the result stays
        // readable up to the end of this sequence.
        dispose_encrypted_data();
        dispose_encrypted_data_len();
        dispose_key();
        dispose_decrypted_data();
        dispose_retValBuffer();
        int opCounter1 = License_decrypt_config_dataSecureChannel.opCounter;
        int i4 = opCounter1 & 0x5d;
        int i5 = ((opCounter1 ^ 0x5d | i4) << 1) - ((opCounter1 | 0x5d) & ~i4);
        callCounter = i5 % 128;
        if ((i5 % 2 == 0 ? 0 : 1) != 1) {
            int i6 = 47 / 0;
        }
    }

    /**
     * Returns the hashCode inherited from Object for this instance, since the class defines no
     * override of its own.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
