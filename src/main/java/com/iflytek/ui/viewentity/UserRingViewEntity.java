/*
 * Shows one user's list of ring items in a pull-to-refresh list, for one of several list kinds
 * picked by the int work type (0 made works, 1 shared, 2 downloaded, 3 liked, per the constructor
 * notes), and drives every action a row offers. Lists load from the forever cache first and are
 * then refreshed from the network; further pages are fetched on pull-up and merged into the shared
 * RingWorksResult that backs the adapter. Row callbacks from RingListAdapter4 lead to playback
 * through a lazily built PlayerController, file download with a set-local-ring dialog, optimistic
 * like toggling on a background pool, deletion with index fixing, sharing and the detail page.
 * Network and download callbacks may come off the UI thread, so they hop to the UI handler or
 * runOnUiThread before touching views, and the request IDs they carry pick the branch in
 * onHttpRequestCompleted, onTimeout and onCancel.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.LikeRingResultDialog;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.querydownloadworklist.DownloadWorkListRequest;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestHelper;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.queryringworks.UserMakeWorkRequest;
import com.iflytek.http.protocol.queryshareworklist.ShareWorkListRequest;
import com.iflytek.http.protocol.queryuseractivity.QueryUserActivityResult;
import com.iflytek.http.protocol.queryuserlikeringworks.UserLikeRingWorksRequest;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerListener;
import com.iflytek.player.PlayerController;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.RingStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.ApplicationSession;
import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.FreeSendActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.RingOperationListener;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.ui.ringshow.ReleaseRingShowActivity;
import com.iflytek.ui.viewentity.adapter.RingListAdapter4;
import com.iflytek.ui.viewentity.adapter.RingAdapterListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.ContactsFetcher;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.DensityUtils;

import java.io.File;
import android.widget.BaseAdapter;
import com.iflytek.ui.fragment.BaseBLIVFragment;

/**
 * One entity per list kind: mWorkType and mIsMe, fixed at construction, decide which requests run,
 * which texts and buttons appear and which delete path a row uses. mResult is the single data
 * source; the adapter holds mResult.mResItems, so merges and removals on mResult show up after
 * notifyDataSetChanged.
 */
@SuppressLint("InflateParams")
public class UserRingViewEntity extends BaseBLIViewEntity implements
		View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		DialogCancelListener, DownloadInfoListener, HttpRequestListener2,
		FreeSendThemeListener, PlayerListener,
		RingOperationListener, RingAdapterListener, BackgroundPoolListener {

	 // 进度跨度单位
    public static final int PROGRESS_STEP = 5;
	
	/** 显示加喜好结果toast的消息号 */
	private static final int MSGID_LOVE_RING_TOAST = 202;
	
	/** 关闭显示加喜好结果的对话框的消息号 */
	private static final int MSGID_DISMISS_DLG = 203;
	
	/** 连续播放滑动到相应位置的消息号 */
    private static final int MSGID_PLAY_CONTINUALLY_SCROLL = 204;
	
	/**
	 * Pull-to-refresh wrapper; the real ListView is reached through getRefreshableView() and
	 * carries one extra white header view added in createView.
	 */
	PullToRefreshListView mListView;
	
	/**
	 * Holds the item and adapter of the like toggle in progress; set by onClickLike and consumed
	 * by enjoyRing, possibly after a login round trip.
	 */
	private EnjoyDymInfoLabel mEnjoyDymInfoMark;
	/**
	 * Set in createView to the heart drawable only for the owner's liked list, otherwise -1.
	 */
	private int mEnjoyResId = -1;

	/**
	 * Stub for the network-error view; inflated once in setEmptyViewVisibility and then set to
	 * null, since a ViewStub can be inflated only one time.
	 */
	private ViewStub mEmptyVS;

	/**
	 * 下载列表请求
	 */
	private RequestHandler mRequestHandler;

	/**
	 * Handle of the pending delete request (made work or liked ring); cancelled on timeout, dialog
	 * cancel and destroy.
	 */
	RequestHandler mReqRemoveHandler;

	private View mDiyView;
	private View mDiyBtn;

	private View mEmptyLayout;
	private TextView mEmptyTV;
	private TextView mCreateWorkTV;
	private View mBlankView;
	private View mEmptyView;

	/**
	 * Current list data, or null when nothing is loaded; merged by paging, shrunk by deletes and
	 * reset to null when a refresh comes back empty or failed.
	 */
	RingWorksResult mResult;
	private SendSongThemeManager mSendSongThemeManager;
	private EnjoyDymInfoLabel mShareDymInfoLabel;
	private BindInfo mBindInfo;
	protected ContactsFetcher mContactsFetcher;
	private boolean mShowNickName;

	private OnListViewScrollListener mHeaderScrollListener;
	private int mHeaderHeight;
	/**
	 * Handle of the single pull-down refresh in flight; a new refresh cancels the old one before
	 * sending.
	 */
	private RequestHandler mRefreshHandler;
	/**
	 * Handle of the paging request; paired with mRequestMoreIng, which blocks a second page
	 * request until the first completes, fails or times out.
	 */
	private RequestHandler mMoreHandler;
	private View mListViewHeader;

	RingListAdapter4 mAdapter;

	private WebDownloader mWebDownload;
	RingResItem mDownloadItem;
	WebMusicItem mMusicItem;
	SetLocalRingDialog mSetLocalRingDlg;
	/**
	 * Counts progress callbacks of the current download; reset to 0 in startDownload so throttling
	 * restarts per file.
	 */
	int mProgressTick = 0;
	private LikeRingResultDialog mLikeRingResultDlg;
	boolean mIsDownloadQieZi;
	private boolean mIsStorePage = false;
	private NotifyNumberListener mNumberListener;

	private FreeSendThemeResult mSendThemeResult;
	private ThemeRequestHelper mThemeRequestHelper;

	// tag采集
	private String mMeLoc;
	private boolean mShowDiy;
	private String mBgColor;
	private int mWorkType;
	/**
	 * Row index that the pending delete refers to; read by onRemoveOK and onRemoveRingOK after the
	 * request returns, so it must not change while a delete is pending.
	 */
	int mRemoveIndex;
	private boolean mIsMe;
	private boolean mShowDelete;
	private OnRingItemOpenOrPlayListener mOpenPlayListener;
	/**
	 * Row opened on the detail page, kept so onActivityResult with request code 101 can update or
	 * remove that row; -1 until a detail page is opened.
	 */
	private int mGoToDetailIndex = -1;
	/**
	 * One-shot listener, cleared right after it is told that a made-works result has arrived.
	 */
	RequestMakeWorkListener mRequestMakeWorkListener;
	private boolean mIsShareringPlaying = false;

	/**
	 * Created on the first play tap for the current item list and released whenever a new first
	 * page arrives or the entity is destroyed.
	 */
	private PlayerController mPlayerController;

	/**
	 * 创建UserRingViewEntity
	 * 
	 * @param workType
	 *            作品类型参见 0 - DIY, 1 - 分享, 2 - 下载,3 - 收藏
	 */

	public UserRingViewEntity(Context context, Application app,
			AnimationActivity activity, QueryUserActivityResult result,
			int workType, boolean isMe, boolean isStorePage, BindInfo bindInfo,
			boolean isGold, boolean isShowDiy, String bgColor) {
		// Full variant: keeps the caller's DIY-button flag and background colour and tags share
		// actions with the home-page location string.
		super(context, app, activity);
		mWorkType = workType;
		mIsMe = isMe;
		mIsStorePage = isStorePage;
		mBindInfo = bindInfo;
		mShowDiy = isShowDiy;
		mBgColor = bgColor;
		mMeLoc = "我的|主页|DIY";

	}

	public UserRingViewEntity(Context context, Application app,
			AnimationActivity activity, QueryUserActivityResult result,
			int workType, boolean isMe, boolean isStorePage, BindInfo bindInfo,
			boolean isGold, boolean isShowDiy) {
		// Same as the full variant but without a background colour; mMeLoc stays null, so the
		// share intent gets a null tag_loc extra.
		super(context, app, activity);
		mWorkType = workType;
		mIsMe = isMe;
		mIsStorePage = isStorePage;
		mBindInfo = bindInfo;
		mShowDiy = isShowDiy;

	}

	public UserRingViewEntity(Context context, Application app,
			AnimationActivity activity, QueryUserActivityResult result,
			int workType, boolean isMe, boolean isStorePage, BindInfo bindInfo) {
		// Short variant: the DIY button is shown only for work type 0, and share actions are
		// tagged with the "我的|DIY" location.
		super(context, app, activity);
		mWorkType = workType;
		mIsMe = isMe;
		mIsStorePage = isStorePage;
		mBindInfo = bindInfo;
		if (mWorkType == 0) {
			mShowDiy = true;
		}
		mMeLoc = "我的|DIY";

	}

	public void setOpenPlayListener(OnRingItemOpenOrPlayListener listener) {
		mOpenPlayListener = listener;
	}

	/**
	 * Null when no bind info was given; callers that cache or send requests rely on this null
	 * check.
	 */
	private String getUserId() {
		return mBindInfo == null ? null : mBindInfo.mId;
	}

	public void setNumberListener(NotifyNumberListener listener) {
		mNumberListener = listener;
	}

	/**
	 * "1" marks the owner's own list and "2" another user's; only the share-list request uses it.
	 */
	private String getUserType() {
		return mIsMe ? "1" : "2";
	}

	public void setRequestMakeWorkListener(RequestMakeWorkListener listener) {
		mRequestMakeWorkListener = listener;
	}

	@Override
	protected String formatAudioCacheFileName(Object item) {
		return formatPlayCacheFileByRingItem((RingResItem) item);
	}

	@Override
	protected PlayableItem createPlayableItem(Object data, String path) {
		RingResItem item = (RingResItem) data;
		return createPlayableItemByRingItem(item, path);
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem curPlayItem,
			PlayableItem playingItem, int position, int curPlayIndex) {
		// Matches only when both the item is the very same object (reference equality) and the
		// index equals mCurPlayIndex, so one ring appearing in two rows is not treated as already
		// playing.
		return curPlayItem == playingItem && curPlayIndex == mCurPlayIndex;
	}

	@Override
	protected void onPlayerError(String sid) {
		super.onPlayerError(sid);
		// Clearing the adapter's playing index removes the playing highlight from every row after
		// a failed play.
		if (mAdapter != null) {
			mAdapter.setPlayingIndex(-1);
		}
	}

	@Override
	protected void onPlayerStarted() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayerStopped() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 接收请求返回结果
	 * 
	 * @param result
	 * @param requestID
	 */
	final void onRequestRingWksOK(RingWorksResult result, int requestID) {
		// Builds a fresh adapter over the result items, caches the page by request ID (250 for
		// made works, 251 for liked rings) with a formatted refresh time, reports the total and
		// sets pull mode. The no-more footer is shown only when there are rows, so an empty list
		// gets no footer. Releasing the player controller at the end matters because the old
		// controller still points at the previous item list.
		mResult = result;
		if (mResult == null || mResult.isEmpty()) {
			// 显示空列表提示
			mListView.setVisibility(View.GONE);
			setEmptyViewVisibility(false);
			showEmptyView();
		} else {
			boolean storepage = mIsStorePage;
			mAdapter = new RingListAdapter4(mContext, mResult.mResItems,
					(ListView) mListView.getRefreshableView(), mShowDelete,
					mShowNickName, storepage ? 1 : 0, mIsMe, this);
			mListView.setAdapter(mAdapter);
			mListView.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
			setEmptyViewVisibility(false);
			String ts = formatRefreshTime();
			// Without bind info there is no cache key, so the result is not cached.
			String userId = getUserId();
			if (userId != null)
			switch (requestID) {
			case 250:
				CacheForEverHelper.saveUserMakeResult(userId, result);
				CacheForEverHelper.saveUserMakeTime(userId, ts);
				break;
			case 251:
				CacheForEverHelper.saveUserLoveRingResult(userId, result);
				CacheForEverHelper.saveUserLoveRingTime(userId, ts);
				break;
			}
			notifyTotalCount(mResult.getTotal());
			if (mResult.hasMore()) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else {
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				if (mAdapter == null || mAdapter.getCount() <= 0) {
					mListView.hideNoMoreFooter();
				}else{
					mListView.showNoMoreFooter();
				}
			}
		}
		// The made-works listener fires for empty and non-empty results alike and is then dropped,
		// so later refreshes do not call it again.
		if (mWorkType == 0
				&& mRequestMakeWorkListener != null) {
			mRequestMakeWorkListener.onRequestMakeWorkComplete();
			mRequestMakeWorkListener = null;
		}
		clearPlayerController();
	}

	/**
	 * Shows the empty-text layout; the blank spacer becomes INVISIBLE, not GONE, when there is no
	 * DIY button, so it still takes its space. Every work-type branch hides the create-work text.
	 */
	private void showEmptyView() {
		mEmptyLayout.setVisibility(View.VISIBLE);
		if(!mShowDiy){
			mBlankView.setVisibility(View.INVISIBLE);
		}
		setEmptyViewVisibility(false);
		switch (mWorkType) {
		case 0:
			mCreateWorkTV.setVisibility(View.GONE);
			break;
		case 2:
			mCreateWorkTV.setVisibility(View.GONE);
			break;
		case 3:
			mCreateWorkTV.setVisibility(View.GONE);
		default:
			mCreateWorkTV.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Returns false, without sending anything, when a page request is already in flight, when
	 * there are no more pages, or for an unknown work type; onPullUpToRefresh then posts message
	 * 100 to end the pull and toast "no more". The next page index is the current one plus one
	 * (page 0 asks for "1") and the server page ID is echoed back; request ID -1 is how the reply
	 * and timeout are routed.
	 */
	protected boolean requestMore() {
		if (mRequestMoreIng) {
			return false;
		}
		if (mResult != null && mResult.hasMore()) {
			int pageIndex = mResult.getPageIndex();
			int inc = pageIndex + 1;
			String pageIndexStr = String.valueOf(inc);
			String pageId = mResult.getPageId();
			BaseRequest2 request = null;
			switch (mWorkType) {
			case 0:
				request = new UserMakeWorkRequest(getUserId());
				break;
			case 1:
				request = new ShareWorkListRequest(getUserId(), getUserType(),
						"0");
				break;
			case 2:
				request = new DownloadWorkListRequest(getUserId(), "0");
				break;
			case 3:
				request = new UserLikeRingWorksRequest(getUserId());
				break;
			default:
				return false;
			}
			request.setPageIndex(pageIndexStr);
			request.setPageId(pageId);
			// A timeout of -1 is passed both to the request and to startTimer, the same value for
			// both.
			request.timeout = -1;
			String key = request.getRequestKey();
			mRequestMoreIng = true;
			mMoreHandler = RequestSender.send(request, this, key);
			startTimer(request.timeout, 0);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Always restarts from page 0 with no page ID and shows a blocking wait dialog; the reply
	 * comes back through this entity's own onHttpRequestCompleted.
	 */
	protected boolean requestDownloadList() {
		DownloadWorkListRequest request = new DownloadWorkListRequest(
				getUserId(), "0");
		request.setPageIndex("0");
		request.setPageId(null);
		mRequestHandler = RequestSender.send(request, this,
				request.getRequestKey());
		showWaitDialog(0, true, request.timeout);
		return true;
	}

	/**
	 * Asks for page 0 of the made works; the reply goes to mRefreshListener, not to this entity,
	 * so onRefreshMakeResult handles it instead of the paging path.
	 */
	private void refreshMake() {
		String userId = getUserId();
		UserMakeWorkRequest request = new UserMakeWorkRequest(userId);
		request.setPageIndex("0");
		request.setPageId(null);
		String key = request.getRequestKey();
		if (mRefreshHandler != null) {
			mRefreshHandler.cancel();
		}
		mRefreshHandler = RequestSender.send(request, mRefreshListener, key);
		showWaitDialog(0, true, request.timeout);
	}

	/**
	 * Same pattern as refreshMake for the liked list, but with a plain timer in place of a wait
	 * dialog and no explicit page index.
	 */
	private void refreshLike() {
		setEmptyViewVisibility(false);
		String userId = getUserId();
		if (mRefreshHandler != null) {
			mRefreshHandler.cancel();
		}
		UserLikeRingWorksRequest request = new UserLikeRingWorksRequest(userId);
		String key = request.getRequestKey();
		mRefreshHandler = RequestSender.send(request, mRefreshListener, key);

		startTimer(request.timeout, 0);
	}

	/**
	 * Refresh replies arrive on a network thread; the handle is cleared at once and the work is
	 * posted to mUIHandler because it touches views. On error only request 250 is turned into an
	 * empty result; other IDs just end the refresh.
	 */
	private HttpRequestListener2 mRefreshListener = new HttpRequestListener2() {
		@Override
		public void onHttpRequestCompleted(final BaseResult result, final int requestID,
				StatInfo2 info) {
			mRefreshHandler = null;
			mUIHandler.post(new Runnable() {

				@Override
				public void run() {
					onRefreshMakeResult((RingWorksResult) result, requestID);
				}
			});
		}

		@Override
		public void onHttpRequestError(final int error, final int requestID,
				String resultStr, StatInfo2 info) {
			mRefreshHandler = null;
			mUIHandler.post(new Runnable() {

				@Override
				public void run() {
					cancelRefresh(null);
					switch (requestID) {
					case 250:
						onRefreshMakeResult(null, requestID);
						break;
					}
				}
			});
		}
	};

	/**
	 * Ends any refresh animation and timer for ID 250, then recomputes pull mode from mResult;
	 * when mResult is null the mode is left as it was.
	 */
	private void cancelRefresh(String ts) {
		if (mRefreshHandler != null) {
			mRefreshHandler.cancel();
			mRefreshHandler = null;
		}
		stopTimer(250);
		mListView.onRefreshComplete();
		if (mResult != null) {
			if (mResult.hasMore()) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else {
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				if (mAdapter == null || mAdapter.getCount() <= 0) {
					mListView.hideNoMoreFooter();
				}else{
					mListView.showNoMoreFooter();
				}
			}
		}
	}

	/**
	 * A null result means failure: the error view is shown only when nothing is already on screen,
	 * so a failed refresh keeps old data visible. A failed or empty reply clears mResult, the
	 * adapter and the list, and returns early. A good reply goes through onRequestRingWksOK
	 * (adapter, cache, count) and then stops playback, because the old playing index may no longer
	 * match the new rows.
	 */
	final void onRefreshMakeResult(RingWorksResult result, int requestID) {
		stopTimer(requestID);
		if (result == null) {
			if (mResult == null || mResult.isEmpty()) {
				setEmptyViewVisibility(true);
			}
			cancelRefresh(null);
		} else {
			if (!result.requestSuccess() || result.isEmpty()) {
				setEmptyText();
				// 显示空列表提示
				showEmptyView();
				mListView.setVisibility(View.GONE);
				mResult = null;
				mAdapter = null;
				mListView.setAdapter(null);
				cancelRefresh(null);
				// When the playing notification belongs to this list kind (its key is the work
				// type as a string), the notification is flagged because its item is gone from the
				// list.
				if (mCurNotificationRingItem != null
						&& String.valueOf(mWorkType).equals(
								mCurNotificationRingItem.key)) {
					setPlayNotifiExitSecPgFlag();
				}
				return;
			}
			mResult = result;
			mListView.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
			setEmptyViewVisibility(false);
			onRequestRingWksOK(result, requestID);
			cancelRefresh(formatRefreshTime());
			stopPlayer();
			if (mCurNotificationRingItem != null
					&& String.valueOf(mWorkType).equals(
							mCurNotificationRingItem.key)) {
				setPlayNotifiExitSecPgFlag();
			}
			if (mResult.hasMore()) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else {
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				if (mAdapter == null || mAdapter.getCount() <= 0) {
					mListView.hideNoMoreFooter();
				}else{
					mListView.showNoMoreFooter();
				}
			}
		}
	}

	/**
	 * Cancelling alone does not reset mRequestMoreIng; the timeout, error and pause paths reset it
	 * themselves.
	 */
	private void cancelMoreReq() {
		if (mMoreHandler != null) {
			mMoreHandler.cancel();
			mMoreHandler = null;
		}
	}

	/**
	 * An empty page is treated as a network problem and only toasts. When nothing was loaded yet
	 * the page becomes the first result with a new adapter; otherwise it is merged into mResult,
	 * whose item list the adapter already holds, so notifyDataSetChanged is enough. Pull mode and
	 * footer are then recomputed as in the other result paths.
	 */
	final void onGetMoreOK(RingWorksResult result) {
		if (result.isEmpty()) {
			toast(R.string.network_exception_retry_later);
		} else {
			if (mResult == null || mResult.isEmpty()) {
				mResult = result;
				// This null/empty check always passes here because result was checked non-empty
				// above, so the else branch with a null adapter list is not taken.
				if (mResult != null && !mResult.isEmpty()) {
					mAdapter = new RingListAdapter4(mContext,
							mResult.mResItems,
							(ListView) mListView.getRefreshableView(),
							mShowDelete, mShowNickName, mIsStorePage ? 1 : 0,
							mIsMe, this);
					mListView.setVisibility(View.VISIBLE);
					mEmptyLayout.setVisibility(View.GONE);
					setEmptyViewVisibility(false);
				} else {
					mAdapter = new RingListAdapter4(mContext, null,
							(ListView) mListView.getRefreshableView(),
							mShowDelete, mShowNickName, mIsStorePage ? 1 : 0,
							mIsMe, this);
					mListView.setVisibility(View.GONE);
					showEmptyView();
				}
				setEmptyText();
				mListView.setAdapter(mAdapter);
			} else {
				mResult.mergeInfo(result);
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
				}
			}
			refreshTitle();
			mListView.onRefreshComplete();
			if (mResult != null && mResult.hasMore()) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else {
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				if (mAdapter == null || mAdapter.getCount() <= 0) {
					mListView.hideNoMoreFooter();
				}else{
					mListView.showNoMoreFooter();
				}
			}
		}
	}

	@Override
	protected View createView() {
		// Inflated with the application context and a null parent, so the layout's root layout
		// params are not applied until it is attached.
		LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance());
		View personSettingLayout = inflater.inflate(R.layout.work_layout,null);
		personSettingLayout.findViewById(R.id.root);

		mDiyView = personSettingLayout
				.findViewById(R.id.diy_btn_view);
		mDiyBtn = (View) personSettingLayout.findViewById(R.id.diy_btn);
		mDiyBtn.setOnClickListener(this);
		if (!mShowDiy) {
			mDiyView.setVisibility(View.GONE);
		}
		mEmptyVS = (ViewStub) personSettingLayout.findViewById(R.id.view_stub);

		mEmptyLayout = personSettingLayout.findViewById(R.id.empty_layout);
		mBlankView = (View) personSettingLayout.findViewById(R.id.blank_view);
		mEmptyTV = (TextView) personSettingLayout
				.findViewById(R.id.empty_tip_text);
		mCreateWorkTV = (TextView) personSettingLayout
				.findViewById(R.id.create_work_textview);
		mListView = (PullToRefreshListView) personSettingLayout
				.findViewById(R.id.base_pulllist);
		mListView.setClickBackTopListener(() -> scrollListView());
		mListView.setHeaderDefaultSize(DensityUtils.dipToPx(50, mContext));
		// A plain white header whose height is set later by setListViewHeaderHeight; it reserves
		// room for the host's overlapping header and shifts the header count used by
		// scrollListView.
		mListViewHeader = new View(mContext);
		mListViewHeader.setBackgroundColor(Color.WHITE);
		((ListView) mListView.getRefreshableView())
				.addHeaderView(mListViewHeader);
		((ListView) mListView.getRefreshableView()).setFastScrollEnabled(false);
		mListView.setOnRefreshListener(this);
		mListView.setOnScrollListener(this);
		mEmptyLayout.setVisibility(View.GONE);
		setEmptyViewVisibility(false);
		mEmptyLayout.setOnClickListener(this);
		// Delete buttons appear only on the owner's own made, downloaded or liked lists; others
		// never get them.
		if (mWorkType == 2
				|| mWorkType == 0
				|| mWorkType == 3) {
			mShowDelete = mIsMe;
		} else {
			mShowDelete = false;
		}
		if (mWorkType == 3 && mIsMe) {
			mEnjoyResId = R.drawable.like_true;
		} else {
			mEnjoyResId = -1;
		}
		// Both branches show nicknames; only mIsUserWork depends on the list being made works.
		if (mWorkType == 0) {
			mIsUserWork = true;
			mShowNickName = true;
		} else {
			mIsUserWork = false;
			mShowNickName = true;
		}
		setEmptyText();
		return personSettingLayout;
	}

	/**
	 * Shows the cached made-works page at once, with its cached refresh time, and then asks the
	 * server for a fresh one. Nothing is reloaded when data is already present, so switching back
	 * to a loaded list keeps its scroll state; the theme marker is set either way.
	 */
	public void switchMakeWork() {
		// 显示我创作
		mEmptyLayout.setVisibility(View.GONE);
		setEmptyViewVisibility(false);
		mListView.setVisibility(View.VISIBLE);
		if (mResult == null || mResult.isEmpty()) {
			if(mBindInfo!=null){
				String userId = mBindInfo.mId;
				mResult = CacheForEverHelper.getUserMakeResult(userId);
				String ts = CacheForEverHelper.getUserMakeTime(userId);
				mListView.setRefreshing(ts);
			}
			if(mResult!=null){
				mAdapter = new RingListAdapter4(mContext, mResult.mResItems,
						(ListView) mListView.getRefreshableView(), mShowDelete,
						mShowNickName, mIsStorePage ? 1 : 0, mIsMe, this);
				mListView.setAdapter(mAdapter);
			}
			if ( mResult != null && mResult.hasMore()) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else {
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				if (mAdapter == null || mAdapter.getCount() <= 0) {
					mListView.hideNoMoreFooter();
				}else{
					mListView.showNoMoreFooter();
				}
			}
			refreshMake();
		}
		MyApplication.getInstance().currentTheme = "userwork";
	}
	
	public PullToRefreshListView getRefreshView () {
		return mListView;
	}

	/**
	 * Mirrors switchMakeWork for the liked list but reads mBindInfo.mId without a null check, so
	 * bind info must be set before this runs.
	 */
	public void switchLikeRing() {
		mEmptyLayout.setVisibility(View.GONE);
		setEmptyViewVisibility(false);
		mListView.setVisibility(View.VISIBLE);
		if (mResult == null || mResult.isEmpty()) {
			String userId = mBindInfo.mId;
			mResult = CacheForEverHelper.getUserLoveRingResult(userId);
			String ts = CacheForEverHelper.getUserLoveRingTime(userId);
			if(mResult!=null){
				mAdapter = new RingListAdapter4(mContext, mResult.mResItems,
						(ListView) mListView.getRefreshableView(), mShowDelete,
						mShowNickName, mIsStorePage ? 1 : 0, mIsMe, this);
				mListView.setAdapter(mAdapter);
			}
			mListView.setRefreshing(ts);
			if (mResult != null && mResult.hasMore()) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else {
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				if (mAdapter == null || mAdapter.getCount() <= 0) {
					mListView.hideNoMoreFooter();
				}else{
					mListView.showNoMoreFooter();
				}
			}
			refreshLike();
		}
		MyApplication.getInstance().currentTheme = "lovework";
	}

	/**
	 * Only loads when empty; the download list has no cache step and no separate refresh listener.
	 */
	public void switchDownload() {
		// 显示我下载
		if (mResult == null || mResult.isEmpty()) {
			requestDownloadList();
		}
	}

	/**
	 * Work types 1 and other values keep whatever text the layout already had.
	 */
	private void setEmptyText() {
		switch (mWorkType) {
		case 0:
			if (mIsMe) {
				mEmptyTV.setText("你还没有创作过铃声呢…");
			} else {
				mEmptyTV.setText("Ta还没有创作过铃声呢");
			}
			break;
		case 2:
			mEmptyTV.setText("你还没有下载过铃声呢");
			break;
		case 3:
			if (mIsMe) {
				mEmptyTV.setText("你收藏的铃声会在这里");
			} else {
				mEmptyTV.setText("Ta还没有收藏的铃声呢");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null for work types outside 0 to 3; the downloaded list has one title for both owner
	 * and visitor.
	 */
	@Override
	public CharSequence getTitle() {
		String val = null;
		switch (mWorkType) {
		case 0:
			val = mIsMe ? "我的DIY" : "TA的作品";
			break;
		case 1:
			val = mIsMe ? "我的分享" : "TA的分享";
			break;
		case 2:
			val = "我下载的";
			break;
		case 3:
			val = mIsMe ? "我的收藏" : "TA的收藏";
			break;
		}
		return val;
	}

	@Override
	public String getMenuTip() {
		return null;
	}

	private void cancelRemoveReq() {
		if (mReqRemoveHandler != null) {
			mReqRemoveHandler.cancel();
			mReqRemoveHandler = null;
		}
	}

	/**
	 * Deletes the ring's local audio file and, when the item has an AAC URL, its AAC file too; the
	 * error flag keeps a failed pair of deletes to a single toast. Nothing is deleted when the SD
	 * card is not ready, and a missing file counts as success.
	 */
	final void doRemoveFile() {
		RingResItem item = mResult.getItem(mRemoveIndex);
		if (item != null) {
			boolean error = false;
			boolean isReady = NetworkUtils.isSdCardReady(mContext, false);
			if (!isReady) {
				toast("SD卡正忙或者被卸载，删除文件失败!");
			} else {
				File f = null;
				String path = getRingPath(item, item.getAudioUrl());
				f = new File(path);
				if (f.exists()) {
					if (!f.delete()) {
						toast("删除文件失败!");
						error = true;
					}
				}
				if (StringUtils.isNotEmpty(item.getAACUrl())) {
					String aacPath = getRingPath(item, item.getAACUrl());
					File file = new File(aacPath);
					if (file.exists()) {
						boolean ret = file.delete();
						if (!ret) {
							if (!error) {
								toast("删除文件失败!");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Keeps the playing index in step with the list: removing the playing row stops playback and
	 * the notification, and removing a row above it shifts it up by one. Example: playing index 4,
	 * removed index 2, so playing becomes 3 and still points at the same ring. An emptied download
	 * list is reloaded; an emptied made list drops its cache and reloads.
	 */
	final void onRemoveOK() {
		dismissWaitDialog();
		if (mRemoveIndex == this.mCurPlayIndex) {
			mCurPlayIndex = -1;
			stopPlayer();
			uninitPlayNotification();
		} else if (mCurPlayIndex > mRemoveIndex) {
			mCurPlayIndex--;
		}
		// Removing by element, not by index, deletes the first equal element; it is the same row
		// unless the list holds equal items earlier.
		mResult.mResItems.remove(mResult.mResItems.get(mRemoveIndex));
		mResult.decreaseTotal();
		notifyTotalCount(mResult.getTotal());
		refreshTitle();
		if (mAdapter != null) {
			mAdapter.setPlayingIndex(mCurPlayIndex);
			mAdapter.notifyDataSetChanged();
		}
		if (mResult.isEmpty()) {
			if (mWorkType == 2) {
					requestDownloadList();
			} else if (mWorkType == 0) {
				CacheForEverHelper.removeUserMakeResult(mBindInfo.mId);
				switchMakeWork();
			}
		}
	}

	/**
	 * Like onRemoveOK but for the liked list: the index is bounds-checked first, because this also
	 * runs from onActivityResult with a detail-page index. When the list empties the cached liked
	 * result is dropped and the list is reloaded through switchLikeRing.
	 */
	final void onRemoveRingOK() {
		dismissWaitDialog();
		if (mRemoveIndex < mResult.mResItems.size()) {
			if (mRemoveIndex == mCurPlayIndex) {
				mCurPlayIndex = -1;
				stopPlayer();
				uninitPlayNotification();
			} else if (mCurPlayIndex > mRemoveIndex) {
				mCurPlayIndex--;
			}
			mResult.mResItems.remove(mResult.mResItems.get(mRemoveIndex));
			mResult.decreaseTotal();
			notifyTotalCount(mResult.getTotal());
			if (mAdapter != null) {
				mAdapter.setPlayingIndex(mCurPlayIndex);
				mAdapter.notifyDataSetChanged();
			}
			boolean isEmpty = true;
			if (mResult != null && !mResult.isEmpty()) {
				isEmpty = false;
			}
			if (isEmpty) {
				CacheForEverHelper.removeUserLoveRingResult(mBindInfo.mId);
				switchLikeRing();
			}
		}
	}

	/**
	 * The paging flag is cleared for every reply, whatever its ID. A null result is routed to the
	 * error handler; otherwise the request ID picks the handler: -1 is a next page, 147 a first
	 * page, and 133, 140, 149 and 168 a delete, whose kind depends on the work type.
	 */
	@Override
	public void onHttpRequestCompleted(final BaseResult result, final int requestID,
			StatInfo2 info) {
		mRequestMoreIng = false;
		if (result == null) {
			onHttpRequestError(-1, requestID, null, null);
		} else {
			mUIHandler.postEvent(new Runnable() {

				@Override
				public void run() {
					stopTimer(requestID);
					switch (requestID) {
					case -1:
						onGetMoreOK((RingWorksResult) result);
						break;
					case 147:
						dismissWaitDialog();
						onRequestRingWksOK((RingWorksResult) result, requestID);
						break;
					case 133:
					case 140:
					case 149:
					case 168:
						if (mWorkType == 3) {
							onRemoveRingOK();
						} else {
							onRemoveOK();
						}
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Any failure ends the wait dialog, the timer and the pull animation with one generic toast;
	 * the list data is left unchanged.
	 */
	@Override
	public void onHttpRequestError(int error, final int requestID,
			String resultStr, StatInfo2 info) {
		mRequestMoreIng = false;
		mUIHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				stopTimer(requestID);
				dismissWaitDialog();
				mListView.onRefreshComplete();
				toast(R.string.network_exception_retry_later);
			}
		});
	}

	/**
	 * Common cleanup runs first (wait dialog, paging flag, pull animation), then the request code
	 * picks what to cancel: -1 the page request, the delete IDs the delete request, 147 and 250
	 * the first request and refresh, and 251 ends the liked refresh and feeds a null result to
	 * onRefreshMakeResult so the error view can appear.
	 */
	@Override
	public void onTimeout(WaitDialog dlg, int requestCode) {
		dismissWaitDialog();
		mRequestMoreIng = false;
		if (mListView != null) {
			mListView.onRefreshComplete();
		}
		super.onTimeout(dlg, requestCode);
		switch (requestCode) {
		case -1:
			cancelMoreReq();
			break;
		case 133:
		case 140:
		case 149:
		case 168:
			cancelRemoveReq();
			break;
		case 147:
		case 250:
			cancelFirstReq();
			cancelRefresh(null);
			break;
		case 251:
			cancelRefresh(null);
			onRefreshMakeResult(null, requestCode);
			break;
		default:
			cancelFirstReq();
			break;
		}
		toast(R.string.network_timeout, "UserWorkViewEntity::3, id="
				+ requestCode);
	}

	public void cancelFirstReq() {
		if (mRequestHandler != null) {
			mRequestHandler.cancel();
			mRequestHandler = null;
		}
	}

	/**
	 * Cancelling a wait dialog also stops any contact fetch; the dialog's request ID then picks
	 * which request to drop. For 250 a null result is fed in so the screen leaves the loading
	 * state.
	 */
	@Override
	public void onCancel(DialogInterface dlg) {
		super.onCancel(dlg);
		if (mContactsFetcher != null) {
			mContactsFetcher.cancelled = true;
			mContactsFetcher = null;
		}
		if (dlg != null && dlg instanceof WaitDialog) {
			WaitDialog wd = (WaitDialog) dlg;
			int requestID = wd.requestId;
			switch (requestID) {
			case 133:
			case 140:
			case 149:
			case 168:
				cancelRemoveReq();
				break;
			case 147:
				cancelFirstReq();
				break;
			case 250:
				cancelFirstReq();
				onRefreshMakeResult(null, requestID);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Cancels every request this entity owns and frees the player, then hands the current total
	 * back to the activity as the "count" extra, but only when a result was loaded.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelFirstReq();
		cancelMoreReq();
		cancelRemoveReq();
		setPlayNotifiExitSecPgFlag();
		clearPlayerController();
		if (mResult != null) {
            Intent intent = new Intent();
            intent.putExtra("count", mResult.total);
			mActivity.setResult(Activity.RESULT_OK, intent);
        }
	}
	
	private void clearPlayerController () {
		if (mPlayerController != null) {
			mPlayerController.release();
			mPlayerController = null;
		}
	}

	/**
	 * A loaded made-works list refreshes once when the app-wide refreshPending flag is set, and
	 * the flag is cleared first so it is consumed once. An empty list reloads per work type; type
	 * 1 has no reload path here. Reactivates the player controller that onClickComment paused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mResult != null && !mResult.isEmpty()) {
			if (mWorkType == 0 && AppStateManager.getInstance().refreshPending) {
				AppStateManager.getInstance().refreshPending = false;
				refreshMake();
			}
		} else {
			setEmptyViewVisibility( false );
			switch (mWorkType) {
			case 0:
				this.switchMakeWork();
				break;
			case 2:
				this.switchDownload();
				break;
			case 3:
				this.switchLikeRing();
				break;
			}
		}
		if (mPlayerController != null) {
			mPlayerController.mIsActive = true;
		}
	}

	/**
	 * Leaving the screen stops any download and resets the row's download state, cancels paging
	 * and clears the paging flag so a later pull-up is not blocked.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mRequestMoreIng = false;
		stopDownload();
		if (mAdapter != null) {
			mAdapter.setDownloadStatus(0);
		}
		cancelMoreReq();
		mListView.onRefreshComplete();
		this.stopAllTimer();
	}

	

	private void refreshTitle() {
		if (mActivity != null && mActivity instanceof BasePH20Activity) {
			((BasePH20Activity) mActivity).refreshTitle();
		}
	}

	/**
	 * Download callbacks come from the downloader, so adapter changes are moved to the UI thread;
	 * status 1 marks the row as downloading.
	 */
	@Override
	public void onDownloadRingring(String downloadPath) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				startDownload();
				mAdapter.setDownloadStatus(1);
			}
		});
	}

	@Override
	public void onDownloadStarted(WebMusicItem item) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Does nothing when no item is selected or no download URL can be derived. Each start builds a
	 * new WebDownloader writing into the shared download path; the previous one must already be
	 * stopped, which the click handlers do first.
	 */
	final void startDownload() {

		RingResItem item = mDownloadItem;
		if (null != item) {
			String downUrl = getDownloadUrl(item);
			if (downUrl == null) {
				return;
			}
			String ringName = getRingTitle(item, downUrl);
			mMusicItem = new WebMusicItem();
			mMusicItem.setFileDownloadUrl(downUrl);
			mMusicItem.setFileName(ringName);
			mWebDownload = new WebDownloader(mMusicItem, mContext,
					StoragePathHelper.getInstance().getDownloadPath(), true);
			mWebDownload.setDownloadInfoListener(this);
			mWebDownload.startAsync();
			mProgressTick = 0;
		}
	}

	/**
	 * Only the owner can delete, and only with a loaded list and bind info; made works ask to
	 * delete, liked rings go through the unlike flow, and other types ignore the tap.
	 */
	@Override
	public void onClickDelete(int pos, RingResItem item) {
		// 点击删除按钮
		if (mIsMe) {
			if (mResult == null || mBindInfo == null) {
				return;
			}
			switch (mWorkType) {
			case 0:
				onAskDeleteMake(pos, item);
				break;
			case 3:
				onClickLike(pos, item);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The index is stored before the dialog so the reply handlers know which row to remove. On
	 * confirm one request carries the local file path, the user ID and the item ID, and the reply
	 * arrives in onHttpRequestCompleted.
	 */
	private void onAskDeleteMake(int idex, RingResItem item) {
		mRemoveIndex = idex;
		final String userId = mBindInfo.mId;
		ConfirmDialog3 confirm = new ConfirmDialog3(this.mContext, "确定要删除吗？",
				null, false);
		confirm.setListener(() -> {
			String audioUrl = item.getAudioUrl();
			String fileName = getRingPath(item, audioUrl);
			StopPlayerAndRemoveFileRequest request = new StopPlayerAndRemoveFileRequest(
					fileName, userId, "3", item.getId());
			mReqRemoveHandler = RequestSender.send(request, UserRingViewEntity.this,
					request.getRequestKey());
			showWaitDialog(0, true, request.timeout);
		});
		confirm.show();
	}

	/**
	 * Toggles on the adapter's download status: 1 (running) stops and becomes 2, any other value
	 * starts again and becomes 1.
	 */
	@Override
	public void onClickDownloadCtrl(int pos, RingResItem item) {
		// 点击下载控制按钮（开始下载/暂停下载）

		if (mAdapter.downloadStatus == 1) {
			stopDownload();
			mAdapter.setDownloadStatus(2);
		} else {
			startDownload();
			mAdapter.setDownloadStatus(1);
		}
	}

	private void stopDownload() {
		if (mWebDownload != null) {
			mWebDownload.stopDownload();
			mWebDownload = null;
		}
	}

	/**
	 * Reads sizes on the calling thread and updates the adapter on the UI thread only on every
	 * PROGRESS_STEP-th callback. Example: with PROGRESS_STEP 5, callbacks 5, 10 and 15 redraw and
	 * the rest are skipped, which keeps list redraws down.
	 */
	@Override
	public void onProgress(WebMusicItem item) {
		if (item == null) {
			return;
		}
		if (mActivity == null) {
			return;
		}
		final int currentDownloadingSize = item.getCurrentDownloadingSize();
		final int fileLength = item.getFileLength();
		LogUtils.debug("XXXXX", "进度：" + currentDownloadingSize + "/" + fileLength);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressTick++;
				if ((mProgressTick) % PROGRESS_STEP == 0) {
					mAdapter.setDownloadProgress(currentDownloadingSize,
							fileLength);
				}
			}
		});
	}

	public void onProgressMax() {

	}

	/**
	 * Every download failure resets the row's download status to 0 so the control returns to its
	 * idle state.
	 */
	@Override
	public void onError(final boolean isSdcardFull) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mAdapter != null) {
					mAdapter.setDownloadStatus(0);
				}
				if (isSdcardFull) {
					toast("sd卡空间不足");
				} else {
					toast("下载失败");
				}
			}
		});
	}

	@Override
	public void onSdcardSpaceError() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mAdapter != null) {
					mAdapter.setDownloadStatus(0);
				}
				toast("sd卡空间不足");
			}
		});
	}

	@Override
	public void onSdcardInvalid() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mAdapter != null) {
					mAdapter.setDownloadStatus(0);
				}
				toast("sd卡已拔出");
			}
		});
	}

	/**
	 * After a finished download the row is reset and a set-local-ring dialog opens for the file;
	 * request code 103 ties the dialog's contact picker back to onActivityResult.
	 */
	@Override
	public void onDownloadCompleted() {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {

				@SuppressLint("NewApi")
				@Override
				public void run() {
					mAdapter.setDownloadStatus(0);
					mAdapter.notifyDataSetChanged();
					mSetLocalRingDlg = new SetLocalRingDialog(mActivity, null, 103, mDownloadItem,
							mMusicItem.getFilePath(), mMusicItem.getFileName(), mUIHandler, UserRingViewEntity.this);
					mSetLocalRingDlg.show();
				}
			});
			
		}

	}



	/**
	 * Type 1 is a ring, 2 an alarm and 3 a message tone, judging by the toast strings; other
	 * values only close the dialog.
	 */
	final void hintSetLocalRingFaild(int type) {
		if (mSetLocalRingDlg != null) {
			mSetLocalRingDlg.resetState();
			mSetLocalRingDlg.dismiss();
		}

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

	/**
	 * A tap on the error view hides it and reloads the list for its type; the DIY button opens the
	 * create screen with request code 100.
	 */
	@Override
	public void onClick(View v) {
		if (v == mEmptyLayout) {

		} else if (v == mEmptyView) {
			setEmptyViewVisibility(false);
			switch (this.mWorkType) {
			case 0:
				switchMakeWork();
				break;
			case 2:
				switchDownload();
				break;
			case 3:
				switchLikeRing();
				break;
			}
		} else if (v == mDiyBtn) {
			Intent intent = new Intent(mActivity, CreateWorkActivity.class);
			mActivity.startActivityForResult(intent, 100,
					R.anim.push_left_in, R.anim.push_right_out);
			FlowerCollector.onEvent(mActivity, "click_create_at_mywork");
		}
	}

	/**
	 * Request 300 closes the owner's screen. Request 101 returns from the detail or send page: on
	 * the owner's liked list an unliked ring is removed through onRemoveRingOK, on other lists the
	 * row's like flag is updated. When the detail page was playing, the playing item, index and
	 * adapter highlight are taken over, but only if the player is still PLAYING that same
	 * notification item. Request 103 passes the picked contact to the set-local-ring dialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 300) {
				if (mIsMe) {
					mActivity.finish();
				}
			} else if (requestCode == 101) {
				if (data != null) {
					boolean islike = data.getBooleanExtra(
							"islike", false);
					if (mGoToDetailIndex >= 0) {

						if (mWorkType == 3
								&& mIsMe) {
							if (!islike) {
								mRemoveIndex = mGoToDetailIndex;
								this.onRemoveRingOK();
							}
						} else {
							if (mResult != null && mResult.mResItems != null
									&& mGoToDetailIndex >= 0
									&& mGoToDetailIndex < mResult.mResItems
											.size()) {
								mResult.mResItems.get(mGoToDetailIndex).mIsLike = islike;
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
							}
						}
					}
					if (data.getBooleanExtra("detailplay", false)) {
						PlayState playState = getPlayer().playbackEngine.getPlayState();
						PlayableItem item = getPlayer().currentItem;
						if (this.mCurPlayDetailData != null) {
							UserWorkPlayDetailData detailData = (UserWorkPlayDetailData) mCurPlayDetailData;
							NotificationRingItem notiItem = detailData.mPlayNotiItem;
							mCurNotificationRingItem = notiItem;
							// Takes over state only when the player's current item differs from
							// the one this list last knew, or when there was none.
							if (item != mCurPlayItem || mCurPlayItem == null) { 
								mCurPlayIndex = detailData.mCurPlayIndex;
								mCurPlayRingResItem = detailData.mRingResItem;
								if ( playState == PlayState.PLAYING
										&& RingPlayAtNotificationManager
												.getInstance()
												.isCurrent(notiItem)) {
									mCurPlayItem = item;
									if (mPlayerController != null) {
										mPlayerController.currentItem = item;
									}
									if (mAdapter != null) {
										mAdapter.playingItem = item;
										mAdapter.setPlayingIndex(mCurPlayIndex);
										mAdapter.notifyDataSetChanged();
									}
								}
							}
							RingPlayAtNotificationManager.getInstance().postNotification(
									notiItem);
						}
					}
				}
			} else if (requestCode == 103) {
				if (data != null) {
					if (mSetLocalRingDlg != null) {
						Bundle extra = data
								.getBundleExtra("extra_intent_name");
						ContactInfo info = (ContactInfo) extra
								.getSerializable("extra_bundle_name");
						if (info == null) {
							return;
						}
						mSetLocalRingDlg.setContact(info);

						mSetLocalRingDlg.dismiss();
					}
					// 联系人铃声联系人选择返回点击结果再统计
					analyseRingEvt(mDownloadItem, RingStat.OPT_SET_CONTACT_RING);
				}
			} 

		} else {
			// Result code 1 on request 103 marks a failed contact-ring set; other non-OK results
			// are ignored.
			if (requestCode == 103) {
				if (resultCode == 1) {
					this.mIsActive = true;
					toast("对不起，由于某种原因设置联系人来电失败了");
				}
			}
		}
	}

	/**
	 * The total defaults to 0 when nothing was loaded.
	 */
	@Override
	public Intent getResultIntent() {
		Intent intent = new Intent();
		intent.putExtra("type", mWorkType);
		intent.putExtra("total", mResult == null ? 0
				: mResult.getTotal());
		return intent;

	}

	@Override
	protected void handleOtherCommand(int what) {
		super.handleOtherCommand(what);
		switch (what) {
		// Command 14 is the same number onClickLike passes to login, so a like tapped while logged
		// out runs here.
		case 14:
			enjoyRing();
			break;
		}
	}

	@Override
	protected void handleOtherUIMessage(Message msg) {
		super.handleOtherUIMessage(msg);
		switch (msg.what) {
		case MSGID_LOVE_RING_TOAST:
			// 背景线程请求返回后显示最终的喜欢按钮状态
			Object object = msg.obj;
			likeRingOk(object);
			break;
		case MSGID_DISMISS_DLG:
			if (mLikeRingResultDlg != null && mLikeRingResultDlg.isShowing()) {
				mLikeRingResultDlg.dismiss();
			}
			break;
		case MSGID_PLAY_CONTINUALLY_SCROLL:
		    scrollListView();
		    break;
		}
		
		// Message 100 comes from onPullUpToRefresh when requestMore refused; it only ends the pull
		// and toasts.
		switch (msg.what) {
		case 100:
			mListView.onRefreshComplete();
			toast(R.string.toast_no_more, "");
			break;
		}
	}

	/**
	 * Reuses one result dialog and closes it through MSGID_DISMISS_DLG after 1000 ms.
	 */
	private void likeRingOk(Object object) {
		if (object != null) {
			EnjoyDymInfoLabel info = (EnjoyDymInfoLabel) object;
			if (info != null && info.mItem != null) {
				boolean isLike = info.mItem.isLike();
				if (mLikeRingResultDlg == null) {
					mLikeRingResultDlg = new LikeRingResultDialog(mActivity,
							isLike);
				} else {
					mLikeRingResultDlg.setLiked(isLike);
				}
				mLikeRingResultDlg.show();
				mUIHandler.sendEmptyMessageDelayed(MSGID_DISMISS_DLG, 1000);
			}
		}
	}

	/**
	 * The controller keeps the item list and adapter it was made with; it is rebuilt only after
	 * clearPlayerController, which each new first page triggers.
	 */
	@Override
	public void onClickPlay(int pos, RingResItem item) {
		if (mPlayerController == null) {
			mPlayerController = new PlayerController(mResult.mResItems,
					mContext, this, mAdapter);

		}
		mPlayerController.play(pos);
		if(mOpenPlayListener!=null){
			mOpenPlayListener.onRingItemPlayed(this);
		}

	}
	
	@Override
	public void onClickNotificationPlay() {
		if (mCurPlayRingResItem != null) {
			onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
		}
	}

	public void onShareRing(RingResItem item) {		
	}
	
	public void onClickRingItem(int pos, RingResItem item) {
		if (item != null) {
			onClickPlay(pos, item);
		}
	}

	/**
	 * On the owner's liked list this asks to remove the ring from likes and sends a delete
	 * request; the reply reaches onRemoveRingOK through the delete request IDs. Elsewhere it
	 * toggles the like, after a login first when the config is missing or logged out.
	 */
	public void onClickLike(int pos, RingResItem item) {
		if (mWorkType == 3 && mIsMe) {
			String userId = getUserId();
			if (mResult == null || userId == null) {
				return;
			}
			ConfirmDialog3 confirm = new ConfirmDialog3(mActivity,
					"你确定要取消收藏吗？", null, false);
			final int removeIndex = pos;
			confirm.setListener(() -> {
				mRemoveIndex = removeIndex;
				if (item == null || item.mAuthor == null) {
					return;
				}
				String curID = item.getId();
				BaseRequest2 request = new DeleteUserLikeRingWorkRequest(
						userId, curID);
				mReqRemoveHandler = RequestSender.send(request,
						UserRingViewEntity.this, request.getRequestKey());
				showWaitDialog(0, true, request.timeout);
			});
			confirm.show();
		} else {
			mEnjoyDymInfoMark = new EnjoyDymInfoLabel(item, mAdapter);
			ConfigInfo info = ApplicationSession.getInstance().getConfigInfo();
			if (info == null || info.isNotLogin()) {
				login(14);
			} else {
				enjoyRing();
			}
		}
	}

	/**
	 * Updates the item optimistically before the request: the flag flips and the count moves by
	 * one, never below 0. Example: liked with count 0 becomes unliked with count 0; unliked with
	 * count 3 becomes liked with 4. The request asks for the new state, and the label travels as
	 * appData so a failure can undo the same item.
	 */
	private void enjoyRing() {
		if (mEnjoyDymInfoMark != null) {
			RingResItem item = mEnjoyDymInfoMark.mItem;
			if (item != null) {
				RequestQueue pool = MyApplication.getInstance().getThreadPool();
				boolean isLiked = item.isLike();
				int likeCount = item.mLikeCount;
				if (isLiked) {
					item.mIsLike = false;
					if (likeCount > 0) {
						likeCount--;
						item.mLikeCount = likeCount;
					}
				} else {
					item.mIsLike = true;
					likeCount++;
					item.mLikeCount = likeCount;
				}
				mEnjoyDymInfoMark.mAdapter.notifyDataSetChanged();
				ConfigInfo info = ApplicationSession.getInstance().getConfigInfo();
				String userId = info.getUserId();
				SetOrCancelLikeRequest request = new SetOrCancelLikeRequest(
						userId, item.getId(), item.getType(),
						!isLiked);
				// The error text is picked from the state before the toggle, so it names the
				// action that was attempted.
				String errMsg = isLiked ? String.format("由于网络原因，取消喜欢\"%s\"失败",
						item.getTitle()) : String.format("由于网络原因，喜欢\"%s\"失败",
						item.getTitle());
				pool.addRequest(request, errMsg, mEnjoyDymInfoMark, this);
			}
		}
	}

	@Override
	public void onClickSetColorRing(int pos, RingResItem item) {
		if (item!= null) {
			// Passes true for the non-store page and false for the store page.
			setColorRing(item, mIsStorePage ? false : true, pos);
		}
	}

	/**
	 * Tapping the playing row closes the open panel, any other row opens its panel; both reset the
	 * download state. The operator stays 0 unless a logged-in config with a caller exists, and the
	 * invalid-ring tip shows when the ring can be neither set locally nor set as a colour ring for
	 * that operator.
	 */
	@Override
	public void onClickOpen(int pos, RingResItem item) {
		stopDownload();
		if(this.mOpenPlayListener!=null){
			mOpenPlayListener.onRingItemOpened(this);
		}
		if (mAdapter.playingPosition != pos) {
			mAdapter.setDownloadStatus(0);
			mAdapter.setOpenIndex(pos);
			int operator = 0;
			ConfigInfo info = ApplicationSession.getInstance().getConfigInfo();
			if (info != null && info.hasCaller() && info.isLogin()) {
				operator = info.getOperator();
			}
			if (!item.isCanSetLocal()
					&& !item.isCanSetColorRing(operator)) {
				MyApplication configs = MyApplication.getInstance();
				toast(configs.getConfigs().mInvalidRingTip);
			}
		} else {
			mAdapter.setDownloadStatus(0);
			mAdapter.setOpenIndex(-1);
		}
	}

	/**
	 * Without a network nothing happens; otherwise the item is stored for startDownload and the
	 * set-local-ring flow starts with source "4".
	 */
	@Override
	public void onClickDownload(int pos, RingResItem item) {
		mIsDownloadQieZi = false;
		stopDownload();
		if (NetworkUtils.isNetworkConnected(mContext)) {
			mDownloadItem = item;
			setLocalRing("4", item);
			 // 铃音引用统计->设置本地铃音
            analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_CLICK_SET);
		}
	}

	/**
	 * The owner shares through the release page with a work source of "5", "6" or "7" for types 0,
	 * 2 and 3 (type 1 gets none); others get a share dialog showing the author's picture, or the
	 * ring's picture when there is no author.
	 */
	@Override
	public void onClickShare(int pos, final RingResItem item) {
		mShareDymInfoLabel = new EnjoyDymInfoLabel(item, mAdapter);
		if (mIsMe) {
			Intent intent = ReleaseRingShowActivity.newIntentForRing(mActivity, item);
			String wksrc = null;
			switch (mWorkType) {
			case 0:
				wksrc = "5";
				intent.putExtra("wksrc", wksrc);
				intent.putExtra("showDialog", false);
				break;
			case 2:
				wksrc = "6";
				intent.putExtra("wksrc", wksrc);
				intent.putExtra("showDialog", false);
				break;
			case 3:
				wksrc = "7";
				intent.putExtra("wksrc", wksrc);
				intent.putExtra("showDialog", false);
				break;
			default:
				break;
			}
			intent.putExtra("tag_loc", mMeLoc);
			mActivity.startActivityForResult(intent, 10);
		} else {
			ShareDialog sharedialog = new ShareDialog(mContext, new com.iflytek.control.dialog.ShareResultListener() {
				@Override
				public void onShareSuccess(int platform) {
					onShareRing(item);
				}

				@Override
				public void onShareFailed(int platform) {
				}

				@Override
				public void onShareCancel() {
				}
			},
					(item.mAuthor == null) ? item.getPicUrl()
                    : item.mAuthor.mUserPic);
            sharedialog.setRingInfo(item.getId(), item
                    .getType(), item.getAudioUrl(), item.getTitle(), item.mSinger);
            sharedialog.show();
		}
	}

	/**
	 * Records the row for the detail-page result, stores detail data so playback started on the
	 * detail page can be taken over on return, and pauses the player controller until onResume
	 * reactivates it.
	 */
	@Override
	public void onClickComment(int pos, RingResItem item) {
		if (item != null) {
			this.mGoToDetailIndex = pos;
			analyseRingEvt(item, RingStat.OPT_ENTER_DETAIL);
			String curPage = null;
			if (mWorkType == 0 && mIsMe) {
			    curPage = "mywork";
			} else if (mWorkType == 3 && mIsMe) {
                curPage = "mystore";
            }
			gotoRingDetailActivity(item, mCurPlayCategory, pos, true,
					curPage, null, null, "5", null);
	        mCurPlayDetailData = new UserWorkPlayDetailData(this, mCurPlayCategory, pos, null, 
                    new NotificationRingItem(String.valueOf(mWorkType), item.getId(), item.getTitle(), 
                            item.mSinger, item), item);
            if (mPlayerController != null) {
				mPlayerController.mIsActive = false;
			}
		}
	}

	/**
	 * A null or failed result goes to the error path with error -1 and the same request ID;
	 * success shows the like result after a 1000 ms delay through MSGID_LOVE_RING_TOAST.
	 */
	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult result,
			int requestID, String value, Object appData) {
		if (result == null || result.requestFailed()) {
			onBackgroundPoolRequestError(-1, requestID, value, appData);
		} else {
			Message msg = mUIHandler.obtainMessage(MSGID_LOVE_RING_TOAST, 0, 0, appData);
			mUIHandler.sendMessageDelayed(msg, 1000);
		}
	}

	@Override
	public void onBackgroundPoolRequestError(int error, int requestID,
			final String errorString, final Object appData) {
		// Only request ID 133 is undone; other failures are dropped without a UI change.
		switch (requestID) {
		case 133:
			mUIHandler.post(new Runnable() {

				@Override
				public void run() {
					onSetOrCancelLikeFailed(errorString, appData);
				}
			});
			break;
		}
	}
	
	/**
	 * Undoes the optimistic change by flipping the item's current state again with the same rules
	 * as enjoyRing, then toasts the prepared message.
	 */
	final void onSetOrCancelLikeFailed(String errorString, Object appData) {
		EnjoyDymInfoLabel info = (EnjoyDymInfoLabel) appData;
		RingResItem item = info.mItem;
		if (item != null) {
			int likeCount = item.mLikeCount;
			if (item.isLike()) {
				item.mIsLike = false;
				if (likeCount > 0) {
					likeCount--;
					item.mLikeCount = likeCount;
				}
			} else {
				item.mIsLike = true;
				likeCount++;
				item.mLikeCount = likeCount;
			}
			info.mAdapter.notifyDataSetChanged();
			toast(errorString);
		}
	}

	/**
	 * Header height doubles as the top padding of the DIY view, the empty layout and the error
	 * view, so they all sit below the host's overlapping header.
	 */
	public void setListViewHeaderHeight(int headerHeight) {
		this.mHeaderHeight = headerHeight;
		if (mListViewHeader != null) {
			mListViewHeader.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, mHeaderHeight));
		}
		updateViewPadding(mDiyView);
		updateViewPadding(mEmptyLayout);
	}

	private void updateViewPadding(View view) {
		if (view != null) {
			view.setPadding(0, mHeaderHeight, 0, 0);
		}
	}

	public void setHeaderScrollListener(
			OnListViewScrollListener headerScrollListener) {
		this.mHeaderScrollListener = headerScrollListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only scrolls of the inner list are passed on, with a scroll offset estimated by
		// getScrollY.
		if (view == mListView.getRefreshableView()) {
			int scrollY = getScrollY(view);
			if (mHeaderScrollListener != null) {
				mHeaderScrollListener.onScrollListener(view, scrollY);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Estimates vertical scroll from the first visible child. For positions 0 and 1 it is just
	 * -top; past that it assumes equal row heights and adds the header height. Example: first
	 * position 3, top -20, row height 100, header 200 gives 20 + 300 + 200 = 520. Returns 0 when
	 * the list has no children.
	 */
	public int getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();
		if (firstVisiblePosition < 2) {
			return -top;
		} else {
			return -top + firstVisiblePosition * c.getHeight() + mHeaderHeight;
		}
	}

	/**
	 * Only while the header placeholder is at the top (first position 0) does this pin row 1 at
	 * deltaY pixels from the top, so the list follows the host header; deltaY 0 does nothing.
	 */
	public void updateListView(int deltaY) {
		if (deltaY != 0) {
			int firstVisiblePosition = ((ListView) mListView
					.getRefreshableView()).getFirstVisiblePosition();
			if (firstVisiblePosition <= 0) {
				((ListView) mListView.getRefreshableView())
						.setSelectionFromTop(1, deltaY);
			}
		}
	}

	/**
	 * delta is the host's value minus deltaY. Example: firstVisiblePostion 300 and deltaY 120 give
	 * delta 180, which is not above 300, so row 1 is placed 180 px from the top. With deltaY 0 the
	 * list snaps to row 0; with delta 0 while already scrolled past row 0 it is left alone.
	 */
	public void updateListView(int deltaY, int firstVisiblePostion) {
		int delta = firstVisiblePostion - deltaY;
		if (deltaY == 0) {
			((ListView) mListView.getRefreshableView()).setSelectionFromTop(0,
					deltaY);
		} else {
			int position = ((ListView) mListView.getRefreshableView())
					.getFirstVisiblePosition();
			if (delta == 0 && position > 0) {

			} else {
				if (delta > firstVisiblePostion) {
					((ListView) mListView.getRefreshableView())
							.setSelectionFromTop(0, deltaY);
				} else {
					((ListView) mListView.getRefreshableView())
							.setSelectionFromTop(1, delta);
				}
			}
		}
	}

	public ListView getListView() {
		return mListView != null ? (ListView) mListView.getRefreshableView()
				: null;
	}

	/**
	 * Pull-down refresh exists only for made works and liked rings; other types leave the pull
	 * animation running.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		switch (mWorkType) {
		case 0:
			refreshMake();
			break;
		case 3:
			refreshLike();
			break;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!requestMore()) {
			mUIHandler.obtainMessage(100).sendToTarget();
		}
	}

	/**
	 * Negative totals are never reported.
	 */
	private void notifyTotalCount(int totalCount) {
		if (mNumberListener != null && totalCount >= 0) {
			mNumberListener.onNotifyNumber(this, totalCount);
		}
	}

	@Override
	public void notifySetColorRingAdapter() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDialogPlayStart() {
		if (mAdapter != null) {
			mAdapter.clearPlayingState();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSetColorringOrderDiySuccess() {
		analyseRingEvt(mSetColoRingInfo, RingStat.OPT_ORDER_DIYRING);
	}

	/**
	 * A fromWeb value of "2" records a different stat event than any other value.
	 */
	@Override
	public void onSetColorringFailed(S_task_syncResult setResult, StatInfo2 info, String fromWeb) {
		super.onSetColorringFailed(setResult, info, fromWeb);
		if ("2".equals(fromWeb)) {
			analyseRingEvt(mSetColoRingInfo, RingStat.OPT_SET_CR_SUCCESS);
		} else {
			analyseRingEvt(mSetColoRingInfo, RingStat.OPT_SET_OPTCR);
		}
	}

	/**
	 * Showing inflates the stub on first use, pads it under the header, shows the error image only
	 * on screens wider than 480 px and hides both the empty layout and the list. Hiding only
	 * touches the error view, so callers must show the list again themselves.
	 */
	final void setEmptyViewVisibility(boolean isShow) {
		if (isShow) {
			if (mEmptyView == null) {
				mEmptyView = mEmptyVS.inflate();
				mEmptyView.setOnClickListener(this);
				mEmptyVS = null;
			}
			updateViewPadding(mEmptyView);
			mEmptyView.setVisibility(View.VISIBLE);
			TextView textview = (TextView) mEmptyView
					.findViewById(R.id.empty_image);
			int screenWidth = ScreenUtils.getScreenWidth(mContext);
			if (screenWidth <= 480) {
				textview.setCompoundDrawables(null, null, null, null);
			} else {
				Resources resources = mContext.getResources();
				Drawable drawable = resources
						.getDrawable(R.drawable.error_def_img);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				textview.setCompoundDrawables(null, drawable, null, null);
			}
			mEmptyLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
		} else {
			if (mEmptyView != null) {
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}

	public void closeRingItem() {
		if (mAdapter != null) {
			mAdapter.setOpenIndex(-1);
		}
	}

	/**
	 * Uses the request ID as the wait dialog's third argument with a 30000 ms timeout.
	 */
	@Override
	public void onThemeRequestStart(int requestID, boolean drafttheme) {
		showWaitDialog(30000, true, requestID);
	}

	/**
	 * Reuses the open wait dialog for the theme load by restarting its timer and moving it to ID
	 * 1101. Only the first theme of the result is used, so the list must not be empty. Both load
	 * completion and load error lead to gotoSendSongActivity.
	 */
	@Override
	public void onThemeRequestComplte(FreeSendThemeResult result) {
		if (mWaitDialog != null) {
			mWaitDialog.restartTimer();
			mWaitDialog.requestId = 1101;
		} else {
			showWaitDialog(30000, true,
					1101);
		}
		mSendThemeResult = result;
		FreeSendTheme theme = result.mFreeSendThemeList.get(0);
		mSendSongThemeManager = SendSongThemeManager.getInstance();
		mSendSongThemeManager.reset();
		mSendSongThemeManager.listener = this;
		mSendSongThemeManager.setTheme(theme);
		mSendSongThemeManager.loadTheme(theme.mThemeId);
	}

	@Override
	public void onThemeRequestError(String errorString, final String detail) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissWaitDialog();
				toast(detail);
			}
		});
	}

	@Override
	public void onThemeNoMore() {

	}

	@Override
	public void onThemeRequestMoreComplete(FreeSendThemeResult result) {

	}

	@Override
	public void onThemeLoadComplete(ThemeLoadItem item) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				gotoSendSongActivity(item);
			}
		});
	}

	@Override
	public void onThemeLoadError(ThemeLoadItem item) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				gotoSendSongActivity(null);
			}
		});
	}

	@Override
	public void onThemeLoadStart(ThemeLoadItem item) {
		LogUtils.debug("yychai", "主题图片下载开始...");
	}

	/**
	 * Opens the send page with the stored theme result and the item picked in onClickShare;
	 * mShareDymInfoLabel must therefore be set before the theme flow. The result returns as
	 * request 101, the same code as the detail page.
	 */
	final void gotoSendSongActivity(ThemeLoadItem item) {
		Intent intent = new Intent(mActivity, FreeSendActivity.class);
		intent.putExtra("share_work_theme_result", mSendThemeResult);
		intent.putExtra("share_work_item",
				mShareDymInfoLabel.mItem);
		intent.putExtra("share_work_from_type", 2);
		intent.putExtra("share_work_is_playing", mIsShareringPlaying);
		mActivity.startActivityForResult(intent, 101,
				R.anim.push_left_in, R.anim.push_right_out);
	}
	
    /**
     * Nothing is recorded for other users' lists; types other than 0 fall back to the stored-ring
     * category.
     */
    final void analyseRingEvt(RingResItem item, String eventId) {
        if (mIsMe) {
            String opt = RingStat.OT_MY_STOREING;
            if (mWorkType == 0) {
                opt = RingStat.OT_MY_WORKS;
            } else if (mWorkType == 3) {
                opt = RingStat.OT_MY_STOREING;
            }
            StatHelper.getInstance().recordRingEvent(item, "5", opt, null, null, eventId);
        }
    }

	/**
	 * Called by the player controller when the current ring changes: copies the state into the
	 * base fields, moves the adapter highlight, stops a download that belonged to another row,
	 * posts a notification keyed by the work type and, after 500 ms, scrolls the playing row into
	 * view.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onPlayerUpdateCurParam(RingResItem curItem, int index, PlayableItem playItem, 
	        String ringPath, String tmpPath) {
		mCurPlayRingResItem = curItem;
		mCurPlayIndex = index;
		mCurPlayItem = playItem;
		mAudioFilePath = ringPath;
		mTempFilePath = tmpPath;
		
		if (mAdapter != null) {
			int previousIndex = mAdapter.playingPosition;
			mAdapter.setPlayingIndex(mCurPlayIndex);
			mAdapter.playingItem = mCurPlayItem;
			if (previousIndex != mCurPlayIndex) {
				this.stopDownload();
				mAdapter.setDownloadStatus(0);
			}
		}
		mCurNotificationRingItem = new NotificationRingItem(String.valueOf(mWorkType), 
				curItem.getId(), curItem.getTitle(), curItem.mSinger, curItem);
		RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
		analyseRingEvt(curItem, RingStat.OPT_PLAY);
		mUIHandler.sendEmptyMessageDelayed(MSGID_PLAY_CONTINUALLY_SCROLL, 500);
	}
	
	/**
	 * The adapter index is shifted by the header count to get the list position. A visible row
	 * whose bottom passes the list height is aligned to the bottom; a row below the last visible
	 * one is placed 124 dp above the bottom. Example: header count 1 and playing index 5 give
	 * position 6; a row above the first visible one is left where it is.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void scrollListView() {
		ListView listView = (ListView) mListView.getRefreshableView();
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        int header = listView.getHeaderViewsCount();
        int pullHeight = mListView.getHeight();
        int existIndex = header + mCurPlayIndex;
        if (existIndex >= first && existIndex <= last) {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        	View child = listView.getChildAt(existIndex - first);
	            float y = child.getY();
	            int h =  child.getHeight();
	            if ((y + h) > pullHeight) {
	                listView.setSelectionFromTop(existIndex, pullHeight - h);
	            }
        	}
        } else if (existIndex > last) {
            listView.setSelectionFromTop(existIndex, pullHeight - 
            		DensityUtils.dipToPx(124, mContext));
        }
    }

	@Override
	public void onPlayerStop() {
		onPlayerStopped();
	}

    /**
     * Pairs an item with the adapter that shows it, so a like reply or rollback can refresh the
     * right adapter even after mAdapter is replaced.
     */
    static class EnjoyDymInfoLabel
    {

        public RingResItem mItem;
        public RingListAdapter4 mAdapter;

        public EnjoyDymInfoLabel(RingResItem item, RingListAdapter4 adapter)
        {
            mItem = item;
            mAdapter = adapter;
        }
    }

    /**
     * Lets the host react when a row is opened or played, for instance to close rows in other
     * lists.
     */
    public interface OnRingItemOpenOrPlayListener
    {

        public abstract void onRingItemOpened(BaseViewEntity entity);

        public abstract void onRingItemPlayed(BaseViewEntity entity);
    }

    public interface RequestMakeWorkListener
    {

        public abstract void onRequestMakeWorkComplete();
    }

    /**
     * Detail-page play state with the ring item added; the two ints go unchanged to the base
     * constructor, and onActivityResult reads the notification item, index and ring back from it.
     */
    static class UserWorkPlayDetailData extends BaseBLIVFragment.PlayDetailData
    {

        public UserWorkPlayDetailData(UserRingViewEntity entity, int i, int j, BaseAdapter adapter, NotificationRingItem notificationItem, RingResItem ringResItem)
        {
            super(i, j, adapter, notificationItem);
            this.entity = entity;
            mRingResItem = ringResItem;
        }

        public RingResItem mRingResItem;
        final UserRingViewEntity entity;
    }
}
