package com.welrotec.ddl.sdk.common.exceptions;

/**
 * Exception thrown when authentication with PIN is not setup and user tries to
 * reset the PIN providing a PUK.
 *
 */
public final class PinResetNotAvailableException extends AbstractDdlException {

    /**
     * The message is fixed; this is the only constructor, so no cause or custom message can be
     * passed.
     */
    public PinResetNotAvailableException() {
        super("Unable to reset PIN with PUK because it's not setup");
    }

}
