/*
 * Starts the download that ends with the tapped ring being set, through
 * eventListener.onItemSetDownload.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.View;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ringitemdownload.RingItemDownloader;

/**
 * "设铃声" in a ring's menu: the ring is downloaded, then set on the phone.
 */
class DownloadClickListener extends CellClickListener {

    /**
     * Not set by the constructor; it is assigned from outside and passed on unchanged.
     */
    RingItemDownloader downloader;

    DownloadClickListener(RecommendTabAdapterV6 adapter, Colres colres, int row, int col, RingResItem ring) {
        super(adapter, colres, row, col, ring);
    }

    @Override
    void onCellClick(View v) {
        // Download state 1 is set and the list redrawn before the request, so the cell shows
        // progress at once; DownloadFinishRunnable sets the state back to 0.
        adapter.setDownloadState(1);
        adapter.notifyDataSetChanged();
        adapter.eventListener.onItemSetDownload(currentColres(), ring, downloader);
    }
}
