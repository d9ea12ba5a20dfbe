/*
 * Keeps the device's Firebase Cloud Messaging token registered with the backend for a logged-in
 * user. Construction sets Firebase up from the server configuration. refreshFcmToken forces a
 * refresh, while checkRefreshFcmToken refreshes only when a stored flag says one is pending. A
 * refresh fetches the token from FirebaseMessaging, blocking the calling thread until the
 * asynchronous request completes, then passes it to NotificationManager. Only a successful send
 * clears the flag, which lives in private shared preferences, so a failed refresh is retried on a
 * later check.
 */
package com.welrotec.ddl.sdk.common.internal.managers

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Process

import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.exceptions.FcmRegistrationException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.exceptions.NoNetworkException
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException
import com.welrotec.ddl.sdk.common.exceptions.ServerConnectionTimedOutException
import com.welrotec.ddl.sdk.common.internal.configuration.ServerConfiguration
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorageManager
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging

import java.util.concurrent.atomic.AtomicReference

class FcmManager(private val context: Context) {

    private val mNotificationManager: NotificationManager = NotificationManager()

    companion object {
        private const val TAG = "FcmManager"
        private const val PREFS_NAME = "ddl_fcm_prefs"
        // Reads default to true when the key is absent, so a fresh install counts as needing a
        // refresh.
        private const val PREF_REFRESH_REQUIRED = "refresh_required"
    }

    init {
        // Runs on construction so that Firebase is set up before any token call.
        initiateFcm(context)
    }

    private fun initiateFcm(context: Context) {
        try {
            val serverConfig: ServerConfiguration = NetworkUtil.getServerConfig()
            // initializeApp throws IllegalStateException when the default app already exists. That
            // exception is swallowed, so a second FcmManager keeps the first configuration.
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder()
                    .setApplicationId(serverConfig.fcmApplicationId)
                    .setProjectId(serverConfig.fcmProjectId)
                    .setApiKey(serverConfig.fcmApiKey)
                    .build()
            )
        } catch (ise: IllegalStateException) {
            // Firebase app already initialized
        }
    }

    fun refreshFcmToken(): Boolean {
        // The flag is set before the attempt so that, if the attempt fails, the next
        // checkRefreshFcmToken retries it.
        setRefreshRequired(true)
        return tryRefreshFcmToken()
    }

    fun checkRefreshFcmToken(): Boolean {
        // Returns true without any work when no refresh is pending. It returns false only when a
        // pending refresh fails.
        if (isRefreshRequired() && !tryRefreshFcmToken()) {
            return false
        }
        return true
    }

    @Throws(FcmRegistrationException::class)
    private fun tryRefreshFcmToken(): Boolean {
        // When the user is logged out or offline, this returns false and leaves the flag set for a
        // later retry.
        if (isUserLoggedIn() && isNetworkAvailable()) {
            try {
                sendTokenToServer(registerToServer())
                // The flag is cleared only after the token was sent. An AbstractDdlException from
                // either call returns false and leaves the flag set.
                setRefreshRequired(false)
            } catch (e: AbstractDdlException) {
                return false
            }
            return true
        }
        return false
    }

    @Throws(FcmRegistrationException::class)
    fun registerToServer(): String? {
        if (!isNetworkAvailable()) {
            throw NoNetworkException("Can't connect to FCM server. No network available")
        }
        try {
            // Null means the request is still pending. The listener stores the token or the
            // "ERROR" marker and notifies the waiter under the same lock.
            val res = AtomicReference<String?>()
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
                synchronized(res) {
                    if (task.isSuccessful) {
                        res.set(task.result)
                    } else {
                        res.set("ERROR")
                    }
                    (res as java.lang.Object).notify()
                }
            }
            // Block until the token request has completed
            synchronized(res) {
                // The value is checked under the lock, so a listener that finishes before wait()
                // is entered is not missed. The loop also absorbs spurious wakeups.
                while (res.get() == null) {
                    try {
                        (res as java.lang.Object).wait()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                        // Interruption yields null rather than an exception.
                        return null
                    }
                }
            }
            if (res.get() == "ERROR") {
                throw FcmRegistrationException("Registration to FCM server unsuccessful, missing valid FCM configuration")
            }
            return res.get()
        } catch (e2: FcmRegistrationException) {
            // This catch comes before the generic one, so the message is kept without the "Cannot
            // register FCM" prefix.
            throw FcmRegistrationException(e2.message)
        } catch (e3: Exception) {
            e3.printStackTrace()
            throw FcmRegistrationException("Cannot register FCM: " + e3.localizedMessage)
        }
    }

    @Throws(FcmRegistrationException::class)
    fun unregisterFromServer() {
        try {
            // The Task returned by deleteToken is not awaited. Only an IllegalStateException
            // thrown synchronously is ignored.
            FirebaseMessaging.getInstance().deleteToken()
        } catch (e: IllegalStateException) {
        }
    }

    @Throws(
        BadServerResponseException::class,
        DataStorageException::class,
        ServerConnectionTimedOutException::class,
        NoServerConnectionException::class,
        ErrorResponseStatusException::class,
        GeneralException::class
    )
    private fun sendTokenToServer(fcmToken: String?) {
        mNotificationManager.updateNotificationToken(fcmToken)
    }

    private fun isUserLoggedIn(): Boolean {
        return try {
            // Any storage failure counts as logged out, so no refresh is attempted.
            GuidedDataStorageManager.getStorage().isLoggedIn()
        } catch (e: Exception) {
            false
        }
    }

    // Assumes the network is available when its state cannot be checked
    private fun isNetworkAvailable(): Boolean {
        // 0 is PackageManager.PERMISSION_GRANTED. Without the permission, or if the lookup throws,
        // the method falls through to true.
        if (context.checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE, Process.myPid(), Process.myUid()) == 0) {
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)!! as ConnectivityManager
                val activeNetworkInfo: NetworkInfo? = cm.activeNetworkInfo
                return activeNetworkInfo != null && activeNetworkInfo.isConnected
            } catch (ignored: Exception) {
            }
        }
        return true
    }

    private fun isRefreshRequired(): Boolean {
        val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return preferences.getBoolean(PREF_REFRESH_REQUIRED, true)
    }

    private fun setRefreshRequired(refreshRequired: Boolean) {
        val preferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Skips the write when the stored value (default true) already matches.
        if (refreshRequired == preferences.getBoolean(PREF_REFRESH_REQUIRED, true)) {
            return
        }
        preferences.edit().putBoolean(PREF_REFRESH_REQUIRED, refreshRequired).apply()
    }
}
