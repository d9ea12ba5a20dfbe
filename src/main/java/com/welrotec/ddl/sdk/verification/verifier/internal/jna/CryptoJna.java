/*
 * Passes static engagement data through a native encrypt or decrypt call and turns the native
 * return code into output bytes or an exception. Each method fills a new call object with the
 * input, its length, an optional key and an output buffer, then invokes it. A positive return
 * value is the number of bytes to copy from the output pointer.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.jna;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.StaticEngagementLoadingException;
import com.welrotec.ddl.sdk.common.exceptions.StaticEngagementPasswordNeededException;
import com.welrotec.ddl.sdk.common.internal.jna.Ddl_decrypt_static_eng_dataSecureChannel;
import com.welrotec.ddl.sdk.common.internal.jna.Ddl_encrypt_static_eng_dataSecureChannel;

import java.io.IOException;

public class CryptoJna {
    private static final String TAG = "DDL_PERF";

    // =============================================================================================
    // Data encryption
    //
    public static byte[] encryptStaticEngData(byte[] in_clearData, DWByteArray key)
            throws GeneralException
    {
        try {
            Ddl_encrypt_static_eng_dataSecureChannel encrypt = new Ddl_encrypt_static_eng_dataSecureChannel();
            encrypt.setEng_dataByteArray(in_clearData);
            // in_clearData must be non-null because its length is read here, and the whole array
            // is passed.
            encrypt.setEng_data_lenIntValue(in_clearData.length);

            // A null key, a key whose bytes are null, or a zero-size key is sent as an empty array
            // with length 0.
            if (key != null && key.toByteArray() != null && key.size() > 0) {
                encrypt.setKeyByteArray(key.toByteArray());
                encrypt.setKey_lenIntValue(key.toByteArray().length);
            } else {
                encrypt.setKeyByteArray(new byte[]{});
                encrypt.setKey_lenIntValue(0);
            }

            encrypt.setOutputObjectBuffer();
            int retval = encrypt.invoke();

            // Zero and negative values are error codes: a return of 48 copies 48 bytes, while 0
            // becomes GeneralException.fromCode(0).
            if (retval > 0) {
                return encrypt.getOutputPointerValue().getByteArray(0, retval);
            }
            else {
                throw GeneralException.fromCode(retval);
            }

        } catch (IOException e) {
            throw new GeneralException(e);
        }
    }

    public static byte[] decryptStaticEngData(DWByteArray in_encData, DWByteArray key)
            throws GeneralException, StaticEngagementPasswordNeededException, StaticEngagementLoadingException
    {
        try {
            Ddl_decrypt_static_eng_dataSecureChannel decrypt = new Ddl_decrypt_static_eng_dataSecureChannel();
            decrypt.setEnc_dataByteArray(in_encData.toByteArray());
            decrypt.setEnc_data_lenIntValue(in_encData.size());

            if (key != null && key.toByteArray() != null && key.size() > 0) {
                decrypt.setKeyByteArray(key.toByteArray());
                decrypt.setKey_lenIntValue(key.toByteArray().length);
            } else {
                decrypt.setKeyByteArray(new byte[]{});
                decrypt.setKey_lenIntValue(0);
            }

            decrypt.setOutputObjectBuffer();
            int retval = decrypt.invoke();

            if (retval > 0) {
                return decrypt.getOutputPointerValue().getByteArray(0, retval);
            }
            else if(retval == -2) {
                throw new StaticEngagementPasswordNeededException();
            }
            else if(retval > -10) {
                throw new StaticEngagementLoadingException();
            }
            else {
                throw GeneralException.fromCode(retval);
            }

        } catch (IOException e) {
            // Wrapping I/O errors means callers see only the SDK exception types declared above.
            throw new GeneralException(e);
        }
    }
}
