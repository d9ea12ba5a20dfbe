package com.welrotec.ddl.sdk.common.internal.verification.response

import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.util.MiscUtil
import com.welrotec.ddl.sdk.common.internal.util.VerifierCborUtil
import com.welrotec.ddl.sdk.common.internal.verification.DeviceAuthentication
import com.welrotec.ddl.sdk.common.internal.verification.engagement.DeviceEngagementImpl
import com.welrotec.ddl.sdk.common.verification.engagement.HolderDeviceEngagement
import com.welrotec.ddl.sdk.common.verification.response.MobileSecurityObject
import com.welrotec.ddl.sdk.common.verification.response.NameSpace
import com.welrotec.ddl.sdk.common.verification.response.ResponseDocument
import com.upokecenter.cbor.CBORObject
import org.joda.time.LocalDate
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate

/**
 * Holds one document of a verification response; each mso check returns false, or an empty map,
 * until setMso has been called.
 */
class ResponseDocumentImpl(override val docType: String) : ResponseDocument {
    private var deviceAuthSignatureCbor: CBORObject? = null
    private var deviceAuthMacCbor: CBORObject? = null

    private var mso: MobileSecurityObject? = null

    override val nameSpaces: Map<String, NameSpace>
        get() = nameSpaceMap
    private val nameSpaceMap: MutableMap<String, NameSpace> = mutableMapOf()

    private var deviceNameSpacesBytes: ByteArray = ByteArray(0)

    fun getOrCreateNameSpace(nameSpace: String): NameSpace {
        // Reuses an existing namespace under the same name, so repeated items for one namespace
        // land in a single NameSpace.
        return nameSpaceMap.getOrPut(nameSpace) { NameSpaceImpl(nameSpace) }
    }

    fun setMso(mso: MobileSecurityObject) {
        this.mso = mso
    }

    fun setDeviceAuthSignature(deviceAuthSignatureCbor: CBORObject?) {
        this.deviceAuthSignatureCbor = deviceAuthSignatureCbor
    }

    fun setDeviceAuthMac(deviceAuthMacCbor: CBORObject?) {
        this.deviceAuthMacCbor = deviceAuthMacCbor
    }

    fun setDeviceNameSpacesBytes(deviceNameSpacesBytes: ByteArray?) {
        if (deviceNameSpacesBytes != null) {
            // A private copy is kept so later changes to the caller's array do not alter what
            // device authentication is checked against; null leaves the previous bytes (initially
            // empty) in place.
            this.deviceNameSpacesBytes = MiscUtil.createByteArrayCopy(deviceNameSpacesBytes, deviceNameSpacesBytes.size)
        }
    }

    override fun msoIsSignatureValid(): Boolean {
        return mso?.isMsoSignatureValid() ?: false
    }

    override fun msoIsDocSignerCertValid(vararg rootCerts: X509Certificate): Boolean {
        if (mso == null) return false
        // When more than one namespace holds "issuing_country", the last one visited wins, so the
        // result follows the map's iteration order.
        var country: String? = null
        nameSpaceMap.values.forEach { nameSpace ->
            nameSpace.issuerSignedItemMap.keys.forEach { itemKey ->
                if (itemKey == "issuing_country") {
                    country = nameSpace.issuerSignedItemMap[itemKey]?.valueInString
                }
            }
        }

        return mso?.isDocSignerValid(country, *rootCerts) ?: false
    }

    override fun msoIsDocTypeValid(): Boolean {
        return mso?.isDocTypeValid(docType) ?: false
    }

    override fun msoGetDataDigestValidity(): Map<String, Boolean> {
        // A failed digest computation yields an empty map, the same as having no MSO, so callers
        // cannot tell a failure apart from no items.
        return try {
            mso?.getDataDigestsValidity(nameSpaceMap) ?: emptyMap()
        } catch (e: NoSuchAlgorithmException) {
            mutableMapOf()
        } catch (e: GeneralException) {
            mutableMapOf()
        }
    }

    override fun msoIsValidityInfoValid(): Boolean {
        if (mso == null) return false
        var issuanceDate: LocalDate? = null
        var expirationDate: LocalDate? = null
        // Both dates stay null if no namespace carries "issue_date" or "expiry_date", and the MSO
        // check then decides what a null date means.
        for (nameSpace in nameSpaceMap.values) {
            for (itemKey in nameSpace.issuerSignedItemMap.keys) {
                if (itemKey == "issue_date") {
                    // The cast and the non-null assertion throw if the item is not an
                    // IssuerSignedItemImpl or has no value; this method does not catch either.
                    val issuerSignedItem = nameSpace.issuerSignedItemMap[itemKey] as IssuerSignedItemImpl
                    issuanceDate = VerifierCborUtil.getDate(issuerSignedItem.value!!)
                } else if (itemKey == "expiry_date") {
                    val issuerSignedItem = nameSpace.issuerSignedItemMap[itemKey] as IssuerSignedItemImpl
                    expirationDate = VerifierCborUtil.getDate(issuerSignedItem.value!!)
                }
            }
        }

        return mso?.isValidityInfoValid(issuanceDate, expirationDate)?: false
    }

    override fun isDeviceAuthSignatureValid(engagement: HolderDeviceEngagement): Boolean {
        if (mso == null) return false
        return try {
            // Any failure here, including a non-DeviceEngagementImpl engagement, a missing session
            // key or a null device key, is reported as an invalid signature rather than thrown.
            val deviceEngagement = (engagement as DeviceEngagementImpl)
            val session = deviceEngagement.session
            val deviceAuthentication = DeviceAuthentication(session, session.sessionEcdh.sessionPublicKey, docType, deviceNameSpacesBytes)

            val deviceKey = mso?.holderDevicePublicKey
            deviceAuthentication.isSignatureValid(deviceAuthSignatureCbor, deviceKey!!)
        } catch (e: Exception) {
            false
        }
    }

    override fun isDeviceAuthMacValid(engagement: HolderDeviceEngagement): Boolean {
        if (mso == null) return false
        return try {
            // As with the signature check, any exception during MAC verification means an invalid
            // MAC.
            val deviceEngagement = (engagement as DeviceEngagementImpl)
            val session = deviceEngagement.session
            val publicKey = session.sessionEcdh.sessionPublicKey
            val deviceAuthentication = DeviceAuthentication(session, publicKey, docType, deviceNameSpacesBytes)

            val deviceKey = mso!!.holderDevicePublicKey
            val sessionPrivateKey = session.sessionEcdh.sessionPrivateKey
            deviceAuthentication.isMacValid(deviceAuthMacCbor, deviceKey, sessionPrivateKey)
        } catch (e: Exception) {
            false
        }

    }

    companion object {
        private const val TAG = "ResponseDocumentImpl"
    }
}
