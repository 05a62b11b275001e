/*
 * Failure counterpart of the theme load completion runnable: it carries no item and opens nothing.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

/**
 * Theme image download failed; closes the wait dialog and tells the user, with no retry.
 */
class KuRingDetailFragment$ThemeLoadErrorRunnable
  implements Runnable
{
  final KuRingDetailFragment fragment;

  KuRingDetailFragment$ThemeLoadErrorRunnable(KuRingDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    this.fragment.dismissWaitDialog();
    // The message comes from a fixed string resource, not from the failure itself.
    this.fragment.toast(R.string.downlload_send_theme_error);
    LogUtils.log("devtag", "主题图片下载失败...");
  }
}
