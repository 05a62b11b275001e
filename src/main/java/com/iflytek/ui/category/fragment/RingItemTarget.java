/*
 * Pairs a ring with the adapter that lists it, so code handling a like or share keeps the ring and
 * the list showing it together.
 */
package com.iflytek.ui.category.fragment;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ui.category.adapter.RingListAdapter;

/**
 * 喜欢、分享操作的目标铃声和它所在的列表
 */
class RingItemTarget {
    final RingResItem item;
    final RingListAdapter adapter;

    RingItemTarget(RingResItem item, RingListAdapter adapter) {
        this.item = item;
        this.adapter = adapter;
    }
}
