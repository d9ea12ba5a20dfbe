/*
 * Builds the server sessions and protocol objects used for network traffic, passing the server
 * configuration from getServerConfig to the DWSessionFactory singleton. The three session builders
 * differ only in whether key managers are passed and in the final boolean given to newDdlSession,
 * which is true only in the pinning-disabled variant. Every builder except newNoDEP fetches the
 * configuration at call time instead of caching it.
 */
package com.welrotec.ddl.sdk.common.internal.util

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.configuration.ServerConfiguration
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod
import com.welrotec.ddl.sdk.common.internal.server.DWRequestBase
import com.welrotec.ddl.sdk.common.internal.server.DWSession
import com.welrotec.ddl.sdk.common.internal.server.DWSessionFactory
import com.welrotec.ddl.sdk.common.internal.server.protocol.ProtocolAssociatedDEP
import com.welrotec.ddl.sdk.common.internal.server.protocol.ProtocolNoDEP
import com.welrotec.ddl.sdk.common.internal.server.protocol.ProtocolUnassociatedDEP
import com.welrotec.ddl.sdk.common.providers.ConfigurationProvider

import javax.net.ssl.KeyManager

object NetworkUtil {

    const val KEY_SERVER_CONFIG = "server.config"

    /**************************************
     * DW SESSION FACTORY
     */

    @JvmStatic
    @Throws(GeneralException::class)
    fun newDWSession(): DWSession {
        val serverConfig = getServerConfig()
        serverConfig.messengerUrl
        // The elvis turns a null session into GeneralException, so callers get either a non-null
        // session or an exception.
        return DWSessionFactory.getInstance().newDdlSession(serverConfig)
                ?: throw GeneralException("DW Session could not be created")
    }

    @JvmStatic
    @Throws(GeneralException::class)
    fun newDWSessionWithKeyManagers(keyManagers: Array<KeyManager>): DWSession {
        val serverConfig = getServerConfig()
        serverConfig.messengerUrl
        // This makes the same factory call as the variant below but passes false as the last
        // argument; unlike newDWSession, it does not check the result for null.
        return DWSessionFactory.getInstance()
                .newDdlSession(serverConfig, keyManagers, false)
    }

    @JvmStatic
    @Throws(GeneralException::class)
    fun newDWSessionWithDisabledCertPinningCheck(keyManagers: Array<KeyManager>?): DWSession {
        val serverConfig = getServerConfig()
        serverConfig.messengerUrl
        // Here keyManagers may be null and is passed through as is.
        return DWSessionFactory.getInstance()
                .newDdlSession(serverConfig, keyManagers, true)
    }


    /**************************************
     * PROTOCOL FACTORY
     */

    @JvmStatic
    @Throws(GeneralException::class)
    fun newUnassociatedDEP(): ProtocolUnassociatedDEP {
        val serverConfig = getServerConfig()
        serverConfig.messengerTenantId
        return DWSessionFactory.getInstance().newUnassoDep(serverConfig)
    }

    @JvmStatic
    @Throws(GeneralException::class)
    fun newNoDEP(): ProtocolNoDEP {
        // Unlike the other protocols, this one needs no server configuration, and nothing here
        // actually throws GeneralException.
        return ProtocolNoDEP()
    }

    @JvmStatic
    @Throws(GeneralException::class)
    fun newAssociatedDEP(method: DWReqMethod?, path: String?, clientId: String?, aesKey: DWByteArray?): ProtocolAssociatedDEP {
        // Uses the default tenant type TENANT_MAIN and delegates to the overload that takes one.
        return newAssociatedDEP(method, path, clientId, aesKey, DWRequestBase.TENANT_MAIN)
    }

    @JvmStatic
    @Throws(GeneralException::class)
    fun newAssociatedDEP(method: DWReqMethod?, path: String?, clientId: String?, aesKey: DWByteArray?, tenantType: Int): ProtocolAssociatedDEP {
        // path must not be null; the !! throws NullPointerException, not GeneralException.
        return DWSessionFactory.getInstance().newAssoDep(getServerConfig(), method, path!!, clientId, aesKey, tenantType)
    }

    /**
     * Every builder in this object except newNoDEP gets its configuration through this method.
     */
    @JvmStatic
    fun getServerConfig(): ServerConfiguration {
        return ConfigurationProvider.getServerConfiguration()
    }
}
