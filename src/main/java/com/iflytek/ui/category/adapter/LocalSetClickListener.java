/*
 * Forwards a tap on the set-as-local-ring button to the adapter's item listener, with the row
 * stored by bind.
 */
package com.iflytek.ui.category.adapter;

import android.view.View;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * 点击设为本地铃声：下载后设置
 */
class LocalSetClickListener implements View.OnClickListener {
    final RingListAdapter adapter;
    int position;
    RingResItem item;

    LocalSetClickListener(RingListAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    final void bind(int position, RingResItem item) {
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Ignored when no item listener is set; before bind it reports position 0 and a null item.
        if (adapter.itemListener != null) {
            adapter.itemListener.onSetLocalRing(position, item);
        }
    }
}
