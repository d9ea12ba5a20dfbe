package com.welrotec.ddl.sdk.common.verification.request;

/**
 * Pairs one requested element with the holder's accept or decline decision. The decision is
 * mutable, so it can be changed with setConsented before the response is built.
 */
public interface RequestedDataEleConsent {

    /**
     * Get RequestedDataElement
     *
     * @return {@link RequestedDataElement}
     */
    RequestedDataElement getRequestedDataEle();


    /**
     * Consented status of a RequestedDataElement.
     *
     * @return <code>true</code> as <code>Accept</code> and <code>false</code> as <code>Declined<code/>
     */
    boolean isConsented();


    /**
     * {@link #isConsented()}
     *
     * @param consented {@code true} to <code>Accept</code> a RequestedDataElement or <code>false</code> to
     * <code>Decline</code>
     */
    void setConsented(boolean consented);


}
