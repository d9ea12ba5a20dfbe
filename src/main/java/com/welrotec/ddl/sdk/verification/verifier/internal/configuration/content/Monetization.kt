/*
 * Gson-mapped configuration content in which parameters, tenant and url are all nullable, so any
 * key missing from the JSON leaves that field null.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.configuration.content

import com.google.gson.annotations.SerializedName

data class Monetization(

    @SerializedName("parameters")
    val parameters: Parameters?,

    @SerializedName("tenant")
    val tenant: String?,

    @SerializedName("url")
    val url: String?

) {

    /**
     * Nested parameters object whose only field reads the JSON key TestParameter.
     */
    data class Parameters(

        @SerializedName("TestParameter")
        val testParameter: String?

    )
}
