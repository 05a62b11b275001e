/*
 * Counts text length in share units: each character matching a pattern counts as one unit, and the
 * remaining characters count as half a unit each, rounded up.
 */
package com.iflytek.share;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 计算一段文本的字数，匹配的字符算一个字，其余字符每两个算一个字。
 * 
 */
public class ShareTextCounter {
	/**
	 * 正则表达式，按中文字符计算字数
	 * @param text 一段文本
	 * @return 计算出的字数
	 */
	public static final int countTextLength(String text) {
        String str_filer = "[\\u4e00-\\u9fa5]";
        return count(text, str_filer);
    }
	
	/**
	 * 正则表达式，按双字节字符计算字数
	 * @param text 一段文本
	 * @return 计算出的字数
	 */
    public static final int countTextLengthCN(String text) { 
        String str_filer = "[^\\x00-\\xff]";
        return count(text, str_filer);
    }
    
    /**
     * 正则表达式，计算字数
     * @param text 一段文本
     * @param str_filer 正则表达式
     * @return 返回字数，匹配的字符算1个字数，其余字符每两个算1个字数（向上取整）；正则为null时返回文本长度
     */
	public static final int count(String text, String str_filer) {
		int lengthResult = 0;
		if (text != null) {
			// A null pattern counts every character as a full unit, and null text gives 0.
			if (str_filer == null) {
				lengthResult = text.length();
			} else {
				Pattern p = Pattern.compile(str_filer);
				Matcher m = p.matcher(text);
				while (m.find()) {
					lengthResult++;
				}

				// For "你好abc" with the Chinese-range pattern, 2 characters match and step is 3, so
				// 3/2+1 adds 2, giving a total of 4.
				int step = text.length() - lengthResult;
				if (step % 2 != 0) {
					lengthResult += step / 2 + 1;
				} else {
					lengthResult += step / 2;
				}
			}
		}

		return lengthResult;
	}
}
