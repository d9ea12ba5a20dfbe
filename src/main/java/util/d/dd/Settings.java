package util.d.dd;

/**
 * An unassociated DEP session as DepCrypto.createSession returns it. It is passed back to
 * DepCrypto to encrypt requests and decrypt the responses of the session.
 */
public interface Settings {
}
