/*
 * Builds a COSE_Sign1 reader-authentication signature over the session transcript and an encoded
 * items request. createReaderAuth assembles the ReaderAuthentication array, wraps it as a tag-24
 * data item and places it in a Signature1 to-be-signed structure. It signs that with the private
 * key from getCertificateInfo, which reads the Android keystore when the SDK is registered and
 * asks the session otherwise. signInternal turns keystore authentication failures into SDK
 * exceptions. The returned array holds the protected header, the certificate chain under label 33,
 * a null detached payload and the signature.
 */
package com.welrotec.ddl.sdk.verification.verifier.verification;

import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;

import com.welrotec.ddl.sdk.common.cose.AlgorithmID;
import com.welrotec.ddl.sdk.common.cose.CoseException;
import com.welrotec.ddl.sdk.common.cose.HeaderKeys;
import com.welrotec.ddl.sdk.common.exceptions.AuthenticationNeededException;
import com.welrotec.ddl.sdk.common.exceptions.AuthenticationPermanentlyDisabledException;
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.util.BcProvider;
import com.welrotec.ddl.sdk.common.internal.util.CborUtil;
import com.welrotec.ddl.sdk.common.internal.util.CommonCryptoUtil;
import com.welrotec.ddl.sdk.common.internal.util.ECurve;
import com.welrotec.ddl.sdk.common.internal.verification.SessionTranscript;
import com.welrotec.ddl.sdk.common.verification.request.CertificateInfo;
import com.welrotec.ddl.sdk.verification.verifier.DWVerifierSdk;
import com.welrotec.ddl.sdk.verification.verifier.internal.manager.CertificateChainStorageManager;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl;
import com.upokecenter.cbor.CBORObject;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.json.JSONException;

public class ReaderAuthenticationVerifier {

    private static final String TAG = "!RA!ReaderAuthentication";

    private final VerifierSessionImpl session;

    public ReaderAuthenticationVerifier(VerifierSessionImpl session) {
        this.session = session;
    }

    /**
     * Returns null when no certificate info is available. Storage, JSON, certificate and keystore
     * failures are wrapped in GeneralException, and a null alg falls back to ECDSA_256.
     */
    public CBORObject createReaderAuth(byte[] itemsRequestBytes, AlgorithmID alg)
            throws CoseException, AuthenticationPermanentlyDisabledException, GeneralException, AuthenticationNeededException {
        SessionTranscript sessionTranscript = session.getSessionTranscript();
        CBORObject itemsRequest = CBORObject.DecodeFromBytes(itemsRequestBytes);
        if (null == alg)
            alg = AlgorithmID.ECDSA_256;

        CBORObject phAuth = CBORObject.NewMap();
        // The protected header holds only the algorithm. Its encoded bytes go into both the
        // to-be-signed structure and the result, so a verifier can rebuild exactly what was
        // signed.
        phAuth.Add(HeaderKeys.ALGORITHM.asCBOR(), alg.asCBOR());

        CBORObject readerAuthenticationStructure = CBORObject.NewArray()
                .Add("ReaderAuthentication")
                .Add(sessionTranscript.toCbor())
                .Add(itemsRequest);

        // The structure is encoded, wrapped as tag-24 embedded CBOR and encoded again. These bytes
        // are what gets signed, but they never travel in the output.
        byte[] readerAuthenticationBytes = CborUtil.toTag24DataItem(readerAuthenticationStructure.EncodeToBytes()).EncodeToBytes();
        // COSE fixes the order of these four entries: context string, protected header bytes,
        // external data, payload.
        CBORObject toBeSigned = CBORObject.NewArray();
        toBeSigned.Add("Signature1");
        toBeSigned.Add(phAuth.EncodeToBytes());
        toBeSigned.Add(new byte[0]); // external aad
        toBeSigned.Add(readerAuthenticationBytes);

        try {
            CertificateInfo certificateInfo = getCertificateInfo();
            if (certificateInfo == null) return null;
            byte[] rawSignature = signInternal(certificateInfo.getPrivateKey(), toBeSigned.EncodeToBytes());
            // Signature.sign yields a DER sequence, but COSE expects r and s as fixed-length
            // values placed side by side. The P-256 key size gives that fixed length.
            byte[] signature =
                    CommonCryptoUtil.convertDerToConcat(rawSignature, ECurve.P256.getKeySize());

            CBORObject derCertArray = null;
            X509Certificate[] allCertificates = certificateInfo.getAllCertificates();
            // With one certificate, label 33 maps to a single byte string, and with several it
            // maps to an array in chain order. With none, derCertArray stays null.
            if (allCertificates.length == 1) {
                derCertArray = CBORObject.FromObject(allCertificates[0].getEncoded());
            } else if (allCertificates.length > 1) {
                derCertArray = CBORObject.NewArray();
                for(X509Certificate certificate: certificateInfo.getAllCertificates()){
                    derCertArray.Add(certificate.getEncoded());
                }
            };
            CBORObject uhpAuth = CBORObject.NewMap();
            uhpAuth.Add(CBORObject.FromObject(33), CBORObject.FromObject(derCertArray)); // x5chain = 33

            // The payload slot is null because the reader-authentication bytes are detached, so
            // the receiver must rebuild them from its own transcript and request.
            return CBORObject.NewArray()
                    .Add(phAuth.EncodeToBytes()) // serialized protected header parameters
                    .Add(uhpAuth) // unprotected header parameters
                    .Add((Object) null) // detached payload
                    .Add(signature); // signature
        } catch (DataStorageException | JSONException | CertificateException | KeyStoreException |
                IOException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
            throw new GeneralException(e);
        }
    }

    /**
     * A registered SDK uses the keystore-held chain; otherwise the session supplies the
     * certificate info, which may be null.
     */
    private CertificateInfo getCertificateInfo() throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException, UnrecoverableEntryException, DataStorageException, JSONException {
        if (DWVerifierSdk.isRegistered()) {
            return new CertificateChainStorageManager().getCertificateInfoFromAndroidKeystore();
        } else {
            return session.getCertificateInfo();
        }
    }

    private byte[] signInternal(Object privateKey, byte[] toBeSigned)
            throws AuthenticationNeededException, GeneralException, AuthenticationPermanentlyDisabledException {

        // Removes the Bouncy Castle provider so the algorithm lookup resolves to a remaining
        // provider. The finally block restores it at its recorded position even when signing
        // throws.
        int position = BcProvider.removeBcProvider();
        try {
            Signature signature = Signature.getInstance(ECurve.P256.getStrEcdsaAlg());
            signature.initSign((PrivateKey) privateKey);
            signature.update(toBeSigned);
            return signature.sign();
        } catch (UserNotAuthenticatedException e) {
            throw new AuthenticationNeededException(e);
        } catch (KeyPermanentlyInvalidatedException e) {
            throw new AuthenticationPermanentlyDisabledException(e);
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            throw new GeneralException(e);
        } finally {
            BcProvider.restoreBcProvider(position);
        }
    }
}
