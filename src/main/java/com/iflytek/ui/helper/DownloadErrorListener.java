/*
 * Each failure arrives as a single int code with no message.
 */
package com.iflytek.ui.helper;

/**
 * A download of RingDownloader failed: 1 network, 2 no space, 3 no storage, 4 the ring is gone.
 */
public interface DownloadErrorListener {

    void onDownloadError(int errorCode);
}
