package com.welrotec.ddl.sdk.common.internal.autentication;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException;
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;

import java.util.ArrayList;
import java.util.List;

/**
 * class is responsible for returning proper authentication secret and listing available authentication providers.
 */
public class AuthenticationManager {

    private static final String TAG = "AuthenticationManager";

    // ------------------------------------------------------------------------
    // AuthenticationProvider handling

    /**
     * returns list of AuthenticationProvider currently supported on device
     */
    public List<AuthenticationProvider> getSupportedVerificationMethods() {
        // Each provider is looked up in its own try block, so a storage failure for one leaves the
        // other in the list; the result may be empty.
        List<AuthenticationProvider> result = new ArrayList<>();
        try {
            //there is alwaye PIN
            result.add(AuthenticationProviderPinImpl.getInstance());
        } catch (DataStorageException e) {
        }
        try {
            // Fingerprint is listed only when the instance reports hardware support; a failure
            // while loading it is swallowed.
            AuthenticationProviderFpImpl fp = AuthenticationProviderFpImpl.getInstance();
            if (fp.isSupported()) {
                result.add(fp);
            }
        } catch (DataStorageException e) {
        }

        return result;
    }

    /**
     * returns list of initialized AuthenticationProviders - those, which were already set
     */
    public List<AuthenticationProvider> getInitializedVerificationMethods() {
        List<AuthenticationProvider> result = new ArrayList<>();
        try {
            // Initialization is checked statically before getInstance, so providers never set up
            // are left out.
            if (AuthenticationProviderPinImpl.isInitialized()) {
                result.add(AuthenticationProviderPinImpl.getInstance());
            }
        } catch (DataStorageException e) {
        }
        try {
            if (AuthenticationProviderFpImpl.isInitialized()) {
                result.add(AuthenticationProviderFpImpl.getInstance());
            }
        } catch (DataStorageException e) {
        }
        return result;
    }

    /**
     * returns authentication secret from proper source according to supplied authenticationProvider,
     * then resets the PIN lockout.
     * In case of custom password, secret is loaded directly from the provider.
     */
    public static DWByteArray getK1S(AuthenticationProvider authenticationProvider) throws AbstractDdlException {
        DWByteArray returnValue;
        // Internal providers return the secret through verify, which may be interactive; custom
        // providers return a stored secret.
        if (authenticationProvider instanceof AuthenticationProviderInternal) {
            AuthenticationProviderInternal authProvider = (AuthenticationProviderInternal) authenticationProvider;
            returnValue = authProvider.verify();
        } else if (authenticationProvider instanceof AuthenticationProviderCustom) {
            AuthenticationProviderCustom customPassword = (AuthenticationProviderCustom) authenticationProvider;
            returnValue = customPassword.loadSecret();
        } else {
            // Any other provider type, including null, is rejected here, before the PIN lockout is
            // touched.
            throw new DataStorageException("Unknown AuthenticationProvider - " + authenticationProvider);
        }
        // The lockout reset runs only after a secret was obtained, whichever provider supplied it;
        // if verify or loadSecret throws, the lockout stays as it was.
        AuthenticationProviderPinImpl.getInstance().resetPinLockout();
        return returnValue;
    }
}
