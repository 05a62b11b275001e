/*
 * Guards the start of a ring download. It checks the url and then the network, and only then asks
 * the entity to start downloading; the url itself is not passed on.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.NetworkUtils;

class DownloadRingTask
  implements Runnable
{
  final FriendsDynamicEntity entity;
  final String url;

  DownloadRingTask(FriendsDynamicEntity entity, String url)
  {
    this.entity = entity;
    this.url = url;
  }

  @Override
  public void run()
  {
    // A null or whitespace-only url is reported to the user and no download starts.
    if ((this.url == null) || ("".equals(this.url.trim())))
    {
      // The return here also skips the network check.
      this.entity.toast("设置失败，请稍后再试");
      return;
    }
    // Download starts only when the network check passes.
    if (NetworkUtils.checkNetwork(this.entity.mContext))
    {
      this.entity.startDownload();
    }
  }
}
