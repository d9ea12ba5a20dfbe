package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exceptions throws when an error occurred during the FCM library registration process.
 */
public final class FcmRegistrationException extends AbstractDdlException {

    /**
     * Raised for failures during registration itself, as opposed to FcmConfigurationMissing for
     * missing configuration.
     */
    public FcmRegistrationException() {
        super();
    }

    public FcmRegistrationException(final Throwable e) {
        super(e);
    }

    public FcmRegistrationException(String detailMessage) {
        super(detailMessage);
    }

    public FcmRegistrationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
