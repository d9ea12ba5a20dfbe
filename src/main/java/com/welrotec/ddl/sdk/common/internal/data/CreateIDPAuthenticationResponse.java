/*
 * Turns a successful reply into a parsed JSON object. The constructor first rejects non-2xx
 * statuses, then parses the body, and getResponseData wraps the result in an IDPServerData.
 */
package com.welrotec.ddl.sdk.common.internal.data;

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response to the call creating an authentication session with an access code.
 *
 * Corresponds to POST /api/v1/tenants/{tenantId}/digital-document/ac.
 *
 */
public final class CreateIDPAuthenticationResponse extends DWResponseBase {

    private JSONObject serverData;


    public CreateIDPAuthenticationResponse(RawResponse rawResponse) throws ErrorResponseStatusException, BadServerResponseException {
        super(rawResponse.getStatusCode(), rawResponse.getHeader(), rawResponse.getResponseBody());

        if (!is2XX(getStatusCode())) {
            throw new ErrorResponseStatusException(getStatusCode(), getErrorCode());
        }

        // Parsing runs only after the status check, so error bodies never reach processResponse.
        processResponse(getResponseBody());
    }


    private void processResponse(byte[] body) throws BadServerResponseException {
        try {
            // The body is decoded with the platform default charset. Text that is not a JSON
            // object throws JSONException, which becomes BadServerResponseException.
            serverData = new JSONObject(new String(body));
        } catch (JSONException e) {
            throw new BadServerResponseException(e);
        }
    }

    /**
     * @return the parsed server data of this response
     */
    public IDPServerData getResponseData() {

        // Each call builds a new IDPServerData, and every one shares the same serverData object.
        return new IDPServerData(serverData);
    }

}
