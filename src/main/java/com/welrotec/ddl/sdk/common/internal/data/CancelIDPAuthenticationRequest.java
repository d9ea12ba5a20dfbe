/*
 * Builds the DELETE call that cancels an authentication session. The session's authentication
 * token is appended to the digital-document path, and no body is sent. The server's reply is
 * turned into a CancelIDPAuthenticationResponse.
 */
package com.welrotec.ddl.sdk.common.internal.data;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;

import java.util.List;
import java.util.Map;

public final class CancelIDPAuthenticationRequest extends DWRequestBase {


    public CancelIDPAuthenticationRequest(String dwApiAccessToken,
                                          String clientId,
                                          String authenticationToken,
                                          DWByteArray dek) throws GeneralException {
        // The method, path, client id and dek go to NetworkUtil.newAssociatedDEP, and the result
        // is passed to the base constructor with the API access token.
        super(99,
                dwApiAccessToken,
                NetworkUtil.newAssociatedDEP(DWReqMethod.DELETE, "/api/v1/tenants/{tenantId}/digital-document/" + authenticationToken, clientId, dek));


        setRequestData(new byte[0]);

    }

    @Override
    public DWResponseBase parseHttpResponse(byte[] response, Map<String, List<String>> headers) throws GeneralException, BadServerResponseException, ErrorResponseStatusException {

        // Status checking happens in the response constructor, so a non-2xx reply surfaces here as
        // ErrorResponseStatusException.
        return new CancelIDPAuthenticationResponse(decodeResponseData(response, headers));
    }
}
