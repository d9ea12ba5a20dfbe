/*
 * Builds the POST that completes an authentication session. The session's authentication token
 * goes into the path, while ddToken is sent in a JSON body. JSON failures during construction are
 * rethrown as GeneralException. The reply becomes a CompleteIDPAuthenticationResponse.
 */
package com.welrotec.ddl.sdk.common.internal.data;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call to complete an existing authentication session.
 *
 * Corresponds to POST /api/v1/tenants/{tenantId}/digital-document/{authenticationToken}.
 *
 */
public final class CompleteIDPAuthenticationRequest extends DWRequestBase {


    public CompleteIDPAuthenticationRequest(String dwApiAccessToken,
                                            String clientId,
                                            String ddToken,
                                            String authenticationToken,
                                            DWByteArray dek) throws GeneralException {
        super(99,
                dwApiAccessToken,
                NetworkUtil.newAssociatedDEP(DWReqMethod.POST, "/api/v1/tenants/{tenantId}/digital-document/" + authenticationToken, clientId, dek));

        try {
            addRequestDataHeader("Accept", Collections.singletonList("application/json"));
            addRequestDataHeader("Content-Type", Collections.singletonList("application/json"));
            setRequestData(serializeRequest(ddToken));
        } catch (JSONException e) {
            throw new GeneralException(e);
        }

    }

    private byte[] serializeRequest(String ddToken) throws JSONException {
        JSONObject o = new JSONObject();

        // The body key is authenticationToken, but it holds ddToken, not the token used in the
        // path. For ddToken "abc" the body is {"authenticationToken":"abc"}; a null ddToken makes
        // JSONObject leave the key out, giving {}.
        o.put("authenticationToken", ddToken);

        // getBytes() with no argument encodes with the platform default charset.
        return o.toString().getBytes();
    }

    @Override
    public DWResponseBase parseHttpResponse(byte[] response, Map<String, List<String>> headers) throws GeneralException, BadServerResponseException, ErrorResponseStatusException {

        // A non-2xx status is rejected by the response constructor, so a failed completion
        // surfaces here as ErrorResponseStatusException.
        return new CompleteIDPAuthenticationResponse(decodeResponseData(response, headers));
    }
}
