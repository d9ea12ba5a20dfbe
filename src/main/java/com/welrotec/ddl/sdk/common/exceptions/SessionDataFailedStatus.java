package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Failure status carried in SessionData, with the session status codes of ISO/IEC 18013-5.
 */
public enum SessionDataFailedStatus {
    SESSION_ENCRYPTION_ERROR(10),
    CBOR_DECODING_ERROR(11),
    SESSION_TERMINATION(20);

    /**
     * The status code is independent of the ordinal, for example SESSION_TERMINATION is ordinal 2
     * but code 20.
     */
    private final int statusCode;

    SessionDataFailedStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Status 0 means no failure and gives null, as does a code not listed here.
     */
    public static SessionDataFailedStatus fromStatusCode(int statusCode) {
        for (SessionDataFailedStatus status : values()) {
            if (status.statusCode == statusCode) {
                return status;
            }
        }
        // Never throws, so callers have to check for null.
        return null;
    }
}
