/*
 * Holds shared static scratch fields, a char and a counter, plus a final lock object.
 */
package util.strings.cipher;

public final class CharDecoderState {
	public static char symbol;
	public static int count;
	public static final Object lock = new Object();

}
