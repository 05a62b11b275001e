/*
 * Handles clicks from the rows of the fragment's category-2 list, mCRAdapter2, and turns each one
 * into calls on the owning RingManagerFragment. Play, open and download-control clicks all change
 * shared fragment state: the current play and open categories, the adapter's open, play and
 * download indices, and the single active download. The open handling keeps the expanded row
 * within one category at a time. Delete goes through a confirmation dialog, and that dialog's
 * listener performs the removal.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapterListener;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;

class RingManagerCRAdapterListener
  implements ColorRingAdapterListener
{
  /**
   * The owning fragment; every handler reads and writes its fields directly.
   */
  final RingManagerFragment fragment;

  RingManagerCRAdapterListener(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClickShare(int position, RingResItem item)
  {
    this.fragment.shareRingItem(item, null, null);
  }

  public void onClickSetColorRing(int position, RingResItem item)
  {
    // Only this handler in the class checks for a null item.
    if (item == null)
      return;
    this.fragment.setColorRing(item, false, position);
  }

  public void onClickRingItem(int position, RingResItem item)
  {
    onClickPlay(position, item);
  }

  public void onClickPlay(int position, RingResItem item)
  {
    // An item without an audio URL cannot be played, so the user gets a toast and no player state
    // changes.
    if (StringUtils.isEmpty((CharSequence)item.getAudioUrl()))
    {
      this.fragment.toast("该铃声已失效，试试其它的吧");
      return;
    }
    // The label and category 2 tell playOrStop which list and row to toggle; the state updates
    // below run only when it returns 1.
    int playResult = this.fragment.playOrStop(new RingManagerFragment.RingItemLabel(2, position), 2, position);
    // This field is recorded whatever playOrStop returned.
    this.fragment.mCurPlayRingResItem = item;
    if (playResult == 1)
    {
      this.fragment.mCurrentPlayCategory = 2;
      // The previous open category is saved before it is overwritten, so the check below can tell
      // whether the expanded row moved. For example, if row 3 was open in category 0 and row 3 is
      // played here, lastOpenCategory 0 differs from 2, so the download is stopped.
      int lastOpenCategory = this.fragment.mCurrentOpenCategory;
      this.fragment.mCurrentOpenCategory = 2;
      int lastOpenIndex = this.fragment.mCRAdapter2.mOpenIndex;
      this.fragment.mCRAdapter2.setPlayIndex(position);
      this.fragment.mCRAdapter2.mPlayItem = this.fragment.mCurPlayItem;
      if ((lastOpenIndex != position) || (this.fragment.mCurrentOpenCategory != lastOpenCategory))
      {
        // The pending download belonged to the previously opened row, so it is cancelled and the
        // adapter's download state is reset to 0.
        this.fragment.stopDownload();
        this.fragment.mCRAdapter2.setDownloadState(0);
      }
      // Adapters of the other categories lose their playing and open marks, so only this list
      // shows them.
      this.fragment.closePlayAdapterExcept(2);
      this.fragment.closeAdapterExcept(2);
      // The notification item carries the "colorring" tag with the id, title and singer of the row
      // now playing.
      this.fragment.mCurNotificationRingItem = new NotificationRingItem("colorring", item.getId(), item.getTitle(), item.mSinger, item);
      RingPlayAtNotificationManager.getInstance().postNotification(this.fragment.mCurNotificationRingItem);
    }
  }

  public void onClickLike(int position, RingResItem item)
  {
  }

  public void onClickOpen(int position, RingResItem item)
  {
    this.fragment.stopDownload();
    // First click in this category while another one was open: the open category becomes 2, the
    // row opens, and other adapters are closed before all are refreshed.
    if (this.fragment.mCurrentOpenCategory != 2)
    {
      this.fragment.mCurrentOpenCategory = 2;
      this.fragment.mCRAdapter2.setDownloadState(0);
      this.fragment.mCRAdapter2.setOpenIndex(position);
      ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
      int operator = 0;
      // operator stays 0 unless a config exists that has a caller and is logged in.
      if ((configInfo != null) && (configInfo.hasCaller()) && (configInfo.isLogin()))
        operator = configInfo.getOperator();
      // The invalid-ring tip appears only when the item can be set neither locally nor as a color
      // ring for this operator.
      if ((!item.isCanSetLocal()) && (!item.isCanSetColorRing(operator)))
        this.fragment.toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
      this.fragment.closeAdapterExcept(2);
      this.fragment.notifyAllAdapters();
      return;
    }
    // Within category 2, a different row takes the open mark; clicking the open row again closes
    // it by setting both category and index to -1.
    if (this.fragment.mCRAdapter2.mOpenIndex != position)
    {
      this.fragment.mCurrentOpenCategory = 2;
      this.fragment.mCRAdapter2.setDownloadState(0);
      this.fragment.mCRAdapter2.setOpenIndex(position);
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
      this.fragment.mCRAdapter2.setDownloadState(0);
      this.fragment.mCRAdapter2.setOpenIndex(-1);
    }
  }

  public void onClickDownloadCtrl(int position, RingResItem item)
  {
    // The control toggles: state 1 stops the download and becomes 2, and any other state starts it
    // and becomes 1.
    if (this.fragment.mCRAdapter2.mDownloadState == 1)
    {
      this.fragment.stopDownload();
      this.fragment.mCRAdapter2.setDownloadState(2);
      return;
    }
    this.fragment.startDownload();
    this.fragment.mCRAdapter2.setDownloadState(1);
  }

  public void onClickDelete(int position, RingResItem item)
  {
    // Nothing is deleted until the dialog's OK runs RingManagerCRAdapterConfirmListener.
    ConfirmDialog3 dialog = new ConfirmDialog3(this.fragment.mActivity, "你确定要删除该彩铃吗?", null, false);
    dialog.setListener(new RingManagerCRAdapterConfirmListener(this, position, item));
    dialog.show();
  }

  public void onClickDownload(int position, RingResItem item)
  {
    this.fragment.stopDownload();
    // Without a network, nothing happens beyond stopping the previous download.
    if (NetworkUtils.isNetworkAvailable(this.fragment.mActivity))
    {
      // These fields tell the fragment which item and adapter the type "4" local-ring request
      // belongs to; the dynamic info is cleared.
      this.fragment.mDownloadRingItem = item;
      this.fragment.mDownloadDymInfo = null;
      this.fragment.mDownloadingAdapter = this.fragment.mCRAdapter2;
      this.fragment.setLocalRing("4", item, position);
    }
  }

  public void onClickOnlyDownload(int position, RingResItem item)
  {
  }

  public void onClickComment(int position, RingResItem item)
  {
    this.fragment.gotoRingDetailActivity(item, 2, position, false, null, null, null, null, null);
    // The detail data is stored after the detail screen is started, so the fragment keeps category
    // 2, the row, the adapter and the notification item together.
    this.fragment.mCurPlayDetailData = new RingManagerFragment.RingMgPlayDetailData(this.fragment, 2, position, this.fragment.mCRAdapter2, new NotificationRingItem("colorring", item.getId(), item.getTitle(), item.mSinger, item), null, item);
  }
}
