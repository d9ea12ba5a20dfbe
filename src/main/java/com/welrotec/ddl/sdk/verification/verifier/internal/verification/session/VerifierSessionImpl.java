/*
 * Verifier side of an mDL session built on AbstractSession, reporting every event to a callback.
 * open starts the transport, and sendInitialRequest stores the request before asking the transport
 * to send establishment data. getSessionEstablishmentData then packs the reader public key with
 * the request encrypted under the reader session key. Incoming bytes go to processResponse: before
 * engagement they are parsed as the holder's transmitted engagement, after it as encrypted
 * SessionData carrying a response. setCallback and setTransport must be called first, because
 * open, close and most handlers dereference both without null checks.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.verification.session;

import com.welrotec.ddl.sdk.common.cose.AlgorithmID;
import com.welrotec.ddl.sdk.common.cose.CoseException;
import com.welrotec.ddl.sdk.common.cose.OneKey;
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException;
import com.welrotec.ddl.sdk.common.exceptions.AuthenticationNeededException;
import com.welrotec.ddl.sdk.common.exceptions.AuthenticationPermanentlyDisabledException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.exceptions.SessionDataFailedStatus;
import com.welrotec.ddl.sdk.common.internal.util.CborUtil;
import com.welrotec.ddl.sdk.common.internal.util.CommonCryptoUtil;
import com.welrotec.ddl.sdk.common.internal.util.ECurve;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.DeviceEngagementImpl;
import com.welrotec.ddl.sdk.common.internal.verification.request.MdlRequestImpl;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;
import com.welrotec.ddl.sdk.common.internal.verification.session.SessionData;
import com.welrotec.ddl.sdk.common.verification.engagement.HolderDeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.request.CertificateInfo;
import com.welrotec.ddl.sdk.common.verification.request.MdlRequest;
import com.welrotec.ddl.sdk.common.verification.response.MdlResponse;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.TransportVerifier;
import com.welrotec.ddl.sdk.verification.verifier.verification.ReaderAuthenticationVerifier;
import com.welrotec.ddl.sdk.verification.verifier.verification.session.VerifierSession;
import com.upokecenter.cbor.CBORObject;
import com.upokecenter.cbor.CBORType;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;

public class VerifierSessionImpl extends AbstractSession implements VerifierSession {

    private static final String TAG = "VerifierSessionImpl";

    /**
     * Cast to MdlRequestImpl when encoding, so other MdlRequest implementations fail with
     * ClassCastException.
     */
    private MdlRequest initialRequest;
    private CertificateInfo certificateInfo;

    private TransportVerifier transport;
    private VerifierSession.EventHandler callback;

    /**
     * Created during field initialisation with this, so it shares this session's state and keys.
     */
    private final ReaderAuthenticationVerifier readerAuthenticationVerifier = new ReaderAuthenticationVerifier(this);

    /**
     * Lets open reset it and close run only once per opening.
     */
    private Boolean isSessionClosed = false;
    private long started;
    private long finished;

    private VerifierSessionImpl(ECurve crv, boolean isReverseSession,
                                PublicKey ephemeralPublicKey, PrivateKey ephemeralPrivateKey) throws GeneralException {
        super(crv, isReverseSession, ephemeralPublicKey, ephemeralPrivateKey);
    }

    /**
     * Passes a curve and no keys. newReversedSession does the opposite and is used by the
     * engagement builder and the static loader.
     */
    public static VerifierSessionImpl newSession(ECurve ecCurve) throws GeneralException {
        return new VerifierSessionImpl(ecCurve, false, null, null);
    }

    public static VerifierSessionImpl newReversedSession(PublicKey ephemeralPublicKey, PrivateKey ephemeralPrivateKey) throws GeneralException {
        return new VerifierSessionImpl(null, true, ephemeralPublicKey, ephemeralPrivateKey);
    }

    @Override
    public void open() {
        isSessionClosed = false;
        this.transport.open();
        started = System.currentTimeMillis();
        callback.onSessionOpened(this);
    }

    @Override
    public void sendInitialRequest(MdlRequest request) throws GeneralException {
        initialRequest = request;
        // The field is assigned before the check, so a null request also replaces any earlier one.
        if (initialRequest == null) {
            throw new GeneralException("Initial Request is NULL");
        }
        transport.sendSessionEstablishmentData();
    }

    @Override
    public void sendAnotherRequest(MdlRequest request) {
        // The request is encrypted with the reader session key and wrapped in SessionData
        try {
            // The reader session key is derived from the tag-24 session transcript on each call.
            byte[] transcriptBytes = getSessionTranscript().toTag24Bytes();
            byte[] aesGcmKey = sessionEcdhXdh.getReaderSessionKey(transcriptBytes);
            byte[] newRequestBytes = ((MdlRequestImpl) request).encode(this);
            byte[] aesGcmEncryptedBytes = CommonCryptoUtil.aesGcmEncrypt(aesGcmKey, getReaderSessionIV(), newRequestBytes);
            // Status 0 is passed along with the encrypted request. Errors from this library go to
            // onError, so a request that cannot be sent is reported to the caller.
            byte[] sessionDataBytes = SessionData.createSessionDataBytes(aesGcmEncryptedBytes, 0);
            // Only AbstractDdlException becomes onError. Other runtime exceptions propagate to the
            // caller.
            transport.sendRequest(sessionDataBytes);
        } catch (AbstractDdlException ex) {
            callback.onError(this, SessionDataFailedStatus.SESSION_ENCRYPTION_ERROR);
        }
    }

    @Override
    public void close() {
        // A second close is a no-op, so the transport is closed and the state reset at most once.
        if (!isSessionClosed) {
            isSessionClosed = true;
            this.transport.close();
            // reset runs after the transport is closed and before the callback, so handlers see a
            // cleared session.
            reset();
            callback.onSessionClosed(this);
        }
    }

    /*
        SessionData.data contains a DeviceResponse in response to an initial request.
     */
    public void processResponse(byte[] data) throws GeneralException {
        // isEngaged selects the path. It becomes true only once parseEngagementTransmissionData
        // succeeds.
        if (isEngaged()) {
            SessionData sessionData = parseSessionData(data);
            if (sessionData.getFailedStatus() == null) {
                MdlResponse mdlResponse = MdlResponse.decode(sessionData.getPlainData());
                CBORObject.DecodeFromBytes(sessionData.getPlainData());
                // Updated only for a successful response. A failed status reports onError without
                // touching it.
                finished = System.currentTimeMillis();
                callback.onResponseReceived(this, mdlResponse.getDocuments());
            } else {
                callback.onError(this, sessionData.getFailedStatus());
            }
        } else {
            try {
                HolderDeviceEngagement holderEngagement = parseEngagementTransmissionData(data);
                callback.onTransmittedDeviceEngagementReceived(this, holderEngagement);
            } catch (CoseException | InvalidEngagementDataException ex) {
                throw new GeneralException(ex);
            }
        }
    }

    /**
     * Parse engagement transmission data
     */
    protected HolderDeviceEngagement parseEngagementTransmissionData(byte[] inData)
            throws GeneralException, CoseException, InvalidEngagementDataException
    {
        byte[] deviceEngagementBinary = null;

        CBORObject cbor = CBORObject.DecodeFromBytes(inData);
        // A non-map top-level item reads no keys and falls through to the invalid-data exception.
        // Unknown string keys are ignored, and AsString throws on a non-string key.
        if (cbor.getType().equals(CBORType.Map)) {
            for (CBORObject k : cbor.getKeys()) {
                switch (k.AsString()) {
                    case "deHolderKey":
                        byte[] coseKeyBytes = cbor.get(k).GetByteString();
                        CBORObject coseKey = CBORObject.DecodeFromBytes(coseKeyBytes);
                        OneKey key = new OneKey(coseKey);
                        // Key order in the map does not matter, because decryption below runs
                        // after the loop has seen every key.
                        sessionEcdhXdh.setDeOtherPubKey(key.asPublicKey());
                        break;
                    case "deviceEngagement":
                    // Both names are accepted. If both are present, the one iterated last wins.
                    case "deviceEngagementBytes":
                        deviceEngagementBinary = cbor.get(k).GetByteString();
                        break;
                }
            }
        }

        // An empty byte string is treated like a missing engagement.
        if (deviceEngagementBinary != null && deviceEngagementBinary.length > 0) {
            HolderDeviceEngagement deviceEngagement;
            // Decrypted with the engagement shared secret and the fixed DE_IV, not with session
            // keys.
            byte[] decryptedData = CommonCryptoUtil.aesGcmDecrypt(sessionEcdhXdh.getDeSharedSecret(), AbstractSession.DE_IV, deviceEngagementBinary);
            deviceEngagement = (HolderDeviceEngagement) DeviceEngagementImpl.decode(decryptedData, this, false, true);
            // Set only after decoding succeeds, so a failed decode leaves the session unengaged.
            setIsEngaged(true);
            return deviceEngagement;
        } else {
            throw new InvalidEngagementDataException("Invalid Engagement Transmission Data");
        }
    }


    /*
        { "eReaderKey": bstr .cbor COSE_key, "data": bstr }
    */
    public byte[] getSessionEstablishmentData() throws GeneralException {
        try {
            CBORObject sessEstablishDataCbor = CBORObject.NewMap();
            PublicKey readerKey = sessionEcdhXdh.getSessionPublicKey();
            // Stored in the inherited eReaderKeyPub field, and its tag-24 bytes are kept as the
            // reader's ephemeral key.
            eReaderKeyPub = new OneKey(readerKey, null);
            
            CBORObject readerKeyBstrCbor = CborUtil.toTag24DataItem(eReaderKeyPub.asCBOR().EncodeToBytes());
            setReaderEPubKeyBytes(readerKeyBstrCbor.EncodeToBytes());
            sessEstablishDataCbor.Add("eReaderKey", readerKeyBstrCbor);

            byte[] sessionTranscriptBytes = getSessionTranscript().toTag24Bytes();
            byte[] deviceRequest = CommonCryptoUtil.aesGcmEncrypt(sessionEcdhXdh.getReaderSessionKey(sessionTranscriptBytes), 
                                                                  getReaderSessionIV(), 
                                                                  ((MdlRequestImpl) initialRequest).encode(this)); 
            // Holds the AES-GCM ciphertext of the encoded initial request. A null request fails
            // during encode and is wrapped below.
            sessEstablishDataCbor.Add("data", deviceRequest);
            return sessEstablishDataCbor.EncodeToBytes();
        } catch (Exception ex) {
            throw new GeneralException(ex);
        }
    }

    @Override
    public void setIsEstablished(boolean isEstablished)  {
        // The callback fires on every call, including when isEstablished is false.
        super.setIsEstablished(isEstablished);
        callback.onSessionEstablished(this);
    }

    @Override
    protected byte[] decryptData(byte[] inData)
            throws GeneralException
    {
        // Incoming data uses the holder session key and IV, while outgoing requests use the reader
        // key and IV.
        return CommonCryptoUtil.aesGcmDecrypt(sessionEcdhXdh.getHolderSessionKey(getSessionTranscript().toTag24Bytes()),
                                        getHolderSessionIV(), inData);
    }

    public void setCallback(VerifierSession.EventHandler delegate) {
        this.callback = delegate;
    }

    public TransportVerifier getTransport() {
        return transport;
    }

    public void setTransport(TransportVerifier transport) {
        this.transport = transport;
    }

    public void setInitialRequest(MdlRequest request) {
        this.initialRequest = request;
    }

    public void setCertificateInfo(CertificateInfo certificateInfo) {
        this.certificateInfo = certificateInfo;
    }

    public CertificateInfo getCertificateInfo() {
        return certificateInfo;
    }


    @Override
    public CBORObject createReaderAuth(byte[] itemsRequestBytes, AlgorithmID coseAlgId)
            throws com.welrotec.ddl.sdk.common.cose.CoseException, CertificateEncodingException,
            AuthenticationPermanentlyDisabledException, GeneralException, AuthenticationNeededException {
        // Delegates to the verifier built with this session.
        return 
            readerAuthenticationVerifier.createReaderAuth(itemsRequestBytes, coseAlgId);
    }
}
