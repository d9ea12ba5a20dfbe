/*
 * Converts hex text to bytes and back, and turns a JSONObject into a map by passing its JSON text
 * through Gson.
 */
package com.welrotec.ddl.sdk.common.extentions

import com.google.gson.Gson
import org.json.JSONObject
import java.io.IOException
import java.util.HashMap

fun String.getHexAsByteArray(): ByteArray {
    if (length > 0) {
        // Two hex characters per byte; a trailing odd character is ignored
        val buffer = ByteArray(length / 2)
        var index = 0
        while (index < length - 1) {
            // Each pair fills byte index/2, so "0aff" gives 0x0a, then 255 stored as -1.
            buffer[index shr 1] = substring(index, index + 2).toInt(16).toByte()
            index += 2
        }
        return buffer
    }
    return ByteArray(0)
}

@Throws(IOException::class)
fun ByteArray.getAsHexString(): String = joinToString("") { String.format("%02x", it) }

fun JSONObject.getToStringMap() = Gson().let { gson -> gson.fromJson(toString(), HashMap::class.java)!! as HashMap<String, String> }
