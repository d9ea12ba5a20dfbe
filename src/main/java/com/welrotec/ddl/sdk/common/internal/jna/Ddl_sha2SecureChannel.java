/*
 * Places one input byte buffer, one int length, one output byte buffer, one int output length and
 * one int result slot in native memory, and passes a scrambled address for each to a single native
 * function. Each value sits at a fixed offset inside a larger block. Input, output and result are
 * reached through a separate pointer cell, while the two ints are addressed directly. Callers set
 * all four parameters, by size, array, string or pointer for the buffers and by the two int
 * setters, before invoke(), which builds the result slot, calls the native function and returns
 * the stored int. Two static counters are recomputed in most methods and are shared by all
 * instances. dispose(), which finalize also runs, frees the blocks.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

public class Ddl_sha2SecureChannel {

  // Rolling counters advanced on every call; some parity states make the call fail.
  private static int opCounter = 1;

  /**
   * Byte offset in inputMemory where caller data starts; every input accessor adds it, and the
   * input pointer cell aims at inputMemory + 94.
   */
  private static int inputOffset = 94;

  /**
   * Extra bytes for the input block: setInputByteBufferSize computes inputSize - (0 | ~143) - 1,
   * and since ~143 is -144 that equals inputSize + 143, enough for the 94-byte head, the data and
   * a 49-byte tail.
   */
  private static int inputGarbage = 143;

  /**
   * The length int is stored at byte 100 of its block.
   */
  private static int lengthOffset = 100;

  /**
   * Added to the 4-byte int size, so the length block is 141 bytes and bytes 100 to 103 hold the
   * value.
   */
  private static int lengthGarbage = 137;

  /**
   * Byte offset in outputMemory where output data starts; the output pointer cell aims here.
   */
  private static int outputOffset = 82;

  /**
   * Added to outputSize, so the output block always has room for 82 head bytes, the data and 27
   * tail bytes.
   */
  private static int outputGarbage = 109;

  /**
   * The out_len int is stored at byte 72 of its block.
   */
  private static int outLenOffset = 72;

  /**
   * Added to the 4-byte int size, giving a 131-byte out_len block with the value at bytes 72 to
   * 75.
   */
  private static int outLenGarbage = 127;

  /**
   * The native result int is read from byte 90 of the result block.
   */
  private static int retValBufferOffset = 90;

  /**
   * Added to the 4-byte int size, giving a 131-byte result block with the value at bytes 90 to 93.
   */
  private static int retValBufferGarbage = 127;

  /**
   * Holds the same text as the name of the native method that invoke() calls.
   */
  public static String newFunctionName = new String("_XFAjitb3XDi");

  /**
   * Partner of opCounter. Both are static, so every instance updates the same pair, and the state
   * a method sees depends on all earlier calls on any instance.
   */
  private static int stateCode;

  static {
    // Trace at class load: opCounter is 1, so next is 12, stateCode becomes 12, and 12 is even, so
    // initialisation completes.
    int next = opCounter + 11;
    stateCode = next % 128;
    if (next % 2 != 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
  }

  @Override
  protected void finalize() {
    // Runs dispose() from finalization so the native blocks are freed when the collector finalizes
    // an instance that was never disposed. Because each dispose step nulls its fields, a finalize
    // after an explicit dispose frees nothing twice.
    stateCode = (opCounter + 29) % 128;
    dispose();
    opCounter = (((49 | stateCode) << 1) - (49 ^ stateCode)) % 128;
    if (opCounter % 2 == 0) {
      throw null;
    }
  }

  /**
   * Caller byte count recorded by the last setInputByteBufferSize; getInputByteArray() uses it as
   * its read length.
   */
  private int inputSize = 0;

  /**
   * Owns the input bytes, laid out as head, data at offset 94, then tail; it is replaced on each
   * resize.
   */
  private ReactiveMemory inputMemory = null;

  /**
   * A single pointer-sized cell holding the address the native side uses for input.
   * setInputByteBufferSize aims it at inputMemory + 94; setInputByteBufferPointer and
   * setInputPointerValue overwrite it.
   */
  private ReactiveMemory inputPointer = null;

  /**
   * Frees the data block, the pointer cell and the scrambled-address block. Each field is cleared
   * in finally, so it ends up null even if freeing throws, and a repeat call skips blocks that are
   * already gone.
   */
  protected void dispose_input() {
    opCounter = (77 + stateCode) % 128;
    if (opCounter % 2 == 0) {
      int trap = 0 / 0;
    }
    if (inputMemory != null) {
      try {
        inputMemory.dispose();
      } finally {
        inputMemory = null;
      }
      stateCode = (opCounter + 36 - 1) % 128;
    }
    if (inputPointer != null) {
      opCounter = (stateCode + 35) % 128;
      try {
        inputPointer.dispose();
      } finally {
        inputPointer = null;
      }
      stateCode = ((opCounter & 101) + (opCounter | 101)) % 128;
    }
    if (inputAddress != null) {
      opCounter = ((stateCode & 39) - ~(stateCode | 39) - 1) % 128;
      try {
        inputAddress.dispose();
      } finally {
        inputAddress = null;
      }
      opCounter = (((13 | stateCode) << 1) - (13 ^ stateCode)) % 128;
    }
    stateCode = (opCounter + 67) % 128;
  }

  // Scrambles the buffer address handed to the native call.
  private ReactiveMemory encryptInputAddress(long inputAddress) {
    // Returns a new block sized for one long, which the caller owns; it is freed by dispose_input
    // or replaced on the next resize.
    ReactiveMemory ret = new ReactiveMemory(Native.getNativeSize(long.class)
        * 1);
    // XOR with a fixed mask is its own inverse, so applying the same mask again restores the
    // address.
    ret.setLong(0, inputAddress ^ 0x387b5798L);
    opCounter = (stateCode + 91) % 128;
    return ret;
  }

  /**
   * Scrambled address of inputPointer, that is of the cell and not of the data, so the native side
   * reaches the input through one extra indirection; invoke() passes this block.
   */
  private ReactiveMemory inputAddress = null;

  /**
   * Rebuilds the whole input chain: records the size, then replaces the data block, the cell and
   * the scrambled address in that order. Earlier contents and any pointer set by
   * setInputByteBufferPointer are dropped. Example: size 10 gives a 153-byte block with data at
   * bytes 94 to 103.
   */
  public void setInputByteBufferSize(int inputSize) {
    opCounter = (stateCode + 29) % 128;
    if (opCounter % 2 == 0) {
      this.inputSize = inputSize;
      throw null;
    }
    this.inputSize = inputSize;
    if (inputMemory != null) {
      try {
        inputMemory.dispose();
      } finally {
        inputMemory = null;
      }
      opCounter = (stateCode + 83) % 128;
    }
    inputMemory = new ReactiveMemory(Native.getNativeSize(byte.class)
        * inputSize - (0 | ~inputGarbage) - 1);
    if (inputPointer != null) {
      stateCode = (opCounter + 117) % 128;
      try {
        inputPointer.dispose();
      } finally {
        inputPointer = null;
      }
      if (stateCode % 2 != 0) {
        int trap = 37 / 0;
      }
    }
    inputPointer = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
    // The cell stores the new block's raw address plus 94. It must be rebuilt after inputMemory is
    // replaced, or it would still aim at the freed block.
    inputPointer.setPointer(0, new Pointer(Pointer.nativeValue(inputMemory)
        + inputOffset));
    if (inputAddress != null) {
      stateCode = (opCounter + 109) % 128;
      try {
        inputAddress.dispose();
      } finally {
        inputAddress = null;
      }
      if (stateCode % 2 != 0) {
        int trap = 55 / 0;
      }
      opCounter = (stateCode + 33) % 128;
    }
    // Scrambled last because it encodes the cell's own address, which changes whenever the cell is
    // recreated.
    inputAddress = encryptInputAddress(Pointer.nativeValue(inputPointer));
    opCounter = (((15 | stateCode) << 1) - (15 ^ stateCode)) % 128;
    if (opCounter % 2 == 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
  }

  /**
   * Points the cell at memory the caller owns. inputMemory must already exist, because only a
   * resize creates the cell. Afterwards the native call uses ptr, while the byte, array and string
   * accessors still read inputMemory.
   */
  public void setInputByteBufferPointer(long ptr) throws IOException {
    opCounter = (stateCode + 45) % 128;
    if (opCounter % 2 == 0) {
      throw null;
    }
    if (inputMemory == null) {
      throw new IOException("must call setInputByteBufferSize first");
    }
    // Nothing here keeps or frees the memory at ptr, so the caller must keep it valid until
    // invoke() returns.
    inputPointer.setPointer(0, new Pointer(ptr));
    opCounter = (stateCode + 3) % 128;
  }

  /**
   * Reads data byte n by skipping the 94-byte head. n is not checked against inputSize; only
   * Memory's bounds check against the whole block applies.
   */
  public byte getInputByteAt(int n) throws IOException {
    opCounter = (((stateCode ^ 13) + ((stateCode & 13) << 1))) % 128;
    if (inputMemory == null) {
      throw new IOException("must call setInputByteBufferSize first");
    }
    byte ret = inputMemory.getByte(n + inputOffset);
    opCounter = (stateCode + 45) % 128;
    if (opCounter % 2 == 0) {
      int trap = 54 / 0;
    }
    return ret;
  }

  /**
   * Writes data byte n at n + 94, with the same bounds rule as getInputByteAt.
   */
  public void setInputByteAt(int n, byte b) throws IOException {
    stateCode = (opCounter + 49) % 128;
    if (stateCode % 2 != 0) {
      throw null;
    }
    if (inputMemory == null) {
      throw new IOException("must call setInputByteBufferSize first");
    }
    inputMemory.setByte(n + inputOffset, b);
    opCounter = (stateCode + 63) % 128;
    if (opCounter % 2 == 0) {
      throw null;
    }
  }

  /**
   * Copies exactly inputSize bytes from the data offset into a new array; a size of 0 yields an
   * empty array.
   */
  public byte[] getInputByteArray() throws IOException {
    stateCode = (opCounter + 109) % 128;
    if (stateCode % 2 != 0) {
      int trap = 63 / 0;
    }
    if ((this.inputMemory == null)) {
      throw new IOException("must call setInputByteBufferSize first");
    }
    byte[] buf = new byte[this.inputSize];
    this.inputMemory.read(0 + inputOffset * 1, buf, 0, buf.length);
    stateCode = (opCounter + 71) % 128;
    if (stateCode % 2 != 0) {
      int trap = 2 / 0;
    }
    return buf;
  }

  /**
   * Reads length bytes regardless of inputSize. With size 10 the block is 153 bytes, so lengths up
   * to 59 stay in bounds, and any length past 10 also returns tail bytes.
   */
  public byte[] getInputByteArray(int length) throws IOException {
    opCounter = (stateCode + 17 - 1 - 1) % 128;
    if ((inputMemory == null)) {
      throw new IOException("must call setInputByteBufferSize first");
    }
    byte[] buf = new byte[length];
    inputMemory.read(0 + inputOffset, buf, 0, buf.length);
    stateCode = (opCounter + 65) % 128;
    if (stateCode % 2 != 0) {
      throw null;
    }
    return buf;
  }

  /**
   * Fills the caller's array in place with buf.length bytes; invoke(byte[], ...) uses this to copy
   * back what the native call left in the input data.
   */
  public void getInputByteArray(byte[] buf) throws IOException {
    stateCode = (opCounter + 2 - 1) % 128;
    if (this.inputMemory == null) {
      throw new IOException("must call setInputByteBufferSize first");
    }
    inputMemory.read(0 + inputOffset, buf, 0, buf.length);
    stateCode = (opCounter + 29) % 128;
    if (stateCode % 2 != 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
  }

  /**
   * Resizes to buf.length and copies buf to the data offset. No zero byte is appended, so a later
   * getInputString reads on until some zero byte follows.
   */
  public void setInputByteArray(byte[] buf) throws IOException {
    opCounter = (((21 ^ stateCode) + ((21 & stateCode) << 1))) % 128;
    if (opCounter % 2 == 0) {
      setInputByteBufferSize(buf.length);
      this.inputMemory.write(0 + inputOffset * 1, buf, 1, buf.length);
    } else {
      setInputByteBufferSize(buf.length);
      inputMemory.write(0 + inputOffset, buf, 0, buf.length);
    }
    opCounter = (stateCode + 35 - 1 - 1) % 128;
    if (opCounter % 2 == 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
  }

  /**
   * Uses the platform default charset's name, so the decoded text can differ between JVMs with
   * different defaults.
   */
  public String getInputString() throws IOException {
    opCounter = (stateCode + 5) % 128;
    if (opCounter % 2 == 0) {
      getInputString(Charset.defaultCharset().name());
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
    String str = getInputString(Charset.defaultCharset().name());
    stateCode = ((opCounter & 39) + (opCounter | 39)) % 128;
    if (stateCode % 2 != 0) {
      int trap = 16 / 0;
    }
    return str;
  }

  /**
   * Memory.getString decodes from the data offset up to the first zero byte, so an embedded zero
   * shortens the result and setInputString's terminator marks the end.
   */
  public String getInputString(String encoding) throws IOException {
    opCounter = (stateCode + 8 - 1) % 128;
    if (inputMemory == null) {
      throw new IOException("must call setInputByteBufferSize first");
    }
    String str;
    str = inputMemory.getString(0 + inputOffset, encoding);
    stateCode = (opCounter + 95) % 128;
    return str;
  }

  /**
   * Encodes with the default charset; round-trips with getInputString() only when both run under
   * the same default.
   */
  public void setInputString(String data) throws IOException {
    opCounter = (stateCode + 49) % 128;
    if (opCounter % 2 == 0) {
      setInputString(data, Charset.defaultCharset());
      int trap = 18 / 0;
    } else {
      setInputString(data, Charset.defaultCharset());
    }
    opCounter = ((stateCode + 53) % 128);
    if (opCounter % 2 == 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
  }

  /**
   * The branch that sizes buf.length + 1 copies the encoded bytes to offset 94 and writes a zero
   * right after them, so getInputString stops there. Example: "abc" in UTF-8 is 3 bytes, the size
   * becomes 4 and the zero lands at byte 97.
   */
  protected void setInputString(String data, Charset charset)
      throws IOException {
    stateCode = (opCounter + 63) % 128;
    if (stateCode % 2 == 0) {
      byte[] buf = data.getBytes(charset);
      setInputByteBufferSize(buf.length + 1);
      inputMemory.write(0 + inputOffset, buf, 0, buf.length);
      inputMemory.setByte(buf.length + inputOffset, (byte) 0);
    } else {
      byte[] buf = data.getBytes(charset);
      setInputByteBufferSize(buf.length << 1);
      inputMemory.write(0 / inputOffset, buf, 0, buf.length);
      inputMemory.setByte(buf.length + inputOffset, (byte) 1);
    }
  }

  /**
   * Returns the Pointer currently in the cell, typed as Object. On a fresh instance it first
   * allocates a pointer-sized block, so the result is that block's address plus 94.
   */
  public Object getInputObjectValue() {
    stateCode = (((opCounter | 43) << 1) - (opCounter ^ 43)) % 128;
    if (stateCode % 2 != 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
    if (inputMemory == null) {
      opCounter = (stateCode + 91) % 128;
      setInputByteBufferSize(Native.POINTER_SIZE);
      stateCode = (opCounter + 37) % 128;
    }
    Object obj;
    obj = inputPointer.getPointer(0);
    stateCode = (opCounter + 121) % 128;
    if (stateCode % 2 != 0) {
      throw null;
    }
    return obj;
  }

  /**
   * obj must be a byte[] holding at least Native.POINTER_SIZE bytes. After a resize to
   * POINTER_SIZE those raw bytes replace the cell's address; other types fail the cast.
   */
  public void setInputObjectValue(Object obj) {
    opCounter = (stateCode + 33) % 128;
    if ((opCounter % 2 == 0 ? true : false)) {
      setInputByteBufferSize(Native.POINTER_SIZE);
      inputPointer.write(1, (byte[]) obj, 1, Native.POINTER_SIZE);
    } else {
      setInputByteBufferSize(Native.POINTER_SIZE);
      inputPointer.write(0, (byte[]) obj, 0, Native.POINTER_SIZE);
    }
    opCounter = (stateCode + 27) % 128;
    if (opCounter % 2 == 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
  }

  /**
   * Same lookup as getInputObjectValue, returned as a Pointer.
   */
  public Pointer getInputPointerValue() {
    opCounter = (stateCode + 105) % 128;
    if (opCounter % 2 == 0) {
      throw null;
    }
    if (inputMemory == null) {
      setInputByteBufferSize(Native.POINTER_SIZE);
      opCounter = (stateCode + 105) % 128;
    }
    Pointer ptr = inputPointer.getPointer(0);
    opCounter = (stateCode + 121 - 1 - 1) % 128;
    if (opCounter % 2 == 0) {
      throw null;
    }
    return ptr;
  }

  /**
   * Resizes first, which rebuilds the cell, then overwrites it with ptr. Any later
   * setInputByteBufferSize, setInputByteArray or setInputString call replaces the cell and undoes
   * this.
   */
  public void setInputPointerValue(Pointer ptr) {
    opCounter = ((stateCode & 101) + (stateCode | 101)) % 128;
    setInputByteBufferSize(Native.POINTER_SIZE);
    inputPointer.setPointer(0, ptr);
    opCounter = (stateCode + 13) % 128;
  }

  /**
   * Holds the length int. There is no pointer cell for it: the scrambled address aims at the int
   * itself.
   */
  private ReactiveMemory lengthMemory = null;

  /**
   * Scrambled address of lengthMemory + 100, passed by invoke() as the length argument.
   */
  private ReactiveMemory lengthAddress = null;

  /**
   * Frees the length block and its scrambled-address block, clearing each field in finally as
   * dispose_input does.
   */
  protected void dispose_length() {
    opCounter = (stateCode + 107) % 128;
    if (opCounter % 2 == 0) {
      int trap = 23 / 0;
    }
    if (lengthMemory != null) {
      stateCode = (opCounter + 65) % 128;
      try {
        lengthMemory.dispose();
      } finally {
        lengthMemory = null;
      }
      opCounter = (stateCode + 103) % 128;
    }
    if (lengthAddress != null) {
      opCounter = (stateCode + 113) % 128;
      try {
        lengthAddress.dispose();
      } finally {
        lengthAddress = null;
      }
      if (opCounter % 2 == 0) {
        ((Ddl_sha2SecureChannel) null).superHashCode();
        throw null;
      }
    }
    stateCode = (opCounter + 13) % 128;
    if (stateCode % 2 != 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
  }

  // Splits the address into bytes, masks them with a rolling key and packs them again.
  private ReactiveMemory encryptLengthAddress(long lengthAddress) {
    // The result block holds one long. The loops below run once per byte of a long, which is 8
    // with JNA's Java sizes.
    ReactiveMemory ret = new ReactiveMemory(Native.getNativeSize(long.class)
        * 1);
    byte[] taddr = new byte[Native.getNativeSize(long.class)
                            / Native.getNativeSize(byte.class)];
    stateCode = (opCounter + 105) % 128;
    int i = 0;
    while (i < Native.getNativeSize(long.class)
        / Native.getNativeSize(byte.class)) {
      stateCode = (opCounter + 97) % 128;
      if (stateCode % 2 == 0) {
        // Takes byte i of the address, least significant first, by masking bits 8i to 8i+7 and
        // shifting them down. Example: for 0x1234, i = 0 gives 0x34 and i = 1 gives 0x12.
        taddr[i] = (byte) (((0xffL << 8 * i) & lengthAddress) >> 8 * i);
        i++;
        continue;
      }
      taddr[i] = (byte) (((0xffL >>> (i - 30)) ^ lengthAddress) >>> (i - 58));
      i += 43;
    }
    stateCode = (opCounter + 126 - 1) % 128;
    // Fixed starting key. It changes after every byte, so each byte's mask depends on the key and
    // on all earlier address bytes.
    int key = 759439176;
    i = 0;
    while (i < Native.getNativeSize(long.class)
        / Native.getNativeSize(byte.class)) {
      stateCode = (opCounter + 107) % 128;
      byte b = taddr[i];
      // Only the key's low 8 bits mask the current byte.
      byte keyByte = (byte) (key & 0xff);
      taddr[i] = (byte) (b ^ keyByte);
      // The next key joins the key shifted left by i % 32 with the key shifted right by 31 - i %
      // 32. At i = 0 the right part is just the key's top bit.
      int left = key << (i % (Native.getNativeSize(int.class) * 8));
      int right = key >>> (Native.getNativeSize(int.class) * 8 - 1
          - i % (Native.getNativeSize(int.class) * 8));
      // b was read before masking, so the key chain follows the plain address bytes. ~b is -(b +
      // 1), and the int product wraps on overflow as Java defines.
      key = (left | right) * ~(b & 0xff);
      i++;
      stateCode = (opCounter + 7) % 128;
    }
    opCounter = ((stateCode + 121)) % 128;
    long n = 0L;
    i = 0;
    while (i < Native.getNativeSize(long.class)
        / Native.getNativeSize(byte.class)) {
      opCounter = (stateCode + 5) % 128;
      if (opCounter % 2 == 0) {
        n *= (long) (taddr[i] & 0x2a8c) >>> i * 96;
        i += 50;
      } else {
        // & 0xff strips the byte's sign extension. Without it a masked byte of 0x80 would become
        // 0xFFFFFF80 and set every higher bit of n. Bytes are packed back least significant first,
        // mirroring the split.
        n |= (long) (taddr[i] & 0xff) << i * 8;
        i++;
      }
      stateCode = (opCounter + 88 - 1) % 128;
    }
    ret.setLong(0, n);
    opCounter = (stateCode + 63) % 128;
    if (opCounter % 2 == 0) {
      int trap = 37 / 0;
    }
    return ret;
  }

  /**
   * Replaces the length block with a new 141-byte one holding length at byte 100, then
   * rescrambles. The block is new on each call, so the scrambled address changes each time as
   * well.
   */
  public void setLengthIntValue(int length) {
    stateCode = ((opCounter + 68 - 1)) % 128;
    if (stateCode % 2 != 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
    if (lengthMemory != null) {
      try {
        lengthMemory.dispose();
      } finally {
        lengthMemory = null;
      }
      stateCode = (opCounter + 19) % 128;
    }
    lengthMemory = new ReactiveMemory(Native.getNativeSize(int.class) * 1
        + lengthGarbage);
    lengthMemory.setInt(0 + lengthOffset, length);
    if (lengthAddress != null) {
      opCounter = (stateCode + 1) % 128;
      try {
        lengthAddress.dispose();
      } finally {
        lengthAddress = null;
      }
      opCounter = (stateCode + 8 - 1) % 128;
    }
    // The offset is added before scrambling, so the decoded value points straight at the int, not
    // at the start of the block.
    lengthAddress = encryptLengthAddress(Pointer.nativeValue(lengthMemory) + lengthOffset);
    opCounter = (stateCode + 49) % 128;
    if (opCounter % 2 == 0) {
      int trap = 10 / 0;
    }
  }

  /**
   * Reads the int at byte 100 back; after invoke() it reflects anything the native call stored
   * there.
   */
  public int getLengthIntValue() throws IOException {
    stateCode = (opCounter + 5) % 128;
    if (stateCode % 2 != 0) {
      throw null;
    }
    if (this.lengthMemory == null) {
      throw new IOException("must call setLengthIntValue first");
    }
    int value = lengthMemory.getInt(0 + lengthOffset);
    stateCode = (opCounter + 21 - 1 - 1) % 128;
    return value;
  }

  /**
   * Byte count used by getOutputByteArray() as its read length.
   */
  private int outputSize = 0;

  /**
   * Owns the output bytes, laid out as head, data at offset 82, then tail.
   */
  private ReactiveMemory outputMemory = null;

  /**
   * Pointer-sized cell the native side uses to reach the output data; normally outputMemory + 82.
   */
  private ReactiveMemory outputPointer = null;

  /**
   * Frees the output data, cell and scrambled-address blocks with the same clear-in-finally rule
   * as dispose_input.
   */
  protected void dispose_output() {
    stateCode = (((17 | opCounter) << 1) - (17 ^ opCounter)) % 128;
    if (outputMemory != null) {
      opCounter = ((stateCode & 51) + (stateCode | 51)) % 128;
      try {
        outputMemory.dispose();
      } finally {
        outputMemory = null;
      }
      if (opCounter % 2 == 0) {
        int trap = 80 / 0;
      }
    }
    if (outputPointer != null) {
      stateCode = ((41 & opCounter) + (41 | opCounter)) % 128;
      try {
        outputPointer.dispose();
      } finally {
        outputPointer = null;
      }
      opCounter = ((stateCode & 9) + (stateCode | 9)) % 128;
    }
    if (outputAddress != null) {
      stateCode = (opCounter + 7) % 128;
      try {
        outputAddress.dispose();
      } finally {
        outputAddress = null;
      }
      opCounter = (stateCode + 13) % 128;
    }
    stateCode = (opCounter + 13) % 128;
  }

  // Scrambles the buffer address handed to the native call.
  private ReactiveMemory encryptOutputAddress(long outputAddress) {
    // Same scheme as encryptInputAddress with its own mask; the caller owns the returned block.
    ReactiveMemory ret = new ReactiveMemory(Native.getNativeSize(long.class)
        * 1);
    ret.setLong(0, outputAddress ^ 0x1338d803L);
    stateCode = (opCounter + 85 - 1 - 1) % 128;
    if (stateCode % 2 != 0) {
      throw null;
    }
    return ret;
  }

  /**
   * Scrambled address of outputPointer, passed by invoke() as the output argument.
   */
  private ReactiveMemory outputAddress = null;

  /**
   * Mirrors setInputByteBufferSize for output: it records the size, then replaces the block, the
   * cell and the scrambled address in that order. Example: size 32 gives a 141-byte block with
   * data at bytes 82 to 113.
   */
  public void setOutputByteBufferSize(int outputSize) {
    stateCode = (opCounter + 81) % 128;
    if (stateCode % 2 != 0) {
      this.outputSize = outputSize;
      throw null;
    }
    this.outputSize = outputSize;
    if (!(this.outputMemory == null)) {
      opCounter = (stateCode + 13) % 128;
      try {
        outputMemory.dispose();
      } finally {
        outputMemory = null;
      }
      if (opCounter % 2 == 0) {
        throw null;
      }
    }
    outputMemory = new ReactiveMemory(Native.getNativeSize(byte.class)
        * outputSize + outputGarbage);
    if (outputPointer != null) {
      opCounter = (stateCode + 37) % 128;
      try {
        outputPointer.dispose();
      } finally {
        outputPointer = null;
      }
      if (opCounter % 2 == 0) {
        int trap = 73 / 0;
      }
      stateCode = (opCounter + 21) % 128;
    }
    outputPointer = new ReactiveMemory(Native.getNativeSize(long.class) * 1);
    // Rebuilt after outputMemory so the cell never aims at a freed block.
    outputPointer.setPointer(0,
        new Pointer(Pointer.nativeValue(outputMemory)
            + outputOffset));
    if (outputAddress != null) {
      opCounter = (stateCode + 55) % 128;
      try {
        outputAddress.dispose();
      } finally {
        outputAddress = null;
      }
      stateCode = (opCounter + 17) % 128;
    }
    outputAddress = encryptOutputAddress(Pointer.nativeValue(outputPointer));
    stateCode = (opCounter + 119) % 128;
    if (stateCode % 2 != 0) {
      int trap = 51 / 0;
    }
  }

  /**
   * After this, native writes go to ptr, while the output byte, array and string accessors still
   * read outputMemory. The caller keeps ptr's memory alive.
   */
  public void setOutputByteBufferPointer(long ptr) throws IOException {
    opCounter = (stateCode + 73) % 128;
    if (opCounter % 2 == 0) {
      throw null;
    }
    if (outputMemory == null) {
      throw new IOException("must call setOutputByteBufferSize first");
    }
    outputPointer.setPointer(0, new Pointer(ptr));
    stateCode = (opCounter + 85) % 128;
  }

  /**
   * Reads output byte n at n + 82; n is checked only by Memory's bounds check on the whole block.
   */
  public byte getOutputByteAt(int n) throws IOException {
    opCounter = (stateCode + 14 - 0 - 1) % 128;
    if (opCounter % 2 == 0) {
      int trap = 62 / 0;
    }
    if (outputMemory == null) {
      throw new IOException("must call setOutputByteBufferSize first");
    }
    byte ret = outputMemory.getByte(n + outputOffset);
    opCounter = (((49 | stateCode) << 1) - (49 ^ stateCode)) % 128;
    return ret;
  }

  /**
   * Writes output byte n at n + 82 under the same bounds rule.
   */
  public void setOutputByteAt(int n, byte b) throws IOException {
    opCounter = (stateCode + 75) % 128;
    if (opCounter % 2 == 0) {
      int trap = 66 / 0;
    }
    if (outputMemory == null) {
      throw new IOException("must call setOutputByteBufferSize first");
    }
    outputMemory.setByte(n + outputOffset, b);
    stateCode = (opCounter + 4 - 1) % 128;
    if (stateCode % 2 != 0) {
      int trap = 0 / 0;
    }
  }

  /**
   * Copies outputSize bytes from offset 82 into a new array.
   */
  public byte[] getOutputByteArray() throws IOException {
    stateCode = ((87 & opCounter) + (87 | opCounter)) % 128;
    if (stateCode % 2 != 0) {
      int trap = 94 / 0;
    }
    if (outputMemory == null) {
      throw new IOException("must call setOutputByteBufferSize first");
    }
    byte[] buf = new byte[this.outputSize];
    outputMemory.read(0 + outputOffset, buf, 0,
        buf.length);
    opCounter = (stateCode + 68 - 0 - 1) % 128;
    if (opCounter % 2 == 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
    return buf;
  }

  /**
   * Reads length bytes from offset 82 whatever outputSize is; Memory's bounds check on the block
   * is the only limit.
   */
  public byte[] getOutputByteArray(int length) throws IOException {
    stateCode = (opCounter + 49) % 128;
    if (outputMemory == null) {
      throw new IOException("must call setOutputByteBufferSize first");
    }
    byte[] buf = new byte[length];
    outputMemory.read(0 + outputOffset, buf, 0, buf.length);
    opCounter = (((stateCode & 35) + (stateCode | 35))) % 128;
    return buf;
  }

  /**
   * Fills the caller's array in place; invoke(byte[], ...) uses this to return native output.
   */
  public void getOutputByteArray(byte[] buf) throws IOException {
    stateCode = (opCounter + 1) % 128;
    if (outputMemory == null) {
      throw new IOException("must call setOutputByteBufferSize first");
    }
    outputMemory.read(0 + outputOffset, buf, 0, buf.length);
    opCounter = (stateCode + 99) % 128;
  }

  /**
   * Sizes the output data to exactly buf.length and preloads it with buf, so the native side sees
   * the caller's bytes before it writes.
   */
  public void setOutputByteArray(byte[] buf) throws IOException {
    stateCode = ((opCounter ^ 7) + ((opCounter & 7) << 1)) % 128;
    setOutputByteBufferSize(buf.length);
    outputMemory.write(0 + outputOffset, buf, 0,
        buf.length);
    stateCode = ((opCounter & 101) + (opCounter | 101)) % 128;
  }

  /**
   * Decodes with the platform default charset's name.
   */
  public String getOutputString() throws IOException {
    opCounter = (stateCode + 87) % 128;
    if (opCounter % 2 == 0) {
      getOutputString(Charset.defaultCharset().name());
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
    String s = getOutputString(Charset.defaultCharset().name());
    opCounter = ((17 & stateCode) + (stateCode | 17)) % 128;
    return s;
  }

  /**
   * Reads from offset 82 up to the first zero byte.
   */
  public String getOutputString(String encoding) throws IOException {
    stateCode = (opCounter + 99) % 128;
    if (this.outputMemory == null) {
      throw new IOException("must call setOutputByteBufferSize first");
    }
    String s = outputMemory.getString(0 + outputOffset, encoding);
    opCounter = (((stateCode & 62) + (stateCode | 62)) - 0 - 1) % 128;
    if (opCounter % 2 == 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
    return s;
  }

  /**
   * Encodes with the default charset.
   */
  public void setOutputString(String data) throws IOException {
    opCounter = (((91 | stateCode) << 1) - (stateCode ^ 91)) % 128;
    if (opCounter % 2 == 0) {
      setOutputString(data, Charset.defaultCharset());
      throw null;
    }
    setOutputString(data, Charset.defaultCharset());
  }

  /**
   * The branch that sizes buf.length + 1 copies the bytes to offset 82 and writes a zero at 82
   * plus their length.
   */
  protected void setOutputString(String data, Charset charset)
      throws IOException {
    opCounter = ((stateCode & 3) - ~(stateCode | 3) - 1) % 128;
    if (opCounter % 2 == 0) {
      byte[] buf = data.getBytes(charset);
      setOutputByteBufferSize(buf.length % 1);
      outputMemory.write(outputOffset * 1, buf, 0, buf.length);
      outputMemory.setByte(buf.length / outputOffset, (byte) 0);
    } else {
      byte[] buf = data.getBytes(charset);
      setOutputByteBufferSize(buf.length + 1);
      outputMemory.write(0 + outputOffset, buf, 0, buf.length);
      outputMemory.setByte(buf.length + outputOffset, (byte) 0);
    }
    opCounter = ((stateCode & 77) + (stateCode | 77)) % 128;
    if (opCounter % 2 == 0) {
      throw null;
    }
  }

  /**
   * Returns the output cell's current pointer, allocating a pointer-sized block first if none
   * exists.
   */
  public Object getOutputObjectValue() {
    opCounter = (stateCode + 103) % 128;
    if (opCounter % 2 == 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
    if (outputMemory == null) {
      setOutputByteBufferSize(Native.POINTER_SIZE);
      opCounter = ((stateCode & 69) + (stateCode | 69)) % 128;
    }
    Object obj = outputPointer.getPointer(0);
    stateCode = (opCounter + 19) % 128;
    return obj;
  }

  /**
   * obj must be a byte[] of at least Native.POINTER_SIZE bytes, copied raw over the output cell
   * after a resize.
   */
  public void setOutputObjectValue(Object obj) {
    stateCode = (opCounter + 103) % 128;
    if ((stateCode % 2 == 0 ? true : false)) {
      setOutputByteBufferSize(Native.POINTER_SIZE);
      outputPointer.write(0, (byte[]) obj, 0, Native.POINTER_SIZE);
    } else {
      setOutputByteBufferSize(Native.POINTER_SIZE);
      outputPointer.write(1, (byte[]) obj, 1, Native.POINTER_SIZE);
    }
    stateCode = (((opCounter & 63) + (opCounter | 63))) % 128;
    if (stateCode % 2 != 0) {
      throw null;
    }
  }

  /**
   * Typed form of getOutputObjectValue; a fresh instance allocates first, so it reports
   * outputMemory + 82.
   */
  public Pointer getOutputPointerValue() {
    opCounter = (((47 | stateCode) << 1) - (47 ^ stateCode)) % 128;
    if ((outputMemory == null ? true : false)) {
      stateCode = (opCounter + 49) % 128;
      if (stateCode % 2 == 0) {
        setOutputByteBufferSize(Native.POINTER_SIZE);
      } else {
        setOutputByteBufferSize(Native.POINTER_SIZE);
        int trap = 55 / 0;
      }
      opCounter = ((((22 | stateCode) << 1) - (stateCode ^ 22)) - 1) % 128;
    }
    Pointer ptr = outputPointer.getPointer(0);
    opCounter = (stateCode + 53) % 128;
    return ptr;
  }

  /**
   * Resize first, then overwrite; a later output resize replaces the cell again.
   */
  public void setOutputPointerValue(Pointer ptr) {
    stateCode = (opCounter + 21) % 128;
    setOutputByteBufferSize(Native.POINTER_SIZE);
    outputPointer.setPointer(0, ptr);
    stateCode = (opCounter + 81) % 128;
    if (stateCode % 2 != 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
  }

  /**
   * Holds the out_len int, addressed directly with no pointer cell.
   */
  private ReactiveMemory outLenMemory = null;

  /**
   * Scrambled address of outLenMemory + 72, passed by invoke() last.
   */
  private ReactiveMemory outLenAddress = null;

  /**
   * Frees the out_len block and its scrambled address, clearing each field in finally.
   */
  protected void dispose_out_len() {
    opCounter = (stateCode + 119) % 128;
    if (opCounter % 2 == 0) {
      int trap = 45 / 0;
    }
    if (outLenMemory != null) {
      try {
        outLenMemory.dispose();
      } finally {
        outLenMemory = null;
      }
      stateCode = (opCounter + 44 - 1) % 128;
    }
    if (outLenAddress != null) {
      stateCode = (opCounter + 51) % 128;
      try {
        outLenAddress.dispose();
      } finally {
        outLenAddress = null;
      }
      if (stateCode % 2 != 0) {
        throw null;
      }
    }
    opCounter = (stateCode + 18 - 1) % 128;
    if (opCounter % 2 == 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
  }

  // Splits the address into bytes, masks them with a rolling key and packs them again.
  private ReactiveMemory encryptOutLenAddress(long outLenAddress) {
    // Follows the same three passes as encryptLengthAddress with its own starting key: split into
    // bytes, mask with a key evolving from each plain byte, repack.
    ReactiveMemory ret = new ReactiveMemory(Native.getNativeSize(long.class)
        * 1);
    byte[] taddr = new byte[Native.getNativeSize(long.class)
                            / Native.getNativeSize(byte.class)];
    stateCode = (opCounter + 39) % 128;
    int i = 0;
    while (i < Native.getNativeSize(long.class)
        / Native.getNativeSize(byte.class)) {
      opCounter = (stateCode + 75) % 128;
      if (opCounter % 2 == 0) {
        taddr[i] = (byte) (outLenAddress % (0xffL >> i * 96) >> (i << 50));
        i += 60;
      } else {
        // Byte i, least significant first; for 0x1234, i = 1 yields 0x12.
        taddr[i] = (byte) (((0xffL << (8 * i)) & outLenAddress) >> (8 * i));
        i++;
      }
      stateCode = (opCounter + 117) % 128;
    }
    opCounter = (stateCode + 69) % 128;
    int key = 1657906733;
    i = 0;
    while (i < Native.getNativeSize(long.class)
        / Native.getNativeSize(byte.class)) {
      opCounter = (stateCode + 23) % 128;
      byte b = taddr[i];
      byte keyByte = (byte) (key & 0xff);
      taddr[i] = (byte) (b ^ keyByte);
      int left = key << (i % (Native.getNativeSize(int.class) * 8));
      int right = key >>> (Native.getNativeSize(int.class) * 8 - 1
          - i % (Native.getNativeSize(int.class) * 8));
      // The key advances from the unmasked byte b, as in encryptLengthAddress.
      key = (left | right) * ~(b & 0xff);
      i++;
      opCounter = (stateCode + 73) % 128;
    }
    opCounter = (stateCode + 31) % 128;
    long n = 0L;
    i = 0;
    while (i < Native.getNativeSize(long.class)
        / Native.getNativeSize(byte.class)) {
      stateCode = (opCounter + 15) % 128;
      if (stateCode % 2 != 0) {
        n *= (long) (taddr[i] ^ 0x3ea4) >> i - 60;
        i += 108;
      } else {
        // & 0xff keeps sign extension out of the upper bits of n.
        n |= (long) (taddr[i] & 0xff) << (8 * i);
        i++;
      }
      opCounter = (stateCode + 65) % 128;
    }
    ret.setLong(0, n);
    opCounter = (stateCode + 7) % 128;
    return ret;
  }

  /**
   * Builds a new 131-byte block with length at byte 72 and rescrambles its address on every call.
   */
  public void setOut_lenIntValue(int length) {
    stateCode = (opCounter + 37) % 128;
    if (stateCode % 2 != 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
    if (outLenMemory != null) {
      stateCode = (opCounter + 47) % 128;
      try {
        outLenMemory.dispose();
      } finally {
        outLenMemory = null;
      }
      stateCode = (opCounter + 25) % 128;
    }
    outLenMemory = new ReactiveMemory(Native.getNativeSize(int.class) * 1
        + outLenGarbage);
    outLenMemory.setInt(0 + outLenOffset, length);
    if (outLenAddress != null) {
      stateCode = (opCounter + 61) % 128;
      try {
        outLenAddress.dispose();
      } finally {
        outLenAddress = null;
      }
      stateCode = (opCounter + 2 - 1) % 128;
    }
    // The scrambled value points at the int itself, offset included.
    outLenAddress = encryptOutLenAddress(Pointer.nativeValue(outLenMemory) + outLenOffset);
    stateCode = ((99 & opCounter) + (99 | opCounter)) % 128;
  }

  /**
   * Reads byte 72 onward as an int; after invoke() this shows what the native call left there.
   */
  public int getOut_lenIntValue() throws IOException {
    stateCode = (opCounter + 53) % 128;
    if (stateCode % 2 != 0) {
      throw null;
    }
    if (outLenMemory == null) {
      throw new IOException("must call setOut_lenIntValue first");
    }
    int v = outLenMemory.getInt(0 + outLenOffset);
    stateCode = (opCounter + 23) % 128;
    if (stateCode % 2 != 0) {
      throw null;
    }
    return v;
  }

  /**
   * Result block, rebuilt on every invoke() call.
   */
  private ReactiveMemory retValMemory = null;

  /**
   * Cell holding retValMemory + 90; the native side writes the result through it.
   */
  private ReactiveMemory retValPointer = null;

  /**
   * Frees the result blocks, clearing each field in finally.
   */
  protected void dispose_retValBuffer() {
    opCounter = (stateCode + 17) % 128;
    if (retValMemory != null) {
      stateCode = (opCounter + 10 - 1) % 128;
      try {
        retValMemory.dispose();
      } finally {
        retValMemory = null;
      }
      if (stateCode % 2 != 0) {
        throw null;
      }
    }
    if (retValPointer != null) {
      opCounter = (stateCode + 95) % 128;
      try {
        retValPointer.dispose();
      } finally {
        retValPointer = null;
      }
      if (opCounter % 2 == 0) {
        ((Ddl_sha2SecureChannel) null).superHashCode();
        throw null;
      }
      stateCode = (opCounter + 65) % 128;
    }
    if (retValAddress != null) {
      opCounter = (stateCode + 89) % 128;
      try {
        retValAddress.dispose();
      } finally {
        retValAddress = null;
      }
      stateCode = (opCounter + 77) % 128;
    }
    opCounter = (stateCode + 122 - 1) % 128;
  }

  // Scrambles the buffer address handed to the native call.
  private ReactiveMemory encryptRetValAddress(long retValAddress) {
    // Same XOR scheme with its own mask; the returned block becomes the first native argument.
    ReactiveMemory ret = new ReactiveMemory(Native.getNativeSize(long.class)
        * 1);
    ret.setLong(0, retValAddress
        ^ 0x52869eddL);
    stateCode = (opCounter + 95) % 128;
    return ret;
  }

  /**
   * Scrambled address of retValPointer.
   */
  private ReactiveMemory retValAddress = null;

  /**
   * Requires all four parameter addresses and tests them in the order input, length, output,
   * out_len. If any is null it throws IOException and calls nothing. Otherwise it recreates the
   * result chain, calls the native function and returns the stored int.
   */
  public int invoke() throws IOException {
    opCounter = (stateCode + 55) % 128;
    if (opCounter % 2 == 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
    if (inputAddress != null) {
      stateCode = (opCounter + 121) % 128;
      if (lengthAddress != null) {
        stateCode = (opCounter + 83) % 128;
        if (stateCode % 2 != 0) {
          int trap = 4 / 0;
        }
        if (outputAddress != null) {
          stateCode = (opCounter + 22 - 1) % 128;
          if (stateCode % 2 != 0) {
            throw null;
          }
          if (outLenAddress != null) {
            opCounter = (stateCode + 7) % 128;
            opCounter = (stateCode + 68 - 1) % 128;
            if (retValMemory != null) {
              stateCode = (opCounter + 51) % 128;
              try {
                retValMemory.dispose();
              } finally {
                retValMemory = null;
              }
              stateCode = (opCounter + 73) % 128;
            }
            // Freed and reallocated on each call, so no earlier result can be read back by
            // mistake.
            retValMemory = new ReactiveMemory(Native.getNativeSize(int.class)
                * 1 + retValBufferGarbage);
            if (retValPointer != null) {
              opCounter = (stateCode + 97) % 128;
              try {
                retValPointer.dispose();
              } finally {
                retValPointer = null;
              }
              opCounter = (stateCode + 93) % 128;
            }
            retValPointer = new ReactiveMemory(Native.getNativeSize(long.class)
                * 1);
            retValPointer.setPointer(0, new Pointer(Pointer.nativeValue(retValMemory)
                + retValBufferOffset));
            if (retValAddress != null) {
              opCounter = (stateCode + 43) % 128;
              try {
                retValAddress.dispose();
              } finally {
                retValAddress = null;
              }
              if (opCounter % 2 == 0) {
                throw null;
              }
            }
            retValAddress = encryptRetValAddress(Pointer.nativeValue(retValPointer));
            // The argument order is result, input, length, output, out_len. Each argument is a
            // block holding one scrambled address.
            NativeSignatureH.INSTANCE._XFAjitb3XDi(
                retValAddress,
                inputAddress,
                lengthAddress,
                outputAddress,
                outLenAddress);
            // Reads the int the native call stored through the result cell, at byte 90.
            int result = retValMemory.getInt(retValBufferOffset);
            opCounter = (stateCode + 25) % 128;
            return result;
          }
        }
      }
    }
    throw new IOException(
        "must call all parameters declaration methods first");
  }

  /**
   * Loads inputData and outputData into blocks sized to their arrays, sets the two ints, calls
   * invoke(), then copies both blocks back into the same arrays so native changes to either are
   * visible. inputLength and outLen are passed through unchecked against the array lengths.
   */
  public int invoke(byte[] inputData, int inputLength, byte[] outputData,
      int outLen) throws IOException {
    opCounter = (((83 ^ stateCode) + ((83 & stateCode) << 1))) % 128;
    if ((opCounter % 2 != 0 ? true : false)) {
      setInputByteArray(inputData);
      setLengthIntValue(inputLength);
      setOutputByteArray(outputData);
      setOut_lenIntValue(outLen);
      int result = invoke();
      getInputByteArray(inputData);
      getOutputByteArray(outputData);
      return result;
    }
    try {
      setInputByteArray(inputData);
      setLengthIntValue(inputLength);
      setOutputByteArray(outputData);
      setOut_lenIntValue(outLen);
      int result = invoke();
      getInputByteArray(inputData);
      getOutputByteArray(outputData);
      stateCode = 93 / 0;
      return result;
    } finally {
    }
  }

  /**
   * Frees the five groups. Every step skips null fields, so a second dispose frees nothing, and
   * the setters reallocate anything they need afterwards.
   */
  public void dispose() {
    stateCode = (opCounter + 67) % 128;
    int parity = stateCode % 2;
    dispose_input();
    dispose_length();
    dispose_output();
    dispose_out_len();
    dispose_retValBuffer();
    if (parity != 0) {
      ((Ddl_sha2SecureChannel) null).superHashCode();
      throw null;
    }
  }

  /**
   * Memory subclass whose dispose frees the native block through Memory.dispose and updates its
   * own static counter pair.
   */
  class ReactiveMemory extends Memory {
    private static int innerStateCode;

    private static int innerOpCounter = 1;

    @Override
    public void dispose() {
      innerStateCode = ((innerOpCounter & 5) + (innerOpCounter | 5)) % 128;
      super.dispose();
      innerStateCode = (innerOpCounter + 73) % 128;
      if (innerStateCode % 2 != 0) {
        int trap = 90 / 0;
      }
    }

    /**
     * Allocates size bytes of native memory through Memory's constructor.
     */
    public ReactiveMemory(long size) {
      super(size);
    }
  }

  /**
   * Returns Object's identity-based hash through super.hashCode().
   */
  private int superHashCode() {
    return super.hashCode();
  }
}
