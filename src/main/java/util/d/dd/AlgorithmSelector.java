package util.d.dd;

import util.secure.storage.CryptoException;

/**
 * Builds the storage StorageKeyProvider loads. Every storage type is served by a DelegatingEngine
 * bound to the alias.
 */
final class AlgorithmSelector {

    StorageKey select(StorageType type, String alias) throws CryptoException {
        // A null type, a null alias or an empty alias fails with code 10310. Past this check the
        // type is not consulted.
        if (type == null || alias == null || alias.length() == 0) {
            throw new CryptoException("Storage type and alias are required", 10310);
        }
        return new DelegatingEngine(alias);
    }
}
