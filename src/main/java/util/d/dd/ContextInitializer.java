/*
 * Holds one shared instance that is created from an Android Context. init stores the application
 * context, reads a value from a private app directory through reflection, and passes it with a
 * decoded name to a static two-string method; only then does it set instance. getInstance returns
 * that instance, or throws IllegalStateException if init has not completed, and isUnavailable
 * reports the same condition. The public static methods are synchronized on the class, and most
 * calls advance the counters stateA and stateB modulo 128. Message texts and reflective names are
 * built at run time by decodeChars and decodeName.
 */
package util.d.dd;

import android.content.Context;

import java.io.File;

import util.secure.storage.CryptoException;

public class ContextInitializer {
    /**
     * Mixed into every character that decodeChars produces, multiplied by the character's
     * position.
     */
    private static long keyLong;
    /**
     * Source table that decodeChars reads from, starting at its off argument.
     */
    private static char[] keyChars;
    /**
     * Read by decodeName as a running difference. Its elements also supply the offsets, lengths
     * and seeds for the decodeName calls in loadContext.
     */
    private static final byte[] encodedName;
    /**
     * The application-wide context taken from the Context passed to init, not that Context itself.
     * getContext returns it.
     */
    private static Context appContext;
    /**
     * Set only at the end of loadContext, after both reflective steps succeed, so a failed init
     * leaves it null and init can be called again.
     */
    private static ContextInitializer instance;
    /**
     * Together with stateB, always reassigned as some value % 128, so it stays in 0..127.
     */
    private static int stateA = 1;
    private static int stateB;
    private static int stateC;

    static {
        // Runs first so that keyChars and keyLong are filled before any static method can decode a
        // string.
        initKeys();
        encodedName = new byte[]{};
        stateC = 122;
        // stateA starts at 1, so nextState is 56 and stateB becomes 56.
        int nextState = stateA + 55;
        stateB = nextState % 128;
        boolean i = nextState % 2 == 0;

    }

    /**
     * Returns the instance stored by init, or throws IllegalStateException through currentInstance
     * when init has not completed.
     */
    public static synchronized ContextInitializer getInstance() {
        int nextState = stateB + 113;
        stateA = nextState % 128;
        boolean b = nextState % 2 == 0;
        ContextInitializer currentInstance = currentInstance();

        nextState = stateA + 19;
        stateB = nextState % 128;
        b = nextState % 2 == 0;

        return currentInstance;
    }

    private static synchronized ContextInitializer currentInstance() {
        int nextState = stateA + 27;
        stateB = nextState % 128;
        boolean o = nextState % 2 == 0;

        if (!o) {
            ((ContextInitializer) null).superHashCode();
            throw null;
        }

        ContextInitializer addr = instance;

        // A null instance means init was never called or it failed partway.
        if (addr == null) {
            throw new IllegalStateException(decodeChars(0, 19, (char) 0).intern());
        }

        nextState = stateB + 105;
        stateA = nextState % 128;
        boolean y = nextState % 2 == 0;

        return addr;
    }

    /**
     * Delegates to loadContext. A call after a successful init does nothing, because loadContext
     * first checks whether instance is already set.
     */
    public static synchronized void init(Context context) throws CryptoException {
        int nextState = stateA + 21;
        stateB = nextState % 128;
        boolean j = nextState % 2 == 0;

        loadContext(context);
        nextState = stateA + 19;
        stateB = nextState % 128;
        j = nextState % 2 == 0;
    }

    /**
     * Works only while instance is null, and a null context raises CryptoException. Any Throwable
     * escaping the body is rethrown unchanged through sneakyThrow, so callers see the original
     * exception type even when it is checked.
     */
    private static synchronized void loadContext(Context context) throws CryptoException {
        try {
            boolean n = instance == null;

            if (n) {
                int nextState = stateB + 65;
                stateA = nextState % 128;
                boolean b = nextState % 2 == 0;

                if (context != null) {
                    // Keeping the application context rather than the caller's context ties the
                    // stored reference to the application's lifetime.
                    appContext = context.getApplicationContext();

                    byte[] encodedName = ContextInitializer.encodedName;
                    String name;
                    Object dirPath;

                    // Reads a value from the app's private directory by reflection
                    try {
                        name = decodeChars(43, 14, (char) 0).intern();
                        // Context.getDir creates the directory if it does not exist and returns it
                        // with private access.
                        File dataDir = appContext.getDir(decodeChars(57, 5, (char) 0x0AD0).intern(),
                                Context.MODE_PRIVATE);
                        try {
                            Class<?> dirClass = Class.forName(decodeName((byte) -encodedName[38], encodedName[15],
                                    encodedName[17]));
                            byte nameOffset = (byte) -encodedName[28];
                            dirPath = dirClass.getMethod(decodeName(nameOffset, (byte) (nameOffset - 4),
                                    encodedName[32]), (Class<?>[]) null).invoke(dataDir, (Object[]) null);
                        } catch (Throwable failure) {
                            // Reflection wraps the invoked method's own exception in
                            // InvocationTargetException, so its cause is rethrown in place of the
                            // wrapper when one exists.
                            Throwable cause = failure.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw failure;
                        }
                    } catch (Exception failure) {
                        // Every Exception from the lookup, the call or the unwrapping becomes
                        // CryptoException with code 10402. An Error is not caught here and reaches
                        // sneakyThrow in the outer catch.
                        throw new CryptoException(decodeChars(62, 24, (char) 0).intern(), 10402);
                    }

                    int classLoader = stateA + 93;
                    stateB = classLoader % 128;
                    boolean p = classLoader % 2 == 0;

                    // Passes the name and the directory value to a static two-string method
                    try {
                        // The name goes in slot 0 and the directory value in slot 1, matching the
                        // (String, String) signature looked up below.
                        Object[] arguments = new Object[2];
                        arguments[1] = dirPath;
                        arguments[0] = name;
                        Class.forName(decodeName((byte) -encodedName[38], (byte) -encodedName[18],
                                        (byte) -encodedName[40]))
                                .getMethod(decodeName((byte) (encodedName[40] - 1), (byte) -encodedName[28],
                                        (byte) -encodedName[26]), String.class, String.class)
                                .invoke(null, arguments);
                    } catch (Throwable failure) {
                        try {
                            Throwable cause = failure.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw failure;
                        } catch (Exception inner) {
                            throw new CryptoException(decodeChars(62, 24, (char) 0).intern(), 10402);
                        }
                    }
                    // Reached only after both reflective steps succeed, which makes later
                    // getInstance calls succeed.
                    instance = new ContextInitializer();
                } else {
                    throw new CryptoException(decodeChars(19, 24, (char) 0xFBCE).intern());
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // True until init has stored the instance; CryptoUtil refuses to work while it holds
    public static synchronized boolean isUnavailable() {
        return instance == null;
    }

    /**
     * Returns the context stored by init. It is an instance method, so it is reached through
     * getInstance.
     */
    public Context getContext() {
        int current = stateA;
        int nextState = current + 85;
        stateB = nextState % 128;
        boolean R = nextState % 2 == 0;
        Context addr = appContext;

        // ((c | m) << 1) - (c ^ m) equals c + m. For stateA = 1 and m = 0x6d (109), this gives 218
        // - 108 = 110.
        nextState = ((current | 0x6d) << 1) - (current ^ 0x6d);
        stateB = nextState % 128;
        boolean t = nextState % 2 != 0;

        if (t) {
            throw null;
        }

        return addr;
    }

    // Decodes a string from keyChars, mixed with keyLong and the seed
    private static String decodeChars(int off, int len, char seed) {
        int nextState = stateB + 29;
        stateA = nextState % 128;
        boolean y = nextState % 2 == 0;
        char[] key = new char[len];
        int i = 0;

        while (i < len) {
            nextState = stateB + 21;
            stateA = nextState % 128;
            boolean a = nextState % 2 == 0;
            if (a) {
                long second = keyLong;
                char ch = keyChars[off * i];

                key[i] = (char) (ch % (i ^ second) ^ seed);
                i += 95;
            } else {
                long second = keyLong;
                char ch = keyChars[off + i];

                // Java precedence makes this keyChars[off + i] ^ (keyLong * i) ^ seed, cut to 16
                // bits. At i = 0 the keyLong term vanishes, leaving keyChars[off] ^ seed.
                key[i] = (char) (ch ^ second * i ^ seed);
                i++;
            }
        }

        String result = new String(key);
        int classLoader = stateB + 25;
        stateA = classLoader % 128;
        boolean j = classLoader % 2 == 0;

        if (j) {
            ((ContextInitializer) null).superHashCode();
            throw null;
        }

        return result;
    }

    static void initKeys() {
        keyChars = new char[]{};
        keyLong = -5736340846137907446L;
    }

    // Decodes a name from encodedName as a running difference of its bytes
    private static String decodeName(int offset, byte len, byte seed) {
        // The first output byte is 115 - 3 * offset. For example, offset 2 gives 109.
        int k = 115 - offset * 3;

        byte[] name = encodedName;
        int index = seed + 4;
        // The decoded name always has len + 7 bytes.
        byte[] namebytes = new byte[len + 7];
        int last = namebytes.length - 1;
        int i;
        boolean checkNull = name != null;

        if (checkNull) {
            i = 0;
        } else {
            int nextLevel = stateA + 33;
            stateB = nextLevel % 128;
            boolean b = nextLevel % 2 != 0;

            if (b) {
                throw null;
            }

            i = 0;
            k = index + -k - 1;
            nextLevel = stateA + 67;
            stateB = nextLevel % 128;
            boolean h = nextLevel % 2 == 0;
        }
        while (true) {
            // index starts at seed + 4 and is raised before each read, so the first table byte
            // subtracted is encodedName[seed + 5].
            index++;
            namebytes[i] = (byte) k;
            if (i == last) {
                // The String(byte[], int) constructor turns each byte into a char with high byte
                // 0, so every character lies in 0..255.
                return new String(namebytes, 0);
            }
            i++;
            // Each next byte is the previous value minus the next table byte minus one, truncated
            // to 8 bits when stored.
            k = k + -name[index] - 1;
            int nextLev = stateA + 67;

            stateB = nextLev % 128;
            boolean bool = nextLev % 2 != 0;
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without being declared. The
     * RuntimeException return type lets callers write throw sneakyThrow(x).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
