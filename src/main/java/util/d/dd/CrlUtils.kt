/*
 * Gathers certificate revocation lists for X.509 certificates and checks the certificates against
 * them. Each certificate's CRL distribution point extension is parsed for URI names. For each URL,
 * CRLCacheManager.shouldDownloadFromUrl decides whether the CRL is downloaded or read from the
 * cache. A download is wrapped in a cache entry stamped with the current time.
 * noCertificateRevoked then tests every certificate against every CRL by serial number.
 */
package util.d.dd

import com.welrotec.ddl.sdk.common.internal.managers.CRLCacheManager
import com.welrotec.ddl.sdk.common.internal.managers.CRLCacheManager.CRLCacheEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.bouncycastle.asn1.DERIA5String
import org.bouncycastle.asn1.x509.CRLDistPoint
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils
import java.io.DataInputStream
import java.net.URL
import java.net.UnknownHostException
import java.security.cert.CertificateFactory
import java.security.cert.X509CRL
import java.security.cert.X509Certificate

suspend fun fetchCrl(url: String): X509CRL? {
    return downloadCrl(url)
}

private suspend fun downloadCrl(url: String): X509CRL? {
    return try {
        DataInputStream(URL(url).openConnection().getInputStream()).use { dataInputStream ->
            CertificateFactory.getInstance("X.509").generateCRL(dataInputStream)!! as X509CRL
        }
    } catch (uh: UnknownHostException) {
        // An unreachable host yields no CRL instead of an error
        uh.printStackTrace()
        null
    } catch (ex: Exception) {
        ex.printStackTrace()
        throw ex
    }
}

fun getCrlDistributionPointUrls(certificate: X509Certificate): Collection<String> {
    // A certificate without the distribution point extension yields an empty list, so nothing is
    // fetched for it.
    val bCert = certificate.getExtensionValue(Extension.cRLDistributionPoints.id)
        ?: return emptyList()
    val extractedValue = JcaX509ExtensionUtils.parseExtensionValue(bCert)
    val urls = ArrayList<String>()
    val distPoints = CRLDistPoint.getInstance(extractedValue)
    for (point in distPoints.distributionPoints) {
        val distPoint = point.distributionPoint
        // Type 0 is a full name; names relative to the CRL issuer are skipped.
        if (distPoint.type != 0) {
            continue
        }
        val names = GeneralNames.getInstance(distPoint.name)
        for (obj in names.names) {
            // Only URI names become URLs; directory and other general names are ignored.
            if (obj.tagNo != GeneralName.uniformResourceIdentifier) {
                continue
            }
            val url = DERIA5String.getInstance(obj.name).string
            urls.add(url)
        }
    }
    return urls
}

/**
 * The certificate is looked up in the CRL by its serial number.
 */
fun isRevoked(cert: X509Certificate, crl: X509CRL) = crl.getRevokedCertificate(cert.serialNumber) != null

fun noCertificateRevoked(
    certificateCollection: Collection<X509Certificate>,
    crlCollection: Collection<X509CRL>
): Boolean {
    // True when no certificate and CRL pair matches, including when either collection is empty.
    return !certificateCollection.any { cert ->
        crlCollection.any { crl ->
            isRevoked(cert, crl)
        }
    }
}

suspend fun getCrlEntries(
    certificateCollection: Collection<X509Certificate>,
    crlCacheManager: CRLCacheManager
): Collection<CRLCacheEntry> {
    val crlEntryList = ArrayList<CRLCacheEntry>()
    // Entries are appended in certificate order, so a URL shared by two certificates gives two
    // entries.
    certificateCollection.forEach { cert ->
        crlEntryList.addAll(getCrlEntriesForCertificate(cert, crlCacheManager))
    }
    return crlEntryList
}

@Suppress("NAME_SHADOWING")
suspend fun getCrlEntriesForCertificate(
    certificate: X509Certificate,
    crlCacheManager: CRLCacheManager
): Collection<CRLCacheEntry> {
    return withContext(Dispatchers.IO) {
        val collection = ArrayList<CRLCacheEntry>()
        val cdpUrlCollection = getCrlDistributionPointUrls(certificate)
        cdpUrlCollection.forEach { cdpUrl ->
            var crlEntry: CRLCacheEntry? = null
            // Network access happens only on this branch; the cache branch may also return null.
            if (crlCacheManager.shouldDownloadFromUrl(cdpUrl)) {
                val crl = fetchCrl(cdpUrl)
                if (crl != null) {
                    val timestamp = System.currentTimeMillis()
                    crlEntry = CRLCacheEntry(crl, cdpUrl, timestamp)
                }
            } else {
                crlEntry = crlCacheManager.getCRLFromCache(cdpUrl)
            }

            // A null download or cache miss is dropped, so there can be fewer entries than URLs.
            crlEntry?.let { crlEntry -> collection.add(crlEntry) }
        }
        collection
    }
}
