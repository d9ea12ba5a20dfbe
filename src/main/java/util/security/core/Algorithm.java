package util.security.core;

/**
 * An algorithm chosen by AlgorithmSelector: a version bound to a scheme name.
 */
public abstract class Algorithm {
    private final AlgorithmType type;
    private final String scheme;

    /**
     * Type and scheme are fixed once; each subclass supplies its own type and passes only the
     * scheme.
     */
    protected Algorithm(AlgorithmType type, String scheme) {
        this.type = type;
        this.scheme = scheme;
    }
}
