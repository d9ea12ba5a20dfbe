package com.welrotec.ddl.sdk.common.internal.storage.impl

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationManager
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProvider
import com.welrotec.ddl.sdk.common.internal.autentication.K1
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage.SecureDataId
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage.Tag
import com.welrotec.ddl.sdk.common.internal.util.CryptoUtil
import com.welrotec.medl.MK

class GuidedDataStorageImpl : GuidedDataStorage {

    private var mKeepOpen = false

    private var timeoutTask : TimeoutTask? = null

    @MK
    @Synchronized
    @Throws(GeneralException::class, DataStorageException::class)
    override fun storeData(data: Map<SecureDataId, DWByteArray>){
        envSecurityCheck()
        assertLoggedIn()
        try {
            // No keys are passed, so opening relies on the session set up by an earlier login.
            openStorages(null, null, *data.keys.toTypedArray())
            storeDataInternal(data)
        }  catch (e : Exception) {
            throw DataStorageException(e)
        } finally {
            // While mKeepOpen is set, the storages stay open across calls; otherwise every call
            // closes what it opened, even when storing fails.
            if (!mKeepOpen) {
                closeStorages()
            }
        }
    }

    /**
     * Wraps a single tagged item in a map so it goes through the synchronized bulk path.
     */
    override fun storeData(tag: Tag, ownerId: String, data: DWByteArray) {
        val map = HashMap<SecureDataId, DWByteArray>()
        map[tag.forOwner(ownerId)] = data
        storeData(map)
    }

    @MK
    @Synchronized
    @Throws(AbstractDdlException::class)
    override fun loginAndStoreData(authProvider: AuthenticationProvider, data: Map<SecureDataId, DWByteArray>){
        envSecurityCheck()
        var k1u: ByteArray? = null
        // This is fetched before the try, so if it throws there is nothing yet to wipe.
        val k1s = AuthenticationManager.getK1S(authProvider)
        try {
            k1u = K1.getK1U()
            loginInternal(k1u, k1s)
            val k2s = k1s.toByteArray()

            try {
                openStorages(k1u, k2s, *data.keys.toTypedArray())
                storeDataInternal(data)
            } finally {
                if (!mKeepOpen) {
                    closeStorages()
                }
                // The derived key is wiped here, right after the storages are closed, so it never
                // outlives the inner block even when storing fails.
                CryptoUtil.wipe(k2s)
            }
        }   catch (e : Exception) {
            throw DataStorageException(e)

        } finally {
            CryptoUtil.wipe(k1s)
            CryptoUtil.wipe(k1u)
        }
    }

    @MK
    @Throws(DataStorageException::class)
    private fun storeDataInternal(data: Map<SecureDataId, DWByteArray>) {
        // Each store counts as activity, so the idle timeout starts over.
        timeoutTask?.restart()

        var divDataStorage: DataStorage
        var bs: ByteArray?

        for ((divType, ids) in sortKeysBySs(*data.keys.toTypedArray())) {
            divDataStorage = divTypeToStorage(divType)

            for (id in ids) {
                // Ids without an entry in the map are left untouched
                val array = data[id] ?: continue
                bs = array.toByteArray()
                try {
                    // An empty or null payload deletes the item instead of storing a zero-length
                    // value.
                    if (bs == null || bs.isEmpty()) {
                        divDataStorage.clearItem(id.toString().toByteArray())
                    } else {
                        divDataStorage.store(id.toString().toByteArray(), bs)
                    }
                } finally {
                    // The plaintext copy is wiped whether the store succeeds or throws.
                    CryptoUtil.wipe(bs)
                }
            }
        }
    }

}
