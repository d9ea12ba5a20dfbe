/*
 * Adds extension helpers: a reflective cache refresh on a Bluetooth GATT connection, a cast that
 * presents a certificate list as a collection, hex text for Long and Int, and wait/notify calls
 * forwarded to java.lang.Object.
 */
package com.welrotec.ddl.sdk.common.extentions

import android.bluetooth.BluetoothGatt
import java.lang.reflect.Method
import java.security.cert.X509Certificate

fun BluetoothGatt.refreshDeviceCache(): Boolean {
    return try {
        val localMethod: Method = this.javaClass.getMethod("refresh")
        // Any thrown exception, including a null result failing the non-null assertion, is caught
        // and yields false.
        localMethod.invoke(this)!! as Boolean
    } catch (e: Exception) {
        false
    }
}

val List<X509Certificate>.asX509CertificateChain: Collection<X509Certificate>
    get() {
        return this as Collection<X509Certificate>
    }

fun Long.toHexString(): String {
    return java.lang.Long.toHexString(this)
}

fun Int.toHexString(): String {
    return Integer.toHexString(this)
}

@Throws(InterruptedException::class)
fun Object.wait() {
    return (this as Object).wait()
}

fun Object.notify() {
    return (this as Object).notify()
}

fun Object.notifyAll() {
    return (this as Object).notifyAll()
}
