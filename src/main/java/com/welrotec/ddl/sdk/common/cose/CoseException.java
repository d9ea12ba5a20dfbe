package com.welrotec.ddl.sdk.common.cose;

/**
 * The SDK's COSE exception; the wrappers in this package rethrow the COSE library's exceptions as
 * this one, with the library's exception as the cause.
 */
public class CoseException extends COSE.CoseException {

    /**
     * Subclasses the library's exception, so existing catches of that type also catch this one.
     */
    public CoseException(String message) {
        super(message);
    }

    public CoseException(String message, Exception ex) {
        super(message, ex);
    }
}
