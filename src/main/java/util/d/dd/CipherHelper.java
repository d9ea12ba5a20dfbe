package util.d.dd;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.crypto.BufferedBlockCipher;
import org.spongycastle.crypto.InvalidCipherTextException;
import org.spongycastle.crypto.engines.AESEngine;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;

/**
 * Primitives of the unassociated DEP: AES-CBC without padding (callers pad to the block size),
 * HMAC-SHA256, XOR masking of keys held in memory, and wiping.
 */
final class CipherHelper {
    private static final String HMAC_ALGORITHM = "HmacSHA256";

    static CipherHelper create() {
        return new CipherHelper();
    }

    byte[] encrypt(byte[] key, byte[] data, byte[] iv) {
        return cbc(true, key, data, iv);
    }

    byte[] decrypt(byte[] key, byte[] data, byte[] iv) {
        return cbc(false, key, data, iv);
    }

    // XORs data with the mask, repeated as needed. Applying the same mask twice gives data back.
    static byte[] encrypt(byte[] data, byte[] mask) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // mask must not be empty, since i % 0 throws ArithmeticException. A mask shorter than
            // data repeats, so a 4-byte mask covers bytes 0..3, then 4..7 again.
            result[i] = (byte) (data[i] ^ mask[i % mask.length]);
        }
        return result;
    }

    /**
     * An empty or null key makes SecretKeySpec throw IllegalArgumentException. The result is
     * always 32 bytes.
     */
    static byte[] hmac(byte[] key, byte[] data) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(HMAC_ALGORITHM);
        mac.init(new SecretKeySpec(key, HMAC_ALGORITHM));
        return mac.doFinal(data);
    }

    /**
     * Accepts null, so finally blocks can pass variables that were never assigned.
     */
    static void clear(byte[] data) {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
    }

    /**
     * With no padding, data must be a multiple of 16 bytes or DataLengthException is thrown. iv
     * must be 16 bytes and key 16, 24 or 32.
     */
    private static byte[] cbc(boolean encrypt, byte[] key, byte[] data, byte[] iv) {
        BufferedBlockCipher cipher = new BufferedBlockCipher(new CBCBlockCipher(new AESEngine()));
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            length += cipher.doFinal(out, length);
        } catch (InvalidCipherTextException e) {
            // Without padding doFinal never checks a pad; a partial block is a DataLengthException.
            throw new IllegalStateException(e);
        }
        return Arrays.copyOf(out, length);
    }
}
