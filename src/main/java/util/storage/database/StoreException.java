package util.storage.database;

import util.secure.store.SecureStoreException;

/**
 * The SecureStoreException of the database layer (DatabaseAccessor, KeyValueStore).
 */
public class StoreException extends SecureStoreException {
    /**
     * Every database-layer failure carries an error code to the SecureStoreException base.
     */
    public StoreException(String message, int errorCode) {
        super(message, errorCode);
    }
}
