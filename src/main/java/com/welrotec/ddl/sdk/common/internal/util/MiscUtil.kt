package com.welrotec.ddl.sdk.common.internal.util

import android.app.KeyguardManager
import android.content.Context

import java.security.SecureRandom

object MiscUtil {

    private const val TAG = "MiscUtil"

    /**
     * Check if the device is secured with a pin or password.
     *
     * @param context Application or Activity context.
     *
     * @return true if a pin or password is set on the device. Returns false otherwise
     */
    fun isSecurityEnabled(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return if (keyguardManager.isKeyguardSecure) {
            true
        } else {
            false
        }
    }

    /**
     * Returns a new array of the same length, so later writes to either array do not affect the
     * other.
     */
    fun copyByteArray(array: ByteArray): ByteArray {
        val resultByteArray = ByteArray(array.size)
        System.arraycopy(array, 0, resultByteArray, 0, array.size)
        return resultByteArray
    }

    @JvmStatic
    fun createByteArrayCopy(array: ByteArray, size: Int): ByteArray {
        val resultByteArray = ByteArray(size)
        System.arraycopy(array, 0, resultByteArray, 0, size)
        return resultByteArray
    }

    /**
     * Result holds a followed by b; for example sizes 3 and 5 give an 8-byte array with b starting
     * at index 3.
     */
    fun mergeByteArrays(a: ByteArray, b: ByteArray): ByteArray {
        val one = a.size + b.size
        val result = ByteArray(one)
        System.arraycopy(a, 0, result, 0, a.size)
        System.arraycopy(b, 0, result, a.size, b.size)
        return result
    }

    /**
     * Uses SecureRandom, and nextInt(256) gives 0..255 inclusive, so each entry fits in one
     * unsigned byte.
     */
    fun nextInts(size: Int): IntArray {
        val secureRandom = SecureRandom()
        val nextInts = IntArray(size)

        // Each entry is a random value in the range 0..255
        for (index in 0 until size)
        nextInts[index] = secureRandom.nextInt(256)

        return nextInts
    }

    @JvmStatic
    fun traceCall() {
        // Any failure, such as a shallow stack making indexes 3 to 5 out of range, is swallowed so
        // tracing never breaks the caller.
        try {
            // get stack trace elements
            val stackTraceElements = Thread.currentThread().getStackTrace()
            // traceTop = line that called traceCall
            val traceTop = stackTraceElements[3]
            // traceCaller = caller(call) line
            val traceCaller = stackTraceElements[4]
            val traceCallersCaller = stackTraceElements[5]
            val traceTopSource = "${extractClassName(traceTop.className)}.${traceTop.methodName} (${traceTop.fileName}[${traceTop.lineNumber}])"
            val traceCallerSource = "${extractClassName(traceCaller.className)}.${traceCaller.methodName} (${traceCaller.fileName}[${traceCaller.lineNumber}])"
            val traceCallersCallerSource = "${extractClassName(traceCallersCaller.className)}.${traceCallersCaller.methodName} (${traceCallersCaller.fileName}[${traceCallersCaller.lineNumber}])"

        } catch (e: Exception) {

        }

    }

    private fun extractClassName(traceElementString: String): String {
        // String.split in Kotlin treats the argument as a literal, not a regex, so this splits on
        // a backslash followed by a dot.
        val split = traceElementString.split("\\.")
        return split[split.size - 1]
    }

}
