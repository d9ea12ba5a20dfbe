/*
 * Accepts a finish-authentication reply only when its status is 2xx and does not read the body.
 */
package com.welrotec.ddl.sdk.common.internal.server.online_authentication;

import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;

public final class FinishAuthenticationResponse extends DWResponseBase {

    /**
     * No fields are set, so a successful construction only means the server accepted the call.
     */
    public FinishAuthenticationResponse(final RawResponse rawResponse) throws ErrorResponseStatusException {
        super(rawResponse.getStatusCode(), rawResponse.getHeader(), rawResponse.getResponseBody());
        if (!is2XX(getStatusCode())) {
            throw new ErrorResponseStatusException(getStatusCode(), getErrorCode());
        }
    }

}
