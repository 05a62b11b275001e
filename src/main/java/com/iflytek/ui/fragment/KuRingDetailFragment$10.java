package com.iflytek.ui.fragment;

class KuRingDetailFragment$10
  implements Runnable
{
  final KuRingDetailFragment this$0;
  final int val$resId;

  KuRingDetailFragment$10(KuRingDetailFragment fragment, int resId)
  {
    this.this$0 = fragment;
    this.val$resId = resId;
  }

  @Override
  public void run()
  {
    // Resets the adapter's progress and state to 0 before the toast; without an adapter nothing
    // happens, not even the toast.
    if (this.this$0.mRingAdapter != null)
    {
      this.this$0.mRingAdapter.setDownloadProgress(0, 0);
      this.this$0.mRingAdapter.setDownloadStatus(0);
      this.this$0.toast(this.val$resId, "KuRingDetailFragment::3");
    }
  }
}
