package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when an NfcHCE or a Bluetooth device cannot provide secure
 * element.
 */
public final class DeviceHwException extends Exception {

    /**
     * Extends Exception directly, so a catch of AbstractDdlException does not catch it.
     */
    public DeviceHwException(String msg) {
        super(msg);
    }

    public DeviceHwException(Exception e) {
        super(e);
    }

}
