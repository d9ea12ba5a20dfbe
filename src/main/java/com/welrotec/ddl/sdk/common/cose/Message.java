package com.welrotec.ddl.sdk.common.cose;

import com.upokecenter.cbor.CBORObject;

/**
 * A COSE message, held by the COSE library's message, which does the decoding, encoding and header
 * handling.
 */
public abstract class Message {

    final COSE.Message message;

    /**
     * Package-private: only the subclasses in this package wrap a library message.
     */
    Message(COSE.Message message) {
        this.message = message;
    }

    /**
     * Decodes a COSE message; an untagged message is read as the type of defaultTag, a tagged one
     * must carry that tag.
     */
    public static Message decodeFromBytes(byte[] rgbData, MessageTag defaultTag) throws CoseException {
        // A decoded message of another type fails the cast with ClassCastException, which is not
        // rewrapped as CoseException.
        try {
            // SIGN_1 is the only tag, for which the library returns a Sign1Message.
            return new Sign1Message((COSE.Sign1Message) COSE.Message.DecodeFromBytes(rgbData, defaultTag.tag));
        } catch (COSE.CoseException e) {
            throw new CoseException(e.getMessage(), e);
        }
    }

    public byte[] encodeToBytes() throws CoseException {
        try {
            return message.EncodeToBytes();
        } catch (COSE.CoseException e) {
            throw new CoseException(e.getMessage(), e);
        }
    }

    public byte[] getContent() {
        return message.GetContent();
    }

    public void setContent(byte[] rgbData) {
        message.SetContent(rgbData);
    }

    /**
     * where is 1 for the protected, 2 for the unprotected and 4 for the not-sent headers.
     */
    public void addAttribute(HeaderKeys label, CBORObject value, int where) throws CoseException {
        try {
            // The label passed is the library key held by HeaderKeys, so only labels listed there
            // can be set.
            message.addAttribute(label.header, value, where);
        } catch (COSE.CoseException e) {
            throw new CoseException(e.getMessage(), e);
        }
    }

    public CBORObject getProtectedAttributes() {
        return message.getProtectedAttributes();
    }

    public CBORObject getUnprotectedAttributes() {
        return message.getUnprotectedAttributes();
    }
}
