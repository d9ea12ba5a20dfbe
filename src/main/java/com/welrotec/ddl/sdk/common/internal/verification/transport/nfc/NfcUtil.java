package com.welrotec.ddl.sdk.common.internal.verification.transport.nfc;

import com.welrotec.ddl.sdk.common.internal.util.TLV;
import com.welrotec.ddl.sdk.common.internal.util.TLVParser;

public class NfcUtil {
    private static final String TAG = "!NFC!NfcUtil";

    private static final byte NFC_TLV_DATA_OBJECT_TAG = 0x53;

    /**
     * Wrap data such that it will be serialized as a data tag inside a TLV
     * @param data
     *         data in bytes
     * @return a TLV, serialized, in bytes
     */
    public static byte[] wrapDataInTlv(byte[] data) {
        // Serializes data under tag 0x53 with ASN.1 encoding; getDataInTlv reads that tag back.
        return new TLV(NFC_TLV_DATA_OBJECT_TAG, data).toByteArray(TLV.Encoding.ASN_1);
    }

    /**
     * Get data from a TLV according to the global definition above TLV tag {@value NFC_TLV_DATA_OBJECT_TAG}.
     *
     * @return tlv's data
     */
    public static byte[] getDataInTlv(byte[] tlvFromPin) {
        // Uses the same tag and encoding as wrapDataInTlv, so it returns data wrapped there.
        return TLVParser.getParser(TLV.Encoding.ASN_1).findTLV(NFC_TLV_DATA_OBJECT_TAG, tlvFromPin).getData();
    }

}
