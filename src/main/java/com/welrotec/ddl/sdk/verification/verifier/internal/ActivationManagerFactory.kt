package com.welrotec.ddl.sdk.verification.verifier.internal

import com.welrotec.ddl.sdk.common.internal.managers.ActivationManager
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider

/**
 * Reads CommonContextProvider.getContext() at call time, so that context must be set before invoking.
 */
internal object ActivationManagerFactory : () -> ActivationManager {
    override fun invoke(): ActivationManager =
        ActivationManager(CommonContextProvider.getContext())
}
