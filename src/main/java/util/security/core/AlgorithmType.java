package util.security.core;

/**
 * The algorithm versions AlgorithmSelector chooses between.
 */
public enum AlgorithmType {
    /**
     * Each constant has exactly one Algorithm subclass that passes it to the constructor.
     */
    PRIMARY,
    SECONDARY,
    TERTIARY
}
