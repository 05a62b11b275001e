/*
 * Redraws the list after a download reports progress, so the open ring's cell is bound again.
 * Unlike RefreshRunnable, it leaves the adapter's download state as it is.
 */
package com.iflytek.ui.fragment.recommend;

import com.iflytek.ringitemdownload.RingItemDownloader;

/**
 * The download of the open ring moved on: its progress is shown again.
 */
class DownloadStateRunnable implements Runnable {

    private final RecommendTabFragmentV6 fragment;
    private final RingItemDownloader downloader;

    DownloadStateRunnable(RecommendTabFragmentV6 fragment, RingItemDownloader downloader) {
        this.fragment = fragment;
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
