/*
 * Wraps a parsed JSON authentication request and serves each OnlineAuthenticationRequest getter by
 * reading its key from the held JSONObject on every call. String fields come from optString, so a
 * missing key raises no exception. The challenge is Base64-decoded, and the nested context data
 * object is converted by getToStringMap.
 */
package com.welrotec.ddl.sdk.common.internal.data.impl

import android.util.Base64
import com.welrotec.ddl.sdk.common.extentions.getToStringMap
import com.welrotec.ddl.sdk.common.internal.data.OnlineAuthenticationRequest
import com.welrotec.ddl.sdk.common.internal.log.SDKLogger
import org.json.JSONObject

internal class OnlineAuthenticationRequestImpl(private val jsonObject: JSONObject) : OnlineAuthenticationRequest {

    override fun getAuthenticationRequestId(): String {
        return jsonObject.optString(AUTH_REQUEST_ID)
    }

    override fun getChallenge(): ByteArray? {
        // Decoding runs again on every call, so each call returns a new array. A malformed value
        // is logged and gives null.
        return toByteArray(jsonObject.optString(AUTH_CHALLENGE))
    }

    override fun getAuthenticationId(): String? {
        return jsonObject.optString(AUTH_ID)
    }

    override fun getContextData(): HashMap<String, String>? {
        // Returns null when contextData is absent or is not a JSON object; otherwise the nested
        // object is converted.
        return jsonObject.optJSONObject(AUTH_CONTEXT_DATA)?.let { it.getToStringMap() }
    }

    override fun getDocumentType(): String {
        return jsonObject.optString(AUTH_DOC_TYPE)
    }

    override fun getServiceProviderName(): String {
        return jsonObject.optString(AUTH_SERVICE_PROVIDER_NAME)
    }

    companion object {
        private const val TAG = "OnlineAuthenticationRequestImpl"
        private const val AUTH_REQUEST_ID = "authnRequestId"
        private const val AUTH_CONTEXT_DATA = "contextData"
        private const val AUTH_ID = "authenticationId"
        private const val AUTH_CHALLENGE = "challenge"
        private const val AUTH_SERVICE_PROVIDER_NAME = "serviceProviderName"
        private const val AUTH_DOC_TYPE = "document_type"

        // Decodes a Base64 string; returns null when it is null or malformed.
        private fun toByteArray(challenge: String?): ByteArray? {
            if (challenge != null) {
                try {
                    return Base64.decode(challenge, Base64.DEFAULT)
                } catch (iae: IllegalArgumentException) {
                    SDKLogger.e("Transaction", "Error parsing challenge $challenge", iae)
                }
            }
            return null
        }
    }
}
