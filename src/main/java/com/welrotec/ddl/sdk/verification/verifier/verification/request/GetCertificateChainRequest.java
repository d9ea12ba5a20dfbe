/*
 * Describes a GET request for a tenant's verifier certificate chain with an empty body. The raw
 * reply is decoded by the base class and then parsed into a GetCertificateChainResponse.
 */
package com.welrotec.ddl.sdk.verification.verifier.verification.request;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod;
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;

import java.util.List;
import java.util.Map;

public final class GetCertificateChainRequest extends DWRequestBase {
    public GetCertificateChainRequest(String asymTokenString, DWByteArray tenantID) throws GeneralException {
        // The path keeps a {tenantId} placeholder, and the tenant ID, token and the inherited
        // TENANT_MONETIZATION value are passed alongside it.
        super(3,"", NetworkUtil.newAssociatedDEP(DWReqMethod.GET, "/api/v1/tenants/{tenantId}/verifiers/certificate", asymTokenString, tenantID, TENANT_MONETIZATION));
        // A GET carries no content, so the request data is an empty array rather than left unset.
        this.setRequestData(new byte[0]);
    }

    public DWResponseBase parseHttpResponse(byte[] rawResponse, Map<String, List<String>> headers) throws GeneralException, BadServerResponseException, ErrorResponseStatusException {
        // Base-class decoding comes first and declares the error-status and bad-response
        // exceptions. Only its result is parsed as JSON.
        RawResponse data = this.decodeResponseData(rawResponse,headers);
        return new GetCertificateChainResponse(data);
    }
}
