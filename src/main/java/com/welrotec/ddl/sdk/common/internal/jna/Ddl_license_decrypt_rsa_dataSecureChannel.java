/*
 * Prepares the arguments for a single native call that takes a result slot, an encrypted byte
 * buffer, its length, an RSA public key buffer, a key length and a slot for decrypted data, and
 * returns the int result. Each argument lives in a padded native block (m_) with the real value at
 * a fixed offset. Buffer arguments add a one-pointer block (p_) holding the address of that value.
 * A further block (b_) holds a scrambled address, and that is what the native call receives. The
 * setters must run before invoke(), which checks the five argument b_ blocks; the five-argument
 * invoke runs them, calls, and copies results back.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * One instance holds the native blocks for one call's arguments; calling a setter again frees and
 * replaces the blocks for that argument only.
 */
public class Ddl_license_decrypt_rsa_dataSecureChannel {

    /**
     * Byte offset of each value inside its padded block; for example 34 + 50 = 84, so encrypted
     * data starts 84 bytes into m_encrypted_data.
     */
    private static int encrypted_data_offset = 34 + 50;
    private static int encrypted_data_len_offset = 24 + 50;
    private static int rsa_pubkey_offset = 46 + 50;
    private static int rsakey_len_offset = 24 + 50;
    private static int decrypted_data_offset = 32 + 50;
    private static int retValBuffer_offset = 38 + 50;  
    /**
     * Extra bytes added to each block's size. Every sum here is below 255, so the modulo leaves it
     * unchanged: (67 + 50) % 0xff = 117, so n data bytes get a block of n + 117 bytes, with the
     * data at 84 and 33 spare bytes after it.
     */
    private static int encrypted_data_garbage = (67 + 50) % 0xff;
    private static int encrypted_data_len_garbage = (57 + 50) % 0xff;
    private static int rsa_pubkey_garbage = (101 + 50) % 0xff;
    private static int rsakey_len_garbage = (79 + 50) % 0xff;
    private static int decrypted_data_garbage = (67 + 50) % 0xff;
    private static int retValBuffer_garbage = (57 + 50) % 0xff;

    /**
     * Equals the name of the native method that invoke() calls.
     */
    public static String newFunctionName = new String("_DfiS11N2RFUeTSkgMF3vppHgQkE2z9ZqXZc5eMBnwdhU");

    /**
     * Byte length last requested for the encrypted data; the no-argument array getter reads
     * exactly this many bytes.
     */
    private int s_encrypted_data;
    /**
     * m_ is the padded data block, p_ holds one pointer to m_ plus the offset, and b_ holds the
     * scrambled address of p_.
     */
    private ReactiveMemory m_encrypted_data;
    private ReactiveMemory p_encrypted_data;
    private ReactiveMemory b_encrypted_data;
    
    /**
     * Int arguments have no p_ block; their b_ holds the scrambled address of the int inside m_
     * itself.
     */
    private ReactiveMemory m_encrypted_data_len;
    private ReactiveMemory b_encrypted_data_len;
    
    private int s_rsa_pubkey;
    private ReactiveMemory m_rsa_pubkey;
    private ReactiveMemory p_rsa_pubkey;
    private ReactiveMemory b_rsa_pubkey;
    
    private ReactiveMemory m_rsakey_len;
    private ReactiveMemory b_rsakey_len;
    
    /**
     * m_decrypted_data holds a pointer-sized slot that the native call can fill, reached through
     * p_ and b_ like the buffer arguments.
     */
    private ReactiveMemory m_decrypted_data;
    private ReactiveMemory p_decrypted_data;
    private ReactiveMemory b_decrypted_data;
    
    /**
     * The result slot is rebuilt on every invoke() and read back after the native call returns.
     */
    private ReactiveMemory m_retValBuffer;
    private ReactiveMemory p_retValBuffer;
    private ReactiveMemory b_retValBuffer;

    
    /**
     * Every block starts null, so invoke() refuses to run until each argument setter has been
     * called.
     */
    public Ddl_license_decrypt_rsa_dataSecureChannel() {
        s_encrypted_data = 0;
        m_encrypted_data = null;
        p_encrypted_data = null;
        b_encrypted_data = null;

        m_encrypted_data_len = null;
        b_encrypted_data_len = null;
        
        s_rsa_pubkey = 0;
        m_rsa_pubkey = null;
        p_rsa_pubkey = null;
        b_rsa_pubkey = null;

        m_rsakey_len = null;
        b_rsakey_len = null;
        
        m_decrypted_data = null;
        p_decrypted_data = null;
        b_decrypted_data = null;
        
        m_retValBuffer = null;
        p_retValBuffer = null;
        b_retValBuffer = null;
    }

    /**
     * Frees any native blocks still held when the object is collected; dispose() nulls each field
     * it frees, so running it again frees nothing twice.
     */
    @Override
    protected void finalize() {
        dispose();
    }

    // start definition of encrypted_data 
    protected void dispose_encrypted_data() {
        // The finally clause clears the field even if dispose throws, so a later call never tries
        // to free the same block again.
        if (null != m_encrypted_data) {
            try {
                m_encrypted_data.dispose();
            } finally {
                m_encrypted_data = null;
            }
        }

        if (null != p_encrypted_data) {
            try {
                p_encrypted_data.dispose();
            } finally {
                p_encrypted_data = null;
            }
        }

        if (null != b_encrypted_data) {
            try {
                b_encrypted_data.dispose();
            } finally {
                b_encrypted_data = null;
            }
        }
    }
    
    // scrambles the address bytes with a rolling XOR key before it is handed to native code
    private ReactiveMemory encrypt_ddl_license_decrypt_rsa_data_encrypted_data_Address(long address) {
        ReactiveMemory result = null;
        result = new ReactiveMemory(1 * Native.getNativeSize(long.class));
        int key, shift, cnt;

        // Splits the address into its 8 bytes, least significant first; for example 0x1234 gives
        // pa[0] = 0x34 and pa[1] = 0x12, with the rest zero.
        byte[] pa = new byte[Native.getNativeSize(long.class)/Native.getNativeSize(byte.class)];
        for (cnt = 0; cnt < pa.length; cnt++) {
            pa[cnt] = (byte) ((address & ((long) 255 << (8 * cnt))) >> (8 * cnt));
        }
        // Starting key for the byte stream; each buffer argument uses its own start value.
        key = 283306242;
        for (cnt = 0; cnt < pa.length; cnt++) {
            byte b = pa[cnt];
            // XORs the byte with the low 8 bits of the current key.
            pa[cnt] = (byte) (b ^ (byte) (key & 0xFF));
            shift = cnt % ((int) Native.getNativeSize(int.class) * 8);
            // The next key comes from the unscrambled byte b: the key shifted left by cnt, ORed
            // with the key shifted unsigned right by 31 - cnt, then multiplied by ~(b & 0xFF) with
            // int wraparound. With cnt below 8, shift equals cnt; at cnt = 0 this is key | (key
            // >>> 31).
            key = ((key << shift) | (key >>> ((int) Native.getNativeSize(int.class) * 8 - 1 - shift))) * ~(b & 0xFF);
        }
        long res = 0;
        // Reassembles the scrambled bytes in the same least-significant-first order and stores the
        // 8-byte result as this block's only value.
        for (cnt = 0; cnt < pa.length; cnt++) {
            res |= (((long) (pa[cnt] & 0xFF)) << (8 * cnt));
        }
        result.setLong(0, res);

        return result;
    }

    /**
     * Rebuilds the blocks in the order m_, p_, b_. p_ stores m_'s address and b_ stores p_'s
     * address, so each must be recreated after the one it points to, and old contents are lost. A
     * size of 0 still gives a 117-byte block.
     */
    public void setEncrypted_dataByteBufferSize(int s_encrypted_data2) {
        this.s_encrypted_data = s_encrypted_data2;
        if (null != m_encrypted_data) {
            try {
                m_encrypted_data.dispose();
            } finally {
                m_encrypted_data = null;
            }
        }

        // the data is stored at an offset inside a buffer padded with garbage bytes
        m_encrypted_data = new ReactiveMemory(
                (s_encrypted_data2 * (int) Native.getNativeSize(byte.class)) + encrypted_data_garbage);

        if (null != p_encrypted_data) {
            try {
                p_encrypted_data.dispose();
            } finally {
                p_encrypted_data = null;
            }
        }

        p_encrypted_data = new ReactiveMemory(1 * Native.getNativeSize(long.class));        
        // Points at offset 84 inside m_, so the native side reaches the data and not the leading
        // padding bytes.
        p_encrypted_data.setPointer(0, new Pointer(Pointer.nativeValue(m_encrypted_data) + encrypted_data_offset));

        if (null != b_encrypted_data) {
            try {
                b_encrypted_data.dispose();
            } finally {
                b_encrypted_data = null;
            }
        }

        // Scrambles the address of p_, not of m_, so the native side receives a pointer to a
        // pointer.
        b_encrypted_data = encrypt_ddl_license_decrypt_rsa_data_encrypted_data_Address(Pointer.nativeValue(p_encrypted_data));
    }

    /**
     * Replaces only the pointer stored in p_; b_ still names p_, so the native call then uses the
     * caller's address. The Java-side getters keep reading m_.
     */
    public void setEncrypted_dataByteBufferPointer(long address) throws IOException {
        if (null == m_encrypted_data) {
            throw new IOException("must call setEncrypted_dataByteBufferSize first");
        }
        p_encrypted_data.setPointer(0, new Pointer(address));
    }

    public byte getEncrypted_dataByteAt(int offset)
        throws IOException {
        if (null == m_encrypted_data) {
            throw new IOException("must call setEncrypted_dataByteBufferSize first");
        }
        // offset counts from the start of the data; Memory's own bounds check is the only range
        // check.
        byte b = m_encrypted_data.getByte(offset + encrypted_data_offset);
        return b;
    }

    public void setEncrypted_dataByteAt(int offset, byte value)
        throws IOException {
        if (null == m_encrypted_data) {
            throw new IOException("must call setEncrypted_dataByteBufferSize first");
        }
        m_encrypted_data.setByte(offset + encrypted_data_offset, value);
    }

    public byte[] getEncrypted_dataByteArray() throws IOException {
        if (null == m_encrypted_data) {
            throw new IOException("must call setEncrypted_dataByteBufferSize first");
        }
        // Reads s_encrypted_data bytes starting at offset 84; after setEncrypted_dataString this
        // includes the terminating zero.
        byte[] array = new byte[s_encrypted_data];
        m_encrypted_data.read(encrypted_data_offset, array, 0, s_encrypted_data);
        return array;
    }

    public byte[] getEncrypted_dataByteArray(int size) throws IOException {
        if (null == m_encrypted_data) {
            throw new IOException("must call setEncrypted_dataByteBufferSize first");
        }
        byte[] array = new byte[size];
        m_encrypted_data.read(encrypted_data_offset, array, 0, size);
        return array;
    }

    public void getEncrypted_dataByteArray(byte[] array) throws IOException {
        if (null == m_encrypted_data) {
            throw new IOException("must call setEncrypted_dataByteBufferSize first");
        }

        m_encrypted_data.read(encrypted_data_offset,
            array, 0, array.length);
    }

    /**
     * Resizing first frees the previous block, so the array becomes the whole content.
     */
    public void setEncrypted_dataByteArray(byte[] array) throws IOException {
        setEncrypted_dataByteBufferSize(array.length);
        m_encrypted_data.write(encrypted_data_offset, array, 0,
            array.length);
    }

    public String getEncrypted_dataString() throws IOException {
        String retStr = getEncrypted_dataString(Charset.defaultCharset().name());
        return retStr;
    }

    public String getEncrypted_dataString(String charset)
        throws IOException {
        if (null == m_encrypted_data) {
            throw new IOException("must call setEncrypted_dataByteBufferSize first");
        }

        // 0 % 84 + 84 evaluates to 84, so the string is read from the data start up to the first
        // zero byte.
        String retVal = m_encrypted_data.getString(0 % encrypted_data_offset + encrypted_data_offset, charset);
        return retVal;
    }

    public void setEncrypted_dataString(String value) throws IOException {
        setEncrypted_dataString(value, Charset.defaultCharset());
    }

    protected void setEncrypted_dataString(String value, Charset charset)
        throws IOException {
        byte[] bytes = value.getBytes(charset);
        // one extra byte for the terminating zero
        setEncrypted_dataByteBufferSize(bytes.length + 1);
        m_encrypted_data.write(encrypted_data_offset, bytes, 0, bytes.length);
        m_encrypted_data.setByte(bytes.length + encrypted_data_offset,
            (byte) 0);
    }

    /**
     * Allocates a pointer-sized buffer if none exists, then returns the pointer held in p_, which
     * is m_ + 84 unless a caller replaced it.
     */
    public Object getEncrypted_dataObjectValue() {
        if (null == m_encrypted_data) {
            setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
        }
        Object obj = p_encrypted_data.getPointer(0);
        return obj;
    }

    /**
     * Reallocates, then copies the first POINTER_SIZE bytes of value into the p_ slot, replacing
     * the pointer the native call follows; value must be a byte[] of at least that length.
     */
    public void setEncrypted_dataObjectValue(Object value) {
        setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
        p_encrypted_data.write(0, (byte[]) value, 0, Native.POINTER_SIZE);
    }

    /**
     * Returns the pointer held in p_, creating a pointer-sized buffer first if none exists.
     */
    public Pointer getEncrypted_dataPointerValue() {
        if (null == m_encrypted_data) {
            setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
        }
        Pointer ptr = p_encrypted_data.getPointer(0);
        return ptr;
    }

    /**
     * After reallocating, the native call follows arg rather than the new data block.
     */
    public void setEncrypted_dataPointerValue(Pointer arg) {
        setEncrypted_dataByteBufferSize(Native.POINTER_SIZE);
        p_encrypted_data.setPointer(0, arg);
    }

    // end definition of encrypted_data 
    // start definition of encrypted_data_len 
    protected void dispose_encrypted_data_len() {
        // Int arguments own only two blocks, so there is no p_ block to free.
        if (null != m_encrypted_data_len) {
            try {
                m_encrypted_data_len.dispose();
            } finally {
                m_encrypted_data_len = null;
            }
        }
        if (null != b_encrypted_data_len) {
            try {
                b_encrypted_data_len.dispose();
            } finally {
                b_encrypted_data_len = null;
            }
        }
    }

    private ReactiveMemory encrypt_ddl_license_decrypt_rsa_data_encrypted_data_len_Address(long address) {
        ReactiveMemory result = null;
        result = new ReactiveMemory(1 * Native.getNativeSize(long.class));
        // XORs the whole 64-bit address with a constant, with no per-byte rolling key.
        result.setLong(0, address ^ 0x7948d890L);
        return result;
    }

    /**
     * Builds a 4 + 107 = 111-byte block with the int at bytes 74 to 77, then rebuilds b_ because
     * the old address is no longer valid.
     */
    public void setEncrypted_data_lenIntValue(int value) {
        if (null != m_encrypted_data_len) {
            try {
                m_encrypted_data_len.dispose();
            } finally {
                m_encrypted_data_len = null;
            }
        }
        m_encrypted_data_len = new ReactiveMemory((1 * ((int) Native.getNativeSize(int.class))) + encrypted_data_len_garbage);
        m_encrypted_data_len.setInt(encrypted_data_len_offset, value);
        if (null != b_encrypted_data_len) {
            try {
                b_encrypted_data_len.dispose();
            } finally {
                b_encrypted_data_len = null;
            }
        }
        // Scrambles the address of the int itself (block start plus 74), so the native side gets a
        // pointer to the value.
        b_encrypted_data_len = encrypt_ddl_license_decrypt_rsa_data_encrypted_data_len_Address(Pointer.nativeValue(m_encrypted_data_len) + encrypted_data_len_offset);
    }

    public int getEncrypted_data_lenIntValue()
        throws IOException {
        if (null == m_encrypted_data_len) {
            throw new IOException("must call setEncrypted_data_lenIntValue first");
        }

        // Reads the int back from offset 74, the same place the setter wrote it.
        int value = m_encrypted_data_len.getInt(encrypted_data_len_offset);
        return value;
    }

    // end definition of encrypted_data_len 
    // start definition of rsa_pubkey 
    protected void dispose_rsa_pubkey() {
        // Same three-block release as for the encrypted data, with each field cleared even if its
        // dispose throws.
        if (null != m_rsa_pubkey) {
            try {
                m_rsa_pubkey.dispose();
            } finally {
                m_rsa_pubkey = null;
            }
        }

        if (null != p_rsa_pubkey) {
            try {
                p_rsa_pubkey.dispose();
            } finally {
                p_rsa_pubkey = null;
            }
        }

        if (null != b_rsa_pubkey) {
            try {
                b_rsa_pubkey.dispose();
            } finally {
                b_rsa_pubkey = null;
            }
        }
    }

    // scrambles the address bytes with a rolling XOR key before it is handed to native code
    private ReactiveMemory encrypt_ddl_license_decrypt_rsa_data_rsa_pubkey_Address(long address) {
        ReactiveMemory result = null;
        result = new ReactiveMemory(1 * Native.getNativeSize(long.class));
        int key, shift, cnt;

        byte[] pa = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        for (cnt = 0; cnt < pa.length; cnt++) {
            pa[cnt] = (byte) ((address & ((long) 255 << (8 * cnt))) >> (8 * cnt));
        }
        // Different start key from the encrypted-data scrambler; the byte steps are the same.
        key = 908421271;
        for (cnt = 0; cnt < pa.length; cnt++) {
            byte b = pa[cnt];
            pa[cnt] = (byte) (b ^ (byte) (key & 0xFF));
            shift = cnt % ((int) Native.getNativeSize(int.class) * 8);
            key = ((key << shift) | (key >>> ((int) Native.getNativeSize(int.class) * 8 - 1 - shift))) * ~(b & 0xFF);
        }
        long res = 0;
        for (cnt = 0; cnt < pa.length; cnt++) {
            res |= (((long) (pa[cnt] & 0xFF)) << (8 * cnt));
        }
        result.setLong(0, res);
        return result;
    }

    /**
     * Same m_, p_, b_ rebuild order as for the encrypted data; with offset 96 and 151 padding
     * bytes, n key bytes leave 55 spare bytes after the data.
     */
    public void setRsa_pubkeyByteBufferSize(int s_rsa_pubkey2) {
        this.s_rsa_pubkey = s_rsa_pubkey2;
        if (null != m_rsa_pubkey) {
            try {
                m_rsa_pubkey.dispose();
            } finally {
                m_rsa_pubkey = null;
            }
        }

        // the data is stored at an offset inside a buffer padded with garbage bytes
        m_rsa_pubkey = new ReactiveMemory(
                (s_rsa_pubkey2 * (int) Native.getNativeSize(byte.class)) + rsa_pubkey_garbage);

        if (null != p_rsa_pubkey) {
            try {
                p_rsa_pubkey.dispose();
            } finally {
                p_rsa_pubkey = null;
            }
        }

        p_rsa_pubkey = new ReactiveMemory(1 * Native.getNativeSize(long.class));
        // Points 96 bytes into m_rsa_pubkey, where the key bytes are written.
        p_rsa_pubkey.setPointer(0, new Pointer(Pointer.nativeValue(m_rsa_pubkey) + rsa_pubkey_offset));

        if (null != b_rsa_pubkey) {
            try {
                b_rsa_pubkey.dispose();
            } finally {
                b_rsa_pubkey = null;
            }
        }

        b_rsa_pubkey = encrypt_ddl_license_decrypt_rsa_data_rsa_pubkey_Address(Pointer.nativeValue(p_rsa_pubkey));
    }

    /**
     * Redirects only the pointer in p_; b_ and the Java-side getters are unchanged.
     */
    public void setRsa_pubkeyByteBufferPointer(long address) throws IOException {
        if (null == m_rsa_pubkey) {
            throw new IOException("must call setRsa_pubkeyByteBufferSize first");
        }
        p_rsa_pubkey.setPointer(0, new Pointer(address));
    }

    public byte getRsa_pubkeyByteAt(int offset)
        throws IOException {
        if (null == m_rsa_pubkey) {
            throw new IOException("must call setRsa_pubkeyByteBufferSize first");
        }
        byte b = m_rsa_pubkey.getByte(offset + rsa_pubkey_offset);
        return b;
    }

    public void setRsa_pubkeyByteAt(int offset, byte value)
        throws IOException {
        if (null == m_rsa_pubkey) {
            throw new IOException("must call setRsa_pubkeyByteBufferSize first");
        }
        m_rsa_pubkey.setByte(offset + rsa_pubkey_offset, value);
    }

    public byte[] getRsa_pubkeyByteArray() throws IOException {
        if (null == m_rsa_pubkey) {
            throw new IOException("must call setRsa_pubkeyByteBufferSize first");
        }
        byte[] array = new byte[s_rsa_pubkey];
        // 0 & 96 | 0 | 96 evaluates to 96, so this reads from the key's start like the other
        // getters.
        m_rsa_pubkey.read(0 & (-(-rsa_pubkey_offset)) | 0 | (-(-rsa_pubkey_offset)), array, 0, s_rsa_pubkey);
        return array;
    }

    public byte[] getRsa_pubkeyByteArray(int size) throws IOException {
        if (null == m_rsa_pubkey) {
            throw new IOException("must call setRsa_pubkeyByteBufferSize first");
        }
        byte[] array = new byte[size];

        m_rsa_pubkey.read(0 & (-(-rsa_pubkey_offset)) | 0 | (-(-rsa_pubkey_offset)), array, 0, size);
        return array;
    }

    public void getRsa_pubkeyByteArray(byte[] array) throws IOException {
        if (null == m_rsa_pubkey) {
            throw new IOException("must call setRsa_pubkeyByteBufferSize first");
        }
        m_rsa_pubkey.read(0 & (-(-rsa_pubkey_offset)) | 0 | (-(-rsa_pubkey_offset)), array, 0,
                array.length);
    }

    public void setRsa_pubkeyByteArray(byte[] array)
        throws IOException {
        setRsa_pubkeyByteBufferSize(array.length);
        // Writes after resizing, so the block holds exactly array.length key bytes at offset 96.
        m_rsa_pubkey.write(rsa_pubkey_offset, array, 0, array.length);
    }

    public String getRsa_pubkeyString() throws IOException {
        String retStr = getRsa_pubkeyString(Charset.defaultCharset().name());
        return retStr;
    }

    public String getRsa_pubkeyString(String charset)
        throws IOException {
        if (null == m_rsa_pubkey) {
            throw new IOException("must call setRsa_pubkeyByteBufferSize first");
        }

        // 0 % 96 + 96 evaluates to 96; reads up to the first zero byte.
        String retVal = m_rsa_pubkey.getString(0 % rsa_pubkey_offset + rsa_pubkey_offset, charset);
        return retVal;
    }

    public void setRsa_pubkeyString(String value) throws IOException {
        setRsa_pubkeyString(value, Charset.defaultCharset());
    }

    protected void setRsa_pubkeyString(String value, Charset charset)
        throws IOException {
        byte[] bytes = value.getBytes(charset);
        // one extra byte for the terminating zero
        setRsa_pubkeyByteBufferSize(bytes.length + 1);
        m_rsa_pubkey.write(rsa_pubkey_offset, bytes, 0, bytes.length);
        m_rsa_pubkey.setByte(bytes.length + rsa_pubkey_offset,
            (byte) 0);
    }

    /**
     * Creates a pointer-sized buffer on first use and returns the pointer stored in p_.
     */
    public Object getRsa_pubkeyObjectValue() {
        if (null == m_rsa_pubkey) {
            setRsa_pubkeyByteBufferSize(Native.POINTER_SIZE);
        }
        Object obj = p_rsa_pubkey.getPointer(0);
        return obj;
    }

    /**
     * Overwrites the p_ slot with the first POINTER_SIZE bytes of value, which must be a byte[] at
     * least that long.
     */
    public void setRsa_pubkeyObjectValue(Object value) {
        setRsa_pubkeyByteBufferSize(Native.POINTER_SIZE);
        p_rsa_pubkey.write(0, (byte[]) value, 0, Native.POINTER_SIZE);
    }

    public Pointer getRsa_pubkeyPointerValue() {
        if (null == m_rsa_pubkey) {
            setRsa_pubkeyByteBufferSize(Native.POINTER_SIZE);
        }
        Pointer ptr = p_rsa_pubkey.getPointer(0);
        return ptr;
    }

    /**
     * After reallocating, the native call follows arg rather than the new data block.
     */
    public void setRsa_pubkeyPointerValue(Pointer arg) {
        setRsa_pubkeyByteBufferSize(Native.POINTER_SIZE);
        p_rsa_pubkey.setPointer(0, arg);
    }

    // end definition of rsa_pubkey 
    // start definition of rsakey_len 
    protected void dispose_rsakey_len() {
        // Frees the key-length block and its scrambled address, clearing each field even if
        // dispose throws.
        if (null != m_rsakey_len) {
            try {
                m_rsakey_len.dispose();
            } finally {
                m_rsakey_len = null;
            }
        }
        if (null != b_rsakey_len) {
            try {
                b_rsakey_len.dispose();
            } finally {
                b_rsakey_len = null;
            }
        }
    }

    private ReactiveMemory encrypt_ddl_license_decrypt_rsa_data_rsakey_len_Address(long address) {
        ReactiveMemory result = null;
        result = new ReactiveMemory(1 * Native.getNativeSize(long.class));
        // Same single-constant XOR as the length argument, with its own constant.
        result.setLong(0, address ^ 0x42ebfaf7L);
        return result;
    }

    /**
     * Builds a 4 + 129 = 133-byte block with the int at offset 74, then scrambles the address of
     * that int.
     */
    public void setRsakey_lenIntValue(int value) {
        if (null != m_rsakey_len) {
            try {
                m_rsakey_len.dispose();
            } finally {
                m_rsakey_len = null;
            }
        }
        m_rsakey_len = new ReactiveMemory(
                (1 * ((int) Native.getNativeSize(int.class))) + rsakey_len_garbage);
        m_rsakey_len.setInt(rsakey_len_offset, value);

        if (null != b_rsakey_len) {
            try {
                b_rsakey_len.dispose();
            } finally {
                b_rsakey_len = null;
            }
        }
        b_rsakey_len = encrypt_ddl_license_decrypt_rsa_data_rsakey_len_Address(Pointer.nativeValue(m_rsakey_len) + rsakey_len_offset);
    }

    public int getRsakey_lenIntValue()
        throws IOException {
        if (null == m_rsakey_len) {
            throw new IOException("must call setRsakey_lenIntValue first");
        }

        // The expression evaluates to 74, the offset the setter used.
        int value = m_rsakey_len.getInt((0 & (-(-rsakey_len_offset))) | 0 | (-(-rsakey_len_offset)));
        return value;
    }

    // end definition of rsakey_len 
    // start definition of decrypted_data 
    protected void dispose_decrypted_data() {
        // Frees the slot block, its pointer and its scrambled address.
        if (null != m_decrypted_data) {
            try {
                m_decrypted_data.dispose();
            } finally {
                m_decrypted_data = null;
            }
        }
        if (null != p_decrypted_data) {
            try {
                p_decrypted_data.dispose();
            } finally {
                p_decrypted_data = null;
            }
        }
        if (null != b_decrypted_data) {
            try {
                b_decrypted_data.dispose();
            } finally {
                b_decrypted_data = null;
            }
        }
    }

    private ReactiveMemory encrypt_ddl_license_decrypt_rsa_data_decrypted_data_Address(long address) {
        ReactiveMemory result = null;
        result = new ReactiveMemory(1 * Native.getNativeSize(long.class));
        // Scrambles the address of p_ with a single-constant XOR.
        result.setLong(0, address ^ 0x7fc88afdL);
        return result;
    }

    /**
     * Allocates POINTER_SIZE + 117 bytes (125 on a 64-bit platform) with a pointer-sized slot at
     * offset 82; p_ points at the slot and b_ holds p_'s scrambled address, so the native side can
     * store a value there.
     */
    public void setDecrypted_dataObjectBuffer() {
        if (null != m_decrypted_data) {
            try {
                m_decrypted_data.dispose();
            } finally {
                m_decrypted_data = null;
            }
        }

        // the data is stored at an offset inside a buffer padded with garbage bytes
        m_decrypted_data = new ReactiveMemory((Native.POINTER_SIZE * 1) + decrypted_data_garbage);

        if (null != p_decrypted_data) {
            try {
                p_decrypted_data.dispose();
            } finally {
                p_decrypted_data = null;
            }
        }

        p_decrypted_data = new ReactiveMemory(1 * Native.getNativeSize(long.class));
        p_decrypted_data.setPointer(0, new Pointer(Pointer.nativeValue(m_decrypted_data) + decrypted_data_offset));

        if (null != b_decrypted_data) {
            try {
                b_decrypted_data.dispose();
            } finally {
                b_decrypted_data = null;
            }
        }

        b_decrypted_data = encrypt_ddl_license_decrypt_rsa_data_decrypted_data_Address(Pointer.nativeValue(p_decrypted_data));
    }

    /**
     * Ensures the blocks exist, then replaces only the pointer in p_; getters still read the slot
     * in m_.
     */
    public void setDecrypted_dataObjectBufferPointer(long address) {
        if (null == m_decrypted_data) {
            setDecrypted_dataObjectBuffer();
        }
        p_decrypted_data.setPointer(0, new Pointer(address));
    }

    public Object getDecrypted_dataObjectValue() {
        if (null == m_decrypted_data) {
            setDecrypted_dataObjectBuffer();
        }

        // The array is 8 bytes, but only POINTER_SIZE bytes are copied in from offset 82.
        byte array[] = new byte[8];
        m_decrypted_data.read(decrypted_data_offset, array, 0, Native.POINTER_SIZE);
        return array;
    }

    /**
     * If no buffer exists yet, this allocates one and returns without touching the caller's array.
     */
    public void getDecrypted_dataObjectValue(Object array)
        throws IOException {
        if (null == m_decrypted_data) {
            setDecrypted_dataObjectBuffer();
            return;
        }
        m_decrypted_data.read(decrypted_data_offset, (byte[]) array, 0,
                Native.POINTER_SIZE);
    }

    /**
     * Copies POINTER_SIZE bytes from arg, which must be a byte[] at least that long, into the slot
     * at offset 82.
     */
    public void setDecrypted_dataObjectValue(Object arg) {
        if (null == m_decrypted_data) {
            setDecrypted_dataObjectBuffer();
        }
        m_decrypted_data.write(decrypted_data_offset, (byte[]) arg, 0,
                Native.POINTER_SIZE);
    }

    /**
     * Reads the pointer-sized value at offset 82 as a Pointer.
     */
    public Pointer getDecrypted_dataPointerValue() {
        if (null == m_decrypted_data) {
            setDecrypted_dataObjectBuffer();
        }
        Pointer ret = m_decrypted_data.getPointer(decrypted_data_offset);
        return ret;
    }

    /**
     * Writes the pointer value into the slot at offset 82, creating the blocks first if needed.
     */
    public void setDecrypted_dataPointerValue(Pointer array) {
        if (null == m_decrypted_data) {
            setDecrypted_dataObjectBuffer();
        }
        m_decrypted_data.setPointer(decrypted_data_offset,
                array);
    }

    // end definition of decrypted_data 
    // start definition of retValBuffer 
    protected void dispose_retValBuffer() {
        // Frees the result slot blocks left by the last invoke().
        if (null != m_retValBuffer) {
            try {
                m_retValBuffer.dispose();
            } finally {
                m_retValBuffer = null;
            }
        }
        if (null != p_retValBuffer) {
            try {
                p_retValBuffer.dispose();
            } finally {
                p_retValBuffer = null;
            }
        }
        if (null != b_retValBuffer) {
            try {
                b_retValBuffer.dispose();
            } finally {
                b_retValBuffer = null;
            }
        }
    }

    private ReactiveMemory encrypt_ddl_license_decrypt_rsa_data_retVal_Address(long address) {
        ReactiveMemory result = null;
        result = new ReactiveMemory(1 * Native.getNativeSize(long.class));
        // Single-constant XOR, like the other non-buffer addresses.
        result.setLong(0, address ^ 0x540658fbL);
        return result;
    }

    /**
     * Requires every argument setter to have run; the result slot is rebuilt on each call, so the
     * value read afterwards comes from this call. The 4 + 107 = 111-byte block holds the int at
     * offset 88.
     */
    public int invoke() throws IOException {
        if (null == b_encrypted_data || null == b_encrypted_data_len || null == b_rsa_pubkey
                || null == b_rsakey_len || null == b_decrypted_data) {
            throw new IOException("must call all parameters declaration methods first");
        }

        if (null != m_retValBuffer) {
            try {
                m_retValBuffer.dispose();
            } finally {
                m_retValBuffer = null;
            }
        }
        m_retValBuffer = new ReactiveMemory((1 * ((int) Native.getNativeSize(int.class))) + retValBuffer_garbage);

        if (null != p_retValBuffer) {
            try {
                p_retValBuffer.dispose();
            } finally {
                p_retValBuffer = null;
            }
        }

        p_retValBuffer = new ReactiveMemory(1 * Native.getNativeSize(long.class));
        // The pointer in p_ aims at offset 88, where the result is read after the call.
        p_retValBuffer.setPointer(0, new Pointer(Pointer.nativeValue(m_retValBuffer) + retValBuffer_offset));

        if (null != b_retValBuffer) {
            try {
                b_retValBuffer.dispose();
            } finally {
                b_retValBuffer = null;
            }
        }

        // The result slot is passed as the scrambled address of p_, like the buffer arguments.
        b_retValBuffer = encrypt_ddl_license_decrypt_rsa_data_retVal_Address(Pointer.nativeValue(p_retValBuffer));
        // Arguments go in this order: result slot, encrypted data, its length, public key, key
        // length, decrypted-data slot; each is a one-pointer block holding a scrambled address.
        NativeSignatureD.INSTANCE._DfiS11N2RFUeTSkgMF3vppHgQkE2z9ZqXZc5eMBnwdhU(b_retValBuffer, b_encrypted_data, b_encrypted_data_len, b_rsa_pubkey, b_rsakey_len, b_decrypted_data);
        // Reads the int the native call left at offset 88 and returns it.
        int retVal = m_retValBuffer.getInt(retValBuffer_offset);
        return retVal;
    }

    /**
     * length_of_that_data and Key_Length are passed as given, not derived from the arrays.
     * decode_data must be a byte[] of at least POINTER_SIZE bytes, since it is cast and copied.
     */
    public int invoke(byte[] encrypted_data, int length_of_that_data, byte[] rsa_pubkey, int Key_Length, Object decode_data)
        throws IOException {
        this.setEncrypted_dataByteArray(encrypted_data);
        this.setEncrypted_data_lenIntValue(length_of_that_data);
        this.setRsa_pubkeyByteArray(rsa_pubkey);
        this.setRsakey_lenIntValue(Key_Length);
        this.setDecrypted_dataObjectValue(decode_data);
        int retVal = invoke();
        // Copies the buffers back so changes made by the native call reach the caller; each copy
        // reads array.length bytes, which matches the size set above.
        this.getEncrypted_dataByteArray(encrypted_data);
        this.getRsa_pubkeyByteArray(rsa_pubkey);
        // Fills decode_data with the POINTER_SIZE bytes now held in the slot at offset 82.
        this.getDecrypted_dataObjectValue(decode_data);
        return retVal;
    }

    // end definition of retValBuffer 
    public void dispose() {
        // Releases every argument and the result slot; each step clears its fields, so repeated
        // calls have nothing left to free.
        dispose_encrypted_data();
        dispose_encrypted_data_len();
        dispose_rsa_pubkey();
        dispose_rsakey_len();
        dispose_decrypted_data();
        dispose_retValBuffer();
    }
    
    /**
     * Inner Memory subclass used for every native block this class allocates.
     */
    class ReactiveMemory extends Memory {

        /**
         * Exposes dispose as a public method so the outer class can free each block explicitly.
         */
        @Override
        public void dispose() {
            super.dispose();
        }

        /**
         * Allocates l bytes of native memory through Memory.
         */
        public ReactiveMemory(long l) {
            super(l);
        }
    }
}
