/*
 * Reorders a char array by key bits: chars whose bit i of key equals n fill slots 0 to 3 in order,
 * the rest fill slots from 4 upward, and once those run out they take the next low slot.
 */
package util.strings.cipher;

public final class CharPermutation {

	public static final Object lock = new Object();

	public static int counter = 0;
	public static int mode = 0;

	public static char[] permute(long key, char[] data, int n) {

		char[] dataClone = new char[data.length];

		int head = 0, tail = 4;

		for (int i = 0; i < data.length; ++i) {
			if (((key >>> i) & 1L) == n && head < 4) {
				dataClone[head] = data[i];
			} else {
				if (tail < data.length) {
					dataClone[tail] = data[i];
					++tail;
					continue;
				}
				dataClone[head] = data[i];
			}
			++head;
		}

		return dataClone;
	}
}
