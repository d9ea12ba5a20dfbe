package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Abstract parent for all checked exceptions that are publicly used.
 */

public abstract class AbstractDdlException extends Exception {

    /**
     * Checked exceptions extend this class, so callers can catch every public DDL checked error
     * with a single clause.
     */
    public AbstractDdlException() {
        super();
    }

    public AbstractDdlException(final Throwable e) {
        super(e);
    }

    public AbstractDdlException(String detailMessage) {
        super(detailMessage);
    }

    public AbstractDdlException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
