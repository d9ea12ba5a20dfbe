/*
 * Collects one namespace's response data: issuer-signed items, device-signed CBOR values,
 * per-identifier errors and online tokens. Both add methods pass through checkOnlineRetrievalInfo,
 * so either kind of item can yield a token. The maps are concurrent, but the token list is a plain
 * ArrayList.
 */
package com.welrotec.ddl.sdk.common.internal.verification.response

import com.welrotec.ddl.sdk.common.exceptions.DataHandlingException
import com.welrotec.ddl.sdk.common.internal.verification.engagement.OnlineTokenImpl
import com.welrotec.ddl.sdk.common.verification.OnlineToken
import com.welrotec.ddl.sdk.common.verification.response.IssuerSignedItem
import com.welrotec.ddl.sdk.common.verification.response.NameSpace
import com.upokecenter.cbor.CBORObject
import java.util.concurrent.ConcurrentHashMap

class NameSpaceImpl(private val name: String) : NameSpace {
    private val errors: MutableMap<String, DataHandlingException> = ConcurrentHashMap()
    private val issuerSignedItemMap: MutableMap<String, IssuerSignedItem> = ConcurrentHashMap()
    private val deviceSignedItemMap: MutableMap<String, CBORObject> = ConcurrentHashMap()
    /**
     * getOnlineTokens returns this list itself, so callers can modify it.
     */
    private val onlineTokens: MutableList<OnlineToken> = ArrayList()

    override fun getName(): String {
        return name
    }

    override fun getErrors(): Map<String, DataHandlingException> {
        return errors
    }

    override fun getIssuerSignedItemMap(): Map<String, IssuerSignedItem> {
        return issuerSignedItemMap
    }

    override fun getDeviceSignedItemMap(): Map<String, CBORObject> {
        return deviceSignedItemMap
    }

    override fun getOnlineTokens(): MutableList<OnlineToken> {
        return onlineTokens
    }

    fun addIssuerSignedItem(item: IssuerSignedItemImpl) {
        // A null identifier throws here before anything is stored; a null value throws on the next
        // line, after the item is already in the map, so no token is added.
        issuerSignedItemMap[item.getIdentifier()!!] = item
        checkOnlineRetrievalInfo(item.getIdentifier()!!, item.value!!)
    }

    fun addDeviceSignedItem(identifier: String, value: CBORObject) {
        // A repeated identifier replaces the stored value, yet a repeated "webapi_info" appends a
        // second token.
        deviceSignedItemMap[identifier] = value
        checkOnlineRetrievalInfo(identifier, value)
    }

    // An item named "webapi_info" carries an online retrieval token.
    private fun checkOnlineRetrievalInfo(identifier: String, value: CBORObject) {
        if ("webapi_info" == identifier) onlineTokens.add(OnlineTokenImpl(value))
    }

    fun addError(identifier: String, e: DataHandlingException) {
        // A later error for the same identifier replaces the earlier one.
        errors[identifier] = e
    }

    fun getError(identifier: String): DataHandlingException? {
        return errors[identifier]
    }

    /**
     * Live key view: later additions show up without calling this again.
     */
    val issuerSignedItemIds: Set<String>
        get() = issuerSignedItemMap.keys

    val allIssuerSignedItem: Collection<IssuerSignedItem>
        get() = issuerSignedItemMap.values

    fun getIssuerSignedItem(identifier: String?): IssuerSignedItem? {
        // A null identifier makes containsKey throw NullPointerException, because
        // ConcurrentHashMap rejects null keys.
        return if (issuerSignedItemMap.containsKey(identifier)) issuerSignedItemMap[identifier] else null
    }
}
