/*
 * Handles the end of a ring download on the fragment. It resets the adapter's download state, then
 * either records a download-only result or opens the dialog for setting the downloaded file as a
 * local ring. Both branches build the file path from mMusicItem, so with a null music item only
 * the adapter reset happens.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.DownloadChecker;
import com.iflytek.ui.helper.StoragePathHelper;

import java.io.File;

class KuRingDetailFragment$DownloadCompleteRunnable
  implements Runnable
{
  final KuRingDetailFragment fragment;

  KuRingDetailFragment$DownloadCompleteRunnable(KuRingDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    // Clears the adapter's download state first so the row stops showing progress whether or not
    // the ring item is still present.
    if (this.fragment.mRingAdapter != null)
    {
      this.fragment.mRingAdapter.setDownloadStatus(0);
      this.fragment.mRingAdapter.notifyDataSetChanged();
    }
    if (this.fragment.mMusicItem != null)
    {
      String fileName = this.fragment.mMusicItem.getFileName();
      StoragePathHelper.getInstance();
      // The downloaded file is expected at the ring directory plus the item's file name; both
      // branches below depend on this path.
      String path = StoragePathHelper.getRingDir() + fileName;
      // Download-only mode records the download, runs the checker on the file and raises the
      // app-wide new-ring flag instead of opening the set-ring dialog.
      if (this.fragment.mOnlyDown)
      {
        // Download-only mode does not check that the file exists, and it reports
        // mCurPlayRingResItem and mCurPlayIndex rather than mDownloadingItem.
        this.fragment.updateDownloadTimes(this.fragment.mCurPlayRingResItem);
        this.fragment.toast(R.string.download_success_tips);
        new DownloadChecker().check(this.fragment.mActivity, path);
        AppStateManager.getInstance().newRingDownloaded = true;
        this.fragment.analyseRingOptStat(this.fragment.mCurPlayRingResItem, "111", this.fragment.mCurPlayIndex);
      }
      else if (new File(path).exists() && this.fragment.mDownloadingItem != null)
      {
        // Reached only when the file is on disk and a downloading item is set. Otherwise the
        // download ends without any dialog or toast.
        this.fragment.mSetLocalRingDlg = new SetLocalRingDialog(this.fragment.mActivity, this.fragment, 102, this.fragment.mDownloadingItem, path, fileName, this.fragment.mHandler, this.fragment);
        // The result listener is built from this runnable, not from the fragment directly.
        this.fragment.mSetLocalRingDlg.resultListener = new KuRingDetailFragment$SetLocalRingResultListener(this);
        // The stat record carries the list position so the set action can be attributed to the row
        // that was playing.
        StatInfo statInfo = new StatInfo(this.fragment.mLoc, this.fragment.mLocId, this.fragment.mLocName, this.fragment.mLocType, this.fragment.mDownloadingItem.getId(), NewStat.OBJTYPE_RING, this.fragment.mRingAdapter.playingPosition);
        // The extension adds the ring's title and audio URL to the statistics record.
        RingResExt ringResExt = new RingResExt();
        ringResExt.ringname = this.fragment.mDownloadingItem.getTitle();
        ringResExt.audiourl = this.fragment.mDownloadingItem.getAudioUrl();
        statInfo.ext = ringResExt;
        this.fragment.mSetLocalRingDlg.setStatInfo(statInfo);
        this.fragment.mSetLocalRingDlg.show();
      }
    }
  }
}
