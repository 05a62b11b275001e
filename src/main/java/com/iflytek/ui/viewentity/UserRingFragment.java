/*
 * Shows one user's rings in a pull-to-refresh list, in one of two modes chosen by the work type
 * argument: 0 for the user's own works and 3 for liked rings, each with its own request, empty
 * text and title. switchMakeWork fills the list from the cached result where it can, then sends a
 * fresh first-page request. That answer flows through mRefreshListener into onRefreshMakeResult
 * and onRequestRingWksOK, which rebuild the RingListAdapter and store the result. Pulling up calls
 * requestMore, whose answer returns through this fragment's own HTTP callbacks and is merged by
 * onGetMoreOK. The shared mResult backs the adapter, the player playlist and the indexes used by
 * delete, unlike, play and detail flows, so code that replaces or shrinks it must keep
 * mCurPlayIndex, mRemoveIndex and the adapter in step.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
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
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.WebDownloadTask;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.RequestHandle;
import com.iflytek.http.protocol.HttpRequestManager;
import com.iflytek.http.protocol.HttpRequestListener;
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
import com.iflytek.player.PlayableList;
import com.iflytek.player.PlayerService;
import com.iflytek.player.autonextcompat.AutoNextCallback;
import com.iflytek.player.autonextcompat.AutoNextDialogHelper;
import com.iflytek.player.autonextcompat.PlayerController2;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.RingStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserManager2;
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
 * Fragment that is also the listener for its own list, adapter, downloads, HTTP requests, request
 * pool and player, so most behaviour arrives as callbacks into this one object; the InflateParams
 * suppression covers createView inflating work_layout with a null parent.
 */
@SuppressLint("InflateParams")
public class UserRingFragment extends BaseBLIVFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        SetRingtoneSuccessDialog.PlayStartListener, WebDownloadTask.DownloadListener,
        HttpRequestListener, AutoNextCallback, RingListAdapter.RingListAdapterListener,
        AsyncRequestPool.AsyncRequestListener {

    private static final String TAG = "UserRingFragment";

    /**
     * Argument keys written by getInstance and read back in onCreate; the location is stored under
     * the literal key tag_loc, which has no constant.
     */
    public static final String KEY_WORKTYPE = "key_worktype";
    public static final String KEY_IS_ME = "key_is_me";
    public static final String KEY_IS_STORE_PAGE = "key_is_store_page";
    public static final String KEY_BINDINFO = "key_bindinfo";
    public static final String KEY_SHOW_DIY = "key_show_diy";
    public static final String KEY_BG_COLOR = "key_bg_color";

    /**
     * Selects the list mode; the code branches on 0 and 3, and requestMore refuses to page for any
     * other value.
     */
    private int mWorkType;

    /**
     * True when the list belongs to the viewer; it enables delete, the unlike confirmation, the
     * share activity and ring statistics, and decides getUserType's value.
     */
    private boolean mIsMe;

    /**
     * Passed to every RingListAdapter built here; createView sets it true for every work type.
     */
    private boolean mShowNickName;

    /**
     * Set in createView: true only for work types 0 and 3 when mIsMe is true.
     */
    private boolean mShowDelete;

    /**
     * User whose rings are listed; its mId is the user id sent in requests and the cache key, and
     * it stays null when the argument is missing or not a BindInfo.
     */
    private BindInfo mBindInfo;

    /**
     * Current list data; null or empty means the empty layout is shown. Its mResItems list is
     * shared with the adapter and with the player controller, which this fragment compares by
     * object identity.
     */
    private RingWorksResult mResult;

    private PullToRefreshListView mListView;

    private RingListAdapter mAdapter;

    /**
     * Layout shown when a load succeeds with no items, as opposed to mEmptyView, which is the
     * error view inflated from mEmptyVS.
     */
    private View mEmptyLayout;

    private TextView mEmptyTV, mCreateWorkTV;

    /**
     * Stub for the error view; setEmptyViewVisibility sets it to null after the first inflate, so
     * it is only read while mEmptyView is still null.
     */
    private ViewStub mEmptyVS;

    private View mEmptyView;

    private boolean mIsStorePage = false;

    protected ContactsFetcher mContactsFetcher;

    private RequestHandle mRequestHandler;

    /**
     * mReqRemoveHandler holds the delete or unlike request started from a confirm dialog;
     * mRefreshHandler holds the latest first-page refresh, and starting a new refresh cancels the
     * previous one.
     */
    private RequestHandle mReqRemoveHandler, mRefreshHandler;

    /**
     * Handle for the next-page request from requestMore, cancelled on timeout, pause and destroy.
     */
    private RequestHandle mMoreHandler;

    /**
     * Position of the row being deleted or unliked, set before the request is sent and read by the
     * success handler that removes that row from mResult.
     */
    private int mRemoveIndex;

    /**
     * Counter cycled modulo PROGRESS_STEP on each progress update and reset to 0 when a download
     * starts.
     */
    private int mProgressTick = 0;

    /**
     * Created once by likeRingOk and reused, then closed by a delayed MSGID_DISMISS_DLG.
     */
    private LikeRingResultDialog mLikeRingResultDlg;

    /**
     * Row and adapter of the pending like toggle; kept in a field so enjoyRing can run later,
     * after the login started with command 14 comes back through handleOtherCommand.
     */
    private EnjoyDymInfoLabel mEnjoyDymInfoMark;

    private EnjoyDymInfoLabel mShareDymInfoLabel;

    public static final int PROGRESS_STEP = 5;

    /**
     * Describes the file of the current download; onDownloadCompleted rebuilds the local path from
     * its file name.
     */
    private WebMusicItem mMusicItem;

    /**
     * Running download task, stopped and cleared by stopDownload.
     */
    private WebDownloadTask mWebDownload;

    /**
     * When false, showEmptyView also hides mBlankView.
     */
    private boolean mShowDiy;

    /**
     * Row picked by onClickDownload; startDownload, the completion dialog and its statistics all
     * read it.
     */
    private RingResItem mDownloadItem;

    private String mBgColor;

    /**
     * Height in pixels of the blank list header, applied as top padding to both empty views and
     * added in getScrollY once the list is scrolled past the top rows.
     */
    private int mHeaderHeight;

    /**
     * Reset to false by onClickDownload; the set-local-ring dialog opens after a download only
     * while it is false.
     */
    private boolean mIsDownloadQieZi;

    /**
     * Set in createView to the like drawable only for the owner's liked list, otherwise -1.
     */
    private int mEnjoyResId = -1;

    // 头部和用户背景图相关控件及变量
    private View mBlankView;

    /**
     * Blank white header view in the inner list; setListViewHeaderHeight sizes it so the rows
     * start below an outside header.
     */
    private View mListViewHeader;

    /**
     * Receives the scroll distance computed by getScrollY on each scroll of the inner list.
     */
    private OnListViewScrollListener mHeaderScrollListener;

    /**
     * Dialog opened after a finished download; onActivityResult request 102 and
     * hintSetLocalRingFaild close it.
     */
    private SetLocalRingDialog mSetLocalRingDlg;

    /**
     * Created on the first play click and then reused; onClickPlay and syncContinuallyPlayState
     * compare its playList with mResult.mResItems by identity.
     */
    private PlayerController2 mPlayerController;

    /**
     * Row opened in the detail page by onClickComment; onActivityResult request 101 applies the
     * returned like state to it. -1 means none.
     */
    private int mGoToDetailIndex = -1;

    /**
     * Gates canPlayNext; cleared when leaving for the detail page or on play type 2 from the
     * dialog, and set again in onResume.
     */
    private boolean mSupportAutoNext = true;

    /**
     * Cleared in onViewCreated when the fragment is already visible; until then setUserVisibleHint
     * does not call switchMakeWork.
     */
    private boolean mFirstVisible = true;

    /**
     * Message ids handled in handleMessage; they must not clash with ids the base class handles,
     * since both see every message.
     */
    private static final int MSGID_REQUEST_MORE_COMPLETE = 100201;

    private static final int MSGID_LOVE_RING_TOAST = 100202;

    private static final int MSGID_PLAY_CONTINUALLY_SCROLL = 100204;


    private static final int MSGID_DISMISS_DLG = 100203;

    /**
     * Told the total ring count after loads and removals; negative totals are not forwarded.
     */
    private NotifyNumberListener mNumberListener;

    /**
     * Builds the fragment with its settings in an arguments Bundle so they survive recreation;
     * bgUrl goes under KEY_BG_COLOR and loc under tag_loc, and onCreate reads them all back.
     */
    public static UserRingFragment getInstance(int workType, boolean isMe,
            boolean isStorePage, BindInfo bindInfo, boolean showDiy,
            String bgUrl, String loc) {
        UserRingFragment fragment = new UserRingFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_WORKTYPE, workType);
        args.putBoolean(KEY_IS_ME, isMe);
        args.putBoolean(KEY_IS_STORE_PAGE, isStorePage);
        args.putSerializable(KEY_BINDINFO, bindInfo);
        args.putBoolean(KEY_SHOW_DIY, showDiy);
        args.putString(KEY_BG_COLOR, bgUrl);
        args.putString("tag_loc", loc);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments written by getInstance; getArguments must be non-null, so the fragment
     * has to be made through getInstance. The location gets the suffix |DIY, so a loc of home
     * becomes home|DIY and a missing loc gives null|DIY.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mWorkType = args.getInt(KEY_WORKTYPE);
        mIsMe = args.getBoolean(KEY_IS_ME);
        mIsStorePage = args.getBoolean(KEY_IS_STORE_PAGE);

        // Only a BindInfo is kept; any other value leaves mBindInfo null, which turns off caching
        // and makes onClickDelete and the unlike path return early.
        if (args.getSerializable(KEY_BINDINFO) instanceof BindInfo) {
            mBindInfo = (BindInfo) args.getSerializable(KEY_BINDINFO);
        }
        mShowDiy = args.getBoolean(KEY_SHOW_DIY);
        mBgColor = args.getString(KEY_BG_COLOR);
        mLoc = args.getString("tag_loc") + "|DIY";
        mLocName = "DIY";
        mLocType = NewStat.LOCTYPE_USERPAGE;
    }

    /**
     * Returns the bound user's id, or null without bind info; callers pass that null straight into
     * request constructors.
     */
    private String getUserId() {
        if (mBindInfo != null) {
            return mBindInfo.mId;
        } else {
            return null;
        }
    }

    public void setNumberListener(NotifyNumberListener numberListener) {
        mNumberListener = numberListener;
    }

    /**
     * Maps the owner flag to the string 1 for the viewer's own page and 2 for anyone else's.
     */
    private String getUserType() {
        return mIsMe ? "1" : "2";
    }

    /**
     * Base-class hook; items here must be RingResItem, and any other type throws
     * ClassCastException at the cast.
     */
    @Override
    protected String formatAudioCacheFileName(Object item) {
        return formatPlayCacheFileByRingItem((RingResItem) item);
    }

    @Override
    protected PlayableItem createPlayableItem(Object item, String audiourl) {
        return createPlayableItemByRingItem((RingResItem) item, audiourl);
    }

    /**
     * Treats two items as the same only when they are the same object and the second index is the
     * current play index; index1 is not consulted.
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem item1, PlayableItem item2, int index1, int index2) {
        return item1 == item2 && index2 == mCurPlayIndex;
    }

    /**
     * Installs a first-page result: null or empty shows the empty layout, otherwise a new
     * RingListAdapter is built on its item list. A non-empty result is then cached by request
     * type, its total reported and the pull mode set. The player controller is released in every
     * case, since the adapter and list may have been replaced.
     */
    private void onRequestRingWksOK(RingWorksResult result, int reqId) {
        mResult = result;
        if (mResult == null || mResult.isEmpty()) {
            mListView.setVisibility(View.GONE);
            setEmptyViewVisibility(false);
            showEmptyView();
        } else {
            // The adapter receives 1 on the store page and 0 otherwise.
            int makeWks = mIsStorePage ? 1 : 0;
            mAdapter = new RingListAdapter(mActivity, mResult.mResItems,
                    (ListView) mListView.getRefreshableView(), mShowDelete, mShowNickName, makeWks, mIsMe, this);
            mListView.setAdapter(mAdapter);
            mListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            setEmptyViewVisibility(false);

            String refreshTime = formatRefreshTime();
            // Without bind info there is no cache key, so the result is not cached.
            String userId = getUserId();
            if (userId != null)
            switch (reqId) {
                // Results of request type 250 go to the user's make slot and those of 251 to the
                // love-ring slot, each with the refresh time; other types are not cached.
                case 250:
                    CacheForEverHelper.saveUserMakeResult(userId, result);
                    CacheForEverHelper.saveUserMakeTime(userId, refreshTime);
                    break;
                case 251:
                    CacheForEverHelper.saveUserLoveRingResult(userId, result);
                    CacheForEverHelper.saveUserLoveRingTime(userId, refreshTime);
                    break;
            }
            notifyTotalCount(mResult.getTotal());
            // With more pages pull-up loading stays on; otherwise pulling is disabled and the
            // no-more footer is shown only when the adapter has rows, so an empty list shows no
            // footer.
            if (mResult.hasMore()) {
                mListView.setMode(Mode.PULL_FROM_END);
            } else {
                mListView.setMode(Mode.DISABLED);
                boolean empty = (mAdapter == null || mAdapter.getCount() <= 0);
                if (empty) {
                    mListView.hideNoMoreFooter();
                } else {
                    mListView.showNoMoreFooter();
                }
            }
        }
        clearPlayerController();
    }

    /**
     * 清除播放相关信息
     */
    private void clearPlayerController() {
        if (mPlayerController != null) {
            // The controller is released but the field is not cleared, so onClickPlay later reuses
            // the same object and resets its playlist only when the list object differs.
            mPlayerController.release(true);
        }
    }

    /**
     * Shows the no-content layout rather than the error view, which it hides. Every work type
     * hides the create-work text; case 3 falls through to the default, which does the same.
     */
    private void showEmptyView() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        if (!mShowDiy) {
            mBlankView.setVisibility(View.INVISIBLE);
        }
        setEmptyViewVisibility(false);
        switch (mWorkType) {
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
     * Sends the next-page request unless one is in flight or the current result has no more pages,
     * and returns whether it went out so onPullUpToRefresh can end the pull otherwise. The answer
     * returns through this fragment's onHttpRequestCompleted or onHttpRequestError, which both
     * clear mRequestMoreIng.
     */
    protected boolean requestMore() {
        if (mRequestMoreIng) {
            return false;
        }
        if (mResult != null && mResult.hasMore()) {
            // The page index is one past the current page, so after page 0 the request asks for
            // page 1; the page id from the previous answer is sent back with it.
            int pid = mResult.getPageIndex() + 1;
            String pageId = mResult.getPageId();
            ProtocolRequest req = null;
            switch (mWorkType) {
                case 0:
                    req = new MakeWorksRequest(getUserId());
                    break;
                case 3:
                    req = new QueryUserLikeRingWorksRequest(getUserId());
                    break;
                // Only types 0 and 3 can page; any other type returns false without setting the
                // busy flag.
                default:
                    return false;
            }
            req.setPageIndex(String.valueOf(pid));
            req.setPageId(pageId);
            req.setPageSize(-1);
            String reqKey = req.getRequestKey();
            // Set before sending, so a second pull-up is refused until a callback, a timeout or
            // onPause clears it.
            mRequestMoreIng = true;
            mMoreHandler = HttpRequestManager.sendRequest(req,
                    UserRingFragment.this, reqKey);
            // A timer keyed by the request id is started; if it fires, onTimeout receives that id
            // and cancels the paging request for -1.
            startTimer(req.getRequestId(), 0);
            return true;
        }
        return false;
    }

    /**
     * Requests page 0 with no page id, cancelling any earlier refresh so only the newest answer
     * reaches mRefreshListener, and shows a wait dialog tied to the request id, which onCancel
     * uses to choose what to cancel.
     */
    private void refreshMake() {
        ProtocolRequest req = new MakeWorksRequest(getUserId());
        req.setPageIndex("0");
        req.setPageId(null);
        String reqKey = req.getRequestKey();
        if (mRefreshHandler != null) {
            mRefreshHandler.cancel();
        }

        mRefreshHandler = HttpRequestManager.sendRequest(req,
                mRefreshListener, reqKey);
        showWaitDialog(true, 0, req.getRequestId());
    }


    /**
     * Liked-list counterpart of refreshMake: it hides the error view first, sets no page index,
     * and starts only a timer rather than a wait dialog.
     */
    private void refreshLike() {
        setEmptyViewVisibility(false);
        String userId = getUserId();
        if (mRefreshHandler != null) {
            mRefreshHandler.cancel();
        }
        QueryUserLikeRingWorksRequest request = new QueryUserLikeRingWorksRequest(userId);
        String reqkey = request.getRequestKey();
        mRefreshHandler = HttpRequestManager.sendRequest(request, mRefreshListener, reqkey);
        startTimer(request.getRequestId(), 0);
    }

    /**
     * Listener used only by first-page refreshes, so their answers reach onRefreshMakeResult
     * instead of the paging and removal dispatch in this fragment's own callbacks; UI work in both
     * methods is posted to mHandler.
     */
    private HttpRequestListener mRefreshListener = new HttpRequestListener() {
        @Override
        public void onHttpRequestError(int arg0, final int reqType, String arg2,
                ServerInfo serverInfo) {
            mHandler.postEvent(new Runnable() {
                @Override
                public void run() {
                    if (mListView != null) {
                        mListView.onRefreshComplete();
                    }
                    dismissWaitDialog();
                    stopTimer(reqType);
                    LogUtil.d("ringdev", "显示出错图标::1");
                    // Only 250 and 251 are handled; a failure is passed on as a null result, so
                    // onRefreshMakeResult keeps any list already shown and shows the error view
                    // only when nothing is loaded.
                    switch (reqType) {
                        case 250:
                        case 251:
                            onRefreshMakeResult(null, reqType);
                            break;
                    }

                }
            });

        }

        @Override
        public void onHttpRequestCompleted(final BaseResult baseResult, final int reqType,
                ServerInfo serverInfo) {
            dismissWaitDialog();
            stopTimer(reqType);
            // A null result is treated as an error; onHttpRequestError then posts its own UI work,
            // so the wait dialog and timer are handled twice, which is harmless.
            if (baseResult == null) {
                onHttpRequestError(-1, reqType, null, null);
                return;
            }
            mHandler.postEvent(new Runnable() {
                @Override
                public void run() {
                    switch (reqType) {
                        case 250:
                        case 251:
                            onRefreshMakeResult((RingWorksResult) baseResult, reqType);
                            break;
                    }
                }
            });
        }
    };
    /**
     * Stops any refresh in flight, ends the pull animation and resets the pull mode from mResult.
     * Only the timer for 250 is stopped here, so the 251 timer is stopped by the callers through
     * onRefreshMakeResult or stopTimer.
     */
    private void cancelRefresh(String time) {
        if (mRefreshHandler != null) {
            mRefreshHandler.cancel();
            mRefreshHandler = null;
        }
        stopTimer(250);
        mListView.onRefreshComplete();
        if (mResult != null) {
            if (mResult.hasMore()) {
                mListView.setMode(Mode.PULL_FROM_END);
            } else {
                mListView.setMode(Mode.DISABLED);
                boolean empty = (mAdapter == null || mAdapter.getCount() <= 0);
                if (empty) {
                    mListView.hideNoMoreFooter();
                } else {
                    mListView.showNoMoreFooter();
                }
            }
        }
    }

    /**
     * Routes a refresh outcome three ways: null means failure and keeps any list shown; a
     * successful non-empty result replaces the list and stops playback; anything else, including a
     * successful empty result, clears the list and adapter and shows the empty layout.
     */
    private void onRefreshMakeResult(RingWorksResult result, int reqType) {
        stopTimer(reqType);
        if (result == null) {
            if (mResult == null || mResult.isEmpty()) {
                setEmptyViewVisibility(true);
            }
            cancelRefresh(null);
        } else if (result.requestSuccess() && !result.isEmpty()) {
            mResult = result;
            mListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            setEmptyViewVisibility(false);
            // 只要成功就刷新缓存
            onRequestRingWksOK(result, reqType);
            cancelRefresh(formatRefreshTime());
            // The player is stopped after the list is replaced, and the notification exit flag is
            // set when the notification's ring came from this mode, matched by its key, which
            // onPlayIndexChanged sets to the work type.
            stopPlayer();
            if (mCurNotificationRingItem != null
                    && String.valueOf(mWorkType).equals(mCurNotificationRingItem.key)) {
                setPlayNotifiExitSecPgFlag();
            }
            if (mResult.hasMore()) {
                mListView.setMode(Mode.PULL_FROM_END);
            } else {
                mListView.setMode(Mode.DISABLED);
                boolean empty = (mAdapter == null || mAdapter.getCount() <= 0);
                if (empty) {
                    mListView.hideNoMoreFooter();
                } else {
                    mListView.showNoMoreFooter();
                }
            }
        } else {
            setEmptyText();
            showEmptyView();
            mListView.setVisibility(View.GONE);
            mResult = null;
            mAdapter = null;
            mListView.setAdapter(null);
            cancelRefresh(null);
            if (mCurNotificationRingItem != null
                    && String.valueOf(mWorkType).equals(mCurNotificationRingItem.key)) {
                setPlayNotifiExitSecPgFlag();
            }
        }
    }

    private void cancelMoreReq() {
        if (mMoreHandler != null) {
            mMoreHandler.cancel();
            mMoreHandler = null;
        }

    }

    /**
     * Adds a next page to the list. An empty page is shown as a network problem and changes
     * nothing. With no list shown yet the page becomes the whole result and a new adapter is
     * built; otherwise mResult.mergeInfo folds it in and the existing adapter is notified.
     */
    private void onGetMoreOK(RingWorksResult more) {
        if (more.isEmpty()) {
            toast(R.string.network_exception_retry_later);
        } else {
            if (mResult == null || mResult.isEmpty()) {
                this.mResult = more;
                if (mResult == null || mResult.isEmpty()) {
                    int makeWks = mIsStorePage ? 1 : 0;
                    mAdapter = new RingListAdapter(mActivity, null,
                            (ListView) mListView.getRefreshableView(), mShowDelete, mShowNickName,
                            makeWks, mIsMe, this);
                    mListView.setVisibility(View.GONE);
                    showEmptyView();
                } else {
                    int makeWks = mIsStorePage ? 1 : 0;
                    mAdapter = new RingListAdapter(mActivity, this.mResult.mResItems,
                            (ListView) mListView.getRefreshableView(), mShowDelete, mShowNickName,
                            makeWks, mIsMe, this);
                    mListView.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                    setEmptyViewVisibility(false);
                }
                setEmptyText();
                mListView.setAdapter(mAdapter);

            } else {
                mResult.mergeInfo(more);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            // The pull is ended only for a non-empty page; for an empty page the toast is the only
            // feedback.
            mListView.onRefreshComplete();
            if (mResult != null && mResult.hasMore()) {
                mListView.setMode(Mode.PULL_FROM_END);
            } else {
                mListView.setMode(Mode.DISABLED);
                boolean empty = (mAdapter == null || mAdapter.getCount() <= 0);
                if (empty) {
                    mListView.hideNoMoreFooter();
                } else {
                    mListView.showNoMoreFooter();
                }
            }

        }
    }

    /**
     * Only clears mFirstVisible when the fragment is already visible as its view is made; the
     * first load then comes from onResume, which calls switchMakeWork while the list is empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mFirstVisible && getUserVisibleHint()) {
            mFirstVisible = false;

        }
    }

    /**
     * Acts only once a view exists. Becoming visible after the first time calls switchMakeWork,
     * which does nothing when a list is already loaded; becoming hidden runs onPause directly to
     * stop downloads, paging and timers.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getView() != null) {
            if (isVisibleToUser) {
                if(!mFirstVisible) {
                    switchMakeWork();
                }

            }else{
                onPause();
            }
        }
    }

    /**
     * Inflates work_layout with the application context and no parent, wires the pull list, its
     * back-to-top statistic and a blank header view, then derives the per-mode flags for delete,
     * the like icon, mIsUserWork and nick names.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Context ctx = MyApplication.getInstance();
        int layout = R.layout.work_layout;
        LayoutInflater mInflater = LayoutInflater.from(ctx);
        View view = mInflater.inflate(layout, null);
        mEmptyVS = (ViewStub) view.findViewById(R.id.view_stub);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mBlankView = view.findViewById(R.id.blank_view);
        mEmptyTV = (TextView) view.findViewById(R.id.empty_tip_text);
        mCreateWorkTV = (TextView) view.findViewById(R.id.create_work_textview);

        mListView = (PullToRefreshListView) view.findViewById(R.id.base_pulllist);
        mListView.setClickBackTopListener(new PullToRefreshListView.ClickBackTopListener() {
            @Override
            public void onClickBackTop() {
                StatUtil.recordEvent(mActivity, "back_top");
            }
        });
        // The default header size is 50 dp in pixels; at a density of 2.0 that is 100 px.
        mListView.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, mActivity));
        mListViewHeader = new View(mActivity);
        mListViewHeader.setBackgroundColor(Color.WHITE);
        // The blank header is added to the inner ListView, not the pull wrapper; its height is set
        // later by setListViewHeaderHeight.
        mListView.getRefreshableView().addHeaderView(mListViewHeader);
        mListView.getRefreshableView().setFastScrollEnabled(false);
        mListView.setOnRefreshListener(UserRingFragment.this);
        mListView.setOnScrollListener(UserRingFragment.this);
        mEmptyLayout.setVisibility(View.GONE);
        setEmptyViewVisibility(false);
        mEmptyLayout.setOnClickListener(this);

        // Delete is offered only on the viewer's own list in modes 0 and 3.
        if (mWorkType == 0 || mWorkType == 3) {
            mShowDelete = mIsMe;
        } else {
            mShowDelete = false;
        }

        if (mWorkType == 3 && mIsMe) {
            mEnjoyResId = R.drawable.like_true;
        } else {
            mEnjoyResId = -1;
        }
        if (mWorkType == 0) {
            mIsUserWork = true;
            mShowNickName = true;
        } else {
            mIsUserWork = false;
            mShowNickName = true;
        }
        setEmptyText();
        return view;
    }

    /**
     * Loads only when nothing is shown yet. For a bound user outside mode 3 it first shows the
     * cached works result and its refresh time, builds an adapter if anything was cached, sets the
     * pull mode, then starts a network refresh for the current mode. A loaded list is left
     * untouched.
     */
    public void switchMakeWork() {
        setEmptyViewVisibility(false);
        mListView.setVisibility(View.VISIBLE);
        if (mResult == null || mResult.isEmpty()) {
            if (mBindInfo != null && mWorkType != 3) {
                String userId = mBindInfo.mId;
                // A cache miss returns into mResult, leaving it null so no adapter is built and
                // pulling is disabled until the refresh answers.
                mResult = CacheForEverHelper.getUserMakeResult(userId);
                String refreshTime = CacheForEverHelper.getUserMakeTime(userId);
                mListView.setRefreshing(refreshTime);
            }
            if (mResult != null) {
                int makeWks = mIsStorePage ? 1 : 0;
                mAdapter = new RingListAdapter(mActivity, mResult.mResItems,
                        (ListView) mListView.getRefreshableView(), mShowDelete,mShowNickName, makeWks, mIsMe, this);
                mListView.setAdapter(mAdapter);
            }
            if(mResult != null && mResult.hasMore()) {
                mListView.setMode(Mode.PULL_FROM_END);
            } else {
                mListView.setMode(Mode.DISABLED);
                boolean empty = (mAdapter == null || mAdapter.getCount() <= 0);
                if (empty) {
                    mListView.hideNoMoreFooter();
                } else {
                    mListView.showNoMoreFooter();
                }
            }
            if (mWorkType == 3) {
                refreshLike();
            } else {
                refreshMake();
            }
        }
    }

    public PullToRefreshListView getRefreshView() {
        return mListView;
    }

    /**
     * Picks the empty tip by mode and owner; other modes keep whatever text the layout has.
     */
    private void setEmptyText() {
        switch (mWorkType) {
            case 0:
                if (mIsMe) {
                    mEmptyTV.setText("你还没有创作过铃声呢…");
                } else {
                    mEmptyTV.setText("Ta还没有创作过铃声呢");
                }
                break;
            case 3:
                if (mIsMe) {
                    mEmptyTV.setText("你收藏的铃声会在这里");
                } else {
                    mEmptyTV.setText("Ta还没有收藏的铃声呢");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Tab title by mode and owner; returns null for any mode other than 0 or 3.
     */
    @Override
    public CharSequence getTitle() {
        String title = null;
        switch (mWorkType) {
            case 0:
                if (mIsMe) {
                    title = "我的DIY";
                } else {
                    title = "TA的作品";
                }
                break;
            case 3:
                if (mIsMe) {
                    title = "我的收藏";
                } else {
                    title = "TA的收藏";
                }
                break;
        }
        return title;
    }

    private void cancelRemoveReq() {
        if (mReqRemoveHandler != null) {
            mReqRemoveHandler.cancel();
            mReqRemoveHandler = null;
        }
    }

    /**
     * Deletes the local copies of row mRemoveIndex: the main audio file, then the AAC file when
     * the row has an AAC url. The failure toast appears at most once even when both deletes fail.
     * Must run before onRemoveOK, which removes that row.
     */
    private void doRemoveFile() {
        boolean errored = false;
        RingResItem item = mResult.getItem(mRemoveIndex);
        if (item != null) {
            boolean available = NetworkUtils.isSdcardAvailable(
                    mActivity, false);
            if (!available) {
                toast("SD卡正忙或者被卸载，删除文件失败!");
            } else {
                File mp3 = new File(getRingPath(item, item.getAudioUrl()));
                if (mp3.exists()) {
                    boolean del = mp3.delete();
                    if (!del) {
                        errored = true;
                        toast("删除文件失败!");
                    }
                }
                if (StringUtils.isNotEmpty(item.getAACUrl())) {
                    File aac = new File(getRingPath(item, item.getAACUrl()));
                    if (aac.exists()) {
                        boolean del = aac.delete();
                        if (!del) {
                            if (!errored) {
                                toast("删除文件失败!");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops row mRemoveIndex after a delete succeeds and keeps the play index on the same ring:
     * removing the playing row stops playback, removing an earlier row shifts it down. For
     * example, playing index 5 and removing index 2 leaves index 4. When a mode-0 list becomes
     * empty its cache entry is removed and switchMakeWork reloads.
     */
    private void onRemoveOK() {
        dismissWaitDialog();
        if (mRemoveIndex == mCurPlayIndex) {
            mCurPlayIndex = -1;
            stopPlayer();
            uninitPlayNotification();
        } else if (mCurPlayIndex > mRemoveIndex) {
            mCurPlayIndex--;
        }
        // There is no bound check here, unlike onRemoveRingOK, so mRemoveIndex must be a valid
        // index into mResItems when this runs.
        RingResItem info = mResult.mResItems.get(mRemoveIndex);
        mResult.mResItems.remove(info);
        mResult.decreaseTotal();
        notifyTotalCount(mResult.getTotal());
        if (mAdapter != null) {
            mAdapter.setPlayingIndex(mCurPlayIndex);
            mAdapter.notifyDataSetChanged();
        }
        if (mResult.isEmpty()) {
            if (mWorkType == 0) {
                // mBindInfo must be non-null here; onClickDelete refuses to start a mode-0 delete
                // without it.
                CacheForEverHelper.removeUserMakeResult(mBindInfo.mId);
                switchMakeWork();
            }
        }
    }

    /**
     * Same row removal as onRemoveOK for the liked list, behind a bound check because
     * onActivityResult can call it with the detail-page index. An empty list clears the love-ring
     * cache but, unlike onRemoveOK, does not reload.
     */
    private void onRemoveRingOK() {
        dismissWaitDialog();
        if (mRemoveIndex < mResult.mResItems.size()) {
            if (mRemoveIndex == mCurPlayIndex) {
                mCurPlayIndex = -1;
                stopPlayer();
                uninitPlayNotification();
            } else if (mCurPlayIndex > mRemoveIndex) {
                mCurPlayIndex--;
            }
            RingResItem info = mResult.mResItems.get(mRemoveIndex);
            mResult.mResItems.remove(info);
            mResult.decreaseTotal();
            notifyTotalCount(mResult.getTotal());
            if (mAdapter != null) {
                mAdapter.setPlayingIndex(mCurPlayIndex);
                mAdapter.notifyDataSetChanged();
            }
            boolean clearCach = (mResult == null || mResult.isEmpty());
            if (clearCach) {
                CacheForEverHelper.removeUserLoveRingResult(mBindInfo.mId);
            }
        }
    }

    /**
     * Handles answers to requests sent with this fragment as listener: paging, removals and
     * first-page loads. The busy flag is cleared first, before posting; the rest runs on mHandler.
     * On success the request type picks the handler; on failure 250 and 251 still go to
     * onRequestRingWksOK, -1 also ends the pull, and every other type toasts the server message.
     */
    @Override
    public void onHttpRequestCompleted(final BaseResult baseResult, final int reqType, ServerInfo serverInfo) {
        mRequestMoreIng = false;
        if (baseResult == null) {
            onHttpRequestError(-1, reqType, null, null);
            return;
        }
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                stopTimer(reqType);
                dismissWaitDialog();
                if (baseResult.requestSuccess()) {
                    switch (reqType) {
                        // Type -1 goes to onGetMoreOK, matching onTimeout, which cancels the
                        // paging request for -1.
                        case -1:
                            onGetMoreOK((RingWorksResult) baseResult);
                            break;
                        case 133:
                            onRemoveRingOK();
                            break;
                        case 140:
                            onRemoveOK();
                            break;
                        case 149:
                            // For 149 the local files are deleted before onRemoveOK removes the
                            // row, because doRemoveFile looks the item up by mRemoveIndex.
                            doRemoveFile();
                            onRemoveOK();
                            break;
                        case 168:
                            // For 168 the statistic for the current play item is recorded before
                            // the row is removed.
                            analyseRingEvt(mCurPlayRingResItem,
                                    "10", mCurPlayIndex);
                            onRemoveOK();
                            break;
                        case 250:
                        case 251:
                            onRequestRingWksOK((RingWorksResult) baseResult, reqType);
                            break;
                    }

                } else {
                    switch (reqType) {
                        case 250:
                        case 251:
                            onRequestRingWksOK((RingWorksResult) baseResult, reqType);
                            break;

                        case -1:
                            toast(baseResult.getReturnDesc());
                            mListView.onRefreshComplete();
                            break;
                        default:
                            toast(baseResult.getReturnDesc());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Clears the busy flag, then on the UI handler shows the error view only when nothing is
     * listed, ends the pull and wait dialog, and toasts a retry message.
     */
    @Override
    public void onHttpRequestError(int arg0, final int reqType, String arg2, ServerInfo serverInfo) {
        mRequestMoreIng = false;
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                if (mResult == null || mResult.isEmpty()) {
                    setEmptyViewVisibility(true);
                }
                stopTimer(reqType);
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                dismissWaitDialog();
                toast(R.string.network_exception_retry_later,"UserWorkViewEntity::2");
            }
        });
    }

    /**
     * Closes the dialog and pull and lets the base class handle the timer, then cancels by id: -1
     * the paging request, removal ids their request, 147 and 250 the first and refresh requests,
     * and 251 the refresh plus a null result so the error view can show; any other id cancels the
     * first request.
     */
    @Override
    public void onTimeout(WaitDialog dlg, int requestId) {
        dismissWaitDialog();
        mRequestMoreIng = false;
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        super.onTimeout(dlg, requestId);
        switch (requestId) {
            case -1:
                cancelMoreReq();
                break;
            case 133:
            case 140:
            case 149:
            case 168:
                cancelRemoveReq();
                break;
            case 147:
            case 250:
                cancelFirstReq();
                cancelRefresh(null);
                break;
            case 251:
                cancelRefresh(null);
                onRefreshMakeResult(null, requestId);
                break;
            default:
                cancelFirstReq();
                break;
        }
        toast(R.string.network_timeout, "UserWorkViewEntity::3, id="
                + requestId);
    }

    public void cancelFirstReq() {
        if (mRequestHandler != null) {
            mRequestHandler.cancel();
            mRequestHandler = null;
        }

    }

    /**
     * Runs when a dialog is cancelled: it always abandons a pending contacts fetch, and for a
     * WaitDialog uses its requestId to cancel the matching request. Cancelling 250 also reports a
     * null refresh result, so the error view shows when the list is empty.
     */
    @Override
    public void onCancel(DialogInterface arg0) {
        super.onCancel(arg0);
        if (mContactsFetcher != null) {
            mContactsFetcher.cancelled = true;
            mContactsFetcher = null;
        }
        if (arg0 == null || !(arg0 instanceof WaitDialog)) {
            return;
        }
        int requestId = ((WaitDialog) arg0).requestId;
        switch (requestId) {
            case 133:
            case 140:
            case 149:
            case 168:
                cancelRemoveReq();
                break;
            case 147:
                cancelFirstReq();
                break;
            case 250:
                cancelFirstReq();
                onRefreshMakeResult(null, requestId);
                break;
        }
    }

    /**
     * Cancels outstanding requests, sets the notification exit flag and releases the player before
     * the base class runs; if a list was loaded, the host activity's result gets its total under
     * count.
     */
    @Override
    public void onDestroy() {
        cancelFirstReq();
        cancelMoreReq();
        cancelRemoveReq();
        setPlayNotifiExitSecPgFlag();
        clearPlayerController();
        if (mResult != null && mActivity != null) {
            Intent intent = new Intent();
            intent.putExtra("count", mResult.total);
            mActivity.setResult(Activity.RESULT_OK, intent);
        }
        super.onDestroy();
    }

    /**
     * Reloads through switchMakeWork when nothing is listed. For a loaded works list it refreshes
     * once when the shared RingLikeState flag is set, clearing the flag first. Auto-next is then
     * allowed again and the playing mark is synced with the player.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean empty = (mResult == null || mResult.isEmpty());
        if (!empty) {
            if (mWorkType == 0 && RingLikeState.getInstance().needRefresh) {
                RingLikeState.getInstance().needRefresh = false;
                refreshMake();
            }
        } else {
            setEmptyViewVisibility(false);
            switchMakeWork();
        }
        mSupportAutoNext = true;
        syncContinuallyPlayState();
    }

    /**
     * Clears this list's playing mark through onPlayerStop unless the viewer is logged in and the
     * player is still on this list's item: a different playlist object, a different current item,
     * or a missing item on either side all count as stopped. With no controller or no list loaded
     * nothing happens.
     */
    private void syncContinuallyPlayState() {
        PlayerService player = getPlayer();
        // 只有在未登录的情况下不会继续播放
        if (!LoginHelper.isLogin()) {
            onPlayerStop();
        } else {
            if (mPlayerController != null && mResult != null && mResult.mResItems != null) {
                PlayableItem currPlayItem = player.currentItem;
                if (mPlayerController.playList != mResult.mResItems) {
                    onPlayerStop();
                } else {
                    if (mCurPlayItem != null && currPlayItem != null){
                    if (mCurPlayItem != currPlayItem) {
                        // 暂时先手动停止
                            onPlayerStop();
                        }
                    } else {
                        onPlayerStop();
                    }
                }
            }
        }
    }

    /**
     * Stops the download, paging and all timers and resets the row download state, so returning to
     * the page starts with no transfer running. setUserVisibleHint also calls this when the tab is
     * hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        mRequestMoreIng = false;
        stopDownload();
        if (mAdapter != null) {
            mAdapter.setDownloadState(0);
        }
        cancelMoreReq();
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        stopAllTimer();
    }

    /**
     * Set-ringtone callback; on the UI thread a blank url shows a failure toast, and with a
     * network the download starts. startDownload takes its url from mDownloadItem, not from this
     * argument.
     */
    @Override
    public void onDownloadRingring(final String ringUrl) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ringUrl == null || "".equals(ringUrl.trim())) {
                    toast("设置失败，请稍后再试");
                    return;
                }
                boolean net = NetworkUtils.isNetworkAvailable(mActivity);
                if (net) {
                    startDownload();
                }
            }
        });
    }

    /**
     * On the UI thread, resets the row's progress to zero and marks it downloading. Download state
     * is 1 while a transfer runs, 2 after the user stops it and 0 otherwise.
     */
    @Override
    public void onDownloadStarted(WebMusicItem musicItem) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.setDownloadProgress(0, 0);
                    mAdapter.setDownloadState(1);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Starts a WebDownloadTask for mDownloadItem into the app storage dir with this fragment as
     * its listener; a missing item or url does nothing. The old task is not stopped here, so
     * onClickDownload stops it first.
     */
    private void startDownload() {
        RingResItem item = mDownloadItem;
        if (item == null) {
            return;
        }
        String ringUrl = getDownloadUrl(item);
        if (ringUrl == null) {
            return;
        }
        String ringTitle = getRingTitle(item, ringUrl);
        mMusicItem = new WebMusicItem();
        mMusicItem.setFileDownloadUrl(ringUrl);
        mMusicItem.setFileName(ringTitle);
        // AppStorageDir.init runs before every getDir; onDownloadCompleted repeats the pair to
        // rebuild the same path.
        AppStorageDir.init();
        String dir = AppStorageDir.getDir();
        mWebDownload = new WebDownloadTask(mMusicItem, mActivity, dir);
        mWebDownload.setDownloadListener(this);
        mWebDownload.start();
        mProgressTick = 0;
    }

    /**
     * Delete button from the adapter, acted on only for the owner's list with data and bind info:
     * mode 0 asks to delete the work, mode 3 reuses the unlike confirmation in onClickLike.
     */
    @Override
    public void onClickDelete(int position, final RingResItem item) {
        if (!mIsMe || mResult == null || mBindInfo == null) {
            return;
        }
        switch (mWorkType) {
            case 0:
                onAskDeleteMake(position, item);
                break;
            case 3:
                onClickLike(position, item);
                break;
        }
    }

    /**
     * Records the row before asking, then on confirm sends a DelRingRequest whose answer in
     * onHttpRequestCompleted removes row mRemoveIndex. The user id is read now, when the dialog is
     * built.
     */
    private void onAskDeleteMake(int position, final RingResItem dym) {
        mRemoveIndex = position;
        final String userId = mBindInfo.mId;
        ConfirmDialog dlg = new ConfirmDialog(mActivity, "确定要删除吗？", null,
                false);
        ConfirmDialog.ConfirmDialogListener l = new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onClickOk() {
                DelRingRequest req = new DelRingRequest(dym.getId(), dym.getType(), userId);
                String reqKey = req.getRequestKey();
                mReqRemoveHandler = HttpRequestManager.sendRequest(req,
                        UserRingFragment.this, reqKey);
                showWaitDialog(true, 0, req.getRequestId());
            }

            @Override
            public void onClickCancel() {
            }
        };
        dlg.setListener(l);
        dlg.show();
    }

    // ------------------------------下载/加载失败重试------------------------
    @Override
    public void onClickDownloadCtrl(int position, RingResItem item) {
        // Toggles the transfer: while downloading it stops the task and marks state 2; from any
        // other state startDownload makes a new task and the row goes to state 1. mAdapter must
        // exist, since the button comes from it.
        if (mAdapter.downloadState == 1) {
            stopDownload();
            mAdapter.setDownloadState(2);
        } else {
            startDownload();
            mAdapter.setDownloadState(1);
        }
    }

    private void stopDownload() {
        if (mWebDownload != null) {
            mWebDownload.stop();
            mWebDownload = null;
        }
    }

    /**
     * Reads the sizes from the item and posts them to the UI thread. Updates are dropped once the
     * user stopped the transfer (state 2), so a late callback cannot redraw progress on a stopped
     * row.
     */
    @Override
    public void onProgress(WebMusicItem arg0) {
        if (arg0 == null || mActivity == null) {
            return;
        }
        final int curSize = arg0.getCurrentDownloadingSize();
        final int total = arg0.getFileLength();

        LogUtil.d("XXXXX", "进度：" + curSize + "/" + total);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdapter.downloadState != 2) {
                    mAdapter.setDownloadProgress(curSize, total);
                    // Cycles 0 to 4 with PROGRESS_STEP 5: after tick 4 comes 0.
                    mProgressTick = (mProgressTick + 1) % PROGRESS_STEP;
                }
            }
        });
    }

    public void onProgressMax() {
        // do nothing
    }

    /**
     * Resets the row to idle. A connection error toasts a busy message; any other error shows the
     * full error view in place of the list.
     */
    @Override
    public void onError(final boolean isConnectionError) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setDownloadProgress(0, 0);
                mAdapter.setDownloadState(0);
                if (isConnectionError) {
                    toast(R.string.system_busy, "UserWorkViewEntity::6");
                } else {
                    setEmptyViewVisibility(true);
                }
            }
        });
    }

    /**
     * No storage space: the row is reset to idle and a storage toast is shown.
     */
    @Override
    public void onSdcardSpaceError() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setDownloadProgress(0, 0);
                mAdapter.setDownloadState(0);
                toast(R.string.sd_no_storage_tips, "UserWorkViewEntity::5");
            }
        });
    }

    /**
     * Storage not usable: the row is reset to idle and a check-storage toast is shown.
     */
    @Override
    public void onSdcardInvalid() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mAdapter.setDownloadProgress(0, 0);
                mAdapter.setDownloadState(0);
                toast(R.string.please_check_sd, "UserWorkViewEntity::7");
            }
        });

    }

    /**
     * On the UI thread, marks the row idle at full progress and, when the file exists at the
     * storage dir plus file name, opens SetLocalRingDialog for mDownloadItem with statistics
     * carrying its name, audio url and the adapter's position. Only failures from the dialog are
     * acted on, through hintSetLocalRingFaild.
     */
    @Override
    public void onDownloadCompleted() {
        if(mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMusicItem == null) {
                        return;
                    }
                    mAdapter.setDownloadState(0);
                    mAdapter.setDownloadProgress(100, 100);
                    mAdapter.notifyDataSetChanged();
                    String fileName = mMusicItem.getFileName();
                    AppStorageDir.init();
                    String sdcardDir = AppStorageDir.getDir();
                    // Dir and name are joined with no separator, so dir d/ and name a.mp3 give
                    // d/a.mp3; getDir has to end with a separator for the file to be found.
                    String filePath = sdcardDir + fileName;
                    File targetFile = new File(filePath);
                    if (targetFile.exists()) {
                        if (!mIsDownloadQieZi) {
                            mSetLocalRingDlg = new SetLocalRingDialog(mActivity, null, mDownloadItem,
                                    filePath, fileName, mHandler, UserRingFragment.this);
                            mSetLocalRingDlg.resultListener = new SetLocalRingDialog.SetLocalRingListener() {

                                @Override
                                public void onSetSuccess(int type) {
                                }

                                @Override
                                public void onCancelSet() {
                                }

                                @Override
                                public void onSetFailed(int type) {
                                    hintSetLocalRingFaild(type);
                                }

                            };

                            StatInfo sinfo = new StatInfo(mLoc, mLocId, mLocName, mLocType,
                                    mDownloadItem.getId(), NewStat.OBJTYPE_RING, mAdapter.position);
                            RingResExt ext = new RingResExt();
                            ext.ringname = mDownloadItem.getTitle();
                            ext.audiourl = mDownloadItem.getAudioUrl();
                            sinfo.ext = ext;
                            mSetLocalRingDlg.setStatInfo(sinfo);
                            mSetLocalRingDlg.show();
                        }
                    } else {
                        LogUtil.d("dldev", "不应该到这里，这是一个BUG");
                    }
                }
            });
        }
    }

    /**
     * Cancels and hides the set-local-ring dialog, then toasts the failure text chosen by type 1,
     * 2 or 3; any other type shows no toast.
     */
    private void hintSetLocalRingFaild(int type) {
        if (mSetLocalRingDlg != null) {
            mSetLocalRingDlg.cancelSetting();
            mSetLocalRingDlg.hide();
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
     * Only a tap on the error view acts, hiding it and reloading; the empty layout is registered
     * as a click target but its tap does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == mEmptyLayout) {

        } else if (v == mEmptyView) {
            setEmptyViewVisibility(false);
            switchMakeWork();
        }
    }

    /**
     * Handles results of screens started here. A non-OK result ends handling, with a toast only
     * when request 102 returns code 1. Request 300 closes the owner's activity; 101 is the detail
     * page, whose like state and playback are applied back to the list; 102 returns a contact for
     * the set-local-ring dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 102
                    && resultCode == 1) {
                toast("对不起，由于某种原因设置联系人来电失败了");
            }
            return;
        }
        if (requestCode == 300 && mIsMe) {
            mActivity.finish();
        } else if (requestCode == 101 && data != null) {
            boolean like = data.getBooleanExtra("islike", false);
            if (mGoToDetailIndex >= 0) {
                // On the owner's liked list an unlike in the detail page removes that row through
                // onRemoveRingOK's bound-checked removal; on other lists only the like flag of the
                // row is updated.
                if (mWorkType == 3 && mIsMe) {
                    if (!like) {
                        mRemoveIndex = mGoToDetailIndex;
                        onRemoveRingOK();
                    }

                } else if (mResult != null && mResult.mResItems != null && mGoToDetailIndex >= 0
                        && mGoToDetailIndex < mResult.mResItems.size()) {
                    mResult.mResItems.get(mGoToDetailIndex).mIsLike = like;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            boolean playInDetail = data.getBooleanExtra("detailplay", false);

            // When the detail page played audio, the saved detail data restores the play index and
            // ring; the player's current item is adopted only while it is playing and the
            // notification still shows the same ring, so the list marks the right row.
            if(playInDetail) {
                PlayerService player = getPlayer();
                PlayState currPlayState = player.playbackEngine.getPlayState();
                PlayableItem currPlayItem = player.currentItem;
                // 从详情页面回来需要更新正在播放的Item
                if (mCurPlayDetailData != null) {
                    UserWorkPlayDetailData playData = (UserWorkPlayDetailData) mCurPlayDetailData;
                    mCurNotificationRingItem = playData.mPlayNotiItem;
                    if (currPlayItem != mCurPlayItem || mCurPlayItem == null) {
                        mCurPlayIndex = playData.mCurPlayIndex;
                        mCurPlayRingResItem = playData.mRingResItem;
                        if (currPlayState == PlayState.PLAYING && RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem)) {
                            mCurPlayItem = currPlayItem;
                            if (mPlayerController != null) {
                                mPlayerController.setCurrentItem(mCurPlayItem);
                            }
                            if (mAdapter != null) {
                                mAdapter.playingItem = currPlayItem;
                                mAdapter.setPlayingIndex(mCurPlayIndex);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The notification is posted again for the saved ring whether or not the play
                    // state was adopted.
                    RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
                }

            }

        } else if(requestCode == 102 && data != null &&
                mSetLocalRingDlg != null) {
            // The bundle is used without a null check, so a 102 result must carry the
            // extra_intent_name bundle.
            Bundle bun = data.getBundleExtra("extra_intent_name");
            ContactInfo contact = (ContactInfo) bun.getSerializable("extra_bundle_name");
            if(contact != null) {
                mSetLocalRingDlg.finishSetting();
                mSetLocalRingDlg.hide();
            }
        }
    }

    /**
     * Reports the mode and the current total, 0 when nothing is loaded.
     */
    @Override
    public Intent getResultIntent() {
        Intent data = new Intent();
        data.putExtra("type", mWorkType);
        int total = mResult == null ? 0 : mResult.getTotal();
        data.putExtra("total", total);
        return data;
    }

    /**
     * Command 14 is the one passed to login in onClickLike, so after login the like held in
     * mEnjoyDymInfoMark is applied.
     */
    @Override
    protected void handleOtherCommand(int cmd) {
        super.handleOtherCommand(cmd);
        switch (cmd) {
            case 14:
                enjoyRing();
                break;
        }
    }

    /**
     * MSGID_PLAY_CONTINUALLY_SCROLL arrives 500 ms after a play index change,
     * MSGID_LOVE_RING_TOAST one second after a pool success, and MSGID_DISMISS_DLG one second
     * after the like dialog shows.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSGID_REQUEST_MORE_COMPLETE:
                mListView.onRefreshComplete();
                toast(R.string.toast_no_more, "");
                break;
            case MSGID_LOVE_RING_TOAST:
                likeRingOk(msg.obj);
                break;
            case MSGID_DISMISS_DLG:
                if (mLikeRingResultDlg != null && mLikeRingResultDlg.isShowing()) {
                    mLikeRingResultDlg.dismiss();
                }
                break;

            case MSGID_PLAY_CONTINUALLY_SCROLL:
                resetListViewPosition();
                break;
        }
    }

    /**
     * Passes the pull view's height to the base class scrollListView for the inner list.
     */
    private void resetListViewPosition() {
        int topHeight = mListView.getHeight();
        scrollListView((ListView) mListView.getRefreshableView(), topHeight);
    }

    /**
     * Shows the liked or unliked result dialog from the ring's state after the toggle and closes
     * it one second later. The dialog is built once, then only has its state changed.
     */
    private void likeRingOk(Object obj) {
        if (obj != null) {
            EnjoyDymInfoLabel likeObj = (EnjoyDymInfoLabel) obj;
            if (likeObj == null || likeObj.mItem == null) {
                return;
            }
            boolean isLike = likeObj.mItem.isLike();
            if (mLikeRingResultDlg == null) {
                mLikeRingResultDlg = new LikeRingResultDialog(mActivity, isLike);
            } else {
                mLikeRingResultDlg.setLiked(isLike);
            }
            mLikeRingResultDlg.show();
            mHandler.sendEmptyMessageDelayed(MSGID_DISMISS_DLG, 1000);
        }
    }

    /**
     * Plays row position from mResult. The controller is created on first use; later it gets the
     * list again only when mResult.mResItems is a different object. The statistic is recorded
     * whenever playAt does not return 1.
     */
    @Override
    public void onClickPlay(int position, RingResItem item) {
        if (mResult == null) {
            LogUtil.d(TAG, "onClickPlay: mResult = null, some error logic occurred");
            return ;
        }

        if (mPlayerController == null) {
            mPlayerController = PlayerController2.resetAndSetPlaylist(mResult.mResItems, this);
        } else {
            // 数据被刷新了，不一样了
            if (mResult.mResItems != mPlayerController.playList) {
                mPlayerController.setPlaylist(mResult.mResItems, this);
            }
        }
        if (mPlayerController.playAt(0, position) != 1) {
            analyseRingEvt(item, "3", position);
        }
    }

    /**
     * Plays the last ring again at its saved index; nothing happens before any ring has played.
     */
    @Override
    public void onClickNotificationPlay() {
        if (mCurPlayRingResItem != null) {
            onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
        }
    }

    public void onClickRingItem(int position, RingResItem item) {
        if (item != null) {
            onClickPlay(position, item);
        }
    }

    /**
     * On the owner's liked list the tap means unlike: after confirmation a SetOrCancelLikeRequest
     * with false is sent and its answer removes the row like a delete. Elsewhere the row is saved
     * in mEnjoyDymInfoMark and toggled at once when logged in, or after login command 14.
     */
    public void onClickLike(final int position, final RingResItem info) {
        if (mWorkType == 3 && mIsMe) {
            // 取消收藏，是不是要确认一下？
            final String userId = getUserId();
            if (mResult == null || userId == null) {
                return;
            }
            ConfirmDialog dlg = new ConfirmDialog(mActivity, "你确定要取消收藏吗？", null, false);
            dlg.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onClickOk() {
                    // mRemoveIndex is set only on confirm, so a cancelled dialog leaves the
                    // previous value in place.
                    mRemoveIndex = position;
                    SetOrCancelLikeRequest req = new SetOrCancelLikeRequest(userId,
                            info.getId(), info.getType(),  false);
                    String reqKey = req.getRequestKey();
                    mReqRemoveHandler = HttpRequestManager.sendRequest(req,
                            UserRingFragment.this, reqKey);
                    showWaitDialog(true, 0, req.getRequestId());
                }

                @Override
                public void onClickCancel() {
                }
            });
            dlg.show();
        } else {
            mEnjoyDymInfoMark = new EnjoyDymInfoLabel(info, mAdapter);

            ConfigInfo userInfo = UserManager2.getInstance().getConfigInfo();
            if (userInfo == null || userInfo.isNotLogin()) {
                //未登录去登录登录回来自动喜欢
                login(14);
            } else {
                // 已登录自动喜欢
                enjoyRing();
            }
        }
    }

    /**
     * Toggles like optimistically: the row's flag and count change and the list redraws before the
     * request is queued in the shared pool, which asks for the new state. If it fails,
     * onSetOrCancelLikeFailed flips the row back. The count never goes below zero: unliking at 0
     * keeps 0.
     */
    private void enjoyRing() {
        if (mEnjoyDymInfoMark != null) {
            RingResItem dym = mEnjoyDymInfoMark.mItem;
            if (dym == null) {
                return;
            }

            AsyncRequestPool arp = MyApplication.getInstance().getRequestPool();
            boolean isLike = dym.isLike();
            int likeCount = dym.mLikeCount;
            if (isLike) {
                dym.mIsLike = false;
                if (likeCount > 0) {
                    likeCount--;
                    dym.mLikeCount = likeCount;
                }
            } else {
                dym.mIsLike = true;
                likeCount++;
                dym.mLikeCount = likeCount;
            }
            mEnjoyDymInfoMark.mAdapter.notifyDataSetChanged();
            // getConfigInfo must be non-null here; onClickLike calls this only after seeing a
            // logged-in config, and otherwise it is reached through command 14.
            ConfigInfo info = UserManager2.getInstance().getConfigInfo();
            String userId = info.getUserId();
            SetOrCancelLikeRequest req = new SetOrCancelLikeRequest(
                    userId, dym.getId(), dym.getType(), !isLike);
            // The error text names the ring and differs for like and unlike; the label is the tag
            // handed back in the pool callbacks.
            arp.addRequest(req,
                    isLike ? String.format("由于网络原因，取消喜欢\"%s\"失败", dym.getTitle())
                            : String.format("由于网络原因，喜欢\"%s\"失败", dym.getTitle()),
                            mEnjoyDymInfoMark, this);
        }
    }

    @Override
    public void onClickSetColorRing(int position, RingResItem item) {
        if (item == null) {
            return;
        }
        // The second argument is true everywhere except on the store page.
        setColorRing(item, !mIsStorePage, position);
    }

    /**
     * Expands or collapses a row; either way the running download is stopped and the row reset to
     * idle. Tapping the open row closes it by setting index -1.
     */
    @Override
    public void onClickOpen(int position, RingResItem item) {
        stopDownload();
        if (mAdapter.openIndex != position) {
            mAdapter.setDownloadState(0);
            mAdapter.setOpenIndex(position);
        } else {
            mAdapter.setDownloadState(0);
            mAdapter.setOpenIndex(-1);
        }
    }

    /**
     * Without a network nothing happens. Otherwise the row becomes mDownloadItem, a statistic is
     * recorded and setLocalRing is called with 4; the transfer itself begins in startDownload.
     */
    @Override
    public void onClickDownload(int position, RingResItem item) {
        mIsDownloadQieZi = false;
        stopDownload();
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            mDownloadItem = item;
            analyseRingEvt(item, "101", position);
            setLocalRing("4", mDownloadItem);
        }
    }

    /**
     * The owner goes to ReleaseRingShowActivity with a source code by mode, 5 for works and 7 for
     * liked rings, plus the location; anyone else gets a ShareDialog showing the author's picture
     * when there is an author, else the ring picture.
     */
    @Override
    public void onClickShare(int position, RingResItem dym) {
        if (dym != null) {
            mShareDymInfoLabel = new EnjoyDymInfoLabel(dym, mAdapter);
            if (mIsMe) {
                Intent shareIntent = ReleaseRingShowActivity.newIntentForRing(mActivity, dym);
                switch (mWorkType) {
                    case 0:
                        shareIntent.putExtra("wksrc", "5");
                        shareIntent.putExtra("showDialog", false);
                        break;
                    case 3:
                        shareIntent.putExtra("wksrc", "7");
                        shareIntent.putExtra("showDialog", false);
                        break;
                }
                shareIntent.putExtra("tag_loc", mLoc);
                mActivity.startActivityForResult(shareIntent, 10);
                analyseUserOptStat(mLoc, dym.getId(), "",
                        "35", 0, null);
            } else {
                ShareDialog dialog = new ShareDialog(mActivity, new ShareHelper.ShareListener() {

                    @Override
                    public void onShareSuccess(int shareType) {
                    }

                    @Override
                    public void onShareFailed(int shareType) {
                    }

                    @Override
                    public void onShareCancel() {
                    }
                }, dym.mAuthor != null ? dym.mAuthor.mUserPic : dym.getPicUrl());
                dialog.setRingInfo(dym.getId(), dym.getType(), dym.getAudioUrl(),
                        dym.getTitle(), dym.mSinger);
                dialog.show();
            }
        }
    }

    /**
     * Opens the ring detail page and records the row and ring so onActivityResult request 101 can
     * apply the result. detailType is mywork or mystore only for the owner, null otherwise.
     * Auto-next is off while away and onResume turns it back on.
     */
    @Override
    public void onClickComment(int position, RingResItem dym) {
        if (dym != null) {
            mGoToDetailIndex = position;
            StatInfo info = new StatInfo(mLoc, mLocId, mLocName, mLocType,
                    null, NewStat.OBJTYPE_RING, position);

            String detailType = null;
            if (mWorkType == 0 && mIsMe) {
                detailType = "mywork";
            } else if(mWorkType == 3 && mIsMe) {
                detailType = "mystore";
            }
            gotoRingDetailActivity(dym, mCurPlayCategory, position, true,
                    detailType, null, null, "5", info);
            mCurPlayDetailData = new UserWorkPlayDetailData(mCurPlayCategory, position,
                    null, new RingPlayAtNotificationManager.RingInfo(String.valueOf(mWorkType),
                    dym.getId(), dym.getTitle(), dym.mSinger, dym), dym);

            mSupportAutoNext = false;
        }
    }

    public void onShareRing(RingResItem info) {

    }

    /**
     * Pool answers for like toggles: a null or failed result goes to the error path; success shows
     * the result dialog one second later through MSGID_LOVE_RING_TOAST, with the label as obj.
     */
    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult result, int reqType, final String err, final Object tag) {
        if (result == null || result.requestFailed()) {
            onBackgroundPoolRequestError(-1, reqType, err, tag);
        } else {
            Message msg = mHandler.obtainMessage(MSGID_LOVE_RING_TOAST, 0, 0,
                    tag);
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Only request type 133 is reverted, on the UI handler; other types are ignored.
     */
    @Override
    public void onBackgroundPoolRequestError(int arg0, final int reqType, final String err, final Object tag) {
        switch (reqType) {
            case 133:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSetOrCancelLikeFailed(err, tag);
                    }
                });
                break;
        }
    }

    /**
     * Undoes enjoyRing's optimistic toggle by flipping the row again with the same rules, then
     * shows the prepared error text. For example, a like that moved the count from 3 to 4 brings
     * it back to 3.
     */
    private void onSetOrCancelLikeFailed(String err, Object tag) {
        EnjoyDymInfoLabel likeObj = (EnjoyDymInfoLabel) tag;
        RingResItem dym = likeObj.mItem;
        if (dym != null) {
            int likeCount = dym.mLikeCount;
            boolean isLike = dym.isLike();
            if (isLike) {
                dym.mIsLike = false;
                if (likeCount > 0) {
                    likeCount--;
                    dym.mLikeCount = likeCount;
                }
            } else {
                dym.mIsLike = true;
                likeCount++;
                dym.mLikeCount = likeCount;
            }
            likeObj.mAdapter.notifyDataSetChanged();
            toast(err);
        }
    }

    /**
     * Pairs a row with the adapter showing it, so a like toggle and its later revert redraw that
     * adapter even if mAdapter has been replaced meanwhile.
     */
    private static class EnjoyDymInfoLabel {

        public RingResItem mItem;

        public RingListAdapter mAdapter;

        public EnjoyDymInfoLabel(RingResItem dymInfo, RingListAdapter adapter) {
            mItem = dymInfo;
            mAdapter = adapter;
        }
    }

    /**
     * Sizes the blank list header to match an outside header and pads the empty layout by the same
     * amount; the error view gets the padding each time it is shown. Before the header view exists
     * only the height is stored.
     */
    public void setListViewHeaderHeight(int height) {
        mHeaderHeight = height;
        if (mListViewHeader != null) {
            mListViewHeader.setLayoutParams(
                    new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
        }
        updateViewPadding(mEmptyLayout);
    }

    private void updateViewPadding(View v) {
        if (v != null) {
            v.setPadding(0, mHeaderHeight, 0, 0);
        }
    }

    public void setHeaderScrollListener(OnListViewScrollListener listener) {
        mHeaderScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Reports the scroll distance only for the inner list, ignoring any other view that shares
     * this listener.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        final ListView refListView = mListView.getRefreshableView();
        if (refListView == view) {
            int scrollY = getScrollY(view);
            if (mHeaderScrollListener != null) {
                // 滑动的距离由一个接口暴露出去，方便处理
                mHeaderScrollListener.onScrollListener(view, scrollY);
            }
        }
    }

    /**
     * Estimates the scrolled distance from the first visible child, returning 0 when there is
     * none. In the first two positions it is how far that child's top is above the list top;
     * further down it assumes every row has the first child's height and adds the header height.
     * For example position 5, row height 200, top -30 and header 300 give 5*200+30+300 = 1330.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        int current = -top;
        if (firstVisiblePosition < 2) {
            headerHeight = current;
        } else {
            int itemHeight = c.getHeight();
            headerHeight = (firstVisiblePosition * itemHeight + current + mHeaderHeight);
        }
        return headerHeight;
    }

    /**
     * Keeps the list aligned with an outside header: for a non-zero offset while the list is at
     * its top, it places position 1 at that offset. An offset of 0 does nothing.
     */
    public void updateListView(int scrollY) {
        if (scrollY != 0) {
            int firstVisiblePosition = mListView.getRefreshableView().getFirstVisiblePosition();
            if (firstVisiblePosition <= 0) {
                mListView.getRefreshableView().setSelectionFromTop(1, scrollY);
            }
        }
    }

    /**
     * top is how far the offset moved, e.g. last 300 and now 120 give 180. A change larger than
     * the last offset places position 0 at scrollY; otherwise position 1 is set at top. No change
     * while scrolled past the first row is left alone.
     */
    public void updateListView(int scrollY, int lastScrollY) {
        int top = lastScrollY - scrollY;

        // 快速返回顶部，并且置顶状态的时候，第二项的距离因为置顶item导致位置偏移，所以这里要重置一下偏移量
        if (scrollY == 0) {
            mListView.getRefreshableView().setSelectionFromTop(0, scrollY);
        } else {
            int firstVisiblePosition = mListView.getRefreshableView().getFirstVisiblePosition();
            if (top == 0 && firstVisiblePosition > 0) {

            } else if (top > lastScrollY) {
                mListView.getRefreshableView().setSelectionFromTop(0, scrollY);
            } else {
                mListView.getRefreshableView().setSelectionFromTop(1, top);
            }
        }
    }

    public ListView getListView() {
        return mListView != null ? mListView.getRefreshableView() : null;
    }

    /**
     * 下拉进行刷新
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads the first page for mode 0 or 3.
        switch (mWorkType) {
            case 0:
                refreshMake();
                break;
            case 3:
                refreshLike();
                break;
        }
    }

    /**
     * 上拉加载更多
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // When no request went out, MSGID_REQUEST_MORE_COMPLETE ends the pull and shows a no-more
        // toast; it is queued on the handler rather than run inside this pull callback.
        boolean requested = requestMore();
        if (!requested) {
            mHandler.obtainMessage(MSGID_REQUEST_MORE_COMPLETE).sendToTarget();
        }
    }

    /**
     * A negative count is not forwarded to the listener.
     */
    private void notifyTotalCount(int count) {
        if (mNumberListener != null && count >= 0) {
            mNumberListener.onNotifyNumber(this, count);
        }
    }

    @Override
    public void notifySetColorRingAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Play type 1 resets the adapter's download state; type 2 blocks auto-next until onResume.
     */
    @Override
    public void onDialogPlayStart(int playType) {
        switch(playType) {
            case 1:
                if (mAdapter != null) {
                    mAdapter.resetDownloadState();
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                mSupportAutoNext = false;
                break;
        }
    }

    /**
     * Shows or hides the error view, inflating its stub on the first show and making it clickable
     * to retry. Showing it hides both the list and the empty layout; hiding only hides the error
     * view, so callers show the list themselves.
     */
    private void setEmptyViewVisibility(boolean show) {
        if (show) {
            if (mEmptyView == null) {
                mEmptyView = mEmptyVS.inflate();
                mEmptyView.setOnClickListener(UserRingFragment.this);
                mEmptyVS = null;
            }
            updateViewPadding(mEmptyView);
            mEmptyView.setVisibility(View.VISIBLE);
            TextView v1 = (TextView) mEmptyView.findViewById(R.id.empty_image);
            int w = ScreenUtils.getScreenWidth(mActivity);
            // A screen width of 480 px drops the error image; a width of 720 shows it at its
            // intrinsic size.
            if (w <= 480) {
                v1.setCompoundDrawables(null, null, null, null);
            } else {
                Resources res = getResources();
                Drawable image = res.getDrawable(R.drawable.error_def_img);
                image.setBounds(0, 0, image.getIntrinsicWidth(),
                        image.getIntrinsicHeight());
                v1.setCompoundDrawables(null, image, null, null);
            }
            mEmptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        } else {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ring statistics are recorded only on the viewer's own page.
     */
    private void analyseRingEvt(RingResItem ring, String type, int index) {
        if (mIsMe) {
            analyseRingOptStat(ring, type, index);
        }
    }

    /**
     * Player callback when a row starts playing: updates the playing state and adapter, posts the
     * play notification keyed by the mode, records a statistic and schedules a scroll 500 ms
     * later. The playlist argument is cast to RingResItem, so the controller must pass the ring
     * item itself.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPlayIndexChanged(PlayableList playList, int playReason, int playIndex, PlayableItem item, boolean changeHappened) {
        mCurPlayRingResItem = (RingResItem) playList;
        mCurPlayIndex = playIndex;
        mCurPlayItem = item;
        if (mAdapter != null) {
            int openIndex = mAdapter.openIndex;
            mAdapter.setPlayingIndex(mCurPlayIndex);
            mAdapter.playingItem = mCurPlayItem;

            // When the open row is not the one now playing, any download is stopped and the row
            // reset to idle.
            if (openIndex != mCurPlayIndex) {
                stopDownload();
                mAdapter.setDownloadState(0);
            }
        }
        mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo(String.valueOf(mWorkType), mCurPlayRingResItem
                .getId(), mCurPlayRingResItem.getTitle(), mCurPlayRingResItem.mSinger,
                mCurPlayRingResItem);
        RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
        // changeHappened picks the statistic type: RingStat.OPT_PLAY when true, 63 otherwise.
        analyseRingEvt(mCurPlayRingResItem, changeHappened ? RingStat.OPT_PLAY : "63", mCurPlayIndex);
        // 主要用来解决在播放的过程中首先上滑，加载更多，重新刷新数据，然后下滑恢复原先的正常播放的position
        mHandler.sendEmptyMessageDelayed(MSGID_PLAY_CONTINUALLY_SCROLL, 500);
    }

    /**
     * Clears the playing mark and records type 3 for the last played ring at its index.
     */
    @Override
    public void onPlayerStop() {
        if (mAdapter != null) {
            mAdapter.playingItem = null;
            mAdapter.notifyDataSetChanged();
        }
        analyseRingEvt(mCurPlayRingResItem, "3", mCurPlayIndex);
    }

    @Override
    public void onPlayerStart(int playerState) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the playing mark without recording a statistic.
     */
    @Override
    public void onPlayerError2(String msg) {
        if (mAdapter != null) {
            mAdapter.playingItem = null;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Also false before any adapter exists.
     */
    @Override
    public boolean canPlayNext(int next) {
        // 1. 可以自动播放
        // 2. 当前没有在下载
        return mSupportAutoNext && mAdapter != null && mAdapter.downloadState != 1;
    }

    /**
     * Asks through a dialog bound to the controller whether to keep playing on a phone network.
     */
    @Override
    public void askIsContinuallyPlayAtPhoneNet() {
        AutoNextDialogHelper.showDialog(mActivity, mPlayerController);

    }

    /**
     * Detail-page play state saved by onClickComment; adds the ring so onActivityResult can
     * restore mCurPlayRingResItem along with the index and notification info held by the base
     * class.
     */
    private class UserWorkPlayDetailData extends BaseBLIVFragment.PlayDetailData {
        public RingResItem mRingResItem;

        public UserWorkPlayDetailData(int category, int curPlayIndex, BaseAdapter adapter,
                RingPlayAtNotificationManager.RingInfo playNotiItem, RingResItem ringResItem) {
            super(category, curPlayIndex, adapter, playNotiItem);
            mRingResItem = ringResItem;
        }
    }

}
