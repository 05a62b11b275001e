/*
 * All three discovery callbacks do the same thing: they call notifySetColorRingAdapter on the
 * fragment and ignore the position and item they receive.
 */
package com.iflytek.ui.seekring;

import com.iflytek.ui.data.DiscoveryItem;
import com.iflytek.ui.fragment.adapter.AdapterListener;

/**
 * The page's listener that AskRingAdapter keeps beside its click listener. Its calls are those of
 * the discovery list; the rows of "about me" are asks, never discovery items, so a call here
 * only refreshes the list.
 */
class AdapterListenerImpl implements AdapterListener {
    final SeekringAboutmeFragment fragment;

    AdapterListenerImpl(SeekringAboutmeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDiscoveryItemClick(int position, DiscoveryItem item) {
        fragment.notifySetColorRingAdapter();
    }

    @Override
    public void onDiscoveryItemCheckStatusChanged(int position, DiscoveryItem item) {
        fragment.notifySetColorRingAdapter();
    }

    @Override
    public void onClickDiscoveryPlay(int position, DiscoveryItem item) {
        fragment.notifySetColorRingAdapter();
    }
}
