/*
 * Chooses a concrete Algorithm from a requested type and a scheme string. select checks the
 * scheme, switches on the AlgorithmType and builds the matching implementation; a request it
 * cannot serve is reported through an SdkException whose message comes from decode. Both methods
 * advance the shared static counters counter and counterB on each call. Some branches, picked by
 * the parity of those counters, end in a NullPointerException or ArithmeticException instead of a
 * result.
 */
package util.security.core;

public class AlgorithmSelector {
    public Algorithm select(AlgorithmType version, String scheme) throws SdkException {
        int current = counter;
        // Adds 0x55 to counter: the xor gives the sum without carries and the shifted and supplies
        // the carries. From the initial counter 0 this yields 85, which is odd, so the throw below
        // is skipped.
        int next = (current ^ 0x55) + ((current & 0x55) << 1);
        counterB = next % 128;
        if ((next % 2 == 0 ? 59 : 27) == 59) {
            throw null;
        }
        // Continues only when scheme is non-null and non-empty. Otherwise control falls to the
        // SdkException at the end, which is also where a null version ends up.
        if ((scheme != null ? 0 : 1) != 1 && (scheme.length() != 0 ? 0 : 1) != 1) {
            // Example: counterB 85 gives 85 + 115 = 200, so counter becomes 72.
            int next2 = counterB + 116 - 1;
            counter = next2 % 128;
            int parity = next2 % 2;
            if (version != null) {
                switch (version) {
                    case PRIMARY:
                        return new PrimaryAlgorithm(scheme);
                    case SECONDARY:
                        return new SecondaryAlgorithm(scheme);
                    case TERTIARY:
                        {
                            TertiaryAlgorithm algorithm = new TertiaryAlgorithm(scheme);
                            int snapshot = counterB;
                            // Adds 0x43 (67) to counterB. An even sum returns the algorithm at
                            // once, and an odd one reaches the division by zero.
                            int next3 = (snapshot ^ 0x43) + ((snapshot & 0x43) << 1);
                            counter = next3 % 128;
                            if ((next3 % 2 != 0 ? 80 : 19) != 80) {
                                return algorithm;
                            }
                            int trap = 30 / 0;
                            return algorithm;
                        }
                    default:
                        {
                            int snapshot = counter;
                            // The or-doubled-minus-xor form also equals snapshot + 0x5b. This
                            // branch returns null, so callers must handle a null Algorithm for any
                            // type that is not listed above.
                            int next3 = ((snapshot | 0x5b) << 1)
                                    - (snapshot ^ 0x5b);
                            counterB = next3 % 128;
                            int parity2 = next3 % 2;
                            return null;
                        }
                }
            }
        }
        // Error code 10310 covers a null or empty scheme and a null version; the message text is
        // built by decode and then interned.
        throw new SdkException(decode(null, null, 127,
                "")
                .intern(), 10310);
    }

    /**
     * The cast to an inferred unchecked type lets any Throwable, checked or not, propagate without
     * a throws clause. This method never returns, so callers write throw rethrow(th) only to
     * satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes a string from the table, reading the encoded source from the end
    private static String decode(int[] codes, String text, int shift, String encoded) {
        try {
            Object source = encoded;
            Object textSource = text;
            // A non-null encoded string is converted with ISO-8859-1, giving one byte per char,
            // which the byte path below reads.
            if (encoded != null) {
                int next = counter + 19;
                counterB = next % 128;
                int parity = next % 2;
                source = encoded.getBytes("ISO-8859-1");
            }
            byte[] bytes = (byte[]) source;
            char[] textChars = (char[]) (text != null ? text.toCharArray() : textSource);
            char[] lookup = table;
            int offset = AlgorithmSelector.offset;
            // byteMode selects the byte path (24). Otherwise windowMode chooses between the text
            // path and the codes array.
            int mode = byteMode ? 24 : 10;
            int index = 0;
            if (mode != 24) {
                if (windowMode) {
                    int next = counterB + 103;
                    counter = next % 128;
                    int length;
                    char[] result;
                    // An even next starts the text loop at 1, which leaves result[0] as the null
                    // char.
                    if ((next % 2 != 0 ? 0 : 1) != 0) {
                        length = textChars.length;
                        result = new char[length];
                    } else {
                        length = textChars.length;
                        result = new char[length];
                        index = 1;
                    }
                    for (; index < length; index++) {
                        int step = counterB + 33;
                        counter = step % 128;
                        int parity = step % 2;
                        // Reads text from its last char backwards, subtracts shift to get a table
                        // index, and subtracts offset from the char found there.
                        result[index] = (char) (lookup[textChars[length - 1 - index] - shift] - offset);
                    }
                    return new String(result);
                }
                int length = codes.length;
                char[] result = new char[length];
                for (; index < length; index++) {
                    result[index] = (char) (lookup[codes[length - 1 - index] - shift] - offset);
                }
                return new String(result);
            }
            int length = bytes.length;
            char[] result = new char[length];
            for (int position = 0; (position < length ? 12 : 0) != 0; position++) {
                int step = counter + 123;
                counterB = step % 128;
                int parity = step % 2;
                // Bytes are signed, so shift is added to bring them into table range. Position 0
                // takes the last byte.
                result[position] = (char) (lookup[bytes[length - 1 - position] + shift] - offset);
            }
            String decoded = new String(result);
            int next = counterB + 93;
            counter = next % 128;
            // index is still 0 on this path, so any odd next throws instead of returning.
            if ((next % 2 != 0 ? 1 : index) == 1) {
                throw null;
            }
            return decoded;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Shared step value whose parity, together with counterB, picks branches in select and decode.
     */
    private static int counter;
    private static int counterB;
    private static boolean byteMode = true;
    /**
     * Subtracted from every char looked up in the table by decode.
     */
    private static int offset = 178;
    private static boolean windowMode = true;
    private static char[] table = {};

    static {
        // counterB starts at 1, while counter keeps the default 0.
        counterB = 1;
    }
}
