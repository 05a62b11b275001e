package com.iflytek.ui.fragment;

import com.iflytek.ui.helper.ShareListener;

/**
 * Album share success triggers the same background share URL request as ring sharing; failure is
 * ignored.
 */
class KuRingDetailFragment$OnAlbumShareListener
  implements ShareListener
{
  final KuRingDetailFragment this$0;

  KuRingDetailFragment$OnAlbumShareListener(KuRingDetailFragment fragment)
  {
    this.this$0 = fragment;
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
