package com.welrotec.ddl.sdk.common.internal.log

import com.welrotec.ddl.sdk.common.internal.log.impl.SDKLoggerImpl
import com.welrotec.ddl.sdk.common.log.DWSdkLogger

/**
 * Wrapper class to log SDK messages. Implementation is a used case of [Logger] interface.
 * NOTE: Only for internal usage.
 */
object SDKLogger {

    /**
     * Every level method below has an empty body, so this instance only ever receives the listener
     * and never a message.
     */
    private val logger: Logger = SDKLoggerImpl()

    /**
     * Passing null is forwarded unchanged to the implementation; what happens then is decided
     * there, not here.
     */
    fun setLoggerListener(listener: DWSdkLogger.LoggerListener?) {
        // The listener is held by the single shared implementation, so a later call replaces it
        // for every caller in the process.
        logger.setLoggerListener(listener)
    }

    /**
     * Verbose message entry point; nothing is written.
     *
     * @param tag message tag
     * @param msg message information
     */
    @JvmStatic
    fun v(tag: String, msg: String?) {
    }

    /**
     * Verbose message entry point; nothing is written.
     *
     * @param tag message tag
     * @param msg message information
     * @param throwable related error
     */
    @JvmStatic
    fun v(tag: String, msg: String?, throwable: Throwable?) {
    }

    /**
     * Debug message entry point; nothing is written.
     *
     * @param tag message tag
     * @param msg message information
     */
    @JvmStatic
    fun d(tag: String, msg: String?) {
    }

    /**
     * Debug message entry point; nothing is written.
     *
     * @param tag message tag
     * @param msg message information
     * @param throwable related error
     */
    @JvmStatic
    fun d(tag: String, msg: String?, throwable: Throwable?) {
    }

    /**
     * Info message entry point; nothing is written.
     *
     * @param tag message tag
     * @param msg message information
     */
    @JvmStatic
    fun i(tag: String, msg: String?) {
    }

    /**
     * Info message entry point; nothing is written.
     *
     * @param tag message tag
     * @param msg message information
     * @param throwable related error
     */
    @JvmStatic
    fun i(tag: String, msg: String?, throwable: Throwable?) {
    }

    /**
     * Warning message entry point; nothing is written.
     *
     * @param tag message tag
     * @param msg message information
     */
    @JvmStatic
    fun w(tag: String, msg: String?) {
    }

    /**
     * Warning message entry point; nothing is written.
     *
     * @param tag message tag
     * @param msg message information
     * @param throwable related error
     */
    @JvmStatic
    fun w(tag: String, msg: String?, throwable: Throwable?) {
    }

    /**
     * Error message entry point; nothing is written.
     *
     * @param tag message tag
     * @param msg message information
     */
    @JvmStatic
    fun e(tag: String, msg: String?) {
    }

    /**
     * Error message entry point; nothing is written.
     *
     * @param tag message tag
     * @param msg message information
     * @param throwable related error
     */
    @JvmStatic
    fun e(tag: String, msg: String?, throwable: Throwable?) {
    }

}
