package com.welrotec.ddl.sdk.common.internal.verification.nfc

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.Parcelable

import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException
import com.welrotec.ddl.sdk.common.internal.verification.engagement.DeviceEngagementImpl
import com.welrotec.ddl.sdk.common.verification.engagement.DeviceEngagement
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.HceNfcStaticHandoverCallback
import com.welrotec.ddl.sdk.common.verification.nfc.HceNfcService

import java.lang.ref.WeakReference

/**
 * Handling nfc interaction for engagement.
 *
 * This class is responsible for interacting with the NFC HCE service for engagement. It relies on the implementation of
 * [HceNfcStaticHandoverCallback] although this is only by parameter.
 *
 *
 * Constructor for the Manager
 *
 * @param context the context is needed for being able to start the [HceNfcService].
 */
open class HceNfcManager constructor(protected val context: Context) {

    /**
     * The intent is used to start the NFC service.
     */
    protected var serviceIntent: Intent? = null

    /**
     * Callback used to interact with the user of the engagement.
     */
    var callback: HceNfcStaticHandoverCallback? = null
        private set

    /**
     * Internal reference to the DeviceEngagement if available
     */
    private var deviceEngagement: DeviceEngagement? = null

    /**
     * Returns the device engagement provided with [.startEngagement].
     *
     * @return the device engagement or null
     */
    protected fun getDeviceEngagement(): DeviceEngagementImpl? {
        // Safe-cast style: null stays null, but a DeviceEngagement of another type would throw
        // ClassCastException.
        return deviceEngagement as DeviceEngagementImpl?
    }

    /**
     * Created with the manager, so every messenger built from it reports to this same handler on
     * the creating thread's looper.
     */
    protected val hceHandler = HceHandler(this)

    /**
     * Starting an engagement by providing a [DeviceEngagement] and a Callback.
     * This way it will be possible intercepting callbacks from NFC service.
     *
     * @param deviceEngagement DeviceEngagement used in this session
     *
     * @param callback Callback to be notified about updates from the NFC side
     * @throws InvalidEngagementDataException
     */
    @Throws(InvalidEngagementDataException::class)
    fun startEngagement(deviceEngagement: DeviceEngagement, callback: HceNfcStaticHandoverCallback?) {
        this.callback = callback
        this.deviceEngagement = deviceEngagement
        // Throws ClassCastException if the engagement is not a DeviceEngagementImpl; callback and
        // engagement are already stored when that happens.
        startHceServiceForEngagement((deviceEngagement as DeviceEngagementImpl).getOverallStaticHandoverSelectMsg())
    }

    /**
     * This method will start the [HceNfcService] and provide it with the NDEF message
     */
    private fun startHceServiceForEngagement(ndefMessage: ByteArray) {
        serviceIntent = Intent(context, HceNfcService::class.java)
        // The service gets a fresh Messenger on this handler, so its messages return to
        // handleMessage below.
        serviceIntent!!.putExtra("messenger", Messenger(hceHandler) as Parcelable)
        if (this.serviceIntent != null) {
            serviceIntent!!.putExtra("ndefMessage", ndefMessage)
        }
        context.startService(serviceIntent)
    }

    /**
     * Stopping service to reset its state
     */
    private fun stopHceServiceForEngagement() {
        // Restarting with an empty NDEF message resets the service state while keeping it running;
        // the messenger is still passed so events keep arriving.
        serviceIntent = Intent(context, HceNfcService::class.java)
        serviceIntent!!.putExtra("messenger", Messenger(hceHandler) as Parcelable)

        if (this.serviceIntent != null) {
            serviceIntent!!.putExtra("ndefMessage", ByteArray(0))
        }
        context.startService(serviceIntent)
    }

    /**
     * Stopping the current engagement with the manager.
     *
     *
     * This will stop the HCE service for bringing the state of it back to the default.
     *
     * @param completeStopRequired set this to true if a complete stop of the service is required.
     */
    fun stopEngagement(completeStopRequired: Boolean) {
        // A full stop needs an intent from an earlier start; if none exists, this falls back to
        // restarting the service with an empty NDEF message.
        if (completeStopRequired && serviceIntent != null) {
            context.stopService(serviceIntent)
        } else {
            stopHceServiceForEngagement()
        }
    }

    /**
     * Manager Handler handling incoming events
     */
    protected open class HceHandler constructor(manager: HceNfcManager) : Handler() {


        /**
         * Held weakly so a handler still queued in the looper does not keep a discarded manager
         * alive; messages arriving after it is collected are dropped.
         */
        protected val mManager = WeakReference(manager)

        /**
         * Handles the messages sent by the NFC service.
         */
        override fun handleMessage(msg: Message) {
            // Once the manager is gone there is no callback or engagement to update, so the
            // message is ignored.
            val manager = mManager.get() ?: return

            // Only the two handover codes are acted on here; any other arg1 value is ignored.
            when (msg.arg1) {
                HceNfcApduAbstract.MSG_ENG_STATIC_HANDOVER_START -> if (manager.callback != null) {
                    manager.callback!!.onEngagementDataReadStart()
                }

                HceNfcApduAbstract.MSG_ENG_STATIC_HANDOVER_DONE -> {
                    run {
                        // The engagement is marked as engaged over NFC before the callback runs,
                        // so the callback already sees that state.
                        val deviceEngagement = manager.getDeviceEngagement()
                        if (deviceEngagement != null) {
                            deviceEngagement.setHasEngagedViaNfc()
                        }
                    }
                    if (manager.callback != null) {
                        manager.callback!!.onEngagementDataReadDone()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Log cat tag
         */
        private val TAG = "!NFC!" + HceNfcManager::class.java.simpleName
    }
}
