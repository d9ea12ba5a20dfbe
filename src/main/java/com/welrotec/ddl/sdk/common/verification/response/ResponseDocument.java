package com.welrotec.ddl.sdk.common.verification.response;

import com.welrotec.ddl.sdk.common.verification.engagement.HolderDeviceEngagement;

import java.security.cert.X509Certificate;
import java.util.Map;

/**
 * Device response
 * <p>
 * The response sent By the device
 */
public interface ResponseDocument {

    /**
     * Validate {@link MobileSecurityObject#getDocType()} and {@link #getDocType()} are equal.
     *
     * @return {@code true} if the docType are equal or {@code false} if not.
     */
    boolean msoIsDocTypeValid();

    /**
     * Get the DocType
     *
     * @return DocType
     */
    String getDocType();

    /**
     * Get NameSpaces
     *
     * @return all namespaces in MapStyle where <code>Key</code> is namespace name and <code>{@link NameSpace}</code> is
     * the value of the map.
     */
    Map<String, NameSpace> getNameSpaces();

    /**
     * Check against digest of issuer signed items in Mdl response with the digest in Mso MapStyleView.
     *
     * @return Map of NamespaceName and their boolean validity status.
     */
    Map<String, Boolean> msoGetDataDigestValidity();

    /**
     * Check the validity of Mso Signature.
     *
     * @return validity of Mso signature value
     */
    boolean msoIsSignatureValid();

    /**
     * Validate MSO doc signer certificate.
     *
     * @param rootCaCerts Collection of AAMVA Root Certificates.
     * @return validity of the MSO doc signer certificate.
     */
    boolean msoIsDocSignerCertValid(X509Certificate... rootCaCerts);

    /**
     * Validate MSO TimeStamp.
     *
     * @return validity of the MSO TimeStamp.
     */
    boolean msoIsValidityInfoValid();

    /**
     * {@link #isDeviceAuthSignatureValid(HolderDeviceEngagement)}
     *
     * @return if deviceAuth signature valid.
     */
    boolean isDeviceAuthMacValid(HolderDeviceEngagement deviceEngagement);

    /**
     * Validate DeviceAuth Signature
     *
     * @return if deviceAuth signature is valid
     */
    boolean isDeviceAuthSignatureValid(HolderDeviceEngagement deviceEngagement);

}
