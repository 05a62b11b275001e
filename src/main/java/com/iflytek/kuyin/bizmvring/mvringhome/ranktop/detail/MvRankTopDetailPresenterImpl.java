/*
 * Drives a rank-top MV list screen. refresh asks for the first page of 20 items from cursor 0 and
 * passes this object as both request and cache listener, so results reach onCacheResult and
 * onResponse. loadMore asks for the next page from the stored result's px cursor through
 * mLoadMoreListener, which merges the page into the same MVRingResult. mRequest marks a request in
 * flight: every response or failure clears it, and loadMore does nothing while it is set. Before
 * the MV detail screen opens, and after a load-more when isBroadcaseUpdate is true, the list and
 * no-more flag are written to RuntimeCacheMgr.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.ranktop.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.MvStatsHelper;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvbase.detail.MvDetailFragment;
import com.iflytek.kuyin.bizmvring.MvBroadCastMgr;
import com.iflytek.kuyin.bizmvring.MvColumnStatHelper;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.http.mvnormalcol.colres.MvNorColResParams;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.colres.MVRingResult;
import com.iflytek.kuyin.bizmvring.inter.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.service.entity.QueryMVColResRequestProtobuf;
import com.iflytek.lib.http.listener.OnCacheListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.BaseMVPContract;
import com.iflytek.lib.view.CustomAlertDialog;
import com.iflytek.lib.view.inter.ActivityResultTask;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 视图层插入接口绑定
 * </p>
 *
 */
public class MvRankTopDetailPresenterImpl implements MvRankTopContract.IMvRankTopDetailPresenter, OnCacheListener<BaseResult>, OnRequestListener<BaseResult>, BaseMVPContract.BasePresenter {
    private static final String TAG = "MvRankTopDetailP";

    /**
     * Request code for the MV detail launch; its result callback reads "mvsimple_position" to
     * scroll the list.
     */
    private static final int REQUEST_CODE_GOTO_MV_DETAIL = 107;

    /**
     * Bundle key that saveInstanceState writes mResult under and restoreInstanceState reads back.
     */
    private static final String BUNDLE_ARGUMENTS_RANK_TOP_RESULT = "bundle_arguments_rank_top_result";

    /**
     * When true, the next load-more success or no-more response writes the cache, and a success
     * also sends a local broadcast. updateCache resets it, so each set causes at most one update;
     * nothing in this class sets it true.
     */
    public boolean isBroadcaseUpdate=false;
    /**
     * Reset by refresh and set by load-more once the server reports no further pages; updateCache
     * stores it under "no_more_flag".
     */
    public boolean mNomore=false;

    private MvRankTopContract.IMvRankTopDetailView mView;
    private MVColumnSimple mvColumnSimple;
    /**
     * Loaded list plus paging cursor (px, pageSize). It stays null until a cached, network or
     * restored result arrives; refresh replaces it and load-more merges into it.
     */
    private MVRingResult mResult;
    private BaseRequest mRequest;
    private String mLocPage;
    private String mLocName;
    private String mLocId;
    private StatsEntryInfo mEntryInfo;
    private int mTabIndex;
    private IMvBroadcastInter mListener;
    private BaseFragment mFragment;

    /**
     * mLocPage is fixed, while mLocName and mLocId come from the column and stay null when no
     * column is given.
     */
    MvRankTopDetailPresenterImpl(MvRankTopContract.IMvRankTopDetailView view, MVColumnSimple mvColumnSimple,BaseFragment fragment,IMvBroadcastInter listener) {
        this.mView = view;

        this.mvColumnSimple = mvColumnSimple;
        this.mLocPage = "0303";

        if (this.mvColumnSimple != null) {
            this.mLocName = this.mvColumnSimple.name;
            this.mLocId = this.mvColumnSimple.id;
        }
        this.mFragment=fragment;
        this.mListener=listener;
    }

    /**
     * Until this is called, every stats event carries a null entry info and tab index 0.
     */
    public void setEntryInfo(StatsEntryInfo info, int tabIndex) {
        this.mEntryInfo = info;
        this.mTabIndex = tabIndex;
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        // With no result loaded nothing is saved, so a later restore keeps whatever mResult
        // already holds.
        if (outState != null && mResult != null) {
            outState.putSerializable(BUNDLE_ARGUMENTS_RANK_TOP_RESULT, mResult);
        }
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            MVRingResult restoreResult = (MVRingResult) savedInstanceState.getSerializable(BUNDLE_ARGUMENTS_RANK_TOP_RESULT);
            if (restoreResult != null) {
                this.mResult = restoreResult;
            }
        }
    }

    @Override
    public boolean restoreView() {
        if (mResult != null && !ListUtils.isEmpty(mResult.mvSimpleList)) {
            mView.showRankTopDetail(false, mResult.mvSimpleList);
            return true;
        }
        return false;
    }

    @Override
    public void refresh(String targetTypeId, boolean autoRefresh) {
        mNomore=false;
        AbsPBRequestParams params = generateMvListRequestParams(targetTypeId, 0L, 20);
        params.setCacheMode(autoRefresh ? 1 : 2);
        // mRequest is overwritten here without a null check, so a pending refresh also keeps
        // loadMore from starting.
        mRequest = KuYinRequestAPI.getInstance().request(params).enqueue(this, this);
        if (mvColumnSimple != null) {
            Map<String, String> h_ext = new HashMap<>();
            h_ext.put("i_auto_refresh", autoRefresh ? "自动刷新" : "手动刷新");
            MvColumnStatHelper.optRankTopEvent("FT16002", mvColumnSimple, this.mTabIndex, this.mLocPage, this.mLocName, this.mLocId, this.mEntryInfo, h_ext);
        }
    }

    @Override
    public void loadMore(String targetTypeId) {
        if (mRequest != null) { // loadMore过程中不再执行loadMore
            return;
        }
        // The next page starts at the px cursor kept in the last result; without a result there is
        // no cursor, so the no-more branch runs.
        if (mResult != null && mResult.hasMore(true)) {
            AbsPBRequestParams params = generateMvListRequestParams(targetTypeId, mResult.px, 20);
            // Cache mode 0 with no cache listener, so load-more pages come only from the network
            // callbacks below.
            params.setCacheMode(0);
            mRequest = KuYinRequestAPI.getInstance().request(params).enqueue(mLoadMoreListener, null);
            if (mvColumnSimple != null) {
                MvColumnStatHelper.optRankTopEvent("FT16004", mvColumnSimple, this.mTabIndex, this.mLocPage, this.mLocName, this.mLocId, this.mEntryInfo, null);
            }
        } else {
            // Nothing is requested: the view gets the load-more form of the failure hint with
            // no-more set, and the event logs result "2".
            mView.remindRequestFailed(true, false, true);
            optRankTopLoadMoreResult("2", "没有更多了", null);
        }
    }

    /**
     * Load-more callbacks, kept apart from this object's own listener methods so that paging
     * merges into mResult instead of replacing it.
     */
    private OnRequestListener<BaseResult> mLoadMoreListener = new OnRequestListener<BaseResult>() {
        @Override
        public void onResponse(BaseResult result) {
            // Cleared before any other step, so every outcome lets the next loadMore run.
            mRequest = null;
            if (result != null && result.requestSuccess()) {
                // mResult was non-null when loadMore sent this request, which is why no null check
                // precedes the merge.
                mResult.merge(result);
                mView.notifyDataSetChanged();
                // hasMore() is checked after the merge, so a final page both shows its items and
                // sets mNomore.
                if (!mResult.hasMore()) {
                    mNomore=true;
                    mView.remindRequestFailed(true, false, true);
                    //无更多了
                    optRankTopLoadMoreResult("0", "加载更多成功,后面没有更多了", (MVRingResult) result);
                }else{
                    //加载更多
                    optRankTopLoadMoreResult("0", "加载更多成功", (MVRingResult) result);
                }
                if(isBroadcaseUpdate) {
                    // The cache is written before the broadcast goes out, so the new list is
                    // already in RuntimeCacheMgr when the broadcast arrives.
                    updateCache();
                    Intent intent = new Intent("com.iflytek.ringdiy.update_mv_detail_list");
                    //获取本地广播管理器
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mView.getViewContext());
                    //发送广播-这时候候广播接受者会收到该广播并做出响应
                    localBroadcastManager.sendBroadcast(intent);
                }
            } else {
                // A failed result that reports noMore still records the end of the list, and
                // pushes it to the cache when an update was requested.
                if(result != null && result.noMore()){
                    mNomore=true;
                    if(isBroadcaseUpdate) {
                        updateCache();
                    }
                }
                mView.remindRequestFailed(true, false, mResult != null && !mResult.hasMore());
                //加载更多失败
                optRankTopLoadMoreResult("1", result != null ? result.getRequestFailedMsg() : "加载更多失败", (MVRingResult) result);
            }
        }

        @Override
        public void onRequestFailed(int httpCode, String desc) {
            mRequest = null;
            // The second flag is true only for httpCode -2 or 30; the third is true once the
            // loaded result has no more pages.
            mView.remindRequestFailed(true, httpCode == -2 || httpCode == 30, mResult != null && !mResult.hasMore());
            //加载更多失败
            optRankTopLoadMoreResult("1", "加载更多失败 httpCode:" + httpCode + " desc:" + desc, null);
        }
    };

    @Override
    public void cancelRequest() {
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    @Override
    public void onClickRankTopRule(String ruleRemark) {
        // 弹出对话框
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(mView.getViewContext(), ruleRemark);
        customAlertDialog.show();
        MvColumnStatHelper.optRankTopEvent("FT16009", mvColumnSimple, this.mTabIndex, this.mLocPage, this.mLocName, this.mLocId, this.mEntryInfo, null);
    }

    /**
     * px is the paging cursor (0 for a refresh) and ps the page size. Column type and resource
     * type are set only when a column exists.
     */
    private AbsPBRequestParams generateMvListRequestParams(String targetTypeId, long px, int ps) {
        QueryMVColResRequestProtobuf.QueryMVColResRequest.Builder reqBuilder = QueryMVColResRequestProtobuf.QueryMVColResRequest.newBuilder();
        reqBuilder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("500"));
        reqBuilder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        reqBuilder.setPx(px);
        reqBuilder.setId(targetTypeId);
        reqBuilder.setPs(ps);
        if (mvColumnSimple != null) {
            reqBuilder.setColtype(mvColumnSimple.type);
            reqBuilder.setColrestp(mvColumnSimple.resType);
        }
        return new MvNorColResParams(reqBuilder.build());
    }


    @Override
    public void onClickMvItem(int position, MVSimple mvSimple) {
        updateCache();
        MvBroadCastMgr.getInstance().registerMvBroadcast(mFragment,mListener);
        Context context = ContextHelper.converseActivityContext(mView.getViewContext());
        // 跳转mv详情
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", MvDetailFragment.class.getName());

        StatsEntryInfo entryInfo = new StatsEntryInfo(mLocPage, mLocName, mLocId);
        intent.putExtra("bundle_argument_sort_no", position);
        // The page cursor is 0L when nothing has loaded yet; position is the row's zero-based
        // index.
        intent.putExtra("bundle_argument_page_no", mResult != null ? mResult.px : 0L);
        intent.putExtra("bundle_argument_entry_stats", entryInfo);
        intent.putExtra("bundle_arg_mv_id", mvSimple.id);

        // Navigation happens only when the converted context is a BaseActivity, whose callback
        // form of startActivityForResult delivers the result here. With any other context nothing
        // opens, but the click is still logged.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, REQUEST_CODE_GOTO_MV_DETAIL, new ActivityResultTask() {
                @Override
                public void execute(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        // 获得移动到的位置
                        int mvPosition = data.getIntExtra("mvsimple_position", -1);
                        // A missing extra yields -1, so only a real position scrolls the list.
                        if (mvPosition >= 0) {
                            mView.moveToPosition(mvPosition);
                        }
                    }
                }
            });
        }

        if (mvColumnSimple != null) {
            // 点击mv作品
            MvStatsHelper.onOptMvRingEvent("FT10001", mvSimple, position, this.mLocPage, this.mLocName, this.mLocId, "", this.mEntryInfo, null);
        }
    }

    @Override
    public void onClickMvAuthor(int position, MVSimple mvSimple) {
        if (mvSimple != null && mvSimple.user != null) {
            IUser iUser = Router.getInstance().getUserImpl();
            if (iUser != null) {
                iUser.goUserMainPage(mView.getViewContext(), mvSimple.user.usid);
            }
        } else {
            Toast.makeText(mView.getViewContext(), R.string.lib_view_userinfo_empty, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCacheResult(BaseResult result) {
        if (result != null && result.requestSuccess()) {
            mResult = (MVRingResult) result;
            mView.showRankTopDetail(true, mResult.mvSimpleList);
        }
    }

    @Override
    public void onResponse(BaseResult result) {
        mRequest = null;
        if (result != null && result.requestSuccess()) {
            mResult = (MVRingResult) result;
            mView.showRankTopDetail(false, mResult.mvSimpleList);
            //请求成功
            optRankTopRefreshResult("0", "请求成功", mResult);
        } else {
            // On failure a list already on screen is kept and only a hint is shown; the empty view
            // appears only when there is nothing to show.
            if (mResult != null && !ListUtils.isEmpty(mResult.mvSimpleList)) {
                mView.remindRequestFailed(false, false, false);
            } else {
                mView.showEmptyView(null, false);
            }

            optRankTopRefreshResult("1", result != null ? result.getRequestFailedMsg() : "请求失败", (MVRingResult) result);
        }
    }

    @Override
    public void onRequestFailed(int httpCode, String desc) {
        mRequest = null;
        if (mResult == null) {
            mView.showEmptyView(desc, httpCode == -2 || httpCode == -1);
        } else {
            mView.remindRequestFailed(false, httpCode == -2 || httpCode == 30, false);
        }

        optRankTopRefreshResult("1", "请求失败httpCode:" + httpCode + " desc:" + desc, null);
    }

    /**
     * Paging fields come from mResult as it stands after the response, and d_itemlist from the
     * page passed in. For example, ids 11 and 12 become "11,12," with a trailing comma; with no
     * page or an empty list the key is left out.
     */
    private void optRankTopRefreshResult(String result, String reason, MVRingResult mvRingResult) {
        Map<String, String> h_ext = new HashMap<>();
        if (mResult != null) {
            h_ext.put("i_px", String.valueOf(mResult.px));
            h_ext.put("i_ps", String.valueOf(mResult.pageSize));
        }
        h_ext.put("d_result", result);
        h_ext.put("d_reason", reason);
        if (mvRingResult != null && !ListUtils.isEmpty(mvRingResult.mvSimpleList)) {
            StringBuilder d_itemlist = new StringBuilder();
            for (MVSimple mv : mvRingResult.mvSimpleList) {
                d_itemlist.append(mv.id);
                d_itemlist.append(",");
            }
            h_ext.put("d_itemlist", d_itemlist.toString());
        }
        MvColumnStatHelper.optRankTopEvent("FT16003", mvColumnSimple, this.mTabIndex, this.mLocPage, this.mLocName, this.mLocId, this.mEntryInfo, h_ext);
    }

    /**
     * Same layout as the refresh report, under the load-more event. Because merge has already run,
     * i_px and i_ps show the state after this page.
     */
    private void optRankTopLoadMoreResult(String result, String reason, MVRingResult mvRingResult) {
        Map<String, String> h_ext = new HashMap<>();
        if (mResult != null) {
            h_ext.put("i_px", String.valueOf(mResult.px));
            h_ext.put("i_ps", String.valueOf(mResult.pageSize));
        }
        h_ext.put("d_result", result);
        h_ext.put("d_reason", reason);
        if (mvRingResult != null && !ListUtils.isEmpty(mvRingResult.mvSimpleList)) {
            StringBuilder d_itemlist = new StringBuilder();
            for (MVSimple mv : mvRingResult.mvSimpleList) {
                d_itemlist.append(mv.id);
                d_itemlist.append(",");
            }
            h_ext.put("d_itemlist", d_itemlist.toString());
        }
        MvColumnStatHelper.optRankTopEvent("FT16005", mvColumnSimple, this.mTabIndex, this.mLocPage, this.mLocName, this.mLocId, this.mEntryInfo, h_ext);
    }

    void optRankTopViewEvent() {
        MvColumnStatHelper.optRankTopEvent("FT16001", mvColumnSimple, this.mTabIndex, this.mLocPage, this.mLocName, this.mLocId, this.mEntryInfo, null);
    }

    /**
     * The list is written only when a result exists, but the no-more flag is always written.
     * Clearing isBroadcaseUpdate makes a requested update fire once.
     */
    public void updateCache() {
        if(mResult!=null) {
            RuntimeCacheMgr.getInstance().put("cache_mvsiple_list_key", mResult.mvSimpleList);
        }
        RuntimeCacheMgr.getInstance().put("no_more_flag",mNomore);
        isBroadcaseUpdate=false;
    }
}
