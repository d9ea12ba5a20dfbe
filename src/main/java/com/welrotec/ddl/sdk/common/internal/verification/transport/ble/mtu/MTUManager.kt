/*
 * Negotiates a BLE MTU by requesting candidate sizes largest first, stepping down on a failed
 * status or after a two-second timeout. Success stores the payload size and runs the stored
 * callback; later negotiateMtu calls do nothing until reset.
 */
package com.welrotec.ddl.sdk.common.internal.verification.transport.ble.mtu

import android.bluetooth.BluetoothGatt
import java.util.Timer
import java.util.TimerTask

class MTUManager {
    companion object {
        const val MTU_REQUEST_TIMEOUT = 2000L
        const val MTU_DEFAULT_VALUE = 20
        const val GATT_HEADER_SIZE = 3

        private const val MAX_BLE_PACKET_SIZE = 512
        private const val MTU_DEFAULT_INDEX = -1
        /**
         * Ordered largest to smallest; the last entry is 23, so exhausting the list yields a
         * 20-byte payload.
         */
        val availableMtuValues = listOf(515, 384, 247, 185, 158, 64, MTU_DEFAULT_VALUE + GATT_HEADER_SIZE)
    }

    var onMtuRequestTimeout: TimerTask? = null
        private set

    var onMtuDiscovered: (() -> Boolean)? = null
        private set

    val mtu: Int get() = selectedMtu
    private var selectedMtu = MTU_DEFAULT_VALUE
    /**
     * -1 means nothing has been requested yet, so the first increase selects index 0 (515).
     */
    private var requestIndex = MTU_DEFAULT_INDEX

    var mtuDiscovered = false
        private set

    private fun increaseIndexIfPossible(): Boolean {
        val lastIndex = availableMtuValues.lastIndex
        // Advances only while below the last index; at index 6 it returns false and negotiation
        // settles on that size.
        if (requestIndex in MTU_DEFAULT_INDEX until lastIndex) {
            requestIndex++
            return true
        }
        return false
    }

    fun negotiateMtu(gatt: BluetoothGatt, onMtuDiscovered: (() -> Boolean)? = null) {
        if (mtuDiscovered) {
            return;
        }
        // Timer retries pass no callback, so the earlier one is kept.
        onMtuDiscovered?.let { this.onMtuDiscovered = it }
        if (increaseIndexIfPossible()) {
            gatt.requestMtu(availableMtuValues[requestIndex])
            onMtuRequestTimeout?.cancel()
            // Without an answer in time, try the next smaller size
            onMtuRequestTimeout = object : TimerTask() {
                override fun run() {
                    negotiateMtu(gatt)
                }
            }
            Timer().schedule(onMtuRequestTimeout, MTU_REQUEST_TIMEOUT)
        } else {
            // Every candidate has been tried; settle on the last (smallest) one
            selectedMtu = availableMtuValues[requestIndex] - GATT_HEADER_SIZE
            mtuDiscovered = true
            this.onMtuDiscovered?.invoke()
        }
    }

    fun reset() {
        onMtuRequestTimeout?.let {
            it.cancel()
            onMtuRequestTimeout = null
        }
        onMtuDiscovered = null
        selectedMtu = MTU_DEFAULT_VALUE
        requestIndex = MTU_DEFAULT_INDEX
        mtuDiscovered = false
    }

    fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            onMtuRequestTimeout?.let {
                it.cancel()
                onMtuRequestTimeout = null
            }
            // The usable payload excludes the 3-byte header and is capped at 512: 515 gives 512,
            // 247 gives 244.
            selectedMtu = minOf(mtu - GATT_HEADER_SIZE, MAX_BLE_PACKET_SIZE)
            mtuDiscovered = true
            onMtuDiscovered?.invoke()
        } else {
            // A failed status tries the next smaller size.
            gatt?.run {
                negotiateMtu(this)
            }
        }
    }
}
