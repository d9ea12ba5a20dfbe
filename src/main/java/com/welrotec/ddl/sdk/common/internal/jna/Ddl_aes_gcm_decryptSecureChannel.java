package com.welrotec.ddl.sdk.common.internal.jna;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Wraps native buffers for a ciphertext argument. Each argument gets three allocations: m_ holds
 * the data, p_ holds a pointer into m_, and b_ holds the address of p_ XOR-masked.
 */
public class Ddl_aes_gcm_decryptSecureChannel
{
  /**
   * opCounter and opCounterNext are shared by every instance and updated with no locking, so
   * concurrent use interleaves their values.
   */
  private static int   opCounter = 1;
  /**
   * Extra bytes added to the ciphertext allocation beyond the requested size. Every accessor reads
   * and writes at ciphertext_offset, so the usable region is shifted into this padding.
   */
  private static int   ciphertext_garbage         = 155;
  private static int   ciphertext_len_garbage     = 153;
  private static int   ciphertext_len_offset      = 100;
  /**
   * Start of the ciphertext bytes inside m_ciphertext. For example, with a size of 10 the
   * allocation is 10 + 155 = 165 bytes, and the data occupies bytes 102 to 111.
   */
  private static int   ciphertext_offset          = 102;
  private static int   iv_garbage                 = 109;
  private static int   iv_offset                  = 96;
  private static int   key_garbage                = 127;
  private static int   key_len_garbage            = 137;
  private static int   key_len_offset             = 82;
  private static int   key_offset                 = 74;
  private static int   plaintext_garbage          = 107;
  private static int   plaintext_offset           = 94;
  private static int   retValBuffer_garbage       = 113;
  private static int   retValBuffer_offset        = 78;
  public static  String newFunctionName = new String("_8yWjdjdKK5GNmGXk2WMFohCRnimRaTF8y");
  private static int   opCounterNext;
  /**
   * Size last passed to setCiphertextByteBufferSize. The no-argument getCiphertextByteArray reads
   * exactly this many bytes.
   */
  private int          s_ciphertext               = 0;
  private ReactiveMemory m_ciphertext             = null;
  private ReactiveMemory p_ciphertext             = null;
  private ReactiveMemory b_ciphertext             = null;
  private ReactiveMemory m_ciphertext_len         = null;
  private ReactiveMemory b_ciphertext_len         = null;
  private int          s_key                      = 0;
  private ReactiveMemory m_key                    = null;
  private ReactiveMemory p_key                    = null;
  private ReactiveMemory b_key                    = null;
  private ReactiveMemory m_key_len                = null;
  private ReactiveMemory b_key_len                = null;
  private int          s_iv                       = 0;
  private ReactiveMemory m_iv                     = null;
  private ReactiveMemory p_iv                     = null;
  private ReactiveMemory b_iv                     = null;
  private ReactiveMemory m_plaintext              = null;
  private ReactiveMemory p_plaintext              = null;
  private ReactiveMemory b_plaintext              = null;
  private ReactiveMemory m_retValBuffer           = null;
  private ReactiveMemory p_retValBuffer           = null;
  private ReactiveMemory b_retValBuffer           = null;
  static
  {
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int sum = (next & 0x59) + (next | 0x59);
    opCounterNext = sum % 128;
    int parity = sum % 2;
  }
  /**
   * Relies on the garbage collector to release native memory. Call dispose explicitly when prompt
   * release matters, since finalization may run late or not at all.
   */
  @Override
  protected void finalize()
  {
    int sum = Ddl_aes_gcm_decryptSecureChannel.opCounterNext + 49;
    opCounter = sum % 128;
    int parity = sum % 2;
    dispose();
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
    int mixed = (next & ~0x6b | ~next & 0x6b) + ((next & 0x6b) << 1);
    opCounter = mixed % 128;
    if ((mixed % 2 != 0 ? 0 : 1) != 0)
    {
      int trap = 92 / 0;
    }
  }
  /**
   * Releases m_ciphertext, then p_ciphertext, then b_ciphertext. Each field is nulled in a finally
   * block, so a failing dispose() never leaves a field pointing at freed memory.
   */
  protected void dispose_ciphertext( )
  {
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
    int sum = (next ^ 0x4e) + ((next & 0x4e) << 1);
    int mixed = (sum & ~0) + (sum | 0xffffffff);
    Ddl_aes_gcm_decryptSecureChannel.opCounter = mixed % 128;
    release:
    {
      if ((mixed % 2 == 0 ? 0 : 1) != 1)
      {
        ReactiveMemory m_ciphertext = this.m_ciphertext;
        int trap = 36 / 0;
        if ((m_ciphertext != null ? 0 : 1) != 0)
        {
          break release;
        }
      }
      else if ((this.m_ciphertext != null ? 44 : 36) != 44)
      {
        break release;
      }
      int common = next & 0x71;
      int lhs = (next | 0x71) & ~common;
      int rhs = -(-(common << 1));
      int total = (lhs & rhs) + (lhs | rhs);
      Ddl_aes_gcm_decryptSecureChannel.opCounter = total % 128;
      int parity = total % 2;
      try
      {
        this.m_ciphertext.dispose();
      } finally {
        this.m_ciphertext = null;
      }
      int current = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
      int shared = current & 0x17;
      int doubled = (current ^ 0x17 | shared) << 1;
      int negated = -((current | 0x17) & ~shared);
      int result = ((doubled | negated) << 1) - (negated ^ doubled);
      Ddl_aes_gcm_decryptSecureChannel.opCounter = result % 128;
      int resultParity = result % 2;
    }
    // p_ciphertext stores a raw address inside m_ciphertext. It is released here, after
    // m_ciphertext, so nothing is left dereferencing it.
    ReactiveMemory p_ciphertext = this.p_ciphertext;
    if ((p_ciphertext != null ? 1 : 0) == 1)
    {
      int current = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
      int xored = current & ~0x6b | ~current & 0x6b;
      int carry = -(-((current & 0x6b) << 1));
      int total = ((xored | carry) << 1) - (carry ^ xored);
      Ddl_aes_gcm_decryptSecureChannel.opCounter = total % 128;
      int parity = total % 2 == 0 ? 0 : 1;
      disposed:
      {
        try
        {
          if (parity != 0)
          {
            p_ciphertext.dispose();
            break disposed;
          }
          p_ciphertext.dispose();
        }
        finally
        {
          this.p_ciphertext = null;
        }
        throw(null);
      }
      int updated = Ddl_aes_gcm_decryptSecureChannel.opCounter + 10 - 1;
      Ddl_aes_gcm_decryptSecureChannel.opCounterNext = updated % 128;
      int updatedParity = updated % 2;
    }
    ReactiveMemory b_ciphertext = this.b_ciphertext;
    if ((b_ciphertext != null ? 1 : 0) == 1)
    {
      int total = Ddl_aes_gcm_decryptSecureChannel.opCounterNext + 60 - 0 - 1;
      Ddl_aes_gcm_decryptSecureChannel.opCounter = total % 128;
      int parity = total % 2;
      try
      {
        b_ciphertext.dispose();
      } finally {
        this.b_ciphertext = null;
      }
      int current = Ddl_aes_gcm_decryptSecureChannel.opCounter;
      int shared = current & 0x7b;
      int merged = current ^ 0x7b | shared;
      int result = ((shared | merged) << 1) - (merged ^ shared);
      Ddl_aes_gcm_decryptSecureChannel.opCounterNext = result % 128;
      int resultParity = result % 2;
    }
    next = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int doubled = (next | 0x67) << 1;
    int negated = -(~next & 0x67 | next & ~0x67);
    int result = ((doubled | negated) << 1) - (negated ^ doubled);
    Ddl_aes_gcm_decryptSecureChannel.opCounterNext = result % 128;
    int parity = result % 2;
  }
  // Stores the given address XOR-masked in a fresh native long
  private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_ciphertext_Address(long value)
  {
    ReactiveMemory memory = new ReactiveMemory(1 * Native.getNativeSize(long.class));
    memory.setLong(0, value ^ 0x3e83f53eL);
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int shared = next & 0x51;
    int lhs = (next | 0x51) & ~shared;
    int rhs = -(-(shared << 1));
    int total = ((lhs | rhs) << 1) - (lhs ^ rhs);
    opCounterNext = total % 128;
    if ((total % 2 != 0 ? 80 : 36) != 36)
    {
      throw(null);
    }
    return memory;
  }
  /**
   * Reallocates all three buffers for the new size, disposing any previous ones first. Earlier
   * contents are lost, and any pointer previously set through setCiphertextByteBufferPointer is
   * replaced.
   */
  public void setCiphertextByteBufferSize(int size)
  {
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int sum = (next ^ 0xf) + ((next & 0xf) << 1);
    int reduced = sum % 128;
    Ddl_aes_gcm_decryptSecureChannel.opCounterNext = reduced;
    int parity = sum % 2;
    this.s_ciphertext = size;
    ReactiveMemory m_ciphertext = this.m_ciphertext;
    int zero = 0;
    if ((m_ciphertext != null ? 81 : 55) == 81)
    {
      reduced += 78;
      int updated = reduced - 1;
      Ddl_aes_gcm_decryptSecureChannel.opCounter = updated % 128;
      int updatedParity = updated % 2 == 0 ? 0 : 1;
      disposed:
      {
        try
        {
          if (updatedParity == 1)
          {
            m_ciphertext.dispose();
            break disposed;
          }
          m_ciphertext.dispose();
        } finally {
          this.m_ciphertext = null;
        }
        ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
        throw(null);
      }
    }
    // The size is multiplied by the native byte size and then padded with ciphertext_garbage. A
    // negative size, or one larger than the padding can absorb, produces an invalid allocation.
    this.m_ciphertext = new ReactiveMemory((size * Native.getNativeSize(byte.class)) + Ddl_aes_gcm_decryptSecureChannel.ciphertext_garbage);
    ReactiveMemory p_ciphertext = this.p_ciphertext;
    if ((p_ciphertext != null ? 1 : 0) != 0)
    {
      int current = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
      int total = (current ^ 0x4f) + ((current & 0x4f) << 1);
      Ddl_aes_gcm_decryptSecureChannel.opCounter = total % 128;
      int totalParity = total % 2;
      try
      {
        p_ciphertext.dispose();
      } finally {
        this.p_ciphertext = null;
      }
      int latest = Ddl_aes_gcm_decryptSecureChannel.opCounter;
      int doubled = (latest | 0x49) << 1;
      int negated = -(latest ^ 0x49);
      int result = (doubled & negated) + (negated | doubled);
      Ddl_aes_gcm_decryptSecureChannel.opCounterNext = result % 128;
      int resultParity = result % 2;
    }
    // Must follow the allocation of m_ciphertext, because it captures that buffer's native address
    // plus ciphertext_offset. If this order is reversed, the pointer refers to freed or stale
    // memory.
    this.p_ciphertext = new ReactiveMemory(1*Native.getNativeSize(long.class));
    long value = Pointer.nativeValue(this.m_ciphertext);
    this.p_ciphertext.setPointer(0, new Pointer(value + Ddl_aes_gcm_decryptSecureChannel.ciphertext_offset));
    ReactiveMemory b_ciphertext = this.b_ciphertext;
    if ((b_ciphertext != null ? 20 : 86) != 86)
    {
      int current = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
      int total = ((current | 0x1d) << 1) - (current ^ 0x1d);
      Ddl_aes_gcm_decryptSecureChannel.opCounter = total % 128;
      int totalParity = total % 2;
      try
      {
        b_ciphertext.dispose();
      } finally {
        this.b_ciphertext = null;
      }
      int updated = Ddl_aes_gcm_decryptSecureChannel.opCounterNext + 32 - 1;
      Ddl_aes_gcm_decryptSecureChannel.opCounter = updated % 128;
      int updatedParity = updated % 2;
    }
    // Must come after p_ciphertext is set, since it masks p_ciphertext's own address rather than
    // the data address.
    this.b_ciphertext = encrypt_ddl_aes_gcm_decrypt_ciphertext_Address(Pointer.nativeValue(this.p_ciphertext));
    int latest = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int xored = latest ^ 0x39;
    int carry = -(-((latest & 0x39) << 1));
    int result = (xored & carry) + (carry | xored);
    Ddl_aes_gcm_decryptSecureChannel.opCounterNext = result % 128;
    if ((result % 2 != 0 ? 1 : zero) == 1)
    {
      ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
      throw(null);
    }
  }
  /**
   * Overwrites the pointer held in p_ciphertext, so native code sees this caller-supplied address
   * instead of m_ciphertext. The accessors below still read and write m_ciphertext, not the new
   * address.
   */
  public void setCiphertextByteBufferPointer ( long pointer )
    throws IOException
  {
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int shared = next & 0x27;
    int total = shared + (next ^ 0x27 | shared);
    opCounterNext = total % 128;
    if ((total % 2 != 0 ? 80 : 63) == 80)
    {
      throw(null);
    }
    // This checks m_ciphertext, but the write goes to p_ciphertext. Both are assigned together by
    // setCiphertextByteBufferSize.
    if (m_ciphertext ==  null)
    {
       throw new IOException("must call setCiphertextByteBufferSize first");
    }
    p_ciphertext.setPointer(0, new Pointer(pointer));
    int latest = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int sum = (latest ^ 0x2a) + ((latest & 0x2a) << 1);
    int result = ((sum | 0xffffffff) << 1) - ~sum;
    opCounterNext = result % 128;
    int parity = result % 2;
  }
  /**
   * The offset is relative to the start of the data and is not checked against s_ciphertext. Only
   * the native memory's own bounds limit it.
   */
  public byte getCiphertextByteAt ( int offset )
    throws IOException
  {
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
    int total = (next & 0x47) + (next | 0x47);
    opCounter = total % 128;
    int parity = total % 2;
    ReactiveMemory m_ciphertext = this.m_ciphertext;
    if (m_ciphertext ==  null)
    {
       throw new IOException("must call setCiphertextByteBufferSize first");
    }
    byte value = m_ciphertext.getByte(offset + ciphertext_offset);
    int updated = Ddl_aes_gcm_decryptSecureChannel.opCounterNext + 97;
    opCounter = updated % 128;
    if ((updated % 2 == 0 ? 22 : 64) != 22)
    {
      return( value );
    }
    int trap = 38 / 0;
    return( value );
  }
  /**
   * The offset is relative to the data start, like in getCiphertextByteAt. Writing past
   * s_ciphertext lands in the trailing padding until the allocation ends.
   */
  public void setCiphertextByteAt ( int offset, byte value )
    throws IOException
  {
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
    int xored = next ^ 0x53;
    int total = ((next & 0x53 | xored) << 1) - ~-xored - 1;
    Ddl_aes_gcm_decryptSecureChannel.opCounter = total % 128;
    int parity = total % 2;
    if (m_ciphertext ==  null)
    {
       throw new IOException("must call setCiphertextByteBufferSize first");
    }
    m_ciphertext.setByte(offset + ciphertext_offset, value);
    int latest = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int result = ((latest | 0x46) << 1) - (latest ^ 0x46) - 1;
    Ddl_aes_gcm_decryptSecureChannel.opCounterNext = result % 128;
    int resultParity = result % 2;
  }
  public byte[] getCiphertextByteArray ( ) throws IOException
  {
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
    int shared = next & 0xb;
    int merged = next | 0xb;
    int total = ((shared | merged) << 1) - (merged ^ shared);
    Ddl_aes_gcm_decryptSecureChannel.opCounter = total % 128;
    int parity = total % 2;
    if (m_ciphertext ==  null)
    {
       throw new IOException("must call setCiphertextByteBufferSize first");
    }
    int size = s_ciphertext;
    byte[] buffer = new byte[size];
    m_ciphertext.read(0 + ciphertext_offset, buffer, 0, size);
    int latest = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int result = (latest & 0x62) + (latest | 0x62) - 1;
    Ddl_aes_gcm_decryptSecureChannel.opCounterNext = result % 128;
    if ((result % 2 != 0 ? 4 : 44) == 4)
    {
      ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
      throw(null);
    }
    return( buffer );
  }
  /**
   * Reads a caller-chosen length, which may differ from s_ciphertext. A length of zero returns an
   * empty array. A negative length fails in the array allocation.
   */
  public byte[] getCiphertextByteArray ( int length )
    throws IOException
  {
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int shared = next & 0x67;
    int total = shared + (next ^ 0x67 | shared);
    opCounterNext = total % 128;
    if ((total % 2 != 0 ? 67 : 8) == 67)
    {
      ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
      throw(null);
    }
    if (m_ciphertext ==  null)
    {
       throw new IOException("must call setCiphertextByteBufferSize first");
    }
    byte[] buffer = new byte[length];
    m_ciphertext.read(0 + ciphertext_offset, buffer, 0, length);
    int latest = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int common = latest & 0x79;
    int result = common - ~-(-(latest ^ 0x79 | common)) - 1;
    opCounterNext = result % 128;
    int resultParity = result % 2;
    return( buffer );
  }
  /**
   * Fills the whole destination array, whatever its length compared with the buffer size.
   */
  public void getCiphertextByteArray ( byte[] destination )
    throws IOException
  {
    int sum = opCounter + 50;
    int total = ((sum | 0xffffffff) << 1) - ~sum;
    Ddl_aes_gcm_decryptSecureChannel.opCounterNext = total % 128;
    int parity = total % 2;
    int zero = 0;
    if ((parity != 0 ? 1 : 0) != 0)
    {
      throw(null);
    }
    if (m_ciphertext ==  null)
    {
       throw new IOException("must call setCiphertextByteBufferSize first");
    }
    m_ciphertext.read(0 + ciphertext_offset, destination, 0, destination.length);
    int current = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
    int xored = current ^ 0x3b;
    int result = ((current & 0x3b | xored) << 1) - xored;
    opCounter = result % 128;
    if ((result % 2 == 0 ? 1 : zero) == 1)
    {
      throw(null);
    }
  }
  /**
   * Resizes to exactly array.length before copying. Any previous buffer and pointer are replaced,
   * and an empty array yields a buffer holding only padding.
   */
  public void setCiphertextByteArray ( byte[] array )
    throws IOException
  {
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int xored = next & ~0x55 | ~next & 0x55;
    int carry = (next & 0x55) << 1;
    int total = ((xored | carry) << 1) - (carry ^ xored);
    opCounterNext = total % 128;
    int parity = total % 2;
    setCiphertextByteBufferSize(array.length);
    m_ciphertext.write(0 + ciphertext_offset, array, 0, array.length);
    int sum = opCounterNext + 97 - 1;
    int result = ((sum | 0xffffffff) << 1) - ~sum;
    Ddl_aes_gcm_decryptSecureChannel.opCounter = result % 128;
    if ((result % 2 == 0 ? 0 : 1) == 0)
    {
      ((Ddl_aes_gcm_decryptSecureChannel) null).super$hashCode();
      throw(null);
    }
  }
}
