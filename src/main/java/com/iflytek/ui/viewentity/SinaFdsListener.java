package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.ui.sharehelper.WbFdsListener;

/**
 * Listener for the Weibo friends fetch; every UI-touching callback is posted to the activity's UI
 * thread.
 */
class SinaFdsListener
  implements WbFdsListener
{
  final FriendsDynamicEntity this$0;

  SinaFdsListener(FriendsDynamicEntity entity)
  {
    this.this$0 = entity;
  }

  @Override
  public void onGetWbFdsComplete(WeiboFriends friends)
  {
  }

  @Override
  public void onGetWbFdsFailed()
  {
    this.this$0.mActivity.runOnUiThread(new FriendsDynamicEntity$7$3(this));
  }

  @Override
  public void onGetWbFdsStart()
  {
    // Shows the wait dialog with a 60000 ms timeout; the failure runnable dismisses it.
    this.this$0.showWaitDialog(60000, true, 0);
  }

  @Override
  public void onGetWbFdsSuccess(WeiboFriends friends)
  {
    this.this$0.mActivity.runOnUiThread(new FriendsDynamicEntity$7$2(this, friends));
  }

  @Override
  public void onGetWbFdsTokenExpired()
  {
    this.this$0.mActivity.runOnUiThread(new FriendsDynamicEntity$7$1(this));
  }
}
