/*
 * Pushes one download progress report into the adapter and advances the entity's mProgressTick
 * counter.
 */
package com.iflytek.ui.viewentity;

class UserWorkViewEntity$DownloadProgressRunnable
  implements Runnable
{
  final UserWorkViewEntity entity;
  final int curSize;
  final int total;

  UserWorkViewEntity$DownloadProgressRunnable(UserWorkViewEntity entity, int curSize, int total)
  {
    this.entity = entity;
    this.curSize = curSize;
    this.total = total;
  }

  public void run()
  {
    // Progress is ignored while the state is 2; mProgressTick cycles through 0 to 4, e.g. 4
    // becomes 0.
    if (this.entity.mAdapter.downloadState != 2)
    {
      // Both values pass through unchanged; for example curSize 512 and total 2048 are stored as
      // given.
      this.entity.mAdapter.setDownloadProgress(this.curSize, this.total);
      UserWorkViewEntity localUserWorkViewEntity = this.entity;
      // The increment and the modulo are two separate writes; for example tick 2 becomes 3 and
      // stays 3 after the modulo.
      localUserWorkViewEntity.mProgressTick = (1 + localUserWorkViewEntity.mProgressTick);
      this.entity.mProgressTick %= 5;
    }
  }
}
