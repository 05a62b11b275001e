/*
 * Handles a failed refresh on the UI side, reaching the entity through the RefreshListener that
 * posted it.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.LogUtils;

class UserWorkViewEntity$RefreshErrorRunnable
  implements Runnable
{
  final UserWorkViewEntity$RefreshListener listener;
  final int requestTypeId;

  UserWorkViewEntity$RefreshErrorRunnable(UserWorkViewEntity$RefreshListener listener, int requestTypeId)
  {
    this.listener = listener;
    this.requestTypeId = requestTypeId;
  }

  /**
   * Stops the list refresh first; only request types 250 and 251 then pass a null result to
   * onRefreshMakeResult.
   */
  public void run()
  {
    // Skipped when the list view has not been set.
    if (this.listener.entity.mListView != null)
      this.listener.entity.mListView.onRefreshComplete();
    LogUtils.log("asmith", "显示出错图标::1");
    // Any other type, for example 133, only ends the refresh and writes the log line.
    switch (this.requestTypeId)
    {
    default:
      return;
    case 250:
    case 251:
    }
    this.listener.entity.onRefreshMakeResult(null, this.requestTypeId);
  }
}
