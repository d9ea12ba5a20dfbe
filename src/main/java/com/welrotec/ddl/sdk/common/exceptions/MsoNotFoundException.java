package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when no MSO is found from the Token specified in the MEDL flow
 */
public class MsoNotFoundException extends AbstractDdlException {

    /**
     * Not final, so more specific cases of a missing MSO may subclass it.
     */
    public MsoNotFoundException() {
        super();
    }

    public MsoNotFoundException(final Throwable e) {
        super(e);
    }

    public MsoNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public MsoNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
