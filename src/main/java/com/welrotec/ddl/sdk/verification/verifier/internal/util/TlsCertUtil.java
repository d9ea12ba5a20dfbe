/*
 * Static checks on a TLS server's certificate chain: whether a reference certificate signs the
 * chain through an unbroken run of signatures, and whether a certificate allows the server
 * authentication usage.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.util;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

public class TlsCertUtil {

    private static final String TAG = "!OR!" + TlsCertUtil.class.getSimpleName();
    private static final String TLS_SERVER_AUTH_USAGE = "1.3.6.1.5.5.7.3.1";

    public static boolean checkTlsCertSignature(Certificate[] tlsCertChain, X509Certificate certRef) {
        if (certRef == null) {
            return false;
        }

        // Example: for chain [leaf, intermediate] with a root as reference, the leaf fails against
        // the root key but is verified by the intermediate. The intermediate then verifies against
        // the root and is within its validity, so the result is true. An empty chain gives false,
        // and the chain itself must not be null.
        for (int i = 0; i < tlsCertChain.length; i++) {
            Certificate cert = tlsCertChain[i];
            try {
                X509Certificate x509Cert = (X509Certificate) cert;
                x509Cert.verify(certRef.getPublicKey());
                x509Cert.checkValidity();
                return true;
            } catch (Exception ignored) {
            }
            // Not signed by the reference: it must be signed by the next certificate in the chain
            if (i + 1 >= tlsCertChain.length) {
                return false;
            }
            try {
                cert.verify(tlsCertChain[i + 1].getPublicKey());
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public static boolean checkTlsCertExtUsage(Certificate cert) {
        boolean exists = false;
        try {
            List<String> list = ((X509Certificate) cert).getExtendedKeyUsage();
            // A certificate without the extended key usage extension gives null here, so it counts
            // as lacking the usage.
            if (list != null) {
                for (String s : list) {
                    if (s.equals(TLS_SERVER_AUTH_USAGE)) {
                        exists = true;
                    }
                }
            }
        } catch (CertificateException e) {
            return false;
        }

        return exists;
    }

}
