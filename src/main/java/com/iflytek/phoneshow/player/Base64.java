/*
 * Thin wrappers over android.util.Base64: encode writes one unbroken line, and both decode forms
 * read with the default flags.
 */
package com.iflytek.phoneshow.player;

/**
 * Base64 of the backup files, without line breaks.
 */
public final class Base64 {

	private Base64() {
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/**
	 * Throws IllegalArgumentException when the input is not valid Base64.
	 */
	public static byte[] decode(byte[] data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
