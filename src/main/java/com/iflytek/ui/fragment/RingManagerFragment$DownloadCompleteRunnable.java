/*
 * Ends a download in the ring manager fragment. When a current music item exists, it sets the
 * downloading adapter's state back to 0 and redraws it, then looks for the file in the ring
 * directory. If the file exists, it builds a SetLocalRingDialog from whichever download source is
 * set, stores it in mSetLocalRingDlg and shows it. Otherwise it only logs. All state is read from
 * the fragment's fields.
 */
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
class RingManagerFragment$DownloadCompleteRunnable
  implements Runnable
{
  final RingManagerFragment fragment;

  RingManagerFragment$DownloadCompleteRunnable(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    // Nothing happens without mMusicItem, which supplies the file name.
    if (this.fragment.mMusicItem != null)
    {
      // Only the two known adapter types have a download state to reset. An adapter of any other
      // type is only redrawn.
      if ((this.fragment.mDownloadingAdapter instanceof RingListAdapter4))
        ((RingListAdapter4)this.fragment.mDownloadingAdapter).setDownloadState(0);
      else if ((this.fragment.mDownloadingAdapter instanceof RingResAdapter))
        ((RingResAdapter)this.fragment.mDownloadingAdapter).setDownloadState(0);
      // There is no null check on this call, so mDownloadingAdapter must be set whenever
      // mMusicItem is.
      this.fragment.mDownloadingAdapter.notifyDataSetChanged();
      String fileName = this.fragment.mMusicItem.getFileName();
      StoragePathHelper.getInstance();
      // The path is the ring directory followed directly by the file name, with no separator
      // added.
      String path = StoragePathHelper.getRingDir() + fileName;
      // For example, a ring directory ending in a separator plus the name a.mp3 gives that
      // directory followed by a.mp3. The check runs before any dialog is built.
      if (new File(path).exists())
      {
        // Exactly one of mDownloadDymInfo and mDownloadRingItem decides which dialog constructor
        // is used.
        if ((this.fragment.mDownloadDymInfo != null) && (this.fragment.mDownloadRingItem == null))
          this.fragment.mSetLocalRingDlg = new SetLocalRingDialog(this.fragment.mActivity, this.fragment, 102, this.fragment.mDownloadDymInfo.mWorkId, this.fragment.mDownloadDymInfo.mWorkType, path, fileName, this.fragment.mDownloadDymInfo.getAudioUrl(), this.fragment.mHandler, this.fragment);
        else if ((this.fragment.mDownloadDymInfo == null) && (this.fragment.mDownloadRingItem != null))
          this.fragment.mSetLocalRingDlg = new SetLocalRingDialog(this.fragment.mActivity, this.fragment, 102, this.fragment.mDownloadRingItem, path, fileName, this.fragment.mHandler, this.fragment);
        this.fragment.mSetLocalRingDlg.show();
      }
      else
      {
        // Logged as an error when the downloaded file is missing, and no dialog is shown.
        LogUtils.e("ringdev", "不应该到这里，这是一个BUG");
      }
    }
  }
}
