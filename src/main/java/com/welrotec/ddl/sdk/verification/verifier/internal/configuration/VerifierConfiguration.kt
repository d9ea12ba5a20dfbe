/*
 * Holds the top-level verifier configuration that Gson builds from JSON. Each property is bound to
 * the JSON key in its @SerializedName annotation, so renaming a Kotlin property does not change
 * the expected key. Nested objects use the content package types.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.configuration

import com.welrotec.ddl.sdk.verification.verifier.internal.configuration.content.ComponentConfigurations
import com.welrotec.ddl.sdk.verification.verifier.internal.configuration.content.DepPublicKey
import com.welrotec.ddl.sdk.verification.verifier.internal.configuration.content.LicenseAttributes
import com.welrotec.ddl.sdk.verification.verifier.internal.configuration.content.LicenseDownloadUrl
import com.google.gson.annotations.SerializedName

/**
 * As a data class, two instances are equal only when every field matches, with lists compared
 * element by element.
 */
internal data class VerifierConfiguration(
    @SerializedName("componentConfigurations") val componentConfigurations: ComponentConfigurations,
    @SerializedName("depPublicKeys") val depPublicKeys: List<DepPublicKey>,
    @SerializedName("iacaCertificates") val iacaCertificates: List<String>,
    @SerializedName("licenseAttributes") val licenseAttributes: LicenseAttributes,
    @SerializedName("licenseDownloadUrl") val licenseDownloadUrl: LicenseDownloadUrl,
    @SerializedName("publicKeyHashes") val publicKeyHashes: List<String>,
    @SerializedName("version") val version: Int
)
