/*
 * Shows one category's columns in a pull-to-refresh grid, first from a disk cache and then from
 * the network. createView inflates the layout and calls loadData, which hands ColumnListLoadTask
 * to CacheForEverHelper.runAsync, or runs it inline if that returns false. The task fills mResult
 * and posts MSG_LOAD_DATA, whose handler binds any cached data and starts a pull-down refresh that
 * sends a full list query. onVolleyResponse and onTimeout then update the grid, cache a non-empty
 * result for seven days, or swap the grid for a tap-to-retry empty view. Pull-up requests the next
 * page, guarded by mRequestingMore, and merges it into mResult.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.http.protocol.querycolumnlist.QueryColumnListRequest;
import com.iflytek.http.protocol.querycolumnlist.QueryColumnListResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.act.ColumnDetailActivity;
import com.iflytek.ui.viewentity.adapter.CategoryClickListener;
import com.iflytek.ui.viewentity.adapter.ColumnListAdapter;
import com.iflytek.utility.DensityUtils;

public class ColumnListEntity extends BaseViewEntity implements View.OnClickListener,OnRefreshListener2<GridView>,VolleyResponseListener,CategoryClickListener{

	/**
	 * REQUEST_MORE_LIST tags next-page queries, and the other two are UI-handler message codes;
	 * MSG_LOAD_DATA has to stay 1503 because ColumnListLoadTask posts that literal value.
	 */
	private static final int REQUEST_MORE_LIST = 1499;
	private static final int ONREFRESH_COMPLETE=1502;
	private static final int MSG_LOAD_DATA = 1503;
	private PullToRefreshGridView mGridView;
	private ViewStub mEmptyStub;
	private View mEmptyLayout;
	private TextView mEmptyTipTv;
	
	private ColumnListAdapter mAdapter;
	/**
	 * Current list, null until the cache or the network supplies one; it is package-visible
	 * because ColumnListLoadTask assigns it directly.
	 */
	QueryColumnListResult mResult;
	/**
	 * True while a next-page request is in flight, so pull-up cannot send a second one; it is
	 * cleared when that request responds or times out.
	 */
	private boolean mRequestingMore = false;
	/**
	 * Set when onResume starts a refresh over data that is already shown; the cached-response and
	 * timeout branches then redraw the existing adapter instead of showing the error tip.
	 */
	private boolean mIsUpdatingList = false;
	Category mCategory;
	private String mFromPid;
	/**
	 * Stops loadData from starting a second cache read before the MSG_LOAD_DATA handler clears it.
	 */
	private boolean mIsLoadingData = false;

	public ColumnListEntity(Context context, Application application,
			AnimationActivity activity,Category category,String fromPid) {
		super(context, application, activity);
		mCategory = category;
		mFromPid = fromPid;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no data yet the cache is read again; otherwise a network refresh starts only when
		// updateDataList(true) returns true.
		if(mResult == null || mResult.isEmpty()){
			loadData();
		}else if(mResult.updateDataList(true))
		{
			mIsUpdatingList = true;
			mGridView.setRefreshing(true);
		}
	}
	
	private void loadData(){
		if(!mIsLoadingData){
			mIsLoadingData = true;   
			// Running inline when runAsync refuses the task still ends in the MSG_LOAD_DATA post,
			// so mIsLoadingData is always reset.
			if(!CacheForEverHelper.runAsync(mLoadingDataTask)){
				mLoadingDataTask.run();
			}
		}
	}
	
	private Runnable mLoadingDataTask = new ColumnListLoadTask(this);
	
	@Override
	public void onTimeout(WaitDialog dialog, int requestId) {
		// The pull spinner is stopped first, whichever request timed out.
		mGridView.onRefreshComplete();
		HttpManager2.HttpLogHelper.logTimeout(requestId);
		switch (requestId) {
		case 242:
			// With nothing on screen, the timeout replaces the grid with the retry view; with data
			// already shown, the list is kept and only a toast appears.
			if (mResult == null || mResult.size() <= 0) {
				setEmptyViewVisibility(true,
						mContext.getString(R.string.network_timeout));
			}else{
				if(mIsUpdatingList){
					mIsUpdatingList = false;
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
				}
				toast(R.string.network_timeout);
			}
			break;
		case REQUEST_MORE_LIST:
			mRequestingMore = false;
			toast(R.string.network_timeout);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	protected View createView() {
		View v = null;
		// Without a category there is nothing to query, so the activity is closed and createView
		// returns null.
		if(mCategory == null){
			mActivity.finish();
		}else{
			v = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.column_list_layout, null, false);
			mEmptyStub = (ViewStub) v.findViewById(R.id.view_stub);
			mGridView = (PullToRefreshGridView)v.findViewById(R.id.gridview);
			mGridView.setHeaderDefaultSize(DensityUtils.dip2px(50f, mActivity));
			((GridView)mGridView.getRefreshableView()).setFastScrollEnabled(false);
			// The cache read starts only after mGridView is assigned, so the MSG_LOAD_DATA handler
			// can use it.
			loadData();
		}
		return v;
	}

	@Override
	protected void handleOtherUIMessage(Message msg) {
		switch (msg.what) {
		case ONREFRESH_COMPLETE:
			mGridView.onRefreshComplete();
			break;
		case MSG_LOAD_DATA:
			// The refresh listener is attached only after the cache read, so no pull can trigger a
			// request before cached data is bound. Any cached list is shown first, then
			// setRefreshing(true) makes the pull-to-refresh library call onPullDownToRefresh,
			// which sends the network query.
			mIsLoadingData = false;   
			mGridView.setOnRefreshListener(this);
			if(mResult != null){
				setAdapter();
			}
			mGridView.setRefreshing(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the adapter over mResult.cols and turns on pull-up only when hasMore() reports
	 * another page.
	 */
	private void setAdapter(){
		mAdapter = new ColumnListAdapter(mContext, mCategory, mResult.cols, this);
		mGridView.setAdapter(mAdapter);
		if(mResult.hasMore()){
			mGridView.setMode(Mode.BOTH);
		}else{
			mGridView.setMode(Mode.PULL_FROM_START);
		}
	}
	
	private void setNetWorkErrorTip(boolean visible){
		setEmptyViewVisibility(visible, mActivity.getString(
				R.string.net_fail_tip));
	}

	/**
	 * The stub is inflated on first use and then set to null, because a ViewStub can inflate only
	 * once; later calls reuse mEmptyLayout. Showing the tip hides the grid, and hiding the tip
	 * shows the grid again.
	 */
	private void setEmptyViewVisibility(boolean visible,String strTip){
		if(visible){
			if(mEmptyLayout == null){
				mEmptyLayout = mEmptyStub.inflate();
				mEmptyTipTv = (TextView)mEmptyLayout.findViewById(R.id.empty_image);
				mEmptyStub = null;
				mEmptyLayout.setOnClickListener(this);
			}
			mEmptyLayout.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			mEmptyTipTv.setText(strTip);
		}else{
			if(mEmptyLayout != null){
				mEmptyLayout.setVisibility(View.GONE);
			}
			mGridView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the pending list request and next-page request by their ids.
		HttpManager2.cancelRequests(242,REQUEST_MORE_LIST);
	}
	@Override
	public CharSequence getTitle() {
		return mCategory != null ? mCategory.name : "";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		requestColumnList();	
	}

	private void requestColumnList() {
		if(mCategory != null){
			// The error view is hidden first, which also makes the grid visible again after a
			// retry tap.
			setNetWorkErrorTip(false);
			QueryColumnListRequest request = new QueryColumnListRequest(mCategory.id);
			// All of the category's columns are asked for in one page of up to 1000; the timer is
			// keyed by the request's own id.
			request.setPageSize("1000");
			RequestSender2.createRequest(request, this).start();
			startTimer(request.requestId, 0);
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// When no request was sent, the spinner has to be stopped here. A request already in
		// flight stops it through its own response.
		if(!requestMoreList() && !mRequestingMore){
			mUIHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
		}
	}

	/**
	 * Returns true when a request was sent or one is already in flight, and false when there is no
	 * data, no category or no further page. Example: if mResult holds page index 1 and hasMore()
	 * is true, the query asks for index 2 under the same page id.
	 */
	private boolean requestMoreList() {
		boolean result = true;
		if (!mRequestingMore) {
			if(mResult == null || mCategory == null){
				result = false;
			}else if (!mResult.hasMore()) {
				result = false;
			} else {
				mRequestingMore = true;
				QueryColumnListRequest request = new QueryColumnListRequest(mCategory.id);
				request.setPageId(mResult.getPageId());
				request.setPageIndex(mResult.getPageIndex() + 1);
				request.requestId = REQUEST_MORE_LIST;
				RequestSender2.createRequest(request, this).start();
				startTimer(request.requestId, 0);
			}

		}
		return result;
	}

	@Override
	public void onClickCategoryItem(Category category,Column col, int pos) {
		Intent intent = new Intent(mActivity,ColumnDetailActivity.class);
		// The clicked column, not the category, is passed under the "category" extra.
		intent.putExtra("category", col);
		intent.putExtra("from_pid",mFromPid);
		mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);    
	}

	@Override
	public void onClickCategoryGetMore(Category category, int pos) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty view hides it and restarts the pull-down refresh, and
		// requestColumnList then shows the grid again.
		case R.id.empty_layout:
			mEmptyLayout.setVisibility(View.GONE);
			mGridView.setRefreshing(true);
			break;
		}
		
	}
	
	private void onQueryColumnListSuccess(BaseResult result)
	{	
		QueryColumnListResult res = (QueryColumnListResult)result;
		// For an empty response, needShowCacheData() decides the outcome. When it is true, an
		// existing list stays and only a toast appears, or the retry view shows if nothing is
		// held. When it is false, the grid gets an empty adapter, pull-up is turned off and the
		// retry view shows.
		if(res.cols == null || res.cols.isEmpty()){
			if (mCategory != null) {
				if(mCategory.needShowCacheData()){
					if (mResult == null || mResult.cols.isEmpty()) {
						setEmptyViewVisibility(true, mContext
								.getString(R.string.no_resource_try_click_again));
					}else{
						toast(R.string.no_resource_try_refresh_again);
					}
				}else{
					mAdapter = new ColumnListAdapter(mContext, mCategory, null, this);
					mGridView.setAdapter(mAdapter);
					mGridView.setMode(Mode.PULL_FROM_START);
					setEmptyViewVisibility(true, mContext
							.getString(R.string.no_resource_try_click_again));
				}
			}
			if (mCategory != null && mCategory.needShowCacheData()) {
				
			}
		}else{
			// A non-empty response replaces the list and is cached for 7 days under
			// "key_columnlist" plus the category id, the same key ColumnListLoadTask reads.
			mResult = res;
			setAdapter();
			if (mCategory != null) {
				CacheForEverHelper.putForDays("key_columnlist" + mCategory.id, mResult, 7);
			}
		}
	}
	
	@Override
	public void onVolleyResponse(BaseResult result, int requestId,
			boolean cache, StatInfo2 stat) {
		// The timer and the spinner are stopped for every response before it is dispatched by
		// request id.
		stopTimer(requestId);
		mUIHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
		switch (requestId) {
		case 242:
			// For a network result, success goes to onQueryColumnListSuccess. A null result shows
			// the network tip and a failed result shows the server's description, each only when
			// there is no list to keep.
			if (!cache) {
				if (result != null && result.requestSuccess()) {
					onQueryColumnListSuccess(result);
				}else if(result == null ){
					if(mResult == null || mResult.size() <= 0){
						setNetWorkErrorTip(true);
					}
				}else{
					if(mResult == null || mResult.size() <= 0){
						setEmptyViewVisibility(true,result.getReturnDesc());
					}
				}
			} else{
				// A cached response during an onResume refresh redraws the current adapter, or
				// shows the network tip when there is nothing to redraw.
				if(mIsUpdatingList){
					mIsUpdatingList = false;
					if(mAdapter == null || mResult == null || mResult.isEmpty()){
						setNetWorkErrorTip(true);
					}else{
						mAdapter.notifyDataSetChanged();
					}
				}else{
					if(mResult == null || mResult.size() <= 0){
						setNetWorkErrorTip(true);
					}
				}
			}
			break;
		case REQUEST_MORE_LIST:
			mRequestingMore = false;
			if (!cache) {
				if (result != null && result.requestSuccess()) {
					QueryColumnListResult res = (QueryColumnListResult)result;
					// The new page merges its paging state into mResult and appends its columns,
					// and the pull-up mode then follows the updated hasMore().
					mResult.merge(res);
					mResult.addList(res.cols);
					mAdapter.notifyDataSetChanged();
					if (mResult.hasMore()) {
						mGridView.setMode(Mode.BOTH);
					} else {
						mGridView.setMode(Mode.PULL_FROM_START);
					}
					return;
				}else if(result != null){
					toast(result.getReturnDesc());
					return;
				}
			}
			// Reached by a cached next-page response or a null result.
			toast(R.string.network_exception_retry_later);
			break;
		default:
			break;
		}
	}
}
