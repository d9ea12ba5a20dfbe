/*
 * Sets up the SDK's shared runtime and exposes factories for BLE, NFC and Wi-Fi transfer methods,
 * NFC reader engagement, HCE service toggling and trust-store download, all through one lazily
 * created singleton. initialize stores the context, points the JVM temp directory at the app's
 * files directory, tries to load a native library and runs three native environment checks. The
 * initialized flag becomes true only when all three checks pass. The transfer-method, NFC start,
 * HCE and trust-store calls check that flag first, so calling them before a successful initialize
 * throws NotInitializedException.
 */
package com.welrotec.ddl.sdk.common.internal

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException
import com.welrotec.ddl.sdk.common.exceptions.ErrorResponseStatusException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.exceptions.NfcNotAvailableException
import com.welrotec.ddl.sdk.common.exceptions.NotInitializedException
import com.welrotec.ddl.sdk.common.internal.managers.CRLCacheManager
import com.welrotec.ddl.sdk.common.internal.managers.TrustStoreManager
import com.welrotec.ddl.sdk.common.internal.security.CommonHookChecker
import com.welrotec.ddl.sdk.common.internal.security.RootChecker
import com.welrotec.ddl.sdk.common.internal.security.SecurityChecker
import com.welrotec.ddl.sdk.common.internal.verification.ActivityLogWriter
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodBle
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodNfc
import com.welrotec.ddl.sdk.common.internal.verification.engagement.TransferMethodWifi
import com.welrotec.ddl.sdk.common.internal.verification.engagement.nfc.ReaderWriterNfcEngagementManager
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider
import com.welrotec.ddl.sdk.common.verification.TransferMethod
import com.welrotec.ddl.sdk.common.verification.engagement.nfc.ReaderNfcStaticHandoverCallback
import com.welrotec.ddl.sdk.common.verification.nfc.HceNfcService
import java.security.SecureRandom
import java.util.UUID

class DWCommonSdkImpl private constructor() {

    private var clrCacheManager: CRLCacheManager? = null
    private var initialized = false

    /**
     * Set only by initialize; reading it earlier throws UninitializedPropertyAccessException, as
     * with any unset lateinit property.
     */
    lateinit var context: Context

    /**
     * Both accessors check initialization, so even assigning null before initialize throws.
     */
    var activityLogWriter: ActivityLogWriter? = null
        get() {
            assertSdkInitialized()
            return field
        }
        set(value) {
            assertSdkInitialized()
            field = value
        }

    /**
     * Created on first access and then reused, so every start and stop call below acts on the same
     * manager.
     */
    val readerNfcEngagementManager: ReaderWriterNfcEngagementManager by lazy { ReaderWriterNfcEngagementManager() }
    val crlCacheManager: CRLCacheManager by lazy { CRLCacheManager() }

    @Throws(GeneralException::class)
    fun initialize(context: Context) {
        // Cleared first so that a repeated initialize whose checks throw leaves the SDK marked
        // uninitialized rather than keeping an earlier success.
        initialized = false
        CommonContextProvider.setContext(context)
        instance.context = context
        clrCacheManager = CRLCacheManager()
        // Changes the process-wide java.io.tmpdir property, which affects any code in the app that
        // creates temp files afterwards.
        System.setProperty("java.io.tmpdir", this.context.filesDir.path)
        try {
            System.loadLibrary("b0c680")
        } catch (e: UnsatisfiedLinkError) {
        }
        // A GeneralException thrown here escapes before the next line runs, so initialized stays
        // false.
        implementationSecurityCheck()
        initialized = true
    }

    @Throws(NotInitializedException::class)
    private fun assertSdkInitialized() {
        if (!initialized) {
            throw NotInitializedException("Please call #initialize() before calling any other function.")
        }
    }

    // Each native check answers through the value at a random index of its returned array.
    @Throws(GeneralException::class)
    private fun implementationSecurityCheck() {
        // nextInt(INDEX_BOUND) yields 0 to 127, so each returned array must hold at least 128
        // entries or the read below throws; for example, index 5 reads element 5.
        val index = RANDOM.nextInt(INDEX_BOUND)
        val rootCheckResult = RootChecker.checkRootWithMedl(index)
        val rootCheckVal = rootCheckResult[index]

        // Passes only for a value in 80..120 inclusive; 79 or 121 throws code 13.
        if (rootCheckVal < 80 || rootCheckVal > 120) {
            throw GeneralException.fromCode(13)
        }

        val hookCheckIndex = RANDOM.nextInt(INDEX_BOUND)
        val hookCheckResult = CommonHookChecker.checkHookWithDgAndMedl(context, hookCheckIndex)
        val hookCheckVal = hookCheckResult[hookCheckIndex]

        // Unlike the other two checks, this one has only an upper bound: 40 passes and 41 throws
        // code 12.
        if (hookCheckVal > 40) {
            throw GeneralException.fromCode(12)
        }

        val debugCheckIndex = RANDOM.nextInt(INDEX_BOUND)
        val debugCheckResult = SecurityChecker.checkDebuggerWithDg(debugCheckIndex)
        val debuggerDetected = debugCheckResult[debugCheckIndex]

        // Passes only for 160..200 inclusive and then hands off to a further native check; any
        // other value throws code 10.
        if (debuggerDetected < 160 || debuggerDetected > 200) {
            throw GeneralException.fromCode(10)
        } else {
            SecurityChecker.triggerNativeDebugCheck()
        }
    }

    @Throws(NfcNotAvailableException::class)
    fun startNfcEngagementReader(
        activity: Activity,
        enableRfidRange: Boolean,
        bleSession: AbstractSession?,
        callback: ReaderNfcStaticHandoverCallback,
        stopOnSuccessful: Boolean
    ) {
        assertSdkInitialized()
        readerNfcEngagementManager.startReading(
            activity,
            enableRfidRange,
            bleSession,
            callback,
            stopOnSuccessful
        )
    }

    /**
     * Same as the overload above, with stopOnSuccessful fixed to false.
     */
    @Throws(NfcNotAvailableException::class)
    fun startNfcEngagementReader(
        activity: Activity,
        enableRfidRange: Boolean,
        bleSession: AbstractSession?,
        callback: ReaderNfcStaticHandoverCallback
    ) {
        assertSdkInitialized()
        readerNfcEngagementManager.startReading(
            activity,
            enableRfidRange,
            bleSession,
            callback,
            false
        )
    }

    /**
     * Has no initialization check, so it can be called before initialize; in that case the lazy
     * manager is created on this access.
     */
    fun stopNfcEngagementReader() {
        readerNfcEngagementManager.stop()
    }

    fun getBlePeripheralTransferMethod(uuid: UUID?): TransferMethod {
        assertSdkInitialized()
        // The peripheral and central variants differ in the two flags and in which constructor
        // slot receives the UUID. A null uuid is replaced with a fresh random one, so two calls
        // with null produce different UUIDs.
        return TransferMethodBle(1, true, false, uuid ?: UUID.randomUUID(), null)
    }

    fun getBleCentralTransferMethod(uuid: UUID?): TransferMethod {
        assertSdkInitialized()
        return TransferMethodBle(1, false, true, null, uuid ?: UUID.randomUUID())
    }

    /**
     * Delegates unchanged, so a null uuid still gets a random UUID and initialization is still
     * checked.
     */
    fun getBleCentralStaticUuidTransferMethod(uuid: UUID?): TransferMethod {
        return getBleCentralTransferMethod(uuid)
    }

    fun getNfcTransferMethod(maxLength: Int): TransferMethod {
        assertSdkInitialized()
        return TransferMethodNfc(1, maxLength)
    }

    fun getWifiAwareTransferMethod(passphrase: CharArray?): TransferMethod {
        assertSdkInitialized()
        return TransferMethodWifi(1, passphrase)
    }

    fun toggleNfcHceService(enable: Boolean) {
        assertSdkInitialized()
        val componentName = ComponentName(context, HceNfcService::class.java)
        // Disabling always writes the state. Enabling writes only when the current state is not
        // explicitly enabled, which includes the default state. DONT_KILL_APP keeps the app
        // process alive across the change.
        if (!enable) {
            context.packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        } else {
            val componentStatus = context.packageManager.getComponentEnabledSetting(componentName)
            if (componentStatus != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                context.packageManager.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
        }
    }

    @Throws(AbstractDdlException::class, ErrorResponseStatusException::class)
    fun downloadTrustStore(trustStoreUrl: String?) {
        assertSdkInitialized()
        // A new TrustStoreManager is built on each call, so no manager state carries over between
        // downloads.
        TrustStoreManager().downloadTrustStore(trustStoreUrl)
    }

    companion object {
        private const val INDEX_BOUND = 128
        private val RANDOM = SecureRandom()

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first accesses still build a
         * single instance.
         */
        @JvmStatic
        val instance: DWCommonSdkImpl by lazy { DWCommonSdkImpl() }
    }
}
