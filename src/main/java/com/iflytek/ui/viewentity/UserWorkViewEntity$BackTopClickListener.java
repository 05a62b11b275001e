/*
 * Used by UserWorkViewEntity's list. It makes only the single analytics call and does not scroll
 * the list itself.
 */
package com.iflytek.ui.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * Reports a back-to-top click as the "back_top" analytics event against the owning activity.
 */
class UserWorkViewEntity$BackTopClickListener
  implements ClickBackTopListener
{
  /**
   * Held only for its mActivity.
   */
  final UserWorkViewEntity entity;

  UserWorkViewEntity$BackTopClickListener(UserWorkViewEntity entity)
  {
    this.entity = entity;
  }

  public void onClickBackTop()
  {
    FlowerCollector.onEvent(this.entity.mActivity, "back_top");
  }
}
