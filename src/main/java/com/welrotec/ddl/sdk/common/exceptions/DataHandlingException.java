package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Reason a requested data element was not returned, from the error codes of a device response:
 * 0 data not returned, 1 invalid format, 2 data not found, 3 request denied; any other code is
 * UNKNOWN_ERROR.
 */
public enum DataHandlingException {
    /**
     * Declared in code order 0 to 3, so for these four the ordinal equals the error code.
     */
    DATA_NOT_RETURNED,
    INVALID_FORMAT,
    DATA_NOT_FOUND,
    DATA_REQUEST_DENIED,
    UNKNOWN_ERROR
}
