/*
 * Checked DDL exception for data storage failures, built with a message, an origin exception,
 * both, or neither.
 */
package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception for all data storage operations, belonging to the DDL.
 *
 */
public final class DataStorageException extends AbstractDdlException {

    public DataStorageException() {
        super();
    }

    public DataStorageException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Causes are typed as Exception here, so an Error cannot be wrapped through these
     * constructors.
     */
    public DataStorageException(Exception originException) {
        super(originException);
    }

    public DataStorageException(String detailMessage, Exception originException) {
        super(detailMessage, originException);
    }

}
