/*
 * Relays the received intent's action to NotificationObservable observers, or, when none are
 * registered, posts a local notification through PushNotificationManager for the new-push action.
 */
package com.welrotec.ddl.sdk.common.service.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

@Deprecated(message = "Handle the push notification and its BroadcastReceiver in the integrating app.")
class PushNotificationReceiver : BroadcastReceiver() {
    companion object{
        private const val TAG = "PushNotificationReceiver"
    }
    override fun onReceive(context: Context, intent: Intent) {

        val bundle = intent.extras
        if (bundle != null) {
            for (key in bundle.keySet()) {
                val value = bundle[key]
            }
        }

        val action = intent.action

        // Observers take precedence: if at least one is registered, the action goes to them and no
        // notification is shown.
        if (NotificationObservable.instance.countObservers() > 0) {
            NotificationObservable.instance.updateValue(action)
        } else {
            //Notification service
            val manager = PushNotificationManager.getInstance(context)
            // Other actions with no observers are dropped.
            if ("com.welrotec.ddl_intent_new_push" == action) {
                manager.notify(0, "Push Notification Received", 0, false)
            }
        }
    }
}
