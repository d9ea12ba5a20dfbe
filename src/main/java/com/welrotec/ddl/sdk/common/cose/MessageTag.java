package com.welrotec.ddl.sdk.common.cose;

/**
 * COSE message types, each mapped onto the COSE library's message tag.
 */
public enum MessageTag {
    SIGN_1(COSE.MessageTag.Sign1);

    /**
     * decodeFromBytes passes this library tag as the default for untagged input.
     */
    final COSE.MessageTag tag;

    MessageTag(COSE.MessageTag tag) {
        this.tag = tag;
    }
}
