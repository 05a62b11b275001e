/*
 * Shows the creation square: a pull-to-refresh grid of themes, optionally headed by one featured
 * activity, with buttons that open creation, search and talent screens. Data first comes from
 * in-memory copies held by MyApplication or from CacheForEverHelper, is posted to the fragment
 * handler as LOADED_MSG, and is then refreshed over the network. Pull-down re-requests the
 * activity list and the first theme page; pull-up asks for the next page. The theme result, the
 * theme list, the adapter and the chosen activity are shared fields that every path updates
 * together. If no themes have ever loaded, an empty view inflated from a ViewStub replaces the
 * list.
 */
package com.iflytek.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.diysquare.DiyAct;
import com.iflytek.http.protocol.diysquare.DiyActRequest;
import com.iflytek.http.protocol.diysquare.DiyActResult;
import com.iflytek.http.protocol.diysquare.DiyTheme;
import com.iflytek.http.protocol.diysquare.DiyThemeRequest;
import com.iflytek.http.protocol.diysquare.DiyThemeResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.ttstemplate.TTSTemplateResult;
import com.iflytek.http.protocol.ttstemplate.TemplateRequestHelper;
import com.iflytek.http.protocol.ttstemplate.TemplateRequestListener;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.DiyThemeDetailActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.act.DiyTalentsActivity;
import com.iflytek.ui.act.SeekRingActivity;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.fragment.adapter.DiyItemClickListener;
import com.iflytek.ui.fragment.adapter.DiyThemeAdapter;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtils;

import java.util.ArrayList;

/**
 * Acts as its own click, refresh, template and Volley listener, so one onVolleyResponse handles
 * both the theme reply and the activity reply, told apart by request id.
 */
@SuppressLint("InflateParams")
public class DiySquareFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        TemplateRequestListener, VolleyResponseListener, DiyItemClickListener {
    PullToRefreshListView mRefreshView;
    DiyThemeAdapter mAdapter;
    private View mEmptyView;
    private ViewStub mStub;
    private View mErrView;
    private View mSeekBtn;
    private View mDarenBtn;
    private TemplateRequestHelper mTemplateRequestHelper;
    /**
     * Grid cell size, derived once in createView from screen width and reused for every new
     * adapter.
     */
    private int mItemHeight;
    private View mBtnDiy;
    /**
     * Last successful theme and activity replies; loadData and onResume treat both being non-null
     * as "nothing left to load".
     */
    DiyThemeResult mThemeResult;
    DiyActResult mActResult;
    private DiyAct mDiyAct;
    /**
     * Same list object as mThemeResult.mDiyThemes after a first page, so pages appended here are
     * what the adapter shows.
     */
    ArrayList<DiyTheme> mThemes;
    private static final int LOADED_MSG = 100001;
    public static final int QUERY_MAX_ID = 100000;
    /**
     * Reads both results from the persistent cache, possibly off the main thread, then hands the
     * UI work to the handler through LOADED_MSG.
     */
    private Runnable mLoadRunnable = new Runnable() {
        @Override
        public void run() {
            mThemeResult = CacheForEverHelper.getDiyThemes();
            mActResult = CacheForEverHelper.getDiyActs();
            mIsLoadingData = false;
            mHandler.sendEmptyMessage(LOADED_MSG);
        }
    };

    @Override
    protected View createView(LayoutInflater infalter, ViewGroup container, Bundle savedInstanceState) {
        View view = infalter.inflate(R.layout.diy_square, null, false);
        mRefreshView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mRefreshView.setClickBackTopListener(new ClickBackTopListener() {
            @Override
            public void onClickBackTop() {
                FlowerCollector.onEvent(mActivity, "back_top");
            }
        });
        mRefreshView.setHeaderDefaultSize(DensityUtils.dpToPx(50.0F, mActivity));
        ListView listView = mRefreshView.getRefreshableView();
        listView.setFastScrollEnabled(false);
        mRefreshView.setOnRefreshListener(this);
        mStub = (ViewStub) view.findViewById(R.id.view_stub);
        int dp10 = DensityUtils.dpToPx(10.0F, mActivity);
        // Two columns with three 10dp gaps (both edges plus the middle); e.g. width 1080px at
        // density 3 gives (1080 - 90) / 2 = 495px.
        mItemHeight = (MyApplication.getInstance().getDisplayInfo(mActivity).width - dp10 * 3) / 2;
        mBtnDiy = view.findViewById(R.id.diy);
        mBtnDiy.setOnClickListener(this);
        return view;
    }

    /**
     * Applies cached data on the UI thread, then always starts a refresh so fresh network data
     * replaces what the cache showed.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case LOADED_MSG:
                // An activity is only applied when themes exist; it goes first so its result is
                // set before onQueryThemeResult builds the adapter around it.
                if (mThemeResult != null) {
                    if (mActResult != null) {
                        onQueryActResult(mActResult);
                    }
                    onQueryThemeResult(mThemeResult);
                }
                // Puts the list into its refreshing state; from there the pull-down listener
                // requests fresh activities and themes.
                mRefreshView.setRefreshing(true);
                break;
        }
    }

    /**
     * For theme request id 223, an empty screen replaces the list only if no themes were ever
     * shown; otherwise the old list stays and a toast explains. Other ids only toast.
     */
    @Override
    public void onTimeout(WaitDialog dialog, int rqeuestID) {
        dismissWaitDialog();
        stopTimer(rqeuestID);
        if (rqeuestID == 223) {
            if (mThemeResult == null) {
                onQueryThemeResult(null);
            } else {
                toast(R.string.network_timeout);
            }
            mRefreshView.onRefreshComplete();
        } else {
            toast(R.string.network_timeout);
        }
    }

    @Override
    public void onCancel(DialogInterface arg0) {
    }

    @Override
    protected void requestOrLoadData() {
        super.requestOrLoadData();
        loadData();
        LogUtils.debug("yychai", "requestOrLoadData: " + DiySquareFragment.class.getSimpleName());
    }

    @Override
    public CharSequence getTitle() {
        return "创作广场";
    }

    /**
     * Needs a loaded, non-empty first page; without one the pull-up spinner is just closed so it
     * does not hang.
     */
    private void requestMoreTheme() {
        if (mThemeResult == null || mThemeResult.mDiyThemes == null || mThemeResult.mDiyThemes.isEmpty()) {
            mRefreshView.onRefreshComplete();
            return;
        }
        DiyThemeRequest request = new DiyThemeRequest();
        // Asks for the page after the last one merged, reusing the server's page id; e.g. after
        // page 0 it requests page 1.
        request.setPageIndex(mThemeResult.getPageIndex() + 1);
        request.setPageId(mThemeResult.getPageId());
        RequestSender2.create(request, mMoreThemeListener).execute();
        startTimer(request.requestId, 0);
    }

    /**
     * Handles only next-page replies, separate from the fragment-level listener so these pages are
     * appended instead of replacing the list.
     */
    private VolleyResponseListener mMoreThemeListener = new VolleyResponseListener() {

        @Override
        public void onVolleyResponse(BaseResult result, int requestID, boolean isCache, StatInfo2 statInfo) {
            stopTimer(requestID);
            mRefreshView.onRefreshComplete();
            // A cached or missing reply counts as a failure here, because a cached page could
            // repeat items already shown.
            if (result == null || isCache) {
                toast(R.string.network_exception_retry_later);
                return;
            }
            if (result.requestSuccess()) {
                DiyThemeResult r = (DiyThemeResult) result;
                // The result is merged first so the hasMore check below reads the newest paging
                // state.
                mThemeResult.merge(r);
                mThemes.addAll(r.mDiyThemes);
                mAdapter.setThemes(mThemes);
                mAdapter.notifyDataSetChanged();
                // BOTH keeps pull-up enabled while pages remain; PULL_FROM_START turns it off on
                // the last page.
                if (mThemeResult.hasMore()) {
                    mRefreshView.setMode(Mode.BOTH);
                } else {
                    mRefreshView.setMode(Mode.PULL_FROM_START);
                }
            } else {
                toast(result.getReturnDesc());
            }
        }
    };
    /**
     * Guards loadData from starting a second cache read while one is in progress on this thread.
     */
    boolean mIsLoadingData = false;

    private void requestDiyAct() {
        DiyActRequest request = new DiyActRequest();
        RequestSender2.create(request, this).execute();
        startTimer(request.requestId, 0);
    }

    /**
     * Always fetches page 0 of category "1000", so a pull-down replaces rather than extends the
     * list; the flag is not read.
     */
    private void refreshDiyTheme(boolean isFirst) {
        DiyThemeRequest request = new DiyThemeRequest();
        request.setPageIndex(0);
        request.setCategory("1000");
        RequestSender2.create(request, this).execute();
        startTimer(request.requestId, 0);
    }

    @Override
    public void onClick(View v) {
        // The error image acts as retry: the list is shown again and put into refreshing, which
        // triggers a new pull-down request.
        if (v == mErrView) {
            mEmptyView.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
            mRefreshView.setRefreshing(true);
        } else if (v == mSeekBtn) {
            onClickSeekRing();
        } else if (v == mDarenBtn) {
            onClickDaren();
        } else if (v == mBtnDiy) {
            Intent i = new Intent(mActivity, CreateWorkActivity.class);
            startActivityForResult(i, 100, R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    private void requestTTSTemplate() {
        mTemplateRequestHelper = new TemplateRequestHelper(mActivity, this);
        mTemplateRequestHelper.request(true, "1000");
    }

    /**
     * Cached or null replies are passed on as null, so the handlers act as on failure and keep
     * whatever is already displayed.
     */
    @Override
    public void onVolleyResponse(BaseResult result, int requestID, boolean isCache, StatInfo2 statInfo) {
        stopTimer(requestID);
        switch (requestID) {
            case 223:
                if (isCache || result == null) {
                    onQueryThemeResult(null);
                    break;
                }
                onQueryThemeResult(result);
                break;
            case 224:
                if (isCache || result == null) {
                    onQueryActResult(null);
                    break;
                }
                onQueryActResult(result);
                break;
        }
    }

    /**
     * Failed replies change nothing. The first activity is shown only when an adapter exists;
     * otherwise onQueryThemeResult picks it up from mActResult later.
     */
    private void onQueryActResult(BaseResult result) {
        if (result == null || !result.requestSuccess()) {
            return;
        }
        mActResult = (DiyActResult) result;
        if (mAdapter != null && mActResult.mDiyActs != null && !mActResult.mDiyActs.isEmpty()) {
            mDiyAct = mActResult.mDiyActs.get(0);
            mAdapter.setDiyAct(mDiyAct);
            mAdapter.notifyDataSetChanged();
        }
        // The reply is saved even when the list is empty, so the next cache read matches the
        // server.
        CacheForEverHelper.saveDiyActs((DiyActResult) result);
    }

    /**
     * On success a new adapter replaces the old one and the reply is cached. On failure the
     * current list is kept, and the empty view appears only if no theme result exists at all.
     */
    private void onQueryThemeResult(BaseResult result) {
        mRefreshView.onRefreshComplete();
        if (result != null && result.requestSuccess()) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            mRefreshView.setVisibility(View.VISIBLE);
            mThemeResult = (DiyThemeResult) result;
            if (mActResult != null && mActResult.mDiyActs != null && !mActResult.mDiyActs.isEmpty()) {
                mDiyAct = mActResult.mDiyActs.get(0);
            }
            mThemes = mThemeResult.mDiyThemes;
            mAdapter = new DiyThemeAdapter(mActivity, mRefreshView, mThemes, this, mItemHeight, mDiyAct);
            mRefreshView.setAdapter(mAdapter);
            if (mThemeResult.hasMore()) {
                mRefreshView.setMode(Mode.BOTH);
            } else {
                mRefreshView.setMode(Mode.PULL_FROM_START);
            }
            CacheForEverHelper.saveDiyThemes((DiyThemeResult) result);
            return;
        }

        // Inflates the ViewStub once and keeps its children; mStub is cleared because a stub
        // cannot be inflated twice.
        if (mThemeResult == null) {
            if (mEmptyView == null) {
                mEmptyView = mStub.inflate();
                mErrView = mEmptyView.findViewById(R.id.empty_image);
                mSeekBtn = mEmptyView.findViewById(R.id.tab_seek);
                mDarenBtn = mEmptyView.findViewById(R.id.tab_talents);
                mStub = null;
            }
            mEmptyView.setVisibility(View.VISIBLE);
            mErrView.setOnClickListener(this);
            mSeekBtn.setOnClickListener(this);
            mDarenBtn.setOnClickListener(this);
            mRefreshView.setVisibility(View.GONE);
        }
    }

    /**
     * Records the click for statistics, then opens the theme detail screen with the theme passed
     * as a serializable extra inside a bundle.
     */
    @Override
    public void onClickTheme(final int pos, DiyTheme diyTheme) {
        if (diyTheme != null) {
            FlowerCollector.onEvent(mActivity, "click_enter_theme");
            StatHelper.getInstance().record("2", null, null, diyTheme.id, diyTheme.name, null, null, null, null,
                    null, null, "29");
            Intent intent = new Intent(mActivity, DiyThemeDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("diy_theme", diyTheme);
            intent.putExtra("diy_theme_bundle", bundle);
            startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    /**
     * Cancels outstanding theme and activity requests by id so their replies never reach a
     * destroyed fragment.
     */
    @Override
    protected void cancelAllRequest() {
        HttpManager2.cancelRequests(223, 224, 223);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAllRequest();
    }
    /**
     * Picks a target by priority: a saved theme, else a saved activity, else the user's own main
     * page, and that last step only when config exists and the user is logged in.
     */
    private void jumpThemeOrDctActivity(Intent data) {
        Intent i = null;
        DiyTheme diyTheme = (DiyTheme) data.getSerializableExtra("key_save_theme");
        if(null != diyTheme){
            i = new Intent(mActivity, DiyThemeDetailActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putSerializable("diy_theme", diyTheme);
            i.putExtra("diy_theme_bundle", bundle);
            startActivity(i, R.anim.push_left_in, R.anim.push_right_out);
        }else {
            DiyAct diyAct = (DiyAct) data.getSerializableExtra("key_save_act");
            if (null != diyAct) {
                i = new Intent(mActivity, DiyThemeDetailActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle = new Bundle();
                bundle.putSerializable("diy_act", diyAct);
                i.putExtra("diy_theme_bundle", bundle);
                startActivity(i, R.anim.push_left_in, R.anim.push_right_out);
            } else {
                // With no theme, no activity and no login, nothing is opened.
                ConfigInfo info = AppSession.getInstance().getConfigInfo();
                if (info != null && info.isLogin()) {
                    AccountInfo bindInfo = info.getAccountInfo();
                    Intent intent = new Intent(mActivity,
                            UserMainPageActivity.class);
                    intent.putExtra("bindinfo", bindInfo);
                    intent.putExtra("isme", true);
                    startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                }
            }
        }
    }

    /**
     * Only request code 100 with RESULT_OK, as sent by the creation screen launches, leads onward;
     * a null intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (data != null) {
                LogUtils.debug("yychai", "返回到主题界面，进入相应主题下...");
                jumpThemeOrDctActivity(data);
            }
        }
    }

    /**
     * Returns early while inactive, mid-load, or once both results exist. In-memory copies win
     * when either is present, even if the other is null; otherwise the cache is read.
     */
    @Override
    public void loadData() {
        if (!mIsActivated || mIsLoadingData) {
            return;
        }
        if (mThemeResult != null && mActResult != null) {
            return;
        }
        DiyThemeResult theme = MyApplication.getInstance().diyTheme;
        DiyActResult acts = MyApplication.getInstance().diyAct;
        if (theme != null || acts != null) {
            mThemeResult = theme;
            mActResult = acts;
            mIsLoadingData = false;
            mHandler.sendEmptyMessage(LOADED_MSG);
        } else if (!CacheForEverHelper.runAsync(mLoadRunnable)) {
            mIsLoadingData = true;
            mLoadRunnable.run();
        }

    }

    @Override
    protected void onHandleInitLogic() {
        super.onHandleInitLogic();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when active and a result is still missing; mRefreshView is null until
        // createView has run.
        if (!mIsActivated || mThemeResult != null && mActResult != null) {
            return;
        }
        if (mRefreshView == null) {
            return;
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        mRefreshView.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Refreshes the activity and page 0 of the themes in parallel; the two replies may arrive in
     * either order.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestDiyAct();
        refreshDiyTheme(false);
    }

    /**
     * Pull-up is enabled only in Mode.BOTH, which is set while the server reports more pages.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestMoreTheme();
    }

    /**
     * Opens the stored mDiyAct, the activity given to the adapter, rather than the argument, then
     * calls resetDiyNew on MyApplication.
     */
    @Override
    public void onClickAct(DiyAct act) {
        if (mDiyAct != null) {
            StatHelper.getInstance().record("2", null, null, mDiyAct.mThemeId, null,
                    mDiyAct.mId, mDiyAct.mName, null, null, null, null, "29");
            FlowerCollector.onEvent(mActivity, "click_enter_theme");
            Intent intent = new Intent(mActivity, DiyThemeDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("diy_act", mDiyAct);
            intent.putExtra("diy_theme_bundle", bundle);
            startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            MyApplication.getInstance().resetDiyNew();
        }
    }

    /**
     * Logs two analytics events around opening the search screen.
     */
    public void onClickSeekRing() {
        FlowerCollector.onEvent(mActivity, "click_seekring_on_square");
        Intent intent = new Intent(mActivity, SeekRingActivity.class);
        startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        FlowerCollector.onEvent(mActivity, "click_seekring_attitle");
    }

    public void onClickDaren() {
        FlowerCollector.onEvent(mActivity, "click_daren_on_square");
        Intent intent = new Intent(mActivity, DiyTalentsActivity.class);
        startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Shows a wait dialog tied to this request id, with 30000 as its timeout argument, so
     * onTimeout can report a stall.
     */
    @Override
    public void onTemplateRequestStart(int requestID, boolean isCache) {
        showWaitDialog(true, 30000, requestID);
    }

    /**
     * The callback may arrive off the UI thread, so dismissing the dialog and starting the
     * activity are posted to it.
     */
    @Override
    public void onTemplateRequestComplte(final TTSTemplateResult result) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissWaitDialog();
                gotoCreateWorkActivity(result);
            }
        });
    }

    final void gotoCreateWorkActivity(TTSTemplateResult result) {
            Intent i = new Intent(mActivity, CreateWorkActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_ttstemplate_result", result);
            i.putExtra("tts_bundle_param", bundle);
            startActivityForResult(i, 100, R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Template failures still open the creation screen, passing a null template, under the same
     * request code 100 as a success.
     */
    @Override
    public void onTemplateRequestError(String returnCode, String returnDesc) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissWaitDialog();
                Intent i = new Intent(mActivity, CreateWorkActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_ttstemplate_result", (TTSTemplateResult) null);
                i.putExtra("tts_bundle_param", bundle);
                startActivityForResult(i, 100, R.anim.push_left_in, R.anim.push_right_out);
            }
        });
    }

    /**
     * These two paging callbacks only close the wait dialog.
     */
    @Override
    public void onTemplateNoMore() {
        dismissWaitDialog();
    }

    @Override
    public void onTemplateRequestMoreComplete(final TTSTemplateResult result) {
        dismissWaitDialog();
    }
}
