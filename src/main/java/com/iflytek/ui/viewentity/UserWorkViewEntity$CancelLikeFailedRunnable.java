/*
 * Carries the error text and tag of a failed like or unlike call, so that the entity's
 * onSetOrCancelLikeFailed runs with them whenever this runnable is run.
 */
package com.iflytek.ui.viewentity;

class UserWorkViewEntity$CancelLikeFailedRunnable
  implements Runnable
{
  final UserWorkViewEntity entity;
  final String err;
  final Object tag;

  UserWorkViewEntity$CancelLikeFailedRunnable(UserWorkViewEntity entity, String err, Object tag)
  {
    this.entity = entity;
    this.err = err;
    this.tag = tag;
  }

  /**
   * Runs the like-cancel failure handling with the saved error text and tag.
   */
  public void run()
  {
    this.entity.onSetOrCancelLikeFailed(this.err, this.tag);
  }
}
