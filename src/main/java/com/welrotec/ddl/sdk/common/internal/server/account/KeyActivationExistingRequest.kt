/*
 * Builds a POST that activates a key for a client identified by clientId, sending the activation
 * code and the client public key as a UTF-8 JSON body. The companion supplies the protocol base,
 * since it is needed before the instance exists. The init block then sets the JSON content type
 * and serializes the body. parseHttpResponse decodes the reply and hands it to
 * KeyActivationExistingResponse.
 */
package com.welrotec.ddl.sdk.common.internal.server.account

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.server.protocol.AbstractProtocolBase
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil

import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

public class KeyActivationExistingRequest @Throws(GeneralException::class) constructor(clientId: String?, activationCode: String, clientPublicKey: String, dep: DWByteArray?)
: DWRequestBase(1, "", buildBase(clientId, dep)) {
    init {
        addRequestDataHeader(
            "Content-Type",
            listOf("application/json")
        )

        // A JSONException from serialization is wrapped in GeneralException, which is the type the
        // constructor declares it throws.
        try {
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
        return KeyActivationExistingResponse(serverClientResponse)
    }

    companion object {
        /**
         * This is in the companion because it is evaluated as a superclass constructor argument. A
         * null clientId appears as "null" in the path, e.g.
         * "/api/v1/tenants/{tenantId}/clients/null/key:activate".
         */
        private fun buildBase(clientId: String?, dep: DWByteArray?): AbstractProtocolBase {
            val url = String.format("/api/v1/tenants/{tenantId}/clients/%s/key:activate", clientId)
            return NetworkUtil.newAssociatedDEP(
                DWReqMethod.POST, url, clientId, dep
            )
        }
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
