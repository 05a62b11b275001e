/*
 * Asks the media scanner to index the given file paths.
 */
package com.iflytek.lib.utility;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 媒体库
 */
public final class MediaHelper {

    private MediaHelper() {
    }

    /** 让媒体库扫描这些文件，铃声设置里才能看到 */
    public static void updateToMediaStore(Context context, String[] paths) {
        // Uses the application context and gives no MIME types and no completion callback.
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }
}
