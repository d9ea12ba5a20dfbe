/*
 * Serves a fixed NDEF message to an NFC reader through host card emulation by answering each
 * command APDU in processCommand. The constructor copies the message and builds its length prefix,
 * and together they form the file the reader reads. A reader selects the application, which posts
 * MSG_ENG_STATIC_HANDOVER_START. It then selects and reads the capability container, selects the
 * NDEF file, reads its length and reads the file in chunks. MSG_ENG_STATIC_HANDOVER_DONE is posted
 * once a chunk reaches the end of the file, and a command that matches no branch raises
 * InternalUnknownApduException.
 */
package com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc;

import android.os.Messenger;

import com.welrotec.ddl.sdk.common.internal.util.HexUtil;
import com.welrotec.ddl.sdk.common.internal.util.MiscUtil;
import com.welrotec.ddl.sdk.common.internal.verification.nfc.HceNfcApduAbstract;
import com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcCommand;
import com.welrotec.ddl.sdk.common.internal.verification.transport.nfc.NfcResponse;

import java.math.BigInteger;
import java.util.Arrays;

public final class HceNfcApduEngagementImpl extends HceNfcApduAbstract {

    private static final String TAG = "HceNfcApduEngagementImpl";

    /**
     * Set once the capability container has been returned, so a repeat of that read is not
     * answered by its branch until a file read or length read clears the flag.
     */
    private boolean mReadCapabilityContainerCheck;
    private final byte[] mNdefMsgLenBytes;
    private final byte[] mNdefMsgBytes;

    public HceNfcApduEngagementImpl(final Messenger messenger,
                                    final byte[] requestBytes) {

        super(messenger);

        // Copied so that later changes to the caller's array do not alter the message being
        // served.
        mNdefMsgBytes = MiscUtil.createByteArrayCopy (requestBytes,
                                                      requestBytes.length);
        // BigInteger.toByteArray gives the shortest signed big-endian form, so 300 becomes 01 2C
        // and 200 becomes 00 C8 with a sign byte; the result is passed to fillBytesToFixedSize
        // with size two.
        mNdefMsgLenBytes = NdefRecordHelper.fillBytesToFixedSize (
            BigInteger.valueOf (mNdefMsgBytes.length)
                      .toByteArray (),
            2);
    }

    @Override
    public byte[] processCommand(final byte[] commandApdu)
            throws InternalUnknownApduException {

        // Any of the NDEF application select variants
        if ((Arrays.equals (NfcCommand.NDEF_APDU_SELECT,
                            commandApdu) ||
             Arrays.equals (NfcCommand.NDEF_APDU_SELECT_NO_LE,
                            commandApdu) ||
             Arrays.equals (NfcCommand.NDEF_APDU_SELECT_0C_NO_LE,
                            commandApdu)) &&
            mNdefMsgLenBytes != null) {

            // Notify that the application was selected and acknowledge it to the host
            sendSimpleMessage(MSG_ENG_STATIC_HANDOVER_START);
            return NfcResponse.A_OKAY;
        }

        // Select Capability Container
        if (Arrays.equals (NfcCommand.NDEF_CAPABILITY_CONTAINER_OK,
                           commandApdu)) {

            // Capability Container select is simply acknowledged
            return NfcResponse.A_OKAY;
        }

        // Host require Capability Container be read
        if (Arrays.equals (NfcCommand.NDEF_READ_CAPABILITY_CONTAINER,
                           commandApdu) &&
            !mReadCapabilityContainerCheck) {

            mReadCapabilityContainerCheck = true;
            return NfcResponse.NDEF_READ_CAPABILITY_CONTAINER_RESPONSE;
        }

        // Host require select Ndef file to be read
        if (Arrays.equals (NfcCommand.NDEF_SELECT_OK,
                           commandApdu)) {

            return NfcResponse.A_OKAY;
        }

        if (!Arrays.equals (NfcCommand.NDEF_READ_BINARY_NLEN,
                            commandApdu)) {

            // Generic read binary of the Ndef file (length prefix followed by the message)
            if (commandApdu.length >= 4 &&
                Arrays.equals (Arrays.copyOfRange (commandApdu,
                                                   0,
                                                   2),
                               NfcCommand.NDEF_READ_BINARY)) {

                // P1 and P2 give the offset and the fifth byte gives the expected length; for a
                // four-byte APDU, copyOfRange pads index four with a zero byte.
                int binaryOffset = HexUtil.byteArrayToInt (
                        Arrays.copyOfRange (commandApdu,
                                            2,
                                            4));

                int binaryLern=HexUtil.byteArrayToInt(
                        Arrays.copyOfRange(commandApdu,
                                4,
                                5));

                byte[] dataToSend = new byte[mNdefMsgLenBytes.length + mNdefMsgBytes.length];

                // An offset equal to the file size passes this check and yields only the status
                // word.
                if (binaryOffset < 0 || binaryOffset > dataToSend.length || binaryLern < 0) {
                    throw new InternalUnknownApduException();
                }

                System.arraycopy(mNdefMsgLenBytes, 0, dataToSend, 0, mNdefMsgLenBytes.length);
                System.arraycopy(mNdefMsgBytes, 0, dataToSend, mNdefMsgLenBytes.length, mNdefMsgBytes.length);
                // For example, a 300-byte message with a 2-byte prefix makes a 302-byte file, and
                // offset 250 with length 100 leaves 52 bytes. Those 52 bytes plus A_OKAY are
                // returned, and because 250 + 52 reaches 302, the done message is posted.
                byte[] valueToSend = Arrays.copyOfRange(dataToSend, binaryOffset, dataToSend.length);

                byte[] finalSend=new byte[Math.min(valueToSend.length, binaryLern)+NfcResponse.A_OKAY.length];
                System.arraycopy(valueToSend,0,finalSend, 0, Math.min(valueToSend.length, binaryLern));
                System.arraycopy(NfcResponse.A_OKAY,0,finalSend,Math.min(valueToSend.length, binaryLern),NfcResponse.A_OKAY.length);

                // Clearing the flag lets the capability container be read again in a later
                // exchange.
                mReadCapabilityContainerCheck = false;

                // Whole Ndef file has been read
                if((binaryOffset + Math.min(valueToSend.length,binaryLern) >= (mNdefMsgBytes.length + mNdefMsgLenBytes.length))) {
                    sendSimpleMessage(MSG_ENG_STATIC_HANDOVER_DONE);
                }
                return finalSend;
            }

            throw new InternalUnknownApduException();
        }

        // Host reads the Ndef message length
        byte[] dataToSend=new byte[mNdefMsgLenBytes.length+NfcResponse.A_OKAY.length];

        System.arraycopy(mNdefMsgLenBytes,0,dataToSend,0,mNdefMsgLenBytes.length);
        System.arraycopy(NfcResponse.A_OKAY,0,dataToSend,mNdefMsgLenBytes.length,NfcResponse.A_OKAY.length);

        mReadCapabilityContainerCheck = false;

        return dataToSend;
    }
}
