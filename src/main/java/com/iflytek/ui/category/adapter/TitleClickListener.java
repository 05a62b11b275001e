/*
 * Forwards a tap on a ring's title to the adapter's item listener as a selection of the bound row.
 */
package com.iflytek.ui.category.adapter;

import android.view.View;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * 点击铃声标题：展开或收起这一行的操作菜单
 */
class TitleClickListener implements View.OnClickListener {
    final RingListAdapter adapter;
    int position;
    RingResItem item;

    TitleClickListener(RingListAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    final void bind(int position, RingResItem item) {
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            // Ignored when no item listener is set; whether the row opens or closes is left to the
            // listener.
            adapter.itemListener.onItemSelect(position, item);
        }
    }
}
