package com.welrotec.ddl.sdk.verification.verifier.internal

import com.welrotec.ddl.sdk.verification.verifier.internal.manager.CertificateChainStorageManager

/**
 * Internal utility class responsible for creation of [CertificateChainStorageManager] instances.
 */
internal object CertificateChainStorageManagerFactory : () -> CertificateChainStorageManager {
    /**
     * Every invocation constructs a new manager and needs no context, unlike the context-based
     * factories here.
     */
    override fun invoke(): CertificateChainStorageManager = CertificateChainStorageManager()
}
