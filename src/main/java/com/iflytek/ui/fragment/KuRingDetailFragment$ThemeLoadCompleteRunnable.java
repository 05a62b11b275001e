/*
 * Posted when theme images for sending have finished loading. It carries the loaded ThemeLoadItem
 * and hands it to the fragment's send-song navigation.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.utility.LogUtils;

/**
 * Theme images are ready; the wait dialog closes before opening the send screen with the loaded
 * item.
 */
class KuRingDetailFragment$ThemeLoadCompleteRunnable
  implements Runnable
{
  final KuRingDetailFragment fragment;
  final ThemeLoadItem item;

  KuRingDetailFragment$ThemeLoadCompleteRunnable(KuRingDetailFragment fragment, ThemeLoadItem item)
  {
    this.fragment = fragment;
    this.item = item;
  }

  @Override
  public void run()
  {
    // Dismissing first keeps the dialog from staying over the screen that opens next.
    this.fragment.dismissWaitDialog();
    LogUtils.log("devtag", "主题图片下载完成...");
    this.fragment.gotoSendSongActivity(this.item);
  }
}
