package com.welrotec.ddl.sdk.common.internal.util;

import com.welrotec.ddl.sdk.common.cose.AlgorithmID;
import com.nimbusds.jose.jwk.Curve;

import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;

/**
 * Curves of the session and device keys, with the names and algorithms each one is used with.
 * X25519 and X448 are key agreement curves only, so they have no ECDSA algorithm.
 */
public enum ECurve {
    /**
     * keySize 32 matches a 256-bit field and 64-byte raw r||s signatures, while X448's 56 bytes
     * are 448 bits.
     */
    P256("secp256r1", "ECDH", 32, AlgorithmID.ECDSA_256, "SHA256withECDSA", Curve.P_256),
    X25519("X25519", "XDH", 32, null, null, Curve.X25519),
    X448("X448", "XDH", 56, null, null, Curve.X448);

    private final String curveName;
    private final String algorithm;
    private final int keySize;
    private final AlgorithmID ecdsaAlg;
    private final String strEcdsaAlg;
    private final Curve curveForJose;

    ECurve(String curveName, String algorithm, int keySize, AlgorithmID ecdsaAlg, String strEcdsaAlg, Curve curveForJose) {
        this.curveName = curveName;
        this.algorithm = algorithm;
        this.keySize = keySize;
        this.ecdsaAlg = ecdsaAlg;
        this.strEcdsaAlg = strEcdsaAlg;
        this.curveForJose = curveForJose;
    }

    /**
     * Finds the curve of a public key: an EC key by its field size, an X25519 or X448 key by its
     * algorithm name.
     */
    public static ECurve getCurveName(PublicKey publicKey) throws NoSuchAlgorithmException {
        if (publicKey instanceof ECPublicKey) {
            int fieldSize = ((ECPublicKey) publicKey).getParams().getCurve().getField().getFieldSize();
            for (ECurve curve : values()) {
                // Only ECDH entries are compared, because X25519 also has keySize 32 and would
                // otherwise match a 256-bit EC field. Other EC sizes, such as 384, throw.
                if ("ECDH".equals(curve.algorithm) && curve.keySize * 8 == fieldSize) {
                    return curve;
                }
            }
        } else if (publicKey != null) {
            for (ECurve curve : values()) {
                // Other keys match by algorithm name, ignoring case. A key named by its family,
                // such as "XDH", rather than by its curve matches none and throws.
                if (curve.curveName.equalsIgnoreCase(publicKey.getAlgorithm())) {
                    return curve;
                }
            }
        }
        // A null key also ends here.
        throw new NoSuchAlgorithmException("Unsupported curve of the public key");
    }

    /**
     * JCA name of the curve, as given to ECGenParameterSpec.
     */
    public String getCurveName() {
        return curveName;
    }

    /**
     * Key agreement algorithm: "ECDH" for P-256, "XDH" for X25519 and X448.
     */
    public String getAlgorithm() {
        return algorithm;
    }

    /**
     * Size in bytes of a coordinate, and so of each half of a raw r||s signature.
     */
    public int getKeySize() {
        return keySize;
    }

    /**
     * COSE algorithm of ECDSA signatures on this curve; null for X25519 and X448.
     */
    public AlgorithmID getEcdsaAlg() {
        return ecdsaAlg;
    }

    /**
     * COSE algorithm of the device MAC, HMAC SHA-256 on every curve (ISO/IEC 18013-5).
     */
    public AlgorithmID getHmacAlg() {
        return AlgorithmID.HMAC_SHA_256;
    }

    /**
     * JCA Signature algorithm of ECDSA on this curve; null for X25519 and X448.
     */
    public String getStrEcdsaAlg() {
        return strEcdsaAlg;
    }

    public Curve getCurveForJose() {
        return curveForJose;
    }
}
