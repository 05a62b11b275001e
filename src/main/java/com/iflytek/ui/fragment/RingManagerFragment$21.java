package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.adapter.RingListAdapter4;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;

/**
 * Download aborted for lack of storage space: resets the adapter, then shows the storage tip.
 */
class RingManagerFragment$21
  implements Runnable
{
  final RingManagerFragment this$0;

  RingManagerFragment$21(RingManagerFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void run()
  {
    if ((this.this$0.mDownloadingAdapter instanceof RingListAdapter4))
    {
      ((RingListAdapter4)this.this$0.mDownloadingAdapter).setProgress(0, 0);
      ((RingListAdapter4)this.this$0.mDownloadingAdapter).setDownloadState(0);
    }
    else if ((this.this$0.mDownloadingAdapter instanceof RingResAdapter))
    {
      ((RingResAdapter)this.this$0.mDownloadingAdapter).setProgress(0, 0);
      ((RingResAdapter)this.this$0.mDownloadingAdapter).setDownloadState(0);
    }
    this.this$0.toast(R.string.sd_no_storage_tips, "RingManagerFragment::22");
  }
}
