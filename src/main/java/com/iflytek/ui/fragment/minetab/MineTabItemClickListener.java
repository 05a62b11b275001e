/*
 * One instance per row view, reused across binds. setData must be called on every bind so a click
 * reports the row being shown and not an earlier one.
 */
package com.iflytek.ui.fragment.minetab;

import android.view.View;

/**
 * The click of a part of a mine tab row; setData points it at the row of the current bind.
 */
class MineTabItemClickListener implements View.OnClickListener {

    private final MineTabAdapter adapter;
    private MineTabItem item;
    private int position;
    private int id;

    MineTabItemClickListener(MineTabAdapter adapter) {
        this.adapter = adapter;
    }

    void setData(MineTabItem item, int position, int id) {
        this.item = item;
        this.position = position;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // Before the first setData, or while the adapter has no listener, clicks are ignored.
        if (adapter.listener != null && item != null) {
            adapter.listener.onSectionItemClick(item, position, id);
        }
    }
}
