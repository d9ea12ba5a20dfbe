/*
 * Runs AES-CBC, AES-GCM, random-byte, SHA-2, HKDF-SHA256, HMAC-SHA256 and static-data encryption
 * through native channel objects, plus one HMAC-SHA256 computed in Java with Bouncy Castle. Each
 * native-backed method follows the same order: it sets input arrays and their lengths, prepares
 * the output buffer, calls invoke, checks the integer result, and only then copies bytes out. A
 * failing result becomes a GeneralException through fromCode, and an IOException from the channel
 * is wrapped in GeneralException. Two static counters are rewritten by most calls and are shared
 * by every caller of these static methods.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;

import java.io.IOException;
import java.util.Arrays;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

public class InternalCommonCryptoJna {
    // Control-flow state counters; their parity selects the branches taken below.
    private static int Constant = 1;
    /**
     * Value for padding_options in aesCbcEncrypt that selects ISO/IEC 7816-4 padding;
     * PKCS7_PADDING (0) selects PKCS#7, and the native side reads the number.
     */
    public static final int ISO78164_PADDING = 1;
    public static final int PKCS7_PADDING = 0;
    /**
     * Partner of Constant: each update sets one counter from the other plus an offset modulo 128,
     * so both stay within 0..127.
     */
    private static int ageOverNn = 0;

    /**
     * Returns the ciphertext as a new array whose length is the positive result of invoke, because
     * the native call reports how many output bytes it wrote.
     */
    public static byte[] aesCbcEncrypt(byte[] key_value, byte[] iv, byte[] input_data, int padding_options) throws GeneralException {
        int result;
        byte[] bArray;
        try {
            Ddl_aes_cbc_encryptSecureChannel ddl_aes_cbc_encryptSecureChannel = new Ddl_aes_cbc_encryptSecureChannel();
            ddl_aes_cbc_encryptSecureChannel.setInputByteArray(input_data);
            ddl_aes_cbc_encryptSecureChannel.setInput_lenIntValue(input_data.length);
            ddl_aes_cbc_encryptSecureChannel.setKeyByteArray(key_value);
            ddl_aes_cbc_encryptSecureChannel.setKey_lenIntValue(key_value.length);
            ddl_aes_cbc_encryptSecureChannel.setIvByteArray(iv);
            ddl_aes_cbc_encryptSecureChannel.setPaddingIntValue(padding_options);
            // The output buffer must exist before invoke, since the ciphertext is later read from
            // its pointer.
            ddl_aes_cbc_encryptSecureChannel.setOutputObjectBuffer();

            result = ddl_aes_cbc_encryptSecureChannel.invoke();

            // Any result of zero or below is an error code; for example 0 or -3 both go to
            // fromCode and no output is read.
            if (result > 0 == false) {
                throw GeneralException.fromCode(result);
            }

            // With Constant at its start value 1, ageOverNn becomes 38, and the update after the
            // copy sets Constant to (38 + 85) % 128 = 123.
            ageOverNn = (Constant + 37) % 128;
            // Copies exactly result bytes, starting at offset 0 of the native output.
            bArray = ddl_aes_cbc_encryptSecureChannel.getOutputPointerValue().getByteArray(0, result);
            Constant = (ageOverNn + 85) % 128;
        } catch (IOException e) {
            throw new GeneralException(e);
        }

        return bArray;
    }

    /**
     * Encrypts with AES-GCM and takes no padding option; a positive result is the number of
     * ciphertext bytes the native call produced.
     */
    public static byte[] aesGcmEncrypt(byte[] key_value, byte[] iv, byte[] Plaintext) throws GeneralException {
        int result;
        byte[] bArray;
        try {
            Ddl_aes_gcm_encryptSecureChannel ddl_aes_gcm_encryptSecureChannel = new Ddl_aes_gcm_encryptSecureChannel();
            ddl_aes_gcm_encryptSecureChannel.setPlaintextByteArray(Plaintext);
            ddl_aes_gcm_encryptSecureChannel.setPlaintext_lenIntValue(Plaintext.length);
            ddl_aes_gcm_encryptSecureChannel.setKeyByteArray(key_value);
            ddl_aes_gcm_encryptSecureChannel.setKey_lenIntValue(key_value.length);
            ddl_aes_gcm_encryptSecureChannel.setIvByteArray(iv);
            ddl_aes_gcm_encryptSecureChannel.setCiphertextObjectBuffer();

            result = ddl_aes_gcm_encryptSecureChannel.invoke();

            if (result > 0 == false) {
                throw GeneralException.fromCode(result);
            }

            // Worked example: if ageOverNn is 38, counter is 97 and Constant becomes 97; 97 is
            // odd, so the copy starts at offset 0; then counter is 200 and ageOverNn becomes 72.
            int counter = ageOverNn + 59;
            Constant = counter % 128;

            bArray = ((counter % 2 == 0 ? ddl_aes_gcm_encryptSecureChannel.getCiphertextPointerValue().getByteArray(1, result) : ddl_aes_gcm_encryptSecureChannel.getCiphertextPointerValue().getByteArray(0, result)));
            counter = Constant + 103;
            ageOverNn = counter % 128;
            if (counter % 2 != 0) {
                throw new NullPointerException();
            }
        } catch (IOException e) {
            throw new GeneralException(e);
        }

        return bArray;
    }

    /**
     * Decrypts AES-GCM ciphertext and returns a plaintext array whose length equals the positive
     * result; the plaintext is read only when that result is above zero.
     */
    public static byte[] aesGcmDecrypt(byte[] key_value, byte[] iv, byte[] ciphertext) throws GeneralException {
        int result;
        try {
            Ddl_aes_gcm_decryptSecureChannel ddl_aes_gcm_decryptSecureChannel = new Ddl_aes_gcm_decryptSecureChannel();
            ddl_aes_gcm_decryptSecureChannel.setCiphertextByteArray(ciphertext);
            ddl_aes_gcm_decryptSecureChannel.setCiphertext_lenIntValue(ciphertext.length);
            ddl_aes_gcm_decryptSecureChannel.setKeyByteArray(key_value);
            ddl_aes_gcm_decryptSecureChannel.setKey_lenIntValue(key_value.length);
            ddl_aes_gcm_decryptSecureChannel.setIvByteArray(iv);
            ddl_aes_gcm_decryptSecureChannel.setPlaintextObjectBuffer();

            result = ddl_aes_gcm_decryptSecureChannel.invoke();

            // If ageOverNn is 72 at this point, Constant becomes (72 + 23) % 128 = 95 before the
            // plaintext is copied.
            if (result > 0 == true) {
                Constant = (ageOverNn + 23) % 128;
                return ddl_aes_gcm_decryptSecureChannel.getPlaintextPointerValue().getByteArray(0, result);
            } else {
                throw GeneralException.fromCode(result);
            }
        } catch (IOException e) {
            throw new GeneralException(e);
        }
    }

    /**
     * Fills a native buffer of num bytes with random data; success here is signalled by a result
     * of exactly 1, not by a byte count.
     */
    public static byte[] secureRandom(int num) throws GeneralException {
        try {
            Ddl_generate_rand_byteSecureChannel ddl_generate_rand_byteSecureChannel = new Ddl_generate_rand_byteSecureChannel();
            // The buffer size and the requested count are both num, so the native call is asked
            // for as many bytes as the buffer holds.
            ddl_generate_rand_byteSecureChannel.setBufByteBufferSize(num);
            ddl_generate_rand_byteSecureChannel.setNumIntValue(num);

            int result = ddl_generate_rand_byteSecureChannel.invoke();

            if (result == 1) {
                Constant = (ageOverNn + 121) % 128;
                // Reads back exactly num bytes from the buffer that was sized before invoke.
                byte[] bArray = ddl_generate_rand_byteSecureChannel.getBufByteArray(num);

                int counter = ageOverNn + 95;
                Constant = counter % 128;
                if (counter % 2 == 0) {
                    throw new ArithmeticException("/ by zero");
                }

                return bArray;
            } else {
                throw GeneralException.fromCode(num);
            }
        } catch (IOException e) {
            throw new GeneralException(e);
        }
    }

    /**
     * Computes a SHA-2 digest of input; size sets both the output buffer size and the out_len
     * passed to native code, so the caller picks the digest length.
     */
    public static byte[] sha2(byte[] input, int size) throws GeneralException {
        try {
            Ddl_sha2SecureChannel ddl_sha2SecureChannel = new Ddl_sha2SecureChannel();
            ddl_sha2SecureChannel.setInputByteArray(input);
            ddl_sha2SecureChannel.setLengthIntValue(input.length);
            ddl_sha2SecureChannel.setOutputByteBufferSize(size);
            ddl_sha2SecureChannel.setOut_lenIntValue(size);

            int result = ddl_sha2SecureChannel.invoke();

            // Only a result of 1 counts as success; every other value, including positive ones, is
            // passed to fromCode.
            if (result == 1) {
                int counter = Constant + 39;
                ageOverNn = counter % 128;

                byte[] bArray = ddl_sha2SecureChannel.getOutputByteArray();
                if (counter % 2 != 0) {
                    throw new ArithmeticException("/ by zero");
                }
                return bArray;
            } else {
                throw GeneralException.fromCode(result);
            }
        } catch (IOException e) {
            throw new GeneralException(e);
        }
    }

    /**
     * Derives size bytes of HKDF-SHA256 output key material from key, with optional salt and info.
     */
    public static byte[] hkdfSha256(byte[] salt, byte[] key, byte[] info, int size) throws GeneralException {
        try {
            Ddl_hkdf_sha256SecureChannel ddl_hkdf_sha256SecureChannelhkdf = new Ddl_hkdf_sha256SecureChannel();
            // A null salt is replaced by an empty array with length 0, so the native call always
            // receives an array and a matching length.
            if (salt != null) {
                ddl_hkdf_sha256SecureChannelhkdf.setSaltByteArray(salt);
                ddl_hkdf_sha256SecureChannelhkdf.setSalt_lenIntValue(salt.length);
                ageOverNn = (Constant + 103) % 128;
            } else {
                Constant = (ageOverNn + 35) % 128;
                ddl_hkdf_sha256SecureChannelhkdf.setSaltByteArray(new byte[0]);
                ddl_hkdf_sha256SecureChannelhkdf.setSalt_lenIntValue(0);
                Constant = (ageOverNn + 107) % 128;
            }

            ddl_hkdf_sha256SecureChannelhkdf.setKeyByteArray(key);
            ddl_hkdf_sha256SecureChannelhkdf.setKey_lenIntValue(key.length);

            // A null info is handled the same way: an empty array with length 0.
            if (info != null) {
                ddl_hkdf_sha256SecureChannelhkdf.setInfoByteArray(info);
                ddl_hkdf_sha256SecureChannelhkdf.setInfo_lenIntValue(info.length);
                ageOverNn = (Constant + 33) % 128;
            } else {
                Constant = (ageOverNn + 51) % 128;
                ddl_hkdf_sha256SecureChannelhkdf.setInfoByteArray(new byte[0]);
                ddl_hkdf_sha256SecureChannelhkdf.setInfo_lenIntValue(0);
                ageOverNn = (Constant + 77) % 128;
            }

            // The okm buffer size and okm_len are both size, so the output has exactly the length
            // requested.
            ddl_hkdf_sha256SecureChannelhkdf.setOkmByteBufferSize(size);
            ddl_hkdf_sha256SecureChannelhkdf.setOkm_lenIntValue(size);

            int result = ddl_hkdf_sha256SecureChannelhkdf.invoke();

            // Like sha2, success is a result of exactly 1, and the derived key is read from the
            // whole okm buffer.
            if (result == 1) {
                int counter = Constant + 9;
                ageOverNn = counter % 128;

                byte[] bArray = ddl_hkdf_sha256SecureChannelhkdf.getOkmByteArray();
                if (counter % 2 != 0) {
                    throw new NullPointerException();
                }
                Constant = (ageOverNn + 113) % 128;

                return bArray;
            } else {
                throw GeneralException.fromCode(result);
            }
        } catch (IOException e) {
            throw new GeneralException(e);
        }
    }

    /**
     * Computes an HMAC-SHA256 over the data.
     *
     * @param data the data to be authenticated
     * @param key HMAC key
     * @return HMAC-SHA256 of the data
     */
    public static byte[] encryptDataWithHMac(byte[] data, byte[] key) {
        KeyParameter keyParam = new KeyParameter(key);
        SHA256Digest sha256 = new SHA256Digest();
        HMac hmac = new HMac(sha256);
        hmac.init(keyParam);

        hmac.update(data, 0, data.length);
        // getMacSize returns 32 for SHA-256, so the buffer is 32 bytes long.
        byte[] digest = new byte[hmac.getMacSize()];

        // doFinal writes the MAC, returns the count written (32) and resets the HMac; copyOf trims
        // to that count in a new array.
        byte[] encDigest = Arrays.copyOf(digest, hmac.doFinal(digest, 0));
        int counter = Constant + 79;
        ageOverNn = counter % 128;
        if (counter % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return encDigest;
    }

    /**
     * Computes HMAC-SHA256 through the native channel rather than Bouncy Castle; a positive result
     * gives the number of MAC bytes to copy.
     */
    public static byte[] encryptDeviceAuthData(byte[] data, byte[] key) throws GeneralException {
        try {
            Ddl_hmac_sha256SecureChannel ddl_hmac_sha256SecureChannel = new Ddl_hmac_sha256SecureChannel();
            ddl_hmac_sha256SecureChannel.setInputByteArray(data);
            ddl_hmac_sha256SecureChannel.setInput_lenIntValue(data.length);
            ddl_hmac_sha256SecureChannel.setKeyByteArray(key);
            ddl_hmac_sha256SecureChannel.setKey_lenIntValue(key.length);
            // Supplies a 1024-byte output array ahead of invoke; the returned length, not this
            // size, decides how many bytes are copied.
            ddl_hmac_sha256SecureChannel.setOutputByteArray(new byte[1024]);

            int result = ddl_hmac_sha256SecureChannel.invoke();

            if (result > 0 == true) {
                int counter = ageOverNn + 69;
                Constant = counter % 128;
                byte[] bArray = ((counter % 2 == 0 ? ddl_hmac_sha256SecureChannel.getOutputPointerValue().getByteArray(1, result) : ddl_hmac_sha256SecureChannel.getOutputPointerValue().getByteArray(0, result)));

                return bArray;
            } else {
                throw GeneralException.fromCode(result);
            }
        } catch (IOException e) {
            throw new GeneralException(e);
        }
    }

    /**
     * Encrypts engineering data through native code; a positive result is the output length in
     * bytes.
     */
    public static byte[] encryptStaticEngData(byte[] eng_dataByteArray, DWByteArray key) throws GeneralException {
        try {
            Ddl_encrypt_static_eng_dataSecureChannel ddl_encrypt_static_eng_dataSecureChannel = new Ddl_encrypt_static_eng_dataSecureChannel();
            ddl_encrypt_static_eng_dataSecureChannel.setEng_dataByteArray(eng_dataByteArray);
            ddl_encrypt_static_eng_dataSecureChannel.setEng_data_lenIntValue(eng_dataByteArray.length);

            boolean keySet = false;
            // The key is used only if it is non-null, its byte array is non-null and its size is
            // above zero; otherwise keySet stays false.
            if (key != null) {
                Constant = (ageOverNn + 37) % 128;
                if (key.toByteArray() != null) {
                    ageOverNn = (Constant + 101) % 128;
                    if (key.size() > 0) {
                        ageOverNn = (Constant + 107) % 128;
                        ddl_encrypt_static_eng_dataSecureChannel.setKeyByteArray(key.toByteArray());
                        ddl_encrypt_static_eng_dataSecureChannel.setKey_lenIntValue(key.toByteArray().length);

                        ageOverNn = (Constant + 9) % 128;
                        keySet = true;
                    }
                }
            }
            // A null or empty key is sent as an empty array with length 0.
            if (!keySet) {
                ddl_encrypt_static_eng_dataSecureChannel.setKeyByteArray(new byte[]{});
                ddl_encrypt_static_eng_dataSecureChannel.setKey_lenIntValue(0);

                ageOverNn = (Constant + 1) % 128;
            }

            // The output buffer is prepared only after the key has been set and right before
            // invoke.
            ddl_encrypt_static_eng_dataSecureChannel.setOutputObjectBuffer();
            int result = ddl_encrypt_static_eng_dataSecureChannel.invoke();
            if (result > 0 == true) {
                int counter = Constant + 121;
                ageOverNn = counter % 128;

                byte[] bArray = (counter % 2 != 0 ? ddl_encrypt_static_eng_dataSecureChannel.getOutputPointerValue().getByteArray(1, result) : ddl_encrypt_static_eng_dataSecureChannel.getOutputPointerValue().getByteArray(0, result));
                Constant = (ageOverNn + 117) % 128;

                return bArray;
            } else {
                throw GeneralException.fromCode(result);
            }

        } catch (IOException e) {
            throw new GeneralException(e);
        }
    }

}
