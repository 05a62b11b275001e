package com.iflytek.ui.viewentity;

class UserWorkViewEntity$7
  implements Runnable
{
  final UserWorkViewEntity entity;
  final int curSize;
  final int total;

  UserWorkViewEntity$7(UserWorkViewEntity paramUserWorkViewEntity, int paramInt1, int paramInt2)
  {
    this.entity = paramUserWorkViewEntity;
    this.curSize = paramInt1;
    this.total = paramInt2;
  }

  public void run()
  {
    // Progress is ignored while the state is 2; mProgressTick cycles through 0 to 4, e.g. 4
    // becomes 0.
    if (this.entity.mAdapter.downloadState != 2)
    {
      this.entity.mAdapter.setDownloadProgress(this.curSize, this.total);
      UserWorkViewEntity localUserWorkViewEntity = this.entity;
      localUserWorkViewEntity.mProgressTick = (1 + localUserWorkViewEntity.mProgressTick);
      this.entity.mProgressTick %= 5;
    }
  }
}
