/*
 * Declares two private String constants: a log tag and the file name crls.data.
 */
package com.welrotec.ddl.sdk.common.internal.managers;

public final class CRLCacheManagerKt {
    private static final String TAG = "CRLCacheManager";
    private static final String FILE_NAME = "crls.data";
}
