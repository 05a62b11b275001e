/*
 * Drives a tabbed ring-browsing screen: a row of up to four category tabs plus a "more" tab sits
 * above a ViewPager of four pull-to-refresh lists. Each page is filled from one of three sources
 * in turn: the in-memory mResourceMap, the persistent CacheForEverHelper store, then a network
 * request. Map and cache keys combine the category id with the current ring type, so toggling
 * mRingType switches to a separate set of lists. Category, first-page, more-page and refresh
 * requests each keep a handler and a busy flag, and a progress bar tagged with the request id plus
 * timers that cancel stalled calls. Row callbacks drive playback, expanding a row, downloads,
 * likes, sharing and comments, and keep one opened row and one playing row across all pages.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.LikeRingResultDialog;
import com.iflytek.control.dialog.MoreCategoryWindow;
import com.iflytek.control.dialog.PopupDismissListener;
import com.iflytek.control.dialog.RingItemClickListener;
import com.iflytek.control.dialog.RingTipDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.TipOkListener;
import com.iflytek.http.HttpResponseListener;
import com.iflytek.http.WebMusicDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ProtocolDispatcher;
import com.iflytek.http.protocol.ProtocolResultListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.evtstat.EvtData;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querycategory.QueryCategoryRequest;
import com.iflytek.http.protocol.querycategory.QueryCategoryResult;
import com.iflytek.http.protocol.querynewring.QueryNewRingRequest;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListRequest;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.ActivityStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.bussness.CategoryTagHelper;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.helper.FreeTipStore;
import com.iflytek.ui.helper.NetworkHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.viewentity.adapter.DownloadListener;
import com.iflytek.ui.viewentity.adapter.RingPlayListener;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;
import com.iflytek.utility.ActionRequestManager;
import com.iflytek.utility.BackgroundRequestListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.ObjectUtils;
import com.iflytek.utility.ScreenUtil;
import com.iflytek.utility.StorageUtils;
import com.iflytek.utility.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for almost everything on the screen: pager paging, clicks, list refresh,
 * row actions, popup dismissal, protocol and HTTP results, playback, downloads, background
 * requests and wait-dialog cancels. Incoming results are routed by request id. Ids 115, 120 and
 * 160 are handled as the category query and the two ring-list queries. Refresh timers use the
 * negated ids.
 */
public class TaoRingTabFragment extends BaseBLIVFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, AbsListView.OnScrollListener, OnRefreshListener2, RingItemClickListener,
        PopupDismissListener, ProtocolResultListener, HttpResponseListener, RingPlayListener, DownloadListener,
        BackgroundRequestListener, DialogCancelListener {

    /** 更新刷新结果 */
    public static final int MSG_REFRESH_COMPLETE = 100001;
    /** 查询分类下的数据结果 */
    public static final int MSG_QUERY_DATA_ASYNC = 100002;
    /** 动画更新进度条的步长 */
    public static final int PROGRESS_STEP = 5;

    /**
     * Holds the four category pages. Its current item is the tab index that getTabIndex returns
     * and that most methods use to pick a list.
     */
    ViewPager mViewPager;
    private ImageView mFilterView;
    /**
     * Created lazily by onClickMore and reused while it exists. Page selection and the back key
     * dismiss it and null it, so the next "more" click builds a fresh window from the current
     * category list.
     */
    private MoreCategoryWindow mMoreWindow;
    private View mWindowMask;
    private ProgressBar mProgressBar;
    private LayoutInflater mLayoutInflater;
    private Paint mTabTextPaint;
    private MyPagerAdapter mViewPagerAdapter;
    /**
     * Label of the ring whose like button was pressed last. Each onClickStore replaces it.
     * enjoyRing, the post-login retry and the background-request success path all read it.
     */
    private EnjoyRingItemLabel mEnjoyRingMark;
    private LikeRingResultDialog mLikeRingResultDlg;
    /**
     * Created once on the first more-page request. It holds the fragment only weakly.
     */
    private OnQueryMoreResultListener mMoreListener;
    /**
     * Category whose first page or next page is currently requested. Result handlers file the
     * response under this category, not under whatever the tab tag says, so it must be set before
     * the request is sent.
     */
    private QueryCategoryResult.CategoryItem mCurrentCategoryItem;
    /**
     * Synthetic "new_ring" category built in createView. Code compares against it by identity to
     * send QueryNewRingRequest instead of a per-category list request, and to set the "new"
     * category tag.
     */
    private QueryCategoryResult.CategoryItem mNewRingCategoryItem;
    /**
     * Created once on the first pull-down refresh and reused for every refresh request.
     */
    private OnRefreshResultListener mRefreshListener;
    /**
     * Adapter of the list whose row was played last. onClickNotificationPlay replays through it,
     * and onDialogPlayStart clears its playing marker.
     */
    private RingResListAdapter mCurPlayAdapter;
    /**
     * Set by onClickShare to the ring that was shared.
     */
    private EnjoyRingItemLabel mShareRingLabel;
    // 当前播放的铃音所在分类
    private QueryCategoryResult.CategoryItem mPlayingCategory;
    // 当前正在打开的铃音所在分类
    QueryCategoryResult.CategoryItem mOpeningCategory;
    // 设置本地铃声对话框
    SetLocalRingDialog mSetLocalRingDlg;
    // 当前正在下载的铃音
    RingResItem mDownloadingItem;
    // 下载管理器
    private WebMusicDownloader mWebDownload;
    // 下载项
    WebMusicItem mMusicItem;

    // 接口返回的数据内容
    QueryCategoryResult mCategoryResult = null;
    /**
     * Handle of the pending category request. It is cancelled and nulled by cancelCategoryRequest
     * and cancelAllRequest.
     */
    private RequestHandler mCategoryRequestHandler = null;
    /**
     * Stops requestCategory from sending a second category query while one is in flight. A result,
     * an error, a cancel or a timeout clears it.
     */
    private boolean mIsQueringCategory = false;
    /**
     * Guards requestResourcePage so only one first-page request runs at a time. It is cleared when
     * the result arrives or by cancelRequestResAndEventPage.
     */
    private boolean mIsRequest = false;
    /**
     * True while a next-page request is out. requestMoreResource returns true early when it is
     * set, and cancelMoreRequest clears it when each more-page exchange ends.
     */
    boolean mIsRequestingMore = false;
    // 类型下的铃音资源, Key为分类铃音key, Value为QueryRingResListResult
    HashMap<String, QueryRingResListResult> mResourceMap = new HashMap<String, QueryRingResListResult>();
    // 铃音类型
    String mRingType = "0";
    // 请求铃音资源记录
    private RequestHandler mResourceRequestHandler = null;
    // 查询更多资源的记录
    private RequestHandler mMoreRequestHandler = null;
    // 分类下刷新资源的记录
    private RequestHandler mRefreshRequestHandler = null;
    // 上方Tab View
    private View[] mTabLayouts = new View[5];
    // 上方Tab View的TextView
    private TextView[] mTabViews = new TextView[5];
    // 上方Tab View的装饰
    private View[] mTabViewTags = new View[5];
    // Tab"更多"的宽度
    private int mMoreTextLength;
    // 更多窗口是否正在显示
    private boolean mIsShowingMore = false;
    // 4个Tab标签下的页面
    private View[] mTabPagers = new View[4];
    // 访问失败时显示的图片
    private TextView[] mReqFailedImagePagers = new TextView[4];
    // 异步加载下Tab Pager的ViewStub
    private ViewStub[] mEmptyViewStubs = new ViewStub[4];
    // 带有下拉刷新功能的铃音列表
    PullToRefreshListView[] mRefreshViewPagers = new PullToRefreshListView[4];
    // 下载过程中用到的计数
    int mProgressTick = 0;
    // PopupWindow弹出点的Y轴位置
    private int mPopWindowYPos = -1;
    // 是否喜欢铃音
    private boolean mIsRingEnjoy = false;
    // 分类列表是否存在改变
    private boolean mCategoryListChanged = false;
    // 是否第一次进入
    private boolean  mIsFristEnter = true;
    /**
     * Last state reported to onPageScrollStateChanged. onPageScrolled resets it to -1 after
     * opening the "more" window, so one drag opens the window once.
     */
    private int mViewPagerScrollState = -1;
    // 是否只是下载铃音, 不设铃音
    boolean mOnlyDownload = false;
    // 当前分享的铃音是否在播放
    private boolean mIsShareRingPlaying = false;
    // 接收用户更换彩铃状态变更广播
    private BroadcastReceiver  mUserDiyRingStutasChangedListener = new BroadcastReceiver() {
        // Registered in onCreate for the "diy_status_changed" action and unregistered in
        // onDestroy. Each broadcast redraws only the current tab's list.
        @Override
        public void onReceive(Context context, Intent intent) {
            notifySetColorRingAdapter();
        }
    };
    /**
     * Loads the list for a newly selected tab. If no category list exists yet, it asks for one.
     * Otherwise it records a tab statistic, sets the application's category tag, and shows data
     * from the first available source. That source is the in-memory map, then the persistent cache
     * (followed by a refresh), then a network request.
     */
    private void checkResourceListValidAndRequest(int tabIndex) {

        if (mCategoryResult == null) {
            requestCategory(true);
        } else {
            // getItem may return null for an index past the category list. The whole body is then
            // skipped and the page is left as it is.
            QueryCategoryResult.CategoryItem categoryItem = mCategoryResult.getItem(tabIndex);
            if (categoryItem != null) {
                StatHelper.getInstance().addEvent(EvtData.createEvent("2", "3", "淘铃TAB", categoryItem.getId(),
                        categoryItem.mTitle, null, null, "31", "501"));
                String categoryId = categoryItem.mId;
                // Compared by identity with the synthetic new-ring item, which gets the fixed tag
                // "new". Every other category maps its id through CategoryTagHelper.
                if(categoryItem == mNewRingCategoryItem){
                    MyApplication.getInstance().setCategoryTag("new");
                }else {
                    MyApplication.getInstance().setCategoryTag(CategoryTagHelper.getCategoryTag(categoryItem.mId));
                }
                QueryRingResListResult resListResult = getCategoryRingResult(categoryId);
                if (resListResult == null) {
                    // No in-memory list for this category and ring type, so the persistent cache
                    // is tried under the same key.
                    QueryRingResListResult result = CacheForEverHelper.getRingResListResult( getCategoryRingKey(categoryId, mRingType));
                    if (result == null) {
                        // Nothing cached anywhere, so the old adapter's rows are emptied and a
                        // network page is requested. This keeps rows from another category or ring
                        // type off the page while loading.
                        clearCategoryAdapterData(categoryItem);
                        requestResourcePage(categoryItem);
                    } else {
                        PullToRefreshListView pullToRefreshView = mRefreshViewPagers[tabIndex];

                        // The cached list is copied into the in-memory map first, so later lookups
                        // and playback by PlayableItemLabel find it.
                        addCategoryRingResult(categoryItem.mId, result);
                        pullToRefreshView.setAdapter(new RingResListAdapter(result.getRingResList(), mActivity,
                                (ListView) pullToRefreshView.getRefreshableView(), this, this,categoryItem,mRingType));
                        pullToRefreshView.setLastUpdatedLabel(CacheForEverHelper.getRefreshTime(categoryItem.mId));
                        // Puts the list into its refreshing state so the cached rows show at once
                        // while the refresh listener fetches a fresh first page.
                        pullToRefreshView.setRefreshing(true);
                    }

                } else {
                    RingResListAdapter adapter = getAdapterByIndex(tabIndex);
                    // The existing adapter is reused only when its ring-type string is the same
                    // object as mRingType. Otherwise a new adapter is built, so rows are drawn for
                    // the current type.
                    if (adapter != null && adapter.getRingType() == mRingType ) {
                        adapter.setRingList( resListResult.getRingResList());
                        showListView(tabIndex);
                    } else {
                        PullToRefreshListView pullToRefreshView = mRefreshViewPagers[tabIndex];
                        pullToRefreshView.setAdapter(new RingResListAdapter(resListResult.getRingResList(), mActivity,
                                (ListView) pullToRefreshView.getRefreshableView(), this, this, categoryItem , mRingType));
                        pullToRefreshView.setLastUpdatedLabel(CacheForEverHelper.getRefreshTime(categoryItem.mId));
                    }
                }
            }
        }
    }

    private QueryCategoryResult createNewCategoryResult(QueryCategoryResult result, int itemIndex) {
        QueryCategoryResult newResult = new QueryCategoryResult();
        newResult.setCacheId(result.getCacheId());
        newResult.setCount(result.getCount());
        newResult.setReturnCode(result.getReturnCode());
        newResult.setReturnDesc(result.getReturnDesc());
        newResult.setStart(result.getStart());
        newResult.setStatus(result.getStatus());
        newResult.setTotal(result.getTotal());

        List<QueryCategoryResult.CategoryItem> categoryList = newResult.getCategoryList();
        categoryList.addAll(result.getCategoryList());
        newResult.removeItem(itemIndex);

        return newResult;
    }

    /**
     * Handles message 100010 with an EnjoyRingItemLabel as its object. mIsRingEnjoy still holds
     * the like state from before the toggle, so it feeds both application flags in opposite
     * senses. The result dialog is shown or updated, and message 100015 is queued one second later
     * to dismiss it.
     */
    private void onLoveRingOK(Object o) {
        if (o != null) {
            MyApplication.getInstance().setRingUnliked(mIsRingEnjoy);
            MyApplication.getInstance().setRingLiked(!mIsRingEnjoy);
            if (mLikeRingResultDlg == null) {
                mLikeRingResultDlg = new LikeRingResultDialog(mActivity, ((EnjoyRingItemLabel) o).mRingItem.isLike());
            } else {
                mLikeRingResultDlg.setLiked(((EnjoyRingItemLabel) o).mRingItem.isLike());
            }
            mLikeRingResultDlg.show();
            mHandler.sendEmptyMessageDelayed(100015, 1000L);
        }
    }

    /**
     * Called with a category tab's item and its position. When that tab is already showing,
     * nothing else would reload it, so this reloads from the persistent cache or the network. When
     * it is another tab, only the pager is moved, and onPageSelected then does the loading.
     */
    private void onClickCategoryItem(final QueryCategoryResult.CategoryItem clickItem, final int position) {
        LogUtil.log("TaoRingTab", "mViewPager.setCurrentItem");
        // 判断是否有缓存，无缓存则去请求数据
        int nowPosition = mViewPager.getCurrentItem();
        if (clickItem == mNewRingCategoryItem){
            MyApplication.getInstance().setCategoryTag("new");
        }else {
            MyApplication.getInstance().setCategoryTag(CategoryTagHelper.getCategoryTag(clickItem.mId));
        }
        // Same tab clicked again. The in-memory map is skipped and the persistent cache is read
        // directly, so a cached list is re-shown and refreshed while a missing one is requested.
        if (nowPosition == position) {
            QueryRingResListResult result = CacheForEverHelper.getRingResListResult( getCategoryRingKey(clickItem.mId, mRingType));
            if(result == null){
                clearCategoryAdapterData(clickItem);
                requestResourcePage(clickItem);
            }else {
                dismissProgressBar();
                PullToRefreshListView pullToRefreshView = mRefreshViewPagers[position];

                addCategoryRingResult(clickItem.mId, result);
                pullToRefreshView.setAdapter(new RingResListAdapter(result.getRingResList(), mActivity,
                        (ListView) pullToRefreshView.getRefreshableView(), this, this, clickItem,mRingType));
                pullToRefreshView.setLastUpdatedLabel(CacheForEverHelper.getRefreshTime(clickItem.mId));
                pullToRefreshView.setRefreshing(true);
            }
        } else {
            mViewPager.setCurrentItem(position, true);
        }
    }

    /**
     * Matches the clicked view against the four category tabs only; the loop bound of length - 1
     * leaves out the "more" tab at index 4. The tab's tag, set by initTabViews, gives the
     * category. Without a category list, it requests one instead. Returns true only when the view
     * was a category tab.
     */
    private boolean onClickTab(View v) {
        for (int i = 0; i < mTabViews.length - 1; i++) {
            if (v == mTabViews[i]) {
                if (mCategoryResult != null) {
                    onClickCategoryItem((QueryCategoryResult.CategoryItem) mTabViews[i].getTag(), i);
                } else {
                    requestCategory(true);
                }
                return true;
            }
        }
        return false;

    }

    /**
     * Retry handler for the failure text shown on a page. The index of the matching failure view
     * is also the category index, so that category's first page is requested again, or the
     * category list if none exists yet.
     */
    private boolean onClickLoadingFailedImage(View view) {
        for (int i = 0; i < mReqFailedImagePagers.length; i++) {
            if (mReqFailedImagePagers[i] == view) {
                if (mCategoryResult == null) {
                    requestCategory(true);
                } else {
                    requestResourcePage(mCategoryResult.getItem(i));
                }
                return true;
            }
        }
        return false;

    }

    /**
     * Opens the "more" category window under the tab strip. The popup's y position is computed
     * once, from the bottom edge of the first tab's underline in window coordinates. For example,
     * a top of 200 px and a height of 6 px give 206. mIsShowingMore makes the "more" tab take the
     * highlight, and the mask fades in and stays visible through fill-after.
     */
    private void onClickMore() {
        if (mCategoryResult == null) {
            return;
        }
        FlowerCollector.onEvent(mActivity, "click_taoring_getmore");

        // A stored value of 0 or less means it has not been measured yet, so the position is
        // measured on the first open after layout.
        if (mPopWindowYPos <= 0) {
            View targetView = mTabViewTags[0];
            int[] loc = new int[2];
            targetView.getLocationInWindow(loc);
            mPopWindowYPos = loc[1] + targetView.getHeight();
        }

        if (mMoreWindow == null) {
            mMoreWindow = new MoreCategoryWindow(mActivity, mCategoryResult, mNewRingCategoryItem, this);
        }

        mMoreWindow.showAt(mTabViews[4], mPopWindowYPos);
        mIsShowingMore = true;
        setCurrentTabDecoration(getTabIndex());

        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_in);
        animation.setFillAfter(true);
        mWindowMask.startAnimation(animation);
    }

    /**
     * Keeps the filter icon hidden. The null check covers calls made before createView has bound
     * the view.
     */
    final void showOrHideFilter() {
        if (mFilterView != null) {
            mFilterView.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the current page's list with a message text. The failure TextView is inflated from
     * the page's ViewStub the first time. The stub reference is then dropped, because a ViewStub
     * can be inflated only once and is removed from its parent by inflate. A message of 0 or less
     * keeps the text already shown.
     */
    private void showNetworkFailedImage(int message) {
        int tabIndex = getTabIndex();
        if (tabIndex < 0 || tabIndex >= mTabPagers.length) {
            return;
        }

        if (mReqFailedImagePagers[tabIndex] == null) {
            if (mEmptyViewStubs[tabIndex] != null) {
                mReqFailedImagePagers[tabIndex] = (TextView) mEmptyViewStubs[tabIndex].inflate();
                mEmptyViewStubs[tabIndex] = null;
                mReqFailedImagePagers[tabIndex].setOnClickListener(this);
            }
        }
        mReqFailedImagePagers[tabIndex].setVisibility(View.VISIBLE);
        if (message > 0) {
            mReqFailedImagePagers[tabIndex].setText(message);
        }
        // INVISIBLE rather than GONE, so the list keeps its place in the page layout while the
        // message covers it.
        mRefreshViewPagers[tabIndex].setVisibility(View.INVISIBLE);

    }

    private void showListView() {
        showListView(getTabIndex());
    }

    /**
     * Reverse of showNetworkFailedImage: hides any inflated failure text and shows the list. An
     * index outside 0..3 is ignored.
     */
    private void showListView(int position) {
        if (position < 0 || position >= mReqFailedImagePagers.length) {
            return;
        }
        if (mReqFailedImagePagers[position] != null) {
            mReqFailedImagePagers[position].setVisibility(View.GONE);
        }
        mRefreshViewPagers[position].setVisibility(View.VISIBLE);
    }

    /**
     * Clears the busy flag before cancelling, so a later requestCategory is not blocked even if a
     * late callback never arrives.
     */
    private void cancelCategoryRequest() {
        mIsQueringCategory = false;
        if (mCategoryRequestHandler != null) {
            mCategoryRequestHandler.cancel();
            mCategoryRequestHandler = null;
        }
        dismissProgressBar();
    }

    /**
     * 显示Tab下方的进度条
     */
    public void showProgressBar(int requestId) {
        // The tag stores the request id, so dismissProgressBar, cancelProgressBar and the back key
        // can find which request and timer belong to the bar.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setTag(requestId);
        startTimer(requestId, 0);
    }

    /**
     * 关闭Tab下方的进度条
     */
    public void dismissProgressBar() {
        // The tag is read but not cleared. Only the timer of the last request shown on the bar is
        // stopped; if the bar was never shown, the tag is null and no timer is touched.
        mProgressBar.setVisibility(View.GONE);
        Integer requestId = (Integer) mProgressBar.getTag();
        if (requestId != null) {
            stopTimer(requestId);
        }
    }

    /**
     * Passes the bar's request id to onCancelRequest, which acts only on 115, 120 and 160. Any
     * exception, such as a tag that is not an Integer, is printed and ignored.
     */
    public void cancelProgressBar() {
        try {
            Integer requestId = (Integer) mProgressBar.getTag();
            if (requestId != null) {
                onCancelRequest(requestId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the first-page request and clears mIsRequest, so the next requestResourcePage is not
     * skipped by its guard.
     */
    private void cancelRequestResAndEventPage() {
        if (mResourceRequestHandler != null) {
            mResourceRequestHandler.cancel();
            mResourceRequestHandler = null;
        }

        mIsRequest = false;
        dismissProgressBar();
    }

    /**
     * Cancels a pending next-page request and stops timers 120 and 160, the positive ids
     * requestMoreResource starts. Every list is told its refresh is complete, so a pull-up footer
     * stops spinning on whichever page started it. onQueryMoreResult also calls this after each
     * response.
     */
    final void cancelMoreRequest() {
        if (mMoreRequestHandler != null) {
            mMoreRequestHandler.cancel();
            mMoreRequestHandler = null;
        }
        mIsRequestingMore = false;
        stopTimer(120);
        stopTimer(160);
        for (int i = 0; i < mRefreshViewPagers.length; i++) {
            mRefreshViewPagers[i].onRefreshComplete();
        }
    }

    /**
     * Refresh timers are started with the negated request type, so -120 and -160 stop refresh
     * timers without touching first-page or more-page timers that share the same type. As in
     * cancelMoreRequest, every list leaves its refreshing state.
     */
    final void cancelRefresh() {

        if (mRefreshRequestHandler != null) {
            mRefreshRequestHandler.cancel();
            mRefreshRequestHandler = null;
        }
        stopTimer(-120);
        stopTimer(-160);
        for (int i = 0; i < mRefreshViewPagers.length; i++) {
            mRefreshViewPagers[i].onRefreshComplete();
        }
    }

    @Override
    protected void handleOtherCommand(int command) {
        super.handleOtherCommand(command);
        switch (command) {
            case 13:
                if (mShareRingLabel != null) {
                    RingResItem ringItem = mShareRingLabel.mRingItem;
                }
                break;
            // Command 14 is the caller code onClickStore passes to loginWithCaller, so arriving
            // here retries the like that was waiting for login.
            case 14:
                enjoyRing();
                break;
            default:
                break;
        }
    }

    /**
     * Applies a like or unlike optimistically, then queues the server call. The old state goes
     * into mIsRingEnjoy, the flag is flipped and the count moves by one; a liked ring with 10
     * likes becomes unliked with 9. The label rides along as the request tag, and
     * onSetOrCancelLikeFailed uses it to undo the change if the background request fails.
     */
    private void enjoyRing() {
        if (mEnjoyRingMark != null && mEnjoyRingMark.mRingItem != null) {
            RingResItem ringItem = mEnjoyRingMark.mRingItem;
            ActionRequestManager manager = MyApplication.getInstance().getActionRequestManager();
            mIsRingEnjoy = ringItem.isLike();
            ringItem.setLike(!mIsRingEnjoy);
            if(mIsRingEnjoy){
                ringItem.addLikeCount(-1);
            }else {
                ringItem.addLikeCount(1);
            }

            mEnjoyRingMark.mAdapter.notifyDataSetChanged();

            ConfigInfo configInfo = AppConfigHolder.getInstance().getConfigInfo();
            String userId = configInfo.getUserId();
            SetOrCancelLikeRequest request = new SetOrCancelLikeRequest(userId, ringItem.getId(), ringItem.getType(),
                    !mIsRingEnjoy);
            // 这里执行点赞还是取消的请求
            int minuteInfo = mIsRingEnjoy ? R.string.ring_dislike_failed : R.string.ring_like_failed;
            // The formatted failure text is passed with the request. onBackgroundPoolRequestError
            // receives it back as its parameters and shows it as a toast.
            String message = String.format(getString(minuteInfo), ringItem.getTitle());
            manager.addRequest(request, message, mEnjoyRingMark, this);
        }
    }

    private void shareRingItem(RingResItem ringResItem){
    }

    /**
     * Builds the four pages once; mViewPagerAdapter acts as the done flag. Each page is inflated
     * from the same layout and holds a ViewStub for the failure text and a pull-to-refresh list.
     * The fragment listens to every list for pull down, pull up and scroll.
     */
    private void initViewPager() {
        if (mViewPagerAdapter == null) {
            List<View> viewPagers = new ArrayList<View>();
            for (int i = 0; i < mTabPagers.length; i++) {
                mTabPagers[i] = mLayoutInflater.inflate(R.layout.refresh_listview, null);
                mEmptyViewStubs[i] = (ViewStub) mTabPagers[i].findViewById(R.id.view_stub);
                mRefreshViewPagers[i] = (PullToRefreshListView) mTabPagers[i].findViewById(R.id.list_view);
                ((ListView) mRefreshViewPagers[i].getRefreshableView()).setFastScrollEnabled(false);
                viewPagers.add(mTabPagers[i]);
                mRefreshViewPagers[i].setOnRefreshListener(this);
                mRefreshViewPagers[i].setOnScrollListener(this);
            }
            mViewPagerAdapter = new MyPagerAdapter(viewPagers);
            mViewPager.setAdapter(mViewPagerAdapter);
        }
    }

    /**
     * 获取当前所在Tab页面的列表
     */
    private PullToRefreshListView getCurrentTabListView() {
        int tabIndex = getTabIndex();
        // The pager's current item indexes the list array directly. The pager has exactly four
        // pages, matching the array length.
        return mRefreshViewPagers[tabIndex];
    }

    /**
     * 获取当前所在Tab页面的TextView
     */
    private View getCurrentTabView() {
        return getTabView(getTabIndex());
    }

    /**
     * 获取当前Tab的指定TextView
     */
    private View getTabView(int index) {
        // Only indexes 0 to 3 return a view. Any other value gives null, so the "more" tab is
        // never treated as the current tab view.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                return mTabViews[index];
        }
        return null;
    }

    /**
     * 获取当前所在的Tab索引
     */
    final int getTabIndex() {
        // Returns 0 before the pager exists, so early callers act on the first tab.
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        mNewRingCategoryItem = new QueryCategoryResult.CategoryItem();
        mNewRingCategoryItem.mId = "new_ring";
        mNewRingCategoryItem.mTitle = "新鲜出炉";
        View root = inflater.inflate(R.layout.homepage2, null);

        mTabViewTags[0] = root.findViewById(R.id.homepage_tab0_current);
        mTabViewTags[1] = root.findViewById(R.id.homepage_tab1_current);
        mTabViewTags[2] = root.findViewById(R.id.homepage_tab2_current);
        mTabViewTags[3] = root.findViewById(R.id.homepage_tab3_current);
        mTabViewTags[4] = root.findViewById(R.id.homepage_tab_more_current);

        mTabViews[0] = (TextView) root.findViewById(R.id.homepage_tab0);
        mTabViews[1] = (TextView) root.findViewById(R.id.homepage_tab1);
        mTabViews[2] = (TextView) root.findViewById(R.id.homepage_tab2);
        mTabViews[3] = (TextView) root.findViewById(R.id.homepage_tab3);
        mTabViews[4] = (TextView) root.findViewById(R.id.homepage_tab_more);

        mTabLayouts[0] = root.findViewById(R.id.homepage_tab0_layout);
        mTabLayouts[1] = root.findViewById(R.id.homepage_tab1_layout);
        mTabLayouts[2] = root.findViewById(R.id.homepage_tab2_layout);
        mTabLayouts[3] = root.findViewById(R.id.homepage_tab3_layout);
        mTabLayouts[4] = root.findViewById(R.id.homepage_tab_more_layout);

        mFilterView = (ImageView) root.findViewById(R.id.homepage_filter);

        mViewPager = (ViewPager) root.findViewById(R.id.homepage_viewpager);
        mProgressBar = (ProgressBar) root.findViewById(R.id.progress);
        mWindowMask = root.findViewById(R.id.homepage_mask);

        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setOnClickListener(this);
        }
        mFilterView.setOnClickListener(this);

        initViewPager();
        mViewPager.setOnPageChangeListener(this);
        // ViewPager raises any limit below 1 to 1, so adjacent pages are still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        // 从本地读取分类结果
        mCategoryResult = (QueryCategoryResult) CacheForEverHelper.get("key_query_category_result");
        if (mCategoryResult != null) {
            // Removes any "new_ring" entry from the cached list before the tabs are laid out, so
            // tab positions come from the remaining categories.
            removeNewRingCategory();
            initTabViews();
            QueryCategoryResult.CategoryItem newRingCategory = mCategoryResult.getItem(0);
            // 先从缓存加载第一个选项卡的数据
            QueryRingResListResult result = CacheForEverHelper.getRingResListResult( getCategoryRingKey(newRingCategory.mId, mRingType));
            if (result != null) {
                PullToRefreshListView pullToRefreshView = mRefreshViewPagers[0];
                addCategoryRingResult(newRingCategory.mId, result);
                pullToRefreshView.setAdapter(new RingResListAdapter(result.getRingResList(),mActivity,
                        (ListView) pullToRefreshView.getRefreshableView(), this, this, newRingCategory,
                        mRingType));
                pullToRefreshView.setLastUpdatedLabel(CacheForEverHelper.getRefreshTime(newRingCategory.mId));
                // BOTH turns on pull-up to load more. It is used only when the server said further
                // pages exist; otherwise only pull-down refresh is offered.
                if (result.hasMore()) {
                    pullToRefreshView.setMode(Mode.BOTH);
                } else {
                    pullToRefreshView.setMode(Mode.PULL_FROM_START);
                }
            }
        }
        LogUtil.log("TIME", "TaoRingTabFragment::creteView耗时：" + (System.currentTimeMillis() - startTime));
        return root;
    }

    /**
     * Builds the label shown as a list's last-update time and stored per category by
     * setListViewRefreshTime.
     */
    public final static String formatRefreshTime() {
        return "更新时间：" + TimeUtil.getCurrentTime();
    }

    /** 列表的更新时间（formatRefreshTime 的格式）不是今天的，回到页面时重新刷新 */
    final boolean needRefresh(String refreshTime) {
        // Decides staleness by text. A label counts as stale when it is null or does not contain
        // today's date in yyyy-MM-dd form, so a list refreshed on an earlier day is refreshed
        // again on resume.
        return refreshTime == null || !refreshTime.contains(TimeUtil.format("yyyy-MM-dd"));
    }

    /**
     * Tag handed to the base player through playOrStop. createPlayableItem and
     * formatAudioCacheFileName resolve it back to a RingResItem through the in-memory list of its
     * category at mIndex, so it is only valid while that list is loaded.
     */
    final static class PlayableItemLabel {
        int mIndex;
        QueryCategoryResult.CategoryItem mCategoryItem;

        public PlayableItemLabel(QueryCategoryResult.CategoryItem categoryItem, int index) {
            mIndex = index;
            mCategoryItem = categoryItem;
        }
    }

    /**
     * Resets and closes the set-local-ring dialog, then shows a failure toast chosen by type: 1
     * for ringtone, 2 for alarm, 3 for SMS. Any other type only closes the dialog. The download
     * error callbacks in this class pass 1.
     */
    final void hintSetLocalRingFaild(int type) {
        if (mSetLocalRingDlg != null) {
            mSetLocalRingDlg.resetState();
            mSetLocalRingDlg.dismiss();
        }
        switch (type) {
            case 1:
                toast(R.string.set_local_ring_failed_tip);
                break;
            case 2:
                toast(R.string.set_local_alarm_failed_tip);
                break;
            case 3:
                toast(R.string.set_local_sms_failed_tip);
                break;
        }
    }

    /**
     * 初始化Tab的位置，主要是为了显示完全
     */
    private void initTabViews() {
        int categorySize = mCategoryResult.getCategorySize();
        List<QueryCategoryResult.CategoryItem> categoryList = mCategoryResult.getCategoryList();

        if (mTabTextPaint == null) {
            mTabTextPaint = new Paint();
            mTabTextPaint.setTextSize((int) (15 * ScreenUtil.getDensity(mActivity) + 0.5f));
        }

        // Only the first four slots are filled, because count stops at 4.
        int[] widths = new int[10];
        int totalWidth = 0;
        int count = 0;
        for (; count < categorySize && count < 4; count++) {
            QueryCategoryResult.CategoryItem item = categoryList.get(count);
            String title = item.mTitle;
            widths[count] = (int) mTabTextPaint.measureText(title, 0, title.length());
            totalWidth += widths[count];
            mTabViews[count].setText(title);
            mTabViews[count].setTag(item);
        }
        if (mMoreTextLength <= 0) {
            String more = "更多";
            mMoreTextLength = (int) mTabTextPaint.measureText(more, 0, more.length());
        }
        totalWidth += mMoreTextLength;
        int screenWidth = ScreenUtil.getScreenWidth(mActivity);
        // For example, a 720 px screen with titles of 160, 160, 120 and 120 px and a 60 px "more"
        // gives a total of 620 px and a gap of 20 px each.
        int spaceWidth = (screenWidth - totalWidth) / 5;
        LogUtil.log("", "spaceWidth = " + spaceWidth);


        // With titles of 200, 200, 150 and 150 px plus 60 px, the total is 760 px and the gap
        // would be -8 px. The overflow is then 760 - 720 + 100 = 140 px, where 100 pays for five
        // 20 px gaps. The long titles sum to 700, so each 200 shrinks by 40 and each 150 by 30:
        // 160 + 160 + 120 + 120 + 60 + 100 = 720. Integer division can leave a few pixels over.
        if (spaceWidth < 20) {
            // 压缩超出部分
            int exceedWidth = totalWidth - screenWidth + 100;
            spaceWidth = 20;
            int categoryWidthSum = 0;
            for (int i = 0; i < count; i++) {
                if(widths[i]>mMoreTextLength){
                    categoryWidthSum += widths[i];
                }
            }
            // 分类名字显示不下时按比例缩减较长的分类宽度
            for(int j = 0; j < count; j++){
                if(widths[j]>mMoreTextLength){
                    widths[j] -= (exceedWidth*widths[j]/categoryWidthSum);
                }
            }


        }
        for (int i = 0; i < count; i++) {
            ViewGroup.LayoutParams params = mTabLayouts[i].getLayoutParams();
            params.width = widths[i] + spaceWidth;
            mTabLayouts[i].setLayoutParams(params);
        }
        ViewGroup.LayoutParams params = mTabLayouts[4].getLayoutParams();
        params.width = mMoreTextLength + spaceWidth;
        mTabLayouts[4].setLayoutParams(params);
    }

    @Override
    protected void onAsyncAction() {
        super.onAsyncAction();

        if (mCategoryResult != null) {
            QueryCategoryResult.CategoryItem newRingCategory = mCategoryResult.getItem(0);
            if (newRingCategory != null) {
                if (CacheForEverHelper.getRingResListResult(getCategoryRingKey(newRingCategory.mId, "0")) != null){
                    requestCategory(false);
                }else {
                    requestCategory(true);
                }
            }else {
                requestCategory(true);
            }

            // getItem(0) is read again here without the null check made above, so this part
            // expects a non-empty category list.
            QueryCategoryResult.CategoryItem newRingCategory2 = mCategoryResult.getItem(0);
            MyApplication.getInstance().setCategoryTag(CategoryTagHelper.getCategoryTag(newRingCategory2.mId));
            if (getCategoryRingResult(newRingCategory2.mId) == null) {
                clearCategoryAdapterData(newRingCategory2);
                requestResourcePage(newRingCategory2);
            }else{
                dismissProgressBar();
                PullToRefreshListView pullToRefreshView = mRefreshViewPagers[0];
                // The first tab already holds in-memory rows, so only a refresh animation is
                // started and the request goes through onPullDownToRefresh.
                pullToRefreshView.setRefreshing();
            }
        }else{
            requestCategory(true);
        }

        showOrHideFilter();
        showFreeTipDialogV5();

        // Rebuilds the tab paint and the "more" width on every run, so initTabViews measures at
        // the current density.
        mTabTextPaint = new Paint();
        mTabTextPaint.setTextSize((int) (15 * ScreenUtil.getDensity(mActivity) + 0.5f));
        String more = "更多";
        mMoreTextLength = (int) mTabTextPaint.measureText(more, 0, more.length());
    }

    /**
     * Shows the free-use tip at most once per activity id. It needs a network, a logged-in config
     * with free tips, and a tip that is marked as taken. The id is stored as shown right after
     * show(), so closing the dialog by any means does not bring it back. Pressing OK redraws the
     * current tab.
     */
    private void showFreeTipDialogV5() {
        if (NetworkHelper.isNetworkAvailable(mActivity)) {
            ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
            if (info != null && info.isLogin() && info.getFreeTips() != null) {
                FreeTips freeTips = info.getFreeTips();
                if (freeTips.isTake() && !FreeTipStore.hasShown(mActivity, freeTips.mActId)) {
                    new RingTipDialog(mActivity, null, freeTips.mFeeTip, new TipOkListener() {
                        @Override
                        public void onTipOk() {
                            notifySetColorRingAdapter();
                        }
                    }).show();
                    FreeTipStore.setShown(mActivity, freeTips.mActId);
                }
            }
        }
    }

    @Override
    protected int getAsyncDelay() {
        // Delay, in milliseconds, before the base class runs onAsyncAction.
        return 200;
    }

    @Override
    public void onResume() {
        super.onResume();
        mWindowMask.clearAnimation();
        showOrHideFilter();
        if (mViewPager != null) {
            int currentItem = mViewPager.getCurrentItem();
            // The tab's tag is read without a bound check, so the current item must be 0 to 3,
            // which the four-page pager ensures.
            QueryCategoryResult.CategoryItem categoryItem = (QueryCategoryResult.CategoryItem) mTabViews[currentItem].getTag();
            if (categoryItem != null) {
                if(categoryItem == mNewRingCategoryItem){
                    MyApplication.getInstance().setCategoryTag("new");
                }else {
                    MyApplication.getInstance().setCategoryTag(CategoryTagHelper.getCategoryTag(categoryItem.mId));
                }
            }
            if (mIsFristEnter){
                mIsFristEnter = false;
            }else if (mCategoryResult != null && !mCategoryResult.isEmpty()) {
                QueryCategoryResult.CategoryItem newRingCategory = mCategoryResult.getItem(currentItem);
                QueryRingResListResult list = getCategoryRingResult(newRingCategory.mId);
                if (list == null || list.isEmpty()) {
                    requestResourcePage(newRingCategory);
                }else if (needRefresh(CacheForEverHelper.getRefreshTime(categoryItem.mId))){
                    mRefreshViewPagers[currentItem].setRefreshing();
                }
            }else{
                requestCategory(true);
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestId) {
        if (result == null) {
            onHttpRequestError(-1, requestId, null);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (requestId) {
                        case 115:
                            onRequestCategoryResult((QueryCategoryResult) result);
                            break;
                        case 120:
                        case 160:
                            onRequestResourcePage((QueryRingResListResult) result);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onHttpRequestError(int errorType, final int requestId, String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (requestId) {
                    case 115:
                        onRequestCategoryResult(null);
                        break;
                    case 120:
                    case 160:
                        onRequestResourcePage(null);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Ends a category request. Failure, or a success with no categories, shows the failure text
     * only when nothing is loaded, so an existing tab strip stays usable. A good list is always
     * written to the persistent cache, but it replaces mCategoryResult only when none exists. Then
     * the tabs are laid out and the current tab is loaded through onClickTab.
     */
    final void onRequestCategoryResult(QueryCategoryResult categoryResult) {
        mIsQueringCategory = false;
        dismissProgressBar();
        if (categoryResult == null) {
            if (mCategoryResult == null) {
                showNetworkFailedImage(R.string.net_fail_tip);
            }
        } else if (!categoryResult.requestSuccess() || categoryResult.getCategorySize() <= 0) {
            if (mCategoryResult == null) {
                showNetworkFailedImage(R.string.net_fail_tip);
            }
        } else {
            // 保存分类列表到本地缓存
            CacheForEverHelper.put("key_query_category_result", categoryResult, -1, false);

            // 首次请求分类数据成功且mCategoryResult为null时通过返回的分类数据进行更新。
            if (mCategoryResult == null) {
                mCategoryResult = categoryResult;
                // 更新分类
                initTabViews();
                int currentTabIndex = getTabIndex();
                // Goes through onClickTab with the tab's own view. The position equals the current
                // item, so the same-tab branch of onClickCategoryItem loads its list from cache or
                // network.
                onClickTab(mTabViews[currentTabIndex]);
            }
        }
    }

    /**
     * Ends a first-page request. Data is filed under mCurrentCategoryItem but drawn into the
     * current tab's list. These agree because onPageSelected cancels in-flight page requests
     * before another tab loads. Without a current category, the list only leaves its refreshing
     * state.
     */
    final void onRequestResourcePage(QueryRingResListResult resourceResult) {
        dismissProgressBar();
        mIsRequest = false;
        if (mCurrentCategoryItem == null) {
            mRefreshViewPagers[getTabIndex()].onRefreshComplete();
            return;
        }

        //是否为正在播放的界面
        int tabIndex = getTabIndex();
        // When the playing ring's category index is this tab, the base class is told via
        // setPlayNotifiExitSecPgFlag, because the list it plays from is about to get a new
        // adapter.
        if (mCurPlayCategory == tabIndex) {
            setPlayNotifiExitSecPgFlag();
        }
        // Null, failed or empty replies fall back to the persistent cache. Ring type "1" gets its
        // own empty message when nothing is cached.
        if (resourceResult == null || !resourceResult.requestSuccess() || resourceResult.getRingResListSize() <= 0) {
            // 本地缓存处理
            QueryRingResListResult cache = CacheForEverHelper.getRingResListResult( getCategoryRingKey(mCurrentCategoryItem.mId, mRingType));
            String updateTime = CacheForEverHelper.getRefreshTime(mCurrentCategoryItem.mId);
            if(cache == null){
                if("1".equals(mRingType)){
                    showNetworkFailedImage(R.string.nolvzuanring);
                }else {
                    showNetworkFailedImage(R.string.net_fail_tip);
                }
            }else {
                addCategoryRingResult(mCurrentCategoryItem.mId,cache);
                PullToRefreshListView pullToRefreshView = mRefreshViewPagers[tabIndex];
                pullToRefreshView.setAdapter(new RingResListAdapter(cache.getRingResList(), mActivity,
                        (ListView) pullToRefreshView.getRefreshableView(), this, this, mCurrentCategoryItem, mRingType));
                pullToRefreshView.setLastUpdatedLabel(updateTime);
            }
            mRefreshViewPagers[tabIndex].onRefreshComplete();
        } else {
            // A good reply replaces the in-memory list and the cached copy for this category and
            // ring type. Then a new adapter, an update label set to now, and a pull mode chosen by
            // hasMore.
            addCategoryRingResult(mCurrentCategoryItem.mId, resourceResult);
            // 更新缓存，统一用最新的请求结果覆盖。
            CacheForEverHelper.putRingResListResult(getCategoryRingKey(mCurrentCategoryItem.mId, mRingType), resourceResult);
            PullToRefreshListView pullToRefreshView = mRefreshViewPagers[getTabIndex()];
            pullToRefreshView.setAdapter(new RingResListAdapter(resourceResult.getRingResList(), mActivity,
                    (ListView) pullToRefreshView.getRefreshableView(), this, this, mCurrentCategoryItem, mRingType));
            setListViewRefreshTime(tabIndex, null);
            mRefreshViewPagers[tabIndex].onRefreshComplete();

            if (resourceResult.hasMore()) {
                mRefreshViewPagers[tabIndex].setMode(Mode.BOTH);
            } else {
                mRefreshViewPagers[tabIndex].setMode(Mode.PULL_FROM_START);
            }
        }

    }

    /**
     * Reads the in-memory list under the current ring type. After switchFilter, the same category
     * looks up a different entry.
     */
    public QueryRingResListResult getCategoryRingResult(String categoryId) {
        String key = getCategoryRingKey(categoryId, mRingType);
        return mResourceMap.get(key);
    }

    /**
     * Replaces any existing entry under the same category and ring-type key.
     */
    public void addCategoryRingResult(String categoryId, QueryRingResListResult result) {
        String key = getCategoryRingKey(categoryId, mRingType);
        mResourceMap.put(key, result);
    }

    /**
     * A null time means now, formatted by formatRefreshTime. The label is shown on the tab's list
     * and also saved for the category at that tab index.
     */
    final void setListViewRefreshTime(int tabIndex, String time) {
        if (time == null) {
            time = formatRefreshTime();
        }
        mRefreshViewPagers[tabIndex].setLastUpdatedLabel(time);
        saveRefreshTime(tabIndex, time);
    }

    /**
     * Stored persistently under "cat_ring_ref_" plus the category id. Needs mCategoryResult to
     * hold an item at the index.
     */
    private void saveRefreshTime(int index, String time) {
        if (time == null) {
            return;
        }
        QueryCategoryResult.CategoryItem item = mCategoryResult.getItem(index);
        String categoryId = item.mId;
        if (categoryId != null && time != null) {
            CacheForEverHelper.put("cat_ring_ref_" + categoryId, time, -1, false);
        }
    }

    /**
     * Undoes enjoyRing's optimistic change when the like request fails in the background. The
     * ring's current state is the one just applied, so a ring now liked loses one like and becomes
     * unliked again, and the reverse. The list is redrawn and the failure text from the request is
     * shown.
     */
    final void onSetOrCancelLikeFailed(String message, Object tag) {
        EnjoyRingItemLabel label = (EnjoyRingItemLabel) tag;
        if (label != null && label.mRingItem != null) {
            if (label.mRingItem.isLike()) {
                label.mRingItem.addLikeCount(-1);
            } else {
                label.mRingItem.addLikeCount(1);
            }
            label.mRingItem.setLike(label.mRingItem.isLike() ? false : true);
            label.mAdapter.notifyDataSetChanged();
            toast(message);
        }
    }

    /**
     * Dragging past the last page opens the "more" window. While dragging, position 3 with offset
     * 0 means the user is pulling beyond the fourth tab. The state is then reset so later scroll
     * callbacks in the same drag do not open it again.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (mViewPagerScrollState == ViewPager.SCROLL_STATE_DRAGGING && position == 3 && positionOffset == 0){
            onClickMore();
            mViewPagerScrollState = -1;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mViewPagerScrollState = state;
    }

    /**
     * Ends any pending refresh and closes the "more" window before anything else. With categories
     * loaded, it records a statistic, moves the highlight, cancels first-page and more-page
     * requests, and stops a running download. It then loads the new tab. The cancels must come
     * first, because result handlers draw into whatever tab is current.
     */
    @Override
    public void onPageSelected(int position) {
        if (mMoreWindow != null && mMoreWindow.isShowing()) {
            mMoreWindow.dismiss();
            mMoreWindow = null;
        }
        cancelRefresh();
        if (mCategoryResult != null) {
            QueryCategoryResult.CategoryItem newRingCategory = mCategoryResult.getItem(position);
            // 统计ActivityStat
            StatHelper.getInstance().record(new ActivityStat("3","淘铃TAB",
                    newRingCategory.mId,newRingCategory.mTitle,null,null));
            setCurrentTabDecoration(position);
            cancelRequestResAndEventPage();
            cancelMoreRequest();
            stopDownload();
            checkResourceListValidAndRequest(position);
            showOrHideFilter();
            FlowerCollector.onEvent(mActivity, "click_taoring_category");
        }
    }

    /**
     * While the "more" window is open, index 4 is highlighted whatever index is passed in. All
     * five tabs are recoloured, and only the chosen one shows its underline.
     */
    private void setCurrentTabDecoration(int tabIndex) {
        int colorSel = getResources().getColor(R.color.taoringtab_sel);
        int colorNor = getResources().getColor(R.color.taoringtab_nor);

        tabIndex = mIsShowingMore ? 4 : tabIndex;
        for (int i = 0; i < mTabViewTags.length; i++) {
            if (tabIndex == i) {
                mTabViewTags[i].setVisibility(View.VISIBLE);
                mTabViews[i].setTextColor(colorSel);
            } else {
                mTabViews[i].setTextColor(colorNor);
                mTabViewTags[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public CharSequence getTitle() {

        int index = mViewPager.getCurrentItem();

        if (mCategoryResult == null) {
            return "淘铃";
        }
        QueryCategoryResult.CategoryItem newRingCategory = mCategoryResult.getItem(index);
        if (newRingCategory == null) {
            return "淘铃";
        }
        return newRingCategory.mTitle;
    }

    public String getMenuTip() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate. It runs before super.onDestroy while mActivity is
        // still set.
        mActivity.unregisterReceiver(mUserDiyRingStutasChangedListener);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("diy_status_changed");
        mActivity = getActivity();
        mLayoutInflater = LayoutInflater.from(mActivity);
        mActivity.registerReceiver(mUserDiyRingStutasChangedListener, filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMoreWindow != null && mMoreWindow.isShowing()) {
                mMoreWindow.dismiss();
                mMoreWindow = null;
                return true;
            } else if (isRequesting()) {
                mProgressBar.setVisibility(View.GONE);
                cancelProgressBar();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 100015:
                if (mLikeRingResultDlg != null && mLikeRingResultDlg.isShowing()) {
                    mLikeRingResultDlg.dismiss();
                }
                break;
            case MSG_REFRESH_COMPLETE:
                int tabIndex = msg.arg1;
                mRefreshViewPagers[tabIndex].onRefreshComplete();
                break;
            case 100010:
                onLoveRingOK(msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Snapshot of what a ring detail page needs to restore playback markers. onClickComment and
     * onClickShare store it in mCurPlayDetailData. onActivityResult for request 101 reads it back,
     * casting the base field to this type.
     */
    class TaoRingPlayDetailData extends PlayDetailData {
        int mCurPlayIndex;
        RingResListAdapter mCurPlayAdatper;
        int mCurPlayCat;
        NotificationRingItem mPlayNotiItem;
        QueryCategoryResult.CategoryItem mCatItem;
        RingResItem mRingItem;

        TaoRingPlayDetailData(int curPlayCat, int curPlayIndex, RingResListAdapter adapter,
                              NotificationRingItem playNotiItem, QueryCategoryResult.CategoryItem catItem,
                              RingResItem ringItem) {
            super(curPlayCat, curPlayIndex, adapter, playNotiItem);
            mCurPlayCat = curPlayCat;
            mCurPlayIndex = curPlayIndex;
            mCurPlayAdatper = adapter;
            mPlayNotiItem = playNotiItem;
            mCatItem = catItem;
            mRingItem = ringItem;

        }
    }

    /**
     * Clears the playing row on every page after a player error. Each list's getAdapter returns
     * the header-view wrapper, so the RingResListAdapter inside is unwrapped. Exceptions are
     * caught per page, so one bad page does not stop the rest.
     */
    private void notifyAllAdaptersNonePlay() {
        for (int i = 0; i < mRefreshViewPagers.length; i++) {
            try {
                HeaderViewListAdapter adapter = (HeaderViewListAdapter) mRefreshViewPagers[i].getAdapter();
                if (adapter != null) {
                    BaseAdapter baseAdapter = (BaseAdapter) adapter.getWrappedAdapter();
                    if (baseAdapter != null) {
                        if (baseAdapter instanceof RingResListAdapter) {
                            ((RingResListAdapter) baseAdapter).setPlayingIndex(-1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws every page's list through the same unwrapping as notifyAllAdaptersNonePlay. A page
     * without an adapter is skipped.
     */
    final void notifyAllAdapters() {
        for (int i = 0; i < mRefreshViewPagers.length; i++) {
            try {
                HeaderViewListAdapter adapter = (HeaderViewListAdapter) mRefreshViewPagers[i].getAdapter();
                if (adapter != null) {
                    BaseAdapter baseAdapter = (BaseAdapter) adapter.getWrappedAdapter();
                    if (baseAdapter != null) {
                        baseAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the tab index by the category's position in the list. It returns null for a null
     * category or one that is not in the list.
     */
    public RingResListAdapter getAdapterByCategoryItem(QueryCategoryResult.CategoryItem item) {
        int tabIndex = getCategoryIndex(item);
        if (tabIndex < 0) {
            return null;
        }
        return getAdapterByIndex(tabIndex);
    }

    /**
     * Negative indexes give null. The wrapper from getAdapter is cast to HeaderViewListAdapter,
     * and only a RingResListAdapter inside it is returned.
     */
    public RingResListAdapter getAdapterByIndex(int tabIndex) {
        if (tabIndex < 0) {
            return null;
        }

        ListAdapter pagerAdapter = mRefreshViewPagers[tabIndex].getAdapter();
        if (pagerAdapter != null) {
            ListAdapter adapter = ((HeaderViewListAdapter) pagerAdapter).getWrappedAdapter();
            if (adapter != null && adapter instanceof RingResListAdapter) {
                return (RingResListAdapter) adapter;
            }
        }
        return null;
    }

    /**
     * Resets the download state and opened row on every page except the given adapter, so only one
     * row stays expanded across all tabs.
     */
    private void resetOpenningIndexExcept(int exceptIndex, ListAdapter exceptHeaderViews) {
        RingResListAdapter adapter;
        for (int i = 0; i < mRefreshViewPagers.length; i++) {
            ListAdapter pagerAdapter = mRefreshViewPagers[i].getAdapter();
            if (pagerAdapter != null) {
                adapter = (RingResListAdapter) ((HeaderViewListAdapter) pagerAdapter).getWrappedAdapter();
                if (adapter != null && adapter != exceptHeaderViews) {
                    adapter.setDownloadState(0);
                    adapter.resetOpenedIndex();
                }
            }
        }
    }

    /**
     * Starts or stops playback of a row through the base playOrStop, with a PlayableItemLabel as
     * tag. A result of 1 is treated as started: the playing and opened category become this one,
     * and the adapter marks the row. When a different row or category than the one opened is
     * played, any running download is stopped. Records statistic event "101".
     */
    private void playRing(RingResListAdapter adapter, int tabIndex, int index, RingResItem ringResItem,
                          QueryCategoryResult.CategoryItem catItem) {
        Object playLabel = new PlayableItemLabel(catItem, index);
        int result = playOrStop(playLabel, tabIndex, index);
        if (result == 1) {
            mPlayingCategory = catItem;
            QueryCategoryResult.CategoryItem tempCategoryItem = mOpeningCategory;
            mOpeningCategory = catItem;
            int origIndex = adapter.getOpenedIndex();
            adapter.setPlayingIndex(index);
            if (origIndex != index || catItem != tempCategoryItem) {
                stopDownload();
                adapter.setDownloadState(0);
            }
            adapter.setPlayingItem( mCurPlayItem);
            analyse(ringResItem, "101");
        }
    }

    public void onClickRingItem(RingResListAdapter headerViewAdapter, int index, RingResItem ringItem,
                                Object tag) {
        onClickPlay(headerViewAdapter, index, ringItem, tag);
    }

    @Override
    public void onClickOpen(RingResListAdapter headerViewAdapter, int index, RingResItem ringItem,
                            Object tag) {
        stopDownload();
        QueryCategoryResult.CategoryItem categoryItem = (QueryCategoryResult.CategoryItem) tag;
        if (mOpeningCategory != categoryItem) {
            mOpeningCategory = categoryItem;
            headerViewAdapter.setDownloadState(0);
            headerViewAdapter.setOpenedIndex(index);
            resetOpenningIndexExcept(-1, headerViewAdapter);
            notifyAllAdapters();
        } else if (headerViewAdapter.getOpenedIndex() != index) {
            mOpeningCategory = categoryItem;
            headerViewAdapter.setDownloadState(0);
            headerViewAdapter.setOpenedIndex(index);
        } else {
            mOpeningCategory = null;

            headerViewAdapter.setDownloadState(0);
            headerViewAdapter.setOpenedIndex(-1);
        }
    }

    @Override
    public void onClickPlay(RingResListAdapter headerViewAdapter, int index, RingResItem ringResItem,
                            Object tag) {
        mCurPlayRingResItem = ringResItem;
        mCurPlayAdapter = headerViewAdapter;
        int tabIndex = getTabIndex();
        playRing(mCurPlayAdapter, tabIndex, index, ringResItem, (QueryCategoryResult.CategoryItem) tag);
    }

    @Override
    public void onClickNotificationPlay() {
        if (mCurPlayAdapter != null && mCurPlayRingResItem != null && mPlayingCategory != null) {
            playRing(mCurPlayAdapter, mCurPlayCategory, mCurPlayIndex, mCurPlayRingResItem, mPlayingCategory);
        }
    }

    /**
     * The new-ring list ignores the ring type and uses its id alone. Other categories get id_type.
     * For example, category "12" with type "0" gives "12_0" and with type "1" gives "12_1".
     */
    public String getCategoryRingKey(String categoryId, String ringType) {
        return "new_ring".equals(categoryId) ? categoryId : String.format("%1$s_%2$s", categoryId, ringType);
    }

    /**
     * indexOf compares with equals on CategoryItem. A null item or missing categories give -1.
     */
    public int getCategoryIndex(QueryCategoryResult.CategoryItem item) {
        if (mCategoryResult != null && item != null) {
            return mCategoryResult.getCategoryList().indexOf(item);
        }
        return -1;

    }

    @Override
    protected boolean isTheSamePlayableItem(PlayableItem savedPlayableItem, PlayableItem curPlayableItem,
                                            int curCategoryIndex, int curItemIndex) {

        if (mPlayingCategory == null) {
            return savedPlayableItem == curPlayableItem && curItemIndex == mCurPlayIndex;
        }
        return mCategoryResult.getItem(curCategoryIndex) == mPlayingCategory && savedPlayableItem == curPlayableItem
                && curItemIndex == mCurPlayIndex;
    }

    @Override
    protected void onPlayerStarted() {
        super.onPlayerStarted();
        runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                notifyAllAdapters();
            }
        }, 250);
    }

    /**
     * new Handler() binds to the looper of the calling thread, so the action runs on the UI thread
     * only when this is called from it.
     */
    private void runOnUiThreadDelay(Runnable action, int delay) {
        Handler handler = new Handler();
        handler.postDelayed(action, delay);
    }

    @Override
    protected void onPlayerError(String errorMsg) {
        super.onPlayerError(errorMsg);
        notifyAllAdaptersNonePlay();
    }

    @Override
    protected void onPlayerStopped() {
        super.onPlayerStopped();
        notifyAllAdapters();
    }

    @Override
    public void onClickDownload(final RingResListAdapter headerViewAdapter, int index, final RingResItem ringResItem,
                                Object tag, boolean onlyDwonload) {

        mOnlyDownload = onlyDwonload;
        stopDownload();
        if (!StorageUtils.isSdcardAvailable(mActivity)) {
            return;
        }
        mDownloadingItem = ringResItem;
        setLocalRing("4", ringResItem);
        analyse(ringResItem, "103");
    }

    @Override
    public void onClickDownloadCtrl(RingResListAdapter adapter, int index, RingResItem ringItem,
                                    Object tag) {
        if (adapter.getDownloadState() == 1) {
            stopDownload(); //点击停止
            adapter.setDownloadState(2);
        } else {
            startDownload();
            adapter.setDownloadState(1);
        }
    }

    /**
     * Needs mDownloadingItem from onClickDownload. When no download URL can be built, nothing
     * starts. The fragment listens for progress and errors, and mProgressTick starts again from 0.
     */
    final void startDownload() {
        String downloadUrl = getDownloadUrl(mDownloadingItem);
        if (downloadUrl != null) {
            String name = getRingTitle(mDownloadingItem, downloadUrl);
            mMusicItem = new WebMusicItem();
            mMusicItem.setFileDownloadUrl(downloadUrl); // 要下载的网络资源的url
            mMusicItem.setFileName(name);
            DownloadPathHelper.getInstance();
            String path = DownloadPathHelper.getRingDownloadDir();
            mWebDownload = new WebMusicDownloader(mMusicItem, mActivity, path);
            mWebDownload.setDownloadListener(this); // 设置下载监听
            mWebDownload.start();
            mProgressTick = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            PlayState playstate = getPlayer().playbackEngine.getPlayState();
            PlayableItem playingItem = getPlayer().currentItem;
            if (mCurPlayDetailData != null) {
                TaoRingPlayDetailData pdata = (TaoRingPlayDetailData) mCurPlayDetailData;
                mCurNotificationRingItem = pdata.mPlayNotiItem;
                if (playingItem != mCurPlayItem || mCurPlayItem == null) {
                    mCurPlayIndex = pdata.mCurPlayIndex;
                    mCurPlayAdapter = (RingResListAdapter) pdata.mCurPlayAdatper;
                    mCurPlayCategory = pdata.mCurPlayCat;
                    mPlayingCategory = pdata.mCatItem;
                    mCurPlayRingResItem = pdata.mRingItem;
                    if (playstate == PlayState.PLAYING && RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem)) {
                        mCurPlayItem = playingItem;
                        if (mCurPlayAdapter != null) {
                            mCurPlayAdapter.setPlayingItem(playingItem);
                            mCurPlayAdapter.setPlayingIndex(mCurPlayIndex);
                        }
                        notifyAllAdapters();
                    }
                }
                RingPlayAtNotificationManager.getInstance().setRingInfo(mCurNotificationRingItem);
            }
        } else if (requestCode == 102 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (mSetLocalRingDlg != null) {
                    Bundle bundle = data.getBundleExtra("extra_intent_name");
                    ContactInfo contact = (ContactInfo) bundle.getSerializable("extra_bundle_name");
                    if (contact == null) {
                        // A missing contact returns before the dialog is closed and before the
                        // statistic is recorded.
                        return;
                    }
                    mSetLocalRingDlg.setContact(contact);
                    mSetLocalRingDlg.dismiss();
                }
                analyse(mDownloadingItem, "110");
            } else if (resultCode == 1) {
                toast("对不起，由于某种原因设置联系人来电失败了");
            }
        }
    }

    /**
     * Requests the next page of the tab's category. Returns false when nothing was started: no
     * categories, no item or id, no loaded first page, or no further pages. The pull-up handler
     * then ends the spinner. Returns true when a request is sent or one is already in flight. The
     * next page is the stored page index plus one, so after page 2 it asks for page 3 with the
     * stored page id.
     */
    public boolean requestMoreResource(int index) {
        if (mCategoryResult == null) {
            return false;
        }
        if (mIsRequestingMore) {
            return true;
        }
        QueryCategoryResult.CategoryItem item = mCategoryResult.getItem(index);
        if (item == null) {
            return false;
        }
        String categoryId = item.getId();
        if (categoryId == null) {
            return false;
        }

        QueryRingResListResult resultTemp = getCategoryRingResult(categoryId);
        if (resultTemp == null || !resultTemp.hasMore()) {
            return false;
        }

        if (mMoreListener == null) {
            mMoreListener = new OnQueryMoreResultListener(this);
        }
        if (item == mNewRingCategoryItem) {

            QueryNewRingRequest request = new QueryNewRingRequest();
            request.setPageId(resultTemp.getPageId());
            request.setPageIndex(resultTemp.getPageIndex() + 1); // 设置当前请求的页数
            // Shared with the first-page path, so the more-page result is appended to the category
            // set here.
            mCurrentCategoryItem = mNewRingCategoryItem;
            String cacheIdentify = request.getCacheIdentify();
            mMoreRequestHandler = ProtocolDispatcher.sendRequest(request, mMoreListener, cacheIdentify, null);
            // Timer ids are the positive request type, the same ids cancelMoreRequest stops.
            startTimer(request.getRequestType(), 0);
        } else {
            QueryRingResListRequest ringResRequest = new QueryRingResListRequest(mRingType);
            ringResRequest.mQueryType = "1";
            ringResRequest.mCategoryId = item.mId;
            ringResRequest.setPageId(resultTemp.getPageId());
            ringResRequest.setPageIndex(resultTemp.getPageIndex() + 1); // 设置当前请求的页数
            mCurrentCategoryItem = item;
            String cacheIdentify = ringResRequest.getCacheIdentify();
            mMoreRequestHandler = ProtocolDispatcher.sendRequest(ringResRequest,mMoreListener,cacheIdentify,null);
            startTimer(ringResRequest.getRequestType(), 0);
        }

        mIsRequestingMore = true;
        return true;
    }

    /**
     * 点彩铃
     */
    @Override
    public void onClickSetColorRing(RingResListAdapter adapter, int index, RingResItem item, Object tag) {
        // 设置彩铃
        setColorRing(item, item.isUnCheck(), index);
    }

    /**
     * 评论
     */
    public void onClickComment(RingResListAdapter adapter, int index, RingResItem item, Object tag) {
        // Saves a snapshot for restoring playback after the detail page, then opens it. Category
        // fields come from mOpeningCategory, which onClickOpen or playRing sets, not from the tag.
        mCurPlayDetailData = new TaoRingPlayDetailData(getTabIndex(),
                index, adapter, new NotificationRingItem(mOpeningCategory.mId, item.getId(), item.getTitle(),
                item.mSinger, item), (QueryCategoryResult.CategoryItem) tag, item);
        gotoRingDetailActivity(item, getTabIndex(), index, true, "category", mOpeningCategory.mId,mOpeningCategory.mTitle, null, null);
    }

    /**
     * 分享
     */
    public void onClickShare(RingResListAdapter adapter, int index, RingResItem item, Object tag) {
        // Saves the same snapshot as onClickComment. mIsShareRingPlaying is true only when this
        // tab and row are the ones playing, the player is playing, and its current item is the one
        // the fragment started.
        mCurPlayDetailData = new TaoRingPlayDetailData(getTabIndex(),
                index, adapter, new NotificationRingItem(mOpeningCategory.mId, item.getId(), item.getTitle(),
                item.mSinger, item), (QueryCategoryResult.CategoryItem) tag, item);
        PlayState playstate = getPlayer().playbackEngine.getPlayState();
        PlayableItem playingItem = getPlayer().currentItem;
        if (mCurPlayCategory ==  getTabIndex() && mCurPlayIndex == index && playstate == PlayState.PLAYING
                && playingItem == mCurPlayItem) {
            mIsShareRingPlaying = true;
        } else {
            mIsShareRingPlaying = false;
        }
        mShareRingLabel = new EnjoyRingItemLabel((QueryCategoryResult.CategoryItem) tag, index, item, adapter);
    }

    /**
     * 喜欢
     */
    public void onClickStore(RingResListAdapter adapter, int index, RingResItem item, Object tag) {
        // The label is stored before the login check, so both the immediate path and the retry
        // after login (command 14 or onPhoneLoginSuccess) act on this ring.
        replaceEnjoyItemLabel((QueryCategoryResult.CategoryItem) tag, index, item, adapter);
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        if(info != null && !info.isNotLogin() ){
            enjoyRing();
        }else{
            loginWithCaller(14, mActivity.getString(R.string.store_ring_login_title));
        }
    }

    private EnjoyRingItemLabel replaceEnjoyItemLabel(QueryCategoryResult.CategoryItem catItem, int index, RingResItem item,
                                                     RingResListAdapter headerViewAdapter) {
        // Each call replaces the previous label, so only the latest like click is remembered.
        mEnjoyRingMark = new EnjoyRingItemLabel(catItem, index, item, headerViewAdapter);
        return mEnjoyRingMark;
    }

    /**
     * Tag passed with a like request to the action request manager. On failure it comes back to
     * onSetOrCancelLikeFailed, whose adapter is redrawn after the rollback.
     */
    final static class EnjoyRingItemLabel {
        int mIndex;
        RingResListAdapter mAdapter;
        QueryCategoryResult.CategoryItem mCategoryItem;
        RingResItem mRingItem;

        public EnjoyRingItemLabel(QueryCategoryResult.CategoryItem categoryItem, int index, RingResItem ringItem,
                                  RingResListAdapter adapter) {
            mIndex = index;
            mCategoryItem = categoryItem;
            mAdapter = adapter;
            mRingItem = ringItem;
        }
    }

    public boolean isRequesting() {
        // Only the progress bar is checked, and only category and first-page requests show it, so
        // more-page and refresh requests do not count.
        return mProgressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult result, int requestId, String parameters, Object tag) {
        if (result == null || result.requestFailed()) {
            // 目前只有点赞接口参与后台队列,此处增加点赞失败的逻辑处理。
            onBackgroundPoolRequestError(-1, requestId, parameters, tag);
        } else {
            if (!mIsRingEnjoy && mEnjoyRingMark != null) {
                analyse(mEnjoyRingMark.mRingItem, "107");
            }
        }
    }

    @Override
    public void onBackgroundPoolRequestError(int errorType, final int requestId, final String parameters, final Object tag) {
        // Only id 133 is handled. Its parameters are the failure text and its tag is the
        // EnjoyRingItemLabel, so the rollback runs on the UI thread.
        switch (requestId) {
            case 133: {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSetOrCancelLikeFailed(parameters, tag);
                    }
                });

            }
            break;
        }

    }

    @Override
    public void onClickMoreCategoryItem(int index) {
        mIsShowingMore = false;
        moveDataToRight(index);
    }

    /**
     * 将选中的分类移动至第三个Tab
     * @param index
     */
    public void moveDataToRight(int index) {
        if(mCategoryResult != null && index < mCategoryResult.getCategorySize()) {
            cancelRefresh();
            cancelRequestResAndEventPage();
            cancelMoreRequest();
            cancelProgressBar();
            stopDownload();
            stopPlayer2();
            List<QueryCategoryResult.CategoryItem> categoryResult = mCategoryResult.getCategoryList();
            QueryCategoryResult.CategoryItem item = categoryResult.remove(index);
            categoryResult.add(2, item);
            // Rebuilds tabs 2 and 3 from the reordered list before new data arrives, so neither
            // keeps the old category's adapter.
            resetCategoryAdapter();
            String categroyId = item.mId;
            boolean requestResPage = false;
            QueryRingResListResult list = getCategoryRingResult(categroyId);
            if (list == null || list.isEmpty()) {
                requestResPage = true;
            }
            initTabViews();
            showOrHideFilter();
            if (getTabIndex() == 2) {
                if (requestResPage) {
                    QueryRingResListResult result = CacheForEverHelper.getRingResListResult( getCategoryRingKey(categroyId,mRingType));
                    if (result == null) {
                        requestResourcePage(item);
                    } else {
                        PullToRefreshListView pullToRefreshView = mRefreshViewPagers[2];

                        addCategoryRingResult(item.mId, result);
                        pullToRefreshView.setAdapter(new RingResListAdapter(result.getRingResList(), mActivity,
                                (ListView) pullToRefreshView.getRefreshableView(), this, this,item,mRingType));
                                pullToRefreshView.setLastUpdatedLabel(CacheForEverHelper.getRefreshTime(item.mId));
                                pullToRefreshView.setRefreshing(true);
                    }
                } else {
                    showListView(2);
                }
                FlowerCollector.onEvent(mActivity, "click_taoring_category");
                StatHelper.getInstance().addEvent(EvtData.createEvent("2", "3", "淘铃TAB", item.getId(),item.mTitle, null, null, "31", "501"));
            } else {
                mViewPager.setCurrentItem(2);
            }
            setCurrentTabDecoration(2);
        }
    }

    /**
     * 更新当前Tab的Adapter
     */
    @Override
    public void notifySetColorRingAdapter() {
        BaseAdapter adapter=null;
        if(mRefreshViewPagers[getTabIndex()] == null){
            return;
        }
        try {
            HeaderViewListAdapter pagerAdapter = (HeaderViewListAdapter) mRefreshViewPagers[getTabIndex()].getAdapter();

            if (pagerAdapter != null) {
                adapter = (BaseAdapter) pagerAdapter.getWrappedAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置第3、4个Tab的铃音列表Adapter
     */
    private void resetCategoryAdapter() {
        for (int i = 2; i < 4; i++) {
            QueryCategoryResult.CategoryItem item = mCategoryResult.getItem(i);
            QueryRingResListResult resultTemp = getCategoryRingResult(item.mId);
            if (resultTemp == null) {
                mRefreshViewPagers[i].setAdapter(null);
                continue;
            }
            RingResListAdapter adapter = new RingResListAdapter(resultTemp.getRingResList(), mActivity,
                    (ListView) mRefreshViewPagers[i].getRefreshableView(), this, this,item,mRingType);
            mRefreshViewPagers[i].setAdapter(adapter);
        }
    }

    private void setFilterImage() {
    }

    /**
     * 处理点击过滤
     */
    public void switchFilter() {
        stopPlayerForce();
        if(mCategoryResult != null){

            if("0".equals(mRingType)){
                mRingType = "1";
            }else {
                mRingType = "0";
            }
            int tabIndex = getTabIndex();
            QueryCategoryResult.CategoryItem  item = mCategoryResult.getItem(tabIndex);
            QueryRingResListResult resultTemp = getCategoryRingResult(item.mId);
            if(resultTemp == null){
                QueryRingResListResult result = CacheForEverHelper.getRingResListResult( getCategoryRingKey(item.mId, mRingType));
                if (result == null) {
                    requestResourcePage(item);
                } else {
                    PullToRefreshListView pullToRefreshView = mRefreshViewPagers[tabIndex];

                    addCategoryRingResult(item.mId, result);
                    pullToRefreshView.setAdapter(new RingResListAdapter(result.getRingResList(), mActivity,
                            (ListView) pullToRefreshView.getRefreshableView(), this, this,item,mRingType));
                    pullToRefreshView.setLastUpdatedLabel(CacheForEverHelper.getRefreshTime(item.mId));
                    pullToRefreshView.setRefreshing(true);
                    if (mCurPlayCategory == tabIndex) {
                        setPlayNotifiExitSecPgFlag();
                    }
                }
            }else {
                RingResListAdapter adapter = new RingResListAdapter(resultTemp.getRingResList(), mActivity,
                        (ListView) mRefreshViewPagers[tabIndex].getRefreshableView(), this, this,item,mRingType);
                mRefreshViewPagers[tabIndex].setAdapter(adapter);
                showListView(tabIndex);
                if (mCurPlayCategory == tabIndex) {
                    setPlayNotifiExitSecPgFlag();
                }
            }

            for (int i = 0; i < mRefreshViewPagers.length; i++) {
                resultTemp = getCategoryRingResult(mCategoryResult.getItem(i).mId);
                if (resultTemp != null && resultTemp.hasMore()) {
                    mRefreshViewPagers[i].setMode(Mode.BOTH);
                } else {
                    mRefreshViewPagers[i].setMode(Mode.PULL_FROM_START);
                }
            }
        }
    }

    /**
     * 判断当前获取的分类Id是否有效
     */
    private boolean checkCurrentDataValid(View v) {
        if (v == mTabViews[4]) {
            return true;
        }
        for (int i = 0; i < mTabViews.length - 1; i++) {
            if (v == mTabViews[i]) {
                QueryCategoryResult.CategoryItem newRingCategory = (QueryCategoryResult.CategoryItem) mTabViews[i].getTag();
                if (newRingCategory != null && getCategoryRingResult(newRingCategory.mId) != null) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;

    }

    /**
     * Returns the category of the opened row, or null after the row was collapsed.
     */
    public QueryCategoryResult.CategoryItem getOpenningCategoryTag() {
        return mOpeningCategory;
    }

    @Override
    protected PlayableItem createPlayableItem(Object tag, String cacheFileName) {
        PlayableItem ringResItem = null;
        final PlayableItemLabel label = (PlayableItemLabel) tag;
        if (label != null && label.mCategoryItem != null) {
            QueryRingResListResult result = getCategoryRingResult(label.mCategoryItem.mId);
            if (result != null && label.mIndex >= 0 && label.mIndex < result.getRingResList().size()) {

                RingResItem ringItem = (RingResItem) result
                        .getRingResList().get(label.mIndex);
                ringResItem = createPlayableItemByRingItem(ringItem, cacheFileName);
            }
        }
        return ringResItem;

    }

    @Override
    protected String formatAudioCacheFileName(Object tag) {
        PlayableItemLabel label = (PlayableItemLabel) tag;
        if (label != null && label.mCategoryItem != null && label.mCategoryItem.mId != null) {
            final QueryCategoryResult.CategoryItem categoryItem = label.mCategoryItem;
            final String catId = categoryItem.mId;
            QueryRingResListResult result = getCategoryRingResult(catId);
            if (result != null) {
                final RingResItem ringResItem = result.getRingItem(label.mIndex);
                if (ringResItem != null) {
                    return formatPlayCacheFileByRingItem(ringResItem);
                }
            }
        }
        return null;
    }

    /**
     * Records a category-ring statistic with the opened category's id and title and the ring's id
     * and title. It is recorded only when the ring id and event code are not empty.
     * mOpeningCategory must be set when this is called.
     */
    final void analyse(RingResItem item, String evtCode) {
        final StatHelper statRecorder = StatHelper.getInstance();
        final String catId = mOpeningCategory.mId;
        final String catName = mOpeningCategory.mTitle;
        final String cntId = item.getId();
        final String cntName = item.getTitle();
        if (ObjectUtils.isNotEmpty("1") && ObjectUtils.isNotEmpty(cntId) && ObjectUtils.isNotEmpty(evtCode)) {
            statRecorder.addEvent(EvtData.createCtgRingEvent("1", catId, catName, cntId, cntName, evtCode));
        }
    }

    @Override
    protected void onPhoneLoginSuccess() {

        super.onPhoneLoginSuccess();
        if (mBLIType == 14) {
            mBLIType = -1;
            enjoyRing();
        }
    }

    @Override
    public void onSetColorringSuccess(S_task_syncResult result, StatInfo2 statInfo2, String msg) {

        super.onSetColorringSuccess(result, statInfo2, msg);
        if (mSetColoRingInfo.isNormalCR()) {
            //统计
            analyse(mSetColoRingInfo, "102");
        } else {
            //统计
            analyse(mSetColoRingInfo, "108");
        }
    }

    @Override
    public void onSetColorringOrderDiySuccess() {
        analyse(mSetColoRingInfo, "109");
    }

    @Override
    public void onDialogPlayStart() {
        if (mCurPlayAdapter != null) {
            mCurPlayAdapter.setPlayingItem(null);
            mCurPlayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadRingring(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast(message);
            }
        });
    }

    @Override
    public void onDownloadStarted(WebMusicItem item) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RingResListAdapter adapter = getDownloadAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDownloadCompleted() {
        final RingResListAdapter adapter = getDownloadAdapter();
        if (adapter == null || mMusicItem == null || mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setDownloadState(0);
            }
        });
    }

    /**
     * Downloads belong to the opened row, so its category's adapter is the one to update. It is
     * null when no row is open.
     */
    public RingResListAdapter getDownloadAdapter() {
        return getAdapterByCategoryItem(mOpeningCategory);
    }

    @Override
    public void onProgress(final WebMusicItem item) {
        if (item == null || mActivity == null) {
            return;
        }
        final int currentSize = item.getCurrentDownloadingSize();
        final int totelSize = item.getFileLength();
        LogUtil.log("XXXXX", "进度：" + currentSize + "/" + totelSize);
        final RingResListAdapter adapter = getDownloadAdapter();
        if (adapter != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (totelSize > 0) {
                        mProgressTick = currentSize * 100 / totelSize;
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onProgressMax() {

    }

    @Override
    public void onSdcardInvalid() {
        final RingResListAdapter adapter = getDownloadAdapter();
        if (adapter != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hintSetLocalRingFaild(1);
                    adapter.setDownloadState(0);
                }
            });
        }
    }

    @Override
    public void onSdcardSpaceError() {
        final RingResListAdapter adapter = getDownloadAdapter();
        if (adapter != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hintSetLocalRingFaild(1);
                    adapter.setDownloadState(0);
                }
            });
        }
    }

    @Override
    public void onError(boolean isSdcardException) {
        final RingResListAdapter adapter = getDownloadAdapter();
        if (adapter != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hintSetLocalRingFaild(1);
                    adapter.setDownloadState(0);
                }
            });
        }
    }

    /**
     * Cancels and drops the current downloader. Callers use it before any new download or when
     * leaving a tab.
     */
    private void stopDownload() {
        if (mWebDownload != null) {
            mWebDownload.cancel();
            mWebDownload = null;
        }
    }

    @Override
    protected void cancelAllRequest() {
        super.cancelAllRequest();
        if (mCategoryRequestHandler != null) {
            mCategoryRequestHandler.cancel();
            mCategoryRequestHandler = null;
        }
        if (mResourceRequestHandler != null) {
            mResourceRequestHandler.cancel();
            mResourceRequestHandler = null;
        }
        if (mMoreRequestHandler != null) {
            mMoreRequestHandler.cancel();
            mMoreRequestHandler = null;
        }

        if (mRefreshRequestHandler != null) {
            mRefreshRequestHandler.cancel();
            mRefreshRequestHandler = null;
        }
    }

    @Override
    public void onPopupWindowDismiss() {
        mIsShowingMore = false;
        setCurrentTabDecoration(getTabIndex());
        Animation animation = AnimationUtils.loadAnimation(mActivity,
                R.anim.alpha_out);
        animation.setFillAfter(true);
        mWindowMask.startAnimation(animation);

    }

    /**
     * showListView runs even when a category request is already pending, so the failure text is
     * hidden either way. The request asks for the fixed "FeaturedRingsCategoryId". With
     * showProgress false, it runs without the bar or its timer.
     */
    private void requestCategory(boolean showProgress) {

        showListView();
        if (mIsQueringCategory) {
            return;
        }
        mIsQueringCategory = true;
        QueryCategoryRequest categoryRequest = new QueryCategoryRequest();
        categoryRequest.prepare();
        categoryRequest.mCategoryId = "FeaturedRingsCategoryId";
        String mCacheIdentify = categoryRequest.getCacheIdentify();

        mCategoryRequestHandler = ProtocolDispatcher.sendRequest(categoryRequest, this, mCacheIdentify, null);

        if (showProgress) {
            showProgressBar(categoryRequest.getRequestType());
        }
    }

    /**
     * Skips when a first-page request is pending. mCurrentCategoryItem is set before sending
     * because the result handler files data under it. The new-ring category always uses
     * QueryNewRingRequest. Other categories ask for the page after the stored one if a list is
     * loaded, or return without a request if no more pages exist. The reply replaces the stored
     * list in onRequestResourcePage.
     */
    private void requestResourcePage(final QueryCategoryResult.CategoryItem categoryItem) {

        showListView();
        if (mIsRequest) {
            return;
        }
        mCurrentCategoryItem = categoryItem;
        // 新鲜出炉分类单独请求
        if (mNewRingCategoryItem == categoryItem ) {
            QueryNewRingRequest resRequest = new QueryNewRingRequest();
            String cacheIdentify = resRequest.getCacheIdentify();
            mResourceRequestHandler = ProtocolDispatcher.sendRequest(resRequest, this, cacheIdentify, null);
            showProgressBar(resRequest.getRequestType());
            mIsRequest = true;
        }else{
            QueryRingResListResult resultTemp = getCategoryRingResult(categoryItem.mId);
            QueryRingResListRequest reqPage = new QueryRingResListRequest(mRingType);
            reqPage.mCategoryId = categoryItem.mId;
            reqPage.mQueryType = "1";
            if (resultTemp != null) {
                if (!resultTemp.hasMore()) {
                    return;
                }
                reqPage.setPageId(resultTemp.getPageId());
                // For example, a stored page index of 1 makes this request page 2 with the stored
                // page id.
                reqPage.setPageIndex(resultTemp.getPageIndex() + 1); // 设置当前请求的页数
            }
            String cacheIdentify = reqPage.getCacheIdentify();
            mResourceRequestHandler = ProtocolDispatcher.sendRequest(reqPage, this, cacheIdentify, null);
            showProgressBar(reqPage.getRequestType());
            mIsRequest = true;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onCancelRequest(((WaitDialog) dialog).requestId);
    }

    /**
     * Shows the list again, then cancels by id: 115 for the category query, 120 and 160 for
     * first-page requests. Other ids only restore the list.
     */
    public void onCancelRequest(int requestId) {
        showListView();
        switch (requestId) {
            case 115:
                cancelCategoryRequest();
                break;
            case 120:
            case 160:
                cancelRequestResAndEventPage();
                break;
        }

    }

    @Override
    public void onTimeout(WaitDialog dialog, int requestId) {
        super.onTimeout(dialog, requestId);
        switch (requestId) {
            case 115:
                cancelCategoryRequest();
                toast(R.string.network_timeout, "TaoRingTabFragment::3");
                if (mCategoryResult == null) {
                    showNetworkFailedImage(R.string.net_fail_tip);
                }
                break;
            case 120:
            case 160:
                cancelRequestResAndEventPage();
                cancelMoreRequest();
                dismissProgressBar();
                if (mCurrentCategoryItem != null) {
                    if (getCategoryRingResult(mCurrentCategoryItem.mId) == null) {
                        // 本地缓存处理
                        QueryRingResListResult cache = CacheForEverHelper.getRingResListResult( getCategoryRingKey(mCurrentCategoryItem.mId, mRingType));
                        if(cache == null){
                            showNetworkFailedImage(R.string.net_fail_tip);
                        }else {
                            addCategoryRingResult(mCurrentCategoryItem.mId,cache);
                            PullToRefreshListView pullToRefreshView = getCurrentTabListView();
                            pullToRefreshView.setAdapter(new RingResListAdapter(cache.getRingResList(), mActivity,
                                    (ListView) pullToRefreshView.getRefreshableView(), this, this, mCurrentCategoryItem, mRingType));
                        }
                    }
                } else {
                    showNetworkFailedImage(R.string.net_fail_tip);
                }
                break;
            case -160:
            case -120:
                toast(R.string.network_timeout, "TaoRingTabFragment::4");
                cancelRefresh();
                break;
        }
    }

    @Override
    protected void onTickTimeout(int requestId) {
        super.onTickTimeout(requestId);
        switch (requestId) {
            case 115:
                cancelCategoryRequest();

                toast(R.string.network_timeout, "TaoRingTabFragment::3");
                if (mCategoryResult == null) {
                    showNetworkFailedImage(R.string.net_fail_tip);
                }
                break;
            case 120:
            case 160:
                cancelRequestResAndEventPage();
                cancelMoreRequest();
                dismissProgressBar();
                if (mCurrentCategoryItem != null) {
                    if (getCategoryRingResult(mCurrentCategoryItem.mId) == null) {
                        // 本地缓存处理
                        QueryRingResListResult cache = CacheForEverHelper.getRingResListResult( getCategoryRingKey(mCurrentCategoryItem.mId, mRingType));
                        if(cache == null){
                            showNetworkFailedImage(R.string.net_fail_tip);
                        }else {
                            addCategoryRingResult(mCurrentCategoryItem.mId,cache);
                            PullToRefreshListView pullToRefreshView = getCurrentTabListView();
                            pullToRefreshView.setAdapter(new RingResListAdapter(cache.getRingResList(), mActivity,
                                    (ListView) pullToRefreshView.getRefreshableView(), this, this, mCurrentCategoryItem, mRingType));
                        }
                    } else {
                        toast(R.string.network_timeout, "TaoRingTabFragment::4");
                        cancelRefresh();
                    }
                } else {
                    showNetworkFailedImage(R.string.net_fail_tip);
                }
                break;
            case -160:
            case -120:
                toast(R.string.network_timeout, "TaoRingTabFragment::4");
                cancelRefresh();
                break;
        }
    }

    private boolean isShowRingFilter() {

        int currentItem = 0;
        boolean resultFlag = false;
        try {
            currentItem = getTabIndex();
            if (mTabViews[currentItem].getTag() != mNewRingCategoryItem) {
                resultFlag = showRingFilter();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return resultFlag;
    }

    public static  final boolean showRingFilter() {
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        // 已登录、有号码且是DIY彩铃用户
        return info != null && !info.isNotLogin() && info.hasCaller() && info.isDiyRingUser2();
    }

    /**
     * Strips the "new_ring" entry from the loaded category list, if there is one.
     */
    private void removeNewRingCategory() {
        if (mCategoryResult != null && !mCategoryResult.isEmpty()) {
            List<QueryCategoryResult.CategoryItem> list = mCategoryResult.getCategoryList();
            removeNewRingCategory(list);
        }
    }

    /**
     * Removes the first entry whose id matches "new_ring" in any case. The loop stops right after
     * removing it, because the size read at the start would otherwise run past the shortened list.
     */
    private void removeNewRingCategory(List<QueryCategoryResult.CategoryItem> cacheList){
        final int size = cacheList.size();
        for (int i = 0; i < size; i++) {
            final QueryCategoryResult.CategoryItem temp = cacheList.get(i);
            if (temp != null && "new_ring".equalsIgnoreCase(temp.mId)) {
                cacheList.remove(temp);
                break;
            }
        }
    }

    /**
     * 分类列表未改变时保存到缓存，保存前去掉新鲜出炉分类
     */
    private void saveCategoryResult(QueryCategoryResult result){
        if(!mCategoryListChanged){
            List<QueryCategoryResult.CategoryItem> list = result.getCategoryList();
            int index = findNewCategoryItem(list);
            if(index >= 0){
                QueryCategoryResult newCopyResult = createNewCategoryResult(result,index);
                CacheForEverHelper.put("key_query_category_result", newCopyResult, -1, false);
            }else{
                CacheForEverHelper.put("key_query_category_result", result, -1, false);
            }
        }
    }

    private int findNewCategoryItem(List<QueryCategoryResult.CategoryItem> list){
        final int size = list.size();
        QueryCategoryResult.CategoryItem temp = null;
        for(int i = 0; i < size; i++){
            temp = list.get(i);
            if(temp != null && "new_ring".equals(temp.mId)){
                return i;
            }
        }
        return -1;
    }

    /**
     * 据接口返回数据判断列表是否产生变化，结果记录在mCategoryListChanged中：
     * 如果缓存内的列表内容发生改变（分类的长度、分类的category_id、分类的标题），记为已改变。
     * 列表未改变时按缓存中的顺序重排分类。
     */
    private void reorderCategoryItems(QueryCategoryResult mQueryCategoryResult){
        if((mQueryCategoryResult != null) && !mQueryCategoryResult.isEmpty()){
            mCategoryListChanged = false;
            QueryCategoryResult cacheResult = (QueryCategoryResult) CacheForEverHelper.get("key_query_category_result");
            if(cacheResult != null && !cacheResult.isEmpty()){
                List<QueryCategoryResult.CategoryItem> cacheList = cacheResult.getCategoryList();
                removeNewRingCategory(cacheList);
                final int cacheSize = cacheList.size();
                final int size = mQueryCategoryResult.getCategorySize();
                if(cacheSize != size){
                    mCategoryListChanged = true;
                    return;
                }
                QueryCategoryResult.CategoryItem cacheItem = null;
                QueryCategoryResult.CategoryItem item = null;
                List<QueryCategoryResult.CategoryItem> newList = mQueryCategoryResult.getCategoryCopyList();
                for(int i = 0; i < cacheSize; i++){
                    cacheItem = cacheList.get(i);
                    item = mQueryCategoryResult.removeItem(cacheItem.mId);
                    if(item != null){
                        cacheList.remove(i);
                        cacheList.add(i, item);

                        // 分类标题有更新时也视为列表改变
                        String title = cacheItem.mTitle;
                        if (title != null && !title.equals(item.mTitle)) {
                            mCategoryListChanged = true;
                            break;
                        }

                    }else{
                        mCategoryListChanged = true;
                        break;
                    }
                }
                if((!mQueryCategoryResult.isEmpty()) || mCategoryListChanged){
                    mCategoryListChanged = true;
                    mQueryCategoryResult.setCategoryList(newList);
                }else{
                    mQueryCategoryResult.setCategoryList(cacheList);
                }
            }
        }
    }

    /**
     * After logout, falls back to ring type "0" and reloads the current tab under that type from
     * memory, the cache, or the network. When the type is already "0", nothing happens. The
     * playback flag is set when the playing category is the current tab, since its adapter is
     * replaced.
     */
    public void notifyOnLogout(){
        if(!"0".equals(mRingType) ){

            mRingType = "0";
            int tabIndex = getTabIndex();
            if(mCategoryResult != null && !mCategoryResult.isEmpty() && tabIndex >= 0 && tabIndex < mCategoryResult.getCategorySize()){
                QueryCategoryResult.CategoryItem  item = mCategoryResult.getItem(tabIndex);
                QueryRingResListResult resultTemp = getCategoryRingResult(item.mId);
                if(resultTemp == null){
                    QueryRingResListResult result = CacheForEverHelper.getRingResListResult( getCategoryRingKey(item.mId, mRingType));
                    if (result == null) {
                        requestResourcePage(item);
                    } else {
                        PullToRefreshListView pullToRefreshView = mRefreshViewPagers[tabIndex];

                        addCategoryRingResult(item.mId, result);
                        pullToRefreshView.setAdapter(new RingResListAdapter(result.getRingResList(), mActivity,
                                (ListView) pullToRefreshView.getRefreshableView(), this, this,item,mRingType));
                                pullToRefreshView.setLastUpdatedLabel(CacheForEverHelper.getRefreshTime(item.mId));
                                pullToRefreshView.setRefreshing(true);
                                if (mCurPlayCategory == tabIndex) {
                                    setPlayNotifiExitSecPgFlag();
                                 }
                    }
                }else {
                    RingResListAdapter adapter = new RingResListAdapter(resultTemp.getRingResList(), mActivity,
                            (ListView) mRefreshViewPagers[tabIndex].getRefreshableView(), this, this,item, mRingType);
                    mRefreshViewPagers[tabIndex].setAdapter(adapter);
                    showListView(tabIndex);
                    if (mCurPlayCategory == tabIndex) {
                        setPlayNotifiExitSecPgFlag();
                    }
                }
            }


        }
    }

    /**
     * Receives more-page results. It holds the fragment through a WeakReference, so a pending
     * request does not keep it alive. Results that arrive after the fragment or its activity are
     * gone are dropped.
     */
    static class OnQueryMoreResultListener implements ProtocolResultListener {

        private WeakReference<TaoRingTabFragment> mTabFragment;

        public OnQueryMoreResultListener(TaoRingTabFragment fragment) {
            mTabFragment = new WeakReference<TaoRingTabFragment>(fragment);
        }

        @Override
        public void onHttpRequestCompleted(final BaseResult result, int requestId) {

            final TaoRingTabFragment fragment = mTabFragment.get();
            if (fragment == null || fragment.mActivity == null) {
                return;
            }

            fragment.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onQueryMoreResult(fragment, result);
                }
            });
        }

        @Override
        public void onHttpRequestError(int errorType, int requestId, String errorMessage) {
            final TaoRingTabFragment fragment = mTabFragment.get();
            if (fragment == null || fragment.mActivity == null) {
                return;
            }

            fragment.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.toast(R.string.net_fail_tip);
                    fragment.cancelMoreRequest();
                }
            });
        }

        /**
         * Appends a good page to the in-memory list of mCurrentCategoryItem. The page index is
         * incremented, the page id updated, the pull mode chosen by hasMore, and the current tab's
         * adapter given the combined list. For example, 20 rows plus a reply of 20 become 40, and
         * page index 1 becomes 2. The appended rows are not written to the persistent cache.
         * cancelMoreRequest always runs at the end to clear the busy flag and stop the footer.
         */
        private static void onQueryMoreResult(TaoRingTabFragment fragment, BaseResult baseResult) {
            int tabIndex = fragment.getTabIndex();
            if (baseResult instanceof QueryRingResListResult && fragment.mCurrentCategoryItem != null) {
                QueryRingResListResult resourceResult = (QueryRingResListResult) baseResult;
                if (resourceResult.requestSuccess() && resourceResult.getRingResListSize() > 0) {
                    QueryRingResListResult resultTemp = fragment.getCategoryRingResult(fragment.mCurrentCategoryItem.mId);
                    if (resultTemp != null) {
                        // 保存第几页
                        resultTemp.addPageIndex();
                        // 追加当前请求返回的结果
                        resultTemp.addRingResList(resourceResult.getRingResList());
                        resultTemp.setPageId(resourceResult.getPageId());
                        if (resourceResult.hasMore()) {
                            fragment.mRefreshViewPagers[tabIndex].setMode(Mode.BOTH);
                        } else {
                            fragment.mRefreshViewPagers[tabIndex].setMode(Mode.PULL_FROM_START);
                        }
                        RingResListAdapter adapter = fragment.getAdapterByIndex(tabIndex);
                        if (adapter != null) {
                            adapter.setRingList(resultTemp.getRingResList());
                        }
                    }
                } else {
                    fragment.toast(R.string.net_fail_tip);
                }
            }
            fragment.cancelMoreRequest();
        }

    }

    /**
     * Receives pull-down refresh results. Like OnQueryMoreResultListener, it keeps only a weak
     * reference and drops results once the fragment or its activity is gone.
     */
    static class OnRefreshResultListener implements ProtocolResultListener {

        private WeakReference<TaoRingTabFragment> mTabFragment = null;

        public OnRefreshResultListener(TaoRingTabFragment fragment) {
            mTabFragment = new WeakReference<TaoRingTabFragment>(fragment);
        }

        @Override
        public void onHttpRequestCompleted(final BaseResult result, int requestId) {
            final TaoRingTabFragment fragment = mTabFragment.get();
            if (fragment == null || fragment.mActivity == null) {
                return;
            }
            fragment.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRefreshResult(fragment, result);
                }
            });

        }

        @Override
        public void onHttpRequestError(int errorType, int requestId, String errorMessage) {
            final TaoRingTabFragment fragment = mTabFragment.get();
            if (fragment == null || fragment.mActivity == null) {
                return;
            }
            fragment.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.toast(R.string.net_fail_tip, "TaoRingTabFragment::5");
                    fragment.cancelRefresh();
                }
            });
        }

        /**
         * A successful refresh with rows replaces the current tab's list in memory and in the
         * cache with this first page. It then builds a new adapter, sets the pull mode, and stamps
         * the update time. A successful but empty reply changes nothing and shows no toast.
         * Failures show the network toast. cancelRefresh always runs last to stop the refresh
         * timers and spinners.
         */
        private static void onRefreshResult(TaoRingTabFragment fragment, BaseResult baseResult) {
            int tabIndex = fragment.getTabIndex();
            if (baseResult instanceof QueryRingResListResult && fragment.mCategoryResult != null
                    && ((QueryRingResListResult) baseResult).requestSuccess()) {
                QueryRingResListResult refreshResult = (QueryRingResListResult) baseResult;
                QueryCategoryResult.CategoryItem item = fragment.mCategoryResult.getItem(tabIndex);
                if (item != null && refreshResult.getRingResListSize() > 0) {
                    fragment.addCategoryRingResult(item.mId, refreshResult);
                    CacheForEverHelper.putRingResListResult(fragment.getCategoryRingKey(item.mId, fragment.mRingType),
                            refreshResult);
                    PullToRefreshListView listView = fragment.mRefreshViewPagers[tabIndex];
                    listView.setAdapter(new RingResListAdapter(refreshResult.getRingResList(), fragment.mActivity,
                            (ListView) listView.getRefreshableView(), fragment, fragment, item, fragment.mRingType));
                    if (refreshResult.hasMore()) {
                        listView.setMode(Mode.BOTH);
                    } else {
                        listView.setMode(Mode.PULL_FROM_START);
                    }
                    fragment.setListViewRefreshTime(tabIndex, null);
                }
            } else {
                fragment.toast(R.string.net_fail_tip, "TaoRingTabFragment::5");
            }
            fragment.cancelRefresh();
        }

    }

    /**
     * 清空分类对应列表的数据
     */
    private void clearCategoryAdapterData(final QueryCategoryResult.CategoryItem categoryItem) {
        RingResListAdapter adapter = getAdapterByCategoryItem(categoryItem);
        if (adapter != null) {
            // 不使用clear，否则mResourceMap中缓存的数据也会被清空
            adapter.setRingList((List<RingResItem>) null);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        int index = getTabIndex();
        if (!refreshRingList(index) ){
            mHandler.obtainMessage(MSG_REFRESH_COMPLETE, index, 0).sendToTarget();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //加载更多数据
        int index = getTabIndex();
        if((!requestMoreResource(index)) && !mIsRequestingMore){
            mHandler.obtainMessage(MSG_REFRESH_COMPLETE, index, 0).sendToTarget();
        }
    }

    /**
     * 刷新当前界面列表获取数据
     * @param index 分类索引
     * @return 是否发起了刷新请求
     */
    private boolean refreshRingList(int index) {
        if (mCategoryResult != null) {
            QueryCategoryResult.CategoryItem categoryItem = (QueryCategoryResult.CategoryItem) mCategoryResult.getItem(index);
            if (mRefreshListener == null) {
                mRefreshListener = new OnRefreshResultListener(TaoRingTabFragment.this);
            }
            if (categoryItem == mNewRingCategoryItem) {
                QueryNewRingRequest recommendPageRequest = new QueryNewRingRequest();
                startTimer(-recommendPageRequest.getRequestType(), 0);
                String mCacheIdentify = recommendPageRequest.getCacheIdentify();
                mRefreshRequestHandler = ProtocolDispatcher.sendRequest(recommendPageRequest, mRefreshListener, mCacheIdentify, categoryItem.mId);
            } else {
                QueryRingResListRequest refreshDataRequest = new QueryRingResListRequest(mRingType);

                refreshDataRequest.mQueryType = "1";
                startTimer(-refreshDataRequest.getRequestType(), 0);
                refreshDataRequest.mCategoryId = categoryItem.mId;
                String mCacheIdentify = refreshDataRequest.getCacheIdentify();
                mRefreshRequestHandler = ProtocolDispatcher.sendRequest(refreshDataRequest, mRefreshListener, mCacheIdentify, categoryItem.mId);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        View currentTabView = getCurrentTabView();
        if (v == currentTabView && checkCurrentDataValid(currentTabView)) {
            showListView(getTabIndex());
        } else if (v == mTabViews[4]) {
            onClickMore();
        } else if (!onClickTab(v)) {
            if (v == mFilterView) {
                switchFilter();
            } else {
                onClickLoadingFailedImage(v);
            }
        }
    }

}
