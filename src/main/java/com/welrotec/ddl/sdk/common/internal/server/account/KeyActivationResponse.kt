/*
 * Checks the status of a key activation reply and keeps its nested "serverData" object, parsed
 * once in the constructor. A non-2XX status throws ErrorResponseStatusException before the body is
 * read. A body that is not JSON, or that has no object under "serverData", throws
 * BadServerResponseException.
 */
package com.welrotec.ddl.sdk.common.internal.server.account

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.server.RawResponse

import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

public class KeyActivationResponse(response: RawResponse) :
    DWResponseBase(response.statusCode, response.header, response.responseBody) {
    private var serverData: JSONObject

    init {
        if (!is2XX(statusCode)) {
            throw ErrorResponseStatusException(statusCode, errorCode)
        }

        serverData = processResponse(responseBody)
    }

    public fun getServerData(): JSONObject {
        return serverData
    }

    private fun processResponse(response: ByteArray): JSONObject {
        // This empty starting object is never returned, because either the parsed value replaces
        // it or the catch block throws.
        var jsonObject = JSONObject()
        try {
            val jsonObjectResponse = JSONObject(String(response, Charsets.UTF_8))
            jsonObject = jsonObjectResponse.getJSONObject("serverData")
        } catch (e: JSONException) {
            throw BadServerResponseException(e)
        }
        return jsonObject
    }
}
