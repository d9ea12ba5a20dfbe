package util.security.core;

import util.storage.database.StoreException;

/**
 * Checked exception of the util.security.core helpers. It is a StoreException, so the buffer
 * processor can be used from the database layer and from the crypto helpers alike.
 */
public class SdkException extends StoreException {
    /**
     * No message-only constructor, so every SdkException carries an error code.
     */
    public SdkException(String message, int errorCode) {
        super(message, errorCode);
    }
}
