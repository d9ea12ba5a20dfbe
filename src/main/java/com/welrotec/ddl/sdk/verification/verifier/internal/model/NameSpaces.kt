/*
 * Gson maps the JSON key org.iso.18013.5.1 to a mutable list of strings.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.model

import com.google.gson.annotations.SerializedName

data class NameSpaces(
    @SerializedName("org.iso.18013.5.1")
    var org: MutableList<String>,
)
