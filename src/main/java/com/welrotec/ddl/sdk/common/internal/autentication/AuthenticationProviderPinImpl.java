/*
 * Protects a secret value, K1S, behind a user PIN and an optional PUK by keeping it in two
 * password-protected secret stores, each opened with a PBKDF2 key derived from that code. Callers
 * pass the PIN (and, for setup, the initial PUK) through the setters, then call setUp or register
 * to store K1S, verify to read it back, changePin to rekey the PIN store, or resetPin to recover
 * through the PUK. Those four operations first run hook, root and debugger checks. A
 * DataStorageException while opening a store counts as a wrong PIN or PUK in a separate
 * confidential lockout store, and the third failure starts a 30-minute lockout that later calls
 * check first.
 */
package com.welrotec.ddl.sdk.common.internal.autentication;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException;
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.PinLockedOutException;
import com.welrotec.ddl.sdk.common.exceptions.PinResetNotAvailableException;
import com.welrotec.ddl.sdk.common.exceptions.PukLockedOutException;
import com.welrotec.ddl.sdk.common.exceptions.WrongPinException;
import com.welrotec.ddl.sdk.common.exceptions.WrongPukException;
import com.welrotec.ddl.sdk.common.internal.security.CommonHookChecker;
import com.welrotec.ddl.sdk.common.internal.security.RootChecker;
import com.welrotec.ddl.sdk.common.internal.security.SecurityChecker;
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage;
import com.welrotec.ddl.sdk.common.internal.storage.impl.DataStorageFactory;
import com.welrotec.ddl.sdk.common.internal.util.CryptoUtil;
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider;
import com.welrotec.medl.MK;

import java.security.SecureRandom;

public final class AuthenticationProviderPinImpl implements AuthenticationProviderInternal,
		AuthenticationProviderPin {
	/**
	 * Passcode with which the get, put and remove helpers open the lockout store.
	 */
	private static final byte[] SS_LOCKOUT_PASSCODE = "Rv3068)*084m5567u5h2!0Oa#".getBytes();

	/**
	 * Item key under which both secret stores hold K1S.
	 */
	private static final byte[] KEY_K1S =
			"k1s".getBytes();

	/**
	 * Lockout-store keys; counts are kept as decimal text, and lockout ends as epoch milliseconds
	 * in decimal text or "-1" for permanent.
	 */
	private static final byte[] KEY_PIN_WRONG_ATTEMPTS = "MjW6HYbjgRSTVb3zlVUR".getBytes();
	private static final byte[] KEY_PUK_WRONG_ATTEMPTS = "5690yuv0N1B404Kqz3"
			.getBytes();
	private static final byte[] KEY_PIN_LOCKOUT_END =
			"S3r27Lc7G5DSsh7K8AjR".getBytes();
	private static final byte[] KEY_PUK_LOCKOUT_END =
			"JV9530v!0bluiFJ590ehj".getBytes();

	private static final String TAG = AuthenticationProviderPinImpl.class
			.getSimpleName();

	// upper bound of the random index used to read the security check results
	private static final int INDEX_BOUND = 128;

	/**
	 * Supplies the random slot indexes read in envSecurityCheck.
	 */
	private final SecureRandom RANDOM = new SecureRandom();
	
	/**
	 * Created lazily by getInstance and reused afterwards.
	 */
	private static AuthenticationProviderPinImpl instance = null;
	/**
	 * Held in memory between the setters and use; setUpInternal clears initPuk after every
	 * attempt, while pin stays until replaced.
	 */
	private DWByteArray pin = null;
	private DWByteArray initPuk = null;

	private final DataStorage ssK1sPin;
	private final DataStorage ssK1sPuk;
	private final DataStorage ssLockout;

	private static final String SS_K1S_PIN = "aT3G6uKWsNCrQp29";
	private static final String SS_K1S_PUK = "fFko42g5P690bmhQ";

	private static final String SS_LOCKOUT = "3i4675b0H3m0eg06";

	/**
	 * Binds the three stores by fixed names, so every instance works on the same persisted data.
	 */
	private AuthenticationProviderPinImpl() throws DataStorageException {
		ssK1sPin =
				DataStorageFactory.getSecretDataStorage(SS_K1S_PIN);
		ssK1sPuk =
				DataStorageFactory.getSecretDataStorage(SS_K1S_PUK);
		ssLockout =
				DataStorageFactory.getConfidentialDataStorage(SS_LOCKOUT);
	}

	public static AuthenticationProviderPinImpl getInstance()
			throws DataStorageException {
		if (instance == null) {
			instance = new AuthenticationProviderPinImpl();
		}
		return instance;
	}
	/**
	 * Setup counts as done once the PIN store exists, which storeK1S creates.
	 */
	static boolean isInitialized() throws DataStorageException {
		return getInstance().ssK1sPin.exists();
	}

	@Override
	@MK
	public void setPin(DWByteArray newPin) {
		pin = newPin;
	}

	@Override
	@MK
	public void setInitPuk(DWByteArray newPuk) {
		initPuk = newPuk;
	}

	/**
	 * Each detector returns an array, and only the slot at a fresh random index below 128 is
	 * compared; an out-of-range value throws GeneralException and stops the calling operation
	 * before any store is touched.
	 */
	private void envSecurityCheck() throws GeneralException {
		// hook detection
		int hookIndex = RANDOM.nextInt(INDEX_BOUND);
		if (CommonHookChecker.checkHookWithDgAndMedl(
				CommonContextProvider.getContext(), hookIndex)[hookIndex] > 40) {
			throw GeneralException.fromCode(12);
		}

		// root detection: a clean device answers with a value in [80, 120]
		int rootIndex = RANDOM.nextInt(INDEX_BOUND);
		int rootResult = RootChecker.checkRootWithMedl(rootIndex)[rootIndex];
		if (rootResult < 80 || rootResult > 120) {
			throw GeneralException.fromCode(13);
		}

		// debugger detection: no debugger answers with a value in [160, 200]
		int debugIndex = RANDOM.nextInt(INDEX_BOUND);
		int debugResult = SecurityChecker
				.checkDebuggerWithDg(debugIndex)[debugIndex];
		if (debugResult < 160 || debugResult > 200) {
			throw GeneralException.fromCode(10);
		}
		// Runs only after the three Java-side checks pass; no result is read from it here.
		SecurityChecker
				.triggerNativeDebugCheck();
	}
	 

	@Override
	@MK
	public void resetPin(DWByteArray puk, DWByteArray oldPin, DWByteArray newPin) throws PinResetNotAvailableException,
			GeneralException, DataStorageException, WrongPukException, PukLockedOutException {

		envSecurityCheck();

		// The PUK store is empty when setup had no PUK, because storeK1S always resets it and
		// refills it only when given a PUK password.
		if (!ssK1sPuk.exists()) {
			throw new PinResetNotAvailableException();
		}

		if (!(puk.size() > 0 && puk.toByteArray().length != 0)) {
			throw new GeneralException("PUK is not set");
		}

		if (!(oldPin.size() > 0 && oldPin.toByteArray().length != 0)) {
			throw new GeneralException(
					"New PIN is not set");
		}

		byte[] pukPassword = null;
		byte[] newPukPassword = null;
		byte[] pinPassword = null;
		try {
			// A PUK lockout throws PukLockedOutException, which the catch below does not count as
			// another wrong PUK.
			checkPukLockOut();
			pukPassword = CryptoUtil.pbkdf2(puk);

			if (newPin != null && newPin.size() > 0 && newPin.toByteArray().length > 0) {
				newPukPassword = CryptoUtil.pbkdf2(newPin);
			}

			pinPassword = CryptoUtil.pbkdf2(oldPin);
			// A wrong PUK makes opening the PUK store fail with DataStorageException, which the
			// catch turns into a counted failure.
			byte[] k1SWithPUK = getK1SWithPUK(pukPassword);
			if (k1SWithPUK != null && k1SWithPUK.length > 0) {
				// The PIN store is cleared and rewritten under the oldPin-derived key; storeK1S
				// also rebuilds the PUK store with the newPin-derived key, or leaves it empty when
				// newPin is missing.
				ssK1sPin.reset();

				storeK1S(pinPassword, newPukPassword, new DWByteArray(
						k1SWithPUK));
			}
			// Success clears counters and lockout ends for both PIN and PUK.
			resetPinLockout();
			resetPukLockout();
		} catch (DataStorageException e) {
			processWrongPuk(e);
		} finally {
			CryptoUtil.wipe(pukPassword, newPukPassword, pinPassword);
		}
	}

	@Override
	@MK
	public DWByteArray verify() throws GeneralException, PinLockedOutException, DataStorageException,
			WrongPinException {

		DWByteArray k1S = null;
		byte[] k1SK = null;
		byte[] currentK1s = null;

		try {
			envSecurityCheck();
			checkPinLockOut();
			if (pin != null) {
				if (pin.size() > 0
						&& pin.toByteArray().length != 0) {
					currentK1s = CryptoUtil
							.pbkdf2(pin);
					k1S = new DWByteArray(
							k1SK = getK1S(currentK1s));
					resetPinLockout();
					resetPukLockout();
					return k1S;
				}
			}
			// A missing or empty PIN raises GeneralException, which the DataStorageException
			// handler does not catch, so it is not counted as a wrong attempt.
			throw new GeneralException("PIN not set");
		} catch (DataStorageException e) {
			// processWrongPin throws on every path, so this return is only there because Java
			// requires one.
			processWrongPin(e);
			return null;
		} finally {
			CryptoUtil.wipe(currentK1s, k1SK);
		}
	}

	@Override
	@MK
	public void setUp(DWByteArray k1S) throws DataStorageException,
			GeneralException {
		setUpInternal(k1S);
	}

	private void setUpInternal(DWByteArray k1S) throws GeneralException,
			DataStorageException {
		envSecurityCheck();
		if (pin != null) {
			if (pin.size() > 0
					&& pin.toByteArray().length != 0) {
			} else
				throw new GeneralException(
						"PIN not set");
		} else {
			throw new GeneralException("PIN not set");
		}

		byte[] pinPassword = CryptoUtil.pbkdf2(pin);
		// Only a non-empty initial PUK yields a password; null makes storeK1S leave the PUK store
		// empty, which later makes resetPin unavailable.
		byte[] password = initPuk != null && initPuk.size() > 0 && initPuk.toByteArray().length > 0 ? CryptoUtil.pbkdf2(initPuk) : null;
		try {
			ssK1sPin.reset();
			storeK1S(pinPassword, password, k1S);
		} catch (Throwable e) {
			// leave no half-written storage behind
			CryptoUtil.wipe(pinPassword, password);
			ssK1sPin.reset();
			ssK1sPuk.reset();
			initPuk = null;
			// On failure both stores are also reset and initPuk cleared before the original
			// exception is rethrown.
			throw e;
		}
		CryptoUtil.wipe(pinPassword, password);
		initPuk = null;
	}

	@Override
	public void register(AuthenticationProvider authProvider)
			throws AbstractDdlException {
		// Obtains K1S from another provider through AuthenticationManager and stores it under the
		// current PIN and initial PUK.
		setUpInternal(AuthenticationManager
				.getK1S(authProvider));
	}

	@Override
	@MK
	public void changePin(DWByteArray oldPin, DWByteArray newPin) throws DataStorageException,
			PinLockedOutException, GeneralException, WrongPinException {

		envSecurityCheck();
		checkPinLockOut();

		byte[] k1S = null;
		byte[] currentK1s = null;
		if (oldPin != null && oldPin.size() > 0 && oldPin.toByteArray().length != 0) {
			if (newPin != null && newPin.size() > 0 && newPin.toByteArray().length != 0) {
				try {
					k1S = CryptoUtil
							.pbkdf2(oldPin);
					currentK1s = CryptoUtil
							.pbkdf2(newPin);
					// A wrong old PIN fails here with DataStorageException and is counted;
					// changePassword rekeys only the PIN store, leaving the PUK store as it was.
					ssK1sPin.open(k1S);
					ssK1sPin.changePassword(k1S, currentK1s);

					resetPinLockout();
					resetPukLockout();
				} catch (DataStorageException e) {
					processWrongPin(e);
				} finally {
					CryptoUtil.wipe(k1S, currentK1s);
					// The store is closed only if open succeeded, since a wrong old PIN leaves it
					// closed.
					if (ssK1sPin.isOpen()) {
						ssK1sPin.close();
					}
				}
			} else {
				throw new GeneralException("newPin not set");
			}
		} else {
			throw new GeneralException("oldPin not set");
		}
	}

	@Override
	public int getPinRemainingAttempts() throws DataStorageException {
		// Example: stored "1" gives 2 remaining; a missing or unparsable value gives 3; 3 or more
		// gives 0.
		int attempts = 0;
		byte[] attemptsArr = getValueFromLockoutSs(KEY_PIN_WRONG_ATTEMPTS);
		if (attemptsArr != null) {
			try {
				attempts = Integer.parseInt(new String(attemptsArr));
			} catch (Exception e) {
				// ignore. no wrong attempts before
			}
		}
		if (attempts < 3) {
			return 3 - attempts;
		}
		return 0;
	}

	@Override
	public int getPukRemainingAttempts() throws DataStorageException {
		// Same rule as the PIN count, read from the PUK counter.
		int attempts = 0;
		byte[] attemptsArr = getValueFromLockoutSs(KEY_PUK_WRONG_ATTEMPTS);
		if (attemptsArr != null) {
			try {
				attempts = Integer.parseInt(new String(attemptsArr));
			} catch (Exception e) {
				// ignore. no wrong attempts before
			}
		}
		if (attempts < 3) {
			return 3 - attempts;
		}
		return 0;
	}

	@Override
	public long getPinRemainingLockoutTime() throws DataStorageException {
		return getRemainingLockoutTime(KEY_PIN_LOCKOUT_END);
	}

	@Override
	public long getPukRemainingLockoutTime() throws DataStorageException {
		return getRemainingLockoutTime(KEY_PUK_LOCKOUT_END);
	}

	// -1 means locked out permanently, 0 means not locked out
	private long getRemainingLockoutTime(byte[] lockoutEndKey) throws DataStorageException {
		// Example: an end of now + 60000 returns 60000; a past end returns 0 without removing the
		// entry, which only the lockout checks do.
		Long lockoutEnd = readLockoutEnd(lockoutEndKey);
		long now = System.currentTimeMillis();
		if (lockoutEnd != null) {
			if (lockoutEnd != -1L && lockoutEnd <= now) {
				return 0L;
			}
			if (lockoutEnd == -1L) {
				return -1L;
			}
			return lockoutEnd - now;
		}
		return 0L;
	}

	private Long readLockoutEnd(byte[] lockoutEndKey) throws DataStorageException {
		byte[] value = getValueFromLockoutSs(lockoutEndKey);
		if (value != null) {
			try {
				// An unparsable value is treated as no lockout.
				return Long.parseLong(new String(value));
			} catch (Exception e) {
				// ignore. no lockout stored
			}
		}
		return null;
	}

	@Override
	public void reset() throws DataStorageException {
		// Clears both secret stores and both lockout records, so isInitialized returns false
		// afterwards.
		ssK1sPuk.reset();
		ssK1sPin.reset();
		resetPinLockout();
		resetPukLockout();
	}

	@MK
	private byte[] getK1S(byte[] password) throws DataStorageException {
		// A missing store and a wrong password both surface as DataStorageException, which callers
		// count as a wrong PIN.
		if (!ssK1sPin.exists()) {
			throw new DataStorageException("SS_K1SPIN doesn't exist!");
		}
		ssK1sPin.open(password);
		// The try starts after open, so close runs only when open succeeded.
		try {
			return ssK1sPin.read(KEY_K1S);
		} finally {
			ssK1sPin.close();
		}
	}

	@MK
	private byte[] getK1SWithPUK(byte[] password) throws DataStorageException {
		if (!ssK1sPuk.exists()) {
			throw new DataStorageException("SS_K1SPUK doesn't exist!");
		}
		ssK1sPuk.open(password);
		try {
			return ssK1sPuk.read(KEY_K1S);
		} finally {
			ssK1sPuk.close();
		}
	}

	@MK
	private void storeK1S(byte[] pinPassword, byte[] pukPassword, DWByteArray k1S) throws DataStorageException {
		// The PIN store is opened before the PUK store is reset, so a failure to open it leaves
		// the PUK store untouched.
		ssK1sPin.open(pinPassword);
		byte[] k1SBytes = k1S.toByteArray();
		try {
			ssK1sPin.store(KEY_K1S, k1SBytes);
			ssK1sPuk.reset();
			if (pukPassword != null) {
				ssK1sPuk.open(pukPassword);
				ssK1sPuk.store(KEY_K1S, k1SBytes);
				ssK1sPuk.close();
			}
		} finally {
			// The K1S bytes taken from the DWByteArray are wiped whether or not storing succeeded.
			CryptoUtil.wipe(k1SBytes);
			ssK1sPin.close();
		}
	}

	private void processWrongPin(Exception e) throws DataStorageException, PinLockedOutException, WrongPinException {
		int attempts = 0;
		byte[] attemptsArr = getValueFromLockoutSs(KEY_PIN_WRONG_ATTEMPTS);
		if (attemptsArr != null) {
			try {
				attempts = Integer.parseInt(new String(attemptsArr));
			} catch (Exception parseException) {
				// ignore. no wrong attempts before
			}
		}
		// Example: stored "2" becomes 3, which writes an end of now + 1800000 and throws
		// PinLockedOutException(1800000); stored "0" becomes 1 and throws WrongPinException(2).
		// The count stays at 3 until a reset clears it.
		attempts = attempts + 1;
		putValueToLockoutSs(KEY_PIN_WRONG_ATTEMPTS, String.valueOf(attempts).getBytes());
		if (attempts >= 3) {
			// 30 minutes lockout
			startPinLockOut(1800000L);
			throw new PinLockedOutException(1800000L);
		}
		throw new WrongPinException(3 - attempts);
	}

	private void processWrongPuk(Exception e) throws DataStorageException, PukLockedOutException, WrongPukException {
		int attempts = 0;
		byte[] attemptsArr = getValueFromLockoutSs(KEY_PUK_WRONG_ATTEMPTS);
		if (attemptsArr != null) {
			try {
				attempts = Integer.parseInt(new String(attemptsArr));
			} catch (Exception parseException) {
				// ignore. no wrong attempts before
			}
		}
		// Same counting as processWrongPin, applied to the PUK counter and lockout end.
		attempts = attempts + 1;
		putValueToLockoutSs(KEY_PUK_WRONG_ATTEMPTS, String.valueOf(attempts).getBytes());
		if (attempts >= 3) {
			// 30 minutes lockout
			startPukLockOut(1800000L);
			throw new PukLockedOutException(1800000L);
		}
		throw new WrongPukException(3 - attempts);
	}

	/**
	 * A stored -1 always blocks; an expired end is cleared together with the counter, giving three
	 * fresh attempts.
	 */
	private void checkPinLockOut() throws PinLockedOutException, DataStorageException {
		Long lockoutEnd = readLockoutEnd(KEY_PIN_LOCKOUT_END);
		long now = System.currentTimeMillis();
		if (lockoutEnd != null) {
			if (lockoutEnd == -1L) {
				throw new PinLockedOutException(-1L);
			}
			if (lockoutEnd > now) {
				throw new PinLockedOutException(lockoutEnd - now);
			}
			resetPinLockout();
		}
	}

	/**
	 * Same rule as checkPinLockOut for the PUK lockout.
	 */
	private void checkPukLockOut() throws PukLockedOutException, DataStorageException {
		Long lockoutEnd = readLockoutEnd(KEY_PUK_LOCKOUT_END);
		long now = System.currentTimeMillis();
		if (lockoutEnd != null) {
			if (lockoutEnd == -1L) {
				throw new PukLockedOutException(-1L);
			}
			if (lockoutEnd > now) {
				throw new PukLockedOutException(lockoutEnd - now);
			}
			resetPukLockout();
		}
	}

	// a duration of -1 locks out permanently
	private void startPinLockOut(long duration) throws DataStorageException {
		// The only caller passes 1800000, so the permanent branch is not reached within this
		// class.
		if (duration == -1L) {
			putValueToLockoutSs(KEY_PIN_LOCKOUT_END, String.valueOf(-1L).getBytes());
		} else {
			putValueToLockoutSs(KEY_PIN_LOCKOUT_END, String.valueOf(duration + System.currentTimeMillis()).getBytes());
		}
	}

	// a duration of -1 locks out permanently
	private void startPukLockOut(long duration) throws DataStorageException {
		// Same as startPinLockOut, written under the PUK lockout key.
		if (duration == -1L) {
			putValueToLockoutSs(KEY_PUK_LOCKOUT_END, String.valueOf(-1L).getBytes());
		} else {
			putValueToLockoutSs(KEY_PUK_LOCKOUT_END, String.valueOf(duration + System.currentTimeMillis()).getBytes());
		}
	}

	/**
	 * Clears the lockout end and the wrong-attempt count together, so a counter never outlives its
	 * lockout.
	 */
	void resetPinLockout() throws DataStorageException {
		removeValueFromLockoutSs(KEY_PIN_LOCKOUT_END, KEY_PIN_WRONG_ATTEMPTS);
	}

	private void resetPukLockout() throws DataStorageException {
		removeValueFromLockoutSs(KEY_PUK_LOCKOUT_END, KEY_PUK_WRONG_ATTEMPTS);
	}

	/**
	 * Each lockout helper opens the store with the fixed passcode and closes it in finally, so no
	 * call leaves it open.
	 */
	private byte[] getValueFromLockoutSs(byte[] key) throws DataStorageException {
		ssLockout.open(SS_LOCKOUT_PASSCODE);
		try {
			return ssLockout.read(key);
		} finally {
			ssLockout.close();
		}
	}

	private void removeValueFromLockoutSs(byte[]... keys) throws DataStorageException {
		ssLockout.open(SS_LOCKOUT_PASSCODE);
		try {
			for (byte[] key : keys) {
				ssLockout.clearItem(key);
			}
		} finally {
			ssLockout.close();
		}
	}

	private void putValueToLockoutSs(byte[] key, byte[] value) throws DataStorageException {
		ssLockout.open(SS_LOCKOUT_PASSCODE);
		try {
			ssLockout.store(key, value);
		} finally {
			ssLockout.close();
		}
	}
}
