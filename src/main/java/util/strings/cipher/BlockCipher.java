/*
 * Runs a Feistel-style transform on two 32-bit halves with a subkey array and four 256-entry
 * lookup tables, writing the result words to output; decryption reverses the subkeys in place and
 * reverses them back afterwards.
 */
package util.strings.cipher;

public final class BlockCipher {


	public static void processBlock(int left, int right, boolean encrypt, int rounds,
			int[] subkeys, int[][] sboxes, int[] output) {

		if (!encrypt) {
			reverse(subkeys);

		}

		for (int round = 0; round < rounds; ++round) {
			int x = subkeys[round] ^ left;
			int u = sboxes[0][(x >>> 24)] + sboxes[1][(x >>> 16) & 0xff];
			u = u ^ sboxes[2][(x >>> 8) & 0xff];
			u = u + sboxes[3][(x) & 0xff];
			left = right ^ u;
			right = x;
		}

		// The final two subkeys whiten the halves once all rounds are done.
		int u = left ^ subkeys[subkeys.length - 2];
		int r = right ^ subkeys[subkeys.length - 1];

		if (!encrypt)
			reverse(subkeys);

		output[0] = r;
		output[1] = u;
	}

	static void reverse(int[] values) {
		for (int index = 0; index < values.length / 2; ++index) {
			int temp = values[index];

			values[index] = values[values.length - index - 1];
			values[values.length - index - 1] = temp;
		}
	}
}
