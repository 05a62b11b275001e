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

class KuRingDetailFragment$11
  implements Runnable
{
  final KuRingDetailFragment this$0;

  KuRingDetailFragment$11(KuRingDetailFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void run()
  {
    // Clears the adapter's download state first so the row stops showing progress whether or not
    // the ring item is still present.
    if (this.this$0.mRingAdapter != null)
    {
      this.this$0.mRingAdapter.setDownloadStatus(0);
      this.this$0.mRingAdapter.notifyDataSetChanged();
    }
    if (this.this$0.mMusicItem != null)
    {
      String fileName = this.this$0.mMusicItem.getFileName();
      StoragePathHelper.getInstance();
      // The downloaded file is expected at the ring directory plus the item's file name; both
      // branches below depend on this path.
      String path = StoragePathHelper.getRingDir() + fileName;
      // Download-only mode records the download, runs the checker on the file and raises the
      // app-wide new-ring flag instead of opening the set-ring dialog.
      if (this.this$0.mOnlyDown)
      {
        this.this$0.updateDownloadTimes(this.this$0.mCurPlayRingResItem);
        this.this$0.toast(R.string.download_success_tips);
        new DownloadChecker().check(this.this$0.mActivity, path);
        AppStateManager.getInstance().newRingDownloaded = true;
        this.this$0.analyseRingOptStat(this.this$0.mCurPlayRingResItem, "111", this.this$0.mCurPlayIndex);
      }
      else if (new File(path).exists() && this.this$0.mDownloadingItem != null)
      {
        this.this$0.mSetLocalRingDlg = new SetLocalRingDialog(this.this$0.mActivity, this.this$0, 102, this.this$0.mDownloadingItem, path, fileName, this.this$0.mHandler, this.this$0);
        this.this$0.mSetLocalRingDlg.resultListener = new KuRingDetailFragment$11$1(this);
        // The stat record carries the list position so the set action can be attributed to the row
        // that was playing.
        StatInfo statInfo = new StatInfo(this.this$0.mLoc, this.this$0.mLocId, this.this$0.mLocName, this.this$0.mLocType, this.this$0.mDownloadingItem.getId(), NewStat.OBJTYPE_RING, this.this$0.mRingAdapter.playingPosition);
        RingResExt ringResExt = new RingResExt();
        ringResExt.ringname = this.this$0.mDownloadingItem.getTitle();
        ringResExt.audiourl = this.this$0.mDownloadingItem.getAudioUrl();
        statInfo.ext = ringResExt;
        this.this$0.mSetLocalRingDlg.setStatInfo(statInfo);
        this.this$0.mSetLocalRingDlg.show();
      }
    }
  }
}
