package util.d.dd;

import util.secure.storage.StorageCodec;

/**
 * Kinds of secure storage StorageKeyProvider loads.
 */
public enum StorageType implements StorageCodec {
    /**
     * Both constants are StorageCodec values, usable where a codec is expected.
     */
    CONFIDENTIAL,
    SECRET
}
