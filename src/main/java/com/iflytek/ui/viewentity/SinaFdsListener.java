/*
 * Receives the stages of a Weibo friends fetch for a FriendsDynamicEntity. The start callback
 * opens the wait dialog directly. Failure, success with the friends, and an expired token each
 * post a matching FriendsDynamicEntity runnable to the activity's UI thread. The complete callback
 * does nothing.
 */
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
  /**
   * The entity whose activity and wait dialog these callbacks use; it is fixed at construction.
   */
  final FriendsDynamicEntity entity;

  SinaFdsListener(FriendsDynamicEntity entity)
  {
    this.entity = entity;
  }

  @Override
  public void onGetWbFdsComplete(WeiboFriends friends)
  {
  }

  @Override
  public void onGetWbFdsFailed()
  {
    this.entity.mActivity.runOnUiThread(new FriendsDynamicEntity$SinaFdsFailedRunnable(this));
  }

  @Override
  public void onGetWbFdsStart()
  {
    // Shows the wait dialog with a 60000 ms timeout; the failure runnable dismisses it.
    this.entity.showWaitDialog(60000, true, 0);
  }

  @Override
  public void onGetWbFdsSuccess(WeiboFriends friends)
  {
    this.entity.mActivity.runOnUiThread(new FriendsDynamicEntity$SinaFdsSuccessRunnable(this, friends));
  }

  @Override
  public void onGetWbFdsTokenExpired()
  {
    this.entity.mActivity.runOnUiThread(new FriendsDynamicEntity$SinaTokenExpiredRunnable(this));
  }
}
