/*
 * License settings read from JSON: an activation code prefix and an environment name, both plain
 * strings.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.configuration.content

import com.google.gson.annotations.SerializedName

internal data class LicenseAttributes(
    @SerializedName("activationCodePrefix") val activationCodePrefix: String,
    @SerializedName("environment") val environment: String
)
