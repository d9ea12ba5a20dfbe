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
        // A repeated code writes the same key again, so only its last value stays; an empty list
        // yields {"deviceAttributes":{}}.
        for (attribute in requestedAttrs) {
            when (attribute) {
                11 -> json.put(
                    TAG_BLE,
                    deviceHwInfoChecksUtil.isBlePeripheralModelSupported(context)
                )

                12 -> json.put(
                    TAG_NFC,
                    deviceHwInfoChecksUtil.isNfcSupported(context)
                )

                13 -> json.put(
                    TAG_HWK_KEY,
                    deviceHwInfoChecksUtil.isHardwareBackedKeystoreSupported()
                )

                14 -> json.put(TAG_OS, Build.VERSION.RELEASE)

                15 -> json.put(TAG_MODEL, Build.MODEL)

                16 -> json.put(TAG_BRAND, Build.MANUFACTURER)

                // Converts the locale's underscore form to hyphens, e.g. "en_US" becomes "en-US".
                17 -> json.put(
                    TAG_LANG, Locale.getDefault().toString().replace("_", "-")
                )

                18 -> json.put(
                    TAG_TIMEZONE, TimeZone.getDefault().id
                )

                else -> throw DeviceHwException("Unknown Value Requested")
            }
        }
        // All requested attributes are nested under one "deviceAttributes" object rather than
        // placed at the top level.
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
        // Propagates the same exceptions as getTrackInfo, including DeviceHwException for an
        // unknown code.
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
