package com.welrotec.ddl.sdk.common.internal.devicehwinfo

import android.bluetooth.BluetoothManager
import android.content.Context
import android.nfc.NfcManager
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.util.Pair
import com.welrotec.ddl.sdk.common.exceptions.DeviceHwException
import com.welrotec.ddl.sdk.common.exceptions.PermissionNotGrantedException
import com.welrotec.ddl.sdk.common.internal.DWCommonSdkUtilsImpl
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.Provider
import java.security.Security
import java.security.cert.CertificateException
import java.security.spec.ECGenParameterSpec
import java.security.spec.InvalidKeySpecException
import java.util.Calendar

/**
 * Utility class used by DeviceHwInfo Feature, to check if the needed device HW features are available in the device.
 */
internal class DeviceHwInfoChecksUtil {

    companion object {
        private const val AA_KEY_VALIDITY_DURATION = 3600 // seconds
        private const val AA_EC_IDENTIFIER = "secp256r1"
        private const val KEY_NAME = "dwi_test_key"
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    }

    /**
     * Checks whether the Bluetooth adapter is enabled and supports multiple advertisement (BLE peripheral mode).
     */
    fun isBlePeripheralModelSupported(context: Context): Boolean {
        // A missing Bluetooth service means no BLE support, so this returns false before any
        // permission check.
        val pm = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager ?: return false
        var supported = false
        try {
            DWCommonSdkUtilsImpl.assertBlePeripheralPermission(context)
            pm.adapter?.let {
                if (it.isEnabled && it.isMultipleAdvertisementSupported) {
                    supported = true
                }
            }
        } catch (e: PermissionNotGrantedException) {
            // missing permission: reported as not supported
        }
        return supported

    }

    /**
     * Checks whether a hardware-backed keystore is available.
     */
    fun isHardwareBackedKeystoreSupported(): Boolean {
        return checkDeviceKeyGen()
    }

    /**
     * Checks whether the device has an NFC adapter.
     */
    fun isNfcSupported(context: Context): Boolean {
        var manager: NfcManager? = null
        val hasSupport: Boolean

        val service = context.getSystemService(Context.NFC_SERVICE)
        if (service is NfcManager) {
            manager = service
        }

        if (manager != null) {
            // NFC counts as supported when an adapter exists, whether or not it is currently
            // enabled.
            hasSupport = manager.defaultAdapter != null
        } else {
            hasSupport = false
        }
        return hasSupport
    }

    /**
     * Check support for Hardware Backed Keystore.
     * Attempts to generate an NIST P256 key pair in the Android KeyStore and checks whether it is
     * kept inside secure hardware.
     *
     * @return A boolean value - true in case hardware-backed keystore is supported, false otherwise
     */
    private fun checkDeviceKeyGen(): Boolean {
        try {
            val keyPair = generateKeyPairInternal(KEY_NAME)

            if (keyPair.private != null) {
                // The "BC" provider is taken out while the key spec is read, so KeyFactory lookup
                // on the key's algorithm resolves against the Android KeyStore provider; it is put
                // back at its old position in the finally block even when the lookup throws.
                val bcProvider = removeBcProvider()
                val insideSecureHardware = try {
                    val keyInfo: KeyInfo = KeyFactory.getInstance(keyPair.private.algorithm, ANDROID_KEY_STORE)
                        .getKeySpec(keyPair.private, KeyInfo::class.java)
                    keyInfo.isInsideSecureHardware
                } catch (e: Exception) {
                    // Only lookup failures mean "not hardware backed"; any other exception
                    // propagates after the provider is restored.
                    when (e) {
                        is InvalidKeySpecException, is NoSuchAlgorithmException, is NoSuchProviderException -> false
                        else -> throw e
                    }
                } finally {
                    if (bcProvider != null) {
                        restoreBcProvider(bcProvider)
                    }
                }
                return insideSecureHardware
            } else {
                // no private key to inspect
                return true
            }
        } catch (e: DeviceHwException) {
            // key generation failed: reported as not supported
        } finally {
            // Remove the test key
            try {
                val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
                keyStore.load(null)
                keyStore.deleteEntry(KEY_NAME)
            } catch (e: Exception) {
                when (e) {
                    is KeyStoreException, is IOException, is NoSuchAlgorithmException, is CertificateException -> {
                    }
                    else -> throw e
                }
            }
        }
        // Reached only when key generation failed with a DeviceHwException.
        return false
    }


    @Throws(DeviceHwException::class)
    private fun generateKeyPairInternal(keyName: String): KeyPair {
        // "BC" is removed for the whole generation so the "EC" generator and keystore calls are
        // served by the Android KeyStore provider, and restored in finally on success or failure.
        val bcProvider = removeBcProvider()
        try {
            val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
            keyStore.load(null)
            // Any leftover entry with the same alias is deleted first so each check starts from a
            // freshly generated key.
            try {
                keyStore.deleteEntry(keyName)
            } catch (ee: KeyStoreException) {
                throw DeviceHwException(ee)
            }

            val keyPair: KeyPair
            val generator = KeyPairGenerator.getInstance("EC", ANDROID_KEY_STORE)

            // Set the alias of the entry in Android KeyStore where the key will
            // appear
            // and the constrains (purposes) in the constructor of the Builder
            val now = Calendar.getInstance()

            // validity end: one day back, then 100 years ahead
            now.timeInMillis = now.timeInMillis - 24 * 60 * 60 * 1000
            now.add(Calendar.YEAR, 100)
            val validUntilEnd = now.time
            val spec = KeyGenParameterSpec.Builder(
                keyName, KeyProperties.PURPOSE_SIGN
            ).run {
                setAlgorithmParameterSpec(ECGenParameterSpec(AA_EC_IDENTIFIER))
                setDigests(
                    KeyProperties.DIGEST_SHA256,
                    KeyProperties.DIGEST_SHA384,
                    KeyProperties.DIGEST_SHA512
                )
                // The key does not need user authentication, so no secure lock screen is needed;
                // the key is only generated and inspected, never used to sign.
                setUserAuthenticationRequired(false)
                setUserAuthenticationValidityDurationSeconds(AA_KEY_VALIDITY_DURATION)
                setKeyValidityEnd(validUntilEnd)
                build()
            }
            generator.initialize(spec)
            keyPair = generator.generateKeyPair()

            return keyPair
        } catch (e: IOException) {
            throw DeviceHwException(e)
        } catch (e: CertificateException) {
            throw DeviceHwException(e)
        } catch (e: KeyStoreException) {
            throw DeviceHwException(e)
        } catch (e: NoSuchAlgorithmException) {
            throw DeviceHwException(e)
        } catch (e: NoSuchProviderException) {
            throw DeviceHwException(e)
        } catch (e: RuntimeException) {
            throw DeviceHwException(e)
        } catch (e: InvalidAlgorithmParameterException) {
            throw DeviceHwException(e)
        } finally {
            if (bcProvider != null) {
                restoreBcProvider(bcProvider)
            }
        }
    }

    private fun removeBcProvider(): Pair<Int, Provider>? {
        // A null provider list leaves nothing to remove, and null tells callers there is nothing
        // to restore.
        val providers = Security.getProviders() ?: return null
        var pair: Pair<Int, Provider>? = null
        for (i in providers.indices) {
            if ("BC" == providers[i].name) {
                pair = Pair(i, providers[i])
                Security.removeProvider("BC")
                // Only the first provider named "BC" is removed and remembered.
                break
            }
        }
        return pair
    }

    private fun restoreBcProvider(pair: Pair<Int, Provider>) {
        // provider positions are 1-based, the stored index is 0-based
        Security.insertProviderAt(pair.second, pair.first + 1)
    }
}
