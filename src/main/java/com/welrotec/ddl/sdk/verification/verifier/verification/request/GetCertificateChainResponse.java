/*
 * Parses a JSON body that must contain a "certificate" string and a "caCertificates" array.
 * Parsing runs inside the constructor, so a missing field or non-JSON body makes construction
 * throw BadServerResponseException and no partial object escapes.
 */
package com.welrotec.ddl.sdk.verification.verifier.verification.request;

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCertificateChainResponse extends DWResponseBase {
    /**
     * Keeps the array's order, and the getter returns this list itself rather than a copy.
     */
    private final List<String> caCertificates = new ArrayList<>();
    private String certificate;

    protected GetCertificateChainResponse(RawResponse response) throws BadServerResponseException {
        super(response.getStatusCode(), response.getHeader(), response.getResponseBody());
        // The body bytes are decoded with the platform default charset.
        String responseStr = new String(response.getResponseBody());
        parseHttpResponse(responseStr);
    }

    private void parseHttpResponse(String responseStr) throws BadServerResponseException {
        try {
            JSONObject r = new JSONObject(responseStr);
            certificate = r.getString("certificate");
            JSONArray a = r.getJSONArray("caCertificates");
            // An empty "caCertificates" array leaves the list empty without error.
            for(int i = 0; i < a.length(); ++i)
                caCertificates.add(a.getString(i));
        } catch (JSONException e) {
            throw new BadServerResponseException(e);
        }
    }

    public String getCertificate() {
        return certificate;
    }

    public List<String> getCaCertificates() {
        return caCertificates;
    }
}
