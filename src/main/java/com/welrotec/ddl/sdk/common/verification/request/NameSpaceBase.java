package com.welrotec.ddl.sdk.common.verification.request;

/**
 * Base of a namespace, identified by its name.
 */
public interface NameSpaceBase {

    /**
     * Get namespace name
     *
     * @return namespace name as String
     */
    String getNameSpaceName();
}
