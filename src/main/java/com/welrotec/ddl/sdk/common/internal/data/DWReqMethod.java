package com.welrotec.ddl.sdk.common.internal.data;

/**
 * HTTP request method of a server call; toString() gives the verb as sent on the wire, e.g. "POST".
 */
public enum DWReqMethod {
    /**
     * toString is the constant's name, so renaming a constant changes the verb that is sent.
     */
    GET,
    POST,
    PUT,
    DELETE
}
