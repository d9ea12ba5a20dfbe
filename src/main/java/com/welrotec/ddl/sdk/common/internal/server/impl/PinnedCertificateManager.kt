/*
 * Checks an HTTPS connection's server certificates against a fixed list of SHA-256 public key
 * hashes, on top of the platform's default trust evaluation. At construction, the default trust
 * manager factory is initialized with the system CA store, and the first X509TrustManager it
 * yields is wrapped in X509TrustManagerExtensions; construction throws GeneralException if there
 * is none. checkCertificatePinning validates the server chain for the connection's host through
 * that wrapper. It returns as soon as a certificate in the trusted chain has a public key hash in
 * the list, and otherwise throws GeneralException.
 */
package com.welrotec.ddl.sdk.common.internal.server.impl

import android.net.http.X509TrustManagerExtensions
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.exceptions.NoServerConnectionException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Each entry is compared byte for byte with the SHA-256 digest of a certificate's encoded public
 * key, so an empty list makes every check throw.
 */
internal class PinnedCertificateManager(private val publicKeyHashes: List<ByteArray>) {
    /**
     * initDefaultTrustManager either assigns this field or throws, so a constructed instance
     * always holds a value here.
     */
    private var trustManagerExt: X509TrustManagerExtensions? = null

    init {
        initDefaultTrustManager()
    }

    private fun initDefaultTrustManager() {
        try {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory fall back to the platform's default trusted CA
            // certificates.
            factory.init(null as KeyStore?)
            val managers = factory.trustManagers
            var i = 0
            while (i < managers.size) {
                val manager: TrustManager? = managers[i]
                // Only the first X509TrustManager is used, and any later ones are ignored.
                if (manager is X509TrustManager) {
                    trustManagerExt = X509TrustManagerExtensions(manager)
                    return
                }
                i++
            }
            throw GeneralException("Error initializing PinCertificateManager - X509TrustManager instance not found")
        } catch (ex: KeyStoreException) {
            throw GeneralException("Error initializing PinCertificateManager", ex)
        } catch (ex: NoSuchAlgorithmException) {
            throw GeneralException("Error initializing PinCertificateManager", ex)
        }
    }


    @Throws(NoServerConnectionException::class, GeneralException::class)
    fun checkCertificatePinning(
        httpsConnection: HttpsURLConnection,
        manager: X509TrustManager,
        nativeCheck: Boolean
    ) {
        val ext = trustManagerExt
            ?: throw GeneralException("Error checking certificate pinning - trust manager not initialized")
        try {
            // serverCertificates throws SSLPeerUnverifiedException when the peer is unverified,
            // which is caught below; certificates that are not X509 are dropped.
            val serverChain = httpsConnection.serverCertificates
                .filterIsInstance<X509Certificate>()
                .toTypedArray()
            if (serverChain.isEmpty()) {
                throw GeneralException("Error checking certificate pinning - no server certificates")
            }
            // Passing the host lets the platform apply host-specific trust rules. The returned
            // chain is built up to a trusted anchor, so a pin may match a root the server never
            // sent. An untrusted chain raises CertificateException.
            val trustedChain = ext.checkServerTrusted(serverChain, "RSA", httpsConnection.url.host)
            // digest() resets the instance after each call, so one MessageDigest can be reused for
            // every certificate in the loop.
            val digest = MessageDigest.getInstance("SHA-256")
            for (cert in trustedChain) {
                val hash = digest.digest(cert.publicKey.encoded)
                if (publicKeyHashes.any { MessageDigest.isEqual(it, hash) }) {
                    return
                }
            }
            throw GeneralException("Error checking certificate pinning - no matching public key")
        } catch (ex: SSLPeerUnverifiedException) {
            throw GeneralException("Error checking certificate pinning", ex)
        } catch (ex: CertificateException) {
            throw GeneralException("Error checking certificate pinning", ex)
        } catch (ex: NoSuchAlgorithmException) {
            throw GeneralException("Error checking certificate pinning", ex)
        }
    }
}
