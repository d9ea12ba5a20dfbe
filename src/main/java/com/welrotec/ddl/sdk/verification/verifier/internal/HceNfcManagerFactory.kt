/*
 * Builds a new HceNfcManager on each call from the shared context provider.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal

import com.welrotec.ddl.sdk.common.internal.verification.nfc.HceNfcManager
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider

internal object HceNfcManagerFactory : () -> HceNfcManager {
    /**
     * The context is read when invoked, not when this object is created.
     */
    override fun invoke(): HceNfcManager =
        HceNfcManager(CommonContextProvider.getContext())
}
