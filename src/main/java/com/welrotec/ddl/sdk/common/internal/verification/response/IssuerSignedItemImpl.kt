/*
 * Decodes, builds and re-encodes one issuer-signed data element: a CBOR map with digestID, random,
 * elementIdentifier and elementValue entries, given either directly or wrapped in a byte string.
 * decode keeps the wrapped bytes so that toCborBytes returns them unchanged. Items from create, or
 * decoded from a bare map, are re-encoded from their fields instead. The value accessors turn the
 * stored elementValue into text, bytes or encoded CBOR, and each one requires that a value was
 * set.
 */
package com.welrotec.ddl.sdk.common.internal.verification.response

import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.util.CborUtil
import com.welrotec.ddl.sdk.common.internal.util.HexUtil
import com.welrotec.ddl.sdk.common.internal.util.MiscUtil
import com.welrotec.ddl.sdk.common.verification.response.IssuerSignedItem
import com.upokecenter.cbor.CBORObject
import com.upokecenter.cbor.CBORType

class IssuerSignedItemImpl private constructor() : IssuerSignedItem {
    companion object {
        @JvmStatic
        fun decode(object_: CBORObject): IssuerSignedItemImpl {
            val newEntry = IssuerSignedItemImpl()
            // A non-map item carries the encoded map as a byte string; keep its raw bytes
            newEntry.rawCborBytes = if (object_.type != CBORType.Map) object_.GetByteString() else null

            // The same wrapped bytes are decoded into a map, and for a bare map the object itself
            // is read.
            val cborDataItem = if (object_.type != CBORType.Map) CBORObject.DecodeFromBytes(object_.GetByteString()) else null
            val map = cborDataItem ?: object_

            for (key in map.keys) {
                // Keys for which AsString gives null are skipped, and unknown keys are ignored, so
                // any missing entry leaves its field at the default.
                when (key.AsString() ?: continue) {
                    "digestID" -> newEntry.digestId = map.get(key).AsInt32()
                    "random" -> newEntry.random = map.get(key).GetByteString()
                    "elementIdentifier" -> newEntry.identifier = map.get(key).AsString()
                    "elementValue" -> newEntry.value = map.get(key)
                }
            }
            return newEntry
        }

        @JvmStatic
        fun create(
            digestId: Int,
            random: ByteArray,
            identifier: String?,
            value: CBORObject?
        ): IssuerSignedItemImpl {
            val entry = IssuerSignedItemImpl()
            entry.digestId = digestId
            // The random array is copied, so later changes to the caller's array do not alter this
            // item.
            entry.random = MiscUtil.createByteArrayCopy(random, random.size)
            entry.identifier = identifier
            entry.value = value
            return entry
        }
    }

    private var digestId = 0
    private var random = byteArrayOf()
    private var identifier: String? = null
    private var rawCborBytes: ByteArray? = null
    var value: CBORObject? = null
        private set

    override fun getDigestId(): Int = digestId

    override fun getIdentifier(): String? = identifier

    override fun getValueInString(): String {
        return when (value!!.type) {
            CBORType.TextString -> {
                value!!.AsString()
            }
            CBORType.Integer -> {
                // An integer outside the 32-bit range makes AsInt32Value throw
                // ArithmeticException, and the 64-bit read is used instead. For example,
                // 3000000000 prints as "3000000000".
                try {
                    value!!.AsInt32Value().toString()
                } catch (e: ArithmeticException) {
                    value!!.AsInt64Value().toString()
                }
            }
            CBORType.Boolean -> {
                value!!.isTrue.toString()
            }
            CBORType.FloatingPoint -> {
                value!!.AsDoubleValue().toString()
            }
            else -> value.toString()
        }
    }

    @Throws(GeneralException::class)
    override fun getValueInBytes(): ByteArray {
        // GetByteString throws IllegalStateException when the value is not a byte string, and that
        // is rethrown as GeneralException with the same message.
        try {
            return value!!.GetByteString()
        } catch (ex: IllegalStateException) {
            throw GeneralException(ex.message)
        }
    }

    override fun getValueInCbor(): ByteArray {
        return getRawValue()
    }

    fun getRawValue(): ByteArray {
        return value!!.EncodeToBytes()
    }

    private fun toCbor(): CBORObject {
        // Keys are added in a fixed order. This map is encoded only when no raw bytes were kept.
        val map = CBORObject.NewMap()
        map.Add("digestID", digestId)
        map.Add("random", random)
        map.Add("elementIdentifier", identifier)
        map.Add("elementValue", value)
        return map
    }

    override fun toTag24CborBytes(): ByteArray {
        return CborUtil.toTag24DataItem(toCborBytes()).EncodeToBytes()
    }

    fun toCborBytes(): ByteArray {
        // Kept raw bytes reproduce the received encoding exactly, which re-encoding might not.
        // They are copied so that callers cannot alter the stored array.
        return if (rawCborBytes == null) {
            toCbor().EncodeToBytes()
        } else {
            MiscUtil.createByteArrayCopy(rawCborBytes!!, rawCborBytes!!.size)
        }
    }

    override fun toString(): String {
        // This calls getRawValue, so it throws when value is null.
        return "digId: " + digestId + ", " + "rand: " + HexUtil.byteArrayToHex(random) +
                ", " + "id: " + identifier + ", " + "value: " + value + ", " + "rawVal: " +
                HexUtil.byteArrayToHex(getRawValue())
    }
}
