/*
 * Function object returning a byte array's length as lastIndex plus one, so an empty array gives
 * 0.
 */
package com.welrotec.ddl.sdk.common.cose

internal object ASN1ToBytesLength: (ByteArray)->Int {
    override operator fun invoke(bytes: ByteArray) = bytes.lastIndex + 1
}
