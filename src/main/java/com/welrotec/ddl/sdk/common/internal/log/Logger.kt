package com.welrotec.ddl.sdk.common.internal.log

import com.welrotec.ddl.sdk.common.log.DWSdkLogger

/**
 * The SDK's logging interface: one method pair a level, with and without a related error.
 * [SDKLogger] holds the implementation.
 */
interface Logger {

    fun setLoggerListener(loggerListener: DWSdkLogger.LoggerListener?)

    /**
     * msg is nullable in every overload, and tr in the three-argument ones, so implementations
     * must accept null for both.
     */
    fun v(tag: String, msg: String?)

    fun v(tag: String, msg: String?, tr: Throwable?)

    fun d(tag: String, msg: String?)

    fun d(tag: String, msg: String?, tr: Throwable?)

    fun i(tag: String, msg: String?)

    fun i(tag: String, msg: String?, tr: Throwable?)

    fun w(tag: String, msg: String?)

    fun w(tag: String, msg: String?, tr: Throwable?)

    fun e(tag: String, msg: String?)

    fun e(tag: String, msg: String?, tr: Throwable?)
}
