/*
 * Adds nothing of its own; it passes the item, context and save directory straight to
 * WebDownloadTask.
 */
package com.iflytek.http;

import android.content.Context;

/**
 * 铃音下载（同 WebDownloadTask）。
 */
public class WebMusicDownloader extends WebDownloadTask {

    public WebMusicDownloader(WebMusicItem item, Context context, String saveDir) {
        super(item, context, saveDir);
    }
}
