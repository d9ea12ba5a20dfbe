package com.welrotec.ddl.sdk.common.verification.request;

import java.util.List;
import java.util.Map;

/**
 * The <code>RequestItem</code> of a <code>DocRequest</code> consists of document-specific request info.
 */
public interface ItemRequest {

    /**
     * Get ItemRequest unique docType
     *
     * @return unique docType as String
     */
    String getDocType();

    /**
     * Get ItemRequest requestInfo
     *
     * @return requestInfo as Map - CtKey(String) and CtValue(String)
     */
    Map<String, String> getRequestInfo();

    /**
     * Contains those namespaces requested by the reader from which a subset of the issuer namespaces is allowed
     * to be included in the response.
     *
     * @return <code>List</code> of {@link NameSpaceRequest}
     */
    List<NameSpaceRequest> getRequestedNameSpaces();

}
