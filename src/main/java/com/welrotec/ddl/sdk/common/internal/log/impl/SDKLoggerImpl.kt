package com.welrotec.ddl.sdk.common.internal.log.impl

import android.util.Log
import com.welrotec.ddl.sdk.common.internal.log.Logger
import com.welrotec.ddl.sdk.common.log.DWSdkLogger

class SDKLoggerImpl : Logger {

    private var currTagId = 0
    private var loggerListener: DWSdkLogger.LoggerListener? = null

    private fun log(level: Int, tag: String, msg: String?, tr: Throwable?) {
        loggerListener?.printLog(level, tag, msg, tr)
    }

    /**
     * Cuts the message into pieces of at most max characters, in order. Example: 25,000,000
     * characters give pieces of 10,000,000, 10,000,000 and 5,000,000.
     */
    private fun split(string: String): List<String> {
        val max = 10 * 1000 * 1000
        val parts = ArrayList<String>()
        // This counts the full pieces only. The inclusive range below adds one more piece for the
        // remainder, so a length that is an exact multiple of max ends with an empty piece.
        val length = string.length / max

        for (i in 0..length) {
            parts.add(string.substring(i * max, minOf((i + 1) * max, string.length)))
        }

        return parts
    }

    /**
     * Passing null stops forwarding. Only the overloads that take a Throwable forward to the
     * listener.
     */
    override fun setLoggerListener(loggerListener: DWSdkLogger.LoggerListener?) {
        this.loggerListener = loggerListener
    }

    /**
     * Each read advances the id, so it runs 1, 2, …, 99 and then back to 1. It never returns 0.
     */
    private val currentTagId: Int
        get() {
            currTagId++
            if (currTagId > 99) currTagId = 1
            return currTagId
        }

    override fun v(tag: String, msg: String?) {
        // The id is read once per call, so every piece of one message shares a suffix, such as
        // "Auth.7". It advances even when nothing is printed.
        val currTagId = currentTagId
        // Null or empty messages are not logged.
        if (!msg.isNullOrEmpty())
            for (m in split(msg)) {
                Log.v("$tag.$currTagId", m)
            }
    }

    override fun v(tag: String, msg: String?, tr: Throwable?) {
        val currTagId = currentTagId
        // Null or empty messages are logged once under the plain tag; the listener always gets the message.
        if (!msg.isNullOrEmpty())
            for (m in split(msg)) {
                Log.v("$tag.$currTagId", m, tr)
            }
        else
            Log.v(tag, msg, tr)
        // The listener gets the whole message under the plain tag, not the split pieces.
        log(Log.VERBOSE, tag, msg, tr)
    }

    override fun d(tag: String, msg: String?) {
        val currTagId = currentTagId
        // Null or empty messages are not logged.
        if (!msg.isNullOrEmpty())
            for (m in split(msg)) {
                Log.d("$tag.$currTagId", m)
            }
    }

    override fun d(tag: String, msg: String?, tr: Throwable?) {
        val currTagId = currentTagId
        // Null or empty messages are logged once under the plain tag; the listener always gets the message.
        if (!msg.isNullOrEmpty())
            for (m in split(msg)) {
                Log.d("$tag.$currTagId", m, tr)
            }
        else
            Log.d(tag, msg, tr)
        log(Log.DEBUG, tag, msg, tr)
    }

    override fun i(tag: String, msg: String?) {
        val currTagId = currentTagId
        // Null or empty messages are not logged.
        if (!msg.isNullOrEmpty())
            for (m in split(msg)) {
                Log.i("$tag.$currTagId", m)
            }
    }

    override fun i(tag: String, msg: String?, tr: Throwable?) {
        val currTagId = currentTagId
        // Null or empty messages are logged once under the plain tag; the listener always gets the message.
        if (!msg.isNullOrEmpty())
            for (m in split(msg)) {
                Log.i("$tag.$currTagId", m, tr)
            }
        else
            Log.i(tag, msg, tr)
        log(Log.INFO, tag, msg, tr)
    }

    override fun w(tag: String, msg: String?) {
        val currTagId = currentTagId
        // Null or empty messages are not logged.
        if (!msg.isNullOrEmpty())
            for (m in split(msg)) {
                Log.w("$tag.$currTagId", m)
            }
    }

    override fun w(tag: String, msg: String?, tr: Throwable?) {
        val currTagId = currentTagId
        // Null or empty messages are logged once under the plain tag; the listener always gets the message.
        if (!msg.isNullOrEmpty())
            for (m in split(msg)) {
                Log.w("$tag.$currTagId", m, tr)
            }
        else
            Log.w(tag, msg, tr)
        log(Log.WARN, tag, msg, tr)
    }

    override fun e(tag: String, msg: String?) {
        val currTagId = currentTagId
        // Null or empty messages are not logged.
        if (!msg.isNullOrEmpty())
        for (m in split(msg)) {
            Log.e("$tag.$currTagId", m)
        }
    }

    override fun e(tag: String, msg: String?, tr: Throwable?) {
        val currTagId = currentTagId
        // Null or empty messages are logged once under the plain tag; the listener always gets the message.
        if (!msg.isNullOrEmpty())
            for (m in split(msg)) {
                Log.e("$tag.$currTagId", m, tr)
            }
        else
            Log.e(tag, msg, tr)
        log(Log.ERROR, tag, msg, tr)
    }
}
