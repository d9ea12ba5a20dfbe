/*
 * Declares native method e, which maps a string to a string.
 */
package util.d.dd;

public final class f {
	public static native String e(String s);
}
