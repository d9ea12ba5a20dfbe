/*
 * Describes a GET request for the tenant's key-domain settings with an empty body. The decoded
 * reply is parsed into a GetKeyDomainInfoResponse.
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

public final class GetKeyDomainInfoRequest extends DWRequestBase {

    public GetKeyDomainInfoRequest(String asymTokenString, DWByteArray tenantID) throws GeneralException {
        // Passes the literal 0x30 as the last argument, where the certificate-chain and issue
        // requests pass TENANT_MONETIZATION.
        super(3,"", NetworkUtil.newAssociatedDEP(DWReqMethod.GET,
                "/api/v1/tenants/{tenantId}/verifiers/certificate/key-domain", asymTokenString, tenantID,
                0x30));
        this.setRequestData(new byte[0]);
    }

    public DWResponseBase parseHttpResponse(byte[] rawResponse,
                                            Map<String, List<String>> headers) throws GeneralException,
            BadServerResponseException, ErrorResponseStatusException {
        // Base-class decoding runs first, then the body is handed to the response parser.
        RawResponse data = this.decodeResponseData(rawResponse,headers);
        return new GetKeyDomainInfoResponse(data);
    }
}
