/*
 * Binds a list of ring search results into list rows, each showing a one-based index, a play
 * count, a title, a singer line, a play control and an expandable action panel. The adapter tracks
 * a single playing row and a single open row by position, along with the previous ones, a download
 * state and the download sizes. The update methods repaint only the visible rows for the current
 * and previous positions, or rebind the whole list when no ListView was given. Callers change
 * positions with setPlayingIndex or setOpenIndex and then call updatePlaystate or
 * updateMenuOpenState, because the setters do not redraw anything. Row clicks are forwarded to an
 * OnSearchRingClickListener, and the per-row listener objects are kept in view tags and reused.
 */
package com.iflytek.phoneshow.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.phoneshow.player.view.PlayButton;
import com.iflytek.phoneshow.player.view.ProgressFormatHelper;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.utility.DensityUtils;

import java.util.List;

/**
 * Rows are inflated with a null parent, and this annotation silences the lint warning that this
 * raises.
 */
@SuppressLint("InflateParams")
public class SearchRingListAdapter extends BaseAdapter {
	/**
	 * Index text color for the first three rows.
	 */
	private static int INDEX_COLOR1 = Color.parseColor("#f2438c");
	/**
	 * Index text color for every row after the third.
	 */
	private static int INDEX_COLOR2 = Color.parseColor("#808080");
	/**
	 * Receives row actions. When it is null, the open row's menu buttons get no handlers and the
	 * shared listeners do nothing.
	 */
	OnSearchRingClickListener mListener;
	/**
	 * Position of the row bound to the player, or -1 for none. isPlaying and isBuffering act only
	 * for this row.
	 */
	private int mPlayingIndex = -1;
	/**
	 * Package-private so OnClickRingItemListener can read it. -1 means no row is open.
	 */
	int mOpeningIndex = -1;// 用户选中下载icon也使用这个变量纪录.
	/**
	 * Kept so updatePlaystate can put the play icon back on the row that was playing before.
	 */
	private int mLastPlayIndex = -1;
	/**
	 * Kept so updateMenuOpenState can collapse the panel of the row that was open before. It
	 * starts at 0, not -1.
	 */
	private int mLastOpenIndex;
	/**
	 * State of the open row's panel, matched in showBLILayout: 0 shows the menu, 1 shows download
	 * progress and 2 shows a paused download.
	 */
	private int mDownloadState;
	/**
	 * Last sizes passed to updateDownloadProgress. showDownloadingLayout reuses them when the open
	 * row is rebound.
	 */
	private int mCurSize = 0;
	private int mTotalSize = 0;
	/**
	 * Lets the download-only button appear in the open row, but only for items that can also be
	 * set locally.
	 */
	private boolean mDownloadVisible;
	private int mHasOpenIndex = -1;
	private List<RingResItem> mItems;
	/**
	 * The item the player must hold, compared by reference, for a row to count as playing or
	 * buffering.
	 */
	private PlayableItem mPlayItem;
	/**
	 * Inflater taken from the application context and used for every row.
	 */
	private LayoutInflater mLayoutInflater = LayoutInflater
			.from(PhoneShowAPI.getApplicationContext());
	private Context mContext;
	private String mSetColorRingCountString;
	private String mSetColorRingTip;
	/**
	 * May be null. In that case each update method falls back to notifyDataSetChanged.
	 */
	private ListView mListView;

	/**
	 * The drawable's bounds are set to 16dp square in the constructor, because
	 * setCompoundDrawables draws it with its own bounds.
	 */
	private Drawable mPlayTimesIcon;

	/**
	 * Stores the item list as given, so changes to it appear on the next rebind. The strings and
	 * the icon are loaded here once, so getView does not load them per row.
	 */
	public SearchRingListAdapter(Context context, List<RingResItem> items,
			ListView listView, String keyword, int page, int maxWord,
			OnSearchRingClickListener listender) {
		mItems = items;
		mListView = listView;
		mContext = context;
		mListener = listender;
		mDownloadState = 0;
		mSetColorRingCountString = mContext.getResources().getString(
				R.string.work_menu_colorring_with_nub);
		mSetColorRingTip = mContext.getResources().getString(
				R.string.work_menu_colorring);
		mPlayTimesIcon = mContext.getResources().getDrawable(
				R.drawable.play_times_icon);
		mPlayTimesIcon.setBounds(0, 0, DensityUtils.dp2px(16, mContext),
				DensityUtils.dp2px(16, mContext));

	}

	public void setDownloadVisible(boolean show) {
		mDownloadVisible = show;
	}

	public void setPlayItem(PlayableItem item) {
		mPlayItem = item;
	}

	/**
	 * Does nothing when the state is unchanged. Otherwise it repaints the open row's panel for the
	 * new state through updateMenuOpenState.
	 */
	public void setDownloadState(int state) {
		if (mDownloadState != state) {
			mDownloadState = state;
			updateMenuOpenState();
		}
	}

	public int getDownloadState() {
		return mDownloadState;
	}

	/**
	 * Maps an adapter position to a ListView child. Children are counted from the first visible
	 * row, and header views are subtracted. Example: the first visible position is 5 and there is
	 * 1 header, so the first item is 4, and position 6 maps to child 2. Returns null for rows off
	 * screen, and getView brings those up to date when they scroll in.
	 */
	private View getChildView(int whichChild, ListView lv) {
		int firstVisiblePosition = lv.getFirstVisiblePosition()
				- lv.getHeaderViewsCount();
		int lastVisiblePosition = lv.getLastVisiblePosition()
				- lv.getHeaderViewsCount();
		if (whichChild >= firstVisiblePosition
				&& whichChild <= lastVisiblePosition) {
			return lv.getChildAt(whichChild - firstVisiblePosition);
		} else {
			return null;
		}
	}

	/**
	 * Rewires the handlers and redraws the panel of the open row. It then collapses the previously
	 * open row and strips its handlers if that row differs and is visible.
	 */
	public void updateMenuOpenState() {
		if (mListView == null) {
			notifyDataSetChanged();
		} else {
			View openView = getChildView(mOpeningIndex, mListView);
			if (openView != null) {
				ViewHolder holder = (ViewHolder) openView.getTag();
				if (holder != null) {
					final RingResItem item = mItems.get(mOpeningIndex);
					setOnClickListeners(holder, openView, mOpeningIndex, item);
					showBLILayout(holder, item, mOpeningIndex);
				}
			}
			if (mOpeningIndex != mLastOpenIndex) {
				View childView = getChildView(mLastOpenIndex, mListView);
				if (childView != null) {
					ViewHolder prepareHolder = (ViewHolder) childView.getTag();
					if (prepareHolder != null) {
						hideBILLayout(prepareHolder, mLastOpenIndex);
						clearDownloadListener(prepareHolder);
					}
				}
			}
		}
	}

	/**
	 * Repaints the play control of the playing row and, if the row changed, resets the previous
	 * row to the play icon.
	 */
	public void updatePlaystate() {
		if (mListView == null) {
			notifyDataSetChanged();
		} else {
			View playView = getChildView(mPlayingIndex, mListView);
			if (playView != null) {
				ViewHolder holder = (ViewHolder) playView.getTag();
				if (holder != null) {
					// While playing, the row shows the pause icon and runs the progress animation
					// over the player's current duration.
					if (isPlaying(mPlayingIndex)) {
						holder.mPlayCtrl.setPlayStatusIcon(R.drawable.kuring_ring_play_pause_normal);
						int duration = PlayerHelper.getPlayer(
								PhoneShowAPI.getApplicationContext())
								.getDuration();
						holder.mPlayCtrl.startProAnim(duration);
					} else {
						 if (isBuffering(mPlayingIndex)) {
							 holder.mPlayCtrl.showLoading();
						 } else {
							 holder.mPlayCtrl.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
						}
					}
				}
			}

			// Skipped when both positions are the same, so the row just painted is not flipped
			// back to the play icon.
			if (mPlayingIndex != mLastPlayIndex) {
				View playView1 = getChildView(mLastPlayIndex, mListView);
				if (playView1 != null) {
					ViewHolder holder = (ViewHolder) playView1.getTag();
					if (holder != null) {
						holder.mPlayCtrl.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
					}
				}
			}
		}
	}

	/**
	 * Stores the sizes before touching any view, so a row bound later shows the same numbers.
	 * Example: 40000 of 100000 sets the bar's max to 100000 and its progress to 40000.
	 */
	public void updateDownloadProgress(int curSize, int totalSize) {
		mCurSize = curSize;
		mTotalSize = totalSize;
		if (mListView == null) {
			notifyDataSetChanged();
		} else {
			if (mOpeningIndex >= 0) {
				View downloadView = getChildView(mOpeningIndex, mListView);
				if (downloadView != null) {
					ViewHolder holder = (ViewHolder) downloadView.getTag();
					if (holder != null) {
						holder.mDownloadProgressTV
								.setText(ProgressFormatHelper.formatProgress2(
										mCurSize, mTotalSize));
						holder.mDownloadProgressBar.setMax(totalSize);
						holder.mDownloadProgressBar.setProgress(curSize);
					}
				}
			}

		}
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed. Items are read from mItems by position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Looks up every child view once per inflated row. Recycled rows reuse the holder kept in the
	 * view's tag.
	 */
	private ViewHolder initViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.mTitleLayout = (View) convertView
				.findViewById(R.id.ringitem_title_inner_layout);
		holder.mIndexView = (TextView) convertView
				.findViewById(R.id.ringitem_index);
		holder.mPlayTimesTv = (TextView) convertView
				.findViewById(R.id.play_times);
		holder.mPlayCtrl = (PlayButton) convertView
				.findViewById(R.id.ringitem_play_btn);
		holder.mSingerTV = (TextView) convertView
				.findViewById(R.id.ringitem_singer);
		holder.mTitle = (MultiLineTextView) convertView
				.findViewById(R.id.ringitem_title);
		holder.mBLILayout = (View) convertView
				.findViewById(R.id.work_business_layout);
		holder.mBLIMenuLayout = (View) convertView
				.findViewById(R.id.work_menu_layout);
		holder.mSetColorRingLayout = (TextView) convertView
				.findViewById(R.id.work_set_colorring);
		holder.mDownloadRingLayout = (TextView) convertView
				.findViewById(R.id.work_set_download_ring);
		holder.mDownloadBtnLayout = (TextView) convertView
				.findViewById(R.id.work_set_download);
		holder.mShareLayout = (TextView) convertView
				.findViewById(R.id.work_set_share);
		holder.mShareLayout = (TextView) convertView
				.findViewById(R.id.work_set_share);
		holder.mShowMoreLayout = (View) convertView
				.findViewById(R.id.work_show_more);
		holder.mDownloadLayout = (View) convertView
				.findViewById(R.id.work_download_layout);
		holder.mDownloadProgressLayout = (View) convertView
				.findViewById(R.id.work_downloadprogress_layout);
		holder.mDownloadCtlIV = (ImageView) convertView
				.findViewById(R.id.work_download_control);
		holder.mDownloadProgressTV = (TextView) convertView
				.findViewById(R.id.work_download_progress_text);
		holder.mDownloadProgressBar = (ProgressBar) convertView
				.findViewById(R.id.work_download_progressdlg_pb);
		return holder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.search_ring_list_item, null);
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The title's padding is read first so that setPadding below keeps the top and right
		// values while it zeroes the left and bottom.
		int titleRightPadding = holder.mTitle.getPaddingRight();
		int titleTopPadding = holder.mTitle.getPaddingTop();

		RingResItem item = mItems.get(position);
		// Displayed numbers are one-based, so position 0 shows "1".
		holder.mIndexView.setText(String.valueOf(position + 1));
		holder.mPlayTimesTv.setText(NumberFormat.formatEnjoyCount(item.mPlayCount));
		 holder.mPlayTimesTv.setCompoundDrawables(null,mPlayTimesIcon,null,null);
		// Positions 0 to 2, shown as 1 to 3, use the first color.
		switch (position) {
		case 0:
		case 1:
		case 2:
			holder.mIndexView.setTextColor(INDEX_COLOR1);
			break;
		default:
			holder.mIndexView.setTextColor(INDEX_COLOR2);
			break;
		}
		// 序号达到四位数时使用较小字号
		if (position >= 999) {
			holder.mIndexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		} else {
			holder.mIndexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		if (item != null) {
			setOnClickListeners(holder, convertView, position, item);
			holder.mTitle.setVisibility(View.VISIBLE);
			holder.mTitle.setPadding(0, titleTopPadding, titleRightPadding, 0);
			holder.mPlayCtrl.setVisibility(View.VISIBLE);
			// This makes the play control visible. For rows that are not open, hideBILLayout then
			// hides it again and shows the index instead.
			setToSearchTitleMode(holder, false);
			holder.mTitle.setMultiLinesText(item.getTitle(),
					initRingIconType(item), item.isSmsRing(), isVipUser());

			// Shows the pause icon and animation when this row's item is playing, a loading state
			// when it is preparing or opening, and the play icon otherwise.
			if (position == mPlayingIndex && isPlaying(position)) {
				holder.mPlayCtrl
						.setPlayStatusIcon(R.drawable.kuring_ring_play_pause_normal);
				int duration = PlayerHelper
						.getPlayer(PhoneShowAPI.getApplicationContext())
						.getDuration();
				holder.mPlayCtrl.startProAnim(duration);
			} else {
				if (position == mPlayingIndex && isBuffering(position)) {
					holder.mPlayCtrl.showLoading();
				} else {
					holder.mPlayCtrl
							.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
				}
			}
			holder.mPlayCtrl
					.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);

			// Closed rows also lose their menu handlers, so a recycled view cannot fire actions
			// for the row it showed before.
			if (position == mOpeningIndex) {
				showBLILayout(holder, item, position);
			} else {
				hideBILLayout(holder, position);
				clearDownloadListener(holder);
			}
			holder.mSingerTV.setText(formatSinger(item.mSinger,
					item.mRingResDesc));
		}
		return convertView;
	}

	private void updateBLIMenuInfo(ViewHolder holder, RingResItem riItem) {
		if (riItem != null) {
			holder.mSetColorRingLayout.setText(initSetColorRingTip(riItem));
			buttonShowDownloadIcon(holder, riItem);
		}
	}

	/**
	 * Checks the download cache for the regular audio path and, if that is not found, for the AAC
	 * path. A hit on either disables the button and shows the downloaded icon and label. A new
	 * helper is created for each check.
	 */
	private void buttonShowDownloadIcon(ViewHolder holder, RingResItem riItem) {
		boolean isGet = new UserDownloadCacheHelper().hasDownloaded(
				mContext,
				HomeRingListAdapter
						.getRingPath(riItem, riItem.getAudioUrl()));
		// 只有未找到普通音频时才检查AAC
		boolean isGet1 = !isGet && new UserDownloadCacheHelper().hasDownloaded(
				mContext,
				HomeRingListAdapter
						.getRingPath(riItem, riItem.getAACUrl()));
		if (!isGet && !isGet1) {
			holder.mDownloadBtnLayout.setCompoundDrawablesWithIntrinsicBounds(
					0, R.drawable.btn_setwork_download, 0, 0);
			holder.mDownloadBtnLayout.setEnabled(true);
			holder.mDownloadBtnLayout.setText("下载");

		} else {
			holder.mDownloadBtnLayout.setCompoundDrawablesWithIntrinsicBounds(
					0, R.drawable.btn_setwork_downloaded, 0, 0);
			holder.mDownloadBtnLayout.setEnabled(false);
			holder.mDownloadBtnLayout.setText("已下载");
		}
	}

	/**
	 * Uses the count tip only when the item can be set as a color ring and its count is neither
	 * blank nor "0". Example: a count of "12000" is formatted by formatWanCountNoDemical and put
	 * into the count string. The icon type is odd only for cool-ring items, because 4 and 8 are
	 * even: 1 + 8 + 4 = 13.
	 */
	private String initSetColorRingTip(RingResItem item) {
		String setTip = mSetColorRingTip;
		if (isShowCRLayout(item)) {
			if (!StringUtil.isEmptyOrWhiteBlack(item.mDiyRingCount)
					&& !"0".equals(item.mDiyRingCount)) {
				String diyRingCount = NumberFormat
						.formatWanCountNoDemical(item.mDiyRingCount);
				setTip = String.format(mSetColorRingCountString, diyRingCount);
			}
		}
		// 酷铃资源(图标类型为奇数)追加免费标记
		switch (initRingIconType(item)) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 9:
		case 11:
		case 13:
			if (isVipUser()) {
				setTip = setTip + mContext.getString(R.string.free_sign);
			} else {
				setTip = setTip + mContext.getString(R.string.vip_free_sign);
			}
			break;
		}
		return setTip;
	}

	/**
	 * Returns false when no config is loaded.
	 */
	private boolean isVipUser() {
		ConfigInfo config = App.getInstance().getConfig();
		if (config != null) {
			return config.isDiyRingUser2();
		} else {
			return false;
		}
	}

	/**
	 * Updates only the model. The row shows the new count the next time it is bound. Positions out
	 * of range and null items are ignored. A blank count is treated as "0", so "41" becomes "42"
	 * and a blank count becomes "1".
	 */
	public void addPlayCount(int position) {
		if (position >= 0 && position < mItems.size()) {
			RingResItem item = mItems.get(position);
			if (item != null) {
				if (StringUtil.isEmptyOrWhiteBlack(item.mPlayCount)) {
					item.mPlayCount = "0";
				}
				int parseInt = NumberUtil.parseInt(item.mPlayCount, 0);
				parseInt++;
				item.mPlayCount = String.valueOf(parseInt);
			}
		}
	}

	public int getOpenIndex() {
		return mOpeningIndex;
	}

	public int getPlayingIndex() {
		return mPlayingIndex;
	}

	/**
	 * Requires this row to be the playing position, the player to be in PLAYING state, and the
	 * player's current item to be the same object given to setPlayItem.
	 */
	private boolean isPlaying(int position) {
		if (mPlayingIndex == position) {
			PlayerService player = HomeActivity.getInstance().getPlayer(
					PhoneShowAPI.getApplicationContext());
			if (player != null) {
				PlayState playState = player.getPlayState();
				PlayableItem currItem = player.getCurrentItem();
				if (playState != null && playState == PlayState.PLAYING
						&& currItem == mPlayItem) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Local items never count as buffering. For others, PREPARE or OPENING on the same object
	 * given to setPlayItem counts.
	 */
	private boolean isBuffering(int position) {
		if (mPlayingIndex == position) {
			PlayerService player = HomeActivity.getInstance().getPlayer(
					PhoneShowAPI.getApplicationContext());
			if (player != null) {
				PlayableItem curItem = player.getCurrentItem();
				if (curItem instanceof LocalPlayableItem)
					return false;
				PlayState playState = player.getPlayState();
				if (playState != null
						&& (playState == PlayState.PREPARE || playState == PlayState.OPENING)
						&& curItem == mPlayItem) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The title, show-more and play listeners are stored in view tags and updated with setInfo, so
	 * rebinding a row does not allocate them again. The action-panel buttons get handlers only on
	 * the open row, and only when a listener is set. Otherwise their handlers are cleared.
	 */
	private void setOnClickListeners(ViewHolder holder, View convertView,
			final int position, final RingResItem item) {
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 空监听, 仅消费整行点击
			}
		});
		OnClickRingItemListener listener = (OnClickRingItemListener) holder.mTitleLayout
				.getTag();
		if (listener == null) {
			listener = new OnClickRingItemListener(this, position, item);
			holder.mTitleLayout.setTag(listener);
		} else {
			listener.setInfo(position, item);
		}
		holder.mTitleLayout.setOnClickListener(listener);
		OnClickCommentListener listener1 = (OnClickCommentListener) holder.mShowMoreLayout
				.getTag();
		if (listener1 == null) {
			listener1 = new OnClickCommentListener(this, position, item);
			holder.mShowMoreLayout.setTag(listener1);
		} else {
			listener1.setInfo(position, item);
		}
		holder.mShowMoreLayout.setOnClickListener(listener1);
		OnClickPlayListener listener2 = (OnClickPlayListener) holder.mPlayCtrl
				.getTag();
		if (listener2 == null) {
			listener2 = new OnClickPlayListener(this, position, item);
			holder.mPlayCtrl.setTag(listener2);
		} else {
			listener2.setInfo(position, item);
		}
		holder.mPlayCtrl.setOnClickListener(listener2);

		// Each button's visibility follows the item's abilities. Color ring depends on the
		// operator check, and download and share depend on the item's flags.
		if (mOpeningIndex >= 0 && position == mOpeningIndex && position >= 0
				&& mListener != null) {
				if (isShowCRLayout(item)) {
					holder.mSetColorRingLayout
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									mListener
											.onClickSetColorRing(position, item);
								}
							});
					holder.mSetColorRingLayout.setVisibility(View.VISIBLE);
				} else {
					holder.mSetColorRingLayout.setVisibility(View.GONE);
				}
				// The download-only button needs both the adapter flag and an item that can be set
				// locally.
				if (mDownloadVisible && item.isCanSetLocal()) {
					holder.mDownloadBtnLayout
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									mListener.onClickOnlyDownload(position,
											item);
								}
							});
					holder.mDownloadBtnLayout.setVisibility(View.VISIBLE);
				} else {
					holder.mDownloadBtnLayout.setVisibility(View.GONE);
				}
				if (item.isCanSetLocal()) {
					holder.mDownloadRingLayout
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									mListener.onClickDownload(position, item);
								}
							});
					holder.mDownloadRingLayout.setVisibility(View.VISIBLE);
				} else {
					holder.mDownloadRingLayout.setVisibility(View.GONE);
				}
				if (item.isCanShare()) {
					holder.mShareLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mListener.onClickShare(position, item);
						}
					});
					holder.mShareLayout.setVisibility(View.VISIBLE);
				} else {
					holder.mShareLayout.setVisibility(View.GONE);
				}
				// The download pause/resume control is wired on every open row, whatever the
				// item's abilities.
				holder.mDownloadCtlIV.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mListener.onClickDownloadCtrl(position, item);
					}
				});

		} else {
			clearDownloadListener(holder);
		}

	}

	/**
	 * Example: "A" and "B" give "A · B". A blank singer with "B" gives " · B". A blank description
	 * returns the singer, or "" if the singer is blank.
	 */
	private String formatSinger(String singer, String ringResDesc) {
		if (StringUtil.isEmptyOrWhiteBlack(singer)) {
			singer = "";
		}
		if (!StringUtil.isEmptyOrWhiteBlack(ringResDesc)) {
			singer = String.format("%1$s · %2$s", singer, ringResDesc);
		}
		return singer;
	}

	/**
	 * Collapses the panel and swaps the play control back to the index number.
	 */
	private void hideBILLayout(ViewHolder holder, int position) {
		HomePageRingResourceAdapter.getAndroidSDKVersion();
		holder.mBLILayout.setVisibility(View.GONE);
		showOrHidePlayBtn(holder, true);
	}

	/**
	 * Refreshes the menu text and download button first, then picks the layout for mDownloadState.
	 * Unknown states leave the panel as it was.
	 */
	private void showBLILayout(ViewHolder holder, RingResItem item, int position) {
		updateBLIMenuInfo(holder, item);
		switch (mDownloadState) {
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

	/**
	 * Removes the handlers from the panel views so the row's action buttons stop responding.
	 */
	private void clearDownloadListener(final ViewHolder holder) {
		holder.mBLIMenuLayout.setOnClickListener(null);
		holder.mSetColorRingLayout.setOnClickListener(null);
		holder.mDownloadRingLayout.setOnClickListener(null);
		holder.mShareLayout.setOnClickListener(null);
		holder.mShareLayout.setOnClickListener(null);
		holder.mDownloadProgressLayout.setOnClickListener(null);
		holder.mDownloadCtlIV.setOnClickListener(null);
		holder.mDownloadProgressTV.setOnClickListener(null);
	}

	/**
	 * The open row in menu state shows its play control instead of the index, shows the menu and
	 * hides both download areas.
	 */
	private void showSelectLayout(ViewHolder holder, RingResItem item,
			int position) {
		showOrHidePlayBtn(holder, false);
		holder.mBLILayout.setVisibility(View.VISIBLE);
		holder.mBLIMenuLayout.setVisibility(View.VISIBLE);
		holder.mDownloadLayout.setVisibility(View.GONE);
		holder.mDownloadProgressLayout.setVisibility(View.GONE);
		if (isCurrentOpenning(position)) {
			if (null != item) {
				ShowTipHelper.showColorringOrSendSongTip(mContext,
						holder.mSetColorRingLayout, holder.mSetColorRingLayout,
						holder.mShareLayout, holder.mShareLayout, false,
						item.isCoolRingRes(), isShowCRLayout(item));
			}
		}
	}

	private boolean isCurrentOpenning(int position) {
		return position == mOpeningIndex;
	}

	/**
	 * Redraws the progress from the stored sizes and shows the pause image on the control.
	 */
	private void showDownloadingLayout(ViewHolder holder, RingResItem item,
			int position) {
		holder.mBLILayout.setVisibility(View.VISIBLE);
		holder.mBLIMenuLayout.setVisibility(View.GONE);
		holder.mDownloadLayout.setVisibility(View.VISIBLE);
		holder.mDownloadProgressLayout.setVisibility(View.VISIBLE);
		{
			holder.mDownloadProgressTV.setText(ProgressFormatHelper
					.formatProgress2(mCurSize, mTotalSize));
			holder.mDownloadProgressBar.setMax(mTotalSize);
			holder.mDownloadProgressBar.setProgress(mCurSize);
			holder.mDownloadCtlIV
					.setImageResource(R.drawable.btn_download_control_pause);
		}
	}

	/**
	 * Leaves the text and bar as they were and shows the start image on the control.
	 */
	private void showPauseDownloadLayout(ViewHolder holder, RingResItem item,
			int position) {
		holder.mBLILayout.setVisibility(View.VISIBLE);
		holder.mBLIMenuLayout.setVisibility(View.GONE);
		holder.mDownloadLayout.setVisibility(View.VISIBLE);
		holder.mDownloadProgressLayout.setVisibility(View.VISIBLE);
		{
			holder.mDownloadCtlIV
					.setImageResource(R.drawable.btn_download_control_start);
		}
	}

	/**
	 * This file only passes false, which keeps the title and the play control visible.
	 */
	private void setToSearchTitleMode(ViewHolder holder, boolean isSearchRes) {
		if (isSearchRes) {
			holder.mTitleLayout.setVisibility(View.VISIBLE);
			holder.mTitle.setVisibility(View.VISIBLE);
			holder.mPlayCtrl.setVisibility(View.GONE);
		} else {
			holder.mTitleLayout.setVisibility(View.VISIBLE);
			holder.mTitle.setVisibility(View.VISIBLE);
			holder.mPlayCtrl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Playing a different row also opens it and resets the download state to 0, and it records the
	 * previous playing and open rows. Example: row 3 open and row 5 played gives last-open 3, open
	 * 5 and state 0. Passing the current index changes nothing.
	 */
	public void setPlayingIndex(int index) {
		if (index != mPlayingIndex) {
			mLastPlayIndex = mPlayingIndex;
			mPlayingIndex = index;
			if (mOpeningIndex != index) {
				mHasOpenIndex = mOpeningIndex;
				mLastOpenIndex = mOpeningIndex;
				mOpeningIndex = index;
				mDownloadState = 0;
			}
		}
	}

	/**
	 * Sets the playing position directly and leaves the last-play and open positions as they are.
	 */
	public void setStopPlayIndex(int stopPlayindex) {
		mPlayingIndex = stopPlayindex;
	}

	/**
	 * The last-open position is updated only from a real row. If row 4 is closed (set to -1) and
	 * row 7 is then opened, the last-open position stays 4.
	 */
	public void setOpenIndex(int index) {
		mHasOpenIndex = mOpeningIndex;
		if (mOpeningIndex >= 0) {
			mLastOpenIndex = mOpeningIndex;
		}
		mOpeningIndex = index;
	}

	/**
	 * The play control and the index number share the same spot, so exactly one of them is shown.
	 */
	private void showOrHidePlayBtn(ViewHolder holder, boolean hidePlayBtn) {
		if (hidePlayBtn) {
			holder.mPlayCtrl.setVisibility(View.GONE);
			holder.mIndexView.setVisibility(View.VISIBLE);
		} else {
			holder.mPlayCtrl.setVisibility(View.VISIBLE);
			holder.mIndexView.setVisibility(View.GONE);
		}
	}

	// 1:酷铃, 2:彩铃; 热门再加8, 新品再加4
	private int initRingIconType(RingResItem item) {
		// Example: a hot, new cool-ring item gives 1 + 8 + 4 = 13. A plain color-ring item gives
		// 2. Cool ring takes precedence over color ring.
		int type = 0;
		if (item.isCoolRingRes()) {
			type = 1;
		} else if (isShowCRLayout(item)) {
			type = 2;
		}
		if (item.isHotIcon()) {
			type += 8;
		}
		if (item.isNewIcon()) {
			type += 4;
		}
		return type;
	}

	/**
	 * The operator stays 0 unless a config exists and the user is logged in.
	 */
	private boolean isShowCRLayout(RingResItem item) {
		int operator = 0;
		ConfigInfo info = App.getInstance().getConfig();
		if (info != null && info.isLogin()) {
			operator = info.getOperator();
		}
		boolean isCanSetColorRing = item != null
				&& item.isCanSetColorRing(operator);
		return isCanSetColorRing;
	}

	/**
	 * Every callback receives the row's position and its item.
	 */
	public interface OnSearchRingClickListener {
		void onClickRingItem(int postion, RingResItem item);

		void onClickDownload(int postion, RingResItem item);

		void onClickDownloadCtrl(int postion, RingResItem item);

		void onClickDetail(int postion, RingResItem item);

		void onClickPlay(int postion, RingResItem item);

		void onClickShare(int postion, RingResItem item);

		void onClickSetColorRing(int postion, RingResItem item);

		void onClickLike(int postion, RingResItem item);

		void onClickOnlyDownload(int postion, RingResItem item);

		void onClickOpen(int postion, RingResItem item);
	}

	/**
	 * Holds a row's position and item. setInfo lets one instance be reused as its view is bound to
	 * different rows.
	 */
	static abstract class BaseListener implements OnClickListener {
		final SearchRingListAdapter adapter ;
		protected int mPostion;
		protected RingResItem mResItem;

		public BaseListener(SearchRingListAdapter adapter, int position, RingResItem item) {
			this.adapter = adapter ;
			mPostion = position;
			mResItem = item;
		}

		public void setInfo(int position, RingResItem item) {
			mPostion = position;
			mResItem = item;
		}

	}

	/**
	 * Handles the show-more view and forwards to onClickDetail.
	 */
	static class OnClickCommentListener extends BaseListener {
		final SearchRingListAdapter adapter ;
		public OnClickCommentListener(SearchRingListAdapter adapter ,int position, RingResItem item) {
			super(adapter ,position, item);
			this.adapter = adapter ;
		}

		@Override
		public void onClick(View v) {
			if (this.adapter.mListener != null) {
				this.adapter.mListener.onClickDetail(mPostion, mResItem);
			}
		}

	}

	/**
	 * Handles the play control and forwards to onClickPlay.
	 */
	static class OnClickPlayListener extends BaseListener {
		final SearchRingListAdapter adapter ;
		public OnClickPlayListener(SearchRingListAdapter adapter ,int position, RingResItem item) {
			super(adapter,position, item);
			this.adapter = adapter ;
		}

		@Override
		public void onClick(View v) {
			if (adapter.mListener != null) {
				adapter.mListener.onClickPlay(mPostion, mResItem);
			}
		}

	}

	/**
	 * Handles the title area and ignores negative positions.
	 */
	static class OnClickRingItemListener extends BaseListener {
		final SearchRingListAdapter adapter ;
		public OnClickRingItemListener(SearchRingListAdapter adapter ,int position, RingResItem item) {
			super(adapter ,position, item);
			this.adapter = adapter ;

		}

		@Override
		public void onClick(View v) {
			if (mPostion >= 0 && adapter.mListener != null) {
				// Tapping the already open row while the player is not playing only calls
				// onClickOpen. Any other tap calls onClickOpen and then onClickPlay.
				if (adapter.mOpeningIndex != -1 && !PlayerHelper.isPlayerPlaying(PhoneShowAPI.getApplicationContext())
						&& (adapter.mOpeningIndex == mPostion)) {
					adapter.mListener.onClickOpen(mPostion, mResItem);
				} else {
					adapter.mListener.onClickOpen(mPostion, mResItem);
					adapter.mListener.onClickPlay(mPostion, mResItem);
				}
			}
		}

	}

	/**
	 * Views of one row, found once in initViewHolder and stored as the row view's tag.
	 */
	static final class ViewHolder {
		public View mTitleLayout;
		public TextView mIndexView;
		public TextView mPlayTimesTv;
		public PlayButton mPlayCtrl;
		public TextView mSingerTV;
		public MultiLineTextView mTitle;
		public View mBLILayout;
		public View mBLIMenuLayout;
		public TextView mSetColorRingLayout;
		public TextView mDownloadRingLayout;
		public TextView mDownloadBtnLayout;
		public TextView mShareLayout;
		public View mShowMoreLayout;
		public View mDownloadLayout;
		public View mDownloadProgressLayout;
		public ImageView mDownloadCtlIV;
		public TextView mDownloadProgressTV;
		public ProgressBar mDownloadProgressBar;
	}

}
