/*
 * Checks the status of a client-state reply and extracts its "state" string once, during
 * construction, so an instance that finishes construction always holds a parsed state.
 */
package com.welrotec.ddl.sdk.common.internal.server.account

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.server.RawResponse

import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

public class GetClientInfoResponse(response: RawResponse) :
    DWResponseBase(response.statusCode, response.header, response.responseBody) {
    private var clientState: String

    init {
        // A non-2XX status throws before the body is read, so no state is ever parsed from an
        // error reply.
        if (!is2XX(statusCode)) {
            throw ErrorResponseStatusException(statusCode, errorCode)
        }

        clientState = processResponse(responseBody)
    }

    public fun getClientState(): String {
        return clientState
    }

    private fun processResponse(response: ByteArray): String {
        var state = ""

        try {
            // If the body is not valid JSON or has no "state" key, JSONException is raised and
            // rethrown as BadServerResponseException.
            val jsonObject = JSONObject(String(response, Charsets.UTF_8))
            state = jsonObject.getString("state")
        } catch (e: JSONException) {
            throw BadServerResponseException(e)
        }

        return state
    }
}
