/*
 * Provides the SDK's shared crypto helpers: reading a private key and certificate chain from a
 * PKCS#12 store, filling and wiping buffers with random bytes, XOR, SHA-2 digests, AES-GCM, HKDF
 * and reshaping DER signatures. Hashing, AES-GCM, HKDF and randomness are delegated to
 * InternalCommonCryptoJna. random and both wipe overloads share randomInternal, so wiping
 * overwrites with random bytes rather than zeros. The object keeps no state besides TAG, so calls
 * need no order.
 */
package com.welrotec.ddl.sdk.common.internal.util

import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.jna.InternalCommonCryptoJna
import com.welrotec.ddl.sdk.common.internal.verification.request.CertificateInfoImpl
import com.welrotec.ddl.sdk.common.verification.request.CertificateInfo
import com.welrotec.medl.MK
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

object CommonCryptoUtil {
    private const val TAG = "CommonCryptoUtil"

    /**
     * Uses the same password for the store and the key; a missing key or any of the four caught
     * exceptions gives null, and the finally block closes the stream in every case.
     */
    @JvmStatic
    fun getInformationFromCertP12(p12: InputStream?, alias: String?, password: String): CertificateInfo? {
        try {
            val keyStore = KeyStore.getInstance("PKCS12").apply {
                load(p12, password.toCharArray())
            }

            val privateKey = keyStore.getKey(alias, password.toCharArray()) as PrivateKey? ?: return null
            val clientCert = keyStore.getCertificate(alias) as X509Certificate
            val caCerts = keyStore.getCertificateChain(alias)
            return CertificateInfoImpl(privateKey, clientCert, caCerts.map{it as X509Certificate}.toTypedArray())
        } catch (e: KeyStoreException) {
            return null
        } catch (e: NoSuchAlgorithmException) {
            return null
        } catch (e: IOException) {
            return null
        } catch (e: CertificateException) {
            return null
        } finally {
            p12?.close()
        }
    }

    /**
     * Returns the entry of the first alias, in the store's enumeration order, that holds a private
     * key, or null if none does. load runs outside the try, so its exceptions reach the caller,
     * and this overload does not close the stream.
     */
    @JvmStatic
    fun getInformationFromCertP12(p12: InputStream?, password: String): CertificateInfo? {

        val keyStore = KeyStore.getInstance("PKCS12").apply {
            load(p12, password.toCharArray())
        }
        for (alias in keyStore.aliases()) {
            try {
                val privateKey = keyStore.getKey(alias, password.toCharArray()) as PrivateKey?
                if (privateKey != null) {
                    val clientCert = keyStore.getCertificate(alias) as X509Certificate
                    val caCerts = keyStore.getCertificateChain(alias)
                    return CertificateInfoImpl(privateKey, clientCert, caCerts.map { it as X509Certificate }.toTypedArray())

                }
            } catch (e: KeyStoreException) {
                return null
            } catch (e: NoSuchAlgorithmException) {
                return null
            } catch (e: IOException) {
                return null
            } catch (e: CertificateException) {
                return null
            }
        }
        return null
    }

    /**
     * A zeroed array of the requested length is filled in place from the native RNG.
     */
    @JvmStatic
    fun random(length: Int): ByteArray = ByteArray(length).also(::randomInternal)

    @JvmStatic
    fun wipe(vararg arrayIns: ByteArray) {
        for (array in arrayIns) {
            randomInternal(array)
        }
    }

    /**
     * wipe overwrite the content of the array in memory with random value
     * to avoid value to stay in memory.
     */
    fun wipe(arrays: Collection<ByteArray>?) {
        arrays?.forEach {
            wipe(it)
        }
    }

    private fun secureRandom(size: Int): ByteArray {
        try {
            return InternalCommonCryptoJna.secureRandom(size)
        } catch (e: GeneralException) {
            throw IllegalStateException("Error in RNG")
        }
    }

    /**
     * randomInternal overwrite the content of the array `to` with random value
     *
     * @param to an array which need his content to be totally overwritten
     */
    private fun randomInternal(to: ByteArray?) {
        if (to == null) return

        // The random buffer is requested at to.size, so copyInto replaces every byte of to; an RNG
        // failure surfaces as IllegalStateException from secureRandom.
        secureRandom(to.size).also { buffer ->
            // overwrite content
            buffer.copyInto(to)
        }
    }

    @JvmStatic
    fun xor(a: ByteArray?, b: ByteArray?): ByteArray? {
        if (a == null || b == null) {
            return null
        }
        // The result has a's length and b repeats cyclically: with a of 3 bytes and b of 2, byte 2
        // is a[2] xor b[0].
        return ByteArray(a.size) { i ->
            (a[i].toInt() xor b[i % b.size].toInt()).toByte()
        }
    }

    /**
     * A null input fails with NullPointerException at the !! before any hashing.
     */
    @Throws(GeneralException::class)
    @JvmStatic
    fun sha256(data: ByteArray?): ByteArray = InternalCommonCryptoJna.sha2(data!!, 256 / 8)

    @Throws(NoSuchAlgorithmException::class, GeneralException::class)
    @JvmStatic
    fun digest(data: ByteArray, algorithm: String): ByteArray {
        // Names must match exactly and map to output lengths of 32, 48 and 64 bytes.
        return when (algorithm) {
            "SHA-256" -> InternalCommonCryptoJna.sha2(data, 256 / 8)
            "SHA-384" -> InternalCommonCryptoJna.sha2(data, 384 / 8)
            "SHA-512" -> InternalCommonCryptoJna.sha2(data, 512 / 8)
            else -> throw NoSuchAlgorithmException("$algorithm digest algorithm not found")
        }
    }


    /**
     * Produces a ciphertext by encrypting a given plaintext using the same, given key as for decryption.
     */
    @MK
    @JvmStatic
    @Throws(GeneralException::class)
    fun aesGcmEncrypt(key: ByteArray, aad: ByteArray?, plainText: ByteArray?): ByteArray {
        // A null plaintext fails with NullPointerException before reaching the native call.
        return InternalCommonCryptoJna.aesGcmEncrypt(key, aad, plainText!!)
    }


    @MK
    @JvmStatic
    @Throws(GeneralException::class)
    fun aesGcmDecrypt(key: ByteArray, aad: ByteArray?, cipherText: ByteArray?): ByteArray {
        return InternalCommonCryptoJna.aesGcmDecrypt(key, aad, cipherText!!)
    }

    @Throws(GeneralException::class)
    @JvmStatic
    fun hkdfSha256(ikm: ByteArray?, salt: ByteArray, cipherSuite: ByteArray?, outLength: Int): ByteArray {
        return InternalCommonCryptoJna.hkdfSha256(ikm, salt, cipherSuite, outLength)
    }

    @JvmStatic
    @Throws(GeneralException::class)
    fun convertDerToConcat(asn1: ByteArray, keySize: Int): ByteArray {
        // The output holds r then s, each right-aligned in keySize bytes, with zeros on the left;
        // keySize 32 gives 64 bytes.
        val rawkeySize = keySize * 2
        val rawsig = ByteArray(rawkeySize)
        var idx = 0

        if (asn1.size < 2 || asn1[idx++].toInt() != 0x30) {
            throw GeneralException("Unexpected signature input")
        }

        // A long-form sequence length takes extra bytes, skip them.
        if (asn1[idx++].toInt() and 0x80 != 0) {
            // For a length byte of 0x81, the low seven bits say one length byte follows, and it is
            // skipped.
            idx += asn1[idx - 1].toInt() and 0x7F
        }

        // r: type byte, length byte, then the value
        if (idx + 2 > asn1.size) {
            throw GeneralException("Unexpected signature input")
        }
        val rOff = idx + 2
        // The length byte is read as signed, so values of 0x80 and above turn negative and are
        // rejected.
        var size = asn1[idx + 1].toInt()
        if (size < 0 || size > asn1.size - rOff) {
            throw GeneralException("Unexpected signature input")
        }
        var dst = 0
        var src = rOff
        // With keySize 32, a 33-byte r that has a leading zero is copied from one byte further in
        // and fills rawsig[0..32), while a 31-byte r lands in rawsig[1..32) and leaves rawsig[0]
        // at zero.
        if (size > keySize) {
            // drop leading padding bytes
            src += size - keySize
            size = keySize
        } else {
            dst = keySize - size
        }
        System.arraycopy(asn1, src, rawsig, dst, size)

        // s: skip the type and length bytes that follow r
        idx = src + size
        // In either branch src + size is the end of r's value, so two more bytes pass s's tag and
        // length, and that length is read at idx - 1.
        idx += 2
        if (idx > asn1.size) {
            throw GeneralException("Unexpected signature input")
        }
        var sOff = idx
        size = asn1[idx - 1].toInt()
        if (size < 0 || size > asn1.size - sOff) {
            throw GeneralException("Unexpected signature input")
        }
        // s fills the second half from offset keySize, trimmed or padded by the same rule as r.
        dst = keySize
        if (size > keySize) {
            sOff += size - keySize
            size = keySize
        } else {
            dst += keySize - size
        }
        System.arraycopy(asn1, sOff, rawsig, dst, size)
        return rawsig

    }
}
