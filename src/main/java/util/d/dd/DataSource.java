package util.d.dd;

/**
 * Result of DepCrypto.encrypt: the encoded request.
 */
public interface DataSource {
    /**
     * The DER-encoded request as DepCrypto.encrypt built it.
     */
    byte[] getData();
}
