/*
 * Reads identity-provider request fields from a JSON object into nullable string properties when
 * the object is constructed. Each property calls getValue once, in declaration order, so later
 * changes to the source do not update them.
 */
package com.welrotec.ddl.sdk.common.internal.data

import org.json.JSONException
import org.json.JSONObject

class IDPServerData(private val source: JSONObject) {

    /**
     * The JSON key here is authnRequestId, which is not the same as the property name.
     */
    val authRequestId: String? = getValue<String>("authnRequestId")
    val signatureRequestId: String? = getValue<String>("signatureRequestId")
    val userId: String? = getValue<String>("userId")
    val clientId: String? = getValue<String>("clientId")
    val documentType: String? = getValue<String>("documentType")
    val serviceProviderName: String? = getValue<String>("serviceProviderName")
    val challenge: String? = getValue<String>("challenge")
    val contextData: String? = getValue<String>("contextData")
    val callbackUrl: String? = getValue<String>("callbackUrl")

    // Reads the key with the accessor matching T; a missing or invalid entry yields null.
    private inline fun <reified T> getValue(key: String): T? {
        return try {
            // Because T is reified, its runtime class is available here and selects the matching
            // JSONObject accessor.
            when (T::class.java) {
                JSONObject::class.java -> source.getJSONObject(key)
                String::class.java -> source.getString(key)
                else -> source.get(key)
            } as T?
        } catch (e: JSONException) {
            // The exception is printed and swallowed, so one bad field does not stop the other
            // properties from loading.
            e.printStackTrace()
            null
        }
    }
}
