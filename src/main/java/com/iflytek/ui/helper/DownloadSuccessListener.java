/*
 * The finished item is the only thing passed to execute.
 */
package com.iflytek.ui.helper;

import com.iflytek.http.WebMusicItem;

/**
 * A ring downloaded by RingDownloader is there (off the main thread).
 */
public interface DownloadSuccessListener {

    void execute(WebMusicItem item);
}
