/*
 * Forwards a tap on the more button to the adapter's item listener as a detail request for the
 * bound row.
 */
package com.iflytek.ui.category.adapter;

import android.view.View;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * 点击“更多”：进入铃声详情
 */
class MoreClickListener implements View.OnClickListener {
    final RingListAdapter adapter;
    int position;
    RingResItem item;

    MoreClickListener(RingListAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    final void bind(int position, RingResItem item) {
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            // Position and item are the last values given to bind; a missing item listener drops
            // the tap.
            adapter.itemListener.onDetail(position, item);
        }
    }
}
