/*
 * Asks the system media scanner to index one file path, using the application context. A null path
 * is ignored.
 */
package com.iflytek.utility;

import android.media.MediaScannerConnection;

import com.iflytek.ui.MyApplication;

/**
 * 让媒体库收录一个文件
 */
public final class MediaScanner {

    private MediaScanner() {
    }

    public static void scanFile(String path) {
        if (path != null) {
            // No MIME types and no completion callback are passed.
            MediaScannerConnection.scanFile(MyApplication.getInstance(), new String[]{path}, null, null);
        }
    }
}
