/*
 * Shows an exclusive album page: a header with name, description, icon, background, follow and
 * share buttons sits above a pull-to-refresh list of rings, and a full-page fallback layout
 * replaces the list when no ring list could be loaded. On creation the page reads an album id or
 * an author id from the arguments and loads any cached detail and ring page in a runnable. It then
 * posts MSGID_LOAD_DATA_COMPLETE so that doAsync renders the cache on the handler and sends fresh
 * requests. Network results are routed by request type to the detail, first-page and next-page
 * handlers. Author and ring likes change the UI at once, are queued on the app thread pool and are
 * reversed if the pool reports failure. Header changes are mirrored into mFailedViews once that
 * fallback exists.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.LikeRingResultDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryexclusive.QueryExclusiveTabResult.ExclusiveTab;
import com.iflytek.http.protocol.queryexclusivedetail.QueryExclusiveDetailByIdRequest;
import com.iflytek.http.protocol.queryexclusivedetail.QueryExclusiveDetailByUserRequest;
import com.iflytek.http.protocol.queryexclusivedetail.QueryExclusiveDetailResult;
import com.iflytek.http.protocol.queryexclusivedetail.QueryExclusiveDetailResult.ExclusiveInfo;
import com.iflytek.http.protocol.queryexcwork.ExcWorkRingListRequest;
import com.iflytek.http.protocol.queryexcwork.ExcWorkRingListResult;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestHelper;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyRequest;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.FreeSendActivity;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.RingOperationListener;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapterListener;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Is its own listener for clicks, pull-to-refresh, HTTP and background-pool results, downloads,
 * theme loading and adapter row actions, so each callback below is wired with "this".
 */
public class ExclusiveMainPageFragment extends BaseBLIVFragment implements View.OnClickListener,
        OnRefreshListener2<ListView>,
        DialogCancelListener,
        DownloadInfoListener,
        HttpRequestListener2,
        FreeSendThemeListener,
        RingOperationListener,
        ColorRingAdapterListener,
        BackgroundPoolListener {

/**
 * Posted from onPullUpToRefresh when no further page can be requested, so that handleMessage
 * closes the pull-up indicator after the current callback returns.
 */
private static final int MSGID_NO_MORE = 100001;
/**
 * Carries the cached refresh time from mLoadCacheRunnable to handleMessage, which then calls
 * doAsync.
 */
private static final int MSGID_LOAD_DATA_COMPLETE = 100002;
/**
 * Request code passed to login() when following needs an account; handleOtherCommand maps it back
 * to onClickEnjoy.
 */
private static final int REQUEST_CODE_LOGIN_LIKEUSER = 212;

/**
 * Album id and author id; either one can identify the page. mExcId is replaced by the id in a
 * successful detail result, so a page opened by author id alone gains an album id later.
 */
String mExcId;
String mUserId;

RingResAdapter mAdapter;

private View mBackView;
private View mImgLayout;
private SimpleDraweeView mExcIcon;
private PullToRefreshListView mListView;
/**
 * Latest detail result, taken from the in-memory cache first and then replaced by each successful
 * server reply.
 */
QueryExclusiveDetailResult mExcInfoResult;
/**
 * Holds the first ring page, either cached or fetched, and grows as later pages are merged into
 * it; its hasMore() decides the list's pull mode.
 */
ExcWorkRingListResult mRingResult = null;

private ImageView mLikeBtn;
private ImageView mShareBtn;
private TextView mExcName;
private EnjoyDymInfoLabel mShareDymInfoLabel;
private TextView mDesc;
private TextView mTotalRingTV;
private TextView mTitleView;
/**
 * mRequestHandler tracks the detail request and mRingHandler tracks whichever ring-page request
 * was sent last, so that each can be cancelled on timeout.
 */
private RequestHandler mRequestHandler;
private RequestHandler mRingHandler = null;
/**
 * Set once the page-entry statistic has been sent, so analyseEvtExcPage reports only once however
 * many detail replies arrive.
 */
private boolean mHasAnalyse = false;

/**
 * 入口来自于哪个页面，例如fromtype_msg（来自于消息）
 */
private String mFromType = "default";

/**
 * 喜欢铃声的记录数据
 */
private EnjoyDymInfoLabel mEnjoyDymInfoMark;
/**
 * Like state of the ring before the latest toggle in enjoyRing; likeRingOk shows its negation as
 * the new state.
 */
private boolean mIsRingEnjoy = false;

private ExclusiveTab mExcTab;
private View mLvHeader;

private View mLvLayout;

private String mRequestForMsgUrl;
private ExclusiveTab mExclusiveTab;

/**
 * 从缓存中读取专属详情、铃声列表和刷新时间，然后通知界面加载
 */
private Runnable mLoadCacheRunnable = new Runnable() {
    // Looks up the detail in MyApplication.exclusiveDetails by album id, ignoring case, then by
    // author id if nothing matched; it reads the ring page and refresh time from
    // CacheForEverHelper only under an album id. It posts the result instead of touching views so
    // that rendering happens in handleMessage.
    @Override
    public void run() {
        String refreshTime = null;
        if (mExcId != null) {
            MyApplication application = MyApplication.getInstance();
            QueryExclusiveDetailResult cachedDetail = null;
            if (application.exclusiveDetails != null && !application.exclusiveDetails.isEmpty()) {
                for (QueryExclusiveDetailResult detail : application.exclusiveDetails) {
                    // Cached entries are compared by album id case-insensitively; the first match
                    // wins and ends the scan.
                    if (mExcId.equalsIgnoreCase(detail.mExclusiveInfo.mId)) {
                        cachedDetail = detail;
                        break;
                    }
                }
            }
            mExcInfoResult = cachedDetail;

            Object cachedRing = CacheForEverHelper.get(String.format("key_ring_result_%s", mExcId));
            // A cache entry of any other type is treated as absent rather than cast.
            mRingResult = cachedRing instanceof ExcWorkRingListResult ? (ExcWorkRingListResult) cachedRing : null;

            Object cachedTime = CacheForEverHelper.get(String.format("key_ring_result_time_%s", mExcId));
            if (cachedTime instanceof String) {
                refreshTime = (String) cachedTime;
            }
        } else {
            LogUtils.log("", "");
        }

        // Falls back to the author id only when the album id found nothing, so a page opened with
        // both ids prefers the album match.
        if (mExcInfoResult == null && mUserId != null) {
            MyApplication application = MyApplication.getInstance();
            QueryExclusiveDetailResult cachedDetail = null;
            if (application.exclusiveDetails != null && application.exclusiveDetails.size() > 0) {
                for (QueryExclusiveDetailResult detail : application.exclusiveDetails) {
                    if (mUserId.equalsIgnoreCase(detail.mExclusiveInfo.mUserId)) {
                        cachedDetail = detail;
                        break;
                    }
                }
            }
            mExcInfoResult = cachedDetail;
        }

        // The refresh time rides in msg.obj; it stays null when there was no album id or no string
        // was cached.
        Message message = mHandler.obtainMessage(MSGID_LOAD_DATA_COMPLETE, 0, 0, refreshTime);
        mHandler.sendMessageDelayed(message, 10L);
    }
};

@Override
protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // An "excinfo" tab in the arguments takes priority; only without it are the raw "excid" and
    // "userid" strings used.
    Bundle arguments = getArguments();
    mExcTab = null;
    //初始化
    if (arguments != null) {
        mExcTab = (ExclusiveTab) arguments.getSerializable("excinfo");
        if (mExcTab != null) {
            mExcId = mExcTab.getExclusiveId();
            mUserId = mExcTab.mExclusiveUserId;
        } else {
            mExcId = arguments.getString("excid");
            mUserId = arguments.getString("userid");
        }
        mFromType = arguments.getString("from_type");
        mRequestForMsgUrl = arguments.getString("formsg_requesturl");
    }

    // The header is inflated on its own and added to the ListView below, so it scrolls with the
    // rings and is hidden together with the list when the fallback layout shows.
    mLvHeader = inflater.inflate(R.layout.exclusive_detail_header, null);
    mLvHeader.setOnClickListener(this);


    mImgLayout = mLvHeader.findViewById(R.id.img_area);
    mExcIcon = (SimpleDraweeView) mLvHeader.findViewById(R.id.user_icon);
    mLikeBtn = (ImageView) mLvHeader.findViewById(R.id.excl_like);
    mShareBtn = (ImageView) mLvHeader.findViewById(R.id.excl_share);
    mShareBtn.setOnClickListener(this);
    mLikeBtn.setOnClickListener(this);
    mTotalRingTV = (TextView) mLvHeader.findViewById(R.id.excl_total_rings);
    mExcName = (TextView) mLvHeader.findViewById(R.id.exclusive_name);
    mDesc = (TextView) mLvHeader.findViewById(R.id.esclusive_desc);

    mLvLayout = inflater.inflate(R.layout.exclusive_detail, null);

    // The fallback layout stays an uninflated stub until the first failure; initFailedLayout
    // inflates it.
    mFailedViewStub = (ViewStub) mLvLayout.findViewById(R.id.query_failed_veiw_stub);

    mBackView = mLvLayout.findViewById(R.id.go_back);
    mBackView.setOnClickListener(this);

    mTitleView = (TextView) mLvLayout.findViewById(R.id.title);
    if (mExcTab != null) {
        mTitleView.setText(mExcTab.mExclusiveName);
    }
    // The back-to-top click only records a statistics event; the scrolling itself is left to the
    // list widget.
    mListView = (PullToRefreshListView) mLvLayout.findViewById(R.id.list_view);
    mListView.setClickBackTopListener(new ClickBackTopListener() {
        @Override
        public void onClickBackTop() {
            FlowerCollector.onEvent(mActivity, "back_top");
        }
    });
    ((ListView) mListView.getRefreshableView()).addHeaderView(mLvHeader);
    mListView.setHeaderDefaultSize(DensityUtils.dipToPx(50.0f, mActivity));
    mListView.setOnRefreshListener(this);

    // Tab values give the header something to show before any detail arrives; onQueryExcInfoResult
    // overwrites them later.
    if (mExcTab != null) {
        String exclusiveName = mExcTab.getExclusiveName();
        mExcName.setText(exclusiveName);
        mTitleView.setText(exclusiveName);
        mDesc.setText(mExcTab.getExclusiveDesc());

        if (mFailedViews != null) {
            mFailedViews.mExcName.setText(mExcTab.getExclusiveName());
            mFailedViews.mDesc.setText(mExcTab.getExclusiveDesc());
        }
    }

    // Cache reading is started asynchronously; the view is returned before it finishes, and the
    // cached data reaches the views through MSGID_LOAD_DATA_COMPLETE.
    CacheForEverHelper.runAsync(mLoadCacheRunnable);

    mLoc = arguments.getString("tag_loc");

    // Reports only if mExcInfoResult is already set at this point; otherwise the detail reply
    // handler sends the report later.
    analyseEvtExcPage();

    return mLvLayout;

}



@Override
public void onResume() {
    super.onResume();
    flowerCollectorPageStart();
}

@Override
public void onPause() {
    super.onPause();
    flowerCollectorPageEnd();
}

@Override
public void onDestroy() {
    super.onDestroy();
    uninitNotiPlayer();
}

/**
 * The play notification is torn down only when the page came from a message and the home tab
 * activity is not visible; the exit flag is always set.
 */
private void uninitNotiPlayer() {
    if ("fromtype_msg".equals(mFromType) && !HomeTabFragmentActivity.sVisible) {
        uninitPlayNotification();
    }
    setPlayNotifiExitSecPgFlag();
}

/**
 * Runs on the handler after the cache read. It renders any cached detail, always asks the server
 * for a fresh one, shows a cached ring list at once and starts the ring refresh.
 */
private void doAsync(String refreshTime) {
    // Cached detail is rendered as a normal reply (not a timeout); without one the header gets the
    // default background.
    if (mExcInfoResult != null) {
        onQueryExcInfoResult(mExcInfoResult, false);
    } else {
        mImgLayout.setBackgroundResource(R.drawable.exclusive_bg);
        if (mFailedViews != null) {
            mFailedViews.mImgLayout.setBackgroundResource(R.drawable.exclusive_bg);
        }
    }

    requestExcInfo();

    if (mRingResult != null) {
        int totalSize = mRingResult.getTotal();

        // A total of zero or less leaves the count text as laid out.
        if (totalSize > 0) {
            String allRingSize = String.format(getString(R.string.exc_check_all_work), String.valueOf(totalSize));
            mTotalRingTV.setText(allRingSize);
            if (mFailedViews != null) {
                mFailedViews.mTotalRingTV.setText(allRingSize);
            }
        }

        setAdapter();
    }

    mListView.setLastUpdatedLabel(refreshTime);
    // opened by the author alone, the rings are asked for once the detail has named the album
    if (StringUtils.isNotEmpty(mExcId))
        mListView.setRefreshing(true);

    // Pull-up loading is enabled only while the known result reports more pages; otherwise only
    // pull-down refresh is allowed.
    if (mRingResult != null && mRingResult.hasMore()) {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    } else {
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
}

/**
 * Builds a new adapter every time it is called, so it needs mRingResult to be set. The rows are
 * told they belong to the viewer only when a logged-in config's user id equals mUserId; with no
 * config or no login, isSelf is false.
 */
private void setAdapter() {
    boolean isSelf;
    ConfigInfo configsInfo = AppSession.getInstance().getConfigInfo();
    isSelf = configsInfo != null && configsInfo.isLogin() ? configsInfo.getUserId().equals(mUserId) : false;
    mAdapter = new RingResAdapter(mActivity, mRingResult.mResItems, (ListView) mListView.getRefreshableView(), isSelf, this);
    mListView.setAdapter(mAdapter);
}

/**
 * Prefers the album id; the by-id request also carries whether the page came from a message and
 * the message request URL. The handler is kept for onTimeout and onCancel, and the timer uses the
 * request's own timer type.
 */
private void requestExcInfo() {
    BaseRequest2 request = null;
    if (!StringUtils.isEmpty(mExcId)) {
        request = new QueryExclusiveDetailByIdRequest(mExcId, "fromtype_msg".equals(mFromType), mRequestForMsgUrl);
    } else if (!StringUtils.isEmpty(mUserId)) {
        request = new QueryExclusiveDetailByUserRequest(mUserId);
    }
    mRequestHandler = RequestSender.sendRequest(request, this, request.getRequestId());
    startTimer(request.timerType);
}

/**
 * 分析进入专属详情页面的操作
 */
final void analyseEvtExcPage() {
    // Needs a detail with info and fires once; mLoc gets "|" and the album name appended, so
    // "home" becomes "home|Name", and the loc id, name and type are set for later statistics.
    if (mExcInfoResult != null && mExcInfoResult.mExclusiveInfo != null && !mHasAnalyse) {
        mHasAnalyse = true;

        mLoc += "|" + mExcInfoResult.mExclusiveInfo.mName;

        mLocId = mExcInfoResult.mExclusiveInfo.mId;
        mLocName = mExcInfoResult.mExclusiveInfo.mName;
        mLocType = NewStat.LOCTYPE_EXC_MAINPAGE;
        analyseUserOptStat(mLoc, mExcInfoResult.mExclusiveInfo.mId, NewStat.OBJTYPE_EXC_MAINPAGE, "1", 0, null);
    }
}

@Override
public void onClick(View view) {
    // The header buttons and their copies in the fallback layout share one handler, so both views
    // behave the same.
    if (view == mLikeBtn || (mFailedViews != null && view == mFailedViews.mLikeBtn)) {
        onClickEnjoy();
    } else if (view == mShareBtn || (mFailedViews != null && view == mFailedViews.mShareBtn)) {
        onClickShare();
    } else if (view == mBackView) {
        uninitNotiPlayer();
        mActivity.finish();
    }

    // Tapping the fallback area restores the list, starts a ring refresh, and fetches the detail
    // again only if none has arrived.
    if (mFailedViews != null && view == mFailedViews.mFailedLayout) {
        showFailedLayout(false);
        mListView.setRefreshing(true);
        if (mExcInfoResult == null) {
            requestExcInfo();
        }
    }
}

/**
 * On success it fills the header, takes the server's album id and sets the follow icon from the
 * app's enjoyed-author set. A null result gives a network toast whose tag tells timeout from
 * error, and a failed result shows the server's message.
 */
final void onQueryExcInfoResult(QueryExclusiveDetailResult excInfoResult, boolean isTimeout) {
    if (excInfoResult != null && excInfoResult.requestSuccess()) {
        String excName = excInfoResult.mExclusiveInfo.mName;
        mExcName.setText(excName);
        mTitleView.setText(excName);
        if (mFailedViews != null) {
            mFailedViews.mExcName.setText(excName);
        }

        String desc = excInfoResult.mExclusiveInfo.mDesc;
        // An empty description keeps whatever text is already shown, such as the tab's
        // description.
        if (StringUtils.isNotEmpty(desc)) {
            mDesc.setText(desc);
            if (mFailedViews != null) {
                mFailedViews.mDesc.setText(desc);
            }
        }
        mExcInfoResult = excInfoResult;
        // Records whether the album id was missing before this reply, so the ring refresh starts
        // only on the reply that first supplies it.
        boolean albumUnknown = StringUtils.isEmpty(mExcId);
        if (StringUtils.isNotEmpty(mExcInfoResult.mExclusiveInfo.mId))
            mExcId = mExcInfoResult.mExclusiveInfo.mId;
        if (albumUnknown && StringUtils.isNotEmpty(mExcId))
            mListView.setRefreshing(true);

        MyApplication application = MyApplication.getInstance();
        // Followed state comes only from MyApplication.enjoyedUserIds; a null or empty set means
        // not followed, whatever the server sent.
        mExcInfoResult.mExclusiveInfo.mIsEnjoyed = application.enjoyedUserIds != null
                && application.enjoyedUserIds.size() > 0
                && application.enjoyedUserIds.contains(mExcInfoResult.mExclusiveInfo.mUserId);
        if (mExcInfoResult.mExclusiveInfo.mIsEnjoyed) {
            mLikeBtn.setImageResource(R.drawable.excl_like_select);
            if (mFailedViews != null) {
                mFailedViews.mLikeBtn.setImageResource(R.drawable.excl_like_select);
            }
        } else {
            mLikeBtn.setImageResource(R.drawable.excl_like);
            if (mFailedViews != null) {
                mFailedViews.mLikeBtn.setImageResource(R.drawable.excl_like);
            }
        }

        loadUserIcon(mExcIcon, excInfoResult.mExclusiveInfo.mHeadImgUrl);

        loadViewBg(mImgLayout, excInfoResult.mExclusiveInfo.mExcbgurl, R.drawable.exclusive_bg);
    } else if (excInfoResult == null) {
        if (isTimeout) {
            toast(R.string.network_exception_retry_later, "ExclusiveMainPageFragment::2");
        } else {
            toast(R.string.network_exception_retry_later, "ExclusiveMainPageFragment::294");
        }
    } else {
        toast(excInfoResult.getReturnDesc());
    }
}

/**
 * Loads the bitmap asynchronously and sets it as the view's background; a null bitmap or a failed
 * load falls back to the given drawable resource.
 */
private void loadViewBg(final View target, String url, final int defaultImgResId) {
    ImageLoader.loadBitmap(url, this, new BaseBitmapDataSubscriber() {
        @Override
        protected void onNewResultImpl(Bitmap bmp) {
            if (bmp != null) {
                // The drawable is built with application resources, not the fragment's, so this
                // callback does not need the fragment to be attached.
                com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(
                        target,
                        new BitmapDrawable(MyApplication.getInstance().getResources(), bmp));
            } else {
                target.setBackgroundResource(defaultImgResId);
            }
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            target.setBackgroundResource(defaultImgResId);
        }
    });
}

private void loadUserIcon(SimpleDraweeView icon, String url) {
    ImageLoader.loadInto(icon, url);
}

@Override
public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 info) {
    // Results are handled on the UI thread because every branch touches views; the request's timer
    // is stopped first so the timeout path cannot also run.
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            stopTimer(requestTypeId);
            switch (requestTypeId) {
            // Type 175 results are detail replies; 193 is the first ring page from
            // onPullDownToRefresh and -1 is a later page, whose timer type requestMoreRing sets.
            case 175:
                QueryExclusiveDetailResult excResult = (QueryExclusiveDetailResult) result;
                ExclusiveMainPageFragment.this.onQueryExcInfoResult(excResult, false);

                // Only successful detail replies with an album id are stored in the app-wide cache
                // that mLoadCacheRunnable reads.
                if (excResult != null && excResult.requestSuccess()) {
                    MyApplication application = MyApplication.getInstance();
                    if (excResult != null) {
                        if (excResult.mExclusiveInfo != null && excResult.mExclusiveInfo.mId != null) {
                            if (application.exclusiveDetails != null) {
                                int totalCount = application.exclusiveDetails.size();
                                ArrayList<QueryExclusiveDetailResult> allExclusiveDetails = application.exclusiveDetails;
                                int index = 0;
                                boolean isInCache = false;
                                // A stored entry with the same album id, matched ignoring case, is
                                // removed and the new reply appended, so the latest reply sits at
                                // the end.
                                while (index < totalCount) {
                                    QueryExclusiveDetailResult exclusiveDetailInCache = allExclusiveDetails.get(index);
                                    if (excResult.mExclusiveInfo.mId.equalsIgnoreCase(exclusiveDetailInCache.mExclusiveInfo.mId)) {
                                        isInCache = true;
                                        allExclusiveDetails.remove(index);
                                        allExclusiveDetails.add(excResult);
                                        break;
                                    }
                                    index++;
                                }

                                // With exactly four entries and no match, the oldest entry at
                                // index 0 is dropped before appending, which keeps the list at
                                // four.
                                if (!isInCache && totalCount == 4) {
                                    allExclusiveDetails.remove(0);
                                    allExclusiveDetails.add(excResult);
                                }
                            } else {
                                // The first stored reply creates the list with capacity four.
                                application.exclusiveDetails = new ArrayList<QueryExclusiveDetailResult>(4);
                                application.exclusiveDetails.add(excResult);
                            }
                        }
                    }
                    // Runs after the cache update, so the page-entry statistic fires on the first
                    // successful detail if the cache had none.
                    analyseEvtExcPage();
                }

                break;
            case 193:
                ExcWorkRingListResult excWorkRingListResult = (ExcWorkRingListResult) result;
                ExclusiveMainPageFragment.this.onQueryRingResult(excWorkRingListResult, false);
                break;
            case -1:
                excWorkRingListResult = (ExcWorkRingListResult) result;
                ExclusiveMainPageFragment.this.onQueryMoreRingResult(excWorkRingListResult);
                break;
            default:
                break;
            }
        }
    });
}

@Override
public void onHttpRequestError(int errorCode, final int requestTypeId, String errorDesc, StatInfo2 info) {
    // Errors are routed like results but with a null result, so each handler shows its own failure
    // message or fallback.
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            stopTimer(requestTypeId);
            switch (requestTypeId) {
            case 175:
                ExclusiveMainPageFragment.this.onQueryExcInfoResult(null, false);
                break;
            case 193:
                ExclusiveMainPageFragment.this.onQueryRingResult(null, false);
                break;
            case -1:
                ExclusiveMainPageFragment.this.onQueryMoreRingResult(null);
                break;
            default:
                break;
            }
        }
    });
}

@Override
public void onTimeout(WaitDialog dialog, int requestTypeId) {
    super.onTimeout(dialog, requestTypeId);
    switch (requestTypeId) {
    case 175:
        if (mRequestHandler != null) {
            mRequestHandler.cancel();
            mRequestHandler = null;
        }
        ExclusiveMainPageFragment.this.onQueryExcInfoResult(null, true);
        break;
    case -1:
        toast(R.string.network_exception_retry_later, "ExclusiveMainPageFragment::2");
        if (mRingHandler != null) {
            mRingHandler.cancel();
            mRingHandler = null;
        }
        break;
    case 193:
        toast(R.string.network_exception_retry_later, "ExclusiveMainPageFragment::2");
        if (mRingHandler != null) {
            mRingHandler.cancel();
            mRingHandler = null;
        }
        ExclusiveMainPageFragment.this.onQueryRingResult(null, true);
        break;
    default:
        break;
    }
}

@Override
public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (mRequestHandler != null) {
        mRequestHandler.cancel();
        mRequestHandler = null;
    }
}

/**
 * The name and description fall back to the tab from the arguments when empty; without a tab, an
 * empty value ends the method early.
 */
private void onClickShare() {
    if (mExcInfoResult != null && mExcInfoResult.mExclusiveInfo != null) {
        String excName = mExcInfoResult.mExclusiveInfo.mName;
        String excDesc = mExcInfoResult.mExclusiveInfo.mDesc;
        if (StringUtils.isEmpty(excName)) {
            if (mExcTab != null)
                excName = mExcTab.mExclusiveName;
            else
                return;
        }
        if (StringUtils.isEmpty(excDesc)) {
            if (mExcTab != null)
                excDesc = mExcTab.getExclusiveDesc();
            else
                return;
        }
    }
}

/**
 * The author info comes from the detail reply, or from mExclusiveTab when no reply has arrived.
 * Without login it starts login and resumes through handleOtherCommand; following one's own
 * account is ignored. The state is flipped and shown before the request is queued, with the info
 * object as the tag so a failure can flip it back.
 */
private void onClickEnjoy() {
    ExclusiveInfo exclusiveInfo = null;

    if (mExcInfoResult == null) {
        if (mExclusiveTab != null) {
            exclusiveInfo = new ExclusiveInfo();

            exclusiveInfo.mName = mExclusiveTab.mExclusiveName;
            exclusiveInfo.mUserId = mExclusiveTab.mExclusiveUserId;
            exclusiveInfo.mIsEnjoyed = mExclusiveTab.mIsMeEnjoyEd;
        }
    } else {
        exclusiveInfo = mExcInfoResult.mExclusiveInfo;
    }

    if (exclusiveInfo != null) {

        ConfigInfo configsInfo = AppSession.getInstance().getConfigInfo();
        // Login is checked only after an author is known, so a page with neither detail nor tab
        // does nothing.
        if (configsInfo == null || !configsInfo.isLogin()) {
            login(REQUEST_CODE_LOGIN_LIKEUSER);
            return;
        }
        String accountUserId = configsInfo.getUserId();
        if (accountUserId == null || !accountUserId.equals(exclusiveInfo.mUserId)) {
            exclusiveInfo.mIsEnjoyed = !exclusiveInfo.mIsEnjoyed;

            if (exclusiveInfo.mIsEnjoyed) {
                MyApplication.getInstance().addSelectedId(exclusiveInfo.mUserId);
                MyApplication.getInstance().addLikedAuthor(exclusiveInfo.mUserId);
            } else {
                MyApplication.getInstance().removeSelectedId(exclusiveInfo.mUserId);
                MyApplication.getInstance().removeLikedAuthor(exclusiveInfo.mUserId);
            }

            if (exclusiveInfo.mIsEnjoyed) {
                mLikeBtn.setImageResource(R.drawable.excl_like_select);
                if (mFailedViews != null) {
                    mFailedViews.mLikeBtn.setImageResource(R.drawable.excl_like_select);
                }
            } else {
                mLikeBtn.setImageResource(R.drawable.excl_like);
                if (mFailedViews != null) {
                    mFailedViews.mLikeBtn.setImageResource(R.drawable.excl_like);
                }
            }

            // The request is sent with the new state, and the error tip is worded for that state,
            // e.g. the follow-failed text when mIsEnjoyed just became true.
            SetOrCancelEnjoyRequest request = new SetOrCancelEnjoyRequest(configsInfo.getUserId(),
                    exclusiveInfo.mUserId, exclusiveInfo.mIsEnjoyed);
            String errorTip = null;
            if (exclusiveInfo.mIsEnjoyed) {
                errorTip = String.format(getString(R.string.exc_focus_failed), exclusiveInfo.mName);
            } else {
                errorTip = String.format(getString(R.string.exc_disfocus_failed), exclusiveInfo.mName);
            }

            MyApplication.getInstance().getThreadPool().add(request, errorTip, exclusiveInfo, this);
        }
    }
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any non-OK result stops here; request 102 with result code 1 is the one non-OK case that
    // shows a toast.
    if (resultCode != Activity.RESULT_OK) {
        if (requestCode == 102 && resultCode == 1) {
            toast("对不起，由于某种原因设置联系人来电失败了");
        }
        return;
    }
    // Request 101 returns from a detail or send activity; if that screen was still playing, the
    // row and notification are re-bound from the saved ExclPagePlayDetailData.
    if (requestCode == 101 && data != null) {
        boolean isDetailPlay = data.getBooleanExtra("detailplay", false);
        if (isDetailPlay) {
            PlayState state = getPlayer().playbackEngine.getPlayState();
            PlayableItem item = getPlayer().currentItem;
            if (mCurPlayDetailData != null) {
                ExclPagePlayDetailData exclPagePlayDetailData = (ExclPagePlayDetailData) mCurPlayDetailData;
                mCurNotificationRingItem = exclPagePlayDetailData.mPlayNotiItem;
                // The row state is re-bound only when the player's current item differs from the
                // one this page last played, or when the page had none.
                if (!(item == mCurPlayItem && mCurPlayItem != null)) {
                    mCurPlayIndex = exclPagePlayDetailData.mCurPlayIndex;
                    mCurPlayRingResItem = exclPagePlayDetailData.mRingItem;
                    //判断是否在播放，以及是不是当前铃声
                    if (state == PlayState.PLAYING) {
                        // The row is marked as playing only if the notification manager still
                        // holds the ring saved on leaving, so a different ring started elsewhere
                        // is not shown here.
                        if (RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem)) {
                            mCurPlayItem = item;
                            if (mAdapter != null) {
                                mAdapter.playingItem = item;
                                mAdapter.setPlayIndex(mCurPlayIndex);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
            }
        }
    } else if (requestCode == 102 && data != null) {
        if (mSetLocalRingDlg != null) {
            Bundle contactInfoBundle = data.getBundleExtra("extra_intent_name");
            ContactInfo contact = (ContactInfo) contactInfoBundle.getSerializable("extra_bundle_name");
            if (contact != null) {
                mSetLocalRingDlg.setContact(contact);
                mSetLocalRingDlg.finishSetting();
            }
        }
    }

}

SetLocalRingDialog mSetLocalRingDlg;

/**
 * Called after a login started by this page: command 14 resumes a ring like from onClickLike, and
 * REQUEST_CODE_LOGIN_LIKEUSER resumes following the author.
 */
@Override
protected void handleOtherCommand(int command) {
    super.handleOtherCommand(command);
    switch (command) {
    case 14:
        enjoyRing();
        break;
    case REQUEST_CODE_LOGIN_LIKEUSER:
        onClickEnjoy();
        break;
    }

}

/**
 * 喜欢彩铃
 */
private void enjoyRing() {
    // Works on the ring saved in mEnjoyDymInfoMark by onClickLike, so it can run later, after
    // login, without the row arguments.
    if (mEnjoyDymInfoMark == null)
        return;
    RingResItem ringResItem = mEnjoyDymInfoMark.mRingResItem;
    if (ringResItem == null)
        return;

    RequestQueue threadPool = MyApplication.getInstance().getThreadPool();
    // The old state is kept in mIsRingEnjoy because the error tip and the success dialog both
    // depend on it.
    mIsRingEnjoy = ringResItem.isLike();
    int enjoyNum = ringResItem.getLikeCount();
    if (mIsRingEnjoy) {

        ringResItem.setLike(false);
        // Unliking never takes the count below zero: liked with 0 stays 0, liked with 5 becomes 4;
        // liking always adds one.
        if (enjoyNum > 0) {
            ringResItem.setLikeCount(String.valueOf(--enjoyNum));
        }

    } else {
        ringResItem.setLike(true);
        ringResItem.setLikeCount(String.valueOf(++enjoyNum));
    }
    mEnjoyDymInfoMark.mAdapter.notifyDataSetChanged();

    AppSession appSession = AppSession.getInstance();
    ConfigInfo configsInfo = appSession.getConfigInfo();
    String myUserId = configsInfo.getUserId();

    // The last argument is the new like state, so a ring that was liked sends false.
    SetOrCancelLikeRequest request = new SetOrCancelLikeRequest(myUserId, ringResItem.getId(), ringResItem.getType(),
            !mIsRingEnjoy);
    String errorTip = null;
    if (mIsRingEnjoy) {
        errorTip = String.format("由于网络原因，取消喜欢\"%s\"失败", ringResItem.getTitle());
    } else {
        errorTip = String.format("由于网络原因，喜欢\"%s\"失败", ringResItem.getTitle());
    }
    // The label is the tag, so the completion and error callbacks know which ring and adapter to
    // update.
    threadPool.add(request, errorTip, mEnjoyDymInfoMark, this);

}

@Override
public void onBackgroundPoolRequestCompleted(BaseResult result, int requestTypeId, String errorDesc, final Object tag) {
    // A null or failed result is handled as an error with code -1, so rollback happens in one
    // place.
    if (result == null || result.requestFailed()) {
        onBackgroundPoolRequestError(-1, requestTypeId, errorDesc, tag);
        return;
    }
    switch (requestTypeId) {
    // Type 145 is the follow request queued by onClickEnjoy; a success only sends a statistic
    // chosen by the follow state now held in mExcInfoResult.
    case 145:
        if (mExcInfoResult.mExclusiveInfo != null) {
            if (mExcInfoResult.mExclusiveInfo.mIsEnjoyed) {
                analyseUserOptStat(mLoc, mExcInfoResult.mExclusiveInfo.mId, NewStat.OBJTYPE_EXC_MAINPAGE, "6", 0, null);
            } else {
                analyseUserOptStat(mLoc, mExcInfoResult.mExclusiveInfo.mId, NewStat.OBJTYPE_EXC_MAINPAGE, "7", 0, null);
            }
        }
        break;
    // Type 133 is the ring like from enjoyRing; the result dialog is posted one second later
    // through message 100010.
    case 133:
        //如果成功，就显示
        Message message = mHandler.obtainMessage(100010, 0, 0, tag);
        mHandler.sendMessageDelayed(message, 1000L);
        break;
    }

}

@Override
public void onBackgroundPoolRequestError(int errCorde, int requestTypeId, final String errorDesc, final Object tag) {
    // Both failures undo the optimistic change on the UI thread: 133 through the handler and 145
    // through runOnUiThread.
    switch (requestTypeId) {
    case 133:
        mHandler.postEvent(new Runnable() {
            public void run() {
                onSetOrCancelLikeRingFailed(errorDesc, tag);
            }
        });

        break;
    case 145:
        runOnUiThread(new Runnable() {
            public void run() {
                ExclusiveMainPageFragment.this.onSetOrCancelLikeFailed(errorDesc, tag);
            }
        });
        break;
    }
}

/**
 * Reverses the toggle made in onClickEnjoy by flipping the flag again and restoring the app's
 * liked sets and both icons, then shows the error text.
 */
final void onSetOrCancelLikeFailed(String errorDesc, Object tag) {
    ExclusiveInfo exclusiveInfo = (ExclusiveInfo) tag;
    if (exclusiveInfo != null) {
        exclusiveInfo.mIsEnjoyed = !exclusiveInfo.mIsEnjoyed;

        if (exclusiveInfo.mIsEnjoyed) {
            MyApplication.getInstance().addSelectedId(exclusiveInfo.mUserId);
            MyApplication.getInstance().addLikedAuthor(exclusiveInfo.mUserId);
        } else {
            MyApplication.getInstance().removeSelectedId(exclusiveInfo.mUserId);
            MyApplication.getInstance().removeLikedAuthor(exclusiveInfo.mUserId);
        }

        if (exclusiveInfo.mIsEnjoyed) {
            mLikeBtn.setImageResource(R.drawable.excl_like_select);
            if (mFailedViews != null) {
                mFailedViews.mLikeBtn.setImageResource(R.drawable.excl_like_select);
            }
        } else {
            mLikeBtn.setImageResource(R.drawable.excl_like);
            if (mFailedViews != null) {
                mFailedViews.mLikeBtn.setImageResource(R.drawable.excl_like);
            }
        }
    }

    toast(errorDesc);
}

/**
 * 设置或取消喜欢失败，恢复铃声的喜欢状态
 */
final void onSetOrCancelLikeRingFailed(String errorDesc, Object tag) {

    // Undoes enjoyRing by toggling the current state: a ring that went from 3 to 4 likes becomes
    // unliked with 3 again; the count is not lowered below zero.
    EnjoyDymInfoLabel enjoyDymInfoMark = (EnjoyDymInfoLabel) tag;
    RingResItem ringResItem = enjoyDymInfoMark.mRingResItem;
    if (ringResItem == null)
        return;

    int enjoyNum = ringResItem.getLikeCount();
    if (ringResItem.isLike()) {
        ringResItem.setLike(false);
        if (enjoyNum > 0) {
            ringResItem.setLikeCount(String.valueOf(--enjoyNum));
        }
    } else {
        ringResItem.setLike(true);
        ringResItem.setLikeCount(String.valueOf(++enjoyNum));
    }

    enjoyDymInfoMark.mAdapter.notifyDataSetChanged();

    toast(errorDesc);
}


/**
 * Pairs a ring with the adapter that shows it, so a like or share can be completed or reversed
 * later and the right list can be refreshed.
 */
static class EnjoyDymInfoLabel {
    public EnjoyDymInfoLabel(int ringResItemIndex, RingResItem ringResItem, RingResAdapter adapter) {
        mRingResItem = ringResItem;
        mAdapter = adapter;
    }

    public RingResItem mRingResItem;
    public RingResAdapter mAdapter;
}

@Override
protected void cancelAllRequest() {
    super.cancelAllRequest();
    if (mRequestHandler != null) {
        mRequestHandler.cancel();
        mRequestHandler = null;
    }
}

@Override
public void onClickPlay(int ringResItemIndex, RingResItem ringResItem) {
    int notifyFlag = playOrStop(ringResItem, ringResItemIndex);
    mCurPlayRingResItem = ringResItem;
    if (notifyFlag == 1) {
        if (mAdapter != null) {
            int lastIndex = mAdapter.lastPlayIndex;
            mAdapter.setPlayIndex(mCurPlayIndex);
            // A running download belongs to the previously played row, so moving to another row
            // stops it and resets the download state.
            if (lastIndex != mCurPlayIndex) {
                stopDownload();
                mAdapter.setDownloadState(0);
            }
            mAdapter.playingItem = mCurPlayItem;
        }

        if (!StringUtils.isEmpty(mExcId)) {
            mCurNotificationRingItem = new NotificationRingItem(mExcId, ringResItem.getId(),
                    ringResItem.getTitle(), ringResItem.mSinger, ringResItem);
        } else if (!StringUtils.isEmpty(mUserId)) {
            mCurNotificationRingItem = new NotificationRingItem(mUserId, ringResItem.getId(),
                    ringResItem.getTitle(), ringResItem.mSinger, ringResItem);
        }
        RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
        analyseRingOptStat(ringResItem, "2", ringResItemIndex);
    } else if (notifyFlag == 0) {
        analyseRingOptStat(ringResItem, "3", ringResItemIndex);
    }
}

@Override
public void onClickNotificationPlay() {
    // Replays the last ring through onClickPlay, which goes through playOrStop just like a row
    // tap.
    if (mCurPlayRingResItem != null) {
        onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
    }
}

/**
 * 开始下载
 */
@Override
protected void onDownloadRingring(final String url) {
    // Posted to the handler so the checks and toast run there. A blank URL shows a failure toast,
    // and with no network nothing happens.
    mHandler.postEvent(new Runnable() {
        public void run() {
            if (url != null && !"".equals(url.trim())) {
                if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    startDownload();
                }
            } else {
                toast("设置失败，请稍后再试");
            }
        }
    });
}


@Override
public void onDownloadStarted(WebMusicItem musicItem) {
    // A new download starts with zero progress and state 1, which onClickDownloadCtrl treats as
    // running.
    mHandler.postEvent(new Runnable() {
        public void run() {
            if (mAdapter != null) {
                mAdapter.setDownloadProgress(0, 0);
                mAdapter.setDownloadState(1);
            }
        }
    });

}

WebMusicItem mMusicItem;

private WebDownloader mWebDownload;

/**
 * Dropping the downloader reference after stopping lets startDownload create a fresh one on
 * resume.
 */
private void stopDownload() {
    if (mWebDownload != null) {
        mWebDownload.stopDownload();
        mWebDownload = null;
    }
}

/**
 * Needs mDownloadItem from onClickDownload; it downloads into the app's download directory, names
 * the file after the ring title, reports to this fragment and resets mProgressTick.
 */
final void startDownload() {
    String url = getDownloadUrl(mDownloadItem);
    if (url != null) {
        String name = getRingTitle(mDownloadItem, url);
        mMusicItem = new WebMusicItem();
        mMusicItem.setFileDownloadUrl(url);
        mMusicItem.setFileName(name);
        mWebDownload = new WebDownloader(mMusicItem, mActivity, StoragePathHelper.getInstance().getDownloadDir(), true);
        mWebDownload.setDownloadInfoListener(this);
        mWebDownload.startAsync();
        mProgressTick = 0;
    }
}


public void onClickRingItem(int index, RingResItem ringResItem) {
    onClickPlay(index, ringResItem);
}

public void onClickLike(int index, RingResItem ringResItem) {
    // The label is saved before the login check so that handleOtherCommand can finish the like
    // after logging in.
    mEnjoyDymInfoMark = new EnjoyDymInfoLabel(index, ringResItem, mAdapter);
    ConfigInfo configsInfo = AppSession.getInstance().getConfigInfo();
    if (configsInfo == null || configsInfo.isNotLogin()) {
        login(14);
        return;
    }
    enjoyRing();
}

@Override
public void onClickSetColorRing(int index, RingResItem ringResItem) {
    if (ringResItem != null) {
        setColorRing(ringResItem, false, index);
    }
}

/**
 * Tapping the open row closes it (index -1); tapping another row opens that one. Either way any
 * download stops and the download state resets.
 */
@Override
public void onClickOpen(int index, RingResItem ringResItem) {
    stopDownload();
    if (mAdapter.openIndex != index) {
        mAdapter.setDownloadState(0);
        mAdapter.setOpenIndex(index);

        // The operator code is used only when the config has a caller and is logged in; otherwise
        // 0 is passed to the color-ring check.
        ConfigInfo configsInfo = AppSession.getInstance().getConfigInfo();
        // configsInfo is checked for null before any call on it, so a missing config gives 0.
        int userOptCode = configsInfo != null && configsInfo.hasCaller() && configsInfo.isLogin() ? configsInfo.getOperator() : 0;
        //如果铃声不可用
        if (!(ringResItem.isCanSetLocal() || ringResItem.isCanSetColorRing(userOptCode))) {
            toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
        }
    } else {
        mAdapter.setDownloadState(0);
        mAdapter.setOpenIndex(-1);
    }
}

RingResItem mDownloadItem;
private int mDownloadPos;

@Override
public void onClickDownload(int index, RingResItem ringResItem) {
    // Any running download is stopped first; without network the tap is ignored and the previous
    // download item stays recorded.
    stopDownload();
    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
        return;
    }
    mDownloadItem = ringResItem;
    mDownloadPos = index;
    setLocalRing("4", ringResItem, index);
}

@Override
public void onClickOnlyDownload(int index, RingResItem ringResItem) {
}

@Override
public void onClickShare(int index, RingResItem ringResItem) {
    // The label is kept because gotoSendSongActivity reads the ring from mShareDymInfoLabel.
    mShareDymInfoLabel = new EnjoyDymInfoLabel(index, ringResItem, mAdapter);
    StatInfo statInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType,
            ringResItem.getId(), NewStat.OBJTYPE_RING, index);
    RingResExt ext = new RingResExt();
    ext.ringname = ringResItem.getTitle();
    ext.audiourl = ringResItem.getAudioUrl();
    statInfo.ext = ext;

    shareRingItem(ringResItem, statInfo, null);

}

@Override
public void onClickComment(int index, RingResItem ringResItem) {
    if (ringResItem != null) {
        String excId = null;
        String excName = null;
        if (mExcInfoResult != null && mExcInfoResult.mExclusiveInfo != null) {
            excId = mExcInfoResult.mExclusiveInfo.mId;
            excName = mExcInfoResult.mExclusiveInfo.mName;
        }
        StatInfo statInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType, null, NewStat.OBJTYPE_RING, index);
        // The album id and name go to the detail screen only when a detail has loaded; otherwise
        // they are null.
        gotoRingDetailActivity(ringResItem, mCurPlayCategory, index, true, "exclusive", excId, excName, null, statInfo);
        NotificationRingItem notificationRingItem = null;

        if (!StringUtils.isEmpty(mExcId)) {
            notificationRingItem = new NotificationRingItem(mExcId, ringResItem.getId(), ringResItem.getTitle(),
                    ringResItem.mSinger, ringResItem);
        } else if (!StringUtils.isEmpty(mUserId)) {
            notificationRingItem = new NotificationRingItem(mUserId, ringResItem.getId(), ringResItem.getTitle(),
                    ringResItem.mSinger, ringResItem);
        }
        // Saved so onActivityResult can restore the play row and notification for this ring on
        // return; the adapter argument is null.
        mCurPlayDetailData = new ExclPagePlayDetailData(mCurPlayCategory, index, null, notificationRingItem, ringResItem);
    }
}

@Override
public void onClickDownloadCtrl(int index, RingResItem ringResItem) {
    // Toggles a download: a running one (state 1) is stopped and marked 2; any other state
    // restarts from mDownloadItem and is marked 1.
    if (mAdapter.downloadState == 1) {
        stopDownload();
        mAdapter.setDownloadState(2);
    } else {
        startDownload();
        mAdapter.setDownloadState(1);
    }

}

@Override
public void onClickDelete(int index, RingResItem ringResItem) {
}

@Override
protected String formatAudioCacheFileName(Object tag) {
    return formatPlayCacheFileByRingItem((RingResItem) tag);
}

@Override
protected PlayableItem createPlayableItem(Object tag, String cacheFileName) {
    // A null tag gives no playable item instead of a cast failure.
    return tag == null ? null : createPlayableItemByRingItem((RingResItem) tag, cacheFileName);
}

@Override
protected boolean isTheSamePlayableItem(PlayableItem v4PlayableItem, PlayableItem newPlayableItem, int lastPlayIndex, int playCategory) {
    return (v4PlayableItem == newPlayableItem && playCategory == mCurPlayIndex);
}

@Override
public void notifySetColorRingAdapter() {
    if (mAdapter != null) {
        mAdapter.notifyDataSetChanged();
    }
}

/**
 * mListView.onRefreshComplete() is called first so the pull-to-refresh indicator closes on both success and
 * failure. A successful result replaces the list and stops the player, because the adapter is
 * rebuilt. It is cached only under an exclusive id; the refresh time key is never written here.
 */
final void onQueryRingResult(ExcWorkRingListResult ringResult, boolean isTimeout) {
    mListView.onRefreshComplete();
    if (ringResult != null && ringResult.requestSuccess()) {
        mRingResult = ringResult;
        setAdapter();
        stopPlayer();
        if (mExcId != null) {
            if (ringResult != null) {
                CacheForEverHelper.put(String.format("key_ring_result_%s", mExcId),
                        ringResult, -1, false);
            }
        }
        // A total of zero or less leaves the previous count text in place.
        int totalSize = mRingResult.getTotal();
        if (totalSize > 0) {
            String allRingSize = String.format(getString(R.string.exc_check_all_work), String.valueOf(totalSize));
            mTotalRingTV.setText(allRingSize);
            if (mFailedViews != null) {
                mFailedViews.mTotalRingTV.setText(allRingSize);
            }
        }

        setPlayNotifiExitSecPgFlag();

        if (mRingResult.hasMore()) {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    } else {
        int errorResId = isTimeout ? R.string.network_timeout : R.string.network_exception_retry_later;
        onFailedLayout(errorResId);
    }
}

/**
 * Appends a later page to mRingResult. mRingResult and mAdapter must exist, which holds because
 * requestMoreRing sends only when mRingResult is set. Failure shows the server message, or a
 * network toast for a null result. In every case the indicator closes and the pull mode follows
 * hasMore().
 */
final void onQueryMoreRingResult(ExcWorkRingListResult ringResult) {
    if (ringResult != null && ringResult.requestSuccess()) {
        mRingResult.merge(ringResult);
        mRingResult.mResItems.addAll(ringResult.mResItems);
        mAdapter.notifyDataSetChanged();

        int totalSize = mRingResult.getTotal();
        if (totalSize > 0) {
            String allRingSize = String.format(getString(R.string.exc_check_all_work), String.valueOf(totalSize));
            mTotalRingTV.setText(allRingSize);
            if (mFailedViews != null) {
                mFailedViews.mTotalRingTV.setText(allRingSize);
            }
        }
    } else {
        if (ringResult != null) {
            toast(ringResult.getReturnDesc());
        } else {
            toast(R.string.network_exception_retry_later, "onQueryMoreRingResult");
        }
    }
    mListView.onRefreshComplete();
    if (mRingResult.hasMore()) {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    } else {
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
}

@Override
public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    // Always asks for page "0" with no page id, so a pull-down replaces the list rather than
    // appending.
    ExcWorkRingListRequest request = new ExcWorkRingListRequest(mExcId);
    request.setPageIndex("0");
    request.setPageId(null);
    mRingHandler = RequestSender.sendRequest(request, this, request.getRequestId());
    // Timer type 193 matches the case in the result, error and timeout handlers that calls
    // onQueryRingResult.
    startTimer(193);
}

private View mFailedLayout;
private ViewStub mFailedViewStub;
private ViewHolder mFailedViews;

/**
 * With a list already shown, a failure only toasts; with no ring data at all, the list is replaced
 * by the fallback layout.
 */
private void onFailedLayout(int errorTipId) {
    if (mRingResult != null) {
        toast(errorTipId, "onFailedLayout");
    } else {
        showFailedLayout(true);
    }
}

@Override
public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    // Returns false when there is no result or no further page, and then only the pull-up
    // indicator needs closing.
    if (!requestMoreRing()) {
        mHandler.obtainMessage(100001).sendToTarget();
    }
}

@Override
protected void handleMessage(Message msg) {
    switch (msg.what) {
    case MSGID_NO_MORE:
        mListView.onRefreshComplete();
        break;
    case MSGID_LOAD_DATA_COMPLETE:
        String refreshTime = msg.obj != null ? (String) msg.obj : null;
        doAsync(refreshTime);
        break;
    // 100010 comes from a successful ring like, and 100015 is the delayed dismissal that
    // likeRingOk schedules.
    case 100010:
        likeRingOk(msg.obj);
        break;
    case 100015:
        if (mLikeRingResultDlg != null && mLikeRingResultDlg.isShowing()) {
            mLikeRingResultDlg.dismiss();
        }
        break;
    }
}

/**
 * A null tag does nothing. Otherwise it records the new like state (the negation of mIsRingEnjoy),
 * shows or reuses the result dialog, and schedules message 100015 to close it after one second.
 */
private void likeRingOk(Object tag) {
    if (tag != null) {
        AppStateManager.getInstance().setLikeState(!mIsRingEnjoy);

        if (mLikeRingResultDlg == null) {
            mLikeRingResultDlg = new LikeRingResultDialog(mActivity, !mIsRingEnjoy ? true : false);
        } else {
            mLikeRingResultDlg.setLiked(!mIsRingEnjoy ? true : false);
        }

        mLikeRingResultDlg.show();
        mHandler.sendEmptyMessageDelayed(100015, 1000L);

    }
}

private LikeRingResultDialog mLikeRingResultDlg;

/**
 * Uses the current page index plus one and the last page id: after page 2 it asks for "3". Setting
 * timerType to -1 routes the reply to onQueryMoreRingResult.
 */
private boolean requestMoreRing() {
    boolean isRequesting = false;
    if (mRingResult != null) {
        if (mRingResult.hasMore()) {
            int nextPageIndex = mRingResult.getPageIndex() + 1;
            String ringPageId = mRingResult.getPageId();
            ExcWorkRingListRequest request = new ExcWorkRingListRequest(mExcId);
            request.setPageIndex(String.valueOf(nextPageIndex));
            request.setPageId(ringPageId);
            request.timerType = -1;
            mRingHandler = RequestSender.sendRequest(request, this, request.getRequestId());
            startTimer(request.timerType, 0);
            isRequesting = true;
        }
    }
    return isRequesting;
}

@Override
protected void onPlayerStarted() {
    super.onPlayerStarted();
    if (mAdapter != null) {
        mAdapter.notifyDataSetChanged();
    }
}

@Override
protected void onPlayerStopped() {
    super.onPlayerStopped();
    if (mAdapter != null) {
        mAdapter.notifyDataSetChanged();
    }
}

/**
 * A playback error clears the adapter's playing row by setting index -1.
 */
@Override
protected void onPlayerError(String errorMessage) {
    super.onPlayerError(errorMessage);
    if (mAdapter != null) {
        mAdapter.setPlayIndex(-1);
    }
}

/**
 * Cycles from 0 to PROGRESS_STEP-1 with each progress update and is reset to 0 by startDownload.
 */
int mProgressTick = 0;

@Override
public void onProgress(WebMusicItem musicItem) {
    if (musicItem != null) {
        if (mActivity != null) {
            // Sizes are read on the calling thread and captured as finals for the UI runnable.
            final int progress = musicItem.getCurrentDownloadingSize();
            final int max = musicItem.getFileLength();
            LogUtils.log("XXXXX", "进度：" + progress + "/" + max);
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mAdapter != null) {
                        // Progress that arrives after the user stopped the download (state 2) is
                        // ignored, so the stopped bar keeps its value.
                        if (mAdapter.downloadState == 2) {
                            return;
                        }
                        mAdapter.setDownloadProgress(progress, max);
                    }
                    mProgressTick = (mProgressTick + 1) % PROGRESS_STEP;
                }
            });
        }
    }
}

public static final int PROGRESS_STEP = 5;

@Override
public void onError(final boolean connectionError) {
    // Resets the row's download state and picks the toast by error kind: connectionError true
    // shows system busy, false shows the network check message.
    mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null) {
                mAdapter.setDownloadProgress(0, 0);
                mAdapter.setDownloadState(0);
                if (connectionError) {
                    toast(R.string.system_busy, "ExclusiveMainPageFragment::7");
                } else {
                    toast(R.string.network_disable_please_check_it, "ExclusiveMainPageFragment::9");
                }
            }
        }
    });
}

@Override
public void onSdcardSpaceError() {
    // Storage-space and storage-missing failures both clear progress and state before their own
    // toast.
    mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            mAdapter.setDownloadProgress(0, 0);
            mAdapter.setDownloadState(0);
            toast(R.string.sd_no_storage_tips, "ExclusiveMainPageFragment::6");
        }
    });
}

@Override
public void onSdcardInvalid() {
    mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            mAdapter.setDownloadProgress(0, 0);
            mAdapter.setDownloadState(0);
            toast(R.string.please_check_sd, "ExclusiveMainPageFragment::8");
        }
    });
}

public void onProgressMax() {
}

@Override
public void onDownloadCompleted() {
    // Runs only while attached to an activity. If the downloaded file exists, it opens the
    // set-local-ring dialog for mDownloadItem.
    if (mActivity != null)
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMusicItem != null) {
                    mAdapter.setDownloadState(0);
                    mAdapter.notifyDataSetChanged();

                    String filename = mMusicItem.getFileName();
                    // The path is the download directory joined directly with the file name, the
                    // same directory startDownload wrote to.
                    String path = StoragePathHelper.getInstance().getDownloadDir() + filename;
                    if (new File(path).exists()) {
                        // Request code 102 is the one onActivityResult uses to hand a picked
                        // contact back to mSetLocalRingDlg.
                        int curRequestCode = 102;
                        mSetLocalRingDlg = new SetLocalRingDialog(mActivity, ExclusiveMainPageFragment.this,
                                curRequestCode, mDownloadItem,
                                path, filename, mHandler, ExclusiveMainPageFragment.this);
                        // Only failures are acted on; success and cancel leave the page unchanged.
                        mSetLocalRingDlg.resultListener = new SetRingResultListener() {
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
                        // The statistic uses the adapter's open row index as the ring position.
                        StatInfo statInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType, mDownloadItem.getId(),
                                NewStat.OBJTYPE_RING, mAdapter.openIndex);
                        RingResExt ext = new RingResExt();
                        ext.ringname = mDownloadItem.getTitle();
                        ext.audiourl = mDownloadItem.getAudioUrl();
                        statInfo.ext = ext;
                        mSetLocalRingDlg.setStatInfo(statInfo);
                        mSetLocalRingDlg.show();
                    } else {
                        LogUtils.log("devuser2", "不应该到这里，这是一个BUG");
                    }
                }
            }
        });
}

/**
 * Resets and closes the dialog, then shows a message by type: 1 for ringtone, 2 for alarm and 3
 * for SMS; other types show no toast.
 */
final void hintSetLocalRingFaild(int type) {
    if (mSetLocalRingDlg != null) {
        mSetLocalRingDlg.resetState();
        mSetLocalRingDlg.finishSetting();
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
 * Inflates the stub at most once; the stub reference is cleared because a ViewStub can be inflated
 * only once, and mFailedLayout marks it done. The new views copy the header's current background,
 * icon, texts and follow icon so both layouts match.
 */
private void initFailedLayout() {
    if (mFailedLayout == null) {
        mFailedLayout = mFailedViewStub.inflate();
        mFailedViewStub = null;
        mFailedViews = new ViewHolder();
        mFailedViews.mImgLayout = mFailedLayout.findViewById(R.id.img_area1);
        mFailedViews.mExcIcon = (ImageView) mFailedLayout.findViewById(R.id.user_icon1);
        mFailedViews.mExcName = (TextView) mFailedLayout.findViewById(R.id.exclusive_name1);
        mFailedViews.mDesc = (TextView) mFailedLayout.findViewById(R.id.esclusive_desc1);
        mFailedViews.mLikeBtn = (ImageView) mFailedLayout.findViewById(R.id.excl_like1);
        mFailedViews.mShareBtn = (ImageView) mFailedLayout.findViewById(R.id.excl_share1);
        mFailedViews.mTotalRingTV = (TextView) mFailedLayout.findViewById(R.id.excl_total_rings1);
        mFailedViews.mFailedLayout = mFailedLayout.findViewById(R.id.empty_layout);

        mFailedViews.mShareBtn.setOnClickListener(this);
        mFailedViews.mLikeBtn.setOnClickListener(this);
        mFailedViews.mFailedLayout.setOnClickListener(this);
        View failedImg = mFailedViews.mImgLayout;
        Drawable mImgBg = mImgLayout.getBackground();
        // setBackground exists only from API 16 (JELLY_BEAN); older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            failedImg.setBackground(mImgBg);
        } else {
            failedImg.setBackgroundDrawable(mImgBg);
        }
        mFailedViews.mExcIcon.setImageDrawable(mExcIcon.getDrawable());

        mFailedViews.mExcName.setText(mExcName.getText());
        mFailedViews.mDesc.setText(mDesc.getText());
        mFailedViews.mLikeBtn.setImageDrawable(mLikeBtn.getDrawable());

        mFailedViews.mTotalRingTV.setText(mTotalRingTV.getText());
    }
}

/**
 * Shows either the list or the fallback layout; hiding works even before the fallback has been
 * inflated.
 */
private void showFailedLayout(boolean show) {
    if (show) {
        initFailedLayout();
        mListView.setVisibility(View.GONE);
        mFailedLayout.setVisibility(View.VISIBLE);
    } else {
        mListView.setVisibility(View.VISIBLE);
        if (mFailedLayout != null) {
            mFailedLayout.setVisibility(View.GONE);
        }
    }
}

private boolean mIsShareRingPlaying = false;

@Override
public void onDialogPlayStart() {
    // A dialog started its own playback, so the list's playing marker is cleared.
    if (mAdapter != null) {
        mAdapter.clearPlaying();
        mAdapter.notifyDataSetChanged();
    }
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back releases the play notification as the back button does, and the event still goes to the
    // base class.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        uninitNotiPlayer();
    }
    return super.onKeyDown(keyCode, event);
}

/**
 * Starts the send flow: theme request, wait dialog, theme load, then gotoSendSongActivity.
 */
private void onClickFreeSend() {
    FlowerCollector.onEvent(mActivity, "click_send_on_ring_list");
    mThemeRequestHelper = new ThemeRequestHelper(mActivity, this);
    mThemeRequestHelper.request(true);
}

private ThemeRequestHelper mThemeRequestHelper;
private FreeSendThemeResult mSendThemeResult;
private SendSongThemeManager mSendSongThemeManager;

@Override
public void onThemeRequestStart(int theme, boolean refresh) {
    // Every theme request shows a wait dialog with a 30-second limit under the theme's id.
    showWaitDialog(true, 30000, theme);
}

/**
 * Keeps the wait dialog open under id 1101 with a restarted timer while the first theme of the
 * result is loaded through the shared SendSongThemeManager, which is reset and given this fragment
 * as listener.
 */
@Override
public void onThemeRequestComplte(FreeSendThemeResult themeResult) {
    if (mWaitDialog != null) {
        mWaitDialog.restartTimer();
        mWaitDialog.requestId = 1101;
    } else {
        showWaitDialog(true, 30000, 1101);
    }
    mSendThemeResult = themeResult;
    FreeSendTheme theme = themeResult.mFreeSendThemeList.get(0);
    mSendSongThemeManager = SendSongThemeManager.getInstance();
    mSendSongThemeManager.reset();
    mSendSongThemeManager.listener = this;
    mSendSongThemeManager.setTheme(theme);
    mSendSongThemeManager.loadTheme(theme.mThemeId);
}

@Override
public void onThemeRequestError(String errorCode, final String errorDesc) {
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            dismissWaitDialog();
            toast(errorDesc);
        }
    });
}

@Override
public void onThemeNoMore() {
}

@Override
public void onThemeRequestMoreComplete(FreeSendThemeResult themeResult) {
}

@Override
public void onThemeLoadComplete(final ThemeLoadItem item) {
    // The theme callbacks close the wait dialog on the UI thread; success opens the send screen
    // and failure shows a toast.
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            dismissWaitDialog();
            LogUtils.log("devuser1", "主题图片下载完成...");
            gotoSendSongActivity(item);
        }
    });
}

@Override
public void onThemeLoadError(ThemeLoadItem item) {
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            dismissWaitDialog();
            toast(R.string.downlload_send_theme_error);
        }
    });
    LogUtils.log("devuser1", "主题图片下载失败...");
}

@Override
public void onThemeLoadStart(ThemeLoadItem item) {
    LogUtils.log("devuser1", "主题图片下载开始...");
}

/**
 * Needs mSendThemeResult from onThemeRequestComplte and the ring saved by onClickShare; opening
 * with request code 101 leads back to onActivityResult.
 */
final void gotoSendSongActivity(ThemeLoadItem item) {
    Intent freeSendIntent = new Intent(mActivity, FreeSendActivity.class);
    freeSendIntent.putExtra("share_work_theme_result", mSendThemeResult);
    freeSendIntent.putExtra("share_work_item", mShareDymInfoLabel.mRingResItem);
    freeSendIntent.putExtra("share_work_from_type", 1);
    freeSendIntent.putExtra("share_work_is_playing", mIsShareRingPlaying);
    startActivityForResult(freeSendIntent, 101, R.anim.push_left_in, R.anim.push_right_out);
}

public void onShareRing(RingResItem ringResItem) {
}

/**
 * Holds the fallback layout's copies of the header views, so each header update can also be
 * applied to them when mFailedViews is not null.
 */
static class ViewHolder {
    View mImgLayout;
    TextView mExcName;
    ImageView mExcIcon;
    TextView mDesc;
    ImageView mLikeBtn;
    ImageView mShareBtn;
    TextView mTotalRingTV;
    View mFailedLayout;
}

/**
 * Adds the ring to the base play data so onActivityResult can restore the playing row after
 * returning from the detail screen.
 */
static class ExclPagePlayDetailData extends PlayDetailData {

    public ExclPagePlayDetailData(int playCategory, int curPlayIndex, BaseAdapter adapter,
            NotificationRingItem playNotiItem, RingResItem ringItem) {
        super(playCategory, curPlayIndex, adapter, playNotiItem);
        mRingItem = ringItem;
    }

    public RingResItem mRingItem;

}

}
