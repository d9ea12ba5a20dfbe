package com.welrotec.ddl.sdk.common.internal.autentication;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException;

/**
 * provider which uses internal key-storage. Key (K2) is in some way encrypted, out provider
 * is responsible for storing it in secure place, and asking for K2 when needed in somehow user-friendly way,
 * like pin code, fingerprint, etc.
 */

public interface AuthenticationProviderInternal extends AuthenticationProvider {

    /**
     * Method asks for K2 in secure way
     */
    DWByteArray verify() throws AbstractDdlException;

    /**
     * Method stores master password so after it's run any calls to verify will return master password
     * Master password is secret protected / encrypted by provider
     *
     * @param secret - secret to protect and store
     * @throws AbstractDdlException - throws exception if secret can't be stored
     */
    void setUp(DWByteArray secret) throws AbstractDdlException;
}
