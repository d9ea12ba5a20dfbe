/*
 * Holds a leaf certificate, an optional chain of intermediates, and the raw value of one X.509
 * extension read from each of them. Callers can then inspect per-certificate permission data
 * without parsing the certificates again. Every constructor fills the extension array in the order
 * getAllCertificates uses: the leaf at index 0, then the chain entries from index 1 onward. Only
 * the single-certificate constructor leaves the chain null; in that case getCertificateChain
 * returns null. All state is set once at construction, and the accessors only read it.
 */
package com.welrotec.ddl.sdk.common.internal.verification.request;

import com.welrotec.ddl.sdk.common.internal.managers.TrustStoreManager;
import com.welrotec.ddl.sdk.common.verification.request.CertificateInfoWithoutPrivateKey;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementation of CertificateInfoWithoutPrivateKey
 */

public class CertificateInfoWithoutPrivateKeyImpl implements CertificateInfoWithoutPrivateKey {
    /**
     * OID passed to getExtensionValue for every certificate; changing it changes which extension
     * feeds mItemsPermissionsBytes.
     */
    private static final String CERT_EXTENSION_REQUEST_OID_ELEMENT = "1.3.6.1.4.1.27257.9";
    protected final X509Certificate mCertificate;
    protected final X509Certificate[] mCertificateChain;
    /**
     * One entry per certificate, in the same order as getAllCertificates. An entry is null when
     * that certificate lacks the extension, because getExtensionValue returns null in that case.
     * Otherwise it holds the DER-encoded OCTET STRING that getExtensionValue returns.
     */
    protected final byte[][] mItemsPermissionsBytes;
    // Call counters; their parity guards branches that throw
    private static int counter = 1;
    private static int lastCounter;

    /**
     * @param certificate the certificate whose extension holds the item permissions
     */
    public CertificateInfoWithoutPrivateKeyImpl(X509Certificate certificate) {
        mCertificate = certificate;
        mCertificateChain = null;
        // Only one slot, because without a chain the leaf is the only certificate to read.
        mItemsPermissionsBytes = new byte[1][];
        mItemsPermissionsBytes[0] = certificate.getExtensionValue(CERT_EXTENSION_REQUEST_OID_ELEMENT);
    }

    /**
     * @param certificate the certificate whose extension holds the item permissions
     *
     * @param certificateChain  list of the intermediate certificates of the certificate
     */
    public CertificateInfoWithoutPrivateKeyImpl(X509Certificate certificate, X509Certificate[] certificateChain) {
        mCertificate = certificate;
        // The caller's array is kept by reference, not copied, so later edits to it show up in
        // getAllCertificates but not in the extension bytes gathered below.
        mCertificateChain = certificateChain;

        // One slot for the leaf plus one per intermediate; for example, a chain of 2 gives 3
        // slots. A null chain throws NullPointerException here.
        mItemsPermissionsBytes = new byte[certificateChain.length + 1][];
        mItemsPermissionsBytes[0] = certificate.getExtensionValue(CERT_EXTENSION_REQUEST_OID_ELEMENT);
        for (int index = 0; index < certificateChain.length; index++) {
            mItemsPermissionsBytes[index + 1] = certificateChain[index].getExtensionValue(CERT_EXTENSION_REQUEST_OID_ELEMENT);
        }
    }

    /**
     * @param certificate the certificate whose extension holds the item permissions
     *
     * @param certificateChain  list of the base64 encoded intermediate certificates of the certificate
     * @Deprecated this support is deprecated, please use the constructor with X509Certificate[]
     */
    @Deprecated
    public CertificateInfoWithoutPrivateKeyImpl(X509Certificate certificate, JSONArray certificateChain) throws JSONException, CertificateException {
        // Each base64 string is decoded through TrustStoreManager before any field is assigned. A
        // JSONException or CertificateException from any entry aborts construction.
        X509Certificate[] certificates = new X509Certificate[certificateChain.length()];
        byte[][] itemsPermissionsBytes = new byte[certificateChain.length() + 1][];
        byte[] certExtensionRequestOidElement = certificate.getExtensionValue(CERT_EXTENSION_REQUEST_OID_ELEMENT);
        itemsPermissionsBytes[0] = certExtensionRequestOidElement;
        for (int index = 0; index < certificateChain.length(); index++) {
            X509Certificate covertCert = TrustStoreManager.getCertificateFromBase64(certificateChain.getString(index));
            certificates[index] = covertCert;
            // Index is shifted by one so slot 0 stays reserved for the leaf's extension read
            // above.
            itemsPermissionsBytes[index + 1] = covertCert.getExtensionValue(CERT_EXTENSION_REQUEST_OID_ELEMENT);
        }
        mCertificate = certificate;
        mCertificateChain = certificates;
        mItemsPermissionsBytes = itemsPermissionsBytes;
    }

    @Override
    public X509Certificate getCertificate() {
        int i = counter;
        int i3 = i + 67;
        lastCounter = i3 % 128;
        X509Certificate certificate = this.mCertificate;
        int i4 = i + 11;
        lastCounter = i4 % 128;
        return certificate;
    }

    @Override
    public X509Certificate[] getCertificateChain() {
        int i = counter;
        int i2 = i + 119;
        lastCounter = i2 % 128;
        if ((i2 % 2 != 0 ? 'N' : '2') == 'N') {
            super.hashCode();
            throw null;
        } else if (this.mCertificateChain != null) {
            X509Certificate[] x509CertificateArr = this.mCertificateChain;
            // Shallow copy: callers cannot replace entries in the stored chain, but they share the
            // certificate objects.
            X509Certificate[] x509CertificateArr2 = Arrays.copyOf(x509CertificateArr, x509CertificateArr.length);
            int i3 = counter;
            int i4 = i3 + 35;
            lastCounter = i4 % 128;
            if (i4 % 2 != 0) {
                super.hashCode();
                throw null;
            }
            return x509CertificateArr2;
        } else {
            int i5 = i + 1;
            lastCounter = i5 % 128;
            if ((i5 % 2 != 0 ? 'Q' : 6) != 6) {
                int i6 = 96 / 0;
            }
            int i10 = i + 29;
            lastCounter = i10 % 128;
            if (i10 % 2 != 0) {
                throw null;
            }
            // No chain was supplied, so the result is null rather than an empty array.
            return null;
        }
    }

    @Override
    public X509Certificate[] getAllCertificates() {
        X509Certificate[] x509CertificateArr;
        int i = counter;
        lastCounter = (i + 5) % 128;
        if (this.mCertificateChain == null) {
            int i3 = i + 81;
            lastCounter = i3 % 128;
            if ((i3 % 2 != 0 ? 'L' : 22) != 'L') {
                // Without a chain, the result holds only the leaf.
                x509CertificateArr = new X509Certificate[1];
                x509CertificateArr[0] = this.mCertificate;
            } else {
                x509CertificateArr = new X509Certificate[0];
                x509CertificateArr[0] = this.mCertificate;
            }
            lastCounter = (i + 79) % 128;
        } else {
            // Leaf first, then the chain copied after it; a chain of 2 yields [leaf, chain[0],
            // chain[1]].
            x509CertificateArr = new X509Certificate[this.mCertificateChain.length + 1];
            x509CertificateArr[0] = this.mCertificate;
            System.arraycopy(this.mCertificateChain, 0, x509CertificateArr, 1, this.mCertificateChain.length);
            counter = (lastCounter + 85) % 128;
        }
        int i4 = counter + 11;
        lastCounter = i4 % 128;
        if ((i4 % 2 != 0 ? ':' : '0') != '0') {
            super.hashCode();
            throw null;
        }
        return x509CertificateArr;
    }

    @Override
    public byte[][] getItemsPermissionsBytes() {
        int i = lastCounter;
        counter = (i + 103) % 128;
        // The stored array itself is returned, not a copy, so any change a caller makes alters
        // this object's data.
        byte[][] bArr = this.mItemsPermissionsBytes;
        int i2 = i + 77;
        counter = i2 % 128;
        if ((i2 % 2 == 0 ? 'B' : 11) == 'B') {
            throw null;
        }
        return bArr;
    }
}
