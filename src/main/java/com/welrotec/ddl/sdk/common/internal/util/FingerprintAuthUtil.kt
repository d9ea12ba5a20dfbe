/*
 * Wraps the platform FingerprintManager in one shared instance that checks device setup and runs
 * fingerprint authentication sessions. isFingerprintAuthAvailable and startListening both rely on
 * checkFpSetup, which rejects an insecure lock screen, a missing USE_FINGERPRINT permission or no
 * enrolled fingerprint. startListening stores the caller's callback and makes a fresh
 * CancellationSignal, then a fresh platform callback that captures that signal, so the order of
 * those steps matters. Platform events reach the stored callback until stopListening sets
 * mSelfCancelled, clears the callback and cancels the signal.
 */
package com.welrotec.ddl.sdk.common.internal.util

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.os.Process
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.exceptions.UnsecuredLockScreenException
import com.welrotec.ddl.sdk.common.exceptions.UnsupportedDeviceException
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderFp

/**
 * Instances come only from getInstance, which keeps the context it received on its first call.
 */
class FingerprintAuthUtil private constructor(private val ctx: Context) {
    private val keyguardManager: KeyguardManager = ctx.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    /**
     * Rebuilt on every startListening so that each platform callback holds the signal of its own
     * session; the one built in init captures a null signal.
     */
    private var fpManagerCallback: FingerprintManager.AuthenticationCallback?
    private var callback: AuthenticationProviderFp.Callback? = null
    private var mCancellationSignal: CancellationSignal? = null
    /**
     * Null when the system returns no fingerprint service; availability then reports false.
     */
    private val fingerprintManager: FingerprintManager? = ctx.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager
    /**
     * Set by stopListening and reset by startListening; the platform callbacks read it to drop
     * events that arrive after a cancel.
     */
    private var mSelfCancelled: Boolean = false

    init {
        fpManagerCallback = createFpManagerCallback()
    }

    /**
     * Returns true only when hardware is detected and checkFpSetup throws nothing; any exception
     * from the setup check becomes false instead of propagating.
     */
    fun isFingerprintAuthAvailable(): Boolean {
        if (fingerprintManager != null) {
            if (fingerprintManager.isHardwareDetected) {
                try {
                    checkFpSetup()
                } catch (ex: Exception) {
                    return false
                }
                return true
            }
        }
        return false
    }

    @Throws(GeneralException::class, UnsecuredLockScreenException::class)
    private fun checkFpSetup() {
        // Because the checks run in this order, an insecure lock screen is reported before a
        // missing permission or a missing enrollment.
        if (!keyguardManager.isKeyguardSecure) {
            throw UnsecuredLockScreenException("Lock screen security not enabled in the system")
        }

        if (ctx.checkPermission(
                Manifest.permission.USE_FINGERPRINT,
                Process.myPid(),
                Process.myUid()
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            throw GeneralException("Fingerprint authentication permission not enabled")
        }

        // Once this check passes, fingerprintManager is known to be non-null, which the non-null
        // assertion in startListening depends on.
        if (fingerprintManager == null || !fingerprintManager.hasEnrolledFingerprints()) {
            throw GeneralException("No fingerprint registered in the system")
        }
    }

    @Throws(GeneralException::class, UnsupportedDeviceException::class, UnsecuredLockScreenException::class)
    fun startListening(callback: AuthenticationProviderFp.Callback, cryptoObject: FingerprintManager.CryptoObject) {

        checkFpSetup()

        this.callback = callback
        // The signal must be created before the callback, because the callback copies
        // mCancellationSignal when it is constructed.
        mCancellationSignal = CancellationSignal()
        fpManagerCallback = createFpManagerCallback()
        mSelfCancelled = false

        if (ctx.checkPermission(
                Manifest.permission.USE_FINGERPRINT,
                Process.myPid(),
                Process.myUid()
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // Flags are 0 and the handler argument is null.
        fingerprintManager!!.authenticate(
            cryptoObject, mCancellationSignal, 0, // flags ->(Integer)
            fpManagerCallback!!, null
        )
    }

    /**
     * With no active session this only clears the callback; otherwise it marks the cancel as
     * self-initiated before cancelling, so the error event the platform sends for that cancel is
     * not forwarded.
     */
    fun stopListening() {
        callback = null
        if (mCancellationSignal != null) {
            mSelfCancelled = true
            mCancellationSignal!!.cancel()
            mCancellationSignal = null
        }
    }

    // Events are forwarded only while the listening was not cancelled by stopListening()
    private fun createFpManagerCallback(): FingerprintManager.AuthenticationCallback? {
        return object : FingerprintManager.AuthenticationCallback() {
            /**
             * Captured once at creation; the callback built in init holds null here, so only
             * mSelfCancelled filters its events.
             */
            private val signal = mCancellationSignal

            override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                if (!mSelfCancelled && signal?.isCanceled != true) {
                    callback?.onAuthenticationError(errMsgId, errString?.toString())
                }
            }

            override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                if (!mSelfCancelled && signal?.isCanceled != true) {
                    callback?.onAuthenticationHelp(helpMsgId, helpString?.toString())
                }
            }

            override fun onAuthenticationFailed() {
                if (!mSelfCancelled && signal?.isCanceled != true) {
                    callback?.onAuthenticationFailed()
                }
            }

            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
                if (!mSelfCancelled && signal?.isCanceled != true) {
                    callback?.onAuthenticationSucceeded()
                }
            }
        }
    }

    companion object {
        private var instance: FingerprintAuthUtil? = null

        @JvmStatic
        fun getInstance(context: Context): FingerprintAuthUtil {
            // The first call fixes the context for the life of the process, and later calls ignore
            // their argument.
            if (instance != null)
                return instance as FingerprintAuthUtil
            else {
                instance = FingerprintAuthUtil(context)
                return instance as FingerprintAuthUtil
            }
        }
    }
}
