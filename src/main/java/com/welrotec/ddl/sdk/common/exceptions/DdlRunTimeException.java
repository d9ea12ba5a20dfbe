package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when an unexpected offline error occurrs inside the DDL
 * (Usually this will be a programming error).
 */
public final class DdlRunTimeException extends AbstractDdlRunTimeException {

    /**
     * Unchecked, so internal programming errors propagate without being declared in method
     * signatures.
     */
    public DdlRunTimeException() {
        super();
    }

    public DdlRunTimeException(final Throwable e) {
        super(e);
    }

    public DdlRunTimeException(String detailMessage) {
        super(detailMessage);
    }

    public DdlRunTimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
