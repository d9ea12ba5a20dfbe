/*
 * Holds one item request and one reader auth and hands both unchanged to DocRequestImpl.create on
 * build. Nothing is validated here, so nulls reach create as given, and build can run repeatedly.
 */
package com.welrotec.ddl.sdk.verification.verifier.verification.request;

import com.welrotec.ddl.sdk.common.internal.verification.request.DocRequestImpl;
import com.welrotec.ddl.sdk.common.verification.request.DocRequest;
import com.welrotec.ddl.sdk.common.verification.request.ItemRequest;
import com.welrotec.ddl.sdk.common.verification.request.ReaderAuth;

public class DocRequestBuilder {

    private final ItemRequest itemRequest;
    private final ReaderAuth readerAuth;

    public DocRequestBuilder(ItemRequest itemRequests, ReaderAuth readerAuth) {
        this.itemRequest = itemRequests;
        this.readerAuth = readerAuth;
    }

    public DocRequest build() {
        return DocRequestImpl.create(itemRequest, readerAuth);
    }
}
