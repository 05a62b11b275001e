/*
 * Shows the category list in a pull-to-refresh recycler view and loads it page by page. loadData
 * runs loadDataTask, asynchronously through CacheForEverHelper when that accepts it or else
 * inline, and requestCategoryList sends the first-page request. requestMore sends the next page
 * with its request type negated. Responses arrive in onVolleyResponse and timeouts in
 * onTickTimeout, both switching on 241 for the first page and -241 for further pages. A first page
 * goes through handleQueryResult, which replaces queryResult, caches it and rebuilds the adapter,
 * while further pages are merged into the same queryResult. Tapping a column opens
 * CategoryDetailActivityNew with that column.
 */
package com.iflytek.ui.category.fragment;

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
import com.iflytek.http.RequestQueueHolder;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycategorylist.QueryCategoryListRequest;
import com.iflytek.http.protocol.querycategorylist.QueryCategoryListResult;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.category.CategoryDetailActivityNew;
import com.iflytek.ui.category.adapter.CategoryAdapter;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.recommend.listeners.TableScrollListener;
import com.iflytek.utility.StringUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.iflytek.utility.DensityUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CategoryFragmentNew extends BaseFragment
        implements View.OnClickListener, VolleyResponseListener, CategoryAdapter.OnColumnClickListener {

    PtrClassicFrameLayout refreshLayout;

    private View emptyView;

    private TextView emptyTipText;

    private ViewStub emptyViewStub;

    /**
     * 自定义的缓存数据实体
     */
    QueryCategoryListResult queryResult;

    /**
     * 分类适配器
     */
    private CategoryAdapter adapter;

    TableScrollListener recommendListener;

    /**
     * 是否正在加载更多
     */
    boolean loadingMore = false;

    /**
     * Set by loadData and cleared only when message 100001 is handled, so any loadData call made
     * in between does nothing.
     */
    private boolean requesting = false;

    public static CategoryFragmentNew newInstance(TableScrollListener listener) {
        CategoryFragmentNew fragment = new CategoryFragmentNew();
        fragment.recommendListener = listener;
        return fragment;
    }

    RecyclerView.LayoutManager layoutManager;

    XRecyclerView recyclerView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.category_layout_new, null, false);
        refreshLayout = (PtrClassicFrameLayout) contentView.findViewById(R.id.category_view_frame);
        // Pull-to-refresh is not triggered while the user drags horizontally.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new CategoryPtrHandler(this));
        emptyViewStub = (ViewStub) contentView.findViewById(R.id.emptyview_stub);
        recyclerView = (XRecyclerView) contentView.findViewById(R.id.category_gv);
        //LinearLayoutManager
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new CategoryScrollListener(this, (byte) 0));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new CategoryLoadingListener(this));
        // mLoc is sent with the server statistics and becomes the prefix of the location passed to
        // the detail screen.
        mLoc = ("首页" + "|" + "分类");
        mLocName = "分类";
        return contentView;
    }

    /**
     * Reported to recommendListener each time this page becomes visible.
     */
    int scrollPosition = 0;

    @Override
    protected void requestOrLoadData() {
        loadData();
    }

    @Override
    protected void onViewVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Only loads when nothing has been loaded yet, and only after the view exists, since
            // recyclerView is null before createView.
            if (queryResult == null || queryResult.isEmpty()) {
                showEmptyView(false, false);
                if (recyclerView != null) {
                    loadData();
                }
            }
            if (recommendListener != null) {
                recommendListener.onTableScroll(scrollPosition, 0);
            }
            onPageStart();
        } else {
            onPageEnd();
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
    }

    /**
     * Posts RefreshRunnable on the refresh layout after 100 ms; it is used both when loading
     * finishes and when the empty view is tapped.
     */
    private void refreshDelayed() {
        refreshLayout.postDelayed(new RefreshRunnable(this), 100);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            //数据读取完毕
            case 100001:
                // Clears the loading guard first, then shows whatever result is already held
                // before starting the delayed refresh.
                requesting = false;
                if (queryResult != null) {
                    setupAdapter();
                }
                refreshDelayed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载分类数据，滑动到这个category时需要加载数据
     */
    protected void loadData() {
        if (!requesting) {
            // The flag is set before the task starts, so a second call made while the task runs is
            // ignored. When runAsync returns false, the task runs on the calling thread.
            requesting = true;
            if (!CacheForEverHelper.runAsync(loadDataTask)) {
                loadDataTask.run();
            }
        }
    }

    private Runnable loadDataTask = new LoadDataRunnable(this);

    /**
     * 请求分类列表第一页
     */
    static void requestCategoryList(CategoryFragmentNew fragment) {
        QueryCategoryListRequest request = new QueryCategoryListRequest(100);
        RequestSender2.create(request, fragment).send();
        fragment.showEmptyView(false, false);
        // The timer is started with the request's own type, so the matching stopTimer and
        // onTickTimeout receive the same code.
        fragment.startTimer(request.requestType, 0);
    }

    /**
     * 请求分类列表下一页，没有更多数据时返回false
     */
    static boolean requestMore(CategoryFragmentNew fragment) {
        // Returns true both when a request is sent and when one is already pending. It returns
        // false only when nothing is loaded or the last result reports no more pages. For example,
        // with pageIndex 2 it asks for page 3 under the same pageId.
        boolean requested = true;
        if (!fragment.loadingMore) {
            if (fragment.queryResult != null && fragment.queryResult.hasMore()) {
                fragment.loadingMore = true;
                QueryCategoryListRequest request = new QueryCategoryListRequest(100);
                request.setPageId(fragment.queryResult.getPageId());
                request.setPageIndex(fragment.queryResult.getPageIndex() + 1);
                // The negated type is what routes this response and its timeout to the -241 cases
                // instead of the first-page cases.
                request.requestType = -request.requestType;
                RequestSender2.create(request, fragment).send();
                fragment.startTimer(request.requestType, 0);
            } else {
                requested = false;
            }
        }
        return requested;
    }

    @Override
    protected void onTickTimeout(int id) {
        // Cancels the requests registered under this id before reporting the timeout.
        RequestQueueHolder.queue.cancelAll(id);
        switch (id) {
            //加载数据超时
            case 241:
                // A first-page timeout is handled as a failure with timeout set, so the tip shown
                // is network_timeout when the server gave no description.
                handleQueryResult(null, null, true);
                break;

            case -241:
                // Clearing the flag lets the next scroll to the bottom try again.
                loadingMore = false;
                toast(R.string.network_exception_retry_later);
                recyclerView.setLoadMoreState(0);
                break;
        }
    }

    @Override
    public void onVolleyResponse(BaseResult response, int requestCode, boolean cancelled, StatInfo2 statInfo) {
        // Stops the timer first so a response that has already arrived does not also time out.
        stopTimer(requestCode);
        switch (requestCode) {
            //加载更多
            case -241:
                QueryCategoryListResult queryCategoryListResult2 = (QueryCategoryListResult) response;
                loadingMore = false;
                int stateCode = 0;
                // State codes passed to setLoadMoreState: 1 when a non-empty page arrived and was
                // appended. 0 when the server reported failure or returned an empty page. -1 when
                // the response was null, or was cancelled without being empty or failed.
                if (!cancelled && queryCategoryListResult2 != null && !queryCategoryListResult2.requestFailed() && !queryCategoryListResult2.isEmpty()) {
                    stateCode = 1;
                    queryResult.merge(queryCategoryListResult2);
                    queryResult.addList(queryCategoryListResult2.cats);
                    adapter.notifyDataSetChanged();
                } else if (queryCategoryListResult2 != null && queryCategoryListResult2.requestFailed()) {
                    toast(queryCategoryListResult2.getReturnDesc());
                } else {
                    if (null != queryCategoryListResult2 && queryCategoryListResult2.isEmpty()) {
                        // An empty next page marks the list as finished, so later requestMore
                        // calls return false.
                        queryResult.setHasMore("0");
                        recyclerView.noMoreLoading();
                    } else {
                        stateCode = -1;
                        toast(R.string.network_exception_retry_later);
                    }
                }
                recyclerView.setLoadMoreState(stateCode);
                break;
            //加载分类列表
            case 241:
                // A cancelled or null response is passed as null, which handleQueryResult reports
                // as a generic network error.
                if (response != null && !cancelled) {
                    handleQueryResult((QueryCategoryListResult) response, statInfo, false);
                } else {
                    handleQueryResult(null, statInfo, false);
                }
            default:
                break;
        }

    }

    /**
     * 处理分类列表请求结果
     *
     * @param result
     * @param statistInfo
     * @param timeout
     */
    private void handleQueryResult(QueryCategoryListResult result, StatInfo2 statistInfo, boolean timeout) {
        // The refresh indicator is completed after 100 ms on every path, success or failure.
        refreshLayout.postDelayed(new RefreshCompleteRunnable(this), 100);
        String errorMsg = null;
        //分类列表不能为空
        if (result == null || !result.requestSuccess()) {
            // The message shown is the server's description if there is one; otherwise the timeout
            // text for a timeout, and otherwise the generic retry text.
            errorMsg = result != null && !StringUtils.isEmpty(result.getReturnDesc()) ? result.getReturnDesc() : null;
            if (StringUtils.isEmpty(errorMsg)) {
                if (timeout) {
                    errorMsg = getString(R.string.network_timeout);
                } else {
                    errorMsg = getString(R.string.network_exception_retry_later);
                }
            }
            //没数据的情况下 显示网络异常按钮
            if (queryResult == null || queryResult.isEmpty()) {
                showEmptyView(true, true);
            } else {
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Reports the failure with code "0" and returns, so the success record below is not
            // sent.
            analyseServerStat(mLoc, "", "", "19", "0", result != null ? result.getReturnDesc() : null, result != null ? result.getReturnCode() : null, statistInfo, 0, null);
            return;
        } else {
            // A first-page result replaces any earlier pages rather than being merged with them.
            this.queryResult = result;
            if (queryResult.isEmpty()) {
                //没有数据的情况下 显示无分类
                showEmptyView(true, false);
            } else {
                recyclerView.loadMoreComplete();
                setupAdapter();
                if (!queryResult.hasMore()) {
                    recyclerView.noMoreLoading();
                }
            }
            // The result is saved to the cache even when it is empty.
            CacheForEverHelper.saveCategoryResult(queryResult);
        }

        analyseServerStat(mLoc, "", "", "19", "1", "成功", null, statistInfo, 0, null);
    }

    private void showEmptyView(boolean showEmpty, boolean netFail) {
        if (showEmpty) {
            if (emptyView == null) {
                // A ViewStub can only be inflated once, so the view is kept in emptyView and the
                // stub reference is dropped afterwards.
                emptyView = emptyViewStub.inflate();
                emptyView.setPadding(0, DensityUtils.dip2px(45.0F, mActivity), 0, 0);
                emptyTipText = (TextView) emptyView.findViewById(R.id.empty_image);
                emptyViewStub = null;
                // The whole empty view is clickable; onClick starts a refresh for it.
                emptyView.setOnClickListener(this);
            }
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (netFail) {
                emptyTipText.setText(getString(R.string.net_fail_tip));
            } else {
                emptyTipText.setText(getString(R.string.no_resource_try_click_again));
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only a click on the view with id empty_layout starts a refresh.
            case R.id.empty_layout:
                refreshDelayed();
                break;
            default:
                break;
        }
    }

    private void setupAdapter() {
        if (queryResult != null && mActivity != null) {
            // Builds a new adapter on each call, replacing any earlier one; this requires both a
            // result and an attached activity.
            adapter = new CategoryAdapter(mActivity, queryResult.cats);
            adapter.itemClickListener = this;
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding first-page and next-page requests when the fragment is
        // destroyed.
        RequestQueueHolder.queue.cancelAll(241);
        RequestQueueHolder.queue.cancelAll(-241);
    }

    @Override
    public final void onColumnClick(Category category, Column column) {
        // Clicks that lack a category or a column are ignored.
        if (category == null || column == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_column", column);
        // The location passed on is this screen's path plus the category name, joined with "|".
        bundle.putString("tag_loc", mLoc + "|" + category.name);
        Intent intent = new Intent(mActivity, CategoryDetailActivityNew.class);
        intent.putExtra("key_bundle", bundle);
        startActivity(intent,R.anim.push_left_in,R.anim.push_right_out);
    }
}
