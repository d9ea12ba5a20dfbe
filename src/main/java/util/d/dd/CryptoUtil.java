/*
 * Encrypts and decrypts byte arrays with AES in CBC mode and ISO 7816-4 padding through Spongy
 * Castle. It also hands out key and buffer arrays. The public encrypt and decrypt methods use the
 * whole key, and the Range variants use a slice of it. All four pass through cipherCore, which
 * validates the inputs and runs the cipher. Failures surface as CryptoException, many with a
 * numeric code.
 */
package util.d.dd;

import org.spongycastle.crypto.DataLengthException;
import org.spongycastle.crypto.InvalidCipherTextException;
import org.spongycastle.crypto.engines.AESEngine;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.paddings.ISO7816d4Padding;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;
import org.spongycastle.util.Arrays;

import util.secure.storage.CryptoException;
import util.security.core.ProcessorHolder;

public final class CryptoUtil {

    /**
     * The full array length becomes the key slice, so a 16-, 24- or 32-byte key selects AES-128,
     * -192 or -256.
     */
    public static byte[] encrypt(byte[] key, byte[] data, byte[] iv) throws CryptoException {
        if (SecretBytes.isEmpty(key))
            throw new CryptoException(decodeString("").intern(), 10304);

        return encryptRange(key, 0, (int) key.length, data, iv);
    }

    public static byte[] encryptRange(byte[] key, int keyOffset, int keyLen, byte[] data, byte[] iv) throws CryptoException {
        byte[] result = null;

        if (SecretBytes.isEmpty(key))
            throw new CryptoException(decodeString("").intern(), 10304);

        try {
            result = cipherCore(key, keyOffset, keyLen, iv, data, true);
        } catch (CryptoException e) {
            throw e;
        }

        return result;
    }

    public static byte[] decrypt(byte[] key, byte[] data, byte[] iv) throws CryptoException {

        if (SecretBytes.isEmpty(key))
            throw new CryptoException(decodeString("").intern(), 10304);

        return CryptoUtil.decryptRange(key, 0, (int) key.length, data, iv);
    }

    /**
     * Needs the same key slice and IV used for encryption; a wrong key or altered ciphertext
     * usually ends in the 10203 padding error.
     */
    public static byte[] decryptRange(byte[] key, int keyOffset, int keyLen, byte[] data, byte[] iv) throws CryptoException {

        byte[] result = null;

        if (SecretBytes.isEmpty(key))
            throw new CryptoException(decodeString("").intern(), 10304);

        try {
            result = cipherCore(key, keyOffset, keyLen, iv, data, false);
        } catch (CryptoException e) {
            throw e;
        }

        return result;
    }

    /**
     * Checks run in order: context availability, then a non-null IV, then non-empty key and data;
     * empty key or data skips to the final 10306 throw.
     */
    private static byte[] cipherCore(byte[] key, int keyOffset, int keyLen, byte[] iv, byte[] data, boolean encrypt) throws CryptoException {

        if (ContextInitializer.isUnavailable())
            throw new CryptoException(decodeString("").intern());
        if (iv == null)
            throw new CryptoException(decodeString("").intern(), 10305);

        if (!SecretBytes.isEmpty(key) && !SecretBytes.isEmpty(data)) {
            // The slice must be non-empty and end inside the array, e.g. offset 8 with length 16
            // needs at least 24 bytes.
            if ((keyLen == 0) ||
                    ((keyOffset + keyLen) > key.length)) {
                throw new CryptoException(decodeString("").intern(), 10306);
            }

            if ((keyLen != 16) && (keyLen != 24) && (keyLen != 32)) {
                throw new CryptoException(decodeString("").intern());
            }

            // AES has a 16-byte block, so CBC needs exactly a 16-byte IV whatever the key size.
            if (iv.length != 16) {
                throw new CryptoException(decodeString("").intern());
            }

            // AES/CBC with ISO 7816-4 padding
            ISO7816d4Padding padding = new ISO7816d4Padding();

            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                    new CBCBlockCipher(new AESEngine()), padding);

            cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key, keyOffset, keyLen), iv));

            // This is an upper bound: encrypting 20 bytes reserves 32, since ISO 7816-4 always
            // adds at least one padding byte (0x80, then zeros).
            byte[] cipherText = new byte[cipher.getOutputSize(data.length)];
            int ciphOffset = cipher.processBytes(data, 0, data.length, cipherText, 0);

            try {
                int outputLen = cipher.doFinal(cipherText, ciphOffset);
                // doFinal flushes the last block and strips padding when decrypting, so the result
                // is trimmed to the bytes produced; decrypting those 32 bytes gives back 20.
                cipherText = Arrays.copyOfRange(cipherText, 0, ciphOffset + outputLen);
            } catch (DataLengthException e) {

                throw new CryptoException(decodeString("").intern(), 10201);
            } catch (IllegalStateException e) {

                throw new CryptoException(decodeString("").intern(), 10202);
            } catch (InvalidCipherTextException e) {

                throw new CryptoException(decodeString("").intern(), 10203);
            }

            return cipherText;
        }

        throw new CryptoException(decodeString("").intern(), 10306);

    }

    /**
     * The 16-byte array matches the AES-128 key length that cipherCore accepts.
     */
    public static byte[] buildKey() throws CryptoException {

        byte[] key = null;
        try {
            key = newKeyBuffer();

        } catch (CryptoException e) {
            throw e;
        }

        return key;
    }


    private static byte[] newKeyBuffer() throws CryptoException {

        byte[] key = new byte[16];
        ProcessorHolder.getProcessor().process(key);
        return key;
    }

    /**
     * Its 16-byte length matches the IV size cipherCore requires.
     */
    public static byte[] buildBuffer() {

        return allocBuffer();

    }

    /**
     * The first input character is a per-string seed; each later character at position i is XORed
     * with KEY and i times the seed, so the output is one character shorter.
     */
    private static String decodeString(String str) {
        int key = 0;

        char[] charStr = str.toCharArray();
        key = (int) charStr[0];

        char[] cleanChar = new char[charStr.length - 1];

        for (int i = 1; i < charStr.length; i++) {
            char temp = (char) (KEY ^ (int) charStr[i] ^ (i * key));
            cleanChar[i - 1] = temp;
        }

        String cleanStr = new String(cleanChar);
        return cleanStr;
    }


    /**
     * Only the low 16 bits of this mask affect decodeString, because each XOR result is narrowed
     * to char.
     */
    private static long KEY = 2814250931479643647L;


    // Returns a zero-filled 16-byte buffer.
    private static byte[] allocBuffer() {

        byte[] iv = new byte[16];
        return iv;
    }

    /**
     * A negative size throws NegativeArraySizeException before the processor fills anything.
     */
    public static byte[] newBuffer(int size) throws CryptoException {
        byte[] buffer = null;
        try {
            buffer = new byte[size];
            ProcessorHolder.getProcessor().process(buffer);
        } catch (CryptoException e) {
            throw e;
        }
        return buffer;
    }

}
