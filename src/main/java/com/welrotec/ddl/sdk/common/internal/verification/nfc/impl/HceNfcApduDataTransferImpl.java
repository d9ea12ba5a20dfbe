/*
 * Handles HCE APDUs during data transfer. Select commands get A_OKAY. Envelope commands append
 * their data to a buffer that lasts across calls, and the final chunk sends the combined bytes,
 * after NfcUtil.getDataInTlv, to the messenger with its Le. GET RESPONSE commands go to the
 * messenger as the parsed NfcCommand. Both forwarding paths return null, so no response bytes come
 * from this method for them.
 */
package com.welrotec.ddl.sdk.common.internal.verification.nfc.impl;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.welrotec.ddl.sdk.common.internal.util.MiscUtil;
import com.welrotec.ddl.sdk.common.internal.verification.nfc.HceNfcApduAbstract;
import com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcCommand;
import com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcResponse;
import com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * HCE APDU handler for the data transfer phase. Select commands are acknowledged, data chunks are
 * collected and forwarded to the messenger once complete, GET RESPONSE commands are forwarded as
 * they are, and any other command is rejected.
 */
public final class HceNfcApduDataTransferImpl extends HceNfcApduAbstract {

    @SuppressWarnings("unused")
    private static final String TAG = "HceNfcApduDataTransferImpl";

    /**
     * Reset only after a final chunk is forwarded, so a chain that stops before its last chunk
     * leaves bytes in front of the next request.
     */
    private final ByteArrayOutputStream requestOutputStream = new ByteArrayOutputStream();

    /**
     * Set by envelope and GET RESPONSE commands and never cleared; select commands leave it
     * unchanged.
     */
    private boolean nonSelectCommandReceived = false;

    public HceNfcApduDataTransferImpl(final Messenger messenger) {
        super(messenger);
    }

    @Override
    public byte[] processCommand(final byte[] commandSequence) throws InternalUnknownApduException {
        // Both select forms must match byte for byte; any other bytes are parsed, and an INS other
        // than the two handled throws InternalUnknownApduException.
        if (!Arrays.equals(NfcCommand.DT_APDU_SELECT, commandSequence)
                && !Arrays.equals(NfcCommand.DT_APDU_SELECT_00_LE, commandSequence)) {
            NfcCommand command = NfcCommand.fromScript(commandSequence);
            byte ins = command.getIns();
            // 0xC0: GET RESPONSE
            if (ins != NfcCommand.INS_GET_RESP) {
                // 0xC3: request data chunk
                if (ins != NfcCommand.INS_ENVELOPE) {
                    throw new InternalUnknownApduException();
                }
                this.nonSelectCommandReceived = true;
                byte[] data = command.getData();
                if (data != null) {
                    try {
                        this.requestOutputStream.write(data);
                    } catch (IOException e) {
                        // Do nothing
                    }
                }
                int le = command.getLeInInt();
                // For three chained envelopes where the first two report more commands, the first
                // two calls return A_OKAY and the third forwards all three chunks together and
                // returns null.
                if (!command.hasMoreCommand()) {
                    byte[] dataInTlv = NfcUtil.getDataInTlv(
                            this.requestOutputStream.toByteArray()
                    );
                    this.processRequestSessionData(le, dataInTlv);
                    // The bytes already sent are a separate copy, so clearing the buffer here
                    // leaves them intact and starts the next request empty.
                    this.requestOutputStream.reset();
                    return null;
                }
                return NfcResponse.A_OKAY;
            }
            this.nonSelectCommandReceived = true;
            this.processGetResponseCommand(command);
            return null;
        }
        return NfcResponse.A_OKAY;
    }

    private void processGetResponseCommand(final NfcCommand command) {
        try {
            if (getMessenger() != null) {
                Message message = Message.obtain();
                message.arg1 = MSG_DT_GET_RESPONSE_COMMAND;
                // The whole command is sent so the receiver can read its fields itself.
                message.obj = command;
                getMessenger().send(message);
            }
        } catch (RemoteException e) {
            //Do nothing
        }
    }

    private void processRequestSessionData(final int le, final byte[] dataInTlv) {
        try {
            if (getMessenger() != null) {
                Message message = Message.obtain();
                message.arg1 = MSG_DT_PASS_REQUEST;
                // The Le of the final chunk travels in arg2 beside the request bytes.
                message.arg2 = le;
                message.obj = MiscUtil.createByteArrayCopy(dataInTlv, dataInTlv.length);
                getMessenger().send(message);
            }
        } catch (RemoteException e) {
            // Do nothing
        }
    }

    public boolean isNonSelectCommandReceived() {
        return this.nonSelectCommandReceived;
    }
}
