package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when any DDL functionality is used before the DDL is initialized.
 *
 */
public final class NotInitializedException extends RuntimeException {

    /**
     * Extends RuntimeException directly, so a catch of AbstractDdlRunTimeException does not catch
     * it.
     */
    public NotInitializedException() {
        super();
    }

    public NotInitializedException(final Throwable e) {
        super(e);
    }

    public NotInitializedException(String detailMessage) {
        super(detailMessage);
    }

    public NotInitializedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
