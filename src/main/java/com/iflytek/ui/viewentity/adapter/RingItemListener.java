/*
 * Every callback defaults to doing nothing. A row tap in RingResListAdapter calls onClickOpen and
 * then onClickRingItem, so an implementer can handle the tap in either one. The play, colour-ring,
 * share and comment buttons each call their own method.
 */
package com.iflytek.ui.viewentity.adapter;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Row clicks of a RingResListAdapter; tag is the list's category or column.
 */
public interface RingItemListener {
    default void onClickPlay(RingResListAdapter adapter, int position, RingResItem item, Object tag) {
    }

    default void onClickRingItem(RingResListAdapter adapter, int position, RingResItem item, Object tag) {
    }

    default void onClickOpen(RingResListAdapter adapter, int position, RingResItem item, Object tag) {
    }

    default void onClickSetColorRing(RingResListAdapter adapter, int position, RingResItem item, Object tag) {
    }

    default void onClickShare(RingResListAdapter adapter, int position, RingResItem item, Object tag) {
    }

    default void onClickComment(RingResListAdapter adapter, int position, RingResItem item, Object tag) {
    }
}
