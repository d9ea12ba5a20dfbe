/*
 * Contract for components that consume a byte array and may fail with SdkException.
 */
package util.security.core;

public interface ByteProcessor {
    void process(byte[] data) throws SdkException;
}
