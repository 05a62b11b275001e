/*
 * Finishes the send-song flow after a theme image has loaded, handing the loaded ThemeLoadItem to
 * the entity's gotoSendSongActivity.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.utility.LogUtils;

class UserWorkViewEntity$ThemeLoadCompleteRunnable
  implements Runnable
{
  final UserWorkViewEntity entity;
  final ThemeLoadItem item;

  UserWorkViewEntity$ThemeLoadCompleteRunnable(UserWorkViewEntity entity, ThemeLoadItem item)
  {
    this.entity = entity;
    this.item = item;
  }

  /**
   * Theme image download finished: dismiss the wait dialog, then open the send-song screen with
   * that item.
   */
  public void run()
  {
    this.entity.dismissWaitDialog();
    LogUtils.log("asmith", "主题图片下载完成...");
    // The item passes through unchanged; this runnable does not check it for null.
    this.entity.gotoSendSongActivity(this.item);
  }
}
