/*
 * Checks a reader's authentication data. getCaChainFrom turns a CBOR x5chain into X.509
 * certificates, and isReaderAuthenticationCertChainValid tests whether that list builds a PKIX
 * path to any certificate from TrustStoreManager. isReaderAuthenSignatureValid works on its own:
 * it rebuilds the COSE Sig_structure over a ReaderAuthentication item and passes it, with the
 * caller's key, to SignatureVerificationProvider. Both validity checks return false on
 * CoseException rather than throwing it.
 */
package com.welrotec.ddl.sdk.common.verification

import com.welrotec.ddl.sdk.common.cose.AlgorithmID
import com.welrotec.ddl.sdk.common.cose.CoseException
import com.welrotec.ddl.sdk.common.cose.OneKey
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.managers.TrustStoreManager
import com.welrotec.ddl.sdk.common.internal.util.CborUtil
import com.welrotec.ddl.sdk.common.internal.verification.SessionTranscript
import com.welrotec.ddl.sdk.common.providers.SignatureVerificationProvider
import com.upokecenter.cbor.CBORObject
import com.upokecenter.cbor.CBORType
import java.security.InvalidAlgorithmParameterException
import java.security.cert.CertPathBuilder
import java.security.cert.CertPathBuilderException
import java.security.cert.CertStore
import java.security.cert.CertificateException
import java.security.cert.CollectionCertStoreParameters
import java.security.cert.PKIXBuilderParameters
import java.security.cert.TrustAnchor
import java.security.cert.X509CertSelector
import java.security.cert.X509Certificate
import org.json.JSONException

class ReaderAuthenticationUtils private constructor() {

    companion object {
        private const val TAG = "ReaderAuthenticationUtils"

        @JvmStatic
        @Throws(
            DataStorageException::class,
            GeneralException::class,
            CertificateException::class,
            JSONException::class
        )
        fun isReaderAuthenticationCertChainValid(chain: List<X509Certificate>): Boolean {
            return try {
                val trustStore = TrustStoreManager()

                // Each trust-store certificate is tried as a separate anchor until one succeeds.
                // chain[0] is the target, so the chain must not be empty. toMutableList gives each
                // attempt a fresh copy, so checkAll's append never carries over to the next
                // anchor.
                trustStore.trustStoreCertificates.any { trustAnchor ->
                    checkAll(
                        trustAnchor,
                        chain[0],
                        chain.toMutableList()
                    )
                }
            } catch (debug: CoseException) {
                false
            }
        }

        @JvmStatic
        fun isReaderAuthenSignatureValid(
            sessionTranscript: SessionTranscript, publicKey: OneKey,
            readerAuthenticationSignature: CBORObject,
            encodedDataRequest: ByteArray
        ): Boolean = try {
            // The COSE_Sign1 array is [protected, unprotected, payload, signature]. Only element 0
            // (the raw protected-header bytes) and element 3 (the signature) are read, and label 1
            // in the protected headers is the COSE algorithm.
            val protectedHeadersBytes = readerAuthenticationSignature[0].GetByteString()
            val protectedHeaders = CBORObject.DecodeFromBytes(protectedHeadersBytes)
            val algorithmIdentifier = AlgorithmID.fromCBOR(protectedHeaders[1])
            val signatureBytes = readerAuthenticationSignature[3].GetByteString()

            // The payload is rebuilt here instead of being read from element 2. It is
            // ["ReaderAuthentication", transcript, request], and its encoded form is wrapped by
            // CborUtil.toTag24DataItem.
            val readerAuthentication = CBORObject.NewArray()
            readerAuthentication.Add("ReaderAuthentication")
                .Add(sessionTranscript.toCbor())
                .Add(CBORObject.DecodeFromBytes(encodedDataRequest))
            val encodedReaderAuthentication =
                CborUtil.toTag24DataItem(readerAuthentication.EncodeToBytes()).EncodeToBytes()

            val signatureStructure = CBORObject.NewArray()
            // The protected headers are added as their original bytes, since re-encoding them
            // could change the signed input.
            signatureStructure.Add("Signature1")
            signatureStructure.Add(protectedHeadersBytes)
            // This empty byte string is the external additional authenticated data.
            signatureStructure.Add(ByteArray(0))
            signatureStructure.Add(encodedReaderAuthentication)

            val signatureStructureBytes = signatureStructure.EncodeToBytes()

            SignatureVerificationProvider.validateSignature(
                algorithmIdentifier,
                signatureStructureBytes,
                signatureBytes,
                publicKey
            )
        } catch (debug: CoseException) {
            false
        }

        @JvmStatic
        private fun checkAll(
            trustAnchor: X509Certificate,
            x509Certificate: X509Certificate,
            certificateChain: MutableList<X509Certificate>,
        ): Boolean {
            return try {

                //Check the certificate chain and the signature at once
                val selector = X509CertSelector().apply {
                    // The selector matches only this certificate, so any path that is found must
                    // end at the leaf.
                    certificate = x509Certificate
                }

                val trustAnchors = HashSet<TrustAnchor>()
                trustAnchors.add(TrustAnchor(trustAnchor, null))

                // This appends the target to the collection store the builder searches for
                // intermediates.
                certificateChain.add(x509Certificate)


                val pkixBuilderParameters = PKIXBuilderParameters(trustAnchors, selector).apply {
                    // With revocation disabled, no CRL or OCSP status is checked.
                    isRevocationEnabled = false
                    addCertStore(
                        CertStore.getInstance(
                            "Collection", CollectionCertStoreParameters(
                                certificateChain
                            ), "BC"
                        )
                    )
                }

                // The "BC" provider must be registered. A missing provider raises an exception
                // that these catch blocks do not handle.
                val cpb = CertPathBuilder.getInstance("PKIX", "BC")
                val results = cpb.build(pkixBuilderParameters)

                // build returns a result or throws, so reaching this line means a path was found.
                // The two catch blocks below turn a failed build into false.
                results != null;

            } catch (builderException: CertPathBuilderException) {
                false
            } catch (invalidAlgorithmException: InvalidAlgorithmParameterException) {
                false
            }
        }


        @JvmStatic
        fun getCaChainFrom(certChain: CBORObject): List<X509Certificate> {
            val chainList: MutableList<X509Certificate> = ArrayList()
            // Every branch breaks or throws, so the loop body runs once. A single byte string
            // gives one certificate, and an array gives one certificate per element, in order;
            // each element must be a byte string.
            while (true) when (certChain.type) {
                CBORType.ByteString -> {
                    val certificate =
                        TrustStoreManager.getCertificateFromByteArray(certChain.GetByteString())
                    chainList.add(certificate)
                    break
                }

                CBORType.Array -> {
                    for (i in 0 until certChain.size()) {

                        val certificate =
                            TrustStoreManager.getCertificateFromByteArray(certChain.get(i).GetByteString())
                        chainList.add(certificate)
                    }
                    break
                }

                else -> throw IllegalStateException("x5chain format not supported: " + certChain.type)
            }
            return chainList;
        }
    }

}
