package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

@SuppressWarnings("all")
public class Ddl_aes_gcm_decryptSecureChannel {

 // state counters, stepped on every call
 private static int ageOverNn = 1;
 private static int iv_offset = 96;
 private static int plaintext_garbage = 107;
 private static int plaintext_offset = 94;
 private static int assertBluetoothEnabled;

  private ReactiveMemory m_iv = null;

  private ReactiveMemory p_iv = null;

    private ReactiveMemory m_plaintext = null;
    private ReactiveMemory p_plaintext = null;
    private ReactiveMemory b_plaintext = null;

public void getIvByteArray(byte[] byte_array)throws IOException {
    ageOverNn=(assertBluetoothEnabled+9)%128;
   // setIvByteBufferSize must have run before any read, or this throws IOException.
   if (m_iv == null)
          throw new IOException("must call setIvByteBufferSize first");
      m_iv.read(iv_offset, byte_array, 0, byte_array.length);
      assertBluetoothEnabled=(ageOverNn+51)%128;    }

public void setIvByteArray(byte[] byte_array)throws IOException {
    ageOverNn=(assertBluetoothEnabled+111)%128;
         // Sizes the buffer from the array length before writing, so an empty array writes
         // nothing.
         setIvByteBufferSize(byte_array.length);
      m_iv.write(iv_offset, byte_array, 0, byte_array.length);
      int next=ageOverNn+69;
      assertBluetoothEnabled=next%128;
      if (next%2 != 0)
         throw null;
    }

public String getIvString()throws IOException {
    ageOverNn=(assertBluetoothEnabled+59)%128;
String retval = getIvString(Charset.defaultCharset().name());
    int next=ageOverNn+49;
    assertBluetoothEnabled=next%128;
    if (next%2 == 0) {
        ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
        throw null;
    }
return retval;
}

  public String getIvString(String ceName) throws IOException {
       int next=ageOverNn+7;
       assertBluetoothEnabled=next%128;
       if (next%2 != 0)
           throw null;
if (m_iv == null)
       throw new IOException("must call setIvByteBufferSize first");
   //look for the ending 0 found in setIvString(String)    
   String retval = m_iv.getString(iv_offset,ceName);
   ageOverNn=(assertBluetoothEnabled+125)%128;
   return retval;
    }

public void setIvString(String string_src)throws IOException {
    int next=assertBluetoothEnabled+73;
    ageOverNn=next%128;
    if (next%2 != 0) {
setIvString(string_src,Charset.defaultCharset());
    } else {
        setIvString(string_src,Charset.defaultCharset());
        int unreachable=78/0;
    }
    assertBluetoothEnabled=(ageOverNn+59)%128;
}

    /**
      Set the IV value from a string, written null-terminated.
     */
    protected void setIvString(String string, Charset ceName) throws IOException {
        int next=assertBluetoothEnabled+101;
        ageOverNn=next%128;
if (next%2 != 0) {
            // Requests one byte more than the encoded length, leaving room for the terminating
            // zero written next.
            byte bytes[] = string.getBytes(ceName);
            setIvByteBufferSize(bytes.length + 1);
            m_iv.write(iv_offset, bytes, 0, bytes.length);
            // This zero ends the string that getIvString(String) reads back.
            m_iv.setByte(bytes.length + iv_offset, (byte) 0);
        } else {
            byte bytes[] = string.getBytes(ceName);
            setIvByteBufferSize(bytes.length + 1);
            m_iv.write(1 >>> iv_offset, bytes, 0, bytes.length);
            m_iv.setByte(bytes.length << iv_offset, (byte) 1);
        }
}

public Object getIvObjectValue() {
    int next=ageOverNn+117;
    assertBluetoothEnabled=next%128;
    if (next%2 != 0)
        throw null;
// A pointer-sized buffer is allocated on first use, so the read below never sees a null m_iv.
if( m_iv == null){
      setIvByteBufferSize(Native.POINTER_SIZE);
      ageOverNn=(assertBluetoothEnabled+121)%128;
    }
    Pointer retVal = p_iv.getPointer(0);
ageOverNn=(assertBluetoothEnabled+47)%128;
    return retVal;
}

public void setIvObjectValue(Object object) {
    assertBluetoothEnabled=(ageOverNn+23)%128;
setIvByteBufferSize(Native.POINTER_SIZE);
    // The object must be a byte[] of at least POINTER_SIZE bytes, or the cast or the copy fails.
    p_iv.write(0, (byte[])object, 0, Native.POINTER_SIZE);
    int next=assertBluetoothEnabled+19;
    ageOverNn=next%128;
    if (next%2 != 0)
        return;
    int unreachable=1/0;
}

public Pointer getIvPointerValue() {
    int state=assertBluetoothEnabled;
    ageOverNn=(state+77)%128;
if (m_iv == null) {
      ageOverNn=(state+125)%128;
setIvByteBufferSize(Native.POINTER_SIZE);
      assertBluetoothEnabled=(ageOverNn+63)%128;
    }
    Pointer retVal = p_iv.getPointer(0);
ageOverNn=(assertBluetoothEnabled+71)%128;
    return retVal;
}

public void setIvPointerValue(Pointer object) {
    assertBluetoothEnabled=(ageOverNn+117)%128;
setIvByteBufferSize(Native.POINTER_SIZE);
    // Only the first pointer slot of p_iv is written. A null Pointer stores a zero address.
    p_iv.setPointer(0, object);
    ageOverNn=(assertBluetoothEnabled+21)%128;
}

/**
  Dispose all plaintext buffers.
 */
protected void dispose_plaintext() {
    int next=assertBluetoothEnabled+35;
    int state=next%128;
    ageOverNn=state;
    if (next%2 == 0) {
        ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
        throw null;
    }
// Each buffer is nulled in finally, so a throwing dispose() still leaves the field cleared and
// prevents a second dispose of the same block.
if (m_plaintext != null ) {
      assertBluetoothEnabled=(state+65)%128;
try {
          // It may not be necessary to call dispose(), but does not hurt either
          m_plaintext.dispose();
        } finally{
          m_plaintext = null;
        }
      assertBluetoothEnabled=(ageOverNn+79)%128;
    }
    if(p_plaintext != null ) {
      int step=assertBluetoothEnabled+7;
      ageOverNn=step%128;
try {
        p_plaintext.dispose();
      } finally {
        p_plaintext = null;
      }
      if (step%2 == 0) {
        ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
        throw null;
      }
      ageOverNn=(assertBluetoothEnabled+83)%128;
    }
    // Buffers are released in the order they were built: m_plaintext, then p_plaintext, then
    // b_plaintext.
    if(b_plaintext != null ) {
      ageOverNn=(assertBluetoothEnabled+39)%128;
try {
        b_plaintext.dispose();
      } finally {
        b_plaintext = null;
      }
      ageOverNn=(assertBluetoothEnabled+121)%128;
    }
ageOverNn=(assertBluetoothEnabled+7)%128;
}

/**
 * Each call allocates a new long-sized block, and the caller owns it.
 */
private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_plaintext_Address(long addressValue){
        ReactiveMemory addressHolder = new ReactiveMemory(Native.getNativeSize(long.class)*1);
        // the address is stored masked with a fixed value
        addressHolder.setLong(0, addressValue^0x67ae4ee2L);
      assertBluetoothEnabled=(ageOverNn+103)%128;
        return addressHolder;
      }

public void setPlaintextObjectBuffer(){
      int state=(assertBluetoothEnabled+49)%128;
      ageOverNn=state;
// Any previous buffers are released before new ones replace them, so repeated calls do not keep
// old native memory.
if(m_plaintext != null ) {
        assertBluetoothEnabled=(state+79)%128;
try {
          // It may not be necessary to call dispose(), but does not hurt either
          m_plaintext.dispose();
        } finally{
          m_plaintext = null;
         }
        assertBluetoothEnabled=(ageOverNn+93)%128;
      }
      // Size works out to POINTER_SIZE + plaintext_garbage, since (a&b) + ((a^b)|(a&b)) equals
      // (a&b) + (a|b), which equals a+b. With 8-byte pointers: 8 + 107 = 115; with 4-byte
      // pointers: 0 + 111 = 111.
      m_plaintext = new ReactiveMemory(((Native.POINTER_SIZE*1)&plaintext_garbage)+((Native.POINTER_SIZE*1)^plaintext_garbage|((Native.POINTER_SIZE*1)&plaintext_garbage)));
      if(p_plaintext != null ) {
        assertBluetoothEnabled=(ageOverNn+121)%128;
try {
          // It may not be necessary to call dispose() when there is a GC
          p_plaintext.dispose();
        } finally {
          p_plaintext = null;
         }
        ageOverNn=(assertBluetoothEnabled+41)%128;
      }
       p_plaintext = new ReactiveMemory(Native.getNativeSize(long.class)*1);
       // p_plaintext holds the address of m_plaintext plus plaintext_offset. With 8-byte pointers
       // a slot at 94 ends at 102, inside the 115 bytes. m_plaintext must be allocated before this
       // line, or the stored address points at freed memory.
       p_plaintext.setPointer(0,new Pointer(Pointer.nativeValue(m_plaintext)+plaintext_offset));
      if( b_plaintext != null ) {
        int step=assertBluetoothEnabled+91;
        ageOverNn=step%128;
try {
          // It may not be necessary to call dispose() when there is a GC
          b_plaintext.dispose();
        } finally {
          b_plaintext = null;
         }
        if (step%2 == 0)
          throw null;
      }
    // Runs last because it stores the address of the p_plaintext just created. Replacing
    // p_plaintext afterwards would leave b_plaintext pointing at the old block.
    b_plaintext = encrypt_ddl_aes_gcm_decrypt_plaintext_Address(Pointer.nativeValue(p_plaintext));
    ageOverNn=(assertBluetoothEnabled+107)%128;
  }
}
