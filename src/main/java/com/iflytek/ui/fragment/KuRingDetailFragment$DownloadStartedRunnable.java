/*
 * Sets the ring adapter's download state to 1 when run, and does nothing while the fragment has no
 * adapter.
 */
package com.iflytek.ui.fragment;

/**
 * Marks the adapter as downloading, state 1.
 */
class KuRingDetailFragment$DownloadStartedRunnable
  implements Runnable
{
  final KuRingDetailFragment fragment;

  KuRingDetailFragment$DownloadStartedRunnable(KuRingDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    // State 1 still accepts progress in DownloadProgressRunnable; only state 2 stops it.
    if (this.fragment.mRingAdapter != null)
      this.fragment.mRingAdapter.setDownloadStatus(1);
  }
}
