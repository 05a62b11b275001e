/*
 * Routes each row action of the liked list to the ring manager fragment and marks its own state
 * with category 3, so the fragment can tell which adapter owns the open row, the playing row and
 * the download. Open and play switch the current category to 3 and close the other adapters.
 * Download and download control bind the fragment's download state to mLoveAdapter. Delete and
 * like lead to the unlike confirmation, and comment leads to the detail screen. Open and download
 * always stop any running download first, while play stops it only when the row or category
 * changes.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.viewentity.adapter.RingAdapterListener;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;

/**
 * Click handler for the liked-ring list (category 3). It keeps the fragment's open, play and
 * download state in step with mLoveAdapter.
 */
class RingManagerFragment$LoveAdapterListener
  implements RingAdapterListener
{
  final RingManagerFragment fragment;

  RingManagerFragment$LoveAdapterListener(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClickComment(int position, RingResItem item)
  {
    // The category 3 and the position passed here match those stored in mCurPlayDetailData on the
    // next line.
    this.fragment.gotoRingDetailActivity(item, 3, position, false, null, null, null, null, null);
    // The detail data is recorded after navigation, so it describes the item just opened.
    this.fragment.mCurPlayDetailData = new RingManagerFragment.RingMgPlayDetailData(this.fragment, 3, position, this.fragment.mLoveAdapter, new NotificationRingItem("like", item.getId(), item.getTitle(), item.mSinger, item), null, item);
  }

  @Override
  public void onClickDelete(int position, RingResItem item)
  {
    // Delete reuses the unlike flow, so it asks for the same confirmation.
    onClickLike(position, item);
  }

  @Override
  public void onClickDownload(int position, RingResItem item)
  {
    // Any running download is stopped first, so only one adapter ever shows download progress.
    this.fragment.stopDownload();
    // Without a network nothing is set and no message is shown, and the download stopped above
    // stays stopped.
    if (NetworkUtils.isNetworkAvailable(this.fragment.mActivity))
    {
      // Clearing mDownloadDymInfo while setting mDownloadRingItem picks the ring-item branch when
      // the finished download opens its dialog.
      this.fragment.mDownloadDymInfo = null;
      this.fragment.mDownloadRingItem = item;
      // The download runnables update mDownloadingAdapter, so their progress and state changes
      // land on the liked list.
      this.fragment.mDownloadingAdapter = this.fragment.mLoveAdapter;
      this.fragment.setLocalRing("4", item, position);
    }
  }

  @Override
  public void onClickDownloadCtrl(int position, RingResItem item)
  {
    // Toggles the download: state 1 pauses it to state 2, and any other state starts it again as
    // state 1.
    if (this.fragment.mLoveAdapter.downloadState == 1)
    {
      // Stop comes before the state change, and the progress runnable then drops any late updates
      // while the state is 2.
      this.fragment.stopDownload();
      this.fragment.mLoveAdapter.setDownloadState(2);
    }
    else
    {
      // Resumes through startDownload using the fragment's current download target, and
      // mDownloadingAdapter is not changed here.
      this.fragment.startDownload();
      this.fragment.mLoveAdapter.setDownloadState(1);
    }
  }

  public void onClickLike(int position, RingResItem item)
  {
    // The dialog is offered only on the user's own page, with liked results and an account loaded.
    if ((this.fragment.mIsMe) && (this.fragment.mLoveResult != null) && (this.fragment.mAccount != null))
    {
      // Nothing is shown when any condition fails, and no message explains why. OK on the dialog
      // reaches onAskDeleteLove with this row.
      ConfirmDialog3 confirmDialog = new ConfirmDialog3(this.fragment.mActivity, "你确定要取消收藏吗？", null, false);
      confirmDialog.setListener(new RingManagerFragment$DeleteLoveConfirmListener(this, position, item));
      confirmDialog.show();
    }
  }

  @Override
  public void onClickOpen(int position, RingResItem item)
  {
    // Operator 0 is used unless the config shows a logged-in caller.
    int defaultOperator = 0;
    // A running download stops on every open or close, even when the click is on the row already
    // open.
    this.fragment.stopDownload();
    // Opening a row in another category also collapses the other adapters and refreshes them all.
    if (this.fragment.mCurrentOpenCategory != 3)
    {
      this.fragment.mCurrentOpenCategory = 3;
      this.fragment.mLoveAdapter.setDownloadState(0);
      ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
      // For example, a logged-in config with a caller and operator 2 makes the colour-ring check
      // use 2, while a null config gives 0.
      int operator = (configInfo != null) && (configInfo.hasCaller()) && (configInfo.isLogin()) ? configInfo.getOperator() : defaultOperator;
      // The row still opens when the ring can be set neither locally nor as a colour ring. The
      // user only gets the configured tip.
      if ((!item.isCanSetLocal()) && (!item.isCanSetColorRing(operator)))
      {
        QueryConfigsResult configs = MyApplication.getInstance().getConfigs();
        this.fragment.toast(configs.mInvalidRingTip);
      }
      // Only this first branch closes the other adapters and redraws them all.
      this.fragment.mLoveAdapter.setOpenIndex(position);
      this.fragment.closeAdapterExcept(3);
      this.fragment.notifyAllAdapters();
    }
    else if (this.fragment.mLoveAdapter.openIndex != position)
    {
      // Same category but a different row: only this adapter's open index and state change, with
      // no call to closeAdapterExcept or notifyAllAdapters.
      this.fragment.mCurrentOpenCategory = 3;
      this.fragment.mLoveAdapter.setDownloadState(0);
      ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
      int operator = (configInfo != null) && (configInfo.hasCaller()) && (configInfo.isLogin()) ? configInfo.getOperator() : defaultOperator;
      if ((!item.isCanSetLocal()) && (!item.isCanSetColorRing(operator)))
      {
        QueryConfigsResult configs = MyApplication.getInstance().getConfigs();
        this.fragment.toast(configs.mInvalidRingTip);
      }
      this.fragment.mLoveAdapter.setOpenIndex(position);
    }
    else
    {
      // Clicking the open row again closes it, and -1 means no category is open.
      this.fragment.mCurrentOpenCategory = -1;
      // State goes back to 0 whenever the open row changes or closes, matching the stopDownload
      // call at the top.
      this.fragment.mLoveAdapter.setDownloadState(0);
      this.fragment.mLoveAdapter.setOpenIndex(-1);
    }
  }

  @Override
  public void onClickPlay(int position, RingResItem item)
  {
    // An item with no audio URL is never played.
    if (StringUtils.isEmpty(item.getAudioUrl()))
    {
      this.fragment.toast("该铃声已失效，试试其它的吧");
    }
    else
    {
      // RingItemLabel carries category 3 and the row, and the return value of playOrStop decides
      // everything after it.
      int playResult = this.fragment.playOrStop(new RingManagerFragment.RingItemLabel(3, position), 3, position);
      // Set whatever playOrStop returned, including when playback was stopped.
      this.fragment.mCurPlayRingResItem = item;
      // Playback state and the notification are updated only when playOrStop returns 1.
      if (playResult == 1)
      {
        this.fragment.mCurrentPlayCategory = 3;
        int previousOpenCategory = this.fragment.mCurrentOpenCategory;
        this.fragment.mCurrentOpenCategory = 3;
        // This is the open index, read before setPlayingIndex. The check below tests whether the
        // played row differs from the open one.
        int previousPosition = this.fragment.mLoveAdapter.openIndex;
        this.fragment.mLoveAdapter.setPlayingIndex(position);
        // Copied from the fragment's mCurPlayItem after playOrStop has run.
        this.fragment.mLoveAdapter.playingItem = this.fragment.mCurPlayItem;
        // mCurrentOpenCategory was just set to 3, so this compares 3 with the earlier category.
        // Switching row or category stops the download.
        if ((previousPosition != position) || (this.fragment.mCurrentOpenCategory != previousOpenCategory))
        {
          // Example: with row 2 open in category 3, playing row 5 gives 2 != 5, so the download
          // stops and the state goes to 0. Playing row 2 while category 1 was open also stops it,
          // because the category differs.
          this.fragment.stopDownload();
          this.fragment.mLoveAdapter.setDownloadState(0);
        }
        this.fragment.closePlayAdapterExcept(3);
        this.fragment.closeAdapterExcept(3);
        String id = item.getId();
        String title = item.getTitle();
        // The notification uses the list tag "like", the same tag onClickComment stores in
        // mCurPlayDetailData.
        this.fragment.mCurNotificationRingItem = new NotificationRingItem("like", id, title, item.mSinger, item);
        RingPlayAtNotificationManager.getInstance().postNotification(this.fragment.mCurNotificationRingItem);
      }
    }
  }

  /**
   * Tapping the row body behaves the same as the play button.
   */
  public void onClickRingItem(int position, RingResItem item)
  {
    onClickPlay(position, item);
  }

  @Override
  public void onClickSetColorRing(int position, RingResItem item)
  {
    this.fragment.setColorRing(item, false, position);
  }

  @Override
  public void onClickShare(int position, RingResItem item)
  {
    this.fragment.shareRingItem(item, null, null);
  }
}
