/*
 * Runs a ring-picking screen that fetches online ring lists page by page, scans local audio, plays
 * previews and applies the chosen ring as a color ring, call ring (system-wide or for one
 * contact), alarm, SMS or notification sound, depending on mSetType. createView builds the list
 * pages, starts the first recommend request and wires every list to this class as refresh, click
 * and play listener. Request listeners call back into the result methods, which store or merge
 * pages into the result fields and bind them to adapters. Play taps go through onPlayItem,
 * playOrStop and the adapters' play index, tracked in mPlayType. Set taps go through onSetItem and
 * then either doSetLocalRing for local files or a download whose callbacks end in
 * startSetRingtone, which reports the outcome and finishes the activity with the chosen path.
 */
package com.iflytek.phoneshow.player.viewentity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.http.WebMusicItem;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.player.AccountInfo;
import com.iflytek.phoneshow.player.AnalyseEventPlatformManager;
import com.iflytek.phoneshow.player.AudioInfo;
import com.iflytek.phoneshow.player.FriendsDymInfo;
import com.iflytek.phoneshow.player.BasePageRequest;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.CacheForEverHelper;
import com.iflytek.phoneshow.player.CacheHelper;
import com.iflytek.phoneshow.player.ContactInfo;
import com.iflytek.phoneshow.player.HttpRequestInvoker;
import com.iflytek.phoneshow.player.LocalMusicFilter;
import com.iflytek.phoneshow.player.NewStat;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.phoneshow.player.SelectMusicAdapter;
import com.iflytek.phoneshow.player.activity.AnimationActivity;
import com.iflytek.phoneshow.player.adapter.MyPagerAdapter;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.http.HttpBackgoundRequestPool;
import com.iflytek.phoneshow.player.http.HttpRequestListener;
import com.iflytek.phoneshow.player.http.QueryUserLikeRingWorksRequest;
import com.iflytek.phoneshow.player.http.RequestController;
import com.iflytek.phoneshow.player.http.S_set_chk_request;
import com.iflytek.phoneshow.player.http.SetLocalRingByIDRequest;
import com.iflytek.phoneshow.player.http.VolleyRequestFactroy;
import com.iflytek.phoneshow.player.http.WebMusicDownload;
import com.iflytek.phoneshow.player.http.queryhistorycolorring.QueryHistoryCRRequest;
import com.iflytek.phoneshow.player.http.querysetlocalhistory.QuerySetLocalHistoryRequest;
import com.iflytek.phoneshow.player.querycolumnres.QueryColumnResRequest;
import com.iflytek.phoneshow.player.querycolumnres.QueryColumnResResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.player.queryringworks.QueryRingWorksRequest;
import com.iflytek.phoneshow.player.queryringworks.RingWorksResult;
import com.iflytek.phoneshow.player.utilty.AudioInfoHelper;
import com.iflytek.phoneshow.player.utilty.ContactListCache;
import com.iflytek.phoneshow.player.utilty.PackageHelper;
import com.iflytek.phoneshow.player.view.SetMyWorkPopupWindow;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.RingtoneManagerEnhanced;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.utility.FileNameUtil;
import com.iflytek.lib.utility.system.FolderMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectRingViewEntity extends BaseBLIViewEntity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, LocalMusicFilter.OnContextFilterResult, SelectMusicAdapter.OnPlayItemListener,
		WebMusicDownload.DownloadInfoListener, AudioInfoHelper.OnGetLocalAudioListener {
	/**
	 * Request-type ids put on first-page (refresh) requests; onCancel and onTimeout handle each in
	 * the same case as one positive dialog id, so a list's refresh and paging requests are
	 * cancelled and timed out by the same code.
	 */
	public static final int ID_MAKE_REFRESH = -200;
	public static final int ID_LIKE_REFRESH = -300;
	public static final int ID_REC_REFRESH = -400;
	public static final int ID_HIS_REFRESH = -500;

	/**
	 * what values posted to mUIHandler by onPullUpToRefresh when no request was sent;
	 * handleOtherUIMessage maps each to the onRefreshComplete call of its list.
	 */
	private static final int MAKE_COMPLETE = 100;
	private static final int LIKE_COMPLETE = 200;
	private static final int REC_COMPLETE = 300;
	private static final int HIS_COMPLETE = 600;

	// 超拽木有文字响应
	private static final int SERACH_NO_TEXT_OPERATE = 400;

	// 搜索
	private static final int SEARCH_FLITER_END = 500;

	/**
	 * Intent extra keys that onSetOK fills with the absolute file path and the display name of the
	 * ring that was applied.
	 */
	public static final String SETTING_RING_NAME = "setting_ring_name";
	public static final String SETTING_RING_PATH = "setting_ring_path";

	/**
	 * Pull-to-refresh lists for the make, like, recommend and history data; each is paged with
	 * PULL_FROM_END once a result reports more pages.
	 */
	PullToRefreshListView mMakeListView;
	PullToRefreshListView mLikeListView;
	PullToRefreshListView mRecommendListView;
	PullToRefreshListView mHisListView;
	private View mLocalIV;
	private TextView mLocalTv;
	private TextView mRecTv;
	private View mRecIV;
	ListView mLocalListView;
	View mLocalEmptyView;// 空
	/**
	 * Adapter of the list whose row is being set or downloaded; onSetItem assigns it (null for the
	 * local list), the download callbacks do nothing while it is null, and onPageSelected stops
	 * the download when the user moves to another list.
	 */
	SupportPlayerViewAdapter mDownLoadingAdapter;
	// 搜索
	private EditText mSearchEditText;
	private ViewPager mViewPager;
	private View mRecLayout;
	private View mLocalLayout;
	View mClearEditView;

	private TextView mMakeEmptyTV;
	private TextView mMakeCreateTV;
	private TextView mLikeEmptyTV;

	private TextView mLikeCreateTV;
	private TextView mRecEmptyTV;
	private TextView mRecCreateTV;
	private TextView mHisCreateTV;
	private TextView mHisEmptyTV;
	private View mMakeEmptyView;
	private View mRecEmptyView;
	private View mLikeEmptyView;
	private View mHisEmptyView;
	private View mRescanBtn;

	private View mMakeEmptyLayout;
	private View mHisEmptylayout;
	private View mLikeEmptylaout;
	private View mRecEmptylayout;
	private ViewStub mMakeVS;
	private ViewStub mRecVS;
	private ViewStub mLikeVS;
	private ViewStub mHisVS;

	/**
	 * resType numbering used across the class: 0 recommend, 1 make, 2 like, 3 local audio, 4
	 * history; the adapters are built with those numbers and report them back in onPlayItem and
	 * onSetItem.
	 */
	private SelectMusicAdapter2 mHisAdapter;
	private SelectMusicAdapter2 mRecommendAdapter;
	private SelectMusicAdapter mLocalAdapter;
	SelectMusicAdapter2 mLikeAdapter;
	SelectMusicAdapter2 mMakeAdapter;

	/**
	 * Accumulated paged results; hasMore, getPageIndex and getPageId decide whether and which next
	 * page a pull-up requests.
	 */
	RingWorksResult mMakeResult;
	RingWorksResult mLikeResult;
	private RingWorksResult mHisResult;
	QueryColumnResResult mRecommendResult;

	/**
	 * Item built by startDownload for the current download; onDownloadCompleted returns early
	 * while it is null.
	 */
	WebMusicItem mMusicItem;

	/**
	 * Set by onSetItem and read later by startSetRingtone, so the stats sent after a download name
	 * the same list and row that was tapped.
	 */
	private int mCurResType;
	private int mCurPos;
	/**
	 * Target of the screen: 0 color ring, 1 incoming-call ring, 2 alarm, 3 SMS, 4 notification; 5
	 * takes the alarm branch in convertSetType and finishes with a result instead of applying the
	 * file.
	 */
	int mSetType;
	/**
	 * resType of the list currently playing, or -1 when nothing plays; 3 means local audio, which
	 * changes how isTheSamePlayableItem and onPlayerError behave.
	 */
	private int mPlayType = -1;

	// 推荐铃声
	private BaseRequestHandler mRecommendResHandler;

	/**
	 * Filters mTotalAudioInfos for the search box and reports through onFilterResult; exists only
	 * when mSetType is not 0.
	 */
	LocalMusicFilter mLocalMusicFilter;

	/**
	 * Kept so cancelMake can abort the request in flight; the listener instances below are created
	 * once and reused for every page.
	 */
	private BaseRequestHandler mMakeReqHandler = null;
	private HttpRequestListener mMakeHttpListener = new SelectRingViewEntity$MakeListRequestListener(this);

	private BaseRequestHandler mLikeReqHandler = null;
	private HttpRequestListener mLikeHttpListener = new SelectRingViewEntity$LikeListRequestListener(this);

	private HttpRequestListener mRecommendHttpListener = new SelectRingViewEntity$RecommendRequestListener(this);

	/**
	 * mTotalAudioInfos holds the full scan result and is the filter's source; mAudioInfos is the
	 * list the local adapter displays, either a filtered subset or a copy of the full list.
	 */
	ArrayList<AudioInfo> mTotalAudioInfos = new ArrayList<AudioInfo>();
	ArrayList<AudioInfo> mAudioInfos = new ArrayList<AudioInfo>();

	/**
	 * Last page selected in the pager; onResume, getCurIndex and isCurIndex read it.
	 */
	private int mSelPageIndex = 0;

	private Application mApplication;
	/**
	 * Kept so cancelling the scan dialog (id -1000) can stop the scan.
	 */
	private AudioInfoHelper mLocalSearchEngine = null;

	/**
	 * When non-null, a call ring is applied to this contact instead of system-wide, and a
	 * non-empty contact name suppresses the success toast.
	 */
	private ContactInfo mContactInfo;// 联系信息

	/**
	 * Watches the search box; attached in createView only when the local page is built.
	 */
	private TextWatcher mTextWatcher = new SelectRingViewEntity$LocalSearchTextWatcher(this);
	private WebMusicDownload mWebDownload;
	/**
	 * Receives history responses sent through the Volley request factory.
	 */
	private VolleyRequestFactroy.VolleyRequestListener mVolleyListener = new SelectRingViewEntity$HistoryQueryListener(this);

	/**
	 * setType and contactInfo are fixed for the life of this entity and steer createView, the set
	 * flow and the stats labels.
	 */
	public SelectRingViewEntity(Context context, Application application, AnimationActivity activity, int setType,
			ContactInfo contactInfo) {
		super(context, application, activity);
		mSetType = setType;
		mContactInfo = contactInfo;
		mApplication = application;
	}

	/**
	 * The first page becomes mRecommendResult; later pages are merged into it and their items
	 * appended to wks. A later page with null wks only shows a retry toast and leaves the list as
	 * it was. Because the adapter is built once on mRecommendResult.wks and filtering changes that
	 * list in place, notifyDataSetChanged is enough for later pages. Example: 20 items shown, a
	 * page of 20 arrives, wks grows to 40, the adapter is notified.
	 */
	final void onReqRecommendSucess(QueryColumnResResult result) {

		LoggerEx.e("aa",String.valueOf(result.wks));

		if (mRecommendResult == null) {
			LoggerEx.e("aa","1");
			mRecommendResult = result;
		} else {
			LoggerEx.e("aa","2");
			mRecommendResult.merge(result);
			if (result.wks == null) {
				toast(R.string.network_exception_retry_later);
				return;
			}
			mRecommendResult.wks.addAll(result.wks);
		}

		// An empty merged result shows the tap-to-retry view for the recommend list instead of the
		// list.
		if (mRecommendResult.size() <= 0) {
			setEmptyViewVisilivbity(true, 0);
		} else {
			// With no more pages pulling is disabled and a footer is shown; otherwise
			// PULL_FROM_END lets onPullUpToRefresh ask for the next page.
			if (mRecommendResult.hasMore() == false) {
				mRecommendListView.setMode(Mode.DISABLED);
				mRecommendListView.showNoMoreFooter();

			} else {
			    LoggerEx.e("aa","3");
				mRecommendListView.setMode(Mode.PULL_FROM_END);
			}
			// Only the color-ring flow drops items the user's operator cannot set.
			if (mSetType == 0) {
				filterColumnResResult(mRecommendResult);
			}
			if (mRecommendAdapter == null) {
			    LoggerEx.e("aa","4");
				mRecommendAdapter = new SelectMusicAdapter2(mContext, mRecommendResult.wks, this, 0, mSetType,
						mRecommendListView.getRefreshableView(), false);

				mRecommendListView.setAdapter(mRecommendAdapter);

			} else {
				mRecommendAdapter.notifyDataSetChanged();
			}

			// Switches the tab to index 0 and shows the list or the empty text depending on the
			// now-updated result.
			showDownload();
		}
	}

	/**
	 * Keeps only items that isCanSetColorRing accepts for the user's operator, and only when the
	 * user has a bound caller; the operator is 0 unless logged in. The list is cleared and
	 * refilled rather than replaced, so an adapter already bound to result.wks sees the filtered
	 * items. Example: 10 items of which 3 pass leave wks with those 3, in their original order.
	 */
	private void filterColumnResResult(QueryColumnResResult result) {
		if (mSetType != 0 || result == null || result.size() <= 0) {
			return;
		}
		ConfigInfo configInfo = App.getInstance().getConfig();

		if (configInfo.hasCaller()) {
			int sinokey = 0;
			// 拿到用户运营商
			if (configInfo != null && configInfo.isLogin()) {
				sinokey = configInfo.getOperator();
			}
			List<RingResItem> infos = result.wks;
			List<RingResItem> checkInfos = new ArrayList<RingResItem>();
			for (RingResItem info : infos) {

				if (info != null && info.isCanSetColorRing(sinokey)) {
					checkInfos.add(info);
				}
			}
			result.wks.clear();
			result.wks.addAll(checkInfos);
		}
	}

	/**
	 * Same operator filter as for column results, applied in place to mResItems so adapters
	 * holding that list stay bound to it.
	 */
	final void filterRingWorksResult(RingWorksResult result) {
		if (mSetType != 0 || result == null || result.isEmpty()) {
			return;
		}
		ConfigInfo configInfo = App.getInstance().getConfig();
		if (configInfo.hasCaller()) {
			int sinokey = 0;
			// 拿到用户运营商
			if (configInfo != null && configInfo.isLogin()) {
				sinokey = configInfo.getOperator();
			}
			List<RingResItem> infos = result.mResItems;
			List<RingResItem> checkInfos = new ArrayList<RingResItem>();
			for (RingResItem info : infos) {
				if (info != null && info.isCanSetColorRing(sinokey)) {
					checkInfos.add(info);
				}
			}
			result.mResItems.clear();
			result.mResItems.addAll(checkInfos);
		}
	}

	/**
	 * Inflates the tab bar, the pager and a list page per data source, wires listeners, then
	 * selects page 0 and starts the first recommend request with a cancellable dialog.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View createView() {
		View root = LayoutInflater.from(mApplication).inflate(R.layout.choose_and_set_ring_layout, null);
		mRecLayout = root.findViewById(R.id.download_layout);
		mRecTv = (TextView) root.findViewById(R.id.download_list_tv);
		mRecIV = root.findViewById(R.id.download_list_iv);

		mLocalLayout = root.findViewById(R.id.local_layout);
		mLocalTv = (TextView) root.findViewById(R.id.local_list_tv);
		mLocalIV = root.findViewById(R.id.local_list_iv);

		mViewPager = (ViewPager) root.findViewById(R.id.list_pager);
		// 我的作品
		View makeContentView = LayoutInflater.from(mApplication).inflate(R.layout.choose_and_set_ring_list, null);
		// Each page inflates its own copy of the same list layout, so the ids below are looked up
		// inside that copy to get views distinct from the other pages.
		mMakeListView = (PullToRefreshListView) makeContentView.findViewById(R.id.ring_list);
		mMakeListView.setClickBackTopListener(new SelectRingViewEntity$MakeBackTopListener(this));
		mMakeVS = (ViewStub) makeContentView.findViewById(R.id.view_stub);
		mMakeEmptyLayout = makeContentView.findViewById(R.id.empty_layout);
		mMakeEmptyTV = (TextView) makeContentView.findViewById(R.id.empty_tip_text);
		mMakeCreateTV = (TextView) makeContentView.findViewById(R.id.create_work_textview);

		// 推荐
		View recommendContentView = LayoutInflater.from(mApplication).inflate(R.layout.choose_and_set_ring_list, null);
		mRecommendListView = (PullToRefreshListView) recommendContentView.findViewById(R.id.ring_list);
		mRecommendListView.setClickBackTopListener(new SelectRingViewEntity$RecommendBackTopListener(this));
		mRecVS = (ViewStub) recommendContentView.findViewById(R.id.view_stub);
		mRecEmptylayout = recommendContentView.findViewById(R.id.empty_layout);
		mRecEmptyTV = (TextView) recommendContentView.findViewById(R.id.empty_tip_text);
		mRecCreateTV = (TextView) recommendContentView.findViewById(R.id.create_work_textview);

		View likeContentView = LayoutInflater.from(mApplication).inflate(R.layout.choose_and_set_ring_list, null);
		mLikeListView = (PullToRefreshListView) likeContentView.findViewById(R.id.ring_list);
		mLikeListView.setClickBackTopListener(new SelectRingViewEntity$LikeBackTopListener(this));
		mLikeVS = (ViewStub) likeContentView.findViewById(R.id.view_stub);
		mLikeEmptylaout = likeContentView.findViewById(R.id.empty_layout);
		mLikeEmptyTV = (TextView) likeContentView.findViewById(R.id.empty_tip_text);
		mLikeCreateTV = (TextView) likeContentView.findViewById(R.id.create_work_textview);

		// Page order in the pager: recommend is page 0 and, when built, the local-search page is
		// page 1; onClick and onPageSelected rely on these two indexes.
		List<View> views = new ArrayList<View>();
		views.add(recommendContentView);
		// The local page exists only outside the color-ring flow; its filter runs over
		// mTotalAudioInfos, so searching always covers the whole scan, not the currently shown
		// subset.
		if (mSetType != 0) {

			View localContentView = LayoutInflater.from(mApplication).inflate(
					R.layout.choose_and_set_localring_list_serach, null);

			mClearEditView = localContentView.findViewById(R.id.clear_edit);

			mSearchEditText = (EditText) localContentView.findViewById(R.id.edit);
			mClearEditView.setOnClickListener(this);
			mSearchEditText.addTextChangedListener(mTextWatcher);
			// search 的内容按钮
			mLocalMusicFilter = new LocalMusicFilter(mTotalAudioInfos, this);
			// 本地
			mLocalListView = (ListView) localContentView.findViewById(R.id.ring_list);
			mLocalEmptyView = localContentView.findViewById(R.id.search_result_empty_tv);

			mRescanBtn = localContentView.findViewById(R.id.restart_scan);
			views.add(localContentView);
			mRescanBtn.setOnClickListener(this);

		}
		// History views are built for every type except 5; the history request, result and timeout
		// code all reach mHisListView.
		if (mSetType != 5) {
			// 历史记录
			View hisContentView = LayoutInflater.from(mApplication).inflate(R.layout.choose_and_set_ring_list, null);
			mHisListView = (PullToRefreshListView) hisContentView.findViewById(R.id.ring_list);
			mHisListView.setClickBackTopListener(new SelectRingViewEntity$HistoryBackTopListener(this));
			mHisListView.setOnRefreshListener(this);
			mHisVS = (ViewStub) hisContentView.findViewById(R.id.view_stub);
			mHisEmptylayout = hisContentView.findViewById(R.id.empty_layout);
			mHisEmptyTV = (TextView) hisContentView.findViewById(R.id.empty_tip_text);
			mHisCreateTV = (TextView) hisContentView.findViewById(R.id.create_work_textview);
		}

		// Listeners are attached after the pager adapter is set so later page changes arrive at
		// onPageSelected.
		MyPagerAdapter mPagerAdapter = new MyPagerAdapter(views);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(this);

		mRecLayout.setOnClickListener(this);
		mRecTv.setOnClickListener(this);
		mLocalLayout.setOnClickListener(this);
		mLocalTv.setOnClickListener(this);

		mMakeListView.setOnRefreshListener(this);
		mRecommendListView.setOnRefreshListener(this);
		mLikeListView.setOnRefreshListener(this);

		// Starts in the recommend state: tab 0 highlighted and the first page requested with a
		// cancellable wait dialog.
		mSelPageIndex = 0;
		setTabState(0);
		queryRecommedRes(true, true);

		// mLoc and mLocName label the stats sent by analyseSetEvent and onDestroy; only set types
		// 0 to 4 get a label here.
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

		return root;
	}

	/**
	 * On return to the screen, rescans when the local page (index 3) is selected with nothing
	 * listed, and, for a logged-in user, retries the make or like list when its page is selected
	 * and its result is empty.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// 每次重新恢复到此页面，判断无audioinfo则启动扫描
		if (0 != mSetType && mSelPageIndex == 3 && (mAudioInfos == null || mAudioInfos.isEmpty())) {
			doScan();
		}

		if (App.getInstance().getConfig().isLogin()) {
			if ((mMakeResult == null || mMakeResult.isEmpty()) && mSelPageIndex == 1) {
				requestMake(true, true);
			} else if ((mLikeResult == null || mLikeResult.isEmpty()) && mSelPageIndex == 2) {
				requestLike(true, true);
			}
		}

	}

	/**
	 * Restores the local list when the search text is cleared: copies from mTotalAudioInfos when a
	 * scan is held, else from the cached scan, else starts a new scan. Scrolling resets to the top
	 * because the rows change.
	 */
	private void reInitList() {
		if (mTotalAudioInfos == null || mTotalAudioInfos.isEmpty()) {
			AudioInfoData audioInfoData = CacheHelper.getLocalAudioInfo(true);
			if (audioInfoData != null && audioInfoData.hasData()) { // 如果有缓存数据直接加载缓存
				mAudioInfos.clear();
				mAudioInfos.addAll(audioInfoData.getList());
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
	 * Fills both local lists from the cached scan and binds a new adapter; with no cache it starts
	 * a scan whose result arrives in onLoadLocalAudioComplete.
	 */
	private void doScan() {
		AudioInfoData audioInfoData = CacheHelper.getLocalAudioInfo(false);
		if (audioInfoData != null && audioInfoData.hasData()) { // 如果有缓存数据直接加载缓存
			mAudioInfos.clear();
			mAudioInfos.addAll(audioInfoData.getList());
			mTotalAudioInfos.clear();
			mTotalAudioInfos.addAll(audioInfoData.getList());
			mLocalAdapter = new SelectMusicAdapter(mContext, mAudioInfos, this, 3, mSetType, mLocalListView);
			mLocalListView.setAdapter(mLocalAdapter);
		} else {
			startScan();
		}
	}

	/**
	 * Shows the make list, or its empty text with the list hidden when there is no data; the
	 * create button gets its listener but stays hidden.
	 */
	final void showMake() {

		setTabState(1);
		setEmptyViewVisilivbity(false, 1);
		if (mMakeResult == null || mMakeResult.isEmpty()) {

			mMakeCreateTV.setOnClickListener(this);
			mMakeCreateTV.setText("创作");
			mMakeCreateTV.setVisibility(View.GONE);
			mMakeEmptyTV.setText("你还没有创作过铃声呢…");
			mMakeEmptyTV.setVisibility(View.VISIBLE);
			mMakeEmptyLayout.setVisibility(View.VISIBLE);
			if (mMakeListView != null) {
				mMakeListView.setVisibility(View.GONE);
			}
		} else {
			mMakeEmptyLayout.setVisibility(View.GONE);
			if (mMakeListView != null) {
				mMakeListView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Same pattern for the recommend list, switching the tab to index 0 first.
	 */
	final void showDownload() {

		setTabState(0);
		setEmptyViewVisilivbity(false, 0);

		if (mRecommendResult == null || mRecommendResult.size() <= 0) {
		    Log.e("aa","s1");
			mRecEmptyTV.setText("暂无推荐铃声");
			mRecEmptyTV.setVisibility(View.VISIBLE);
			mRecCreateTV.setVisibility(View.GONE);
			mRecEmptylayout.setVisibility(View.VISIBLE);
			if (mRecommendListView != null) {
				Log.e("aa","s2");
				mRecommendListView.setVisibility(View.GONE);
			}
		} else {

			mRecEmptylayout.setVisibility(View.GONE);
			if (mRecommendListView != null) {
			    Log.e("aa","s3");
				mRecommendListView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Same pattern for the like list.
	 */
	final void showLike() {

		setTabState(2);
		setEmptyViewVisilivbity(false, 2);
		if (mLikeResult == null || mLikeResult.isEmpty()) {

			mLikeEmptyTV.setText("你收藏的铃声会在这里");
			mLikeCreateTV.setVisibility(View.GONE);
			mLikeEmptyTV.setVisibility(View.VISIBLE);
			mLikeEmptylaout.setVisibility(View.VISIBLE);
			if (mLikeListView != null) {
				mLikeListView.setVisibility(View.GONE);
			}
		} else {

			mLikeEmptylaout.setVisibility(View.GONE);
			if (mLikeListView != null) {
				mLikeListView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Same pattern for history; the empty text is chosen per set type from string resources, with
	 * a literal fallback for any other type.
	 */
	private void showHistory() {
		setTabState(4);
		setEmptyViewVisilivbity(false, 4);
		if (mHisResult == null || mHisResult.isEmpty()) {
			int stringId = -1;
			if (mSetType == 0) {
				stringId = R.string.no_cr_his;
			} else if (mSetType == 1) {
				stringId = R.string.no_ring_his;
			} else if (mSetType == 3) {
				stringId = R.string.no_sms_his;
			} else if (mSetType == 2) {
				stringId = R.string.no_alarm_his;
			} else if (mSetType == 4) {
				stringId = R.string.no_notifi_his;
			}
			if (stringId != -1) {
				mHisEmptyTV.setText(mActivity.getString(stringId));
			} else {
				mHisEmptyTV.setText("你还没设置过呢");
			}

			mHisCreateTV.setVisibility(View.GONE);
			mHisEmptyTV.setVisibility(View.VISIBLE);
			mHisEmptylayout.setVisibility(View.VISIBLE);
			if (mHisListView != null) {
				mHisListView.setVisibility(View.GONE);
			}
		} else {
			mHisEmptylayout.setVisibility(View.GONE);
			if (mHisListView != null) {
				mHisListView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only the tab highlight changes; the local list keeps whatever it shows.
	 */
	private void showLocal() {
		setTabState(3);
	}

	/**
	 * Only indexes 0 and 3 change the tab visuals: the selected tab's indicator is shown and its
	 * text gets the selected color, the other is dimmed. Any other index leaves both tabs as they
	 * are.
	 */
	private void setTabState(int selPageIndex) {
		Resources rs = mContext.getResources();
		int hexColor = rs.getColor(R.color.localsearchfilebg);
		int colorSelect = rs.getColor(R.color.bottom_tab_textcolor_select);
		switch (selPageIndex) {
		case 0:
			mRecIV.setVisibility(View.VISIBLE);
			mRecTv.setTextColor(colorSelect);

			mLocalIV.setVisibility(View.INVISIBLE);
			mLocalTv.setTextColor(hexColor);

			break;

		case 3:
			LoggerEx.e("aa","in3");
			mRecIV.setVisibility(View.INVISIBLE);
			mRecTv.setTextColor(hexColor);

			mLocalIV.setVisibility(View.VISIBLE);
			mLocalTv.setTextColor(colorSelect);
			break;
		}

	}

	/**
	 * The tab taps move the pager to page 0 or 1 without animation; the rest dispatches on view
	 * identity. Retry views hide themselves and re-request the first page with a dialog; the
	 * rescan button clears the search text and the no-result text before scanning.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.download_layout || id == R.id.download_list_tv) {
			mViewPager.setCurrentItem(0, false);
		} else if (id == R.id.local_layout || id == R.id.local_list_tv) {
			mViewPager.setCurrentItem(1, false);
		}

		if (view == mMakeCreateTV || view == mMakeEmptyTV) {
			ConfigInfo configInfo = App.getInstance().getConfig();
			if (configInfo != null) {
				configInfo.isNotLogin();
			}

		} else if (view == mRecCreateTV || view == mRecEmptyTV) {
			ConfigInfo configInfo = App.getInstance().getConfig();
			if (configInfo != null) {
				configInfo.isNotLogin();
			}
		} else if (view == mLikeCreateTV || view == mLikeEmptyTV) {
			ConfigInfo configInfo = App.getInstance().getConfig();
			if (configInfo != null) {
				configInfo.isNotLogin();
			}
		} else if (view == mHisCreateTV || view == mHisEmptyTV) { // 历史记录
			ConfigInfo configInfo = App.getInstance().getConfig();
			if (configInfo != null) {
				configInfo.isNotLogin();
			}
		} else if (view == mRescanBtn) {
			if (mSearchEditText != null) {
				mSearchEditText.setText("");
			}
			if (mLocalEmptyView != null) {
				mLocalEmptyView.setVisibility(View.GONE);
			}
			startScan();
		} else if (view == mMakeEmptyView) {
			setEmptyViewVisilivbity(false, 1);
			requestMake(true, true);
		} else if (view == mRecEmptyView) {
			setEmptyViewVisilivbity(false, 0);
			queryRecommedRes(true, true);
		} else if (view == mLikeEmptyView) {
			setEmptyViewVisilivbity(false, 2);
			requestLike(true, true);
		} else if (view == mHisEmptyView) {
			setEmptyViewVisilivbity(false, 4);
			requestHistory(true, true);
		} else if (view == mClearEditView) {
			mSearchEditText.setText("");
		}
	}

	/**
	 * Returns true only when a request was sent. Not logged in shows a login prompt and returns
	 * false; a paging call with no further page also returns false so the caller can end the pull.
	 * A refresh is tagged ID_MAKE_REFRESH; a next page asks for getPageIndex()+1, so a result on
	 * page 2 requests "3" with the same page id.
	 */
	private boolean requestMake(boolean isRefresh, boolean canCancel) {
		boolean execute = false;

		ConfigInfo configInfo = App.getInstance().getConfig();
		if (configInfo == null || configInfo.isNotLogin()) {
			mMakeCreateTV.setOnClickListener(this);
			mMakeCreateTV.setText("登录");

			mMakeEmptyTV.setText("登录后才能查看哦");
			mMakeCreateTV.setVisibility(View.VISIBLE);
			mMakeEmptyTV.setVisibility(View.VISIBLE);
			mMakeEmptyLayout.setVisibility(View.VISIBLE);
			if (mMakeListView != null) {
				mMakeListView.setVisibility(View.GONE);
			}
		} else {
			mMakeEmptyLayout.setVisibility(View.GONE);

			String sinokey = configInfo.getUserId();
			QueryRingWorksRequest req = new QueryRingWorksRequest(sinokey);
			if (isRefresh) {
				req.setRequestTypeId(ID_MAKE_REFRESH);
			} else {
				if (mMakeResult != null && mMakeResult.hasMore()) {
					req.setPage(String.valueOf(mMakeResult.getPageIndex() + 1));
					req.setPageId(mMakeResult.getPageId());
				} else {
					return execute;
				}
			}
			String params = req.getPostContent();
			mMakeReqHandler = HttpRequestInvoker.execute(req, mMakeHttpListener, params, mContext);

			// A user-started load shows a cancellable dialog keyed by the request type id; a
			// pull-up uses a timer instead so the list's own spinner stays the only indicator.
			if (canCancel) {
				showWaitDialog(0, true, req.getRequestTypeId());
			} else {
				startTimer(req.getRequestTypeId(), 0);
			}
			execute = true;
		}
		return execute;
	}

	/**
	 * Aborts the make request and drops the handler so a second call does nothing.
	 */
	final void cancelMake() {
		if (mMakeReqHandler != null) {
			mMakeReqHandler.cancel();
			mMakeReqHandler = null;
		}
		removeLoadingLayout();
	}

	/**
	 * Same login check, paging rule and return value as requestMake, for the like list and
	 * ID_LIKE_REFRESH.
	 */
	private boolean requestLike(boolean isRefresh, boolean canCancel) {
		boolean execute = false;
		ConfigInfo configInfo = App.getInstance().getConfig();
		if (configInfo == null || configInfo.isNotLogin()) {

			mLikeCreateTV.setText("登录");
			mLikeCreateTV.setOnClickListener(this);
			mLikeEmptyTV.setText("登录后才能查看哦");
			mLikeEmptyTV.setVisibility(View.VISIBLE);
			mLikeCreateTV.setVisibility(View.VISIBLE);
			mLikeEmptylaout.setVisibility(View.VISIBLE);
			if (mLikeListView != null) {
				mLikeListView.setVisibility(View.GONE);
			}

		} else {

			mLikeEmptylaout.setVisibility(View.GONE);
			String sinokey = configInfo.getUserId();
			QueryUserLikeRingWorksRequest req = new QueryUserLikeRingWorksRequest(sinokey);
			if (isRefresh) {
				req.setRequestTypeId(ID_LIKE_REFRESH);
			} else {
				if (mLikeResult != null && mLikeResult.hasMore()) {
					req.setPage(String.valueOf(mLikeResult.getPageIndex() + 1));
					req.setPageId(mLikeResult.getPageId());
				} else {
					return execute;
				}
			}
			String params = req.getPostContent();
			mLikeReqHandler = HttpRequestInvoker.execute(req, mLikeHttpListener, params, mContext);
			if (canCancel) {
				showWaitDialog(0, true, req.getRequestTypeId());
			} else {
				startTimer(req.getRequestTypeId(), 0);
			}
			execute = true;
		}
		return execute;
	}

	final void cancelLike() {
		if (mLikeReqHandler != null) {
			mLikeReqHandler.cancel();
			mLikeReqHandler = null;
		}
	}

	/**
	 * The color-ring flow needs a logged-in user with a bound caller and queries that caller's
	 * history; types 1 to 4 query the set history with codes 1→"1", 2→"3", 3→"2", 4→"4". Any other
	 * type builds no request and returns false. Requests go through the Volley factory, not
	 * HttpRequestInvoker.
	 */
	private boolean requestHistory(boolean isRefresh, boolean canCancel) {
		boolean execute = false;
		ConfigInfo config = App.getInstance().getConfig();
		BasePageRequest req = null;
		switch (mSetType) {
		case 0:
			if (config == null || config.isNotLogin()) {
				mHisCreateTV.setText("登录");
				mHisCreateTV.setOnClickListener(this);
				mHisEmptyTV.setText("登录后才能查看哦");
				mHisEmptyTV.setVisibility(View.VISIBLE);
				mHisCreateTV.setVisibility(View.VISIBLE);
				mHisEmptylayout.setVisibility(View.VISIBLE);
				if (mHisListView != null) {
					mHisListView.setVisibility(View.GONE);
				}
				return execute;
			} else {
				if (!config.hasCaller()) {
					mHisCreateTV.setText("绑定");
					mHisCreateTV.setOnClickListener(this);
					mHisEmptyTV.setText("绑定手机号后才能查看哦");
					mHisEmptyTV.setVisibility(View.VISIBLE);
					mHisCreateTV.setVisibility(View.VISIBLE);
					mHisEmptylayout.setVisibility(View.VISIBLE);
					if (mHisListView != null) {
						mHisListView.setVisibility(View.GONE);
					}
					return execute;
				}
				String caller = config.getCaller();
				req = new QueryHistoryCRRequest(caller);
			}

			break;
		case 1:
			req = new QuerySetLocalHistoryRequest("1", config.getUid());
			break;
		case 2:
			req = new QuerySetLocalHistoryRequest("3", config.getUid());
			break;
		case 3:
			req = new QuerySetLocalHistoryRequest("2", config.getUid());
			break;
		case 4:
			req = new QuerySetLocalHistoryRequest("4", config.getUid());
			break;
		default:
			break;
		}

		if (req != null) {
			if (isRefresh) {
				// A history refresh is tagged ID_HIS_REFRESH, which onQueryHistoryResult checks
				// to pick the replace branch.
				req.setRequestTypeId(ID_HIS_REFRESH);
			} else {
				if (mHisResult != null && mHisResult.hasMore()) {
					req.setPage(String.valueOf(mHisResult.getPageIndex() + 1));
					req.setPageId(mHisResult.getPageId());
				} else {
					return execute;
				}
			}

			VolleyRequestFactroy.newVolleyRequest(req, mVolleyListener).postRequest();
			if (canCancel) {
				showWaitDialog(0, true, req.getRequestTypeId());
			} else {
				// Paging history requests are timed for 30 * 1000 ms, that is 30 seconds, where
				// the other lists pass 0.
				startTimer(req.getRequestTypeId(), 30 * 1000);
			}

			execute = true;
		}

		return execute;

	}

	/**
	 * Cancels the history requests by the same pair of ids that onCancel and onTimeout group for
	 * history.
	 */
	private void cancelHistory() {
		RequestController.cancelAll(220, ID_HIS_REFRESH);
	}

	/**
	 * Every path first ends the dialog, timer and pull animation. A null result shows the retry
	 * view when nothing is listed, else a toast. Return code "200001" clears the cached color-ring
	 * result for the caller and only redraws, keeping the old data. A refresh replaces the data, a
	 * paged result is merged; an empty success ends paging; a failure shows the retry view or the
	 * server's description.
	 */
	final void onQueryHistoryResult(RingWorksResult result, int requstId) {
		dismissWaitDialog();
		stopTimer(requstId);
		mHisListView.onRefreshComplete();

		if (result == null) {
			if (mHisResult == null || mHisResult.isEmpty()) {
				setEmptyViewVisilivbity(true, 4);
			} else {
				toast(R.string.network_exception_retry_later, "SelectRingViewEntity::0");
			}
		} else if (result.requestSuccess()) {
			if (false == result.isEmpty()) {
				if ("200001".equals(result.getReturnCode())) {
					// 重置缓存
					AccountInfo aInfo = App.getInstance().getConfig().getAccountInfo();
					if (aInfo != null) {
						String caller = aInfo.getCaller();
						if (caller != null) {
							CacheForEverHelper.clearUserColorRingResult(caller);
						}
					}
					showHistory();
				} else if (requstId == SelectRingViewEntity.ID_HIS_REFRESH) {
					// The refreshed list replaces the old one, so playback of a row from the old
					// list is stopped before the adapter swaps data.
					stopPlayer();
					mHisResult = result;

					if (mHisResult.hasMore() == false) {
						mHisListView.setMode(Mode.DISABLED);
						mHisListView.showNoMoreFooter();
					} else {
						mHisListView.setMode(Mode.PULL_FROM_END);
					}

					if (mHisAdapter != null) {
						mHisAdapter.replaceInfo(mHisResult.mResItems);
					} else {
						mHisAdapter = new SelectMusicAdapter2(mActivity, mHisResult.mResItems, this, 4, mSetType,
								mHisListView.getRefreshableView(), false);

						mHisListView.setAdapter(mHisAdapter);
					}

					showHistory();
				} else {

					// A paged result before any refresh becomes the whole result; otherwise it is
					// merged and the adapter given the merged items.
					if (mHisResult == null) {
						mHisResult = result;
					} else {
						mHisResult.mergeInfo(result);
					}

					if (mHisResult.hasMore() == false) {
						mHisListView.setMode(Mode.DISABLED);
						mHisListView.showNoMoreFooter();
					} else {
						mHisListView.setMode(Mode.PULL_FROM_END);
					}

					if (mHisAdapter != null) {
						mHisAdapter.replaceInfo(mHisResult.mResItems);
					} else {
						mHisAdapter = new SelectMusicAdapter2(mContext, mHisResult.mResItems, this, 4, mSetType,
								mHisListView.getRefreshableView(), false);

						mHisListView.setAdapter(mHisAdapter);
					}
					showHistory();
				}

			} else {

				showHistory();

				// An empty page after data was shown means paging has ended, so pulling is
				// disabled; with no data only the empty text is shown.
				if (mHisResult != null) {
					toastNoMore();
					mHisListView.setMode(Mode.DISABLED);
					mHisListView.showNoMoreFooter();
				}

			}
		} else {// 获取失败

			if (mHisResult == null) {
				setEmptyViewVisilivbity(true, 4);
			} else {
				String text = result.getReturnDesc();
				toast(text);
			}

		}
	}

	/**
	 * RequestController is set up here with the activity; cancelHistory later cancels through it.
	 */
	@Override
	protected void onCreate() {
		super.onCreate();
		RequestController.initial(mActivity);
	}

	/**
	 * Requests the recommend column "3002". A refresh sends page defaults; paging sends
	 * getPageIndex()+1 and the page id, or returns false when no further page exists. The
	 * login/empty layout is hidden first so the list area is clear while loading.
	 */
	private boolean queryRecommedRes(boolean isRefresh, boolean canCancel) {
		boolean execute = false;
		mRecEmptylayout.setVisibility(View.GONE);
		QueryColumnResRequest req = new QueryColumnResRequest("3002");
		if (false == isRefresh) {
			if (mRecommendResult != null && mRecommendResult.hasMore()) {
				req.setPage(String.valueOf(mRecommendResult.getPageIndex() + 1));
				req.setPageId(mRecommendResult.getPageId());
			} else {
				return execute;
			}

		}
		String params = req.getPostContent();
		LoggerEx.e("aa",params);
		mRecommendResHandler = HttpRequestInvoker.execute(req, mRecommendHttpListener, params, mActivity);
		if (canCancel) {
			showWaitDialog(0, true, req.getRequestTypeId());
		} else {
			startTimer(req.getRequestTypeId(), 0);
		}
		execute = true;
		return execute;
	}

	/**
	 * Cancels the recommend list request, not a file download.
	 */
	final void cancelDownload() {
		if (mRecommendResHandler != null) {
			mRecommendResHandler.cancel();
			mRecommendResHandler = null;
		}
	}

	/**
	 * Local playback is stopped because the scan replaces the rows it points at. The scan runs
	 * only with external storage mounted, under a cancellable dialog whose id -1000 onCancel uses
	 * to stop it.
	 */
	private void startScan() {
		if (mPlayType == 3) {
			stopPlayer();
		}
		if (SDCardHelper.isExternalStorage_MOUNTED(mContext, true)) {
			mLocalSearchEngine = new AudioInfoHelper();
			mLocalSearchEngine.start(mContext, this,false);
			showWaitDialog(-1, true, -1000);
		}
	}

	/**
	 * Routes a cancelled dialog by its id to the request or scan it belongs to; each list's
	 * refresh and paging ids share a case.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

		CustomProgressDialog cpd = (CustomProgressDialog) dialog;
		int dialogId = cpd.getDialogId();
		switch (dialogId) {
		case -1000:
			if (mLocalSearchEngine != null) {
				mLocalSearchEngine.cancel();
				mLocalSearchEngine = null;
			}
			break;
		case 220:
		case ID_HIS_REFRESH:
			cancelHistory();
			break;
		case 243:
		case ID_REC_REFRESH:
			cancelDownload();
			break;
		case 251:
		case ID_LIKE_REFRESH:
			cancelLike();
			break;
		case 250:
		case ID_MAKE_REFRESH:
			cancelMake();
			break;
		}
	}

	/**
	 * For each list: end the pull animation, cancel the request, toast a timeout and show the
	 * retry view only when the list has no data yet, so data already shown stays visible.
	 */
	@Override
	public void onTimeout(CustomProgressDialog cpd, int dailogId) {
		super.onTimeout(cpd, dailogId);
		switch (dailogId) {
		case 243:
		case ID_REC_REFRESH:
			mRecommendListView.onRefreshComplete();
			cancelDownload();
			if (dailogId == ID_REC_REFRESH) {
				toast(R.string.network_timeout);
			} else {
				toast(R.string.network_timeout, "SelectRingViewEntity::6");
			}
			if (mRecommendResult == null || mRecommendResult.size() <= 0) {
				setEmptyViewVisilivbity(true, 0);
			}
			break;
		case 250:
		case ID_MAKE_REFRESH:
			mMakeListView.onRefreshComplete();
			cancelMake();
			if (dailogId == ID_MAKE_REFRESH) {
				toast(R.string.network_timeout);
			} else {
				toast(R.string.network_timeout, "SelectRingViewEntity::5");
			}
			if (mMakeResult == null || mMakeResult.isEmpty()) {
				setEmptyViewVisilivbity(true, 1);
			}
			break;
		case 220:
		case ID_HIS_REFRESH:
			mHisListView.onRefreshComplete();
			cancelHistory();
			if (dailogId == ID_HIS_REFRESH) {
				toast(R.string.network_timeout);
			} else {
				toast(R.string.network_timeout, "SelectRingViewEntity::8");
			}
			if (mHisResult == null || mHisResult.isEmpty()) {
				setEmptyViewVisilivbity(true, 4);
			}
			break;
		case 251:
		case ID_LIKE_REFRESH:
			mLikeListView.onRefreshComplete();
			cancelLike();
			if (dailogId == ID_LIKE_REFRESH) {
				toast(R.string.network_timeout);
			} else {
				toast(R.string.network_timeout, "SelectRingViewEntity::8");
			}
			if (mLikeResult == null || mLikeResult.isEmpty()) {
				setEmptyViewVisilivbity(true, 2);
			}
			break;

		}
	}

	/**
	 * Maps mSetType to the server's set-type code: 1→"0", 2 or 5→"1", 3→"2", 4→"5"; 0 and any
	 * other value give null.
	 */
	private String convertSetType() {
		String setType = null;
		if (mSetType == 1) { // 来电
			setType = "0";
		} else if (mSetType == 2 || mSetType == 5) { // 闹钟
			setType = "1";
		} else if (mSetType == 3) { // 短信
			setType = "2";
		} else if (mSetType == 4) {
			setType = "5";
		}
		return setType;
	}

	/**
	 * Sets a local file directly without downloading. Types 1 to 4 call the matching setter, so
	 * for other types isSet stays false and the failure path runs.
	 */
	private void doSetLocalRing(AudioInfo info) {

		// A null path does nothing at all; a path to a file that no longer exists gets a toast.
		String filePath = info.mPath;
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {

				boolean isSet = false;

				int successid = -1;
				int failedid = -1;

				String title = FileNameUtil.getTitle(filePath);
				if (mSetType == 1) {// 来电
					// Without a contact the system ringtone is set; with one the ring is set for
					// that contact and the cached contact list is updated. The contact branch
					// leaves successid and failedid at -1, so the literal texts are used.
					if (mContactInfo == null) { // 系统铃声
						isSet = RingtoneManagerEnhanced.setRingtone(mContext, filePath, title,
								PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));
						successid = R.string.set_ringring_success;
						failedid = R.string.set_ringring_failed;
					} else {
						isSet = RingtoneManagerEnhanced.setSpecifyRing(mContext, filePath, title, mContactInfo.getId(),
								PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));
						updateContactList(filePath, title);
					}

					if (isSet) {
						analyseSetEvent(info, "103", mCurPos);
					}
				} else if (mSetType == 2) {// 闹钟
					isSet = RingtoneManagerEnhanced.setAlarm(mContext, filePath, title,
							PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));
					successid = R.string.set_alarm_success;
					failedid = R.string.set_alarm_failed;
					if (isSet) {
						analyseSetEvent(info, "105", mCurPos);
					}
				} else if (mSetType == 3) {// 短信
					isSet = RingtoneManagerEnhanced.setSmsAudio(mContext, filePath, title,
							PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));
					successid = R.string.set_sms_success;
					failedid = R.string.set_sms_failed;
					if (isSet) {
						analyseSetEvent(info, "107", mCurPos);
					}
				} else if (mSetType == 4) {// 通知音
					isSet = RingtoneManagerEnhanced.setNotification(mContext, filePath, title,
							PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));
					successid = R.string.set_notifi_success;
					failedid = R.string.set_notifi_failed;
					if (isSet) {
						analyseSetEvent(info, "113", mCurPos);
					}
				}
				// The success toast is skipped when a named contact was targeted; in every success
				// case onSetOK returns the path and finishes the activity.
				if (isSet) {
					if (mContactInfo != null && !StringUtil.isEmptyOrWhiteBlack(mContactInfo.mName)) {
					} else {
						if (mSetType != 5) {
							if (successid == -1) {
								toast("设置成功");
							} else {
								toast(successid);
							}
						}

					}

					onSetOK(file.getAbsolutePath(), info.mName);
				} else {
					// Failure toasts are skipped for type 5; a failed set keeps the screen open.
					if (mSetType != 5) {
						if (failedid == -1) {
							toast("设置失败");
						} else {
							toast(failedid);
						}
					}
				}
			} else {
				toast("设置失败：文件已被删除!");
			}

		}

	}

	/**
	 * Picks the cache key by which field the helper carries, checked in this order: a local audio
	 * uses its own path, a friend dynamic or ring item uses the base class's derived name;
	 * anything else gives null.
	 */
	@Override
	public String formatAudioCacheFileName(Object obj) {
		if (obj instanceof SelectRingViewEntity.PlayItemHelper) {
			if (((PlayItemHelper) obj).mAudioInfo != null) {
				return ((PlayItemHelper) obj).mAudioInfo.mPath;
			} else if (((PlayItemHelper) obj).mDymInfo != null) {
				return formatPlayCacheFileByDym(((PlayItemHelper) obj).mDymInfo);
			} else if (((PlayItemHelper) obj).mRingResItem != null) {
				return formatPlayCacheFileByRingItem(((PlayItemHelper) obj).mRingResItem);
			}
		}
		return null;
	}

	/**
	 * resType 0, 1, 2 and 4 are online ring items; any other value, which is 3 for local audio,
	 * plays the file path directly. mPlayType changes only when an item was built, and null is
	 * returned when the helper lacks the needed data.
	 */
	@Override
	public PlayableItem createPlayableItem(Object itemHelper, String cacheFileName) {
		PlayableItem playableItem = null;
		PlayItemHelper playItemHelper = (SelectRingViewEntity.PlayItemHelper) itemHelper;
		switch (playItemHelper.mResType) {
		case 0:
		case 1:
		case 2:
		case 4:
			RingResItem ringResItem = ((PlayItemHelper) itemHelper).mRingResItem;
			if (ringResItem != null) {
				playableItem = createPlayableItemByRingItem(ringResItem, cacheFileName);
				mPlayType = playItemHelper.mResType;
			}
			break;
		default:
			AudioInfo audioInfo = playItemHelper.mAudioInfo;
			if (audioInfo != null && audioInfo.mPath != null) {
				playableItem = new LocalPlayableItem(audioInfo.mPath);
				mPlayType = playItemHelper.mResType;
			}
			break;
		}
		return playableItem;
	}

	/**
	 * Items are compared by reference with the playing one and by row index. For local audio the
	 * resType is not compared; instead the selected page must map to index 3. Other lists also
	 * require resType to equal the current play category.
	 */
	@Override
	public boolean isTheSamePlayableItem(PlayableItem newItem, PlayableItem playingItem, int resType, int index) {
		boolean isSamePlayableItem = false;
		if (null != playingItem) {
			if (mPlayType == 3) {
				if (newItem == playingItem && index == mCurPlayIndex && isCurIndex(3)) {
					isSamePlayableItem = true;
				}
			} else {
				if (resType == mCurPlayCategory && newItem == playingItem && index == mCurPlayIndex) {
					isSamePlayableItem = true;
				}
			}
		}
		return isSamePlayableItem;
	}

	/**
	 * Highlights the playing row once the player has actually started.
	 */
	@Override
	public void onPlayerStarted() {
		super.onPlayerStarted();
		startPlayStartStatues();
	}

	/**
	 * Highlights mCurPlayIndex in the adapter matching mPlayType and sets -1 on the other adapters
	 * it touches; the local adapter is touched only when the local page exists. Example: mPlayType
	 * 2 and index 5 mark row 5 of the like list.
	 */
	private void startPlayStartStatues() {
		switch (mPlayType) {
		case 1:
			if (mMakeAdapter != null) {
				mMakeAdapter.setPlayIndex(mCurPlayIndex);
			}
			if (mRecommendAdapter != null) {
				mRecommendAdapter.setPlayIndex(-1);
			}
			if (null != mLikeAdapter) {
				mLikeAdapter.setPlayIndex(-1);
			}
			if (mSetType != 0) {
				if (null != mLocalAdapter) {
					mLocalAdapter.setPlayIndex(-1);
				}
			}
			break;
		case 0:
			if (mMakeAdapter != null) {
				mMakeAdapter.setPlayIndex(-1);
			}
			if (mRecommendAdapter != null) {
				mRecommendAdapter.setPlayIndex(mCurPlayIndex);
			}
			if (null != mLikeAdapter) {
				mLikeAdapter.setPlayIndex(-1);
			}
			if (mSetType != 0) {
				if (null != mLocalAdapter) {
					mLocalAdapter.setPlayIndex(-1);
				}
			}
			break;
		case 2:
			if (mMakeAdapter != null) {
				mMakeAdapter.setPlayIndex(-1);
			}
			if (mRecommendAdapter != null) {
				mRecommendAdapter.setPlayIndex(-1);
			}
			if (null != mLikeAdapter) {
				mLikeAdapter.setPlayIndex(mCurPlayIndex);
			}
			if (mSetType != 0) {
				if (null != mLocalAdapter) {
					mLocalAdapter.setPlayIndex(-1);
				}
			}
			break;
		case 3:
			if (mMakeAdapter != null) {
				mMakeAdapter.setPlayIndex(-1);
			}
			if (mRecommendAdapter != null) {
				mRecommendAdapter.setPlayIndex(-1);
			}
			if (null != mLikeAdapter) {
				mLikeAdapter.setPlayIndex(-1);
			}
			if (mSetType != 0 && mLocalAdapter != null) {
				mLocalAdapter.setPlayIndex(mCurPlayIndex);
			}
			break;
		case 4:
			if (mMakeAdapter != null) {
				mMakeAdapter.setPlayIndex(-1);
			}
			if (mRecommendAdapter != null) {
				mRecommendAdapter.setPlayIndex(-1);
			}
			if (null != mLikeAdapter) {
				mLikeAdapter.setPlayIndex(-1);
			}
			if (mSetType != 0 && null != mLocalAdapter) {
				mLocalAdapter.setPlayIndex(-1);
			}
			if (null != mHisAdapter) {
				mHisAdapter.setPlayIndex(mCurPlayIndex);
			}
			break;
		default:
			if (mMakeAdapter != null) {
				mMakeAdapter.setPlayIndex(-1);
			}
			if (mRecommendAdapter != null) {
				mRecommendAdapter.setPlayIndex(-1);
			}
			if (null != mLikeAdapter) {
				mLikeAdapter.setPlayIndex(-1);
			}
			if (mSetType != 0 && null != mLocalAdapter) {
				mLocalAdapter.setPlayIndex(-1);
			}
			break;

		}
	}

	/**
	 * Clears mPlayType and every row highlight once playback stops.
	 */
	@Override
	public void onPlayerStopped() {
		super.onPlayerStopped();
		mPlayType = -1;
		if (mMakeAdapter != null) {
			mMakeAdapter.setPlayIndex(-1);
		}
		if (mRecommendAdapter != null) {
			mRecommendAdapter.setPlayIndex(-1);
		}
		if (null != mLikeAdapter) {
			mLikeAdapter.setPlayIndex(-1);
		}
		if (null != mLocalAdapter) {
			mLocalAdapter.setPlayIndex(-1);
		}
		if (mSetType != 0 && null != mLocalAdapter) {
			mLocalAdapter.setPlayIndex(-1);
		}
		if (null != mHisAdapter) {
			mHisAdapter.setPlayIndex(-1);
		}
	}

	/**
	 * A local file error only shows a toast; for other lists the base handler runs and all
	 * highlights are cleared.
	 */
	@Override
	public void onPlayerError(String errorMsg) {
		if (mPlayType == 3) {
			toast("歌曲无法播放，格式不支持或者文件不存在");
		} else {
			super.onPlayerError(errorMsg);

			mPlayType = -1;
			if (mMakeAdapter != null) {
				mMakeAdapter.setPlayIndex(-1);
			}
			if (mRecommendAdapter != null) {
				mRecommendAdapter.setPlayIndex(-1);
			}
			if (null != mLikeAdapter) {
				mLikeAdapter.setPlayIndex(-1);
			}
			if (null != mLocalAdapter) {
				mLocalAdapter.setPlayIndex(-1);
			}
			if (mSetType != 0 && null != mLocalAdapter) {
				mLocalAdapter.setPlayIndex(-1);
			}
			if (null != mHisAdapter) {
				mHisAdapter.setPlayIndex(-1);
			}
		}

	}

	@Override
	public CharSequence getTitle() {
		return "搜索";
	}

	@Override
	public void onLoadLocalAudioComplete(ArrayList<AudioInfo> audioInfos) {
		// This property makes java.util.Arrays use its legacy merge sort instead of TimSort, which
		// throws when a comparator breaks its contract.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		if (audioInfos != null && audioInfos.size() > 0) {
			Collections.sort(audioInfos);
		}
		// The list update is posted to the UI handler so adapters change on that handler's thread.
		mUIHandler.post(new SelectRingViewEntity$LocalScanResultRunnable(this, audioInfos));

	}

	/**
	 * Binds a new adapter to mAudioInfos; the adapter reads that list, so later clear/addAll on it
	 * need only a notify.
	 */
	final void updateView() {
		mLocalAdapter = new SelectMusicAdapter(mContext, mAudioInfos, this, 3, mSetType, mLocalListView);
		mLocalListView.setAdapter(mLocalAdapter);
	}

	/**
	 * Clears every highlight, then plays or stops the tapped row of the matching list.
	 * playOrStop's state 1 is reported with event "2" and state 0 with "3". Local rows first check
	 * the file exists. startPlayStartStatues then re-highlights from mCurPlayIndex.
	 */
	@Override
	public void onPlayItem(int position, int resType) {

		if (mMakeAdapter != null) {
			mMakeAdapter.setPlayIndex(-1);
		}
		if (mRecommendAdapter != null) {
			mRecommendAdapter.setPlayIndex(-1);
		}
		if (null != mLikeAdapter) {
			mLikeAdapter.setPlayIndex(-1);
		}
		if (null != mLocalAdapter) {
			mLocalAdapter.setPlayIndex(-1);
		}

		if (null != mHisAdapter) {
			mHisAdapter.setPlayIndex(-1);
		}
		switch (resType) {
		case 0: {
			if (mRecommendResult.wks != null && !mRecommendResult.isEmpty()) {
				RingResItem info = mRecommendResult.wks.get(position);
				int state = playOrStop(new PlayItemHelper(null, null, info, 0), resType, position);
				if (state == 1) {
					analyseSetEvent(resType, info, "2", position);
				} else if (state == 0) {
					analyseSetEvent(resType, info, "3", position);
				}
				mPlayType = 0;
			}
			break;
		}
		case 1: {
			if (mMakeResult != null && !mMakeResult.isEmpty()) {
				RingResItem info = mMakeResult.mResItems.get(position);
				int state = playOrStop(new PlayItemHelper(null, null, info, 1), resType, position);
				if (state == 1) {
					analyseSetEvent(resType, info, "2", position);
				} else if (state == 0) {
					analyseSetEvent(resType, info, "3", position);
				}
				mPlayType = 1;
			}
			break;
		}
		case 3: {
			if (mAudioInfos != null) {
				AudioInfo info = mAudioInfos.get(position);
				if (new File(info.mPath).exists()) {
					int state = playOrStop(new PlayItemHelper(info, null, null, 3), 3, position);
					if (state == 1) {
						analyseSetEvent(info, "2", position);
					} else if (state == 0) {
						analyseSetEvent(info, "3", position);
					}
					mPlayType = 3;
				} else {
					toast("歌曲无法播放，格式不支持或者文件不存在");
				}
			}
			break;
		}
		case 2: {
			if (mLikeResult != null && !mLikeResult.isEmpty()) {
				RingResItem info = mLikeResult.mResItems.get(position);
				int state = playOrStop(new PlayItemHelper(null, null, info, 2), resType, position);
				if (state == 1) {
					analyseSetEvent(resType, info, "2", position);
				} else if (state == 0) {
					analyseSetEvent(resType, info, "3", position);
				}
				mPlayType = 2;
			}
			break;
		}
		case 4: {
			if (null != mHisResult && !mHisResult.isEmpty()) {
				RingResItem info = mHisResult.mResItems.get(position);
				int state = playOrStop(new PlayItemHelper(null, null, info, 4), resType, position);
				if (state == 1) {
					analyseSetEvent(resType, info, "2", position);
				} else if (state == 0) {
					analyseSetEvent(resType, info, "3", position);
				}
				mPlayType = 4;
			}
			break;
		}
		default:
			break;
		}
		startPlayStartStatues();
	}

	/**
	 * Remembers the row, then per list: outside the color-ring flow the item must pass
	 * isCanSetLocal, its row is marked as downloading, an event is reported (1→"102", 2→"104",
	 * 3→"106", 4→"112", 5→"115") and setLocalRing starts the download. In the color-ring flow only
	 * a check and an event ("201" or "205") happen.
	 */
	@Override
	public void onSetItem(int position, int resType) {
		mCurPos = position;
		mCurResType = resType;
		String event = null;
		if (resType == 1) {
			mDownLoadingAdapter = mMakeAdapter;

			RingResItem info = mMakeResult.mResItems.get(position);
			if (mSetType != 0) {// 设置流程
				// 是否响应设置
				if (!info.isCanSetLocal()) {
					toast(HomeActivity.getInstance().getInitConfig().mInvalidRingTip);
					return;
				}

				if (mDownLoadingAdapter != null) {
					mDownLoadingAdapter.setDownLoadingIndex(position);
				}
				if (mSetType == 1) {
					event = "102";
				} else if (mSetType == 2) {
					event = "104";
				} else if (mSetType == 3) {
					event = "106";
				} else if (mSetType == 4) {
					event = "112";
				} else if (mSetType == 5) {
					event = "115";
				}
				analyseSetEvent(resType, info, event, position);
				setLocalRing(convertSetType(), info);
			} else {
				event = "201"; // 彩铃
				analyseSetEvent(resType, info, event, position);
			}
		} else if (resType == 0) {
			mDownLoadingAdapter = mRecommendAdapter;
			RingResItem info = mRecommendResult.wks.get(position);
			if (mSetType != 0) {// 设置流程
				// 是否响应设置
				if (!info.isCanSetLocal()) {
					toast(HomeActivity.getInstance().getInitConfig().mInvalidRingTip);
					return;
				}

				if (mDownLoadingAdapter != null) {
					mDownLoadingAdapter.setDownLoadingIndex(position);
				}
				if (mSetType == 1) {
					event = "102";
				} else if (mSetType == 2) {
					event = "104";
				} else if (mSetType == 3) {
					event = "106";
				} else if (mSetType == 4) {
					event = "112";
				} else if (mSetType == 5) {
					event = "115";
				}
				analyseSetEvent(resType, info, event, position);
				setLocalRing(convertSetType(), info);
			} else {
				// 是否响应设置
				ConfigInfo configInfo = App.getInstance().getConfig();
				int sinokey = 0;
				if (configInfo.hasCaller()) {
					if (configInfo != null && configInfo.isLogin()) {
						sinokey = configInfo.getOperator();
					}
				}
				if (!info.isCanSetColorRing(sinokey)) {
					toast(HomeActivity.getInstance().getInitConfig().mInvalidRingTip);
					return;
				}

				if (info.isCoolRingRes()) {
					// 酷铃
					event = "201";
				} else if (info.isNormalCR()) {
					// 彩铃
					event = "205";
				}
				analyseSetEvent(resType, info, event, position);

			}
		} else if (resType == 2) {

			mDownLoadingAdapter = mLikeAdapter;
			RingResItem info = mLikeResult.mResItems.get(position);
			if (mSetType != 0) {// 设置流程
				// 是否响应设置
				if (!info.isCanSetLocal()) {
					toast(HomeActivity.getInstance().getInitConfig().mInvalidRingTip);
					return;
				}
				if (mDownLoadingAdapter != null) {
					mDownLoadingAdapter.setDownLoadingIndex(position);
				}
				if (mSetType == 1) {
					event = "102";
				} else if (mSetType == 2) {
					event = "104";
				} else if (mSetType == 3) {
					event = "106";
				} else if (mSetType == 4) {
					event = "112";
				} else if (mSetType == 5) {
					event = "115";
				}
				analyseSetEvent(resType, info, event, position);
				setLocalRing(convertSetType(), info);
			} else {

				// 是否响应设置
				ConfigInfo configInfo = App.getInstance().getConfig();
				int sinokey = 0;
				if (configInfo.hasCaller()) {
					if (configInfo != null && configInfo.isLogin()) {
						sinokey = configInfo.getOperator();
					}
				}
				if (!info.isCanSetColorRing(sinokey)) {
					toast(HomeActivity.getInstance().getInitConfig().mInvalidRingTip);
					return;
				}

				if (info.isCoolRingRes()) {
					// 酷铃
					event = "201";
				} else if (info.isNormalCR()) {
					// 彩铃
					event = "205";
				}
				analyseSetEvent(resType, info, event, position);

			}
		} else if (resType == 4) {
			mDownLoadingAdapter = mHisAdapter;
			RingResItem info = mHisResult.mResItems.get(position);
			if (mSetType != 0) {// 设置流程
				// 是否响应设置
				if (!info.isCanSetLocal()) {
					toast(HomeActivity.getInstance().getInitConfig().mInvalidRingTip);
					return;
				}
				if (mDownLoadingAdapter != null) {
					mDownLoadingAdapter.setDownLoadingIndex(position);
				}

				if (mSetType == 1) {
					event = "102";
				} else if (mSetType == 2) {
					event = "104";
				} else if (mSetType == 3) {
					event = "106";
				} else if (mSetType == 4) {
					event = "112";
				} else if (mSetType == 5) {
					event = "115";
				}
				analyseSetEvent(resType, info, event, position);
				setLocalRing(convertSetType(), info);
			} else {

				// 是否响应设置
				ConfigInfo configInfo = App.getInstance().getConfig();
				int sinokey = 0;
				if (configInfo.hasCaller()) {
					if (configInfo != null && configInfo.isLogin()) {
						sinokey = configInfo.getOperator();
					}
				}
				if (!info.isCanSetColorRing(sinokey)) {
					toast(HomeActivity.getInstance().getInitConfig().mInvalidRingTip);
					return;
				}

				if (info.isCoolRingRes()) {
					// 酷铃
					event = "201";
				} else if (info.isNormalCR()) {
					// 彩铃
					event = "205";
				}
				analyseSetEvent(resType, info, event, position);

			}
		} else if (resType == 3) {
			// Local rows need no download, so no adapter tracks one; the file is applied directly
			// and the row marked selected. Nothing happens for local rows in the color-ring flow.
			mDownLoadingAdapter = null;
			AudioInfo info = mAudioInfos.get(position);
			if (mSetType != 0) {// 设置流程
				if (mSetType == 1) {
					event = "102";
				} else if (mSetType == 2) {
					event = "104";
				} else if (mSetType == 3) {
					event = "106";
				} else if (mSetType == 4) {
					event = "112";
				} else if (mSetType == 5) {
					event = "115";
				}
				analyseSetEvent(info, event, position);
				doSetLocalRing(info);
				// list选择
				if (mLocalAdapter != null) {
					mLocalAdapter.setSelection(position);
				}
			}
		}

	}

	/**
	 * Toggles the tracked download: state 1 becomes 2 and the download stops; any other state
	 * becomes 1 and a new download starts.
	 */
	@Override
	public void onClickDownloadCtl(int position, int resType) {

		if (mDownLoadingAdapter != null) {

			if (mDownLoadingAdapter.getDownloadState() == 1) {
				// 如果正在下载,则停止
				mDownLoadingAdapter.setDownloadState(2);
				stopDownload();
			} else {
				mDownLoadingAdapter.setDownloadState(1);
				startDownload();
			}
		}
	}

	/**
	 * Stops the running download and drops it so later progress callbacks have no download behind
	 * them.
	 */
	private void stopDownload() {
		if (mWebDownload != null) {
			mWebDownload.stopDownload();
			mWebDownload = null;
		}
	}

	/**
	 * Hands the applied file back to the caller as RESULT_OK with the path and name extras, then
	 * closes the screen.
	 */
	private void onSetOK(String filePath, String name) {
		Intent intent = new Intent();
		intent.putExtra(SETTING_RING_PATH, filePath);
		intent.putExtra(SETTING_RING_NAME, name);

		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
	}

	/**
	 * The popup's icon and label follow the set type for types 1 to 3; others keep the layout's
	 * defaults. The helper is told to dismiss itself on errors.
	 */
	@Override
	protected void createDownloadHelper(boolean canCancel) {
		mSetMyWorkWindow = new SetMyWorkPopupWindow(mContext, null, R.layout.current_ring_download_layout);
		if (mSetType == 1) {
			mSetMyWorkWindow.setSelectTypeView(R.drawable.cur_ring_icon_ringtone, R.string.set_phonering);
		} else if (mSetType == 2) {
			mSetMyWorkWindow.setSelectTypeView(R.drawable.cur_ring_icon_alarm, R.string.set_alarmring);
		} else if (mSetType == 3) {
			mSetMyWorkWindow.setSelectTypeView(R.drawable.cur_ring_icon_sms, R.string.set_smsring);
		}

		super.createDownloadHelper(canCancel);
		mDownloadHelper.setDismissOnError(true);
	}

	/**
	 * Posted to the UI thread because this callback may arrive off it.
	 */
	@Override
	public void onDownloadRingring(String ringname) {
		mActivity.runOnUiThread(new SelectRingViewEntity$DownloadRingringRunnable(this, ringname));
	}

	/**
	 * Takes the URL from mSetLocalInfo when present, else from mSetLocalRing; a blank URL does
	 * nothing. Any earlier download is stopped first so only one WebMusicDownload reports to this
	 * listener. Files go to the ring base folder.
	 */
	final void startDownload() {

		String url = null;
		if (mSetLocalInfo != null) {
			url = getDownloadUrl(mSetLocalInfo);
		} else if (mSetLocalRing != null) {
			url = getDownloadUrl(mSetLocalRing);
		}
		if (!StringUtil.isEmptyOrWhiteBlack(url)) {

			String title = "";
			if (mSetLocalInfo != null) {
				title = getRingTitle(mSetLocalInfo, url);
			} else if (mSetLocalRing != null) {
				title = getRingTitle(mSetLocalRing, url);
			}

			stopDownload();

			mMusicItem = new WebMusicItem();
			mMusicItem.setFileDownloadUrl(url);
			mMusicItem.setFileName(title);
			mWebDownload = new WebMusicDownload(mMusicItem, mContext, FolderMgr.getInstance().getRingringBaseDir(), true);
			mWebDownload.setDownloadInfoListener(this);
			mWebDownload.startAsync();
		}

	}

	/**
	 * Every cached contact whose id matches the target, ignoring case, gets the new ring name and
	 * path, and the whole list is saved back.
	 */
	private void updateContactList(String ringPath, String title) {
		if (mContactInfo != null && mContactInfo.getId() != null) {
			ArrayList<ContactInfo> infos = (ArrayList<ContactInfo>) ContactListCache.getInstance().getContactList();
			if (infos != null) {
				for (int i = 0; i < infos.size(); i++) {
					ContactInfo info = infos.get(i);
					if (info.getId() != null && info.getId().equalsIgnoreCase(mContactInfo.getId())) {
						info.mRingName = title; // 更新UI
						info.mRingPath = ringPath;
					}
				}
				ContactListCache.getInstance().save(infos);
			}
		}
	}

	/**
	 * Turns mSelPageIndex into a list index: 0 to 2 map to themselves, 3 maps to 3 when the local
	 * page exists (mSetType not 0) and to 4 otherwise; any other value gives -1.
	 */
	private boolean isCurIndex(int index) {
		return index == getCurIndex();
	}

	private int getCurIndex() {
		int index = -1;
		switch (mSelPageIndex) {
		case 0:
			index = 0;
			break;
		case 1:
			index = 1;
			break;
		case 2:
			index = 2;
			break;
		case 3:
			if (mSetType != 0) {
				index = 3;
			} else {
				index = 4;
			}
			break;
		}
		return index;
	}

	/**
	 * Sends the leave-page stat, stops playback and cancels any pending history request.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 离开页面时发送统计
		analyseUserOptStat(mLoc, "", "", "15", 0, null);
		PlayerService p = getPlayer();
		if (p != null)
			p.stop();
		cancelHistory();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Page 0 shows a held recommend result or fetches one, and stops a download that belongs to
	 * another list. Page 1 is the local page, scanned when empty; in the color-ring flow it shows
	 * or fetches history instead. mSelPageIndex is updated last, so code called above still sees
	 * the previous page.
	 */
	@Override
	public void onPageSelected(int selIndex) {

		switch (selIndex) {
		case 0:
			if (null != mRecommendResult && mRecommendResult.size() > 0) {
				showDownload();
			} else {
				queryRecommedRes(true, true);
			}

			if (mDownLoadingAdapter != null && mDownLoadingAdapter != mRecommendAdapter) {
				stopDownload();
				mDownLoadingAdapter.setDownLoadingIndex(-1);
			}
			break;

		case 1:
			showLocal();

			if (mSetType != 0) {
				if (mAudioInfos == null || mAudioInfos.isEmpty()) {
					doScan();
				}
			} else {
				if (null != mHisResult && !mHisResult.isEmpty()) {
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
		setTabState(selIndex);
		mSelPageIndex = selIndex;
	}

	/**
	 * Commands 20, 21 and 22 reload the make, like and recommend lists from their first page with
	 * a dialog.
	 */
	@Override
	public void handleOtherCommand(int cmd) { // 交由viewentity处理
		super.handleOtherCommand(cmd);
		switch (cmd) {
		case 20:
			requestMake(true, true);

			break;
		case 21:
			requestLike(true, true);

			break;
		case 22:

			queryRecommedRes(true, true);
			break;

		default:
			break;

		}
	}

	/**
	 * A row tap is handled like its play button.
	 */
	@Override
	public void onClickItem(int pos, int resType) {
		onPlayItem(pos, resType);
	}

	/**
	 * Redraws the make, like and recommend rows so their selection markers follow the new color
	 * ring; the recommend adapter is redrawn only when it has data.
	 */
	@Override
	public void notifySetColorRingAdapter() {

		// 刷新彩铃单选按钮
		if (null != mMakeAdapter) {
			mMakeAdapter.notifyDataSetChanged();
		}
		if (null != mLikeAdapter) {
			mLikeAdapter.notifyDataSetChanged();
		}
		if (null != mRecommendAdapter) {
		    if ( null != mRecommendResult && mRecommendResult.size() > 0){
		        LoggerEx.e("aa","4");
		        mRecommendAdapter.notifyDataSetChanged();
		    }

		}

	}

	/**
	 * Showing inflates the list's ViewStub on first use; a ViewStub can be inflated only once, so
	 * its field is nulled and the inflated view kept and made a retry button. The empty layout and
	 * list are then hidden. Hiding touches only that retry view, leaving the list to the show
	 * methods. resType 3 is not handled.
	 */
	final void setEmptyViewVisilivbity(boolean isVisible, int resType) {
		if (isVisible) {
			switch (resType) {
			case 0: // 推荐
				if (null == mRecEmptyView) {
					mRecEmptyView = mRecVS.inflate();
					mRecVS = null;
					mRecEmptyView.setOnClickListener(this);
				}
				mRecEmptyView.setVisibility(View.VISIBLE);
				mRecEmptylayout.setVisibility(View.GONE);
				mRecommendListView.setVisibility(View.GONE);

				break;
			case 1:
				if (null == mMakeEmptyView) {
					mMakeEmptyView = mMakeVS.inflate();
					mMakeVS = null;
					mMakeEmptyView.setOnClickListener(this);
				}
				mMakeEmptyView.setVisibility(View.VISIBLE);
				mMakeEmptyLayout.setVisibility(View.GONE);
				mMakeListView.setVisibility(View.GONE);

				break;
			case 2:
				if (null == mLikeEmptyView) {
					mLikeEmptyView = mLikeVS.inflate();
					mLikeVS = null;
					mLikeEmptyView.setOnClickListener(this);
				}
				mLikeEmptyView.setVisibility(View.VISIBLE);

				mLikeEmptylaout.setVisibility(View.GONE);
				mLikeListView.setVisibility(View.GONE);
				break;
			case 4:
				if (null == mHisEmptyView) {
					mHisEmptyView = mHisVS.inflate();
					mHisVS = null;
					mHisEmptyView.setOnClickListener(this);
				}
				mHisEmptyView.setVisibility(View.VISIBLE);

				mHisEmptylayout.setVisibility(View.GONE);
				mHisListView.setVisibility(View.GONE);
				break;
			}
		} else {
			switch (resType) {
			case 0: // 推荐
				if (null != mRecEmptyView) {
					mRecEmptyView.setVisibility(View.GONE);
				}
				break;

			case 1:
				if (null != mMakeEmptyView) {
					mMakeEmptyView.setVisibility(View.GONE);
				}
				break;
			case 2:
				if (null != mLikeEmptyView) {
					mLikeEmptyView.setVisibility(View.GONE);
				}
				break;
			case 4:
				if (null != mHisEmptyView) {
					mHisEmptyView.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/**
	 * Maps resType to a stats location type (history by set type) and keeps it in mLocType, then
	 * reports the ring's id, title and audio URL with the row position. History in the color-ring
	 * flow leaves the location type null.
	 */
	private void analyseSetEvent(int resType, RingResItem info, String event, int position) {
		if (info != null) {
			String loctype = null;
			String locId = info.getId();
			String locName = info.getTitle();
			switch (resType) {
			case 0:
				loctype = NewStat.LOCTYPE_RECRING;
				break;
			case 1:
				loctype = NewStat.LOCTYPE_MY_WORKS;
				break;
			case 2:
				loctype = NewStat.LOCTYPE_MY_STOREING;
				break;
			case 4:
				if (mSetType == 1) {// 来电
					loctype = NewStat.LOCTYPE_RINGHISTORY;
				} else if (mSetType == 2) {// 闹钟
					loctype = NewStat.LOCTYPE_ALARMHISTORY;
				} else if (mSetType == 3) { // 短信
					loctype = NewStat.LOCTYPE_SMSHISTORY;
				} else if (mSetType == 4) {
					loctype = NewStat.LOCTYPE_NOTIFIHISTORY;
				}
				break;
			default:
				break;

			}
			mLocType = loctype;
			RingResExt ext = new RingResExt();
			ext.ringname = locName;
			ext.audiourl = info.getAudioUrl();
			AnalyseEventPlatformManager.getInstance().addUserOptStat(mLoc, mLocId, mLocName, loctype, locId,
					NewStat.OBJTYPE_RING, event, position, ext);
		}
	}

	/**
	 * Local audio has no id, so its title serves as both id and name and its path as the audio
	 * URL.
	 */
	private void analyseSetEvent(AudioInfo info, String event, int position) {
		if (info != null) {
			String locId = info.getTitle();
			String locName = locId;
			RingResExt ext = new RingResExt();
			ext.ringname = locName;
			ext.audiourl = info.mPath;
			AnalyseEventPlatformManager.getInstance().addUserOptStat(mLoc, mLocId, mLocName, NewStat.LOCTYPE_LOCALRING,
					locId, NewStat.OBJTYPE_RING, event, position, ext);
		}
	}

	/**
	 * The lists are only ever set to PULL_FROM_END or DISABLED, so a pull-down does nothing.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * Asks the pulled list for its next page without a dialog; when no request was sent (no more
	 * pages, or not logged in) a completion message is posted so the pull spinner still stops.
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
		} else if (refreshView == mHisListView) {
			if (!requestHistory(false, false)) {
				mUIHandler.sendEmptyMessage(HIS_COMPLETE);
			}
		}

	}

	/**
	 * SERACH_NO_TEXT_OPERATE restores the full local list and hides the no-result text and clear
	 * button; SEARCH_FLITER_END applies a filter result.
	 */
	@Override
	public void handleOtherUIMessage(Message msg) {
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
		case SERACH_NO_TEXT_OPERATE:
			reInitList();
			mLocalListView.setVisibility(View.VISIBLE);
			mLocalEmptyView.setVisibility(View.GONE);
			if (mClearEditView != null) {
				mClearEditView.setVisibility(View.GONE);
			}
			break;
		case SEARCH_FLITER_END:
			onFliteSuccess(msg);
			break;
		case HIS_COMPLETE:
			mHisListView.onRefreshComplete();
			break;
		}
	}

	/**
	 * Closes the screen once the base class has handled the confirm button.
	 */
	@Override
	protected void onClickSetOkBtn() {
		super.onClickSetOkBtn();
		mActivity.finish();
	}

	/**
	 * Download callbacks hand their UI work to runOnUiThread, as the download runs asynchronously.
	 */
	@Override
	public void onDownloadStarted(WebMusicItem webMusicItem) {
		mActivity.runOnUiThread(new SelectRingViewEntity$DownloadStartedRunnable(this));
	}

	/**
	 * Sizes are read here and passed to the runnable, so the UI shows the values from this
	 * callback.
	 */
	@Override
	public void onProgress(WebMusicItem webMusicItem) {
		if (webMusicItem == null || mActivity == null || mDownLoadingAdapter == null) {
			return;
		}
		int completedSize = webMusicItem.getCurrentDownloadingSize();
		int totalSize = webMusicItem.getFileLength();

		LoggerEx.e("XXXXX", "进度：" + completedSize + "/" + totalSize);
		mActivity.runOnUiThread(new SelectRingViewEntity$DownloadProgressRunnable(this, webMusicItem, completedSize, totalSize));
	}

	@Override
	public void onProgressMax() {

	}

	/**
	 * Errors are ignored when no list row is tracking the download.
	 */
	@Override
	public void onError(boolean setDefault) {
		if (mDownLoadingAdapter == null) {
			return;
		}
		mActivity.runOnUiThread(new SelectRingViewEntity$DownloadErrorRunnable(this, setDefault));
	}

	@Override
	public void onSdcardSpaceError() {
		if (mDownLoadingAdapter == null) {
			return;
		}
		mActivity.runOnUiThread(new SelectRingViewEntity$SdcardSpaceErrorRunnable(this));
	}

	@Override
	public void onSdcardInvalid() {
		if (mDownLoadingAdapter == null) {
			return;
		}
		mActivity.runOnUiThread(new SelectRingViewEntity$SdcardInvalidRunnable(this));
	}

	/**
	 * Completion needs the tracked row, the item being downloaded and the activity; without any of
	 * them it is ignored.
	 */
	@Override
	public void onDownloadCompleted() {
		if (mDownLoadingAdapter == null || mMusicItem == null || mActivity == null) {
			return;
		}
		mActivity.runOnUiThread(new SelectRingViewEntity$DownloadCompletedRunnable(this));
	}

	/**
	 * Set to the downloaded file's path just before a type 5 result finishes the screen, and
	 * cleared by the back key.
	 */
	private String mPendingSetPath;

	/**
	 * The result intent carries no data here, so RESULT_OK sent from startSetRingtone and
	 * onKeyDown has no extras.
	 */
	@Override
	public Intent getResultIntent() {
	    return null;
	}

	/**
	 * The title is the file name up to its last dot: "song.mp3" gives "song", while ".mp3" (dot at
	 * 0) and "song" (no dot) are kept whole. Types 2 to 4 apply the file system-wide. Type 5
	 * applies nothing and finishes at once. Anything else is a call ring, applied system-wide
	 * (clearing the contact cache) or for the contact.
	 */
	final void startSetRingtone(File file, String fileName, String ringTitle) {
		int pos = fileName.lastIndexOf('.');

		String title;
		if (pos > 0) { // 保证有后缀的情况需要截取重新赋值,没有后缀的按原值赋值.
			title = fileName.substring(0, pos);
		} else {
			title = fileName;
		}
		boolean isSet = false;
		int successid = -1;
		int failedid = -1;

		if (mSetType == 2) {// 闹钟
			isSet = RingtoneManagerEnhanced.setAlarm(mContext, file.getAbsolutePath(), title,
					PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));
			successid = R.string.set_alarm_success;
			failedid = R.string.set_alarm_failed;

			if (isSet && mSetLocalRing != null) {
				analyseSetEvent(mCurResType, mSetLocalRing, "105", mCurPos);
			}

		} else if (mSetType == 3) {// 短信
			isSet = RingtoneManagerEnhanced.setSmsAudio(mContext, file.getAbsolutePath(), title,
					PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));

			successid = R.string.set_sms_success;
			failedid = R.string.set_sms_failed;

			if (isSet && mSetLocalRing != null) {
				analyseSetEvent(mCurResType, mSetLocalRing, "107", mCurPos);
			}

		} else if (mSetType == 4) {// 通知音
			isSet = RingtoneManagerEnhanced.setNotification(mContext, file.getAbsolutePath(), title,
					PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));

			successid = R.string.set_notifi_success;
			failedid = R.string.set_notifi_failed;

			if (isSet && mSetLocalRing != null) {
				analyseSetEvent(mCurResType, mSetLocalRing, "113", mCurPos);
			}

		} else if (mSetType == 5) {
			successid = R.string.set_notifi_success;
			failedid = R.string.set_notifi_failed;

			if (mSetLocalRing != null) {
				analyseSetEvent(mCurResType, mSetLocalRing, "116", mCurPos);
			}

			mPendingSetPath = file.getAbsolutePath();
			mActivity.setResult(Activity.RESULT_OK, getResultIntent());
			mActivity.finish();
			return;

		} else { // 来电
			if (null == mContactInfo || null == mContactInfo.getId()) {
				isSet = RingtoneManagerEnhanced.setRingtone(mContext, file.getAbsolutePath(), title,
						PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));
				if (isSet) {
					ContactListCache.getInstance().clearList();
				}
			} else {
				isSet = RingtoneManagerEnhanced.setSpecifyRing(mContext, file.getAbsolutePath(), title, mContactInfo.getId(), PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));
				if (isSet) {
					updateContactList(file.getAbsolutePath(), title);
				}
			}
			successid = R.string.set_special_ringring_success;
			failedid = R.string.set_ringring_failed;

			// A named contact ends here: success finishes via onSetOK, failure toasts; either way
			// updateDownloadTimes is skipped.
			if (mContactInfo != null && !StringUtil.isEmptyOrWhiteBlack(mContactInfo.mName)) {
				if (isSet) {
					onSetOK(file.getAbsolutePath(), title);
				} else {
					toast(failedid);
					LoggerEx.e("toast", "SelectRingViewEntity::11");
				}
				return;
			} else {

				if (isSet && mSetLocalRing != null) {
					analyseSetEvent(mCurResType, mSetLocalRing, "103", mCurPos);
				}
			}
		}

		updateDownloadTimes(isSet, successid, failedid, title, file);
	}

	/**
	 * A success with an online ring sends a set report with type 1→"1", 3→"2", 2→"3", 4→"4",
	 * default "1", through the background pool when one exists, then records the download; the
	 * success toast is shown and the screen finishes. A failure only toasts, except for type 5.
	 */
	private void updateDownloadTimes(boolean successful, int successid, int failedid, String title, File file) {
		if (successful) {
			if (null != mSetLocalRing) {

				// 下载成功上报赠送彩铃次数
				String type = "1";
				if (mSetType == 1) {
					type = "1";
				} else if (mSetType == 3) {
					type = "2";
				} else if (mSetType == 2) {
					type = "3";
				} else if (mSetType == 4) {
					type = "4";
				}
				S_set_chk_request request = new S_set_chk_request(type, false, mSetLocalRing.getId(), null, null);
				HttpBackgoundRequestPool mPool = HomeActivity.getInstance().getHttpBackgroundRequestPool();
				if (mPool != null) {
					mPool.addTask(request, null, null, null);
				}

				updateDownlondTimes();
			}
			if (mSetType != 5) {
				Toast.makeText(mApplication, successid, Toast.LENGTH_LONG).show();
			}
			onSetOK(file.getAbsolutePath(), title);
		} else {
			if (mSetType != 5) {
				toast(failedid, "SelectRingViewEntity::11");
			}
		}
	}

	// 在线设置一次，就需要上报
	private void updateDownlondTimes() {
		// Raises the download count and sends a set request with no listener, so its response is
		// not handled here.
		if (mSetLocalRing != null) {
			HomeActivity.getInstance().addDownloadTimes();
			String sinokey = App.getInstance().getConfig().getUserId();

			SetLocalRingByIDRequest request = new SetLocalRingByIDRequest(sinokey, mSetLocalRing.getId(), mSetLocalRing.getType(), "4", null, null);
			request.setIsAddMoney(false);
			String postContent = request.getPostContent();
			HttpRequestInvoker.execute(request, null, postContent, mActivity);
		}
	}

	/**
	 * Drops any filter result still queued so only the newest one reaches the list.
	 */
	@Override
	public void onFilterResult(List<AudioInfo> audios) {
		mUIHandler.removeMessages(SEARCH_FLITER_END);
		mUIHandler.sendMessage(mUIHandler.obtainMessage(SEARCH_FLITER_END, audios));
	}

	/**
	 * An empty filter result shows the no-result text and keeps the old rows hidden behind it. A
	 * non-empty one stops playback, since row indices change, and replaces mAudioInfos in place
	 * for the existing adapter. Example: filtering 200 songs to 4 leaves 4 rows scrolled to the
	 * top.
	 */
	private void onFliteSuccess(Message msg) {
		ArrayList<AudioInfo> filterAudios = (ArrayList<AudioInfo>) msg.obj;
		if (filterAudios.isEmpty()) {
			mLocalListView.setVisibility(View.GONE);
			mLocalEmptyView.setVisibility(View.VISIBLE);
		} else {
			stopPlayer();
			mLocalListView.setVisibility(View.VISIBLE);
			mLocalEmptyView.setVisibility(View.GONE);

			mAudioInfos.clear();
			mAudioInfos.addAll(filterAudios);

			mLocalAdapter.notifyDataSetChanged();
			mLocalListView.setSelection(0);
		}

	}

	/**
	 * Back clears the pending path and still reports RESULT_OK, with the empty result intent,
	 * before the base class handles the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mPendingSetPath = null;
			mActivity.setResult(Activity.RESULT_OK, getResultIntent());
		}
		return super.onKeyDown(keyCode, event);
	};

	/**
	 * Carries one playable source (local audio, friend dynamic or ring item) plus its resType;
	 * formatAudioCacheFileName checks the sources in that field order and createPlayableItem
	 * switches on the resType.
	 */
	static class PlayItemHelper {

		AudioInfo mAudioInfo;
		FriendsDymInfo mDymInfo;
		int mResType;
		RingResItem mRingResItem;

		public PlayItemHelper(AudioInfo audioInfo,
				FriendsDymInfo dymInfo,RingResItem ringResItem,int resType) {
			mAudioInfo = audioInfo;
			mDymInfo = dymInfo;
			mResType = resType;
			mRingResItem = ringResItem;
		}

	}
}
