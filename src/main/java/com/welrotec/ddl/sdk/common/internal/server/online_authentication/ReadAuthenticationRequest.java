/*
 * Builds a GET request that reads an authentication request by its id under the tenant path and
 * sends the decoded reply to ReadAuthenticationResponse for status checking and JSON parsing.
 */
package com.welrotec.ddl.sdk.common.internal.server.online_authentication;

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

public final class ReadAuthenticationRequest extends DWRequestBase {

    /**
     * requestId is appended to the path after "/authentication/".
     */
    public ReadAuthenticationRequest(final String appInstanceId, final DWByteArray tenantId, final String requestId)
            throws GeneralException {

        // requestId is concatenated without encoding, so "r1" becomes
        // "/{tenantId}/api/v1/authentication/r1" and null becomes the literal segment "null".
        super(2, "",
                NetworkUtil.newAssociatedDEP(DWReqMethod.GET, "/{tenantId}/api/v1/authentication/" + requestId, appInstanceId, tenantId));

        // The body is left empty because the id travels in the path.
        setRequestData(new byte[0]);
    }

    /**
     * Decoding is shared with the base class, and all validation happens in the response
     * constructor.
     */
    @Override
    public DWResponseBase parseHttpResponse(final byte[] responseData, final Map<String, List<String>> headerFields)
            throws GeneralException, BadServerResponseException, ErrorResponseStatusException {

        //check http response data
        return new ReadAuthenticationResponse(
                decodeResponseData(responseData, headerFields));
    }

}
