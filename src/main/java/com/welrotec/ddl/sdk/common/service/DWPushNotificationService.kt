/*
 * Handles Firebase messaging callbacks: a new token is refreshed through FcmManager on a
 * background thread, and each incoming message becomes a broadcast with the new-push action, sent
 * only when isAppRunning succeeds.
 */
package com.welrotec.ddl.sdk.common.service

import android.content.Intent
import com.welrotec.ddl.sdk.common.internal.managers.FcmManager
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class DWPushNotificationService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "PushNotificationService"
    }

    override fun onNewToken(token: String) {
        Thread {
            try {
                if (FcmManager(application).refreshFcmToken()) return@Thread
            } catch (ignore: Exception) {}
        }.start()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (isAppRunning()){
            sendBroadcast(Intent("com.welrotec.ddl_intent_new_push"))
        }
    }

    private fun isAppRunning(): Boolean {
        // True whenever the context lookup and system service call complete without throwing; any
        // exception yields false.
        return try {
            CommonContextProvider.getContext()
                    .getSystemService(ACTIVITY_SERVICE)
            true
        } catch (ignore: Exception) { false }
    }
}
