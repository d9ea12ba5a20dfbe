package util.secure.store;

public class SecureStoreException extends Exception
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
