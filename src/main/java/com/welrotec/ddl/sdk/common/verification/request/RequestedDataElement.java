package com.welrotec.ddl.sdk.common.verification.request;

public interface RequestedDataElement {

    /**
     * Key of the element within its namespace, as used in the request maps.
     */
    String getIdentifier();

    /**
     * <b>Note:</b> “To be retained” shall be used as an indicator to not delete this particular identifier until expiry
     * of the MSO.
     *
     * @return <code>true</code> as <i>To be-retained<i/> <code>false</code> as <i>May-be-deleted_<i/>
     */
    boolean isToBeRetained();
}
