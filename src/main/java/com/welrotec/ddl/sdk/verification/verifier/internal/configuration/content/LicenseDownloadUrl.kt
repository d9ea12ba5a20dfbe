/*
 * License download location, stored as a url and an apiPath in separate string fields.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.configuration.content

import com.google.gson.annotations.SerializedName

internal data class LicenseDownloadUrl(
    @SerializedName("apiPath") val apiPath: String,
    @SerializedName("url") val url: String
)
