/*
 * Holds one requested document type with an optional namespace object that can be replaced after
 * construction.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.model

data class DocRequest(
    val docType: String,
    var nameSpaces: NameSpaces?,
)
