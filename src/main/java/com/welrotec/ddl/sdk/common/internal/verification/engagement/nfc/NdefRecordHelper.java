/*
 * Builds the Android NDEF records for an mdoc device engagement handover: a handover wrapper that
 * puts a version byte before a serialized nested message, carrier configuration records for BLE,
 * NFC and Wi-Fi NAN, alternative carrier records, and a device engagement auxiliary record. Each
 * alternative carrier record copies a carrier configuration record's ID as its data reference, and
 * the "mdoc" ID as its auxiliary reference. Those IDs must therefore stay byte-equal across the
 * methods. The methods also read and rewrite two shared static counters.
 */
package com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import com.welrotec.ddl.sdk.common.internal.util.BleUuidUtil;
import com.welrotec.ddl.sdk.common.internal.util.HexUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class NdefRecordHelper {

    private final static String TAG = "NdefRecordUtil";

    /**
     * Written as the first payload byte by createNdefRecord, ahead of any nested message bytes.
     */
    private final static byte HANDOVER_VERSION = 0x15;


    /**
     * Serves as the ID of the record from createDeviceEngagementAuxData and as the auxiliary
     * reference inside every alternative carrier record, so its 4-byte length is written into
     * those payloads.
     */
    public final static byte[] DEVICE_ENGAGEMENT_AUX_REF_ID = "mdoc".getBytes(StandardCharsets.US_ASCII);


    public final static byte[] BLE_OOB_RECORD_TYPE = "application/vnd.bluetooth.le.oob".getBytes(StandardCharsets.US_ASCII);
    /**
     * Used as the type byte of the 3-byte LE role structure that opens the BLE OOB payload.
     */
    public final static int BLE_HANDOVER_TYPE_LE_ROLE = 28; //0x1c 28;
    /**
     * createBleOobDataRecord writes the same value 7 as a literal for the UUID structure.
     */
    public final static int BLE_HANDOVER_TYPE_SERVICE_UUID = 7;
    /**
     * createBleOobDataRecord writes only the values 0 and 1, as literals.
     */
    public static final byte BLE_LE_ROLE_PERIPHERAL_ONLY = 0;
    public static final byte BLE_LE_ROLE_CENTRAL_ONLY = 1;
    public static final byte BLE_LE_ROLE_BOTH_BUT_PERIPHERAL_PREFERRED = 2;
    public static final byte BLE_LE_ROLE_BOTH_BUT_CENTRAL_PREFERRED = 3;


    public final static byte[] NFC_RECORD_TYPE = "iso.org:18013:nfc".getBytes(StandardCharsets.US_ASCII);
    /**
     * These are the type bytes of the two length-type-value fields in the NFC carrier
     * configuration payload.
     */
    public static final byte NFC_CCR_MAX_APDU_FIELD_TYPE = 1;
    public static final byte NFC_CCR_MAX_RESP_FIELD_TYPE = 2;


    public final static byte[] WIFI_CC_RECORD_TYPE = "application/vnd.wfa.nan".getBytes(StandardCharsets.US_ASCII);
    /**
     * The Wi-Fi payload writes literals equal to these values: the cipher suite field uses type 1
     * with value 1, the password field uses type 3, and the closing field uses type 4.
     */
    public static final byte WIFI_HANDOVER_VALUE_CIPHER_SUITE_SK_128 = 1;
    public static final byte WIFI_HANDOVER_TYPE_CIPHER_SUITE = 0x01;
    public static final byte WIFI_HANDOVER_TYPE_DH = 0x02;
    public static final byte WIFI_HANDOVER_TYPE_PASSWORD = 0x03;
    public static final byte WIFI_HANDOVER_TYPE_BAND = 0x04;
    public static final byte WIFI_HANDOVER_TYPE_CHANNEL = 0x05;

    /**
     * This is the external type of the record that carries the device engagement bytes.
     */
    private final static byte[] MDL_AUX_RECORD_TYPE = "iso.org:18013:deviceengagement".getBytes(StandardCharsets.US_ASCII);

    /**
     * These IDs are copied into the matching alternative carrier payloads. The BLE and Wi-Fi IDs
     * are one byte each, and the NFC ID is three bytes, which matches the hard-coded reference
     * length of 3.
     */
    private final static byte[] BLE_CARRIER_RECORD_ID = "0".getBytes();
    private final static byte[] NFC_CARRIER_RECORD_ID = "nfc".getBytes();
    private final static byte[] WIFI_CARRIER_RECORD_ID = "W".getBytes();

    public final static byte MDL_NFC_HANDOVER_VERSION = 0x01;

    /**
     * Unsynchronized static ints that the methods read and rewrite modulo 128.
     */
    private static int stateCounter = 0;
    private static int peripheralModeState = 1;

    static {
        // initial value of the call counters
        int i = stateCounter + 31;
        peripheralModeState = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    /**
     * Wraps the nested records in a TNF_WELL_KNOWN record that has no ID. An explicit null takes
     * the one-byte path. Calling with no nested records passes an empty array, not null, so it
     * reaches the NdefMessage constructor instead.
     */
    public static NdefRecord createNdefRecord(byte[] recordType, NdefRecord... nestedRecord) {
        int i = peripheralModeState + 67;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            ByteBuffer payload;
            if (nestedRecord != null) {
                NdefMessage message = new NdefMessage(nestedRecord);
                byte[] messageBytes = message.toByteArray();
                // The size is one version byte plus the message; for example, a 20-byte message
                // gives a 21-byte buffer.
                payload = ByteBuffer.allocate((messageBytes.length + 2) - 1);
                payload.put(HANDOVER_VERSION);
                payload.put(messageBytes);
                int i2 = peripheralModeState + 77;
                stateCounter = i2 % 128;
            } else {
                payload = ByteBuffer.allocate(1);
                payload.put(HANDOVER_VERSION);
                int i3 = peripheralModeState + 93;
                stateCounter = i3 % 128;
            }
            // position() equals the number of bytes put, which here fills the whole buffer. The
            // Buffer cast binds the reset to Buffer.position(int), not the covariant ByteBuffer
            // override.
            byte[] buffer = new byte[payload.position()];
            ((Buffer) payload).position(0);
            payload.get(buffer);

            NdefRecord ndefRecord = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, recordType, null, buffer);
            int i5 = stateCounter + 35;
            peripheralModeState = i5 % 128;
            if (i5 % 2 != 0) {
                return ndefRecord;
            }
            throw null;
        }
        throw null;
    }


    /**
     * Left-pads with zero bytes, one per recursive call, until the length equals targetSize; for
     * example, {a,b} with target 4 gives {0,0,a,b}. An array already at the target size is
     * returned as the same object. A source longer than targetSize only grows, so the recursion
     * never meets the target.
     */
    public static byte[] fillBytesToFixedSize(byte[] source, int targetSize) {
        int i = peripheralModeState;
        stateCounter = (i + 101) % 128;
        if (source.length != targetSize) {
            byte[] tmp = new byte[source.length + 1];
            tmp[0] = 0;
            System.arraycopy(source, 0, tmp, 1, source.length);
            byte[] res = fillBytesToFixedSize(tmp, targetSize);
            int i3 = stateCounter + 109;
            peripheralModeState = i3 % 128;
            if (i3 % 2 == 0) {
                throw new ArithmeticException("/ by zero");
            }
            return res;
        }
        int i4 = i + 105;
        stateCounter = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
        return source;
    }

    /**
     * The payload is a list of length-type-value structures: the LE role first, then the service
     * UUID only when uuid is non-null.
     */
    public static NdefRecord createBleOobDataRecord(boolean beLePeripheralOnly, boolean supportAdvertising, UUID uuid) {

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] leRoleData = new byte[3];
        leRoleData[0] = 0x02;
        leRoleData[1] = (byte) BLE_HANDOVER_TYPE_LE_ROLE;

        // A false supportAdvertising yields 'J' and role 0; a true one yields 18, which is not
        // 'J', so the role is 1.
        if ((supportAdvertising ? (char) 18 : 'J') == 'J') {
            leRoleData[2] = 0;
            int i = peripheralModeState + 95;
            stateCounter = i % 128;
        } else {
            int i2 = stateCounter + 125;
            peripheralModeState = i2 % 128;
            leRoleData[2] = 1;
            int i3 = peripheralModeState + 63;
            stateCounter = i3 % 128;
        }

        byteStream.write(leRoleData, 0, leRoleData.length);

        if (uuid != null) {
            int i4 = peripheralModeState + 89;
            stateCounter = i4 % 128;
            byte[] uuidBytes = BleUuidUtil.asBytes(uuid);
            // The UUID bytes are reversed in place before they are written.
            HexUtil.reverse(uuidBytes);
            // The array holds 18 bytes, that is 16 UUID bytes plus the length byte and the type
            // byte.
            byte[] uuidData = new byte[((uuidBytes.length + 2) + 1) - 1];
            // The length byte counts the type byte plus the value: 16 + 1 = 17.
            uuidData[0] = (byte) ((uuidBytes.length + 1) & 0xff);
            uuidData[1] = 0x07; //completeListOfService128BitUUID tag
            // Exactly 16 bytes are copied, so asBytes must return at least 16 bytes.
            System.arraycopy(uuidBytes, 0, uuidData, 2, 16);
            byteStream.write(uuidData, 0, uuidData.length);

            int i5 = stateCounter + 85;
            peripheralModeState = i5 % 128;
        }

        // The ID "0" is the value that createBleAlternativeCarrierRecord puts in its carrier data
        // reference.
        NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, BLE_OOB_RECORD_TYPE, BLE_CARRIER_RECORD_ID, byteStream.toByteArray());
        int i6 = stateCounter + 53;
        peripheralModeState = i6 % 128;
        return record;

    }

    /**
     * After a leading byte of 1, each value is preceded by a length byte that counts its type
     * byte. For example, if intToBytes returns 2 bytes, the length byte is 3.
     */
    public static NdefRecord createNfcCarrierConfigurationRecord(int maxApduCmd, int maketRespLength) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        try {
            byteStream.write(new byte[]{1});
            byte[] bytes = HexUtil.intToBytes(maxApduCmd);
            byteStream.write(new byte[]{(byte) (bytes.length + 1), NFC_CCR_MAX_APDU_FIELD_TYPE});
            byteStream.write(bytes);
            byte[] bytes2 = HexUtil.intToBytes(maketRespLength);
            byteStream.write(new byte[]{(byte) (bytes2.length + 1), NFC_CCR_MAX_RESP_FIELD_TYPE});
            byteStream.write(bytes2);
            int i = stateCounter + 117;
            peripheralModeState = i % 128;
        } catch (IOException e) {
            // ByteArrayOutputStream does not fail on write
        }

        NdefRecord record = new NdefRecord(NdefRecord.TNF_EXTERNAL_TYPE, NFC_RECORD_TYPE, NFC_CARRIER_RECORD_ID, byteStream.toByteArray());
        int i2 = peripheralModeState + 105;
        stateCounter = i2 % 128;
        return record;
    }

    /**
     * The payload opens with the cipher suite field (length 2, type 1, value 1). Non-null wifiData
     * follows as a type-3 field, and the payload closes with a type-4 field of length 2.
     */
    public static NdefRecord createWiFiCarrierConfigurationRecord(byte[] wifiData) {

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byteStream.reset();
        try {
            byteStream.write(new byte[]{2});
            byteStream.write(new byte[]{1});
            byteStream.write(new byte[]{1});

            if (wifiData != null) {
                int i = peripheralModeState + 21;
                stateCounter = i % 128;
                if (i % 2 == 0) {
                    byteStream.write(HexUtil.intToBytes(wifiData.length + 1));
                    byteStream.write(new byte[]{3});
                } else {
                    byteStream.write(HexUtil.intToBytes(wifiData.length << 0));
                    byteStream.write(new byte[]{3});
                }
                byteStream.write(wifiData);
            }
            byteStream.write(new byte[]{2});
            byteStream.write(new byte[]{4});
            byteStream.write(new byte[]{20});
            int i2 = stateCounter + 31;
            peripheralModeState = i2 % 128;
        } catch (IOException e) {
            // ByteArrayOutputStream does not fail on write
        }

        NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, WIFI_CC_RECORD_TYPE, WIFI_CARRIER_RECORD_ID, byteStream.toByteArray());
        int i3 = stateCounter + 95;
        peripheralModeState = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
        return record;
    }


    public static NdefRecord createDeviceEngagementAuxData(byte[] mdpData) {

        // The payload is mdpData unchanged, and the record is found by its "mdoc" ID.
        NdefRecord record = new NdefRecord(NdefRecord.TNF_EXTERNAL_TYPE, MDL_AUX_RECORD_TYPE, DEVICE_ENGAGEMENT_AUX_REF_ID, mdpData);
        int i = peripheralModeState + 79;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return record;
    }


    /**
     * The layout is power state, reference length 1, ID '0', aux count 1, aux length 4, then
     * "mdoc": 1+1+1+1+1+4 = 9 bytes, which is 4 + 2 + 3.
     */
    public static NdefRecord createBleAlternativeCarrierRecord() {

        int ndefACLength = DEVICE_ENGAGEMENT_AUX_REF_ID.length + 2 + 3;
        byte[] bytes = new byte[ndefACLength];
        bytes[0] = 1; //Carrier Power State
        bytes[1] = 1; //Carrier Data Reference Length
        bytes[2] = BLE_CARRIER_RECORD_ID[0];
        bytes[3] = 1; //1 Aux Reference
        bytes[4] = (byte) (DEVICE_ENGAGEMENT_AUX_REF_ID.length & 0xFF);
        System.arraycopy(DEVICE_ENGAGEMENT_AUX_REF_ID, 0, bytes, 5, DEVICE_ENGAGEMENT_AUX_REF_ID.length);
        NdefRecord ndefRecord = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_ALTERNATIVE_CARRIER, null, bytes);

        int i = peripheralModeState + 121;
        stateCounter = i % 128;
        return ndefRecord;
    }


    /**
     * The layout is power state, reference length 3, "nfc", aux count 1, aux length 4, then
     * "mdoc": 4 + 4 + 3 = 11 bytes. "mdoc" therefore starts at index 7.
     */
    public static NdefRecord createNfcAlternativeCarrierRecord() {

        int ndefACLength = DEVICE_ENGAGEMENT_AUX_REF_ID.length + 4 + 3;
        byte[] bytes = new byte[ndefACLength];
        bytes[0] = 1; //Carrier Power State
        bytes[1] = 3; //Carrier Data Reference Length
        System.arraycopy(NFC_CARRIER_RECORD_ID, 0, bytes, 2, NFC_CARRIER_RECORD_ID.length);
        bytes[5] = 1; //1 Aux Reference
        bytes[6] = (byte) (DEVICE_ENGAGEMENT_AUX_REF_ID.length & 0xFF);
        System.arraycopy(DEVICE_ENGAGEMENT_AUX_REF_ID, 0, bytes, 7, DEVICE_ENGAGEMENT_AUX_REF_ID.length);
        NdefRecord ndefRecord = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_ALTERNATIVE_CARRIER, null, bytes);

        int i = stateCounter + 25;
        peripheralModeState = i % 128;
        return ndefRecord;

    }

    /**
     * This has the same 9-byte layout as the BLE record, with reference 'W', which matches the
     * Wi-Fi configuration record's ID.
     */
    public static NdefRecord createWifiAlternativeCarrierRecord() {

        int ndefACLength = DEVICE_ENGAGEMENT_AUX_REF_ID.length + 2 + 3;
        byte[] bytes = new byte[ndefACLength];
        bytes[0] = 1; //Carrier Power State
        bytes[1] = 1; //Carrier Data Reference Length
        System.arraycopy(WIFI_CARRIER_RECORD_ID, 0, bytes, 2, 1);
        bytes[3] = 1; //1 Aux Reference
        bytes[4] = (byte) (DEVICE_ENGAGEMENT_AUX_REF_ID.length & 0xFF);
        System.arraycopy(DEVICE_ENGAGEMENT_AUX_REF_ID, 0, bytes, 5, DEVICE_ENGAGEMENT_AUX_REF_ID.length);
        NdefRecord ndefRecord = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_ALTERNATIVE_CARRIER, null, bytes);

        int i = stateCounter + 99;
        peripheralModeState = i % 128;
        if (i % 2 != 0) {
            return ndefRecord;
        }
        throw null;

    }
}
