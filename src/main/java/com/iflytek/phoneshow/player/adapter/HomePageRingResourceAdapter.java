/*
 * Binds a list of ring resources to rows that show a rank number, play count, title and singer,
 * with a play control and an expandable action menu for at most one open row. Callers drive the
 * display through setters such as setOpenIndex, setPlayIndex, setDownloadState and
 * updateDownloadProgress; each stores state in adapter fields and usually triggers a rebind, and
 * getView then reads those fields to decide what each row shows. The open row is only expanded
 * when the fetcher's current category tag is this adapter's tag, so several adapters can share one
 * open-row owner. Clicks are routed through reusable listener objects kept in view tags, which
 * forward position, item and category tag to OnClickRingItemListener.
 */
package com.iflytek.phoneshow.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.NumberFormat;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.PlayerHelper;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.phoneshow.player.ShowTipHelper;
import com.iflytek.phoneshow.player.UserDownloadCacheHelper;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.player.view.ExpandAnimation;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.phoneshow.player.view.PlayButton;
import com.iflytek.phoneshow.player.view.ProgressFormatHelper;
import com.iflytek.phoneshow.player.view.ShrinkAnimation;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.utility.DensityUtils;

import java.util.List;

/**
 * A row counts as open when its position equals mOpenIndex; mHasOpenIndex remembers the row that
 * was open before, so that row alone collapses with an animation on its next bind.
 */
@SuppressLint("InflateParams")
public class HomePageRingResourceAdapter extends BaseAdapter{
	
	private LayoutInflater mInf;
	private List<RingResItem> mDataList;
	private Context mContext;
	private ListView mListView;
	/**
	 * Receives every row and menu click; each listener checks it for null first, so a null value
	 * just makes clicks do nothing.
	 */
	OnClickRingItemListener mListener;
	/**
	 * Queried on every bind to learn which category tag currently owns the open row.
	 */
	private OnFetchOpenningCategory mFetcher;
	/**
	 * Passed back with each click and compared by reference with the fetcher's tag to decide
	 * whether this list's open row is really expanded.
	 */
	Object mCategoryTag;
	
	private String mRingType;
	
	/**
	 * -1 means no row is open.
	 */
	int mOpenIndex = -1;
	
	/**
	 * Compared by reference with the player's current item, so only this exact object counts as
	 * playing.
	 */
	private PlayableItem mPlayItem;
	
	/**
	 * Last reported download progress; shared by the open row only, and reused when that row is
	 * rebound while downloading.
	 */
	private int mCurSize;
	private int mTotalSize;
	
	/**
	 * Rank colour for the first three rows; INDEX_COLOR2 is used for every other row.
	 */
	private static int INDEX_COLOR1 = Color.parseColor("#f2438c");
	private static int INDEX_COLOR2 = Color.parseColor("#999999");
    
	// 播放状态
    private int mPlayIndex;
    	    
	protected boolean mIsShowTip = false;
	/**
	 * Set from the old mOpenIndex whenever the open row changes, and cleared back to -1 after the
	 * shrink animation starts so later binds of that row do not replay it.
	 */
	private int mHasOpenIndex = -1;//收缩枢机
	/**
	 * When false, the next collapse of the previously open row hides it at once instead of
	 * animating; hideBILLayout sets it back to true after that one use.
	 */
	private boolean mItemAnim = true;
	
	private Drawable mPlayTimesIcon;
	
	private String mSetColorRingTip;
	
	private String mSetColorRingCountString;
	/*
	 * 缓存当前界面对应列表的下载状态，默认为0，即未下载状态。
	 */
	private int mDownloadState;
	
	/**
	 * Controls whether the plain download button is shown and whether its downloaded state is
	 * checked.
	 */
	private boolean mDownloadVisible;
	
	public void setDownloadVisible(boolean visibile){
		mDownloadVisible = visibile;
	}
	public String getRingType(){
		return mRingType;
	}
	
	/**
	 * Falls back to the application context when none is given, because resources are loaded from
	 * mContext right here and a null would fail.
	 */
	public HomePageRingResourceAdapter(List<RingResItem> data, Context context, ListView list,
			OnClickRingItemListener listener, OnFetchOpenningCategory fetcher,
			Object categoryTag, String ringType) {
		
		mDataList = data;
		mContext = context;
		if(null == mContext){
			mContext = PhoneShowAPI.getApplicationContext();
		}
		mListView = list;
		
		mInf = LayoutInflater.from(CallShowService.getInstance());
		mDownloadState = 0;
		mListener = listener;
		mFetcher = fetcher;
		mCategoryTag = categoryTag;
		
		mRingType = ringType;

		Resources res = mContext.getResources();
		mSetColorRingTip = res.getString(R.string.work_menu_colorring);
		mSetColorRingCountString = res.getString(R.string.work_menu_colorring_with_nub);
		
		// Bounds are set once to 16dp square because setCompoundDrawables in getView uses the
		// drawable's own bounds rather than its intrinsic size.
		mPlayTimesIcon = res.getDrawable(R.drawable.play_times_icon);
		mPlayTimesIcon.setBounds(0, 0,
				DensityUtils.dipToPx(16, mContext),
				DensityUtils.dipToPx(16, mContext));
	}

	public void showTip() {
		mIsShowTip = true;
		notifyDataSetChanged();
	}
	
	/**
	 * Closes the open row without the shrink animation, for a list that is not on screen;
	 * mOpenIndex becomes -1 while mHasOpenIndex keeps its value, so that row hides directly on its
	 * next bind.
	 */
	public void closeOpenItemOnListNotShowing() {
		mItemAnim = false;
		mOpenIndex = -1;
		notifyDataSetChanged();
	}

	// 展开指定组
	public void setOpenIndex(int index) {
		// The old index must be saved before it is overwritten, or hideBILLayout could not tell
		// which row to animate shut.
		mHasOpenIndex = mOpenIndex;
		mOpenIndex = index;
		notifyDataSetChanged();
	}
	
	public int getOpenIndex() {
		return mOpenIndex;
	}

	public void setPlayItem(PlayableItem item) {
		mPlayItem = item;
	}

	/**
	 * Indexes outside the list are ignored. A blank count is treated as "0", so a blank count
	 * becomes "1" and "41" becomes "42"; the new value is stored back as a string on the item
	 * itself.
	 */
	public void addPlayCount(int index){
		if(index >= 0 && index < mDataList.size()){
			RingResItem item = mDataList.get(index);
			if(StringUtil.isEmptyOrWhiteBlack(item.mPlayCount)){
				item.mPlayCount = "0";
			}
			item.mPlayCount = String.valueOf(NumberUtil.parseInt(item.mPlayCount, 0) + 1);
			notifyDataSetChanged();
		}
	}
	/*
	 * 设置指定列表项的播放状态
	 */
	public void setPlayIndex(int index) {
		// Moving playback to another row also opens that row and resets the download state to 0,
		// so the newly opened row starts on its menu rather than on another row's progress.
		mPlayIndex = index;
		if (mOpenIndex != index) {
			mHasOpenIndex = mOpenIndex;
			mOpenIndex = index;
			mDownloadState = 0;
		}

		notifyDataSetChanged();
	}
	
	public int getPlayIndex() {
		return mPlayIndex;
	}

	public void setAdapterTag(Object categoryTag) {
		mCategoryTag = categoryTag;
		notifyDataSetChanged();
	}
	
	/**
	 * With reset false the list is swapped silently, and the rows keep showing old data until
	 * something else calls notifyDataSetChanged.
	 */
	public void replaceData(List<RingResItem> data, boolean reset) {
		mDataList = data;
		if (reset) {
			notifyDataSetChanged();
		}
		
	}

	public void notifyPlayStateChanged() {
		notifyDataSetChanged();
	}
	
	public void notifyPlayableItemChanged() {
		notifyDataSetChanged();
	}

	/*
	 * 更新当前列表的下载状态
	 */
	public void setDownloadState(int downloadState){
		// Only a real change triggers a rebind, so repeated reports of the same state do not
		// redraw the list.
		if(mDownloadState != downloadState){
			mDownloadState = downloadState;
			notifyDataSetChanged();
		}
	}
	/*
	 * 获取当前列表的下载状态
	 */
	public int getDownloadState(){
		return mDownloadState;
	}
	
	/**
	 * Collapses a row that is not the open one: the rank number comes back in place of the play
	 * control, and the menu either shrinks with an animation, for the previously open row, or is
	 * simply hidden.
	 */
	private void hideBILLayout(ViewHolder vh, int pos) {
		
		showOrHidePlayBtn(vh, true);
		
		// Below API 14 the animation is skipped and the menu is hidden directly.
		if(getAndroidSDKVersion() >= 14) {
			if (pos == mHasOpenIndex) {
				if (mItemAnim) {
					ShrinkAnimation animation = new ShrinkAnimation(vh.mBLILayout, 250);
					vh.mBLILayout.startAnimation(animation);
					// Cleared so that recycling or rebinding the same position later does not
					// start the shrink animation again.
					mHasOpenIndex = -1;
				} else {
					vh.mBLILayout.setVisibility(View.GONE);
					// The skip applies to one collapse only; animations resume for later changes.
					mItemAnim = true;
				}
			} else {
				vh.mBLILayout.setVisibility(View.GONE);
			}
		} else {
			vh.mBLILayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The menu text is refreshed before the layout is chosen; any mDownloadState other than 0, 1
	 * or 2 leaves the row's layout as it was.
	 */
	private void showBLILayout(ViewHolder vh, RingResItem item, int pos) {

		updateBLIMenuInfo(vh, item);
		
		// 0: 菜单, 1: 下载中, 2: 暂停下载
		switch (mDownloadState) {
		case 1:
			showDownloadingLayout(vh, item, pos);
			break;
		case 2:
			showPauseDownloadLayout(vh, item, pos);
			break;
		case 0:
			showSelectLayout(vh, item, pos);
			break;
		}
	}

	private void showSelectLayout(ViewHolder vh, RingResItem item, int pos) {
		// On API 14 and above the menu expands with an animation; otherwise its bottom margin is
		// reset to 0 so it is fully shown.
		if(getAndroidSDKVersion() >= 14) {
			ExpandAnimation animation = new ExpandAnimation(vh.mBLILayout, 250);
			vh.mBLILayout.startAnimation(animation);
		} else {
			LayoutParams lp = (LinearLayout.LayoutParams) vh.mBLILayout.getLayoutParams();
			lp.bottomMargin = 0;
		}
		
		showOrHidePlayBtn(vh, false);
		
		vh.mBLILayout.setVisibility(View.VISIBLE);
		vh.mBLIMenuLayout.setVisibility(View.VISIBLE);
		vh.mDownloadLayout.setVisibility(View.GONE);
		vh.mDownloadProgressLayout.setVisibility(View.GONE);
		// The tip is shown only when this row is truly open in the active category, not just
		// because positions match.
		if(isCurrentOpenning(pos) && null != item){
			ShowTipHelper.showColorringOrSendSongTip(mContext, vh.mSetColorRingLayout, vh.mSetColorRingLayout,
                    vh.mShareLayout, vh.mShareLayout, true, item.isCoolRingRes(), isShowCRLayout(item));
		}
	}
	/**
	 * Requires both the position and the category to match; the tags are compared with ==, so the
	 * fetcher must return the same tag object this adapter holds.
	 */
	private boolean isCurrentOpenning(int pos){
		Object openningCategoryTag = mFetcher.getOpenningCategoryTag();
		return pos == mOpenIndex && openningCategoryTag == mCategoryTag;
	}
	/**
	 * Swaps the menu for the progress view and fills it from mCurSize and mTotalSize, so a rebind
	 * during a download shows the latest values reported through updateDownloadProgress.
	 */
	private void showDownloadingLayout(ViewHolder vh, RingResItem item, int pos) {
		LayoutParams lp = (LinearLayout.LayoutParams) vh.mBLILayout.getLayoutParams();
		lp.bottomMargin = 0;
		vh.mBLILayout.setVisibility(View.VISIBLE);
		vh.mBLIMenuLayout.setVisibility(View.GONE);
		vh.mDownloadLayout.setVisibility(View.VISIBLE);
		vh.mDownloadProgressLayout.setVisibility(View.VISIBLE);
		vh.mDownloadProgressTV.setText(ProgressFormatHelper.formatProgress2(mCurSize, mTotalSize));
		vh.mDownloadProgressBar.setMax(mTotalSize);
		vh.mDownloadProgressBar.setProgress(mCurSize);
		vh.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_pause);
	}
	
	/**
	 * Same layout as downloading, but only the control icon changes; the progress text and bar
	 * keep whatever they last showed.
	 */
	private void showPauseDownloadLayout(ViewHolder vh, RingResItem item, int pos){
		LayoutParams lp = (LinearLayout.LayoutParams) vh.mBLILayout.getLayoutParams();
		lp.bottomMargin = 0;
		vh.mBLILayout.setVisibility(View.VISIBLE);
		vh.mBLIMenuLayout.setVisibility(View.GONE);
		vh.mDownloadLayout.setVisibility(View.VISIBLE);
		vh.mDownloadProgressLayout.setVisibility(View.VISIBLE);
		vh.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_start);
	}
	
	@Override
	public int getCount() {
        // A null list is reported as empty, so the ListView draws nothing instead of failing.
        return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		
		// Recycled rows reuse the ViewHolder stored in their tag, so every field below must be set
		// on each bind or stale values from another row would show.
		if (null == convertView) {
			convertView = mInf.inflate(R.layout.ringitem, null);
			vh = initViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		
		RingResItem item = mDataList.get(position);
		// Ranks are 1-based, so position 0 shows "1".
		vh.mIndexView.setText(String.valueOf(position + 1));

		// 设置播放次数
		vh.mPlayTimesTv.setText(NumberFormat.formatWanCount(item.mPlayCount));
		vh.mPlayTimesTv.setCompoundDrawables(null, mPlayTimesIcon, null, null);
		// 前三项，改为玫红色
		switch (position) {
		case 0:
		case 1:
		case 2: {
			vh.mIndexView.setTextColor(INDEX_COLOR1);

			break;
		}
		default: {
			vh.mIndexView.setTextColor(INDEX_COLOR2);
			break;
		}
		}
		//序号显示位数为4位时，序号字体调小
		if(position >= 999){
			vh.mIndexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}else{
			vh.mIndexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		// Listeners are rebound on every bind because a recycled row may now belong to another
		// position and item.
		setOnClickListeners(item, position, vh, convertView);
		vh.mSingerTV.setText(formatSinger(item.mSinger, item.mRingResDesc));
		
		vh.mTitle.setMultiLinesText(item.getTitle(), initRingIconType(item), item.isSmsRing(), isVipUser());

		boolean isplaying = false;
		boolean isprepare = false;
		// Only the row at mPlayIndex asks the player for its state; every other row falls through
		// to the idle play icon.
		if (null != mPlayItem && mPlayIndex == position) {
			PlayerService player = HomeActivity.getInstance().getPlayer(PhoneShowAPI.getApplicationContext());
			if (null != player) {
				PlayableItem cur = player.getCurrentItem();
				PlayState ps = player.getPlayState();

				isplaying = mPlayItem == cur && ps == PlayState.PLAYING;
				
				isprepare = mPlayItem == cur && (ps == PlayState.PREPARE || ps == PlayState.OPENING);
				// Local items are never shown as loading, even while the player reports PREPARE or
				// OPENING.
				if(cur instanceof LocalPlayableItem) {
					isprepare = false;
				}
			}
		}

		// Playing shows the pause icon and starts the progress animation over the track duration;
		// preparing shows a spinner; anything else shows the start icon.
		if (isplaying) {
			vh.mPlayCtrl.setPlayStatusIcon(R.drawable.kuring_ring_play_pause_normal);
			int mDuration = PlayerHelper.getPlayer(HomeActivity.getInstance()
					.getContext()).getDuration();//获取时长
			vh.mPlayCtrl.startProAnim(mDuration);//开始播动画
		} else if (isprepare) {
			vh.mPlayCtrl.showLoading();
		} else {
			vh.mPlayCtrl.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
		}
		vh.mPlayCtrl.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);
		
		// Rows that are not open in the active category are collapsed, which also resets recycled
		// rows that were open for another position.
		if (isCurrentOpenning(position)) {
			showBLILayout(vh, item, position);
		} else {
			hideBILLayout(vh, position);
		}

		return convertView;
	}

	/**
	 * Does nothing for a null item. The download button counts as downloaded, and is disabled,
	 * when a local file exists for either the audio URL or the AAC URL of the item.
	 */
	private void updateBLIMenuInfo(ViewHolder vh, RingResItem item) {
		if(null==item){
			return;
		}
		vh.mSetColorRingLayout.setText(initSetColorRingTip(item));
		if(mDownloadVisible){
			UserDownloadCacheHelper helper = new UserDownloadCacheHelper();
			if(helper.hasDownloaded(mContext, HomeRingListAdapter.getRingPath(item,item.getAudioUrl())) 
					|| helper.hasDownloaded(mContext, HomeRingListAdapter.getRingPath(item,item.getAACUrl()))){
				vh.mDownloadBtnLayout.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_downloaded, 0, 0);
				vh.mDownloadBtnLayout.setEnabled(false);
				vh.mDownloadBtnLayout.setText("已下载");
			}else{
				vh.mDownloadBtnLayout.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_download, 0, 0);
				vh.mDownloadBtnLayout.setEnabled(true);
				vh.mDownloadBtnLayout.setText("下载");
			}
		}
	}
	/**
	 * Builds the colour-ring menu label: the plain tip, or the tip with a formatted usage count
	 * when the count is present and not "0", then a suffix for paid rings.
	 */
	private String initSetColorRingTip(RingResItem item){
		String text = mSetColorRingTip;
		if (isShowCRLayout(item)) {
			if(!StringUtil.isEmptyOrWhiteBlack(item.mDiyRingCount) && !"0".equals(item.mDiyRingCount)) {
				//炫铃使用次数大于0时，显示带次数的提示
				text = String.format(mSetColorRingCountString,
						NumberFormat.formatWanCountNoDemical(item.mDiyRingCount));
			}
		}
		
		//如果是收费，则追加标记
		int type = initRingIconType(item);
		// The listed values are the odd ones from initRingIconType, meaning bit 1 (cool ring
		// resource) is set; for example a cool, hot ring gives 1 + 8 = 9 and gets the suffix,
		// while 2 + 4 = 6 does not.
		switch(type) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 9:
			case 11:
			case 13:{
				// VIP users see the free sign, everyone else the VIP-free sign.
				if(isVipUser()) {
					text += mContext.getString(R.string.free_sign);
				} else {
					text += mContext.getString(R.string.vip_free_sign);
				}
				break;
			}
			default:
				break;
		}
		return text;
	}
	/**
	 * Returns false when no config has been loaded yet.
	 */
	private boolean isVipUser() {
		boolean vip = false;
		ConfigInfo config = App.getInstance().getConfig();
		if (null != config) {
			vip = config.isDiyRingUser2();
		}
		return vip;
	}
	/**
	 * Joins singer and description with " · ": ("A", "B") gives "A · B", a blank singer gives " ·
	 * B", and a blank description gives just the singer or "".
	 */
	public static String formatSinger(String singer,String desc){
		String ret = "";
		if(StringUtil.isEmptyOrWhiteBlack(singer)){
			singer = "";
		}
		if(StringUtil.isEmptyOrWhiteBlack(desc)){
			ret = singer;
		}else{
			ret = String.format("%1$s · %2$s", singer,desc);
		}
		return ret;
	}
	// 1: 酷铃资源, 2: 彩铃, 8: 热门, 4: 最新
	private int initRingIconType(RingResItem item) {
		int nubType = 0;
		if (item.isCoolRingRes()) {
			nubType = 1;
		} else if (isShowCRLayout(item)) {
			nubType = 2;
		}
		
		//热门
		nubType += item.isHotIcon() ? 8 : 0;
		//最新
		nubType += item.isNewIcon() ? 4 : 0;
		return nubType;
	}
	private boolean isShowCRLayout(RingResItem item) {
		ConfigInfo config = App.getInstance().getConfig();
		boolean isshow = false;
		if (null != config && config.isLogin()) {
			config.getOperator();
		}
		return isshow;
	}
	
	/**
	 * Removes the menu click handlers from a row that is not open so taps on its hidden menu do
	 * nothing; the listener objects stay in the tags and are reattached if the row opens again.
	 */
	private void clearDownloadListener(ViewHolder vh){
		if(null != vh){
			vh.mBLIMenuLayout.setOnClickListener(null);
			vh.mSetColorRingLayout.setOnClickListener(null);
			vh.mDownloadRingLayout.setOnClickListener(null);
			vh.mShareLayout.setOnClickListener(null);
			vh.mShowMoreLayout.setOnClickListener(null);
			vh.mDownloadProgressLayout.setOnClickListener(null);
			vh.mDownloadCtlIV.setOnClickListener(null);
			if(null != vh.mDownloadProgressTV){
				vh.mDownloadProgressTV.setOnClickListener(null);
			}
		}
	}
	
	/**
	 * Each listener object is stored in a view tag and, on reuse, only has its position and item
	 * updated, so each view keeps one listener instance however often the row is recycled.
	 */
	private void setOnClickListeners(RingResItem item, int pos, ViewHolder vh, View convertView) {
		NullOnClickListener nullOnClickListener = (NullOnClickListener) convertView.getTag(R.id.adapter_clike_listener_tag);
		if(null == nullOnClickListener){
			nullOnClickListener = new NullOnClickListener();
			convertView.setOnClickListener(nullOnClickListener);
		}
		
		MyOnClickRingItemListener l = (MyOnClickRingItemListener) vh.mTitleLayout.getTag(R.id.adapter_clike_listener_tag);
		if (null == l) {
			l = new MyOnClickRingItemListener(pos, item);
			vh.mTitleLayout.setTag(R.id.adapter_clike_listener_tag, l);
		} else {
			l.setInfo(pos, item);
		}
		
		vh.mTitleLayout.setOnClickListener(l);

		// 播放按钮
		OnClickPlayListener pl = (OnClickPlayListener) vh.mPlayCtrl
				.getTag(R.id.adapter_clike_listener_tag);
		if (null == pl) {
			pl = new OnClickPlayListener(pos, item);
			vh.mPlayCtrl.setTag(R.id.adapter_clike_listener_tag, pl);
		} else {
			pl.setInfo(pos, item);
		}
		vh.mPlayCtrl.setOnClickListener(pl);

		// Menu listeners are attached only for the open position; this check uses mOpenIndex
		// alone, without the category test used for showing the menu.
		if (mOpenIndex == pos) {
			
			// 设置炫铃按钮
			if (isShowCRLayout(item)) {
				OnClickSetColorRingListener cl = (OnClickSetColorRingListener) vh.mSetColorRingLayout
						.getTag(R.id.adapter_clike_listener_tag);
				if (null == cl) {
					cl = new OnClickSetColorRingListener(pos, item);
					vh.mSetColorRingLayout.setOnClickListener(cl);
					vh.mSetColorRingLayout.setTag(R.id.adapter_clike_listener_tag,
							cl);
				} else {
					cl.setInfo(pos, item);
					vh.mSetColorRingLayout.setOnClickListener(cl);
				}
				

				vh.mSetColorRingLayout.setVisibility(View.VISIBLE);
			} else {
				vh.mSetColorRingLayout.setVisibility(View.GONE);
			}
			
			// 设置本地铃声按钮
			if (item.isCanSetLocal()) {
				OnClickDownloadListener listener = (OnClickDownloadListener) vh.mDownloadRingLayout
						.getTag(R.id.adapter_clike_listener_tag);
				if (null == listener) {
					listener = new OnClickDownloadListener(pos, item);
					vh.mDownloadRingLayout.setOnClickListener(listener);
					vh.mDownloadRingLayout.setTag(R.id.adapter_clike_listener_tag,
							listener);
				} else {
					listener.setInfo(pos, item);
					vh.mDownloadRingLayout.setOnClickListener(listener);
				}
				

				vh.mDownloadRingLayout.setVisibility(View.VISIBLE);
			} else {
				vh.mDownloadRingLayout.setVisibility(View.GONE);
			}
			
			// This listener is kept in the view's plain tag rather than under the keyed tag used
			// by the other buttons.
			if(mDownloadVisible && item.isCanSetLocal()){
				OnClickOnlyDownloadListener listener = (OnClickOnlyDownloadListener) vh.mDownloadBtnLayout.getTag();
				if(null != listener){
					listener.setInfo(pos, item);
				}else{
					listener = new OnClickOnlyDownloadListener(pos, item);
					vh.mDownloadBtnLayout.setTag(listener);
				}

				vh.mDownloadBtnLayout.setVisibility(View.VISIBLE);
				vh.mDownloadBtnLayout.setOnClickListener(listener);
			}else{
				vh.mDownloadBtnLayout.setVisibility(View.GONE);
			}
			
			// 是否显示分享
			if (item.isCanShare()) {
				OnClickShareListener sl = (OnClickShareListener) vh.mShareLayout
						.getTag(R.id.adapter_clike_listener_tag);
				if (null == sl) {
					sl = new OnClickShareListener(pos, item);
					vh.mShareLayout.setOnClickListener(sl);
					vh.mShareLayout.setTag(R.id.adapter_clike_listener_tag, sl);
				} else {
					sl.setInfo(pos, item);
					vh.mShareLayout.setOnClickListener(sl);
				}
				vh.mShareLayout.setVisibility(View.VISIBLE);
			} else {
				vh.mShareLayout.setVisibility(View.GONE);
			}
			
			// The show-more listener is attached to every open row, with no item condition.
			OnClickCommentListener sl = (OnClickCommentListener) vh.mShowMoreLayout
					.getTag(R.id.adapter_clike_listener_tag);
			if (null == sl) {
				sl = new OnClickCommentListener(pos, item);
				vh.mShowMoreLayout.setOnClickListener(sl);
				vh.mShowMoreLayout
						.setTag(R.id.adapter_clike_listener_tag, sl);
			} else {
				sl.setInfo(pos, item);
				vh.mShowMoreLayout.setOnClickListener(sl);
			}
			
			// 下载控制按钮
			OnClickDownloadCtrlListener dl = (OnClickDownloadCtrlListener) vh.mDownloadCtlIV
					.getTag(R.id.adapter_clike_listener_tag);
			if (null == dl) {
				dl = new OnClickDownloadCtrlListener(pos, item);
				vh.mDownloadCtlIV.setOnClickListener(dl);
				vh.mDownloadCtlIV.setTag(R.id.adapter_clike_listener_tag, dl);
			} else {
				dl.setInfo(pos, item);
				vh.mDownloadCtlIV.setOnClickListener(dl);
			}
		} else {
			clearDownloadListener(vh);
		}
	}

	private ViewHolder initViewHolder(View convertView) {
		ViewHolder vh = new ViewHolder();

		vh.mTitleLayout = convertView.findViewById(R.id.ringitem_title_layout);
		vh.mIndexView = (TextView) convertView.findViewById(R.id.ringitem_index);
		
		vh.mPlayTimesTv = (TextView) convertView.findViewById(R.id.play_times);
		
		// 播放按钮
        vh.mPlayCtrl = (PlayButton) convertView
                .findViewById(R.id.ringitem_play_btn);
		
		vh.mSingerTV = (TextView) convertView
				.findViewById(R.id.ringitem_singer);
		vh.mTitle = (MultiLineTextView) convertView
				.findViewById(R.id.ringitem_title);

		// 菜单
		vh.mBLILayout = convertView
				.findViewById(R.id.work_business_layout);
		// 下拉菜单
		vh.mBLIMenuLayout = convertView.findViewById(R.id.work_menu_layout);
		vh.mSetColorRingLayout = (TextView) convertView
				.findViewById(R.id.work_set_colorring);
		vh.mDownloadRingLayout = convertView.findViewById(R.id.work_set_download_ring);
		vh.mDownloadBtnLayout = (TextView) convertView.findViewById(R.id.work_set_download);
		vh.mShareLayout = (TextView) convertView.findViewById(R.id.work_set_share);
		vh.mShowMoreLayout = convertView.findViewById(R.id.work_show_more);

		// 下载菜单
		vh.mDownloadLayout = convertView
				.findViewById(R.id.work_download_layout);

		vh.mDownloadProgressLayout = convertView
				.findViewById(R.id.work_downloadprogress_layout);
		vh.mDownloadCtlIV = (ImageView) convertView
				.findViewById(R.id.work_download_control);
		vh.mDownloadProgressTV = (TextView) convertView
				.findViewById(R.id.work_download_progress_text);
		vh.mDownloadProgressBar = (ProgressBar) convertView
				.findViewById(R.id.work_download_progressdlg_pb);
		
		return vh;
	}

	/**
	 * Updates the open row in place instead of calling notifyDataSetChanged, so the whole list is
	 * not rebound on each progress tick; when the row is off screen the stored values are applied
	 * by its next bind.
	 */
	public void updateDownloadProgress(int curSize, int total) {
		mCurSize = curSize;
		mTotalSize = total;
		
		if (mOpenIndex >= 0) {
			View view = getChildView(mOpenIndex, mListView);
			if (null != view) {
				ViewHolder vh = (ViewHolder) view.getTag();
				if (null != vh) {
					
					
					vh.mDownloadProgressTV.setText(ProgressFormatHelper.formatProgress2(mCurSize, mTotalSize));
					vh.mDownloadProgressBar.setMax(total);
					vh.mDownloadProgressBar.setProgress(curSize);
				}
			}
		}
	}

	/**
	 * Turns an adapter position into a child index of the ListView. Example: first visible
	 * position 10, one header, adapter position 12 gives 12 - (10 - 1) = 3. A row that is off
	 * screen gives an index out of range, and getChildAt then returns null.
	 */
	public static View getChildView(int position, ListView listView) {
		int first = listView.getFirstVisiblePosition();
		int headerCount = listView.getHeaderViewsCount();
		int index = position - (first - headerCount);

		return listView.getChildAt(index);
	}
	
	
	/**
	 * Returns Build.VERSION.SDK_INT, used to choose between animated and direct menu changes.
	 */
	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
		}
		return version;
	}
	
	/**
	 * Caches the row's child views so getView does not repeat findViewById on every bind.
	 */
	private static final class ViewHolder {
		public View mTitleLayout;
		public TextView mIndexView;
		public TextView mPlayTimesTv;//播放次数
		public PlayButton mPlayCtrl;
		public TextView mSingerTV;
		public MultiLineTextView mTitle;
		public TextView mSetColorRingLayout;
		public View mDownloadRingLayout;
		public TextView mDownloadBtnLayout;
		public TextView mShareLayout;
		public View mShowMoreLayout;
		public View mBLILayout;
		public View mDownloadLayout;
		public View mDownloadProgressLayout;
		public ImageView mDownloadCtlIV;
		public TextView mDownloadProgressTV;
		public ProgressBar mDownloadProgressBar;
		public View mBLIMenuLayout;
	}
	
	/**
	 * Supplied by the owner of the lists to report which category's tag currently holds the open
	 * row.
	 */
	public static interface OnFetchOpenningCategory{
		Object getOpenningCategoryTag();
	}

	/**
	 * Note the inversion: true shows the rank number and hides the play control, false shows the
	 * play control in place of the rank.
	 */
	private void showOrHidePlayBtn(ViewHolder vh, boolean show){
		if(show){
			vh.mPlayCtrl.setVisibility(View.GONE);
			vh.mIndexView.setVisibility(View.VISIBLE);
		}else{
			vh.mPlayCtrl.setVisibility(View.VISIBLE);
			vh.mIndexView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Every callback gets the adapter, the row position, the item and this adapter's category tag,
	 * so one listener can serve several adapters.
	 */
	public static interface OnClickRingItemListener {
		void onClickRingItem(HomePageRingResourceAdapter adapter, int pos, RingResItem item, Object categoryTag);
		void onClickOpen(HomePageRingResourceAdapter adapter, int pos, RingResItem item, Object categoryTag);
		void onClickPlay(HomePageRingResourceAdapter adapter, int pos, RingResItem item, Object categoryTag);
		void onClickSetColorRing(HomePageRingResourceAdapter adapter, int pos, RingResItem item, Object categoryTag);
		void onClickDownload(HomePageRingResourceAdapter adapter, int pos, RingResItem item, Object categoryTag);
		void onClickShare(HomePageRingResourceAdapter adapter, int pos, RingResItem item, Object categoryTag);
		void onClickComment(HomePageRingResourceAdapter adapter, int pos, RingResItem item, Object categoryTag);
		void onClickDownloadCtrl(HomePageRingResourceAdapter adapter, int pos, RingResItem item, Object categoryTag);
		void onClickOnlyDownload(HomePageRingResourceAdapter adapter, int pos, RingResItem item, Object categoryTag);
		
	}
	
	/**
	 * Holds a mutable position and item so a single instance can be reused by recycled rows
	 * through setInfo.
	 */
	private abstract class MyOnClickListener implements View.OnClickListener {
		protected int mPos;
		protected RingResItem mItem;
		public MyOnClickListener(int pos, RingResItem item) {
			mPos = pos;
			mItem = item;
		}
		
		public void setInfo(int pos, RingResItem item) {
			mPos = pos;
			mItem = item;
		}
	}
	
	private  class MyOnClickRingItemListener extends MyOnClickListener {
		public MyOnClickRingItemListener(int pos, RingResItem item) {
			super(pos, item);
		}

		@Override
		public void onClick(View v) {
			if (null != mListener) {
				// Tapping the already open row while nothing is playing only reports an open; in
				// every other case both an open and a play are reported, in that order.
				if ((mOpenIndex != -1) && (!PlayerHelper.isPlayerPlaying(HomeActivity.getInstance().getContext())) && (mOpenIndex == mPos)) {
					mListener.onClickOpen(HomePageRingResourceAdapter.this, mPos, mItem, mCategoryTag);
				} else {
					mListener.onClickOpen(HomePageRingResourceAdapter.this, mPos, mItem, mCategoryTag);
					mListener.onClickPlay(HomePageRingResourceAdapter.this, mPos, mItem, mCategoryTag);
				}
			}
		}
	}
	
	/**
	 * Forwards taps on the play control as a play request for the bound row.
	 */
	private class OnClickPlayListener extends MyOnClickListener {
		public OnClickPlayListener(int pos, RingResItem item) {
			super(pos, item);
		}

		@Override
		public void onClick(View v) {
			if (null != mListener) {
				mListener.onClickPlay(HomePageRingResourceAdapter.this, mPos, mItem, mCategoryTag);
			}
		}
	}
	
	/**
	 * Forwards taps on the colour-ring menu entry; it is only attached when isShowCRLayout allows
	 * it.
	 */
	private class OnClickSetColorRingListener extends MyOnClickListener {
		public OnClickSetColorRingListener(int pos, RingResItem item) {
			super(pos, item);
		}

		@Override
		public void onClick(View v) {
			if (null != mListener) {
				mListener.onClickSetColorRing(HomePageRingResourceAdapter.this, mPos, mItem, mCategoryTag);
			}
		}
	}
	
	/**
	 * Forwards taps on the set-local-ring entry, attached only for items that allow it.
	 */
	private class OnClickDownloadListener extends MyOnClickListener {
		public OnClickDownloadListener(int pos, RingResItem item) {
			super(pos, item);
		}

		@Override
		public void onClick(View v) {
			if (null != mListener) {
				mListener.onClickDownload(HomePageRingResourceAdapter.this, mPos, mItem, mCategoryTag);
			}
		}
	}
	
	/*
	 * 仅仅下载按钮
	 */
	private class OnClickOnlyDownloadListener extends MyOnClickListener{
		
		public OnClickOnlyDownloadListener(int pos, RingResItem item){
			super(pos, item);
		}
		@Override
		public void onClick(View v) {
			if (null != mListener) {
				mListener.onClickOnlyDownload(HomePageRingResourceAdapter.this, mPos, mItem, mCategoryTag);
			}
		}
		
	}
	
	
	/**
	 * Forwards share taps, attached only for items that can be shared.
	 */
	private class OnClickShareListener extends MyOnClickListener {
		public OnClickShareListener(int pos, RingResItem item) {
			super(pos, item);
		}

		@Override
		public void onClick(View v) {
			if (null != mListener) {
				mListener.onClickShare(HomePageRingResourceAdapter.this, mPos, mItem, mCategoryTag);
			}
		}
	}
	
	/**
	 * Forwards taps on the pause or start icon shown during a download; the receiver decides the
	 * action based on the current state.
	 */
	private class OnClickDownloadCtrlListener extends MyOnClickListener {
		public OnClickDownloadCtrlListener(int pos, RingResItem item) {
			super(pos, item);
		}

		@Override
		public void onClick(View v) {
			if (null != mListener) {
				mListener.onClickDownloadCtrl(HomePageRingResourceAdapter.this, mPos, mItem, mCategoryTag);
			}
		}
	}
	/**
	 * Forwards taps on the show-more entry as a comment request.
	 */
	private class OnClickCommentListener extends MyOnClickListener {
		public OnClickCommentListener(int pos, RingResItem item) {
			super(pos, item);
		}
		
		@Override
		public void onClick(View v) {
			if (null != mListener) {
				mListener.onClickComment(HomePageRingResourceAdapter.this, mPos, mItem, mCategoryTag);
			}
		}
	}

}
