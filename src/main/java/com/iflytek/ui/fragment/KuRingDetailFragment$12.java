package com.iflytek.ui.fragment;

/**
 * Reports a like or unlike failure back on the fragment, carrying the error text and the request
 * tag.
 */
class KuRingDetailFragment$12
  implements Runnable
{
  final KuRingDetailFragment this$0;
  final String val$err;
  final Object val$tag;

  KuRingDetailFragment$12(KuRingDetailFragment fragment, String err, Object tag)
  {
    this.this$0 = fragment;
    this.val$err = err;
    this.val$tag = tag;
  }

  @Override
  public void run()
  {
    this.this$0.onSetOrCancelLikeFailed(this.val$err, this.val$tag);
  }
}
