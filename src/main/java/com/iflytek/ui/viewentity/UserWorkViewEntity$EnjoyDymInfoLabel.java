package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ui.viewentity.adapter.RingListAdapter4;

/**
 * Pairs a ring item with the adapter that shows it.
 */
class UserWorkViewEntity$EnjoyDymInfoLabel
{
  public RingListAdapter4 mAdapter;
  public RingResItem mItem;

  public UserWorkViewEntity$EnjoyDymInfoLabel(RingResItem paramRingResItem, RingListAdapter4 paramRingListAdapter4)
  {
    this.mItem = paramRingResItem;
    this.mAdapter = paramRingListAdapter4;
  }
}
