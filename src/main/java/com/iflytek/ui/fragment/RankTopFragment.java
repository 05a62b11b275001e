/*
 * Shows a ranking list in a pull-to-refresh recycler view that can append further pages.
 * requestOrLoadData first fills mResult from the in-memory copy on the application or from the
 * persistent cache, then posts MSG_LOAD_DATA. The handler for that message binds the list and
 * starts autoRefresh. autoRefresh triggers onRefreshBegin and a network request for the full list.
 * Responses and per-request timeouts arrive in onVolleyResponse and onTickTimeout, split by
 * request code: REQUEST_MORE for appended pages, 240 for the full list. All paths share mResult,
 * mRequestingMore and mIsUpdatingList, and each result decides between the list and a lazily
 * inflated empty view.
 */
package com.iflytek.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.http.protocol.rank.RankTopRequest;
import com.iflytek.http.protocol.rank.RankTopResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.act.RankTopDetailActivity;
import com.iflytek.ui.fragment.adapter.RankTopClickListener3;
import com.iflytek.ui.fragment.adapter.RankTopRVAdapter;
import com.iflytek.ui.fragment.recommend.listeners.TableScrollListener;
import com.iflytek.utility.StringUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.iflytek.utility.DensityUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class RankTopFragment extends BaseFragment implements View.OnClickListener, VolleyResponseListener, RankTopClickListener3, XRecyclerView.LoadingListener,PtrHandler {

	/**
	 * Message code that finishes both the pull-down header and the load-more footer together.
	 */
	private static final int ONREFRESH_COMPLETE = 100002;
	private XRecyclerView mRankTopRV;
	private LinearLayoutManager mRankTopLM;
	private RankTopRVAdapter mAdapter;
	private ViewStub mEmptyStub;
	private View mEmptyLayout;
	private TextView mEmptyTipTv;
	
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * Request type id for page-append requests; startTimer, onVolleyResponse, onTickTimeout and
	 * cancelAllRequest all key on this value.
	 */
	private static final int REQUEST_MORE = 99999;
	/**
	 * Posted once the cache lookup ends, even when it found nothing, so a network refresh still
	 * follows.
	 */
	private static final int MSG_LOAD_DATA = 100003;
	/**
	 * Allows only one load-more request in flight; cleared on response, in cancelRequest and on
	 * timeout.
	 */
	private boolean mRequestingMore = false;

	/**
	 * List currently shown; may be null, is replaced by a non-empty full refresh and is appended
	 * to by load-more.
	 */
	RankTopResult mResult;
	/**
	 * Optional callback set through getInstance; every use checks it for null.
	 */
	TableScrollListener mScrollHook;

	private void setOnScrollHook(TableScrollListener mScrollHook) {
		this.mScrollHook = mScrollHook;
	}

	public static RankTopFragment getInstance(TableScrollListener l) {
		RankTopFragment fragment = new RankTopFragment();
		fragment.setOnScrollHook(l);
		return fragment;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.tab_rank_top_layout, null, false);
		mEmptyStub = (ViewStub) contentView.findViewById(R.id.view_stub);

		mPtrFrame = (PtrClassicFrameLayout) contentView.findViewById(R.id.rotate_header_web_view_frame);

		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(this);
		mRankTopRV = (XRecyclerView) contentView.findViewById(R.id.rank_top_rv);
		mRankTopLM = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
		mRankTopRV.setHasFixedSize(true);
		mRankTopRV.setLayoutManager(mRankTopLM);
		// Accumulates vertical scroll into mScrolledDY and forwards it to mScrollHook.
		mRankTopRV.addOnScrollListener(new MyOnScrollListener(this));
		// Routes the footer's load-more trigger to onLoadMore.
		mRankTopRV.setLoadingListener(this);

		mLoc = "首页|排行";
		mLocName = "排行";
		
		return contentView;
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
			case ONREFRESH_COMPLETE:
				mPtrFrame.refreshComplete();
				mRankTopRV.loadMoreComplete();

				break;
			case MSG_LOAD_DATA:
				// Clearing the flag lets a later loadFromCacData start a new lookup.
				mIsLoadingData = false;
				if (mResult != null) {
					setAdapter();

					mRankTopRV.setLoadingMoreEnabled(mResult.hasMore());
				}
				// Runs even without cached data, so the cached list shows first and the network
				// response then replaces it.
				mPtrFrame.autoRefresh();
			
				break;

			default:
				break;
		}
	}

	/**
	 * Always builds a new adapter; with no result the adapter gets a null list.
	 */
	private void setAdapter() {
		if(mResult != null && mResult.tops != null){
			mAdapter = new RankTopRVAdapter(mActivity,mResult.tops,this);
			mRankTopRV.setAdapter(mAdapter);
		}else{
			mAdapter = new RankTopRVAdapter(mActivity,null,this);
			mRankTopRV.setAdapter(mAdapter);
		}

	}


	private void requestExcList() {
		RankTopRequest request = new RankTopRequest();
		// Asks for up to 1000 items in one page, so the first response usually covers the whole
		// list.
		request.setPageSize(1000);
		RequestSender2.create(request, this).start();
		setNetWorkErrorTip(false);
		// The timer keyed by the request type id makes onTickTimeout fire if no response arrives.
		startTimer(request.requestTypeId, 0);
	}

	/**
	 * Returns false only when there is no result or the server reports no more pages. It returns
	 * true both when it starts a request and when one is already running, so onLoadMore shows "no
	 * more" only in the first case.
	 */
	private boolean requestMoreExclusive() {
		if (!mRequestingMore) {

			if (mResult == null)
				return false;
			if (!mResult.hasMore()) {
				return false;
			}
			mRequestingMore = true;		
			RankTopRequest request = new RankTopRequest();
			// Continues from the last merged page: page index plus one, with the same page id.
			request.setPageIndex(mResult.getPageIndex() + 1);
			request.setPageId(mResult.getPageId());
			request.requestTypeId = REQUEST_MORE;
			RequestSender2.create(request, this).start();
			startTimer(request.requestTypeId, 0);
		}
		return true;
	}

	private void cancelRequest(int request) {
		HttpManager2.HttpLogHelper.cancelRequest(Integer.valueOf(request));
		mRequestingMore = false;
	}

	/**
	 * Set when an existing list triggers a refresh; the cancel and timeout paths then re-notify
	 * the adapter instead of showing an error.
	 */
	private boolean mIsUpdatingList = false;

	/**
	 * Handles a successful full-list response in one of three ways. A non-empty list replaces
	 * mResult and is persisted. An empty list flagged needShowCacheData keeps what is shown and
	 * gives a toast or empty tip. Any other empty list clears mResult and the persisted entry. A
	 * null result shows the network error only when nothing is displayed.
	 */
	private void requestCompleted(RankTopResult re) {
		if (re != null) {
			if (re.tops != null && !re.tops.isEmpty()) {
				mResult = re;
				CacheForEverHelper.saveRankTop(mResult);

				if (mResult.tops != null) {
					setNetWorkErrorTip(false);
					this.setAdapter();
					mPtrFrame.refreshComplete();
					mRankTopRV.setLoadingMoreEnabled(mResult.hasMore());
				} else {
					setNetWorkErrorTip(true);
				}
			} else if (re.needShowCacheData()) {
				if (mResult != null && !mResult.tops.isEmpty()) {
					toast(R.string.no_resource_try_refresh_again);
				} else {
					setEmptyViewVisibility(true, mActivity.getString(R.string.no_resource_try_click_again));
				}
			} else {
				mResult = null;
				this.setAdapter();
				// Drops the persisted list stored under "key_ranktop" along with the in-memory
				// result.
				CacheForEverHelper.remove("key_ranktop");
				setEmptyViewVisibility(true, mActivity.getString(R.string.no_resource_try_click_again));
			}
		}else{
			if(mResult == null) {
				setNetWorkErrorTip(true);
			}
		}
		
	}

	private boolean mIsLoadingData = false;
	/**
	 * Reads the persisted list, possibly off the UI thread, and always posts MSG_LOAD_DATA, even
	 * when nothing was cached.
	 */
	private Runnable mLoadingDataTask = new Runnable() {
		public void run() {
			mResult = CacheForEverHelper.getRankTop();
			if (mResult != null) {
				mResult.updateList(true);
			}
			mHandler.obtainMessage(MSG_LOAD_DATA).sendToTarget();
		}
	};

	/**
	 * Looks up the application's in-memory copy first and falls back to the persistent cache only
	 * when that is null.
	 */
	private void loadFromCacData() {
		if (!mIsLoadingData) {
			mIsLoadingData = true;
			mResult = MyApplication.getInstance().rankTop;
			
			if (mResult != null) {
				mResult.updateList(true);
				mHandler.obtainMessage(MSG_LOAD_DATA).sendToTarget();
				return;
			}
			// run on the current thread when the task could not be scheduled
			if (!CacheForEverHelper.runAsync(mLoadingDataTask))
				mLoadingDataTask.run();
		}
	}

	@Override
	protected void requestOrLoadData() {
		checkAndRefreshDataIfNecessary();
	}

	@Override
	protected void onViewVisibleChanged(boolean visible) {
	    if (visible) {
	        onPageStart();
        }else{
        	onPageEnd();
        }
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		if (mScrollHook != null) {
			mScrollHook.onTableScroll(mScrolledDY, 0);
		}
	}

	@Override
	public void onPageEnd() {
		super.onPageEnd();
	}

	/**
	 * With nothing shown, hides the empty view and loads the cache, but only once the recycler
	 * view exists. Otherwise, when updateList(true) returns true, marks the list as updating and
	 * starts a pull-to-refresh.
	 */
	private void checkAndRefreshDataIfNecessary() {
		if (mResult == null || mResult.isEmpty()) {
			if (mRankTopRV != null) {
				setEmptyViewVisibility(false, null);
				loadFromCacData();
			}
		} else {
			if (mResult.updateList(true)) {
				mIsUpdatingList = true;		
				this.mPtrFrame.autoRefresh();
			}
		}

	}

	@Override
	protected void cancelAllRequest() {
		// Cancels both the full-list code and the load-more code, 99999 being REQUEST_MORE.
		HttpManager2.cancelRequests(Integer.valueOf(240), Integer.valueOf(99999));

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setNetWorkErrorTip(boolean visible) {
		setEmptyViewVisibility(visible, mActivity.getString(R.string.net_fail_tip));
	}

	/**
	 * The empty layout is inflated from the stub on first show. The stub reference is then nulled,
	 * because a ViewStub inflates only once. The empty view and the list are never visible
	 * together.
	 */
	private void setEmptyViewVisibility(boolean isShowEmptyView, String emptyTip) {
		if (isShowEmptyView) {
			if (mEmptyLayout == null) {
				mEmptyLayout = mEmptyStub.inflate();
				// Pushes the tip down by 45dp, converted to pixels for the screen density.
				mEmptyLayout.setPadding(0, DensityUtils.dpToPx(45.0f, mActivity), 0, 0);
				mEmptyTipTv = (TextView) mEmptyLayout.findViewById(R.id.empty_image);
				mEmptyStub = null;
				mEmptyLayout.setOnClickListener(this);
			}
			mEmptyLayout.setVisibility(View.VISIBLE);
			mRankTopRV.setVisibility(View.GONE);
			mEmptyTipTv.setText(emptyTip);
		} else {
			if (mEmptyLayout != null)
				mEmptyLayout.setVisibility(View.GONE);
			
			mRankTopRV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Running sum of scroll deltas, for example 30 then -10 gives 20. onPageStart replays it to
	 * the hook with a delta of 0.
	 */
	int mScrolledDY = 0;

	class MyOnScrollListener extends RecyclerView.OnScrollListener {
		final RankTopFragment fragment;

		MyOnScrollListener(RankTopFragment f) {
			fragment = f;
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			fragment.mScrolledDY += dy;
			if (fragment.mScrollHook != null) {
				fragment.mScrollHook.onTableScroll(fragment.mScrolledDY, dy);
			}
		}
	}


	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Checks the recycler view rather than the content argument, so a pull starts only when
		// the list is scrolled to the top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRankTopRV, header);
		
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		requestExcList();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.empty_layout:
				// A tap on the empty layout retries through a pull-to-refresh.
				mPtrFrame.autoRefresh();
				break;
	
			default:
				break;
		}
		
	}

	@Override
	public void onVolleyResponse(BaseResult baseResult, int requestCode, boolean isCanceled, StatInfo2 stat2) {
		// Every response first ends the refresh and load-more indicators and stops its timer.
		mHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
		stopTimer(requestCode);
		if (requestCode == REQUEST_MORE) {
			mRequestingMore = false;
			if (isCanceled || baseResult == null) {
				toast(R.string.network_exception_retry_later, "ExclusiveTabFragment::13");
			} else {
				mPtrFrame.refreshComplete();
				if (baseResult.requestSuccess()) {
					RankTopResult newElem = (RankTopResult) baseResult;
					// merge takes the new page's paging state; the items themselves are appended
					// on the next line.
					mResult.merge(newElem);
					if (newElem.tops != null) {
						mResult.tops.addAll(newElem.tops);
					}

					mAdapter.notifyDataSetChanged();
					mRankTopRV.setLoadingMoreEnabled(mResult.hasMore());

					// analyse
					analyseServerStat(mLoc, "", "", "20", "1", "成功", null, stat2, 0, null);
				} else {
					if (StringUtils.isNotEmpty((CharSequence) baseResult.getReturnDesc())) {
						toast(baseResult.getReturnDesc());
					} else {
						toast(R.string.network_exception_retry_later, "ExclusiveTabFragment::13");
					}

					// analyse
					analyseServerStat(mLoc, "", "", "20", "0", baseResult.getReturnDesc(), baseResult.getReturnCode(), stat2, 0, null);
				}
			}

		} else if (requestCode == 240) {
			mHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
			
			// A cancelled full refresh keeps the current list and shows the error only when
			// nothing is displayed.
			if (isCanceled) {
				mPtrFrame.refreshComplete();
				if (mIsUpdatingList) {
					mIsUpdatingList = false;

					if (mAdapter == null || mResult == null || mResult.isEmpty())
						setNetWorkErrorTip(true);
					else{
						
						mAdapter.notifyDataSetChanged();
					}
				} else {
					if (mResult == null || mResult.isEmpty()) {
						setNetWorkErrorTip(true);
					}

				}

			} else {
				if (baseResult != null && baseResult.requestSuccess()) {
					requestCompleted((RankTopResult) baseResult);
					analyseServerStat(mLoc, "", "", "19", "1", "成功", null, stat2, 0, null);
				} else {
					mPtrFrame.refreshComplete();
					if (baseResult == null) {
						if (mResult == null || mResult.isEmpty())
							setNetWorkErrorTip(true);
					} else {

						// Return code "8701" clears the result and shows the no-category tip even
						// if a list was shown. Other failures show the network error only when the
						// list is empty.
						if ("8701".equals(baseResult.getReturnCode())) {
							if (mResult != null) {
								mResult = null;
							}
							setEmptyViewVisibility(true, mActivity.getString(R.string.no_category_res_tip));
						}else{
							if (mResult == null || mResult.isEmpty())
								setNetWorkErrorTip(true);
						}

						analyseServerStat(mLoc, "", "", "19", "0", baseResult.getReturnDesc(), baseResult.getReturnCode(), stat2, 0, null);
						
					}

				}

			}

		}

	}


	@Override
	protected void onTickTimeout(int requestCode) {
		// Cancels the timed-out request before handling it, which also clears mRequestingMore.
		cancelRequest(requestCode);
		switch (requestCode) {
		case REQUEST_MORE: {
			mRequestingMore = false;
			mPtrFrame.refreshComplete();
			toast(R.string.network_timeout, "ExclusiveTabFragment::13");

			break;
		}
		case 240: {
			mPtrFrame.refreshComplete();
			// With a list already shown, a timeout only toasts and re-notifies any list update in
			// progress.
			if (mResult == null || mResult.isEmpty())
				setNetWorkErrorTip(true);
			else {
				if (mIsUpdatingList) {
					mIsUpdatingList = false;
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
				toast(R.string.network_timeout, "ExclusiveTabFragment::12");
			}
			break;

		}
		default:
			break;
		}

	}

	@Override
	public void onLoadMore() {
		// A false return means there are no more pages, so the footer is closed and the user is
		// told.
		if(!requestMoreExclusive()){
			mHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
			toast(R.string.toast_no_more);
		}
		
	}

	@Override
	public void onClickRankTop(int pos,RankTop top) {
		Intent intent = new Intent(mActivity, RankTopDetailActivity.class);
		// Passes the chosen item and the current location tag to the detail screen. An
		// AnimationActivity opens it with slide animations.
		intent.putExtra("ranktop", top);
		intent.putExtra("tag_loc", mLoc);
		if (mActivity instanceof AnimationActivity) {
			((AnimationActivity)mActivity).startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
		} else {
			mActivity.startActivity(intent);
		}
	
	}

}
