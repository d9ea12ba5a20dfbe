/*
 * Hands out the ServerConfiguration singleton itself, so every call returns the same instance.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal

import com.welrotec.ddl.sdk.common.internal.configuration.ServerConfiguration

internal object ServerConfigFactory : () -> ServerConfiguration {
    override fun invoke(): ServerConfiguration = ServerConfiguration
}
