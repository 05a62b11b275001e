/*
 * Cancels status-bar notifications by id through the system NotificationManager; the constants are
 * the ids 1 to 5 available to callers.
 */
package com.iflytek.phoneshow.player.utilty;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 顶部状态栏通知信息管理
 */
public class NotifyManager {

  public static final int NOTIFICATION_ID_1 = 1;
  public static final int NOTIFICATION_ID_2 = 2;
  public static final int NOTIFICATION_ID_3 = 3;
  public static final int NOTIFICATION_ID_4 = 4;
  public static final int NOTIFICATION_ID_5 = 5;

  /**
   * 取消通知
   * 
   * @param context
   * @param id 通知ID
   */
  public static void cancelNotify(Context context, int id) {
    NotificationManager nMgr =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Cancelling an id that is not currently shown has no effect.
    nMgr.cancel(id);
  }
}
