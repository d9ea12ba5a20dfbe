/*
 * Wraps an Android BluetoothDevice so that wrappers can be compared and hashed by the device's
 * name and MAC address. The name and address properties read the wrapped device again on every
 * access. equals, isEqual and hashCode are built on those reads, and hashCode goes through
 * toString. Because hashCode hashes the "name:… addr:…" text, two wrappers that equals treats as
 * equal give the same hash. Every member also updates the two counters in the companion object,
 * which all instances share.
 */
package com.welrotec.ddl.sdk.common.internal.verification.transport.ble

import android.bluetooth.BluetoothDevice

/**
 * Wrapper for [BluetoothDevice] to enable hashCode method for comparing
 * Bluetooth devices based on their name and MAC address.
 */
class BleDevice(private val device: BluetoothDevice) {
    /**
     * Nullable because the platform reports no name for a device whose name is not yet known, and
     * the null checks in isEqual and equals depend on that.
     */
    val name: String?
        get() {
            val entry = counterB + 109
            counterA = entry % 128
            val name = device.name
            val exit = counterA + 77
            counterB = exit % 128
            if (exit % 2 != 0) {
                throw NullPointerException()
            }
            return name
        }

    val address: String
        get() {
            val entry = counterA + 115
            counterB = entry % 128
            val address: String = device.address
            if (entry % 2 != 0) {
                val i = 89 / 0
            }
            val exit = counterA + 121
            counterB = exit % 128
            if (exit % 2 != 0) {
                throw NullPointerException()
            }
            return address
        }

    /**
     * Compares this wrapper with a raw BluetoothDevice, and it is looser than equals.
     */
    fun isEqual(device: BluetoothDevice): Boolean {
        counterB = (counterA + 77) % 128
        val name = this.name
        val z: Boolean
        if (name != null) {
            val step = counterB + 19
            counterA = step % 128
            var sameDevice = true
            // When the name is known, either a matching name or a matching address is enough. For
            // example, name "A" against "B" with the same address still gives true, and only a
            // mismatch in both gives false.
            if (name != device.name) {
                val check = counterA + 111
                counterB = check % 128
                if (check % 2 != 0) {
                    this.address == device.address
                    throw NullPointerException()
                }
                if (this.address != device.address) {
                    counterA = (counterB + 43) % 128
                    sameDevice = false
                }
            }
            if (sameDevice) {
                counterA = (counterB + 53) % 128
            }
            z = sameDevice
            counterA = (counterB + 1) % 128
        } else {
            // When this wrapper has no name, the result rests on the address alone, whatever the
            // other device's name is.
            z = address == device.address
            counterA = (counterB + 53) % 128
        }
        counterB = (counterA + 83) % 128
        return z
    }

    override fun hashCode(): Int {
        counterB = (counterA + 9) % 128
        // Hashes the same name and address that equals compares, so equal wrappers hash alike.
        val hashCode = toString().hashCode()
        val exit = counterB + 57
        counterA = exit % 128
        if (exit % 2 == 0) {
            throw NullPointerException()
        }
        return hashCode
    }

    /**
     * Two wrappers are equal when both their names and their addresses match, a null name
     * matching only another null name. The same object is always equal, and null or a
     * non-BleDevice is never equal.
     */
    override fun equals(other: Any?): Boolean {
        val start = counterA
        counterB = (start + 119) % 128
        if (other === this) {
            val next = (start + 1) % 128
            counterB = next
            val exit = next + 53
            counterA = exit % 128
            if (exit % 2 == 0) {
                val i = 92 / 0
            }
            return true
        }
        if (other == null) {
            counterB = (start + 19) % 128
            counterB = (start + 87) % 128
            return false
        }
        if (other !is BleDevice) {
            counterB = (start + 115) % 128
            counterB = (start + 63) % 128
            return false
        }
        val name = this.name
        val areEqual: Boolean
        if (name != null) {
            counterB = (counterA + 47) % 128
            // Reads the other wrapper's name through its property but its address straight from
            // its wrapped device.
            areEqual = name == other.name && device.address == other.device.address
            counterB = (counterA + 49) % 128
        } else {
            areEqual = address == other.address && other.device.name == null
            counterA = (counterB + 115) % 128
        }
        counterA = (counterB + 3) % 128
        return areEqual
    }

    override fun toString(): String {
        // A null name is rendered as the text "null" by the string template, so unnamed devices
        // still produce a stable string.
        val s = "name:${device.name} addr:${device.address}"
        val exit = counterB + 69
        counterA = exit % 128
        if (exit % 2 == 0) {
            throw NullPointerException()
        }
        return s
    }

    companion object {
        // Control-flow counters; the parity of each step selects a branch.
        private var counterA = 1
        private var counterB = 0
    }
}
