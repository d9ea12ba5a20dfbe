package com.welrotec.ddl.sdk.common.internal.util

import android.os.Handler
import android.os.HandlerThread

/**
 * Handler thread that runs posted tasks in the background.
 */
class BackgroundThread(tag: String) : HandlerThread(tag) {
    private var mHandler: Handler? = null

    private val handler: Handler
        /**
         * Synchronized so concurrent first calls create only one Handler. Looper is null until
         * start() has run.
         */
        @Synchronized get() {
            if (mHandler == null) {
                // created lazily on first use, bound to this thread's looper
                mHandler = Handler(looper)
            }
            return mHandler!!
        }

    /**
     * The thread must be started before posting, or the handler has no looper to bind to.
     */
    fun post(r: Runnable) {
        handler.post(r)
    }
}
