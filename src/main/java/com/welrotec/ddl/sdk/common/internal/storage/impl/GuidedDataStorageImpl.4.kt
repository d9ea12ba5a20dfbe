package com.welrotec.ddl.sdk.common.internal.storage.impl

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage
import com.welrotec.ddl.sdk.common.internal.util.CryptoUtil
import com.welrotec.medl.MarkerAnnotation

class GuidedDataStorageImpl : GuidedDataStorage {

    // random mask that was xor-ed with the session key before it was stored
    private var maskedSecret: DWByteArray? = null

    private var timeoutTask: TimeoutTask? = null

    private val sessionTimeout: Long

    private val ssKey: DataStorage

    private val ssData: DataStorage

    private val ssLog: DataStorage

    @MarkerAnnotation
    @Throws(DataStorageException::class)
    private fun loginInternal(keyId: ByteArray, kSess: DWByteArray) {
        var xoredKSess: ByteArray? = null
        var mask: ByteArray? = null
        val kSessBytes = kSess.toByteArray()
        try {
            // cancel previous task
            if (timeoutTask != null) {
                timeoutTask!!.cancel()
            }

            mask = CryptoUtil.secureRandom(kSessBytes.size)
            // Only the XOR of the session key and the mask is passed to storage; the mask itself
            // stays in memory, so both halves are needed to recover the key.
            xoredKSess = CryptoUtil.xor(kSessBytes, mask!!)
            KSess.storeKSess(keyId, xoredKSess)
            maskedSecret = DWByteArray(mask)

            // A timeout of zero or less means the session never expires on its own.
            if (sessionTimeout > 0L) {

                timeoutTask = TimeoutTask()
                timeoutTask!!.start(sessionTimeout)
            }
        } finally {
            // Runs even when storing fails, so the plaintext key copy, the mask buffer and the
            // masked key never outlive this call; maskedSecret holds its own wrapper of the mask.
            CryptoUtil.wipe(xoredKSess, mask, kSessBytes)
        }
    }

    @Synchronized
    @MarkerAnnotation
    override fun logout() {
        // The mask is wiped before the reference is dropped, so the stored masked key can no
        // longer be unmasked from memory.
        CryptoUtil.wipe(maskedSecret)
        maskedSecret = null

        if (timeoutTask != null) {
            timeoutTask!!.cancel()
            timeoutTask = null
        }

        closeStorages()
    }

    private fun closeStorage(ds: DataStorage?) {
        try {
            if (ds != null && ds.isOpen) {
                ds.close()
            }
        } catch (e: DataStorageException) {
            // a failure to close is ignored
        }

    }

    @Throws(DataStorageException::class)
    private fun listClosedStorages(vararg guiidSecureIds: GuidedDataStorage.SecureDataId): Collection<Div.Type> {
        val closedStorages = HashSet<Div.Type>()

        // Only the storages that the given ids map to are checked; a storage appears at most once
        // however many ids share it.
        val sortedMap = sortKeysBySs(*guiidSecureIds)
        for (type in sortedMap.keys) {
            if (type === Div.Type.KEY && !ssKey.isOpen) {
                closedStorages.add(type)
            } else if (type === Div.Type.DATA && !ssData.isOpen) {
                closedStorages.add(type)
            } else if (type === Div.Type.LOG && !ssLog.isOpen) {
                closedStorages.add(type)
            }
        }

        return closedStorages
    }

    private fun closeStorages() {
        closeStorage(ssKey)
        closeStorage(ssData)
        closeStorage(ssLog)
    }
}
