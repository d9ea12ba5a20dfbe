/*
 * Turns a reply into a MessengerNotification. A 2xx reply builds one from the first X-Message-ID
 * header value, the body read as a string and whether X-Last-Message equals "true". A 404 reply
 * gives null, and any other status throws ErrorResponseStatusException.
 */
package com.welrotec.ddl.sdk.common.internal.server.messenger_notification;

import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.internal.data.MessengerNotification;
import com.welrotec.ddl.sdk.common.internal.data.MessengerNotificationImpl;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;

/**
 * GetFirstNotificationRequest response class.
 *
 * A 404 status means there is no message; the notification is then null.
 */
public final class GetFirstNotificationResponse extends DWResponseBase {

    private final MessengerNotification notification;
    private static int pendingValue;
    private static int sequenceValue = 1;

    public GetFirstNotificationResponse(RawResponse rawResponse) throws ErrorResponseStatusException {
        super(rawResponse.getStatusCode(), rawResponse.getHeader(), rawResponse.getResponseBody());

        if(is2XX(getStatusCode())) {
            // Only the first value of each header is used. The check against "true" is
            // case-sensitive, so "True" counts as false. new String uses the platform default
            // charset for the body.
            notification =  MessengerNotificationImpl.fromResponse(
                    getHeader().get("X-Message-ID").get(0), new String(getResponseBody()),
                    getHeader().get("X-Last-Message").get(0).equals("true"));
        } else if(getStatusCode() == 404) {
            notification = null;
        } else {
            throw new ErrorResponseStatusException(getStatusCode(), getErrorCode());
        }
    }

    /**
     * Returns null after a 404 reply, so callers must check for it.
     */
    public MessengerNotification getNotification() {
        // Starting from sequenceValue 1, current is 20, and sequenceValue then becomes 59.
        int current = (sequenceValue + 0x13) % 128;
        pendingValue = current;
        MessengerNotification notification = this.notification;
        sequenceValue = (current + 0x27) % 128;
        return notification;
    }
}
