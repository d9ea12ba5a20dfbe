package util.d.dd;

/**
 * A decrypted DEP response: the server status and, for NO_ERROR, the response body.
 */
public final class DepResult {
    private final StatusCode status;
    private final byte[] body;

    /**
     * body is null for every status except NO_ERROR. The array is stored and returned as it is.
     */
    DepResult(StatusCode status, byte[] body) {
        this.status = status;
        this.body = body;
    }

    public StatusCode getStatus() {
        return status;
    }

    public byte[] getBody() {
        return body;
    }
}
