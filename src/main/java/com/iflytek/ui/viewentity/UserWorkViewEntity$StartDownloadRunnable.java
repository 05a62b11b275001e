/*
 * Starts a download for the entity once posted, checking the URL first and then the network.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.NetworkUtils;

class UserWorkViewEntity$StartDownloadRunnable
  implements Runnable
{
  final UserWorkViewEntity entity;
  final String url;

  UserWorkViewEntity$StartDownloadRunnable(UserWorkViewEntity entity, String url)
  {
    this.entity = entity;
    this.url = url;
  }

  public void run()
  {
    // A null or blank URL ends the attempt with a message; otherwise download starts only if the
    // network check passes.
    if ((this.url == null) || ("".equals(this.url.trim())))
    {
      this.entity.toast("设置失败，请稍后再试");
      return;
    }
    // When checkNetwork returns false nothing more happens here, and the url itself is not passed
    // to startDownload.
    if (NetworkUtils.checkNetwork(this.entity.mContext))
      this.entity.startDownload();
  }
}
