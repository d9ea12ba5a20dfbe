package com.welrotec.ddl.sdk.common.internal.autentication;

import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException;
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;

/**
 * General interface for authentication providers - those classes, which are responsible for reading proper key
 * from different secure locations (or using PIN code)
 */
public interface AuthenticationProvider {

    /**
     * Opens provider for interactive action
     */
    void register(AuthenticationProvider activity) throws AbstractDdlException;

    /**
     * Method will delete all entries created by provider
     */
    void reset() throws DataStorageException;

}
