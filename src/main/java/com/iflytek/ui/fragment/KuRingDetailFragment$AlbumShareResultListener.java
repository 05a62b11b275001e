/*
 * Share result listener bound to one KuRingDetailFragment. The result code passed to each callback
 * is never read.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.ShareResultListener;

/**
 * A share success triggers a background request for the share URL; cancel and failure do nothing.
 */
class KuRingDetailFragment$AlbumShareResultListener
  implements ShareResultListener
{
  final KuRingDetailFragment fragment;

  KuRingDetailFragment$AlbumShareResultListener(KuRingDetailFragment fragment)
  {
    this.fragment = fragment;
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
    // Runs on every success, so a repeated share requests the URL again.
    this.fragment.requestShareUrlAtBg();
  }
}
