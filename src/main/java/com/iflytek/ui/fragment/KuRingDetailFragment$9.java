package com.iflytek.ui.fragment;

class KuRingDetailFragment$9
  implements Runnable
{
  final KuRingDetailFragment this$0;
  final int val$curSize;
  final int val$total;

  KuRingDetailFragment$9(KuRingDetailFragment fragment, int curSize, int total)
  {
    this.this$0 = fragment;
    this.val$curSize = curSize;
    this.val$total = total;
  }

  @Override
  public void run()
  {
    // Progress is no longer applied once the adapter is in state 2.
    if ((this.this$0.mRingAdapter != null) && (this.this$0.mRingAdapter.downloadState != 2))
    {
      // only every fifth progress callback reaches the adapter
      if (this.this$0.mProgressTick == 0)
        this.this$0.mRingAdapter.setDownloadProgress(this.val$curSize, this.val$total);
      // The tick wraps through 0 to 4, so updates go out on ticks 0, 5, 10 and so on.
      this.this$0.mProgressTick = (1 + this.this$0.mProgressTick);
      this.this$0.mProgressTick = ((this.this$0.mProgressTick) % 5);
    }
  }
}
