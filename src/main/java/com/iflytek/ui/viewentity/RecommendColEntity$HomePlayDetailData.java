package com.iflytek.ui.viewentity;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ui.fragment.BaseBLIVFragment$PlayDetailData;

/**
 * Play-detail data that also carries the ring item, so playback callbacks can reach the ring
 * resource.
 */
class RecommendColEntity$HomePlayDetailData extends BaseBLIVFragment$PlayDetailData {
    public RingResItem mRingItem;
    final /* synthetic */ RecommendColEntity this$0;
    
    public RecommendColEntity$HomePlayDetailData(RecommendColEntity entity, int type, int position, BaseAdapter adapter, NotificationRingItem notificationItem, RingResItem ringItem) {
        super(type, position, adapter, notificationItem);
        this.this$0 = entity;
        this.mRingItem = ringItem;
    }
}
