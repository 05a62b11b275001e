/*
 * Shows one user's list of ring works of a single kind, chosen by mWorkType, in a pull-to-refresh
 * list, and handles playing, liking, deleting, downloading and sharing its items. Type 0 loads
 * made works, 1 shared works, 2 downloaded works and 3 favourites, each through its own request
 * class. The list lives in mResult, whose mResItems list is also the adapter's data. First pages
 * come from the persistent cache or a request and land in onRequestRingWksOK or
 * onRefreshMakeResult; later pages are merged by onGetMoreOK after requestMore. HTTP answers are
 * handled through mUIHandler and dispatched on the request code, and createView must run before
 * any method that touches the views.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.LikeRingResultDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestHelper;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.queryringworks.UserMakeWorkRequest;
import com.iflytek.http.protocol.queryshareworklist.ShareWorkListRequest;
import com.iflytek.http.protocol.querydownloadworklist.DownloadWorkListRequest;
import com.iflytek.http.protocol.queryuserlikeringworks.UserLikeRingWorksRequest;
import com.iflytek.http.protocol.removeringworks.RemoveRingWorksRequest;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.http.protocol.queryuseractivity.QueryUserActivityResult;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerListener;
import com.iflytek.player.PlayerController;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.RingStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.FreeSendActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.RingOperationListener;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.ringshow.ReleaseRingShowActivity;
import com.iflytek.ui.viewentity.adapter.RingListAdapter4;
import com.iflytek.ui.viewentity.adapter.RingAdapterListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.ContactsFetcher;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ScreenUtils;

import java.io.File;
import android.widget.BaseAdapter;
import com.iflytek.ui.fragment.BaseBLIVFragment;

/**
 * Implements every listener itself, so one object receives adapter row clicks, pull gestures, HTTP
 * answers, download progress, theme loading and background like-request results. Callbacks from
 * different flows are told apart by request code; only pull-down refreshes use the separate
 * mRefreshListener.
 */
@SuppressLint("InflateParams")
public class UserWorkViewEntity extends BaseBLIViewEntity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        DialogCancelListener, DownloadInfoListener, HttpRequestListener2,
        FreeSendThemeListener, PlayerListener, RingOperationListener,
        RingAdapterListener, BackgroundPoolListener {
    /**
     * Opens CreateWorkActivity when clicked; createView hides it unless mShowDiy is set.
     */
    private View mDiyBtn;

    /**
     * Stub for the network-error view. setEmptyViewVisibility inflates it the first time an error
     * must be shown and then nulls this field, so the stub is inflated at most once.
     */
    private ViewStub mEmptyVS;

    /**
     * No-content layout, shown by showEmptyView when a list comes back empty; it is separate from
     * mEmptyView, which is shown when a request fails.
     */
    private View mEmptyLayout;

    /**
     * Network-error view inflated from mEmptyVS; it stays null until the first failure, which is
     * why hiding it checks for null. Clicking it reloads the list for the current work type.
     */
    private View mEmptyView;

    /**
     * Text inside the no-content layout, set by setEmptyText from the work type and mIsMe.
     */
    private TextView mEmptyTV;

    /**
     * Text in the no-content layout; showEmptyView hides it for every work type.
     */
    private TextView mCreateWorkTV;

    /**
     * Spacer in the no-content layout, made invisible by showEmptyView when the DIY button is not
     * shown.
     */
    private View mBlankView;

    /**
     * Pull-to-refresh list. Its mode is kept at BOTH while mResult reports more pages and at
     * PULL_FROM_START otherwise, so a pull-up is only offered while requestMore has something to
     * fetch.
     */
    PullToRefreshListView mListView;

    /**
     * Rebuilt whenever a first page replaces mResult, over that result's mResItems, so removing or
     * merging items in mResult and calling notifyDataSetChanged is enough to update the rows. It
     * can be null before the first result.
     */
    RingListAdapter4 mAdapter;

    /**
     * 铃声资源类型：用户制作，用户下载，用户收藏，用户分享
     */
    private int mWorkType;

    /**
     * 是否是用户自己
     */
    private boolean mIsMe;

    /**
     * 是否显示删除标记（比如CheckBox）
     */
    private boolean mShowDelete;

    /**
     * 是否显示昵称
     */
    private boolean mShowNickName;

    /**
     * 是否是商城的页面
     */
    private boolean mIsStorePage = false;

    /**
     * 是否显示“我”的铃声diy按钮
     */
    private boolean mShowDiy;

    /**
     * 铃声资源结果集
     */
    RingWorksResult mResult;

    /**
     * 背景色
     */
    private String mBgColor;

    /**
     * Fetched in onThemeRequestComplte, which resets it and makes this object its listener before
     * loading the chosen theme.
     */
    private SendSongThemeManager mSendSongThemeManager;

    private ThemeRequestHelper mThemeRequestHelper;

    /**
     * Marked as canceled and dropped in onCancel when the wait dialog is canceled.
     */
    protected ContactsFetcher mContactsFetcher;

    /**
     * Reset by hintSetLocalRingFaild and given the picked contact when a request-code 103 activity
     * returns OK.
     */
    SetLocalRingDialog mSetLocalRingDlg;

    /**
     * The running download of mDownloadItem; stopDownload stops it and clears the field, and
     * startDownload replaces it.
     */
    private WebDownloader mWebDownload;

    /**
     * Set back to 0 whenever a download starts and passed as the progress in onDownloadStarted.
     */
    int mProgressTick = 0;

    /**
     * Sent 1000 ms after a background like request succeeds, carrying its EnjoyDymInfoLabel, so
     * likeRingOk can show the result dialog.
     */
    private static final int MSGID_LOVE_RING_TOAST = 202;

    /**
     * Sent 1000 ms after the like result dialog is shown, to close it.
     */
    private static final int MSGID_DISMISS_DLG = 203;

    /**
     * Sent 500 ms after a new item starts playing, so scrollListView can bring the playing row
     * into view.
     */
    private static final int MSGID_PLAY_CONTINUALLY_SCROLL = 204;

    public static final int PROGRESS_STEP = 5;

    /**
     * Receives the total item count after first pages, removals and unfavourites; negative totals
     * are not passed on.
     */
    private NotifyNumberListener mNumberListener;

    /**
     * 播放点击
     */
    private OnRingItemOpenOrPlayListener mOpenPlayListener;

    /**
     * 分享时传递的位置标签
     */
    private String mMeLoc;

    /**
     * 请求DIY制作铃声的回调函数
     */
    RequestMakeWorkListener mRequestMakeWorkListener;

    /**
     * Enables the DIY button only for work type 0; for other types mShowDiy keeps its default
     * false. mMeLoc becomes the tag_loc extra when the owner shares an item.
     */
    public UserWorkViewEntity(Context context, Application application,
            AnimationActivity activity, int workType, boolean isMe,
            boolean isStorePage, BindInfo bindInfo) {
        super(context, application, activity);
        mWorkType = workType;
        mIsMe = isMe;
        mIsStorePage = isStorePage;
        mBindInfo = bindInfo;
        if (mWorkType == 0) {
            mShowDiy = true;
        }
        mMeLoc = "我的|DIY";
    }

    /**
     * Lets the caller decide on the DIY button; result1 and displayEditTag are accepted but not
     * stored, and mMeLoc is not assigned here.
     */
    public UserWorkViewEntity(Context context, Application application,
            AnimationActivity activity, QueryUserActivityResult result1,
            int workType, boolean isMe, boolean isStorePage, BindInfo bindInfo,
            boolean displayEditTag, boolean displayDiy) {
        super(context, application, activity);
        mWorkType = workType;
        mIsMe = isMe;
        mIsStorePage = isStorePage;
        mBindInfo = bindInfo;

        mShowDiy = displayDiy;
    }

    /**
     * Same as the previous constructor plus a background colour, and it sets the location tag that
     * onClickShare sends with the owner's shares.
     */
    public UserWorkViewEntity(Context context, Application application,
            AnimationActivity activity, QueryUserActivityResult result1,
            int workType, boolean isMe, boolean isStorePage, BindInfo bindInfo,
            boolean displayEditTag, boolean displayDiy, String bgcolor) {
        super(context, application, activity);
        mWorkType = workType;
        mIsMe = isMe;
        mIsStorePage = isStorePage;
        mBindInfo = bindInfo;

        mShowDiy = displayDiy;
        mBgColor = bgcolor;

        mMeLoc = "我的|主页|DIY";

    }

    public void setOpenPlayListener(OnRingItemOpenOrPlayListener listener) {
        mOpenPlayListener = listener;
    }

    /**
     * Null when no bind info was given; the list requests and the cache helpers receive this value
     * as the user id.
     */
    private String getUserId() {
        return mBindInfo == null ? null : mBindInfo.mId;
    }

    public void setNumberListener(NotifyNumberListener listener) {
        mNumberListener = listener;
    }

    /**
     * Gives "1" for the owner and "2" for anyone else; in this class only the share-list request
     * uses it.
     */
    private String getUserType() {
        return mIsMe ? "1" : "2";
    }

    public void setRequestMakeWorkListener(RequestMakeWorkListener listener) {
        mRequestMakeWorkListener = listener;
    }

    /**
     * The base class passes list items here, so obj must be a RingResItem or the cast throws.
     */
    @Override
    protected String formatAudioCacheFileName(Object obj) {
        return formatPlayCacheFileByRingItem((RingResItem) obj);
    }

    @Override
    protected PlayableItem createPlayableItem(Object obj, String path) {
        return createPlayableItemByRingItem((RingResItem) obj, path);
    }

    /**
     * Counts two items as the same only when they are the identical object and the new index
     * equals mCurPlayIndex; oldIndex plays no part. For example, the same object at index 3 while
     * mCurPlayIndex is 2 is treated as a different item.
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem oldItem,
            PlayableItem newItem, int oldIndex, int newIndex) {
        return oldItem == newItem && newIndex == mCurPlayIndex;
    }

    /**
     * Clears the adapter's playing highlight after the base class has handled the error.
     */
    @Override
    protected void onPlayerError(String reason) {
        super.onPlayerError(reason);

        if (mAdapter != null) {
            mAdapter.setPlayingIndex(-1);
        }
    }

    /**
     * Redraws the rows so their play icons follow the player.
     */
    @Override
    protected void onPlayerStarted() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the rows so no row still shows as playing.
     */
    @Override
    protected void onPlayerStopped() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Built on the first onClickPlay over the current mResult.mResItems and released by
     * clearPlayerController, which runs after every first page and on destroy, so the next play
     * builds one over the current list.
     */
    private PlayerController mPlayerController;

    /**
     * Set in createView to R.drawable.like_true only for the owner's favourites, otherwise -1.
     */
    private int mEnjoyResId = -1;

    /**
     * The item whose like state is about to be toggled, with its adapter; kept in a field so
     * enjoyRing can run after login when command 14 comes back.
     */
    private EnjoyDymInfoLabel mEnjoyDymInfoMark;

    /**
     * Set to false by onClickDownload; while true, onError and onDownloadCompleted leave the
     * adapter's download state untouched.
     */
    boolean mIsDownloadQieZi;

    /**
     * Source of the user id for requests and cache keys; switchLikeRing, onRemoveOK and
     * onRemoveRingOK read its mId directly.
     */
    private BindInfo mBindInfo;

    // extra param to go detail page
    private int mGoToDetailIndex = -1;

    /**
     * Created once and reused, with only its liked flag changed on later shows.
     */
    private LikeRingResultDialog mLikeRingResultDlg;

    /**
     * Kept from onThemeRequestComplte and passed to FreeSendActivity by gotoSendSongActivity.
     */
    private FreeSendThemeResult mSendThemeResult;

    /**
     * The item chosen by onClickDownload; startDownload fetches it and onDownloadCompleted and the
     * contact-ring statistic read its title.
     */
    RingResItem mDownloadItem;

    /**
     * Handle of the delete or unfavourite request, canceled by cancelRemoveReq on timeout, dialog
     * cancel and destroy.
     */
    RequestHandler mReqRemoveHandler;

    /**
     * The item last shared, read by gotoSendSongActivity for the share_work_item extra.
     */
    private EnjoyDymInfoLabel mShareDymInfoLabel;

    /**
     * Sent to FreeSendActivity as share_work_is_playing.
     */
    private boolean mIsShareringPlaying = false;

    /**
     * Position of the row being deleted or unfavourited. Only one removal is tracked at a time;
     * onRemoveOK and onRemoveRingOK read it when the server answers.
     */
    int mRemoveIndex;

    /**
     * Handle of the first-page download-list request, canceled by cancelFirstReq.
     */
    private RequestHandler mRequestHandler;

    /**
     * Handle of the current pull-down refresh; each new refresh cancels the previous one before
     * replacing it.
     */
    private RequestHandler mRefreshHandler;

    /**
     * Handle of the current load-more request, canceled by cancelMoreReq on timeout, pause and
     * destroy.
     */
    private RequestHandler mRequestMoreHandler;

    /**
     * Types 0 and 3 word the hint by owner or visitor, type 2 always uses the owner's wording, and
     * any other type keeps whatever text the layout had.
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
            case 2:
                mEmptyTV.setText("你还没有下载过铃声呢");
                break;
            default:
                break;

        }
    }

    /**
     * Shows the first page of a list or the empty state. Without bind info there is no cache key,
     * so the result is not cached.
     */
    final void onRequestRingWksOK(RingWorksResult list, int reqCode) {
        // The new result replaces mResult even when empty, so requestMore and getResultIntent see
        // it at once.
        mResult = list;
        // A null or empty result hides the list and shows the no-content layout, while the
        // previous mAdapter object is left in place.
        if (mResult == null || mResult.isEmpty()) {
            mListView.setVisibility(View.GONE);
            setEmptyViewVisibility(false);
            showEmptyView();
        } else {
            // should always set the adapter here
            int stateflag = mIsStorePage ? 1 : 0;
            // A fresh adapter over mResult.mResItems, so later merges and removals on that list
            // appear after notifyDataSetChanged; stateflag is 1 on the store page and 0 elsewhere.
            mAdapter = new RingListAdapter4(mContext, mResult.mResItems,
                    mListView.getRefreshableView(), mShowDelete, mShowNickName,
                    stateflag, mIsMe, this);
            mListView.setAdapter(mAdapter);
            mListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);

            setEmptyViewVisibility(false);

            // update cache
            String time = formatRefreshTime();// refresh time
            // The refresh time is computed before the switch but only stored for the two cached
            // codes.
            String id = getUserId();// user id

            // Only request codes 250 and 251 are written to the persistent cache, as made works
            // and favourites, each with its refresh time and keyed by user id; other codes just
            // display.
            if (id != null)
            switch (reqCode) {
                case 250:
                    CacheForEverHelper.saveUserMakeResult(id, mResult);
                    CacheForEverHelper.saveUserMakeTime(id, time);
                    break;

                case 251:
                    CacheForEverHelper.saveUserLoveRingResult(id, mResult);
                    CacheForEverHelper.saveUserLoveRingTime(id, time);
                    break;
                default:
                    break;
            }

            // Reported before the pull mode is set, so listeners see the server total and not the
            // number of loaded rows.
            notifyTotalCount(mResult.getTotal());
            // When no page follows, pulling up is turned off and a no-more footer is shown, but
            // only if there is at least one row.
            if (mResult.hasMore()) {
                mListView.setMode(Mode.BOTH);
            } else {
                mListView.setMode(Mode.PULL_FROM_START);
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mListView.showNoMoreFooter();
                }
            }
        }
        // The make-work listener fires once for type 0 after the first answer, empty or not, and
        // is then cleared so later refreshes do not fire it again.
        if (mWorkType == 0 && mRequestMakeWorkListener != null) {
            mRequestMakeWorkListener.onRequestMakeWorkComplete();
            mRequestMakeWorkListener = null;
        }
        // The controller holds the previous item list, so it is released; the next onClickPlay
        // builds one over the new list.
        clearPlayerController();
    }

    /**
     * Shows the no-content layout and hides the error view, which can both be triggered by the
     * same empty answer.
     */
    private void showEmptyView() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        // The spacer is hidden only when there is no DIY button beside it.
        if (!mShowDiy) {
            mBlankView.setVisibility(View.INVISIBLE);
        }
        setEmptyViewVisibility(false);
        // Every branch hides the create-work text, so the outcome does not depend on the work
        // type.
        switch (mWorkType) {
            case 0:
                mCreateWorkTV.setVisibility(View.GONE);
                break;
            case 2:
                mCreateWorkTV.setVisibility(View.GONE);
                break;
            case 3:
                mCreateWorkTV.setVisibility(View.GONE);
                break;
            default:
                mCreateWorkTV.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns false when a load-more is already running, when there is no result, when the server
     * reports no more pages or for an unknown work type; onPullUpToRefresh then posts message 100
     * to end the pull and show the no-more toast.
     */
    protected boolean requestMore() {

        boolean flag = false;

        if (mRequestMoreIng) {
            return false;
        }

        if (mResult == null || !mResult.hasMore())
            return false;
        BaseRequest2 curReq = null;
        // Asks for the page after the last one loaded, together with the server's page id; after
        // page 0 it asks for page 1.
        int pageNo = mResult.getPageIndex() + 1;
        String pageId = mResult.getPageId();
        switch (mWorkType) {
            case 0:
                UserMakeWorkRequest userMakeReq = new UserMakeWorkRequest(
                        getUserId());
                curReq = userMakeReq;
                break;
            case 1:// 分享
                ShareWorkListRequest workListReq = new ShareWorkListRequest(
                        getUserId(), getUserType(), "0");
                curReq = workListReq;
                break;
            case 2:
                DownloadWorkListRequest mLocalWorkListRequest = new DownloadWorkListRequest(
                        getUserId(), "0");
                curReq = mLocalWorkListRequest;
                break;
            case 3:
                UserLikeRingWorksRequest like = new UserLikeRingWorksRequest(
                        getUserId());
                curReq = like;
                break;
            default:
                return flag;
        }
        curReq.setPageIndex(String.valueOf(pageNo));
        curReq.setPageId(pageId);
        // Request code -1 is how onHttpRequestCompleted, onHttpRequestError and onTimeout
        // recognise a load-more answer, whatever the work type.
        curReq.mRequestCode = -1;
        String cmd = curReq.getCmdString();
        // Set before sending, so a second pull-up while this one is in flight returns false; any
        // HTTP answer, a timeout or onPause clears it.
        mRequestMoreIng = true;
        mRequestMoreHandler = RequestSender.sendRequest(curReq, this, cmd);
        // The timer for code -1 ends in onTimeout, which cancels this request through
        // mRequestMoreHandler.
        startTimer(curReq.mRequestCode, 0);
        flag = true;
        return flag;

    }

    /**
     * Loads page 0 of the download list behind a wait dialog tied to the request code, so
     * canceling or timing out the dialog can reach the request; the answer goes through the
     * default branch of onHttpRequestCompleted into onRequestRingWksOK.
     */
    protected boolean requestDownloadList() {
        DownloadWorkListRequest request = new DownloadWorkListRequest(
                getUserId(), "0");
        request.setPageIndex(String.valueOf(0));
        request.setPageId(null);
        String cmdDown = request.getCmdString();
        mRequestHandler = RequestSender.sendRequest(request, this, cmdDown);
        showWaitDialog(0, true, request.mRequestCode);
        return true;
    }

    /**
     * Reloads page 0 of made works without a wait dialog, only a timer, and routes the answer to
     * mRefreshListener instead of this object.
     */
    private void refreshMake() {
        UserMakeWorkRequest curReq = new UserMakeWorkRequest(getUserId());
        curReq.setPageIndex("0");
        curReq.setPageId(null);
        String cmd = curReq.getCmdString();
        // A refresh still in flight is canceled first, so only the newest answer can replace the
        // list.
        if (mRefreshHandler != null) {
            mRefreshHandler.cancel();
        }
        mRefreshHandler = RequestSender.sendRequest(curReq, mRefreshListener, cmd);
        startTimer(curReq.mRequestCode, 0);
    }

    /**
     * Reloads favourites with the error view hidden first; unlike refreshMake it sets no page
     * index or page id on the request.
     */
    private void refreshLike() {
        setEmptyViewVisibility(false);
        String userId = getUserId();
        if (mRefreshHandler != null) {
            mRefreshHandler.cancel();
        }
        UserLikeRingWorksRequest curReq = new UserLikeRingWorksRequest(userId);
        String cmd = curReq.getCmdString();
        mRefreshHandler = RequestSender.sendRequest(curReq, mRefreshListener, cmd);
        startTimer(curReq.mRequestCode, 0);
    }

    /**
     * Ends any pull-refresh state: cancels a refresh in flight, stops timer 250, finishes the
     * header animation and restores the pull mode from mResult. With no result the mode is left as
     * it was.
     */
    private void cancelRefresh(String refreshTime) {
        if (mRefreshHandler != null) {
            mRefreshHandler.cancel();
            mRefreshHandler = null;
        }
        stopTimer(250);
        mListView.onRefreshComplete();
        if (mResult != null) {
            if (mResult.hasMore()) {
                mListView.setMode(Mode.BOTH);
            } else {
                mListView.setMode(Mode.PULL_FROM_START);
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mListView.showNoMoreFooter();
                }
            }
        }
    }

    // 无缓存刷新的收藏和制作公参
    private HttpRequestListener2 mRefreshListener = new HttpRequestListener2() {

        // Hands the answer to onRefreshMakeResult directly, without going through mUIHandler.
        @Override
        public void onHttpRequestCompleted(BaseResult result, int reqCode,
                StatInfo2 stat) {
            UserWorkViewEntity.this.onRefreshMakeResult((RingWorksResult) result, reqCode);
        }

        // A failed refresh is passed on as a null result, which onRefreshMakeResult treats as a
        // failure.
        @Override
        public void onHttpRequestError(int errorCode, int reqCode,
                String reason, StatInfo2 stat) {
            UserWorkViewEntity.this.onRefreshMakeResult(null, reqCode);

        }
    };

    // 刷新listview制作的公参
    final void onRefreshMakeResult(final RingWorksResult result, int reqCode) {
        // Three outcomes: a null result keeps the current rows and shows the error view only if
        // nothing is listed; a successful non-empty result replaces the list through
        // onRequestRingWksOK; anything else clears the list and shows the no-content layout.
        stopTimer(reqCode);
        if (result == null) {
            if (mResult == null || mResult.isEmpty()) {
                setEmptyViewVisibility(true);
            }
            cancelRefresh(null);

        } else if (result.requestSuccess() && !result.isEmpty()) {
            // Assigned before onRequestRingWksOK, which assigns it again and rebuilds the adapter
            // and cache entry.
            mResult = result;
            mListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);

            setEmptyViewVisibility(false);
            onRequestRingWksOK(mResult, reqCode);

            cancelRefresh(formatRefreshTime());

            // Playback stops because mCurPlayIndex pointed into the list that was just replaced.
            stopPlayer();
            // The notification key is the work type as a string, as built in
            // onPlayerUpdateCurParam, so only a notification from this list type gets the exit
            // flag.
            if (mCurNotificationRingItem != null
                    && String.valueOf(mWorkType).equals(
                            mCurNotificationRingItem.key)) {
                setPlayNotifiExitSecPgFlag();
            }

            if (mResult.hasMore()) {
                mListView.setMode(Mode.BOTH);
            } else {
                mListView.setMode(Mode.PULL_FROM_START);
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mListView.showNoMoreFooter();
                }
            }

        } else {
            // Empty or failed refresh: the hint is set before the layout is shown so it matches
            // the work type.
            setEmptyText();
            showEmptyView();
            mListView.setVisibility(View.GONE);

            // The result and adapter are dropped, so requestMore returns false, getResultIntent
            // reports a total of 0 and the next resume reloads.
            mResult = null;
            mAdapter = null;
            mListView.setAdapter(null);
            cancelRefresh(null);
            if (mCurNotificationRingItem != null
                    && String.valueOf(mWorkType).equals(
                            mCurNotificationRingItem.key)) {
                setPlayNotifiExitSecPgFlag();
            }

        }
    }

    /**
     * Cancels and forgets the load-more request; mRequestMoreIng is cleared by the callers, not
     * here.
     */
    private void cancelMoreReq() {
        if (mRequestMoreHandler != null) {
            mRequestMoreHandler.cancel();
            mRequestMoreHandler = null;
        }
    }

    final void onGetMoreOK(final RingWorksResult list) {
        // An empty further page is reported as a network problem, and the pull mode and footer are
        // left as they were.
        if (list.isEmpty()) {
            toast(R.string.network_exception_retry_later);

        } else {
            // The page is merged into mResult; the adapter already reads mResult.mResItems, so
            // notifying it is enough.
            if (mResult != null && !mResult.isEmpty()) {
                // update
                mResult.mergeInfo(list);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // first
                mResult = list;
                // With no earlier rows the page becomes the first result and gets its own adapter,
                // as in onRequestRingWksOK but without caching or notifying the total.
                if (mResult != null && !mResult.isEmpty()) {
                    int stateflag = mIsStorePage ? 1 : 0;
                    mAdapter = new RingListAdapter4(mContext, mResult.mResItems,
                            mListView.getRefreshableView(),
                            mShowDelete, mShowNickName, stateflag, mIsMe, this);
                    mListView.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);

                    setEmptyViewVisibility(false);

                } else {
                    // empty
                    int stateflag = mIsStorePage ? 1 : 0;
                    // Even with nothing to show an adapter with null data is set, so the list
                    // never keeps rows from an older result.
                    mAdapter = new RingListAdapter4(mContext, null,
                            mListView.getRefreshableView(), mShowDelete,
                            mShowNickName, stateflag, mIsMe, this);

                    mListView.setVisibility(View.GONE);
                    showEmptyView();
                }
                setEmptyText();
                mListView.setAdapter(mAdapter);
            }
            // The title may depend on the loaded list, so the owning activity is asked to redraw
            // it.
            refreshTitle();
            mListView.onRefreshComplete();

            // The pull mode follows the merged result: more pages keep BOTH, otherwise only
            // pull-down stays and the footer appears if rows exist.
            if (mResult != null && mResult.hasMore()) {
                mListView.setMode(Mode.BOTH);
            } else {
                mListView.setMode(Mode.PULL_FROM_START);
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mListView.showNoMoreFooter();
                }
            }
        }
    }

    @Override
    protected View createView() {

        // Inflated with the application context and no parent; the caller places the returned
        // view.
        View contentView = LayoutInflater.from(MyApplication.getInstance())
                .inflate(R.layout.work_layout, null);

        contentView.findViewById(R.id.root);

        mDiyBtn = contentView.findViewById(R.id.diy_btn);
        mDiyBtn.setOnClickListener(this);
        if (!mShowDiy) {
            mDiyBtn.setVisibility(View.GONE);
        }
        mEmptyVS = (ViewStub) contentView.findViewById(R.id.view_stub);
        mEmptyLayout = contentView.findViewById(R.id.empty_layout);
        mBlankView = contentView.findViewById(R.id.blank_view);
        mEmptyTV = (TextView) contentView.findViewById(R.id.empty_tip_text);
        mCreateWorkTV = (TextView) contentView
                .findViewById(R.id.create_work_textview);

        mListView = (PullToRefreshListView) contentView
                .findViewById(R.id.base_pulllist);
        // The back-to-top listener is set but does nothing when fired.
        mListView.setClickBackTopListener(new PullToRefreshListView.ClickBackTopListener() {

            @Override
            public void onClickBackTop() {
            }

        });
        // The refresh header gets a fixed height of 50 dp, converted to pixels for this screen.
        mListView.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, mContext));
        ((ListView) mListView.getRefreshableView()).setFastScrollEnabled(false);
        mListView.setOnRefreshListener(this);
        mEmptyLayout.setVisibility(View.GONE);

        setEmptyViewVisibility(false);

        mEmptyLayout.setOnClickListener(this);

        // Delete marks appear only on the owner's made, downloaded and favourite lists; shared
        // lists and other users' lists never show them.
        if (mWorkType == 2 || mWorkType == 0
                || mWorkType == 3) {
            mShowDelete = mIsMe;
        } else {
            mShowDelete = false;
        }

        // The owner's favourites use the filled like icon; every other list has no icon.
        if (mWorkType == 3 && mIsMe) {
            mEnjoyResId = R.drawable.like_true;
        } else {
            mEnjoyResId = -1;
        }

        // mIsUserWork is true only for made works, while nicknames are shown for every type.
        if (mWorkType == 0) {
            mIsUserWork = true;
            mShowNickName = true;
        } else {
            mIsUserWork = false;
            mShowNickName = true;
        }

        // The hint is set now so it is ready when a first empty answer shows the no-content
        // layout.
        setEmptyText();
        return contentView;

    }

    /**
     * Shows the cached made works at once and then refreshes them from the network; when rows are
     * already listed it only sets the current theme.
     */
    public void switchMakeWork() {
        mEmptyLayout.setVisibility(View.GONE);

        setEmptyViewVisibility(false);

        mListView.setVisibility(View.VISIBLE);
        // Only an empty list reads the cache, so returning to a filled page does not overwrite
        // rows that may have newer data.
        if (mResult == null || mResult.isEmpty()) {
            // Without bind info no cache is read and the refresh still runs, with a null user id.
            if (mBindInfo != null) {
                String userId = mBindInfo.mId;
                mResult = CacheForEverHelper.getUserMakeResult(userId);
                String refreshTime = CacheForEverHelper.getUserMakeTime(userId);
                mListView.setRefreshing(refreshTime);
            }

            // result may be empty
            if (mResult != null) {
                // The cached result can have no items; an adapter is still built so the list
                // matches the cache.
                int flag = mIsStorePage ? 1 : 0;
                mAdapter = new RingListAdapter4(mContext, mResult.mResItems,
                        mListView.getRefreshableView(), mShowDelete,
                        mShowNickName, flag, mIsMe, this);
                mListView.setAdapter(mAdapter);
            }
            if (mResult != null && mResult.hasMore()) {
                mListView.setMode(Mode.BOTH);
            } else {
                mListView.setMode(Mode.PULL_FROM_START);
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mListView.showNoMoreFooter();
                }
            }

            // The network refresh always follows the cache read, so cached rows are replaced when
            // the answer arrives.
            refreshMake();
        }
        // Records which list is current in the application-wide field.
        MyApplication.getInstance().currentTheme = "userwork";
    }
	/**
	 * Exposes the pull-to-refresh list to the owner of this entity.
	 */
	public PullToRefreshListView getRefreshView() {
		return mListView;
	}

    /**
     * Favourites version of switchMakeWork: shows cached favourites and then refreshes them, and
     * only when nothing is listed. It expects mBindInfo to be set.
     */
    public void switchLikeRing() {
        mEmptyLayout.setVisibility(View.GONE);
        setEmptyViewVisibility(false);

        mListView.setVisibility(View.VISIBLE);
        if (mResult == null || mResult.isEmpty()) {
            String userId = mBindInfo.mId;

            mResult = CacheForEverHelper.getUserLoveRingResult(userId);
            String refreshTime = CacheForEverHelper.getUserLoveRingTime(userId);
            if (mResult != null) {
                int flag = mIsStorePage ? 1 : 0;
                mAdapter = new RingListAdapter4(mContext, mResult.mResItems,
                        mListView.getRefreshableView(), mShowDelete,
                        mShowNickName, flag, mIsMe, this);
                mListView.setAdapter(mAdapter);
            }
            // Unlike switchMakeWork, the refresh time is shown whether or not a cached result was
            // found.
            mListView.setRefreshing(refreshTime);
            // result may be empty
            if (mResult != null && mResult.hasMore()) {
                mListView.setMode(Mode.BOTH);
            } else {
                mListView.setMode(Mode.PULL_FROM_START);
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mListView.showNoMoreFooter();
                }
            }
            // The network refresh follows, so cached rows are replaced when the answer arrives.
            refreshLike();
        }

        MyApplication.getInstance().currentTheme = "lovework";

    }

    /**
     * Downloads have no persistent cache here, so an empty list is loaded straight from the
     * network behind a wait dialog.
     */
    public void switchDownload() {
        if (mResult == null || mResult.isEmpty()) {
            requestDownloadList();
        }
    }

    /**
     * Returns null for an unknown work type; type 2 has only the owner's wording.
     */
    @Override
    public CharSequence getTitle() {
        CharSequence str = null;
        switch (mWorkType) {
            case 0:
                str = mIsMe ? "我的DIY" : "TA的作品";
                break;
            case 1:
                str = mIsMe ? "我的分享" : "TA的分享";
                break;
            case 2:
                str = "我下载的";
                break;
            case 3:
                str = mIsMe ? "我的收藏" : "TA的收藏";
                break;
            default:
                break;
        }
        return str;
    }

    @Override
    public String getMenuTip() {
        return null;
    }

    /**
     * Cancels and forgets the delete or unfavourite request.
     */
    private void cancelRemoveReq() {
        if (mReqRemoveHandler != null) {
            mReqRemoveHandler.cancel();
            mReqRemoveHandler = null;
        }
    }

    /**
     * Deletes the local copies of the removed work's audio and AAC files once the server confirms
     * the removal. It must run before onRemoveOK, which drops the item at mRemoveIndex that this
     * method reads.
     */
    final void doRemoveFile() {
        boolean error = false;
        RingResItem item = mResult.getItem(mRemoveIndex);
        if (item != null) {
            // With the storage busy or missing, only a toast is shown and no files are touched;
            // the row is still removed afterwards.
            if (!NetworkUtils.isSdcardReady(mContext, false)) {
                toast("SD卡正忙或者被卸载，删除文件失败!");
            } else {
                File audioUrl = new File(getRingPath(item, item.getAudioUrl()));
                if (audioUrl.exists() && !audioUrl.delete()) {
                    error = true;
                    toast("删除文件失败!");
                }
                // The AAC copy is deleted only when the item has an AAC URL; if both deletions
                // fail, the error flag keeps it to a single toast.
                if (StringUtils.isNotEmpty((CharSequence) item.getAACUrl())) {
                    File aacUrl = new File(getRingPath(item, item.getAACUrl()));
                    if (aacUrl.exists() && !aacUrl.delete() && !error) {
                        toast("删除文件失败!");
                    }
                }
            }
        }
    }

    /**
     * Drops the deleted row and keeps the playing index on the same item. Deleting the playing row
     * stops playback; deleting a row above it shifts the index down, so deleting row 2 while row 5
     * plays leaves row 4 playing.
     */
    final void onRemoveOK() {
        dismissWaitDialog();
        if (mRemoveIndex == mCurPlayIndex) {
            mCurPlayIndex = -1;
            stopPlayer();
            uninitPlayNotification();
        } else if (mCurPlayIndex > mRemoveIndex) {
            mCurPlayIndex--;
        }

        if (mResult != null) {
            if (mResult.mResItems != null) {
                // Removes by value, so the first element equal to the item at mRemoveIndex is the
                // one that goes.
                mResult.mResItems.remove(mResult.mResItems.get(mRemoveIndex));
            }

            // The server total is lowered by one and reported, so counters do not wait for a
            // reload.
            mResult.decreaseTotal();
            notifyTotalCount(mResult.getTotal());
            refreshTitle();
            if (mAdapter != null) {
                mAdapter.setPlayingIndex(mCurPlayIndex);
                mAdapter.notifyDataSetChanged();
            }
            // An emptied download list is reloaded from the network; an emptied made-works list
            // also drops its cache entry so switchMakeWork cannot show the deleted row again.
            if (mResult.isEmpty()) {
                // empty,show it
                if (mWorkType == 2) {
                    requestDownloadList();
                } else if (mWorkType == 0) {
                    CacheForEverHelper.removeUserMakeResult(mBindInfo.mId);
                    switchMakeWork();
                }
            }
        }

    }

    /**
     * Drops an unfavourited row with the same playing-index shift as onRemoveOK. It runs after the
     * unfavourite request succeeds and when the detail page returns unliked, and does nothing if
     * mRemoveIndex is past the end of the list.
     */
    final void onRemoveRingOK() {
        dismissWaitDialog();
        boolean isEmpty;
        if (mRemoveIndex < mResult.mResItems.size()) {
            if (mRemoveIndex == mCurPlayIndex) {
                mCurPlayIndex = -1;
                stopPlayer();
                uninitPlayNotification();
            } else if (mCurPlayIndex > mRemoveIndex) {
                mCurPlayIndex--;
            }
            mResult.mResItems.remove(mResult.mResItems.get(mRemoveIndex));
            mResult.decreaseTotal();
            notifyTotalCount(mResult.getTotal());
            if (mAdapter != null) {
                mAdapter.setPlayingIndex(mCurPlayIndex);
                mAdapter.notifyDataSetChanged();
            }

            // When the last favourite goes, the cached favourites are cleared and switchLikeRing
            // reloads from the network, which then shows the no-content layout.
            isEmpty = mResult == null || mResult.isEmpty();
            if (isEmpty) {
                String id = mBindInfo.mId;
                CacheForEverHelper.removeUserLoveRingResult(id);
                switchLikeRing();
            }
        }
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int reqCode,
            final StatInfo2 stat) {

        // Cleared for every answer, not only load-more ones, since any answer ends whatever was in
        // flight.
        mRequestMoreIng = false;

        // A null result goes through the error path, with -1 as the error type.
        if (result == null) {
            onHttpRequestError(-1, reqCode, null, null);
            return;
        }
        // The result handling is posted through mUIHandler because it changes views.
        mUIHandler.postEvent(new Runnable() {

            @Override
            public void run() {
                // The timer is stopped first so a late timeout cannot cancel a request that has
                // already answered.
                stopTimer(reqCode);
                switch (reqCode) {
                    case -1:
                        // 加载更多
                        mListView.onRefreshComplete();
                        // A failed load-more only ends the pull animation and leaves the list
                        // untouched.
                        if (!result.requestFailed()) {
                            UserWorkViewEntity.this.onGetMoreOK((RingWorksResult) result);
                        }
                        break;
                    // Request code 133 is the unfavourite request; only a success removes the row,
                    // and a failure just closes the wait dialog.
                    case 133:
                        // 取消收藏
                        if (!result.requestFailed()) {
                            UserWorkViewEntity.this.onRemoveRingOK();
                        } else {
                            dismissWaitDialog();
                        }
                        break;
                    // All three delete codes first remove the local files and then the row, in
                    // that order, since doRemoveFile reads the row.
                    case 140:
                    case 149:
                    case 168:
                        // 删除作品
                        if (!result.requestFailed()) {
                            UserWorkViewEntity.this.doRemoveFile();
                            UserWorkViewEntity.this.onRemoveOK();
                        } else {
                            dismissWaitDialog();
                        }
                        break;
                    // Every other code is a first-page list answer; a failed one clears the list
                    // and shows the no-content layout, as in onRefreshMakeResult.
                    default:
                        dismissWaitDialog();
                        if (!result.requestFailed()) {
                            UserWorkViewEntity.this.onRequestRingWksOK((RingWorksResult) result, reqCode);
                        } else {
                            setEmptyText();
                            showEmptyView();
                            mListView.setVisibility(View.GONE);

                            mResult = null;
                            mAdapter = null;
                            mListView.setAdapter(null);
                            cancelRefresh(null);
                        }
                        break;
                }

            }
        });
    }

    /**
     * Every error ends with the same retry toast; the branch only decides what else is undone.
     */
    @Override
    public void onHttpRequestError(final int errorType, final int reqCode, String reason,
            final StatInfo2 stat) {
        mRequestMoreIng = false;
        mUIHandler.postEvent(new Runnable() {

            @Override
            public void run() {
                stopTimer(reqCode);
                // Load-more errors end the pull, removal errors close the wait dialog, and
                // first-page errors also show the error view if nothing is listed and reset the
                // pull mode.
                switch (reqCode) {
                    case -1:
                        mListView.onRefreshComplete();
                        break;
                    case 133:
                    case 140:
                    case 149:
                    case 168:
                        dismissWaitDialog();
                        break;
                    default:
                        dismissWaitDialog();
                        if (mResult == null || mResult.isEmpty()) {
                            setEmptyViewVisibility(true);
                        }
                        cancelRefresh(null);
                        break;
                }
                toast(R.string.network_exception_retry_later);
            }
        });
    }

    /**
     * 等候框超时事件的处理
     */
    @Override
    public void onTimeout(WaitDialog dialog, final int reqCode) {
        // Cleared here too, so a timed-out load-more does not block later pull-ups.
        mRequestMoreIng = false;
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        // The base class runs before the request-specific cancels below.
        super.onTimeout(dialog, reqCode);
        // Codes 147 and 250 cancel both the first-page request and the refresh, 251 only the
        // refresh, and unknown codes only the first-page request.
        switch (reqCode) {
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
                break;
            default:
                cancelFirstReq();
                break;
        }
        // The toast carries a tag with the request code.
        toast(R.string.network_timeout, "UserWorkViewEntity::3, id=" + reqCode);
    }

    /**
     * Cancels and forgets the first-page request; it is public so the owner can stop a load.
     */
    public void cancelFirstReq() {
        if (mRequestHandler != null) {
            mRequestHandler.cancel();
            mRequestHandler = null;
        }
    }

    /**
     * 等候框取消事件的处理
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // The base class handles the dialog first; the contacts fetch is stopped whatever dialog
        // was canceled.
        super.onCancel(dialog);
        if (mContactsFetcher != null) {
            mContactsFetcher.mCanceled = true;// cancel
            mContactsFetcher = null;
        }

        // Only wait dialogs carry a request id; removal codes and first-page codes 147 and 250 are
        // canceled, and others are left running.
        if (dialog != null) {
            int cmd;
            if (dialog instanceof WaitDialog) {
                cmd = ((WaitDialog) dialog).requestId;
                switch (cmd) {
                    case 133:
                    case 140:
                    case 149:
                    case 168:// 删除铃声
                        cancelRemoveReq();
                        break;
                    case 147:
                    case 250:// 请求列表
                        cancelFirstReq();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Stops every request still in flight and the player before the page goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelFirstReq();
        cancelMoreReq();
        cancelRemoveReq();
        setPlayNotifiExitSecPgFlag();
        clearPlayerController();

        // Except for favourites, the calling activity gets the current total as the "count" extra.
        if (mResult != null && mWorkType != 3) {
            Intent intent = new Intent();
            intent.putExtra("count", mResult.total);
            mActivity.setResult(Activity.RESULT_OK, intent);
        }
    }

    private void clearPlayerController() {
        if (mPlayerController != null) {
            mPlayerController.release();
            mPlayerController = null;
        }
    }

    /**
     * On return to the page an empty list is loaded as on first show, while a filled made-works
     * list is refreshed only when AppStateManager says made works changed.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Work type 1 has no case here, so an empty shared list is not reloaded on resume.
        if (mResult == null || mResult.isEmpty()) {
            setEmptyViewVisibility(false);
            switch (mWorkType) {
                case 0:
                    switchMakeWork();
                    break;
                case 2:
                    switchDownload();
                    break;
                case 3:
                    switchLikeRing();
                    break;
            }

        } else {
            // The changed flag is only read here and is not reset.
            if (mWorkType == 0 && AppStateManager.getInstance().mMakeWorkChanged) {
                refreshMake();
            }
        }
        // Reactivates the controller that onClickComment set inactive before opening the detail
        // page.
        if(mPlayerController != null) {
        	mPlayerController.mIsActive = true;
        }
    }

    /**
     * Stops the download and load-more, ends the pull animation and stops all timers, so no
     * callback lands on a paused page.
     */
    @Override
    public void onPause() {
        super.onPause();
        mRequestMoreIng = false;
        // The adapter's download state goes back to 0 so no row still shows a download in
        // progress.
        stopDownload();
        if (mAdapter != null) {
            mAdapter.setDownloadState(0);
        }
        cancelMoreReq();
        mListView.onRefreshComplete();
        stopAllTimer();
    }

    /**
     * Only activities of type BasePH20Activity are asked to redraw their title.
     */
    private void refreshTitle() {
        if (mActivity != null && mActivity instanceof BasePH20Activity) {
            ((BasePH20Activity) mActivity).refreshTitle();
        }
    }

    /**
     * Download callbacks may come off the UI thread, so the dialog is updated through
     * runOnUiThread.
     */
    @Override
    public void onDownloadRingring(final String ringName) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setWaitDialogProgress(0, "下载请求已经发送，请等待...", false);
            }
        });
    }

    /**
     * Resets the progress count and shows the started text on the UI thread.
     */
    @Override
    public void onDownloadStarted(WebMusicItem item) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mProgressTick = 0;
                setWaitDialogProgress(mProgressTick, "下载已经开始，请等待，或者您也可以...", true);
            }
        });

    }

    /**
     * Builds a WebMusicItem for mDownloadItem and downloads it asynchronously into the ring
     * directory with this object as listener; it does nothing without an item or a download URL.
     */
    final void startDownload() {
        if (mDownloadItem != null) {
            String downloadUrl = getDownloadUrl(mDownloadItem);

            // download
            if (downloadUrl != null) {

                String ringName = getRingTitle(mDownloadItem, downloadUrl);

                mMusicItem = new WebMusicItem();
                mMusicItem.setFileDownloadUrl(downloadUrl);
                mMusicItem.setFileName(ringName);
                StoragePathHelper.getInstance();
                String ringDir = StoragePathHelper.getRingDir();
                mWebDownload = new WebDownloader(mMusicItem, mContext,
                        ringDir, true);
                mWebDownload.setDownloadInfoListener(this);
                mWebDownload.startAsync();
                mProgressTick = 0;
            }
        }
    }

    /**
     * The item being downloaded, replaced on each startDownload.
     */
    WebMusicItem mMusicItem;

    /**
     * Only the owner can delete, and only once a result and bind info exist. Made works ask for
     * deletion; favourites go to onClickLike, which offers unfavouriting for the owner's
     * favourites.
     */
    @Override
    public void onClickDelete(int posIndex, RingResItem item) {
        if (!mIsMe || mResult == null || mBindInfo == null) {
            return;
        }
        switch (mWorkType) {
            case 0:
                onAskDeleteMake(posIndex, item);
                break;
            case 3:
                onClickLike(posIndex, item);
                break;
            default:
                break;
        }
    }

    /**
     * The row is recorded before the confirm dialog; the answer comes back through
     * onHttpRequestCompleted under one of the delete codes.
     */
    private void onAskDeleteMake(final int posIndex, final RingResItem item) {
        mRemoveIndex = posIndex;
        final String userId = mBindInfo.mId;
        ConfirmDialog3 dlg;
        dlg = new ConfirmDialog3(mContext, "确定要删除吗？", null, false);
        dlg.setListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Built on confirmation with the bind-info user id and the item's id.
                RemoveRingWorksRequest request = new RemoveRingWorksRequest(
                        userId, item.getId());
                mReqRemoveHandler = RequestSender.sendRequest(request,
                        UserWorkViewEntity.this, request.getCmdString());
                showWaitDialog(0, true, request.mRequestCode);
            }
        });
        dlg.show();
    }

    @Override
    public void onClickDownloadCtrl(int posIndex, RingResItem item) {
        // Download state 1 means running: a tap then stops it and sets state 2; any other state
        // starts a download and sets state 1.
        if (mAdapter.mDownloadState == 1) {
            stopDownload();
            mAdapter.setDownloadState(2);
        } else {
            startDownload();
            mAdapter.setDownloadState(1);
        }
    }

    /**
     * Stops the download and clears the field, so later progress from it is no longer tied to this
     * page.
     */
    private void stopDownload() {
        if (mWebDownload != null) {
            mWebDownload.stopDownload();
            mWebDownload = null;
        }
    }

    /**
     * Reads the sizes on the calling thread and posts them; the adapter is only updated while its
     * state is 1, so a stopped download does not move the bar.
     */
    @Override
    public void onProgress(WebMusicItem item) {
        if (item == null || mActivity == null) {
            return;
        }
        final int cur = item.getCurrentDownloadingSize();
        final int total = item.getFileLength();
        LogUtils.debug("XXXXX", "进度：" + cur + "/" + total);
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mAdapter != null && mAdapter.mDownloadState == 1) {
                    mAdapter.setDownloadProgress(cur, total);
                }
            }
        });
    }

    /**
     * Shows the failure toast and, unless mIsDownloadQieZi is set, puts the adapter back to state
     * 0.
     */
    @Override
    public void onError(final boolean hasDataDownloadedInternet) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                toast("下载失败!");
                if (!mIsDownloadQieZi && mAdapter != null) {
                    mAdapter.setDownloadState(0);
                }
            }
        });

    }

    /**
     * Storage-full failure, reported on the UI thread.
     */
    @Override
    public void onSdcardSpaceError() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                toast("下载失败(存储空间不足)");
            }
        });

    }

    /**
     * Missing-storage failure, reported on the UI thread.
     */
    @Override
    public void onSdcardInvalid() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                toast("下载失败(SD卡已被拔出或脱载)");
            }
        });
    }

    /**
     * Intentionally empty; progress is shown through onProgress.
     */
    public void onProgressMax() {
    }

    /**
     * Resets the row's download state and names the finished ring, unless mIsDownloadQieZi is set.
     */
    @Override
    public void onDownloadCompleted() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mIsDownloadQieZi) {
                        return;
                    }
                    if (mAdapter != null) {
                        mAdapter.setDownloadState(0);
                    }

                    String ringTitle = getRingTitle(mDownloadItem,
                            mDownloadItem.getAudioUrl());
                    toast(ringTitle + "下载完成！");
                }
            });

        }

    }

    /**
     * Resets the local-ring dialog, then maps the failure type to a toast: 1 ring, 2 alarm, 3
     * message tone; other values show nothing.
     */
    final void hintSetLocalRingFaild(int faildType) {
        if (mSetLocalRingDlg != null) {
            mSetLocalRingDlg.resetState();
            mSetLocalRingDlg.resetState();
        }

        switch (faildType) {
            case 1:
                toast(R.string.set_local_ring_failed_tip);
                break;
            case 2:
                toast(R.string.set_local_alarm_failed_tip);
                break;
            case 3:
                toast(R.string.set_local_sms_failed_tip);
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件的处理
     */
    @Override
    public void onClick(View v) {
        // A click on the no-content layout does nothing; one on the error view reloads the list
        // for the current type, as onResume does.
        if (v == mEmptyLayout) {
        } else if (v == mEmptyView) {
            setEmptyViewVisibility(false);
            switch (mWorkType) {
                case 0:
                    switchMakeWork();
                    break;
                case 2:
                    switchDownload();
                    break;
                case 3:
                    switchLikeRing();
                    break;
            }
        } else if (v == mDiyBtn) {
            // 跳转到创作页
            Intent intent = new Intent(mActivity, CreateWorkActivity.class);
            // Opens the create page with request code 100 and slide animations.
            mActivity.startActivityForResult(intent, 100,
                    R.anim.push_left_in, R.anim.push_right_out);

            // Records the click as an analytics event.
            FlowerCollector.onEvent(mActivity, "click_create_at_mywork");
        }
    }

    /**
     * 界面跳转返回的处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class runs first, then this page reacts to its own request codes.
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored except request 103 with result code 1, which reactivates the
        // page and reports that setting the contact ring failed.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 103 && resultCode == 1) {
                mIsActive = true;
                toast("对不起，由于某种原因设置联系人来电失败了");
            }
        } else {
            // Request 300 returning OK closes the owner's page.
            if (resultCode == Activity.RESULT_OK && requestCode == 300
                    && mIsMe) {
                mActivity.finish();
            } else if (resultCode == Activity.RESULT_OK
                    && requestCode == 101
                    && data != null) {
                // Request 101 comes from the detail page and from FreeSendActivity; it reports
                // whether the item is liked and whether it is playing.
                boolean isLike = data.getBooleanExtra("islike", false);
                // mGoToDetailIndex is set by onClickComment and stays -1 until a detail page has
                // been opened.
                if (mGoToDetailIndex >= 0) {
                    if (mWorkType == 3 && mIsMe) {// 当前列表是收藏列表时，取消点赞就移除该项（即收藏列表移除）
                        if (!isLike) {
                            mRemoveIndex = mGoToDetailIndex;
                            onRemoveRingOK();
                        }
                    } else { // 变更列表项点赞状态
                        // The index is checked against the current list, which may have changed
                        // while the detail page was open.
                        if (mResult != null && mResult.mResItems != null
                                && mGoToDetailIndex >= 0
                                && mGoToDetailIndex < mResult.mResItems.size()) {
                            RingResItem item = mResult.mResItems.get(mGoToDetailIndex);
                            item.mIsLike = isLike;
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                boolean detailPlay = data.getBooleanExtra("detailplay", false); // 返回值中获取是否在播放中
                if (detailPlay) {
                    // Resyncs the playing row with the item the detail page left playing. A
                    // different item is adopted only when the player is playing and the
                    // notification is this page's; the notification is posted again in any case.
                    PlayState state = getPlayer().playbackEngine.getPlayState();
                    PlayableItem curItem = getPlayer().currentItem;
                    if (mCurPlayDetailData != null) {
                        UserWorkPlayDetailData data1 = (UserWorkPlayDetailData) mCurPlayDetailData;
                        mCurNotificationRingItem = data1.mPlayNotiItem;
                        if (curItem != mCurPlayItem || mCurPlayItem == null) {
                            mCurPlayIndex = data1.mCurPlayIndex;
                            mCurPlayRingResItem = data1.mRingResItem;
                            if (state == PlayState.PLAYING
                                    && RingPlayAtNotificationManager.getInstance()
                                            .isCurrent(mCurNotificationRingItem)) {
                                mCurPlayItem = curItem;
                                if(mPlayerController != null) {
                                	mPlayerController.currentItem = curItem;
                                }
                                if (mAdapter != null) {
                                    mAdapter.mCurPlayItem = curItem;
                                    mAdapter.setPlayingIndex(mCurPlayIndex);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
                    }

                }

            } else if (requestCode == 103 && data != null) {
                // Request 103 returns a picked contact in a bundle; without one nothing is set and
                // no statistic is recorded.
                if (mSetLocalRingDlg != null) {
                    Bundle bundle = data
                            .getBundleExtra("extra_intent_name");
                    ContactInfo contact = (ContactInfo) bundle
                            .getSerializable("extra_bundle_name");
                    if (contact == null) {
                        return;
                    }
                    mSetLocalRingDlg.setContact(contact);
                    mSetLocalRingDlg.resetState();
                }
                analyseRingEvt(mDownloadItem, RingStat.OPT_SET_CONTACT_RING);
            }
        }
    }

    /**
     * Gives the caller the work type and the server total, or 0 when no result is loaded.
     */
    @Override
    public Intent getResultIntent() {
        Intent it = new Intent();
        it.putExtra("type", mWorkType);
        it.putExtra("total", mResult == null ? 0 : mResult.getTotal());
        return (it);
    }

    /**
     * Command 14 is what onClickLike passes to login, so after logging in the pending like is
     * carried out by enjoyRing.
     */
    @Override
    protected void handleOtherCommand(final int cmd) {
        super.handleOtherCommand(cmd);
        switch (cmd) {
            case 14:
                enjoyRing();
                break;
        }
    }

    @Override
    protected void handleOtherUIMessage(Message msg) {
        super.handleOtherUIMessage(msg);
        switch (msg.what) {
            // Message 100 comes from onPullUpToRefresh when requestMore refused, and ends the pull
            // with a no-more toast.
            case 100:
                mListView.onRefreshComplete();
                toast(R.string.toast_no_more, ""); // 没有更多内容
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
                scrollListView();
                break;
        }
    }

    /**
     * Shows the liked or unliked dialog for the label's item and schedules its dismissal one
     * second later.
     */
    private void likeRingOk(Object obj) {
        if (obj != null) {
            EnjoyDymInfoLabel label = (EnjoyDymInfoLabel) obj;
            if (label == null || label.mItem == null) {
                return;
            }

            boolean like = label.mItem.isLike();
            if (mLikeRingResultDlg == null) {
                mLikeRingResultDlg = new LikeRingResultDialog(mActivity, like);
            } else {
                mLikeRingResultDlg.setLiked(like);
            }
            mLikeRingResultDlg.show();
            mUIHandler.sendEmptyMessageDelayed(MSGID_DISMISS_DLG, 1000);
        }
    }

    @Override
    public void onClickPlay(int position, RingResItem item) {
        // The controller is built on the first play over the current list and then reused, so
        // mResult must be loaded by then.
        if (mPlayerController == null) {
            mPlayerController = new PlayerController(mResult.mResItems, mContext,
                    this, this.mAdapter);
        }
        // Tells the open/play listener after starting, so the owner can react to the played row.
        mPlayerController.play(position);
        if (mOpenPlayListener != null) {
            mOpenPlayListener.onRingItemPlayed(this);
        }
    }

    /**
     * Replays the item shown in the notification at its recorded index, if any.
     */
    @Override
    public void onClickNotificationPlay() {
        if (mCurPlayRingResItem != null) {
            onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
        }
    }

    /**
     * Row taps play the item; a null item is ignored.
     */
    public void onClickRingItem(int position, RingResItem item) {
        if (item != null) {
            onClickPlay(position, item);
        }

    }

    /**
     * Anywhere but the owner's favourites this toggles the like, logging in first if needed; on
     * the owner's favourites it asks to unfavourite and removes the row on success.
     */
    public void onClickLike(final int posIndex, final RingResItem item) {
        if (mWorkType != 3 || !mIsMe) {

            // 喜欢
            mEnjoyDymInfoMark = new EnjoyDymInfoLabel(item, mAdapter);
            // Without config info or when logged out, login is started with command 14 so
            // handleOtherCommand resumes the like.
            ConfigInfo loginConfigInfo = AppSession.getInstance().getConfigInfo();
            if (loginConfigInfo == null || loginConfigInfo.isNotLogin()) {
                // need login
                login(14);
            } else {
                // 已经登录，直接收藏
                enjoyRing();
            }
        } else {
            final String id = getUserId();
            if (mResult == null || id == null) {
                return;
            }
            ConfirmDialog3 dlg;
            dlg = new ConfirmDialog3(mActivity, "你确定要取消收藏吗？", null, false);
            dlg.setListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The row is recorded only on confirmation, and the answer returns under code
                    // 133 to onRemoveRingOK.
                    mRemoveIndex = posIndex;
                    SetOrCancelLikeRequest request = new SetOrCancelLikeRequest(
                            id, item.getId(), item.getType(), false);
                    mReqRemoveHandler = RequestSender.sendRequest(request,
                            UserWorkViewEntity.this, request.getCmdString());
                    showWaitDialog(0, true, request.mRequestCode);
                }
            });
            dlg.show();
        }
    }

    /**
     * 喜欢
     */
    private void enjoyRing() {
        // Toggles the like of mEnjoyDymInfoMark's item on screen before the request is sent, and
        // onSetOrCancelLikeFailed undoes it if the request fails.
        if (mEnjoyDymInfoMark != null) {
            RingResItem item = mEnjoyDymInfoMark.mItem;
            if (item != null) {
                RequestQueue queue = MyApplication.getInstance().getRequestQueue();
                // 请求接口
                final boolean like = item.isLike();
                // update model
                int loveCount = item.mLikeCount;
                // The count never drops below 0: liked with 1 becomes unliked with 0, unliked with
                // 0 becomes liked with 1.
                if (like) {
                    item.mIsLike = false;
                    if (loveCount > 0) {
                        loveCount--;
                        item.mLikeCount = loveCount;
                    }
                } else {
                    item.mIsLike = true;
                    loveCount++;
                    item.mLikeCount = loveCount;
                }
                // update ui
                mEnjoyDymInfoMark.mAdapter.notifyDataSetChanged();

                // The request uses the logged-in user's id, not the bind-info id used by the list
                // requests.
                String uid = AppSession.getInstance().getConfigInfo().getUserId();

                // Asks for the opposite of the old state; the failure text names the item and the
                // direction, and the label returns as uiMark to the background-pool callbacks.
                queue.addRequest(new SetOrCancelLikeRequest(uid, item.getId(), item.getType(), !like),
                        like ? String.format("由于网络原因，取消喜欢\"%s\"失败", item.getTitle()) : 
                            String.format("由于网络原因，喜欢\"%s\"失败", item.getTitle()), mEnjoyDymInfoMark, this);
            }
        }
    }

    /**
     * 彩铃设置
     */
    @Override
    public void onClickSetColorRing(int position, RingResItem item) {
        // On the store page the second argument is false, elsewhere true.
        if (item != null) {
            setColorRing(item, !mIsStorePage, position);
        }

    }

    @Override
    public void onClickOpen(int posIndex, RingResItem item) {
        // Any download stops first, since it belongs to the previously opened row.
        stopDownload();
        if (mOpenPlayListener != null) {
            mOpenPlayListener.onRingItemOpened(this);
        }
        // Tapping a closed row opens it and tapping the open row closes it; the download state is
        // reset to 0 either way.
        if (mAdapter.mOpenedIndex != posIndex) {
            mAdapter.setDownloadState(0);
            // open
            mAdapter.setOpenedIndex(posIndex);
            // toast
            ConfigInfo info = AppSession.getInstance().getConfigInfo();
            // The operator is taken from the config only when logged in with a caller number;
            // otherwise 0 is used.
            final int operator = info != null && info.hasCaller() && info.isLogin()
                    ? info.getOperator() : 0;
            // When the item can be neither a local ring nor a colour ring for that operator, the
            // app's invalid-ring tip is shown.
            if (!(item.isCanSetLocal() || item
                    .isCanSetColorRing(operator))) {
                toast(MyApplication.getInstance().getAppConfig().mInvalidRingTip);
            }
        } else {
            mAdapter.setDownloadState(0);
            // close
            mAdapter.setOpenedIndex(-1);
        }
    }

    @Override
    public void onClickDownload(int posIndex, RingResItem ringItem) {
        // A new download clears mIsDownloadQieZi and stops any previous one before the local-ring
        // flow starts.
        mIsDownloadQieZi = false;
        stopDownload();
        if (NetworkUtils.checkSdcard(mContext)) {
            mDownloadItem = ringItem;
            setLocalRing("4", ringItem);
            analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_CLICK_SET);
        }
    }

    @Override
    public void onClickShare(int position, RingResItem item) {

        // Recorded so gotoSendSongActivity can send this item.
        mShareDymInfoLabel = new EnjoyDymInfoLabel(item, mAdapter);

        // The owner goes to ReleaseRingShowActivity with a wksrc extra per work type and the
        // location tag; visitors get a ShareDialog instead.
        if (mIsMe) {
            Intent it = ReleaseRingShowActivity.newIntentForRing(mActivity,
                    item);
            switch (mWorkType) {
                case 0:
                    it.putExtra("wksrc", "5");
                    break;
                case 2:
                    it.putExtra("wksrc", "6");
                    break;
                case 3:
                    it.putExtra("wksrc", "7");
                    break;
            }
            it.putExtra("tag_loc", mMeLoc);
            mActivity.startActivity(it);

        } else {
            // The dialog picture is the author's picture when there is an author, otherwise the
            // item picture.
            ShareDialog dlg = new ShareDialog(mContext,
                    new ShareEventListener() {

                        @Override
                        public void onShareRing(RingResItem item) {
                            UserWorkViewEntity.this.onShareRing(item);
                        }
                    }, item.mAuthor != null ? item.mAuthor.mUserPic : item.getPicUrl());
            dlg.setRingInfo(item.getId(), item.getType(), item.getAudioUrl(), item
                    .getTitle(), item.mSinger);
            dlg.show();

        }
    }

    /**
     * Called by the share dialog's listener and does nothing.
     */
    public void onShareRing(RingResItem item) {

    }

    /**
     * 进入详情页
     */
    @Override
    public void onClickComment(int position, RingResItem item) {
        if (item != null) {
            // Remembered so the 101 result can update or remove this row on return.
            mGoToDetailIndex = position;
            analyseRingEvt(item, RingStat.OPT_ENTER_DETAIL);
            String from = null;
            // The from tag is set only for the owner's made works and favourites, otherwise null.
            if (mWorkType == 0 && mIsMe) {
                from = "mywork";
            } else if (mWorkType == 3 && mIsMe) {
                from = "mystore";
            }
            gotoRingDetailActivity(item, mCurPlayCategory, position, true,
                    from, null, null, "5", null);
            // Saves the playing context so onActivityResult can restore the playing row and
            // notification after the detail page.
            mCurPlayDetailData = new UserWorkPlayDetailData(this,
                    mCurPlayCategory, position, null,
                    new NotificationRingItem(String.valueOf(mWorkType),
                            item.getId(), item.getTitle(), item.mSinger, item),
                    item);
            // Marked inactive while the detail page is shown; onResume reactivates it.
            if (mPlayerController != null) {
                mPlayerController.mIsActive = false;
            }

        }

    }

    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult ret, int reqCode,
            String cmdString, Object uiMark) {
        // A null or failed result goes through the error path with -1 as the error code.
        if (ret == null || ret.requestFailed()) {
            onBackgroundPoolRequestError(-1, reqCode, cmdString, uiMark);
        } else {
            // On success the like dialog is shown one second later, carrying the label.
            Message msg = mUIHandler.obtainMessage(MSGID_LOVE_RING_TOAST, 0, 0,
                    uiMark);
            mUIHandler.sendMessageDelayed(msg, 1000);
        }

    }

    @Override
    public void onBackgroundPoolRequestError(int errorCode, int reqCode,
            final String reason, final Object uiMark) {
        // Only request code 133 reverts the like; other background errors are ignored.
        switch (reqCode) {
            case 133:
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        onSetOrCancelLikeFailed(reason, uiMark);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Undoes enjoyRing's toggle by toggling again from the current state: an item enjoyRing turned
     * to liked with 5 goes back to unliked with 4, then the failure reason is shown.
     */
    final void onSetOrCancelLikeFailed(final String reason, Object uiMark) {

        // recovery numbers model
        EnjoyDymInfoLabel info = (EnjoyDymInfoLabel) uiMark;
        RingResItem item = info.mItem;
        if (item != null) {
            int loveCount = item.mLikeCount;
            if (item.isLike()) {
                item.mIsLike = false;
                if (loveCount > 0) {
                    loveCount--;
                    item.mLikeCount = loveCount;
                }
            } else {
                item.mIsLike = true;
                loveCount++;
                item.mLikeCount = loveCount;
            }

            // update ui
            info.mAdapter.notifyDataSetChanged();
            toast(reason);
        }

    }

    /**
     * Only made works and favourites have a network refresh; other types run no request here.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        switch (mWorkType) {
            case 0:
                refreshMake();
                break;
            case 3:
                refreshLike();
                break;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refused load-more posts message 100 so the pull ends with a toast.
        if (!requestMore()) {
            mUIHandler.obtainMessage(100).sendToTarget();
        }
    }

    /**
     * Negative totals and a missing listener are skipped.
     */
    private void notifyTotalCount(int total) {
        if (mNumberListener != null && total >= 0) {
            mNumberListener.onNotifyNumber(this, total);
        }
    }

    @Override
    public void notifySetColorRingAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the adapter's play state and redraws when a dialog starts its own playback.
     */
    @Override
    public void onDialogPlayStart() {
        if (mAdapter != null) {
            mAdapter.resetPlayState();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the order statistic for the ring kept in mSetColoRingInfo.
     */
    @Override
    public void onSetColorringOrderDiySuccess() {
        analyseRingEvt(mSetColoRingInfo, RingStat.OPT_ORDER_DIYRING);
    }

    @Override
    public void onSetColorringFailed(S_task_syncResult retInfo,
            StatInfo2 stat, String status) {
        super.onSetColorringFailed(retInfo, stat, status);
        // After the base class handles the failure, status "2" records the success statistic and
        // any other status records OPT_SET_OPTCR.
        if ("2".equals(status)) {
            analyseRingEvt(mSetColoRingInfo, RingStat.OPT_SET_CR_SUCCESS);
        } else {
            analyseRingEvt(mSetColoRingInfo, RingStat.OPT_SET_OPTCR);
        }
    }

    /**
     * Shows or hides the network-error view, inflating it on first use. Showing it also hides the
     * no-content layout and the list.
     */
    final void setEmptyViewVisibility(boolean visiblity) {
        if (visiblity) {
            if (mEmptyView == null) {
                mEmptyView = mEmptyVS.inflate();
                mEmptyView.setOnClickListener(this);
                mEmptyVS = null;
            }

            mEmptyView.setVisibility(View.VISIBLE);
            TextView emptyImage = (TextView) mEmptyView.findViewById(R.id.empty_image);
            // Screens 480 px wide or less show no picture above the error text; wider ones use
            // error_def_img at its intrinsic size.
            if (ScreenUtils.getScreenWidth(mContext) <= 480) {
                emptyImage.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.error_def_img);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                emptyImage.setCompoundDrawables(null, drawable, null, null);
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
     * 关闭播放Item
     */
    public void closeRingItem() {
        if (mAdapter != null) {
            mAdapter.setOpenedIndex(-1);
        }
    }

    /**
     * Shows a 30 second wait dialog under the theme request's code.
     */
    @Override
    public void onThemeRequestStart(int reqCode, boolean isUserClick) {
        this.showWaitDialog(30000, true, reqCode);

    }

    /**
     * Keeps the wait dialog, switched to id 1101 with a restarted timer or newly shown, while the
     * first theme loads; onThemeLoadComplete then opens FreeSendActivity.
     */
    @Override
    public void onThemeRequestComplte(FreeSendThemeResult result) {
        if (mWaitDialog != null) {
            mWaitDialog.restartTimer();
            mWaitDialog.requestId = 1101;
        } else {
            showWaitDialog(30000, true, 1101);
        }
        mSendThemeResult = result;
        // Only the first theme is used, so the list must hold at least one entry.
        FreeSendTheme tt = result.mFreeSendThemeList.get(0);
        this.mSendSongThemeManager = SendSongThemeManager.getInstance();
        mSendSongThemeManager.reset();
        mSendSongThemeManager.mListener = this;
        mSendSongThemeManager.setTheme(tt);
        mSendSongThemeManager.loadTheme(tt.mThemeId);

    }

    /**
     * Closes the dialog and shows a retry toast on the UI thread.
     */
    @Override
    public void onThemeRequestError(String reqType, final String status) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissWaitDialog();
                toast("网络不给力，请重试");
            }

        });

    }

    @Override
    public void onThemeNoMore() {
    }

    @Override
    public void onThemeRequestMoreComplete(FreeSendThemeResult result) {
    }

    /**
     * Opens the send page before closing the wait dialog, on the UI thread.
     */
    @Override
    public void onThemeLoadComplete(final ThemeLoadItem themeItem) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                gotoSendSongActivity(themeItem);
                dismissWaitDialog();
            }

        });
    }

    /**
     * A theme that fails to load closes the dialog and asks for another theme.
     */
    @Override
    public void onThemeLoadError(final ThemeLoadItem themeItem) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissWaitDialog();
                toast("您选择的主题已有更新,请更换其他主题");
            }
        });

    }

    @Override
    public void onThemeLoadStart(ThemeLoadItem themeItem) {
        LogUtils.debug("yychai", "主题图片下载开始...");
    }

    /**
     * Sends the theme result, the shared item and its playing flag with from type 2; request code
     * 101 brings the return into onActivityResult's 101 branch.
     */
    final void gotoSendSongActivity(final ThemeLoadItem themeItem) {
        Intent it = new Intent(mActivity, FreeSendActivity.class);
        it.putExtra("share_work_theme_result",
                mSendThemeResult);
        it.putExtra("share_work_item",
                mShareDymInfoLabel.mItem);
        it.putExtra("share_work_from_type", 2);
        it.putExtra("share_work_is_playing",
                mIsShareringPlaying);
        mActivity.startActivityForResult(it, 101,
                R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Statistics are recorded only on the owner's lists; made works use the works location and
     * every other type the storing location.
     */
    final void analyseRingEvt(final RingResItem ringItem, String oprateType) {
        if (mIsMe) {
            String loc = RingStat.OT_MY_STOREING;
            if (mWorkType == 0)
                loc = RingStat.OT_MY_WORKS;
            else if (mWorkType == 3)
                loc = RingStat.OT_MY_STOREING;
            StatHelper.getInstance().recordRingEvent(ringItem, "5", loc, null, null, oprateType);
        }
    }

    /**
     * 播放更新
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPlayerUpdateCurParam(RingResItem ringResItem, int curIndex,
            PlayableItem curItem, String filepath, String tempFilePath) {
        // Copies the player's state into the base fields read by the detail page and notification
        // logic.
        this.mCurPlayRingResItem = ringResItem;
        this.mCurPlayIndex = curIndex;
        this.mCurPlayItem = curItem;
        this.mAudioFilePath = filepath;
        this.mTempFilePath = tempFilePath;
        if (mAdapter != null) {

            // Compares the opened row, not the playing row, with the new index; when playback
            // moves to another row, that row's download is stopped and reset.
            int lastCurIndex = mAdapter.mOpenedIndex;
            mAdapter.setPlayingIndex(mCurPlayIndex);
            mAdapter.mCurPlayItem = mCurPlayItem;
            if (lastCurIndex != mCurPlayIndex) {
                stopDownload();
                mAdapter.setDownloadState(0);
            }

        }
        // The notification key is the work type as a string, which onRefreshMakeResult compares
        // against to flag it on refresh.
        mCurNotificationRingItem = new NotificationRingItem(
                String.valueOf(mWorkType), ringResItem.getId(),
                ringResItem.getTitle(), ringResItem.mSinger, ringResItem);
        RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
        // stat
        analyseRingEvt(mCurPlayRingResItem, RingStat.OPT_PLAY);

        // Scrolling waits 500 ms, presumably for the row to redraw.
        mUIHandler
                .sendEmptyMessageDelayed(MSGID_PLAY_CONTINUALLY_SCROLL, 500);
    }

    /**
     * 播放器停止
     */
    @Override
    public void onPlayerStop() {
        // Redraws the rows through onPlayerStopped.
        onPlayerStopped();
    }

    /**
     * 列表滑动
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void scrollListView() {
        // Brings the playing row into view. Its list position counts headers, so with one header
        // and index 4 it is position 5; when visible but cut off at the bottom it is moved up to
        // fit, and when below the screen it is placed 124 dp above the bottom.
        ListView listView = mListView.getRefreshableView();
        int startIndex = listView.getFirstVisiblePosition();
        int bottomIndex = listView.getLastVisiblePosition();

        int headerCount = listView.getHeaderViewsCount();
        int listHeight = mListView.getHeight();
        int selectIndex = headerCount + mCurPlayIndex;

        // A row above the visible part is left alone; only rows partly or fully below the bottom
        // are moved.
        if (selectIndex >= startIndex && selectIndex <= bottomIndex) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                View view = listView.getChildAt(selectIndex - startIndex);
                float x = view.getY();
                int height = view.getHeight();
                // View.getY needs API 11, hence the version check; a row whose bottom lies past
                // the list height is shifted so its bottom meets the list bottom.
                if (x + height > listHeight) {
                    listView.setSelectionFromTop(selectIndex, listHeight - height);
                }
            }
        } else if (selectIndex > bottomIndex) {
            listView.setSelectionFromTop(selectIndex, listHeight - DensityUtils.dip2px(124.0F, mContext));
        }
    }

    /**
     * Pairs an item with the adapter drawing it, passed as uiMark so background-request callbacks
     * can change the item and redraw.
     */
    static class EnjoyDymInfoLabel
    {
      public RingListAdapter4 mAdapter;
      public RingResItem mItem;

      public EnjoyDymInfoLabel(RingResItem item, RingListAdapter4 adapter)
      {
        this.mItem = item;
        this.mAdapter = adapter;
      }
    }

    /**
     * Lets the owner react when a row of this entity is opened or played.
     */
    public abstract interface OnRingItemOpenOrPlayListener
    {
      public abstract void onRingItemOpened(BaseViewEntity entity);

      public abstract void onRingItemPlayed(BaseViewEntity entity);
    }

    /**
     * Notified once, after the first made-works answer, and then dropped.
     */
    public abstract interface RequestMakeWorkListener
    {
      public abstract void onRequestMakeWorkComplete();
    }

    /**
     * Playing context saved before the detail page opens; this class passes a null adapter, and
     * onActivityResult reads mRingResItem and the index back.
     */
    static class UserWorkPlayDetailData extends BaseBLIVFragment.PlayDetailData
    {
      final UserWorkViewEntity entity;
      public RingResItem mRingResItem;

      public UserWorkPlayDetailData(UserWorkViewEntity entity, int curPlayCat, int curPlayIndex, BaseAdapter adapter, NotificationRingItem notiItem, RingResItem ringResItem)
      {
        super(curPlayCat, curPlayIndex, adapter, notiItem);
        this.entity = entity;
        this.mRingResItem = ringResItem;
      }
    }
}
