/*
 * Declares one static native int method, implemented in a loaded native library.
 */
package util.d.dd;

public final class h {

    public static native int e();
}
