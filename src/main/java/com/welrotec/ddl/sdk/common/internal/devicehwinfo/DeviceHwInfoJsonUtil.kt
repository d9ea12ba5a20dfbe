/*
 * Builds a JSON report of device attributes, each chosen by an integer code from DeviceHwInfo.
 * getTrackInfo walks the requested codes in list order. It asks DeviceHwInfoChecksUtil for the
 * BLE, NFC and hardware keystore checks, and reads OS version, model, manufacturer, language and
 * timezone straight from the platform. It then nests the result under one top-level key, and
 * getTrackInfoString only serializes that object.
 */
package com.welrotec.ddl.sdk.common.internal.devicehwinfo

import android.content.Context
import android.os.Build
import com.welrotec.ddl.sdk.common.exceptions.DeviceHwException
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

internal class DeviceHwInfoJsonUtil constructor(@Transient private val deviceHwInfoChecksUtil: DeviceHwInfoChecksUtil) {

    @Throws(JSONException::class, DeviceHwException::class)
    fun getTrackInfo(context: Context, requestedAttrs: List<Int>): JSONObject {
        val json = JSONObject()
        // An empty list yields an empty inner object; a repeated code just overwrites its key with
        // a fresh value.
        for (attribute in requestedAttrs) {
            // Any unmatched code throws DeviceHwException, so entries gathered before it are
            // discarded.
            when (attribute) {
                DeviceHwInfo.TRACK_BLE -> json.put(
                    TAG_BLE,
                    deviceHwInfoChecksUtil.isBlePeripheralModelSupported(context)
                )

                DeviceHwInfo.TRACK_NFC -> json.put(
                    TAG_NFC,
                    deviceHwInfoChecksUtil.isNfcSupported(context)
                )

                DeviceHwInfo.TRACK_HWKS -> json.put(
                    TAG_HWK_KEY,
                    deviceHwInfoChecksUtil.isHardwareBackedKeystoreSupported()
                )

                DeviceHwInfo.TRACK_OS -> json.put(TAG_OS, Build.VERSION.RELEASE)

                DeviceHwInfo.TRACK_MODEL -> json.put(TAG_MODEL, Build.MODEL)

                DeviceHwInfo.TRACK_BRAND -> json.put(TAG_BRAND, Build.MANUFACTURER)

                // A default locale printing as "en_US" is reported as "en-US".
                DeviceHwInfo.TRACK_LANGUAGE -> json.put(
                    TAG_LANG, Locale.getDefault().toString().replace("_", "-")
                )

                DeviceHwInfo.TRACK_TIMEZONE -> json.put(
                    TAG_TIMEZONE, TimeZone.getDefault().id
                )

                else -> throw DeviceHwException("Unknown Value Requested")
            }
        }
        // Output looks like {"deviceAttributes":{"model":"Pixel 7","timezone":"Europe/Berlin"}}.
        val top = JSONObject()
        top.put(TAG_JSON_TOP_LEVEL, json)
        return top
    }

    /**
     * Returns the track info as a JSON string.
     */
    @Throws(JSONException::class, DeviceHwException::class)
    fun getTrackInfoString(
        context: Context, requestedAttr: List<Int>
    ): String {
        val trackInfo = getTrackInfo(context, requestedAttr)
        return trackInfo.toString()
    }

    companion object {
        private const val TAG_JSON_TOP_LEVEL = "deviceAttributes"
        private const val TAG_BLE = "ble"
        private const val TAG_NFC = "nfc"
        private const val TAG_HWK_KEY = "hwk_keystore"
        private const val TAG_OS = "os_version"
        private const val TAG_MODEL = "model"
        private const val TAG_BRAND = "brand"
        private const val TAG_LANG = "language"
        private const val TAG_TIMEZONE = "timezone"
    }
}
