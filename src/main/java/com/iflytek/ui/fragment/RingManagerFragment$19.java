package com.iflytek.ui.fragment;

import com.iflytek.ui.viewentity.adapter.RingListAdapter4;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;

/**
 * Pushes download progress to the adapter.
 */
class RingManagerFragment$19
  implements Runnable
{
  final RingManagerFragment this$0;
  final int val$curSize;
  final int val$total;

  RingManagerFragment$19(RingManagerFragment fragment, int curSize, int total)
  {
    this.this$0 = fragment;
    this.val$curSize = curSize;
    this.val$total = total;
  }

  @Override
  public void run()
  {
    if ((this.this$0.mDownloadingAdapter instanceof RingListAdapter4))
    {
      // State 2 means paused, so late progress updates are dropped.
      if (((RingListAdapter4)this.this$0.mDownloadingAdapter).downloadState == 2)
        return;
      ((RingListAdapter4)this.this$0.mDownloadingAdapter).setProgress(this.val$curSize, this.val$total);
    }
    else if ((this.this$0.mDownloadingAdapter instanceof RingResAdapter))
    {
      if (((RingResAdapter)this.this$0.mDownloadingAdapter).downloadState == 2)
        return;
      ((RingResAdapter)this.this$0.mDownloadingAdapter).setProgress(this.val$curSize, this.val$total);
    }
    // mProgressTick cycles 0 to 4. For example, 4 becomes (4+1)%5 = 0.
    this.this$0.mProgressTick = ((this.this$0.mProgressTick + 1) % 5);
  }
}
