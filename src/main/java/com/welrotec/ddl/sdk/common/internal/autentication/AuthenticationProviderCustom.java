package com.welrotec.ddl.sdk.common.internal.autentication;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException;

/**
 * interface defines method to store and load master key in easier way (without pin code or fingerprint)
 */

public interface AuthenticationProviderCustom extends AuthenticationProvider {

    /**
     * method for storing key (for later reference)
     *
     * @param masterKey secret to store
     */
    void storeSecret(DWByteArray masterKey) throws AbstractDdlException;

    /**
     * method for loading previously stored key
     *
     * @return return stored secret
     */
    DWByteArray loadSecret() throws AbstractDdlException;

}
