/*
 * Moves the entity's adapter into download state 1 when a ring download begins, zeroing its
 * progress first and writing a log line.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.LogUtils;

class DownloadStartedTask
  implements Runnable
{
  final FriendsDynamicEntity entity;

  DownloadStartedTask(FriendsDynamicEntity entity)
  {
    this.entity = entity;
  }

  @Override
  public void run()
  {
    // Skipped when no adapter exists yet.
    if (this.entity.mAdapter != null)
    {
      this.entity.mAdapter.updateDownloadProgress(0, 0);
      LogUtils.log("XXXXX", "onDownloadRingring设置为DOWNLOAD_LOADING");
      // Progress is reset to zero before the state changes, so the adapter never shows a stale
      // value.
      this.entity.mAdapter.setDownloadState(1);
    }
  }
}
