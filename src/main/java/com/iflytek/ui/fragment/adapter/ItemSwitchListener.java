/*
 * Toggle handler for one discovery row, rebound through update(). It flips the item's checked flag
 * in place, redraws that row, and only then tells the listener. The listener therefore always sees
 * the new state.
 */
package com.iflytek.ui.fragment.adapter;

import android.view.View;

import com.iflytek.ui.data.DiscoveryItem;

/**
 * The switch of a discovery row: turns the row's state and tells the tab.
 */
class ItemSwitchListener implements View.OnClickListener {

    private final DiscoveryAdapter adapter;
    private int position;
    private DiscoveryItem item;

    ItemSwitchListener(DiscoveryAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    void update(int position, DiscoveryItem item) {
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item == null) {
            return;
        }
        item.checked = !item.checked;
        // position counts data rows only, so headerCount is added to get the adapter position. For
        // example, with one header, data row 2 is adapter row 3.
        adapter.notifyItemChanged(adapter.headerCount + position);
        if (adapter.listener != null) {
            adapter.listener.onDiscoveryItemCheckStatusChanged(position, item);
        }
    }
}
