/*
 * Groups a list of offline monetization audit records into one transaction object.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.model

data class Transaction(
    val monetizationOfflineAudits: List<MonetizationOfflineAudit>
)
