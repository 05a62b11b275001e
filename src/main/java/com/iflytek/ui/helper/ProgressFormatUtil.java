package com.iflytek.ui.helper;

import java.util.Locale;

/**
 * A download's progress as text: the size done and the whole size in MB, e.g. "1.25M/3.50M".
 */
public class ProgressFormatUtil {

    public static String formatProgress(long current, long total) {
        return toMb(current) + "/" + toMb(total);
    }

    public static String format(long current, long total) {
        return formatProgress(current, total);
    }

    private static String toMb(long bytes) {
        return String.format(Locale.US, "%.2fM", Math.max(bytes, 0L) / (1024.0 * 1024.0));
    }
}
