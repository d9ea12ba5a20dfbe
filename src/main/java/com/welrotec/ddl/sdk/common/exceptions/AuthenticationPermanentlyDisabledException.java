package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when an action is requested but the authentication has been
 * disabled after several failed attempts.
 */
public final class AuthenticationPermanentlyDisabledException extends AbstractDdlException {

    /**
     * Unlike AuthenticationNeededException, retrying authentication is expected to fail here,
     * since it is disabled after repeated failures.
     */
    public AuthenticationPermanentlyDisabledException() {
        super();
    }

    public AuthenticationPermanentlyDisabledException(final Throwable e) {
        super(e);
    }

    public AuthenticationPermanentlyDisabledException(String detailMessage) {
        super(detailMessage);
    }

    public AuthenticationPermanentlyDisabledException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
