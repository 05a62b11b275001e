package com.iflytek.ui.viewentity;

import com.iflytek.utility.LogUtils;

class DownloadStartedTask
  implements Runnable
{
  final FriendsDynamicEntity this$0;

  DownloadStartedTask(FriendsDynamicEntity entity)
  {
    this.this$0 = entity;
  }

  @Override
  public void run()
  {
    // Skipped when no adapter exists yet.
    if (this.this$0.mAdapter != null)
    {
      this.this$0.mAdapter.updateDownloadProgress(0, 0);
      LogUtils.log("XXXXX", "onDownloadRingring设置为DOWNLOAD_LOADING");
      // Progress is reset to zero before the state changes, so the adapter never shows a stale
      // value.
      this.this$0.mAdapter.setDownloadState(1);
    }
  }
}
