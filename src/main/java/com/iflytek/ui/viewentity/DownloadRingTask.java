package com.iflytek.ui.viewentity;

import com.iflytek.utility.NetworkUtils;

class DownloadRingTask
  implements Runnable
{
  final FriendsDynamicEntity this$0;
  final String val$url;

  DownloadRingTask(FriendsDynamicEntity entity, String url)
  {
    this.this$0 = entity;
    this.val$url = url;
  }

  @Override
  public void run()
  {
    // A null or whitespace-only url is reported to the user and no download starts.
    if ((this.val$url == null) || ("".equals(this.val$url.trim())))
    {
      this.this$0.toast("设置失败，请稍后再试");
      return;
    }
    // Download starts only when the network check passes.
    if (NetworkUtils.checkNetwork(this.this$0.mContext))
    {
      this.this$0.startDownload();
    }
  }
}
