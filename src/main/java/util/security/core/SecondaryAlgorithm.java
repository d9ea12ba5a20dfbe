package util.security.core;

/**
 * The SECONDARY version of Algorithm.
 */
final class SecondaryAlgorithm extends Algorithm {
    /**
     * Package-private, so only util.security.core code creates SECONDARY algorithms.
     */
    SecondaryAlgorithm(String scheme) {
        super(AlgorithmType.SECONDARY, scheme);
    }
}
