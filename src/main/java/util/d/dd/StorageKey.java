package util.d.dd;

import util.secure.storage.SecureStorage;

/**
 * A secure storage as StorageKeyProvider hands it out for a storage type and alias.
 */
public interface StorageKey extends SecureStorage {
}
