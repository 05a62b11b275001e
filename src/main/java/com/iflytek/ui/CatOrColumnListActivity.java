/*
 * Shows the child items of one Colres, passed in the start intent, as a pull-to-refresh list.
 * Cached results are loaded off the main thread first; a pull-down then requests page 0, and a
 * pull-up sends request 305 for the next page. Both kinds of result end up in firstPageResult,
 * whose mColres list backs the adapter: a successful 303 response replaces the whole result and
 * rebuilds the adapter, while a 305 response is merged into it. Each request posts a 30-second
 * delayed handler message keyed by its request id, and the matching response removes that message.
 * When nothing is held and a request fails, an inflated empty view takes the list's place, and
 * tapping it starts a new refresh.
 */
package com.iflytek.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.queryhomeresv6.ColresListRequest;
import com.iflytek.http.protocol.queryhomeresv6.FirstPageResResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.fragment.recommend.RecommendRouter;
import com.iflytek.ui.viewentity.adapter.ColresAdapter;
import com.iflytek.ui.viewentity.adapter.ColresClickListener;
import com.iflytek.utility.DensityUtils;

import java.io.Serializable;

/** 分类，专栏详情列表页面 */

public class CatOrColumnListActivity extends AnimationActivity implements View.OnClickListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>,
        VolleyResponseListener, ColresClickListener {


    private TextView titleView;
    private View backButton;
    private ViewStub emptyViewStub;
    /**
     * 显示数据列表的ListView.
     */
    PullToRefreshListView refreshListView;

    private View emptyLayout;
    private TextView emptyTextView;


    /**
     * The item this screen lists; its id keys every request and the cache entry, and its name
     * becomes the title and the last part of mLoc.
     */
    Colres colres;

    /**
     * The result currently shown. It stays null until a cache load or a successful 303 response
     * fills it.
     */
    FirstPageResResult firstPageResult;

    CatOrColumnHandler handler;


    ColresAdapter adapter;
    /**
     * 是否正在加载下一页列表数据
     */
    boolean isLoadingMore = false;

    /**
     * Given to CacheForEverHelper.runAsync from onCreate and from onResume, so the cached result
     * is read off the main thread.
     */
    private Runnable cacheRunnable = new CacheRunnable(this);

    /**
     * 缓存读取完成后显示已有数据并开始刷新
     */
    static void onCacheLoaded(CatOrColumnListActivity activity) {
        // Cached data is drawn only when it holds at least one item; with no items, the list stays
        // as it is until the network answers.
        if (activity.firstPageResult != null && activity.firstPageResult.mColres != null
                && !activity.firstPageResult.mColres.isEmpty()) {
            activity.refreshAdapter();
        }
        // This runs whether or not cached data was found, so the refreshing header always follows
        // a cache load.
        activity.refreshListView.setRefreshing(true);
    }

    /**
     * 请求超时处理
     */
    static void onRequestTimeout(CatOrColumnListActivity activity, int requestId) {
        // The pull header is closed for every request id, before the switch, so the spinner stops
        // even for ids that no case handles.
        activity.refreshListView.onRefreshComplete();
        Integer integer = requestId;
        HttpManager2.httpLogHelper.logRequest(integer);
        switch (requestId) {
            case 303:
                activity.refreshListView.onRefreshComplete();
                // With items already on screen, a timed-out refresh keeps them and only shows a
                // toast. The empty view with the timeout text is shown only when nothing is held.
                if (activity.firstPageResult != null && activity.firstPageResult.mColres != null
                        && !activity.firstPageResult.mColres.isEmpty()) {
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.toast(R.string.network_timeout);
                    break;
                }
                activity.showEmptyView(activity.getString(R.string.network_timeout));
                break;
            case 305:
                activity.refreshListView.onRefreshComplete();
                // Clearing the flag lets the next pull-up send the page request again; without it,
                // onPullUpToRefresh would ignore every later pull.
                activity.isLoadingMore = false;
                activity.toast(R.string.network_timeout);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新界面数据
     */
    final void refreshAdapter() {
        // The adapter is built around firstPageResult.mColres when none exists; later calls only notify it, so
        // later pages must be merged into that same result object rather than swapped in.
        if (adapter == null) {
            adapter = new ColresAdapter(CatOrColumnListActivity.this, firstPageResult.mColres, this);
            refreshListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // hasMore decides whether pulling up from the end is allowed: BOTH enables the next-page
        // request, and PULL_FROM_START leaves only the pull-down refresh.
        if (firstPageResult.hasMore()) {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Puts in both extras that onCreate reads: the Colres under "arg_colres" and the parent
     * location under "tag_loc".
     */
    public static void start(Context context, Colres colres, String tagLoc) {

        Intent intent = new Intent(context, CatOrColumnListActivity.class);
        intent.putExtra("arg_colres", colres);
        intent.putExtra("tag_loc", tagLoc);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cat_column_list_act_layout);

        Serializable resultSerializable = getIntent().getSerializableExtra("arg_colres");
        // A missing extra, or one of another type, closes the screen at once, because every later
        // step reads colres.
        if (resultSerializable != null && resultSerializable instanceof Colres) {
            colres = (Colres) resultSerializable;
        } else {
            finish();
            return;
        }

        String parentLoc = getIntent().getStringExtra("tag_loc");
        // For example, a parent location "A" and a name "B" give "A|B". A missing tag_loc gives
        // "null|B" through string concatenation.
        mLoc = parentLoc + "|" + colres.name;

        handler = new CatOrColumnHandler(this, this);

        titleView = (TextView) findViewById(R.id.mp_title);
        titleView.setText(colres.name);
        backButton = findViewById(R.id.mp_back);
        backButton.setOnClickListener(this);

        emptyViewStub = (ViewStub) findViewById(R.id.view_stub);

        refreshListView = (PullToRefreshListView) findViewById(R.id.list_view);
        refreshListView.setOnRefreshListener(this);
        // A 5 dp gap between rows, converted to pixels for the current screen density.
        int divider = DensityUtils.dipToPx(5.0F, this);
        refreshListView.getRefreshableView().setDividerHeight(divider);
        // 设置PullToRefreshListView加载时View的高度
        refreshListView.setHeaderDefaultSize(DensityUtils.dipToPx(50.0F, this));

        refreshListView.getRefreshableView().setFastScrollEnabled(false);

        // The cache read starts right after the views exist, because onCacheLoaded touches
        // refreshListView.
        CacheForEverHelper.runAsync(cacheRunnable);

    }

    /**
     * 显示网络异常提示.
     */
    private void showNetFailTip() {
        showEmptyView(this.getString(R.string.net_fail_tip));
    }

    /**
     * 显示一个文本信息.
     */
    private void showEmptyView(String text) {
        // A ViewStub can be inflated only once, so the inflated layout is kept and the stub
        // reference is dropped; later calls only change visibility and text.
        if (emptyLayout == null) {
            emptyLayout = emptyViewStub.inflate();
            emptyTextView = (TextView) emptyLayout.findViewById(R.id.empty_image);
            emptyViewStub = null;
            emptyLayout.setOnClickListener(this);
        }
        emptyLayout.setVisibility(View.VISIBLE);
        refreshListView.setVisibility(View.GONE);
        emptyTextView.setText(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.onResume();

        // The cache is reloaded only while nothing is held, so a return to a screen that already
        // has data does not reload it.
        if (firstPageResult == null || firstPageResult.isEmpty()) {
            CacheForEverHelper.runAsync(cacheRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both the page-0 and next-page ids, so that no response arrives for a finished
        // activity.
        HttpManager2.cancel(305, 303);
    }

    @Override
    public final void onColresClick(Colres item) {
        // Routes by the item's type string. Types that match no branch do nothing on click.
        if ("10040002".equalsIgnoreCase(item.type) || "10040003".equalsIgnoreCase(item.type)) {
            RecommendRouter.openColres(this, mLoc, item);
        } else if ("10080003".equalsIgnoreCase(item.type)) {
            RecommendRouter.openRecommend(this, "21", item, mLoc);
        }
    }

    private void sendTimeoutMessage(int requestId) {
        // The message's what is the request id itself, which is what lets onVolleyResponse remove
        // exactly this request's pending timeout.
        handler.sendEmptyMessageDelayed(requestId, 30 * 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
                emptyLayout.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                refreshListView.setRefreshing(true);
                break;
            case R.id.mp_back:
                finish();
                break;
        }
    }

    @Override
    public void onVolleyResponse(final BaseResult result, final int requestId, boolean isError, StatInfo2 stat) {
        refreshListView.onRefreshComplete();
        // Removing the delayed message stops the timeout path from also running for a request that
        // has already answered.
        handler.removeMessages(requestId);
        switch (requestId) {
            case 305: {

                // Reset before any early return, so an error response still lets the next pull-up
                // send a new request.
                isLoadingMore = false;
                if (isError) {
                    toast(R.string.network_exception_retry_later);
                    return;
                }

                final FirstPageResResult colresResult = (FirstPageResResult) result;

                if (colresResult != null && colresResult.requestSuccess()) {
                    // Merging keeps the same result object and its list, so notifying the existing
                    // adapter is enough to show the new rows.
                    firstPageResult.merge(colresResult);
                    adapter.notifyDataSetChanged();
                    if (firstPageResult.hasMore()) {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else if (colresResult == null) {
                    toast(R.string.network_exception_retry_later);
                } else {
                    toast(colresResult.getReturnDesc());
                }
            }
            break;

            case 303: {

                if (isError) {
                    // On a failed refresh, the network-failure view replaces the list only when it
                    // would otherwise be empty; shown data stays, and a toast appears instead.
                    if (firstPageResult == null || firstPageResult.isEmpty()) {
                        showNetFailTip();
                    } else {
                        toast(R.string.network_exception_retry_later);
                    }
                } else {
                    final FirstPageResResult r = ((FirstPageResResult) result);

                    // An empty reply leaves any shown data in place and shows the failure view
                    // only when there is nothing to keep.
                    if (r == null || r.isEmpty()) {
                        if (firstPageResult == null || firstPageResult.isEmpty()) {
                            showNetFailTip();
                        }
                    } else {
                        firstPageResult = r;
                        // The old adapter wraps the previous result's list, so it is dropped and
                        // refreshAdapter builds a new one around r's list.
                        adapter = null;
                        refreshAdapter();

                        if (firstPageResult.hasMore()) {
                            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        String colresId = colres.id;

                        FirstPageResResult itemResult = firstPageResult;
                        if (itemResult != null) {
                            // The fresh result is saved for 7 days under a key made from a fixed
                            // prefix and the colres id, which is the data a later cache load can
                            // show.
                            CacheForEverHelper.putForDays("key_colres_result_child" + colresId, itemResult, 7);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Always asks for page 0 and sends the version of the held result, or an empty string when
        // nothing is held.
        ColresListRequest request = new ColresListRequest(colres.id, 0, firstPageResult == null ? "" : firstPageResult.version);
        RequestSender2.send(request, this).execute();
        sendTimeoutMessage(request.requestId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The flag blocks a second next-page request while one is still in flight, for example
        // when the user pulls up twice quickly.
        if (!isLoadingMore) {
            if (firstPageResult != null) {
                // 请求网络获取下一页数据
                ColresListRequest request = new ColresListRequest(colres.id, firstPageResult.getPageIndex() + 1, "");
                // A fixed id of 305 ties this request's response, timeout and cancel to the
                // next-page handling.
                request.requestId = 305;
                RequestSender2.send(request, this).execute();
                isLoadingMore = true;
                sendTimeoutMessage(request.requestId);
            } else {
                toast(R.string.toast_no_more);
                // With no result to page from, a message of what 1026 goes to the handler after
                // the toast.
                handler.obtainMessage(1026).sendToTarget();
            }
        }
    }


}
