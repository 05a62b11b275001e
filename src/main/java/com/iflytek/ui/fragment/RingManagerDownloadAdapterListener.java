/*
 * Handles row clicks from the fragment's download list, which is category 0 and mDownloadAdapter,
 * and forwards them to RingManagerFragment. It updates the shared play, open and download state in
 * the same way as the other category listeners. Play posts a notification tagged "download".
 * Delete goes straight to the fragment's ask-delete step, but only for the user's own list once
 * results and an account are loaded.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ui.viewentity.adapter.RingAdapterListener;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;

class RingManagerDownloadAdapterListener
  implements RingAdapterListener
{
  final RingManagerFragment fragment;

  RingManagerDownloadAdapterListener(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClickShare(int position, RingResItem item)
  {
    this.fragment.shareRingItem(item, null, null);
  }

  public void onClickSetColorRing(int position, RingResItem item)
  {
    // The false flag matches the category-2 call, while the make list passes true; unlike category
    // 2, there is no null check here.
    this.fragment.setColorRing(item, false, position);
  }

  public void onClickRingItem(int position, RingResItem item)
  {
    onClickPlay(position, item);
  }

  public void onClickPlay(int position, RingResItem item)
  {
    // Items with no audio URL show a toast and leave the play state untouched.
    if (StringUtils.isEmpty((CharSequence)item.getAudioUrl()))
    {
      this.fragment.toast("该铃声已失效，试试其它的吧");
      return;
    }
    // Category 0 and the row position identify the toggled row; the updates below run only when
    // playOrStop returns 1.
    int playResult = this.fragment.playOrStop(new RingManagerFragment.RingItemLabel(0, position), 0, position);
    this.fragment.mCurPlayRingResItem = item;
    if (playResult == 1)
    {
      this.fragment.mCurrentPlayCategory = 0;
      // The previous open row and category are kept to detect a change. For example, if row 2 was
      // open in category 0 and row 5 is played, 2 differs from 5, so the download stops and the
      // state resets to 0.
      int lastOpenCategory = this.fragment.mCurrentOpenCategory;
      this.fragment.mCurrentOpenCategory = 0;
      int lastOpenIndex = this.fragment.mDownloadAdapter.openIndex;
      this.fragment.mDownloadAdapter.setPlayingIndex(position);
      this.fragment.mDownloadAdapter.mPlayingItem = this.fragment.mCurPlayItem;
      if ((lastOpenIndex != position) || (this.fragment.mCurrentOpenCategory != lastOpenCategory))
      {
        this.fragment.stopDownload();
        this.fragment.mDownloadAdapter.setDownloadState(0);
      }
      // Playing and open marks are cleared on the other adapters.
      this.fragment.closePlayAdapterExcept(0);
      this.fragment.closeAdapterExcept(0);
      this.fragment.mCurNotificationRingItem = new NotificationRingItem("download", item.getId(), item.getTitle(), item.mSinger, item);
      RingPlayAtNotificationManager.getInstance().postNotification(this.fragment.mCurNotificationRingItem);
    }
  }

  public void onClickLike(int position, RingResItem item)
  {
  }

  public void onClickOpen(int position, RingResItem item)
  {
    this.fragment.stopDownload();
    // Coming from another category, this opens the row, closes other adapters and refreshes them
    // all; unlike the other two lists, no invalid-ring tip is shown.
    if (this.fragment.mCurrentOpenCategory != 0)
    {
      this.fragment.mCurrentOpenCategory = 0;
      this.fragment.mDownloadAdapter.setDownloadState(0);
      this.fragment.mDownloadAdapter.setOpenIndex(position);
      this.fragment.closeAdapterExcept(0);
      this.fragment.notifyAllAdapters();
      return;
    }
    // Within category 0, a new row takes the open mark, while clicking the open row closes it by
    // setting category and index to -1.
    if (this.fragment.mDownloadAdapter.openIndex != position)
    {
      this.fragment.mCurrentOpenCategory = 0;
      this.fragment.mDownloadAdapter.setDownloadState(0);
      this.fragment.mDownloadAdapter.setOpenIndex(position);
      return;
    }
    this.fragment.mCurrentOpenCategory = -1;
    this.fragment.mDownloadAdapter.setDownloadState(0);
    this.fragment.mDownloadAdapter.setOpenIndex(-1);
  }

  public void onClickDownloadCtrl(int position, RingResItem item)
  {
    // State 1 pauses the download to state 2; any other state starts it and sets state 1.
    if (this.fragment.mDownloadAdapter.mDownloadState == 1)
    {
      this.fragment.stopDownload();
      this.fragment.mDownloadAdapter.setDownloadState(2);
      return;
    }
    this.fragment.startDownload();
    this.fragment.mDownloadAdapter.setDownloadState(1);
  }

  public void onClickDownload(int position, RingResItem item)
  {
    this.fragment.stopDownload();
    // The download fields are set only when the network is available; otherwise only the earlier
    // stop takes effect.
    if (NetworkUtils.isNetworkAvailable(this.fragment.mActivity))
    {
      this.fragment.mDownloadDymInfo = null;
      this.fragment.mDownloadRingItem = item;
      this.fragment.mDownloadingAdapter = this.fragment.mDownloadAdapter;
      this.fragment.setLocalRing("4", item, position);
    }
  }

  public void onClickDelete(int position, RingResItem item)
  {
    // The click is ignored unless mIsMe is set, download results are loaded and an account exists.
    if ((this.fragment.mIsMe) && (this.fragment.mDownloadResult != null) && (this.fragment.mAccount != null))
      this.fragment.onAskDeleteDownload(position, item);
  }

  public void onClickComment(int position, RingResItem item)
  {
    this.fragment.gotoRingDetailActivity(item, 0, position, false, null, null, null, null, null);
    // This is stored after launching the detail screen, so the fragment keeps category 0, the row,
    // the adapter and the notification item.
    this.fragment.mCurPlayDetailData = new RingManagerFragment.RingMgPlayDetailData(this.fragment, 0, position, this.fragment.mDownloadAdapter, new NotificationRingItem("download", item.getId(), item.getTitle(), item.mSinger, item), null, item);
  }
}
