package com.welrotec.ddl.sdk.common.cose;

import com.upokecenter.cbor.CBORObject;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;

/**
 * COSE algorithms, each mapped onto the COSE library's algorithm.
 */
public enum AlgorithmID {
    HMAC_SHA_256(COSE.AlgorithmID.HMAC_SHA_256),
    AES_KW_128(COSE.AlgorithmID.AES_KW_128),
    AES_KW_192(COSE.AlgorithmID.AES_KW_192),
    AES_KW_256(COSE.AlgorithmID.AES_KW_256),
    Direct(COSE.AlgorithmID.Direct),
    ECDSA_256(COSE.AlgorithmID.ECDSA_256),
    HKDF_HMAC_SHA_256(COSE.AlgorithmID.HKDF_HMAC_SHA_256),
    HKDF_HMAC_SHA_512(COSE.AlgorithmID.HKDF_HMAC_SHA_512),
    ECDSA_384(COSE.AlgorithmID.ECDSA_384),
    ECDSA_512(COSE.AlgorithmID.ECDSA_512),
    EDDSA(COSE.AlgorithmID.EDDSA),
    ECDH_ES_HKDF_256(COSE.AlgorithmID.ECDH_ES_HKDF_256),
    ECDH_ES_HKDF_512(COSE.AlgorithmID.ECDH_ES_HKDF_512),
    ECDH_SS_HKDF_256(COSE.AlgorithmID.ECDH_SS_HKDF_256),
    ECDH_SS_HKDF_512(COSE.AlgorithmID.ECDH_SS_HKDF_512),
    ECDH_ES_HKDF_256_AES_KW_128(COSE.AlgorithmID.ECDH_ES_HKDF_256_AES_KW_128),
    ECDH_ES_HKDF_256_AES_KW_192(COSE.AlgorithmID.ECDH_ES_HKDF_256_AES_KW_192),
    ECDH_ES_HKDF_256_AES_KW_256(COSE.AlgorithmID.ECDH_ES_HKDF_256_AES_KW_256),
    ECDH_SS_HKDF_256_AES_KW_128(COSE.AlgorithmID.ECDH_SS_HKDF_256_AES_KW_128),
    ECDH_SS_HKDF_256_AES_KW_192(COSE.AlgorithmID.ECDH_SS_HKDF_256_AES_KW_192),
    ECDH_SS_HKDF_256_AES_KW_256(COSE.AlgorithmID.ECDH_SS_HKDF_256_AES_KW_256),
    RSA_PSS_256(COSE.AlgorithmID.RSA_PSS_256),
    RSA_PSS_384(COSE.AlgorithmID.RSA_PSS_384),
    RSA_PSS_512(COSE.AlgorithmID.RSA_PSS_512);

    /**
     * Package-private so the other wrappers here can hand the library value straight through.
     */
    final COSE.AlgorithmID algorithm;

    AlgorithmID(COSE.AlgorithmID algorithm) {
        this.algorithm = algorithm;
    }

    public static AlgorithmID fromCBOR(CBORObject obj) throws CoseException {
        COSE.AlgorithmID algorithm;
        try {
            algorithm = COSE.AlgorithmID.FromCBOR(obj);
        } catch (COSE.CoseException e) {
            throw new CoseException(e.getMessage(), e);
        }
        // Matched by identity on the library constant; a library algorithm without an entry here
        // falls through to the exception below, never null.
        for (AlgorithmID alg : values()) {
            if (alg.algorithm == algorithm) {
                return alg;
            }
        }
        throw new CoseException("Unknown Algorithm Specified");
    }

    public CBORObject asCBOR() {
        return algorithm.AsCBOR();
    }

    /**
     * A JCA Signature for this signature algorithm, with the names the COSE library signs and
     * verifies with; other algorithms give NoSuchAlgorithmException.
     */
    public Signature toSignature() throws NoSuchAlgorithmException, NoSuchProviderException {
        switch (this) {
            case ECDSA_256:
                return Signature.getInstance("SHA256withECDSA");
            case ECDSA_384:
                return Signature.getInstance("SHA384withECDSA");
            case ECDSA_512:
                return Signature.getInstance("SHA512withECDSA");
            case EDDSA:
                // Needs a provider registered under the name EdDSA; without one this throws
                // NoSuchProviderException rather than NoSuchAlgorithmException.
                return Signature.getInstance("NonewithEdDSA", "EdDSA");
            case RSA_PSS_256:
                return Signature.getInstance("SHA256withRSA/PSS");
            case RSA_PSS_384:
                return Signature.getInstance("SHA384withRSA/PSS");
            case RSA_PSS_512:
                return Signature.getInstance("SHA512withRSA/PSS");
            default:
                throw new NoSuchAlgorithmException("Not a signature algorithm: " + name());
        }
    }

    /**
     * The length of the raw R||S signature for ECDSA, twice the curve's field size in bytes
     * (P-256, P-384, P-521); 0 for the algorithms whose JCA signature is used as it is.
     */
    public int getSignatureLength() {
        switch (this) {
            case ECDSA_256:
                return 64;
            case ECDSA_384:
                return 96;
            case ECDSA_512:
                // P-521 has a 66-byte field, so 2 x 66 = 132, not 2 x 64.
                return 132;
            default:
                // Zero means no fixed R||S length applies, so callers must not size a buffer from
                // it.
                return 0;
        }
    }
}
