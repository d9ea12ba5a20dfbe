/*
 * Single-method contract for supplying a VerificationDataSrc, failing with GeneralException.
 */
package com.welrotec.ddl.sdk.common.internal.verification;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;

public interface VerificationDataProcessor {
    VerificationDataSrc getVerificationData() throws GeneralException;
}
