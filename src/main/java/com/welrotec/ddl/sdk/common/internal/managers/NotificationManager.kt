/*
 * Keeps messenger notification calls on the server in step with the guided data storage. Each
 * method opens the storage and reads its mmClientId and kDepAes values, then builds a request from
 * them plus its own argument. It sends that request on a fresh DWSession and closes the storage in
 * a finally block. No state is held between calls, so the methods can be called in any order.
 */
package com.welrotec.ddl.sdk.common.internal.managers

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException
import com.welrotec.ddl.sdk.common.exceptions.ServerConnectionTimedOutException
import com.welrotec.ddl.sdk.common.internal.data.MessengerNotification
import com.welrotec.ddl.sdk.common.internal.server.DWSession
import com.welrotec.ddl.sdk.common.internal.server.messenger_notification.DeleteNotificationRequest
import com.welrotec.ddl.sdk.common.internal.server.messenger_notification.DeleteNotificationResponse
import com.welrotec.ddl.sdk.common.internal.server.messenger_notification.GetFirstNotificationRequest
import com.welrotec.ddl.sdk.common.internal.server.messenger_notification.GetFirstNotificationResponse
import com.welrotec.ddl.sdk.common.internal.server.messenger_notification.UpdateNotificationTokenRequest
import com.welrotec.ddl.sdk.common.internal.server.messenger_notification.UpdateNotificationTokenResponse
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorageManager
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil

/**
 * Has no fields of its own, so each call opens and releases its own storage and session.
 */
class NotificationManager {

    @Throws(
        DataStorageException::class,
        GeneralException::class,
        BadServerResponseException::class,
        ErrorResponseStatusException::class,
        ServerConnectionTimedOutException::class,
        NoServerConnectionException::class
    )
    fun updateNotificationToken(notificationToken: String?) {
        // Starts as null so the finally block can tell whether getStorage succeeded; if getStorage
        // throws, nothing is closed.
        var storage: GuidedDataStorage? = null
        try {
            val dataStorage: GuidedDataStorage = GuidedDataStorageManager.getStorage()
            storage = dataStorage
            // The session may be null, in which case the request is built but not sent and the
            // method returns normally.
            val session: DWSession? = NetworkUtil.newDWSession()

            // The stored values are read here, before the storage is closed in finally; a null
            // token is passed through as is.
            val request = UpdateNotificationTokenRequest(
                dataStorage.mmClientId,
                dataStorage.kDepAes,
                notificationToken
            )
            // The cast means a reply of any other response type throws ClassCastException instead
            // of being ignored.
            session?.let { dwSession ->
                val response = dwSession.sendRequest(request) as UpdateNotificationTokenResponse
            }
        } finally {
            // Runs on both the normal and the exception path, and only after the request has been
            // sent or has failed.
            storage?.close()
        }
    }

    @Throws(
        GeneralException::class,
        DataStorageException::class,
        BadServerResponseException::class,
        ErrorResponseStatusException::class,
        ServerConnectionTimedOutException::class,
        NoServerConnectionException::class
    )
    /**
     * Returns null when no session was created, when the response is null or when the response
     * carries no notification.
     */
    fun getFirstMessengerNotification(): MessengerNotification? {
        var responseData: MessengerNotification? = null
        var storage: GuidedDataStorage? = null
        try {
            val dataStorage: GuidedDataStorage = GuidedDataStorageManager.getStorage()
            storage = dataStorage
            val session: DWSession? = NetworkUtil.newDWSession()

            val request = GetFirstNotificationRequest(
                dataStorage.mmClientId,
                dataStorage.kDepAes
            )
            // Casting to a nullable type lets the null from session?. through, so with no session
            // the response is null and responseData stays null.
            val response: GetFirstNotificationResponse? = session?.sendRequest(request) as GetFirstNotificationResponse?
            response?.let {
                responseData = it.notification
            }
        } finally {
            storage?.close()
        }
        // Returned after finally has run, so the storage is already closed when the caller gets
        // the notification.
        return responseData
    }

    @Throws(
        DataStorageException::class,
        GeneralException::class,
        BadServerResponseException::class,
        ErrorResponseStatusException::class,
        ServerConnectionTimedOutException::class,
        NoServerConnectionException::class
    )
    /**
     * Follows the same open, send and close order as updateNotificationToken, with the
     * notification id as the third request argument.
     */
    fun deleteMessengerNotification(notificationId: String) {
        var storage: GuidedDataStorage? = null
        try {
            val dataStorage: GuidedDataStorage = GuidedDataStorageManager.getStorage()
            storage = dataStorage
            val session: DWSession? = NetworkUtil.newDWSession()

            val request = DeleteNotificationRequest(
                dataStorage.mmClientId,
                dataStorage.kDepAes,
                notificationId
            )
            // As in updateNotificationToken, nothing is sent when no session was created, and a
            // reply of another type fails the cast.
            session?.let { dwSession ->
                val response =
                    dwSession.sendRequest(request) as DeleteNotificationResponse
            }
        } finally {
            storage?.close()
        }
    }

    companion object {
        private const val TAG = "NotificationManager"

        @Deprecated("Handle the push notification and its BroadcastReceiver in the integrating app.")
        const val ACTION_PUSH_RECEIVED = "com.welrotec.ddl_intent_new_push"
        const val ACTION_USER_SESSION_EXPIRED = "com.welrotec.ddl.intent_user_session_expired"
    }
}
