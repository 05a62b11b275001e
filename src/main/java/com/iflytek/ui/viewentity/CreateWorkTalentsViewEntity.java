/*
 * Shows a pull-to-refresh list of top creators, lets the user follow or unfollow them, and opens a
 * creator's home page. On first resume a cached result for the logged-in user is read on a
 * background runnable and shown through the UI handler, and then a network refresh starts. Page 0
 * replies go through onVolleyResponse to onQueryTalentsComplete, and later pages go through
 * mMoreTalentsListener, which merges them into mTalentsResult. Follow toggles change the item at
 * once and are sent through the application thread pool, and the pool's error callback reverts
 * them. Login changes are detected on resume by comparing the current user id with mLoginedUserId.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.querytalents.QueryTalentsRequest;
import com.iflytek.http.protocol.querytalents.QueryTalentsResult;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.viewentity.adapter.TalentAdapter;
import com.iflytek.ui.viewentity.adapter.AuthorActionListener;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创作达人类
 */
public class CreateWorkTalentsViewEntity extends BaseViewEntity implements OnClickListener, OnScrollListener,
        OnRefreshListener2<ListView>, VolleyResponseListener, AuthorActionListener, BackgroundPoolListener {

    /**
     * Adapter over mTalentsResult.mTalentsList; it stays null until the first non-empty page 0
     * result arrives, and each such result replaces it with a new instance.
     */
    TalentAdapter mAdapter;
    /**
     * The list view whose mode (BOTH or PULL_FROM_START) tells the user whether another page can
     * be loaded.
     */
    PullToRefreshListView mTalentsPLV;
    /**
     * Inflated at most once into mEmptyView and then set to null, because a ViewStub cannot be
     * inflated a second time.
     */
    private ViewStub mStub;
    /**
     * Text inside the empty view; it reads either the empty-list message or the network-failure
     * tip.
     */
    private TextView mEmptyTV;

    private View mEmptyView;

    /**
     * Message that ends the list's refreshing indicator; it is usually posted with a 500 ms delay
     * so the indicator does not close at the same instant it opened.
     */
    private static final int REFRESH_TALENTS_COMPLETE = 123;
    /** 进入达人主页 */
    private static final int WATCHING_USER_MAINPAGE = 101;
    /** 登录后收藏请求代码 */
    public static final int REQUEST_CODE_LOGIN_LIKEUSER = 124;

    /** 达人信息 */
    QueryTalentsResult mTalentsResult;


    /** 当前正操作的达人信息 【收藏】 */
    private AuthorItem mEnjoyingAuthorItem;
    /** 当前正操作的达人信息【达人主页】 */
    private AuthorItem mWatchingAuthor;
    /** 本地数据加载完成 */
    private static final int LOAD_LOCAL_TALENTS_COMPLETE = 122;

    /**
     * User id that the shown data and like flags belong to, or null when logged out;
     * syncUserLikeStatus compares it with the current login to decide whether to reload.
     */
    String mLoginedUserId;


    /** 分页请求 */
    private VolleyResponseListener mMoreTalentsListener = new VolleyResponseListener() {

        // Handles replies for later pages; it ends the refresh indicator and the timeout timer
        // first, so both are cleared whatever the reply contains.
        @Override
        public void onVolleyResponse(BaseResult result, int requestType, boolean success, StatInfo2 stats) {
            mTalentsPLV.onRefreshComplete();
            stopTimer(requestType);

            if (result == null || success) {
                toast(R.string.network_exception_retry_later);
                return;
            }
            // A successful reply with no items means the server has nothing more, so pull-up is
            // turned off and the no-more footer is shown.
            if (result.requestSuccess()) {
                QueryTalentsResult result1 = (QueryTalentsResult) result;
                if (result1.mTalentsList != null && !result1.mTalentsList.isEmpty()) {
                    // Merge copies the paging state from the new page, and addAll appends its
                    // items; for example, 20 shown items plus a 20-item page gives the adapter 40
                    // items.
                    mTalentsResult.merge(result1);
                    mTalentsResult.mTalentsList.addAll(result1.mTalentsList);
                    mAdapter.setData(mTalentsResult.mTalentsList);
                    if (mTalentsResult.hasMore()) {
                        mTalentsPLV.setMode(Mode.BOTH);
                    } else {
                        mTalentsPLV.setMode(Mode.PULL_FROM_START);
                        mTalentsPLV.showNoMoreFooter();
                    }

                    // 登录后需要分页缓存
                    ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
                    // The whole merged list is cached under the user id so the next first entry
                    // can show every loaded page before the network replies.
                    if (cfgInfo != null && cfgInfo.isLogin()) {
                        String userId = cfgInfo.getUserId();
                        mLoginedUserId = userId;
                        CacheForEverHelper.saveCreateWorkTalents(userId, mTalentsResult);
                    }
                } else {
                    mTalentsPLV.setMode(Mode.PULL_FROM_START);
                    mTalentsPLV.showNoMoreFooter();
                }
            } else {
                toast(result.getReturnDesc());
            }
        }
    };

    /**
     * 背景线程加载本地缓存的达人数据
     */
    private Runnable mLoadTalentsData = new Runnable() {
        // Runs off the UI thread, so it only reads the cache and sets fields; all view work waits
        // for the LOAD_LOCAL_TALENTS_COMPLETE message.
        @Override
        public void run() {

            ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
            if (cfgInfo != null && cfgInfo.isLogin()) {
                String userId = cfgInfo.getUserId();
                mLoginedUserId = userId;
                Object cache = CacheForEverHelper.get("create_work_talents" + userId);
                // Anything other than a QueryTalentsResult under the key is treated as no cache,
                // which leaves mTalentsResult null.
                mTalentsResult = (cache != null && cache instanceof QueryTalentsResult) ? (QueryTalentsResult) cache
                        : null;
                // The message is sent in both branches, so the network refresh in
                // handleOtherUIMessage starts even when no user is logged in.
                mUIHandler.sendEmptyMessage(LOAD_LOCAL_TALENTS_COMPLETE);
            } else {
                mUIHandler.sendEmptyMessage(LOAD_LOCAL_TALENTS_COMPLETE);
            }
        }
    };



    public CreateWorkTalentsViewEntity(Context context, Application app, AnimationActivity activity) {
        super(context, app, activity);

    }

    /**
     * Called when the 30 second timer runs out: it cancels the pending request, shows the failure
     * page only when nothing has been shown yet, and otherwise keeps the current list and shows a
     * toast.
     */
    @Override
    public void onTimeout(WaitDialog dialog, int requestType) {
        HttpManager2.HttpLogHelper.cancel(requestType);
        if (mTalentsResult == null) {
            // 需要显示网络超时内容
            onQueryTalentsComplete(null);
        } else {
            toast(R.string.network_timeout);
        }
        mUIHandler.sendEmptyMessageDelayed(REFRESH_TALENTS_COMPLETE, 500);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Cancels the page 0 request type so its reply does not arrive while the screen is paused, and
     * closes any open refresh indicator.
     */
    @Override
    public void onPause() {
        super.onPause();
        HttpManager2.HttpLogHelper.cancel(237);
        mTalentsPLV.onRefreshComplete();
    }


    /**
     * Inflates the list layout and registers this object as the refresh and scroll listener; the
     * empty view is left as a stub until it is first needed.
     */
    @Override
    protected View createView() {

        View rootView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.reflistview, null);

        mTalentsPLV = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        mTalentsPLV.setClickBackTopListener(new ClickBackTopListener() {

            @Override
            public void onClickBackTop() {
                FlowerCollector.onEvent(mActivity, "back_top");
            }
        });
        mStub = (ViewStub) rootView.findViewById(R.id.view_stub);

        // Sets the pull header's height to 50 dp, converted to pixels for the current screen
        // density.
        mTalentsPLV.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, mActivity));
        mTalentsPLV.setOnRefreshListener(this);
        mTalentsPLV.setOnScrollListener(this);
        return rootView;
    }

    /**
     * Always asks for page 0. With askNum set, it asks for that many items at once so a reload
     * after login can refill every loaded page in one request.
     */
    private void refreshTalents(boolean isShowLoading, String askNum) {
        QueryTalentsRequest request = new QueryTalentsRequest();
        request.setPageIndex(0);
        if (StringUtils.isNotEmpty(askNum)) {
            request.setAskNum(askNum);
            if (mTalentsResult != null) {
                // Keeps the current page index so onQueryTalentsComplete can restore it on the
                // larger reply; for example, after three pages (index 2, 60 items) a reload asking
                // 60 makes the next pull-up ask for page 3, not page 1.
                mPrePageIndex = mTalentsResult.pageIndex;
            }
        }
        RequestSender2.createRequest(request, this).start();

        // Starts the 30 second timeout that leads to onTimeout if no reply arrives first.
        startTimer(request.requestType, 30000);
        // Only a user-started refresh hides the empty view and shows the list again; silent
        // reloads after login leave the current view as it is.
        if (isShowLoading) {
            if (mEmptyView != null)
                mEmptyView.setVisibility(View.GONE);
            mTalentsPLV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for the page after the current one under the same page id; that id ties the pages of
     * one listing together.
     */
    private void requestMoreTalents() {
        if (mTalentsResult != null && mTalentsResult.hasMore()) {
            QueryTalentsRequest request = new QueryTalentsRequest();
            request.setPageIndex(mTalentsResult.getPageIndex() + 1);
            request.setPageId(mTalentsResult.getPageId());
            RequestSender2.createRequest(request, mMoreTalentsListener).start();
            startTimer(request.requestType, 30000);
        } else {
            // With no more pages, only the pull-up indicator is closed after 500 ms, so the footer
            // does not spin forever.
            mUIHandler.sendEmptyMessageDelayed(REFRESH_TALENTS_COMPLETE, 500);
        }
    }

    @Override
    public CharSequence getTitle() {
        return "创作达人";
    }

    /**
     * Handles return from login, where a follow waits to be done, and return from a creator's home
     * page, where the follow status may have changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOGIN_LIKEUSER:
                    // 再次请求达人数据
                    mIsLoginResume = true;
                    // Set so the onResume that follows this result skips syncUserLikeStatus,
                    // because this branch already handles the login change.
                    if (mTalentsResult != null && mTalentsResult.mTalentsList != null
                            && !mTalentsResult.mTalentsList.isEmpty()) {
                        int size = mTalentsResult.mTalentsList.size();
                        // For lists of 1000 items or fewer, the list is reloaded with the
                        // logged-in user's follow flags and the follow is finished by
                        // complteEnjoy; larger lists skip the reload and toggle the remembered
                        // item directly.
                        if (size > 1000) {
                            enjoy(mEnjoyingAuthorItem);
                        } else {
                            mLikeThenLogin = true;
                            refreshTalents(false, String.valueOf(size));
                        }
                    } else {
                        enjoy(mEnjoyingAuthorItem);
                    }

                    break;
                // The home page returns the follow status it ended with; the current value is the
                // default, so a missing extra changes nothing.
                case WATCHING_USER_MAINPAGE: // 从达人主页回来的
                    if (mWatchingAuthor != null) {
                        boolean succRes = data.getBooleanExtra("key_user_liked_status", mWatchingAuthor.mIsUserLiked);
                        if (succRes != mWatchingAuthor.mIsUserLiked && mAdapter != null) {
                            mWatchingAuthor.mIsUserLiked = succRes;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a page 0 result or a failure. A success replaces mTalentsResult and the adapter; a
     * failure only shows the error page when no data has ever been shown, so an old list stays
     * visible after a failed refresh.
     */
    private void onQueryTalentsComplete(QueryTalentsResult result) {
        mUIHandler.sendEmptyMessageDelayed(REFRESH_TALENTS_COMPLETE, 500);
        if (result != null) {
            if (result.requestSuccess()) {
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }
                mTalentsPLV.setVisibility(View.VISIBLE);
                // The reply's page index is replaced with mPrePageIndex, which onPullDownToRefresh
                // sets to 0 and an askNum reload sets to the previous index.
                mTalentsResult = result;
                mTalentsResult.pageIndex = mPrePageIndex;
                if (mTalentsResult.mTalentsList != null && !mTalentsResult.mTalentsList.isEmpty()) {
                    // A new adapter is built for each result, which also drops any view state held
                    // by the old one.
                    mAdapter = new TalentAdapter(mContext, mTalentsResult.mTalentsList, this, mTalentsPLV);
                    mTalentsPLV.setAdapter(mAdapter);
                    // Finishes a follow that was waiting for login, now that the list holds the
                    // logged-in user's items.
                    complteEnjoy(mTalentsResult.mTalentsList);
                    // Restores the scroll position recorded when scrolling last stopped, if that
                    // row still exists in the new list.
                    if (mFristVisibilityPosition >= 0 && mFristVisibilityPosition < mTalentsResult.mTalentsList.size())
                        ((ListView) mTalentsPLV.getRefreshableView()).setSelectionFromTop(mFristVisibilityPosition,
                                mFristVisibilityY);
                    if (mTalentsResult.hasMore()) {
                        mTalentsPLV.setMode(Mode.BOTH);
                    } else {
                        mTalentsPLV.setMode(Mode.PULL_FROM_START);
                    }
                    // 登录后需要分页缓存
                    ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
                    if (cfgInfo != null && cfgInfo.isLogin()) {
                        String userId = cfgInfo.getUserId();
                        mLoginedUserId = userId;
                        CacheForEverHelper.saveCreateWorkTalents(userId, mTalentsResult);
                    }
                } else {

                    // An empty list shows the empty-list message, which can be clicked to refresh,
                    // hides the list, and clears the old adapter so it shows no stale rows.
                    if (mEmptyView == null) {
                        mEmptyView = mStub.inflate();
                        mStub = null;
                        mEmptyTV = (TextView) mEmptyView.findViewById(R.id.empty_image);
                    }
                    mEmptyTV.setText("达人榜为空，赶紧去创作吧");
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setOnClickListener(this);
                    mTalentsPLV.setVisibility(View.GONE);
                    if (mAdapter != null) {
                        mAdapter.setData(new ArrayList<AuthorItem>());
                        mAdapter.notifyDataSetChanged();
                    }
                    // 登录后清除缓存
                    ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
                    // The cached result for this user is removed so the next first entry does not
                    // show items the server no longer returns.
                    if (cfgInfo != null && cfgInfo.isLogin()) {
                        String userId = cfgInfo.getUserId();
                        mLoginedUserId = userId;
                        CacheForEverHelper.remove("create_work_talents" + userId);
                    }

                }
                return;
            } else {
                result.getReturnDesc();
            }
        } else {
            mContext.getString(R.string.network_exception_retry_later);
        }
        // Reached only on failure; if earlier data exists the method ends here and the list keeps
        // showing it.
        if (mTalentsResult == null) {
            if (mEmptyView == null) {
                mEmptyView = mStub.inflate();
                mStub = null;
                mEmptyTV = (TextView) mEmptyView.findViewById(R.id.empty_image);
            }
            mEmptyTV.setText(R.string.net_fail_tip);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setOnClickListener(this);
            mTalentsPLV.setVisibility(View.GONE);
        }

    }

    // 登录成功后，继续完成登录前的关注操作
    private void complteEnjoy(List<AuthorItem> tempList) {
        // Runs at most once for each login: the flag is cleared before the search, so a later
        // refresh will not follow the author again.
        if (mLikeThenLogin && mEnjoyingAuthorItem != null && StringUtils.isNotEmpty(mEnjoyingAuthorItem.mUserId)) {
            mLikeThenLogin = false;
            for (AuthorItem authorItem : tempList) {
                // Matches by user id because the reloaded list holds new item objects; an author
                // already followed is skipped so a follow is not undone.
                if (mEnjoyingAuthorItem.mUserId.equals(authorItem.mUserId) && !authorItem.mIsUserLiked) {
                    enjoy(authorItem);
                    return;
                }
            }
            LogUtils.log("devuser", "不应该到这里：：可能是数据不一致造成的");
        }
    }

    /**
     * LOAD_LOCAL_TALENTS_COMPLETE shows the cached result, if any, and then sets the list
     * refreshing, which starts the network load.
     */
    @Override
    protected void handleOtherUIMessage(Message msg) {
        switch (msg.what) {
            case REFRESH_TALENTS_COMPLETE:
                if (mTalentsPLV != null) {
                    mTalentsPLV.onRefreshComplete();
                }
                break;
            case LOAD_LOCAL_TALENTS_COMPLETE:

                if (mTalentsResult != null)
                    onQueryTalentsComplete(mTalentsResult);
                // 加载网络
                mTalentsPLV.setRefreshing(true);
                break;
            default:
                break;
        }
    }

    /**
     * Only request type 237, the page 0 query sent by refreshTalents, is handled here; later pages
     * go to mMoreTalentsListener.
     */
    @Override
    public void onVolleyResponse(BaseResult result, int requestType, boolean success, StatInfo2 stats) {
        switch (requestType) {
            case 237:
                if (success || result == null)
                    onQueryTalentsComplete(null);
                else
                    onQueryTalentsComplete((QueryTalentsResult) result);
                break;
            default:
                break;
        }
    }

    // 分页
    private int mPrePageIndex = 0; // 预留pageIndex值，以防更新全部手动置0

    /**
     * Set when a reload starts after login so that the follow stored in mEnjoyingAuthorItem is
     * finished when the reload's reply arrives.
     */
    private boolean mLikeThenLogin = false;

    /**
     * Set by onActivityResult after a login for a follow, so that the onResume following it does
     * not run syncUserLikeStatus a second time.
     */
    private boolean mIsLoginResume = false;

    /**
     * The first resume loads from the cache, which then starts the network refresh; later resumes
     * only adjust the data to any login change made elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsFristEnter) {
            CacheForEverHelper.runAsync(mLoadTalentsData);
            mIsFristEnter = false;
        } else {
            syncUserLikeStatus();
        }
    }

    /**
     * Cancels page 0 requests still in flight so their replies do not reach a destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpManager2.cancelRequests(237, 237);
    }

    /**
     * True until the first onResume has started the cache load.
     */
    private boolean mIsFristEnter = true;

    /**
     * Position and offset recorded by onScrollStateChanged and restored in onQueryTalentsComplete;
     * both are reset to 0 before a full reload of an empty list.
     */
    private int mFristVisibilityPosition = 0;

    private int mFristVisibilityY = 0;

    /**
     * Compares the current login with mLoginedUserId. A new login or a changed user reloads the
     * list, by item count when it holds 1000 or fewer and from page 0 otherwise; a logout clears
     * every follow flag locally; an unchanged state only reloads when no data exists.
     */
    private void syncUserLikeStatus() {
        // Skips one sync after onActivityResult has already handled the login.
        if (mIsLoginResume) {
            mIsLoginResume = false;
            return;
        }
        // 根据登录状态的变化同步关注状态
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info != null && info.isLogin()) {
            String uiserId = info.getUserId();
            // No previous user but a current one means the user has just logged in, so the follow
            // flags in the list are out of date.
            if (StringUtils.isEmpty(this.mLoginedUserId)) {
                // 已登录
                if (mTalentsResult != null && mTalentsResult.mTalentsList != null
                        && !mTalentsResult.mTalentsList.isEmpty()) {
                    int size = mTalentsResult.mTalentsList.size();
                    if (size > 1000) {
                        // 已登录,需要全刷新
                        refreshTalents(false, null);
                    } else {
                        refreshTalents(false, String.valueOf(size));
                    }
                } else {
                    // 当前请求列表为空
                    mFristVisibilityPosition = 0;
                    mTalentsPLV.setRefreshing(true);
                }
            } else if (!this.mLoginedUserId.equals(uiserId)) {
                // 登录用户变更，需要请求更新
                if (mTalentsResult != null && mTalentsResult.mTalentsList != null
                        && !mTalentsResult.mTalentsList.isEmpty()) {
                    int size = mTalentsResult.mTalentsList.size();
                    if (size > 1000) {
                        // 已登录,需要全刷新
                        refreshTalents(false, null);
                    } else {
                        refreshTalents(false, String.valueOf(size));
                    }
                } else {
                    // 当前请求列表为空
                    mFristVisibilityPosition = 0;
                    mTalentsPLV.setRefreshing(true);
                }
            } else {
                // 之前登录，后退回来，继续登录，不需要更新
                if (mTalentsResult == null && mIsActive && mTalentsPLV != null) {
                    // 当前处于活动状态且没有数据时更新
                    mTalentsPLV.setRefreshing(true);
                }
            }
            // Records the user now in effect so the next resume compares against it.
            this.mLoginedUserId = uiserId;
        } else {
            // 当前未登录
            if (StringUtils.isNotEmpty(this.mLoginedUserId)) {
                // 之前已登录
                if (mTalentsResult != null && mTalentsResult.mTalentsList != null
                        && !mTalentsResult.mTalentsList.isEmpty()) {
                    // 变更
                    for (AuthorItem AuthorItem : mTalentsResult.mTalentsList) {
                        // Follow flags belong to a user, so after logout every item shows as not
                        // followed without asking the server.
                        AuthorItem.mIsUserLiked = false;
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // 当前请求列表为空
                    mFristVisibilityPosition = 0;
                    mTalentsPLV.setRefreshing(true);
                }
            } else {
                // 之前未登录，后退回来，当前没有登录，更新
                if (mTalentsResult == null && mIsActive && mTalentsPLV != null) {
                    mTalentsPLV.setRefreshing(true);
                }
            }
            // Cleared so that a later login is seen as a new login.
            this.mLoginedUserId = null;
        }
    }


    /**
     * Only clicks on the empty view, which shows either the empty list or a failure, are handled,
     * and they start a new refresh.
     */
    @Override
    public void onClick(View view) {
        if (view == mEmptyView) {
            mTalentsPLV.setRefreshing(true);
        }
    }

    /**
     * 收藏
     */
    @Override
    public void onClickAddOrCancelLike(AuthorItem item, int mianIndex) {
        enjoy(item);
    }



    /**
     * Toggles the follow on one author. It is remembered in mEnjoyingAuthorItem so a login can
     * finish it; when logged in, the change is shown at once and only reverted if the pool reports
     * failure.
     */
    private void enjoy(AuthorItem item) {
        if (item == null) {
            return;
        }

        // Remembered before the login check so that onActivityResult can finish this follow after
        // the user logs in.
        mEnjoyingAuthorItem = item;

        // 请求服务器
        ConfigInfo config = AppSession.getInstance().getConfigInfo();
        if (config != null && config.isLogin()) {
            String userId = config.getUserId();
            mLoginedUserId = userId;
            // 不能收藏自己
            if (userId != null && userId.equals(item.mUserId)) {
                return;
            }
            // 1. 更新数据，本地显示
            item.mIsUserLiked = !item.mIsUserLiked;
            // 2. 更新点赞数据
            if (item.mIsUserLiked) {
                MyApplication.getInstance().addLikedAuthor(item.mUserId);
            } else {
                MyApplication.getInstance().removeLikedAuthor(item.mUserId);
            }
            // The request is built after the toggle, so it asks for the new state, and the item
            // goes with it so a failure can revert that exact object.
            SetOrCancelEnjoyRequest req = new SetOrCancelEnjoyRequest(config.getUserId(), item.mUserId,
                    item.mIsUserLiked);

            String message;
            // The failure message is chosen now from the new state, for example a "follow failed"
            // text when the item has just been followed.
            message = item.mIsUserLiked ? String.format("由于网络原因，关注\"%s\"失败", item.mUserName) : String.format(
                    "由于网络原因，取消关注\"%s\"失败", item.mUserName);

            // 3. 刷新列表
            mAdapter.notifyDataSetChanged();
            // 4. 处理失败重试
            MyApplication.getInstance().getThreadPool().addRequest(req, message, item, this);
        } else {
            // When no user is logged in, login opens with REQUEST_CODE_LOGIN_LIKEUSER, and
            // onActivityResult then finishes the follow.
            login(REQUEST_CODE_LOGIN_LIKEUSER);
        }
    }

    /**
     * 跳转到登录界面
     */
    protected final void login(int requestCode) {
        // Starts login for a result so onActivityResult receives the request code given here.
        Intent intent = new Intent(mActivity, LoginAndBindActivity.class);
        intent.putExtra("login_bind_type", 0);
        mActivity.startActivityForResult(intent, requestCode, R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 跳转到达人主页
     */
    @Override
    public void onClickUserHead(AuthorItem entity, int index) {
        gotoUserMainPage(entity, index);
    }

    /**
     * Opens a creator's home page for a result, carrying the creator's id, name and picture, and
     * records the visit in both statistics services.
     */
    private void gotoUserMainPage(AuthorItem item, int vauleId) {
        AccountInfo bindInfo = new AccountInfo();
        bindInfo.mId = item.mUserId;
        bindInfo.mNickName = item.mUserName;
        bindInfo.mHeadPicUrl = item.mUserPic;

        // Kept so onActivityResult can apply the follow status returned from the home page to this
        // same item.
        mWatchingAuthor = item;
        Intent intent = new Intent(mActivity, UserMainPageActivity.class);
        intent.putExtra("bindinfo", bindInfo);
        // Tells the home page whether the creator is the logged-in user.
        intent.putExtra("isme", judgeIsMe(bindInfo.mId));

        intent.putExtra("key_fromtype", "fromtype_diy_talent");
        mActivity.startActivityForResult(intent, WATCHING_USER_MAINPAGE, R.anim.push_left_in,
                R.anim.push_right_out);


        FlowerCollector.onEvent(mContext, "enter_diy_talentpage");
        final String scene = "2";
        StatHelper.getInstance().recordEvent(scene, bindInfo.mId, bindInfo.mNickName, "", "", "", "", "", "1");


    }

    /**
     * 点击列表项
     */
    @Override
    public void onClickItem(AuthorItem entity, int index) {
        gotoUserMainPage(entity, index);
    }

    /**
     * Returns true only when both ids are non-empty and equal, so an empty id is never treated as
     * the current user.
     */
    private boolean judgeIsMe(String userId) {
        if (StringUtils.isEmpty(userId)) {
            // 默认值
            return false;
        }
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        String loginUserId = info.getUserId();
        if (StringUtils.isEmpty(loginUserId)) {
            // 未登录
            return false;
        }
        if (loginUserId.equals(userId)) {
            return true;
        }
        return false;
    }



    /**
     * Pull-down resets mPrePageIndex to 0 so the new result starts paging from its first page.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPrePageIndex = 0;
        refreshTalents(true, null);
    }

    /**
     * Pull-up loads the next page, or just closes the indicator when none remains.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestMoreTalents();
    }

    /**
     * A null or failed response is passed on to onBackgroundPoolRequestError with code -1, so
     * success and failure share the revert path.
     */
    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult response, int requestType,
                                                 String message, Object object) {
        if (response == null || response.requestFailed()) {
            onBackgroundPoolRequestError(-1, requestType, message, object);
        } else {
            // Only a follow, not an unfollow, is reported to statistics, judged from the last item
            // acted on.
            if (mEnjoyingAuthorItem != null && mEnjoyingAuthorItem.mIsUserLiked) {
                // 收藏，监控数据
                FlowerCollector.onEvent(mContext, "enjoy_talent_at_talenttab");
                final String scene = "2";
                StatHelper.getInstance().recordEvent(scene, mEnjoyingAuthorItem.mUserId, mEnjoyingAuthorItem.mUserName, "", "", "", "", "", "3");
            }
        }
    }

    /**
     * 收藏失败，及时更改UI，保持用户数据正常
     */
    @Override
    public void onBackgroundPoolRequestError(int errorCode, final int requestType,
                                             final String message, final Object object) {
        // Only request type 145 is handled; the revert changes views and shows a toast, so it is
        // posted to the UI thread.
        switch (requestType) {
            case 145: {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        onSetOrCancelLikeFailed(message, object);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Undoes the optimistic toggle made by enjoy: the flag is flipped back, the list redrawn, the
     * app-wide set restored to match, and the failure message shown.
     */
    final void onSetOrCancelLikeFailed(String message, Object object) {
        // Returns without any toast when the tag is not an author item or no adapter exists yet.
        if (!(object instanceof AuthorItem)) {
            return;
        }

        if (mAdapter == null) {
            return;
        }

        AuthorItem item = (AuthorItem) object;
        if (item != null) {
            // 1. 改变为原始状态
            item.mIsUserLiked = !item.mIsUserLiked;
            // 2. 更新列表数据
            mAdapter.notifyDataSetChanged();
            // 3. 更新缓存数据
            if (item.mIsUserLiked) {
                // The set is changed from the flag that has just been restored; for example, a
                // failed follow flips the flag back to false and removes the author again.
                MyApplication.getInstance().addLikedAuthor(item.mUserId);
            } else {
                MyApplication.getInstance().removeLikedAuthor(item.mUserId);
            }
        }

        // 4. 提示用户收藏失败
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Records the first visible position each time scrolling stops, along with the view's top, so
     * a later result can restore the place.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view != null) {
                mFristVisibilityPosition = view.getFirstVisiblePosition();
                mFristVisibilityY = view.getTop();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
