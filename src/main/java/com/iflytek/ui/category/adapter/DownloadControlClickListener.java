/*
 * Forwards a tap on the download control to the adapter's item listener as a pause-or-resume
 * toggle.
 */
package com.iflytek.ui.category.adapter;

import android.view.View;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * 点击下载控制按钮：暂停或继续下载
 */
class DownloadControlClickListener implements View.OnClickListener {
    final RingListAdapter adapter;
    int position;
    RingResItem item;

    DownloadControlClickListener(RingListAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    final void bind(int position, RingResItem item) {
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            // The toggle takes no row, so the stored position and item are not passed on; a
            // missing item listener drops the tap.
            adapter.itemListener.onDownloadToggle();
        }
    }
}
