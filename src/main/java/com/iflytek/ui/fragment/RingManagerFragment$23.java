package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.viewentity.adapter.RingListAdapter4;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;
import com.iflytek.utility.LogUtils;

import java.io.File;

/**
 * Download finished: resets the adapter and offers to set the file as a local ring.
 */
class RingManagerFragment$23
  implements Runnable
{
  final RingManagerFragment this$0;

  RingManagerFragment$23(RingManagerFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void run()
  {
    // Nothing happens without mMusicItem, which supplies the file name.
    if (this.this$0.mMusicItem != null)
    {
      if ((this.this$0.mDownloadingAdapter instanceof RingListAdapter4))
        ((RingListAdapter4)this.this$0.mDownloadingAdapter).setDownloadState(0);
      else if ((this.this$0.mDownloadingAdapter instanceof RingResAdapter))
        ((RingResAdapter)this.this$0.mDownloadingAdapter).setDownloadState(0);
      this.this$0.mDownloadingAdapter.notifyDataSetChanged();
      String fileName = this.this$0.mMusicItem.getFileName();
      StoragePathHelper.getInstance();
      // The path is the ring directory followed directly by the file name, with no separator
      // added.
      String path = StoragePathHelper.getRingDir() + fileName;
      if (new File(path).exists())
      {
        // Exactly one of mDownloadDymInfo and mDownloadRingItem decides which dialog constructor
        // is used.
        if ((this.this$0.mDownloadDymInfo != null) && (this.this$0.mDownloadRingItem == null))
          this.this$0.mSetLocalRingDlg = new SetLocalRingDialog(this.this$0.mActivity, this.this$0, 102, this.this$0.mDownloadDymInfo.mWorkId, this.this$0.mDownloadDymInfo.mWorkType, path, fileName, this.this$0.mDownloadDymInfo.getAudioUrl(), this.this$0.mHandler, this.this$0);
        else if ((this.this$0.mDownloadDymInfo == null) && (this.this$0.mDownloadRingItem != null))
          this.this$0.mSetLocalRingDlg = new SetLocalRingDialog(this.this$0.mActivity, this.this$0, 102, this.this$0.mDownloadRingItem, path, fileName, this.this$0.mHandler, this.this$0);
        this.this$0.mSetLocalRingDlg.show();
      }
      else
      {
        // Logged as an error when the downloaded file is missing, and no dialog is shown.
        LogUtils.e("ringdev", "不应该到这里，这是一个BUG");
      }
    }
  }
}
