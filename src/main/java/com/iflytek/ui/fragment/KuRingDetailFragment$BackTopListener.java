/*
 * Click listener for the list's back-to-top button. The only thing it does is send the event id
 * back_top to FlowerCollector with the fragment's activity.
 */
package com.iflytek.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * Records a back-to-top event for statistics; it does no scrolling itself.
 */
class KuRingDetailFragment$BackTopListener
  implements ClickBackTopListener
{
  final KuRingDetailFragment fragment;

  KuRingDetailFragment$BackTopListener(KuRingDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClickBackTop()
  {
    FlowerCollector.onEvent(this.fragment.mActivity, "back_top");
  }
}
