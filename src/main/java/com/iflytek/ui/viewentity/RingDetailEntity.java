/*
 * Drives the ring detail screen. It loads a ring's detail together with its first comment page,
 * shows an offline cached copy while that request runs, and fills a header with the title, author,
 * play controls and an action bar. Below the header sit two pager pages: comments and recommended
 * rings. Network results arrive through listener objects and onVolleyResponse, which route by
 * request id to the success methods here; a negated id marks a next-page request. Playback state
 * is shared with the base class through mCurPlayCategory and mCurPlayIndex, where -2 marks the
 * detail ring itself, and each player callback redraws the header or a list adapter from those two
 * values. On leaving, destroyPlayer decides whether a playing detail ring keeps going.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.CommentParam;
import com.iflytek.control.CommentViewListener;
import com.iflytek.control.KuRingCommentView;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.control.ResizeLayout;
import com.iflytek.control.SizeChangedListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.ImagePreviewDialog;
import com.iflytek.control.dialog.RingShareDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.addcommentv5.AddCommentv5Request;
import com.iflytek.http.protocol.addcommentv5.AddCommentv5Result;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.query_recom_res.QueryRecomResResRequest;
import com.iflytek.http.protocol.query_recom_res.QueryRecomResResult;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryalbumcomment.ReComment;
import com.iflytek.http.protocol.querycommentv5.QueryCommentV5Request;
import com.iflytek.http.protocol.querycommentv5.QueryCommentV5Result;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestHelper;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.queryreplay.QueryReplayRequest;
import com.iflytek.http.protocol.queryreplay.QueryReplyResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryringwithlink.QueryRingWithLinkRequest;
import com.iflytek.http.protocol.queryringwithlink.QueryRingWithLinkResult;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.http.protocol.setlocalringbyid.SetLocalRingByIdRequest;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyRequest;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.RingStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.FreeSendActivity;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.ui.fragment.adapter.CommentItemListener;
import com.iflytek.ui.fragment.adapter.RingCommentAdapter;
import com.iflytek.ui.helper.AppStateHelper;
import com.iflytek.ui.helper.DownloadChecker;
import com.iflytek.ui.helper.LikeSyncHelper;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.helper.RingLabelHelper;
import com.iflytek.ui.helper.RingOperationListener;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.ShareHelper;
import com.iflytek.ui.helper.ShareUrlHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapterListener;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.ImageZoomer;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 铃声详情页
 */
public class RingDetailEntity extends BaseBLIViewEntity implements ViewPager.OnPageChangeListener, View.OnClickListener, AbsListView.OnScrollListener, OnRefreshListener2, CommentViewListener, SizeChangedListener, DialogCancelListener, DownloadInfoListener, FreeSendThemeListener, VolleyResponseListener, CommentItemListener, RingOperationListener, ColorRingAdapterListener, BackgroundPoolListener
{
    /**
     * Request code for the login screen started from enjoy(). When it returns RESULT_OK,
     * onActivityResult sets mIsLoginResume and calls enjoy() again, so the follow the user asked
     * for is carried out after login.
     */
    public static final int REQUEST_CODE_LOGIN_LIKEUSER = 201;
    /**
     * 回传给上一页的详情播放标记
     */
    public static final String DETAILPLAY = "detailplay";
    /**
     * Views only have setTranslationY from API level 11. Below that level the header is moved with
     * scrollTo instead, and mLastY keeps that scroll value so onPageSelected can realign the
     * lists.
     */
    public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < 11;
    public final static int PROGRESS_STEP = 5;
    /**
     * 发送铃声页面的请求码
     */
    public final static int SEND_SONG_REQUESTCODE = 1000;
    // 缓存加载完毕,构建界面
    private static final int CACHE_LOADED = 200;
    /**
     * Request id given to reply page requests in requestMoreRecom. onCancel and onTimeout match on
     * it to cancel mRequestCommentHandler, the same handler the first reply page uses.
     */
    private static final int REQUEST_TYPEID_GETMORE_RECOM = -5;
    /**
     * Message codes handled in handleOtherUIMessage. 100 and 101 end the pull-up spinner on the
     * comment list or the recommendation list; 150 and 151 scroll one of them back to its first
     * row.
     */
    public static final int RESET_COMLISTVIEW_TOP = 151;
    public static final int RESET_RINGLISTVIEW_TOP = 150;
    public static final int RESET_REFRESH_VIEW = 100;
    public static final int RESET_REFRESH_RINGVIEW = 101;
    /**
     * The same two values serve as both pager page index and play category, with the lists
     * reversed. As a page, 0 is the comment page and 1 the recommendation page, in the order
     * initViewPager adds them. As a play category, onClickPlayRing uses 1 for a comment's ring,
     * while onPlayerError and onActivityResult pair 0 with the recommendation adapter.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_REC = 1;
    /**
     * Value put in mDownResType when the set-ring button starts work on the detail ring;
     * onClickDownload puts TYPE_COMMENT there instead.
     */
    private static final int TYPE_DETAIL = 2;
    /**
     * Says which ring a download or color-ring action belongs to and is kept in mOperateRingType.
     * downloadError uses it to choose between the header download bar and a list adapter, and the
     * color-ring stat callbacks count only OPRTYPE_DETAILRING.
     */
    private static final int OPRTYPE_DETAILRING = 0;
    private static final int OPRTYPE_RECOMRING = 1;
    private static final int OPRTYPE_COMMENTRING = 2;
    // 共用参数
    String mRingWorkID;
    /**
     * Sent only with the first detail request, and only when the page came from "msg";
     * requestRingDetailForMsg sends null in its place.
     */
    private String mRequestForMsgUrl;
    String mFromType;
    private String mFromOctId;
    private String mFromOctName;
    private String mFromPid;
    RingResItem mCurDownloadRingItem;
    RingCommentAdapter mCommentAdapter; // 评论适配器
    /**
     * Last result read from the offline cache. It is drawn only when no live detail is pending and
     * nothing is shown yet (see CACHE_LOADED).
     */
    QueryRingWithLinkResult mCacheRingWithLinkResult;
    QueryRingWithLinkResult mRingWithLinkResult; // 铃声详情
    // 耗时操作锁
    boolean mLoadingCache = false;
    /**
     * Set when the live detail request is sent. While it is true, a cache result is stored in
     * mCacheRingWithLinkResult but not drawn.
     */
    boolean mRequestingDetail = false;
    int mDownResType = -1;
    /**
     * Download state of the header download bar. isDownloading treats 1 as running, and
     * downloadError sets 2.
     */
    int mDownloadState = -1;
    /**
     * True when the plain download button started the job, false for the set-ring button. Both
     * buttons then go through the same setLocalRing call.
     */
    boolean mOnlyDown = false;
    /**
     * One of the OPRTYPE_ values, or -1 before any action has been taken.
     */
    int mOperateRingType = -1;
    int mDownPos;
    int mProgressTick;
    private RequestHandler mReqHandler; // 铃声详情请求合同
    private RequestHandler mRequestCommentHandler;
    private RequestHandler mRequestAddCommentHandler;
    /**
     * 评论翻页请求合同
     */
    private RequestHandler mMoreHandler;
    /**
     * 推荐铃声结果
     */
    private QueryRecomResResult mRecomResResult;
    private QueryCommentV5Result mRingCommentResult;
    private CommentItem mCurCommentItem;
    private ReComment mCurReComment;
    private CommentItem mCurPlayComment;
    private CommentParam mCurCommentParam;
    private CommentItem mCurGetMoreRecomItem;
    // 是否收藏或者点赞
    private int mMeLikeCount = 0;
    // 是否是我喜欢的铃音
    private boolean mIsRingEnjoy = false;
    /**
     * Guards auto-play, so only the first accepted detail result starts playback. A later result,
     * for example the live one after a cached one, does not restart it.
     */
    private boolean mHasPlay = false;

    //分析铃声详情
    private boolean mHasAnalyseDetail = false;
    ShareHelper mShareHelper;
    private ImageZoomer mZoomImager;
    private SimpleDraweeView mExpandImageView;
    WebMusicItem mMusicItem;
    private WebDownloader mWebDownload;
    SetLocalRingDialog mSetLocalRingDlg; // 设置来电铃声对话框
    private RelativeLayout mRootView;
    private ViewPager mViewPager;
    KuRingCommentView mCommentView;
    private View mSendSong;
    private MultiLineTextView mTitleTV;
    private LayoutInflater mLayoutInflater;
    View mContentLayout;
    private View mTabLayout;
    private View mHeaderLayout;
    View mRingInfoLayout;
    View mReqFailedImageIv;
    private TextView mBtnColorRingTv;
    TextView mBtnDownload;
    private View mShareCircleBtn;
    private View mShareQQBtn;
    private View mShareMoreBtn;
    private View mShareWxBtn;
    private TextView mBtnLikeTv;
    private TextView mBtnSetRing;
    //播放
    private RelativeLayout mPlayAreaLayout;
    ProgressBar mPlayLoadBar;
    ProgressBar mPlayBar;
    TextView mDurationTv;
    ImageView mDownCtrl;
    ImageView mPlayIV;
    TextView mDownProgressTv;
    ProgressBar mDownBar;

    ResizeLayout mDetailLayout;
    private View mPlayLine;

    //推荐铃声
    private PullToRefreshListView mRingListView;
    RingResAdapter mRingAdapter;
    private TextView mRecomRingTab;
    private TextView mCommentTab;
    private View mRecomRingTabLine;
    private View mCommentTabLine;
    private Drawable mTabLineSelDrawable;
    private Drawable mTabLineNorDrawable;
    private int mTabSelColor = Color.parseColor("#f2438c");
    private int mTabNorColor = Color.parseColor("#999999");
    //下载
    View mDownLayout;
    PullToRefreshExpandableListView mPullCommentListView;
    private ExpandableListView mCommentListView;
    View mCommentHeader;
    View mCommentParent;
    View mRingHeader;
    /**
     * Item position handed in through setAnalyseParam. Every new-stat event of this page reports
     * it.
     */
    int mCurListPos;
    /**
     * Height added to list offsets by getScrollY and getRingScrollY once rows have scrolled away
     * from the top.
     */
    int mHeaderHeight;
    /**
     * Limit used with Math.max in onScroll, so the header translation never goes below it.
     * onPageSelected compares against it to tell whether the header sits at that limit.
     */
    int mMinHeaderTranslation;
    /**
     * Used only when NEEDS_PROXY is true. It holds the header's current scrollTo value, which is
     * the negated, clamped translation.
     */
    private int mLastY = 0;
    private SimpleDraweeView mLZuanAuthorImg;
    private TextView mAuthorTv;
    private TextView mAuthorSignTv;
    protected View mAuthorLayout;
    private TextView mLikeOtherTv;
    AuthorItem mAuthorItem;
    boolean mIsUserLiked;
    /**
     * Set when the login started from enjoy() returns. The next onResume clears it instead of
     * reloading the follow state, so the toggle enjoy() has just made stays on screen.
     */
    private boolean mIsLoginResume;
    View mBizLayout;
    private TextView mSongDesTv;
    //发送铃声相关

    private ThemeRequestHelper mThemeRequestHelper;
    private FreeSendThemeResult mSendThemeResult;
    private SendSongThemeManager mSendSongThemeManager;
    int mTabHeight;

    private boolean mIsPlaying = false;
    //评论时候根据评论放的位置来判断
    private int mCommentBotPos = 0;
    private int mTitleHeight = 0;
    private int mStatusBarheight = 0;
    private HttpRequestListener2 mRequestListener = new RingDetailRequestListener(this);
    private HttpRequestListener2 mCommentHttpListener = new RingDetailReplyListener(this);
    /**
     * 布局长度监听
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new RingDetailEntityHeaderLayoutListener(this);
    /**
     * Notification entry read from the shared notification manager when taking over a player that
     * is already running. Its key decides under which key the notification is posted again.
     */
    private NotificationRingItem mTempPlayNotiItem;
    /**
     * 播放提示动画
     */
    RingDetailEntityTimerOpertaer mOpertaer;
    /**
     * Ring length in milliseconds. It comes from the player once playback starts; before that,
     * formatDuration parses it from the item's text duration.
     */
    int mDuration;
    /**
     * 音频持续时间
     */
    private String mDurationStr;
    /**
     * Cache tasks run off the UI thread through CacheForEverHelper.runAsync. The load starts in
     * onAsyncAction, and a save follows every accepted detail result.
     */
    Runnable mLoadCacheR = new RingDetailEntityLoadCacheTask(this);
    Runnable mSaveCacheR = new RingDetailEntitySaveCacheTask(this);
    private RingDetailEntityOnRecomRingListener mOnRecomRingListener = new RingDetailEntityOnRecomRingListener(this);
    /**
     * Created lazily by getLabelWidth, together with mLabelTextLeftMargin.
     */
    private Paint mLabelTextPaint;
    private int mLabelTextLeftMargin;

    /**
     * 构造函数
     *
     * @param context PagerView所在的Activity及其上下文
     */
    public RingDetailEntity(Context context, Application app, AnimationActivity activity, String workid, boolean successFinish, RelativeLayout layout, String fromType, String fromOctId, String fromOctName, String fromPid, String msgContent, boolean isPlaying)
    {
        // Only stores arguments; views are built in createView and requests start in
        // onAsyncAction. isPlaying says whether the previous page was already playing this ring,
        // which playAuto checks before taking over the player.
        super(context, app, activity);
        mRingWorkID = workid;
        mRequestForMsgUrl = msgContent;
        mRootView = layout;
        mFromType = fromType;
        mFromOctId = fromOctId;
        mFromOctName = fromOctName;
        mFromPid = fromPid;
        mIsPlaying = isPlaying;
        // Title bar height, used by onSizeChanged when shifting the layout above the keyboard.
        mTitleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.title_height);
    }

    /**
     * Retry from the recommendation list's empty view. It is only wired when initEmptyRingAdapter
     * receives showRetry true.
     */
    @Override
    public void onClickEmpty()
    {
        requestRecRing();

    }

    @Override
    public CharSequence getTitle()
    {
        // Pages opened from "msg" get the detail title; every other source gets "更多".
        return "msg".equals(mFromType) ? "铃音详情" : "更多";
    }

    /**
     * 分析新的统计
     *
     * @param opt
     */
    final void analyseNewStat(String opt)
    {
        // Counts a new-stat operation only for the listed source types, and only once a ring item
        // is loaded. The position reported is the one from setAnalyseParam.
        if (("msg".equals(mFromType) || "pic_album".equals(mFromType) || "video_album".equals(mFromType)|| "suit".equals(mFromType) || "seekring".equals(mFromType) || "exclusive".equals(mFromType) || "ringdetail_recom".equals(mFromType) || "choice_ring".equals(mFromType) || "rank".equals(mFromType) || "column".equals(mFromType)) &&
                mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null)
        {
            analyseRingOptStat(mRingWithLinkResult.mRingResItem, opt, mCurListPos);
        }
    }

    public void setAnalyseParam(StatInfo statInfo)
    {
        if (statInfo != null)
        {
            // A null statInfo leaves the current location and position unchanged.
            mLoc = statInfo.loc;
            mLocType = NewStat.LOCTYPE_RING_DETAIL;
            mCurListPos = statInfo.pos;
        }
    }

    /**
     * 启动请求铃声详情
     *
     * @param workId 铃声id
     */
    private void requestRingDetail(String workId)
    {
        // An empty id sends nothing. When nothing is on screen yet, a cancelable 30-second wait
        // dialog covers the page. When a ring is already shown (for example from cache), only a
        // silent 30-second timer runs, and onTimeout then leaves that content in place.
        if (StringUtils.isNotEmpty(workId))
        {
            // The msg flag and mRequestForMsgUrl are sent only when the page came from "msg".
            QueryRingWithLinkRequest request = new QueryRingWithLinkRequest(workId, "msg".equals(mFromType), mRequestForMsgUrl);
            mReqHandler = RequestSender.send(request, mRequestListener, request.getParams());
            mRequestingDetail = true;

            if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null)
            {
                startTimer(request.requestId, 30000);
            }
            else
            {
                showWaitDialog(30000, true, request.requestId);
            }
        }
    }

    final void requestRingDetailForMsg(String workId)
    {
        if (StringUtils.isNotEmpty(workId))
        {
            // Works like requestRingDetail, but always sends the msg flag as false with no URL,
            // and leaves mRequestingDetail untouched.
            QueryRingWithLinkRequest request = new QueryRingWithLinkRequest(workId, false, null);
            mReqHandler = RequestSender.send(request, mRequestListener, request.getParams());

            if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null)
            {
                startTimer(request.requestId, 30000);
            }
            else
            {
                showWaitDialog(30000, true, request.requestId);
            }
        }
    }

    /**
     * 铃声详情和评论请求成功
     *
     * @param result 铃声详情结果
     */
    final void onRequestRingAndCommentSuccess(QueryRingWithLinkResult result)
    {
        // A result without a ring item is dropped, and whatever is on screen stays.
        if (result == null || result.mRingResItem == null)
        {
            return;
        }

        mContentLayout.setVisibility(View.VISIBLE);
        mReqFailedImageIv.setVisibility(View.GONE);

        // On a later result only the action bar and the comment list are rebuilt. The title,
        // author and download state drawn by initViewDatas keep their earlier values.
        if (mRingWithLinkResult != null)
        {
            mRingWithLinkResult = result;
            updateBusinessView(mRingWithLinkResult.mRingResItem);
            initCommentAdapter();

        }
        else
        {
            // createView made the detail root invisible; it is shown here on the first result, or
            // by onTimeout.
            mDetailLayout.setVisibility(View.VISIBLE);
            mRingWithLinkResult = result;
            initViewDatas();
            initCommentAdapter();
        }
        // Every accepted result, cached or live, is written back to the offline cache.
        CacheForEverHelper.runAsync(mSaveCacheR);

        mReqFailedImageIv.setVisibility(View.GONE);

        // 自动播放
        if (!mHasPlay)
        {
            // Auto-play needs a play URL. The flag is set even when there is none, so a later
            // result never auto-plays either.
            mHasPlay = true;
            if (mRingWithLinkResult.mRingResItem != null && mRingWithLinkResult.mRingResItem.hasPlayUrl())
            {
                playAuto();
            }
        }
    }

    @Override
    protected void onPlayerError(String errorMsg)
    {
        super.onPlayerError(errorMsg);

        // Category -2 is the detail ring: its progress operator is dropped and the play area goes
        // back to the start icon with zero progress. For the list categories, only the matching
        // adapter's playing row is cleared.
        if (mCurPlayCategory == -2)
        {
            if (mOpertaer != null)
            {
                mOpertaer.cancel();
                mOpertaer = null;
            }
            mPlayIV.setVisibility(View.VISIBLE);
            mPlayLoadBar.setVisibility(View.GONE);
            mPlayIV.setImageResource(R.drawable.ring_detail_play_start);
            mPlayBar.setProgress(0);
            mDurationTv.setText("00:00");
        }
        else if (mCurPlayCategory == TYPE_REC)
        {
            if (mCommentAdapter != null)
            {
                mCommentAdapter.setPlayingIndex(-1);
            }
        }
        else if (mCurPlayCategory == TYPE_COMMENT)
        {
            if (mRingAdapter != null)
            {
                mRingAdapter.setPlayingIndex(-1);
            }
        }
    }

    @Override
    protected void onPlayerStarted()
    {
        super.onPlayerStarted();
        // The earlier progress operator is cancelled before a new one may be created, so only one
        // operator drives the bar.
        if (mOpertaer != null)
        {
            mOpertaer.cancel();
        }
        if (mCurPlayCategory == -2)
        {
            mPlayIV.setVisibility(View.VISIBLE);
            mPlayLoadBar.setVisibility(View.GONE);
            mPlayIV.setImageResource(R.drawable.ring_detail_play_stop);
            mOpertaer = new RingDetailEntityTimerOpertaer(this);
            mDuration = getPlayer().getDuration();
            // The length text is built once per page. For example, 205000 ms gives 205 s, 3 min
            // and 25 s, shown as "03:25". Minutes above 99 print all their digits.
            if (StringUtils.isEmpty(mDurationStr))
            {
                int second = mDuration / 1000;
                int min = second / 60;
                int sec = second % 60;
                String minStr = min > 9 ? String.valueOf(min) : "0" + min;
                String secStr = sec > 9 ? String.valueOf(sec) : "0" + sec;
                mDurationStr = minStr + ":" + secStr;
                mDurationTv.setText(mDurationStr);
            }
            mOpertaer.start(500, mDuration, 0);

            // The detail ring is now the one playing, so neither list may still show a playing
            // row.
            if (mCommentAdapter != null)
            {
                mCommentAdapter.setPlayingIndex(-1);
            }
            if (mRingAdapter != null)
            {
                mRingAdapter.setPlayingIndex(-1);
            }
        }
        else
        {
            // A list ring started instead, so the header play area returns to idle. A category
            // refresh task is posted 250 ms later.
            if (mOpertaer != null)
            {
                mOpertaer.cancel();
                mOpertaer = null;
            }
            mPlayIV.setVisibility(View.VISIBLE);
            mPlayLoadBar.setVisibility(View.GONE);
            mPlayIV.setImageResource(R.drawable.ring_detail_play_start);
            mPlayBar.setProgress(0);
            mDurationTv.setText("00:00");

            mUIHandler.postDelayed(new RingDetailEntityCategoryRefreshTask(this), 250);
        }
    }

    @Override
    protected void onPlayerStopped()
    {
        super.onPlayerStopped();

        if (mCurPlayCategory == -2)
        {
            if (mOpertaer != null)
            {
                mOpertaer.cancel();
                mOpertaer = null;
            }
            mPlayIV.setVisibility(View.VISIBLE);
            mPlayLoadBar.setVisibility(View.GONE);
            mPlayIV.setImageResource(R.drawable.ring_detail_play_start);
            mPlayBar.setProgress(0);
            // On stop, the known length is shown instead of "00:00" when one has been computed.
            if (!StringUtils.isEmpty(mDurationStr))
            {
                mDurationTv.setText(mDurationStr);
            }
            else
            {
                mDurationTv.setText("00:00");
            }
        }
        else if (mCurPlayCategory == TYPE_REC)
        {
            if (mCommentAdapter != null)
            {
                mCommentAdapter.notifyDataSetChanged();
            }
        }
        else if (mCurPlayCategory == TYPE_COMMENT)
        {
            if (mRingAdapter != null)
            {
                mRingAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected String formatAudioCacheFileName(Object obj)
    {
        // Both overrides assume the base class only passes RingResItem objects; any other type
        // fails the cast.
        return formatPlayCacheFileByRingItem((RingResItem) obj);
    }

    @Override
    protected final PlayableItem createPlayableItem(Object obj, String cacheFileName)
    {
        return createPlayableItemByRingItem((RingResItem) obj, cacheFileName);
    }

    @Override
    protected boolean isTheSamePlayableItem(PlayableItem item1, PlayableItem item2, int cat, int index)
    {
        // Items are compared by reference, so a newly created PlayableItem for the same ring
        // counts as different. The category and index must also match the current ones.
        return item1 == item2 && cat == mCurPlayCategory && index == mCurPlayIndex;
    }

    /**
     * 请求更多评论
     *
     * @return 是否发起了请求
     */
    protected boolean requestMoreComment()
    {
        // Only one comment page request runs at a time. mRequestMoreIng is set here and cleared in
        // the -182 response, in the timeout for id -1, or in cancelMoreCommReq. Returns false when
        // locked or when no further page exists.
        boolean isRequestMore = false;

        // 评论
        if (!mRequestMoreIng)
        {
            if (mRingCommentResult != null && mRingCommentResult.hasMore())
            {
                mRequestMoreIng = true; // 加锁
                isRequestMore = true;

                // Relies on a loaded detail ring. mRingCommentResult is only filled once a detail
                // or comment result exists.
                String id = mRingWithLinkResult.mRingResItem.getId();
                QueryCommentV5Request request = new QueryCommentV5Request(id);
                request.setPageId(mRingCommentResult.getPageId());
                request.setPageIndex(String.valueOf(mRingCommentResult.getPageIndex() + 1));
                // Negating the id makes the response and its timer arrive under a negative request
                // type, which onVolleyResponse handles as a next page and not as the first page.
                request.requestId = -request.requestId;
                RequestSender2.create(request, this).start();

                // Passes 0 here, where the first-page requests pass 30000.
                startTimer(request.requestId, 0);
            }
        }

        return isRequestMore;

    }

    final void onRequestMoreCommentSuccess(QueryCommentV5Result result)
    {
        if (result != null)
        {
            // New comments are merged into the stored result, and every group is expanded again so
            // replies also show under the newly added comments.
            mRingCommentResult.merge(result);
            mCommentAdapter.notifyDataSetChanged();
            int groupCount = mCommentListView.getCount();
            for (int i = 0; i < groupCount; i++)
            {
                mCommentListView.expandGroup(i);
            }

            // Pull-up stays enabled only while the merged result reports more pages.
            if (mRingCommentResult != null && mRingCommentResult.hasMore())
            {
                mPullCommentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
            else
            {
                mPullCommentListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    /**
     * 取消更多评论请求
     */
    private void cancelMoreCommReq()
    {
        // Clears the lock and stops the pull-up spinner, so the user can pull again.
        mRequestMoreIng = false;

        if (mMoreHandler != null)
        {
            mMoreHandler.cancel();
            mMoreHandler = null;
        }

        mPullCommentListView.onRefreshComplete();
    }

    @Override
    protected View createView()
    {
        // Inflates the whole page once and wires each clickable view to onClick. initViewPager
        // builds the two pager pages at the end.
        mLayoutInflater = LayoutInflater.from(mActivity);
        View layout = mLayoutInflater.inflate(R.layout.ring_detail_layout, null);
        mTabLayout = layout.findViewById(R.id.tab_layout);
        mHeaderLayout = layout.findViewById(R.id.header);
        mRingInfoLayout = layout.findViewById(R.id.info_layout);
        // The same listener object is removed again in onDestroy.
        mRingInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        mContentLayout = layout.findViewById(R.id.parent);

        mDetailLayout = (ResizeLayout) layout.findViewById(R.id.detail_root);
        mDetailLayout.setOnSizeChangedListener(this);
        // INVISIBLE hides the root but keeps it in layout. onRequestRingAndCommentSuccess or
        // onTimeout makes it visible.
        mDetailLayout.setVisibility(View.INVISIBLE);

        mViewPager = (ViewPager) layout.findViewById(R.id.viewpager);
        mViewPager.setOnPageChangeListener(this);
        mCommentView = (KuRingCommentView) layout.findViewById(R.id.comment_layout);
        mCommentView.setListener(this);
        mCommentView.setType("comment_type_ring");
        mSendSong = layout.findViewById(R.id.send_song);
        mSendSong.setOnClickListener(this);

        mTitleTV = (MultiLineTextView) layout.findViewById(R.id.ring_title);
        mSongDesTv = (TextView) layout.findViewById(R.id.song_des_tv);
        mAuthorLayout = layout.findViewById(R.id.author_layout);
        mLZuanAuthorImg = (SimpleDraweeView) layout.findViewById(R.id.lvzuanring_author_img);
        mAuthorTv = (TextView) layout.findViewById(R.id.author);
        mLikeOtherTv = (TextView) layout.findViewById(R.id.like_other_tip);
        mLikeOtherTv.setOnClickListener(this);
        mAuthorSignTv = (TextView) layout.findViewById(R.id.author_sign);

        mPlayAreaLayout = (RelativeLayout) layout.findViewById(R.id.ring_detail_play_area);
        mPlayLine = layout.findViewById(R.id.play_line);
        mPlayAreaLayout.setOnClickListener(this);

        mPlayLine.setOnClickListener(this);
        mDurationTv = (TextView) layout.findViewById(R.id.duration);
        mDurationTv.setText("00:00");
        mPlayBar = (ProgressBar) layout.findViewById(R.id.play_progress);
        // Play progress runs over 0..1000, not over percent.
        mPlayBar.setMax(1000);
        mPlayBar.setOnClickListener(this);
        mPlayIV = (ImageView) layout.findViewById(R.id.ringitem_play_btn);
        mPlayLoadBar = (ProgressBar) layout.findViewById(R.id.loadingbar);

        mRecomRingTab = (TextView) layout.findViewById(R.id.recom_ring_tab);
        mRecomRingTabLine = layout.findViewById(R.id.recom_ring_tab_line);
        mCommentTab = (TextView) layout.findViewById(R.id.comment_tab);
        mCommentTabLine = layout.findViewById(R.id.comment_tab_line);

        mRecomRingTab.setOnClickListener(this);
        mCommentTab.setOnClickListener(this);

        //底部功能条
        mBizLayout = layout.findViewById(R.id.set_mine);
        mBtnColorRingTv = (TextView) layout.findViewById(R.id.btn_colorring_text);
        mBtnDownload = (TextView) layout.findViewById(R.id.btn_download);
        mBtnLikeTv = (TextView) layout.findViewById(R.id.btn_like_text);
        mBtnSetRing = (TextView) layout.findViewById(R.id.btn_set_ring);

        mBtnColorRingTv.setOnClickListener(this);
        mBtnDownload.setOnClickListener(this);
        mBtnLikeTv.setOnClickListener(this);
        mBtnSetRing.setOnClickListener(this);

        mDownLayout = layout.findViewById(R.id.download_layout);
        mDownCtrl = (ImageView) layout.findViewById(R.id.download_control);
        mDownCtrl.setOnClickListener(this);
        mDownBar = (ProgressBar) layout.findViewById(R.id.download_progressdlg_pb);
        mDownProgressTv = (TextView) layout.findViewById(R.id.work_download_progress_text);
        mDownProgressTv.setText("0%");
        mDownBar.setProgress(0);

        //分享栏
        View shareTitleLayout = layout.findViewById(R.id.share_title_layout);
        mShareWxBtn = layout.findViewById(R.id.share_wx);
        mShareCircleBtn = layout.findViewById(R.id.share_circle);
        mShareQQBtn = layout.findViewById(R.id.share_qq);
        mShareMoreBtn = layout.findViewById(R.id.share_more);

        shareTitleLayout.setPadding(0, 0, 0, 0);

        mShareWxBtn.setOnClickListener(this);
        mShareCircleBtn.setOnClickListener(this);
        mShareQQBtn.setOnClickListener(this);
        mShareMoreBtn.setOnClickListener(this);

        mReqFailedImageIv = layout.findViewById(R.id.empty_image);
        mReqFailedImageIv.setOnClickListener(this);
        mPlayIV.setOnClickListener(this);
        mPlayLoadBar.setOnClickListener(this);

        mLZuanAuthorImg.setOnClickListener(this);

        // A second global layout listener watches the comment input box.
        mCommentView.getViewTreeObserver().addOnGlobalLayoutListener(new RingDetailEntityCommentLayoutListener(this));
        initViewPager();
        return layout;
    }

    @Override
    protected void onAsyncAction()
    {
        // The detail and the recommendations are requested in parallel. The cache read starts
        // last, and CACHE_LOADED decides whether its result is drawn.
        requestRingDetail(mRingWorkID);
        requestRecRing();
        // 加载离线缓存
        if (StringUtils.isNotEmpty(mRingWorkID))
        {
            CacheForEverHelper.runAsync(mLoadCacheR);
        }
    }

    private void initViewPager()
    {
        // Inflates the page layouts with the application context.
        mLayoutInflater = LayoutInflater.from(MyApplication.getInstance());
        View commentLayout = initCommentView();
        View recomLayout = initRingView();
        List<View> layouts = new ArrayList<>();
        // Order matters: page 0 is comments and page 1 is recommendations, which matches
        // TYPE_COMMENT and TYPE_REC as used in onPageSelected and onScroll.
        layouts.add(commentLayout);
        layouts.add(recomLayout);
        MyPagerAdapter adapter = new MyPagerAdapter(layouts);
        mViewPager.setAdapter(adapter);
        // Starts with the comment tab highlighted, matching the pager's first page.
        switchTabRes(0);
    }

    private View initRingView()
    {
        View ringLayout = mLayoutInflater.inflate(R.layout.ring_detail_ringlist_layout, null);
        mRingListView = (PullToRefreshListView) ringLayout.findViewById(R.id.ring_list);
        // A blank white view is added as the first row of each list. onPageSelected positions the
        // lists relative to rows 0 and 1.
        mRingHeader = new View(mContext);
        mRingHeader.setBackgroundColor(Color.WHITE);
        mRingListView.getRefreshableView().addHeaderView(mRingHeader);
        // Hidden until initRingAdapter or initEmptyRingAdapter sets an adapter.
        mRingListView.setVisibility(View.GONE);
        mRingListView.setOnScrollListener(this);
        mRingListView.setOnRefreshListener(this);
        return ringLayout;
    }

    private void initRingAdapter()
    {
        // Does nothing until a recommendation result is stored; the 287 response stores it and
        // then calls this.
        if (mRecomResResult != null)
        {
            List<RingResItem> pwks = mRecomResResult.pwks;
            mRingAdapter = new RingResAdapter(mContext, pwks, mRingListView.getRefreshableView(), false, mOnRecomRingListener);
            mRingListView.setVisibility(View.VISIBLE);
            mRingListView.getRefreshableView().setDivider(mContext.getResources().getDrawable(R.drawable.cur_ring_category_line));
            mRingListView.getRefreshableView().setDividerHeight(DensityUtils.dip2px(0.4f, MyApplication.getInstance()));
            // An empty or null list gets a 150 dp empty area and a transparent divider in place of
            // the line divider.
            if (pwks == null || pwks.size() <= 0)
            {
                int height = DensityUtils.dip2px(150, MyApplication.getInstance());
                mRingAdapter.setEmptyHeight(height);
                mRingListView.getRefreshableView().setDivider(mActivity.getResources().getDrawable(R.drawable.transparent_background));
            }
            // Paging goes through pull-up and requestMoreRecomRes, not through a load-more row.
            mRingAdapter.mShowLoadMore = false;
            mRingListView.setAdapter(mRingAdapter);
        }
    }

    private void initEmptyRingAdapter(String emptyTip, boolean showRetry)
    {
        // Returns without effect when the list has not been built yet.
        if (mRingListView == null)
        {
            return;
        }
        // Reuses an existing adapter, so only its tip text changes.
        if (mRingAdapter == null)
        {
            mRingAdapter = new RingResAdapter(mContext, null, mRingListView.getRefreshableView(), false, mOnRecomRingListener);
            mRingAdapter.mEmptyTip = emptyTip;
        }
        else
        {
            mRingAdapter.mEmptyTip = emptyTip;
            mRingAdapter.notifyDataSetChanged();
        }
        int height = DensityUtils.dip2px(150, MyApplication.getInstance());
        mRingAdapter.setEmptyHeight(height);
        mRingListView.setVisibility(View.VISIBLE);
        mRingListView.getRefreshableView().setDivider(mActivity.getResources().getDrawable(R.drawable.transparent_background));
        mRingAdapter.mShowLoadMore = false;
        mRingListView.setAdapter(mRingAdapter);
        // Only the error tips offer a retry. With showRetry, the empty view calls onClickEmpty,
        // which sends requestRecRing again; the "查询中" placeholder passes false.
        if (showRetry)
        {
            mRingAdapter.mEmptyListener = this;
        }
        else
        {
            mRingAdapter.mEmptyListener = null;
        }
    }

    private View initCommentView()
    {
        View commentLayout = mLayoutInflater.inflate(R.layout.ring_detail_commentlist_layout, null);
        mPullCommentListView = (PullToRefreshExpandableListView) commentLayout.findViewById(R.id.comment_list);
        // This inner ExpandableListView receives the scroll listener, the header spacer and the
        // adapter.
        mCommentListView = mPullCommentListView.getRefreshableView();
        mCommentListView.setOnScrollListener(this);
        mCommentHeader = new View(mContext);
        mCommentHeader.setBackgroundColor(Color.WHITE);
        mCommentListView.addHeaderView(mCommentHeader);
        // Groups have no arrows; code expands them after each data change.
        mCommentListView.setGroupIndicator(null);
        mPullCommentListView.setOnRefreshListener(this);
        mCommentParent = commentLayout.findViewById(R.id.comment_parent);
        mPullCommentListView.setVisibility(View.GONE);
        return commentLayout;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        // When nothing was sent and no page request is running, no response will arrive to close
        // the spinner, so RESET_REFRESH_VIEW closes it.
        if (refreshView == mPullCommentListView)
        {
            boolean isReq = requestMoreComment();
            if (!isReq && !mRequestMoreIng)
            {
                mUIHandler.obtainMessage(RESET_REFRESH_VIEW).sendToTarget();
            }
        }
        else if (refreshView == mRingListView)
        {
            // Same pattern for the recommendation list, with RESET_REFRESH_RINGVIEW.
            boolean isReq = requestMoreRecomRes();
            if (!isReq && !mRequestMoreIng)
            {
                mUIHandler.obtainMessage(RESET_REFRESH_RINGVIEW).sendToTarget();
            }
        }

    }

    /**
     * 列表滚动状态改变
     *
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {


    }

    /**
     * Estimates the distance scrolled, assuming every row is as tall as the top child. With the
     * first visible row below 2, only the top child's offset counts: top -50 gives 50. Otherwise,
     * for first row 3, top -40, height 100 and header 300: 40 + 300 + 300 = 640.
     */
    public int getRingScrollY(AbsListView view)
    {
        int offset = 0;
        View topChild = view.getChildAt(0);
        if (topChild != null)
        {
            int firstVisPos = view.getFirstVisiblePosition();

            int top = topChild.getTop();

            if (firstVisPos < 2)
            {
                offset = -top;
            }
            else
            {
                offset = -top + topChild.getHeight() * firstVisPos + mHeaderHeight;
            }
        }

        return offset;
    }

    /**
     * Same estimate for the comment list, except the header height is added as soon as the first
     * visible row is past 0. For first row 1, top -20, height 80 and header 300: 300 + 20 + 80 =
     * 400.
     */
    public int getScrollY(AbsListView view)
    {
        int offset = 0;
        View topChild = view.getChildAt(0);
        if (topChild != null)
        {
            int firstVisPos = view.getFirstVisiblePosition();
            int top = topChild.getTop();
            if (firstVisPos > 0)
            {
                offset += mHeaderHeight;
            }

            offset += -top + topChild.getHeight() * firstVisPos;
        }

        return offset;
    }

    /**
     * 列表滚动
     *
     * @param view
     * @param first
     * @param visibleCount
     * @param totalCount
     */
    @SuppressLint("NewApi")
    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount)
    {
        // Only the list on the visible page moves the shared header, so scroll events from the
        // hidden page are ignored. The translation is clamped with Math.max: offset 640 and a
        // limit of -500 give max(-640, -500) = -500, so the header stops while the list keeps
        // scrolling.
        if (mRingListView != null && view == mRingListView.getRefreshableView() && mViewPager.getCurrentItem() == TYPE_REC)
        {
            int offset = getRingScrollY(view);
            //下面是对list进行滑动的时候的监听
            if (NEEDS_PROXY)
            {
                // Before API 11 the same clamp is applied with scrollTo using the negated value
                // (500 in the example), which is kept in mLastY.
                mLastY = -Math.max(-offset, mMinHeaderTranslation);
                mHeaderLayout.scrollTo(0, mLastY);
                mHeaderLayout.postInvalidate();
            }
            else
            {
                mHeaderLayout.setTranslationY(Math.max(-offset, mMinHeaderTranslation));
            }
        }
        else if (view == mCommentListView && mViewPager.getCurrentItem() == TYPE_COMMENT)
        {
            mCommentListView.getHeaderViewsCount();
            // The comment list uses getScrollY, which adds the header height from the first
            // scrolled row on.
            int offset = getScrollY(view);
            //下面是对list进行滑动的时候的监听
            if (NEEDS_PROXY)
            {
                mLastY = -Math.max(-offset, mMinHeaderTranslation);
                mHeaderLayout.scrollTo(0, mLastY);
                mHeaderLayout.postInvalidate();
            }
            else
            {
                mHeaderLayout.setTranslationY(Math.max(-offset, mMinHeaderTranslation));
            }
        }
    }

    private void switchTabRes(int curTab)
    {
        // Both drawables are loaded lazily, once, and shared by the two tab lines.
        if (mTabLineSelDrawable == null)
        {
            mTabLineSelDrawable = mContext.getResources().getDrawable(R.drawable.ring_detail_tab_line_sel);
        }
        if (mTabLineNorDrawable == null)
        {
            mTabLineNorDrawable = mContext.getResources().getDrawable(R.drawable.transparent_background);
        }
        // Any value other than TYPE_REC highlights the comment tab.
        if (curTab == TYPE_REC)
        {
            mRecomRingTab.setTextColor(mTabSelColor);
            mCommentTab.setTextColor(mTabNorColor);

            com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mRecomRingTabLine, mTabLineSelDrawable);
            com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mCommentTabLine, mTabLineNorDrawable);
        }
        else
        {
            mRecomRingTab.setTextColor(mTabNorColor);
            mCommentTab.setTextColor(mTabSelColor);

            com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mRecomRingTabLine, mTabLineNorDrawable);
            com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mCommentTabLine, mTabLineSelDrawable);
        }
    }

    private void playAuto()
    {
        // getPlayer may return null, in which case nothing plays.
        PlayerService player = getPlayer();
        if (player != null)
        {
            PlayState playState = player.playbackEngine.getPlayState();
            // When the previous page was already playing this ring and the player is preparing or
            // playing, the running playback is adopted as the detail ring (category and index -2)
            // instead of being restarted. onPlayerStarted then redraws the play area and starts
            // the progress operator.
            if (mIsPlaying && (playState == PlayState.PREPARE || playState == PlayState.PLAYING))
            {
                mCurPlayCategory = -2;
                mCurPlayIndex = -2;
                mCurPlayItem = player.currentItem;
                onPlayerStarted();

                // The current notification is posted again under the "ringdetail" key, so
                // onClickNotificationPlay treats it as the detail ring.
                mTempPlayNotiItem = RingPlayAtNotificationManager.getInstance(mContext).currentInfo;
                if (mTempPlayNotiItem != null)
                {
                    mCurNotificationRingItem = new NotificationRingItem("ringdetail", mTempPlayNotiItem);
                    RingPlayAtNotificationManager.getInstance(mContext).postNotification(mCurNotificationRingItem);
                }
            }
            else
            {
                // Only a result of 1 is treated as started, and only then is a notification
                // posted. For a ContactPlayableItem the loading bar replaces the play icon until
                // onPlayerStarted swaps them back.
                int playResult = playOrStop(mRingWithLinkResult.mRingResItem, -2, -2);
                if (playResult == 1)
                {
                    mCurNotificationRingItem = new NotificationRingItem("ringdetail", mRingWithLinkResult.mRingResItem.getId(), mRingWithLinkResult.mRingResItem.getTitle(), mRingWithLinkResult.mRingResItem.mSinger, mRingWithLinkResult.mRingResItem);
                    RingPlayAtNotificationManager.getInstance(mContext).postNotification(mCurNotificationRingItem);

                    if (mCurPlayItem != null && mCurPlayItem instanceof ContactPlayableItem)
                    {
                        mPlayIV.setVisibility(View.GONE);
                        mPlayLoadBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onClickNotificationPlay()
    {
        // Routes a play tap from the notification by the key it was posted with. "ringdetail"
        // means the header ring, "recommentRing" goes to the recommendation listener, and any
        // other key (the comment id set in onClickPlayRing) means the current comment ring.
        if (mCurNotificationRingItem != null)
        {
            if ("ringdetail".equals(mCurNotificationRingItem.key))
            {
                if (mRingWithLinkResult.mRingResItem != null && mRingWithLinkResult.mRingResItem.hasPlayUrl())
                {
                    // Same handling as the header play button in onClick, including the stats for
                    // a start (1) and a stop (0).
                    int playResult = playOrStop(mRingWithLinkResult.mRingResItem, -2, -2);
                    if (playResult == 1)
                    {
                        mCurNotificationRingItem = new NotificationRingItem("ringdetail", mRingWithLinkResult.mRingResItem.getId(), mRingWithLinkResult.mRingResItem.getTitle(), mRingWithLinkResult.mRingResItem.mSinger, mRingWithLinkResult.mRingResItem);
                        RingPlayAtNotificationManager.getInstance(mContext).postNotification(mCurNotificationRingItem);
                        analysePlatfromRing(RingStat.OPT_PLAY);

                        analyseSearchDetail("3");
                        analyseNewStat("2");

                        if (mCurPlayItem != null && mCurPlayItem instanceof ContactPlayableItem)
                        {
                            mPlayIV.setVisibility(View.GONE);
                            mPlayLoadBar.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (playResult == 0)
                    {
                        analyseSearchDetail("4");
                        analyseNewStat("3");
                    }
                }
            }
            else if ("recommentRing".equals(mCurNotificationRingItem.key))
            {
                if (mOnRecomRingListener != null)
                {
                    mOnRecomRingListener.onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
                }
            }
            else
            {
                if (mCurPlayRingResItem != null)
                {
                    int playResult = playOrStop(mCurPlayRingResItem, 1, mCurPlayIndex);
                    if (playResult == 1)
                    {
                        // Moving to another comment row stops any download tied to the previous
                        // row.
                        if (mCommentAdapter.mPlayingIndex != mCurPlayIndex)
                        {
                            stopDownload();
                            mCommentAdapter.setPlayingIndex(mCurPlayIndex);
                        }
                        mCommentAdapter.mPlayingItem = mCurPlayItem;

                        if (mCurPlayComment != null)
                        {
                            mCurNotificationRingItem = new NotificationRingItem(mCurPlayComment.mCommentId, mCurPlayRingResItem.getId(), mCurPlayRingResItem.getTitle(),
                                    mCurPlayRingResItem.mSinger, mCurPlayRingResItem);
                            RingPlayAtNotificationManager.getInstance(mContext).postNotification(mCurNotificationRingItem);
                        }
                    }
                }
            }
        }

    }

    /**
     * Adds the server count and this session's local change. For example, 12 from the server plus
     * 1 liked here gives the label with 13 formatted by NumberFormatHelper. A total of 0 shows the
     * bare label.
     */
    private String getShowStr(int netLikeCount, int curLocalLikeCount)
    {
        int likeCount = netLikeCount + curLocalLikeCount;
        String likeText;
        if (likeCount == 0)
        {
            likeText = "收藏";
        }
        else
        {
            likeText = String.format("收藏(%s)", NumberFormatHelper.formatCount(likeCount));
        }
        return likeText;
    }

    @Override
    public String getMenuTip()
    {
        return null;
    }

    private void loadUserIcon()
    {
        if (mRingWithLinkResult != null && mRingWithLinkResult.mAuthor != null)
        {

            // The avatar is loaded only when the result names an author.
            ImageLoader.loadImage(mLZuanAuthorImg, mRingWithLinkResult.mAuthor.mUserPic);
        }
    }

    @Override
    public void onDestroy()
    {
        // Stops everything this page started. It removes the layout listener, logs the leave stat
        // "15" if a ring was shown, then cancels the detail request, the progress operator, the
        // download, playback and the share helper in turn.
        mRingInfoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null)
        {
            analyseNewStat("15");
        }

        unRegisterReceiver();
        cancelAddLabel();
        if (mReqHandler != null)
        {
            mReqHandler.cancel();
            mReqHandler = null;
        }
        if (mOpertaer != null)
        {
            mOpertaer.cancel();
            mOpertaer = null;
        }

        stopDownload();

        destroyPlayer();

        if (mShareHelper != null)
        {
            mShareHelper.release();
            mShareHelper = null;
        }
        // Also drops any outstanding request of type 182, the comment-list type handled in
        // onVolleyResponse.
        HttpManager2.cancelRequest(-1, 182);
    }

    private void destroyPlayer()
    {
        // Pages from "msg" or "huodong" always stop the player and remove the play notification.
        if ("msg".equals(mFromType) || "huodong".equals(mFromType))
        {
            stopPlayer2();
            uninitPlayNotification();
        }
        // A list ring is stopped outright and the notification is flagged as left. The detail ring
        // is stopped only when it is not PLAYING; a playing one keeps going, and getResultIntent
        // reports it with DETAILPLAY.
        if (mCurPlayCategory != -2)
        {
            stopPlayerForce();
            setPlayNotifiExitSecPgFlag();
        }
        else
        {
            if (getPlayer().playbackEngine.getPlayState() != PlayState.PLAYING)
            {
                stopPlayer2();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Every view of the play area toggles the detail ring. A ring without a play URL ignores
        // the tap.
        if (v == mPlayIV || v == mPlayAreaLayout || v == mPlayLine || v == mPlayBar || v == mPlayLoadBar)
        {
            if (mRingWithLinkResult != null)
            {
                RingResItem item = mRingWithLinkResult.mRingResItem;
                if (item != null && item.hasPlayUrl())
                {
                    int playResult = playOrStop(mRingWithLinkResult.mRingResItem, -2, -2);
                    if (playResult == 1)
                    {
                        analysePlatfromRing(RingStat.OPT_PLAY);

                        analyseSearchDetail("3");
                        analyseNewStat("2");

                        mCurNotificationRingItem = new NotificationRingItem("ringdetail", mRingWithLinkResult.mRingResItem.getId(), mRingWithLinkResult.mRingResItem.getTitle(), mRingWithLinkResult.mRingResItem.mSinger, mRingWithLinkResult.mRingResItem);
                        RingPlayAtNotificationManager.getInstance(mContext).postNotification(mCurNotificationRingItem);


                        if (mCurPlayItem != null && mCurPlayItem instanceof ContactPlayableItem)
                        {
                            mPlayIV.setVisibility(View.GONE);
                            mPlayLoadBar.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (playResult == 0)
                    {
                        analyseSearchDetail("4");
                        analyseNewStat("3");
                    }
                }
            }

        }
        else if (v == mBtnLikeTv)
        {
            onClickLike();
        }
        else if (mLZuanAuthorImg == v)
        {
            if (mRingWithLinkResult != null && mRingWithLinkResult.mAuthor != null)
            {

                onClickAuthor(mRingWithLinkResult.mAuthor);
            }
        }
        else if (v == mBtnColorRingTv)
        {

            onSetColorRing();

        }
        else if (v == mBtnDownload)
        {
            // The download and set-ring buttons both toggle. While the download bar is showing, a
            // second tap cancels the job and brings back the action bar.
            if (mDownLayout.getVisibility() == View.VISIBLE)
            {
                stopDownload();
                mDownLayout.setVisibility(View.GONE);
                mBizLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                // mOnlyDown true marks a plain download; the setLocalRing call that follows is the
                // same as for the set-ring button.
                mOnlyDown = true;
                if (mRingWithLinkResult != null)
                {
                    if (mRingWithLinkResult.mRingResItem != null)
                    {
                        stopDownload();
                        mOperateRingType = OPRTYPE_DETAILRING;
                        // startDownload and updateDownloadTimes read the ring from
                        // mCurDownloadRingItem, so it is set before setLocalRing.
                        mCurDownloadRingItem = mRingWithLinkResult.mRingResItem;
                        analyseNewStat("110");
                        setLocalRing("4", mRingWithLinkResult.mRingResItem);
                        FlowerCollector.onEvent(mContext, "click_download_ring");
                    }
                }
            }
        }
        else if (v == mBtnSetRing)
        {
            if (mDownLayout.getVisibility() == View.VISIBLE)
            {
                stopDownload();
                mDownLayout.setVisibility(View.GONE);
                mBizLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mOnlyDown = false;
                if (mRingWithLinkResult != null)
                {
                    if (mRingWithLinkResult.mRingResItem != null)
                    {
                        stopDownload();
                        mOperateRingType = OPRTYPE_DETAILRING;
                        mCurDownloadRingItem = mRingWithLinkResult.mRingResItem;
                        mDownResType = TYPE_DETAIL;
                        analyseNewStat("101");

                        setLocalRing("4", mRingWithLinkResult.mRingResItem);
                    }
                }
            }

        }
        else if (v == mDownCtrl)
        {
            int imageId;
            // Pause drops the WebDownloader, so resume runs a fresh startDownload for
            // mCurDownloadRingItem.
            if (isDownloading())
            {
                stopDownload();
                imageId = R.drawable.btn_download_control_start;
            }
            else
            {
                mOperateRingType = OPRTYPE_DETAILRING;
                startDownload();
                imageId = R.drawable.btn_download_control_pause;
            }
            mDownCtrl.setImageResource(imageId);
        }
        else if (v == mReqFailedImageIv)
        {
            // The failure image retries both the detail request and the recommendation request.
            requestRingDetail(mRingWorkID);
            requestRecRing();
        }
        else if (v == mRecomRingTab)
        {
            mViewPager.setCurrentItem(TYPE_REC);
        }
        else if (v == mCommentTab)
        {
            mViewPager.setCurrentItem(TYPE_COMMENT);
        }

        else if (v == mSendSong)
        {
            FlowerCollector.onEvent(mContext, "click_send_on_detail");
            analyseNewStat("4");
            onClickFreeSend();
        }
        else if (v == mLikeOtherTv)
        {
            enjoy();
        }
        else if (v == mShareWxBtn)
        {
            // Share codes 0, 1 and 6 select the branches in share(). These buttons read
            // mRingWithLinkResult without a null check.
            startShare(0, mRingWithLinkResult.mRingResItem);
        }
        else if (v == mShareCircleBtn)
        {
            startShare(1, mRingWithLinkResult.mRingResItem);
        }
        else if (v == mShareQQBtn)
        {
            startShare(6, mRingWithLinkResult.mRingResItem);
        }
        else if (v == mShareMoreBtn)
        {
            startShare(mRingWithLinkResult.mRingResItem);
        }


    }

    private void enjoy()
    {
        // Needs both a detail result and an author; otherwise nothing happens.
        if (mRingWithLinkResult != null && mAuthorItem != null)
        {
            ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
            if (configInfo != null && configInfo.isLogin())
            {
                String userId = configInfo.getUserId();
                // Following yourself is ignored.
                if (userId != null && userId.equals(mAuthorItem.mUserId))
                {
                    return;
                }
                // The toggle is optimistic: the app-wide followed set and the button change at
                // once. onSetOrCancelLikeOtherFailed undoes exactly this toggle and shows the tip.
                mIsUserLiked = !mIsUserLiked;
                if (!mIsUserLiked)
                {
                    MyApplication.getInstance().removeLikedAuthor(mAuthorItem.mUserId);
                }
                else
                {
                    MyApplication.getInstance().addLikedAuthor(mAuthorItem.mUserId);
                }
                initLikeOtherStatus(mIsUserLiked);
                SetOrCancelEnjoyRequest request;
                String tips;
                request = new SetOrCancelEnjoyRequest(configInfo.getUserId(), mAuthorItem.mUserId, mIsUserLiked);
                if (mIsUserLiked)
                {
                    tips = String.format("由于网络原因，关注\"%s\"失败", mAuthorItem.mUserName);
                }
                else
                {
                    tips = String.format("由于网络原因，取消关注\"%s\"失败", mAuthorItem.mUserName);
                }
                // The tip names the direction of the change, so a later failure message says what
                // failed.
                MyApplication.getInstance().getThreadPool().addRequest(request, tips, mAuthorItem, this);
            }
            else
            {
                // Not logged in: the login screen returns to onActivityResult with
                // REQUEST_CODE_LOGIN_LIKEUSER, which calls enjoy again.
                userLogin(REQUEST_CODE_LOGIN_LIKEUSER);
            }
        }

    }

    /**
     * Sets only the text, the color list and the background; callers decide visibility.
     */
    private void initLikeOtherStatus(boolean isLiked)
    {
        //已关注
        if (isLiked)
        {
            mLikeOtherTv.setText("已关注");

            mLikeOtherTv.setTextColor(mContext.getResources().getColorStateList(R.color.liked_talent_textcolor));
            mLikeOtherTv.setBackgroundResource(R.drawable.liked_talent_bg);
        }
        else
        {
            mLikeOtherTv.setText("+关注");
            mLikeOtherTv.setTextColor(mContext.getResources().getColorStateList(R.color.add_like_talent_textcolor));
            mLikeOtherTv.setBackgroundResource(R.drawable.add_like_talents_bg);
        }
    }

    /**
     * Opens login with type 0. The result arrives in onActivityResult under requestCode.
     */
    private void userLogin(int requestCode)
    {
        if (mActivity != null)
        {
            Intent intent = new Intent(mActivity, LoginAndBindActivity.class);
            intent.putExtra("login_bind_type", 0);
            mActivity.startActivityForResult(intent, requestCode, R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    /**
     * Cancels only the detail request handler; the comment handlers have their own cancel methods.
     */
    private void cancelRequest()
    {
        if (mReqHandler != null)
        {
            mReqHandler.cancel();
            mReqHandler = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);

        // Only wait dialogs carry a request id. The id is first cancelled in the shared request
        // table, then the matching handler is stopped: 216 and 218 stop the detail request, 198
        // and REQUEST_TYPEID_GETMORE_RECOM the reply request, 182 the comment-list requests, and
        // 185 the comment upload.
        if (dialog instanceof WaitDialog)
        {

            int reqId = ((WaitDialog) dialog).requestId;
            HttpManager2.sRequestTable.cancel(reqId);
            // 铃声详情请求
            if (reqId == 216 || reqId == 218)
            {
                // 取消请求
                cancelRequest();
            }
            else if (reqId == 198 || reqId == REQUEST_TYPEID_GETMORE_RECOM)
            {
                cancelRequestComment();
            }
            else if (reqId == 182)
            {
                HttpManager2.cancelRequest(-1, 182);
            }
            else if (reqId == 185)
            {
                cancelAddCommentRequest();
            }
        }
    }

    @Override
    public void onTimeout(WaitDialog dialog, int timeoutRequestId)
    {
        // The dialog is dismissed and the id cancelled before the base class handles the timeout;
        // the branches below act per id.
        dismissWaitDialog();
        HttpManager2.sRequestTable.cancel(timeoutRequestId);
        super.onTimeout(dialog, timeoutRequestId);

        if (timeoutRequestId == 216 || timeoutRequestId == 218)
        {
            cancelRequest();
            // A detail timeout swaps in the failure image only when nothing has been shown; a page
            // drawn from cache keeps its content.
            if (mRingWithLinkResult == null)
            {
                mDetailLayout.setVisibility(View.VISIBLE);
                mReqFailedImageIv.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.GONE);

            }
        }
        else if (timeoutRequestId == REQUEST_TYPEID_GETMORE_RECOM)
        {
            cancelRequestComment();
            toast(R.string.network_timeout, "RingDetailEntity::3");
        }
        else if (timeoutRequestId == 198)
        {
            cancelRequestComment();
            toast(R.string.network_timeout, "RingDetailEntity::3");
        }
        else if (timeoutRequestId == 182)
        {
            HttpManager2.cancelRequest(-1, 182);
            toast(R.string.network_timeout, "RingDetailEntity::3");
            // A comment-list timeout is treated like an empty result, so the comment page still
            // gets an adapter and its empty area.
            onRequestCommentSuccess(null);
        }
        else if (timeoutRequestId == 185)
        {
            cancelAddCommentRequest();
            toast(R.string.network_timeout, "RingDetailEntity::3");
        }
        else if (timeoutRequestId == -1)
        {
            // Timeout id -1 releases the comment paging lock and closes the spinner.
            cancelMoreCommReq();
            toast(R.string.network_timeout, "RingDetailEntity::3");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 101 is handled as the return from a detail page. Without the DETAILPLAY flag the
        // whole method returns here, so none of the handling below runs for this code.
        if (requestCode == 101)
        {
            if (data.getBooleanExtra(DETAILPLAY, false) == false)
            {
                return;
            }
            PlayerService player = getPlayer();
            PlayState playState = player.playbackEngine.getPlayState();
            PlayableItem playItem = player.currentItem;
            // mCurPlayDetailData, saved in onClickComment, says which row was playing. If the
            // player's item changed, the saved category, index, ring and comment are restored.
            // While the player is PLAYING and the saved notification is current, the matching
            // adapter highlights that row again.
            if (mCurPlayDetailData != null)
            {
                RingDetailEntityPlayDetailData mPlayDetailData = (RingDetailEntityPlayDetailData) mCurPlayDetailData;
                mCurNotificationRingItem = mCurPlayDetailData.mPlayNotiItem;
                if (playItem != mCurPlayItem || mCurPlayItem == null)
                {
                    mCurPlayIndex = mPlayDetailData.mCurPlayIndex;
                    mCurPlayCategory = mPlayDetailData.mCurPlayCat;
                    mCurPlayRingResItem = mPlayDetailData.mRingItem;
                    mCurPlayComment = mPlayDetailData.mComment;
                    if (playState == PlayState.PLAYING)
                    {
                        if (RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem))
                        {
                            mCurPlayItem = playItem;
                            // Category 0 redraws the recommendation adapter; any other category
                            // redraws the comment adapter.
                            if (mCurPlayCategory == 0)
                            {
                                if (mRingAdapter != null)
                                {
                                    mRingAdapter.setPlayingIndex(mCurPlayIndex);
                                    mRingAdapter.mPlayingItem = mCurPlayItem;
                                    mRingAdapter.notifyDataSetChanged();
                                }
                            }
                            else
                            {
                                if (mCommentAdapter != null)
                                {
                                    mCommentAdapter.setPlayingIndex(mCurPlayIndex);
                                    mCommentAdapter.mPlayingItem = mCurPlayItem;
                                    mCommentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                // Whenever saved data exists, its notification is posted again.
                RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
            }
        }

        if (resultCode == Activity.RESULT_OK)
        {
            // 评论框拍照、选图等返回结果交给评论框处理
            if (requestCode == 10001 || requestCode == 501 || requestCode == 503 || requestCode == 502 ||
                    requestCode == 10010)
            {
                // Codes 10001, 501, 502, 503 and 10010 go to the comment input box unchanged.
                mCommentView.handleActivityResult(requestCode, resultCode, data);
            }
            // Code 103 carries a picked contact in a bundle. The contact is handed to the
            // set-local-ring dialog, which is then closed; a missing contact ends the method.
            if (requestCode == 103 && data != null)
            {
                if (mSetLocalRingDlg != null)
                {
                    Bundle bundle = data.getBundleExtra("extra_intent_name");
                    ContactInfo contactInfo = (ContactInfo) bundle.getSerializable("extra_bundle_name");
                    if (contactInfo == null)
                    {
                        return;
                    }
                    mSetLocalRingDlg.setContact(contactInfo);
                    mSetLocalRingDlg.dismiss();
                }
                if (mOperateRingType == OPRTYPE_DETAILRING)
                {
                    analysePlatfromRing(RingStat.OPT_SET_CONTACT_RING);
                    analyseSearchDetail("14");
                }


            }
            else if (requestCode == SEND_SONG_REQUESTCODE)
            {
                PlayerService player = getPlayer();
                PlayState playState = player.playbackEngine.getPlayState();
                mTempPlayNotiItem = RingPlayAtNotificationManager.getInstance(mContext).currentInfo;
                // After the send-song screen, playback is taken over as the detail ring, as in
                // playAuto, when the player is still preparing or playing and either the detail
                // ring was playing or the current notification key is "freesendfragment".
                // Otherwise the current notification is posted again under its own key.
                if ((playState == PlayState.PREPARE || playState == PlayState.PLAYING) && ((mCurPlayCategory == -2 && mCurPlayIndex == -2) || (mTempPlayNotiItem != null && "freesendfragment".equalsIgnoreCase(mTempPlayNotiItem.key))))
                {

                    mCurPlayCategory = -2;
                    mCurPlayIndex = -2;
                    mCurPlayItem = player.currentItem;
                    onPlayerStarted();

                    mTempPlayNotiItem = RingPlayAtNotificationManager.getInstance(mContext).currentInfo;
                    if (mTempPlayNotiItem != null)
                    {
                        mCurNotificationRingItem = new NotificationRingItem("ringdetail", mTempPlayNotiItem);
                        RingPlayAtNotificationManager.getInstance(mContext).postNotification(mCurNotificationRingItem);
                    }
                }
                else if (mTempPlayNotiItem != null)
                {
                    mCurNotificationRingItem = new NotificationRingItem(mTempPlayNotiItem.key, mTempPlayNotiItem);
                    RingPlayAtNotificationManager.getInstance(mContext).postNotification(mCurNotificationRingItem);
                }


            }
            else if (requestCode == REQUEST_CODE_LOGIN_LIKEUSER)
            {
                mIsLoginResume = true;
                enjoy();
            }

        }
        else
        {
            // Code 103 with result 1 is treated as a failure to set a contact ringtone.
            if (requestCode == 103 && resultCode == 1)
            {
                mIsActive = true;
                toast("对不起，由于某种原因设置联系人来电失败了");
            }
        }
    }

    protected void onSetColorRing()
    {
        if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null)
        {
            mOperateRingType = OPRTYPE_DETAILRING;
            // isNormalCR chooses between two pairs of stat codes. The mywork flag is passed on to
            // setColorRing.
            if (mRingWithLinkResult.mRingResItem.isNormalCR())
            {
                analyseSearchDetail("8");
                analyseNewStat("205");
            }
            else
            {
                analyseSearchDetail("5");
                analyseNewStat("201");
            }

            setColorRing(mRingWithLinkResult.mRingResItem, "mywork".equals(mFromType), OPRTYPE_DETAILRING);

        }

    }

    final void stopDownload()
    {
        // Drops the downloader reference, so isDownloading returns false whatever mDownloadState
        // holds.
        if (mWebDownload != null)
        {
            mWebDownload.stopDownload();
            mWebDownload = null;
        }
    }

    private boolean isDownloading()
    {
        return mWebDownload != null && mDownloadState == 1;
    }

    /**
     * 打开铃声下载任务，并启动界面更新线程
     */
    protected void startDownload()
    {
        // Downloads mCurDownloadRingItem, so callers set that field first. Without a download URL
        // nothing starts and mWebDownload keeps its previous value.
        String downloadUrl = getDownloadUrl(mCurDownloadRingItem);
        if (downloadUrl != null)
        {
            // 文件名
            String fileName = getRingTitle(mCurDownloadRingItem, downloadUrl);
            mMusicItem = new WebMusicItem();
            mMusicItem.setFileDownloadUrl(downloadUrl);
            mMusicItem.setFileName(fileName);
            StoragePathHelper.getInstance();
            mWebDownload = new WebDownloader(mMusicItem, mContext, StoragePathHelper.getDownloadDir(), true);
            mWebDownload.setDownloadInfoListener(this);
            mWebDownload.startAsync();

            // mProgressTick counts progress updates again from zero for each new download.
            mProgressTick = 0;
        }
    }

    /**
     * Downloader callbacks come from another thread. Each one only posts a runnable, and the view
     * changes happen on the UI thread.
     */
    @Override
    public void onDownloadRingring(final String soundId)
    {
        // 不在UI线程回调
        mActivity.runOnUiThread(new RingDetailEntityStartDownloadTask(this, soundId));
    }

    @Override
    public void onDownloadStarted(WebMusicItem musicItem)
    {
        mActivity.runOnUiThread(new RingDetailEntityDownloadStateTask(this));
    }

    @Override
    public void onProgress(WebMusicItem musicItem)
    {
        // Sizes are read on the callback thread and passed to the runnable as plain ints.
        if (musicItem != null && mActivity != null)
        {
            final int currentLength = musicItem.getCurrentDownloadingSize();
            final int totalLength = musicItem.getFileLength();

            LogUtils.debug("tester", "下载进度：" + currentLength + " / " + totalLength);
            mActivity.runOnUiThread(new RingDetailProgressRunnable(this, currentLength, totalLength));
        }
    }

    @Override
    public void onError(final boolean spaceNotEnough)
    {
        mActivity.runOnUiThread(new RingDetailDownloadErrorRunnable(this, spaceNotEnough));
    }

    @Override
    public void onSdcardSpaceError()
    {
        mActivity.runOnUiThread(new RingDetailNoStorageRunnable(this));
    }

    @Override
    public void onSdcardInvalid()
    {
        mActivity.runOnUiThread(new RingDetailNoSdRunnable(this));
    }

    /**
     * 下载错误处理
     */
    final void downloadError()
    {
        // Resets whichever place shows progress, chosen by mOperateRingType.
        if (mOperateRingType == OPRTYPE_COMMENTRING)
        {
            if (mCommentAdapter != null)
            {
                mCommentAdapter.setDownloadProgress(0, 0);
                mCommentAdapter.setDownloadState(0);
            }
        }
        else if (mOperateRingType == OPRTYPE_RECOMRING)
        {
            if (mRingAdapter != null)
            {
                mRingAdapter.setDownloadProgress(0, 0);
                mRingAdapter.setDownloadState(0);
            }
        }
        else if (mOperateRingType == OPRTYPE_DETAILRING)
        {
            // For the header bar: state 2, the action bar returns, and the control shows the start
            // icon so a tap can try again.
            mDownloadState = 2;
            mDownLayout.setVisibility(View.GONE);
            mBizLayout.setVisibility(View.VISIBLE);
            mDownCtrl.setImageResource(R.drawable.btn_download_control_start);
        }
    }

    // 不在UI线程回调
    public void onProgressMax()
    {
        mActivity.runOnUiThread(new RingDetailDownloadProgressRunnable(this));
    }

    @Override
    public void onDownloadCompleted()
    {
        // 不在UI线程回调
        if (mActivity != null)
        {
            mActivity.runOnUiThread(new RingDetailSetRingRunnable(this));
        }
    }

    /**
     * 更新下载次数
     */
    final void updateDownloadTimes()
    {
        // Reports a finished download through the background queue with the user id, ring id and
        // type. No listener is given, so the outcome is not checked.
        if (mCurDownloadRingItem != null)
        {
            ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
            SetLocalRingByIdRequest request = new SetLocalRingByIdRequest(configInfo.getUserId(), mCurDownloadRingItem.getId(), mCurDownloadRingItem.getType(), "4", null, null);
            RequestQueue queue = MyApplication.getInstance().getThreadPool();
            if (queue != null)
            {
                queue.addRequest(request, null, null, null);
            }
        }
    }

    /**
     * 设置本地铃时请求失败
     *
     * @param type
     */
    final void hintSetLocalRingFaild(int type)
    {
        // 停止当前设置
        if (mSetLocalRingDlg != null)
        {
            // The dialog's current setting is stopped first. Types 1, 2 and 3 each show their own
            // failure string; any other value only closes the dialog.
            mSetLocalRingDlg.cancelSetting();
            mSetLocalRingDlg.dismiss();
        }

        // 提示相关错误
        switch (type)
        {
            case 2:
                mActivity.toast(R.string.set_local_alarm_failed_tip);
                break;
            case 1:
                mActivity.toast(R.string.set_local_ring_failed_tip);
                break;
            case 3:
                mActivity.toast(R.string.set_local_sms_failed_tip);
                break;
        }
    }

    /**
     * 初始化界面数据
     */
    private void initViewDatas()
    {
        if (mRingWithLinkResult != null)
        {
            RingResItem ringItem = mRingWithLinkResult.mRingResItem;
            if (ringItem == null)
            {
                return;
            }
            // A duration already taken from the player is kept. Otherwise the item's text is
            // parsed, giving 0 when the text is empty.
            if (mDuration <= 0)
            {
                // 歌曲长度格式化
                if (!StringUtils.isEmpty(ringItem.mDuration))
                {
                    mDuration = formatDuration(ringItem.mDuration);
                }
                else
                {
                    mDuration = 0;
                }
            }
            // 标题
            String title = ringItem.getTitle();
            if (StringUtils.isNotEmpty(title))
            {
                mTitleTV.setVisibility(View.VISIBLE);
                mTitleTV.setMultiLinesText(title, 0, false, false);
            }
            else
            {
                mTitleTV.setVisibility(View.GONE);
            }
            mAuthorItem = mRingWithLinkResult.mAuthor;
            // The description falls back from mRingResDesc to mIntroduction.
            String introduce = ringItem.mRingResDesc;
            if (StringUtils.isEmpty(introduce))
            {
                introduce = ringItem.mIntroduction;
            }
            // Normal rings show the singer plus the description built by buildDesc, and never the
            // author block. Cool rings show only the description, plus the author block when the
            // author has a name.
            if (!ringItem.isCoolRingRes())
            {
                //普通铃声的简介带歌手
                String showStr = RingResListAdapter.buildDesc(ringItem.mSinger, introduce);
                if (StringUtils.isNotEmpty(showStr))
                {
                    mSongDesTv.setVisibility(View.VISIBLE);
                    mSongDesTv.setText(showStr);
                }
                else
                {
                    mSongDesTv.setVisibility(View.GONE);
                }
                mAuthorLayout.setVisibility(View.GONE);
            }
            else
            {
                //酷铃的简介只有铃声描述
                if (StringUtils.isNotEmpty(introduce))
                {
                    mSongDesTv.setVisibility(View.VISIBLE);
                    mSongDesTv.setText(introduce);
                }
                else
                {
                    mSongDesTv.setVisibility(View.GONE);
                }
                //如果没有作者
                if (mAuthorItem == null)
                {
                    mAuthorLayout.setVisibility(View.GONE);
                }
                else
                {
                    String authorName = mAuthorItem.mUserName;
                    if (!StringUtils.isEmpty(authorName))
                    {
                        mAuthorLayout.setVisibility(View.VISIBLE);
                        loadUserIcon();
                        String mUserId = mAuthorItem.mUserId;
                        setUserNameAndGender(authorName, mAuthorItem.getGender(), mAuthorItem.getSign());
                        // The follow button is hidden for your own work and for authors without an
                        // id. Otherwise its state comes from the app-wide followed set.
                        if (judgeIsMe(mUserId) || StringUtils.isEmpty(mUserId))
                        {
                            mLikeOtherTv.setVisibility(View.GONE);
                        }
                        else
                        {
                            mLikeOtherTv.setVisibility(View.VISIBLE);
                            mIsUserLiked = MyApplication.getInstance().isAuthorLiked(mUserId);
                            initLikeOtherStatus(mIsUserLiked);
                        }
                    }
                    else
                    {
                        mAuthorLayout.setVisibility(View.GONE);
                    }
                }
            }
            // 底部功能条
            updateBusinessView(ringItem);

            // 铃声标签
            updateLabelView();
            // 评论框
            setCommentViewData();
            // mHasAnalyseDetail makes the location suffix and the page-view stats happen once, so
            // mLoc does not grow with repeated calls.
            if (!mHasAnalyseDetail)
            {
                mLoc += "|铃声详情";
                mLocId = "70000";
                mLocName = "铃声详情";
                analyseNewStat("1");
                analyseSearchDetail("24");
                mHasAnalyseDetail = true;
            }
            mCommentView.setVisibility(View.VISIBLE);
            DownloadChecker checker = new DownloadChecker();
            // A ring already present at its download path disables the download button and shows
            // it as downloaded.
            if (checker.isDownloaded(mActivity, getRingPath(ringItem, ringItem.getAudioUrl())))
            {
                // 已下载
                mBtnDownload.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_downloaded, 0, 0);
                mBtnDownload.setClickable(false);
                mBtnDownload.setText("已下载");
            }
            else
            {
                mBtnDownload.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_download, 0, 0);
                mBtnDownload.setClickable(true);
                mBtnDownload.setText("下载");
            }
            loadShareImg(ringItem.getPicUrl());
        }

    }

    private boolean judgeIsMe(String userId)
    {
        // Both ids must be non-empty to count as the same user.
        boolean isMe = false;
        if (userId != null && !"".equals(userId))
        {
            String myId = AppSession.getInstance().getConfigInfo().getUserId();
            if (myId != null && !"".equals(myId))
            {
                isMe = myId.equals(userId);
            }
        }
        return isMe;
    }

    private void setUserNameAndGender(String mUserName, ViewHelper.Gender gender, String mSign)
    {
        mAuthorTv.setText(mUserName);
        ViewHelper.setGenderIcon(mAuthorTv, gender, 0, 0);
        if (StringUtils.isEmpty(mSign))
        {
            mAuthorSignTv.setVisibility(View.GONE);
        }
        else
        {
            mAuthorSignTv.setVisibility(View.VISIBLE);
            mAuthorSignTv.setText(mSign);
        }
    }

    /**
     * 更新业务
     *
     * @param ringItem
     */
    private void updateBusinessView(RingResItem ringItem)
    {
        // Also runs after later detail results and from notifySetColorRingAdapter, so the bar
        // follows the ring's current capabilities.
        if (ringItem == null)
        {
            return;
        }
        //发送歌曲
        if (ringItem.isCanSend())
        {
            mSendSong.setVisibility(View.VISIBLE);
        }
        else
        {
            mSendSong.setVisibility(View.GONE);
        }

        if (ringItem.isCanSetLocal())
        {
            mBtnDownload.setVisibility(View.VISIBLE);
            mBtnSetRing.setVisibility(View.VISIBLE);
        }
        else
        {
            mBtnDownload.setVisibility(View.GONE);
            mBtnSetRing.setVisibility(View.GONE);
        }


        if (ringItem.isLike())
        {
            mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_stored, 0, 0);
        }
        else
        {
            mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_store, 0, 0);
        }
        // The label shows the server count plus the local change in mMeLikeCount.
        mBtnLikeTv.setText(getShowStr(ringItem.getLikeCount(), mMeLikeCount));

        // 获取铃声用户信息
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        // 获取铃声用户运营商
        int mUserOpt = 0;
        // The operator stays 0 when not logged in, and isCanSetColorRing decides with that value.
        if (configInfo != null && configInfo.isLogin())
        {
            mUserOpt = configInfo.getOperator();
        }

        // Own works always get a clickable color-ring button, without the operator check.
        if ("mywork".equals(mFromType) && ringItem != null)
        {
            mBtnColorRingTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_colorring, 0, 0);
            mBtnColorRingTv.setClickable(true);


            RingLabelHelper.setLabel(mContext, mBtnColorRingTv, mBtnColorRingTv, false);
            mBtnColorRingTv.setText(getRingCountStr(ringItem));
        }
        else if (ringItem != null && ringItem.isCanSetColorRing(mUserOpt))
        {
            mBtnColorRingTv.setVisibility(View.VISIBLE);

            mBtnColorRingTv.setText(getRingCountStr(ringItem));
            if (ringItem.isCoolRingRes())
            {
                RingLabelHelper.setLabel(mContext, mBtnColorRingTv, mBtnColorRingTv, false);
            }
        }
        else
        {
            mBtnColorRingTv.setVisibility(View.GONE);
        }
    }

    /**
     * 更新铃音标签UI
     */
    private void updateLabelView()
    {
    }

    private int getLabelWidth(String label)
    {
        // Width in pixels of a label at 14 sp plus 24 dp of margin; an empty label gives 0. For
        // example, text measuring 56 px at a density where 24 dp is 72 px gives 128.
        int width = 0;
        if (!StringUtils.isEmpty(label))
        {
            if (mLabelTextPaint == null)
            {
                mLabelTextPaint = new Paint();
                mLabelTextPaint.setTextSize(DensityUtils.sp2px(14, mContext));
                mLabelTextLeftMargin = DensityUtils.dip2px(24, mContext);
            }
            width = (int) mLabelTextPaint.measureText(label, 0, label.length()) + mLabelTextLeftMargin;
        }
        return width;
    }

    /**
     * 初始化评论框数据
     */
    private void setCommentViewData()
    {
        if (mRingWithLinkResult != null)
        {
            RingResItem ringItem = mRingWithLinkResult.mRingResItem;
            if (ringItem != null)
            {
                // Both the resource name and the hint carry the ring title; edit focus is disabled
                // until the input box enables it.
                mCommentView.setResName(ringItem.getTitle());
                String hint = String.format("评论%s:", ringItem.getTitle());
                mCommentView.setHint(hint);
                mCommentView.disableEditFocus();
            }
        }
    }

    private void initCommentAdapter()
    {
        // Builds a comment result from the paging fields and the first comment page that come
        // inside the detail result. The comment list therefore shows without a separate request,
        // and requestMoreComment continues from that page id and index.
        if (mRingWithLinkResult == null)
        {
            return;
        }
        mRingCommentResult = new QueryCommentV5Result();
        mRingCommentResult.setStatus(mRingWithLinkResult.getStatus());
        mRingCommentResult.setReturnCode(mRingWithLinkResult.getReturnCode());
        mRingCommentResult.setReturnDesc(mRingWithLinkResult.getReturnDesc());
        mRingCommentResult.setTotal(mRingWithLinkResult.getTotal());
        mRingCommentResult.setPageCount(mRingWithLinkResult.getPageCount());
        mRingCommentResult.setPageId(mRingWithLinkResult.getPageId());
        mRingCommentResult.setPageIndex(mRingWithLinkResult.getPageIndex());
        mRingCommentResult.setPageSize(mRingWithLinkResult.getPageSize());
        // The same list object is shared with the detail result, not copied.
        mRingCommentResult.mCommentList = mRingWithLinkResult.mCommentList;
        setCommentAdapter(mRingCommentResult.mCommentList);

        if (mRingCommentResult != null && mRingCommentResult.hasMore())
        {
            mPullCommentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        else
        {
            mPullCommentListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    private void setCommentAdapter(List<CommentItem> list)
    {
        // Creates a new adapter every time, so the previous one's playing row and menu state are
        // not carried over.
        mCommentAdapter = new RingCommentAdapter(mActivity, mCommentListView, list);
        mCommentAdapter.mListener = this;
        mPullCommentListView.setVisibility(View.VISIBLE);
        // An empty or null list gets a 150 dp empty area.
        if (list == null || list.size() <= 0)
        {
            int height = DensityUtils.dip2px(150, MyApplication.getInstance());
            mCommentAdapter.setEmptyHeight(height);
        }
        mCommentListView.setAdapter(mCommentAdapter);
        // Groups are expanded so each comment's replies are visible.
        int groupCount = mCommentListView.getCount();
        for (int i = 0; i < groupCount; i++)
        {
            mCommentListView.expandGroup(i);
        }
    }


    /**
     * 获取彩铃按钮文字
     *
     * @param ringItem
     * @return 带设置次数的彩铃按钮文字
     */
    private String getRingCountStr(RingResItem ringItem)
    {
        String ringCount;
        // A null ring gives an empty string. A count of "0" or an empty count uses the plain
        // label; any other count uses the label with the formatted count. Cool rings also get the
        // free or VIP-free suffix, chosen by isVipUser.
        if (ringItem == null)
        {
            ringCount = "";
        }
        else
        {
            String count = ringItem.mDiyRingCount;
            if (StringUtils.isEmpty(count))
            {
                count = "0";
            }
            ringCount = mContext.getResources().getString(R.string.work_menu_colorring);

            if (!count.equalsIgnoreCase("0"))
            {
                String typeStr = mContext.getResources().getString(R.string.work_menu_colorring_with_nub);
                ringCount = String.format(Locale.getDefault(), typeStr, NumberFormatHelper.formatCountStr(count));
            }

            if(ringItem.isCoolRingRes())
            {
                if (isVipUser())
                {
                    ringCount += mContext.getString(R.string.free_sign);
                }
                else
                {
                    ringCount += mContext.getString(R.string.vip_free_sign);
                }
            }
        }

        return ringCount;
    }

    private boolean isVipUser()
    {
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();

        // VIP means the config exists and isDiyRingUser2 is true; no config counts as not VIP.
        if (configInfo != null && configInfo.isDiyRingUser2())
        {
            return true;
        }
        return false;
    }

    /**
     * 更新铃声播放时长
     */
    final void updatePlayDuration()
    {
        // Progress text and bar are updated on the UI thread.
        mActivity.runOnUiThread(new RingDetailPlayProgressRunnable(this));
    }

    private void onClickAuthor(AuthorItem item)
    {
        // Normal authors open the user page and exclusive authors their own page. Both need a user
        // id; any other author does nothing.
        if (item.isNormalAuthor() && StringUtils.isNotEmpty(item.mUserId))
        {
            AccountInfo user = new AccountInfo(item);
            Intent intent = new Intent(mActivity, UserMainPageActivity.class);
            intent.putExtra("bindinfo", user);
            intent.putExtra("isme", false);
            mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        }
        else if (item.isExculsiveAuthor() && StringUtils.isNotEmpty(item.mUserId))
        {
            Intent intent = new Intent(mActivity, ExclusiveMainPageActivity.class);
            intent.putExtra("userid", item.mUserId);
            mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        }

    }

    /**
     * 喜欢/取消喜欢当前操作的铃声资源。 去判断是否已登录，如果未登录，就登录
     */
    private void onClickLike()
    {
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();

        // 已登陆的
        if (configInfo != null && !configInfo.isNotLogin())
        {

            if (mRingWithLinkResult == null || mRingWithLinkResult.mRingResItem == null)
            {
                return;
            }
            RingResItem ringItem = mRingWithLinkResult.mRingResItem;

            // mIsRingEnjoy keeps the state from before the tap. The item flips now, the local
            // count moves by one, and the request sends the new state. The background callback
            // reads mIsRingEnjoy to pick stats, and onSetOrCancelLikeFailed reverses the change.
            // For example, an unliked ring with 12 from the server shows 13 after the tap.
            mIsRingEnjoy = ringItem.isLike();
            ringItem.setLike(!mIsRingEnjoy);

            if (mIsRingEnjoy)
            {
                mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_store, 0, 0);
                mMeLikeCount -= 1;
            }
            else
            {
                mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_stored, 0, 0);
                mMeLikeCount += 1;
            }

            mBtnLikeTv.setText(getShowStr(ringItem.getLikeCount(), mMeLikeCount));

            RequestQueue queue = MyApplication.getInstance().getThreadPool();
            String userId = AppSession.getInstance().getConfigInfo().getUserId();
            SetOrCancelLikeRequest request = new SetOrCancelLikeRequest(userId, ringItem.getId(), ringItem.getType(), !mIsRingEnjoy);

            String errTip = mIsRingEnjoy ? String.format(Locale.getDefault(), "由于网络原因，取消收藏\"%s\"失败", ringItem.getTitle()) : String.format(Locale.getDefault(), "由于网络原因，收藏\"%s\"失败", ringItem.getTitle());
            queue.addRequest(request, errTip, "0", this);

        }
        else
        {
            // Not logged in: command 14 goes to login, and handleOtherCommand maps 14 back to
            // onClickLike.
            login(14);
        }
    }

    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult result, int requestType, String errMsg, Object object)
    {

        // Type 133 is judged with mIsRingEnjoy and LikeSyncHelper; type 145 posts
        // RingDetailLikeStatRunnable. Failures of either go through onBackgroundPoolRequestError.
        switch (requestType)
        {
            case 133:
                if (result == null || result.requestFailed())
                {
                    onBackgroundPoolRequestError(-1, requestType, errMsg, object);
                }
                else
                {
                    // Other listeners learn the old and new like state through LikeSyncHelper.
                    LikeSyncHelper.getInstance().notifyWasLiked(mIsRingEnjoy);
                    LikeSyncHelper.getInstance().notifyLiked(!mIsRingEnjoy);
                    if (!mIsRingEnjoy)
                    {
                        if ("mywork".equals(mFromType) || "mystore".equals(mFromType))
                        {
                            analysePlatfromRing(RingStat.OPT_LIKE);
                        }
                        else
                        {
                            analyseSearchDetail("26");
                            analyseNewStat("6");
                        }
                    }
                    else
                    {
                        analyseNewStat("7");
                    }
                }
                break;
            case 145:
                if (result == null || result.requestFailed())
                {
                    this.onBackgroundPoolRequestError(-1, requestType, errMsg, object);
                }
                else
                {
                    mUIHandler.post(new RingDetailLikeStatRunnable(this));
                }
                break;
        }

    }

    @Override
    public void onBackgroundPoolRequestError(int errorType, int requestType, String errMsg, Object object)
    {
        // Errors of any type move to the UI thread together with their type, tip and object.
        mUIHandler.post(new RingDetailLikeFailedRunnable(this, requestType, errMsg, object));

    }

    final void onSetOrCancelLikeOtherFailed(String tip, Object obj)
    {
        // Undoes the toggle made by enjoy(): flips mIsUserLiked back, restores the followed set
        // and the button, then shows the tip.
        if (mAuthorItem != null)
        {
            mIsUserLiked = !mIsUserLiked;
            if (!mIsUserLiked)
            {
                MyApplication.getInstance().removeLikedAuthor(mAuthorItem.mUserId);
            }
            else
            {
                MyApplication.getInstance().addLikedAuthor(mAuthorItem.mUserId);
                FlowerCollector.onEvent(mContext,"interestuser_at_ringdetail");
            }

            initLikeOtherStatus(mIsUserLiked);
        }

        toast(tip);
    }

    /**
     * 铃声收藏或取消收藏失败回调。
     *
     * @param tip
     * @param obj
     */
    final void onSetOrCancelLikeFailed(String tip, Object obj)
    {
        // Undoes onClickLike's change: flips the item back and moves the local count one step the
        // other way, for example from 13 back to 12.
        RingResItem ringItem = mRingWithLinkResult.mRingResItem;
        ringItem.setLike(!ringItem.isLike());

        if (ringItem.isLike())
        {
            mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_stored, 0, 0);
            mMeLikeCount += 1;
        }
        else
        {
            mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_store, 0, 0);
            mMeLikeCount -= 1;
        }

        mBtnLikeTv.setText(getShowStr(ringItem.getLikeCount(), mMeLikeCount));
        toast(tip);
    }

    /**
     * 分享
     *
     * @param shareType
     * @param ringItem
     */
    private void share(int shareType, RingResItem ringItem, StatInfo mStatInfo, boolean needAnalyse)
    {
        // The share carries the title, the audio URL, the singer as content, and the ring's share
        // page URL.
        String title = ringItem.getTitle();
        String musicUrl = ringItem.getAudioUrl();
        String content = ringItem.mSinger;
        String redirectUrl = ShareUrlHelper.getRingShareUrl(ringItem.getId());

        // 保存回调对象
        RingDetailShareListener mShareListen = new RingDetailShareListener(this);

        // 再分享，提前释放资源
        if (mShareHelper != null)
        {
            // A previous helper is released before a new one replaces it.
            mShareHelper.release();
            mShareHelper = null;
        }

        // 分享
        mShareHelper = new ShareHelper(mContext, ringItem.getPicUrl());
        mShareHelper.setStatInfo(mStatInfo);
        // 1, 0 and 6 pick the three share calls; any other value only creates the helper.
        if (shareType == 1)
        {
            if (needAnalyse)
            {
                analyseUserOptStat(mLoc, ringItem.getId(), NewStat.OBJTYPE_RING, "305", 0, null);
            }
            mShareHelper.shareToCircle(title, content, musicUrl, redirectUrl, mShareListen);
        }
        else if (shareType == 0)
        {
            if (needAnalyse)
            {
                analyseUserOptStat(mLoc, ringItem.getId(), NewStat.OBJTYPE_RING, "303", 0, null);
            }
            mShareHelper.shareToWeixin(title, content, musicUrl, redirectUrl, mShareListen);
        }
        else if (shareType == 6)
        {
            if (needAnalyse)
            {
                analyseUserOptStat(mLoc, ringItem.getId(), NewStat.OBJTYPE_RING, "307", 0, null);
            }
            mShareHelper.shareToQQ(title, ringItem.getPicUrl(), redirectUrl, content, mShareListen);
        }
    }

    /**
     * 请求分享格式转换
     */
    final void requestForShareFormat()
    {
        // Sent through the background queue without a listener. Unlike updateDownloadTimes, it
        // passes type "3" together with the audio URL and the dym id.
        if (mRingWithLinkResult.mRingResItem != null)
        {
            // 队列
            RequestQueue queue = MyApplication.getInstance().getThreadPool();
            // 用户Id
            String userId = AppSession.getInstance().getConfigInfo().getUserId();

            SetLocalRingByIdRequest request = new SetLocalRingByIdRequest(userId, mRingWithLinkResult.mRingResItem.getId(), mRingWithLinkResult.mRingResItem.getType(), "3", mRingWithLinkResult.mRingResItem.getAudioUrl(), mRingWithLinkResult.mRingResItem.getDymId());

            queue.addRequest(request, null, null, null);
        }
    }

    /**
     * 加载分享图片
     *
     * @param url 分享图片地址
     */
    private void loadShareImg(String url)
    {
        // Prefetch only; nothing is drawn here.
        ImageLoader.prefetch(url);
    }

    @Override
    protected void handleOtherCommand(int cmd)
    {
        super.handleOtherCommand(cmd);

        // Commands passed to login come back here: 14 repeats the like, and 25 resends the comment
        // with the stored target and parameters.
        switch (cmd)
        {
            case 14:
                onClickLike();
                break;
            case 25:
                addRingCommentRequest(mCurCommentItem, mCurReComment, mCurCommentParam);
                break;
        }
    }

    /**
     * 格式化当前歌曲时长
     *
     * @param duration 歌曲时长，格式化之前是00:00
     * @return 毫秒 int
     */
    private int formatDuration(String duration)
    {
        // Text like "03:25" becomes 1000 * (3 * 60 + 25) = 205000. Both the ASCII and the
        // full-width colon are accepted. No colon, or a colon at index 0, gives 0; a part that
        // fails to parse counts as 0.
        int durationInt = 0;

        int index = duration.indexOf(":");
        if (index <= 0)
        {
            index = duration.indexOf("：");
        }

        if (index > 0)
        {
            try
            {
                String min = duration.substring(0, index);
                //去除冒号的一位
                String sec = duration.substring(index + 1, duration.length());
                int minInt = NumberUtils.parseInt(min, 0);
                int secInt = NumberUtils.parseInt(sec, 0);

                durationInt = 1000 * (minInt * 60 + secInt);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        return durationInt;
    }

    @Override
    protected void handleOtherUIMessage(Message msg)
    {
        super.handleOtherUIMessage(msg);

        switch (msg.what)
        {
            // The cache result is always stored but drawn only when the live detail is not pending
            // and nothing is shown yet; drawing it also closes the wait dialog.
            case CACHE_LOADED:
                mLoadingCache = false;
                QueryRingWithLinkResult result = (QueryRingWithLinkResult) msg.obj;
                if (result != null && result.mRingResItem != null)
                {
                    // 有缓存了, 如果ringdetail请求已返回，则不处理缓存
                    mCacheRingWithLinkResult = result;
                    if (!mRequestingDetail && mRingWithLinkResult == null)
                    {
                        // 缓存界面显示
                        onRequestRingAndCommentSuccess(result);
                        dismissWaitDialog();
                    }
                }
                break;
            case RESET_REFRESH_VIEW:
                mPullCommentListView.onRefreshComplete();
                break;
            case RESET_REFRESH_RINGVIEW:
                mRingListView.onRefreshComplete();
                break;
            case RESET_RINGLISTVIEW_TOP:
                mRingListView.getRefreshableView().setSelectionFromTop(0, 0);
                break;
            case RESET_COMLISTVIEW_TOP:
                mCommentListView.setSelectionFromTop(0, 0);
                break;
        }

    }

    /**
     * 加载当前评论item
     *
     * @param position CommentItem在父列表中的位置
     * @return 评论item
     */
    private CommentItem getCommentRing(int position)
    {
        // A position outside the list, or no stored list, gives null, so each click handler below
        // returns at once.
        return mRingCommentResult != null ? (position >= 0 && position < mRingCommentResult.size() ? mRingCommentResult.getItem(position) : null) : null;

    }

    @Override
    public void onClickPlayRing(int pos)
    {
        // Plays a comment's ring as category TYPE_REC at its row, and resets the header play area,
        // because the detail ring no longer plays.
        CommentItem item = getCommentRing(pos);
        if (item == null)
        {
            return;
        }

        RingResItem ringItem = item.mRingItem;
        if (ringItem == null)
        {
            return;
        }
        mCurPlayComment = item;
        mCurPlayRingResItem = ringItem;
        int playResult = playOrStop(ringItem, TYPE_REC, pos);
        if (playResult == 1)
        {
            if (mOpertaer != null)
            {
                mOpertaer.cancel();
                mOpertaer = null;
            }
            mPlayIV.setVisibility(View.VISIBLE);
            mPlayLoadBar.setVisibility(View.GONE);
            mPlayIV.setImageResource(R.drawable.ring_detail_play_start);
            mPlayBar.setProgress(0);
            mDurationTv.setText("00:00");

            // On a new row any download stops, and a ring that can be set neither locally nor as
            // color ring shows the configured tip. The operator counts only when the user is
            // logged in and has a caller.
            if (mCommentAdapter.mPlayingIndex != pos)
            {
                stopDownload();
                mCommentAdapter.setPlayingIndex(pos);
                ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
                // 获取铃声用户运营商
                int mUserOpt = 0;
                //不可设铃也不可设彩铃
                if (configInfo != null && configInfo.hasCaller() && configInfo.isLogin())
                {
                    mUserOpt = configInfo.getOperator();
                }
                if (!ringItem.isCanSetLocal() && !ringItem.isCanSetColorRing(mUserOpt))
                {
                    toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
                }
            }

            mCommentAdapter.mPlayingItem = mCurPlayItem;

            // The notification key is the comment id; onClickNotificationPlay's last branch
            // depends on this.
            mCurNotificationRingItem = new NotificationRingItem(item.mCommentId, ringItem.getId(), ringItem.getTitle(), ringItem.mSinger, ringItem);
            RingPlayAtNotificationManager.getInstance(mContext).postNotification(mCurNotificationRingItem);
        }
    }

    @Override
    public void onClickOpenRingMenu(int pos)
    {
        CommentItem item = getCommentRing(pos);
        if (item == null)
        {
            return;
        }

        RingResItem ringItem = item.mRingItem;
        if (ringItem == null)
        {
            return;
        }

        stopDownload();

        // Tapping the open menu closes it; any other row opens its own menu. The previous row's
        // download has already been stopped.
        if (mCommentAdapter.mMenuIndex == pos)
        {
            mCommentAdapter.setMenuIndex(-1);
        }
        else
        {
            mCommentAdapter.setMenuIndex(pos);
            ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
            // 获取铃声用户运营商
            int mUserOpt = 0;
            //不可设铃也不可设彩铃
            if (configInfo != null && configInfo.hasCaller() && configInfo.isLogin())
            {
                mUserOpt = configInfo.getOperator();
            }
            if (!ringItem.isCanSetLocal() && !ringItem.isCanSetColorRing(mUserOpt))
            {
                toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
            }
        }
    }

    public void onClickEnjoyRing(int pos)
    {

    }

    @Override
    public void onClickSetColorRing(int pos)
    {
        CommentItem item = getCommentRing(pos);
        if (item == null)
        {
            return;
        }

        RingResItem ringItem = item.mRingItem;
        if (ringItem == null)
        {
            return;
        }

        // Marks the action as a comment ring for downloadError and the color-ring stat callbacks.
        mOperateRingType = OPRTYPE_COMMENTRING;
        setColorRing(ringItem, false, pos);
    }

    @Override
    public void onClickDownload(int pos)
    {

        CommentItem item = getCommentRing(pos);
        if (item == null)
        {
            return;
        }

        RingResItem ringItem = item.mRingItem;
        if (ringItem == null)
        {
            return;
        }

        // Same flow as the header download button, but tagged for the comment adapter.
        stopDownload();

        mCurDownloadRingItem = ringItem;
        mDownResType = TYPE_COMMENT;
        mOperateRingType = OPRTYPE_COMMENTRING;
        setLocalRing("4", ringItem);
    }

    @Override
    public void onClickOnlyDownload(int pos)
    {

    }

    @Override
    public void onClickShare(int pos)
    {
        CommentItem item = getCommentRing(pos);
        if (item == null)
        {
            return;
        }

        RingResItem ringItem = item.mRingItem;
        if (ringItem == null)
        {
            return;
        }

        shareRingItem(ringItem, null, null);
    }

    @Override
    public void onClickDownloadCtrl(int position)
    {
        if (mCommentAdapter != null)
        {
            int imageId;
            // Adapter state 1 means running: a tap pauses and sets 2; otherwise the download of
            // mCurDownloadRingItem starts and the state becomes 1.
            if (mCommentAdapter.mDownloadState == 1)
            {
                stopDownload();
                imageId = 2;
                mCommentAdapter.setDownloadState(imageId);
            }
            else
            {
                mOperateRingType = OPRTYPE_COMMENTRING;
                startDownload();
                imageId = 1;
                mCommentAdapter.setDownloadState(imageId);
            }
        }
    }

    @Override
    public void onClickComment(int pos)
    {
        CommentItem item = getCommentRing(pos);
        if (item == null)
        {
            return;
        }

        RingResItem ringItem = item.mRingItem;
        if (ringItem == null)
        {
            return;
        }
        // 界面跳转
        gotoRingDetailActivity(ringItem, mCurPlayCategory, pos, true, null, null, null, null, null);

        // Saves the current play state and this ring's notification, so the code 101 branch of
        // onActivityResult can restore the playing row when the user comes back.
        mCurPlayDetailData = new RingDetailEntityPlayDetailData(this, mCurPlayCategory, pos, null, new NotificationRingItem(item.mCommentId, ringItem.getId(), ringItem.getTitle(), ringItem.mSinger, ringItem), ringItem, item);
    }

    @Override
    public void onClickCommentToAdd(View tipView, int commentPosition, CommentItem commentItem)
    {
        if (commentItem != null)
        {
            // A top-level reply clears any sub-reply target. mCurCommentItem and mCurReComment
            // decide in addRingCommentRequest which comment the text answers.
            mCurCommentItem = commentItem;
            mCurReComment = null;

            mCommentView.setAddLayoutVisible(false);
            String hint = String.format("回复%s:", commentItem.mUserName);
            mCommentView.setEditHint(hint);
            getCommentBotPos(tipView);

        }
    }

    private void getCommentBotPos(View tipView)
    {
        // Stores the screen y of the tapped view's bottom edge: a top at 1400 with height 100
        // gives 1500. onSizeChanged uses this value when the keyboard opens.
        int location[] = new int[2];
        tipView.getLocationOnScreen(location);
        mCommentBotPos = location[1] + tipView.getHeight();
        int listPos[] = new int[2];
        mCommentView.getLocationOnScreen(listPos);
    }

    @Override
    public void onClickReCommentToAdd(View tipView, int currentPos, int parentPos, CommentItem commentItem, ReComment reComment)
    {
        if (commentItem != null && reComment != null)
        {
            mCurCommentItem = commentItem;
            mCurReComment = reComment;
            mCommentView.setAddLayoutVisible(false);

            String hint = String.format("回复%s:", reComment.mUserName);
            mCommentView.setEditHint(hint);
            getCommentBotPos(tipView);
        }
    }

    @Override
    public void onClickAuthor(int position, CommentItem commentItem)
    {
        if (commentItem != null && StringUtils.isNotEmpty(commentItem.mUserId))
        {
            if ("0".equals(commentItem.mUserType))
            {
                AccountInfo user = new AccountInfo();
                user.mId = commentItem.mUserId;
                user.mNickName = commentItem.mUserName;
                user.mHeadPicUrl = commentItem.mUserHead;
                Intent intent = new Intent(mActivity, UserMainPageActivity.class);
                intent.putExtra("bindinfo", user);
                intent.putExtra("isme", false);
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            }
            else if ("1".equals(commentItem.mUserType))
            {
                Intent intent = new Intent(mActivity, ExclusiveMainPageActivity.class);
                intent.putExtra("userid", commentItem.mUserId);
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            }
        }
    }

    @Override
    public void onClickCommentPic(int position, SimpleDraweeView imgView, CommentItem commentItem)
    {
        if (commentItem != null && StringUtils.isNotEmpty(commentItem.mImgUrl))
        {
            // Below API 14 a preview dialog is shown. Otherwise the zoom view is created once,
            // added over the whole root, and zoom gets the tapped image, the original uri from its
            // tag, and the full image URL.
            if (android.os.Build.VERSION.SDK_INT < 14)
            {
                ImagePreviewDialog previewDialog = new ImagePreviewDialog(mActivity, (commentItem.mImgUrl));
                previewDialog.show();
            }
            else
            {
                if (mZoomImager == null)
                {
                    mZoomImager = new ImageZoomer();
                }

                // 如果没有初始化，初始化缩放view
                if (mExpandImageView == null)
                {
                    mExpandImageView = (SimpleDraweeView) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.zoom_image_view, null);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mRootView.addView(mExpandImageView, layoutParams);
                    mExpandImageView.setBackgroundColor(Color.BLACK);
                    mExpandImageView.setVisibility(View.GONE);
                }

                // 拿到原始的uri
                Uri uri = (Uri) imgView.getTag(R.id.ic__uri);
                String orgUrl = null;
                if (uri != null)
                {
                    orgUrl = uri.toString();
                }

                mZoomImager.zoom(mRootView, imgView, mExpandImageView, orgUrl, commentItem.mImgUrl);
            }


        }
    }

    /**
     * 隐藏扩展后的评论图片。
     *
     * @return 是否有显示
     */
    public boolean hideExpandImage()
    {
        boolean isHidden = false;
        // Returns true only when the zoomed image was visible and has now been hidden.
        if (mZoomImager != null && mZoomImager.mVisibility == View.VISIBLE)
        {
            mZoomImager.hide();
            isHidden = true;
        }

        return isHidden;
    }

    @Override
    public void onClickReCommentUser(int position1, int position2, ReComment reComment)
    {
        if (reComment != null && StringUtils.isNotEmpty(reComment.mUserId))
        {
            // User type "0" opens the normal user page and "1" the exclusive page; other types do
            // nothing.
            if ("0".equals(reComment.mUserType))
            {
                AccountInfo user = new AccountInfo();
                user.mId = reComment.mUserId;
                user.mNickName = reComment.mUserName;
                user.mHeadPicUrl = reComment.mUserHead;
                Intent intent = new Intent(mActivity, UserMainPageActivity.class);
                intent.putExtra("bindinfo", user);
                intent.putExtra("isme", false);
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            }
            else if ("1".equals(reComment.mUserType))
            {
                Intent intent = new Intent(mActivity, ExclusiveMainPageActivity.class);
                intent.putExtra("userid", reComment.mUserId);
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            }

        }
    }

    @Override
    public void onClickReCommentedUser(int position1, int position2, ReComment reComment)
    {
        if (reComment != null && StringUtils.isNotEmpty(reComment.mCommentedUserId))
        {
            // Same routing for the user being replied to; no head picture is passed here.
            if ("0".equals(reComment.mCommentedUserType))
            {
                AccountInfo user = new AccountInfo();
                user.mId = reComment.mCommentedUserId;
                user.mNickName = reComment.mCommentedUserName;
                Intent intent = new Intent(mActivity, UserMainPageActivity.class);
                intent.putExtra("bindinfo", user);
                intent.putExtra("isme", false);
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            }
            else if ("1".equals(reComment.mCommentedUserType))
            {
                Intent intent = new Intent(mActivity, ExclusiveMainPageActivity.class);
                intent.putExtra("userid", reComment.mCommentedUserId);
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            }
        }
    }

    @Override
    public void onClickReCommentGetMore(int position1, int position2, CommentItem commentItem)
    {
        if (commentItem != null)
        {
            // Four cases. Fully shown with all replies fetched: collapse and scroll to that
            // comment. Shown but not all fetched: request the next reply page. Hidden with all
            // fetched: just show. Hidden otherwise: request the first reply page.
            if (commentItem.mShowAllRecom)
            {
                // 收起
                if (commentItem.hasGetAllRing())
                {
                    commentItem.mShowAllRecom = false;
                    mCommentAdapter.notifyDataSetChanged();
                    mCommentListView.setSelection(mCommentAdapter.getGroupFlatPosition(position1));
                }
                else
                {
                    requestMoreRecom(commentItem);
                }
            }
            else
            {
                if (commentItem.hasGetAllRing())
                {
                    // 已有回复列表直接显示
                    commentItem.mShowAllRecom = true;
                    mCommentAdapter.notifyDataSetChanged();
                }
                else
                {
                    // 请求回复列表
                    requestReply(commentItem);
                }
            }
        }
    }

    @Override
    public void onClickCommentAdd()
    {

    }

    @Override
    public void onClickCommentPlayRing()
    {
        // The page's player is stopped and the category set to -1, so neither the header nor a
        // list row shows as playing while the input box plays.
        stopPlayer();
        onPlayerStopped();
        mCurPlayCategory = -1;
    }

    @Override
    public void onClickCommentGoSelectActivity()
    {
        stopPlayer();
        onPlayerStopped();
    }

    @Override
    public void onClickPost(CommentParam param)
    {
        if (param != null)
        {
            // The parameters are kept in mCurCommentParam, so a post retried after login through
            // command 25 can reuse them.
            mCommentView.stopPlayback();
            mCurCommentParam = param;
            // 上传
            addRingCommentRequest(mCurCommentItem, mCurReComment, mCurCommentParam);
        }

    }

    @Override
    public void onClickDeleteRing()
    {
        mCommentView.resetRingAppendix();
    }

    /**
     * 隐藏已经显示的评论编辑框，如果已经显示的话
     *
     * @return 是否有隐藏
     */
    public boolean isShowAddPicRingComment()
    {
        return mCommentView.hideAddPicRingIfShown();
    }

    public void hideShowAddPicRingComLayout()
    {
        mCommentView.hideAddPicRing();
    }

    private void addRingCommentRequest(CommentItem commentItem, ReComment reComment, CommentParam param)
    {
        // Does nothing without a loaded ring. With no commentItem it posts a top-level comment.
        // When answering a reply, that reply's id becomes mReplyId; otherwise mReplyId is null.
        if (mRingWithLinkResult == null || mRingWithLinkResult.mRingResItem == null)
        {
            return;
        }

        ConfigInfo info = AppSession.getInstance().getConfigInfo();

        if (info != null && !info.isNotLogin())
        {

            // 拼装请求包
            AddCommentv5Request request = new AddCommentv5Request();
            request.mUserId = info.getUserId();
            request.mResId = mRingWithLinkResult.mRingResItem.getId();
            if (commentItem != null)
            {
                request.mCommentId = commentItem.mCommentId;
                if (reComment != null)
                {
                    request.mReplyId = reComment.mCommentId;
                }
                else
                {
                    request.mReplyId = null;
                }

            }
            request.mContent = param.content;

            request.mPicUrl = param.picUrl;
            request.mPicWidth = param.picWidth;
            request.mPicHeight = param.picHeight;
            request.mRingType = param.ringType;
            request.mRingId = param.ringId;
            request.mRingName = param.ringName;

            mRequestAddCommentHandler = RequestSender.send(request, mCommentHttpListener, request.getParams());

            // 启动等待框
            showWaitDialog(30000, true, request.requestId);
        }
        else
        {
            // Not logged in: command 25 goes to login, and handleOtherCommand resends with the
            // stored item, reply and parameters.
            login(25);
        }
    }

    /**
     * 上传铃音评论请求成功。 刷新列表数据。
     *
     * @param result
     */
    final void onAddRingCommentSuccess(AddCommentv5Result result)
    {
        // A result needs either a new comment or a new reply; otherwise the failure toast shows.
        if (result != null && (result.mCommentItem != null || result.mReComment != null))
        {
            if (result.mCommentItem != null)
            {
                // New comments go to the top. If no result exists yet, or addItem refuses the
                // comment, a fresh result holding only this comment replaces the list.
                CommentItem commentItem = result.mCommentItem;
                // 更新列表数据
                if (mRingCommentResult != null && mRingCommentResult.addItem(0, commentItem))
                {
                    mCommentAdapter.notifyDataSetChanged();
                    int groupCount = mCommentListView.getCount();
                    for (int i = 0; i < groupCount; i++)
                    {
                        mCommentListView.expandGroup(i);
                    }
                }
                else
                {
                    mRingCommentResult = new QueryCommentV5Result();
                    mRingCommentResult.mCommentList = new ArrayList<>();
                    mRingCommentResult.addItem(0, commentItem);
                    setCommentAdapter(mRingCommentResult.mCommentList);
                    if (mRingCommentResult != null && mRingCommentResult.hasMore())
                    {
                        mPullCommentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    else
                    {
                        mPullCommentListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                }
            }
            else
            {
                // Replies are added to the comment being answered, remembered in mCurCommentItem.
                if (mCurCommentItem != null && result.mReComment != null)
                {
                    ReComment reComment = result.mReComment;
                    mCurCommentItem.addRecom(reComment);
                    mCommentAdapter.notifyDataSetChanged();
                    int groupCount = mCommentListView.getCount();
                    for (int i = 0; i < groupCount; i++)
                    {
                        mCommentListView.expandGroup(i);
                    }
                }

            }

            // After any success the input and the reply target are cleared, and one comment is
            // counted in the stats.
            clearCommentData();
            analysePlatfromRing(RingStat.OPT_COMMENT);
            analyseSearchDetail("25");
            analyseNewStat("8");
        }
        else
        {
            toast("评论失败了~");
        }
    }

    private void clearCommentData()
    {
        mCommentView.clearComment();
        mCommentView.setAddLayoutVisible(true);

        // 清空图片
        hideShowAddPicRingComLayout();
        mCurCommentItem = null;
        mCurReComment = null;

    }

    /**
     * 请求获取回复列表
     */
    private void requestReply(CommentItem commentItem)
    {
        if (commentItem == null)
        {
            return;
        }
        // First reply page. The handler is stored so onCancel and onTimeout can stop it, and
        // mCurGetMoreRecomItem remembers which comment receives the result.
        QueryReplayRequest request = new QueryReplayRequest(commentItem.mCommentId);
        mRequestCommentHandler = RequestSender.send(request, mCommentHttpListener, request.getParams());
        mCurGetMoreRecomItem = commentItem;
        // 启动等待框
        showWaitDialog(30000, true, request.requestId);
    }

    final void onRequestRecomSuccess(QueryReplyResult result)
    {
        // An empty or missing reply result leaves the comment folded.
        if (result != null && result.size() > 0 && mCurGetMoreRecomItem != null)
        {
            mCurGetMoreRecomItem.mShowAllRecom = true;
            mCurGetMoreRecomItem.mRecomResult = result;
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    private void requestMoreRecom(CommentItem commentItem)
    {
        // Without a stored reply result, or without further pages, nothing is sent.
        if (commentItem == null || commentItem.mRecomResult == null || !commentItem.mRecomResult.hasMore())
        {
            return;
        }
        // 根据上一次返回的页面编号，请求下一页列表数据
        QueryReplayRequest request = new QueryReplayRequest(commentItem.mCommentId);
        request.setPageId(commentItem.mRecomResult.getPageId());
        request.setPageIndex(commentItem.mRecomResult.getPageIndex() + 1);
        request.requestId = REQUEST_TYPEID_GETMORE_RECOM;
        mRequestCommentHandler = RequestSender.send(request, mCommentHttpListener, request.getParams());
        mCurGetMoreRecomItem = commentItem;
        // 启动等待框
        showWaitDialog(30000, true, request.requestId);
    }

    final void onRequestMoreRecomSuccess(QueryReplyResult result)
    {
        if (result != null && result.size() > 0 && mCurGetMoreRecomItem != null)
        {
            mCurGetMoreRecomItem.mShowAllRecom = true;
            // The merged result keeps the paging for the next request, and filterAddRecom adds the
            // new replies without duplicates.
            mCurGetMoreRecomItem.mRecomResult.merge(result);
            // 更新回复列表去重后数据
            mCurGetMoreRecomItem.filterAddRecom(result.mRecommentList);
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    private void cancelRequestComment()
    {
        if (mRequestCommentHandler != null)
        {
            mRequestCommentHandler.cancel();
            mRequestCommentHandler = null;
        }
    }

    private void cancelAddCommentRequest()
    {
        if (mRequestAddCommentHandler != null)
        {
            mRequestAddCommentHandler.cancel();
            mRequestAddCommentHandler = null;
        }
    }

    @Override
    public void notifySetColorRingAdapter()
    {
        // Only the adapter of the visible page is refreshed, then the header action bar.
        if (mViewPager.getCurrentItem() == TYPE_REC)
        {
            if (mRingAdapter != null)
                mRingAdapter.notifyDataSetChanged();
        }
        else if (mCommentAdapter != null)
        {
            mCommentAdapter.notifyDataSetChanged();
        }


        if (mRingWithLinkResult != null)
        {
            updateBusinessView(mRingWithLinkResult.mRingResItem);
        }
    }

    @Override
    public void onClickEmptyTip()
    {

    }

    /**
     * 搜索路径下统计热搜词点击量
     *
     * @param optCode
     */
    public void analyseSearchDetail(String optCode)
    {
        // Search stats are logged only for the five search source types. The search context comes
        // from the app's AppStateHelper.
        if (("search_hot".equals(mFromType) || "search_input".equals(mFromType) || "search_lenovo".equals(mFromType) || "search_ringlabel".equals(mFromType) || "voice_search".equals(mFromType)) && mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null)
        {
            RingResItem ring = mRingWithLinkResult.mRingResItem;
            StatHelper sh = StatHelper.getInstance();
            AppStateHelper statObj = MyApplication.getInstance().appStateHelper;
            if (statObj != null)
            {
                sh.statSearch(statObj.mSearchLoc, statObj.mSearchLocId, statObj.mSearchLocName, statObj.mSearchLocType, statObj.mSearchKey, ring, statObj.mSearchType, optCode, statObj.mSearchPos, null, null, statObj.mSearchFrom, statObj.mSearchId);
            }
        }

    }

    @Override
    public void onSetColorringSuccess(S_task_syncResult result, StatInfo2 statInfo, String leftFee)
    {
        super.onSetColorringSuccess(result, statInfo, leftFee);
        // Only color-ring actions on the detail ring are counted; leftFee "2" and any other value
        // log different stats.
        if (mOperateRingType == OPRTYPE_DETAILRING)
        {
            if ("2".equals(leftFee))
            {
                analysePlatfromRing(RingStat.OPT_SET_CR_SUCCESS);
                analyseSearchDetail("40");
            }
            else
            {
                analysePlatfromRing(RingStat.OPT_SET_OPTCR);
                analyseSearchDetail("41");

            }

        }
    }

    @Override
    public void onSetColorringOrderDiySuccess()
    {
        if (mOperateRingType == OPRTYPE_DETAILRING)
        {
            analysePlatfromRing(RingStat.OPT_ORDER_DIYRING);
            analyseSearchDetail("42");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Right after the follow login, enjoy() has already set the button, so the state is not
        // reloaded once. Otherwise the followed state is read again from the app-wide set.
        if (mIsLoginResume)
        {
            mIsLoginResume = false;
        }
        else
        {
            if (mAuthorItem != null && StringUtils.isNotEmpty(mAuthorItem.mUserId))
            {
                mIsUserLiked = MyApplication.getInstance().isAuthorLiked(mAuthorItem.mUserId);
                initLikeOtherStatus(mIsUserLiked);
            }
        }
    }

    @Override
    protected void refreshPlayListIfNecessary()
    {
        // Acts only when the page was paused during playback: if the player now holds a different
        // item, or none, the page shows itself as stopped.
        if (mIsPlayingWhenPause)
        {
            mIsPlayingWhenPause = false;
            PlayerService player = getPlayer();
            if (player != null)
            {
                PlayableItem playableItem = player.currentItem;
                if (mCurPlayItem == null || playableItem == null || mCurPlayItem != playableItem)
                {
                    onPlayerStopped();
                }
            }
            else
            {
                onPlayerStopped();
            }

        }
    }

    @Override
    public void onDialogPlayStart()
    {
        // A dialog starting playback means this page's rings no longer play, so the detail area
        // and comment rows are reset.
        onPlayerStopped();

        if (mCommentAdapter != null)
        {
            mCommentAdapter.mPlayingItem = null;
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Intent getResultIntent()
    {
        Intent intent = new Intent();
        // DETAILPLAY tells the previous page that the detail ring owns playback; "islike" returns
        // the current like state.
        if (mCurPlayCategory == -2)
        {
            intent.putExtra(DETAILPLAY, true);
        }
        //告诉上一页当前铃声的收藏状态
        if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null)
        {
            intent.putExtra("islike", mRingWithLinkResult.mRingResItem.isLike());
        }
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key runs destroyPlayer; returning false lets normal back handling continue.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            destroyPlayer();
        }
        return false;
    }

    public void onBackBtnClick()
    {
        destroyPlayer();
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    @SuppressLint("NewApi")
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @SuppressLint("NewApi")
    @Override
    public void onPageSelected(int arg0)
    {
        // Switching tab stops any download. The recommendation page hides the comment box; the
        // comment page loads the list when it is empty and shows the box.
        switchTabRes(arg0);
        stopDownload();
        if (arg0 == TYPE_REC)
        {
            //切换到铃声界面
            restoreCommentStatus();
        }
        else if (arg0 == TYPE_COMMENT)
        {
            if (mRingCommentResult == null || mRingCommentResult.size() <= 0)
            {
                requestCommentList();
            }
            mCommentView.setVisibility(View.VISIBLE);
        }

        // Realigns the newly shown list with where the header already sits. Before API 11, nothing
        // happens when the header has not moved or the list is already past row 0; otherwise row 1
        // is placed at mMinHeaderTranslation - mLastY.
        if (NEEDS_PROXY)
        {
            int offset = mMinHeaderTranslation - mLastY;
            if (mLastY == 0)
            {
                return;
            }
            if (arg0 == TYPE_COMMENT)
            {
                if (offset == 0)
                {
                    return;
                }
                if (mCommentListView.getFirstVisiblePosition() > 0)
                {
                    return;
                }
                mCommentListView.setSelectionFromTop(1, offset);

            }
            else
            {
                if (offset == 0)
                {
                    return;
                }
                if (mRingListView.getRefreshableView().getFirstVisiblePosition() > 0)
                {
                    return;
                }
                mRingListView.getRefreshableView().setSelectionFromTop(1, offset);

            }
            mHeaderLayout.postInvalidate();
        }
        else
        {
            // With a limit of -500, a header at -200 gives offset1 -300, which is greater than
            // -500, so row 0 is placed at -200 to line the list up with the header. A header at 0
            // puts row 0 at the top. When offset1 is 0 and the list is already past row 0, it is
            // left alone.
            int offset = (int) mHeaderLayout.getTranslationY();
            int offset1 = mMinHeaderTranslation - offset;
            if (arg0 == TYPE_COMMENT)
            {
                if (offset == 0)
                {
                    mCommentListView.setSelectionFromTop(0, offset);
                }
                else
                {
                    int firstPos = mCommentListView.getFirstVisiblePosition();
                    if (offset1 == 0 && firstPos > 0)
                    {
                        return;
                    }
                    if (offset1 > mMinHeaderTranslation)
                    {
                        mCommentListView.setSelectionFromTop(0, offset);
                    }
                    else
                    {
                        mCommentListView.setSelectionFromTop(1, offset1);
                    }
                }
            }
            else
            {
                if (offset == 0)
                {
                    mRingListView.getRefreshableView().setSelectionFromTop(0, offset);
                }
                else
                {
                    int firstPos = mRingListView.getRefreshableView().getFirstVisiblePosition();
                    if (offset1 == 0 && firstPos > 0)
                    {
                        return;
                    }
                    if (offset1 > mMinHeaderTranslation)
                    {
                        mRingListView.getRefreshableView().setSelectionFromTop(0, offset);
                    }
                    else
                    {
                        mRingListView.getRefreshableView().setSelectionFromTop(1, offset1);
                    }
                }
            }
        }
    }


    private void restoreCommentStatus()
    {
        // Leaving the comment page drops any reply target, hides the input box, and resets its
        // hint to the ring title.
        mCurCommentItem = null;
        mCurReComment = null;
        mCommentView.setAddLayoutVisible(true);
        mCommentView.setVisibility(View.GONE);
        // 界面重新构建回来
        setCommentViewData();
    }

    private void requestCommentList()
    {
        // Requests the first comment page behind a 30-second wait dialog; the load-more row is
        // hidden meanwhile.
        if (mRingWithLinkResult == null || mRingWithLinkResult.mRingResItem == null)
            return;
        String id = mRingWithLinkResult.mRingResItem.getId();
        QueryCommentV5Request request = new QueryCommentV5Request(id);
        RequestSender2.create(request, this).start();
        showWaitDialog(30000, true, request.requestId);
        if (mCommentAdapter != null)
        {
            mCommentAdapter.mShowLoadMore = false;
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    final void onRequestCommentSuccess(QueryCommentV5Result result)
    {
        // A null result, from a timeout or a failure, gives an empty adapter and disables pull-up.
        mRingCommentResult = result;
        if (mRingCommentResult != null)
            setCommentAdapter(mRingCommentResult.mCommentList);
        else
            setCommentAdapter(null);
        if (mRingCommentResult != null && mRingCommentResult.hasMore())
        {
            mPullCommentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        else
        {
            mPullCommentListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * 软键盘弹出时，把正在回复的评论位置顶到评论框之上
     */
    @Override
    public void onSizeChanged(int left, int top, int right, int bottom, int heightDiff, boolean isKeyboardShown)
    {
        // The status bar height is read once. When the bottom of the answered view lies below the
        // new bottom and the keyboard is shown, negative top padding pulls the layout up. For
        // example, bottom 1500, title 96, new bottom 1200 and status bar 72 give 324 px. Every
        // other case resets the padding.
        if (mStatusBarheight == 0)
        {
            mStatusBarheight = ScreenUtils.getStatusBarHeight(mActivity);
        }
        if (mCommentBotPos > bottom)
        {
            if (isKeyboardShown)
            {
                int offset = mCommentBotPos + mTitleHeight - bottom - mStatusBarheight;
                mDetailLayout.setPadding(0, -offset, 0, 0);
            }
            else
            {
                mDetailLayout.setPadding(0, 0, 0, 0);
            }
        }
        else
        {
            mDetailLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 发送铃声
     */
    private void onClickFreeSend()
    {
        // The send flow runs: theme request, then onThemeRequestStart shows the wait dialog,
        // onThemeRequestComplte loads a theme, and onThemeLoadComplete reaches
        // gotoSendSongActivity. Errors become toasts.
        mThemeRequestHelper = new ThemeRequestHelper(mActivity, this);
        mThemeRequestHelper.requestThemes(true);
    }

    @Override
    public void onThemeRequestStart(int requestType, boolean isHasCache)
    {
        final int previousType = requestType;
        mActivity.runOnUiThread(new RingDetailWaitDialogRunnable(this, previousType));
    }

    @Override
    public void onThemeRequestComplte(FreeSendThemeResult result)
    {
        // Reuses an open wait dialog with a fresh timer and id 1101 instead of opening a second
        // one. Only the first theme is used, so the list must hold at least one.
        if (mWaitDialog != null)
        {
            mWaitDialog.restartTimer();
            mWaitDialog.requestId = 1101;
        }
        else
        {
            showWaitDialog(30000, true, 1101);
        }
        mSendThemeResult = result;
        FreeSendTheme theme = result.mFreeSendThemeList.get(0);
        mSendSongThemeManager = SendSongThemeManager.getInstance();
        mSendSongThemeManager.reset();
        mSendSongThemeManager.mListener = this;
        mSendSongThemeManager.setTheme(theme);
        mSendSongThemeManager.loadTheme(theme.mThemeId);
    }

    @Override
    public void onThemeRequestMoreComplete(FreeSendThemeResult result)
    {

    }

    @Override
    public void onThemeRequestError(String priviousType, String errorTip)
    {
        mActivity.runOnUiThread(new RingDetailToastRunnable(this, errorTip));
    }

    @Override
    public void onThemeNoMore()
    {

    }

    @Override
    public void onThemeLoadStart(ThemeLoadItem item)
    {

    }

    @Override
    public void onThemeLoadComplete(ThemeLoadItem item)
    {
        final ThemeLoadItem loadItem = item;
        mActivity.runOnUiThread(new RingDetailSendSongRunnable(this, loadItem));
    }

    @Override
    public void onThemeLoadError(ThemeLoadItem item)
    {
        mActivity.runOnUiThread(new RingDetailEntitySendThemeErrorTask(this));
    }

    /**
     * 跳转到发送铃声的页面
     */
    final void gotoSendSongActivity(ThemeLoadItem loadItem)
    {
        // Does nothing once the activity is finishing.
        if (mActivity == null || mActivity.isFinishing())
        {
            return;
        }

        // Anything other than the detail ring is stopped. A detail ring that is PLAYING keeps
        // going, and share_work_is_playing tells the send page so.
        if (mCurPlayCategory != -2 || mCurPlayIndex != -2)
        {
            stopPlayer();
        }

        Intent intent = new Intent(mActivity, FreeSendActivity.class);
        intent.putExtra("share_work_theme_result", mSendThemeResult);
        if (mRingWithLinkResult != null)
        {
            intent.putExtra("share_work_item", mRingWithLinkResult.mRingResItem);
        }
        intent.putExtra("share_work_from_type", 1);

        // 判断播放器的是否处于播放状态
        PlayerService player = getPlayer();
        if (player != null)
        {
            PlayState playState = player.playbackEngine.getPlayState();
            PlayableItem playItem = player.currentItem;
            // 当前播放的是详情铃声时，把播放状态传给发送页
            if (mCurPlayCategory == -2 && mCurPlayIndex == -2)
            {
                if (playState == PlayState.PLAYING && playItem == mCurPlayItem)
                {
                    intent.putExtra("share_work_is_playing", true);
                }
            }
        }

        // 发送铃声统计
        if ("column".equals(mFromType))
        {
            intent.putExtra("from_type", "from_column");
        }
        else if ("rank".equals(mFromType))
        {
            intent.putExtra("from_type", "from_rank");
        }
        else if ("choice_ring".equals(mFromType))
        {
            intent.putExtra("from_type", "from_choice_ring");
        }

        // The source ids are always passed; from_type is set only for column, rank and
        // choice_ring.
        intent.putExtra("from_oid", mFromOctId);
        intent.putExtra("from_onm", mFromOctName);
        mActivity.startActivityForResult(intent, SEND_SONG_REQUESTCODE, R.anim.push_left_in, R.anim.push_right_out);
    }


    /**
     * 平台彩铃统计
     *
     * @param optType
     */
    final void analysePlatfromRing(String optType)
    {
        // Only own works and stored rings are counted, both with sub id "5"; other sources never
        // reach statPlatformRing.
        String otName = null;
        String mySubId = mFromPid;

        if ("mywork".equals(mFromType))
        {
            otName = RingStat.OT_MY_WORKS;
            mySubId = "5";
        }
        else if ("mystore".equals(mFromType))
        {
            otName = RingStat.OT_MY_STOREING;
            mySubId = "5";
        }

        if ("mywork".equals(mFromType) || "mystore".equals(mFromType))
        {
            StatHelper sh = StatHelper.getInstance();
            sh.statPlatformRing(mRingWithLinkResult.mRingResItem, mySubId, otName, mFromOctId, mFromOctName, optType);
        }

    }

    public void onclickRightBtn()
    {
        if (mRingWithLinkResult != null)
        {
            new RingShareDialog(mActivity, mRingWithLinkResult.mRingResItem).show();
        }
    }

    @Override
    public void onClickCommentAuthor(CommentItem item)
    {

    }

    final void analyseRecOptStat(RingResItem ring, String optCode, int position)
    {
        // Recommendation stats use their own location suffix and id, with the ring name and audio
        // URL as extras.
        if (mRingWithLinkResult.mRingResItem != null && ring != null)
        {
            RingResExt mRingResExt = new RingResExt();
            mRingResExt.ringname = ring.getTitle();
            mRingResExt.audiourl = ring.getAudioUrl();
            StatHelper.getInstance().statUserOpt(mLoc + "|铃声推荐", "70101", "铃声推荐", NewStat.LOCTYPE_RINGDETAILREC, ring.getId(), NewStat.OBJTYPE_RING, optCode, position, mRingResExt);
        }
    }

    @Override
    protected StatInfo getSetColorringStatInfo(String action, String actRet, String bizName)
    {
        StatInfo statInfo = null;
        String loc;
        // A recommended ring's color-ring stats carry the recommendation location and the set
        // index. The listed sources use the base class info, and other sources return null.
        if (mOperateRingType == OPRTYPE_RECOMRING)
        {
            loc = mLoc + "|铃声推荐";
            statInfo = new StatInfo(loc, "70101", "铃声推荐", NewStat.LOCTYPE_RINGDETAILREC, mSetColoRingInfo != null ? mSetColoRingInfo.getId() : null, NewStat.OBJTYPE_RING, mCurSetColorringIndex);
            if (mSetColoRingInfo != null)
            {
                RingResExt mRingResExt = new RingResExt();
                mRingResExt.ringname = mSetColoRingInfo.getTitle();
                mRingResExt.singername = mSetColoRingInfo.mSinger;
                statInfo.ext = mRingResExt;
            }
        }
        else if ("msg".equals(mFromType) || "pic_album".equals(mFromType) || "video_album".equals(mFromType) || "suit".equals(mFromType) || "seekring".equals(mFromType) || "exclusive".equals(mFromType) || "ringdetail_recom".equals(mFromType) || "choice_ring".equals(mFromType) || "rank".equals(mFromType) || "column".equals(mFromType))
        {
            statInfo = super.getSetColorringStatInfo(action, actRet, bizName);
        }
        return statInfo;
    }

    /**
     * 分享
     *
     * @param ringItem
     */
    public void onShareRing(RingResItem ringItem)
    {

    }

    /**
     * 开始分享
     *
     * @param mRingResItem 平台彩铃
     */
    private void startShare(RingResItem mRingResItem)
    {
        // Stat info is built only for the listed sources; otherwise the share goes out with null
        // stat info.
        StatInfo mStatInfo = null;
        if ("msg".equals(mFromType) || "pic_album".equals(mFromType) || "video_album".equals(mFromType) || "suit".equals(mFromType) || "seekring".equals(mFromType) || "exclusive".equals(mFromType) || "ringdetail_recom".equals(mFromType) || "choice_ring".equals(mFromType) || "rank".equals(mFromType) || "column".equals(mFromType))
        {
            mStatInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType, mRingResItem.getId(), NewStat.OBJTYPE_RING, mCurListPos);
            RingResExt mRingResExt = new RingResExt();
            mRingResExt.ringname = mRingResItem.getTitle();
            mRingResExt.audiourl = mRingResItem.getAudioUrl();
            mStatInfo.ext = mRingResExt;
        }
        shareRingItem(mRingResItem, mStatInfo, new RingDetailEntityShareListener(this));
    }

    private void startShare(int shareType, RingResItem mRingResItem)
    {
        StatInfo mStatInfo = null;
        if ("msg".equals(mFromType) || "pic_album".equals(mFromType) || "video_album".equals(mFromType) || "suit".equals(mFromType) || "seekring".equals(mFromType) || "exclusive".equals(mFromType) || "ringdetail_recom".equals(mFromType) || "choice_ring".equals(mFromType) || "rank".equals(mFromType) || "column".equals(mFromType))
        {
            mStatInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType, mRingResItem.getId(), NewStat.OBJTYPE_RING, mCurListPos);
            RingResExt mRingResExt = new RingResExt();
            mRingResExt.ringname = mRingResItem.getTitle();
            mRingResExt.audiourl = mRingResItem.getAudioUrl();
            mStatInfo.ext = mRingResExt;
        }
        // needAnalyse follows whether stat info exists, so unlisted sources log no share stat.
        share(shareType, mRingResItem, mStatInfo, mStatInfo != null);
    }

    @Override
    public void onClickShareWx()
    {

    }

    @Override
    public void onClickShareCircle()
    {

    }

    @Override
    public void onClickShareQQ()
    {

    }

    @Override
    public void onClickShareMore()
    {

    }

    //  推荐铃声

    private void requestRecRing()
    {
        // Shows the "查询中" placeholder until the 287 response replaces the adapter.
        QueryRecomResResRequest request = new QueryRecomResResRequest(mRingWorkID, "1");
        RequestSender2.create(request, this).start();
        startTimer(request.requestId, 30000);
        //请求期间显示查询中提示
        initEmptyRingAdapter("查询中，请稍候", false);
    }

    protected boolean requestMoreRecomRes()
    {
        boolean isRequestMore = false;

        // The next page carries the recm token and the next page index. The negated id routes its
        // response to -287.
        if (mRecomResResult != null && mRecomResResult.hasMore())
        {
            QueryRecomResResRequest request = new QueryRecomResResRequest(mRingWorkID, "1");

            request.recm = mRecomResResult.recm;
            request.setPageId(mRecomResResult.getPageId());
            request.setPageIndex(String.valueOf(mRecomResResult.getPageIndex() + 1));
            request.requestId = -request.requestId;
            RequestSender2.create(request, this).start();

            startTimer(request.requestId, 0);

            isRequestMore = true;
        }
        return isRequestMore;
    }

    @Override
    public void onVolleyResponse(BaseResult baseResult, int reqestType, boolean isTimeout, StatInfo2 statInfo)
    {


        // The timer for the request type is stopped before any routing.
        stopTimer(reqestType);
        switch (reqestType)
        {
            //推荐铃声
            case 287:
                // A failure or timeout shows the retry tip with retry enabled.
                if (baseResult == null || isTimeout)
                {
                    initEmptyRingAdapter(mContext.getString(R.string.network_exception_retry_later), true);

                }
                else
                {
                    if (baseResult.requestSuccess())
                    {
                        mRecomResResult = (QueryRecomResResult) baseResult;
                        initRingAdapter();
                    }
                    else
                    {
                        initEmptyRingAdapter(mContext.getString(R.string.network_exception_retry_later), true);
                    }

                }
                break;
            case 182:
                // First comment page: the dialog closes, and a failure gives an empty list. A
                // toast appears only for a null result or a timeout.
                dismissWaitDialog();
                if (baseResult == null || isTimeout)
                {
                    onRequestCommentSuccess(null);
                    toast(R.string.network_exception_retry_later);
                }
                else
                {
                    if (baseResult.requestSuccess())
                    {
                        onRequestCommentSuccess((QueryCommentV5Result) baseResult);
                    }
                    else
                    {
                        onRequestCommentSuccess(null);

                    }

                }
                break;
            case -182:
                // In each branch the paging lock is released and the spinner stopped before the
                // result is used.
                if (baseResult == null || isTimeout)
                {
                    mRequestMoreIng = false;
                    mPullCommentListView.onRefreshComplete();
                    toast(R.string.network_exception_retry_later);
                }
                else
                {
                    if (baseResult.requestSuccess())
                    {
                        mRequestMoreIng = false;
                        mPullCommentListView.onRefreshComplete();
                        onRequestMoreCommentSuccess((QueryCommentV5Result) baseResult);
                        dismissWaitDialog();

                    }
                    else
                    {
                        mRequestMoreIng = false;
                        mPullCommentListView.onRefreshComplete();
                        toast(baseResult.getReturnDesc());

                    }

                }
                break;
            case -287:
                // A next recommendation page is merged into the stored result. When no page
                // follows, pull-up is disabled and the no-more footer shows.
                if (baseResult == null || isTimeout)
                {
                    mRingListView.onRefreshComplete();
                    toast(R.string.network_exception_retry_later);
                }
                else
                {
                    if (baseResult.requestSuccess())
                    {

                        QueryRecomResResult newRecomResResult = (QueryRecomResResult) baseResult;
                        mRecomResResult.merge(newRecomResResult);
                        mRingAdapter.notifyDataSetChanged();
                        mRingListView.onRefreshComplete();
                        if (mRecomResResult.hasMore())
                        {
                            mRingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }
                        else
                        {
                            mRingListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            mRingListView.showNoMoreFooter();
                        }
                    }
                    else
                    {
                        mRingListView.onRefreshComplete();
                        toast(baseResult.returnDesc);
                    }

                }
                break;
        }

    }
}
