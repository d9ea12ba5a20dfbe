package com.welrotec.ddl.sdk.common.internal.jna

import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import java.io.IOException
import org.bouncycastle.asn1.ASN1InputStream
import org.bouncycastle.asn1.DLApplicationSpecific

object LicenseJna {


    @Throws(GeneralException::class)
    @JvmStatic
    fun decryptLicenseConfig(encryptedData: ByteArray): ByteArray {
        try {
            val crypto = Ddl_license_get_decrypted_configSecureChannel()
            crypto.setRoot_dataByteArray(encryptedData)
            crypto.setArr_lenIntValue(encryptedData.size)
            crypto.setDecrypted_dataObjectBuffer()

            val errorReturn = crypto.invoke()
            if (errorReturn > -1) {
                // A non-negative return is the byte count written to the native buffer, so zero
                // yields an empty array and negatives map to an error.
                return crypto.getDecrypted_dataPointerValue()!!.getByteArray(0, errorReturn)
            }

            throw GeneralException.fromCode(errorReturn)
        } catch (exception: IOException) {
            throw GeneralException(exception)
        }
    }

    /**
     * Decrypt the configuration for a license.
     *
     * @param licenseData The encrypted license data.
     */
    @Throws(GeneralException::class)
    @JvmStatic
    fun decryptConfigData(licenseData: ByteArray?, licenseKey: ByteArray?): ByteArray? {
        return decryptRSAKeyWithAESKey(licenseData, licenseKey)
    }

    /**
     * Decrypt a RSA public key that has been encrypted with an AES key.
     *
     *
     * @param licenseData AES encrypted license data.
     * @param licenseKey AES key to use to decrypt the data.
     */
    @Throws(GeneralException::class)
    @JvmStatic
    fun decryptRSAKeyWithAESKey(licenseData: ByteArray?, licenseKey: ByteArray?): ByteArray? {
        try {
            val crypto = License_decrypt_config_dataSecureChannel()
            crypto.setEncrypted_dataByteArray(licenseData)

            // The encrypted data is set before this null check, so a null input still reaches the
            // native wrapper setter before returning null.
            if (licenseData == null) {
                return null
            }
            crypto.setEncrypted_data_lenIntValue(licenseData!!.size)
            crypto.setKeyByteArray(licenseKey)

            if (licenseKey == null) {
                return null
            }
            crypto.setKeyByteBufferSize(licenseKey!!.size)
            crypto.setDecrypted_dataObjectBuffer()

            val errorReturn = crypto.invoke()
            if (errorReturn <= 0) {
                throw Exception("License_decrypt_config_dataSecureChannel returned -1")
            }

            // The positive return value is the decrypted length, so only that many bytes are
            // copied from the native pointer.
            return crypto.getDecrypted_dataPointerValue()!!.getByteArray(0, errorReturn)
        } catch (e: Exception) {
            // Every failure here, including the thrown non-positive return, is printed and turned
            // into a null result rather than passed on.
            e.printStackTrace()
        }

        return null
    }

    /**
     * Decrypt the cipher data and return the contents of its ASN.1 application-specific wrapper.
     *
     * @param cipherData The cipher data to decrypt.
     */
    @Throws(GeneralException::class)
    @JvmStatic
    fun decryptAESKey(cipherData: ByteArray?): ByteArray? {
        val crypto = License_decrypt_cipher_dataSecureChannel()
        crypto.setEncrypted_dataByteArray(cipherData)

        if (cipherData == null) {
            return null
        }

        crypto.setEncrypted_data_lenIntValue(cipherData!!.size)
        crypto.setDecrypted_dataObjectBuffer()

        val errorReturn = crypto.invoke()
        // Zero or a negative return is treated as failure and thrown as a plain Exception, not a
        // GeneralException.
        if (errorReturn <= 0) {
            throw Exception("Invalid keyData length")
        }
        val result = crypto.getDecrypted_dataPointerValue()!!.getByteArray(0, errorReturn)
        // The decrypted bytes must be a single ASN.1 application-specific object; any other type
        // fails the cast with an exception.
        val parsedKeyData = ASN1InputStream(result).readObject()!! as DLApplicationSpecific

        return parsedKeyData.getContents()
    }

    /**
     * Decrypt the configuration data with an RSA key.
     *
     * @param rsaKey The RSA key to decrypt with.
     * @param data   The configuration data to decrypt.
     */
    @Throws(GeneralException::class)
    @JvmStatic
    fun getConfigurationCipherKeyWithRSAKey(data: ByteArray, rsaKey: ByteArray): ByteArray {
        val crypto = Ddl_license_decrypt_rsa_dataSecureChannel()
        crypto.setEncrypted_dataByteArray(data)
        crypto.setEncrypted_data_lenIntValue(data.size)
        crypto.setRsa_pubkeyByteArray(rsaKey)
        crypto.setRsakey_lenIntValue(rsaKey.size)
        crypto.setDecrypted_dataObjectBuffer()

        val errorReturn = crypto.invoke()
        // The positive return is the length of decrypted data read back below.
        if (errorReturn <= 0) {
            throw Exception("Invalid keyData length")
        }

        return crypto.getDecrypted_dataPointerValue()!!.getByteArray(0, errorReturn)

    }
}
