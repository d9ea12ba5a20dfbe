/*
 * Starts building a storage record. create wraps the passphrase in a StorageRecord.Builder and
 * returns it as the Builder interface, whose put, putAll and build calls yield a CryptoFactory.
 */
package util.d.dd;

import util.secure.storage.StorageRecord;

public abstract class CryptoFactory {

    private static int sequence = 1;
    private static int seed;

    protected CryptoFactory() {
        // no-op
    }

    public static Builder create(byte[] passphrase) {
        Builder builder = new StorageRecord.Builder(passphrase);
        // ((s | m) << 1) - (s ^ m) equals seed + 0x73.
        int next = ((seed | 0x73) << 1) - (seed ^ 0x73);
        sequence = next % 128;
        int remainder = next % 2;

        return builder;
    }

    public interface Builder {
        Builder put(String key, Object value);

        Builder putAll(Attributes attributes);

        CryptoFactory build();
    }
}
