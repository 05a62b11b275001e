/*
 * Forwards a tap on the set-colour-ring button to the adapter's item listener, with the row stored
 * by bind.
 */
package com.iflytek.ui.category.adapter;

import android.view.View;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * 点击设彩铃
 */
class ColorRingClickListener implements View.OnClickListener {
    final RingListAdapter adapter;
    int position;
    RingResItem item;

    ColorRingClickListener(RingListAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    final void bind(int position, RingResItem item) {
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Without an item listener the tap is ignored; before bind it reports position 0 and a
        // null item.
        if (adapter.itemListener != null) {
            adapter.itemListener.onSetColorRing(position, item);
        }
    }
}
