/*
 * Receives every row-button tap from the ring list adapter's click listeners, with the row's index
 * and item where the button has them.
 */
package com.iflytek.ui.category.adapter;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * 铃声列表中各按钮的点击回调
 */
public interface OnRingItemListener {
    void onPlay(int index, RingResItem item);

    void onSetColorRing(int index, RingResItem item);

    void onItemSelect(int index, RingResItem item);

    void onSetLocalRing(int index, RingResItem item);

    void onDownloadRing(int index, RingResItem item);

    void onShare(RingResItem item);

    void onDetail(int index, RingResItem item);

    void onDownloadToggle();
}
