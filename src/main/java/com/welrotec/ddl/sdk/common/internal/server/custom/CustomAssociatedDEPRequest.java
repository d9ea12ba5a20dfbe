package com.welrotec.ddl.sdk.common.internal.server.custom;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod;
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;

import java.util.List;
import java.util.Map;

/**
 * Implementation of a {@link DWRequestBase} used to create sending a request with an associated DEP.
 */
public final class CustomAssociatedDEPRequest extends DWRequestBase {

    /**
     * Create a new instance.
     *
     * @param tenantId  tenantID used in the request
     * @param dwDeviceId  DW deviceID
     * @param httpMethod  HTTP method used in the request
     * @param url URL used in the request.
     * @param depVersion Associated DEP version.
     * @param headerMap request headers.
     * @param data Data that are used in a Associated DEP.
     * @throws GeneralException
     */
    public CustomAssociatedDEPRequest(final String tenantId,
                                      final DWByteArray dwDeviceId,
                                      final DWReqMethod httpMethod,
                                      final String url,
                                      final String depVersion,
                                      final Map<String, List<String>> headerMap,
                                      final byte[] data) throws GeneralException {
        // The associated DEP is built before the body is set, and the fixed request type 99 is
        // shared with CustomNormalDEPRequest.
        super(99, url, NetworkUtil.newAssociatedDEP(httpMethod, depVersion, tenantId, dwDeviceId));
        setRequestData(data);
        if (headerMap != null) {
            for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
                // Caller headers go into the DEP-protected request data, not onto the HTTP
                // connection; a null map adds none.
                addRequestDataHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public DWResponseBase parseHttpResponse(byte[] data, Map<String, List<String>> headers) throws GeneralException {
        // The cast fails with ClassCastException unless decodeResponseData returns a RawResponse
        // for this request.
        return (RawResponse) decodeResponseData(data, headers);
    }
}
