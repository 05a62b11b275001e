/*
 * Posted when a download cannot proceed for lack of storage. It differs from SdcardInvalidRunnable
 * only in the message resource and the tag passed to toast.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class UserWorkViewEntity$NoStorageRunnable
  implements Runnable
{
  final UserWorkViewEntity entity;

  UserWorkViewEntity$NoStorageRunnable(UserWorkViewEntity entity)
  {
    this.entity = entity;
  }

  /**
   * No SD storage: resets progress and state to zero, then tells the user.
   */
  public void run()
  {
    this.entity.mAdapter.setDownloadProgress(0, 0);
    this.entity.mAdapter.setDownloadState(0);
    this.entity.toast(R.string.sd_no_storage_tips, "UserWorkViewEntity::5");
  }
}
