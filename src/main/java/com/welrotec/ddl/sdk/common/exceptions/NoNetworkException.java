package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when there is no online connectivity (typically w/o further
 * details from the not connected transport).
 *
 */
public final class NoNetworkException extends AbstractDdlException {

    /**
     * Raised when there is no connectivity at all; a reachable network without the server uses
     * NoServerConnectionException.
     */
    public NoNetworkException() {
        super();
    }

    public NoNetworkException(final Throwable e) {
        super(e);
    }

    public NoNetworkException(String detailMessage) {
        super(detailMessage);
    }

    public NoNetworkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
