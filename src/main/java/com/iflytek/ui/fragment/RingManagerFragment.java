package com.iflytek.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.PhoneCallerDialog;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.LikeRingResultDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.HttpLogHelper;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.delring.DeleteRingRequest;
import com.iflytek.http.protocol.deletedownloadwork.DeleteDownloadWorkRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryhistorycolorring.HistoryColorRingRequest;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.queryringworks.UserMakeWorkRequest;
import com.iflytek.http.protocol.queryuserdownloadwks.UserDownloadRequest;
import com.iflytek.http.protocol.queryuserlikeringworks.UserLikeRingWorksRequest;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapterListener;
import com.iflytek.ui.viewentity.adapter.RingAdapterListener;
import com.iflytek.ui.viewentity.adapter.RingListAdapter4;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.PhoneInfoMgr;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import com.iflytek.playnotification.NotificationRingItem;

/**
 * 我创建的铃声 我下载的铃声 彩铃 我喜欢的铃声
 */
@SuppressLint("InflateParams")
public class RingManagerFragment extends BaseBLIVFragment implements OnPageChangeListener,
		View.OnClickListener, OnRefreshListener2<ListView>, DialogCancelListener,
		DownloadInfoListener, HttpRequestListener2, BackgroundPoolListener {
	/**
	 * Tab indices. They are also the ViewPager page positions, the slot used in every per-tab
	 * array below, the category stored in RingItemLabel and mCurrentPlayCategory, and the index
	 * into NOTIFICATION_KEYS.
	 */
	private static final int INDEX_DOWNLOAD = 0;
	private static final int INDEX_MAKE = 1;
	private static final int INDEX_CR = 2;
	private static final int INDEX_LOVE = 3;

	/**
	 * Placeholder kinds passed as showFailedImage's type. 1 shows the tappable network-failure
	 * view inflated from the page's ViewStub; 2 shows the tab's empty-list text.
	 */
	private static final int TYPE_NETWORK_FAIL = 1;

	private static final int TYPE_NO_USERWORK_TIP = 2;
	/** 登陆提示 */
	private final static int TYPE_SHOW_LOGIN = 3;

	/**
	 * What-codes for mHandler messages. A page change carries the new page in arg1 and runs
	 * onPageChanged after ASYNC_MSG_DELAY; the no-more message carries the tab index in arg1 and
	 * ends that list's refresh with a "no more" toast.
	 */
	private static final int HANDLE_PAGE_CHANGED_MESSAGE = 100001;

	private static final int HANDLE_NO_MORE_MESSAGE = 100002;

	/**
	 * Delay in milliseconds for the page-change message, also returned to the base class by
	 * getAsyncDelay.
	 */
	private static final int ASYNC_MSG_DELAY = 100;

	public static final int PROGRESS_STEP = 5;

	/**
	 * When true, the next onResume that finds the make tab in front reloads it (a full query if it
	 * has no rows, a refresh otherwise) and clears the flag, so the reload happens once per
	 * setting.
	 */
	private boolean mNeedQueryMake = false;

	/**
	 * Whether the lists belong to the signed-in user. It comes from the "isme" argument, is forced
	 * true when the account falls back to the session's own, and is passed twice into every
	 * RingListAdapter4 and into setColorRing.
	 */
	boolean mIsMe = true;

	/**
	 * Tab whose row the player is on, or -1. The row listeners compare it, together with the
	 * adapter's playing index, to decide whether a tap toggles the current ring or starts a new
	 * one.
	 */
	int mCurrentPlayCategory = -1;

	int mCurrentOpenCategory = -1;

	/**
	 * The pager whose current item is the visible tab; getCurrentTabIndex and refreshTipsView both
	 * read it.
	 */
	private ViewPager mViewPager;

	private View mBackView;

	/**
	 * Per-tab header views filled by initTabs: the tab button, its label and its underline image,
	 * each tagged with its index for onClick.
	 */
	private View[] mRingTabs = new View[4];

	private TextView[] mRingText = new TextView[4];

	private View[] mRingImage = new View[4];

	/**
	 * Per-tab page parts built by initViewPagers. A ViewStub slot is set to null once it has been
	 * inflated, and mReqFailedImagePagers then holds the inflated failure view for that tab.
	 */
	private View[] mTabPagers = new View[4];

	private PullToRefreshListView[] mRefreshViewPagers = new PullToRefreshListView[4];

	private ViewStub[] mViewStubs = new ViewStub[4];

	private TextView[] mReqFailedImagePagers = new TextView[4];

	/**
	 * Empty-state layout, its message and its create button for each tab, driven by
	 * showFailedImage.
	 */
	private View[] mEmptyLayouts = new View[4];

	private TextView[] mEmptyTexts = new TextView[4];

	private TextView[] mCreateTexts = new TextView[4];

	/**
	 * New-content badges on the tabs. refreshTipsView switches the make, colour-ring and love
	 * badges from AppStateManager flags; the download badge is only looked up.
	 */
	private View mDownLoadTipView;

	private View mDiyTipView;

	private View mColorRingTipView;

	private View mEnjoyTipView;

	/**
	 * Set once the make query returns no works. While it is true, a tap on the make tab's
	 * placeholder does not query again; a timeout or a null result clears it.
	 */
	private boolean mIsMakeEmpty = false;

	/**
	 * Account whose lists are shown, never null after createView. Its mId keys the download, make
	 * and love requests and caches, and its caller number keys the colour-ring cache.
	 */
	AccountInfo mAccount;

	// 查询、删除彩铃的回调
	private VolleyResponseListener mVolleyListener = new VolleyResponseListener() {

		// Called when the colour-ring request is cancelled: tells the user, then drops any pending
		// tag-220 request and closes the wait dialog.
		public void onCanceled() {
			toast("取消彩铃获取");
			cancelQueryCR();
		}

		public void onStart() {
		}

		// The toast is raised right away. On the UI thread the wait dialog is closed and the
		// failure view shown only when no colour-ring list was ever loaded, so rows shown earlier
		// stay visible.
		public void onFail(int failType, String exception) {
			toast(R.string.network_unavailable, "RingManagerFragment::0");

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissWaitDialog();

					if (mCRResult == null) {
						showFailedImage(true, INDEX_CR, TYPE_NETWORK_FAIL);
					}
				}
			});
		}

		// Routes by request tag: a tag-220 reply is cast to RingWorksResult and goes to
		// onQueryCRResult, a tag-222 reply goes to onRemoveCRResult, and both run through
		// mHandler.postEvent. A failed flag is treated as onFail, and any other tag is dropped.
		@Override
		public void onVolleyResponse(final BaseResult response, int requestTag, boolean failed, StatInfo2 statInfo) {
			if (failed) {
				onFail(-1, null);
			} else {

				switch (requestTag) {
				case 220:

					mHandler.postEvent(new Runnable() {

						@Override
						public void run() {

							RingWorksResult result = (RingWorksResult) response;
							onQueryCRResult(result);
						}
					});

					break;
				case 222:
					mHandler.postEvent(new Runnable() {

						@Override
						public void run() {

							final BaseResult result = (BaseResult) response;
							onRemoveCRResult(result);
						}
					});

					break;
				default:
					break;
				}
			}

		}
	};

	/**
	 * Listener for colour-ring paging. Only a tag-220 reply is handled, by merging the next page;
	 * a failure cancels the paging request, closes the loading footer and shows a retry toast.
	 */
	private VolleyResponseListener mGetMoreVolleyListener = new VolleyResponseListener() {

		public void onCanceled() {
		}

		public void onStart() {
		}

		// The cancel runs on the UI thread because it ends the list's refresh state.
		public void onFail(int failType, String exception) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					cancelMoreCR();
					toast(R.string.network_exception_retry_later,
							"RingManagerFragment::12");
				}
			});
		}

		@Override
		public void onVolleyResponse(final BaseResult response, int requestTag, boolean failed, StatInfo2 statInfo) {
			if (failed) {
				onFail(-1, null);
			} else {

				switch (requestTag) {
				case 220:

					mHandler.postEvent(new Runnable() {

						@Override
						public void run() {

							RingWorksResult result = (RingWorksResult) response;
							onQueryMoreCRResult(result);
						}
					});

					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Listener for the colour-ring pull-down refresh. A failure ends the refresh animation, then
	 * shows the failure view when the tab has no rows, or only a toast when old rows remain.
	 */
	private VolleyResponseListener mRefreshVolleyListener = new VolleyResponseListener() {

		public void onCanceled() {
		}

		public void onStart() {
		}

		public void onFail(int failType, String exception) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					cancelRefreshCR(null);
					if (mCRResult == null || mCRResult.isEmpty()) {
						showFailedImage(true, INDEX_CR, TYPE_NETWORK_FAIL);
					} else {
						toast(R.string.network_exception_retry_later,
								"RingManagerFragment::15");
					}
				}
			});
		}

		@Override
		public void onVolleyResponse(final BaseResult response, int requestTag, boolean failed, StatInfo2 statInfo) {
			if (failed) {
				onFail(-1, null);
			} else {

				switch (requestTag) {
				case 220:

					mHandler.postEvent(new Runnable() {

						@Override
						public void run() {

							RingWorksResult result = (RingWorksResult) response;
							onRefreshCRResult(result);
						}
					});

					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Receives the first-page queries and the delete requests of the download, make and love tabs,
	 * told apart by request code. A null result is treated as an error; any other result goes to
	 * the matching handler through mHandler.postEvent, so views are changed only from there.
	 */
	private HttpRequestListener2 mQueryListener = new HttpRequestListener2() {

		@Override
		public void onHttpRequestCompleted(final BaseResult result,
				final int requestCode, StatInfo2 statInfo) {

			if (result == null) {
				onHttpRequestError(-1, requestCode, null, null);
			} else {
				mHandler.postEvent(new Runnable() {

					@Override
					public void run() {

						switch (requestCode) {
						case RequestCode.USER_DOWNLOAD:
							RingWorksResult result2 = (RingWorksResult) result;
							onQueryDownloadResult(result2);
							break;
						case RequestCode.USER_MAKE:
							result2 = (RingWorksResult) result;
							onQueryMakeResult(result2);
							break;
						case RequestCode.USER_LOVE_RING:
							result2 = (RingWorksResult) result;
							onQueryLoveResult(result2);
							break;
						case RequestCode.DELETE_DOWNLOAD:
							BaseResult result3 = (BaseResult) result;
							onRemoveDownloadResult(result3);
							break;
						case RequestCode.DELETE_MAKE:
							result3 = (BaseResult) result;
							onRemoveMakeResult(result3);
							break;
						case RequestCode.DELETE_LOVE_RING:
							result3 = (BaseResult) result;
							onRemoveLoveResult(result3);
							break;
						default:
							break;
						}
					}
				});
			}
		}

		// Every error closes the wait dialog. A failed first query shows the failure view only
		// while that tab has no result; a failed download or make delete shows a retry toast; a
		// DELETE_LOVE_RING error is ignored here.
		@Override
		public void onHttpRequestError(int errorCode, final int requestCode,
				String key, StatInfo2 statInfo) {
			mHandler.postEvent(new Runnable() {

				@Override
				public void run() {
					dismissWaitDialog();
					switch (requestCode) {
					case RequestCode.USER_DOWNLOAD:
						if (mDownloadResult == null) {
							showFailedImage(true, INDEX_DOWNLOAD,
									TYPE_NETWORK_FAIL);
						}
						break;
					case RequestCode.USER_MAKE:
						if (mMakeResult == null) {
							showFailedImage(true, INDEX_MAKE, TYPE_NETWORK_FAIL);
						}
						break;
					case RequestCode.USER_LOVE_RING:
						if (mLoveResult == null) {
							showFailedImage(true, INDEX_LOVE, TYPE_NETWORK_FAIL);
						}
						break;
					case RequestCode.DELETE_DOWNLOAD:
						toast(R.string.network_exception_retry_later,
								"RingManagerFragment::17");
						break;
					case RequestCode.DELETE_MAKE:
						toast(R.string.network_exception_retry_later,
								"RingManagerFragment::18");
						break;
					case RequestCode.DELETE_LOVE_RING:
						break;

					default:
						break;
					}
				}
			});
		}
	};

	/**
	 * Receives the pull-up paging replies of the three RequestSender tabs. Success merges a page
	 * into the tab's result; an error cancels that tab's paging request, stops its timer, closes
	 * the footer and shows a toast.
	 */
	private HttpRequestListener2 mGetMoreListener = new HttpRequestListener2() {

		@Override
		public void onHttpRequestCompleted(final BaseResult result,
				final int requestCode, StatInfo2 statInfo) {

			if (result == null) {
				onHttpRequestError(-1, requestCode, null, null);
			} else {
				mHandler.postEvent(new Runnable() {

					@Override
					public void run() {
						switch (requestCode) {
						case RequestCode.USER_DOWNLOAD:
							RingWorksResult result2 = (RingWorksResult) result;
							onQueryMoreDownloadResult(result2);
							break;
						case RequestCode.USER_MAKE:
							result2 = (RingWorksResult) result;
							onQueryMoreMakeResult(result2);
							break;
						case RequestCode.USER_LOVE_RING:
							result2 = (RingWorksResult) result;
							onQueryMoreLoveRingResult(result2);
							break;
						default:
							break;
						}
					}
				});
			}
		}

		@Override
		public void onHttpRequestError(int errorCode, final int requestCode,
				String key, StatInfo2 statInfo) {
			mHandler.postEvent(new Runnable() {

				@Override
				public void run() {
					switch (requestCode) {
					case RequestCode.USER_DOWNLOAD:
						cancelMoreDownload();
						toast(R.string.network_exception_retry_later,
								"RingManagerFragment::9");
						break;
					case RequestCode.USER_MAKE:
						cancelMoreMake();
						toast(R.string.network_exception_retry_later,
								"RingManagerFragment::11");
						break;
					case RequestCode.USER_LOVE_RING:
						cancelMoreLoveRing();
						toast(R.string.network_exception_retry_later,
								"RingManagerFragment::14");
						break;
					default:
						break;
					}
				}
			});

		}
	};

	/**
	 * Receives the pull-down refresh replies of the same three tabs. On error each case ends the
	 * refresh and then chooses between the failure view (no rows yet) and a toast (rows kept).
	 */
	private HttpRequestListener2 mRefreshListener = new HttpRequestListener2() {

		@Override
		public void onHttpRequestCompleted(final BaseResult result,
				final int requestCode, StatInfo2 statInfo) {
			if (result == null) {
				onHttpRequestError(-1, requestCode, null, null);
			} else {
				mHandler.postEvent(new Runnable() {

					@Override
					public void run() {
						switch (requestCode) {
						case RequestCode.USER_DOWNLOAD:
							RingWorksResult result2 = (RingWorksResult) result;
							onRefreshDownloadResult(result2);
							break;
						case RequestCode.USER_MAKE:
							result2 = (RingWorksResult) result;
							onRefreshMakeResult(result2);
							break;
						case RequestCode.USER_LOVE_RING:
							result2 = (RingWorksResult) result;
							onRefreshLoveRingResult(result2);
							break;
						default:
							break;
						}
					}
				});
			}
		}

		@Override
		public void onHttpRequestError(int errorCode, final int requestCode,
				String key, StatInfo2 statInfo) {

			mHandler.postEvent(new Runnable() {

				@Override
				public void run() {
					switch (requestCode) {
					case RequestCode.USER_DOWNLOAD:
						cancelRefreshDownload();
						if (mDownloadResult == null || mDownloadResult.isEmpty()) {
							showFailedImage(true, INDEX_DOWNLOAD,
									TYPE_NETWORK_FAIL);
						} else {
							toast(R.string.network_exception_retry_later,
									"RingManagerFragment::8");
						}
						break;
					case RequestCode.USER_MAKE:
						cancelRefreshMake(null);
						if (mMakeResult == null || mMakeResult.isEmpty()) {
							showFailedImage(true, INDEX_MAKE, TYPE_NETWORK_FAIL);
						} else {
							toast(R.string.network_exception_retry_later,
									"RingManagerFragment::10");
						}
						break;
					case RequestCode.USER_LOVE_RING:
						cancelRefreshLoveRing(null);
						if (mLoveResult == null || mLoveResult.isEmpty()) {
							showFailedImage(true, INDEX_LOVE, TYPE_NETWORK_FAIL);
						} else {
							toast(R.string.network_exception_retry_later,
									"RingManagerFragment::15");
						}
						break;
					default:
						break;
					}
				}
			});
		}
	};

	/**
	 * Set in onResume when AppStateManager reports a new like. checkLoveAndQuery consumes it to
	 * rebuild the love adapter and update its refresh label, then clears it.
	 */
	boolean mIsLikeRefresh = false;

	/**
	 * Dialog shown after a like request succeeds. It is created once and reused, and message
	 * 100015 hides it one second later.
	 */
	private LikeRingResultDialog mLikeRingResultDlg;

	// 设置本地铃声Dialog
	SetLocalRingDialog mSetLocalRingDlg;

	/**
	 * Resolves the account before inflating anything: the "account_info" argument wins, else the
	 * session account is used with mIsMe forced true, and a missing account throws. Tabs and pages
	 * must exist before setCurrentTab(0) colours them and refreshTipsView reads the badge views.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle args = getArguments();

		if (args != null) {
			mAccount = (AccountInfo) args
					.getSerializable("account_info");
			mIsMe = args.getBoolean("isme", true);
		}

		if (mAccount == null) {
			mAccount = AppSession.getInstance().getConfigInfo()
					.getAccountInfo();
			mIsMe = true;
		}

		if (mAccount == null) {
			throw new NullPointerException("账号信息不能为空");
		}

		View mainView = inflater.inflate(R.layout.ring_manager, null, false);
		mBackView = mainView.findViewById(R.id.go_back);
		mBackView.setOnClickListener(this);
		initTabs(mainView);
		initViewPagers(mainView, inflater);
		setCurrentTab(0);
		refreshTipsView();
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only after createView has built the pager. A new like reloads the love tab at once when
		// it is in front; other tabs pick it up through mIsLikeRefresh later.
		if (mViewPager != null) {
			if (AppStateManager.getInstance().hasNewLike) {
				mIsLikeRefresh = true;
				if (getCurrentTabIndex() == INDEX_LOVE) {
					checkLoveAndQuery();
				}
			}
		}

		// The make reload runs once per flag: a full query with the wait dialog when nothing is
		// shown, otherwise a background refresh over the visible rows.
		if (mNeedQueryMake && getCurrentTabIndex() == INDEX_MAKE) {
			mNeedQueryMake = false;
			if (mMakeResult == null || mMakeResult.isEmpty()) {
				queryMake();
			} else {
				refreshMake();
			}
		}

		// Recomputes the badges, which also resets AppStateManager state for the tab now in front.
		refreshTipsView();

		flowerCollectorPageStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}

	/**
	 * Cancels every refresh and paging request, each of which also ends its list's refresh state,
	 * then stops the player and flags the play notification.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelRefreshDownload();
		cancelRefreshMake(null);
		cancelRefreshCR(null);
		cancelRefreshLoveRing(null);

		cancelMoreDownload();
		cancelMoreMake();
		cancelMoreCR();
		cancelMoreLoveRing();

		stopPlayer2();
		setPlayNotifiExitSecPgFlag();
	}

	/**
	 * Hands ASYNC_MSG_DELAY to the base class as the delay of its async step.
	 */
	@Override
	protected int getAsyncDelay() {
		return ASYNC_MSG_DELAY;
	}

	/**
	 * Fills the download tab, which is page 0 and so is not loaded by a page change. The cached
	 * result and time are read under keys built from the account id; for example, mId "42" gives
	 * key_user_download_result_42 and key_user_download_time_42. A value of the wrong type counts
	 * as absent.
	 */
	@Override
	protected void onAsyncAction() {
		String mid = mAccount.mId;
		Object object;
		if (!StringUtils.isEmpty(mid)
				&& (object = CacheForEverHelper.get(String.format(
						"key_user_download_result_%s", mid))) != null
				&& (object instanceof RingWorksResult)) {
			mDownloadResult = (RingWorksResult) object;
		} else {
			mDownloadResult = null;
		}

		String lastTime = null;
		if (!StringUtils.isEmpty(mid)
				&& (object = CacheForEverHelper.get(String.format(
						"key_user_download_time_%s", mid))) != null
				&& (object instanceof String)) {
			lastTime = (String) object;
		}

		// An empty cached result counts as none and is reset to null, because null is what the
		// error paths test before showing the failure view; the tab then falls back to a network
		// query with the wait dialog.
		if (mDownloadResult == null || mDownloadResult.isEmpty()) {
			mDownloadResult = null;
			queryUserDownload();
		} else {
			mRefreshViewPagers[INDEX_DOWNLOAD].setLastUpdatedLabel(lastTime);
			// With cached rows the list is bound at once; setRefreshing(true) puts it into the
			// pull-to-refresh library's refreshing state, which also fires onPullDownToRefresh to
			// bring the rows up to date.
			mRefreshViewPagers[INDEX_DOWNLOAD].setRefreshing(true);
			setDownloadAdapter();
			// hasMore picks the list mode: BOTH allows pull-up paging, while PULL_FROM_START plus
			// the no-more footer ends it. The same switch follows every load, refresh and page
			// below.
			if (mDownloadResult.hasMore()) {
				mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.BOTH);
			} else {
				mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.PULL_FROM_START);
				mRefreshViewPagers[INDEX_DOWNLOAD].showNoMoreFooter();
			}
		}
	}

	/**
	 * A timeout for a request code cancels every request of that tab (first load, refresh and
	 * paging), shows a timeout toast, and shows the failure view only when the tab has no result.
	 * Codes 137 and 220 share the colour-ring branch, and 149 and DELETE_MAKE share the delete
	 * branch.
	 */
	@Override
	public void onTimeout(WaitDialog dialog, int requestCode) {
		super.onTimeout(dialog, requestCode);
		switch (requestCode) {
		case RequestCode.USER_DOWNLOAD:
			cancelQueryDownload();
			cancelRefreshDownload();
			cancelMoreDownload();
			toast(R.string.network_timeout, "RingManagerFragment::3");
			if (mDownloadResult == null) {
				showFailedImage(true, INDEX_DOWNLOAD, TYPE_NETWORK_FAIL);
			}
			break;
		case 250:
			cancelMake();
			cancelRefreshMake(null);
			cancelMoreMake();
			toast(R.string.network_timeout, "RingManagerFragment::2");
			if (mMakeResult == null) {
				showFailedImage(true, INDEX_MAKE, TYPE_NETWORK_FAIL);
				// Cleared so that a tap on the make placeholder may query again after this
				// timeout.
				mIsMakeEmpty = false;
			}
			break;
		case 137:
		case 220:
			cancelQueryCR();
			cancelRefreshCR(null);
			cancelMoreCR();
			toast(R.string.network_timeout, "RingManagerFragment::1");
			if (mCRResult == null) {
				showFailedImage(true, INDEX_CR, TYPE_NETWORK_FAIL);
			}
			break;
		case 251:
			cancelQueryLoveRing();
			cancelRefreshLoveRing(null);
			cancelMoreLoveRing();
			toast(R.string.network_timeout, "RingManagerFragment::4");
			if (mLoveResult == null) {
				showFailedImage(true, INDEX_LOVE, TYPE_NETWORK_FAIL);
			}
			break;
		case 149:
		case RequestCode.DELETE_MAKE:
			cancelRemove();
			toast(R.string.network_timeout, "RingManagerFragment::6");
			break;
		case 222:
			cancelRemoveCR();
			toast(R.string.network_timeout, "RingManagerFragment::5");
			break;
		}
	}

	/**
	 * The user dismissed a wait dialog. Its requestId picks which first-load or delete request to
	 * cancel, using the same code groups as onTimeout; refresh and paging requests run without a
	 * dialog and are not touched.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		switch (((WaitDialog) dialog).requestId) {
		case RequestCode.USER_DOWNLOAD:
			cancelQueryDownload();
			break;
		case 250:
			cancelMake();
			break;
		case 137:
		case 220:
			cancelQueryCR();
			break;
		case 251:
			cancelQueryLoveRing();
			break;
		case 149:
		case RequestCode.DELETE_MAKE:
			cancelRemove();
			break;
		case 222:
			cancelRemoveCR();
			break;
		}
	}

	/**
	 * Download tab state. mDownloadingAdapter is the adapter that started the running file
	 * download and is the one that download callbacks repaint; mDownloadDymInfo and
	 * mDownloadRingItem are the source that startDownload reads.
	 */
	RingListAdapter4 mDownloadAdapter;

	BaseAdapter mDownloadingAdapter;

	FriendsDymInfo mDownloadDymInfo;

	RingResItem mDownloadRingItem;

	private RingAdapterListener mDownloadListener;

	/**
	 * Handles of in-flight download-tab requests, kept so the cancel methods can abort them; each
	 * is set to null after cancel.
	 */
	private RequestHandler mQueryDownloadHandler;
	RingWorksResult mDownloadResult;

	private RequestHandler mMoreDownloadHandler;

	private RequestHandler mRefreshDownloadHandler;

	/**
	 * Hides any placeholder first so the list area is clear, sends the first-page request through
	 * mQueryListener (answered as USER_DOWNLOAD) and shows a wait dialog tied to the request's
	 * timeout code.
	 */
	private void queryUserDownload() {
		showFailedImage(false, INDEX_DOWNLOAD, TYPE_NO_USERWORK_TIP);
		UserDownloadRequest request = new UserDownloadRequest(mAccount.mId);
		mQueryDownloadHandler = RequestSender.sendRequest(
				request, mQueryListener,
				request.getKey());
		showWaitDialog(true, 0, request.timeoutCode);
	};

	private void cancelQueryDownload() {
		if (mQueryDownloadHandler != null) {
			mQueryDownloadHandler.cancel();
			mQueryDownloadHandler = null;
		}
	}

	/**
	 * Three outcomes. Null keeps any old rows, else shows the failure view. Success with rows
	 * binds them, labels the refresh time and writes result and time to the cache. Anything else
	 * shows the empty tip, after caching the reply when its return code is 1613.
	 */
	final void onQueryDownloadResult(RingWorksResult result) {
		dismissWaitDialog();

		String mid = mAccount.mId;
		String lastTime = BaseBLIViewEntity.formatRefreshTime();

		if (result == null) {
			if (mDownloadResult == null || mDownloadResult.isEmpty()) {
				showFailedImage(true, INDEX_DOWNLOAD, TYPE_NETWORK_FAIL);
			}
		} else if (result.requestSuccess() && !result.isEmpty()) {
			showFailedImage(false, INDEX_DOWNLOAD, TYPE_NETWORK_FAIL);

			mDownloadResult = result;
			setDownloadAdapter();

			mRefreshViewPagers[INDEX_DOWNLOAD].setLastUpdatedLabel(lastTime);
			CacheForEverHelper.saveUserDownloadResult(mid, result);
			CacheForEverHelper.saveUserDownloadTime(mid, lastTime);

			if (mDownloadResult.hasMore()) {
				mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.BOTH);
			} else {
				mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.PULL_FROM_START);
				mRefreshViewPagers[INDEX_DOWNLOAD].showNoMoreFooter();
			}
		} else {
			// The return code is trimmed before comparing, so a value with padding still matches
			// 1613.
			if ("1613".equals(result.getReturnCode().trim())) {
				CacheForEverHelper.saveUserDownloadResult(mid, result);
				CacheForEverHelper.saveUserDownloadTime(mid, lastTime);
			}
			showFailedImage(true, INDEX_DOWNLOAD, TYPE_NO_USERWORK_TIP);
		}
	};

	/**
	 * Pull-down refresh: the same request as the first query, answered on mRefreshListener, with a
	 * timer instead of a wait dialog so the list stays usable.
	 */
	private void refreshUserDownload() {
		UserDownloadRequest request = new UserDownloadRequest(mAccount.mId);
		mRefreshDownloadHandler = RequestSender.sendRequest(request,
				mRefreshListener, request.getKey());
		startTimer(request.timeoutCode, 0);
	}

	private void cancelRefreshDownload() {
		cancelRefreshDownloadAux(null);
	}

	/**
	 * Aborts the refresh request, stops timer 147 and ends the list's refresh animation. Every
	 * refresh reply path goes through here so the header always closes.
	 */
	private void cancelRefreshDownloadAux(String lastTime) {
		if (mRefreshDownloadHandler != null) {
			mRefreshDownloadHandler.cancel();
			mRefreshDownloadHandler = null;
		}

		stopTimer(147);

		mRefreshViewPagers[INDEX_DOWNLOAD].onRefreshComplete();
	}

	/**
	 * On fresh rows, list and cache are replaced. If the player was on the visible tab it stops,
	 * since the playing index may no longer match the same row. An empty or failed reply detaches
	 * the adapter and shows the empty tip.
	 */
	final void onRefreshDownloadResult(RingWorksResult result) {
		String mid = mAccount.mId;
		String lastTime = BaseBLIViewEntity.formatRefreshTime();

		if (result == null) {
			if (mDownloadResult == null || mDownloadResult.isEmpty()) {
				showFailedImage(true, INDEX_DOWNLOAD, TYPE_NETWORK_FAIL);
			} else {
				toast(R.string.network_exception_retry_later,
						"RingManagerFragment::8");
			}
			cancelRefreshDownload();
		} else if (result.requestSuccess() && !result.isEmpty()) {
			mDownloadResult = result;
			setDownloadAdapter();

			CacheForEverHelper.saveUserDownloadResult(mid, result);
			CacheForEverHelper.saveUserDownloadTime(mid, lastTime);

			cancelRefreshDownloadAux(lastTime);

			// mCurPlayCategory is the player's tab as kept by the base class; the refreshed tab is
			// the visible one.
			if (mCurPlayCategory == getCurrentTabIndex()) {
				stopPlayer();
			}

			// The notification is flagged when it shows a ring from this tab, since its row may
			// have moved.
			if (mCurNotificationRingItem != null
					&& "download".equals(mCurNotificationRingItem.key)) {
				setPlayNotifiExitSecPgFlag();
			}

			if (mDownloadResult.hasMore()) {
				mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.BOTH);
			} else {
				mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.PULL_FROM_START);
				mRefreshViewPagers[INDEX_DOWNLOAD].showNoMoreFooter();
			}
		} else {
			if ("1613".equals(result.getReturnCode().trim())) {
				CacheForEverHelper.saveUserDownloadResult(mid, result);
				CacheForEverHelper.saveUserDownloadTime(mid, lastTime);
			}

			showFailedImage(true, INDEX_DOWNLOAD, TYPE_NO_USERWORK_TIP);

			cancelRefreshDownload();

			mRefreshViewPagers[INDEX_DOWNLOAD].setAdapter(null);

			if (mCurNotificationRingItem != null
					&& "download".equals(mCurNotificationRingItem.key)) {
				setPlayNotifiExitSecPgFlag();
			}
		}
	};

	/** 查询更多我下载的铃声 */
	private boolean queryMoreDownload() {
		// Returns false when there is no result or no further page, so onPullUpToRefresh sends the
		// no-more message instead. The next page reuses the result's page id with the index plus
		// one; after page 2 it asks for page 3.
		boolean ok = false;
		if (mDownloadResult != null) {
			if (mDownloadResult.hasMore()) {
				ok = true;

				UserDownloadRequest request = new UserDownloadRequest(
						mAccount.mId);
				request.setPageId(mDownloadResult.getPageId());
				request.setPageIndex(mDownloadResult.getPageIndex() + 1);
				mMoreDownloadHandler = RequestSender.sendRequest(request,
						mGetMoreListener, request.getKey());
				startTimer(request.timeoutCode, 0);
			}
		}
		return ok;
	}

	/**
	 * Also ends the footer's refresh state and stops timer 147, so it is used after every paging
	 * reply, not only on failure.
	 */
	private void cancelMoreDownload() {
		if (mMoreDownloadHandler != null) {
			mMoreDownloadHandler.cancel();
			mMoreDownloadHandler = null;
		}

		mRefreshViewPagers[INDEX_DOWNLOAD].onRefreshComplete();
		stopTimer(147);
	}

	/**
	 * A successful page is merged into mDownloadResult, and the adapter built on its item list is
	 * repainted. The mode follows the new page's hasMore flag. A reply that is not successful ends
	 * paging and shows the server's description as a toast.
	 */
	final void onQueryMoreDownloadResult(RingWorksResult result) {
		if (result == null) {
			cancelMoreDownload();
			toast(R.string.network_exception_retry_later,
					"RingManagerFragment::9");
		} else if (result.requestSuccess()) {
			mDownloadResult.mergeInfo(result);
			mDownloadAdapter.notifyDataSetChanged();
			cancelMoreDownload();

			if (result.hasMore()) {
				mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.BOTH);
			} else {
				mRefreshViewPagers[INDEX_DOWNLOAD].setMode(Mode.PULL_FROM_START);
				mRefreshViewPagers[INDEX_DOWNLOAD].showNoMoreFooter();
			}
		} else {
			cancelMoreDownload();
			toast(result.getReturnDesc());
		}
	}

	/**
	 * The listener and the adapter are each built once; later calls only hand the adapter the new
	 * item list. mDownloadResult must be non-null when this is called.
	 */
	private void setDownloadAdapter() {
		if (mDownloadListener == null) {
			mDownloadListener = new RingAdapterListener() {

				// Tapping the row already on the player toggles it: stop while playing, else mark
				// the row and resume. Any other row goes through onPlayClicked, which starts it
				// and clears the other tabs' playing marks.
				@Override
				public void onClickPlay(int index, RingResItem resItem) {
					setPlayNotifiExitSecPgFlag();

					if (mCurrentPlayCategory == INDEX_DOWNLOAD
								&& mDownloadAdapter.getPlayingIndex() == index) {
						if (getPlayState() == PlayState.PLAYING) {
							stopPlayer();
						} else {
							// When the value setPlayingIndex returns lies outside 0..count-1, the
							// list is scrolled to the tapped row.
							int from = mDownloadAdapter.setPlayingIndex(index);
							if (from < 0 || from >= mDownloadAdapter.getCount()) {
								mRefreshViewPagers[INDEX_DOWNLOAD].getRefreshableView()
										.setSelection(index);
							}
							mDownloadAdapter.notifyDataSetChanged();
							resumePlayer();
						}
					} else {
						if (mDownloadAdapter != null) {
							int from = mDownloadAdapter.setPlayingIndex(index);
							if (from < 0 || from >= mDownloadAdapter.getCount()) {
								mRefreshViewPagers[INDEX_DOWNLOAD].getRefreshableView()
										.setSelection(index);
							}
						}
						onPlayClicked(INDEX_DOWNLOAD,
								new RingItemLabel(INDEX_DOWNLOAD, index),
								getDownloadUrl(resItem),
								mDownloadDymInfo, mCurPlayDetailData,
								mDownloadAdapter, resItem);
					}
				}

				// If setDownload returns false the row is only repainted. Otherwise any running
				// download stops, this row becomes the single source (the dynamic info is
				// cleared), the download adapter becomes the one to repaint, and the title is
				// added to TotalConfig.downloadRingTitleList.
				@Override
				public void onClickDownloadFile(int index, RingResItem resItem) {
					if (!mDownloadAdapter.setDownload(index, true)) {
						mDownloadAdapter.notifyDataSetChanged();
						return;
					}

					stopDownload();
					mDownloadRingItem = resItem;
					mDownloadDymInfo = null;
					mDownloadingAdapter = mDownloadAdapter;
					startDownload();
					mDownloadAdapter.notifyDataSetChanged();
					TotalConfig.downloadRingTitleList.add(resItem.getTitle());
				}

				// The row on the player opens its detail page through postCurPlayingItem. Any
				// other row is selected (an index past the count selects none) and opens with
				// detail data that carries the current download item only when this adapter owns
				// the running download.
				@Override
				public void onClickDetail(int index, RingResItem resItem) {

					if (mCurrentPlayCategory == INDEX_DOWNLOAD
							&& mCurPlayIndex == index) {
						postCurPlayingItem(INDEX_DOWNLOAD, mDownloadResult,
								mDownloadAdapter, mCurPlayDymInfo);
					} else {
						if (mDownloadAdapter != null) {
							mDownloadAdapter
									.setSelectedIndex(index > mDownloadAdapter
											.getCount() ? -1 : index);
						}

						if (resItem != null) {
							RingMgPlayDetailData detailData = new RingMgPlayDetailData();
							detailData.mPlayingResItem = resItem;
							detailData.mCurPlayCat = INDEX_DOWNLOAD;
							detailData.mCurPlayAdatper = mDownloadAdapter;
							detailData.mFdsDymInfo = mDownloadDymInfo;
							detailData.mPlayCurrentItem = mMusicItem;
							detailData.mDownloadCurrentItem = mDownloadingAdapter == mDownloadAdapter ? mMusicItem
									: null;
							detailData.mCurPlayIndex = index;

							startRingCircleDetailActivity(
									getPlayTitle(detailData), true, detailData);
						}
					}
				}

				// Stops the file download; the row's download mark is cleared and repainted only
				// when setDownload reports a change.
				@Override
				public void onClickStop(int index, RingResItem mRingResult) {
					setPlayNotifiExitSecPgFlag();
					stopDownload();
					if (mDownloadAdapter.setDownload(index, false)) {
						mDownloadAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onAskDeleteItem(int index, RingResItem resItem) {
					onAskDeleteDownload(index, resItem);
				};

				@Override
				public void onRingLike(int index, RingResItem resItem) {
					enjoyRing(resItem, mDownloadAdapter);
				}

				@Override
				public void onClickShare(int index, RingResItem resItem) {
					onShareRing(resItem);
				}
				
				// Forwards to the base class with mIsMe, so the set-colour-ring action knows
				// whether the list is the user's own.
				public void onColorRingSet(int index,RingResItem resItem){
					setColorRing(resItem, mIsMe, index);
				}

				// Ignored while the dialog is already showing; the dialog is created once and
				// reused. An item not yet marked dynamic is marked so when its zip URL ends in
				// ".dym", and stays unmarked when there is no zip URL.
				@Override
				public void onSetLocalMusic(int index, RingResItem resItem) {

						
					if (mSetLocalRingDlg != null
							&& mSetLocalRingDlg.isShowing()) {
						return;
					}
					
					if(mSetLocalRingDlg==null){
						mSetLocalRingDlg=new SetLocalRingDialog(mActivity);
					}
					
					if(!resItem.isDymic()){
						resItem.setDymic(resItem
								.getZipUrl()!=null?resItem.getZipUrl().endsWith(".dym"):false);
					}
					
					mSetLocalRingDlg.setData(resItem);
					mSetLocalRingDlg.show();
				}
			};
		}

		// The first call creates the adapter and attaches it to the list; the make and love tabs
		// pass 0 and 1 where this one passes 2. Later calls keep the attached adapter and swap its
		// items.
		if (mDownloadAdapter == null) {
			mDownloadAdapter = new RingListAdapter4(mActivity,
					mDownloadResult.mResItems, (ListView) mRefreshViewPagers[INDEX_DOWNLOAD]
							.getRefreshableView(), mIsMe, true,
					2, mIsMe, mDownloadListener);
			mRefreshViewPagers[INDEX_DOWNLOAD].setAdapter(mDownloadAdapter);
		} else {
			mDownloadAdapter.setItems(mDownloadResult.mResItems);
		}
	}

	/**
	 * Make tab state, laid out like the download tab's; its adapter is also created once and
	 * reused.
	 */
	RingListAdapter4 mMakeAdapter;

	RingWorksResult mMakeResult;

	private RingAdapterListener mMakeListener;

	private RequestHandler mQueryMakeHandler;

	private RequestHandler mMoreMakeHandler;

	private RequestHandler mRefreshMakeHandler;

	/**
	 * First load of the user's made rings, answered on mQueryListener as USER_MAKE.
	 */
	private void queryMake() {
		showFailedImage(false, INDEX_MAKE, TYPE_NO_USERWORK_TIP);
		String mid = mAccount.mId;
		UserMakeWorkRequest request = new UserMakeWorkRequest(mid);
		mQueryMakeHandler = RequestSender.sendRequest(request, mQueryListener,
				request.getKey());
		showWaitDialog(true, 0, request.timeoutCode);
	}

	private void cancelMake() {
		if (mQueryMakeHandler != null) {
			mQueryMakeHandler.cancel();
			mQueryMakeHandler = null;
		}
	}

	/**
	 * Like the download handler, with mIsMakeEmpty added: it becomes true after an empty or failed
	 * reply and false after a null one. A 1606 reply is cached with its time and mMakeResult
	 * cleared, so the tab counts as not loaded.
	 */
	final void onQueryMakeResult(RingWorksResult result) {
		dismissWaitDialog();

		String mid = mAccount.mId;
		String lastTime = BaseBLIViewEntity.formatRefreshTime();

		if (result == null) {
			showFailedImage(true, INDEX_MAKE, TYPE_NETWORK_FAIL);
			mIsMakeEmpty = false;
		} else if (result.requestSuccess() && !result.isEmpty()) {
			mMakeResult = result;
			if (mMakeResult.isEmpty()) {
				showFailedImage(true, INDEX_MAKE, TYPE_NO_USERWORK_TIP);
			} else {
				showFailedImage(false, INDEX_MAKE, TYPE_NETWORK_FAIL);
				setMakeAdapter();
				mRefreshViewPagers[INDEX_MAKE].setLastUpdatedLabel(lastTime);
				CacheForEverHelper.saveUserMakeResult(mid, result);
				CacheForEverHelper.saveUserMakeTime(mid, lastTime);
				if (mMakeResult.hasMore()) {
					mRefreshViewPagers[INDEX_MAKE].setMode(Mode.BOTH);
				} else {
					mRefreshViewPagers[INDEX_MAKE].setMode(Mode.PULL_FROM_START);
					mRefreshViewPagers[INDEX_MAKE].showNoMoreFooter();
				}
			}
		} else {
			if ("1606".equals(result.getReturnCode().trim())) {
				CacheForEverHelper.saveUserMakeResult(mid, result);
				CacheForEverHelper.saveUserMakeTime(mid, lastTime);
				mMakeResult = null;
			}
			showFailedImage(true, INDEX_MAKE, TYPE_NO_USERWORK_TIP);
			mIsMakeEmpty = true;
		}
	}

	/**
	 * Unlike the download refresh, the placeholder is hidden first so the list is visible while it
	 * refreshes.
	 */
	private void refreshMake() {
		showFailedImage(false, INDEX_MAKE, TYPE_NETWORK_FAIL);
		String mid = mAccount.mId;
		UserMakeWorkRequest request = new UserMakeWorkRequest(mid);
		mRefreshMakeHandler = RequestSender.sendRequest(request, mRefreshListener, request.getKey());
		startTimer(request.timeoutCode, 0);
	}

	/**
	 * Aborts the refresh, stops timer 250 (the code onTimeout handles for the make tab) and closes
	 * the refresh header.
	 */
	private void cancelRefreshMake(String lastTime) {
		if (mRefreshMakeHandler != null) {
			mRefreshMakeHandler.cancel();
			mRefreshMakeHandler = null;
		}
		
		stopTimer(250);
		mRefreshViewPagers[INDEX_MAKE].onRefreshComplete();
	}

	/**
	 * Same outcomes as the download refresh: null keeps rows or shows the failure view; fresh rows
	 * replace list and cache and stop playback on this tab; an empty or failed reply clears the
	 * rows and sets mIsMakeEmpty.
	 */
	final void onRefreshMakeResult(RingWorksResult result) {
		String mid = mAccount.mId;
		String lastTime = BaseBLIViewEntity.formatRefreshTime();

		if (result == null) {
			if (mMakeResult == null || mMakeResult.isEmpty()) {
				showFailedImage(true, INDEX_MAKE, TYPE_NETWORK_FAIL);
			} else {
				toast(R.string.network_exception_retry_later,
						"RingManagerFragment::10");
			}
			cancelRefreshMake(null);
		} else if (result.requestSuccess() && !result.isEmpty()) {
			showFailedImage(false, INDEX_MAKE, TYPE_NETWORK_FAIL);
			mMakeResult = result;
			setMakeAdapter();
			cancelRefreshMake(lastTime);
			CacheForEverHelper.saveUserMakeResult(mid, result);
			CacheForEverHelper.saveUserMakeTime(mid, lastTime);

			if (mCurPlayCategory == getCurrentTabIndex()) {
				stopPlayer();
			}

			if (mCurNotificationRingItem != null
					&& "make".equals(mCurNotificationRingItem.key)) {
				setPlayNotifiExitSecPgFlag();
			}

			if (mMakeResult.hasMore()) {
				mRefreshViewPagers[INDEX_MAKE].setMode(Mode.BOTH);
			} else {
				mRefreshViewPagers[INDEX_MAKE].setMode(Mode.PULL_FROM_START);
				mRefreshViewPagers[INDEX_MAKE].showNoMoreFooter();
			}
		} else {

			if ("1606".equals(result.getReturnCode().trim())) {
				CacheForEverHelper.saveUserMakeResult(mid, result);
				CacheForEverHelper.saveUserMakeTime(mid, lastTime);
				mMakeResult = null;
			}

			showFailedImage(true, INDEX_MAKE, TYPE_NO_USERWORK_TIP);

			cancelRefreshMake(null);

			mIsMakeEmpty = true;

			// The adapter is detached so no old rows remain under the empty tip.
			mRefreshViewPagers[INDEX_MAKE].setAdapter(null);

			if (mCurNotificationRingItem != null
					&& "make".equals(mCurNotificationRingItem.key)) {
				setPlayNotifiExitSecPgFlag();
			}
		}
	};

	/**
	 * Pages the make list the same way as queryMoreDownload: false when nothing is left, otherwise
	 * the next page index on mGetMoreListener.
	 */
	private boolean queryMoreMake() {
		boolean ok = false;
		if (mMakeResult != null) {
			if (mMakeResult.hasMore()) {
				ok = true;
				String mid = mAccount.mId;
				UserMakeWorkRequest request = new UserMakeWorkRequest(mid);
				request.setPageId(mMakeResult.getPageId());
				request.setPageIndex(mMakeResult.getPageIndex() + 1);
				mMoreMakeHandler = RequestSender.sendRequest(request,
						mGetMoreListener, request.getKey());
				startTimer(request.timeoutCode, 0);
			}
		}
		return ok;
	}

	/**
	 * Also ends the footer and stops timer 250; called after every paging reply.
	 */
	private void cancelMoreMake() {
		if (mMoreMakeHandler != null) {
			mMoreMakeHandler.cancel();
			mMoreMakeHandler = null;
		}
		
		mRefreshViewPagers[INDEX_MAKE].onRefreshComplete();
		
		stopTimer(250);
	}

	/**
	 * Merges a successful page and repaints; the mode follows the new page's hasMore. A failed
	 * reply shows its description.
	 */
	final void onQueryMoreMakeResult(RingWorksResult result) {
		if (result == null) {
			cancelMoreMake();
			toast(R.string.network_exception_retry_later,
					"RingManagerFragment::11");
		} else if (result.requestSuccess()) {
			mMakeResult.mergeInfo(result);
			mMakeAdapter.notifyDataSetChanged();
			cancelMoreMake();

			if (result.hasMore()) {
				mRefreshViewPagers[INDEX_MAKE].setMode(Mode.BOTH);
			} else {
				mRefreshViewPagers[INDEX_MAKE].setMode(Mode.PULL_FROM_START);
				mRefreshViewPagers[INDEX_MAKE].showNoMoreFooter();
			}
		} else {
			cancelMoreMake();
			toast(result.getReturnDesc());
		}
	}

	/**
	 * Same structure as the download listener, but a file download tap does nothing here and the
	 * detail page gets no dynamic info or download item.
	 */
	private void setMakeAdapter() {
		if (mMakeListener == null) {
			mMakeListener = new RingAdapterListener() {

				@Override
				public void onClickPlay(int index, RingResItem resItem) {
					setPlayNotifiExitSecPgFlag();

					if (mCurrentPlayCategory == INDEX_MAKE
								&& mMakeAdapter.getPlayingIndex() == index) {
						if (getPlayState() == PlayState.PLAYING) {
							stopPlayer();
						} else {
							int from = mMakeAdapter.setPlayingIndex(index);
							if (from < 0
									|| from >= mMakeAdapter.getCount()) {
								mRefreshViewPagers[INDEX_MAKE]
										.getRefreshableView()
										.setSelection(index);
							}
							mMakeAdapter.notifyDataSetChanged();
							resumePlayer();
						}
					} else{
						if (mMakeAdapter != null) {
							int from = mMakeAdapter.setPlayingIndex(index);
							if (from < 0
									|| from >= mMakeAdapter.getCount()) {
								mRefreshViewPagers[INDEX_MAKE]
										.getRefreshableView()
										.setSelection(index);
							}
						}
						// No dynamic info is passed for made rings.
						onPlayClicked(INDEX_MAKE,
								new RingItemLabel(INDEX_MAKE, index),
								getDownloadUrl(resItem), null,
								mCurPlayDetailData, mMakeAdapter, resItem);
					}
				}

				@Override
				public void onClickDownloadFile(int index, RingResItem resItem) {

				}

				@Override
				public void onClickDetail(int index, RingResItem resItem) {
					if (mCurrentPlayCategory == INDEX_MAKE
							&& mCurPlayIndex == index) {
						postCurPlayingItem(INDEX_MAKE, mMakeResult, mMakeAdapter, null);
					} else {
						if (mMakeAdapter != null) {
							mMakeAdapter
									.setSelectedIndex(index > mMakeAdapter
											.getCount() ? -1 : index);
						}

						if (resItem != null) {
							RingMgPlayDetailData detailData = new RingMgPlayDetailData();
							detailData.mPlayingResItem = resItem;
							detailData.mCurPlayCat = INDEX_MAKE;
							detailData.mCurPlayAdatper = mMakeAdapter;
							detailData.mCurPlayIndex = index;

							startRingCircleDetailActivity(
									getPlayTitle(detailData), true, detailData);
						}
					}
				}

				@Override
				public void onClickStop(int index, RingResItem mRingResult) {
					setPlayNotifiExitSecPgFlag();
					stopDownload();
					if (mMakeAdapter.setDownload(index, false)) {
						mMakeAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onAskDeleteItem(int index, RingResItem resItem) {
					onAskDeleteMake(index, resItem);
				}

				@Override
				public void onRingLike(int index, RingResItem resItem) {
					enjoyRing(resItem, mMakeAdapter);
				}

				@Override
				public void onClickShare(int index, RingResItem item) {
					onShareRing(item);
				}
				
				public void onColorRingSet(int index,RingResItem resItem){
					setColorRing(resItem, mIsMe, index);
				}

				@Override
				public void onSetLocalMusic(int index, RingResItem resItem) {
					
					if (mSetLocalRingDlg != null
							&& mSetLocalRingDlg.isShowing()) {
						return;
					}
					
					if(mSetLocalRingDlg==null){
						mSetLocalRingDlg=new SetLocalRingDialog(mActivity);
					}
					
					if(!resItem.isDymic()){
						 resItem.setDymic(resItem
								.getZipUrl() != null ? resItem.getZipUrl()
								.endsWith(".dym") : false);
					}
					
					mSetLocalRingDlg.setData(resItem);
					mSetLocalRingDlg.show();
				}
			};
		}

		// Created once with 0 in the slot where the download tab passes 2; later calls swap the
		// item list.
		if (mMakeAdapter == null) {
			mMakeAdapter = new RingListAdapter4(mActivity, mMakeResult.mResItems,
					(ListView) mRefreshViewPagers[INDEX_MAKE].getRefreshableView(),
					mIsMe, true, 0, mIsMe,
					mMakeListener);
			mRefreshViewPagers[INDEX_MAKE].setAdapter(mMakeAdapter);
		} else {
			mMakeAdapter.setItems(mMakeResult.mResItems);
		}
	}

	/**
	 * Colour-ring state. The cached list is stored per caller number rather than per account id,
	 * and requests go out through RequestSender2 rather than through handlers.
	 */
	RingResAdapter mCRAdapter2;

	private ColorRingAdapterListener mCRListener2;

	private RingWorksResult mCRResult;

	/**
	 * Needs a caller number from the session; without one it opens the bind dialog instead of
	 * querying. The Volley request is started here, and its reply is handled under tag 220 by
	 * mVolleyListener.
	 */
	private void queryCR() {

		AppSession session = AppSession.getInstance();
		ConfigInfo info = session.getConfigInfo();
		String caller = info.getCaller();

		if (caller == null || "".equalsIgnoreCase(caller)) {
			bindAccount();
		} else {
			HistoryColorRingRequest request = new HistoryColorRingRequest(
					caller);
			RequestSender2.sendRequest(request, mVolleyListener).start();
			showWaitDialog(true, 0, request.timeoutCode);
		}
	}

	/**
	 * Cancels by tag on the shared queue, so it also drops colour-ring refresh and paging
	 * requests, which are handled under the same tag.
	 */
	private void cancelQueryCR() {
		HttpLogHelper.sRequestQueue.cancelRequest(220);
		dismissWaitDialog();
	}

	/**
	 * Rows are bound only when the return code is not 200001. That code, like an empty or failed
	 * reply, leads to the empty tip; when the request succeeded, the caller's cached list is also
	 * removed.
	 */
	final void onQueryCRResult(RingWorksResult result) {
		dismissWaitDialog();
		if(result==null){
			if (mCRResult == null || mCRResult.isEmpty()) {
				showFailedImage(true, INDEX_CR, TYPE_NETWORK_FAIL);
			}
		}else if (result.requestSuccess() && !result.isEmpty()) {
			if (!"200001".equals(result.getReturnCode()) && !result.isEmpty()) {
				showFailedImage(false, INDEX_CR, TYPE_NO_USERWORK_TIP);
				mCRResult = result;
				setCRAdapter();

				String lastTime = BaseBLIViewEntity.formatRefreshTime();
				mRefreshViewPagers[INDEX_CR].setLastUpdatedLabel(lastTime);

				// The cache is keyed by the account's caller number, not by the session caller
				// used for the request.
				String caller = mAccount.getCaller();
				mRefreshViewPagers[INDEX_CR].onRefreshComplete();
				CacheForEverHelper.saveUserCrResult(caller, result);
				CacheForEverHelper.saveUserCrTime(caller, lastTime);

				if (mCRResult.hasMore()) {
					mRefreshViewPagers[INDEX_CR].setMode(Mode.BOTH);
				} else {
					mRefreshViewPagers[INDEX_CR].setMode(Mode.PULL_FROM_START);
					mRefreshViewPagers[INDEX_CR].showNoMoreFooter();
				}
			} else {
				if (mAccount != null) {
					CacheForEverHelper.removeUserCrResult(mAccount.getCaller());
				}
				showFailedImage(true, INDEX_CR, TYPE_NO_USERWORK_TIP);
			}
		} else {
			showFailedImage(true, INDEX_CR, TYPE_NO_USERWORK_TIP);
		}
	}

	/**
	 * Same caller check as queryCR; with a caller it hides the placeholder and refreshes on
	 * mRefreshVolleyListener with a timer.
	 */
	private void refreshCR() {
		AppSession session = AppSession.getInstance();
		ConfigInfo info = session.getConfigInfo();
		String caller = info.getCaller();

		if (caller == null || "".equalsIgnoreCase(caller)) {
			bindAccount();
		} else {
			showFailedImage(false, INDEX_CR, TYPE_NO_USERWORK_TIP);
			HistoryColorRingRequest request = new HistoryColorRingRequest(
					caller);
			RequestSender2.sendRequest(request, mRefreshVolleyListener).start();
			startTimer(request.timeoutCode, 0);
		}
	}

	/**
	 * Cancels by tag 220, stops timer 137 (grouped with 220 in onTimeout) and ends the refresh
	 * animation.
	 */
	private void cancelRefreshCR(String lastTime) {
		
		HttpLogHelper.sRequestQueue.cancelRequest(220);
		stopTimer(137);
		mRefreshViewPagers[INDEX_CR].onRefreshComplete();
	}

	/**
	 * Fresh rows replace list and cache and stop playback on this tab. A failed reply clears the
	 * list only for return code 7034; other failures just end the refresh and keep the rows.
	 */
	final void onRefreshCRResult(RingWorksResult result) {
		if (result == null) {
			cancelRefreshCR(null);
			if (mCRResult == null || mCRResult.isEmpty()) {
				showFailedImage(true, INDEX_CR, TYPE_NETWORK_FAIL);
			}
		} else if (result.requestSuccess() && !result.isEmpty()) {
			if (!"200001".equals(result.getReturnCode()) && !result.isEmpty()) {
				showFailedImage(false, INDEX_CR, TYPE_NO_USERWORK_TIP);
				mCRResult = result;
				setCRAdapter();
				String lastTime = BaseBLIViewEntity.formatRefreshTime();
				cancelRefreshCR(lastTime);

				String caller = mAccount.getCaller();
				CacheForEverHelper.saveUserCrResult(caller, result);
				CacheForEverHelper.saveUserCrTime(caller, lastTime);

				if (mCurPlayCategory == getCurrentTabIndex()) {
					stopPlayer();
				}

				if (mCurNotificationRingItem != null
						&& "colorring".equals(mCurNotificationRingItem.key)) {
					setPlayNotifiExitSecPgFlag();
				}

				if (mCRResult.hasMore()) {
					mRefreshViewPagers[INDEX_CR].setMode(Mode.BOTH);
				} else {
					mRefreshViewPagers[INDEX_CR].setMode(Mode.PULL_FROM_START);
					mRefreshViewPagers[INDEX_CR].showNoMoreFooter();
				}
			} else {
				if (mAccount != null) {
					CacheForEverHelper.removeUserCrResult(mAccount.getCaller());
				}
				showFailedImage(true, INDEX_CR, TYPE_NO_USERWORK_TIP);
			}
		} else {
			if ("7034".equals(result.getReturnCode())) {
				showFailedImage(true, INDEX_CR, TYPE_NO_USERWORK_TIP);
				mRefreshViewPagers[INDEX_CR].setAdapter(null);
				if (mCurNotificationRingItem != null
						&& "colorring".equals(mCurNotificationRingItem.key)) {
					setPlayNotifiExitSecPgFlag();
				}
			}

			cancelRefreshCR(null);
		}
	}

	/**
	 * Returns false when there is no result or no further page, or when no caller is bound, in
	 * which case the bind dialog opens. The pull-up then ends through the no-more message.
	 */
	private boolean queryMoreCR() {
		boolean ok = false;
		if (mCRResult != null && mCRResult.hasMore()) {
			AppSession session = AppSession.getInstance();
			ConfigInfo info = session.getConfigInfo();
			String caller = info.getCaller();
			if (caller == null || "".equalsIgnoreCase(caller)) {
				bindAccount();
			} else {
				HistoryColorRingRequest request = new HistoryColorRingRequest(
						caller);
				request.setPageId(mCRResult.getPageId());
				request.setPageIndex(mCRResult.getPageIndex() + 1);
				RequestSender2.sendRequest(request, mGetMoreVolleyListener)
						.start();
				startTimer(request.timeoutCode, 0);
				ok = true;
			}
		}
		return ok;
	}

	private void cancelMoreCR() {
		HttpLogHelper.sRequestQueue.cancelRequest(220);
		stopTimer(137);
		mRefreshViewPagers[INDEX_CR].onRefreshComplete();
	}

	/**
	 * When the current list is empty the page is not merged, and paging is switched off.
	 */
	final void onQueryMoreCRResult(RingWorksResult result) {
		if (result == null) {
			cancelMoreCR();
			toast(R.string.network_exception_retry_later,
					"RingManagerFragment::13");
		} else if (result.requestSuccess()) {
			if (mCRResult.isEmpty()) {
				mRefreshViewPagers[INDEX_CR].setMode(Mode.PULL_FROM_START);
				mRefreshViewPagers[INDEX_CR].showNoMoreFooter();
			} else {
				mCRResult.mergeInfo(result);
				mCRAdapter2.notifyDataSetChanged();
				cancelMoreCR();

				if (result.hasMore()) {
					mRefreshViewPagers[INDEX_CR].setMode(Mode.BOTH);
				} else {
					mRefreshViewPagers[INDEX_CR].setMode(Mode.PULL_FROM_START);
					mRefreshViewPagers[INDEX_CR].showNoMoreFooter();
				}
			}
		} else {
			cancelMoreCR();
			toast(result.getReturnDesc());
		}
	}

	/**
	 * Unlike the other tabs, this reattaches the adapter on every call. A new item list resets the
	 * adapter's playing and selected index to -1, since old positions no longer match the new
	 * rows; the adapter's own page loading is switched off.
	 */
	private void setCRAdapter() {
		if (mCRListener2 == null) {
			mCRListener2 = new ColorRingAdapterListener() {

				@Override
				public void onClickPlay(int index, RingResItem resItem) {
					setPlayNotifiExitSecPgFlag();
					if (mCurrentPlayCategory == INDEX_CR
								&& mCRAdapter2.getPlayingIndex() == index) {
						if (getPlayState() == PlayState.PLAYING) {
							stopPlayer();
						} else {
							int from = mCRAdapter2.setPlayingIndex(index);
							if (from < 0 || from >= mCRAdapter2.getCount()) {
								mRefreshViewPagers[INDEX_CR]
										.getRefreshableView().setSelection(
												index);
							}
							mCRAdapter2.notifyDataSetChanged();
							resumePlayer();
						}
					} else {
						if (mCRAdapter2 != null) {
							int from = mCRAdapter2.setPlayingIndex(index);
							if (from < 0 || from >= mCRAdapter2.getCount()) {
								mRefreshViewPagers[INDEX_CR]
										.getRefreshableView().setSelection(
												index);
							}
						}
						onPlayClicked(INDEX_CR, new RingItemLabel(INDEX_CR,
								index), getDownloadUrl(resItem), null,
								mCurPlayDetailData, mCRAdapter2, resItem);
					}
				}

				@Override
				public void onClickDownloadFile(int index, RingResItem resItem) {

				}

				@Override
				public void onClickDetail(int index, RingResItem resItem) {
					if (mCurrentPlayCategory == INDEX_CR
							&& mCurPlayIndex == index) {
						postCurPlayingItem(INDEX_CR, mCRResult, mCRAdapter2, null);
					} else {
						if (mCRAdapter2 != null) {
							mCRAdapter2
									.setSelectedIndex(index > mCRAdapter2
											.getCount() ? -1 : index);
						}

						if (resItem != null) {
							RingMgPlayDetailData detailData = new RingMgPlayDetailData();
							detailData.mPlayingResItem = resItem;
							detailData.mCurPlayCat = INDEX_CR;
							detailData.mCurPlayAdatper = mCRAdapter2;
							detailData.mCurPlayIndex = index;

							startRingCircleDetailActivity(
									getPlayTitle(detailData), true, detailData);
						}
					}
				}

				@Override
				public void onClickShare(int index, RingResItem resItem) {
					onShareRing(resItem);
				}

				// In this tab the enjoy button removes the colour ring after confirmation; the
				// removal is keyed by the item's task id.
				@Override
				public void onClickEnjoy(final int index,
						RingResItem resItem) {
					onShowRemoveRingColor(index, resItem.getStreamUrl(),
							resItem.getTaskId());
				}
			};
		}

		if (mCRAdapter2 == null) {
			mCRAdapter2 = new RingResAdapter(mActivity, mCRResult.mResItems,
					(ListView) mRefreshViewPagers[INDEX_CR].getRefreshableView(), true,
					mCRListener2);
			mCRAdapter2.mPageLoadEnabled = false;
		} else {
			ArrayList<RingResItem> items = mCRResult.mResItems;
			if (mCRAdapter2.mItems != items) {
				mCRAdapter2.mItems = items;
				mCRAdapter2.mPlayingIndex = -1;
				mCRAdapter2.mSelectedIndex = -1;
				mCRAdapter2.notifyDataSetChanged();
			}
		}
		mRefreshViewPagers[INDEX_CR].setAdapter(mCRAdapter2);
	}

	/**
	 * Love tab state, laid out like the other RequestSender tabs.
	 */
	RingListAdapter4 mLoveAdapter;

	RingWorksResult mLoveResult;

	private RingAdapterListener mLoveListener;

	private RequestHandler mQueryLoveHandler;

	private RequestHandler mMoreLoveHandler;

	private RequestHandler mRefreshLoveHandler;

	/**
	 * First load of the liked rings, answered on mQueryListener as USER_LOVE_RING.
	 */
	private void queryLoveRing() {
		showFailedImage(false, INDEX_LOVE, TYPE_NO_USERWORK_TIP);
		String mid = mAccount.mId;
		UserLikeRingWorksRequest request = new UserLikeRingWorksRequest(mid);
		mQueryLoveHandler = RequestSender.sendRequest(request, mQueryListener,
				request.getKey());
		showWaitDialog(true, 0, request.timeoutCode);
	}

	private void cancelQueryLoveRing() {
		if (mQueryLoveHandler != null) {
			mQueryLoveHandler.cancel();
			mQueryLoveHandler = null;
		}
	}

	/**
	 * Return code 1604 clears mLoveResult and caches the reply with its time; any other empty or
	 * failed reply only shows the empty tip.
	 */
	final void onQueryLoveResult(RingWorksResult result) {
		dismissWaitDialog();
		if (result == null) {
			if (mLoveResult == null || mLoveResult.isEmpty()) {
				showFailedImage(true, INDEX_LOVE, TYPE_NETWORK_FAIL);
			}
		} else if (result.requestSuccess() && !result.isEmpty()) {
			mLoveResult = result;
			if (mLoveResult.isEmpty()) {
				showFailedImage(true, INDEX_LOVE, TYPE_NO_USERWORK_TIP);
			} else {
				showFailedImage(false, INDEX_LOVE, TYPE_NETWORK_FAIL);
				setLoveRingAdapter();

				String mid = mAccount.mId;
				String lastTime = BaseBLIViewEntity.formatRefreshTime();

				mRefreshViewPagers[INDEX_LOVE].setLastUpdatedLabel(lastTime);
				CacheForEverHelper.saveUserLoveRingResult(mid, result);
				CacheForEverHelper.saveUserLoveRingTime(mid, lastTime);

				if (mLoveResult.hasMore()) {
					mRefreshViewPagers[INDEX_LOVE].setMode(Mode.BOTH);
				} else {
					mRefreshViewPagers[INDEX_LOVE].setMode(Mode.PULL_FROM_START);
					mRefreshViewPagers[INDEX_LOVE].showNoMoreFooter();
				}
			}
		} else {
			if ("1604".equals(result.getReturnCode())) {
				mLoveResult = null;

				String mid = mAccount.mId;
				String lastTime = BaseBLIViewEntity.formatRefreshTime();
				mRefreshViewPagers[INDEX_LOVE].setLastUpdatedLabel(lastTime);
				CacheForEverHelper.saveUserLoveRingResult(mid, result);
				CacheForEverHelper.saveUserLoveRingTime(mid, lastTime);
			}
			showFailedImage(true, INDEX_LOVE, TYPE_NO_USERWORK_TIP);
		}
	}

	/**
	 * Background refresh of the liked list with a timer; the placeholder is left as it is.
	 */
	private void refreshLoveRing() {
		String mid = mAccount.mId;
		UserLikeRingWorksRequest request = new UserLikeRingWorksRequest(mid);
		mRefreshLoveHandler = RequestSender.sendRequest(request,
				mRefreshListener, request.getKey());
		startTimer(request.timeoutCode, 0);
	}

	/**
	 * Aborts the refresh, stops timer 251 (the love-tab code in onTimeout) and closes the header.
	 */
	private void cancelRefreshLoveRing(String lastTime) {
		if (mRefreshLoveHandler != null) {
			mRefreshLoveHandler.cancel();
			mRefreshLoveHandler = null;
		}

		stopTimer(251);

		mRefreshViewPagers[INDEX_LOVE].onRefreshComplete();
	}

	/**
	 * Fresh rows replace list and cache and stop playback on this tab. Any failed or empty reply
	 * clears mLoveResult, detaches the adapter and shows the empty tip.
	 */
	final void onRefreshLoveRingResult(RingWorksResult result) {
		if (result == null) {
			cancelRefreshLoveRing(null);
			if (mLoveResult != null && !mLoveResult.isEmpty()) {
				toast(R.string.network_exception_retry_later,
						"RingManagerFragment::15");
			} else {
				showFailedImage(true, INDEX_LOVE, TYPE_NETWORK_FAIL);
			}
		} else if (result.requestSuccess() && !result.isEmpty()) {
			showFailedImage(false, INDEX_LOVE, TYPE_NETWORK_FAIL);
			mLoveResult = result;
			setLoveRingAdapter();

			String mid = mAccount.mId;
			String lastTime = BaseBLIViewEntity.formatRefreshTime();
			cancelRefreshLoveRing(lastTime);

			CacheForEverHelper.saveUserLoveRingResult(mid, result);
			CacheForEverHelper.saveUserLoveRingTime(mid, lastTime);

			if (mCurPlayCategory == getCurrentTabIndex()) {
				stopPlayer();
			}

			if (mCurNotificationRingItem != null
					&& "like".equals(mCurNotificationRingItem.key)) {
				setPlayNotifiExitSecPgFlag();
			}

			if (mLoveResult.hasMore()) {
				mRefreshViewPagers[INDEX_LOVE].setMode(Mode.BOTH);
			} else {
				mRefreshViewPagers[INDEX_LOVE].setMode(Mode.PULL_FROM_START);
				mRefreshViewPagers[INDEX_LOVE].showNoMoreFooter();
			}
		} else {
			mLoveResult = null;
			mRefreshViewPagers[INDEX_LOVE].setAdapter(null);
			cancelRefreshLoveRing(null);
			showFailedImage(true, INDEX_LOVE, TYPE_NO_USERWORK_TIP);
			if (mCurNotificationRingItem != null
					&& "like".equals(mCurNotificationRingItem.key)) {
				setPlayNotifiExitSecPgFlag();
			}
		}
	}

	/**
	 * Pages the liked list like the other tabs: false when nothing is left, otherwise the next
	 * page index on mGetMoreListener.
	 */
	private boolean queryMoreLoveRing() {
		boolean ok = false;
		if (mLoveResult != null) {
			if (mLoveResult.hasMore()) {
				ok = true;

				String mid = mAccount.mId;
				UserLikeRingWorksRequest request = new UserLikeRingWorksRequest(
						mid);
				request.setPageId(mLoveResult.getPageId());
				request.setPageIndex(mLoveResult.getPageIndex() + 1);
				mMoreLoveHandler = RequestSender.sendRequest(request,
						mGetMoreListener, request.getKey());
				startTimer(request.timeoutCode, 0);
			}
		}
		return ok;
	}

	/**
	 * Also ends the footer and stops timer 251; called after every paging reply.
	 */
	private void cancelMoreLoveRing() {
		if (mMoreLoveHandler != null) {
			mMoreLoveHandler.cancel();
			mMoreLoveHandler = null;
		}

		mRefreshViewPagers[INDEX_LOVE].onRefreshComplete();

		stopTimer(251);
	}

	/**
	 * Merges a successful page and repaints; the mode follows the new page's hasMore.
	 */
	final void onQueryMoreLoveRingResult(RingWorksResult result) {
		if (result == null) {
			cancelMoreLoveRing();
			toast(R.string.network_exception_retry_later,
					"RingManagerFragment::14");
		} else if (result.requestSuccess()) {
			mLoveResult.mergeInfo(result);
			mLoveAdapter.notifyDataSetChanged();
			cancelMoreLoveRing();

			if (result.hasMore()) {
				mRefreshViewPagers[INDEX_LOVE].setMode(Mode.BOTH);
			} else {
				mRefreshViewPagers[INDEX_LOVE].setMode(Mode.PULL_FROM_START);
				mRefreshViewPagers[INDEX_LOVE].showNoMoreFooter();
			}
		} else {
			cancelMoreLoveRing();
			toast(result.getReturnDesc());
		}
	}

	/**
	 * The listener is built once, but a fresh adapter (with 1 in the slot where the other tabs
	 * pass 2 and 0) is created and attached on every call, so play and selection marks start
	 * cleared after each load.
	 */
	private void setLoveRingAdapter() {
		if (mLoveListener == null) {
			mLoveListener = new RingAdapterListener() {

				@Override
				public void onClickPlay(int index, RingResItem resItem) {
					setPlayNotifiExitSecPgFlag();
					if (mCurrentPlayCategory == INDEX_LOVE
								&& mLoveAdapter.getPlayingIndex() == index) {
						if (getPlayState() == PlayState.PLAYING) {
							stopPlayer();
						} else {
							int from = mLoveAdapter.setPlayingIndex(index);
							if (from < 0 || from >= mLoveAdapter.getCount()) {
								mRefreshViewPagers[INDEX_LOVE]
										.getRefreshableView().setSelection(
												index);
							}
							mLoveAdapter.notifyDataSetChanged();
							resumePlayer();
						}
					} else {
						if (mLoveAdapter != null) {
							int from = mLoveAdapter.setPlayingIndex(index);
							if (from < 0 || from >= mLoveAdapter.getCount()) {
								mRefreshViewPagers[INDEX_LOVE]
										.getRefreshableView().setSelection(
												index);
							}
						}

						onPlayClicked(INDEX_LOVE, new RingItemLabel(INDEX_LOVE,
								index), getDownloadUrl(resItem), null,
								mCurPlayDetailData, mLoveAdapter, resItem);

					}
				}

				@Override
				public void onClickDownloadFile(int index, RingResItem resItem) {
				}

				@Override
				public void onClickDetail(int index, RingResItem resItem) {
					if (mCurrentPlayCategory == INDEX_LOVE
							&& mCurPlayIndex == index) {
						postCurPlayingItem(INDEX_LOVE, mLoveResult, mLoveAdapter, null);
					} else {
						if (mLoveAdapter != null) {
							mLoveAdapter
									.setSelectedIndex(index > mLoveAdapter
											.getCount() ? -1 : index);
						}

						if (resItem != null) {
							RingMgPlayDetailData detailData = new RingMgPlayDetailData();
							detailData.mPlayingResItem = resItem;
							detailData.mCurPlayCat = INDEX_LOVE;
							detailData.mCurPlayAdatper = mLoveAdapter;
							detailData.mCurPlayIndex = index;

							startRingCircleDetailActivity(
									getPlayTitle(detailData), true, detailData);
						}
					}
				}

				// Stops the file download without touching any row mark.
				@Override
				public void onClickStop(int index, RingResItem mRingResult) {
					setPlayNotifiExitSecPgFlag();
					stopDownload();
				}

				@Override
				public void onAskDeleteItem(int index, RingResItem resItem) {
					onAskDeleteLove(index, resItem);
				}

				@Override
				public void onRingLike(int index, RingResItem resItem) {
					enjoyRing(resItem, mLoveAdapter);
				}

				@Override
				public void onClickShare(int index, RingResItem resItem) {
					onShareRing(resItem);
				}
				
				public void onColorRingSet(int index,RingResItem resItem){
					setColorRing(resItem, mIsMe, index);
				}

				@Override
				public void onSetLocalMusic(int index, RingResItem Item) {
					
					if (mSetLocalRingDlg != null
							&& mSetLocalRingDlg.isShowing()) {
						return;
					}
					
					if(mSetLocalRingDlg==null){
						mSetLocalRingDlg=new SetLocalRingDialog(mActivity);
					}
					
					if(!Item.isDymic()){
						Item.setDymic(Item.getZipUrl() != null ? Item
								.getZipUrl().endsWith(".dym") : false);
					}
					
					mSetLocalRingDlg.setData(Item);
					mSetLocalRingDlg.show();
				}
			};
		}

		// Rebuilt on every call, which is how a new like shows up after checkLoveAndQuery.
		mLoveAdapter = new RingListAdapter4(mActivity, mLoveResult.mResItems,
				(ListView) mRefreshViewPagers[INDEX_LOVE].getRefreshableView(), mIsMe,
				true, 1, mIsMe, mLoveListener);
		mRefreshViewPagers[INDEX_LOVE].setAdapter(mLoveAdapter);
	}

	/**
	 * The notification's play button replays through the listener of the tab named by the
	 * notification key, as if the playing row were tapped, so the same toggle logic applies. A tab
	 * whose listener was never built ignores it.
	 */
	@Override
	public void onClickNotificationPlay() {
		if (mCurNotificationRingItem != null) {
			if ("download".equals(mCurNotificationRingItem.key)) {
				if (mDownloadListener != null) {
					mDownloadListener.onClickPlay(mCurPlayIndex,
							mCurPlayRingResItem);
				}
			} else if ("make".equals(mCurNotificationRingItem.key)) {
				if (mMakeListener != null) {
					mMakeListener
							.onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
				}
			} else if ("like".equals(mCurNotificationRingItem.key)) {
				if (mLoveListener != null) {
					mLoveListener.onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
				}
			} else if ("colorring".equals(mCurNotificationRingItem.key)) {
				if (mCRListener2 != null) {
					mCRListener2.onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
				}
			}
		}
	}

	/**
	 * Each tab's button, label and image carry their index under ring_manager_tabview_tag, which
	 * getTabViewIndex reads back in onClick.
	 */
	private void initTabs(View rootView) {
		mRingTabs[INDEX_DOWNLOAD] = rootView.findViewById(R.id.tab_download);
		mRingText[INDEX_DOWNLOAD] = (TextView) rootView
				.findViewById(R.id.tab_download_text);
		mRingImage[INDEX_DOWNLOAD] = rootView
				.findViewById(R.id.tab_download_image);

		mRingTabs[INDEX_MAKE] = rootView.findViewById(R.id.tab_make);
		mRingText[INDEX_MAKE] = (TextView) rootView
				.findViewById(R.id.tab_make_text);
		mRingImage[INDEX_MAKE] = rootView.findViewById(R.id.tab_make_image);

		mRingTabs[INDEX_CR] = rootView.findViewById(R.id.tab_cr);
		mRingText[INDEX_CR] = (TextView) rootView.findViewById(R.id.tab_cr_text);
		mRingImage[INDEX_CR] = rootView.findViewById(R.id.tab_cr_image);

		mRingTabs[INDEX_LOVE] = rootView.findViewById(R.id.tab_love);
		mRingText[INDEX_LOVE] = (TextView) rootView
				.findViewById(R.id.tab_love_text);
		mRingImage[INDEX_LOVE] = rootView.findViewById(R.id.tab_love_image);

		mDownLoadTipView = rootView.findViewById(R.id.tab_download_newmsg);
		mDiyTipView = rootView.findViewById(R.id.tab_make_newmsg);
		mColorRingTipView = rootView.findViewById(R.id.tab_cr_newmsg);
		mEnjoyTipView = rootView.findViewById(R.id.tab_love_newmsg);

		for (int i = 0; i < mRingTabs.length; i++) {
			mRingTabs[i].setOnClickListener(this);
			mRingTabs[i].setTag(R.id.ring_manager_tabview_tag, i);

			mRingText[i].setOnClickListener(this);
			mRingText[i].setTag(R.id.ring_manager_tabview_tag, i);

			mRingImage[i].setOnClickListener(this);
			mRingImage[i].setTag(R.id.ring_manager_tabview_tag, i);
		}
	}

	/**
	 * Builds one page per tab from refresh_listview. All four lists share this fragment as refresh
	 * listener, so the refresh handlers choose by the current tab rather than by the view that
	 * fired.
	 */
	private void initViewPagers(View rootView, LayoutInflater inflater) {
		mViewPager = (ViewPager) rootView.findViewById(R.id.src_pager);
		for (int i = 0; i < mRingTabs.length; i++) {
			mTabPagers[i] = inflater
					.inflate(R.layout.refresh_listview, null);

			mViewStubs[i] = (ViewStub) mTabPagers[i]
					.findViewById(R.id.view_stub);

			mRefreshViewPagers[i] = (PullToRefreshListView) mTabPagers[i]
					.findViewById(R.id.list_view);
			// 点击回到列表顶部
			mRefreshViewPagers[i].setClickBackTopListener(new PullToRefreshListView.ClickBackTopListener() {
				@Override
				public void onClickBackTop() {
				// Back-to-top scrolls the visible tab's list, whichever list fired; -1 means the
				// pager does not exist yet.
				int current = getCurrentTabIndex();
				if (current >= 0) {
					((ListView) mRefreshViewPagers[current].getRefreshableView())
							.setSelection(0);
				}
			}});
			// A 50dp header height, converted to pixels for the screen density.
			mRefreshViewPagers[i].setHeaderDefaultSize(DensityUtils.dipToPx(50.0F,
					mActivity));

			mEmptyLayouts[i] = mTabPagers[i]
					.findViewById(R.id.empty_work_layout);
			mEmptyTexts[i] = (TextView) mTabPagers[i]
					.findViewById(R.id.empty_tip_text);
			mCreateTexts[i] = (TextView) mTabPagers[i]
					.findViewById(R.id.create_work_textview);

			ListView listView = mRefreshViewPagers[i].getRefreshableView();
			listView.setFastScrollEnabled(false);

			// The fragment handles both pull directions for this list.
			mRefreshViewPagers[i].setOnRefreshListener(this);
		}

		// The pager shows the four page roots in INDEX_* order.
		mViewPager.setAdapter(new MyPagerAdapter(mTabPagers));
		mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * Maps the RingItemLabel player tag to the cache file name of its row. The row at mIndex must
	 * still be in that tab's current list; an unknown category or null label gives null.
	 */
	@Override
	protected String formatAudioCacheFileName(Object userData) {

		RingItemLabel rl = (RingItemLabel) userData;
		String result = null;
		if (rl != null && rl.mCategoryIndex >= 0) {
			switch (rl.mCategoryIndex) {
			case INDEX_DOWNLOAD:
				result = formatPlayCacheFileByRingItem(mDownloadResult.mResItems
						.get(rl.mIndex));
				break;
			case INDEX_MAKE:
				result = formatPlayCacheFileByRingItem(mMakeResult.mResItems
						.get(rl.mIndex));
				break;
			case INDEX_CR:
				result = formatPlayCacheFileByRingItem(mCRResult.mResItems
						.get(rl.mIndex));
				break;
			case INDEX_LOVE:
				result = formatPlayCacheFileByRingItem(mLoveResult.mResItems
						.get(rl.mIndex));
				break;
			}
		}

		return result;
	}

	/**
	 * Builds the playable item for the labelled row from the tab's current list, using the URL the
	 * base class chose; an unknown category or null label gives null.
	 */
	@Override
	protected PlayableItem createPlayableItem(Object modelItem,
			String usedOrinalUrl) {
		RingItemLabel rl = (RingItemLabel) modelItem;
		PlayableItem item = null;
		if (rl != null && rl.mCategoryIndex >= 0) {
			switch (rl.mCategoryIndex) {
			case INDEX_DOWNLOAD:
				item = createPlayableItemByRingItem(
						mDownloadResult.mResItems.get(rl.mIndex), usedOrinalUrl);
				break;
			case INDEX_MAKE:
				item = createPlayableItemByRingItem(
						mMakeResult.mResItems.get(rl.mIndex), usedOrinalUrl);
				break;
			case INDEX_CR:
				item = createPlayableItemByRingItem(
						mCRResult.mResItems.get(rl.mIndex), usedOrinalUrl);
				break;
			case INDEX_LOVE:
				item = createPlayableItemByRingItem(
						mLoveResult.mResItems.get(rl.mIndex), usedOrinalUrl);
				break;
			}
		}
		return item;
	}

	/**
	 * Counts as the same item only when the tab, the playable object and the row index all match.
	 */
	@Override
	protected boolean isTheSamePlayableItem(PlayableItem lastItem,
			PlayableItem newItem, int index, int newIndex) {

		return index == mCurrentPlayCategory && lastItem == newItem
				&& newIndex == mCurPlayIndex;
	}

	/**
	 * Resolution order: tab tag first, then placeholder tag, then the back button. A tap on a
	 * failure or empty placeholder retries that tab's first query, except that the make tab skips
	 * it while mIsMakeEmpty is set.
	 */
	@Override
	public void onClick(View v) {
		int index = -1;
		if ((index = getTabViewIndex(v)) >= 0) {
			onClickTab(index);
		} else if ((index = getFailedTabIndex(v)) >= 0) {
			switch (index) {
			case INDEX_DOWNLOAD:
				queryUserDownload();
				break;
			case INDEX_MAKE:
				if (!mIsMakeEmpty) {
					queryMake();
				}
				break;
			case INDEX_CR:
				queryCR();
				break;
			case INDEX_LOVE:
				queryLoveRing();
				break;
			}
		} else if (v == mBackView) {
			mActivity.finish();
		}
	}

	/**
	 * @return -1 不是索引
	 */
	public int getFailedTabIndex(View v) {
		// Reads the tab index that showFailedImage stored on the failure view, the empty layout or
		// the create text; -1 for any other view.
		int index = -1;
		Object object = v.getTag(R.id.ring_manager_queryfailed_tag);
		if (object != null && (object instanceof Integer)) {
			index = (Integer) object;
		}
		return index;
	}

	public int getTabViewIndex(View v) {
		// Reads the index stored by initTabs; -1 for views without it.
		int tabIndex = -1;
		Object object = v.getTag(R.id.ring_manager_tabview_tag);
		if (object != null && (object instanceof Integer)) {
			tabIndex = (Integer) object;
		}
		return tabIndex;
	}

	private void onClickTab(int index) {
		// Only moves the pager; the highlight and the loading follow from onPageSelected.
		if (index != getCurrentTabIndex()) {
			mViewPager.setCurrentItem(index);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The visible tab decides which refresh runs, since all lists share this listener.
		switch (getCurrentTabIndex()) {
		case INDEX_DOWNLOAD:
			refreshUserDownload();
			break;
		case INDEX_MAKE:
			refreshMake();
			break;
		case INDEX_CR:
			refreshCR();
			break;
		case INDEX_LOVE:
			refreshLoveRing();
			break;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// When a tab has nothing more, the footer is closed through a handler message carrying the
		// tab index rather than inline.
		int curIndex = getCurrentTabIndex();
		switch (curIndex) {
		case INDEX_DOWNLOAD:
			if (!queryMoreDownload()) {
				mHandler.obtainMessage(HANDLE_NO_MORE_MESSAGE, curIndex, 0)
						.sendToTarget();
			}
			break;
		case INDEX_MAKE:
			if (!queryMoreMake()) {
				mHandler.obtainMessage(HANDLE_NO_MORE_MESSAGE, curIndex, 0)
						.sendToTarget();
			}
			break;
		case INDEX_CR:
			if (!queryMoreCR()) {
				mHandler.obtainMessage(HANDLE_NO_MORE_MESSAGE, curIndex, 0)
						.sendToTarget();
			}
			break;
		case INDEX_LOVE:
			if (!queryMoreLoveRing()) {
				mHandler.obtainMessage(HANDLE_NO_MORE_MESSAGE, curIndex, 0)
						.sendToTarget();
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Logs the pager's scroll state only.
		LogUtils.debug("ViewPager", "滚动状态：" + arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// The tab highlight changes at once, but loading waits ASYNC_MSG_DELAY through the
		// handler.
		Message msg = mHandler.obtainMessage(HANDLE_PAGE_CHANGED_MESSAGE,
				index, 0);
		mHandler.sendMessageDelayed(msg, ASYNC_MSG_DELAY);
		setCurrentTab(index);
	}

	public int getCurrentTabIndex() {
		// Returns -1 before the pager exists; callers such as the back-to-top listener check for
		// it.
		return mViewPager != null ? mViewPager.getCurrentItem() : -1;
	}

	/**
	 * Colours the chosen tab, shows only its underline image, records a view event named for that
	 * tab and recomputes the badges.
	 */
	private void setCurrentTab(int index) {
		int textSelectedColor = getResources().getColor(
				R.color.ring_mannager_tab_sel);
		int textNormalColor = getResources().getColor(
				R.color.ring_mannager_tab_nor);

		for (int i = 0; i < mRingText.length; i++) {
			if (i == index) {
				mRingText[i].setTextColor(textSelectedColor);
				mRingImage[i].setVisibility(View.VISIBLE);
			} else {
				mRingText[i].setTextColor(textNormalColor);
				mRingImage[i].setVisibility(View.GONE);
			}
		}

		switch (index) {
		case INDEX_MAKE:
			StatHelper.getInstance().recordEvent("4", null, "查看我创作的铃声");
			break;
		case INDEX_CR:
			StatHelper.getInstance().recordEvent("5", null, "查看我设置的彩铃");
			break;
		case INDEX_LOVE:
			StatHelper.getInstance().recordEvent("6", null, "查看我喜欢的铃声");
			break;
		case INDEX_DOWNLOAD:
			StatHelper.getInstance().recordEvent("7", null, "查看我下载的铃声");
			break;
		}

		refreshTipsView();
	}

	@Override
	protected void handleMessage(Message msg) {
		// Codes 100010 and 100015 come from the like flow: the first shows the result dialog, and
		// the second, sent one second later, hides it.
		super.handleMessage(msg);
		switch (msg.what) {
		case HANDLE_PAGE_CHANGED_MESSAGE:
			onPageChanged(msg.arg1);
			break;
		case HANDLE_NO_MORE_MESSAGE:
			// arg1 is the tab index placed by onPullUpToRefresh.
			mRefreshViewPagers[msg.arg1].onRefreshComplete();
			toast(R.string.toast_no_more);
			break;
		case 100010:
			likeRingOk(msg.obj);
			break;
		case 100015:
			if(mLikeRingResultDlg!=null&&mLikeRingResultDlg.isShowing()){
				mLikeRingResultDlg.dismiss();
			}
			break;
		}
	}
	
	/**
	 * obj is the EnjoyTag that came back from the like request. The dialog shows "liked" unless
	 * mIsEnjoy, the row's like state before the toggle, was true; liking a row that was not liked
	 * leaves mIsEnjoy false, so the dialog shows liked.
	 */
	private void likeRingOk(Object obj){
		if(obj!=null){
			boolean isLike=true;
			if(mLikeRingResultDlg==null){
				mLikeRingResultDlg=new LikeRingResultDialog(mActivity,mIsEnjoy?false:isLike);
				
			}else{
				mLikeRingResultDlg.setLiked(mIsEnjoy?false:isLike);
			}
			mLikeRingResultDlg.show();
			mHandler.sendEmptyMessageDelayed(100015, 1000);

			EnjoyTag tag = (EnjoyTag) obj;
			if(tag!=null&&tag.mAdapter!=null){
				tag.mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Loads the tab if needed and records a theme name in MyApplication; the colour-ring tab
	 * leaves the theme unchanged.
	 */
	private void onPageChanged(int index) {

		switch (index) {
		case INDEX_DOWNLOAD:
			checkDownloadAndQuery();
			MyApplication.getInstance().currentTheme = "downwork";

			break;
		case INDEX_MAKE:
			checkMakeAndQuery();
			MyApplication.getInstance().currentTheme = "userwork";

			break;
		case INDEX_CR:
			checkCRAndQuery();

			break;
		case INDEX_LOVE:
			checkLoveAndQuery();
			MyApplication.getInstance().currentTheme = "lovework";

			break;
		}
	}

	/**
	 * Queries only when nothing was ever loaded; cached download rows are read in onAsyncAction
	 * instead.
	 */
	private void checkDownloadAndQuery() {
		if (mDownloadResult == null) {
			queryUserDownload();
		}
	}

	/**
	 * Tries the cache before the network. Cached rows are bound with their saved time, and
	 * setRefreshing(true) starts a refresh on top of them; an empty cache counts as none.
	 */
	private void checkMakeAndQuery() {
		if (mMakeResult == null) {
			mMakeResult = CacheForEverHelper.getUserMakeResult(mAccount.mId);
			if (mMakeResult == null || mMakeResult.isEmpty()) {
				mMakeResult = null;
				queryMake();
			} else {
				if (mMakeResult.hasMore()) {
					mRefreshViewPagers[INDEX_MAKE].setMode(Mode.BOTH);
				} else {
					mRefreshViewPagers[INDEX_MAKE].setMode(Mode.PULL_FROM_START);
					mRefreshViewPagers[INDEX_MAKE].showNoMoreFooter();
				}
				String lastTime = CacheForEverHelper
						.getUserMakeTime(mAccount.mId);
				mRefreshViewPagers[INDEX_MAKE].setLastUpdatedLabel(lastTime);
				mRefreshViewPagers[INDEX_MAKE].setRefreshing(true);
				setMakeAdapter();
			}
		}
	}

	/**
	 * The cached list is read from the key built on the caller number, and the time from the key
	 * built on the account id. An empty or mistyped cache entry falls back to queryCR.
	 */
	private void checkCRAndQuery() {
		if (mCRResult == null) {
			Object object;
			String caller = mAccount.getCaller();
			if (!StringUtils.isEmpty(caller)
					&& (object = CacheForEverHelper.get(String.format(
							"key_user_cr_result_%s", caller))) != null
					&& (object instanceof RingWorksResult)) {
				mCRResult = (RingWorksResult) object;
			} else {
				mCRResult = null;
			}

			if (mCRResult == null || mCRResult.isEmpty()) {
				mCRResult = null;
				queryCR();
			} else {
				if (mCRResult.hasMore()) {
					mRefreshViewPagers[INDEX_CR].setMode(Mode.BOTH);
				} else {
					mRefreshViewPagers[INDEX_CR].setMode(Mode.PULL_FROM_START);
					mRefreshViewPagers[INDEX_CR].showNoMoreFooter();
				}

				setCRAdapter();

				String mid = mAccount.mId;
				String lastTime = null;
				if (!StringUtils.isEmpty(mid)
						&& (object = CacheForEverHelper.get(String.format(
								"key_user_cr_time_%s", mid))) != null
						&& (object instanceof String)) {
					lastTime = (String) object;
				}

				mRefreshViewPagers[INDEX_CR].setLastUpdatedLabel(lastTime);

				mRefreshViewPagers[INDEX_CR].setRefreshing(true);
			}
		}
	}

	/**
	 * Unlike the other checks, this one also runs when rows exist. With mIsLikeRefresh set it
	 * rebuilds the adapter and clears the flag; refreshLoveRing is called directly only when the
	 * list was already in its refreshing state.
	 */
	private void checkLoveAndQuery() {
		if (mLoveResult == null || mLoveResult.isEmpty()) {
			mLoveResult = CacheForEverHelper.getUserLoveRingResult(mAccount.mId);
			if (mLoveResult == null || mLoveResult.isEmpty()) {
				mLoveResult = null;
				queryLoveRing();
			} else {
				// 填充值
				if (mLoveResult.hasMore()) {
					mRefreshViewPagers[INDEX_LOVE].setMode(Mode.BOTH);
				} else {
					mRefreshViewPagers[INDEX_LOVE].setMode(Mode.PULL_FROM_START);
					mRefreshViewPagers[INDEX_LOVE].showNoMoreFooter();
				}

				setLoveRingAdapter();
				String lastTime = CacheForEverHelper.getUserLoveRingTime(mAccount.mId);
				mRefreshViewPagers[INDEX_LOVE].setLastUpdatedLabel(lastTime);
				mRefreshViewPagers[INDEX_LOVE].setRefreshing(true);
			}
		} else if (mIsLikeRefresh) {
			setLoveRingAdapter();

			mIsLikeRefresh = false;
			String lastTime = CacheForEverHelper.getUserLoveRingTime(mAccount.mId);

			if (mRefreshViewPagers[INDEX_LOVE].isRefreshing()) {
				mRefreshViewPagers[INDEX_LOVE].setLastUpdatedLabel(lastTime);
				mRefreshViewPagers[INDEX_LOVE].setRefreshing(true);
				refreshLoveRing();
			} else {
				mRefreshViewPagers[INDEX_LOVE].setLastUpdatedLabel(lastTime);
				mRefreshViewPagers[INDEX_LOVE].setRefreshing(true);
			}
		}
	}

	/**
	 * show=false hides both placeholders and shows the list. For the network case the stub is
	 * inflated once, then tagged with the tab index so onClick can retry; the empty case sets the
	 * per-tab text and keeps the create button hidden.
	 */
	private void showFailedImage(boolean show, int index, int type) {
		if (show) {
			mRefreshViewPagers[index].setVisibility(View.GONE);
			switch (type) {
			case TYPE_NETWORK_FAIL:
				if (mReqFailedImagePagers[index] == null) {
					mReqFailedImagePagers[index] = (TextView) mViewStubs[index]
							.inflate();
					// A ViewStub can be inflated only once, so the slot is cleared and the
					// inflated view kept instead.
					mViewStubs[index] = null;
					// 添加点击事件
					mReqFailedImagePagers[index].setOnClickListener(this);
					mReqFailedImagePagers[index].setTag(
							R.id.ring_manager_queryfailed_tag, index);
				}
				mReqFailedImagePagers[index].setVisibility(View.VISIBLE);
				mEmptyLayouts[index].setVisibility(View.GONE);
				break;
			case TYPE_NO_USERWORK_TIP:
				hideNetWorkFailedIcon(index);
				mEmptyLayouts[index].setVisibility(View.VISIBLE);
				mEmptyTexts[index].setVisibility(View.VISIBLE);
				switch (index) {
				case INDEX_DOWNLOAD:
					mEmptyTexts[index].setText("你还没有下载设置过铃声");
					mCreateTexts[index].setVisibility(View.GONE);
					break;
				case INDEX_MAKE:
					mEmptyTexts[index].setText("你还没有创作过铃声呢…");
					mCreateTexts[index].setText("创作");
					mCreateTexts[index].setOnClickListener(this);
					mCreateTexts[index].setTag(R.id.ring_manager_queryfailed_tag,
							index);
					mCreateTexts[index].setVisibility(View.GONE);
					break;
				case INDEX_CR:
					mEmptyTexts[index].setText("你还没有设置过彩铃呢");
					mCreateTexts[index].setVisibility(View.GONE);
					break;
				case INDEX_LOVE:
					mEmptyTexts[index].setText("你收藏的铃声会在这里");
					mCreateTexts[index].setVisibility(View.GONE);
					break;
				}
				break;
			// The login variant makes the whole empty layout tappable with the tab index, so
			// onClick retries the tab's query.
			case TYPE_SHOW_LOGIN:
				hideNetWorkFailedIcon(index);
				mEmptyLayouts[index].setVisibility(View.VISIBLE);
				mEmptyLayouts[index].setOnClickListener(this);
				mEmptyLayouts[index].setTag(R.id.ring_manager_queryfailed_tag,
						index);
				mEmptyTexts[index].setVisibility(View.VISIBLE);
				mEmptyTexts[index].setText("登录后才能查看哦");
				mCreateTexts[index].setText("登录");
				mCreateTexts[index].setVisibility(View.VISIBLE);
				break;
			}
		} else {
			mRefreshViewPagers[index].setVisibility(View.VISIBLE);
			hideNetWorkFailedIcon(index);
			mEmptyLayouts[index].setVisibility(View.GONE);
		}
	}

	/**
	 * Safe to call before the failure view was ever inflated.
	 */
	private void hideNetWorkFailedIcon(int index) {
		if (mReqFailedImagePagers[index] != null) {
			mReqFailedImagePagers[index].setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the selected row in the other list adapters, each only when it exists; the
	 * colour-ring adapter's selection is not changed here.
	 */
	final void closeAdapterExcept(int index) {
		switch (index) {
		case INDEX_DOWNLOAD:
			if (mMakeAdapter != null) {
				mMakeAdapter.setSelectedIndex(-1);
			}
			if (mLoveAdapter != null) {
				mLoveAdapter.setSelectedIndex(-1);
			}
			break;
		case INDEX_MAKE:
			if (mDownloadAdapter != null) {
				mDownloadAdapter.setSelectedIndex(-1);
			}
			if (mLoveAdapter != null) {
				mLoveAdapter.setSelectedIndex(-1);
			}
			break;
		case INDEX_CR:
			if (mMakeAdapter != null) {
				mMakeAdapter.setSelectedIndex(-1);
			}

			if (mDownloadAdapter != null) {
				mDownloadAdapter.setSelectedIndex(-1);
			}

			if (mLoveAdapter != null) {
				mLoveAdapter.setSelectedIndex(-1);
			}
			break;
		case INDEX_LOVE:
			if (mMakeAdapter != null) {
				mMakeAdapter.setSelectedIndex(-1);
			}

			if (mDownloadAdapter != null) {
				mDownloadAdapter.setSelectedIndex(-1);
			}
			break;
		}
	}

	/**
	 * Keeps a single playing mark across tabs by setting every other adapter's playing index to
	 * -1. onPlayClicked calls it when a new row starts.
	 */
	final void closePlayAdapterExcept(int index) {
		switch (index) {
		case INDEX_DOWNLOAD:
			if (mMakeAdapter != null) {
				mMakeAdapter.setPlayingIndex(-1);
			}
			if (mCRAdapter2 != null) {
				mCRAdapter2.setPlayingIndex(-1);
			}
			if (mLoveAdapter != null) {
				mLoveAdapter.setPlayingIndex(-1);
			}
			break;
		case INDEX_MAKE:
			if (mDownloadAdapter != null) {
				mDownloadAdapter.setPlayingIndex(-1);
			}
			if (mCRAdapter2 != null) {
				mCRAdapter2.setPlayingIndex(-1);
			}
			if (mLoveAdapter != null) {
				mLoveAdapter.setPlayingIndex(-1);
			}
			break;
		case INDEX_CR:
			if (mDownloadAdapter != null) {
				mDownloadAdapter.setPlayingIndex(-1);
			}
			if (mMakeAdapter != null) {
				mMakeAdapter.setPlayingIndex(-1);
			}
			if (mLoveAdapter != null) {
				mLoveAdapter.setPlayingIndex(-1);
			}
			break;
		case INDEX_LOVE:
			if (mDownloadAdapter != null) {
				mDownloadAdapter.setPlayingIndex(-1);
			}
			if (mMakeAdapter != null) {
				mMakeAdapter.setPlayingIndex(-1);
			}
			if (mCRAdapter2 != null) {
				mCRAdapter2.setPlayingIndex(-1);
			}
			break;
		}
	}

	/**
	 * After a player error no row should look playing, so all four playing indexes are reset.
	 */
	private void notifyAllAdapterError() {
		if (mDownloadAdapter != null) {
			mDownloadAdapter.setPlayingIndex(-1);
		}
		if (mMakeAdapter != null) {
			mMakeAdapter.setPlayingIndex(-1);
		}
		if (mCRAdapter2 != null) {
			mCRAdapter2.setPlayingIndex(-1);
		}
		if (mLoveAdapter != null) {
			mLoveAdapter.setPlayingIndex(-1);
		}
	}

	/**
	 * Repaints every existing adapter; used on player start and stop and on download events.
	 */
	final void notifyAllAdapters() {
		if (mDownloadAdapter != null) {
			mDownloadAdapter.notifyDataSetChanged();
		}
		if (mMakeAdapter != null) {
			mMakeAdapter.notifyDataSetChanged();
		}
		if (mCRAdapter2 != null) {
			mCRAdapter2.notifyDataSetChanged();
		}
		if (mLoveAdapter != null) {
			mLoveAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayerStarted() {
		super.onPlayerStarted();
		notifyAllAdapters();
	}

	@Override
	protected void onPlayerStopped() {
		super.onPlayerStopped();
		notifyAllAdapters();
	}

	@Override
	protected void onPlayerError(String errorMessage) {
		super.onPlayerError(errorMessage);
		notifyAllAdapterError();
	}

	/**
	 * Request 101 returns from the detail page. When "detailplay" is set, the play fields are
	 * copied from mCurPlayDetailData if the player's item changed there, and the adapter's mark is
	 * restored only when the engine is playing and the notification shows that item. Request 102
	 * passes a chosen contact to the set-local-ring dialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 101) {
				// 从详情页返回
				boolean needStartPlay = data.getBooleanExtra(
						"detailplay", false);
				if (needStartPlay) {
					PlayState state = getPlayer().playbackEngine
							.getPlayState();
					PlayableItem playableItem = getPlayer().currentItem;
					if (mCurPlayDetailData != null) {
						RingMgPlayDetailData detailData = (RingMgPlayDetailData) mCurPlayDetailData;
						mCurNotificationRingItem = detailData.mPlayNotiItem;

						// A different item, or none recorded here, means playback was changed on
						// the detail page.
						if (playableItem != mCurPlayItem
								|| (mCurPlayItem == null)) {
							mCurPlayIndex = detailData.mCurPlayIndex;
							mCurPlayCategory = detailData.mCurPlayCat;
							mCurrentPlayCategory = mCurPlayCategory;
							mCurPlayDymInfo = detailData.mFdsDymInfo;
							mCurPlayRingResItem = detailData.mPlayingResItem;

							if (state == PlayState.PLAYING
									&& RingPlayAtNotificationManager.getInstance()
											.isCurrent(mCurNotificationRingItem)) {
								mCurPlayItem = playableItem;
								// The colour-ring tab uses RingResAdapter and the others
								// RingListAdapter4, so the cast follows the category.
								if (detailData.mCurPlayCat == INDEX_CR) {
									RingResAdapter adapter = (RingResAdapter) detailData.mCurPlayAdatper;
									if (adapter != null) {
										adapter.mPlayingItem = playableItem;
										adapter.setPlayingIndex(mCurPlayIndex);
										adapter.notifyDataSetChanged();
									}
								} else {
									RingListAdapter4 adapter = (RingListAdapter4) detailData.mCurPlayAdatper;
									if (adapter != null) {
										adapter.mPlayingItem = playableItem;
										adapter.setPlayingIndex(mCurPlayIndex);
										adapter.notifyDataSetChanged();
									}
								}
							}
						}
						// The notification is posted again whenever detail data exists, even when
						// nothing changed.
						RingPlayAtNotificationManager.getInstance()
								.postNotification(mCurNotificationRingItem);
					}
				}
			} else if (102 == requestCode) {
				if (data != null && mSetLocalRingDlg != null) {
					Bundle bundle = data
						.getBundleExtra("extra_intent_name");
					ContactInfo contact = (ContactInfo) bundle
						.getSerializable("extra_bundle_name");
					
					if(contact!=null){
						mSetLocalRingDlg.setContact(contact);
						mSetLocalRingDlg.resetState();
					}
				}
			}
		} else {
			// Result code 1 on request 102 is the only failure reported to the user.
			if (requestCode == 102 && resultCode == 1) {
				toast("对不起，由于某种原因设置联系人来电失败了");
			}
		}
	}

	/**
	 * Like state of the row before the last toggle; likeRingOk uses it to pick the dialog's text.
	 */
	private boolean mIsEnjoy=false;
	
	/**
	 * Row and adapter of the last toggle, sent along with the request and returned to the result
	 * callbacks.
	 */
	private EnjoyTag mEnjoyTag;
	
	/**
	 * Flips the like flag and count at once and repaints, then queues SetOrCancelLikeRequest with
	 * the new state; onSetOrCancelLikeFailed flips them back on failure. A liked row with 10 likes
	 * shows 9 at once, and returns to 10 and liked if the request fails.
	 */
	final void enjoyRing(RingResItem resItem, BaseAdapter adapter) {
		replaceEnjoyTag(resItem, adapter);
		
		if(mEnjoyTag==null||mEnjoyTag.mInfo==null)
			return;

		mIsEnjoy = mEnjoyTag.mInfo.isLike();

		RequestQueue reqQueue = MyApplication.getInstance().getThreadPool();
		boolean isLike = resItem.isLike();
		resItem.setLike(!isLike);
		if (isLike) {
			resItem.addLikeCount(-1);
		} else {
			resItem.addLikeCount(1);
		}
		adapter.notifyDataSetChanged();
		
		AppSession fSession = AppSession.getInstance();
		ConfigInfo fInfo = fSession.getConfigInfo();
		String fUserId = fInfo.getUserId();
		SetOrCancelLikeRequest req = new SetOrCancelLikeRequest(fUserId,
				resItem.getId(), resItem.getType(), !isLike);
		// The error text is built now, for the old state, and handed to the queue; the failure
		// handler shows the string it receives as requestURL.
		String errorMsg = isLike ? String.format(
				"由于网络原因，取消喜欢\"%s\"失败", resItem.getTitle()) : String.format(
				"由于网络原因，喜欢\"%s\"失败", resItem.getTitle());
		reqQueue.add(req, errorMsg, mEnjoyTag, this);
	}
	
	/**
	 * Needs a ring id and a logged-in session with a bound caller, else returns without sending.
	 * The reply is handled under tag 222 by mVolleyListener, with a wait dialog shown meanwhile.
	 */
	final void removeCRItem(String ringId) {
		if (StringUtils.isEmpty(ringId))
			return;
		AppSession session = AppSession.getInstance();
		ConfigInfo info = session.getConfigInfo();
		if (info == null || info.isNotLogin() || !info.hasCaller()) {
			return;
		}

		DeleteRingRequest request = new DeleteRingRequest(info.getCaller(),
				ringId);
		
		RequestSender2.sendRequest(request, mVolleyListener).start();
		showWaitDialog(true, 0, request.timeoutCode);
	}

	/**
	 * Cancels the tag-222 request and closes its dialog.
	 */
	private void cancelRemoveCR() {
		HttpLogHelper.sRequestQueue.cancelRequest(222);
		dismissWaitDialog();
	}

	/**
	 * Only a successful reply removes the row; a failed reply shows the server's description.
	 */
	final void onRemoveCRResult(BaseResult result) {
		dismissWaitDialog();
		if (result == null) {
			toast(R.string.network_exception_retry_later,
					"RingManagerFragment::16");
		} else if (result.requestSuccess()) {
			// 处理item移除
			doRemoveCRItem();
		} else {
			toast(result.getReturnDesc());
		}
	}

	/**
	 * Keeps the playing mark on the same ring: removing the playing row stops playback, and
	 * removing a row above it moves the index up by one. Playing row 5 and removing row 2 leaves
	 * the ring at row 4. An emptied list starts a refresh and drops mCRResult.
	 */
	private void doRemoveCRItem() {
		if (mCurrentPlayCategory == INDEX_CR) {
			if (mRemoveIndex == mCurPlayIndex) {
				stopPlayer();
				mCurPlayIndex = -1;
				setPlayNotifiExitSecPgFlag();
			} else if (mRemoveIndex < mCurPlayIndex) {
				mCurPlayIndex--;
			}
		}

		if (mRemoveIndex >= 0 && mRemoveIndex < mCRResult.mResItems.size()) {
			mCRResult.mResItems.remove(mRemoveIndex);
		}
		mCRAdapter2.setPlayingIndex(mCurPlayIndex);
		mCRAdapter2.notifyDataSetChanged();
		if (mCRResult.mResItems.isEmpty()) {
			// 彩铃item移除完了就刷新
			mRefreshViewPagers[INDEX_CR].setRefreshing(true);
			mCRResult = null;
		}

		mRemoveIndex = -1;
	}

	/**
	 * Row being unliked from the love tab, kept for the failure toast's title.
	 */
	private RingResItem mRemoveInfo;

	/**
	 * Row waiting for a delete reply. It is set before the request so the result handler knows
	 * which row to drop; only the colour-ring removal resets it to -1.
	 */
	int mRemoveIndex = -1;

	/**
	 * Handle of the pending delete or unlike request, used by cancelRemove.
	 */
	RequestHandler mReqRemoveHandler = null;

	/**
	 * The row is recorded before the user confirms; OK sends DeleteDownloadWorkRequest on
	 * mQueryListener with a wait dialog, and either button flags the play notification.
	 */
	final void onAskDeleteDownload(final int index, final RingResItem resItem) {
		mRemoveIndex = index;

		final String mid = mAccount.mId;

		ConfirmDialog3 dialog = new ConfirmDialog3(mActivity, "确定要删除吗？",
				"同时删除本地文件", false);
		dialog.setListener(new ConfirmListener() {

			@Override
			public void onClickCancel() {
				setPlayNotifiExitSecPgFlag();
			}

			@Override
			public void onClickOk() {
				setPlayNotifiExitSecPgFlag();

				DeleteDownloadWorkRequest removeRequest = new DeleteDownloadWorkRequest(
						mid, resItem.getId(), resItem.getType());
				mReqRemoveHandler = RequestSender.sendRequest(removeRequest,
						mQueryListener, removeRequest.getKey());
				showWaitDialog(true, 0, removeRequest.timeoutCode);
			}
		});
		dialog.show();
	}

	/**
	 * Aborts the pending delete or unlike request, if there is one.
	 */
	private void cancelRemove() {
		if (mReqRemoveHandler != null) {
			mReqRemoveHandler.cancel();
			mReqRemoveHandler = null;
		}
	}

	/**
	 * Local files are deleted before the row leaves the list, because doRemoveFile looks the row
	 * up by mRemoveIndex. The playing index shifts as in doRemoveCRItem, the total drops by one,
	 * and an emptied list triggers a full query.
	 */
	final void onRemoveDownloadResult(BaseResult result) {
		dismissWaitDialog();
		if (result == null) {
			toast(R.string.network_exception_retry_later,
					"RingManagerFragment::17");
		} else if (result.requestSuccess()) {
			// 处理item移除
			doRemoveFile();

			if (mCurrentPlayCategory == INDEX_DOWNLOAD) {
				if (mRemoveIndex == mCurPlayIndex) {
					mCurPlayIndex = -1;
					stopPlayer();
					setPlayNotifiExitSecPgFlag();
				} else if (mCurPlayIndex > mRemoveIndex) {
					mCurPlayIndex--;
				}
				mDownloadAdapter.setPlayingIndex(mCurPlayIndex);
			}

			mDownloadAdapter.setSelectedIndex(-1);

			if (mRemoveIndex >= 0
					&& mRemoveIndex < mDownloadResult.mResItems.size()) {
				mDownloadResult.mResItems.remove(mRemoveIndex);
				mDownloadResult.decreaseTotal();
			}
			mDownloadAdapter.notifyDataSetChanged();
			if (mDownloadResult.isEmpty()) {
				queryUserDownload();
			}
		} else {
			toast("删除失败,请稍后重试");
		}
	}

	/**
	 * Deletes both the audio and the AAC copies, each named by getRingTitle for its own URL.
	 */
	private void doRemoveFile() {
		RingResItem resItem = mDownloadResult.getItem(mRemoveIndex);
		if (resItem != null) {
			removeFile(resItem, resItem.getAudioUrl());
			removeFile(resItem, resItem.getAACUrl());
		}
	}

	/**
	 * A missing file is skipped. A failed delete is reported only when the SD card is not ready.
	 */
	private void removeFile(RingResItem resItem, String playUrl) {
		String saveFileName = getRingTitle(resItem, playUrl);
		StoragePathHelper.init();
		String localPath = StoragePathHelper.getStoragePath() + saveFileName;
		File file = new File(localPath);
		boolean exists = file.exists();
		if (!exists)
			return;
		boolean isDeleted = file.delete();
		if (!isDeleted && !NetworkUtils.isSdCardReady(mActivity, false)) {
			toast(R.string.del_file_failed_with_sd_busy);
		}
	}

	/**
	 * Same delete request as the download tab, retyped as DELETE_MAKE so mQueryListener routes the
	 * reply to onRemoveMakeResult; no local files are touched.
	 */
	final void onAskDeleteMake(int index, final RingResItem resItem) {
		mRemoveIndex = index;

		final String mid = mAccount.mId;

		ConfirmDialog3 dialog = new ConfirmDialog3(mActivity, "你确定要删除吗？",
				null, false);
		dialog.setListener(new ConfirmListener() {

			@Override
			public void onClickCancel() {
				setPlayNotifiExitSecPgFlag();
			}

			@Override
			public void onClickOk() {
				setPlayNotifiExitSecPgFlag();
				DeleteDownloadWorkRequest removeRequest = new DeleteDownloadWorkRequest(
						mid, resItem.getId(), resItem.getType());
				removeRequest.setRequestTypeId(RequestCode.DELETE_MAKE);
				mReqRemoveHandler = RequestSender.sendRequest(removeRequest,
						mQueryListener, removeRequest.getKey());
				showWaitDialog(true, 0, removeRequest.timeoutCode);
			}
		});
		dialog.show();
	}

	/**
	 * Shifts the playing index, drops the row and the total, repaints, and queries again when the
	 * list is empty, as the download tab does.
	 */
	final void onRemoveMakeResult(BaseResult result) {
		dismissWaitDialog();

		if (result == null) {
			toast(R.string.network_exception_retry_later,
					"RingManagerFragment::18");
		} else if (result.requestSuccess()) {
			// 处理item移除

			if (mCurrentPlayCategory == INDEX_MAKE) {
				if (mRemoveIndex == mCurPlayIndex) {
					mCurPlayIndex = -1;
					stopPlayer();
					setPlayNotifiExitSecPgFlag();
				} else if (mCurPlayIndex > mRemoveIndex) {
					mCurPlayIndex--;
				}
				mMakeAdapter.setPlayingIndex(mCurPlayIndex);
			}

			mMakeAdapter.setSelectedIndex(-1);

			if (mRemoveIndex >= 0
					&& mRemoveIndex < mMakeResult.mResItems.size()) {
				mMakeResult.mResItems.remove(mRemoveIndex);
				mMakeResult.decreaseTotal();
			}
			mMakeAdapter.notifyDataSetChanged();
			if (mMakeResult.isEmpty()) {
				queryMake();
			}
		} else {
			toast("删除失败,请稍后重试");
		}
	}

	/**
	 * No confirmation: the unlike is sent right away with this fragment as listener, whose
	 * onHttpRequestCompleted handles code 133.
	 */
	final void onAskDeleteLove(int index, final RingResItem resItem) {
		mRemoveIndex = index;
		mRemoveInfo = resItem;

		SetOrCancelLikeRequest req = new SetOrCancelLikeRequest(
				mAccount.mId, resItem.getId(), resItem.getType(), false);
		mReqRemoveHandler = RequestSender.sendRequest(req, this, req.getKey());
		showWaitDialog(true, 0, req.timeoutCode);
	}

	/**
	 * On success the row leaves the list with the playing index shifted; the selection is cleared
	 * only when the player is on this tab. The failure toast names the ring when its title is
	 * known.
	 */
	final void onRemoveLoveResult(BaseResult result) {
		dismissWaitDialog();

		if (result == null) {
			toast(R.string.network_exception_retry_later,
					"RingManagerFragment::19");
		} else if (result.requestSuccess()) {
			// 处理item移除

			if (mCurrentPlayCategory == INDEX_LOVE) {
				if (mRemoveIndex == mCurPlayIndex) {
					mCurPlayIndex = -1;
					stopPlayer();
					setPlayNotifiExitSecPgFlag();
				} else if (mCurPlayIndex > mRemoveIndex) {
					mCurPlayIndex--;
				}
				mLoveAdapter.setPlayingIndex(mCurPlayIndex);
				mLoveAdapter.setSelectedIndex(-1);
			}

			if (mRemoveIndex >= 0
					&& mRemoveIndex < mLoveResult.mResItems.size()) {
				mLoveResult.mResItems.remove(mRemoveIndex);
				mLoveResult.decreaseTotal();
			}

			mLoveAdapter.notifyDataSetChanged();
			if (mLoveResult.isEmpty()) {
				queryLoveRing();
			}
		} else {
			if (mRemoveInfo != null) {
				String title = mRemoveInfo.getTitle();
				if (StringUtils.isNotEmpty(title)) {
					toast(String.format("由于网络原因，取消喜欢\"%s\"失败",
							title));
					return;
				}
			}
			toast("由于网络原因，取消喜欢失败");
		}
	}

	// 取消喜欢请求的回调
	@Override
	public void onHttpRequestCompleted(final BaseResult result,
			final int requestCode, StatInfo2 statInfo) {
		// Only code 133 is handled; its result goes to onRemoveLoveResult through mHandler.
		if (result == null) {
			onHttpRequestError(-1, requestCode, null, null);
		} else {
			mHandler.postEvent(new Runnable() {

				@Override
				public void run() {

					switch (requestCode) {
					case 133:
						onRemoveLoveResult(result);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	@Override
	public void onHttpRequestError(final int errorCode, final int requestCode,
			String key, StatInfo2 statInfo) {
		// An error for code 133 runs onRemoveLoveResult with null, which shows the retry toast.
		mHandler.postEvent(new Runnable() {

			@Override
			public void run() {

				switch (requestCode) {
				case 133:
					onRemoveLoveResult(null);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Opens the phone-number dialog. Bind type 4, with an extra tip, is used when the config
	 * supports SMS uplink for the device's subscriber id; otherwise type 1.
	 */
	private void bindAccount() {
		int bindType = 1;
		MyApplication.getInstance();
		String phoneNum = PhoneInfoMgr.getInstance().getSubscriberId();
		ConfigInfo info = AppSession.getInstance()
				.getConfigInfo();
		if (info.isSupportSMSUpLink(phoneNum)) {
			bindType = 4;
		}

		PhoneCallerDialog loginDialog = new PhoneCallerDialog(mActivity, bindType,
				null);
		loginDialog.mCancelListener = new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		};
		if (bindType == 4) {
			loginDialog.setTipText(getString(R.string.phone_login_changetype_normal_settip));
		}
		loginDialog.show();
	}

	/**
	 * Runs the colour-ring query once a caller is bound.
	 */
	final void onBindCallerSuccess() {
		queryCR();
	}

	/**
	 * The running file download, or null.
	 */
	private WebDownloader mWebDownload;

	/**
	 * Item of the last started download; also given to detail pages as the current item.
	 */
	WebMusicItem mMusicItem;

	/**
	 * Reset to 0 whenever a download starts.
	 */
	int mProgressTick = 0;

	final void stopDownload() {
		// Stops and forgets the running download, if any.
		if (mWebDownload != null) {
			mWebDownload.stopDownload();
			mWebDownload = null;
		}
	}

	/**
	 * Takes the URL and file name from whichever of mDownloadDymInfo and mDownloadRingItem is set;
	 * with both or neither set, or with an empty URL or title, nothing starts. The download runs
	 * asynchronously into the storage path and reports back to this fragment.
	 */
	final void startDownload() {
		final String url;
		final String title;
		if (mDownloadDymInfo != null || mDownloadRingItem != null) {
			if (mDownloadDymInfo != null && mDownloadRingItem == null) {
				url = getDownloadUrl(mDownloadDymInfo);
				title = getRingTitle(mDownloadDymInfo, url);
			} else if (mDownloadDymInfo == null && mDownloadRingItem != null) {
				url = getDownloadUrl(mDownloadRingItem);
				title = getRingTitle(mDownloadRingItem, url);
			} else {
				url = null;
				title = null;
			}

			if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(title)) {
				mMusicItem = new WebMusicItem();
				mMusicItem.setFileDownloadUrl(url);
				mMusicItem.setFileName(title);
				WebMusicItem item = mMusicItem;
				Activity activity = mActivity;
				StoragePathHelper.init();
				String storePath = StoragePathHelper.getStoragePath();
				mWebDownload = new WebDownloader(item, activity, storePath, true);
				mWebDownload.setDownloadInfoListener(this);
				mWebDownload.startAsync();
				mProgressTick = 0;
			}
		}
	}

	@Override
	protected void onDownloadRingring(final String infoUrl) {
		// Forwards through the handler to the custom listener, if one is set.
		mHandler.postEvent(new Runnable() {
			@Override
			public void run() {
				if (mCustomDownloadListener != null) {
					mCustomDownloadListener.onDownloadRingring(infoUrl);
				}
			}
		});
	}

	@Override
	public void onDownloadStarted(WebMusicItem musicItem) {
		// Each download callback posts its work to mHandler before repainting the downloading
		// adapter or calling mCustomDownloadListener.
		mHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				if (mDownloadingAdapter != null) {

					mDownloadingAdapter.notifyDataSetChanged();

					if (mCustomDownloadListener != null) {
						mCustomDownloadListener.onDownloadStarted(mMusicItem);
					}

				}
			}
		});
	}


	@Override
	public void onProgress(final WebMusicItem musicItem) {
		// Sizes are read before posting, so the runnable reports the values at the time of the
		// callback.
		if (musicItem != null && mHandler != null) {

			final int kbCount = musicItem.getCurrentDownloadingSize();
			final int size = musicItem.getFileLength();
			mHandler.postEvent(new Runnable() {

				@Override
				public void run() {
					if (mDownloadingAdapter != null) {
						mDownloadingAdapter.notifyDataSetChanged();

						if (mCustomDownloadListener != null) {

							mCustomDownloadListener.onProgress(kbCount, size);

						}
					}
				}
			});
		}
	}

	@Override
	public void onError(final boolean createFileFailed) {
		// A download error repaints every adapter, not only the one that started it.
		mHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				notifyAllAdapters();
				if (mCustomDownloadListener != null) {
					mCustomDownloadListener.onError(createFileFailed);
				}
			}
		});
	}

	@Override
	public void onSdcardSpaceError() {
		mHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				toast("Sdcard剩余空间不足");
				notifyAllAdapters();

				if (mCustomDownloadListener != null) {
					mCustomDownloadListener.onSdcardSpaceError();
				}
			}
		});
	}

	@Override
	public void onSdcardInvalid() {
		mHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				toast("SD卡不可用");
				notifyAllAdapters();

				if (mCustomDownloadListener != null) {
					mCustomDownloadListener.onSdcardInvalid();
				}
			}
		});
	}

	public void onProgressMax() {

	}

	/**
	 * Without a handler the completion is dropped.
	 */
	@Override
	public void onDownloadCompleted() {
		if (mHandler != null)
			mHandler.postEvent(new Runnable() {
				@Override
				public void run() {
					if (mCustomDownloadListener != null) {
						mCustomDownloadListener.onDownloadCompleted();
					}
					notifyAllAdapters();
				}
			});
	}

	/**
	 * Cancels every request kind of all four tabs on top of the base class's own cancels; each
	 * cancel is a no-op when nothing is pending.
	 */
	@Override
	protected void cancelAllRequest() {
		super.cancelAllRequest();
		cancelMake();
		cancelMoreCR();
		cancelMoreDownload();
		cancelMoreLoveRing();
		cancelMoreMake();
		cancelQueryCR();
		cancelQueryDownload();
		cancelQueryLoveRing();
		cancelRefreshCR(null);
		cancelRefreshDownload();
		cancelRefreshLoveRing(null);
		cancelRefreshMake(null);
		cancelRemove();
		cancelRemoveCR();
	}

	/**
	 * Bringing a tab to the front first clears its new-content state in AppStateManager, so its
	 * own badge hides; the make, colour-ring and love badges then follow the remaining flags. The
	 * download tab has no flag to clear.
	 */
	private void refreshTipsView() {
		if (mViewPager != null) {
			switch (mViewPager.getCurrentItem()) {
			case INDEX_DOWNLOAD:
				break;
			case INDEX_MAKE:
				AppStateManager.getInstance().hasNewDiy = false;
				break;
			case INDEX_CR:
				AppStateManager.getInstance().resetTips();
				break;
			case INDEX_LOVE:
				AppStateManager.getInstance().newCount = 0;
				AppStateManager.getInstance().setTipShown(false);
				break;
			}
		}

		if (AppStateManager.getInstance().hasNewDiy) {
			mDiyTipView.setVisibility(View.VISIBLE);
		} else {
			mDiyTipView.setVisibility(View.GONE);
		}

		if (AppStateManager.getInstance().hasNewColorRing) {
			mColorRingTipView.setVisibility(View.VISIBLE);
		} else {
			mColorRingTipView.setVisibility(View.GONE);
		}
		if (AppStateManager.getInstance().hasNewLike) {
			mEnjoyTipView.setVisibility(View.VISIBLE);
		} else {
			mEnjoyTipView.setVisibility(View.GONE);
		}
	}

	/**
	 * Repaints every existing adapter after a colour ring was set.
	 */
	@Override
	public void notifySetColorRingAdapter() {
		if (mMakeAdapter != null) {
			mMakeAdapter.notifyDataSetChanged();
		}

		if (mDownloadAdapter != null) {
			mDownloadAdapter.notifyDataSetChanged();
		}

		if (mLoveAdapter != null) {
			mLoveAdapter.notifyDataSetChanged();
		}

		if (mCRAdapter2 != null) {
			mCRAdapter2.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult result,
			int requestCode, String requestURL, Object userData) {

		// A null or failed result takes the error path; success shows the like dialog one second
		// later through message 100010, carrying the EnjoyTag.
		if (result == null || result.requestFailed()) {
			onBackgroundPoolRequestError(-1, requestCode, requestURL, userData);
		} else {
			final Message msg=mHandler.obtainMessage(100010, 0,0, userData);
			mHandler.sendMessageDelayed(msg, 1000);

		}
	}

	@Override
	public void onBackgroundPoolRequestError(int errorCode, int method,
			final String requestURL, final Object userData) {
		// Only method 133 is handled, reverting the like toggle on the UI thread.
		switch (method) {
		case 133:
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					onSetOrCancelLikeFailed(requestURL, userData);
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Undoes enjoyRing's change: the count moves against the current flag before the flag flips
	 * back, then the tag's adapter repaints and the message is shown.
	 */
	final void onSetOrCancelLikeFailed(String errorMsg, Object obj) {
		EnjoyTag tag = (EnjoyTag) obj;
		if (tag != null && tag.mInfo != null) {
			if (tag.mInfo.isLike()) {
				tag.mInfo.addLikeCount(-1);
			} else {
				tag.mInfo.addLikeCount(1);
			}
			tag.mInfo.setLike(tag.mInfo.isLike() ? false : true);
			tag.mAdapter.notifyDataSetChanged();

			toast(errorMsg);
		}
	}
	
	/**
	 * Each toggle replaces the tag, so only the latest row is kept here.
	 */
	private void replaceEnjoyTag(RingResItem info,BaseAdapter adapter){
		mEnjoyTag=new EnjoyTag(info, adapter);
	}

	/**
	 * Row and adapter of one like toggle, so a reply can repaint or revert the right list.
	 */
	private static class EnjoyTag {

		RingResItem mInfo;

		BaseAdapter mAdapter;

		EnjoyTag(RingResItem info, BaseAdapter adapter) {
			mInfo = info;
			mAdapter = adapter;
		}
	}

	/**
	 * Player tag naming a row by tab and position; formatAudioCacheFileName and createPlayableItem
	 * resolve it against the tab's current list.
	 */
	static class RingItemLabel {

		int mCategoryIndex;

		int mIndex;

		RingItemLabel(int category, int index) {
			mCategoryIndex = category;
			mIndex = index;
		}
	}

	/**
	 * Clears the play state of the three list adapters when a dialog starts its own playback; the
	 * colour-ring adapter is not reset.
	 */
	@Override
	public void onDialogPlayStart() {
		if (mDownloadAdapter != null) {
			mDownloadAdapter.resetPlayState();
		}

		if (mLoveAdapter != null) {
			mLoveAdapter.resetPlayState();
		}

		if (mMakeAdapter != null) {
			mMakeAdapter.resetPlayState();
		}
	}
	
	@Override
	protected void onHandleInitLogic() {
		super.onHandleInitLogic();
	}
	
	public void onShareRing(RingResItem info){}

	/** The tabs' names on the play notification, by tab index. */
	private static final String[] NOTIFICATION_KEYS = { "download", "make", "colorring", "like" };

	/** Download progress of the ring manager, for a listener that follows it (none by default). */
	interface CustomDownloadListener {
		/**
		 * The methods are called from the runnables that the download callbacks post to mHandler.
		 */
		void onDownloadRingring(String infoUrl);

		void onDownloadStarted(WebMusicItem item);

		/**
		 * kbCount is the item's getCurrentDownloadingSize and size its getFileLength.
		 */
		void onProgress(int kbCount, int size);

		void onError(boolean createFileFailed);

		void onSdcardSpaceError();

		void onSdcardInvalid();

		void onDownloadCompleted();
	}

	/**
	 * Optional observer of downloads; every call site checks it for null.
	 */
	CustomDownloadListener mCustomDownloadListener;

	private PlayState getPlayState() {
		// Null when there is no player.
		return getPlayer() != null ? getPlayer().playbackEngine.getPlayState() : null;
	}

	/** Plays this screen's item again: resumes it when paused, else starts it anew. */
	private void resumePlayer() {
		// Nothing to resume without a player or an item remembered for this screen.
		if (getPlayer() == null || mCurPlayItem == null) {
			return;
		}
		// A paused engine resumes where it stopped; in any other state the remembered item is
		// played again.
		if (getPlayState() == PlayState.PAUSED) {
			getPlayer().playbackEngine.resume();
		} else {
			getPlayer().playItem(mCurPlayItem);
		}
	}

	/**
	 * Plays the tapped row of a tab (or stops it when it is already playing) and shows it on the
	 * play notification.
	 */
	final void onPlayClicked(int category, RingItemLabel label, String playUrl,
			FriendsDymInfo dymInfo, PlayDetailData detailData, BaseAdapter adapter,
			RingResItem resItem) {
		// A row with no play URL is reported as no longer available and is not played.
		if (StringUtils.isEmpty(playUrl)) {
			toast("该铃声已失效，试试其它的吧");
			return;
		}
		// A result of 1 makes this tab the playing one: the other tabs lose their marks, the
		// adapter keeps the player's item, and a notification is posted under the tab's key. Any
		// other result clears the adapter's playing mark.
		int ret = playOrStop(label, category, label.mIndex);
		mCurPlayRingResItem = resItem;
		mCurPlayDymInfo = dymInfo;
		if (ret == 1) {
			mCurrentPlayCategory = category;
			closePlayAdapterExcept(category);
			if (adapter instanceof RingListAdapter4) {
				((RingListAdapter4) adapter).mPlayingItem = mCurPlayItem;
			} else if (adapter instanceof RingResAdapter) {
				((RingResAdapter) adapter).mPlayingItem = mCurPlayItem;
			}
			// NOTIFICATION_KEYS[category] gives the key later compared with "download", "make",
			// "colorring" and "like"; category 2 gives "colorring".
			mCurNotificationRingItem = new NotificationRingItem(NOTIFICATION_KEYS[category],
					resItem.getId(), resItem.getTitle(), resItem.mSinger, resItem);
			RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
		} else if (adapter instanceof RingListAdapter4) {
			((RingListAdapter4) adapter).setPlayingIndex(-1);
		} else if (adapter instanceof RingResAdapter) {
			((RingResAdapter) adapter).setPlayingIndex(-1);
		}
		adapter.notifyDataSetChanged();
	}

	/** Opens the detail page of the row that is playing now. */
	final void postCurPlayingItem(int category, RingWorksResult result, BaseAdapter adapter,
			FriendsDymInfo dymInfo) {
		// Does nothing without a result or when the playing index is outside its list.
		if (result == null || mCurPlayIndex < 0 || mCurPlayIndex >= result.mResItems.size()) {
			return;
		}
		RingMgPlayDetailData detailData = new RingMgPlayDetailData();
		detailData.mPlayingResItem = result.mResItems.get(mCurPlayIndex);
		detailData.mCurPlayCat = category;
		detailData.mCurPlayAdatper = adapter;
		detailData.mCurPlayIndex = mCurPlayIndex;
		detailData.mFdsDymInfo = dymInfo;
		detailData.mPlayNotiItem = mCurNotificationRingItem;
		detailData.mPlayCurrentItem = mMusicItem;
		startRingCircleDetailActivity(getPlayTitle(detailData), true, detailData);
	}

	/**
	 * Null when the detail data has no row.
	 */
	private String getPlayTitle(RingMgPlayDetailData detailData) {
		return detailData.mPlayingResItem != null ? detailData.mPlayingResItem.getTitle() : null;
	}

	/**
	 * Opens the ring's detail page; the detail data comes back to onActivityResult (request 101)
	 * so that the row keeps playing here when it played there.
	 */
	private void startRingCircleDetailActivity(String title, boolean fromList,
			RingMgPlayDetailData detailData) {
		// Kept so onActivityResult can restore the play state when the detail page returns.
		mCurPlayDetailData = detailData;
		gotoRingDetailActivity(detailData.mPlayingResItem, detailData.mCurPlayCat,
				detailData.mCurPlayIndex, false, mLoc, mLocId, mLocName, mLocType, null);
	}

	/** Asks before removing a colour ring from the user's colour-ring list. */
	final void onShowRemoveRingColor(final int index, String streamUrl, final String ringId) {
		// The removal index is set only on OK, so cancelling leaves any earlier value as it was.
		ConfirmDialog3 dialog = new ConfirmDialog3(mActivity, "你确定要删除该彩铃吗?", null, false);
		dialog.setListener(new ConfirmListener() {

			@Override
			public void onClickOk() {
				mRemoveIndex = index;
				removeCRItem(ringId);
			}

			@Override
			public void onClickCancel() {
			}
		});
		dialog.show();
	}

    /**
     * Detail-page payload for this screen: adds the dynamic info, the tapped row, and the player
     * and download items to the base fields.
     */
    static class RingMgPlayDetailData extends BaseBLIVFragment.PlayDetailData
    {
    	/**
    	 * Owning fragment; null when built with the no-argument constructor, which is the one used
    	 * in this class.
    	 */
    	final RingManagerFragment fragment;
    	public FriendsDymInfo mFdsDymInfo;
    	public RingResItem mPlayingResItem;
    	/** The item on the player and the item being downloaded when the detail page opened. */
    	public WebMusicItem mPlayCurrentItem;
    	public WebMusicItem mDownloadCurrentItem;

    	/** Empty detail data; the screen fills in the fields. */
    	public RingMgPlayDetailData()
    	{
    		// Delegates with -1 for category and index and nulls elsewhere; the callers here fill
    		// the public fields afterwards.
    		this(null, -1, -1, null, null, null, null);
    	}

    	public RingMgPlayDetailData(RingManagerFragment fragment, int playCategory, int playIndex, BaseAdapter playAdapter, NotificationRingItem notificationItem, FriendsDymInfo dymInfo, RingResItem playingItem)
    	{
    		// Category, index, adapter and notification item go to the base class.
    		super(playCategory, playIndex, playAdapter, notificationItem);
    		this.fragment = fragment;
    		this.mFdsDymInfo = dymInfo;
    		this.mPlayingResItem = playingItem;
    	}
    }
}
