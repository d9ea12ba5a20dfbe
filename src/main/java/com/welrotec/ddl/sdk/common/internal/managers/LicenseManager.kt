/*
 * Decodes a Base64 license into a configuration string through nested TLV parsing and native
 * decryption calls, and keeps the raw license text in private shared preferences. readLicense
 * drives the chain: readLicenseData splits the outer structure into cypher, config and key parts,
 * readLicenseKeys pulls out the wrapped AES and RSA keys, LicenseJna unwraps them in turn,
 * readCypherData yields the config key and hash, and readConfigString decrypts and verifies the
 * config. One lazily created instance, built from CommonContextProvider's context, is handed out
 * by getInstance. Saving and reading a local license never run the decoding chain.
 */
package com.welrotec.ddl.sdk.common.internal.managers

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.jna.LicenseJna
import com.welrotec.ddl.sdk.common.internal.util.CommonCryptoUtil
import com.welrotec.ddl.sdk.common.internal.util.TLV
import com.welrotec.ddl.sdk.common.internal.util.TLVParser
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider
import java.io.ByteArrayInputStream
import java.util.Arrays
import kotlin.jvm.JvmStatic
import org.bouncycastle.asn1.ASN1InputStream
import org.bouncycastle.asn1.DEROctetString
import org.bouncycastle.asn1.DLApplicationSpecific

/**
 * The constructor is private, so outside code obtains the instance only through getInstance.
 */
class LicenseManager private constructor(context: Context) {

    private val preferences: SharedPreferences

    init {
        preferences = context.getSharedPreferences(FILENAME_SHARED_PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * The order of native calls is fixed: the AES key must be unwrapped first because it decrypts
     * the RSA key, and the RSA key decrypts the cypher block that holds the config key. A null RSA
     * key or null cypher block ends in an exception, and any parsing exception from the helpers
     * propagates unchanged.
     */
    @Throws(Exception::class)
    fun readLicense(licenseBase64String: String): String {
        val licenseData = readLicenseData(licenseBase64String)
        val licenseKeys = readLicenseKeys(licenseData.cypherKeys)
        val aesKeyData = LicenseJna.decryptAESKey(licenseKeys.aesKey)
        val derRsaKeyBytes = LicenseJna.decryptRSAKeyWithAESKey(licenseKeys.rsaKey, aesKeyData)
        derRsaKeyBytes?.let {
            val cypherDataBytes = LicenseJna.getConfigurationCipherKeyWithRSAKey(licenseData.cypher, derRsaKeyBytes)
            cypherDataBytes?.let {
                val cypherData = readCypherData(cypherDataBytes)
                return readConfigString(licenseData.config, cypherData)
            } ?: throw Exception("Error decoding cypher data")
        } ?: throw Exception("RSA key not found")
    }

    /**
     * The string is stored as given, without decoding, and replaces any earlier value; apply
     * commits the write asynchronously.
     */
    fun saveLocalLicense(licenseBase64String: String) {
        val editor = preferences.edit()
        editor.putString(PREFERENCES_KEY_LICENSE_B64, licenseBase64String)
        editor.apply()
    }

    /**
     * Returns null when no license has been saved.
     */
    fun getLocalLicense(): String? {
        return preferences.getString(PREFERENCES_KEY_LICENSE_B64, null)
    }

    /**
     * The outer TLV must carry TAG_SEQUENCE; a missing TLV, a null tag or any other tag falls
     * through to the GeneralException at the end.
     */
    @Throws(Exception::class)
    private fun readLicenseData(licenseBase64String: String): LicenseData {
        val licenseBytes = Base64.decode(licenseBase64String, Base64.DEFAULT)
        val tlvParser = TLVParser.getParser(TLV.Encoding.ASN_1)
        val tlv = tlvParser.readTLV(licenseBytes)
        tlv?.tag?.let { tag ->
            if (tag == TAG_SEQUENCE) {
                val inputStream = ByteArrayInputStream(tlv.data)
                var cypherData: ByteArray? = null
                var configData: ByteArray? = null
                var cypherKeysData: ByteArray? = null

                lateinit var innerTlv: TLV
                // also assigns each parsed child to innerTlv before the null check, so the loop
                // stops at the first null read; unknown tags are skipped and a repeated tag keeps
                // its last value.
                while (tlvParser.readTLV(inputStream)?.also { innerTlv = it } != null) {
                    when (innerTlv.tag) {
                        // Cloning gives LicenseData its own arrays rather than sharing them with
                        // the parsed TLV.
                        TAG_CYPHER_ROOT -> cypherData = innerTlv.data?.clone()
                        TAG_CONFIG_ROOT ->configData = innerTlv.data?.clone()
                        TAG_KEYS_ROOT -> cypherKeysData = innerTlv.data?.clone()
                    }
                }
                // All three parts are required; any one missing rejects the whole license.
                if (cypherData == null || configData == null || cypherKeysData == null)
                    throw Exception("License data not found or corrupted")
                return LicenseData(cypherData, configData, cypherKeysData)
            }
        }
        throw GeneralException("Root TLV tag not found")
    }

    /**
     * Compares the SHA-256 of the decrypted config byte by byte with the stored hash; a length
     * difference also yields false.
     */
    private fun checkConfigDataIntegrity(configData: ByteArray, configHash: ByteArray): Boolean {
        val configDataHash = CommonCryptoUtil.sha256(configData)
        return Arrays.equals(configDataHash, configHash)
    }

    /**
     * The hash is checked before any ASN.1 parsing, so altered config bytes are rejected early.
     * The payload must be an application-specific object wrapping an octet string; any other shape
     * makes the casts throw ClassCastException.
     */
    @Throws(Exception::class)
    private fun readConfigString(configDataBytes: ByteArray, cypherData: CypherData): String {
        val configData = LicenseJna.decryptConfigData(configDataBytes, cypherData.configKey)
        configData?.let {
            if (!checkConfigDataIntegrity(configData, cypherData.configHash))
                throw Exception("Config data corrupted or modified")
            val appSpecificPrimitive = ASN1InputStream(configData).readObject() as DLApplicationSpecific
            val configStringPrimitive = ASN1InputStream(appSpecificPrimitive.contents).readObject() as DEROctetString
            val result = configStringPrimitive.octets
            // Bytes become text with the platform default charset.
            return String(result)
        } ?: throw Exception("No config data found")
    }

    /**
     * The decrypted cypher block must start with TAG_SET, and both the config key and its hash
     * must be present among the children.
     */
    @Throws(Exception::class)
    private fun readCypherData(cypherDataBytes: ByteArray): CypherData {
        val tlvParser = TLVParser.getParser(TLV.Encoding.ASN_1)
        val cypherDataTLV = tlvParser.readTLV(cypherDataBytes)

        return if (cypherDataTLV?.tag == TAG_SET) {

            val inputStream = ByteArrayInputStream(cypherDataTLV.data)
            var configKey: ByteArray? = null
            var configKeyHash: ByteArray? = null

            lateinit var innerTlv: TLV
            while (tlvParser.readTLV(inputStream)?.also { innerTlv = it } != null) {
                when (innerTlv.tag) {
                    TAG_CONFIG_KEY -> configKey = innerTlv.data?.clone()
                    TAG_CONFIG_HASH -> configKeyHash = innerTlv.data?.clone()
                }
            }
            if (configKey == null || configKeyHash == null)
                throw Exception("Cypher data not found or corrupted")
            CypherData(configKey, configKeyHash)
        } else throw EXCEPTION_ROOT_TLV_TAG_NOT_FOUND
    }

    /**
     * Two levels are parsed: the outer TLV must carry TAG_CYPHER_KEYS, and only the first TLV
     * inside its data is read, which must be TAG_SEQUENCE holding the AES and RSA key entries.
     */
    @Throws(Exception::class)
    private fun readLicenseKeys(cypherKeysBytes: ByteArray): LicenseKeys {
        val tlvParser = TLVParser.getParser(TLV.Encoding.ASN_1)
        val cypherKeysTLV = tlvParser.readTLV(cypherKeysBytes)

        return if (cypherKeysTLV?.tag == TAG_CYPHER_KEYS) {
            when (val secondTLV = tlvParser.readTLV(cypherKeysTLV.data)) {
                null -> throw Exception("Sequence TLV tag not found")
                else -> {
                    when (secondTLV.tag) {
                        TAG_SEQUENCE -> {
                            val inputStream = ByteArrayInputStream(secondTLV.data)
                            var aseKey: ByteArray? = null
                            var rsaKey: ByteArray? = null

                            lateinit var innerTlv: TLV
                            while (tlvParser.readTLV(inputStream)?.also { innerTlv = it} != null) {
                                when (innerTlv.tag) {
                                    TAG_AES_KEY -> aseKey = innerTlv.data?.clone()
                                    TAG_RSA_KEY -> rsaKey = innerTlv.data?.clone()
                                }
                            }
                            if (aseKey == null || rsaKey == null)
                                throw Exception("License keys data not found or corrupted")

                            LicenseKeys(aseKey, rsaKey)
                        }
                        else -> {
                            throw Exception("Sequence TLV tag not found")
                        }
                    }
                }
            }
        } else throw EXCEPTION_ROOT_TLV_TAG_NOT_FOUND
    }


    private class LicenseKeys(val aesKey: ByteArray, val rsaKey: ByteArray)

    private class LicenseData(val cypher: ByteArray, val config: ByteArray, val cypherKeys: ByteArray)

    private class CypherData(val configKey: ByteArray, val configHash: ByteArray)
    /**
     * Tag values repeat across levels, for example 0x01 means the cypher part at the root and the
     * AES key inside the key sequence; meaning depends on which parse step reads it.
     */
    companion object {
        private const val FILENAME_SHARED_PREFERENCES = "VerifierLicenseManagerPreferences"
        private const val PREFERENCES_KEY_LICENSE_B64 = "VerifierLicenseBase64String"
        private const val TAG_SEQUENCE = 0x30
        private const val TAG_SET = 0x31
        private const val TAG_CYPHER_ROOT = 0x01
        private const val TAG_CONFIG_ROOT = 0x02
        private const val TAG_KEYS_ROOT = 0x03
        private const val TAG_AES_KEY = 0x01
        private const val TAG_RSA_KEY = 0x02

        /**
         * These tags are two-byte values, unlike the single-byte tags above.
         */
        private const val TAG_CONFIG_KEY = 0x5f41
        private const val TAG_CONFIG_HASH = 0x5f42

        private const val TAG_CYPHER_KEYS = 0x5f43

        /**
         * Creates the instance on the first call and returns that same object on later calls.
         */
        @JvmStatic
        fun getInstance(): LicenseManager {
            if (sInstance == null)
                sInstance = LicenseManager(CommonContextProvider.getContext())
            return sInstance!!
        }

        private val EXCEPTION_ROOT_TLV_TAG_NOT_FOUND = Exception("Root TLV tag not found")
        private var sInstance: LicenseManager? = null
    }
}
