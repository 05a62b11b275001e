package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

/**
 * Theme image download failed; closes the wait dialog and tells the user, with no retry.
 */
class KuRingDetailFragment$15
  implements Runnable
{
  final KuRingDetailFragment this$0;

  KuRingDetailFragment$15(KuRingDetailFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void run()
  {
    this.this$0.dismissWaitDialog();
    this.this$0.toast(R.string.downlload_send_theme_error);
    LogUtils.log("devtag", "主题图片下载失败...");
  }
}
