/*
 * Declares two private String constants: a preferences file name and the key of an entry inside
 * it.
 */
package com.welrotec.ddl.sdk.common.internal.managers;

public final class LicenseManagerKt {
    private static final String LICENSE_KEY = "VerifierLicenseBase64String";
    private static final String PREFERENCES_NAME = "VerifierLicenseManagerPreferences";
}
