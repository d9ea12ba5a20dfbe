/*
 * Converts between byte arrays, hex strings, BCD-encoded bytes and big-endian integers through a
 * singleton of stateless static helpers. Hex text is produced by the private hexDigit helper,
 * which maps a 4-bit nibble to an uppercase character. Hex text is parsed by String.toInt(16) on
 * two-character slices. The helpers share no state and need no call order.
 */
package com.welrotec.ddl.sdk.common.internal.util

import java.math.BigInteger
import java.nio.ByteBuffer
import java.util.Arrays

/*
 * Conversions between byte arrays, integers and hex / BCD representations.
 */
object HexUtil {

    @JvmStatic
    @Throws(NumberFormatException::class)
    fun hexToAscii(hexStr: String): String {
        val output = java.lang.StringBuilder()
        var i = 0
        // Stopping at length-1 ignores a trailing odd character, so "4142" gives "AB" and "414"
        // gives "A". Non-hex pairs throw NumberFormatException.
        while (i<hexStr.length - 1) {
            val str = hexStr.substring(i, i+2)
            output.append(str.toInt(16).toChar())
            i += 2
        }

        return output.toString()
    }

    @JvmStatic
    @Throws(NumberFormatException::class)
    fun hexToByteArray(s: String?): ByteArray {
        if (s == null || s.isEmpty()) {
            return byteArrayOf()
        }
        val len = s.length
        // len/2 rounds down, so odd-length input loses its last digit: "ABC" gives the single byte
        // 0xAB. "FF" parses to 255 and wraps to byte -1.
        val data: ByteArray = ByteArray(len / 2)

        var i = 0
        while (i < len - 1)
        {
            data[i / 2] = s.substring(i, i + 2).toInt(16).toByte()
            i += 2
        }

        return data
    }

    @JvmStatic
    @JvmOverloads
    fun byteArrayToHex(barray: ByteArray?, separator: String? = null) : String {
        if (barray == null) {
            return ""
        }
        val sb : StringBuilder = StringBuilder(barray.size * 2)
        for (i in barray.indices) {
            sb.append(hexDigit((barray[i].toInt() shr 4) and 0xf)).append(hexDigit(barray[i].toInt() and 0xf))
            // The separator goes only between bytes: [0x0A, 0xFF] with ":" gives "0A:FF".
            if(i != barray.size - 1) separator?.let { sb.append(separator) }
        }
        return sb.toString()
    }

    @JvmStatic
    fun byteArrayToHex(barray: ByteArray?, start: Int, len: Int, separator: String?) : String {
        if (barray == null) {
            return ""
        }
        val sb : StringBuilder = StringBuilder(barray.size * 2)
        // Out-of-range requests yield an empty string
        if (start >= 0 && start + len <= barray.size) {
            for (i in 0 until len) {
                sb.append(hexDigit((barray[start + i].toInt() shr 4) and 0xf)).
                    append(hexDigit(barray[start + i].toInt() and 0xf))
                // Unlike the other overload, the separator is appended after every byte, the last
                // one included.
                separator?.let { sb.append(separator) }
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun byteToHex(byte: Byte): String {
        return "" + hexDigit((byte.toInt() shr 4) and 0xF) + hexDigit(byte.toInt() and 0xF)
    }

    @JvmStatic
    fun intToHex(value : Int): String {
        val result = StringBuilder(Integer.toHexString(value).uppercase())
        // Odd-length hex is padded to whole bytes: 0xABC gives "0ABC". Negative values come out as
        // eight two's-complement digits.
        if((result.length % 2) != 0) {
            result.insert(0, "0")
        }

        return result.toString()
    }

    @JvmStatic
    fun intToHex(integer: BigInteger): String {
        // Applies the same whole-byte padding to a BigInteger rendered in base 16.
        val result = StringBuilder(integer.toString(16).uppercase())
        if((result.length % 2) != 0) {
            result.insert(0, "0")
        }

        return result.toString()
    }

    // Pads with leading zeros or drops leading digits to reach the requested length
    @JvmStatic
    fun intToHex(value : Int, length : Int): String {
        var sb = StringBuffer(Integer.toHexString(value).uppercase())
        while (sb.length < length) {
            sb.insert(0, "0")
        }
        // Trimming keeps the low-order digits: 0x1234 with length 2 gives "34".
        while (sb.length > length) {
            sb = StringBuffer(sb.toString().substring(1))
        }

        return sb.toString()
    }

    private fun hexDigit(x: Int): Char {
        return when {
            // Out-of-range input yields a NUL character. Every caller masks with 0xF first, so
            // this branch is not reached from this object.
            x < 0 || x >= 16 -> {
                '\u0000'
            }
            x >= 10 -> (x - 10 + 'A'.code).toChar()
            else -> {
                (x + '0'.code).toChar()
            }
        }
    }

    /*
 * Turn a byte array into an integer, big endian
 */
    @JvmStatic
    @JvmOverloads
    fun byteArrayToInt(data: ByteArray, start: Int = 0, len: Int = data.size): Int {
        var value = 0
        for (i in 0 until len) {
            // Masking with 0xFF stops negative bytes from sign-extending. [0x01, 0x02] gives 258.
            // With more than four bytes, the earliest ones are shifted out.
            value = (value shl 8) or (0x000000FF and data[start + i].toInt())
        }

        return value
    }

    @JvmStatic
    @JvmOverloads
    fun byteArrayBcdToInt(data: ByteArray, start: Int = 0, len: Int = data.size): Int {
        var value = 0

        var i : Int = 0
        while (i < len) {
            val nibble1 : Int = (data[start + i].toInt() shr 4) and 0x0F
            val nibble2 : Int = data[start + i].toInt() and 0x0F
            // Each byte holds two decimal digits, so [0x12, 0x34] gives 1234. Nibbles above 9 are
            // not checked.
            value *= 100; // shift left 2 decimal digits
            value += nibble1 * 10 + nibble2;
            i++
        }

        return value
    }

    @JvmStatic
    fun intToBytes(i: Int): ByteArray {
        val b = ByteBuffer.allocate(4)

        b.putInt(i)

        val result = b.array()
        // Remove any leading zeroes
        var offset = 0
        // Leading zero bytes are stripped, so 0x0102 gives [0x01, 0x02]. For 0 no non-zero byte is
        // found, so offset stays 0 and all four zero bytes are returned.
        for(j in result.indices) {
            if(result[j] != 0x00.toByte()) {
                offset = j
                break
            }
        }
        return Arrays.copyOfRange(result, offset, result.size)
    }

    @JvmStatic
    fun intToBytes(i: Int, size: Int) : ByteArray {
        val b = ByteBuffer.allocate(size)
        // Places the int big-endian in the last four bytes, zero-filling to the left: size 6 and
        // value 1 give 00 00 00 00 00 01. A size below 4 makes the index negative and putInt
        // throws.
        b.putInt(size - 4, i)
        val result = b.array()
        return result
    }

    @JvmStatic
    fun reverse(data: ByteArray) {
        var i =  data.size - 1
        var j = 0
        // Swaps in place from both ends toward the middle. Arrays of length 0 or 1 are left
        // unchanged.
        while (i > j) {
            val tmp = data[i]
            data[i] = data[j]
            data[j] = tmp
            i--
            j++
        }
    }
}
