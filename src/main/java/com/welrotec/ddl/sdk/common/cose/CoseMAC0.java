package com.welrotec.ddl.sdk.common.cose;

import com.upokecenter.cbor.CBORObject;

/**
 * A COSE_Mac0 structure with a detached payload, [protected, unprotected, null, tag], as used for
 * DeviceMac. The COSE library's MAC0Message reads and writes the structure; the tag is given
 * already computed through setPayload.
 */
public class CoseMAC0 extends COSE.MAC0Message {

    public static CoseMAC0 fromCBOR(CBORObject cbor) throws CoseException {
        CoseMAC0 mac0 = new CoseMAC0();
        try {
            mac0.DecodeFromCBORObject(cbor);
        } catch (COSE.CoseException e) {
            // Callers only ever see this package's exception type, with the library's kept as the
            // cause.
            throw new CoseException(e.getMessage(), e);
        }
        return mac0;
    }

    public CBORObject getUnprotectedHeader() {
        return getUnprotectedAttributes();
    }

    /**
     * Returns the raw CBOR label, not an AlgorithmID; AlgorithmID.fromCBOR maps it.
     */
    public CBORObject getAlgorithm() {
        return findAttribute(COSE.HeaderKeys.Algorithm);
    }

    /**
     * The algorithm goes into the protected header.
     */
    public void setAlgorithm(CBORObject alg) throws CoseException {
        try {
            addAttribute(COSE.HeaderKeys.Algorithm, alg, PROTECTED);
        } catch (COSE.CoseException e) {
            throw new CoseException(e.getMessage(), e);
        }
    }

    /**
     * The bytes go into the last element of the structure, the tag, which is what the MAC check
     * reads back from index 3.
     */
    public void setPayload(byte[] payload) {
        // Nothing is computed or checked here, so a wrong tag only shows up when the MAC is
        // verified.
        rgbTag = payload;
    }

    /**
     * The untagged COSE_Mac0 array.
     */
    public CBORObject toCBOR() throws CoseException {
        try {
            return EncodeCBORObject();
        } catch (COSE.CoseException e) {
            throw new CoseException(e.getMessage(), e);
        }
    }
}
