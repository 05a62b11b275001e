/*
 * Lets the user pick a ring from two server lists, rings they created and rings they saved, and
 * returns the choice to the calling activity; the lists are pull-to-refresh pages in a two-tab
 * ViewPager. requestMake and requestLike send paged requests, and their HTTP listeners post each
 * result to the UI handler. There a refresh replaces the held RingWorksResult and a next-page load
 * merges into it; the items go to the page's CommentAddRingAdapter, and showMake or showLike then
 * shows either the list or a placeholder. Tapping a row previews it through the base class player
 * hooks, using PlayItemHelper and the type codes 0 and 2 to mark the playing row, and records it
 * as the selection. confirmSelected or onSetItem puts the ring's id, name and URL into the result
 * intent and finishes the activity; the request and placeholder methods use views built in
 * createView, so they rely on it having run first.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.cache.AudioInfoCache;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.queryringworks.UserMakeWorkRequest;
import com.iflytek.http.protocol.queryuserlikeringworks.UserLikeRingWorksRequest;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.CommentAddRingActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.AudioInfoData;
import com.iflytek.utility.LocalAudioScanListener;
import com.iflytek.utility.LocalAudioScanner;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 从我创作过的铃声或我收藏的铃声中选择铃声
 */
public class CommentAddRingEntity extends BaseBLIViewEntity implements ViewPager.OnPageChangeListener, View.OnClickListener, OnRefreshListener2<ListView>, CommentAddRingAdapter.OnPlayItemListener, LocalAudioScanListener {

    /** 我创作过的铃声 */
    private static final int MSG_REFRESH_COMPLETE_MAKE = 100002;
    /** 我喜欢的铃声 */
    private static final int MSG_REFRESH_COMPLETE_LIKE = 100003;

    /**
     * Request type ids given to refresh requests. The listeners, onCancel and onTimeout switch on
     * -200 for a full reload of the created list and -300 for the liked list, while page loads are
     * matched by 250 and 251.
     */
    public static final int ID_MAKE_REFRESH = -200;
    public static final int ID_LIKE_REFRESH = -300;
    public static final int ID_DOWNLOAD_REFRESH = -400;
    public static final int ID_COLORRING_REFRESH = -500;

    /**
     * Page chosen at construction: 0 opens the created list, 1 the liked list. createView opens
     * the pager on it and onAsyncAction loads that page first; any other value loads nothing at
     * start.
     */
    private int mBliType2;
    /**
     * Modes for the set*EmptyImageVisibility methods: 1 shows the inflated network-fail view, 2
     * the 'nothing here yet' text, 3 a login prompt.
     */
    private static final int TYPE_NETWORK_FAIL = 1; // 网络请求失败
    private static final int TYPE_NO_USERWORK_TIP = 2; // 用户作品为空
    private static final int TYPE_SHOW_LOGIN = 3; // 显示登录

    public static final int RESULT_CODE_MAKE = 10010;
    public static final int RESULT_CODE_LIKE = 10020;

    // 导航页
    private View mMakeLayout;
    /**
     * Tab header views. setTabState recolors the text views and the underline views (the IV
     * fields) of the selected and unselected tab.
     */
    private TextView mMakeTv;
    private View mMakeIV;
    private View mLikeLayout;
    private TextView mLikeTv;
    private View mLikeIV;
    /**
     * Headers for three further tabs; createView hides all of them, so only the created and liked
     * tabs are visible.
     */
    private View mDownloadLayout;
    private View mLocalLayout;
    private View mColorringLayout;

    // ViewPage
    /** 用于构建两个页面显示列表的ViewPager */
    private ViewPager mViewPager;

    // 我创作过的铃声
    PullToRefreshListView mMakeListView;
    /** 我创作过的铃声列表适配器 */
    CommentAddRingAdapter mMakeAdapter;

    // 我喜欢的铃声
    PullToRefreshListView mLikeListView;
    /**
     * Stub for the liked page's network-fail view. It is inflated at most once by
     * setLikeEmptyImageVisibility and then set to null, while the inflated view is kept in
     * mLikeEmptyImageTV.
     */
    private ViewStub mLikeStub;
    private TextView mLikeEmptyImageTV;
    CommentAddRingAdapter mLikeAdapter;

    /** 当前选中的页面 */
    private int mSelPageIndex = 0;

    // 扫描到的本地音乐
    ArrayList<AudioInfo> mAudioInfos;

    /**
     * Local audio scanner; onCancel with dialog id -1000 sets its cancelled flag and drops the
     * reference.
     */
    private LocalAudioScanner mLocalSearchEngine = null;

    /**
     * Accumulated server results per list. Null means no response has been stored yet, and the
     * click and error paths use that to choose between a retry placeholder and a toast. Refreshes
     * replace these, page loads merge into them, and the adapters always receive their mResItems.
     */
    RingWorksResult mLikeResult;
    RingWorksResult mMakeResult;
    /**
     * Last ring tapped for preview and the list it came from: 0 created, 2 liked, -1 none.
     * confirmSelected reads both to build the result intent.
     */
    private int mSelRes = -1;
    private RingResItem mSelInfo;

    /**
     * Row view last passed to onSetItem; onDownloadRingring anchors its popup to it.
     */
    View mView;

    /**
     * type2 picks the initial page, with 0 for the created list and 1 for the liked list.
     */
    public CommentAddRingEntity(Context context, Application app, AnimationActivity activity, int type2) {
        super(context, app, activity);
        this.mBliType2 = type2;
    }

    /**
     * Commands 23 and 24 load the next page of the created or liked list without a wait dialog, so
     * startTimer watches the request instead.
     */
    @Override
    protected void handleOtherCommand(int command) {
        switch (command) {
            case 23:
                requestMake(false, true);
                break;
            case 24:
                requestLike(false, true);
                break;
            default:
                break;
        }
    }

    /**
     * Ends the pull-to-refresh spinner of the list named by the message. The listeners and
     * onPullUpToRefresh post these messages instead of calling onRefreshComplete directly.
     */
    @Override
    protected void handleOtherUIMessage(Message msg) {
        super.handleOtherUIMessage(msg);
        switch (msg.what) {
            case MSG_REFRESH_COMPLETE_MAKE:
                mMakeListView.onRefreshComplete();
                break;
            case MSG_REFRESH_COMPLETE_LIKE:
                mLikeListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the tab layout and builds one refresh_listview page per tab. The order of views,
     * created first and liked second, makes pager position 0 the created list and 1 the liked
     * list; getCurIndex, getTitle and onPageSelected all rely on this order.
     */
    @Override
    protected View createView() {
        final View root = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.choose_and_set_ring_layout,
                null);

        mMakeLayout = root.findViewById(R.id.make_layout);
        mMakeTv = (TextView) root.findViewById(R.id.make_list_tv);
        mMakeIV = (View) root.findViewById(R.id.make_list_iv);

        mLikeLayout = root.findViewById(R.id.like_layout);
        mLikeTv = (TextView) root.findViewById(R.id.like_list_tv);
        mLikeIV = (View) root.findViewById(R.id.like_list_iv);

        mDownloadLayout = root.findViewById(R.id.download_layout);
        // Only the created and liked tabs take part in this screen, so the other tab headers are
        // hidden.
        mDownloadLayout.setVisibility(View.GONE);
        mLocalLayout = root.findViewById(R.id.local_layout);
        mLocalLayout.setVisibility(View.GONE);
        mColorringLayout = root.findViewById(R.id.colorring_layout);
        mColorringLayout.setVisibility(View.GONE);

        mViewPager = (ViewPager) root.findViewById(R.id.list_pager);

        // 我创作过的铃声
        LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance());
        View make_list_layout = inflater.inflate(R.layout.refresh_listview, null);
        mMakeListView = (PullToRefreshListView) make_list_layout.findViewById(R.id.list_view);
        mMakeListView.setClickBackTopListener(new ClickBackTopListener() {

            @Override
            public void onClickBackTop() {
                FlowerCollector.onEvent(mActivity, "back_top");

            }
        });

        // The stub stays uninflated until a network failure needs its view.
        mMakeStub = (ViewStub) make_list_layout.findViewById(R.id.view_stub);

        mMakeEmptyLayout = (View) make_list_layout.findViewById(R.id.empty_work_layout);
        mMakeEmptyTV = (TextView) make_list_layout.findViewById(R.id.empty_tip_text);
        mMakeCreateTV = (TextView) make_list_layout.findViewById(R.id.create_work_textview);
        // The empty layout doubles as a retry or login button, which onClick handles.
        mMakeEmptyLayout.setOnClickListener(this);

        // Fast scroll is turned off on the ListView wrapped by each pull-to-refresh view.
        ListView mListView = (ListView) mMakeListView.getRefreshableView();
        mListView.setFastScrollEnabled(false);
        // Both lists share this object as their refresh listener; the callbacks tell them apart by
        // comparing the view with mLikeListView.
        mMakeListView.setOnRefreshListener(this);

        // 我喜欢的铃声
        View like_list_layout = inflater.inflate(R.layout.refresh_listview, null);
        mLikeEmptyLayout = (View) like_list_layout.findViewById(R.id.empty_work_layout);
        mLikeEmptyTV = (TextView) like_list_layout.findViewById(R.id.empty_tip_text);
        mLikeCreateTV = (TextView) like_list_layout.findViewById(R.id.create_work_textview);
        mLikeEmptyLayout.setOnClickListener(this);
        mLikeListView = (PullToRefreshListView) like_list_layout.findViewById(R.id.list_view);
        mLikeListView.setClickBackTopListener(new ClickBackTopListener() {

            @Override
            public void onClickBackTop() {
                FlowerCollector.onEvent(mActivity, "back_top");

            }
        });
        mLikeStub = (ViewStub) like_list_layout.findViewById(R.id.view_stub);
        ListView mListView2 = (ListView) mLikeListView.getRefreshableView();
        mListView2.setFastScrollEnabled(false);
        mLikeListView.setOnRefreshListener(this);

        // 设置Viewpage
        List<View> views = new ArrayList<View>();
        views.add(make_list_layout);
        views.add(like_list_layout);
        mViewPager.setAdapter(new MyPagerAdapter(views));
        mViewPager.setOnPageChangeListener(this);
        // mSelPageIndex is assigned here as well because getCurIndex reads it to match a playing
        // item with the visible page.
        mViewPager.setCurrentItem(mBliType2);
        mSelPageIndex = mBliType2;

        mMakeLayout.setOnClickListener(this);
        mMakeTv.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mLikeTv.setOnClickListener(this);

        // Tab colors are set only for types 0 and 1; any other value leaves both tabs with their
        // layout colors.
        if (mBliType2 == 0) {
            setTabState(0);
            mSelPageIndex = 0;
        }

        if (mBliType2 == 1) {
            setTabState(1);
            mSelPageIndex = 1;
        }

        return root;
    }

    /**
     * Loads the initial page's list with a wait dialog. The other page loads only when
     * onPageSelected finds it empty.
     */
    @Override
    protected void onAsyncAction() {
        super.onAsyncAction();
        switch (mBliType2) {
            case 0: {
                requestMake(true, true);
                break;
            }
            case 1: {
                requestLike(true, true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stops any preview and clears the playing marker in both lists, so no row shows as playing
     * after the screen returns.
     */
    @Override
    public void onPause() {
        stopPlayerForce();

        if (mLikeAdapter != null) {
            mLikeAdapter.setPlayIndex(-1);
        }
        if (mMakeAdapter != null) {
            mMakeAdapter.setPlayIndex(-1);
        }
        super.onPause();
    }

    /** 是否显示我创作过的铃声列表，或只显示空页面 */
    final void showMake() {
        // The list is shown only for a held result that is non-empty and not failed. A null, empty
        // or failed result hides the list and shows the 'no works' text instead.
        if (mMakeResult != null && !mMakeResult.isEmpty() && !mMakeResult.requestFailed()) {
            setMakeEmptyImageVisibility(false, TYPE_NO_USERWORK_TIP);
            if (mMakeListView != null) {
                mMakeListView.setVisibility(View.VISIBLE);
            }
        } else {
            setMakeEmptyImageVisibility(true, TYPE_NO_USERWORK_TIP);
            if (mMakeListView != null) {
                mMakeListView.setVisibility(View.GONE);
            }
        }
    }

    /** 是否显示我喜欢的铃声列表，或只显示空页面 */
    final void showLike() {
        // Same rule as showMake, applied to the liked list and its placeholder.
        if (mLikeResult != null && !mLikeResult.isEmpty() && !mLikeResult.requestFailed()) {
            setLikeEmptyImageVisibility(false, TYPE_NO_USERWORK_TIP);
            if (mLikeListView != null) {
                mLikeListView.setVisibility(View.VISIBLE);
            }
        } else {
            setLikeEmptyImageVisibility(true, TYPE_NO_USERWORK_TIP);
            if (mLikeListView != null) {
                mLikeListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换标签的选中状态
     */
    private void setTabState(int tab) {
        // Tab 0 gets the underline color and selected text color, while tab 1 gets a transparent
        // underline and normal text; case 1 reverses this. Any other value changes nothing.
        switch (tab) {
            case 0:
                mMakeIV.setBackgroundColor(mContext.getResources().getColor(R.color.seek_ring_tab_line));
                mLikeIV.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                mMakeTv.setTextColor(mContext.getResources().getColor(R.color.seekringtab_sel));
                mLikeTv.setTextColor(mContext.getResources().getColor(R.color.seekringtab_nor));

                break;
            case 1:
                mMakeIV.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                mLikeIV.setBackgroundColor(mContext.getResources().getColor(R.color.seek_ring_tab_line));
                mMakeTv.setTextColor(mContext.getResources().getColor(R.color.seekringtab_nor));
                mLikeTv.setTextColor(mContext.getResources().getColor(R.color.seekringtab_sel));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab header clicks only move the pager. onPageSelected then loads or shows the page and
        // updates the tab colors and title.
        switch (v.getId()) {
            case R.id.make_layout:
            case R.id.make_list_tv:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.like_layout:
            case R.id.like_list_tv:
                mViewPager.setCurrentItem(1);
                break;

            default:
                break;
        }

        // 我创作的“空白页”或“网络请求失败页”所做出的点击处理
        if (v == mMakeEmptyImageIV || v == mMakeEmptyLayout) {
            // With no config or not logged in, login(20) is called; onActivityResult reloads the
            // created list when request code 1 returns OK with mBLIType 20. When logged in, a
            // retry runs only while no result is held, so a tap after a successful empty load
            // sends nothing.
            ConfigInfo mInfo = AppSession.getSession().getConfigInfo();
            if (mInfo == null || mInfo.isNotLogin()) {
                login(20);
            } else {
                if (mMakeResult == null) {
                    // 向服务器获取我发布的作品列表
                    requestMake(true, true);
                }
            }
        } else if (v == mLikeEmptyImageTV || v == mLikeEmptyLayout) {
            // 我喜欢的铃声中，点击空白界面或网络请求失败的提示
            ConfigInfo mInfo = AppSession.getSession().getConfigInfo();
            // Same handling for the liked page, using login(21) and requestLike.
            if (mInfo == null || mInfo.isNotLogin()) {
                login(21);
            } else {
                if (mLikeResult == null) {
                    // 向后台获取我喜欢的作品列表
                    requestLike(true, true);
                }
            }
        }
    }

    /** 向服务器获取我创作过的铃声列表 */
    private boolean requestMake(boolean refresh, boolean wait) {
        // Returns true only when a request was sent. refresh true asks for the first page with
        // type ID_MAKE_REFRESH. refresh false asks for the page after the held one and reuses its
        // page id; it returns false with a 'no more' toast when nothing is held or hasMore is
        // false. wait true shows a cancellable wait dialog keyed by the request type, while false
        // starts a timer with that type.
        LogUtils.log("toast", "requestMake");
        boolean ret = false;

        ConfigInfo mInfo = AppSession.getSession().getConfigInfo();
        // When not logged in, the login prompt replaces the list and no request is sent.
        if (mInfo == null || mInfo.isNotLogin()) {
            setMakeEmptyImageVisibility(true, TYPE_SHOW_LOGIN);
            if (mMakeListView != null) {
                mMakeListView.setVisibility(View.GONE);
            }
        } else {
            // The placeholder is hidden before sending, so an earlier login prompt or fail view
            // goes away.
            setMakeEmptyImageVisibility(false, TYPE_SHOW_LOGIN);

            final String userId = mInfo.getUserId();
            UserMakeWorkRequest request = new UserMakeWorkRequest(userId);

            if (refresh) {
                request.requestTypeId = ID_MAKE_REFRESH;
            } else {
                if (mMakeResult == null || !mMakeResult.hasMore()) {
                    this.toast(R.string.toast_no_more, "commentaddringviewentity::585");
                    return ret;
                }
                // The page index is sent as a string one past the held page, so a held index of 2
                // requests "3".
                request.setPageIndex(String.valueOf(mMakeResult.getPageIndex() + 1));
                request.setPageId(mMakeResult.getPageId());
            }

            String url = request.buildUrl();
            // The handler is kept so cancelMake can abort the request from onCancel, onTimeout or
            // the listener.
            mMakeReqHandler = RequestSender.send(request, mMakeHttpListener, url);
            if (wait) {
                showWaitDialog(0, true, request.requestTypeId);
            } else {
                startTimer(request.requestTypeId, 0);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Handle of the created-list request in flight, or null; cancelMake cancels it and clears the
     * field.
     */
    private RequestHandler mMakeReqHandler = null;

    /** 向服务器获取我创作过的铃声的请求结果 */
    private HttpRequestListener2 mMakeHttpListener = new HttpRequestListener2() {

        // All work is posted to mUIHandler. It stops the timer, drops the handler, ends the
        // spinner and closes the dialog. With nothing held, the page shows the network-fail view;
        // otherwise the held list stays and a timeout toast is shown.
        @Override
        public void onHttpRequestError(final int fid, final int requestTypeId, final String message, StatInfo2 stat) {
            mUIHandler.postEvent(new Runnable() {

                @Override
                public void run() {
                    stopTimer(requestTypeId);
                    cancelMake();
                    mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE_MAKE).sendToTarget();
                    dismissWaitDialog();
                    if (mMakeResult == null) {
                        setMakeEmptyImageVisibility(true, TYPE_NETWORK_FAIL);
                        mMakeListView.setVisibility(View.GONE);
                    } else {
                        toast(R.string.network_timeout, "CommentAddRingEntity::1" + ",requestTypeID=" + requestTypeId);
                    }
                }
            });

        }

        @Override
        public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 info) {
            // A null result goes through onHttpRequestError with fid -1, so the same cleanup and
            // placeholder logic runs.
            if (result == null) {
                onHttpRequestError(-1, requestTypeId, null, null);
            } else {
                mUIHandler.postEvent(new Runnable() {

                    @Override
                    public void run() {
                        // On success, ID_MAKE_REFRESH replaces the held result whole, and type 250
                        // merges the new page into it with mergeInfo, or stores it when nothing is
                        // held. The adapter is created on first use with type 0, which matches the
                        // created-list case in onPlayItem and onSetItem; after that its items are
                        // replaced.
                        if (result.requestSuccess()) {
                            switch (requestTypeId) {
                                case ID_MAKE_REFRESH: {
                                    // Preview stops before the items are replaced, because the
                                    // adapter's play index refers to positions in the old list.
                                    stopPlayer();
                                    mMakeResult = (RingWorksResult) result;
                                    if (mMakeAdapter != null) {
                                        mMakeAdapter.replaceInfo(mMakeResult.mResItems);
                                    } else {
                                        mMakeAdapter = new CommentAddRingAdapter(mContext, mMakeResult.mResItems,
                                                CommentAddRingEntity.this, 0);
                                        mMakeListView.setAdapter(mMakeAdapter);
                                    }

                                    showMake();
                                    break;
                                }
                                case 250: {
                                    if (mMakeResult == null) {
                                        mMakeResult = (RingWorksResult) result;
                                    } else {
                                        mMakeResult.mergeInfo((RingWorksResult) result);
                                    }

                                    if (mMakeAdapter != null) {
                                        mMakeAdapter.replaceInfo(mMakeResult.mResItems);
                                    } else {
                                        mMakeAdapter = new CommentAddRingAdapter(mContext, mMakeResult.mResItems,
                                                CommentAddRingEntity.this, 0);
                                        mMakeListView.setAdapter(mMakeAdapter);
                                    }

                                    showMake();
                                    break;
                                }
                            }
                        } else {
                            // A failed response is stored only when nothing is held, so that
                            // showMake sees requestFailed and shows the placeholder. A failed page
                            // load keeps the current list and toasts the server's description.
                            if (mMakeResult == null) {
                                mMakeResult = (RingWorksResult) result;
                            }
                            if (requestTypeId == ID_MAKE_REFRESH) {
                                showMake();
                            } else {
                                toast(result.getReturnDesc());
                            }
                        }
                        // Cleanup runs after every response, whether it succeeded or failed: stop
                        // the timer, drop the handler, close the dialog and end the spinner.
                        stopTimer(requestTypeId);
                        cancelMake();
                        dismissWaitDialog();
                        mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE_MAKE).sendToTarget();
                    }

                });

            }

        }
    };
    /** 取消获取我创作过的铃声列表的请求 */
    final void cancelMake() {
        // Cancels and forgets the request when one is held. removeLoadingLayout runs in either
        // case.
        if (mMakeReqHandler != null) {
            mMakeReqHandler.cancel();
            mMakeReqHandler = null;
        }
        removeLoadingLayout();
    }

    /** 向服务器获取我喜欢的铃声列表 */
    private boolean requestLike(boolean refresh, boolean wait) {
        // Same flow as requestMake, for the liked list and its handler and listener. Refreshes use
        // ID_LIKE_REFRESH, and the listener matches page loads as type 251.
        LogUtils.log("toast", "requestLike");
        boolean ret = false;

        ConfigInfo mInfo = AppSession.getSession().getConfigInfo();
        if (mInfo == null || mInfo.isNotLogin()) {
            setLikeEmptyImageVisibility(true, TYPE_SHOW_LOGIN);
            if (mLikeListView != null) {
                mLikeListView.setVisibility(View.GONE);
            }
        } else {
            // With show false the type argument is ignored, so this only hides the placeholder.
            setLikeEmptyImageVisibility(false, TYPE_NO_USERWORK_TIP);

            final String userId = mInfo.getUserId();
            // 向后台发http请求，获取用户喜欢的列表
            UserLikeRingWorksRequest request = new UserLikeRingWorksRequest(userId);

            if (refresh) {
                request.requestTypeId = ID_LIKE_REFRESH;
            } else {
                if (mLikeResult == null || !mLikeResult.hasMore()) {
                    this.toast(R.string.toast_no_more, "commentaddringviewentity::630");
                    return ret;
                }
                // The next page is one past the held index and keeps the held page id, as in
                // requestMake.
                request.setPageIndex(String.valueOf(mLikeResult.getPageIndex() + 1));
                request.setPageId(mLikeResult.getPageId());
            }
            String url = request.buildUrl();
            // Kept so cancelLike can abort the request.
            mLikeReqHandler = RequestSender.send(request, mLikeHttpListener, url);
            if (wait) {
                showWaitDialog(0, true, request.requestTypeId);
            } else {
                startTimer(request.requestTypeId, 0);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Handle of the liked-list request in flight, or null; cancelLike cancels it and clears the
     * field.
     */
    private RequestHandler mLikeReqHandler = null;

    /** 向服务器获取喜欢的铃声列表的请求结果 */
    private HttpRequestListener2 mLikeHttpListener = new HttpRequestListener2() {

        // Same cleanup as the created list's error path, but for the liked list and its spinner
        // message.
        @Override
        public void onHttpRequestError(final int fid, final int requestTypeId, final String message, StatInfo2 stat) {
            mUIHandler.postEvent(new Runnable() {

                @Override
                public void run() {
                    stopTimer(requestTypeId);
                    cancelLike();
                    dismissWaitDialog();
                    mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE_LIKE).sendToTarget();

                    if (mLikeResult == null) {
                        setLikeEmptyImageVisibility(true, TYPE_NETWORK_FAIL);
                        mLikeListView.setVisibility(View.GONE);
                    } else {
                        toast(R.string.network_timeout, "CommentAddRingEntity::2" + ",requestTypeID=" + requestTypeId);
                    }
                }
            });

        }

        @Override
        public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 mStatInfo) {
            if (result == null) {
                onHttpRequestError(-1, requestTypeId, null, null);
            } else {
                mUIHandler.postEvent(new Runnable() {

                    @Override
                    public void run() {
                        // A refresh replaces the held liked result and a type 251 page load merges
                        // into it. The adapter is created with type 2, matching the liked-list
                        // case in onPlayItem and onSetItem and the value getCurIndex returns for
                        // page 1.
                        if (result.requestSuccess()) {
                            switch (requestTypeId) {
                                case ID_LIKE_REFRESH: {
                                    stopPlayer();
                                    mLikeResult = (RingWorksResult) result;
                                    if (mLikeAdapter != null) {
                                        mLikeAdapter.replaceInfo(mLikeResult.mResItems);
                                    } else {
                                        mLikeAdapter = new CommentAddRingAdapter(mContext, mLikeResult.mResItems,
                                                CommentAddRingEntity.this, 2);
                                        mLikeListView.setAdapter(mLikeAdapter);
                                    }

                                    showLike();
                                    break;
                                }
                                case 251: {
                                    if (mLikeResult == null) {
                                        mLikeResult = (RingWorksResult) result;
                                    } else {
                                        mLikeResult.mergeInfo((RingWorksResult) result);
                                    }
                                    if (mLikeAdapter != null) {

                                        mLikeAdapter.replaceInfo(mLikeResult.mResItems);
                                    } else {
                                        mLikeAdapter = new CommentAddRingAdapter(mContext, mLikeResult.mResItems,
                                                CommentAddRingEntity.this, 2);
                                        mLikeListView.setAdapter(mLikeAdapter);
                                    }

                                    showLike();
                                    break;
                                }
                            }
                        } else {
                            // Unlike the created list, a failed response here is stored only for a
                            // refresh; a failed page load just toasts the server's description.
                            if (requestTypeId == ID_LIKE_REFRESH) {
                                if (mLikeResult == null) {
                                    mLikeResult = (RingWorksResult) result;
                                }
                                showLike();
                            } else {
                                toast(result.getReturnDesc());
                            }
                        }
                        stopTimer(requestTypeId);
                        cancelLike();
                        dismissWaitDialog();
                        mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE_LIKE).sendToTarget();
                    }
                });

            }

        }
    };

    /**
     * Cancels and forgets the liked-list request; when none is held it does nothing.
     */
    final void cancelLike() {
        if (mLikeReqHandler != null) {
            mLikeReqHandler.cancel();
            mLikeReqHandler = null;
        }
    }

    /**
     * Runs when the wait dialog is cancelled. The dialog's requestId routes to the cancel for the
     * matching list, and id -1000 stops the local audio scan through its cancelled flag.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        WaitDialog mWaitDialog = (WaitDialog) dialog;
        final int msgId = mWaitDialog.requestId;
        switch (msgId) {
            case ID_MAKE_REFRESH:
            case 250: {
                cancelMake();
                break;
            }
            case ID_LIKE_REFRESH:
            case 251: {
                cancelLike();
                break;
            }
            case -1000: {
                // 取消本地音乐扫描
                if (mLocalSearchEngine != null) {
                    mLocalSearchEngine.cancelled = true;
                    mLocalSearchEngine = null;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Refresh and page-load timeouts both cancel their request and show the timeout toast. The
     * two-argument toast adds a tag string only for page loads.
     */
    @Override
    public void onTimeout(WaitDialog dialog, int requestTypeId) {
        super.onTimeout(dialog, requestTypeId);
        final int msgId = requestTypeId;
        switch (msgId) {
            case ID_MAKE_REFRESH:
            case 250: {
                cancelMake();
                if (requestTypeId == ID_MAKE_REFRESH) {
                    toast(R.string.network_timeout);
                } else {
                    toast(R.string.network_timeout, "CommentAddRingEntity::3");
                }
                break;
            }
            case ID_LIKE_REFRESH:
            case 251: {
                cancelLike();
                if (requestTypeId == ID_LIKE_REFRESH) {
                    toast(R.string.network_timeout);
                } else {
                    toast(R.string.network_timeout, "CommentAddRingEntity::3");
                }
                break;
            }
            default:
                break;
        }
    }

    /*
     * 以下为PlayerService相关处理
     */

    @Override
    protected String formatAudioCacheFileName(Object mPlayItem) {
        // Server rings get their cache name from formatPlayCacheFileByRingItem, and a bare
        // AudioInfo uses its own path. Any other object, or a helper without a ring, yields null.
        if (mPlayItem instanceof PlayItemHelper) {
            PlayItemHelper mInfo = (PlayItemHelper) mPlayItem;
            if (mInfo.mDymInfo != null) {
                return formatPlayCacheFileByRingItem(mInfo.mDymInfo);
            }
        } else if (mPlayItem instanceof AudioInfo) {
            AudioInfo audioInfo = (AudioInfo) mPlayItem;
            return audioInfo.mPath;
        }
        return null;
    }

    /**
     * Type of the item playing or being started: 0 for the created list, 2 for the liked list,
     * other values for local audio, and -1 after a stop or error. startPlayStartStatues uses it to
     * pick which adapter marks the playing row.
     */
    private int mPlayType = -1;

    @Override
    protected PlayableItem createPlayableItem(Object mPlayItem, String cachePath) {
        // The object is cast without a check, so callers must pass a PlayItemHelper. Types 0 and 2
        // build the item from the ring, and any other type builds a LocalPlayableItem from the
        // audio path. The type is stored as the tag so isTheSamePlayableItem can compare it with
        // the visible page.
        PlayableItem mPItem = null;
        PlayItemHelper mHelper = (PlayItemHelper) mPlayItem;
        switch (mHelper.mResType) {
            case 0: // 我创作过的铃声
                if (mHelper.mDymInfo != null) {
                    RingResItem mInfo = mHelper.mDymInfo;
                    mPItem = createPlayableItemByRingItem(mInfo, cachePath);
                    if (mPItem != null) {
                        mPItem.tag = mHelper.mResType;
                    }
                    mPlayType = mHelper.mResType;
                }
                break;
            case 2:
                if (mHelper.mDymInfo != null) {
                    RingResItem mInfo = mHelper.mDymInfo;
                    mPItem = createPlayableItemByRingItem(mInfo, cachePath);
                    if (mPItem != null) {
                        mPItem.tag = mHelper.mResType;
                    }
                    mPlayType = mHelper.mResType;
                }
                break;

            default:
                AudioInfo mAudioInfo = mHelper.mAudioInfo;
                if (mAudioInfo != null && mAudioInfo.mPath != null) {
                    mPItem = new LocalPlayableItem(mAudioInfo.mPath);
                    mPItem.tag = mHelper.mResType;
                    mPlayType = mHelper.mResType;
                }
                break;
        }
        return mPItem;
    }

    /** 是否是同一个播放对象 */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem item, PlayableItem mCurPItem, int mCurPlayType, int mCurPlayIndex) {
        // Returns true only for the identical object whose given index equals the field
        // mCurPlayIndex (the parameter shadows it) and whose type matches the visible page. For
        // example, a liked ring tagged 2 can match while page 1 is shown, because getCurIndex
        // returns 2 there; on page 0 it cannot.
        boolean ret = false;

        if (mCurPItem != null) {
            Object mTag = mCurPItem.tag;

            if (mPlayType == 3) {
                ret = (item == mCurPItem && mCurPlayIndex == this.mCurPlayIndex && isCurIndex(3));
            } else if (mTag != null) {
                // The tag is unboxed as the Integer type that createPlayableItem stored.
                ret = isCurIndex((Integer) mTag) && (item == mCurPItem && mCurPlayIndex == this.mCurPlayIndex);
            }

        }
        return ret;
    }

    @Override
    protected void onPlayerStarted() {
        super.onPlayerStarted();
        // Marks the playing row once playback has actually started.
        startPlayStartStatues();
    }

    /**
     * 播放时对正在播放列表相应表的处理
     * */
    private void startPlayStartStatues() {
        // Marks mCurPlayIndex as playing in the list that matches mPlayType and clears the other
        // list; any other type clears both.
        switch (mPlayType) {
            case 0:
                if (mMakeAdapter != null) {
                    mMakeAdapter.setPlayIndex(mCurPlayIndex);
                }
                if (mLikeAdapter != null) {
                    mLikeAdapter.setPlayIndex(-1);
                }
                break;
            case 2:
                if (mMakeAdapter != null) {
                    mMakeAdapter.setPlayIndex(-1);
                }
                if (mLikeAdapter != null) {
                    mLikeAdapter.setPlayIndex(mCurPlayIndex);
                }
                break;
            default:
                // 其他播放状态
                if (mMakeAdapter != null) {
                    mMakeAdapter.setPlayIndex(-1);
                }
                if (mLikeAdapter != null) {
                    mLikeAdapter.setPlayIndex(-1);
                }
                break;
        }
    }

    @Override
    protected void onPlayerStopped() {
        super.onPlayerStopped();
        // The type is reset and both markers cleared, so a later start sets them again from
        // scratch.
        mPlayType = -1;
        if (mMakeAdapter != null) {
            mMakeAdapter.setPlayIndex(-1);
        }
        if (mLikeAdapter != null) {
            mLikeAdapter.setPlayIndex(-1);
        }
    }

    @Override
    protected void onPlayerError(String msg) {

        // For type 3 only a toast is shown, and the play type and markers are kept. Any other type
        // runs the base handler and clears the type and both lists.
        if (mPlayType == 3) {
            toast("歌曲无法播放，格式不支持或者文件不存在");
        } else {
            super.onPlayerError(msg);
            mPlayType = -1;
            if (mMakeAdapter != null) {
                mMakeAdapter.setPlayIndex(-1);
            }
            if (mLikeAdapter != null) {
                mLikeAdapter.setPlayIndex(-1);
            }
        }
    }

    /**
     * Does nothing here; the lists refresh only through their own pull callbacks and page
     * selection.
     */
    protected void refreshDymList() {

    }

    /**
     * Always reports that no request was sent.
     */
    protected boolean requestMoreDym() {
        return false;
    }

    @Override
    public CharSequence getTitle() {
        String ret = null;

        // The title follows the pager's current page; any other position yields null.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                /** 我创作过的铃声 */
                ret = "来自我的作品";
                break;
            case 1:
                /** 我喜欢的铃声 */
                ret = "来自我的收藏";
                break;
        }

        return ret;
    }

    private void refreshTitle() {
        // Only a BasePH20Activity host is asked to refresh its title, which makes it read getTitle
        // again after a page change.
        if (mActivity != null && (mActivity instanceof BasePH20Activity)) {
            BasePH20Activity activity = (BasePH20Activity) mActivity;
            activity.refreshTitle();
        }
    }

    @Override
    public String getMenuTip() {
        return null;
    }

    @Override
    public void onLoadLocalAudioComplete(final ArrayList<AudioInfo> list) {
        // Sorts the scan result in place by AudioInfo's natural order before handing it to the UI
        // thread. There it replaces mAudioInfos and closes the wait dialog; a non-empty list stops
        // playback and is saved through AudioInfoCache. A null or empty list gives a 'nothing
        // scanned' toast.
        if (list != null && list.size() > 0) {
            Collections.sort(list);
        }

        mUIHandler.postEvent(new Runnable() {

            @Override
            public void run() {
                mAudioInfos = list;
                dismissWaitDialog();
                if (mAudioInfos != null && !mAudioInfos.isEmpty()) {

                    stopPlayerForce();

                    AudioInfoData data = new AudioInfoData();
                    data.setList(list);
                    AudioInfoCache.save(data, true);
                } else {
                    toast("没有扫描到音乐");
                }

            }
        });

    }

    /**
     * Clears both play markers, then previews the tapped row. Type 0 reads mMakeResult and type 2
     * reads mLikeResult, with position indexing its mResItems. The ring becomes the selection for
     * confirmSelected, and the other list's selection is cleared. Any other type starts nothing.
     */
    @Override
    public void onPlayItem(int position, int type) {
        ((CommentAddRingActivity) mActivity).updatePlayState();
        if (mMakeAdapter != null) {
            mMakeAdapter.setPlayIndex(-1);
        }
        if (mLikeAdapter != null) {
            mLikeAdapter.setPlayIndex(-1);
        }
        switch (type) {
            case 0:
                RingResItem mInfo = mMakeResult.mResItems.get(position);
                playOrStop(new PlayItemHelper(null, mInfo, type), position);
                mPlayType = type;
                mSelInfo = mInfo;
                mSelRes = 0;
                if (mLikeAdapter != null) {
                    mLikeAdapter.setSelection(-1);
                }
                break;
            case 2:
                mInfo = mLikeResult.mResItems.get(position);
                mSelInfo = mInfo;
                mSelRes = 2;
                playOrStop(new PlayItemHelper(null, mInfo, type), position);
                mPlayType = type;

                if (mMakeAdapter != null) {
                    mMakeAdapter.setSelection(-1);
                }
                break;
        }
        // Applies the playing marker for mPlayType at mCurPlayIndex after playOrStop has run.
        startPlayStartStatues();
    }

    /**
     * Returns the row's ring to the caller and finishes: id, title and audio URL, with
     * addRingItemType 0 for the created list and 1 for the liked list (adapter type 2). Unlike
     * confirmSelected, only getAudioUrl is sent here, never the AAC URL.
     */
    @Override
    public void onSetItem(int position, int type, View view) {
        // Stored first because onDownloadRingring positions its popup over this view.
        mView = view;
        if (type == 0) {
            RingResItem mInfo = mMakeResult.mResItems.get(position);
            Intent data = new Intent();
            data.putExtra("ring_id", mInfo.getId());
            data.putExtra("ring_name", mInfo.getTitle());
            data.putExtra("ring_url", mInfo.getAudioUrl());
            data.putExtra("addRingItemType", 0);
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();

        } else if (type == 2) {
            RingResItem mInfo = mLikeResult.mResItems.get(position);
            Intent data = new Intent();
            data.putExtra("ring_id", mInfo.getId());
            data.putExtra("ring_name", mInfo.getTitle());
            data.putExtra("ring_url", mInfo.getAudioUrl());
            data.putExtra("addRingItemType", 1);
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();

        }
    }

    @Override
    public void onDownloadRingring(final String targetUrl) {

        // Runs on the UI handler. A null or blank URL gives a failure toast; without network
        // nothing happens.
        mUIHandler.postEvent(new Runnable() {

            @Override
            public void run() {
                if (targetUrl == null || "".equals(targetUrl.trim())) {
                    toast("设置失败，请稍后再试");
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(mContext)) {

                    // An existing download helper is reused and switched out of silent mode;
                    // otherwise a non-silent one is created.
                    if (mDownloadHelper == null) {
                        createDownloadHelper(false);
                    } else {
                        mDownloadHelper.silent = false;
                    }

                    // Places the popup above the row, with the window frame's top taken as the
                    // offset. For example, a row at screen y 600 with a hit rect bottom of 200 and
                    // a frame top of 50 gives yPos 350, and a row width of 720 gives xPos 360.
                    Rect visibleRect = new Rect();
                    mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
                    int offsetY = visibleRect.top;

                    int[] location = new int[2];
                    mView.getLocationOnScreen(location);

                    Rect rect = new Rect();
                    mView.getHitRect(rect);

                    int xPos = mView.getWidth() / 2;
                    int yPos = location[1] - rect.bottom - offsetY;

                    // 上浮提示窗口
                    if (mSetMyWorkWindow.mPopupWindow == null) {
                        // The popup is initialized once and then shown with only the downloading
                        // layout visible.
                        mSetMyWorkWindow.initPopupWindow(R.layout.setmywork_popupwindow_layout);
                    }
                    mSetMyWorkWindow.mPopupWindow.showAtLocation(mView, Gravity.LEFT | Gravity.TOP, xPos, yPos);
                    mSetMyWorkWindow.mDownloadingLayout.setVisibility(View.VISIBLE);
                    mSetMyWorkWindow.mCompleteLayout.setVisibility(View.GONE);
                    mSetMyWorkWindow.mFailedLayout.setVisibility(View.GONE);

                    // The download file name joins mSetLocalInfo's name, the app name and the
                    // URL's file name with underscores.
                    String fileName = mSetLocalInfo.mName + "_" + mContext.getString(R.string.app_name) + "_"
                            + StringUtil2.getNameFromUrl(targetUrl);
                    WebMusicItem mWebMusicItem = new WebMusicItem();
                    mWebMusicItem.setFileDownloadUrl(targetUrl);
                    mWebMusicItem.setFileName(fileName);
                    mDownloadHelper.download(mWebMusicItem);

                }
            }
        });

    }

    /**
     * Looks up the named file under the storage path after initializing StoragePathHelper. A
     * missing file gives a 'file deleted' toast.
     */
    @Override
    public void execute(WebMusicItem musicItem) {
        if (musicItem != null) {
            String fileName = musicItem.getFileName();
            StoragePathHelper.initialize();
            String path = StoragePathHelper.getStoragePath() + fileName;
            File file = new File(path);
            if (file.exists()) {
                // dotIndex > 0 keeps names that start with a dot whole; 'song_x.mp3' becomes
                // 'song_x'.
                int dotIndex = fileName.lastIndexOf('.');
                if (dotIndex > 0) {
                    fileName = fileName.substring(0, dotIndex);
                }
            } else {
                toast("设置失败：文件已被删除");
            }

        }
    }

    /**
     * True when the given play type belongs to the page currently shown.
     */
    private boolean isCurIndex(int curIndex) {
        boolean ret = false;
        ret = (curIndex == getCurIndex());
        return ret;
    }

    /** 当前页面对应的播放类型 */
    private int getCurIndex() {
        // Maps page to play type: page 0 gives 0, page 1 gives 2 (the liked adapter's type), and
        // anything else gives -1.
        int curIndex = -1;
        switch (mSelPageIndex) {
            case 0:
                curIndex = 0;
                break;
            case 1:
                curIndex = 2;
                break;
            default:
                break;
        }
        return curIndex;
    }

    /**
     * Stops playback in the service after the base cleanup, so a preview does not outlive the
     * screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerService mService = getPlayer();
        if (mService != null) {
            mService.stopPlayback();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * A held non-empty result is shown again without refetching; otherwise the page reloads with a
     * wait dialog. The tab colors, mSelPageIndex and the title are then updated, in that order,
     * for the new position.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            if (mMakeResult != null && !mMakeResult.isEmpty()) {
                showMake();
            } else {
                requestMake(true, true);
            }
        } else if (position == 1) {
            if (mLikeResult != null && !mLikeResult.isEmpty()) {
                showLike();
            } else {
                // position==1 表示我喜欢的铃声
                requestLike(true, true);
            }
        }

        setTabState(position);

        mSelPageIndex = position;

        refreshTitle();
    }

    /**
     * Only RESULT_OK is handled. Request code 1 reloads the list chosen by mBLIType (20 created,
     * 21 liked), and request code 300 reloads the created list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                switch (mBLIType) {
                    case 20:
                        requestMake(true, true);
                        break;
                    case 21:
                        requestLike(true, true);
                        break;
                }
            } else if (requestCode == 300) {
                requestMake(true, true);
            }
        }
    }

    /** 当点击ListView的某项时，直接进行试听 */
    @Override
    public void onClickItem(int position, int type) {
        // Previews the row the same way as onPlayItem, then refreshes the host's play state; the
        // cast requires a CommentAddRingActivity host.
        onPlayItem(position, type);
        ((CommentAddRingActivity) mActivity).updatePlayState();
    }

    /**
     * Any view other than the liked list is treated as the created list. Refreshes run without a
     * dialog, so the timer watches the request instead.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView == mLikeListView) {
            // 我喜欢的铃声
            requestLike(true, false);

        } else {
            // 我创作过的铃声
            requestMake(true, false);
        }
    }

    /**
     * When no request is sent (not logged in, nothing held or no more pages), the spinner is ended
     * right away through the UI message, because no listener will end it.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView == mLikeListView) {
            // 我喜欢的铃声
            if (!requestLike(false, false)) {
                mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE_LIKE).sendToTarget();
            }
        } else {
            // 我创作过的铃声
            if (!requestMake(false, false)) {
                mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE_MAKE).sendToTarget();
            }
        }
    }

    /**
     * Prefers the AAC URL when it is non-empty, otherwise the audio URL. addRingItemType is 0 when
     * the selection came from the created list and 1 for any other source.
     */
    public void confirmSelected() {
        if (mSelInfo == null) {
            toast("你还没有选择铃声呢");
        } else {
            Intent data = new Intent();

            data.putExtra("ring_id", mSelInfo.getId());
            data.putExtra("ring_name", mSelInfo.getTitle());
            String aacUrl = mSelInfo.getAACUrl();
            data.putExtra("ring_url", StringUtils.isEmpty(aacUrl) ? mSelInfo.getAudioUrl() : aacUrl);
            if (mSelRes == 0) {
                data.putExtra("addRingItemType", 0);
            } else {

                data.putExtra("addRingItemType", 1);
            }
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();
        }
    }

    /*
     * 刷新两个列表
     */
    @Override
    public void notifySetColorRingAdapter() {

        // Redraws both lists when they exist.
        if (mMakeAdapter != null) {
            mMakeAdapter.notifyDataSetChanged();
        }

        if (mLikeAdapter != null) {
            mLikeAdapter.notifyDataSetChanged();
        }
    }

    // 我创作过的铃声
    private View mMakeEmptyLayout;
    /**
     * Placeholder views for the created page. mMakeEmptyImageIV is the view inflated from the stub
     * and stays null until the first network-fail display.
     */
    private TextView mMakeEmptyTV;
    private ViewStub mMakeStub;
    private TextView mMakeEmptyImageIV;
    private TextView mMakeCreateTV;

    /**
     * Network failure, and any type not listed, shows the fail view instead of the empty layout.
     * The 'no works' and login modes hide the fail view and fill in the empty layout's text,
     * showing the action text only for login. show false hides both.
     */
    final void setMakeEmptyImageVisibility(boolean show, int type) {

        if (show) {
            switch (type) {
                case TYPE_NETWORK_FAIL:// 如果请求网络失败，则空布局文字隐藏，空图片显示
                    if (mMakeEmptyImageIV == null) {
                        // ViewStub.inflate replaces the stub in its parent and works only once.
                        // That is why it runs only while the view is null, and mMakeStub is
                        // cleared afterwards.
                        mMakeEmptyImageIV = (TextView) mMakeStub.inflate();
                        mMakeStub = null;
                        mMakeEmptyImageIV.setOnClickListener(this);
                    }
                    mMakeEmptyImageIV.setVisibility(View.VISIBLE);
                    mMakeEmptyLayout.setVisibility(View.GONE);

                    break;
                case TYPE_NO_USERWORK_TIP:// 没创作过铃声时显示“你还没有创作过铃声呢”提示，空图片隐藏
                    hideMakeNetWorkFailIcon();
                    mMakeEmptyTV.setText("你还没有创作过铃声呢…");
                    mMakeCreateTV.setText("创作");
                    mMakeEmptyLayout.setVisibility(View.VISIBLE);
                    mMakeEmptyTV.setVisibility(View.VISIBLE);
                    mMakeCreateTV.setVisibility(View.GONE);
                    break;
                case TYPE_SHOW_LOGIN:// 如果尚未登录，则空布局提示“查看需要先登录哦”显示，空图片隐藏
                    hideMakeNetWorkFailIcon();
                    mMakeEmptyTV.setText("查看需要先登录哦");
                    mMakeCreateTV.setText("登录");
                    mMakeEmptyLayout.setVisibility(View.VISIBLE);
                    mMakeEmptyTV.setVisibility(View.VISIBLE);
                    mMakeCreateTV.setVisibility(View.VISIBLE);
                    break;
                default:
                    if (mMakeEmptyImageIV == null) {
                        mMakeEmptyImageIV = (TextView) mMakeStub.inflate();
                        mMakeStub = null;
                        mMakeEmptyImageIV.setOnClickListener(this);
                    }
                    mMakeEmptyImageIV.setVisibility(View.VISIBLE);
                    mMakeEmptyLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            hideMakeNetWorkFailIcon();
            if (mMakeEmptyLayout != null) {
                mMakeEmptyLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Hides the fail view only if it was ever inflated.
     */
    private void hideMakeNetWorkFailIcon() {
        if (mMakeEmptyImageIV != null) {
            mMakeEmptyImageIV.setVisibility(View.GONE);
        }
    }

    // 我喜欢的铃声
    private TextView mLikeEmptyTV;
    /**
     * Placeholder views for the liked page, filled in by setLikeEmptyImageVisibility.
     */
    private View mLikeEmptyLayout;
    private TextView mLikeCreateTV;

    /** 我喜欢的铃声 */
    final void setLikeEmptyImageVisibility(boolean show, int type) {
        // Uses the same modes as the created page. The 'no works' mode here leaves mLikeCreateTV's
        // text unchanged and keeps it hidden.
        if (show) {
            switch (type) {
                case TYPE_NETWORK_FAIL:
                    if (mLikeEmptyImageTV == null) {
                        mLikeEmptyImageTV = (TextView) mLikeStub.inflate();
                        mLikeStub = null;
                        mLikeEmptyImageTV.setOnClickListener(this);
                    }
                    mLikeEmptyImageTV.setVisibility(View.VISIBLE);
                    mLikeEmptyLayout.setVisibility(View.GONE);
                    break;
                case TYPE_NO_USERWORK_TIP:
                    hideLikeNetWorkFailIcon();
                    mLikeEmptyTV.setText("你收藏的铃声会在这里");
                    mLikeEmptyLayout.setVisibility(View.VISIBLE);
                    mLikeEmptyTV.setVisibility(View.VISIBLE);
                    mLikeCreateTV.setVisibility(View.GONE);
                    break;
                case TYPE_SHOW_LOGIN:
                    hideLikeNetWorkFailIcon();
                    mLikeEmptyLayout.setVisibility(View.VISIBLE);
                    mLikeEmptyTV.setText("查看需要先登录哦");
                    mLikeCreateTV.setText("登录");
                    mLikeEmptyTV.setVisibility(View.VISIBLE);
                    mLikeCreateTV.setVisibility(View.VISIBLE);
                    break;
                default:
                    if (mLikeEmptyImageTV == null) {
                        mLikeEmptyImageTV = (TextView) mLikeStub.inflate();
                        mLikeStub = null;
                        mLikeEmptyImageTV.setOnClickListener(this);
                    }
                    mLikeEmptyImageTV.setVisibility(View.VISIBLE);
                    mLikeEmptyLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            hideLikeNetWorkFailIcon();
            // As for the created list, hiding here also hides the empty layout.
            if (mLikeEmptyLayout != null) {
                mLikeEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the liked page's fail view only if it was ever inflated.
     */
    private void hideLikeNetWorkFailIcon() {
        if (mLikeEmptyImageTV != null) {
            mLikeEmptyImageTV.setVisibility(View.GONE);
        }
    }

    /**
     * 用以播放的辅助类
     */
    static class PlayItemHelper {
        /**
         * mDymInfo carries server rings (types 0 and 2) and mAudioInfo carries local files (other
         * types). mResType decides which of the two createPlayableItem reads and becomes the
         * playable item's tag.
         */
        AudioInfo mAudioInfo;
        RingResItem mDymInfo;
        int mResType;

        public PlayItemHelper(AudioInfo audioInfo, RingResItem dymInfo, int resType) {
            mAudioInfo = audioInfo;
            mDymInfo = dymInfo;
            mResType = resType;
        }
    }
}
