package com.iflytek.ui.viewentity;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ui.fragment.BaseBLIVFragment$PlayDetailData;

/**
 * Play-detail data that also keeps the RingResItem being played, alongside the base adapter and
 * notification item.
 */
class UserWorkViewEntity$UserWorkPlayDetailData extends BaseBLIVFragment$PlayDetailData
{
  final UserWorkViewEntity entity;
  public RingResItem mRingResItem;

  public UserWorkViewEntity$UserWorkPlayDetailData(UserWorkViewEntity paramUserWorkViewEntity, int paramInt1, int paramInt2, BaseAdapter paramBaseAdapter, NotificationRingItem paramNotificationRingItem, RingResItem paramRingResItem)
  {
    super(paramInt1, paramInt2, paramBaseAdapter, paramNotificationRingItem);
    this.entity = paramUserWorkViewEntity;
    this.mRingResItem = paramRingResItem;
  }
}
