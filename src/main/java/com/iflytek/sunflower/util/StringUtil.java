/*
 * isEmpty treats null and "" as empty; isBlank also counts strings of only whitespace.
 */
package com.iflytek.sunflower.util;

/**
 * 字符串工具
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
