/*
 * Marks the start of a download in the entity's adapter: progress goes back to 0 of 0, state
 * becomes 1, and the list is redrawn.
 */
package com.iflytek.ui.viewentity;

class UserWorkViewEntity$DownloadStartedRunnable
  implements Runnable
{
  final UserWorkViewEntity entity;

  UserWorkViewEntity$DownloadStartedRunnable(UserWorkViewEntity entity)
  {
    this.entity = entity;
  }

  /**
   * Resets progress and puts the adapter in download state 1, the in-progress state.
   */
  public void run()
  {
    // A null adapter makes the whole run a no-op.
    if (this.entity.mAdapter != null)
    {
      this.entity.mAdapter.setDownloadProgress(0, 0);
      this.entity.mAdapter.setDownloadState(1);
      this.entity.mAdapter.notifyDataSetChanged();
    }
  }
}
