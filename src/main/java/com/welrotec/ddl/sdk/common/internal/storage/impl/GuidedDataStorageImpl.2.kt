package com.welrotec.ddl.sdk.common.internal.storage.impl

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProvider
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderCustom
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderInternal
import com.welrotec.ddl.sdk.common.internal.autentication.K1
import com.welrotec.ddl.sdk.common.internal.data.CachedDWByteArray
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage
import com.welrotec.ddl.sdk.common.internal.util.CryptoUtil
import com.welrotec.ddl.sdk.common.internal.util.HBKUtil

/**
 * Keys, data and log are kept in three separate storages, each cleared or reset on its own.
 */
class GuidedDataStorageImpl(private val ssKey: DataStorage, private val ssData: DataStorage, private val ssLog: DataStorage) : GuidedDataStorage {

    companion object {

        private var mmClientIdCache: CachedDWByteArray? = null

        private var kDepAesCache: CachedDWByteArray? = null

    }

    private var c3: DWByteArray? = null

    @Synchronized
    @Throws(GeneralException::class, DataStorageException::class)
    override fun retrieveLogData(sdIds: List<GuidedDataStorage.SecureDataId>): Map<GuidedDataStorage.SecureDataId, ByteArray> {

        // The log storage is opened with no key or data tag, only the LOG tag for all entries.
        openStorages(null, null, GuidedDataStorage.Tag.LOG.forAll())
        // LinkedHashMap keeps results in request order; a repeated id keeps a single entry.
        val result = LinkedHashMap<GuidedDataStorage.SecureDataId, ByteArray>(sdIds.size)
        for (sdId in sdIds) {
            result.put(sdId, ssLog.read(sdId.toString().toByteArray()))
        }
        return result
    }


    @Synchronized
    @Throws(DataStorageException::class, GeneralException::class)
    override fun deleteAllData() {
        // An open storage is cleared in place and a closed one is reset, so callers holding an
        // open storage keep a usable empty store.
        if (ssKey.isOpen()) {
            ssKey.clearAll()
        } else {
            ssKey.reset()
        }

        if (ssLog.isOpen()){
            ssLog.clearAll()
        }else{
            ssLog.reset()
        }

        if (ssData.isOpen()){
            ssData.clearAll()
        }else{
            ssData.reset()
        }

        KMM.deleteAllData()

        HBKUtil.deleteAllKeys()

        // The caches live in the companion object and are shared by every instance, so wiping them
        // here affects all instances.
        if (mmClientIdCache != null){
            mmClientIdCache!!.wipe()
        }

        if (kDepAesCache != null){
            kDepAesCache!!.wipe()
        }

        mmClientIdCache = null
        kDepAesCache = null
    }

    /**
     * Resets the secure storages and initializes the passed authentication providers
     *
     * @param authProviders variable number of authentication providers
     * @throws DataStorageException if one of the authentication providers could not be set up
     */
    @Synchronized
    @Throws(GeneralException::class, DataStorageException::class)
    override fun initialize(vararg authProviders: AuthenticationProvider) {

        envSecurityCheck()

        // K1U only seeds Div.createDivs and is wiped immediately after, before the storages are
        // reset.
        var k12s = K1.createK1U()
        Div.createDivs(k12s)
        CryptoUtil.wipe(arrayOf(k12s))
        //Reset the storages
        ssKey.reset()
        ssData.reset()
        ssLog.reset()

        // Reinitializing discards any logged-in state: c3 is wiped and cleared so isLoggedIn
        // returns false afterwards.
        if (c3 != null) {
            c3!!.wipe()
        }
        c3 = null

        //create K1S and hand it to the providers
        val k1S = K1.createK1S()
        val k1ST = DWByteArray(k1S)
        var manyUImgmtExc: AbstractDdlException? = null
        try {
            //For any authentication method available in the SDK; the first failure stops the loop
            for (ir in authProviders.indices) {
                val auPr = authProviders[ir]
                try {
                    if (auPr is AuthenticationProviderInternal) {
                        auPr.setUp(k1ST)
                    } else if (auPr is AuthenticationProviderCustom) {
                        auPr.storeSecret(k1ST)
                    }
                } catch (e: AbstractDdlException) {
                    manyUImgmtExc = e
                    break
                }
            }

            // Any provider may already hold the secret, so every provider is reset, including ones
            // never reached, and the first failure is rethrown as the cause.
            if (manyUImgmtExc != null) {
                //roll back all providers, ignoring failures while doing so
                for (ir in authProviders.indices) {
                    try {
                        authProviders[ir].reset()
                    } catch (e: Exception) {
                    }
                }
                throw DataStorageException("Error initializing authentication providers", manyUImgmtExc)
            }
        } finally {
            // Wiped even when setup fails or throws, so the K1S copy does not outlive this call;
            // k1S itself is wiped separately because k1ST wraps it.
            k1ST.wipe()
            CryptoUtil.wipe(arrayOf(k1S))
        }

    }

    /**
     * Returns true if a user is logged in, i.e. c3 is set
     */
    @Synchronized
    override fun isLoggedIn(): Boolean {

        return c3 != null


    }

}
