package com.iflytek.ui.viewentity;

class UserWorkViewEntity$5
  implements Runnable
{
  final UserWorkViewEntity entity;

  UserWorkViewEntity$5(UserWorkViewEntity paramUserWorkViewEntity)
  {
    this.entity = paramUserWorkViewEntity;
  }

  /**
   * Resets progress and puts the adapter in download state 1, the in-progress state.
   */
  public void run()
  {
    if (this.entity.mAdapter != null)
    {
      this.entity.mAdapter.setDownloadProgress(0, 0);
      this.entity.mAdapter.setDownloadState(1);
      this.entity.mAdapter.notifyDataSetChanged();
    }
  }
}
