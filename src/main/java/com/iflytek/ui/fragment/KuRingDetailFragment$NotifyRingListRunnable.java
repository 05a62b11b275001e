/*
 * Wraps notifyDataSetChanged of the fragment's ring adapter as a Runnable that can be posted.
 * Without an adapter it does nothing.
 */
package com.iflytek.ui.fragment;

/**
 * Redraws the ring list if the adapter exists.
 */
class KuRingDetailFragment$NotifyRingListRunnable
  implements Runnable
{
  final KuRingDetailFragment fragment;

  KuRingDetailFragment$NotifyRingListRunnable(KuRingDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    if (this.fragment.mRingAdapter != null)
      this.fragment.mRingAdapter.notifyDataSetChanged();
  }
}
