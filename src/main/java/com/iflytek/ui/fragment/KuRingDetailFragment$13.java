package com.iflytek.ui.fragment;

/**
 * Closes the wait dialog before showing the error text, so the toast is not hidden behind it.
 */
class KuRingDetailFragment$13
  implements Runnable
{
  final KuRingDetailFragment this$0;
  final String val$errDesc;

  KuRingDetailFragment$13(KuRingDetailFragment fragment, String errDesc)
  {
    this.this$0 = fragment;
    this.val$errDesc = errDesc;
  }

  @Override
  public void run()
  {
    this.this$0.dismissWaitDialog();
    this.this$0.toast(this.val$errDesc);
  }
}
