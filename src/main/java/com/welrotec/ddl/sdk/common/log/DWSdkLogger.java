/*
 * Lets callers receive SDK log output: setLoggerListener passes their listener straight to the
 * internal SDKLogger singleton, and the listener gets level, tag, message and throwable.
 */
package com.welrotec.ddl.sdk.common.log;

import com.welrotec.ddl.sdk.common.internal.log.SDKLogger;

import kotlin.jvm.JvmStatic;

public final class DWSdkLogger {

    public static final DWSdkLogger INSTANCE = new DWSdkLogger();
    private DWSdkLogger() {
    }

    @JvmStatic
    public static final void setLoggerListener(LoggerListener loggerListener) {
        SDKLogger.INSTANCE.setLoggerListener(loggerListener);
    }

    public interface LoggerListener {

        void printLog(int logLevel,String TAG,String message,Throwable exception);
    }
}
