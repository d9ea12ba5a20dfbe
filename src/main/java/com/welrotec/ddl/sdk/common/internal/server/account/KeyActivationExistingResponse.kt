/*
 * Checks the status of a key activation reply and keeps the nested "serverData" object from its
 * body. Parsing happens in the constructor, which either assigns the lateinit field or throws, so
 * the field is set on every instance that finishes construction.
 */
package com.welrotec.ddl.sdk.common.internal.server.account

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.server.RawResponse

import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

public class KeyActivationExistingResponse(response: RawResponse) :
    DWResponseBase(response.statusCode, response.header, response.responseBody) {
    private lateinit var serverData: JSONObject

    init {
        if (is2XX(statusCode)) {
            processResponse(responseBody)
        } else {
            throw ErrorResponseStatusException(statusCode, errorCode)
        }
    }

    public fun getServerData(): JSONObject {
        return serverData
    }

    private fun processResponse(response: ByteArray) {
        try {
            val jsonObjectResponse = JSONObject(String(response, Charsets.UTF_8))
            // A missing key, a non-object value or malformed JSON throws JSONException, which is
            // reported as BadServerResponseException.
            serverData = jsonObjectResponse.getJSONObject("serverData")
        } catch (e: JSONException) {
            throw BadServerResponseException(e)
        }
    }
}
