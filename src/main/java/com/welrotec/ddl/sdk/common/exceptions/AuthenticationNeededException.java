package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when an action is requested but the user or the device needs
 * to authenticate before.
 *
 */
public final class AuthenticationNeededException extends AbstractDdlException {

    /**
     * Checked exception, so callers of protected actions must handle the need to authenticate
     * first.
     */
    public AuthenticationNeededException() {
        super();
    }

    public AuthenticationNeededException(final Throwable e) {
        super(e);
    }

    public AuthenticationNeededException(String detailMessage) {
        super(detailMessage);
    }

    public AuthenticationNeededException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
