/*
 * Checked DDL exception for failures loading static engagement; it has no constructor that takes
 * both a message and a cause.
 */
package com.welrotec.ddl.sdk.common.exceptions;

public class StaticEngagementLoadingException extends AbstractDdlException {

    public StaticEngagementLoadingException() {
        super();
    }

    public StaticEngagementLoadingException(final Throwable e) {
        super(e);
    }

    public StaticEngagementLoadingException(String detailMessage) {
        super(detailMessage);
    }

}
