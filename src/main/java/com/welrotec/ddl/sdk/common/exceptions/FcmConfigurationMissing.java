package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exceptions throws when there is some missing part of the configuration for the push messages.
 *
 */
public final class FcmConfigurationMissing extends AbstractDdlException {

    /**
     * Checked, so push setup code must handle missing configuration separately from a failed
     * registration.
     */
    public FcmConfigurationMissing() {
        super();
    }

    public FcmConfigurationMissing(final Throwable e) {
        super(e);
    }

    public FcmConfigurationMissing(String detailMessage) {
        super(detailMessage);
    }

    public FcmConfigurationMissing(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
