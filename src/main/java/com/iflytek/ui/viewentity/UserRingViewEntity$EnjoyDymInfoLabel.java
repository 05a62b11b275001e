package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ui.viewentity.adapter.UserRingAdapter;

/**
 * Pairs a ring item with the adapter that shows it, so both can be passed as one object.
 */
class UserRingViewEntity$EnjoyDymInfoLabel
{

    public RingResItem mItem;
    public UserRingAdapter mAdapter;

    public UserRingViewEntity$EnjoyDymInfoLabel(RingResItem item, UserRingAdapter adapter)
    {
        mItem = item;
        mAdapter = adapter;
    }
}
