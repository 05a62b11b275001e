/*
 * Receives the outcome of setting a downloaded ring as a local ring. Only failure codes are
 * forwarded to the detail fragment, through the download-complete runnable it holds.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.SetRingResultListener;

/**
 * Only a failed set is surfaced to the user; success and cancel need no extra action here.
 */
class KuRingDetailFragment$SetLocalRingResultListener
  implements SetRingResultListener
{
  /**
   * Only its fragment field is used here.
   */
  final KuRingDetailFragment$DownloadCompleteRunnable runnable;

  KuRingDetailFragment$SetLocalRingResultListener(KuRingDetailFragment$DownloadCompleteRunnable runnable)
  {
    this.runnable = runnable;
  }

  @Override
  public void onSetSuccess(int code)
  {
  }

  @Override
  public void onCancelSet()
  {
  }

  @Override
  public void onSetFailed(int code)
  {
    // The failure code is passed on unchanged so the fragment can choose its hint.
    this.runnable.fragment.hintSetLocalRingFaild(code);
  }
}
