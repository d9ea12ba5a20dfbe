package com.welrotec.ddl.sdk.common.verification.response;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.upokecenter.cbor.CBORObject;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import COSE.AlgorithmID;
import COSE.Attribute;
import COSE.HeaderKeys;
import COSE.OneKey;
import COSE.Sign1Message;

/**
 * The MSO rules the offline verification rests on: the issuer's COSE_Sign1 signature, the doc
 * type and the validity period, on an MSO signed in the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileSecurityObjectTest {

    /**
     * This must match the docType inside the signed payload, because indexOf looks for these bytes
     * in order to corrupt them.
     */
    private static final String DOC_TYPE = "org.iso.18013.5.1.mID";

    @Test
    public void signedMsoIsValidAndChangedByteBreaksSignature() throws Exception {
        // Valid from yesterday to 30 days ahead, so today falls inside the period.
        byte[] mso = signedMso(LocalDate.now().minusDays(1), LocalDate.now().plusDays(30));

        assertTrue(MobileSecurityObject.decode(mso).isMsoSignatureValid());

        // Flip one byte inside the signed payload: the signature no longer matches.
        byte[] changed = mso.clone();
        int at = indexOf(changed, DOC_TYPE.getBytes("UTF-8"));
        // Flipping the low bit of an ASCII letter leaves valid UTF-8. The MSO still decodes, and
        // only the signature check sees the change.
        changed[at] ^= 0x01;
        assertFalse(MobileSecurityObject.decode(changed).isMsoSignatureValid());
    }

    @Test
    public void docTypeMustMatch() throws Exception {
        MobileSecurityObject mso = MobileSecurityObject.decode(
                signedMso(LocalDate.now().minusDays(1), LocalDate.now().plusDays(30)));

        assertTrue(mso.isDocTypeValid(DOC_TYPE));
        // A doc type that differs only in its last part must fail.
        assertFalse(mso.isDocTypeValid("org.iso.18013.5.1.mDL"));
    }

    @Test
    public void validityPeriodMustHoldTodayAndLieInThePresentRange() throws Exception {
        LocalDate earliest = LocalDate.now().minusYears(1);
        LocalDate latest = LocalDate.now().plusYears(1);

        MobileSecurityObject current = MobileSecurityObject.decode(
                signedMso(LocalDate.now().minusDays(1), LocalDate.now().plusDays(30)));
        // Both bounds lie a year from today, so only where today falls in the period decides the
        // result.
        assertTrue(current.isValidityInfoValid(earliest, latest));
        // Null bounds fail the check.
        assertFalse(current.isValidityInfoValid(null, latest));

        MobileSecurityObject expired = MobileSecurityObject.decode(
                signedMso(LocalDate.now().minusDays(30), LocalDate.now().minusDays(1)));
        // validUntil was yesterday, so today lies outside the period even though both dates sit
        // within the bounds.
        assertFalse(expired.isValidityInfoValid(earliest, latest));
    }

    /** An MSO as an issuer makes it: tag-24 payload, ES256, the signer's certificate under x5chain (33). */
    static byte[] signedMso(LocalDate validFrom, LocalDate validUntil) throws Exception {
        // Both keys are 256-bit EC keys, the size ES256 below needs.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair issuer = generator.generateKeyPair();
        // The device key appears only in the payload, as a COSE key. Nothing signs with it.
        KeyPair device = generator.generateKeyPair();
        X509Certificate certificate = certificate(issuer);

        // Tag 0 marks a date-time string. A LocalDate prints as yyyy-MM-dd, so each value becomes
        // midnight UTC of that day.
        CBORObject validity = CBORObject.NewMap()
                .Add("signed", CBORObject.FromObjectAndTag(validFrom + "T00:00:00Z", 0))
                .Add("validFrom", CBORObject.FromObjectAndTag(validFrom + "T00:00:00Z", 0))
                .Add("validUntil", CBORObject.FromObjectAndTag(validUntil + "T00:00:00Z", 0));
        // valueDigests is empty, so these tests check the MSO alone and no item digest.
        CBORObject content = CBORObject.NewMap()
                .Add("version", "1.0")
                .Add("digestAlgorithm", "SHA-256")
                .Add("valueDigests", CBORObject.NewMap())
                .Add("deviceKeyInfo", CBORObject.NewMap()
                        .Add("deviceKey", new OneKey(device.getPublic(), null).AsCBOR()))
                .Add("docType", DOC_TYPE)
                .Add("validityInfo", validity);

        // The message carries no COSE tag, and the payload travels inside it rather than detached.
        Sign1Message message = new Sign1Message(false, true);
        // The payload is a byte string holding tag 24 around the encoded MSO, the layout decode is
        // given.
        message.SetContent(CBORObject.FromObjectAndTag(content.EncodeToBytes(), 24).EncodeToBytes());
        message.addAttribute(HeaderKeys.Algorithm, AlgorithmID.ECDSA_256.AsCBOR(), Attribute.PROTECTED);
        message.addAttribute(CBORObject.FromObject(33), CBORObject.FromObject(certificate.getEncoded()),
                Attribute.UNPROTECTED);
        // Signing comes after every header is added, because the protected header is covered by
        // the signature.
        message.sign(new OneKey(issuer.getPublic(), issuer.getPrivate()));
        return message.EncodeToBytes();
    }

    private static X509Certificate certificate(KeyPair keyPair) throws Exception {
        X500Name name = new X500Name("CN=Test Document Signer, C=MU");
        // 86_400_000 ms is one day. The certificate runs from a day ago to 300 days ahead, with
        // the same name as issuer and subject.
        long now = System.currentTimeMillis();
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.ONE, new Date(now - 86_400_000L), new Date(now + 300L * 86_400_000L),
                name, keyPair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(keyPair.getPrivate())));
    }

    private static int indexOf(byte[] data, byte[] part) {
        // The bound i + part.length <= data.length keeps every read inside the array.
        for (int i = 0; i + part.length <= data.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        // Failing here stops a missing docType from letting some other byte be flipped.
        throw new AssertionError("not found");
    }
}
