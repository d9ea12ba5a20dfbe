package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when a NFC DDL operation is requested but the NFC capability
 * is not available.
 *
 */
public final class NfcNotAvailableException extends AbstractDdlException {

    /**
     * Unlike BleNotAvailableException this is final, so it cannot be subclassed.
     */
    public NfcNotAvailableException() {
        super();
    }

    public NfcNotAvailableException(final Throwable e) {
        super(e);
    }

    public NfcNotAvailableException(String detailMessage) {
        super(detailMessage);
    }

}
