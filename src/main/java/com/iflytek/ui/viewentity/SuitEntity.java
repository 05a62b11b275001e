/*
 * Shows a pull-to-refresh list of ring suits with every group expanded, and handles playing,
 * sharing, downloading and setting them. A suit can hold a colorring, ringtone, alarm and
 * notification sound, and any of these may be absent. The list comes first from an in-memory copy
 * or a persistent cache, then from a network query whose result replaces it; pulling up fetches
 * the next page and merges it in. Adapter clicks arrive through the RingItemClickListener methods,
 * and player events are copied into the adapter's playing state. Setting a whole suit does the
 * colorring step through the base class; its callbacks then call applyVoiceSkin, which sets the
 * three local sounds in turn and pauses for downloads whose callbacks resume it.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.RingCheckDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.getmoresuit.GetMoreSuitRequest;
import com.iflytek.http.protocol.getmoresuit.GetMoreSuitResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryhomeres.SuitItem.SuitRing;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.http.protocol.sethisandcheckring.SetHisRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseBLIVFragment.PlayDetailData;
import com.iflytek.ui.fragment.adapter.RingItemClickListener;
import com.iflytek.ui.fragment.adapter.SuitListAdapter;
import com.iflytek.ui.helper.DownloadErrorListener;
import com.iflytek.ui.helper.DownloadSuccessListener;
import com.iflytek.ui.helper.RingDownloader;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.RingSetUtil;

import java.io.File;

/**
 * Entity for the suit page that is also its own refresh, click, HTTP and download listener. This
 * lets one object hold the shared state these callbacks read and write, such as the current suit,
 * the play indices and the ring being downloaded.
 */
public class SuitEntity extends BaseBLIViewEntity implements View.OnClickListener, ExpandableListView.OnGroupClickListener, OnRefreshListener2<ExpandableListView>,
		DialogCancelListener, DownloadInfoListener, HttpRequestListener2, RingItemClickListener {
	/**
	 * Message codes handled in handleOtherUIMessage. REFRESH_COMPLETE ends a pull-up that sent no
	 * request, and MSG_LOAD_SUIT_FINISH shows a list loaded from memory or cache.
	 */
	private static final int REFRESH_COMPLETE = 1521;
	private static final int MSG_LOAD_SUIT_FINISH = 1520;
	/**
	 * Handle of the last list request sent, kept so that timeouts and onDestroy can cancel it.
	 * Each new request overwrites it.
	 */
	private RequestHandler mSuitHandler;
	PullToRefreshExpandableListView mSuitLv;
	SuitListAdapter mSuitAdapter2;
	/**
	 * Current list data. A fresh query replaces it and the result is cached; each extra page is
	 * merged into it.
	 */
	GetMoreSuitResult mSuitResult;
	WebMusicItem mMusicItem;
	/**
	 * Per-slot state of a suit set. An mHas* flag means the slot is handled (set, failed or
	 * absent), and an mSet*Success flag records whether setting worked. applyVoiceSkin loops until
	 * all three mHas* flags are true.
	 */
	boolean mSetRingSuccess, mSetAlarmSuccess, mSetNotiSuccess, mHasSetRing, mHasSetAlarm, mHasSetNoti;
	SetLocalRingDialog mSetLocalRingDlg;
	private TextView mEmptyImage;
	/**
	 * Suit acted on by the latest click. While it is non-null, the colorring callbacks treat a
	 * colorring result as one step of a whole-suit set and continue with applyVoiceSkin.
	 */
	SuitItem mSuitItem;
	/**
	 * Ring of the single-ring download begun from onClickSetLocalRing; startDownload and
	 * onDownloadCompleted both read it.
	 */
	SuitRing mDownloadingSuitRing;
	private SuitRing mCurPlaySuitRing;
	private SuitItem mCurColorringSuitItem;
	private boolean mSetColorringSuccess;
	private WebDownloader mWebDownload;
	/**
	 * Listener used only for next-page requests. It is separate from this entity's own listener so
	 * that a page result is merged into the list instead of replacing it.
	 */
	private HttpRequestListener2 mMoreListener = new HttpRequestListener2() {

		@Override
		public void onHttpRequestError(int errCode, final int requestTypeId, String errorMsg, StatInfo2 serverStat) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Stops the 30 s timer started by requestMoreSuit, so onTimeout does not also
					// report this request.
					stopTimer(requestTypeId);
					toast(R.string.network_exception_retry_later);
					mSuitLv.onRefreshComplete();
				}
			});
		}

		@Override
		public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, final StatInfo2 serverStat) {
			// A null result is turned into an error, which stops the timer, shows the retry toast
			// and ends the refresh.
			if (result == null) {
				onHttpRequestError(-1, requestTypeId, null, null);
			} else {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stopTimer(requestTypeId);
						mSuitLv.onRefreshComplete();
						if (result.requestSuccess()) {
							GetMoreSuitResult getMoreSuitResult = (GetMoreSuitResult) result;
							// The new page is merged into the current result and its suits are
							// appended, and the adapter then receives the grown list.
							mSuitResult.merge(getMoreSuitResult);
							mSuitResult.mSuitList.addAll(getMoreSuitResult.mSuitList);
							mSuitAdapter2.suitList = mSuitResult.mSuitList;
							mSuitAdapter2.notifyDataSetChanged();
							// Every group is expanded again, because groups added by this page
							// would otherwise show collapsed.
							final int groupCount = mSuitAdapter2.getGroupCount();
							for (int i = 0; i < groupCount; i++) {
								((ExpandableListView) mSuitLv.getRefreshableView()).expandGroup(i);
							}

							// With no further page only pull-down stays enabled, so pulling up can
							// no longer ask for more.
							if (!getMoreSuitResult.hasMore()) {
								mSuitLv.setMode(Mode.PULL_FROM_START);
							} else {
								mSuitLv.setMode(Mode.BOTH);
							}
							// Stats for next-page results use code 20 under this page's location
							// string, while the first query uses 19.
							analyseServerStat("推荐|套装", "", "", "20", "1", "成功", null, serverStat, 0, null);
						} else {
							toast(result.getReturnDesc());
							analyseServerStat("推荐|套装", "", "", "20", "0", result.getReturnDesc(), result.getReturnCode(), serverStat, 0, null);
						}
					}
				});
			}
		}

	};
	/**
	 * Set once the colorring of a suit set succeeds; outside callers read it through isCRChanged.
	 */
	private boolean mCRHasChanged = false;
	private int mCurDownloadGroupPos = -1;
	/**
	 * Counts progress callbacks modulo PROGRESS_STEP. It is reset to 0 when a download starts, so
	 * that download's first callback updates the bar.
	 */
	int mProgressTick = 0;
	/**
	 * Group position of the suit being set in one step. It is used for stats and for the adapter's
	 * colorringPos.
	 */
	private int mCurSetSuitPos;
	private boolean mSetCROneStep=false;
	/**
	 * Runs off the UI thread when CacheForEverHelper accepts it. It reads the cache only if no
	 * list has arrived in the meantime. It posts MSG_LOAD_SUIT_FINISH with or without data, so the
	 * handler always runs.
	 */
	private Runnable mLoadingRingsTask = new Runnable() {
		@Override
		public void run() {
			if (mSuitResult == null) {
				mSuitResult = CacheForEverHelper.getMoreSuit();
			}
			mUIHandler.obtainMessage(MSG_LOAD_SUIT_FINISH).sendToTarget();
		}
	};

	public SuitEntity(Context context, Application application, AnimationActivity activity) {
		super(context, application, activity);
	}

	@Override
	protected View createView() {
		// The view is inflated from the application context. The mLoc, mLocName and mLocType
		// values set below are attached to the stats this page sends.
		LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance());
		View root = inflater.inflate(R.layout.suit_layout, null, false);

		mSuitLv = (PullToRefreshExpandableListView) root.findViewById(R.id.suit_list);
		mSuitLv.setBackgroundResource(R.drawable.activity_bg);
		mSuitLv.setHeaderDefaultSize(DensityUtils.dip2px(50.f, mActivity));
		mSuitLv.setOnRefreshListener(this);
		mEmptyImage = (TextView) root.findViewById(R.id.empty_image);
		mEmptyImage.setOnClickListener(this);
		((ExpandableListView) mSuitLv.getRefreshableView()).setFastScrollEnabled(false);
		((ExpandableListView) mSuitLv.getRefreshableView()).setOnGroupClickListener(this);

		mLoc = "推荐|套装";
		mLocName = "套装";
		mLocType = NewStat.LOCTYPE_SUIT;
		return root;
	}

	/**
	 * Uses the copy held by MyApplication if there is one. Otherwise it loads from the persistent
	 * cache in the background, and if runAsync declines the task it runs on the calling thread
	 * instead. Every path ends in MSG_LOAD_SUIT_FINISH.
	 */
	public void loadData() {
		mSuitResult = MyApplication.getInstance().moreSuit;
		if (mSuitResult != null) {
			mUIHandler.obtainMessage(MSG_LOAD_SUIT_FINISH).sendToTarget();
		} else if (!CacheForEverHelper.runAsync(mLoadingRingsTask)) {
			mLoadingRingsTask.run();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when there is nothing to show, so coming back to the page keeps the current
		// list.
		if (mSuitResult == null || mSuitResult.size() <= 0) {
			showEmptyImage(false);
			loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Cancels any pending list request and stops the single-ring download before the page goes
		// away.
		super.onDestroy();
		if (mSuitHandler != null) {
			mSuitHandler.cancel();
			mSuitHandler = null;
		}
		stopDownload();
		setPlayNotifiExitSecPgFlag();
	}

	public boolean isCRChanged() {
		return mCRHasChanged;
	}

	@Override
	protected void handleOtherUIMessage(Message msg) {
		switch (msg.what) {
		// Shows a list loaded from memory or cache when it has suits. It then enables pull-up only
		// if a next page exists, and puts the list into its refreshing state whether or not data
		// was found.
		case MSG_LOAD_SUIT_FINISH:
			if (mSuitResult != null && mSuitResult.mSuitList != null && !mSuitResult.mSuitList.isEmpty()) {
				mSuitAdapter2 = new SuitListAdapter(mSuitResult.mSuitList, mActivity, this, (ExpandableListView) mSuitLv.getRefreshableView());
				mSuitLv.setAdapter(mSuitAdapter2);
				// ExpandableListView.getCount counts visible rows. Right after setAdapter every
				// group is collapsed and is one row, so this equals the group count; it is read
				// before the loop starts expanding.
				final int groupCount = ((ExpandableListView) mSuitLv.getRefreshableView()).getCount();
				for (int i = 0; i < groupCount; i++) {
					((ExpandableListView) mSuitLv.getRefreshableView()).expandGroup(i);
				}
			}
			if (mSuitResult != null && !mSuitResult.hasMore()) {
				mSuitLv.setMode(Mode.PULL_FROM_START);
			} else {
				mSuitLv.setMode(Mode.BOTH);
			}
			mSuitLv.setRefreshing(true);
			break;
		case REFRESH_COMPLETE:
			mSuitLv.onRefreshComplete();
			break;
		}
	}

	@Override
	protected String formatAudioCacheFileName(Object group) {
		return formatPlayCacheFileBySuitRing((SuitRing) group);
	}

	@Override
	protected PlayableItem createPlayableItem(Object object, String typeId) {
		PlayableItem item = createPlayableItemBySuitRing((SuitRing) object, typeId);
		return item;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem playableItem, PlayableItem playableItem2, int groupPos, int childPos) {
		// Two items match only if they are the same object and the stored play indices equal the
		// given child and group. For example, the same item at a different position counts as
		// different.
		boolean result = true;
		result &= playableItem == playableItem2;
		result &= mCurPlayIndex == childPos;
		result &= mCurPlayCategory == groupPos;
		return result;
	}

	@Override
	public void notifySetColorRingAdapter() {
		if (mSuitAdapter2 != null) {
			mSuitAdapter2.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayerError(String itemId) {
		super.onPlayerError(itemId);
		// A negative mCurPlayCategory means no ring from this list is current, and in that case
		// the adapter is left unchanged.
		if (mCurPlayCategory >= 0) {
			mSuitAdapter2.setPlaying(-1, -1);
			mSuitAdapter2.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayerStarted() {
		super.onPlayerStarted();
		if (mCurPlayCategory >= 0) {
			mUIHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mSuitAdapter2.notifyDataSetChanged();
				}
			}, 250);
		}
	}

	@Override
	protected void onPlayerStopped() {
		super.onPlayerStopped();
		// Clears the adapter's playing mark 250 ms later through the UI handler.
		if (mCurPlayCategory >= 0) {
			mUIHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mSuitAdapter2.setPlaying(-1, -1);
					mSuitAdapter2.notifyDataSetChanged();
				}
			}, 250);
		}
	}

	@Override
	public void onClick(View view) {
		// Tapping the error view hides it and puts the list back into its refreshing state.
		if (view == mEmptyImage) {
			showEmptyImage(false);
			mSuitLv.setRefreshing(true);
		}
	}

	@Override
	public void onTimeout(WaitDialog dialog, int requestType) {
		super.onTimeout(dialog, requestType);
		// Type 197 is the type that onHttpRequestCompleted routes to onQuerySuitOK. On timeout the
		// request is cancelled; the error view appears only when nothing is listed, and otherwise
		// a toast is shown.
		if (requestType == 197) {
			mSuitLv.onRefreshComplete();
			if (mSuitHandler != null) {
				mSuitHandler.cancel();
			}
			if (mSuitResult == null || mSuitResult.mSuitList == null || mSuitResult.mSuitList.isEmpty()) {
				showEmptyImage(true);
			} else {
				toast(R.string.network_timeout, "suitFragment" + requestType);
			}
		} else {
			// Type 10000 is the next-page request set in requestMoreSuit. Its handler is cancelled
			// and the pull-up indicator is cleared.
			if (requestType == 10000) {
				if (mSuitHandler != null) {
					mSuitHandler.cancel();
				}
				mSuitLv.onRefreshComplete();
			}
			toast(R.string.network_timeout, "suitFragment" + requestType);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// Playback is stopped before the fresh query can replace the list.
		stopPlayer2();
		requestSuit();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// When no request went out, REFRESH_COMPLETE ends the pull-up so the indicator does not
		// keep spinning.
		if (!requestMoreSuit()) {
			mUIHandler.obtainMessage(REFRESH_COMPLETE).sendToTarget();
		}
	}

	private void requestSuit() {
		// Sends a fresh first-page query answered through this entity's own listener. The 30 s
		// timer ends in onTimeout unless a callback stops it first.
		GetMoreSuitRequest req = new GetMoreSuitRequest();
		mSuitHandler = RequestSender.send(req, this, req.getRequestId());
		startTimer(req.requestTypeId, 30 * 1000);

	}

	private boolean requestMoreSuit() {
		boolean isConnect = false;
		// Paging needs a non-empty list. If there is no next page, this only toasts and returns
		// false.
		if (mSuitResult != null && !mSuitResult.mSuitList.isEmpty()) {
			if (!mSuitResult.hasMore()) {
				toastNoMore();
			} else {
				GetMoreSuitRequest req = new GetMoreSuitRequest();
				req.setPageId(mSuitResult.getPageId());
				// Asks for the page after the current one under the current page id; for example,
				// index 2 gives 3. Type 10000 lets onTimeout tell this request apart from the
				// first query.
				req.setPageIndex(mSuitResult.getPageIndex() + 1);
				req.requestTypeId = 10000;
				mSuitHandler = RequestSender.send(req, mMoreListener, req.getRequestId());
				startTimer(req.requestTypeId, 30 * 1000);
				mSuitLv.setRefreshing(true);
				isConnect = true;
			}
		}
		return isConnect;
	}

	@Override
	public void onHttpRequestError(int errCode, final int requestTypeId, String errorMsg, StatInfo2 serverStat) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stopTimer(requestTypeId);
				// Only the list query type gets UI handling here: the error view when nothing is
				// listed, and a toast otherwise.
				if (requestTypeId == 197) {
					mSuitLv.onRefreshComplete();
					if (mSuitResult != null && mSuitResult.size() > 0) {
						toast(R.string.network_exception_retry_later);
					} else {
						showEmptyImage(true);
					}
				}
			}
		});
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, final StatInfo2 serverStat) {
		if (result == null) {
			onHttpRequestError(-1, requestTypeId, null, null);
		} else {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					stopTimer(requestTypeId);
					// Only type 197 is handled; any other type just stops its timer.
					switch (requestTypeId) {
					case 197:
						onQuerySuitOK((GetMoreSuitResult) result, serverStat);
						break;
					}
				}
			});
		}
	}

	/**
	 * Passing true shows the tap-to-retry view in place of the list, and false shows the list.
	 */
	final void showEmptyImage(boolean bIsError) {
		if (bIsError) {
			mEmptyImage.setVisibility(View.VISIBLE);
			mSuitLv.setVisibility(View.GONE);
		} else {
			mEmptyImage.setVisibility(View.GONE);
			mSuitLv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces the list with the fresh first page, stores it in the persistent cache under
	 * key_more_suit, and builds a new adapter. On failure the current list stays and the server
	 * message is toasted.
	 */
	final void onQuerySuitOK(GetMoreSuitResult result, StatInfo2 serverStat) {
		mSuitLv.onRefreshComplete();
		if (!result.requestSuccess()) {
			analyseServerStat("推荐|套装", "", "", "19", "0", result.getReturnDesc(), result.getReturnCode(), serverStat, 0, null);
			toast(result.getReturnDesc());
		} else {
			
			analyseServerStat("推荐|套装", "", "", "19", "1", "成功", null, serverStat, 0, null);
			showEmptyImage(false);
			mSuitResult = result;
			if (mSuitResult != null) {
				CacheForEverHelper.put("key_more_suit", mSuitResult, -1, false);
			}
			mSuitAdapter2 = new SuitListAdapter(mSuitResult.mSuitList, mActivity, this, (ExpandableListView) mSuitLv.getRefreshableView());
			mSuitLv.setAdapter(mSuitAdapter2);
			final int groupCount = ((ExpandableListView) mSuitLv.getRefreshableView()).getCount();
			for (int i = 0; i < groupCount; i++) {
				((ExpandableListView) mSuitLv.getRefreshableView()).expandGroup(i);
			}
			if (!result.hasMore()) {
				mSuitLv.setMode(Mode.PULL_FROM_START);
			} else {
				mSuitLv.setMode(Mode.BOTH);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 点击选择联系人后,跳转回来获得选中联系人
		LogUtils.debug("SuitDebug", "act result");
		// For request 101 with the detailplay extra set, the play position saved in
		// mCurPlayDetailData by onClickShowMore is adopted, and the notification is posted again.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 101) {
				if (data.getBooleanExtra("detailplay", false)) {
					PlayState playState = getPlayer().playbackEngine.getPlayState();
					PlayableItem playableItem = getPlayer().currentItem;
					if (mCurPlayDetailData != null) {
						SuitFragmentPlayDetailData playData = (SuitFragmentPlayDetailData) mCurPlayDetailData;
						mCurNotificationRingItem = playData.mPlayNotiItem;
						// The indices are restored only when the player's item differs from the
						// one this page last tracked. They are copied into the adapter only if
						// that item is still playing and is the one shown in the notification.
						if (playableItem != mCurPlayItem || mCurPlayItem == null) {
							mCurPlayIndex = playData.mCurPlayIndex;
							mCurPlayCategory = playData.mCurPlayCat;
							mCurPlaySuitRing = playData.mSuitRing;
							if (playState == PlayState.PLAYING && RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem)) {
								mCurPlayItem = playableItem;
								if (mSuitAdapter2 != null) {
									mSuitAdapter2.playingItem = playableItem;
									mSuitAdapter2.playGroup = mCurPlayCategory;
									mSuitAdapter2.lastSelectedGroup = mSuitAdapter2.selectedGroup;
									mSuitAdapter2.selectedGroup = mCurPlayCategory;
									mSuitAdapter2.playChild = mCurPlayIndex;
									// A change of the selected child resets downloadState to 0 for
									// the newly selected row.
									if (mSuitAdapter2.selectedChild != mCurPlayIndex) {
										mSuitAdapter2.lastSelectedChild = mSuitAdapter2.selectedChild;
										mSuitAdapter2.selectedChild = mCurPlayIndex;
										mSuitAdapter2.downloadState = 0;
									}
									mSuitAdapter2.notifyDataSetChanged();
									mSuitAdapter2.notifyDataSetChanged();
								}
							}
						}
						RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
					}
				}
			} else if (requestCode == 103) {
				if (data != null) {
					if (resultCode == Activity.RESULT_OK) {
						if (mSetLocalRingDlg != null) {
							Bundle intentExtra = data.getBundleExtra("extra_intent_name");
							ContactInfo ci = (ContactInfo) intentExtra.getSerializable("extra_bundle_name");
							if (ci != null) {
								mSetLocalRingDlg.setContact(ci);
								mSetLocalRingDlg.resetState();
							}
						}
					} else if (resultCode == 1) {
						toast("对不起，由于某种原因设置联系人来电失败了");
					}
				}
			}
		}
	}

	/**
	 * During a suit set whose colorring cannot be set, the colorring is marked failed (status 2)
	 * and the local sounds are set at once, instead of the base handling.
	 */
	@Override
	protected void bindCallerSuccess() {
		if (mSuitItem != null && !checkSetColorringEnble()) {
			Toast.makeText(mActivity, R.string.not_support_set_ring, Toast.LENGTH_LONG).show();
			mSuitItem.getColorring().mSetStatus = 2;
			mSuitAdapter2.notifyDataSetChanged();
			applyVoiceSkin();
		} else {
			super.bindCallerSuccess();
		}
	}

	/**
	 * The colorring can be set when the ring allows the operator and is not a cool-ring resource
	 * under a config that disallows ringtone setting. The operator is 0 when not logged in. For
	 * example, when logged out with no config, the operator is 0 and opted is false, so the result
	 * is isCanSetColorRing(0).
	 */
	private boolean checkSetColorringEnble() {
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		int operator = 0;
		if (configInfo != null && configInfo.isLogin()) {
			operator = configInfo.getOperator();
		}
		boolean isColorringOptable = mSuitItem.getColorring().isCanSetColorRing(operator);
		// With no config, the colorring is not treated as opted.
		boolean isColorringOpted = mSuitItem.getColorring().isCoolRingRes() && configInfo != null && !configInfo.isRingtoneSetable();
		boolean ret = isColorringOptable && !isColorringOpted;
		return ret;
	}

	@Override
	protected void onPhoneLoginSuccess() {
		if (mSuitItem != null && !checkSetColorringEnble()) {
			Toast.makeText(mActivity, R.string.not_support_set_ring, Toast.LENGTH_LONG).show();
			mSuitItem.getColorring().mSetStatus = 2;
			mSuitAdapter2.notifyDataSetChanged();
			applyVoiceSkin();
		} else {
			super.onPhoneLoginSuccess();
		}
	}

	private boolean listIsEmpty() {
		return mSuitResult == null || mSuitResult.mSuitList == null || mSuitResult.mSuitList.isEmpty();
	}

	/**
	 * Clears the per-slot flags before a new suit set. It also nulls mSuitItem, so callers must
	 * set mSuitItem again afterwards.
	 */
	private void resetSetSuitStatus() {
		mHasSetRing = false;
		mHasSetAlarm = false;
		mHasSetNoti = false;
		mSuitItem = null;
		mSetColorringSuccess = false;
		mSetRingSuccess = false;
		mSetAlarmSuccess = false;
		mSetNotiSuccess = false;
	}

	// Sets ringtone, alarm and notification in turn; a missing file is downloaded first and this method runs again afterwards.
	final void applyVoiceSkin() {
		
		// Loops until ringtone, alarm and notification are each marked handled. Each pass handles
		// the first unhandled slot in that order. A slot whose file exists is set, marked handled,
		// and the loop continues. A slot whose file is missing starts a download and returns, and
		// the download's success or error callback calls this method again. A null slot is marked
		// handled before the loop, so the loop can end.
		if (mSuitItem.getPhoneRing() == null) {
			mHasSetRing = true;
		}
		if (mSuitItem.getAlarm() == null) {
			mHasSetAlarm = true;
		}
		if (mSuitItem.getSms() == null) {
			mHasSetNoti = true;
		}
		while (!mHasSetAlarm || !mHasSetNoti || !mHasSetRing) {
			SuitRing phoneRing = mSuitItem.getPhoneRing();
			SuitRing alarm = mSuitItem.getAlarm();
			SuitRing sms = mSuitItem.getSms();

			// File names stay null for absent slots and are used only for slots that exist.
			String fileNameRing = null, fileNameAlarm = null, fileNameSms = null;
			if (phoneRing != null) {
				fileNameRing = formatFileName(mSuitItem.mSuitName, mActivity.getString(R.string.ringtone), phoneRing.mResName);
			}
			if (alarm != null) {
				fileNameAlarm = formatFileName(mSuitItem.mSuitName, mActivity.getString(R.string.alarmaudio), alarm.mResName);
			}
			if (sms != null) {
				fileNameSms = formatFileName(mSuitItem.mSuitName, mActivity.getString(R.string.notification), sms.mResName);
			}
			StoragePathHelper.init();
			String fullpathRing = StoragePathHelper.getFilePath(fileNameRing);
			StoragePathHelper.init();
			String fullpathAlarm = StoragePathHelper.getFilePath(fileNameAlarm);
			StoragePathHelper.init();
			String fullpathSms = StoragePathHelper.getFilePath(fileNameSms);
			// A successful ringtone set queues a history report of type "1", shows the check
			// dialog and records stat 103. The alarm slot below uses "3" and 105, and the
			// notification slot uses "2" and 107.
			if (phoneRing != null && !mHasSetRing) {
				if (checkFile(fileNameRing)) {
					mSetRingSuccess = RingSetUtil.setRing(mActivity, fullpathRing, fileNameRing,
							AppUtil.getAppPackage(mActivity, "com.ali.money.shield"));
					mHasSetRing = true;
					if (mSetRingSuccess) {
						requestSetHis(phoneRing.mWorkId, "1");
						phoneRing.mSetStatus = 1;
						RingCheckDialog.show(mActivity, fileNameRing, phoneRing.mWorkId, phoneRing.getAudioUrl(), true);
						analyseRingOptStat(phoneRing, "103", mCurSetSuitPos);
					} else {
						phoneRing.mSetStatus = 2;
					}
					mSuitAdapter2.notifyDataSetChanged();
					continue;
				} else
					downloadRing();
				return;
			} else if (alarm != null && !mHasSetAlarm) {
				if (checkFile(fileNameAlarm)) {
					mSetAlarmSuccess = RingSetUtil.setAlarm(mActivity, fullpathAlarm, fileNameAlarm,
							AppUtil.getAppPackage(mActivity, "com.ali.money.shield"));
					mHasSetAlarm = true;
					if (mSetAlarmSuccess) {
						requestSetHis(alarm.mWorkId, "3");
						alarm.mSetStatus = 1;
						analyseRingOptStat(alarm, "105", mCurSetSuitPos);
					} else {
						alarm.mSetStatus = 2;
					}
					mSuitAdapter2.notifyDataSetChanged();
					continue;
				} else
					downloadAlarm();
				return;
			} else if (sms != null && !mHasSetNoti) {
				// The notification slot returns even after a successful set. If every slot is
				// handled, it closes the wait dialog and records stat 9 for the whole suit, but
				// only when the colorring and all three local sets succeeded. A suit with no
				// colorring never reaches that stat, because mSetColorringSuccess stays false.
				if (!checkFile(fileNameSms)) {
					downloadNotifiaction();
				} else {
					mSetNotiSuccess = RingSetUtil.setNotification(mActivity, fullpathSms, fileNameSms,
							AppUtil.getAppPackage(mActivity, "com.ali.money.shield"));
					mHasSetNoti = true;
					if (mSetNotiSuccess) {
						requestSetHis(sms.mWorkId, "2");
						sms.mSetStatus = 1;
						analyseRingOptStat(sms, "107", mCurSetSuitPos);
					} else {
						sms.mSetStatus = 2;
					}
					mSuitAdapter2.notifyDataSetChanged();
					if (mHasSetAlarm && mHasSetNoti && mHasSetRing) {
						dismissWaitDialog();
						if (mSetColorringSuccess && mSetRingSuccess && mSetAlarmSuccess && mSetNotiSuccess) {
							analyseUserOptStat(mLoc, mSuitItem.mSuitNo, NewStat.OBJTYPE_SUIT, "9", mCurSetSuitPos, null);
						}
					}
				}
				return;
			} else
				return;
		}

		// Reached once all three flags are true. This closes the wait dialog that a colorring
		// callback or a download may have left showing.
		if (mHasSetAlarm && mHasSetNoti && mHasSetRing) {
			dismissWaitDialog();
		}
	}

	/**
	 * Queues a set-history report on the application thread pool, with the slot type code passed
	 * in by applyVoiceSkin. Nothing is sent if the pool is null.
	 */
	private void requestSetHis(String workId, String type) {
		SetHisRequest setHisRequest = new SetHisRequest(type, false, workId, null, null);
		RequestQueue requestQueue = MyApplication.getInstance().getThreadPool();
		if (requestQueue != null)
			requestQueue.add(setHisRequest, null, null, null);
	}

	/**
	 * Builds suitName_type_resName_appName followed by the mp3 suffix string. applyVoiceSkin and
	 * the download methods share this name, so checkFile finds a downloaded file again.
	 */
	private String formatFileName(String suitName, String type, String resName) {
		StringBuilder sb = new StringBuilder();
		sb.append(suitName).append("_").append(type).append("_").append(resName).append("_").append(mActivity.getString(R.string.app_name))
				.append(mActivity.getString(R.string.mp3sufix));
		return sb.toString();
	}

	/**
	 * Returns true when a file of that name exists at the path given by StoragePathHelper.
	 */
	private boolean checkFile(String fileName) {
		StoragePathHelper.init();
		String fullpath = StoragePathHelper.getFilePath(fileName);
		File f = new File(fullpath);
		return f.exists();
	}

	/**
	 * Downloads the ringtone under the name applyVoiceSkin checks. On success, applyVoiceSkin runs
	 * again on the UI thread, where checkFile now finds the file. On error, the slot is marked
	 * handled and failed before applyVoiceSkin runs again, so the chain moves on either way.
	 */
	private void downloadRing() {
		StoragePathHelper.init();
		String saveDirPath = StoragePathHelper.getDownloadDir();
		RingDownloader ringDownloader = new RingDownloader(mActivity, saveDirPath);
		WebMusicItem music = new WebMusicItem();
		music.setFileDownloadUrl(getDownloadUrl(mSuitItem.getPhoneRing()));
		music.setFileName(formatFileName(mSuitItem.mSuitName, mActivity.getString(R.string.ringtone), mSuitItem.getPhoneRing().mResName));
		ringDownloader.successListener = new DownloadSuccessListener() {

			@Override
			public void execute(WebMusicItem music) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						applyVoiceSkin();
					}
				});
			}
		};
		ringDownloader.errorListener = new DownloadErrorListener() {
			@Override
			public void onDownloadError(int error) {
				mHasSetRing = true;
				mSetRingSuccess = false;
				mSuitItem.getPhoneRing().mSetStatus = 2;
				mSuitAdapter2.notifyDataSetChanged();
				applyVoiceSkin();
			}
		};
		// Reuses a wait dialog that is already open, for example from the colorring step, so only
		// one dialog shows across the chain; the dialog is passed to the downloader.
		if (mWaitDialog == null || !mWaitDialog.isShowing()) {
			showWaitDialog(-1, true, -10000);
		}
		ringDownloader.start(music, mWaitDialog);
	}

	/**
	 * Same flow as downloadRing, for the alarm slot.
	 */
	private void downloadAlarm() {
		StoragePathHelper.init();
		String saveDirPath = StoragePathHelper.getDownloadDir();
		RingDownloader ringDownloader = new RingDownloader(mActivity, saveDirPath);
		WebMusicItem music = new WebMusicItem();
		music.setFileDownloadUrl(getDownloadUrl(mSuitItem.getAlarm()));
		music.setFileName(formatFileName(mSuitItem.mSuitName, mActivity.getString(R.string.alarmaudio), mSuitItem.getAlarm().mResName));
		ringDownloader.successListener = new DownloadSuccessListener() {

			@Override
			public void execute(WebMusicItem music) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						applyVoiceSkin();
					}
				});
			}
		};
		ringDownloader.errorListener = new DownloadErrorListener() {
			@Override
			public void onDownloadError(int error) {
				mHasSetAlarm = true;
				mSetAlarmSuccess = false;
				mSuitItem.getAlarm().mSetStatus = 2;
				mSuitAdapter2.notifyDataSetChanged();
				applyVoiceSkin();
			}
		};
		if (mWaitDialog == null || !mWaitDialog.isShowing()) {
			showWaitDialog(-1, true, -10000);
		}
		ringDownloader.start(music, mWaitDialog);
	}

	/**
	 * Same flow as downloadRing, for the notification slot.
	 */
	private void downloadNotifiaction() {
		StoragePathHelper.init();
		String saveDirPath = StoragePathHelper.getDownloadDir();
		RingDownloader ringDownloader = new RingDownloader(mActivity, saveDirPath);
		WebMusicItem music = new WebMusicItem();
		music.setFileDownloadUrl(getDownloadUrl(mSuitItem.getSms()));
		music.setFileName(formatFileName(mSuitItem.mSuitName, mActivity.getString(R.string.notification), mSuitItem.getSms().mResName));
		ringDownloader.successListener = new DownloadSuccessListener() {

			@Override
			public void execute(WebMusicItem music) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						applyVoiceSkin();
					}
				});
			}
		};
		ringDownloader.errorListener = new DownloadErrorListener() {
			@Override
			public void onDownloadError(int error) {
				mHasSetNoti = true;
				mSetNotiSuccess = false;
				mSuitItem.getSms().mSetStatus = 2;
				mSuitAdapter2.notifyDataSetChanged();
				applyVoiceSkin();
			}
		};
		if (mWaitDialog == null || !mWaitDialog.isShowing()) {
			showWaitDialog(-1, true, -10000);
		}
		ringDownloader.start(music, mWaitDialog);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}

	@Override
	public void onDownloadRingring(final String downloadUrl) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A blank URL is treated as a failed set. With no network, nothing happens.
				if (downloadUrl == null || "".equals(downloadUrl.trim())) {
					toast(R.string.set_failed);
				} else if (NetworkUtils.isNetworkAvailable(mActivity)) {
					startDownload();
				}
			}
		});
	}

	private void stopDownload() {
		if (mWebDownload != null) {
			mWebDownload.stopDownload();
			mWebDownload = null;
		}
	}

	/**
	 * Starts the single-ring download for mDownloadingSuitRing with this entity as its listener;
	 * nothing starts if the ring or its download URL is null. The item is kept in mMusicItem so
	 * onDownloadCompleted can find the saved file.
	 */
	final void startDownload() {
		String downloadUrl = null;
		String title = null;
		if (mDownloadingSuitRing != null) {
			if (mDownloadingSuitRing != null) {
				downloadUrl = getDownloadUrl(mDownloadingSuitRing);
			}
			if (downloadUrl != null) {
				if (mDownloadingSuitRing != null) {
					title = getRingTitle(mDownloadingSuitRing, downloadUrl);
				}
				mMusicItem = new WebMusicItem();
				mMusicItem.setFileDownloadUrl(downloadUrl);
				mMusicItem.setFileName(title);

				WebMusicItem musicItem = mMusicItem;
				AnimationActivity activity = mActivity;
				StoragePathHelper.init();
				String saveDirPath = StoragePathHelper.getDownloadDir();
				mWebDownload = new WebDownloader(musicItem, activity, saveDirPath, true);
				mWebDownload.setDownloadInfoListener(this);
				mWebDownload.startAsync();
				mProgressTick = 0;
			}
		}
	}

	@Override
	public void onClickNotificationPlay() {
		// Replays the last ring played from this list when play is pressed in the notification.
		if (mCurPlaySuitRing != null) {
			playRing(mCurPlayCategory, mCurPlayIndex, mCurPlaySuitRing,true);
		}
	}
	
	@Override
	public void onClickSetOneStep(int groupPosition, int childPosition, SuitRing suitRing) {
		FlowerCollector.onEvent(mActivity, "click_setsuit_atcurring");
		if (!listIsEmpty()) {
			mCurSetSuitPos = groupPosition;
			mSuitItem = (mSuitResult.mSuitList.get(mCurSetSuitPos));
			mSetCROneStep= true;
			resetSetSuitStatus();
			if (mCurPlayCategory < 0) {
				stopPlayer();
			}
			MyApplication.getInstance().currentTheme = "suit";
			// resetSetSuitStatus cleared mSuitItem, so the suit is read again here.
			mSuitItem = mSuitResult.mSuitList.get(mCurSetSuitPos);
			analyseUserOptStat(mLoc, mSuitItem.mSuitNo, NewStat.OBJTYPE_SUIT, "30", mCurSetSuitPos, null);
			SuitRing colorring = mSuitItem.getColorring();
			if (colorring != null) {
				setColorRing(colorring, mSuitItem.mSuitName, colorring.isUnCheck(), false, mCurSetSuitPos);
			} else {
				applyVoiceSkin();
			}
		}
		return;
	}
	
	public void onClickRingItem(int groupPosition, int childPosition, SuitRing suitRing) {
		mSuitAdapter2.setSelectedGroup(groupPosition);
		mSuitAdapter2.setSelectedChild(childPosition);
	}
	
	@Override
	public void onClickPlayBtn(int groupPosition, int childPosition, SuitRing suitRing, boolean isPlaying) {
		// The play indices are updated only after playRing, so during playRing they still hold the
		// previous ring's position, which isTheSamePlayableItem compares against.
		mSuitItem = mSuitResult.mSuitList.get(groupPosition);
		playRing(groupPosition, childPosition, suitRing,isPlaying);
		mCurPlaySuitRing = suitRing;
		mCurPlayCategory = groupPosition;
		mCurPlayIndex = childPosition;
	}

	private void playRing(int groupPosition, int childPosition, SuitRing suitRing, boolean isSelect) {
		if (suitRing != null && suitRing.hasPlayUrl()) {
			// A result of 1 marks the row as playing, updates the adapter, posts a notification
			// and records stat 2. A result of 0 records stat 3, and any other value does nothing.
			int ret = playOrStop(suitRing, groupPosition, childPosition);
			if (ret == 1) {
				mSuitAdapter2.setPlaying(groupPosition, childPosition);
				mSuitAdapter2.playingItem = mCurPlayItem;
				if (isSelect) {
					mSuitAdapter2.setSelectedGroup(groupPosition);
					mSuitAdapter2.setSelectedChild(childPosition);
				}
				mSuitAdapter2.notifyDataSetChanged();
				SuitItem suitItem = mSuitResult.mSuitList.get(groupPosition);
				mCurNotificationRingItem = new NotificationRingItem(suitItem.mSuitNo, suitRing.mWorkId, suitRing.mResName, suitRing.mSingerName, suitRing);
				RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
				analyseRingOptStat(suitRing, "2", groupPosition);
			} else if (ret == 0) {
				analyseRingOptStat(suitRing, "3", groupPosition);
			}
		}
	}

	@Override
	public void onClickSetCR(int groupPosition, int childPosition, SuitRing suitRing) {
		// Clearing mSuitItem keeps the colorring callbacks below from starting applyVoiceSkin,
		// because they act only while mSuitItem is non-null.
		if (suitRing != null) {
			mSuitItem = null;// 单独设置彩铃，粘放没用
			mSetCROneStep = false;
			mCurColorringSuitItem = mSuitResult.mSuitList.get(groupPosition);
			setColorRing(suitRing, null, suitRing.isUnCheck(), true, groupPosition);
		}
	}

	@Override
	public void onClickSetLocalRing(int groupPosition, int childPosition, SuitRing suitRing) {
		// Stops any earlier download and records the group and ring for startDownload and
		// onDownloadCompleted, then hands off to the base setLocalRing with "4". With no network
		// it returns after the stat.
		analyseRingOptStat(suitRing, "101", groupPosition);
		stopDownload();
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			return;
		}

		if (suitRing != null) {
			mCurDownloadGroupPos = groupPosition;
			mSuitItem = mSuitResult.mSuitList.get(mCurDownloadGroupPos);
			mDownloadingSuitRing = suitRing;
			setLocalRing("4", suitRing);
		}
	}

	@Override
	public void onClickShareRing(int groupPosition, int childPosition, SuitRing suitRing) {
		mSuitItem = mSuitResult.mSuitList.get(groupPosition);
		StatInfo stat = new StatInfo(mLoc, mLocId, mLocName, mLocType, suitRing.mWorkId, NewStat.OBJTYPE_RING, groupPosition);
		RingResExt ext = new RingResExt();
		ext.ringname = suitRing.mResName;
		ext.audiourl = suitRing.getAudioUrl();
		stat.ext = ext;
		ShareDialog shareDialog = new ShareDialog(mContext, null, (String) null);
		shareDialog.init();
		shareDialog.setStatInfo(stat);
		shareDialog.setRingInfo(suitRing.mWorkId, suitRing.mWorkType, suitRing.getAudioUrl(), suitRing.mResName, suitRing.mSingerName);
		shareDialog.show();
	}

	public void onShareRing(RingResItem ringItem) {
		
	}

	@Override
	public void onClickShowMore(int groupPosition, int childPosition, SuitRing suitRing) {
		// Saves the play position together with the suit and ring before opening the detail page,
		// so onActivityResult can restore them.
		mSuitItem = mSuitResult.mSuitList.get(groupPosition);
		mCurPlayDetailData = new SuitFragmentPlayDetailData(groupPosition, childPosition, null, new NotificationRingItem(mSuitItem.mSuitNo, suitRing.mWorkId, suitRing.mResName,
				suitRing.mSingerName, suitRing), suitRing, mSuitItem);
		gotoRingDetailActivity(suitRing.mWorkId, null, true, "suit", mSuitItem.mSuitNo, mSuitItem.mSuitName, null, groupPosition, childPosition, null);
	}

	@Override
	public void onClickDownloadCtrl(int groupPosition, int childPosition, SuitRing suitRing) {
		// Toggles the single-ring download. In state 1 it stops the download and sets state 2,
		// which onProgress skips; in any other state it starts the download again as state 1.
		mSuitItem = mSuitResult.mSuitList.get(groupPosition);
		if (mSuitAdapter2 != null) {
			if (mSuitAdapter2.downloadState == 1) {
				stopDownload();
				mSuitAdapter2.setDownloadState(2);
			} else {

				startDownload();
				mSuitAdapter2.setDownloadState(1);
			}
		}
	}

	@Override
	public void onClickOpenMenu(int groupPosition, int childPosition, SuitRing suitRing) {
		// Tapping the selected row again clears the selection. Tapping another row selects it, and
		// a toast warns when that ring can be set neither locally nor as a colorring for the
		// operator, which is 0 unless logged in with a caller.
		mSuitItem = mSuitResult.mSuitList.get(groupPosition);
		stopDownload();
		if (mSuitAdapter2.selectedGroup == groupPosition && mSuitAdapter2.selectedChild == childPosition) {
			mSuitAdapter2.setDownloadState(0);
			mSuitAdapter2.setSelectedGroup(-1);
			mSuitAdapter2.setSelectedChild(-1);
		} else {
			mSuitAdapter2.setDownloadState(0);
			mSuitAdapter2.setSelectedGroup(groupPosition);
			mSuitAdapter2.setSelectedChild(childPosition);
			ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
			int operator = 0;
			if (configInfo != null && configInfo.hasCaller() && configInfo.isLogin()) {
				operator = configInfo.getOperator();
			}
			if (!suitRing.isCanSetLocal() && !suitRing.isCanSetColorRing(operator))
				toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
		}
	}

	@Override
	public void onDownloadStarted(WebMusicItem music) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSuitAdapter2 != null) {
					mSuitAdapter2.setDownloadState(1);
					mSuitAdapter2.setProgress(0, 0);
					mSuitAdapter2.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onProgress(final WebMusicItem currentDownloadMusic) {
		// The sizes are read on the calling thread and passed into the UI runnable.
		if (currentDownloadMusic != null && mActivity != null) {
			final int currentDownloadingSize = currentDownloadMusic.getCurrentDownloadingSize();
			final int fileLength = currentDownloadMusic.getFileLength();
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mSuitAdapter2 != null && mSuitAdapter2.downloadState != 2) {
						// only every PROGRESS_STEP-th progress callback updates the adapter
						if (mProgressTick == 0) {
							mSuitAdapter2.setProgress(currentDownloadingSize, fileLength);
						}
						// With PROGRESS_STEP 5, the bar is set on callbacks 1, 6, 11 and so on
						// after each start.
						mProgressTick = (mProgressTick + 1) % PROGRESS_STEP;
					}
				}
			});
		}
	}

	/**
	 * Number of progress callbacks per adapter update.
	 */
	public static final int PROGRESS_STEP = 5;

	/**
	 * A download failure resets the adapter's progress and state to 0 and shows a toast chosen by
	 * the cause.
	 */
	@Override
	public void onError(final boolean isConnectionErr) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSuitAdapter2 != null) {
					mSuitAdapter2.setProgress(0, 0);
					mSuitAdapter2.setDownloadState(0);
					if (isConnectionErr) {
						toast(R.string.system_busy, "KuRingTabFragment::4");
					} else {
						toast(R.string.network_disable_please_check_it, "KuRingTabFragment::8");
					}
				}
			}
		});
	}

	@Override
	public void onSdcardSpaceError() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSuitAdapter2 != null) {
					mSuitAdapter2.setProgress(0, 0);
					mSuitAdapter2.setDownloadState(0);
					toast(R.string.sd_no_storage_tips, "suitFragment::3");
				}
			}
		});
	}

	@Override
	public void onSdcardInvalid() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSuitAdapter2 != null) {
					mSuitAdapter2.setProgress(0, 0);
					mSuitAdapter2.setDownloadState(0);
					toast(R.string.please_check_sd, "suitFragment::5");
				}
			}
		});
	}

	public void onProgressMax() {

	}

	@Override
	public void onDownloadCompleted() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSuitAdapter2 != null && mMusicItem != null) {
					mSuitAdapter2.setDownloadState(0);
					mSuitAdapter2.setProgress(100, 100);
					mSuitAdapter2.notifyDataSetChanged();
					String fileName = mMusicItem.getFileName();
					StoragePathHelper.init();
					// The path is the download directory plus the file name set in startDownload,
					// and the dialog opens only if that file exists.
					String localpath = StoragePathHelper.getDownloadDir() + fileName;
					if (new File(localpath).exists()) {
						String workId = null;
						String worktype = null;
						if (mDownloadingSuitRing != null) {
							workId = mDownloadingSuitRing.mWorkId;
							worktype = mDownloadingSuitRing.mWorkType;
						}
						mSetLocalRingDlg = new SetLocalRingDialog(mActivity, null, 103, workId, worktype, localpath, fileName,
								mDownloadingSuitRing.getAudioUrl(), mUIHandler, SuitEntity.this);
						mSetLocalRingDlg.resultListener = new SetRingResultListener() {

							@Override
							public void onSetSuccess(int settype) {
							}

							@Override
							public void onCancelSet() {
							}

							@Override
							public void onSetFailed(int failType) {
								hintSetLocalRingFaild(failType);
							}
						};
						StatInfo stat = new StatInfo(mLoc, mLocId, mLocName, mLocType, mDownloadingSuitRing.mWorkId, NewStat.OBJTYPE_RING, mSuitAdapter2.selectedGroup);
						RingResExt ext = new RingResExt();
						ext.ringname = mDownloadingSuitRing.mResName;
						ext.audiourl = mDownloadingSuitRing.getAudioUrl();
						stat.ext = ext;
						mSetLocalRingDlg.setStatInfo(stat);

						mSetLocalRingDlg.show();
					} else
						LogUtils.debug("SuitTrace", "不应该到这里，这是一个BUG");
				}
			}
		});
	}

	@Override
	public void onDialogPlayStart() {
		if (mSuitAdapter2 != null) {
			mSuitAdapter2.playingItem = null;
			mSuitAdapter2.notifyDataSetChanged();
		}
	}

	/**
	 * Resets the dialog and shows a toast by slot: 1 for ringtone, 2 for alarm, 3 for
	 * notification. Any other value shows nothing.
	 */
	final void hintSetLocalRingFaild(int failType) {
		if (mSetLocalRingDlg != null) {
			mSetLocalRingDlg.resetState();
			mSetLocalRingDlg.resetState();
		}
		switch (failType) {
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
	public CharSequence getTitle() {
		return null;
	}

	@Override
	protected boolean getSetColorringHandleRetOut() {
		return mSuitItem != null;
	}

	@Override
	public void onSetColorringFailed(S_task_syncResult s_task_syncResult, StatInfo2 serverStat, String failMsg) {
		if (mSuitItem != null) {
			mSuitItem.getColorring().mSetStatus = 2;
			mSuitAdapter2.notifyDataSetChanged();
			applyVoiceSkin();
		}
	}

	@Override
	public void onSetColorringSuccess(S_task_syncResult s_task_syncResult, StatInfo2 serverStat, String okMsg) {
		super.onSetColorringSuccess(s_task_syncResult, serverStat, okMsg);
		if (mSuitItem != null) {
			mCRHasChanged = true;
			mSuitItem.getColorring().mSetStatus = 1;
			mSuitAdapter2.notifyDataSetChanged();
			mSetColorringSuccess = true;
			applyVoiceSkin();
		}
	}

	@Override
	public void onSetOptColorringNotSupport() {
		if (mSuitItem != null) {
			mSuitItem.getColorring().mSetStatus = 2;
			mSuitAdapter2.notifyDataSetChanged();
			applyVoiceSkin();
		}
	}

	@Override
	public void onSetColorringOkBtn(String message) {
		if (mSuitAdapter2 != null) {
			mSuitAdapter2.colorringPos = mCurSetSuitPos;
		}
	}
	
	/**
	 * Detail-page play data that also carries the suit and ring. onClickShowMore fills it, and
	 * onActivityResult reads it back when the detail page returns.
	 */
	public class SuitFragmentPlayDetailData extends PlayDetailData {
		public SuitItem mSuitItem;

		public SuitRing mSuitRing;

		public SuitFragmentPlayDetailData(int groupPosition, int childPosition, BaseAdapter adapter, NotificationRingItem notificationItem, SuitRing suitRing, SuitItem suitItem) {
			super(groupPosition, childPosition, adapter, notificationItem);
			mSuitItem = suitItem;
			mSuitRing = suitRing;
		}
	}
	
}
