package com.iflytek.ui.fragment;

/**
 * Reports a failed like or unlike by passing the error and tag to the fragment.
 */
class RingManagerFragment$24
  implements Runnable
{
  final RingManagerFragment this$0;
  final String val$err;
  final Object val$tag;

  RingManagerFragment$24(RingManagerFragment fragment, String err, Object tag)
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
