/*
 * Unchecked base for public DDL exceptions, so callers need not declare or catch its subclasses;
 * each of the four constructors passes its arguments unchanged to RuntimeException.
 */
package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Abstract parent for all unchecked exceptions that are publicly used.
 */

public abstract class AbstractDdlRunTimeException extends RuntimeException {

    public AbstractDdlRunTimeException() {
        super();
    }

    /**
     * With only a cause, getMessage returns the cause's toString, or null when the cause is null.
     */
    public AbstractDdlRunTimeException(final Throwable e) {
        super(e);
    }

    public AbstractDdlRunTimeException(String detailMessage) {
        super(detailMessage);
    }

    public AbstractDdlRunTimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
