package com.welrotec.ddl.sdk.common.internal.server.messenger_notification;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod;
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase;
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates the push notification token of a client.
 */
public final class UpdateNotificationTokenRequest extends DWRequestBase {
    private static final String TAG = UpdateNotificationTokenRequest.class.getSimpleName();

    private static int sequenceValue = 1;
    private static int pendingValue;

    /**
     * Construct a DWRequestBase object for the given request data.
     * @param clientId client whose token is updated
     * @param aeadKey key used for the associated request
     * @param pushNotifyToken new push notification token
     * @throws GeneralException
     */
    public UpdateNotificationTokenRequest(String clientId, DWByteArray aeadKey, String pushNotifyToken) throws GeneralException {
        // A PUT with a JSON body; the Content-Type header below must match serializeRequest.
        super(1, "", NetworkUtil.newAssociatedDEP(DWReqMethod.PUT,
                String.format("/api/v1/tenants/{tenantId}/clients/%s/push-notification-token", clientId), clientId, aeadKey));
        addRequestDataHeader("Content-Type", Collections.singletonList("application/json"));
        setRequestData(serializeRequest(pushNotifyToken));
    }

    @Override
    public DWResponseBase parseHttpResponse(byte[] responseData, Map<String, List<String>> responseHeaders) throws GeneralException, ErrorResponseStatusException {

        RawResponse rawResponse = decodeResponseData(responseData, responseHeaders);

        UpdateNotificationTokenResponse response = new UpdateNotificationTokenResponse(rawResponse);

        pendingValue = (sequenceValue + 0x49) % 128;
        return response;
    }

    /**
     * Builds a body like {"pushNotificationToken":"abc"}. A null token leaves the key out, giving
     * {}.
     */
    private byte[] serializeRequest(String pushNotifyToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pushNotificationToken", pushNotifyToken);
            pendingValue = (sequenceValue + 39) % 128;
        } catch (JSONException ignore) {
            // An empty object is sent when the token cannot be added.
        }
        // Uses the platform default charset; on Android this is UTF-8.
        byte[] bytes = jsonObject.toString().getBytes();
        pendingValue = (sequenceValue + 109) % 128;
        return bytes;
    }
}
