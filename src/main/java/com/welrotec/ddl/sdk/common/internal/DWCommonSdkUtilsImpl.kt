/*
 * Checks whether the device has the radio hardware (Bluetooth LE, NFC, Wi-Fi Aware) present and
 * switched on, checks that the app holds the runtime permissions each mode needs, and renders QR
 * code bitmaps. Each assert method returns normally on success and throws a typed exception naming
 * the failed condition. The permission asserts all go through the private checkPermission helper,
 * which throws on the first missing permission, so later permissions in the same call are not
 * checked. The object keeps no state, and its methods can be called in any order.
 */
package com.welrotec.ddl.sdk.common.internal

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.wifi.aware.WifiAwareManager
import android.nfc.NfcAdapter
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Process

import com.welrotec.ddl.sdk.common.exceptions.BleNotAvailableException
import com.welrotec.ddl.sdk.common.exceptions.BlePeripheralNotAvailableException
import com.welrotec.ddl.sdk.common.exceptions.DdlRunTimeException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.exceptions.NfcNotAvailableException
import com.welrotec.ddl.sdk.common.exceptions.PermissionNotGrantedException
import com.welrotec.ddl.sdk.common.exceptions.WiFiAwareNotAvailableException
import com.welrotec.ddl.sdk.common.internal.util.QrCodeGenerator

import kotlin.jvm.JvmStatic

object DWCommonSdkUtilsImpl {


    @Throws(GeneralException::class)
    fun generateQrCodeBitmap(contents: String, imageSize: Int): Bitmap {
        val bitmap: Bitmap
        try {
            val qrCodeGenerator = QrCodeGenerator(contents)
            bitmap = qrCodeGenerator.generate(imageSize)
        } catch (noClassDefFoundError: NoClassDefFoundError) {
            throw DdlRunTimeException("ZXing library not present. Please recompile the application with the ZXing Android Embedded library, version 3.5.0 or higher.\nIn Android Studio add the following lines to your common.gradle file:\ndependencies {\n    compile 'com.journeyapps:zxing-android-embedded:3.5.0'\n}\n")
        }

        return bitmap
    }

    @JvmStatic
    @Throws(BleNotAvailableException::class)
    fun assertBluetoothEnabled(context: Context) {
        // The !! throws NullPointerException if the Bluetooth service is missing. A null adapter
        // means the device has no Bluetooth hardware, so it is reported the same way as a disabled
        // adapter.
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE)!! as BluetoothManager
        val bluetoothAdapter: BluetoothAdapter? = bluetoothManager.adapter
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            throw BleNotAvailableException("Bluetooth is disabled")
        }
    }

    @JvmStatic
    @Throws(BleNotAvailableException::class)
    fun assertBlePeripheralModeSupported(context: Context) {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE)!! as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // This repeats the enabled check first, so a disabled adapter yields
        // BleNotAvailableException before advertising support is tested.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            throw BleNotAvailableException("Bluetooth is disabled")
        }
        // Multiple-advertisement support is used as the test for whether the device can act as a
        // BLE peripheral.
        if (!bluetoothAdapter.isMultipleAdvertisementSupported) {
            throw BlePeripheralNotAvailableException("BLE Peripheral mode is not supported")
        }
    }

    @Throws(PermissionNotGrantedException::class)
    fun assertBleCentralPermission(context: Context) {
        // From API 31 (S), Bluetooth access uses SCAN, ADVERTISE and CONNECT. Older versions
        // instead need a location permission for scanning plus the legacy BLUETOOTH and
        // BLUETOOTH_ADMIN.
        if (VERSION.SDK_INT >= VERSION_CODES.S) {
            checkPermission(context, "android.permission.BLUETOOTH_SCAN")
            checkPermission(context, "android.permission.BLUETOOTH_ADVERTISE")
            checkPermission(context, "android.permission.BLUETOOTH_CONNECT")
        } else {
            // Coarse location is accepted when fine location is not granted
            try {
                checkPermission(context, "android.permission.ACCESS_FINE_LOCATION")
            } catch (e: PermissionNotGrantedException) {
                // If coarse location is also missing, the exception thrown here names coarse
                // location, not fine location.
                checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
            }
            checkPermission(context, "android.permission.BLUETOOTH")
            checkPermission(context, "android.permission.BLUETOOTH_ADMIN")
        }
    }

    @JvmStatic
    @Throws(PermissionNotGrantedException::class)
    fun assertBlePeripheralPermission(context: Context) {
        // Unlike the central check, no location permission is required on older versions.
        if (VERSION.SDK_INT >= VERSION_CODES.S) {
            checkPermission(context, "android.permission.BLUETOOTH_SCAN")
            checkPermission(context, "android.permission.BLUETOOTH_ADVERTISE")
            checkPermission(context, "android.permission.BLUETOOTH_CONNECT")
        } else {
            checkPermission(context, "android.permission.BLUETOOTH")
            checkPermission(context, "android.permission.BLUETOOTH_ADMIN")
        }
    }

    @JvmStatic
    @Throws(NfcNotAvailableException::class)
    fun assertNfcSupportedAndEnabled(context: Context) {
        // getDefaultAdapter returns null on devices without NFC hardware, which gives the separate
        // "No NFC adapter exists" message.
        val nfcAdapter = NfcAdapter.getDefaultAdapter(context)
        if (nfcAdapter == null) {
            throw NfcNotAvailableException("No NFC adapter exists")
        } else if (!nfcAdapter.isEnabled) {
            throw NfcNotAvailableException("NFC adapter is disabled")
        }
    }

    @JvmStatic
    @Throws(PermissionNotGrantedException::class)
    fun assertNfcPermission(context: Context) {
        checkPermission(context, "android.permission.NFC")
    }

    @JvmStatic
    @Throws(WiFiAwareNotAvailableException::class)
    fun assertWiFiAwareSupported(context: Context) {
        // Before API 29 (Q), Wi-Fi Aware is reported unavailable whatever the hardware.
        if (VERSION.SDK_INT < VERSION_CODES.Q) {
            throw WiFiAwareNotAvailableException("WiFi Aware unavailable")
        }
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI_AWARE)) {
            throw WiFiAwareNotAvailableException("WiFi Aware is not supported")
        }
    }

    @JvmStatic
    @Throws(WiFiAwareNotAvailableException::class)
    fun assertWiFiAwareEnabled(context: Context) {
        // isAvailable reflects the current state, so a passing check can become false later. The
        // !! throws if the service is absent.
        val wifiAwareManager = context.getSystemService(Context.WIFI_AWARE_SERVICE)!! as WifiAwareManager

        if (!wifiAwareManager.isAvailable)
            throw WiFiAwareNotAvailableException("WiFi Aware is not available")
    }

    @JvmStatic
    @Throws(PermissionNotGrantedException::class)
    fun assertWifiAwarePermission(context: Context) {

        // NEARBY_WIFI_DEVICES exists only from API 33 (TIRAMISU).
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
            checkPermission(context, "android.permission.NEARBY_WIFI_DEVICES")
        }

        checkPermission(context, "android.permission.ACCESS_WIFI_STATE")
        checkPermission(context, "android.permission.CHANGE_WIFI_STATE")
        checkPermission(context, "android.permission.CHANGE_NETWORK_STATE")

        // S_V2 is API 32, so fine location is required on every version below TIRAMISU.
        if (VERSION.SDK_INT <= VERSION_CODES.S_V2) {
            checkPermission(context, "android.permission.ACCESS_FINE_LOCATION")
        }
    }


    @Throws(PermissionNotGrantedException::class)
    private fun checkPermission(context: Context, permission: String) {
        // The check uses this process's own pid and uid, so it tests the app's own grant.
        val res = context.checkPermission(permission, Process.myPid(), Process.myUid())
        if (res != PackageManager.PERMISSION_GRANTED) {
            throw PermissionNotGrantedException(permission)
        }
    }
}
