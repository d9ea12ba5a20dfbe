package com.welrotec.ddl.sdk.common.internal.jna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JNA wrappers over the native library b0c680 (its stand-in, stubs/native/b0c680.c). */
@RunWith(RobolectricTestRunner.class)
public class InternalCommonCryptoJnaTest {
    /**
     * Sixteen ASCII bytes each: an AES-128 key and an IV of one full block.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
    /**
     * Twenty bytes fill no whole number of blocks, so both paddings bring the data to 32.
     */
    private static final byte[] PLAIN = "twenty bytes of data".getBytes(StandardCharsets.US_ASCII);

    private static byte[] jdkCbc(String transformation, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(input);
    }

    @Test
    public void aesCbcWithPkcs7Padding() throws Exception {
        // The JDK's PKCS5Padding on 16-byte AES blocks is PKCS#7, so the native output must match
        // it byte for byte.
        assertArrayEquals(jdkCbc("AES/CBC/PKCS5Padding", PLAIN),
                InternalCommonCryptoJna.aesCbcEncrypt(KEY, IV, PLAIN, InternalCommonCryptoJna.PKCS7_PADDING));
    }

    @Test
    public void aesCbcWithIso7816Padding() throws Exception {
        // Arrays.copyOf fills with zeros, so 0x80 after the data gives ISO 7816-4 padding: 20 + 1
        // + 11 = 32 bytes.
        byte[] padded = Arrays.copyOf(PLAIN, 32);
        padded[PLAIN.length] = (byte) 0x80;
        assertArrayEquals(jdkCbc("AES/CBC/NoPadding", padded),
                InternalCommonCryptoJna.aesCbcEncrypt(KEY, IV, PLAIN, InternalCommonCryptoJna.ISO78164_PADDING));
    }

    @Test
    public void licenceKeyDecryptionIsRefused() {
        // The maker's licence keys aren't in the stand-in, so no licence can be opened.
        Exception refused = assertThrows(Exception.class, () -> LicenseJna.decryptAESKey(new byte[] {0x61, 0x01, 0x00}));
        // The message is compared exactly, so changing the native error text breaks this test.
        assertEquals("Invalid keyData length", refused.getMessage());
    }
}
