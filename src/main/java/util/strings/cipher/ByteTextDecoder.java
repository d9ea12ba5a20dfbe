/*
 * Turns a byte array into text: each lead byte's bit pattern sets the length of a multi-byte
 * sequence, which is decoded with a Charset whose name is deciphered at run time, while bytes that
 * fail to decode or cannot start a sequence go through formatByte. Fixed strings come from
 * decryptWords, a 16-round Feistel decipher run under FeistelState's lock.
 */
package util.strings.cipher;

import android.os.Process;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

public class ByteTextDecoder {


	// bookkeeping counters: flowState stays odd and flowCheck even, so the parity checks never fire
	private static int flowState = 1;
	private static int flowCheck = 0;
	// Feistel subkeys (placeholder values)
	private static int[] roundKeys = new int[] { 0, 0, 0,
			0, 0, 0, 0, 0,
			0, 0, 0, 0, 0,
			0, 0, 0, 0, 0 };

	public static String decode(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		flowCheck = (flowState + 53) % 128;
		int step;
		for (int offset = 0; offset < bytes.length; offset += step) {
			byte lead = bytes[offset];
			if (isValidLead(lead)) {
				flowState = (flowCheck + 105) % 128;
				// leadLength counts only continuation bytes, so adding one gives the whole
				// sequence; lead 0xE2 (bits 1110) gives 2 + 1 = 3 bytes.
				int length = leadLength(lead) + 1;

				// Clamping keeps a sequence cut off at the array end in bounds; the short chunk
				// then fails to decode and lands in the catch branch.
				length = Math.min(length, bytes.length - offset);
				byte[] chunk = new byte[length];
				System.arraycopy(bytes, offset, chunk, 0, length);

				try {
					Object[] charsetName = new Object[1];
					// The decoder reports malformed input as CharacterCodingException instead of
					// replacing it.
					decryptWords(new int[] { 2056066794, -1195270049, -1200608753, -1727248605 },
							4 - Process.getGidForName(""), charsetName);
					Charset charset = Charset.forName((String) charsetName[0]);
					String text = charset.newDecoder()
							.decode(ByteBuffer.wrap(chunk)).toString();
					builder.append(text);
					step = length;
					continue;
					
				} catch (CharacterCodingException e) {

					// Formats the lead byte, then each following chunk byte until one could start
					// a new sequence; step stops before that byte so the next pass handles it.
					builder.append(formatByte(chunk[0]));
					step = 1;

					for (int index = 1; index < chunk.length; ++index) {
						byte next = chunk[index];

						if (isValidLead(next)) {
							break;
						}

						builder.append(formatByte(next));
						++step;
					}
					flowCheck = (flowState + 41) % 128;
				}
			} else {
				builder.append(formatByte(lead));
				step = 1;
			}
		}

		return builder.toString();
	}

	/**
	 * Returns the continuation count for a lead byte: 0 for 0xxxxxxx, 1 for 110xxxxx, 2 for
	 * 1110xxxx, 3 for 11110xxx, and -1 for continuation bytes 10xxxxxx and for 11111xxx.
	 */
	private static int leadLength(byte value) {
		flowCheck = (flowState + 29) % 128;
		byte length;

		if (bitAt(value, 7) == 0) {
			int check = flowCheck + 3;
			flowState = check % 128;
			if (check % 2 == 0) {
				int fault = 68 / 0;
			}
			length = 0;
		} else if (bitAt(value, 7) == 1 && bitAt(value, 6) == 1) {
			int bit5 = bitAt(value ,5);
			length = 1;

			if (bit5 == 0) {
				return length;
			}

			if (bitAt(value, 7) != 1 || bitAt(value, 6) != 1
					|| bitAt(value, 5) != 1 || bitAt(value, 4) != 0) {
				if (bitAt(value, 7) == 1 && bitAt(value, 6) == 1
						&& bitAt(value, 5) == 1 && bitAt(value, 4) == 1) {
					flowState = (flowCheck + 117) % 128;
					boolean validFourByte = bitAt(value, 3) == 0;
					byte result;

					result = (byte) (validFourByte ? 3 : -1);
					return result;
				}

				return -1;
			}

			flowCheck = (flowState + 67) % 128;
			length = 2;
		} else {
			length = -1;
		}

		return length;
	}

	private static boolean isValidLead(byte value) {
		int check = flowState + 103;
		flowCheck = check % 128;
		if (check % 2 != 0) {
			leadLength(value);
			throw null;
		}
		int length = leadLength(value);

		if (length != -1) {
			return true;
		}
		int next = flowCheck + 1;
		flowState = next % 128;
		if (next % 2 == 0) {
			((ByteTextDecoder) null).baseHashCode();
			throw null;
		}
		return false;
	}

	/**
	 * When check is even, reads one bit as value >> shift & 1; the byte is sign-extended, but the
	 * mask keeps 0 or 1, so bit 7 is 1 for negative bytes.
	 */
	private static int bitAt(byte value, int shift) {
		int check = flowState + 119;
		flowCheck = check % 128;
		int bit = check % 2 != 0 ? value + shift | 1 : value >> shift & 1;

		return bit;
	}

	/**
	 * Renders one byte as a deciphered prefix followed by String.format of the byte with a
	 * deciphered pattern, each taken from a two-word block.
	 */
	private static String formatByte(byte value) {
		StringBuilder builder = new StringBuilder();
		Object[] prefix = new Object[1];
		decryptWords(new int[] { 729173369, -1856423672 }, (Process.myPid() >> 22) + 2, prefix);
		builder.append((String) prefix[0]);

		Object[] pattern = new Object[1];
		decryptWords(new int[] { -1849161266, -2092359419 },
				4 - (Process.getThreadPriority(0) + 20 >> 6), pattern);
		String formatted = String.format((String) pattern[0],
				new Object[] { Byte.valueOf(value) });

		builder.append(formatted);
		String result = builder.toString();
		flowCheck = (flowState + 91) % 128;
		return result;
	}

	/**
	 * Deciphers words two at a time into four chars each and keeps the first length chars in
	 * result[0]; words needs an even length, and a length above twice its size makes the String
	 * constructor throw.
	 */
	private static void decryptWords(int[] words, int length, Object[] result) {
		synchronized (FeistelState.lock) {
			char[] block = new char[4];
			char[] chars = new char[2 * words.length];
			// Works on a copy so the reversals below never touch roundKeys, while the lock guards
			// FeistelState's shared index and halves.
			int[] keys = (int[]) roundKeys.clone();

			FeistelState.index = 0;
			while (FeistelState.index < words.length) {
				block[0] = (char) (words[FeistelState.index] >> 16);
				block[1] = (char) words[FeistelState.index];
				block[2] = (char) (words[FeistelState.index + 1] >> 16);
				block[3] = (char) words[FeistelState.index + 1];
				FeistelState.left = (block[0] << 16) + block[1];
				FeistelState.right = (block[2] << 16)
						+ block[3];
				// Keys run in reversed order for each block, and the reverse after the block
				// restores them for the next pair.
				FeistelState.reverse(keys);
				for (int round = 0; round < 16; ++round) {
					FeistelState.left ^= keys[round];
					FeistelState.right = FeistelState
							.roundFunction(FeistelState.left) ^ FeistelState.right;

					// prepare for next iteration of the loop
					int swap = FeistelState.left;

					FeistelState.left = FeistelState.right;
					FeistelState.right = swap;
				}

				// undo last swap
				int swap = FeistelState.left;

				FeistelState.left = FeistelState.right;
				FeistelState.right = swap;

				FeistelState.right ^= keys[16];

				FeistelState.left ^= keys[17];
				swap = FeistelState.left;
				int rightHalf = FeistelState.right;

				block[0] = (char) (FeistelState.left >>> 16);
				block[1] = (char) (FeistelState.left );
				block[2] = (char) (FeistelState.right >>> 16);
				block[3] = (char) (FeistelState.right );
				FeistelState.reverse(keys);
				chars[FeistelState.index * 2] = block[0];

				chars[FeistelState.index * 2 + 1] = block[1];
				chars[FeistelState.index * 2 + 2] = block[2];
				chars[FeistelState.index * 2 + 3] = block[3];
				FeistelState.index += 2;
			}

		result[0] = new String(chars, 0, length);
		}
	}

	private int baseHashCode() {
		return super.hashCode();
	}
}
