/*
 * Keeps three encrypted storages (key, data and log) that can only be opened with a session secret
 * held in memory after login, and stores, reads and deletes items under tagged SecureDataId keys.
 * Login takes a K1S secret from an authentication provider, stores it XOR-masked through KSess
 * under K1U, and keeps only the random mask in maskedSecret. Each access recombines the stored
 * value and the mask, gets per-storage Div values, encrypts them into passwords and opens just the
 * storages the requested ids map to. The retrieve, store and tag or owner delete calls run
 * envSecurityCheck and assertLoggedIn first, and close the storages afterwards unless keepOpen was
 * called. A TimeoutTask on its own Timer thread can close the storages after inactivity, and
 * short-lived caches for the client id and DEP key sit in the companion object.
 */
package com.welrotec.ddl.sdk.common.internal.storage.impl

import android.util.ArrayMap
import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationManager
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProvider
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderCustom
import com.welrotec.ddl.sdk.common.internal.autentication.AuthenticationProviderInternal
import com.welrotec.ddl.sdk.common.internal.autentication.K1
import com.welrotec.ddl.sdk.common.internal.data.CachedDWByteArray
import com.welrotec.ddl.sdk.common.internal.security.CommonHookChecker
import com.welrotec.ddl.sdk.common.internal.security.RootChecker
import com.welrotec.ddl.sdk.common.internal.security.SecurityChecker
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage.SecureDataId
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage.Tag
import com.welrotec.ddl.sdk.common.internal.util.CryptoUtil
import com.welrotec.ddl.sdk.common.internal.util.HBKUtil
import com.welrotec.ddl.sdk.common.internal.util.MiscUtil
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider
import com.welrotec.medl.MK
import com.welrotec.medl.MarkerAnnotation
import java.security.SecureRandom
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Objects
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.timerTask

/**
 * Defines a storage for secure data.
 *
 *
 * Uses Div behind the scene. Throws Exception if store/retrieve called while not logged in
 *
 *
 * All storage operations restart the internal timer so that the storage automatically closes after a period of inactivity.
 *
 * Keys, data and log are kept in three separate storages, each cleared or reset on its own.
 */
class GuidedDataStorageImpl : GuidedDataStorage {
    /**
     * Supplies the random array indexes that envSecurityCheck reads from each checker's result.
     */
    private val RANDOM = SecureRandom()
    /**
     * loginInternal creates and starts a TimeoutTask only when this is positive, so with this
     * value no inactivity timer is scheduled at login.
     */
    private val sessionTimeout: Long = -1L

    /**
     * Task that cleans up and unlocks the storage after 1 minute of storage inactivity.
     */
    private var timeoutTask: TimeoutTask? = null

    /**
     * When true, the retrieve, store and delete methods skip closeStorages in their finally
     * blocks; only close() sets it back to false.
     */
    private var mKeepOpen: Boolean = false

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so these four init
     * calls finish before the three storages below are obtained from DataStorageFactory.
     */
    init {
        K1.init()
        KSess.init()
        Div.init()
        KMM.init()
    }

    /**
     * The key storage comes from the secret factory method and the data and log storages from the
     * confidential one; each is opened, cleared or reset separately through divTypeToStorage.
     */
    private val ssKey: DataStorage = DataStorageFactory.getSecretDataStorage(SS_KEY)
    private val ssData: DataStorage = DataStorageFactory.getConfidentialDataStorage(SS_DATA)
    private val ssLog: DataStorage = DataStorageFactory.getConfidentialDataStorage(SS_LOG)

    /**
     * Random mask that was xor-ed with the session key before it was stored. It XORs with the
     * stored value to produce kSess when no kSess is passed to openStorages; it stays null until
     * loginInternal sets it, so a set mask means a user is logged in.
     */
    private var maskedSecret: DWByteArray? = null

    /**
     * Returns 0 when no timeout task exists; otherwise it returns the task's remainingTime, which
     * is itself never below 0.
     */
    override fun getRemainingSessionTime(): Long {
        val timeoutTask = this.timeoutTask
        return if (timeoutTask == null) 0 else try {
            timeoutTask.remainingTime
        } catch (e: NullPointerException) {
            0
        }
    }

    /**
     * Only sets the flag and opens nothing; storages stay open after the next operation that opens
     * them, until close(), logout() or the timeout task closes them.
     */
    @Synchronized
    override fun keepOpen() {
        mKeepOpen = true
    }

    /**
     * Clears the keep-open flag before closing, so later operations go back to closing the
     * storages when they finish.
     */
    @Synchronized
    override fun close() {
        mKeepOpen = false
        closeStorages()
    }

    /**
     * Passes straight to KMM, without the environment check, the login check or any storage being
     * opened.
     */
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

    /**
     * Tries the companion-object cache first and falls back to retrieveData, so a cache miss needs
     * a login and passes the environment check.
     */
    @Synchronized
    @Throws(DataStorageException::class, GeneralException::class)
    override fun getMMClientId(): String {
        var mmId: DWByteArray? = null

        val cache = mmClientIdCache
        if (cache != null) {
            mmId = cache.cloneData()
        }

        if (mmId == null) {
            // retrieveData is also @Synchronized on this instance; the monitor is reentrant, so
            // the nested call does not block.
            val list = retrieveData(GuidedDataStorage.Tag.K_CLIENT_ID.forAll())
            mmId = list.get(GuidedDataStorage.Tag.K_CLIENT_ID.forAll())
            // requireNonNull throws NullPointerException if the key storage has no client id
            // entry; otherwise a copy is cached for MM_CLIENT_ID_CACHE_TIME_MS (30,000 ms).
            mmClientIdCache = CachedDWByteArray(Objects.requireNonNull<DWByteArray>(mmId).copy(), MM_CLIENT_ID_CACHE_TIME_MS)
        }

        // The stored bytes are decoded as UTF-8 into the returned client id.
        return String(mmId!!.toByteArray(), Charsets.UTF_8)
    }

    /**
     * Follows the same cache-then-storage path as getMMClientId, but the cache lifetime is
     * K_DEP_AES_CACHE_TIME_MS (10,000 ms).
     */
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
            // The !! throws NullPointerException when the key storage holds no DEP AES entry.
            kDepAesCache = CachedDWByteArray(depAes!!.copy(), K_DEP_AES_CACHE_TIME_MS)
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
        // No login check runs here; if the log storage is closed, openStorages reads maskedSecret,
        // so a session must exist first. The log storage is left open afterwards.
        openStorages(null, null, GuidedDataStorage.Tag.LOG.forAll())

        return ssLog.readAllItemIdentifiers()
    }

    /**
     * Delete all log data.
     */
    @Synchronized
    @Throws(GeneralException::class, DataStorageException::class)
    override fun deleteAllLogsData() {
        // Opens the log storage if needed and, unlike the data methods, does not close it again
        // when done.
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
            // Item identifiers are the UTF-8 bytes of the id's toString form, the same form used
            // by the read and store paths.
            ssLog.clearItem(secureDataId.toString().toByteArray(Charsets.UTF_8))
        }
    }

    /**
     * The result keeps the order of sdIds; each value is whatever ssLog.read returns for that id's
     * identifier bytes.
     */
    @Synchronized
    @Throws(GeneralException::class, DataStorageException::class)
    override fun retrieveLogData(sdIds: List<GuidedDataStorage.SecureDataId>): Map<GuidedDataStorage.SecureDataId, ByteArray> {

        openStorages(null, null, GuidedDataStorage.Tag.LOG.forAll())
        val result = LinkedHashMap<GuidedDataStorage.SecureDataId, ByteArray>(sdIds.size)
        for (sdId in sdIds) {
            result.put(sdId, ssLog.read(sdId.toString().toByteArray()))
        }
        return result
    }


    @Synchronized
    @Throws(DataStorageException::class, GeneralException::class)
    override fun deleteAllData() {
        // An open storage is cleared item by item, while a closed one is reset, since clearing
        // needs an opened storage; the same rule is applied to each of the three storages.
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

        // Key material held outside the three storages is removed too: KMM data and every key
        // through HBKUtil.
        KMM.deleteAllData()

        HBKUtil.deleteAllKeys()

        // Cached values are wiped before the references are dropped, so their bytes do not linger
        // until garbage collection.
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

        // Runs the hook, root and debugger checks before any key material is created; a failing
        // check throws GeneralException and nothing is reset.
        envSecurityCheck()

        // New K1U material is created and the Div values are derived from it, then the temporary
        // array is wiped.
        var k12s = K1.createK1U()
        Div.createDivs(k12s)
        CryptoUtil.wipe(*arrayOf(k12s))
        //Reset the storages
        ssKey.reset()
        ssData.reset()
        ssLog.reset()
        // The cached client id and DEP key were read from the storages just reset.
        mmClientIdCache?.wipe()
        kDepAesCache?.wipe()
        mmClientIdCache = null
        kDepAesCache = null

        // Reinitializing discards any logged-in state: maskedSecret is wiped and cleared so
        // isLoggedIn returns false afterwards.
        if (maskedSecret != null) {
            maskedSecret!!.wipe()
        }
        maskedSecret = null

        //create K1S and hand it to the providers
        val k1S = K1.createK1S()
        // Every provider receives this same DWByteArray built from K1S; it and the raw K1S array
        // are wiped in the finally block whether setup succeeds or fails.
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
                    // Only the first failure is kept; the providers after it are not set up.
                    manyUImgmtExc = e
                    break
                }
            }

            if (manyUImgmtExc != null) {
                //roll back all providers, ignoring failures while doing so
                for (ir in authProviders.indices) {
                    try {
                        // reset is called on every provider, including those never reached, so no
                        // provider keeps a secret from a partial setup.
                        authProviders[ir].reset()
                    } catch (e: Exception) {
                    }
                }
                // The caller sees the first provider error as the cause; the storages stay reset.
                throw DataStorageException("Error initializing authentication providers", manyUImgmtExc)
            }
        } finally {
            // Wiping happens only after all providers have handled the secret, so a provider that
            // needs the bytes later must have taken its own copy.
            k1ST.wipe()
            CryptoUtil.wipe(*arrayOf(k1S))
        }

    }

    /**
     * Returns true if a user is logged in, i.e. maskedSecret is set
     */
    @Synchronized
    override fun isLoggedIn(): Boolean {

        return maskedSecret != null


    }

    @Throws(GeneralException::class, DataStorageException::class)
    @Synchronized
    override fun setUpAuthProviders(vararg providers: AuthenticationProvider) {

        // Extra providers can be added only inside a session, because the secret is rebuilt from
        // maskedSecret.
        envSecurityCheck()

        // ensure logged in
        assertLoggedIn()

        var secret: DWByteArray? = null
        var k1U: ByteArray? = null
        var k1Sess: ByteArray? = null

        try {
            k1U = K1.getK1U()

            k1Sess = KSess.getKSess(k1U)

            // Undoes the masking from loginInternal: the value stored through KSess is secret XOR
            // mask, so XOR with the mask gives the secret back. For example, stored byte 0x66 XOR
            // mask byte 0x3C gives 0x5A.
            secret = CryptoUtil.xor(maskedSecret, k1Sess)

            for (provider in providers) {

                // Providers that are neither internal nor custom are skipped without error.
                if (provider is AuthenticationProviderInternal) {
                    (provider as? AuthenticationProviderInternal)?.setUp(secret)
                } else if (provider is AuthenticationProviderCustom) {
                    (provider as? AuthenticationProviderCustom)?.storeSecret(secret)
                }
            }

        } catch (e: AbstractDdlException) {
            // roll back every provider before reporting the failure; reset errors are ignored
            for (provider in providers) {
                try {
                    provider.reset()
                } catch (ignored: Exception) {
                }
            }
            // A failure with any provider resets all listed providers, even ones that were already
            // set up before it.
            throw DataStorageException("Error initializing authentication providers", e)
        } finally {
            // The rebuilt secret, K1U and the stored session value are wiped on every path.
            CryptoUtil.wipe(secret)
            CryptoUtil.wipe(k1U, k1Sess)
        }

    }

    @Throws(AbstractDdlException::class)
    @MK
    @Synchronized
    override fun login(provider: AuthenticationProvider) {

        // login performs no assertLoggedIn; calling it again replaces the current session via
        // loginInternal.
        envSecurityCheck()

        // A null K1S, or one with no bytes, means the provider was never given a secret, and login
        // stops with DataStorageException before K1U is read.
        val k1S = AuthenticationManager.getK1S(provider)
        var k1S_arr: ByteArray? = null

        k1S_arr = k1S?.toByteArray()

        var k1USec: ByteArray? = null

        // test if provider is initialized
        if (k1S_arr == null) {
            throw DataStorageException("AuthenticationProvider not initialized!")
        }

        try {
            k1USec = K1.getK1U()

            // K1U is used as the key id under which the masked session value is stored.
            loginInternal(k1USec, k1S)

        } finally {
            CryptoUtil.wipe(k1USec)
            CryptoUtil.wipe(k1S)
        }
    }

    /**
     * Runs three checks in a fixed order; each draws a random index in 0..127 and reads the
     * checker's result array at that index. Passing requires the hook value to be at most 40, the
     * root value to be in 80..120 and the debugger value to be in 160..200.
     */
    private fun envSecurityCheck() {
        val random = RANDOM.nextInt(128)

        // A hook value above 40 ends the check with GeneralException code 12, and the root and
        // debugger checks are not run.
        if (CommonHookChecker.checkHookWithDgAndMedl(CommonContextProvider.getContext(), random)[random] <= 40) {
            val checkForRooted2 = RANDOM.nextInt(128)
            // Reached only after the hook check passes; a value outside 80..120 throws code 13.
            val valueForRooted2 = RootChecker.checkRootWithMedl(checkForRooted2)[checkForRooted2]

            if (valueForRooted2 >= 80 && valueForRooted2 <= 120) {
                val random = RANDOM.nextInt(128)
                val valueForDebug2 = SecurityChecker.checkDebuggerWithDg(random)[random]
                // A value outside 160..200 throws code 10; otherwise the native debug check is
                // started as the last step.
                if (valueForDebug2 >= 160 && valueForDebug2 <= 200) {
                    SecurityChecker.triggerNativeDebugCheck()
                } else {
                    throw GeneralException.fromCode(10)
                }
            } else {
                throw GeneralException.fromCode(13)
            }
        } else {
            throw GeneralException.fromCode(12)
        }
    }

    /**
     * Restarts only a live task with a positive timeout that has not been cancelled; without a
     * session task this does nothing.
     */
    @Synchronized
    override fun resetSessionTimeout() {
        if (timeoutTask != null && timeoutTask!!.timeout > 0 && !timeoutTask!!.canceled) {
            timeoutTask!!.restart()
        }
    }

    /**
     * Callers must hold the monitor and wipe kSess and keyId themselves; this method only wipes
     * its own temporary arrays.
     */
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

            // The mask has the same length as the session value, so the XOR covers every byte.
            mask = CryptoUtil.secureRandom(kSessBytes.size)
            xoredKSess = CryptoUtil.xor(kSessBytes, mask!!)
            // Only secret XOR mask is persisted under keyId; the mask stays in memory, so neither
            // piece alone gives the secret.
            KSess.storeKSess(keyId, xoredKSess)
            maskedSecret = DWByteArray(mask)

            // The previous task was cancelled above, and a new one is created only for a positive
            // sessionTimeout.
            if (sessionTimeout > 0L) {

                timeoutTask = TimeoutTask()
                timeoutTask!!.start(sessionTimeout)
            }
        } finally {
            // The wipe runs even when storeKSess throws, so no plain copy of the session bytes
            // stays in these local arrays.
            CryptoUtil.wipe(xoredKSess, mask, kSessBytes)
        }
    }

    /**
     * Wipes and clears the mask first, so isLoggedIn returns false and assertLoggedIn fails from
     * here on, then cancels the timer and closes all storages.
     */
    @Synchronized
    @MarkerAnnotation
    override fun logout() {
        CryptoUtil.wipe(maskedSecret)
        maskedSecret = null

        if (timeoutTask != null) {
            timeoutTask!!.cancel()
            timeoutTask = null
        }

        closeStorages()
    }

    /**
     * Skips storages that are not open; a DataStorageException from close is ignored so the other
     * storages still get closed.
     */
    private fun closeStorage(ds: DataStorage?) {
        try {
            if (ds != null && ds.isOpen) {
                ds.close()
            }
        } catch (e: DataStorageException) {
            // a failure to close is ignored
        }

    }

    /**
     * Finds the storages the given ids need that are not yet open. For example, ids tagged
     * K_CLIENT_ID and DOC_VER with only the data storage open give {KEY}; an empty id list gives
     * an empty set.
     */
    @Throws(DataStorageException::class)
    private fun listClosedStorages(vararg guiidSecureIds: GuidedDataStorage.SecureDataId): Collection<Div.Type> {
        val closedStorages = HashSet<Div.Type>()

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

    /**
     * Each storage is closed on its own, so a failure on one does not keep the next from closing.
     */
    private fun closeStorages() {
        closeStorage(ssKey)
        closeStorage(ssData)
        closeStorage(ssLog)
    }

    /**
     * When k1U or kSess is null, it is fetched or derived here: K1U from K1 and the session value
     * from KSess XOR maskedSecret. Storages that are already open are not opened again.
     */
    @Throws(GeneralException::class, DataStorageException::class)
    private fun openStorages(
        k1U: ByteArray?,
        kSess: ByteArray?,
        vararg storageIds: GuidedDataStorage.SecureDataId
    ) {
        // Work on copies of the key material; the copies are wiped once the storages are opened.
        var k1UCopy = if (k1U != null) MiscUtil.createByteArrayCopy(k1U, k1U.size) else null
        var kSessCopy = if (kSess != null) MiscUtil.createByteArrayCopy(kSess, kSess.size) else null
        // If every needed storage is already open, no key material is read or derived.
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
                    // maskedSecret!! throws NullPointerException when no session exists and no
                    // session value was passed in.
                    maskBytes = maskedSecret!!.toByteArray()
                    kSessCopy = CryptoUtil.xor(sessionKey, maskBytes)
                }
                // One password per closed storage type, derived from K1U and encrypted with the
                // session value.
                dataStoragePasswords = getDataStoragePasswords(k1UCopy, kSessCopy!!, closedStorages)
                for (type in closedStorages) {
                    // Opens only the storages listed as closed, each with its own password.
                    divTypeToStorage(type).open(dataStoragePasswords[type])
                }
            } finally {
                // Key copies, derived values and passwords are wiped whether opening succeeds or
                // fails.
                CryptoUtil.wipe(kSessCopy, k1UCopy, sessionKey, maskBytes)
                if (dataStoragePasswords != null) {
                    for (entry in dataStoragePasswords.entries) {
                        CryptoUtil.wipe(entry.value)
                    }
                }
            }
        }
    }

    /**
     * Restarts the timeout only after the storages are open, then reads the ids storage by
     * storage. The finally block closes the storages even when a read throws, unless keepOpen is
     * set.
     */
    @MK
    @Throws(DataStorageException::class, GeneralException::class)
    @Synchronized
    override fun retrieveData(vararg ids: GuidedDataStorage.SecureDataId): Map<GuidedDataStorage.SecureDataId, DWByteArray> {
        // check env
        envSecurityCheck()

        // check login
        assertLoggedIn()

        try {
            // open storages
            openStorages(null, null, *ids)

            // restart the inactivity timeout
            if (timeoutTask != null)
                timeoutTask!!.restart()

            // Result order follows the grouping: by storage type in the HashMap's iteration order,
            // then by the caller's order within each group.
            val sortedByDiv = sortKeysBySs(*ids)
            val retrievedData = LinkedHashMap<GuidedDataStorage.SecureDataId, DWByteArray>(ids.size)

            // retrieve data
            for (div in sortedByDiv.keys) {
                val storage = divTypeToStorage(div)
                for (secureDataId in sortedByDiv[div]!!) {
                    // Reads by identifier bytes; the raw array is wiped once it is wrapped in a
                    // DWByteArray.
                    val data = storage.read(secureDataId.toString().toByteArray())
                    try {
                        retrievedData[secureDataId] = DWByteArray(data)
                    } finally {
                        CryptoUtil.wipe(data)
                    }
                }
            }
            return retrievedData

        } finally {
            // close storages
            if (!mKeepOpen)
                closeStorages()
        }
    }

    /**
     * Lists every identifier in the storage the tag maps to and returns only the entries whose
     * parsed tag equals the requested one.
     */
    @MK
    @Throws(DataStorageException::class, GeneralException::class)
    @Synchronized
    override fun retrieveDataWithTag(tag: GuidedDataStorage.Tag):
            Map<GuidedDataStorage.SecureDataId, DWByteArray> {
        // check env
        envSecurityCheck()

        // check login
        assertLoggedIn()
        try {
            // open storages
            openStorages(null, null, tag.forAll())

            // restart the inactivity timeout
            if (timeoutTask != null) {
                timeoutTask!!.restart()
            }

            val retrievedData = LinkedHashMap<GuidedDataStorage.SecureDataId, DWByteArray>()
            val storage = divTypeToStorage(tagToDivType(tag))
            val idsFromStorage = ArrayList<GuidedDataStorage.SecureDataId>()

            // Each identifier is parsed back into a SecureDataId so that its tag can be compared.
            for (secureDataIdValue in storage.readAllItemIdentifiers()) {
                idsFromStorage.add(GuidedDataStorage.SecureDataId(secureDataIdValue))
            }

            // retrieve data
            for (secureDataId in idsFromStorage) {
                // Other tags that share this storage are skipped; an empty result means no item
                // carries the tag.
                if (secureDataId.tag == tag) {
                    val data = storage.read(secureDataId.toString().toByteArray())
                    retrievedData[secureDataId] = DWByteArray(data)
                }
            }

            return retrievedData
        } finally {
            // close storages
            if (!mKeepOpen) {
                closeStorages()
            }
        }
    }

    /**
     * Each operation called on the data storage will call TimeoutTask.restart(). After the session
     * timeout (60 seconds unless start is given another) it will call storage.close().
     */
    private inner class TimeoutTask : TimerTask() {
        /**
         * 60 * 1000 = 60,000 ms, the timeout used until start sets another one.
         */
        private val delay = 60 * 1000
        private var timer: Timer? = null

        /**
         * The inactivity period in ms; start sets it, and until then it is the one-minute delay.
         */
        var timeout: Long = delay.toLong()
            private set

        /**
         * Set by cancel, cleared by restart; resetSessionTimeout leaves a cancelled task alone.
         */
        var canceled: Boolean = false
            private set

        /**
         * Absolute end time in epoch ms, updated by restart. For example, 15 s after a restart
         * with 60,000 ms, remainingTime is 45,000; before any restart it is 0.
         */
        private var deadline: Long = 0L

        /**
         * Milliseconds left before the storages close; 0 once the time is up.
         */
        val remainingTime: Long
            get() = Math.max(0L, deadline - System.currentTimeMillis())

        /**
         * Stores the timeout first, so restart schedules with the new value.
         */
        fun start(timeout: Long) {
            this.timeout = timeout
            restart()
        }

        /**
         * Each call creates a new Timer and thread and cancels the previous one, so only the
         * latest activity counts toward the timeout.
         */
        fun restart() {
            synchronized(this) {
                // The pending run is cancelled before a fresh Timer schedules this task again, so
                // only the latest activity starts the countdown. A TimerTask can be scheduled only
                // once, so each Timer gets a new one that runs this task.
                timer?.cancel()
                canceled = false
                timer = Timer("DDL-timeout")
                deadline = System.currentTimeMillis() + timeout
                timer!!.schedule(timerTask { this@TimeoutTask.run() }, timeout)
            }
        }

        /**
         * Marks the task cancelled so resetSessionTimeout no longer restarts it, and stops the
         * pending timer.
         */
        override fun cancel(): Boolean {
            synchronized(this) {
                canceled = true
                timer?.cancel()
                timer = null
                return super.cancel()
            }
        }

        /**
         * Runs on the timer thread; it closes all storages and detaches the task, so later restart
         * calls through timeoutTask?. do nothing until a new login creates a task.
         */
        override fun run() {
            synchronized(this) {
                closeStorages()
                timer = null
                timeoutTask = null
            }
        }
    }

    private fun assertLoggedIn() {
        // A null maskedSecret means no session. This check runs before any storage is opened.
        if (maskedSecret == null) {
            throw IllegalStateException(Constants.ErrorMessages.ERROR_MSG_NOT_LOGGED_IN)
        }
    }

    // Deletes every stored item whose identifier carries the given tag.
    @Throws(GeneralException::class, DataStorageException::class)
    @Synchronized
    override fun deleteDataWithTag(tag: GuidedDataStorage.Tag) {
        envSecurityCheck()
        assertLoggedIn()
        try {
            openStorages(null, null, tag.forAll())
            timeoutTask?.restart()
            val storage: DataStorage = divTypeToStorage(tagToDivType(tag))
            val items = ArrayList<GuidedDataStorage.SecureDataId>()
            // Collects all identifiers before clearing any of them, so items are not removed while
            // the identifier list is being read.
            for (bArr in storage.readAllItemIdentifiers()) {
                items.add(GuidedDataStorage.SecureDataId(bArr))
            }
            for (secureDataId in items) {
                if (secureDataId.tag == tag) {
                    storage.clearItem(
                        secureDataId.toString().toByteArray(Charsets.UTF_8)
                    )
                }
            }
        } finally {
            if (!mKeepOpen) {
                closeStorages()
            }
        }
    }

    /**
     * Ids whose tag differs from tag are skipped without error, since only the storage for tag is
     * opened.
     */
    @Synchronized
    override fun deleteData(dataIds: Set<GuidedDataStorage.SecureDataId>, tag: GuidedDataStorage.Tag) {
        envSecurityCheck()
        assertLoggedIn()
        try {
            openStorages(null, null, tag.forAll())
            timeoutTask?.restart()
            val storage: DataStorage = divTypeToStorage(tagToDivType(tag))
            for (secureDataId in dataIds) {
                // Only identifiers carrying the requested tag are cleared
                if (secureDataId.tag == tag) {
                    storage.clearItem(
                        secureDataId.toString().toByteArray(Charsets.UTF_8)
                    )
                }
            }
        } finally {
            if (!mKeepOpen) {
                closeStorages()
            }
        }
    }

    /**
     * Synchronized, like the delete methods, so concurrent owner lookups do not interleave their
     * open and close steps.
     */
    @Throws(GeneralException::class, DataStorageException::class)
    @Synchronized
    override fun retrieveDataIdWithOwner(owner: String): MutableList<GuidedDataStorage.SecureDataId> {
        envSecurityCheck()
        assertLoggedIn()
        try {
            // Only the data storage, which DOC_VER maps to, is opened and scanned.
            openStorages(null, null, GuidedDataStorage.Tag.DOC_VER.forAll())
            timeoutTask?.restart()
            val result = ArrayList<GuidedDataStorage.SecureDataId>()
            val items =
                divTypeToStorage(tagToDivType(GuidedDataStorage.Tag.DOC_VER))
                    .readAllItemIdentifiers()
            for (bArr in items) {
                val secureDataId = GuidedDataStorage.SecureDataId(bArr)
                // Owner matching uses the ownerId parsed from each stored identifier.
                if (secureDataId.ownerId == owner) {
                    result.add(secureDataId)
                }
            }
            return result
        } finally {
            if (!mKeepOpen) {
                closeStorages()
            }
        }
    }

    // Maps tags to division types, picks the storage for a division type, sorts secure data ids
    // by storage, and derives the encrypted passwords per division type.
    private fun tagToDivType(tag: GuidedDataStorage.Tag): Div.Type = when (tag) {
        // Tags in this group live in the data storage; a tag in none of the three groups throws
        // IllegalArgumentException, which also stops sortKeysBySs and every call that groups ids.
        GuidedDataStorage.Tag.API_KEY,
        GuidedDataStorage.Tag.ACCESS_TOKEN,
        GuidedDataStorage.Tag.DDL_ID_SECRET,
        GuidedDataStorage.Tag.DDL_DATA_SECRET,
        GuidedDataStorage.Tag.DEVICE_REGISTER_KEY,
        GuidedDataStorage.Tag.ACCESS_CODE,
        GuidedDataStorage.Tag.ACTIVATION_BUTTON,
        GuidedDataStorage.Tag.ACTIVATION_CODE,
        GuidedDataStorage.Tag.ACCESS_TOKEN_FRAGMENT,
        GuidedDataStorage.Tag.ES_ASSURANCE_DATA_NONCE,
        GuidedDataStorage.Tag.REFRESH_TOKEN,
        GuidedDataStorage.Tag.DEVICE_PIN_HASH,
        GuidedDataStorage.Tag.LOCAL_TRANSFER_APPROVING_CODE,
        GuidedDataStorage.Tag.LOCAL_TRANSFER_ENCRYPTED_HASHCODE,
        GuidedDataStorage.Tag.PROFILE_TYPE_BUTTON,
        GuidedDataStorage.Tag.PROFILE_IS_SERVER_SIDE_ENABLED_BUTTON,
        GuidedDataStorage.Tag.PROFILE_IS_USING_REQUIRED_CREDENTIALS_BUTTON,
        GuidedDataStorage.Tag.PROFILE_IS_ALLOWED_BIOMETRICS_BUTTON,
        GuidedDataStorage.Tag.TRANSACTION_APPROVE_AUTHORIZATION_VALUE,
        // The verifier's own items: trusted certificates, document versions and the offline audit.
        GuidedDataStorage.Tag.TRUST_STORE,
        GuidedDataStorage.Tag.DOC_VER,
        GuidedDataStorage.Tag.MONETIZATION_OFFLINE_AUDIT,
        GuidedDataStorage.Tag.TRANSACTION_APPROVE_AUTHORIZATION_TYPE -> Div.Type.DATA

        GuidedDataStorage.Tag.DATA_SS_KEY_PASSWORD,
        GuidedDataStorage.Tag.MAIN_KEY_PASSWORD,
        GuidedDataStorage.Tag.ES_GENERATED_ENCRYPTED_TRANSACTION_KEK,
        GuidedDataStorage.Tag.ES_TECHNOLOGY_ENCRYPTED_TRANSACTION_KEK,
        GuidedDataStorage.Tag.ES_SERVER_SIDE_ENCRYPTED_TRANSACTION_KEK,
        // The client id and the DEP AES key written at activation are key material as well.
        GuidedDataStorage.Tag.K_CLIENT_ID,
        GuidedDataStorage.Tag.K_DEP_AES,
        GuidedDataStorage.Tag.ES_ENDPOINT -> Div.Type.KEY

        // The log storage holds its own password tag and the log items.
        GuidedDataStorage.Tag.LOG,
        GuidedDataStorage.Tag.LOG_STORAGE_PASSWORD -> Div.Type.LOG
        else -> throw IllegalArgumentException("Invalid tag")
    }

    /**
     * A null type throws IllegalArgumentException, and any type other than DATA, KEY and LOG
     * throws DataStorageException.
     */
    @Throws(DataStorageException::class)
    private fun divTypeToStorage(divType: Div.Type?): DataStorage =
            when (divType ?: throw IllegalArgumentException("Div.Type can't be null")) {
                Div.Type.DATA -> ssData
                Div.Type.KEY -> ssKey
                Div.Type.LOG -> ssLog
                else -> throw DataStorageException("Unknown storage type")
            }

    /**
     * Only non-empty groups are put into the map. For example, ids [K_CLIENT_ID a, DOC_VER b,
     * DOC_VER c] give {KEY: [a], DATA: [b, c]}.
     */
    private fun sortKeysBySs(
        vararg ids: GuidedDataStorage.SecureDataId
    ): Map<Div.Type, List<GuidedDataStorage.SecureDataId>> {
        val keyTags = mutableListOf<GuidedDataStorage.SecureDataId>()
        val dataTags = mutableListOf<GuidedDataStorage.SecureDataId>()
        val logTags = mutableListOf<GuidedDataStorage.SecureDataId>()
        ids.forEach { id ->
            when (tagToDivType(id.tag)) {
                Div.Type.DATA -> dataTags.add(id)
                Div.Type.KEY -> keyTags.add(id)
                Div.Type.LOG -> logTags.add(id)
            }
        }
        return hashMapOf<Div.Type, List<GuidedDataStorage.SecureDataId>>().apply {
            if (dataTags.isNotEmpty()) put(Div.Type.DATA, dataTags)
            if (keyTags.isNotEmpty()) put(Div.Type.KEY, keyTags)
            if (logTags.isNotEmpty()) put(Div.Type.LOG, logTags)
        }
    }

    /**
     * publicKey receives K1U from openStorages, and dataSsKeyEncrKey receives the session value;
     * each Div value is AES-CBC encrypted with PKCS7 padding under CONST_IV, so a 32-byte value
     * becomes 48 bytes.
     */
    @Throws(DataStorageException::class)
    private fun getDataStoragePasswords(
        publicKey: ByteArray,
        dataSsKeyEncrKey: ByteArray,
        divTypes: Collection<Div.Type>
    ): Map<Div.Type, ByteArray> {
        var divs: Map<Div.Type, ByteArray>? = null
        try {
            // Asks Div for values only for the requested types, so passwords are built just for
            // the storages being opened.
            divs = Div.getDiv(publicKey, *divTypes.toTypedArray())
            return ArrayMap<Div.Type, ByteArray>(divs.size).also { result ->
                divTypes.forEach { divType ->
                    result[divType] = CryptoUtil.aesCbcEncryptPkcs7(
                            divs[divType],
                            CONST_IV, dataSsKeyEncrKey)
                }
            }
        } catch (exception: Exception) {
            // Any failure, including crypto errors, is wrapped in DataStorageException, and the
            // finally block still wipes the plain Div values.
            throw DataStorageException(exception)
        } finally {
            //wipe divs passwords for data storage
            divs?.apply {
                forEach { (_, value) -> CryptoUtil.wipe(value) }
            }
        }
    }

    /**
     * The environment and login checks run outside the try, so their exceptions reach the caller
     * unwrapped; any failure inside the try is wrapped in DataStorageException.
     */
    @MK
    @Synchronized
    @Throws(GeneralException::class, DataStorageException::class)
    override fun storeData(data: Map<SecureDataId, DWByteArray>){
        envSecurityCheck()
        assertLoggedIn()
        try {
            // Opens every storage the keys map to before any write, so a missing password fails
            // the whole call before anything is stored.
            openStorages(null, null, *data.keys.toTypedArray())
            storeDataInternal(data)
        }  catch (e : Exception) {
            throw DataStorageException(e)
        } finally {
            if (!mKeepOpen) {
                closeStorages()
            }
        }
    }

    /**
     * Builds a one-entry map with the owner-scoped id for tag and delegates, so the checks and the
     * locking come from storeData(map).
     */
    override fun storeData(tag: Tag, ownerId: String, data: DWByteArray) {
        val map = HashMap<SecureDataId, DWByteArray>()
        map[tag.forOwner(ownerId)] = data
        storeData(map)
    }

    /**
     * Starts a session and writes in one locked call; the passed session value is reused for
     * opening, so maskedSecret is not read back.
     */
    @MK
    @Synchronized
    @Throws(AbstractDdlException::class)
    override fun loginAndStoreData(authProvider: AuthenticationProvider, data: Map<SecureDataId, DWByteArray>){
        envSecurityCheck()
        var k1u: ByteArray? = null
        val k1s = AuthenticationManager.getK1S(authProvider)
        try {
            k1u = K1.getK1U()
            // A failure after login leaves the new session in place, because loginInternal has
            // already set maskedSecret.
            loginInternal(k1u, k1s)
            val k2s = k1s.toByteArray()

            try {
                // K1U and the session bytes are passed in, so openStorages uses them and skips the
                // KSess lookup.
                openStorages(k1u, k2s, *data.keys.toTypedArray())
                storeDataInternal(data)
            } finally {
                if (!mKeepOpen) {
                    closeStorages()
                }
                CryptoUtil.wipe(k2s)
            }
        }   catch (e : Exception) {
            // Every failure after the environment check, including a missing provider secret,
            // reaches the caller as DataStorageException.
            throw DataStorageException(e)

        } finally {
            CryptoUtil.wipe(k1s)
            CryptoUtil.wipe(k1u)
        }
    }

    /**
     * Callers must open the needed storages first; this method only restarts the timeout and
     * writes.
     */
    @MK
    @Throws(DataStorageException::class)
    private fun storeDataInternal(data: Map<SecureDataId, DWByteArray>) {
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
                    // A null or empty value deletes the item, so storing an empty DWByteArray acts
                    // as a removal.
                    if (bs == null || bs.isEmpty()) {
                        divDataStorage.clearItem(id.toString().toByteArray())
                    } else {
                        divDataStorage.store(id.toString().toByteArray(), bs)
                    }
                } finally {
                    CryptoUtil.wipe(bs)
                }
            }
        }
    }

    /**
     * Companion members are shared by every instance of this class, including both caches.
     */
    companion object {
        /**
         * Names passed to DataStorageFactory to select the key, data and log storages.
         */
        private const val SS_KEY = "Ngj7yMdnN4RW"
        private const val SS_DATA = "nP8GutkMdDCY"
        private const val SS_LOG = "5p48Nt309c71"

        /**
         * Lifetimes given to CachedDWByteArray: 10,000 ms for the DEP AES key and 30,000 ms for
         * the client id.
         */
        private const val K_DEP_AES_CACHE_TIME_MS: Long = 10 * 1000
        private const val MM_CLIENT_ID_CACHE_TIME_MS: Long = 30 * 1000

        const val TAG = "GuidedDataStorage"
        const val TAG_DDL_PERF = "DDL_PERF"

        private const val INDEX_BOUND = 128

        /**
         * Sixteen bytes, one AES block; every password is encrypted under this same IV, so
         * equal div values under the same key give equal ciphertexts.
         */
        private val CONST_IV = byteArrayOf(112, 127, 16, -45, 1, 85, -53, 100, 21, 64, -89, 120, -58, 6, -102, 111)

        // Short-lived caches of values read from the secure storage
        private var kDepAesCache: CachedDWByteArray? = null
        private var mmClientIdCache: CachedDWByteArray? = null

        private var callSequence = 0

        private var stateSequence = 0
    }
}
