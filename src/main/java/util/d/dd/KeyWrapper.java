/*
 * Builds DER structures that carry key material. wrapSessionKey names the recipient public key by
 * the SHA-1 of its key bits, encodes the IV and key as an application-specific [2] sequence, runs
 * that encoding through the instance's KeyDeriver with the public key, and pairs the identifier
 * with an EncryptedContentInfo. wrapKey takes a 16-byte IV from an HMAC over a prefixed
 * concatenation of macKey and keyData. It then pads the DER-encoded count with random bytes to a
 * multiple of 16, passes the result to the instance's CipherHelper along with zeroKey, and pairs
 * the ciphertext with the version string.
 */
package util.d.dd;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1Exception;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERApplicationSpecific;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.DERUTF8String;
import org.spongycastle.asn1.cms.EncryptedContentInfo;
import org.spongycastle.asn1.nist.NISTObjectIdentifiers;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.SubjectKeyIdentifier;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.crypto.digests.SHA1Digest;

final class KeyWrapper {
    /**
     * The AES-128-CBC identifier, used as the content-encryption algorithm in wrapKey's output.
     */
    private static final ASN1ObjectIdentifier aes128Oid;
    private static final ASN1ObjectIdentifier rootOid;
    private static final ASN1ObjectIdentifier subOid1;
    private static final ASN1ObjectIdentifier subOid2;
    private static final ASN1ObjectIdentifier emptyOid;
    private static final AlgorithmIdentifier algorithm;
    private static final byte[] zeroKey;
    private KeyDeriver deriver = KeyDeriver.create();
    private CipherHelper cipher = CipherHelper.create();

    static {
        ASN1ObjectIdentifier id_hmacWithSHA256 = PKCSObjectIdentifiers.id_hmacWithSHA256;
        aes128Oid = NISTObjectIdentifiers.id_aes128_CBC;
        rootOid = new ASN1ObjectIdentifier("");
        // subOid1 is the content type in wrapSessionKey's EncryptedContentInfo, and subOid2 is the
        // content type in wrapKey's.
        subOid1 = rootOid.branch("3.1.1.1");
        subOid2 = rootOid.branch("3.1.1.2");
        emptyOid = new ASN1ObjectIdentifier("");
        algorithm = new AlgorithmIdentifier(emptyOid);
        // A 16-byte array passed as the third argument of cipher.encrypt in wrapKey.
        zeroKey = new byte[16];
    }

    final DERSequence wrapSessionKey(PublicKey publicKey, byte[] iv, byte[] key) throws WrapException {
        SubjectPublicKeyInfo subjectPublicKeyInfo =
                new SubjectPublicKeyInfo(ASN1Sequence.getInstance(publicKey.getEncoded()));
        byte[] data = subjectPublicKeyInfo.getPublicKeyData().getBytes();

        if (data == null) {
            throw new IllegalArgumentException("Data should not be null");
        } else {
            SHA1Digest sha1 = new SHA1Digest();

            sha1.update(data, 0, data.length);

            byte[] digest = new byte[sha1.getDigestSize()];

            sha1.doFinal(digest, 0);
            // The 20-byte SHA-1 of the key bits becomes the identifier placed first in the
            // returned sequence.
            SubjectKeyIdentifier subKeyId = new SubjectKeyIdentifier(digest);

            DERApplicationSpecific session = null;

            ASN1Encodable[] sessionArray = new ASN1Encodable[]{
                    new DEROctetString(iv), new DEROctetString(key)
            };

            try {
                // Explicit application-specific tag 2 around the sequence {iv, key}.
                session = new DERApplicationSpecific(true, 2,
                        new DERSequence(sessionArray));
            } catch (IOException ioe) {
                throw new WrapException("Unable to encode", ioe);
            }

            byte[] encSession;
            try {
                encSession = deriver.deriveSecret(publicKey, session.getEncoded());
            } catch (Exception ex) {
                // Any failure while deriving becomes WrapException, without the original exception
                // attached.
                throw new WrapException("Error on building session frame");
            }
            DEROctetString encryptedSession = new DEROctetString(encSession);

            ASN1Encodable[] combinedArray = new ASN1Encodable[]{
                    subKeyId, new EncryptedContentInfo(subOid1, algorithm, encryptedSession)
            };

            return new DERSequence(combinedArray);
        }
    }

    final DERSequence wrapKey(byte[] macKey, byte[] keyData, byte[] iv, byte[] count, String version)
            throws ASN1Exception, InvalidKeyException, NoSuchAlgorithmException, WrapException {
        DERUTF8String versionDer = new DERUTF8String(version);

        // The layout is [1, 1, 0, macKey..., keyData...]. For example, a 32-byte macKey and a
        // 16-byte keyData give 51 bytes.
        byte[] macBase = new byte[keyData.length + 3 + macKey.length];

        macBase[0] = 1;
        macBase[1] = 1;
        macBase[2] = 0;

        System.arraycopy(macKey, 0, macBase, 3, macKey.length);
        System.arraycopy(keyData, 0, macBase, 3 + macKey.length, keyData.length);

        byte[] macHmac = CipherHelper.hmac(iv, macBase);
        // Only the first 16 bytes of the HMAC are kept, as the IV for the encryption below.
        byte[] macIv = new byte[16];

        System.arraycopy(macHmac, 0, macIv, 0, macIv.length);
        // Called once the copy is made, since macIv holds its own 16 bytes.
        CipherHelper.clear(macHmac);

        DEROctetString iiBlock = new DEROctetString(count);
        byte[] digest = null;

        try {
            digest = iiBlock.getEncoded("");
        } catch (IOException e) {
            throw new WrapException("error in get encoded api");
        }

        SecureRandom nonce = null;
        try {
            nonce = SecureRandom.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            throw new WrapException("No such algorithm");
        }

        // Pads the encoded data with random bytes up to a multiple of 16; empty data gets 16 bytes
        byte[] filler;
        int fill = 16;
        int length = digest.length;
        if (length != 0) {
            // For a 20-byte encoding, ceil(20 / 16) * 16 - 20 = 12 random bytes, for 32 in total.
            // A 32-byte encoding gives fill 0 and is cloned unchanged.
            fill = (int) Math.ceil((double) length / 16) * 16 - length;
        }
        if (fill == 0) {
            filler = digest.clone();
        } else {
            filler = new byte[digest.length + fill];
            byte[] clocks = new byte[fill];
            nonce.nextBytes(clocks);
            System.arraycopy(digest, 0, filler, 0, digest.length);
            System.arraycopy(clocks, 0, filler, digest.length, fill);
        }
        byte[] cipherdata = cipher.encrypt(macIv, filler, zeroKey);
        AlgorithmIdentifier algid = new AlgorithmIdentifier(aes128Oid);

        ASN1Encodable[] dataArray = new ASN1Encodable[]{
                versionDer, new EncryptedContentInfo(subOid2, algid, new DEROctetString(cipherdata))
        };

        // The result is the sequence {version, EncryptedContentInfo(subOid2, AES-128-CBC,
        // ciphertext)}.
        return new DERSequence(dataArray);

    }
}
