package util.security.crl

import com.welrotec.ddl.sdk.common.internal.managers.CRLCacheManager
import com.welrotec.ddl.sdk.common.internal.managers.CRLCacheManager.CRLCacheEntry
import java.security.cert.X509CRL
import java.security.cert.X509Certificate
import util.d.dd.getCrlEntries
import util.d.dd.isRevoked
import util.d.dd.noCertificateRevoked

// The CRL helpers of util.d.dd (CrlUtils.kt) as extensions, under the names CRLCacheManager uses.

/**
 * Fetches the CRLs of the certificates' distribution points, from the cache where it is fresh.
 */
suspend fun Collection<X509Certificate>.downloadCrls(crlCacheManager: CRLCacheManager): Collection<CRLCacheEntry> =
    getCrlEntries(this, crlCacheManager)

/**
 * True when the CRL lists this certificate as revoked.
 */
fun X509Certificate.isIssuerOf(crl: X509CRL): Boolean = isRevoked(this, crl)

/**
 * True when none of the certificates is revoked by any of the CRLs.
 */
fun Collection<X509Certificate>.verifyChain(crls: List<X509CRL>): Boolean = noCertificateRevoked(this, crls)
