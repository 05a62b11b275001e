package com.iflytek.ui.fragment;

import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.utility.LogUtils;

/**
 * Theme images are ready; the wait dialog closes before opening the send screen with the loaded
 * item.
 */
class KuRingDetailFragment$14
  implements Runnable
{
  final KuRingDetailFragment this$0;
  final ThemeLoadItem val$item;

  KuRingDetailFragment$14(KuRingDetailFragment fragment, ThemeLoadItem item)
  {
    this.this$0 = fragment;
    this.val$item = item;
  }

  @Override
  public void run()
  {
    this.this$0.dismissWaitDialog();
    LogUtils.log("devtag", "主题图片下载完成...");
    this.this$0.gotoSendSongActivity(this.val$item);
  }
}
