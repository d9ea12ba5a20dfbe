/*
 * Collects namespace requests and request-info pairs for one document type, then passes them to
 * ItemRequestImpl.create. Adders return the builder so calls can be chained.
 */
package com.welrotec.ddl.sdk.verification.verifier.verification.request;

import com.welrotec.ddl.sdk.common.internal.verification.request.ItemRequestImpl;
import com.welrotec.ddl.sdk.common.verification.request.ItemRequest;
import com.welrotec.ddl.sdk.common.verification.request.NameSpaceRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ItemRequestBuilder {

    private final String docType;
    private final List<NameSpaceRequest> nameSpaceRequests = new ArrayList<>();
    /**
     * A LinkedHashMap keeps keys in first-insertion order. Adding a duplicate key replaces its
     * value but keeps its original position.
     */
    private final Map<String, String> requestInfo = new LinkedHashMap<>();

    public ItemRequestBuilder(String docType) {
        this.docType = docType;
    }

    public ItemRequestBuilder addNameSpaceRequest(NameSpaceRequest nameSpaceRequest) {
        nameSpaceRequests.add(nameSpaceRequest);
        return this;
    }

    public ItemRequestBuilder addRequestInfo(String key, String value) {
        requestInfo.put(key, value);
        return this;
    }

    public ItemRequest build() {
        // Namespace requests are copied into a fresh array in add order, while the request-info
        // map itself is passed along.
        return ItemRequestImpl.create(docType, requestInfo, nameSpaceRequests.toArray(new NameSpaceRequest[0]));
    }
}
