package util.security.crl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The revocation rules CRLCacheManager applies to reader and trust-store certificates.
 */
public class CrlChecksTest {

    /**
     * certificate() always names CA as issuer, so CA is also the issuer of the CA certificate
     * itself and of the CRL.
     */
    private static final X500Name CA = new X500Name("CN=Test IACA, C=MU");

    @Test
    public void revokedCertificateIsFoundAndUnrevokedChainPasses() throws Exception {
        KeyPair caKeys = keys();
        ContentSigner caSigner = new JcaContentSignerBuilder("SHA256withECDSA").build(caKeys.getPrivate());
        // The CA signs itself with serial 1 and signs the readers with serials 2 and 3.
        X509Certificate ca = certificate(CA, BigInteger.ONE, caKeys, caSigner);
        X509Certificate revoked = certificate(new X500Name("CN=Revoked reader"), BigInteger.valueOf(2), keys(), caSigner);
        X509Certificate good = certificate(new X500Name("CN=Good reader"), BigInteger.valueOf(3), keys(), caSigner);

        X509v2CRLBuilder builder = new X509v2CRLBuilder(CA, new Date());
        // Only serial 2 is listed, so only the revoked reader appears on the CRL.
        builder.addCRLEntry(revoked.getSerialNumber(), new Date(), CRLReason.keyCompromise);
        X509CRL crl = new JcaX509CRLConverter().getCRL(builder.build(caSigner));
        List<X509CRL> crls = Collections.singletonList(crl);

        // Both readers share the CRL's issuer, yet only the listed serial gives true.
        assertTrue(CrlChecksKt.isIssuerOf(revoked, crl));
        assertFalse(CrlChecksKt.isIssuerOf(good, crl));
        // Chains run leaf first, then CA. One listed certificate in the chain makes the result
        // false.
        assertTrue(CrlChecksKt.verifyChain(Arrays.asList(good, ca), crls));
        assertFalse(CrlChecksKt.verifyChain(Arrays.asList(revoked, ca), crls));
    }

    private static KeyPair keys() throws Exception {
        // P-256 keys, to match the SHA256withECDSA signer.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    private static X509Certificate certificate(X500Name subject, BigInteger serial, KeyPair keys, ContentSigner issuer)
            throws Exception {
        // Valid from one day before now to one day after: 86,400,000 ms is 24 hours.
        long now = System.currentTimeMillis();
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(CA, serial,
                new Date(now - 86_400_000L), new Date(now + 86_400_000L), subject, keys.getPublic()).build(issuer));
    }
}
