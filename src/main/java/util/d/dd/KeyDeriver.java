package util.d.dd;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * Encrypts DEP session data for the server's RSA public key (RSA-OAEP).
 */
final class KeyDeriver {
    private static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";

    static KeyDeriver create() {
        return new KeyDeriver();
    }

    /**
     * Output is as long as the RSA modulus in bytes. OAEP with SHA-1 takes at most modulus bytes
     * minus 42 of data: 214 bytes for a 2048-bit key, or doFinal throws.
     */
    byte[] deriveSecret(PublicKey publicKey, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
