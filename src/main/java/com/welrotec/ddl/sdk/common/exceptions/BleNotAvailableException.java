package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when a Bluetooth Low Energy DDL operation is requested but
 * the BLE capability is not available.
 *
 */
public class BleNotAvailableException extends AbstractDdlException {

    /**
     * Not final, so BlePeripheralNotAvailableException can extend it and be caught by the same
     * handler.
     */
    public BleNotAvailableException() {
        super();
    }

    public BleNotAvailableException(final Throwable e) {
        super(e);
    }

    public BleNotAvailableException(String detailMessage) {
        super(detailMessage);
    }

}
