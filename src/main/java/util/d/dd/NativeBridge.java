/*
 * Declares e, a static native method taking a String and returning an int, whose body is not
 * written in Java.
 */
package util.d.dd;

public final class NativeBridge {
    public static native int e(String data);
}
