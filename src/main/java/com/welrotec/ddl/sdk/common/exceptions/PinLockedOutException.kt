/*
 * Reports a PIN lockout with the remaining time in milliseconds, or LOCKED_INDEFINITELY for a
 * lockout that has no end.
 */
package com.welrotec.ddl.sdk.common.exceptions

class PinLockedOutException(

    val remainingLockoutTime: Long

): AbstractDdlException("PIN locked out " + if (remainingLockoutTime == LOCKED_INDEFINITELY) "indefinitely." else remainingLockoutTime.toString() + " ms remaining.") {
    companion object {
        /**
         * Only this exact value prints "indefinitely"; any other value, even another negative one,
         * prints as milliseconds.
         */
        const val LOCKED_INDEFINITELY = -1L
    }
}
