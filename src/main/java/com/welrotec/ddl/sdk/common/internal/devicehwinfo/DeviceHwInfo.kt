package com.welrotec.ddl.sdk.common.internal.devicehwinfo

import android.content.Context
import com.welrotec.ddl.sdk.common.exceptions.DeviceHwException
import org.json.JSONException
import org.json.JSONObject

class DeviceHwInfo private constructor(@Transient private val trackList: List<Int>,
                                       @Transient private val isPrintLogs: Boolean) {

    companion object{
        const val TRACK_BLE = 11
        const val TRACK_BRAND = 16
        const val TRACK_HWKS = 13
        const val TRACK_LANGUAGE = 17
        const val TRACK_MODEL = 15
        const val TRACK_NFC = 12
        const val TRACK_OS = 14
        const val TRACK_TIMEZONE = 18
    }

    @Transient
    private val deviceHwInfoJsonUtil = DeviceHwInfoJsonUtil(DeviceHwInfoChecksUtil())

    class Builder {

        @Transient
        private val trackList: MutableList<Int> = ArrayList()

        @Transient
        private var printLogsFlag = false

        @Transient
        private var trackAllFlag = false

        @Transient
        private var trackIncludeFlag = false

        fun trackAll(): Builder{
            trackAllFlag = true
            // TRACK_BLE through TRACK_TIMEZONE (11 to 18); calling trackAll() twice adds each value
            // twice.
            trackList.add(TRACK_BLE)
            trackList.add(TRACK_NFC)
            trackList.add(TRACK_HWKS)
            trackList.add(TRACK_OS)
            trackList.add(TRACK_MODEL)
            trackList.add(TRACK_BRAND)
            trackList.add(TRACK_LANGUAGE)
            trackList.add(TRACK_TIMEZONE)

            return this
        }

        // Values are appended as given, with no range check or duplicate removal; track() called
        // twice adds both sets, and track() with no arguments still counts as choosing this
        // option.
        fun track(vararg tracks: Int): Builder {
            trackIncludeFlag = true

            val size = tracks.size
            for(index in 0 until size){
                trackList.add(tracks[index])
            }
            return this
        }

        fun printLogs(): Builder{
            printLogsFlag = true
            return this
        }

        @Throws(DeviceHwException::class)
        fun build(): DeviceHwInfo {
            // Calling both trackAll() and track() is rejected, so the track list always comes from
            // exactly one of the two options.
            if(trackAllFlag && trackIncludeFlag){
                throw DeviceHwException("Please use only one tracking option selection.")
            }

            // A builder with no tracking option is rejected, so a built instance always has a
            // tracking option set.
            if(!trackAllFlag && !trackIncludeFlag){
                throw DeviceHwException("Please add tracking option")
            }

            // The builder's own list is passed on, so tracks added to this builder after build()
            // also show up in the built instance.
            return DeviceHwInfo(trackList, printLogsFlag)
        }

    }

    /**
     * Get track list for Device hw info
     * @return list of track list
     */
    fun getTrackList(): List<Int> = trackList

    /**
     * Is print logs enabled
     * @return True if enabled for print logs
     */
    fun isPrintLogs(): Boolean = isPrintLogs

    /**
     * Captures device hardware information for the tracked items.
     *
     * @param context is valid context
     * @return the tracked information as a JSON object, or null if it could not be built
     */
    @Throws(DeviceHwException::class)
    fun getTrackInfoJson(context: Context): JSONObject? {
        try{
            return deviceHwInfoJsonUtil.
                    getTrackInfo(context, trackList)

        }catch (jsonException: JSONException){
            // JSON failures are not reported here; the caller gets null
        }
        // Reached only when a JSONException was caught; a DeviceHwException is not caught here and
        // reaches the caller.
        return null
    }

    /**
     * Captures device hardware information for the tracked items.
     *
     * @param context is valid context
     * @return the tracked information as a JSON string, or null if it could not be built
     */
    @Throws(DeviceHwException::class)
    fun getTrackInfoJsonString(context: Context): String? {
        try{
            return deviceHwInfoJsonUtil.getTrackInfoString(context, trackList)

        }catch (jsonException: JSONException){
            // Unlike getTrackInfoJson, this variant prints the JSON failure when print logs is
            // enabled.
            if(isPrintLogs){
                jsonException.printStackTrace()
            }
        }
        return null
    }

}
