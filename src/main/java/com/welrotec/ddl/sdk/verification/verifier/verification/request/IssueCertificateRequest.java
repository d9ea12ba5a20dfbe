/*
 * Describes a POST that submits a base64 certificate signing request for the tenant's verifier
 * certificate. The constructor sets a JSON content type and a body of the form
 * {"certificateSigningRequest": csr}. The reply is returned as decoded by the base class, with no
 * further parsing.
 */
package com.welrotec.ddl.sdk.verification.verifier.verification.request;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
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

public final class IssueCertificateRequest extends DWRequestBase {

    public IssueCertificateRequest(String authorization, DWByteArray tenantID, String csrBase64) throws GeneralException {
        super(3,"", NetworkUtil.newAssociatedDEP(DWReqMethod.POST, "/api/v1/tenants/{tenantId}/verifiers/certificate", authorization, tenantID, TENANT_MONETIZATION));
        try {
            this.addRequestDataHeader("Content-Type", Collections.singletonList("application/json"));
            this.setRequestData(generateCsrRequest(csrBase64));
        } catch (JSONException e) {
            // The JSON failure is rethrown as a GeneralException that does not carry the original
            // exception.
            throw new GeneralException();
        }
    }

    /**
     * Returns the JSON text as bytes in the platform default charset. With a null csrBase64,
     * org.json drops the key, so the body becomes "{}".
     */
    public byte[] generateCsrRequest(String csrBase64) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("certificateSigningRequest", csrBase64);
        return jo.toString().getBytes();
    }

    public DWResponseBase parseHttpResponse(byte[] rawResponse, Map<String, List<String>> headers) throws GeneralException, BadServerResponseException, ErrorResponseStatusException {
        // Unlike the other requests, the decoded base response is returned directly rather than
        // wrapped in a parsed subtype.
        return this.decodeResponseData(rawResponse, headers);
    }
}
