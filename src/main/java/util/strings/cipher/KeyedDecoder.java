/*
 * Extends XorDecoder, so initializing this class first runs XorDecoder's static setup, setting its
 * key and loading its native library; this class's own static block then fills an 18-entry int
 * table.
 */
package util.strings.cipher;

public class KeyedDecoder extends XorDecoder {

	private static int counter = 1;
	private static int[] table = null;
	private static int flowBase = 0;
	static int flowCheck;
	public static long handle = -1L;

	public static CipherProvider provider = null;
	private static final long[] masks = new long[] {
			1250572000330386032L,
			7614687793866738288L };

	static {
		initTable();
		int check = flowBase + 105;
		counter = check % 128;
		if (check % 2 == 0) {
			throw null;
		}
	}


	static void initTable() {
		// key material (placeholder values)
		table = new int[] { 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0, 0,
				0, 0, 0, 0 };
	}

}
