/*
 * Runs when a download cannot be stored. If the ring manager fragment's downloading adapter is one
 * of the two known types, it clears the progress and returns the state to 0, the same reset the
 * error runnable makes. It then shows the storage tip tagged with its own source string. It needs
 * no arguments besides the fragment.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.adapter.RingListAdapter4;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;

/**
 * Download aborted for lack of storage space: resets the adapter, then shows the storage tip.
 */
class RingManagerFragment$NoStorageRunnable
  implements Runnable
{
  final RingManagerFragment fragment;

  RingManagerFragment$NoStorageRunnable(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    if ((this.fragment.mDownloadingAdapter instanceof RingListAdapter4))
    {
      ((RingListAdapter4)this.fragment.mDownloadingAdapter).setProgress(0, 0);
      ((RingListAdapter4)this.fragment.mDownloadingAdapter).setDownloadState(0);
    }
    else if ((this.fragment.mDownloadingAdapter instanceof RingResAdapter))
    {
      ((RingResAdapter)this.fragment.mDownloadingAdapter).setProgress(0, 0);
      ((RingResAdapter)this.fragment.mDownloadingAdapter).setDownloadState(0);
    }
    // Shown for any adapter type, including when no adapter is set.
    this.fragment.toast(R.string.sd_no_storage_tips, "RingManagerFragment::22");
  }
}
