/*
 * Gives access to a document's VerificationDataProcessor through a single accessor.
 */
package com.welrotec.ddl.sdk.common.internal.data;

import com.welrotec.ddl.sdk.common.internal.verification.VerificationDataProcessor;

public interface VerificationDocument {
    VerificationDataProcessor getVerificationDataProcessor();
}
