/*
 * One depPublicKeys entry: an algorithm name and its encoded key, both kept as raw strings.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.configuration.content

import com.google.gson.annotations.SerializedName

internal data class DepPublicKey(
    @SerializedName("algorithm") val algorithm: String,
    @SerializedName("encoded") val encoded: String
)
