package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when the device or something specific on the device cannot support
 * DDL operations.
 *
 */
public final class UnsupportedDeviceException extends AbstractDdlException {


    /**
     * Cause constructors accept Exception, not Throwable, so an Error cannot be wrapped here.
     */
    public UnsupportedDeviceException() {
        super();
    }

    public UnsupportedDeviceException(String detailMessage) {
        super(detailMessage);
    }

    public UnsupportedDeviceException(Exception originException) {
        super(originException);
    }

    public UnsupportedDeviceException(String detailMessage, Exception originException) {
        super(detailMessage, originException);
    }

}
