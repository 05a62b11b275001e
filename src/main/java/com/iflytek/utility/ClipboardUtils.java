/*
 * Puts plain text on the system clipboard as the primary clip, which replaces whatever the
 * clipboard held before.
 */
package com.iflytek.utility;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制文字到剪贴板
 */
public class ClipboardUtils {

    protected ClipboardUtils() {
    }

    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
