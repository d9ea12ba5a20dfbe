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
 * Gets the first pending messenger notification message of a client.
 */
public final class GetFirstNotificationRequest extends DWRequestBase {

    private static int pendingValue;
    private static int sequenceValue = 1;

    /**
     * Construct a DWRequestBase object for the given request data.
     * @param clientId client whose message is fetched
     * @param aeadKey key used for the associated request
     * @throws GeneralException
     */
    public GetFirstNotificationRequest(String clientId, DWByteArray aeadKey) throws GeneralException {
        // Uses the fixed "first" segment, so each call returns at most one message.
        super(1, "", NetworkUtil.newAssociatedDEP(DWReqMethod.GET,
                String.format("/api/v1/tenants/{tenantId}/clients/%s/messages/first", clientId), clientId, aeadKey));
        // A GET carries no body; an empty array is set as the request data.
        byte[] emptyData = new byte[0];
        setRequestData(emptyData);
    }

    @Override
    public DWResponseBase parseHttpResponse(byte[] responseData, Map<String, List<String>> responseHeaders) throws GeneralException, ErrorResponseStatusException {

        RawResponse rawResponse = decodeResponseData(responseData, responseHeaders);

        // A 404 does not throw here; the response holds a null notification instead.
        GetFirstNotificationResponse response = new GetFirstNotificationResponse(rawResponse);

        pendingValue = (sequenceValue + 17) % 128;
        return response;
    }
}
