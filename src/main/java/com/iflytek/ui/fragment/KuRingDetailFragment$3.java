package com.iflytek.ui.fragment;

/**
 * Redraws the ring list if the adapter exists.
 */
class KuRingDetailFragment$3
  implements Runnable
{
  final KuRingDetailFragment this$0;

  KuRingDetailFragment$3(KuRingDetailFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void run()
  {
    if (this.this$0.mRingAdapter != null)
      this.this$0.mRingAdapter.notifyDataSetChanged();
  }
}
