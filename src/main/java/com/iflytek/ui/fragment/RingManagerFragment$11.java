package com.iflytek.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * Counts back-to-top clicks in the pull-to-refresh list as a statistics event.
 */
class RingManagerFragment$11
  implements ClickBackTopListener
{
  final RingManagerFragment this$0;

  RingManagerFragment$11(RingManagerFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void onClickBackTop()
  {
    FlowerCollector.onEvent(this.this$0.mActivity, "back_top");
  }
}
