package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when a Bluetooth Low Energy DDL operation is requested but
 * the peripheral is not available.
 *
 */
public final class BlePeripheralNotAvailableException extends BleNotAvailableException {

    /**
     * Being a subclass, a catch of BleNotAvailableException also catches this one.
     */
    public BlePeripheralNotAvailableException() {
        super();
    }

    public BlePeripheralNotAvailableException(final Throwable e) {
        super(e);
    }

    public BlePeripheralNotAvailableException(String detailMessage) {
        super(detailMessage);
    }

}
