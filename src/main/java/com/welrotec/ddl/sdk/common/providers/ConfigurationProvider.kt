/*
 * Holds the single ServerConfiguration shared across the process; setServerConfiguration must run
 * before getServerConfiguration, and each set replaces the previous value.
 */
package com.welrotec.ddl.sdk.common.providers

import com.welrotec.ddl.sdk.common.internal.configuration.ServerConfiguration

object ConfigurationProvider {
        private lateinit var serverConfiguration: ServerConfiguration

        @JvmStatic
        fun setServerConfiguration(config: ServerConfiguration) {
            this.serverConfiguration = config
        }
        @JvmStatic
         fun getServerConfiguration(): ServerConfiguration {
            // An unset configuration fails here with a plain Exception rather than returning null.
            if (!this::serverConfiguration.isInitialized) throw Exception("Server configuration not initialized");
            return this.serverConfiguration
        }
}
