/*
 * Pauses or resumes the bound ring's download through onItemDownloadAction, passing the downloader
 * that was set from outside; no row is passed.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.View;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ringitemdownload.RingItemDownloader;

/**
 * The pause/resume button of a ring being downloaded.
 */
class ShareClickListener extends CellClickListener {

    /**
     * Assigned after construction and passed on unchanged.
     */
    RingItemDownloader downloader;

    ShareClickListener(RecommendTabAdapterV6 adapter, Colres colres, int row, int col, RingResItem ring) {
        super(adapter, colres, row, col, ring);
    }

    @Override
    void onCellClick(View v) {
        adapter.eventListener.onItemDownloadAction(ring, downloader);
    }
}
