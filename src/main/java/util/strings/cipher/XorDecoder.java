/*
 * Decodes strings by XOR-ing each char with a fixed long key and its index times a step, with the
 * key set and the native library c511 loaded when the class initializes.
 */
package util.strings.cipher;

class XorDecoder {
    private static int counter = 1;
    private static long key;
    private static int position;

    private static void decode(String subject, int sum, Object[] result) {
        char[] x = subject != null ? subject.toCharArray() : null;
        synchronized (XorState.lock) {
            XorState.step = sum;
            char[] y = new char[x.length];
            XorState.index = 0;
            while (XorState.index < x.length) {
                // The long XOR is cut to its low 16 bits, so index 2 with sum 3 gives the char ^
                // low16(key) ^ 6; a null subject leaves x null and x.length throws
                // NullPointerException.
                y[XorState.index] = (char) (x[XorState.index] ^ key ^ (XorState.index * XorState.step));
                XorState.index++;
            }
            result[0] = new String(y);
        }
    }

    static void initKey() {
        key = -6193938699685588012L;
    }

    static {
        initKey();
        System.loadLibrary("c511");
    }
}
