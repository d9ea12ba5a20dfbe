/*
 * Routes NFC host card emulation command APDUs to an engagement handler first and a data-transfer
 * handler second, and passes link-loss deactivation on to them. One static instance is
 * reconfigured from each Intent's extras. A handler is replaced only when its extra is present, so
 * an Intent without that extra keeps the earlier handler. Handlers built in the same call share
 * that Intent's Messenger.
 */
package com.welrotec.ddl.sdk.common.internal.verification.nfc.impl;

import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Messenger;

import com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc.HceNfcApduEngagementImpl;
import com.welrotec.ddl.sdk.common.internal.verification.nfc.HceNfcApduAbstract;
import com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcResponse;

public final class HceNfcServiceImpl {
    public static final String EXTRA_MESSENGER = "messenger";
    public static final String EXTRA_NDEF_MESSAGE_BYTES = "ndefMessage";
    public static final String EXTRA_DATA_TRANSFER_ENABLED = "isDataTransferEnabled";

    private static final String TAG = "HceNfcServiceImpl";
    /**
     * Created on the first updateInstance call and kept for every later call, so handler state
     * persists between Intents.
     */
    private static HceNfcServiceImpl instance;

    private HceNfcApduEngagementImpl engagementImpl;
    private HceNfcApduDataTransferImpl dataTransferImpl;

    private HceNfcServiceImpl() {
        // Nothing to do here...
    }

    public static HceNfcServiceImpl updateInstance(Intent intent) {
        if (instance == null) {
            instance = new HceNfcServiceImpl();
        }
        final Messenger messenger = intent.getParcelableExtra(EXTRA_MESSENGER);
        // An empty byte array clears the engagement handler rather than building one with no
        // message.
        if (intent.hasExtra(EXTRA_NDEF_MESSAGE_BYTES)) {
            final byte[] ndefMessageBytes = intent.getByteArrayExtra(EXTRA_NDEF_MESSAGE_BYTES);
            if (ndefMessageBytes.length > 0) {
                instance.engagementImpl = new HceNfcApduEngagementImpl(messenger,
                        ndefMessageBytes);
            } else {
                instance.engagementImpl = null;
            }
        }
        // An explicit false clears the data-transfer handler, and a missing extra leaves it as it
        // was.
        if (intent.hasExtra(EXTRA_DATA_TRANSFER_ENABLED)) {
            boolean isDataTransferEnabled = intent.getBooleanExtra(
                    EXTRA_DATA_TRANSFER_ENABLED, false);
            if (isDataTransferEnabled) {
                instance.dataTransferImpl = new HceNfcApduDataTransferImpl(messenger);
            } else {
                instance.dataTransferImpl = null;
            }
        }
        return instance;
    }

    /**
     * If engagement is null or throws for an unknown APDU, the command falls through to data
     * transfer. If that handler is null or also rejects the command, A_ERROR is returned.
     */
    public byte[] processCommandApdu(byte[] commandApdu) {
        try {
            if (engagementImpl != null) {
                return engagementImpl.processCommand(commandApdu);
            }
        } catch (HceNfcApduAbstract.InternalUnknownApduException e) {
            // Not an engagement command, let the data transfer handle it
        }
        if (dataTransferImpl == null) {
            return NfcResponse.A_ERROR;
        }
        try {
            return dataTransferImpl.processCommand(commandApdu);
        } catch (HceNfcApduAbstract.InternalUnknownApduException e) {
            return NfcResponse.A_ERROR;
        }
    }

    /**
     * Link loss is the only reason handled. Data transfer reports it only after it has received a
     * non-select command.
     */
    public void onDeactivated(int reason) {
        switch (reason) {
            case HostApduService.DEACTIVATION_LINK_LOSS:
                if (engagementImpl != null) {
                    engagementImpl.sendSimpleMessage(HceNfcApduAbstract.MSG_ENG_NFC_DEACTIVATION_LINK_LOSS);
                }
                if (dataTransferImpl != null) {
                    if (dataTransferImpl.isNonSelectCommandReceived()) {
                        dataTransferImpl.sendSimpleMessage(HceNfcApduAbstract.MSG_DT_NFC_DEACTIVATION_LINK_LOSS);
                    }
                }
                break;
        }
    }
}
