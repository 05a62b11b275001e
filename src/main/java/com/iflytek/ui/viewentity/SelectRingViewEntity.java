/*
 * Runs a paged ring picker: a ViewPager holds recommended, user-made, liked, local-audio and
 * set-history lists. Picking an item either sets it as a color ring through the base class, or
 * downloads it and applies it as a phone, contact, alarm, SMS or notification sound, depending on
 * mSetType. createView builds the pages and starts the first recommended query, and onPageSelected
 * loads each later page on demand. Each network list uses the same flow: a request method sends
 * page one under a refresh id or the next page, and a listener on mUIHandler replaces or merges
 * the result, sets the pull mode and adapter, then shows the page. Play, set and download
 * callbacks share mPlayType, mCurPos, mCurResType and mDownLoadingAdapter, and a successful set
 * finishes the host activity with a result intent.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.AudioInfoCache;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.RingCheckDialog;
import com.iflytek.control.dialog.SetMyWorkWindow;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querycolumnres.ColumnResRequest;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryhistorycolorring.QueryHistoryColorRingRequest;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.queryringworks.UserMakeWorkRequest;
import com.iflytek.http.protocol.querysetlocalhistory.QuerySetLocalHistoryRequest;
import com.iflytek.http.protocol.queryuserlikeringworks.UserLikeRingWorksRequest;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.http.protocol.sethisandcheckring.SetHisRequest;
import com.iflytek.http.protocol.setlocalringbyid.SetLocalRingByIdRequest;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.helper.FilterResultListener;
import com.iflytek.ui.helper.LocalAudioFilter;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.viewentity.adapter.RingListAdapter3;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.AudioInfoData;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.FileNameUtil;
import com.iflytek.utility.LocalAudioScanListener;
import com.iflytek.utility.LocalAudioScanner;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.RingSetUtil;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every layout in createView is inflated with a null parent, which the suppressed lint check would
 * flag. The entity itself is the callback for paging, tab clicks, pull-up loading, downloads,
 * local search filtering, item play and set actions, and local audio scans.
 */
@SuppressLint("InflateParams")
public class SelectRingViewEntity extends BaseBLIViewEntity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, OnRefreshListener2<ListView>,
		DownloadInfoListener, FilterResultListener<AudioInfo>,
		SelectMusicAdapter.OnPlayItemListener, LocalAudioScanListener {

	/**
	 * Negative request type ids put on page-one requests. The listeners compare the incoming
	 * requestId with these to choose between replacing the held result (refresh) and merging a
	 * further page into it. onCancel and onTimeout also route on them.
	 */
	public static final int ID_MAKE_REFRESH = -200;
	public static final int ID_LIKE_REFRESH = -300;
	public static final int ID_REC_REFRESH = -400;
	public static final int ID_HIS_REFRESH = -500;
	/**
	 * What codes for mUIHandler, sent when a pull-up has nothing to load so handleOtherUIMessage
	 * can end that list's refresh spinner. They share the handler with SEARCH_FLITER_END (500) and
	 * SERACH_NO_TEXT_OPERATE (400), so all six values must stay distinct.
	 */
	private final static int MAKE_COMPLETE = 100;
	private final static int LIKE_COMPLETE = 200;
	private final static int REC_COMPLETE = 300;
	private final static int HIS_COMPLETE = 600;

	/**
	 * Extra keys that onSetOK puts into the result intent: the absolute path of the applied file
	 * and its display name.
	 */
	public final static String SETTING_RING_PATH = "setting_ring_path";
	public final static String SETTING_RING_NAME = "setting_ring_name";

	/**
	 * mTotalAudioInfos holds the full scanned or cached local list. mAudioInfos is the list object
	 * the local adapter displays, refilled in place with either the full list or search matches,
	 * so the adapter never needs a new list reference.
	 */
	ArrayList<AudioInfo> mTotalAudioInfos = new ArrayList<AudioInfo>();
	ArrayList<AudioInfo> mAudioInfos = new ArrayList<AudioInfo>();

	/**
	 * When this contact is non-null and has an id, a phone ring is set for that contact only, and
	 * its cached ContactInfo entries are updated.
	 */
	private ContactInfo mContactInfo;
	/**
	 * Ring target chosen by the caller. 0 is color ring, 1 is phone or contact ring, 2 is alarm, 3
	 * is SMS and 4 is notification. 5 hands the chosen path back to the calling activity instead
	 * of applying it, and that mode has no history page.
	 */
	int mSetType;

	/**
	 * Item of the current web download; onDownloadCompleted reads its file path and name once the
	 * file is on disk.
	 */
	WebMusicItem mMusicItem;

	/**
	 * Position and list type of the last item passed to onSetItem, kept so startSetRingtone can
	 * report the set event after the asynchronous download finishes.
	 */
	private int mCurPos;
	private int mCurResType;

	/**
	 * Adapter of the list whose row is downloading, used by the download callbacks to update its
	 * row state. It is null for local audio, which needs no download, and any download callback
	 * that finds it null does nothing.
	 */
	SupportPlayerViewAdapter mDownLoadingAdapter;

	// ////////////local list
	View mClearEditView;
	ListView mLocalListView;
	View mLocalEmptyView;
	private View mRescanBtn;
	private EditText mSearchEditText;
	private ViewPager mViewPager;
	/**
	 * Index of the page last selected; onResume uses it to reload only the visible page, and
	 * getCurIndex maps it to a list type.
	 */
	private int mSelPageIndex = 0;

	/**
	 * Running local scanner. It is set to null when a scan completes or its wait dialog is
	 * cancelled.
	 */
	private LocalAudioScanner mLocalSearchEngine = null;

	// ///////make work list
	PullToRefreshListView mMakeListView;

	RingListAdapter3 mMakeAdapter;
	/**
	 * Accumulated pages of the user's works; the adapter shows its mResItems list.
	 */
	RingWorksResult mMakeResult;
	/**
	 * Handle of the in-flight works request, kept so cancelMake can abort it; the listener clears
	 * it once a response arrives.
	 */
	private RequestHandler mMakeReqHandler = null;
	private HttpRequestListener mMakeHttpListener = new HttpRequestListener() {

		@Override
		public void onHttpRequestCompleted(final BaseResult result, final int requestId) {
			// All list and view updates are posted to mUIHandler rather than done inside the HTTP
			// callback.
			mUIHandler.post(new Runnable() {

				@Override
				public void run() {
					// The handle is dropped first so that a later cancelMake does not cancel a
					// request that has already answered.
					mMakeReqHandler = null;
					dismissWaitDialog();
					stopTimer(requestId);
					mMakeListView.onRefreshComplete();
					// On a failed or unexpected result, an empty list switches to the retry view,
					// while a list that already has items stays and only shows a toast.
					if (!(result instanceof RingWorksResult)
							|| !((RingWorksResult) result).requestSuccess()) {
						if (mMakeResult == null || mMakeResult.isEmpty()) {
							setEmptyViewVisilivbity(true, 1);
						} else {
							toast(R.string.network_exception_retry_later);
						}
						return;
					}
					RingWorksResult works = (RingWorksResult) result;
					// Filtering runs before the merge, so in color-ring mode only items the bound
					// operator can set reach the adapter.
					filterRingWorksResult(works);
					// A refresh (requestId == ID_MAKE_REFRESH, -200) or the first response
					// replaces the held result. Any other id is a further page and is appended
					// with mergeInfo.
					if (mMakeResult == null || requestId == ID_MAKE_REFRESH) {
						mMakeResult = works;
					} else {
						mMakeResult.mergeInfo(works);
					}
					// With no more pages, pull-up is disabled and a no-more footer is shown;
					// otherwise pulling from the end loads the next page.
					if (!mMakeResult.hasMore()) {
						mMakeListView.setMode(PullToRefreshBase.Mode.DISABLED);
						mMakeListView.showNoMoreFooter();
					} else {
						mMakeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
					// The adapter is built once, with list type 1, and later responses only push
					// the merged items into it.
					if (mMakeAdapter != null) {
						mMakeAdapter.updateItems(mMakeResult.mResItems);
					} else {
						mMakeAdapter = new RingListAdapter3(mContext, mMakeResult.mResItems,
								SelectRingViewEntity.this, 1, mSetType,
								mMakeListView.getRefreshableView(), false);
						mMakeListView.setAdapter(mMakeAdapter);
					}
					showMake();
				}
			});
		}
	};
	/**
	 * Retry view for the works list, inflated lazily from mMakeVS by setEmptyViewVisilivbity.
	 * mMakeEmptyLayout is a different layout that shows the login prompt or the no-works message.
	 */
	private View mMakeEmptyView;
	private TextView mMakeEmptyTV;
	private TextView mMakeCreateTV;
	private View mMakeEmptyLayout;
	private ViewStub mMakeVS;

	// ///////Like work list
	PullToRefreshListView mLikeListView;
	RingListAdapter3 mLikeAdapter;
	RingWorksResult mLikeResult;
	private TextView mLikeCreateTV;
	private RequestHandler mLikeReqHandler = null;
	private HttpRequestListener mLikeHttpListener = new HttpRequestListener() {

		@Override
		public void onHttpRequestCompleted(final BaseResult result, final int requestId) {
			// Same flow as the works listener, but for the liked list: list type 2, error flag 2
			// and ID_LIKE_REFRESH decide replacement.
			mUIHandler.post(new Runnable() {

				@Override
				public void run() {
					mLikeReqHandler = null;
					dismissWaitDialog();
					stopTimer(requestId);
					mLikeListView.onRefreshComplete();
					if (!(result instanceof RingWorksResult)
							|| !((RingWorksResult) result).requestSuccess()) {
						if (mLikeResult == null || mLikeResult.isEmpty()) {
							setEmptyViewVisilivbity(true, 2);
						} else {
							toast(R.string.network_exception_retry_later);
						}
						return;
					}
					RingWorksResult works = (RingWorksResult) result;
					filterRingWorksResult(works);
					if (mLikeResult == null || requestId == ID_LIKE_REFRESH) {
						mLikeResult = works;
					} else {
						mLikeResult.mergeInfo(works);
					}
					if (!mLikeResult.hasMore()) {
						mLikeListView.setMode(PullToRefreshBase.Mode.DISABLED);
						mLikeListView.showNoMoreFooter();
					} else {
						mLikeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
					if (mLikeAdapter != null) {
						mLikeAdapter.updateItems(mLikeResult.mResItems);
					} else {
						mLikeAdapter = new RingListAdapter3(mContext, mLikeResult.mResItems,
								SelectRingViewEntity.this, 2, mSetType,
								mLikeListView.getRefreshableView(), false);
						mLikeListView.setAdapter(mLikeAdapter);
					}
					showLike();
				}
			});
		}
	};
	/**
	 * Retry view for the liked list, inflated from mLikeVS on first failure. mLikeEmptylaout is
	 * the separate login or no-data layout.
	 */
	private View mLikeEmptyView;
	private TextView mLikeEmptyTV;
	private View mLikeEmptylaout;
	private ViewStub mLikeVS;

	// ///////Recommend work list
	PullToRefreshListView mRecommendListView;
	private RingListAdapter3 mRecommendAdapter;
	QueryColumnResResult mRecommendResult;
	private TextView mRecCreateTV;
	private RequestHandler mRecommendResHandler;
	private HttpRequestListener mRecommendHttpListener = new HttpRequestListener() {

		@Override
		public void onHttpRequestCompleted(final BaseResult result, final int requestId) {
			// A successful column result goes to onReqRecommendSucess, which does the merging. A
			// failure shows the retry view only when nothing is listed yet.
			mUIHandler.post(new Runnable() {

				@Override
				public void run() {
					mRecommendResHandler = null;
					dismissWaitDialog();
					stopTimer(requestId);
					mRecommendListView.onRefreshComplete();
					if (result instanceof QueryColumnResResult
							&& ((QueryColumnResResult) result).requestSuccess()) {
						onReqRecommendSucess((QueryColumnResResult) result);
					} else if (mRecommendResult == null || mRecommendResult.size() <= 0) {
						setEmptyViewVisilivbity(true, 0);
					} else {
						toast(R.string.network_exception_retry_later);
					}
				}
			});
		}
	};
	private View mRecEmptyView;
	private TextView mRecEmptyTV;
	private View mRecEmptylayout;
	private ViewStub mRecVS;

	// ///////History work list
	PullToRefreshListView mHisListView;
	private RingListAdapter3 mHisAdapter;
	private RingWorksResult mHisResult;
	private TextView mHisCreateTV;
	private View mHisEmptyView;
	private TextView mHisEmptyTV;
	private View mHisEmptylayout;
	private ViewStub mHisVS;

	/**
	 * UI message codes for the local search box: one carries filter results, the other restores
	 * the full list when the text is cleared.
	 */
	private static final int SEARCH_FLITER_END = 500;
	private static final int SERACH_NO_TEXT_OPERATE = 400;

	private TextView mRecTv;
	private TextView mMakeTv;
	private TextView mLikeTv;
	private TextView mHisTv;
	private View mRecIV;
	private View mMakeIV;
	private View mLikeIV;
	private TextView mLocalTv;
	private View mLocalIV;
	private View mHisIV;

	private View mRecLayout;
	private View mMakeLayout;
	private View mLikeLayout;
	private View mHisLayout;
	private View mLocalLayout;

	/**
	 * Current downloader. stopDownload stops it and sets it to null, so at most one download is
	 * kept.
	 */
	private WebDownloader mWebDownload;

	/**
	 * Search filter over local audio, created only when the local page exists (mSetType != 0).
	 */
	LocalAudioFilter mLocalMusicFilter;

	private SelectMusicAdapter mLocalAdapter;

	/**
	 * Path handed back through getResultIntent in mode 5. The back key clears it so the base
	 * intent is returned instead.
	 */
	private String mPendingSetPath;
	
	/**
	 * List type of the item now playing (0 recommended, 1 works, 2 liked, 3 local, 4 history), or
	 * -1 when nothing plays. It decides which adapter highlights the row and how local playback is
	 * compared and reported.
	 */
	private int mPlayType = -1;


	/**
	 * Only stores the ring target and optional contact; views are built later in createView.
	 */
	public SelectRingViewEntity(Context context,
			Application application, AnimationActivity host ,
			int setType,ContactInfo info) {
		super(context, application, host);
		mSetType = setType;
		mContactInfo = info;
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Any pending "restore list" message is removed first, so fast typing never replays a
		// stale clear. Empty text restores the full list through the handler. Other text is
		// filtered in the background over a copy of mTotalAudioInfos, so a rescan that refills the
		// master list cannot change the list being filtered.
		@Override
		public void afterTextChanged(final Editable s) {
			String text = s.toString();
			mUIHandler.removeMessages(SERACH_NO_TEXT_OPERATE);
			if (StringUtils.isEmpty(text)) {
				mUIHandler.sendEmptyMessage(SERACH_NO_TEXT_OPERATE);
			} else {
				mClearEditView.setVisibility(View.VISIBLE);
				ArrayList<AudioInfo> filesCopy = new ArrayList<AudioInfo>(
						mTotalAudioInfos);
				mLocalMusicFilter.filterInBackground(filesCopy, text);
			}
		}
	};

	/**
	 * Response path for history queries sent with RequestSender2. Anything that is not a
	 * RingWorksResult is passed on as null, which onQueryHistoryResult treats as a network
	 * failure.
	 */
	private VolleyResponseListener mVolleyListener = new VolleyResponseListener() {

		@Override
		public void onResponse(int requestId, Object result) {
			onQueryHistoryResult(result instanceof RingWorksResult ? (RingWorksResult) result : null,
					requestId);
		}
	};

	@Override
	protected View createView() {
		// Builds the tab header, then one page view per list, and wires the pager, tabs and pull
		// listeners before firing the first recommended query.
		LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance());

		View retView = inflater.inflate(R.layout.choose_and_set_ring_layout,
				null);
		mMakeLayout = retView.findViewById(R.id.make_layout);
		mMakeTv = (TextView) retView.findViewById(R.id.make_list_tv);
		mMakeIV = retView.findViewById(R.id.make_list_iv);
		mRecLayout = retView.findViewById(R.id.download_layout);
		mRecTv = (TextView) retView.findViewById(R.id.download_list_tv);
		mRecIV = retView.findViewById(R.id.download_list_iv);
		mLikeLayout = retView.findViewById(R.id.like_layout);
		mLikeTv = (TextView) retView.findViewById(R.id.like_list_tv);
		mLikeIV = retView.findViewById(R.id.like_list_iv);
		mLocalLayout = retView.findViewById(R.id.local_layout);
		mLocalTv = (TextView) retView.findViewById(R.id.local_list_tv);
		mLocalIV = retView.findViewById(R.id.local_list_iv);
		mHisLayout = retView.findViewById(R.id.colorring_layout);
		mHisTv = (TextView) retView.findViewById(R.id.colorring_list_tv);
		mHisIV = retView.findViewById(R.id.colorring_list_iv);

		mViewPager = (ViewPager) retView.findViewById(R.id.list_pager);

		// make list
		View makeList = inflater.inflate(R.layout.choose_and_set_ring_list,
				null);
		{
			mMakeListView = (PullToRefreshListView) makeList
					.findViewById(R.id.ring_list);
			// back to the top of the list
			mMakeListView.setClickBackTopListener(() -> mMakeListView.getRefreshableView().setSelection(0));
			mMakeVS = (ViewStub) makeList.findViewById(R.id.view_stub);
			mMakeEmptyLayout = makeList.findViewById(R.id.empty_layout);
			mMakeEmptyTV = (TextView) makeList
					.findViewById(R.id.empty_tip_text);
			mMakeCreateTV = (TextView) makeList
					.findViewById(R.id.create_work_textview);
		}

		// like list
		View likelist = inflater.inflate(R.layout.choose_and_set_ring_list,
				null);
		{
			mLikeListView = (PullToRefreshListView) likelist
					.findViewById(R.id.ring_list);
			mLikeListView.setClickBackTopListener(() -> mLikeListView.getRefreshableView().setSelection(0));
			mLikeVS = (ViewStub) likelist.findViewById(R.id.view_stub);
			mLikeEmptylaout = likelist.findViewById(R.id.empty_layout);
			mLikeEmptyTV = (TextView) likelist
					.findViewById(R.id.empty_tip_text);
			mLikeCreateTV = (TextView) likelist
					.findViewById(R.id.create_work_textview);
		}

		// recommend list
		View recomendList = inflater.inflate(R.layout.choose_and_set_ring_list,
				null);
		{
			mRecommendListView = (PullToRefreshListView) recomendList
					.findViewById(R.id.ring_list);
			mRecommendListView.setClickBackTopListener(() -> mRecommendListView.getRefreshableView().setSelection(0));
			mRecVS = (ViewStub) recomendList.findViewById(R.id.view_stub);
			mRecEmptylayout = recomendList.findViewById(R.id.empty_layout);
			mRecEmptyTV = (TextView) recomendList
					.findViewById(R.id.empty_tip_text);
			mRecCreateTV = (TextView) recomendList
					.findViewById(R.id.create_work_textview);
		}

		// Page order is fixed: recommended 0, works 1, liked 2, then local audio (only when
		// mSetType != 0), then history (unless mSetType is 5). So with mSetType 0 history is page
		// 3; with 1 to 4 local is 3 and history 4; with 5 there are only pages 0 to 3. onClick,
		// onPageSelected, setTabState and getCurIndex all rely on this order.
		List<View> listList = new ArrayList<View>();
		listList.add(recomendList);
		listList.add(makeList);
		listList.add(likelist);

		// local music list
		if (mSetType != 0) {
			View loclView = inflater.inflate(
					R.layout.choose_and_set_localring_list_serach, null);
			mClearEditView = loclView.findViewById(R.id.clear_edit);
			mSearchEditText = (EditText) loclView.findViewById(R.id.edit);
			mClearEditView.setOnClickListener(this);
			mSearchEditText.addTextChangedListener(mTextWatcher);
			mLocalMusicFilter = new LocalAudioFilter(mTotalAudioInfos, this);

			mLocalListView = (ListView) loclView.findViewById(R.id.ring_list);
			mLocalEmptyView = loclView
					.findViewById(R.id.search_result_empty_tv);
			mRescanBtn = loclView.findViewById(R.id.restart_scan);
			listList.add(loclView);

			mRescanBtn.setOnClickListener(this);
		}

		// Mode 5 has no history list, so its tab is hidden.
		if (mSetType != 5) {
			View hisView = inflater.inflate(R.layout.choose_and_set_ring_list,
					null);
			mHisListView = (PullToRefreshListView) hisView
					.findViewById(R.id.ring_list);
			mHisListView.setClickBackTopListener(() -> mHisListView.getRefreshableView().setSelection(0));
			// The history list's pull listener is set here because the list exists only in this
			// branch; the other three are wired below.
			mHisListView.setOnRefreshListener(this);
			mHisVS = (ViewStub) hisView.findViewById(R.id.view_stub);
			mHisEmptylayout = hisView.findViewById(R.id.empty_layout);
			mHisEmptyTV = (TextView) hisView.findViewById(R.id.empty_tip_text);
			mHisCreateTV = (TextView) hisView
					.findViewById(R.id.create_work_textview);
			listList.add(hisView);

			mHisLayout.setVisibility(View.VISIBLE);
		} else {
			mHisLayout.setVisibility(View.GONE);
		}

		mViewPager.setAdapter(new MyPagerAdapter(listList));
		mViewPager.setOnPageChangeListener(this);

		mMakeLayout.setOnClickListener(this);
		mMakeTv.setOnClickListener(this);
		mRecLayout.setOnClickListener(this);
		mRecTv.setOnClickListener(this);
		mLikeLayout.setOnClickListener(this);
		mLikeTv.setOnClickListener(this);
		mLocalLayout.setOnClickListener(this);
		mLocalTv.setOnClickListener(this);
		mHisLayout.setOnClickListener(this);
		mHisTv.setOnClickListener(this);

		mMakeListView.setOnRefreshListener(this);
		mRecommendListView.setOnRefreshListener(this);
		mLikeListView.setOnRefreshListener(this);

		// The pager starts on page 0 with the recommended tab highlighted and its first page
		// requested here, with a wait dialog.
		mSelPageIndex = 0;
		setTabState(0);
		queryRecommedRes(true, true);

		// mLoc and mLocName label later stat reports for this screen; mode 5 sets neither, so the
		// base values stay.
		if (mSetType == 0) {
			mLocalLayout.setVisibility(View.GONE);
			mLoc = "我的|更换彩铃";
			mLocName = "更换彩铃";
		} else {
			mLocalLayout.setVisibility(View.VISIBLE);
			if (mSetType == 1) {
				mLoc = "我的|更换来电";
				mLocName = "更换来电";
			} else if (mSetType == 2) {
				mLoc = "我的|更换闹铃";
				mLocName = "更换闹铃";
			} else if (mSetType == 3) {
				mLoc = "我的|更换短信";
				mLocName = "更换短信";
			} else if (mSetType == 4) {
				mLoc = "我的|更换通知音";
				mLocName = "更换通知音";
			}
		}

		mViewPager.setCurrentItem(0, false);

		return retView;
	}

	@Override
	public void onResume() {
		// On return to the screen, only the visible page is reloaded, and only if it holds
		// nothing. Works and liked pages are requested only for a logged-in user.
		super.onResume();

		// init local ring list
		if (mSetType != 0 && mSelPageIndex == 3 && (mAudioInfos == null || mAudioInfos.isEmpty())) {
			doScan();
		}

		ConfigInfo config = AppSession.getInstance().getConfigInfo();
		if (config.isLogin()) {
			if ((mMakeResult == null || mMakeResult.isEmpty())
					&& mSelPageIndex == 1) {
				requestMake(true, true);
			}
			if ((mLikeResult == null || mLikeResult.isEmpty())
					&& mSelPageIndex == 2) {
				requestLike(true, true);
			}
		}
	}

	/**
	 * Restores the full local list after the search text is cleared. If nothing was ever loaded,
	 * it takes cached audio data (called with true) or starts a rescan. Otherwise it copies
	 * mTotalAudioInfos back into the displayed list and scrolls to the top. It never creates the
	 * adapter, it only refreshes one that exists.
	 */
	private void reInitList() {
		// init local ring list
		if (mTotalAudioInfos == null || mTotalAudioInfos.isEmpty()) {

			AudioInfoData data = AudioInfoCache.getAudioInfoData(true);
			if (data != null && data.hasData()) {
				mAudioInfos.clear();
				mAudioInfos.addAll(data.getList());
				if (mLocalAdapter != null) {
					mLocalAdapter.notifyDataSetChanged();
					mLocalListView.setSelection(0);
				}
			} else {
				startScan();
			}
		} else {
			mAudioInfos.clear();
			mAudioInfos.addAll(mTotalAudioInfos);
			if (mLocalAdapter != null) {
				mLocalAdapter.notifyDataSetChanged();
				mLocalListView.setSelection(0);
			}
		}
	}

	/**
	 * First load of the local page. Cached audio data (called with false) fills both lists and a
	 * new adapter with list type 3; with no cached data a full scan starts instead.
	 */
	private void doScan() {
		// init local ring list
		AudioInfoData data = AudioInfoCache.getAudioInfoData(false);
		if (data != null && data.hasData()) {
			mAudioInfos.clear();
			mAudioInfos.addAll(data.getList());

			mTotalAudioInfos.clear();
			mTotalAudioInfos.addAll(data.getList());

			mLocalAdapter = new SelectMusicAdapter(mContext, mAudioInfos, this,
					3, mSetType,
					mLocalListView);
			mLocalListView.setAdapter(mLocalAdapter);
		} else {
			startScan();
		}
	}

	/**
	 * Highlights the works tab, hides the retry view, and shows either the list or the no-works
	 * message; the action text view stays hidden in the no-works case.
	 */
	final void showMake() {
		setTabState(1);
		setEmptyViewVisilivbity(false, 1);

		if (mMakeResult != null && !mMakeResult.isEmpty()) {
			mMakeEmptyLayout.setVisibility(View.GONE);
			if (mMakeListView != null) {
				mMakeListView.setVisibility(View.VISIBLE);
			}
		} else {
			mMakeCreateTV.setOnClickListener(this);
			mMakeCreateTV.setText("创作");
			mMakeCreateTV.setVisibility(View.GONE);
			mMakeEmptyTV.setText("你还没有创作过铃声呢…");
			mMakeEmptyTV.setVisibility(View.VISIBLE);
			mMakeEmptyLayout.setVisibility(View.VISIBLE);
			if (mMakeListView != null) {
				mMakeListView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Recommended-page counterpart of showMake, using result size rather than isEmpty to decide.
	 */
	final void showDownload() {
		setTabState(0);
		setEmptyViewVisilivbity(false, 0);

		if (mRecommendResult != null && mRecommendResult.size() > 0) {
			mRecEmptylayout.setVisibility(View.GONE);
			if (mRecommendListView != null) {
				mRecommendListView.setVisibility(View.VISIBLE);
			}
		} else {
			mRecEmptyTV.setText("暂无推荐铃声");
			mRecEmptyTV.setVisibility(View.VISIBLE);
			mRecCreateTV.setVisibility(View.GONE);
			mRecEmptylayout.setVisibility(View.VISIBLE);
			if (mRecommendListView != null) {
				mRecommendListView.setVisibility(View.GONE);
			}
		}

	}
	final void showLike() {
		setTabState(2);
		setEmptyViewVisilivbity(false, 2);

		if (mLikeResult != null && !mLikeResult.isEmpty()) {
			mLikeEmptylaout.setVisibility(View.GONE);
			if (mLikeListView != null) {
				mLikeListView.setVisibility(View.VISIBLE);
			}
		} else {
			mLikeEmptyTV.setText("你收藏的铃声会在这里");
			mLikeCreateTV.setVisibility(View.GONE);
			mLikeEmptyTV.setVisibility(View.VISIBLE);
			mLikeEmptylaout.setVisibility(View.VISIBLE);
			if (mLikeListView != null) {
				mLikeListView.setVisibility(View.GONE);
			}
		}

	}
	/**
	 * Shows the history list or a no-history message chosen by set type; a type without its own
	 * string (such as 5) gets the generic text.
	 */
	private void showHistory() {
		setTabState(4);
		setEmptyViewVisilivbity(false, 4);

		if (mHisResult != null && !mHisResult.isEmpty()) {
			mHisEmptylayout.setVisibility(View.GONE);
			if (mHisListView != null) {
				mHisListView.setVisibility(View.VISIBLE);
			}
		} else {
			
			int resId = -1;
			if (mSetType == 0) {
				resId = R.string.no_cr_his;
			} else if (mSetType == 1) {
				resId = R.string.no_ring_his;
			} else if (mSetType == 3) {
				resId = R.string.no_sms_his;
			} else if (mSetType == 2) {
				resId = R.string.no_alarm_his;
			} else if (mSetType == 4) {
				resId = R.string.no_notifi_his;
			}

			if (resId != -1) {
				mHisEmptyTV.setText(mActivity.getString(resId));
			} else {
				mHisEmptyTV.setText("你还没设置过呢");
			}
			mHisCreateTV.setVisibility(View.GONE);
			mHisEmptyTV.setVisibility(View.VISIBLE);
			mHisEmptylayout.setVisibility(View.VISIBLE);
			if (mHisListView != null) {
				mHisListView.setVisibility(View.GONE);
			}
		}

	}
	/**
	 * The local page only needs its tab highlighted; its list and empty view are managed by the
	 * scan and filter code.
	 */
	private void showLocal() {
		setTabState(3);
	}

	/**
	 * Marks one tab selected and the rest unselected by indicator visibility and text color. Flags
	 * follow page order: 0 recommended, 1 works, 2 liked, 3 local, 4 history. When mSetType is 0
	 * there is no local tab, so flag 3 highlights history, which sits on page 3, and the local
	 * views are never touched.
	 */
	private void setTabState(int flag) {
		Resources res = mContext.getResources();
		int unchose = res.getColor(R.color.localsearchfilebg);
		int chose = res.getColor(R.color.bottom_tab_textcolor_select);

		switch (flag) {
		case 0: {

			// for rec
			mRecIV.setVisibility(View.VISIBLE);
			mMakeIV.setVisibility(View.INVISIBLE);
			mLikeIV.setVisibility(View.INVISIBLE);
			mRecTv.setTextColor(chose);
			mMakeTv.setTextColor(unchose);
			mLikeTv.setTextColor(unchose);
			if (mSetType != 0) {
				mLocalIV.setVisibility(View.INVISIBLE);
				mLocalTv.setTextColor(unchose);
			}
			mHisIV.setVisibility(View.INVISIBLE);
			mHisTv.setTextColor(unchose);

			break;
		}
		case 1: {
			// for make
			mMakeIV.setVisibility(View.VISIBLE);
			mRecIV.setVisibility(View.INVISIBLE);
			mLikeIV.setVisibility(View.INVISIBLE);
			mMakeTv.setTextColor(chose);
			mRecTv.setTextColor(unchose);
			mLikeTv.setTextColor(unchose);
			if (mSetType != 0) {
				mLocalIV.setVisibility(View.INVISIBLE);
				mLocalTv.setTextColor(unchose);
			}
			mHisIV.setVisibility(View.INVISIBLE);
			mHisTv.setTextColor(unchose);
			break;
		}
		case 2: {
			// for like
			mMakeIV.setVisibility(View.INVISIBLE);
			mRecIV.setVisibility(View.INVISIBLE);
			mLikeIV.setVisibility(View.VISIBLE);
			mMakeTv.setTextColor(unchose);
			mRecTv.setTextColor(unchose);
			mLikeTv.setTextColor(chose);
			if (mSetType != 0) {
				mLocalIV.setVisibility(View.INVISIBLE);
				mLocalTv.setTextColor(unchose);
			}
			mHisIV.setVisibility(View.INVISIBLE);
			mHisTv.setTextColor(unchose);
			break;
		}
		case 3: {
			mMakeIV.setVisibility(View.INVISIBLE);
			mRecIV.setVisibility(View.INVISIBLE);
			mLikeIV.setVisibility(View.INVISIBLE);
			mMakeTv.setTextColor(unchose);
			mRecTv.setTextColor(unchose);
			mLikeTv.setTextColor(unchose);
			if (mSetType != 0) {
				mLocalIV.setVisibility(View.VISIBLE);
				mLocalTv.setTextColor(chose);
				mHisIV.setVisibility(View.INVISIBLE);
				mHisTv.setTextColor(unchose);
			} else {
				mHisIV.setVisibility(View.VISIBLE);
				mHisTv.setTextColor(chose);
			}
			break;
		}
		case 4: {
			mMakeIV.setVisibility(View.INVISIBLE);
			mRecIV.setVisibility(View.INVISIBLE);
			mLikeIV.setVisibility(View.INVISIBLE);
			mMakeTv.setTextColor(unchose);
			mRecTv.setTextColor(unchose);
			mLikeTv.setTextColor(unchose);
			if (mSetType != 0) {
				mLocalIV.setVisibility(View.INVISIBLE);
				mLocalTv.setTextColor(unchose);
			}
			mHisIV.setVisibility(View.VISIBLE);
			mHisTv.setTextColor(chose);
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Tab and label clicks jump straight to their page without animation; the history tab goes to
	 * page 3 in color-ring mode and page 4 otherwise. The if-chain below then handles the login,
	 * bind and retry controls inside the pages.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.local_layout:
		case R.id.local_list_tv: {
			mViewPager.setCurrentItem(3, false);
			break;
		}
		case R.id.make_layout:
		case R.id.make_list_tv: {
			mViewPager.setCurrentItem(1, false);
			break;
		}
		case R.id.download_layout:
		case R.id.download_list_tv: {
			mViewPager.setCurrentItem(0, false);
			break;
		}
		case R.id.like_layout:
		case R.id.like_list_tv: {
			mViewPager.setCurrentItem(2, false);
			break;
		}
		case R.id.colorring_layout:
		case R.id.colorring_list_tv: {
			if (mSetType == 0) {
				mViewPager.setCurrentItem(3, false);
				
			} else {
				mViewPager.setCurrentItem(4, false);
			}
			break;
		}
		default:
			break;
		}

		// Login prompts pass a command code (20 works, 22 recommended, 21 liked);
		// handleOtherCommand later uses 20 to 22 to request that list again.
		if (v == mMakeCreateTV || v == mMakeEmptyTV) {

			ConfigInfo config = AppSession.getInstance().getConfigInfo();
			if (config == null || config.isNotLogin()) {
				login(20);
			}
		} else if (v == mRecEmptyTV || v == mRecCreateTV) {
			ConfigInfo config = AppSession.getInstance().getConfigInfo();
			if (config == null || config.isNotLogin()) {
				login(22);
			}
		} else if (v == mLikeEmptyTV || v == mLikeCreateTV) {
			ConfigInfo config = AppSession.getInstance().getConfigInfo();
			if (config == null || config.isNotLogin()) {
				login(21);
			}
		} else if (v == mHisEmptyTV || v == mHisCreateTV) {
			ConfigInfo config = AppSession.getInstance().getConfigInfo();
			if (config == null || config.isNotLogin()) {
				if (mSetType == 0) {
					loginWithCaller(26, -1);
				} else {
					login(26);
				}
			} else {
				bindCaller(26, -1);
			}

		} else if (v == mRescanBtn) {
			if (mSearchEditText != null) {
				mSearchEditText.setText("");
			}
			if (mLocalEmptyView != null) {
				mLocalEmptyView.setVisibility(View.GONE);
			}
			startScan();
		} else if (v == mMakeEmptyView) {
			setEmptyViewVisilivbity(false, 1);
			requestMake(true, true);
		} else if (v == mRecEmptyView) {
			setEmptyViewVisilivbity(false, 0);
			queryRecommedRes(true, true);
		} else if (v == mLikeEmptyView) {
			setEmptyViewVisilivbity(false, 2);
			requestLike(true, true);
		} else if (v == mHisEmptyView) {
			setEmptyViewVisilivbity(false, 4);
			requestHistory(true, true);
		} else if (v == mClearEditView) {
			mSearchEditText.setText("");
		}

	}

	/**
	 * Returns true only when a request was sent. Without login it shows the login prompt and
	 * returns false. A next-page call also returns false when the held result has no more pages,
	 * which lets onPullUpToRefresh end the spinner itself.
	 */
	private boolean requestMake(boolean isRefresh, boolean loadWait) {

		ConfigInfo config = AppSession.getInstance().getConfigInfo();
		if (config == null || config.isNotLogin()) {

			mMakeCreateTV.setOnClickListener(this);
			mMakeCreateTV.setText("登录");
			mMakeEmptyTV.setText("登录后才能查看哦");
			mMakeCreateTV.setVisibility(View.VISIBLE);
			mMakeEmptyTV.setVisibility(View.VISIBLE);
			mMakeEmptyLayout.setVisibility(View.VISIBLE);
			if (mMakeListView != null) {
				mMakeListView.setVisibility(View.GONE);
			}

			return false;
		}
		mMakeEmptyLayout.setVisibility(View.GONE);

		String uid = config.getUserId();
		UserMakeWorkRequest request = new UserMakeWorkRequest(uid);
		// Paging continues from the held result: a held page index of 2 sends "3", along with the
		// server page id. A refresh instead tags the request with ID_MAKE_REFRESH so the listener
		// replaces the list.
		if (!isRefresh) {
			if (mMakeResult != null && mMakeResult.hasMore()) {
				request.setPageIndex(String.valueOf(mMakeResult.getPageIndex() + 1));
				request.setPageId(mMakeResult.getPageId());
			} else {
				return false;
			}
		} else {
			request.mRequestTypeId = ID_MAKE_REFRESH;
		}

		String requestTag = request.getRequestTag();
		mMakeReqHandler = RequestSender.sendRequest(
				request, mMakeHttpListener,
				requestTag);
		// Refreshes show a cancellable wait dialog tied to the request id; paging only starts a
		// timer under the same id, so onTimeout can find the list.
		if (loadWait) {

			showWaitDialog(0,
					true, request.mRequestTypeId);
		} else {

			startTimer(request.mRequestTypeId, 0);
		}
		return true;
	}

	/**
	 * Aborts the in-flight works request and removes the loading layout.
	 */
	final void cancelMake() {
		if (mMakeReqHandler != null) {
			mMakeReqHandler.cancel();
			mMakeReqHandler = null;
		}
		removeLoadingLayout();
	}

	/**
	 * Same contract as requestMake, for the liked list and ID_LIKE_REFRESH.
	 */
	private boolean requestLike(boolean isRefresh, boolean loadWait) {
		ConfigInfo config = AppSession.getInstance().getConfigInfo();

		if (config == null || config.isNotLogin()) {

			mLikeCreateTV.setText("登录");
			mLikeCreateTV.setOnClickListener(this);
			mLikeEmptyTV.setText("登录后才能查看哦");
			mLikeEmptyTV.setVisibility(View.VISIBLE);
			mLikeCreateTV.setVisibility(View.VISIBLE);
			mLikeEmptylaout.setVisibility(View.VISIBLE);

			if (mLikeListView != null) {
				mLikeListView.setVisibility(View.GONE);
			}

			return false;
		}
		mLikeEmptylaout.setVisibility(View.GONE);

		String uid = config.getUserId();
		UserLikeRingWorksRequest request = new UserLikeRingWorksRequest(uid);
		if (!isRefresh) {
			if (mLikeResult != null && mLikeResult.hasMore()) {
				request.setPageIndex(String.valueOf(mLikeResult.getPageIndex() + 1));
				request.setPageId(mLikeResult.getPageId());
			} else {
				return false;
			}
		} else {
			request.mRequestTypeId = ID_LIKE_REFRESH;
		}

		String requestTag = request.getRequestTag();
		mLikeReqHandler = RequestSender.sendRequest(request,
				mLikeHttpListener, requestTag);

		if (loadWait) {
			showWaitDialog(0, 
					true, request.mRequestTypeId);
		} else {
			startTimer(request.mRequestTypeId, 0);
		}
		return true;
	}

	/**
	 * Aborts the in-flight liked request, if any.
	 */
	final void cancelLike() {

		if (mLikeReqHandler != null) {
			mLikeReqHandler.cancel();
			mLikeReqHandler = null;
		}

	}
	
	/**
	 * Builds the history query for the current set type and sends it on the RequestSender2 path,
	 * so the answer arrives through mVolleyListener. Returns false when nothing was sent: a prompt
	 * was shown, no more pages exist, or the type has no history (mode 5).
	 */
	private boolean requestHistory(boolean isRefresh,boolean loadWait){
		ConfigInfo info = AppSession.getInstance().getConfigInfo();
		BaseRequest2 queryRequest = null;
		switch (mSetType) {
		case 0:
			
			// Color-ring history needs both a login and a bound caller number; each missing step
			// shows its own prompt and button.
			if(info == null || info.isNotLogin()){
				mHisCreateTV.setText("登录");
				mHisCreateTV.setOnClickListener(this);
				mHisEmptyTV.setText("登录后才能查看哦");
				mHisEmptyTV.setVisibility(View.VISIBLE);
				mHisCreateTV.setVisibility(View.VISIBLE);
				mHisEmptylayout.setVisibility(View.VISIBLE);

				if (mHisListView != null) {
					mHisListView.setVisibility(View.GONE);
				}

				return false;
			}
			if (!info.hasCaller()) {
				mHisCreateTV.setText("绑定");
				mHisCreateTV.setOnClickListener(this);
				mHisEmptyTV.setText("绑定手机号后才能查看哦");
				mHisEmptyTV.setVisibility(View.VISIBLE);
				mHisCreateTV.setVisibility(View.VISIBLE);
				mHisEmptylayout.setVisibility(View.VISIBLE);

				if (mHisListView != null) {
					mHisListView.setVisibility(View.GONE);
				}

				return false;
			}
			
			queryRequest = new QueryHistoryColorRingRequest(info.getCaller());
			break;
		// Local set types map to history type codes: 1 to "1", 2 to "3", 3 to "2", 4 to "4".
		// updateDownloadTimes uses the same mapping when reporting a new set.
		case 1:
			queryRequest = new QuerySetLocalHistoryRequest("1",info.getUid());
			break;
		case 2:
			queryRequest = new QuerySetLocalHistoryRequest("3",info.getUid());
			break;
		case 3:
			queryRequest = new QuerySetLocalHistoryRequest("2",info.getUid());
			break;
		case 4:
			queryRequest = new QuerySetLocalHistoryRequest("4",info.getUid());
			break;
		default:
			break;
		}
		
		if(queryRequest != null){
			
			if(!isRefresh){
				if(mHisResult != null && mHisResult.hasMore()){
					queryRequest.setPageIndex(String.valueOf(mHisResult.getPageIndex() + 1));
					queryRequest.setPageId(mHisResult.getPageId());
				}else{
					return false;
				}
			}else{
				queryRequest.mRequestTypeId = ID_HIS_REFRESH;
			}
			
			RequestSender2.create(
					 queryRequest, this.mVolleyListener)
							.start();
			// Paging uses a timer of 30*1000, that is 30000, instead of the 0 passed by the other
			// lists.
			if(loadWait){
				showWaitDialog(0, 
						true, queryRequest.mRequestTypeId);
			}else{
				startTimer(queryRequest.mRequestTypeId, 30*1000);
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Cancels history requests under both ids that onCancel and onTimeout route to history: 220
	 * and ID_HIS_REFRESH.
	 */
	private void cancelHistory(){
		HttpManager2.cancelRequests(220, ID_HIS_REFRESH);
	}
	
	/**
	 * Handles every history response. Null means failure: the retry view if nothing is listed,
	 * else a toast. An empty success shows the page and, when pages were already held, stops
	 * further paging. A failure with a result shows the retry view or the server's description.
	 */
	final void onQueryHistoryResult(RingWorksResult result,int cmd){
		dismissWaitDialog();
		stopTimer(cmd);
		mHisListView.onRefreshComplete();
		if (result == null) {
			if (mHisResult == null || mHisResult.isEmpty()) {
				setEmptyViewVisilivbity(true, 4);
			} else {
					toast(R.string.network_exception_retry_later, "SelectRingViewEntity::0");
			}
		} else if (result.requestSuccess()) {
			if (result.isEmpty()) {
				showHistory();
				if(mHisResult != null){
					toastNoMore();
					mHisListView.setMode(PullToRefreshBase.Mode.DISABLED);
					mHisListView.showNoMoreFooter();
				}
				return;
			}
			
			// A success with return code 200001 removes the user's cached color-ring result for
			// the account caller and shows the page without touching the list.
			if("200001".equals(result.getReturnCode())){
				ConfigInfo info = AppSession.getInstance().getConfigInfo();
				AccountInfo account = info.getAccountInfo();
				if (account != null) {
					String uid = account.getCaller();
					if (uid != null) {
						CacheForEverHelper.removeUserCrResult(uid);
					}
				}
				showHistory();
				return;
			}
			
			
			// A refresh stops playback before replacing the list, because the playing row index
			// would point into the old items.
			if(cmd == ID_HIS_REFRESH){
				stopPlayer();
				
				mHisResult = result;
				if (!mHisResult.hasMore()) {
					mHisListView.setMode(PullToRefreshBase.Mode.DISABLED);
					mHisListView.showNoMoreFooter();
				} else {
					mHisListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
				if (mHisAdapter != null) {
					mHisAdapter.updateItems(mHisResult.mResItems);
				} else {
					mHisAdapter = new RingListAdapter3(mActivity, mHisResult.mResItems,
							this, 4, mSetType,
							mHisListView.getRefreshableView(), false);
					mHisListView.setAdapter(mHisAdapter);
				}
			}else{
				// merge the new page into the current result
				if (mHisResult == null) {
					mHisResult = result;
				} else {
					mHisResult.mergeInfo(result);
				}
				if (!mHisResult.hasMore()) {
					mHisListView.setMode(PullToRefreshBase.Mode.DISABLED);
					mHisListView.showNoMoreFooter();
				} else {
					mHisListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
				if (mHisAdapter != null) {
					mHisAdapter.updateItems(mHisResult.mResItems);
				} else {
					mHisAdapter = new RingListAdapter3(mContext, mHisResult.mResItems,
							this, 4, mSetType,
							mHisListView.getRefreshableView(), false);
					mHisListView.setAdapter(mHisAdapter);
				}
			}
			showHistory();
		} else {
				if (mHisResult == null) {
					setEmptyViewVisilivbity(true, 4);
				} else {
					toast(result.getReturnDesc());
				}
			
		}
	}

	
	/**
	 * Picks the column id for the set type; type 1 uses a separate column when a contact with an
	 * id is being set. Unknown types return false without sending. The request keeps its own type
	 * id, so onCancel and onTimeout see it under the ids they pair with ID_REC_REFRESH.
	 */
	private boolean queryRecommedRes(boolean isRefresh, boolean loadWait) {
		
		mRecEmptylayout.setVisibility(View.GONE);
		String resId = null;
		switch (mSetType) {
		case 0:
			resId = "3001";
			break;
		case 1:
			if(mContactInfo == null ||StringUtils.isEmpty(mContactInfo.getId())){
				resId = "3002";
			}else{
				resId = "3005";
			}
			break;
		case 2:
		case 5:
			resId = "3003";
			break;
		case 3:
		case 4:
			resId = "3004";
			break;
		default:
			return false;
		}
		
		
		ColumnResRequest requestRes = new ColumnResRequest(resId);
		// Paging follows the same rule as the works list: next index is the held index plus one,
		// and with no more pages nothing is sent.
		if (!isRefresh) {
			if (mRecommendResult != null && mRecommendResult.hasMore()) {
				requestRes.setPageIndex(String.valueOf(mRecommendResult.getPageIndex() + 1));
				requestRes.setPageId(mRecommendResult.getPageId());
			} else {
				return false;
			}
		}

		
		String requestTag = requestRes.getRequestTag();

		mRecommendResHandler = RequestSender.sendRequest(
				requestRes, mRecommendHttpListener,
				requestTag);

		if (loadWait) {
			showWaitDialog(0, 
					true, requestRes.mRequestTypeId);
		} else {
			startTimer(requestRes.mRequestTypeId, 0);
		}
		return true;
	}
	
	/**
	 * The first response becomes the held result; later ones merge their paging data and append
	 * their items to wks. A later page without an item list shows a toast and leaves the list as
	 * it was.
	 */
	final void onReqRecommendSucess(QueryColumnResResult result) {
		if (mRecommendResult == null) {
			mRecommendResult = result;
		} else {
			mRecommendResult.merge(result);
			
			if(result.wks == null) {
				toast(R.string.network_exception_retry_later);
				
				return;
			}
			
			mRecommendResult.wks.addAll(result.wks);
		}

		
		
		if (mRecommendResult.size()<=0) {
			setEmptyViewVisilivbity(true, 0);					
			return;
		}
		
		if (!mRecommendResult.hasMore()) {
			mRecommendListView.setMode(PullToRefreshBase.Mode.DISABLED);
			mRecommendListView.showNoMoreFooter();
		} else {
			mRecommendListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
		
		// Color-ring filtering runs on the whole merged list after each page. It edits wks in
		// place, so the adapter built on that list keeps pointing at the same object and
		// notifyDataSetChanged is enough.
		if (mSetType == 0) {
			filterColumnResResult(mRecommendResult);
		}
		
		if (mRecommendAdapter == null) {
			mRecommendAdapter = new RingListAdapter3(
					mContext, mRecommendResult.wks, this,
					0,
					mSetType,
					mRecommendListView.getRefreshableView(), false); 
			mRecommendListView
					.setAdapter(mRecommendAdapter);
			
		} else {
			mRecommendAdapter.notifyDataSetChanged();
		}
		
		showDownload();
	}

	/**
	 * Keeps only items the user's operator can set as a color ring, dropping null items. Without a
	 * bound caller the list is left untouched; the operator stays 0 unless the user is logged in.
	 */
	private void filterColumnResResult(QueryColumnResResult result) {

		int operatorType = 0;
		// only color rings are filtered, by the operator of a bound caller
		if (mSetType == 0 && result != null && result.size() > 0) {
			ConfigInfo info = AppSession.getInstance().getConfigInfo();
			if (!info.hasCaller()) {
				return;
			}

			if (info != null && info.isLogin()) {
				operatorType = info.getOperator();
			}
			
			
			{
				List<RingResItem> tmpItems = result.wks;
				List<RingResItem> workRingList = new ArrayList<RingResItem>();
				for (RingResItem resItem : tmpItems) {

					if(resItem == null) {
						continue;
					}
					
					if (resItem.isCanSetColorRing(operatorType)) {
						workRingList.add(resItem);
					}
				}
				
				result.wks.clear();
				result.wks.addAll(workRingList);
			}
		}
	}
	
	/**
	 * Works-list counterpart of filterColumnResResult, editing mResItems in place under the same
	 * rules.
	 */
	final void filterRingWorksResult(RingWorksResult result) {

		int operatorType = 0;
		// only color rings are filtered, by the operator of a bound caller
		if (mSetType == 0 && result != null && !result.isEmpty()) {
			ConfigInfo info = AppSession.getInstance().getConfigInfo();
			if (!info.hasCaller()) {
				return;
			}

			if (info != null && info.isLogin()) {
				operatorType = info.getOperator();
			}
			
			{
				List<RingResItem> tmpItems = result.mResItems;
				List<RingResItem> workRingList = new ArrayList<RingResItem>();
				for (RingResItem resItem : tmpItems) {

					if (resItem != null && resItem.isCanSetColorRing(operatorType)) {
						workRingList.add(resItem);
					}
				}
				result.mResItems.clear();
				result.mResItems.addAll(workRingList);
			}
		}
	}

	
	/**
	 * Cancels the in-flight recommended request, if any.
	 */
	final void cancelDownload() {

		if (mRecommendResHandler != null) {
			mRecommendResHandler.cancel();
			mRecommendResHandler = null;
		}
	}

	

	/**
	 * A rescan replaces the local list, so a playing local item is stopped first. The scan runs
	 * only when NetworkUtils reports the network available, and its wait dialog uses id -1000 so
	 * that cancelling it can flag the scanner.
	 */
	private void startScan() {
		if(mPlayType == 3) {
			stopPlayer();
		}
		
		if(NetworkUtils.checkAvailable(mContext, true)){
			mLocalSearchEngine = new LocalAudioScanner();
			mLocalSearchEngine.startScan(mContext,this, false);
			showWaitDialog(-1, 
					true, -1000);
		}
	}


	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

		// The dialog's requestId names the operation to abort; ids are paired as in onTimeout.
		WaitDialog waitdialog = (WaitDialog) dialog;
		if (waitdialog == null) {
			return;
		}

		int cmd = waitdialog.requestId;
		switch (cmd) {
		// A cancelled scan is only flagged through mCanceled, and the reference is dropped.
		case -1000: {
			if (mLocalSearchEngine != null) {
				mLocalSearchEngine.mCanceled = true;
				mLocalSearchEngine = null;
			}
			break;
		}
		case ID_HIS_REFRESH:
		case 220:{
			cancelHistory();
			break;
		}
		case 243:
		case ID_REC_REFRESH: {
			cancelDownload();
			break;
		}
		case ID_MAKE_REFRESH:
		case 250: {
			cancelMake();
			break;
		}
		case 251:
		case ID_LIKE_REFRESH: {
			cancelLike();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * For each list, ends the pull spinner, cancels the request, toasts a timeout (tagged when it
	 * was a paging id), and shows the retry view if the list has no items.
	 */
	@Override
	public void onTimeout(WaitDialog dialog, int what) {
		super.onTimeout(dialog, what);

		switch (what) {
		case ID_HIS_REFRESH:
		case 220:{
			mHisListView.onRefreshComplete();
			cancelHistory();
			if(what == ID_HIS_REFRESH) {
				toast(R.string.network_timeout);
			} else {
				toast(R.string.network_timeout, "SelectRingViewEntity::8");
			}
			if (mHisResult == null || mHisResult.isEmpty()) {
				setEmptyViewVisilivbity(true, 4);
			}
			break;
		}
		case 243:
		case ID_REC_REFRESH: {
			mRecommendListView.onRefreshComplete();
			cancelDownload();
			if(what == ID_REC_REFRESH) {
				toast(R.string.network_timeout);
			} else {
				toast(R.string.network_timeout, "SelectRingViewEntity::6");
			}
			if (mRecommendResult == null || mRecommendResult.size() <= 0) {
				setEmptyViewVisilivbity(true, 0);
			}
			break;
		}
		case ID_MAKE_REFRESH:
		case 250: {
			mMakeListView.onRefreshComplete();
			cancelMake();
			if(what == ID_MAKE_REFRESH) {
				toast(R.string.network_timeout);
			} else {
				toast(R.string.network_timeout, "SelectRingViewEntity::5");
			}
			if (mMakeResult == null || mMakeResult.isEmpty()) {
				setEmptyViewVisilivbity(true, 1);
			}
			break;
		}
		case 251:
		case ID_LIKE_REFRESH: {
			mLikeListView.onRefreshComplete();
			cancelLike();
			if(what == ID_LIKE_REFRESH) {
				toast(R.string.network_timeout);
			} else {
				toast(R.string.network_timeout, "SelectRingViewEntity::8");
			}
			if (mLikeResult == null || mLikeResult.isEmpty()) {
				setEmptyViewVisilivbity(true, 2);
			}
			break;
		}
		default:
			break;
		}

	}
	
	/**
	 * Maps the set type to the code setLocalRing expects. For example, mSetType 4 gives "5", and 2
	 * and 5 both give "1". Color ring (0) and unknown types give null.
	 */
	private String convertSetType() {
		String type = null;
		switch (mSetType) {
		case 1:
			type = "0";
			break;
		case 2:
			type = "1";
			break;
		case 5:
			type = "1";
			break;
		case 3:
			type = "2";
			break;
		case 4:
			type = "5";
			break;
		}

		return type;
	}

	/**
	 * Applies a scanned local file directly, with no download. A missing file shows a failure
	 * toast. Types 1 to 4 call the matching RingSetUtil setter and report the set event on
	 * success. Type 5 stores the path, returns it through the result intent and finishes.
	 */
	private void doSetLocalRing(AudioInfo info) {

		String filePath = info.mPath;

		if (filePath == null) {

			return;
		}

		File file;

		file = new File(filePath);
		if (!file.exists()) {
			toast("设置失败：文件已被删除!");
			return;
		}

		boolean result = false;
		int id1 = -1;
		int id2 = -1;

		String name = FileNameUtil.getTitle(filePath);

		switch (mSetType) {
		case 1: {
            // With no contact the default ringtone is set; otherwise only the chosen contact's
            // ring is set and the cached contact list is updated. The contact branch leaves the
            // string ids at -1, so the generic success or failure text is used.
            if (mContactInfo == null) {
				result = RingSetUtil.setRingtone(mContext, filePath, name ,AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
				id1 = R.string.set_ringring_success;
				id2 = R.string.set_ringring_failed;

			} else {
				result = RingSetUtil.setContactRingtone(mContext, filePath, name, mContactInfo.getId(),AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
				updateContactList(filePath, name);

			}

			if (result) {
				analyseSetEvent(info, "103", mCurPos);
				RingCheckDialog.show(mContext, name, "", "", true);
			}
			break;
		}
		case 2: {
			result = RingSetUtil.setAlarm(mContext, filePath, name,AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
			id1 = R.string.set_alarm_success;
			id2 = R.string.set_alarm_failed;

			if (result) {
				analyseSetEvent(info, "105", mCurPos);
			}
			break;
		}
		case 3: {
			result = RingSetUtil.setSms(mContext, filePath, name,AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
			id1 = R.string.set_sms_success;
			id2 = R.string.set_sms_failed;

			if (result) {
				analyseSetEvent(info, "107", mCurPos);
			}

			break;
		}

		case 4: {
			result = RingSetUtil.setNotification(mContext, filePath, name,AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
			id1 = R.string.set_notifi_success;
			id2 = R.string.set_notifi_failed;

			if (result) {
				analyseSetEvent(info, "113", mCurPos);
			}

			break;
		}
		case 5: {
			analyseSetEvent(info, "116", mCurPos);

			mPendingSetPath = filePath;
			mActivity.setResult(-1, getResultIntent());
			mActivity.finish();
			
			result = true;
			break;
		}
		default:
			break;
		}

		// A success toast appears only when no named contact is being set, and never in mode 5;
		// onSetOK then returns the path and name and finishes.
		if (result) {
			if (mContactInfo == null || StringUtils.isEmpty(mContactInfo.mName)) {
				if(mSetType != 5) {
					if (id1 == -1) {
						toast("设置成功");
					} else {
						toast(id1);
					}
				}
			}

			onSetOK(file.getAbsolutePath(), info.mName);
		} else {
			if(mSetType != 5) {
				if (id2 == -1) {
					toast("设置失败");
				} else {
					toast(id2);
				}
			}
		}

	}

	@Override
	protected String formatAudioCacheFileName(Object obj) {
		if (obj instanceof PlayItemHelper) {
			PlayItemHelper item = (PlayItemHelper) obj;
			if (item.mAudioInfo != null) {
				return item.mAudioInfo.mPath;
			} else if(item.mDymInfo != null) {
				
				return formatPlayCacheFileByDym(item.mDymInfo);
			} else if(item.mRingResItem != null) {
				
				return formatPlayCacheFileByRingItem(item.mRingResItem);
			}
		}
		return null;
	}

	@Override
	protected PlayableItem createPlayableItem(Object obj, String msc) {
		PlayableItem item = null;

		PlayItemHelper playItem = (PlayItemHelper) obj;
		switch (playItem.mResType) {

		case 0:
		case 1:
		case 2:
		case 4: {
			RingResItem ringItem = playItem.mRingResItem;
			if (ringItem != null) {
				item = createPlayableItemByRingItem(ringItem, msc);
				mPlayType = playItem.mResType;
			}
			break;
		}
		default: {
			AudioInfo audioInfo = playItem.mAudioInfo;
			if (audioInfo != null && audioInfo.mPath != null) {
				item = new LocalPlayableItem(audioInfo.mPath);
				mPlayType = playItem.mResType;
			}
			break;
		}
		}

		return item;

	}

	/**
	 * Items are compared by reference, together with the play index. A local item also requires
	 * that the visible page is the local one; other items instead require the same play category.
	 */
	@Override
	protected boolean isTheSamePlayableItem(PlayableItem item1,
			PlayableItem item2, int category, int index) {
		boolean flag = false;
		
		if(item2 == null) {
			return flag;
		}
		
		if(mPlayType == 3) {
			if(item1 == item2 && index == mCurPlayIndex && isCurIndex(3)) {
				
				flag = true;
			}
			
			return flag;
		}
		
		
		if (category == mCurPlayCategory && item1 == item2 && index == mCurPlayIndex) {

			flag = true;
		}

		return flag;
	}
	
	@Override
	protected void onPlayerStarted() {
		super.onPlayerStarted();
		
		startPlayStartStatues();
	}

	/**
	 * Highlights mCurPlayIndex in the adapter that matches mPlayType and clears the others. The
	 * local adapter is touched only when it can exist (mSetType != 0). History is highlighted only
	 * in case 4, and onPlayItem clears it beforehand.
	 */
	private void startPlayStartStatues() {
		switch (mPlayType) {
		
		case 0: {
			if(mMakeAdapter != null) mMakeAdapter.setPlayIndex(-1);
			if(mRecommendAdapter != null) mRecommendAdapter.setPlayIndex(mCurPlayIndex);
			if(mLikeAdapter != null)mLikeAdapter.setPlayIndex(-1);
			if (mSetType != 0) {
				if(mLocalAdapter != null) mLocalAdapter.setPlayIndex(-1);
			}
			break;
		}
		case 1: {
			if(mMakeAdapter != null) mMakeAdapter.setPlayIndex(mCurPlayIndex);
			if(mRecommendAdapter != null) mRecommendAdapter.setPlayIndex(-1);
			if(mLikeAdapter != null)mLikeAdapter.setPlayIndex(-1);
			if (mSetType != 0) {
				if(mLocalAdapter != null) mLocalAdapter.setPlayIndex(-1);
			}
			break;
		}
		case 2: {
			if(mMakeAdapter != null) mMakeAdapter.setPlayIndex(-1);
			if(mRecommendAdapter != null) mRecommendAdapter.setPlayIndex(-1);
			if(mLikeAdapter != null)mLikeAdapter.setPlayIndex(mCurPlayIndex);
			if (mSetType != 0) {
				if(mLocalAdapter != null) mLocalAdapter.setPlayIndex(-1);
			}
			break;
		}
		case 3: {
			if(mMakeAdapter != null) mMakeAdapter.setPlayIndex(-1);
			if(mRecommendAdapter != null) mRecommendAdapter.setPlayIndex(-1);
			if(mLikeAdapter != null)mLikeAdapter.setPlayIndex(-1);
			if (mSetType != 0) {
				if(mLocalAdapter != null) mLocalAdapter.setPlayIndex(mCurPlayIndex);
			}
			break;
		}
		case 4:{
			if(mMakeAdapter != null) mMakeAdapter.setPlayIndex(-1);
			if(mRecommendAdapter != null) mRecommendAdapter.setPlayIndex(-1);
			if(mLikeAdapter != null)mLikeAdapter.setPlayIndex(-1);
			if (mSetType != 0) {
				if(mLocalAdapter != null) mLocalAdapter.setPlayIndex(-1);
			}
			if(mHisAdapter != null)mHisAdapter.setPlayIndex(mCurPlayIndex);
			break;
		}
		default: {
			if(mMakeAdapter != null) mMakeAdapter.setPlayIndex(-1);
			if(mRecommendAdapter != null) mRecommendAdapter.setPlayIndex(-1);
			if(mLikeAdapter != null)mLikeAdapter.setPlayIndex(-1);
			if (mSetType != 0) {
				if(mLocalAdapter != null) mLocalAdapter.setPlayIndex(-1);
			}
			break;
		}
		}
	}

	@Override
	protected void onPlayerStopped() {
		super.onPlayerStopped();

		mPlayType = -1;
		
		if(mMakeAdapter != null) mMakeAdapter.setPlayIndex(-1);
		if(mRecommendAdapter != null) mRecommendAdapter.setPlayIndex(-1);
		if(mLikeAdapter != null)mLikeAdapter.setPlayIndex(-1);
		if(mLocalAdapter != null) mLocalAdapter.setPlayIndex(-1);
		if (mSetType != 0) {
			if(mLocalAdapter != null) mLocalAdapter.setPlayIndex(-1);
		}
		if(mHisAdapter != null)mHisAdapter.setPlayIndex(-1);
	}
	
	@Override
	protected void onPlayerError(String msg) {
		if(mPlayType == 3) {
			toast("歌曲无法播放，格式不支持或者文件不存在");
			return;
		}
		super.onPlayerError(msg);
		
		
		mPlayType = -1;
		
		if(mMakeAdapter != null) mMakeAdapter.setPlayIndex(-1);
		if(mRecommendAdapter != null) mRecommendAdapter.setPlayIndex(-1);
		if(mLikeAdapter != null)mLikeAdapter.setPlayIndex(-1);
		if(mLocalAdapter != null) mLocalAdapter.setPlayIndex(-1);
		if (mSetType != 0) {
			if(mLocalAdapter != null) mLocalAdapter.setPlayIndex(-1);
		}
		if(mHisAdapter != null)mHisAdapter.setPlayIndex(-1);
	}

	@Override
	public CharSequence getTitle() {

		return "搜索";
	}

	@Override
	public void onLoadLocalAudioComplete(final ArrayList<AudioInfo> audioInfos) {
		System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
		if(audioInfos != null && audioInfos.size()>0){
			Collections.sort(audioInfos);
		}
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				dismissWaitDialog();
				mLocalSearchEngine = null;
				mTotalAudioInfos.clear();
				mAudioInfos.clear();
				if (audioInfos != null) {
					mTotalAudioInfos.addAll(audioInfos);
					mAudioInfos.addAll(audioInfos);
				}
				updateView();
			}
		});

	}

	/**
	 * Each scan builds a new adapter (list type 3) over the same mAudioInfos list.
	 */
	final void updateView() {
		mLocalAdapter = new SelectMusicAdapter(mContext, mAudioInfos, this,
				3, mSetType,
				mLocalListView);
		mLocalListView.setAdapter(mLocalAdapter);
	}

	/**
	 * Clears every highlight, then toggles playback of the tapped row through playOrStop. A
	 * returned tag of 1 reports event "2" and a tag of 0 reports "3". Finally the row is
	 * highlighted in its list.
	 */
	@Override
	public void onPlayItem(int pos, int resType) {
		if(mMakeAdapter != null) mMakeAdapter.setPlayIndex(-1);
		if(mRecommendAdapter != null)mRecommendAdapter.setPlayIndex(-1);
		if(mLikeAdapter != null) mLikeAdapter.setPlayIndex(-1);
		if(mLocalAdapter != null) mLocalAdapter.setPlayIndex(-1);
		if(mHisAdapter != null)mHisAdapter.setPlayIndex(-1);
		
		int tag = -1;
		RingResItem resItem = null;
		switch (resType) {
		case 0: {
			if (mRecommendResult.wks != null && !mRecommendResult.isEmpty()) {
				resItem = mRecommendResult.wks.get(pos);
				tag = playOrStop(new PlayItemHelper(null, null, resItem,
						0), 0,
						pos);
				if (tag == 1) {
					analyseSetEvent(resType, resItem, "2", pos);
				} else if(tag == 0){
					analyseSetEvent(resType, resItem, "3", pos);
				}
				mPlayType = 0;
			}
			break;
		}
		case 1: {
			if (mMakeResult != null && !mMakeResult.isEmpty()) {
				resItem = mMakeResult.mResItems.get(pos);
				tag = playOrStop(new PlayItemHelper(null, null, resItem,
						1), 1, pos);
				if (tag == 1) {
					analyseSetEvent(resType, resItem, "2", pos);
				} else if(tag == 0){
					analyseSetEvent(resType, resItem, "3", pos);
				}
				mPlayType = 1;
			}
			break;
		}
		case 2: {
			if (mLikeResult != null && !mLikeResult.isEmpty()) {
				resItem = mLikeResult.mResItems.get(pos);
				tag = playOrStop(new PlayItemHelper(null, null, resItem,
						2), 2, pos);
				if (tag == 1) {
					analyseSetEvent(resType, resItem, "2", pos);
				} else if(tag == 0){
					analyseSetEvent(resType, resItem, "3", pos);
				}
				mPlayType = 2;
			}
			break;
		}
		
		case 4: {
			if (mHisResult != null && !mHisResult.isEmpty()) {
				resItem = mHisResult.mResItems.get(pos);
				tag = playOrStop(new PlayItemHelper(null, null, resItem,
						4), 4, pos);
				if (tag == 1) {
					analyseSetEvent(resType, resItem, "2", pos);
				} else if(tag == 0){
					analyseSetEvent(resType, resItem, "3", pos);
				}
				mPlayType = 4;
			}
			break;
		}
		
		case 3: {
			// A local file that no longer exists shows a toast and is not played, and mPlayType
			// keeps its old value.
			if (mAudioInfos != null) {
				AudioInfo audioInfo = mAudioInfos.get(pos);
				File f = new File(audioInfo.mPath);
				if(!f.exists()) {
					toast("歌曲无法播放，格式不支持或者文件不存在");
					
					break;
				}
				tag = playOrStop(
						new PlayItemHelper(audioInfo, null, null,
								3),
						3, pos);
				if (tag == 1) {
					analyseSetEvent(audioInfo, "2", pos);
				} else if(tag == 0){
					analyseSetEvent(audioInfo, "3", pos);
				}
				mPlayType = 3;
			}
			break;
		}
		default:
			break;
		}
		
		startPlayStartStatues();
	}

	/**
	 * Records which row is being set, then acts by list type. For targets other than color ring, a
	 * network item must pass isCanSetLocal; its row is marked as downloading, the set event is
	 * reported with the type's code (1 to 102, 2 to 104, 3 to 106, 4 to 112, 5 to 115), and
	 * setLocalRing is handed the converted type. In color-ring mode the item goes to setColorRing.
	 */
	@Override
	public void onSetItem(int pos, int resType) {

		mCurPos = pos;
		mCurResType = resType;

		if (resType == 1) {
			mDownLoadingAdapter = mMakeAdapter;
			RingResItem resItem = mMakeResult.mResItems.get(pos);
			String eventCode = null;
			if (mSetType != 0) {
				if (!resItem.isCanSetLocal()) {
					this.toast(MyApplication.getInstance().getAppConfig().mInvalidRingTip);

				} else {

					if (mDownLoadingAdapter != null) {
						mDownLoadingAdapter.setDownLoadingIndex(pos);
					}

					if (mSetType == 1) {
						eventCode = "102";
					} else if (mSetType == 2) {
						eventCode = "104";
					} else if (mSetType == 3) {
						eventCode = "106";
					} else if (mSetType == 4) {
						eventCode = "112";
					} else if(mSetType == 5) {
						eventCode = "115";
					}

					analyseSetEvent(resType, resItem, eventCode, pos);

					setLocalRing(convertSetType(), resItem);
				}
			} else {
				analyseSetEvent(resType, resItem, "201", pos);
				
				setColorRing(resItem, true, pos);

			}

		} else if (resType == 0) {
			mDownLoadingAdapter = mRecommendAdapter;
			RingResItem resItem = mRecommendResult.wks.get(pos);
			String eventCode = null;
			if (mSetType != 0) {
				if (!resItem.isCanSetLocal()) {
					this.toast(MyApplication.getInstance().getAppConfig().mInvalidRingTip);
				} else {
					

					if (mDownLoadingAdapter != null) {
						mDownLoadingAdapter.setDownLoadingIndex(pos);
					}

					if (mSetType == 1) {
						eventCode = "102";
					} else if (mSetType == 2) {
						eventCode = "104";
					} else if (mSetType == 3) {
						eventCode = "106";
					} else if (mSetType == 4) {
						eventCode = "112";
					} else if(mSetType == 5) {
						eventCode = "115";
					}

					analyseSetEvent(resType, resItem, eventCode, pos);

					setLocalRing(convertSetType(), resItem);
				}

			} else {
				

				// The operator stays 0 unless a logged-in user has a bound caller;
				// isCanSetColorRing judges the item with it. Event code 201 or 205 depends on the
				// kind of color ring, else null.
				int operatorType = 0;
				
					ConfigInfo info = AppSession.getInstance().getConfigInfo();
					if (info != null && info.hasCaller() && info.isLogin()) {
						operatorType = info.getOperator();
					}

				if (!resItem.isCanSetColorRing(operatorType)) {
					this.toast(MyApplication.getInstance().getAppConfig().mInvalidRingTip);
				} else {
					if(resItem.isCoolRingRes()){
						eventCode = "201";
					}else if(resItem.isNormalCR()){
						eventCode = "205";
					}
					analyseSetEvent(resType, resItem, eventCode, pos);
					setColorRing(resItem, false, pos);
				}
			}

		} else if (resType == 2) {
			mDownLoadingAdapter = mLikeAdapter;
			RingResItem resItem = mLikeResult.mResItems.get(pos);
			String eventCode = null;
			if (mSetType != 0) {
				if (!resItem.isCanSetLocal()) {
					this.toast(MyApplication.getInstance().getAppConfig().mInvalidRingTip);
				} else {
					

					if (mDownLoadingAdapter != null) {
						mDownLoadingAdapter.setDownLoadingIndex(pos);
					}

					if (mSetType == 1) {
						eventCode = "102";
					} else if (mSetType == 2) {
						eventCode = "104";
					} else if (mSetType == 3) {
						eventCode = "106";
					} else if (mSetType == 4) {
						eventCode = "112";
					} else if(mSetType == 5) {
						eventCode = "115";
					}

					analyseSetEvent(resType, resItem, eventCode, pos);

					setLocalRing(convertSetType(), resItem);
				}

			} else {
				
				

				int operatorType = 0;
				
				ConfigInfo info = AppSession.getInstance().getConfigInfo();
				if (info != null && info.hasCaller() && info.isLogin()) {
					operatorType = info.getOperator();
				}

				if (!resItem.isCanSetColorRing(operatorType)) {
					this.toast(MyApplication.getInstance().getAppConfig().mInvalidRingTip);
				} else {
					
					if(resItem.isCoolRingRes()){
						eventCode = "201";
					}else if(resItem.isNormalCR()){
						eventCode = "205";
					}
					analyseSetEvent(resType, resItem, eventCode, pos);
					setColorRing(resItem, false, pos);
				}
			}

		}else if (resType == 4) {
			mDownLoadingAdapter = mHisAdapter;
			RingResItem resItem = mHisResult.mResItems.get(pos);
			String eventCode = null;
			if (mSetType != 0) {
				if (!resItem.isCanSetLocal()) {
					this.toast(MyApplication.getInstance().getAppConfig().mInvalidRingTip);
				} else {
					

					if (mDownLoadingAdapter != null) {
						mDownLoadingAdapter.setDownLoadingIndex(pos);
					}

					if (mSetType == 1) {
						eventCode = "102";
					} else if (mSetType == 2) {
						eventCode = "104";
					} else if (mSetType == 3) {
						eventCode = "106";
					} else if (mSetType == 4) {
						eventCode = "112";
					} else if(mSetType == 5) {
						eventCode = "115";
					}

					analyseSetEvent(resType, resItem, eventCode, pos);

					setLocalRing(convertSetType(), resItem);
				}

			} else {
				
				

				int operatorType = 0;
				
					ConfigInfo info = AppSession.getInstance().getConfigInfo();
					if (info != null && info.hasCaller() && info.isLogin()) {
						operatorType = info.getOperator();
					}

				if (!resItem.isCanSetColorRing(operatorType)) {
					this.toast(MyApplication.getInstance().getAppConfig().mInvalidRingTip);
				} else {
					
					if(resItem.isCoolRingRes()){
						eventCode = "201";
					}else if(resItem.isNormalCR()){
						eventCode = "205";
					}
					analyseSetEvent(resType, resItem, eventCode, pos);
					setColorRing(resItem, false, pos);
				}
			}

		} else if (resType == 3) {
			mDownLoadingAdapter = null;
			AudioInfo resItem = mAudioInfos.get(pos);
			String eventCode = null;
			if (mSetType != 0) {

				if (mSetType == 1) {
					eventCode = "102";
				} else if (mSetType == 2) {
					eventCode = "104";
				} else if (mSetType == 3) {
					eventCode = "106";
				} else if (mSetType == 4) {
					eventCode = "112";
				} else if(mSetType == 5) {
					eventCode = "115";
				}

				analyseSetEvent(resItem, eventCode, pos);

				doSetLocalRing(resItem);
				if(mLocalAdapter != null) mLocalAdapter.setSelection(pos);
			}
		}
	}

	/**
	 * Toggles the tracked download: state 1 (downloading) becomes 2 and the download stops; any
	 * other state becomes 1 and a fresh download starts.
	 */
	@Override
	public void onClickDownloadCtl(int pos, int resType) {
		if (mDownLoadingAdapter != null) {
			if (mDownLoadingAdapter.getDownloadState() == 1) {
				mDownLoadingAdapter.setDownloadState(2);
				stopDownload();
			} else {
				mDownLoadingAdapter.setDownloadState(1);
				startDownload();
			}
		}
	}

	

	private void stopDownload() {
		
		if (mWebDownload != null) {
			mWebDownload.stopDownload();
			mWebDownload = null;
		}
		
	}


	/**
	 * Returns the applied file's path and name with RESULT_OK and closes the activity.
	 */
	private void onSetOK(String filePath, String objType) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(SETTING_RING_PATH, filePath);
		resultIntent.putExtra(SETTING_RING_NAME, objType);
		mActivity.setResult(Activity.RESULT_OK, resultIntent);
		mActivity.finish();
	}

	/**
	 * The set-progress window gets a type icon and label for phone, alarm and SMS targets before
	 * the base helper is created. mSetDirectly is set after super because the base call creates
	 * mDownloadHelper.
	 */
	@Override
	protected void createDownloadHelper(boolean colorrings) {
		mSetMyWorkWindow = new SetMyWorkWindow(mContext);
		if (mSetType == 1) {
			mSetMyWorkWindow.setRingType(R.drawable.cur_ring_icon_ringtone,
					R.string.set_phonering);
		}else if(mSetType == 2){
			mSetMyWorkWindow.setRingType(R.drawable.cur_ring_icon_alarm,
					R.string.set_alarmring);
		}else if(mSetType == 3){
			mSetMyWorkWindow.setRingType(R.drawable.cur_ring_icon_sms,
					R.string.set_smsring);
		}
		
		super.createDownloadHelper(colorrings);
		
		mDownloadHelper.mSetDirectly = true;
	}
	

	@Override
	public void onDownloadRingring(final String fileName) {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mSetMyWorkWindow != null) {
					mSetMyWorkWindow.setTitle("当前" + fileName);
					mSetMyWorkWindow.setRingType(-1, -1);
				}
			}
		});
	}


	/**
	 * Takes the URL and title from mSetLocalInfo first, then mSetLocalRing; with no URL nothing
	 * starts. Any previous download is stopped before a new WebMusicItem is fetched asynchronously
	 * into the ring directory, with this entity receiving progress and completion.
	 */
	final void startDownload() {
		
		
		String url = null;
		if(mSetLocalInfo != null){
			url = getDownloadUrl(mSetLocalInfo);
		}else if(mSetLocalRing != null){
			url = getDownloadUrl(mSetLocalRing);
		}
		
		if (StringUtils.isEmpty(url)) {
			return;
		}
		
		String name = "";

		if(mSetLocalInfo != null){
			name = getRingTitle(mSetLocalInfo, url);
		}else if(mSetLocalRing != null){
			name = getRingTitle(mSetLocalRing, url);
		}

		stopDownload();
		mMusicItem = new WebMusicItem();
		
		
		mMusicItem.setFileDownloadUrl(url);
		
		mMusicItem.setFileName(name);
		
		StoragePathHelper.getInstance();
		String dir = StoragePathHelper.getRingDir();
		mWebDownload = new WebDownloader(mMusicItem, mContext,
				dir, true);

		
		mWebDownload.setDownloadInfoListener(this);
		
		mWebDownload.startAsync();

	}

	@Override
	protected void handleOtherCommand(int cmdType) {
		super.handleOtherCommand(cmdType);
		
		switch (cmdType) {
		case 20: {
			requestMake(true, true);
			break;
		}
		case 21: {
			requestLike(true, true);
			break;
		}
		case 22: {
			queryRecommedRes(true, true);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClickItem(int pos, int resType) {
		onPlayItem(pos, resType);

	}

	@Override
	public void notifySetColorRingAdapter() {
		if (mMakeAdapter != null) {
			mMakeAdapter.notifyDataSetChanged();
		}
		if (mLikeAdapter != null) {
			mLikeAdapter.notifyDataSetChanged();
		}
		if (mRecommendAdapter != null && mRecommendResult != null && mRecommendResult.size()>0) {
			filterColumnResResult(mRecommendResult);
			mRecommendAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * visible=true inflates the list's retry view from its ViewStub on first use and hides the
	 * list and its login layout. The stub reference is then dropped because a ViewStub can be
	 * inflated only once. visible=false only hides a retry view that already exists. Flag 3
	 * matches no case, since the local page has its own empty view.
	 */
	final void setEmptyViewVisilivbity(boolean visible, int flag) {
		if (visible) {
			switch (flag) {
			case 0:
				if (mRecEmptyView == null) {
					mRecEmptyView = mRecVS.inflate();
					mRecVS = null;
					mRecEmptyView.setOnClickListener(this);
				}
				mRecEmptyView.setVisibility(View.VISIBLE);
				mRecEmptylayout.setVisibility(View.GONE);
				mRecommendListView.setVisibility(View.GONE);

				break;
			case 1:
				if (mMakeEmptyView == null) {
					mMakeEmptyView = mMakeVS.inflate();
					mMakeVS = null;
					mMakeEmptyView.setOnClickListener(this);
				}
				mMakeEmptyView.setVisibility(View.VISIBLE);
				mMakeEmptyLayout.setVisibility(View.GONE);
				mMakeListView.setVisibility(View.GONE);

				break;
			case 2:
				if (mLikeEmptyView == null) {
					mLikeEmptyView = mLikeVS.inflate();
					mLikeVS = null;
					mLikeEmptyView.setOnClickListener(this);
				}
				mLikeEmptyView.setVisibility(View.VISIBLE);
				mLikeEmptylaout.setVisibility(View.GONE);
				mLikeListView.setVisibility(View.GONE);

				break;
			case 4:
				if (mHisEmptyView == null) {
					mHisEmptyView = mHisVS.inflate();
					mHisVS = null;
					mHisEmptyView.setOnClickListener(this);
				}
				mHisEmptyView.setVisibility(View.VISIBLE);
				mHisEmptylayout.setVisibility(View.GONE);
				mHisListView.setVisibility(View.GONE);
				break;
			}

			return;
		}

		switch (flag) {

		case 0:
			if (mRecEmptyView != null) {
				mRecEmptyView.setVisibility(View.GONE);
			}

			break;
		case 1:
			if (mMakeEmptyView != null) {
				mMakeEmptyView.setVisibility(View.GONE);
			}

			break;
		case 2:
			if (mLikeEmptyView != null) {
				mLikeEmptyView.setVisibility(View.GONE);
			}

			break;
		case 4:
			if (mHisEmptyView != null) {
				mHisEmptyView.setVisibility(View.GONE);
			}

			break;
		}

	}

	/**
	 * Reports a set or play event for a network ring item; a null item reports nothing. The
	 * location type follows the list; for history it depends on the set type, and color ring gets
	 * none. It is also stored in mLocType, and the ring title and audio URL go into the extra
	 * info.
	 */
	private void analyseSetEvent(int resType, RingResItem resItem,
			String eventCode, int pos) {

		if (resItem == null) {

			return;
		}

		String loctype = null;

		String objId = resItem.getId();
		String objType = resItem.getTitle();

		switch (resType) {
		case 4: {
			if (mSetType == 1) {
				loctype = NewStat.LOCTYPE_RINGHISTORY;
			} else if (mSetType == 2) {
				loctype = NewStat.LOCTYPE_ALARMHISTORY;
			} else if (mSetType == 3) {
				loctype = NewStat.LOCTYPE_SMSHISTORY;
			} else if (mSetType == 4) {
				loctype = NewStat.LOCTYPE_NOTIFIHISTORY;
			}
			break;
		}

		case 1: {
			loctype = NewStat.LOCTYPE_MY_WORKS;
			break;
		}
		case 2: {
			loctype = NewStat.LOCTYPE_MY_STOREING;
			break;
		}
		case 0: {
			loctype = NewStat.LOCTYPE_RECRING;
			break;
		}

		}

		mLocType = loctype;

		RingResExt ext = new RingResExt();
		ext.ringname = objType;
		ext.audiourl = resItem.getAudioUrl();

		StatHelper.getInstance().reportEvent(mLoc, mLocId, mLocName, loctype,
				objId, NewStat.OBJTYPE_RING, eventCode, pos, ext);

	}

	/**
	 * Local-file variant: the file title serves as both object id and ring name, the path as the
	 * audio URL, under the local-ring location type.
	 */
	private void analyseSetEvent(AudioInfo info, String eventCode, int pos) {

		if (info == null) {

			return;
		}

		String objId = info.getTitle();

		RingResExt ext = new RingResExt();
		ext.ringname = objId;
		ext.audiourl = info.mPath;

		StatHelper.getInstance().reportEvent(mLoc, mLocId, mLocName,
				NewStat.LOCTYPE_LOCALRING, objId, NewStat.OBJTYPE_RING, eventCode, pos, ext);

	}
	

	/**
	 * Lists run only in PULL_FROM_END mode, so pulling down has nothing to do.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * Loads the next page of whichever list was pulled. When no request was sent (no login, no
	 * more pages, no history type), the spinner is ended through a handler message instead of
	 * inside this callback.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (refreshView == mMakeListView) {
			if (!requestMake(false, false)) {
				mUIHandler.sendEmptyMessage(MAKE_COMPLETE);
			}
		} else if (refreshView == mRecommendListView) {
			if (!queryRecommedRes(false, false)) {
				mUIHandler.sendEmptyMessage(REC_COMPLETE);
			}
		} else if (refreshView == mLikeListView) {
			if (!requestLike(false, false)) {
				mUIHandler.sendEmptyMessage(LIKE_COMPLETE);
			}
		}else if (refreshView == mHisListView) {
			if (!requestHistory(false, false)) {
				mUIHandler.sendEmptyMessage(HIS_COMPLETE);
			}
		}
	}

	@Override
	protected void handleOtherUIMessage(Message msg) {
		super.handleOtherUIMessage(msg);

		switch (msg.what) {
		case MAKE_COMPLETE:
			mMakeListView.onRefreshComplete();
			break;
		case LIKE_COMPLETE:
			mLikeListView.onRefreshComplete();
			break;
		case REC_COMPLETE:
			mRecommendListView.onRefreshComplete();
			break;
		// Clearing the search restores the full list and hides the no-match view and the clear
		// button.
		case SERACH_NO_TEXT_OPERATE:
			// restore the full local list
			reInitList();
			mLocalListView.setVisibility(View.VISIBLE);
			mLocalEmptyView.setVisibility(View.GONE);
			if (mClearEditView != null) {
				mClearEditView.setVisibility(View.GONE);
			}
			break;
		case SEARCH_FLITER_END: {
			onFliteSuccess(msg);
			break;
		}
		case HIS_COMPLETE:
			mHisListView.onRefreshComplete();
			break;
		}
	}

	@Override
	protected void onClickSetOkBtn() {
		super.onClickSetOkBtn();

		mActivity.finish();
	}

	@Override
	public void onDownloadStarted(WebMusicItem item) {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				if (mSetMyWorkWindow != null) {
					mSetMyWorkWindow.setStatusText("正在加载");
				}
			}
		});
	}

	/**
	 * Nothing is shown without a tracked download row. The percent is computed on the UI thread,
	 * for example 150000 of 600000 bytes gives 25, and is skipped when the file length is not
	 * positive.
	 */
	@Override
	public void onProgress(final WebMusicItem item) {

		

		if (item == null || mActivity == null) {
			return;
		}

		if(mDownLoadingAdapter == null){
			return;
		}

		final int currSize = item.getCurrentDownloadingSize();

		final int fileSize = item.getFileLength();

		LogUtils.debug("XXXXX", "进度：" + currSize + "/" + fileSize);

		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mSetMyWorkWindow != null && fileSize > 0) {
					int per = (int) (currSize / (float) fileSize * 100);
					mSetMyWorkWindow.setProgress(per);
				}
			}
		});
		
	

	}

	/**
	 * Download failure resets the row to state 2 and clears the downloading marker. The adapter is
	 * checked again inside the runnable because it can change before the runnable executes.
	 */
	@Override
	public void onError(boolean isCanceled) {
		if (mDownLoadingAdapter != null) {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {

					
					if (mDownLoadingAdapter == null) {
						return;
					}
					mDownLoadingAdapter.setDownloadState(2);
					mDownLoadingAdapter.setDownLoadingIndex(-1);
					if (mSetMyWorkWindow != null) {
						mSetMyWorkWindow.hide();
					}
				}
			});
		}
		
	}

	@Override
	public void onSdcardSpaceError() {
		if (mDownLoadingAdapter != null) {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					toast(R.string.sdcard_error);
					if (mDownLoadingAdapter == null) {
						return;
					}
					mDownLoadingAdapter.setDownloadState(2);
					mDownLoadingAdapter.setDownLoadingIndex(-1);
					if (mSetMyWorkWindow != null) {
						mSetMyWorkWindow.hide();
					}
				}
			});
		}
		
	}

	@Override
	public void onSdcardInvalid() {
		if (mDownLoadingAdapter != null) {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					toast(R.string.sdcard_unmounted);
					if (mDownLoadingAdapter == null) {
						return;
					}
					mDownLoadingAdapter.setDownloadState(2);
					mDownLoadingAdapter.setDownLoadingIndex(-1);
					if (mSetMyWorkWindow != null) {
						mSetMyWorkWindow.hide();
					}
				}
			});
		}
		
	}

	public void onProgressMax() {
		
	}

	@Override
	public void onDownloadCompleted() {
		if (mDownLoadingAdapter != null && mMusicItem != null && mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (mDownLoadingAdapter == null || mMusicItem == null) {
						return;
					}
					
					String path = mMusicItem.getFilePath();
					
					mDownLoadingAdapter.setDownLoadingIndex(-1);
					mDownLoadingAdapter.setDownloadState(0);
					startSetRingtone(new File(path), mMusicItem.getFileName(), null);

					if (mSetMyWorkWindow != null) {
						mSetMyWorkWindow.setTitle("下载完成");
					}
				}
			});
		}
	}

	@Override
	public Intent getResultIntent() {
		if (StringUtils.isEmpty(mPendingSetPath)) {

			return super.getResultIntent();
		}

		Intent it = new Intent();
		it.putExtra("alarm_ringtone_path", mPendingSetPath);

		return it;
	}

	/**
	 * Applies a downloaded file by set type. The extension is stripped only when a dot follows the
	 * first character, so "song.mp3" becomes "song" while ".tone" stays. Types 2 to 4 use their
	 * RingSetUtil setter. Type 5 returns the path and finishes without toasts. Any other type sets
	 * a contact or default phone ring.
	 */
	final void startSetRingtone(File src, String fileName,String eventCode) {

		boolean result = false;
		int id1 = R.string.set_notifi_success;
		int id2 = R.string.set_notifi_failed;

		int dotIndex = fileName.lastIndexOf('.');
		if (dotIndex > 0) {
			// strip the file extension
			fileName = fileName.substring(0, dotIndex);
		}

		if (mSetType == 2) {
			result = RingSetUtil.setAlarm(mContext, src.getAbsolutePath(), fileName,AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
			id1 = R.string.set_alarm_success;
			id2 = R.string.set_alarm_failed;

			if (result && mSetLocalRing != null) {
				analyseSetEvent(mCurResType, mSetLocalRing, "105", mCurPos);
			}

		} else if (mSetType == 3) {
			result = RingSetUtil.setSms(mContext, src.getAbsolutePath(), fileName,AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
			id1 = R.string.set_sms_success;
			id2 = R.string.set_sms_failed;

			if (result && mSetLocalRing != null) {
				analyseSetEvent(mCurResType, mSetLocalRing, "107", mCurPos);
			}
		} else if (mSetType == 4) {
			result = RingSetUtil.setNotification(mContext,
					src.getAbsolutePath(), fileName,AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));

			if (result && mSetLocalRing != null) {
				analyseSetEvent(mCurResType, mSetLocalRing, "113", mCurPos);
			}
		} else if(mSetType == 5) {
			if (mSetLocalRing != null) {
				analyseSetEvent(mCurResType, mSetLocalRing, "116", mCurPos);
			}
			
			mPendingSetPath = src.getAbsolutePath();
			mActivity.setResult(-1, getResultIntent());
			mActivity.finish();
			
			return;
		} else {
			// A contact with an id gets its own ring and cached list update. Otherwise the default
			// ring is set, contacts are refreshed and a check dialog shows with the ring item's id
			// and audio URL.
			if (mContactInfo != null && mContactInfo.getId() != null) {
				result = RingSetUtil.setContactRingtone(mContext,
						src.getAbsolutePath(), fileName,
						mContactInfo.getId(),AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
				if (result) {
					updateContactList(src.getAbsolutePath(), fileName);
				}
			} else {
				result = RingSetUtil.setRingtone(mContext,
						src.getAbsolutePath(), fileName,AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
				if (result) {
					ContactDataManager.getInstance().refresh();
					RingCheckDialog.show(mActivity, fileName, mSetLocalRing.getId(), mSetLocalRing.getAudioUrl(), true);
				}
			}
			
			id1 = R.string.set_special_ringring_success;

			// For a named contact, success finishes through onSetOK straight away and failure
			// toasts; either way, history reporting and download counts are skipped.
			if (mContactInfo != null && mContactInfo.mName != null
					&& !StringUtils.isEmpty(mContactInfo.mName)) {
				if (result) {

					onSetOK(src.getAbsolutePath(), fileName);
				} else {
					toast(R.string.set_ringring_failed);
					LogUtils.debug("toast", "SelectRingViewEntity::11");
				}
				return;
			}

			if (result && mSetLocalRing != null) {
				analyseSetEvent(mCurResType, mSetLocalRing, "103", mCurPos);
			}

			id2 = R.string.set_ringring_failed;

		}
		updateDownloadTimes(result, id1, id2, fileName, src);
	}

	/**
	 * After a successful set of a network item, queues a set-history report whose type code
	 * follows the history mapping (1 to "1", 3 to "2", 2 to "3", 4 to "4"; default "1") and sends
	 * the item's set request. It then toasts success, except in mode 5, and finishes through
	 * onSetOK. Failure only toasts.
	 */
	private void updateDownloadTimes(boolean result, int id1, int id2,
			String fileName, File dest) {
		if (result) {
			if(mSetLocalRing != null) {
				String type="1";
				if (mSetType == 1) {
					type = "1";
				} else if (mSetType == 3) {
					type = "2";
				} else if (mSetType == 2) {
					type = "3";
				} else if (mSetType == 4) {
					type = "4";
				}
				SetHisRequest request = new SetHisRequest(type,
						false, mSetLocalRing.getId(), null,
						null);
				RequestQueue queue = MyApplication.getInstance().getRequestQueue();
				if(queue != null){
					queue.addRequest(request, null,
							null, null);
				}
				
				
				updateDownlondTimes();
			}
			
			if (mSetType != 5) {
				
				Toast.makeText(MyApplication.getInstance(), id1, Toast.LENGTH_LONG).show();
				
			}

			onSetOK(dest.getAbsolutePath(), fileName);

		} else {
			if (mSetType != 5) {
				toast(id2, "SelectRingViewEntity::11");
			}
			
		}
	}

	/**
	 * Refreshes user info and sends a set request for the current ring item with mNeedResult false
	 * and no listener.
	 */
	private void updateDownlondTimes() {
		if (mSetLocalRing != null) {
			MyApplication.getInstance().refreshUserInfo();
			
			ConfigInfo info = AppSession.getInstance().getConfigInfo();
			String uid = info.getUserId();
			SetLocalRingByIdRequest reqest = new SetLocalRingByIdRequest(uid,
					mSetLocalRing.getId(), mSetLocalRing.getType(), "4", null, null);
			reqest.mNeedResult = false;
			RequestSender.sendRequest(reqest, null, reqest.getRequestTag());
		}
	}


	/**
	 * Writes the new ring name and path into every cached contact whose id matches the chosen
	 * contact ignoring case, then stores the list back in ContactDataManager.
	 */
	private void updateContactList(String fileName, String name) {
		if (mContactInfo != null && mContactInfo.getId() != null) {
			ArrayList<ContactInfo> listContact = (ArrayList<ContactInfo>)ContactDataManager.getInstance().mContactList;
			if (listContact != null) {
				for(int i = 0; i < listContact.size(); i ++){
					ContactInfo info = listContact.get(i);
					if(info.getId() != null && info.getId().equalsIgnoreCase(mContactInfo.getId())){
						info.mRingName = name;
						info.mRingPath = fileName;
					}
				}
				ContactDataManager.getInstance().setContactList(listContact);
			}
		}
	}

	@Override
	public void onFilterResult(List<AudioInfo> lsSearchResults) {
		mUIHandler.removeMessages(SEARCH_FLITER_END);
		mUIHandler.sendMessage(mUIHandler.obtainMessage(SEARCH_FLITER_END,
				lsSearchResults));
	}

	/**
	 * No matches shows the no-result view and leaves the list data untouched. Otherwise playback
	 * stops, since row indices change, and the matches replace the displayed list, which scrolls
	 * to the top.
	 */
	private void onFliteSuccess(Message msg) {
		ArrayList<AudioInfo> lsSearchResults = (ArrayList<AudioInfo>) msg.obj;

		if (lsSearchResults.isEmpty()) {
			mLocalListView.setVisibility(View.GONE);
			mLocalEmptyView.setVisibility(View.VISIBLE);

		} else {
			stopPlayer();
			mLocalListView.setVisibility(View.VISIBLE);
			mLocalEmptyView.setVisibility(View.GONE);
			mAudioInfos.clear();
			mAudioInfos.addAll(lsSearchResults);
			mLocalAdapter.notifyDataSetChanged();
			mLocalListView.setSelection(0);
		}
	}

	private boolean isCurIndex(int type) {
		return type == getCurIndex();
	}

	/**
	 * Maps the selected page to a list type: pages 0 to 2 match their own list, and page 3 is
	 * local (3) or, in color-ring mode, history (4). Any other page yields -1.
	 */
	private int getCurIndex() {
		int curIndex = -1;
		switch (mSelPageIndex) {
		case 0:{
			curIndex = 0;
			break;
		}	
		case 1:{
			curIndex = 1;
			break;
		}	
		case 2:{
			curIndex = 2;
			break;
		}	
		case 3:{
			if (mSetType != 0) {
				curIndex = 3;
			}else{
				curIndex = 4;
			}
			break;
		}	
		}
		return curIndex;
	}

		/**
		 * Bundles one play source (local file, dynamic item or ring item) with its list type.
		 * createPlayableItem switches on mResType, while formatAudioCacheFileName checks which
		 * source field is set.
		 */
		static class PlayItemHelper {

			AudioInfo mAudioInfo;
			FriendsDymInfo mDymInfo;
			RingResItem mRingResItem;
			int mResType;

			public PlayItemHelper(AudioInfo audioInfo, FriendsDymInfo dymInfo,
					RingResItem item, int type) {
				mAudioInfo = audioInfo;
				mDymInfo = dymInfo;
				mRingResItem = item;
				mResType = type;
			}

		}

	@Override
	public void onDestroy() {
		super.onDestroy();
		analyseUserOptStat(mLoc, "", "", "15", 0, null);
		PlayerService player = getPlayer();
		if (player != null && player.lastItem != null) {
			if (mCurPlayItem == player.lastItem) {
				player.stopPlayback();
			}
		}
		cancelHistory();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {

		switch (pos) {
		case 0: {
			if (mRecommendResult != null && mRecommendResult.size()>0) {
				showDownload();
			} else {

				queryRecommedRes(true, true);
				
			}
			if (mDownLoadingAdapter != null && mDownLoadingAdapter != mRecommendAdapter) {

				stopDownload();
				mDownLoadingAdapter.setDownLoadingIndex(-1);
			}
			break;
		}
		case 1: {
			if (mMakeResult != null && !mMakeResult.isEmpty()) {
				showMake();
			} else {

				requestMake(true, true);
			}
			if (mDownLoadingAdapter != null && mDownLoadingAdapter != mMakeAdapter) {

				stopDownload();
				mDownLoadingAdapter.setDownLoadingIndex(-1);
			}
			break;
		}
		case 2: {
			if (mLikeResult != null && !mLikeResult.isEmpty()) {
				showLike();
			} else {
				requestLike(true, true);
				
			}
			if (mDownLoadingAdapter != null && mDownLoadingAdapter != mLikeAdapter) {

				stopDownload();
				mDownLoadingAdapter.setDownLoadingIndex(-1);
			}
			break;
		}
		case 4: {
			if (mHisResult != null && !mHisResult.isEmpty()) {
				showHistory();
			} else {
				requestHistory(true, true);
			}
			if (mDownLoadingAdapter != null && mDownLoadingAdapter != mHisAdapter) {

				stopDownload();
				mDownLoadingAdapter.setDownLoadingIndex(-1);
			}
			break;
		}
		// Page 3 is the local list for local targets and the history list in color-ring mode.
		case 3: {
			if (mSetType != 0) {
				// scan only when there is no data yet, otherwise show the list directly
				if (mAudioInfos == null || mAudioInfos.isEmpty()) {

					doScan();
				}
				showLocal();
			}else{
				
				if (mHisResult != null && !mHisResult.isEmpty()) {
					showHistory();
				} else {
					requestHistory(true, true);
				}
				if (mDownLoadingAdapter != null && mDownLoadingAdapter != mHisAdapter) {

					stopDownload();
					mDownLoadingAdapter.setDownLoadingIndex(-1);
				}
			}
			break;
		}
		}

		// The tab follows the page index, which works because setTabState treats flag 3 as history
		// when mSetType is 0.
		setTabState(pos);

		mSelPageIndex = pos;

	}

	@Override
	public void onSetColorringSuccess(S_task_syncResult result,
			StatInfo2 stat, String eventCode) {
		super.onSetColorringSuccess(result, stat, eventCode);
		
		if (mActivity !=null) {
			mActivity.setResult(Activity.RESULT_OK);
			mActivity.finish();
		}
	}
	
	@Override
	protected void onPhoneLoginSuccess() {
		super.onPhoneLoginSuccess();

		requestHistory(true, true);
		
	}
	
	@Override
	protected void bindCallerSuccess() {
		
	super.bindCallerSuccess();
	
		requestHistory(true, true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				mPendingSetPath = null;
				mActivity.setResult(Activity.RESULT_OK,getResultIntent());
		}
		return super.onKeyDown(keyCode, event);
	}
}
