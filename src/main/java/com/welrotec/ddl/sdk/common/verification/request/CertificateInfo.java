package com.welrotec.ddl.sdk.common.verification.request;

import java.security.PrivateKey;

/**
 * Interface for Certificate and PrivateKey
 */
public interface CertificateInfo extends CertificateInfoWithoutPrivateKey {

    /**
     * Returns the private key of the Certificate.
     *
     * @return PrivateKey
     */
    PrivateKey getPrivateKey();
}
