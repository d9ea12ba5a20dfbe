/*
 * Builds, encodes and decodes the device engagement record that holder and verifier devices
 * exchange. The record is a CBOR map keyed by small integers, and it can be read from QR text, raw
 * bytes or an NFC handover select message. Decoding walks the map entries in ascending key order
 * and fills the instance fields. It also pushes the peer's public key, the received engagement
 * bytes and the handover message into the shared AbstractSession. Encoding goes the other way: it
 * writes the version, a security array with this side's session key, the transfer methods, online
 * tokens, protocol info, custom values and, for verifier engagements, a reverse-engagement key,
 * then records the result in the session. The session is held by reference and shared between
 * copies, so anything written to it through one copy is seen through all of them.
 */
package com.welrotec.ddl.sdk.common.internal.verification.engagement;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.tech.IsoDep;
import android.util.Base64;

import com.welrotec.ddl.sdk.common.cose.CoseException;
import com.welrotec.ddl.sdk.common.cose.OneKey;
import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.internal.DWCommonSdkImpl;
import com.welrotec.ddl.sdk.common.internal.jna.InternalCommonCryptoJna;
import com.welrotec.ddl.sdk.common.internal.security.CommonHookChecker;
import com.welrotec.ddl.sdk.common.internal.security.SecurityChecker;
import com.welrotec.ddl.sdk.common.internal.util.CborUtil;
import com.welrotec.ddl.sdk.common.internal.util.ECurve;
import com.welrotec.ddl.sdk.common.internal.util.MiscUtil;
import com.welrotec.ddl.sdk.common.internal.verification.VersionImpl;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc.NdefRecordHelper;
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession;
import com.welrotec.ddl.sdk.common.verification.OnlineToken;
import com.welrotec.ddl.sdk.common.verification.TransferMethod;
import com.welrotec.ddl.sdk.common.verification.Version;
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.engagement.HolderDeviceEngagement;
import com.welrotec.ddl.sdk.common.verification.engagement.OriginInfos;
import com.welrotec.ddl.sdk.common.verification.engagement.VerifierDeviceEngagement;
import com.upokecenter.cbor.CBORException;
import com.upokecenter.cbor.CBORObject;

import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves both the holder and the verifier interface; the isVerifierEngagement flag decides which
 * components encode writes and which session keys decode installs.
 */
public final class DeviceEngagementImpl implements HolderDeviceEngagement, VerifierDeviceEngagement, Cloneable {
    private static final String TAG = "DeviceEngagementImpl";

    private static final String VERSION = "1.0";

    /**
     * Integer keys of the top-level engagement map; decode and encode use the same keys, so
     * changing one breaks round-tripping.
     */
    private static final int MAP_VERSION = 0;
    private static final int MAP_SECURITY = 1;
    private static final int MAP_OFFLINE = 2;
    private static final int MAP_ONLINE = 3;
    private static final int MAP_PROTOCOL = 4;
    private static final int MAP_ORIGIN_INFOS = 5;

    /**
     * Cipher suite written into the security array; only create sets it, so instances from
     * createForVerifier keep the int default of zero.
     */
    private static final int CIPHER_SUITE_ID = 1;

    /**
     * Negative keys sort before the non-negative ones in decode's TreeMap, so -9 and then -8 are
     * handled before the version and security entries.
     */
    private static final int MAP_CUSTOM = -8;
    private static final int MAP_REV_ENG = -9;

    /**
     * Exclusive upper bound for the random index that picks one entry from each security-check
     * result array, giving an index from 0 to 127.
     */
    private static final int INDEX_BOUND = 128;

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Insertion-ordered, so encode writes custom keys in the order they were added or decoded.
     */
    private final Map<String, String> customValues = new LinkedHashMap<>();
    /**
     * Full NDEF handover bytes kept when an NFC engagement was decoded without a session;
     * setDeReaderPubKeyBytesToHolderSession later hands them to the session once and then clears
     * this field.
     */
    public byte[] nfcHandoverMsgForReversedEng = null;

    /**
     * create replaces both lists with the caller's own list objects, so the caller's later edits
     * to those lists show up here.
     */
    private List<OnlineToken> onlineTokens = new ArrayList<>();
    private List<TransferMethod> transferMethods = new ArrayList<>();
    private byte[] protocolInfoValue = null;
    private OriginInfos originInfos = null;

    private long logTimestamp;
    private int secCipherSuiteId;
    /**
     * CBOR encoding of the tag-24 item that wraps the reader's COSE public key, exactly as
     * received in the security or reverse-engagement component.
     */
    private byte[] deReaderPubKeyBytes;
    private AbstractSession session;

    /**
     * When true, encode writes the security component even when there are no transfer methods;
     * forNfcEngagement sets it on its copy.
     */
    private boolean isIntendedForNfc = false;
    private IsoDep isoDepTagFromEngagement = null;
    /**
     * Copy of the bytes passed to the byte-array decode; stays null for instances built by create
     * or copyEngagement.
     */
    private byte[] originalBytes;
    private boolean isForEngagementTransmission = false;
    private boolean isVerifierEngagement = false;

    /**
     * Delegates to copyEngagement instead of Object.clone, so the clone carries only the fields
     * that method copies.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyEngagement();
    }

    /**
     * Private, so instances come only from create, createForVerifier, decode or copyEngagement.
     */
    private DeviceEngagementImpl() {
    }


    /**
     * Method (publicly) used to create an object representing a Device engagement.
     *
     * @param transferMethods        : List of transfers methods used to communicate with holder device.
     * @param onlineTokens           : List of online tokens allowing server to perform authentication.
     * @param customValues           : Custom values representing static data used to transfer additional fields to server.
     * @param protocolInfoValue      : Used to transfer arbitrary holder device protocol information.
     * @param session                : Used to represent a session between verifier and holder devices.
     * @param isForEngagementTransmission: Defines if device engagement is used for communication between verifier / holder or standalone.
     */
    public static DeviceEngagementImpl create(final List<TransferMethod> transferMethods,
                                              final List<OnlineToken> onlineTokens,
                                              final Map<String, String> customValues,
                                              final byte[] protocolInfoValue,
                                              final AbstractSession session,
                                              final boolean isForEngagementTransmission) {
        DeviceEngagementImpl deviceEngagementData = new DeviceEngagementImpl();
        deviceEngagementData.session = session;
        deviceEngagementData.secCipherSuiteId = CIPHER_SUITE_ID;
        // The lists are stored by reference rather than copied, unlike customValues and
        // protocolInfoValue below.
        deviceEngagementData.transferMethods = transferMethods;
        deviceEngagementData.onlineTokens = onlineTokens;
        // Copied entry by entry; a null map makes putAll throw NullPointerException.
        deviceEngagementData.customValues.putAll(customValues);
        if (protocolInfoValue != null) {
            // Copied so later edits to the caller's array cannot change what encode writes; encode
            // expects these bytes to be a valid CBOR encoding.
            deviceEngagementData.protocolInfoValue = Arrays.copyOf(protocolInfoValue, protocolInfoValue.length);
        }
        deviceEngagementData.logTimestamp = System.currentTimeMillis();
        deviceEngagementData.isForEngagementTransmission = isForEngagementTransmission;
        return deviceEngagementData;
    }

    /**
     * Marks the result as a verifier engagement; it sets no cipher suite, online tokens or
     * timestamp because encode skips the security and online components for verifier engagements.
     */
    public static DeviceEngagementImpl createForVerifier(final List<TransferMethod> transferMethods,
                                                final Map<String, String> customValues,
                                                final AbstractSession session) {
        DeviceEngagementImpl deviceEngagementData = new DeviceEngagementImpl();
        deviceEngagementData.session = session;
        deviceEngagementData.transferMethods = transferMethods;
        deviceEngagementData.customValues.putAll(customValues);
        deviceEngagementData.isVerifierEngagement = true;
        return deviceEngagementData;
    }

    /**
     * Each element must be an array of [type, version, options]. Type 1 maps to NFC, 2 to BLE, 3
     * to Wi-Fi and 4 to REST, and any other type is skipped. For example, [2, 1, {...}] becomes
     * TransferMethodBle.decode(1, {...}). For REST, the first element of the options is read as a
     * URL string.
     */
    private static List<TransferMethod> decodeTransferMethodFromCbor(final CBORObject transferMethodsCbor) {
        final List<TransferMethod> transferMethods = new ArrayList<>();
        for (final CBORObject transferMethodCbor : transferMethodsCbor.getValues()) {
            final List<CBORObject> transferMethodList = (List<CBORObject>) transferMethodCbor.getValues();
            // Version is at index 1 and type at index 0; a shorter array throws when indexed.
            final int version = transferMethodList.get(1).AsInt32();
            final int type = transferMethodList.get(0).AsInt32();

            switch (type) {
                case 1:
                    transferMethods.add(TransferMethodNfc.decode(version, transferMethodList.get(2)));
                    break;

                case 2:
                    transferMethods.add(TransferMethodBle.decode(version, transferMethodList.get(2)));
                    break;

                case 3:
                    transferMethods.add(TransferMethodWifi.decode(version, transferMethodList.get(2)));
                    break;

                case 4:
                    transferMethods.add(TransferMethodRest.decode(version, transferMethodList.get(2).get(0).AsString()));
                    break;
            }
        }
        return transferMethods;
    }

    /**
     * Method used to decode a byte data to build an instance of a DeviceEngagement from the bytes extracted
     * from a QR code or an NFC scan.
     *
     * @param deviceEngagementDataAsIs: The bytes extracted from QR code or an NFC scan.
     * @param session                 : The session used for decryption and other verifications.
     * @param isForVerifier           : Define if the DeviceEngagement is used for verifier device.
     * @param isForEngagementTransmission: Defines if DeviceEngagement is used for communication between verifier and holder / standalone DeviceEngagement data.
     * @return an instance of DeviceEngagement that can be used freely.
     */
    public static DeviceEngagement decode(final byte[] deviceEngagementDataAsIs,
                                          final AbstractSession session,
                                          final boolean isForVerifier,
                                          final boolean isForEngagementTransmission) throws InvalidEngagementDataException, GeneralException, CBORException {
        // Runs before any parsing, so a failed check throws GeneralException without the input
        // being read.
        performSecurityCheck();

        DeviceEngagementImpl deviceEngagementData = new DeviceEngagementImpl();
        deviceEngagementData.originalBytes = deviceEngagementDataAsIs.clone();
        // Malformed CBOR throws CBORException here; the String overload turns that into
        // InvalidEngagementDataException.
        CBORObject m = CBORObject.DecodeFromBytes(deviceEngagementDataAsIs);
        Collection<Map.Entry<CBORObject, CBORObject>> cbr = m.getEntries();

        // entries are processed in ascending key order
        Map<Integer, CBORObject> cborToDetermineOrder = new TreeMap<>();
        for (Map.Entry<CBORObject, CBORObject> cv :
                cbr) {
            // AsInt32Value throws if a key is not an integer. In the sorted walk, the
            // reverse-engagement key (-9) is handled before the security key (1), so on the
            // verifier path a key from the security component replaces one taken from the
            // reverse-engagement component.
            cborToDetermineOrder.put(cv.getKey().AsInt32Value(), cv.getValue());
        }
        for (Map.Entry<Integer, CBORObject> cv :
                cborToDetermineOrder.entrySet()) {
            switch (cv.getKey()) {
                case MAP_CUSTOM:
                    // A value that is not a text string makes AsString throw
                    // IllegalStateException, and the fallback stores the item's toString text
                    // instead; for example, the integer 5 is stored as "5".
                    for (CBORObject customObj : cv.getValue().getKeys()) {
                        try {
                            deviceEngagementData.customValues.put(customObj.AsString(), cv.getValue().get(customObj).AsString());
                        } catch (IllegalStateException _e) {
                            deviceEngagementData.customValues.put(customObj.AsString(), cv.getValue().get(customObj).toString());
                        }
                    }
                    break;
                case MAP_SECURITY:
                    // A non-empty security component makes decodeSecurityComponent write into the
                    // session, so callers with such input must pass a session.
                    deviceEngagementData.decodeSecurityComponent(cv.getValue(), deviceEngagementDataAsIs, session);
                    if (cv.getValue().size() > 0) {
                        if (isForVerifier) {
                            try {
                                deviceEngagementData.isVerifierEngagement = true;
                                // Element 1 is the tag-24 key item; its whole encoding is kept,
                                // and setDeReaderPubKeyBytesToHolderSession later unwraps it to
                                // build the key.
                                deviceEngagementData.deReaderPubKeyBytes = cv.getValue().get(1).EncodeToBytes();
                                if (session != null) {
                                    deviceEngagementData.setDeReaderPubKeyBytesToHolderSession(session);
                                }
                            } catch (CoseException e) {
                                throw new InvalidEngagementDataException(e);
                            }
                        }
                    }
                    break;
                case MAP_OFFLINE:
                    deviceEngagementData.decodeTransferMethods(cv.getValue(), isForVerifier, session);
                    break;
                case MAP_ONLINE:
                    deviceEngagementData.decodeOptions(cv.getValue());
                    break;
                case MAP_PROTOCOL:
                    // Stored as the CBOR encoding of the value, which encode decodes back into an
                    // item before writing it.
                    deviceEngagementData.protocolInfoValue = cv.getValue().EncodeToBytes();
                    break;
                case MAP_REV_ENG:
                    // An empty reverse-engagement array, or one met on the holder side, leaves the
                    // result unchanged.
                    if (cv.getValue().size() <= 0) {
                        break;
                    }
                    if (!isForVerifier) {
                        break;
                    }
                    deviceEngagementData.isVerifierEngagement = true;
                    try {
                        // The reverse-engagement array carries the reader key as its first
                        // element, unlike the security array, where it is second.
                        deviceEngagementData.deReaderPubKeyBytes = cv.getValue().get(0).EncodeToBytes();
                        if (session != null) {
                            deviceEngagementData.setDeReaderPubKeyBytesToHolderSession(session);
                        }
                    } catch (CoseException e) {
                        throw new InvalidEngagementDataException(e);
                    }
                    break;
            }
        }

        deviceEngagementData.logTimestamp = System.currentTimeMillis();
        deviceEngagementData.isForEngagementTransmission = isForEngagementTransmission;
        return deviceEngagementData;
    }

    /**
     * Expects "mdoc:" followed by URL-safe Base64 of the engagement map, which is the form
     * toQrString produces; the result is always marked as not for engagement transmission.
     */
    public static DeviceEngagement decode(final String deviceEngagementQr,
                                          final AbstractSession session,
                                          final boolean isForVerifier) throws InvalidEngagementDataException, GeneralException {
        if (!deviceEngagementQr.startsWith("mdoc:")) {
            throw new InvalidEngagementDataException("Invalid device engagement prefix");
        }
        try {
            byte[] deviceEngagementDataAsIs = Base64.decode(deviceEngagementQr.replaceFirst("mdoc:", ""), Base64.URL_SAFE);
            return decode(deviceEngagementDataAsIs, session, isForVerifier, false);
        } catch (IllegalArgumentException | IllegalStateException | CBORException e) {
            // Text that is not Base64, or Base64 of bytes that are not an engagement map.
            throw new InvalidEngagementDataException(e);
        }
    }

    /**
     * The first record must be a well-known Handover Select. Each BLE, NFC or Wi-Fi carrier record
     * becomes a transfer method. A record whose id matches the auxiliary reference is decoded as
     * engagement bytes, and if several such records decode, the last one wins. Decode failures on
     * those records are swallowed, so bad or missing engagement bytes end in the "No device
     * engagement" error.
     */
    public static DeviceEngagement decode(final NdefMessage ndefMessage,
                                          final AbstractSession session,
                                          final boolean willUseForVerifier) throws InvalidEngagementDataException, GeneralException {
        if (ndefMessage.getRecords().length == 0) {
            throw new InvalidEngagementDataException("Invalid Hs in device engagement Ndef message.");
        }
        final NdefRecord firstNdefRecord = ndefMessage.getRecords()[0];
        final short tnf = firstNdefRecord.getTnf();
        final byte[] type = firstNdefRecord.getType();
        if (tnf != NdefRecord.TNF_WELL_KNOWN
                || !Arrays.equals(type, NdefRecord.RTD_HANDOVER_SELECT)) {
            throw new InvalidEngagementDataException("Invalid Hs in device engagement Ndef message.");
        }

        DeviceEngagementImpl deviceEngagementData = null;

        final List<TransferMethod> transferMethodNfcBases = new ArrayList<>();
        for (int i = 0, lengthNdefRecords = ndefMessage.getRecords().length; i < lengthNdefRecords; ++i) {
            final NdefRecord ndefRecord = ndefMessage.getRecords()[i];

            // The first record also matches this check, so it is skipped here.
            if (Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_HANDOVER_SELECT)) {
                continue;
            }

            if (Arrays.equals(ndefRecord.getType(), NdefRecordHelper.BLE_OOB_RECORD_TYPE)) {
                transferMethodNfcBases.add(TransferMethodBle.decode(ByteBuffer.wrap(ndefRecord.getPayload())));
                continue;
            }

            if (Arrays.equals(ndefRecord.getType(), NdefRecordHelper.NFC_RECORD_TYPE)) {
                transferMethodNfcBases.add(TransferMethodNfc.decode(ByteBuffer.wrap(ndefRecord.getPayload())));
                continue;
            }

            if (Arrays.equals(ndefRecord.getType(), NdefRecordHelper.WIFI_CC_RECORD_TYPE)) {
                transferMethodNfcBases.add(TransferMethodWifi.decode(ByteBuffer.wrap(ndefRecord.getPayload())));
                continue;
            }

            // The id is checked only for records that did not match a carrier type above.
            if (Arrays.equals(ndefRecord.getId(), NdefRecordHelper.DEVICE_ENGAGEMENT_AUX_REF_ID)) {
                try {
                    deviceEngagementData = (DeviceEngagementImpl) decode(ndefRecord.getPayload(), session, willUseForVerifier, false);
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
        if (deviceEngagementData == null) {
            throw new InvalidEngagementDataException("No device engagement in the NFC Hs message");
        }

        // The inner decode sets the session field only when it met a non-empty security or
        // reverse-engagement key. Without one, the handover bytes are parked in
        // nfcHandoverMsgForReversedEng even if a session was passed in.
        if (deviceEngagementData.session != null) {
            deviceEngagementData.session.setNfcHsMsgForSessionTranscript(ndefMessage.toByteArray());
            deviceEngagementData.session.setDeviceEngagement(deviceEngagementData);
        } else {
            deviceEngagementData.nfcHandoverMsgForReversedEng = Arrays.copyOf(ndefMessage.toByteArray(), ndefMessage.toByteArray().length);
        }

        // Transfer methods from the carrier records are appended after any that came from the CBOR
        // offline component.
        deviceEngagementData.transferMethods.addAll(transferMethodNfcBases);
        deviceEngagementData.logTimestamp = System.currentTimeMillis();
        return deviceEngagementData;
    }

    /**
     * Decodes as a holder-side engagement, with willUseForVerifier set to false.
     */
    public static DeviceEngagement decode(final NdefMessage ndefMessage,
                                          final AbstractSession session) throws GeneralException, InvalidEngagementDataException {
        return decode(ndefMessage, session, false);
    }

    // hook and debugger checks; a failing check throws a security error
    private static void performSecurityCheck() throws GeneralException {
        // A fresh random index selects which entry of each result array is checked. A hook result
        // above 40 throws code 12, and a debugger result outside 160 to 200 inclusive throws code
        // 10.
        int index = RANDOM.nextInt(INDEX_BOUND);
        if (CommonHookChecker.checkHookWithDgAndMedl(DWCommonSdkImpl.getInstance().getContext(), index)[index] > 40) {
            throw GeneralException.fromCode(12);
        }
        index = RANDOM.nextInt(INDEX_BOUND);
        final int debuggerCheckResult = SecurityChecker.checkDebuggerWithDg(index)[index];
        if (debuggerCheckResult < 160 || debuggerCheckResult > 200) {
            throw GeneralException.fromCode(10);
        }
    }

    /**
     * @return the static handover select message, or null when there is no transfer method
     */
    public byte[] getOverallStaticHandoverSelectMsg() throws InvalidEngagementDataException {
        // Only the first transfer method builds the message; any others are ignored here.
        if (transferMethods.isEmpty()) {
            return null;
        }

        final TransferMethodAbstract transferMethodPropAddTrow = (TransferMethodAbstract) transferMethods.get(0);
        // A Wi-Fi method first receives both public key encodings from the session, so a session
        // must be present in that case.
        if (transferMethodPropAddTrow instanceof TransferMethodWifi) {
            ((TransferMethodWifi) transferMethodPropAddTrow).setHolderEPubKeyCoseBytes(session.getHolderEPubKeyBytes());
            ((TransferMethodWifi) transferMethodPropAddTrow).setReaderDePubKeyCoseBytes(session.getReaderDePubKeyBytes());
        }

        final byte[] staticHandoverSelectMsg = transferMethodPropAddTrow.getNfcStaticHandoverMsg(this);
        return staticHandoverSelectMsg;
    }

    /**
     * Stores the same reader key bytes as both the reader's device-engagement key and its
     * ephemeral key. The bytes are then decoded twice, first the tag-24 wrapper and then the byte
     * string inside it, to get the COSE key that the ECDH uses as the other party's key. Any
     * pending handover message is passed to the session once and then cleared. deReaderPubKeyBytes
     * must already be set.
     */
    public void setDeReaderPubKeyBytesToHolderSession(AbstractSession session) throws CoseException, InvalidEngagementDataException {
        this.session = session;
        this.session.setReaderDePubKeyBytes(deReaderPubKeyBytes);
        this.session.setReaderEPubKeyBytes(deReaderPubKeyBytes);

        final PublicKey key = new OneKey(CBORObject.DecodeFromBytes((CBORObject.DecodeFromBytes(deReaderPubKeyBytes).GetByteString()))).asPublicKey();

        this.session.getSessionEcdh().setDeOtherPubKey(key);
        this.session.getSessionEcdh().setSessionOtherPubKey(key);
        if (nfcHandoverMsgForReversedEng != null) {
            this.session.setNfcHsMsgForSessionTranscript(nfcHandoverMsgForReversedEng);
            nfcHandoverMsgForReversedEng = null;
        }
    }


    /**
     * Expects [cipherSuiteId, tag24(COSE public key)], the same layout encode writes. An empty
     * array returns early and leaves the session untouched. Key and curve errors come back as
     * InvalidEngagementDataException.
     */
    private void decodeSecurityComponent(final CBORObject securityComponent,
                                         final byte[] deviceEngagementDataAsIs,
                                         final AbstractSession session) throws InvalidEngagementDataException {
        try {
            final List<CBORObject> components = (List<CBORObject>) securityComponent.getValues();
            if (components.isEmpty()) {
                return; // an empty security component is ignored
            }
            secCipherSuiteId = components.get(0).AsInt32();
            final CBORObject receivedPublicKeyTag24 = components.get(1);
            final byte[] receivedPublicKeyBytes = receivedPublicKeyTag24.GetByteString();

            CBORObject cbor = CBORObject.DecodeFromBytes(receivedPublicKeyBytes);
            final OneKey oneKey = new OneKey(cbor);
            final PublicKey key = oneKey.asPublicKey();

            this.session = session;
            // The curve is reset from the received key before that key is installed as the other
            // party's key, so both sides of the ECDH use the same curve.
            this.session.getSessionEcdh().resetECurve(ECurve.getCurveName(key));
            // The raw engagement bytes as received, not a re-encoding, are given to the session.
            this.session.setActualDeviceEngagement(deviceEngagementDataAsIs);
            this.session.getSessionEcdh().setSessionOtherPubKey(key);
            this.session.setHolderEPubKeyBytes(receivedPublicKeyTag24.EncodeToBytes());
        } catch (CoseException | NoSuchAlgorithmException | GeneralException e) {
            throw new InvalidEngagementDataException(e);
        }
    }

    /**
     * Appends rather than replaces. On the holder side, the check is on the session argument, so
     * transfer methods with a null session throw.
     */
    private void decodeTransferMethods(final CBORObject offlineComponent,
                                       final boolean isForVerifier,
                                       final AbstractSession session) throws InvalidEngagementDataException {
        transferMethods.addAll(decodeTransferMethodFromCbor(offlineComponent));
        if (!transferMethods.isEmpty()) {
            if (session == null && !(isForVerifier)) {
                throw new InvalidEngagementDataException("DeviceEngagement has transferMethods but no security component is found");
            }
        }
    }

    /**
     * Only the keys "webApi" and "oidc" become online tokens, and other keys are ignored; a key
     * that is not text makes AsString throw.
     */
    private void decodeOptions(final CBORObject optionalComponent) {
        for (CBORObject option : optionalComponent.getKeys()) {
            final CBORObject optionValue = optionalComponent.get(option);
            switch (option.AsString()) {
                case "webApi":
                    onlineTokens.add(OnlineTokenImpl.decodeFromEngagement("webApi", optionValue));
                    break;
                case "oidc":
                    onlineTokens.add(OnlineTokenImpl.decodeFromEngagement("oidc", optionValue));
                    break;
            }
        }
    }

    /**
     * @return Session
     */
    public AbstractSession getSession() {
        return session;
    }

    /**
     * Encodes the components in a fixed order and also writes key bytes and the final encoding
     * into the session. Any failure, including a missing session on the holder path, is wrapped as
     * InvalidEngagementDataException.
     */
    private byte[] encode() throws InvalidEngagementDataException {
        try {
            final CBORObject deviceEngagementCbor = CBORObject.NewMap();
            deviceEngagementCbor.Add(MAP_VERSION, VERSION);
            // The holder writes its key when engaging over NFC, offering transfer methods or
            // transmitting the engagement; verifier engagements never write a security component.
            if ((isIntendedForNfc || !transferMethods.isEmpty() || isForEngagementTransmission) && !isVerifierEngagement) {
                // Only the session's public key goes into the engagement; the private part is
                // passed as null.
                final OneKey nonstaticEphemeralKey = new OneKey(session.getSessionEcdh().getSessionPublicKey(), null);
                // The holder key encoding is recorded only while the session still holds an empty
                // array, so the first encode fixes the value that later encodes reuse.
                if (session.getHolderEPubKeyBytes().length == 0) {
                    session.setHolderEPubKeyBytes(CborUtil.toTag24DataItem(nonstaticEphemeralKey.encodeToBytes()).EncodeToBytes());
                }
                deviceEngagementCbor.Add(MAP_SECURITY, CBORObject.NewArray()
                        .Add(secCipherSuiteId)
                        .Add(CborUtil.toTag24DataItem(nonstaticEphemeralKey.encodeToBytes())));
            }

            CBORObject transferMethodCbor;
            final CBORObject transferMethodsCborArray = CBORObject.NewArray();
            for (TransferMethod transferMethod : transferMethods) {
                // Each transfer method must be a TransferMethodAbstract for this cast to succeed.
                transferMethodCbor = ((TransferMethodAbstract) transferMethod).toCbor();
                transferMethodsCborArray.Add(transferMethodCbor);
            }

            if (transferMethodsCborArray.size() > 0) {
                deviceEngagementCbor.Add(MAP_OFFLINE, transferMethodsCborArray);
            }
            final CBORObject onlineComponent = CBORObject.NewMap();
            // Verifier engagements never carry online tokens.
            if (!isVerifierEngagement) {
                CBORObject onlineComponentCbor;
                for (OnlineToken onlineToken : onlineTokens) {
                    try {
                        // A token whose encoding throws is left out, and the remaining tokens are
                        // still written.
                        onlineComponentCbor = ((OnlineTokenImpl) onlineToken).toCbor();
                        onlineComponent.Add(onlineToken.getType(), onlineComponentCbor);
                    } catch (Exception ignored) {
                        // a token that cannot be encoded is skipped
                    }
                }
            }
            if (onlineComponent.size() > 0) {
                deviceEngagementCbor.Add(MAP_ONLINE, onlineComponent);
            }
            if (protocolInfoValue != null) {
                // If protocolInfoValue is not a valid CBOR encoding, this throws and the whole
                // encode fails.
                deviceEngagementCbor.Add(MAP_PROTOCOL, CBORObject.DecodeFromBytes(protocolInfoValue));
            }

            final CBORObject customComponent = CBORObject.NewMap();
            for (Map.Entry<String, String> customValue : customValues.entrySet()) {
                customComponent.Add(customValue.getKey(), customValue.getValue());
            }
            if (customComponent.size() > 0) {
                deviceEngagementCbor.Add(MAP_CUSTOM, customComponent);
            }
            // A received reader key is preferred: its outer item is decoded and the inner bytes
            // are re-wrapped as tag 24. Otherwise the session's own device-engagement key is
            // written and also recorded as the reader's key bytes. The array is written even when
            // it is empty.
            final CBORObject revEngComponent = CBORObject.NewArray();
            if (isVerifierEngagement) {
                if (deReaderPubKeyBytes != null) {
                    revEngComponent.Add(CborUtil.toTag24DataItem(CBORObject.DecodeFromBytes(deReaderPubKeyBytes).GetByteString()));
                } else if (session != null) {
                    if (session.getSessionEcdh().getDePublicKey() != null) {
                        final OneKey eSensorKey = new OneKey(session.getSessionEcdh().getDePublicKey(), null);
                        revEngComponent.Add(CborUtil.toTag24DataItem(eSensorKey.encodeToBytes()));
                        session.setReaderDePubKeyBytes(CborUtil.toTag24DataItem(eSensorKey.encodeToBytes()).EncodeToBytes());
                    }
                }
                deviceEngagementCbor.Add(MAP_REV_ENG, revEngComponent);
            }
            if (originInfos != null) {
                deviceEngagementCbor.Add(MAP_ORIGIN_INFOS, originInfos.toCBOR());
            }
            // The session's engagement bytes are replaced only when absent or shorter than this
            // encoding. For example, a shorter NFC-only encoding made after a full one leaves the
            // full bytes in place; setHasEngagedViaNfc overwrites them explicitly.
            final byte[] newDeviceEngagementDataAsIs = deviceEngagementCbor.EncodeToBytes();
            if (!isVerifierEngagement && session != null) {
                if (session.getActualDevEng() == null || session.getActualDevEng().length < newDeviceEngagementDataAsIs.length) {
                    session.setActualDeviceEngagement(Arrays.copyOfRange(newDeviceEngagementDataAsIs, 0, newDeviceEngagementDataAsIs.length));
                }
            }

            // Runs after the key bytes above are set, so the Wi-Fi methods receive the values
            // written in this same call.
            configureForWiFiAwareIfAny();

            return newDeviceEngagementDataAsIs;
        } catch (Exception e) {
            throw new InvalidEngagementDataException(e);
        }
    }

    public void setOriginInfos(OriginInfos originInfos) {
        this.originInfos = originInfos;
    }

    /**
     * @return OriginInfos
     */
    public OriginInfos getOriginInfos() {
        return originInfos;
    }

    /**
     * Copies the session's reader and holder key encodings onto every Wi-Fi transfer method;
     * without a session, nothing is done.
     */
    private void configureForWiFiAwareIfAny() {
        for (TransferMethod transferMethod : transferMethods) {
            if (!(transferMethod instanceof TransferMethodWifi)) {
                continue;
            }
            if (session != null) {
                ((TransferMethodWifi) transferMethod).setReaderDePubKeyCoseBytes(session.getReaderDePubKeyBytes());
                ((TransferMethodWifi) transferMethod).setHolderEPubKeyCoseBytes(session.getHolderEPubKeyBytes());
            }
        }
    }

    /**
     * The copy has its own list, so clearing it leaves this instance's transfer methods intact.
     * The NFC flag keeps the security component in the copy's encoding.
     */
    DeviceEngagement forNfcEngagement() {
        final DeviceEngagementImpl deviceEngagementCopy = copyEngagement();
        deviceEngagementCopy.isIntendedForNfc = true;
        deviceEngagementCopy.transferMethods.clear();
        return deviceEngagementCopy;
    }

    /**
     * New lists and map, but the session, the IsoDep tag and the list elements are shared. The
     * reader key bytes are duplicated. protocolInfoValue, originInfos, originalBytes and the
     * pending handover message are not carried over.
     */
    public DeviceEngagementImpl copyEngagement() {
        DeviceEngagementImpl deviceEngagementCopy = new DeviceEngagementImpl();
        deviceEngagementCopy.logTimestamp = logTimestamp;

        deviceEngagementCopy.customValues.putAll(customValues);

        deviceEngagementCopy.secCipherSuiteId = secCipherSuiteId;

        deviceEngagementCopy.transferMethods.addAll(transferMethods);

        deviceEngagementCopy.onlineTokens.addAll(onlineTokens);

        deviceEngagementCopy.session = session;

        deviceEngagementCopy.isoDepTagFromEngagement = isoDepTagFromEngagement;

        deviceEngagementCopy.isIntendedForNfc = isIntendedForNfc;

        deviceEngagementCopy.isVerifierEngagement = isVerifierEngagement;

        deviceEngagementCopy.isForEngagementTransmission = isForEngagementTransmission;

        if (deReaderPubKeyBytes != null) {
            deviceEngagementCopy.deReaderPubKeyBytes = MiscUtil.createByteArrayCopy(deReaderPubKeyBytes, deReaderPubKeyBytes.length);
        }
        return deviceEngagementCopy;
    }

    /**
     * Returns the stored array itself, so changes to it change what later callers read.
     */
    public byte[] getOriginalBytes() {
        return originalBytes;
    }

    /**
     * @return Device engagement encoded as CBOR bytes
     */
    @Override
    public byte[] toBytes() throws InvalidEngagementDataException {
        // Each call re-encodes and may update key bytes and engagement bytes in the session.
        byte[] result = encode();
        return result;
    }

    /**
     * @return a string (preceded by mdoc) which represents the Base-64 URL encoding of device engagement data
     */
    @Override
    public String toQrString() throws InvalidEngagementDataException {
        // Uses URL-safe Base64 without padding or line wraps, behind the "mdoc:" prefix that the
        // String decode checks for.
        String result = "mdoc:" + Base64.encodeToString(encode(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return result;
    }

    @Override
    public Version getVersion() {
        final  Version result;
        // Always reports the constant version, even for a decoded engagement whose map held
        // another value.
        result = VersionImpl.decode(VERSION);
        return result;
    }

    @Override
    public byte[] getProtocolInfo() {
        if (protocolInfoValue != null) {
            return Arrays.copyOf(protocolInfoValue, protocolInfoValue.length);
        }
        return null;
    }

    @Override
    public Map<String, String> getCustomValues() {
        // The getters return copies, so callers cannot change the internal map, lists or bytes.
        Map<String, String> value = new LinkedHashMap<>(customValues);
       return value;
    }

    @Override
    public List<OnlineToken> getOnlineTokens() {
        return new ArrayList<>(onlineTokens);
    }

    @Override
    public List<TransferMethod> getTransferMethods() {
        return new ArrayList<>(transferMethods);
    }

    @Override
    public boolean isVerifierEngagementData() {
        return isVerifierEngagement;
    }

    /**
     * Requires a session. The session's engagement bytes are overwritten unconditionally with the
     * NFC form, which has no transfer methods. If encoding fails, the session still points at this
     * engagement and keeps its earlier bytes.
     */
    public void setHasEngagedViaNfc() {
        try {
            session.setDeviceEngagement(this);
            session.setActualDeviceEngagement(forNfcEngagement().toBytes());
        } catch (InvalidEngagementDataException e) {
            // an engagement that cannot be encoded is ignored here
        }
    }

    public IsoDep getIsoDepTagFromEngagement() {
        return isoDepTagFromEngagement;
    }

    public void setIsoDepTagFromEngagement(IsoDep isoDepTagFromEngagement) {
        this.isoDepTagFromEngagement = isoDepTagFromEngagement;
    }

    /**
     * Builds a map of the engagement bytes under "vDe" and the session's device-engagement key
     * pair under "vDe.Kp", then encrypts it with the PIN through native code. toBytes runs before
     * the key comparison, because on the verifier path encode is what records the reader key bytes
     * being compared. A mismatch, an empty PIN and any other failure all end as a
     * GeneralException.
     */
    @Override
    public byte[] getLoadableStaticEngagementData(final DWByteArray pin) throws InvalidEngagementDataException, GeneralException {
        try {
            performSecurityCheck();
            if (pin.size() <= 0) {
                throw new GeneralException("Password cannot be null / empty");
            }
            final CBORObject dataCBORObject = CBORObject.NewMap();
            dataCBORObject.Add("vDe", this.toBytes());
            if (Arrays.equals(session.getReaderDePubKeyBytes(), CborUtil.toTag24DataItem(new OneKey(session.getSessionEcdh().getDePublicKey(), null).encodeToBytes()).EncodeToBytes())) {
                dataCBORObject.Add("vDe.Kp",
                        new OneKey(
                                session.getSessionEcdh().getDePublicKey(),
                                session.getSessionEcdh().getDePrivateKey()
                        ).asCBOR());
            } else {
                throw new GeneralException("Mis-matched public keys. Unable to generate static engagement data.");
            }
            return InternalCommonCryptoJna.encryptStaticEngData(dataCBORObject.EncodeToBytes(), pin);
        } catch (final Exception ex) {
            throw new GeneralException(ex);
        }
    }
}
