/*
 * Holds per-session state for an encrypted exchange between a reader and a holder: the ECDH/XDH
 * key agreement object, ephemeral public key bytes, device and reader engagement bytes, the NFC
 * handover message, and the engaged/established flags. Subclasses supply open, close and
 * decryptData, and parseSessionData decodes an incoming CBOR map and hands its "data" byte string
 * to decryptData. Reader and holder counters each advance by one for every IV built, giving
 * 12-byte nonces, and reset puts both back to 0 so the next IVs use counter 1 again.
 * getSessionTranscript reads the stored key and engagement bytes, so their setters must run before
 * it.
 */
package com.welrotec.ddl.sdk.common.internal.verification.session;

import com.welrotec.ddl.sdk.common.cose.AlgorithmID;
import com.welrotec.ddl.sdk.common.cose.CoseException;
import com.welrotec.ddl.sdk.common.cose.OneKey;
import com.welrotec.ddl.sdk.common.exceptions.AuthenticationNeededException;
import com.welrotec.ddl.sdk.common.exceptions.AuthenticationPermanentlyDisabledException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.exceptions.UnexpectedNfcResponseException;
import com.welrotec.ddl.sdk.common.internal.util.CommonCryptoUtil;
import com.welrotec.ddl.sdk.common.internal.util.ECurve;
import com.welrotec.ddl.sdk.common.internal.util.HexUtil;
import com.welrotec.ddl.sdk.common.internal.util.MiscUtil;
import com.welrotec.ddl.sdk.common.internal.verification.SessionTranscript;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.DeviceEngagementImpl;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc.ReaderNfcIsoDepUtil;
import com.welrotec.ddl.sdk.common.verification.Version;
import com.upokecenter.cbor.CBORException;
import com.upokecenter.cbor.CBORObject;
import com.upokecenter.cbor.CBORType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;
import java.util.Iterator;

public abstract class AbstractSession {
    private static final String TAG = AbstractSession.class.getSimpleName();

    /**
     * A fixed 12-byte IV, the same length as the per-message IVs built by getReaderSessionIV and
     * getHolderSessionIV.
     */
    protected static final byte[] DE_IV = HexUtil.hexToByteArray("000000000000000000000001");

    public SessionEcdhXdh sessionEcdhXdh;
    protected OneKey eReaderKeyPub = null;
    private byte[] readerEPubKeyBytes = new byte[0];
    private byte[] readerDePubKeyBytes = new byte[0];
    private byte[] holderEPubKeyBytes = new byte[0];
    private byte[] readerDevEng;
    private byte[] actualDevEng;
    private boolean engaged;
    private boolean established;
    /**
     * Each counter holds the last value placed in an IV, so 0 means no IV has been issued yet.
     */
    private int readerCounter = 0;
    private int holderCounter = 0;
    private final boolean reversedEngagement;
    private DeviceEngagementImpl deviceEngagement = null;
    private Version deviceEngagementVersion = null;
    /**
     * When set, this takes priority over the handover message carried by deviceEngagement in
     * getNfcHsMsgForSessionTranscript.
     */
    private byte[] nfcHsMsgForSessionTranscript = null;

    public AbstractSession(ECurve curve, boolean reversedEngagement, PublicKey eReaderDtl, PrivateKey eReaderDePriv) throws GeneralException {
        this.sessionEcdhXdh = new SessionEcdhXdh(curve, reversedEngagement, eReaderDtl, eReaderDePriv);
        // A forward-engagement session counts as engaged from the start, while a reversed one
        // waits until setIsEngaged(true) is called.
        this.engaged = !reversedEngagement;
        this.reversedEngagement = reversedEngagement;
    }

    public abstract void open();

    public abstract void close();

    public OneKey getEReaderKeyPub() {
        return eReaderKeyPub;
    }

    public SessionTranscript getSessionTranscript() {
        // The fourth transcript argument is always null here, and unset engagement fields are
        // passed as empty arrays rather than null.
        return new SessionTranscript(
                getReaderEPubKeyBytes(), getActualDevEng(), getNfcHsMsgForSessionTranscript(), null, getReaderDevEng());
    }

    /**
     * Pre-increments, so the first call after construction or reset returns 1.
     */
    private int getReaderCtr() {
        readerCounter = readerCounter + 1;
        return readerCounter;
    }


    private int getHolderCtr() {
        // This always equals holderCounter + 1, because (c | 1) adds one only when the low bit is
        // clear and (c & 1) adds it back when the bit is set; for example, 2 gives 0 + 3 = 3, and
        // 3 gives 1 + 3 = 4.
        holderCounter = (holderCounter & 0x1) + (holderCounter | 0x1);
        return holderCounter;
    }

    protected abstract byte[] decryptData(byte[] encData) throws GeneralException;

    /**
     * Session is marked as not established and both session counters are set to 0
     */
    public void reset() {
        // Only reversed sessions lose their engaged flag, so a forward session stays engaged
        // across resets, matching the constructor.
        if (reversedEngagement) {
            engaged = false;
        }
        established = false;
        readerCounter = 0;
        holderCounter = 0;
    }

    protected byte[] createSessionDataWithError(int statusErrorCode) {
        return SessionData.createSessionDataBytes(null, statusErrorCode);
    }

    private static final String REQUEST_IS_EMPTY_EXCEPTION_MSG = "The request message cannot be empty";

    /**
     * Throws CBORException for a CBOR null or an empty map, and returns SessionData(null, 0) for
     * any other non-map value.
     */
    protected SessionData parseSessionData(byte[] cborData) throws GeneralException {
        int statusErrorCode = 0;
        byte[] plainData = null;
        CBORObject cborObject = CBORObject.DecodeFromBytes(cborData);
        if (cborObject.isNull()) {
            throw new CBORException(REQUEST_IS_EMPTY_EXCEPTION_MSG);
        }

        if (cborObject.getType().equals(CBORType.Map)) {
            if (cborObject.size() == 0) {
                throw new CBORException(REQUEST_IS_EMPTY_EXCEPTION_MSG);
            }

            Iterator<CBORObject> keysIterator = cborObject.getKeys().iterator();
            while (keysIterator.hasNext()) {
                CBORObject keyObject = keysIterator.next();
                // Every map key is read as a text string; keys other than "data" and "status" are
                // skipped.
                String keyString = keyObject.AsString();
                if ("data".equals(keyString)) {
                    // GetByteString requires the value to be a byte string, and decryptData
                    // failures propagate out of this method.
                    byte[] data = cborObject.get(keyObject).GetByteString();
                    // An empty or missing byte string is left undecrypted, so plainData stays null.
                    if (data != null && data.length > 0) {
                        plainData = decryptData(data);
                    }
                } else if ("status".equals(keyString)) {
                    try {
                        statusErrorCode = cborObject.get(keyObject).AsInt32();
                    } catch (Exception e) {
                        // a malformed status value is ignored
                    }
                }
            }
        }

        return new SessionData(plainData, statusErrorCode);
    }

    protected byte[] getReaderSessionIV() {
        // The IV is eight zero bytes followed by the big-endian counter; the first call after
        // reset gives 00 00 00 00 00 00 00 00 00 00 00 01.
        byte[] ivArray = new byte[8];
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(getReaderCtr());
        ByteBuffer iv = ByteBuffer.allocate(12);
        iv.put(ivArray);
        iv.put(bb.array());
        return iv.array();
    }

    protected byte[] getHolderSessionIV() {
        byte[] ivArray = new byte[8];
        // Setting byte 7 to 1 keeps holder IVs distinct from reader IVs that use the same counter;
        // the first holder IV is 00 00 00 00 00 00 00 01 00 00 00 01.
        ivArray[7] = 0x1;
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(getHolderCtr());
        ByteBuffer iv = ByteBuffer.allocate(12);
        iv.put(ivArray);
        iv.put(bb.array());
        return iv.array();
    }

    public SessionEcdhXdh getSessionEcdh() {
        return sessionEcdhXdh;
    }

    public boolean isEstablished() {
        return established;
    }

    public void setIsEstablished(boolean established) {
        this.established = established;
    }

    public boolean isEngaged() {
        return engaged;
    }

    public void setIsEngaged(boolean engaged) {
        this.engaged = engaged;
    }

    public boolean isReversedEngagement() {
        return reversedEngagement;
    }

    public byte[] getActualDevEng() {
        // Returns a copy, or an empty array when no engagement has been stored.
        return this.actualDevEng != null ? MiscUtil.createByteArrayCopy(this.actualDevEng, this.actualDevEng.length) : new byte[0];
    }

    public void setActualDeviceEngagement(final byte[] actualDeviceEngagement) {
        // A null argument is ignored and the previous value is kept.
        if (actualDeviceEngagement != null) {
            this.actualDevEng = MiscUtil.createByteArrayCopy(actualDeviceEngagement, actualDeviceEngagement.length);
        }
    }

    public byte[] getReaderDevEng() {
        return readerDevEng != null ? MiscUtil.createByteArrayCopy(readerDevEng, readerDevEng.length) : new byte[0];
    }

    public void setReaderDeviceEngagement(final byte[] nReaderDevEng) {
        if (nReaderDevEng != null) {
            this.readerDevEng = MiscUtil.createByteArrayCopy(nReaderDevEng, nReaderDevEng.length);
        }
    }

    public byte[] getHolderEPubKeyBytes() {
        return MiscUtil.createByteArrayCopy(holderEPubKeyBytes, holderEPubKeyBytes.length);
    }

    public void setHolderEPubKeyBytes(final byte[] holderEPubKeyBytes) {
        // Stores a copy, so later changes to the caller's array do not affect the session; a null
        // argument throws on the length access.
        this.holderEPubKeyBytes = MiscUtil.createByteArrayCopy(holderEPubKeyBytes, holderEPubKeyBytes.length);
    }

    public byte[] getReaderEPubKeyBytes() {
        return MiscUtil.createByteArrayCopy(readerEPubKeyBytes, readerEPubKeyBytes.length);
    }

    public void setReaderEPubKeyBytes(final byte[] readerEPubKeyBytes) {
        this.readerEPubKeyBytes = MiscUtil.createByteArrayCopy(readerEPubKeyBytes, readerEPubKeyBytes.length);
    }

    public byte[] getReaderDePubKeyBytes() {
        return MiscUtil.createByteArrayCopy(readerDePubKeyBytes, readerDePubKeyBytes.length);
    }

    public void setReaderDePubKeyBytes(final byte[] readerDePubKeyBytes) {
        this.readerDePubKeyBytes = MiscUtil.createByteArrayCopy(readerDePubKeyBytes, readerDePubKeyBytes.length);
    }

    public byte[] getHkdfHolderEPubKeyForIdent() {
        byte[] data = new byte[0];
        try {
            // HKDF-SHA256 with no salt, the holder's ephemeral public key as input keying
            // material, info "BLEIdent" and a 16-byte output; if the derivation throws
            // GeneralException, the empty array is returned instead.
            data = CommonCryptoUtil.hkdfSha256(
                    null, getHolderEPubKeyBytes(), "BLEIdent".getBytes(StandardCharsets.UTF_8), 16);
        } catch (GeneralException e) {
        }
        return data;
    }

    public byte[] getHkdfDeReaderPubKeyForIdent() {
        byte[] data = new byte[0];
        try {
            // Same derivation as getHkdfHolderEPubKeyForIdent, applied to the reader's public key
            // bytes.
            data = CommonCryptoUtil.hkdfSha256(
                    null, getReaderDePubKeyBytes(), "BLEIdent".getBytes(StandardCharsets.UTF_8), 16);
        } catch (GeneralException e) {
        }
        return data;
    }

    public byte[] getNfcHsMsgForSessionTranscript() {
        byte[] data;
        // Prefers an explicitly stored message, then falls back to the engagement's
        // reversed-engagement handover message, and otherwise returns null.
        if (nfcHsMsgForSessionTranscript != null) {
            data = Arrays.copyOf(this.nfcHsMsgForSessionTranscript, this.nfcHsMsgForSessionTranscript.length);
        } else if ((deviceEngagement != null)
                && deviceEngagement.nfcHandoverMsgForReversedEng != null) {
            data = Arrays.copyOf(deviceEngagement.nfcHandoverMsgForReversedEng, deviceEngagement.nfcHandoverMsgForReversedEng.length);
        } else {
            data = null;
        }
        return data;
    }

    public void setNfcHsMsgForSessionTranscript(byte[] nfcHsMsgForSessionTranscript) {
        // The argument must be non-null, because Arrays.copyOf throws on null.
        this.nfcHsMsgForSessionTranscript = Arrays.copyOf(nfcHsMsgForSessionTranscript, nfcHsMsgForSessionTranscript.length);
    }

    public byte[] getNfcHandoverRequestMsg() {
        try {
            // Reads the NDEF file over the IsoDep tag taken from the stored engagement, and
            // returns null after printing the stack trace on an I/O or unexpected NFC response
            // error.
            return ReaderNfcIsoDepUtil.readNdefBinaryIsoDep(deviceEngagement.getIsoDepTagFromEngagement());
        } catch (IOException | UnexpectedNfcResponseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public DeviceEngagementImpl getDeviceEngagement() {
        return deviceEngagement;
    }

    public void setDeviceEngagement(DeviceEngagementImpl deviceEngagement) {
        try {
            // The handover select message is copied into the transcript field first; if reading it
            // throws, the field keeps its earlier value, but the engagement is still stored.
            if (deviceEngagement != null && deviceEngagement.getOverallStaticHandoverSelectMsg() != null)
                setNfcHsMsgForSessionTranscript(deviceEngagement.getOverallStaticHandoverSelectMsg());
        } catch (InvalidEngagementDataException e) {
            e.printStackTrace();
        }
        this.deviceEngagement = deviceEngagement;
    }

    public Version getDeviceEngagementVersion() {
        return deviceEngagementVersion;
    }

    public void setDeviceEngagementVersion(Version deviceEngagementVersion) {
        this.deviceEngagementVersion = deviceEngagementVersion;
    }

    public CBORObject createReaderAuth(final byte[] dataToSign, final AlgorithmID algorithmID) throws CoseException, CertificateEncodingException, AuthenticationPermanentlyDisabledException, GeneralException, AuthenticationNeededException {
        return null;
    }
}
