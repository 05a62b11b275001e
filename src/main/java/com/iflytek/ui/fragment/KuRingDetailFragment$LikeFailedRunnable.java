/*
 * Keeps its arguments unchanged so the failure can be handled later on whichever thread runs it.
 * The tag is an Object and is passed through without being read.
 */
package com.iflytek.ui.fragment;

/**
 * Reports a like or unlike failure back on the fragment, carrying the error text and the request
 * tag.
 */
class KuRingDetailFragment$LikeFailedRunnable
  implements Runnable
{
  final KuRingDetailFragment fragment;
  final String err;
  final Object tag;

  KuRingDetailFragment$LikeFailedRunnable(KuRingDetailFragment fragment, String err, Object tag)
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
