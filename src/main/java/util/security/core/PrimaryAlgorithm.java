package util.security.core;

/**
 * The PRIMARY version of Algorithm.
 */
final class PrimaryAlgorithm extends Algorithm {
    /**
     * Package-private, so only util.security.core code creates PRIMARY algorithms.
     */
    PrimaryAlgorithm(String scheme) {
        super(AlgorithmType.PRIMARY, scheme);
    }
}
