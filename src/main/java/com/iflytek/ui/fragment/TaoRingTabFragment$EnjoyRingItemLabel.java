package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.querycategory.QueryCategoryResult$CategoryItem;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult$RingResItem;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;

/**
 * Play label that also carries the ring item and the adapter showing it, alongside the category
 * and index from the base label.
 */
final class TaoRingTabFragment$EnjoyRingItemLabel extends TaoRingTabFragment$PlayableItemLabel {

	public TaoRingTabFragment$EnjoyRingItemLabel(
			QueryCategoryResult$CategoryItem item, int index,
			QueryRingResListResult$RingResItem resitem,
			RingResListAdapter adapter) {
		super(item, index);
		this.mRingItem = resitem;
        this.mAdapter = adapter;
	}

	public QueryRingResListResult$RingResItem mRingItem;
	public RingResListAdapter mAdapter;
}
