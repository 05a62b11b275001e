/*
 * Drives a ring detail page: it loads one ring's detail together with its first comment page,
 * shows a list of recommended rings on one ViewPager page and the comments on the other, and lets
 * the user play, download, set, share, like and comment. onAsyncAction starts three things at
 * once: the detail request, the recommended-ring request and a read of a persistent cache.
 * Whichever usable detail result arrives first goes through onRequestRingAndCommentSuccess, which
 * builds the views and saves the result back to the cache. mCurPlayCategory records which source
 * is playing: -2 for the main ring, 0 for the recommended list and 1 for comments.
 * mOperateRingType decides which UI the download callbacks update. A header above both pages
 * slides up as either list scrolls, and onPageSelected lines the newly shown list up with the
 * header's current offset.
 */
package com.iflytek.ui.viewentity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.KuRingCommentView;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.control.ResizeLayout;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.RingMoreDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingtoneSuccessDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.WebDownloadTask;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.HttpRequestManager;
import com.iflytek.http.protocol.RequestHandle;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.addcommentv5.AddCommentV5Request;
import com.iflytek.http.protocol.addcommentv5.AddCommentv5Result;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.query_recom_res.QueryRecomResRequest;
import com.iflytek.http.protocol.query_recom_res.QueryRecomResResult;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryalbumcomment.ReComment;
import com.iflytek.http.protocol.querycommentv5.QueryCommentV5Request;
import com.iflytek.http.protocol.querycommentv5.QueryCommentV5Result;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeRequest;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.queryreplay.QueryReplyRequest;
import com.iflytek.http.protocol.queryreplay.QueryReplyResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryringwithlink.QueryRingWithLinkRequest;
import com.iflytek.http.protocol.queryringwithlink.QueryRingWithLinkResult;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyUserRequest;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.NetPlayableItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.SearchStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.FreeSendActivity;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.fragment.adapter.CommentAdapter;
import com.iflytek.ui.fragment.recommend.RecommendChecker;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.ui.helper.CacheRecordHelper;
import com.iflytek.ui.helper.ColorRingStyler;
import com.iflytek.ui.helper.CountFormatter;
import com.iflytek.ui.helper.ProgressTextHelper;
import com.iflytek.ui.helper.RingLikeState;
import com.iflytek.ui.helper.SearchContext;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.ShareHelper;
import com.iflytek.ui.helper.ShareUrlHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.ui.viewentity.adapter.RecomRingAdapter;
import com.iflytek.ui.viewentity.adapter.RingDescHelper;
import com.iflytek.utility.AsyncRequestPool;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.IntParser;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StatUtil;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.ZoomAnimatorListener;
import com.iflytek.utility.ZoomImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RingDetailFragment extends BaseBLIVFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2, KuRingCommentView.OnCommentActionListener,
        ResizeLayout.OnSizeChangedListener, SetRingtoneSuccessDialog.PlayStartListener, WebDownloadTask.DownloadListener,
        FreeSendThemeRequest.FreeSendThemeListener, RequestManager.ResponseListener, CommentAdapter.CommentAdapterListener,
        SendSongThemeManager.SendSongThemeListener, RecomRingAdapter.RingAdapterListener, AsyncRequestPool.AsyncRequestListener {
    /**
     * Intent extra key. getResultIntent sets it when the main ring was the last thing played, and
     * onActivityResult reads it back from a nested detail page opened for
     * ACTIVITYRESULT_QUERY_DETAIL.
     */
    public static final String DETAILPLAY = "detailplay";
    /**
     * True below API 11, where View.setTranslationY does not exist; onScroll and onPageSelected
     * then move the header with scrollTo and track the offset in mLastY.
     */
    public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < 11;

    private static final int ACTIVITYRESULT_QUERY_DETAIL = 101;

    public static final int REQUEST_CODE_LOGIN_LIKEUSER = 201;

    /**
     * What codes handled in handleMessage: close the pull spinners of the comment or ring list, or
     * jump either list back to its top.
     */
    public static final int RESET_REFRESH_VIEW = 100100;
    public static final int RESET_REFRESH_RINGVIEW = 100101;
    public static final int RESET_RINGLISTVIEW_TOP = 100150;
    public static final int RESET_COMLISTVIEW_TOP = 100151;

    /**
     * Posted by mLoadCacheR with the cached detail result, or null, as msg.obj so that the result
     * is handled on the handler's thread.
     */
    private static final int CACHE_LOADED = 100200;
    /**
     * The list adapters receive download progress only on every fifth onProgress callback:
     * mProgressTick cycles 0,1,2,3,4,0 and the adapter is updated only at 0.
     */
    public static final int PROGRESS_STEP = 5;

    /**
     * Request code used to launch FreeSendActivity; onActivityResult uses it to work out which
     * ring now owns the play notification.
     */
    public static final int SEND_SONG_REQUESTCODE = 1000;

    /**
     * Tab indices match the page order built in initViewPager: the recommended ring list is page 0
     * and the comment list is page 1.
     */
    private static final int TAB_RECOMMEND = 0;
    private static final int TAB_COMMENT = 1;

    private final static int TYPE_COMMENT = 0;
    private final static int TYPE_REC = 1;
    private final static int TYPE_DETAIL = 2;

    /**
     * Fixed negative request id given to reply-paging requests, so mCommentHttpListener, onCancel
     * and onTimeout can tell them apart from the first reply page, which uses type 198.
     */
    private static final int REQUEST_TYPEID_GETMORE_RECOM = -5;
    /**
     * Values stored in mOperateRingType. Each one routes download, set-ring and stat callbacks to
     * one target: the main ring's bottom bar, the recommended-ring adapter, or the comment
     * adapter.
     */
    private static final int OPRTYPE_DETAILRING = 0;
    private static final int OPRTYPE_RECOMRING = 1;
    private static final int OPRTYPE_COMMENTRING = 2;
    private TextView mLikeOtherTv;
    private TextView mBtnLikeTv;
    private QueryRecomResResult mRecomResResult;


    /**
     * Source of the ring being downloaded: 2 for the main ring's set button, 1 for a recommended
     * ring, 0 for a comment ring.
     */
    private int mDownResType = -1;

    private int mDownPos;
    private String mRingWorkID;
    protected View mAuthorLayout;
    private WebMusicItem mMusicItem;
    private WebDownloadTask mWebDownload;
    /**
     * Main-ring download state: -1 before any download, 1 while running (set in
     * onDownloadStarted), and 2 after completion or an error. isDownloading checks only for 1.
     */
    private int mDownloadState = -1;
    private boolean mIsUserLiked;
    private boolean mIsRingEnjoy = false;
    private boolean mIsLoginResume;
    /**
     * Countdown timer for the main ring's remaining-time text and progress bar. It is cancelled
     * and set to null whenever a list ring starts, playback stops or fails, or the fragment is
     * destroyed.
     */
    private TimerOpertaer mOpertaer;
    private ExpandableListView mCommentListView;
    private PullToRefreshExpandableListView mPullCommentListView;
    private CommentAdapter mCommentAdapter;
    private View mHeaderLayout;
    private View mRingInfoLayout;
    private View mShareQQBtn;
    private View mShareWxBtn;
    private View mShareCircleBtn;
    private View mShareMoreBtn;
    private View mReqFailedImageIv;
    private PullToRefreshListView mRingListView;

    private TextView mCommentTab;
    private TextView mDurationTv;
    private Drawable mTabLineSelDrawable;
    private Drawable mTabLineNorDrawable;
    private ProgressBar mPlayBar;
    private KuRingCommentView mCommentView;
    private AuthorItem mAuthorItem;
    private TextView mBtnDownload;
    private int mTabSelColor = Color.parseColor("#f2438c");
    private int mTabNorColor = Color.parseColor("#999999");
    private TextView mBtnColorRingTv;

    private ProgressBar mDownBar;
    private String mDurationStr;
    private int mDuration;
    private TextView mAuthorTv;
    private TextView mSongDesTv;
    private TextView mAuthorSignTv;
    private TextView mBtnSetRing;
    private View mCommentParent;
    private SetLocalRingDialog mSetLocalRingDlg;
    private View mDownLayout;
    private ProgressBar mPlayLoadBar;
    private RingPlayAtNotificationManager.RingInfo mTempPlayNotiItem;
    private View mCommentHeader;
    private View mRingHeader;
    private RecomRingAdapter mRingAdapter;
    /**
     * Local like adjustment added to the server's like count, so the like label changes at once
     * without another request. Example: server count 10, user likes the ring → 1, label shows 11.
     */
    private int mMeLikeCount = 0;
    private MultiLineTextView mTitleTV;
    /**
     * Holds one of the OPRTYPE values; -1 until the first download or set action.
     */
    private int mOperateRingType = -1;
    /**
     * List position the page was opened from, taken from StatInfo.pos and reported with every ring
     * stat.
     */
    private int mCurListPos;

    private FreeSendThemeRequest mThemeRequestHelper;
    private FreeSendThemeResult mSendThemeResult;
    private SendSongThemeManager mSendSongThemeManager;
    private RelativeLayout mPlayAreaLayout;
    private ImageView mDownCtrl;
    private TextView mDownProgressTv;
    private ImageView mPlayIV;
    private TextView mRecomRingTab;
    private View mRecomRingTabLine;
    private View mPlayLine;
    private boolean mOnlyDown = false;
    private View mTabLayout;
    /**
     * Counter behind PROGRESS_STEP throttling; startDownload resets it to 0 so the first progress
     * callback always updates the list.
     */
    private int mProgressTick = 0;
    /**
     * Makes auto-play happen only once, on the first usable detail result, even when a network
     * result follows a cached one.
     */
    private boolean mHasPlay = false;
    private QueryCommentV5Result mRingCommentResult;
    private QueryRingWithLinkResult mRingWithLinkResult;
    private boolean mDetailIsRecomment = false;
    private RequestHandle mReqHandler;
    private CommentItem mCurPlayComment;
    private CommentItem mCurCommentItem;
    private KuRingCommentView.CommentPostParam mCurCommentParam;
    private ReComment mCurReComment;

    /**
     * Screen Y of the bottom of the comment row the user chose to reply to; onSizeChanged compares
     * it with the new layout height to decide how far to lift the layout above the keyboard.
     */
    private int mCommentBotPos = 0;
    private RingResItem mCurDownloadRingItem;
    private int mTitleHeight = 0;
    private int mStatusBarheight = 0;
    private ZoomImageHelper mZoomImager;
    private SimpleDraweeView mExpandImageView;
    private String mRequestForMsgUrl;
    /**
     * Ensures the location suffix is added to mLoc and the detail-view stat is recorded only once,
     * on the first initViewDatas.
     */
    private boolean mHasAnalyseDetail = false;
    private View mSetDownloadView;
    private View mSendSong;
    private View mBizLayout;

    private ResizeLayout mDetailLayout;
    private View mContentLayout;
    private boolean mIsPlaying = false;
    private SimpleDraweeView mLZuanAuthorImg;
    private String mFromType;
    private CommentItem mCurGetMoreRecomItem;
    private RequestHandle mRequestCommentHandler;
    private LayoutInflater mLayoutInflater;

    private String mFromOctName;
    private String mFromOctId;
    private String mFromPid;
    private ShareHelper mShareHelper;
    private RequestHandle mMoreHandler;
    private Paint mLabelTextPaint;
    private int mLabelTextLeftMargin;
    private ViewPager mViewPager;
    /**
     * Computed in globalLayoutListener. mMinHeaderTranslation is tab height minus header height, a
     * negative number: the furthest the header may slide up while the tab bar stays visible.
     * Example: header 400 px, tab 40 dp = 120 px at density 3 → -280.
     */
    private int mHeaderHeight, mTabHeight, mMinHeaderTranslation;
    
    private ViewGroup mRootView;
    /**
     * Positive scrollTo offset last applied to the header on devices where NEEDS_PROXY is true;
     * onPageSelected reads it to line the other list up.
     */
    private int mLastY = 0;

    /**
     * Receives row actions from RecomRingAdapter; onClickNotificationPlay also calls its
     * onClickPlay to toggle a recommended ring from the notification.
     */
    private OnRecomRingListener mOnRecomRingListener = new OnRecomRingListener();
    
    
    /**
     * 初始化参数
     * 
     * @param activity
     * @param workId  所请求的铃声ID
     * @param isUgc
     * @param rootView
     * @param fromType  从什么地方进入
     * @param fromOctId
     * @param fromOctName
     * @param fromPid
     * @param requestForMsgUrl
     * @param isPlaying
     */
    public void init(AnimationActivity activity, String workId, boolean isUgc,
            ViewGroup rootView, String fromType, String fromOctId, String fromOctName, String fromPid,String requestForMsgUrl, boolean isPlaying) {
        // Only stores the arguments; nothing is requested here. onAsyncAction later reads
        // mRingWorkID, and requestRingDetail reads mFromType and mRequestForMsgUrl, so this must
        // be called before the fragment starts loading.
        mActivity = activity;
        mRingWorkID = workId;
        mRequestForMsgUrl = requestForMsgUrl;
        mRootView = rootView;
        mFromType = fromType;
        mFromOctId = fromOctId;
        mFromOctName = fromOctName;
        mFromPid = fromPid;
        mIsPlaying=isPlaying;
    }

    /**
     * A null StatInfo leaves the stat fields unchanged; otherwise the location type is always
     * forced to ring detail, whatever the caller had.
     */
    public void setAnalyseParam(StatInfo si) {
        if (si != null) {
            mLoc = si.loc;
            mLocType = NewStat.LOCTYPE_RING_DETAIL;
            mCurListPos = si.pos;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title bar height, added in onSizeChanged when working out how far to lift the layout
        // above the keyboard.
        mTitleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
    }

    private void requestRingDetail(String workId) {
        // An empty work id sends nothing. The request carries a flag that is true only when the
        // page was opened from "msg", plus the message URL.
        if (StringUtils.isNotEmpty(workId)) {
            QueryRingWithLinkRequest qlWorkReq = new QueryRingWithLinkRequest(workId, "msg".equals(mFromType), mRequestForMsgUrl);
            mReqHandler = HttpRequestManager.send(qlWorkReq, mRequestListener, qlWorkReq.getRequestKey());
            // Set before any result can arrive, so a cache load that finishes during the request
            // does not render over it; the listener clears it again on every outcome.
            mRequestingDetail = true;
            // A blocking wait dialog with a 30 s timeout appears only while nothing has been
            // rendered yet. With a detail already shown, the refresh runs behind a plain 30 s
            // timer instead.
            if(mRingWithLinkResult==null || mRingWithLinkResult.mRingResItem==null){
                showWaitDialog(true, 30000, qlWorkReq.getRequestId());
            } else {
                startTimer(qlWorkReq.getRequestId(), 30000);
            }
        }
    }
    
    private void requestRingDetailForMsg(String id) {
        if (StringUtils.isNotEmpty(id)) {
            // Fallback request used after a type-218 response fails: the same id without the
            // message flag or URL. Unlike requestRingDetail, it leaves mRequestingDetail
            // unchanged.
            QueryRingWithLinkRequest qlWorkReq = new QueryRingWithLinkRequest(id, false, null);
            mReqHandler = HttpRequestManager.send(qlWorkReq, mRequestListener, qlWorkReq.getRequestKey());
            if(mRingWithLinkResult==null || mRingWithLinkResult.mRingResItem==null){
                showWaitDialog(true, 30000, qlWorkReq.getRequestId());
            } else {
                startTimer(qlWorkReq.getRequestId(), 30000);
            }
        }
    }
    
    /**
     * Handles the two detail request types (216 and 218) and the legacy comment-paging type -1.
     * Every outcome is re-posted through mHandler before any view or field is touched.
     */
    private HttpRequestListener mRequestListener = new HttpRequestListener() {
        @Override
        public void onHttpRequestError(int errType, final int requestTypeId, String errDesc, ServerInfo serverinfo) {
            // Stops the matching timeout first, so onTimeout cannot also fire for a request that
            // has already answered.
            stopTimer(requestTypeId);
            mHandler.postEvent(new Runnable() {

                @Override
                public void run() {
                    // A failed 216 shows the failure view only if nothing has been rendered and
                    // the cache read is finished. A loaded cache is rendered instead. While the
                    // cache is still loading, clearing mRequestingDetail lets CACHE_LOADED render
                    // it when it arrives.
                    if (requestTypeId == 216) {
                        mRequestingDetail = false;
                        if(mRingWithLinkResult==null && !mLoadingCache){
                            dismissWaitDialog();
                            if(mCacheRingWithLinkResult!=null){
                                onRequestRingAndCommentSuccess(mCacheRingWithLinkResult);
                            } else {
                                mDetailLayout.setVisibility(View.VISIBLE);
                                mReqFailedImageIv.setVisibility(View.VISIBLE);
                                mContentLayout.setVisibility(View.GONE);
                            }
                        } 
                    } else if (requestTypeId == 218) {
                        // A failed 218 request is retried once in the plain form, without the
                        // message URL.
                        dismissWaitDialog();
                        requestRingDetailForMsg(mRingWorkID);
                    } else {
                        dismissWaitDialog();
                        // Type -1 is comment paging: clearing the flag and closing the spinner
                        // lets the user pull again.
                        if (requestTypeId == -1) {
                            mRequestMoreIng = false;
                            mPullCommentListView.onRefreshComplete();
                        }
                        toast(R.string.network_exception_retry_later, "RingDetailFragment::1");
                    }
                }
            });
        }
    
        @Override
        public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId,
                ServerInfo serverinfo) {
            stopTimer(requestTypeId);
            // A null result is handled as a network error with error type -1, so the same fallback
            // rules apply.
            if (result == null) {
                onHttpRequestError(-1, requestTypeId, null, null);
            } else {
                mHandler.postEvent(new Runnable() {
    
                    @Override
                    public void run() {
                        if (result.requestSuccess()) {
                            // Both detail request types share one success path; the wait dialog is
                            // dismissed only after the views are built.
                            if (requestTypeId == 216) {
                                mRequestingDetail = false;
                                onRequestRingAndCommentSuccess((QueryRingWithLinkResult) result);
                                dismissWaitDialog();
                            } else if(requestTypeId == 218){
                                mRequestingDetail = false;
                                onRequestRingAndCommentSuccess((QueryRingWithLinkResult) result);
                                dismissWaitDialog();
                            } else if (requestTypeId == -1) {
                                mRequestMoreIng = false;
                                mPullCommentListView.onRefreshComplete();
                                onRequestMoreCommentSuccess((QueryCommentV5Result) result);
                                dismissWaitDialog();
                            }
                        } else {
                            dismissWaitDialog();
                            if (requestTypeId == -1) {
                                mRequestMoreIng = false;
                                mPullCommentListView.onRefreshComplete();
                            } else {
                                // An unsuccessful 218 answer falls back to the plain request and
                                // returns early, so no error toast is shown for it.
                                if (requestTypeId == 218) {
                                    requestRingDetailForMsg(mRingWorkID);
                                    return;
                                }
                                // An unsuccessful 216 answer with a cached copy available renders
                                // the cache quietly instead of showing the server's error text.
                                if(requestTypeId == 216){
                                    mRequestingDetail = false;
                                    if(mCacheRingWithLinkResult!=null){
                                        onRequestRingAndCommentSuccess(mCacheRingWithLinkResult);
                                        return;
                                    }
                                }
                            }
                            toast(result.getReturnDesc());
    
                        }
                    }
                });
            }
        }
    };

    /**
     * Handles reply (re-comment) queries for a single comment: type 198 is the first page and
     * REQUEST_TYPEID_GETMORE_RECOM is each later page. The wait dialog is dismissed before the
     * result is checked.
     */
    private HttpRequestListener mCommentHttpListener = new HttpRequestListener() {

        @Override
        public void onHttpRequestError(int errType, final int requestTypeId, String errDesc, ServerInfo serverinfo) {
            mHandler.postEvent(new Runnable() {

                @Override
                public void run() {
                    dismissWaitDialog();
                    toast(R.string.network_exception_retry_later, "RingDetailFragment::2");
                }
            });
        }

        @Override
        public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId,
                ServerInfo serverinfo) {
            if (result == null) {
                onHttpRequestError(-1, requestTypeId, null, null);
            } else {
                mHandler.postEvent(new Runnable() {

                    @Override
                    public void run() {
                        dismissWaitDialog();
                        if (result.requestSuccess()) {
                            if (requestTypeId == 198) {
                                onRequestRecomSuccess((QueryReplyResult) result);
                            } else if (requestTypeId == REQUEST_TYPEID_GETMORE_RECOM) {
                                onRequestMoreRecomSuccess((QueryReplyResult) result);
                            }
                        } else {
                            toast(result.getReturnDesc());
                        }
                    }
                });
            }
        }
    };

    private void onRequestRingAndCommentSuccess(QueryRingWithLinkResult datas) {
        // Accepts network and cached results alike; a result without a ring item is ignored. The
        // first result reveals the page and builds every view through initViewDatas. A later one,
        // such as a network answer after the cache, only refreshes the action buttons and rebuilds
        // the comment list, so title setup and the one-time stat are not repeated.
        if (datas != null && datas.mRingResItem!=null) {
            mContentLayout.setVisibility(View.VISIBLE);
            mReqFailedImageIv.setVisibility(View.GONE);
            if(mRingWithLinkResult!=null){
                mRingWithLinkResult = datas;
                updateBusinessView(mRingWithLinkResult.mRingResItem);
                // 评论总量
                initCommentAdapter();
            } else {
                mDetailLayout.setVisibility(View.VISIBLE);

                mRingWithLinkResult = datas;
                // 初始化铃声详情界面的控件或显示
                initViewDatas();
                initCommentAdapter();
            }
            
            // Writes the current result back to the cache in the background; this also happens
            // when the result itself came from the cache, which renews its lifetime.
            CacheForEverHelper.runAsync(mSaveCacheR);
            
            mReqFailedImageIv.setVisibility(View.GONE);
            // Auto-play runs once per fragment and only when the ring has a play URL.
            if (!mHasPlay) {
                mHasPlay = true;
                if (mRingWithLinkResult.mRingResItem != null && mRingWithLinkResult.mRingResItem.hasPlayUrl()) {
                    playAuto();
                }
            }
        }
    }

    @Override
    protected void onPlayerError(String msg) {
        super.onPlayerError(msg);
        // Category -2 is the main ring: stop its countdown and reset the play panel to the start
        // icon, an empty bar and "00:00". For category 1 or 0, only the matching list loses its
        // playing row.
        if (mCurPlayCategory == -2) {
            if (mOpertaer != null) {
                mOpertaer.cancel();
                mOpertaer = null;
            }
            mPlayIV.setVisibility(View.VISIBLE);
            mPlayLoadBar.setVisibility(View.GONE);
            mPlayIV.setImageResource(R.drawable.ring_detail_play_start);
            mPlayBar.setProgress(0);
            mDurationTv.setText("00:00");
        } else if (mCurPlayCategory == 1) {
            if(mCommentAdapter!=null){
                mCommentAdapter.setPlayingIndex(-1);
            }
        } else if (mCurPlayCategory == 0) {
            if(mRingAdapter!=null){
                mRingAdapter.setPlayingIndex(-1);
            }
        }
    }

    @Override
    protected void onPlayerStarted() {
        super.onPlayerStarted();
        // Any running countdown is cancelled first, because a new one is created only when the
        // main ring starts.
        if (mOpertaer != null) {
            mOpertaer.cancel();
        }

        if (mCurPlayCategory == -2) {
            mPlayIV.setVisibility(View.VISIBLE);
            mPlayLoadBar.setVisibility(View.GONE);
            mPlayIV.setImageResource(R.drawable.ring_detail_play_stop);

            mOpertaer = new TimerOpertaer();
            mDuration = getPlayer().getDuration();
            // The total duration is formatted once and then reused by onPlayerStopped. Example:
            // 95000 ms → 95 s → 1 min 35 s → "01:35".
            if (StringUtils.isEmpty(mDurationStr)) {
                int second = mDuration / 1000;
                int min = second / 60;
                int sec = second % 60;

                mDurationStr = (min > 9 ? String.valueOf(min) : ("0" + min)) + ":"
                        + (sec > 9 ? String.valueOf(sec) : ("0" + sec));
                mDurationTv.setText(mDurationStr);
            }
            // Counts down from the full duration every 500 ms; an end time of 0 passes
            // TimerOpertaer.start's guard, which rejects positive end times.
            mOpertaer.start(500, mDuration, 0);

            // The main ring now owns playback, so neither list may still show a playing row.
            if (mCommentAdapter != null) {
                mCommentAdapter.setPlayingIndex(-1);
            }
            if (mRingAdapter != null) {
                mRingAdapter.setPlayingIndex(-1);
            }
        } else {
            // A list ring started: the main panel goes back to its idle look. After 250 ms the
            // list that is playing is redrawn and the other list's playing row is cleared.
            if (mOpertaer != null) {
                mOpertaer.cancel();
                mOpertaer = null;
            }
            mPlayIV.setVisibility(View.VISIBLE);
            mPlayLoadBar.setVisibility(View.GONE);
            mPlayIV.setImageResource(R.drawable.ring_detail_play_start);

            mPlayBar.setProgress(0);
            mDurationTv.setText("00:00");

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mCurPlayCategory == 0) {
                        if(mRingAdapter!=null){
                        mRingAdapter.notifyDataSetChanged();
                        }
                        if(mCommentAdapter!=null){
                            mCommentAdapter.setPlayingIndex(-1);
                        }
                    } else if (mCurPlayCategory == 1) {
                        if(mCommentAdapter!=null){
                            mCommentAdapter.notifyDataSetChanged();
                        }
                        if(mRingAdapter!=null){
                            mRingAdapter.setPlayingIndex(-1);
                        }
                    }
                }
            }, 250);

        }

    }

    @Override
    protected void onPlayerStopped() {
        super.onPlayerStopped();
        // For the main ring, the time text goes back to the full duration when it is known,
        // otherwise "00:00"; for a list category, only that list is redrawn.
        if (mCurPlayCategory == -2) {
            if (mOpertaer != null) {
                mOpertaer.cancel();
                mOpertaer = null;
            }
            mPlayIV.setVisibility(View.VISIBLE);
            mPlayLoadBar.setVisibility(View.GONE);
            mPlayIV.setImageResource(R.drawable.ring_detail_play_start);
            mPlayBar.setProgress(0);
            if (!StringUtils.isEmpty(mDurationStr)) {
                mDurationTv.setText(mDurationStr);
            } else {
                mDurationTv.setText("00:00");
            }
        } else if (mCurPlayCategory == 1) {
            if(mCommentAdapter!=null){
                mCommentAdapter.notifyDataSetChanged();
            }
        } else if (mCurPlayCategory == 0) {
            if(mRingAdapter!=null){
                mRingAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected String formatAudioCacheFileName(Object ringInfo) {
        // The player base class hands back the object given to playOrStop; every caller in this
        // class passes a RingResItem, and any other type would fail this cast.
        return formatPlayCacheFileByRingItem((RingResItem) ringInfo);
    }

    @Override
    protected final PlayableItem createPlayableItem(Object ringInfo, String filePath) {
        return createPlayableItemByRingItem((RingResItem) ringInfo, filePath);
    }

    @Override
    protected boolean isTheSamePlayableItem(PlayableItem item1, PlayableItem item2, int playingCategory,
            int playingIndex) {
        // Two items count as the same only when they are the same object and the category and
        // index match the current ones, so one ring played from two lists counts as two different
        // items.
        return item1 == item2 && playingCategory == mCurPlayCategory
                && playingIndex == mCurPlayIndex;
    }

    private void initRingAdapter() {
        // Does nothing until a recommended-ring result has arrived. The adapter lists pwks; with
        // an empty list it reserves a 150 dp empty area and hides the divider. Pull-from-end
        // paging is enabled only while the result reports more pages; otherwise the no-more footer
        // is shown.
        if (mRecomResResult != null) {
            List<RingResItem> datas = null;
            datas = mRecomResResult.pwks;
            mRingAdapter = new RecomRingAdapter(mActivity, datas,
                    (ListView) mRingListView.getRefreshableView(), mOnRecomRingListener);
            mRingListView.setVisibility(View.VISIBLE);
            ((ListView) mRingListView.getRefreshableView())
                    .setDivider(getResources().getDrawable(R.drawable.cur_ring_category_line));
            ((ListView) mRingListView.getRefreshableView()).setDividerHeight(DensityUtils.dp2px(0.4f,
                    MyApplication.getInstance()));
            if (datas == null || datas.size() <= 0) {

                final int dpHeaderHeight = 150;

                final int dpEmptyHeight = DensityUtils.dp2px(dpHeaderHeight, MyApplication.getInstance());
                mRingAdapter.setEmptyHeight(dpEmptyHeight);

                ((ListView) mRingListView.getRefreshableView())
                        .setDivider(getResources().getDrawable(R.drawable.transparent_background));
            }

            mRingAdapter.showLoading = false;
            if (mRecomResResult.hasMore()) {
                mRingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                mRingListView.setMode(PullToRefreshBase.Mode.DISABLED);
                mRingListView.showNoMoreFooter();
            }
            mRingListView.setAdapter(mRingAdapter);
        }
    }

    private void initEmptyRingAdapter(String hitText, boolean canRetry) {
        // Shows a placeholder list carrying only hint text, while loading or after a failure. An
        // existing adapter is reused and redrawn with the new text.
        if (mRingListView != null) {
            if (mRingAdapter == null) {
                mRingAdapter = new RecomRingAdapter(mActivity, null,
                        (ListView) mRingListView.getRefreshableView(), mOnRecomRingListener);
                mRingAdapter.emptyText = hitText;
            } else {
                mRingAdapter.emptyText = hitText;
                mRingAdapter.notifyDataSetChanged();
            }

            final int dpHeaderHeight = 150;

            final int dpEmptyHeight = DensityUtils.dp2px(dpHeaderHeight, MyApplication.getInstance());
            mRingAdapter.setEmptyHeight(dpEmptyHeight);

            mRingListView.setVisibility(View.VISIBLE);
            ((ListView) mRingListView.getRefreshableView())
                    .setDivider(getResources().getDrawable(R.drawable.transparent_background));

            mRingAdapter.showLoading = false;

            mRingListView.setAdapter(mRingAdapter);

            // Only with canRetry does a tap on the empty area reach onClickEmpty, which sends the
            // recommendation request again.
            if (canRetry) {
                mRingAdapter.listener = this;
            } else {
                mRingAdapter.listener = null;
            }
        }
    }

    @Override
    public void onClickEmpty() {
        requestRecRing();
    }

    @Override
    protected void onAsyncAction() {
        requestRingDetail(mRingWorkID);
        requestRecRing();
        if(StringUtils.isNotEmpty(mRingWorkID)){
            CacheForEverHelper.runAsync(mLoadCacheR);
        }
    }
    
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        // When no page request could start and none is running, a reset message closes the pull
        // spinner, so it does not stay open with nothing to wait for.
        if (refreshView == mPullCommentListView) {
            if (!requestMoreComment()) {
                if (!mRequestMoreIng) {
                    mHandler.obtainMessage(RESET_REFRESH_VIEW).sendToTarget();
                }
            }
        } else if (refreshView == mRingListView) {
            if (!requestMoreRecomRes()) {
                if (!mRequestMoreIng) {
                    mHandler.obtainMessage(RESET_REFRESH_RINGVIEW).sendToTarget();
                }
            }
        }

    }

    protected boolean requestMoreComment() {
        boolean result = false;
        // Pages only when a comment result exists, reports more pages and no page request is
        // running. It asks for the next index of the same page id: page index 2 asks for "3".
        if (!mRequestMoreIng && mRingCommentResult != null && mRingCommentResult.hasMore()) {
            mRequestMoreIng = true;
            String rwId = mRingWithLinkResult.mRingResItem.getId();
            QueryCommentV5Request request = new QueryCommentV5Request(rwId);
            request.setPageId(mRingCommentResult.getPageId());
            request.setPageIndex(String.valueOf(mRingCommentResult.getPageIndex() + 1));
            // The request id is negated so onVolleyResponse receives the negative type and treats
            // the answer as a next page rather than a fresh list.
            request.setRequestId(-request.getRequestId());
            RequestManager.send(request, this).start();
            startTimer(request.getRequestId(), 0);
            result = true;
        }
        return result;
    }

    private void onRequestMoreCommentSuccess(QueryCommentV5Result result) {
        if (result != null) {
            // New comments are merged into the existing result, and then every group is expanded
            // again so the newly added groups show their replies.
            mRingCommentResult.merge(result);
            mCommentAdapter.notifyDataSetChanged();
            int groupCount = mCommentListView.getCount();
            for (int i = 0; i < groupCount; i++) {
                mCommentListView.expandGroup(i);
            }
            if (mRingCommentResult != null && mRingCommentResult.hasMore()) {
                mPullCommentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                mPullCommentListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    private void cancelMoreCommReq() {
        // Clears the paging flag, cancels the handle if one is held, and closes the spinner so the
        // user can pull again.
        mRequestMoreIng = false;
        if (mMoreHandler != null) {
            mMoreHandler.cancel();
            mMoreHandler = null;
        }
        mPullCommentListView.onRefreshComplete();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the page and wires every control to this fragment's onClick. The content root
        // stays INVISIBLE until the first detail result, or the failure view, is shown.
        mLayoutInflater = inflater;
        View view = inflater.inflate(R.layout.ring_detail_layout, null);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mHeaderLayout = view.findViewById(R.id.header);
        mRingInfoLayout = view.findViewById(R.id.info_layout);
        // Re-measures the header on every layout so the scroll sync and the blank list headers
        // follow its real height.
        mRingInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        mContentLayout = view.findViewById(R.id.parent);
        mDetailLayout = (ResizeLayout) view.findViewById(R.id.detail_root);
        mDetailLayout.setOnSizeChangedListener(this);
        mDetailLayout.setVisibility(View.INVISIBLE);

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setOnPageChangeListener(this);

        mCommentView = (KuRingCommentView) view.findViewById(R.id.comment_layout);
        mCommentView.setListener(this);
        mCommentView.setType("comment_type_ring");

        mSendSong = view.findViewById(R.id.send_song);
        mSendSong.setOnClickListener(this);
        // 设置标题
        mTitleTV = (MultiLineTextView) view.findViewById(R.id.ring_title);

        mSongDesTv = (TextView) view.findViewById(R.id.song_des_tv);

        mAuthorLayout = view.findViewById(R.id.author_layout);
        mLZuanAuthorImg = (SimpleDraweeView) view.findViewById(R.id.lvzuanring_author_img);

        mAuthorTv = (TextView) view.findViewById(R.id.author);

        mLikeOtherTv = (TextView) view.findViewById(R.id.like_other_tip);
        mLikeOtherTv.setOnClickListener(this);

        mAuthorSignTv = (TextView) view.findViewById(R.id.author_sign);

        // play panel
        mPlayAreaLayout = (RelativeLayout) view.findViewById(R.id.ring_detail_play_area);
        mPlayLine = view.findViewById(R.id.play_line);
        mPlayAreaLayout.setOnClickListener(this);
        mPlayLine.setOnClickListener(this);
        mDurationTv = (TextView) view.findViewById(R.id.duration);
        mDurationTv.setText("00:00");
        mPlayBar = (ProgressBar) view.findViewById(R.id.play_progress);
        // A maximum of 1000 makes the bar per-mille; updatePlayDuration scales the play position
        // into that range.
        mPlayBar.setMax(1000);
        mPlayBar.setOnClickListener(this);

        mPlayIV = (ImageView) view.findViewById(R.id.ringitem_play_btn);
        mPlayLoadBar = (ProgressBar) view.findViewById(R.id.loadingbar);

        mRecomRingTab = (TextView) view.findViewById(R.id.recom_ring_tab);
        mRecomRingTabLine = view.findViewById(R.id.recom_ring_tab_line);
        mCommentTab = (TextView) view.findViewById(R.id.comment_tab);
        mCommentTabLine = view.findViewById(R.id.comment_tab_line);
        mRecomRingTab.setOnClickListener(this);
        mCommentTab.setOnClickListener(this);

        mSetDownloadView = view.findViewById(R.id.set_down_layout);
        mBizLayout = view.findViewById(R.id.set_mine);
        mBtnColorRingTv = (TextView) view.findViewById(R.id.btn_colorring_text);
        mBtnDownload = (TextView) view.findViewById(R.id.btn_download);
        mBtnLikeTv = (TextView) view.findViewById(R.id.btn_like_text);
        mBtnSetRing = (TextView) view.findViewById(R.id.btn_set_ring);
        mBtnColorRingTv.setOnClickListener(this);
        mBtnDownload.setOnClickListener(this);
        mBtnLikeTv.setOnClickListener(this);
        mBtnSetRing.setOnClickListener(this);

        mDownLayout = view.findViewById(R.id.download_layout);
        mDownCtrl = (ImageView) view.findViewById(R.id.download_control);
        mDownCtrl.setOnClickListener(this);
        mDownBar = (ProgressBar) view.findViewById(R.id.download_progressdlg_pb);
        mDownProgressTv = (TextView) view.findViewById(R.id.work_download_progress_text);
        mDownProgressTv.setText("0%");
        mDownBar.setProgress(0);

        View shareTitleLayout = view.findViewById(R.id.share_title_layout);
        mShareWxBtn = view.findViewById(R.id.share_wx);
        mShareCircleBtn = view.findViewById(R.id.share_circle);
        mShareQQBtn = view.findViewById(R.id.share_qq);
        mShareMoreBtn = view.findViewById(R.id.share_more);
        shareTitleLayout.setPadding(0, 0, 0, 0);
        mShareWxBtn.setOnClickListener(this);
        mShareCircleBtn.setOnClickListener(this);
        mShareQQBtn.setOnClickListener(this);
        mShareMoreBtn.setOnClickListener(this);

        mReqFailedImageIv = view.findViewById(R.id.empty_image);
        mReqFailedImageIv.setOnClickListener(this);
        mPlayIV.setOnClickListener(this);
        mPlayLoadBar.setOnClickListener(this);
        mLZuanAuthorImg.setOnClickListener(this);
        
        // One-shot: after the first layout, the comment list gets bottom padding equal to the
        // input box's height, and the box is hidden until the comment tab is selected.
        mCommentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        
            @Override
            public void onGlobalLayout() {
                mCommentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mCommentParent.setPadding(0, 0, 0, mCommentView.getEditTextHeight());
                mCommentView.setVisibility(View.GONE);
            }
        });

        initViewPager();
        return view;
    }

    private void initViewPager() {
        // Replaces the inflater saved in createView with one built from the application context
        // for the two page layouts.
        mLayoutInflater = LayoutInflater.from(MyApplication.getInstance());
        View comView = initCommentView();
        View ringView = initRingView();

        // Adding the ring page before the comment page makes ViewPager indices match TAB_RECOMMEND
        // and TAB_COMMENT.
        List<View> list = new ArrayList<View>();
        list.add(ringView);
        list.add(comView);

        mViewPager.setAdapter(new MyPagerAdapter(list));
        
        // Highlights the recommended tab to match the pager's first page.
        switchTabRes(0);
    }

    private View initRingView() {
        View ringView = mLayoutInflater.inflate(R.layout.ring_detail_ringlist_layout, null);
        mRingListView = (PullToRefreshListView) ringView.findViewById(R.id.ring_list);
        // A blank white header row takes up the space under the floating header;
        // globalLayoutListener sets its height to the header's height.
        mRingHeader = new View(mActivity);
        mRingHeader.setBackgroundColor(Color.WHITE);
        ((ListView)mRingListView.getRefreshableView()).addHeaderView(mRingHeader);
        mRingListView.setVisibility(View.GONE);
        mRingListView.setOnScrollListener(this);
        mRingListView.setOnRefreshListener(this);

        return ringView;
    }

    /**
     * Same layout as the ring page, using an expandable list with the group arrows removed; its
     * blank header row is sized the same way.
     */
    private View initCommentView() {
        View comView = mLayoutInflater.inflate(R.layout.ring_detail_commentlist_layout, null);
        mPullCommentListView = (PullToRefreshExpandableListView) comView.findViewById(R.id.comment_list);
        mCommentListView = (ExpandableListView) mPullCommentListView.getRefreshableView();
        mCommentListView.setOnScrollListener(this);
        mCommentHeader = new View(mActivity);
        mCommentHeader.setBackgroundColor(Color.WHITE);
        mCommentListView.addHeaderView(mCommentHeader);
        mCommentListView.setGroupIndicator(null);
        mPullCommentListView.setOnRefreshListener(this);
        mCommentParent = comView.findViewById(R.id.comment_parent);
        mPullCommentListView.setVisibility(View.GONE);
        return comView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }
    
    /**
     * Estimates how far the recommended list has scrolled, assuming all rows are as tall as the
     * first visible one. For positions 0 and 1 it is just -top. Otherwise: -top + position × row
     * height + header height. Example: position 3, top -20, row 100, header 400 → 20 + 300 + 400 =
     * 720.
     */
    public int getRingScrollY(AbsListView view) {
        int scrollY = 0;
        View firstVisibleChild = view.getChildAt(0);
        if (firstVisibleChild != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int top = firstVisibleChild.getTop();
           
            if (firstVisiblePosition < 2) {
                scrollY = -top;
            } else {
                scrollY = -top + firstVisiblePosition * firstVisibleChild.getHeight() + mHeaderHeight;
            }
        }
        return scrollY;
    }
    
    /**
     * Same estimate for the comment list, except that the header height is added for every
     * position above 0. Example: position 2, top -10, row 80, header 400 → 10 + 400 + 160 = 570.
     */
    public int getScrollY(AbsListView view) {
        int scrollY = 0;
        View firstVisibleChild = view.getChildAt(0);
        if (firstVisibleChild != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int top = firstVisibleChild.getTop();
            if (firstVisiblePosition > 0) {
                scrollY = -top + mHeaderHeight + firstVisiblePosition * firstVisibleChild.getHeight();
            } else {
                scrollY = -top + firstVisiblePosition * firstVisibleChild.getHeight();
            }
        }
        return scrollY;
    }

    @SuppressLint("NewApi")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        
        // Only the list on the current page moves the header. The header follows the scroll up but
        // stops at mMinHeaderTranslation. Example with a minimum of -280: scroll 100 → -100,
        // scroll 500 → -280. Below API 11, the same offset is applied as a positive scrollTo.
        if (mRingListView != null && view == mRingListView.getRefreshableView() && mViewPager.getCurrentItem() == 0) {
            int scrollY = getRingScrollY(view);
            if (NEEDS_PROXY) {
                mLastY = -Math.max(-scrollY, mMinHeaderTranslation);
                mHeaderLayout.scrollTo(0, mLastY);
                mHeaderLayout.postInvalidate();
            } else {
                mHeaderLayout.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
            }
        } else if (view == mCommentListView && mViewPager.getCurrentItem() == 1) {
            mCommentListView.getHeaderViewsCount();
            
            int scrollY = getScrollY(view);

            if (NEEDS_PROXY) {
                mLastY = -Math.max(-scrollY, mMinHeaderTranslation);
                mHeaderLayout.scrollTo(0, mLastY);
                mHeaderLayout.postInvalidate();
            } else {
                mHeaderLayout.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
            }
        }
    }

    private void switchTabRes(int pos) {
        // The tab line drawables are loaded on first use and reused afterwards; a position other
        // than 0 or 1 changes nothing.
        if(mTabLineSelDrawable==null){
            mTabLineSelDrawable = getResources().getDrawable(R.drawable.ring_detail_tab_line_sel);
        }
        if(mTabLineNorDrawable==null){
            mTabLineNorDrawable = getResources().getDrawable(R.drawable.transparent_background);
        }
        if(pos==0){
            mRecomRingTab.setTextColor(mTabSelColor);
            mCommentTab.setTextColor(mTabNorColor);
            com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mRecomRingTabLine, mTabLineSelDrawable);
            com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mCommentTabLine, mTabLineNorDrawable);
        } else if(pos==1){
            mRecomRingTab.setTextColor(mTabNorColor);
            mCommentTab.setTextColor(mTabSelColor);
            com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mRecomRingTabLine, mTabLineNorDrawable);
            com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mCommentTabLine, mTabLineSelDrawable);
        }
    }
    
    /**
     * Underline under the comment tab; assigned in createView and coloured by switchTabRes.
     */
    private View mCommentTabLine;
    
    private void playAuto() {
        PlayerService service = getPlayer();
        if (service != null) {
            PlayState playState = service.playbackEngine.getPlayState();
            // When the caller says the ring was already playing and the player is preparing or
            // playing, the current player item is adopted as the main ring instead of restarting
            // it, and the notification is re-tagged under the "ringdetail" key.
            if(mIsPlaying && (playState == PlayState.PREPARE ||playState == PlayState.PLAYING)){
                mCurPlayCategory=-2;
                mCurPlayIndex=-2;
                mCurPlayItem = service.currentItem;
                onPlayerStarted();
                mTempPlayNotiItem = RingPlayAtNotificationManager.getInstance(mActivity).currentInfo;
                if (mTempPlayNotiItem != null) {
                    mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo("ringdetail",mTempPlayNotiItem);
                    RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                } 
            } else {
                // Otherwise the detail ring is toggled as the main ring (category and index -2). A
                // return of 1 is treated as a start: the notification is posted, and a network
                // item shows the loading spinner until onPlayerStarted.
                if(playOrStop(mRingWithLinkResult.mRingResItem, -2, -2)==1){
                    mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo("ringdetail",mRingWithLinkResult.mRingResItem.getId(),
                            mRingWithLinkResult.mRingResItem.getTitle(), mRingWithLinkResult.mRingResItem.mSinger, mRingWithLinkResult.mRingResItem);
                    RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);  
                    if (mCurPlayItem != null) {
                        if (mCurPlayItem instanceof NetPlayableItem) {
                            mPlayIV.setVisibility(View.GONE);
                            mPlayLoadBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClickNotificationPlay() {
        int playState;
        // Routes a notification play tap by the notification's key: "ringdetail" for the main
        // ring, "recommentRing" for the recommended list, and anything else is a comment id, so
        // the comment ring is toggled.
        if (mCurNotificationRingItem != null){
            if ("ringdetail".equals(mCurNotificationRingItem.key)) {
                // from ringdetail
                if (mRingWithLinkResult.mRingResItem != null && mRingWithLinkResult.mRingResItem.hasPlayUrl()) {
                    playState = playOrStop(mRingWithLinkResult.mRingResItem, -2, -2);
                    if (playState == 1) {
                        mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo("ringdetail", mRingWithLinkResult.mRingResItem.getId(),
                                mRingWithLinkResult.mRingResItem.getTitle(), mRingWithLinkResult.mRingResItem.mSinger, mRingWithLinkResult.mRingResItem);
                        RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                        analyseNewStat("2");
                        if (mCurPlayItem != null && mCurPlayItem instanceof NetPlayableItem) {
                            mPlayIV.setVisibility(View.GONE);
                            mPlayLoadBar.setVisibility(View.VISIBLE);
                        }
                    } else if (playState == 0) {
                        analyseNewStat("3");
                    }
                }
            } else if ("recommentRing".equals(mCurNotificationRingItem.key)) {
                //from recom ring
                if(mOnRecomRingListener!=null){
                    mOnRecomRingListener.onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
                }
            } else {
                // from comment ring
                if (mCurPlayRingResItem != null && playOrStop(mCurPlayRingResItem, 1, mCurPlayIndex)==1) {
                    // Switching to a different comment row cancels any download running on the old
                    // row before the playing index moves.
                    if(mCommentAdapter.playingIndex!=mCurPlayIndex){
                        stopDownload();
                        mCommentAdapter.setPlayingIndex(mCurPlayIndex);
                    }
                    mCommentAdapter.playingItem = mCurPlayItem;
                    if(mCurPlayComment!=null){
                        mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo(mCurPlayComment.mCommentId, mCurPlayRingResItem.getId(),
                                mCurPlayRingResItem.getTitle(), mCurPlayRingResItem.mSinger, mCurPlayRingResItem);
                        RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                    }
                }
            }
        }
    }

    private String getShowStr(int count, int meCount) {
        // Adds the local like delta to the server count; a total of zero or less shows the bare
        // label. Example: 12 + 1 = 13 → label followed by "(13)" formatted by CountFormatter.
        int result = count + meCount;
        if (result <= 0) {
            return "收藏";
        }
        return String.format("收藏(%s)", CountFormatter.format(result));
    }

    @Override
    public CharSequence getTitle() {
        // Pages opened from a message get a detail title; every other entry gets the generic one.
        if("msg".equals(mFromType)){
            return "铃声详情"; 
        }
        return "更多";
    }

    private void loadUserIcon() {
        if (mRingWithLinkResult != null && mRingWithLinkResult.mAuthor != null) {
            ImageLoader.load(mLZuanAuthorImg, mRingWithLinkResult.mAuthor.mUserPic);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the layout listener, records the leave stat (15) when a ring was shown, and
        // stops every pending detail, timer, download, share and listed request-type operation.
        mRingInfoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null) {
            analyseNewStat("15");
        }
        unRegisterReceiver();
        if (mReqHandler != null) {
            mReqHandler.cancel();
            mReqHandler = null;
        }
        if (mOpertaer != null) {
            mOpertaer.cancel();
            mOpertaer = null;
        }
        stopDownload();
        if (mShareHelper != null) {
            mShareHelper.release();
            mShareHelper = null;
        }
        HttpCancelHelper.cancelRequests(-1, 182, 185, 287, -287);
    }

    @Override
    protected void stopPlayer2() {
        // For the "msg" and "huodong" entries, playback and its notification are stopped first.
        // Then any list ring is force-stopped, while the main ring is left alone as long as it is
        // PLAYING, so it can carry on after the page closes.
        if("msg".equals(mFromType)||"huodong".equals(mFromType)){
            super.stopPlayer2();
            uninitPlayNotification();
        }
        
        if(mCurPlayCategory != -2){
            stopPlayerForce();
            setPlayNotifiExitSecPgFlag();
        } else {
            if(getPlayer().playbackEngine.getPlayState()!=PlayState.PLAYING){
                super.stopPlayer2();
            }
        }

    }

    @Override
    public void onClick(View v) {
        int playResult;
        // Every part of the play panel toggles the main ring. A start (result 1) also clears the
        // playing row in both lists; a stop (result 0) only records the stop stat.
        if (v == mPlayIV || v == mPlayAreaLayout || v == mPlayLine || v == mPlayBar
                || v == mPlayLoadBar) {
            if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null
                    && mRingWithLinkResult.mRingResItem.hasPlayUrl()) {
                playResult = playOrStop(mRingWithLinkResult.mRingResItem, -2, -2);
                if (playResult == 1) {
                    analyseNewStat("2"); 
                    mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo("ringdetail", mRingWithLinkResult.mRingResItem.getId(),
                            mRingWithLinkResult.mRingResItem.getTitle(), mRingWithLinkResult.mRingResItem.mSinger, mRingWithLinkResult.mRingResItem);
                    RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                    if (mCurPlayItem != null) {
                        if (mCurPlayItem instanceof NetPlayableItem) {
                            mPlayIV.setVisibility(View.GONE);
                            mPlayLoadBar.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mRingAdapter != null) {
                        mRingAdapter.setPlayingIndex(-1);
                        mRingAdapter.notifyDataSetChanged();
                    }
                    if (mCommentAdapter != null) {
                        mCommentAdapter.setPlayingIndex(-1);
                        mCommentAdapter.notifyDataSetChanged();
                    }
                } else if (playResult == 0) {
                    analyseNewStat("3");
                }
            }
        } else if (v == mBtnLikeTv) {
            onClickLike();
        } else if (mLZuanAuthorImg == v) {
            if (mRingWithLinkResult != null) {
                onClickAuthor(mRingWithLinkResult.mAuthor);
            }
        }  else if (v == mBtnColorRingTv) {
            onSetColorRing();
        } else if (v == mBtnDownload) {
            // While a download is showing progress, the same button cancels it and restores the
            // action panel. mOnlyDown marks a plain download, which ends with a "downloaded" label
            // instead of the set-ring dialog.
            if (mDownLayout.getVisibility() == View.VISIBLE) {
                stopDownload();
                mDownLayout.setVisibility(View.GONE);
                mBizLayout.setVisibility(View.VISIBLE);
            } else {
                mOnlyDown = true;
                if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null) {
                    stopDownload();
                    mOperateRingType = OPRTYPE_DETAILRING;
                    mCurDownloadRingItem = mRingWithLinkResult.mRingResItem;
                    analyseNewStat("110");
                    setLocalRing("4", mRingWithLinkResult.mRingResItem);
                    StatUtil.onEvent(mActivity, "click_download_ring");
                }
            }
        } else if (v == mBtnSetRing) {
            // Same toggle for the set-ring button, except mOnlyDown is false, so
            // onDownloadCompleted opens the set-ring dialog.
            if (mDownLayout.getVisibility() == View.VISIBLE) {
                stopDownload();
                mDownLayout.setVisibility(View.GONE);
                mBizLayout.setVisibility(View.VISIBLE);
            } else {
                mOnlyDown = false;
                if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null) {
                    stopDownload();
                    mOperateRingType = OPRTYPE_DETAILRING;
                    mCurDownloadRingItem = mRingWithLinkResult.mRingResItem;
                    mDownResType = 2;
                    analyseNewStat("101");
                    setLocalRing("4", mRingWithLinkResult.mRingResItem);
                }
            }

        } else if (v == mDownCtrl) {
            int res;
            // Pause cancels the task and resume starts a new one for mCurDownloadRingItem; only
            // the icon shows which state it is in.
            if (isDownloading()) {
                stopDownload();
                res = R.drawable.btn_download_control_start;
            } else {
                mOperateRingType = OPRTYPE_DETAILRING;
                startDownload();
                res = R.drawable.btn_download_control_pause;
            }
            mDownCtrl.setImageResource(res);
        } else if (v == mReqFailedImageIv) {
            // Tapping the failure image retries both the detail request and the recommendation
            // request.
            requestRingDetail(mRingWorkID);
            requestRecRing();
        } else if (v == mRecomRingTab) {
            mViewPager.setCurrentItem(0);
        } else if (v == mCommentTab) {
            mViewPager.setCurrentItem(1);
        } else if (v == mSendSong) {
            StatUtil.onEvent(mActivity, "click_send_on_detail");
            analyseNewStat("4");
            onClickFreeSend();
        } else if(v == mLikeOtherTv){
            enjoy();
        } else if(v == mShareWxBtn){
            // The action codes 0, 1 and 6 pick the WeChat, Moments and QQ branches in share; the
            // "more" button goes through shareRingItem instead.
            startShare(0, mRingWithLinkResult.mRingResItem);
        } else if(v == mShareCircleBtn){
            startShare(1, mRingWithLinkResult.mRingResItem);
        } else if(v == mShareQQBtn){
            startShare(6, mRingWithLinkResult.mRingResItem);
        } else if(v == mShareMoreBtn){
            startShare(mRingWithLinkResult.mRingResItem);
        }
    }

    private void enjoy() {
        // Follows or unfollows the ring's author; the user's own account is skipped. The state is
        // flipped at once in the field, the app-wide followed set and the button. The pool reports
        // failure through onBackgroundPoolRequestError (id 145), which flips it back using the
        // prepared failure text.
        if (mRingWithLinkResult != null && mAuthorItem != null) {
            ConfigInfo config = UserManager2.getInstance().getConfigInfo();
            if (config != null && config.isLogin()) {
                String myUserId = config.getUserId();
                if (myUserId != null && myUserId.equals(mAuthorItem.mUserId)) {
                    return;
                }
                mIsUserLiked = !mIsUserLiked;
                if(!mIsUserLiked){
                    MyApplication.getInstance().removeEnjoyedUser(mAuthorItem.mUserId);
                }else{
                    MyApplication.getInstance().addEnjoyedUser(mAuthorItem.mUserId);
                }
                initLikeOtherStatus(mIsUserLiked);
                SetOrCancelEnjoyUserRequest request = new SetOrCancelEnjoyUserRequest(
                        config.getUserId(), mAuthorItem.mUserId, mIsUserLiked);
                String tip = null;
                if (mIsUserLiked) {
                    tip = String.format("由于网络原因，关注\"%s\"失败", mAuthorItem.mUserName);
                } else {
                    tip = String.format("由于网络原因，取消关注\"%s\"失败", mAuthorItem.mUserName);
                }
                MyApplication.getInstance().getRequestPool().addRequest(request, tip, mAuthorItem, this);
            } else {
                // When not logged in, login uses REQUEST_CODE_LOGIN_LIKEUSER, and onActivityResult
                // calls enjoy again after a successful login.
                userLogin(REQUEST_CODE_LOGIN_LIKEUSER);
            }
        }
        
    }

    private void initLikeOtherStatus(boolean isLike) {
        if(isLike){
            mLikeOtherTv.setText("已关注");
            mLikeOtherTv.setTextColor(this.getResources().getColorStateList(R.color.liked_talent_textcolor));
            mLikeOtherTv.setBackgroundResource(R.drawable.liked_talent_bg);
        } else {
            mLikeOtherTv.setText("+关注");
            mLikeOtherTv.setTextColor(this.getResources().getColorStateList(R.color.add_like_talent_textcolor));
            mLikeOtherTv.setBackgroundResource(R.drawable.add_like_talents_bg);
        }
        
    }

    private void userLogin(int requestCode) {
        if (mActivity != null) {
            // Type 0 is passed to the login screen; an AnimationActivity host gets the slide
            // transition.
            Intent intent = new Intent(mActivity, LoginAndBindActivity.class);
            intent.putExtra("login_bind_type", 0);
            
            if (mActivity instanceof AnimationActivity) {
                ((AnimationActivity)mActivity).startActivityForResult(intent, requestCode, R.anim.push_left_in, R.anim.push_right_out);
            } else {
                mActivity.startActivityForResult(intent, requestCode);
            }
        }
    }

    private void cancelRequest() {
        if (mReqHandler != null) {
            mReqHandler.cancel();
            mReqHandler = null;
        }
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(dialog instanceof WaitDialog){
            int type = ((WaitDialog)dialog).requestId;
            HttpCancelHelper.errorLogger.log(type);
            if(type == 216 || type == 218){
                cancelRequest();
            } else if (type == 198
                    || type == REQUEST_TYPEID_GETMORE_RECOM) {
                cancelRequestComment();
            }
        }
    }
    
    @Override
    public void onTimeout(WaitDialog dialog, int requestTypeId) {
        // Detail requests show the failure view on timeout only when nothing has been rendered. A
        // comment-list timeout (182) renders an empty list with its tip; the other types just
        // close their request and toast.
        dismissWaitDialog();
        HttpCancelHelper.errorLogger.log(requestTypeId);
        super.onTimeout(dialog, requestTypeId);
        if(requestTypeId == 216 || requestTypeId == 218){
            cancelRequest();
            if (mRingWithLinkResult == null) {
                mDetailLayout.setVisibility(View.VISIBLE);
                mReqFailedImageIv.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.GONE);
            }
        } else if(requestTypeId == 182){
            toast(R.string.network_timeout, "RingDetailFragment::3");
            onRequestCommentSuccess(null);
        } else if(requestTypeId == -1){
            cancelMoreCommReq();
            toast(R.string.network_timeout, "RingDetailFragment::3");
        } else if(requestTypeId == 185){
            toast(R.string.network_timeout, "RingDetailFragment::3");
        } else if(requestTypeId == 198
                || requestTypeId == REQUEST_TYPEID_GETMORE_RECOM){
            cancelRequestComment();
            toast(R.string.network_timeout, "RingDetailFragment::3");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from a nested detail page: if that page left its main ring playing, this
        // page re-marks the row that opened it as playing, using mCurPlayDetailData, and re-posts
        // its notification.
        if(requestCode==ACTIVITYRESULT_QUERY_DETAIL){
            boolean queryDetailPlay = data.getBooleanExtra(DETAILPLAY, false);
            if(!queryDetailPlay){
                return;
            }
            PlayState playState = getPlayer().playbackEngine.getPlayState();
            PlayableItem item = getPlayer().currentItem;
            if (mCurPlayDetailData != null) {
                RingDetailPlayDetailData data1 = (RingDetailPlayDetailData) mCurPlayDetailData;
                mCurNotificationRingItem = mCurPlayDetailData.mPlayNotiItem;

                // Same player item: the state here is already right, so only the notification is
                // posted again.
                if (item == mCurPlayItem && mCurPlayItem != null) {
                    // maybe play dialog or cache
                    // do nothing to play item here
                } else {
                    mCurPlayIndex = data1.mCurPlayIndex;
                    mCurPlayCategory = data1.mCurPlayCat;
                    mCurPlayRingResItem = data1.mRingItem;
                    mCurPlayComment = data1.mComment;
                    // The row is marked playing only when the player is PLAYING and the
                    // notification saved for that row is still the current one.
                    if (playState == PlayState.PLAYING
                            && RingPlayAtNotificationManager.getInstance().isCurrent(
                            mCurNotificationRingItem)) {
                        mCurPlayItem = item;
                        if (mCurPlayCategory == 0) {
                            // recom ring
                            if (mRingAdapter != null) {
                                mRingAdapter.setPlayingIndex(mCurPlayIndex);
                                mRingAdapter.playingItem = mCurPlayItem;
                                mRingAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // comment ring
                            if (mCommentAdapter != null) {
                                mCommentAdapter.setPlayingIndex(mCurPlayIndex);
                                mCommentAdapter.playingItem = mCurPlayItem;
                                mCommentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            // Request codes that belong to the comment input, such as picking a picture or a ring,
            // are forwarded to it.
            if (requestCode == 10001 || requestCode == 501 || requestCode == 503 || requestCode == 502 || requestCode == 10010 ) {
                mCommentView.handleActivityResult(requestCode, resultCode, data);
            }

            if (requestCode == 102
                    && data != null) {
                // A contact-ring result that carries a ContactInfo finishes and hides the
                // set-local-ring dialog.
                if (mSetLocalRingDlg != null) {
                    Bundle bundle = data
                            .getBundleExtra("extra_intent_name");
                    ContactInfo content = (ContactInfo) bundle.getSerializable("extra_bundle_name");

                    if (content != null) {
                        mSetLocalRingDlg.finishSetting();
                        mSetLocalRingDlg.hide();
                    }
                }
            }else if(requestCode == SEND_SONG_REQUESTCODE){
                PlayerService service = getPlayer();
                PlayState playState = service.playbackEngine.getPlayState();
                mTempPlayNotiItem = RingPlayAtNotificationManager.getInstance(mActivity).currentInfo;
                
                // After the free-send page: if the player is preparing or playing and either the
                // main ring was playing or the free-send page owns the notification, playback is
                // reclaimed as the main ring. Otherwise whatever notification is current is
                // re-posted under its own key.
                if((playState == PlayState.PREPARE || playState == PlayState.PLAYING) && ((mCurPlayCategory==-2 && mCurPlayIndex==-2) || (mTempPlayNotiItem != null && "freesendfragment".equalsIgnoreCase(mTempPlayNotiItem.key)))){
                    mCurPlayCategory=-2;
                    mCurPlayIndex=-2;
                    mCurPlayItem = service.currentItem;
                    onPlayerStarted();
                    mTempPlayNotiItem = RingPlayAtNotificationManager.getInstance(mActivity).currentInfo;
                    if (mTempPlayNotiItem != null) {
                        mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo("ringdetail",mTempPlayNotiItem);
                        RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                    } 
                } else {
                    if (mTempPlayNotiItem != null) {
                        mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo(mTempPlayNotiItem.key,mTempPlayNotiItem);
                        RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                    }
                }
            } else if(requestCode == REQUEST_CODE_LOGIN_LIKEUSER){
                // login success
                mIsLoginResume = true;
                enjoy();
            }
        } else if (requestCode == 102
                && resultCode == 1) {
            // Result code 1 from the contact-ring screen means setting the contact ring failed.
            toast("对不起，由于某种原因设置联系人来电失败了");
        }
    }

    protected void onSetColorRing() {
        if(mRingWithLinkResult!=null&&mRingWithLinkResult.mRingResItem!=null){
            mOperateRingType = OPRTYPE_DETAILRING;
            // The color-ring flow gets a flag that is true only when the page was opened from
            // "mywork".
            setColorRing(mRingWithLinkResult.mRingResItem,"mywork".equals(mFromType), 0);
        }
    }

    private void stopDownload() {
        // Cancels and drops the running task; calling it again with no task does nothing.
        if (mWebDownload != null) {
            mWebDownload.cancel();
            mWebDownload = null;
        }
    }

    private boolean isDownloading() {
        return mWebDownload != null && mDownloadState==1;
    }

    protected void startDownload() {
        // The ring must be stored in mCurDownloadRingItem first; without a download URL nothing
        // starts. Files go to the app storage directory under the name built from the ring and
        // URL.
        String url = getDownloadUrl(mCurDownloadRingItem);
        if (url != null) {
            String name = getRingTitle(mCurDownloadRingItem, url);
            mMusicItem = new WebMusicItem();
            mMusicItem.setFileDownloadUrl(url);
            mMusicItem.setFileName(name);
            AppStorageDir.getInstance();
            String dir = AppStorageDir.getDir();
            mWebDownload = new WebDownloadTask(mMusicItem, mActivity, dir);
            mWebDownload.setListener(this);
            mWebDownload.start();
            mProgressTick = 0;
        }
    }

    @Override
    public void onDownloadRingring(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A blank path means the ring could not be prepared, so a failure toast is shown.
                // Otherwise the download starts only while a network is available.
                if (path == null || "".equals(path.trim())) {
                    toast("设置失败，请稍后再试");
                } else {
                    if (NetworkUtils.isNetworkAvailable(mActivity)) {
                        startDownload();
                    }
                }
            }
        });
    }

    @Override
    public void onDownloadStarted(final WebMusicItem webMusicItem) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The target chosen in mOperateRingType switches to its downloading look: the main
                // ring swaps the action panel for the progress bar, and a list row resets to 0 of
                // 0.
                if (mOperateRingType == OPRTYPE_DETAILRING) {
                    mDownloadState = 1;
                    mDownLayout.setVisibility(View.VISIBLE);
                    mBizLayout.setVisibility(View.GONE);
                    mDownCtrl.setImageResource(R.drawable.btn_download_control_pause);  
                } else if(mOperateRingType == OPRTYPE_COMMENTRING){
                    if (mCommentAdapter != null) {
                        LogUtil.debug("XXXXX","onDownloadRingring设置为DOWNLOAD_LOADING");
                        mCommentAdapter.setProgress(0, 0);
                        mCommentAdapter.setDownloadState(1);
                        mCommentAdapter.notifyDataSetChanged();
                    }
                } else if(mOperateRingType == OPRTYPE_RECOMRING){
                    if (mRingAdapter != null) {
                        mRingAdapter.setProgress(0, 0);
                        mRingAdapter.setDownloadState(1);
                        mRingAdapter.notifyDataSetChanged();
                    }
                } 
            }
        });

    }

    @Override
    public void onProgress(final WebMusicItem webMusicItem) {

        // Sizes are read on the callback thread, and only the captured values are posted to the
        // UI.
        if (webMusicItem != null && mActivity != null) {
            final int curLen = webMusicItem.getCurrentDownloadingSize();
            final int totalLen = webMusicItem.getFileLength();
            LogUtil.debug("liangma", "下载进度：" + curLen + " / " + totalLen);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mOperateRingType == OPRTYPE_COMMENTRING) {
                        // Download state 2 means paused, so progress is ignored. List rows are
                        // updated only when mProgressTick is 0, while the main ring's bar uses the
                        // file length as its maximum and updates every time.
                        if (mCommentAdapter.downloadState != 2) {
                            if (mProgressTick == 0) {
                                mCommentAdapter.setProgress(curLen, totalLen);
                            }
                            mProgressTick = (mProgressTick + 1) % PROGRESS_STEP;
                        }

                    } else if (mOperateRingType == OPRTYPE_RECOMRING) {
                        if (mRingAdapter.downloadState != 2) {
                            if (mProgressTick == 0) {
                                mRingAdapter.setProgress(curLen, totalLen);
                            }
                            mProgressTick = (mProgressTick + 1) % PROGRESS_STEP;
                        }
                    } else if (mOperateRingType == OPRTYPE_DETAILRING) {
                        mDownProgressTv.setText(ProgressTextHelper.getProgressText(curLen, totalLen));

                        mDownBar.setMax(totalLen);
                        mDownBar.setProgress(curLen);

                    }
                }
            });
        }
    }

    @Override
    public void onError(final boolean isConnection) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A connection error gets the busy message, any other error the network-disabled
                // message; both then reset the download UI.
                if (isConnection) {
                    toast(R.string.system_busy, "RingDetailFragment::5");
                } else {
                    toast(R.string.network_disable_please_check_it, "RingDetailFragment::8");
                }
                downloadError();
            }
        });
    }

    @Override
    public void onSdcardSpaceError() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                toast(R.string.sd_no_storage_tips, "RingDetailFragment::6");
                downloadError();
            }
        });
    }

    @Override
    public void onSdcardInvalid() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                toast(R.string.please_check_sd, "RingDetailFragment::7");
                downloadError();
            }
        });
    }

    private void downloadError() {
        // Returns the current target to its idle state: progress 0 of 0 for a list row, or the
        // action panel with the start icon for the main ring.
        if(mOperateRingType==OPRTYPE_COMMENTRING){
            if (mCommentAdapter != null) {
                mCommentAdapter.setProgress(0, 0);
                mCommentAdapter.setDownloadState(0);
            }
        } else if(mOperateRingType==OPRTYPE_RECOMRING){
            if (mRingAdapter != null) {
                mRingAdapter.setProgress(0, 0);
                mRingAdapter.setDownloadState(0);
            }
        } else if(mOperateRingType==OPRTYPE_DETAILRING){
            mDownloadState = 2;
            mDownLayout.setVisibility(View.GONE);
            mBizLayout.setVisibility(View.VISIBLE);
            mDownCtrl.setImageResource(R.drawable.btn_download_control_start);
        }

    }

    public void onProgressMax() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only the main ring's text is refreshed, from the sizes last stored in
                // mMusicItem.
                if (mMusicItem != null && mOperateRingType == OPRTYPE_DETAILRING) {
                    int curLen = mMusicItem.getCurrentDownloadingSize();
                    int totalLen = mMusicItem.getFileLength();

                    mDownProgressTv.setText(ProgressTextHelper.getProgressText(curLen, totalLen));
                }
            }
        });
    }

    @Override
    public void onDownloadCompleted() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mMusicItem != null) {
                    String fileName = mMusicItem.getFileName();
                    AppStorageDir.getInstance();
                    // The finished file's path is the storage directory plus the file name given
                    // in startDownload.
                    String path = AppStorageDir.getDir() + fileName;
                    if (mOperateRingType == OPRTYPE_COMMENTRING) {
                        mCommentAdapter.setDownloadState(0);
                        mCommentAdapter.setProgress(100, 100);
                        mCommentAdapter.notifyDataSetChanged();
                    } else if (mOperateRingType == OPRTYPE_RECOMRING) {
                        mRingAdapter.setDownloadState(0);
                        mRingAdapter.setProgress(100, 100);
                        mRingAdapter.notifyDataSetChanged();
                    } else {
                        mDownloadState = 2;
                        mDownCtrl.setImageResource(R.drawable.btn_download_control_start);
                        mDownBar.setProgress(mDownBar.getMax());
                        mDownLayout.setVisibility(View.GONE);
                        mBizLayout.setVisibility(View.VISIBLE);
                        
                        // A plain download marks the button as downloaded, sets the shared
                        // downloaded flag, records stat 111 and returns before the set-ring
                        // dialog.
                        if(mOnlyDown){
                            toast(R.string.download_success_tips);
                            mBtnDownload.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_downloaded, 0, 0);
                            mBtnDownload.setClickable(false);
                            mBtnDownload.setText("已下载");
                            RingLikeState.getInstance().downloaded = true;
                            analyseNewStat("111");
                            return;
                        }
                    }
                    File file = new File(path);
                    // The set-ring dialog opens only when the file really exists. Failures come
                    // back through onSetFailed to hintSetLocalRingFaild.
                    if (file.exists()) {
                        mSetLocalRingDlg = new SetLocalRingDialog(mActivity, null,mCurDownloadRingItem,
                                path, fileName, mHandler,RingDetailFragment.this);
                        mSetLocalRingDlg.resultListener = new SetLocalRingDialog.SetLocalRingListener() {

                            @Override
                            public void onSetSuccess(int resultType) {
                            }

                            @Override
                            public void onCancelSet() {
                            }

                            @Override
                            public void onSetFailed(int resultType) {
                                hintSetLocalRingFaild(resultType);
                            }

                        };
                        // add stat
                        if(mOperateRingType==OPRTYPE_DETAILRING){
                            StatInfo si = new StatInfo(mLoc, mLocId, mLocName, mLocType, mCurDownloadRingItem.getId(), NewStat.OBJTYPE_RING, mCurListPos);
                            RingResExt ringResExt = new RingResExt();
                            ringResExt.ringname = mCurDownloadRingItem.getTitle();
                            ringResExt.audiourl = mCurDownloadRingItem.getAudioUrl();
                            si.ext = ringResExt;
                            mSetLocalRingDlg.setStatInfo(si);
                        } else if(mOperateRingType==OPRTYPE_RECOMRING){
                            StatInfo si = new StatInfo(mLoc+"|铃声推荐", "70101", "铃声推荐", NewStat.LOCTYPE_RINGDETAILREC, mCurDownloadRingItem.getId(), NewStat.OBJTYPE_RING, mRingAdapter.playingIndex);
                            RingResExt ringResExt = new RingResExt();
                            ringResExt.ringname = mCurDownloadRingItem.getTitle();
                            ringResExt.audiourl = mCurDownloadRingItem.getAudioUrl();
                            si.ext = ringResExt;
                            mSetLocalRingDlg.setStatInfo(si);
                        } else if(mOperateRingType==OPRTYPE_COMMENTRING){
                            StatInfo si = new StatInfo(mLoc+"|铃声评论", "70201", "铃声评论", NewStat.LOCTYPE_RINGDETAILREC, mCurDownloadRingItem.getId(), NewStat.OBJTYPE_RING, mCommentAdapter!=null?mCommentAdapter.openIndex:0);
                            RingResExt ringResExt = new RingResExt();
                            ringResExt.ringname = mCurDownloadRingItem.getTitle();
                            ringResExt.audiourl = mCurDownloadRingItem.getAudioUrl();
                            si.ext = ringResExt;
                            mSetLocalRingDlg.setStatInfo(si);
                        }
                        mSetLocalRingDlg.show();
                    }
                }
            }
        });

    }

    private void hintSetLocalRingFaild(int flag) {
        // Cancels and hides the dialog in every case. Flags 1, 2 and 3 select the failure tips for
        // ringtone, alarm and SMS sound; any other flag shows no tip.
        if (mSetLocalRingDlg != null) {
            mSetLocalRingDlg.cancelSetting();
            mSetLocalRingDlg.hide();
        }
        switch (flag) {
        case 1: {
            ((AnimationActivity) mActivity).toast(R.string.set_local_ring_failed_tip);
        }
            break;
        // 闹铃
        case 2: {
            ((AnimationActivity) mActivity).toast(R.string.set_local_alarm_failed_tip);
        }
            break;

        case 3: {
            ((AnimationActivity) mActivity).toast(R.string.set_local_sms_failed_tip);
        }
            break;
        }
    }

    private void initViewDatas() {
        // Full first render; it needs a detail result with a ring item.
        if (mRingWithLinkResult == null) {
            return;
        }

        RingResItem rwItem = mRingWithLinkResult.mRingResItem;

        if (rwItem == null) {
            return;
        }

        // The duration is parsed from the ring's text only when the player has not already
        // supplied one; unparseable or empty text leaves it 0.
        if (mDuration <= 0) {
            if (!StringUtils.isEmpty(rwItem.mDuration)) {
                mDuration = formatDuration(rwItem.mDuration);
            } else {
                mDuration = 0;
            }
        }

        String ringTitle = rwItem.getTitle();
        if (StringUtils.isNotEmpty(ringTitle)) {
            mTitleTV.setVisibility(View.VISIBLE);
            mTitleTV.setMultiLinesText(ringTitle, 0, false, false);
        } else {
            mTitleTV.setVisibility(View.GONE);
        }

        // process headview
        mAuthorItem = mRingWithLinkResult.mAuthor;
        String desc = rwItem.mRingResDesc;
        if (StringUtils.isEmpty(desc)) {
            desc = rwItem.mIntroduction;
        }
        
        // For cool-ring resources the description and an author block are shown; other rings show
        // a singer-and-description line from RingDescHelper with no author block.
        if(rwItem.isCoolRingRes()){
            if (StringUtils.isNotEmpty(desc)) {
                mSongDesTv.setVisibility(View.VISIBLE);
                mSongDesTv.setText(desc);
            } else {
                mSongDesTv.setVisibility(View.GONE);
            }
            
            if (mAuthorItem == null) {
                mAuthorLayout.setVisibility(View.GONE);
            } else {
                String authorName = mAuthorItem.mUserName;
                if (StringUtils.isEmpty(authorName)) {
                    mAuthorLayout.setVisibility(View.GONE);
                } else {
                    mAuthorLayout.setVisibility(View.VISIBLE);

                    loadUserIcon();

                    String authorId = mAuthorItem.mUserId;
                    setUserNameAndGender(authorName, mAuthorItem.getGender(), mAuthorItem.getSign());
                    // The follow button is hidden for the user's own rings and for authors without
                    // an id; otherwise it reflects the app-wide followed set.
                    if(judgeIsMe(authorId) || StringUtils.isEmpty(authorId)){
                        mLikeOtherTv.setVisibility(View.GONE);
                    } else {
                        mLikeOtherTv.setVisibility(View.VISIBLE);
                        mIsUserLiked = MyApplication.getInstance().isEnjoyedUser(authorId);
                        initLikeOtherStatus(mIsUserLiked);
                    }
                }
            }
            
        } else {
            String singerAndAlbum = RingDescHelper.getSingerDesc(rwItem.mSinger, desc);
            if (StringUtils.isNotEmpty(singerAndAlbum)) {
                mSongDesTv.setVisibility(View.VISIBLE);
                mSongDesTv.setText(singerAndAlbum);
            } else {
                mSongDesTv.setVisibility(View.GONE);
            }
            mAuthorLayout.setVisibility(View.GONE);
            
            
        }

        updateBusinessView(rwItem);
        // labels
        updateLabelView();

        setCommentViewData();

        if (!mHasAnalyseDetail) {
            /** 完善统计參数：位置类型，位置id值，位置名称 ******/
            mLoc = mLoc + "|铃声详情";
            mLocId="70000";
            mLocName="铃声详情";
            analyseNewStat("1");
            mHasAnalyseDetail = true;
        }
        mCommentView.setVisibility(View.GONE);

        // update download status
        CacheRecordHelper crHelper = new CacheRecordHelper();
        String relativePath = getRingPath(rwItem, rwItem.getAudioUrl());
        boolean isDownloaded = crHelper.isDownloaded(mActivity, relativePath);
            
        if(isDownloaded){
            mBtnDownload.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_downloaded, 0, 0);
            mBtnDownload.setClickable(false);
            mBtnDownload.setText("已下载");
        } else {
            mBtnDownload.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_download, 0, 0);
            mBtnDownload.setClickable(true);
            mBtnDownload.setText("下载");
        }
        
        // 加载分享背景图
        loadShareImg(rwItem.getPicUrl());
    }

    private boolean judgeIsMe(String userId) {
        // Empty ids on either side count as "not me".
        if(userId==null||"".equals(userId)){
            return false;
        }
        String myUserId = UserManager2.getInstance().getConfigInfo().getUserId();
        if(myUserId==null||"".equals(myUserId)){
            return false;
        }
        return myUserId.equals(userId);
    }

    private void setUserNameAndGender(String name, ViewHelper.Gender gender, String sign) {
        mAuthorTv.setText(name);
        // The name and gender icon are always set; the signature line is shown only when it is not
        // empty.
        ViewHelper.setGenderIcon(mAuthorTv, gender, 0, 0);
        if (StringUtils.isEmpty(sign)) {
            mAuthorSignTv.setVisibility(View.GONE);
        } else {
            mAuthorSignTv.setVisibility(View.VISIBLE);
            mAuthorSignTv.setText(sign);
        }
    }

    private void updateBusinessView(RingResItem rwItem) {
        if (rwItem == null) {
            return;
        }

        // The send button follows isCanSend in every case.
        if (rwItem.isCanSend()) {
            mSendSong.setVisibility(View.VISIBLE);
        } else {
            mSendSong.setVisibility(View.GONE);
        }
        
        // Outside "mywork", the whole set/download panel is hidden when the ring is neither
        // recommended nor settable as a local ring. RecommendChecker.init runs before each check.
        if(!"mywork".equals(mFromType)){
            RecommendChecker.init();
            if(!RecommendChecker.isRecommend(rwItem) && !rwItem.isCanSetLocal()){
                mSetDownloadView.setVisibility(View.GONE);
                return;
            }
        } 
        mSetDownloadView.setVisibility(View.VISIBLE);
        
        // Download, set and like buttons are shown only for rings that can be set locally.
        if(rwItem.isCanSetLocal()){
            mBtnDownload.setVisibility(View.VISIBLE);
            mBtnSetRing.setVisibility(View.VISIBLE);
            mBtnLikeTv.setVisibility(View.VISIBLE);
        } else {
            mBtnDownload.setVisibility(View.GONE);
            mBtnSetRing.setVisibility(View.GONE);
            mBtnLikeTv.setVisibility(View.GONE);
        }
        
        if (rwItem.isLike()) {
            mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_stored, 0, 0);
        } else {
            mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_store, 0, 0);
        }
        
        mBtnLikeTv.setText(getShowStr(rwItem.getLikeCount(), mMeLikeCount));

        // Outside "mywork", the color-ring button is shown only for recommended rings; its label
        // comes from RecommendChecker, and cool-ring resources get the ColorRingStyler style.
        if(!"mywork".equals(mFromType)){
            // 设置彩铃准备状态
            RecommendChecker.init();
            if(!RecommendChecker.isRecommend(rwItem)){
                mBtnColorRingTv.setVisibility(View.GONE);
                return;
            }
        }
        mBtnColorRingTv.setVisibility(View.VISIBLE);
        
        RecommendChecker.init();
        mBtnColorRingTv.setText(RecommendChecker.getColorRingLabel(mActivity,rwItem));
        
        if(rwItem.isCoolRingRes()){
            ColorRingStyler.apply(mActivity,mBtnColorRingTv, mBtnColorRingTv, false);
        }
    }

    private void updateLabelView() {
    }

    /**
     * The paint (14 sp) and left margin (24 dp) are built on first use. Width = measured text
     * width + margin, and empty text gives 0. Example: text measuring 100 px with a 72 px margin →
     * 172.
     */
    private int getLabelWidth(String text) {
        if (!StringUtils.isEmpty(text)) {
            if (mLabelTextPaint == null) {
                mLabelTextPaint = new Paint();
                mLabelTextPaint.setTextSize(DensityUtils.sp2px(14, mActivity));
                mLabelTextLeftMargin = DensityUtils.dp2px(24, mActivity);
            }
            return (int) mLabelTextPaint.measureText(text, 0, text.length()) + mLabelTextLeftMargin;
        }
        return 0;
    }

    private void setCommentViewData() {
        if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null) {
            RingResItem rwItem = mRingWithLinkResult.mRingResItem;
            mCommentView.setResName(rwItem.getTitle());
            String hit = String.format("评论%s:", rwItem.getTitle());
            mCommentView.setHint(hit);
            
            // The edit box is not focusable and forwards clicks to the comment view, so a tap does
            // not bring up the keyboard straight away.
            KuRingCommentView commentView = mCommentView;
            commentView.editText.setFocusable(false);
            commentView.editText.setOnClickListener(commentView);
        }
    }

    private void initCommentAdapter() {
        // The detail response also carries the first comment page. Its paging fields are copied
        // into a fresh comment result so requestMoreComment continues from where that page ended.
        if (mRingWithLinkResult != null) {
            mRingCommentResult = new QueryCommentV5Result();
            mRingCommentResult.setStatus(mRingWithLinkResult.getStatus());
            mRingCommentResult.setReturnCode(mRingWithLinkResult.getReturnCode());
            mRingCommentResult.setReturnDesc(mRingWithLinkResult.getReturnDesc());
            mRingCommentResult.setTotal(mRingWithLinkResult.getTotal());
            mRingCommentResult.setPageCount(mRingWithLinkResult.getPageCount());
            mRingCommentResult.setPageId(mRingWithLinkResult.getPageId());
            mRingCommentResult.setPageIndex(mRingWithLinkResult.getPageIndex());
            mRingCommentResult.setPageSize(mRingWithLinkResult.getPageSize());
            mRingCommentResult.mCommentList = mRingWithLinkResult.mCommentList;
            setCommentAdapter(mRingCommentResult.mCommentList);

            if (mRingCommentResult != null && mRingCommentResult.hasMore()) {
                mPullCommentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                mPullCommentListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    private void setCommentAdapter(List<CommentItem> datas) {
        // A new adapter is built on every call. An empty or null list shows the empty tip in a 150
        // dp area, and every group is expanded so replies are visible without tapping.
        mCommentAdapter = new CommentAdapter(mActivity, mCommentListView, datas);
        mCommentAdapter.listener = this;
        mPullCommentListView.setVisibility(View.VISIBLE);
        if (datas == null || datas.size() <= 0) {

            final int dpEmptyHeight = DensityUtils.dp2px(150, MyApplication.getInstance());
            mCommentAdapter.showEmptyTip = true;
            mCommentAdapter.emptyHeight = dpEmptyHeight;
        }
        mCommentListView.setAdapter(mCommentAdapter);
        
        int groupCount = mCommentListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            mCommentListView.expandGroup(i);
        }
    }

    /**
     * Countdown on a java.util.Timer thread. mTime starts at the play duration and drops by the
     * interval on each tick; when it reaches the end time the timer stops itself. Each earlier
     * tick refreshes the panel only while the main ring is the playing category. Example: 3000 ms
     * at 500 ms ticks → 2500, 2000, …, 0, so six ticks and the sixth stops it.
     */
    public class TimerOpertaer {
        protected TimerTask mTask;
        protected Timer mMyTimer;
        protected int mTime = 0;
        protected int mTimeInterval = 1000;// default 1s
        private boolean mWorking = false;
        private int mEndTime;

        /**
         * Can be called repeatedly; a cancelled instance may be started again.
         */
        public void cancel() {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mMyTimer != null) {
                mMyTimer.cancel();
                mMyTimer = null;
            }
            mWorking = false;
        }

        public void start(int timeInterval, int time, int endTime) {
            // A positive end time, or a timer that is already running, is ignored.
            if (endTime > 0 || mWorking) {
                return;
            }
            mWorking = true;
            mEndTime = endTime;
            mTimeInterval = timeInterval;
            mTime = time;
            mMyTimer = new Timer();
            mTask = new TimerTask() {
                @Override
                public void run() {
                    mTime = mTime - mTimeInterval;
                    if (mTime <= mEndTime) {
                        cancel();
                    } else if (mCurPlayCategory == -2) {
                        updatePlayDuration();
                    }
                }
            };
            // The first tick runs at once, then every interval.
            mMyTimer.schedule(mTask, 0, mTimeInterval);
        }
    }

    private void updatePlayDuration() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    // Remaining time = duration − position. Example: 30000 ms duration at position
                    // 12000 ms → 18000 ms remaining → "00:18", and progress 12000 × 1000 / 30000 =
                    // 400. A zero duration leaves the bar as it was.
                    int playDuration = MyApplication.getInstance().getPlayerService().getPosition();
                    mDuration = getPlayer().getDuration();
                    // update text
                    int lastDuration = mDuration - playDuration;
                    if (lastDuration <= 0) {
                        mDurationTv.setText("00:00");
                        if (mDuration != 0) {
                            mPlayBar.setProgress(1000);
                        }
                    } else {
                        int second = lastDuration / 1000;
                        int min = second / 60;
                        int sec = second % 60;

                        String ms = (min > 9 ? String.valueOf(min) : ("0" + min)) + ":"
                                + (sec > 9 ? String.valueOf(sec) : ("0" + sec));
                        mDurationTv.setText(ms);
                        // update progress
                        if (mDuration != 0) {
                            // The product fits in an int for positions up to 2,147,483 ms.
                            int progress = playDuration * 1000 / mDuration;
                            mPlayBar.setProgress(progress);
                        }
                    }
                
            }
        });
    }

    private void onClickAuthor(AuthorItem bindInfo) {
        // Only normal authors with a user id open a profile page.
        if (bindInfo != null && bindInfo.isNormalAuthor() && StringUtils.isNotEmpty(bindInfo.mUserId)) {
            AccountInfo account = new AccountInfo(bindInfo);
            Intent userpage_intent = new Intent(mActivity, UserMainPageActivity.class);
            userpage_intent.putExtra("bindinfo", account);
            userpage_intent.putExtra("isme", false);
            userpage_intent.putExtra("tag_loc", mLoc);
            if (mActivity instanceof AnimationActivity) {
                ((AnimationActivity) mActivity).startActivity(userpage_intent,
                        R.anim.push_left_in, R.anim.push_right_out);
            } else {
                mActivity.startActivity(userpage_intent);
            }
        }
    }

    private void onClickLike() {
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        // When not logged in, command 14 is passed to login; handleOtherCommand calls this method
        // again afterwards.
        if (config == null || config.isNotLogin()) {
            login(14);
            return;
        }
        if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null) {
            RingResItem rwItem = mRingWithLinkResult.mRingResItem;

            // mIsRingEnjoy keeps the state from before the toggle; the later success and failure
            // handlers read it.
            mIsRingEnjoy = rwItem.isLike();

            // update interface
            rwItem.setLike(!mIsRingEnjoy);
            if (mIsRingEnjoy) {
                mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_store, 0, 0);
                mMeLikeCount--;
            } else {
                mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_stored, 0, 0);
                mMeLikeCount++;
            }
            mBtnLikeTv.setText(getShowStr(rwItem.getLikeCount(), mMeLikeCount));

            AsyncRequestPool requestPool = MyApplication.getInstance().getRequestPool();
            String userId = UserManager2.getInstance().getConfigInfo().getUserId();
            SetOrCancelLikeRequest request = new SetOrCancelLikeRequest(userId, rwItem.getId(),
                    rwItem.getType(), !mIsRingEnjoy);
            String error;
            if (mIsRingEnjoy) {
                error = String.format(Locale.getDefault(), "由于网络原因，取消收藏\"%s\"失败", rwItem.getTitle());
            } else {
                error = String.format(Locale.getDefault(), "由于网络原因，收藏\"%s\"失败", rwItem.getTitle());
            }
            requestPool.addRequest(request, error, "0", this);
        }
    }

    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult result, int requestId, String errorMsg,
            Object extra) {
        // The pool reports by request id: 133 is the like request and 145 the follow request. A
        // failed or missing result goes to the error path, which reverts the optimistic change.
        switch (requestId) {
        case 133:
            if (result != null && !result.requestFailed()) {
                // The shared like state records the result, and a stat is kept for liking (6) as
                // well as for unliking (7).
                RingLikeState.getInstance().setLiked(mIsRingEnjoy);
                RingLikeState.getInstance().setFavorite(!mIsRingEnjoy);
                // 收藏和取消都统计
                if (!mIsRingEnjoy) {
                    analyseNewStat("6");
                } else {
                    analyseNewStat("7");
                }
            } else {
                onBackgroundPoolRequestError(-1, requestId, errorMsg, extra);
            }
            break;
        case 145:
            if (result != null && !result.requestFailed()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        
                        // Toasts only after a follow, not after an unfollow, then records the
                        // follow (21) or unfollow (22) stat.
                        if (mIsUserLiked && mAuthorItem!=null) {
                            toast(String.format(getString(R.string.like_user_leaveword_tip),mAuthorItem.mUserName));
                        }
                        
                        if (mIsUserLiked) {
                            analyseUserOptStat(mLoc, mAuthorItem.mUserId, NewStat.OBJTYPE_USER, "21", 0, null);
                        } else {
                            analyseUserOptStat(mLoc, mAuthorItem.mUserId, NewStat.OBJTYPE_USER, "22", 0, null);
                        }
                    }
                });

            } else {
                onBackgroundPoolRequestError(-1, requestId, errorMsg, extra);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onBackgroundPoolRequestError(int errorType, final int requestId,
            final String errorMsg, final Object extra) {
        // Reverts on the handler's thread: id 133 undoes the like, and id 145 undoes the follow.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (requestId == 133) {
                    onSetOrCancelLikeFailed(errorMsg, extra);
                } else if (requestId == 145) {
                    onSetOrCancelLikeOtherFailed(errorMsg, extra);
                }
            }
        });
    }

    private void onSetOrCancelLikeOtherFailed(String errorMsg, Object extra) {
        if (mAuthorItem != null) {
            // Flips the follow flag, the app-wide set and the button back, then shows the prepared
            // message.
            mIsUserLiked = !mIsUserLiked;
            if(!mIsUserLiked){
                MyApplication.getInstance().removeEnjoyedUser(mAuthorItem.mUserId);
            }else{
                MyApplication.getInstance().addEnjoyedUser(mAuthorItem.mUserId);
                StatUtil.onEvent(mActivity, "interestuser_at_ringdetail");
            }
            initLikeOtherStatus(mIsUserLiked);
        }
        toast(errorMsg);
    }

    private void onSetOrCancelLikeFailed(String errorMsg, Object extra) {
        RingResItem rwItem = mRingWithLinkResult.mRingResItem;
        // update interface
        rwItem.setLike(!rwItem.isLike());
        if (rwItem.isLike()) {
            mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_stored, 0, 0);
            mMeLikeCount++;
        } else {
            mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_setwork_store, 0, 0);
            mMeLikeCount--;
        }
        mBtnLikeTv.setText(getShowStr(rwItem.getLikeCount(), mMeLikeCount));
        
        toast(errorMsg);
    }
    
    private void share(int action, RingResItem item, StatInfo si, boolean isAnalyse) {
        String title = item.getTitle();
        String audio = item.getAudioUrl();
        String singer = item.mSinger;
        // The share link is built from the ring id; title, singer, audio URL and picture come from
        // the item.
        String sharePrefix = ShareUrlHelper.getShareUrl(item.getId());
        ShareHelper.ShareListener shareListener = new ShareHelper.ShareListener() {
            
            @Override
            public void onShareSuccess(int tag) {
                if(mShareHelper!=null){
                    mShareHelper.release();
                    mShareHelper = null;
                }
            }
            
            @Override
            public void onShareFailed(int tag) {
                if(mShareHelper!=null){
                    mShareHelper.release();
                    mShareHelper = null;
                }
            }
            
        };
        // Any earlier helper is released before a new one is made, and the share listener releases
        // the new one on success and on failure.
        if(mShareHelper!=null){
            mShareHelper.release();
            mShareHelper = null;
        }
        mShareHelper = new ShareHelper(mActivity, item.getPicUrl(), -1);
        mShareHelper.setStatInfo(si);
        // Action 1 shares to Moments (stat 305), 0 to WeChat (303) and 6 to QQ (307); any other
        // action only creates the helper.
        if (action == 1) {
            if(isAnalyse){
                analyseUserOptStat(mLoc, item.getId(), NewStat.OBJTYPE_RING, "305", 0, null);
            }
            mShareHelper.shareCircle(title, singer, audio, sharePrefix, shareListener);
        } else {
            if (action == 0) {
                if(isAnalyse){
                    analyseUserOptStat(mLoc, item.getId(), NewStat.OBJTYPE_RING, "303", 0, null);
                }
                mShareHelper.shareWeixin(title, singer, audio, sharePrefix, shareListener);
            } else if (action == 6) {
                if(isAnalyse){
                    analyseUserOptStat(mLoc, item.getId(), NewStat.OBJTYPE_RING, "307", 0, null);
                }
                mShareHelper.shareQQ(title, item.getPicUrl(), sharePrefix, singer, shareListener);
            }
        }
    }

    @Override
    protected void handleOtherCommand(int command) {
        super.handleOtherCommand(command);
        // Resumes what was interrupted by a login: 14 repeats the like and 23 repeats the comment
        // post with the saved target and input.
        switch(command){
        case 14:
            onClickLike();
            break;
        case 23:
            addRingCommentRequest(mCurCommentItem, mCurReComment, mCurCommentParam);
            break;
        }
    }

    private int formatDuration(String durStr) {
        // Parses "m:ss" text with either an ASCII or a full-width colon into milliseconds.
        // Example: "3:25" → (25 + 3 × 60) × 1000 = 205000. No colon, or a colon at position 0,
        // gives 0; unparseable parts count as 0.
        int pos = durStr.indexOf(":");
        if (pos <= 0) {
            pos = durStr.indexOf("："); // 处理中文的:
        }
        if (pos > 0) {
            try {
                int min = IntParser.parseInt(durStr.substring(0, pos), 0);
                pos++;
                int sec = IntParser.parseInt(durStr.substring(pos, durStr.length()), 0);
                return (sec + min * 60) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case RESET_REFRESH_VIEW:
            mPullCommentListView.onRefreshComplete();
            break;
        // The cache result is kept for later failure fallback. It is rendered only when no detail
        // request is pending and nothing has been rendered yet, so a network result is never
        // overwritten by the cache.
        case CACHE_LOADED:
            mLoadingCache = false;
            QueryRingWithLinkResult qr = (QueryRingWithLinkResult) msg.obj;
            if(qr!=null&&qr.mRingResItem!=null){
                mCacheRingWithLinkResult = qr;
                if(!mRequestingDetail && mRingWithLinkResult==null){
                    onRequestRingAndCommentSuccess(qr);
                    dismissWaitDialog();
                }
            }
            break;
        case RESET_REFRESH_RINGVIEW:
            mRingListView.onRefreshComplete();
            break;
        // Both reset messages jump the list back to its very first row, the blank header.
        case RESET_RINGLISTVIEW_TOP:
            ((ListView)mRingListView.getRefreshableView()).setSelectionFromTop(0, 0);
            break;
        case RESET_COMLISTVIEW_TOP:
            mCommentListView.setSelectionFromTop(0, 0);
            break;
        }
    }

    private CommentItem getCommentRing(int pos) {
        CommentItem ci = null;
        // Out-of-range positions and a missing comment result give null, which every caller
        // checks.
        if (mRingCommentResult != null && pos >= 0 && pos < mRingCommentResult.size()) {
            ci = mRingCommentResult.getItem(pos);
        }

        return ci;
    }

    @Override
    public void onClickPlayRing(int pos) {
        CommentItem ci = getCommentRing(pos);
        if (ci != null) {
            int playResult;
            RingResItem rwItem = ci.mRingItem;
            // Only comments that carry a ring can play. A start resets the main panel and moves
            // the playing row, cancelling any download on the old row; the notification key is the
            // comment's id, which onClickNotificationPlay relies on.
            if (rwItem != null) {
                mCurPlayComment = ci;
                mCurPlayRingResItem = rwItem;
                playResult = playOrStop(rwItem, 1, pos);
                if (playResult == 1) {
                    if (mOpertaer != null) {
                        mOpertaer.cancel();
                        mOpertaer = null;
                    }
                    mPlayIV.setVisibility(View.VISIBLE);
                    mPlayLoadBar.setVisibility(View.GONE);
                    mPlayIV.setImageResource(R.drawable.ring_detail_play_start);
                    mPlayBar.setProgress(0);
                    mDurationTv.setText("00:00");
                    
                    if(mCommentAdapter.playingIndex!=pos){
                        stopDownload();
                        mCommentAdapter.setPlayingIndex(pos);
                    }
                    mCommentAdapter.playingItem = mCurPlayItem;

                    mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo(ci.mCommentId, rwItem.getId(),
                            rwItem.getTitle(), rwItem.mSinger, rwItem);
                    RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                }
            }
        }
    }

    @Override
    public void onClickOpenRingMenu(int pos) {
        CommentItem ci = getCommentRing(pos);
        // Tapping the open row closes it, and tapping another row opens that one instead; any
        // running download is cancelled either way.
        if (ci != null && ci.mRingItem != null) {
            stopDownload();

            if (mCommentAdapter.openIndex == pos) {
                mCommentAdapter.setOpenIndex(-1);
            } else {
                mCommentAdapter.setOpenIndex(pos);
            }
        }
    }

    public void onClickEnjoyRing(int pos) {
    }

    @Override
    public void onClickSetColorRing(int pos) {
        CommentItem ci = getCommentRing(pos);
        if (ci != null && ci.mRingItem != null) {
            mOperateRingType = OPRTYPE_COMMENTRING;
            // Normal color-ring items record stat 205, others 201, before the shared color-ring
            // flow runs with this row's position.
            if(ci.mRingItem.isNormalCR()){
                analyseCommentOptStat(ci.mRingItem, "205", pos);
            } else {
                analyseCommentOptStat(ci.mRingItem, "201", pos);
            }
            setColorRing(ci.mRingItem, false, pos, true);
        }
    }

    @Override
    public void onClickDownload(int pos) {
        CommentItem ci = getCommentRing(pos);
        if (ci != null && ci.mRingItem != null) {
            // Cancels any earlier download, marks the comment ring as the download target and
            // starts the same local-ring flow the main ring uses.
            stopDownload();
            mCurDownloadRingItem = ci.mRingItem;
            mDownResType = 0;
            mOperateRingType = OPRTYPE_COMMENTRING;
            setLocalRing("4", ci.mRingItem);
            analyseCommentOptStat(ci.mRingItem, "101", pos);
        }
    }

    @Override
    public void onClickOnlyDownload(int pos) {
    }
    
    @Override
    public void onClickShare(int pos) {
        CommentItem ci = getCommentRing(pos);
        if (ci != null && ci.mRingItem != null) {
            shareRingItem(ci.mRingItem, new StatInfo(mLoc+"|铃声评论", "70201", "铃声评论", NewStat.LOCTYPE_RINGDETAILREC, ci.mRingItem.getId(), NewStat.OBJTYPE_RING, mRingAdapter.playingIndex), null);
        }
    }

    @Override
    public void onClickDownloadCtrl(int pos) {
        // Download state 1 pauses, and any other state starts a fresh download of
        // mCurDownloadRingItem.
        if (mCommentAdapter != null) {
            if (mCommentAdapter.downloadState == 1) {
                stopDownload();
                mCommentAdapter.setDownloadState(2);
            } else {
                mOperateRingType = OPRTYPE_COMMENTRING;
                startDownload();
                mCommentAdapter.setDownloadState(1);
            }
        }
    }

    @Override
    public void onClickComment(int pos) {
        CommentItem ci = getCommentRing(pos);
        if (ci != null && ci.mRingItem != null) {
            StatInfo statInfo = new StatInfo(mLoc+"|铃声评论", "70201", "铃声评论", NewStat.LOCTYPE_RINGDETAILREC, ci.mRingItem.getId(),NewStat.OBJTYPE_RING, pos);
            // Opens the comment's ring in a nested detail page and remembers the row, so
            // onActivityResult can mark it playing again if that page leaves the ring playing.
            gotoRingDetailActivity(ci.mRingItem, mCurPlayCategory, pos, true, null, null, null, null, statInfo);
            mCurPlayDetailData = new RingDetailPlayDetailData(mCurPlayCategory, pos, null,
                    new RingPlayAtNotificationManager.RingInfo(ci.mCommentId, ci.mRingItem.getId(), ci.mRingItem.getTitle(),
                            ci.mRingItem.mSinger, ci.mRingItem), ci.mRingItem, ci);
        }
    }

    @Override
    public void onClickCommentToAdd(View view, int pos, CommentItem item) {
        
        if (item != null) {
            // Replying to a top-level comment: the reply target is cleared and the tapped row's
            // position is saved for onSizeChanged.
            mCurCommentItem = item;
            mCurReComment = null;
            mCommentView.setReplyMode(false);
            String name = String.format("回复%s:", item.mUserName);
            mCommentView.setReplyTarget(name);
            getCommentBotPos(view);
        }
    }

    private void getCommentBotPos(View view) {
        // Saves the screen Y of the tapped view's bottom edge; onSizeChanged compares it with the
        // keyboard-shrunk height.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mCommentBotPos = location[1] + view.getHeight();

        int[] location2 = new int[2];
        mCommentView.getLocationOnScreen(location2);
    }

    @Override
    public void onClickReCommentToAdd(View view, int groupPos, int pos, CommentItem item,
            ReComment recom) {
        // Replying to a reply keeps both the parent comment and the reply, so the request carries
        // both ids.
        if (item != null && recom != null) {
            // to reply mode
            mCurCommentItem = item;
            mCurReComment = recom;
            mCommentView.setReplyMode(false);
            String name = String.format("回复%s:", recom.mUserName);
            mCommentView.setReplyTarget(name);
            getCommentBotPos(view);
        }
    }

    @Override
    public void onClickAuthor(int groupPos, CommentItem item) {
        // Only user type "0" with a non-empty id opens a profile; the tag location gets the
        // comment suffix.
        if (item != null && StringUtils.isNotEmpty(item.mUserId)
                && "0".equals(item.mUserType)) {
            AccountInfo bindInfo = new AccountInfo();
            bindInfo.mId = item.mUserId;
            bindInfo.mNickName = item.mUserName;
            bindInfo.mHeadPicUrl = item.mUserHead;
            Intent userpage_intent = new Intent(mActivity, UserMainPageActivity.class);
            userpage_intent.putExtra("bindinfo", bindInfo);
            userpage_intent.putExtra("isme", false);
            userpage_intent.putExtra("tag_loc", mLoc+"|铃声评论");
            if (mActivity instanceof AnimationActivity) {
                ((AnimationActivity) mActivity).startActivity(userpage_intent,
                        R.anim.push_left_in, R.anim.push_right_out);
            } else {
                mActivity.startActivity(userpage_intent);
            }
        }

    }
    
    @Override
    public void onClickCommentPic(int groupPosition, SimpleDraweeView pic, CommentItem item) {
        // Zooms a comment picture from its thumbnail to a full-screen view, which is created once
        // and added to the root layout. The thumbnail's loaded URI, read from its tag, serves as
        // the placeholder while the full image loads.
        if(item!=null && StringUtils.isNotEmpty(item.mImgUrl)){
            if(mZoomImager==null){
                mZoomImager = new ZoomImageHelper();
            }
            if(mExpandImageView==null){
                mExpandImageView = (SimpleDraweeView) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.zoom_image_view, null);
                RelativeLayout.LayoutParams  layParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mRootView.addView(mExpandImageView,layParam);
                mExpandImageView.setBackgroundColor(Color.BLACK);
                mExpandImageView.setVisibility(View.GONE);
            }
            Uri uri = (Uri) (pic.getTag(com.iflytek.phoneshow.R.id.ic__uri));
            String realUrl = uri != null ? uri.toString() : null;
            ZoomImageHelper helper = mZoomImager;
            View layout = mRootView;
            SimpleDraweeView imageView = mExpandImageView;
            String url = item.mImgUrl;
            helper.state = 0;
            if (helper.animator != null) {
                helper.animator.cancel();
            }
            ImageLoader.loadWithPlaceholder(imageView, realUrl, url);
            helper.thumbView = pic;
            helper.expandedView = imageView;
            helper.startBounds = new Rect();
            Rect finalBounds = new Rect();
            Point globalOffset = new Point();
            // Both rectangles are moved into root-layout coordinates, so the animated X and Y
            // values match the root's space.
            pic.getGlobalVisibleRect(helper.startBounds);
            layout.getGlobalVisibleRect(finalBounds, globalOffset);
            helper.startBounds.offset(-globalOffset.x, -globalOffset.y);
            finalBounds.offset(-globalOffset.x, -globalOffset.y);
            // keep the aspect ratio of the thumbnail while zooming
            float startScale;
            // The start rectangle is widened along one axis so it has the final aspect ratio, and
            // the scale is then uniform. Example: final 1080×1920, thumbnail 300×300 → scale
            // 300/1080 ≈ 0.278, and the height grows by (1920 × 0.278 − 300)/2 ≈ 117 px at top and
            // bottom.
            if ((float) finalBounds.width() / finalBounds.height()
                    > (float) helper.startBounds.width() / helper.startBounds.height()) {
                startScale = (float) helper.startBounds.height() / finalBounds.height();
                float deltaWidth = (finalBounds.width() * startScale - helper.startBounds.width()) / 2.0f;
                helper.startBounds.left -= deltaWidth;
                helper.startBounds.right += deltaWidth;
            } else {
                startScale = (float) helper.startBounds.width() / finalBounds.width();
                float deltaHeight = (finalBounds.height() * startScale - helper.startBounds.height()) / 2.0f;
                helper.startBounds.top -= deltaHeight;
                helper.startBounds.bottom += deltaHeight;
            }
            // The thumbnail is hidden while the copy animates. A pivot at 0,0 makes the scaling
            // grow from the top-left corner, matching the X/Y animation.
            pic.setAlpha(0.0f);
            imageView.setVisibility(View.VISIBLE);
            imageView.setPivotX(0.0f);
            imageView.setPivotY(0.0f);
            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(imageView, View.X, helper.startBounds.left, finalBounds.left))
                    .with(ObjectAnimator.ofFloat(imageView, View.Y, helper.startBounds.top, finalBounds.top))
                    .with(ObjectAnimator.ofFloat(imageView, View.SCALE_X, startScale, 1.0f))
                    .with(ObjectAnimator.ofFloat(imageView, View.SCALE_Y, startScale, 1.0f));
            set.setDuration(500L);
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new ZoomAnimatorListener(helper));
            set.start();
            // The helper keeps the animator and start scale so a tap on the expanded view, or
            // hideExpandImage, can zoom back out.
            helper.animator = set;
            helper.startScale = startScale;
            imageView.setOnClickListener(helper);
        }
    }

    public boolean hideExpandImage() {
        // State 0 marks an expanded picture. Returning true tells the caller the back action was
        // used to zoom out.
        if (mZoomImager != null && mZoomImager.state == 0) {
            mZoomImager.zoomOut();
            return true;
        }
        return false;
    }

    @Override
    public void onClickReCommentUser(int groupPos, int pos, ReComment reComment) {
        // Same profile rule as for comment authors: the reply's writer must have user type "0" and
        // an id.
        if(reComment!=null && StringUtils.isNotEmpty(reComment.mUserId) && "0".equals(reComment.mUserType)){

            AccountInfo bindInfo = new AccountInfo();
            bindInfo.mId = reComment.mUserId;
            bindInfo.mNickName = reComment.mUserName;
            bindInfo.mHeadPicUrl = reComment.mUserHead;
            Intent userpage_intent = new Intent(mActivity, UserMainPageActivity.class);
            userpage_intent.putExtra("bindinfo", bindInfo);
            userpage_intent.putExtra("isme", false);
            userpage_intent.putExtra("tag_loc", mLoc+"|铃声评论");
            if (mActivity instanceof AnimationActivity) {
                ((AnimationActivity) mActivity).startActivity(userpage_intent,
                        R.anim.push_left_in, R.anim.push_right_out);
            } else {
                mActivity.startActivity(userpage_intent);
            }
        }
    }

    @Override
    public void onClickReCommentedUser(int groupPos, int pos, ReComment reComment) {
        // Opens the profile of the user who was replied to, without a head picture URL.
        if(reComment!=null && StringUtils.isNotEmpty(reComment.mCommentedUserId) && "0".equals(reComment.mCommentedUserType))
        {
            AccountInfo bindInfo = new AccountInfo();
            bindInfo.mId = reComment.mCommentedUserId;
            bindInfo.mNickName = reComment.mCommentedUserName;
            Intent userpage_intent = new Intent(mActivity, UserMainPageActivity.class);
            userpage_intent.putExtra("bindinfo", bindInfo);
            userpage_intent.putExtra("isme", false);
            userpage_intent.putExtra("tag_loc", mLoc+"|铃声评论");
            if (mActivity instanceof AnimationActivity) {
                ((AnimationActivity) mActivity).startActivity(userpage_intent,
                        R.anim.push_left_in, R.anim.push_right_out);
            } else {
                mActivity.startActivity(userpage_intent);
            }
        }
    }

    @Override
    public void onClickReCommentGetMore(int groupPos, int pos, CommentItem item) {
        if(item!=null){
            // When all replies are showing and all have loaded, they are collapsed and the list
            // jumps to the comment's flat position, counting 1 plus the child count for each
            // earlier group. Example: groupPos 2 with groups of 3 and 0 children → 4 + 1 = 5. If
            // not all are loaded yet, the next page is fetched.
            if(item.mShowAllRecom){
                if(item.hasGetAllRing()){
                    item.mShowAllRecom = false;
                    mCommentAdapter.notifyDataSetChanged();
                    ExpandableListView lv =  mCommentListView;
                    CommentAdapter adapter = mCommentAdapter;
                    int position = 0;
                    for (int group = 0; group < groupPos; group++) {
                        position = position + 1 + adapter.getChildrenCount(group);
                    }
                    lv.setSelection(position);
                } else {
                    requestMoreRecom(item);
                }
            } else {
                // When collapsed, the replies expand at once if all are loaded; otherwise the
                // first reply page is requested.
                if(item.hasGetAllRing()){
                    item.mShowAllRecom = true;
                    mCommentAdapter.notifyDataSetChanged();
                } else {
                    requestReply(item);
                }
            }
        }
    }
    
    @Override
    public void onClickCommentAdd() {
        
    }

    @Override
    public void onClickCommentPlayRing() {
        stopPlayer();
        onPlayerStopped();
        // Category -1 matches no list and not the main ring, so no row or panel shows as playing.
        mCurPlayCategory = -1;
    }

    @Override
    public void onClickCommentGoSelectActivity() {
        stopPlayer();
        onPlayerStopped();
    }

    @Override
    public void onClickPost(KuRingCommentView.CommentPostParam param) {
        // Hides the keyboard and posts to the saved target: a new comment when mCurCommentItem is
        // null, otherwise a reply.
        if (param != null) {
            mCommentView.hideKeyboard();
            mCurCommentParam = param;
            addRingCommentRequest(mCurCommentItem, mCurReComment, mCurCommentParam);
        }
    }

    @Override
    public void onClickDeleteRing() {
        mCommentView.resetPic();
    }

    public boolean isShowAddPicRingComment() {
        KuRingCommentView comView = mCommentView;
        boolean isShow = false;
        // Used for back handling: returns true when the picture panel was open and has now been
        // hidden.
        if (comView.addPicLayout.getVisibility() == View.VISIBLE) {
            isShow = true;
            comView.hideAddPicLayout();
        }
        return isShow;
    }

    public void hideShowAddPicRingComLayout() {
        mCommentView.hideAddPicLayout();
    }
    
    private void addRingCommentRequest(CommentItem commitem, ReComment recom, KuRingCommentView.CommentPostParam postparam) {
        if(mRingWithLinkResult!=null && mRingWithLinkResult.mRingResItem!=null){
            ConfigInfo config = UserManager2.getInstance().getConfigInfo();
            // When not logged in, command 23 is passed to login and the post is repeated after
            // login. postparam must not be null.
            if(config!=null && !config.isNotLogin()){
                AddCommentV5Request request = new AddCommentV5Request();
                request.userId = config.getUserId();
                request.resId = mRingWithLinkResult.mRingResItem.getId();

                // No parent comment means a new top-level comment; a parent with a reply means a
                // reply to that reply.
                if (commitem != null) {
                    request.commentId = commitem.mCommentId;
                    if (recom != null) {
                        request.reCommentId = recom.mCommentId;
                    } else {
                        request.reCommentId = null;
                    }
                }

                request.text = postparam.text;
                request.ringId = postparam.ringId;
                request.ringTitle = postparam.ringTitle;
                request.ringSinger = postparam.ringSinger;
                request.imagePath = postparam.imagePath;
                request.imageUrl = postparam.imageUrl;
                request.ringAudioUrl = postparam.ringAudioUrl;

                RequestManager.send(request, this).start();
                // Answered in onVolleyResponse under type 185.
                showWaitDialog(true, 30000, request.getRequestId());
            } else {
                login(23);
            }
            
        }
        
    }

    private void onAddRingCommentSuccess(AddCommentv5Result result) {
        dismissWaitDialog();
        if (result != null && result.requestSuccess()
                && (result.mCommentItem != null || result.mReComment != null)) {

            // A new comment goes to the top of the list. If there is no comment result, or
            // inserting fails, a fresh result holding only this comment is built with a new
            // adapter.
            if (result.mCommentItem != null) {
                // add comment
                CommentItem ar = result.mCommentItem;
                boolean resetList = mRingCommentResult == null
                        || !mRingCommentResult.addItem(0, ar);
                if (resetList) {
                    mRingCommentResult = new QueryCommentV5Result();
                    mRingCommentResult.mCommentList = new ArrayList<CommentItem>();
                    mRingCommentResult.addItem(0, ar);
                    setCommentAdapter(mRingCommentResult.mCommentList);
                } else {
                    mCommentAdapter.notifyDataSetChanged();
                    int groupCount = mCommentListView.getCount();
                    for (int i = 0; i < groupCount; i++) {
                        mCommentListView.expandGroup(i);
                    }
                }
            } else if (mCurCommentItem != null && result.mReComment != null) {
                // add recom
                ReComment recom = result.mReComment;
                mCurCommentItem.addRecom(recom);
                mCommentAdapter.notifyDataSetChanged();
                int groupCount = mCommentListView.getCount();
                for (int i = 0; i < groupCount; i++) {
                    mCommentListView.expandGroup(i);
                }
            }

            // On success the input and reply target are cleared and stat 8 is recorded; on failure
            // the server's text is shown, or a default message if it is empty.
            clearCommentData();
            analyseNewStat("8");
        } else {
            String hit = "评论失败了~";
            if (result != null && StringUtils.isNotEmpty(result.getReturnDesc())) {
                hit = result.getReturnDesc();
            }
            toast(hit);
        }
    }

    private void clearCommentData() {
        // Returns the input to plain comment mode, with no reply target and no picture.
        mCommentView.clearInput();
        mCommentView.setReplyMode(true);
        hideShowAddPicRingComLayout();
        mCurCommentItem = null;
        mCurReComment = null;
    }

    private void requestReply(CommentItem item) {
        if (item != null) {
            QueryReplyRequest request = new QueryReplyRequest(item.mCommentId);
            mRequestCommentHandler = HttpRequestManager.send(request, mCommentHttpListener,
                    request.getRequestKey());
            // The item is remembered so the result handler knows which comment the replies belong
            // to.
            mCurGetMoreRecomItem = item;
            showWaitDialog(true, 30000, request.getRequestId());
        }
    }

    private void onRequestRecomSuccess(QueryReplyResult result) {
        // An empty result leaves the comment unchanged; otherwise its replies are stored and
        // expanded.
        if (result != null && result.size() > 0 && mCurGetMoreRecomItem != null) {
            mCurGetMoreRecomItem.mShowAllRecom = true;
            mCurGetMoreRecomItem.mRecomResult = result;
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    private void requestMoreRecom(CommentItem item) {
        // Pages only when the comment already holds a reply result that reports more pages; it
        // asks for the next page number of the same page id.
        if (item != null && item.mRecomResult != null && item.mRecomResult.hasMore()) {
            QueryReplyRequest request = new QueryReplyRequest(item.mCommentId);
            request.setPageId(item.mRecomResult.getPageId());
            request.setPageNo(item.mRecomResult.getPageIndex() + 1);
            request.setRequestId(REQUEST_TYPEID_GETMORE_RECOM);
            mRequestCommentHandler = HttpRequestManager.send(request, mCommentHttpListener,
                    request.getRequestKey());
            mCurGetMoreRecomItem = item;
            showWaitDialog(true, 30000, request.getRequestId());
        }
    }

    private void onRequestMoreRecomSuccess(QueryReplyResult result) {
        if (result != null && result.size() > 0 && mCurGetMoreRecomItem != null) {
            mCurGetMoreRecomItem.mShowAllRecom = true;
            // New replies are merged into the result, then filterAddRecom is applied to the same
            // new list.
            mCurGetMoreRecomItem.mRecomResult.merge(result);
            mCurGetMoreRecomItem.filterAddRecom(result.mRecommentList);
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    private void cancelRequestComment() {
        if (mRequestCommentHandler != null) {
            mRequestCommentHandler.cancel();
            mRequestCommentHandler = null;
        }
    }

    @Override
    public void notifySetColorRingAdapter() {
        // refresh ring list
        if(mViewPager.getCurrentItem()==0){
            if(mRingAdapter!=null){
                mRingAdapter.notifyDataSetChanged();
            }
        } else if(mViewPager.getCurrentItem()==1){
            if(mCommentAdapter!=null){
                mCommentAdapter.notifyDataSetChanged();
            }
        }
        if(mRingWithLinkResult!=null){
            updateBusinessView(mRingWithLinkResult.mRingResItem);
        }
        
    }

    @Override
    public void onClickEmptyTip() {
        
    }
    
    public void analyseSearchDetail(String action) {
        // Runs only when the page came from one of the search entry types. The search stat
        // combines this ring with the search context saved in the application.
        if (fromSearch() && mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null) {
            RingResItem ringItem = mRingWithLinkResult.mRingResItem;
            StatHelper newStatHelper = StatHelper.getInstance();

            SearchContext searchContext = MyApplication.getInstance().searchContext;
            if (searchContext != null) {
                SearchRingResult preRsult = searchContext.searchResult;
                String searchType = searchContext.searchType;
                String searchSrc = searchContext.searchSrc;
                String searchSubCategory = searchContext.searchSubCategory;
                String category = searchContext.category;
                String query = searchContext.query;
                String position = searchContext.position;
                String sessionId = searchContext.sessionId;
                String wpos = searchContext.wpos;

                if (preRsult != null && action != null) {
                    SearchStat searchStat = new SearchStat(preRsult, searchType, searchSrc,
                            searchSubCategory, category, ringItem, query, action,
                            null, position, null, sessionId, wpos);
                    newStatHelper.recordSearch(searchStat);
                }
            }
        }
    }

    private void analyseNewStat(String optCode) {
        // Every ring stat for this page uses the detail ring and the list position the page was
        // opened from.
        if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null) {
            RingResItem rwItem = mRingWithLinkResult.mRingResItem;
            analyseRingOptStat(rwItem, optCode, mCurListPos);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // After a follow login this refresh is skipped once. Otherwise the follow button is
        // re-read from the app-wide set, which another page may have changed.
        if (mIsLoginResume) {
            mIsLoginResume = false;
        } else {
            if(mAuthorItem!=null&&StringUtils.isNotEmpty(mAuthorItem.mUserId)){
                mIsUserLiked = MyApplication.getInstance().isEnjoyedUser(mAuthorItem.mUserId);
                initLikeOtherStatus(mIsUserLiked);
            }
        }
    }

    @Override
    protected void refreshPlayListIfNecessary() {
        // Runs only when playback was active at pause. If the player is still on the same item
        // nothing changes; otherwise the UI is reset to stopped.
        if (mIsPlayingWhenPause) {
            mIsPlayingWhenPause = false;
            // check if current detailring is playing still
            PlayerService playerService = getPlayer();
            if (playerService != null) {
                PlayableItem curPlayItem = playerService.currentItem;
                if (mCurPlayItem != null && curPlayItem != null
                        && mCurPlayItem == curPlayItem) {
                    return;
                }
            }
            onPlayerStopped();
        }
    }
    
    @Override
    public void onDialogPlayStart(int type) {
        // Type 1 means a dialog started its own playback, so the comment list loses its playing
        // item.
        switch (type) {
        case 1:
            onPlayerStopped();
            if (mCommentAdapter != null) {
                mCommentAdapter.playingItem = null;
                mCommentAdapter.notifyDataSetChanged();
            }
            break;
        }

    }

    @Override
    public Intent getResultIntent() {
        Intent intent = new Intent();
        // The parent page reads DETAILPLAY and islike from this intent.
        if(mCurPlayCategory==-2){
            intent.putExtra(DETAILPLAY, true);
        }
        
        if (mRingWithLinkResult != null
                && mRingWithLinkResult.mRingResItem != null) {
            intent.putExtra("islike",
                    mRingWithLinkResult.mRingResItem.isLike());
        }
        
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back stops or keeps playback by the rules in stopPlayer2; returning false leaves the
        // back key to the host.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlayer2();
        }

        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @SuppressLint("NewApi")
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @SuppressLint("NewApi")
    @Override
    public void onPageSelected(int pos) {
        
        // Any running download is cancelled when the tab changes. The ring tab clears the reply
        // state and hides the input. The comment tab loads comments only when none are held yet
        // and shows the input.
        switchTabRes(pos);
        stopDownload();
        if(pos==0){
            restoreCommentStatus();
            analyseUserOptStat(mLoc+"|铃声推荐", "铃声推荐", "", "1", 0, null);
        } else if(pos==1){
            if (mRingCommentResult == null || mRingCommentResult.size() <= 0) {
                requestCommentList();
            }
            mCommentView.setVisibility(View.VISIBLE);
            analyseUserOptStat(mLoc+"|铃声评论", "铃声评论", "", "1", 0, null);
        }
        
        // Lines the new page's list up with where the header now sits, so switching tabs does not
        // make the header jump.
        if (NEEDS_PROXY) {
            int dy = mMinHeaderTranslation - mLastY;
            if (mLastY != 0) {
                if (pos == 1) {
                    if (dy == 0 || mCommentListView.getFirstVisiblePosition() > 0) {
                        return;
                    }
                    mCommentListView.setSelectionFromTop(1, dy);
                } else if (pos == 0) {
                    if (dy == 0 || ((ListView) mRingListView.getRefreshableView()).getFirstVisiblePosition() > 0) {
                        return;
                    }
                    ((ListView) mRingListView.getRefreshableView()).setSelectionFromTop(1, dy);
                }
                mHeaderLayout.postInvalidate();
            }
        } else {
            // Example with a minimum of -280: header at -100 → dy = -180, which is above the
            // minimum, so the list is placed with its blank header row 100 px above the top. A
            // header at 0 puts the list at its very top.
            int headerTranslation = (int) mHeaderLayout.getTranslationY();
            int dy = mMinHeaderTranslation - headerTranslation;
            
            if (pos == 1) {
                if (headerTranslation == 0) {
                    mCommentListView.setSelectionFromTop(0, headerTranslation);
                } else {
                    int viewPos = mCommentListView.getFirstVisiblePosition();
                    if (dy == 0 && viewPos > 0) {
                        
                    } else {
                        if (dy > mMinHeaderTranslation) {
                            mCommentListView.setSelectionFromTop(0, headerTranslation);
                        } else {
                            mCommentListView.setSelectionFromTop(1, dy);
                        }
                    }
                }
            } else if (pos == 0) {
                if (headerTranslation == 0) {
                    ((ListView) mRingListView.getRefreshableView()).setSelectionFromTop(0, headerTranslation);
                } else {
                    int viewPos = ((ListView) mRingListView.getRefreshableView()).getFirstVisiblePosition();
                    if (dy == 0 && viewPos > 0) {
                        
                    } else {
                        if (dy > mMinHeaderTranslation) {
                            ((ListView) mRingListView.getRefreshableView()).setSelectionFromTop(0, headerTranslation);
                        } else {
                            ((ListView) mRingListView.getRefreshableView()).setSelectionFromTop(1, dy);
                        }
                    }
                }
            }
        }
        
    }
    
    private void restoreCommentStatus() {
        // Leaving the comment tab returns the input to plain comment mode and reapplies its hint.
        mCurCommentItem = null;
        mCurReComment = null;
        mCommentView.setReplyMode(true);
        mCommentView.setVisibility(View.GONE);
        setCommentViewData();
    }

    private void requestCommentList() {
        // Answered in onVolleyResponse under type 182. The empty tip is hidden while loading, so
        // it does not flash before the data arrives.
        if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null) {
            String rwId = mRingWithLinkResult.mRingResItem.getId();
            QueryCommentV5Request request = new QueryCommentV5Request(rwId);
            RequestManager.send(request, this).start();
            showWaitDialog(true, 30000, request.getRequestId());
            if(mCommentAdapter!=null){
                mCommentAdapter.showEmptyTip = false;
                mCommentAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onRequestCommentSuccess(QueryCommentV5Result result) {
        // A null result, from a failure or a timeout, still builds an adapter, which then shows
        // the empty tip.
        mRingCommentResult = result;
        if(mRingCommentResult!=null){
            setCommentAdapter(mRingCommentResult.mCommentList);
        } else {
            setCommentAdapter(null);
        }
        if (mRingCommentResult != null && mRingCommentResult.hasMore()) {
            mPullCommentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            mPullCommentListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }    
    }

    /**
     * Runs on every layout of the info block: the header height, the 40 dp tab height and the
     * header's minimum offset are recalculated, and both blank list headers are resized to the
     * header's height.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            mHeaderHeight = mRingInfoLayout.getHeight();
            mTabHeight = DensityUtils.dp2px(40f, mActivity);
            mMinHeaderTranslation = mTabHeight - mHeaderHeight;
            
            if (mCommentHeader != null) {
                mCommentHeader.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
            }
            if (mRingHeader != null) {
                mRingHeader.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
            }
        }

    };

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh, int oldBottom, boolean keyboard) {
        // The status bar height is read once and reused.
        if (mStatusBarheight == 0) {
            mStatusBarheight = ScreenUtils.getStatusBarHeight(mActivity);
        }
        // When the keyboard is open and the tapped row's bottom lies below the new height, a
        // negative top padding lifts the layout. Example: bottom 1500, title 144, height 1200,
        // status bar 72 → 1500 + 144 − 1200 − 72 = 372, so the top padding becomes -372.
        if (mCommentBotPos > h) {
            if (keyboard) {
                int mov = (mCommentBotPos + mTitleHeight) - h
                        - mStatusBarheight;
                mDetailLayout.setPadding(0, -mov, 0, 0);
            } else {
                mDetailLayout.setPadding(0, 0, 0, 0);
            }
        } else {
            mDetailLayout.setPadding(0, 0, 0, 0);
        }
    }

    private void onClickFreeSend() {
        // Loads the free-send themes; the callbacks below load the first theme and then open the
        // send page.
        mThemeRequestHelper = new FreeSendThemeRequest(mActivity, this);
        mThemeRequestHelper.start(true);
    }
    
    @Override
    public void onThemeRequestStart(final int requestId, boolean isLoadmore) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showWaitDialog(true, 30000, requestId);
            }
        });

    }

    @Override
    public void onThemeRequestComplete(FreeSendThemeResult result) {
        // The wait dialog is reused, or created, under id 1101 while the theme content loads.
        if (mWaitDialog != null) {
            mWaitDialog.restartTimer();
            mWaitDialog.requestId = 1101;
        } else {
            showWaitDialog(true, 30000, 1101);
        }
        mSendThemeResult = result;
        // Takes the first theme from the list and has the shared theme manager load it, with this
        // fragment as listener.
        FreeSendTheme localTheme = result.mFreeSendThemeList.get(0);

        mSendSongThemeManager = SendSongThemeManager.getInstance();
        mSendSongThemeManager.reset();
        mSendSongThemeManager.listener = this;
        mSendSongThemeManager.setTheme(localTheme);
        mSendSongThemeManager.loadTheme(localTheme.mThemeId);
    }
    
    @Override
    public void onThemeRequestError(String retCode, final String retInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                toast(retInfo);
            }
        });
    }

    @Override
    public void onThemeNoMore() {

    }

    @Override
    public void onThemeRequestMoreComplete(FreeSendThemeResult result) {

    }

    @Override
    public void onThemeLoadComplete(final SendSongThemeManager.SendSongThemeItem theme) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Closes the wait dialog and opens the send page with the loaded theme.
                dismissWaitDialog();
                gotoSendSongActivity(theme);
            }
        });

    }

    @Override
    public void onThemeLoadError(SendSongThemeManager.SendSongThemeItem theme) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissWaitDialog();
                toast(R.string.downlload_send_theme_error);
            }
        });
    }

    @Override
    public void onThemeLoadStart(SendSongThemeManager.SendSongThemeItem theme) {

    }
    
    private void gotoSendSongActivity(SendSongThemeManager.SendSongThemeItem theme) {
        // Nothing happens once the host activity is finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        
        // Playback is stopped unless the main ring owns it, so only the main ring may keep playing
        // into the send page.
        if(mCurPlayCategory!=-2 || mCurPlayIndex!=-2){
            stopPlayer();
        }
        Intent intent = new Intent(mActivity, FreeSendActivity.class);
        intent.putExtra("share_work_theme_result", mSendThemeResult);
        if(mRingWithLinkResult!=null){
            intent.putExtra("share_work_item", mRingWithLinkResult.mRingResItem);
        }
        intent.putExtra("share_work_from_type", 1);
        
        PlayerService service = getPlayer();
        if(service!=null){
            PlayState playState = service.playbackEngine.getPlayState();
            PlayableItem item = service.currentItem;

            // The send page is told the ring is playing only when the main ring is the current
            // player item and the player is PLAYING.
            if((mCurPlayCategory==-2&&mCurPlayIndex==-2) &&  playState == PlayState.PLAYING && item==mCurPlayItem){
                intent.putExtra("share_work_is_playing", true);
            }
        }
        // Only the "column", "rank" and "choice_ring" entries are passed on as a from_type.
        if("column".equals(mFromType)){
            intent.putExtra("from_type", "from_column");
        } else if("rank".equals(mFromType)){
            intent.putExtra("from_type", "from_rank");
        } else if("choice_ring".equals(mFromType)){
            intent.putExtra("from_type", "from_choice_ring");
        }
        intent.putExtra("from_oid", mFromOctId);
        intent.putExtra("from_onm", mFromOctName);
        intent.putExtra("tag_loc", mLoc);
        if (mActivity instanceof AnimationActivity) {
            ((AnimationActivity)mActivity).startActivityForResult(intent, SEND_SONG_REQUESTCODE, R.anim.push_left_in, R.anim.push_right_out);
        } else {
            mActivity.startActivityForResult(intent, SEND_SONG_REQUESTCODE);
        }
    }
    
    public void onclickRightBtn() {
        // Opens the more-actions dialog for the detail ring and records stat 38.
        if(mRingWithLinkResult!=null){
            RingMoreDialog dialog = new RingMoreDialog(mActivity,mRingWithLinkResult.mRingResItem);
            dialog.show();
            analyseNewStat("38");
        }
    }

    @Override
    public void onClickCommentAuthor(CommentItem item) {
        
        
    }
    
    private void analyseRecOptStat(RingResItem ring, String code, int pos) {
        // Records an action on a recommended ring under the recommendation block's location
        // (70101).
        if (mRingWithLinkResult.mRingResItem != null && ring != null) {
            RingResExt re = new RingResExt();
            re.ringname = ring.getTitle();
            re.audiourl = ring.getAudioUrl();
            StatHelper.getInstance().recordOptStat(mLoc+"|铃声推荐", "70101", "铃声推荐", NewStat.LOCTYPE_RINGDETAILREC,
                    ring.getId(), NewStat.OBJTYPE_RING, code, pos, re);
        }
    }
    
    private void analyseCommentOptStat(RingResItem ring, String code, int pos) {
        // Same stat for a comment ring under the comment block's location (70201).
        if (mRingWithLinkResult.mRingResItem != null && ring != null) {
            RingResExt re = new RingResExt();
            re.ringname = ring.getTitle();
            re.audiourl = ring.getAudioUrl();
            StatHelper.getInstance().recordOptStat(mLoc+"|铃声评论", "70201", "铃声评论", NewStat.LOCTYPE_RINGDETAILREC,
                    ring.getId(), NewStat.OBJTYPE_RING, code, pos, re);
        }
    }
    
    @Override
    protected StatInfo getSetColorringStatInfo(String category, String loc, String ltype) {
        StatInfo si = null;
        // Supplies the stat for the color-ring flow based on mOperateRingType: the recommendation
        // or comment block for list rings, and the base class's stat for the main ring.
        if(mOperateRingType==OPRTYPE_RECOMRING){
            si = new StatInfo(mLoc+"|铃声推荐", "70101", "铃声推荐", NewStat.LOCTYPE_RINGDETAILREC,
                    mSetColoRingInfo!=null?mSetColoRingInfo.getId():null, NewStat.OBJTYPE_RING, mCurSetColorringIndex);
            if(mSetColoRingInfo!=null){
                RingResExt ringResExt = new RingResExt();
                ringResExt.ringname = mSetColoRingInfo.getTitle();
                ringResExt.singername = mSetColoRingInfo.mSinger;
                si.ext = ringResExt;
            }
        } else if(mOperateRingType==OPRTYPE_COMMENTRING){
            si = new StatInfo(mLoc+"|铃声评论", "70201", "铃声评论", NewStat.LOCTYPE_RINGDETAILREC,
                    mSetColoRingInfo!=null?mSetColoRingInfo.getId():null, NewStat.OBJTYPE_RING, mRingAdapter.playingIndex);
            if(mSetColoRingInfo!=null){
                RingResExt ringResExt = new RingResExt();
                ringResExt.ringname = mSetColoRingInfo.getTitle();
                ringResExt.singername = mSetColoRingInfo.mSinger;
                si.ext = ringResExt;
            }
        } else {
            si = super.getSetColorringStatInfo(category, loc, ltype);
        }
        return si;
    }

    public void onShareRing(RingResItem ringItem) {
        
    }
    
    private void startShare(RingResItem item) {
        // A null item is ignored; the stat carries the page's own location and the ring's name and
        // audio URL.
        if(item!=null){
            StatInfo si = new StatInfo(mLoc, mLocId, mLocName, mLocType, item.getId(), NewStat.OBJTYPE_RING, mCurListPos);
            RingResExt ringResExt = new RingResExt(); 
            ringResExt.ringname = item.getTitle();
            ringResExt.audiourl = item.getAudioUrl();
            si.ext = ringResExt;
            shareRingItem(item, si, null);
        }

    }
    
    private void startShare(int action, RingResItem item) {
        // item must not be null, because its id is read straight away; share records the action's
        // stat.
        StatInfo si = new StatInfo(mLoc, mLocId, mLocName, mLocType, item.getId(), NewStat.OBJTYPE_RING, mCurListPos);
        RingResExt ringResExt = new RingResExt(); 
        ringResExt.ringname = item.getTitle();
        ringResExt.audiourl = item.getAudioUrl();
        si.ext = ringResExt;
        share(action, item, si, true);
    }
    
    @Override
    public void onClickShareWx() {
        
        
    }

    @Override
    public void onClickShareCircle() {
        
        
    }

    @Override
    public void onClickShareQQ() {
        
        
    }

    @Override
    public void onClickShareMore() {
        
    }
    
    private void loadShareImg(final String picUrl) {
        // Preloads the ring picture so it is cached before the share helper uses it.
        ImageLoader.preload(picUrl);
    }
    
    /**
     * Runs through CacheForEverHelper.runAsync. It reads the detail stored under the work id's
     * key, treats any other stored type as a miss, and posts the result to the handler as
     * CACHE_LOADED.
     */
    Runnable mLoadCacheR = new Runnable() {

        @Override
        public void run() {
            mLoadingCache = true;
            Object cache = CacheForEverHelper.get(String.format("key_ring_link_detail_%s", mRingWorkID));
            QueryRingWithLinkResult res = null;
            if(cache!=null&&cache instanceof QueryRingWithLinkResult){
                res = (QueryRingWithLinkResult) cache;
            }
            
            Message msg = mHandler.obtainMessage(CACHE_LOADED, res);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Cached detail kept as a fallback, for when the network request fails or returns an error.
     */
    private QueryRingWithLinkResult mCacheRingWithLinkResult;
    /**
     * True while mLoadCacheR is reading; the request error path waits for it instead of showing
     * the failure view.
     */
    private boolean mLoadingCache = false;
    private boolean mRequestingDetail = false;
    Runnable mSaveCacheR = new Runnable() {
        
        @Override
        public void run() {
            // Takes the current values before writing, keyed by work id, and keeps the entry for 7
            // days; nothing is written without a result or a work id.
            QueryRingWithLinkResult saveDetail = mRingWithLinkResult;
            String saveWorkId = mRingWorkID;
            if(saveDetail!=null&&!StringUtils.isEmpty(saveWorkId)){
                CacheForEverHelper.putForDays(String.format("key_ring_link_detail_%s", saveWorkId), saveDetail, 7);
            }
        }
    };
    
    private void requestRecRing() {
        // First recommendation page, type 287, with a 30 s timer; the list shows a loading
        // placeholder with no retry until the answer comes.
        QueryRecomResRequest request = new QueryRecomResRequest(mRingWorkID, "1");
        RequestManager.send(request, this).start();
        startTimer(request.getRequestId(), 30000);
        initEmptyRingAdapter("查询中，请稍候", false);
    }
    
    
    @Override
    public void onVolleyResponse(BaseResult httpResult, int requestType, boolean fromCache,
            ServerInfo serverinfo) {
        // A null result or a cache-served result is treated as a failure for every type handled
        // here.
        stopTimer(requestType);
        switch (requestType) {
        // Type 287 is the first recommendation page (a failure shows a placeholder with retry),
        // -287 the next page, 185 an added comment, 182 the comment list and -182 the next comment
        // page.
        case 287:
            if (httpResult == null || fromCache) {
                initEmptyRingAdapter(getString(R.string.network_exception_retry_later), true);
                return;
            }
            if (httpResult.requestSuccess()) {
                mRecomResResult = (QueryRecomResResult) httpResult;
                initRingAdapter();
            } else {
                initEmptyRingAdapter(getString(R.string.network_exception_retry_later), true);
            }
            break;
        case -287:
            if (httpResult == null || fromCache) {
                mRingListView.onRefreshComplete();
                toast(R.string.network_exception_retry_later);
            } else {
                if (httpResult.requestSuccess()) {
                    QueryRecomResResult result = (QueryRecomResResult) httpResult;
                    // The next recommendation page is merged into the existing result; paging
                    // stays enabled while more pages remain, otherwise the no-more footer is
                    // shown.
                    mRecomResResult.merge(result);
                    mRingAdapter.notifyDataSetChanged();
                    mRingListView.onRefreshComplete();
                    if (mRecomResResult.hasMore()) {
                        mRingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        mRingListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        mRingListView.showNoMoreFooter();
                    }
                } else {
                    // 加载出错了
                    mRingListView.onRefreshComplete();
                    toast(httpResult.returnDesc);
                }
            }
            break;
        case 185:

            if (httpResult == null || fromCache) {
                onAddRingCommentSuccess(null);
            } else {
                onAddRingCommentSuccess((AddCommentv5Result) httpResult);
            }
            break;
        case 182:
            dismissWaitDialog();
            if (httpResult == null || fromCache) {
                onRequestCommentSuccess(null);
            } else {
                if (httpResult.requestSuccess()) {
                    onRequestCommentSuccess((QueryCommentV5Result) httpResult);
                } else {
                    onRequestCommentSuccess(null);
                }
            }
            break;
        case -182:
            if (httpResult == null || fromCache) {
                mRequestMoreIng = false;
                mPullCommentListView.onRefreshComplete();
                toast(R.string.network_exception_retry_later);
            } else {
                if (httpResult.requestSuccess()) {
                    mRequestMoreIng = false;
                    mPullCommentListView.onRefreshComplete();
                    onRequestMoreCommentSuccess((QueryCommentV5Result) httpResult);
                    dismissWaitDialog();
                } else {
                    mRequestMoreIng = false;
                    mPullCommentListView.onRefreshComplete();
                    toast(httpResult.getReturnDesc());
                }
            }
            break;
        }
    }

    protected boolean requestMoreRecomRes() {
        boolean result = false;
        // Pages only when a first result reports more pages. The server's recm token, page id and
        // next index are sent, and the id is negated so the answer arrives as type -287.
        if (mRecomResResult != null && mRecomResResult.hasMore()) {
            QueryRecomResRequest request = new QueryRecomResRequest(mRingWorkID, "1");
            request.recm = mRecomResResult.recm;
            request.setPageId(mRecomResResult.getPageId());
            request.setPageIndex(String.valueOf(mRecomResResult.getPageIndex() + 1));
            request.setRequestId(-request.getRequestId());
            RequestManager.send(request, this).start();
            startTimer(request.getRequestId(), 0);
            result = true;
        }
        return result;
    }

    private boolean fromSearch() {
        // Lists the entry types that count as coming from search; only they produce search stats.
        return "search_hot".equals(mFromType) || "search_input".equals(mFromType) || "search_lenovo".equals(mFromType)
                || "search_ringlabel".equals(mFromType) || "voice_search".equals(mFromType);
    }

    /**
     * Handles taps inside recommended-ring rows; plays use category 0 and the row position as
     * index.
     */
    private class OnRecomRingListener implements RecomRingAdapter.RecomRingItemListener {


        @Override
        public void onClickPlay(int pos, RingResItem item) {
            // A start resets the main panel, marks the row as playing and tags the notification
            // "recommentRing". If the open row differs from the playing row, its download is
            // cancelled.
            int playResult = playOrStop(item,0,pos);
            mCurPlayRingResItem = item;
            if(playResult==1){
                if (mOpertaer != null) {
                    mOpertaer.cancel();
                    mOpertaer = null;
                }
                mPlayIV.setVisibility(View.VISIBLE);
                mPlayLoadBar.setVisibility(View.GONE);
                mPlayIV.setImageResource(R.drawable.ring_detail_play_start);
                mPlayBar.setProgress(0);
                mDurationTv.setText("00:00");
                if(mRingAdapter!=null){
                    int oldOpenIndex = mRingAdapter.openIndex;
                    mRingAdapter.setPlayingIndex(mCurPlayIndex);
                    if(oldOpenIndex!=mCurPlayIndex){
                        stopDownload();
                        mRingAdapter.setDownloadState(0);
                    }
                    mRingAdapter.playingItem = mCurPlayItem;
                }
                mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo("recommentRing", item.getId(),
                        item.getTitle(), item.mSinger,item);
                RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                analyseRecOptStat(item, "2", pos);
            } else if(playResult==0){
                analyseRecOptStat(item, "3", pos);
            }
        }
        
        public void onClickRingItem(int pos, RingResItem item) {
            onClickPlay(pos,item);
        }
        
        
        public void onClickLike(int pos, RingResItem item) {
        }

        @Override
        public void onClickSetColorRing(int pos, RingResItem item) {
            if(item!=null){
                mOperateRingType = OPRTYPE_RECOMRING;
                if(item.isNormalCR()){
                    analyseRecOptStat(item, "205", pos);
                } else {
                    analyseRecOptStat(item, "201", pos);
                }
                
                setColorRing(item, false, pos, true);
            }
        }

        @Override
        public void onClickOpen(int pos, RingResItem item) {
            // A tap on a row other than the playing one opens it; a tap on the playing row closes
            // it. Both reset the download state.
            stopDownload();
            if(mRingAdapter.playingIndex!=pos){
                mRingAdapter.setDownloadState(0);
                mRingAdapter.setOpenIndex(pos);
            } else {
                mRingAdapter.setDownloadState(0);
                mRingAdapter.setOpenIndex(-1);
            }
        }

        @Override
        public void onClickDownload(int pos, RingResItem item) {
            stopDownload();
            // Without a network the download does not start, though any earlier download has
            // already been cancelled.
            if(!NetworkUtils.isNetworkAvailable(mActivity)){
                return;
            }
            mCurDownloadRingItem = item;
            mDownResType = 1;
            mOperateRingType = OPRTYPE_RECOMRING;
            mDownPos = pos;
            analyseRecOptStat(item, "101", pos);
            setLocalRing("4", item);
        }

        @Override
        public void onClickOnlyDownload(int pos, RingResItem item) {
            
        }
        
        @Override
        public void onClickShare(int pos, RingResItem item) {
            // Shares with the recommendation block's stat location and the tapped row's position.
            StatInfo si = new StatInfo(mLoc+"|铃声推荐", "70101", "铃声推荐", NewStat.LOCTYPE_RINGDETAILREC, item.getId(), NewStat.OBJTYPE_RING, pos);
            RingResExt ringResExt = new RingResExt(); 
            ringResExt.ringname = item.getTitle();
            ringResExt.audiourl = item.getAudioUrl();
            si.ext = ringResExt;
            shareRingItem(item, si, null);
        }

        @Override
        public void onClickComment(int pos, RingResItem item) {
            if (item != null) {
                String ringId = item.getId();
                String ringTitle = item.getTitle();
                StatInfo si = new StatInfo(mLoc+"|铃声推荐", "70101", "铃声推荐", NewStat.LOCTYPE_RINGDETAILREC, item.getId(), NewStat.OBJTYPE_RING, pos);
                // Opens the ring in a nested detail page and saves its row under the
                // "recommentRing" key, so onActivityResult can restore the playing state.
                gotoRingDetailActivity(item, mCurPlayCategory, pos, true, "ringdetail_recom", ringId,
                        ringTitle, null, si);
                mCurPlayDetailData = new RingDetailPlayDetailData(mCurPlayCategory, pos, null,
                        new RingPlayAtNotificationManager.RingInfo("recommentRing", item.getId(), item.getTitle() ,
                                item.mSinger, item), item, null);
            }
        }

        @Override
        public void onClickDownloadCtrl(int pos, RingResItem item) {
            // Download state 1 pauses; otherwise a fresh download starts for mCurDownloadRingItem.
            if(mRingAdapter.downloadState==1){
                stopDownload();
                mRingAdapter.setDownloadState(2);
            } else {
                startDownload();
                mRingAdapter.setDownloadState(1);
            }
        }

        @Override
        public void onClickDelete(int pos, RingResItem item) {
            
        }
        
    }

    /**
     * Extends the base play record with the ring and the comment, so onActivityResult can restore
     * mCurPlayRingResItem and mCurPlayComment after a nested detail page closes.
     */
    private class RingDetailPlayDetailData extends BaseBLIVFragment.PlayDetailData {
        private RingResItem mRingItem;
        private CommentItem mComment;

        public RingDetailPlayDetailData(int category, int index, BaseAdapter adapter,
                RingPlayAtNotificationManager.RingInfo notificationItem, RingResItem rwItem, CommentItem comment) {
            super(category, index, adapter, notificationItem);
            mRingItem = rwItem;
            mComment = comment;
        }

    }
}
