package com.welrotec.ddl.sdk.common.internal.verification.nfc

import android.os.Message
import android.os.Messenger
import android.os.RemoteException

import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException

/**
 * The messenger may be null; sending is then skipped without error.
 */
abstract class HceNfcApduAbstract(private val messenger: Messenger?) {

    /**
     * Thrown by processCommand for commands the implementation does not handle.
     */
    class InternalUnknownApduException : AbstractDdlException()

    @Throws(InternalUnknownApduException::class)
    abstract fun processCommand(commandApdu: ByteArray?): ByteArray

    /**
     * This is used to send a message to the NFC Service.
     */
    fun sendSimpleMessage(messageId: Int) {
        // A RemoteException means the receiving side is gone; the message is dropped, so delivery
        // is not guaranteed.
        try {
            if (messenger != null) {
                // Only arg1 carries the event code; one of the MSG_ constants below is expected.
                val message = Message.obtain()
                message.arg1 = messageId
                messenger.send(message)
            }
        } catch (ignored: RemoteException) {
            // There is nothing to do
        }
    }

    /**
     * Getter for information to reply to the message.
     *
     * @return messenger to reply to the message
     */
    fun getMessenger(): Messenger? {
        return messenger
    }

    /**
     * ENG codes are in the 100 range and DT codes in the 200 range; the receiving handler switches
     * on these values, so they must stay unique.
     */
    companion object {

        /**
         * Flag for message interaction between [HceNfcManager] and [HceNfcService]
         */
        const val MSG_ENG_STATIC_HANDOVER_START = 101

        /**
         * Flag for message interaction between [HceNfcManager] and [HceNfcService]
         */
        const val MSG_ENG_STATIC_HANDOVER_DONE = 102


        /**
         * Flag for message interaction between [HceNfcManager] and [HceNfcService]
         */
        const val MSG_DT_PASS_REQUEST = 203

        /**
         * Flag for message interaction between [HceNfcManager] and [HceNfcService]
         */
        const val MSG_DT_GET_RESPONSE_COMMAND = 204

        /**
         * Flag for message interaction between [HceNfcManager] and [HceNfcService]
         */
        const val MSG_ENG_NFC_DEACTIVATION_LINK_LOSS = 109

        /**
         * Flag for message interaction between [HceNfcManager] and [HceNfcService]
         */
        const val MSG_DT_NFC_DEACTIVATION_LINK_LOSS = 209

        /**
         * Log cat tag
         */
        private val TAG = "!NFC!" + HceNfcApduAbstract::class.java.simpleName
    }
}
