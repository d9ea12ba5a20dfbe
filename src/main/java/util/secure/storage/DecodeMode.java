package util.secure.storage;

/**
 * Mode a storage record is opened with.
 */
public enum DecodeMode {
    /**
     * The only mode, and the one StorageRecord.Builder starts with.
     */
    DEFAULT
}
