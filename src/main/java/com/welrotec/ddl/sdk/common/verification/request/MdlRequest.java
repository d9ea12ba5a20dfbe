package com.welrotec.ddl.sdk.common.verification.request;

import java.util.List;

/**
 * Device request
 * <p>
 * The request sent by the reader to the Device
 */
public interface MdlRequest {

    /**
     * Each <code>DocRequest</code> within a <code>MdlRequest.java</code> contains exactly one <code>RequestItem</code>
     * and one <code>ReaderAuth</code>.
     *
     * @return List of {@link DocRequest}
     */
    List<DocRequest> getRequestedDocs();

    /**
     * Get version
     *
     * @return version
     */
    String getVersion();

}
