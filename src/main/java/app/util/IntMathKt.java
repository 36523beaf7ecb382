/*
 * Integer helpers for modulo arithmetic and for finding where a stepped range stops, in the form
 * Kotlin-style progressions need.
 */
package app.util;

public abstract class IntMathKt {

	public static final int diffModulo(int a, int b, int c) {
		// Computes (a - b) mod c; for example, with a=10, b=1 and c=4, this is mod(2 - 1, 4) = 1.
		return mod((mod(a, c) - mod(b, c)), c);
	}

	// Last element reached when stepping from i towards j by k.
	public static final int getProgressionLastElement(int i, int j, int k) {
		// With a positive step, the result is j pulled back by the remainder. For i=1, j=10 and
		// k=4, the remainder is 1 and the result is 9, matching 1, 5, 9.
		if (k > 0) {
			if (i >= j) {
				return j;
			} else {
				i = diffModulo(j, i, k);
				return j - i;
			}
		}
		if (k == 0) {
			throw new IllegalArgumentException("Step is zero.");
		}
		if (i <= j) {
			return j;
		}
		// With a negative step, the remainder is added instead. For i=10, j=1 and k=-4, the
		// remainder is 1 and the result is 2, matching 10, 6, 2.
		i = diffModulo(i, j, -k);
		return i + j;
	}

	public static final int mod(int value, int divisor) {
		// Java's % keeps the dividend's sign, so a negative remainder is shifted up. For example,
		// mod(-7, 3) gives -1 and then 2, so for a positive divisor the result lies in [0,
		// divisor). A zero divisor throws ArithmeticException.
		int remainder = value % divisor;
		if (remainder < 0) {
			remainder += divisor;
		}

		return remainder;
	}
}
