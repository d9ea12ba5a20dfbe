/*
 * Holds two key pairs for a verification session: a session pair on a chosen curve, and a second
 * "De" pair that is either supplied or generated on P-256. Each pair is combined with a peer
 * public key, set later, through KeyAgreement. XDH is used for X25519 and X448 and ECDH otherwise.
 * The session shared secret feeds HKDF-SHA256 to derive 32-byte reader and holder keys, so the
 * peer keys must be set before any secret or session key is requested.
 */
package com.welrotec.ddl.sdk.common.internal.verification.session;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.util.BcProvider;
import com.welrotec.ddl.sdk.common.internal.util.CommonCryptoUtil;
import com.welrotec.ddl.sdk.common.internal.util.ECurve;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.KeyAgreement;

import org.bouncycastle.jcajce.spec.XDHParameterSpec;

public class SessionEcdhXdh {

    private KeyPair mSessionKeyPair;
    private PublicKey mSessionOtherPk;
    private ECurve mSessionECurve;

    private PublicKey mDePk;
    private PrivateKey mDeSk;
    private PublicKey mDeOtherPk;

    /**
     * A null curve skips session key generation and leaves mSessionKeyPair null, so the session
     * getters and key derivations fail until resetECurve is called. pkFile and skFile are only
     * read when generateDeKeys is true.
     */
    public SessionEcdhXdh(ECurve eCurveIn, boolean generateDeKeys, PublicKey pkFile, PrivateKey skFile) throws GeneralException {

        if(eCurveIn != null) {
            this.mSessionECurve = eCurveIn;
            generateAndSetSessionKeyPair();
        }

        if(generateDeKeys) {
            generateAndSetDeKeyPair(pkFile, skFile);
        }
    }

    /**
     * X25519 and X448 need their own algorithm names with XDHParameterSpec. Every other curve goes
     * through the generic "EC" generator using the curve's name, so P256 yields a P-256 pair. Both
     * checked exceptions are wrapped in GeneralException.
     */
    private static KeyPair generateKeyPair(ECurve eCurve) throws GeneralException {

        KeyPairGenerator keyGen;
        try {
            Provider provider = BcProvider.restoreBcProvider();

            if (eCurve.equals(ECurve.X25519)) {
                keyGen = KeyPairGenerator.getInstance("X25519", provider);
                keyGen.initialize(new XDHParameterSpec("X25519"));
            } else if(eCurve.equals(ECurve.X448)) {
                keyGen = KeyPairGenerator.getInstance("X448", provider);
                keyGen.initialize(new XDHParameterSpec("X448"));
            } else {
                keyGen = KeyPairGenerator.getInstance("EC", provider);
                keyGen.initialize(new ECGenParameterSpec(eCurve.getCurveName()));
            }

            return keyGen.generateKeyPair();

        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            throw new GeneralException("Error generating KeyPair", e);
        }
    }

    public void resetECurve(ECurve eCurveIn) throws GeneralException {
        // Any peer key stored earlier is left in place, so it must be on the new curve before a
        // session secret is derived.
        this.mSessionECurve = eCurveIn;
        generateAndSetSessionKeyPair();
    }

    private void generateAndSetSessionKeyPair() throws GeneralException {
        mSessionKeyPair = generateKeyPair(mSessionECurve);
    }

    private void generateAndSetDeKeyPair(PublicKey pkFile, PrivateKey skFile) throws GeneralException {
        // Both keys must be present to be kept. If only one is given, both are ignored and a fresh
        // pair is generated.
        if(pkFile != null && skFile != null) {
            mDeSk = skFile;
            mDePk = pkFile;
        } else {
            // generate new P-256 key pair
            KeyPair p256KeyPair = generateKeyPair(ECurve.P256);
            mDeSk = p256KeyPair.getPrivate();
            mDePk = p256KeyPair.getPublic();
        }
    }

    public PrivateKey getSessionPrivateKey() {
        return mSessionKeyPair.getPrivate();
    }

    public PrivateKey getDePrivateKey() {
        return mDeSk;
    }

    public PublicKey getSessionPublicKey() {
        return mSessionKeyPair.getPublic();
    }

    public PublicKey getDePublicKey() {
        return mDePk;
    }

    public void setSessionOtherPubKey(PublicKey sessionPubKey) {
        mSessionOtherPk = sessionPubKey;
    }

    public PublicKey getSessionOtherPublicKey() {
        return mSessionOtherPk;
    }

    public void setDeOtherPubKey(PublicKey eccKey) {
        mDeOtherPk = eccKey;
    }

    private byte[] getSessionSharedSecret() throws GeneralException {
        try {
            Provider provider = BcProvider.restoreBcProvider();
            // The algorithm follows mSessionECurve, so the session private key and the peer key
            // must both be on that curve.
            KeyAgreement ka = KeyAgreement.getInstance(getAlgorithm(), provider);
            ka.init(getSessionPrivateKey());
            ka.doPhase(mSessionOtherPk, true);
            return ka.generateSecret();

        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new GeneralException(e);
        }
    }

    public byte[] getDeSharedSecret() throws GeneralException {
        try {
            // The algorithm is picked from the private key's type rather than the session curve,
            // so a P-256 key always uses ECDH even when the session curve is X25519. This lookup
            // uses the default providers, not the restored one.
            KeyAgreement ka = KeyAgreement.getInstance(
                    getDePrivateKey() instanceof ECPrivateKey ? "ECDH" : getAlgorithm());
            ka.init(getDePrivateKey());
            ka.doPhase(mDeOtherPk, true);
            return ka.generateSecret();

        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new GeneralException(e);
        }
    }

    private byte[] deriveSessionKey(byte[] salt, byte[] info) throws GeneralException {
        // The raw shared secret is the input key material, and the output is always 32 bytes.
        return CommonCryptoUtil.hkdfSha256(salt, getSessionSharedSecret(), info, 32);
    }

    public byte[] getReaderSessionKey(byte[] sessionTranscriptBytes) throws GeneralException {

        // default salt when no input is given
        byte[] salt = {0};
        // With no transcript, info stays null and the salt is a single zero byte. The holder's
        // fallback salt is a single byte of 1, so the two fallback keys still differ.
        byte[] info = null;

        if ( sessionTranscriptBytes != null ) {
            // With input, the salt becomes the 32-byte SHA-256 of the transcript and the
            // "SKReader" label separates this key from the holder's.
            salt = CommonCryptoUtil.sha256(sessionTranscriptBytes); // instead of '0x00'
            info = "SKReader".getBytes(StandardCharsets.UTF_8);
        }
        return deriveSessionKey(salt, info);
    }

    public byte[] getHolderSessionKey(byte[] sessionTranscriptBytes) throws GeneralException {

        // default salt when no input is given
        byte[] salt = {1};
        byte[] info = null;

        if ( sessionTranscriptBytes != null ) {
            // With a transcript, both keys get the same SHA-256 salt, and only the "SKDevice"
            // versus "SKReader" label separates them.
            salt = CommonCryptoUtil.sha256(sessionTranscriptBytes);
            info = "SKDevice".getBytes(StandardCharsets.UTF_8);
        }
        return deriveSessionKey(salt, info);
    }

    private String getAlgorithm() {
        // A null curve falls through to ECDH.
        if (mSessionECurve != null && (mSessionECurve.equals(ECurve.X25519)
                || mSessionECurve.equals(ECurve.X448))) {
            return "XDH";
        } else {
            return "ECDH";
        }
    }
}
