/*
 * Groups per-component settings. The document definition URL is declared non-null, while messenger
 * and monetization are nullable and may be absent.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.configuration.content

import com.google.gson.annotations.SerializedName

internal data class ComponentConfigurations(
    @SerializedName("documentDefinitionUrl") val documentDefinitionUrl: DocumentDefinitionUrl,
    @SerializedName("messenger") val messenger: Messenger?,
    @SerializedName("monetization") val monetization: Monetization?
)
