package com.welrotec.ddl.sdk.common.internal.storage.impl

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.autentication.K1
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage
import com.welrotec.ddl.sdk.common.internal.util.CryptoUtil
import com.welrotec.ddl.sdk.common.internal.util.MiscUtil

/**
 * Holds the secret that XORs with the session key to produce kSess when no kSess is passed to
 * openStorages; it stays null until set elsewhere.
 */
class GuidedDataStorageImpl : GuidedDataStorage {
    private var maskedSecret: DWByteArray? = null

    @Throws(GeneralException::class, DataStorageException::class)
    private fun openStorages(
        k1U: ByteArray?,
        kSess: ByteArray?,
        vararg storageIds: GuidedDataStorage.SecureDataId
    ) {
        // Work on copies of the key material; the copies are wiped once the storages are opened.
        var k1UCopy = if (k1U != null) MiscUtil.createByteArrayCopy(k1U, k1U.size) else null
        var kSessCopy = if (kSess != null) MiscUtil.createByteArrayCopy(kSess, kSess.size) else null
        // Only storages that are still closed get passwords and are opened, so if none are closed,
        // no key material is fetched or derived.
        val closedStorages = listClosedStorages(*storageIds)
        if (closedStorages.isNotEmpty()) {
            var sessionKey: ByteArray? = null
            var maskBytes: ByteArray? = null
            var dataStoragePasswords: Map<Div.Type, ByteArray>? = null
            try {
                if (k1UCopy == null) {
                    k1UCopy = K1.getK1U()
                }
                if (kSessCopy == null) {
                    // Derive the key from the session key and the masked secret
                    sessionKey = KSess.getKSess(k1UCopy)
                    // Throws NullPointerException if maskedSecret was never set and no kSess was
                    // supplied.
                    maskBytes = maskedSecret!!.toByteArray()
                    kSessCopy = CryptoUtil.xor(sessionKey, maskBytes)
                }
                dataStoragePasswords = getDataStoragePasswords(k1UCopy, kSessCopy, closedStorages)
                for (type in closedStorages) {
                    divTypeToStorage(type).open(dataStoragePasswords[type])
                }
            } finally {
                // Runs even when deriving keys or opening a storage throws, so copies and
                // intermediates never outlive the call; null entries are passed when a step was
                // skipped.
                CryptoUtil.wipe(kSessCopy, k1UCopy, sessionKey, maskBytes)
                if (dataStoragePasswords != null) {
                    for (entry in dataStoragePasswords.entries) {
                        CryptoUtil.wipe(entry.value)
                    }
                }
            }
        }
    }
}
