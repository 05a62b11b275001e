package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.queryhomeres.SuitItem$SuitRing;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Pairs a ring item with its suit ring as the current play target.
 */
final class KuRingDetailFragment$PlayObject
{
  public RingResItem mRingItem;
  public SuitItem$SuitRing mSuitRing;

  public KuRingDetailFragment$PlayObject(RingResItem ringItem, SuitItem$SuitRing suitRing)
  {
    this.mRingItem = ringItem;
    this.mSuitRing = suitRing;
  }
}
