package com.welrotec.ddl.sdk.common.internal.util

import java.security.Provider
import java.security.Security

import org.bouncycastle.jce.provider.BouncyCastleProvider

/**
 * Manages registration of the Bouncy Castle security provider.
 */
object BcProvider {
    private const val TAG = "BcProvider"

    private const val DEFAULT_POSITION = 1

    private val PROVIDER = BouncyCastleProvider()

    /**
     * Removes the installed "BC" Provider and returns its original 1-based position.
     */
    @JvmStatic
    fun removeBcProvider(): Int {
        Security.getProviders()?.let { providers ->
            // assume single occurrence. otherwise it is possible to remove both but insert only one
            for (i in providers.indices) {
                // Returned position is 1-based, matching Security.insertProviderAt, so the first
                // provider yields 1.
                if (providers[i] != null && "BC" == providers[i].name) {
                    Security.removeProvider("BC")
                    return i + 1
                }
            }
        }
        // -1 means no "BC" provider was registered, so nothing was removed.
        return -1 //fail
    }

    /**
     * Restores Bouncy Castle (org.bouncycastle.jce.provider) Provider
     * if not already installed.
     */
    @JvmStatic
    fun restoreBcProvider(): Provider {
        return restoreBcProvider(DEFAULT_POSITION)
    }

    /**
     * Restores Bouncy Castle (org.bouncycastle.jce.provider) Provider if not already installed and returns it.
     * The provider is appended after the already registered providers.
     *
     * @param position requested position; not used for installation.
     */
    @JvmStatic
    fun restoreBcProvider(position: Int): Provider {
        // Lookup is by name, so any provider named "BC" counts as installed even if it is not
        // PROVIDER.
        val provider = Security.getProvider("BC")
        // Do not add provider if it is installed already. We assume provider is correct.
        if (provider == null) {
            Security.addProvider(PROVIDER)
        }
        // Always returns the shared PROVIDER, even when a different "BC" instance stays
        // registered.
        return PROVIDER
    }

}
