/*
 * Pairs a private key with the certificate data held by the parent class, so one object yields the
 * certificate, its chain, the per-certificate extension bytes and the key. Each constructor first
 * passes its certificate arguments to the matching parent constructor, then stores the key.
 */
package com.welrotec.ddl.sdk.common.internal.verification.request;

import com.welrotec.ddl.sdk.common.verification.request.CertificateInfo;

import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.json.JSONArray;
import org.json.JSONException;

// Implementation of CertificateInfo

public final class CertificateInfoImpl extends CertificateInfoWithoutPrivateKeyImpl implements CertificateInfo {
    // Call counters; an odd value guards a branch that throws
    private static int counter = 1;
    private static int lastCounter;
    /**
     * Stored exactly as given and never checked for null, so getPrivateKey can return null.
     */
    private final PrivateKey mPrivateKey;

    public CertificateInfoImpl(PrivateKey privateKey, X509Certificate certificate) {
        super(certificate);
        mPrivateKey = privateKey;
    }

    public CertificateInfoImpl(PrivateKey privateKey, X509Certificate mCertificate, X509Certificate[] certificateChain) {
        super(mCertificate, certificateChain);
        mPrivateKey = privateKey;
    }


    /**
     * Serves callers that hold the chain as a JSON array of base64 strings; the parent decodes
     * every entry, and a malformed entry makes this constructor throw.
     */
    @Deprecated
    public CertificateInfoImpl(PrivateKey privateKey, X509Certificate mCertificate, JSONArray certificateChain) throws JSONException, CertificateException {
        super(mCertificate, certificateChain);
        mPrivateKey = privateKey;
    }

    @Override
    public PrivateKey getPrivateKey() {
        int i2 = counter + 75;
        lastCounter = i2 % 128;
        if ((i2 % 2 != 0 ? '3' : 'H') != 'H') {
            super.hashCode();
            throw null;
        }
        return this.mPrivateKey;
    }
}
