package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when a WiFi Aware DDL operation is requested but the WiFi Aware
 * capability is not available.
 *
 */
public final class WiFiAwareNotAvailableException extends AbstractDdlException {

    /**
     * Final, and it has no constructor taking both a message and a cause.
     */
    public WiFiAwareNotAvailableException() {
        super();
    }

    public WiFiAwareNotAvailableException(final Throwable e) {
        super(e);
    }

    public WiFiAwareNotAvailableException(String detailMessage) {
        super(detailMessage);
    }

}
