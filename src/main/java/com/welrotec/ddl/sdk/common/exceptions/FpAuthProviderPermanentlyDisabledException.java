package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when an action is requested but the fingerprint authentication has
 * been disabled.
 */
public final class FpAuthProviderPermanentlyDisabledException extends AbstractDdlException {

    /**
     * Specific to fingerprint authentication; general lockout after failed attempts uses
     * AuthenticationPermanentlyDisabledException.
     */
    public FpAuthProviderPermanentlyDisabledException() {
        super();
    }

    public FpAuthProviderPermanentlyDisabledException(final Throwable e) {
        super(e);
    }

    public FpAuthProviderPermanentlyDisabledException(String detailMessage) {
        super(detailMessage);
    }

    public FpAuthProviderPermanentlyDisabledException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
