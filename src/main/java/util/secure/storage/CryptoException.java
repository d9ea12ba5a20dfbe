package util.secure.storage;

import util.d.dd.StorageInitException;

/**
 * Checked exception of the secure storage, with an optional error code (-1 when none is given).
 * util.secure.store.SecureStoreException extends it, so everything a SecureStorage throws is a
 * CryptoException.
 */
public class CryptoException extends StorageInitException
{
    public CryptoException(String message)
    {
        super(message);
        // -1 marks that no code was given; the final field must be set in every constructor.
        errorCode = -1;
    }

    public CryptoException(String message, int errorCode)
    {
        super(message);
        this.errorCode = errorCode;
    }

    private final int errorCode;
}
