/*
 * Declares a single private int constant, MAX_LONG_LOG_SIZE, set to 10,000,000.
 */
package com.welrotec.ddl.sdk.common.internal.log.impl;

public final class LoggerSdkImplKt {
    private static final int MAX_LONG_LOG_SIZE = 10000000;
}
