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

@SuppressLint({"InflateParams"})
public class SearchRingListAdapter extends BaseAdapter
{
  // Index colours: the first is used for the top three ranks, the second for the rest.
  private static int INDEX_COLOR1 = Color.parseColor("#f2438c");
  private static int INDEX_COLOR2 = Color.parseColor("#808080");
  private boolean mDownloadVisible;
  private int mLastOpenIndex;
  private PlayableItem mPlayItem;
  // -1 means no row is playing; the same convention applies to the open and last indexes.
  private int mPlayingIndex = -1;
  int mOpeningIndex = -1;
  private int mLastPlayIndex = -1;
  private int mCurSize = 0;
  private int mTotalSize = 0;
  private int mHasOpenIndex = -1;
  private LayoutInflater mLayoutInflater = LayoutInflater.from(MyApplication.getInstance());
  private List<RingResItem> mItems;
  private ListView mListView;
  private Context mContext;
  OnSearchRingClickListener mListener;
  private int mDownloadState;
  private String mSetColorRingCountString;
  private String mSetColorRingTip;
  private Drawable mPlayTimesIcon;
  
  public SearchRingListAdapter(Context paramContext, List<RingResItem> paramList, ListView paramListView, String paramString, int paramInt1, int paramInt2, OnSearchRingClickListener paramOnSearchRingClickListener)
  {
    mItems = paramList;
    mListView = paramListView;
    mContext = paramContext;
    mListener = paramOnSearchRingClickListener;
    mDownloadState = 0;
    mSetColorRingCountString = mContext.getResources().getString(R.string.work_menu_colorring_with_nub);
    mSetColorRingTip = mContext.getResources().getString(R.string.work_menu_colorring);
    mPlayTimesIcon = mContext.getResources().getDrawable(R.drawable.play_times_icon);
    mPlayTimesIcon.setBounds(0, 0, DensityUtils.dip2px(16.0F, mContext), DensityUtils.dip2px(16.0F, mContext));
  }
  
  public void setDownloadVisible(boolean paramBoolean)
  {
    mDownloadVisible = paramBoolean;
  }
  
  public void setPlayItem(PlayableItem paramPlayableItem)
  {
    mPlayItem = paramPlayableItem;
  }
  
  // The open row is only redrawn when the state actually changes.
  public void setDownloadState(int paramInt)
  {
    if (mDownloadState != paramInt)
    {
      mDownloadState = paramInt;
      updateMenuOpenState();
    }
  }
  
  public int getDownloadState()
  {
    return mDownloadState;
  }
  
  private View getChildView(int paramInt, ListView paramListView)
  {
    // Adapter positions exclude list headers, so the visible range is shifted down by the header
    // count. For example, with first visible 5 and one header, i is 4, and position 6 maps to
    // child 2. Off-screen positions return null, so callers only patch rows that are on screen;
    // other rows are refreshed by getView when they scroll in.
    int i = paramListView.getFirstVisiblePosition() - paramListView.getHeaderViewsCount();
    int j = paramListView.getLastVisiblePosition() - paramListView.getHeaderViewsCount();
    if ((paramInt < i) || (paramInt > j)) {
      return null;
    }
    return paramListView.getChildAt(paramInt - i);
  }
  
  // Redraws the open row's menu first, then collapses the previously open row if it differs.
  // Without a ListView it falls back to a full notifyDataSetChanged. mItems.get is only reached
  // when the row is visible, so the index is within the list.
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
  
  // Sets the play button of the playing row to pause-with-progress, loading, or start. If the
  // playing row changed, the previous row is reset to the start icon.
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
  
  // Sizes are stored before any early return, so an open row rebuilt later by
  // showDownloadingLayout still shows the latest progress. No row is open when mOpeningIndex is
  // negative, so there is nothing to draw.
  public void updateDownloadProgress(int paramInt1, int paramInt2)
  {
    mCurSize = paramInt1;
    mTotalSize = paramInt2;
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
        localViewHolder.mDownloadProgressBar.setMax(paramInt2);
        localViewHolder.mDownloadProgressBar.setProgress(paramInt1);
      }
    }
  }
  
  @Override
  public int getCount()
  {
    if (mItems == null) {
      return 0;
    }
    return mItems.size();
  }
  
  // Returns the boxed position, not the ring item; callers must look up mItems themselves.
  @Override
  public Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  private ViewHolder initViewHolder(View paramView)
  {
    ViewHolder localViewHolder = new ViewHolder();
    localViewHolder.mTitleLayout = paramView.findViewById(R.id.ringitem_title_inner_layout);
    localViewHolder.mIndexView = ((TextView)paramView.findViewById(R.id.ringitem_index));
    localViewHolder.mPlayTimesTv = ((TextView)paramView.findViewById(R.id.play_times));
    localViewHolder.mPlayCtrl = ((PlayButton)paramView.findViewById(R.id.ringitem_play_btn));
    localViewHolder.mSingerTV = ((TextView)paramView.findViewById(R.id.ringitem_singer));
    localViewHolder.mTitle = ((MultiLineTextView)paramView.findViewById(R.id.ringitem_title));
    localViewHolder.mBLILayout = paramView.findViewById(R.id.work_business_layout);
    localViewHolder.mBLIMenuLayout = paramView.findViewById(R.id.work_menu_layout);
    localViewHolder.mSetColorRingLayout = ((TextView)paramView.findViewById(R.id.work_set_colorring));
    localViewHolder.mDownloadRingLayout = ((TextView)paramView.findViewById(R.id.work_set_download_ring));
    localViewHolder.mDownloadBtnLayout = ((TextView)paramView.findViewById(R.id.work_set_download));
    localViewHolder.mShareLayout = ((TextView)paramView.findViewById(R.id.work_set_share));
    localViewHolder.mShareLayout = ((TextView)paramView.findViewById(R.id.work_set_share));
    localViewHolder.mShowMoreLayout = paramView.findViewById(R.id.work_show_more);
    localViewHolder.mDownloadLayout = paramView.findViewById(R.id.work_download_layout);
    localViewHolder.mDownloadProgressLayout = paramView.findViewById(R.id.work_downloadprogress_layout);
    localViewHolder.mDownloadCtlIV = ((ImageView)paramView.findViewById(R.id.work_download_control));
    localViewHolder.mDownloadProgressTV = ((TextView)paramView.findViewById(R.id.work_download_progress_text));
    localViewHolder.mDownloadProgressBar = ((ProgressBar)paramView.findViewById(R.id.work_download_progressdlg_pb));
    return localViewHolder;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    if (paramView == null)
    {
      // The row is inflated without a parent, which is why InflateParams is suppressed on the
      // class.
      paramView = mLayoutInflater.inflate(R.layout.search_ring_list_item, null);
      localViewHolder = initViewHolder(paramView);
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    int m = localViewHolder.mTitle.getPaddingRight();
    int k = localViewHolder.mTitle.getPaddingTop();
    RingResItem localRingResItem = mItems.get(paramInt);
    localViewHolder.mIndexView.setText(String.valueOf(paramInt + 1));
    localViewHolder.mPlayTimesTv.setText(NumberFormatHelper.formatPlayCount(localRingResItem.mPlayCount));
    localViewHolder.mPlayTimesTv.setCompoundDrawables(null, mPlayTimesIcon, null, null);
    // The first three ranks (shown as 1 to 3) get the highlight colour; all others get grey.
    switch (paramInt)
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
    // Position 999 is shown as 1000, the first four-digit index, so the text is made smaller to
    // fit.
    if (paramInt >= 999) {
      localViewHolder.mIndexView.setTextSize(2, 12.0F);
    } else {
      localViewHolder.mIndexView.setTextSize(2, 14.0F);
    }
    if (localRingResItem != null)
    {
      setOnClickListeners(localViewHolder, paramView, paramInt, localRingResItem);
      localViewHolder.mTitle.setVisibility(0);
      // Keeps the top and right padding read above and zeroes the left and bottom padding, so a
      // recycled row always starts from the same padding.
      localViewHolder.mTitle.setPadding(0, k, m, 0);
      localViewHolder.mPlayCtrl.setVisibility(0);
      setToSearchTitleMode(localViewHolder, false);
      localViewHolder.mTitle.setMultiLinesText(localRingResItem.getTitle(), initRingIconType(localRingResItem), localRingResItem.isSmsRing(), isVipUser());
      // Both checks require this row to be the playing index, so recycled rows never inherit
      // another row's pause or loading icon.
      if ((paramInt == mPlayingIndex) && (isPlaying(paramInt)))
      {
        localViewHolder.mPlayCtrl.setPlayStatusIcon(R.drawable.kuring_ring_play_pause_normal);
        int i = MyApplication.getInstance().getPlayerService().getPosition();
        localViewHolder.mPlayCtrl.showRoundProgress(i);
      }
      else if ((paramInt == mPlayingIndex) && (isBuffering(paramInt)))
      {
        localViewHolder.mPlayCtrl.showLoading();
      }
      else
      {
        localViewHolder.mPlayCtrl.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
      }
      localViewHolder.mPlayCtrl.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);
      // A recycled view may have been the open row before, so non-open rows explicitly hide the
      // menu and drop its listeners.
      if (paramInt == mOpeningIndex)
      {
        showBLILayout(localViewHolder, localRingResItem, paramInt);
      }
      else
      {
        hideBILLayout(localViewHolder, paramInt);
        clearDownloadListener(localViewHolder);
      }
      localViewHolder.mSingerTV.setText(formatSinger(localRingResItem.mSinger, localRingResItem.mRingResDesc));
    }
    return paramView;
  }
  
  // Shows "downloaded" and disables the button if either the audio URL file or the AAC URL file
  // already exists; only when neither exists is download offered.
  private void updateBLIMenuInfo(ViewHolder paramViewHolder, RingResItem paramRingResItem)
  {
    if (paramRingResItem == null) {
      return;
    }
    paramViewHolder.mSetColorRingLayout.setText(initSetColorRingTip(paramRingResItem));
    new DownloadChecker();
    if (!DownloadChecker.isDownloaded(mContext, RingListAdapter2.getRingFileName(paramRingResItem, paramRingResItem.getAudioUrl())))
    {
      new DownloadChecker();
      if (!DownloadChecker.isDownloaded(mContext, RingListAdapter2.getRingFileName(paramRingResItem, paramRingResItem.getAACUrl())))
      {
        paramViewHolder.mDownloadBtnLayout.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_download, 0, 0);
        paramViewHolder.mDownloadBtnLayout.setEnabled(true);
        paramViewHolder.mDownloadBtnLayout.setText("下载");
        return;
      }
    }
    paramViewHolder.mDownloadBtnLayout.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_downloaded, 0, 0);
    paramViewHolder.mDownloadBtnLayout.setEnabled(false);
    paramViewHolder.mDownloadBtnLayout.setText("已下载");
  }
  
  private String initSetColorRingTip(RingResItem paramRingResItem)
  {
    String str = mSetColorRingTip;
    // The count variant is used only when a colour ring can be set and the count is non-empty and
    // not "0"; otherwise the plain tip is kept.
    if ((isShowCRLayout(paramRingResItem)) && (!StringUtils.isEmpty(paramRingResItem.mDiyRingCount)) && (!"0".equals(paramRingResItem.mDiyRingCount))) {
      str = String.format(mSetColorRingCountString, new Object[] { NumberFormatHelper.formatRingCount(paramRingResItem.mDiyRingCount) });
    }
    // odd icon types are cool rings, which get a free / vip-free sign
    switch (initRingIconType(paramRingResItem))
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
  
  // With no config loaded, the user counts as non-VIP.
  private boolean isVipUser()
  {
    ConfigInfo localConfigInfo = AppSession.getInstance().getConfigInfo();
    return (localConfigInfo != null) && (localConfigInfo.isDiyRingUser2());
  }
  
  // Out-of-range positions and null items are ignored. An empty count becomes "0" first, and
  // unparseable text parses as 0, so either way the result is "1". For example, "41" becomes "42".
  public void addPlayCount(int paramInt)
  {
    if ((paramInt < 0) || (paramInt >= mItems.size())) {
      return;
    }
    RingResItem localRingResItem = mItems.get(paramInt);
    if (localRingResItem == null) {
      return;
    }
    if (StringUtils.isEmpty(localRingResItem.mPlayCount)) {
      localRingResItem.mPlayCount = "0";
    }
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
  
  // True only for the playing row while the player is PLAYING and its current item is the same
  // instance as mPlayItem (a reference compare, not equals).
  private boolean isPlaying(int paramInt)
  {
    if (mPlayingIndex != paramInt) {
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
  
  // Local items are never reported as buffering. Remote items count as buffering in PREPARE or
  // OPENING, under the same row and instance checks as isPlaying.
  private boolean isBuffering(int paramInt)
  {
    if (mPlayingIndex != paramInt) {
      return false;
    }
    PlayerService localPlayerService = MyApplication.getInstance().getPlayerService();
    if (localPlayerService == null) {
      return false;
    }
    PlayableItem localPlayableItem = localPlayerService.currentItem;
    if (localPlayableItem instanceof LocalPlayableItem) {
      return false;
    }
    PlayState localPlayState = localPlayerService.playbackEngine.getPlayState();
    return (localPlayState != null) && ((localPlayState == PlayState.PREPARE) || (localPlayState == PlayState.OPENING)) && (localPlayableItem == mPlayItem);
  }
  
  // The empty row listener consumes taps on the row body; actions live on the child views.
  // Listeners are cached in view tags and re-pointed with setInfo, so recycled rows reuse one
  // instance per view. Menu actions are only wired for the open row and when a listener exists;
  // all other rows have them cleared.
  private void setOnClickListeners(ViewHolder paramViewHolder, View paramView, final int paramInt, final RingResItem paramRingResItem)
  {
    paramView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView) {}
    });
    OnClickRingItemListener localOnClickRingItemListener = (OnClickRingItemListener)paramViewHolder.mTitleLayout.getTag();
    if (localOnClickRingItemListener == null)
    {
      localOnClickRingItemListener = new OnClickRingItemListener(paramInt, paramRingResItem);
      paramViewHolder.mTitleLayout.setTag(localOnClickRingItemListener);
    }
    else
    {
      localOnClickRingItemListener.setInfo(paramInt, paramRingResItem);
    }
    paramViewHolder.mTitleLayout.setOnClickListener(localOnClickRingItemListener);
    OnClickCommentListener localOnClickCommentListener = (OnClickCommentListener)paramViewHolder.mShowMoreLayout.getTag();
    if (localOnClickCommentListener == null)
    {
      localOnClickCommentListener = new OnClickCommentListener(paramInt, paramRingResItem);
      paramViewHolder.mShowMoreLayout.setTag(localOnClickCommentListener);
    }
    else
    {
      localOnClickCommentListener.setInfo(paramInt, paramRingResItem);
    }
    paramViewHolder.mShowMoreLayout.setOnClickListener(localOnClickCommentListener);
    OnClickPlayListener localOnClickPlayListener = (OnClickPlayListener)paramViewHolder.mPlayCtrl.getTag();
    if (localOnClickPlayListener == null)
    {
      localOnClickPlayListener = new OnClickPlayListener(paramInt, paramRingResItem);
      paramViewHolder.mPlayCtrl.setTag(localOnClickPlayListener);
    }
    else
    {
      localOnClickPlayListener.setInfo(paramInt, paramRingResItem);
    }
    paramViewHolder.mPlayCtrl.setOnClickListener(localOnClickPlayListener);
    // paramInt >= 0 together with the equality also excludes the -1 "none open" value.
    if ((mOpeningIndex >= 0) && (paramInt == mOpeningIndex) && (paramInt >= 0) && (mListener != null))
    {
      if (isShowCRLayout(paramRingResItem))
      {
        paramViewHolder.mSetColorRingLayout.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
            mListener.onClickSetColorRing(paramInt, paramRingResItem);
          }
        });
        paramViewHolder.mSetColorRingLayout.setVisibility(0);
      }
      else
      {
        paramViewHolder.mSetColorRingLayout.setVisibility(8);
      }
      // The plain download button needs both the adapter flag and a locally settable ring. The
      // ring download entry needs only the latter.
      if ((mDownloadVisible) && (paramRingResItem.isCanSetLocal()))
      {
        paramViewHolder.mDownloadBtnLayout.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
            mListener.onClickOnlyDownload(paramInt, paramRingResItem);
          }
        });
        paramViewHolder.mDownloadBtnLayout.setVisibility(0);
      }
      else
      {
        paramViewHolder.mDownloadBtnLayout.setVisibility(8);
      }
      if (paramRingResItem.isCanSetLocal())
      {
        paramViewHolder.mDownloadRingLayout.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
            mListener.onClickDownload(paramInt, paramRingResItem);
          }
        });
        paramViewHolder.mDownloadRingLayout.setVisibility(0);
      }
      else
      {
        paramViewHolder.mDownloadRingLayout.setVisibility(8);
      }
      if (paramRingResItem.isCanShare())
      {
        paramViewHolder.mShareLayout.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
            mListener.onClickShare(paramInt, paramRingResItem);
          }
        });
        paramViewHolder.mShareLayout.setVisibility(0);
      }
      else
      {
        paramViewHolder.mShareLayout.setVisibility(8);
      }
      paramViewHolder.mDownloadCtlIV.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          mListener.onClickDownloadCtrl(paramInt, paramRingResItem);
        }
      });
    }
    else
    {
      clearDownloadListener(paramViewHolder);
    }
  }
  
  // An empty singer becomes "". A non-empty description is appended after " · ". For example, "A"
  // and "B" give "A · B", while an empty singer with "B" gives " · B".
  private String formatSinger(String paramString1, String paramString2)
  {
    String str = paramString1;
    if (StringUtils.isEmpty(paramString1)) {
      str = "";
    }
    if (!StringUtils.isEmpty(paramString2)) {
      str = String.format("%1$s · %2$s", new Object[] { str, paramString2 });
    }
    return str;
  }
  
  // Also resets menu state held statically by RingResListAdapter. Passing true to
  // showOrHidePlayBtn hides the play button and shows the index number.
  private void hideBILLayout(ViewHolder paramViewHolder, int paramInt)
  {
    RingResListAdapter.resetMenuState();
    paramViewHolder.mBLILayout.setVisibility(8);
    showOrHidePlayBtn(paramViewHolder, true);
  }
  
  // Download state 0 shows the action menu, 1 shows downloading progress, and 2 shows paused. Any
  // other value leaves the row's layout as it was.
  private void showBLILayout(ViewHolder paramViewHolder, RingResItem paramRingResItem, int paramInt)
  {
    updateBLIMenuInfo(paramViewHolder, paramRingResItem);
    switch (mDownloadState)
    {
    case 0: 
      showSelectLayout(paramViewHolder, paramRingResItem, paramInt);
      break;
    case 1: 
      showDownloadingLayout(paramViewHolder, paramRingResItem, paramInt);
      break;
    case 2: 
      showPauseDownloadLayout(paramViewHolder, paramRingResItem, paramInt);
      break;
    default: 
      break;
    }
  }
  
  private void clearDownloadListener(ViewHolder paramViewHolder)
  {
    paramViewHolder.mBLIMenuLayout.setOnClickListener(null);
    paramViewHolder.mSetColorRingLayout.setOnClickListener(null);
    paramViewHolder.mDownloadRingLayout.setOnClickListener(null);
    paramViewHolder.mShareLayout.setOnClickListener(null);
    paramViewHolder.mShareLayout.setOnClickListener(null);
    paramViewHolder.mDownloadProgressLayout.setOnClickListener(null);
    paramViewHolder.mDownloadCtlIV.setOnClickListener(null);
    paramViewHolder.mDownloadProgressTV.setOnClickListener(null);
  }
  
  // The open row shows the play button in place of its index.
  private void showSelectLayout(ViewHolder paramViewHolder, RingResItem paramRingResItem, int paramInt)
  {
    showOrHidePlayBtn(paramViewHolder, false);
    paramViewHolder.mBLILayout.setVisibility(0);
    paramViewHolder.mBLIMenuLayout.setVisibility(0);
    paramViewHolder.mDownloadLayout.setVisibility(8);
    paramViewHolder.mDownloadProgressLayout.setVisibility(8);
    // The colour ring label is only set for the open row with a real item.
    if ((!isCurrentOpenning(paramInt)) || (paramRingResItem == null)) {
      return;
    }
    RingLabelHelper.setColorRingLabel(mContext, paramViewHolder.mSetColorRingLayout, paramViewHolder.mSetColorRingLayout, false, paramRingResItem.isCoolRingRes(), isShowCRLayout(paramRingResItem));
  }
  
  private boolean isCurrentOpenning(int paramInt)
  {
    return paramInt == mOpeningIndex;
  }
  
  private void showDownloadingLayout(ViewHolder paramViewHolder, RingResItem paramRingResItem, int paramInt)
  {
    paramViewHolder.mBLILayout.setVisibility(0);
    paramViewHolder.mBLIMenuLayout.setVisibility(8);
    paramViewHolder.mDownloadLayout.setVisibility(0);
    paramViewHolder.mDownloadProgressLayout.setVisibility(0);
    // Uses the sizes last stored by updateDownloadProgress, so a row rebuilt mid-download shows
    // current progress.
    paramViewHolder.mDownloadProgressTV.setText(ProgressFormatUtil.formatProgress(mCurSize, mTotalSize));
    paramViewHolder.mDownloadProgressBar.setMax(mTotalSize);
    paramViewHolder.mDownloadProgressBar.setProgress(mCurSize);
    paramViewHolder.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_pause);
  }
  
  // Progress text and bar are not rewritten here; they keep whatever was last drawn.
  private void showPauseDownloadLayout(ViewHolder paramViewHolder, RingResItem paramRingResItem, int paramInt)
  {
    paramViewHolder.mBLILayout.setVisibility(0);
    paramViewHolder.mBLIMenuLayout.setVisibility(8);
    paramViewHolder.mDownloadLayout.setVisibility(0);
    paramViewHolder.mDownloadProgressLayout.setVisibility(0);
    paramViewHolder.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_start);
  }
  
  private void setToSearchTitleMode(ViewHolder paramViewHolder, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      paramViewHolder.mTitleLayout.setVisibility(0);
      paramViewHolder.mTitle.setVisibility(0);
      paramViewHolder.mPlayCtrl.setVisibility(8);
      return;
    }
    paramViewHolder.mTitleLayout.setVisibility(0);
    paramViewHolder.mTitle.setVisibility(0);
    paramViewHolder.mPlayCtrl.setVisibility(0);
  }
  
  // Saves the old play index so updatePlaystate can reset that row's icon. A new play index also
  // moves the open menu to that row and resets the download state to 0, the select menu. Repeating
  // the same index returns early, leaving mLastPlayIndex and the open row untouched.
  public void setPlayingIndex(int paramInt)
  {
    if (paramInt == mPlayingIndex) {
      return;
    }
    mLastPlayIndex = mPlayingIndex;
    mPlayingIndex = paramInt;
    if (mOpeningIndex != paramInt)
    {
      mHasOpenIndex = mOpeningIndex;
      mLastOpenIndex = mOpeningIndex;
      mOpeningIndex = paramInt;
      mDownloadState = 0;
    }
  }
  
  // Unlike setPlayingIndex, this leaves mLastPlayIndex and the open row as they are.
  public void setStopPlayIndex(int paramInt)
  {
    mPlayingIndex = paramInt;
  }
  
  // mLastOpenIndex is only overwritten when a row was actually open, so closing with -1 and
  // reopening still lets updateMenuOpenState hide the earlier row. mHasOpenIndex takes the old
  // value even when it is -1.
  public void setOpenIndex(int paramInt)
  {
    mHasOpenIndex = mOpeningIndex;
    if (mOpeningIndex >= 0) {
      mLastOpenIndex = mOpeningIndex;
    }
    mOpeningIndex = paramInt;
  }
  
  // true means hide the play button and show the index; false means the reverse.
  private void showOrHidePlayBtn(ViewHolder paramViewHolder, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      paramViewHolder.mPlayCtrl.setVisibility(8);
      paramViewHolder.mIndexView.setVisibility(0);
      return;
    }
    paramViewHolder.mPlayCtrl.setVisibility(0);
    paramViewHolder.mIndexView.setVisibility(8);
  }
  
  // bit flags: 1 cool ring, 2 color ring, 4 new, 8 hot
  private int initRingIconType(RingResItem paramRingResItem)
  {
    int i = 0;
    if (paramRingResItem.isCoolRingRes()) {
      i = 1;
    } else if (isShowCRLayout(paramRingResItem)) {
      i = 2;
    }
    if (paramRingResItem.isHotIcon()) {
      i += 8;
    }
    if (paramRingResItem.isNewIcon()) {
      return i + 4;
    }
    return i;
  }
  
  // Operator 0 is used when there is no config or the user is not logged in.
  private boolean isShowCRLayout(RingResItem paramRingResItem)
  {
    ConfigInfo localConfigInfo = AppSession.getInstance().getConfigInfo();
    int i = 0;
    if ((localConfigInfo != null) && (localConfigInfo.isLogin())) {
      i = localConfigInfo.getOperator();
    }
    if (paramRingResItem != null) {
      return paramRingResItem.isCanSetColorRing(i);
    }
    return false;
  }
  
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
  
  // Position and item are mutable so one listener instance can follow its view through recycling.
  abstract class BaseListener
    implements View.OnClickListener
  {
    protected int mPostion;
    protected RingResItem mResItem;
    
    public BaseListener(int paramInt, RingResItem paramRingResItem)
    {
      mPostion = paramInt;
      mResItem = paramRingResItem;
    }
    
    public void setInfo(int paramInt, RingResItem paramRingResItem)
    {
      mPostion = paramInt;
      mResItem = paramRingResItem;
    }
  }
  
  class OnClickCommentListener
    extends SearchRingListAdapter.BaseListener
  {
    public OnClickCommentListener(int paramInt, RingResItem paramRingResItem)
    {
      super(paramInt, paramRingResItem);
    }
    
    @Override
    public void onClick(View paramView)
    {
      if (mListener != null) {
        mListener.onClickDetail(mPostion, mResItem);
      }
    }
  }
  
  class OnClickPlayListener
    extends SearchRingListAdapter.BaseListener
  {
    public OnClickPlayListener(int paramInt, RingResItem paramRingResItem)
    {
      super(paramInt, paramRingResItem);
    }
    
    @Override
    public void onClick(View paramView)
    {
      if (mListener != null) {
        mListener.onClickPlay(mPostion, mResItem);
      }
    }
  }
  
  class OnClickRingItemListener
    extends SearchRingListAdapter.BaseListener
  {
    public OnClickRingItemListener(int paramInt, RingResItem paramRingResItem)
    {
      super(paramInt, paramRingResItem);
    }
    
    @Override
    public void onClick(View paramView)
    {
      // Tapping the already open row while replay is disabled only reports open. Any other tap
      // reports open and then play.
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
  
  public static abstract interface OnSearchRingClickListener
  {
    public abstract void onClickDetail(int paramInt, RingResItem paramRingResItem);
    
    public abstract void onClickDownload(int paramInt, RingResItem paramRingResItem);
    
    public abstract void onClickDownloadCtrl(int paramInt, RingResItem paramRingResItem);
    
    public abstract void onClickLike(int paramInt, RingResItem paramRingResItem);
    
    public abstract void onClickOnlyDownload(int paramInt, RingResItem paramRingResItem);
    
    public abstract void onClickOpen(int paramInt, RingResItem paramRingResItem);
    
    public abstract void onClickPlay(int paramInt, RingResItem paramRingResItem);
    
    public abstract void onClickRingItem(int paramInt, RingResItem paramRingResItem);
    
    public abstract void onClickSetColorRing(int paramInt, RingResItem paramRingResItem);
    
    public abstract void onClickShare(int paramInt, RingResItem paramRingResItem);
  }
}
