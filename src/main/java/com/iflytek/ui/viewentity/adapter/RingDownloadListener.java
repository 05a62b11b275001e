/*
 * Each callback receives the adapter, the row position, the ring and the adapter's tag. All
 * default to doing nothing, so an implementer overrides only what it handles.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Download clicks of a RingResListAdapter: download and set, download only, pause / resume.
 */
public interface RingDownloadListener {
    default void onClickDownload(RingResListAdapter adapter, int position, RingResItem item, Object tag) {
    }

    default void onClickOnlyDownload(RingResListAdapter adapter, int position, RingResItem item, Object tag) {
    }

    default void onClickDownloadCtrl(RingResListAdapter adapter, int position, RingResItem item, Object tag) {
    }
}
