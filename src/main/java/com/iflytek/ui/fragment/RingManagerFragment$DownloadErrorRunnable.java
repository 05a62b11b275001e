/*
 * Handles a failed download in the ring manager fragment. If the downloading adapter is a
 * RingListAdapter4 or a RingResAdapter, its progress is cleared and its state set to 0, the idle
 * state the other runnables also reset to. Then one of two toasts is shown, each tagged with its
 * own source string.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.adapter.RingListAdapter4;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;

/**
 * Download failure: resets progress and state to 0, then tells a busy server apart from no
 * network.
 */
class RingManagerFragment$DownloadErrorRunnable
  implements Runnable
{
  final RingManagerFragment fragment;
  final boolean isConnection;

  RingManagerFragment$DownloadErrorRunnable(RingManagerFragment fragment, boolean isConnection)
  {
    this.fragment = fragment;
    this.isConnection = isConnection;
  }

  @Override
  public void run()
  {
    // With a null or unknown adapter type the reset is skipped, but the toast below is still
    // shown.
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
    // isConnection true shows the system-busy message, and false shows the network-unavailable
    // message.
    if (this.isConnection)
      this.fragment.toast(R.string.system_busy, "RingManagerFragment::21");
    else
      this.fragment.toast(R.string.network_disable_please_check_it, "RingManagerFragment::24");
  }
}
