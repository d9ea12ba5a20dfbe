/*
 * Stores and reads raw secret-key bytes in a password-protected key store kept in the app's
 * private file named by the constructor argument. Each operation builds a KeyStore by reflection,
 * looking up classes and methods by names that decodeName builds from the static byte table, while
 * decodeString builds error texts from the character table. containsAlias and loadKey read the
 * file through loadKeyStore, storeKey reads it, changes it and writes it back, and saveKey creates
 * a new store and writes it over the file. The static counter and state fields are shared by every
 * method and instance and rewritten on most calls, and their parity steers branches. Password
 * arrays are passed to SecretBytes.wipeAll in finally blocks, and failures surface as
 * SecureStoreException with a numeric code per stage.
 */
package util.d.dd;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;

import javax.crypto.SecretKey;

import util.secure.store.SecureStoreException;
import util.security.core.KeyHolder;

/**
 * Keeps secret keys in a password-protected key store file inside the app's private storage.
 */
public class SecureFileStore {
    private static int settingValue;
    /**
     * Source characters for decodeString; initData fills them, and the static block runs it before
     * anything else here.
     */
    private static char[] dataChars;
    /**
     * Byte table read by decodeName and indexed directly in every reflective lookup; this
     * initializer sits above the static block, so it runs first and the value initDefaults assigns
     * in that block is not overwritten afterwards.
     */
    private static byte[] dataBytes = null;
    // Branch counters: their parity picks the paths taken below.
    private static int counter;
    /**
     * Mixed into every character decodeString produces, multiplied by that character's index; set
     * by initData.
     */
    private static long keyMask;

    static {
        // Static parts run in textual order: state, declared further down without an initializer,
        // keeps this value, and the three final salts may be assigned here by simple name before
        // their declarations.
        state = 1;
        initData();
        initDefaults();
        // Array references are assigned, so these fields and the KeyHolder fields point at the
        // same arrays.
        saltA = KeyHolder.keyA;
        saltB = KeyHolder.keyB;
        saltC = KeyHolder.keyC;
        int value = counter + 115;
        state = value % 128;
        if (value % 2 == 0) {
            throw null;
        }
    }

    /**
     * First half of both passwords: combined with saltC for the store password in derivePassword
     * and with saltB for the entry password in createProtection and loadKey.
     */
    private static final byte[] saltA;

    /**
     * Second half of the entry password; an entry written with createProtection's protection reads
     * back in loadKey only because both combine saltA with this array.
     */
    private static final byte[] saltB;

    /**
     * Second half of the store password that derivePassword builds to load and write the whole
     * file.
     */
    private static final byte[] saltC;

    /**
     * Name of the private file holding the store; it is the constructor's keyAlias, not the alias
     * of any entry inside the store.
     */
    private final String fileName;

    /**
     * Taken from the ContextInitializer singleton at construction; every file open and the delete
     * go through it.
     */
    private final Context context;

    private static int state;

    /**
     * Package-private; a null or empty name is rejected with code 10308 before the context is
     * fetched, so a failed construction never reaches ContextInitializer.
     */
    SecureFileStore(String keyAlias) throws SecureStoreException {
        if (keyAlias == null || keyAlias.length() == 0) {
            throw new SecureStoreException(decodeString(0, '\uf6cd', 46).intern(), 10308);
        }
        this.context = ContextInitializer.getInstance().getContext();
        this.fileName = keyAlias;
    }

    /**
     * Builds the store password by passing saltA and saltC to SecretBytes.combine and converting
     * the bytes with SecretBytes.toChars; the combined bytes go to SecretBytes.wipe at once, and
     * the caller owns the returned array and hands it to wipeAll in its own finally block.
     */
    private char[] derivePassword() {
        int counterValue = counter;
        // The expression equals counter + 0x6b, because a + b = 2(a | b) - (a ^ b); with counter
        // 5: (5 | 107) is 111, doubled 222, minus (5 ^ 107) = 110 gives 112 = 5 + 107.
        int value = ((counterValue | 0x6b) << 1) - (counterValue ^ 0x6b);
        state = value % 128;
        int parity = value % 2;
        byte[] payload = SecretBytes.combine(saltA, saltC);
        char[] password = SecretBytes.toChars(payload);
        SecretBytes.wipe(payload);
        int counterValue2 = counter;
        // (a ^ b) + ((a & b) << 1) is another form of a + b, here counter + 13.
        int value2 = (counterValue2 ^ 0xd) + ((counterValue2 & 0xd) << 1);
        state = value2 % 128;
        if (value2 % 2 == 0) {
            ((SecureFileStore) null).hashCode();
            throw null;
        }
        return password;
    }

    // Decodes a string from the character table.
    private static String decodeString(int start, char xorKey, int len) {
        int value = state + 45;
        counter = value % 128;
        int parity = value % 2;
        // The result always has len characters, whatever path the loop takes.
        char[] result = new char[len];
        int index = 0;
        while (index < len) {
            int step = counter + 105;
            state = step % 128;
            if (step % 2 != 0) {
                // Each character is the source character XOR (index times keyMask) XOR xorKey,
                // narrowed to 16 bits; multiplication binds tighter than ^, and index * keyMask is
                // computed as a long.
                result[index] = (char) (int) (dataChars[start + index] ^ index * keyMask ^ xorKey);
                index++;
                continue;
            }
            result[index] = (char) (int) ((dataChars[start / index] ^ index + keyMask) - xorKey);
            index += 30;
        }
        return new String(result);
    }

    /**
     * Turns an already open stream into a key store: a static method taking one String, found by
     * reflection and given the three-character string at offset 46, creates the store, and a
     * method taking an InputStream and a char array is then invoked on it with fis and the store
     * password. The stream stays open, so each caller closes it. Any Exception in these steps
     * becomes code 10601, and the password goes to wipeAll whether loading succeeds or not.
     */
    private KeyStore loadKeyStore(FileInputStream fis) throws SecureStoreException {
        try {
            int counterValue = counter;
            int flag = 1;
            // Equals counter + 0x45 by the same identity as in derivePassword.
            int value = ((counterValue | 0x45) << 1) - (counterValue ^ 0x45);
            state = value % 128;
            int parity = value % 2;
            // Starts as null so the finally block below still has a value to pass when creating
            // the store fails before a password exists.
            char[] password = null;
            try {
                KeyStore keyStore;
                try {
                    String storeArg = decodeString(46, '\0', 3).intern();
                    int stateValue = state;
                    int value2 = (stateValue ^ 0x33) + ((stateValue & 0x33) << 1);
                    counter = value2 % 128;
                    int parity2 = value2 % 2;
                    try {
                        byte b = (byte) -dataBytes[39];
                        // decodeName's parameters are (seed, offset, size), so the middle value
                        // here sets where it starts reading and the last sets the name's length.
                        keyStore = (KeyStore) Class.forName(decodeName(b, (short) 74, (byte) dataBytes[32]))
                                .getMethod(decodeName((byte) dataBytes[70], (short) -dataBytes[93],
                                        (byte) -dataBytes[39]), String.class)
                                .invoke(null, storeArg);
                    } catch (Throwable th) {
                        // Reflection failures are unwrapped to their cause.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    // Derived only after the store exists, so a failing factory call never
                    // produces a password.
                    password = derivePassword();
                    int counterValue2 = counter;
                    int value3 = (counterValue2 ^ 5) + ((counterValue2 & 5) << 1);
                    state = value3 % 128;
                    int parity3 = value3 % 2;
                    try {
                        Class.forName(decodeName((byte) -dataBytes[39], (short) 74, (byte) dataBytes[32]))
                                .getMethod(decodeName((byte) -dataBytes[20], (short) -dataBytes[67],
                                        (byte) dataBytes[27]), InputStream.class, char[].class)
                                .invoke(keyStore, new Object[]{fis, password});
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                } catch (Exception e) {
                    // Only Exceptions are mapped to code 10601; an Error from the reflective calls
                    // passes on to the outer handler unchanged.
                    throw new SecureStoreException(decodeString(49, '\0', 79).intern(), 10601);
                }
                int value4 = counter + 73;
                state = value4 % 128;
                if ((value4 % 2 == 0 ? 0 : flag) != 0) {
                    return keyStore;
                }
                int trap = 41 / 0;
                return keyStore;
            } finally {
                SecretBytes.wipeAll(new char[][]{password});
            }
        } catch (Throwable undeclared) {
            // rethrow lets the unwrapped causes, typed Throwable, leave a method that declares
            // only SecureStoreException.
            throw rethrow(undeclared);
        }
    }

    /**
     * Updates the store in the file under an alias that must already be present: it checks the
     * alias, reads the file into a store, invokes a String-taking method with the alias, closes
     * the input, then reopens the file for writing, puts a new secret-key entry under the alias
     * with the entry password and writes the whole store with the store password. The read stage
     * fails with code 10602 and the write stage with 10603.
     */
    public void storeKey(String alias, byte[] aesKey) throws SecureStoreException {
        try {
            try {
                // containsAlias opens, reads and closes the file on its own, so each call reads
                // the file twice.
                if (!containsAlias(alias)) {
                    throw new SecureStoreException(decodeString(128, '\uadc6', 19).intern());
                }
            } catch (Exception e) {
                throw new SecureStoreException(decodeString(49, '\0', 79).intern(), 10604);
            }
            int value = state + 80 - 1;
            counter = value % 128;
            int parity = value % 2;
            KeyStore keyStore;
            try {
                // Opening throws when the file does not exist yet, which ends as code 10602.
                FileInputStream fis = this.context.openFileInput(this.fileName);
                try {
                    keyStore = loadKeyStore(fis);
                    try {
                        byte b = (byte) -dataBytes[39];
                        Class.forName(decodeName(b, (short) 74, (byte) dataBytes[32]))
                                .getMethod(decodeName((byte) dataBytes[74], (short) -dataBytes[31],
                                        (byte) -dataBytes[39]), String.class)
                                .invoke(keyStore, alias);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                } catch (Throwable th) {
                    if (fis != null) {
                        int value2 = state + 10 - 1;
                        counter = value2 % 128;
                        int odd = value2 % 2 == 0 ? 0 : 1;
                        try {
                            if (odd != 0) {
                                int trap = 66 / 0;
                            }
                            try {
                                Class.forName(decodeName((byte) -dataBytes[39], (short) 53, (byte) dataBytes[71]))
                                        .getMethod(decodeName((byte) dataBytes[27], (short) dataBytes[70],
                                                (byte) dataBytes[74]), new Class[0])
                                        .invoke(fis, new Object[0]);
                            } catch (Throwable th3) {
                                Throwable cause = th3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th3;
                            }
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                // On the normal path the input is closed here, before the same file is opened for
                // writing.
                if (fis != null) {
                    int value2 = state + 101;
                    int counterValue = value2 % 128;
                    counter = counterValue;
                    if (value2 % 2 != 0) {
                        ((SecureFileStore) null).hashCode();
                        throw null;
                    }
                    // (a & b) + (a | b) also equals a + b, here counter + 0x5b.
                    int value3 = (counterValue & 0x5b) + (counterValue | 0x5b);
                    state = value3 % 128;
                    int parity2 = value3 % 2;
                    try {
                        Class.forName(decodeName((byte) -dataBytes[39], (short) 53, (byte) dataBytes[71]))
                                .getMethod(decodeName((byte) dataBytes[27], (short) dataBytes[70],
                                        (byte) dataBytes[74]), new Class[0])
                                .invoke(fis, new Object[0]);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    int value4 = counter + 87;
                    state = value4 % 128;
                    int parity3 = value4 % 2;
                }
            } catch (Exception e) {
                throw new SecureStoreException(decodeString(49, '\0', 79).intern(), 10602);
            }
            // Holds null until derivePassword runs; the finally block passes whatever it holds to
            // wipeAll.
            char[] password = null;
            try {
                try {
                    // Mode 0 is Context.MODE_PRIVATE, which replaces the file's existing contents,
                    // so the store loaded above has to be written back in full here.
                    FileOutputStream fos = this.context.openFileOutput(this.fileName, 0);
                    try {
                        // The three-character string at offset 147 goes to the key's constructor
                        // together with the raw key bytes.
                        String keyArg = decodeString(147, '\0', 3).intern();
                        SecretKey secretKey;
                        try {
                            byte b = (byte) -dataBytes[39];
                            // b ^ 0x78 | b & 0x78 groups as (b ^ 0x78) | (b & 0x78), which equals
                            // b | 0x78; with b = 1 the offset is 121.
                            secretKey = (SecretKey) Class.forName(decodeName(b, (short) (b ^ 0x78 | b & 0x78),
                                    (byte) -dataBytes[67]))
                                    .getDeclaredConstructor(byte[].class, String.class).newInstance(aesKey, keyArg);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        // The entry is protected with the saltA and saltB password from
                        // createProtection, while the file as a whole uses the saltA and saltC
                        // password from derivePassword.
                        KeyStore.SecretKeyEntry secretKeyEntry = new KeyStore.SecretKeyEntry(secretKey);
                        KeyStore.ProtectionParameter ksProtection = createProtection();
                        int value2 = state + 66 - 1;
                        counter = value2 % 128;
                        int parity2 = value2 % 2;
                        try {
                            // Invoked with the alias, the entry and its protection, through a
                            // method whose parameters are String, KeyStore.Entry and
                            // KeyStore.ProtectionParameter.
                            Class.forName(decodeName((byte) -dataBytes[39], (short) 74, (byte) dataBytes[32]))
                                    .getMethod(decodeName((byte) dataBytes[21], (short) dataBytes[27],
                                            (byte) dataBytes[70]), String.class, KeyStore.Entry.class,
                                            KeyStore.ProtectionParameter.class)
                                    .invoke(keyStore, alias, secretKeyEntry, ksProtection);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        // Derived only after the entry is in the store, right before the write
                        // that needs it.
                        password = derivePassword();
                        int value3 = state + 118 - 1;
                        counter = value3 % 128;
                        int parity3 = value3 % 2;
                        try {
                            Class<?> c = Class.forName(decodeName((byte) -dataBytes[39], (short) 74,
                                    (byte) dataBytes[32]));
                            byte b = (byte) dataBytes[21];
                            // b ^ 0xf | b & 0xf equals b | 0xf, the offset for the method that
                            // writes the store to an OutputStream with a char array.
                            c.getMethod(decodeName(b, (short) (b ^ 0xf | b & 0xf), (byte) dataBytes[74]),
                                    OutputStream.class, char[].class)
                                    .invoke(keyStore, new Object[]{fos, password});
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    } catch (Throwable th) {
                        // Same close-and-suppress handling as for the input stream, here on the
                        // output stream.
                        if (fos != null) {
                            int stateValue = state;
                            int value2 = (stateValue & 0x1d) + (stateValue | 0x1d);
                            counter = value2 % 128;
                            int parity2 = value2 % 2;
                            int value3 = stateValue + 23;
                            int counterValue = value3 % 128;
                            counter = counterValue;
                            int parity3 = value3 % 2;
                            int value4 = (counterValue ^ 0x57) + ((counterValue & 0x57) << 1);
                            state = value4 % 128;
                            int parity4 = value4 % 2;
                            try {
                                try {
                                    byte b = (byte) -dataBytes[39];
                                    byte b1 = dataBytes[71];
                                    // ((b1 | 1) << 1) - (b1 ^ 1) equals b1 + 1, the same size as
                                    // the plain dataBytes[71] + 1 on the normal path.
                                    Class.forName(decodeName(b, (short) 97, (byte) (((b1 | 1) << 1) - (b1 ^ 1))))
                                            .getMethod(decodeName((byte) dataBytes[27], (short) dataBytes[70],
                                                    (byte) dataBytes[74]), new Class[0])
                                            .invoke(fos, new Object[0]);
                                } catch (Throwable th3) {
                                    Throwable cause = th3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw th3;
                                }
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    if (fos != null) {
                        int counterValue = counter;
                        int value2 = (counterValue & 0x79) + (counterValue | 0x79);
                        state = value2 % 128;
                        if (value2 % 2 == 0) {
                            throw null;
                        }
                        int value3 = (counterValue ^ 0x15) + ((counterValue & 0x15) << 1);
                        state = value3 % 128;
                        int parity2 = value3 % 2;
                        try {
                            Class.forName(decodeName((byte) -dataBytes[39], (short) 97,
                                    (byte) (dataBytes[71] + 1)))
                                    .getMethod(decodeName((byte) dataBytes[27], (short) dataBytes[70],
                                            (byte) dataBytes[74]), new Class[0])
                                    .invoke(fos, new Object[0]);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        int value4 = state + 71;
                        counter = value4 % 128;
                        int parity3 = value4 % 2;
                    }
                } catch (Exception e) {
                    // Any Exception while building the entry or writing the store gives code
                    // 10603.
                    throw new SecureStoreException(decodeString(49, '\0', 79).intern(), 10603);
                }
            } finally {
                SecretBytes.wipeAll(new char[][]{password});
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reports whether the store in the file has an entry under alias by loading it and invoking a
     * method that takes the alias and returns a Boolean. A missing or unreadable file is not
     * answered with false: any Exception while opening, loading or asking becomes code 10602.
     */
    public boolean containsAlias(String alias) throws SecureStoreException {
        try {
            // Only null is rejected here, with code 10309 and the constructor's message; it sits
            // outside the inner try, so it leaves unchanged, and an empty alias goes on to the
            // store.
            if (alias == null) {
                throw new SecureStoreException(decodeString(0, '\uf6cd', 46).intern(), 10309);
            }
            try {
                FileInputStream fis = this.context.openFileInput(this.fileName);
                boolean retVal;
                try {
                    KeyStore keyStore = loadKeyStore(fis);
                    int stateValue = state;
                    int value = stateValue + 92 - 1;
                    counter = value % 128;
                    int parity = value % 2;
                    int value2 = stateValue + 124 - 1;
                    counter = value2 % 128;
                    int parity2 = value2 % 2;
                    try {
                        Class<?> c = Class.forName(decodeName((byte) -dataBytes[39], (short) 74,
                                (byte) dataBytes[32]));
                        byte b = (byte) dataBytes[27];
                        // b & 0x8b | b ^ 0x8b equals b | 0x8b.
                        retVal = (Boolean) c.getMethod(decodeName(b, (short) (b & 0x8b | b ^ 0x8b),
                                (byte) -dataBytes[20]), String.class).invoke(keyStore, alias);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                } catch (Throwable th) {
                    // Same close-and-suppress handling as in storeKey; the original throwable is
                    // rethrown and then mapped to 10602 if it is an Exception.
                    if (fis != null) {
                        int counterValue = counter;
                        int value = counterValue + 106 - 1;
                        state = value % 128;
                        try {
                            if (value % 2 == 0) {
                                int trap = 35 / 0;
                            }
                            int value2 = counterValue + 50 - 1;
                            state = value2 % 128;
                            int parity = value2 % 2;
                            try {
                                Class.forName(decodeName((byte) -dataBytes[39], (short) 53, (byte) dataBytes[71]))
                                        .getMethod(decodeName((byte) dataBytes[27], (short) dataBytes[70],
                                                (byte) dataBytes[74]), new Class[0])
                                        .invoke(fis, new Object[0]);
                            } catch (Throwable th3) {
                                Throwable cause = th3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th3;
                            }
                            int stateValue = state;
                            int value3 = (stateValue & 0x55) + (stateValue | 0x55);
                            counter = value3 % 128;
                            int parity2 = value3 % 2;
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                // On the normal path the input is closed before the answer is returned.
                if (fis != null) {
                    int value = counter + 8 - 1;
                    state = value % 128;
                    int parity = value % 2;
                    try {
                        Class.forName(decodeName((byte) -dataBytes[39], (short) 53, (byte) dataBytes[71]))
                                .getMethod(decodeName((byte) dataBytes[27], (short) dataBytes[70],
                                        (byte) dataBytes[74]), new Class[0])
                                .invoke(fis, new Object[0]);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
                return retVal;
            } catch (Exception e) {
                throw new SecureStoreException(decodeString(49, '\0', 79).intern(), 10602);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the raw key bytes stored under alias: it checks the alias exists, loads the store,
     * fetches the entry through a method taking a String and a char array with the saltA and saltB
     * entry password, then reads its bytes through a no-argument method returning byte[]. A failed
     * check gives code 10604 and later failures 10605.
     */
    public byte[] loadKey(String alias) throws SecureStoreException {
        try {
            try {
                if (!containsAlias(alias)) {
                    throw new SecureStoreException(decodeString(128, '\uadc6', 19).intern());
                }
            } catch (Exception e) {
                throw new SecureStoreException(decodeString(49, '\0', 79).intern(), 10604);
            }
            int stateValue = state;
            // value equals state + 0x5b; the chained assignment stores value % 128 in both counter
            // and counterValue.
            int value = (stateValue & 0x5b) + (stateValue | 0x5b);
            int counterValue = counter = value % 128;
            int parity = value % 2;
            int value2 = counterValue + 2 - 1;
            state = value2 % 128;
            int parity2 = value2 % 2;
            char[] password = null;
            try {
                try {
                    FileInputStream fis = this.context.openFileInput(this.fileName);
                    byte[] keyBytes;
                    try {
                        KeyStore keyStore = loadKeyStore(fis);
                        // Built the same way as in createProtection, so it matches the protection
                        // each entry was written with.
                        byte[] payload = SecretBytes.combine(saltA, saltB);
                        password = SecretBytes.toChars(payload);
                        SecretBytes.wipe(payload);
                        int value3 = counter + 35;
                        state = value3 % 128;
                        int parity3 = value3 % 2;
                        Object result;
                        try {
                            result = Class.forName(decodeName((byte) -dataBytes[39], (short) 74,
                                    (byte) dataBytes[32]))
                                    .getMethod(decodeName((byte) dataBytes[70], (short) 153, (byte) dataBytes[0]),
                                            String.class, char[].class)
                                    .invoke(keyStore, new Object[]{alias, password});
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        int value4 = state + 69;
                        counter = value4 % 128;
                        int parity4 = value4 % 2;
                        try {
                            byte b = (byte) -dataBytes[39];
                            // b | 0x78 is the same offset that storeKey and saveKey write as b ^
                            // 0x78 | b & 0x78, so this resolves the same class as their key
                            // constructor.
                            Class<?> c = Class.forName(decodeName(b, (short) (b | 0x78), (byte) -dataBytes[67]));
                            byte b1 = (byte) dataBytes[70];
                            // b1 ^ 0x90 | b1 & 0x90 equals b1 | 0x90.
                            keyBytes = (byte[]) c.getMethod(decodeName(b1, (short) (b1 ^ 0x90 | b1 & 0x90),
                                    (byte) dataBytes[30]), new Class[0]).invoke(result, new Object[0]);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    } catch (Throwable th) {
                        if (fis != null) {
                            int counterValue2 = counter;
                            int value3 = ((counterValue2 | 0x45) << 1) - (counterValue2 ^ 0x45);
                            int stateValue2 = value3 % 128;
                            state = stateValue2;
                            int parity3 = value3 % 2;
                            int value4 = (stateValue2 ^ 0x69) + ((stateValue2 & 0x69) << 1);
                            counter = value4 % 128;
                            int parity4 = value4 % 2;
                            try {
                                try {
                                    Class.forName(decodeName((byte) -dataBytes[39], (short) 53,
                                            (byte) dataBytes[71]))
                                            .getMethod(decodeName((byte) dataBytes[27], (short) dataBytes[70],
                                                    (byte) dataBytes[74]), new Class[0])
                                            .invoke(fis, new Object[0]);
                                } catch (Throwable th3) {
                                    Throwable cause = th3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw th3;
                                }
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    if (fis != null) {
                        int counterValue2 = counter;
                        int value3 = counterValue2 + 111;
                        state = value3 % 128;
                        if (value3 % 2 == 0) {
                            int trap = 18 / 0;
                        }
                        int value4 = counterValue2 + 8 - 1;
                        state = value4 % 128;
                        int parity3 = value4 % 2;
                        try {
                            Class.forName(decodeName((byte) -dataBytes[39], (short) 53, (byte) dataBytes[71]))
                                    .getMethod(decodeName((byte) dataBytes[27], (short) dataBytes[70],
                                            (byte) dataBytes[74]), new Class[0])
                                    .invoke(fis, new Object[0]);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    }
                    // The array produced by the reflective call is returned as is; it is not wiped
                    // here, and the caller owns it.
                    return keyBytes;
                } catch (Exception e) {
                    throw new SecureStoreException(decodeString(49, '\0', 79).intern(), 10605);
                }
            } finally {
                // The entry password goes to wipeAll on every way out of the read stage.
                SecretBytes.wipeAll(new char[][]{password});
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Writes a new store holding at most the given entry: it creates the store and initialises it
     * with a null stream and the store password instead of reading the file, so whatever the file
     * held before is replaced. The entry is added only when alias is non-null and
     * SecretBytes.isEmpty reports aesKey as not empty; otherwise an empty store is still written.
     * Build failures give code 10606 and write failures 10602.
     */
    public void saveKey(String alias, byte[] aesKey) throws SecureStoreException {
        try {
            Class<?> cls;
            int flag;
            Object keyStore;
            char[] password;
            try {
                // Kept in a local so both reflective lookups that take a password use the same
                // char[] parameter type.
                cls = char[].class;
                flag = 0;
                String storeArg = decodeString(46, '\0', 3).intern();
                int value = state + 81;
                counter = value % 128;
                int parity = value % 2;
                try {
                    byte b = (byte) -dataBytes[39];
                    keyStore = Class.forName(decodeName(b, (short) 74, (byte) dataBytes[32]))
                            .getMethod(decodeName((byte) dataBytes[70], (short) -dataBytes[93],
                                    (byte) -dataBytes[39]), String.class)
                            .invoke(null, storeArg);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // One password array both initialises the new store and later writes it.
                password = derivePassword();
                try {
                    // A null stream is passed where loadKeyStore passes the file's stream.
                    Class.forName(decodeName((byte) -dataBytes[39], (short) 74, (byte) dataBytes[32]))
                            .getMethod(decodeName((byte) -dataBytes[20], (short) -dataBytes[67],
                                    (byte) dataBytes[27]), InputStream.class, cls)
                            .invoke(keyStore, new Object[]{null, password});
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                if (alias != null) {
                    int counterValue = counter;
                    int value2 = (counterValue ^ 0x6f) + ((counterValue & 0x6f) << 1);
                    state = value2 % 128;
                    int parity2 = value2 % 2;
                    if (!SecretBytes.isEmpty(aesKey)) {
                        int value3 = counter + 115;
                        state = value3 % 128;
                        int parity3 = value3 % 2;
                        // With odd parity the key constructor gets the same three-character string
                        // at offset 147 that storeKey uses.
                        String keyArg = (parity3 != 0 ? decodeString(147, '\0', 3) : decodeString(20373, '\0', 3))
                                .intern();
                        SecretKey secretKey;
                        try {
                            byte b = (byte) -dataBytes[39];
                            secretKey = (SecretKey) Class.forName(decodeName(b, (short) (b ^ 0x78 | b & 0x78),
                                    (byte) -dataBytes[67]))
                                    .getDeclaredConstructor(byte[].class, String.class).newInstance(aesKey, keyArg);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        KeyStore.SecretKeyEntry secretKeyEntry = new KeyStore.SecretKeyEntry(secretKey);
                        KeyStore.ProtectionParameter ksProtection = createProtection();
                        int counterValue2 = counter;
                        int value4 = (counterValue2 & 0xd) + (0xd | counterValue2);
                        state = value4 % 128;
                        int parity4 = value4 % 2;
                        try {
                            Class.forName(decodeName((byte) -dataBytes[39], (short) 74, (byte) dataBytes[32]))
                                    .getMethod(decodeName((byte) dataBytes[21], (short) dataBytes[27],
                                            (byte) dataBytes[70]), String.class, KeyStore.Entry.class,
                                            KeyStore.ProtectionParameter.class)
                                    .invoke(keyStore, alias, secretKeyEntry, ksProtection);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        int value5 = state + 93;
                        counter = value5 % 128;
                        int parity5 = value5 % 2;
                    }
                }
            } catch (Exception e) {
                throw new SecureStoreException(decodeString(49, '\0', 79).intern(), 10606);
            }
            try {
                try {
                    // Mode 0 again replaces the file; as storeKey needs containsAlias to find an
                    // existing file first, this is the path that can write the file when it does
                    // not exist yet.
                    FileOutputStream fos = this.context.openFileOutput(this.fileName, 0);
                    int counterValue = counter;
                    int value = (counterValue & 0x13) + (counterValue | 0x13);
                    state = value % 128;
                    int parity = value % 2;
                    try {
                        try {
                            Class<?> c = Class.forName(decodeName((byte) -dataBytes[39], (short) 74,
                                    (byte) dataBytes[32]));
                            byte b = (byte) dataBytes[21];
                            c.getMethod(decodeName(b, (short) (b ^ 0xf | b & 0xf), (byte) dataBytes[74]),
                                    OutputStream.class, cls)
                                    .invoke(keyStore, new Object[]{fos, password});
                        } catch (Throwable th3) {
                            Throwable cause = th3.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th3;
                        }
                    } catch (Throwable th) {
                        // Same close-and-suppress handling as in storeKey's write stage.
                        if (fos != null) {
                            int counterValue2 = counter;
                            int value2 = ((counterValue2 | 9) << 1) - (counterValue2 ^ 9);
                            state = value2 % 128;
                            int parityFlag = value2 % 2 == 0 ? 36 : 27;
                            try {
                                if (parityFlag != 27) {
                                    int trap = 85 / 0;
                                }
                                try {
                                    // dataBytes[71] + 2 - 1 is the same size as dataBytes[71] + 1
                                    // on the normal path below.
                                    Class.forName(decodeName((byte) -dataBytes[39], (short) 97,
                                            (byte) (dataBytes[71] + 2 - 1)))
                                            .getMethod(decodeName((byte) dataBytes[27], (short) dataBytes[70],
                                                    (byte) dataBytes[74]), new Class[0])
                                            .invoke(fos, new Object[0]);
                                } catch (Throwable th3) {
                                    Throwable cause = th3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw th3;
                                }
                                int counterValue3 = counter;
                                int value3 = (counterValue3 & 0x39) + (counterValue3 | 0x39);
                                state = value3 % 128;
                                int parity2 = value3 % 2;
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    if (fos != null) {
                        int counterValue2 = counter;
                        int value2 = ((counterValue2 | 0x2f) << 1) - (counterValue2 ^ 0x2f);
                        state = value2 % 128;
                        int parity2 = value2 % 2;
                        int value3 = counterValue2 + 59;
                        int stateValue = value3 % 128;
                        state = stateValue;
                        int parity3 = value3 % 2;
                        int value4 = ((stateValue | 0x51) << 1) - (stateValue ^ 0x51);
                        counter = value4 % 128;
                        int parity4 = value4 % 2;
                        try {
                            Class.forName(decodeName((byte) -dataBytes[39], (short) 97,
                                    (byte) (dataBytes[71] + 1)))
                                    .getMethod(decodeName((byte) dataBytes[27], (short) dataBytes[70],
                                            (byte) dataBytes[74]), new Class[0])
                                    .invoke(fos, new Object[0]);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    }
                } catch (Exception e) {
                    throw new SecureStoreException(decodeString(49, '\0', 79).intern(), 10602);
                }
            } finally {
                // The store password stays alive across both stages and goes to wipeAll only when
                // the write stage ends.
                SecretBytes.wipeAll(new char[][]{password});
            }
            int value = counter + 35;
            state = value % 128;
            if ((value % 2 != 0 ? 1 : flag) == 0) {
                ((SecureFileStore) null).hashCode();
                throw null;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds the per-entry protection from saltA combined with saltB; the combined bytes go to
     * SecretBytes.wipe and the char array to wipeAll before the protection object is returned.
     */
    private KeyStore.ProtectionParameter createProtection() {
        byte[] payload = SecretBytes.combine(saltA, saltB);
        char[] password = SecretBytes.toChars(payload);
        SecretBytes.wipe(payload);
        KeyStore.PasswordProtection passwordProtection = new KeyStore.PasswordProtection(password);
        SecretBytes.wipeAll(new char[][]{password});
        int value = state + 96 - 1;
        counter = value % 128;
        if (value % 2 != 0) {
            ((SecureFileStore) null).hashCode();
            throw null;
        }
        return passwordProtection;
    }

    /**
     * Deletes the store file through the context and returns Context.deleteFile's result, which is
     * true only when a file was removed, so a file that never existed also gives false.
     */
    protected boolean deleteKeyFile() {
        int stateValue = state;
        // Equals state + 0x19, and value2 below equals counter + 0x4b.
        int value = (stateValue ^ 0x19) + ((stateValue & 0x19) << 1);
        counter = value % 128;
        int parity = value % 2;
        boolean returnVal = this.context.deleteFile(this.fileName);
        int counterValue = counter;
        int value2 = (counterValue & 0x4b) + (counterValue | 0x4b);
        state = value2 % 128;
        int parity2 = value2 % 2;
        return returnVal;
    }

    /**
     * Fills the byte table read by decodeName and by the index lookups in every reflective call;
     * settingValue is set here as well.
     */
    private static void initDefaults() {
        int value = state + 17;
        int counterValue = counter = value % 128;
        int parity = value % 2;
        dataBytes = new byte[]{};
        settingValue = 104;
        int value2 = counterValue + 63;
        state = value2 % 128;
        int parity2 = value2 % 2;
    }

    /**
     * Fills the character table and the mask that decodeString reads; the static block calls it
     * first, and as it is package-private, calling it again sets both back to these values.
     */
    static void initData() {
        dataChars = new char[]{};
        keyMask = -4970391433686987277L;
    }

    // Builds a name from the byte table.
    private static String decodeName(int seed, int offset, short size) {
        int counterValue = counter;
        int value = counterValue + 63;
        state = value % 128;
        int parity = value % 2;
        // The first output byte is seed + 99, the first table byte read is at 157 - offset, since
        // index is incremented before each read, and the name has size + 4 bytes; offset 74 and
        // size 3 read indexes 83 to 88 for a 7-byte name.
        int current = seed + 99;
        int index = 156 - offset;
        int length = size + 4;
        byte[] table = dataBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        int position;
        if (table != null) {
            position = 0;
        } else {
            counterValue += 47;
            state = counterValue % 128;
            if (counterValue % 2 == 0) {
                ((SecureFileStore) null).hashCode();
                throw null;
            }
            position = 0;
            current = current + -index - 3;
        }
        while (true) {
            // Each later byte is the previous one minus the next table byte minus 3: with seed 1
            // the first byte is 100, and a table byte of 5 makes the second 100 - 5 - 3 = 92.
            out[position] = (byte) current;
            int next = position + 1;
            // The loop returns right after filling the last slot, so size + 4 bytes are written
            // and size + 3 table bytes are read.
            if (position == last) {
                // String(byte[], int) uses the second argument as the high byte of each char, so
                // with 0 every byte b becomes the char b & 0xff.
                return new String(out, 0);
            }
            index++;
            byte b = table[index];
            int value2 = state + 107;
            counter = value2 % 128;
            int parity2 = value2 % 2;
            position = next;
            current = current + -b - 3;
        }
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is erased, so the compiler treats
     * the throw as unchecked. The RuntimeException return type is never produced; it lets callers
     * write throw rethrow(x) so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
