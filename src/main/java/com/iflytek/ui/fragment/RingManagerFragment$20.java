package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.adapter.RingListAdapter4;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;

/**
 * Download failure: resets progress and state to 0, then tells a busy server apart from no
 * network.
 */
class RingManagerFragment$20
  implements Runnable
{
  final RingManagerFragment this$0;
  final boolean val$isConnection;

  RingManagerFragment$20(RingManagerFragment fragment, boolean isConnection)
  {
    this.this$0 = fragment;
    this.val$isConnection = isConnection;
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
    // isConnection true shows the system-busy message, and false shows the network-unavailable
    // message.
    if (this.val$isConnection)
      this.this$0.toast(R.string.system_busy, "RingManagerFragment::21");
    else
      this.this$0.toast(R.string.network_disable_please_check_it, "RingManagerFragment::24");
  }
}
