/*
 * Posted when a download cannot use SD storage. It differs from NoStorageRunnable only in the
 * message resource and the toast tag.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class UserWorkViewEntity$SdcardInvalidRunnable
  implements Runnable
{
  final UserWorkViewEntity entity;

  UserWorkViewEntity$SdcardInvalidRunnable(UserWorkViewEntity entity)
  {
    this.entity = entity;
  }

  /**
   * Download failed for want of SD storage access: resets the adapter's progress and state to zero
   * before telling the user.
   */
  public void run()
  {
    this.entity.mAdapter.setDownloadProgress(0, 0);
    this.entity.mAdapter.setDownloadState(0);
    this.entity.toast(R.string.please_check_sd, "UserWorkViewEntity::7");
  }
}
