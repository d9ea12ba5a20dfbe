package com.welrotec.ddl.sdk.common.internal.autentication;

import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.exceptions.FpAuthProviderPermanentlyDisabledException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.UnsupportedDeviceException;

/**
 * Interface defines all methods necessary for providing fingerprint authentication on devices /  OS's which support it
 */

public interface AuthenticationProviderFp extends AuthenticationProvider {

    /**
     * Identifies exceptions that occur while acquiring a scanned fingerprint for authentication
     * over a caller-provided authentication callback
     */
    int FINGERPRINT_ACQUIRED_PARTIAL            = 1;
    /**
     * Acquisition codes share numeric values with the error codes below, so a code means something
     * only together with the callback method that received it.
     */
    int FINGERPRINT_ACQUIRED_INSUFFICIENT       = 2;
    int FINGERPRINT_ACQUIRED_IMAGER_DIRTY       = 3;
    int FINGERPRINT_ACQUIRED_TOO_SLOW           = 4;
    int FINGERPRINT_ACQUIRED_TOO_FAST           = 5;


    /**
     * That set of constants identifies exceptions that occur while fingerprint operations
     * provided by the SDK
     */
    int FINGERPRINT_ERROR_HW_UNAVAILABLE        = 1;
    /**
     * Error codes are not contiguous: 4 and 6 are unused, so don't treat them as a dense range.
     */
    int FINGERPRINT_ERROR_UNABLE_TO_PROCESS     = 2;
    int FINGERPRINT_ERROR_TIMEOUT               = 3;
    int FINGERPRINT_ERROR_CANCELED              = 5;
    int FINGERPRINT_ERROR_LOCKOUT               = 7;


    /**
     * Results arrive through the callback rather than a return value; the declared exceptions
     * cover failures before scanning starts.
     */
    void startFingerprintScan(final AuthenticationProviderFp.Callback authenticationCallback)
            throws
                GeneralException,
                DataStorageException,
                FpAuthProviderPermanentlyDisabledException,
                UnsupportedDeviceException;

    /**
     * Stops a scan started by startFingerprintScan.
     */
    void cancelFingerprintScan();

    interface Callback {

        /**
         * errorCode comes from the FINGERPRINT_ERROR_ set; help codes in onAuthenticationHelp come
         * from FINGERPRINT_ACQUIRED_.
         */
        void onAuthenticationError(int errorCode, String errString);
        void onAuthenticationSucceeded();
        void onAuthenticationHelp(int errorCode, String errString);
        void onAuthenticationFailed();
    }

}
