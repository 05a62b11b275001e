package com.iflytek.ui.helper;

import java.util.Locale;

/**
 * The text of a download's progress: "1.2M/3.4M" (sizes in bytes; "0.0M/0.0M" before the size is
 * known).
 */
public final class ProgressTextHelper {

    private ProgressTextHelper() {
    }

    public static String formatProgress(long current, long total) {
        return String.format(Locale.US, "%.1fM/%.1fM", current / 1048576f, Math.max(total, 0) / 1048576f);
    }

    public static String getProgressText(long current, long total) {
        return formatProgress(current, total);
    }
}
