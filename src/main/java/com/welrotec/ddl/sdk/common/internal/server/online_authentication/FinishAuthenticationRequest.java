/*
 * Builds a POST request that sends an encrypted authentication token for a request id as a JSON
 * body and maps the reply to FinishAuthenticationResponse. When done is true, ":cancel" is
 * appended to the path. Serialisation happens in the constructor, so a built instance already
 * carries its body and Content-Type header.
 */
package com.welrotec.ddl.sdk.common.internal.server.online_authentication;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod;
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FinishAuthenticationRequest extends DWRequestBase {

    private final String pathEnd;
    private static final String TAG = FinishAuthenticationRequest.class.getSimpleName();

    /**
     * done must not be null, because it is unboxed while the path is built and a null would throw
     * NullPointerException.
     */
    public FinishAuthenticationRequest(final String appInstanceId, final DWByteArray tenantId, final String requestId, final String encryptedToken, final Boolean done)
            throws GeneralException {

        // Example: requestId "r1" with done true gives
        // "/{tenantId}/api/v1/authentication/r1:cancel", and with done false gives
        // ".../authentication/r1".
        super(2, "",
                NetworkUtil.newAssociatedDEP(DWReqMethod.POST, "/{tenantId}/api/v1/authentication/" + requestId + (done ? ":cancel" : ""), appInstanceId, tenantId));
        pathEnd = "";
        // The header tells the server the body is JSON, which matches what serializeRequest
        // produces.
        addRequestDataHeader("Content-Type", Collections.singletonList("application/json"));

        // A JSONException is wrapped in GeneralException, so the constructor only declares
        // GeneralException.
        try {
            setRequestData(serializeRequest(encryptedToken));
        } catch (JSONException e) {
            throw new GeneralException(e);
        }
    }

    @Override
    public DWResponseBase parseHttpResponse(final byte[] responseData, final Map<String, List<String>> headerFields)
            throws GeneralException, ErrorResponseStatusException {

        //check http response data
        return new FinishAuthenticationResponse(decodeResponseData(responseData,
                headerFields));
    }

    
    /**
     * A token "t" gives {"authenticationToken":"t"}. A null token drops the key under org.json put
     * semantics, giving {}. The bytes use the platform default charset.
     */
    private byte[] serializeRequest(final String encryptedToken) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("authenticationToken", encryptedToken);
        return json.toString().getBytes();
    }

}
