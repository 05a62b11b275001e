/*
 * Finishes a download for the entity. When mMusicItem is set, it marks the adapter row complete
 * and builds the ring file path from the ring directory and the item's file name. If that file
 * exists, it opens a SetLocalRingDialog whose result listener reaches the entity back through this
 * runnable.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.LogUtils;

import java.io.File;

class UserWorkViewEntity$DownloadCompletedRunnable
  implements Runnable
{
  final UserWorkViewEntity entity;

  UserWorkViewEntity$DownloadCompletedRunnable(UserWorkViewEntity entity)
  {
    this.entity = entity;
  }

  /**
   * Runs once a download finishes: marks the row complete at 100 of 100, then offers to set the
   * file as a ring.
   */
  public void run()
  {
    // A null mMusicItem skips everything, including the adapter update.
    if (this.entity.mMusicItem != null)
    {
      this.entity.mAdapter.setDownloadState(0);
      this.entity.mAdapter.setDownloadProgress(100, 100);
      this.entity.mAdapter.notifyDataSetChanged();
      String str1 = this.entity.mMusicItem.getFileName();
      StoragePathHelper.getInstance();
      // The path is plain concatenation, so the directory must end with a separator; for example
      // "/sd/ring/" plus "a.mp3" gives "/sd/ring/a.mp3".
      String str2 = StoragePathHelper.getRingDirectory() + str1;
      if (new File(str2).exists())
      {
        // A download flagged mIsDownloadQieZi stops here, so no set-ring dialog is shown for it.
        if (this.entity.mIsDownloadQieZi)
          return;
        this.entity.mSetLocalRingDlg = new SetLocalRingDialog(this.entity.mActivity, null, 103, this.entity.mDownloadItem, str2, str1, this.entity.mUIHandler, this.entity);
        this.entity.mSetLocalRingDlg.resultListener = new UserWorkViewEntity$SetLocalRingResultListener(this);
        this.entity.mSetLocalRingDlg.show();
      }
      else
      {
        // Reached only when the downloaded file is not in the ring directory; nothing is shown to
        // the user.
        LogUtils.log("jdoe", "不应该到这里，这是一个BUG");
      }
    }
  }
}
