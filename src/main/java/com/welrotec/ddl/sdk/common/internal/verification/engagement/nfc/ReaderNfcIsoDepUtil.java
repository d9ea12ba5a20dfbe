/*
 * Reads the raw NDEF message from an NFC Forum Type 4 tag over ISO-DEP with a fixed series of
 * APDUs. It selects the NDEF application, then selects and reads the capability container. It
 * finds the NDEF file id in the container's file control TLV, selects that file, reads its
 * two-byte length and then reads the message in chunks. Each step checks the status bytes and
 * throws UnexpectedNfcResponseException on a mismatch, so the steps must run in this order on a
 * connected tag.
 */
package com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc;

import android.nfc.tech.IsoDep;

import com.welrotec.ddl.sdk.common.exceptions.UnexpectedNfcResponseException;
import com.welrotec.ddl.sdk.common.internal.util.TLV;
import com.welrotec.ddl.sdk.common.internal.util.TLVParser;
import com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;

import static com.welrotec.ddl.sdk.common.internal.util.HexUtil.byteArrayToHex;
import static com.welrotec.ddl.sdk.common.internal.util.HexUtil.byteArrayToInt;
import static com.welrotec.ddl.sdk.common.internal.util.HexUtil.intToBytes;
import static com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcCommand.NDEF_APDU_SELECT;
import static com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcCommand.NDEF_CAPABILITY_CONTAINER_OK;
import static com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcCommand.NDEF_READ_BINARY;
import static com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcCommand.NDEF_READ_BINARY_NLEN;
import static com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcCommand.NDEF_READ_CAPABILITY_CONTAINER;
import static com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcCommand.NDEF_SELECT_OK;
import static com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcResponse.A_OKAY;

public class ReaderNfcIsoDepUtil {
    private static final String TAG = "ReaderNfcIsoDepUtil";
    /**
     * Tag byte of the NDEF file control TLV in the capability container. Its data starts with the
     * two-byte NDEF file id.
     */
    private static final byte NDEF_FILE_CONTROL_TLV_TAG = (byte) 0x04;

    public static byte[] readNdefBinaryIsoDep(IsoDep isoDepTag) throws IOException, UnexpectedNfcResponseException {
        // select NDEF tag application
        byte[] resp = isoDepTag.transceive(NDEF_APDU_SELECT);
        if (!Arrays.equals(resp, A_OKAY)) {
            throw new UnexpectedNfcResponseException("NDEF tag application select response: " + byteArrayToHex(resp));
        }

        // select capability container
        resp = isoDepTag.transceive(NDEF_CAPABILITY_CONTAINER_OK);
        if (!Arrays.equals(resp, A_OKAY)) {
            throw new UnexpectedNfcResponseException("Capability Container select response: " + byteArrayToHex(resp));
        }

        // read capability container (CC)
        resp = isoDepTag.transceive(NDEF_READ_CAPABILITY_CONTAINER);
        // A CC reply needs seven bytes before the TLV area plus two status bytes, or the slices
        // below would fail.
        checkResponseLength(resp, 9, "ReadBinary data from CC file response: ");
        if (!Arrays.equals(Arrays.copyOfRange(resp, resp.length - 2, resp.length), A_OKAY)) {
            throw new UnexpectedNfcResponseException("ReadBinary data from CC file response: " + byteArrayToHex(resp));
        }
        byte[] mappingVersion = Arrays.copyOfRange(resp, 3, 5);
        byte[] fileControlTlv = Arrays.copyOfRange(resp, 7, resp.length -2);

        TLVParser tlvParser = TLVParser.getParser(TLV.Encoding.ASN_1);
        TLV t = tlvParser.findTLV(NDEF_FILE_CONTROL_TLV_TAG, fileControlTlv);
        // The file id is the first two data bytes, so missing or shorter TLV data is rejected.
        if (t == null || t.getData() == null || t.getData().length < 2) {
            throw new UnexpectedNfcResponseException("NDEF file control TLV not found in CC file: " + byteArrayToHex(fileControlTlv));
        }
        byte[] ndefFileId = Arrays.copyOfRange(t.getData(), 0, 2);

        // select NDEF file
        byte[] command = new byte[7];
        // The select command is the first five bytes of NDEF_SELECT_OK followed by the two file id
        // bytes, seven bytes in all.
        System.arraycopy(NDEF_SELECT_OK, 0, command, 0, 5);
        System.arraycopy(ndefFileId, 0, command, 5, 2);
        resp = isoDepTag.transceive(command);
        if (!Arrays.equals(resp, A_OKAY)) {
            throw new UnexpectedNfcResponseException("NDEF Select response: " + byteArrayToHex(resp));
        }

        // read the two-byte length of the NDEF msg
        resp = isoDepTag.transceive(NDEF_READ_BINARY_NLEN);
        checkResponseLength(resp, 2, "NLEN (NDEF length) read response: ");
        // The first two reply bytes hold the length stored at the start of the NDEF file.
        int ndefLen = byteArrayToInt(Arrays.copyOfRange(resp, 0, 2));
        if (!Arrays.equals(Arrays.copyOfRange(resp, resp.length - 2, resp.length), A_OKAY)) {
            // A ZERO status is accepted in place of A_OKAY. The length is then taken as 0xFFFF, so
            // the loop below reads up to that bound.
            if (!Arrays.equals(Arrays.copyOfRange(resp, resp.length - 2, resp.length), NfcResponse.ZERO)) {
                throw new UnexpectedNfcResponseException("NLEN (NDEF length) read response: " + byteArrayToHex(resp));
            }
            ndefLen = 0xffff;
        }

        // read NDEF data, which follows the two length bytes
        ByteArrayOutputStream ndefAllBytes = new ByteArrayOutputStream();
        byte[] ndefMsgRdCmd = new byte[5];
        // Offsets start at 2 because the length occupies file bytes 0 and 1. For ndefLen 300, the
        // first read asks for 255 bytes at offset 2. If all of them arrive, the next read asks for
        // 45 bytes at offset 257, and the loop ends at 302.
        for (int ndefOffset = 2; ndefOffset < ndefLen + 2; ) {
            System.arraycopy(NDEF_READ_BINARY, 0, ndefMsgRdCmd, 0, 2);
            // BigInteger.toByteArray gives big-endian bytes, which the helper fits to two, so
            // offset 257 becomes 0x01 0x01.
            System.arraycopy(NdefRecordHelper.fillBytesToFixedSize(BigInteger.valueOf(ndefOffset).toByteArray(), 2), 0, ndefMsgRdCmd, 2, 2);
            // request the remaining bytes, at most 255 per read
            System.arraycopy(intToBytes(Math.min(0xFF, ndefLen + 2 - ndefOffset)), 0, ndefMsgRdCmd, 4, 1);
            resp = isoDepTag.transceive(ndefMsgRdCmd);
            checkResponseLength(resp, 2, "NDEF message read response: ");
            if (!Arrays.equals(Arrays.copyOfRange(resp, resp.length - 2, resp.length), A_OKAY)) {
                throw new UnexpectedNfcResponseException("NDEF message read response: " + byteArrayToHex(resp));
            }
            resp = Arrays.copyOfRange(resp, 0, resp.length - 2);
            // A reply holding only status bytes would never advance the offset, so it raises an
            // error instead of looping forever.
            if (resp.length == 0) {
                throw new UnexpectedNfcResponseException("NDEF message read response contains no data at offset " + ndefOffset);
            }
            // The offset advances by the bytes actually returned, because a tag may send fewer
            // than were requested.
            ndefOffset += resp.length;
            ndefAllBytes.write(resp);
        }

        return ndefAllBytes.toByteArray();
    }

    /**
     * Rejects null replies and replies shorter than minLength, adding the reply in hex, or null,
     * to the message.
     */
    private static void checkResponseLength(byte[] resp, int minLength, String message) throws UnexpectedNfcResponseException {
        if (resp == null || resp.length < minLength) {
            throw new UnexpectedNfcResponseException(message + (resp == null ? "null" : byteArrayToHex(resp)));
        }
    }
}
