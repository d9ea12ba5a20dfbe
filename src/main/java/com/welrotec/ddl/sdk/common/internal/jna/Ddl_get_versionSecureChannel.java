/*
 * Makes one native call through JNA and gives Java access to its pointer-sized output and its int
 * result. Each parameter uses three blocks: m_ is a padded data block, p_ holds the address of a
 * fixed offset inside m_, and b_ holds a masked copy of p_'s own address, which is what the native
 * function receives. Some output setter or getter must run before invoke(), which otherwise throws
 * IOException, and invoke(Object) wraps the write, call and read-back. dispose() frees every
 * block, and finalize() calls it as a fallback.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

public class Ddl_get_versionSecureChannel {

    public static String newFunctionName = new String("_W44WRgJKcmc14MuBqzwqZa");

    /**
     * m_ blocks hold the values, p_ blocks point into them at the offset, and b_ blocks hold the
     * masked address of the p_ block.
     */
    private ReactiveMemory m_output = null;
    private ReactiveMemory p_output = null;
    private ReactiveMemory b_output = null;
    private ReactiveMemory m_retValBuffer = null;
    private ReactiveMemory p_retValBuffer = null;
    private ReactiveMemory b_retValBuffer = null;
	
	// Buffers get extra padding bytes; the actual value lives at the offset inside them.
	private static final int output_offset = 98;
	/**
	 * Offsets fit their buffers: a pointer of 8 bytes at 98 ends at 106, inside 8+139=147 bytes,
	 * and the int of 4 bytes at 102 ends at 106, inside 4+139=143.
	 */
	private static final int retValBuffer_offset = 102;
	private static final int retValBuffer_garbage = 139;
	private static final int output_garbage = 139;

	// Masks the address with a fixed XOR key before handing it to native code.
	private ReactiveMemory encrypt_ddl_get_version_output_Address(long addr)
	{
		ReactiveMemory p_output_tmp = new ReactiveMemory( Native.getNativeSize(long.class) * 1);

            // XORing the result again with the same constant gives back the original address.
            p_output_tmp.setLong(0, (addr ^ 0xeccb14aL)); 

        return p_output_tmp;
	}
	/**
	 * Each field is nulled in a finally block, so a failed dispose still leaves it null and the
	 * next use reallocates it.
	 */
	protected void dispose_output() 
	{
		if (m_output != null)
		{
			try
			{
				m_output.dispose();
			}

			finally
			{				
				m_output = null;
			}
		}
			
		if (p_output != null)
		{
			try
			{
				p_output.dispose();
			}
			
			finally
			{
				p_output = null;
			}
		}
	
		if (b_output != null)
		{
			try
			{
				b_output.dispose();
			}

			finally
			{				
				b_output = null;
			}
		}
	}
    /**
     * The fields are nulled after disposal, so this does nothing after an explicit dispose().
     */
    @Override
	protected void finalize() 
	{
		dispose();
	 }
	public Object getOutputObjectValue()
	{
		if (m_output == null)
		{
			setOutputObjectBuffer();
		}

		// On a 32-bit JVM only 4 of the 8 bytes are filled and the rest stay zero.
		Object output = new byte[8];
		m_output.read(output_offset,(byte[]) output, 0,  Native.POINTER_SIZE);
		return output;
	}

	/**
	 * The output argument must be a byte[] of at least Native.POINTER_SIZE bytes.
	 */
	public void getOutputObjectValue(Object output) throws IOException
	{
		if (m_output == null)
		{
			// A freshly allocated buffer has nothing to copy back yet.
			setOutputObjectBuffer();
			return;
		}
		
		m_output.read(output_offset,(byte[]) output, 0, Native.POINTER_SIZE);
	}
	
	/**
	 * Rebuilding drops any value written earlier and any pointer set through
	 * setOutputObjectBufferPointer.
	 */
	public void setOutputObjectBuffer()
	{ 
		if (m_output != null)
		{
			try
			{
				m_output.dispose();
			}
		
			finally
			{
				m_output = null;
			}
		}
			
		m_output = new ReactiveMemory(1* Native.POINTER_SIZE + output_garbage);
	
		if (p_output != null)
		{
			try
			{
				p_output.dispose();
			}

			finally
			{
				p_output = null;
			}
		}
		
		p_output = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		p_output.setPointer(0, new Pointer(Pointer.nativeValue(m_output) + output_offset));
		
		if (b_output != null)
		{
			try
			{
				b_output.dispose();
			}

			finally
			{
				b_output = null;
			}
		}
		// This runs last because it masks the address of the new p_output.
		b_output = encrypt_ddl_get_version_output_Address(Pointer.nativeValue(p_output));
	}
	
	public void setOutputObjectBufferPointer(long output)
	{ 
		if (m_output == null)
		{
			setOutputObjectBuffer();
		}
		
		// The native side now writes through this raw address, while the getters still read
		// m_output.
		p_output.setPointer(0, new Pointer(output));
	}

    public void setOutputObjectValue(Object value)
	{
		if (m_output == null)
		{
			setOutputObjectBuffer();
		}

		m_output.write(output_offset,(byte[]) value, 0, Native.POINTER_SIZE);
	}

	public Pointer getOutputPointerValue()
	{
		if (m_output == null)
		{
			setOutputObjectBuffer();
		}

		 Pointer p = m_output.getPointer(output_offset);
		 return p;
	}

	public void setOutputPointerValue(Pointer ptr)
	{
		if (m_output == null)
		{
			setOutputObjectBuffer();
		}
		m_output.setPointer(output_offset, ptr);
	}

	class ReactiveMemory extends Memory	
	{
	public ReactiveMemory(long finalLongValueArguments)
		{
		super(finalLongValueArguments);
		}
	
	@Override
	public void dispose()
	{
		super.dispose();
	}

	}

    	protected void dispose_retValBuffer() 
	{
		if (m_retValBuffer != null)
		{
			try
			{
				m_retValBuffer.dispose();
			}
			
			finally
			{
				m_retValBuffer = null;
			}
		}

		if (p_retValBuffer != null)
		{
			try
			{
				p_retValBuffer.dispose();
			}
			
			finally
			{
				p_retValBuffer = null;
			}
		}
		
		if (b_retValBuffer != null)
		{
			try
			{
				b_retValBuffer.dispose();
			}

			finally
			{				
				b_retValBuffer = null;
			}
		}
	}

	// Splits the address into bytes, XORs each with a rolling seed and reassembles it.
	private ReactiveMemory encrypt_ddl_get_version_retVal_Address(long addr)
	{
		ReactiveMemory p_retVal_tmp = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		byte[] dst = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
 
		for(int ii = 0; ii < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); ii++)
		{
			// Splits the address into bytes, lowest first, so 0x1234 gives dst[0]=0x34 and
			// dst[1]=0x12.
			dst[ii] = (byte) (((0xFFL << (8 * ii)) & addr) >> (8 * ii));
		}
		
		int seed = 900774879;
		for(int ii = 0; ii < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); ii++)
		{
			int tmpSeedElem = 0x0FF & (dst[ii]);
			byte bSeed = (byte) (seed & 0x000000ff);
			// This and/or/not form equals bSeed ^ dst[ii].
			dst[ii] = (byte) ((~bSeed & dst[ii]) | (~dst[ii] & bSeed));

			int N = Native.getNativeSize(int.class) * 8;
			// The next seed depends on the unmasked byte just used, so undoing the mask needs the
			// same starting seed and the recovered bytes in the same order.
			seed = ((seed << (ii % N)) | (seed >>> (N - 1 - (ii % N)))) * ~tmpSeedElem;
		}

		long tempAdd = 0L;
		for(int ii = 0; ii < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); ii++)
		{
			// Masking with 0xFF stops sign extension, so byte -1 adds 0xFF rather than all ones.
			tempAdd += (long) (0x0FF & dst[ii]) << (8 * ii);
		}
		p_retVal_tmp.setLong(0, tempAdd);

		return p_retVal_tmp;
	}

    /**
     * The return-value blocks are rebuilt on every call, so no result from an earlier call can be
     * read back.
     */
    public int invoke() throws IOException
	{
		if(b_output == null){
            throw new IOException("must call all parameters declaration methods first");
		}

		if (m_retValBuffer != null)
		{
			try
			{
				m_retValBuffer.dispose();
			}
			
			finally
			{
				m_retValBuffer = null;
			}
		}
    	
        int retVal = 0;	

		m_retValBuffer = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + retValBuffer_garbage);

		if (p_retValBuffer != null)
		{
			try
			{
				p_retValBuffer.dispose();
			}
			
			finally
			{
				p_retValBuffer = null;
			}
		}
			
		p_retValBuffer = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		p_retValBuffer.setPointer(0, new Pointer((Pointer.nativeValue(m_retValBuffer)) + retValBuffer_offset));
		
		if (b_retValBuffer != null)
		{
			try
			{
				b_retValBuffer.dispose();
			}

			finally
			{
				b_retValBuffer = null;
			}
		}
	
		b_retValBuffer = encrypt_ddl_get_version_retVal_Address(Pointer.nativeValue(p_retValBuffer));
		// The native function takes the masked return holder first and the masked output holder
		// second.
		NativeSignatureF.INSTANCE._W44WRgJKcmc14MuBqzwqZa(b_retValBuffer,b_output);

		// The int is read from the same offset that p_retValBuffer pointed to.
		retVal = m_retValBuffer.getInt(retValBuffer_offset);
		
        return retVal;
	}

    /**
     * The output argument must be a byte[], and it is both the value sent and the place the result
     * is copied back.
     */
    public int invoke(Object output) throws IOException
	{
        int retVal = 0;
		setOutputObjectValue(output);
        retVal = invoke();
		getOutputObjectValue(output);
        
        return retVal;
	}
		
	public void dispose() 
	{
		dispose_output();
		dispose_retValBuffer();
	 }
		
}
