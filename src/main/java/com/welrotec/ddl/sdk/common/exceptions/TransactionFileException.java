package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when the transaction file is not recognized or valid on the device.
 *
 */
public final class TransactionFileException extends AbstractDdlException {

    /**
     * Raised when the transaction file is not recognized or is invalid on the device.
     */
    public TransactionFileException() {
        super();
    }

    public TransactionFileException(final Throwable e) {
        super(e);
    }

    public TransactionFileException(String detailMessage) {
        super(detailMessage);
    }

    public TransactionFileException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
