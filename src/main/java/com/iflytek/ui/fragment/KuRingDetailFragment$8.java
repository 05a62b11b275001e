package com.iflytek.ui.fragment;

/**
 * Marks the adapter as downloading, state 1.
 */
class KuRingDetailFragment$8
  implements Runnable
{
  final KuRingDetailFragment this$0;

  KuRingDetailFragment$8(KuRingDetailFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void run()
  {
    if (this.this$0.mRingAdapter != null)
      this.this$0.mRingAdapter.setDownloadStatus(1);
  }
}
