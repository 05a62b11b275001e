/*
 * Shows a pull-to-refresh, load-more list of recommended items and keeps one FirstPageResResult as
 * its data. loadData runs refreshTask, asynchronously through CacheForEverHelper when it can, and
 * the 100001 message rebuilds the adapter from firstPageResult and posts a follow-up task after
 * 100 ms. Network pages are requested with codes 308 (first page) and -308 (next page), each
 * guarded by a timer. onVolleyResponse or onTickTimeout routes each code to handleFirstPageResult
 * or handleMoreResult. A first page replaces the data and is persisted; later pages are merged
 * into it. The empty view stands in for the list whenever no data can be shown.
 */
package com.iflytek.ui.editorrecommend.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestInvoker;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.queryhomeresv6.FirstPageResResult;
import com.iflytek.http.protocol.queryhomeresv6.QueryHomeResRequest;
import com.iflytek.http.protocol.queryhomeresv6.compat.ColresFilter;
import com.iflytek.ringdiyclient.commonlibrary.view.divider.DividerBuilder;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.AlbumSimpleExt;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.KuRingDetailActivity;
import com.iflytek.ui.editorrecommend.RecommendColumnActivity;
import com.iflytek.ui.editorrecommend.adapter.EditorRecommendAdapter;
import com.iflytek.ui.editorrecommend.adapter.EditorRecommendListener;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.BrowserUtils;
import com.iflytek.utility.StringUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

public class EditorRecommendFragment extends BaseFragment implements View.OnClickListener, VolleyResponseListener, EditorRecommendListener {

    /**
     * Pull-to-refresh container; its handler is an AlbumInfo built in createView.
     */
    PtrClassicFrameLayout ptrFrame;
    XRecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;
    private View titleView;
    private ImageView backButton;
    private View rightNavArea;
    private TextView titleText;

    private ViewStub emptyViewStub;
    private View emptyView;
    private TextView emptyText;

    private EditorRecommendAdapter adapter;
    /**
     * Data currently shown: replaced by each fresh first page and extended by merge for later
     * pages. Null until a first page or refreshTask supplies one.
     */
    FirstPageResResult firstPageResult;
    private RecyclerView.ItemDecoration itemDecoration;

    private ArrayList<Colres> colresList;
    /**
     * True while a -308 request is in flight; set in requestNextPage and cleared at the start of
     * handleMoreResult, so at most one next-page request runs at a time.
     */
    boolean loadingMore;

    public EditorRecommendFragment() {
        super();
        loadingMore = false;
        loading = false;
        refreshTask = new AlbumLoadTask(this);
    }

    /**
     * Sends the stored result's version with the page-0 request, or an empty version when nothing
     * is loaded yet. handleFirstPageResult then checks isServerDataNotUpdate. The list is made
     * visible before the reply, and the timer tagged 308 calls onTickTimeout if stopTimer is not
     * reached first.
     */
    static void requestFirstPage(EditorRecommendFragment fragment) {
        String version = fragment.firstPageResult != null ? fragment.firstPageResult.version : "";
        QueryHomeResRequest request = new QueryHomeResRequest("5", 0, version);
        request.requestType = 308;
        HttpRequestInvoker.invoke(request, fragment).start();
        fragment.switchEmptyView(false, true);
        fragment.startTimer(request.requestType);
    }

    // Returns false only when there is no further page to request.
    static boolean requestNextPage(EditorRecommendFragment fragment) {
        boolean requested = true;
        // While a next-page load is running, no second request is sent and true is still returned.
        if (!fragment.loadingMore) {
            if (fragment.firstPageResult != null && fragment.firstPageResult.hasMore()) {
                fragment.loadingMore = true;
                // Asks for the page after the current one, e.g. page 2 when getPageIndex() returns
                // 1, with no version.
                QueryHomeResRequest request = new QueryHomeResRequest("5",
                        fragment.firstPageResult.getPageIndex() + 1, "");
                request.requestType = -308;
                HttpRequestInvoker.invoke(request, fragment).start();
                fragment.startTimer(request.requestType);
            } else {
                requested = false;
            }
        }
        return requested;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater layout, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; BaseFragment is expected to attach the returned view.
        View view = layout.inflate(R.layout.editor_recommend_layout, null, false);

        titleView = view.findViewById(R.id.editor_recommend_title);
        backButton = (ImageView) view.findViewById(R.id.mp_back);
        rightNavArea = view.findViewById(R.id.right_nav_area);
        titleText = (TextView) view.findViewById(R.id.mp_title);

        backButton.setVisibility(View.GONE);
        rightNavArea.setVisibility(View.GONE);
        titleText.setText(R.string.home_tab_2_text);

        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.editor_recommend_view_frame);
        // Keeps horizontal drags from starting a pull-to-refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new AlbumInfo(this));

        emptyViewStub = (ViewStub) view.findViewById(R.id.emptyview_stub);

        recyclerView = (XRecyclerView) view.findViewById(R.id.editor_recommend_xrv);

        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingMoreEnabled(true);

        // Load-more and refresh callbacks of the XRecyclerView go to an AlbumItemClickListener
        // bound to this fragment.
        recyclerView.setLoadingListener(new AlbumItemClickListener(this));

        // Location values reused by every statistics event and by the tag_loc extra of each
        // launched screen.
        mLoc = "每日热门";
        mLocName = "每日热门";
        mLocType = NewStat.LOCTYPE_DAYSHOT_TAB;

        return view;
    }

    @Override
    protected void requestOrLoadData() {
        loadData();
    }

    @Override
    protected void onViewVisibleChanged(boolean visible) {

        if (visible) {
            // Loads only when nothing usable is held yet, so returning to the tab keeps existing
            // data. A null recyclerView means the view is not created, so no load is started then.
            if (firstPageResult == null || firstPageResult.isEmpty()) {
                switchEmptyView(false, false);
                if (recyclerView != null) {
                    loadData();
                }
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

    private boolean loading;
    private Runnable refreshTask;

    /**
     * The loading flag lets only one refreshTask run at a time. It is cleared only by message
     * 100001 in handleMessage.
     */
    protected void loadData() {
        if (!loading) {
            loading = true;
            // When runAsync returns false, the task runs synchronously on the calling thread.
            if (!CacheForEverHelper.runAsync(refreshTask)) {
                refreshTask.run();
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // The adapter is rebuilt from firstPageResult, and a delayed task is then posted on
            // ptrFrame.
            case 100001:
                loading = false;
                updateAdapter();
                refreshDelayed();
                break;
        }

    }

    private void refreshDelayed() {
        // Also used by the empty view's click handler. The 100 ms delay lets the current layout
        // pass finish first.
        ptrFrame.postDelayed(new AlbumAdapter(this), 100);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onTickTimeout(int requestCode) {

        // Cancels the pending request so a late reply cannot be handled after the timeout has been
        // reported.
        HttpManager2.INSTANCE.cancelRequest(requestCode);

        switch (requestCode) {
            case 308:
                handleFirstPageResult(null, true);
                break;
            case -308:
                handleMoreResult(null, true);
                break;
        }
    }

    @Override
    public void onVolleyResponse(BaseResult volleyResult, int requestCode, boolean resultFromCache, StatInfo2 statInfo2) {
        // Replies arriving after the activity is gone are dropped before any view is touched.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        stopTimer(requestCode);

        switch (requestCode) {
            case 308:
                // A cached reply is treated like a missing one: the list keeps what it shows, and
                // the persisted copy is loaded through refreshTask, not this path.
                if (volleyResult == null || resultFromCache) {
                    handleFirstPageResult(null, false);
                } else {
                    handleFirstPageResult((FirstPageResResult) volleyResult, false);
                }

                break;
            case -308:
                if (volleyResult == null || resultFromCache) {
                    handleMoreResult(null, false);
                } else {
                    handleMoreResult((FirstPageResResult) volleyResult, false);
                }

                break;
        }

    }

    /**
     * Without showEmptyView, the list is shown and the empty view hidden if it exists. netFailed
     * only picks the text while the empty view is shown.
     */
    private void switchEmptyView(boolean showEmptyView, boolean netFailed) {
        if (showEmptyView) {
            if (emptyView == null) {
                // A ViewStub can be inflated only once, so the stub reference is dropped and later
                // calls reuse emptyView.
                emptyView = emptyViewStub.inflate();
                emptyText = (TextView) emptyView.findViewById(R.id.empty_image);

                emptyViewStub = null;
                emptyView.setOnClickListener(this);
            }
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            if (netFailed) {
                emptyText.setText(getString(R.string.net_fail_tip));
            } else {
                emptyText.setText(getString(R.string.no_resource_try_click_again));
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private void handleFirstPageResult(FirstPageResResult result, boolean timeout) {

        // The refresh-complete task is posted whatever the outcome, so the pull header is released
        // on success, failure and timeout alike.
        ptrFrame.postDelayed(new RefreshCompleteTask(this), 100);

        if (result == null || !result.requestSuccess()) {

            String text_error_tips = result == null || StringUtils.isEmpty(result.getReturnDesc()) ? null : result.getReturnDesc();

            if (StringUtils.isEmpty(text_error_tips)) {
                if (timeout) {
                    text_error_tips = getString(R.string.network_timeout);
                } else {
                    text_error_tips = getString(R.string.network_exception_retry_later);
                }
            }

            // On failure the existing list is kept; the empty view with the network-failure text
            // appears only when nothing is shown yet.
            if (firstPageResult == null || firstPageResult.isEmpty()) {
                switchEmptyView(true, true);
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            return;
        }

        // An unchanged server version keeps the current data. The empty view with the no-resource
        // text appears only if that data is absent or empty.
        if (result.isServerDataNotUpdate()) {
            if (firstPageResult == null || firstPageResult.isEmpty()) {
                switchEmptyView(true, false);
            }
            return;
        }

        // A new first page fully replaces any pages merged earlier.
        firstPageResult = result.filterResult(new ColresFilter());

        if (firstPageResult.isEmpty()) {
            switchEmptyView(true, false);
        } else {
            // Resets the footer from any earlier load-more; noMoreLoading then marks the end when
            // the server reports no further pages.
            recyclerView.loadMoreComplete();

            updateAdapter();

            if (!firstPageResult.hasMore()) {
                recyclerView.noMoreLoading();
            }
        }

        if (firstPageResult != null) {
            // Persists the filtered first page under a fixed key, including an empty one.
            CacheForEverHelper.put("key_editor_rec_result", firstPageResult, -1, false);
        }

    }

    private void updateAdapter() {
        if (firstPageResult == null || mActivity == null) {
            return;
        }

        colresList = firstPageResult.mColres;

        // A new adapter is built on each call with this fragment as its click listener, and it
        // also supplies the divider rules.
        adapter = new EditorRecommendAdapter(mActivity, colresList);
        adapter.listener = this;

        // The old decoration is removed first, otherwise each rebuild would add another set of
        // dividers.
        if(itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }

        DividerBuilder dividerBuilder = new DividerBuilder(mActivity);
        dividerBuilder.provider = adapter;
        itemDecoration = dividerBuilder.build();
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    private void handleMoreResult(FirstPageResResult result, boolean timeout) {
        // Footer state passed to recyclerView.setLoadMoreState(type): 1 means items were added, 0 means timeout
        // or a request failure, -1 means other failures and a successful but empty page.
        int type = 0;

        // Cleared first so that the next scroll can request again, even after a failure or
        // timeout.
        loadingMore = false;

        if (result == null || !result.requestSuccess()) {

            // Worked cases: a timeout or requestFailed() gives 0; a null reply without timeout, or
            // a reply that neither succeeded nor failed, gives -1.
            if (timeout || (result != null && result.requestFailed())) {
                type = 0;
            } else {
                type = -1;
            }

            String text_error_tips = result == null || StringUtils.isEmpty(result.getReturnDesc()) ? null : result.getReturnDesc();

            if (StringUtils.isEmpty(text_error_tips)) {
                if (timeout) {
                    text_error_tips = getString(R.string.network_timeout);
                } else {
                    text_error_tips = getString(R.string.network_exception_retry_later);
                }
            }

            toast(text_error_tips);

        } else {

            FirstPageResResult nextPageResult = result.filterResult(new ColresFilter());

            // A successful page that is empty after filtering leaves type at its initial 0.
            if (nextPageResult != null && !nextPageResult.isEmpty()) {
                type = 1;
            }

            // Merged even when the filtered page is empty. The existing adapter is only notified,
            // not rebuilt.
            firstPageResult.merge(nextPageResult);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        recyclerView.setLoadMoreState(type);
    }

    @Override
    public final void onColresClick(int position, Colres colres) {
        if (colres != null) {
            String type = colres.type;

            // Types 10040002 and 10040003 open the detail screen for targetid with fixed resource
            // type and source values; with an empty targetid nothing opens, but the event below is
            // still reported.
            if ("10040002".equalsIgnoreCase(type) || "10040003".equalsIgnoreCase(type)) {
                if (!StringUtils.isEmpty(colres.targetid)) {

                    Intent intent = new Intent(mActivity, KuRingDetailActivity.class);

                    Bundle bundle = new Bundle();

                    bundle.putString("kuring_res_id", colres.targetid);
                    bundle.putString("kuring_res_type", "3");
                    bundle.putString("from_pid", "22");
                    bundle.putString("from_pname", "每日热门TAB");
                    bundle.putString("tag_loc", mLoc);
                    intent.putExtra("key_item", bundle);

                    startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                }
            } else if ("10070007".equalsIgnoreCase(type)) {
                if (StringUtils.isEmpty(colres.linkurl)) {
                    // Returning here also skips the statistics report for an activity with no
                    // link.
                    return;
                }

                // A linkbrowsetype of "1" opens the link in the in-app web activity with share
                // data; any other value hands it to an external browser.
                if ("1".equalsIgnoreCase(colres.linkbrowsetype)) {
                    Intent intent = new Intent(mActivity, KuRingCordovaActivity.class);
                    intent.putExtra("title", colres.name);
                    intent.putExtra("link_url", colres.linkurl);
                    intent.putExtra("actid", colres.targetid);
                    intent.putExtra("sub_title", colres.desc);
                    intent.putExtra("share_img_url", colres.simg);
                    intent.putExtra("tag_loc", mLoc);
                    startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                } else {
                    BrowserUtils.openInBrowser(mActivity, colres.linkurl);
                }
            }

            // Only the three known types are reported, each with its own object type; other types
            // neither navigate nor report.
            if ("10040002".equalsIgnoreCase(type)) {
                StatHelper.getInstance().reportEvent(mLoc, "", mLocName, mLocType, colres.id, NewStat.OBJTYPE_PIC_ALBUM, "1", position, AlbumSimpleExt.formatColres(colres));
            } else if ("10040003".equalsIgnoreCase(type)) {
                StatHelper.getInstance().reportEvent(mLoc, "", mLocName, mLocType, colres.id, NewStat.OBJTYPE_VIDEO_ALBUM, "1", position, AlbumSimpleExt.formatColres(colres));
            } else if ("10070007".equalsIgnoreCase(type)) {
                StatHelper.getInstance().reportEvent(mLoc, "", mLocName, mLocType, colres.id, NewStat.OBJTYPE_ACT, "1", position, AlbumSimpleExt.formatColres(colres));
            }
        }
    }

    @Override
    public final void onColumnClick(int position, Colres colres) {
        if (colres != null) {
            // Passes the whole Colres and its id to the column screen inside a nested bundle under
            // key_bundle.
            Intent intent = new Intent(mActivity, RecommendColumnActivity.class);

            Bundle bundle = new Bundle();

            bundle.putSerializable("key_colres", colres);
            bundle.putSerializable("key_res_id", colres.id);
            bundle.putString("tag_loc", mLoc);

            intent.putExtra("key_bundle", bundle);

            startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);

            StatHelper.getInstance().reportEvent(mLoc, "", mLocName, mLocType, colres.id, "27", "55", position, AlbumSimpleExt.formatColres(colres));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached from the empty view, whose listener is set when it is inflated.
            case R.id.empty_layout:
                refreshDelayed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both request codes are cancelled because either may be pending when the fragment is
        // destroyed.
        int key = 308;
        HttpManager2.INSTANCE.cancelRequest(key);

        key = -308;
        HttpManager2.INSTANCE.cancelRequest(key);
    }
}
