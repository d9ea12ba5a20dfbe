package com.welrotec.ddl.sdk.verification.verifier;

/**
 * Utilities class of the verifier SDK
 */
public final class DWVerifierUtils {

    /**
     * Constructor
     */
    private DWVerifierUtils() {
    }

    /**
     * Return verifier sdk version name.
     */
    public static String getVerifierSdkVersionName() {
        // Fixed literal; it changes only when edited here.
        return "4.1.8.93";
    }
}
