/*
 * Passes request bodies through unchanged and builds responses from the transport's own header,
 * body and status header.
 */
package com.welrotec.ddl.sdk.common.internal.server.protocol;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Pass-through protocol implementation for direct service communications (not DEP)
 */
public class ProtocolNoDEP extends AbstractProtocolBase {

    @Override
    public byte[] encodeRequest(Map<String, List<String>> headerParams, byte[] bodyParams) throws GeneralException {
        // Content-Length counts the raw body; a null body throws NullPointerException.
        getHttpConnHeader().put("Content-Length", Collections.singletonList(String.valueOf(bodyParams.length)));
        return bodyParams;
    }

    @Override
    public RawResponse decodeResponse(Map<String, List<String>> header, byte[] bodyResp) throws GeneralException {
        // A missing status header throws NullPointerException; non-numeric text throws
        // NumberFormatException.
        int statusCode = Integer.parseInt(header.get("X-Http-Response-Status-Code").get(0));
        return new RawResponse(statusCode, header, bodyResp);
    }
}
