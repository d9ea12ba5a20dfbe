/*
 * Builds a key activation request on a fixed path that carries no client id, using an unassociated
 * protocol base. The init block adds an X-Http-Method header naming POST and serializes the
 * activation code and public key into a UTF-8 JSON body. parseHttpResponse then decodes the reply
 * into a KeyActivationResponse.
 */
package com.welrotec.ddl.sdk.common.internal.server.account

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil

import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

public class KeyActivationRequest @Throws(GeneralException::class) constructor(activationCode: String, clientPublicKey: String) :
    DWRequestBase(1, "/api/v1/tenants/{tenantId}/clients/key:activate", NetworkUtil.newUnassociatedDEP()) {
    init {
        // The method name goes into a connection header through addHttpConnHeader. The other
        // requests here only set request data headers such as Content-Type.
        addHttpConnHeader(
            "X-Http-Method",
            listOf(
                DWReqMethod.POST.toString()
            )
        )

        try {
            // A JSONException from serialization is wrapped in GeneralException, the only
            // exception type the constructor declares.
            requestData = serializeRequest(activationCode, clientPublicKey)
        } catch (e: JSONException) {
            throw GeneralException(e)
        }
    }

    @Throws(GeneralException::class, BadServerResponseException::class, ErrorResponseStatusException::class)
    override fun parseHttpResponse(
        responseData: ByteArray,
        headerMap: Map<String, List<String>>
    ): DWResponseBase {
        val serverClientResponse = decodeResponseData(responseData, headerMap)
        return KeyActivationResponse(serverClientResponse)
    }

    @Throws(JSONException::class)
    private fun serializeRequest(activationCode: String, clientPublicKey: String): ByteArray {
        val callJSONObj = JSONObject()
        callJSONObj.put("activationCode", activationCode)
        callJSONObj.put("clientPublicKey", clientPublicKey)
        val strCallParam = callJSONObj.toString()
        return strCallParam.toByteArray(Charsets.UTF_8)
    }
}
