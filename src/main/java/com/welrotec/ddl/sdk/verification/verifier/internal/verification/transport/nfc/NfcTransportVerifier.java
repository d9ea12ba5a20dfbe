/*
 * Carries verifier requests to a holder over NFC ISO-DEP. The tag is either passed in directly or,
 * when only an Activity is given, delivered by a reader-mode callback that sets up the tag and
 * opens the session. Opening connects the tag, then on a background thread selects the holder
 * application and sends the session establishment data. Every exchange wraps the payload in TLV,
 * splits it into ENVELOPE commands sized by maxHolderApdu, and pulls any remaining reply with GET
 * RESPONSE before handing the unwrapped bytes to the session.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.nfc;

import android.app.Activity;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.welrotec.ddl.sdk.common.exceptions.DdlRunTimeException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.NfcNotAvailableException;
import com.welrotec.ddl.sdk.common.internal.util.ThreadUtil;
import com.welrotec.ddl.sdk.common.internal.verification.nfc.ReaderWriterNfcManager;
import com.welrotec.ddl.sdk.common.internal.verification.transport.Transport;
import com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcCommand;
import com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcResponse;
import com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcUtil;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.transport.TransportVerifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class NfcTransportVerifier extends Transport implements TransportVerifier {
    private static final String TAG = NfcTransportVerifier.class.getSimpleName();
    /**
     * Timeout in milliseconds for each 6144-byte segment of maxHolderApdu; initIsoDepTag
     * multiplies it by the segment count.
     */
    private static final int TAG_TIMEOUT = 7 * 1000;
    private IsoDep isoDepTag;
    private int maxHolderApdu;

    private final LinkedBlockingDeque<byte[]> writeQueue = new LinkedBlockingDeque<>();
    private final ByteArrayOutputStream responseBytesStream = new ByteArrayOutputStream();
    private Activity activity;

    /**
     * A given isoDep is used at once; otherwise reader mode starts and the session opens when a
     * tag arrives. With both null, isoDepTag stays null and open does nothing.
     */
    public NfcTransportVerifier(Activity activity, IsoDep isoDep, int maxHolderApdu, VerifierSessionImpl session) throws NfcNotAvailableException {
        super(session);
        this.maxHolderApdu = maxHolderApdu;
        if (isoDep != null) {
            initIsoDepTag(isoDep);
        } else if (activity != null) {
            this.activity = activity;
            ReaderWriterNfcManager.getInstance(activity).start(true, (tag) -> {
                initTag(tag);
                getSession().open();
            });
        }
    }

    /**
     * IsoDep.get returns null for a tag without ISO-DEP support, which is raised as a runtime
     * error.
     */
    private void initTag(Tag tag) {
        isoDepTag = IsoDep.get(tag);
        if (isoDepTag == null) {
            throw new DdlRunTimeException("Error getting IsoDep Tag");
        }
        initIsoDepTag(isoDepTag);
    }

    private void initIsoDepTag(IsoDep isoDepTag) {
        this.isoDepTag = isoDepTag;
        int maxTransceiveLength = isoDepTag.isExtendedLengthApduSupported() ? isoDepTag.getMaxTransceiveLength() : 256;
        // The cap comes from the current value, so a reconnect with a smaller tag limit lowers
        // maxHolderApdu for good.
        maxHolderApdu = Math.min(maxHolderApdu, maxTransceiveLength);
        // Reserve room for the APDU header and length fields
        maxHolderApdu -= 6;
        // Example: a requested limit of 65535 on an extended-length tag reporting 65279 gives
        // 65273, then 65273 / 6144 = 10 segments and a 70000 ms timeout; a short-length tag gives
        // 250, one segment and 7000 ms.
        int segments = Math.max(1, maxHolderApdu / 6144);
        isoDepTag.setTimeout(TAG_TIMEOUT * segments);
    }

    @Override
    public void open() {
        if (isoDepTag != null) {
            try {
                if (!isoDepTag.isConnected()) {
                    isoDepTag.connect();
                }
                startTransmission();
            } catch (IOException e) {
                close();
                throw new DdlRunTimeException("Missing IsoDep Tag");
            }
        }
    }

    @Override
    public void sendSessionEstablishmentData() {
        // Establishment data goes out from startTransmission right after a successful SELECT, so
        // NFC never uses this entry point.
        throw new UnsupportedOperationException();
    }

    private void startTransmission() {
        ThreadUtil.runOnBgThread(() -> {
            try {
                byte[] bytes = isoDepTag.transceive(NfcCommand.DT_APDU_SELECT);
                // Any SELECT reply other than A_OKAY ends the thread without sending data or
                // closing the session.
                if (Arrays.equals(bytes, NfcResponse.A_OKAY)) {
                    byte[] response = sendDataAndGetResponse(((VerifierSessionImpl) getSession()).getSessionEstablishmentData());
                    ((VerifierSessionImpl) getSession()).processResponse(response);
                }
            } catch (IOException | GeneralException e) {
                getSession().close();
            }
        });
    }

    /**
     * Only the reply to the last queued command is kept; replies to earlier chunks are discarded.
     * writeQueue and responseBytesStream are fields reused by each call, so calls are expected to
     * run one at a time. Returns an empty array when no reply was read or TLV unwrapping fails.
     */
    private byte[] sendDataAndGetResponse(byte[] data) throws IOException {
        addRequestSessionDataToQueue(NfcUtil.wrapDataInTlv(data), maxHolderApdu, writeQueue);
        responseBytesStream.reset();
        NfcResponse response = null;
        while (writeQueue.peek() != null) {
            byte[] command = writeQueue.poll();
            response = NfcResponse.fromScript(isoDepTag.transceive(command));
        }

        if (response != null) {
            byte[] responseData = response.getData();
            if (responseData != null) {
                responseBytesStream.write(responseData);
            }
            int toGet = response.getDataLeftForRetrieval();
            // Keeps issuing GET RESPONSE while the holder reports bytes left, appending each data
            // part in arrival order.
            while (toGet > 0) {
                // Extended-length form and the expected length both follow the tag-limited
                // maxHolderApdu.
                NfcCommand command = new NfcCommand(maxHolderApdu > 256, false, NfcCommand.INS_GET_RESP, null, maxHolderApdu);
                NfcResponse getMoreResponse = NfcResponse.fromScript(isoDepTag.transceive(command.toScript()));
                responseData = getMoreResponse.getData();
                if (responseData != null) {
                    responseBytesStream.write(responseData);
                }
                toGet = getMoreResponse.getDataLeftForRetrieval();
            }

            try {
                return NfcUtil.getDataInTlv(responseBytesStream.toByteArray());
            } catch (Exception e) {
                return new byte[0];
            }
        }

        return new byte[0];
    }

    /**
     * A payload up to maxHolderApdu goes as one ENVELOPE with maximum Le. A longer one is cut into
     * chunks of maxHolderApdu - 1 bytes, each sent with the second NfcCommand flag set and no Le,
     * and is then closed by an empty ENVELOPE with maximum Le. Example: 600 bytes with
     * maxHolderApdu 250 gives 249, 249 and 102 plus the closing command, four in all.
     * maxHolderApdu must be at least 2; otherwise the chunk size is zero and offset never
     * advances.
     */
    public static void addRequestSessionDataToQueue(byte[] data, int maxHolderApdu, Queue<byte[]> queue) {
        if (data.length > maxHolderApdu) {
            int offset = 0;
            while (offset < data.length) {
                int bytesToSend = Math.min(maxHolderApdu - 1, data.length - offset);
                byte[] chunk = new byte[bytesToSend];
                System.arraycopy(data, offset, chunk, 0, bytesToSend);

                NfcCommand command = new NfcCommand(maxHolderApdu > 256, true, NfcCommand.INS_ENVELOPE, chunk, NfcCommand.LE_ABSENT);
                queue.add(command.toScript());
                offset += bytesToSend;
            }

            NfcCommand command = new NfcCommand(maxHolderApdu > 256, false, NfcCommand.INS_ENVELOPE, null, NfcCommand.LE_MAX);
            queue.add(command.toScript());
        } else {
            NfcCommand command = new NfcCommand(maxHolderApdu > 256, false, NfcCommand.INS_ENVELOPE, data, NfcCommand.LE_MAX);
            queue.add(command.toScript());
        }
    }

    @Override
    public void sendRequest(byte[] payload) {
        // The reply goes to the session on a background thread, and any I/O or session error
        // closes the session.
        ThreadUtil.runOnBgThread(() -> {
            try {
                byte[] responseBytes = sendDataAndGetResponse(payload);
                ((VerifierSessionImpl) getSession()).processResponse(responseBytes);
            } catch (IOException | GeneralException e) {
                getSession().close();
            }
        });
    }


    @Override
    public void close() {
        // Close errors are ignored, so reader mode is still stopped; reader mode exists only when
        // an Activity was given.
        if (isoDepTag != null) {
            try {
                isoDepTag.close();
            } catch (IOException ignored) {
            }
        }
        if (activity != null) {
            ReaderWriterNfcManager.getInstance(activity).stop();
        }
    }
}
