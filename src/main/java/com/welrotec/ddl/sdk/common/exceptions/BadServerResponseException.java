package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when an unexpected response comes from the server (tipically
 * a server error without further details).
 *
 */
public final class BadServerResponseException extends AbstractDdlException {

    /**
     * Raised for server errors that come without further details; connection failures and timeouts
     * have their own types.
     */
    public BadServerResponseException() {
        super();
    }

    public BadServerResponseException(final Throwable e) {
        super(e);
    }

    public BadServerResponseException(String detailMessage) {
        super(detailMessage);
    }

    public BadServerResponseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
