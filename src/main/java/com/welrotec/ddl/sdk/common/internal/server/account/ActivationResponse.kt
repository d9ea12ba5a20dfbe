package com.welrotec.ddl.sdk.common.internal.server.account

import com.welrotec.ddl.sdk.common.exceptions.BadServerResponseException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.internal.server.DWResponseBase
import com.welrotec.ddl.sdk.common.internal.server.RawResponse
import org.json.JSONException
import org.json.JSONObject

/**
 * Response of the activation request.
 * Server public key and activation code are present only when the server sends them.
 */
internal class ActivationResponse : DWResponseBase {
    /**
     * clientId and authenticationMethod are non-null after a successful construction, because
     * their absence throws.
     */
    var clientId: String?
        private set
    var authenticationMethod: String?
        private set
    var serverPubKeyB64: String?
        private set
    var activationCode: String?
        private set

    /**
     * A non-2xx status throws before the body is read, so error bodies are never parsed as
     * activation data.
     */
    constructor(rawResponse: RawResponse) : super(rawResponse.getStatusCode(), rawResponse.header, rawResponse.responseBody) {
        // validate response code
        if (!is2XX(statusCode)) {
            throw ErrorResponseStatusException(statusCode, errorCode)
        }

        // create fields from response body
        val data = this.responseBody
        // These fields are reset here so that the optional keys stay null when the server omits
        // them.
        clientId = null
        authenticationMethod = null
        serverPubKeyB64 = null
        activationCode = null

        processResponse(data)
    }

    /**
     * Handles the response body. Updates internal fields with response values.
     * Throws [BadServerResponseException] in case of parsing errors.
     * @param data the response body payload
     */
    @Throws(BadServerResponseException::class)
    private fun processResponse(data: ByteArray) {
        try {
            val json = JSONObject(String(data, Charsets.UTF_8))
            // getString throws when a key is missing. This turns into BadServerResponseException,
            // so both keys are mandatory.
            clientId = json.getString("clientId")
            authenticationMethod = json.getString("authenticationMethod")

            // Optional keys are read only when present, so a missing key leaves the field null
            // instead of failing.
            if (json.has("serverPublicKey")) {
                this.serverPubKeyB64 = json.getString("serverPublicKey")
            }

            if (json.has("activationCode")) {
                this.activationCode = json.getString("activationCode")
            }
        } catch (e: JSONException) {
            throw BadServerResponseException(e)
        }
    }

}
