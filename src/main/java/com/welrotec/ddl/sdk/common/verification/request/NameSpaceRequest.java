package com.welrotec.ddl.sdk.common.verification.request;

import java.util.Map;

/**
 * The requested <code>NameSpace</code> represents a collection of <code>RequestedDataElement</code>.
 */
public interface NameSpaceRequest extends NameSpaceBase {

    /**
     * Get RequestedDataElements
     *
     * @return RequestedDataElements as a Map with <code>ItemIdentifier</code> and {@link RequestedDataElement}
     */
    Map<String, RequestedDataElement> getRequestedDataElements();

}
