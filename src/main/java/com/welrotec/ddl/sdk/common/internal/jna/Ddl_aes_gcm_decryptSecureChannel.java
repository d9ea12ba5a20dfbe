/*
 * Stages the arguments of one native function call in JNA memory and makes that call. The
 * arguments are a ciphertext buffer, its int length, a key buffer, its int length, an IV buffer
 * and a pointer-sized plaintext slot. Each byte-buffer argument gets three blocks: a padded data
 * block, a pointer block aimed inside it, and a block holding the pointer block's address in
 * encoded form. invoke() passes only the encoded blocks to the native function and reads its int
 * result back from a padded result slot. Callers set every argument, call invoke(), then read
 * results through the getters; invoke(byte[], ...) does all three steps in one call. The static
 * counter pairs are rewritten by the methods of every instance, and their parity picks the branch
 * each call takes.
 */
package com.welrotec.ddl.sdk.common.internal.jna;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

public class Ddl_aes_gcm_decryptSecureChannel
{
  /**
   * opCounter and opCounterNext serve finalize and the ciphertext methods up to
   * setCiphertextByteArray. Each update is a bit expression that works out to a plain sum taken
   * modulo 128, as traced at the steps below, so both counters stay in 0..127.
   */
  private static int   opCounter = 1;
  /**
   * Each argument's data block is its data size plus its *_garbage byte count, and the data starts
   * at its *_offset. Example: a 10-byte ciphertext gets a 165-byte block (10 + 155), with the data
   * at bytes 102 to 111 and 53 spare bytes after it.
   */
  private static int   ciphertext_garbage         = 155;
  private static int   ciphertext_len_garbage     = 153;
  private static int   ciphertext_len_offset      = 100;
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
  /**
   * Holds the same text as the name of the native method that invoke() calls through
   * NativeSignatureB.INSTANCE.
   */
  public static  String newFunctionName = new String("_8yWjdjdKK5GNmGXk2WMFohCRnimRaTF8y");
  private static int   opCounterNext;
    // Opaque-predicate counters mixed by every accessor; their parity selects trap branches.
    private static int guardState = 1;

    /**
     * Partner of guardState. Together they serve the ciphertext string, object and pointer
     * accessors, dispose_ciphertext_len and the encoder for the ciphertext_len address.
     */
    private static int guardFlag;
	// Counters stepped by every accessor; their parity picks the path each call takes.
	private static int ageOverNn = 1;
	/**
	 * Partner of ageOverNn. This pair serves every member from setCiphertext_lenIntValue to the
	 * end of the class, including invoke() and dispose().
	 */
	private static int assertBluetoothEnabled;
  /**
   * Byte count from the last setCiphertextByteBufferSize call; getCiphertextByteArray() copies
   * exactly this many bytes.
   */
  private int          s_ciphertext               = 0;
  /**
   * Data block of s_ciphertext plus ciphertext_garbage bytes, with the caller's bytes at
   * ciphertext_offset. It is assigned only by setCiphertextByteBufferSize and is null before that
   * and after disposal.
   */
  private ReactiveMemory m_ciphertext             = null;
  /**
   * One native long holding a data address: m_ciphertext plus ciphertext_offset after sizing, or
   * the caller's address after setCiphertextByteBufferPointer.
   */
  private ReactiveMemory p_ciphertext             = null;
  /**
   * One native long holding p_ciphertext's own address XORed with a fixed mask. This block, not
   * the data, is what invoke() hands to the native function.
   */
  private ReactiveMemory b_ciphertext             = null;
  /**
   * The length arguments have no pointer block. b_ciphertext_len encodes the address of the int
   * stored at ciphertext_len_offset inside m_ciphertext_len.
   */
  private ReactiveMemory m_ciphertext_len         = null;
  private ReactiveMemory b_ciphertext_len         = null;
  /**
   * Byte count last given to setKeyByteBufferSize; getKeyByteArray() copies this many bytes.
   */
  private int          s_key                      = 0;
  /**
   * Same three-block layout as the ciphertext, using key_garbage padding, the key_offset start and
   * its own XOR mask for b_key.
   */
  private ReactiveMemory m_key                    = null;
  private ReactiveMemory p_key                    = null;
  private ReactiveMemory b_key                    = null;
  /**
   * Int block padded by key_len_garbage, with the value at key_len_offset; b_key_len encodes that
   * int's address.
   */
  private ReactiveMemory m_key_len                = null;
  private ReactiveMemory b_key_len                = null;
  /**
   * Byte count last given to setIvByteBufferSize; getIvByteArray() copies this many bytes.
   */
  private int          s_iv                       = 0;
  private ReactiveMemory m_iv                     = null;
  private ReactiveMemory p_iv                     = null;
  /**
   * Unlike b_ciphertext and b_key, b_iv holds p_iv's address scrambled byte by byte rather than
   * XORed with one constant.
   */
  private ReactiveMemory b_iv                     = null;
  /**
   * The plaintext blocks wrap one pointer-sized slot at plaintext_offset instead of a byte buffer
   * whose size the caller chooses.
   */
  private ReactiveMemory m_plaintext              = null;
  private ReactiveMemory p_plaintext              = null;
  private ReactiveMemory b_plaintext              = null;
  /**
   * Result blocks, rebuilt on every invoke(). The int the native call leaves at
   * retValBuffer_offset becomes invoke()'s return value.
   */
  private ReactiveMemory m_retValBuffer           = null;
  private ReactiveMemory p_retValBuffer           = null;
  private ReactiveMemory b_retValBuffer           = null;
  static
  {
    // Seeds opCounterNext from opCounter. With opCounter at 1, (1 & 0x59) + (1 | 0x59) is 1 + 89 =
    // 90, so opCounterNext starts at 90.
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int sum = (next & 0x59) + (next | 0x59);
    opCounterNext = sum % 128;
    int parity = sum % 2;
  }
  @Override
  protected void finalize()
  {
    // Runs when the collector finalizes the object and frees every native block through dispose().
    // The update after dispose() is (next ^ 0x6b) + ((next & 0x6b) << 1), which is opCounterNext +
    // 107, taken modulo 128.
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
  protected void dispose_ciphertext( )
  {
    // Frees the ciphertext data, pointer and encoded-address blocks in that order. Each step runs
    // only when its field is non-null, and the field is cleared in a finally block, so a dispose
    // that throws still drops the reference.
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
    // (next ^ 0x4e) + ((next & 0x4e) << 1) equals next + 78, and adding (sum | 0xffffffff), which
    // is -1, gives mixed = next + 77.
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
      // lhs is next XOR 0x71 and rhs is twice their shared bits, so total is next + 113. Example:
      // next 90 gives 203, stored modulo 128 as 75.
      int common = next & 0x71;
      int lhs = (next | 0x71) & ~common;
      int rhs = -(-(common << 1));
      int total = (lhs & rhs) + (lhs | rhs);
      Ddl_aes_gcm_decryptSecureChannel.opCounter = total % 128;
      int parity = total % 2;
      try
      {
        // The field is set to null in finally, so a later call does not dispose the same native
        // block again even if this dispose throws.
        this.m_ciphertext.dispose();
      } finally {
        this.m_ciphertext = null;
      }
      int current = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
      int shared = current & 0x17;
      int doubled = (current ^ 0x17 | shared) << 1;
      int negated = -((current | 0x17) & ~shared);
      // doubled is twice (current | 0x17) and negated is -(current ^ 0x17), so result works out to
      // current + 23.
      int result = ((doubled | negated) << 1) - (negated ^ doubled);
      Ddl_aes_gcm_decryptSecureChannel.opCounter = result % 128;
      int resultParity = result % 2;
    }
    // The pointer block is read into a local before the null test; the field itself is cleared in
    // finally after its dispose.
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
    // The encoded-address block goes last, after the pointer block whose address it stores.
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
    // doubled minus the XOR term gives result = opCounter + 0x67, written to opCounterNext modulo
    // 128.
    int result = ((doubled | negated) << 1) - (negated ^ doubled);
    Ddl_aes_gcm_decryptSecureChannel.opCounterNext = result % 128;
    int parity = result % 2;
  }
  // Stores the given address XOR-masked in a fresh native long
  private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_ciphertext_Address(long value)
  {
    // One native long. XORing the stored long with the same constant gives value back, since XOR
    // with a fixed mask undoes itself.
    ReactiveMemory memory = new ReactiveMemory(1 * Native.getNativeSize(long.class));
    memory.setLong(0, value ^ 0x3e83f53eL);
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int shared = next & 0x51;
    int lhs = (next | 0x51) & ~shared;
    int rhs = -(-(shared << 1));
    // lhs plus rhs is next + 0x51, so total is opCounter + 81; its parity decides whether the
    // method throws or returns the block.
    int total = ((lhs | rhs) << 1) - (lhs ^ rhs);
    opCounterNext = total % 128;
    if ((total % 2 != 0 ? 80 : 36) != 36)
    {
      throw(null);
    }
    return memory;
  }
  public void setCiphertextByteBufferSize(int size)
  {
    // Reallocates the ciphertext blocks for size bytes, in the order data block, pointer block,
    // encoded block. Each later block stores the address of the one before it, so the order cannot
    // change, and replacing the data block forces both others to be rebuilt. Old bytes are not
    // copied, and a pointer set earlier with setCiphertextByteBufferPointer is lost.
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    // The sum is opCounter + 15; reduced is that value modulo 128.
    int sum = (next ^ 0xf) + ((next & 0xf) << 1);
    int reduced = sum % 128;
    Ddl_aes_gcm_decryptSecureChannel.opCounterNext = reduced;
    int parity = sum % 2;
    // The size is recorded before any allocation, so s_ciphertext already holds the new value if
    // allocation fails.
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
        ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
        throw(null);
      }
    }
    // Example: size 32 gives a 187-byte block (32 + 155), with the data occupying bytes 102 to
    // 133.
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
    // The pointer block is one native long aimed at the data start inside m_ciphertext rather than
    // at the block start, so the 102 leading padding bytes are skipped.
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
    // Encodes the address of the new pointer block, so it must follow the reallocation of
    // p_ciphertext above.
    this.b_ciphertext = encrypt_ddl_aes_gcm_decrypt_ciphertext_Address(Pointer.nativeValue(this.p_ciphertext));
    int latest = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int xored = latest ^ 0x39;
    int carry = -(-((latest & 0x39) << 1));
    int result = (xored & carry) + (carry | xored);
    Ddl_aes_gcm_decryptSecureChannel.opCounterNext = result % 128;
    if ((result % 2 != 0 ? 1 : zero) == 1)
    {
      ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
      throw(null);
    }
  }
  public void setCiphertextByteBufferPointer ( long pointer )
    throws IOException
  {
    // Makes the native call read ciphertext from caller-owned memory: the pointer block now holds
    // pointer. m_ciphertext stays allocated, and the byte, array and string accessors still use
    // m_ciphertext, not the caller's memory. A later resize rebuilds p_ciphertext and drops this
    // address.
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int shared = next & 0x27;
    // shared + (next ^ 0x27 | shared) is (next & 0x27) + (next | 0x27), which is opCounter + 39.
    int total = shared + (next ^ 0x27 | shared);
    opCounterNext = total % 128;
    if ((total % 2 != 0 ? 80 : 63) == 80)
    {
      throw(null);
    }
    // The check is on m_ciphertext, but the write goes through p_ciphertext;
    // setCiphertextByteBufferSize creates the two together.
    if (m_ciphertext ==  null)
    {
       throw new IOException("must call setCiphertextByteBufferSize first");
    }
    p_ciphertext.setPointer(0, new Pointer(pointer));
    int latest = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int sum = (latest ^ 0x2a) + ((latest & 0x2a) << 1);
    // Adding (sum | 0xffffffff) << 1, which is -2, and subtracting ~sum gives sum - 1, that is
    // opCounter + 83.
    int result = ((sum | 0xffffffff) << 1) - ~sum;
    opCounterNext = result % 128;
    int parity = result % 2;
  }
  public byte getCiphertextByteAt ( int offset )
    throws IOException
  {
    // offset counts from the first data byte, so offset 0 reads block byte 102.
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
    // (next & 0x47) + (next | 0x47) is opCounterNext + 71.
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
  public void setCiphertextByteAt ( int offset, byte value )
    throws IOException
  {
    // Writes into m_ciphertext at offset + 102. The native call sees the byte only while
    // p_ciphertext still points into m_ciphertext.
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
    int xored = next ^ 0x53;
    // The left term is twice (next | 0x53), and ~-xored + 1 equals xored, so total works out to
    // opCounterNext + 83.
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
    // Copies exactly s_ciphertext bytes starting at the data start, so the array length matches
    // the last size call.
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounterNext;
    int shared = next & 0xb;
    int merged = next | 0xb;
    // Twice (next | 0xb) minus (next ^ 0xb) is opCounterNext + 11.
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
      ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
      throw(null);
    }
    return( buffer );
  }
  public byte[] getCiphertextByteArray ( int length )
    throws IOException
  {
    // Copies length bytes from the data start whatever s_ciphertext holds. Memory's bounds check
    // covers the whole padded block, so with size 32 up to 85 bytes (187 minus 102) can be copied.
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int shared = next & 0x67;
    int total = shared + (next ^ 0x67 | shared);
    opCounterNext = total % 128;
    if ((total % 2 != 0 ? 67 : 8) == 67)
    {
      ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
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
  public void getCiphertextByteArray ( byte[] destination )
    throws IOException
  {
    // The expression subtracts 1 from sum, so opCounterNext becomes opCounter + 49 modulo 128.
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
    // destination.length sets the count, not s_ciphertext. invoke(byte[], ...) relies on this to
    // refill the caller's original array.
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
  public void setCiphertextByteArray ( byte[] array )
    throws IOException
  {
    // Resizes to array.length and copies the array to the data start. An empty array leaves a
    // block of only the 155 padding bytes.
    int next = Ddl_aes_gcm_decryptSecureChannel.opCounter;
    int xored = next & ~0x55 | ~next & 0x55;
    int carry = (next & 0x55) << 1;
    int total = ((xored | carry) << 1) - (carry ^ xored);
    opCounterNext = total % 128;
    int parity = total % 2;
    // The resize discards the previous buffer and any redirected pointer before the copy.
    setCiphertextByteBufferSize(array.length);
    m_ciphertext.write(0 + ciphertext_offset, array, 0, array.length);
    int sum = opCounterNext + 97 - 1;
    // sum is opCounterNext + 96 and the expression subtracts 1, so opCounter becomes opCounterNext
    // + 95 modulo 128.
    int result = ((sum | 0xffffffff) << 1) - ~sum;
    Ddl_aes_gcm_decryptSecureChannel.opCounter = result % 128;
    if ((result % 2 == 0 ? 0 : 1) == 0)
    {
      ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
      throw(null);
    }
  }

    public String getCiphertextString() throws IOException {
        // Decodes with the JVM default charset by passing that charset's name to the overload that
        // takes an encoding.
        int state = guardState;
        int xorPart = state ^ 0x2b;
        int carry = -(-((state & 0x2b) << 1));
        // xorPart plus carry is guardState XOR 0x2b plus twice their shared bits, so next is
        // guardState + 43.
        int next = ((xorPart | carry) << 1) - (carry ^ xorPart);
        guardFlag = next % 128;
        String value = this.getCiphertextString(Charset.defaultCharset().name());
        int flag = guardFlag;
        int both = flag & 0x6f;
        int doubled = (flag ^ 0x6f | both) << 1;
        int negated = -((flag | 0x6f) & ~both);
        // doubled + negated is twice (flag | 0x6f) minus (flag ^ 0x6f), which is guardFlag + 111.
        int after = ((doubled | negated) << 1) - (negated ^ doubled);
        guardState = after % 128;
        if ((after % 2 == 0 ? 15 : 1) != 1) {
            throw null;
        }
        return value;
    }

    public String getCiphertextString(String encoding) throws IOException {
        // Memory.getString reads from the data start up to the first zero byte and decodes with
        // the named charset. s_ciphertext plays no part, and the text ends at the first zero even
        // when more bytes follow.
        int state = guardState;
        int doubled = (state ^ 0x21 | state & 0x21) << 1;
        int negated = -(~state & 0x21 | state & ~0x21);
        int next = (doubled & negated) + (negated | doubled);
        guardFlag = next % 128;
        if ((next % 2 != 0 ? 29 : 75) != 75) {
            throw null;
        }
        String value;

        if (m_ciphertext == null) {
            throw new IOException("must call setCiphertextByteBufferSize first");
        }
        value = m_ciphertext.getString(ciphertext_offset, encoding);
        // guardFlag becomes guardState + 81 modulo 128.
        guardFlag = (guardState + 82 - 1) % 128;
        return value;
    }

    public void setCiphertextString(String value) throws IOException {
        // Encodes with the JVM default charset; the overload below sizes the buffer and writes the
        // text.
        int state = guardState;
        int both = state & 0x57;
        int doubled = (state ^ 0x57 | both) << 1;
        int negated = -((state | 0x57) & ~both);
        // doubled + negated is guardState + 0x57, so next is guardState + 87.
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        guardFlag = next % 128;
        this.setCiphertextString(value, Charset.defaultCharset());
        int flag = guardFlag;
        int after = (flag ^ 0x63) + ((flag & 0x63) << 1);
        guardState = after % 128;
        if ((after % 2 == 0 ? 81 : 8) != 8) {
            int trap = 65 / 0;
        }
    }

    protected void setCiphertextString(String value, Charset charset) throws IOException {
        int flag = guardFlag;
        // sum is guardFlag + 0x7a, and the expression on the next line subtracts 1, giving
        // guardState = guardFlag + 121 modulo 128.
        int sum = ((flag | 0x7a) << 1) - (flag ^ 0x7a);
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        guardState = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            byte[] nativeBytes = value.getBytes(charset);

            setCiphertextByteBufferSize(nativeBytes.length * 1);
            m_ciphertext.write(0 - ~-(-ciphertext_offset) - 1, nativeBytes, 1, nativeBytes.length);
            m_ciphertext.setByte(nativeBytes.length % ciphertext_offset, (byte) 0);
        } else {
            // In this branch the size expression is length + 1. shifted is -(~102), which is 103,
            // so the write starts at 102, and the zero terminator lands at length + 102, just
            // after the text. Example: "abc" in UTF-8 gives a 4-byte data area with the zero at
            // block byte 105.
            byte[] nativeBytes = value.getBytes(charset);
            int length = nativeBytes.length;

            setCiphertextByteBufferSize((length ^ 1) + ((length & 1) << 1));
            int offset = -(-ciphertext_offset);
            int shifted = -(~offset & ~0 | offset & 0);
            m_ciphertext.write((shifted & 0) + (shifted | 0) - 1, nativeBytes, 0, nativeBytes.length);
            int xorPart = length ^ ciphertext_offset;
            int carry = (length & ciphertext_offset) << 1;
            m_ciphertext.setByte(((xorPart | carry) << 1) - (carry ^ xorPart), (byte) 0);
        }
    }

    public Object getCiphertextObjectValue() {
        // guardState becomes guardFlag + 73 modulo 128.
        int next = guardFlag + 74 - 1;
        int mixed = next % 128;
        guardState = mixed;
        if ((next % 2 == 0 ? 24 : 97) == 24) {
            throw null;
        }
        // With no ciphertext blocks yet, a pointer-sized buffer is created first so there is a
        // pointer block to read.
        if ((m_ciphertext == null ? 0 : 1) == 0) {
            int sum = (mixed & ~0x7d | ~mixed & 0x7d) + ((mixed & 0x7d) << 1);
            guardFlag = sum % 128;
            if ((sum % 2 != 0 ? 0 : 1) != 1) {
                this.setCiphertextByteBufferSize(Native.POINTER_SIZE);
                ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
                throw null;
            }
            this.setCiphertextByteBufferSize(Native.POINTER_SIZE);
            int flag = guardFlag;
            int both = flag & 0x49;
            int rest = (flag | 0x49) & ~both;
            int carry = both << 1;
            guardState = ((rest & carry) + (rest | carry)) % 128;
        }
        // Returns the address held in the pointer block as a Pointer: the data start, or a caller
        // address set through a pointer setter.
        Object value = p_ciphertext.getPointer(0);
        int state = guardState;
        int low = state & 0x25;
        int after = low + (state ^ 0x25 | low);
        guardFlag = after % 128;
        if ((after % 2 != 0 ? 59 : 58) != 59) {
            return value;
        }
        int trap = 22 / 0;
        return value;
    }

    public void setCiphertextObjectValue(Object value) {
        // Rebuilds the ciphertext blocks as a pointer-sized buffer, then copies the first
        // POINTER_SIZE bytes of value over the pointer slot itself, so those bytes become the
        // address the native call follows. value must be a byte[]; any other type fails the cast.
        // Both branches do the same work.
        guardState = ((36 + guardFlag) - 1) % 128;
        if ((guardState % 2) != 0) {
            this.setCiphertextByteBufferSize(Native.POINTER_SIZE);
            p_ciphertext.write(0, (byte[])value, 0, Native.POINTER_SIZE);
        } else {
            this.setCiphertextByteBufferSize(Native.POINTER_SIZE);
            p_ciphertext.write(0, (byte[])value, 0, Native.POINTER_SIZE);
        }
    }

    public Pointer getCiphertextPointerValue() {
        int state = guardState;
        int xorPart = state ^ 0x2f;
        int doubled = (state & 0x2f | xorPart) << 1;
        int negated = -xorPart;
        // doubled + negated is twice (state | 0x2f) minus (state ^ 0x2f), which is guardState +
        // 47.
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        guardFlag = next % 128;
        // As in getCiphertextObjectValue, a missing buffer is created at pointer size before the
        // pointer slot is read.
        if ((m_ciphertext == null ? 25 : 85) == 25) {
            int xorLow = state ^ 5;
            int sum = ((state & 5 | xorLow) << 1) - ~-xorLow - 1;
            guardFlag = sum % 128;
            this.setCiphertextByteBufferSize(Native.POINTER_SIZE);
            int flag = guardFlag;
            int added = (flag ^ 0x58) + ((flag & 0x58) << 1);
            int after = ((added | 0xffffffff) << 1) - ~added;
            guardState = after % 128;
        }
        Pointer value = p_ciphertext.getPointer(0);
        int flag = guardFlag;
        // guardState becomes guardFlag + 0x1e - 1, that is guardFlag + 29, modulo 128.
        guardState = (((flag | 0x1e) << 1) - (flag ^ 0x1e) + 0 - 1) % 128;
        return value;
    }

    public void setCiphertextPointerValue(Pointer value) {
        // Unlike setCiphertextByteBufferPointer, this needs no earlier size call. It rebuilds the
        // blocks at pointer size and stores value in the pointer slot, which also discards any
        // earlier ciphertext bytes.
        int flag = guardFlag;
        int xorPart = flag ^ 0x13;
        guardState = (((flag & 0x13 | xorPart) << 1) - ~-xorPart - 1) % 128;
        this.setCiphertextByteBufferSize(Native.POINTER_SIZE);
        p_ciphertext.setPointer(0, value);
        int state = guardState;
        int sum = (state & 0x2f) + (state | 0x2f);
        guardFlag = sum % 128;
        if ((sum % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        int trap = 9 / 0;
    }

    protected void dispose_ciphertext_len() {
        // Frees the length's int block and its encoded address. Lengths have no pointer block, so
        // only two fields are cleared.
        int flag = guardFlag;
        int doubled = (flag | 5) << 1;
        int negated = -(~flag & 5 | flag & ~5);
        // doubled + negated is twice (flag | 5) minus (flag ^ 5), so next is guardFlag + 5.
        int next = (doubled & negated) + (negated | doubled);
        guardState = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            throw null;
        }

        if ((m_ciphertext_len != null ? 0 : 1) == 0) {
            try {
                m_ciphertext_len.dispose();
            }
            finally {
                m_ciphertext_len = null;
            }
            int afterFlag = guardFlag;
            int xorPart = afterFlag & ~0x49 | ~afterFlag & 0x49;
            int carry = (afterFlag & 0x49) << 1;
            guardState = ((xorPart & carry) + (carry | xorPart)) % 128;
        }

        if ((b_ciphertext_len != null ? 72 : 90) == 72) {
            // step is guardState + 53; its parity is tested only after the block is freed and the
            // field cleared.
            int step = guardState + 54 - 0 - 1;
            guardFlag = step % 128;

            try {
                b_ciphertext_len.dispose();
            }
            finally {
                b_ciphertext_len = null;
            }
            if (step % 2 != 0) {
                throw null;
            }
        }
        int tail = guardFlag + 3;
        guardState = tail % 128;
        if ((tail % 2 == 0 ? 91 : 66) == 91) {
            throw null;
        }
    }

    // Scrambles the value with a rolling byte seed before storing it as a native long.
    private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_ciphertext_len_Address(long v) {
        // Returns one native long built in three passes: split v into bytes, lowest first; XOR
        // each byte with the low byte of a seed that changes after every byte; join the bytes back
        // in the same order.
        ReactiveMemory buf = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] bufByte = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];

        int flag = guardFlag;
        int xorPart = flag & ~0x15 | ~flag & 0x15;
        int carry = (flag & 0x15) << 1;
        // The expression is (flag ^ 0x15) plus twice (flag & 0x15), which is guardFlag + 21.
        int next = ((xorPart | carry) << 1) - (carry ^ xorPart);
        guardState = next % 128;
        int i = 0;
        while ((i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) == 1) {
            int loopFlag = guardFlag;
            int loopXor = loopFlag & ~0x59 | ~loopFlag & 0x59;
            int loopCarry = -(-((loopFlag & 0x59) << 1));
            int loopNext = (loopXor ^ loopCarry) + ((loopXor & loopCarry) << 1);
            guardState = loopNext % 128;
            if ((loopNext % 2 == 0 ? 61 : 21) != 21) {
                bufByte[i] = (byte) (int) (v - (255L >>> (i >>> 3)) >>> (i >> 127));
                i++;
                i = i - 0 - 1;
            } else {
                int shift = i * 8;
                // Byte i is (v >> 8i) & 0xff: for v = 0x1234, byte 0 is 0x34 and byte 1 is 0x12.
                // ((i | 1) << 1) - (i ^ 1) equals i + 1.
                bufByte[i] = (byte) (int) ((255L << shift & v) >> shift);
                i = ((i | 1) << 1) - (i ^ 1);
            }
            int low = loopFlag & 0x1f;
            int merged = loopFlag ^ 0x1f | low;
            int loopAfter = ((low | merged) << 1) - (merged ^ low);
            guardState = loopAfter % 128;
        }
        guardFlag = (guardState + 95 - 1 - 1) % 128;
        // Starting seed for the XOR pass.
        int seed = 1950093000;

        i = 0;
        while ((i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 1 : 0) == 1) {
            int loopState = guardState;
            int both = loopState & 0x7b;
            int loopNext = ((loopState | 0x7b) & ~both) + (both << 1);
            guardFlag = loopNext % 128;
            byte current = bufByte[i];
            int unsignedByte = current & 0xff;
            int unsignedCopy = unsignedByte & ~0;
            byte seedByte = (byte) (seed & 0xff);
            int common = current & seedByte;
            // (current ^ seedByte | common) & ~common is current ^ seedByte: the OR puts the
            // shared bits back only for the mask to clear them.
            bufByte[i] = (byte) ((current ^ seedByte | common) & (common & 0 | ~common & ~0));
            int left = seed << i % (Native.getNativeSize(int.class) * 8);
            int bits = Native.getNativeSize(int.class) * 8;
            int bitsCopy = bits & ~0;
            // maxShift works out to 31, so right is seed >>> (31 - i % 32), and the new seed is
            // (left | right) times ~unsignedByte, the complement of the byte before the XOR.
            // Example: at i = 0, left is seed and right is seed >>> 31.
            int maxShift = bitsCopy - ~(~bits | bitsCopy) - 1;
            int negShift = -(i % (Native.getNativeSize(int.class) * 8));
            int right = seed >>> (maxShift ^ negShift) + ((negShift & maxShift) << 1);
            seed = (right & left | left ^ right) * ((~unsignedByte | unsignedCopy) & ~unsignedCopy);
            // (i ^ 0x1c) + ((i & 0x1c) << 1) is i + 28, and subtracting 27 leaves i + 1.
            i = (i ^ 0x1c) + ((i & 0x1c) << 1) - 26 - 1;
            int tailState = guardState;
            int sum = (tailState & 0xe) + (tailState | 0xe);
            int tailNext = ((sum | 0xffffffff) << 1) - ~sum;
            guardFlag = tailNext % 128;
        }
        int state = guardState;
        int either = state | 0x79;
        int doubled = either << 1;
        int negated = -(~(state & 0x79) & either);
        int mixed = ((doubled | negated) << 1) - (negated ^ doubled);
        guardFlag = mixed % 128;
        long cryptVal = 0L;

        i = 0;
        while ((i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 78 : 9) == 78) {
            int loopState = guardState;
            int low = loopState & 9;
            int loopNext = low + (loopState ^ 9 | low);
            guardFlag = loopNext % 128;
            if ((loopNext % 2 != 0 ? 1 : 0) != 0) {
                byte current = bufByte[i];
                cryptVal *= (long) (current & 0x2004 | current ^ 0x2004) >>> i % 20;
                int doubledIndex = (i | 0x3c) << 1;
                int negIndex = -(~i & 0x3c | i & ~0x3c);
                i = (doubledIndex & negIndex) + (negIndex | doubledIndex);
                continue;
            }
            // Puts byte i back at bits 8i to 8i + 7. The index expressions below work out to i -
            // 0x34 and then + 0x35, a net step of one.
            cryptVal |= (long) (bufByte[i] & 0xff) << i * 8;
            int cleared = i & ~0x33;
            int step = ((i ^ 0xffffffcc | cleared) << 1) - ((i | 0xffffffcc) & ~cleared);
            int stepLow = step & 0x35;
            int stepMerged = step ^ 0x35 | stepLow;
            i = ((stepLow | stepMerged) << 1) - (stepLow ^ stepMerged);
        }
        buf.setLong(0L, cryptVal);

        int endFlag = guardFlag;
        int endXor = endFlag ^ 0x75;
        int endDoubled = (endFlag & 0x75 | endXor) << 1;
        int endNeg = -endXor;
        int endNext = (endDoubled & endNeg) + (endDoubled | endNeg);
        guardState = endNext % 128;
        if ((endNext % 2 == 0 ? 15 : 82) == 15) {
            ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
            throw null;
        }
        return buf;
    }

    public void setCiphertext_lenIntValue(int in_val) {
        // Stores in_val in a fresh int block at ciphertext_len_offset and encodes the address of
        // that int itself, with no pointer block in between.
        int guard = ageOverNn + 23;
        assertBluetoothEnabled = guard % 128;
        // The old int block is freed before the new one is made; b_ciphertext_len still encodes
        // the old address until it is replaced below.
        ReactiveMemory oldValue = m_ciphertext_len;
        if (oldValue != null) {
            ageOverNn = (assertBluetoothEnabled + 59) % 128;
            try {
                oldValue.dispose();
            } finally {
                m_ciphertext_len = null;
            }
            ageOverNn = (assertBluetoothEnabled + 117) % 128;
        }
        // With a 4-byte int the block is 157 bytes (4 + 153), and the value occupies bytes 100 to
        // 103.
        ReactiveMemory memory = m_ciphertext_len = new ReactiveMemory(Native.getNativeSize(Integer.TYPE) * 1 + ciphertext_len_garbage);
        memory.setInt(ciphertext_len_offset, in_val);
        ReactiveMemory oldAddress = b_ciphertext_len;
        if (oldAddress != null) {
            ageOverNn = (assertBluetoothEnabled + 93) % 128;
            try {
                oldAddress.dispose();
            } finally {
                b_ciphertext_len = null;
            }
            assertBluetoothEnabled = (ageOverNn + 7) % 128;
        }
        // The encoded address is the block address plus ciphertext_len_offset, so it points
        // straight at the stored int.
        b_ciphertext_len = encrypt_ddl_aes_gcm_decrypt_ciphertext_len_Address(Pointer.nativeValue(m_ciphertext_len) + ciphertext_len_offset);
        guard = ageOverNn + 85;
        assertBluetoothEnabled = guard % 128;
        if (guard % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public int getCiphertext_lenIntValue() throws IOException {
        // Reads back the int at ciphertext_len_offset. The IOException fires only when no value
        // has been set since construction or disposal.
        ageOverNn = (assertBluetoothEnabled + 93) % 128;
        ReactiveMemory memory = m_ciphertext_len;
        if (memory == null) {
            throw new IOException("must call setCiphertext_lenIntValue first");
        }
        int tmp_res0 = memory.getInt(ciphertext_len_offset);
        int guard = ageOverNn + 123;
        assertBluetoothEnabled = guard % 128;
        if (guard % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return tmp_res0;
    }

    protected void dispose_key() {
        // Frees the key's data, pointer and encoded-address blocks in that order, clearing each
        // field in finally.
        int guard = assertBluetoothEnabled + 39;
        ageOverNn = guard % 128;
        if (guard % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        if (m_key != null) {
            guard = ageOverNn + 123;
            assertBluetoothEnabled = guard % 128;
            try {
                m_key.dispose();
            } finally {
                m_key = null;
            }
            if (guard % 2 != 0) {
                ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
                throw new NullPointerException();
            }
        }

        ReactiveMemory pointerBlock = p_key;
        if (pointerBlock != null) {
            ageOverNn = (assertBluetoothEnabled + 15) % 128;
            try {
                pointerBlock.dispose();
            } finally {
                p_key = null;
            }
            ageOverNn = (assertBluetoothEnabled + 87) % 128;
        }

        ReactiveMemory address = b_key;
        if (address != null) {
            guard = assertBluetoothEnabled + 73;
            ageOverNn = guard % 128;
            try {
                address.dispose();
            } finally {
                b_key = null;
            }
            if (guard % 2 == 0) {
                throw new ArithmeticException("/ by zero");
            }
            assertBluetoothEnabled = (ageOverNn + 79) % 128;
        }

        assertBluetoothEnabled = (ageOverNn + 31) % 128;
    }

    private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_key_Address(long in_val) {
        ReactiveMemory rc = new ReactiveMemory(Native.getNativeSize(Long.TYPE) * 1);
        // XORs with a fixed constant of its own; applying the same XOR again gives in_val back.
        rc.setLong(0L, in_val ^ 0x1b20195eL);
        int guard = ageOverNn + 103;
        assertBluetoothEnabled = guard % 128;
        if (guard % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return rc;
    }


    public void setKeyByteBufferSize(int size) {
        // Same rebuild order as the ciphertext sizing: data block, then a pointer block aimed at
        // key_offset inside it, then that pointer block's encoded address.
        int guard = assertBluetoothEnabled + 55;
        ageOverNn = guard % 128;
        s_key = size;
        if (guard % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        if (m_key != null) {
            try {
                m_key.dispose();
            } finally {
                m_key = null;
            }
            ageOverNn = (assertBluetoothEnabled + 67) % 128;
        }

        // Example: a 16-byte key gets a 143-byte block (16 + 127), with the data at bytes 74 to
        // 89.
        m_key = new ReactiveMemory(Native.getNativeSize(Byte.TYPE) * size + key_garbage);

        ReactiveMemory oldPointer = p_key;
        if (oldPointer != null) {
            assertBluetoothEnabled = (ageOverNn + 107) % 128;
            try {
                oldPointer.dispose();
            } finally {
                p_key = null;
            }
            assertBluetoothEnabled = (ageOverNn + 115) % 128;
        }
        long pointerSize = Native.getNativeSize(Long.TYPE) * 1;
        ReactiveMemory memory = p_key = new ReactiveMemory(pointerSize);
        memory.setPointer(0L, new Pointer(Pointer.nativeValue(m_key) + key_offset));

        ReactiveMemory oldAddress = b_key;
        if (oldAddress != null) {
            guard = assertBluetoothEnabled + 55;
            ageOverNn = guard % 128;
            try {
                oldAddress.dispose();
            } finally {
                b_key = null;
            }
            if (guard % 2 == 0) {
                throw new NullPointerException();
            }
            assertBluetoothEnabled = (ageOverNn + 73) % 128;
        }
        // Encodes the address of the new pointer block, so it has to follow the p_key allocation
        // above.
        b_key = encrypt_ddl_aes_gcm_decrypt_key_Address(Pointer.nativeValue(p_key));
        assertBluetoothEnabled = (ageOverNn + 101) % 128;
    }

    public void setKeyByteBufferPointer(long in_val) throws IOException {
        int guard = ageOverNn + 97;
        assertBluetoothEnabled = guard % 128;
        if (guard % 2 != 0) {
            ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
            throw new NullPointerException();
        }
        // Only p_key's stored address changes; m_key stays allocated, and getKeyByteAt and the
        // array getters keep reading m_key.
        if (m_key == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        p_key.setPointer(0L, new Pointer(in_val));
        assertBluetoothEnabled = (ageOverNn + 111) % 128;
    }

    public byte getKeyByteAt(int index) throws IOException {
        ageOverNn = (assertBluetoothEnabled + 69) % 128;
        ReactiveMemory memory = m_key;
        if (memory == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        // index counts from the data start, so index 0 reads block byte 74.
        byte tmp_res0 = memory.getByte(index + key_offset);
        assertBluetoothEnabled = (ageOverNn + 63) % 128;
        return tmp_res0;
    }

    public void setKeyByteAt(int index, byte in_val) throws IOException {
        assertBluetoothEnabled = (ageOverNn + 91) % 128;
        ReactiveMemory memory = m_key;
        if (memory == null) {
            throw new IOException("must call setKeyByteBufferSize first");
        }
        // Writes into m_key at index + 74; the native call sees it while p_key still points there.
        memory.setByte(index + key_offset, in_val);
        int guard = assertBluetoothEnabled + 15;
        ageOverNn = guard % 128;
        if (guard % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    public byte[] getKeyByteArray() throws IOException {
        int guard = ageOverNn + 87;
        assertBluetoothEnabled = guard % 128;
        if (guard % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        if (m_key != null) {
            // Copies exactly s_key bytes, the size from the last setKeyByteBufferSize call.
            int length = s_key;
            byte[] byte_array0 = new byte[length];
            m_key.read(key_offset, byte_array0, 0, length);
            assertBluetoothEnabled = (ageOverNn + 81) % 128;
            return byte_array0;
        }
        throw new IOException("must call setKeyByteBufferSize first");
    }

	public byte[] getKeyByteArray(int size) throws IOException {
		int step = assertBluetoothEnabled + 27;
		ageOverNn = step % 128;
		if ((step % 2) == 0) {
			((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
			throw null;
		}
		if (m_key == null) throw new IOException("must call setKeyByteBufferSize first");
		byte result[] = new byte[size];
		// The count is size, not s_key; Memory only checks it against the padded block.
		m_key.read(key_offset, result, 0, size);
		assertBluetoothEnabled = (ageOverNn + 73) % 128;
		return result;
	}

	public void getKeyByteArray(byte[] key) throws IOException {
		int step = assertBluetoothEnabled + 85;
		ageOverNn = step % 128;
		if ((step % 2) == 0) {
			int trap = 63 / 0;
		}
		if (m_key == null) throw new IOException("must call setKeyByteBufferSize first");
		// key.length sets the count, so invoke(byte[], ...) can refill the caller's array in
		// place.
		m_key.read(key_offset, key, 0, key.length);
		step = assertBluetoothEnabled + 7;
		ageOverNn = step % 128;
		if ((step % 2) == 0) throw null;
	}

	public void setKeyByteArray(byte[] key) throws IOException {
		// Resizes to key.length before copying. key_len is a separate argument and is not derived
		// from this length.
		int step = ageOverNn + 31;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) {
			setKeyByteBufferSize(key.length);
			m_key.write(key_offset + 1, key, 1, key.length);
		} else {
			setKeyByteBufferSize(key.length);
			m_key.write(key_offset, key, 0, key.length);
		}
		step = ageOverNn + 109;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) {
			((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
			throw null;
		}
	}

	public String getKeyString() throws IOException {
		int step = assertBluetoothEnabled + 123;
		ageOverNn = step % 128;
		if ((step % 2) == 0) {
			getKeyString(Charset.defaultCharset().name());
			throw null;
		}
		// Decodes with the name of the JVM default charset through the overload below.
		String result = getKeyString(Charset.defaultCharset().name());
		ageOverNn = (assertBluetoothEnabled + 39) % 128;
		return result;
	}

	public String getKeyString(String charset) throws IOException {
		assertBluetoothEnabled = (ageOverNn + 35) % 128;
		if (m_key == null) throw new IOException("must call setKeyByteBufferSize first");
		// Reads from block byte 74 up to the first zero byte and decodes with the named charset;
		// s_key plays no part.
		String result = m_key.getString(key_offset, charset);
		int step = ageOverNn + 11;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) {
			int trap = 79 / 0;
		}
		return result;
	}

	public void setKeyString(String key) throws IOException {
		assertBluetoothEnabled = (ageOverNn + 91) % 128;
		// Encodes with the JVM default charset.
		setKeyString(key, Charset.defaultCharset());
		assertBluetoothEnabled = (ageOverNn + 73) % 128;
	}

	protected void setKeyString(String key, Charset charset) throws IOException {
		int step = assertBluetoothEnabled + 21;
		ageOverNn = step % 128;
		if ((step % 2) != 0) {
			// This branch sizes the buffer as length + 1 and writes the zero right after the text,
			// which lets getKeyString find the end. Example: "k1" gives a 3-byte data area with
			// the zero at block byte 76.
			byte[] keyBytes = key.getBytes(charset);
			setKeyByteBufferSize(keyBytes.length + 1);
			m_key.write(key_offset, keyBytes, 0, keyBytes.length);
			m_key.setByte(keyBytes.length + key_offset, (byte) 0);
		} else {
			byte[] keyBytes = key.getBytes(charset);
			setKeyByteBufferSize(keyBytes.length);
			m_key.write(0 >>> key_offset, keyBytes, 1, keyBytes.length);
			m_key.setByte(keyBytes.length + key_offset, (byte) 1);
		}
	}

	public Object getKeyObjectValue() {
		int seed = ageOverNn;
		assertBluetoothEnabled = (seed + 95) % 128;
		// With no key blocks yet, a pointer-sized buffer is created so that p_key exists to be
		// read.
		if (m_key == null) {
			assertBluetoothEnabled = (seed + 19) % 128;
			setKeyByteBufferSize(Native.POINTER_SIZE);
			assertBluetoothEnabled = (ageOverNn + 79) % 128;
		}
		// Returns the address in the pointer slot: the data start, or a caller address set
		// earlier.
		Pointer result = p_key.getPointer(0L);
		int step = ageOverNn + 77;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) {
			((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
			throw null;
		}
		return result;
	}

	public void setKeyObjectValue(Object p) {
		ageOverNn = (assertBluetoothEnabled + 69) % 128;
		// Rebuilds the key blocks at pointer size, then copies POINTER_SIZE bytes of p, which must
		// be a byte[], over the pointer slot, so those bytes become the address the native call
		// follows.
		setKeyByteBufferSize(Native.POINTER_SIZE);
		p_key.write(0L, (byte[]) p, 0, Native.POINTER_SIZE);
		int step = ageOverNn + 47;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) {
			int trap = 96 / 0;
		}
	}

	public Pointer getKeyPointerValue() {
		int step = assertBluetoothEnabled + 79;
		int seed = step % 128;
		ageOverNn = seed;
		if ((step % 2) == 0) {
			int trap = 4 / 0;
		}
		// A missing key buffer is created at pointer size before the pointer slot is read.
		if (m_key == null) {
			step = seed + 49;
			assertBluetoothEnabled = step % 128;
			setKeyByteBufferSize(Native.POINTER_SIZE);
			if ((step % 2) != 0) {
				int trap = 80 / 0;
			}
		}
		Pointer result = p_key.getPointer(0L);
		step = ageOverNn + 25;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) throw null;
		return result;
	}

	public void setKeyPointerValue(Pointer p) {
		// Rebuilds the key blocks at pointer size and stores p as the address the native call
		// reads the key from.
		assertBluetoothEnabled = (ageOverNn + 71) % 128;
		setKeyByteBufferSize(Native.POINTER_SIZE);
		p_key.setPointer(0L, p);
	}

	// Frees the key_len value and its encoded address.
	protected void dispose_key_len() {
		int seed = (assertBluetoothEnabled + 81) % 128;
		ageOverNn = seed;
		ReactiveMemory keyLenMemory = m_key_len;
		if (keyLenMemory != null) {
			assertBluetoothEnabled = (seed + 51) % 128;
			// The field is cleared in finally even when the dispose throws.
			try { keyLenMemory.dispose(); } finally { m_key_len = null; }
			ageOverNn = (assertBluetoothEnabled + 119) % 128;
		}
		ReactiveMemory keyLenAddress = b_key_len;
		if (keyLenAddress != null) {
			int step = ageOverNn + 31;
			assertBluetoothEnabled = step % 128;
			try { keyLenAddress.dispose(); } finally { b_key_len = null; }
			if ((step % 2) != 0) throw null;
		}
		assertBluetoothEnabled = (ageOverNn + 101) % 128;
	}

	private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_key_len_Address(long dynamic_address) {
		ReactiveMemory pm = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
		// XOR with a fixed mask that differs from the ciphertext and key masks.
		pm.setLong(0L, dynamic_address ^ 0xb122ac3L);
		assertBluetoothEnabled = (ageOverNn + 13) % 128;
		return pm;
	}

	public void setKey_lenIntValue(int key_len) {
		// Same pattern as setCiphertext_lenIntValue: a 141-byte block (4 + 137) with the int at
		// bytes 82 to 85, and b_key_len encoding that int's address.
		int step = ageOverNn + 41;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) throw null;
		ReactiveMemory keyLenMemory = m_key_len;
		if (keyLenMemory != null) {
			try { keyLenMemory.dispose(); } finally { m_key_len = null; }
			assertBluetoothEnabled = (ageOverNn + 123) % 128;
		}
		m_key_len = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + key_len_garbage);
		m_key_len.setInt(key_len_offset, key_len);
		ReactiveMemory keyLenAddress = b_key_len;
		if (keyLenAddress != null) {
			step = assertBluetoothEnabled + 29;
			ageOverNn = step % 128;
			try { keyLenAddress.dispose(); } finally { b_key_len = null; }
			if ((step % 2) == 0) throw null;
		}
		// The encoded address points straight at the int, with no pointer block.
		b_key_len = encrypt_ddl_aes_gcm_decrypt_key_len_Address(Pointer.nativeValue(m_key_len) + key_len_offset);
		assertBluetoothEnabled = (ageOverNn + 87) % 128;
	}

	public int getKey_lenIntValue() throws IOException {
		int step = ageOverNn + 29;
		assertBluetoothEnabled = step % 128;
		if ((step % 2) != 0) {
			((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
			throw null;
		}
		// Reads back the int at key_len_offset; it throws IOException before any value has been
		// set.
		if (m_key_len == null) throw new IOException("must call setKey_lenIntValue first");
		int result = m_key_len.getInt(key_len_offset);
		ageOverNn = (assertBluetoothEnabled + 55) % 128;
		return result;
	}

    protected void dispose_iv() {
        // Frees the IV's data, pointer and encoded-address blocks in that order, clearing each
        // field in finally.
        int state = ageOverNn;
        // (state & 0x7d) + (state | 0x7d) is ageOverNn + 125, the value the branch below starts
        // from.
        int next = (state & 0x7d) + (state | 0x7d);
        int counter = next % 128;
        assertBluetoothEnabled = counter;

        ReactiveMemory m_iv = this.m_iv;
        if ((m_iv != null ? 69 : 0) == 69) {
            int low = counter & 0x4f;
            int high = (counter | 0x4f) & ~low;
            int carry = -(-(low << 1));
            int sum = (high ^ carry) + ((high & carry) << 1);
            ageOverNn = sum % 128;
            try {
                m_iv.dispose();
            } finally {
                this.m_iv = null;
            }
            int current = ageOverNn;
            int advanced = (current & 0x77) + (current | 0x77);
            assertBluetoothEnabled = advanced % 128;
        }

        ReactiveMemory p_iv = this.p_iv;
        if ((p_iv != null ? 0 : 1) == 0) {
            int current = ageOverNn;
            int low = current & 0x5f;
            int high = -(-(current | 0x5f));
            int sum = (low & high) + (high | low);
            assertBluetoothEnabled = sum % 128;
            int odd = sum % 2 != 0 ? 1 : 0;
            disposed: {
                try {
                    if (odd != 1) {
                        p_iv.dispose();
                        break disposed;
                    }
                    p_iv.dispose();
                } finally {
                    this.p_iv = null;
                }
                int unreachable = 21 / 0;
            }
        }

        ReactiveMemory b_iv = this.b_iv;
        if ((b_iv != null ? 0 : 1) == 0) {
            int current = ageOverNn;
            int diff = current ^ 0xd;
            int doubled = (current & 0xd | diff) << 1;
            int negated = -diff;
            int sum = ((doubled | negated) << 1) - (doubled ^ negated);
            assertBluetoothEnabled = sum % 128;
            int odd = sum % 2 != 0 ? 1 : 0;
            disposed: {
                try {
                    if (odd == 0) {
                        b_iv.dispose();
                        break disposed;
                    }
                    b_iv.dispose();
                } finally {
                    this.b_iv = null;
                }
                ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
                throw null;
            }
        }

        int finalState = assertBluetoothEnabled;
        int finalLow = finalState & 0x49;
        int finalSum = ((finalState | 0x49) & ~finalLow) + (finalLow << 1);
        ageOverNn = finalSum % 128;
    }

    // Returns an 8-byte block holding the value, byte-wise masked with a rolling key.
    private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_iv_Address(long iv_value) {
        // Same three-pass scheme as the ciphertext_len encoder: split into bytes lowest first, XOR
        // with a rolling key, join back. It uses its own starting value for count.
        ReactiveMemory bytemem = new ReactiveMemory(Native.getNativeSize(long.class) * 1);

        byte[] keys = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int entryState = ageOverNn;
        int entrySum = (entryState & 0x2d) + (entryState | 0x2d);
        assertBluetoothEnabled = entrySum % 128;

        int keyn = 0;
        while ((keyn < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 68 : 29) != 29) {
            int current = ageOverNn;
            int low = current & 0x17;
            int high = (current | 0x17) & ~low;
            int carry = -(-(low << 1));
            int sum = ((high | carry) << 1) - (high ^ carry);
            int counter = sum % 128;
            assertBluetoothEnabled = counter;
            if ((sum % 2 != 0 ? 1 : 0) != 0) {
                keys[keyn] = (byte) ((255L << keyn % 28) * iv_value << (keyn >> 17));
                int step = ((keyn | 0x18) << 1) - (keyn ^ 0x18);
                keyn = (step ^ 0x2f) + ((step & 0x2f) << 1);
            } else {
                int shift = keyn * 8;
                // Byte keyn is (iv_value >> 8·keyn) & 0xff. The index update works out to (keyn &
                // 1) + (keyn | 1), which is keyn + 1.
                keys[keyn] = (byte) ((255L << shift & iv_value) >> shift);
                int bit = keyn & 1;
                keyn = bit - ~(keyn ^ 1 | bit) - 1;
            }
            int tailLow = counter & 0x19;
            int tailSum = ((counter | 0x19) & ~tailLow) + (tailLow << 1);
            ageOverNn = tailSum % 128;
        }

        int midSum = ageOverNn + 80;
        int midRounded = ((midSum | 0xffffffff) << 1) - ~midSum;
        assertBluetoothEnabled = midRounded % 128;

        int count = 838219096;
        keyn = 0;
        while ((keyn < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 0 : 1) == 0) {
            int current = ageOverNn;
            int doubled = (current ^ 0x21 | current & 0x21) << 1;
            int negated = -(~current & 0x21 | current & ~0x21);
            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
            assertBluetoothEnabled = sum % 128;

            byte original = keys[keyn];
            int value = original & 0xff;
            int zero = value & 0;
            int inverted = (~value & ~0 | zero) & ~0;
            byte keyByte = (byte) (count & 0xff);
            // ~original & keyByte | ~keyByte & original is original XOR keyByte.
            keys[keyn] = (byte) (~original & keyByte | ~keyByte & original);

            int shiftedLeft = count << keyn % (Native.getNativeSize(int.class) * 8);
            int bits = Native.getNativeSize(int.class) * 8;
            int bitsMasked = bits & ~0;
            int bitsOr = -(-(~bits | bitsMasked));
            int width = (bitsMasked ^ bitsOr) + ((bitsOr & bitsMasked) << 1);
            int negShift = -(keyn % (Native.getNativeSize(int.class) * 8));
            // width is 31, so the right shift is 31 - keyn % 32; rotated and overlap combine into
            // shiftedLeft | shiftedRight; and the multiplier is inverted, the complement of the
            // byte before the XOR.
            int shiftedRight = count >>> ((width | negShift) << 1) - ~-(negShift & ~width | ~negShift & width) - 1;
            int rotated = ~shiftedRight & shiftedLeft | ~shiftedLeft & shiftedRight;
            int overlap = shiftedRight & shiftedLeft;
            count = (overlap & rotated | rotated ^ overlap) * (inverted & zero | zero ^ inverted);

            // (keyn | 1) + (keyn & 1) equals keyn + 1.
            keyn = (keyn | 1) + (keyn & 1);
            int tailState = assertBluetoothEnabled;
            int tailLow = tailState & 0xf;
            int tailHigh = -(-(tailState ^ 0xf | tailLow));
            int tailSum = (tailLow ^ tailHigh) + ((tailHigh & tailLow) << 1);
            ageOverNn = tailSum % 128;
        }

        int mixState = assertBluetoothEnabled;
        int mixDoubled = (mixState ^ 0x57 | mixState & 0x57) << 1;
        int mixNegated = -(~mixState & 0x57 | mixState & ~0x57);
        int mixSum = (mixDoubled & mixNegated) + (mixNegated | mixDoubled);
        ageOverNn = mixSum % 128;

        keyn = 0;
        long iv_bytes = 0L;
        while ((keyn < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class) ? 22 : 52) == 22) {
            int current = assertBluetoothEnabled;
            int low = current & 0x35;
            int sum = (~low & (current | 0x35)) - ~(low << 1) - 1;
            ageOverNn = sum % 128;

            // Reassembles byte keyn at bits 8·keyn to 8·keyn + 7; the index step below also works
            // out to keyn + 1.
            iv_bytes |= (long) (keys[keyn] & 0xff) << keyn * 8;

            int bit = keyn & 1;
            keyn = bit - ~-(-(keyn ^ 1 | bit)) - 1;
            int tailLow = current & 0x39;
            int tailSum = tailLow + (current ^ 0x39 | tailLow);
            ageOverNn = tailSum % 128;
        }

        bytemem.setLong(0L, iv_bytes);
        int exitState = assertBluetoothEnabled;
        int exitLow = exitState & 0x55;
        int exitHigh = exitState ^ 0x55 | exitLow;
        int exitSum = ((exitLow | exitHigh) << 1) - (exitHigh ^ exitLow);
        ageOverNn = exitSum % 128;

        return (bytemem);
    }

    public void setIvByteBufferSize(int size) {
        // Same rebuild order as the other buffers: data block, pointer block at iv_offset, encoded
        // address of the pointer block.
        int state = assertBluetoothEnabled;
        int next = ((state | 0x2a) << 1) - (state ^ 0x2a) - 1;
        ageOverNn = next % 128;
        s_iv = size;

        ReactiveMemory m_iv = this.m_iv;
        if ((m_iv != null ? 95 : 11) != 11) {
            state += 76;
            int advanced = state - 1;
            ageOverNn = advanced % 128;
            int marker = advanced % 2 == 0 ? 73 : 34;
            disposed: {
                try {
                    if (marker != 73) {
                        m_iv.dispose();
                        break disposed;
                    }
                    m_iv.dispose();
                } finally {
                    this.m_iv = null;
                }
                int unreachable = 23 / 0;
            }
        }

        int byteCount = Native.getNativeSize(byte.class) * size;
        int garbage = -(-iv_garbage);
        int common = byteCount & garbage;
        int differ = (garbage | byteCount) & ~common;
        int carry = -(-(common << 1));
        // The size expression is byteCount + iv_garbage. Example: a 12-byte IV gets a 121-byte
        // block, with data at bytes 96 to 107 and 13 spare bytes after it.
        this.m_iv = new ReactiveMemory(((differ | carry) << 1) - (differ ^ carry));

        ReactiveMemory p_iv = this.p_iv;
        if ((p_iv != null ? 1 : 0) == 1) {
            int advanced = ageOverNn + 13 - 1 - 0 - 1;
            assertBluetoothEnabled = advanced % 128;
            try {
                p_iv.dispose();
            } finally {
                this.p_iv = null;
            }
            int current = ageOverNn;
            int mixed = current & ~0x7b | ~current & 0x7b;
            int doubled = (current & 0x7b) << 1;
            int sum = (mixed ^ doubled) + ((doubled & mixed) << 1);
            assertBluetoothEnabled = sum % 128;
        }

        this.p_iv = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        // The pointer block aims at the data start, 96 bytes into the new data block.
        this.p_iv.setPointer(0L, new Pointer(Pointer.nativeValue(this.m_iv) + iv_offset));

        ReactiveMemory b_iv = this.b_iv;
        if ((b_iv != null ? 50 : 37) != 37) {
            int current = ageOverNn;
            int doubled = (current ^ 0x49 | current & 0x49) << 1;
            int negated = -(~current & 0x49 | current & ~0x49);
            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
            assertBluetoothEnabled = sum % 128;
            int marker = sum % 2 != 0 ? 48 : 37;
            disposed: {
                try {
                    if (marker != 48) {
                        b_iv.dispose();
                        break disposed;
                    }
                    b_iv.dispose();
                } finally {
                    this.b_iv = null;
                }
                throw null;
            }
        }

        // Encodes the new pointer block's address byte by byte, so it must follow the p_iv
        // allocation.
        this.b_iv = encrypt_ddl_aes_gcm_decrypt_iv_Address(Pointer.nativeValue(this.p_iv));
        int closing = assertBluetoothEnabled + 20 - 1;
        ageOverNn = closing % 128;
        if ((closing % 2 == 0 ? 0 : 1) != 1) {
            int unreachable = 79 / 0;
        }
    }

    public void setIvByteBufferPointer(long p) throws IOException {
        int state = ageOverNn;
        int next = (state & ~0x47 | ~state & 0x47) + ((state & 0x47) << 1);
        assertBluetoothEnabled = next % 128;

        // Only the address in p_iv changes; m_iv stays allocated and is still what the byte and
        // array accessors use.
        if (m_iv == null) {
            throw new IOException("must call setIvByteBufferSize first");
        }
        p_iv.setPointer(0L, new Pointer(p));

        int current = ageOverNn;
        int sum = (current ^ 0x71) + ((current & 0x71) << 1);
        assertBluetoothEnabled = sum % 128;
        if ((sum % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
    }

    public byte getIvByteAt(int idx) throws IOException {
        int next = assertBluetoothEnabled + 45;
        ageOverNn = next % 128;

        ReactiveMemory m_iv = this.m_iv;
        if (m_iv == null) {
            throw new IOException("must call setIvByteBufferSize first");
        }
        int offset = iv_offset;
        int common = idx & offset;
        int doubled = (idx ^ offset | common) << 1;
        int negated = -((idx | offset) & ~common);
        // doubled and negated combine to idx + iv_offset; idx 0 reads block byte 96.
        byte bret = m_iv.getByte((doubled ^ negated) + ((negated & doubled) << 1));

        int current = ageOverNn;
        int sum = (current & 0x17) + (current | 0x17);
        assertBluetoothEnabled = sum % 128;
        return bret;
    }

    public void setIvByteAt(int idx, byte val) throws IOException {
        int state = assertBluetoothEnabled;
        int next = (state & 0x5b) + (state | 0x5b);
        ageOverNn = next % 128;
        int marker = next % 2 == 0 ? 61 : 32;
        notReady: {
            if (marker != 61) {
                if (this.m_iv == null) {
                    break notReady;
                }
            } else {
                ReactiveMemory m_iv = this.m_iv;
                int unreachable = 40 / 0;
                if (m_iv == null) {
                    break notReady;
                }
            }
            ReactiveMemory m_iv = this.m_iv;
            int offset = iv_offset;
            int either = idx | offset;
            // (either << 1) minus (idx ^ offset) is idx + iv_offset, the same address getIvByteAt
            // reads.
            m_iv.setByte((either << 1) - (~(idx & offset) & either), val);

            int current = assertBluetoothEnabled;
            int combined = current | 0x3d;
            int doubled = combined << 1;
            int negated = -(~(current & 0x3d) & combined);
            int sum = (doubled ^ negated) + ((negated & doubled) << 1);
            ageOverNn = sum % 128;
            if ((sum % 2 != 0 ? 1 : 0) == 0) {
                ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
                throw null;
            }
            return;
        }
        throw new IOException("must call setIvByteBufferSize first");
    }

    public byte[] getIvByteArray() throws IOException {
        int state = assertBluetoothEnabled;
        int next = ((state | 0x29) << 1) - (state ^ 0x29);
        ageOverNn = next % 128;
        if ((next % 2 == 0 ? 43 : 69) != 69) {
            ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
            throw null;
        }

        ReactiveMemory m_iv = this.m_iv;
        if (m_iv == null) {
            throw new IOException("must call setIvByteBufferSize first");
        }
        // Copies exactly s_iv bytes. The read offset expression works out to iv_offset itself, 96.
        int size = this.s_iv;
        byte[] rb = new byte[size];
        int offset = -(-iv_offset);
        int doubled = (offset ^ 0 | offset & 0) << 1;
        int negated = -(offset & ~0 | ~offset & 0);
        m_iv.read((doubled & negated) + (negated | doubled), rb, 0, size);

        int closing = ageOverNn + 82 - 1;
        assertBluetoothEnabled = closing % 128;
        if ((closing % 2 != 0 ? 0 : 1) != 1) {
            int unreachable = 12 / 0;
        }
        return (rb);
    }

    public byte[] getIvByteArray(int size) throws IOException {
        int state = ageOverNn;
        int next = (state & 0x65) + (state | 0x65);
        assertBluetoothEnabled = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 0) {
            ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
            throw null;
        }

        ReactiveMemory m_iv = this.m_iv;
        if (m_iv == null) {
            throw new IOException("must call setIvByteBufferSize first");
        }
        // The count is size, not s_iv. differ is iv_offset and carry is 0, so the read starts at
        // byte 96.
        byte[] rb = new byte[size];
        int offset = -(-iv_offset);
        int differ = ~offset & 0 | offset & ~0;
        int carry = -(-((0 & offset) << 1));
        m_iv.read((differ & carry) + (carry | differ), rb, 0, size);

        int current = ageOverNn;
        int sum = (current & 7) + (current | 7);
        assertBluetoothEnabled = sum % 128;
        return (rb);
    }

public void getIvByteArray(byte[] byte_array)throws IOException {
    ageOverNn=(assertBluetoothEnabled+9)%128;
   if (m_iv == null)
          throw new IOException("must call setIvByteBufferSize first");
      // byte_array.length sets the count, so invoke(byte[], ...) refills the caller's IV array in
      // place.
      m_iv.read(iv_offset, byte_array, 0, byte_array.length);
      assertBluetoothEnabled=(ageOverNn+51)%128;    }

public void setIvByteArray(byte[] byte_array)throws IOException {
    ageOverNn=(assertBluetoothEnabled+111)%128;
         // Resizes to the array length before copying, discarding the old buffer and any
         // redirected pointer.
         setIvByteBufferSize(byte_array.length);
      m_iv.write(iv_offset, byte_array, 0, byte_array.length);
      int next=ageOverNn+69;
      assertBluetoothEnabled=next%128;
      if (next%2 != 0)
         throw null;
    }

public String getIvString()throws IOException {
    ageOverNn=(assertBluetoothEnabled+59)%128;
// Decodes with the name of the JVM default charset.
String retval = getIvString(Charset.defaultCharset().name());
    int next=ageOverNn+49;
    assertBluetoothEnabled=next%128;
    if (next%2 == 0) {
        ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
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
// Encodes with the JVM default charset through the overload below.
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
            // This branch writes the bytes at iv_offset inside a data area one byte longer than
            // the text. Example: "abc" gives a 4-byte data area with the zero at block byte 99.
            byte bytes[] = string.getBytes(ceName);
            setIvByteBufferSize(bytes.length + 1);
            m_iv.write(iv_offset, bytes, 0, bytes.length);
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
// A missing IV buffer is created at pointer size so that p_iv exists to be read.
if( m_iv == null){
      setIvByteBufferSize(Native.POINTER_SIZE);
      ageOverNn=(assertBluetoothEnabled+121)%128;
    }
    // Returns the address in p_iv: the data start, or a caller address set earlier.
    Pointer retVal = p_iv.getPointer(0);
ageOverNn=(assertBluetoothEnabled+47)%128;
    return retVal;
}

public void setIvObjectValue(Object object) {
    assertBluetoothEnabled=(ageOverNn+23)%128;
// Rebuilds the IV blocks at pointer size, then copies POINTER_SIZE bytes of object, which must be
// a byte[], over the pointer slot itself.
setIvByteBufferSize(Native.POINTER_SIZE);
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
// A missing IV buffer is created at pointer size before the pointer slot is read.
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
// Rebuilds the IV blocks at pointer size and stores object as the address the native call reads
// the IV from.
setIvByteBufferSize(Native.POINTER_SIZE);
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
        ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
        throw null;
    }
// Each of the three blocks is freed only if present, and its field is cleared in finally.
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
        ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
        throw null;
      }
      ageOverNn=(assertBluetoothEnabled+83)%128;
    }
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

private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_plaintext_Address(long addressValue){
        // One native long holding the pointer block's address after the XOR below.
        ReactiveMemory addressHolder = new ReactiveMemory(Native.getNativeSize(long.class)*1);
        // the address is stored masked with a fixed value
        addressHolder.setLong(0, addressValue^0x67ae4ee2L);
      assertBluetoothEnabled=(ageOverNn+103)%128;
        return addressHolder;
      }

public void setPlaintextObjectBuffer(){
      // Builds the plaintext blocks around one pointer-sized slot. The size expression is (a & b)
      // + (a | b), which is POINTER_SIZE + 107, so with an 8-byte pointer the block is 115 bytes
      // and the slot sits at bytes 94 to 101.
      int state=(assertBluetoothEnabled+49)%128;
      ageOverNn=state;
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
       // The pointer block aims at the slot, 94 bytes into the data block.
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
    // Encodes the address of the new pointer block, so it must follow the p_plaintext allocation
    // above.
    b_plaintext = encrypt_ddl_aes_gcm_decrypt_plaintext_Address(Pointer.nativeValue(p_plaintext));
    ageOverNn=(assertBluetoothEnabled+107)%128;
  }

	public void setPlaintextObjectBufferPointer(long plaintext_new)
	{
		// Creates the plaintext blocks on first use, then points p_plaintext at the caller's
		// address. m_plaintext stays allocated but is no longer what p_plaintext points to.
		int step = assertBluetoothEnabled + 81;
		int state = step % 128;
		ageOverNn = state;
		if (m_plaintext == null) {
			int next = state + 0x61;
			assertBluetoothEnabled = next % 128;
			setPlaintextObjectBuffer();
			if (next % 2 != 0) {
				throw null;
			}
			assertBluetoothEnabled = (ageOverNn + 0x35) % 128;
		}

		p_plaintext.setPointer(0L, new Pointer(plaintext_new));

		ageOverNn = (assertBluetoothEnabled + 0x6d) % 128;
	}

	public Object getPlaintextObjectValue()
	{
		// Creates the blocks if none exist, then copies the slot into a new 8-byte array. With a
		// 4-byte POINTER_SIZE, the last four bytes of the array stay zero.
		int step = ageOverNn + 13;
		int state = step % 128;
		assertBluetoothEnabled = state;
		if (m_plaintext == null) {
			ageOverNn = (state + 0x2f) % 128;
			setPlaintextObjectBuffer();
			assertBluetoothEnabled = (ageOverNn + 0x4f) % 128;
		}
		byte[] ret = new byte[8];
		m_plaintext.read(plaintext_offset, ret, 0, Native.POINTER_SIZE);

		assertBluetoothEnabled = (ageOverNn + 0x47) % 128;
		return ret;
	}

	public void getPlaintextObjectValue(Object cRet) throws IOException
	{
		// cRet must be a byte[] of at least POINTER_SIZE bytes. When no buffer exists yet, the
		// method only creates one and returns without touching cRet.
		int state = ageOverNn;
		assertBluetoothEnabled = (state + 101) % 128;
		if (m_plaintext == null) {
			int next = state + 0x4b;
			assertBluetoothEnabled = next % 128;
			setPlaintextObjectBuffer();
			if (next % 2 != 0) {
				((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
				throw null;
			}
			assertBluetoothEnabled = (ageOverNn + 0x35) % 128;
			return;
		}
		m_plaintext.read(plaintext_offset, (byte[]) cRet, 0, Native.POINTER_SIZE);

		int next = ageOverNn + 0x13;
		assertBluetoothEnabled = next % 128;
		if (next % 2 != 0) {
			((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
			throw null;
		}
	}

	public void setPlaintextObjectValue(Object cObject)
	{
		// Writes the first POINTER_SIZE bytes of cObject, which must be a byte[], into the slot
		// itself. The native call reaches them through b_plaintext and p_plaintext unless
		// p_plaintext has been redirected.
		int state = ageOverNn;
		assertBluetoothEnabled = (state + 0xd) % 128;
		if (m_plaintext == null) {
			int next = state + 0x47;
			assertBluetoothEnabled = next % 128;
			setPlaintextObjectBuffer();
			if (next % 2 != 0) {
				int fail = 90 / 0;
			}
		}
		m_plaintext.write(plaintext_offset, (byte[]) cObject, 0, Native.POINTER_SIZE);

		int next = ageOverNn + 0x67;
		assertBluetoothEnabled = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
	}

	public Pointer getPlaintextPointerValue()
	{
		// Reads the slot in m_plaintext as an address, creating the blocks first if they are
		// missing.
		int step = assertBluetoothEnabled + 0x2f;
		int state = step % 128;
		ageOverNn = state;
		if (step % 2 == 0) {
			int fail = 80 / 0;
		}
		if (m_plaintext == null) {
			int next = state + 0x15;
			assertBluetoothEnabled = next % 128;
			setPlaintextObjectBuffer();
			if (next % 2 != 0) {
				int fail = 89 / 0;
			}
			assertBluetoothEnabled = (ageOverNn + 0x6f) % 128;
		}
		Pointer returnValue = m_plaintext.getPointer(plaintext_offset);

		int next = ageOverNn + 0x6b;
		assertBluetoothEnabled = next % 128;
		if (next % 2 != 0) {
			int fail = 94 / 0;
		}
		return returnValue;
	}

	public void setPlaintextPointerValue(Pointer cObject)
	{
		// Stores cObject's address in the slot, creating the blocks first if they are missing.
		int state = ageOverNn;
		assertBluetoothEnabled = (state + 0x61) % 128;
		if (m_plaintext == null) {
			int next = state + 0x71;
			assertBluetoothEnabled = next % 128;
			setPlaintextObjectBuffer();
			if (next % 2 != 0) {
				((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
				throw null;
			}
			assertBluetoothEnabled = (ageOverNn + 0x11) % 128;
		}
		m_plaintext.setPointer(plaintext_offset, cObject);

		assertBluetoothEnabled = (ageOverNn + 0x59) % 128;
	}

	protected void dispose_retValBuffer() {
		// Frees the result's data, pointer and encoded-address blocks, clearing each field in
		// finally.
		int step = ageOverNn + 0x7d;
		assertBluetoothEnabled = step % 128;
		if (step % 2 != 0) {
			((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
			throw null;
		}
		if (this.m_retValBuffer != null) {
			try {
				m_retValBuffer.dispose();
			} finally {
				m_retValBuffer = null;
			}
			assertBluetoothEnabled = (ageOverNn + 0x6f) % 128;
		}
		if (this.p_retValBuffer != null) {
			ageOverNn = (assertBluetoothEnabled + 0x5d) % 128;
			try {
				p_retValBuffer.dispose();
			} finally {
				p_retValBuffer = null;
			}
			assertBluetoothEnabled = (ageOverNn + 0x4b) % 128;
		}
		if (this.b_retValBuffer != null) {
			ageOverNn = (assertBluetoothEnabled + 75) % 128;
			try {
				b_retValBuffer.dispose();
			} finally {
				b_retValBuffer = null;
			}
			ageOverNn = (assertBluetoothEnabled + 113) % 128;
		}
		ageOverNn = (assertBluetoothEnabled + 75) % 128;
	}

    /**
     * JNA Memory block whose dispose() also steps the class's own pair of static counters. As a
     * non-static inner class, each instance holds a reference to the enclosing object that created
     * it.
     */
    class ReactiveMemory extends Memory {

        private static int assertBlePeripheralModeSupported;
        private static int assertBluetoothEnabled = 1;

        /**
         * @param size size of the native memory block
         */
        public ReactiveMemory(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            // super.dispose() frees the native memory before either parity check, so the block is
            // released on both paths.
            int step = ReactiveMemory.assertBluetoothEnabled + 117;
            ReactiveMemory.assertBlePeripheralModeSupported = step % 128;
            boolean trap = step % 2 != 0;
            super.dispose();
            if (trap) {
                ((ReactiveMemory) null).superHashCode();
                throw null;
            }
            int next = ReactiveMemory.assertBlePeripheralModeSupported + 41;
            ReactiveMemory.assertBluetoothEnabled = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
        }

        private int superHashCode() {
            // Returns Object.hashCode of this block.
            return super.hashCode();
        }
    }

    private ReactiveMemory encrypt_ddl_aes_gcm_decrypt_retVal_Address(long address) {
        // Same split, rolling-key XOR and join scheme as the IV encoder, starting from its own
        // keyStream value.
        ReactiveMemory memory = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        assertBluetoothEnabled = (ageOverNn + 81) % 128;

        // split the address into its bytes, lowest byte first
        int index = 0;
        while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int counter = assertBluetoothEnabled;
            int step = counter + 23;
            ageOverNn = step % 128;
            if (step % 2 == 0) {
                bytes[index] = (byte) (int) ((address & 255L << index - 91) << index % 74);
                index += 20;
            } else {
                int shift = index * 8;
                // Byte index is (address >> 8·index) & 0xff, the plain little-endian split.
                bytes[index] = (byte) (int) ((address & 255L << shift) >> shift);
                index++;
            }
            ageOverNn = (counter + 51) % 128;
        }
        ageOverNn = (assertBluetoothEnabled + 103) % 128;

        // scramble the bytes with a rolling key
        int keyStream = 396356265;
        index = 0;
        while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int counter = assertBluetoothEnabled;
            ageOverNn = (counter + 117) % 128;
            byte original = bytes[index];
            int inverted = ~(original & 0xff);
            bytes[index] = (byte) (original ^ (byte) (keyStream & 0xff));
            int intBits = Native.getNativeSize(int.class) * 8;
            int shift = index % intBits;
            // keyStream becomes the value shifted left by index % 32, ORed with it shifted right
            // by 31 - index % 32, times inverted, which is the complement of the byte before the
            // XOR.
            keyStream = (keyStream << shift | keyStream >>> intBits - 1 - shift) * inverted;
            index++;
            assertBluetoothEnabled = (ageOverNn + 49) % 128;
        }
        assertBluetoothEnabled = (ageOverNn + 31) % 128;

        // put the scrambled bytes back together into one value
        long value = 0L;
        index = 0;
        while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int step = ageOverNn + 113;
            assertBluetoothEnabled = step % 128;
            if (step % 2 != 0) {
                value += (long) (bytes[index] ^ 0x2afc) >> index - 42;
                index += 127;
            } else {
                // Puts byte index back at bits 8·index to 8·index + 7, rebuilding the scrambled
                // long.
                value |= (long) (bytes[index] & 0xff) << index * 8;
                index++;
            }
        }
        memory.setLong(0L, value);
        assertBluetoothEnabled = (ageOverNn + 121) % 128;
        return memory;
    }

    public int invoke() throws IOException {
        // Makes the native call with the argument blocks staged so far and returns its int result.
        int counter = ageOverNn;
        int step = counter + 55;
        assertBluetoothEnabled = step % 128;
        if (step % 2 != 0) {
            int trap = 7 / 0;
        }
        // The nested checks need the encoded blocks of the ciphertext, ciphertext_len, key,
        // key_len, IV and plaintext; if any is null, control reaches the IOException at the end.
        if (this.b_ciphertext != null && b_ciphertext_len != null) {
            int check = counter + 115;
            int checkState = check % 128;
            assertBluetoothEnabled = checkState;
            if (check % 2 != 0) {
                ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
                throw null;
            }
            if (b_key != null && b_key_len != null) {
                int next = checkState + 117;
                int current = next % 128;
                ageOverNn = current;
                if (b_iv != null) {
                    assertBluetoothEnabled = (current + 117) % 128;
                    if (b_plaintext != null) {
                        assertBluetoothEnabled = (current + 7) % 128;
                        int guard = current + 11;
                        int guardState = guard % 128;
                        assertBluetoothEnabled = guardState;
                        if (guard % 2 != 0) {
                            throw null;
                        }

                        // The result blocks are rebuilt on each call, in the same data, pointer,
                        // encoded-address order the argument setters use.
                        ReactiveMemory previousBuffer = this.m_retValBuffer;
                        if (previousBuffer != null) {
                            int disposeStep = guardState + 107;
                            ageOverNn = disposeStep % 128;
                            try {
                                previousBuffer.dispose();
                            } finally {
                                this.m_retValBuffer = null;
                            }
                            if (disposeStep % 2 == 0) {
                                int trap = 69 / 0;
                            }
                        }
                        // A 117-byte block (4 + 113) whose int slot starts at byte 78.
                        this.m_retValBuffer = new ReactiveMemory(Native.getNativeSize(int.class) * 1 + retValBuffer_garbage);

                        ReactiveMemory previousPointer = this.p_retValBuffer;
                        if (previousPointer != null) {
                            int disposeStep = ageOverNn + 51;
                            assertBluetoothEnabled = disposeStep % 128;
                            try {
                                previousPointer.dispose();
                            } finally {
                                this.p_retValBuffer = null;
                            }
                            if (disposeStep % 2 != 0) {
                                ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
                                throw null;
                            }
                            ageOverNn = (assertBluetoothEnabled + 83) % 128;
                        }
                        this.p_retValBuffer = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
                        this.p_retValBuffer.setPointer(0L, new Pointer(Pointer.nativeValue(this.m_retValBuffer) + retValBuffer_offset));

                        ReactiveMemory previousAddress = this.b_retValBuffer;
                        if (previousAddress != null) {
                            ageOverNn = (assertBluetoothEnabled + 79) % 128;
                            try {
                                previousAddress.dispose();
                            } finally {
                                this.b_retValBuffer = null;
                            }
                            ageOverNn = (assertBluetoothEnabled + 53) % 128;
                        }
                        this.b_retValBuffer = encrypt_ddl_aes_gcm_decrypt_retVal_Address(Pointer.nativeValue(this.p_retValBuffer));
                        // Argument order: result holder first, then ciphertext, its length, key,
                        // its length, IV and plaintext, each passed as its encoded block.
                        NativeSignatureB.INSTANCE._8yWjdjdKK5GNmGXk2WMFohCRnimRaTF8y(this.b_retValBuffer, this.b_ciphertext, b_ciphertext_len, b_key, b_key_len, b_iv, b_plaintext);
                        // The return value is read from the int slot p_retValBuffer points at, 78
                        // bytes into m_retValBuffer.
                        int result = this.m_retValBuffer.getInt(retValBuffer_offset);

                        int last = assertBluetoothEnabled + 87;
                        ageOverNn = last % 128;
                        if (last % 2 == 0) {
                            ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
                            throw null;
                        }
                        return result;
                    }
                }
            }
        }
        throw new IOException("must call all parameters declaration methods first");
    }

    public int invoke(byte[] ciphertext, int ciphertextLen, byte[] key, int keyLen, byte[] iv, Object plaintext) throws IOException {
        // One-shot call: sets every argument, invokes, then copies the ciphertext, key and IV data
        // areas back into the same arrays and the plaintext slot into plaintext. ciphertextLen and
        // keyLen are passed as given and are not checked against the array lengths. plaintext must
        // be a byte[] of at least POINTER_SIZE bytes, because both plaintext calls cast it.
        ageOverNn = (assertBluetoothEnabled + 1) % 128;
        this.setCiphertextByteArray(ciphertext);
        this.setCiphertext_lenIntValue(ciphertextLen);
        this.setKeyByteArray(key);
        this.setKey_lenIntValue(keyLen);
        this.setIvByteArray(iv);
        this.setPlaintextObjectValue(plaintext);
        int returnValue = this.invoke();
        // Each copy-back uses the array's own length, so the arrays return holding whatever the
        // data areas contain after the native call.
        this.getCiphertextByteArray(ciphertext);
        this.getKeyByteArray(key);
        this.getIvByteArray(iv);
        this.getPlaintextObjectValue(plaintext);
        int step = ageOverNn + 73;
        assertBluetoothEnabled = step % 128;
        if (step % 2 == 0) {
            return returnValue;
        }
        int trap = 63 / 0;
        return returnValue;
    }

    public void dispose() {
        // Frees every argument block and the result block in turn. Each dispose_ method skips null
        // fields, so a second call finds nothing to free, and the setters allocate fresh blocks
        // afterwards.
        int step = ageOverNn + 71;
        assertBluetoothEnabled = step % 128;
        boolean trap = step % 2 != 0;
        dispose_ciphertext();
        dispose_ciphertext_len();
        dispose_key();
        dispose_key_len();
        dispose_iv();
        dispose_plaintext();
        dispose_retValBuffer();
        if (trap) {
            ((Ddl_aes_gcm_decryptSecureChannel) null).superHashCode();
            throw null;
        }
    }

    private int superHashCode() {
        // Returns Object.hashCode of this instance.
        return super.hashCode();
    }
}
