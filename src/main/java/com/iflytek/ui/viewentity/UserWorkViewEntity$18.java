package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

class UserWorkViewEntity$18
  implements Runnable
{
  final UserWorkViewEntity entity;

  UserWorkViewEntity$18(UserWorkViewEntity paramUserWorkViewEntity)
  {
    this.entity = paramUserWorkViewEntity;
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
