/*
 * Describes the NFC transfer method (type 1) by its version and two size limits: the maximum
 * command APDU length and the maximum response length. The limits are written into CBOR as an
 * options map under keys 0 and 1, and into the carrier configuration record of an NDEF static
 * handover message. The two decode methods rebuild an instance from a CBOR map or from raw record
 * bytes. Both fall back to 0xFF for any length they cannot read.
 */
package com.welrotec.ddl.sdk.common.internal.verification.engagement;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException;
import com.welrotec.ddl.sdk.common.internal.util.HexUtil;
import com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc.NdefRecordHelper;
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement;
import com.upokecenter.cbor.CBORObject;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;

public class TransferMethodNfc extends TransferMethodAbstract {

    private final int maxApduLength;
    private final int maxRespLength;

    public TransferMethodNfc(int version, int maxApduLength, int maxRespLength) {
        this.type = 1;
        this.version = version;
        this.maxApduLength = maxApduLength;
        this.maxRespLength = maxRespLength;
    }

    /**
     * Uses the APDU limit as the response limit too, so an instance decoded from CBOR carries two
     * equal values.
     */
    public TransferMethodNfc(int version, int maxApduLength) {
        this.type = 1;
        this.version = version;
        this.maxApduLength = maxApduLength;
        this.maxRespLength = maxApduLength;
    }

    @Override
    public CBORObject toCbor() {
        // Produces [1, version, {0: maxApduLength, 1: maxRespLength}], the layout decode(int,
        // CBORObject) reads back, though that method reads only key 0.
        return CBORObject.NewArray().
                Add(type).
                Add(version).
                Add(CBORObject.NewMap().
                        Add(0, this.maxApduLength).
                        Add(1, this.maxRespLength)
                );
    }

    @Override
    public String toString() {
        return "NFC";
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public byte[] getNfcStaticHandoverMsg(DeviceEngagement engagement) throws InvalidEngagementDataException {

        // The cast throws ClassCastException for any other DeviceEngagement implementation.
        DeviceEngagementImpl deviceEngagement = (DeviceEngagementImpl) engagement;

        byte[] deviceEngagementBytes = deviceEngagement.forNfcEngagement().toBytes();

        // Record order is the Handover Select record wrapping the alternative carrier record, then
        // the carrier configuration with both limits, then the engagement bytes as auxiliary data.
        return new NdefMessage(
                NdefRecordHelper.createNdefRecord(
                        NdefRecord.RTD_HANDOVER_SELECT,
                        NdefRecordHelper.createNfcAlternativeCarrierRecord()),
                NdefRecordHelper.createNfcCarrierConfigurationRecord(maxApduLength, maxRespLength),
                NdefRecordHelper.createDeviceEngagementAuxData(deviceEngagementBytes)).toByteArray();

    }

    /**
     * Decodes the transfer method.
     *
     * @param version           version
     * @param paramsCborObjects CBOR map holding the NFC parameters
     * @return TransferMethodNfc
     */
    public static TransferMethodNfc decode(int version, CBORObject paramsCborObjects) {
        // Stays at 0xFF when key 0 is absent; every other key is ignored.
        int maxApduLength = 0xFF;
        Iterator<CBORObject> keysIter = paramsCborObjects.getKeys().iterator();
        while (keysIter.hasNext()) {
            CBORObject key = keysIter.next();
            // key 0 holds the maximum APDU length
            if (key.AsInt32() == 0) {
                maxApduLength = paramsCborObjects.get(key).AsInt32();
            }
        }
        return new TransferMethodNfc(
                version,
                maxApduLength);
    }

    /**
     * Loads transfer method from a byte buffer.
     *
     * @param buffer buffer holding the encoded NFC parameters
     * @return TransferMethodNfc
     */
    public static TransferMethodNfc decode(ByteBuffer buffer) {
        byte[] maxApduBytes = HexUtil.intToBytes(0xFF);
        byte[] maxRespBytes = HexUtil.intToBytes(0xFF);

        try {
            // array() returns the whole backing array, so parsing starts at index 0 whatever the
            // buffer's position is.
            byte[] b = buffer.array();

            // each entry: header byte, length byte (type byte + value), type byte, value bytes
            int len = b[1] - 1;
            // Example: b = {h, 3, t, 0x01, 0x00, h, 3, t, 0x01, 0x00} gives len 2 and APDU bytes
            // b[3..5) = 01 00; pos becomes 6, the second length byte, giving respLen 2 and
            // response bytes b[8..10).
            maxApduBytes = Arrays.copyOfRange(b, 3, 3 + len);
            int pos = 3 + len + 1;
            int respLen = b[pos] - 1;
            maxRespBytes = Arrays.copyOfRange(b, pos + 2, pos + 2 + respLen);

        } catch (Exception ex) {
            // keep the defaults for whatever could not be read
        }
        // The version is always 1 on this path; if reading stops after the APDU bytes were copied,
        // only the response limit keeps its default.
        return new TransferMethodNfc(1, HexUtil.byteArrayToInt(maxApduBytes), HexUtil.byteArrayToInt(maxRespBytes));
    }

    public int getMaxApduLength() {
        return maxApduLength;
    }
}
