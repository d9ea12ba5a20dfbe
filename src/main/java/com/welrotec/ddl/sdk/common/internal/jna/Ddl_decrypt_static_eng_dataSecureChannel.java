package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

/**	A wrapper for calling the <tt>ddl_decrypt_static_eng_data</tt> function.*/
public class Ddl_decrypt_static_eng_dataSecureChannel
{
    // Each parameter block is allocated with extra bytes; its data starts at the given offset.
    private static int encDataMask = 0x00000079;
    private static int encDataLenMask = 0x00000071;
    private static int encDataLenOffset = 0x00000050;
    private static int encDataOffset = 0x00000046;
    private static int keyMask = 0x00000099;
    private static int keyLenMask = 0x0000007B;
    private static int keyLenOffset = 0x0000005E;
    private static int keyOffset = 0x00000062;
    private static int outputMask = 0x0000007B;
    private static int outputOffset = 0x00000048;
    private static int retValMask = 0x0000007B;
    private static int retValOffset = 0x00000044;

    public static String newFunctionName = new String("_8NQfxNJ4Ebwxkgtj9Goizb8vzgbwvqYNej23iyVrrbZb");

    private int encDataSize = 0;
    private ReactiveMemory encDataMemory = null;
    private ReactiveMemory encDataPointer = null;
    private ReactiveMemory encDataBuffer = null;

    private ReactiveMemory encDataLenMemory = null;
    private ReactiveMemory encDataLenBuffer = null;

    private int keySize = 0;
    private ReactiveMemory keyMemory = null;
    private ReactiveMemory keyPointer = null;
    private ReactiveMemory keyBuffer = null;

    private ReactiveMemory keyLenMemory = null;
    private ReactiveMemory keyLenBuffer = null;

    private ReactiveMemory outputMemory = null;
    private ReactiveMemory outputPointer = null;
    private ReactiveMemory outputBuffer = null;

    private ReactiveMemory retValMemory = null;
    private ReactiveMemory retValPointer = null;
    private ReactiveMemory retValBuffer = null;

    /**
     * Memory whose <i>dispose()</i> is callable by the enclosing class.
     * */
    class ReactiveMemory extends Memory
    {
        public ReactiveMemory(long size)
        {
            super(size);
        }

        /**
         * JNA declares dispose as protected. This override widens it to public so the enclosing
         * class can release each block early.
         */
        @Override
        public void dispose()
        {
            super.dispose();
        }
    }

    /**
     * Releases native memory when the object is garbage collected.
     * */
    @Override
    protected void finalize()
    {
        // Acts only as a fallback; calling dispose explicitly releases native memory without
        // waiting for collection.
        dispose();
    }

    /**
     * Releases memory for the parameter <tt>enc_data</tt>.
     * */
    protected void dispose_enc_data()
    {
        if (encDataMemory != null)
        {
            try
            {
                encDataMemory.dispose();
            }
            finally
            {
                encDataMemory = null;
            }
        }
        if (encDataPointer != null)
        {
            try
            {
                encDataPointer.dispose();
            }
            finally
            {
                encDataPointer = null;
            }
        }
        if (encDataBuffer != null)
        {
            try
            {
                encDataBuffer.dispose();
            }
            finally
            {
                encDataBuffer = null;
            }
        }
    }

    /**
     * Produces encrypted data address from source address.
     *
     * @param address; 64 bit address value to encase.
     *
     * @return Memory object, encasing an address value to pass to the DDL core method.
     * */
    private ReactiveMemory encryptEncDataAddress(final long address)
    {
        // Sized for a 64-bit value, even where native pointers are 4 bytes.
        ReactiveMemory addressMemory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        // The address is XORed with a fixed 32-bit value, so only its low 32 bits change.
        addressMemory.setLong(0, address ^ 0x322b9d63L);

        return addressMemory;
    }

    /**
     * Allocates memory for input parameter <tt>enc_data</tt>.
     * <p/>
     * Set initial object properties after the call to this function.
     *
     * @param byteBufferSize; number of bytes to allocate for incoming parameter.
     * */
    public void setEnc_dataByteBufferSize(final int byteBufferSize)
    {
        // encDataSize is recorded before allocation and is what the no-argument
        // getEnc_dataByteArray reads back. Any later direct writes beyond it are not returned
        // there.
        encDataSize = byteBufferSize;

        if (encDataMemory != null)
        {
            try
            {
                encDataMemory.dispose();
            }
            finally
            {
                encDataMemory = null;
            }
        }
        // Replacing the block invalidates the old pointer cell and encoded buffer. That is why all
        // three are rebuilt together below rather than only the memory.
        encDataMemory = new ReactiveMemory(Native.getNativeSize(byte.class) * byteBufferSize + encDataMask);
        if (encDataPointer != null)
        {
            try
            {
                encDataPointer.dispose();
            }
            finally
            {
                encDataPointer = null;
            }
        }
        encDataPointer = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        // The pointer cell aims at the data start, encDataOffset bytes into the padded block. For
        // example, with 10 bytes of data the block is 10 + 121 = 131 bytes and the data occupies
        // bytes 70..79.
        encDataPointer.setPointer(0, new Pointer(Pointer.nativeValue(encDataMemory) + encDataOffset));

        if (encDataBuffer != null)
        {
            try
            {
                encDataBuffer.dispose();
            }
            finally
            {
                encDataBuffer = null;
            }
        }
        // Encodes the address of the pointer cell, not of the data. The native side gets a pointer
        // to a pointer.
        encDataBuffer = encryptEncDataAddress(Pointer.nativeValue(encDataPointer));
    }

    /**
     * Writes the pointer value to the incoming parameter <tt>enc_data</tt>.
     *
     * @param byteBufferPointer; an address value to write.
     * */
    public void setEnc_dataByteBufferPointer(final long byteBufferPointer)
        throws IOException
    {
        if (encDataMemory == null)
        {
            throw new IOException("must call setEnc_dataByteBufferSize first");
        }

        // Redirects the native side to a caller-owned address. The byte and array accessors still
        // read encDataMemory, so they no longer see what the native call uses. The caller must
        // keep that address valid until invoke returns.
        encDataPointer.setPointer(0, new Pointer(byteBufferPointer));
    }

    /**
     * Gets the <i>byte</i> value at the specified <tt>position</tt> from the incoming parameter <tt>enc_data</tt>.
     *
     * @param position; an offset from the beginning of the incoming parameter <tt>enc_data</tt>.
     * */
    public byte getEnc_dataByteAt(final int position)
        throws IOException
    {
        if (encDataMemory == null)
        {
            throw new IOException("must call setEnc_dataByteBufferSize first");
        }

        // position is relative to the data start; no bound is checked against encDataSize here.
        final byte value = encDataMemory.getByte(position + encDataOffset);

        return value;
    }

    /**
     * Writes <i>byte</i> value to incoming parameter <tt>enc_data</tt>.
     *
     * @param position; an offset from the beginning of the incoming parameter <tt>enc_data</tt>.
     * @param value; a <i>byte</i> value to write.
     * */
    public void setEnc_dataByteAt(final int position, final byte value)
        throws IOException
    {
        if (encDataMemory == null)
        {
            throw new IOException("must call setEnc_dataByteBufferSize first");
        }

        encDataMemory.setByte(position + encDataOffset, value);
    }

    /**
     * Reads the object value from the incoming parameter <tt>enc_data</tt>.
     *
     * @return; an array of <i>byte</i> elements from the beginning of the incoming parameter <tt>enc_data</tt>.
     * */
    public byte[] getEnc_dataByteArray()
        throws IOException
    {
        if (encDataMemory == null)
        {
            throw new IOException("must call setEnc_dataByteBufferSize first");
        }
        byte[] arrayValue = new byte[encDataSize];
        encDataMemory.read(encDataOffset, arrayValue, 0, encDataSize);

        return arrayValue;
    }

    /**
     * Gets the object value from the incoming parameter <tt>enc_data</tt>.
     * <p/>
     * Creates and returns the new array of specified dimensions.
     *
     * @param length; the number of <i>byte</i> elements to read.
     * <p/>
     * The caller must make sure the array of specified dimensions will fit into the parameter <tt>enc_data</tt>.
     *
     * @return; an array of specified size of <i>byte</i> elements from the beginning of the incoming parameter <tt>enc_data</tt>.
     * */
    public byte[] getEnc_dataByteArray(final int length)
        throws IOException
    {
        if (encDataMemory == null)
        {
            throw new IOException("must call setEnc_dataByteBufferSize first");
        }

        byte[] arrayValue = new byte[length];
        encDataMemory.read(encDataOffset, arrayValue, 0, length);

        return arrayValue;
    }

    /**
     * Reads the incoming parameter <tt>enc_data</tt> into the existing array.
     *
     * @param array; array of bytes to fill.
     * */
    public void getEnc_dataByteArray(byte[] array)
        throws IOException
    {
        if (encDataMemory == null)
        {
            throw new IOException("must call setEnc_dataByteBufferSize first");
        }

        encDataMemory.read(encDataOffset, array, 0, array.length);
    }

    /**
     * Writes the object value to the incoming parameter <tt>enc_data</tt>.
     * <p/>
     * Allocates a new block of memory and writes the array into it.
     *
     * @param array; array of bytes to write.
     * */
    public void setEnc_dataByteArray(final byte[] array)
        throws IOException
    {
        setEnc_dataByteBufferSize(array.length);
        encDataMemory.write(encDataOffset, array, 0, array.length);
    }

    /**
     * Gets the object value from the incoming parameter <tt>enc_data</tt>.
     *
     * @return; the <i>String</i> value from the beginning of the incoming parameter <tt>enc_data</tt>,
     * based on the default <tt>Charset</tt> encoding.
     * */
    public String getEnc_dataString()
        throws IOException
    {
        final String string = getEnc_dataString(Charset.defaultCharset().name());

        return string;
    }

    /**
     * Gets the object value from the incoming parameter <tt>enc_data</tt>.
     *
     * @param charsetName; name of the charset used for decoding.
     *
     * @return; the <i>String</i> value from the beginning of the incoming parameter <tt>enc_data</tt>,
     * based on the <tt>Charset</tt> encoding.
     * */
    public String getEnc_dataString(final String charsetName)
        throws IOException
    {
        if (encDataMemory == null)
        {
            throw new IOException("must call setEnc_dataByteBufferSize first");
        }

        // Decodes up to the first zero byte after the data start. This relies on the terminator
        // written by setEnc_dataString, or on a zero inside the padding.
        final String stringValue = encDataMemory.getString(encDataOffset, charsetName);

        return stringValue;
    }

    /**
     * Writes the object value to the incoming parameter <tt>enc_data</tt>.
     *
     * @param stringValue; the <i>String</i> value to write.
     * */
    public void setEnc_dataString(final String stringValue)
        throws IOException
    {
        setEnc_dataString(stringValue, Charset.defaultCharset());
    }

    /**
     * Writes the object value to the incoming parameter <tt>enc_data</tt>.
     *
     * @param stringValue; the <i>String</i> value to write.
     * @param charset; <i>Charset</i> to use for data encoding.
     * */
    protected void setEnc_dataString(final String stringValue, final Charset charset)
        throws IOException
    {
        final byte[] arrayValue = stringValue.getBytes(charset);
        // Adds one byte beyond the encoded length for the zero terminator written below. An empty
        // string yields a 1-byte buffer holding only the terminator.
        setEnc_dataByteBufferSize(arrayValue.length + 2 - 1);

        encDataMemory.write(encDataOffset, arrayValue, 0, arrayValue.length);

        // The terminator lets getEnc_dataString stop at the string end when it decodes.
        encDataMemory.setByte(arrayValue.length + encDataOffset, (byte)0);
    }

    /**
     * Gets the object reference from the incoming parameter <tt>enc_data</tt>.
     * <p/>
     * Allocates the initial Memory of size equal to JNA pointer size, if it was not
     * allocated before.
     *
     * @return; the <i>Object</i> reference to the incoming parameter <tt>enc_data</tt>.
     * */
    public Object getEnc_dataObjectValue()
    {
        if (this.encDataMemory == null)
        {
            // Lazily allocates a pointer-sized data block so that a pointer cell exists to read.
            setEnc_dataByteBufferSize(Native.POINTER_SIZE);
        }

        final Object objValue = this.encDataPointer.getPointer(0);

        return objValue;
    }

    /**
     * Writes the object value to the incoming parameter <tt>enc_data</tt>.
     *
     * @param pointer; <i>byte</i> array containing the new incoming parameter <tt>enc_data</tt> values.
     * */
    public void setEnc_dataObjectValue(final Object pointer)
    {
        setEnc_dataByteBufferSize(Native.POINTER_SIZE);

        // The argument must be a byte array of at least POINTER_SIZE bytes. Anything else fails
        // the cast or the write. The bytes overwrite the pointer cell, so the native side follows
        // whatever address they form.
        encDataPointer.write(0, (byte[])pointer, 0, Native.POINTER_SIZE);
    }

    /**
     * Gets the pointer value from the incoming parameter <tt>enc_data</tt>.
     * <p/>
     * Allocates the initial Memory of size equal to JNA pointer size, if it was not
     * allocated before.
     *
     * @return; the <i>Pointer</i> value from the incoming parameter <tt>enc_data</tt>.
     * */
    public Pointer getEnc_dataPointerValue()
    {
        if (this.encDataMemory == null)
        {
            setEnc_dataByteBufferSize(Native.POINTER_SIZE);
        }

        final Pointer ptrValue = this.encDataPointer.getPointer(0);

        return ptrValue;
    }

    /**
     * Writes the pointer value to the incoming parameter <tt>enc_data</tt>.
     *
     * @param ptrValue; <i>Pointer</i> value to write.
     * */
    public void setEnc_dataPointerValue(final Pointer ptrValue)
    {
        setEnc_dataByteBufferSize(Native.POINTER_SIZE);

        encDataPointer.setPointer(0, ptrValue);
    }

    /** Releases memory for the parameter <tt>enc_data_len</tt>. */
    protected void dispose_enc_data_len()
    {
        if (encDataLenMemory != null)
        {
            try
            {
                encDataLenMemory.dispose();
            }
            finally
            {
                encDataLenMemory = null;
            }
        }
        if (encDataLenBuffer != null)
        {
            try
            {
                encDataLenBuffer.dispose();
            }
            finally
            {
                encDataLenBuffer = null;
            }
        }
    }

    /**
     * Produces encrypted data length address from source address.
     * <p/>
     * The address bytes are XORed with a rolling key stream.
     *
     * @param address; 64 bit address value to encase.
     *
     * @return Memory object, encasing an address value to pass to the DDL core method.
     * */
    private ReactiveMemory encryptEncDataLenAddress(final long address)
    {
        ReactiveMemory addressMemory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);

        byte[] arrayAddress = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];

        for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++)
        {
            // Splits the address into little-endian bytes: index 0 holds bits 0..7, index 7 holds
            // bits 56..63. The arithmetic right shift is harmless here because the mask already
            // isolated the byte and the result is cast to byte.
            arrayAddress[index] = (byte)(((address & (255L << (index * 8))) >> (index * 8)));
        }

        int mix = 1020281492;
        for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++)
        {
            final byte source = arrayAddress[index];
            // Only the low byte of mix is used for each address byte.
            arrayAddress[index] = (byte)(source ^ (byte)(mix & 0xFF));
            final int shift = index % (Native.getNativeSize(int.class) * 8);
            // The next mix value depends on the plain byte just consumed, so the bytes must be
            // processed in order from index 0 upward. With an 8-byte long, index never reaches 32,
            // so shift is simply 0..7. The result is not a pure rotation: the right shift is by 31
            // - shift, not 32 - shift.
            mix = ((mix << shift) | (mix >>> (Native.getNativeSize(int.class) * 8 - 1 - shift))) * ~(source & 0xFF);
        }

        long longValue = 0L;
        for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++)
        {
            // Masking with 0xFF stops sign extension of negative bytes from setting high bits when
            // they are reassembled into the long.
            longValue = longValue | (((long)(arrayAddress[index] & 0xFF)) << (index * 8));
        }

        addressMemory.setLong(0, longValue);

        return addressMemory;
    }

    /**
     * Allocates memory for input parameter <tt>enc_data_len</tt> and writes the value.
     *
     * @param intValue; <i>int</i> value to write.
     * */
    public void setEnc_data_lenIntValue(final int intValue)
    {
        if (encDataLenMemory != null)
        {
            try
            {
                encDataLenMemory.dispose();
            }
            finally
            {
                encDataLenMemory = null;
            }
        }
        // The new block is stored before the old buffer is replaced. The encoded address below
        // must come from this block.
        final ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + encDataLenMask);
        encDataLenMemory = memory;
        // The int sits at encDataLenOffset (80) inside a 4 + 113 = 117 byte block. The encoded
        // address points straight at the int, with no pointer cell in between.
        memory.setInt(encDataLenOffset, intValue);

        if (encDataLenBuffer != null)
        {
            try
            {
                encDataLenBuffer.dispose();
            }
            finally
            {
                encDataLenBuffer = null;
            }
        }

        // The encoded address includes the offset, so changing encDataLenOffset alone keeps reads
        // and the native view consistent.
        encDataLenBuffer = encryptEncDataLenAddress(Pointer.nativeValue(encDataLenMemory) + encDataLenOffset);
    }

    /** Gets the <i>int</i> value from the incoming parameter <tt>enc_data_len</tt>. */
    public int getEnc_data_lenIntValue()
        throws IOException
    {
        if (encDataLenMemory == null)
        {
            throw new IOException("must call setEnc_data_lenIntValue first");
        }

        final int int32bit = encDataLenMemory.getInt(encDataLenOffset);

        return int32bit;
    }

    /** Releases memory for the parameter <tt>key</tt>. */
    protected void dispose_key()
    {
        if (keyMemory != null)
        {
            try
            {
                keyMemory.dispose();
            }
            finally
            {
                keyMemory = null;
            }
        }
        if (keyPointer != null)
        {
            try
            {
                keyPointer.dispose();
            }
            finally
            {
                keyPointer = null;
            }
        }
        if (keyBuffer != null)
        {
            try
            {
                keyBuffer.dispose();
            }
            finally
            {
                keyBuffer = null;
            }
        }
    }

    /**
     * Produces scrambled key parameter address from source.
     *
     * @param address; 64 bit address value to encase.
     *
     * @return Memory object, encasing an address value to pass to the DDL core method.
     * */
    private ReactiveMemory encryptKeyAddress(final long address)
    {
        ReactiveMemory addressMemory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);

        // Same XOR encoding as enc_data, with its own constant.
        addressMemory.setLong(0, address ^ 0x7ff3b28dL);

        return addressMemory;
    }

    /**
     * Allocates memory for input parameter <tt>key</tt>.
     * <p/>
     * Set initial object properties after the call to this function.
     *
     * @param byteBufferSize; number of bytes to allocate for incoming parameter.
     * */
    public void setKeyByteBufferSize(final int byteBufferSize)
    {
        keySize = byteBufferSize;

        if (keyMemory != null)
        {
            try
            {
                keyMemory.dispose();
            }
            finally
            {
                keyMemory = null;
            }
        }
        keyMemory = new ReactiveMemory(Native.getNativeSize(byte.class) * byteBufferSize + keyMask);

        if (keyPointer != null)
        {
            try
            {
                keyPointer.dispose();
            }
            finally
            {
                keyPointer = null;
            }
        }
        keyPointer = new ReactiveMemory(Native.getNativeSize(long.class) * 1);

        // The key data starts keyOffset (98) bytes in; n key bytes need an n + 153 byte block.
        keyPointer.setPointer(0, new Pointer(Pointer.nativeValue(keyMemory) + keyOffset));

        if (keyBuffer != null)
        {
            try
            {
                keyBuffer.dispose();
            }
            finally
            {
                keyBuffer = null;
            }
        }
        // Encodes the address of the pointer cell, so the native side again gets a pointer to the
        // data pointer.
        keyBuffer = encryptKeyAddress(Pointer.nativeValue(keyPointer));
    }

    /**
     * Writes the pointer value to the incoming parameter <tt>key</tt>.
     *
     * @param byteBufferPointer; an address value to write.
     * */
    public void setKeyByteBufferPointer(final long byteBufferPointer)
        throws IOException
    {
        if (keyMemory == null)
        {
            throw new IOException("must call setKeyByteBufferSize first");
        }

        // After this the key accessors and the native call look at different memory.
        keyPointer.setPointer(0, new Pointer(byteBufferPointer));
    }

    /**
     * Gets the <i>byte</i> value at the specified <tt>position</tt> from the incoming parameter <tt>key</tt>.
     *
     * @param position; an offset from the beginning of the incoming parameter <tt>key</tt>.
     * */
    public byte getKeyByteAt(final int position)
        throws IOException
    {
        if (keyMemory == null)
        {
            throw new IOException("must call setKeyByteBufferSize first");
        }

        final byte value = keyMemory.getByte(position + keyOffset);

        return value;
    }

    /**
     * Writes <i>byte</i> value to incoming parameter <tt>key</tt>.
     *
     * @param position; an offset from the beginning of the incoming parameter <tt>key</tt>.
     * @param value; a <i>byte</i> value to write.
     * */
    public void setKeyByteAt(final int position, final byte value)
        throws IOException
    {
        if (keyMemory == null)
        {
            throw new IOException("must call setKeyByteBufferSize first");
        }

        keyMemory.setByte(position + keyOffset, value);
    }

    /**
     * Reads the object value from the incoming parameter <tt>key</tt>.
     *
     * @return; an array of <i>byte</i> elements from the beginning of the incoming parameter <tt>key</tt>.
     * */
    public byte[] getKeyByteArray()
        throws IOException
    {
        if (keyMemory == null)
        {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        byte[] arrayValue = new byte[keySize];

        keyMemory.read(keyOffset, arrayValue, 0, keySize);

        return arrayValue;
    }

    /**
     * Gets the object value from the incoming parameter <tt>key</tt>.
     * <p/>
     * Creates and returns the new array of specified dimensions.
     *
     * @param length; the number of <i>byte</i> elements to read.
     * <p/>
     * The caller must make sure the array of specified dimensions will fit into the parameter <tt>key</tt>.
     *
     * @return; an array of specified size of <i>byte</i> elements from the beginning of the incoming parameter <tt>key</tt>.
     * */
    public byte[] getKeyByteArray(final int length)
        throws IOException
    {
        if (keyMemory == null)
        {
            throw new IOException("must call setKeyByteBufferSize first");
        }

        byte[] array = new byte[length];
        keyMemory.read(keyOffset, array, 0, length);

        return array;
    }

    /**
     * Reads the incoming parameter <tt>key</tt> into the existing array.
     *
     * @param array; array of bytes to fill.
     * */
    public void getKeyByteArray(final byte[] array)
        throws IOException
    {
        if (keyMemory == null)
        {
            throw new IOException("must call setKeyByteBufferSize first");
        }

        keyMemory.read(keyOffset, array, 0, array.length);
    }

    /**
     * Writes the object value to the incoming parameter <tt>key</tt>.
     * <p/>
     * Allocates a new block of memory and writes the array into it.
     *
     * @param array; array of bytes to write.
     * */
    public void setKeyByteArray(final byte[] array)
        throws IOException
    {
        setKeyByteBufferSize(array.length);

        keyMemory.write(keyOffset, array, 0, array.length);
    }

    /**
     * Gets the object value from the incoming parameter <tt>key</tt>.
     *
     * @return; the <i>String</i> value from the beginning of the incoming parameter <tt>key</tt>,
     * based on the default <tt>Charset</tt> encoding.
     * */
    public String getKeyString()
        throws IOException
    {
        return getKeyString(Charset.defaultCharset().name());
    }

    /**
     * Gets the object value from the incoming parameter <tt>key</tt>.
     *
     * @param charsetName; name of the charset used for decoding.
     *
     * @return; the <i>String</i> value from the beginning of the incoming parameter <tt>key</tt>,
     * based on the <tt>Charset</tt> encoding.
     * */
    public String getKeyString(final String charsetName)
        throws IOException
    {
        if (this.keyMemory == null)
        {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        final String stringValue = this.keyMemory.getString(keyOffset, charsetName);
        return stringValue;
    }

    /**
     * Writes the object value to the incoming parameter <tt>key</tt>.
     *
     * @param stringValue; the <i>String</i> value to write.
     * */
    public void setKeyString(final String stringValue)
        throws IOException
    {
        setKeyString(stringValue, Charset.defaultCharset());
    }

    /**
     * Writes the object value to the incoming parameter <tt>key</tt>.
     *
     * @param stringValue; the <i>String</i> value to write.
     * @param charset; <i>Charset</i> to use for data encoding.
     * */
    protected void setKeyString(final String stringValue, final Charset charset)
        throws IOException
    {
        final byte[] arrayValue = stringValue.getBytes(charset);
        // One extra byte reserves room for the zero terminator written after the key bytes.
        setKeyByteBufferSize(arrayValue.length + 1);
        keyMemory.write(keyOffset, arrayValue, 0, arrayValue.length);

        keyMemory.setByte(arrayValue.length + keyOffset, (byte)0);
    }

    /**
     * Gets the object reference from the incoming parameter <tt>key</tt>.
     * <p/>
     * Allocates the initial Memory of size equal to JNA pointer size, if it was not
     * allocated before.
     *
     * @return; the <i>Object</i> reference to the incoming parameter <tt>key</tt>.
     * */
    public Object getKeyObjectValue()
    {
        if (keyMemory == null)
        {
            setKeyByteBufferSize(Native.POINTER_SIZE);
        }

        final Object objValue = this.keyPointer.getPointer(0);
        return objValue;
    }

    /**
     * Writes the object value to the incoming parameter <tt>key</tt>.
     *
     * @param pointer; <i>byte</i> array containing the new incoming parameter <tt>key</tt> values.
     * */
    public void setKeyObjectValue(final Object pointer)
    {
        setKeyByteBufferSize(Native.POINTER_SIZE);

        keyPointer.write(0, (byte[])pointer, 0, Native.POINTER_SIZE);
    }

    /**
     * Gets the pointer value from the incoming parameter <tt>key</tt>.
     * <p/>
     * Allocates the initial Memory of size equal to JNA pointer size, if it was not
     * allocated before.
     *
     * @return; the <i>Pointer</i> value from the incoming parameter <tt>key</tt>.
     * */
    public Pointer getKeyPointerValue()
    {
        if (keyMemory == null)
        {
            setKeyByteBufferSize(Native.POINTER_SIZE);
        }

        final Pointer ptrValue = keyPointer.getPointer(0);

        return ptrValue;
    }

    /**
     * Writes the pointer value to the incoming parameter <tt>key</tt>.
     *
     * @param ptrValue; <i>Pointer</i> value to write.
     * */
    public void setKeyPointerValue(final Pointer ptrValue)
    {
        setKeyByteBufferSize(Native.POINTER_SIZE);

        keyPointer.setPointer(0, ptrValue);
    }

    /** Releases memory for the parameter <tt>key_len</tt>. */
    protected void dispose_key_len()
    {
        if (keyLenMemory != null)
        {
            try
            {
                keyLenMemory.dispose();
            }
            finally
            {
                keyLenMemory = null;
            }
        }
        if (keyLenBuffer != null)
        {
            try
            {
                keyLenBuffer.dispose();
            }
            finally
            {
                keyLenBuffer = null;
            }
        }
    }

    /**
     * Produces scrambled key length address from source address.
     *
     * @param address; 64 bit address value to encase.
     *
     * @return Memory object, encasing an address value to pass to the DDL core method.
     * */
    private ReactiveMemory encryptKeyLenAddress(final long address)
    {
        ReactiveMemory addressMemory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);

        // Same XOR encoding, with its own constant.
        addressMemory.setLong(0, address ^ 0x228b6eL);

        return addressMemory;
    }

    /**
     * Allocates memory for input parameter <tt>key_len</tt> and writes the value.
     *
     * @param intValue; <i>int</i> value to write.
     * */
    public void setKey_lenIntValue(final int intValue)
    {
        if (keyLenMemory != null)
        {
            try
            {
                keyLenMemory.dispose();
            }
            finally
            {
                keyLenMemory = null;
            }
        }
        final ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + keyLenMask);
        keyLenMemory = memory;
        // The int occupies bytes 94..97 of a 4 + 123 = 127 byte block.
        memory.setInt(keyLenOffset, intValue);

        if (keyLenBuffer != null)
        {
            try
            {
                keyLenBuffer.dispose();
            }
            finally
            {
                keyLenBuffer = null;
            }
        }
        // As with enc_data_len, the encoded address already includes keyLenOffset.
        keyLenBuffer = encryptKeyLenAddress(Pointer.nativeValue(keyLenMemory) + keyLenOffset);
    }

    /**
     * Gets the <i>int</i> value from the incoming parameter <tt>key_len</tt>.
     * */
    public int getKey_lenIntValue()
        throws IOException
    {
        if (keyLenMemory == null)
        {
            throw new IOException("must call setKey_lenIntValue first");
        }

        final int int32bit = keyLenMemory.getInt(keyLenOffset);

        return int32bit;
    }

    /** Releases memory for the parameter <tt>output</tt>. */
    protected void dispose_output()
    {
        if (outputMemory != null)
        {
            try
            {
                outputMemory.dispose();
            }
            finally
            {
                outputMemory = null;
            }
        }

        if (outputPointer != null)
        {
            try
            {
                outputPointer.dispose();
            }
            finally
            {
                outputPointer = null;
            }
        }

        if (outputBuffer != null)
        {
            try
            {
                outputBuffer.dispose();
            }
            finally
            {
                outputBuffer = null;
            }
        }
    }

    /**
     * Produces scrambled output parameter address from source.
     * <p/>
     * The address bytes are XORed with a rolling key stream.
     *
     * @param address; 64 bit address value to encase.
     *
     * @return Memory object, encasing an address value to pass to the DDL core method.
     * */
    private ReactiveMemory encryptOutputAddress(final long address)
    {
        ReactiveMemory addressMemory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);

        byte[] arrayAddress = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];

        for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++)
        {
            arrayAddress[index] = (byte)(((address & (255L << (index * 8))) >> (index * 8)));
        }

        int mix = 1128659815;
        for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++)
        {
            final byte source = arrayAddress[index];
            arrayAddress[index] = (byte)(source ^ (byte)(mix & 0xFF));
            final int shift = index % (Native.getNativeSize(int.class) * 8);
            // Same mixing step as in encryptEncDataLenAddress, but starting from a different seed.
            // The two encodings therefore differ even for the same address.
            mix = ((mix << shift) | (mix >>> (Native.getNativeSize(int.class) * 8 - 1 - shift))) * ~(source & 0xFF);
        }

        long longValue = 0L;
        for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++)
        {
            longValue = longValue | (((long)(arrayAddress[index] & 0xFF)) << (index * 8));
        }

        addressMemory.setLong(0, longValue);

        return addressMemory;
    }

    /** Allocates memory for the parameter <tt>output</tt>. */
    public void setOutputObjectBuffer()
    {
        if (outputMemory != null)
        {
            try
            {
                outputMemory.dispose();
            }
            finally
            {
                outputMemory = null;
            }
        }

        // Reserves one pointer-sized slot at outputOffset (72) inside a POINTER_SIZE + 123 byte
        // block.
        outputMemory = new ReactiveMemory(Native.POINTER_SIZE * 1 + outputMask);

        if (outputPointer != null)
        {
            try
            {
                outputPointer.dispose();
            }
            finally
            {
                outputPointer = null;
            }
        }
        outputPointer = new ReactiveMemory(Native.getNativeSize(long.class) * 1);

        // The cell aims at the output slot, and the encoded buffer below holds the cell's address.
        outputPointer.setPointer(0, new Pointer(Pointer.nativeValue(outputMemory) + outputOffset));

        if (outputBuffer != null)
        {
            try
            {
                outputBuffer.dispose();
            }
            finally
            {
                outputBuffer = null;
            }
        }
        outputBuffer = encryptOutputAddress(Pointer.nativeValue(outputPointer));
    }

    /**
     * Writes the pointer value to the parameter <tt>output</tt>.
     *
     * @param byteBufferPointer; an address value to write.
     * */
    public void setOutputObjectBufferPointer(final long byteBufferPointer)
    {
        if (outputMemory == null)
        {
            setOutputObjectBuffer();
        }
        // Overwrites the cell, so the native result goes to the caller's address instead of the
        // output slot. The output accessors then no longer see it.
        outputPointer.setPointer(0, new Pointer(byteBufferPointer));
    }

    /**
     * Gets the object value from the parameter <tt>output</tt>.
     * <p/>
     * Allocates the parameter memory if it was not allocated before.
     *
     * @return; a <i>byte</i> array holding the pointer-sized value of the parameter <tt>output</tt>.
     * */
    public Object getOutputObjectValue()
    {
        if (outputMemory == null)
        {
            setOutputObjectBuffer();
        }

        // The array is fixed at 8 bytes but only POINTER_SIZE bytes are filled. With 4-byte
        // pointers the last 4 bytes stay zero.
        byte[] array = new byte[8];

        outputMemory.read(outputOffset, array, 0, Native.POINTER_SIZE);

        return array;
    }

    /**
     * Reads the parameter <tt>output</tt> into the given array.
     * <p/>
     * If the parameter memory was not allocated, it is allocated and nothing is read.
     *
     * @param pointer; <i>byte</i> array receiving the parameter <tt>output</tt> values.
     * */
    public void getOutputObjectValue(final Object pointer)
        throws IOException
    {
        if (outputMemory != null)
        {
            // The target must be a byte array of at least POINTER_SIZE bytes.
            outputMemory.read(outputOffset, (byte[])pointer, 0, Native.POINTER_SIZE);

            return;
        }
        // When nothing was allocated, the slot is created but nothing is copied into the array.
        setOutputObjectBuffer();
    }

    /**
     * Writes the object value to the parameter <tt>output</tt>.
     *
     * @param pointer; <i>byte</i> array containing the new parameter <tt>output</tt> values.
     * */
    public void setOutputObjectValue(final Object pointer)
    {
        if (outputMemory == null)
        {
            setOutputObjectBuffer();
        }
        // Allocates on first use, then copies POINTER_SIZE bytes from the array into the slot.
        outputMemory.write(outputOffset, (byte[])pointer, 0, Native.POINTER_SIZE);
    }

    /**
     * Gets the pointer value from the parameter <tt>output</tt>.
     * <p/>
     * Allocates the parameter memory if it was not allocated before.
     *
     * @return; the <i>Pointer</i> value from the parameter <tt>output</tt>.
     * */
    public Pointer getOutputPointerValue()
    {
        if (outputMemory == null)
        {
            setOutputObjectBuffer();
        }
        // Reads the slot directly rather than through outputPointer, so a redirect made by
        // setOutputObjectBufferPointer is not reflected here.
        final Pointer ptrValue = outputMemory.getPointer(outputOffset);

        return ptrValue;
    }

    /**
     * Writes the pointer value to the parameter <tt>output</tt>.
     *
     * @param ptrValue; <i>Pointer</i> value to write.
     * */
    public void setOutputPointerValue(final Pointer ptrValue)
    {
        if (outputMemory == null)
        {
            setOutputObjectBuffer();
        }

        outputMemory.setPointer(outputOffset, ptrValue);
    }

    /** Releases memory for the return value. */
    protected void dispose_retValBuffer()
    {
        if (retValMemory != null)
        {
            try
            {
                retValMemory.dispose();
            }
            finally
            {
                retValMemory = null;
            }
        }
        if (retValPointer != null)
        {
            try
            {
                retValPointer.dispose();
            }
            finally
            {
                retValPointer = null;
            }
        }

        if (retValBuffer != null)
        {
            try
            {
                retValBuffer.dispose();
            }
            finally
            {
                retValBuffer = null;
            }
        }
    }

    /**
     * Produces scrambled return value address from source address.
     * <p/>
     * The address bytes are XORed with a rolling key stream.
     *
     * @param address; 64 bit address value to encase.
     *
     * @return Memory object, encasing an address value to pass to the DDL core method.
     * */
    private ReactiveMemory encryptRetValAddress(final long address)
    {
        ReactiveMemory addressMemory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);

        byte[] arrayAddress = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];

        for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++)
        {
            arrayAddress[index] = (byte)(((address & (255L << (index * 8))) >> (index * 8)));
        }

        int mix = 1862806889;
        for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++)
        {
            final byte source = arrayAddress[index];
            arrayAddress[index] = (byte)(source ^ (byte)(mix & 0xFF));
            final int shift = index % (Native.getNativeSize(int.class) * 8);
            // Same mixing step again, with its own seed; the byte order rule still holds.
            mix = ((mix << shift) | (mix >>> (Native.getNativeSize(int.class) * 8 - 1 - shift))) * ~(source & 0xFF);
        }

        long longValue = 0L;
        for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++)
        {
            longValue = longValue | (((long)(arrayAddress[index] & 0xFF)) << (index * 8));
        }

        addressMemory.setLong(0, longValue);

        return addressMemory;
    }

    /**
     * Invokes the library function with the previously prepared parameters.
     *
     * @return; an <i>int</i> value returned by the function.
     * */
    public int invoke()
        throws IOException
    {
        // All five parameter buffers must exist. If any is missing, nothing is allocated for the
        // return value and the IOException below is thrown.
        if (encDataBuffer != null)
        {
            if (encDataLenBuffer != null)
            {
                if (keyBuffer != null)
                {
                    if (keyLenBuffer != null)
                    {
                        if (outputBuffer != null)
                        {
                            // A fresh return block is built on every call, so a value read from a
                            // previous invoke is not kept.
                            if (retValMemory != null)
                            {
                                try
                                {
                                    retValMemory.dispose();
                                }
                                finally
                                {
                                    retValMemory = null;
                                }
                            }

                            // The int result sits at retValOffset (68) inside a block of 4 + 123 =
                            // 127 bytes, so bytes 68..71 hold it.
                            retValMemory = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + retValMask);

                            if (retValPointer != null)
                            {
                                try
                                {
                                    retValPointer.dispose();
                                }
                                finally
                                {
                                    retValPointer = null;
                                }
                            }

                            retValPointer = new ReactiveMemory(Native.getNativeSize(long.class) * 1);

                            // The pointer cell must be created after retValMemory and before
                            // retValBuffer. Each step encodes the address produced by the previous
                            // one, so reordering would encode a stale or null address.
                            retValPointer.setPointer(0, new Pointer(Pointer.nativeValue(retValMemory) + retValOffset));
                            if (retValBuffer != null)
                            {
                                try
                                {
                                    retValBuffer.dispose();
                                }
                                finally
                                {
                                    retValBuffer = null;
                                }
                            }

                            retValBuffer = encryptRetValAddress(Pointer.nativeValue(retValPointer));

                            // The native function receives only the XOR-encoded buffers, never the
                            // raw parameter memory. Each buffer holds the encoded address of a
                            // pointer cell, and each cell points at an offset inside a padded
                            // block. Reading the result at retValOffset only works because
                            // retValPointer was aimed at exactly that offset.
                            NativeSignatureC.INSTANCE._8NQfxNJ4Ebwxkgtj9Goizb8vzgbwvqYNej23iyVrrbZb(retValBuffer, encDataBuffer, encDataLenBuffer, keyBuffer, keyLenBuffer, outputBuffer);
                            final int int32bit = this.retValMemory.getInt(retValOffset);
                            return int32bit;
                        }
                    }
                }
            }
        }
        throw new IOException("must call all parameters declaration methods first");
    }

    /**
     * Writes the supplied arguments to object memory, invokes the library function
     * and reads the parameters back into the arguments.
     *
     * @param enc_data; array of <i>byte</i>.
     * @param enc_data_len; <i>int</i> value.
     * @param key; array of <i>byte</i>.
     * @param key_len; <i>int</i> value.
     * @param output; <i>byte</i> array.
     *
     * @return; an <i>int</i> value returned by the function.
     * */
    public int invoke( final byte[] enc_data, final int enc_data_len, final byte[] key, final int key_len, final Object output)
        throws IOException
    {
        // Each setter reallocates its block, so stale addresses from an earlier call are never
        // passed. The lengths are passed as given and are not checked against the array sizes.
        setEnc_dataByteArray(enc_data);
        setEnc_data_lenIntValue(enc_data_len);
        setKeyByteArray(key);

        setKey_lenIntValue(key_len);
        setOutputObjectValue(output);
        final int method_result = invoke();

        // Copies any changes the native side made back into the caller's arrays, using each
        // array's own length.
        getEnc_dataByteArray(enc_data);

        getKeyByteArray(key);
        // output must be a byte array of at least POINTER_SIZE bytes, both for the write above and
        // for this read-back.
        getOutputObjectValue(output);
        return method_result;
    }

    /** Releases all managed memory members. */
    public void dispose()
    {
        // Each dispose step nulls its fields even if a release throws, so calling dispose again,
        // as finalize does, skips what is already gone.
        dispose_enc_data();
        dispose_enc_data_len();
        dispose_key();
        dispose_key_len();
        dispose_output();
        dispose_retValBuffer();
    }
}
