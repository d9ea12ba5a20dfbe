package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when there is a timeout while communicating with the server.
 *
 */
public final class ServerConnectionTimedOutException extends AbstractDdlException {

    /**
     * Separate from NoServerConnectionException, so a timeout can be told apart from a failure to
     * connect at all.
     */
    public ServerConnectionTimedOutException() {
        super();
    }

    public ServerConnectionTimedOutException(final Throwable e) {
        super(e);
    }

    public ServerConnectionTimedOutException(String detailMessage) {
        super(detailMessage);
    }

    public ServerConnectionTimedOutException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
