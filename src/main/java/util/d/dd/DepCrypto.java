package util.d.dd;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERApplicationSpecific;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.DERUTF8String;
import org.spongycastle.asn1.x509.SubjectKeyIdentifier;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.crypto.DataLengthException;
import org.spongycastle.crypto.digests.SHA1Digest;

import util.secure.storage.CryptoException;

/**
 * Crypto of the unassociated DEP (a DEP service not yet associated with the client).
 *
 * A session holds a random identifier and two random AES keys, one for requests and one for
 * responses. A request is SEQUENCE { INTEGER version, key block, data block }: the key block is
 * SEQUENCE { key identifier (SHA-1 of the RSA key), RSA-OAEP([APPLICATION 2] SEQUENCE { request
 * key, response key, session identifier }) }, so the server learns both keys and the identifier;
 * the data block is SEQUENCE { UTF8String content type, OCTET STRING AES-CBC(DER OCTET STRING
 * body, random fill to the block size) }, keyed by HMAC-SHA256(request key, 01 01 00 || session
 * identifier || nonce). A response is SEQUENCE { INTEGER version, INTEGER status, data block },
 * the data block present for NO_ERROR and keyed the same way with the response key.
 * KeyWrapper frames these blocks under identifiers from a table that this build leaves empty, so
 * the blocks are framed here, with the classes that do its work (KeyDeriver, CipherHelper).
 */
public final class DepCrypto {
    private static final int SESSION_VERSION = 1;
    private static final int KEY_LENGTH = 16;
    private static final int BLOCK_LENGTH = 16;

    private DepCrypto() {
    }

    public static Settings createSession() throws DepException {
        try {
            SessionKeys session = new SessionKeys(SESSION_VERSION, CryptoUtil.newBuffer(KEY_LENGTH));
            byte[] requestKey = CryptoUtil.buildKey();
            byte[] responseKey = CryptoUtil.buildKey();
            session.deriveKeys(requestKey, responseKey, CryptoUtil.newBuffer(KEY_LENGTH),
                    CryptoUtil.newBuffer(KEY_LENGTH));
            CipherHelper.clear(requestKey);
            CipherHelper.clear(responseKey);
            return session;
        } catch (CryptoException e) {
            throw new DepException("Cannot create DEP session", e);
        }
    }

    public static DataSource encrypt(Settings session, PublicKey publicKey, String contentType, byte[] body)
            throws DepException {
        SessionKeys keys = sessionKeys(session);
        // Every request gets a fresh nonce, and decrypt derives its key from the same pending
        // nonce. A response must therefore be decrypted before the next encrypt on this session.
        keys.refreshNonce();
        byte[] requestKey = keys.getSendKey();
        byte[] responseKey = keys.getRecvKey();
        try {
            DERSequence keyBlock = keyBlock(publicKey, requestKey, responseKey, keys.getData());
            DERSequence dataBlock = dataBlock(keys.getData(), keys.getPendingNonce(), requestKey, body,
                    contentType);
            byte[] request = new DERSequence(new ASN1Encodable[]{
                    new ASN1Integer(keys.getVersion()), keyBlock, dataBlock
            }).getEncoded();
            return new DataWrapper(keys, request);
        } catch (IOException | GeneralSecurityException e) {
            throw new DepException("Cannot encrypt DEP request", e);
        } finally {
            // The keys taken from the session are zeroed on every path, success or failure.
            CipherHelper.clear(requestKey);
            CipherHelper.clear(responseKey);
        }
    }

    public static DepResult decrypt(byte[] body, Settings session) throws DepException {
        SessionKeys keys = sessionKeys(session);
        if (body == null) {
            throw new DepException("Empty DEP response");
        }
        byte[] responseKey = keys.getRecvKey();
        try {
            ASN1Sequence response = ASN1Sequence.getInstance(body);
            // The version is checked before the status, so a mismatch fails even for error
            // statuses.
            if (intAt(response, 0) != keys.getVersion()) {
                throw new DepException("Unsupported DEP response version");
            }
            StatusCode status = StatusCode.fromCode(intAt(response, 1));
            if (status == null) {
                throw new DepException("Unknown DEP response status");
            }
            // Error statuses carry no data block, so nothing is decrypted and the body stays null.
            if (status != StatusCode.NO_ERROR) {
                return new DepResult(status, null);
            }
            ASN1Sequence dataBlock = ASN1Sequence.getInstance(response.getObjectAt(2));
            byte[] cipherText = ASN1OctetString.getInstance(dataBlock.getObjectAt(1)).getOctets();
            // Same derivation as dataBlock, but with the response key and the nonce of the last
            // request.
            byte[] mac = CipherHelper.hmac(responseKey, kdfInput(keys.getData(), keys.getPendingNonce()));
            byte[] aesKey = new byte[KEY_LENGTH];
            // Only the first 16 of the 32 HMAC-SHA256 bytes form the AES-128 key.
            System.arraycopy(mac, 0, aesKey, 0, KEY_LENGTH);
            CipherHelper.clear(mac);
            // The IV is all zeros in both directions. The key changes with every nonce.
            byte[] padded = CipherHelper.create().decrypt(aesKey, cipherText, new byte[BLOCK_LENGTH]);
            CipherHelper.clear(aesKey);
            // The body is a DER OCTET STRING; the random fill after it is not read.
            try (ASN1InputStream in = new ASN1InputStream(padded)) {
                return new DepResult(status, ASN1OctetString.getInstance(in.readObject()).getOctets());
            }
        } catch (IOException | GeneralSecurityException | IllegalArgumentException | IllegalStateException
                | IndexOutOfBoundsException | DataLengthException e) {
            throw new DepException("Cannot decrypt DEP response", e);
        } finally {
            CipherHelper.clear(responseKey);
        }
    }

    // The session keys and identifier, sealed for the server's RSA key.
    private static DERSequence keyBlock(PublicKey publicKey, byte[] requestKey, byte[] responseKey, byte[] sessionId)
            throws IOException, GeneralSecurityException {
        // SHA-1 is taken over the content of the subjectPublicKey bit string, not the whole
        // encoded key, which gives a 20-byte identifier.
        byte[] keyData = SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()).getPublicKeyData().getBytes();
        SHA1Digest sha1 = new SHA1Digest();
        sha1.update(keyData, 0, keyData.length);
        byte[] keyId = new byte[sha1.getDigestSize()];
        sha1.doFinal(keyId, 0);
        // Constructed [APPLICATION 2] holding the request key, the response key and the session
        // identifier, in that order.
        byte[] frame = new DERApplicationSpecific(true, 2, new DERSequence(new ASN1Encodable[]{
                new DEROctetString(requestKey), new DEROctetString(responseKey), new DEROctetString(sessionId)
        })).getEncoded();
        try {
            return new DERSequence(new ASN1Encodable[]{
                    new SubjectKeyIdentifier(keyId), new DEROctetString(KeyDeriver.create().deriveSecret(publicKey, frame))
            });
        } finally {
            CipherHelper.clear(frame);
        }
    }

    // The content type and the body, encrypted under the request key as decrypt() reads a response.
    private static DERSequence dataBlock(byte[] sessionId, byte[] nonce, byte[] requestKey, byte[] body,
            String contentType) throws IOException, GeneralSecurityException {
        byte[] mac = CipherHelper.hmac(requestKey, kdfInput(sessionId, nonce));
        byte[] aesKey = new byte[KEY_LENGTH];
        System.arraycopy(mac, 0, aesKey, 0, KEY_LENGTH);
        CipherHelper.clear(mac);
        byte[] encoded = new DEROctetString(body).getEncoded();
        // Filled with random bytes up to a multiple of the block size
        byte[] padded = new byte[(encoded.length + BLOCK_LENGTH - 1) / BLOCK_LENGTH * BLOCK_LENGTH];
        // The fill is random, and decrypt reads just one DER object and ignores whatever follows
        // it.
        new SecureRandom().nextBytes(padded);
        System.arraycopy(encoded, 0, padded, 0, encoded.length);
        byte[] cipherText = CipherHelper.create().encrypt(aesKey, padded, new byte[BLOCK_LENGTH]);
        CipherHelper.clear(aesKey);
        CipherHelper.clear(padded);
        return new DERSequence(new ASN1Encodable[]{new DERUTF8String(contentType), new DEROctetString(cipherText)});
    }

    private static SessionKeys sessionKeys(Settings session) throws DepException {
        // Also rejects a null session.
        if (!(session instanceof SessionKeys)) {
            throw new DepException("Not a DEP session");
        }
        return (SessionKeys) session;
    }

    private static int intAt(ASN1Sequence sequence, int index) {
        // A missing element gives an index error and a non-INTEGER gives IllegalArgumentException.
        // decrypt catches both.
        BigInteger value = ASN1Integer.getInstance(sequence.getObjectAt(index)).getValue();
        return value.intValue();
    }

    // The HMAC input that KeyWrapper.wrapKey builds for the session identifier and nonce.
    private static byte[] kdfInput(byte[] sessionId, byte[] nonce) {
        // With a 16-byte identifier and an n-byte nonce the input is 19 + n bytes.
        byte[] input = new byte[3 + sessionId.length + nonce.length];
        input[0] = 1;
        input[1] = 1;
        input[2] = 0;
        System.arraycopy(sessionId, 0, input, 3, sessionId.length);
        System.arraycopy(nonce, 0, input, 3 + sessionId.length, nonce.length);
        return input;
    }
}
