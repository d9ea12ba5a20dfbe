/*
 * Checked DDL exception signalling that static engagement needs a password; constructors accept
 * nothing, a cause, or a message, never both together.
 */
package com.welrotec.ddl.sdk.common.exceptions;

public class StaticEngagementPasswordNeededException extends AbstractDdlException {

    public StaticEngagementPasswordNeededException() {
        super();
    }

    public StaticEngagementPasswordNeededException(final Throwable e) {
        super(e);
    }

    public StaticEngagementPasswordNeededException(String detailMessage) {
        super(detailMessage);
    }
}
