/*
 * Forwards a tap on the play button to the adapter's item listener, with the row stored by bind.
 */
package com.iflytek.ui.category.adapter;

import android.view.View;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * 点击播放按钮：播放或停止这一行的铃声
 */
class PlayButtonClickListener implements View.OnClickListener {
    final RingListAdapter adapter;
    int position;
    RingResItem item;

    PlayButtonClickListener(RingListAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    final void bind(int position, RingResItem item) {
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            // Ignored when no item listener is set; the listener gets the same call whether the
            // row is playing or not.
            adapter.itemListener.onPlay(position, item);
        }
    }
}
