package com.iflytek.ui.viewentity;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ui.fragment.BaseBLIVFragment$PlayDetailData;

/**
 * Play detail data that also keeps the search result item being played, alongside the base data.
 */
class SearchResultViewEntity$SearchPlayDetailData extends BaseBLIVFragment$PlayDetailData
{
  final SearchResultViewEntity this$0;
  public RingResItem mRingItem;

  public SearchResultViewEntity$SearchPlayDetailData(SearchResultViewEntity entity, int playIndex, int playState, BaseAdapter adapter, NotificationRingItem notificationItem, RingResItem ringItem)
  {
    // The base takes the index, state, adapter and notification item; only the ring item is stored
    // here.
    super(playIndex, playState, adapter, notificationItem);
    this$0 = entity;
    this.mRingItem = ringItem;
  }
}
