package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when an user is already logged in.
 */
public final class AlreadyLoggedInException extends AbstractDdlException {

    /**
     * Checked exception, so callers that log in must handle the case of an existing session.
     */
    public AlreadyLoggedInException() {
        super();
    }

    public AlreadyLoggedInException(final Throwable e) {
        super(e);
    }

    public AlreadyLoggedInException(String detailMessage) {
        super(detailMessage);
    }

}
