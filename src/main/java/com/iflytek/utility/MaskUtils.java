/*
 * Masks account text for display, leaving only a few characters visible.
 */
package com.iflytek.utility;

/**
 * 显示时遮住账号中间的部分
 */
public final class MaskUtils {

    private MaskUtils() {
    }

    /** 手机号留前 3 位、后 4 位（138****1234）；其他账号留首尾各一个字 */
    public static String maskAccount(String account) {
        // Null and text shorter than three characters are returned unchanged.
        if (account == null || account.length() < 3) {
            return account;
        }
        // Only exactly 11 digits count as a phone number: "13812345678" becomes "138****5678".
        if (account.length() == 11 && account.matches("\\d+")) {
            return account.substring(0, 3) + "****" + account.substring(7);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(account.charAt(0));
        // Every middle character becomes *, so "abcd" becomes "a**d".
        for (int i = 1; i < account.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(account.charAt(account.length() - 1)).toString();
    }
}
