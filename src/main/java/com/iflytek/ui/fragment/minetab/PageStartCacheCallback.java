/*
 * Receives the finished audio scan and, on the UI thread, writes the number of files into the
 * download count view.
 */
package com.iflytek.ui.fragment.minetab;

import com.iflytek.ui.helper.AudioScanListener;
import com.iflytek.utility.AudioInfo;

import java.util.ArrayList;

/**
 * The number of downloaded rings, shown in the mine tab when the page starts.
 */
class PageStartCacheCallback implements AudioScanListener {

    private final MineTabFragment fragment;

    PageStartCacheCallback(MineTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanComplete(final ArrayList<AudioInfo> list) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may not exist yet, in which case the count is not shown.
                if (fragment.myDownloadCount != null) {
                    fragment.myDownloadCount.setText(String.valueOf(list.size()));
                }
            }
        });
    }

    /**
     * A failed scan leaves the text shown before.
     */
    @Override
    public void onScanFailed() {
    }
}
