package com.welrotec.ddl.sdk.common.internal.server.custom;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod;
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implementation of a {@link DWRequestBase} used to create sending a request without an associated DEP.
 */
public final class CustomNormalDEPRequest extends DWRequestBase {

    /**
     * Create a new instance.
     *
     * @param httpMethod  HTTP method used in the request
     * @param url         URL used in the request.
     * @param headerMap   request headers.
     * @param data Data that are used in a normal DEP.
     * @throws GeneralException
     */
    public CustomNormalDEPRequest(final DWReqMethod httpMethod,
                                  final String url,
                                  final Map<String, List<String>> headerMap,
                                  final byte[] data) throws GeneralException {
        super(99, url, NetworkUtil.newUnassociatedDEP());
        setRequestData(data);
        // The actual method travels in the X-Http-Method header, since an unassociated DEP carries
        // no method of its own.
        addHttpConnHeader("X-Http-Method", Collections.singletonList(httpMethod.toString()));
        if (headerMap != null) {
            for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
                // Caller headers go straight onto the HTTP connection, and a caller key
                // "X-Http-Method" is added after the default one.
                addHttpConnHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public DWResponseBase parseHttpResponse(byte[] data, Map<String, List<String>> headers) throws GeneralException {
        // The decoded result must be a RawResponse, or this cast throws.
        return (RawResponse) decodeResponseData(data, headers);
    }
}
