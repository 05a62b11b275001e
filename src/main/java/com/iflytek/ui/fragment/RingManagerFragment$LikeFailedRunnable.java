/*
 * Forwards a like or unlike failure to the ring manager fragment's onSetOrCancelLikeFailed,
 * passing the error text and the caller's tag on unchanged.
 */
package com.iflytek.ui.fragment;

/**
 * Reports a failed like or unlike by passing the error and tag to the fragment.
 */
class RingManagerFragment$LikeFailedRunnable
  implements Runnable
{
  final RingManagerFragment fragment;
  final String err;
  /**
   * Opaque here, since only the fragment's handler interprets it.
   */
  final Object tag;

  RingManagerFragment$LikeFailedRunnable(RingManagerFragment fragment, String err, Object tag)
  {
    this.fragment = fragment;
    this.err = err;
    this.tag = tag;
  }

  @Override
  public void run()
  {
    this.fragment.onSetOrCancelLikeFailed(this.err, this.tag);
  }
}
