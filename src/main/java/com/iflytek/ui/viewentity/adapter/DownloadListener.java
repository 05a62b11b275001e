/*
 * Folds RingDownloadListener's two download callbacks into one five-argument method, so an
 * implementer writes only that method. onClickDownloadCtrl keeps RingDownloadListener's empty
 * default.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Download clicks of the ring lists on the tao-ring tab: the tab takes both clicks in one method,
 * onlyDownload telling "download only" from "download and set as ring".
 */
public interface DownloadListener extends RingDownloadListener {
    void onClickDownload(RingResListAdapter adapter, int position, RingResItem item, Object tag, boolean onlyDownload);

    @Override
    default void onClickDownload(RingResListAdapter adapter, int position, RingResItem item, Object tag) {
        // The set-ring path arrives with onlyDownload false; onClickOnlyDownload below passes
        // true.
        onClickDownload(adapter, position, item, tag, false);
    }

    @Override
    default void onClickOnlyDownload(RingResListAdapter adapter, int position, RingResItem item, Object tag) {
        onClickDownload(adapter, position, item, tag, true);
    }
}
