/*
 * Applies download progress to the fragment's ring adapter, thinning the updates with the
 * fragment's shared mProgressTick counter.
 */
package com.iflytek.ui.fragment;

class KuRingDetailFragment$DownloadProgressRunnable
  implements Runnable
{
  final KuRingDetailFragment fragment;
  final int curSize;
  final int total;

  KuRingDetailFragment$DownloadProgressRunnable(KuRingDetailFragment fragment, int curSize, int total)
  {
    this.fragment = fragment;
    this.curSize = curSize;
    this.total = total;
  }

  /**
   * The counter lives on the fragment, so it carries over from one download to the next. The first
   * callback of a new download may therefore be skipped.
   */
  @Override
  public void run()
  {
    // Progress is no longer applied once the adapter is in state 2.
    if ((this.fragment.mRingAdapter != null) && (this.fragment.mRingAdapter.downloadState != 2))
    {
      // only every fifth progress callback reaches the adapter
      if (this.fragment.mProgressTick == 0)
        this.fragment.mRingAdapter.setDownloadProgress(this.curSize, this.total);
      // The tick wraps through 0 to 4, so updates go out on ticks 0, 5, 10 and so on.
      this.fragment.mProgressTick = (1 + this.fragment.mProgressTick);
      // For example, six callbacks in a row starting at tick 0 update the adapter on the first and
      // the sixth; the tick goes 1, 2, 3, 4, 0.
      this.fragment.mProgressTick = ((this.fragment.mProgressTick) % 5);
    }
  }
}
