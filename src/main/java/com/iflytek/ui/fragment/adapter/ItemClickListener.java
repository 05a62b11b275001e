/*
 * Click handler for one discovery row. The adapter reuses it across binds through update(). On a
 * tap it reads the adapter's feedBackConfig and listener as they are at that moment, so changes
 * made after binding still take effect. Taps before the first update() do nothing.
 */
package com.iflytek.ui.fragment.adapter;

import android.view.View;

import com.iflytek.ui.data.DiscoveryItem;

/**
 * A tap on a discovery row; the feedback row opens its page, the others go to the tab.
 */
class ItemClickListener implements View.OnClickListener {

    private final DiscoveryAdapter adapter;
    private int position;
    private DiscoveryItem item;

    ItemClickListener(DiscoveryAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    /**
     * Rebinds this handler to the row's current position and item each time the row is bound.
     */
    void update(int position, DiscoveryItem item) {
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item == null) {
            return;
        }
        // Type 8 opens the feedback page only while feedBackConfig is set. Without it, such a row
        // goes to the listener like any other row.
        if (item.type == 8 && adapter.feedBackConfig != null) {
            DiscoveryAdapter.openFeedBackPage(adapter);
        } else if (adapter.listener != null) {
            adapter.listener.onDiscoveryItemClick(position, item);
        }
    }
}
