package com.welrotec.ddl.sdk.common.verification.response

import android.util.SparseArray
import com.welrotec.ddl.sdk.common.cose.CoseException
import com.welrotec.ddl.sdk.common.cose.Message
import com.welrotec.ddl.sdk.common.cose.MessageTag
import com.welrotec.ddl.sdk.common.cose.OneKey
import com.welrotec.ddl.sdk.common.cose.Sign1Message
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.exceptions.MsoNotFoundException
import com.welrotec.ddl.sdk.common.internal.util.CommonCryptoUtil
import com.welrotec.ddl.sdk.common.internal.util.VerifierCborUtil
import com.upokecenter.cbor.CBORException
import com.upokecenter.cbor.CBORObject
import com.upokecenter.cbor.CBORType
import java.io.ByteArrayInputStream
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SignatureException
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateFactory
import java.security.cert.CertificateNotYetValidException
import java.security.cert.X509Certificate
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.style.BCStyle
import org.bouncycastle.asn1.x500.style.IETFUtils
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder
import org.joda.time.LocalDate

/**
 * Data holder class for MobileSecurityObject object containing the data from namespaces and data digests
 */
@Suppress("MemberVisibilityCanBePrivate")
class MobileSecurityObject private constructor() {

    private lateinit var msoSign1Msg: Sign1Message
    private lateinit var msoContentCbor: CBORObject
    private lateinit var docSignerCert: X509Certificate
    private var isDocSignerValid = false
    lateinit var holderDevicePublicKey: OneKey
        private set

    /**
     * Validates MSO signature
     * @return is MSO valid
     */
    fun isMsoSignatureValid(): Boolean {
        // Exactly one protected header entry is accepted, so any extra protected parameter fails
        // validation.
        if (msoSign1Msg.protectedAttributes.size() != 1) {
            return false
        }
        // The algorithm must not appear in the unprotected header (label 1 is alg), so it can only
        // come from the signed, protected part.
        if (msoSign1Msg.unprotectedAttributes.ContainsKey(CBORObject.FromObject(KEY_ALG))) {
            return false
        }
        return try {
            // The signature is checked with the key from the certificate embedded in the message
            // itself, so this alone does not establish trust; isDocSignerValid must be checked
            // too.
            msoSign1Msg.validate(OneKey(docSignerCert.publicKey, null))
        } catch (ex: CoseException) {
            false
        }
    }

    /**
     * Verifies document signer certificate
     * @param countryCode Country code to be matched against the document signer certificate, or null to skip this check
     * @param rootsCerts One or more root certificates
     * @return is DocSigner Certificate valid
     */
    fun isDocSignerValid(countryCode: String?, vararg rootsCerts: X509Certificate): Boolean {
        // Set once in decode from the certificate's dates and subject; if that failed, no root can
        // make the signer valid.
        if (!isDocSignerValid) {
            return false
        }
        // Make sure the document signer public key can be turned into a COSE key
        try {
            OneKey(docSignerCert.publicKey, null)
        } catch (ex: CoseException) {
            return false
        }
        // Any single matching root is enough; with no roots supplied the result is false.
        for (rootCert in rootsCerts) {
            if (isDocSignerValidInternal(rootCert, countryCode)) {
                return true
            }
        }
        return false
    }

    /**
     * Validates the MSO document name (e.g. org.iso.18013.5.1.mDL)
     * @param docType docType string to be verified
     * @return is MSO DocType valid
     */
    fun isDocTypeValid(docType: String): Boolean {
        // A missing or non-string "docType" entry is not handled here; the result is true only on
        // an exact, case-sensitive string match.
        return msoContentCbor["docType"].AsString() == docType
    }

    /**
     * Generates valid data digests data structure using on namespaces data
     * @param namespacesData Verified Namespaces data
     * @return Map of "namespace:identifier" to whether the calculated digest matches the one in the MSO
     */
    @Throws(NoSuchAlgorithmException::class, GeneralException::class)
    fun getDataDigestsValidity(namespacesData: Map<String, NameSpace>): Map<String, Boolean> {
        val digestAlgorithm =
            msoContentCbor["digestAlgorithm"]?.AsString() ?: throw GeneralException("Cannot get DIGEST_ALGORITHM")
        val digestsFromMso = HashMap<String, SparseArray<ByteArray>>()
        val digests = msoContentCbor["valueDigests"]

        digests.keys.forEach { keyCbor ->
            val key = keyCbor.AsString()
            val value = digests[keyCbor]
            val item = SparseArray<ByteArray>()
            // add data authentication digests from mso
            if (value.size() > 0) {
                value.keys.forEach { digestId ->
                    item.put(digestId.AsInt32(), value[digestId].GetByteString())
                }
            }

            digestsFromMso[key] = item
        }

        // Only namespaces present in both the MSO and namespacesData appear in the result; digests
        // listed in the MSO but with no supplied item are never reported.
        return compareMsoValueDigest(namespacesData, digestsFromMso, digestAlgorithm)
    }

    private fun compareMsoValueDigest(
        namespacesData: Map<String, NameSpace>,
        digestsFromMso: HashMap<String, SparseArray<ByteArray>>,
        digestAlgorithm: String
    ): HashMap<String, Boolean> {
        val validityDataMap = LinkedHashMap<String, Boolean>()
        // If MSO data digest key exists in namespaces data, validate digests
        for (key in namespacesData.keys) {
            if (!digestsFromMso.containsKey(key)) {
                continue
            }
            val digests: SparseArray<ByteArray>? = digestsFromMso[key]
            // Safe to force-unwrap because the key was taken from namespacesData.keys in this
            // loop.
            val organizedEncodedData = namespacesData[key]!!.getIssuerSignedItemMap()

            for (signedItem in organizedEncodedData.values) {
                if (signedItem == null) {
                    continue
                }
                // The digest covers the tag-24 wrapped encoding of the item, so hashing the bare
                // item bytes would never match the MSO value.
                val data = signedItem.toTag24CborBytes()
                // check whether digest is valid
                val digestHash = CommonCryptoUtil.digest(data, digestAlgorithm)

                // Extract mso digest item with input digest id
                val digest = digests?.get(signedItem.digestId) ?: ByteArray(0)

                // A digestId with no entry in the MSO compares against an empty array, so the item
                // is reported false rather than skipped. Items whose namespace is absent from the
                // MSO get no entry at all, so callers must treat a missing key as unverified.
                validityDataMap["$key:${signedItem.identifier}"] = digestHash.contentEquals(digest)
            }
        }

        return validityDataMap
    }

    /**
     * Checks validity of the ValidationInfo metadata structure present in MSO (signed, validFrom, validUntil, optional: expectedUpdate)
     * This is done by checking:
     * 1. validFrom >= signed
     * 2. validUntil > validFrom
     * 3. validFrom and validUntil lie within the given present time range
     * 4. the current date lies between validFrom and validUntil
     *
     * @param periodEarliestPresentTime The earliest allowed validFrom date; null fails the check
     * @param periodLatestPresentTime The latest allowed validUntil date; null fails the check
     * @return is Validity info valid
     */
    fun isValidityInfoValid(periodEarliestPresentTime: LocalDate?, periodLatestPresentTime: LocalDate?): Boolean {
        val validityInfo = msoContentCbor["validityInfo"]
        val signed = VerifierCborUtil.getDate(validityInfo["signed"])
        val validFrom = VerifierCborUtil.getDate(validityInfo["validFrom"])
        val validUntil = VerifierCborUtil.getDate(validityInfo["validUntil"])
        // expectedUpdate is optional
        try {
            // The value is read only to attempt parsing it; any failure, including absence, is
            // ignored and does not affect the result.
            VerifierCborUtil.getDate(validityInfo.get("expectedUpdate"))
        } catch (ex: java.lang.Exception) {
            // No expectedUpdate key
        }

        // validFrom >= signed
        val isValidFromValid = !validFrom.isBefore(signed)

        // validUntil > validFrom
        val isValidUntilValid = validUntil.isAfter(validFrom)

        // validFrom and validUntil must be in the present time range
        val isSignedInPeriodPresentTime =
            (periodLatestPresentTime != null && !validUntil.isAfter(periodLatestPresentTime)) &&
            (periodEarliestPresentTime != null && !validFrom.isBefore(periodEarliestPresentTime))

        // Uses the device's current local date, so the result depends on the device clock and time
        // zone. Dates are compared at day granularity, so validFrom and validUntil days both count
        // as inside the period.
        val now = LocalDate()
        // check whether validFrom <= now <= validUntil
        val isNowInPeriod = !now.isBefore(validFrom) && !now.isAfter(validUntil)

        // Null bounds make the present-time check false, so passing null for either bound always
        // fails the whole check.
        return isValidFromValid && isValidUntilValid && isSignedInPeriodPresentTime && isNowInPeriod
    }

    private fun isDocSignerValidInternal(rootCert: X509Certificate, countryCode: String?): Boolean {
        // First verify rootCert issuer matches with docSigner certificate issuer
        if (rootCert.issuerDN != docSignerCert.issuerDN) {
            return false
        }

        // Verify document signer validity period is included in rootCert validity period
        if (docSignerCert.notBefore.before(rootCert.notBefore)) {
            return false
        }

        if (docSignerCert.notAfter.after(rootCert.notAfter)) {
            return false
        }
        try {
            // Only the usual verification failures mean "not signed by this root"; any other
            // exception propagates to the caller.
            docSignerCert.verify(rootCert.publicKey)
        } catch (cryptoEx: Exception) {
            when (cryptoEx) {
                is CertificateException, is InvalidKeyException, is NoSuchAlgorithmException, is NoSuchProviderException, is SignatureException -> return false
                else -> throw cryptoEx
            }
        }
        if (!isDocSignerAttributesValid(rootCert, countryCode)) {
            return false
        }
        // check mandatory certificate extensions
        val isMandatoryExtensionsPresented = mandatoryExtensionsPresented(docSignerCert)
        if (!isMandatoryExtensionsPresented) {
            return false
        }
        // check the certificate contains the document signer extended keyUsage
        val docSignerExtKeyUsage = docSignerCert.extendedKeyUsage
        var isDocSigner = false
        if (docSignerExtKeyUsage != null) {
            docSignerExtKeyUsage.forEach { extUsage: String ->
                if (extUsage == DOC_SIGNER_USAGE) {
                    isDocSigner = true
                }
            }
        }
        if (!isDocSigner) {
            return false
        }
        // verify if document signer certificate is valid
        docSignerCert.checkValidity()
        return true
    }

    private fun mandatoryExtensionsPresented(certificate: X509Certificate): Boolean {
        val oids: List<String> = listOf(
            Extension.authorityKeyIdentifier.id,
            Extension.subjectKeyIdentifier.id,
            Extension.keyUsage.id,
            Extension.issuerAlternativeName.id,
            Extension.cRLDistributionPoints.id,
            Extension.extendedKeyUsage.id
        )
        for (oid in oids) {
            // check if mandatory extensions exist
            try {
                // A null value means the extension is absent; every listed extension is required,
                // so one missing one fails the certificate.
                val extension: ByteArray = certificate.getExtensionValue(oid) ?: return false
                if (extension.isEmpty()) return false
            } catch (ex: Exception) {
                return false
            }
        }
        return true
    }

    private fun isDocSignerAttributesValid(rootCert: X509Certificate, countryCode: String?): Boolean {
        // Validate country code present in DS cert subject and Root Cert
        val dsSubject = JcaX509CertificateHolder(docSignerCert).subject
        val dsCountry = dsSubject.getRDNs(BCStyle.C)
        if (dsCountry.isEmpty()) {
            return false
        }
        val rootSubject = JcaX509CertificateHolder(rootCert).subject
        val rootCountry = rootSubject.getRDNs(BCStyle.C)
        if (rootCountry.isEmpty()) {
            return false
        }
        // Only the first country RDN of each subject is compared; a country code argument of null
        // skips the caller's country check.
        val dsCountryStr = IETFUtils.valueToString(dsSubject.getRDNs(BCStyle.C)[0].first.value)
        val rootCountryStr = IETFUtils.valueToString(rootSubject.getRDNs(BCStyle.C)[0].first.value)

        if (dsCountryStr != rootCountryStr) {
            return false
        }
        if (countryCode != null && dsCountryStr != countryCode) {
            return false
        }
        val dsStateProvince = dsSubject.getRDNs(BCStyle.ST)
        val rootStateProvince = rootSubject.getRDNs(BCStyle.ST).toList()
        // If the root has no state or province, any state in the signer is accepted; otherwise
        // every signer state RDN must appear in the root. A signer with no state RDN always
        // passes.
        for (state in dsStateProvince) {
            if (rootStateProvince.isEmpty()) {
                return true
            }
            if (!rootStateProvince.contains(state)) {
                return false
            }
        }
        return true
    }

    companion object {
        private const val DOC_SIGNER_USAGE = "1.0.18013.5.1.2"
        private const val KEY_ALG = 1
        /**
         * Maximum number of whole days between notBefore and notAfter for a document signer
         * certificate.
         */
        private const val MAX_VALIDITY_AFTER_NOT_BEFORE_DATE = 457
        private const val TAG = "!MSO!MobileSecurityObject"
        /**
         * Creates MobileSecurityObject object
         * @param mso - which should be valid MSO sign1 data
         * @return MobileSecurityObject object
         */
        @JvmStatic
        @Throws(MsoNotFoundException::class)
        fun decode(mso: ByteArray): MobileSecurityObject {
            try {
                val signer = MobileSecurityObject()

                signer.msoSign1Msg = Message.decodeFromBytes(mso, MessageTag.SIGN_1)!! as Sign1Message

                var msoCbor = CBORObject.DecodeFromBytes(signer.msoSign1Msg.content)
                // The payload may be wrapped in a tag with a byte string inside; that inner byte
                // string holds the actual MSO map and is decoded a second time.
                if (msoCbor.isTagged) {
                    msoCbor = CBORObject.DecodeFromBytes(msoCbor.Untag().GetByteString())
                }

                signer.msoContentCbor = msoCbor ?: throw MsoNotFoundException("Content of MSO is invalid")

                // Extract the device key
                val deviceKey = signer.msoContentCbor["deviceKey"] ?: signer.msoContentCbor["deviceKeyInfo"]?.get(
                    "deviceKey"
                )

                if (deviceKey == null) {
                    throw MsoNotFoundException("Device key is invalid")
                } else {
                    // Re-encodes and re-reads the CBOR so OneKey is built from a freshly parsed
                    // object rather than the node inside the MSO map.
                    signer.holderDevicePublicKey = OneKey(CBORObject.Read(ByteArrayInputStream(deviceKey.EncodeToBytes())))
                }

                // read docSigner certificate from the unprotected header
                val x5Cbor = signer.msoSign1Msg.unprotectedAttributes[CBORObject.FromObject(33)]
                if (x5Cbor == null || x5Cbor.type != CBORType.ByteString) {
                    throw MsoNotFoundException("Document signer certificate is missing or invalid")
                }
                val x5Key = x5Cbor.GetByteString()

                // Parse the certificate used for signing
                signer.docSignerCert = (CertificateFactory.getInstance(
                    "X.509"
                ).generateCertificate(ByteArrayInputStream(x5Key))!!) as X509Certificate

                // We consider if either of the following fails the document signer is not valid
                // check whether document signer certificate is valid
                signer.isDocSignerValid = isTbsCertificateValid(signer.docSignerCert)
                return signer
            } catch (ex: java.lang.Exception) {
                // Parse and certificate errors become MsoNotFoundException; anything else, such as
                // a ClassCastException from a non-Sign1 message, is rethrown unchanged.
                when (ex) {
                    is CBORException, is CoseException -> throw MsoNotFoundException("Failed to parse MSO: ${ex.localizedMessage}", ex)
                    is CertificateException -> throw MsoNotFoundException("Failed to parse MSO: ${ex.localizedMessage}", ex)
                    else -> throw ex
                }
            }
        }

        private fun isTbsCertificateValid(certificate: X509Certificate): Boolean {
            val present = Calendar.getInstance().time
            try {
                certificate.checkValidity(present)
            } catch (ex: java.lang.Exception) {
                // Only date failures mean "not valid"; other exceptions escape to decode and are
                // rethrown unless they are certificate exceptions.
                when (ex) {
                    is CertificateExpiredException, is CertificateNotYetValidException -> return false
                    else -> throw ex
                }
            }
            // Validity period cannot exceed 457 days
            val difference = certificate.notAfter.time - certificate.notBefore.time
            // The conversion truncates, so a period of 457 days plus a few hours still passes,
            // while 458 full days fails.
            val daysDifference = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)
            if (daysDifference > MAX_VALIDITY_AFTER_NOT_BEFORE_DATE) {
                return false
            }
            val subjectX500Name: X500Name
            try {
                subjectX500Name = JcaX509CertificateHolder(certificate).subject
            } catch (e: CertificateEncodingException) {
                return false
            }
            // Verify valid country
            val countryCodeAttrs = subjectX500Name.getRDNs(BCStyle.C)
            if (countryCodeAttrs.isEmpty()) {
                return false
            }
            // Common Name must be present
            val commonNameAttrs = subjectX500Name.getRDNs(BCStyle.CN)

            return !commonNameAttrs.isEmpty()
        }
    }

}
