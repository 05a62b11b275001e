/*
 * Shows one column's ring list so the user can preview rings and pick one to hand back to the
 * calling activity. onAsyncAction first shows any result cached under the column id, then starts a
 * pull refresh, which sends a page-0 request through requestRingList. Pulling up asks for the next
 * page under request id -1. Both kinds of answer reach responseListener, which keeps columnResult,
 * the adapter and the pull mode in step; columnResult.mRecresItemList also serves as the
 * PlayerController2 playlist. Each request starts a timer, stopped on response or ended in
 * onTimeout.
 */
package com.iflytek.ui.ringshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.RequestManager.ResponseListener;
import com.iflytek.http.protocol.queryreccolres.QueryColumnColResRequest;
import com.iflytek.http.protocol.queryreccolres.QueryColumnColResResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayableList;
import com.iflytek.player.PlayerService;
import com.iflytek.player.autonextcompat.AutoNextCallback;
import com.iflytek.player.autonextcompat.AutoNextDialogHelper;
import com.iflytek.player.autonextcompat.PlayerController2;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.LoginHelper;
import com.iflytek.ui.viewentity.SelectMusicAdapter.OnPlayItemListener;
import com.iflytek.ui.viewentity.adapter.ColumnRingAdapter;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StatUtil;
import com.iflytek.utility.StringUtils;

/**
 * Receives pull-to-refresh events, taps on the empty view, row callbacks from ColumnRingAdapter
 * and playback callbacks from PlayerController2.
 */
public class RingShowColumnSelectRingEntity extends BaseBLIVFragment implements OnClickListener,
		OnRefreshListener2<ListView>, AutoNextCallback, OnPlayItemListener
{
	/*** 界面 */
	private View emptyView;
	/**
	 * Set to null after its one inflation, since a ViewStub cannot be inflated twice; from then on
	 * emptyView is the handle.
	 */
	private ViewStub emptyViewStub;
	private PullToRefreshListView refreshListView;
	private TextView emptyText;// 为空时或首次加载时提示

	/** 适配器 */
	private ColumnRingAdapter ringAdapter;

	/** 数据结果 */
	private QueryColumnColResResult columnResult;

	/** 专栏item */
	private Colres column;
	
	/** 正在播放相关 */
	private PlayerController2 playerController;

	/*** 网络数据返回监听器 */
	private ResponseListener responseListener = new ResponseListener()
	{
		// Runs for both the refresh (handled as id 315) and the load-more (id -1) requests.
		@Override
		public final void onVolleyResponse(BaseResult result, int requestId, boolean isCache,
				ServerInfo responseInfo)
		{
			// Stops the request's timer first, so onTimeout cannot also fire for a request that
			// has already been answered.
			stopTimer(requestId);
			refreshListView.onRefreshComplete();
			if (result != null && result.noRefreshResult())
				return;
			switch (requestId)
			{
				/** 加载更多 */
				case -1:
				{
					// A cached or missing result cannot be appended as a new page, so it counts as
					// a load-more failure.
					if (isCache || result == null)
					{// 失败
						StatUtil.onLoadMoreFailed(mActivity, getClass().getSimpleName());
						toast(R.string.network_exception_retry_later);
					}
					else if (result.requestSuccess())
					{
						QueryColumnColResResult result2 = (QueryColumnColResResult) result;
						// An empty page means the server has nothing further, so pull-up is turned
						// off and the no-more footer is shown.
						if (result2.mRecresItemList == null || result2.mRecresItemList.isEmpty())
						{
							toastNoMore();
							refreshListView.setMode(Mode.PULL_FROM_START);
							refreshListView.showNoMoreFooter();
						}
						else
						{
							columnResult.merge(result2);
							ringAdapter.notifyDataSetChanged();
							// hasMore decides whether pull-up stays enabled (BOTH) or only
							// pull-down remains; the same choice is made after the refresh and the
							// cache load.
							if (columnResult.hasMore())
								refreshListView.setMode(Mode.BOTH);
							else
							{
								refreshListView.setMode(Mode.PULL_FROM_START);
								refreshListView.showNoMoreFooter();
							}
						}
					}
					else
					{// 失败
						StatUtil.onLoadMoreFailed(mActivity, getClass().getSimpleName());
						toast(R.string.network_exception_retry_later);
					}
					break;
				}
				/*** 初始化 */
				case 315:
				{
					// Only a fresh, successful network answer replaces the list; cached or failed
					// answers fall through to the branch below.
					if ((!isCache && result != null) && result.requestSuccess())
					{
						QueryColumnColResResult result2 = (QueryColumnColResResult) result;
						if (result2.mRecresItemList == null || result2.mRecresItemList.isEmpty())
						{// 空页面
							showEmptyState(true,
									MyApplication.getInstance().getString(R.string.ringshow_columnring_no_res));
						}
						else
						{
							// 隐藏空页面
							showEmptyState(false, null);
							// 更新UI
							columnResult = result2;
							// columnResult is assigned before updateListView because that method
							// reads the field.
							updateListView();
							// 保存结果
							String columnId = column.id;
							// Stored under the same key that onAsyncAction reads, so the next
							// opening of this column shows this page before the network answers.
							if (columnId != null && result2 != null)
								CacheForEverHelper.put(
										String.format("key_colres_result_%s", columnId), result2,
										-1, false);
							if (columnResult.hasMore())
								refreshListView.setMode(Mode.BOTH);
							else
							{
								refreshListView.setMode(Mode.PULL_FROM_START);
								refreshListView.showNoMoreFooter();
							}
						}
					}
					else if ((columnResult == null || columnResult.mRecresItemList == null || columnResult.mRecresItemList
							.isEmpty()))
					{
						// Reached only when nothing is on screen: a network answer shows the
						// server's description, otherwise the empty view keeps its current text.
						if (!isCache && result != null)
						{
							showEmptyState(true, result.getReturnDesc());
						}
						else
						{// 空页面
							showEmptyState(true, null);
						}
					}
					break;
				}
			}
		}
	};

	/**
	 * Returned by canPlayNext; nothing in this class changes it, so auto-advance is always
	 * allowed.
	 */
	private boolean canAutoPlayNext = true;

	@Override
	protected String formatAudioCacheFileName(Object o) {
		return formatPlayCacheFileByRingItem((RingResItem) o);
	}

	@Override
	protected PlayableItem createPlayableItem(Object o, String cacheFileName) {
		RingResItem ringResItem = (RingResItem)o;
		return ringResItem == null ? null : createPlayableItemByRingItem(ringResItem, cacheFileName);
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem leftItem, PlayableItem rightItem, int leftIndex, int rightIndex) {
		// Counts as the same item only when the left index matches the current category, the right
		// index matches the current index, and both refer to the same object.
		return leftIndex == mCurPlayCategory && leftItem == rightItem && rightIndex==mCurPlayIndex;
	}

	@Override
	protected void onPlayerError(String playingOid) {
		super.onPlayerError(playingOid);
	}

	@Override
	protected void onPlayerStarted() {
		super.onPlayerStarted();
	}

	@Override
	protected void onGlobalNotificationClick(){
		// A tap on the global notification is handled as a stop.
		onPlayerStopped();
	}

	@Override
	protected void onPlayerStopped() {
		super.onPlayerStopped();
	}

	@Override
	public void notifySetColorRingAdapter() {
		if (ringAdapter != null)
			ringAdapter.notifyDataSetChanged();
	}

	/**
	 * Makes onResume skip its first call, because onAsyncAction already loads the list at that
	 * point.
	 */
	private boolean firstResume = true;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// 获取参数
		Bundle bundle = getArguments();
		// The arguments must hold a Colres under "colres"; column is dereferenced on the next
		// lines and in onAsyncAction.
		column = (Colres) bundle.getSerializable("colres");
		mLoc = bundle.getString("tag_loc");
		mLocName = column.name;
		mLocType = NewStat.LOCTYPE_RELEASERINGSHOW_SELECT_RING;
		// 加载基本视图
		View rootView = inflater.inflate(R.layout.ringshow_choose_columnring_list, null);
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.column_list);
		// Sets the pull header to a default height of 50dp.
		refreshListView.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, mActivity));
		// 显示界面
		emptyViewStub = (ViewStub) rootView.findViewById(R.id.view_stub);
		// 添加监听器
		refreshListView.setOnRefreshListener(this);
		// 统计进入页面
		analyseUserOptStat(mLoc, column != null ? column.id : mLocName, "", "1", 0, null);
		return rootView;
	}

	@Override
	protected void onAsyncAction()
	{
		super.onAsyncAction();
		// 读取缓存
		QueryColumnColResResult temp = null;
		// Reads the cache before any network request, so a column opened before shows its last
		// page at once.
		String columnId = column.id;
		if (columnId != null)
		{
			Object obj = CacheForEverHelper.get(String.format("key_colres_result_%s", columnId));
			if (obj != null && obj instanceof QueryColumnColResResult)
				temp = (QueryColumnColResResult) obj;
		}
		// Always overwritten: with the cached result, or with null when nothing usable is cached.
		columnResult = temp;
		if (columnResult != null && columnResult.mRecresItemList != null
				&& !columnResult.mRecresItemList.isEmpty())
		{
			updateListView();
			if (columnResult.hasMore())
				refreshListView.setMode(Mode.BOTH);
			else
			{
				refreshListView.setMode(Mode.PULL_FROM_START);
				refreshListView.showNoMoreFooter();
			}
		}
		// 请求网络数据
		refreshListView.setRefreshing(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// On later resumes, reloads if the list is still empty and clears the playing highlight
		// unless the player is still on this list's item.
		if (firstResume) {
			firstResume = false;
		}else {
			if (columnResult==null||columnResult.mRecresItemList==null||columnResult.mRecresItemList.isEmpty())
				refreshListView.setRefreshing(true);
			PlayerService player = getPlayer();
			boolean fromMyPlayingActivity = false;
			if(LoginHelper.isLoggedIn())
			{
				if(playerController==null || columnResult==null || columnResult.mRecresItemList==null)
					return;
				PlayableItem playerItem = player.currentItem;
				// Compares by reference: the controller must hold this same list object, and the
				// player's current item must be the very item last played here. When logged out
				// this check is skipped, so the highlight is always cleared.
				if (playerController.playList == columnResult.mRecresItemList &&mCurPlayItem != null && playerItem != null && mCurPlayItem == playerItem)
					fromMyPlayingActivity = true;
			}
			if (!fromMyPlayingActivity)
				onPlayerStop();
		}
	}

	/**
	 * 显示空状态
	 * 
	 * @param showEmpty
	 *            true表示空状态，false表示非空状态
	 */
	private void showEmptyState(boolean showEmpty, String text)
	{
		// Each empty display is reported to StatUtil, and the adapter's data is cleared, so a
		// later non-empty update starts fresh.
		if (showEmpty)
		{
			// 统计空页面
			StatUtil.onEmptyPage(mActivity, getClass().getSimpleName());
			// 实例化空页面
			if (emptyView == null)
			{
				emptyView = emptyViewStub.inflate();
				emptyViewStub = null;
				emptyText = ((TextView) emptyView.findViewById(R.id.empty_image));
				// 给空白页面添加点击事件
				emptyView.setOnClickListener(this);
			}
			// 显示空页面
			emptyView.setVisibility(View.VISIBLE);
			// A null or empty text keeps whatever text the view showed before.
			if (StringUtils.isNotEmpty(text))
				emptyText.setText(text);
			// 设置列表隐藏
			refreshListView.setVisibility(View.GONE);
			if (ringAdapter != null)
				ringAdapter.setData(null);
		}
		else
		{
			// 设置列表显示
			refreshListView.setVisibility(View.VISIBLE);
			// 设置空页面隐藏
			if (emptyView != null)
				emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view)
	{
		// A tap on the empty view hides it and starts a new pull refresh, which requests the list
		// again.
		if (view == emptyView)
		{// 点击重新加载
			showEmptyState(false, null);
			refreshListView.setRefreshing(true);
		}
	}

	/**
	 * 请求专栏彩铃列表，返回是否发出了请求
	 */
	private boolean requestRingList(boolean isRefresh)
	{
		// A false return tells onPullUpToRefresh that no answer will come, so it must end the
		// spinner itself.
		if (column == null || StringUtils.isEmpty(column.id))
			return false;
		// 获取上次返回的数据版本号
		String oldVersion = null;
		// The last data version is sent only with refresh requests; load-more requests pass null.
		if (columnResult != null && StringUtils.isNotEmpty(columnResult.mVersion))
			oldVersion = columnResult.mVersion;
		QueryColumnColResRequest request = null;
		if (isRefresh)
		{
			// Page size "20", page "0": a refresh always restarts from the first page.
			request = new QueryColumnColResRequest(column.id, oldVersion, "20", "0");
		}
		else
		{
			// 没有更多数据时不再请求
			if (columnResult == null || !columnResult.hasMore())
				return false;
			// 请求后台分页，页码为当前页+1
			String pageIndexStr = String.valueOf(columnResult.getPageIndex() + 1);
			// Asks for the page after the one held; for example, getPageIndex() of 2 requests page
			// "3".
			request = new QueryColumnColResRequest(column.id, null, "20", pageIndexStr);
			// Id -1 routes the answer to the load-more branch of responseListener and selects the
			// network_timeout toast in onTimeout.
			request.setRequestId(-1);
		}
		RequestManager.newRequest(request, responseListener).start();
		// The timer is keyed by the request id, so onTimeout and stopTimer act on this request.
		startTimer(request.getRequestId(), 0);
		return true;
	}

	/**
	 * 更新Listview
	 */
	private void updateListView()
	{
		// The first non-empty call creates the adapter and binds it; later calls only swap its
		// data.
		if (columnResult == null || columnResult.mRecresItemList.isEmpty())
		{// 显示空页面
			if (ringAdapter != null)
				ringAdapter.setData(null);
			showEmptyState(true, MyApplication.getInstance().getString(R.string.ringshow_columnring_no_res));
		}
		else
		{// 显示结果列表
			// 隐藏空页面
			showEmptyState(false, null);
			// 展示内容
			if (ringAdapter != null)
				ringAdapter.setData(columnResult.mRecresItemList);
			else
			{
				ringAdapter = new ColumnRingAdapter(columnResult.mRecresItemList, this, -1, -1,
						refreshListView.getRefreshableView(), false);
				refreshListView.setAdapter(ringAdapter);
			}
		}
	}

	/**
	 * 列表内容项播放时回调
	 * @param type
	 */
	@Override
	public void onPlayItem(int index, int type)
	{
		// 验证数据列表合法性
		if (columnResult == null || columnResult.mRecresItemList == null || index < 0
				|| index >= columnResult.mRecresItemList.size())
			return;
		// The controller is created once. Its playlist is replaced only when columnResult now
		// holds a different list object, for example after a refresh.
		if (playerController == null)
			playerController = PlayerController2.resetAndSetPlaylist(columnResult.mRecresItemList, this);
		else
		{
			if(columnResult.mRecresItemList != playerController.playList)
				playerController.setPlaylist(columnResult.mRecresItemList, this);
		}
		// Plays in category 0; only a return of 0 is reported to the ring statistics.
		int result = playerController.playAt(0, index);
		if (result == 0)
			analyseRingOptStat(mCurPlayRingResItem, "3", index);
	}

	/**
	 * 列表内容项设置时回调
	 * @param type
	 */
	@Override
	public void onSetItem(int index, int type) {
		if (columnResult == null || columnResult.mRecresItemList == null || index < 0
				|| index >= columnResult.mRecresItemList.size())
			return;
		// Sends the chosen ring back to the calling activity with the column id as "wksrc" and the
		// adapter's type, then closes the activity.
		RingResItem item = columnResult.mRecresItemList.get(index);
		Intent intent = new Intent();
		if (column != null)
			intent.putExtra("wksrc", column.id);
		if (item != null)
			intent.putExtra("ring_res", item);
		intent.putExtra("type", type);
		mActivity.setResult(Activity.RESULT_OK, intent);

		mActivity.finish();
		analyseUserOptStat(mLoc, item.getId(), NewStat.OBJTYPE_RING, "16", index, null);
	}

	/***
	 * 点击列表内容项时回调
	 * @param type
	 * @param index
	 */
	@Override
	public void onClickItem(int index, int type)
	{
		// A row tap behaves exactly like the play control.
		onPlayItem(index, type);
	}

	/***
	 * 显示风险版权提示时回调，暂缺
	 */
	public void onShowRiskCopyRightTips(int index,int type)
	{

	}

	/***
	 * 点击下载状态控件时回调，暂缺，
	 */
	@Override
	public void onClickDownloadCtl(int index, int type)
	{
	}

	/***
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Each pull-down restarts from page 0; pulling up goes through requestRingList(false) and
		// posts message 100300 when no request was sent.
		requestRingList(true);
	}

	/***
	 * 上拉刷新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// 请求列表数据，未发出请求时结束刷新
		if(!requestRingList(false))
				mHandler.sendEmptyMessage(100300);
	}

	@Override
	protected void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			// Posted 500 ms after playback starts, giving the row time to expand before it is
			// scrolled into view, with 62dp assumed as the expanded height.
			case 100001: {
				ListView lv = refreshListView.getRefreshableView();
				int headerHeight = refreshListView.getHeight();
				scrollListView(lv, headerHeight,62);
				break;
			}
			// Ends the pull-up spinner when requestRingList sent nothing (no column id, or no more
			// pages).
			case 100300: {
				refreshListView.onRefreshComplete();
				break;
			}
		}
	}

	/**
	 * 计时器超时
	 */
	@Override
	public void onTimeout(WaitDialog waitingDialog, int requestId)
	{
		// Cancels the request that timed out. Load-more only gets a toast; a refresh changes the
		// screen only when there is no list to keep.
		super.onTimeout(waitingDialog, requestId);
		refreshListView.onRefreshComplete();
		HttpCancelHelper.cancel(-1, requestId);
		switch (requestId)
		{
			case -1:
				toast(R.string.network_timeout);
				break;
			case 315:
				if (columnResult == null || columnResult.mRecresItemList == null
						|| columnResult.mRecresItemList.isEmpty())
				{
					showEmptyState(true, MyApplication.getInstance().getString(R.string.network_timeout));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPlayIndexChanged(PlayableList playable ,int category, int index,PlayableItem playableItem ,boolean isAutoNextIndex)
	{
		// Records the new position as the current play state that isTheSamePlayableItem and
		// onResume compare against. The stat code is "2" for automatic advances and "63"
		// otherwise.
		mCurPlayCategory = category;
		mCurPlayIndex = index;
		mCurPlayItem = playableItem;
		mCurPlayRingResItem = (RingResItem) playable;
		ringAdapter.setPlayIndex(mCurPlayIndex);
		analyseRingOptStat(mCurPlayRingResItem, isAutoNextIndex ? "2" : "63", mCurPlayIndex);
	}

    @Override
    public void onPlayerStop()
    {
        // An index of -1 clears the playing highlight; onPlayerError2 does the same.
        if (ringAdapter != null)
            ringAdapter.setPlayIndex(-1);
    }
	
	@Override
	public void onPlayerStart(int index) {
		if (ringAdapter != null) {
			// Highlights the row stored by onPlayIndexChanged; the start callback's own index is
			// not used.
			ringAdapter.setPlayIndex(mCurPlayIndex);
		}
        /**
         * 触发二次展开
         */
        mHandler.sendEmptyMessageDelayed(100001, 500L);
	}

	@Override
	public void onPlayerError2(String errorDesc)
	{
		if (ringAdapter != null)
			ringAdapter.setPlayIndex(-1);
	}

	@Override
	public boolean canPlayNext(int err) {
		return canAutoPlayNext;
	}

	@Override
	public void askIsContinuallyPlayAtPhoneNet()
	{
		// Lets the user choose whether playback continues over a phone network; the dialog acts on
		// playerController.
		AutoNextDialogHelper.showDialog(mActivity, playerController);
	}

	/**
	 * 让正在播放（已展开 expandDp）的那一行完整地落在列表可见区域 listHeight 之内。
	 */
	private void scrollListView(ListView listView, int listHeight, int expandDp)
	{
		// Converts the data index to a child index. For example, play index 5, one header and
		// first visible position 3 give child 3; an off-screen row is null, and nothing scrolls.
		int position = mCurPlayIndex + listView.getHeaderViewsCount();
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		if (row == null || listHeight <= 0)
			return;
		// Uses the larger of the drawn bottom and the expanded bottom. For example, a top of 400px
		// with 62dp equal to 186px gives 586; in a 500px list this scrolls by 86px over 300 ms.
		int bottom = Math.max(row.getBottom(), row.getTop() + DensityUtils.dip2px(expandDp, mActivity));
		if (bottom > listHeight)
			listView.smoothScrollBy(bottom - listHeight, 300);
	}
}
