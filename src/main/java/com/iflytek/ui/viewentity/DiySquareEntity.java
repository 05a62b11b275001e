/*
 * Drives the creation-square screen: a pull-to-refresh list of themes with one featured act,
 * filled first from memory or disk cache and then from the network, with more theme pages added on
 * pull-up. loadData hands cached results to the LOADED_MSG handler, which shows them and starts a
 * pull-down refresh; responses pass through onVolleyResponse into onQueryActResult and
 * onQueryThemeResult, while next pages go to MoreThemeListener. If nothing has loaded, failures
 * swap the list for an inflated empty view. A create button hides its backdrop during touch
 * scrolls, reshows it when idle, and opens the creation screen, whose result routes to a theme,
 * act or profile page.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.DiyThemeDetailActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.act.DiyTalentsActivity;
import com.iflytek.ui.act.SeekRingActivity;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.fragment.adapter.DiySquareAdapter;
import com.iflytek.ui.fragment.adapter.DiySquareItemClickListener;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtils;

import java.util.ArrayList;

/**
 * 
 * 铃声广场实体
 */
@SuppressLint("InflateParams")
public class DiySquareEntity extends BaseViewEntity implements View.OnClickListener,
        android.widget.AbsListView.OnScrollListener,
        OnRefreshListener2<ListView>, TemplateRequestListener,
        VolleyResponseListener, DiySquareItemClickListener {

    /**
     * Posted to mUIHandler once cached data sits in the result fields; ThemeCacheLoader posts the
     * same value as a literal, so a change here must be made there too.
     */
    private static final int LOADED_MSG = 100001;
    /**
     * Posted with a 400 ms delay when scrolling goes idle, to reshow the create backdrop.
     */
    private static final int MSG_SCROLL = 100009;
    public static final int QUERY_MAX_ID = 100000;

    private View mErrView;
    private View mSeekBtn;
    private View mDarenBtn;

    /**
     * Inflated at most once, into mEmptyView, on the first failure while nothing is shown, then
     * set to null.
     */
    private ViewStub mStub;
    private View mEmptyView;
    PullToRefreshListView mRefreshView;

    private TemplateRequestHelper mTemplateRequestHelper;

    DiyThemeResult mThemeResult;
    /**
     * Same list object as mThemeResult.mDiyThemes after a first-page result; MoreThemeListener
     * appends later pages to it.
     */
    ArrayList<DiyTheme> mThemes;

    DiyActResult mActResult;

    DiySquareAdapter mAdapter;

    /**
     * First act of the latest act result; passed to the adapter and opened by onClickAct.
     */
    private DiyAct mDiyAct;

    /**
     * Pixel height of one list cell, computed in createView and handed to each new adapter.
     */
    private int mItemHeight;
    private View mBtnDiy;
    private Animation mCreateBtnShowAnim;

    private Animation mCreateBtnHideAnim;

    private Animation mCreateBgHideAnim;

    private Animation mCreateBgShowAnim;

    View mCreateBg;
    View mCreateTipTv;

    /**
     * True from the start of a hide until an animation ends; stops a touch scroll from starting a
     * second hide.
     */
    boolean mHideCreateBg;

    private View mCreateBtnLayout;

    private View mCreateBtn;

    /**
     * Handed to CacheForEverHelper.runAsync, or run inline when that returns false; it fills both
     * result fields and posts LOADED_MSG.
     */
    private Runnable mLoadRunnable = new ThemeCacheLoader(this);
    /**
     * Receives next-page theme responses, keeping them out of the first-page handling in
     * onVolleyResponse.
     */
    private VolleyResponseListener mMoreThemeListener = new MoreThemeListener(this);
    /**
     * Set only while the cache loader runs inline; ThemeCacheLoader clears it when done.
     */
    boolean mIsLoadingData = false;

    public DiySquareEntity(Context context, Application application, AnimationActivity activity) {
        super(context, application, activity);
    }
    
    @Override
    protected View createView() {
        View v = LayoutInflater.from(MyApplication.getInstance()).inflate(
                R.layout.diy_square, null, false);
        mRefreshView = (PullToRefreshListView) v
                .findViewById(R.id.list_view);
        mRefreshView.setClickBackTopListener(new ClickBackTopListener() {

            @Override
            public void onClickBackTop() {
                FlowerCollector.onEvent(mActivity, "back_top");
            }
        });
        mRefreshView.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, mActivity));
        ListView listView = mRefreshView.getRefreshableView();
        listView.setFastScrollEnabled(false);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setOnScrollListener(this);
        mStub = (ViewStub) v.findViewById(R.id.view_stub);
        int horizontalSpace = DensityUtils.dip2px(10.0F,
                mActivity);
        // Two columns share the screen width after three 10dp gaps: on a 1080px-wide screen where
        // 10dp is 30px, (1080 - 90) / 2 = 495 pixels per cell.
        mItemHeight = (MyApplication.getInstance().getDisplayInfo(mActivity).width
                - horizontalSpace * 3) / 2;
        mBtnDiy = v.findViewById(R.id.diy);
        // mBtnDiy and mCreateBtnLayout lead to the same hide-then-create path in onClick.
        mBtnDiy.setOnClickListener(this);

        mCreateBtnLayout = v.findViewById(R.id.create_layout);
        mCreateBtn = v.findViewById(R.id.create);
        mCreateTipTv = v.findViewById(R.id.create_tip);
        mCreateBg = v.findViewById(R.id.createBg);
        mCreateBtnLayout.setOnClickListener(this);
        return v;
    }

    @Override
    protected void handleOtherUIMessage(Message msg) {
        super.handleOtherUIMessage(msg);
        switch (msg.what) {
            case LOADED_MSG:
                // The cached act is applied first; onQueryThemeResult then builds the adapter and
                // takes its featured act from mActResult. With no cached themes nothing is drawn
                // here, even if an act is cached.
                if (mThemeResult != null) {
                    if (mActResult != null) {
                        onQueryActResult(mActResult);
                    }
                    onQueryThemeResult(mThemeResult);
                }
                // Runs whether or not cache was shown; the library reports this refresh through
                // onPullDownToRefresh, which fetches fresh act and theme data.
                mRefreshView.setRefreshing(true);
                break;
            case MSG_SCROLL:
                // Fired 400 ms after scrolling goes idle; see onScrollStateChanged.
                showCreateBg();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimeout(WaitDialog dialog, int requestId) {
        dismissWaitDialog();
        stopTimer(requestId);
        switch (requestId) {
            // theme list request
            case 223: {
                // With no themes ever loaded, a timeout shows the empty retry view just like a
                // failed response; otherwise the older list stays and only a toast appears.
                if (mThemeResult == null) {
                    onQueryThemeResult(null);
                } else {
                    toast(R.string.network_timeout);
                }
                // Ends the spinner in both cases so the list can be pulled again.
                mRefreshView.onRefreshComplete();
            }
                break;
            default:
                toast(R.string.network_timeout);
                break;
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public CharSequence getTitle() {
        return "创作广场";
    }

    /**
     * The next page follows the last held result: pageIndex + 1 with the same pageId, so after
     * page 0 it asks for page 1. Without a held non-empty page it only ends the pull-up spinner.
     */
    private void requestMoreTheme() {
        if (mThemeResult == null || mThemeResult.mDiyThemes == null
                || mThemeResult.mDiyThemes.isEmpty()) {
            mRefreshView.onRefreshComplete();
            return;
        }
        DiyThemeRequest themeReq = new DiyThemeRequest();
        themeReq.setPageIndex(mThemeResult.getPageIndex() + 1);
        themeReq.setPageId(mThemeResult.getPageId());
        // The response goes to mMoreThemeListener, which appends to the list rather than replacing
        // it.
        RequestSender2.createRequest(themeReq, mMoreThemeListener).start();
        // Paired with stopTimer in the response handlers and with onTimeout, keyed by the request
        // id.
        startTimer(themeReq.requestId, 0);
    }

    private void requestDiyAct() {
        DiyActRequest req = new DiyActRequest();
        RequestSender2.createRequest(req, this).start();
        startTimer(req.requestId, 0);
    }

    /**
     * Always reloads from page 0 with a page size of "1000"; onQueryThemeResult then replaces the
     * whole list, dropping pages added by pull-up.
     */
    private void refreshDiyTheme(boolean needCreate) {
        DiyThemeRequest themeReq = new DiyThemeRequest();
        themeReq.setPageIndex(0);
        themeReq.setPageSize("1000");
        RequestSender2.createRequest(themeReq, this).start();
        startTimer(themeReq.requestId, 0);
    }

    @Override
    public void onClick(View v) {
        // Retry from the empty view: shows the list again and starts a pull-down refresh. The seek
        // and talents buttons live on the same inflated view.
        if (v == mErrView) {
            mEmptyView.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
            mRefreshView.setRefreshing(true);
        } else if (v == mSeekBtn) {
            onClickSeekRing();
        } else if (v == mDarenBtn) {
            onClickDaren();
        } else if (v == mBtnDiy || v == mCreateBtnLayout) {
            // The creation screen opens only after the backdrop's hide animation ends; see
            // hideCreateBg.
            hideCreateBg(true);
        }
    }

    /**
     * Request code 100 is the only one onActivityResult accepts, so a saved work can lead on to
     * its theme, act or profile page.
     */
    final void goToDiy() {
        Intent intent = new Intent(mActivity, CreateWorkActivity.class);
        mActivity.startActivityForResult(intent, 100, R.anim.push_left_in,
                R.anim.push_right_out);
    }

    private void requestTTSTemplate() {
        // Results arrive through the onTemplateRequest callbacks below, each of which closes the
        // wait dialog.
        mTemplateRequestHelper = new TemplateRequestHelper(mActivity, this);
        mTemplateRequestHelper.requestTemplates(true, "1000");
    }

    @Override
    public void onVolleyResponse(BaseResult resultObj, int reqId, boolean error,
            StatInfo2 info) {
        // Stopped first, matching the startTimer call made when the request was sent.
        stopTimer(reqId);
        switch (reqId) {
            // theme list request
            case 223: {
                // Transport errors and null results both become null, which onQueryThemeResult
                // treats as a failure.
                if (!error && resultObj != null) {
                    onQueryThemeResult(resultObj);
                } else {
                    onQueryThemeResult(null);
                }
            }
                break;
            // act request
            case 224: {
                if (!error && resultObj != null) {
                    onQueryActResult(resultObj);
                } else {
                    onQueryActResult(null);
                }
            }
                break;
            default:
                break;
        }

    }

    private void onQueryActResult(BaseResult resultObj) {
        // Failed or missing results leave the current act untouched. If the adapter does not exist
        // yet, onQueryThemeResult reads mActResult when it builds one.
        if (resultObj == null || !resultObj.requestSuccess()) {
            return;
        }
        mActResult = (DiyActResult) resultObj;
        // Get the first act
        if (mAdapter != null && mActResult.mDiyActs != null
                && !mActResult.mDiyActs.isEmpty()) {
            mDiyAct = mActResult.mDiyActs.get(0);
            mAdapter.setDiyAct(mDiyAct);
            mAdapter.notifyDataSetChanged();
        }
        // Persisted even when its act list is empty; ThemeCacheLoader reads it back on a later
        // load.
        CacheForEverHelper.saveDiyActs(mActResult);
    }

    private void onQueryThemeResult(BaseResult resultObj) {
        // The spinner stops on every outcome, failures included.
        mRefreshView.onRefreshComplete();

        if (resultObj == null) {
            String message = mContext
                    .getString(R.string.network_exception_retry_later);
        } else if (!resultObj.requestSuccess()) {
            resultObj.getReturnDesc();
        } else {
            // 成功
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            mRefreshView.setVisibility(View.VISIBLE);
            mCreateBtnLayout.setVisibility(View.VISIBLE);
            // A successful first page replaces everything: a new adapter over this result's list,
            // so pages added earlier by pull-up are dropped.
            mThemeResult = (DiyThemeResult) resultObj;
            if (mActResult != null && mActResult.mDiyActs != null
                    && !mActResult.mDiyActs.isEmpty()) {
                mDiyAct = mActResult.mDiyActs.get(0);
            }
            mThemes = mThemeResult.mDiyThemes;
            mAdapter = new DiySquareAdapter(mActivity, mRefreshView, mThemes,
                    this, mItemHeight, mDiyAct);
            mRefreshView.setAdapter(mAdapter);
            // BOTH enables pull-up paging only while the server reports more pages; otherwise only
            // pull-down refresh remains.
            if (mThemeResult.hasMore()) {
                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            CacheForEverHelper.saveDiyThemes(mThemeResult);
            return;
        }
        // A failure after a successful load keeps the old list visible; only with nothing loaded
        // is the empty view shown.
        if (mThemeResult == null) {
            if (mEmptyView == null) {
                mEmptyView = mStub.inflate();
                mErrView = mEmptyView.findViewById(R.id.empty_image);
                mSeekBtn = mEmptyView.findViewById(R.id.tab_seek);
                mDarenBtn = mEmptyView.findViewById(R.id.tab_talents);
                // A ViewStub can inflate only once, so it is dropped and the inflated view is
                // reused on later failures.
                mStub = null;
            }
            mEmptyView.setVisibility(View.VISIBLE);
            mErrView.setOnClickListener(this);
            mSeekBtn.setOnClickListener(this);
            mDarenBtn.setOnClickListener(this);
            mRefreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickTheme(int position, DiyTheme theme) {
        // Null themes are ignored. The theme travels as a Serializable under "diy_theme" inside a
        // bundle stored as "diy_theme_bundle"; acts use the same bundle key with "diy_act".
        if (theme != null) {
            FlowerCollector.onEvent(mActivity, "click_enter_theme");
            StatHelper
                    .getInstance()
                    .collectStat("2", null,
                            null, theme.id, theme.name,
                            null, null, null, null, null, null,
                            "29");
            Intent intent = new Intent(mActivity, DiyThemeDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("diy_theme", theme);
            intent.putExtra("diy_theme_bundle", bundle);
            mActivity
                    .startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    protected void cancelAllRequest() {
        // Cancels by request id, the ids handled in onVolleyResponse, so pending theme and act
        // requests end with the entity.
        HttpManager2.cancelRequests(223,
                224,
                223);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAllRequest();
    }

    private void jumpThemeOrDctActivity(Intent data) {
        // Picks one target from the creation screen's result, in order: a saved theme, else a
        // saved act, else the signed-in user's own page. With none of these and no login, nothing
        // opens.
        DiyTheme theme = (DiyTheme) data
                .getSerializableExtra("key_save_theme");
        if (theme != null) {
            Intent intent = new Intent(mActivity, DiyThemeDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Bundle bundle = new Bundle();
            bundle.putSerializable("diy_theme", theme);
            intent.putExtra("diy_theme_bundle", bundle);
            mActivity
                    .startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        } else {
            DiyAct act = (DiyAct) data
                    .getSerializableExtra("key_save_act");
            if (act != null) {
                Intent intent = new Intent(mActivity,
                        DiyThemeDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                Bundle bundle = new Bundle();
                bundle.putSerializable("diy_act", act);
                intent.putExtra("diy_theme_bundle", bundle);
                mActivity.startActivity(intent, R.anim.push_left_in,
                        R.anim.push_right_out);
            } else {
                ConfigInfo info = AppSession.getInstance().getConfigInfo();
                if (info != null && info.isLogin()) {
                    AccountInfo account = info.getAccountInfo();
                    Intent intent = new Intent(mActivity,
                            UserMainPageActivity.class);
                    intent.putExtra("bindinfo", account);
                    intent.putExtra("isme", true);
                    mActivity
                            .startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 100, used by goToDiy, gotoCreateWorkActivity and the template
        // error path, with RESULT_OK and non-null data.
        if (resultCode == Activity.RESULT_OK && requestCode == 100
                && data != null) {
            LogUtils.log("square_dev", "返回到主题界面，进入相应主题下...");
            jumpThemeOrDctActivity(data);
        }
    }

    @Override
    protected void onAsyncAction() {
        loadData();
    }

    public void loadData() {
        // Source order: return if a load is running or both results are held; else take whatever
        // MyApplication holds in memory; else read the persistent cache. Every path that loads
        // data ends in LOADED_MSG, which shows it and starts a network refresh.
        if (mIsLoadingData) {
            return;
        }
        if (mThemeResult != null && mActResult != null) {
            return;
        }

        DiyThemeResult themeResult = MyApplication.getInstance().diyTheme;
        DiyActResult actResult = MyApplication.getInstance().diyAct;
        // Either in-memory result is enough; a missing one is stored as null and later filled by
        // the network refresh.
        if (themeResult != null || actResult != null) {
            mThemeResult = themeResult;
            mActResult = actResult;
            mIsLoadingData = false;
            mUIHandler.sendEmptyMessage(LOADED_MSG);
            return;
        }

        // When runAsync returns false the loader runs inline on this thread, with the flag set so
        // calls made meanwhile return early.
        if (!CacheForEverHelper.runAsync(mLoadRunnable)) {
            mIsLoadingData = true;
            mLoadRunnable.run();
        }
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when a result is missing and the view exists: hides any error view and reloads.
        if ((mThemeResult == null || mActResult == null) && mRefreshView != null) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            mRefreshView.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts both requests; their responses are handled separately in
        // onVolleyResponse, so either can fail alone.
        requestDiyAct();
        refreshDiyTheme(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestMoreTheme();
    }

    @Override
    public void onClickAct(DiyAct act) {
        // Opens the stored mDiyAct, the first act of the last act result, not the act argument;
        // nothing happens when none is held.
        if (mDiyAct != null) {
            StatHelper
                    .getInstance()
                    .collectStat("2", null,
                            null, mDiyAct.mThemeId, null,
                            mDiyAct.mId, mDiyAct.mName, null, null, null,
                            null, "29");
            FlowerCollector.onEvent(mActivity, "click_enter_theme");
            Intent intent = new Intent(mActivity, DiyThemeDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("diy_act", mDiyAct);
            intent.putExtra("diy_theme_bundle", bundle);
            mActivity
                    .startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            MyApplication.getInstance().resetDiyNew();
        }
    }

    public void onClickSeekRing() {
        FlowerCollector.onEvent(mActivity, "click_seekring_on_square");
        Intent intent = new Intent(mActivity, SeekRingActivity.class);
        mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        FlowerCollector.onEvent(mActivity, "click_seekring_attitle");
    }

    public void onClickDaren() {
        FlowerCollector.onEvent(mActivity, "click_daren_on_square");
        
        Intent intent = new Intent(mActivity, DiyTalentsActivity.class);
        mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onTemplateRequestStart(int id, boolean canBeCanceled) {
        // The wait dialog is keyed by the template request id.
        showWaitDialog(30000, true, id);
    }

    @Override
    public void onTemplateRequestComplte(final TTSTemplateResult result) {
        // Posted through runOnUiThread so dialog and activity work happen on the UI thread
        // whichever thread calls back.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissWaitDialog();
                gotoCreateWorkActivity(result);
            }
        });
    }

    /**
     * The template goes as a Serializable under "key_ttstemplate_result" in the "tts_bundle_param"
     * bundle; request code 100 routes the outcome to onActivityResult.
     */
    final void gotoCreateWorkActivity(final TTSTemplateResult result) {
        Intent intent = new Intent(mActivity, CreateWorkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_ttstemplate_result",
                result);
        intent.putExtra("tts_bundle_param", bundle);
        mActivity.startActivityForResult(intent, 100, R.anim.push_left_in,
                R.anim.push_right_out);
    }

    @Override
    public void onTemplateRequestError(String resultCode, String errorInfo) {
        // A template failure still opens the creation screen, with null under the same template
        // key.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissWaitDialog();

                Intent intent = new Intent(mActivity, CreateWorkActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(
                        "key_ttstemplate_result", null);
                intent.putExtra("tts_bundle_param", bundle);
                mActivity.startActivityForResult(intent, 100,
                        R.anim.push_left_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    public void onTemplateNoMore() {
        dismissWaitDialog();
    }

    @Override
    public void onTemplateRequestMoreComplete(TTSTemplateResult result) {
        dismissWaitDialog();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scroll cancels any pending reshow and, if the tip is showing and no hide is
        // running, hides the backdrop without opening the creator. Idle reschedules a single
        // reshow 400 ms later, so only the last stop counts. Fling changes match neither branch.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            mUIHandler.removeMessages(MSG_SCROLL);
            if (!mHideCreateBg) {
                if (mCreateTipTv.getVisibility() == View.VISIBLE) {
                    hideCreateBg(false);
                }
            }
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mUIHandler.removeMessages(MSG_SCROLL);
            mUIHandler.sendEmptyMessageDelayed(MSG_SCROLL, 400);
        }
    }

    private void hideCreateBg(final boolean goCreate) {
        mHideCreateBg = true;
        // Animations are loaded once and reused; the listener is replaced on each call so goCreate
        // reflects this call.
        if (mCreateBgHideAnim == null) {
            mCreateBgHideAnim = AnimationUtils.loadAnimation(mContext,
                    R.anim.anim_post_out);
        }
        mCreateBgHideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHideCreateBg = false;
                mCreateBg.setVisibility(View.GONE);
                mCreateTipTv.setVisibility(View.GONE);
                if (goCreate) {
                    goToDiy();
                    // After the creator opens, the backdrop returns 2000 ms later, visible again
                    // when the user comes back.
                    mUIHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mCreateBg.setVisibility(View.VISIBLE);
                            mCreateTipTv.setVisibility(View.VISIBLE);
                        }
                    }, 2 * 1000);
                }
            }
        });
        // One Animation object drives both views, so they fade together and one end callback
        // covers both.
        mCreateBg.startAnimation(mCreateBgHideAnim);
        mCreateTipTv.startAnimation(mCreateBgHideAnim);
        if (mCreateBtnHideAnim == null) {
            mCreateBtnHideAnim = AnimationUtils.loadAnimation(mContext,
                    R.anim.anim_rotate_clockwise);
        }
        // The button rotates clockwise on hide and anticlockwise in showCreateBg.
        mCreateBtn.startAnimation(mCreateBtnHideAnim);
    }

    private void showCreateBg() {
        // Runs on every MSG_SCROLL, even when the backdrop is already visible; its end callback
        // also clears mHideCreateBg.
        if (mCreateBgShowAnim == null) {
            mCreateBgShowAnim = AnimationUtils.loadAnimation(mContext,
                    R.anim.anim_post_in);
        }
        mCreateBgShowAnim
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mHideCreateBg = false;
                        mCreateBg.setVisibility(View.VISIBLE);
                        mCreateTipTv.setVisibility(View.VISIBLE);
                    }
                });
        mCreateBg.startAnimation(mCreateBgShowAnim);
        mCreateTipTv.startAnimation(mCreateBgShowAnim);
        if (mCreateBtnShowAnim == null) {
            mCreateBtnShowAnim = AnimationUtils.loadAnimation(mContext,
                    R.anim.anim_rotate_anticlockwise);
        }
        mCreateBtn.startAnimation(mCreateBtnShowAnim);
    }

}
