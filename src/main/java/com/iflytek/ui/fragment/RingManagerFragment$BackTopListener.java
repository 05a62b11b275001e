/*
 * Listener handed to the pull-to-refresh list. Each back-to-top click records one event named
 * back_top, using the fragment's activity as the context.
 */
package com.iflytek.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * Counts back-to-top clicks in the pull-to-refresh list as a statistics event.
 */
class RingManagerFragment$BackTopListener
  implements ClickBackTopListener
{
  final RingManagerFragment fragment;

  RingManagerFragment$BackTopListener(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClickBackTop()
  {
    FlowerCollector.onEvent(this.fragment.mActivity, "back_top");
  }
}
