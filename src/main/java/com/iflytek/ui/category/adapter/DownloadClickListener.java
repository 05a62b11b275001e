/*
 * Forwards a tap on the download button to the adapter's item listener, with the row stored by
 * bind.
 */
package com.iflytek.ui.category.adapter;

import android.view.View;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * 点击下载：只下载铃声
 */
class DownloadClickListener implements View.OnClickListener {
    final RingListAdapter adapter;
    int position;
    RingResItem item;

    DownloadClickListener(RingListAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    final void bind(int position, RingResItem item) {
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The stored position and item are what the tap reports; with no item listener set the tap
        // is ignored.
        if (adapter.itemListener != null) {
            adapter.itemListener.onDownloadRing(position, item);
        }
    }
}
