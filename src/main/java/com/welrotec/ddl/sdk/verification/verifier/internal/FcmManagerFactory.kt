package com.welrotec.ddl.sdk.verification.verifier.internal

import com.welrotec.ddl.sdk.common.internal.managers.FcmManager
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider

/**
 * Each call yields a new FcmManager bound to the current CommonContextProvider.getContext().
 */
internal object FcmManagerFactory : () -> FcmManager {
    override fun invoke(): FcmManager = FcmManager(CommonContextProvider.getContext())
}
