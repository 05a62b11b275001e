/*
 * Callbacks a discovery list row sends to its page: a tap on the row, a turn of its switch, or a
 * tap on its play control.
 */
package com.iflytek.ui.fragment.adapter;

import com.iflytek.ui.data.DiscoveryItem;

/**
 * Taps on the rows of the discovery list.
 */
public interface AdapterListener {

    void onDiscoveryItemClick(int position, DiscoveryItem item);

    /** The row's switch was turned (item.checked holds the new state). */
    void onDiscoveryItemCheckStatusChanged(int position, DiscoveryItem item);

    void onClickDiscoveryPlay(int position, DiscoveryItem item);
}
