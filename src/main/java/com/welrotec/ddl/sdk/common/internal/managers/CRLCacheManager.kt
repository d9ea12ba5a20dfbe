package com.welrotec.ddl.sdk.common.internal.managers

import android.content.Context
import android.net.ConnectivityManager
import android.util.Base64
import com.welrotec.ddl.sdk.common.extentions.asX509CertificateChain
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509CRL
import java.security.cert.X509Certificate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import util.security.crl.downloadCrls
import util.security.crl.isIssuerOf
import util.security.crl.verifyChain

class CRLCacheManager {

    companion object {
        /**
         * Five days in milliseconds: 1000 * 60 * 60 * 24 * 5 = 432,000,000, which fits in an Int.
         */
        val CRL_DEFAULT_UPDATE_PERIOD = 1000 * 60 * 60 * 24 * 5
        val CRL_CACHE_KEY_DATA = "crl_data"
        val CRL_CACHE_KEY_URL = "crl_url"
        val CRL_CACHE_KEY_LAST_UPDATE = "crl_last_update"
    }

    class CRLCacheEntry(var crl: X509CRL, val downloadUrl: String, var lastUpdate: Long)

    private val crlCacheEntryList = mutableListOf<CRLCacheEntry>()
    private var readerCertChain: Collection<X509Certificate> = arrayListOf() //This is used to hold x509 chains for sent readers.

    init {
        load()
    }

    fun getCrlListFromCacheEntries() = crlCacheEntryList.map { it.crl }

    /**
     * This method is used to check if the crl url should be downloaded as per our update period.
     * @param url The crl key which is the crl's url
     * @return boolean for decision
     */
    fun shouldDownloadFromUrl(url: String): Boolean {
        crlCacheEntryList.forEach { entry ->
            if (entry.downloadUrl == url) {
                // Stale means strictly more than five days since the last update; the first entry
                // with a matching URL decides.
                return (System.currentTimeMillis() - entry.lastUpdate) > CRL_DEFAULT_UPDATE_PERIOD
            }
        }
        // A URL with no cache entry always needs downloading.
        return true
    }

    /**
     * This is used to get CRL from local cache. It does not check whether the cached entry is up to date.
     * @param url URL For the CRL
     * @return Null if crl does not exist in cache, the cache entry if it does exist.
     */
    fun getCRLFromCache(url: String) = crlCacheEntryList.firstOrNull { it.downloadUrl == url }

    /**
     * Put and update crls in our crl cache.
     * @param crls the cache entries to add, or to use for updating outdated entries with the same download url
     */
    fun putCrlsToCacheIfNeeded(crls: Collection<CRLCacheEntry>) {
        crls.forEach {
            var found = false
            for (entry in crlCacheEntryList) {
                if (entry.downloadUrl == it.downloadUrl) {
                    found = true

                    // Replaces an entry only when the cached copy is older than the update period;
                    // a fresher cached entry keeps its CRL even if a newer one is passed in.
                    if ((System.currentTimeMillis() - CRL_DEFAULT_UPDATE_PERIOD) > entry.lastUpdate) {
                        entry.crl = it.crl
                        entry.lastUpdate = it.lastUpdate
                    }
                }
            }

            // An incoming entry is appended only when no cached entry has the same download URL,
            // so each URL appears at most once through this path.
            if (!found) crlCacheEntryList.add(it)
        }
    }

    fun invalidateAllCrls() {
        crlCacheEntryList.forEach {
            // Unlike forceRefreshAllCrls, this does not check the network or persist the change.
            it.lastUpdate = 0
        }
    }

    fun getCacheEntries() = crlCacheEntryList

    /**
     * Returns true only when no cached CRL satisfies isIssuerOf for the certificate.
     */
    fun isCertificateValid(certificate: X509Certificate) = getCrlListFromCacheEntries().none { certificate.isIssuerOf(it) }

    fun isChainValid(certificates: Collection<X509Certificate>) = certificates.verifyChain(getCrlListFromCacheEntries())

    fun forceRefreshAllCrls() {
        runBlocking {
            if (isNetworkAvailable()) {
                // Zeroing lastUpdate marks every entry stale, so the next download replaces each
                // CRL; this only happens when a network is available.
                crlCacheEntryList.forEach { it.lastUpdate = 0 }
                save()
            }
        }
    }

    /**
     * This methods downloads all the CRLs from the all the issuing Authorities in the trust store.
     * @param callback has one argument showing crlList, can be null
     */
    fun downloadTrustStoreCrls(callback: ((crlList: List<X509CRL>) -> Unit)?): Unit? = runBlocking {
        val trustStoreManager = TrustStoreManager()
        val certList = trustStoreManager.getTrustStoreCertificates().asX509CertificateChain
        // Entries are merged before saving, so the file reflects the downloaded CRLs.
        putCrlsToCacheIfNeeded(certList.downloadCrls(this@CRLCacheManager))
        save()

        if (callback != null) {
            // The callback always runs on the main thread, with every cached CRL, not only those
            // just downloaded.
            withContext(Dispatchers.Main,
                DownloadTrustStoreCrlsLambda(callback, this@CRLCacheManager, null) as suspend CoroutineScope.() -> Unit)
        } else null
    }

    fun save() {
        val jsonArray =
            JSONArray(crlCacheEntryList.distinct().map {
                JSONObject(
                    mapOf(
                        CRL_CACHE_KEY_URL to it.downloadUrl,
                        CRL_CACHE_KEY_LAST_UPDATE to it.lastUpdate,
                        CRL_CACHE_KEY_DATA to Base64.encodeToString(it.crl.encoded, Base64.DEFAULT)
                    )
                )
            }).toString(5)

        val file = File(CommonContextProvider.getContext().filesDir, "crls.data")
        // The file is overwritten in full on each save.
        if (!file.exists()) file.createNewFile()
        val stream = FileOutputStream(file)
        stream.write(jsonArray.toByteArray())
        stream.flush()
        stream.close()
    }

    fun load() {
        val file = File(CommonContextProvider.getContext().filesDir, "crls.data")
        if (!file.exists()) return

        val cf = CertificateFactory.getInstance("X.509")
        val jsonStr = file.inputStream().bufferedReader().use { it.readText() }

        val jsonArray = JSONArray(jsonStr)
        // An empty array leaves the cache empty, the same as a missing file.
        if (jsonArray.length() == 0) return

        for (index in 0 until jsonArray.length()) {
            try {
                val jsonObject = jsonArray.getJSONObject(index)

                val v = Base64.decode(jsonObject.getString(CRL_CACHE_KEY_DATA), Base64.DEFAULT)
                // A decoded CRL that is not an X509CRL is skipped rather than stored.
                val loadedCrl = (cf.generateCRL(ByteArrayInputStream(v)) as? X509CRL) ?: continue

                crlCacheEntryList.add(
                    CRLCacheEntry(
                        crl = loadedCrl,
                        downloadUrl = jsonObject.getString(CRL_CACHE_KEY_URL),
                        lastUpdate = jsonObject.getLong(CRL_CACHE_KEY_LAST_UPDATE)
                    )
                )
            } catch (e: Exception) {
                // A malformed entry is skipped, so one bad record does not stop the others from
                // loading.
                e.printStackTrace()
            }
        }
    }

    // region Chain & Cache protocol

    /**
     * Sets the reader certificate chain and caches its CRLs when a network is available.
     * @param certificates: The reader certificate chain.
     */
    fun setReaderChain(certificates: Array<X509Certificate>) = runBlocking {
        if (isNetworkAvailable()) {
            // Without a network the chain is not stored, and isCertChainValid keeps checking the
            // previous chain.
            readerCertChain = certificates.toList()
            putCrlsToCacheIfNeeded(readerCertChain.downloadCrls(this@CRLCacheManager))
            save()
        }
    }

    /**
     * With no chain set, the empty list is passed to verifyChain.
     */
    fun isCertChainValid(): Boolean = readerCertChain.verifyChain(getCrlListFromCacheEntries())

    // endregion

    private fun isNetworkAvailable():Boolean {
        return try {
            // Any failure here, including a missing service, is reported as no network.
            val connectivityManager = CommonContextProvider.getContext().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)!! as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            activeNetwork != null && activeNetwork.isConnected//check internet connection
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
