/*
 * Handles row clicks from the fragment's make list, which is category 1 and mMakeAdapter, and
 * forwards share, play, like, open, download, delete and comment to RingManagerFragment. It shares
 * the same fragment state as the other list listeners: the current play and open category, the
 * adapter's open, playing and download indices, and the single active download. A like click also
 * raises the like-refresh flag. Set-color-ring passes true here, where the download and color-ring
 * listeners pass false.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.viewentity.adapter.RingAdapterListener;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;

class RingManagerMakeAdapterListener
  implements RingAdapterListener
{
  final RingManagerFragment fragment;

  RingManagerMakeAdapterListener(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClickShare(int position, RingResItem item)
  {
    this.fragment.shareRingItem(item, null, null);
  }

  public void onClickSetColorRing(int position, RingResItem item)
  {
    // The true flag is the only difference from the calls made by the download and color-ring
    // listeners.
    this.fragment.setColorRing(item, true, position);
  }

  public void onClickRingItem(int position, RingResItem item)
  {
    onClickPlay(position, item);
  }

  public void onClickPlay(int position, RingResItem item)
  {
    // With no audio URL, a toast is shown and the method returns before touching the play state.
    if (StringUtils.isEmpty((CharSequence)item.getAudioUrl()))
    {
      this.fragment.toast("该铃声已失效，试试其它的吧");
      return;
    }
    // Everything after this runs only when playOrStop returns 1 for category 1.
    int playResult = this.fragment.playOrStop(new RingManagerFragment.RingItemLabel(1, position), 1, position);
    this.fragment.mCurPlayRingResItem = item;
    if (playResult == 1)
    {
      this.fragment.mCurrentPlayCategory = 1;
      // For example, if category 2 was open and row 0 is played here, lastOpenCategory 2 differs
      // from 1, so the active download stops even though the index may match.
      int lastOpenCategory = this.fragment.mCurrentOpenCategory;
      this.fragment.mCurrentOpenCategory = 1;
      int lastOpenIndex = this.fragment.mMakeAdapter.openIndex;
      this.fragment.mMakeAdapter.setPlayingIndex(position);
      this.fragment.mMakeAdapter.mPlayingItem = this.fragment.mCurPlayItem;
      if ((lastOpenIndex != position) || (this.fragment.mCurrentOpenCategory != lastOpenCategory))
      {
        this.fragment.stopDownload();
        this.fragment.mMakeAdapter.setDownloadState(0);
      }
      this.fragment.closePlayAdapterExcept(1);
      this.fragment.closeAdapterExcept(1);
      // The notification is tagged "make" for the row now playing.
      this.fragment.mCurNotificationRingItem = new NotificationRingItem("make", item.getId(), item.getTitle(), item.mSinger, item);
      RingPlayAtNotificationManager.getInstance().postNotification(this.fragment.mCurNotificationRingItem);
    }
  }

  public void onClickLike(int position, RingResItem item)
  {
    // The flag is raised on every like click, whatever enjoyRing does.
    this.fragment.enjoyRing(item, this.fragment.mMakeAdapter);
    this.fragment.mIsLikeRefresh = true;
  }

  public void onClickOpen(int position, RingResItem item)
  {
    this.fragment.stopDownload();
    // Coming from another category, this opens the row, closes other adapters and refreshes all of
    // them, and then runs the invalid-ring tip check.
    if (this.fragment.mCurrentOpenCategory != 1)
    {
      this.fragment.mCurrentOpenCategory = 1;
      this.fragment.mMakeAdapter.setDownloadState(0);
      this.fragment.mMakeAdapter.setOpenIndex(position);
      this.fragment.closeAdapterExcept(1);
      this.fragment.notifyAllAdapters();
      ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
      // operator stays 0 unless a config exists that has a caller and is logged in.
      int operator = 0;
      if ((configInfo != null) && (configInfo.hasCaller()) && (configInfo.isLogin()))
        operator = configInfo.getOperator();
      if ((!item.isCanSetLocal()) && (!item.isCanSetColorRing(operator)))
        this.fragment.toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
      return;
    }
    // Within category 1, a different row moves the open mark and repeats the tip check, while
    // clicking the open row again closes it with -1.
    if (this.fragment.mMakeAdapter.openIndex != position)
    {
      this.fragment.mCurrentOpenCategory = 1;
      this.fragment.mMakeAdapter.setDownloadState(0);
      this.fragment.mMakeAdapter.setOpenIndex(position);
      ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
      int operator = 0;
      if ((configInfo != null) && (configInfo.hasCaller()) && (configInfo.isLogin()))
        operator = configInfo.getOperator();
      if ((!item.isCanSetLocal()) && (!item.isCanSetColorRing(operator)))
        this.fragment.toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
    }
    else
    {
      this.fragment.mCurrentOpenCategory = -1;
      this.fragment.mMakeAdapter.setDownloadState(0);
      this.fragment.mMakeAdapter.setOpenIndex(-1);
    }
  }

  public void onClickDownloadCtrl(int position, RingResItem item)
  {
    // State 1 stops the download and becomes 2; any other state starts it and becomes 1.
    if (this.fragment.mMakeAdapter.mDownloadState == 1)
    {
      this.fragment.stopDownload();
      this.fragment.mMakeAdapter.setDownloadState(2);
      return;
    }
    this.fragment.startDownload();
    this.fragment.mMakeAdapter.setDownloadState(1);
  }

  public void onClickDownload(int position, RingResItem item)
  {
    this.fragment.stopDownload();
    // Without a network, only the earlier stopDownload applies.
    if (NetworkUtils.isNetworkAvailable(this.fragment.mActivity))
    {
      this.fragment.mDownloadDymInfo = null;
      this.fragment.mDownloadRingItem = item;
      this.fragment.mDownloadingAdapter = this.fragment.mMakeAdapter;
      this.fragment.setLocalRing("4", item, position);
    }
  }

  public void onClickDelete(int position, RingResItem item)
  {
    // The click is ignored unless mIsMe is set, make results are loaded and an account exists.
    if ((this.fragment.mIsMe) && (this.fragment.mMakeResult != null) && (this.fragment.mAccount != null))
      this.fragment.onAskDeleteMake(position, item);
  }

  public void onClickComment(int position, RingResItem item)
  {
    // Of the three list listeners shown, only this comment click passes the extra "mywork"
    // argument.
    this.fragment.gotoRingDetailActivity(item, 1, position, false, "mywork", null, null, null, null);
    this.fragment.mCurPlayDetailData = new RingManagerFragment.RingMgPlayDetailData(this.fragment, 1, position, this.fragment.mMakeAdapter, new NotificationRingItem("make", item.getId(), item.getTitle(), item.mSinger, item), null, item);
  }
}
