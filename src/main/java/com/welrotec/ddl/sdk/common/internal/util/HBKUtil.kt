/*
 * Creates, looks up, signs with and deletes EC signing key pairs in the Android Key Store, one per
 * document and index, under aliases built by getKeyName. Key generation and the byte-array signing
 * path first run hook and debugger checks before touching the store. Key generation and both
 * signing paths call BcProvider.removeBcProvider and hand its result back to restoreBcProvider in
 * a finally block. Lookups identify a key by the hex SHA-256 of its encoded public key. Store and
 * crypto exceptions are mostly rewrapped as the SDK's GeneralException, UnsupportedDeviceException
 * or authentication exceptions.
 */
package com.welrotec.ddl.sdk.common.internal.util

import android.security.KeyChain
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.security.keystore.UserNotAuthenticatedException
import android.util.Pair
import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.AuthenticationNeededException
import com.welrotec.ddl.sdk.common.exceptions.AuthenticationPermanentlyDisabledException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.exceptions.UnsecuredLockScreenException
import com.welrotec.ddl.sdk.common.exceptions.UnsupportedDeviceException
import com.welrotec.ddl.sdk.common.internal.security.CommonHookChecker
import com.welrotec.ddl.sdk.common.internal.security.SecurityChecker
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider
import com.google.common.base.Splitter
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.crypto.ECDSASigner
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.Signature
import java.security.SignatureException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.ECGenParameterSpec
import java.security.spec.InvalidKeySpecException
import java.util.Calendar
import java.util.Collections
import java.util.HashMap

object HBKUtil {

    /**
     * Thrown when an alias has no public key or private key, or when no stored key matches a
     * requested public-key hash.
     */
    class KeyNotFoundException(message: String?) : Exception(message)

    private const val AA_KEY_PREFIX = "DEVICE_KEY_HBK"
    /**
     * Alias pattern prefix;docId;index, so docId "abc" with index 3 gives DEVICE_KEY_HBK;abc;3,
     * and field 2 after splitting on ";" is the index.
     */
    private const val AA_KEY_TEMPLATE = AA_KEY_PREFIX + ";%s;%s"
    /**
     * Curve used for generation and by both signing paths, so keys and signatures always agree on
     * it.
     */
    private val DEFAULT_CURVE = ECurve.P256

    /**
     * The probe key's alias lacks AA_KEY_PREFIX, so the prefix-based lookups and deleteAllKeys
     * never match it.
     */
    private const val AA_TEST_KEY_NAME = "ddl_test_key"

    private const val TAG = "HBKUtil"
    private const val DIGEST_ALG_SHA_256 = "SHA-256"

    private val RANDOM = SecureRandom()
    /**
     * RANDOM.nextInt(INDEX_BOUND) yields 0..127, the position read from each checker's returned
     * array.
     */
    private const val INDEX_BOUND = 128

    /**
     * Returns first = whether a throwaway key pair could be generated, second = whether that key
     * lives in secure hardware. The probe key is deleted in the finally block even when an
     * exception escapes.
     */
    fun isDeviceSupported(): Pair<Boolean, Boolean> {
        try {
            val keyPair = try {
                generateKeyPairInternal(AA_TEST_KEY_NAME, DEFAULT_CURVE) as KeyPair
            } catch (e: Exception) {
                // These three failures mean "not supported" and yield null; any other exception
                // propagates, though the finally block still deletes the probe key.
                when (e) {
                    is UnsupportedDeviceException,
                    is GeneralException,
                    is UnsecuredLockScreenException -> null
                    else -> throw e
                }
            }
            val isDeviceSupported = keyPair != null
            var isHardwareBackedKeyStoreSupported = false
            if (keyPair != null && keyPair.private != null) {
                val bcProvider = BcProvider.removeBcProvider()
                try {
                    // Asking a KeyFactory from the AndroidKeyStore provider for a KeyInfo spec is
                    // how the key's isInsideSecureHardware flag is read.
                    val factory = KeyFactory.getInstance(keyPair.private.algorithm, "AndroidKeyStore")
                    val keyStoreInfo: KeyInfo = factory.getKeySpec(keyPair.private, KeyInfo::class.java)
                    isHardwareBackedKeyStoreSupported = keyStoreInfo.isInsideSecureHardware
                } catch (e: Exception) {
                    when (e) {
                        is InvalidKeySpecException,
                        is NoSuchAlgorithmException,
                        is NoSuchProviderException -> {
                            // Reported as not hardware backed
                        }
                        else -> throw e
                    }
                } finally {
                    BcProvider.restoreBcProvider(bcProvider)
                }
            } else {
                // With no key to inspect, falls back to asking KeyChain whether EC keys are bound
                // to the device; any failure leaves the flag false.
                try {
                    isHardwareBackedKeyStoreSupported = KeyChain.isBoundKeyAlgorithm(KeyProperties.KEY_ALGORITHM_EC)
                } catch (e: Exception) {
                    // Reported as not hardware backed
                }
            }
            return Pair(isDeviceSupported, isHardwareBackedKeyStoreSupported)
        } finally {
            deleteTempKey()
        }
    }

    /**
     * Best-effort removal of the probe key; store failures are swallowed so they never mask
     * isDeviceSupported's result.
     */
    private fun deleteTempKey() {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            keyStore.deleteEntry(AA_TEST_KEY_NAME)
        } catch (e: Exception) {
            when (e) {
                is KeyStoreException,
                is IOException,
                is NoSuchAlgorithmException,
                is CertificateException -> {
                    // Silence delete failure
                }
                else -> throw e
            }
        }
    }

    @JvmStatic
    @Throws(
        UnsupportedDeviceException::class,
        GeneralException::class,
        UnsecuredLockScreenException::class
    )
    /**
     * Any key already stored under the same docId and index is replaced, so earlier signatures and
     * public-key hashes for it stop matching.
     */
    fun generateKeyPair(docId: String?, index: Int): Any {
        return generateKeyPairInternal(getKeyName(docId, index), DEFAULT_CURVE)
    }

    @JvmStatic
    fun getKeyName(docId: String?, index: Int): String {
        // A null docId is formatted as the text "null".
        return String.format(AA_KEY_TEMPLATE, docId, index)
    }

    @Throws(
        UnsupportedDeviceException::class,
        GeneralException::class,
        UnsecuredLockScreenException::class
    )
    /**
     * Returns the generated KeyPair typed as Any; isDeviceSupported casts it back.
     */
    private fun generateKeyPairInternal(alias: String, curve: ECurve): Any {
        // Anti-Frida only check
        val random = RANDOM.nextInt(INDEX_BOUND)
        // The same random value selects which entry of the returned array is compared, so each
        // call inspects a different position.
        val medlIndex = CommonHookChecker.checkHookWithMedl(random)[random]
        // Hook detected
        if (medlIndex > 40) {
            throw GeneralException.fromCode(12)
        }

        // Anti debug only check
        val random2 = RANDOM.nextInt(INDEX_BOUND)
        val debugIndex = SecurityChecker.checkDebuggerWithDg(random2)[random2]
        // Debugger detected
        if (debugIndex < 160 || debugIndex > 200) {
            throw GeneralException.fromCode(10)
        }
        SecurityChecker.triggerNativeDebugCheck()
        // Removed before any key store work and restored in the finally block, whether generation
        // succeeds or throws.
        val bcProvider = BcProvider.removeBcProvider()
        try {
            // Remove any potential previous key pair first
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            try {
                // Deleting first makes generation replace rather than collide with an existing
                // alias; a failed delete is ignored.
                keyStore.deleteEntry(alias)
            } catch (ksException: KeyStoreException) {
                // Silence delete failure
            }

            val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")

            // Valid until five years after yesterday
            val calendarNow24Plus5Years = Calendar.getInstance().apply {
                timeInMillis -= 24 * 60 * 60 * 1000
                add(Calendar.YEAR, 5)
            }

            val keyPairGeneratorSpecBuilder = KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(ECGenParameterSpec(curve.curveName))
                .setDigests(
                    KeyProperties.DIGEST_SHA256,
                    KeyProperties.DIGEST_SHA384,
                    KeyProperties.DIGEST_SHA512)
                .setUserAuthenticationRequired(true)
                .setUserAuthenticationValidityDurationSeconds(Short.MAX_VALUE.toInt())
                .setKeyValidityEnd(calendarNow24Plus5Years.time)

            kpg.initialize(keyPairGeneratorSpecBuilder.build())
            return kpg.generateKeyPair()
        } catch (exception: Exception) {
            // Store and provider setup failures are reported as an unsupported device.
            when (exception) {
                is IOException,
                is CertificateException,
                is KeyStoreException,
                is NoSuchAlgorithmException,
                is NoSuchProviderException -> throw UnsupportedDeviceException(exception)
                is InvalidAlgorithmParameterException -> {
                    // Without a secure lock screen the key cannot require user authentication
                    if (!MiscUtil.isSecurityEnabled(CommonContextProvider.getContext())) {
                        throw UnsecuredLockScreenException(exception)
                    }
                    throw UnsupportedDeviceException(exception)
                }
                else -> throw exception
            }
        } finally {
            // Runs after the return value is computed or an exception is mapped, so the provider
            // state is restored on every path.
            BcProvider.restoreBcProvider(bcProvider)
        }
    }

    @JvmStatic
    @Throws(KeyNotFoundException::class, GeneralException::class)
    fun getAllAAKeysIdxForDoc(docId: String): Map<Int, String> {
        val results = HashMap<Int, String>()
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            // Collections.list copies the alias enumeration into a list before iterating.
            val aliases = Collections.list(keyStore.aliases())
            for (alias in aliases) {
                // Only aliases whose document field equals docId are matched.
                if (!alias.startsWith("$AA_KEY_PREFIX;$docId;")) {
                    continue
                }
                val certificate = keyStore.getCertificate(alias)
                val publicKey = certificate.publicKey

                if (publicKey == null) {
                    val msg = "Key $alias not found in the Android Key Store"
                    throw KeyNotFoundException(msg)
                }
                // For DEVICE_KEY_HBK;abc;3 the split gives [DEVICE_KEY_HBK, abc, 3], so the index
                // is 3.
                val index = Splitter.on(";").splitToList(alias)[2].toInt()
                results[index] = HexUtil.byteArrayToHex(CommonCryptoUtil.digest(publicKey.encoded, DIGEST_ALG_SHA_256))
            }
        } catch (e: Exception) {
            when (e) {
                is KeyStoreException,
                is IOException,
                is NoSuchAlgorithmException,
                is CertificateException -> throw GeneralException(e)
                else -> throw e
            }
        }

        return results
    }

    @JvmStatic
    @Throws(KeyNotFoundException::class, GeneralException::class)
    fun getAaPubKeySha256(docId: String, index: Int): String {
        val aaKeyName = getKeyName(docId, index)
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            // A missing alias makes getCertificate return null, which the null check below reports
            // as a missing key.
            val certificate = keyStore.getCertificate(aaKeyName)
            val publicKey = certificate?.publicKey

            if (publicKey == null) {
                val msg = "Key $aaKeyName not found in the Android Key Store"
                throw KeyNotFoundException(msg)
            }
            // Same hashing as getAllAAKeysIdxForDoc, so the two outputs can be compared directly.
            return HexUtil.byteArrayToHex(CommonCryptoUtil.digest(publicKey.encoded, DIGEST_ALG_SHA_256))
        } catch (e: Exception) {
            when (e) {
                is KeyStoreException,
                is IOException,
                is NoSuchAlgorithmException,
                is CertificateException -> throw GeneralException(e)
                else -> throw e
            }
        }
    }

    @JvmStatic
    @Throws(KeyNotFoundException::class, GeneralException::class)
    fun getAAKeyIdxFromPubKeySha256(docId: String, pubKeySha256: String): Int {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val aliases = Collections.list(keyStore.aliases())
            for (alias in aliases) {
                // Unlike getAllAAKeysIdxForDoc, both filters here are substring tests rather than
                // a prefix match on the exact document field.
                if (!alias.contains(AA_KEY_PREFIX)) {
                    continue
                }
                if (!alias.contains(docId)) {
                    continue
                }
                val certificate = keyStore.getCertificate(alias)
                val publicKey = certificate.publicKey
                if (publicKey == null) {
                    val msg = "Key $alias not found in the Android Key Store"
                    throw KeyNotFoundException(msg)
                }
                val pubKeyBytesSha256 = CommonCryptoUtil.digest(publicKey.encoded, DIGEST_ALG_SHA_256)
                val pubKeyBytesSha256Str = HexUtil.byteArrayToHex(pubKeyBytesSha256)
                // Exact string equality, so the caller's hex must use the same letter case as
                // HexUtil.byteArrayToHex produces.
                if (pubKeySha256 == pubKeyBytesSha256Str) {
                    return Splitter.on(";").splitToList(alias)[2].toInt()
                }
            }
        } catch (e: Exception) {
            when (e) {
                is KeyStoreException,
                is IOException,
                is NoSuchAlgorithmException,
                is CertificateException -> throw GeneralException(e)
                else -> throw e
            }
        }
        // Reached only after every alias has been checked without a hash match.
        throw KeyNotFoundException("Key for the SHA-256 $pubKeySha256 is not found")
    }

    @JvmStatic
    @Throws(
        AuthenticationNeededException::class,
        KeyNotFoundException::class,
        GeneralException::class,
        AuthenticationPermanentlyDisabledException::class
    )
    /**
     * Signs raw bytes with the stored private key after the hook and debugger checks and returns
     * the signature wrapped in a DWByteArray.
     */
    fun signWithAAKey(docId: String, index: Int, data: DWByteArray): DWByteArray {
        // Anti-Frida only check
        val random = RANDOM.nextInt(INDEX_BOUND)
        val medlIndex = CommonHookChecker.checkHookWithMedl(random)[random]
        // Hook detected
        if (medlIndex > 40) {
            throw GeneralException.fromCode(12)
        }
        // Anti debug only check
        val random2 = RANDOM.nextInt(INDEX_BOUND)
        val debugIndex = SecurityChecker.checkDebuggerWithDg(random2)[random2]
        // Debugger detected
        if (debugIndex < 160 || debugIndex > 200) {
            throw GeneralException.fromCode(10)
        }
        SecurityChecker.triggerNativeDebugCheck()
        val aaKeyName = getKeyName(docId, index)
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            // Android Key Store entries take no password, hence null.
            val keyEntry = keyStore.getKey(aaKeyName, null)
            if (keyEntry == null) {
                val msg = "Key $aaKeyName not found in the Android Key Store"
                throw KeyNotFoundException(msg)
            } else if (keyEntry !is PrivateKey) {
                val msg = "$aaKeyName is not a private key!"
                throw KeyNotFoundException(msg)
            }
            val signature = signInternal(keyEntry, data.toByteArray())
            return DWByteArray(signature)
        } catch (ex: UnrecoverableKeyException) {
            throw AuthenticationPermanentlyDisabledException(ex)
        } catch (e: Exception) {
            when (e) {
                is KeyStoreException,
                is IOException,
                is NoSuchAlgorithmException,
                is CertificateException -> throw GeneralException(e)
                else -> throw e
            }
        }
    }

    @JvmStatic
    @Throws(
        AuthenticationNeededException::class,
        KeyNotFoundException::class,
        GeneralException::class,
        AuthenticationPermanentlyDisabledException::class
    )
    /**
     * Signs the JWS object in place with the stored key; the caller reads the signature from
     * jwsObject afterwards.
     */
    fun signWithAAKey(docId: String?, index: Int, jwsObject: JWSObject) {
        val aaKeyName = getKeyName(docId, index)
        val bcProvider = BcProvider.removeBcProvider()
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val keyEntry = keyStore.getKey(aaKeyName, null)
            if (keyEntry == null) {
                val msg = "Key $aaKeyName not found in the Android KeyStore"
                throw KeyNotFoundException(msg)
            } else if (keyEntry !is PrivateKey) {
                val msg = "$aaKeyName is not a private key!"
                throw KeyNotFoundException(msg)
            }
            // ECDSASigner is given the JOSE form of the same curve the key was generated on.
            jwsObject.sign(ECDSASigner(keyEntry, DEFAULT_CURVE.curveForJose))
        } catch (ex: UnrecoverableKeyException) {
            throw AuthenticationPermanentlyDisabledException(ex)
        } catch (ex: JOSEException) {
            // A missing user authentication surfaces as a JOSEException cause here, so it is
            // unwrapped to match the byte-array signing path.
            if (ex.cause is UserNotAuthenticatedException) {
                throw AuthenticationNeededException("User not authenticated")
            }
            throw GeneralException(ex)
        } catch (ex: Exception) {
            // Any other failure is passed on to the caller
            when (ex) {
                is KeyStoreException,
                is IOException,
                is NoSuchAlgorithmException,
                is CertificateException -> throw GeneralException(ex)
                else -> throw ex
            }
        } finally {
            BcProvider.restoreBcProvider(bcProvider)
        }
    }

    @Throws(
            AuthenticationNeededException::class,
            GeneralException::class,
            AuthenticationPermanentlyDisabledException::class
    )
    /**
     * Takes the key as Any and casts it, so a non-PrivateKey argument fails with
     * ClassCastException, which none of the catches map.
     */
    private fun signInternal(
            privateKey: Any,
            data: ByteArray
    ): ByteArray {
        val bcProvider = BcProvider.removeBcProvider()
        try {
            // The algorithm name comes from DEFAULT_CURVE so it matches the key's curve.
            val signature = Signature.getInstance(DEFAULT_CURVE.strEcdsaAlg)
            signature.initSign(privateKey as PrivateKey)
            signature.update(data)
            return signature.sign()
        } catch (e: UserNotAuthenticatedException) {
            throw AuthenticationNeededException(e)
        } catch (e: KeyPermanentlyInvalidatedException) {
            throw AuthenticationPermanentlyDisabledException(e)
        } catch (e: NoSuchAlgorithmException) {
            throw GeneralException(e)
        } catch (e: InvalidKeyException) {
            throw GeneralException(e)
        } catch (e: SignatureException) {
            throw GeneralException(e)
        } finally {
            BcProvider.restoreBcProvider(bcProvider)
        }
    }

    @JvmStatic
    @Throws(GeneralException::class)
    fun deleteAAKeys(docId: String, index: Int) {
        val aaKeyName = getKeyName(docId, index)
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val aliases = Collections.list(keyStore.aliases())
            for (alias in aliases) {
                if (alias == aaKeyName) {
                    keyStore.deleteEntry(alias)
                }
            }
        } catch (e: Exception) {
            when (e) {
                is KeyStoreException,
                is IOException,
                is NoSuchAlgorithmException,
                is CertificateException -> throw GeneralException(e)
                else -> throw e
            }
        }
    }

    @JvmStatic
    @Throws(GeneralException::class)
    fun deleteAAKeys(aaKeyNames: List<String>) {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val aliases = Collections.list(keyStore.aliases())
            aliases.forEach { alias ->
                if (aaKeyNames.contains(alias)) {
                    keyStore.deleteEntry(alias)
                }
            }
        } catch (e: Exception) {
            when (e) {
                is KeyStoreException,
                is IOException,
                is NoSuchAlgorithmException,
                is CertificateException -> throw GeneralException(e)
                else -> throw e
            }
        }
    }

    @JvmStatic
    @Throws(GeneralException::class)
    fun deleteAAKeys(docId: String) {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val aliases = Collections.list(keyStore.aliases())
            aliases.forEach { alias ->
                if (alias.startsWith("$AA_KEY_PREFIX;$docId;")) {
                    keyStore.deleteEntry(alias)
                }
            }
        } catch (e: Exception) {
            when (e) {
                is KeyStoreException,
                is IOException,
                is NoSuchAlgorithmException,
                is CertificateException -> throw GeneralException(e)
                else -> throw e
            }
        }
    }

    @JvmStatic
    @Throws(GeneralException::class)
    fun deleteAllKeys() {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val aliases = Collections.list(keyStore.aliases())
            aliases.forEach { alias ->
                if (alias.contains(AA_KEY_PREFIX)) {
                    keyStore.deleteEntry(alias)
                }
            }
        } catch (e: Exception) {
            when (e) {
                is KeyStoreException,
                is IOException,
                is NoSuchAlgorithmException,
                is CertificateException -> throw GeneralException(e)
                else -> throw e
            }
        }
    }
}
