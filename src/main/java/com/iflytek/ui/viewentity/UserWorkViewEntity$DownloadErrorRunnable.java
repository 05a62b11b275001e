/*
 * Resets the adapter's download progress and state after a failed download, then tells the user
 * according to whether the failure was a connection error.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class UserWorkViewEntity$DownloadErrorRunnable
  implements Runnable
{
  final UserWorkViewEntity entity;
  final boolean isConnection;

  UserWorkViewEntity$DownloadErrorRunnable(UserWorkViewEntity entity, boolean isConnection)
  {
    this.entity = entity;
    this.isConnection = isConnection;
  }

  /**
   * A connection error shows "system busy"; any other error shows the empty view instead.
   */
  public void run()
  {
    // No notifyDataSetChanged follows these resets, unlike the started and completed runnables.
    this.entity.mAdapter.setDownloadProgress(0, 0);
    this.entity.mAdapter.setDownloadState(0);
    if (this.isConnection)
    {
      this.entity.toast(R.string.system_busy, "UserWorkViewEntity::6");
      return;
    }
    this.entity.setEmptyViewVisibility(true);
  }
}
