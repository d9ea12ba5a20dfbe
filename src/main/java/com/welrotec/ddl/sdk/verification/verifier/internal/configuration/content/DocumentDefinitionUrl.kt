/*
 * Holds a document definition location as a url plus an apiPath nested under parameters, matching
 * that JSON structure.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.configuration.content

import com.google.gson.annotations.SerializedName

internal data class DocumentDefinitionUrl(
    @SerializedName("parameters") val parameters: Parameters,
    @SerializedName("url") val url: String
) {
    data class Parameters(
        @SerializedName("apiPath") val apiPath: String
    )
}
