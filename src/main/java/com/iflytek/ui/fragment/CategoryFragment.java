/*
 * Shows a pull-to-refresh list of categories with pull-up paging, and opens a column's detail
 * screen or a category's full column list when tapped. The first load runs once, when the view
 * exists and the fragment is visible. loadData takes a result kept by the application or read from
 * the disk cache and posts MSG_LOADED_DATA. The handler then builds the adapter and starts a
 * refresh, which ends in onPullDownToRefresh and a network request. Responses arrive in
 * onVolleyResponse and timeouts in onTimeout, both keyed by request code: 241 for the first page
 * and REQUEST_MORE_LIST for later pages. These callbacks share mResult, mAdapter and the flags
 * mRequestingMore, mIsUpdatingList and mIsLoadingData.
 */
package com.iflytek.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycategorylist.QueryCategoryListRequest;
import com.iflytek.http.protocol.querycategorylist.QueryCategoryListResult;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.ColumnListActivity;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.act.ColumnDetailActivity;
import com.iflytek.ui.viewentity.adapter.CategoryAdapter;
import com.iflytek.ui.viewentity.adapter.CategoryClickListener;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtils;

/**
 * Inflates its layout with no parent, which the InflateParams suppression covers; the arguments
 * keyed by KEY_TITLE, KEY_SHOW_BACK and "from_pid" are read in createView.
 */
@SuppressLint("InflateParams")
public class CategoryFragment extends BaseFragment implements
		 View.OnClickListener,
		OnRefreshListener2<ListView>,
		VolleyResponseListener, CategoryClickListener
{
	public static final String KEY_TITLE = "key_title";
	public static final String KEY_SHOW_BACK = "key_show_back";
	/**
	 * Handler message codes; REQUEST_MORE_LIST is also the request code of next-page requests, so
	 * their responses and timeouts are kept apart from code 241.
	 */
	private final static int MSG_LOADED_DATA = 100003;
	private PullToRefreshListView mListView;
	private final static int ONREFRESH_COMPLETE = 100002;
	private final static int REQUEST_MORE_LIST = 99999;
	private TextView mTitle;
	private View mBackView;
	private ViewStub mEmptyStub;
	private View mEmptyLayout;
	private TextView mEmptyTipTv;
	private CategoryAdapter mAdapter;
	/**
	 * True from sending a next-page request until its response or timeout, so only one page
	 * request is in flight at a time.
	 */
	private boolean mRequestingMore = false;
	/**
	 * Forwarded to the detail screen; whenever arguments exist it is replaced by their "from_pid"
	 * value, which is null if that key is absent.
	 */
	private String mFromPid = "11";
	/**
	 * Makes onHandleInitLogic run once, from whichever of onViewCreated or setUserVisibleHint
	 * first sees both a view and visibility.
	 */
	private boolean mIsFirstVisible = true;

	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = LayoutInflater.from(mActivity).inflate(
				R.layout.category_layout, null, false);
		mTitle = (TextView) v.findViewById(R.id.title);

		mBackView = v.findViewById(R.id.mp_back);
		mBackView.setOnClickListener(this);

		// Without arguments the back button is hidden and the title keeps the layout's text.
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			boolean showBack = bundle.getBoolean(KEY_SHOW_BACK, false);
			if (!showBack)
			{
				mBackView.setVisibility(View.GONE);
			}
			String title = bundle.getString(KEY_TITLE);
			if (StringUtils.isNotEmpty((CharSequence) title))
			{
				mTitle.setText(title);
			}
			mFromPid = bundle.getString("from_pid");
		}
		else
		{
			mBackView.setVisibility(View.GONE);
		}
		mEmptyStub = (ViewStub) v.findViewById(R.id.view_stub);
		mListView = (PullToRefreshListView) v.findViewById(R.id.listview);
		mListView.setClickBackTopListener(new ClickBackTopListener(){
			@Override
			public void onClickBackTop()
			{
				FlowerCollector.onEvent(mActivity, "back_top");
				
			}});
		// The refresh header's default size is 50dp converted to pixels for this screen.
		mListView.setHeaderDefaultSize(DensityUtils.dipToPx(50.0F, mActivity));
		((ListView) mListView.getRefreshableView()).setFastScrollEnabled(false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		
		// Covers the case where the fragment became visible before its view existed;
		// setUserVisibleHint skipped init then because getView() was null.
		if (mIsFirstVisible && getUserVisibleHint()){
			onHandleInitLogic();
			mIsFirstVisible= false;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		
		if (getView() != null){
			if(mIsFirstVisible){
				onHandleInitLogic();
				mIsFirstVisible = false;
			}
			else{
				onViewVisible();
			}
		}	
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (getView() != null && mActivity != null && mActivity instanceof HomeTabFragmentActivity){
			int currentTab = ((HomeTabFragmentActivity) mActivity).currentTab;
			// Refreshes only when tab index 1 is the current home tab and this fragment is marked
			// visible.
			if (currentTab == 1 && getUserVisibleHint()){
				onViewVisible();
			}
		}
	}
	
	
	private void onViewVisible(){
		// With no data, hides the empty view and loads again; with data, and if updateList(true)
		// returns true, it flags mIsUpdatingList and starts a refresh, so a cached 241 response
		// only notifies the adapter.
		if (mResult == null || mResult.cats == null ||mResult.cats.isEmpty())
		{
			setEmptyViewVisibility(false, null);
			if (mListView != null){
				loadData();
			}
		}
		else
		{
			if (mResult.updateList(true))
			{
				mIsUpdatingList = true;
				mListView.setRefreshing(true);
			}
		}
	}
	


	@Override
	protected void onHandleInitLogic()
	{
		super.onHandleInitLogic();
		loadData();
	}

	/**
	 * Stops a second disk load from being scheduled while one is pending; the handler clears it on
	 * MSG_LOADED_DATA.
	 */
	private boolean mIsLoadingData = false;

	public void loadData()
	{
		// A result kept by the application is used directly, skipping the disk cache.
		QueryCategoryListResult categoryList = MyApplication.getInstance().categoryList;
		if (categoryList == null)
		{
			if (!mIsLoadingData)
			{
				mIsLoadingData = true;
				// If runAsync returns false, the task runs on the current thread instead; either
				// way the result reaches the UI through the handler message.
				if (!CacheForEverHelper.runAsync(mLoadingDataTask))
				{
					mLoadingDataTask.run();
				}
			}
		}
		else
		{
			mResult = categoryList;
			mHandler.obtainMessage(MSG_LOADED_DATA).sendToTarget();
		}
	}

	/**
	 * It only sets mResult and posts a message and touches no views, because it may run off the
	 * main thread.
	 */
	private Runnable mLoadingDataTask = new Runnable()
	{

		@Override
		public void run()
		{
			mResult = CacheForEverHelper.getCategoryResult();
			if (mResult != null)
			{
				mResult.updateList(true);
			}
			mHandler.obtainMessage(MSG_LOADED_DATA).sendToTarget();
		}
	};

	@Override
	public CharSequence getTitle()
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels any pending first-page (241) and next-page requests.
		HttpManager2.instance.cancelRequest(Integer.valueOf(REQUEST_MORE_LIST));
		HttpManager2.instance.cancelRequest(Integer.valueOf(241));
	}

	@Override
	protected void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case ONREFRESH_COMPLETE:
			mListView.onRefreshComplete();
			break;
		case MSG_LOADED_DATA:
			// The refresh listener is attached only after loading ends, and a refresh starts even
			// when no cached data was found, so a network request always follows.
			mIsLoadingData = false;
			mListView.setOnRefreshListener(this);
			if (mResult != null)
			{
				setAdapter();
			}
			mListView.setRefreshing(true);
			break;
		default:
			break;
		}
	}

	private void setAdapter()
	{
		// Mode BOTH turns on pull-up paging only while the result reports more pages.
		if (mResult != null && mActivity != null)
		{
			mAdapter = new CategoryAdapter(mResult.cats, this);
			mListView.setAdapter(mAdapter);
			if (mResult.hasMore())
			{
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			else
			{
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.mp_back:
			if (mActivity != null)
			{
				mActivity.finish();
			}
			break;
		// Tapping the empty view hides it and retries through a refresh.
		case R.id.empty_layout:
			setEmptyViewVisibility(false, null);
			mListView.setRefreshing(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows or hides the empty view with the network-failure text.
	 */
	private void setNetWorkErrorTip(boolean ifShow)
	{
		setEmptyViewVisibility(ifShow, MyApplication.getInstance().getString(
				R.string.net_fail_tip));
	}

	/**
	 * The stub is inflated on the first show and then set to null, since a ViewStub inflates once;
	 * later calls reuse mEmptyLayout, and a null or empty text keeps the previous tip.
	 */
	private void setEmptyViewVisibility(boolean ifShow, String text)
	{
		if (ifShow)
		{
			if (mEmptyLayout == null)
			{
				mEmptyLayout = mEmptyStub.inflate();
				mEmptyTipTv = (TextView) mEmptyLayout
						.findViewById(R.id.empty_image);
				mEmptyStub = null;
				mEmptyLayout.setOnClickListener(this);
			}
			mEmptyLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			if (StringUtils.isNotEmpty((CharSequence) text))
			{
				mEmptyTipTv.setText(text);
			}
		}
		else
		{
			mListView.setVisibility(View.VISIBLE);
			if (mEmptyLayout != null)
			{
				mEmptyLayout.setVisibility(View.GONE);
			}
		}
	}

	private boolean mIsUpdatingList = false; // 是否正在更新列表数据。。

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		requestCategoryList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// When no page request was sent (no result or no more pages), the spinner is stopped at
		// once, unless an earlier page request is still in flight.
		if (!requestMoreCategoryList())
		{
			if (!mRequestingMore)
			{
				mHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
			}
		}
	}

	private void requestCategoryList()
	{
		setNetWorkErrorTip(false);
		QueryCategoryListRequest request = new QueryCategoryListRequest(6);
		request.setParentId("1000");
		RequestSender2
		.send(request, CategoryFragment.this).execute();
		// The timer is keyed by request code; if no response stops it, onTimeout is called.
		startTimer(request.requestCode, 0);

	}

	private boolean requestMoreCategoryList()
	{
		// When a page request is already running, returns true without sending another, so the
		// caller leaves the spinner running.
		if (!mRequestingMore)
		{
			if (mResult == null)
			{
				return false;
			}
			else if (!mResult.hasMore())
			{
				return false;
			}

			mRequestingMore = true;
			QueryCategoryListRequest request = new QueryCategoryListRequest(6);
			request.setParentId("1000");
			request.setPageId(mResult.getPageId());
			// For example, after page index 2 it asks for index 3, with the same page id.
			request.setPageIndex(mResult.getPageIndex() + 1);
			request.requestCode = REQUEST_MORE_LIST;
			RequestSender2.send(request, this).execute();
			startTimer(request.requestCode, 0);
		}
		return true;

	}

	QueryCategoryListResult mResult;

	/**
	 * An empty response either keeps the current list (toast if data exists, empty view otherwise)
	 * or, when needShowCacheData is false, clears the list, the "key_category_result" cache entry
	 * and mResult; a non-empty one replaces mResult and is saved to cache.
	 */
	private void onQueryCategroySuccess(BaseResult result)
	{
		QueryCategoryListResult queryResult = (QueryCategoryListResult) result;
		if (queryResult.cats == null || queryResult.cats.isEmpty())
		{
			//不存在资源时，当前不存在数据直接展示，存在数据则toast提示
			if(queryResult.needShowCacheData()){
				if (mResult != null && mResult.size() > 0)
				{
					toast(R.string.no_resource_try_refresh_again);
				}
				else{
					setEmptyViewVisibility(true, mActivity.getString(R.string.no_resource_try_click_again));
				}
			}else{
				 
				mAdapter = new CategoryAdapter(null, this);
				mListView.setAdapter(mAdapter);
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				CacheForEverHelper.remove("key_category_result");
				mResult = null;
				setEmptyViewVisibility(true, mActivity.getString(R.string.no_resource_try_click_again));
			}
		}
		else
		{
			mResult = queryResult;
			setAdapter();

			CacheForEverHelper.saveCategoryResult(mResult);
		}
	}

	@Override
	public void onVolleyResponse(BaseResult result, int requestCode,
			boolean fromCache, StatInfo2 statInfo)
	{
		// Every response stops its timer and the refresh spinner before the request code is
		// checked.
		stopTimer(requestCode);
		mListView.onRefreshComplete();
		switch (requestCode)
		{
		case 241:
			// Network 241 responses: success replaces the data; a null or failed result shows the
			// network tip or the server text, but only when no data is on screen.
			if (!fromCache)
			{
				if (result != null && result.requestSuccess())
				{
					onQueryCategroySuccess(result);
					analyseServerStat("分类", "", "", "19", "1", "成功", null, statInfo, 0, null);
				}
				else if (result == null)
				{
					if (mResult == null || mResult.size() <= 0)
					{
						setNetWorkErrorTip(true);
					}
				}
				else
				{
					if (mResult == null || mResult.size() <= 0)
					{
						setEmptyViewVisibility(true, result.getReturnDesc());
					}
					analyseServerStat("分类", "", "", "19", "0", result.getReturnDesc(), result.getReturnCode(), statInfo, 0, null);
				}
			}
			else
			{
				// Cached 241 responses only matter after onViewVisible flagged an update: the
				// adapter is refreshed, or the network tip is shown if there is nothing to show.
				if (mIsUpdatingList)
				{
					mIsUpdatingList = false;
					if (mAdapter != null && mResult != null && !mResult.isEmpty())
						mAdapter.notifyDataSetChanged();
					else
						setNetWorkErrorTip(true);

				}
				else if (mResult == null || mResult.size() <= 0)
				{
					setNetWorkErrorTip(true);
				}
			}
			break;
		case REQUEST_MORE_LIST:
			// Cleared before any branch, so a failed page request can be retried by pulling up
			// again.
			mRequestingMore = false;
			if (!fromCache)
			{
				if (result == null || !result.requestSuccess())
				{
					if (result != null)
					{
						toast(result.getReturnDesc());
						analyseServerStat("推荐|分类", "", "", "20", "0", result.getReturnDesc(), result.getReturnCode(), statInfo, 0, null);
					}
					else
					{
						toast(R.string.network_exception_retry_later);
					}
					break;
				}

				QueryCategoryListResult queryResult = (QueryCategoryListResult) result;
				// Merges the paging state first, then appends the new categories, so hasMore below
				// reflects the page just received.
				mResult.merge(queryResult);
				mResult.addList(queryResult.cats);
				mAdapter.notifyDataSetChanged();
				if (mResult.hasMore())
				{
					mListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				else
				{
					mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				analyseServerStat("推荐|分类", "", "", "20", "1", "成功", null, statInfo, 0, null);
			}
			else
			{
				toast(R.string.network_exception_retry_later);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onTimeout(WaitDialog dialog, int requestCode)
	{
		// Both request codes are cancelled whichever one timed out.
		HttpManager2.instance.cancelRequest(Integer.valueOf(REQUEST_MORE_LIST));
		HttpManager2.instance.cancelRequest(Integer.valueOf(241));
		mListView.onRefreshComplete();
		switch (requestCode)
		{
		case REQUEST_MORE_LIST:
			toast(R.string.network_timeout);
			mRequestingMore = false;
			break;
		case 241:
			// With data on screen, a timeout only shows a toast; with none, the empty view shows
			// the timeout text.
			if (mResult != null && mResult.size() > 0)
			{
				if (mIsUpdatingList)
				{
					mIsUpdatingList = false;
					if (mAdapter != null)
					{
						mAdapter.notifyDataSetChanged();
					}
				}
				toast(R.string.network_timeout);
			}
			else
			{
				setEmptyViewVisibility(true,
						mActivity.getString(R.string.network_timeout));
			}
			break;
		}
	};

	@Override
	public void onCancel(DialogInterface dialog)
	{
	}

	@Override
	public void onClickCategoryItem(Category category,
			Column category1, int pos)
	{
		// The tapped Column goes to the detail screen under the "category" extra, with the source
		// pid.
		Intent i = new Intent(mActivity, ColumnDetailActivity.class);
		i.putExtra("from_pid", mFromPid);
		i.putExtra("category", category1);
		startActivity(i, R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onClickCategoryGetMore(Category category, int position)
	{
		// A null category is ignored; otherwise the event is logged and the category's column list
		// opens.
		if (category != null){
			FlowerCollector.onEvent(mActivity, "click_more_on_category_tab");
			Intent i = new Intent(mActivity, ColumnListActivity.class);
			i.putExtra("key_category", category);
			startActivity(i, R.anim.push_left_in, R.anim.push_right_out);
		}
	}

}
