/*
 * Wraps CBOR library calls that decode bytes, build text strings and tag-24 items, read booleans,
 * and encode a public key as COSE key bytes through OneKey.
 */
package com.welrotec.ddl.sdk.common.internal.util

import com.welrotec.ddl.sdk.common.cose.CoseException
import com.welrotec.ddl.sdk.common.cose.OneKey
import com.upokecenter.cbor.CBORObject

import java.security.PublicKey

object CborUtil {

    @JvmStatic
    fun toCbor(encoded: ByteArray?): CBORObject {
        return CBORObject.DecodeFromBytes(encoded)
    }

    @JvmStatic
    fun toTStrCbor(string: String?): CBORObject {
        return CBORObject.FromObject(string)
    }

    /**
     * This is a member extension, so a caller needs CborUtil as an implicit receiver or an import
     * of getBool.
     */
    fun CBORObject.getBool(): Boolean {
        return this.AsBoolean()
    }

    @JvmStatic
    @Throws(CoseException::class)
    fun toCoseKeyBytes(publicKey: PublicKey?): ByteArray {
        return OneKey(publicKey, null).encodeToBytes()
    }

    @JvmStatic
    fun toTag24DataItem(encoded: ByteArray?): CBORObject {
        // Tag 24 marks a byte string holding encoded CBOR, so the bytes are wrapped as they are,
        // not decoded.
        return CBORObject.FromObjectAndTag(encoded, 24);
    }
}
