/*
 * Offline audit record: requested documents, started and finished values kept as strings, and a
 * sent count.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.model

data class MonetizationOfflineAudit(
    val docRequests: List<DocRequest>,
    val finished: String,
    val started: String,
    val sent: Int
)
