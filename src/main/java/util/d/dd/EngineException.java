package util.d.dd;

import util.secure.store.SecureStoreException;

/**
 * The SecureStoreException of an engine (AbstractEngine and its delegate).
 */
public class EngineException extends SecureStoreException {
    public EngineException(String message) {
        super(message);
    }

    /**
     * Carries an error code through to the SecureStoreException base, for callers that branch on
     * it.
     */
    public EngineException(String message, int errorCode) {
        super(message, errorCode);
    }
}
