/*
 * Android host card emulation service that hands each command APDU and each deactivation to a
 * delegate built from the latest start intent, and sends no response while no delegate exists. It
 * also exposes the live instance through a static handle.
 */
package com.welrotec.ddl.sdk.common.verification.nfc

import android.app.Service
import android.content.Intent
import android.nfc.cardemulation.HostApduService
import android.os.Bundle
import com.welrotec.ddl.sdk.common.internal.verification.nfc.impl.HceNfcServiceImpl

class HceNfcService : HostApduService() {

    companion object {
        /**
         * Non-null only between onCreate and onDestroy, and only this class can assign it.
         */
        @JvmStatic
        var instance: HceNfcService? = null
            private set
        private const val TAG = "!NFC!HceNfcService"
    }

    private var impl: HceNfcServiceImpl? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start command carrying an intent replaces the delegate from it; until one arrives,
        // APDUs get a null response.
        if (intent != null) impl = HceNfcServiceImpl.updateInstance(intent)
        return Service.START_STICKY
    }

    /**
     * The extras bundle is not passed on to the delegate.
     */
    override fun processCommandApdu(commandApdu: ByteArray, extras: Bundle?): ByteArray? {
        return impl?.processCommandApdu(commandApdu)
    }

    override fun onDeactivated(reason: Int) {
        impl?.onDeactivated(reason)
    }

    override fun onDestroy() {
        instance = null
        impl = null
        super.onDestroy()
    }
}
