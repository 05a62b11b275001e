package com.iflytek.ui.viewentity;

class UserWorkViewEntity$16
  implements Runnable
{
  final UserWorkViewEntity entity;
  final String errDesc;

  UserWorkViewEntity$16(UserWorkViewEntity paramUserWorkViewEntity, String paramString)
  {
    this.entity = paramUserWorkViewEntity;
    this.errDesc = paramString;
  }

  /**
   * Hides the wait dialog before showing the error text.
   */
  public void run()
  {
    this.entity.dismissWaitDialog();
    this.entity.toast(this.errDesc);
  }
}
