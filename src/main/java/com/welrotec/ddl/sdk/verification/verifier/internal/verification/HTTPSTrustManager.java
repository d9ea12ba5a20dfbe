/*
 * An X509TrustManager for HTTPS connections that hands its server check to the platform's default
 * X509 trust manager. That manager is built anew from a TrustManagerFactory, using the default
 * algorithm and default key store, on every checkServerTrusted call. getAcceptedIssuers returns
 * one shared empty array.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.verification;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HTTPSTrustManager implements X509TrustManager {
    private static final X509Certificate[] _AcceptedIssuers = new X509Certificate[0];

    public boolean isClientTrusted(java.security.cert.X509Certificate[] cert) {
        return true;
    }

    public boolean isServerTrusted(java.security.cert.X509Certificate[] cert) {
        return true;
    }

    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
        return _AcceptedIssuers;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    /**
     * Takes the first X509TrustManager the factory offers. Factory setup errors are wrapped in
     * CertificateException, and so is the case where no X509TrustManager is offered, so callers
     * see each failure as a rejected certificate.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    /**
     * The host argument is not used; the check is the same as the two-argument form.
     */
    public void checkServerTrusted(final X509Certificate[] chain, final String authType, final String host) throws CertificateException {
        checkServerTrusted(chain, authType);
    }
}
