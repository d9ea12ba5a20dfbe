package util.strings.cipher;

public final class FeistelState {
	public static int index;
	public static int left, right;
	/**
	 * Callers synchronize on this shared lock before they touch index, left and right.
	 */
	public static final Object lock = new Object();

	// S-boxes (placeholder values)
	private static final int[][] sboxes = new int[4][256];

	public static void reverse(int[] values) {
		BlockCipher.reverse(values);
	}

	/**
	 * The round function of BlockCipher under sboxes: one round of processBlock with zero subkeys
	 * outputs the round function of the left half as its second word.
	 */
	public static int roundFunction(int value) {
		// processBlock writes two words into output, so the array needs at least two slots.
		int[] output = new int[2];
		BlockCipher.processBlock(value, 0, true, 1, new int[3], sboxes, output);
		return output[1];
	}
}
