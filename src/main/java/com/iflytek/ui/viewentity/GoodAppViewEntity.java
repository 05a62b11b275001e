/*
 * Shows a pull-to-refresh list of recommended apps and offers each one for download after a
 * confirmation dialog. On start it shows the permanently cached list and then refreshes it, or,
 * with no cache, makes a full request behind a wait dialog. Three request paths run side by side:
 * the initial load through this object's own listener, pull-down refresh through mRefreshListener
 * with timer id 0, and page loading with a negated request type id. Every response is posted to
 * mUIHandler, then replaces or merges mResult, updates the adapter, saves the cache and sets the
 * list mode from hasMore. mIsRequestMore keeps page requests from overlapping.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.AutoLoadListener;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.queryapplist.QueryAppListResult;
import com.iflytek.http.protocol.queryapplist.QueryAppListRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.viewentity.adapter.AppListAdapter;
import com.iflytek.ui.viewentity.adapter.AppItemClickListener;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;

/**
 *	精彩应用
 *
 */
public class GoodAppViewEntity extends BaseViewEntity implements OnClickListener , AutoLoadListener, HttpRequestListener2, AppItemClickListener {
	
	private PullToRefreshListView 			mListView;
	private View 							mNetworkFailedIV;
	/**
	 * Handle of the initial full-list request, the one shown behind the wait dialog; null when
	 * none is pending.
	 */
	private RequestHandler 					mReqHandler;
	/**
	 * Handle of the pending page request; cleared by cancelRequestMore.
	 */
	private RequestHandler 					mMoreReqHandler;
	/**
	 * The list currently shown; page results are merged into it, and its page index and page id
	 * drive the next page request.
	 */
	private QueryAppListResult              mResult;
	private AppListAdapter  mAdapter;
	//刷新下拉操作
	private RequestHandler 	mRefreshHandler;
	
	/**
	 * Posted to stop the pull-up spinner when no page request could be started.
	 */
	public final static int MSG_REFRESH_COMPLETE = 100;

	/**
	 * A separate listener keeps refresh responses out of the 163/-163 switch used by the other
	 * requests. Errors pass null, which only ends the refresh animation and keeps the current
	 * list.
	 */
	private HttpRequestListener2 mRefreshListener =  new HttpRequestListener2() {

		@Override
		public void onHttpRequestError(int requestType, final int requestTypeId,
				String errorDesc, StatInfo2 statInfo) {
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					onRefreshResult(null);
				}
			});
		}

		@Override
		public void onHttpRequestCompleted(final BaseResult result,
				int requestTypeId, StatInfo2 statInfo) {
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					onRefreshResult((QueryAppListResult) result);
				}
			});
		}

	};
	
	@Override
	public void onTimeout(WaitDialog dialog, int requestTypeId) {
		// Case 0 matches the timer started in refreshApps, and -163 matches the negated id used
		// for page requests. Only a failed initial load swaps the list for the failure image.
		switch (requestTypeId) {
		//刷新列表
		case 163:
			cancelRequest();
			toast(R.string.network_timeout,"GoodAppViewEntity::1");
			showFailedNetworkImage(true);
			break;

		//分页
		case -163:
			cancelRequestMore();
			toast(R.string.network_timeout, "GoodAppViewEntity::2");
			break;

		case 0:
			cancelRefresh();
			toast(R.string.network_timeout);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		// Drops all three pending requests before the base class tears down.
		cancelRefresh();
		cancelRequest();
		cancelRequestMore();
		super.onDestroy();
	}
	
	@Override
	public void onCancel(DialogInterface di) {
		// Only the initial request is cancelled here, since it is the one that shows the wait
		// dialog.
		cancelRequest();
	}
	
	public GoodAppViewEntity(Context context, Application application, AnimationActivity activity){
		super(context, application, activity);
	}
	
	/**
	 * True while a page request is in flight; cleared on its response, timeout, cancel or a
	 * successful refresh.
	 */
	boolean mIsRequestMore = false;

	@Override
	protected View createView() {
		View ret = LayoutInflater.from(mContext).inflate(R.layout.app_refresh_listview, null);
		mListView = (PullToRefreshListView) ret.findViewById(R.id.list_view);
		mListView.setClickBackTopListener(new ClickBackTopListener() {
			@Override
			public void onClickBackTop() {
				FlowerCollector.onEvent(mActivity, "back_top");
			}
		});
		mNetworkFailedIV = ret.findViewById(R.id.empty_image);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshApps();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Starts no request when there is no list, no further page, or a page request
				// already running. In the last case the spinner is left for that response to stop;
				// otherwise a message stops it and the user is told there is nothing more.
				if(!requestMoreApps() && !mIsRequestMore) {
					mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
					toastNoMore();
				}
			}
		});
		
		mNetworkFailedIV.setOnClickListener(this);
		((ListView)mListView.getRefreshableView()).setFastScrollEnabled(false);
		return ret;
	}
	
	@Override
	protected void onAsyncAction() {
		super.onAsyncAction();
		// The cached list is shown at once, and the wait dialog only appears when there is no
		// cache.
		mResult = CacheForEverHelper.getAppList();
		if(null == mResult){
			requestAppList();
		} else {
			if(mResult.hasMore()) {
				mListView.setMode(Mode.BOTH);
			} else {
				mListView.setMode(Mode.PULL_FROM_START);
			}
			Object o = CacheForEverHelper.get("apps_ref");
			// The saved refresh time is used only if it is a String, and it labels the refresh
			// header.
			String lastRefreshTime = (o != null && o instanceof String) ? (String)o : null;
			initAdapter();
			mListView.setRefreshing(lastRefreshTime);
			//手动刷新一次
			refreshApps();
		}
	}
	
	@Override
	public CharSequence getTitle() {
		return "精彩APP推荐";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void execute(boolean force) {
		// Auto-load hook: the loading footer is shown only when a page request actually started.
		if(requestMoreApps()) {
			addLoadingLayout();
		}else {
			removeLoadingLayout();
		}
	}
	
	/**
	 * 请求精彩应用列表
	 */
	private void requestAppList(){
		// Hides the failure image so the list is visible again while retrying.
		showFailedNetworkImage(false);
		QueryAppListRequest request = new QueryAppListRequest();
		mReqHandler = RequestSender.send(request, this, request.getRequestKey());
		showWaitDialog(0, true, request.requestTypeId);
		
	}
	
	/**
	 * 取消请求应用列表的网络请求
	 */
	private void cancelRequest(){
		if(null != mReqHandler){
			mReqHandler.cancel();
			mReqHandler = null;
		}
	}
	
	/**
	 * A null result means a network error and shows the failure image. Success replaces the whole
	 * list and caches both the list and the refresh time; a server failure only toasts its
	 * message.
	 */
	final void onQueryResult(QueryAppListResult result){
		dismissWaitDialog();
		if(null == result){
			showFailedNetworkImage(true);
		}else{
			if(result.requestSuccess()){
				mResult = result;
				initAdapter();
				CacheForEverHelper.saveAppList(mResult);
				CacheForEverHelper.saveAppsRef(BaseBLIViewEntity.formatRefreshTime());
				if(mResult.hasMore()) {
					mListView.setMode(Mode.BOTH);
				} else {
					mListView.setMode(Mode.PULL_FROM_START);
				}
			}else{
				toast(result.getReturnDesc());
			}
		}
	}
	
	private void initAdapter(){
		mAdapter = new AppListAdapter(mContext, mResult.getAppList(), this);
		mListView.setAdapter(mAdapter);	
	}
	
	/**
	 * A null result is ignored apart from stopping the timer and the animation. On success any
	 * page request is stopped first, so a page fetched for the old list is not merged into the new
	 * one. Unlike onQueryResult, this does not save the refresh time.
	 */
	final void onRefreshResult(QueryAppListResult result){
		stopTimer(0);
		mListView.onRefreshComplete();
		if(null == result){
		}else{
			if(result.requestSuccess()){
				stopTimer(-163);
				cancelRequestMore();
				mResult = result;
				initAdapter();
				CacheForEverHelper.saveAppList(mResult);
				if(mResult.hasMore()) {
					mListView.setMode(Mode.BOTH);
				} else {
					mListView.setMode(Mode.PULL_FROM_START);
				}
			}else{
				toast(result.getReturnDesc());
			}
		}
	}
	
	/**
	 * 刷新列表
	 */
	final boolean refreshApps(){
		QueryAppListRequest request = new QueryAppListRequest();
		String mRequestString = request.getRequestKey();
		mRefreshHandler = RequestSender.send(request, mRefreshListener, mRequestString);
		startTimer(0, 0);
		return true;
	}
	
	/**
	 * 取消下拉请求网络
	 */
	private void cancelRefresh(){
		if(null != mRefreshHandler){
			mRefreshHandler.cancel();
			mRefreshHandler = null;
		}
		
		// The animation is ended even when no refresh was pending.
		mListView.onRefreshComplete();
	}
	
	final boolean requestMoreApps() {
		// Example: with a cached result at page index 2, this sends page 3 with the same page id.
		// The type id is negated so its callbacks and timeout take the page branches.
		if(mResult != null && mResult.hasMore() && !mIsRequestMore ) {
			mIsRequestMore = true;
			QueryAppListRequest request = new QueryAppListRequest();
			request.requestTypeId = -request.requestTypeId;
			request.setPageIndex(mResult.getPageIndex()+1);
			request.setPageId(mResult.getPageId());
			mMoreReqHandler = RequestSender.send(request, this, request.getRequestKey());
			startTimer(request.requestTypeId, 0);
			return true;
		}
		
		return false;
	}

	private void cancelRequestMore() {
		// The flag is cleared first so a later pull-up can request again.
		mIsRequestMore = false;
		mListView.onRefreshComplete();
		if(null != mMoreReqHandler){
			mMoreReqHandler.cancel();
			mMoreReqHandler = null;
		}
	}

	final void onQueryMoreResult(QueryAppListResult result, int requestTypeId) {
		// The flag and timer are cleared before the outcome is checked, so a failed page can be
		// retried by pulling up again.
		mIsRequestMore = false;
		mListView.onRefreshComplete();
		stopTimer(requestTypeId);
		if(null == result){
			toast(R.string.network_exception_retry_later, "GoodAppViewEntity::4");
		}else{
			if(result.requestFailed()){
				toast(result.getReturnDesc());
			}else{
				// The page is merged into the existing result and the existing adapter is notified
				// rather than rebuilt; the mode then follows the new page's hasMore.
				mResult.mergeResult(result);
				mAdapter.notifyDataSetChanged();
				CacheForEverHelper.saveAppList(mResult);
				if(result.hasMore()) {
					mListView.setMode(Mode.BOTH);
				} else {
					mListView.setMode(Mode.PULL_FROM_START);
				}
			}
		}
	}
	
	@Override
	public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 arg2) {
		// A null result goes down the error path, which reports failure for the matching request
		// type.
		if(null == result){
			onHttpRequestError(-1,requestTypeId,null,null);
		}else{
			mUIHandler.post(new Runnable(){
				public void run(){
					switch (requestTypeId) {
						case 163:
							onQueryResult((QueryAppListResult)result);
							break;
							
						case -163:
							onQueryMoreResult((QueryAppListResult) result, requestTypeId);
							break;

						default:
							break;
					}
				}
			});
		}
	}
	
	@Override
	public void onHttpRequestError(int arg0, final int requestTypeId, String arg2, StatInfo2 arg4) {
		mUIHandler.post(new Runnable(){
			public void run(){
				// Other type ids are ignored; refresh errors arrive through mRefreshListener
				// instead.
				switch (requestTypeId) {
					case 163:
						onQueryResult(null);
						break;
						
					case -163:
						onQueryMoreResult(null, requestTypeId);
						break;

					default:
						break;
				}
			}
		});
	}

	@Override
	public void onClick(View v){
		// Tapping the failure image retries the full initial load.
		if( v == mNetworkFailedIV){
			requestAppList();
		}
	}
	
	/**
	 * 显示加载失败图片
	 */
	private void showFailedNetworkImage(boolean show){
		if(show){
			mNetworkFailedIV.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			mNetworkFailedIV.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickAppItem(final int position, final AppItem appItem) {
		
		// Returns silently when offline, on a null item or on an empty link, so no dialog appears.
		if (!NetworkUtils.isNetworkAvailable(mContext) || null == appItem
				|| StringUtils.isEmpty(appItem.mLinkUrl)) {
			return;
		}
		
		ConfirmDialog3 dialog = new ConfirmDialog3(mContext, appItem.mAppName, "是否确定下载？", false);
		dialog.setListener(new ConfirmListener() {
			@Override
			public void onClickOk() {
				addDownloadTask(appItem);
			}
			
			@Override
			public void onClickCancel() {
				//do nothing
			}
		});
		dialog.show();
	}
	
	final void addDownloadTask(AppItem appItem) {
		// The download is queued through the service, and the toast confirms it.
		KuRingManagerService.addDownloadTask(mContext, appItem);
		toast("该应用已加入下载队列");
	}
	
	@Override
	protected void handleOtherUIMessage(Message msg) {
		super.handleOtherUIMessage(msg);
		switch (msg.what) {
		// Posted from the pull-up handler when no page request was started.
		case MSG_REFRESH_COMPLETE:
			mListView.onRefreshComplete();
			break;
		}
	}
	
}
