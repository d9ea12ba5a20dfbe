/*
 * Builds a POST that reactivates a client, sending a UTF-8 JSON body with a single field. The
 * companion builds the protocol base before the instance exists. The init block sets the JSON
 * content type and serializes packageId, and parseHttpResponse decodes the reply into a
 * ReactivationResponse.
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

public class ReactivationRequest @Throws(GeneralException::class) constructor(ecdhPin: String?, packageId: String, dep: DWByteArray?) :
    DWRequestBase(1, "", buildBase(ecdhPin, dep)) {
    init {
        addRequestDataHeader(
            "Content-Type",
            listOf("application/json")
        )

        try {
            requestData = serializeRequest(packageId)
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
        return ReactivationResponse(serverClientResponse)
    }

    @Throws(JSONException::class)
    private fun serializeRequest(packageId: String): ByteArray {
        val callJSONObj = JSONObject()
        // packageId is sent under the "activationCode" key. Because the parameter is non-null,
        // putOpt always adds it, e.g. packageId "P7" gives {"activationCode":"P7"}.
        callJSONObj.putOpt("activationCode", packageId)
        val strCallParam = callJSONObj.toString()
        return strCallParam.toByteArray(Charsets.UTF_8)
    }

    companion object {
        private fun buildBase(clientId: String?, dep: DWByteArray?): AbstractProtocolBase {
            // A null ecdhPin is formatted as the text "null", e.g.
            // "/api/v1/tenants/{tenantId}/clients/null:reactivate".
            val url = String.format("/api/v1/tenants/{tenantId}/clients/%s:reactivate", clientId)
            return NetworkUtil.newAssociatedDEP(
                DWReqMethod.POST, url, clientId, dep
            )
        }
    }
}
