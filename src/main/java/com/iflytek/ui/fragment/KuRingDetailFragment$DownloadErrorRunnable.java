/*
 * Clears a failed download from the ring list and shows the toast text resId.
 */
package com.iflytek.ui.fragment;

/**
 * resId is a string resource chosen by the caller to describe the failure.
 */
class KuRingDetailFragment$DownloadErrorRunnable
  implements Runnable
{
  final KuRingDetailFragment fragment;
  final int resId;

  KuRingDetailFragment$DownloadErrorRunnable(KuRingDetailFragment fragment, int resId)
  {
    this.fragment = fragment;
    this.resId = resId;
  }

  @Override
  public void run()
  {
    // Resets the adapter's progress and state to 0 before the toast; without an adapter nothing
    // happens, not even the toast.
    if (this.fragment.mRingAdapter != null)
    {
      // Progress 0 of 0 and state 0 return the row to idle before the user is told.
      this.fragment.mRingAdapter.setDownloadProgress(0, 0);
      this.fragment.mRingAdapter.setDownloadStatus(0);
      this.fragment.toast(this.resId, "KuRingDetailFragment::3");
    }
  }
}
