/*
 * Static integer helpers. remainderWrapped steps back one place cyclically, so remainderWrapped(0,
 * 4) gives 3.
 */
package util.d.dd;

public class IntArithmetic {
	public static int divide(int value, int divisor) {
		return value / divisor;
	}

	public static int remainder(int value, int divisor) {
		return value % divisor;
	}

	public static int remainderWrapped(int value, int divisor) {
		return (value + divisor - 1) % divisor;
	}

	public static int multiplyAdd(int value, int offset, int factor) {
		return value * factor + offset;
	}

}
