/*
 * Gives static checks for Bluetooth LE, Wi-Fi Aware and NFC, each throwing its own exception type,
 * and a QR code bitmap builder. Every method passes its arguments straight to DWCommonSdkUtilsImpl
 * and adds no logic of its own, so all behaviour and every thrown exception come from there.
 */
package com.welrotec.ddl.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.welrotec.ddl.sdk.common.exceptions.BleNotAvailableException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.NfcNotAvailableException;
import com.welrotec.ddl.sdk.common.exceptions.WiFiAwareNotAvailableException;
import com.welrotec.ddl.sdk.common.internal.DWCommonSdkUtilsImpl;

public final class DWCommonSdkUtils {

    public static void assertBluetoothEnabled(Context context) throws BleNotAvailableException {
        DWCommonSdkUtilsImpl.assertBluetoothEnabled(context);
    }

    public static void assertBlePeripheralModeSupported(Context context) throws BleNotAvailableException {
        DWCommonSdkUtilsImpl.assertBlePeripheralModeSupported(context);
    }

    public static void assertWifiAwareSupported(Context context) throws WiFiAwareNotAvailableException {
        DWCommonSdkUtilsImpl.assertWiFiAwareSupported(context);
    }

    public static void assertWiFiAwareEnabled(Context context) throws WiFiAwareNotAvailableException {
        DWCommonSdkUtilsImpl.assertWiFiAwareEnabled(context);
    }

    public static void assertNfcSupportedAndEnabled(Context context) throws NfcNotAvailableException {
        DWCommonSdkUtilsImpl.assertNfcSupportedAndEnabled(context);
    }

    /**
     * Unlike the checks above, this goes through the implementation's INSTANCE; a GeneralException
     * from it reaches the caller unchanged.
     */
    public static Bitmap generateQrCodeBitmap(final String content, final int size) throws GeneralException {
        return DWCommonSdkUtilsImpl.INSTANCE.generateQrCodeBitmap(content, size);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private DWCommonSdkUtils() {
    }
}
