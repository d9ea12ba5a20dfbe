/*
 * Holds a status code, header map and body bytes together as one immutable record.
 */
package com.welrotec.ddl.sdk.common.internal.data;

import java.util.List;
import java.util.Map;

public class CustomResponse {
    private final int statusCode;
    private final Map<String, List<String>> header;
    private final byte[] body;


    /**
     * The map and array are stored as given, with no copy, so later changes by the caller show
     * through the getters.
     */
    public CustomResponse(int statusCode, Map<String, List<String>> header, byte[] body) {
        this.statusCode = statusCode;
        this.header = header;
        this.body = body;
    }


    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

}
