/*
 * A JNA native memory block of the given size that also carries an Attributes reference. Its
 * memory is freed through Memory's dispose.
 */
package util.d.dd;

import com.sun.jna.Memory;

final class NativeMemory extends Memory {
	private static int lastState = 1;
	private static int stateCounter;

	private Attributes attributes;

	public NativeMemory(Attributes attributes, final long size) {
		super(size);
		this.attributes = attributes;
	}

	@Override
	public final void dispose() {
		int state = (stateCounter | 53) + (stateCounter & 53);
		lastState = state % 128;
		int branch = state % 2 == 0 ? 98 : 68;
		super.dispose();
		if (branch == 98) {
			throw null;
		}
	}
}
