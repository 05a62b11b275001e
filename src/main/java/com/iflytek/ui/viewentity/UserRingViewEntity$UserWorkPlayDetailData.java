package com.iflytek.ui.viewentity;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ui.fragment.BaseBLIVFragment$PlayDetailData;

/**
 * Play-detail data that also keeps the RingResItem being played.
 */
class UserRingViewEntity$UserWorkPlayDetailData extends BaseBLIVFragment$PlayDetailData
{

    public UserRingViewEntity$UserWorkPlayDetailData(UserRingViewEntity entity, int i, int j, BaseAdapter adapter, NotificationRingItem notificationItem, RingResItem ringResItem)
    {
        // i, j, adapter and the notification item go unchanged to the base class.
        super(i, j, adapter, notificationItem);
        this.entity = entity;
        mRingResItem = ringResItem;
    }

    public RingResItem mRingResItem;
    final UserRingViewEntity entity;
}
