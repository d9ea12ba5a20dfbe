package util.d.dd;

/**
 * Raised by KeyWrapper when a DEP envelope cannot be built.
 */
public class WrapException extends DepException {
    public WrapException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as cause for callers that inspect it.
     */
    public WrapException(String message, Throwable cause) {
        super(message, cause);
    }
}
