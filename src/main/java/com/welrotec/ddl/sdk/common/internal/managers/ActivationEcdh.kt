package com.welrotec.ddl.sdk.common.internal.managers

import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.KeyAgreement

/**
 * Generation of shared secret for ECC
 */
class ActivationEcdh {


    private lateinit var mOtherPublicKey: PublicKey

    private var mOtherPublicKeyValid = false

    private lateinit var mKeyPair: KeyPair


    /**
     * Generate and set the key pair for ECC
     *
     * @return the public key
     */
    @Throws(GeneralException::class)
    fun generateAndSetKeyPair(): PublicKey {
        try {
            val keyGen = KeyPairGenerator.getInstance("EC")
            // Named curve P-256; the peer key must be on the same curve or the agreement init
            // fails.
            keyGen.initialize(ECGenParameterSpec("secp256r1"))
            mKeyPair = keyGen.generateKeyPair()
        } catch (e: NoSuchAlgorithmException) {
            throw GeneralException("Error generating EC keypair", e)
        } catch (e: InvalidAlgorithmParameterException) {
            throw GeneralException("Error generating EC keypair", e)
        }

        // Each call replaces the stored pair, so a secret derived afterwards uses the newest
        // private key.
        return mKeyPair.public
    }

    /**
     * Set other party public key
     *
     * @param bytes X.509-encoded public key; on failure the key stays unset
     */
    fun setOtherPublicKey(bytes: ByteArray) {
        try {
            mOtherPublicKeyValid = false
            val keyFactory = KeyFactory.getInstance("EC")
            // Malformed bytes are swallowed below, leaving any earlier peer key in place or the
            // field unset.
            this.mOtherPublicKey = keyFactory.generatePublic(X509EncodedKeySpec(bytes))
            mOtherPublicKeyValid = true
        } catch (e: NoSuchAlgorithmException) {
        } catch (e: InvalidKeySpecException) {
        }

    }


    /**
     * Calculate the derived key needed for ECC
     *
     * @return the shared secret
     */
    @Throws(GeneralException::class)
    fun getSharedSecret(): ByteArray {

        if (!mOtherPublicKeyValid) {
            throw GeneralException("Error generating shared secret",
                IllegalStateException("Other party public key not set"))
        }
        try {
            val keyAgree = KeyAgreement.getInstance("ECDH")
            // Needs generateAndSetKeyPair and a successful setOtherPublicKey first; an unset
            // key pair throws UninitializedPropertyAccessException, which is not wrapped in
            // GeneralException.
            keyAgree.init(mKeyPair.private)
            // ECDH has a single phase, so the peer key is passed with lastPhase set to true.
            keyAgree.doPhase(mOtherPublicKey, true)

            // For secp256r1 the secret is the 32-byte x coordinate of the shared point, not yet a
            // symmetric key.
            return keyAgree.generateSecret()
        } catch (e: NoSuchAlgorithmException) {
            throw GeneralException("Error generating shared secret", e)
        } catch (e: InvalidKeyException) {
            throw GeneralException("Error generating shared secret", e)
        }

    }

    companion object {
        private const val TAG = "ActivationEc"
    }
}
