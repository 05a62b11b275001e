/*
 * Shows a vertical list of column resources for one resource id, with pull-to-refresh, paging and
 * click handling. Columns passed in the arguments are shown first. Without them, a cached first
 * page is loaded through fetchFirstPage and shown by handleMessage. Network requests use type 309
 * for page 0 and -309 for the next page, and each ends in handleFirstPage or handleMoreResult,
 * whether by onVolleyResponse or by onTickTimeout. firstPage holds the merged pages, loadingMore
 * keeps paging and pull-to-refresh apart, and each successful first page is written back to the
 * cache under a key built from resId.
 */
package com.iflytek.ui.editorrecommend.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryhomeresv6.ColresListRequest;
import com.iflytek.http.protocol.queryhomeresv6.FirstPageResResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.DividerBuilder;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.DividerConfig;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.AlbumSimpleExt;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.KuRingDetailActivity;
import com.iflytek.ui.editorrecommend.adapter.RecommendColumnAdapter;
import com.iflytek.ui.editorrecommend.adapter.RecommendColumnListener;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.BrowserUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class RecommendColumnFragment extends BaseFragment implements View.OnClickListener, VolleyResponseListener, RecommendColumnListener{
    /**
     * Columns handed in through the "key_colres" argument; when non-empty, loadColumns shows them
     * and never reads the cache.
     */
    private Colres colres;

    String resId;

    XRecyclerView recyclerView;
    /**
     * Last successful first page, with later pages merged into it by handleMoreResult; its version
     * is sent with the next refresh.
     */
    FirstPageResResult firstPage;
    PtrClassicFrameLayout ptrFrame;
    private ViewStub emptyStub;
    private View emptyView;
    private TextView emptyText;
    private LayoutManager layoutManager;
    private RecommendColumnAdapter columnAdapter;
    private ItemDecoration itemDecoration;
    /**
     * True from sending a -309 request until handleMoreResult runs; while set, loadMore sends
     * nothing and pull-to-refresh is refused.
     */
    boolean loadingMore=false;
    /**
     * Set while the cache load is pending and cleared by message 100001, so repeated loadColumns
     * calls start at most one load at a time.
     */
    private boolean columnsRequested=false;

    /**
     * Asks for page 0 with the held page's version, or "" when none is held, so the server can
     * answer isServerDataNotUpdate. The list is made visible at once, and the timer keyed by 309
     * lets onTickTimeout turn a lost reply into a timeout failure.
     */
    private void requestFirstPage() {
        String version = firstPage != null ? firstPage.version : "";
        ColresListRequest request = new ColresListRequest(resId, 0, version);
        request.requestType = 309;
        RequestSender2.newRequest(request, this).send();
        showEmptyState(false, false);
        startTimer(request.requestType);
    }

    /**
     * Returns true when a page load is running or has just been started, and false when there is
     * no first page or it reports no more pages. Example: with page index 2 held, it requests page
     * 3 with an empty version.
     */
    private boolean loadMore() {
        boolean loading = true;
        if (!loadingMore) {
            if (firstPage != null && firstPage.hasMore()) {
                loadingMore = true;
                // Negative request type marks a next-page request
                ColresListRequest request = new ColresListRequest(resId, firstPage.getPageIndex() + 1, "");
                request.requestType = -309;
                RequestSender2.newRequest(request, this).send();
                startTimer(request.requestType);
            } else {
                loading = false;
            }
        }
        return loading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            mActivity.finish();
            return;
        }
        resId = arguments.getString("key_res_id");
        colres = (Colres) arguments.getSerializable("key_colres");
        mLocId = resId;
        // The stat location name falls back to a fixed label when no columns were passed.
        mLocName = colres != null ? colres.name : "专辑列表";
        mLocType = NewStat.LOCTYPE_ALBUMLIST;
        mLoc = arguments.getString("tag_loc")+"|"+mLocName;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the caller attaches the returned view.
        View parent = inflater.inflate(R.layout.recommend_column_layout, (ViewGroup) null, false);
        ptrFrame = (PtrClassicFrameLayout) parent.findViewById(R.id.column_view_frame);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // A pull always reloads page 0, which replaces firstPage in handleFirstPage.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                requestFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Refusing while a next page loads keeps a -309 reply from being merged into a
                // page 0 that a refresh is replacing.
                return !loadingMore && PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }
        });

        emptyStub = (ViewStub) parent.findViewById(R.id.emptyview_stub);
        recyclerView = (XRecyclerView) parent.findViewById(R.id.column_gv);
        layoutManager = new LinearLayoutManager(this.mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingMoreEnabled(true);
        // The recycler view's own refresh does nothing, since refreshing belongs to ptrFrame; only
        // load-more is wired here.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener(){

            @Override
            public void onRefresh() { }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // Runs after recyclerView exists, because showColumns and showEmptyState use it.
        loadColumns();
        return parent;
    }


    /**
     * Prefers passed-in columns and stops the refresh spinner right away. Otherwise fetchFirstPage
     * is handed to CacheForEverHelper.runAsync and run on the calling thread when that returns
     * false.
     */
    private void loadColumns() {
        if(colres != null && !colres.isEmpty()){
            showColumns(colres.cols);
            delayStopRefresh();
        }else if(!columnsRequested){
            columnsRequested=true;
            if (!CacheForEverHelper.runAsync(fetchFirstPage)) {
                fetchFirstPage.run();
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 100001:
                columnsRequested=false;
                if(firstPage!=null)showColumns(firstPage.mColres);
                delayStopRefresh();
                break;
        }
    }

    /**
     * The 100 ms delay lets the list settle before the pull header closes.
     */
    private void delayStopRefresh() {
        this.ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.refreshComplete();
            }
        }, 100);
    }

    /**
     * Retries loading only while no first page is held, and only after createView has set
     * recyclerView.
     */
    public void onResume() {
        super.onResume();
        if (firstPage==null) {
            showEmptyState(false, false);
            if (this.recyclerView != null) loadColumns();
        }
        this.onPageStart();
    }

    public void onPause() {
        super.onPause();
        this.onPageEnd();
    }

    @Override
    protected void onTickTimeout(int what) {
        HttpManager2.logHelper.log(what);
        switch (what) {
            case -309:
                handleMoreResult(null, true);
                break;
            case 309:
                handleFirstPage(null, true);
                break;
        }
    }

    @Override
    public void onVolleyResponse(BaseResult ret, int requestType, boolean hasError, StatInfo2 statInfo) {
        stopTimer(requestType);
        switch (requestType) {
            case -309:
                if (ret == null || hasError) {
                    handleMoreResult(null, false);
                } else {
                    handleMoreResult((FirstPageResResult) ret, false);
                }
                break;
            case 309:
                if (ret == null || hasError) {
                    handleFirstPage(null, false);
                } else {
                    handleFirstPage((FirstPageResResult) ret, false);
                }
                break;
        }
    }


    /**
     * The stub is inflated on first need and then dropped, because a ViewStub can be inflated only
     * once. The inflated view reports clicks to onClick, which re-requests page 0 when the id is
     * empty_layout. isNetError picks between the network-failure text and the retry text.
     */
    private void showEmptyState(boolean isShowEmpty, boolean isNetError) {
        if (!isShowEmpty) {
            this.recyclerView.setVisibility(View.VISIBLE);
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.GONE);
            }
        } else {
            if (this.emptyView == null) {
                this.emptyView = this.emptyStub.inflate();
                this.emptyText = (TextView) this.emptyView.findViewById(R.id.empty_image);
                emptyStub = null;
                this.emptyView.setOnClickListener(this);
            }
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            if (isNetError) {
                this.emptyText.setText(getString(R.string.net_fail_tip));
            } else {
                this.emptyText.setText(getString(R.string.no_resource_try_click_again));
            }
        }
    }

    /**
     * Has three outcomes. On failure, the data already held stays and the network-error empty
     * state shows only when neither firstPage nor colres has content. On a not-updated reply, the
     * empty state shows only if nothing is held. On success, firstPage is replaced and rebuilt
     * into the list.
     */
    private void handleFirstPage(FirstPageResResult firstPage,boolean isTimeout){
        // The spinner is closed on every outcome, timeouts included.
        this.ptrFrame.postDelayed(new Runnable() {

            public void run() {
                RecommendColumnFragment.this.ptrFrame.refreshComplete();
            }
        }, 100);
        if (firstPage==null||!firstPage.requestSuccess()) {
            String errMsg = null;
            if (firstPage != null && !StringUtils.isEmpty(firstPage.getReturnDesc())) {
                errMsg = firstPage.getReturnDesc();
            }
            if (StringUtils.isEmpty(errMsg)) {
                if (isTimeout) {
                    errMsg = getString(R.string.network_timeout);
                } else {
                    errMsg = getString(R.string.network_exception_retry_later);
                }
            }
            if (this.firstPage == null || this.firstPage.isEmpty()) {
                if (this.colres == null || this.colres.isEmpty()) showEmptyState(true, true);
                else{
                    if (this.columnAdapter != null) {
                        this.columnAdapter.notifyDataSetChanged();
                    }
                }
            } else if (this.columnAdapter != null) {
                this.columnAdapter.notifyDataSetChanged();
            }
        } else if (firstPage.isServerDataNotUpdate()) {
            if (this.firstPage == null || this.firstPage.isEmpty()) {
                showEmptyState(true, false);
            }
        } else {
            // A new page replaces the merged pages, so paging starts again from this page's index.
            this.firstPage = firstPage;
            if (this.firstPage.isEmpty()) {
                showEmptyState(true, false);
            }else{
                this.recyclerView.loadMoreComplete();
                showColumns(this.firstPage.mColres);
                // Tells the list no further pages exist, so scrolling to the end no longer calls
                // loadMore.
                if(!this.firstPage.hasMore())this.recyclerView.noMoreLoading();
            }

            if (resId != null && this.firstPage != null) {
                // Example: resId "42" stores under "key_editor_rec_detail_result_42", the same key
                // fetchFirstPage reads.
                CacheForEverHelper.put(String.format("key_editor_rec_detail_result_%s", new Object[] { this.resId }), this.firstPage, -1, false);
            }
        }
    }
    /**
     * Builds a new adapter for every call; the old divider decoration is removed first so
     * decorations do not stack. Null columns or a detached fragment leave the list unchanged.
     */
    private void showColumns(List<Colres> columns){

        if( columns != null && mActivity != null)
        {
            columnAdapter = new RecommendColumnAdapter(mActivity, columns);
            columnAdapter.listener = this;
            if(itemDecoration!=null)recyclerView.removeItemDecoration(itemDecoration);
            DividerConfig dBuilder = new DividerBuilder(this.mActivity);
            dBuilder.adapter = columnAdapter;
            itemDecoration = ((DividerBuilder) dBuilder).build();
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(columnAdapter);
        }
    }

    /**
     * Clears loadingMore before anything else, so a failed page can be requested again. The state
     * passed to the list is 0 on timeout or when result.requestFailed() is true, -1 on other
     * failures, 1 on success with items, and 0 on an empty success.
     */
    private void handleMoreResult(FirstPageResResult result,boolean isTimeout){
        loadingMore=false;
        int loadState=0;
        if(result==null||!result.requestSuccess()){
            loadState=(isTimeout||(result!=null&&result.requestFailed()))?0:-1;
            String errMsg = null;
            if (result != null && !StringUtils.isEmpty(result.getReturnDesc())) {
                errMsg = result.getReturnDesc();
            }
            if (StringUtils.isEmpty(errMsg)) {
                if (isTimeout) {
                    errMsg = getString(R.string.network_timeout);
                } else {
                    errMsg = getString(R.string.network_exception_retry_later);
                }
            }
            toast(errMsg);
        }else{
            if(!result.isEmpty())loadState=1;
            // firstPage is assumed non-null here, since loadMore sends a -309 request only when a
            // first page is held.
            this.firstPage.merge(result);
            if(columnAdapter!=null)columnAdapter.notifyDataSetChanged();
        }
        recyclerView.setLoadMoreState(loadState);
    }

    @Override
    public final void onColresClick(int position, final Colres colres) {
        if (colres == null) return;
        String type = colres.type;
        if("10040002".equalsIgnoreCase(type) || "10040003".equalsIgnoreCase(type)){
            openColresDetail(colres);
        }

        if ("10040002".equalsIgnoreCase(type)) {
            StatHelper.getInstance().recordClick(mLoc, mLocId, mLocName, mLocType,
                    colres.id, NewStat.OBJTYPE_PIC_ALBUM, "1", position, AlbumSimpleExt.formatColres(colres));
        }else if("10040003".equalsIgnoreCase(type)){
            StatHelper.getInstance().recordClick(mLoc, "", mLocName, mLocType,
                    colres.id, NewStat.OBJTYPE_VIDEO_ALBUM, "1", position, AlbumSimpleExt.formatColres(colres));
        }
    }


    @Override
    public final void onColresLinkClick(int position, final Colres colres) {
        if (colres == null) return;
        String type = colres.type;
        if("10040002".equalsIgnoreCase(type) || "10040003".equalsIgnoreCase(type)){
            openColresDetail(colres);
        }
        else if("10070007".equalsIgnoreCase(type)){
            if (StringUtils.isEmpty(colres.linkurl)) return;
            // linkbrowsetype "1" opens the link in the in-app web activity with share data; any
            // other value hands it to the external browser.
            if ("1".equalsIgnoreCase(colres.linkbrowsetype)) {
                Intent intent1 = new Intent(this.mActivity, KuRingCordovaActivity.class);
                intent1.putExtra("title", colres.name);
                intent1.putExtra("link_url", colres.linkurl);
                intent1.putExtra("actid", colres.targetid);
                intent1.putExtra("sub_title", colres.name);
                intent1.putExtra("share_img_url", colres.simg);
                intent1.putExtra("tag_loc", mLoc);
                startActivity(intent1, R.anim.push_left_in, R.anim.push_right_out);
            } else {
                BrowserUtils.open(this.mActivity, colres.linkurl);
            }
        }
        if ("10040002".equalsIgnoreCase(type)) {
            StatHelper.getInstance().recordClick(mLoc, mLocId, mLocName, mLocType,
                    colres.id, NewStat.OBJTYPE_PIC_ALBUM, "1", position, AlbumSimpleExt.formatColres(colres));
        }else if("10040003".equalsIgnoreCase(type)){
            StatHelper.getInstance().recordClick(mLoc, "", mLocName, mLocType,
                    colres.id, NewStat.OBJTYPE_VIDEO_ALBUM, "1", position, AlbumSimpleExt.formatColres(colres));
        }else if("10070007".equalsIgnoreCase(type)){
            StatHelper.getInstance().recordClick(mLoc, "", mLocName, mLocType,
                    colres.id, NewStat.OBJTYPE_ACT, "1", position, AlbumSimpleExt.formatColres(colres));
        }
    }

    /**
     * Opens when either targetid or authorid is set, but only targetid is passed on, under the
     * fixed resource type "3".
     */
    private void openColresDetail(Colres colres){
        if (!StringUtils.isEmpty(colres.targetid) || !StringUtils.isEmpty(colres.authorid)) {
            Intent intent = new Intent(this.mActivity, KuRingDetailActivity.class);
            Bundle params = new Bundle();
            params.putString("kuring_res_id", colres.targetid);
            params.putString("kuring_res_type", "3");
            params.putString("tag_loc", mLoc);
            intent.putExtra("key_item", params);
            startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_layout:
                requestFirstPage();
                break;
        }
    }

    /**
     * Logs both request types through the shared log helper as the fragment goes away.
     */
    public void onDestroy() {
        super.onDestroy();
        HttpManager2.logHelper.log(309);
        HttpManager2.logHelper.log(-309);
    }

    /**
     * Sends message 100001 even when nothing was cached or resId is null, so handleMessage always
     * clears columnsRequested.
     */
    private final Runnable fetchFirstPage = new Runnable(){
        @Override
        public void run() {
            // Restore the cached first page, then let the UI thread show it
            if (resId != null) {
                Object cached = CacheForEverHelper.get(String.format("key_editor_rec_detail_result_%s", resId));
                if (cached instanceof FirstPageResResult) {
                    firstPage = (FirstPageResResult) cached;
                }
            }
            mHandler.sendEmptyMessage(100001);
        }
    };



}
