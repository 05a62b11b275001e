package com.iflytek.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * Records a back-to-top event for statistics; it does no scrolling itself.
 */
class KuRingDetailFragment$4
  implements ClickBackTopListener
{
  final KuRingDetailFragment this$0;

  KuRingDetailFragment$4(KuRingDetailFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void onClickBackTop()
  {
    FlowerCollector.onEvent(this.this$0.mActivity, "back_top");
  }
}
