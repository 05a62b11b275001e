/*
 * Shows one ranking list of rings (a RankTop passed in the arguments) in a pull-to-refresh list,
 * with per-row play, like, download, set-ring, share and comment actions. createView starts a
 * background cache read, and the handler hands the cached result to doAsync, which builds the
 * adapter and starts a refresh. refreshRes then requests page 0, and requestMoreRing requests each
 * later page. onVolleyResponse routes those replies to onQueryRingResult, which replaces
 * mRingResult and caches it, or to onQueryMoreRingResult, which appends to it. mRingResult,
 * mAdapter and the play and download fields are shared by the click handlers, the downloader
 * callbacks and the handler, so UI changes from other threads are posted back through mHandler or
 * runOnUiThread.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ui.fragment.ExclusiveMainPageFragment.EnjoyDymInfoLabel;
import com.iflytek.ui.fragment.ExclusiveMainPageFragment.ExclPagePlayDetailData;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.LikeRingResultDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestHelper;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.http.protocol.rank.RankTopResRequest;
import com.iflytek.http.protocol.rank.RankTopResResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.http.HttpManager2;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.RingStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.FreeSendActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.RingOperationListener;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.search.TextSearchActivity;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapterListener;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.DensityUtils;

@SuppressLint("InflateParams")
public class RankTopDetailFragment extends BaseBLIVFragment implements
		View.OnClickListener, OnRefreshListener2<ListView>, DialogCancelListener,
		DownloadInfoListener, FreeSendThemeListener, VolleyResponseListener,
		RingOperationListener, ColorRingAdapterListener, BackgroundPoolListener {
	/**
	 * Handler message ids: MSGID_NO_MORE closes the pull-up footer when there is no next page, and
	 * MSGID_LOAD_DATA_COMPLETE is posted by mLoadCacheRunnable once the cache read is done.
	 */
	private static final int MSGID_NO_MORE = 100001;
	private static final int MSGID_LOAD_DATA_COMPLETE = 100002;
	private View mLvLayout;
	private PullToRefreshListView mListView;
	private ViewStub mFailedViewStub;
	private View mFailedLayout;

	/** 排行榜主题 **/
	RankTop mTop;
	RingResAdapter mAdapter;
	/**
	 * Current list data, taken from the cache or from the first page and grown by later pages; it
	 * stays null only while neither source has produced data, which is what onFailedLayout tests.
	 */
	RankTopResResult mRingResult = null;
	WebMusicItem mMusicItem;
	SetLocalRingDialog mSetLocalRingDlg;
	private LikeRingResultDialog mLikeRingResultDlg; // 喜欢结果
	/**
	 * Like state the ring had before the user's last toggle; likeRingOk and the failure text use
	 * its negation as the new state.
	 */
	private boolean mIsRingEnjoy = false;
	/**
	 * Reset to 0 by startDownload at the start of each download.
	 */
	int mProgressTick = 0;
	public static final int PROGRESS_STEP = 5;
	private EnjoyDymInfoLabel mEnjoyDymInfoMark;
	private EnjoyDymInfoLabel mShareDymInfoLabel;
	/**
	 * True when the user asked only to download; it stops onDownloadStarted from showing progress
	 * and onDownloadCompleted from going on to set the ring.
	 */
	boolean mOnlyDown;
	private WebDownloader mWebDownload;
	/**
	 * Ring that startDownload fetches; onClickDownload and onClickOnlyDownload set it before
	 * setLocalRing runs.
	 */
	RingResItem mDownloadItem;
	private ImageView mBackView;
	private TextView mTitleView;

	// 网络请求Id
	private static final int REQUEST_ID_QUERY_RING = 244;
	/**
	 * Used both as the request id and as the timer id of next-page requests, so onVolleyResponse
	 * and onTickTimeout can tell them apart from first-page requests.
	 */
	private static final int REQUEST_ID_QUERY_MORE_RING = -1;
	/**
	 * Defaults to "12", but createView overwrites it with the "from_pid" argument, which may be
	 * null; analyseRankTop falls back to "12" in that case.
	 */
	private String mFromPid = "12";
	View mTitleLayout;
	private View mTitleBottomLine;
	private View mTitleContentLayout;
	/**
	 * mTextLayoutHeight, mScrollHeaderHeight and mHeaderHeight set the scroll distances at which
	 * shadowTitleLayout fades the title bar in and switches its colours.
	 */
	private int mTextLayoutHeight;
	private int mScrollHeaderHeight;
	private int mHeaderHeight;
	private int mDetImgHeight = 0;
	private ThemeRequestHelper mThemeRequestHelper;
	private FreeSendThemeResult mSendThemeResult;
	private SendSongThemeManager mSendSongThemeManager;
	/**
	 * Sent to FreeSendActivity as "share_work_is_playing".
	 */
	private boolean mIsShareRingPlaying = false;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The "ranktop" argument decides everything below; with no arguments mTop stays null and
		// the activity is closed.
		Bundle bundle = getArguments();
		// 获取排行榜
		mTop = null;
		if (null != bundle) {
			mTop = (RankTop) bundle.getSerializable("ranktop");
			mFromPid = bundle.getString("from_pid");
		}

		// Inflated without a parent because the base class receives the returned root; the lint
		// warning about this is suppressed on the class.
		mLvLayout = inflater.inflate(R.layout.ranktop_detail, null);
		// 加载构建失败的布局
		mFailedViewStub = (ViewStub) mLvLayout
				.findViewById(R.id.query_failed_veiw_stub);

		mBackView = (ImageView) mLvLayout.findViewById(R.id.go_back);
		mBackView.setOnClickListener(this);

		mTitleLayout = mLvLayout.findViewById(R.id.title_layout);
		mTitleView = (TextView) mLvLayout.findViewById(R.id.title);
		mTitleBottomLine = mLvLayout.findViewById(R.id.title_bottom_line);
		mTitleLayout.setOnClickListener(this);

		mTitleContentLayout = mLvLayout.findViewById(R.id.title_content_layout);
		mTitleContentLayout.setOnClickListener(this);

		// PullToRefreshListView控件
		mListView = (PullToRefreshListView) mLvLayout
				.findViewById(R.id.list_view);
		// Back-to-top handler: setting stackFromBottom to true and then back to false is used to
		// jump the list back to its first row.
		mListView.setClickBackTopListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!((ListView) mListView.getRefreshableView()).isStackFromBottom()) {
					((ListView) mListView.getRefreshableView())
							.setStackFromBottom(true);
				}
				((ListView) mListView.getRefreshableView())
						.setStackFromBottom(false);
			}
		});
		// The default header size is 50dp converted to pixels for this screen's density.
		mListView.setHeaderDefaultSize(DensityUtils.dip2px(50.0f,
				mActivity));
		mListView.setOnRefreshListener(this);

		// 设置界面
		if (null == mTop) {
			mActivity.finish();
		} else {
			// The cache read runs off the main thread; its result comes back through
			// MSGID_LOAD_DATA_COMPLETE.
			CacheForEverHelper.runAsync(mLoadCacheRunnable);
			// 设置打点位置
			mLoc = bundle.getString("tag_loc") + "|"
					+ mTop.name;
			mLocType = NewStat.LOCTYPE_RANKTOP;
			mLocName = mTop.name;
			mLocId = mTop.id;
			// Records entering the page with op "1"; onDestroy records the matching exit with op
			// "15".
			analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RANKTOP, "1",
					0, null);
		}

		return mLvLayout;
	}

	private Runnable mLoadCacheRunnable = new Runnable() {
		@Override
		public void run() {
			// The key is the ranking id, the same key onQueryRingResult writes, e.g. id "7" gives
			// "key_ranktop_res_7"; a cache miss leaves mRingResult null, and doAsync then builds
			// an empty adapter.
			mRingResult = (RankTopResResult) CacheForEverHelper.get(
					String.format("key_ranktop_res_%s",
							mTop.id));
			// 发送到主线程处理
			mHandler.sendEmptyMessage(MSGID_LOAD_DATA_COMPLETE);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Paired with flowerCollectorPageEnd in onPause, so each visible period is counted once.
		flowerCollectorPageStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}

	@Override
	public void onDestroy() {
		// Logs the exit, drops pending list requests and clears the notification's second-page
		// flag so nothing is left pointing at this fragment.
		super.onDestroy();
		// 退出
		analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RANKTOP, "15",
				0, null);
		cancelAllRequest();
		uninitNotiPlayer();
	}

	private void uninitNotiPlayer() {
		setPlayNotifiExitSecPgFlag();
	}

	private void doAsync(String errTip) {
		// Shows the cached rows first and then starts the refresh. When there is no cached data
		// the list mode is left unchanged. If the cached result says there are no more pages,
		// pull-up is turned off and the no-more footer shown; otherwise both directions stay
		// enabled.
		setAdapter();
		if (null != mRingResult && !mRingResult.isEmpty()) {
			// 是否有更多数据
			if (mRingResult.hasMore()) {
				mListView.setMode(Mode.BOTH);
			} else {
				mListView.setMode(Mode.PULL_FROM_START);
				mListView.showNoMoreFooter();
			}
		}
		mListView.setRefreshing(true);
	}

	private void setAdapter() {
		// The adapter receives the result's item list, and onQueryMoreRingResult later appends to
		// mRingResult.mResItems and notifies the adapter; with no data an adapter with a null list
		// is still set so the list can show its refresh state.
		if (null != mRingResult && null != mRingResult.mResItems) {
			mAdapter = new RingResAdapter(mActivity, mRingResult.mResItems,
					(ListView) mListView.getRefreshableView(), false, this);
		} else {
			mAdapter = new RingResAdapter(mActivity, null,
					(ListView) mListView.getRefreshableView(), false, this);
		}
		// Display settings shared across the app are copied onto each new adapter, because
		// setAdapter builds a fresh one on every full load.
		mAdapter.mAdapterParam = MyApplication.getInstance().getAdapterParam(mActivity);
		mListView.setAdapter(mAdapter);
	}

	private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		int mLastVisibleIndex;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			/* 已经停止 || 开始滚动 */
			if (scrollState == SCROLL_STATE_IDLE
					|| scrollState == SCROLL_STATE_FLING) {
				// 停止滚动的时候取最后一个可见的位置
				int lastVisibleIndex = view.getLastVisiblePosition();
				if (lastVisibleIndex == mLastVisibleIndex) {
					return; // 如果最后位置和上次一样，没必要刷新数据
				}
				mLastVisibleIndex = lastVisibleIndex;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			shadowTitleLayout();
		}

	};

	/**
	 * Fades the title bar as the header scrolls away: position 0 means fully transparent with
	 * white icons, position 1 fades with the scroll, and anything further down is fully opaque
	 * with dark icons.
	 */
	final void shadowTitleLayout() {
		ListView listView = (ListView) mListView.getRefreshableView();
		int firstItem = listView.getFirstVisiblePosition();
		if (firstItem == 1) {
			View v0 = listView.getChildAt(0);
			int top = v0.getTop();
			// A positive top (row pulled down) counts as 0, and negating gives the distance
			// scrolled up; e.g. top -60 with mScrollHeaderHeight 120 gives alpha 60/120*255 = 127.
			top = top > 0 ? 0 : top;
			top = -top;
			int alpha = (int) ((float) top / (float) mScrollHeaderHeight
					* (float) 255);
			// Clamped to 0..255 because scrolling past mScrollHeaderHeight would otherwise give
			// values above 255.
			if (alpha < 0) {
				alpha = 0;
			} else if (alpha > 255) {
				alpha = 255;
			}
			mTitleLayout.getBackground().setAlpha(alpha);
			// Switches to the dark back icon, title colour and bottom line once the scroll passes
			// half the gap between header and title text; e.g. heights 200 and 100 switch at 50px.
			if (top >= (mHeaderHeight - mTextLayoutHeight) / 2) {
				mBackView.setImageResource(R.drawable.btn_back);
				mTitleView.setTextColor(mActivity.getResources().getColor(
						R.color.title));
				mTitleBottomLine.setVisibility(View.VISIBLE);
			} else {
				mTitleView.setTextColor(mActivity.getResources().getColor(
						R.color.white));
				mBackView.setImageResource(R.drawable.btn_white_back);
				mTitleBottomLine.setVisibility(View.GONE);
			}
		} else if (firstItem == 0) {
			mTitleLayout.getBackground().setAlpha(0);
			mTitleView.setTextColor(mActivity.getResources().getColor(
					R.color.white));
			mBackView.setImageResource(R.drawable.btn_white_back);
			mTitleBottomLine.setVisibility(View.GONE);
		} else if (firstItem > 1) {
			mTitleLayout.getBackground().setAlpha(255);
			mBackView.setImageResource(R.drawable.btn_back);
			mTitleView.setTextColor(mActivity.getResources().getColor(
					R.color.title));
			mTitleBottomLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * mFailedLayout is checked for null first because it only exists after the failed stub has
	 * been inflated.
	 */
	public void onClick(View v) {
		if (v == mBackView) {
			uninitNotiPlayer();
			mActivity.finish();
		} else if (null != mFailedLayout && v == mFailedLayout) {
			/* 点击构建失败的布局 */
			// 隐藏构建失败布局
			showFailedLayout(false);
			// 手动刷新列表
			mListView.setRefreshing(true);
		} else if (v == mTitleContentLayout) {
			this.onClickSearchBtn();
		}

	}

	/** 超时回调 不阻塞 **/
	@Override
	public void onTickTimeout(int requestId) {
		switch (requestId) {
		// A first-page timeout is handled as a failed result, so the failed layout may show. A
		// timeout on a later page shows a message and closes the pull-up footer.
		case REQUEST_ID_QUERY_RING:
			// Both timeout cases cancel pending requests before reporting. A first-page timeout is
			// passed on as a null result, which only shows the failed view if no data was loaded.
			toast(R.string.network_exception_retry_later, "ExclusiveMainPageFragment::2");
			cancelAllRequest();
			onQueryRingResult(null, true);
			break;
		case REQUEST_ID_QUERY_MORE_RING:
			toast(R.string.network_exception_retry_later, "ExclusiveMainPageFragment::2");
			cancelAllRequest();
			mListView.onRefreshComplete();
			break;
		}
	}

	/** 超时回调 阻塞主线程 **/
	@Override
	public void onTimeout(WaitDialog dlg, int requestId) {
		// Blocking variant used with a wait dialog: the base class handles the dialog, and only
		// the first-page request needs extra work here.
		super.onTimeout(dlg, requestId);
		switch (requestId) {
		case REQUEST_ID_QUERY_RING:
			toast(R.string.network_exception_retry_later, "ExclusiveMainPageFragment::2");
			cancelAllRequest();
			onQueryRingResult(null, true);
			break;
		}
	}

	public void onCancel(DialogInterface dialog) {
		// Cancelling the wait dialog also drops every pending network request of this page.
		super.onCancel(dialog);
		cancelAllRequest();
	}

	/** 入口点击搜索按钮 **/
	private void onClickSearchBtn() {
		// The search source "2" is set both in StatHelper and in the "key_psrc" extra, so the
		// search page and the stats both report the same source.
		StatHelper.getInstance().setSearchSrc("2");
		Intent intent = new Intent(mActivity, TextSearchActivity.class);
		Bundle data = new Bundle();
		data.putString("key_psrc", "2");
		intent.putExtra(TextSearchActivity.SETRINGTONE_SEARCHKEY, data);
		startActivity(intent, R.anim.push_down_in, R.anim.push_up_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 101
					&& null != data) {
				// 从播放详情返回，同步播放状态
				boolean bDetailPlay = data.getBooleanExtra(
						"detailplay", false);
				if (bDetailPlay) {
					PlayState playState = getPlayer().playbackEngine.getPlayState();
					// 相同单曲，不更新
					PlayableItem item = getPlayer().currentItem;
					// 恢复数据
					if (null != mCurPlayDetailData) {
						// mCurPlayDetailData was saved by onClickComment before leaving; its
						// notification item is restored whether or not the player changed.
						ExclPagePlayDetailData playDetail = (ExclPagePlayDetailData) mCurPlayDetailData;
						mCurNotificationRingItem = playDetail.mPlayNotiItem;

						// The saved index and ring are adopted when the player's item differs from
						// this page's item or nothing was playing here. The row is marked as
						// playing only if the player is PLAYING and the notification manager still
						// shows the saved ring. When the item is the same, the rows are only
						// redrawn.
						if (item != mCurPlayItem || null == mCurPlayItem) {
							mCurPlayIndex = playDetail.mCurPlayIndex;
							mCurPlayRingResItem = playDetail.mRingItem;
							if (playState == PlayState.PLAYING
									&& RingPlayAtNotificationManager.getInstance()
											.isCurrent(mCurNotificationRingItem)) {
								mCurPlayItem = item;
								if (null != mAdapter) {
									mAdapter.mPlayItem = mCurPlayItem;
									mAdapter.setPlayIndex(mCurPlayIndex);
									mAdapter.notifyDataSetChanged();
								}
							}
						} else {
							if (null != mAdapter) {
								mAdapter.notifyDataSetChanged();
							}
						}

						RingPlayAtNotificationManager.getInstance().setRingInfo(mCurNotificationRingItem);
					}
				}
			} else if (requestCode == 102
					&& null != data) {
				// A contact only matters while the set-local-ring dialog exists; it receives the
				// contact and is reset to take the next step.
				if (null != mSetLocalRingDlg) {
					Bundle bundle = data
							.getBundleExtra("extra_intent_name");
					ContactInfo contactInfo = (ContactInfo) bundle
							.getSerializable("extra_bundle_name");
					if (null != contactInfo) {
						mSetLocalRingDlg.setContact(contactInfo);
						mSetLocalRingDlg.resetState();
					}
				}
			}
		} else {
			// resultCode 1 on request 102 means the contact's ring could not be set, so only a
			// toast is shown.
			if (requestCode == 102
					&& resultCode == 1) {
				toast("对不起，由于某种原因设置联系人来电失败了");
			}
		}
	}

	@Override
	protected void handleOtherCommand(int cmd) {
		super.handleOtherCommand(cmd);
		switch (cmd) {
		// Command 14 is the one onClickLike passes to login, so the like the user tapped before
		// logging in carries on here.
		case 14:
			enjoyRing(); // 继续喜欢铃声
			break;
		}
	}

	/** 喜欢铃声 **/
	private void enjoyRing() {
		// mEnjoyDymInfoMark is set by onClickLike before the login check, so it still names the
		// right row when enjoyRing runs after login.
		if (null != mEnjoyDymInfoMark) {
			RingResItem ringItem = mEnjoyDymInfoMark.mRingResItem;

			if (null != ringItem) {
				RequestQueue queue = MyApplication.getInstance()
						.getRequestQueue();
				// The change is shown at once, before the server answers: liked with 5 likes
				// becomes unliked with 4, a count of 0 never goes below 0, and unliked with 5
				// becomes liked with 6.
				mIsRingEnjoy = ringItem.isLike();
				int count = ringItem.getLikeCount();
				if (mIsRingEnjoy) {
					ringItem.setLike(false);
					if (count > 0) {
						ringItem.setLikeCount(String.valueOf(--count));
					}
				} else {
					ringItem.setLike(true);
					ringItem.setLikeCount(String.valueOf(++count));
				}
				mEnjoyDymInfoMark.mAdapter.notifyDataSetChanged();
				String extra = AppSession.getInstance().getConfigInfo().getUserId();

				// The request asks for the new state (!mIsRingEnjoy). The error text names the
				// action that was attempted, and the label goes along as extra so that success or
				// failure can find the row again.
				queue.addRequest(
						new SetOrCancelLikeRequest(extra, ringItem.getId(),
								ringItem.getType(), !mIsRingEnjoy),
						mIsRingEnjoy ? String.format(
								"由于网络原因，取消喜欢\"%s\"失败",
								ringItem.getTitle()) : String.format(
								"由于网络原因，喜欢\"%s\"失败",
								ringItem.getTitle()), mEnjoyDymInfoMark, this);
			}
		}
	}

	public void onBackgroundPoolRequestCompleted(BaseResult result,
			int requestCode, String errTip, Object extra) {
		// A null or failed result goes through the same path as a pool error, so the optimistic
		// like change is rolled back in one place.
		if (null == result || result.requestFailed()) {
			onBackgroundPoolRequestError(-1,
					requestCode, errTip, extra);
		} else {
			switch (requestCode) {
			case 133:
				// Success shows the like dialog one second later through
				// MSGID_SET_CANCEL_LIKE_COMPLETE, with the label as msg.obj so likeRingOk can
				// check it.
				Message msg = mHandler.obtainMessage(
						MSGID_SET_CANCEL_LIKE_COMPLETE, 0, 0, extra);
				mHandler.sendMessageDelayed(msg, 1000L);
				break;
			}
		}
	}

	public void onBackgroundPoolRequestError(int status, int requestCode,
			final String errTip, final Object extra) {
		switch (requestCode) {
		case 133:
			// The rollback and toast are posted to mHandler because this callback may come from
			// the request pool rather than the UI thread.
			mHandler.postEvent(new Runnable() {
				public void run() {
					onSetOrCancelLikeRingFailed(errTip, extra);
				}
			});
			break;
		}
	}

	/** 设置取消喜欢单曲失败 **/
	final void onSetOrCancelLikeRingFailed(String errTip, Object extra) {
		// extra must be the EnjoyDymInfoLabel that enjoyRing passed with the request.
		EnjoyDymInfoLabel label = (EnjoyDymInfoLabel) extra;
		RingResItem ringItem = label.mRingResItem;
		if (null != ringItem) {
			int count = ringItem.getLikeCount();
			// 恢复正确数据
			if (ringItem.isLike()) {
				ringItem.setLike(false);
				if (count > 0) {
					ringItem.setLikeCount(String.valueOf(--count));
				}
			} else {
				ringItem.setLike(true);
				ringItem.setLikeCount(String.valueOf(++count));
			}

			label.mAdapter.notifyDataSetChanged();
			toast(errTip);
		}
	}

	/** 取消所有联网请求 **/
	protected void cancelAllRequest() {
		// Besides the base class requests, requests of the first-page id are cancelled.
		super.cancelAllRequest();
		HttpManager2.cancelRequests(-1, REQUEST_ID_QUERY_RING);
	}

	public void onClickPlay(int index, RingResItem item) {
		// playOrStop decides whether the tap started or stopped playback; its result 1 leads to
		// the playing branch and 0 to the stop statistic.
		int step = playOrStop(item, index);
		mCurPlayRingResItem = item;

		if (step == 1) {
			// The ranking's listen count is kept as a string and bumped locally, e.g. "99" becomes
			// "100".
			long count = NumberUtils.parseLong(mTop.listencount);
			mTop.listencount = Long.toString(count + 1);

			if (null != mAdapter) {
				int oldIndex = mAdapter.mPlayIndex;
				mAdapter.setPlayIndex(mCurPlayIndex);

				// Moving playback to another row stops any download and resets the download state,
				// so the old row's progress is not shown on the new row.
				if (oldIndex != mCurPlayIndex) {
					stopDownload();
					mAdapter.setDownloadState(0);
				}
				mAdapter.mPlayItem = mCurPlayItem;
			}
			// The notification is keyed by ranking id and ring id so that onActivityResult can
			// later check whether it still shows this ring.
			mCurNotificationRingItem = new NotificationRingItem(mTop.id,
					mCurPlayRingResItem.getId(), mCurPlayRingResItem.getTitle(),
					mCurPlayRingResItem.mSinger, mCurPlayRingResItem);
			RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
			analyseRingOptStat(mCurPlayRingResItem, "2", index);
		} else if (step == 0) {
			analyseRingOptStat(mCurPlayRingResItem, "3", index);
		}
	}

	@Override
	public void onClickNotificationPlay() {
		// Replays through onClickPlay with the saved index, so a tap on the notification toggles
		// the same ring as a tap on its row.
		if (null != mCurPlayRingResItem) {
			onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
		}
	}

	@Override
	protected void onDownloadRingring(String tipPrompt) {
		// Stopping first keeps at most one WebDownloader in mWebDownload; posting to the handler
		// runs both steps on the handler's thread.
		Runnable downTask = new Runnable() {
			public void run() {
				// 停止其他上一个下载
				stopDownload();
				startDownload();
			}
		};
		mHandler.postEvent(downTask);
	}

	public void onDownloadStarted(WebMusicItem item) {
		// 下载开始，更新下载状态
		Runnable downTask = new Runnable() {
			public void run() {
				if (mAdapter != null && mAdapter.mOpenIndex == mCurPlayIndex
						&& !mOnlyDown) {
					mAdapter.setDownloadState(1);
					mAdapter.notifyDataSetChanged();
				}
			}
		};
		mHandler.postEvent(downTask);
	}

	private void stopDownload() {
		if (null != mWebDownload) {
			mWebDownload.stopDownload();
			// Nulling the field makes a second stopDownload call do nothing.
			mWebDownload = null;
		}
	}

	final void startDownload() {
		// With no download URL for mDownloadItem nothing starts and mProgressTick keeps its old
		// value; otherwise progress and result reach this fragment through the
		// DownloadInfoListener callbacks.
		String fileUrl = getDownloadUrl(mDownloadItem);
		if (null != fileUrl) {
			String fileName = getRingTitle(mDownloadItem, fileUrl);
			mMusicItem = new WebMusicItem();
			mMusicItem.setFileDownloadUrl(fileUrl);
			mMusicItem.setFileName(fileName);
			mWebDownload = new WebDownloader(mMusicItem, mActivity,
					StoragePathHelper.getInstance().getRingDownloadDir(),
					true);
			mWebDownload.setDownloadInfoListener(this);
			mWebDownload.startAsync();
			mProgressTick = 0;
		}
	}

	public void onClickRingItem(int position, RingResItem ringItem) {
		onClickPlay(position, ringItem);
	}

	public void onClickLike(int position, RingResItem ringItem) {
		// The label is stored before the login check, so the like can still run through
		// handleOtherCommand(14) after login.
		mEnjoyDymInfoMark = new EnjoyDymInfoLabel(position, ringItem, mAdapter);

		ConfigInfo info = AppSession.getInstance().getConfigInfo();
		if (null == info || info.isNotLogin()) {
			login(14);
		} else {
			// 执行操作
			enjoyRing();
		}
	}

	public void onClickSetColorRing(int position, RingResItem ringItem) {
		if (ringItem != null) {
			setColorRing(ringItem, false, position);
		}
	}

	public void onClickOpen(int position, RingResItem ringItem) {
		stopDownload();
		// Tapping a closed row opens it and resets the download state; tapping the open row closes
		// it (open index -1).
		if (mAdapter.mOpenIndex != position) {
			mAdapter.setDownloadState(0);
			mAdapter.setOpenIndex(position);

			// 根据运营商判断铃声是否可设置
			int operator = 0;
			ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
			if (configInfo != null && configInfo.hasCaller()
					&& configInfo.isLogin()) {
				operator = configInfo.getOperator();
			}
			if (!ringItem.isCanSetLocal() && !ringItem.isCanSetColorRing(operator)) {
				toast(MyApplication.getInstance().getResConfig()
						.mInvalidRingTip);
			}
		} else {
			mAdapter.setDownloadState(0);
			mAdapter.setOpenIndex(-1);
		}
	}

	public void onClickDownload(int position, RingResItem ringItem) {
		// mOnlyDown false means a finished download goes on to setColorRing in
		// onDownloadCompleted.
		mOnlyDown = false;
		analyseRingOptStat(mCurPlayRingResItem, RingStat.OPT_CLICK_SET,
				position);
		stopDownload();
		// Without a network the old download is still stopped, but no new one is set up.
		if (NetworkUtils.isNetworkAvailable(mActivity)) {
			mDownloadItem = ringItem;
			setLocalRing("4", ringItem, position);
		}
	}

	public void onClickOnlyDownload(int position, RingResItem ringItem) {
		// Same flow as onClickDownload except that mOnlyDown is true, so completion does not go on
		// to set the ring.
		mOnlyDown = true;
		analyseRingOptStat(mCurPlayRingResItem,
				RingStat.OPT_CLICK_DOWNLOAD, position);
		stopDownload();
		if (NetworkUtils.isNetworkAvailable(mActivity)) {
			mDownloadItem = ringItem;
			setLocalRing("4", ringItem, position);
		}
	}

	public void onClickShare(int position, RingResItem ringItem) {
		if (null != ringItem) {
			// The shared ring is kept in mShareDymInfoLabel because gotoSendSongActivity reads it
			// after the free-send theme has loaded.
			mShareDymInfoLabel = new EnjoyDymInfoLabel(position, ringItem, mAdapter);
			StatInfo statInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType,
					ringItem.getId(), NewStat.OBJTYPE_RING, position);
			RingResExt ext = new RingResExt();
			ext.ringname = ringItem.getTitle();
			ext.audiourl = ringItem.getAudioUrl();
			statInfo.ext = ext;
			shareRingItem(ringItem, statInfo, null);
		}
	}

	public void onClickComment(final int position, RingResItem ringItem) {
		if (null != ringItem) {
			// 统计信息
			StatInfo statInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType,
					ringItem.getId(), NewStat.OBJTYPE_RING, position);

			// Opens the ring's detail page with ranking id, name and source page. The detail data
			// saved just after is what onActivityResult reads when "detailplay" comes back.
			gotoRingDetailActivity(ringItem, mCurPlayCategory, position, true, "rank",
					mTop.id, mTop.name, mFromPid, statInfo);
			NotificationRingItem playNotiItem = new NotificationRingItem(
					mTop.id, ringItem.getId(), ringItem.getTitle(),
					ringItem.mSinger, ringItem);
			mCurPlayDetailData = new ExclPagePlayDetailData(
					mCurPlayCategory, position, null, playNotiItem, ringItem);
		}
	}

	public void onClickDownloadCtrl(int index, RingResItem ringItem) {
		// State 1 (downloading) pauses to state 2; any other state starts startDownload again for
		// mDownloadItem and shows it as downloading.
		if (mAdapter.mDownloadState == 1) {
			stopDownload();
			mAdapter.setDownloadState(2);
		} else {
			startDownload();
			mAdapter.setDownloadState(1);
		}
	}

	public void onClickDelete(int index, RingResItem ringItem) {
	}

	@Override
	protected String formatAudioCacheFileName(Object ringItem) {
		return formatPlayCacheFileByRingItem((RingResItem) ringItem);
	}

	@Override
	protected PlayableItem createPlayableItem(Object ringItem, String playUrl) {
		return (ringItem == null ? null : createPlayableItemByRingItem(
				(RingResItem) ringItem, playUrl));
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem playableTested,
			PlayableItem currentPlayableItem, int posTested, int currentPosition) {
		// A playable item counts as the same only if it is the identical object and the current
		// position is still mCurPlayIndex.
		return playableTested == currentPlayableItem
				&& currentPosition == mCurPlayIndex;
	}

	public void notifySetColorRingAdapter() {
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void onShareRing(RingResItem ring) {
	}

	/** 处理请求排行榜专区结果 **/
	private void onQueryRingResult(RankTopResResult result, boolean onTimeout) {
		// 隐藏刷新
		mListView.onRefreshComplete();

		// An empty item list counts as a failure too, so a refresh that returns no rows keeps
		// whatever was shown before.
		if (null != result && result.requestSuccess()
				&& null != result.mResItems && !result.mResItems.isEmpty()) {
			mRingResult = result;
			setAdapter();

			// Playback is stopped because the new adapter's rows replace those the playing index
			// referred to.
			stopPlayer();
			String cacheId = mTop.id;
			// The successful first page is written under the same key mLoadCacheRunnable reads, so
			// the next visit shows it at once.
			if (null != cacheId && null != mRingResult) {
				CacheForEverHelper.put(
						String.format("key_ranktop_res_%s",
								cacheId), mRingResult, -1, false);
			}
			setPlayNotifiExitSecPgFlag();

			// 是否有更多数据
			if (mRingResult.hasMore()) {
				mListView.setMode(Mode.BOTH);
			} else {
				mListView.setMode(Mode.PULL_FROM_START);
				mListView.showNoMoreFooter();
			}
		} else {
			// Only a missing cache leads to the failed view (see onFailedLayout); the resource
			// picked here depends on whether this came from a timeout.
			onFailedLayout(onTimeout ? R.string.network_timeout
					: R.string.network_exception_retry_later);
		}
	}

	/** 处理请求排行榜列表结果 **/
	private void onQueryMoreRingResult(RankTopResResult result) {
		// mRingResult is never null here, because requestMoreRing only sends a request when it is
		// non-null; merge updates the paging state and the rows are appended to the list the
		// adapter was given.
		if (null != result && result.requestSuccess()) {
			mRingResult.merge(result);
			mRingResult.mResItems.addAll(result.mResItems);
			mAdapter.notifyDataSetChanged();
		} else {
			if (null != result) {
				toast(result.getReturnDesc());
			} else {
				toast(R.string.network_exception_retry_later, "onQueryMoreRingResult");
			}
		}

		// The footer is closed and the mode recomputed even on failure, so a failed page keeps
		// pull-up enabled while the old result still reports more.
		mListView.onRefreshComplete();
		// 是否有更多数据
		if (mRingResult.hasMore()) {
			mListView.setMode(Mode.BOTH);
		} else {
			mListView.setMode(Mode.PULL_FROM_START);
			mListView.showNoMoreFooter();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshRes();
	}

	/** 向服务器请求刷新排行榜铃音列表数据 **/
	private void refreshRes() {
		// 请求排行榜铃音列表
		BaseRequest2 request = new RankTopResRequest(
				mTop.id);
		// A refresh always asks for page 0 with no page id, starting paging over.
		request.setPageIndex("0");
		request.setPageId(null);
		RequestSender2.create(request, this).send();
		// 等待
		startTimer(REQUEST_ID_QUERY_RING);
	}

	/** 构建失败的布局 **/
	private void onFailedLayout(int errTip) {
		// With data from the cache or an earlier load on screen, a failed refresh leaves the list
		// visible.
		if (null == mRingResult) {
			// 仅仅在读取缓存失败才会显示失败的界面
			showFailedLayout(true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no next page, the footer still has to be closed; MSGID_NO_MORE does this on the
		// handler's thread.
		if (!requestMoreRing()) {
			// 没有更多，直接提示
			mHandler.obtainMessage(MSGID_NO_MORE).sendToTarget();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSGID_NO_MORE:
			mListView.onRefreshComplete();
			break;
		// 读取缓存完毕，更新界面
		case MSGID_LOAD_DATA_COMPLETE:
			doAsync(null != msg.obj ? (String) msg.obj : null);
			break;
		case MSGID_SET_CANCEL_LIKE_COMPLETE:
			likeRingOk(msg.obj);
			break;
		// 100015 is posted by likeRingOk one second after it shows the like dialog, and dismisses
		// it.
		case 100015:
			if (null != mLikeRingResultDlg && mLikeRingResultDlg.isShowing()) {
				mLikeRingResultDlg.dismiss();
			}
			break;
		}
	}

	private final static int MSGID_SET_CANCEL_LIKE_COMPLETE = 100010;

	private void likeRingOk(Object extra) {
		if (null != extra) {
			// The new state is the negation of the state saved before the toggle; the dialog is
			// created once and reused for later results.
			AppStateManager.getInstance().setLikeChanged(!mIsRingEnjoy);
			if (mLikeRingResultDlg == null) {
				mLikeRingResultDlg = new LikeRingResultDialog(mActivity,
						!mIsRingEnjoy);
			} else {
				mLikeRingResultDlg.setLiked(!mIsRingEnjoy);
			}
			mLikeRingResultDlg.show();
			mHandler.sendEmptyMessageDelayed(100015, 1000L);
		}
	}

	/** 请求更多 **/
	private boolean requestMoreRing() {
		boolean request = false;
		if (null != mRingResult && mRingResult.hasMore()) {
			// The next page number is the last result's page plus one, e.g. after page 2 the
			// request asks for "3", along with the page id the server returned.
			int index = mRingResult.getPageIndex() + 1;
			String pageId = mRingResult.getPageId();
			// 请求更多
			RankTopResRequest request2 = new RankTopResRequest(
					mTop.id);
			request2.setPageIndex(String.valueOf(index));
			request2.setPageId(pageId);
			request2.mRequestId = REQUEST_ID_QUERY_MORE_RING;
			RequestSender2.create(request2, this).send();
			// 等待
			startTimer(request2.mRequestId, 0);
			request = true;
		}

		return request;
	}

	protected void onPlayerStarted() {
		super.onPlayerStarted();
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
	}

	protected void onPlayerStopped() {
		super.onPlayerStopped();
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * After a player error no row stays marked as playing.
	 */
	protected void onPlayerError(String msg) {
		super.onPlayerError(msg);

		if (null != mAdapter) {
			mAdapter.setPlayIndex(-1);
		}
	}

	public void onProgress(WebMusicItem musicItem) {
		if (null != musicItem && null != mActivity) {
			// The sizes are read on the downloader's thread and only the adapter update is moved
			// to the UI thread.
			final int currentDownloadingSize = musicItem
					.getCurrentDownloadingSize();
			final int length = musicItem.getFileLength();
			LogUtils.log("XXXXX", "进度：" + currentDownloadingSize + "/"
					+ length);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdapter.setDownloadProgress(currentDownloadingSize, length);
				}
			});
		}
	}

	public void onProgressMax() {
	}

	public void onError(final boolean isRingHasDeleted) {
		if (null != mActivity) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any download failure puts the row back to the not-downloading state; the
					// toast tells a ring deleted on the server apart from other failures.
					mAdapter.setDownloadState(0);
					toast(isRingHasDeleted ? R.string.ring_had_been_deleted
							: R.string.download_ring_failed);
				}
			});
		}
	}

	@Override
	public void onSdcardSpaceError() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdapter.setDownloadState(0);
				toast(R.string.sdcard_space_not_enough);
			}
		});
	}

	@Override
	public void onSdcardInvalid() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdapter.setDownloadState(0);
				toast(R.string.sdcard_is_unavailable);
			}
		});
	}

	public void onDownloadCompleted() {
		// 下载完毕还原个性铃声状态，设置
		if (null != mActivity) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 设置
					if (mAdapter.mOpenIndex == mCurPlayIndex && !mOnlyDown) {
						mAdapter.setOpenIndex(-1);
						setColorRing(mDownloadItem, false,
								mCurPlayIndex);
					}
				}
			});
		}
	}

	final void hintSetLocalRingFaild(int type) {
		if (null != mSetLocalRingDlg) {
			mSetLocalRingDlg.resetState();
			mSetLocalRingDlg.resetState();
		}

		// Types 1, 2 and 3 choose the phone-ring, alarm and SMS failure texts; other types only
		// reset the dialog.
		switch (type) {
		case 1:
			toast(R.string.set_local_ring_failed_tip);
			break;
		case 2:
			toast(R.string.set_local_alarm_failed_tip);
			break;
		case 3:
			toast(R.string.set_local_sms_failed_tip);
			break;
		}
	}

	private void initFailedLayout() {
		// A ViewStub can be inflated only once, so the inflated view is kept and the stub
		// reference dropped.
		if (mFailedLayout == null) {
			mFailedLayout = mFailedViewStub.inflate();
			mFailedLayout.setOnClickListener(this);
			mFailedViewStub = null;
		}
	}

	private void showFailedLayout(boolean isShow) {
		// The list and the failed view are shown in turn and never together.
		if (isShow) {
			initFailedLayout();
			mListView.setVisibility(View.GONE);
			mFailedLayout.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			if (mFailedLayout != null) {
				mFailedLayout.setVisibility(View.GONE);
			}
		}
	}

	public void onDialogPlayStart() {
		if (null != mAdapter) {
			// Another player is starting in a dialog, so the list's play marks are cleared.
			mAdapter.clearPlayState();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key clears the notification's second-page flag, as the back button does,
			// before the base class handles the key.
			uninitNotiPlayer();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onClickFreeSend() {
		// Starts the free-send theme request; the steps that follow arrive through the theme
		// callbacks below.
		mThemeRequestHelper = new ThemeRequestHelper(mActivity, this);
		mThemeRequestHelper.requestTheme(true);
	}

	@Override
	public void onThemeRequestStart(int requestId, boolean cancelable) {
		// Shows a wait dialog with a 30000 ms timeout under the theme request's id.
		showWaitDialog(true, 30000, requestId);
	}

	@Override
	public void onThemeRequestComplte(FreeSendThemeResult result) {
		// The wait dialog is reused with id 1101 for the theme image load, so the user sees one
		// dialog across both steps.
		if (mWaitDialog != null) {
			mWaitDialog.restartTimer(); // 移除所有runnable
			mWaitDialog.requestId = 1101;
		} else {
			showWaitDialog(true, 30000,
					1101);
		}

		mSendThemeResult = result;
		// 取第一个主题
		FreeSendTheme t = result.mFreeSendThemeList.get(0);
		// 初始化一些单例类
		mSendSongThemeManager = SendSongThemeManager.getInstance();
		// 设置主题状态
		mSendSongThemeManager.reset();
		// The manager is shared, so it is reset and given this fragment as listener before the
		// theme is set and its load started.
		mSendSongThemeManager.mThemeLoadListener = this;
		mSendSongThemeManager.setTheme(t);
		mSendSongThemeManager.loadTheme(t.mThemeId);
	}

	@Override
	public void onThemeRequestError(String retCode, final String desc) {
		// Theme callbacks may come off the UI thread, so dialog and toast work is moved onto it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissWaitDialog();
				toast(desc);
			}
		});
	}

	/** 没有更多免费送歌主题消息 **/
	@Override
	public void onThemeNoMore() {
	}

	/** 免费送歌主题更多消息 **/
	@Override
	public void onThemeRequestMoreComplete(FreeSendThemeResult result) {
	}

	@Override
	public void onThemeLoadComplete(final ThemeLoadItem item) {
		// 切换到主线程处理
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// After the theme images load, the wait dialog closes and the send screen opens
				// with the shared ring.
				dismissWaitDialog();
				gotoSendSongActivity(item);
			}
		});
	}

	@Override
	public void onThemeLoadError(final ThemeLoadItem item) {
		// 发送到主线程处理
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissWaitDialog();
				toast(R.string.network_exception_retry_later);
			}
		});

		LogUtils.log("devlog", "主题图片下载失败...");
	}

	@Override
	public void onThemeLoadStart(ThemeLoadItem item) {
		// 开始加载
		LogUtils.log("devlog", "主题图片下载开始...");
	}

	final void gotoSendSongActivity(ThemeLoadItem item) {
		Intent intent = new Intent(mActivity, FreeSendActivity.class);
		// 设置免费送歌主题
		intent.putExtra("share_work_theme_result", mSendThemeResult);
		// mShareDymInfoLabel must have been set by onClickShare before this runs; the result comes
		// back with request code 101.
		intent.putExtra("share_work_item",
				mShareDymInfoLabel.mRingResItem);
		intent.putExtra("share_work_from_type",
				1);
		intent.putExtra("share_work_is_playing",
				mIsShareRingPlaying);
		intent.putExtra("from_type", "from_rank");
		if (null != mTop) {
			intent.putExtra("from_oid", mTop.id);
			intent.putExtra("from_onm", mTop.name);
		}
		startActivityForResult(intent,
				101,
				R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onVolleyResponse(BaseResult result, int requestCode,
			boolean isFailed, StatInfo2 statInfo) {
		// The timer is stopped first so onTickTimeout does not also fire for a request that has
		// been answered.
		stopTimer(requestCode);

		switch (requestCode) {
		case REQUEST_ID_QUERY_RING:
			dismissWaitDialog();
			// A failed response becomes null, which onQueryRingResult and onQueryMoreRingResult
			// treat as a network failure.
			RankTopResResult r = (!isFailed ? (RankTopResResult) result
					: null);
			onQueryRingResult(r, false);
			break;
		case REQUEST_ID_QUERY_MORE_RING:
			r = (!isFailed ? (RankTopResResult) result : null);
			onQueryMoreRingResult(r);
			break;
		}
	}
	
	private void analyseRankTop(String optid) {
		if (null != mTop) {
			String pid = null != mFromPid ? mFromPid : "12";
			StatHelper.getInstance().analyseRingOpt(null, pid, RingStat.OT_RANK, mTop.id, mTop.name, optid);
		}
	}

}
