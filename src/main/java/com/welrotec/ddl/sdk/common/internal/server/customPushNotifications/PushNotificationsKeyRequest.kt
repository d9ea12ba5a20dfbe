/*
 * Asks the server to generate push notification encryption keys for one client. The request is a
 * POST with an empty body, built by NetworkUtil.newAssociatedDEP from the fixed PATH, the client
 * id and the token. The reply is decoded by the base class and wrapped in a
 * PushNotificationsKeyResponse.
 */
package com.welrotec.ddl.sdk.common.internal.server.customPushNotifications

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil

internal class PushNotificationsKeyRequest @Throws(GeneralException::class) constructor(clientId: String, token: DWByteArray): DWRequestBase(
        1,
        "",
        NetworkUtil.newAssociatedDEP(DWReqMethod.POST, PATH, clientId, token)) {

    companion object {
        /**
         * The {tenantId} and {clientId} segments are left as written here and handed to
         * NetworkUtil.newAssociatedDEP unchanged.
         */
        private const val PATH = "/api/v1/tenants/{tenantId}/clients/{clientId}/encryption-keys/generate"
    }

    init {
        // The body is set to zero bytes because this endpoint carries no payload.
        setRequestData(ByteArray(0))

    }

    @Throws(GeneralException::class, ErrorResponseStatusException::class)
    override fun parseHttpResponse(rawResponseBytes: ByteArray, responseHeaders: Map<String, List<String>>): PushNotificationsKeyResponse {
        return PushNotificationsKeyResponse(decodeResponseData(rawResponseBytes, responseHeaders))
    }
}
