/*
 * Checked DDL exception for an unexpected NFC response; all four constructors forward unchanged to
 * AbstractDdlException, so callers must catch or declare it.
 */
package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when a NFC operation has received an unexpected response.
 *
 */
public final class UnexpectedNfcResponseException extends AbstractDdlException {

    public UnexpectedNfcResponseException() {
        super();
    }

    public UnexpectedNfcResponseException(final Throwable e) {
        super(e);
    }

    public UnexpectedNfcResponseException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * This form keeps the low-level failure as the cause while adding a readable message.
     */
    public UnexpectedNfcResponseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
