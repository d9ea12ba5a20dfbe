package util.secure.storage;

/**
 * Supplies the device fingerprint a storage record is validated with.
 */
public interface FingerprintProvider {
    /**
     * Registered on StorageRecord.Builder through withValidator, under a name the caller chooses.
     */
    byte[] getDeviceFingerprintData();
}
