/*
 * Allocates and fills JNA native memory for one call to the native method _P4tyEk1gJdKGfWUrPx9gLN,
 * which takes input, key and output byte areas plus two int lengths, and returns the int that call
 * leaves in a result area. Each byte area gets three blocks: an oversized data block with its data
 * at a fixed offset, a one-slot block holding that data address, and a one-slot block holding the
 * slot's address in masked form. Each int gets a block plus a masked slot. The setters may run in
 * any order, but invoke() needs all five masked slots and passes only those to native code.
 * dispose() or finalize() frees the blocks, and the static flowSeed and flowState counters are
 * shared, unsynchronized, by every instance.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

public class Ddl_hmac_sha256SecureChannel {
    /**
     * Byte position inside each oversized block where the data or int actually sits. Every
     * accessor adds it to the caller's index, so input index 0 is byte 86 of m_input, and the
     * pointer slots hold block address plus offset.
     */
    private static int input_offset = 86, input_len_offset = 70, key_offset = 98, key_len_offset = 78, output_offset = 92, retValBuffer_offset = 98;
    /**
     * Extra bytes allocated beyond the data size. Each is at least its matching offset, so the
     * data always fits. For example, setInputByteBufferSize(10) allocates 10 + 117 = 127 bytes
     * with data at 86 to 95, and an input_len block of 4 + 89 = 93 bytes keeps its int at 70 to
     * 73.
     */
    private static int input_garbage = 117, input_len_garbage = 89, key_garbage = 151, key_len_garbage = 115, output_garbage = 119, retValBuffer_garbage = 141;
    /**
     * Holds the same text as the name of the native method that invoke() calls on
     * NativeSignatureM.INSTANCE.
     */
    public static String newFunctionName = new String("_P4tyEk1gJdKGfWUrPx9gLN");
    // rolling counters; their parity selects the trap branches below
    private static int flowSeed = 1, flowState;

    static {
        // Runs once when the class loads: 1 + 23 = 24, so flowState starts at 24, and the even sum
        // does not take the throw below.
        int next = flowSeed + 23;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
    }

    /**
     * Size given to the last setInputByteBufferSize. The no-argument getInputByteArray copies
     * exactly this many bytes.
     */
    private int s_input = 0;
    /**
     * m_input holds the data, p_input holds the address of the data start, and b_input holds
     * p_input's address XORed with a fixed mask. Only b_input is handed to native code.
     */
    private ReactiveMemory m_input = null, p_input = null, b_input = null;
    /**
     * An int parameter has no pointer slot. b_input_len masks the address of the int inside
     * m_input_len directly.
     */
    private ReactiveMemory m_input_len = null, b_input_len = null;
    /**
     * Size given to the last setKeyByteBufferSize, used by the no-argument getKeyByteArray.
     */
    private int s_key = 0;
    /**
     * Same three-level layout as the input fields: data block, slot with the data address, and
     * slot with the masked slot address.
     */
    private ReactiveMemory m_key = null, p_key = null, b_key = null;
    /**
     * Like the input length, only two blocks: the int block and the slot holding the int's masked
     * address.
     */
    private ReactiveMemory m_key_len = null, b_key_len = null;
    /**
     * Size given to the last setOutputByteBufferSize, used by the no-argument getOutputByteArray.
     */
    private int s_output = 0;
    /**
     * b_output differs from b_input and b_key: it stores p_output's address scrambled byte by byte
     * rather than XORed with one constant.
     */
    private ReactiveMemory m_output = null, p_output = null, b_output = null;

    /**
     * Built fresh inside every successful invoke(). After the native call returns, invoke() reads
     * the result int from m_retValBuffer at retValBuffer_offset.
     */
    private ReactiveMemory m_retValBuffer = null, p_retValBuffer = null, b_retValBuffer = null;

    /**
     * Frees native blocks when the instance is collected, by delegating to dispose(). The parity
     * flag is computed before dispose() runs, so the blocks are released on both branches. The JVM
     * ignores an exception thrown out of finalize.
     */
    @Override
    protected void finalize() {
        int next = flowSeed + 77;
        flowState = next % 128;
        boolean _run = next % 2 != 0;
        dispose();
        if (_run) throw null;
        next = flowSeed + 29;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
    }

    /**
     * Frees every parameter block and the return-value blocks. Each dispose_ helper nulls its
     * fields, so a second call finds nothing to free. Afterwards invoke() throws IOException until
     * every parameter setter has run again.
     */
    public void dispose() {
        int next = flowSeed + 75;
        flowState = next % 128;
        boolean _run = next % 2 != 0;
        dispose_input();
        dispose_input_len();
        dispose_key();
        dispose_key_len();
        dispose_output();
        dispose_retValBuffer();
        // The flag was taken before the frees above, so the memory is released whichever way this
        // branch goes.
        if (_run) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        next = flowState + 81;
        flowSeed = next % 128;
    }

    /**
     * Frees the data block, then the pointer slot, then the masked slot. Each field is nulled in a
     * finally block, so it is cleared even if Memory.dispose throws; the null tests elsewhere rely
     * on that to decide whether to reallocate.
     */
    protected void dispose_input() {
        int next = flowState + 45;
        flowSeed = next % 128;
        if (m_input != null) {
            next = flowState + 55;
            flowSeed = next % 128;
            try {
                m_input.dispose();
            } finally {
                m_input = null;
            }
            next = flowSeed + 109;
            flowState = next % 128;
        }
        if (p_input != null) {
            next = flowSeed + 73;
            flowState = next % 128;
            try {
                p_input.dispose();
            } finally {
                p_input = null;
            }
            if (next % 2 != 0) {
                ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
                throw null;
            }
        }
        if (b_input != null) {
            next = flowState + 115;
            flowSeed = next % 128;
            try {
                b_input.dispose();
            } finally {
                b_input = null;
            }
            if (next % 2 == 0) {
                int trap = 11 / 0;
            }
        }
        next = flowSeed + 119;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
    }

    // wraps the address, masked, in a fresh native buffer
    private ReactiveMemory encrypt_ddl_hmac_sha256_input_Address(long ptr) {
        // Allocates a new 8-byte block on each call. Native.getNativeSize(long.class) is 8 for a
        // Java long. The caller owns the block and stores it in b_input.
        ReactiveMemory mem = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        // The mask is a positive int literal widened to long, so only the low 32 bits of the
        // address change and the high half passes through unchanged. XORing with the same constant
        // again gives back the address.
        mem.setLong(0, ptr ^ 0x2a71d959);
        int next = flowState + 21;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        return mem;
    }

    /**
     * Rebuilds all three input blocks for size bytes, in the order data block, pointer slot,
     * masked slot, because each stores the address of the one before. Old contents are not carried
     * over, so bytes set earlier are lost. Size 0 still allocates the 117 padding bytes.
     */
    public void setInputByteBufferSize(int size) {
        int next = flowSeed + 49;
        flowState = next % 128;
        // Recorded before any allocation, so s_input already holds the new size if an allocation
        // below throws.
        s_input = size;
        if (m_input != null) {
            next = flowState + 87;
            flowSeed = next % 128;
            try {
                m_input.dispose();
            } finally {
                m_input = null;
            }
            next = flowState + 41;
            flowSeed = next % 128;
        }
        // With size 10 this is 1 * 10 + 117 = 127 bytes. Data occupies bytes 86 to 95, and the
        // rest is padding.
        m_input = new ReactiveMemory(Native.getNativeSize(byte.class) * size + input_garbage);
        if (p_input != null) {
            next = flowSeed + 61;
            flowState = next % 128;
            try {
                p_input.dispose();
            } finally {
                p_input = null;
            }
            if (next % 2 != 0) throw null;
            next = flowSeed + 85;
            flowState = next % 128;
        }
        p_input = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        // Stores the data start, not the block start: for a block at address A the slot holds A +
        // 86.
        p_input.setPointer(0, new Pointer(Pointer.nativeValue(m_input) + input_offset));
        if (b_input != null) {
            next = flowState + 57;
            flowSeed = next % 128;
            try {
                b_input.dispose();
            } finally {
                b_input = null;
            }
            next = flowState + 59;
            flowSeed = next % 128;
        }
        // Masks the slot's address, so native code gets two levels of indirection: the masked
        // slot, then p_input, then the data.
        b_input = encrypt_ddl_hmac_sha256_input_Address(Pointer.nativeValue(p_input));
        next = flowState + 95;
        flowSeed = next % 128;
    }

    // set input byte buffer pointer
    public void setInputByteBufferPointer(long ptr) throws IOException {
        int next = flowSeed + 91;
        flowState = next % 128;
        // The null test uses m_input because setInputByteBufferSize allocates it together with
        // p_input. Passing this test guarantees p_input exists.
        if (m_input == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        // Only the address stored in p_input changes. invoke() will hand native code ptr, while
        // getInputByteAt, the array getters and the string getters keep reading m_input. The next
        // setInputByteBufferSize overwrites ptr again.
        p_input.setPointer(0, new Pointer(ptr));
        next = flowSeed + 111;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
    }

    // get input byte at a specific position
    public byte getInputByteAt(int idx) throws IOException {
        int next = flowState + 101;
        flowSeed = next % 128;
        if (m_input == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        // idx is not checked here. Memory.getByte only rejects positions outside the whole block,
        // so with size 10 any idx from -86 up to 40 (size + 30) is accepted, and values outside 0
        // to 9 read padding.
        byte val = m_input.getByte(idx + input_offset);
        next = flowSeed + 13;
        flowState = next % 128;
        if (next % 2 != 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        return val;
    }

    // set input byte at a specific position
    public void setInputByteAt(int idx, byte v) throws IOException {
        int next = flowState + 11;
        flowSeed = next % 128;
        if (m_input == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        // Same bounds as getInputByteAt: only positions outside the whole block are rejected, so
        // writes to padding bytes go through.
        m_input.setByte(idx + input_offset, v);
        next = flowSeed + 51;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 65 / 0;
        }
    }

    // copy data from direct buffer to heap buffer
    public byte[] getInputByteArray() throws IOException {
        int next = flowState + 25;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 91 / 0;
        }

        if (m_input == null) {
            throw new IOException("must call setInputByteBufferSize first");
        } else {
            // Copies s_input bytes from the data start. After setInputString this count includes
            // the trailing zero byte.
            byte bytes[] = new byte[s_input];
            m_input.read(input_offset, bytes, 0, bytes.length);
            next = flowState + 107;
            flowSeed = next % 128;
            if (next % 2 == 0) {
                int trap = 36 / 0;
            }
            return bytes;
        }
    }

    public byte[] getInputByteArray(int capacity) throws IOException {
        int next = flowState + 41;
        flowSeed = next % 128;
        if (next % 2 == 0) throw null;
        if (m_input == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        // capacity need not match s_input. A smaller value truncates, and a larger one copies
        // padding bytes as well. Above size + 31 the read passes the block end (86 + capacity >
        // size + 117), and Memory.read throws.
        byte tg[] = new byte[capacity];
        m_input.read(input_offset, tg, 0, tg.length);
        next = flowSeed + 61;
        flowState = next % 128;
        return tg;
    }

    // copy data from direct buffer into the given heap buffer
    public void getInputByteArray(byte[] v) throws IOException {
        int next = flowSeed + 107;
        flowState = next % 128;
        if (next % 2 != 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        if (m_input == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        // The length of v plays the part of capacity, with the same upper limit of size + 31.
        m_input.read(input_offset, v, 0, v.length);
        next = flowSeed + 25;
        flowState = next % 128;
    }

    //copy data from heap buffer to direct buffer
    public void setInputByteArray(byte[] v) throws IOException {
        int next = flowSeed + 45;
        flowState = next % 128;
        if (next % 2 == 0) {
            // Sizes the blocks to exactly v.length before copying, which frees the old blocks and
            // invalidates any addresses taken from them. A null array fails here with
            // NullPointerException.
            setInputByteBufferSize(v.length);
            m_input.write(input_offset, v, 0, v.length);
        } else {
            setInputByteBufferSize(v.length);
            m_input.write(input_offset + 1, v, 0, v.length);
        }
    }

    // read ASCIIZ data from a direct buffer into a string, excluding terminator
    public String getInputString() throws IOException {
        int next = flowSeed + 57;
        flowState = next % 128;
        if (next % 2 != 0) {
            getInputString(Charset.defaultCharset().name());
            throw null;
        }
        // Charset.defaultCharset() comes from the JVM's platform settings, so the same bytes may
        // decode differently on another machine.
        return getInputString(Charset.defaultCharset().name());
    }

    // read ASCIIZ data from a direct buffer into a string, excluding terminator
    // use the (Java) named character set given
    public String getInputString(String encoding) throws IOException {
        int next = flowState + 47;
        flowSeed = next % 128;
        if (m_input == null) {
            throw new IOException("must call setInputByteBufferSize first");
        }
        // Memory.getString decodes from the data start up to the first zero byte, so a zero inside
        // the data ends the string early.
        String str = m_input.getString(input_offset, encoding);
        next = flowSeed + 119;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
        return str;
    }

    // set string from a Java string in the default character encoding
    public void setInputString(String s) throws IOException {
        int next = flowState + 95;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            setInputString(s, Charset.defaultCharset());
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        setInputString(s, Charset.defaultCharset());
    }

    // set string from a Java string of specific length in specified (Java) character encoding
    protected void setInputString(String s, Charset cs) throws IOException {
        int next = flowState + 81;
        flowSeed = next % 128;
        // An empty string encodes to zero bytes, which leaves a buffer holding only the
        // terminator, with s_input equal to 1.
        byte udata[] = s.getBytes(cs);
        // One byte more than the encoded length leaves room for the terminator. For "abc" in UTF-8
        // this gives 3 bytes and a size of 4, with data at 86 to 88 and the zero at 89.
        setInputByteBufferSize(udata.length + 1);
        m_input.write(input_offset, udata, 0, udata.length);
        m_input.setByte(udata.length + input_offset, (byte) 0);
        next = flowSeed + 19;
        flowState = next % 128;
        if (next % 2 != 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Returns the address held in p_input as a JNA Pointer, not the data itself. If no input block
     * exists yet, it first allocates Native.POINTER_SIZE data bytes so the slot has an address to
     * return.
     */
    public Object getInputObjectValue() {
        int next = flowState + 93;
        flowSeed = next % 128;
        if (m_input == null) {
            next = flowState + 93;
            flowSeed = next % 128;
            if (next % 2 == 0) {
                setInputByteBufferSize(Native.POINTER_SIZE);
                ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
                throw null;
            }
            setInputByteBufferSize(Native.POINTER_SIZE);
            next = flowState + 67;
            flowSeed = next % 128;
        }
        // Without a redirect this equals the data start of m_input. After
        // setInputByteBufferPointer or setInputPointerValue it is whatever address was stored
        // there.
        Object obj = p_input.getPointer(0);
        next = flowSeed + 29;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 60 / 0;
        }
        return obj;
    }

    /**
     * Reallocates the input blocks, then overwrites the stored address with the first
     * Native.POINTER_SIZE bytes of obj. Native code then sees those raw bytes, in native order, as
     * the data address. obj must be a byte array at least that long, or the cast or the copy
     * fails.
     */
    public void setInputObjectValue(Object obj) {
        int next = flowSeed + 31;
        flowState = next % 128;
        setInputByteBufferSize(Native.POINTER_SIZE);
        p_input.write(0, (byte[]) obj, 0, Native.POINTER_SIZE);
        next = flowState + 111;
        flowSeed = next % 128;
    }

    /**
     * Same as getInputObjectValue but typed as Pointer. It also allocates a block of
     * Native.POINTER_SIZE bytes when none exists yet.
     */
    public Pointer getInputPointerValue() {
        int next = flowSeed + 43;
        flowState = next % 128;
        if ((m_input == null)) {
            next = flowSeed + 97;
            flowState = next % 128;
            boolean _runSub = next % 2 == 0;
            setInputByteBufferSize(Native.POINTER_SIZE);
            if (!_runSub) throw null;
            next = flowSeed + 111;
            flowState = next % 128;
        }
        Pointer p = p_input.getPointer(0);
        next = flowSeed + 87;
        flowState = next % 128;
        return p;
    }

    /**
     * Reallocating frees the previous m_input, and then p_input is pointed at obj instead of the
     * fresh block. The fresh block stays allocated and unused until the next resize or dispose.
     */
    public void setInputPointerValue(Pointer obj) {
        int next = flowSeed + 63;
        flowState = next % 128;
        setInputByteBufferSize(Native.POINTER_SIZE);
        p_input.setPointer(0, obj);
        next = flowSeed + 5;
        flowState = next % 128;
    }

    /**
     * Frees the int block and then its masked slot, nulling each in a finally block. There is no
     * pointer slot for ints.
     */
    protected void dispose_input_len() {
        int next = flowState + 27;
        flowSeed = next % 128;
        if (m_input_len != null) {
            next = flowState + 63;
            flowSeed = next % 128;
            try {
                m_input_len.dispose();
            } finally {
                m_input_len = null;
            }
            if (next % 2 == 0) throw null;
            next = flowSeed + 27;
            flowState = next % 128;
        }
        if (b_input_len != null) {
            next = flowSeed + 17;
            flowState = next % 128;
            try {
                b_input_len.dispose();
            } finally {
                b_input_len = null;
            }
            if (next % 2 != 0) throw null;
        }
        next = flowSeed + 45;
        flowState = next % 128;
    }

    // wraps the address, masked, in a fresh native buffer
    private ReactiveMemory encrypt_ddl_hmac_sha256_input_len_Address(long ptr) {
        // Same single-XOR scheme as the input address but with its own constant. Here the masked
        // value is the address of the int itself, not of a slot.
        ReactiveMemory mem = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        mem.setLong(0, ptr ^ 0x225598b9);
        int next = flowState + 61;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 39 / 0;
        }
        return mem;
    }

    /**
     * Every call allocates a new int block even when one exists, so the int's address, and the
     * masked slot built from it, change on each call.
     */
    public void setInput_lenIntValue(int v) {
        int next = flowState + 65;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        if (m_input_len != null) {
            next = flowSeed + 51;
            flowState = next % 128;
            try {
                m_input_len.dispose();
            } finally {
                m_input_len = null;
            }
            if (next % 2 != 0) {
                ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
                throw null;
            }
        }
        // 4 + 89 = 93 bytes, with the value stored at bytes 70 to 73.
        m_input_len = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + input_len_garbage);
        m_input_len.setInt(input_len_offset, v);
        if (b_input_len != null) {
            next = flowSeed + 111;
            flowState = next % 128;
            try {
                b_input_len.dispose();
            } finally {
                b_input_len = null;
            }
            if (next % 2 != 0) {
                int trap = 46 / 0;
            }
        }
        // Masks the block start plus 70, which is where the int was just written.
        b_input_len = encrypt_ddl_hmac_sha256_input_len_Address(Pointer.nativeValue(m_input_len) + input_len_offset);
        next = flowState + 9;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
    }

    /**
     * Throws IOException until setInput_lenIntValue has run. Otherwise it returns the int
     * currently at byte 70 of the block.
     */
    public int getInput_lenIntValue() throws IOException {
        int next = flowState + 1;
        flowSeed = next % 128;
        if (m_input_len == null) {
            throw new IOException("must call setInput_lenIntValue first");
        }
        int val = m_input_len.getInt(input_len_offset);
        next = flowSeed + 73;
        flowState = next % 128;
        if (next % 2 != 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        return val;
    }

    /**
     * Frees the key data block, pointer slot and masked slot in that order, clearing each field in
     * a finally block.
     */
    protected void dispose_key() {
        int next = flowState + 39;
        flowSeed = next % 128;
        if (m_key != null) {
            next = flowSeed + 83;
            flowState = next % 128;
            try {
                m_key.dispose();
            } finally {
                m_key = null;
            }
            next = flowState + 15;
            flowSeed = next % 128;
        }
        if (p_key != null) {
            next = flowState + 61;
            flowSeed = next % 128;
            try {
                p_key.dispose();
            } finally {
                p_key = null;
            }
            next = flowSeed + 69;
            flowState = next % 128;
        }
        if (b_key != null) {
            next = flowSeed + 109;
            flowState = next % 128;
            try {
                b_key.dispose();
            } finally {
                b_key = null;
            }
            if (next % 2 != 0) throw null;
            next = flowSeed + 57;
            flowState = next % 128;
        }
        next = flowState + 93;
        flowSeed = next % 128;
    }

    // wraps the address, masked, in a fresh native buffer
    private ReactiveMemory encrypt_ddl_hmac_sha256_key_Address(long ptr) {
        // Fresh 8-byte block per call. Its XOR constant is again a positive int, so only the low
        // 32 address bits are altered.
        ReactiveMemory mem = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        mem.setLong(0, ptr ^ 0x4fb458ee);
        int next = flowState + 19;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 52 / 0;
        }
        return mem;
    }

    /**
     * Same three-block rebuild as setInputByteBufferSize, with data at 98 inside a block of size +
     * 151 bytes. Earlier key bytes are discarded.
     */
    public void setKeyByteBufferSize(int size) {
        int next = flowSeed + 101;
        flowState = next % 128;
        s_key = size;
        if (m_key != null) {
            next = flowSeed + 1;
            flowState = next % 128;
            try {
                m_key.dispose();
            } finally {
                m_key = null;
            }
            next = flowState + 13;
            flowSeed = next % 128;
        }
        // For a 32-byte key this is 32 + 151 = 183 bytes, with data at 98 to 129.
        m_key = new ReactiveMemory(Native.getNativeSize(byte.class) * size + key_garbage);
        if (p_key != null) {
            next = flowState + 7;
            flowSeed = next % 128;
            try {
                p_key.dispose();
            } finally {
                p_key = null;
            }
            next = flowSeed + 111;
            flowState = next % 128;
        }
        p_key = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        // The slot holds the data start, block address + 98.
        p_key.setPointer(0, new Pointer(Pointer.nativeValue(m_key) + key_offset));
        if (b_key != null) {
            next = flowState + 117;
            flowSeed = next % 128;
            try {
                b_key.dispose();
            } finally {
                b_key = null;
            }
            if (next % 2 == 0) throw null;
        }
        // The masked slot is built last because it encodes p_key's address, which exists only
        // after the line above.
        b_key = encrypt_ddl_hmac_sha256_key_Address(Pointer.nativeValue(p_key));
        next = flowState + 115;
        flowSeed = next % 128;
    }

    // set key byte buffer pointer
    public void setKeyByteBufferPointer(long ptr) throws IOException {
        int next = flowState + 13;
        flowSeed = next % 128;
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        // Redirects only the address native code will receive. The key accessors keep reading
        // m_key.
        p_key.setPointer(0, new Pointer(ptr));
        next = flowSeed + 65;
        flowState = next % 128;
    }

    // get key byte at a specific position
    public byte getKeyByteAt(int idx) throws IOException {
        int next = flowSeed + 119;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        // Only positions outside the block are rejected, so idx may reach size + 52 before
        // Memory.getByte throws.
        byte val = m_key.getByte(idx + key_offset);
        next = flowSeed + 21;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
        return val;
    }

    // set key byte at a specific position
    public void setKeyByteAt(int idx, byte v) throws IOException {
        int next = flowSeed + 65;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        m_key.setByte(idx + key_offset, v);
        next = flowSeed + 45;
        flowState = next % 128;
    }

    // copy data from direct buffer to heap buffer
    public byte[] getKeyByteArray() throws IOException {
        int next = flowSeed + 47;
        flowState = next % 128;

        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        } else {
            // Copies s_key bytes from byte 98. After setKeyString this includes the trailing zero.
            byte bytes[] = new byte[s_key];
            m_key.read(key_offset, bytes, 0, bytes.length);
            next = flowSeed + 99;
            flowState = next % 128;
            return bytes;
        }
    }

    // copy data from direct buffer to heap buffer of a specific size
    public byte[] getKeyByteArray(int capacity) throws IOException {
        int next = flowSeed + 7;
        flowState = next % 128;
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        byte tg[] = new byte[capacity];
        // Reads beyond the key data into padding are allowed up to capacity = size + 53. One more
        // passes the block end, and Memory.read throws.
        m_key.read(key_offset, tg, 0, tg.length);
        next = flowState + 83;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 17 / 0;
        }
        return tg;
    }

    // get key byte array
    public void getKeyByteArray(byte[] v) throws IOException {
        int next = flowState + 107;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        // Fills all of v, so its length obeys the same size + 53 limit.
        m_key.read(key_offset, v, 0, v.length);
        next = flowState + 103;
        flowSeed = next % 128;
    }

    // set key byte array
    public void setKeyByteArray(byte[] v) throws IOException {
        int next = flowSeed + 67;
        flowState = next % 128;
        // Resizes to exactly v.length first, discarding the previous key blocks and their
        // addresses.
        setKeyByteBufferSize(v.length);
        m_key.write(key_offset, v, 0, v.length);
        next = flowState + 21;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 61 / 0;
        }
    }

    // get key string
    public String getKeyString() throws IOException {
        int next = flowSeed + 77;
        flowState = next % 128;
        // Decodes with the JVM's default charset, up to the first zero byte.
        String keyString = getKeyString(Charset.defaultCharset().name());
        next = flowState + 99;
        flowSeed = next % 128;
        if (next % 2 == 0) throw null;
        return keyString;
    }

    public String getKeyString(String encoding) throws IOException {
        int next = flowSeed + 25;
        flowState = next % 128;
        if (next % 2 != 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        // Decoding starts at byte 98 and stops at the first zero byte.
        String str = m_key.getString(key_offset, encoding);
        next = flowState + 91;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        return str;
    }

    public void setKeyString(String s) throws IOException {
        int next = flowSeed + 29;
        flowState = next % 128;
        setKeyString(s, Charset.defaultCharset());
        next = flowSeed + 115;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
    }

    // set key string
    protected void setKeyString(String s, Charset cs) throws IOException {
        int next = flowState + 39;
        flowSeed = next % 128;
        byte udata[] = s.getBytes(cs);
        // For "secret" in UTF-8: 6 bytes, a buffer size of 7, data at 98 to 103 and the zero at
        // 104.
        setKeyByteBufferSize(udata.length + 1);
        m_key.write(key_offset, udata, 0, udata.length);
        m_key.setByte(key_offset + udata.length, (byte) 0);
        next = flowState + 17;
        flowSeed = next % 128;
    }

    // get key object value
    public Object getKeyObjectValue() {
        int next = flowState + 69;
        flowSeed = next % 128;
        if (next % 2 == 0) throw null;
        // A missing key block is created with Native.POINTER_SIZE bytes before the address is
        // read.
        if ((m_key == null)) {
            next = flowState + 115;
            flowSeed = next % 128;
            if (next % 2 == 0) {
                setKeyByteBufferSize(Native.POINTER_SIZE);
                int trap = 49 / 0;
            } else {
                setKeyByteBufferSize(Native.POINTER_SIZE);
            }
        }
        // Returns the address stored in p_key, which is the key data start unless it was
        // redirected.
        Object obj = p_key.getPointer(0);
        next = flowState + 91;
        flowSeed = next % 128;
        return obj;
    }

    // set key object value
    public void setKeyObjectValue(Object obj) {
        // Reallocates the key blocks, then replaces the stored address with raw bytes from obj,
        // which must be a byte array.
        int next = flowSeed + 43;
        flowState = next % 128;
        if (next % 2 != 0) {
            setKeyByteBufferSize(Native.POINTER_SIZE);
            p_key.write(1, (byte[]) obj, 1, Native.POINTER_SIZE);
        } else {
            setKeyByteBufferSize(Native.POINTER_SIZE);
            // Copies Native.POINTER_SIZE bytes from the array start over the slot, so the native
            // side treats them as the key address.
            p_key.write(0, (byte[]) obj, 0, Native.POINTER_SIZE);
        }
    }

    // get key pointer value
    public Pointer getKeyPointerValue() {
        // Allocates a default-sized key block on first use so p_key exists before it is read.
        int next = flowSeed + 23;
        flowState = next % 128;
        if ((m_key == null)) {
            next = flowState + 27;
            flowSeed = next % 128;
            setKeyByteBufferSize(Native.POINTER_SIZE);
            next = flowSeed + 61;
            flowState = next % 128;
        }
        Pointer p = p_key.getPointer(0);
        next = flowState + 57;
        flowSeed = next % 128;
        return p;
    }

    /**
     * Reallocation frees the old key block, and then the slot is pointed at obj rather than at the
     * new block.
     */
    public void setKeyPointerValue(Pointer obj) {
        int next = flowState + 83;
        flowSeed = next % 128;
        setKeyByteBufferSize(Native.POINTER_SIZE);
        p_key.setPointer(0, obj);
        next = flowSeed + 19;
        flowState = next % 128;
    }

    /**
     * Frees the key length block and its masked slot, clearing each field in a finally block.
     */
    protected void dispose_key_len() {
        int next = flowSeed + 63;
        flowState = next % 128;

        if (m_key_len != null) {
            next = flowSeed + 87;
            flowState = next % 128;
            try {
                m_key_len.dispose();
            } finally {
                m_key_len = null;
            }
            next = flowState + 77;
            flowSeed = next % 128;
        }
        if (b_key_len != null) {
            next = flowState + 13;
            flowSeed = next % 128;
            try {
                b_key_len.dispose();
            } finally {
                b_key_len = null;
            }
            next = flowSeed + 75;
            flowState = next % 128;
        }
        next = flowState + 23;
        flowSeed = next % 128;
        if (next % 2 == 0) throw null;
    }

    // wraps the address, masked, in a fresh native buffer
    private ReactiveMemory encrypt_ddl_hmac_sha256_key_len_Address(long ptr) {
        ReactiveMemory mem = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        // Single XOR with a positive constant, reversible by repeating it. Only the low 32 bits of
        // the address change.
        mem.setLong(0, ptr ^ 0x9a0d90a);
        int next = flowSeed + 89;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
        return mem;
    }

    /**
     * Allocates a new block on every call, so the masked address sent to native code changes each
     * time the value is set.
     */
    public void setKey_lenIntValue(int v) {
        int next = flowState + 67;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 60 / 0;
        }
        if (m_key_len != null) {
            next = flowState + 101;
            flowSeed = next % 128;
            try {
                m_key_len.dispose();
            } finally {
                m_key_len = null;
            }
            if (next % 2 == 0) {
                int trap = 28 / 0;
            }
        }
        // 4 + 115 = 119 bytes, with the int at bytes 78 to 81.
        m_key_len = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + key_len_garbage);
        m_key_len.setInt(key_len_offset, v);
        if (b_key_len != null) {
            next = flowSeed + 71;
            flowState = next % 128;
            try {
                b_key_len.dispose();
            } finally {
                b_key_len = null;
            }
            if (next % 2 != 0) {
                int trap = 51 / 0;
            }
        }
        // Masks the address of the int itself, block start plus 78.
        b_key_len = encrypt_ddl_hmac_sha256_key_len_Address(Pointer.nativeValue(m_key_len) + key_len_offset);
        next = flowState + 23;
        flowSeed = next % 128;
    }

    // get value from key_len integer
    public int getKey_lenIntValue() throws IOException {
        int next = flowState + 33;
        flowSeed = next % 128;
        if (m_key_len == null) {
            throw new IOException("must call setKey_lenIntValue first");
        }
        // Reads the int at byte 78. It throws IOException first if setKey_lenIntValue never ran or
        // dispose cleared the block.
        int val = m_key_len.getInt(key_len_offset);
        next = flowState + 39;
        flowSeed = next % 128;
        return val;
    }

    /**
     * Frees the output data block, pointer slot and masked slot in order, clearing each in a
     * finally block.
     */
    protected void dispose_output() {
        int next = flowSeed + 35;
        flowState = next % 128;
        if (m_output != null) {
            next = flowState + 117;
            flowSeed = next % 128;
            try {
                m_output.dispose();
            } finally {
                m_output = null;
            }
            next = flowState + 75;
            flowSeed = next % 128;
        }
        if (p_output != null) {
            next = flowState + 7;
            flowSeed = next % 128;
            try {
                p_output.dispose();
            } finally {
                p_output = null;
            }
            if (next % 2 == 0) {
                ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
                throw null;
            }
        }
        if (b_output != null) {
            next = flowState + 31;
            flowSeed = next % 128;
            try {
                b_output.dispose();
            } finally {
                b_output = null;
            }
            next = flowSeed + 93;
            flowState = next % 128;
        }
        next = flowState + 29;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
    }

    // wraps the address, scrambled byte by byte, in a fresh native buffer
    private ReactiveMemory encrypt_ddl_hmac_sha256_output_Address(long ptr) {
        // Instead of a single XOR, this splits the address into its eight bytes, lowest first, and
        // XORs each with the low byte of a running value h. h changes after every byte, so each
        // mask byte depends on all the address bytes before it.
        ReactiveMemory mem = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int next = flowSeed + 41;
        flowState = next % 128;
        int i = 0;
        while (i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            next = flowState + 31;
            flowSeed = next % 128;
            // Isolates byte i. For i = 1 the mask 0xFF00 keeps bits 8 to 15 and the shift moves
            // them down. The cast keeps the low 8 bits, so sign bits brought in by the arithmetic
            // shift do not matter.
            bytes[i] = (byte) ((255L << i * 8 & ptr) >> i * 8);
            i++;
            next = flowSeed + 83;
            flowState = next % 128;
        }
        next = flowSeed + 11;
        flowState = next % 128;
        // Starting value of the running mask, whose low byte masks byte 0.
        int h = 922720575;
        i = 0;
        while (i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            next = flowState + 63;
            flowSeed = next % 128;
            byte b = bytes[i];
            // Only the low 8 bits of h mask the current byte.
            byte mask = (byte) (h & 0xff);
            bytes[i] = (byte) (b ^ mask);
            // Native.getNativeSize(int.class) is 4, so width is 32 and i % width is just i for the
            // eight bytes.
            int width = Native.getNativeSize(int.class) * 8;
            // Updated from the unmasked byte b: h shifted left by i, ORed with h shifted right
            // without sign by 31 - i, then multiplied by ~(b & 0xff), which equals -(b + 1). With
            // b = 0 the combined value is simply negated. int overflow wraps.
            h = (h << i % width | h >>> width - 1 - i % width) * ~(b & 0xff);
            i++;
            next = flowSeed + 115;
            flowState = next % 128;
        }
        next = flowSeed + 41;
        flowState = next % 128;

        long cd = 0;
        i = 0;
        while (i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            next = flowSeed + 7;
            flowState = next % 128;
            if (next % 2 != 0) {
                byte b = bytes[i];
                cd %= (long) (b & ~0x3da0 | (b & 0 | ~b & ~0) & 0x3da0)
                        << ((i ^ 0xfffffffd | i & ~2) << 1) - ~-(i & 2 | ~i & ~2) - 1;
                i += 106;
                continue;
            }
            // Packs byte i back into bits 8i to 8i + 7. The & 0xFF stops a negative byte from
            // sign-extending over the higher bits already set.
            cd |= (long) (bytes[i] & 0xFF) << (i * 8);
            i++;
        }
        // Only the scrambled value is stored, so p_output's real address does not appear in this
        // slot.
        mem.setLong(0, cd);
        next = flowState + 41;
        flowSeed = next % 128;
        if (next % 2 == 0) throw null;
        return mem;
    }

    /**
     * Rebuilds the output blocks for size bytes, with data at 92 in a block of size + 119 bytes.
     * Previous output bytes are lost.
     */
    public void setOutputByteBufferSize(int size) {
        int next = flowState + 39;
        flowSeed = next % 128;
        s_output = size;
        if (m_output != null) {
            next = flowState + 95;
            flowSeed = next % 128;
            try {
                m_output.dispose();
            } finally {
                m_output = null;
            }
            if (next % 2 == 0) {
                int trap = 11 / 0;
            }
        }
        // For 64 bytes this is 64 + 119 = 183 bytes, with data at 92 to 155.
        m_output = new ReactiveMemory(Native.getNativeSize(byte.class) * size + output_garbage);
        if (p_output != null) {
            next = flowState + 117;
            flowSeed = next % 128;
            try {
                p_output.dispose();
            } finally {
                p_output = null;
            }
            if (next % 2 == 0) {
                ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
                throw null;
            }
        }
        p_output = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        // The slot holds block address + 92, the output data start.
        p_output.setPointer(0, new Pointer(Pointer.nativeValue(m_output) + output_offset));
        if (b_output != null) {
            next = flowSeed + 91;
            flowState = next % 128;
            try {
                b_output.dispose();
            } finally {
                b_output = null;
            }
            if (next % 2 != 0) {
                ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
                throw null;
            }
            next = flowState + 39;
            flowSeed = next % 128;
        }
        // Uses the byte-wise scramble rather than the single XOR used for input and key.
        b_output = encrypt_ddl_hmac_sha256_output_Address(Pointer.nativeValue(p_output));
        next = flowSeed + 3;
        flowState = next % 128;
    }

    // set output byte buffer pointer
    public void setOutputByteBufferPointer(long ptr) throws IOException {
        int next = flowSeed + 119;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
        if (m_output == null) {
            throw new IOException("must call setOutputByteBufferSize first");
        }
        // Changes only the address the native call receives. The output accessors still read
        // m_output.
        p_output.setPointer(0, new Pointer(ptr));
        next = flowSeed + 5;
        flowState = next % 128;
    }

    // get output byte at a specific position
    public byte getOutputByteAt(int idx) throws IOException {
        int next = flowState + 103;
        flowSeed = next % 128;
        if (m_output == null) {
            throw new IOException("must call setOutputByteBufferSize first");
        }
        // idx may run up to size + 26 before the position leaves the block and Memory.getByte
        // throws.
        byte val = m_output.getByte(idx + output_offset);
        next = flowState + 73;
        flowSeed = next % 128;
        return val;
    }

    // set output byte at a specific position
    public void setOutputByteAt(int idx, byte v) throws IOException {
        int next = flowState + 73;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 8 / 0;
        }
        if (m_output == null) {
            throw new IOException("must call setOutputByteBufferSize first");
        }
        m_output.setByte(idx + output_offset, v);
        next = flowSeed + 37;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
    }

    // copy data from direct buffer to heap buffer
    public byte[] getOutputByteArray() throws IOException {
        int next = flowState + 7;
        flowSeed = next % 128;
        if (next % 2 == 0) throw null;
        if (m_output == null) {
            throw new IOException("must call setOutputByteBufferSize first");
        }
        // Copies s_output bytes from byte 92. This is how invoke(byte[]...) sees what the native
        // call left in the output area.
        byte bytes[] = new byte[s_output];
        m_output.read(output_offset, bytes, 0, bytes.length);
        next = flowSeed + 65;
        flowState = next % 128;
        if (next % 2 != 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        return bytes;
    }

    public byte[] getOutputByteArray(int capacity) throws IOException {
        int next = flowSeed + 73;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
        if (m_output == null) {
            throw new IOException("must call setOutputByteBufferSize first");
        }
        byte tg[] = new byte[capacity];
        // capacity above size + 27 would read past the block end, and Memory.read throws.
        m_output.read(output_offset, tg, 0, tg.length);
        next = flowState + 61;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 80 / 0;
        }
        return tg;
    }

    public void getOutputByteArray(byte[] v) throws IOException {
        int next = flowState + 7;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 68 / 0;
        }
        if (m_output == null) {
            throw new IOException("must call setOutputByteBufferSize first");
        }
        // Copies v.length bytes, subject to the same size + 27 limit.
        m_output.read(output_offset, v, 0, v.length);
        next = flowSeed + 49;
        flowState = next % 128;
    }

    public void setOutputByteArray(byte[] v) throws IOException {
        int next = flowSeed + 99;
        flowState = next % 128;
        // Sizes the output area to the caller's array and prefills it with the array's contents,
        // so native code starts from those bytes.
        setOutputByteBufferSize(v.length);
        m_output.write(output_offset, v, 0, v.length);
        next = flowState + 35;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 79 / 0;
        }
    }

    // read ASCIIZ data from a direct buffer into a string, excluding terminator
    public String getOutputString() throws IOException {
        int next = flowState + 31;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            getOutputString(Charset.defaultCharset().name());
            throw null;
        }
        return getOutputString(Charset.defaultCharset().name());
    }

    // read ASCIIZ data from a direct buffer into a string, excluding terminator
    // use the (Java) named character set given
    public String getOutputString(String encoding) throws IOException {
        int next = flowState + 97;
        flowSeed = next % 128;
        if (next % 2 == 0) throw null;
        if (m_output == null) {
            throw new IOException("must call setOutputByteBufferSize first");
        }
        // Decodes from byte 92 up to the first zero byte in the named charset.
        String str = m_output.getString(output_offset, encoding);
        next = flowSeed + 89;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 25 / 0;
        }
        return str;
    }

    public void setOutputString(String s) throws IOException {
        int next = flowState + 99;
        flowSeed = next % 128;
        setOutputString(s, Charset.defaultCharset());
        next = flowState + 41;
        flowSeed = next % 128;
    }

    // set string from a Java string of specific length in specified character encoding
    protected void setOutputString(String s, Charset cs) throws IOException {
        int next = flowState + 111;
        flowSeed = next % 128;
        byte udata[] = s.getBytes(cs);
        // Reserves one extra byte for the terminator. An 8-byte encoding gives size 9, with the
        // zero at byte 100.
        setOutputByteBufferSize(udata.length + 1);
        m_output.write(output_offset, udata, 0, udata.length);
        m_output.setByte(udata.length + output_offset, (byte) 0);
        next = flowSeed + 17;
        flowState = next % 128;
    }

    // get output object value
    public Object getOutputObjectValue() {
        int next = flowSeed + 3;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 82 / 0;
        }
        // Allocates a default output block when none exists, so p_output can be read.
        if (m_output == null) {
            next = flowState + 43;
            flowSeed = next % 128;
            if (next % 2 == 0) {
                setOutputByteBufferSize(Native.POINTER_SIZE);
                throw null;
            }
            setOutputByteBufferSize(Native.POINTER_SIZE);
        }
        // Returns the stored address, which is the output data start unless it was redirected.
        Object obj = p_output.getPointer(0);
        next = flowSeed + 123;
        flowState = next % 128;
        if (next % 2 != 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        return obj;
    }

    // set output object value
    public void setOutputObjectValue(Object obj) {
        int next = flowSeed + 111;
        flowState = next % 128;
        // Reallocates, then overwrites the stored output address with Native.POINTER_SIZE raw
        // bytes from obj, which must be a byte array.
        setOutputByteBufferSize(Native.POINTER_SIZE);
        p_output.write(0, (byte[]) obj, 0, Native.POINTER_SIZE);
        next = flowState + 25;
        flowSeed = next % 128;
        if (next % 2 == 0) throw null;
    }

    // get output pointer value
    public Pointer getOutputPointerValue() {
        int next = flowState + 105;
        flowSeed = next % 128;
        if ((m_output == null)) {
            next = flowState + 121;
            flowSeed = next % 128;
            // Lazily creates the output blocks, as the object getter does.
            setOutputByteBufferSize(Native.POINTER_SIZE);
            next = flowSeed + 9;
            flowState = next % 128;
        }
        Pointer p = p_output.getPointer(0);
        next = flowSeed + 35;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 11 / 0;
        }
        return p;
    }

    /**
     * Reallocation frees the old output block, and then the slot is pointed at obj instead of the
     * new block.
     */
    public void setOutputPointerValue(Pointer obj) {
        int next = flowState + 109;
        flowSeed = next % 128;
        setOutputByteBufferSize(Native.POINTER_SIZE);
        p_output.setPointer(0, obj);
        next = flowState + 125;
        flowSeed = next % 128;
    }

    /**
     * Frees the return-value data block, pointer slot and scrambled slot, clearing each field in a
     * finally block.
     */
    protected void dispose_retValBuffer() {
        int next = flowState + 37;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 67 / 0;
        }
        if (m_retValBuffer != null) {
            next = flowState + 83;
            flowSeed = next % 128;
            try {
                m_retValBuffer.dispose();
            } finally {
                m_retValBuffer = null;
            }
            if (next % 2 == 0) {
                int trap = 35 / 0;
            }
        }
        if (p_retValBuffer != null) {
            next = flowSeed + 59;
            flowState = next % 128;
            try {
                p_retValBuffer.dispose();
            } finally {
                p_retValBuffer = null;
            }
            if (next % 2 != 0) {
                int trap = 57 / 0;
            }
            next = flowState + 5;
            flowSeed = next % 128;
        }
        if (b_retValBuffer != null) {
            next = flowState + 37;
            flowSeed = next % 128;
            try {
                b_retValBuffer.dispose();
            } finally {
                b_retValBuffer = null;
            }
            if (next % 2 == 0) {
                int trap = 62 / 0;
            }
            next = flowState + 105;
            flowSeed = next % 128;
        }
        next = flowSeed + 105;
        flowState = next % 128;
        if (next % 2 != 0) throw null;
    }

    // wraps the address, scrambled byte by byte, in a fresh native buffer
    private ReactiveMemory encrypt_ddl_hmac_sha256_retVal_Address(long ptr) {
        // Same three-stage byte scramble as the output address, with its own starting value for h.
        ReactiveMemory mem = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int next = flowSeed + 53;
        flowState = next % 128;
        int i = 0;
        while (i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            next = flowSeed + 9;
            flowState = next % 128;
            if (next % 2 == 0) {
                // Extracts address byte i, lowest first, as in the output scramble.
                bytes[i] = (byte) ((255L << i * 8 & ptr) >> i * 8);
                i++;
            } else {
                bytes[i] = (byte) (int) ((255L >>> (i & 0x66) + (i | 0x66)) + ptr >> (i << 74));
                i += 24;
            }
            next = flowState + 55;
            flowSeed = next % 128;
        }
        next = flowState + 41;
        flowSeed = next % 128;
        // Starting value of the running mask for the return-value slot.
        int h = 2098403619;
        i = 0;
        while (i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            next = flowState + 51;
            flowSeed = next % 128;
            byte b = bytes[i];
            byte mask = (byte) (h & 0xff);
            bytes[i] = (byte) (b ^ mask);
            int width = Native.getNativeSize(int.class) * 8;
            // Same update rule as the output scramble, driven by the unmasked byte just processed.
            h = (h << i % width | h >>> width - 1 - i % width) * ~(b & 0xff);
            i++;
            next = flowSeed + 107;
            flowState = next % 128;
        }
        next = flowSeed + 13;
        flowState = next % 128;

        long cd = 0;
        i = 0;
        while (i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            next = flowSeed + 51;
            flowState = next % 128;
            // Reassembles the scrambled bytes into one long, masking each with 0xFF to avoid sign
            // extension.
            cd |= (long) (bytes[i] & 0xFF) << (i * 8);
            i++;
            next = flowSeed + 13;
            flowState = next % 128;
        }

        mem.setLong(0, cd);
        next = flowSeed + 47;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 1 / 0;
        }
        return mem;
    }

    /**
     * Proceeds only when all five masked parameter slots exist. Otherwise control falls through to
     * the IOException at the end without touching native code. The return-value blocks are rebuilt
     * each call, the same way as a byte buffer.
     */
    public int invoke() throws IOException {
        int next = flowState + 99;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        if (b_input != null
                && b_input_len != null) {
            next = flowSeed + 103;
            flowState = next % 128;
            if (b_key != null) {
                next = flowState + 75;
                flowSeed = next % 128;
                if (next % 2 == 0) {
                    int trap = 12 / 0;
                }
                if (b_key_len != null
                        && b_output != null) {
                    next = flowSeed + 81;
                    flowState = next % 128;
                    next = flowSeed + 27;
                    flowState = next % 128;
                    if (m_retValBuffer != null) {
                        next = flowState + 73;
                        flowSeed = next % 128;
                        try {
                            m_retValBuffer.dispose();
                        } finally {
                            m_retValBuffer = null;
                        }
                        next = flowState + 125;
                        flowSeed = next % 128;
                    }
                    // 4 + 141 = 145 bytes, with the result int at bytes 98 to 101.
                    m_retValBuffer = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + retValBuffer_garbage);
                    if (p_retValBuffer != null) {
                        next = flowSeed + 77;
                        flowState = next % 128;
                        try {
                            p_retValBuffer.dispose();
                        } finally {
                            p_retValBuffer = null;
                        }
                        if (next % 2 != 0) {
                            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
                            throw null;
                        }
                    }
                    p_retValBuffer = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
                    // Points the slot at block address + 98, where the result is read after the
                    // call.
                    p_retValBuffer.setPointer(0, new Pointer(Pointer.nativeValue(m_retValBuffer) + retValBuffer_offset));
                    if (b_retValBuffer != null) {
                        next = flowState + 35;
                        flowSeed = next % 128;
                        try {
                            b_retValBuffer.dispose();
                        } finally {
                            b_retValBuffer = null;
                        }
                        next = flowSeed + 1;
                        flowState = next % 128;
                    }
                    // Scrambled the same way as the output slot, so both byte-wise scrambled slots
                    // exist before the call.
                    b_retValBuffer = encrypt_ddl_hmac_sha256_retVal_Address(Pointer.nativeValue(p_retValBuffer));

                    // Argument order is return slot, input, input length, key, key length, output,
                    // each a masked or scrambled slot rather than raw data. The blocks stay
                    // allocated through the call because this object's fields hold them.
                    NativeSignatureM.INSTANCE._P4tyEk1gJdKGfWUrPx9gLN(b_retValBuffer, b_input, b_input_len, b_key, b_key_len, b_output);

                    // Reads the result from the return block after the call. The return blocks
                    // stay allocated until the next invoke() or dispose().
                    int val = m_retValBuffer.getInt(retValBuffer_offset);

                    next = flowState + 63;
                    flowSeed = next % 128;
                    return val;
                }
            }
        }
        // Reached when any of b_input, b_input_len, b_key, b_key_len or b_output is null.
        throw new IOException("must call all parameters declaration methods first");
    }

    /**
     * Loads every array and length into native blocks, calls invoke(), then copies each data area
     * back into the same arrays, so changes made natively reach the caller. The lengths are passed
     * through as given, without being compared to the array lengths. A null array fails in the
     * first setter that uses it.
     */
    public int invoke(byte[] param1, int param1length, byte[] param2, int param2length, byte[] param3) throws IOException {
        int next = flowSeed + 65;
        flowState = next % 128;
        setInputByteArray(param1);
        setInput_lenIntValue(param1length);
        setKeyByteArray(param2);
        setKey_lenIntValue(param2length);
        setOutputByteArray(param3);
        // If invoke() throws, the copy-back below never runs and the caller's arrays keep their
        // old contents.
        int ret = invoke();
        // Each copy reads exactly the array's length from the data start, which matches the size
        // the setters above gave the buffers.
        getInputByteArray(param1);
        getKeyByteArray(param2);
        getOutputByteArray(param3);
        next = flowState + 57;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            ((Ddl_hmac_sha256SecureChannel) null).superHashCode();
            throw null;
        }
        return ret;
    }

    /**
     * JNA Memory subclass behind every native block in this class. As an inner class, each
     * instance belongs to the channel that created it. dispose() updates its own counters, then
     * frees the allocation through Memory.dispose.
     */
    class ReactiveMemory extends Memory {
        /**
         * Shared by every ReactiveMemory instance and updated on each dispose. No branch in this
         * class depends on them.
         */
        private static int disposeSeed = 1, disposeState;

        /**
         * size is in bytes. JNA's Memory rejects a size of zero or less.
         */
        public ReactiveMemory(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            int next = disposeSeed + 99;
            disposeState = next % 128;
            // Releases the native allocation. The owning field is nulled by the caller's finally
            // block, even if this throws.
            super.dispose();
            next = disposeState + 83;
            disposeSeed = next % 128;
        }

    }

    // called on a null reference to raise a NullPointerException
    private int superHashCode() {
        return super.hashCode();
    }
}
