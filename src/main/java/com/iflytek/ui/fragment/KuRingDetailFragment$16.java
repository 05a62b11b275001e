package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.ShareResultListener;

/**
 * A share success triggers a background request for the share URL; cancel and failure do nothing.
 */
class KuRingDetailFragment$16
  implements ShareResultListener
{
  final KuRingDetailFragment this$0;

  KuRingDetailFragment$16(KuRingDetailFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void onShareCancel()
  {
  }

  @Override
  public void onShareFailed(int code)
  {
  }

  @Override
  public void onShareSuccess(int code)
  {
    this.this$0.requestShareUrlAtBg();
  }
}
