/*
 * Holds the ByteProcessor in use. getProcessor returns the processor field when it is set, and
 * otherwise the DefaultByteProcessor created at class load. The static counters state and counter
 * are advanced on each call, and branches picked by their parity end in a NullPointerException.
 */
package util.security.core;

public final class ProcessorHolder {
    private static ByteProcessor processor;
    private static int state;
    private static ByteProcessor defaultProcessor;
    private static int counter;

    static {
        counter = 1;
        // Created at class load, so getProcessor has a fallback before any processor is set.
        defaultProcessor = new DefaultByteProcessor();
        int current = state;
        // state is 0 at load, so next is 81, which is odd, and the throw is skipped.
        int next = (current ^ 0x51) + ((current & 0x51) << 1);
        counter = next % 128;
        if ((next % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
    }

    // Returns the set processor, or the default one when none is set
    public static ByteProcessor getProcessor() {
        int current = state;
        // Adds 0x7d. On a first call, state 0 gives 125, which is odd, so execution continues.
        int next = ((current | 0x7d) << 1) - (current ^ 0x7d);
        int remainder = next % 128;
        counter = remainder;
        if ((next % 2 == 0 ? 84 : 75) != 75) {
            ((ProcessorHolder) null).superHashCode();
            throw null;
        }
        ByteProcessor byteProcessor = processor;
        // Falls back to the default when no processor is set. Example: a remainder of 125 plus 41
        // gives 166, so state becomes 38.
        if ((byteProcessor == null ? 0 : 1) == 0) {
            byteProcessor = defaultProcessor;
            remainder += 41;
            state = remainder % 128;
            int parity = remainder % 2;
        }
        // Continuing the example, 38 + 91 = 129, so counter becomes 1, the parity is odd, and the
        // processor is returned.
        int next2 = state + 92 - 1;
        counter = next2 % 128;
        if ((next2 % 2 == 0 ? 5 : 96) == 5) {
            ((ProcessorHolder) null).superHashCode();
            throw null;
        }
        return byteProcessor;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
