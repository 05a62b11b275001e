/*
 * Cleans text for upload by dropping characters below 0x20 except newline and tab, then cutting
 * the result to LENGTH_MAX * 4 characters.
 */
package com.iflytek.sunflower.util;

/**
 * 上报内容的过滤
 */
public final class FucUtil {

	private FucUtil() {
	}

	/**
	 * 去掉控制字符（保留换行和制表符），并限制长度
	 */
	public static String StringFilter(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= 0x20 || c == '\n' || c == '\t') {
				sb.append(c);
			}
		}
		String r = sb.toString();
		// Example: with LENGTH_MAX of 100, a 450-character result becomes its first 400
		// characters.
		return r.length() > com.iflytek.sunflower.config.CollectorConfig.LENGTH_MAX * 4
				? r.substring(0, com.iflytek.sunflower.config.CollectorConfig.LENGTH_MAX * 4) : r;
	}
}
