package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.queryhomeres.SuitItem$SuitRing;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Pairs a ring item with its suit ring so both travel together as one label.
 */
class KuRingDetailFragment$EnjoyRingItemLabel
{
  public RingResItem mRingItem;
  public SuitItem$SuitRing mSuitRing;

  public KuRingDetailFragment$EnjoyRingItemLabel(RingResItem ringItem, SuitItem$SuitRing suitRing)
  {
    this.mRingItem = ringItem;
    this.mSuitRing = suitRing;
  }
}
