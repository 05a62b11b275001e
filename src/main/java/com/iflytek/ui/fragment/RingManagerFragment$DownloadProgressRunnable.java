/*
 * Posted with a byte count and a total for each progress report. It forwards them to whichever of
 * the two adapter types is downloading, unless that adapter is in state 2, and then advances the
 * fragment's mProgressTick.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ui.viewentity.adapter.RingListAdapter4;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;

/**
 * Pushes download progress to the adapter.
 */
class RingManagerFragment$DownloadProgressRunnable
  implements Runnable
{
  final RingManagerFragment fragment;
  final int curSize;
  /**
   * Passed to setProgress as is, together with curSize, and no percentage is computed here.
   */
  final int total;

  RingManagerFragment$DownloadProgressRunnable(RingManagerFragment fragment, int curSize, int total)
  {
    this.fragment = fragment;
    this.curSize = curSize;
    this.total = total;
  }

  @Override
  public void run()
  {
    // The early return also skips the mProgressTick step at the end, so the tick does not move
    // while paused. An unknown adapter type still advances the tick.
    if ((this.fragment.mDownloadingAdapter instanceof RingListAdapter4))
    {
      // State 2 means paused, so late progress updates are dropped.
      if (((RingListAdapter4)this.fragment.mDownloadingAdapter).downloadState == 2)
        return;
      ((RingListAdapter4)this.fragment.mDownloadingAdapter).setProgress(this.curSize, this.total);
    }
    else if ((this.fragment.mDownloadingAdapter instanceof RingResAdapter))
    {
      if (((RingResAdapter)this.fragment.mDownloadingAdapter).downloadState == 2)
        return;
      ((RingResAdapter)this.fragment.mDownloadingAdapter).setProgress(this.curSize, this.total);
    }
    // mProgressTick cycles 0 to 4. For example, 4 becomes (4+1)%5 = 0.
    this.fragment.mProgressTick = ((this.fragment.mProgressTick + 1) % 5);
  }
}
