/*
 * Posted with an error description string, which is passed as given to the entity's toast; errDesc
 * is not checked for null or empty here.
 */
package com.iflytek.ui.viewentity;

class UserWorkViewEntity$ErrorToastRunnable
  implements Runnable
{
  final UserWorkViewEntity entity;
  final String errDesc;

  UserWorkViewEntity$ErrorToastRunnable(UserWorkViewEntity entity, String errDesc)
  {
    this.entity = entity;
    this.errDesc = errDesc;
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
