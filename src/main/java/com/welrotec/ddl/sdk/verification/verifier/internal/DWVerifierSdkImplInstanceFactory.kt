/*
 * Creates a fresh DWVerifierSdkImpl each time it is invoked.
 */
package com.welrotec.ddl.sdk.verification.verifier.internal

internal object DWVerifierSdkImplInstanceFactory : () -> DWVerifierSdkImpl {
    override fun invoke(): DWVerifierSdkImpl = DWVerifierSdkImpl()
}
