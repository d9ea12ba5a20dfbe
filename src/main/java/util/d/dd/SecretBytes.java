package util.d.dd;

import java.util.Arrays;

/**
 * Helpers for secret byte and char arrays: combining key parts, converting and wiping them.
 */
public final class SecretBytes {

    private SecretBytes() {
    }

    /**
     * Null counts as empty, so callers need only one check.
     */
    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    // Combines two key parts of equal length byte by byte with XOR.
    public static byte[] combine(byte[] first, byte[] second) {
        // Unequal parts are rejected rather than truncated; a null part throws
        // NullPointerException here.
        if (first.length != second.length) {
            throw new IllegalArgumentException("Key parts differ in length");
        }
        byte[] combined = new byte[first.length];
        for (int i = 0; i < combined.length; i++) {
            // Example: 0x0F ^ 0xF0 gives 0xFF, and XOR with the same part again restores the
            // other.
            combined[i] = (byte) (first[i] ^ second[i]);
        }
        return combined;
    }

    // Maps each byte to the char of the same unsigned value.
    public static char[] toChars(byte[] data) {
        char[] chars = new char[data.length];
        for (int i = 0; i < data.length; i++) {
            // The mask keeps bytes 0x80 to 0xFF as chars 128 to 255; without it, byte 0xFF would
            // sign-extend to char 65535.
            chars[i] = (char) (data[i] & 0xff);
        }
        return chars;
    }

    public static void wipe(byte[] data) {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
    }

    /**
     * Null entries are skipped, but a null outer array throws.
     */
    public static void wipeAll(char[][] arrays) {
        for (char[] chars : arrays) {
            if (chars != null) {
                Arrays.fill(chars, '\0');
            }
        }
    }
}
