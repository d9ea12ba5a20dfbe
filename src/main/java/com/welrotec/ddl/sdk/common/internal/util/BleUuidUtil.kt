/*
 * Converts a UUID to and from its 16-byte big-endian form, most significant 64 bits first, so
 * asBytes and asUuid undo each other.
 */
package com.welrotec.ddl.sdk.common.internal.util

import java.nio.ByteBuffer
import java.util.UUID

/**
 * BLE utility to convert UUID to different types.
 */
object BleUuidUtil {
    @JvmStatic
    fun asUuid(bytes: ByteArray): UUID {
        // Only the first 16 bytes are read; a shorter array throws BufferUnderflowException.
        val bb: ByteBuffer = ByteBuffer.wrap(bytes)
        val high: Long = bb.getLong()
        val low: Long = bb.getLong()
        return UUID(high, low)
    }

    @JvmStatic
    fun asBytes(uuid: UUID): ByteArray {
        val bb: ByteBuffer = ByteBuffer.wrap(ByteArray(16))
        bb.putLong(uuid.getMostSignificantBits())
        bb.putLong(uuid.getLeastSignificantBits())
        return bb.array()
    }

}
