/*
 * Keeps a secret, k1s, behind fingerprint authentication and returns it after a successful scan.
 * Setup creates an AES key in the Android keystore that requires user authentication and encrypts
 * a fresh k1f with it. It then saves k1s in one secret store opened with k1f, and saves the
 * encrypted k1f in a second store opened with the value from K1.getK1U(). Reading back needs a
 * fixed call order: startFingerprintScan builds a decrypting cipher from the keystore key and
 * hands it to the fingerprint listener, then verify uses that cipher to recover k1f and read k1s.
 * Setup, scanning and verify each run envSecurityCheck first, and they wipe the temporary byte
 * arrays they create.
 */
package com.welrotec.ddl.sdk.common.internal.autentication;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProtection;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException;
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException;
import com.welrotec.ddl.sdk.common.exceptions.FpAuthProviderPermanentlyDisabledException;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.exceptions.UnsecuredLockScreenException;
import com.welrotec.ddl.sdk.common.exceptions.UnsupportedDeviceException;
import com.welrotec.ddl.sdk.common.internal.security.CommonHookChecker;
import com.welrotec.ddl.sdk.common.internal.security.RootChecker;
import com.welrotec.ddl.sdk.common.internal.security.SecurityChecker;
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage;
import com.welrotec.ddl.sdk.common.internal.storage.impl.DataStorageFactory;
import com.welrotec.ddl.sdk.common.internal.util.CryptoUtil;
import com.welrotec.ddl.sdk.common.internal.util.FingerprintAuthUtil;
import com.welrotec.ddl.sdk.common.providers.CommonContextProvider;
import com.welrotec.medl.MK;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * This provider is NOT thread safe!
 */
public final class AuthenticationProviderFpImpl implements AuthenticationProviderFp, AuthenticationProviderInternal {

    // Control-flow state values; updated throughout to steer the branches below.
    private static int flowState = 1;
    private static int flowCheck;
    private static final String TAG = "AuthenticationProviderFpImpl";

    private static final int INDEX_BOUND = 128;

    /**
     * Entry names inside the two secret stores, built with the platform default charset; renaming
     * either makes entries written earlier unreadable.
     */
    private static final byte[] KEY_K1S = "k1s".getBytes();
    private static final byte[] KEY_K1F_ENC = "k1f_enc".getBytes();
    /**
     * Keystore alias shared by createKey, which writes it, and getKey, which reads it back, so
     * both must keep using this one name.
     */
    private static final String KEY_NAME = "DDL_FP_KEY";

    /**
     * Names handed to DataStorageFactory to pick the two secret stores: the first holds k1s, the
     * second holds the encrypted k1f.
     */
    private static final String SS_K1S_FP = "cnb7JdAU7OU5";
    private static final String SS_K1F_ENC = "aT72ooMbIUFY";

    /**
     * Encryption in setup and decryption in startFingerprintScan both use this one IV, and the IV
     * is not saved next to the ciphertext. Changing these bytes makes every k1fEnc stored earlier
     * fail to decrypt.
     */
    private static final IvParameterSpec CONST_IV;
    static {
        byte[] iv = new byte[] { -66, -23, -82, 116, -49, -121, -64, 65, -17, 74, 61, -124, 40, -127, 22, -16 };
        CONST_IV = new IvParameterSpec(iv);
    }
    static {
        int i = flowState + 41;
        flowCheck = i % 128;
        int i2 = i % 2;
    }
    /**
     * ssK1sFp is opened with k1f as its key, while ssK1fEnc is opened with the value from
     * K1.getK1U().
     */
    private final DataStorage ssK1sFp;
    private final DataStorage ssK1fEnc;
    /**
     * Holds the decrypting cipher from startFingerprintScan until verify consumes it; verify
     * clears it whether it succeeds or fails, so each verify needs a new scan.
     */
    private FingerprintManager.CryptoObject cryptoObject;

    /**
     * Picks the random indexes into the result arrays of the environment checks.
     */
    private final SecureRandom RANDOM = new SecureRandom();

    /**
     * Private so that instances only come from getInstance; a DataStorageException from either
     * store lookup stops construction.
     */
    private AuthenticationProviderFpImpl() throws DataStorageException {
        K1.init();
        ssK1sFp = DataStorageFactory.getSecretDataStorage(SS_K1S_FP);
        ssK1fEnc = DataStorageFactory.getSecretDataStorage(SS_K1F_ENC);
    }

    /**
     * Lazily created singleton shared by the static helpers and by callers of getInstance.
     */
    private static AuthenticationProviderFpImpl instance = null;

    /**
     * Reports whether setup has finished, meaning both secret stores exist. It creates the
     * singleton first, so the store fields can be read.
     */
    static boolean isInitialized() throws DataStorageException {
        int i = flowCheck + 113 - 1;
        int i2 = ((i | 0xffffffff) << 1) - ~i;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        getInstance();
        boolean r = false;
        // A partial setup, where only one store exists, counts as not initialized, and r stays
        // false.
        if (instance.ssK1sFp.exists()) {
            int step = flowCheck;
            int i4 = (step & 9) + (step | 9);
            flowState = i4 % 128;
            boolean encExists;
            if (i4 % 2 == 0) {
                encExists = instance.ssK1fEnc.exists();
                int i5 = 49 / 0;
            } else {
                encExists = instance.ssK1fEnc.exists();
            }
            if (encExists) {
                int i5 = flowState + 10 - 1;
                flowCheck = i5 % 128;
                int i6 = i5 % 2;
                r = true;
            }
        }
        if (!r) {
            int step = flowCheck;
            int i4 = (step | 0x61) << 1;
            int i5 = -(~step & 0x61 | step & ~0x61);
            int i6 = (i4 & i5) + (i5 | i4);
            flowState = i6 % 128;
            int i7 = i6 % 2;
        }
        int i8 = flowState + 1;
        flowCheck = i8 % 128;
        if (i8 % 2 == 0) {
            return r;
        }
        int i9 = 46 / 0;
        return r;
    }

    /**
     * Creates the instance on first use. If the constructor throws, instance stays null and the
     * next call tries again.
     */
    public static AuthenticationProviderFpImpl getInstance() throws DataStorageException {
        int step = flowCheck;
        int i = step & 0x13;
        int i2 = i - ~(step ^ 0x13 | i) - 1;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        if (instance == null) {
            instance = new AuthenticationProviderFpImpl();
            int step2 = flowCheck;
            int i4 = step2 & 0x6d;
            int i5 = -(-(step2 ^ 0x6d | i4));
            int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
            flowState = i6 % 128;
            int i7 = i6 % 2;
        }
        AuthenticationProviderFpImpl authenticationProviderFpImpl = instance;
        int i8 = flowState;
        int i9 = ((i8 | 0x51) << 1) - (i8 ^ 0x51);
        flowCheck = i9 % 128;
        int i10 = i9 % 2;
        return authenticationProviderFpImpl;
    }

    /**
     * Delegates to FingerprintAuthUtil using the application context; nothing is stored, so the
     * answer can change between calls.
     */
    public boolean isSupported() {
        int i = flowState;
        int i2 = (i & 0x2d) + (i | 0x2d);
        flowCheck = i2 % 128;
        int i3 = i2 % 2;
        FingerprintAuthUtil fa = FingerprintAuthUtil.getInstance(CommonContextProvider.getContext());
        boolean isSupported = fa.isFingerprintAuthAvailable();
        int i4 = flowState;
        int i5 = (i4 & 0x70) + (i4 | 0x70);
        int i6 = ~i5 + ((i5 & ~0) << 1);
        flowCheck = i6 % 128;
        if (i6 % 2 != 0) {
            throw null;
        }
        return isSupported;
    }

    /**
     * Gets k1s from another authentication provider through AuthenticationManager and then runs
     * the same setup as setUp, replacing any earlier registration.
     */
    @Override
    public void register(AuthenticationProvider authProviderFactor) throws AbstractDdlException {
        int step = flowCheck;
        int i = (step ^ 0x5d) + ((step & 0x5d) << 1);
        flowState = i % 128;
        int i2 = i % 2;
        setUpInternal(AuthenticationManager.getK1S(authProviderFactor));
        int step2 = flowCheck;
        int i3 = step2 & 9;
        int i4 = -(-(step2 | 9));
        int i5 = (i3 & i4) + (i4 | i3);
        flowState = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * Registers k1s under a new fingerprint-bound key, replacing any earlier setup.
     */
    @Override
    @MK
    public void setUp(DWByteArray k1s) throws FpAuthProviderPermanentlyDisabledException, GeneralException, DataStorageException, UnsupportedDeviceException {
        int i = flowState;
        int i2 = (i & 0x17) + (i | 0x17);
        flowCheck = i2 % 128;
        int i3 = i2 % 2;
        setUpInternal(k1s);
        int i4 = flowCheck + 125;
        flowState = i4 % 128;
        if (i4 % 2 != 0) {
            return;
        }
        int i5 = 26 / 0;
    }

    /**
     * Order matters: the environment check runs before any state changes; both stores are cleared;
     * then a new key is created, k1f is encrypted, and k1s and k1fEnc are stored. Any failure
     * after the stores are cleared wipes the buffers, empties both stores again and rethrows, so a
     * half-written setup is never left behind.
     */
    private void setUpInternal(DWByteArray k1s) throws GeneralException, DataStorageException, UnsupportedDeviceException, FpAuthProviderPermanentlyDisabledException {
        int i = flowState;
        int i2 = (i & 0x3b) + (i | 0x3b);
        flowCheck = i2 % 128;
        int i3 = i2 % 2;
        envSecurityCheck();
        int i4 = flowState + 4 - 1;
        flowCheck = i4 % 128;
        int i5 = i4 % 2;
        byte[] k1f = null;
        byte[] k1fEnc = null;
        try {
            try {
                // Clearing both stores first means a failure later on leaves no older k1s and
                // k1fEnc mixed with the new key.
                ssK1fEnc.reset();
                ssK1sFp.reset();
                // createKey returns the in-memory key it generated, so this encryption runs on
                // that object rather than on the keystore entry. That is why setup can encrypt
                // without a fingerprint scan, while decryption later goes through the keystore
                // key.
                Cipher cipher = initCipher(Cipher.ENCRYPT_MODE, createKey());
                k1f = K1.createK1F();
                k1fEnc = cipher.doFinal(k1f);
                // k1s is stored before k1fEnc. isInitialized only reports true once both exist, so
                // a crash between the two writes still reads as not initialized.
                storeK1S(k1f, k1s);
                storeK1Fenc(k1fEnc);
            } catch (BadPaddingException | IllegalBlockSizeException e) {
                throw new DataStorageException(e);
            }
        } catch (Throwable th) {
            CryptoUtil.wipe(k1f, k1fEnc);
            ssK1fEnc.reset();
            ssK1sFp.reset();
            int i6 = flowState;
            int i7 = i6 ^ 1;
            int i8 = (i6 & 1 | i7) << 1;
            int i9 = -i7;
            int i10 = (i8 & i9) + (i8 | i9);
            flowCheck = i10 % 128;
            int i11 = i10 % 2;
            throw th;
        }
        // On success only the temporary k1f and k1fEnc copies are wiped; the stored entries stay.
        CryptoUtil.wipe(k1f, k1fEnc);
        int step = flowCheck;
        int i6 = step & 1;
        int i7 = ~i6 & (step | 1);
        int i8 = -(-(i6 << 1));
        int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
        flowState = i9 % 128;
        int i10 = i9 % 2;
        int i11 = (step ^ 0x25) + ((step & 0x25) << 1);
        flowState = i11 % 128;
        int i12 = i11 % 2;
    }

    /**
     * Clears only the k1s store. ssK1fEnc and the keystore entry stay, but isInitialized now
     * returns false because it needs both stores.
     */
    public void terminate() throws DataStorageException {
        int i = flowState;
        int i2 = i & ~0x4d | ~i & 0x4d;
        int i3 = (i & 0x4d) << 1;
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        flowCheck = i4 % 128;
        if (i4 % 2 != 0) {
            getInstance();
            ssK1sFp.reset();
            int i5 = 5 / 0;
        } else {
            getInstance();
            ssK1sFp.reset();
        }
        int i6 = flowState;
        int i7 = (i6 ^ 0x47) + ((i6 & 0x47) << 1);
        flowCheck = i7 % 128;
        int i8 = i7 % 2;
    }

    /**
     * Empties both secret stores. The keystore key under KEY_NAME is left in place, and the next
     * setup overwrites it.
     */
    @Override
    public void reset() throws DataStorageException {
        int i = flowState;
        int i2 = (i & 6) + (i | 6);
        int i3 = ~i2 + ((i2 & ~0) << 1);
        flowCheck = i3 % 128;
        if (i3 % 2 != 0) {
            ssK1fEnc.reset();
            ssK1sFp.reset();
            super.hashCode();
            throw null;
        }
        ssK1fEnc.reset();
        ssK1sFp.reset();
    }

    /**
     * Must come after a setup and before verify. It loads the keystore key into a decrypting
     * cipher and keeps it in cryptoObject, so the fingerprint listener can authorize that cipher.
     */
    @Override
    @MK
    public void startFingerprintScan(final AuthenticationProviderFp.Callback cb) throws GeneralException, DataStorageException, FpAuthProviderPermanentlyDisabledException, UnsupportedDeviceException {
        envSecurityCheck();
        // If the key was invalidated by a new fingerprint enrollment, initCipher throws
        // FpAuthProviderPermanentlyDisabledException here, before any listening starts.
        Cipher cipher = initCipher(Cipher.DECRYPT_MODE, getKey());
        cryptoObject = new FingerprintManager.CryptoObject(cipher);
        try {
            FingerprintAuthUtil.getInstance(CommonContextProvider.getContext()).startListening(cb, cryptoObject);
            int i = flowState + 89;
            flowCheck = i % 128;
            int i2 = i % 2;
        } catch (UnsecuredLockScreenException e) {
            e.printStackTrace();
        }
        int i3 = flowState + 93 - 1;
        int i4 = (i3 & ~0) + (i3 | 0xffffffff);
        flowCheck = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Builds an AES/CBC/PKCS7 cipher with CONST_IV for the given mode.
     * KeyPermanentlyInvalidatedException is a subclass of InvalidKeyException, so it is caught
     * here and turned into the permanent-disable error. Every other failure becomes a
     * DataStorageException.
     */
    @MK
    private Cipher initCipher(int opmode, SecretKey key) throws DataStorageException, FpAuthProviderPermanentlyDisabledException {
        int step = flowCheck;
        int i = (step ^ 0x27) + ((step & 0x27) << 1);
        flowState = i % 128;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(opmode, key, CONST_IV);
            if (i % 2 == 0) {
                int i2 = 65 / 0;
            }
            return cipher;
        } catch (NullPointerException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            // This check has to come before the generic mapping, or the caller could not tell that
            // re-initialization is needed.
            if (e instanceof KeyPermanentlyInvalidatedException) {
                throw new FpAuthProviderPermanentlyDisabledException("Provider permanently disabled - please terminate and re-initialize it");
            }
            throw new DataStorageException(e);
        }
    }

    /**
     * Stops the fingerprint listener. cryptoObject is left as it is.
     */
    @Override
    public void cancelFingerprintScan() {
        int step = flowCheck;
        int i = ((step ^ 0x3f | step & 0x3f) << 1) - ~-(~step & 0x3f | step & ~0x3f) - 1;
        flowState = i % 128;
        if (i % 2 == 0) {
            FingerprintAuthUtil.getInstance(CommonContextProvider.getContext()).stopListening();
            super.hashCode();
            throw null;
        }
        FingerprintAuthUtil.getInstance(CommonContextProvider.getContext()).stopListening();
    }

    /**
     * Throws unless every check passes. Each checker returns an array, and one entry is read at a
     * random index. A hook value above the threshold gives code 12. A root value outside 80 to 120
     * gives code 13. A debugger value below 160 or above the upper bound gives code 10. For
     * example, root 95 and debugger 170 with the bound 200 pass, while root 121 fails with 13.
     */
    private void envSecurityCheck() throws GeneralException {
        int step = flowCheck;
        int i = ((step ^ 0x23 | step & 0x23) << 1) - (~step & 0x23 | step & ~0x23);
        flowState = i % 128;
        // The parity of the value computed from flowCheck chooses the index range and the
        // threshold: range 128 with limit 40, or range 30522 with limit 83.
        if (i % 2 != 0) {
            int hookIndex = this.RANDOM.nextInt(128);
            if (CommonHookChecker.checkHookWithDgAndMedl(CommonContextProvider.getContext(), hookIndex)[hookIndex] > 40) {
                throw GeneralException.fromCode(12);
            }
        } else {
            int hookIndex = this.RANDOM.nextInt(30522);
            if (CommonHookChecker.checkHookWithDgAndMedl(CommonContextProvider.getContext(), hookIndex)[hookIndex] > 83) {
                throw GeneralException.fromCode(12);
            }
        }
        // The random index must stay below the length of the array that checkRootWithMedl returns,
        // or the read would go out of range.
        int rootIndex = this.RANDOM.nextInt(128);
        int rootScore = RootChecker.checkRootWithMedl(rootIndex)[rootIndex];
        if (rootScore >= 80) {
            int step2 = flowCheck;
            int i2 = (step2 & ~0x39 | ~step2 & 0x39) + ((step2 & 0x39) << 1);
            flowState = i2 % 128;
            int i3 = i2 % 2;
            if (rootScore <= 120) {
                int debuggerIndex = this.RANDOM.nextInt(128);
                int debuggerScore = SecurityChecker.checkDebuggerWithDg(debuggerIndex)[debuggerIndex];
                if (debuggerScore >= 160) {
                    int i4 = flowState;
                    int i5 = i4 & 7;
                    int i6 = (i4 | 7) & ~i5;
                    int i7 = i5 << 1;
                    int i8 = (i6 & i7) + (i6 | i7);
                    flowCheck = i8 % 128;
                    // The upper debugger bound is 200 or 27650, depending on the parity of i8.
                    if (i8 % 2 == 0 ? debuggerScore <= 200 : debuggerScore <= 27650) {
                        // Returning normally needs all three checks to pass, and only after this
                        // native debug check has run.
                        SecurityChecker.triggerNativeDebugCheck();
                        int step3 = flowCheck;
                        int i9 = step3 & 0x6b;
                        int i10 = ((step3 | 0x6b) & ~i9) + (i9 << 1);
                        flowState = i10 % 128;
                        if (i10 % 2 == 0) {
                            super.hashCode();
                            throw null;
                        }
                        return;
                    }
                }
                throw GeneralException.fromCode(10);
            }
        }
        throw GeneralException.fromCode(13);
    }

    /**
     * Can only succeed after startFingerprintScan, and after the listener has authorized the
     * cipher in cryptoObject. It decrypts k1fEnc to recover k1f, then opens the k1s store with k1f
     * and returns k1s wrapped in a DWByteArray.
     */
    @Override
    @MK
    public DWByteArray verify() throws GeneralException, DataStorageException {
        int i = flowCheck + 64;
        int i2 = i - 1;
        flowState = i2 % 128;
        envSecurityCheck();
        if (i2 % 2 == 0) {
            int i3 = 92 / 0;
        }
        // Without a pending scan there is no authorized cipher, so verify fails before any stored
        // data is read.
        if (this.cryptoObject == null) {
            throw new GeneralException("Fingerprint not verified");
        }
        Cipher cipher = this.cryptoObject.getCipher();
        byte[] k1fEnc = null;
        byte[] k1f = null;
        byte[] k1s = null;
        DWByteArray arr;
        try {
            try {
                k1fEnc = getK1Fenc();
                // Padding or block-size errors here mean k1fEnc did not decrypt correctly; they
                // come back as GeneralException.
                k1f = cipher.doFinal(k1fEnc);
                k1s = getK1S(k1f);
                arr = new DWByteArray(k1s);
            } catch (BadPaddingException | IllegalBlockSizeException e) {
                throw new GeneralException("Error getting K1S", e);
            }
        } catch (Throwable th) {
            // All three buffers are wiped on failure too, and the cipher is dropped, so a failed
            // verify cannot be retried without a new scan.
            CryptoUtil.wipe(k1f, k1fEnc, k1s);
            this.cryptoObject = null;
            throw th;
        }
        CryptoUtil.wipe(k1f, k1fEnc, k1s);
        this.cryptoObject = null;
        int i4 = flowState;
        int i5 = i4 & 0x29;
        int i6 = i5 - ~(i4 ^ 0x29 | i5) - 1;
        flowCheck = i6 % 128;
        if (i6 % 2 != 0) {
            throw null;
        }
        return arr;
    }

    /**
     * Loads the AndroidKeyStore and looks up KEY_NAME. KeyStore.getKey returns null when no entry
     * exists under that alias, and the null key then goes on to initCipher.
     */
    private SecretKey getKey() throws DataStorageException {
        int step = flowCheck;
        int i = (step ^ 0xf) - ~-(-((step & 0xf) << 1)) - 1;
        flowState = i % 128;
        int i2 = i % 2;
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            SecretKey key = (SecretKey) ks.getKey(KEY_NAME, null);
            int i3 = flowState;
            int i4 = i3 & 0xd;
            int i5 = i4 + (i3 ^ 0xd | i4);
            flowCheck = i5 % 128;
            int i6 = i5 % 2;
            return key;
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException e) {
            throw new DataStorageException(e);
        }
    }

    /**
     * Generates a 256-bit AES key in memory and imports it into the AndroidKeyStore under
     * KEY_NAME, replacing any entry of that name. A failure to reach the keystore or the algorithm
     * becomes an UnsupportedDeviceException.
     */
    private SecretKey createKey() throws UnsupportedDeviceException {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            SecureRandom random = new SecureRandom();
            keyGenerator.init(256, random);
            SecretKey secretKey = keyGenerator.generateKey();
            // Purpose 3 is the bitwise OR of encrypt (1) and decrypt (2). The block mode and
            // padding must match the AES/CBC/PKCS7Padding transformation used in initCipher, or
            // the keystore rejects the cipher.
            KeyProtection.Builder builder = new KeyProtection.Builder(3).setBlockModes("CBC").setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding");
            int step = flowCheck;
            int i = (step ^ 0x46) + ((step & 0x46) << 1) - 0 - 1;
            flowState = i % 128;
            int i2 = i % 2;
            // The key is invalidated when new fingerprints are enrolled, so adding a finger
            // forces re-registration.
            builder.setInvalidatedByBiometricEnrollment(true);
            int i3 = flowCheck + 79;
            flowState = i3 % 128;
            int i4 = i3 % 2;
            // Only the stored entry carries the user-authentication requirement; the returned key
            // object is the one that setup encrypts with.
            ks.setEntry(KEY_NAME, new KeyStore.SecretKeyEntry(secretKey), builder.build());
            int i5 = flowCheck + 110;
            int i6 = ~i5 + ((i5 & ~0) << 1);
            flowState = i6 % 128;
            int i7 = i6 % 2;
            return secretKey;
        } catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException e) {
            throw new UnsupportedDeviceException(e);
        }
    }

    /**
     * Opens the k1s store with the decrypted k1f as its key and reads KEY_K1S. A missing store
     * throws a DataStorageException with no message, and the store is closed even when the read
     * fails.
     */
    @MK
    private byte[] getK1S(byte[] aesKey) throws DataStorageException {
        int step = flowCheck;
        int i = ((step | 0x19) << 1) - ~-(step ^ 0x19) - 1;
        flowState = i % 128;
        int i2 = i % 2;
        if (!ssK1sFp.exists()) {
            throw new DataStorageException();
        }
        byte[] k1s;
        try {
            ssK1sFp.open(aesKey);
            k1s = ssK1sFp.read(KEY_K1S);
        } finally {
            ssK1sFp.close();
        }
        int i3 = flowState;
        int i4 = ((i3 | 0x38) << 1) - (i3 ^ 0x38) - 1;
        flowCheck = i4 % 128;
        int i5 = i4 % 2;
        return k1s;
    }

    /**
     * Writes k1s into its store, which is opened with k1f. The byte array taken from k1s is wiped
     * and the store is closed whether or not the write succeeds.
     */
    @MK
    private void storeK1S(byte[] aesKey, DWByteArray k1s) throws DataStorageException {
        int step = flowCheck;
        int i = ((step | 0xb) << 1) - (~step & 0xb | step & ~0xb);
        flowState = i % 128;
        int i2 = i % 2;
        byte[] byteArray = k1s.toByteArray();
        try {
            ssK1sFp.open(aesKey);
            ssK1sFp.store(KEY_K1S, byteArray);
        } finally {
            CryptoUtil.wipe(byteArray);
            ssK1sFp.close();
        }
        int i3 = flowState + 92 - 1;
        int i4 = i3 % 128;
        flowCheck = i4;
        int i5 = i3 % 2;
        int i6 = i4 ^ 0x5f;
        int i7 = ((i4 & 0x5f | i6) << 1) - ~-i6 - 1;
        flowState = i7 % 128;
        if (i7 % 2 != 0) {
            return;
        }
        int i8 = 98 / 0;
    }

    /**
     * Reads the encrypted k1f from its store, which is opened with the value from K1.getK1U(). The
     * store is closed before the key buffer is wiped, and both happen even when the read throws.
     */
    private byte[] getK1Fenc() throws DataStorageException, GeneralException {
        int i = flowState;
        int i2 = i & 0x21;
        int i3 = -(-(i ^ 0x21 | i2));
        int i4 = (i2 & i3) + (i3 | i2);
        flowCheck = i4 % 128;
        int i5 = i4 % 2;
        if (!ssK1fEnc.exists()) {
            throw new DataStorageException("SS_K1FENC doesn't exist!");
        }
        byte[] key = K1.getK1U();
        byte[] read;
        try {
            ssK1fEnc.open(key);
            try {
                read = ssK1fEnc.read(KEY_K1F_ENC);
            } finally {
                ssK1fEnc.close();
            }
        } finally {
            CryptoUtil.wipe(key);
        }
        int i6 = flowState;
        int i7 = ((i6 | 9) << 1) - (~i6 & 9 | i6 & ~9);
        flowCheck = i7 % 128;
        if (i7 % 2 != 0) {
            super.hashCode();
            throw null;
        }
        return read;
    }

    /**
     * Stores k1fEnc under KEY_K1F_ENC with the same store key that getK1Fenc uses, so the two must
     * stay paired.
     */
    @MK
    private void storeK1Fenc(byte[] k1fEnc) throws DataStorageException, GeneralException {
        int step = flowCheck;
        int i = (step & ~7 | ~step & 7) + ((step & 7) << 1);
        flowState = i % 128;
        int i2 = i % 2;
        byte[] key = K1.getK1U();
        try {
            ssK1fEnc.open(key);
            try {
                ssK1fEnc.store(KEY_K1F_ENC, k1fEnc);
            } finally {
                ssK1fEnc.close();
            }
        } catch (Throwable th) {
            CryptoUtil.wipe(key);
            throw th;
        }
        int i3 = flowState;
        int i4 = i3 & 0x69;
        int i5 = (i3 ^ 0x69 | i4) << 1;
        int i6 = -(~i4 & (i3 | 0x69));
        int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
        flowCheck = i7 % 128;
        int i8 = i7 % 2;
        int i9 = ((i3 | 0x3e) << 1) - (i3 ^ 0x3e) - 0 - 1;
        flowCheck = i9 % 128;
        int i10 = i9 % 2;
        CryptoUtil.wipe(key);
        int i11 = flowState;
        int i12 = ((i11 | 0x61) << 1) - (~i11 & 0x61 | i11 & ~0x61);
        int i13 = i12 % 128;
        flowCheck = i13;
        int i14 = i12 % 2;
        int i15 = ((i13 | 0x71) << 1) - (i13 ^ 0x71);
        flowState = i15 % 128;
        int i16 = i15 % 2;
    }
}
