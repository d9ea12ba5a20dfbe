/*
 * Wraps the status, headers and body of a token update reply and throws
 * ErrorResponseStatusException for any status outside 2xx, so a constructed instance always holds
 * a success status.
 */
package com.welrotec.ddl.sdk.common.internal.server.messenger_notification;

import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;

public final class UpdateNotificationTokenResponse extends DWResponseBase {

    public UpdateNotificationTokenResponse(RawResponse rawResponse)
            throws ErrorResponseStatusException {
        super(rawResponse.getStatusCode(), rawResponse.getHeader(), rawResponse.getResponseBody());

        if (!is2XX(getStatusCode())) {
            throw new ErrorResponseStatusException(getStatusCode(), getErrorCode());
        }
    }
}
