/*
 * Click handler for the notification-ring row's play button. A tap forwards the stored position
 * and item to the adapter's listener as it is at that moment.
 */
package com.iflytek.ui.fragment.adapter;

import android.view.View;

import com.iflytek.ui.data.DiscoveryItem;

/**
 * The play button of the notification-ring row.
 */
class PlayButtonClickListener implements View.OnClickListener {

    private final DiscoveryAdapter adapter;
    /**
     * Package-visible fields set directly, with no update method. A tap does nothing while the
     * item is null or the adapter has no listener.
     */
    int position;
    DiscoveryItem item;

    PlayButtonClickListener(DiscoveryAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (item != null && adapter.listener != null) {
            adapter.listener.onClickDiscoveryPlay(position, item);
        }
    }
}
