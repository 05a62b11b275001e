/*
 * The finished item itself is handed to execute, so the page needs nothing else.
 */
package com.iflytek.ui.helper;

import com.iflytek.http.WebMusicItem;

/**
 * Told that a ring the user asked to set has finished downloading (CompleteClickListener); the page
 * then sets it.
 */
public interface DownloadCallback {

    void execute(WebMusicItem item);
}
