/*
 * Maps each IntMdlDeviceAuthType ordinal to a fixed case number: 1 for ECDSA_AUTHENTICATION and 2
 * for MAC_AUTHENTICATION. Switches on the type therefore keep working if constants are reordered.
 */
package com.welrotec.ddl.sdk.common.internal.verification;

class VerificationDataSrc$1 {

    static final int[] $SwitchMap$com$welrotec$ddl$sdk$common$internal$verification$VerificationDataSrc$IntMdlDeviceAuthType;

    static {
        // Sized by the enum's constant count; any slot not assigned below stays 0.
        $SwitchMap$com$welrotec$ddl$sdk$common$internal$verification$VerificationDataSrc$IntMdlDeviceAuthType = new int[VerificationDataSrc.IntMdlDeviceAuthType.values().length];
        // A constant absent at runtime raises NoSuchFieldError, which is caught so its slot stays
        // 0 and the other mapping still loads.
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$internal$verification$VerificationDataSrc$IntMdlDeviceAuthType[VerificationDataSrc.IntMdlDeviceAuthType.ECDSA_AUTHENTICATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant not present in this enum version
        }
        try {
            $SwitchMap$com$welrotec$ddl$sdk$common$internal$verification$VerificationDataSrc$IntMdlDeviceAuthType[VerificationDataSrc.IntMdlDeviceAuthType.MAC_AUTHENTICATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant not present in this enum version
        }
    }

}
