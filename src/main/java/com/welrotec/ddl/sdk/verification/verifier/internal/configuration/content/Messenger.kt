/*
 * Messenger settings in which every field, including the nested fcmProject parameter, is nullable,
 * so any of them may be missing from the JSON.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.configuration.content

import com.google.gson.annotations.SerializedName

internal data class Messenger(
    @SerializedName("parameters") val parameters: Parameters?,
    @SerializedName("tenant") val tenant: String?,
    @SerializedName("url") val url: String?
) {
    data class Parameters(
        @SerializedName("fcmProject") val fcmProject: String?
    )
}
