/*
 * Declares the PIN provider contract: setting an initial PUK and a PIN, changing the PIN by giving
 * the current one, resetting it with the PUK, and reading remaining attempts and lockout time for
 * both PIN and PUK.
 */
package com.welrotec.ddl.sdk.common.internal.autentication;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.PinLockedOutException;
import com.welrotec.ddl.sdk.common.exceptions.PinResetNotAvailableException;
import com.welrotec.ddl.sdk.common.exceptions.PukLockedOutException;
import com.welrotec.ddl.sdk.common.exceptions.WrongPinException;
import com.welrotec.ddl.sdk.common.exceptions.WrongPukException;

/**
 * Interface defines methods needed to set up PIN
 */

public interface AuthenticationProviderPin extends AuthenticationProvider {

    void setInitPuk(DWByteArray puk);

    void setPin(DWByteArray pin);

    /**
     * The current PIN must be given; the declared exceptions cover a wrong PIN and a PIN lockout.
     */
    void changePin(DWByteArray pin, DWByteArray newPin)
            throws DataStorageException, PinLockedOutException, GeneralException, WrongPinException;

    /**
     * The new PIN is passed twice, as newPin and confirmPin; declared failures include a wrong
     * PUK, a PUK lockout and reset not being available.
     */
    void resetPin(DWByteArray puk, DWByteArray newPin, DWByteArray confirmPin)
            throws GeneralException, DataStorageException, PukLockedOutException, PinResetNotAvailableException, WrongPukException;

    int getPinRemainingAttempts() throws DataStorageException;

    long getPinRemainingLockoutTime() throws DataStorageException;

    /**
     * The PUK keeps its own attempt and lockout figures, separate from the PIN ones above.
     */
    int getPukRemainingAttempts() throws DataStorageException;

    long getPukRemainingLockoutTime() throws DataStorageException;
}
