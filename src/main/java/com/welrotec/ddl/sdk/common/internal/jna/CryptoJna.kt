package com.welrotec.ddl.sdk.common.internal.jna

import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import java.io.IOException

object CryptoJna {
    @Throws(GeneralException::class)
    @JvmStatic
    fun pbkdf2(input: ByteArray): ByteArray {
        try {
            val crypto = Ddl_pbkdf2_sha256_hmacSecureChannel()
            // Setup parameters
            crypto.setInputByteArray(input)
            crypto.setLengthIntValue(input.size)
            // The output buffer is fixed at 32 bytes whatever the input length, and exactly 32
            // bytes are read back.
            crypto.setOutputByteBufferSize(32)

            // Invoke the crypto.
            val errorReturn = crypto.invoke()

            // Parse the output.
            if (1 == errorReturn) {
                return crypto.getOutputByteArray(32)
            }

            // Map the error code to an exception.
            throw GeneralException.fromCode(errorReturn)
        } catch (exception: IOException) {
            // IOException from the native call is wrapped so callers see only GeneralException.
            throw GeneralException(exception)
        }

    }

    @Throws(GeneralException::class)
    fun createK1x(): ByteArray {
        try {
            val crypto = Ddl_generate_k1xSecureChannel()
            // Setup parameters
            crypto.setOutputObjectBuffer()

            // Invoke the crypto.
            val errorReturn = crypto.invoke()

            // Parse the output.
            if (1 == errorReturn) {
                val output = crypto.getOutputPointerValue()
                // A successful call is read as exactly 32 bytes from the returned pointer.
                return output.getByteArray(0, 32)
            }

            // Map the error code to an exception.
            throw GeneralException.fromCode(errorReturn)
        } catch (exception: IOException) {
            throw GeneralException(exception)
        }

    }
}
