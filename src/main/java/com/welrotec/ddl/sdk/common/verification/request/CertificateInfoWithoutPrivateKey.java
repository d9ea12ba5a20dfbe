package com.welrotec.ddl.sdk.common.verification.request;

import java.security.cert.X509Certificate;

/**
 * Interface for Certificate without PrivateKey
 */
public interface CertificateInfoWithoutPrivateKey {

    /**
     * Returns the Certificate as X509Certificate.
     *
     * @return X509Certificate
     */
    X509Certificate getCertificate();

    /**
     * Returns CertificateChain.
     *
     * @return X509Certificate[] X509 Certificates
     */
    X509Certificate[] getCertificateChain();

    /**
     * Returns ItemsPermission bytes within CertificateInfo.
     *
     * @return byte[][] ItemsPermission bytes array
     */
    byte[][] getItemsPermissionsBytes();

    /**
     * Returns all Certificates(including out of date) within <code>Certificate Chain</code>.
     *
     * @return X509Certificate[] X509 Certificates
     */
    X509Certificate[] getAllCertificates();
}
