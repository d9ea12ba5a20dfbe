package com.welrotec.ddl.sdk.verification.verifier.internal

import com.welrotec.ddl.sdk.common.providers.CommonContextProvider
import com.welrotec.ddl.sdk.verification.verifier.internal.monetization.AuditManager

/**
 * Builds a new AuditManager per call from CommonContextProvider.getContext(), which must already be
 * set.
 */
internal object AuditManagerFactory : () -> AuditManager {
    override fun invoke(): AuditManager = AuditManager(CommonContextProvider.getContext())
}
