/*
 * Gathers document requests in add order and passes the list to MdlRequestImpl.create on build.
 * With no requests added, create receives an empty list.
 */
package com.welrotec.ddl.sdk.verification.verifier.verification.request;

import com.welrotec.ddl.sdk.common.internal.verification.request.MdlRequestImpl;
import com.welrotec.ddl.sdk.common.verification.request.DocRequest;
import com.welrotec.ddl.sdk.common.verification.request.MdlRequest;

import java.util.ArrayList;
import java.util.List;

public class MdlRequestBuilder {

    private final List<DocRequest> docRequests = new ArrayList<>();

    public MdlRequestBuilder addDocRequest(DocRequest docRequest) {
        docRequests.add(docRequest);
        return this;
    }

    /**
     * The builder's own list is handed over, not a copy made here.
     */
    public MdlRequest build() {
        return MdlRequestImpl.create(docRequests);
    }
}
