package util.security.core;

/**
 * The TERTIARY version of Algorithm.
 */
final class TertiaryAlgorithm extends Algorithm {
    /**
     * Package-private, so only util.security.core code creates TERTIARY algorithms.
     */
    TertiaryAlgorithm(String scheme) {
        super(AlgorithmType.TERTIARY, scheme);
    }
}
