/*
 * Checked DDL exception for invalid engagement data; its four constructors pass message and cause
 * straight through to AbstractDdlException.
 */
package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception for all invalid engagement data errors.
 *
 */
public final class InvalidEngagementDataException extends AbstractDdlException {

    public InvalidEngagementDataException() {
        super();
    }

    /**
     * With only a cause, getMessage returns the cause's toString, or null for a null cause.
     */
    public InvalidEngagementDataException(final Throwable e) {
        super(e);
    }

    public InvalidEngagementDataException(String detailMessage) {
        super(detailMessage);
    }

    public InvalidEngagementDataException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
