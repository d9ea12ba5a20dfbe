/*
 * Builds the client activation request, whose base path is the tenant's clients:activate endpoint,
 * sent over an unassociated DEP. The body is a UTF-8 JSON object holding the activation code, push
 * token and device information. The reply bytes are decoded by the base class and parsed into an
 * ActivationResponse.
 */
package com.welrotec.ddl.sdk.common.internal.server.account

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.server.protocol.AbstractProtocolBase
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil
import org.json.JSONException
import org.json.JSONObject

internal class ActivationRequest @Throws(GeneralException::class) constructor(
        activationCode: String, pushNotificationToken: String, deviceInformation: JSONObject
) : DWRequestBase(1,
        "/api/v1/tenants/{tenantId}/clients:activate",
        NetworkUtil.newUnassociatedDEP() as AbstractProtocolBase) {
    /**
     * The X-Http-Method header is set to POST before the body is attached. A JSONException from
     * building the body is rethrown as GeneralException, which is the only checked type the
     * constructor declares.
     */
    init {
        this.addHttpConnHeader("X-Http-Method", listOf(DWReqMethod.POST.toString()))
        val bdata = try {
            this.serializeRequest(activationCode, pushNotificationToken, deviceInformation)
        } catch (e: JSONException) {
            throw GeneralException(e)
        }
        setRequestData(bdata)
    }

    @Throws(GeneralException::class, BadServerResponseException::class, ErrorResponseStatusException::class)
    override fun parseHttpResponse(response: ByteArray, headerResponse: Map<String, List<String>>): DWResponseBase {
        val rawResponse = this.decodeResponseData(response, headerResponse)
        return ActivationResponse(rawResponse)
    }

    /**
     * For example, activation code "A1" and token "t" give
     * {"activationCode":"A1","pushNotificationToken":"t","deviceInformation":{...}}.
     * deviceInformation is nested as a JSON object, not as a string.
     */
    @Throws(JSONException::class)
    private fun serializeRequest(
            activationCode: String, pushNotificationToken: String, deviceInformation: JSONObject
    ): ByteArray {
        val object1 = JSONObject()
        object1.put("activationCode", activationCode)
        object1.put("pushNotificationToken", pushNotificationToken)
        object1.put("deviceInformation", deviceInformation)
        return object1.toString().toByteArray(Charsets.UTF_8)
    }
}
