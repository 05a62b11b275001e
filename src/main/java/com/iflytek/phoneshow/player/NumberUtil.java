/*
 * Every parser trims the text first and returns 0 or the given default for null, non-numeric or
 * out-of-range text, so callers never see NumberFormatException.
 */
package com.iflytek.phoneshow.player;

/**
 * Numbers from the server's texts; a missing or malformed number reads as 0.
 */
public final class NumberUtil {

	private NumberUtil() {
	}

	public static int parseInt(String text) {
		if (text == null) {
			return 0;
		}
		try {
			// Example: " 12 " gives 12, while "12.5" or "3000000000" gives 0.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int parseInt(String text, int defValue) {
		if (text == null) {
			return defValue;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public static long parseLong(String text, long defValue) {
		if (text == null) {
			return defValue;
		}
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public static long parseLong(String text) {
		if (text == null) {
			return 0L;
		}
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}
}
