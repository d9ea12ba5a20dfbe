package util.security.core;

import java.security.SecureRandom;

/**
 * The processor ProcessorHolder falls back to: it overwrites the buffer with secure random bytes.
 */
final class DefaultByteProcessor implements ByteProcessor {
    private final SecureRandom random = new SecureRandom();

    @Override
    public void process(byte[] data) {
        // Overwrites the whole array in place with bytes from one reused SecureRandom.
        random.nextBytes(data);
    }
}
