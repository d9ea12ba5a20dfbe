/*
 * Holds a public static lock object and a mutable public counter.
 */
package util.secure.store;

public final class StoreSync {
	public static int count;
	public static final Object LOCK = new Object();
}
