/*
 * Shows the logged-in user's seek-ring asks ("about me") in a pull-to-refresh list and keeps that
 * list in step with the server. loadAskData sends the first-page request; onResultReceived stores
 * the result, caches it per user id and rebuilds the AskRingAdapter through updateListView.
 * onPullUpToRefresh asks for the next page of the same pageId. Timers started after each request
 * drive onTimeout and onTickTimeout, which cancel requests and fall back to the old list or to the
 * empty view. The result's myAsks list, selectedIndex and the download fields are shared state
 * that later ask updates, the accept-answer dialog and the answer-ring download all read.
 */
package com.iflytek.ui.seekring;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.deviceinfo.ProtocolParams;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.AnswerSuccessDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.WaitListener;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.addoneask.AddOneAskResult;
import com.iflytek.http.protocol.askringaboutme.AskRingAboutMeRequest;
import com.iflytek.http.protocol.askringaboutme.MyAsk;
import com.iflytek.http.protocol.askringaboutme.SeekRingAboutMeResult;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.fragment.adapter.AdapterClickListener;
import com.iflytek.ui.fragment.adapter.AdapterListener;
import com.iflytek.ui.fragment.adapter.AskRingAdapter;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SeekringAboutmeFragment extends BaseBLIVFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		DialogCancelListener, DownloadInfoListener {
	/**
	 * Inflated from emptyViewStub only the first time setEmptyViewVisible(true) runs, so it stays
	 * null until the empty state is first shown.
	 */
	private View emptyView;
	/****************************************
	 * 
	 * ui widget define
	 */

	PullToRefreshListView refreshListView;
	/**
	 * Set to null right after inflating, because a ViewStub can be inflated only once; emptyView
	 * then takes its place.
	 */
	private ViewStub emptyViewStub;
	private View footView;
	private TextView loginTipText;
	private TextView remindText;
	private ImageView errorImage;

	/**
	 * Handle of the first-page request from loadAskData; onTimeout and cancelAllRequest cancel it
	 * and clear it.
	 */
	private RequestHandler refreshRequest;

	AskRingAdapter adapter;

	/**
	 * Last successful server result. Its myAsks list is the same object handed to the adapter, so
	 * edits to it show up after notifyDataSetChanged or after the adapter is rebuilt.
	 */
	SeekRingAboutMeResult result;

	RequestHandler secondaryRequest;
	RequestHandler ringRequest;

	/**
	 * Started asynchronously in createView, before the layout is inflated.
	 */
	private Runnable cacheRunnable = new CacheRunnable(this);
	
	private RequestHandler loadMoreRequest;

	/**
	 * True from the moment a next-page request is sent until onTickTimeout clears it; it stops a
	 * second pull-up from sending a duplicate page request.
	 */
	boolean isLoadingMore;
	WaitListener waitListener = new WaitListenerImpl(this);

	private boolean isRefreshing;

	HttpRequestListener2 refreshCallback = new RefreshCallback(this);

	MyAsk currentAsk;

	SetLocalRingDialog contactDialog;

	AdapterListener adapterListener = new AdapterListenerImpl(this);

	AdapterClickListener adapterClickListener = new AdapterClickListenerImpl(
			this);

	MyAsk downloadAsk;
	WebDownloader downloadTask;
	WebMusicItem downloadItem;
	/**
	 * Index into result.myAsks used by onAskStateChanged and showAcceptAnswerSuccessDialog; it
	 * must be inside the list bounds, or get() throws.
	 */
	int selectedIndex = 0;

	String pendingUserId;
	int pendingIndex;
	/**
	 * Reset to 0 each time startDownloadAnswerRing starts a new download.
	 */
	int downloadIndex = 0;
	boolean isOperating = false;

	private HttpRequestListener2 ringCallback = new RingCallback(this);
	private HttpRequestListener2 loadMoreCallback = new LoadMoreCallback(this);;

	/**
	 * 0: the answer of the selected ask was accepted; 1: the selected ask was removed.
	 */
	void onAskStateChanged(int action) {
		// One counter is shared by both branches; the matching loops below start it at 0.
		int index = 0;
		if (result != null) {
			ArrayList<MyAsk> myAsks = result.myAsks;
			if (myAsks != null) {
				// get() throws if selectedIndex is past the end of the list, for example after the
				// list has shrunk.
				MyAsk ask = myAsks.get(selectedIndex);
				if (ask != null) {
					switch (action) {
					case 0: {
						QueryAskRingListResult.AnswerInfo answerInfo = ask.mAnswerInfo;
						if (answerInfo != null) {
							answerInfo.mIsTaked = true;
							String askId = ask.mAskRingItem.mId;
							if (askId != null) {
								// Every entry with the same ask id gets status "2", not only the
								// selected entry.
								for (; index < myAsks.size(); index++) {
									MyAsk item = myAsks.get(index);
									if (item != null) {
										QueryAskRingListResult.AskRingItem askRingItem = item.mAskRingItem;
										if (askRingItem != null
												&& askId.equals(askRingItem.mId)) {
											askRingItem.mAskStatus = "2";
										}
									}
								}
							}
							if (adapter != null) {
								// The adapter refresh is posted to the UI thread because this
								// method does not require the caller to be on it.
								runOnUiThread(new AnswerTakenRunnable(this));
							}
						}
						break;
					}
					case 1: {
						QueryAskRingListResult.AskRingItem askRingItem = ask.mAskRingItem;
						String askId;
						if (askRingItem != null) {
							askId = askRingItem.mId;
						} else {
							askId = null;
						}
						if (askId != null) {
							// Removing during a forward index loop: after a removal, index-- keeps
							// index on the element that moved into the freed slot. For [A, B]
							// where A matches, A is removed at 0, index becomes -1 and then 0, so
							// B is still checked.
							for (; index < myAsks.size(); index++) {
								MyAsk item = myAsks.get(index);
								if (item != null) {
									QueryAskRingListResult.AskRingItem itemAskRing = item.mAskRingItem;
									if (itemAskRing != null
											&& askId.equals(itemAskRing.mId)) {
										myAsks.remove(item);
										index--;
									}
								}
							}
						}
						if (adapter != null) {
							runOnUiThread(new AskRemovedRunnable(this));
						}
						// When the last ask has been removed, the page is reloaded from the server
						// instead of leaving an empty list.
						if (myAsks.isEmpty()) {
							loadAskData();
						}
						break;
					}
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns false when either the given id or the session user id is empty; otherwise it returns
	 * true only for an exact string match.
	 */
	static boolean isCurrentUser(String userId) {
		boolean same = false;
		if (!StringUtils.isEmpty((CharSequence) userId)) {
			String curUserId = AppSession.getInstance().getConfigInfo()
					.getUserId();
			if (!StringUtils.isEmpty((CharSequence) curUserId)) {
				same = curUserId.equals(userId);
			}
		}
		return same;
	}

	/**
	 * Resets and reopens the contact dialog, then shows a toast for type 1 (ring), 2 (alarm) or 3
	 * (SMS); any other type shows no toast.
	 */
	void onSetLocalRingFailed(int type) {
		if (contactDialog != null) {
			contactDialog.resetState();
			contactDialog.show();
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
		default:
			break;
		}
	}

	/**
	 * Stops the running download and drops the reference, so a later startDownloadAnswerRing
	 * creates a fresh WebDownloader.
	 */
	void cancelDownload() {
		if (downloadTask != null) {
			downloadTask.stopDownload();
			downloadTask = null;
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cache load starts before the view exists and runs off the calling thread.
		CacheForEverHelper.runAsync(cacheRunnable);
		View view = inflater
				.inflate(R.layout.seekring_aboutme_tab, null);
		
		emptyViewStub = (ViewStub) view.findViewById(R.id.view_stub);
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.list_view);

		refreshListView.setClickBackTopListener(new BackClickListener(this));
		((ListView) refreshListView.getRefreshableView())
				.setFastScrollEnabled(false);
		refreshListView.setOnRefreshListener(this);
		footView = view.findViewById(R.id.mseekring_aboutme_footview);
		loginTipText = (TextView) view.findViewById(R.id.aboutme_rem_login);
		remindText = (TextView) view.findViewById(R.id.aboutme_rem_word);

		errorImage = (ImageView) view.findViewById(R.id.seekring_aboutme_err_img);
		errorImage.setOnClickListener(this);
		loginTipText.setOnClickListener(this);

		// Sends message 1 to mHandler; the handleMessage below acts only on 100001.
		notifyRefresh();
		// The stat location fields must be set before the "1" event is logged; onDestroy logs "15"
		// with the same mLoc.
		mLoc = "发现|求铃|和我相关";
		mLocName = "和我相关";
		mLocType = NewStat.LOCTYPE_SEEKRING_ABOUTME;
		analyseUserOptStat(mLoc, "", "", "1", 0, null);

		return view;
	}

	@Override
	protected void handleMessage(Message msg) {

		switch (msg.what) {
		// 100001 rebuilds the adapter from the current result.
		case 100001:// 刷新adapter
			updateListView();
			break;

		default:
			break;
		}
	}

	/**
	 * 通知刷新
	 */
	public final void notifyRefresh() {
		mHandler.sendEmptyMessage(1);
	}

	@Override
	protected void onHandleInitLogic() {
		// The spinner is always started. With a result already held, no request is sent; otherwise
		// loadAskData fetches the first page.
		refreshListView.setRefreshing(true);
		if (result != null) {
			refreshListView.setRefreshing(true);
		} else {
			loadAskData();
		}
	}

	@Override
	public void onTimeout(WaitDialog dialog, int taskId) {
		super.onTimeout(dialog, taskId);
		dismissWaitDialog();
		switch (taskId) {
		// For task id 179 the first-page request is abandoned. Passing null to onResultReceived
		// keeps an existing non-empty list and shows a toast, or shows the empty view when there
		// is nothing to keep.
		case 179:
			isRefreshing = false;
			if (refreshRequest != null) {
				refreshRequest.cancel();
				refreshRequest = null;
			}
			refreshListView.onRefreshComplete();
			onResultReceived(null);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onTickTimeout(int taskId) {
		super.onTickTimeout(taskId);
		dismissWaitDialog();
		switch (taskId) {
		// For task id 179 the load-more flag is cleared so a later pull-up can retry, and every
		// request is cancelled before the list is redrawn.
		case 179:
			isLoadingMore = false;
			cancelAllRequest();
			refreshListView.onRefreshComplete();
			updateListView();
			break;

		default:
			break;
		}
		// The timeout toast is shown for every task id, not only 179.
		toast(getString(R.string.network_timeout));
	}

	@Override
	protected void cancelAllRequest() {
		super.cancelAllRequest();

		if (loadMoreRequest != null) {
			loadMoreRequest.cancel();
			loadMoreRequest = null;
		}
		if (refreshRequest != null) {
			refreshRequest.cancel();
			refreshRequest = null;
		}
		if (secondaryRequest != null) {
			secondaryRequest.cancel();
			secondaryRequest = null;
		}
		if (ringRequest != null) {
			ringRequest.cancel();
			ringRequest = null;
		}
	}

	/**
	 * Logged in: shows the list, sends the first-page request with the session user id and starts
	 * its timer. Logged out: hides the list and shows the footer with a login prompt.
	 */
	final void loadAskData() {
		ConfigInfo info = AppSession.getInstance().getConfigInfo();
		if (info.isLogin()) {
			footView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
			setEmptyViewVisible(false);
			AskRingAboutMeRequest request = new AskRingAboutMeRequest();
			ProtocolParams params = new ProtocolParams();

			params.addStringParam("userid", AppSession
					.getInstance().getConfigInfo().getUserId());

			request.params = params;
			// The returned handle is kept so a timeout or cancelAllRequest can abort it.
			refreshRequest = RequestSender.send(request, refreshCallback,
					request.getRequestKey());
			setEmptyViewVisible(false);
			refreshListView.setRefreshing(true);
			setEmptyViewVisible(false);
			// The timer is keyed by the request type and can end in onTimeout or onTickTimeout if
			// no answer arrives in time.
			startTimer(request.requestType, 0);
		} else {
			
			footView.setVisibility(View.VISIBLE);
			setEmptyViewVisible(false);
			refreshListView.setVisibility(View.GONE);
			loginTipText.setVisibility(View.VISIBLE);
			errorImage.setVisibility(View.VISIBLE);
			remindText.setText("登录后查看哦！");
		}
	}

	/**
	 * 加载结果
	 * 
	 * @param result
	 */
	void onResultReceived(SeekRingAboutMeResult result) {

		refreshListView.onRefreshComplete();
		dismissWaitDialog();
		
		if (result != null && !result.requestFailed()) {
			this.result = result;
			// The cache is keyed by the current session user id.
			CacheForEverHelper.saveAskRingAboutMe(AppSession.getInstance().getConfigInfo().getUserId(), this.result);
			updateListView();

			// BOTH enables pull-up paging only while the server reports more pages.
			if (result.hasMore()) {
				refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		} else if (this.result != null && this.result.myAsks != null
				&& !this.result.myAsks.isEmpty()) {
			refreshListView.onRefreshComplete();
			if (result != null
					&& StringUtils.isNotEmpty((CharSequence) result.getReturnDesc())) {
				toast(result.getReturnDesc());
			} else {
				toast(R.string.network_disable_please_check_it, "SeekRingTabFragment::6");
			}

		} else {
			refreshListView.setVisibility(View.INVISIBLE);
			setEmptyViewVisible(true);
			footView.setVisibility(View.GONE);

		}
	}

	/**
	 * rebuild the adapter from the result and toggle list / footer visibility.
	 */
	final void updateListView() {
		ConfigInfo info = AppSession.getInstance().getConfigInfo();
		if (!info.isNotLogin()) {
			if (result != null) {
				ArrayList<MyAsk> asks = result.myAsks;
				if (asks != null && !asks.isEmpty()) {
					adapter = new AskRingAdapter(mActivity, adapterListener,
							adapterClickListener, asks, (ListView) refreshListView
									.getRefreshableView());
					refreshListView.setAdapter(adapter);
					refreshListView.setVisibility(View.VISIBLE);
					footView.setVisibility(View.GONE);
					setEmptyViewVisible(false);

					if (result.hasMore()) {
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						refreshListView
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					footView.setVisibility(View.VISIBLE);
					refreshListView.setVisibility(View.GONE);
					setEmptyViewVisible(false);
					loginTipText.setVisibility(View.GONE);
					errorImage.setVisibility(View.VISIBLE);
					remindText.setText("没有你的求铃动态哦 点击重试");
				}
			} else {
				footView.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);
				setEmptyViewVisible(false);
				loginTipText.setVisibility(View.GONE);
				errorImage.setVisibility(View.VISIBLE);
				remindText.setText("没有你的求铃动态哦 点击重试");
			}
		}

	}

	/**
	 * Hiding before the stub has ever been inflated does nothing, so the stub is not inflated just
	 * to be hidden.
	 */
	private void setEmptyViewVisible(boolean visible) {
		if (visible) {
			if (emptyView == null) {
				emptyView = emptyViewStub.inflate();
				emptyViewStub = null;
				emptyView.setOnClickListener(this);
			}
			emptyView.setVisibility(View.VISIBLE);
		} else {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only RingResItem values get a cache file name; anything else, including null, gets null.
	 */
	@Override
	protected String formatAudioCacheFileName(Object item) {
		if(item != null && (item instanceof RingResItem)) {
			return formatPlayCacheFileByRingItem((RingResItem)item);
		} else {
			return null;
		}
	}
	@Override
	protected PlayableItem createPlayableItem(Object item, String curUserId) {
		if(item != null && (item instanceof RingResItem)) {
			return createPlayableItemByRingItem((RingResItem)item, curUserId);
		} else {
			return null;
		}
	}
	

	/**
	 * Treats items as the same only when they are the identical object and the new index is the
	 * one currently playing.
	 */
	@Override
	protected boolean isTheSamePlayableItem(PlayableItem oldItem, PlayableItem newItem, int oldIndex, int newIndex) {
		return (oldItem == newItem && (newIndex == mCurPlayIndex));
	}
	
	@Override
	public void notifySetColorRingAdapter() {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
	}

	@Override
	protected void handleOtherCommand(int action) {
		super.handleOtherCommand(action);
		switch (action) {
		case 24:
			loadAskData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == emptyView) {
			loadAskData();
		}
		else if(v == loginTipText){
			login(24);
		}
		else if(v == errorImage){
			ConfigInfo info = AppSession.getInstance().getConfigInfo();
			if(info != null){
				if(info.isLogin()){
					if ((result == null  && info.isLogin())
							|| (result != null && "8205"
									.equals(result.getReturnCode()) && info.isLogin())
							|| (result != null && result.myAsks == null)
							|| (result != null && result.myAsks.isEmpty())) {
						footView.setVisibility(View.GONE);
						loadAskData();
					}
				}
				
			}
			
		}
	}

	@Override
	public void onDownloadRingring(String ringtipString) {
		// Each download callback below moves its work to the UI thread with runOnUiThread, and
		// most of them do nothing while no adapter exists.
		mActivity.runOnUiThread(new DownloadRingRunnable(this, ringtipString));
	}

	@Override
	public void onDownloadStarted(WebMusicItem item) {
		mActivity.runOnUiThread(new DownloadStartedRunnable(this));
	}

	@Override
	public void onProgress(WebMusicItem item) {
		// Progress is dropped when there is no item or the fragment has no activity.
		if (item == null || mActivity == null) {
			return;
		}
		int currentSize = item.getCurrentDownloadingSize();
		int totalSize = item.getFileLength();
		LogUtils.debug("devuser", "进度：" + currentSize + "/" + totalSize);

		if (adapter != null) {
			mActivity.runOnUiThread(new ProgressRunnable(this, currentSize,
					totalSize));
		}
	}

	@Override
	public void onError(boolean isDue) {
		if (adapter != null) {
			mActivity.runOnUiThread(new DownloadErrorRunnable(this));
		}
	}

	@Override
	public void onSdcardSpaceError() {
		if (adapter != null) {
			mActivity.runOnUiThread(new SdcardSpaceErrorRunnable(this));
		}
	}

	@Override
	public void onSdcardInvalid() {
		if (adapter != null) {
			mActivity.runOnUiThread(new SdcardInvalidRunnable(this));
		}
	}

	@Override
	public void onDownloadCompleted() {
		// Completion needs the adapter, the item started by startDownloadAnswerRing and an
		// activity.
		if (adapter != null && downloadItem != null && mActivity != null) {
			mActivity.runOnUiThread(new DownloadCompletedRunnable(this));
		}
	}

	@Override
	public void onDialogPlayStart() {
		// Clears the adapter's playing item so no row shows as playing while a dialog plays.
		if (adapter != null) {
			adapter.currentPlayItem = null;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayerStarted() {
		super.onPlayerStarted();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayerStopped() {
		super.onPlayerStopped();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayerError(String msg) {
		super.onPlayerError(msg);
		if (adapter != null) {
			// -1 clears the highlighted playing row after a player error.
			adapter.setPlayIndex(-1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Requests are cancelled and the leave stat is logged before playback is stopped and
		// super.onDestroy runs.
		cancelAllRequest();
		analyseUserOptStat(mLoc, "", "", "15", 0, null);
		AppStateManager.getInstance().isForeground = false;
		stopPlayer();
		setPlayNotifiExitSecPgFlag();
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always reloads from the first page.
		loadAskData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// running tells whether the spinner should keep spinning. It stays false, and the spinner
		// is closed, when there is no result or no more pages. A pull-up during a running load
		// keeps the spinner for that load.
		boolean running = false;
		if (result != null) {
			if (isLoadingMore) {
				running = true;
			} else if (!result.hasMore()) {
				toast(R.string.toast_no_more);
			} else {
				running = true;
				isLoadingMore = true;
				AskRingAboutMeRequest request = new AskRingAboutMeRequest();
				ProtocolParams params = new ProtocolParams();
				
				request.setPageId(result.getPageId());
				// Requests the next page of the same pageId; a result at pageIndex 2 asks for page
				// 3.
				request.setPageIndex(result.getPageIndex() + 1);
				
				params.addStringParam("userid", AppSession
						.getInstance().getConfigInfo().getUserId());

				request.params = params;
				loadMoreRequest = RequestSender.send(request, loadMoreCallback,
						request.getRequestKey());
				setEmptyViewVisible(false);
				startTimer(request.requestType, 0);
			}
		}

		if (!running) {
			refreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			// A newly added ask is put at the top and the adapter is rebuilt, but only when the
			// current list already has entries.
			if (1001 == requestCode) {
				if (null != data) {
					AddOneAskResult addAskResult = (AddOneAskResult) data
							.getSerializableExtra("result");
					if (null != addAskResult) {
						QueryAskRingListResult.AskRingItem askring = addAskResult.mAskRingItem;
						if (null != askring && null != result) {
							MyAsk ask = new MyAsk();
							ask.mAskType = "1";
							ask.mAskRingItem = askring;
							ArrayList<MyAsk> myAsks = result.myAsks;
							if(myAsks != null && myAsks.size()>0)
							{
								myAsks.add(0, ask);
								adapter = new AskRingAdapter(mActivity,
										adapterListener, adapterClickListener,
										myAsks, (ListView) refreshListView
												.getRefreshableView());
								refreshListView.setAdapter(adapter);
							}

						}
					}
				}
			} else if (requestCode == 101) {

				// When returning from the detail player, the play state is taken back from the
				// saved detail data. If the player has moved to another item that is still playing
				// as the current notification item, that item and its index are marked on the
				// detail page's adapter.
				boolean detail = data.getBooleanExtra("detailplay", false);
				if (detail) {
					PlayState state = getPlayer().playbackEngine.getPlayState();
					PlayableItem playingItem = getPlayer().currentItem;
					if(mCurPlayDetailData != null) {
						PlayDetailData playDetailData = (PlayDetailData) mCurPlayDetailData;
						mCurNotificationRingItem = playDetailData.mPlayNotiItem;
						if (playingItem != mCurPlayItem || mCurPlayItem == null) {
							mCurPlayIndex = playDetailData.mCurPlayIndex;
							mCurPlayCategory = playDetailData.mCurPlayCat;
							if (state == PlayState.PLAYING
									&& RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem)) {
								mCurPlayItem = playingItem;
								AskRingAdapter adapter = (AskRingAdapter) playDetailData.mCurPlayAdatper;
								if(adapter != null) {
									adapter.currentPlayItem = playingItem;
									adapter.setPlayIndex(mCurPlayIndex);
									adapter.notifyDataSetChanged();
								}
							}
						}
						// The notification is posted again whether or not the player state was
						// taken back.
						RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
					}
					
				}
			} else if (requestCode == 102) {
					// The chosen contact from the picker is put into the contact dialog, which is
					// then shown again.
					if(data != null && contactDialog != null){
						ContactInfo contact = (ContactInfo) data.getBundleExtra("extra_intent_name")
								.getSerializable("extra_bundle_name");
						if(contact != null) {
							contactDialog.setContact(contact);
							contactDialog.show();
						}
					}
			}
		} else if (requestCode == 102 && resultCode == 1) {
			// resultCode 1 for request 102 means setting the contact's ring failed.
			toast("对不起，由于某种原因设置联系人来电失败了");
		}
	}

	/**
	 * Formats the success text from the answerer's name, the rewards and the gain, then colours
	 * those three parts. The span offsets hold only while the format resource keeps its fixed text
	 * lengths.
	 */
	void showAcceptAnswerSuccessDialog() {
		if (result != null && result.myAsks != null) {
			MyAsk ask = result.myAsks.get(selectedIndex);
			if (ask != null && ask.mAskRingItem != null && ask.mAnswerInfo != null) {
				String text = String.format(Locale.getDefault(),
						getString(R.string.accept_askring_answer_success),
						ask.mAnswerInfo.mUserName, ask.mAskRingItem.mRewards,
						Integer.valueOf(ask.mAskRingItem.mGain));
				int highlightColor = mActivity.getResources().getColor(R.color.seekring_btn_red);
				int nameColor = mActivity.getResources().getColor(R.color.seekringtab_nor);
				SpannableStringBuilder builder = new SpannableStringBuilder(text);
				// span offsets follow the fixed text lengths between the placeholders of the format string
				int nameEnd = ask.mAnswerInfo.mUserName.length() + 0;
				builder.setSpan(new ForegroundColorSpan(nameColor), 0, nameEnd,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				int rewardsStart = nameEnd + 6;
				int rewardsEnd = ask.mAskRingItem.mRewards.length() + rewardsStart;
				builder.setSpan(new ForegroundColorSpan(highlightColor), rewardsStart,
						rewardsEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				// Worked example: name "Li" is coloured over 0..2, rewards "10" starts at 2+6=8
				// and ends at 10, and gain "5" starts at 10+11=21 and ends at 22.
				int gainStart = rewardsEnd + 11;
				int gainEnd = String.valueOf(ask.mAskRingItem.mGain).length() + gainStart;
				builder.setSpan(new ForegroundColorSpan(highlightColor), gainStart,
						gainEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				new AnswerSuccessDialog(mActivity, builder).show();
			}
		}
	}

	/**
	 * Needs downloadAsk with an answer ring item and a non-null download URL; otherwise nothing
	 * starts. The file is saved to the ring download directory under the ring title, and this
	 * fragment receives the progress and result callbacks.
	 */
	void startDownloadAnswerRing() {
		if (downloadAsk != null && downloadAsk.mAnswerInfo != null
				&& downloadAsk.mAnswerInfo.mRingItem != null) {
			String downloadUrl = getDownloadUrl(downloadAsk.mAnswerInfo.mRingItem);
			if (downloadUrl != null) {
				String ringTitle = getRingTitle(downloadAsk.mAnswerInfo.mRingItem, downloadUrl);
				downloadItem = new WebMusicItem();
				downloadItem.setFileDownloadUrl(downloadUrl);
				downloadItem.setFileName(ringTitle);
				StoragePathHelper.getInstance();
				String saveDir = StoragePathHelper.getRingDownloadDir();
				downloadTask = new WebDownloader(downloadItem, mActivity, saveDir, true);
				downloadTask.setDownloadInfoListener(this);
				downloadTask.startAsync();
				downloadIndex = 0;
			}
		}
	}
}
