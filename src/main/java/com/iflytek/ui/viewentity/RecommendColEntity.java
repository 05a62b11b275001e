/*
 * Builds and drives the featured tab of the home screen: a banner carousel, up to four shortcut
 * tiles, a five-row featured ring list, an album grid, a rank card and two category grids, all
 * filled from one column query result. Data comes first from an in-memory copy or a disk cache and
 * then from the network request with id 252, and refreshUI maps the result onto the sections,
 * hiding those whose data is missing. The nested JXRing class holds the ring pools behind the
 * "change a batch" button. They are fed by keyword requests (270) and paged recommendation
 * requests (287, or -287 for later pages) and handed out five at a time. Ring rows support play,
 * expand, share, detail and download, whose progress, errors and completion come back through
 * listener callbacks posted to the UI thread; banner auto-scroll, scroll-to-top and stopping the
 * batch animation are delayed messages on the shared UI handler.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.phoneshow.player.view.LinearLayoutForListView;
import com.iflytek.control.MyViewPager;
import com.iflytek.control.NoScrollGridView;
import com.iflytek.control.PagerScroller;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.RingCheckDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.diysquare.DiyAct;
import com.iflytek.http.protocol.diysquare.DiyTheme;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.query_recom_res.QueryRecomResRequest;
import com.iflytek.http.protocol.query_recom_res.QueryRecomResResult;
import com.iflytek.http.protocol.query_recom_wks.QueryRecomKwsResult;
import com.iflytek.http.protocol.query_recom_wks.QueryRecomWksRequest;
import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.http.protocol.queryreccolres.QueryColResRequest;
import com.iflytek.http.protocol.queryreccolres.QueryColResResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.ColumnListActivity;
import com.iflytek.ui.DayRegisterActivity;
import com.iflytek.ui.DiyThemeDetailActivity;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.KuRingDetailActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.ShortCutDetailActivity;
import com.iflytek.ui.StarZoneActivity;
import com.iflytek.ui.act.CategoryActivity;
import com.iflytek.ui.act.ColumnDetailActivity;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.ui.act.RankTopDetailActivity;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.ringshow.RingShowActDetailActivity;
import com.iflytek.ui.viewentity.adapter.BannerClickListener;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapterListener;
import com.iflytek.ui.viewentity.adapter.ColResCallback;
import com.iflytek.ui.viewentity.adapter.ColResGridAdapter;
import com.iflytek.ui.viewentity.adapter.ColResItemClickListener;
import com.iflytek.ui.viewentity.adapter.ColResPagerAdapter;
import com.iflytek.ui.viewentity.adapter.RingListAdapter2;
import com.iflytek.utility.BrowserUtils;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.ScreenInfo;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;
import com.iflytek.utility.AnimationUtils2;
import com.iflytek.utility.DensityUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.widget.BaseAdapter;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import java.util.Iterator;
import java.util.Random;

/**
 * Implements many listener interfaces so that pager changes, clicks, dialog cancel, download
 * progress, network responses, banner clicks and ring row actions all land in this one object,
 * which keeps the screen's state in its own fields.
 */
@SuppressLint("InflateParams")
public class RecommendColEntity extends BaseBLIViewEntity implements ViewPager.OnPageChangeListener, View.OnClickListener, DialogCancelListener, DownloadInfoListener, VolleyResponseListener, BannerClickListener, ColResCallback, ColorRingAdapterListener{

	/**
	 * Handler message sent once the memory or disk lookup has finished; its handler either shows
	 * the data or falls back to a network query. Values 1, 3 and 4 are used as bare literals for
	 * the other messages, so a new constant must avoid them.
	 */
	private static final int MSG_LOADED_DATA = 2; 

	/**
	 * Entry points passed to gotoAlbumDetailByColres; each maps to its own from_pid and location
	 * tag in the launched intent, for example banner gives pid 14 and the hot album grid gives 17.
	 */
	private static final int ALBUM_FROM_BANNER = 0;
	private static final int ALBUM_FROM_HOT = 1;
	
	/**
	 * Entry points for goToRankDetailByColres, mapped to from_pid 14, 15 and 18; any other value
	 * keeps the default 12.
	 */
	private static final int RANKTOP_FROM_BANNER = 0;
	private static final int RANKTOP_FROM_LABEL = 1;
	private static final int RANKTOP_FROM_HOT = 2;
	
	/**
	 * Entry points for gotoColumnDetailByColres, mapped to from_pid 14, 19 and 21, with 11 as the
	 * default.
	 */
	private static final int COLUMN_FROM_BANNER = 0;
	private static final int COLUMN_FROM_HOT = 1;
	private static final int COLUMN_FROM_ORIGINAL = 2;
	
	/**
	 * Entry points for gotoCategoryColumnListByColres: banner keeps pid 14, while the more link
	 * uses 21 and also logs an analytics event.
	 */
	private static final int CATEGORY_FROM_BANNER = 0;
	private static final int CATEGORY_FROM_MORE = 1;
	
	/**
	 * Only value passed to gotoRingShowAct, whose from argument is not read.
	 */
	private static final int SPEAKER_FROM_BANNER = 0;
	
	/**
	 * Cap on banners shown; refreshUI copies at most this many into the pager adapter and the dot
	 * row uses the same cap, so pages and dots agree. With 14 banners both stop at 10.
	 */
	private static final int MAX_BANNER = 10;
	
	/**
	 * Location tags sent with stats and intent extras to identify which section of the screen an
	 * action came from.
	 */
	public static final String LOC_BANNER = "推荐|精选|Banner";
	public static final String LOC_JINGXUAN = "推荐|精选|精选铃声";
	public static final String LOC_HOTALBUM = "推荐|精选|专辑";
	/**
	 * Created on the first banner data and afterwards only updated with setData, so the pager
	 * keeps its adapter and position across refreshes.
	 */
	private ColResPagerAdapter mColResPagerAdapter;

	/**
	 * Set on the first pause; onResume only checks the cached result's expiry once the screen has
	 * been paused at least once.
	 */
	private boolean mCheckTime;
	/**
	 * Caller read from the session at pause time; onResume compares it with the current caller to
	 * decide whether the content must be queried again.
	 */
	private String mCurCaller;
	/**
	 * Scroll offset saved in onPause and restored in onResume; -1 means no offset has been saved
	 * yet.
	 */
	private int mScrollPos = -1;

	/**
	 * Column query result currently shown; null until data comes from memory, disk cache or the
	 * network, and kept after later failed queries so the old content stays on screen.
	 */
	QueryColResResult mColResResult;
	
	/**
	 * Pull header frame; user pulls are disabled, so its header only appears through autoRefresh
	 * in queryCol and closes through refreshComplete.
	 */
	PtrClassicFrameLayout mPtrFrame;
	ScrollView mScrollView;
	
	/**
	 * Empty-state stub, inflated at most once by setEmptyViewVisibility and then set to null;
	 * mEmptyLayout holds the inflated view from then on.
	 */
	private ViewStub mEmptyStub;
	private View mEmptyLayout;
	private TextView mEmptyTipTv;
	
	private View mBannerView; 
	MyViewPager mViewPager;
	private LinearLayout mDotsLayout;
	/**
	 * One dot per banner page up to MAX_BANNER; null when there is at most one banner, which
	 * onPageSelected uses to skip redrawing.
	 */
	private ImageView[] mPagerDots;
	/**
	 * Image slots for the four shortcut tiles, in the same order as the shortcut's cols list.
	 */
	private SimpleDraweeView[] mTopRankImage= new SimpleDraweeView[4];
	
	private View mTopRankView;
	private TextView mTopRank1, mTopRank2, mTopRank3, mTopRank4;
	private View mTopRankLayout1, mTopRankLayout2, mTopRankLayout3, mTopRankLayout4;

	private View mRingListView;
	private TextView mRingListLabel;

	private View mAlbumsView;
	private TextView mAlbumsLabel;
	private NoScrollGridView mGridView1;
	private ColResGridAdapter mGridAdapter1;
	
	private View mRankView;
	private TextView mRankLabel;
	private SimpleDraweeView mRankImg;
	private TextView mRankRing1, mRankRing2, mRankRing3;
	
	private View mHotCatView;
	private TextView mHotCatLabel;
	private NoScrollGridView mGridView2;
	private ColResGridAdapter mGridAdapter2;
	private View mMore1;
	
	private View mOneCatView;
	private TextView mOneCatLabel;
	private NoScrollGridView mGridView3;
	private ColResGridAdapter mGridAdapter3;
	private View mMore2;

	private View mSep1, mSep2, mSep3;
	
	private View mChangeRingBtn;
	private View mChangeRingIcon;

	private LinearLayoutForListView mListView;
	/**
	 * List bound to the ring adapter; batch changes clear and refill it in place, and a new
	 * adapter is only built when its length changes.
	 */
	private ArrayList<RingResItem> mUseringItems;
	RingListAdapter2 mRingAdapter;

	private RingCheckDialog mRingCheckDialog;
	/**
	 * Dialog for setting a local ring; onActivityResult hands it the contact picked under request
	 * code 103.
	 */
	SetLocalRingDialog mSetLocalRingDlg;
	
	// Featured rings, handed out in batches of five by "change a batch"
	private JXRing mJXRing = new JXRing();
	
	/**
	 * The three grid click handlers differ only in the entry constant they pass, which decides the
	 * from_pid and analytics event of the page they open.
	 */
	private ColResItemClickListener mAlbumColResItemClickListener = new ColResItemClickListener() {
		
		@Override
		public void onClickColResItem(int position, Colres item) {
			gotoAlbumDetailByColres(ALBUM_FROM_HOT, item);
		}
	};
	
	private ColResItemClickListener mHotCatColResItemClickListener = new ColResItemClickListener() {
		
		@Override
		public void onClickColResItem(int position, Colres item) {
			gotoColumnDetailByColres(COLUMN_FROM_HOT, item);
		}
	};
	
	private ColResItemClickListener mOriginalCatColResItemClickListener = new ColResItemClickListener() {
		
		@Override
		public void onClickColResItem(int position, Colres item) {
			gotoColumnDetailByColres(COLUMN_FROM_ORIGINAL, item);
		}
	};

	/**
	 * True while the disk cache task runs, so repeated loadData calls do not start a second task.
	 */
	private boolean mIsLoadingData = false; 
	/**
	 * Set once the memory or disk lookup has finished, even when it found nothing; after that
	 * onResume goes straight to the network whenever no data is shown.
	 */
	boolean mLoadedData = false;
	
	/**
	 * Reads the column result saved under the same key that onQueryColResult writes. It may run
	 * off the UI thread, so it only sets fields and posts MSG_LOADED_DATA instead of touching
	 * views. A hit is also copied to the application-wide colRes so later instances find it in
	 * memory.
	 */
	private Runnable mLoadingDataTask = new Runnable() {
		@Override
		public void run() {
			HashMap<String, Object> params = new HashMap<String, Object>();
			QueryColResResult colResResult = (QueryColResResult) CacheForEverHelper.get("key_home_colres");
			if (colResResult != null) {
				mColResResult = colResResult;
				MyApplication.getInstance().colRes = mColResResult;
			}
			mLoadedData = true;
			mUIHandler.obtainMessage(MSG_LOADED_DATA).sendToTarget();
		}
	}; 

	/**
	 * Time the featured list was last rebuilt or extended; a different day forces a rebuild in
	 * refreshUI and a reset in needRequsetNew.
	 */
	private String mLastChangeRingTime;
	/**
	 * Whether the pending recommendation request came from a tap; only then do failures toast and
	 * a success immediately swap in a new batch.
	 */
	private boolean mClickRequest;
	
	public RecommendColEntity(Context context, Application application, AnimationActivity activity) {
		super(context, application, activity);
	}

	/**
	 * Handles delayed and posted messages from the shared UI handler after the base class has seen
	 * them.
	 */
	@Override
	protected void handleOtherUIMessage(Message message) {
		super.handleOtherUIMessage(message);
		switch (message.what) {
		// 1: banner auto-scroll
		case 1:
			pagerLoop();
			break;
		// Clears the loading flag, shows any data found and closes the pull header after 100 ms;
		// when the lookup found nothing the network query starts, which schedules the header to
		// show again.
		case MSG_LOADED_DATA:
			mIsLoadingData = false;
			if (mColResResult != null) {
				refreshUI();
			}
			mPtrFrame.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPtrFrame.refreshComplete();
				}
			}, 100);
			if (mColResResult == null) {
				queryCol();
			}
			break;
		// 3: scroll back to the top
		case 3:
			mScrollView.scrollTo(0, 0);
			break;
		// 4: stop the "change a batch" animation
		case 4:
			mChangeRingIcon.clearAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(MyApplication.getInstance()).inflate(
				R.layout.reccol_layout, null);
		initView(view);
		mLocType = NewStat.LOCTYPE_RECOMJX ;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mColResResult == null || mColResResult.mColres == null || mColResResult.mColres.isEmpty()) {
			if (mLoadedData) {
				queryCol();
				return;
			}
			loadData();
		}
		// Removing first keeps a single pending auto-scroll message before restarting the 5 second
		// countdown.
		mUIHandler.removeMessages(1);
		mUIHandler.sendEmptyMessageDelayed(1, 5000);
		
		if (mCheckTime && mColResResult != null && mColResResult.isTimeInvaild()) {
			mPtrFrame.postDelayed(new Runnable() {
				@Override
				public void run() {
					queryCol();
				}
			}, 100);
		} else {
			if (mRingAdapter != null) {
				mRingAdapter.notifyDataSetChanged();
			}
			if (mScrollPos >= 0) {
				mScrollView.scrollTo(0, mScrollPos);
			}
			String caller = AppSession.getInstance().getConfigInfo().getCaller();
			if ((StringUtils.isEmpty(mCurCaller) && StringUtils.isNotEmpty(caller)) || 
					(StringUtils.isNotEmpty(mCurCaller) && !mCurCaller.equals(caller))) {
				mPtrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						queryCol();
					}
				}, 100);
			}
		}
	}
	
	@Override
	protected void onPhoneLoginSuccess() {
		super.onPhoneLoginSuccess();
		if (mRingAdapter != null) {
			mRingAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void bindCallerSuccess() {
		super.bindCallerSuccess();
		if (mRingAdapter != null) {
			mRingAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Reset to 0 each time a download starts.
	 */
	int mProgressTick = 0;
	
	@Override
	public void onPause() {
		super.onPause();
		if (mUIHandler != null) {
			mUIHandler.removeMessages(1);
		}
		mCheckTime = true;
		mScrollPos = mScrollView.getScrollY();
		mCurCaller = AppSession.getInstance().getConfigInfo().getCaller();
	}
	
	/**
	 * Looks up the sections, hooks their click listeners and hides them all, so nothing appears
	 * until refreshUI has data for it.
	 */
	private void initView(View view) {
		
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_web_view_frame);
		
		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		// checkCanDoRefresh returns false, so a pull gesture never starts a refresh and
		// onRefreshBegin stays empty; the header is driven only from code.
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return false;
			}

		});
		// Header tuning: pull resistance 1.7, refresh threshold at 1.2 times the header height,
		// and the header stays visible while refreshing until refreshComplete is called.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		
		mScrollView = (ScrollView) view.findViewById(R.id.scrollview);
		
		mEmptyStub = (ViewStub) view.findViewById(R.id.view_stub);
		
		//pagerloop
		mBannerView = view.findViewById(R.id.banner_layout);
		mDotsLayout = (LinearLayout) view.findViewById(R.id.banner_dots);
		mViewPager = (MyViewPager) view.findViewById(R.id.banner_pager);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setOnClickListener(this);
		
		// Banner height keeps a 150:360 ratio to the screen width; a 1080 px wide screen gives
		// 1080 * 150 / 360 = 450 px.
		ScreenInfo displayInfo = MyApplication.getInstance().displayInfo;
		int bh = displayInfo.width * 150 / 360;
		FrameLayout.LayoutParams 	param = (FrameLayout.LayoutParams)mViewPager.getLayoutParams();
		param.height = bh;
		param.width = displayInfo.width;
		
		// Runs after the pager lookup because it needs the pager instance and its context.
		setViewPgaerScroller();

		mTopRankView = view.findViewById(R.id.ring_rank_layout);
		
		mTopRank1 = (TextView) view.findViewById(R.id.ring_rank_1_label);
		mTopRank2 = (TextView) view.findViewById(R.id.ring_rank_2_label);
		mTopRank3 = (TextView) view.findViewById(R.id.ring_rank_3_label);
		mTopRank4 = (TextView) view.findViewById(R.id.ring_rank_4_label);

		mTopRankImage[0]= (SimpleDraweeView) view.findViewById(R.id.ring_rank_1_view);
		mTopRankImage[1]= (SimpleDraweeView) view.findViewById(R.id.ring_rank_2_view);
		mTopRankImage[2]= (SimpleDraweeView) view.findViewById(R.id.ring_rank_3_view);
		mTopRankImage[3]= (SimpleDraweeView) view.findViewById(R.id.ring_rank_4_view);

		mTopRankLayout1 = view.findViewById(R.id.ring_rank_1_label_layout);
		mTopRankLayout2 = view.findViewById(R.id.ring_rank_2_label_layout);
		mTopRankLayout3 = view.findViewById(R.id.ring_rank_3_label_layout);
		mTopRankLayout4 = view.findViewById(R.id.ring_rank_4_label_layout);

		mTopRankLayout1.setOnClickListener(this);
		mTopRankLayout2.setOnClickListener(this);
		mTopRankLayout3.setOnClickListener(this);
		mTopRankLayout4.setOnClickListener(this);
		
		mRingListView = view.findViewById(R.id.ring_list_layout);
		mRingListLabel = (TextView) view.findViewById(R.id.label_1);
		mChangeRingBtn = view.findViewById(R.id.change_rec_ring);
		mChangeRingIcon = view.findViewById(R.id.change_rec_ring_pb);
		mChangeRingBtn.setOnClickListener(this);
		mChangeRingIcon.setOnClickListener(this);
		mListView = (LinearLayoutForListView) view.findViewById(R.id.ring_list);
		
		mAlbumsView = view.findViewById(R.id.album_layout);
		mAlbumsLabel = (TextView) view.findViewById(R.id.label_2);
		mGridView1 = (NoScrollGridView) view.findViewById(R.id.grid1);
		mGridView1.setFocusable(false);
		
		mRankView = view.findViewById(R.id.rank_layout);
		mRankLabel = (TextView) view.findViewById(R.id.label_3);
		mRankImg = (SimpleDraweeView) view.findViewById(R.id.rank_img);
		mRankRing1 = (TextView) view.findViewById(R.id.ring1);
		mRankRing2 = (TextView) view.findViewById(R.id.ring2);
		mRankRing3 = (TextView) view.findViewById(R.id.ring3);
		mRankView.setOnClickListener(this);
		
		mHotCatView = view.findViewById(R.id.hot_cat_layout);
		mHotCatLabel = (TextView) view.findViewById(R.id.label_4);
		mGridView2 = (NoScrollGridView) view.findViewById(R.id.grid2);
		mMore1 = view.findViewById(R.id.more1);
		mMore1.setOnClickListener(this);
		mGridView2.setFocusable(false);
		
		mOneCatView = view.findViewById(R.id.one_cat_layout);
		mOneCatLabel = (TextView) view.findViewById(R.id.label_5);
		mGridView3 = (NoScrollGridView) view.findViewById(R.id.grid3);
		mMore2 = view.findViewById(R.id.more2);
		mMore2.setOnClickListener(this);
		mGridView3.setFocusable(false);
		
		mSep1 = view.findViewById(R.id.sep1);
		mSep2 = view.findViewById(R.id.sep2);
		mSep3 = view.findViewById(R.id.sep3);
		
		// Separators start hidden too; refreshUI reveals each one together with the section it
		// belongs to.
		mSep1.setVisibility(View.GONE);
		mSep2.setVisibility(View.GONE);
		mSep3.setVisibility(View.GONE);
		
		mBannerView.setVisibility(View.GONE);
		mTopRankView.setVisibility(View.GONE);
		mRingListView.setVisibility(View.GONE);
		mAlbumsView.setVisibility(View.GONE);
		mRankView.setVisibility(View.GONE);
		mHotCatView.setVisibility(View.GONE);
		mOneCatView.setVisibility(View.GONE);
	}

	@Override
	protected void onReceivePlayerEvent(Context context, Intent intent) {
		super.onReceivePlayerEvent(context, intent);
	}

	// Replaces the pager's scroller via reflection to slow down page switching
	private void setViewPgaerScroller() {
		// If the private field lookup fails the exception is only printed and the pager keeps its
		// default scroller. The duration is set after installing the scroller, which still applies
		// because the field holds the same object.
		try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            PagerScroller scroller = new PagerScroller(mViewPager.getContext());
            mScroller.set(mViewPager, scroller);
            scroller.mDuration = 800;
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void onStop() {
		super.onStop();
		stopPlayer();
	}
	
	@Override
	public void onDestroy() {
		// Cancels the column and recommendation requests by id so their responses do not come back
		// after teardown.
		super.onDestroy();
		stopPlayer();
		HttpManager2.cancelRequests(252, 287, -287);
	}
	
	/**
	 * Sets up dots for the banner pages. A single banner hides the dot row and drops old dots.
	 * Otherwise the dot count is capped at MAX_BANNER and the selected dot is the pager position
	 * modulo that count, so position 6002 with 6 banners selects dot 2. Dots are only rebuilt when
	 * the count changes, and the auto-scroll message is then restarted with a 5 second delay.
	 */
	private void initPagerLoop(List<Colres> recBanners) {
		if (recBanners != null && !recBanners.isEmpty()) {
			int realCount = recBanners.size();
			if (realCount <= 1) {
				mDotsLayout.setVisibility(View.GONE);
				if (mPagerDots != null) {
					mDotsLayout.removeAllViews();
					mPagerDots = null;
				}
			} else {
				int dotCount = realCount > MAX_BANNER ? MAX_BANNER :realCount;
				mDotsLayout.setVisibility(View.VISIBLE);
				int current = mViewPager.getCurrentItem();
				current %= dotCount;
				if (mPagerDots == null || mPagerDots.length != dotCount) {
					mDotsLayout.removeAllViews();
					mPagerDots = new ImageView[dotCount];
					int dotWidth = DensityUtils.dp2px(6, mContext);
					for (int i = 0; i < dotCount; i++) {
						ImageView dot = new ImageView(mContext);
						LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(dotWidth, dotWidth);
						lParam.setMargins(dotWidth / 2, 0, dotWidth / 2, 0);
						dot.setLayoutParams(lParam);
						mPagerDots[i] = dot;
						mDotsLayout.addView(dot);
						if (i == current) {
							mPagerDots[i].setBackgroundResource(R.drawable.splash_dot_sel);
						} else {
							mPagerDots[i].setBackgroundResource(R.drawable.splash_dot_nor);
						}
					}
				} 
		        mUIHandler.removeMessages(1);
		        mUIHandler.sendEmptyMessageDelayed(1, 5000);
			}
		} else {
			mBannerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps mColResResult onto each section in turn and must only be called with a non-null result.
	 * Each section is shown or hidden from its own part of the result, so one missing part does
	 * not hide the others. The featured ring list is rebuilt only when empty or on a new day, so a
	 * refresh on the same day keeps the batch the user has changed to.
	 */
	private void refreshUI() {

		// Any data replaces the empty state.
		if (mEmptyLayout != null) {
			mEmptyLayout.setVisibility(View.GONE);
		}
		
		// Shortcut entries
		Colres shortcut = mColResResult.mShortCutRes;
		if (shortcut != null && !shortcut.isEmpty()) {
			
			mTopRankView.setVisibility(View.VISIBLE);
			mSep1.setVisibility(View.VISIBLE);
			
			// Tiles are filled from the first cols entries; with four or more entries all four
			// tiles show and the rest are ignored. A blank name leaves the tile's previous text in
			// place.
			int size = shortcut.cols.size();
			switch (size) {
			case 1:
				mTopRankLayout1.setVisibility(View.VISIBLE);
				mTopRankLayout2.setVisibility(View.GONE);
				mTopRankLayout3.setVisibility(View.GONE);
				mTopRankLayout4.setVisibility(View.GONE);
				if(StringUtils.isNotEmpty(shortcut.cols.get(0).name)) {
					mTopRank1.setText(shortcut.cols.get(0).name);
				}
				loadShortCutImg(mTopRankImage[0], shortcut.cols.get(0).fimg);
				break;
			case 2:
				mTopRankLayout1.setVisibility(View.VISIBLE);
				mTopRankLayout2.setVisibility(View.VISIBLE);
				mTopRankLayout3.setVisibility(View.GONE);
				mTopRankLayout4.setVisibility(View.GONE);

				if(StringUtils.isNotEmpty(shortcut.cols.get(0).name)) {
					mTopRank1.setText(shortcut.cols.get(0).name);
				}
				if(StringUtils.isNotEmpty(shortcut.cols.get(1).name)) {
					mTopRank2.setText(shortcut.cols.get(1).name);
				}
				loadShortCutImg(mTopRankImage[0], shortcut.cols.get(0).fimg);
				loadShortCutImg(mTopRankImage[1], shortcut.cols.get(1).fimg);

				break;
			case 3:
				mTopRankLayout1.setVisibility(View.VISIBLE);
				mTopRankLayout2.setVisibility(View.VISIBLE);
				mTopRankLayout3.setVisibility(View.VISIBLE);
				mTopRankLayout4.setVisibility(View.GONE);

				if(StringUtils.isNotEmpty(shortcut.cols.get(0).name)) {
					mTopRank1.setText(shortcut.cols.get(0).name);
				}
				if(StringUtils.isNotEmpty(shortcut.cols.get(1).name)) {
					mTopRank2.setText(shortcut.cols.get(1).name);
				}
				if(StringUtils.isNotEmpty(shortcut.cols.get(2).name)) {
					mTopRank3.setText(shortcut.cols.get(2).name);
				}
				loadShortCutImg(mTopRankImage[0], shortcut.cols.get(0).fimg);
				loadShortCutImg(mTopRankImage[1], shortcut.cols.get(1).fimg);
				loadShortCutImg(mTopRankImage[2], shortcut.cols.get(2).fimg);

				break;
				
			default:
				mTopRankLayout1.setVisibility(View.VISIBLE);
				mTopRankLayout2.setVisibility(View.VISIBLE);
				mTopRankLayout3.setVisibility(View.VISIBLE);
				mTopRankLayout4.setVisibility(View.VISIBLE);

				if(StringUtils.isNotEmpty(shortcut.cols.get(0).name)) {
					mTopRank1.setText(shortcut.cols.get(0).name);
				}
				if(StringUtils.isNotEmpty(shortcut.cols.get(1).name)) {
					mTopRank2.setText(shortcut.cols.get(1).name);
				}
				if(StringUtils.isNotEmpty(shortcut.cols.get(2).name)) {
					mTopRank3.setText(shortcut.cols.get(2).name);
				}

				if(StringUtils.isNotEmpty(shortcut.cols.get(3).name)) {
					mTopRank4.setText(shortcut.cols.get(3).name);
				}

				loadShortCutImg(mTopRankImage[0], shortcut.cols.get(0).fimg);
				loadShortCutImg(mTopRankImage[1], shortcut.cols.get(1).fimg);
				loadShortCutImg(mTopRankImage[2], shortcut.cols.get(2).fimg);
				loadShortCutImg(mTopRankImage[3], shortcut.cols.get(3).fimg);
				break;
			}
		} else {
			mTopRankView.setVisibility(View.GONE);
			mSep1.setVisibility(View.GONE);
		}
		
		//PagerLoop
		List<Colres> recBanners = mColResResult.mRecBanners;
		if (recBanners != null && !recBanners.isEmpty()) {
			mBannerView.setVisibility(View.VISIBLE);
			ArrayList<Colres> colList = new ArrayList<Colres>();
			if (recBanners.size() > MAX_BANNER) {
				colList.addAll(recBanners.subList(0, MAX_BANNER));
			} else {
				colList.addAll(recBanners);
			}
			if (mColResPagerAdapter != null) {
				mColResPagerAdapter.setData(colList);
				mColResPagerAdapter.notifyDataSetChanged();
			} else {
				mColResPagerAdapter = new ColResPagerAdapter(colList, mActivity, this);
				mViewPager.setAdapter(mColResPagerAdapter);
				int countSize = colList.size();
				// A new adapter starts at page count * 1000, a multiple of the count, so the dot
				// math maps it to the first banner: 6 banners start at page 6000 and 6000 % 6 = 0.
				int selecedIndex = countSize * 1000;
				if (countSize > 1) {
					mViewPager.setCurrentItem(selecedIndex, false);
				}
				
			}
		
			// Passes the full list; initPagerLoop applies the same cap for the dots.
			initPagerLoop(recBanners);
		} else {
			mBannerView.setVisibility(View.GONE);
		}
		
		String nowTime = TimeUtils.getNowTime();
		// Rebuild the featured ring list when it is empty or the day has changed
		if (mJXRing.mQwksRings == null || mJXRing.mQwksRings.isEmpty() || !StringUtils.isSameDay(mLastChangeRingTime, nowTime)) {
			// The reset drops the paged pool and its cursor and forgets the last recommendation
			// response, so the next batch change starts paging from the first page.
			mJXRing.clearRingRes();
			mRecomResResult = null;
			mLastChangeRingTime = TimeUtils.getNowTime();
			Colres jingxuanRings = mColResResult.mJingXuanRingRes;
			ArrayList<RingResItem> qwks = mColResResult.mRecresItemList;
			if (jingxuanRings != null && qwks != null && !qwks.isEmpty()) {
				mRingListView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				mSep2.setVisibility(View.VISIBLE);
				mSep3.setVisibility(View.VISIBLE);
				if(StringUtils.isNotEmpty(jingxuanRings.name)) {
					mRingListLabel.setText(jingxuanRings.name);
				} else {
					mRingListLabel.setText("精选铃声");
				}
				// Only the first five rings are shown and only those five seed the featured pool;
				// with eight items, the last three are not kept. With five or fewer, the list
				// bound to the adapter is the result's own list.
				if (qwks.size() > 5) {
					if (mUseringItems != null) {
						mUseringItems.clear();
					} else {
						mUseringItems = new ArrayList<RingResItem>();
					}
					mUseringItems.addAll(qwks.subList(0, 5));
					mJXRing.fillQwksRings(new ArrayList<RingResItem>(qwks.subList(0, 5)));
				} else {
					mUseringItems = qwks;
					mJXRing.fillQwksRings(qwks);
				}
				// A fresh adapter is bound and playback and its notification stop, since the row
				// they belonged to may no longer be listed.
				mRingAdapter = new RingListAdapter2(mActivity, mUseringItems, mListView, this);
				mRingAdapter.mDownloadOnly = MyApplication.getInstance().isDownloadOnlyApp(mActivity);
				mListView.setAdapter(mRingAdapter);
				RingPlayAtNotificationManager.getInstance().cancelNotification();
				stopPlayer();
			} else {
				mRingListView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mSep2.setVisibility(View.GONE);
				mSep3.setVisibility(View.GONE);
			}
		}
		
		Colres hotAlbumRes = mColResResult.mAlbumRes;
		if (hotAlbumRes != null && !hotAlbumRes.isEmpty()) {
			mAlbumsView.setVisibility(View.VISIBLE);
			if(StringUtils.isNotEmpty(hotAlbumRes.name)) {
				mAlbumsLabel.setText(hotAlbumRes.name);
			} else {
				mAlbumsLabel.setText("精选专辑");
			}
			// The album grid shows at most six entries; the two category grids below show at most
			// three each.
			if (hotAlbumRes.cols.size() > 6) {
				ArrayList<Colres> gridData = new ArrayList<Colres>(6);
				gridData.addAll(hotAlbumRes.cols.subList(0, 6));
				mGridAdapter1 = new ColResGridAdapter(mActivity, gridData, mAlbumColResItemClickListener, false, true);
			} else {
				mGridAdapter1 = new ColResGridAdapter(mActivity, hotAlbumRes.cols, mAlbumColResItemClickListener, false, true);
			}
			mGridView1.setAdapter(mGridAdapter1);
		} else {
			mAlbumsView.setVisibility(View.GONE);
		}
		
		Colres rankTopRes = mColResResult.mRanktopRes;
		// Only a null rank result hides the card; a result without rings still shows the card with
		// its label and image.
		if (rankTopRes == null) {
			mRankView.setVisibility(View.GONE);
		} else {
			mRankView.setVisibility(View.VISIBLE);
			if(StringUtils.isNotEmpty(rankTopRes.name)) {
				mRankLabel.setText(rankTopRes.name);
			} else {
				mRankLabel.setText("排行榜");
			}
			loadRankImg(mRankImg, rankTopRes.fimg);
			List<RingResItem> wks = rankTopRes.wks;
			if (wks == null || wks.isEmpty()) {
				mRankRing1.setVisibility(View.GONE);
				mRankRing2.setVisibility(View.GONE);
				mRankRing3.setVisibility(View.GONE);
			} else {
				// Shows up to three numbered lines built as prefix plus title, for example "1  "
				// followed by the first ring's title; with fewer rings the unused lines are
				// hidden.
				if (wks.size() >= 3) {
					mRankRing1.setVisibility(View.VISIBLE);
					mRankRing2.setVisibility(View.VISIBLE);
					mRankRing3.setVisibility(View.VISIBLE);
					
					String str1 = "%1$s%2$s";
					String ringName1 = wks.get(0).getTitle();
					String ringStr1 = String.format(str1, "1  ", ringName1);
					mRankRing1.setText(ringStr1);
					
					String ringName2 = wks.get(1).getTitle();
					String ringStr2 = String.format(str1, "2  ", ringName2);
					mRankRing2.setText(ringStr2);
					
					String ringName3 = wks.get(2).getTitle();
					String ringStr3 = String.format(str1, "3  ", ringName3);
					mRankRing3.setText(ringStr3);
					
				} else if (wks.size() >= 2) {
					mRankRing1.setVisibility(View.VISIBLE);
					mRankRing2.setVisibility(View.VISIBLE);
					mRankRing3.setVisibility(View.GONE);
					
					String str1 = "%1$s%2$s";
					
					String ringName1 = wks.get(0).getTitle();
					String ringStr1 = String.format(str1, "1  ", ringName1);
					mRankRing1.setText(ringStr1);
					
					String ringName2 = wks.get(1).getTitle();
					String ringStr2 = String.format(str1, "2  ", ringName2);
					mRankRing2.setText(ringStr2);
					
				} else {
					mRankRing1.setVisibility(View.VISIBLE);
					mRankRing2.setVisibility(View.GONE);
					mRankRing3.setVisibility(View.GONE);
					
					String str1 = "%1$s%2$s";
					
					String ringName1 = wks.get(0).getTitle();
					String ringStr1 = String.format(str1, "1  ", ringName1);
					mRankRing1.setText(ringStr1);
					
				}
			}
		}
		
		Colres hotCategoryRes = mColResResult.mHotCategoryRes;
		if (hotCategoryRes != null && !hotCategoryRes.isEmpty()) {
			mHotCatView.setVisibility(View.VISIBLE);
			if(StringUtils.isNotEmpty(hotCategoryRes.name)) {
				mHotCatLabel.setText(hotCategoryRes.name);
			} else {
				mHotCatLabel.setText("热门分类");
			}
			if (hotCategoryRes.cols.size() > 3) {
				ArrayList<Colres> gridData = new ArrayList<Colres>(3);
				gridData.addAll(hotCategoryRes.cols.subList(0, 3));
				mGridAdapter2 = new ColResGridAdapter(mActivity, gridData, mHotCatColResItemClickListener);
			} else {
				mGridAdapter2 = new ColResGridAdapter(mActivity, hotCategoryRes.cols, mHotCatColResItemClickListener);
			}
			mGridView2.setAdapter(mGridAdapter2);
		} else {
			mHotCatView.setVisibility(View.GONE);
		}
		
		Colres oneCategoryRes = mColResResult.mOneCategoryRes;
		if (oneCategoryRes != null && !oneCategoryRes.isEmpty()) {
			mOneCatView.setVisibility(View.VISIBLE);
			if(StringUtils.isNotEmpty(oneCategoryRes.name)) {
				mOneCatLabel.setText(oneCategoryRes.name);
			} else {
				// Without a name the label is cleared rather than given a fallback.
				mOneCatLabel.setText("");
			}
			if (oneCategoryRes.cols.size() > 3) {
				ArrayList<Colres> gridData = new ArrayList<Colres>(3);
				gridData.addAll(oneCategoryRes.cols.subList(0,3));
				mGridAdapter3 = new ColResGridAdapter(mActivity, gridData, mOriginalCatColResItemClickListener);
			} else {
				mGridAdapter3 = new ColResGridAdapter(mActivity, oneCategoryRes.cols, mOriginalCatColResItemClickListener);
			}
			mGridView3.setAdapter(mGridAdapter3);
		} else {
			mOneCatView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Does nothing while a lookup runs or data is already shown. The in-memory copy is tried first
	 * and reported through the same MSG_LOADED_DATA message as the disk path, so both reach the UI
	 * the same way. If the cache helper cannot run the task asynchronously, it runs inline on the
	 * calling thread.
	 */
	public void loadData() {
		if (!mIsLoadingData && mColResResult == null) {
			mColResResult = MyApplication.getInstance().colRes;
			if (mColResResult != null) {
				mLoadedData = true;
				mUIHandler.obtainMessage(MSG_LOADED_DATA).sendToTarget();
			} else {
				mIsLoadingData = true;
				if (!CacheForEverHelper.runAsync(mLoadingDataTask)) {
					mLoadingDataTask.run();
				}
			}
		}
	}
	
	/**
	 * Requests list "1" with the cache and refresh flags set, shows the pull header after 100 ms,
	 * hides the empty state and starts a 30 second timer keyed by the request id; the response or
	 * onTimeout closes the header.
	 */
	final void queryCol() {
		String listid = "1";
		QueryColResRequest colRequest = new QueryColResRequest(listid);
		colRequest.needCache = true;
		colRequest.needRefresh = true;
		RequestSender2.create(colRequest, this).send();
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 100);
		if (mEmptyLayout != null) {
			mEmptyLayout.setVisibility(View.GONE);
		}
		startTimer(colRequest.requestId, 30 * 1000);
	}

	// Request ids: 252 column query, 270 recommended keywords, 287 recommended rings (negative for further pages)
	@Override
	public void onTimeout(WaitDialog dialog, int requestid) {
		// Recommendation timeouts stop the spinning icon and toast only for tap-triggered
		// requests; a column timeout closes the header and always toasts. Other ids only dismiss
		// the wait dialog.
		dismissWaitDialog();
		if (requestid == 287 || requestid == -287) {
			mChangeRingIcon.clearAnimation();
			changeRingToast(R.string.network_timeout);
		} else if (requestid == 252) {
			mPtrFrame.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPtrFrame.refreshComplete();
				}
			}, 100);
			toast(R.string.network_timeout);
		} 
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog aborts the same request ids as onDestroy.
		HttpManager2.cancelRequests(252, 287, -287);
	}
	
	@Override
	public CharSequence getTitle() {
		return "精选";
	}
	
	// Request codes: 101 ring detail page, 103 contact picker
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The two RESULT_OK checks are separate blocks, so a detail result and a contact result
		// are handled independently.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) { 
			// Only runs when the detail page reports it played a ring; mCurPlayDetailData was
			// saved by onClickComment before that page opened.
			if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("detailplay", false)) {
				PlayState playerPlayState = getPlayer().playbackEngine.getPlayState();
				PlayableItem playingItem = getPlayer().currentItem;
				if (mCurPlayDetailData != null) {
					HomePlayDetailData playDetailData = (HomePlayDetailData) mCurPlayDetailData;
					mCurNotificationRingItem = playDetailData.mPlayNotiItem;
					
					// Index and item are restored from the saved detail data whenever the player's
					// item differs from the one this list last started; the row is marked playing
					// only when the player is still playing that same notification item.
					if (playingItem != mCurPlayItem || mCurPlayItem == null) {
						mCurPlayIndex = playDetailData.mCurPlayIndex;
						mCurPlayRingResItem = playDetailData.mRingItem;
						// Sync the list with the item still playing from the detail page
						if ((playerPlayState == PlayState.PLAYING) && (RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem))) {
							mCurPlayItem = playingItem;
							if (mRingAdapter != null) {
								mRingAdapter.mPlayingItem = playingItem;
								mRingAdapter.setPlayingIndex(mCurPlayIndex);
								mRingAdapter.notifyDataSetChanged();
							}
						}
					}
					// The notification is posted again whether or not the list adopted the playing
					// item.
					RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
				}
			}
		} else {
			// Result code 1 under the contact request marks a failed contact ring; mIsActive is
			// set to true before the toast.
			if(requestCode == 103 && resultCode == 1){
				mIsActive = true;
				toast("对不起，由于某种原因设置联系人来电失败了");
			}
		}
		if (resultCode == Activity.RESULT_OK) { 
			// The chosen contact comes back serialized inside a bundle extra; a null contact
			// returns before the stat is sent. The stat is sent for the last download item even
			// when no dialog is open.
			if (requestCode == 103 && data != null) {
				if (mSetLocalRingDlg !=null) {
					ContactInfo cContact = (ContactInfo)data.getBundleExtra("extra_intent_name").getSerializable("extra_bundle_name");
					if (cContact == null) {
						return;
					}
					mSetLocalRingDlg.setContact(cContact);
					mSetLocalRingDlg.dismiss();
				}
				analyseRingEvt(mDownloadItem, RingStat.OPT_SET_CONTACT_RING);				
			}
		}
	}
	
	private void onClickShortCut(Colres shortCut) {
		goToShortCutDetailByColres(shortCut);
	}
	
	/**
	 * Latest paged recommendation response, merged with later pages; its hasMore, page id and page
	 * index drive paging, and null means the next request starts from the first page.
	 */
	private QueryRecomResResult mRecomResResult;
	
	@Override
	public void onVolleyResponse(BaseResult result, int requestId,
			boolean hasError, StatInfo2 statInfo) {
		
		// Stopping the timer first means a late timeout cannot fire for a request that has already
		// answered.
		stopTimer(requestId);
		
		// Routes by request id; each branch turns an error or null result into a null argument so
		// the handlers have one failure path.
		switch (requestId) {
		case 252:
			dismissWaitDialog();
			if (result == null || hasError) {
				onQueryColResult(null, statInfo);
			} else {
				onQueryColResult((QueryColResResult) result, statInfo);
			}
			break;
		case 270: 
			mChangeRingIcon.clearAnimation();
			if (result == null || hasError) {
				onQueryRecomKwsRingResult(null);
			} else {
				onQueryRecomKwsRingResult((QueryRecomKwsResult) result);
			}
			break;
		case 287: 
			mChangeRingIcon.clearAnimation();
			if (result == null || hasError) {
				onQueryRecomResRingResult(null);
			} else {
				onQueryRecomResRingResult((QueryRecomResResult) result);
			}
			break;
		case -287: 
			mChangeRingIcon.clearAnimation();
			if (result == null || hasError) {
				onQueryRecomResRingMoreResult(null);
			} else {
				onQueryRecomResRingMoreResult((QueryRecomResResult) result);
			}
			break;
		default:
			break;
		}
	}
	
	private void onQueryRecomKwsRingResult(QueryRecomKwsResult result) {
		// The keyword result replaces both pools directly. When its total size is five or less
		// there is nothing new to show, so it only toasts; otherwise changeRing shows the next
		// batch.
		if (result == null) {
			toast(R.string.network_exception_retry_later);
		} else if (result.requestFailed()) {
			toast(result.getReturnDesc());
		} else if (result.qwks == null){
			toast(R.string.network_exception_retry_later);
		} else {
			mJXRing.mQwksRings = result.qwks;
			mJXRing.mPwksRings = result.pwks;
			if (result.getTotalSize() <= 5) {
				toast("已经没有了，稍后再来换一批");
			} else {
				changeRing();
			}
		}
	}

	/**
	 * Clears the in-flight flag, keeps the result for paging and appends its rings to the pool,
	 * skipping ids already in the keyword pool. When the server reports no more pages the keyword
	 * rings are appended after them. A tap-triggered request then shows the next batch at once
	 * through changeRing2(false), so any follow-up request runs silently.
	 */
	private void onQueryRecomResRingResult(QueryRecomResResult result) {
		mRequestMoreIng = false;
		if (result == null) {
			changeRingToast(R.string.network_exception_retry_later);
		} else if (result.requestFailed()){
			changeRingToast(result.getReturnDesc());
		} else {
			mRecomResResult = result;
			if (result.pwks != null) {
				mLastChangeRingTime = TimeUtils.getNowTime();
				mJXRing.synPwksRings(result.pwks);
				if (mRecomResResult != null && !mRecomResResult.hasMore()) {
					mJXRing.fillJXRings();
				}
				if (mClickRequest) {
					changeRing2(false);
				}
			}
		}
	}
	
	/**
	 * Same steps as the first-page handler, except the new page is merged into the stored
	 * response; -287 is only sent by requestRecomResMore after a stored response exists.
	 */
	private void onQueryRecomResRingMoreResult(QueryRecomResResult result) {
		mRequestMoreIng = false;
		if (result == null) {
			changeRingToast(R.string.network_exception_retry_later);
		} else if (result.requestFailed()){
			changeRingToast(result.getReturnDesc());
		} else {
			mRecomResResult.merge(result);
			if (result.pwks != null) {
				mLastChangeRingTime = TimeUtils.getNowTime();
				mJXRing.synPwksRings(result.pwks);
				if (mRecomResResult != null && !mRecomResResult.hasMore()) {
					mJXRing.fillJXRings();
				}
				if (mClickRequest) {
					changeRing2(false);
				}
			}
		}
	}
	
	/**
	 * Toasts only for requests the user started with a tap, so silent prefetches fail quietly.
	 */
	private void changeRingToast(int id) {
		if (mClickRequest) {
			toast(id);
		}
	}
	
	private void changeRingToast(String message) {
		if (mClickRequest) {
			toast(message);
		}
	}
	
	/**
	 * Inflates the stub on first use, sizes the empty view to the full screen and listens for taps
	 * on it to retry. Showing it hides all eight section views; hiding it shows every section and
	 * separator without checking whether they have data. The tip text only changes when a
	 * non-empty tip is given.
	 */
	private void setEmptyViewVisibility(boolean visible, String tip) {
		if (visible) {
			if (mEmptyLayout == null) {
				mEmptyLayout = mEmptyStub.inflate();
				mEmptyTipTv = (TextView) mEmptyLayout.findViewById(R.id.empty_image);
				// A ViewStub can only be inflated once, so the reference is dropped and
				// mEmptyLayout is used from here on.
				mEmptyStub = null;
				mEmptyLayout.setOnClickListener(this);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEmptyLayout.getLayoutParams();
				ScreenInfo displayInfo = MyApplication.getInstance().displayInfo;
				layoutParams.height = displayInfo.height;
				layoutParams.width = displayInfo.width;
			}
			mEmptyLayout.setVisibility(View.VISIBLE);
			mBannerView.setVisibility(View.GONE);
			mTopRankView.setVisibility(View.GONE);
			mRingListView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mAlbumsView.setVisibility(View.GONE);
			mRankView.setVisibility(View.GONE);
			mHotCatView.setVisibility(View.GONE);
			mOneCatView.setVisibility(View.GONE);
			if (StringUtils.isNotEmpty(tip)) {
				mEmptyTipTv.setText(tip);
			}
		} else {
			mSep1.setVisibility(View.VISIBLE);
			mSep2.setVisibility(View.VISIBLE);
			mSep3.setVisibility(View.VISIBLE);
			mBannerView.setVisibility(View.VISIBLE);
			mTopRankView.setVisibility(View.VISIBLE);
			mRingListView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			mAlbumsView.setVisibility(View.VISIBLE);
			mRankView.setVisibility(View.VISIBLE);
			mHotCatView.setVisibility(View.VISIBLE);
			mOneCatView.setVisibility(View.VISIBLE);
			if (mEmptyLayout != null) {
				mEmptyLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void onQueryColResult(final QueryColResResult result, StatInfo2 statInfo) {
		
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.refreshComplete();
			}
		}, 100);

		if (result == null || result.requestFailed() || result.mColres == null || result.mColres.isEmpty()) {
			
			if (mColResResult == null) {
				setEmptyViewVisibility(true, mActivity.getString(R.string.net_fail_tip));
			}
			
			String describe = null;
			if (result != null) {
				describe = result.getReturnDesc();
			}
			String errNo = null;
			if (result != null) {
				errNo = result.getReturnCode();
			}
			analyseServerStat("推荐|精选", "", "", "19", "0", describe, errNo, statInfo, 0, null);
			return;
		} else {
			mColResResult = result;
			refreshUI();
			stopDownload();
			mUIHandler.sendEmptyMessageDelayed(3, 300);
			if (mColResResult != null && mColResResult.mColres != null && !mColResResult.mColres.isEmpty()) {
				CacheForEverHelper.put("key_home_colres", mColResResult, -1, false);
			}
		}
		analyseServerStat("推荐|精选", "", "", "19", "1", "成功", null, statInfo, 0, null);
	}
	
	private void pagerLoop() {
		// Moves the banner one page forward with animation and jumps to page 0 from the adapter's
		// last page; with one page or none it does nothing. The next tick is scheduled by
		// onPageSelected, which the page change triggers.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mViewPager != null && mColResPagerAdapter != null) {
					int total = mColResPagerAdapter.getCount();
					if (total <= 1) {
						return;
					}
					int current = mViewPager.getCurrentItem();
					if (current + 1 >= total) {
						current = 0;
					} else {
						current = current + 1;
					}
					mViewPager.setCurrentItem(current, true);
				}
			}
					
		});
	}
	
	@Override
	public void onClick(View v) {
		if (v == mEmptyLayout) {
			// Tapping the empty state retries the column query.
			queryCol();
			if (mEmptyLayout != null) {
				mEmptyLayout.setVisibility(View.GONE);
			}
		} else if (v == mTopRankLayout1) {
			if (mColResResult != null) {
				Colres shortcut = mColResResult.getShortcut();
				if (shortcut != null && !shortcut.isEmpty()) {
					onClickShortCut(shortcut.cols.get(0));
					FlowerCollector.onEvent(mContext, "choice_colorring_click");
				}
			}
		} else if (v == mTopRankLayout2) {
			if (mColResResult != null) {
				Colres shortcut = mColResResult.getShortcut();
				if (shortcut != null && !shortcut.isEmpty() && shortcut.cols.size() > 1) {
					onClickShortCut(shortcut.cols.get(1));
					FlowerCollector.onEvent(mContext, "choice_phonering_click");
				}
			}
		} else if (v == mTopRankLayout3) {
			if (mColResResult != null) {
				Colres shortcut = mColResResult.getShortcut();
				if (shortcut != null && !shortcut.isEmpty() && shortcut.cols.size() > 2) {
					onClickShortCut(shortcut.cols.get(2));
					FlowerCollector.onEvent(mContext, "choice_sms_click");
				}
			}
		} else if (v == mTopRankLayout4) {
			if (mColResResult != null) {
				Colres shortcut = mColResResult.getShortcut();
				if (shortcut != null && !shortcut.isEmpty() && shortcut.cols.size() > 3) {
					onClickShortCut(shortcut.cols.get(3));
					FlowerCollector.onEvent(mContext, "choice_alarm_click");
				}
			}
		} else if (v == mChangeRingBtn || v == mChangeRingIcon) {
			// A tap passes true so failures toast and a fetched page is shown as soon as it
			// arrives.
			changeRing2(true);
			FlowerCollector.onEvent(mContext, "choice_ring_change");
			// Falls back to a fixed name when the featured section has no data.
			StatHelper.getInstance().reportStat(LOC_JINGXUAN, mColResResult.mJingXuanRingRes != null ? mColResResult.mJingXuanRingRes.id : "", mColResResult.mJingXuanRingRes != null ? mColResResult.mJingXuanRingRes.name : "猜你喜欢", NewStat.LOCTYPE_CHOICE_RING, "", "", "47", 0, null);
		} else if (v == mRankView) {
			Colres rankTopCol = mColResResult.mRanktopRes;
			if (rankTopCol != null) {
				goToRankDetailByColres(RANKTOP_FROM_HOT, rankTopCol);
			}
		} else if (v == mMore1) {
			// The first more link opens the full category list; the second opens the column list
			// of the single category section.
			Intent intent = new Intent(mActivity, CategoryActivity.class);
			mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
			FlowerCollector.onEvent(mContext, "choice_all_category_click");
		} else if (v == mMore2) {
			Colres originalCol = mColResResult.mOneCategoryRes;
			if(StringUtils.isEmpty(originalCol.name)) {
				originalCol.name = "热门分类";
			}
			if (originalCol != null) {
				gotoCategoryColumnListByColres(CATEGORY_FROM_MORE, originalCol);
			}
		}
	}
	
	/**
	 * Called after a keyword response. With five or fewer rings pooled it asks for more keywords;
	 * otherwise it spins the icon for 500 ms and replaces the visible rows with the next five from
	 * getJXRing, stopping playback, its notification and any download first.
	 */
	private void changeRing() {
		int size = mJXRing.getTotalSize();
		if (size <= 5) {
			requestRecomWks();
		} else {
			AnimationUtils2.startRotate(mChangeRingIcon);
			mUIHandler.sendEmptyMessageDelayed(4, 500);
			int changeCount = mUseringItems.size();
			if (size > 5) {
				ArrayList<RingResItem> changRingResItem = mJXRing.getJXRing();
				if (changRingResItem != null && changRingResItem.size() <= 5) {
					RingPlayAtNotificationManager.getInstance().cancelNotification();
					stopPlayer();
					stopDownload();
					mUseringItems.clear();
					mUseringItems.addAll(changRingResItem);
					// A batch of the same length reuses the adapter and clears its playing row
					// with -1; a different length needs a new adapter.
					if (changeCount != mUseringItems.size()) {
						mRingAdapter = new RingListAdapter2(mActivity, mUseringItems, mListView, this);
						mRingAdapter.mDownloadOnly = MyApplication.getInstance().isDownloadOnlyApp(mActivity);
						mListView.setAdapter(mRingAdapter);
					} else {
						if (mRingAdapter != null) {
							mRingAdapter.setPlayingIndex(-1);
							mRingAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Decides whether more recommendations must be fetched before the next batch. A new day clears
	 * the pool and the stored response and answers true. Otherwise no request is needed when the
	 * last response has no more pages, or when five more entries fit from the current cursor: with
	 * 20 pooled and the cursor at 15, 15 + 5 <= 20 answers false, while at 16 it answers true.
	 */
	public boolean needRequsetNew() {
		String nowTime = TimeUtils.getNowTime();
		if (!StringUtils.isSameDay(mLastChangeRingTime, nowTime)) {
			mJXRing.clearRingRes();
			mRecomResResult = null;
		} else if (mRecomResResult != null && !mRecomResResult.hasMore()) {
			return false;
		} else if (mJXRing.mPwksRings != null && mJXRing.mNextIndex + 5 <= mJXRing.mPwksRings.size()) {
			return false;
		}
		return true;
	}
	
	private void changeRing2(boolean isClick) {
		// When the pool can serve a batch it shows the next five right away and then, if that used
		// up the pool, prefetches the next page silently so the following tap is instant. When it
		// cannot, it sends a request whose response shows the batch only if isClick was true.
		if (!needRequsetNew()) {
			AnimationUtils2.startRotate(mChangeRingIcon);
			mUIHandler.sendEmptyMessageDelayed(4, 500);
			int changeCount = mUseringItems.size();
			ArrayList<RingResItem> changRingResItem = mJXRing.getJXRing();
			if (changRingResItem != null && changRingResItem.size() <= 5) {
				RingPlayAtNotificationManager.getInstance().cancelNotification();
				stopPlayer();
				stopDownload();
				mUseringItems.clear();
				mUseringItems.addAll(changRingResItem);
				if (changeCount != mUseringItems.size()) {
					mRingAdapter = new RingListAdapter2(mActivity, mUseringItems, mListView, this);
					mRingAdapter.mDownloadOnly = MyApplication.getInstance().isDownloadOnlyApp(mActivity);
					mListView.setAdapter(mRingAdapter);
				} else {
					if (mRingAdapter != null) {
						mRingAdapter.setPlayingIndex(-1);
						mRingAdapter.notifyDataSetChanged();
					}
				}
			} 
			// Checked again because getJXRing has just moved the cursor forward by up to five.
			if (needRequsetNew()) {
				requestRecomRes(false);
			}
		} else {
			requestRecomRes(isClick);
		}
	}
	
	private void requestRecomWks() {
		// Needs the featured section's id; without it nothing is sent. The icon spins until the
		// 270 response arrives.
		if (mColResResult == null || mColResResult.mJingXuanRingRes == null) {
			return;
		}
		String id = mColResResult.mJingXuanRingRes.id;
		QueryRecomWksRequest request = new QueryRecomWksRequest(id);
		RequestSender2.create(request, this).send();
		startTimer(request.requestId, 30 * 1000);
		AnimationUtils2.startRotate(mChangeRingIcon);
	}
	
	private boolean requestRecomRes(boolean isClick) {
		// Returns whether a request went out. Skips while another recommendation request is in
		// flight or the featured section is missing. Without a stored response, or one with no
		// pwks, it asks for the first page; otherwise it asks for the next page.
		boolean send = false;
		if (mRequestMoreIng) {
			return false;
		} 
		if (mColResResult == null || mColResResult.mJingXuanRingRes == null) {
			return false;
		}
		if (mRecomResResult == null || mRecomResResult.pwks == null) { 
			mClickRequest = isClick;
			mRequestMoreIng = true;
			String uid = AppSession.getInstance().getConfigInfo().getUid();
			QueryRecomResRequest recomRequest = new QueryRecomResRequest(uid, "2");
			RequestSender2.create(recomRequest, this).send();
			startTimer(recomRequest.requestId, 30 * 1000);
			AnimationUtils2.startRotate(mChangeRingIcon);
			send = true;
		} else {
			send = requestRecomResMore(isClick);
		}
		return send;
	}
	
	private boolean requestRecomResMore(boolean isClick) {
		// Only sent when the stored response says more pages exist. The request carries the stored
		// recm value and page id with the next page index, so stored index 2 requests "3". The
		// icon spins only for taps, keeping prefetches invisible.
		boolean send = false;
		
		if (mRequestMoreIng) {
			return false;
		} 
		
		if (mRecomResResult == null || mRecomResResult.pwks == null || !mRecomResResult.hasMore()) { 
			return false;
		} 
		
		mClickRequest = isClick;
		mRequestMoreIng = true;
		String uid = AppSession.getInstance().getConfigInfo().getUid();
		QueryRecomResRequest recomRequest = new QueryRecomResRequest(uid, "2");
		recomRequest.recm = mRecomResResult.recm;
		recomRequest.setPageId(mRecomResResult.getPageId()); 
		recomRequest.setPageIndex(String.valueOf(mRecomResResult.getPageIndex() + 1));
		// A negative id marks a follow-up page request
		recomRequest.requestId = -recomRequest.requestId;
		RequestSender2.create(recomRequest, this).send();
		startTimer(recomRequest.requestId, 30 * 1000);
		if (mClickRequest) {
			AnimationUtils2.startRotate(mChangeRingIcon);
		}
		send = true;
		
		return send;
	}
	
	/**
	 * Both image helpers pass the URL straight to ImageLoader.display.
	 */
	private void loadRankImg(SimpleDraweeView imgview, String imgUrl) {
		ImageLoader.display(imgview,imgUrl);
	}
	
	private void loadShortCutImg(SimpleDraweeView imgview, String imgUrl) {		
		ImageLoader.display(imgview, imgUrl);
	}
	
	final void analyseRingEvt(RingResItem item, String optType){
		// Ring stats are tagged with the featured section's id and name; without that section
		// nothing is reported.
		if (mColResResult != null && mColResResult.mJingXuanRingRes != null) {
			StatHelper.getInstance().reportRingEvent(item, "16", RingStat.OT_CHOICE_RING, mColResResult.mJingXuanRingRes.id, mColResResult.mJingXuanRingRes.name, optType);
		}
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		int count = 0;
		if (mColResResult == null || mColResResult.mRecBanners == null || mColResResult.mRecBanners.isEmpty()) {
			return;
		} 
		count = mColResResult.mRecBanners.size();
		int realCount = count > MAX_BANNER ? MAX_BANNER :count;
		int current = arg0;
		current %= realCount;
		if (mPagerDots != null) {
			mDotsLayout.removeAllViews();
			mPagerDots = new ImageView[realCount];
			int dotWidth = DensityUtils.dp2px(6, mContext);
			for (int i = 0; i < realCount; i++) {
				ImageView dot = new ImageView(mContext);
				LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(dotWidth, dotWidth);
				lParam.setMargins(dotWidth / 2, 0, dotWidth / 2, 0);
				dot.setLayoutParams(lParam);
				mPagerDots[i] = dot;
				mDotsLayout.addView(dot);
				if (i == current) {
					mPagerDots[i].setBackgroundResource(R.drawable.splash_dot_sel);
				} else {
					mPagerDots[i].setBackgroundResource(R.drawable.splash_dot_nor);
				}
			}
		} 
        mUIHandler.removeMessages(1);
        mUIHandler.sendEmptyMessageDelayed(1, 5000);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onDownloadRingring(String id) {
		DownLoadItem dItem = new DownLoadItem(id) {

			@Override
			public void onDownloadFinished(String id) {
				if (mRingAdapter != null) {
					mRingAdapter.postEvent(new Runnable() {
						@Override
						public void run() {
							mRingAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		};
		mUIHandler.postEvent(dItem);
	}

	public void onClickRingItem(int pos, RingResItem ringItem) {
		// Tapping a row acts like the play button.
		onClickPlay(pos, ringItem);
	}
	
	@Override
	public void onClickSetColorRing(int position, RingResItem ringItem) {
		if(ringItem !=null) {
			setColorRing(ringItem, false, position);
		}
	}

	@Override
	public void onClickPlay(int pos, RingResItem ringItem) {
		
		// An empty audio URL shows a toast; playOrStop is called either way. Only a result of 1
		// records the play, marks the row, resets the download state when the playing row changed,
		// and posts a home notification for the ring; other results only update
		// mCurPlayRingResItem.
		if (StringUtils.isEmpty(ringItem.getAudioUrl())) {
			toast("地址不存在");
		}
		int result = playOrStop(ringItem, pos);
		
		mCurPlayRingResItem = ringItem;
		if (result == 1) {
			analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_PLAY);
			if (mRingAdapter != null) {
				int preIndex = mRingAdapter.mPlayingIndex;
				mRingAdapter.setPlayingIndex(mCurPlayIndex);		
				if (preIndex != mCurPlayIndex) {
					stopDownload();
					mRingAdapter.setDownloadState(0);
				}
				mRingAdapter.mPlayingItem = mCurPlayItem;
				mRingAdapter.notifyDataSetChanged();
			}
			mCurNotificationRingItem = new NotificationRingItem("home", mCurPlayRingResItem.getId(), mCurPlayRingResItem.getTitle(),
					mCurPlayRingResItem.mSinger, mCurPlayRingResItem);
			RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);	
		}		
	}
	
	@Override
	public void onClickNotificationPlay() {
		// The notification's play button replays the current ring at its saved index.
		if (mCurPlayRingResItem != null) {
			onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
		}
	}
	
	public void onShareRing(RingResItem item) {
	}
	
	@Override
	public void onClickOpen(int position, RingResItem ringItem) {
		// 停止下载
		stopDownload();
		
		// Toggles a row's expanded panel. Opening a different row resets the download state and,
		// if the ring can be set neither locally nor as a color ring, shows the configured tip.
		// The operator used for that check is 0 unless a caller is bound and logged in. Tapping
		// the open row again closes it.
		if (mRingAdapter.mOpenedIndex != position) {
			mRingAdapter.setDownloadState(0);
			mRingAdapter.setOpenedIndex(position);
			mRingAdapter.notifyDataSetChanged();
			ConfigInfo cInfo = AppSession.getInstance().getConfigInfo();
			int operType = 0;
			if (cInfo != null && cInfo.hasCaller() && cInfo.isLogin()) {
				operType = cInfo.getOperator();
			}
			// 本地设置和彩铃都不可用时给出提示
			if (!ringItem.isCanSetLocal() && !ringItem.isCanSetColorRing(operType)) {
				QueryConfigsResult configInfo = MyApplication.getInstance().getConfigs();
				String noSetRingTip = configInfo.mInvalidRingTip;
				toast(noSetRingTip);
			}
		} else {
			mRingAdapter.setDownloadState(0);
			mRingAdapter.setOpenedIndex(-1);
			mRingAdapter.notifyDataSetChanged();
		}

	}
	
	@Override
	public void onClickDownload(int position, RingResItem ringItem) {
		// Both download buttons stop any running download, need a network, remember the item for
		// startDownload and open the local ring flow with "4"; mOnlyDown records which button was
		// used.
		mOnlyDown = false;
		stopDownload();
		
		if (NetworkUtils.checkNetwork(mActivity)) {
			analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_CLICK_SET);
			mDownloadItem = ringItem;
			setLocalRing("4", ringItem);
		}
	}
	
	@Override
	public void onClickOnlyDownload(int position, RingResItem ringItem) {
		mOnlyDown = true;
		stopDownload();
		
		if (NetworkUtils.checkNetwork(mActivity)) {
			analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_CLICK_DOWNLOAD);
			mDownloadItem = ringItem;
			setLocalRing("4", ringItem);
		}
	}

	@Override
	public void onClickShare(int position, final RingResItem ringItem) {
		// The share stat is only sent from the success callback.
		shareRingItem(ringItem, null, new ShareSuccessCallback(){

			@Override
			public void onShareSuccess() {
				analyseRingEvt(ringItem, RingStat.OPT_SHARE);
				if (mRingAdapter != null) {
					mRingAdapter.notifyDataSetChanged();
				}
				
			}
		});
	}

	@Override
	public void onClickComment(int position, RingResItem ringItem) {
		// Opens the ring's detail page and saves a HomePlayDetailData with the position and a home
		// notification item, so onActivityResult can restore the playing row when the detail page
		// returns.
		if (ringItem != null) {
			analyseRingEvt(ringItem, RingStat.OPT_ENTER_DETAIL);
			String cName = null;
			String cId = null;
			if (mColResResult != null && mColResResult.mJingXuanRingRes != null) {
				cId = mColResResult.mJingXuanRingRes.id;
			}
			if (mColResResult != null && mColResResult.mJingXuanRingRes != null) {
				cName = mColResResult.mJingXuanRingRes.name;
			}
			StatInfo statInfo = new StatInfo(LOC_JINGXUAN, cId, cName, mLocType, null, NewStat.OBJTYPE_RING, position);
			gotoRingDetailActivity(ringItem, mCurPlayCategory, position, true, "choice_ring", cId, cName, "16", statInfo);
			NotificationRingItem notificationRingItem = new NotificationRingItem("home", ringItem.getId(),
					ringItem.getTitle(), ringItem.mSinger, ringItem);
			mCurPlayDetailData = new HomePlayDetailData(this, mCurPlayCategory, position, null, notificationRingItem, ringItem);
		}
		
	}

	// Download states: 0 not started, 1 downloading, 2 paused
	@Override
	public void onClickDownloadCtrl(int pos, RingResItem ringItem) {
		// A running download pauses; any other state starts a fresh download of mDownloadItem.
		if (mRingAdapter.mDownloadState == 1) {
			stopDownload();
			mRingAdapter.setDownloadState(2);
			mRingAdapter.notifyDataSetChanged();
		} else {
			startDownload();
			mRingAdapter.setDownloadState(1);
			mRingAdapter.notifyDataSetChanged();
		}
		
	}
	

	/**
	 * Active downloader, or null when none runs; stopDownload stops it and drops the reference.
	 */
	private WebDownloader mWebDownload;
	RingResItem mDownloadItem;
	WebMusicItem mMusicItem;
	boolean mOnlyDown;
	
	/**
	 * Method name: stopDownload 停止正在下载 <BR>
	 */
	private void stopDownload() {
		if(mWebDownload != null) {
			mWebDownload.stopDownload();
			mWebDownload = null;
		}
	}
	
	/**
	 * Method name: startDownload 执行下载，在后台运行 <BR>
	 */
	final void startDownload() {
		// Does nothing when the item gives no URL. The file name comes from the ring title, and
		// this entity listens for progress, errors and completion, which it posts back to the UI
		// thread.
		String url = getDownloadUrl(mDownloadItem);
		if(url != null) {
			String title = getRingTitle(mDownloadItem, url);
			mMusicItem = new WebMusicItem();
			mMusicItem.setFileDownloadUrl(url);
			mMusicItem.setFileName(title);
			mWebDownload = new WebDownloader(mMusicItem, mActivity, StoragePathHelper.getInstance().getStoragePath(), true);
			mWebDownload.setDownloadInfoListener(this);
			mWebDownload.startAsync();
			mProgressTick = 0;			
		}
	}

	public static final int PROGRESS_STEP  = 5;
	
	public void onProgressMax() {
	}

	@Override
	public void onDownloadStarted(WebMusicItem musicItem) {
		Runnable startedEvent = new Runnable() {
			@Override
			public void run() {
				if (mRingAdapter != null) {
					mRingAdapter.setDownloadState(1);
					mRingAdapter.setDownloadProgress(0);
					mRingAdapter.notifyDataSetChanged();
				}
			}
		};
		mUIHandler.postEvent(startedEvent);
	}

	@Override
	public void onProgress(WebMusicItem musicItem) {
		
		// Captures the sizes before posting and turns them into a percentage on the UI thread:
		// 150000 of 600000 gives 150000 * 100 / 600000 = 25. The update is skipped for a length of
		// 0 or when the row is no longer in the downloading state, so a paused row keeps its bar.
		if (musicItem != null) {
			if (mActivity != null) {
				final int progress = musicItem.getCurrentDownloadingSize();
				final int max = musicItem.getFileLength();
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mRingAdapter != null && mRingAdapter.mDownloadState == 1 && max > 0) {
							mRingAdapter.setDownloadProgress(progress * 100 / max);
							mRingAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		}
	}
	
	@Override
	public void onError(boolean httpError) {
		// Network errors, lack of space and a missing card all leave the row paused at 0, so the
		// control button can start the download again.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {	
				if (mRingAdapter != null) {
					mRingAdapter.setDownloadState(2);
					mRingAdapter.setDownloadProgress(0);
					mRingAdapter.notifyDataSetChanged();
				}
			}
		});
		
	}	
	@Override
	public void onSdcardSpaceError() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {	
				if (mRingAdapter != null) {
					mRingAdapter.setDownloadState(2);
					mRingAdapter.setDownloadProgress(0);
					mRingAdapter.notifyDataSetChanged();
				}
			}
		});

	}
	
	@Override
	public void onSdcardInvalid() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {	
				if (mRingAdapter != null) {
					mRingAdapter.setDownloadState(2);
					mRingAdapter.setDownloadProgress(0);
					mRingAdapter.notifyDataSetChanged();
				}
			}
		});

	}
	
	@Override
	public void onDownloadCompleted() {
		// Collapses the row and resets its download state before the completion runnable runs.
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {	
					if (mRingAdapter != null) {
						mRingAdapter.setOpenedIndex(-1);
						mRingAdapter.setDownloadState(0);
						mRingAdapter.setDownloadProgress(0);
						mRingAdapter.notifyDataSetChanged();
					}
					new RecommendColEntity$DownloadCompletedRunnable(RecommendColEntity.this).run();
				}
			});
		}
	}
	
    // Set types: 1 ringtone, 2 alarm, 3 SMS
    final void hintSetLocalRingFaild(int settype) {
    	// Resets and closes the local ring dialog first, then toasts by type; other types only
    	// close the dialog.
    	if (mSetLocalRingDlg != null) {
    		mSetLocalRingDlg.resetState();
    		mSetLocalRingDlg.dismiss();
		}
    	switch (settype) {
		case 1:		
			toast(R.string.set_local_ring_failed_tip);
			break;
		case 2:
			toast(R.string.set_local_alarm_failed_tip);
			break;
		case 3:
			toast(R.string.set_local_sms_failed_tip);
			break;
		default:
			break;
		}
    }

	@Override
	public void onDialogPlayStart() {
		// Playback started from a dialog clears the list's playing row.
		if(mRingAdapter !=null) {
			mRingAdapter.mPlayingIndex = -1;
			mRingAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected String formatAudioCacheFileName(Object object) {
		return formatPlayCacheFileByRingItem((RingResItem) object);
	}

	@Override
	protected PlayableItem createPlayableItem(Object object, String audioFile) {
		if (object != null) {
			return createPlayableItemByRingItem((RingResItem) object, audioFile);
		}
		return null;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem item,
			PlayableItem compareitem, int index, int compareIndex) {
		// A match needs the same item object and a compare index equal to the list's current
		// index; the index argument is not read.
		return ((item == compareitem) && (compareIndex == mCurPlayIndex));
	}

	@Override
	public void notifySetColorRingAdapter() {
		if(mRingAdapter != null){
			mRingAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayerError(String message) {
		super.onPlayerError(message);
	    if (mRingAdapter != null) {
	        mRingAdapter.setPlayingIndex(-1);
	        mRingAdapter.notifyDataSetChanged();
	    }
	}

	@Override
	protected void onPlayerStarted() {
		if (mRingAdapter != null) {
			mRingAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayerStopped() {
		if(mRingAdapter != null){
			mRingAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onSetColorringSuccess(S_task_syncResult result,
			StatInfo2 statInfo, String optCr) {
		super.onSetColorringSuccess(result, statInfo, optCr);
		// Option "2" is reported as a color ring success and any other option as the option stat.
		if ("2".equals(optCr)) {
			analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_SET_CR_SUCCESS);
		} else {
			analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_SET_OPTCR);
		}
	}

	@Override
	public void onSetColorringOrderDiySuccess() {
		analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_ORDER_DIYRING);
	}

	@Override
	public void onClickBanner(Colres banner) {
		// Routes a banner by its type code; unknown types do nothing. Most branches need a
		// non-empty targetid and ignore banners without one.
		FlowerCollector.onEvent(mContext, "click_choice_banner");
		String type = banner.type;
		// column
		if ("10080003".equalsIgnoreCase(type)) {
			gotoColumnDetailByColres(COLUMN_FROM_BANNER, banner);
		// exclusive page
		} else if ("10020001".equalsIgnoreCase(type)) {
			if (!StringUtils.isEmpty(banner.targetid)
					|| !StringUtils.isEmpty(banner.authorid)) {
				Intent intent = new Intent(mActivity,
						ExclusiveMainPageActivity.class);
				intent.putExtra("excid", banner.targetid);
				intent.putExtra("userid", banner.authorid);
				intent.putExtra("tag_loc", LOC_BANNER);
				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			}
		// kuring
		} else if ("10030001".equalsIgnoreCase(type)) {
			if (!StringUtils.isEmpty(banner.targetid)) {
				Intent intent = new Intent(mActivity, KuRingDetailActivity.class);
				Bundle mKuRingBundle = new Bundle();
				mKuRingBundle.putString("kuring_res_id", banner.targetid);
				mKuRingBundle.putString("kuring_res_type", "2");
				mKuRingBundle.putString("tag_loc", LOC_BANNER);
				intent.putExtra("key_item", mKuRingBundle);
				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			}
		// album
		} else if ("10040002".equalsIgnoreCase(type) || "10040003".equalsIgnoreCase(type)) {
			gotoAlbumDetailByColres(ALBUM_FROM_BANNER, banner);
		// rank top
		} else if ("10050002".equalsIgnoreCase(type)) {
			goToRankDetailByColres(RANKTOP_FROM_BANNER, banner);
		// web page
		} else if ("10070007".equalsIgnoreCase(type)) {
			if(!StringUtils.isEmpty(banner.linkurl)) {
				// Browse type "1" opens the link inside the app with the banner's name and share
				// image; any other value opens the external browser.
				if(banner.linkbrowsetype.equalsIgnoreCase("1")) {
					Intent intent = new Intent(mActivity, KuRingCordovaActivity.class);
					intent.putExtra("title", banner.name);
					intent.putExtra("link_url", banner.linkurl);
					intent.putExtra("actid", banner.targetid);
					intent.putExtra("sub_title", banner.name);
					intent.putExtra("share_img_url", banner.simg);
					intent.putExtra("tag_loc", LOC_BANNER);
					mActivity.startActivity(intent, R.anim.push_left_in,
							R.anim.push_right_out);
				} else {
					BrowserUtils.openBrowser(mActivity, banner.linkurl);
				}
			}
		// category
		} else if ("10080002".equalsIgnoreCase(type)) {
			gotoCategoryColumnListByColres(CATEGORY_FROM_BANNER, banner);
		// diy theme
		} else if ("10090001".equalsIgnoreCase(type)) {
			if (!StringUtils.isEmpty(banner.targetid)){
				DiyTheme theme = new DiyTheme();
				theme.id = banner.targetid;
				theme.name = banner.name;
				theme.detialImgUrl = banner.detimg;
				theme.desc = banner.desc;
				Intent intent = new Intent(mActivity,DiyThemeDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("diy_theme", theme);
				bundle.putString("pt", "1");
				bundle.putString("pid", banner.id);
				bundle.putString("pname", banner.name);
				intent.putExtra("diy_theme_bundle", bundle);
				mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				StatHelper.getInstance().reportDiyStat("1", banner.id, banner.name,
											   theme.id, theme.name, null, null, null, 
											   null, null, null, "29");
			}
		// diy activity
		}else if ("10090002".equalsIgnoreCase(type)) {
			if (!StringUtils.isEmpty(banner.targetid)) {
				DiyAct act = new DiyAct();
				act.mId = banner.targetid;
				act.mName = banner.name;
				act.mDetialImgUrl = banner.detimg;
				act.mVideoUrl = banner.videourl;
				act.mDetType = "2";
				act.mDesc = banner.desc;
				Intent intent = new Intent(mActivity,DiyThemeDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("diy_act", act);
				bundle.putString("pt", "1");
				bundle.putString("pid", banner.id);
				bundle.putString("pname", banner.name);
				intent.putExtra("diy_theme_bundle", bundle);
				mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				StatHelper.getInstance().reportDiyStat("1",banner.id, banner.name, act.mId, null,
													   act.mId, act.mName, null, null, null, null, "29");
			}
		// ring check
		}else if ("10100003".equalsIgnoreCase(type)) {
			// A new check dialog is only created when none is showing, so repeated taps do not
			// stack dialogs.
			if (mRingCheckDialog == null || !mRingCheckDialog.isShowing()) {
				mRingCheckDialog = new RingCheckDialog(mActivity, mAuthorizeManager);
				mRingCheckDialog.setLocName(LOC_BANNER);
				mRingCheckDialog.show();
				FlowerCollector.onEvent(mContext, "choice_ringcheck_click");
			}
		// star zone
		} else if ("10110001".equalsIgnoreCase(type)) {
			gotoStarZoneByColres(0, banner);
		// ring show activity
        } else if ("10120002".equalsIgnoreCase(type)) {
			gotoRingShowAct(SPEAKER_FROM_BANNER, banner);
		// day register
		} else if ("10070008".equalsIgnoreCase(type)) {
			goToDayRegisterPage(banner);
		}
	    
	}
	
    final void gotoColumnDetailByColres(int from, Colres colres) {
        
        // Copies the banner or grid entry into a Column, with targetid as the column id, and opens
        // its detail page; without a targetid nothing opens.
        if (!StringUtils.isEmpty(colres.targetid)) {
            String pid = "11";
            switch (from) {
                case COLUMN_FROM_BANNER:
                    pid = "14";
                    break;
                case COLUMN_FROM_HOT:
                    pid = "19";
                    FlowerCollector.onEvent(mContext, "choice_column_click");
                    break;
                case COLUMN_FROM_ORIGINAL:
                    pid = "21";
                    FlowerCollector.onEvent(mContext, "choice_original_click");
                    break;
                default: break;
            }

            Column column = new Column();
            column.id = colres.targetid;
            column.name = colres.name;
            column.desc = colres.desc;
            column.starttime = colres.stime;
            column.endtime = colres.etime;
            column.detimg = colres.detimg;
            column.updatetime = colres.updatetime;
            
            Intent intent = new Intent(mActivity, ColumnDetailActivity.class);
            intent.putExtra("category", column);
            intent.putExtra("from_pid", pid);
            mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        }
    }
	
	private void gotoCategoryColumnListByColres(int from, Colres colres) {
		
		// Builds a Category from the entry's targetid and name and opens its column list; without
		// a targetid nothing opens.
		if (!StringUtils.isEmpty(colres.targetid)) {
			String pid = "14";
			switch (from) {
			case CATEGORY_FROM_BANNER:
				pid = "14";
				break;
			case CATEGORY_FROM_MORE:
				pid = "21";
				FlowerCollector.onEvent(mContext, "choice_original_more_click");
				break;
			default: break;
			}

			
			Category category = new Category();
		    category.id = colres.targetid;
		    category.name = colres.name;
		    Intent intent = new Intent(mActivity, ColumnListActivity.class);
		    intent.putExtra("key_category", category);
		    intent.putExtra("from_pid", pid);
		    mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
		}
	}
	
	final void gotoAlbumDetailByColres(int from, Colres colres) {
		// Opens the album detail when either a targetid or an authorid is set, though only
		// targetid goes into the bundle. Entry values other than the two constants keep the banner
		// pid and name with no location tag.
		if ((!StringUtils.isEmpty(colres.targetid))
				|| (!StringUtils.isEmpty(colres.authorid))) {
			String pid = "14";
			String pName = "精选 轮播图";
			String locTag = null;
			switch (from) {
			case ALBUM_FROM_BANNER:
				pid = "14";
				pName = "精选 轮播图";
				locTag = LOC_BANNER;
				break;
			case ALBUM_FROM_HOT:
				pid = "17";
				pName = "精选 专辑";
				FlowerCollector.onEvent(mContext, "choice_album_click");
				locTag = LOC_HOTALBUM;
				break;
			default:
				break;
			}
			Intent intent = new Intent(mActivity, KuRingDetailActivity.class);
			Bundle mKuRingBundle = new Bundle();
			mKuRingBundle.putString("kuring_res_id", colres.targetid);
			mKuRingBundle.putString("kuring_res_type", "3");
			mKuRingBundle.putString("from_pid", pid);
			mKuRingBundle.putString("from_pname", pName);
			mKuRingBundle.putString("tag_loc", locTag);
			intent.putExtra("key_item", mKuRingBundle);
			mActivity.startActivity(intent, R.anim.push_left_in,
					R.anim.push_right_out);
		}
	}
	
    private void gotoStarZoneByColres(int from, Colres colres) {
        
        if (!StringUtils.isEmpty(colres.targetid)) {
            Intent intent = new Intent(mActivity, StarZoneActivity.class);
            Bundle mKuRingBundle = new Bundle();
            mKuRingBundle.putString("kuring_res_id", colres.targetid);
            mKuRingBundle.putString("kuring_res_name", colres.name);
            mKuRingBundle.putString("tag_loc", LOC_BANNER);
            intent.putExtra("key_item", mKuRingBundle);
            mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        }
    }
    
	private void gotoRingShowAct(int from, Colres colres) {
		// Opens the activity detail and records a user action stat for it.
		if (!StringUtils.isEmpty(colres.targetid)) {
			Intent intent = new Intent(mActivity, RingShowActDetailActivity.class);
			RingShowAct act = new RingShowAct();
			act.id = colres.targetid;
			act.name = colres.name;
			intent.putExtra("tag_act", act);
			intent.putExtra("tag_loc", LOC_BANNER);
			mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
			analyseUserOptStat(LOC_BANNER, act.id, NewStat.OBJTYPE_RINGSHOWACT, "1", 0, null);
		}
	}
	
	private void goToDayRegisterPage(Colres coRes){
		// Passes the banner link with no emptiness check and starts without the slide animation
		// used elsewhere.
		Intent intent = new Intent();
		intent.setClass(mActivity, DayRegisterActivity.class);
		intent.putExtra("requestmainurl", true);
	    intent.putExtra("url", coRes.linkurl);
	    intent.putExtra("tag_loc", LOC_BANNER);
		mActivity.startActivity(intent);
	}
	
	private void goToRankDetailByColres(int from, Colres colres) {
		if (!StringUtils.isEmpty(colres.targetid)) {
			// Open rank detail page
			String pid = "12";
			switch (from) {
			case RANKTOP_FROM_BANNER:
				pid = "14";
				break;
			case RANKTOP_FROM_LABEL:
				pid = "15";
				break;
			case RANKTOP_FROM_HOT:
				pid = "18";
				FlowerCollector.onEvent(mContext, "choice_ranktop_click");
				break;
			default:
				break;
			}
			RankTop rankTop = new RankTop();
			rankTop.id = colres.targetid;
			rankTop.name = colres.name;
			rankTop.desc = colres.desc;
			rankTop.detimg = colres.detimg;
			rankTop.starttime = colres.stime;
			rankTop.endtime = colres.etime;
			rankTop.updatetime = colres.updatetime;
			Intent intent = new Intent(mActivity, RankTopDetailActivity.class);
			intent.putExtra("ranktop", rankTop);
			intent.putExtra("from_pid", pid);
			mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
		}
	}
	
	private void goToShortCutDetailByColres(Colres colres) {
		// The whole entry is serialized into the bundle; an empty entry opens nothing.
		if (colres != null && !colres.isEmpty()) {
			// Open shortcut detail page
			Intent intent = new Intent(mActivity, ShortCutDetailActivity.class);
			Bundle colresBundle = new Bundle();
			colresBundle.putSerializable("colres", colres);
			intent.putExtra("key_bundle", colresBundle);
			mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
		}
	}
	

    /**
     * Extends the base play detail with the ring and the owning entity; onActivityResult reads
     * mRingItem and the base index back after the detail page returns.
     */
    static class HomePlayDetailData extends BaseBLIVFragment.PlayDetailData {
        public RingResItem mRingItem;
        final RecommendColEntity entity;

        public HomePlayDetailData(RecommendColEntity entity, int type, int position, BaseAdapter adapter, NotificationRingItem notificationItem, RingResItem ringItem) {
            super(type, position, adapter, notificationItem);
            this.entity = entity;
            this.mRingItem = ringItem;
        }
    }

    /**
     * Holds the ring pools behind batch changes. mQwksRings comes from the column result or a
     * keyword response, mPwksRings grows with each recommendation page, and mJXRings is the
     * combined list that getJXRing walks five at a time with mNextIndex as its cursor. The other
     * cursors and id lists serve getQRing and getPRing.
     */
    public static class JXRing {
        static final int SHOW_PWKS_MAX = 3;
        public static final int SHOW_RING_MAX = 5;
        public ArrayList<RingResItem> mJXRings;
        public ArrayList<RingResItem> mPwksRings;
        public ArrayList<RingResItem> mQwksRings;
        /**
         * Ids of rings currently on screen, set by fillUseRingWordId and skipped by getPRing and,
         * for pools of ten or more, by getQRing.
         */
        final ArrayList<String> mUseringWorkId;
        /**
         * Ids already returned by getQRing; they are not picked again by this instance.
         */
        final ArrayList<String> mPIds;
        ArrayList<String> mQwksRingsId;
        /**
         * Round-robin cursor into mPwksRings for getPRing.
         */
        private int mPIndex;
        int mNextIndex;

        public JXRing() {
            super();
            this.mUseringWorkId = new ArrayList<>();
            this.mPIds = new ArrayList<>();
            this.mQwksRingsId = new ArrayList<>();
            this.mPIndex = 0;
            this.mNextIndex = 0;
        }

        public void clearRingRes() {
            // Drops the paged pool and rewinds the batch cursor; the keyword pool and mJXRings are
            // kept.
            this.mPwksRings = null;
            this.mNextIndex = 0;
        }

        public void fillJXRings() {
            // Rebuilds the combined list as the paged rings followed by the keyword rings; with no
            // paged rings it leaves the combined list as it was.
            if (this.mPwksRings != null && !this.mPwksRings.isEmpty()) {
                if (this.mJXRings == null) {
                    this.mJXRings = new ArrayList<>();
                }
                else {
                    this.mJXRings.clear();
                }
                this.mJXRings.addAll(this.mPwksRings);
                if (this.mQwksRings != null && !this.mQwksRings.isEmpty()) {
                    this.mJXRings.addAll(this.mQwksRings);
                }
            }
        }

        public void fillQwksRings(ArrayList<RingResItem> rings) {
            // Replaces the keyword pool and its id list, which synPwksRings uses to skip
            // duplicates; a null or empty list keeps the old pool, and the combined list is
            // rebuilt either way.
            if (rings != null && !rings.isEmpty()) {
                this.mQwksRings = rings;
                this.mQwksRingsId.clear();
                Iterator<RingResItem> iterator = rings.iterator();
                while (iterator.hasNext()) {
                    RingResItem item = iterator.next();
                    if (item != null) {
                        this.mQwksRingsId.add(item.getId());
                    }
                }
            }
            this.fillJXRings();
        }

        final void synPwksRings(ArrayList<RingResItem> rings) {
            // Appends incoming rings whose ids are not in the keyword pool, then sets the combined
            // list to the paged rings alone; keyword rings are added back only by fillJXRings.
            // With keyword ids a and b, an incoming page a, c, d adds c and d.
            boolean notInQwks;
            Iterator<RingResItem> ringIterator = rings.iterator();
            while (ringIterator.hasNext()) {
                RingResItem item = ringIterator.next();
                Iterator<String> idIterator = this.mQwksRingsId.iterator();
                notInQwks = true;
                while (idIterator.hasNext()) {
                    if (StringUtils.isEquals(idIterator.next(), item.getId())) {
                        notInQwks = false;
                        break;
                    }
                }
                if (notInQwks) {
                    if (this.mPwksRings == null) {
                        this.mPwksRings = new ArrayList<>();
                    }
                    this.mPwksRings.add(item);
                }
            }
            if (this.mPwksRings != null) {
                if (this.mJXRings == null) {
                    this.mJXRings = new ArrayList<>();
                }
                else {
                    this.mJXRings.clear();
                }
                if (this.mPwksRings != null && !this.mPwksRings.isEmpty()) {
                    this.mJXRings.addAll(this.mPwksRings);
                }
            }
        }

        public void fillUseRingWordId(ArrayList<RingResItem> rings) {
            // Records the ids of a batch of at most five; larger lists are ignored and the
            // previous ids stay.
            if (rings != null && rings.size() <= SHOW_RING_MAX) {
                this.mUseringWorkId.clear();
                Iterator<RingResItem> iterator = rings.iterator();
                while (iterator.hasNext()) {
                    RingResItem item = iterator.next();
                    this.mUseringWorkId.add(item.getId());
                }
            }
        }

        int getTotalSize() {
            int pSize = 0;
            int qSize = this.mQwksRings != null ? this.mQwksRings.size() : 0;
            if (this.mPwksRings != null) {
                pSize = this.mPwksRings.size();
            }
            return qSize + pSize;
        }

        int getQSize() {
            int size = this.mQwksRings != null ? this.mQwksRings.size() : 0;
            return size;
        }

        int getPSize() {
            int size = this.mPwksRings != null ? this.mPwksRings.size() : 0;
            return size;
        }

        public ArrayList<RingResItem> getJXRing() {
            // Returns up to five rings from mNextIndex and moves the cursor past them; at the end
            // it wraps to the start to fill the batch and leaves the cursor after the wrapped
            // items. With 12 rings and the cursor at 10 it returns 10, 11, 0, 1, 2 and the cursor
            // becomes 3. With only 3 rings it returns 0, 1, 2, 0, 1, so short pools repeat
            // entries.
            ArrayList<RingResItem> result = new ArrayList<>(5);
            if (this.mJXRings != null) {
                if (!this.mJXRings.isEmpty()) {
                    int index;
                    for (index = this.mNextIndex; result.size() < 5 && index < this.mJXRings.size(); ++index) {
                        result.add(this.mJXRings.get(index));
                    }
                    this.mNextIndex += result.size();
                    // wrap around to the start of the list when the end is reached
                    index = 0;
                    while (result.size() < 5 && index < this.mJXRings.size()) {
                        int next = index + 1;
                        this.mNextIndex = next;
                        result.add(this.mJXRings.get(index));
                        index = next;
                    }
                }
            }
            return result;
        }

        ArrayList<RingResItem> getQRing(int count) {
            // Picks count random keyword rings not picked before and returns null when the pool
            // holds count or fewer. Pools of ten or more also skip rings on screen. Draws repeat
            // until count new rings are found, so callers need at least count eligible unpicked
            // rings left.
            ArrayList<RingResItem> result;
            int qSize = this.getQSize();
            if (qSize <= count) {
                result = null;
            }
            else {
                result = new ArrayList<>();
                Random random = new Random();
                if (qSize < 10) {
                    while (true) {
                        if (result.size() >= count) {
                            break;
                        }
                        else {
                            int index = random.nextInt(qSize);
                            RingResItem item = this.mQwksRings.get(index);
                            if (this.mPIds.contains(item.getId())) {
                                continue;
                            }
                            result.add(item);
                            this.mPIds.add(item.getId());
                        }
                    }
                }
                else {
                    while (result.size() < count) {
                        int index = random.nextInt(qSize);
                        RingResItem item = this.mQwksRings.get(index);
                        if (this.mUseringWorkId.contains(item.getId()) || this.mPIds.contains(item.getId())) {
                            continue;
                        }
                        result.add(this.mQwksRings.get(index));
                        this.mPIds.add(item.getId());
                    }
                }
            }
            return result;
        }

        private ArrayList<RingResItem> getPRing() {
            // Walks the paged pool at most once, starting at mPIndex and wrapping, and collects up
            // to three rings not on screen; with 4 rings and mPIndex 2 it checks 2, 3, 0, 1. The
            // stop at three comes before the increment, so mPIndex stays on the third ring
            // returned and the next call checks it first.
            ArrayList<RingResItem> result = new ArrayList<>(3);
            int remaining = this.getPSize();
            while (remaining > 0) {
                this.mPIndex %= this.getPSize();
                RingResItem item = this.mPwksRings.get(this.mPIndex);
                if (!this.mUseringWorkId.contains(item.getId())) {
                    result.add(item);
                    if (result.size() == 3) {
                        break;
                    }
                }
                --remaining;
                ++this.mPIndex;
            }
            return result;
        }
    }
}
