package com.welrotec.ddl.sdk.common.internal.verification.transport.nfc;

import com.welrotec.ddl.sdk.common.internal.util.HexUtil;
import com.welrotec.ddl.sdk.common.internal.util.MiscUtil;

import java.util.Arrays;

/**
 * An NFC response APDU: optional data followed by the SW1SW2 status bytes.
 * It is built either from data to be sent, or from a scripted (simulated) response.
 */
@SuppressWarnings("WeakerAccess")
public class NfcResponse {
    private byte[] data;
    private static final byte SW1_STILL_AVAILABLE = 0x61;
    public static final byte[] A_OKAY = new byte[]{(byte) 0x90, (byte) 0x00};
    public static final byte[] A_ERROR = new byte[]{(byte) 0x6A, (byte) 0x82};
    public static final byte[] ZERO = new byte[]{(byte) 0x00, (byte) 0x00};
    public static final byte[] NDEF_READ_CAPABILITY_CONTAINER_RESPONSE = new byte[]{(byte) 0x00, (byte) 0x11,
            (byte) 0x20, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0x04, (byte) 0x06, (byte) 0xE1,
            (byte) 0x04, (byte) 0xFF, (byte) 0xFE, (byte) 0x00, (byte) 0x00, (byte) 0x90, (byte) 0x00};

    private static final byte[] A_CHAIN_EXT = new byte[]{SW1_STILL_AVAILABLE, (byte) 0x00};
    private int dataLeftForRetrieval = 0;
    private byte[] sw1Sw2;

    private NfcResponse() {

    }

    /**
     * @param data the data of NFC frame's APDU
     * @param dataLeftForRetrieval how much data is left for retrieval
     */
    public NfcResponse(byte[] data, int dataLeftForRetrieval) {
        // A null data stays null so toScript and getData can emit status bytes only.
        if (data == null)
            this.data = null;
        else
            this.data = MiscUtil.createByteArrayCopy(data, data.length);
        this.dataLeftForRetrieval = dataLeftForRetrieval;
        // Above 255 the remaining length cannot fit in SW2, so the fixed 61 00 status is used
        // instead.
        if (dataLeftForRetrieval > 255) {
            this.sw1Sw2 = A_CHAIN_EXT;
        } else if (dataLeftForRetrieval > 0) {
            this.sw1Sw2 = new byte[2];
            this.sw1Sw2[0] = SW1_STILL_AVAILABLE;
            // Takes the first byte of the int encoding as SW2; 0x61 in SW1 tells the reader more
            // data is waiting.
            this.sw1Sw2[1] = HexUtil.intToBytes(dataLeftForRetrieval)[0];
        } else {
            // Zero or negative means nothing is left, so the response reports 90 00.
            this.sw1Sw2 = A_OKAY;
        }
    }

    /**
     * Creates a response from copies of the given data and status bytes.
     *
     * @param data in the last APDU frame, except for overflow data
     * @param sw1Sw2 Status bytes stating the result of the operation
     */
    public NfcResponse(byte[] data, byte[] sw1Sw2) {
        this.data = MiscUtil.createByteArrayCopy(data, data.length);
        this.sw1Sw2 = MiscUtil.createByteArrayCopy(sw1Sw2, sw1Sw2.length);
    }

    /**
     * A method for emulating responses for simulation
     *
     * @param emulatedNfcScriptTLVResponse
     *            scripted response bytes: optional data followed by the two status bytes (SW1SW2)
     * @return an {@link NfcResponse}, so the user can check whether additional data remains unpicked
     * (<code>{@link #getDataLeftForRetrieval()} > 0 </code>)
     */
    public static NfcResponse fromScript(byte[] emulatedNfcScriptTLVResponse) {
        NfcResponse respFromTlv = new NfcResponse();
        // Input of two bytes or fewer is treated as status only, leaving data null; shorter than
        // two fails on the SW1 check.
        if (emulatedNfcScriptTLVResponse.length > 2) {
            respFromTlv.data = Arrays.copyOfRange(emulatedNfcScriptTLVResponse, 0,
                    emulatedNfcScriptTLVResponse.length - 2);
            respFromTlv.sw1Sw2 = Arrays.copyOfRange(emulatedNfcScriptTLVResponse,
                    respFromTlv.data.length, emulatedNfcScriptTLVResponse.length);
        } else {
            respFromTlv.sw1Sw2 = emulatedNfcScriptTLVResponse.clone();
        }
        // SW2 of 00 under 61 stands for 256 remaining bytes, matching how the first constructor
        // encodes large remainders.
        if (respFromTlv.sw1Sw2[0] == SW1_STILL_AVAILABLE) {
            if (respFromTlv.sw1Sw2[1] == 0x00) {
                respFromTlv.dataLeftForRetrieval = 256;
            } else {
                // Clears SW1 in a copy so the two bytes read as an int equal to SW2, e.g. 61 10
                // gives 16.
                byte[] tmpSw2 = respFromTlv.sw1Sw2.clone();
                tmpSw2[0] = 0;
                respFromTlv.dataLeftForRetrieval = HexUtil.byteArrayToInt(tmpSw2);
            }
        }
        return respFromTlv;
    }

    /**
     * A method for building (simulated) responses to be fed into fixtures
     *
     * @return this response as a byte array: the data followed by the status bytes (SW1SW2)
     */
    public byte[] toScript() {
        int dataLength = data != null ? data.length : 0;
        int cmdResponseLen = dataLength + sw1Sw2.length;
        byte[] ret = new byte[cmdResponseLen];
        if (data != null) {
            System.arraycopy(data, 0, ret, 0, data.length);
        }
        // Status bytes always follow the data, placed at offset 0 when there is no data.
        System.arraycopy(sw1Sw2, 0, ret, data != null ? data.length : 0, sw1Sw2.length);
        return ret;
    }

    public int getDataLeftForRetrieval() {
        return dataLeftForRetrieval;
    }

    public byte[] getData() {
        // Returns a copy so callers cannot change the stored bytes.
        return (data != null) ? data.clone() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof NfcResponse)) {
            return false;
        }
        NfcResponse other = (NfcResponse) o;
        // Compares contents, not references; dataLeftForRetrieval is left out, consistent with
        // hashCode.
        return Arrays.equals(other.data, data) && Arrays.equals(other.sw1Sw2, sw1Sw2);
    }

    @Override
    public int hashCode() {
        // Builds the hash from the same two arrays that equals compares.
        return (HexUtil.byteArrayToHex(data) + "-" + HexUtil.byteArrayToHex(sw1Sw2)).hashCode();
    }
}
