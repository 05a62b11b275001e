package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.SetRingResultListener;

/**
 * Only a failed set is surfaced to the user; success and cancel need no extra action here.
 */
class KuRingDetailFragment$11$1
  implements SetRingResultListener
{
  final KuRingDetailFragment$11 this$1;

  KuRingDetailFragment$11$1(KuRingDetailFragment$11 outer)
  {
    this.this$1 = outer;
  }

  @Override
  public void onSetSuccess(int code)
  {
  }

  @Override
  public void onCancelSet()
  {
  }

  @Override
  public void onSetFailed(int code)
  {
    this.this$1.this$0.hintSetLocalRingFaild(code);
  }
}
