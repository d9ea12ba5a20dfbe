package com.welrotec.ddl.sdk.common.internal.verification.response;

import com.welrotec.ddl.sdk.common.internal.util.BcProvider;
import com.welrotec.ddl.sdk.common.verification.response.OnlineResponseDocument;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.factories.DefaultJWSVerifierFactory;
import com.nimbusds.jose.util.Base64;
import com.nimbusds.jose.util.X509CertChainUtils;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One document of an online retrieval response, a JWS whose signer certificate chain is carried in
 * its x5c header, leaf first.
 */
public final class OnlineResponseDocumentImpl implements OnlineResponseDocument {

    private final JWSObject jwsObject;

    public OnlineResponseDocumentImpl(JWSObject jwsObject) {
        this.jwsObject = jwsObject;
    }

    /**
     * Verifies the JWS signature with the public key of the first x5c certificate; a missing or
     * unreadable chain, or an unsupported algorithm, gives false.
     */
    @Override
    public boolean isJwsSignatureValid() {
        try {
            List<X509Certificate> chain = getSignerCertChain();
            // Without an x5c chain there is no key to verify with, so the JWS counts as invalid.
            if (chain.isEmpty()) {
                return false;
            }
            // Only the signature is checked against the leaf's key. Whether that certificate is
            // trusted is decided by isJwsSignerCertValid.
            return jwsObject.verify(new DefaultJWSVerifierFactory()
                    .createJWSVerifier(jwsObject.getHeader(), chain.get(0).getPublicKey()));
        } catch (ParseException | JOSEException e) {
            return false;
        }
    }

    /**
     * Builds a PKIX path from the signer certificate through the x5c chain to one of the given
     * roots; revocation is not checked here.
     */
    @Override
    public boolean isJwsSignerCertValid(X509Certificate... rootCaCerts) {
        // Without roots there is nothing to anchor a path to.
        if (rootCaCerts == null || rootCaCerts.length == 0) {
            return false;
        }
        try {
            List<X509Certificate> chain = getSignerCertChain();
            if (chain.isEmpty()) {
                return false;
            }
            Set<TrustAnchor> trustAnchors = new HashSet<>();
            for (X509Certificate rootCaCert : rootCaCerts) {
                trustAnchors.add(new TrustAnchor(rootCaCert, null));
            }
            X509CertSelector selector = new X509CertSelector();
            // The selector fixes the leaf as the path's target, so a path to another certificate
            // in the chain does not count.
            selector.setCertificate(chain.get(0));

            Provider provider = BcProvider.restoreBcProvider();
            PKIXBuilderParameters parameters = new PKIXBuilderParameters(trustAnchors, selector);
            parameters.setRevocationEnabled(false);
            // The x5c certificates are the only intermediates the builder can use.
            parameters.addCertStore(CertStore.getInstance("Collection",
                    new CollectionCertStoreParameters(chain), provider));
            // build throws CertPathBuilderException when no path exists, which is caught below as
            // false.
            return CertPathBuilder.getInstance("PKIX", provider).build(parameters) != null;
        } catch (ParseException | GeneralSecurityException e) {
            return false;
        }
    }

    @Override
    public JSONObject getPayload() throws JSONException {
        // This throws JSONException when the payload is not a JSON object.
        return new JSONObject(jwsObject.getPayload().toString());
    }

    private List<X509Certificate> getSignerCertChain() throws ParseException {
        List<Base64> x5c = jwsObject.getHeader().getX509CertChain();
        if (x5c == null) {
            return new ArrayList<>();
        }
        // The certificates keep their header order, leaf first, and a badly encoded one throws
        // ParseException.
        return X509CertChainUtils.parse(x5c);
    }
}
