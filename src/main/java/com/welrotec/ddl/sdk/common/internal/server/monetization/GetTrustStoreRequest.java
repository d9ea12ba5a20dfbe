/*
 * Builds a GET request that fetches a tenant's trust-store certificates and hands the decoded HTTP
 * reply to GetTrustStoreResponse. The path defaults to a template holding a {tenantId} placeholder
 * unless the caller supplies a non-null monetizationUrl, and the request body is always empty.
 */
package com.welrotec.ddl.sdk.common.internal.server.monetization;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod;
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;

import java.util.List;
import java.util.Map;

public final class GetTrustStoreRequest extends DWRequestBase {

    public GetTrustStoreRequest(final String appInstanceId, final DWByteArray tenantId, final String monetizationUrl)
            throws GeneralException {

        // A null monetizationUrl selects the built-in template path; any other value, even an
        // empty string, replaces it completely.
        super(3, "",
                NetworkUtil.newAssociatedDEP(DWReqMethod.GET, monetizationUrl == null ? "/api/v1/tenants/{tenantId}/trust-store-certificates" : monetizationUrl, appInstanceId, tenantId, TENANT_MONETIZATION));

        // The body is set to an empty array even though a GET carries no payload.
        setRequestData(new byte[0]);
    }

    /**
     * The base class decodes the bytes, and GetTrustStoreResponse's constructor then checks the
     * status and parses the body.
     */
    @Override
    public DWResponseBase parseHttpResponse(final byte[] responseData, final Map<String, List<String>> headerFields)
            throws GeneralException, BadServerResponseException, ErrorResponseStatusException {

        //check http response data
        return new GetTrustStoreResponse(decodeResponseData(responseData, headerFields));
    }

}
