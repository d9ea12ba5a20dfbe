/*
 * Sends runnables either to the main thread or to a single background HandlerThread shared by all
 * callers. Both are created lazily, and the background thread is started on its first use.
 */
package com.welrotec.ddl.sdk.common.internal.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

object ThreadUtil {
    private const val TAG = "ThreadUtil"

    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val backgroundThread: BackgroundThread by lazy { BackgroundThread() }

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    @JvmStatic
    fun runOnBgThread(runnable: Runnable) {
        try {
            // A thread can be started only while it is in the NEW state, and a second start would
            // throw.
            if (backgroundThread.state == Thread.State.NEW) {
                backgroundThread.start()
            }
            backgroundThread.execute(runnable)
        } catch (ex: Exception) {
            // Failures are ignored silently
        }
    }

    private class BackgroundThread : HandlerThread("SdkThread") {
        @get:Synchronized
        private val handler: Handler by lazy { Handler(this.looper) }

        fun execute(runnable: Runnable) {
            // Work submitted from the background thread itself runs at once instead of being
            // queued behind other work.
            if (handler.looper == Looper.myLooper()) {
                runnable.run()
            } else {
                handler.post(runnable)
            }
        }
    }

}
