package com.iflytek.ui.viewentity;

import com.iflytek.utility.LogUtils;

class UserWorkViewEntity$15$1
  implements Runnable
{
  final UserWorkViewEntity$15 parent;
  final int requestTypeId;

  UserWorkViewEntity$15$1(UserWorkViewEntity$15 param15, int paramInt)
  {
    this.parent = param15;
    this.requestTypeId = paramInt;
  }

  /**
   * Stops the list refresh first; only request types 250 and 251 then pass a null result to
   * onRefreshMakeResult.
   */
  public void run()
  {
    if (this.parent.entity.mListView != null)
      this.parent.entity.mListView.onRefreshComplete();
    LogUtils.log("asmith", "显示出错图标::1");
    switch (this.requestTypeId)
    {
    default:
      return;
    case 250:
    case 251:
    }
    this.parent.entity.onRefreshMakeResult(null, this.requestTypeId);
  }
}
