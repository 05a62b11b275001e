package com.iflytek.ui.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * Reports a back-to-top click as the "back_top" analytics event against the owning activity.
 */
class UserWorkViewEntity$1
  implements ClickBackTopListener
{
  final UserWorkViewEntity entity;

  UserWorkViewEntity$1(UserWorkViewEntity paramUserWorkViewEntity)
  {
    this.entity = paramUserWorkViewEntity;
  }

  public void onClickBackTop()
  {
    FlowerCollector.onEvent(this.entity.mActivity, "back_top");
  }
}
