package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when no connection to the server can be established.
 *
 */
public final class NoServerConnectionException extends AbstractDdlException {

    /**
     * Raised when the server cannot be reached; a timeout during communication uses
     * ServerConnectionTimedOutException.
     */
    public NoServerConnectionException() {
        super();
    }

    public NoServerConnectionException(final Throwable e) {
        super(e);
    }

    public NoServerConnectionException(String detailMessage) {
        super(detailMessage);
    }

    public NoServerConnectionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
