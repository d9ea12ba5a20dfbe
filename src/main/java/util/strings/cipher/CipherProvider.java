package util.strings.cipher;

/**
 * Type of the provider a KeyedDecoder can be given.
 */
public interface CipherProvider {
}
