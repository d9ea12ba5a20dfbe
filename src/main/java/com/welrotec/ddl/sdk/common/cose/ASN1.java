package com.welrotec.ddl.sdk.common.cose;

/**
 * ASN.1 DER encoding of signatures, done by the COSE library's ASN1.
 */
public class ASN1 {

    /**
     * Encodes the raw R and S values of an ECDSA signature as a DER SEQUENCE of two INTEGERs.
     */
    public static byte[] encodeSignature(byte[] r, byte[] s) throws CoseException {
        try {
            return COSE.ASN1.EncodeSignature(r, s);
        } catch (COSE.CoseException e) {
            // The library's exception is kept as the cause, with its message copied unchanged.
            throw new CoseException(e.getMessage(), e);
        }
    }
}
