/*
 * Holds a single private string constant, TAG, and no methods.
 */
package com.welrotec.ddl.sdk.common.internal.verification.response;

public final class OnlineResponseDocumentImplKt {
    private static final String TAG = "!OR!OnlineResponseDocumentImpl";
}
