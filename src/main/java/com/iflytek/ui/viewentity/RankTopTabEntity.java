/*
 * Drives a pull-to-refresh list of rank tops. loadData seeds mResult from the application-held
 * copy or the persistent cache, then posts MSG_LOAD_DATA so the UI handler builds the adapter and
 * starts a refresh. Pull-down sends a first-page request and pull-up a next-page request tagged
 * REQUEST_MORE. onVolleyResponse and onTimeout route by sequence number, either merging extra
 * pages into mResult or replacing it through requestCompleted, and the list mode follows hasMore.
 * When nothing can be shown, a lazily inflated empty view replaces the list, and tapping it
 * retries.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.http.protocol.rank.RankTopResult;
import com.iflytek.http.protocol.rank.RankTopRequest;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.act.RankTopDetailActivity;
import com.iflytek.ui.fragment.adapter.RankTopAdapter;
import com.iflytek.ui.fragment.adapter.RankTopClickListener;
import com.iflytek.utility.DensityUtils;

/**
 * The instance is its own click, refresh, response and row-click listener, so every callback
 * shares the same fields, above all mResult.
 */
public class RankTopTabEntity extends BaseViewEntity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, VolleyResponseListener, RankTopClickListener {
    private PullToRefreshListView mListView;

    /**
     * Handler message codes; both are handled in handleOtherUIMessage.
     */
    private static final int ONREFRESH_COMPLETE = 1502;
    private static final int MSG_LOAD_DATA = 1503;

    private ViewStub mEmptyStub;
    private View mEmptyLayout;
    private TextView mEmptyTipTv;

    private RankTopAdapter mAdapter;

    /**
     * Sequence number put on next-page requests; responses and timeouts compare seq against it to
     * tell them apart from first-page ones.
     */
    private static final int REQUEST_MORE = 1499;

    /**
     * Blocks a second next-page request while one is in flight; cleared on response, timeout or
     * cancel.
     */
    private boolean mRequestingMore = false;

    /**
     * Null until loaded from memory, cache or network; set back to null when the server sends an
     * empty list that should not keep cached rows, or return code "8701".
     */
    RankTopResult mResult;

    @Override
    protected View createView() {
        View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.tab_exclusive_layout, null,
                false);
        mEmptyStub = (ViewStub) view.findViewById(R.id.view_stub);
        mListView = (PullToRefreshListView) view.findViewById(R.id.exclu_tile_listview);

        mListView.setClickBackTopListener(new ClickBackTopListener() {

            @Override
            public void onClickBackTop() {
                FlowerCollector.onEvent(mActivity, "back_top");
            }

        });
        // Header height is 50 dp converted to pixels for the device density.
        mListView.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, mActivity));
        ((ListView) mListView.getRefreshableView()).setFastScrollEnabled(false);
        return view;
    }

    public RankTopTabEntity(Context context, Application application, AnimationActivity activity) {
        super(context, application, activity);
    }

    private void setAdapter() {
        // Builds a new adapter over mResult.tops on every call, so mResult must be non-null;
        // passing this routes row taps to onClickRankTop.
        mAdapter = new RankTopAdapter(mActivity, mResult.tops, this, ((ListView) mListView.getRefreshableView()));
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the empty layout gets this listener (in setEmptyViewVisibility);
            // setRefreshing(true) starts the library's refresh, which calls onPullDownToRefresh
            // and so sends a new first-page request.
            case R.id.empty_layout:
                mEmptyLayout.setVisibility(View.GONE);
                mListView.setRefreshing(true);
                break;
        }
    }

    @Override
    protected void handleOtherUIMessage(Message msg) {
        super.handleOtherUIMessage(msg);
        switch (msg.what) {
            case ONREFRESH_COMPLETE:
                mListView.onRefreshComplete();
                break;
            case MSG_LOAD_DATA:
                // Clears the guard so that a later loadData call can run again.
                mIsLoadingData = false;
                // The refresh listener is registered only here, so no refresh callbacks arrive
                // before the first load has finished.
                mListView.setOnRefreshListener(this);
                // Rows from memory or cache are shown at once, before the network answers.
                if (mResult != null) {
                    setAdapter();
                    if (mResult.hasMore()) {
                        mListView.setMode(Mode.BOTH);
                    } else {
                        mListView.setMode(Mode.PULL_FROM_START);
                    }
                }
                // Always triggers a refresh, even with no cached data, so the first-page request
                // runs on every load.
                mListView.setRefreshing(true);

                break;
        }
    }

    private void requestExcList() {
        // Hides any error view left from an earlier failure before sending.
        setNetWorkErrorTip(false);
        RankTopRequest rtr = new RankTopRequest();
        rtr.setCategoryId("1000");
        RequestSender2.create(rtr, this).start();
        // The timer is keyed by seq; onVolleyResponse stops it, and if it fires first onTimeout
        // gets the same seq.
        startTimer(rtr.seq, 0);
    }

    /**
     * Returns false only when there is no result or the server reports no more pages. It returns
     * true while a request is already running, so onPullUpToRefresh does not show the no-more
     * toast during a load.
     */
    private boolean requestMoreExclusive() {
        if (!mRequestingMore) {
            if (mResult == null) {
                return false;
            }
            if (!mResult.hasMore()) {
                return false;
            }
            mRequestingMore = true;
            RankTopRequest er = new RankTopRequest();
            // Example: after page index 1 the next request asks for index 2, carrying the page id
            // from the last result.
            er.setPageIndex(mResult.getPageIndex() + 1);
            er.setPageId(mResult.getPageId());
            er.seq = REQUEST_MORE;
            RequestSender2.create(er, this).start();
            startTimer(er.seq, 0);
        }
        return true;
    }

    /**
     * Cancels queued requests tagged with seq, and clears mRequestingMore whichever seq timed out.
     */
    private void canelRequest(int seq) {
        Integer tag = seq;
        HttpManager2.sRequestQueue.cancelAll(tag);
        mRequestingMore = false;
    }

    /**
     * Handles a fresh first-page success in three cases: a null result shows the error tip only if
     * nothing is displayed; empty tops keep or discard the current rows depending on
     * needShowCacheData; otherwise the result replaces mResult and is persisted. Example: 30 rows
     * shown, the server sends empty tops with needShowCacheData true, so a toast appears and the
     * rows stay.
     */
    private void requestCompleted(RankTopResult result) {
        if (result == null) {
            if (mResult == null) {
                setNetWorkErrorTip(true);
            }
        } else if (result.tops == null || result.tops.isEmpty()) {
            if (result.needShowCacheData()) {
                if (mResult == null || mResult.tops.isEmpty()) {
                    setEmptyViewVisibility(true, mContext.getString(R.string.no_resource_try_click_again));
                } else {
                    toast(R.string.no_resource_try_refresh_again);
                }
            } else {
                mAdapter = new RankTopAdapter(mActivity, null, this, ((ListView) mListView.getRefreshableView()));
                mListView.setAdapter(mAdapter);
                mListView.setMode(Mode.PULL_FROM_START);
                mResult = null;
                // Removing the persisted copy keeps mLoadingDataTask from restoring the discarded
                // list later.
                CacheForEverHelper.remove("key_ranktop");
                setEmptyViewVisibility(true, mContext.getString(R.string.no_resource_try_click_again));
            }
        } else {
            mResult = result;
            // Persisted so a later start can show these rows from the cache before the network
            // answers.
            CacheForEverHelper.saveRankTop(mResult);
            if (mResult.tops != null) {
                setNetWorkErrorTip(false);
                setAdapter();
                mListView.onRefreshComplete();
                if (mResult.hasMore()) {
                    mListView.setMode(Mode.BOTH);
                } else {
                    mListView.setMode(Mode.PULL_FROM_START);
                }
            } else {
                setNetWorkErrorTip(true);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on the helper's worker when runAsync accepts it, otherwise inline; either way the
     * result reaches the UI thread through MSG_LOAD_DATA.
     */
    private Runnable mLoadingDataTask = new Runnable() {
        @Override
        public void run() {
            mResult = CacheForEverHelper.getRankTop();
            if (mResult != null) {
                mResult.updateList(true);
            }
            mUIHandler.obtainMessage(MSG_LOAD_DATA).sendToTarget();
        }
    };

    /**
     * Set in loadData and cleared when MSG_LOAD_DATA is handled, so repeated onResume calls don't
     * start overlapping loads.
     */
    private boolean mIsLoadingData = false;

    /**
     * Set when onResume refreshes a list already on screen; the cached-response and timeout paths
     * then refresh the adapter instead of treating the result as the first load.
     */
    private boolean mIsUpdatingList = false;

    public void loadData() {
        if (!mIsLoadingData) {
            mIsLoadingData = true;
            // The in-memory copy held by the application is tried first, which avoids reading the
            // cache.
            mResult = MyApplication.getInstance().rankTop;
            if (mResult != null) {
                if (mResult != null) {
                    mResult.updateList(true);
                }
                mUIHandler.obtainMessage(MSG_LOAD_DATA).sendToTarget();
            } else {
                // When runAsync returns false the task runs on the calling thread.
                if (!CacheForEverHelper.runAsync(mLoadingDataTask)) {
                    mLoadingDataTask.run();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no data, loads only once the view exists; with data, refreshes only when
        // updateList(true) returns true.
        if (mResult == null || mResult.isEmpty()) {

            if (mListView != null) {
                setEmptyViewVisibility(false, null);
                loadData();
            }
        } else {
            if (mResult.updateList(true)) {
                mIsUpdatingList = true;
                mListView.setRefreshing(true);
            }
        }
    }

    // 240 is the first-page list request, REQUEST_MORE the next-page request
    protected void cancelAllRequest() {
        HttpManager2.cancelRequests(Integer.valueOf(240), Integer.valueOf(REQUEST_MORE));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No result or no more pages: the handler ends the pull-up indicator and a toast says
        // there is nothing more.
        if (!requestMoreExclusive()) {
            mUIHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
            toast(R.string.toast_no_more);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestExcList();
    }

    private void setNetWorkErrorTip(boolean show) {
        setEmptyViewVisibility(show, mActivity.getString(R.string.net_fail_tip));
    }

    /**
     * The ViewStub is inflated on first show and then dropped, because a stub can inflate only
     * once; later calls reuse mEmptyLayout. Its click listener makes the whole empty area a retry
     * button.
     */
    private void setEmptyViewVisibility(boolean show, String tip) {
        if (show) {
            if (mEmptyLayout == null) {
                mEmptyLayout = mEmptyStub.inflate();
                mEmptyTipTv = (TextView) mEmptyLayout.findViewById(R.id.empty_image);
                mEmptyStub = null;
                mEmptyLayout.setOnClickListener(this);
            }
            mEmptyLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mEmptyTipTv.setText(tip);
        } else {
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.GONE);
            }
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVolleyResponse(BaseResult result, int seq, boolean isCache, StatInfo2 statInfo) {
        // Stops the timer first so onTimeout cannot also fire for an answered request.
        stopTimer(seq);
        mUIHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
        if (seq == REQUEST_MORE) {
            mRequestingMore = false;
            // A cached answer to a next-page request counts as a failure: a retry toast is shown
            // and nothing is merged.
            if (isCache) {
                toast(R.string.network_exception_retry_later, "ExclusiveTabFragment::13");
            } else {
                mListView.onRefreshComplete();
                if (result == null) {
                    toast(R.string.network_exception_retry_later, "ExclusiveTabFragment::13");
                } else if (result.requestSuccess()) {
                    RankTopResult moreResult = (RankTopResult) result;
                    // merge folds the new page's result into mResult, its tops are appended, and
                    // notifyDataSetChanged redraws the rows; the mode is then recomputed, so
                    // pull-up disappears once hasMore turns false.
                    mResult.merge(moreResult);
                    if (moreResult.tops != null) {
                        mResult.tops.addAll(moreResult.tops);
                    }
                    mAdapter.notifyDataSetChanged();
                    if (mResult.hasMore()) {
                        mListView.setMode(Mode.BOTH);
                    } else {
                        mListView.setMode(Mode.PULL_FROM_START);
                    }
                    // The next-page request reports with code "20"; the first-page request uses
                    // "19".
                    analyseServerStat("\u63a8\u8350|\u6392\u884c", "", "", "20", "1", "\u6210\u529f", null,
                            statInfo, 0, null);
                } else {
                    toast(result.getReturnDesc());
                    analyseServerStat("\u63a8\u8350|\u6392\u884c", "", "", "20", "0", result.getReturnDesc(),
                            result.getReturnCode(), statInfo, 0, null);
                }
            }
        } else if (seq == 240) {
            mUIHandler.obtainMessage(ONREFRESH_COMPLETE).sendToTarget();
            // A cached first-page answer is never applied: the refresh ends, and only the onResume
            // update path refreshes the adapter; otherwise the error tip shows when nothing is
            // displayed.
            if (isCache) {
                mListView.onRefreshComplete();
                if (mIsUpdatingList) {
                    mIsUpdatingList = false;
                    if (mAdapter != null && mResult != null && !mResult.isEmpty()) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        setNetWorkErrorTip(true);
                    }
                } else {
                    if (mResult == null || mResult.isEmpty()) {
                        setNetWorkErrorTip(true);
                    }
                }
            } else {
                // Only a fresh, successful answer reaches requestCompleted.
                if (result != null && result.requestSuccess()) {
                    requestCompleted((RankTopResult) result);
                    analyseServerStat("\u63a8\u8350|\u6392\u884c", "", "", "19", "1", "\u6210\u529f", null,
                            statInfo, 0, null);
                } else {
                    mListView.onRefreshComplete();
                    if (result == null) {
                        if (mResult == null || mResult.isEmpty()) {
                            setNetWorkErrorTip(true);
                        }
                    } else {
                        // Return code "8701" clears any shown rows and shows no_category_res_tip
                        // instead of the network error tip.
                        if ("8701".equals(result.getReturnCode())) {
                            if (mResult != null) {
                                mAdapter = new RankTopAdapter(mActivity, null, this,
                                        ((ListView) mListView.getRefreshableView()));
                                mListView.setAdapter(mAdapter);
                                mResult = null;
                            }
                            setEmptyViewVisibility(true, mActivity.getString(R.string.no_category_res_tip));
                        } else {
                            if (mResult == null || mResult.isEmpty()) {
                                setNetWorkErrorTip(true);
                            }
                        }
                        analyseServerStat("\u63a8\u8350|\u6392\u884c", "", "", "19", "0", result.getReturnDesc(),
                                result.getReturnCode(), statInfo, 0, null);
                    }
                }
            }
        }
    }

    @Override
    public void onTimeout(WaitDialog dialog, int seq) {
        // Cancelling first also clears mRequestingMore, whichever request timed out.
        canelRequest(seq);
        switch (seq) {
            case 240:
                mListView.onRefreshComplete();
                // With nothing displayed the error view appears; with rows shown they stay and
                // only a timeout toast appears.
                if (mResult == null || mResult.isEmpty()) {
                    setNetWorkErrorTip(true);
                } else {
                    if (mIsUpdatingList) {
                        mIsUpdatingList = false;
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    toast(R.string.network_timeout, "ExclusiveTabFragment::12");
                }
                break;
            case REQUEST_MORE:
                mRequestingMore = false;
                mListView.onRefreshComplete();
                toast(R.string.network_timeout, "ExclusiveTabFragment::13");
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClickRankTop(int position, RankTop rt) {
        // The tapped RankTop goes to the detail screen under the key "ranktop", opened with
        // left-push transition animations.
        Intent intent = new Intent(mActivity, RankTopDetailActivity.class);
        intent.putExtra("ranktop", rt);
        mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
    }
}
