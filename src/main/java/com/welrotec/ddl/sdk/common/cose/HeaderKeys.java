package com.welrotec.ddl.sdk.common.cose;

import com.upokecenter.cbor.CBORObject;

/**
 * COSE header labels, each mapped onto the COSE library's header key.
 */
public enum HeaderKeys {
    ALGORITHM(COSE.HeaderKeys.Algorithm);

    /**
     * Package-private so Message.addAttribute can pass the library key straight through.
     */
    final COSE.HeaderKeys header;

    HeaderKeys(COSE.HeaderKeys header) {
        this.header = header;
    }

    public CBORObject asCBOR() {
        return header.AsCBOR();
    }
}
