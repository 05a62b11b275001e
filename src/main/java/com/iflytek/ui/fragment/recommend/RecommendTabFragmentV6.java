/*
 * Runs the home "featured" tab: a pull-to-refresh list of column rows from the server, with a
 * rotating banner and up to four shortcut tiles as the list header, plus inline ring playback,
 * download, ring setting and native ads. Data comes in on two paths: a first-page column result,
 * which is also cached between runs, and a recommended-ring list from the album presenter.
 * refreshFlags holds back rendering until both have arrived, and then refreshData rebuilds the
 * adapter and the header. Load-more responses merge further pages into the same result. Ads load a
 * few seconds after each refresh and are spliced into the banner list or the column list at
 * recorded positions, which removeAdColres uses later to take them out.
 */
package com.iflytek.ui.fragment.recommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.RingCheckDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.diysquare.DiyAct;
import com.iflytek.http.protocol.diysquare.DiyTheme;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryhomeresv6.ColresListRequest;
import com.iflytek.http.protocol.queryhomeresv6.FirstPageResResult;
import com.iflytek.http.protocol.queryhomeresv6.compat.ColresFilter;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.DividerBuilder;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.DividerConfig;
import com.iflytek.ringdiyclient.commonlibrary.view.flipper.EnViewFlipper;
import com.iflytek.ringdiyclient.commonlibrary.view.flipper.OnFlipListener;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ringitemdownload.RingItemDownloadListener;
import com.iflytek.ringitemdownload.RingItemDownloadManager;
import com.iflytek.ringitemdownload.RingItemDownloader;
import com.iflytek.ringitemdownload.RingItemTask;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.CatOrColumnListActivity;
import com.iflytek.ui.DayRegisterActivity;
import com.iflytek.ui.DiyThemeDetailActivity;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.KuRingDetailActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.RecommendColorRingActivity;
import com.iflytek.ui.ShortCutDetailActivity;
import com.iflytek.ui.StarZoneActivity;
import com.iflytek.ui.ads.AdConfigManager;
import com.iflytek.ui.ads.AdManager;
import com.iflytek.ui.ads.AdmobAdManager;
import com.iflytek.ui.ads.AdmobContentAdCallback;
import com.iflytek.ui.ads.IflyAdManager;
import com.iflytek.ui.ads.IflyBannerAdCallback;
import com.iflytek.ui.ads.IflyContentAdCallback;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.ui.act.RankTopDetailActivity;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.editorrecommend.RecommendColumnActivity;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.fragment.recommend.listeners.ItemEventListener;
import com.iflytek.ui.fragment.recommend.listeners.RecommendActionListener;
import com.iflytek.ui.fragment.recommend.listeners.TableScrollListener;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.DownloadChecker;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.ringshow.RingShowActDetailActivity;
import com.iflytek.utility.BrowserUtils;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.StringUtils;
import com.iflytek.voiceads.IFLYNativeAd;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * @description 精选
 */
public class RecommendTabFragmentV6 extends BaseBLIVFragment implements View.OnClickListener, DialogCancelListener,
		VolleyResponseListener, OnFlipListener, RingItemDownloadListener, AdTrackListener, ItemEventListener,
		RecommendActionListener, XRecyclerView.LoadingListener, PtrHandler {

	private static final String TAG = RecommendTabFragmentV6.class.getSimpleName();
	XRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private ItemDecoration itemDecoration;
	private RecommendRequestHandler requestHandler;
	private AlbumLoadTask colresPresenter;
	RecommendTabAdapterV6 adapter;
	/**
	 * Current first-page result. Its mColres list is handed to the adapter when refreshData builds
	 * it. Ad rows are inserted into mColres and the adapter is then notified.
	 */
	FirstPageResResult firstPageResult;
	/**
	 * Recommended rings from the presenter; refreshData attaches them to firstPageResult through
	 * addRecmRingList on each render.
	 */
	private ArrayList<RingResItem> recmRingList;
	PtrClassicFrameLayout ptrFrame;
	private ViewStub emptyViewStub;
	private View emptyView;
	private TextView emptyImageView;
	/**
	 * Bit 0x01 is set when the recommended rings are ready and bit 0x10 when the first-page result
	 * is ready. refreshData renders only when the value has both bits (0x11), and then clears it
	 * to 0.
	 */
	private int refreshFlags = 0;
	private View bannerLayout;
	private RingCheckDialog authorizeDialog;
	/**
	 * User id recorded on pause and page end once a request has been made; isSameUser compares the
	 * current user against it to decide whether to reload.
	 */
	private String lastUserId;
	/**
	 * Set by the first requestOrLoadData; until then updateUserIdAndStat does not record
	 * lastUserId.
	 */
	private boolean hasRequested;
	/**
	 * Column of the item last acted on, set by each item callback; analyseChoiceRingStat reports
	 * stats against it.
	 */
	private Colres currentColres;

	RingResItem downloadingItem; // 正在下载的铃声
	int titleHeight;
	/**
	 * Set by onItemSetDownload and cleared by onItemDownload; the download-finished handling reads
	 * it.
	 */
	boolean pendingSetColorRing; // 下载完毕后设置为彩铃
	SetLocalRingDialog contactSelectDialog;
	/**
	 * Banner pages in display order. When a banner ad is loaded it sits at bannerAdPosition, and
	 * each page index matches a flipper child index.
	 */
	ArrayList<Colres> bannerColresList = new ArrayList<>();
	/**
	 * Header shortcut column; layoutShortcuts shows at most four of its child columns.
	 */
	Colres headerShortcutColres;
	private View bannerView;

	private LinearLayout bannerDots;

	// 快捷入口控件
	private SimpleDraweeView[] shortcutImages = new SimpleDraweeView[4];
	/**
	 * The label, image and layout arrays are matched by index with the rank id arrays below; slot
	 * i always belongs to shortcut i.
	 */
	private TextView[] shortcutLabels = new TextView[4];
	private View[] shortcutLayouts = new View[4];
	private View shortcutLayout;
	private int[] rankIconIds = new int[] { R.drawable.ico_color_ring, R.drawable.ico_ringtone, R.drawable.ico_sms,
			R.drawable.ico_system_alarm, };
	private int[] rankLabelIds = new int[] { R.id.ring_rank_1_label, R.id.ring_rank_2_label, R.id.ring_rank_3_label,
			R.id.ring_rank_4_label, };
	private int[] rankViewIds = new int[] { R.id.ring_rank_1_view, R.id.ring_rank_2_view, R.id.ring_rank_3_view,
			R.id.ring_rank_4_view, };
	private int[] rankLabelLayoutIds = new int[] { R.id.ring_rank_1_label_layout, R.id.ring_rank_2_label_layout,
			R.id.ring_rank_3_label_layout, R.id.ring_rank_4_label_layout, };
	/**
	 * 40 dp converted to pixels in onCreate.
	 */
	private int iconSize = 0;
	private int bannerHeight = 0;
	EnViewFlipper bannerFlipper;
	private ImageView[] dotViews;
	/**
	 * Registered in createView for the diy status action and unregistered in onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
	/**
	 * Starting value from which the content ad row position is counted down; see onContentAdLoaded
	 * for the arithmetic.
	 */
	static int MAX_COLRES_INDEX = 6;
	/**
	 * The banner ad becomes the second banner page.
	 */
	static int INSERT_INDEX = 1;
	/**
	 * The loaded flags block repeat loads until a refresh or removeAdColres clears them. The
	 * loading flags block overlapping requests and are cleared by the load callbacks or the reset
	 * helpers.
	 */
	boolean bannerAdExposed = false;
	boolean bannerAdLoaded = false;
	boolean colresAdLoaded = false;
	boolean bannerAdLoading = false;
	boolean colresAdLoading = false;
	TableScrollListener tableScrollListener;
	int scrollPosition = 0;
	/**
	 * Index of the content ad row inside firstPageResult.mColres, or -1 when no ad row is present.
	 */
	int colresAdPosition = -1;
	/**
	 * Index of the ad inside bannerColresList, and so inside the flipper's children, or -1 when
	 * there is none.
	 */
	int bannerAdPosition = -1;
	private boolean colresAdExposed = false;
	/**
	 * Flipper child showing the banner ad; onBannerPageSelected checks it for exposure.
	 */
	View bannerAdView;

	/**
	 * 设置本地铃声失败时关闭对话框并提示
	 */
	static void onSetLocalRingFailed(RecommendTabFragmentV6 fragment, int type) {
		// The dialog is reset before the tip is shown. Type 1 selects the ringtone tip, 2 the
		// alarm tip and 3 the message tip; any other value shows no tip.
		if (fragment.contactSelectDialog != null) {
			fragment.contactSelectDialog.resetState();
			fragment.contactSelectDialog.resetState();
		}
		switch (type) {
		case 1:
			fragment.toast(R.string.set_local_ring_failed_tip);
			break;
		case 2:
			fragment.toast(R.string.set_local_alarm_failed_tip);
			break;
		case 3:
			fragment.toast(R.string.set_local_sms_failed_tip);
			break;
		default:
			break;
		}
	}

	/**
	 * banner广告加载完成后插入到banner中
	 */
	static void onBannerAdLoaded(RecommendTabFragmentV6 fragment, Colres colres) {
		// An ad that has no image is ignored.
		if (colres != null && StringUtil2.isNotEmpty(colres.fimg)) {
			// The ad goes in only when the banner already has pages, as page INSERT_INDEX. For
			// example, pages A,B,C become A,ad,B,C with bannerAdPosition 1.
			if (fragment.bannerColresList != null && fragment.bannerColresList.size() > 0) {
				fragment.bannerAdPosition = INSERT_INDEX;
				fragment.bannerColresList.add(fragment.bannerAdPosition, colres);
			}
			// showBanner adds a flipper child for the new page and re-tags every page, so it must
			// run before the ad child is looked up below.
			fragment.showBanner(fragment.bannerColresList, fragment.headerShortcutColres);
			fragment.bannerAdLoaded = true;
			fragment.bannerAdLoading = false;
			// Looks up the ad child only when its recorded position exists in the flipper.
			if (fragment.bannerFlipper != null && fragment.bannerFlipper.getChildCount() > fragment.bannerAdPosition
					&& fragment.bannerAdPosition != -1) {
				View adChild = fragment.bannerFlipper.getChildAt(fragment.bannerAdPosition);
				adChild.setOnTouchListener(new BannerAdTouchListener(fragment));
				// Exposure kind 2 is used for banner ads and kind 3 for content ads throughout
				// this class; the flag stops repeat exposure reports.
				if (AdConfigManager.getInstance().checkExposure(adChild, 2)) {
					fragment.bannerAdExposed = true;
				}
				fragment.bannerAdView = adChild;
			}
		}
	}

	/**
	 * Exposes the private stat reporting to helpers that hold only the fragment.
	 */
	static void reportChoiceRingStat(RecommendTabFragmentV6 fragment, RingResItem item, String optRepoType) {
		fragment.analyseChoiceRingStat(item, optRepoType);
	}

	/**
	 * 铃声下载完成
	 */
	static void onRingDownloadSuccess(RecommendTabFragmentV6 fragment, String path) {
		// The count update and the stat below use mCurPlayRingResItem, the item last passed to
		// onItemPlay, not downloadingItem.
		fragment.updateDownloadTimes(fragment.mCurPlayRingResItem);
		fragment.toast(R.string.download_success_tips);
		new DownloadChecker().onDownloaded(fragment.mActivity, path);
		AppStateManager.getInstance().hasNewDownload = true;
		// Only the home tab activity has the new-download badge, so other hosts skip it.
		if (fragment.mActivity instanceof HomeTabFragmentActivity) {
			((HomeTabFragmentActivity) fragment.mActivity).showNewDownloadTip(true);
		}
		fragment.analyseChoiceRingStat(fragment.mCurPlayRingResItem, RingStat.OPT_DOWNLOAD_COMPLETE);
	}

	/**
	 * 内容广告加载完成后插入到列表中
	 */
	static void onContentAdLoaded(RecommendTabFragmentV6 fragment, Colres colres) {
		// Accepted only when the ad column has a first child that carries an image.
		if (colres != null && !colres.isEmpty() && colres.cols.get(0) != null
				&& StringUtil2.isNotEmpty(colres.cols.get(0).fimg)) {
			if (fragment.firstPageResult != null && fragment.firstPageResult.mColres != null) {
				// Worked example: start at 6, subtract 1 for a non-empty banner to get 5, and 1
				// for non-empty shortcuts to get 4. The unconditional decrement below then gives
				// 3.
				fragment.colresAdPosition = MAX_COLRES_INDEX;
				if (fragment.bannerColresList != null && !fragment.bannerColresList.isEmpty()) {
					fragment.colresAdPosition--;
				}
				if (fragment.headerShortcutColres != null && !fragment.headerShortcutColres.isEmpty()) {
					fragment.colresAdPosition--;
				}
				int size = fragment.firstPageResult.mColres.size();
				fragment.colresAdPosition--;
				// When the list has at least that many rows, the ad is inserted at that index.
				// Otherwise it is appended: with only 2 rows, colresAdPosition becomes 2.
				if (size >= fragment.colresAdPosition) {
					fragment.firstPageResult.mColres.add(fragment.colresAdPosition, colres);
				} else {
					fragment.colresAdPosition = size;
					fragment.firstPageResult.mColres.add(colres);
				}
				if (fragment.adapter != null) {
					fragment.adapter.notifyDataSetChanged();
				}
				// The row may already be on screen, so exposure is checked at once and not only on
				// scroll.
				fragment.checkAdExposure();
			}
			// These flags are set even when no first-page result exists. No further content ad is
			// requested until a successful first-page response clears colresAdLoaded.
			fragment.colresAdLoaded = true;
			fragment.colresAdLoading = false;
		}
	}

	/**
	 * Admob内容广告加载完成后插入到列表中
	 */
	static void onAdmobContentAdLoaded(RecommendTabFragmentV6 fragment, Colres colres) {
		// Admob variant: the same position arithmetic, but any non-null column is accepted and no
		// immediate exposure check is made.
		if (colres != null) {
			if (fragment.firstPageResult != null && fragment.firstPageResult.mColres != null) {
				fragment.colresAdPosition = MAX_COLRES_INDEX;
				if (fragment.bannerColresList != null && !fragment.bannerColresList.isEmpty()) {
					fragment.colresAdPosition--;
				}
				if (fragment.headerShortcutColres != null && !fragment.headerShortcutColres.isEmpty()) {
					fragment.colresAdPosition--;
				}
				int size = fragment.firstPageResult.mColres.size();
				fragment.colresAdPosition--;
				if (size >= fragment.colresAdPosition) {
					fragment.firstPageResult.mColres.add(fragment.colresAdPosition, colres);
				} else {
					fragment.colresAdPosition = size;
					fragment.firstPageResult.mColres.add(colres);
				}
				if (fragment.adapter != null) {
					fragment.adapter.notifyDataSetChanged();
				}
			}
			fragment.colresAdLoaded = true;
			fragment.colresAdLoading = false;
		}
	}

	/**
	 * Clears the loading flag so the next loadTopAd can try again; always returns false.
	 */
	static boolean resetBannerAdLoading(RecommendTabFragmentV6 fragment) {
		fragment.bannerAdLoading = false;
		return false;
	}

	static boolean resetContentAdLoading(RecommendTabFragmentV6 fragment) {
		fragment.colresAdLoading = false;
		return false;
	}

	/** The play detail of a recommended ring: also the ring itself. */
	static class PlayDetailData extends BaseBLIVFragment.PlayDetailData {
		/**
		 * Kept so that onActivityResult can restore mCurPlayRingResItem after the detail page
		 * returns.
		 */
		final RingResItem ringItem;

		PlayDetailData(RecommendTabFragmentV6 fragment, int curPlayCat, int curPlayIndex,
				NotificationRingItem notiItem, RingResItem ringItem) {
			super(curPlayCat, curPlayIndex, null, notiItem);
			this.ringItem = ringItem;
		}
	}

	/**
	 * The listener is told the current scroll position on each onPageStart.
	 */
	public static RecommendTabFragmentV6 newInstance(TableScrollListener listener) {
		RecommendTabFragmentV6 recommendTabFragmentV6 = new RecommendTabFragmentV6();
		recommendTabFragmentV6.tableScrollListener = listener;
		return recommendTabFragmentV6;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both helpers are given this fragment as their callback target. The request handler's
		// listener receives the ColresListRequest responses.
		requestHandler = new RecommendRequestHandler(this);
		colresPresenter = new AlbumLoadTask(this, this);
		iconSize = DensityUtils.dipToPx(40.0f, mActivity);
		// mLoc is the prefix for the stat location paths and is sent as tag_loc to the opened
		// pages.
		mLoc = "首页|精选"; // 设置加载界面标志
		mLocName = "精选";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.recommend_tab_layout_v6, null);
		// The list is created here, but no adapter is set until refreshData has both data sources.
		recyclerView = (XRecyclerView) view.findViewById(R.id.recommend_tab_rv);
		titleHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.search_title_height);
		layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(layoutManager);
		// Load-more is driven through onLoadMore, and the scroll listener receives list scrolls.
		recyclerView.setLoadingMoreEnabled(true);
		recyclerView.setLoadingListener(this);
		recyclerView.addOnScrollListener(new ScrollListener(this, (byte) 0));
		ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_web_view_frame);
		// Horizontal drags are ignored, so sideways swipes such as banner flips do not start a
		// pull. The header stays visible while refreshing, and this fragment's checkCanDoRefresh
		// and onRefreshBegin run the refresh.
		ptrFrame.disableWhenHorizontalMove(true);
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setKeepHeaderWhenRefresh(true);
		ptrFrame.setPtrHandler(this);
		// The stub is inflated lazily by showEmptyView.
		emptyViewStub = (ViewStub) view.findViewById(R.id.query_failed_view_stub);

		// 初始化Banner部分
		bannerView = inflater.inflate(R.layout.recommend_banner_layout, null);
		bannerLayout = bannerView.findViewById(R.id.banner_layout);
		bannerFlipper = (EnViewFlipper) bannerLayout.findViewById(R.id.banner_flipper);
		// Height is screen width times 45/108; for example, a 1080 px wide screen gives 450 px.
		bannerHeight = ScreenUtils.getScreenWidth((Context) mActivity) * 45 / 108;
		bannerFlipper.getLayoutParams().height = bannerHeight;
		bannerFlipper.setOnFlipListener(this);

		Animation leftInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.push_left_in);
		Animation rightInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.push_right_in);
		// Slot 0 holds the incoming animation and slot 1 the outgoing one. Next uses the left-in
		// and left-out pair, and previous uses the right-in and right-out pair.
		bannerFlipper.nextAnimations[0] = leftInAnimation;
		bannerFlipper.prevAnimations[0] = rightInAnimation;

		Animation leftOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.push_left_out);
		Animation rightOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.push_right_out);
		bannerFlipper.nextAnimations[1] = leftOutAnimation;
		bannerFlipper.prevAnimations[1] = rightOutAnimation;

		bannerDots = (LinearLayout) bannerLayout.findViewById(R.id.banner_dots);
		shortcutLayout = bannerView.findViewById(R.id.default_shortcut_layout);
		// Binds the four label, image and layout triples by index; onClick matches a tapped layout
		// back to its index through rankLabelLayoutIds.
		for (int i = 0; i < rankLabelIds.length; i++) {
			shortcutLabels[i] = (TextView) shortcutLayout.findViewById(rankLabelIds[i]);
			shortcutImages[i] = (SimpleDraweeView) shortcutLayout.findViewById(rankViewIds[i]);
			shortcutLayouts[i] = shortcutLayout.findViewById(rankLabelLayoutIds[i]);
			shortcutLayouts[i].setOnClickListener(this);
		}

		// 注册广播接收器
		IntentFilter intentFilter = new IntentFilter();
		// Registered against the activity and paired with the unregister call in onDestroy.
		intentFilter.addAction(KuRingManagerService.diyStatusChangedAction);
		mActivity.registerReceiver(refreshReceiver, intentFilter);

		return view;
	}

	/**
	 * 显示新的banner区域
	 */
	private void showBanner(ArrayList<Colres> bannerColresList, Colres shortcutColres) {
		// A null list hides the banner; the shortcuts are still laid out, but with no top margin.
		if (bannerColresList != null) {
			bannerLayout.setVisibility(View.VISIBLE);
			int size = bannerColresList.size();
			int count = bannerFlipper.getChildCount();

			// Removing at index size each time works because each removal shifts later children
			// down. For example, with 5 children and 3 pages, index 3 is removed twice.
			if (count > size) {
				for (int i = count - 1; i >= size; i--) {
					bannerFlipper.removeViewAt(size);
				}
			} else if (count < size) {
				// Each new page is a FrameLayout with the image at child 0 and a hidden promotion
				// label at child 1. The binding loop below depends on that order.
				for (int i = count; i < size; i++) {
					SimpleDraweeView simpleDraweeView = (SimpleDraweeView) LayoutInflater.from(MyApplication.getInstance()).inflate(
							R.layout.simple_drawee_view, null);
					FrameLayout layout = new FrameLayout(MyApplication.getInstance());
					layout.addView(simpleDraweeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT));
					TextView textView = new TextView(MyApplication.getInstance());
					textView.setGravity(Gravity.CENTER);
					textView.setText("推广");
					textView.setTextSize(14f);
					textView.setTextColor(Color.parseColor("#ffffff"));
					textView.setBackgroundColor(Color.parseColor("#4d000000"));
					textView.setVisibility(View.GONE);
					FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(DensityUtils.dipToPx(40.0f, mActivity),
							DensityUtils.dipToPx(20.0f, mActivity));
					param.gravity = Gravity.RIGHT;
					layout.addView(textView, param);
					bannerFlipper.addView(layout);
				}
			}
			// After the adjustment, the child count equals the list size, so get(i) stays in
			// range.
			count = bannerFlipper.getChildCount();
			for (int i = 0; i < count; i++) {
				Colres colres = bannerColresList.get(i);
				FrameLayout layout = (FrameLayout) bannerFlipper.getChildAt(i);
				SimpleDraweeView simpleDraweeView = (SimpleDraweeView) layout.getChildAt(0);
				TextView textView = (TextView) layout.getChildAt(1);
				// onBannerClick reads this tag to find the column behind a tapped page.
				layout.setTag(R.id.banner_colres_tag, colres);
				// Ad pages are stretched with FIT_XY and show the promotion label; other pages use
				// FIT_CENTER and hide it.
				if (colres != null && "banneradtype".equals(colres.type)) {
					simpleDraweeView.getHierarchy().setActualImageScaleType(ScaleType.FIT_XY);
					textView.setVisibility(View.VISIBLE);
				} else {
					simpleDraweeView.getHierarchy().setActualImageScaleType(ScaleType.FIT_CENTER);
					textView.setVisibility(View.GONE);
				}
				ImageLoader.load(simpleDraweeView, colres.fimg);
			}
			bannerFlipper.setFlipInterval(5000);
			updateBannerDots(bannerColresList);
			// Auto-flipping is requested after 5 s, and only when there is more than one page;
			// handleMessage starts the flipper on message 100001.
			if (bannerColresList.size() > 1) {
				mHandler.sendEmptyMessageDelayed(100001, 5000L);
			}
			layoutShortcuts(shortcutColres, true);
		} else {
			bannerLayout.setVisibility(View.GONE);
			layoutShortcuts(shortcutColres, false);
		}
	}

	/**
	 * Places the shortcut row so it overlaps the bottom of the banner, and lifts the dots above
	 * it.
	 */
	private void layoutShortcuts(Colres shortcutColres, boolean isBannerVisible) {
		FrameLayout.LayoutParams lp_Dots = (FrameLayout.LayoutParams) bannerDots.getLayoutParams();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shortcutLayout.getLayoutParams();

		int margin = DensityUtils.dipToPx(8.0f, mActivity);
		// Worked example at density 3 with a 450 px banner: 80 dp is 240 px, a third is 80, so the
		// row starts at 370 px, overlapping the banner by 80 px.
		int topMargin = bannerHeight - DensityUtils.dipToPx(80.0f, mActivity) / 3;
		lp.setMargins(margin, isBannerVisible ? topMargin : 0, margin, 0);

		// With no shortcuts, the dots sit one margin above the bottom and the row is hidden.
		if (shortcutColres == null || shortcutColres.isEmpty()) {
			lp_Dots.setMargins(0, 0, 0, margin);
			shortcutLayout.setVisibility(View.GONE);
		} else {
			lp_Dots.setMargins(0, 0, 0, DensityUtils.dipToPx(80.0f, mActivity) / 3 + margin);

			shortcutLayout.setVisibility(View.VISIBLE);
			int idx = 0;
			// Only the first four child columns are used; extra columns are ignored.
			for (Colres column : shortcutColres.cols) {
				if (idx >= 4)
					break;
				shortcutLabels[idx].setText(column.name);
				// The column is tagged on the image so onBannerPageSelected can reload images that
				// failed.
				shortcutImages[idx].setTag(R.id.shortcut_colres_tag, column);
				ShortcutImageCallback imageCallback = new ShortcutImageCallback(this, shortcutImages[idx]);
				ImageLoader.load(shortcutImages[idx], column.fimg, imageCallback);
				idx++;
			}
			// The first idx slots are shown and the rest hidden. Visibility is changed only when
			// it differs, which avoids needless relayouts.
			if (idx <= 4) {
				for (int i = 0; i < 4; i++) {
					if (i < idx) {
						if (shortcutLayouts[i].getVisibility() != View.VISIBLE) {
							shortcutLayouts[i].setVisibility(View.VISIBLE);
						}
					} else {
						if (shortcutLayouts[i].getVisibility() != View.GONE) {
							shortcutLayouts[i].setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in createView, and also cancels pending first-page and
		// load-more requests by their tags.
		mActivity.unregisterReceiver(refreshReceiver);
		HttpManager2.cancelRequests(Integer.valueOf(303), Integer.valueOf(305));
	}

	/**
	 * The dots are rebuilt only when the page count changes, so the current selection survives a
	 * redraw. An empty list leaves the dots as they are.
	 */
	private void updateBannerDots(ArrayList<Colres> bannerColresList) {
		if (bannerColresList == null || bannerColresList.isEmpty())
			return;
		int actualCount = bannerColresList.size();
		if (actualCount <= 1) {
			bannerDots.setVisibility(View.GONE);
			if (dotViews != null) {
				bannerDots.removeAllViews();
				dotViews = null;
			}
		} else {
			bannerDots.setVisibility(View.VISIBLE);
			if ((dotViews == null) || (dotViews.length != actualCount)) {
				// When the activity is gone, the old dots are kept and no new views are created.
				if (this.mActivity == null || this.mActivity.isFinishing()) {
					return;
				}
				bannerDots.removeAllViews();
				dotViews = new ImageView[actualCount];
				int dotSize = DensityUtils.dipToPx(6.0f, this.mActivity);
				for (int i = 0; i < actualCount; i++) {
					ImageView imageView = new ImageView(this.mActivity);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dotSize, dotSize);
					param.setMargins(dotSize / 2, 0, dotSize / 2, 0);
					imageView.setLayoutParams(param);
					dotViews[i] = imageView;
					bannerDots.addView(imageView);
					if (i == 0) {
						dotViews[i].setBackgroundResource(R.drawable.recm_banner_dot_sel);
					} else {
						dotViews[i].setBackgroundResource(R.drawable.recm_banner_dot_nor);
					}
				}
			}
		}
	}

	@Override
	protected void requestOrLoadData() {
		// ptrFrame is set only after createView, so nothing loads before the view exists.
		if (ptrFrame != null) {
			// Same cache key that a successful first-page response writes to.
			Object object = CacheForEverHelper.get("key_query_first_page_result");
			firstPageResult = object != null && object instanceof FirstPageResResult ? (FirstPageResResult) object : null;
			// The recommended rings are requested alongside the cached data.
			colresPresenter.load();
			if (firstPageResult != null && !firstPageResult.isEmpty()) {
				// 有缓存时先显示缓存数据
				refreshFlags |= 0x01;
				refreshFlags |= 0x10;
				refreshData(false);
			}

			// 主动刷新
			ptrFrame.postDelayed(new InitialLoadRunnable(this), 1000L);
			// Enables recording of lastUserId, so later user changes can be detected.
			hasRequested = true;

			// 加载广告
			mHandler.sendEmptyMessageDelayed(100002, 6000L);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Message 100001 starts banner flipping if it is not already running; message 100002 loads
		// both ad kinds.
		switch (msg.what) {
		case 100001:
			// 播放Banner
			if (bannerFlipper != null && !bannerFlipper.started) {
				bannerFlipper.startFlipping();
			}
			break;
		case 100002:
			loadTopAd();
			loadContentAd();
			break;
		default:
			break;
		}
	}

	@Override
	protected String formatAudioCacheFileName(Object object) {
		return formatPlayCacheFileByRingItem((RingResItem) object);
	}

	@Override
	protected PlayableItem createPlayableItem(Object object, String path) {
		return object == null ? null : createPlayableItemByRingItem((RingResItem) object, path);
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem item, PlayableItem playingItem, int pos, int playingPos) {
		// Counts as the same item only if it is the identical object and the playing position
		// equals the current play index.
		return item == playingItem && playingPos == mCurPlayIndex;
	}

	private boolean isSameUser() {
		String userId = AppSession.getInstance().getConfigInfo().getUserId();
		// Two empty ids count as the same user. For example, a logged-out user with no recorded id
		// matches, while a new login against an empty record does not.
		return StringUtils.isNotEmpty(userId) ? userId.equals(lastUserId) : !StringUtils.isNotEmpty(lastUserId);
	}

	private void updateUserIdAndStat() {
		// Before the first request, lastUserId stays unset, so isSameUser compares against an
		// empty value.
		if (hasRequested) {
			lastUserId = AppSession.getInstance().getConfigInfo().getUserId();
		}
		if (colresPresenter != null) {
			// Logs request tags 306 and 307 through the HTTP log helper.
			Integer tag = 306;
			HttpManager2.httpLogHelper.log(tag);
			tag = 307;
			HttpManager2.httpLogHelper.log(tag);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		updateUserIdAndStat();
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		mHandler.sendEmptyMessageDelayed(100001, 5000L);
		// Reloads when nothing is shown, or when the user has changed since the id was last
		// recorded. A user change also resets the reported scroll position to 0.
		if (firstPageResult != null && !firstPageResult.isEmpty()) {
			if (hasRequested && !isSameUser()) {
				reloadData();
				scrollPosition = 0;
				if (tableScrollListener != null) {
					tableScrollListener.onTableScroll(scrollPosition, 0);
				}
			}
		} else {
			reloadData();
		}
		// The listener is told the scroll position on every page start, so it is told twice when
		// the user has changed.
		if (tableScrollListener != null) {
			tableScrollListener.onTableScroll(scrollPosition, 0);
		}

	}

	@Override
	public void onPageEnd() {
		super.onPageEnd();
		// Stops the banner and drops in-flight requests while the tab is hidden.
		if (bannerFlipper != null && bannerFlipper.started) {
			bannerFlipper.stopFlipping();
		}
		HttpManager2.cancelRequests(Integer.valueOf(303), Integer.valueOf(305));
		if (adapter != null) {
			adapter.hasLoaded = 2;
		}
		updateUserIdAndStat();
	}

	@Override
	protected void onViewVisibleChanged(boolean visible) {
		if (visible) {
			onPageStart();
		} else {
			onPageEnd();
		}
	}

	@Override
	public void onVolleyResponse(BaseResult result, int tag, boolean invalidate, StatInfo2 statInfo) {
		// Responses that arrive after the activity has started finishing are dropped.
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		// Stops the timeout started by startTimer; if it is not stopped, onTickTimeout handles the
		// tag as a timeout.
		stopTimer(tag);
		switch (tag) {
		case 303:
			FirstPageResResult firstPageResult_tmp = (FirstPageResResult) result;
			// The bit is set even on failure, so a later recommended-ring result can still
			// complete a render.
			refreshFlags |= 0x10;
			// A failure, or an empty reply flagged as not updated, keeps the current list. The
			// empty view appears only when nothing is shown, and isFailed chooses the
			// network-failure text over the no-resource text.
			if (invalidate || firstPageResult_tmp == null || firstPageResult_tmp.requestFailed()
					|| (firstPageResult_tmp.isEmpty() && firstPageResult_tmp.isServerDataNotUpdate())) {
				ptrFrame.refreshComplete();
				boolean isFailed = firstPageResult_tmp == null || firstPageResult_tmp.requestFailed();
				if (firstPageResult == null || firstPageResult.isEmpty()) {
					showEmptyView(true, isFailed);
				}
				analyseServerStat("推荐|精选", "", "", "19", "0",
						firstPageResult_tmp == null ? null : firstPageResult_tmp.getReturnDesc(),
						firstPageResult_tmp == null ? null : firstPageResult_tmp.getReturnCode(), statInfo, 0, null);
			} else {
				recyclerView.loadMoreComplete();
				// The new list has no ad row, so the content ad state is cleared. refreshData
				// clears the banner ad state.
				colresAdPosition = -1;
				colresAdLoaded = false;
				colresAdExposed = false;
				// Filtered through ColresFilter before use; the filtered result is what gets
				// cached.
				firstPageResult = firstPageResult_tmp.filterResult(new ColresFilter());
				refreshData(false);
				if (this.firstPageResult != null) {
					CacheForEverHelper.put("key_query_first_page_result", this.firstPageResult, -1, false);
				}
				analyseServerStat("推荐|精选", "", "", "19", "1", "成功", null, statInfo, 0, null);
			}
			break;

		// Load-more response. A failure shows the server message, an empty page marks the end, and
		// a missing response shows a network tip. Each outcome sets a different load-more state.
		case 305:
			FirstPageResResult firstPageResResult = (FirstPageResResult) result;
			if (invalidate || firstPageResResult == null || firstPageResResult.requestFailed() || firstPageResResult.isEmpty()) {
				if (firstPageResResult != null && firstPageResResult.requestFailed()) {
					toast(firstPageResResult.getReturnDesc());
					recyclerView.setLoadMoreState(0);
				} else if (firstPageResResult != null && firstPageResResult.isEmpty()) {
					// An empty page sets hasMore to "0", so later onLoadMore calls stop at
					// noMoreLoading.
					firstPageResult.setHasMore("0");
					recyclerView.noMoreLoading();
				} else {
					toast(R.string.network_exception_retry_later);
					recyclerView.setLoadMoreState(-1);
				}
			} else {
				// Only the kinds of rows this home list can show are kept (the filter keeps empty
				// rows, so a recommended-ring row still to come is not lost).
				ColresFilter colresFilter = new ColresFilter();
				FirstPageResResult resResult = firstPageResResult.filterResult(colresFilter);
				// The new page is merged into the current result, which the adapter already shows.
				firstPageResult.merge(resResult);
				adapter.notifyDataSetChanged();
				if (!firstPageResult.hasMore()) {
					recyclerView.noMoreLoading();
				} else {
					recyclerView.setLoadMoreState(1);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickNotificationPlay() {
		// Replays through onItemPlay with the stored category and index. The null parent clears
		// currentColres.
		if (mCurPlayRingResItem != null) {
			onItemPlay(null, this.mCurPlayCategory, this.mCurPlayIndex, this.mCurPlayRingResItem);
		}
	}

	final void loadTopAd() {
		// DIY-ring users do not get ads, so an ad that is already loaded is removed.
		if (AppSession.getInstance().getConfigInfo().isDiyRingUser2() && bannerAdLoaded) {
			removeAdColres();
			return;
		}

		// Needs at least one banner page to insert into, and no load that is loaded or in
		// progress.
		if (bannerColresList != null && !bannerColresList.isEmpty() && !AppSession.getInstance().getConfigInfo().isDiyRingUser2()
				&& !bannerAdLoaded && !bannerAdLoading) {
			bannerAdLoading = true;
			AdConfigManager adConfigManager = AdConfigManager.getInstance();
			Context context = this.mActivity;
			BannerAdLoadCallback loadCallback = new BannerAdLoadCallback(this);
			adConfigManager.bannerAdSource = 0;
			if (context != null) {
				String adSource = AdConfigManager.getAdSource("002");
				// Only ad source "1" starts a banner load. For any other source, bannerAdSource
				// stays 0 and nothing is requested.
				if (!"0".equals(adSource) && "1".equals(adSource)) {
					adConfigManager.bannerAdSource = 1;
					IflyAdManager iflyAdManager = IflyAdManager.getInstance();
					IflyBannerAdCallback bannerAdCallback = new IflyBannerAdCallback(adConfigManager, loadCallback);
					if (context != null && !AppSession.getInstance().getConfigInfo().isDiyRingUser2()) {
						// The native ad object is created once and then reused from the singleton
						// for later loads.
						if (iflyAdManager.bannerNativeAd == null) {
							iflyAdManager.bannerNativeAd = new IFLYNativeAd(context,
									context.getString(R.string.ifly_ad_banner_unit_id), iflyAdManager.bannerAdListener);
							iflyAdManager.bannerNativeAd.setParameter("custom_browser", "com.iflytek.ui.KuRingCordovaActivity");
							iflyAdManager.bannerNativeAd.setParameter("debug_mode", "false");
						}
						iflyAdManager.bannerNativeAd.loadAd(1);
						// The callback that routes the result back to this fragment is stored on
						// the singleton.
						iflyAdManager.bannerLoadCallback = bannerAdCallback;
						LogUtils.info("IflyAdManager",
								"banner  startLoaded:" + context.getString(R.string.ifly_ad_banner_unit_id));
					}
				}
			}
		}
	}

	final void loadContentAd() {
		// Same removal rule for DIY-ring users as for banner ads.
		if (AppSession.getInstance().getConfigInfo().isDiyRingUser2() && colresAdLoaded) {
			removeAdColres();
			return;
		}

		// Unlike the banner, no banner pages are needed; the row goes into the column list.
		if (!AppSession.getInstance().getConfigInfo().isDiyRingUser2() && !colresAdLoaded && !colresAdLoading) {
			colresAdLoading = true;
			AdConfigManager adConfigManager = AdConfigManager.getInstance();
			Context context = this.mActivity;
			ContentAdLoadCallback loadCallback = new ContentAdLoadCallback(this);
			adConfigManager.contentAdSource = 0;
			if (context != null) {
				String adSource = AdConfigManager.getAdSource("003");
				// Source "1" loads a native ad from the iFlytek SDK, source "2" loads an Admob
				// native express ad, and "0" loads nothing.
				if (!"0".equals(adSource)) {
					if ("1".equals(adSource)) {
						adConfigManager.contentAdSource = 1;
						IflyAdManager iflyAdManager = IflyAdManager.getInstance();
						IflyContentAdCallback contentAdCallback = new IflyContentAdCallback(adConfigManager, loadCallback);
						if (context != null && !AppSession.getInstance().getConfigInfo().isDiyRingUser2()) {
							if (iflyAdManager.contentNativeAd == null) {
								iflyAdManager.contentNativeAd = new IFLYNativeAd(context,
										context.getString(R.string.ifly_ad_content_unit_id), iflyAdManager.contentAdListener);
								iflyAdManager.contentNativeAd.setParameter("custom_browser", "com.iflytek.ui.KuRingCordovaActivity");
								iflyAdManager.contentNativeAd.setParameter("debug_mode", "false");
							}
							iflyAdManager.contentNativeAd.loadAd(1);
							iflyAdManager.contentLoadCallback = contentAdCallback;
							LogUtils.info("IflyAdManager",
									"content  startLoaded:" + context.getString(R.string.ifly_ad_content_unit_id));
						}
					} else if ("2".equals(adSource)) {
						adConfigManager.contentAdSource = 2;
						AdmobAdManager admobAdManager = AdmobAdManager.getInstance();
						AdmobContentAdCallback contentAdCallback = new AdmobContentAdCallback(adConfigManager, loadCallback);
						if (context != null && !AppSession.getInstance().getConfigInfo().isDiyRingUser2()) {
							admobAdManager.loadCallback = contentAdCallback;
							// The Admob layout is inflated once with the application context and
							// kept in the singleton, together with its ad view.
							if (admobAdManager.adLayout == null || admobAdManager.adView == null) {
								admobAdManager.adLayout = LayoutInflater.from(MyApplication.getInstance().getApplicationContext())
										.inflate(R.layout.admob_native_express_layout, null);
								admobAdManager.adView = (NativeExpressAdView) admobAdManager.adLayout.findViewById(R.id.adView);
							}
							AdRequest adRequest = new AdRequest.Builder().build();
							admobAdManager.adView.setAdListener(admobAdManager.adListener);
							admobAdManager.adView.loadAd(adRequest);
							LogUtils.info("AdmobAdManager",
									"content  startLoaded:" + context.getString(R.string.admob_ad_content_unit_id));
						}
					}
				}
			}
		}
	}

	final void checkAdExposure() {
		// With a banner header, the ad row sits one place further down the list. For example,
		// colresAdPosition 3 appears at list position 4.
		int actualIndex = colresAdPosition;
		if (bannerColresList != null && !bannerColresList.isEmpty()) {
			actualIndex = colresAdPosition + 1; // banner头部占一项
		}
		// Returns early when the ad was already exposed, there is no ad, the adapter has too few
		// rows, or the list has not scrolled down to the ad row.
		if (colresAdExposed || colresAdPosition == -1 || this.adapter == null || this.adapter.getItemCount() <= colresAdPosition
				|| layoutManager.findLastVisibleItemPosition() < actualIndex) {
			return;
		}
		int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
		int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
		// The child index is last minus first, which is the last visible child. For example, first
		// 1 and last 4 give child 3.
		View adParent = this.layoutManager.getChildAt(lastVisibleItem - firstVisibleItem);
		AdConfigManager adConfigManager = AdConfigManager.getInstance();
		if (adConfigManager.checkExposure(adParent, 3)) {
			colresAdExposed = true;
		}
	}

	/**
	 * Uses the positions recorded at insertion. Each part is removed only when its index is still
	 * in range, and its flags are then reset so an ad can be loaded again.
	 */
	private void removeAdColres() {
		if (bannerColresList != null && bannerColresList.size() > 0 && -1 != bannerAdPosition
				&& bannerColresList.size() > bannerAdPosition) {
			bannerColresList.remove(bannerAdPosition);
			bannerAdPosition = -1;
			showBanner(bannerColresList, headerShortcutColres);
			bannerAdLoaded = false;
			bannerAdExposed = false;
		}

		if (firstPageResult != null && firstPageResult.mColres != null && -1 != colresAdPosition
				&& firstPageResult.mColres.size() > colresAdPosition) {
			firstPageResult.mColres.remove(colresAdPosition);
			colresAdPosition = -1;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			colresAdLoaded = false;
			colresAdExposed = false;
		}
	}

	private void refreshData(boolean showError) {
		// Data can arrive after the activity has finished, so rendering is skipped then.
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		// Both sources must have reported; the cache path sets both bits at once.
		if ((refreshFlags & 0x01) == 0x01 && (refreshFlags & 0x10) == 0x10) {
			ptrFrame.refreshComplete();
			if (this.firstPageResult == null) {
				showEmptyView(true, showError);
			} else {
				// The recommended rings are attached before the adapter is built, so their row is
				// included.
				this.firstPageResult.addRecmRingList(recmRingList);
				// A fresh adapter is built on each render; onItemSelected and onItemDownloadAction
				// use it without a null check, so they rely on a render having happened first.
				adapter = new RecommendTabAdapterV6(mActivity, this.firstPageResult.mColres, this);
				adapter.eventListener = this;
				// The old divider is removed first, so repeated renders do not stack dividers.
				if (itemDecoration != null) {
					recyclerView.removeItemDecoration(itemDecoration);
				}
				DividerConfig dividerConfig = new DividerBuilder(mActivity);
				dividerConfig.adapter = adapter;
				itemDecoration = ((DividerBuilder) dividerConfig).build();
				recyclerView.addItemDecoration(itemDecoration);
				recyclerView.setAdapter(adapter);
				// Banner lists come fresh from the result, so any earlier banner ad position and
				// exposure are no longer valid.
				bannerColresList = this.firstPageResult.getBannerChildColresList();
				headerShortcutColres = this.firstPageResult.getHeaderShortcutColres();
				bannerAdPosition = -1;
				bannerAdLoaded = false;
				bannerAdExposed = false;
				bannerAdView = null;
				if ((bannerColresList != null && !bannerColresList.isEmpty()) || (headerShortcutColres != null && !headerShortcutColres.isEmpty())) {
					showBanner(bannerColresList, headerShortcutColres);
					XRecyclerView recyclerViewTemp = recyclerView;
					View bannertemp = bannerView;
					// The header is added only once, checked against the current header list.
					boolean exsit = (bannertemp != null && recyclerViewTemp.getHeaderViews().contains(bannertemp));
					if (!exsit) {
						recyclerView.addHeaderView(bannerView);
					}
				} else {
					// With no banner and no shortcuts, the header is removed; an empty result also
					// shows the empty view.
					if (this.firstPageResult.isEmpty()) {
						recyclerView.removeHeaderView(bannerView);
						showEmptyView(true, showError);
					} else {
						recyclerView.removeHeaderView(bannerView);
					}
				}
				// Clearing the flags means the next render waits for both sources again.
				this.refreshFlags = 0;
			}
		}
	}

	/**
	 * 取消下载任务
	 */
	private void cancelDownloadTask() {
		// Stops the running task and removes it from the manager's map, which is keyed by ring id.
		// downloadingItem itself is left unchanged.
		if (downloadingItem != null) {
			RingItemDownloadManager downloadManager = RingItemDownloadManager.getInstance();
			RingResItem item = downloadingItem;
			if (item != null && !TextUtils.isEmpty(item.getId())) {
				RingItemTask task = downloadManager.downloadTasks.get(item.getId());
				if (task != null) {
					task.stopDownload();
				}
				downloadManager.downloadTasks.remove(item.getId());
			}
		}
	}

	@Override
	protected void onPlayerStarted() {
		if (adapter != null) {
			// Redraws so the play indicator follows the player.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayerStopped() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayerError(String message) {
		super.onPlayerError(message);
		LogUtils.debug(TAG, "onPlayerError: recommend tab fragment...");
		if (adapter != null) {
			// Clears the playing item so no row stays marked as playing after an error.
			adapter.playingItem = null;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onItemPlay(Colres parent, int groupIndex, int childIndex, RingResItem itme) {

		// A missing audio address only shows a tip; playOrStop still runs.
		if (StringUtils.isEmpty(itme.getAudioUrl())) {
			toast("地址不存在");
		}
		currentColres = parent;
		int errorCode = playOrStop(itme, groupIndex, childIndex);
		// Set whatever playOrStop returns; later download stats use this item.
		mCurPlayRingResItem = itme;

		if (errorCode == 1) {
			analyseChoiceRingStat(itme, RingStat.OPT_PLAY);
			// 如果开始播放 则设置界面的选中状态
			if (adapter != null) {
				// The old position is read before setPlaying. A change of row or column cancels
				// the running download and resets the download state.
				int oldChildPos = adapter.playingCol;
				int oldGroupPos = adapter.playingRow;
				adapter.setPlaying(mCurPlayCategory, mCurPlayIndex);
				if (mCurPlayCategory != oldGroupPos || oldChildPos != mCurPlayIndex) {
					cancelDownloadTask();
					adapter.setDownloadState(0);
				}
				adapter.playingItem = mCurPlayItem;
				adapter.notifyDataSetChanged();
			}
			// 发送到通知栏
			mCurNotificationRingItem = new NotificationRingItem("home", itme.getId(), itme.getTitle(), itme.mSinger, itme);
			// The notification item is keyed "home"; onActivityResult also checks it to restore
			// playback.
			RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
		}
	}

	@Override
	public final void onItemSetRing(Colres parent, int groupIndex, RingResItem ring) {
		// A null ring is ignored.
		if (ring == null) {
			return;
		}
		currentColres = parent;
		setColorRing(ring, false, groupIndex);
	}

	@Override
	public final void onItemSelected(Colres parent, int groupIndex, int childIndex, RingResItem itme) {
		currentColres = parent;
		// 取消下载任务
		cancelDownloadTask();
		// Tapping the focused cell again clears the focus; tapping another cell moves the focus
		// there. Both reset the download state and the pending offset.
		int oldGroupIndex = adapter.focusRow;
		int oldChildIndex = adapter.focusCol;
		if (oldGroupIndex == groupIndex && oldChildIndex == childIndex) {
			adapter.setDownloadState(0);
			adapter.setFocus(-1, -1);
			adapter.setPendingOffset(0, 0);
			adapter.notifyDataSetChanged();
		} else {
			adapter.setDownloadState(0);
			adapter.setFocus(groupIndex, childIndex);
			adapter.setPendingOffset(0, 0);
			adapter.notifyDataSetChanged();

			ConfigInfo config = AppSession.getInstance().getConfigInfo();
			// The operator stays 0 unless the user is logged in and has a caller number. That
			// value is passed to the colour-ring check.
			int operatorType = 0;
			if (config != null && config.hasCaller() && config.isLogin()) {
				operatorType = config.getOperator();
			}
			if (!itme.isCanSetLocal() && !itme.isCanSetColorRing(operatorType)) {
				String tips = MyApplication.getInstance().getClientConfig().mInvalidRingTip;
				toast(tips);
			}
		}
		// Runs after either branch, with the item last downloaded, which may be null.
		RingItemDownloadManager.getInstance().resetDownload(downloadingItem);
	}

	@Override
	public final void onItemDownload(Colres parent, RingResItem itme, RingItemDownloader downloader) {
		currentColres = parent;
		// Differs from onItemSetDownload only in this flag, which decides what happens when the
		// download finishes.
		pendingSetColorRing = false;
		cancelDownloadTask();
		downloadingItem = itme;
		RingItemDownloadManager.getInstance().download(itme, downloader, this);
	}

	@Override
	public final void onItemSetDownload(Colres parent, RingResItem itme, RingItemDownloader downloader) {
		currentColres = parent;
		pendingSetColorRing = true;
		cancelDownloadTask();
		downloadingItem = itme;
		RingItemDownloadManager.getInstance().download(itme, downloader, this);
	}

	@Override
	public final void onItemShare(Colres parent, RingResItem itme) {
		currentColres = parent;
		// The share result comes back through this callback together with the ring.
		ShareActionCallback callback = new ShareActionCallback(this, itme);
		shareRingItem(itme, null, callback);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		boolean isShortCutClick = false;
		// A tapped shortcut is matched by index, so the third tile opens getShortcutColres(2).
		// With no result loaded, the match still ends the search and the click is not handled.
		for (int i = 0; i < rankLabelLayoutIds.length; i++) {
			if (id == rankLabelLayoutIds[i]) {
				if (firstPageResult != null) {
					isShortCutClick = true;
					Colres colres = firstPageResult.getShortcutColres(i);
					openShortCutDetail(colres);
					analyseUserOptStat(mLoc + "|old shortcut", colres.name, NewStat.OBJTYPE_OLD_SHORTCUT, "1", i, null);
				}
				break;
			}
		}
		if (!isShortCutClick) {
			switch (view.getId()) {
			// The empty view's click listener leads here and retries the load.
			case R.id.empty_layout:
				reloadData();
				break;

			default:
				break;
			}
		}
	}

	private void reloadData() {
		if (ptrFrame != null) {
			// The reload is posted 100 ms later on ptrFrame, so it does nothing before the view
			// exists.
			ptrFrame.postDelayed(new ReloadRunnable(this), 100L);
		}
	}

	private void showEmptyView(boolean show, boolean netFailed) {
		if (show) {
			// The stub is inflated only once. After that it is set to null and the stored
			// emptyView is reused.
			if (emptyView == null && emptyViewStub != null) {
				emptyView = emptyViewStub.inflate();
				emptyView.setPadding(0, titleHeight, 0, 0);
				emptyImageView = (TextView) emptyView.findViewById(R.id.empty_image);
				emptyImageView.getLayoutParams();
				emptyView.setOnClickListener(this);
				emptyViewStub = null;
			}

			if (emptyImageView != null && emptyView != null) {
				if (netFailed) {
					emptyImageView.setText(mActivity.getString(R.string.net_fail_tip));
				} else {
					emptyImageView.setText(mActivity.getString(R.string.no_resource_try_click_again));
				}
				// The list and the empty view are never shown at the same time.
				recyclerView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onTickTimeout(int tag) {
		Integer requestTag = tag;
		// Every timeout is logged by tag before it is handled.
		HttpManager2.httpLogHelper.log(requestTag);
		switch (tag) {
		// First-page timeout: the empty view appears only when nothing is shown; otherwise a tip
		// keeps the old list.
		case 303:
			ptrFrame.refreshComplete();
			if (firstPageResult == null || firstPageResult.isEmpty()) {
				showEmptyView(true, true);
			} else {
				toast(R.string.network_exception_retry_later);
			}
			break;
		case 305:
			toast(R.string.network_exception_retry_later);
			// A load-more timeout returns the footer to the same state as a failed load-more
			// response.
			recyclerView.setLoadMoreState(0);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout arg0, View arg1, View arg2) {
		// A pull is allowed only when the list is scrolled to the top, as judged by the library's
		// default check.
		return PtrDefaultHandler.checkContentCanBePulledDown(arg0, recyclerView, arg2);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout arg0) {
		// Starts a full refresh. Cached recommended rings for the same user count as ready, so
		// only the first-page request is awaited; otherwise the rings are loaded again.
		refreshFlags = 0;
		if (recmRingList != null && isSameUser()) {
			refreshFlags |= 0x01;
		} else {
			// 请求更多推荐
			colresPresenter.load();
		}
		RecommendRequestHandler requestHandler = this.requestHandler;
		// The version of the shown result goes with the request; a reply that is empty and flagged
		// as not updated keeps the current list.
		String version = this.firstPageResult == null ? "" : this.firstPageResult.version;
		RequestSender2.create(new ColresListRequest("1", 0, version), requestHandler.listener).start();
		showEmptyView(false, false);
		// Ads are reloaded 6 s after each refresh, and the first-page timeout starts now.
		mHandler.sendEmptyMessageDelayed(100002, 6000L);
		startTimer(303);
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page: if the current page index is 2, page 3 is requested. Tag 305
		// sends the reply to the load-more branch.
		if (firstPageResult != null && firstPageResult.hasMore()) {
			RecommendRequestHandler requestHandler = this.requestHandler;
			BasePageResult pageResult = firstPageResult;
			if (pageResult != null && pageResult.hasMore()) {
				ColresListRequest request = new ColresListRequest("1", pageResult.getPageIndex() + 1, "");
				request.requestTag = 305;
				RequestSender2.create(request, requestHandler.listener).start();
			}
		} else {
			recyclerView.noMoreLoading();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK ends here; only request 102 with result 1 shows the
		// contact-failure tip.
		if (resultCode != Activity.RESULT_OK) {
			if (requestCode == 102 && resultCode == 1) {
				toast("对不起，由于某种原因设置联系人来电失败了");
			}
			return;
		}

		switch (requestCode) {

		case 101: // 在详情界面中控制了播放状态
			// After the detail page, playback state is synced back from the shared player.
			if (data != null) {
				boolean isCurrentDetail = data.getBooleanExtra("detailplay", false);
				if (isCurrentDetail) {
					PlayState playerState = getPlayer().playbackEngine.getPlayState();
					PlayableItem playItem = getPlayer().currentItem;
					// Without stored detail data, there is nothing to restore.
					if (this.mCurPlayDetailData == null) {
						return;
					}
					PlayDetailData detailData = (PlayDetailData) this.mCurPlayDetailData;
					mCurNotificationRingItem = detailData.mPlayNotiItem;
					// The list state is changed only when the player's item differs from this
					// fragment's item, or when the fragment has none. Rows are re-marked only
					// while the notified item is playing.
					if (playItem != mCurPlayItem || mCurPlayItem == null) {
						mCurPlayIndex = detailData.mCurPlayIndex;
						mCurPlayRingResItem = detailData.ringItem;
						if (playerState == PlayState.PLAYING && RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem)) {
							mCurPlayItem = playItem;
							if (this.adapter != null) {
								this.adapter.playingItem = playItem;
								this.adapter.setPlaying(mCurPlayCategory, mCurPlayIndex);
								// The row index is shifted by the header count. For example,
								// category 2 with one header updates list position 3; an
								// out-of-range category redraws everything.
								if (mCurPlayCategory >= 0 && mCurPlayCategory < this.adapter.getItemCount()) {
									this.adapter.notifyItemChanged(mCurPlayCategory + recyclerView.getHeadersCount());
								} else {
									this.adapter.notifyDataSetChanged();
								}
							}
						}
					}
					// The notification is reposted even when the list was not updated.
					RingPlayAtNotificationManager.getInstance().postNotification(this.mCurNotificationRingItem);
				}
			}
			break;
		case 102: // 从联系人
			if (data != null) {
				if (contactSelectDialog != null) {
					// The contact comes back in a nested bundle. A null contact returns before the
					// stat is reported.
					Bundle bundle = data.getBundleExtra("extra_intent_name");
					ContactInfo contactInfo = (ContactInfo) bundle.getSerializable("extra_bundle_name");
					if (contactInfo == null) {
						return;
					}
					contactSelectDialog.setContact(contactInfo);
					contactSelectDialog.resetState();
				}
				analyseChoiceRingStat(downloadingItem, RingStat.OPT_SET_CONTACT_RING);
			}
			break;
		}
	}

	@Override
	public final void onItemDetail(Colres parent, int childIndex, RingResItem itme) {
		// Records the detail context, so onActivityResult can restore the playing item when the
		// detail page controlled playback.
		if (itme == null) {
			return;
		}
		analyseChoiceRingStat(itme, RingStat.OPT_ENTER_DETAIL);
		// A null parent reports an empty column id and name.
		final String colresId = parent == null ? "" : parent.id;
		final String colresName = parent == null ? "" : parent.name;
		StatInfo info = new StatInfo(mLoc + "|" + colresName, colresId, colresName, this.mLocType, null, NewStat.OBJTYPE_RING, childIndex);
		gotoRingDetailActivity(itme, this.mCurPlayCategory, childIndex, true, "choice_ring", colresId, colresName, "16",
				info);
		NotificationRingItem notificationRingItem = new NotificationRingItem("home", itme.getId(), itme.getTitle(), itme.mSinger, itme);
		this.mCurPlayDetailData = new PlayDetailData(this, this.mCurPlayCategory, childIndex, notificationRingItem, itme);
	}

	@Override
	public final void onItemDownloadAction(RingResItem itme, RingItemDownloader downloader) {
		// Acts as a toggle: while state 1 is showing, the download is cancelled and state 2 is
		// set; in any other state a download starts and state 1 is set.
		if (adapter.downloadState == 1) {
			cancelDownloadTask();
			adapter.setDownloadState(2);
			adapter.notifyDataSetChanged();
		} else {
			RingItemDownloadManager.getInstance().download(itme, downloader, this);
			adapter.setDownloadState(1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDialogPlayStart() {
		// Dialog playback takes over the player, so no row stays marked as playing.
		if (adapter != null) {
			adapter.playingItem = null;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	final public void onDownloadStart() {
		// Download callbacks are moved onto the UI thread before any view work.
		runOnUiThread(new RefreshRunnable(this));
	}

	@Override
	final public void onDownloadStateChanged(RingItemDownloader downloader) {
		runOnUiThread(new DownloadStateRunnable(this, downloader));
	}

	@Override
	final public void onDownloadFinished(File localRingFile, RingItemDownloader downloader) {
		runOnUiThread(new DownloadFinishRunnable(this, downloader, localRingFile));
	}

	/**
	 * 根据合辑类型打开对应的页面
	 */
	private void openColres(Colres colres, String locName) {
		// Dispatches on the column type code to its page. Most codes are compared
		// case-insensitively, but the codes from 10070009 to 10070012 need an exact match. Unknown
		// types do nothing.
		String type = colres.type;
		if ("10080003".equalsIgnoreCase(type)) {
			AdManager.openProgram(mActivity, "14", colres, locName);
		} else if ("10020001".equalsIgnoreCase(type)) {
			if (!StringUtils.isEmpty(colres.targetid) || !StringUtils.isEmpty(colres.authorid)) {
				Intent intent = new Intent(mActivity, ExclusiveMainPageActivity.class);
				intent.putExtra("excid", colres.targetid);
				intent.putExtra("userid", colres.authorid);
				intent.putExtra("tag_loc", locName);
				startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
			}
		} else if ("10030001".equalsIgnoreCase(type)) {
			if (!StringUtils.isEmpty(colres.targetid)) {
				Intent intent = new Intent(mActivity, KuRingDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("kuring_res_id", colres.targetid);
				bundle.putString("kuring_res_type", "2");
				bundle.putString("tag_loc", locName);
				intent.putExtra("key_item", bundle);
				startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
			}
		} else if ("10040002".equalsIgnoreCase(type) || "10040003".equalsIgnoreCase(type)) {
			AdManager.openAlbum(mActivity, locName, colres);
		} else if ("10050002".equalsIgnoreCase(type)) {
			if (!StringUtils.isEmpty(colres.targetid)) {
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
				intent.putExtra("from_pid", "14");
				intent.putExtra("tag_loc", locName);
				startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
			}
		} else if ("10070007".equalsIgnoreCase(type)) {
			if (!StringUtils.isEmpty(colres.linkurl)) {
				// Link browse type "1" opens the in-app web page; any other value opens the URL in
				// the system browser.
				if ("1".equalsIgnoreCase(colres.linkbrowsetype)) {
					Intent intent = new Intent(mActivity, KuRingCordovaActivity.class);
					intent.putExtra("title", colres.name);
					intent.putExtra("link_url", colres.linkurl);
					intent.putExtra("actid", colres.targetid);
					intent.putExtra("sub_title", colres.name);
					intent.putExtra("share_img_url", colres.simg);
					intent.putExtra("tag_loc", locName);
					startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				} else {
					BrowserUtils.openUrl(mActivity, colres.linkurl);
				}
			}
		} else if ("10080002".equalsIgnoreCase(type)) {
			AdManager.openProgram(mActivity, "14", colres);
		} else if ("10090001".equalsIgnoreCase(type)) {
			if (!StringUtils.isEmpty(colres.targetid)) {
				DiyTheme theme = new DiyTheme();
				theme.id = colres.targetid;
				theme.name = colres.name;
				theme.detialImgUrl = colres.detimg;
				theme.desc = colres.desc;
				Intent intent = new Intent(mActivity, DiyThemeDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("diy_theme", theme);
				bundle.putString("pt", "1");
				bundle.putString("pid", colres.id);
				bundle.putString("pname", colres.name);
				intent.putExtra("diy_theme_bundle", bundle);
				startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				// Opening a DIY theme or activity also sends a stat report with the column and
				// target.
				StatHelper.getInstance().report("1", colres.id, colres.name, theme.id, theme.name, null, null, null, null,
						null, null, "29");
			}
		} else if ("10090002".equalsIgnoreCase(type)) {
			if (!StringUtils.isEmpty(colres.targetid)) {
				DiyAct act = new DiyAct();
				act.mId = colres.targetid;
				act.mName = colres.name;
				act.mDetialImgUrl = colres.detimg;
				act.mVideoUrl = colres.videourl;
				act.mDetType = "2";
				act.mDesc = colres.desc;
				Intent intent = new Intent(mActivity, DiyThemeDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("diy_act", act);
				bundle.putString("pt", "1");
				bundle.putString("pid", colres.id);
				bundle.putString("pname", colres.name);
				intent.putExtra("diy_theme_bundle", bundle);
				startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				StatHelper.getInstance().report("1", colres.id, colres.name, act.mId, null, act.mId, act.mName, null, null,
						null, null, "29");
			}
		} else if ("10100003".equalsIgnoreCase(type)) {
			// A new authorization dialog is built only when none is showing, so repeated taps do
			// not stack dialogs.
			if (authorizeDialog == null || !authorizeDialog.isShowing()) {
				authorizeDialog = new RingCheckDialog(mActivity, mAuthorizeManager);
				authorizeDialog.setLocName(locName);
				authorizeDialog.show();
				FlowerCollector.onEvent(mActivity, "choice_ringcheck_click");
			}
		} else if ("10110001".equalsIgnoreCase(type)) {
			if (!StringUtils.isEmpty(colres.targetid)) {
				Intent intent = new Intent(mActivity, StarZoneActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("kuring_res_id", colres.targetid);
				bundle.putString("kuring_res_name", colres.name);
				bundle.putString("tag_loc", locName);
				intent.putExtra("key_item", bundle);
				startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
			}
		} else if ("10120002".equalsIgnoreCase(type)) {
			if (!StringUtils.isEmpty(colres.targetid)) {
				Intent intent = new Intent(mActivity, RingShowActDetailActivity.class);
				RingShowAct act = new RingShowAct();
				act.id = colres.targetid;
				act.name = colres.name;
				intent.putExtra("tag_act", act);
				intent.putExtra("tag_loc", locName);
				startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				analyseUserOptStat(locName, act.id, NewStat.OBJTYPE_RINGSHOWACT, "1", 0, null);
			}
		} else if ("10070008".equalsIgnoreCase(type)) {
			Intent intent = new Intent();
			intent.setClass(mActivity, DayRegisterActivity.class);
			intent.putExtra("requestmainurl", true);
			intent.putExtra("url", colres.linkurl);
			intent.putExtra("tag_loc", locName);
			mActivity.startActivity(intent);
		} else if ("10070012".equals(type)) {
			startActivity(new Intent(mActivity, RecommendColorRingActivity.class), R.anim.fall_down, R.anim.fall_out);
		} else if ("10070009".equals(type)) {
			startActivity(new Intent(mActivity, CreateWorkActivity.class));
		} else if ("10070011".equals(type)) {
			Intent intent = new Intent();
			intent.setClass(mActivity, DayRegisterActivity.class);
			intent.putExtra("requestmainurl", true);
			intent.putExtra("tag_loc", locName);
			startActivity(intent);
		} else if ("10070010".equals(type)) {
			HomeActivity.startActivity(mActivity);
		} else if (!"10070013".equals(type) && "banneradtype".equals(type) && bannerFlipper != null
				&& bannerFlipper.getChildCount() > 0 && bannerFlipper.getChildCount() > bannerAdPosition) {
			AdConfigManager.getInstance().trackView(bannerFlipper.getChildAt(bannerAdPosition), 2);
		}
	}

	@Override
	final public void onRecmRingLoaded(ArrayList<RingResItem> recList, boolean flag) {
		// Marks the recommended rings as ready. A true flag is passed to refreshData as showError.
		// A tip is shown only when the flag is true and both the list and earlier rings are
		// already on screen.
		refreshFlags |= 0x01;
		if (flag && firstPageResult != null && !firstPageResult.isEmpty() && recmRingList != null && !recmRingList.isEmpty()) {
			toast(R.string.network_exception_retry_later);
		}
		recmRingList = recList;
		refreshData(flag);
		if (adapter != null) {
			// Sets the adapter's hasLoaded marker to 2 after each recommended-ring result.
			adapter.hasLoaded = 2;
		}
	}

	@Override
	public final void onRecmRingLoadMore(ArrayList<RingResItem> recList, boolean invalidate) {
		// With no earlier rings, this is handled as a first load. An empty batch only shows a tip
		// when invalidate is set. Otherwise the batch is appended to the result.
		if (recmRingList == null || recmRingList.isEmpty()) {
			onRecmRingLoaded(recList, invalidate);
		} else if (recList == null || recList.isEmpty()) {
			if (invalidate) {
				toast(R.string.network_exception_retry_later);
			}
		} else {
			if (adapter != null) {
				int count = adapter.getItemCount();
				int row = -1;
				// Finds the row of the recommended-ring type; if that row is playing, playback and
				// its notification are stopped before the rows change.
				for (int i = 0; i < count; i++) {
					Colres colres = adapter.colresList.get(i);
					if (colres != null && ("10060001".equals(colres.type))) {
						row = i;
						break;
					}
				}
				if (row != -1 && (adapter.playingRow == row)) {
					RingPlayAtNotificationManager.getInstance().cancelNotification();
					stopPlayer();
					adapter.setPlaying(-1, -1);
					adapter.playingItem = null;
				}
			}
			if (firstPageResult != null) {
				firstPageResult.addRecmRingList(recList);
			}
		}
		if (adapter != null) {
			// When hasLoaded is 1, the marker is moved to 2 and no redraw is made; any other value
			// redraws the list.
			if (adapter.hasLoaded == 1) {
				adapter.hasLoaded = 2;
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onColresClick(int childIndex, Colres colres) {
		if (colres == null) {
			return;
		}
		String categoryPath = null;
		// Column types fall into four groups, each with its own stat path: grid and list columns
		// open the column page, ring lists open the shortcut detail, and 1+N columns open either
		// the column list or a program.
		if ("10130001".equals(colres.type) || "10040001".equals(colres.type)) {
			categoryPath = this.mLoc + "|田字格合辑模块";
			// 田字格合辑模块
			openRecommendColumn(colres, categoryPath);
			analyseUserOptStat(categoryPath, colres.name, NewStat.OBJTYPE_HOME_COLRES, "1", childIndex, null);
		} else if ("10140001".equals(colres.type)) {
			categoryPath = this.mLoc + "|列表合辑模块";
			// 列表合辑模块
			openRecommendColumn(colres, categoryPath);
			analyseUserOptStat(categoryPath, colres.name, NewStat.OBJTYPE_HOME_COLRES, "1", childIndex, null);
		} else if ("10150001".equals(colres.type) || "10050001".equals(colres.type) || "10080004".equals(colres.type)) {
			categoryPath = this.mLoc + "|铃声列表模块";
			// 铃声列表模块
			if ("10050001".equals(colres.type)) {
				openShortCutDetail(colres);
			} else if ("10080004".equals(colres.type)) {
				openShortCutDetail(colres);
			} else if ("10150001".equals(colres.type)) {
				openShortCutDetail(colres);
			}
			analyseUserOptStat(categoryPath, colres.name, NewStat.OBJTYPE_HOME_COLRES, "1", childIndex, null);
		} else if ("10170001".equals(colres.type) || "10080001".equals(colres.type)) {
			categoryPath = this.mLoc + "|1+N列表模块";
			// 1+N列表样式
			if ("10170001".equals(colres.type)) {
				// A 1+N column without an id shows a data error and opens nothing.
				if (colres == null || StringUtils.isEmpty(colres.id)) {
					toast(R.string.server_data_error);
				} else {
					CatOrColumnListActivity.start(this.mActivity, colres, categoryPath);
				}
			} else if ("10080001".equals(colres.type)) {
				// 程序
				AdManager.openProgram(mActivity, "21", colres);
			}
			analyseUserOptStat(categoryPath, colres.name, NewStat.OBJTYPE_HOME_COLRES, "1", childIndex, null);
		}
	}

	@Override
	public final void onRecmColresChange(Colres colres) {
		if (colres == null) {
			return;
		}
		// Only the recommended-ring column resets the presenter. The stat below uses
		// firstPageResult without a null check and falls back to a fixed default name when the
		// result has no recommended-ring column.
		if (("10060001".equals(colres.type))) {
			colresPresenter.reset();
		}
		FlowerCollector.onEvent(mActivity, "choice_ring_change");
		Colres recmRingColres = this.firstPageResult.getRecmRingColres();
		StatHelper.getInstance().report(mLoc + "|" + colres.name, recmRingColres != null ? recmRingColres.id : "",
				recmRingColres != null ? recmRingColres.name : "猜你喜欢", NewStat.LOCTYPE_CHOICE_RING, "", "", "47", 0, null);
	}

	@Override
	public final void onShortcutClick(boolean faceTop, int childIndex, Colres parent, Colres colres) {
		if (colres == null) {
			return;
		}
		// The stat and page location path is mLoc followed by the parent name, or an empty segment
		// when there is no parent.
		final String locName = mLoc + "|" + (parent == null ? "" : parent.name);
		String objRepoType = "";
		// Top-face shortcuts go through the full openColres dispatch; the others open only albums
		// or programs.
		if (faceTop) {
			openColres(colres, locName);
		} else {
			if ("10040002".equalsIgnoreCase(colres.type) || "10040003".equalsIgnoreCase(colres.type)) {
				AdManager.openAlbum(mActivity, locName, colres);
			} else if ("10080003".equalsIgnoreCase(colres.type)) {
				AdManager.openProgram(mActivity, "21", colres, locName);
			}
		}
		if (parent != null && colres != null) {
			// The stat object type follows the parent type: new shortcut, banner, or else the
			// child's album, video or program type.
			if ("10160001".equals(parent.type)) {
				objRepoType = NewStat.OBJTYPE_NEW_SHORTCUT;
				analyseUserOptStat(this.mLoc + "|new shortcut", colres.name, objRepoType, "1", childIndex, null);
			} else if ("10070001".equals(parent.type)) {
				objRepoType = NewStat.OBJTYPE_BANNER;
				analyseUserOptStat(this.mLoc + "|其他 banner", colres.name, objRepoType, "1", childIndex, null);
			} else {
				if ("10040002".equalsIgnoreCase(colres.type)) {
					objRepoType = NewStat.OBJTYPE_PIC_ALBUM;
				} else if ("10040003".equalsIgnoreCase(colres.type)) {
					objRepoType = NewStat.OBJTYPE_VIDEO_ALBUM;
				} else if ("10080003".equalsIgnoreCase(colres.type)) {
					objRepoType = NewStat.OBJTYPE_PROG;
				}
				analyseUserOptStat(this.mLoc + "|" + parent.name, colres.name, objRepoType, "1", childIndex, null);
			}
		}
	}

	private void openShortCutDetail(Colres colres) {
		// The whole column is passed to the detail page inside a nested bundle.
		if (colres != null) {
			Intent intent = new Intent(this.mActivity, ShortCutDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("colres", colres);
			bundle.putString("tag_loc", mLoc);
			intent.putExtra("key_bundle", bundle);
			startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	private void analyseChoiceRingStat(RingResItem ring, String optRepoType) {
		if (ring == null) {
			return;
		}
		// Attributes the stat to the column last touched, through currentColres.
		String colresId = currentColres == null ? "" : currentColres.id;
		String colresName = currentColres == null ? "" : currentColres.name;
		StatHelper.getInstance().report(ring, "16", RingStat.OT_CHOICE_RING, colresId, colresName, optRepoType);
	}

	private void openRecommendColumn(Colres colres, String locName) {
		if (colres == null) {
			return;
		}
		// The column and its id are passed in a nested bundle under key_bundle.
		Intent intent = new Intent(this.mActivity, RecommendColumnActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_colres", colres);
		bundle.putSerializable("key_res_id", colres.id);
		bundle.putString("tag_loc", locName);
		intent.putExtra("key_bundle", bundle);
		startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
	}

	/** The banner shows the page at position (the flipper does not report this yet). */
	public final void onBannerPageSelected(int position) {
		// Shortcut images not marked as loaded are requested again on each page change, using the
		// column stored on the image.
		if (shortcutImages != null) {
			for (SimpleDraweeView imageView : shortcutImages) {
				String load_success_tag = (String) imageView.getTag(R.id.tag_load_image_success);
				if (!"load_iamge_success".equals(load_success_tag)) {
					Colres colres = (Colres) imageView.getTag(R.id.shortcut_colres_tag);
					if (colres != null) {
						ImageLoader.load(imageView, colres.fimg);
					}
				}
			}
		}

		if (dotViews != null && bannerDots != null && dotViews.length != 0) {
			int bannerSize = 0;
			if (bannerColresList != null && !bannerColresList.isEmpty()) {
				bannerSize = bannerColresList.size();
			}
			if (bannerSize <= 0) {
				bannerDots.setVisibility(View.GONE);
			} else {
				// The dot index wraps by the number of banner pages: position 7 with 5 pages
				// selects dot 2. Indexes beyond the dot array leave the dots unchanged.
				int realIdx = position % bannerSize;
				if (realIdx < dotViews.length) {
					for (int i = 0; i < dotViews.length; i++) {
						if (i == realIdx) {
							dotViews[i].setBackgroundResource(R.drawable.recm_banner_dot_sel);
						} else {
							dotViews[i].setBackgroundResource(R.drawable.recm_banner_dot_nor);
						}
					}
				}
			}
		}
		// The banner ad counts as exposed at most once, when its page is shown and the exposure
		// check passes.
		if (!bannerAdExposed && bannerAdPosition != -1 && position == bannerAdPosition
				&& AdConfigManager.getInstance().checkExposure(bannerAdView, 2)) {
			bannerAdExposed = true;
		}
	}

	@Override
	public final boolean onBannerClick(View v, int position) {
		if (v != null) {
			// Reads the column that showBanner tagged onto the page. Returns true only when a
			// column was found and opened.
			Object obj = v.getTag(R.id.banner_colres_tag);
			if (obj != null && obj instanceof Colres) {
				analyseUserOptStat("首页|精选|banner", ((Colres) obj).name, NewStat.OBJTYPE_BANNER, "1", position, null);
				openColres((Colres) obj, "首页|精选|banner");
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onAdViewAttached(View v) {
		AdConfigManager adConfigManager = AdConfigManager.getInstance();
		// Kind 3 marks the content ad, as in checkAdExposure.
		adConfigManager.trackView(v, 3);
	}

	@Override
	public final void onAdTouch(MotionEvent e) {
		AdConfigManager adConfigManager = AdConfigManager.getInstance();
		adConfigManager.trackTouch(e, 3);
	}

	@Override
	public void notifySetColorRingAdapter() {
		// Redraws the list after the colour-ring state changes.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
