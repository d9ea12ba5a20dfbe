/*
 * Produces device fingerprint bytes for the FingerprintProvider contract from one lazily created
 * instance. getDeviceFingerprintData calls computeFingerprint, which converts the string from
 * readDeviceId to bytes and copies them into a new array through a reflectively resolved method.
 * readDeviceId gets the Context from ContextInitializer and runs a reflective check that must
 * return 0. It then prefixes the Settings.Secure value for a decoded key with a string read from a
 * system service. Each method advances the static counters counterA and counterB, and their parity
 * can divert a call into an exception.
 */
package util.security.core;

import android.content.Context;
import android.provider.Settings;

import util.d.dd.ContextInitializer;
import util.secure.storage.FingerprintProvider;

public final class DeviceFingerprint implements FingerprintProvider {
    /**
     * Encoded text read by decodeString; it is set in init.
     */
    private static char[] chars;
    private static DeviceFingerprint instance;
    /**
     * Multiplied by the index and xored into each char decoded by decodeString.
     */
    private static long key;
    private static int counterA;
    /**
     * Byte table whose running sums decodeName turns into class and method names. It must be
     * assigned before any decodeName call.
     */
    private static final byte[] nameTable;
    private static int seed;
    private static int counterB;

    static {
        counterB = 1;
        // init runs before nameTable is assigned, and it only sets chars and key.
        init();
        nameTable = new byte[]{};
        seed = 203;
        // counterA is still 0 here, so counterB ends at 19.
        int next = counterA + 19;
        counterB = next % 128;
        int parity = next % 2;
    }

    private DeviceFingerprint() {

    }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized DeviceFingerprint getInstance() {
        int next = counterB + 123;
        counterA = next % 128;
        lookup: {
            // With counterB at 19 after class load, next is 142 and counterA becomes 14. That is
            // even, so the plain null check runs. An odd next takes the branch whose division by
            // zero throws ArithmeticException.
            if ((next % 2 != 0 ? 34 : 71) != 34) {
                if (instance != null) {
                    break lookup;
                }
            } else {
                DeviceFingerprint current = instance;
                try {
                    int trap = 1 / 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (current != null) {
                    break lookup;
                }
            }
            instance = new DeviceFingerprint();
        }
        DeviceFingerprint result = instance;
        int next2 = counterB + 115;
        counterA = next2 % 128;
        int parity = next2 % 2;
        return result;
    }

    private byte[] computeFingerprint() {
        try {
            int next = counterA + 88 - 1;
            counterB = next % 128;
            int parity = next % 2;
            // getBytes without a charset uses the platform default, so the output length is the
            // encoded byte count, not the char count.
            byte[] bytes = readDeviceId().getBytes();
            byte[] output = new byte[bytes.length];
            int length = bytes.length;
            int current = counterB;
            int next2 = current + 120 - 1;
            counterA = next2 % 128;
            int parity2 = next2 % 2;
            // (c & 0x49) + (c | 0x49) equals c + 0x49 and overwrites the counterA value stored
            // just above.
            int next3 = (current & 0x49) + (current | 0x49);
            counterA = next3 % 128;
            int parity3 = next3 % 2;
            int fallback;
            try {
                // Copies the id bytes into the output through a method resolved by name from the name table
                Object[] args = new Object[5];
                // The five arguments follow the parameter types Object, int, Object, int, int used
                // below: id bytes, 0, output, 0, length.
                args[4] = length;
                fallback = 0;
                args[3] = 0;
                args[2] = output;
                args[1] = 0;
                args[0] = bytes;
                byte[] table = nameTable;
                byte marker = table[89];
                // ((m | -1) << 1) - ~m works out to -2 + m + 1, so the first name argument is
                // marker minus 1.
                Class<?> target = Class.forName(decodeName((byte) (((marker | 0xffffffff) << 1) - ~marker),
                        (byte) table[18], (byte) table[54]));
                byte base = (byte) table[30];
                target.getMethod(decodeName((byte) 31, base, (byte) (base | 0x51)), Object.class,
                        int.class, Object.class, int.class, int.class).invoke(null, args);
            } catch (Throwable th) {
                // Method.invoke wraps failures in InvocationTargetException, so the underlying
                // cause is thrown when there is one.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            int latest = counterA;
            int next4 = (latest ^ 0x13) + ((latest & 0x13) << 1);
            counterB = next4 % 128;
            // fallback is 0, so any even next4 takes the throwing branch.
            if ((next4 % 2 == 0 ? 1 : fallback) == 1) {
                ((DeviceFingerprint) null).superHashCode();
                throw null;
            }
            return output;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private String readDeviceId() {
        try {
            int next = counterA + 72 - 1;
            counterB = next % 128;
            int parity = next % 2;
            Context context = ContextInitializer.getInstance().getContext();
            int current = counterB;
            int next2 = ((current | 0x29) << 1) - (current ^ 0x29);
            counterA = next2 % 128;
            int parity2 = next2 % 2;
            String checkedName = decodeString('\0', 0, 35).intern();
            int checkResult;
            try {
                // Runs a check resolved by name from the name table; any result but 0 is refused
                Object[] args = new Object[2];
                args[1] = checkedName;
                args[0] = context;
                byte[] table = nameTable;
                byte marker = (byte) table[30];
                // The check takes a Context and a String, and its Integer result is unboxed, so a
                // null result would throw NullPointerException.
                checkResult = (Integer) Class.forName(decodeName(marker, (byte) marker,
                        (byte) table[10]))
                        .getMethod(decodeName((byte) table[121],
                        (byte) table[16], (byte) -table[25]),
                        Context.class, String.class).invoke(null, args);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // Any non-zero check result stops with a SecurityException before the system service
            // or the settings value is read.
            if (checkResult != 0) {
                throw new SecurityException(decodeString('\u9cb1', 35, 64).intern());
            }
            Object systemService = context.getSystemService(decodeString('\0', 99, 5).intern());
            String prefix;
            int presence;
            try {
                byte[] table = nameTable;
                byte nameByte = (byte) table[58];
                byte baseByte = (byte) table[30];
                Class<?> serviceClass = Class.forName(decodeName(nameByte, baseByte, (byte) (baseByte ^ 0x59 | baseByte & 0x59)));
                byte methodByte = table[85];
                // ((b | 1) << 1) - (b ^ 1) equals b + 1. Passing null for both the parameter types
                // and the arguments resolves and calls a no-argument method.
                prefix = (String) serviceClass.getMethod(decodeName((byte) (((methodByte | 1) << 1) - (methodByte ^ 1)),
                        (byte) table[58], (byte) table[101]),
                        null).invoke(systemService, null);
                // 21 marks a null prefix and 44 a returned string.
                presence = prefix == null ? 21 : 44;
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // A null prefix is replaced by the empty string, so the concatenation below does not
            // insert the text null.
            if (presence != 44) {
                int snapshot = counterA;
                int next3 = (snapshot & 0x31) + (snapshot | 0x31);
                int remainder = next3 % 128;
                counterB = remainder;
                // An even next3 reaches the division by zero and throws ArithmeticException.
                if ((next3 % 2 == 0 ? 0 : 27) != 27) {
                    int trap = 82 / 0;
                }
                int next4 = (remainder ^ 0x7b) + ((remainder & 0x7b) << 1);
                counterA = next4 % 128;
                int parity3 = next4 % 2;
                prefix = "";
            }
            // If Settings.Secure.getString returns null, string concatenation appends the word
            // null to the prefix.
            String deviceId = prefix + Settings.Secure.getString(context.getContentResolver(),
                    decodeString('\u67e4', 104, 10).intern());
            int latest = counterB;
            int next5 = (latest ^ 0x2d) + ((latest & 0x2d) << 1);
            counterA = next5 % 128;
            // An odd next5 throws instead of returning the id.
            if ((next5 % 2 != 0 ? 23 : 94) != 94) {
                throw null;
            }
            return deviceId;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public byte[] getDeviceFingerprintData() {
        int current = counterA;
        // (c & 0x17) + (c | 0x17) equals c + 23.
        int next = (current & 0x17) + (current | 0x17);
        counterB = next % 128;
        int parity = next % 2;
        byte[] fingerprint = computeFingerprint();
        int latest = counterB;
        int next2 = ((latest | 0x21) << 1) - (latest ^ 0x21);
        counterA = next2 % 128;
        int parity2 = next2 % 2;
        return fingerprint;
    }

    // Decodes a string from the character table using the key and the given mask
    private static String decodeString(char mask, int offset, int length) {
        // An odd next starts at index 1, leaving result[0] as the null char. In the loop, an odd
        // step stores chars[offset + index] xor index * key xor mask, keeping the low 16 bits, and
        // moves on by one. An even step divides instead and jumps index by 32, so later slots can
        // stay unset. At index 0 that division is by zero and throws ArithmeticException.
        int next = counterB + 43;
        counterA = next % 128;
        char[] result;
        int index;
        if (next % 2 != 0) {
            result = new char[length];
            index = 1;
        } else {
            result = new char[length];
            index = 0;
        }
        while ((index < length ? 1 : 0) == 1) {
            int step = counterA + 23;
            counterB = step % 128;
            if ((step % 2 == 0 ? 54 : 39) != 54) {
                result[index] = (char) (int) (chars[offset + index] ^ index * key ^ mask);
                index++;
                continue;
            }
            result[index] = (char) (int) (chars[offset - index] / (index * key) + mask);
            index += 32;
        }
        return new String(result);
    }

    static void init() {
        chars = new char[]{};
        key = -5578877435680993801L;
    }

    // Builds a class or method name from the running sums of the name table
    private static String decodeName(byte lengthArg, short valueArg, short indexArg) {
        int current = counterB;
        int next = current + 43;
        counterA = next % 128;
        int parity = next % 2;
        // Example: indexArg 3 and valueArg 3 give a first byte of 100, and the sums then read from
        // table[8] onward. lengthArg 31 gives a 9-byte result.
        int position = indexArg + 4;
        int value = valueArg + 97;
        byte[] table = nameTable;
        int length = 40 - lengthArg;
        byte[] result = new byte[length];
        int index;
        // nameTable is given a non-null array in the static block, so normally the else branch
        // runs and the start value is left unadjusted.
        if ((table == null ? 24 : 98) != 98) {
            current += 67;
            counterA = current % 128;
            if ((current % 2 != 0 ? 1 : 0) == 1) {
                throw null;
            }
            value = value + position - 1;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            int nextIndex = index + 1;
            result[index] = (byte) value;
            if (nextIndex == length) {
                // The String(byte[], int) constructor with high byte 0 maps each byte to a char
                // from 0 to 255.
                return new String(result, 0);
            }
            // Each following byte adds table[position] minus 1 to the running value, which is
            // truncated to a byte when stored.
            value = value + table[position] - 1;
            index = nextIndex;
        }
    }

    /**
     * Lets checked exceptions from the reflective calls leave through methods that declare none.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called only on a null reference in computeFingerprint, so that call throws
     * NullPointerException before this body runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
