/*
 * Shows a user's ring list in a pull-to-refresh list: DIY works for work type 0, or collected and
 * liked rings for work type 3. On resume, switchMakeWork or switchLikeRing first shows the result
 * cached per bound user id, then sends a refresh request to mRefreshListener; onRefreshMakeResult
 * and onRequestRingWksOK then rebuild the RingListAdapter, re-cache the data and pick the pull
 * mode. Pull-up paging goes through requestMore, and its answer arrives at this fragment's own
 * onHttpRequestCompleted as type -1, where onGetMoreOK merges it. Delete, unlike, download,
 * set-local-ring and playback all work on the shared mResult.mResItems list, and the player
 * controller uses that same list object as its playlist. Network and download callbacks are handed
 * to mHandler or runOnUiThread before they touch views.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.LikeRingResultDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingtoneSuccessDialog;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.control.dialog.ShareHelper;
import com.iflytek.http.WebDownloadTask;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.HttpRequestManager;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.RequestHandle;
import com.iflytek.http.protocol.delring.DelRingRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryringworks.MakeWorksRequest;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.queryuserlikeringworks.QueryUserLikeRingWorksRequest;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.PlayableList;
import com.iflytek.player.autonextcompat.AutoNextCallback;
import com.iflytek.player.autonextcompat.AutoNextDialogHelper;
import com.iflytek.player.autonextcompat.PlayerController2;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.ServerInfo;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.ui.helper.LoginHelper;
import com.iflytek.ui.helper.RingLikeState;
import com.iflytek.ui.ringshow.ReleaseRingShowActivity;
import com.iflytek.ui.viewentity.adapter.RingListAdapter;
import com.iflytek.utility.AsyncRequestPool;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.ContactsFetcher;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StatUtil;
import com.iflytek.utility.StringUtils;

import java.io.File;

/**
 * 用户作品(DIY/收藏)页面<br>
 */
@SuppressLint("InflateParams")
public class UserWorkFragment extends BaseBLIVFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        SetRingtoneSuccessDialog.PlayStartListener, WebDownloadTask.DownloadListener, HttpRequestListener,
        AutoNextCallback, RingListAdapter.RingListAdapterListener, AsyncRequestPool.AsyncRequestListener
{

    /**
     * Log tag, used only by the null-result guard in onClickPlay.
     */
    private static final String TAG               = "UserWorkViewEntity";

    /**
     * Message ids handled in handleMessage; this one ends the pull-up animation when requestMore
     * had nothing to send.
     */
    private static final int MSG_ID_REFRESH_COMPLETE  = 100001;
    /**
     * Sent 1000 ms after a like request succeeds, carrying the EnjoyDymInfoLabel as msg.obj so the
     * result dialog reflects that item.
     */
    private static final int MSGID_LIKE_RING_TOAST    = 100002;
    /**
     * Sent 1000 ms after the like result dialog is shown, to close it again.
     */
    private static final int MSGID_DISMISS_DLG        = 100003;
    /**
     * Sent 500 ms after the play index changes, so the list scrolls once the new row state is
     * drawn.
     */
    private static final int MSGID_PLAY_CONTINUALLY_SCROLL = 100004;
    /**
     * Sent 100 ms after returning from the detail page with the collected ring unliked; the
     * handler copies mGoToDetailIndex into mRemoveIndex and removes that row.
     */
    private static final int MSG_CANCEL_LIKE              = 100005;

    /**
     * Bundle keys filled by createNewInstance and read in onCreate; work type 0 means DIY works
     * and 3 means collected rings, and other values leave most switches in this class doing
     * nothing.
     */
    public static final String ARG_WORK_TYPE      = "arg_work_type";
    /** 是否属于登录用户自己的作品 */
    public static final String ARG_IS_ME          = "arg_is_me";
    /** 是否商店页面 */
    public static final String ARG_IS_STORE_PAGE  = "arg_is_store_page";
    /** 绑定信息 */
    public static final String ARG_BIND_INFO      = "arg_bind_info";

    /**
     * 0 or 3; selects the request class, the cache slots, the titles, the empty texts and the
     * notification key (String.valueOf(mWorkType)).
     */
    private int           mWorkType;
    /**
     * When true, the list is the logged-in user's own: delete or unlike buttons, the DIY button on
     * the empty view, and the share-to-ring-show path are enabled.
     */
    private boolean       mIsMe;
    /** 是否商店页面 */
    private boolean       mIsStorePage;
    /** 绑定数据 */
    private BindInfo      mBindInfo;

    /**
     * Passed to every RingListAdapter built here; true only for work types 0 and 3 when mIsMe is
     * set.
     */
    private boolean       mShowDelete;
    /**
     * Set to true for both work types in createView and passed to the adapter.
     */
    private boolean       mShowNickName;

    /**
     * mProgressTick cycles through 0..4 with this modulus on each progress callback, e.g. the 7th
     * callback after a start leaves it at 7 % 5 = 2; startDownload resets it to 0.
     */
    public static final int PROGRESS_STEP   = 5; // 搞个步进值防止频繁刷新
    private int mProgressTick  = 0;
    /**
     * Set in createView to the like_true drawable for the owner's own collection, otherwise -1.
     */
    private int mEnjoyResId    = -1; // 喜欢的资源ID
    /** 正在下载的铃声数据 */
    private RingResItem           mDownloadItem;
    /**
     * When true, onDownloadCompleted skips the set-local-ring dialog; onClickDownload clears it
     * before each download.
     */
    private boolean       mIsDownloadQieZi;
    /** 所有结果数据 */
    private RingWorksResult mResult;
    /**
     * Cancelled and cleared by cancelFirstReq.
     */
    private RequestHandle mRequestHandler;
    /**
     * Handle of the pending page request, cancelled on timeout, pause and destroy.
     */
    private RequestHandle mMoreHandler;
    /**
     * Each new refresh cancels the previous one first, so only the latest refresh answer reaches
     * mRefreshListener.
     */
    private RequestHandle mRefreshHandler;
    /**
     * Guards requestMore against a second page request while one is in flight; cleared on
     * completion, error, timeout and pause.
     */
    private boolean       mRequestMoreIng       = false;
    private PullToRefreshListView  mListView;
    private WebDownloadTask           mWebDownload;
    private SetLocalRingDialog        mSetLocalRingDlg;
    private RingListAdapter           mAdapter;
    /**
     * Item and adapter pending a like toggle; set in onClickLike before any login, so enjoyRing
     * can act on the same item after the login command returns.
     */
    private EnjoyDymInfoLabel         mEnjoyDymInfoMark;
    /**
     * Inflated at most once by setEmptyViewVisibility, which then sets this field to null and
     * keeps the inflated view in mEmptyView.
     */
    private ViewStub          mEmptyVS;
    private View              mEmptyView;
    // 无作品时候默认显示布局
    private View              mEmptyLayout;
    /**
     * Made visible together with mEmptyLayout by showEmptyView.
     */
    private View              mBlankView;
    private TextView          mEmptyTV;
    // 无我的作品默认显示布局
    private TextView          mEmptyTip;
    // 创建作品按钮
    private TextView          mCreateWorkTV;
    /**
     * Button inside the inflated empty view; only setEmptyText gives it a text and a click
     * listener, and onClick matches it by identity.
     */
    private TextView          mEmptyBtn;

    /**
     * Position of the row that a pending delete or unlike will remove; onRemoveOK and
     * onCancelLikeOK read it when the answer arrives.
     */
    private int mRemoveIndex;
    /**
     * Shared by delete and unlike requests; cancelled by timeouts and by cancelling the wait
     * dialog for request types 133, 140, 149 and 168.
     */
    private RequestHandle mReqRemoveHandler;
    /**
     * Created on first use and then reused, with only its liked flag updated.
     */
    private LikeRingResultDialog mLikeRingResultDlg;
    /** 是否支持自动播放下一首 */
    private boolean mSupportAutoNext = true;
    /**
     * Created lazily by onClickPlay and released whenever a new list result is applied and in
     * onDestroy, so it never keeps playing a replaced list.
     */
    private PlayerController2 mPlayerController;
    /**
     * Cancelled by setting its flag in onCancel.
     */
    protected ContactsFetcher  mContactsFetcher;
    /** 通知个数变更监听 */
    private NotifyNumberListener mNumberListener;
    /** 让后台请求完成后，进行制作作品界面制作成功跳转监听 */
    private RequestMakeWorkListener mRequestMakeWorkListener;
    /** 当前下载信息 */
    private WebMusicItem mMusicItem;
    /** 记录listview进入详情的position */
    private int mGoToDetailIndex = -1;

    /** 刷新列表请求监听 */
    private HttpRequestListener mRefreshListener = new HttpRequestListener()
    {
        // Error path for refresh requests: the work is posted through mHandler before any view is
        // touched, the pull animation is ended, and for the two list types a null result is passed
        // so onRefreshMakeResult keeps existing rows and shows the error view only if nothing is
        // displayed.
        @Override
        public void onHttpRequestError(int errorCode, final int requestTypeId, String err, ServerInfo info)
        {
            mHandler.postEvent(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mListView != null)
                    {
                        mListView.onRefreshComplete();
                    }
                    LogUtil.d("devuser2", "显示出错图标::1");
                    // 250 is the type whose results onRequestRingWksOK caches as DIY works, and
                    // 251 the type cached as liked rings; other ids are ignored here.
                    switch (requestTypeId)
                    {
                        case 250:
                        case 251:
                            onRefreshMakeResult(null, requestTypeId);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, ServerInfo info)
        {
            // A missing result is handled exactly like a network error with code -1.
            if (result == null)
            {
                onHttpRequestError(-1, requestTypeId, null, null);
            }
            else
            {
                mHandler.postEvent(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        switch (requestTypeId)
                        {
                            case 250:
                            case 251:
                                onRefreshMakeResult((RingWorksResult) result, requestTypeId);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    };

    /**
     * Builds the fragment with its arguments in a Bundle; currentLoc is stored under "tag_loc" and
     * becomes the prefix of mLoc in onCreate.
     */
    public static UserWorkFragment createNewInstance(int workType, boolean isMe,
            boolean isStorePage, BindInfo bindInfo, String currentLoc)
    {
        UserWorkFragment ret = new UserWorkFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_WORK_TYPE, workType);
        args.putBoolean(ARG_IS_ME, isMe);
        args.putBoolean(ARG_IS_STORE_PAGE, isStorePage);
        args.putSerializable(ARG_BIND_INFO, bindInfo);
        args.putString("tag_loc", currentLoc);
        ret.setArguments(args);
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The arguments are expected to come from createNewInstance; a fragment built any other
        // way has none to read here.
        Bundle args = getArguments();
        mWorkType     = args.getInt(ARG_WORK_TYPE);
        mIsMe         = args.getBoolean(ARG_IS_ME);
        mIsStorePage  = args.getBoolean(ARG_IS_STORE_PAGE);
        mBindInfo     = (BindInfo)args.getSerializable(ARG_BIND_INFO);
        String curLoc = args.getString("tag_loc");
        // Sets the statistics location, e.g. currentLoc "Me" with work type 0 gives mLoc "Me|DIY";
        // other work types keep the base class values.
        if (mWorkType == 0)
        {
            mLoc = curLoc + "|DIY";
            mLocType = NewStat.LOCTYPE_MY_WORKS;
            mLocName = "DIY";
        }
        else if (mWorkType == 3)
        {
            mLoc = curLoc + "|铃声";
            mLocType = NewStat.LOCTYPE_MY_STOREING;
            mLocName = "铃声";
        }
    }

    /**
     * Returns null when no bind info was supplied; request constructors then get a null id, and
     * caching is skipped.
     */
    private String getUserId()
    {
        return mBindInfo == null ? null : mBindInfo.mId;
    }

    /**
     * 请求作品列表OK
     */
    private void onRequestRingWksOK(RingWorksResult result, int typeReq)
    {
        // Applies a full first-page result: a new adapter is built over the result's own item
        // list, so later removals and merges made on mResult show in the list after a notify.
        mResult = result;
        if (mResult != null && !mResult.isEmpty())
        {
            // The adapter receives 1 on the store page and 0 elsewhere.
            int ringStoreType = (mIsStorePage) ? 1 : 0;
            mAdapter = new RingListAdapter(mActivity, mResult.mResItems, (ListView) mListView
                    .getRefreshableView(), mShowDelete, mShowNickName, ringStoreType, mIsMe, this);

            mListView.setAdapter(mAdapter);
            mListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            setEmptyViewVisibility(false);
            // The refresh time is stored next to the result, so the switch methods can show it on
            // the refresh header when they later display the cached copy.
            String time =  formatRefreshTime();
            // Without bind info there is no cache key, so the result is not cached.
            String userId = getUserId();
            if (userId != null)
            switch (typeReq)
            {
                case 250:
                    CacheForEverHelper.saveUserMakeResult(userId, result);
                    CacheForEverHelper.saveUserMakeTime(userId, time);
                    break;
                case 251:
                    CacheForEverHelper.saveUserLoveRingResult(userId, result);
                    CacheForEverHelper.saveUserLoveRingTime(userId, time);
                    break;
                default:
                    break;
            }
            // Pushes the server total to the number listener; negative totals are skipped there.
            notifyTotalCount(mResult.getTotal());

            // Mode.BOTH enables pull-up paging; PULL_FROM_START disables it, and the no-more
            // footer is shown only when the list has rows.
            if(mResult.hasMore())
            {
                mListView.setMode(Mode.BOTH);
            }
            else
            {
                mListView.setMode(Mode.PULL_FROM_START);
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mListView.showNoMoreFooter();
                }
            }
        }
        else
        {
            // A null or empty result hides the list and shows the static empty layout instead.
            mListView.setVisibility(View.GONE);
            setEmptyViewVisibility(false);
            showEmptyView();
        }

        // The make-work listener fires once and is then cleared; onHttpRequestError fires it too
        // for type 250, so a caller waiting on the DIY list is told in either case.
        if (mWorkType == 0
                && mRequestMakeWorkListener != null)
        {
            // 跳转回调
            mRequestMakeWorkListener.onRequestMakeWorkComplete();
            mRequestMakeWorkListener = null;
        }

        // 清空播放列表
        clearPlayerController();
    }

    /**
     * Shows the static empty layout and blank view and hides the inflated error view; the
     * create-work text ends up hidden for every work type, with case 3 falling through to the same
     * result as default.
     */
    private void showEmptyView()
    {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mBlankView.setVisibility(View.VISIBLE);
        setEmptyViewVisibility(false);
        switch (mWorkType)
        {
            case 0:
                mCreateWorkTV.setVisibility(View.GONE);
                break;
            case 3:
                mCreateWorkTV.setVisibility(View.GONE);
            default:
                mCreateWorkTV.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 分页请求更多
     * 
     * @return 是否发起了请求
     */
    protected boolean requestMore()
    {
        // Returns true only when a page request was sent; it is false when one is in flight, no
        // result is held, the server reports no more pages, or the work type is neither 0 nor 3,
        // and the pull-up handler then posts MSG_ID_REFRESH_COMPLETE.
        boolean ret = false;

        if (!mRequestMoreIng)
        {
            if (mResult != null && mResult.hasMore())
            {
                // Asks for the page after the last one loaded, e.g. page index 2 gives "3", and
                // passes the server's page id back with it.
                int more = mResult.getPageIndex() + 1;
                ProtocolRequest req = null;
                String pageId = mResult.getPageId();
                switch (mWorkType)
                {
                    case 0:
                        req = new MakeWorksRequest(getUserId());
                        break;
                    case 3:
                        req = new QueryUserLikeRingWorksRequest(getUserId());
                        break;
                    default:
                        return false;
                }

                req.setPageIndex(String.valueOf(more));
                req.setPageId(pageId);
                // The completion, error and timeout handlers route request type -1 to the
                // load-more paths (onGetMoreOK, silent error, cancelMoreReq).
                req.setFlag(-1);

                String key = req.buildKey();
                // The flag is raised before sending, so a second pull-up during the request cannot
                // start a duplicate page.
                mRequestMoreIng = true;
                mMoreHandler = HttpRequestManager.send(req, this, key);
                // Arms the timeout for this request type; onTimeout then cancels the matching
                // handle.
                startTimer(req.getRequestTypeId(), 0);

                ret = true;
            }
        }

        return ret;
    }

    /**
     * 刷新DIY作品
     */
    private void refreshMake()
    {
        // A refresh always asks for page "0" with no page id, so it replaces everything rather
        // than appending.
        ProtocolRequest req = new MakeWorksRequest(getUserId());
        req.setPageIndex("0");
        req.setPageId(null);
        String key = req.buildKey();
        if (mRefreshHandler != null)
        {
            mRefreshHandler.cancel();
        }
        mRefreshHandler = HttpRequestManager.send(req, mRefreshListener, key);
        startTimer(req.getRequestTypeId(), 0);
    }

    /**
     * 刷新喜欢的铃声列表数据
     */
    private void refreshLike()
    {
        // Hides the error view first, then sends the liked-list query without setting any page,
        // through mRefreshListener.
        setEmptyViewVisibility(false);
        String userId = getUserId();
        if (mRefreshHandler != null)
        {
            mRefreshHandler.cancel();
        }
        QueryUserLikeRingWorksRequest req2 = new QueryUserLikeRingWorksRequest(userId);
        String key2 = req2.buildKey();
        mRefreshHandler = HttpRequestManager.send(req2, mRefreshListener, key2);
        startTimer(req2.getRequestTypeId(), 0);
    }

    /**
     * 取消刷新请求
     */
    private void cancelRefresh(String time)
    {
        // Ends a refresh: it drops the refresh handle, stops the timer for type 250, ends the pull
        // animation, and restores the pull mode from mResult; with no result the mode is left as
        // it was.
        if (mRefreshHandler != null)
        {
            mRefreshHandler.cancel();
            mRefreshHandler = null;
        }
        stopTimer(250);
        mListView.onRefreshComplete();

        if (mResult != null)
        {
            if (mResult.hasMore())
            {
                mListView.setMode(Mode.BOTH);
            }
            else
            {
                mListView.setMode(Mode.PULL_FROM_START);
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mListView.showNoMoreFooter();
                }
            }
        }
    }

    /**
     * 刷新请求作品列表结果
     */
    private void onRefreshMakeResult(RingWorksResult result,int typeReq)
    {
        // Three outcomes: a null result (network error) keeps the current rows; a failed or empty
        // answer clears the list and shows the empty text; a good answer replaces the data through
        // onRequestRingWksOK.
        stopTimer(typeReq);
        if (result == null)
        {
            if (mResult == null || mResult.isEmpty())
            {
                setEmptyViewVisibility(true);
            }

            cancelRefresh(null);
        }
        else if (!result.requestSuccess() || result.isEmpty())
        {
            setEmptyText();
            mListView.setVisibility(View.GONE);
            mResult = null;
            mAdapter = null;
            mListView.setAdapter(null);

            cancelRefresh(null);

            // The notification key is the work type as a string, so the flag is only set when the
            // ring being played in the notification came from this kind of list.
            if (mCurNotificationRingItem != null
                    && String.valueOf(mWorkType).equals(mCurNotificationRingItem.key))
            {
                setPlayNotifiExitSecPgFlag();
            }
        }
        else
        {
            mResult = result;
            // 更新列表数据
            mListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            setEmptyViewVisibility(false);
            // onRequestRingWksOK rebuilds the adapter and releases the controller; the refresh
            // state is then ended and playback stopped, because the old playlist no longer matches
            // the rows.
            onRequestRingWksOK(result,typeReq);
            cancelRefresh(formatRefreshTime());

            //这里刷新后主动停止播放
            stopPlayer();

            if (mCurNotificationRingItem != null
                    && String.valueOf(mWorkType).equals(mCurNotificationRingItem.key))
            {
                setPlayNotifiExitSecPgFlag();
            }
            if(mResult.hasMore())
            {
                mListView.setMode(Mode.BOTH);
            }
            else
            {
                mListView.setMode(Mode.PULL_FROM_START);
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mListView.showNoMoreFooter();
                }
            }
        }
    }

    private void cancelMoreReq()
    {
        if (mMoreHandler != null)
        {
            mMoreHandler.cancel();
            mMoreHandler = null;
        }
    }

    /**
     * 作品加载更多结果 OK
     */
    private void onGetMoreOK(RingWorksResult result)
    {
        // A non-empty page either becomes the whole result (nothing was loaded before) or is
        // merged into mResult; the adapter shares mResult's item list, so a notify is enough after
        // a merge. An empty page only shows a retry toast.
        if (!result.isEmpty())
        {   // 如果加载更多成功
            if (mResult == null || mResult.isEmpty())
            {   // 如果加载更多时前一个请求却失败
                
                mResult = result;
                
                if(mResult != null && !mResult.isEmpty())
                {   //如果作品列表不为空
                    int ringStoreType = (mIsStorePage) ? 1 : 0;
                    mAdapter = new RingListAdapter(mActivity, mResult.mResItems, (ListView) mListView
                            .getRefreshableView(), mShowDelete, mShowNickName, ringStoreType, mIsMe, this);
                    mListView.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                    setEmptyViewVisibility(false);
                }
                else
                {   //如果作品列表为空，则显示EMPTY界面
                    int ringStoreType = (mIsStorePage) ? 1 : 0;
                    mAdapter = new RingListAdapter(mActivity, null, (ListView) mListView
                            .getRefreshableView(), mShowDelete, mShowNickName, ringStoreType, mIsMe, this);
                    mListView.setVisibility(View.GONE);
                    showEmptyView();
                }
                
                setEmptyText();
                mListView.setAdapter(mAdapter);
                
            }
            else
            {  //加载更多时前一个请求成功
                // mergeInfo appends to the existing result, which also carries the paging state
                // that hasMore reads just below.
                mResult.mergeInfo(result);
                if (mAdapter != null)
                {
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Ends the pull-up footer animation whether the page replaced or extended the data.
            mListView.onRefreshComplete();

            if (mResult != null && mResult.hasMore())
            {
                mListView.setMode(Mode.BOTH);
            }
            else
            {
                mListView.setMode(Mode.PULL_FROM_START);
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mListView.showNoMoreFooter();
                }
            }
        }
        else
        {   //加载更多不成功
            toast(R.string.network_exception_retry_later);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the error view inside the ViewStub is only inflated when
        // setEmptyViewVisibility first shows it.
        View contentView = inflater.inflate(R.layout.work_layout,null);
        mEmptyVS       = (ViewStub)contentView.findViewById(R.id.view_stub);
        mEmptyLayout   = contentView.findViewById(R.id.empty_layout);
        mBlankView     = contentView.findViewById(R.id.blank_view);
        mEmptyTV       = (TextView)contentView.findViewById(R.id.empty_tip_text);
        mCreateWorkTV  = (TextView)contentView.findViewById(R.id.create_work_textview);
        mListView      = (PullToRefreshListView)contentView.findViewById(R.id.base_pulllist);
        
        // Only records a statistics event when the list's back-to-top control is used.
        mListView.setClickBackTopListener(new PullToRefreshListView.ClickBackTopListener(){
            
            @Override
            public void onClickBackTop()
            {
                StatUtil.onEvent(mActivity, "back_top");
            }
        });
        // 设置下拉头部默认高度
        mListView.setHeaderDefaultSize(DensityUtils.dp2px(50.0F, mActivity));
        ((ListView)mListView.getRefreshableView()).setFastScrollEnabled(false);
        mListView.setOnRefreshListener(this);
        mEmptyLayout.setVisibility(View.GONE);

        setEmptyViewVisibility(false);
        mEmptyLayout.setOnClickListener(this);
        
        // Delete buttons appear only on the owner's own DIY or collection list.
        switch (mWorkType)
        {
            case 0:
                mShowDelete = mIsMe;
                break;
            case 3:
                mShowDelete = mIsMe;
                break;
            default:
                mShowDelete = false;
                break;
        }

        if (mWorkType == 3 && mIsMe)
        {
            mEnjoyResId = R.drawable.like_true;
        }
        else
        {
            mEnjoyResId = -1;
        }
        // mIsUserWork is a base class flag set only for DIY lists; nicknames are shown for both
        // types.
        if (mWorkType == 0)
        {
            mIsUserWork = true;
            mShowNickName = true;
        }
        else
        {
            mIsUserWork = false;
            mShowNickName = true;
        }

        // For the owner's DIY list this already inflates and shows the empty view; onResume hides
        // it again before loading when no data is held.
        setEmptyText();

        return contentView;
    }

    /**
     * Does nothing beyond resetting visibility when data is already held; otherwise it shows the
     * cached DIY result at once, sets the pull mode from it, and sends a refresh for fresh data.
     */
    public void switchMakeWork()
    {
        // 切换界面后就不要显示了
        mEmptyLayout.setVisibility(View.GONE);
        setEmptyViewVisibility(false);
        mListView.setVisibility(View.VISIBLE);
        if (mResult == null || mResult.isEmpty())
        {
            if (mBindInfo != null)
            {
                String userId = mBindInfo.mId;
                // The cache may hold nothing for this user; the adapter is then left as it was,
                // but the network refresh below still runs.
                mResult = CacheForEverHelper.getUserMakeResult(userId);
                String time =  CacheForEverHelper.getUserMakeTime(userId);
                // 刷新时间
                mListView.setRefreshing(time);
            }

            if (mResult != null)
            {
                int ringStoreType = (mIsStorePage) ? 1 : 0;
                mAdapter = new RingListAdapter(mActivity, mResult.mResItems, (ListView) mListView
                        .getRefreshableView(), mShowDelete, mShowNickName, ringStoreType, mIsMe, this);
                mListView.setAdapter(mAdapter);
            }
            
            if (mResult != null && mResult.hasMore())
            {
                mListView.setMode(Mode.BOTH);
            }
            else
            {
                mListView.setMode(Mode.PULL_FROM_START);
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mListView.showNoMoreFooter();
                }
            }
            refreshMake();
        }
    }

    public PullToRefreshListView getRefreshView()
    {
        return mListView;
    }

    /**
     * Same flow as switchMakeWork for the liked list, but reads the cache directly by keyed
     * strings; mBindInfo is dereferenced here without a null check.
     */
    public void switchLikeRing()
    {
        mEmptyLayout.setVisibility(View.GONE);
        setEmptyViewVisibility(false);
        mListView.setVisibility(View.VISIBLE);

        if (mResult == null || mResult.isEmpty())
        {
            String userId = mBindInfo.mId;
            // Cleared first, so an empty result left from before is not shown again if the cache
            // has nothing.
            mResult = null;
            if (!StringUtils.isEmpty(userId))
            {
                // e.g. user id "42" reads key "key_user_love_ring_result_42"; the instanceof test
                // keeps an entry of another type from being cast.
                String key = String.format("key_user_love_ring_result_%s", userId);
                Object o = CacheForEverHelper.get(key);
                if (o != null && o instanceof RingWorksResult)
                {
                    mResult = (RingWorksResult)o;
                }
            }

            String time = null;
            if (!StringUtils.isEmpty(userId))
            {
                String key = String.format("key_user_love_ring_time_%s", userId);
                Object o = CacheForEverHelper.get(key);
                if (o != null && o instanceof String)
                {
                    time = (String)o;
                }
            }
            if (mResult != null)
            {
                int ringStoreType = (mIsStorePage) ? 1 : 0;
                mAdapter = new RingListAdapter(mActivity, mResult.mResItems, (ListView) mListView
                        .getRefreshableView(), mShowDelete, mShowNickName, ringStoreType, mIsMe, this);
                mListView.setAdapter(mAdapter);
            }

            // 刷新时间
            mListView.setRefreshing(time);

            if (mResult != null && mResult.hasMore())
            {
                mListView.setMode(Mode.BOTH);
            }
            else
            {
                mListView.setMode(Mode.PULL_FROM_START);
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mListView.showNoMoreFooter();
                }
            }

            refreshLike();
        }
    }

    /**
     * Picks the empty state by work type and owner: the owner's DIY list uses the inflated view
     * with a "立即DIY" button, the owner's collection uses it with the list_empty_tip text and no
     * button, and other users' lists use the static layout with a text.
     */
    private void setEmptyText()
    {
        switch (mWorkType)
        {
            case 0:
            {
                if (mIsMe)
                {
                    setEmptyViewVisibility(true);
                    // The tip view uses the empty_image id but is a TextView; its image is a
                    // compound drawable set in setEmptyViewVisibility.
                    mEmptyTip = (TextView) mEmptyView.findViewById(R.id.empty_image);
                    mEmptyTip.setText("还没有作品哦!");
                    mEmptyBtn = (TextView) mEmptyView.findViewById(R.id.empty_btn);
                    mEmptyBtn.setVisibility(View.VISIBLE);
                    mEmptyBtn.setText("立即DIY");
                    // Clears the retry listeners that setEmptyViewVisibility put on the tip and
                    // the container, so only the DIY button responds here.
                    mEmptyTip.setOnClickListener(null);
                    mEmptyBtn.setOnClickListener(this);
                    mEmptyView.setOnClickListener(null);
                }
                else
                {
                    mEmptyTV.setText("Ta还没有创作过铃声呢");
                    showEmptyView();
                }
                break;
            }
            case 3:
            {
                if (mIsMe)
                {
                    setEmptyViewVisibility(true, getString(R.string.list_empty_tip));
                    break;
                }
                else
                {
                    mEmptyTV.setText("Ta还没有收藏的铃声呢");
                    showEmptyView();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public CharSequence getTitle()
    {
        // Returns null for work types other than 0 and 3.
        String title = null;
        switch (mWorkType)
        {
            case 0:
                title = mIsMe ? "我的DIY" : "TA的作品";
                break;
            case 3:
                title = mIsMe ? "我的收藏" : "TA的收藏";
                break;
            default:
                break;
        }
        return title;
    }


    private void cancelRemoveReq()
    {
        if (mReqRemoveHandler != null)
        {
            mReqRemoveHandler.cancel();
            mReqRemoveHandler = null;
        }
    }

    /**
     * Deletes the downloaded audio file and any AAC file of the row at mRemoveIndex; it must run
     * before onRemoveOK, which removes that row from the list.
     */
    private void doRemoveFile()
    {

        boolean notExisted = false;
        RingResItem wkItem = mResult.getItem(mRemoveIndex);
        if (wkItem != null)
        {
            if (!NetworkUtils.isSdcardAvailable(mActivity, false))
            {
                toast("SD卡正忙或者被卸载，删除文件失败!");
            }
            else
            {
                // 删除铃声文件
                File ringFile = new File(getRingPath(wkItem, wkItem.getAudioUrl()));
                // If the first deletion fails, notExisted suppresses a second toast, e.g. both
                // deletions failing show a single message.
                if (ringFile.exists() && !ringFile.delete())
                {
                    toast("删除文件失败!");
                    notExisted = true;
                }

                // 删除aac铃声文件
                if (StringUtils.isNotEmpty(wkItem.getAACUrl()))
                {
                    File aacFile = new File(getRingPath(wkItem, wkItem.getAACUrl()));
                    if (aacFile.exists() && !aacFile.delete() && !notExisted)
                    {
                        toast("删除文件失败!");
                    }
                }
            }
        }
    }

    /**
     * 删除作品后续操作
     */
    private void onRemoveOK()
    {
        // Removes the row at mRemoveIndex, lowers the total and reports it, then redraws. An
        // emptied DIY list clears its cache and reloads through switchMakeWork, which proceeds
        // because mResult is now empty. A non-empty list that is still the player's playlist
        // resumes playback, and any result of replay other than 1 resets the play state.
        dismissWaitDialog();
        if (mResult != null)
        {
            if (mResult.mResItems != null)
            {
                // The row is removed by element (the object taken at that index), and the adapter
                // sees the change because it shares this list.
                mResult.mResItems.remove(mResult.mResItems.get(mRemoveIndex));
            }

            mResult.decreaseTotal();
            notifyTotalCount(mResult.getTotal());

            if (mAdapter != null)
            {
                mAdapter.setPlayIndex(mCurPlayIndex);
                mAdapter.notifyDataSetChanged();
            }
            
            if (mResult.isEmpty())
            {   // 如果作品列表数据已为空
                checkAndStopPlayer();

                if (mWorkType == 0)
                {
                    String userId = mBindInfo.mId;
                    CacheForEverHelper.removeUserMakeResult(userId);
                    switchMakeWork(); // 自动重新请求刷新列表
                }
            }
            else
            {

                // 如果作品列表不为空且删除的铃声不是正在播放的铃声，继续播放正在播放的铃声
                if (mPlayerController != null &&
                        mResult.mResItems == mPlayerController.playList && LoginHelper.isLogin())
                {
                    int ver = mPlayerController.replay(true);
                    if(ver != 1)
                    {
                        //重置
                        mCurPlayIndex = -1;
                        stopPlayer();
                        uninitPlayNotification();
                    }
                }
            }
        }
    }

    /**
     * 取消收藏后的的操作
     */
    private void onCancelLikeOK()
    {
        dismissWaitDialog();
        // The size check protects against a stale index, since MSG_CANCEL_LIKE supplies
        // mGoToDetailIndex some time after returning from the detail page.
        if (mRemoveIndex < mResult.mResItems.size())
        {
            // 先从Result中移除
            mResult.mResItems.remove(mResult.mResItems.get(mRemoveIndex));
            // 更新作品列表总数
            mResult.decreaseTotal();
            notifyTotalCount(mResult.getTotal());
            
            // 更新adapter的选中播放item对应的索引，刷新UI
            if (mAdapter != null)
            {
                mAdapter.setPlayIndex(mCurPlayIndex);
                mAdapter.notifyDataSetChanged();
            }
            
            // An emptied collection drops its cache and reloads through switchLikeRing, which
            // proceeds because mResult is empty.
            if (mResult == null || mResult.isEmpty())
            {
                checkAndStopPlayer();
                String userId = mBindInfo.mId;
                CacheForEverHelper.removeUserLoveRingResult(userId);
                switchLikeRing(); // 自动重新请求刷新列表
            }
            else
            {
                // 列表不为空时，尝试继续播放，不能继续播放则重置播放状态
                if (mPlayerController != null &&
                        mResult.mResItems == mPlayerController.playList && LoginHelper.isLogin())
                {
                    int ver = mPlayerController.replay(true);
                    if (ver != 1)
                    {
                        mCurPlayIndex = -1;
                        stopPlayer();
                        uninitPlayNotification();
                    }
                }
            }
        }
    }
    
    /**
     * 校验当前播放的铃声，如果删除的正在播放的铃声则停止播放
     */
    private void checkAndStopPlayer()
    {
        // 如果删除的铃声是正在播放铃声，则停止播放
        PlayableItem oldItem = getPlayer().currentItem;
        if (mCurPlayItem == oldItem && mPlayerController != null)
        {
            mPlayerController.stopCurrent();
            uninitPlayNotification();
            // 重置播放数据对象
            mCurPlayIndex = -1;
            mCurPlayItem = null;
        }
    }

    /**
     * Answers to requests sent with this fragment as the listener. The paging flag is cleared at
     * once, and the rest runs through mHandler. Request types: -1 appends a page; 133 finishes an
     * unlike; 140 and 168 finish a delete; 149 also deletes local files; 250 and 251 apply a list
     * result.
     */
    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, ServerInfo info)
    {
        // Cleared before the result is checked, so a failed or empty page does not block the next
        // pull-up.
        mRequestMoreIng = false;
        if (result == null)
        {
            onHttpRequestError(-1, requestTypeId, null, null);
        }
        else
        {
            mHandler.postEvent(new Runnable()
            {
                @Override
                public void run()
                {
                    stopTimer(requestTypeId);
                    dismissWaitDialog();
                    if (result.requestSuccess())
                    {   //正常
                        switch (requestTypeId)
                        {
                            case -1:  // 底部加载更多
                                onGetMoreOK((RingWorksResult)result);
                                break;
                            case 133:
                                analyseRingOptStat(mCurPlayRingResItem, "7",
                                        mCurPlayIndex);
                                onCancelLikeOK();
                                break;
                            case 140:
                                onRemoveOK();
                                break;
                            case 149:
                                doRemoveFile();
                                onRemoveOK();
                                break;
                            case 168:
                                analyseRingOptStat(mCurPlayRingResItem, "10",
                                        mCurPlayIndex);
                                onRemoveOK();
                                break;
                            case 250:
                            case 251:
                                onRequestRingWksOK((RingWorksResult) result, requestTypeId);
                                break;
                            default:
                                break;
                        }
                    }
                    else
                    {   //结果异常
                        // A failed list answer still goes to onRequestRingWksOK, which shows the
                        // empty layout when the result carries no rows.
                        switch (requestTypeId)
                        {
                            case 250:
                            case 251:
                                onRequestRingWksOK((RingWorksResult) result, requestTypeId);
                                break;
                            case -1:
                                toast(result.getReturnDesc());
                                mListView.onRefreshComplete();
                                break;
                            default:
                                toast(result.getReturnDesc());
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * The error view appears only when nothing is displayed, so a failed refresh or page keeps the
     * current rows. Page and liked-list errors stay silent, DIY list errors notify the waiting
     * make-work listener, and other types show a network toast.
     */
    @Override
    public void onHttpRequestError(int errorCode, final int requestTypeId, String err,
            ServerInfo info)
    {
        mRequestMoreIng = false;

        mHandler.postEvent(new Runnable()
        {

            @Override
            public void run()
            {
                if (mResult == null || mResult.isEmpty())
                {
                    setEmptyViewVisibility(true);
                }

                stopTimer(requestTypeId);
                if(mListView != null)
                {
                    mListView.onRefreshComplete();
                }
                dismissWaitDialog();
                switch (requestTypeId)
                {
                    case -1: // 加载更多
                    case 251:
                        break;
                    case 250:
                    {
                        if (mRequestMakeWorkListener != null)
                        {
                            mRequestMakeWorkListener.onRequestMakeWorkComplete();
                            mRequestMakeWorkListener = null;
                        }
                        break;
                    }
                    default:
                        toast(R.string.network_exception_retry_later,"UserWorkViewEntity::2");
                        break;
                }
            }
        });
    }

    /**
     * Clears the paging flag so the user can pull again, then cancels the handle that belongs to
     * the timed-out type; every case ends with the same timeout toast.
     */
    @Override
    public void onTimeout(WaitDialog dlg, int requestTypeId)
    {
        mRequestMoreIng = false;
        if(mListView != null)
        {
            mListView.onRefreshComplete();
        }
        super.onTimeout(dlg, requestTypeId);
        switch (requestTypeId)
        {
            case 133:
            case 140:
            case 149:
            case 168:
                cancelRemoveReq();  // 移除请求超时处理
                break;
            case 147:
            case 250:
                cancelFirstReq();
                cancelRefresh(null);
                break;
            case 251:
                cancelRefresh(null);
                break;
            case -1:
                cancelMoreReq();
                break;
            default:
                cancelFirstReq();
                break;
        }
        toast(R.string.network_timeout, "UserWorkViewEntity::3, id=" + requestTypeId);
    }
    
    /**
     * 取消第一次请求
     */
    public void cancelFirstReq()
    {
        if (mRequestHandler != null)
        {
            mRequestHandler.cancel();
            mRequestHandler = null;
        }
    }

    /**
     * Runs when a wait dialog is cancelled: any contact fetch is stopped through its flag, and the
     * request matching the dialog's requestId is cancelled.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);

        if (mContactsFetcher != null)
        {
            mContactsFetcher.cancelled = true;
            mContactsFetcher = null;
        }

        if (dialog != null && dialog instanceof WaitDialog)
        {
            WaitDialog wd = (WaitDialog) dialog;
            switch (wd.requestId)
            {
                case 133:
                case 140:
                case 149:
                case 168:
                    cancelRemoveReq();  // 取消移除请求
                    break;
                case 147:
                case 250:
                    cancelFirstReq();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Cancels outstanding handles so their answers do not reach views after destruction, then
     * releases the player controller.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        cancelFirstReq();
        cancelMoreReq();
        cancelRemoveReq();

        setPlayNotifiExitSecPgFlag();
        clearPlayerController();
    }
    
    private void clearPlayerController()
    {
        if (mPlayerController != null)
        {
            mPlayerController.release(true);
            mPlayerController = null;
        }
    }

    /**
     * With no data it loads the list for its type; with data, a DIY list refreshes when
     * RingLikeState asks for it. That flag is cleared in onPause, so one resume consumes it.
     * Auto-next is then re-enabled and the play highlight re-checked.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (mResult == null || mResult.isEmpty())
        {
            setEmptyViewVisibility(false);
            switch (mWorkType)
            {
                case 0:
                    switchMakeWork();
                    break;
                case 3:
                    switchLikeRing();
                    break;
                default:
                    break;
            }
        }
        else
        {
            if (mWorkType == 0
                    && RingLikeState.getInstance().needRefresh)
            {
                refreshMake();
            }
        }
        
        // 启用自动播放下一首功能
        mSupportAutoNext = true;
        syncContinuallyPlayState();
    }

    public void analyseEnter()
    {
        analyseUserOptStat(mLoc, "", "", "1", 0, null);
    }

    /**
     * 校验并设置播放列表状态
     */
    private void syncContinuallyPlayState()
    {
        PlayerService player = getPlayer();
        if(!LoginHelper.isLogin())
        {
            onPlayerStop();
        }
        else
        {
            if ((mPlayerController != null && mResult != null && mResult.mResItems != null))
            {
                PlayableItem curItem = player.currentItem;
                if (mPlayerController.playList != mResult.mResItems ||
                        mCurPlayItem == null || curItem == null || mCurPlayItem != curItem)
                {
                    onPlayerStop();
                }
            }
        }
    }

    /**
     * Stops the download and resets the adapter's download state, cancels paging and all timers,
     * and consumes the RingLikeState refresh request that onResume may have used.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        //取消标志，防止不进入onMore
        mRequestMoreIng = false;
        // 停止下载
        stopDownload();
        if (mAdapter != null)
        {
            mAdapter.setDownloadState(0);
        }

        cancelMoreReq();
        mListView.onRefreshComplete();
        stopAllTimer();
        
        if (mWorkType == 0
                && RingLikeState.getInstance().needRefresh)
        {
            // 标识为不需要刷新
            RingLikeState.getInstance().needRefresh = false;
        }
    }
    


    /**
     * An empty or blank ring url shows a failure toast; without a network connection nothing
     * happens, otherwise the download of mDownloadItem starts.
     */
    @Override
    public void onDownloadRingring(final String url)
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (url == null || "".equals(url.trim()))
                {
                    toast("设置失败，请稍后再试");
                    return;
                }
                else if(NetworkUtils.isNetworkAvailable(mActivity))
                {
                    // 启动下载
                    startDownload();
                }
            }
        });
    }

    /**
     * State 1 means downloading; onProgress and canPlayNext read it.
     */
    @Override
    public void onDownloadStarted(WebMusicItem item) // 下载开始回调
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() 
            {
                if (mAdapter != null)
                {
                    mAdapter.setProgress(0, 0);
                    mAdapter.setDownloadState(1);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 启动下载
     */
    private void startDownload()
    {
        // Builds the download entry from mDownloadItem's url and title; mMusicItem is kept so
        // onDownloadCompleted can rebuild the file path as storage dir plus file name. A null url
        // starts nothing.
        if (mDownloadItem != null)
        {   //如果下载的铃声项不为空
            String url = getDownloadUrl(mDownloadItem);
            if (url != null)
            {
                String fileName = getRingTitle(mDownloadItem, url);
                
                mMusicItem = new WebMusicItem();
                mMusicItem.setFileDownloadUrl(url);//设置下载信息中铃声地址
                mMusicItem.setFileName(fileName);//设置下载信息中铃声名称
                
                mWebDownload = new WebDownloadTask(mMusicItem,mActivity, AppStorageDir.getInstance().getPath());
                mWebDownload.setDownloadListener(this);
                mWebDownload.start();
                mProgressTick = 0;
            }
        }
    }

    /**
     * Only the owner with data and bind info can delete: DIY rows ask to delete, while collected
     * rows go through onClickLike, which for the own collection asks to unlike.
     */
    @Override
    public void onClickDelete(int wksrc, RingResItem item)
    {
        if (mIsMe && mResult != null && mBindInfo != null)
        {
            switch (mWorkType)
            {
                case 0:
                    onAskDeleteMake(wksrc, item);
                    break;
                case 3:
                    onClickLike(wksrc, item);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Toggles the download: state 1 (running) stops it and marks it 2, which makes onProgress
     * ignore late updates; any other state restarts it.
     */
    @Override
    public void onClickDownloadCtrl(int controlType, RingResItem dymInfo)
    {
        if (mAdapter.downloadState == 1)
        {
            stopDownload();
            mAdapter.setDownloadState(2);
        }
        else
        {
            startDownload();
            mAdapter.setDownloadState(1);
        }
    }

    /**
     * mRemoveIndex is set before the dialog, so onRemoveOK removes the confirmed row; the wait
     * dialog carries the request type, which lets onCancel and onTimeout cancel mReqRemoveHandler.
     */
    private void onAskDeleteMake(final int index, final RingResItem dym)
    {
        mRemoveIndex = index;
        final String userId = mBindInfo.mId;
        ConfirmDialog dlg = new ConfirmDialog(mActivity, "确定要删除吗？", null, false);
        dlg.setListener(new ConfirmDialog.ConfirmDialogListener()
        {
            @Override
            public void onClickOk()
            {
                DelRingRequest req = new DelRingRequest(dym.getId(), dym.getType(),
                        userId);
                String key = req.buildKey();
                mReqRemoveHandler = HttpRequestManager.send(req, UserWorkFragment.this,
                        key);
                showWaitDialog(true, 0, req
                        .getRequestTypeId());
            }

            @Override
            public void onClickCancel()
            {
            }
        });

        dlg.show();
    }

    private void stopDownload()
    {
        if (mWebDownload != null)
        {
            mWebDownload.stop();
            mWebDownload = null;
        }
    }

    /**
     * Sizes are read on the calling thread and applied on the UI thread, unless the user has
     * paused (state 2).
     */
    @Override
    public void onProgress(WebMusicItem item)
    {
        if (item != null && mActivity != null)
        {
            final int curSize = item.getCurrentDownloadingSize();
            final int total = item.getFileLength();
            LogUtil.d("XXXXX", "进度：" + curSize + "/" + total);

            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mAdapter.downloadState != 2)
                    {
                        mAdapter.setProgress(curSize, total);
                        // 为了防止频繁刷新
                        mProgressTick = (mProgressTick + 1) % PROGRESS_STEP;
                    }
                }
            });
        }
    }

    public void onProgressMax()
    {
    }

    /**
     * Marks the download finished with progress 100 of 100, then offers the set-local-ring dialog
     * for the saved file. A set failure hides that dialog and shows a tip for the usage; success
     * and cancel need no action.
     */
    @Override
    public void onDownloadCompleted()
    {
        if (mActivity != null)
        {
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if(mMusicItem != null)
                    {   //如果下载信息项不为空
                        mAdapter.setDownloadState(0);

                        int progress = 100;
                        mAdapter.setProgress(progress,progress);
                        mAdapter.notifyDataSetChanged();
                        String fileName = mMusicItem.getFileName();
                        String path = AppStorageDir.getInstance().getPath() + fileName;
                        File file = new File(path);
                        if (file.exists())
                        {   // 如果下载项文件存在

                            if (!mIsDownloadQieZi)
                            {
                                mSetLocalRingDlg = new SetLocalRingDialog(mActivity, null,
                                        mDownloadItem, path, fileName, mHandler, UserWorkFragment.this);
                                mSetLocalRingDlg.resultListener =
                                        new SetLocalRingDialog.SetLocalRingListener()
                                {

                                    @Override
                                    public void onSetSuccess(int usage)
                                    {
                                    }

                                    @Override
                                    public void onCancelSet()
                                    {
                                    }

                                    @Override
                                    public void onSetFailed(int usage)
                                    {
                                        hintSetLocalRingFaild(usage);
                                    }
                                };

                                // The statistics position is the adapter's current index.
                                StatInfo stat = new StatInfo(mLoc, mLocId, mLocName, mLocType,
                                        mDownloadItem.getId(), NewStat.OBJTYPE_RING,
                                        mAdapter.currentIndex);
                                RingResExt resExt = new RingResExt();
                                resExt.ringname = mDownloadItem.getTitle();
                                resExt.audiourl = mDownloadItem.getAudioUrl();
                                stat.ext = resExt;
                                mSetLocalRingDlg.setStatInfo(stat);

                                mSetLocalRingDlg.show();
                            }
                        }
                        else
                        {
                            LogUtil.d("devuser1", "不应该到这里，这是一个BUG");
                        }
                    }
                }
            });
        }
    }

    /***
     * 提示设置失败
     */
    private void hintSetLocalRingFaild(int type)
    {
        if (mSetLocalRingDlg != null)
        {
            mSetLocalRingDlg.cancelSetting();
            mSetLocalRingDlg.hide();
        }
        switch (type)
        {
            case 1:
            {
                toast(R.string.set_local_ring_failed_tip);
                break;
            }
            case 2:
            {
                toast(R.string.set_local_alarm_failed_tip);
                break;
            }
            case 3:
            {
                toast(R.string.set_local_sms_failed_tip);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * A connection failure only shows a busy toast; otherwise the error view is shown, which hides
     * the list.
     */
    @Override
    public void onError(final boolean bConnection)
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mAdapter.setProgress(0, 0);
                mAdapter.setDownloadState(0);
                if (bConnection)
                {
                    toast(R.string.system_busy,"UserWorkViewEntity::6");
                }
                else
                {
                    setEmptyViewVisibility(true);
                }
            }
        });
    }

    @Override
    public void onSdcardSpaceError()
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mAdapter.setProgress(0, 0);
                mAdapter.setDownloadState(0);
                toast(R.string.sd_no_storage_tips, "UserWorkViewEntity::5");
            }
        });
    }

    @Override
    public void onSdcardInvalid()
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mAdapter.setProgress(0, 0);
                mAdapter.setDownloadState(0);
                toast(R.string.please_check_sd, "UserWorkViewEntity::7");
            }
        });
    }

    /**
     * Clicks on the static empty layout are ignored. The DIY button opens CreateWorkActivity with
     * request code 100, only for the owner's DIY list. The error tip or container retries loading,
     * but the switch methods reload only when no data is held.
     */
    @Override
    public void onClick(View v)
    {
        if (v != mEmptyLayout)
        {
            if (v == mEmptyBtn)
            {   // 制作作品
                if (mWorkType == 0 && mIsMe)
                {   // 制作转入
                    Intent intent = new Intent(mActivity, CreateWorkActivity.class);
                    intent.putExtra("tag_loc", mLoc);
                    startActivityForResult(intent, 100,
                            R.anim.push_left_in, R.anim.push_right_out);
                    StatUtil.onEvent(mActivity, "click_create_at_mywork");
                }
            }
            else if (v == mEmptyTip || v == mEmptyView)
            {   // 刷新作品列表
                setEmptyViewVisibility(false);
                switch (mWorkType)
                {
                    case 0:
                        switchMakeWork();
                        break;
                    case 3:
                        switchLikeRing();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Request code 300 closes the host activity for the owner. Code 101 returns from the ring
     * detail page with its like state and maybe a playing ring. Code 102 returns from a contact
     * pick and finishes the set-local-ring dialog; code 102 with result 1 shows a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 300)
            {
                if (mIsMe)
                {
                    mActivity.finish();
                }
            }
            else if (requestCode == 101)
            {// 从铃声详情页返回
                if (data != null)
                {
                    boolean liked = data.getBooleanExtra("islike", false);
                    if (mGoToDetailIndex >= 0)
                    {   //如果进入铃声详情页面
                        if (mWorkType == 3 && mIsMe)
                        {   //如果当前是铃声是收藏项，点击取消后需要直接删除
                            if (!liked)
                            {
                                // Unliking a collected ring in the detail page removes the row;
                                // the delay hands the removal to handleMessage, which sets
                                // mRemoveIndex from mGoToDetailIndex.
                                mHandler.sendEmptyMessageDelayed(MSG_CANCEL_LIKE, 100);
                            }
                        }
                        else
                        {
                            if (mResult != null && mResult.mResItems != null && mGoToDetailIndex >= 0
                                    && mGoToDetailIndex < mResult.mResItems.size())
                            {   // 共享进入详情页状态-喜欢
                                // For other lists the returned like flag is copied onto the row
                                // that opened the detail page, after the bounds check.
                                mResult.mResItems.get(mGoToDetailIndex).mIsLike = liked;
                                if (mAdapter != null)
                                {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    if (data.getBooleanExtra("detailplay", false))
                    {   //如果从详情页面返回
                        PlayState curPlayState = getPlayer().playbackEngine.getPlayState();
                        PlayableItem curPlayItem = getPlayer().currentItem;
                        
                        if (mCurPlayDetailData != null)
                        {   //如果缓存的铃声详情页面数据不为空
                            UserWorkPlayDetailData curData = (UserWorkPlayDetailData) mCurPlayDetailData;
                            mCurNotificationRingItem = curData.mPlayNotiItem;
                            // 铃声的播放状态是否变化，根据播放item判断
                            if (curPlayItem != mCurPlayItem || mCurPlayItem == null)
                            {
                                mCurPlayIndex = curData.mCurPlayIndex;
                                mCurPlayRingResItem = curData.mRingResItem;
                                // 播放状态
                                if (curPlayState == PlayState.PLAYING
                                        && RingPlayAtNotificationManager.getInstance().isCurrent(
                                                mCurNotificationRingItem))
                                {
                                    mCurPlayItem = curPlayItem;

                                    // 将正在播放项设置给当前播放列表
                                    if (mPlayerController != null)
                                    {
                                        mPlayerController.setCurrentItem(mCurPlayItem);
                                    }

                                    if (mAdapter != null)
                                    {   //设置播放项状态
                                        mAdapter.playingItem = curPlayItem;
                                        mAdapter.setPlayIndex(mCurPlayIndex);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            RingPlayAtNotificationManager.getInstance().setRingInfo(
                                    mCurNotificationRingItem);

                        }
                    }
                }
            }
            else if (requestCode == 102)
            {
                if (data != null && mSetLocalRingDlg != null)
                {
                    Bundle bd = data.getBundleExtra("extra_intent_name");
                    ContactInfo contactInfo = (ContactInfo) bd.getSerializable(
                            "extra_bundle_name");
                    if (null != contactInfo)
                    {
                        mSetLocalRingDlg.finishSetting();
                        mSetLocalRingDlg.hide();
                    }
                }
            }
        }
        else
        {   // 设置联系人为来电失败
            if (requestCode == 102 && resultCode == 1)
            {
                toast("对不起，由于某种原因设置联系人来电失败了");
            }
        }
    }

    /**
     * Command 14 is the code that onClickLike passes to login, so after a login it likes the item
     * saved in mEnjoyDymInfoMark.
     */
    @Override
    protected void handleOtherCommand(int msg)
    {
        super.handleOtherCommand(msg);
        switch (msg)
        {
            case 14:
                // 喜欢铃声
                enjoyRing();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg)
    {
        // Dispatches the delayed messages defined at the top of this class.
        switch (msg.what)
        {
            case MSG_ID_REFRESH_COMPLETE:
                mListView.onRefreshComplete();
                toast(R.string.toast_no_more, "");
                break;
            case MSGID_LIKE_RING_TOAST:
                likeRingOk(msg.obj);
                break;
            case MSGID_DISMISS_DLG:
                if (mLikeRingResultDlg != null && mLikeRingResultDlg.isShowing())
                {
                    mLikeRingResultDlg.dismiss();
                }
                break;
            case MSGID_PLAY_CONTINUALLY_SCROLL:
                resetListViewPosition();
                break;
            case MSG_CANCEL_LIKE:
                // 点击取消收藏后返回
                mRemoveIndex = mGoToDetailIndex;
                onCancelLikeOK();
                break;
            default:
                break;
        }
    }

    /**
     * 重置为原始位置
     */
    private void resetListViewPosition()
    {
        // Passes the list height to the base scrolling helper.
        int listViewHeight = mListView.getHeight();
        scrollListView((ListView) mListView.getRefreshableView(), listViewHeight);

    }
    
    /**
     * 喜欢铃声成功后显示结果提示框
     */
    private void likeRingOk(Object tag)
    {
        // The tag is the EnjoyDymInfoLabel sent with MSGID_LIKE_RING_TOAST; the dialog shows the
        // item's like flag as it stands and is closed by MSGID_DISMISS_DLG 1000 ms later.
        if (tag != null)
        {
            EnjoyDymInfoLabel  curEnjoyDymInfoMark = (EnjoyDymInfoLabel)tag;
            if (curEnjoyDymInfoMark != null && curEnjoyDymInfoMark.mItem != null)
            {
                boolean isLiked = curEnjoyDymInfoMark.mItem.isLike();
                if (mLikeRingResultDlg == null)
                {
                    mLikeRingResultDlg = new LikeRingResultDialog(mActivity, isLiked);
                }
                else
                {
                    mLikeRingResultDlg.setLiked(isLiked);
                }
                mLikeRingResultDlg.show();
                mHandler.sendEmptyMessageDelayed(MSGID_DISMISS_DLG, 1000);
            }
        }
    }
    
    /**
     * The controller is created on first play, and rebound when mResult holds a different list
     * object (for example after a refresh), so the playlist always matches the rows. A playAt
     * result of -2 removes the play notification; any result other than 1 records play statistics.
     */
    @Override
    public void onClickPlay(final int index, RingResItem value)
    {
        if (mResult == null)
        {
            LogUtil.d(TAG, "onClickPlay: mResult = null, some logic error occurred.");
            return;
        }

        if (mPlayerController == null)
        {   // 可重置播放列表
            mPlayerController = PlayerController2.resetAndSetPlaylist(mResult.mResItems, this);
        }
        else if(mResult.mResItems != mPlayerController.playList)
        {
            mPlayerController.setPlaylist(mResult.mResItems, this);
        }
        
        final int needStartPlay = 0;
        int ver = mPlayerController.playAt(needStartPlay, index);
        if (ver == -2)
        {
            uninitPlayNotification();
        }
        
        if (ver != 1)
        {
            analyseRingOptStat(value, "3", index);
        }
    }
    
    /**
     * Replays the row recorded as playing, when there is one.
     */
    @Override
    public void onClickNotificationPlay()
    {
        if (mCurPlayRingResItem != null)
        {
            onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
        }
    }
    
    /**
     * 喜欢当前播放项
     */
    private void enjoyRing()
    {
        if (mEnjoyDymInfoMark != null)
        {
            RingResItem dym = (RingResItem)mEnjoyDymInfoMark.mItem;
            if (dym == null)
            {
                return;
            }
            AsyncRequestPool asyncPool = MyApplication.getInstance().getAsyncRequestPool();
            boolean isLiked = dym.isLike();
            int likeCount = dym.mLikeCount;
            if (isLiked)
            {
                // 已经喜欢
                dym.mIsLike = false;
                if (likeCount > 0)
                {
                    likeCount--;
                    dym.mLikeCount = likeCount;
                }
            }
            else
            {
                // 未喜欢
                dym.mIsLike = true;
                likeCount++;
                dym.mLikeCount = likeCount;
            }

            mEnjoyDymInfoMark.mAdapter.notifyDataSetChanged();

            // The liker is the logged-in user from the config info, not the owner of the list.
            String userId = UserManager2.getInstance().getConfigInfo().getUserId();
            // 异步请求喜欢／取消喜欢
            SetOrCancelLikeRequest req = new SetOrCancelLikeRequest(userId, dym.getId(),
                    dym.getType(), !isLiked);
            // The failure text is prepared now because the async pool shows it if the request
            // fails later.
            String defaultMsg = (isLiked) ? String.format("由于网络原因，取消喜欢\"%s\"失败", dym.getTitle())
                    : String.format("由于网络原因，喜欢\"%s\"失败", dym.getTitle());
            asyncPool.addRequest(req, defaultMsg, mEnjoyDymInfoMark, this);
        }
    }
    
    /**
     * The owner is sent to the ring-show page, tagged "5" from the DIY list and "7" from the
     * collection; other users get a share dialog whose image is the author's picture when an
     * author is set, else the ring picture.
     */
    @Override
    public void onClickShare(int wksrc, RingResItem item)
    {
        if (item != null)
        {
            if (mIsMe)
            {
                Intent intent = ReleaseRingShowActivity.newIntentForRing(mActivity, item);
                switch (mWorkType)
                {
                    case 0:
                    {
                        intent.putExtra("wksrc", "5");
                        break;
                    }
                    case 3:
                    {
                        intent.putExtra("wksrc", "7");
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
                intent.putExtra("tag_loc", mLoc);
                analyseUserOptStat(mLoc, item.getId(), "", "35", 0, null);
                mActivity.startActivity(intent);
            }
            else
            {
                // 分享铃声
                ShareDialog dlg = new ShareDialog(mActivity, new ShareHelper.ShareListener()
                {
                    @Override
                    public void onShareFailed(int shareType)
                    {
                    }

                    @Override
                    public void onShareCancel()
                    {
                    }

                    @Override
                    public void onShareSuccess(int shareType)
                    {
                    }
                }, (item.mAuthor != null) ? item.mAuthor.mUserPic : item.getPicUrl());// 设置作者头像
                // 设置分享信息
                dlg.setRingInfo(item.getId(), item.getType(), item.getAudioUrl(), item.getTitle(), item.mSinger);
                dlg.show();
            }
        }
    }
    
    /**
     * Any open click stops the download and resets its state; clicking the expanded row collapses
     * it (-1), and clicking another row expands that one.
     */
    @Override
    public void onClickOpen(int wksrc, RingResItem value)
    {
        stopDownload();
        if (mAdapter.openIndex != wksrc)
        {
            // 不等展开
            mAdapter.setDownloadState(0);
            mAdapter.setOpenIndex(wksrc);
        }
        else
        {
            // 等于展开
            mAdapter.setDownloadState(0);
            mAdapter.setOpenIndex(-1);
        }
    }
    
    public void onClickRingItem(int wksrc, RingResItem dym)
    {
        if (dym != null)
        {
            onClickPlay(wksrc, dym);
        }
    }
    
    /**
     * In the owner's collection this confirms an unlike request, answered as type 133 by
     * onCancelLikeOK, and mRemoveIndex is set only on confirm. Elsewhere it toggles like, logging
     * in first if needed.
     */
    public void onClickLike(final int index, final RingResItem info)
    {
        if (mWorkType == 3 && mIsMe)
        {   //取消喜欢
            final String userId = getUserId();
            if (mResult == null || userId == null)
            {
                return;
            }
            final ConfirmDialog dlg = new ConfirmDialog(mActivity, "你确定要取消收藏吗？", null, false);
            dlg.setListener(new ConfirmDialog.ConfirmDialogListener()
            {
                @Override
                public void onClickOk()
                {
                    mRemoveIndex = index;
                    SetOrCancelLikeRequest req = new SetOrCancelLikeRequest(userId, info.getId(),
                            info.getType(), false);
                    String key = req.buildKey();
                    mReqRemoveHandler = HttpRequestManager.send(req, UserWorkFragment.this,
                            key);
                    showWaitDialog(true, 0, req
                            .getRequestTypeId());
                }

                @Override
                public void onClickCancel()
                {

                }
            });
            dlg.show();
        }
        else
        {   //设置喜欢
            // Saved before any login, so command 14 can like the same item after the login.
            mEnjoyDymInfoMark = new EnjoyDymInfoLabel(info, mAdapter);
            ConfigInfo cfg = UserManager2.getInstance().getConfigInfo();
            if (cfg == null || cfg.isNotLogin())
            {
                // 登录
                login(14);
            }
            else
            {
                // 喜欢铃声
                enjoyRing();
            }
        }
    }

    @Override
    public void onClickSetColorRing(int wksrc, RingResItem value)
    {
        if (value != null)
        {
            // The flag passed is true when this is not the store page.
            setColorRing(value, mIsStorePage == false, wksrc);
        }
    }

    /**
     * Stops any earlier download and remembers the item; when a ring url later reaches
     * onDownloadRingring, startDownload fetches this item. Without a network nothing happens.
     */
    @Override
    public void onClickDownload(int wksrc, RingResItem value)
    {
        mIsDownloadQieZi = false;
        stopDownload();

        if (NetworkUtils.isNetworkAvailable(mActivity))
        {
            mDownloadItem = value;
            analyseRingOptStat(value, "101", wksrc);
            setLocalRing("4", value);
        }
    }
    
    /**
     * Opens the ring detail page and saves the detail data, including a notification entry keyed
     * by work type, so onActivityResult for code 101 can restore play state; auto-next stays off
     * until onResume.
     */
    @Override
    public void onClickComment(int position, RingResItem value)
    {
        if (value != null)
        {            
            mGoToDetailIndex = position;
            
            StatInfo locStat = new StatInfo(mLoc, mLocId, mLocName, mLocType, null, NewStat.OBJTYPE_RING, position);
            
            String locType = null;
            
            if (mWorkType == 0 && mIsMe)
            {
                locType = "mywork";
            }
            else if (mWorkType == 3 && mIsMe)
            {
                locType = "mystore";
            }
            
            gotoRingDetailActivity(value, mCurPlayCategory, position, true, locType, null, 
                    null, "5", locStat);
            //处理播放详情页面数据
            mCurPlayDetailData = new UserWorkPlayDetailData(mCurPlayCategory, position, null,
                    new RingPlayAtNotificationManager.RingInfo(String.valueOf(mWorkType), value.getId(), 
                            value.getTitle(), value.mSinger, value), value);
            mSupportAutoNext = false;
        }
        
    }
    
    /**
     * A failed or missing result takes the error path; a success shows the like result dialog 1000
     * ms later.
     */
    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult result, int requestTypeId,
                                                 String errMsg, Object tag)
    {
        if (result == null || result.requestFailed())
        {
            onBackgroundPoolRequestError(-1, requestTypeId, errMsg, tag);
        }
        else
        {
            Message msg = mHandler.obtainMessage(MSGID_LIKE_RING_TOAST, 0, 0, tag);
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Only like and unlike failures (type 133) are handled, and the like state is restored through
     * mHandler.
     */
    @Override
    public void onBackgroundPoolRequestError(int errorCode, int requestTypeId, final String err, final Object tag)
    {
        switch (requestTypeId)
        {
            case 133:
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onSetOrCancelLikeFailed(err, tag); 
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Pull-down reloads the first page for the current work type.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        switch (mWorkType)
        {
            case 0:
                refreshMake();
                break;
            case 3:
                refreshLike();
                break;
            default:
                break;
        }
    }

    /**
     * When no page request was sent, a message ends the pull animation and shows the no-more
     * toast.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        boolean requested = requestMore();
        if (!requested)
        {
            mHandler.obtainMessage(MSG_ID_REFRESH_COMPLETE).sendToTarget();
        }
    }

    public Intent getResult()
    {
        return null;
    }

    /** 喜欢或取消喜欢铃声失败，恢复状态 */
    private void onSetOrCancelLikeFailed(String err, Object tag)
    {
        // The tag must be the EnjoyDymInfoLabel passed to the async pool; toggling again undoes
        // enjoyRing, e.g. unliked with count 4 goes back to liked with 5, then the server's
        // message is shown.
        EnjoyDymInfoLabel info = (EnjoyDymInfoLabel) tag;
        RingResItem dym = info.mItem;
        if (dym != null)
        {
            int likeCount = dym.mLikeCount;
            if (dym.isLike())
            {
                // 已经喜欢
                dym.mIsLike = false;
                if (likeCount > 0)
                {
                    likeCount--;
                    dym.mLikeCount = likeCount;
                }
            }
            else
            {
                // 未喜欢
                dym.mIsLike = true;
                likeCount++;
                dym.mLikeCount = likeCount;
            }

            info.mAdapter.notifyDataSetChanged();

            toast(err);
        }
    }

    /**
     * 通知个数变更
     */
    private void notifyTotalCount(int totalCount)
    {   // 给fragment指定监听器来监听作品数量变化
        // Negative totals are not reported, and nothing is sent without a listener.
        if (mNumberListener != null && totalCount >= 0)
        {
            mNumberListener.onNotifyNumber(this, totalCount);
        }
    }

    /**
     * DIY作品请求完成监听
     */
    public interface RequestMakeWorkListener
    {
        /**
         * 请求DIY作品完成
         */
        void onRequestMakeWorkComplete();
    }

    /**
     * Redraws the rows after a color ring is set.
     */
    @Override
    public void notifySetColorRingAdapter()
    {
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 1 refreshes the list's play state; type 2 turns off auto-next until the next onResume.
     */
    @Override
    public void onDialogPlayStart(int type)
    {
        switch (type)
        {
            case 1:
            {
                // 刷新列表播放状态
                if (mAdapter != null)
                {
                    mAdapter.refreshPlayState();
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 2:
            {
                // 关闭自动播放下一首
                mSupportAutoNext = false;
                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * 更新空数据显示
     */
    private void setEmptyViewVisibility(boolean show, String msg)
    {
        // The stub is inflated on first show and its field set to null, because a ViewStub can be
        // inflated only once; later calls reuse mEmptyView. The button is hidden, an empty msg
        // shows the network failure tip, the tip retries on click, and the list and static layout
        // are hidden.
        if (show)
        {
            if (null == mEmptyView)
            {
                mEmptyView = mEmptyVS.inflate();
                mEmptyView.setOnClickListener(this);
                mEmptyVS = null;
            }
            mEmptyView.setVisibility(View.VISIBLE);

            // 无按钮
            mEmptyView.findViewById(R.id.empty_btn).setVisibility(View.GONE);

            TextView emptyTip = (TextView) mEmptyView.findViewById(R.id.empty_image);
            // 屏幕宽度不大于480时不显示图片
            if (ScreenUtils.getScreenWidth(mActivity) <= 480)
            {
                emptyTip.setCompoundDrawables(null, null, null, null);
            }
            else
            {
                Drawable d = mActivity.getResources().getDrawable(R.drawable.error_def_img);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                emptyTip.setCompoundDrawables(null, d, null, null);
            }
            String tip = StringUtils.isNotEmpty(msg) ? msg : getString(R.string.net_fail_tip);
            emptyTip.setText(tip);
            emptyTip.setOnClickListener(this); // 重新请求数据

            mEmptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
        else
        {
            if (null != mEmptyView)
            {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新空数据显示
     */
    private void setEmptyViewVisibility(boolean show)
    {
        // An empty message makes the shown view use the network failure tip.
        setEmptyViewVisibility(show, "");
    }


    public void onShareRing(RingResItem value)
    {
    }

    /**
     * 关闭铃声Item
     * */
    public void closeRingItem()
    {
        // Collapses the expanded row, if any.
        if (mAdapter != null)
        {
            mAdapter.setOpenIndex(-1);
        }
    }
    
    /**
     * Adds the ring item to the base detail data; onActivityResult casts mCurPlayDetailData to
     * this type to restore the played ring.
     */
    private class UserWorkPlayDetailData extends BaseBLIVFragment.PlayDetailData
    {

        public UserWorkPlayDetailData(int index, int currentIndex,
                BaseAdapter adapter, RingPlayAtNotificationManager.RingInfo notiItem,
                RingResItem dymInfo)
        {
            super(index, currentIndex, adapter, notiItem);
            mRingResItem = dymInfo;
        }
        
        public RingResItem mRingResItem;
    }
    
    /**
     * Pairs a ring item with the adapter that showed it, and travels as the tag through the async
     * pool and handler messages so results act on that exact item.
     */
    private static class EnjoyDymInfoLabel
    {
        public RingResItem mItem;
        public RingListAdapter mAdapter;
        public EnjoyDymInfoLabel(RingResItem item,RingListAdapter adapter)
        {
            mItem = item;
            mAdapter = adapter;
        }
    }

    /**
     * The list argument is cast to RingResItem and recorded as the playing ring. When the new
     * index differs from the adapter's expanded row, the download stops. A notification keyed by
     * work type is posted, statistics use "2" when playback is to start and "63" otherwise, and
     * the list scrolls 500 ms later.
     */
    @Override
    public void onPlayIndexChanged(PlayableList list, int ver,
            int index, PlayableItem item, boolean needStartPlay)
    {
        mCurPlayRingResItem = (RingResItem)list;
        mCurPlayIndex = index;
        mCurPlayItem = item;
        
        if (mAdapter != null)
        {
            int oldPlayIndex = mAdapter.openIndex;
            mAdapter.setPlayIndex(mCurPlayIndex);
            mAdapter.playingItem = mCurPlayItem;
            if (oldPlayIndex != mCurPlayIndex)
            {
                //如果播下了首铃声，停止下载功能
                stopDownload();
                mAdapter.setDownloadState(0);
            }
        }
        mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo(
                String.valueOf(mWorkType), mCurPlayRingResItem.getId(),
                mCurPlayRingResItem.getTitle(), mCurPlayRingResItem.mSinger, mCurPlayRingResItem);
        RingPlayAtNotificationManager.getInstance().postNotification(
                mCurNotificationRingItem);
        
        //播放前埋点，发log
        analyseRingOptStat(mCurPlayRingResItem,  needStartPlay ? "2" : "63", mCurPlayIndex);
        
        // 更新滚动条位置
        mHandler.sendEmptyMessageDelayed(MSGID_PLAY_CONTINUALLY_SCROLL, 500);
    }
    
    /**
     * Only redraws the rows so the play highlight follows the player.
     */
    @Override
    public void onPlayerStop()
    {
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onPlayerStart(int needStartPlay)
    {
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Clears the play highlight from the adapter after a playback error.
     */
    @Override
    public void onPlayerError2(String err)
    {
        if (mAdapter != null)
        {
            mAdapter.setPlayIndex(-1);
            mAdapter.playingItem = null;
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Auto-next is refused while it is disabled, when there is no adapter, or while a download is
     * running (state 1).
     */
    @Override
    public boolean canPlayNext(int index)
    {
        return mSupportAutoNext && mAdapter != null && mAdapter.downloadState != 1;
    }
    
    /**
     * Asks through the helper dialog whether to keep playing on a phone network, with the current
     * controller.
     */
    @Override
    public void askIsContinuallyPlayAtPhoneNet()
    {
        AutoNextDialogHelper.showDialog(mActivity, mPlayerController);
    }
}
