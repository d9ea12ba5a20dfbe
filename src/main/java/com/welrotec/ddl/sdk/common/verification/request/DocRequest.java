package com.welrotec.ddl.sdk.common.verification.request;

/**
 * Each <code>DocRequest</code> within a <code>MdlRequest.java</code> contains exactly one <code>RequestItem</code>
 * and one <code>ReaderAuth</code>.
 */
public interface DocRequest {

    /**
     * Get document-request item
     *
     * @return {@link ItemRequest}
     */
    ItemRequest getItemRequest();

    /**
     * Get reader auth
     *
     * @return {@link ReaderAuth}
     */
    ReaderAuth getReaderAuth();
}
