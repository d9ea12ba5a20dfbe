package util.strings.cipher;

public final class XorState {
	/**
	 * Static, so the values persist between uses and are shared by every caller.
	 */
	public static int step;
	public static int index;
	/**
	 * Callers synchronize on this shared lock before they touch step and index.
	 */
	public static final Object lock = new Object();
}
