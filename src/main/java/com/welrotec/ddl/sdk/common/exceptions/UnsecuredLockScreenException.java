package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when the lock screen of the device is not set or not secure.
 *
 */
public final class UnsecuredLockScreenException extends AbstractDdlException {

    /**
     * Cause constructors accept Exception, not Throwable, so an Error cannot be wrapped here.
     */
    public UnsecuredLockScreenException() {
        super();
    }

    public UnsecuredLockScreenException(String detailMessage) {
        super(detailMessage);
    }

    public UnsecuredLockScreenException(Exception originException) {
        super(originException);
    }

    public UnsecuredLockScreenException(String detailMessage, Exception originException) {
        super(detailMessage, originException);
    }

}
