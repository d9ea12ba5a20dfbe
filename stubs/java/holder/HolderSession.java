/*
 * Part of the holder stand-in (see HolderDevice): the holder phone's side of an ISO 18013-5
 * session, written for this project's tests over the SDK's own session classes.
 */
package holder;

import com.upokecenter.cbor.CBORObject;
import com.welrotec.ddl.sdk.common.cose.CoseException;
import com.welrotec.ddl.sdk.common.cose.OneKey;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.util.CommonCryptoUtil;
import com.welrotec.ddl.sdk.common.internal.util.ECurve;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;
import com.welrotec.ddl.sdk.common.internal.verification.session.SessionData;

/**
 * The holder's session: its ephemeral key EDeviceKey (made with the session), the reader's key
 * EReaderKey (taken from the SessionEstablishment), and the session keys SKReader and SKDevice
 * derived from both over the session transcript, with a message counter each way.
 */
final class HolderSession extends AbstractSession {

    private boolean closed = true;

    HolderSession() throws GeneralException {
        super(ECurve.P256, false, null, null);
    }

    /** The reader has signalled the start: a new exchange begins, counters at zero. */
    @Override
    public void open() {
        closed = false;
        reset();
    }

    @Override
    public void close() {
        closed = true;
        reset();
    }

    boolean isClosed() {
        return closed;
    }

    /**
     * Reads a message from the reader: a SessionEstablishment, whose reader key sets up the session
     * keys, or a later SessionData. Its "data" is decrypted with SKReader.
     */
    SessionData receive(byte[] message) throws GeneralException, CoseException {
        CBORObject eReaderKey = CBORObject.DecodeFromBytes(message).get("eReaderKey");
        if (eReaderKey != null) {
            setReaderEPubKeyBytes(eReaderKey.EncodeToBytes());
            sessionEcdhXdh.setSessionOtherPubKey(
                    new OneKey(CBORObject.DecodeFromBytes(eReaderKey.GetByteString())).asPublicKey());
            setIsEstablished(true);
        }
        return parseSessionData(message);
    }

    /** SessionData carrying the given plain data, encrypted with SKDevice. */
    byte[] seal(byte[] plainData) throws GeneralException {
        byte[] key = sessionEcdhXdh.getHolderSessionKey(getSessionTranscript().toTag24Bytes());
        return SessionData.createSessionDataBytes(CommonCryptoUtil.aesGcmEncrypt(key, getHolderSessionIV(), plainData), 0);
    }

    /** SessionData carrying only a status: 10 session encryption, 11 CBOR decoding, 20 termination. */
    byte[] status(int status) {
        return createSessionDataWithError(status);
    }

    @Override
    protected byte[] decryptData(byte[] encData) throws GeneralException {
        byte[] key = sessionEcdhXdh.getReaderSessionKey(getSessionTranscript().toTag24Bytes());
        return CommonCryptoUtil.aesGcmDecrypt(key, getReaderSessionIV(), encData);
    }
}
