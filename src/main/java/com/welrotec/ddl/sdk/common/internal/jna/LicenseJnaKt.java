/*
 * Declares one private static String constant, TAG, and nothing else.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

public final class LicenseJnaKt {

    private static final String TAG = "LicenseJna";
}
