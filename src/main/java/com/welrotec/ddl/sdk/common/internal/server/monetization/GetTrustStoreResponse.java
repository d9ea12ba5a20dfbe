/*
 * Parses a trust-store reply: the base class takes the status, headers and body, non-2xx statuses
 * become ErrorResponseStatusException, and the "certificates" array is stored again as JSON text
 * for callers.
 */
package com.welrotec.ddl.sdk.common.internal.server.monetization;

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the "certificates" array as a JSON string. The body is parsed only for a 2xx HTTP status;
 * any other status is rejected.
 */
public class GetTrustStoreResponse extends DWResponseBase {
    /**
     * Compact JSON text of the array, for example [{"a":1}]; it is always set when construction
     * succeeds.
     */
    private String certificatesJson;

    protected GetTrustStoreResponse(final RawResponse rawResponse)
            throws BadServerResponseException, ErrorResponseStatusException {
        // The base is initialised first so getStatusCode and getErrorCode can be used by the
        // status check below.
        super(rawResponse.getStatusCode(), rawResponse.getHeader(), rawResponse.getResponseBody());
        if (!is2XX(getStatusCode())) {
            throw new ErrorResponseStatusException(getStatusCode(), getErrorCode());
        }
        // The bytes are turned into text with the platform default charset.
        parseResponse(new String(rawResponse.getResponseBody()));
    }

    private void parseResponse(final String certificatesJson) throws BadServerResponseException {
        try {
            final JSONObject json = new JSONObject(certificatesJson);
            // getJSONArray throws when the key is missing or is not an array, for example
            // {"certificates":{}}, and the catch turns that into BadServerResponseException.
            this.certificatesJson = json.getJSONArray("certificates").toString();
        } catch (JSONException e) {
            throw new BadServerResponseException(e);
        }
    }

    public String getCertificatesJson() {
        return certificatesJson;
    }
}
