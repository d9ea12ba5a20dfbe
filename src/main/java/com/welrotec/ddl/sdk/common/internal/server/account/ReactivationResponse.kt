/*
 * Turns a reactivation reply into three read-only strings. A non-2xx status throws
 * ErrorResponseStatusException first, so an error body is never parsed. Otherwise the body is read
 * as UTF-8 JSON, where activationCode and authenticationMethod are required and serverPublicKey is
 * optional.
 */
package com.welrotec.ddl.sdk.common.internal.server.account

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.server.RawResponse
import kotlin.text.Charsets
import org.json.JSONException
import org.json.JSONObject

internal class ReactivationResponse(raw:RawResponse): DWResponseBase(raw.statusCode, raw.header, raw.responseBody) {


    var activationCode: String? = null
        private set
    /**
     * Stays null when the reply has no serverPublicKey key.
     */
    var serverPubKeyB64: String? = null
        private set
    var authenticationMethod:String? = null
        private set

    init {
        if (!is2XX(statusCode)) {
            throw ErrorResponseStatusException(statusCode, errorCode)
        }
        processResponse(responseBody)

    }

    @Throws(BadServerResponseException::class)
    private fun processResponse(data:ByteArray){
        try {
            val jreqData = JSONObject(String(data, Charsets.UTF_8))

            this.activationCode = jreqData.getString("activationCode")
            this.authenticationMethod = jreqData.getString("authenticationMethod")
            if (jreqData.has("serverPublicKey")) {
                this.serverPubKeyB64 = jreqData.getString("serverPublicKey")
            }

        } catch (je: JSONException) {
            // Any JSON problem, such as invalid text or a missing required key, is wrapped so
            // callers see only BadServerResponseException.
            throw BadServerResponseException(je)
        }

    }
}
