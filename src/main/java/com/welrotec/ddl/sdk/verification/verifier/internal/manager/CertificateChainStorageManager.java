/*
 * Obtains a client certificate for a key held in the Android keystore and serves that key and its
 * chain back to TLS and verification code. downloadCertificateChain asks the server for key domain
 * parameters, generates a key pair under the alias "privKey", and builds a PKCS#10 request through
 * a chain of overloads: subject string, then X500Name, then signed request info, then the
 * assembled request, which is checked against its own public key before it is returned. After the
 * server accepts the request, the issued chain is stored under the same alias. The read, remove
 * and key-manager methods all open "AndroidKeyStore" and work on that shared alias, so they depend
 * on a completed download.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal.manager;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.CertificateChainDownloadException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.managers.TrustStoreManager;
import com.welrotec.ddl.sdk.common.internal.server.DWSession;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage;
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorageManager;
import com.welrotec.ddl.sdk.common.internal.util.BcProvider;
import com.welrotec.ddl.sdk.common.internal.util.NetworkUtil;
import com.welrotec.ddl.sdk.common.internal.verification.request.CertificateInfoImpl;
import com.welrotec.ddl.sdk.common.verification.request.CertificateInfo;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.GetCertificateChainRequest;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.GetCertificateChainResponse;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.GetKeyDomainInfoRequest;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.GetKeyDomainInfoResponse;
import com.welrotec.ddl.sdk.verification.verifier.verification.request.IssueCertificateRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.RuntimeOperatorException;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCSException;

public class CertificateChainStorageManager {

    private static final String TAG = "CertificateChainStorageManager";

    public final static String EC_KEY_ALGORITHM = "EC";
    public final static String RSA_KEY_ALGORITHM = "RSA";

    public void downloadCertificateChain() throws CertificateChainDownloadException {
        try {
            // The client id and kDepAes from guided storage authenticate all three requests on
            // this one session.
            DWSession session = NetworkUtil.newDWSession();
            GuidedDataStorage storage = GuidedDataStorageManager.getStorage();
            final String klientId = storage.getMMClientId();
            final DWByteArray kDepAes = storage.getKDepAes();

            final GetKeyDomainInfoResponse keyDomainInfo = (GetKeyDomainInfoResponse) session.sendRequest(
                    new GetKeyDomainInfoRequest(klientId, kDepAes));

            // The key pair must exist before the CSR is built, because the CSR is signed with its
            // private key.
            final KeyPair keyPair = createKeyPair(keyDomainInfo);
            final String csr = createCertificationSigningRequest(keyDomainInfo, keyPair);

            RawResponse issueCertificateResponse = (RawResponse) session.sendRequest(
                    new IssueCertificateRequest(klientId, kDepAes, csr));

            // Only status 204 continues; any other status returns without fetching or storing a
            // chain, and the key generated above stays under "privKey".
            if(issueCertificateResponse.getStatusCode() == 204) {

                final GetCertificateChainResponse chain = (GetCertificateChainResponse)
                        session.sendRequest(new GetCertificateChainRequest(klientId, kDepAes));


                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // Loading with null is how the Android keystore is opened; it reads no stream.
                keyStore.load(null);

                List<Certificate> certificatesList = new ArrayList<>();
                // The leaf certificate goes first and the CA certificates follow in server order,
                // which gives the leaf-first chain order the keystore expects.
                certificatesList.add(TrustStoreManager.getCertificateFromBase64(chain.getCertificate()));

                for(int i=0; i< chain.getCaCertificates().size() ; i++) {
                    certificatesList.add(TrustStoreManager.getCertificateFromBase64(
                            chain.getCaCertificates().get(i)));
                }

                Certificate[] certificates = new Certificate[certificatesList.size()];
                certificatesList.toArray(certificates);

                // This attaches the issued chain to the key already generated under "privKey" in
                // this keystore; the null password is passed as no protection.
                keyStore.setKeyEntry("privKey", keyPair.getPrivate(), null, certificates);
            }
        } catch (Exception e) {
            // Every failure, whether network, parsing or keystore, is reported as the one download
            // exception with the cause kept.
            throw new CertificateChainDownloadException(e);
        }
    }

    public CertificateInfo getCertificateInfoFromAndroidKeystore()
            throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException, UnrecoverableEntryException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // Requires a stored "privKey" entry; if none exists getEntry yields null and the next line
        // fails.
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("privKey", null);
        PrivateKey privateKey = privateKeyEntry.getPrivateKey();

        Certificate[] chain = keyStore.getCertificateChain("privKey");
        X509Certificate clientCertificate = (X509Certificate)keyStore.getCertificate("privKey");
        X509Certificate[] chainArray = new X509Certificate[chain.length];

        // Each certificate is cast to X509Certificate, so a non-X.509 entry in the chain throws
        // ClassCastException.
        for(int i=0; i<chain.length; i++) {
            chainArray[i] = (X509Certificate)chain[i];
        }

        return new CertificateInfoImpl(privateKey, clientCertificate, chainArray);
    }

    public void removeCertificateFromAndroidKeystore() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // Errors are swallowed, so callers get no signal whether an entry was removed.
            keyStore.deleteEntry("privKey");
        }
        catch (java.lang.Exception e) {
            // no operation
        }
    }

    public KeyManagerFactory getKeyManagerFactoryFromAndroidKeystore()
            throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException, UnrecoverableKeyException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);

        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
        // The whole Android keystore is handed over with a null password, so the factory can offer
        // the "privKey" entry and its chain for client authentication.
        keyManagerFactory.init(keyStore, null);


        return keyManagerFactory;
    }

    public KeyManagerFactory getKeyManagerFactoryFromPKCS12(String fullFileName, String password)
            throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException {
        try(InputStream inputStream = new FileInputStream(fullFileName)) {
            // The BC provider is restored before the PKCS12 keystore is created.
            BcProvider.restoreBcProvider();

            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // The same password unlocks both the file and the keys inside it, for example a file
            // exported with one password for both.
            keyStore.load(inputStream, password.toCharArray());

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password.toCharArray());

            return keyManagerFactory;
        }
        catch (Exception e) {
           // Any failure, including a missing file or a null password, is printed and null is
           // returned, so callers must check for null.
           e.printStackTrace();
        }
        return null;
    }

    private KeyPair createKeyPair(GetKeyDomainInfoResponse keyDomainInfo) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyPair keyPair = null;
        KeyPairGenerator keyGen;

        // Registers Bouncy Castle; Security.addProvider leaves an already registered provider in
        // place.
        Security.addProvider(new BouncyCastleProvider());
        AlgorithmParameterSpec AlgorithmSpec;
        // The algorithm is chosen by suffix: a name ending in "RSA" uses the server's key size and
        // public exponent, such as 2048 and 65537, and any other name is treated as EC with a
        // named curve from getStdName.
        if(keyDomainInfo.getKeyAlgorithm().endsWith(RSA_KEY_ALGORITHM)) {
            AlgorithmSpec = new RSAKeyGenParameterSpec(keyDomainInfo.getKeySize(),
                    BigInteger.valueOf(keyDomainInfo.getPublicKeyExponent()));
        }
        else { //EC
            AlgorithmSpec = new ECGenParameterSpec(keyDomainInfo.getStdName());
        }

        Calendar endDate = Calendar.getInstance();
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day, which fits in an int; the end is one day
        // before now plus five years.
        endDate.setTimeInMillis(endDate.getTimeInMillis() - (1000 * 60 * 60 * 24));
        endDate.add(Calendar.YEAR, 5);
        Date end = endDate.getTime();

        // The key lives under the shared alias "privKey", may only sign, and accepts no digest or
        // SHA-256/384/512; after user authentication it stays usable for 32767 seconds, about 9.1
        // hours.
        KeyGenParameterSpec keyGenSpec = new KeyGenParameterSpec.Builder("privKey", KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(AlgorithmSpec)
                .setDigests(KeyProperties.DIGEST_NONE, KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384, KeyProperties.DIGEST_SHA512)
                .setUserAuthenticationRequired(true)
                .setUserAuthenticationValidityDurationSeconds(32767)
                .setKeyValidityEnd(end)
                .build();

        // The server's algorithm name goes directly to the AndroidKeyStore provider, so it must be
        // a name that provider accepts, such as "EC" or "RSA".
        keyGen = KeyPairGenerator.getInstance(keyDomainInfo.getKeyAlgorithm(), "AndroidKeyStore");
        keyGen.initialize(keyGenSpec);
        keyPair = keyGen.generateKeyPair();

        return keyPair;
    }

    public String createCertificationSigningRequest(GetKeyDomainInfoResponse keyDomainInfo, KeyPair keyPair)
            throws Exception {
        String subjectName = keyDomainInfo.getSubject();
        String extensionsString = keyDomainInfo.getExtensions();

        // The server sends the extensions as Base64 DER; they are decoded into Extensions for the
        // CSR attributes.
        Extensions extensions = Extensions.getInstance(
                Base64.decode(extensionsString, Base64.DEFAULT));

        CertificationRequest certificationRequest = createCertificationRequest(subjectName,
                keyPair.getPublic(), keyPair.getPrivate(), keyDomainInfo.getSignatureAlorithm(),
                extensions);
        // Base64.DEFAULT output wraps lines and ends with a newline, so the CSR string sent to the
        // server has line breaks.
        String csr = Base64.encodeToString(certificationRequest.getEncoded(), Base64.DEFAULT);
        return csr;
    }

    public CertificationRequestInfo generateCertificationRequestInfo(X500Name subject,
                                                                     PublicKey publicKey, Extensions extensions) throws GeneralException {
        try {
            ASN1Set pkcsAttributeSet = null;

            byte[] publicKeyEncodedBytes = publicKey.getEncoded();

            // The JCA public key is re-encoded through Bouncy Castle to get a SubjectPublicKeyInfo
            // for the request body.
            AsymmetricKeyParameter parameter = PublicKeyFactory
                    .createKey(publicKeyEncodedBytes);
            SubjectPublicKeyInfo publicKeyInfo = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(parameter);

            // Extensions go into a PKCS#9 extensionRequest attribute wrapped in a set; with null
            // extensions the attribute set stays null.
            if (extensions != null) {
                Attribute pkcsAttribute = new Attribute(
                        PKCSObjectIdentifiers.pkcs_9_at_extensionRequest,
                        new DERSet(extensions));
                pkcsAttributeSet = new DERSet(pkcsAttribute);
            }

            CertificationRequestInfo info = new CertificationRequestInfo(subject, publicKeyInfo,
                    pkcsAttributeSet);
            return info;
        } catch (IOException e) {
            throw new GeneralException("Error generating certification request info", e);
        }
    }

    public CertificationRequest createCertificationRequest(String subject, PublicKey publicKey,
          PrivateKey privateKey, String signatureAlgorithm, Extensions extensions) throws GeneralException {
        X500Name subjectX500Name = new X500Name(subject);
        return createCertificationRequest(subjectX500Name, publicKey, privateKey, signatureAlgorithm,
                extensions);
    }

    public CertificationRequest createCertificationRequest(X500Name subject, PublicKey publicKey,
         PrivateKey privateKey, String signatureAlgorithm, Extensions extensions) throws GeneralException {
        CertificationRequestInfo info = generateCertificationRequestInfo(subject, publicKey, extensions);
        try {
            // The same algorithm name, such as "SHA256withECDSA", selects both the JCA signer and
            // the algorithm identifier, so the two always match and must fit the key type.
            Signature signatureInstance = Signature.getInstance(signatureAlgorithm);
            signatureInstance.initSign(privateKey);
            // The DER encoding of the request info is what gets signed, as PKCS#10 requires.
            signatureInstance.update(info.getEncoded(ASN1Encoding.DER));
            byte[] signatureBytes = signatureInstance.sign();

            return createCertificationRequest(info, toAlgorithmIdentifier(signatureAlgorithm), signatureBytes);
        } catch (IOException | NoSuchAlgorithmException
                | InvalidKeyException | SignatureException e) {
            throw new GeneralException("Error creating certification request", e);
        }
    }

    public AlgorithmIdentifier toAlgorithmIdentifier(String signatureAlgorithm) {
        AlgorithmIdentifier signatureIdentifier = new DefaultSignatureAlgorithmIdentifierFinder()
                .find(signatureAlgorithm);
        return signatureIdentifier;
    }

    public CertificationRequest createCertificationRequest(
            CertificationRequestInfo certificationRequestInfo,
            AlgorithmIdentifier signatureAlgorithmIdentifier,
            byte[] signatureBytes) throws GeneralException {
        // The raw signature bytes become the request's BIT STRING signature field.
        DERBitString signatureDEREncodedValue = new DERBitString(signatureBytes);

        CertificationRequest certificationRequest = new CertificationRequest(certificationRequestInfo,
                signatureAlgorithmIdentifier, signatureDEREncodedValue);

        try {
            // Re-encoding to DER and verifying before returning means a key and algorithm mismatch
            // fails here rather than at the server.
            assertHasValidSignature(getDerEncoded(certificationRequest));
        } catch (IOException e) {
            throw new GeneralException("Error decoding certification request", e);
        }
        return certificationRequest;
    }

    public byte[] getDerEncoded(CertificationRequest certificationRequest)
            throws IOException {
        return certificationRequest.getEncoded(ASN1Encoding.DER);
    }

    protected void assertHasValidSignature(byte[] encodedCertificationRequest)
            throws GeneralException {
        try {
            PKCS10CertificationRequest certificateRequest = new PKCS10CertificationRequest(
                    encodedCertificationRequest);

            // The verifier is built from the public key inside the request itself, so this checks
            // that the signature matches the embedded key.
            boolean isValid = certificateRequest
                    .isSignatureValid(new JcaContentVerifierProviderBuilder().build(certificateRequest.getSubjectPublicKeyInfo()));

            if (!isValid) {
                // A false result and a parse or operator error both end as GeneralException with
                // the same message.
                throw new GeneralException("Certificate request created has an invalid signature");
            }
        } catch (IOException | PKCSException | OperatorCreationException | RuntimeOperatorException e) {
            throw new GeneralException("Certificate request created has an invalid signature", e);
        }
    }

}
