/*
 * Part of the holder stand-in (see HolderDevice): the holder phone in NFC card emulation, as its
 * HCE service answers a reader's APDUs (ISO 18013-5 NFC engagement and NFC data transfer).
 */
package holder;

import com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc.HceNfcApduEngagementImpl;
import com.welrotec.ddl.sdk.common.internal.verification.nfc.HceNfcApduAbstract;
import com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcCommand;
import com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcResponse;
import com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcUtil;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.function.UnaryOperator;

/**
 * The card's two applications, as the SDK's HCE service (HceNfcServiceImpl) dispatches them: the
 * NFC Forum Type 4 tag application with the Handover Select message (the SDK's holder-side
 * HceNfcApduEngagementImpl answers it) gets each APDU first; what it does not know goes to the
 * mdoc data transfer application: SELECT, ENVELOPE (chained with CLA 0x10, the last one
 * unchained) carrying the reader's message in a 0x53 data object, and GET RESPONSE for the rest
 * of the answer, at most Le bytes each time, with 61xx while more is left.
 */
final class HolderNfcCard implements UnaryOperator<byte[]> {

    /** Le 0 or absent: up to 256 bytes in a short response. */
    private static final int SHORT_LE_MAX = 256;

    private final HolderDevice device;
    private final HceNfcApduEngagementImpl engagement;

    // Touched on the reader's transceive thread only.
    private final ByteArrayOutputStream envelope = new ByteArrayOutputStream();
    private byte[] answer = new byte[0];
    private int answered;

    /** A card that serves the given Handover Select message, then the device's data transfer. */
    HolderNfcCard(HolderDevice device, byte[] handoverSelect) {
        this.device = device;
        engagement = new HceNfcApduEngagementImpl(null, handoverSelect);
    }

    @Override
    public byte[] apply(byte[] apdu) {
        try {
            return engagement.processCommand(apdu);
        } catch (HceNfcApduAbstract.InternalUnknownApduException e) {
            // Not the engagement's: the data transfer application's
        }
        if (Arrays.equals(apdu, NfcCommand.DT_APDU_SELECT) || Arrays.equals(apdu, NfcCommand.DT_APDU_SELECT_00_LE)) {
            // The reader starts the transfer: a new exchange begins.
            device.open();
            envelope.reset();
            answer = new byte[0];
            answered = 0;
            return NfcResponse.A_OKAY;
        }
        NfcCommand command = NfcCommand.fromScript(apdu);
        if (command.getIns() == NfcCommand.INS_ENVELOPE && device.isOpen()) {
            byte[] data = command.getData();
            if (data != null) {
                envelope.write(data, 0, data.length);
            }
            if (command.hasMoreCommand()) {
                return NfcResponse.A_OKAY;
            }
            byte[] message = NfcUtil.getDataInTlv(envelope.toByteArray());
            envelope.reset();
            byte[] sessionData = device.answer(message);
            answer = NfcUtil.wrapDataInTlv(sessionData != null ? sessionData : device.terminate());
            answered = 0;
            return nextResponse(command.getLeInInt());
        }
        if (command.getIns() == NfcCommand.INS_GET_RESP && answered < answer.length) {
            return nextResponse(command.getLeInInt());
        }
        return NfcResponse.A_ERROR;
    }

    /** The next part of the answer: up to Le bytes, then 61xx while more is left, else 9000. */
    private byte[] nextResponse(int le) {
        int length = Math.min(le > 0 ? le : SHORT_LE_MAX, answer.length - answered);
        byte[] part = Arrays.copyOfRange(answer, answered, answered + length);
        answered += length;
        return new NfcResponse(part, answer.length - answered).toScript();
    }
}
