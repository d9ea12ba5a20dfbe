/*
 * Collects the SDK's crypto helpers: most delegate AES, PBKDF2 and random generation to the native
 * bindings, while the JWS and JWE helpers use the Nimbus JOSE library. Secrets held as DWByteArray
 * are copied into plain arrays only for the length of a native call, and those copies are
 * overwritten in a finally block. Every wipe overload ends in randomInternal, which overwrites
 * buffers with output from secureRandom. The issuance flow expects generateRSAKeyPair's result and
 * an EC KeyPair, and tags the signed token with getAaPublicKeyHash.
 */
package com.welrotec.ddl.sdk.common.internal.util

import android.security.keystore.UserNotAuthenticatedException
import android.util.Base64
import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.AuthenticationNeededException
import com.welrotec.ddl.sdk.common.exceptions.DdlRunTimeException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.jna.CryptoJna
import com.welrotec.ddl.sdk.common.internal.jna.InternalCommonCryptoJna
import com.welrotec.medl.MK
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.ECDSASigner
import com.nimbusds.jose.crypto.RSADecrypter
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jwt.EncryptedJWT
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.text.ParseException
import net.minidev.json.JSONObject

/**
 *
 * @ignore
 * Utility class enclosing common crypto logic
 *
 */
internal object CryptoUtil {

    private const val TAG = "CU"

    @MK
    @JvmStatic
    fun pbkdf2(digital: DWByteArray): ByteArray {
        // The plain copy is overwritten in finally, so it is cleared even when the native
        // derivation throws.
        val data = digital.toByteArray()
        return try {
            CryptoJna.pbkdf2(data)
        } finally {
            wipe(data)
        }
    }


    @MK
    @JvmStatic
    fun wipe(vararg buffers: ByteArray?) {
        for (buffer in buffers) {
            // Null entries are skipped by randomInternal, so wipe(a, null) overwrites only a.
            randomInternal(buffer)
        }
    }

    @MK
    @JvmStatic
    fun wipe(array: CharArray?) {
        array?.also {
            // Two random bytes are drawn for each char and combined big-endian: bytes 0x12 and
            // 0x34 become char 0x1234.
            val bytes = ByteArray(it.size * 2)
            randomInternal(bytes)
            var i = 0
            while (i < bytes.size) {
                it[i / 2] = (((bytes[i].toInt() and 0xff) shl 8) or (bytes[i + 1].toInt() and 0xff)).toChar()
                i += 2
            }
        }
    }

    @MK
    @JvmStatic
    fun wipe(buffers: Collection<ByteArray?>?) {
        buffers?.apply {
            for (buf in this) {
                wipe(buf)
            }
        }
    }

    @MK
    @JvmStatic
    fun wipe(buffer: DWByteArray?) {
        buffer?.wipe()
    }

    @MK
    @JvmStatic
    fun wipe(secrets: MutableMap<*, DWByteArray?>?) {
        secrets?.apply {
            for (secret in values) {
                secret?.wipe()
            }
            // Values are overwritten before clear() removes them, so callers must pass a mutable
            // map whose entries they no longer need.
            clear()
        }
    }

    @MK
    @JvmStatic
    fun aesCbcEncryptPkcs7(key: ByteArray?, iv: ByteArray?, data: ByteArray?): ByteArray {
        // 0 selects the PKCS#7 padding
        return InternalCommonCryptoJna.aesCbcEncrypt(key!!, iv, data!!, 0)
    }

    @MK
    @JvmStatic
    fun aesGcmEncrypt(digitalKey: DWByteArray, iv: ByteArray?, data: ByteArray?): ByteArray {
        // The key is copied out of the DWByteArray only for this call and overwritten in finally,
        // whatever the outcome.
        val key = digitalKey.toByteArray()
        return try {
            InternalCommonCryptoJna.aesGcmEncrypt(key, iv, data!!)
        } finally {
            wipe(key)
        }
    }

    @MK
    @JvmStatic
    fun aesGcmDecrypt(digitalKey: DWByteArray, iv: ByteArray?, encryptedData: ByteArray?): ByteArray {
        val key = digitalKey.toByteArray()
        return try {
            InternalCommonCryptoJna.aesGcmDecrypt(key, iv, encryptedData!!)
        } finally {
            wipe(key)
        }
    }

    @MK
    @JvmStatic
    fun secureRandom(size: Int): ByteArray? {
        return try {
            // A GeneralException from the native source is turned into null, so callers must
            // handle a missing result.
            InternalCommonCryptoJna.secureRandom(size)
        } catch (e: GeneralException) {
            null
        }
    }

    @MK
    @JvmStatic
    fun random(size: Int): ByteArray {
        val buf = ByteArray(size)
        // This throws DdlRunTimeException if the native source fails, so random never returns
        // unfilled zeros.
        randomInternal(buf)
        return buf
    }

    @MK
    private fun randomInternal(buffer: ByteArray?) {
        if (buffer != null) {
            val rnd = secureRandom(buffer.size)
            if (rnd != null) {
                System.arraycopy(rnd, 0, buffer, 0, buffer.size)
            } else {
                // Failing loudly here keeps a wipe from returning while the buffer still holds the
                // secret.
                throw DdlRunTimeException()
            }
        }
    }

    @MK
    fun xor(buffer: ByteArray?, key: ByteArray): ByteArray? {
        return if (buffer != null) {
            val masked = ByteArray(buffer.size)
            // the key is repeated over the whole buffer
            for (i in buffer.indices) {
                // With a key of 3 bytes, index 4 uses key[1].
                masked[i] = (buffer[i].toInt() xor key[i % key.size].toInt()).toByte()
            }
            masked
        } else {
            null
        }
    }

    @MK
    @JvmStatic
    fun xor(buffer: DWByteArray?, key: ByteArray): DWByteArray? {
        return if (buffer != null) {
            val byteArray = buffer.toByteArray()
            var result: ByteArray? = null
            return try {
                result = xor(byteArray, key)
                DWByteArray(result)
            } finally {
                // Both plain arrays are overwritten in finally, whether or not wrapping the result
                // succeeds.
                wipe(byteArray, result)
            }
        } else {
            null
        }
    }

    /**
     * Generate a RSA key-pair
     *
     * @return a [java.security.KeyPair] with RSA key using cypher strength of 2048
     */
    @MK
    @JvmStatic
    fun generateRSAKeyPair(): Any {
        return try {
            val keyGen = KeyPairGenerator.getInstance("RSA")
            keyGen.initialize(2048)
            keyGen.generateKeyPair()
        } catch (e: NoSuchAlgorithmException) {
            throw GeneralException("Error generating RSA key pair")
        }
    }

    /**
     * Create a JWS Token for issuance.
     * @param ephemeralKeyPair - EC Key pair to use for signing
     * @param rSAKeyPair - RSA Key pair whose public key is sent along with the token
     * @return JWS Token Serialized
     */
    @JvmStatic
    fun generateIssuanceJwsToken(ephemeralKeyPair: Any, rSAKeyPair: Any): String {

        // The state returned here is handed back to restoreBcProvider in finally, so the provider
        // setup is restored on both success and failure.
        val bcProviderState = BcProvider.removeBcProvider()
        return try {
            val encodedRSAPublicKey = Base64.encodeToString((rSAKeyPair as KeyPair).public.encoded, Base64.NO_WRAP)

            // Prepare JWS data payload
            val jwsDataPayload = JSONObject()
            jwsDataPayload["publicKey"] = encodedRSAPublicKey // RSA public key, Base64 encoded
            // Milliseconds are divided down to whole seconds, so 12,345 ms gives 12.
            jwsDataPayload["iat"] = System.currentTimeMillis() / 1000 // iat -In seconds
            // Create a JWS object

            val payload = Payload(jwsDataPayload)
            // The ephemeral pair must hold a P-256 EC private key, and a pair that is not a
            // KeyPair throws ClassCastException, which the catch below reports as
            // GeneralException.
            val signer = ECDSASigner((ephemeralKeyPair as KeyPair).private, Curve.P_256)
            val header = JWSHeader.Builder(JWSAlgorithm.ES256)
                    .keyID(getAaPublicKeyHash((ephemeralKeyPair as KeyPair).public)).build()
            val jwsObject = JWSObject(header, payload)
            jwsObject.sign(signer)
            jwsObject.serialize()
        } catch (e: Exception) {
            if (e is JOSEException || e is NoSuchAlgorithmException) {
                // A missing user authentication is recognised either by the cause type or by the
                // exact message text, and it is the only case reported as
                // AuthenticationNeededException.
                if (e.cause is UserNotAuthenticatedException
                        || "User not authenticated" == e.message) {
                    throw AuthenticationNeededException("User not authenticated")
                }
            }
            throw GeneralException("Error generating JWS")
        } finally {
            BcProvider.restoreBcProvider(bcProviderState)
        }
    }

    /**
     * Decrypt the data payload of a JWE token with the specified RSA private key
     *
     * @param jweToken      the token formatted as described in the JWE spec (https://www.ietf.org/rfc/rfc7516.txt)
     *
     * @param privateRSAKey the private RSA key, PKCS#8 encoded, used to decrypt the JWE data payload
     *
     * @return an array of bytes representing the data payload
     *
     * @throws GeneralException if the token can't be parsed or decrypted
     */
    @JvmStatic
    fun decryptRsaJwePayload(jweToken: String, privateRSAKey: DWByteArray): ByteArray {
        var jweObject: JWEObject? = null
        try {
            jweObject = EncryptedJWT.parse(jweToken)
            val keyFactory = KeyFactory.getInstance("RSA")
            // The key bytes must be PKCS#8 encoded RSA, otherwise InvalidKeySpecException is
            // mapped to GeneralException below.
            val privateKey = keyFactory.generatePrivate(PKCS8EncodedKeySpec(privateRSAKey.toByteArray()))
            jweObject.decrypt(RSADecrypter(privateKey))
            return jweObject.payload.toBytes()
        } catch (e: Exception) {
            // Parse, algorithm, JOSE and key-spec failures all become GeneralException carrying
            // the original message, and any other exception is rethrown unchanged.
            val isParseException = e is ParseException || e is NoSuchAlgorithmException
            val isJoseException = e is JOSEException
            val isInvalidKeySpecException = e is InvalidKeySpecException
            if (isParseException || isJoseException || isInvalidKeySpecException) {
                throw GeneralException("Error parsing JWT: " + e.localizedMessage)
            } else {
                throw e
            }
        }
    }

    /**
     * Hash the specified public key using the SHA-256 algorithm
     */
    @JvmStatic
    fun getAaPublicKeyHash(publicKey: PublicKey): String {
        // The hash covers the key's standard encoded form, so two objects holding the same key
        // give the same string.
        return HexUtil.byteArrayToHex(
            CommonCryptoUtil.digest(publicKey.encoded, "SHA-256") // the fingerprint is the SHA256 of the public key
        )
    }
}
