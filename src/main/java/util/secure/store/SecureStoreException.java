/*
 * CryptoException that carries an integer error code, set to -1 when the constructor is given no
 * code.
 */
package util.secure.store;

import util.secure.storage.CryptoException;

public class SecureStoreException extends CryptoException
{
    public SecureStoreException(String message)
    {
        super(message);
        errorCode = -1;
    }

    public SecureStoreException(String message, int errorCode)
    {
        super(message);
        this.errorCode = errorCode;
    }

    private final int errorCode;


    private static int instanceCount;
    private static int version = 1;
}
