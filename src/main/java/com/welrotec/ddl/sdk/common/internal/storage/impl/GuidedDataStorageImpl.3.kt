package com.welrotec.ddl.sdk.common.internal.storage.impl

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationManager
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProvider
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderCustom
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderInternal
import com.welrotec.ddl.sdk.common.internal.autentication.K1
import com.welrotec.ddl.sdk.common.internal.security.CommonHookChecker
import com.welrotec.ddl.sdk.common.internal.security.RootChecker
import com.welrotec.ddl.sdk.common.internal.security.SecurityChecker
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage
import com.welrotec.ddl.sdk.common.internal.util.CryptoUtil
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider
import com.welrotec.medl.MK

import java.security.SecureRandom

internal class GuidedDataStorageImpl : GuidedDataStorage {

    private var maskedSecret: DWByteArray? = null

    private var timeoutTask: TimeoutTask? = null

    private val RANDOM = SecureRandom()

    @Throws(GeneralException::class, DataStorageException::class)
    @Synchronized
    override fun setUpAuthProviders(vararg providers: AuthenticationProvider) {

        // The environment check and the login check both run before any key material is loaded.
        envSecurityCheck()

        // ensure logged in
        assertLoggedIn()

        var secret: DWByteArray? = null
        var k1U: ByteArray? = null
        var k1Sess: ByteArray? = null

        try {
            k1U = K1.k1U

            k1Sess = KSess.getKSess(k1U)

            // The secret is unmasked with the session key only inside this try. The finally block
            // wipes it whether setup succeeds or fails.
            secret = CryptoUtil.xor(maskedSecret, k1Sess)

            for (provider in providers) {

                // A provider of neither type is skipped here, but it is still reset if a later
                // provider fails.
                if (provider is AuthenticationProviderInternal) {
                    (provider as? AuthenticationProviderInternal)?.setUp(secret)
                } else if (provider is AuthenticationProviderCustom) {
                    (provider as? AuthenticationProviderCustom)?.storeSecret(secret)
                }
            }

        } catch (e: AbstractDdlException) {
            // roll back every provider before reporting the failure; reset errors are ignored
            for (provider in providers) {
                try {
                    provider.reset()
                } catch (ignored: Exception) {
                }
            }
            // The original AbstractDdlException is kept as the cause. Other exception types are
            // not caught, so they propagate without the rollback.
            throw DataStorageException("Error initializing authentication providers", e)
        } finally {
            CryptoUtil.wipe(secret)
            CryptoUtil.wipe(k1U, k1Sess)
        }

    }

    @Throws(AbstractDdlException::class)
    @MK
    @Synchronized
    override fun login(provider: AuthenticationProvider) {

        envSecurityCheck()

        val k1S = AuthenticationManager.getK1S(provider)
        var k1S_arr: ByteArray? = null

        k1S_arr = k1S?.toByteArray()

        var k1USec: ByteArray? = null

        // test if provider is initialized
        if (k1S_arr == null) {
            throw DataStorageException("AuthenticationProvider not initialized!")
        }

        try {
            k1USec = K1.k1U

            loginInternal(k1USec, k1S)

        } finally {
            CryptoUtil.wipe(k1USec)
            // k1S is wiped after loginInternal, on success or failure.
            CryptoUtil.wipe(k1S)
        }
    }

    private fun envSecurityCheck() {
        val random = RANDOM.nextInt(128)

        // Each checker returns an array, and only the entry at a freshly drawn random index in
        // 0..127 is read. The checks run in a fixed order: hooks, then root, then debugger. Each
        // must land in its expected range before the next one runs.
        if (CommonHookChecker.checkHookWithDgAndMedl(CommonContextProvider.getContext(), random)[random] <= 40) {
            val checkForRooted2 = RANDOM.nextInt(128)
            val valueForRooted2 = RootChecker.checkRootWithMedl(checkForRooted2)[checkForRooted2]

            if (valueForRooted2 >= 80 && valueForRooted2 <= 120) {
                val random = RANDOM.nextInt(128)
                val valueForDebug2 = SecurityChecker.checkDebuggerWithDg(random)[random]
                if (valueForDebug2 >= 160 && valueForDebug2 <= 200) {
                    SecurityChecker.triggerNativeDebugCheck()
                } else {
                    throw GeneralException.fromCode(10)
                }
            } else {
                throw GeneralException.fromCode(13)
            }
        } else {
            // Each failing stage throws its own code: 12 for the hook check, 13 for root and 10
            // for the debugger.
            throw GeneralException.fromCode(12)
        }
    }

    @Synchronized
    override fun resetSessionTimeout() {
        // Restarting applies only to a live task with a positive timeout. With no task, the call
        // does nothing.
        if (timeoutTask != null && timeoutTask!!.timeout > 0 && !timeoutTask!!.canceled) {
            timeoutTask!!.restart()
        }
    }

}
