/*
 * Wraps the reply to the complete call and reads no body. It throws ErrorResponseStatusException,
 * with the status and error code, when the status is not 2xx.
 */
package com.welrotec.ddl.sdk.common.internal.data;

import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;

/**
 * Response to the call completing an existing authentication session.
 *
 * Corresponds to POST /api/v1/tenants/{tenantId}/digital-document/{authenticationToken}.
 *
 */
public final class CompleteIDPAuthenticationResponse extends DWResponseBase {

    public CompleteIDPAuthenticationResponse(RawResponse rawResponse) throws ErrorResponseStatusException {
        super(rawResponse.getStatusCode(), rawResponse.getHeader(), rawResponse.getResponseBody());

        // Because the check runs in the constructor, any instance that exists holds a 2xx status.
        if (!is2XX(getStatusCode())) {
            throw new ErrorResponseStatusException(getStatusCode(), getErrorCode());
        }

    }

}
