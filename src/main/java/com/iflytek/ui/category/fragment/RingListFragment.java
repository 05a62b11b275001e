/*
 * Shows one category column's rings in a pull-to-refresh list: the first page loads once the
 * fragment is visible, and further pages are appended on load-more. First-page and next-page
 * requests differ by the sign of their request type (243 and -243). onVolleyResponse and
 * onTickTimeout route each to onColumnResult or onMoreColumnResult, which update the shared
 * columnResult and rebuild or refresh the RingListAdapter. Adapter callbacks drive playback,
 * stats, colour-ring and local-ring setting, downloads, sharing and the detail screen. Like
 * toggles change the item at once, are sent through the app thread pool, and are reversed by
 * onLikeFailed if they fail.
 */
package com.iflytek.ui.category.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.LikeRingResultDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.http.protocol.querycolumnres.ColumnResRequest;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.DividerBuilder;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.RingStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.category.adapter.OnRingItemListener;
import com.iflytek.ui.category.adapter.RingListAdapter;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.StringUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 列表页面
 */
public class RingListFragment extends BaseBLIVFragment implements View.OnClickListener, DialogCancelListener,
		DownloadInfoListener, VolleyResponseListener, OnRingItemListener, BackgroundPoolListener
{
	/**
	 * 栏目固定属性
	 */
	Column column;

	/**
	 * 通过分类栏目ID请求到的列表
	 */
	QueryColumnResResult columnResult;

	/**
	 * 刷新视图
	 */
	PtrClassicFrameLayout refreshLayout;

	/**
	 * 列表展示样式
	 */
	XRecyclerView recyclerView;
	/**
	 * Null until the first successful page, and replaced by rebuildAdapter after each one, so most
	 * callers check it for null first.
	 */
	RingListAdapter adapter;
	private RecyclerView.LayoutManager layoutManager;

	/**
	 * 空数据页面
	 */
	private ViewStub emptyViewStub;
	private View emptyView;
	private TextView emptyText;

	/**
	 * Item of the latest set-local or download request; startDownload reads its URL and the
	 * contact-ring result records its stat.
	 */
	RingResItem pendingRingItem;
	WebMusicItem musicItem;
	/**
	 * True after the download action and false after the set-local action; both lead into the same
	 * setLocalRing call.
	 */
	boolean downloadRequested;

	/**
	 * Dialog that is reset and dismissed when setting a local ring fails, and that receives the
	 * contact picked under request code 102.
	 */
	SetLocalRingDialog contactPicker;

	/**
	 * Created on the first like result and reused afterwards; message 100015 hides it one second
	 * after it is shown.
	 */
	private LikeRingResultDialog progressDialog;

	/**
	 * 收藏目标
	 */
	private RingItemTarget likeTarget;

	/**
	 * Item and adapter of the latest share action.
	 */
	private RingItemTarget shareTarget;

	/**
	 * Like state of the item before the latest toggle, so the result dialog shows the new state as
	 * !wasLiked.
	 */
	private boolean wasLiked = false;

	/**
	 * Blocks overlapping load-more requests; onMoreColumnResult clears it on success, failure and
	 * timeout alike.
	 */
	boolean loadingMore = false;

	/**
	 * Default source id for stats, replaced by the "from_pid" argument in createView.
	 */
	private String fromPid = "11";

	private boolean extraFlag = false;

	/**
	 * Runs either on the cache helper's background pool or inline, as loadData decides.
	 */
	private Runnable loadDataTask = new LoadDataTask(this);

	/**
	 * 设置本地铃声失败后的提示，1为来电，2为闹钟，3为短信
	 */
	void onSetLocalRingFailed(int ringType)
	{
		// Resets and closes the picker so it does not stay open after the failure; a ring type
		// other than 1, 2 or 3 shows no toast.
		if (contactPicker != null)
		{
			contactPicker.resetState();
			contactPicker.dismiss();
		}
		switch (ringType)
		{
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
	 * 喜欢请求失败，恢复之前的状态
	 */
	void onLikeFailed(String message, Object extra)
	{
		// extra is the RingItemTarget handed to the like request, and its item already holds the
		// optimistic state. For example, 5 likes unliked became 6 liked, and this turns it back to
		// 5 unliked. The count is never lowered below zero.
		RingItemTarget target = (RingItemTarget) extra;
		RingResItem item = target.item;
		if (item != null)
		{
			int likeCount = item.getLikeCount();
			if (item.isLike())
			{
				item.setLike(false);
				if (likeCount > 0)
				{
					item.setLikeCount(String.valueOf(likeCount - 1));
				}
			}
			else
			{
				item.setLike(true);
				likeCount++;
				item.setLikeCount(String.valueOf(likeCount));
			}
			target.adapter.notifyDataSetChanged();
			toast(message);
		}
	}

	/**
	 * 重新请求第一页
	 */
	void reloadData()
	{
		// Always asks for page 0 with no page id, so any paging position is dropped. The timer is
		// keyed by the request type, which onTickTimeout matches against 243.
		ColumnResRequest request = new ColumnResRequest(column.id);
		request.setPageIndex("0");
		request.setPageId(null);
		RequestSender2.create(request, this).start();
		startTimer(request.requestType, 0);
	}

	/**
	 * 加载更多
	 */
	boolean loadMoreData()
	{
		// Returns true when a request starts or one is already running, and false only when there
		// is no result or no further page.
		boolean started = true;
		if (!loadingMore)
		{
			if (columnResult != null && columnResult.hasMore())
			{
				loadingMore = true;
				ColumnResRequest request = new ColumnResRequest(column.id);
				request.setPageIndex(columnResult.getPageIndex() + 1);
				request.setPageId(columnResult.getPageId());
				// A negated type sends the response and the timeout to the load-more handlers
				// instead of the first-page ones.
				request.requestType = -request.requestType;
				RequestSender2.create(request, this).start();
				startTimer(request.requestType, 0);
			}
			else
			{
				started = false;
			}
		}
		return started;
	}

	@Override
	protected String formatAudioCacheFileName(Object data)
	{
		return formatPlayCacheFileByRingItem((RingResItem) data);
	}

	@Override
	protected PlayableItem createPlayableItem(Object data, String playPath)
	{
		return null == data ? null : createPlayableItemByRingItem((RingResItem) data, playPath);
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem item0, PlayableItem item1, int index0, int index1)
	{
		// Items match only when they are the same instance and the second index is the current
		// play index.
		return item0 == item1 && index1 == this.mCurPlayIndex;
	}

	@Override
	public void notifySetColorRingAdapter()
	{
		if (null != adapter)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflates with the application context rather than the passed inflater.
		LayoutInflater mInflater = LayoutInflater.from(MyApplication.getInstance());
		View contentView = mInflater.inflate(R.layout.category_layout_new, null, false);

		Bundle bundle = getArguments();
		// column stays null when no arguments were passed; the enter-detail stat below is then
		// skipped.
		column = null;
		if (bundle != null)
		{
			column = (Column) bundle.getSerializable("key_column");
		}

		fromPid = bundle.getString("from_pid");

		String optType = RingStat.OPT_ENTER_DETAIL;
		if (null != column)
		{
			StatHelper.getInstance().statRingOpt((RingResItem) null, fromPid, RingStat.OT_CATEGORY, column.id,
					column.name, optType);
		}

		refreshLayout = (PtrClassicFrameLayout) contentView.findViewById(R.id.category_view_frame);
		// Horizontal drags do not start a pull-to-refresh.
		refreshLayout.disableWhenHorizontalMove(true);
		refreshLayout.setLastUpdateTimeRelateObject(this);
		// Pulling the frame and the list's own refresh callback both end in reloadData.
		refreshLayout.setPtrHandler(new PtrHandler()
		{
			@Override
			public void onRefreshBegin(PtrFrameLayout arg0)
			{
				reloadData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout arg0, View arg1, View arg2)
			{
				// Refresh is allowed only when the content is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(arg0, arg1, arg2);
			}
		});

		emptyViewStub = (ViewStub) contentView.findViewById(R.id.emptyview_stub);

		recyclerView = (XRecyclerView) contentView.findViewById(R.id.category_gv);
		layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		// Reaching the list end calls loadMoreData through the listener below.
		recyclerView.setLoadingMoreEnabled(true);
		recyclerView.addItemDecoration(new DividerBuilder(mActivity).build());
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
		{
			@Override
			public void onRefresh()
			{
				reloadData();
			}

			@Override
			public void onLoadMore()
			{
				loadMoreData();
			}
		});

		return contentView;
	}

	/**
	 * Shared by onViewCreated and setUserVisibleHint, so onHandleInitLogic runs once, whichever of
	 * view creation or visibility comes last.
	 */
	private boolean firstLoad = true;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		if (firstLoad && this.getUserVisibleHint())
		{
			onHandleInitLogic();
			firstLoad =  false;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		/*
		首次显示加载数据
		再次滑动过来，如果有数据就不需要再次请求
		 */
		if (null != getView() && isVisibleToUser)
		{
			if (firstLoad)
			{
				onHandleInitLogic();
				firstLoad =  false;
			}
			else if (null == columnResult || columnResult.isEmpty())
			{
				showEmptyView(false, null);
				if (null != recyclerView)
				{
					loadData();
				}
			}
		}
	}

	@Override
	protected void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// Sets the load-more state to 1, the same value onMoreColumnResult sets after each page
		// response.
		case 100001:
		{
			recyclerView.setLoadMoreState(1);
		}
		break;
		// Posted by loadData when a result already exists: clears the pending flag and rebuilds
		// the list from the stored result.
		case 100002:
		{
			loadRequested = false;
			rebuildAdapter();
			showEmptyView(false, null);
			refreshDelayed();
		}
		break;
		// Sent one second after a successful like request, with the target as obj; it shows the
		// new state, and 100015 hides it a second later.
		case 100010:
			if (msg.obj != null)
			{
				AppStateManager.getInstance().setLikeState(!wasLiked);
				if (progressDialog == null)
				{
					progressDialog = new LikeRingResultDialog(mActivity, !wasLiked);
				}
				else
				{
					progressDialog.setLiked(!wasLiked);
				}
				progressDialog.show();
				mHandler.sendEmptyMessageDelayed(100015, 1000L);
			}
			break;
		case 100015:
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			break;

		}
	}

	@Override
	public void onSetColorringSuccess(S_task_syncResult mSync_Result, StatInfo2 stat, String subOrderType)
	{
		super.onSetColorringSuccess(mSync_Result, stat, subOrderType);

		// subOrderType "2" is recorded as a colour-ring set success; any other value as
		// OPT_SET_OPTCR.
		if ("2".equals(subOrderType))
		{
			onPlay(mCurPlayRingResItem, RingStat.OPT_SET_CR_SUCCESS);
		}
		else
		{
			onPlay(mCurPlayRingResItem, RingStat.OPT_SET_OPTCR);
		}
	}

	@Override
	public void onSetColorringOrderDiySuccess()
	{
		onPlay(mCurPlayRingResItem, RingStat.OPT_ORDER_DIYRING);
	}

	@Override
	protected void onPlayerStarted()
	{
		super.onPlayerStarted();
		if (null != adapter)
		{
			adapter.refreshPlayingItem();
		}
	}

	@Override
	protected void onPlayerStopped()
	{
		super.onPlayerStopped();
		if (null != adapter)
		{
			// A position of -1 clears the playing highlight after playback stops.
			adapter.setPlayingPosition(-1);
			adapter.refreshPlayingItem();
		}
	}

	@Override
	protected void onPlayerError(String error)
	{
		super.onPlayerError(error);
		if (null != adapter)
		{
			adapter.setPlayingPosition(-1);
			adapter.refreshPlayingItem();
		}
	}

	@Override
	public void onClickNotificationPlay()
	{
		if (null != mCurPlayRingResItem)
		{
			onPlay(mCurPlayIndex, mCurPlayRingResItem);
		}
	}

	@Override
	public void onDialogPlayStart()
	{
		if (null != adapter)
		{
			adapter.refreshPlayingItem();
			// Clears the row's playing mark while a dialog takes over playback.
			adapter.playingPosition = -1;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDownloadRingring(String ringUrl)
	{
		// Posts a handler event that carries the ring URL.
		RemovePhotoEvent mReomveEvent = new RemovePhotoEvent(this, ringUrl);
		mHandler.postEvent(mReomveEvent);
	}

	/**
	 * Current download; cancelDownload stops it and drops it, so the next start builds a new one.
	 */
	private WebDownloader downloader;

	/**
	 * Reset to 0 each time a download is started.
	 */
	int downloadState = 0;

	private void cancelDownload()
	{
		if (null != downloader)
		{
			downloader.stopDownload();
			downloader = null;
		}
	}

	/**
	 * 开始下载
	 */
	final void startDownload()
	{
		// Nothing starts and no state changes when the item has no download URL.
		String seturl = getDownloadUrl(pendingRingItem);
		if (seturl != null)
		{
			String mediaPath = getRingTitle(pendingRingItem, seturl);
			musicItem = new WebMusicItem();
			musicItem.setFileDownloadUrl(seturl);
			musicItem.setFileName(mediaPath);
			downloader = new WebDownloader(musicItem, mActivity, StoragePathHelper.getInstance().getDownloadDir(), true);
			downloader.setDownloadInfoListener(this);
			downloader.startAsync();
			downloadState = 0;
		}
	}

	@Override
	public void onDownloadStarted(WebMusicItem musicItem)
	{
		SetDownloadStartEvent mSetEvent = new SetDownloadStartEvent(this);
		mHandler.postEvent(mSetEvent);
	}

	@Override
	public void onDownloadCompleted()
	{
		// Listener callbacks are moved to the UI thread before they touch views.
		runOnUiThread(new DownloadCompleteTask(this));
	}

	@Override
	public void onProgress(WebMusicItem musicItem)
	{
		if (null != musicItem)
		{
			// Sizes are read now, so the posted task uses the values of this progress call.
			final int downloadedSiz = musicItem.getCurrentDownloadingSize();
			final int fileSize = musicItem.getFileLength();
			runOnUiThread(new CropTask(this, downloadedSiz, fileSize));
		}
	}

	@Override
	public void onError(final boolean isportal)
	{
		runOnUiThread(new DownloadErrorTask(this, isportal));
	}

	@Override
	public void onSdcardSpaceError()
	{
		runOnUiThread(new SdcardSpaceErrorTask(this));
	}

	@Override
	public void onSdcardInvalid()
	{
		runOnUiThread(new SdcardInvalidTask(this));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (null != getView())
		{
			getUserVisibleHint();
		}
	}

	@Override
	protected void onHandleInitLogic()
	{
		super.onHandleInitLogic();
		loadData();
	}

	/**
	 * 标识请求是否已经提交
	 */
	private boolean loadRequested = false;

	@Override
	public void loadData()
	{
		// With no result yet, the load task runs once: on the cache helper's pool when it accepts
		// the task, otherwise inline. With a result, the list is only rebuilt via 100002.
		if (null == columnResult)
		{
			if (!loadRequested)
			{
				loadRequested = true;
				if (!CacheForEverHelper.runAsync(loadDataTask))
				{
					loadDataTask.run();
				}
			}
		}
		else
		{
			mHandler.obtainMessage(100002).sendToTarget();
		}
	}

	/**
	 * 延时刷新
	 */
	private void refreshDelayed()
	{
		// Runs RefreshTask 100 ms later on the refresh frame.
		refreshLayout.postDelayed(new RefreshTask(this), 100L);
	}

	/**
	 * 显示空数据页面
	 * 
	 * @param show
	 *            是否显示
	 * @param error
	 *            错误信息
	 */
	private void showEmptyView(boolean show, String error)
	{
		// The stub is inflated on first use and then set to null, so later calls reuse emptyView.
		// A tap on it retries through onClick. A null or empty error keeps the text already shown.
		if (show)
		{
			if (null == emptyView)
			{
				emptyView = emptyViewStub.inflate();
				emptyText = (TextView) emptyView.findViewById(R.id.empty_image);
				emptyViewStub = null;
				emptyView.setOnClickListener(this);
			}
			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			if (StringUtils.isNotEmpty((CharSequence) error))
			{
				emptyText.setText(error);
			}
		}
		else
		{
			recyclerView.setVisibility(View.VISIBLE);
			if (null != emptyView)
			{
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onTickTimeout(int requestType)
	{
		// A timeout cancels both first-page and load-more requests, whichever one timed out.
		HttpManager2.instance.cancel(Integer.valueOf(243));
		HttpManager2.instance.cancel(Integer.valueOf(-243));
		switch (requestType)
		{
		case 243:
			// isTimeout true selects the timeout message for the empty view.
			onColumnResult(null, true);
			break;
		case -243:
			onMoreColumnResult(null);
			break;
		}
	}

	@Override
	public void onVolleyResponse(BaseResult result, int type, boolean isCache, StatInfo2 stat)
	{
		stopTimer(type);
		switch (type)
		{
		case 243:
		{
			// Cached responses are treated like a missing result, so only a fresh server reply
			// replaces the list.
			if (result == null || isCache)
			{
				onColumnResult(null, false);
			}
			else
			{
				onColumnResult((QueryColumnResResult) result, false);
			}
		}
		break;
		case -243:
			if (result == null || isCache)
			{
				onMoreColumnResult(null);
			}
			else
			{
				onMoreColumnResult((QueryColumnResResult) result);
			}
			break;

		}
	}

	/**
	 * 分类列表云端响应回调
	 */
	private void onColumnResult(QueryColumnResResult result, boolean isTimeout)
	{
		// The refresh indicator is closed 100 ms later, whatever the result.
		refreshLayout.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				refreshLayout.refreshComplete();
			}
		}, 100L);
		// Only a successful, non-empty page replaces the list: it rebuilds the adapter, stops
		// playback because rows change, caches the result under the column id and updates the
		// notification flag.
		if (result != null && result.requestSuccess() && null != result.wks && !result.wks.isEmpty())
		{
			columnResult = result;
			rebuildAdapter();
			if (!columnResult.hasMore())
			{
				recyclerView.noMoreLoading();
			}
			stopPlayer();
			CacheForEverHelper.saveColumnRes(column.id, result);
			setPlayNotifiExitSecPgFlag();
		}
		else if (null == columnResult || columnResult.isEmpty())
		{
			//这个地方屏蔽返回码，显示友好的提示信息
			String desc = mActivity.getString(R.string.network_exception_retry_later);

			showEmptyView(true, isTimeout ? mActivity.getString(R.string.network_timeout) : desc);
		}
	}

	/**
	 * 分类列表云端加载更多响应
	 */
	private void onMoreColumnResult(QueryColumnResResult result)
	{
		// Cleared before checking the result, so a failed page can be requested again.
		loadingMore = false;
		recyclerView.setLoadMoreState(1);
		if (result != null && result.requestSuccess())
		{
			// Merges the page into columnResult, appends its items and redraws the current adapter
			// without rebuilding it.
			columnResult.merge(result);
			if (result.wks != null)
			{
				columnResult.wks.addAll(result.wks);
			}
			if (!columnResult.hasMore())
			{
				recyclerView.noMoreLoading();
			}
			adapter.notifyDataSetChanged();
		}
		else
		{
			if (result != null)
			{
				// A failed response shows the server's description; a missing one shows the
				// generic network message.
				toast(result.getReturnDesc());
			}
			else
			{
				toast(R.string.network_exception_retry_later, "onQueryMoreRingResult");
			}
		}
	}

	/**
	 * 重建分类列表适配器
	 */
	private void rebuildAdapter()
	{
		// A new adapter drops the selection and playing marks. Local setting is shown according to
		// isDownloadOnlyApp.
		if (columnResult != null && mActivity != null)
		{
			adapter = new RingListAdapter(recyclerView, columnResult.wks);
			adapter.showLocalSetting = MyApplication.getInstance().isDownloadOnlyApp(mActivity);
			adapter.itemListener = this;
			recyclerView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Tapping the empty view hides it and runs RefreshTask after a short delay.
		case R.id.empty_layout:
			showEmptyView(false, null);
			refreshDelayed();
			break;
		}
	}

	@Override
	public final void onPlay(int index, RingResItem item)
	{
		// The highlighted row is the adapter's selected position, not the index passed in.
		int originIndex = adapter.currentPosition;
		mCurPlayRingResItem = item;

		int error = playOrStop(item, index);
		// Only when playOrStop returns 1 are the stats, adapter marks and notification updated.
		if (error == 1)
		{
			onPlay(item, RingStat.OPT_PLAY);
			if (null != adapter)
			{
				adapter.setPlayingPosition(originIndex);
				// Switching playback to another row cancels its download and resets the download
				// state.
				if (originIndex != mCurPlayIndex)
				{
					cancelDownload();
					adapter.setDownloadState(0);
				}

				adapter.playingItem = mCurPlayItem;
				adapter.refreshPlayingItem();
				adapter.refreshCurrentItem();
			}

			// The notification keeps the column id and the item, so the notification can later
			// tell which ring is current.
			mCurNotificationRingItem = new NotificationRingItem(column.id, item.getId(), item.getTitle(), item.mSinger,
					item);
			//播放铃声弹出通知栏
			RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
		}
	}

	@Override
	public final void onSetColorRing(int index, RingResItem item)
	{
		if (null != item)
		{
			setColorRing(item, false, index);
		}
	}

	@Override
	public final void onItemSelect(int index, RingResItem item)
	{
		cancelDownload();
		// A tap on a new row selects it, and one on the selected row clears the selection with -1.
		// A new row that can be set neither locally nor as a colour ring shows the configured tip.
		// The operator is 0 unless a logged-in caller is configured.
		if (adapter.currentPosition != index)
		{
			adapter.setDownloadState(0);
			adapter.setCurrentPosition(index);
			adapter.refreshCurrentItem();

			ConfigInfo info = AppSession.getInstance().getConfigInfo();
			int operator = 0;
			if (null != info && info.hasCaller() && info.isLogin())
			{
				operator = info.getOperator();
			}
			if (!item.isCanSetLocal() && !item.isCanSetColorRing(operator))
			{
				toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
			}
		}
		else
		{
			adapter.setDownloadState(0);
			adapter.setCurrentPosition(-1);
			adapter.refreshCurrentItem();
		}
	}

	@Override
	public final void onSetLocalRing(int index, RingResItem item)
	{
		// The stat is recorded for the item currently playing, not the one passed in. The request
		// goes ahead only with a network connection.
		downloadRequested = false;
		onPlay(mCurPlayRingResItem, RingStat.OPT_CLICK_SET);
		cancelDownload();
		if (NetworkUtils.isNetworkAvailable(mActivity))
		{
			pendingRingItem = item;
			setLocalRing("4", item, index);
		}
	}

	@Override
	public final void onDownloadRing(int index, RingResItem item)
	{
		// Same path as onSetLocalRing; only the flag differs.
		downloadRequested = true;
		onPlay(mCurPlayRingResItem, RingStat.OPT_CLICK_DOWNLOAD);
		cancelDownload();
		if (NetworkUtils.isNetworkAvailable(mActivity))
		{
			pendingRingItem = item;
			setLocalRing("4", item, index);
		}
	}

	@Override
	public final void onShare(RingResItem item)
	{
		shareTarget = new RingItemTarget(item, adapter);
		shareRingItem(item, null, new ShareItemSelectListener(this, item));
	}

	@Override
	public final void onDetail(int index, RingResItem item)
	{
		if (item != null)
		{
			onPlay(item, RingStat.OPT_ENTER_DETAIL);
			gotoRingDetailActivity(item, mCurPlayCategory, index, true, "column",
					column.id, column.name, fromPid, null);
			NotificationRingItem notificationRingItem = new NotificationRingItem(column.id, item.getId(),
					item.getTitle(), item.mSinger, item);
			
			//保存当前点击的数据
			mCurPlayDetailData = new RingDetailPlayData(this, mCurPlayCategory, index, notificationRingItem, item);
		}
	}

	@Override
	public final void onDownloadToggle()
	{
		// State 1 is set when a download starts here; toggling while it is 1 cancels it and sets
		// 2, any other state starts a new download.
		if (adapter.downloadState == 1)
		{
			cancelDownload();
			adapter.setDownloadState(2);
		}
		else
		{
			startDownload();
			adapter.setDownloadState(1);
		}
	}

	@Override
	protected void handleOtherCommand(int what)
	{
		super.handleOtherCommand(what);
		switch (what)
		{
		// Command 14 toggles the like at once: for example 3 likes unliked becomes 4 liked, and
		// the request asks for !wasLiked. likeTarget travels as the request extra so the result
		// and error callbacks can reverse the change.
		case 14:
		{
			if (null != likeTarget)
			{
				RingResItem target = likeTarget.item;
				if (null != target)
				{
					RequestQueue queue = MyApplication.getInstance().getThreadPool();
					// 刚进来先判断是否已经收藏了
					wasLiked = target.isLike();
					int likeCount = target.getLikeCount();
					// 取消收藏
					if (wasLiked)
					{
						target.setLike(false);
						if (likeCount > 0)
						{
							target.setLikeCount(String.valueOf(likeCount - 1));
						}
					}
					// 进行收藏
					else
					{
						target.setLike(true);
						target.setLikeCount(String.valueOf(likeCount + 1));
					}
					likeTarget.adapter.notifyDataSetChanged();

					// 通知后台
					String userId = AppSession.getInstance().getConfigInfo().getUserId();

					// 最终发送
					queue.addRequest(new SetOrCancelLikeRequest(userId, target.getId(), target.getType(), !wasLiked),
							wasLiked
							? String.format("由于网络原因，取消喜欢\"%s\"失败", target.getTitle())
							: String.format("由于网络原因，喜欢\"%s\"失败", target.getTitle()), likeTarget, this);
				}
			}
			break;
		}
		}
	}

	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult result, int requestCode, String eventName, Object extra)
	{
		// A null or failed result goes to the error path with errorType -1.
		if (result == null || result.requestFailed())
		{
			this.onBackgroundPoolRequestError(-1, requestCode, eventName, extra);
			return;
		}
		switch (requestCode)
		{
		//收藏状态请求成功之后
		case 133:
		{
			// extra goes in as obj, so the 100010 handler's non-null check passes.
			Message msg = mHandler.obtainMessage(100010, 0, 0, extra);

			// 延迟1s再提示
			mHandler.sendMessageDelayed(msg, 1000L);
		}
		break;
		}
	}

	@Override
	public void onBackgroundPoolRequestError(int errorType, int requestCode, String eventName, Object extra)
	{
		switch (requestCode)
		{
		case 133:
		{
			// Posts a handler event with the event name and the like target.
			mHandler.postEvent(new ExifInfo(this, eventName, extra));
		}
		break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A non-OK result ends here; only request 102 with result code 1 shows a toast.
		if (resultCode != Activity.RESULT_OK)
		{
			if (requestCode == 102 && resultCode == 1)
			{
				toast("对不起，由于某种原因设置联系人来电失败了");
			}
			return;
		}
		switch (requestCode)
		{
		case 101:
			if (null != data)
			{
				boolean autoPlay = data.getBooleanExtra("detailplay", false);
				if (autoPlay)
				{
					// When returning from details with autoplay, a player item that is still
					// mCurPlayItem only needs a redraw. Otherwise the saved index and item are
					// adopted. The row is highlighted only if the player is playing and the
					// notification manager reports this item as current.
					PlayState playState = getPlayer().playbackEngine.getPlayState();
					PlayableItem PlayableItem = getPlayer().currentItem;
					//更新对应列表项的播放图标
					if (null != mCurPlayDetailData)
					{
						RingDetailPlayData data1 = (RingDetailPlayData) mCurPlayDetailData;
						mCurNotificationRingItem = data1.mPlayNotiItem;
						
						if (PlayableItem == mCurPlayItem && mCurPlayItem != null)
						{
							if (null != adapter)
							{
								adapter.notifyDataSetChanged();
							}
						}
						else
						{
							mCurPlayIndex = data1.mCurPlayIndex;
							mCurPlayRingResItem = data1.ringItem;
							if (playState == PlayState.PLAYING)
							{
								if (RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem))
								{
									mCurPlayItem = PlayableItem;
									if (null != adapter)
									{
										adapter.playingItem = PlayableItem;
										adapter.setPlayingPosition(mCurPlayIndex);
										adapter.refreshPlayingItem();
										adapter.refreshCurrentItem();
									}
								}
							}
						}
						RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
					}
				}
			}
			break;
		case 102:
		{
			if (null != data)
			{
				if (null != contactPicker)
				{
					// A missing contact returns before the stat is recorded.
					Bundle info = data.getBundleExtra("extra_intent_name");
					ContactInfo contactInfo = (ContactInfo) info.getSerializable("extra_bundle_name");
					if (null == contactInfo)
					{
						return;
					}
					contactPicker.setContact(contactInfo);
					contactPicker.dismiss();
				}
				onPlay(pendingRingItem, RingStat.OPT_SET_CONTACT_RING);
			}
			break;
		}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels both page requests so no response reaches a destroyed fragment.
		HttpManager2.instance.cancel(Integer.valueOf(243));
		HttpManager2.instance.cancel(Integer.valueOf(-243));
		setPlayNotifiExitSecPgFlag();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Back press updates the notification flag before normal handling.
			setPlayNotifiExitSecPgFlag();
		}
		return super.onKeyDown(keyCode, event);
	}

	void onPlay(RingResItem item, String optType)
	{
		// Stats are recorded only when both column and item exist, so a call with no current item
		// does nothing.
		if (null != column && null != item)
		{
			StatHelper.getInstance().statRingOpt(item, fromPid, RingStat.OT_CATEGORY, column.id, column.name, optType);
		}
	}
}
