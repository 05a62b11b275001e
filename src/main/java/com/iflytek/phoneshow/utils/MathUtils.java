/*
 * Small integer helpers: a random pick within an inclusive range, and a clamp into a range.
 */
package com.iflytek.phoneshow.utils;

import java.util.Random;

public final class MathUtils {

	private static final Random RANDOM = new Random();

	private MathUtils() {
	}

	/** A random number from min to max, both included. */
	public static int random(int min, int max) {
		// max must be at least min, or nextInt gets a bound of zero or less and throws. For
		// example, random(3, 5) gives 3 + nextInt(3), so 3, 4 or 5.
		return min + RANDOM.nextInt(max - min + 1);
	}

	/** The value kept within min and max. */
	public static int adjust(int value, int min, int max) {
		// If min is greater than max, the result is always max. For example, adjust(15, 0, 10)
		// gives 10 and adjust(-2, 0, 10) gives 0.
		return Math.min(Math.max(value, min), max);
	}
}
