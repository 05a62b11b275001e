package com.iflytek.ui.fragment;

import com.iflytek.ui.viewentity.adapter.RingListAdapter4;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;

/**
 * Resets the downloading adapter to zero progress in state 1 when a download begins.
 */
class RingManagerFragment$18
  implements Runnable
{
  final RingManagerFragment this$0;

  RingManagerFragment$18(RingManagerFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void run()
  {
    if (this.this$0.mDownloadingAdapter != null)
    {
      // Only RingListAdapter4 and RingResAdapter are updated, and other adapter types are left
      // untouched.
      if ((this.this$0.mDownloadingAdapter instanceof RingListAdapter4))
      {
        ((RingListAdapter4)this.this$0.mDownloadingAdapter).setProgress(0, 0);
        ((RingListAdapter4)this.this$0.mDownloadingAdapter).setDownloadState(1);
      }
      else if ((this.this$0.mDownloadingAdapter instanceof RingResAdapter))
      {
        ((RingResAdapter)this.this$0.mDownloadingAdapter).setProgress(0, 0);
        ((RingResAdapter)this.this$0.mDownloadingAdapter).setDownloadState(1);
      }
    }
  }
}
