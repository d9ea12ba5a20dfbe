package com.welrotec.ddl.sdk.common.providers

import com.welrotec.ddl.sdk.common.cose.ASN1
import com.welrotec.ddl.sdk.common.cose.AlgorithmID
import com.welrotec.ddl.sdk.common.cose.CoseException
import com.welrotec.ddl.sdk.common.cose.OneKey
import java.security.NoSuchAlgorithmException

object SignatureVerificationProvider {


        /**
         * Function responsible to verify if signature provided is valid.
         * @param algorithmId is used to specify algorithm
         * @param message specify message which was signed
         * @param signData  signature data
         * @param key key holding the public key used for verification
         * @return true if signature is valid
         */
        @JvmStatic
        @Throws(CoseException::class)
        fun validateSignature(algorithmId: AlgorithmID, message: ByteArray?, signData:  ByteArray, key: OneKey): Boolean {
            val publicKey = key.asPublicKey() ?: throw  CoseException("Public key required to verify");

            try {
                var sig = algorithmId.toSignature()
                sig.initVerify(publicKey)
                sig.update(message)
                var toVerify = signData
                // A positive signatureLength means the signature arrives as raw R||S, which the
                // JCA verifier cannot read, so it is rewrapped as DER first.
                if (algorithmId.signatureLength > 0) {
                    toVerify = convertConcatToDer(signData)
                }
                return sig.verify(toVerify)
            } catch (ex: NoSuchAlgorithmException) {
                throw  CoseException("Algorithm not supported", ex)
            } catch (ex: Exception) {
                throw CoseException("Signature verification failure", ex)
            }

        }

        // Splits a concatenated R||S signature in halves and encodes it as DER
        @Throws(CoseException::class)
        private fun convertConcatToDer(signData: ByteArray): ByteArray {
            // For example, a 64-byte signature gives R from bytes 0 to 31 and S from 32 to 63. An
            // odd length puts the extra byte in S.
            val R = signData.copyOfRange(0, signData.size / 2)
            val S = signData.copyOfRange(signData.size / 2, signData.size)
            return ASN1.encodeSignature(R, S)
        }
}
