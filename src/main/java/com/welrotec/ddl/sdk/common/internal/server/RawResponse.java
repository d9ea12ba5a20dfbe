package com.welrotec.ddl.sdk.common.internal.server;

import java.util.List;
import java.util.Map;

/**
 * Represents a raw result of a server call.
 */
public class RawResponse extends DWResponseBase {
    /**
     * Creates new instance.
     *
     * @param status  A status of a given answer.
     * @param headers Headers blindly coming from WebServer.
     * @param body    Raw body blindly coming from WebServer.
     */
    public RawResponse(int status, Map<String, List<String>> headers, byte[] body) {
        // Holds the status, headers and body as received; no parsing is done here.
        super(status, headers, body);
    }
}
