/*
 * Shared static fields for a decoder's level, flags, counters and marker chars, with a final lock
 * object.
 */
package util.strings.cipher;

public final class DecoderState {
	public static int level;
	public static int flags;
	public static int wifiAwareFlag;

	public static int counter;
	public static int offset;
	public static final Object lock = new Object();

	public static char marker, separator;
}
