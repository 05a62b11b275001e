package com.iflytek.ui.viewentity.adapter;

/**
 * Download clicks of the ring lists on the tao-ring tab.
 */
public interface DownloadListener extends RingDownloadListener {
}
