/*
 * Turns a read-authentication reply into an OnlineAuthenticationRequest. It rejects non-2xx
 * statuses first and then parses the body as a JSON object for OnlineAuthenticationRequestImpl.
 */
package com.welrotec.ddl.sdk.common.internal.server.online_authentication;

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.internal.data.OnlineAuthenticationRequest;
import com.welrotec.ddl.sdk.common.internal.data.impl.OnlineAuthenticationRequestImpl;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReadAuthenticationResponse extends DWResponseBase {

    /**
     * Set exactly once, and only when the status is 2xx and the JSON parses.
     */
    private final OnlineAuthenticationRequest mOnlineAuthenticationRequest;
    private static final String TAG = ReadAuthenticationResponse.class.getSimpleName();

    public ReadAuthenticationResponse(final RawResponse rawResponse) throws ErrorResponseStatusException,
            BadServerResponseException {

        super(rawResponse.getStatusCode(), rawResponse.getHeader(), rawResponse.getResponseBody());
        // The try covers only JSONException, so an ErrorResponseStatusException thrown inside it
        // reaches the caller unchanged.
        try {
            if (!is2XX(getStatusCode())) {
                throw new ErrorResponseStatusException(getStatusCode(), getErrorCode());
            }
            // The body must be a JSON object; an array or plain text throws JSONException here.
            final JSONObject json = new JSONObject(new String(rawResponse.getResponseBody()));

            // A JSONException thrown while OnlineAuthenticationRequestImpl reads fields is caught
            // as well and is reported as BadServerResponseException.
            mOnlineAuthenticationRequest = new OnlineAuthenticationRequestImpl(json);
        } catch (JSONException e) {
            throw new BadServerResponseException(e);
        }
    }

    public OnlineAuthenticationRequest getOnlineAuthenticationRequest() {
        return mOnlineAuthenticationRequest;
    }

}
