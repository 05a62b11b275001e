/*
 * Ends the theme image load with an error: it closes the wait dialog, shows the theme-download
 * error message, and no further step runs.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

class UserWorkViewEntity$ThemeLoadErrorRunnable
  implements Runnable
{
  final UserWorkViewEntity entity;

  UserWorkViewEntity$ThemeLoadErrorRunnable(UserWorkViewEntity entity)
  {
    this.entity = entity;
  }

  /**
   * Theme image download failed: dismiss the wait dialog and tell the user.
   */
  public void run()
  {
    this.entity.dismissWaitDialog();
    this.entity.toast(R.string.downlload_send_theme_error);
    LogUtils.log("asmith", "主题图片下载失败...");
  }
}
