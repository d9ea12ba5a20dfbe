/*
 * Declares native method b, which returns an int from native code.
 */
package util.d.dd;

public final class g {
	public native static int b();
}
