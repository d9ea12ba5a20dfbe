/*
 * Process-wide singleton Observable that forwards a value to every registered observer.
 */
package com.welrotec.ddl.sdk.common.service.push

import java.util.Observable

/**
 *
 *  Use to get the Push Notification.
 *
 */
@Deprecated(message = "Handle the push notification in the integrating app.")
class NotificationObservable private constructor() : Observable() {
    @Synchronized
    fun updateValue(data: Any?) {
        // notifyObservers does nothing unless setChanged was called first.
        setChanged()
        notifyObservers(data)
    }

    companion object {
        @JvmStatic
        val instance = NotificationObservable()
    }
}
