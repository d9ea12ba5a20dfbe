package util.secure.storage;

/**
 * Kind of encoding a secure storage applies to its content; util.d.dd.StorageType names the
 * kinds.
 */
public interface StorageCodec {
}
