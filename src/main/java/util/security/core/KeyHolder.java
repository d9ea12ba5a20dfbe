/*
 * Declares three byte arrays as shared interface constants; only the references are final, not the
 * array contents.
 */
package util.security.core;

public interface KeyHolder {
    public static final byte[] keyA = {};
    public static final byte[] keyB = {};
    public static final byte[] keyC = {};
}
