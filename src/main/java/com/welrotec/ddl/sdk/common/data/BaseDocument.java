package com.welrotec.ddl.sdk.common.data;

/**
 * Every document must implement {@link BaseDocument}
 */

public interface BaseDocument {


    /**
     * Get the type of the ISO document.
     *
     * @return Type of the ISO document.
     */
    public String getIsoType();

    /**
     * Return the UUID of the document.
     *
     * @return UUID of the document.
     */
    public String getUuid();
}
