package com.iflytek.ui.fragment;

import android.widget.BaseAdapter;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Pairs a liked item with the adapter that shows it, so that adapter can be updated later.
 */
final class RingManagerFragment$EnjoyTag
{
  public BaseAdapter mAdapter;
  public RingResItem mInfo;

  public RingManagerFragment$EnjoyTag(RingResItem info, BaseAdapter adapter)
  {
    this.mInfo = info;
    this.mAdapter = adapter;
  }
}
