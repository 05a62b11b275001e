/*
 * Shows a pull-to-refresh list of app promotions, seeded from a persistent cache and refreshed
 * over Volley. A first load (requestAppList) runs behind a wait dialog, while a pull-down refresh
 * (refreshApps) and a pull-up page load (requestMoreApps) run on tick timers. Responses return
 * through onVolleyResponse, split by tag 250 versus -250, into onQueryResult or onQueryMoreResult.
 * These keep mResult as the shown data and mCacheResult as the earlier result, persist mResult,
 * rebuild or notify the adapter, and offer pull-up only while more pages exist. Item clicks record
 * an analytics event and open a picture dialog that either queues a download or opens a web page.
 */
package com.iflytek.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.deviceinfo.ProtocolParams;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.OnClickPicListener;
import com.iflytek.control.dialog.PicDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.OnVolleyResponseListener;
import com.iflytek.http.protocol.VolleyRequestFactory;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.queryapppromotion.AppPromotion;
import com.iflytek.http.protocol.queryapppromotion.QueryAppPromotionRequest;
import com.iflytek.http.protocol.queryapppromotion.QueryAppPromotionResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.helper.AnalyseEventRecorder;
import com.iflytek.ui.helper.LinkUrlHelper;
import com.iflytek.ui.helper.RequestQueueHelper;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;
import com.iflytek.ui.viewentity.adapter.AppPromotionAdapter;
import com.iflytek.ui.viewentity.adapter.OnAppPromotionClickListener;
import com.iflytek.utility.DownloadChecker;
import com.iflytek.utility.LinkUtil;
import com.iflytek.utility.WebPageHelper;

public class GoodAppFragment extends BaseFragment implements View.OnClickListener, OnVolleyResponseListener,
        OnAppPromotionClickListener {

    /**
     * Posted from the pull-up callback when no page request starts, so handleMessage ends the pull
     * animation from the message queue.
     */
    public static final int MSG_REFRESH_COMPLETE = 100100;


    /**
     * request more result
     */
    boolean mIsRequestMore = false;


    /**
     * Created lazily by whichever request method runs first and shared by all three; released and
     * nulled in onDestroy, after which the cancel helpers skip cancelAll.
     */
    private RequestQueue mRequestQueue;

    /**
     * result
     */
    private QueryAppPromotionResult mResult;

    /**
     * listview
     */
    private PullToRefreshListView mListView;

    /**
     * adapter
     */
    private AppPromotionAdapter mAdapter;

    /**
     * Shown in place of the list when a first load fails; it also works as the retry button, see
     * onClick.
     */
    private View mNetworkFailedIV;

    /**
     * Selects the branch in showPicDialog's click handler: APP always queues a download, while WEB
     * downloads only direct .apk links and otherwise opens the page.
     */
    public static final int PIC_DIALOG_TYPR_OF_APP = 0;
    public static final int PIC_DIALOG_TYPR_OF_WEB = 1;


    /**
     * cache result
     */
    private QueryAppPromotionResult mCacheResult;

    /**
     * True from the start of a first load or refresh until the 250-tagged response arrives;
     * onHandleInitLogic and onResume check it so a second first load is not started while one is
     * pending.
     */
    private boolean mRequestingApp = false;


    /**
     * Does nothing when DownloadChecker refuses; otherwise an invalid link ends with a failure
     * toast, and a valid item is handed to KuRingManagerService and confirmed with a toast.
     */
    final void addDownloadTask(AppItem item) {
        if (DownloadChecker.canDownload(mActivity)) {
            if (!LinkUtil.isValidLink(item.mLinkUrl)) {
                toast(R.string.app_download_fail_tips);
                return;
            }
            KuRingManagerService.startDownload(mActivity, item);
            toast("该应用已加入下载队列");
        }
    }

    /**
     * A null promotion records nothing; otherwise its name, desc and link url are sent as extra
     * params alongside its id, the tree id and the list index.
     */
    final void analyseEvt(String eventName, AppPromotion obj, String treeid, int index) {
        if (obj == null) {
            return;
        }
        ProtocolParams params = new ProtocolParams();
        params.addStringParam("name", obj.name);
        params.addStringParam("desc", obj.desc);
        params.addStringParam("url", obj.linkurl);
        AnalyseEventRecorder.getInstance().analyseEvent(eventName, "", "发现", NewStat.LOCTYPE_GOODAPP,
                obj.id, NewStat.OBJTYPE_GOODAPP, treeid, index, params);
    }

    /**
     * cancel refresh
     */
    private void cancelRefresh() {
        // Tag 250 matches the first-load and refresh requests; the list's refresh state is
        // completed even when no queue exists yet.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(Integer.valueOf(250));
        }
        mListView.onRefreshComplete();
    }

    /**
     * cancel request
     */
    private void cancelRequest() {
        // Same steps as cancelRefresh; reached from dialog cancel and from the wait dialog's
        // timeout.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(Integer.valueOf(250));
        }
        mListView.onRefreshComplete();
    }

    /**
     * cancel request more
     */
    private void cancelRequestMore() {
        // Clearing the flag lets a later pull-up start a new page request, since a cancelled
        // request may never answer and reset it.
        mIsRequestMore = false;
        mListView.onRefreshComplete();
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(Integer.valueOf(-250));
        }
    }

    @Override
    public CharSequence getTitle() {
        return "精彩APP推荐";
    }

    /**
     * init the adapter
     */
    private void initAdapter() {
        // Releases the previous adapter before building a new one from the local and global
        // promotion lists, passing mCacheResult along and this fragment as the click listener.
        if (mAdapter != null) {
            mAdapter.release();
        }
        if (mActivity == null || mResult == null) {
            return;
        }
        mAdapter = new AppPromotionAdapter(mActivity, mResult.lproms, mResult.gproms, mCacheResult, this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * create view
     *
     * @see BaseFragment#createView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.app_refresh_listview, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.list_view);

        mNetworkFailedIV = view.findViewById(R.id.empty_image);
        // set listener
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            public void onPullDownToRefresh(PullToRefreshBase parent) {
                refreshApps();
            }

            public void onPullUpToRefresh(PullToRefreshBase parent) {
                if (!requestMoreApps()) {
                    // requestMoreApps returns false both when no more pages exist and when a page
                    // load is already running; only the first case ends the pull and tells the
                    // user there is nothing more.
                    if (!mIsRequestMore) {
                        mHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
                        toastNoMore();
                    }
                }
            }
        });
        mNetworkFailedIV.setOnClickListener(this);
        ListView list_view = mListView.getRefreshableView();
        list_view.setFastScrollEnabled(false);

        // Cached promotions, if any, are shown at once; Mode.BOTH enables the pull-up gesture only
        // when the cached result reports more pages.
        mResult = CacheForEverHelper.getAppPromotions();
        if (mResult != null) {
            updateTabMineNewMsgPoint();
            initAdapter();
            if (mResult.hasMore()) {
                mListView.setMode(Mode.BOTH);
            } else {
                mListView.setMode(Mode.PULL_FROM_START);
            }
        }
        return view;
    }

    /**
     * @see BaseFragment#handleMessage(android.os.Message)
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_REFRESH_COMPLETE:
                mListView.onRefreshComplete();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * @see BaseFragment#onAsyncAction()
     */
    @Override
    protected void onAsyncAction() {
        super.onAsyncAction();
    }

    /**
     * onCancel
     *
     * @param dialog
     * @see DialogInterface.OnCancelListener#onCancel(DialogInterface)
     */
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog drops the pending first-load request.
        cancelRequest();
    }

    /**
     * onClick
     *
     * @param v
     * @see View.OnClickListener#onClick(View)
     */
    public void onClick(View v) {
        // The failure view acts as a retry by running the first load again.
        if (v == mNetworkFailedIV) {
            requestAppList();
        }
    }

    @Override
    public void onClickAppItem(int adapterIndex, AppPromotion obj) {
        analyseEvt("发现", obj, "1", adapterIndex);
        showPicDialog(obj, PIC_DIALOG_TYPR_OF_APP, adapterIndex);
    }

    @Override
    public void onClickDownload(int adapterIndex, AppPromotion obj) {
        if (obj == null) {
            return;
        }
        // The download item is built from the promotion by parserAppPromotion.
        analyseEvt("发现", obj, "110", adapterIndex);
        addDownloadTask(obj.parserAppPromotion());
    }

    @Override
    public void onClickWebItem(int adapterIndex, AppPromotion obj) {
        // When the clicked promotion equals the one at its index in the local list, the clicked
        // object replaces it, the list is persisted and the red dot recomputed; an out-of-range
        // index or a mismatch skips this, but the event and dialog still follow.
        if (obj != null && mResult != null && mResult.lproms != null) {
            if (adapterIndex >= 0 && adapterIndex < mResult.lproms.size()) {
                AppPromotion target = mResult.lproms.get(adapterIndex);
                if (obj.equals(target)) {
                    mResult.lproms.set(adapterIndex, obj);
                    CacheForEverHelper.saveAppPromotions(mResult);
                    updateTabMineNewMsgPoint();
                }
            }
        }
        analyseEvt("发现", obj, "1", adapterIndex);
        showPicDialog(obj, PIC_DIALOG_TYPR_OF_WEB, adapterIndex);
    }

    @Override
    public void onDestroy() {
        // The queue is released and nulled first, so the cancel helpers below only finish the
        // list's refresh state and reset the page-load flag.
        if (mRequestQueue != null) {
            RequestQueueHelper.release(mRequestQueue);
            mRequestQueue = null;
        }
        cancelRefresh();
        cancelRequest();
        cancelRequestMore();

        if (mAdapter != null) {
            mAdapter.release();
        }

        super.onDestroy();
    }

    /**
     * first show.
     *
     * @see BaseFragment#onHandleInitLogic()
     */
    @Override
    protected void onHandleInitLogic() {
        super.onHandleInitLogic();
        mResult = CacheForEverHelper.getAppPromotions();
        // With no cache and no pending load, a first load runs behind the wait dialog; otherwise
        // the cached list stays, the stored refresh time becomes the header label, and the list
        // enters the refreshing state.
        if (mResult == null && !mRequestingApp) {
            requestAppList();
        } else {
            Object cacheTimeObj = CacheForEverHelper.get("app_proms_ref");
            String lastUpdatedLabel = null;
            // A missing or non-string entry leaves the label null.
            if (cacheTimeObj != null && cacheTimeObj instanceof String) {
                lastUpdatedLabel = (String) cacheTimeObj;
            }
            mListView.setLastUpdatedLabel(lastUpdatedLabel);
            mListView.setRefreshing(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enters the refreshing state when the view resumes with nothing loaded and no request
        // pending, for example after a failed first load.
        if (mResult == null && !mRequestingApp) {
            mListView.setRefreshing();
        }
    }

    @Override
    protected void onTickTimeout(int tag) {
        switch (tag) {
            // Tag 0 comes from the refreshApps timer and -250 from the requestMoreApps timer; the
            // first load is covered by the wait dialog's onTimeout instead.
            case 0:
                cancelRefresh();
                toast(R.string.network_timeout);
                break;
            case -250:
                cancelRequestMore();
                toast(R.string.network_timeout, "GoodAppViewEntity::2");
                break;
        }
    }

    /**
     * time out.
     */
    public void onTimeout(WaitDialog dialog, int tag) {
        switch (tag) {
            // Only the first load's wait dialog lands here; the failure view replaces the list so
            // the user can retry.
            case 250:
                cancelRequest();
                toast(R.string.network_timeout, "GoodAppViewEntity::1");
                showFailedNetworkImage(true);
                break;
        }
    }

    @Override
    public void onVolleyResponse(BaseResult response, int type, boolean error) {
        switch (type) {
            case 250:
                // Cleared only for the 250 tag, because page loads never set it; errors and null
                // responses are both folded into a null result.
                mRequestingApp = false;
                if (error || response == null) {
                    onQueryResult(null);
                } else {
                    onQueryResult((QueryAppPromotionResult) response);
                }
                break;
            case -250:
                if (error || response == null) {
                    onQueryMoreResult(null, type);
                } else {
                    onQueryMoreResult((QueryAppPromotionResult) response, type);
                }
                break;
        }
    }

    /**
     * query more result
     *
     * @param result
     */
    private void onQueryMoreResult(QueryAppPromotionResult result, int tag) {
        // Flag, pull animation and timer are reset before the result is checked, so a failed page
        // load can be retried.
        mIsRequestMore = false;
        mListView.onRefreshComplete();
        stopTimer(tag);
        if (result == null) {
            toast(R.string.network_exception_retry_later, "GoodAppViewEntity::4");
        } else {
            if (result.requestFailed()) {
                toast(result.getReturnDesc());
                return;
            }
            // Order matters: the previous result absorbs everything shown so far before the new
            // page is merged into mResult, then mResult is synchronised against that cache and
            // persisted.
            if (mCacheResult != null) {
                mCacheResult.merge(mResult);
            }
            mResult.merge(result);
            mAdapter.notifyDataSetChanged();
            mResult.synchroCache(mCacheResult);
            CacheForEverHelper.saveAppPromotions(mResult);

            // We have hit the end
            if (result.hasMore()) {
                // The new page's hasMore decides whether pull-up stays enabled; for example, the
                // last page switches the list to PULL_FROM_START.
                mListView.setMode(Mode.BOTH);
            } else {
                mListView.setMode(Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * @param result
     */
    private void onQueryResult(QueryAppPromotionResult result) {
        dismissWaitDialog();
        stopTimer(0);
        // On failure with nothing shown, the failure view appears; with data already shown, the
        // list is kept and only a toast is given.
        if (result == null) {
            if (mResult == null) {
                showFailedNetworkImage(true);
                mListView.onRefreshComplete();
            } else {
                mListView.onRefreshComplete();
                toast(R.string.network_exception_retry_later);
            }
        } else {
            if (result.requestSuccess()) {
                // cache result
                mCacheResult = mResult;
                mResult = result;
                mResult.synchroCache(mCacheResult);
                CacheForEverHelper.saveAppPromotions(mResult);
                // The formatted time is stored under app_proms_ref so onHandleInitLogic can show
                // it as the header label on the next start.
                String lastUpdatedLabel = BaseBLIViewEntity.formatRefreshTime();
                if (lastUpdatedLabel != null) {
                    CacheForEverHelper.put("app_proms_ref", lastUpdatedLabel, -1, false);
                }
                updateTabMineNewMsgPoint();
                initAdapter();
                mListView.setLastUpdatedLabel(lastUpdatedLabel);
                mListView.onRefreshComplete();
                // We have hit the end
                if (result.hasMore()) {
                    mListView.setMode(Mode.BOTH);
                } else {
                    mListView.setMode(Mode.PULL_FROM_START);
                }
            } else {
                toast(result.getReturnDesc());
                mListView.onRefreshComplete();
            }
        }
    }

    /**
     * Starts a pull-down refresh timed by tick tag 0 instead of the wait dialog; it always returns
     * true.
     */
    final boolean refreshApps() {
        mRequestingApp = true;
        showFailedNetworkImage(false);
        QueryAppPromotionRequest param = new QueryAppPromotionRequest();
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mActivity);
        }
        mRequestQueue.add(VolleyRequestFactory.createRequest(param, GoodAppFragment.this));
        startTimer(0, 0);
        return true;
    }

    /**
     * first request
     */
    private void requestAppList() {
        // Same request as refreshApps, but timed by the wait dialog, whose timeout reaches
        // onTimeout with the request type as tag.
        mRequestingApp = true;
        showFailedNetworkImage(false);
        QueryAppPromotionRequest param = new QueryAppPromotionRequest();
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mActivity);
        }
        mRequestQueue.add(VolleyRequestFactory.createRequest(param, GoodAppFragment.this));
        showWaitDialog(true, 0, param.getRequestType());
    }

    /**
     * 请求更多的
     *
     * @return
     */
    final boolean requestMoreApps() {
        // We have hit the end
        if (mResult == null || !(mResult.hasMore())
                || mIsRequestMore) {
            // Refuses when nothing is loaded, when the last result has no more pages, or when a
            // page load is already pending.
            return false;
        }
        mIsRequestMore = true;
        QueryAppPromotionRequest param = new QueryAppPromotionRequest();
        // Negating the request type gives page loads their own tag, matching the -250 cases in
        // onTickTimeout, onVolleyResponse and cancelRequestMore, so they are answered and
        // cancelled apart from refreshes.
        param.setRequestType(-param.getRequestType());
        // Asks for the page after the last one received, within the same page id; for example, a
        // result at page 2 leads to a request for page 3.
        param.setPageIndex(mResult.getPageIndex() + 1);
        param.setPageId(mResult.getPageId());

        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mActivity);
        }
        mRequestQueue.add(VolleyRequestFactory.createRequest(param, GoodAppFragment.this));
        startTimer(param.getRequestType(), 0);
        return true;
    }


    /**
     * The failure view and the list are never visible together.
     */
    private void showFailedNetworkImage(boolean isShow) {
        if (isShow) {
            mNetworkFailedIV.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mNetworkFailedIV.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    private void showPicDialog(final AppPromotion promotion, final int type, final int position) {
        if (promotion == null) {
            return;
        }
        // The dialog shows the promotion image; only a tap on the picture triggers an action.
        PicDialog dialog = new PicDialog(mActivity, promotion.pimg);
        dialog.setOnClickPicListener(new OnClickPicListener() {

            @Override
            public void onClickPic() {
                analyseEvt("发现|展示框", promotion, "16", position);
                if (type == PIC_DIALOG_TYPR_OF_APP) {
                    addDownloadTask(promotion.parserAppPromotion());
                } else if (type == PIC_DIALOG_TYPR_OF_WEB) {
                    boolean isAPKDownload = false;
                    String urlStr = promotion.linkurl;
                    // A blank link never counts as a download; a trimmed http or https link ending
                    // in .apk does, so a link ending in .apk is queued while one ending in .html
                    // opens as a page.
                    if (urlStr == null || "".equals(urlStr.trim())) {
                        isAPKDownload = false;
                    } else {
                        urlStr = urlStr.trim();
                        if ((urlStr.startsWith("http://") || urlStr.startsWith("https://"))
                                && urlStr.endsWith(".apk")) {
                            isAPKDownload = true;
                        } else {
                            isAPKDownload = false;
                        }
                    }
                    if (isAPKDownload) {
                        addDownloadTask(promotion.parserAppPromotion());
                    } else {
                        // Non-download links, blank ones included, go through
                        // LinkUrlHelper.buildUrl before being opened.
                        String url = LinkUrlHelper.buildUrl(mActivity,
                                promotion.linkurl);
                        WebPageHelper.openUrl(mActivity, url);
                    }
                }
            }
        });
        dialog.show();
    }


    private void updateTabMineNewMsgPoint() {
        // Needs a current result; the dot is decided by comparing it with mCacheResult.
        if (mResult == null) {
            return;
        }
        boolean isShow = mResult.needShowReddot(mCacheResult);
        // The same value goes to both the tab indicator and the mine indicator, and only when the
        // host is a HomeTabFragmentActivity.
        if (mActivity instanceof HomeTabFragmentActivity) {
            ((HomeTabFragmentActivity) mActivity).showTabNewMsgPoint(isShow);
            ((HomeTabFragmentActivity) mActivity).showMineNewMsgPoint(isShow);
        }
    }
}
