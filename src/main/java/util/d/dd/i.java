/*
 * Declares one static native int method, synchronized on the i class object.
 */
package util.d.dd;

public class i {

    public synchronized native static int c();
}
