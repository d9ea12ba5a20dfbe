/*
 * Builds the POST that opens an authentication session from an access code. It sends clientId and
 * accessCode as a JSON body to the fixed digital-document/ac path. The same clientId also goes to
 * NetworkUtil.newAssociatedDEP along with the dek. The reply is parsed into a
 * CreateIDPAuthenticationResponse, whose JSON body carries the session data.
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
 * Call to create an authentication session with an access code.
 *
 * Corresponds to POST /api/v1/tenants/{tenantId}/digital-document/ac.
 *
 */
public final class CreateIDPAuthenticationRequest extends DWRequestBase {


    public CreateIDPAuthenticationRequest(String dwApiAccessToken,
                                          String clientId,
                                          String accessCode,
                                          DWByteArray dek) throws GeneralException {
        super(99,
                dwApiAccessToken,
                NetworkUtil.newAssociatedDEP(DWReqMethod.POST, "/api/v1/tenants/{tenantId}/digital-document/ac", clientId, dek));

        try {
            addRequestDataHeader("Accept", Collections.singletonList("application/json, application/*+json"));
            addRequestDataHeader("Content-Type", Collections.singletonList("application/json"));
            setRequestData(serializeRequest(clientId, accessCode));
        } catch (JSONException e) {
            throw new GeneralException(e);
        }

    }

    private byte[] serializeRequest(String clientId, String accessCode) throws JSONException {
        JSONObject o = new JSONObject();

        o.put("clientId", clientId);
        // For client id "c1" and access code "123" the body is
        // {"clientId":"c1","accessCode":"123"}. JSONObject does not fix the key order, and a null
        // value leaves its key out.
        o.put("accessCode", accessCode);

        // getBytes() with no argument encodes with the platform default charset.
        return o.toString().getBytes();
    }

    @Override
    public DWResponseBase parseHttpResponse(byte[] response, Map<String, List<String>> headers) throws GeneralException, BadServerResponseException, ErrorResponseStatusException {

        return new CreateIDPAuthenticationResponse(decodeResponseData(response, headers));
    }
}
