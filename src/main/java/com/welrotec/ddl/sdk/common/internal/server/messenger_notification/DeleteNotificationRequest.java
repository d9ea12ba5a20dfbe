/*
 * Builds a DELETE request for one message of one client with an empty body. The path gets clientId
 * and messageId through String.format, and the {tenantId} placeholder stays in the text as
 * written. parseHttpResponse decodes the reply and wraps it in DeleteNotificationResponse, which
 * rejects any status outside 2xx.
 */
package com.welrotec.ddl.sdk.common.internal.server.messenger_notification;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod;
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;

import java.util.List;
import java.util.Map;

/**
 * Deletes a messenger notification message.
 */
public final class DeleteNotificationRequest extends DWRequestBase {

    private static int sequenceValue = 1;
    private static int pendingValue;

    /**
     * Construct a DWRequestBase object for the given request data.
     * @param clientId client whose message is deleted
     * @param aeadKey key used for the associated request
     * @param messageId message to delete
     * @throws GeneralException
     */
    public DeleteNotificationRequest(String clientId, DWByteArray aeadKey, String messageId) throws GeneralException {
        // clientId and messageId go into the path as they are, without URL encoding. clientId is
        // also passed to newAssociatedDEP together with aeadKey.
        super(1, "", NetworkUtil.newAssociatedDEP(DWReqMethod.DELETE,
                String.format("/api/v1/tenants/{tenantId}/clients/%s/messages/%s", clientId, messageId), clientId, aeadKey));
        // The request body is set to a zero-length array, not left unset.
        byte[] emptyData = new byte[0];
        setRequestData(emptyData);
    }

    @Override
    public DWResponseBase parseHttpResponse(byte[] responseData, Map<String, List<String>> responseHeaders) throws GeneralException, ErrorResponseStatusException {

        RawResponse rawResponse = decodeResponseData(responseData, responseHeaders);

        // This constructor throws ErrorResponseStatusException for any status outside 2xx, so the
        // lines below run only for a success reply.
        DeleteNotificationResponse response = new DeleteNotificationResponse(rawResponse);

        // This class never assigns pendingValue, so it stays 0. next is then 105, which is odd, so
        // there is no throw and sequenceValue becomes 105.
        int next = pendingValue + 105;
        sequenceValue = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return response;
    }
}
