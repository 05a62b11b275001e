/*
 * Reads the fragment's mDownloadingAdapter at run time, so it resets whichever adapter holds the
 * current download when it runs, not the one present when it was posted.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.adapter.RingListAdapter4;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;

/**
 * Download aborted because of the SD card: resets the adapter, then asks the user to check the
 * card.
 */
class RingManagerFragment$SdcardInvalidRunnable
  implements Runnable
{
  final RingManagerFragment fragment;

  RingManagerFragment$SdcardInvalidRunnable(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    // mDownloadingAdapter may be either adapter type, each with its own setProgress and
    // setDownloadState, so instanceof picks the cast. If it is neither type, or null, nothing is
    // reset.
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
    // The toast runs after the reset branch in every case, including when no adapter matched.
    this.fragment.toast(R.string.please_check_sd, "RingManagerFragment::23");
  }
}
