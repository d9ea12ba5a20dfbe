package com.welrotec.ddl.sdk.common.cose;

/**
 * A COSE_Sign1 message; the COSE library's Sign1Message verifies the signature.
 */
public class Sign1Message extends Message {

    private final COSE.Sign1Message sign1Message;

    /**
     * Package-private: instances come only from Message.decodeFromBytes.
     */
    Sign1Message(COSE.Sign1Message sign1Message) {
        super(sign1Message);
        this.sign1Message = sign1Message;
    }

    /**
     * Verifies the signature over the content with the public part of cnKey, by the algorithm in
     * the message's headers.
     */
    public boolean validate(OneKey cnKey) throws CoseException {
        try {
            // Returns false when the signature does not match; library errors arrive as
            // CoseException.
            return sign1Message.validate(cnKey.key);
        } catch (COSE.CoseException e) {
            throw new CoseException(e.getMessage(), e);
        }
    }
}
