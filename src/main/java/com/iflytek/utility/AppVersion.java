/*
 * After trimming, the constructor accepts only digit groups separated by single dots. Anything
 * else, including null, leaves parts null and the version invalid.
 */
package com.iflytek.utility;

/**
 * 点分的版本号（如 "5.2.1"），逐段按数字比较
 */
public class AppVersion implements Comparable<AppVersion> {

    private final int[] parts;

    public AppVersion(String version) {
        int[] p = null;
        // For example, "5.2.1" gives {5, 2, 1}, while "5.2-beta" and "" fail the pattern.
        if (version != null && version.trim().matches("\\d+(\\.\\d+)*")) {
            String[] s = version.trim().split("\\.");
            p = new int[s.length];
            for (int i = 0; i < s.length; i++) {
                p[i] = NumberUtils.parseInt(s[i], 0);
            }
        }
        parts = p;
    }

    /** 版本号格式是否正确 */
    public boolean isValid() {
        return parts != null;
    }

    /** -1、0、1；缺的段按 0 算，无效的版本最小 */
    @Override
    public int compareTo(AppVersion other) {
        if (parts == null || other.parts == null) {
            return parts == null ? (other.parts == null ? 0 : -1) : 1;
        }
        // Runs to the longer length and pads the shorter one with zeros. So "5.2" equals "5.2.0",
        // and "5.10" is newer than "5.9" because 10 > 9.
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
}
