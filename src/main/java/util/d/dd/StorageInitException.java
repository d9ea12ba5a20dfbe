package util.d.dd;

/**
 * Raised when a storage cannot be set up: its context cannot be initialized or its key cannot be
 * loaded. The checked exceptions of the storage layer (util.secure.storage.CryptoException and
 * its subclasses) extend it, so a caller of ContextInitializer.init and StorageKeyProvider.load
 * catches them all here.
 */
public class StorageInitException extends Exception {
    /**
     * Only a message constructor; subclasses such as CryptoException keep their own error code.
     */
    public StorageInitException(String message) {
        super(message);
    }
}
