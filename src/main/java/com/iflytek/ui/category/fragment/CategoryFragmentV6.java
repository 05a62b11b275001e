/*
 * Shows a paged list of categories in a pull-to-refresh list, filled first from a persistent cache
 * and then from the network, with an ad placed as the adapter's header. When the page loads or
 * becomes visible, loadCachedResult runs cacheLoader, which posts message 100001; handleMessage
 * builds the adapter and triggers autoRefresh, whose pull handler starts a CategoryListRequest.
 * onVolleyResponse sends id 241 to handleCategoryResult, which replaces and caches categoryResult,
 * and merges id -241 next pages into it. The fields categoryResult, refreshing, loadingMore,
 * adState and adShown carry state between these callbacks, and refreshAds runs after each list
 * change so the header is placed on the current adapter.
 */
package com.iflytek.ui.category.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ads.AdFactory;
import com.iflytek.ads.AdListener;
import com.iflytek.ads.AdView;
import com.iflytek.business.model.BizModel;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycategorylist.CategoryListRequest;
import com.iflytek.http.protocol.querycategorylist.QueryCategoryListResult;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.SettingsActivity;
import com.iflytek.ui.category.CategoryDetailActivityNew;
import com.iflytek.ui.category.adapter.CategoryAdapter;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.recommend.listeners.ScrollCallback;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StatUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The fragment is its own click listener for the empty view, its own response listener for both
 * requests, and the adapter's column click listener.
 */
public class CategoryFragmentV6 extends BaseFragment implements View.OnClickListener, RequestManager.ResponseListener, CategoryAdapter.OnColumnClickListener {
    
    // ui
    PtrClassicFrameLayout refreshLayout;
    /**
     * The pull-to-refresh check tests this list rather than the frame's content view, so a pull
     * starts only when the list is scrolled to its top.
     */
    XRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ViewStub emptyViewStub;
    private View emptyView;
    private TextView emptyText;
    
    // httpRequest
    RequestTask categoryRequest;
    /**
     * Next-page request; cancelAllRequest cancels it along with categoryRequest and clears both
     * references.
     */
    RequestTask moreRequest;
    
    // data
    QueryCategoryListResult categoryResult;
    
    // Adapter
    private CategoryAdapter adapter;

    private ScrollCallback scrollCallback;

    private AdView adManager;

    /**
     * True once adView has been handed to the adapter as its header; refreshAdView(true) resets it
     * so the header is applied again to a new adapter.
     */
    private boolean adShown;

    /**
     * Each action this receiver handles calls refreshAds, which loads, re-places or removes the ad
     * header.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (KuRingManagerService.ACTION_STATE_CHANGED.equals(action) || "mv_member_state_changed".equals(action)) {
                refreshAds();
            } else if (SettingsActivity.ACTION_SETTINGS_CHANGED.equals(action)) {
                refreshAds();
            }
        }
    };
    
    /**
     * Adds each vertical scroll delta to scrollOffset, which holds the running distance since the
     * listener was attached.
     */
    private final class ScrollListener extends RecyclerView.OnScrollListener {
        private ScrollListener() {
        }
        
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // For example, scrolls of 30 and then -10 leave scrollOffset at 20.
            scrollOffset += dy;
            if (CategoryFragmentV6.this.scrollCallback != null) {
                ScrollCallback scrollCallback = CategoryFragmentV6.this.scrollCallback;
                int i = CategoryFragmentV6.this.scrollOffset;
            }
        }
    }
    
    /**
     * Blocks a second next-page request while one is pending; the -241 branch of onVolleyResponse
     * clears it.
     */
    boolean loadingMore = false;

    /**
     * -1 means no ad requested, 1 loading, 2 loaded and 3 failed; clearAds sets it back to -1.
     */
    private int adState = -1;
    private int adPosition = -1;
    protected View adView = null;
    
    public static CategoryFragmentV6 newInstance() {
    	CategoryFragmentV6 fragment = new CategoryFragmentV6();
        fragment.scrollCallback = null;
        return fragment;
    }
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.category_layout_new, null, false);
    	refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.category_view_frame);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Allows a pull only when the list cannot scroll further up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull starts a full first-page request, and the empty view is hidden so the
				// list shows while the request runs.
				categoryRequest = new RequestTask(new CategoryListRequest(),CategoryFragmentV6.this).start(null);
				showEmptyView(false, false);
			}
		});;
        emptyViewStub = (ViewStub) view.findViewById(R.id.emptyview_stub);
        recyclerView = (XRecyclerView) view.findViewById(R.id.category_gv);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
    	recyclerView.setLayoutManager(layoutManager);
    	recyclerView.addOnScrollListener(new ScrollListener());
    	recyclerView.setHasFixedSize(true);
    	recyclerView.setLoadingMoreEnabled(true);
    	recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onLoadMore() {
				boolean loadingMoreSuccess = true;
                // If a page is already loading, loadingMoreSuccess stays true, and the footer is
                // left as it is.
                if (!loadingMore) {
                    if (categoryResult != null && categoryResult.hasMore()) {
                        loadingMore = true;
                        CategoryListRequest request = new CategoryListRequest();
                        // The next page reuses the current page id with the index plus one; for
                        // example, after index 2 the request asks for index 3, with the default
                        // page size negated.
                        request.setPageId(categoryResult.getPageId());
                        request.setPageIndex(categoryResult.getPageIndex() + 1);
                        request.setPageSize(-request.getPageSize());
                        moreRequest = new RequestTask(request, CategoryFragmentV6.this).start(null);
                    } else {
                        loadingMoreSuccess = false;
                    }
                }

                if (!loadingMoreSuccess) {
                    // Reached when nothing is loaded yet or the last result reports no more pages.
                    recyclerView.noMoreLoading();
                }
            
				
			}
		});
    	
    	// mLoc is the location passed to analyseServerStat and the prefix of the tag_loc sent to
    	// the detail screen.
    	mLoc = "首页|分类";
        mLocName = "分类";
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(KuRingManagerService.ACTION_STATE_CHANGED);
        filter.addAction("mv_member_state_changed");
        // Registered once per created view and unregistered in onDestroy.
        mActivity.registerReceiver(stateReceiver, filter);
    	
    	return view;
    	
    }
    
    /**
     * Gets the ad object lazily, then either re-places an existing header, starts a load, or
     * removes the header when ads are off.
     */
    private void refreshAds() {
        try {
            if (adManager == null) {
                adManager = AdFactory.getAd(mActivity, "011");
            }

            if (adManager != null && !BizModel.getInstance().isAdFree()) {
                // While a load is pending or a header is shown, only the current adView is
                // re-placed; otherwise a load starts and adState becomes 1 so further calls do not
                // start another.
                if (adState == 1 || adShown) {
                    refreshAdView(true);
                } else {
                    adManager.loadAd(mActivity, "011", "011", 3, adListener);
                    adState = 1;
                }
            } else if (adShown) {
                clearAds();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    
    private AdListener adListener = new AdListener() {
        @Override
        public final void onADLoadSuccess(View adView) {
            if (adView != null) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, with a 33dp top
                // margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, DensityUtils.dipToPx(33.0F, mActivity), 0, 0);
                adView.setLayoutParams(params);
                CategoryFragmentV6.this.adView = adView;
                // If the list has no data yet, adView is kept and attached by a later refreshAds
                // after the list arrives.
                refreshAdView(false);
            }
            
            // The state becomes loaded even when the returned view is null.
            adState = 2;
        }

        @Override
        public final void onADLoadFailed(int errcode, String errMsg) {
            adState = 3;
        }

        @Override
        public final void onADClose() {
        }
    };
    
    /**
     * Releases the ad, removes the header from the adapter and resets adState, so the next
     * refreshAds starts a fresh load.
     */
    private void clearAds() {
        if (adManager != null) {
            adManager.releaseAd("011");
        }

        adShown = false;
        if (adapter != null) {
            adapter.headerView = null;
            adapter.headerPosition = -1;
            adapter.refresh();
        }
        adState = -1;
    }
    
    /**
     * Attaches adView only when it exists, is not already shown, the list has categories and an
     * adapter exists.
     */
    private void refreshAdView(boolean forceRefresh) {
        if (forceRefresh) {
            adShown = false;
        }
        
        if (adView != null && !adShown && categoryResult != null && !categoryResult.isEmpty()) {
            if (adapter != null) {
                // With at least one category the header goes at position 1; for example, three
                // categories give adPosition 1.
                if (categoryResult.cats.size() > 0) {
                    adPosition = 1;
                } else {
                    if (CollectionUtils.isEmpty(categoryResult.cats)) {
                        adPosition = -1;
                    } else {
                        adPosition = categoryResult.cats.size();
                    }
                }

                adapter.headerView = adView;
                adapter.headerPosition = adPosition;
                adapter.updateHeaderState();
                adapter.refresh();
                // If the adapter is null, adShown stays false, and the next refreshAds retries.
                adShown = true;
            }
        }

    }

    @Override
    protected void requestOrLoadData() {
    	// Shows cached data first; the network fetch follows from the handler once the cache read
    	// finishes.
    	loadCachedResult();
    	refreshAds();
    }
    
    @Override
    protected void onViewVisibleChanged(boolean isVisible) {
        super.onViewVisibleChanged(isVisible);
        if (isVisible) {
            onPageStart();
        } else {
            onPageEnd();
        }
    }
    
    @Override
    public void onPageStart() {
    	// The cache is reread only when nothing is shown, and only after the list view exists.
    	if (categoryResult == null || categoryResult.isEmpty()) {
            showEmptyView(false, false);
            if (recyclerView != null) {
                loadCachedResult();
            }
        }
    	
        refreshAds();
    }
    
    private void autoRefresh() {
    	// The 100ms delay lets the layout settle; autoRefresh calls the PtrHandler's
    	// onRefreshBegin, which issues the network request.
    	refreshLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				refreshLayout.autoRefresh();				
			}
		}, 100);
    }
    
    @Override
    protected void handleMessage(Message msg) {
    	switch (msg.what) {
			// Posted by cacheLoader; clears refreshing so later cache loads can run, and fetches
			// from the network even when the cache held nothing.
			case 100001:
				refreshing = false;
				if (categoryResult != null) {
					setupAdapter();
				}
				autoRefresh();
			break;
		}
    }
    
    @Override
    public void onResume() {
    	super.onResume();    	
    }
    
    /**
     * Stops loadCachedResult from starting a second cache read before message 100001 arrives.
     */
    private boolean refreshing = false;

    private Runnable cacheLoader = new Runnable() {
        @Override
        public final void run() {
            Object data = CacheForEverHelper.get("key_category_result");
            // Any cached object that is not a QueryCategoryListResult is treated as no cache.
            categoryResult = data != null && data instanceof QueryCategoryListResult ? (QueryCategoryListResult) data : null;
            // Adapter setup is left to handleMessage through mHandler rather than done inside the
            // loader.
            mHandler.obtainMessage(100001).sendToTarget();
        }
    };
    
    private void loadCachedResult() {
        if (!refreshing) {
            refreshing = true;
            // runs the loader inline when it cannot be posted in the background
            if (!CacheForEverHelper.runAsync(this.cacheLoader)) {
                this.cacheLoader.run();
            }
        }
    }

    @Override
    public void onVolleyResponse(BaseResult result, int requestId, boolean isCache, ServerInfo serverInfo) {
        stopTimer(requestId);
        switch (requestId) {
            case 241:
                // A cached or null response counts as a failure and is passed on as null.
                if (result != null && !isCache) {
                    handleCategoryResult((QueryCategoryListResult) result, serverInfo);
                    break;
                }
                handleCategoryResult(null, serverInfo);
            break;
            
            case -241:
            	QueryCategoryListResult nextPageResult = (QueryCategoryListResult) result;
                loadingMore = false;
                int loadMoreState = 0;
                // Cached, null, failed or empty pages fail. A failed request shows its message, an
                // empty page marks the list as having no more pages, and a cached or null result
                // sets state -1.
                if (isCache || nextPageResult == null || nextPageResult.requestFailed() || nextPageResult.isEmpty()) {
                    StatUtil.reportLoadMoreFailed(getContext(), getClass().getSimpleName());
                    if (nextPageResult != null && nextPageResult.requestFailed()) {
                        toast(nextPageResult.getReturnDesc());
                    } else if (nextPageResult != null && nextPageResult.isEmpty()) {
                        categoryResult.setHasMore("0");
						recyclerView.noMoreLoading();
                    } else {
                        loadMoreState = -1;
                    }
                } else {
                	loadMoreState = 1;
                    // The adapter was built over categoryResult.cats, so refresh is what redraws
                    // the list after the new page is appended.
                    categoryResult.merge(nextPageResult);
                    categoryResult.addList(nextPageResult.cats);
                    adapter.refresh();
                }

                recyclerView.setLoadMoreState(loadMoreState);
            break;
        }
    }
    
    /**
     * Handles the first-page result: on failure it keeps any list already shown, and on success it
     * replaces the data, saves it to the cache and shows either the list or an empty view.
     */
    private void handleCategoryResult(QueryCategoryListResult result, ServerInfo serverInfo) {
    	// The spinner is closed 100ms later, whatever the outcome.
    	refreshLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				refreshLayout.refreshComplete();
			}
		}, 100);
    	if (result == null || !result.requestSuccess()) {
            // The failure screen appears only when there is nothing to show; otherwise the old
            // list stays and is just refreshed.
            if (categoryResult == null || categoryResult.isEmpty()) {
                StatUtil.reportLoadFailed(getContext(), getClass().getSimpleName());
                showEmptyView(true, true);
            } else {
                StatUtil.reportRefreshFailed(getContext(), getClass().getSimpleName());
                if (adapter != null) {
                    adapter.refresh();
                }
            }

            // "0" reports a failure under stat type "19"; the success path reports "1".
            analyseServerStat(mLoc, "", "", "19", "0",  result != null ? result.getReturnDesc() : null, result != null ? result.getReturnCode() : null, serverInfo, 0, null);
        } else {
            categoryResult = result;

            if (categoryResult.isEmpty()) {
            	showEmptyView(true,false);
            } else {
            	recyclerView.loadMoreComplete();
                setupAdapter();
                if(!categoryResult.hasMore()){
                	recyclerView.noMoreLoading();
                }
            }

            // Saved even when empty, so the next cache read also shows the empty state.
            CacheForEverHelper.saveCategoryResult(categoryResult);
            analyseServerStat(mLoc, "", "", "19", "1", "成功", null, serverInfo, 0, null);
        }
        
        // setupAdapter made a new adapter without the header, and with adShown still set,
        // refreshAds re-attaches the header through refreshAdView(true).
        refreshAds();
    }
    
    private void showEmptyView(boolean needShow, boolean isFailed) {
        if (needShow) {
            if (emptyView == null) {
                emptyView = emptyViewStub.inflate();
                emptyView.setPadding(0, DensityUtils.dipToPx(45.0F, mActivity), 0, 0);
                emptyText = (TextView) emptyView.findViewById(R.id.empty_image);
                // A ViewStub can be inflated only once, so the stub is dropped and emptyView is
                // reused.
                emptyViewStub = null;
                emptyView.setOnClickListener(this);
            }

            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (isFailed) {
                // isFailed picks the network-failure text; otherwise the no-content text asks the
                // user to tap again.
                emptyText.setText(getString(R.string.net_fail_tip));
            } else {
                emptyText.setText(getString(R.string.no_resource_try_click_again));
            }
        } else {
        	if (recyclerView != null) {
        		recyclerView.setVisibility(View.VISIBLE);
        	}
            if (emptyView != null) {
            	emptyView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * A new adapter is created on every call, so any ad header must be attached again afterwards.
     */
    private void setupAdapter() {
		if (categoryResult == null || mActivity == null) {
			return;
		}
		
		adapter = new CategoryAdapter(mActivity, categoryResult.cats);
		adapter.itemClickListener = this;
		recyclerView.setAdapter(adapter);
    }
    
    @Override
    protected void cancelAllRequest() {
        if (this.categoryRequest != null) {
        	categoryRequest.cancel();
        	categoryRequest = null;
        }
        if (this.moreRequest != null) {
        	moreRequest.cancel();
        	moreRequest = null;
        }
    }
    
    @Override
    public void onDestroy() {
        // stateReceiver is set to null after unregistering, so a second call does not unregister
        // it again.
        clearAds();
        if (mActivity != null && stateReceiver != null) {
            mActivity.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        super.onDestroy();
    }

	@Override
	public final void onColumnClick(Category category, Column column) {
		// Sends the column and a location tag; for example, category "Pop" gives tag_loc
		// "首页|分类|Pop".
		if (category == null || column == null) {
			return;
		}
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_column", column);
		bundle.putString("tag_loc", mLoc + "|" + category.name);
		
		Intent intent = new Intent(mActivity, CategoryDetailActivityNew.class);
		intent.putExtra("key_bundle", bundle);
		startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty view retries through the same auto-refresh as the first load.
		case R.id.empty_layout:
			autoRefresh();
			break;
		}
		
	}
    
	/**
	 * Running vertical scroll distance, updated only by ScrollListener.
	 */
	private int scrollOffset = 0;
	
}
