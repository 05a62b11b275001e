/*
 * Marks the start of a download on the ring manager fragment's downloading adapter. Progress goes
 * to 0 of 0 and state to 1, the state onClickDownloadCtrl treats as running and pauses into 2. No
 * redraw is requested here, unlike the completion runnable, which calls notifyDataSetChanged.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ui.viewentity.adapter.RingListAdapter4;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;

/**
 * Resets the downloading adapter to zero progress in state 1 when a download begins.
 */
class RingManagerFragment$DownloadStartedRunnable
  implements Runnable
{
  final RingManagerFragment fragment;

  RingManagerFragment$DownloadStartedRunnable(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    // When no adapter is set, a start changes nothing on screen.
    if (this.fragment.mDownloadingAdapter != null)
    {
      // Only RingListAdapter4 and RingResAdapter are updated, and other adapter types are left
      // untouched.
      if ((this.fragment.mDownloadingAdapter instanceof RingListAdapter4))
      {
        ((RingListAdapter4)this.fragment.mDownloadingAdapter).setProgress(0, 0);
        ((RingListAdapter4)this.fragment.mDownloadingAdapter).setDownloadState(1);
      }
      else if ((this.fragment.mDownloadingAdapter instanceof RingResAdapter))
      {
        ((RingResAdapter)this.fragment.mDownloadingAdapter).setProgress(0, 0);
        ((RingResAdapter)this.fragment.mDownloadingAdapter).setDownloadState(1);
      }
    }
  }
}
