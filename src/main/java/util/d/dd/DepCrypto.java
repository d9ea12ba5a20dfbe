package util.d.dd;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.cms.EncryptedContentInfo;
import org.spongycastle.crypto.DataLengthException;

import util.secure.storage.CryptoException;

/**
 * Crypto of the unassociated DEP (a DEP service not yet associated with the client).
 *
 * A session holds a random identifier and two random AES keys, one for requests and one for
 * responses. A request is SEQUENCE { INTEGER version, key block, data block }: the key block
 * (KeyWrapper.wrapSessionKey) carries both keys encrypted for the server's RSA key; the data
 * block (KeyWrapper.wrapKey) carries the content type and the body, AES-CBC encrypted under
 * HMAC-SHA256(request key, 01 01 00 || session identifier || nonce). A response is
 * SEQUENCE { INTEGER version, INTEGER status, data block }, the data block present for NO_ERROR
 * and keyed the same way with the response key.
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
        keys.refreshNonce();
        byte[] requestKey = keys.getSendKey();
        byte[] responseKey = keys.getRecvKey();
        try {
            KeyWrapper wrapper = new KeyWrapper();
            DERSequence keyBlock = wrapper.wrapSessionKey(publicKey, requestKey, responseKey);
            DERSequence dataBlock = wrapper.wrapKey(keys.getData(), keys.getPendingNonce(), requestKey, body,
                    contentType);
            byte[] request = new DERSequence(new ASN1Encodable[]{
                    new ASN1Integer(keys.getVersion()), keyBlock, dataBlock
            }).getEncoded();
            return new DataWrapper(keys, request);
        } catch (IOException | GeneralSecurityException e) {
            throw new DepException("Cannot encrypt DEP request", e);
        } finally {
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
            if (intAt(response, 0) != keys.getVersion()) {
                throw new DepException("Unsupported DEP response version");
            }
            StatusCode status = StatusCode.fromCode(intAt(response, 1));
            if (status == null) {
                throw new DepException("Unknown DEP response status");
            }
            if (status != StatusCode.NO_ERROR) {
                return new DepResult(status, null);
            }
            ASN1Sequence dataBlock = ASN1Sequence.getInstance(response.getObjectAt(2));
            byte[] cipherText = EncryptedContentInfo.getInstance(dataBlock.getObjectAt(1))
                    .getEncryptedContent().getOctets();
            byte[] mac = CipherHelper.hmac(responseKey, kdfInput(keys.getData(), keys.getPendingNonce()));
            byte[] aesKey = new byte[KEY_LENGTH];
            System.arraycopy(mac, 0, aesKey, 0, KEY_LENGTH);
            CipherHelper.clear(mac);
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

    private static SessionKeys sessionKeys(Settings session) throws DepException {
        if (!(session instanceof SessionKeys)) {
            throw new DepException("Not a DEP session");
        }
        return (SessionKeys) session;
    }

    private static int intAt(ASN1Sequence sequence, int index) {
        BigInteger value = ASN1Integer.getInstance(sequence.getObjectAt(index)).getValue();
        return value.intValue();
    }

    // The HMAC input that KeyWrapper.wrapKey builds for the session identifier and nonce.
    private static byte[] kdfInput(byte[] sessionId, byte[] nonce) {
        byte[] input = new byte[3 + sessionId.length + nonce.length];
        input[0] = 1;
        input[1] = 1;
        input[2] = 0;
        System.arraycopy(sessionId, 0, input, 3, sessionId.length);
        System.arraycopy(nonce, 0, input, 3 + sessionId.length, nonce.length);
        return input;
    }
}
