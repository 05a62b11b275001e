/*
 * Starts a plain download of the tapped ring through eventListener.onItemDownload.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.View;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ringitemdownload.RingItemDownloader;

/**
 * "下载" in a ring's menu: the ring is saved on the phone.
 */
class LocalDownloadClickListener extends CellClickListener {

    /**
     * Assigned from outside after construction and passed on unchanged.
     */
    RingItemDownloader downloader;

    LocalDownloadClickListener(RecommendTabAdapterV6 adapter, Colres colres, int row, int col, RingResItem ring) {
        super(adapter, colres, row, col, ring);
    }

    @Override
    void onCellClick(View v) {
        // Download state 1 is set and the list redrawn before the request, so the cell changes
        // even if the request is slow to answer.
        adapter.setDownloadState(1);
        adapter.notifyDataSetChanged();
        adapter.eventListener.onItemDownload(currentColres(), ring, downloader);
    }
}
