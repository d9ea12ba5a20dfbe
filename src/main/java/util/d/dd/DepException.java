package util.d.dd;

/**
 * Checked exception of the unassociated DEP crypto (DepCrypto, KeyWrapper).
 */
public class DepException extends Exception {
    /**
     * Used without a cause, for example for a wrong response version or an unknown status.
     */
    public DepException(String message) {
        super(message);
    }

    public DepException(String message, Throwable cause) {
        super(message, cause);
    }
}
