package com.welrotec.ddl.sdk.common.internal.storage.impl

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.autentication.K1
import com.welrotec.ddl.sdk.common.internal.data.CachedDWByteArray
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage
import java.security.SecureRandom
import java.util.Objects

class GuidedDataStorageImpl : GuidedDataStorage {
    private val RANDOM = SecureRandom()
    private val sessionTimeout: Long = -1L
    private var timeoutTask: TimeoutTask? = null
    private var mKeepOpen: Boolean = false

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so these four init
     * calls finish before the storages below are obtained.
     */
    init {
        K1.init()
        KSess.init()
        Div.init()
        KMM.init()
    }

    private val ssKey: DataStorage = DataStorageFactory.getSecretDataStorage(SS_KEY)
    private val ssData: DataStorage = DataStorageFactory.getConfidentialDataStorage(SS_DATA)
    private val ssLog: DataStorage = DataStorageFactory.getConfidentialDataStorage(SS_LOG)
    private var maskedSecret: DWByteArray? = null

    override fun getRemainingSessionTime(): Long {
        // A local copy keeps the null check and the read on the same reference, even if the field
        // is reassigned.
        val timeoutTask = this.timeoutTask
        return if (timeoutTask == null) 0 else try {
            timeoutTask.remainingTime
        } catch (e: NullPointerException) {
            0
        }
    }

    @Synchronized
    override fun keepOpen() {
        mKeepOpen = true
    }

    @Synchronized
    override fun close() {
        // The keep-open flag is cleared first so the session does not stay open once the storages
        // are closed.
        mKeepOpen = false
        closeStorages()
    }

    @Synchronized
    @Throws(DataStorageException::class)
    override fun updateActivationState(activationState: String) {
        KMM.updateActivationState(activationState)
    }

    @Synchronized
    @Throws(DataStorageException::class)
    override fun getActivationState(): String {
        return KMM.getActivationState()
    }

    @Synchronized
    @Throws(DataStorageException::class, GeneralException::class)
    override fun getMMClientId(): String {
        var mmId: DWByteArray? = null

        // These caches live in the companion object, so all instances share them.
        val cache = mmClientIdCache
        if (cache != null) {
            // A null from the cache falls through to a fresh read from storage.
            mmId = cache.cloneData()
        }

        if (mmId == null) {
            val list = retrieveData(GuidedDataStorage.Tag.K_CLIENT_ID.forAll())
            mmId = list.get(GuidedDataStorage.Tag.K_CLIENT_ID.forAll())
            // A null read fails here, before anything is cached; the entry lasts 30 s.
            mmClientIdCache = CachedDWByteArray(Objects.requireNonNull(mmId).clone(), MM_CLIENT_ID_CACHE_TIME_MS)
        }

        // The stored bytes are decoded as UTF-8.
        return String(mmId!!.toByteArray(), Charsets.UTF_8)
    }

    @Synchronized
    @Throws(DataStorageException::class, GeneralException::class)
    override fun getKDepAes(): DWByteArray? {
        var depAes: DWByteArray? = null

        val cache = kDepAesCache
        if (cache != null) {
            depAes = cache.cloneData()
        }

        if (depAes == null) {
            val list = retrieveData(GuidedDataStorage.Tag.K_DEP_AES.forAll())
            depAes = list.get(GuidedDataStorage.Tag.K_DEP_AES.forAll())
            // The AES value is cached for only 10 s, a third of the client id's lifetime.
            kDepAesCache = CachedDWByteArray(depAes!!.clone(), K_DEP_AES_CACHE_TIME_MS)
        }

        return depAes
    }

    /**
     * Get all log ids.
     *
     * @return All log ids
     */
    @Synchronized
    @Throws(GeneralException::class, DataStorageException::class)
    override fun getLogIds(): List<ByteArray> {
        // The log storage must be opened with the LOG tag before it can be read.
        openStorages(null, null, GuidedDataStorage.Tag.LOG.forAll())

        return ssLog.readAllItemIdentifiers()
    }

    /**
     * Delete all log data.
     */
    @Synchronized
    @Throws(GeneralException::class, DataStorageException::class)
    override fun deleteAllLogsData() {
        openStorages(null, null, GuidedDataStorage.Tag.LOG.forAll())

        ssLog.clearAll()
    }

    /**
     * Delete the log data for a given list of secure data ids.
     *
     * @param secureDataIds The secure data ids for the log to delete
     */
    @Synchronized
    @Throws(GeneralException::class, DataStorageException::class)
    override fun deleteLogData(secureDataIds: List<GuidedDataStorage.SecureDataId>) {
        openStorages(null, null, GuidedDataStorage.Tag.LOG.forAll())

        for (secureDataId in secureDataIds) {
            // Each log item is keyed by the UTF-8 bytes of the id's string form. Ids with no
            // stored log are simply passed to clearItem.
            ssLog.clearItem(secureDataId.toString().toByteArray(Charsets.UTF_8))
        }
    }

    companion object {
        private const val SS_KEY = "Ngj7yMdnN4RW"
        private const val SS_DATA = "nP8GutkMdDCY"
        private const val SS_LOG = "5p48Nt309c71"

        /**
         * 10 * 1000 ms = 10 s; the client id below uses 30 s.
         */
        private const val K_DEP_AES_CACHE_TIME_MS: Long = 10 * 1000
        private const val MM_CLIENT_ID_CACHE_TIME_MS: Long = 30 * 1000

        const val TAG = "GuidedDataStorage"
        const val TAG_DDL_PERF = "DDL_PERF"

        private const val INDEX_BOUND = 128

        private val CONST_IV = byteArrayOf(112, 127, 16, -45, 1, 85, -53, 100, 21, 64, -89, 120, -58, 6, -102, 111)

        // Short-lived caches of values read from the secure storage
        private var kDepAesCache: CachedDWByteArray? = null
        private var mmClientIdCache: CachedDWByteArray? = null
    }
}
