package com.iflytek.ui.viewentity;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.queryfrienddynamic.FriendsDymInfo2;

/**
 * Pairs a dynamic info item with its adapter.
 */
class FriendsDynamicEntity$EnjoyDymInfoLabel
{
  public MyFriendsDynamicdapter mAdapter;
  public FriendsDymInfo2 mDymInfo;

  public FriendsDynamicEntity$EnjoyDymInfoLabel(FriendsDymInfo2 dymInfo, BaseAdapter adapter)
  {
    this.mDymInfo = dymInfo;
    // Throws ClassCastException if the adapter is not a MyFriendsDynamicdapter.
    this.mAdapter = ((MyFriendsDynamicdapter)adapter);
  }
}
