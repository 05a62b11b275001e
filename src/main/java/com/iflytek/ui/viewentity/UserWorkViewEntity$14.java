package com.iflytek.ui.viewentity;

class UserWorkViewEntity$14
  implements Runnable
{
  final UserWorkViewEntity entity;
  final String err;
  final Object tag;

  UserWorkViewEntity$14(UserWorkViewEntity paramUserWorkViewEntity, String paramString, Object paramObject)
  {
    this.entity = paramUserWorkViewEntity;
    this.err = paramString;
    this.tag = paramObject;
  }

  /**
   * Runs the like-cancel failure handling with the saved error text and tag.
   */
  public void run()
  {
    this.entity.onSetOrCancelLikeFailed(this.err, this.tag);
  }
}
