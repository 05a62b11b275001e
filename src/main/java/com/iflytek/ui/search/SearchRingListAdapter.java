/*
 * Binds a list of RingResItem search results to ListView rows, each showing a rank, title, singer,
 * play count and a play button. It tracks one playing row and one open row, and the open row shows
 * an expanded menu or a download-progress panel. The owner pushes state through
 * setPlayingIndex/setOpenIndex, setPlayItem, setDownloadState and updateDownloadProgress. The
 * update* methods then redraw only the affected visible rows found by getChildView, and fall back
 * to notifyDataSetChanged when no ListView was given. Playback state is read from the
 * application's PlayerService and matched to mPlayItem by reference, and row clicks are forwarded
 * to OnSearchRingClickListener with the row's position and item.
 */
package com.iflytek.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.DownloadChecker;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.helper.PlayerStateHelper;
import com.iflytek.ui.helper.ProgressFormatUtil;
import com.iflytek.ui.helper.RingLabelHelper;
import com.iflytek.ui.viewentity.adapter.RingListAdapter2;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import java.util.List;

/**
 * Rows are inflated with a null parent in getView, which this lint suppression covers.
 */
@SuppressLint({"InflateParams"})
public class SearchRingListAdapter extends BaseAdapter
{
  // Rank text color for positions 0 to 2; INDEX_COLOR2 is used for every later row.
  private static int INDEX_COLOR1 = Color.parseColor("#f2438c");
  private static int INDEX_COLOR2 = Color.parseColor("#808080");
  // While false, the download-only button in the open menu stays hidden even for items that allow
  // local setting.
  private boolean mDownloadVisible;
  // Row that was open before mOpeningIndex; updateMenuOpenState collapses it when the two differ.
  private int mLastOpenIndex;
  // Compared by reference with PlayerService.currentItem, so player state only counts for this
  // list when the service is playing this exact object.
  private PlayableItem mPlayItem;
  // -1 means no row is playing.
  private int mPlayingIndex = -1;
  // Package-private so the inner click listeners can read it; -1 means no row is open.
  int mOpeningIndex = -1;
  private int mLastPlayIndex = -1;
  // Last reported download sizes, kept so a row rebound mid-download by showDownloadingLayout
  // shows current progress.
  private int mCurSize = 0;
  private int mTotalSize = 0;
  private int mHasOpenIndex = -1;
  private LayoutInflater mLayoutInflater = LayoutInflater.from(MyApplication.getInstance());
  private List<RingResItem> mItems;
  private ListView mListView;
  private Context mContext;
  OnSearchRingClickListener mListener;
  // 0 shows the action menu, 1 the downloading panel, 2 the paused panel; see showBLILayout.
  private int mDownloadState;
  // Format string with one placeholder, filled with the formatted DIY ring count in
  // initSetColorRingTip.
  private String mSetColorRingCountString;
  private String mSetColorRingTip;
  private Drawable mPlayTimesIcon;
  
  // Resources are read once here rather than per row. The play-count icon gets explicit 16dp
  // bounds because setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the
  // bounds already set.
  public SearchRingListAdapter(Context context, List<RingResItem> items, ListView listView, String keyWord, int ringCount, int otherCount, OnSearchRingClickListener listener)
  {
    mItems = items;
    mListView = listView;
    mContext = context;
    mListener = listener;
    mDownloadState = 0;
    mSetColorRingCountString = mContext.getResources().getString(R.string.work_menu_colorring_with_nub);
    mSetColorRingTip = mContext.getResources().getString(R.string.work_menu_colorring);
    mPlayTimesIcon = mContext.getResources().getDrawable(R.drawable.play_times_icon);
    mPlayTimesIcon.setBounds(0, 0, DensityUtils.dip2px(16.0F, mContext), DensityUtils.dip2px(16.0F, mContext));
  }
  
  public void setDownloadVisible(boolean visible)
  {
    mDownloadVisible = visible;
  }
  
  public void setPlayItem(PlayableItem playItem)
  {
    mPlayItem = playItem;
  }
  
  public void setDownloadState(int state)
  {
    // Only a real change redraws the open row, so repeated reports of the same state cost nothing.
    if (mDownloadState != state)
    {
      mDownloadState = state;
      updateMenuOpenState();
    }
  }
  
  public int getDownloadState()
  {
    return mDownloadState;
  }
  
  private View getChildView(int position, ListView listView)
  {
    // Child views are indexed from the first visible position, and headers are subtracted so
    // adapter positions line up. For example, with first visible 5 and one header, i is 4, and
    // position 6 maps to child 2.
    int i = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
    int j = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
    // Rows outside the visible range have no child view; they get their state from getView when
    // scrolled in.
    if ((position < i) || (position > j)) {
      return null;
    }
    return listView.getChildAt(position - i);
  }
  
  // Redraws the open row's listeners and panel, then collapses the previously open row. The
  // ListView has to be asked for visible children because only on-screen rows hold a ViewHolder.
  public void updateMenuOpenState()
  {
    if (mListView == null)
    {
      notifyDataSetChanged();
      return;
    }
    View localView = getChildView(mOpeningIndex, mListView);
    if (localView != null)
    {
      ViewHolder localViewHolder = (ViewHolder)localView.getTag();
      if (localViewHolder != null)
      {
        // A non-null child view means mOpeningIndex was inside the visible range, so it indexes a
        // real item here.
        RingResItem localRingResItem = mItems.get(mOpeningIndex);
        setOnClickListeners(localViewHolder, localView, mOpeningIndex, localRingResItem);
        showBLILayout(localViewHolder, localRingResItem, mOpeningIndex);
      }
    }
    if (mOpeningIndex != mLastOpenIndex)
    {
      localView = getChildView(mLastOpenIndex, mListView);
      if (localView != null)
      {
        ViewHolder localViewHolder = (ViewHolder)localView.getTag();
        if (localViewHolder != null)
        {
          hideBILLayout(localViewHolder, mLastOpenIndex);
          clearDownloadListener(localViewHolder);
        }
      }
    }
  }
  
  // Sets the play control of the playing row to pause-with-progress, loading or start, then resets
  // the previously playing row to the start icon.
  public void updatePlaystate()
  {
    if (mListView == null)
    {
      notifyDataSetChanged();
      return;
    }
    View localView = getChildView(mPlayingIndex, mListView);
    if (localView != null)
    {
      ViewHolder localViewHolder = (ViewHolder)localView.getTag();
      if (localViewHolder != null)
      {
        if (isPlaying(mPlayingIndex))
        {
          localViewHolder.mPlayCtrl.setPlayStatusIcon(R.drawable.kuring_ring_play_pause_normal);
          // The player's current position is passed to the round progress indicator of the play
          // button.
          int i = MyApplication.getInstance().getPlayerService().getPosition();
          localViewHolder.mPlayCtrl.showRoundProgress(i);
        }
        else if (isBuffering(mPlayingIndex))
        {
          localViewHolder.mPlayCtrl.showLoading();
        }
        else
        {
          localViewHolder.mPlayCtrl.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
        }
      }
    }
    if (mPlayingIndex != mLastPlayIndex)
    {
      localView = getChildView(mLastPlayIndex, mListView);
      if (localView != null)
      {
        ViewHolder localViewHolder = (ViewHolder)localView.getTag();
        if (localViewHolder != null) {
          localViewHolder.mPlayCtrl.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
        }
      }
    }
  }
  
  public void updateDownloadProgress(int curSize, int totalSize)
  {
    // The sizes are stored before the early returns, so a later getView or showDownloadingLayout
    // still shows them even when the open row is off-screen.
    mCurSize = curSize;
    mTotalSize = totalSize;
    if (mListView == null)
    {
      notifyDataSetChanged();
      return;
    }
    if (mOpeningIndex < 0) {
      return;
    }
    View localView = getChildView(mOpeningIndex, mListView);
    if (localView != null)
    {
      ViewHolder localViewHolder = (ViewHolder)localView.getTag();
      if (localViewHolder != null)
      {
        localViewHolder.mDownloadProgressTV.setText(ProgressFormatUtil.formatProgress(mCurSize, mTotalSize));
        // The maximum is set before the progress, because a ProgressBar clamps progress to its
        // current maximum.
        localViewHolder.mDownloadProgressBar.setMax(totalSize);
        localViewHolder.mDownloadProgressBar.setProgress(curSize);
      }
    }
  }
  
  @Override
  public int getCount()
  {
    // A null list is shown as an empty list.
    if (mItems == null) {
      return 0;
    }
    return mItems.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    // Returns the position itself rather than the RingResItem; callers read mItems by position.
    return Integer.valueOf(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  // Looks up every child view once per inflated row, so recycled rows avoid repeated findViewById
  // calls.
  private ViewHolder initViewHolder(View view)
  {
    ViewHolder localViewHolder = new ViewHolder();
    localViewHolder.mTitleLayout = view.findViewById(R.id.ringitem_title_inner_layout);
    localViewHolder.mIndexView = ((TextView)view.findViewById(R.id.ringitem_index));
    localViewHolder.mPlayTimesTv = ((TextView)view.findViewById(R.id.play_times));
    localViewHolder.mPlayCtrl = ((PlayButton)view.findViewById(R.id.ringitem_play_btn));
    localViewHolder.mSingerTV = ((TextView)view.findViewById(R.id.ringitem_singer));
    localViewHolder.mTitle = ((MultiLineTextView)view.findViewById(R.id.ringitem_title));
    localViewHolder.mBLILayout = view.findViewById(R.id.work_business_layout);
    localViewHolder.mBLIMenuLayout = view.findViewById(R.id.work_menu_layout);
    localViewHolder.mSetColorRingLayout = ((TextView)view.findViewById(R.id.work_set_colorring));
    localViewHolder.mDownloadRingLayout = ((TextView)view.findViewById(R.id.work_set_download_ring));
    localViewHolder.mDownloadBtnLayout = ((TextView)view.findViewById(R.id.work_set_download));
    localViewHolder.mShareLayout = ((TextView)view.findViewById(R.id.work_set_share));
    localViewHolder.mShareLayout = ((TextView)view.findViewById(R.id.work_set_share));
    localViewHolder.mShowMoreLayout = view.findViewById(R.id.work_show_more);
    localViewHolder.mDownloadLayout = view.findViewById(R.id.work_download_layout);
    localViewHolder.mDownloadProgressLayout = view.findViewById(R.id.work_downloadprogress_layout);
    localViewHolder.mDownloadCtlIV = ((ImageView)view.findViewById(R.id.work_download_control));
    localViewHolder.mDownloadProgressTV = ((TextView)view.findViewById(R.id.work_download_progress_text));
    localViewHolder.mDownloadProgressBar = ((ProgressBar)view.findViewById(R.id.work_download_progressdlg_pb));
    return localViewHolder;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder localViewHolder;
    if (convertView == null)
    {
      // New rows get a holder stored in the tag; recycled rows read it back below.
      convertView = mLayoutInflater.inflate(R.layout.search_ring_list_item, null);
      localViewHolder = initViewHolder(convertView);
      convertView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)convertView.getTag();
    }
    // The title's current right and top padding are read so that setPadding below keeps them while
    // setting left and bottom to zero.
    int m = localViewHolder.mTitle.getPaddingRight();
    int k = localViewHolder.mTitle.getPaddingTop();
    RingResItem localRingResItem = mItems.get(position);
    localViewHolder.mIndexView.setText(String.valueOf(position + 1));
    localViewHolder.mPlayTimesTv.setText(NumberFormatHelper.formatPlayCount(localRingResItem.mPlayCount));
    localViewHolder.mPlayTimesTv.setCompoundDrawables(null, mPlayTimesIcon, null, null);
    // The first three ranks are highlighted. Every branch sets a color, so a recycled row never
    // keeps an old one.
    switch (position)
    {
    case 0: 
    case 1: 
    case 2: 
      localViewHolder.mIndexView.setTextColor(INDEX_COLOR1);
      break;
    default: 
      localViewHolder.mIndexView.setTextColor(INDEX_COLOR2);
      break;
    }
    // Position 999 is displayed as 1000, the first four-digit rank, which gets a smaller size.
    // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
    if (position >= 999) {
      localViewHolder.mIndexView.setTextSize(2, 12.0F);
    } else {
      localViewHolder.mIndexView.setTextSize(2, 14.0F);
    }
    if (localRingResItem != null)
    {
      setOnClickListeners(localViewHolder, convertView, position, localRingResItem);
      localViewHolder.mTitle.setVisibility(View.VISIBLE);
      localViewHolder.mTitle.setPadding(0, k, m, 0);
      localViewHolder.mPlayCtrl.setVisibility(View.VISIBLE);
      setToSearchTitleMode(localViewHolder, false);
      // The icon-type flags and VIP status let the title view draw its cool ring, color ring, hot
      // or new decorations.
      localViewHolder.mTitle.setMultiLinesText(localRingResItem.getTitle(), initRingIconType(localRingResItem), localRingResItem.isSmsRing(), isVipUser());
      // A row shows pause with progress only when it is the playing index and the player is
      // playing mPlayItem, and a loading state while that item buffers. Every other case resets
      // the start icon that a recycled row may still show.
      if ((position == mPlayingIndex) && (isPlaying(position)))
      {
        localViewHolder.mPlayCtrl.setPlayStatusIcon(R.drawable.kuring_ring_play_pause_normal);
        int i = MyApplication.getInstance().getPlayerService().getPosition();
        localViewHolder.mPlayCtrl.showRoundProgress(i);
      }
      else if ((position == mPlayingIndex) && (isBuffering(position)))
      {
        localViewHolder.mPlayCtrl.showLoading();
      }
      else
      {
        localViewHolder.mPlayCtrl.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
      }
      localViewHolder.mPlayCtrl.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);
      // Only the open row expands. The others collapse and lose their menu listeners, so a
      // recycled view cannot fire actions for an item it no longer shows.
      if (position == mOpeningIndex)
      {
        showBLILayout(localViewHolder, localRingResItem, position);
      }
      else
      {
        hideBILLayout(localViewHolder, position);
        clearDownloadListener(localViewHolder);
      }
      localViewHolder.mSingerTV.setText(formatSinger(localRingResItem.mSinger, localRingResItem.mRingResDesc));
    }
    return convertView;
  }
  
  // Fills the open menu. The download button is disabled and marked downloaded if a file exists
  // for either the audio URL or the AAC URL; the AAC file is checked only when the audio file is
  // missing.
  private void updateBLIMenuInfo(ViewHolder holder, RingResItem item)
  {
    if (item == null) {
      return;
    }
    holder.mSetColorRingLayout.setText(initSetColorRingTip(item));
    new DownloadChecker();
    if (!DownloadChecker.isDownloaded(mContext, RingListAdapter2.getRingFileName(item, item.getAudioUrl())))
    {
      new DownloadChecker();
      if (!DownloadChecker.isDownloaded(mContext, RingListAdapter2.getRingFileName(item, item.getAACUrl())))
      {
        holder.mDownloadBtnLayout.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_download, 0, 0);
        holder.mDownloadBtnLayout.setEnabled(true);
        holder.mDownloadBtnLayout.setText("下载");
        return;
      }
    }
    holder.mDownloadBtnLayout.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_downloaded, 0, 0);
    holder.mDownloadBtnLayout.setEnabled(false);
    holder.mDownloadBtnLayout.setText("已下载");
  }
  
  private String initSetColorRingTip(RingResItem item)
  {
    String str = mSetColorRingTip;
    // The count form is used only when the item can be set as a color ring and its DIY count is
    // non-empty and not "0". A count of "0" keeps the plain tip.
    if ((isShowCRLayout(item)) && (!StringUtils.isEmpty(item.mDiyRingCount)) && (!"0".equals(item.mDiyRingCount))) {
      str = String.format(mSetColorRingCountString, new Object[] { NumberFormatHelper.formatRingCount(item.mDiyRingCount) });
    }
    // odd icon types are cool rings, which get a free / vip-free sign
    switch (initRingIconType(item))
    {
    case 1: 
    case 3: 
    case 5: 
    case 7: 
    case 9: 
    case 11: 
    case 13: 
      if (isVipUser()) {
        return str + mContext.getString(R.string.free_sign);
      }
      return str + mContext.getString(R.string.vip_free_sign);
    default: 
      return str;
    }
  }
  
  private boolean isVipUser()
  {
    // A missing config is treated as a non-VIP user.
    ConfigInfo localConfigInfo = AppSession.getInstance().getConfigInfo();
    return (localConfigInfo != null) && (localConfigInfo.isDiyRingUser2());
  }
  
  public void addPlayCount(int position)
  {
    // Out-of-range positions and null items are ignored, so stale positions from callbacks do no
    // harm.
    if ((position < 0) || (position >= mItems.size())) {
      return;
    }
    RingResItem localRingResItem = mItems.get(position);
    if (localRingResItem == null) {
      return;
    }
    if (StringUtils.isEmpty(localRingResItem.mPlayCount)) {
      localRingResItem.mPlayCount = "0";
    }
    // The count is kept as a string and incremented locally, for example "41" becomes "42", and an
    // empty count goes from "0" to "1". Only a later rebind of the row shows the new value.
    localRingResItem.mPlayCount = String.valueOf(NumberUtils.parseInt(localRingResItem.mPlayCount, 0) + 1);
  }
  
  public int getOpenIndex()
  {
    return mOpeningIndex;
  }
  
  public int getPlayingIndex()
  {
    return mPlayingIndex;
  }
  
  // True only when the position is the playing index, the service exists, its state is PLAYING,
  // and its current item is the same object as mPlayItem.
  private boolean isPlaying(int position)
  {
    if (mPlayingIndex != position) {
      return false;
    }
    PlayerService localPlayerService = MyApplication.getInstance().getPlayerService();
    if (localPlayerService == null) {
      return false;
    }
    PlayState localPlayState = localPlayerService.playbackEngine.getPlayState();
    PlayableItem localPlayableItem = localPlayerService.currentItem;
    return (localPlayState != null) && (localPlayState == PlayState.PLAYING) && (localPlayableItem == mPlayItem);
  }
  
  private boolean isBuffering(int position)
  {
    if (mPlayingIndex != position) {
      return false;
    }
    PlayerService localPlayerService = MyApplication.getInstance().getPlayerService();
    if (localPlayerService == null) {
      return false;
    }
    PlayableItem localPlayableItem = localPlayerService.currentItem;
    // Local items are never reported as buffering. For other items, the PREPARE and OPENING states
    // count as buffering.
    if (localPlayableItem instanceof LocalPlayableItem) {
      return false;
    }
    PlayState localPlayState = localPlayerService.playbackEngine.getPlayState();
    return (localPlayState != null) && ((localPlayState == PlayState.PREPARE) || (localPlayState == PlayState.OPENING)) && (localPlayableItem == mPlayItem);
  }
  
  private void setOnClickListeners(ViewHolder holder, View convertView, final int position, final RingResItem item)
  {
    // An empty listener makes the whole row clickable with no action, so only its sub-views act on
    // taps.
    convertView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view) {}
    });
    // Each listener object is cached in its view's tag and retargeted with setInfo on every
    // rebind, so a recycled row reports the item it currently shows.
    OnClickRingItemListener localOnClickRingItemListener = (OnClickRingItemListener)holder.mTitleLayout.getTag();
    if (localOnClickRingItemListener == null)
    {
      localOnClickRingItemListener = new OnClickRingItemListener(position, item);
      holder.mTitleLayout.setTag(localOnClickRingItemListener);
    }
    else
    {
      localOnClickRingItemListener.setInfo(position, item);
    }
    holder.mTitleLayout.setOnClickListener(localOnClickRingItemListener);
    OnClickCommentListener localOnClickCommentListener = (OnClickCommentListener)holder.mShowMoreLayout.getTag();
    if (localOnClickCommentListener == null)
    {
      localOnClickCommentListener = new OnClickCommentListener(position, item);
      holder.mShowMoreLayout.setTag(localOnClickCommentListener);
    }
    else
    {
      localOnClickCommentListener.setInfo(position, item);
    }
    holder.mShowMoreLayout.setOnClickListener(localOnClickCommentListener);
    OnClickPlayListener localOnClickPlayListener = (OnClickPlayListener)holder.mPlayCtrl.getTag();
    if (localOnClickPlayListener == null)
    {
      localOnClickPlayListener = new OnClickPlayListener(position, item);
      holder.mPlayCtrl.setTag(localOnClickPlayListener);
    }
    else
    {
      localOnClickPlayListener.setInfo(position, item);
    }
    holder.mPlayCtrl.setOnClickListener(localOnClickPlayListener);
    // position >= 0 together with the equality also excludes the -1 "none open" value.
    if ((mOpeningIndex >= 0) && (position == mOpeningIndex) && (position >= 0) && (mListener != null))
    {
      if (isShowCRLayout(item))
      {
        holder.mSetColorRingLayout.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view)
          {
            mListener.onClickSetColorRing(position, item);
          }
        });
        holder.mSetColorRingLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.mSetColorRingLayout.setVisibility(View.GONE);
      }
      // The download-only button needs both the adapter-wide flag and item.isCanSetLocal, while
      // the set-ring download button below needs only the latter.
      if ((mDownloadVisible) && (item.isCanSetLocal()))
      {
        holder.mDownloadBtnLayout.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view)
          {
            mListener.onClickOnlyDownload(position, item);
          }
        });
        holder.mDownloadBtnLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.mDownloadBtnLayout.setVisibility(View.GONE);
      }
      if (item.isCanSetLocal())
      {
        holder.mDownloadRingLayout.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view)
          {
            mListener.onClickDownload(position, item);
          }
        });
        holder.mDownloadRingLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.mDownloadRingLayout.setVisibility(View.GONE);
      }
      if (item.isCanShare())
      {
        holder.mShareLayout.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View view)
          {
            mListener.onClickShare(position, item);
          }
        });
        holder.mShareLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.mShareLayout.setVisibility(View.GONE);
      }
      // The pause/resume control is always wired on the open row and is used in both downloading
      // and paused states.
      holder.mDownloadCtlIV.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          mListener.onClickDownloadCtrl(position, item);
        }
      });
    }
    else
    {
      // Rows that are not open lose their menu listeners.
      clearDownloadListener(holder);
    }
  }
  
  private String formatSinger(String singer, String desc)
  {
    // Joins singer and description with " · ", so "A" and "B" give "A · B". An empty singer gives
    // " · B", and an empty description gives the singer alone or "".
    String str = singer;
    if (StringUtils.isEmpty(singer)) {
      str = "";
    }
    if (!StringUtils.isEmpty(desc)) {
      str = String.format("%1$s · %2$s", new Object[] { str, desc });
    }
    return str;
  }
  
  private void hideBILLayout(ViewHolder holder, int position)
  {
    // Calls a static reset in RingResListAdapter, so collapsing any row here also resets menu
    // state held there.
    RingResListAdapter.resetMenuState();
    holder.mBLILayout.setVisibility(View.GONE);
    // Passing true hides the play button and shows the rank number in its place.
    showOrHidePlayBtn(holder, true);
  }
  
  private void showBLILayout(ViewHolder holder, RingResItem item, int position)
  {
    updateBLIMenuInfo(holder, item);
    // Menu info is refreshed first in every state. Unknown states leave the panel's visibility as
    // it was.
    switch (mDownloadState)
    {
    case 0: 
      showSelectLayout(holder, item, position);
      break;
    case 1: 
      showDownloadingLayout(holder, item, position);
      break;
    case 2: 
      showPauseDownloadLayout(holder, item, position);
      break;
    default: 
      break;
    }
  }
  
  // Detaches the menu listeners of a collapsed row. The layouts stay bound to views, so only the
  // click actions are removed.
  private void clearDownloadListener(ViewHolder holder)
  {
    holder.mBLIMenuLayout.setOnClickListener(null);
    holder.mSetColorRingLayout.setOnClickListener(null);
    holder.mDownloadRingLayout.setOnClickListener(null);
    holder.mShareLayout.setOnClickListener(null);
    holder.mShareLayout.setOnClickListener(null);
    holder.mDownloadProgressLayout.setOnClickListener(null);
    holder.mDownloadCtlIV.setOnClickListener(null);
    holder.mDownloadProgressTV.setOnClickListener(null);
  }
  
  private void showSelectLayout(ViewHolder holder, RingResItem item, int position)
  {
    // An open row shows the play button instead of the rank number.
    showOrHidePlayBtn(holder, false);
    holder.mBLILayout.setVisibility(View.VISIBLE);
    holder.mBLIMenuLayout.setVisibility(View.VISIBLE);
    holder.mDownloadLayout.setVisibility(View.GONE);
    holder.mDownloadProgressLayout.setVisibility(View.GONE);
    // The color-ring label is applied only when this row is still the open one.
    if ((!isCurrentOpenning(position)) || (item == null)) {
      return;
    }
    RingLabelHelper.setColorRingLabel(mContext, holder.mSetColorRingLayout, holder.mSetColorRingLayout, false, item.isCoolRingRes(), isShowCRLayout(item));
  }
  
  private boolean isCurrentOpenning(int position)
  {
    return position == mOpeningIndex;
  }
  
  // Uses the sizes stored by updateDownloadProgress, so a rebind mid-download restores the bar,
  // with a pause icon on the control.
  private void showDownloadingLayout(ViewHolder holder, RingResItem item, int position)
  {
    holder.mBLILayout.setVisibility(View.VISIBLE);
    holder.mBLIMenuLayout.setVisibility(View.GONE);
    holder.mDownloadLayout.setVisibility(View.VISIBLE);
    holder.mDownloadProgressLayout.setVisibility(View.VISIBLE);
    holder.mDownloadProgressTV.setText(ProgressFormatUtil.formatProgress(mCurSize, mTotalSize));
    holder.mDownloadProgressBar.setMax(mTotalSize);
    holder.mDownloadProgressBar.setProgress(mCurSize);
    holder.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_pause);
  }
  
  // Leaves the progress text and bar at their last values and shows a start icon to resume.
  private void showPauseDownloadLayout(ViewHolder holder, RingResItem item, int position)
  {
    holder.mBLILayout.setVisibility(View.VISIBLE);
    holder.mBLIMenuLayout.setVisibility(View.GONE);
    holder.mDownloadLayout.setVisibility(View.VISIBLE);
    holder.mDownloadProgressLayout.setVisibility(View.VISIBLE);
    holder.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_start);
  }
  
  // getView always passes false, which shows the title and the play button; true hides the play
  // button.
  private void setToSearchTitleMode(ViewHolder holder, boolean searchMode)
  {
    if (searchMode)
    {
      holder.mTitleLayout.setVisibility(View.VISIBLE);
      holder.mTitle.setVisibility(View.VISIBLE);
      holder.mPlayCtrl.setVisibility(View.GONE);
      return;
    }
    holder.mTitleLayout.setVisibility(View.VISIBLE);
    holder.mTitle.setVisibility(View.VISIBLE);
    holder.mPlayCtrl.setVisibility(View.VISIBLE);
  }
  
  public void setPlayingIndex(int position)
  {
    // Moving playback to another row also opens that row and resets the download state to 0, so
    // its panel starts at the action menu. No views are redrawn here; updatePlaystate or
    // updateMenuOpenState must follow.
    if (position == mPlayingIndex) {
      return;
    }
    mLastPlayIndex = mPlayingIndex;
    mPlayingIndex = position;
    if (mOpeningIndex != position)
    {
      mHasOpenIndex = mOpeningIndex;
      mLastOpenIndex = mOpeningIndex;
      mOpeningIndex = position;
      mDownloadState = 0;
    }
  }
  
  public void setStopPlayIndex(int position)
  {
    // Sets the playing index directly, without recording a last index or changing the open row.
    mPlayingIndex = position;
  }
  
  public void setOpenIndex(int position)
  {
    mHasOpenIndex = mOpeningIndex;
    // mLastOpenIndex is updated only when a row was open. For example, open 3, then
    // setOpenIndex(-1) gives last 3, and setOpenIndex(5) keeps last at 3 and opens 5.
    if (mOpeningIndex >= 0) {
      mLastOpenIndex = mOpeningIndex;
    }
    mOpeningIndex = position;
  }
  
  private void showOrHidePlayBtn(ViewHolder holder, boolean hidePlayBtn)
  {
    if (hidePlayBtn)
    {
      holder.mPlayCtrl.setVisibility(View.GONE);
      holder.mIndexView.setVisibility(View.VISIBLE);
      return;
    }
    holder.mPlayCtrl.setVisibility(View.VISIBLE);
    holder.mIndexView.setVisibility(View.GONE);
  }
  
  // bit flags: 1 cool ring, 2 color ring, 4 new, 8 hot
  private int initRingIconType(RingResItem item)
  {
    // The cool ring flag wins over the color ring flag, so the two are never both set. A cool,
    // hot, new item gives 1+8+4=13, and a hot color ring item gives 2+8=10.
    int i = 0;
    if (item.isCoolRingRes()) {
      i = 1;
    } else if (isShowCRLayout(item)) {
      i = 2;
    }
    if (item.isHotIcon()) {
      i += 8;
    }
    if (item.isNewIcon()) {
      return i + 4;
    }
    return i;
  }
  
  private boolean isShowCRLayout(RingResItem item)
  {
    ConfigInfo localConfigInfo = AppSession.getInstance().getConfigInfo();
    // The operator stays 0 when there is no config or the user is not logged in, and
    // isCanSetColorRing is then asked with 0. A null item always returns false.
    int i = 0;
    if ((localConfigInfo != null) && (localConfigInfo.isLogin())) {
      i = localConfigInfo.getOperator();
    }
    if (item != null) {
      return item.isCanSetColorRing(i);
    }
    return false;
  }
  
  // Holds a row's child views; stored in the row's tag by getView.
  static final class ViewHolder
  {
    public View mBLILayout;
    public View mBLIMenuLayout;
    public TextView mDownloadBtnLayout;
    public ImageView mDownloadCtlIV;
    public View mDownloadLayout;
    public ProgressBar mDownloadProgressBar;
    public View mDownloadProgressLayout;
    public TextView mDownloadProgressTV;
    public TextView mDownloadRingLayout;
    public TextView mIndexView;
    public PlayButton mPlayCtrl;
    public TextView mPlayTimesTv;
    public TextView mSetColorRingLayout;
    public TextView mShareLayout;
    public View mShowMoreLayout;
    public TextView mSingerTV;
    public MultiLineTextView mTitle;
    public View mTitleLayout;
  }
  
  // Position and item are mutable so that one listener per view can be reused across rebinds
  // through setInfo.
  abstract class BaseListener
    implements View.OnClickListener
  {
    protected int mPostion;
    protected RingResItem mResItem;
    
    public BaseListener(int position, RingResItem item)
    {
      mPostion = position;
      mResItem = item;
    }
    
    public void setInfo(int position, RingResItem item)
    {
      mPostion = position;
      mResItem = item;
    }
  }
  
  // Opens the detail view for the bound item.
  class OnClickCommentListener
    extends SearchRingListAdapter.BaseListener
  {
    public OnClickCommentListener(int position, RingResItem item)
    {
      super(position, item);
    }
    
    @Override
    public void onClick(View view)
    {
      if (mListener != null) {
        mListener.onClickDetail(mPostion, mResItem);
      }
    }
  }
  
  class OnClickPlayListener
    extends SearchRingListAdapter.BaseListener
  {
    public OnClickPlayListener(int position, RingResItem item)
    {
      super(position, item);
    }
    
    @Override
    public void onClick(View view)
    {
      if (mListener != null) {
        mListener.onClickPlay(mPostion, mResItem);
      }
    }
  }
  
  // Tapping the title only opens the row when it is already open and replay is disabled. In every
  // other case it both opens and plays the row, so tapping the open row again restarts playback
  // when replay is enabled.
  class OnClickRingItemListener
    extends SearchRingListAdapter.BaseListener
  {
    public OnClickRingItemListener(int position, RingResItem item)
    {
      super(position, item);
    }
    
    @Override
    public void onClick(View view)
    {
      if ((mPostion < 0) || (mListener == null)) {
        return;
      }
      if ((mOpeningIndex != -1) && (!PlayerStateHelper.isReplayEnabled()) && (mOpeningIndex == mPostion))
      {
        mListener.onClickOpen(mPostion, mResItem);
      }
      else
      {
        mListener.onClickOpen(mPostion, mResItem);
        mListener.onClickPlay(mPostion, mResItem);
      }
    }
  }
  
  // Callbacks implemented by the owner, each given the adapter position and the RingResItem of the
  // tapped row.
  public static abstract interface OnSearchRingClickListener
  {
    public abstract void onClickDetail(int position, RingResItem item);
    
    public abstract void onClickDownload(int position, RingResItem item);
    
    public abstract void onClickDownloadCtrl(int position, RingResItem item);
    
    public abstract void onClickLike(int position, RingResItem item);
    
    public abstract void onClickOnlyDownload(int position, RingResItem item);
    
    public abstract void onClickOpen(int position, RingResItem item);
    
    public abstract void onClickPlay(int position, RingResItem item);
    
    public abstract void onClickRingItem(int position, RingResItem item);
    
    public abstract void onClickSetColorRing(int position, RingResItem item);
    
    public abstract void onClickShare(int position, RingResItem item);
  }
}
