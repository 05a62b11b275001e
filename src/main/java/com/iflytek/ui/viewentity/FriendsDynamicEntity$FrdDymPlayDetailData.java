package com.iflytek.ui.viewentity;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.queryfrienddynamic.FriendsDymInfo2;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ui.fragment.BaseBLIVFragment$PlayDetailData;

/**
 * Play detail data that also carries the friend dynamic item it belongs to.
 */
class FriendsDynamicEntity$FrdDymPlayDetailData extends BaseBLIVFragment$PlayDetailData
{
  final FriendsDynamicEntity this$0;
  public FriendsDymInfo2 mFrdDymInfo;

  public FriendsDynamicEntity$FrdDymPlayDetailData(FriendsDynamicEntity entity, int first, int second, BaseAdapter adapter, NotificationRingItem ringItem, FriendsDymInfo2 frdDymInfo)
  {
    // first, second, adapter and ringItem go unchanged to the base PlayDetailData.
    super(first, second, adapter, ringItem);
    this.this$0 = entity;
    this.mFrdDymInfo = frdDymInfo;
  }
}
