package com.welrotec.ddl.sdk.common.cose;

import com.upokecenter.cbor.CBORObject;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * A COSE_Key. The COSE library's OneKey does the conversion between COSE_Key CBOR and Java keys.
 */
public class OneKey {

    /**
     * Package-private so Sign1Message.validate can pass the library key straight through.
     */
    final COSE.OneKey key;

    public OneKey(CBORObject keyData) throws CoseException {
        try {
            key = new COSE.OneKey(keyData);
        } catch (COSE.CoseException e) {
            throw new CoseException(e.getMessage(), e);
        }
    }

    /**
     * A null private key gives a COSE_Key with the public part only.
     */
    public OneKey(PublicKey pubKey, PrivateKey privKey) throws CoseException {
        try {
            key = new COSE.OneKey(pubKey, privKey);
        } catch (COSE.CoseException e) {
            throw new CoseException(e.getMessage(), e);
        }
    }

    public PublicKey asPublicKey() throws CoseException {
        try {
            // A failed conversion arrives as CoseException, with the library's exception as the
            // cause.
            return key.AsPublicKey();
        } catch (COSE.CoseException e) {
            throw new CoseException(e.getMessage(), e);
        }
    }

    public PrivateKey asPrivateKey() throws CoseException {
        try {
            return key.AsPrivateKey();
        } catch (COSE.CoseException e) {
            throw new CoseException(e.getMessage(), e);
        }
    }

    /**
     * asCBOR and encodeToBytes give the same key, one as a CBOR object and one as its encoded
     * bytes.
     */
    public CBORObject asCBOR() {
        return key.AsCBOR();
    }

    public byte[] encodeToBytes() {
        return key.EncodeToBytes();
    }
}
