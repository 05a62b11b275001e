/*
 * Removes the bound row from the adapter when tapped, by position alone.
 */
package com.iflytek.ui.category.adapter;

import android.view.View;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * 点击删除：从列表中去掉这一行
 */
class DeleteClickListener implements View.OnClickListener {
    final RingListAdapter adapter;
    int position;
    RingResItem item;

    DeleteClickListener(RingListAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    final void bind(int position, RingResItem item) {
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Unlike the other row buttons it needs no item listener, and the bound item is not used.
        adapter.removeItem(position);
    }
}
