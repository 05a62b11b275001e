/*
 * Null passes through as null; other names keep their length.
 */
package com.iflytek.phoneshow.player;

/**
 * Ring names used as file names: characters a file name may not hold become "_".
 */
public final class DefaultRingNameBuilder {

	private DefaultRingNameBuilder() {
	}

	public static String ringNameFilter(String name) {
		if (name == null) {
			return null;
		}
		// Each forbidden character is replaced one for one, so "a b/c" becomes "a_b_c".
		return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
	}
}
