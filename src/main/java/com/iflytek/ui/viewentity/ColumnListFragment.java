/*
 * Shows a category's columns in a pull-to-refresh grid, first from a cached result and then from
 * the network. loadData reads the cache, possibly off this thread, and posts MSG_LOAD_DATA;
 * handleMessage then builds the adapter and starts a pull-down refresh, which requests the first
 * page. A pull-up requests the next page. onVolleyResponse and onTimeout share mResult, mAdapter
 * and the flags below: a first page replaces mResult and is cached, a later page is merged into
 * it, and an empty or error view replaces the grid when nothing can be shown.
 */
package com.iflytek.ui.viewentity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.http.protocol.querycolumnlist.QueryColumnListRequest;
import com.iflytek.http.protocol.querycolumnlist.QueryColumnListResult;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.act.ColumnDetailActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.viewentity.adapter.CategoryAdapter;
import com.iflytek.utility.DensityUtils;

/**
 * 栏目列表
 */
public class ColumnListFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<GridView>,
        RequestManager.ResponseListener, CategoryAdapter.CategoryClickListener {

    private static final String ARG_COLUM_CATEGORY = "arg_colum_category";
    private static final String ARG_COLUN_FROM_ID = "arg_colun_from_id";

    /**
     * Request code for next-page requests, so their responses and timeouts are told apart from
     * first-page ones, which arrive with code 242.
     */
    private static final int REQUEST_MORE_LIST = 99999;

    private static final int ONREFRESH_COMPLETE = 100002;
    private static final int MSG_LOAD_DATA = 100003;

    private PullToRefreshGridView mGridView;
    private Category mCategory;
    private ViewStub mEmptyStub;

    /**
     * True while a next-page request is in flight. Its response or timeout clears it so the next
     * pull-up can retry.
     */
    private boolean mRequestingMore = false;
    private CategoryAdapter mAdapter;
    private QueryColumnListResult mResult;

    private boolean mIsUpdatingList = false;     //是否是下拉刷新要更新列表
    /**
     * Stays true until handleMessage handles MSG_LOAD_DATA. This way the loadData call in
     * onResume, right after the one in createView, does not start a second cache read.
     */
    private boolean mIsLoadingData = false;

    /**
     * Passed on unchanged to the column detail screen as "from_pid".
     */
    private String mFromPid;

    private View mEmptyLayout;
    private TextView mEmptyTipTv;

    /**
     * Stores the category and source id as fragment arguments, which onCreate reads back; these
     * arguments also survive re-creation of the fragment.
     */
    public static ColumnListFragment getInstance(Category category, String fromPid) {
        ColumnListFragment fragment = new ColumnListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COLUM_CATEGORY, category);
        args.putString(ARG_COLUN_FROM_ID, fromPid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCategory = (Category) args.getSerializable(ARG_COLUM_CATEGORY);
            mFromPid = args.getString(ARG_COLUN_FROM_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no data yet, the cache is loaded. Otherwise, if the result asks for an update, a
        // refresh starts with mIsUpdatingList set, so timeout and cancel handling just redraw the
        // list already shown.
        if (mResult == null || mResult.isEmpty()) {
            loadData();
        } else {
            if (mResult.updateDataList(true)) {
                mIsUpdatingList = true;
                mGridView.setRefreshing(true);
            }
        }
    }

    @Override
    protected void loadData() {
        if (!mIsLoadingData) {
            mIsLoadingData = true;
            // When CacheForEverHelper does not take the task for async running, it runs here
            // instead. Either way MSG_LOAD_DATA gets posted.
            if (!CacheForEverHelper.runAsync(mLoadingDataTask)) {
                mLoadingDataTask.run();
            }
        }
    }

    private Runnable mLoadingDataTask = new Runnable() {

        @Override
        public void run() {
            if (mCategory != null) {
                // The key is "key_columnlist" plus the category id, e.g. id 12 gives
                // "key_columnlist12", which is the same key onQueryColumnListSuccess writes. A
                // missing or wrongly typed entry leaves mResult null.
                final Object cache = CacheForEverHelper.get("key_columnlist" + mCategory.id);
                mResult = cache == null || !(cache instanceof QueryColumnListResult) ? null : (QueryColumnListResult) cache;
            }
            // The grid is touched only in handleMessage, never in this task, which may run on
            // another thread.
            mHandler.obtainMessage(MSG_LOAD_DATA).sendToTarget();
        }
    };

    /**
     * 请求超时
     */
    @Override
    public void onTimeout(WaitDialog d, int requestCode) {
        // For a first-page timeout with columns already shown, only a toast appears, plus a redraw
        // for an onResume refresh; with nothing shown, the empty view carries the timeout text.
        mGridView.onRefreshComplete();
        HttpCancelHelper.ErrorLogger.log(requestCode);
        switch (requestCode) {
            case 242:
                if (mResult != null && mResult.size() > 0) {
                    if (mIsUpdatingList) {
                        mIsUpdatingList = false;
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    }
                    toast(R.string.network_timeout);
                } else {
                    setEmptyViewVisibility(true, mActivity.getString(R.string.network_timeout));
                }
                break;
            case REQUEST_MORE_LIST:
                mRequestingMore = false;
                toast(R.string.network_timeout);
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface arg0) {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mCategory == null) {
            mActivity.finish(); // 没有信息,不能显示该页面
            return null;
        }

        final View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.column_list_layout, null, false);

        mEmptyStub = (ViewStub) view.findViewById(R.id.view_stub);

        mGridView = (PullToRefreshGridView) view.findViewById(com.iflytek.phoneshow.R.id.gridview);
        // The refresh header is 50dp, converted to pixels for this screen's density.
        mGridView.setHeaderDefaultSize(DensityUtils.dipToPx(50.0F, mActivity));

        mGridView.getRefreshableView().setFastScrollEnabled(false);

        //注意：首先加载数据
        loadData();
        return view;
    }


    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case ONREFRESH_COMPLETE:
                mGridView.onRefreshComplete();
                break;
            case MSG_LOAD_DATA:
                mIsLoadingData = false;
                // The refresh listener is attached only after the cache read. setRefreshing(true)
                // then leads to onPullDownToRefresh, so the network request always follows the
                // cached display.
                mGridView.setOnRefreshListener(this);
                if (mResult != null) {
                    setAdapter();
                }
                mGridView.setRefreshing(true);
                break;
        }
    }

    private void setAdapter() {
        mAdapter = new CategoryAdapter(mActivity, mCategory, mResult.cols, this);
        mGridView.setAdapter(mAdapter);

        // Pull-up paging is enabled only while the result reports more pages.
        if (mResult.hasMore()) {
            mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private void setNetWorkErrorTip(boolean show) {
        setEmptyViewVisibility(show, mActivity.getString(R.string.net_fail_tip));
    }

    private void setEmptyViewVisibility(boolean show, String tip) {
        if (show) {
            // A ViewStub can be inflated only once, so the first show inflates it and drops the
            // stub, and later calls reuse mEmptyLayout. The empty view and the grid are always
            // shown one at a time.
            if (mEmptyLayout == null) {
                mEmptyLayout = mEmptyStub.inflate();
                mEmptyTipTv = (TextView) mEmptyLayout.findViewById(R.id.empty_image);
                mEmptyStub = null;
                mEmptyLayout.setOnClickListener(this);
            }
            mEmptyLayout.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            mEmptyTipTv.setText(tip);
        } else {
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.GONE);
            }
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both request codes so no response arrives after the fragment is gone.
        HttpCancelHelper.cancel(242, REQUEST_MORE_LIST);
    }

    @Override
    public CharSequence getTitle() {
        return mCategory != null ? mCategory.name : "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        requestColumnList();
    }

    private void requestColumnList() {
        if (mCategory != null) {
            // Hides any error view before the request, so a retry shows the grid again.
            setNetWorkErrorTip(false);
            QueryColumnListRequest req = new QueryColumnListRequest(mCategory.id);
            req.setSource("1000");
            RequestManager.send(req, this).execute();
            // If no response arrives within the request's timeout, onTimeout runs with this
            // request's code.
            startTimer(req.getTimeout(), 0);
        }
    }


    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // When no page request was sent and none is pending (no more pages, or no result yet), the
        // refresh indicator is closed through the handler. A pending request closes it in its own
        // response.
        if (!requestMoreList()) {
            if (!mRequestingMore) {
                mHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
            }
        }
    }

    /**
     * Returns true if a request was sent or one is already in flight, and false if there is
     * nothing to request. The page index is the current one plus one, so after page 2 it asks for
     * page 3 under the same page id.
     */
    private boolean requestMoreList() {
        if (!mRequestingMore) {
            if (mResult != null && mCategory != null) {
                if (!mResult.hasMore()) {
                    return false;
                }
                mRequestingMore = true;
                QueryColumnListRequest req = new QueryColumnListRequest(mCategory.id);
                req.setPageId(mResult.getPageId());
                req.setPageIndex(mResult.getPageIndex() + 1);
                req.setRequestCode(REQUEST_MORE_LIST);
                RequestManager.send(req, this).execute();
                startTimer(req.getTimeout(), 0);
                return true;
            }
            return false;
        }
        return true;
    }


    @Override
    public void onClickCategoryItem(Category category, Column column, int position) {
        Intent intent = new Intent(mActivity, ColumnDetailActivity.class);
        // The clicked column goes under the "category" extra, together with the source id.
        intent.putExtra("category", column);
        intent.putExtra("from_pid", mFromPid);
        startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
    }

    public void onClickCategoryGetMore(Category colm, int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
                // Tapping the empty view hides it and restarts the pull-down refresh, which
                // re-requests the first page.
                mEmptyLayout.setVisibility(View.GONE);
                mGridView.setRefreshing(true);
                break;
            default:
                break;
        }
    }


    private void onQueryColumnListSuccess(BaseResult baseResult) {
        QueryColumnListResult result = (QueryColumnListResult) baseResult;
        // For an empty response, categories that show cached data keep what they have and only
        // toast, or show the empty view if nothing is cached. Other categories get an empty
        // adapter, pull-down only, and the empty view.
        if (null == result.cols || result.cols.isEmpty()) {
            if (mCategory != null) {
                if (mCategory.needShowCacheData()) {
                    if (mResult == null || mResult.cols.isEmpty()) {
                        setEmptyViewVisibility(true, mActivity.getString(R.string.no_resource_try_click_again));
                    } else {
                        toast(R.string.no_resource_try_refresh_again);
                    }
                } else {
                    mAdapter = new CategoryAdapter(mActivity, mCategory, null, this);
                    mGridView.setAdapter(mAdapter);
                    mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    setEmptyViewVisibility(true, mActivity.getString(R.string.no_resource_try_click_again));
                }
            }

            if (mCategory != null && mCategory.needShowCacheData()) {
            }
        } else {
            // A non-empty first page replaces the whole result and is cached for 7 days under the
            // key that loadData reads.
            mResult = result;
            setAdapter();

            if (mCategory != null) {
                CacheForEverHelper.putForDays("key_columnlist" + mCategory.id, mResult, 7);
            }
        }
    }

    @Override
    public void onVolleyResponse(BaseResult result, int requestCode, boolean cancel, ServerInfo serverInfo) {
        // Each response first stops its timer and closes the refresh indicator, whichever branch
        // follows.
        stopTimer(requestCode);
        mHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();

        switch (requestCode) {
            case 242:

                // When not cancelled, a success is handled fully by onQueryColumnListSuccess. A
                // null result shows the network error tip and a server error shows its
                // description, both only when no columns are displayed.
                if (!cancel) {
                    if (result != null && result.requestSuccess()) {
                        onQueryColumnListSuccess(result);
                        return;
                    } else if (result == null) {
                        if (mResult == null || mResult.size() <= 0) {
                            setNetWorkErrorTip(true);
                        }
                        return;
                    } else {
                        if (mResult == null || mResult.size() <= 0) {
                            setEmptyViewVisibility(true, result.getReturnDesc());
                        }
                        return;
                    }
                } else {
                    // A cancelled refresh started from onResume redraws the existing list, or
                    // shows the network error tip if that list is empty.
                    if (mIsUpdatingList) {
                        mIsUpdatingList = false;
                        if (mAdapter != null && mResult != null && !mResult.isEmpty()) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            setNetWorkErrorTip(true);
                        }
                        return;
                    }
                }
                // Reached only for a cancelled request that was not an onResume refresh.
                if (mResult == null || mResult.size() <= 0) {
                    setNetWorkErrorTip(true);
                }
                break;

            case REQUEST_MORE_LIST:
                // Cleared first, so a failed page can be requested again by the next pull-up.
                mRequestingMore = false;
                if (!cancel) {
                    if (result != null && result.requestSuccess()) {
                        QueryColumnListResult more = (QueryColumnListResult) result;
                        // The new page is folded into mResult through merge and addList. The grid
                        // is then redrawn and pull-up mode is set again from hasMore.
                        mResult.merge(more);
                        mResult.addList(more.cols);
                        mAdapter.notifyDataSetChanged();
                        if (mResult.hasMore()) {
                            mGridView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        return;
                    } else if (result != null) {
                        toast(result.getReturnDesc());
                        return;
                    }
                }
                // Reached when the page request was cancelled or returned a null result.
                toast(R.string.network_exception_retry_later);
                break;
        }
    }
}
