/*
 * Shows the detail page of one ring suit: a header with picture, title, share count and ring total
 * above a pull-to-refresh list of the suit's rings. Loading runs in two stages. startLoadNetData
 * picks the suit ID and reads a cached QuerySuitResult on a background task. The handler then
 * fills the views from it and sets the list refreshing, and the pull-down callback sends the
 * network query whose result replaces the data and rewrites the cache. Adapter callbacks drive
 * playback, sharing, comments and per-ring downloads through WebDownloader, ending in a local-ring
 * dialog, while a one-step action sets the colour ring first and then lets applyVoiceSkin walk
 * phone ring, alarm and notification in that order, with boolean flags as the shared progress
 * state.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.AlwaysMarqueeTextView;
import com.iflytek.control.dialog.RingCheckDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.SharePaneDialog.ShareSuccessListener;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.querysuit.QuerySuitResult;
import com.iflytek.http.protocol.querysuit.QuerySuitRequest;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.fragment.adapter.SuitRingAdapter;
import com.iflytek.ui.fragment.adapter.SuitRingCallback;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.helper.RingDownloader;
import com.iflytek.ui.helper.DownloadSuccessListener;
import com.iflytek.ui.helper.DownloadErrorListener;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.RingSetUtil;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.DensityUtils;
import com.iflytek.sunflower.FlowerCollector;

import java.io.File;

/**
 * 套装详情页
 *
 */
public class SuitDetailFragment extends BaseBLIVFragment implements View.OnClickListener,
        OnRefreshListener2<ListView>, DialogCancelListener, DownloadInfoListener, HttpRequestListener2, SuitRingCallback {
    // 拉取狂铃详情本地缓存成功
    private static final int LOAD_SUIT_CACHE_COMPLETE = 100001;

    /**
     * Latest suit result, from the cache task or from the network. While it is non-null, a failed
     * request shows a toast instead of the full error view, because requestInfoFailed checks this
     * field.
     */
    QuerySuitResult mSuitResult;

    /**
     * Fallback ID and its type from the arguments; startLoadNetData uses them only when no
     * SuitItem was passed and the type string is "2".
     */
    private String mResId;
    private String mResType;
    /**
     * Suit being shown; starts as the argument item and is replaced by the item inside each cached
     * or network result.
     */
    SuitItem mSuitItem;

    /**
     * Assigned only in createView, so syncSuitSetStatus can copy its set statuses onto every newer
     * item that replaces mSuitItem.
     */
    private SuitItem mTabSuitItem; //保存当前列表页对应的套装缓存，目的是传递在列表页已经点击的套装的设置状态

    /**
     * ID used for the cache keys, the network query and the stats; when it stays empty the page
     * loads nothing.
     */
    String mSuitID;

    /**
     * Created on the first successful network result and reused afterwards; cached data alone does
     * not create it, so callbacks check it for null.
     */
    SuitRingAdapter mRingAdapter;

    private PullToRefreshListView mRingListView;        //列表

    /**
     * Error view inflated lazily from the stub; after inflation the stub reference is dropped and
     * only mReqFailedView is used.
     */
    private ViewStub mReqFailedViewStub;
    private View mReqFailedView;
    private View mReqFailedImageIv;

    private TextView mShareCountTv; // 分享数
    private TextView mTitleTv; // 套装名

    private AlwaysMarqueeTextView mSubTitleTv; // 套装副标题
    private TextView mDescTV; //描述文案
    private TextView mTotalRingTV; // 铃声总数

    private SimpleDraweeView mCenterIV; // 中间图片图片

    /**
     * Downloader for the ring picked in the menu; stopDownload stops it and clears the field, so
     * non-null means a download may be running.
     */
    private WebDownloader mWebDownload;

    private View mTopLayout;    // 头布局

    /**
     * Extra URL argument handed to QuerySuitRequest as it is.
     */
    private String mRequestForMsgUrl;
    /**
     * Handle of the in-flight suit query, kept so cancelRequest can abort it on timeout.
     */
    private RequestHandler mRequestHandler;

    /**
     * Ring picked through onClickDownload; read again by startDownload, onDownloadCompleted and
     * onShareRing.
     */
    SuitItem.SuitRing mDownloadingSuitRing;
    /**
     * Dialog opened after a finished download; onActivityResult and hintSetLocalRingFaild show it
     * again.
     */
    SetLocalRingDialog mSetLocalRingDlg;

    /**
     * Per-role progress of applyVoiceSkin: a has-set flag turns true once that role is finished,
     * whether it succeeded or failed, and the matching success flag records the outcome.
     */
    boolean mHasSetRing;
    boolean mHasSetAlarm;
    boolean mHasSetNoti;
    boolean mSetRingSuccess;
    boolean mSetAlarmSuccess;
    boolean mSetNotiSuccess;
    /**
     * Set only by onSetColorringSuccess during a one-step run; the all-succeeded stat in
     * applyVoiceSkin requires it.
     */
    private boolean mSetColorringSuccess;

    /**
     * True while a one-step suit set runs; it changes how the bind, login and colour-ring
     * callbacks behave, and is cleared by resetSetSuitStatus and by a single colour-ring click.
     */
    private boolean mSetSuitByOneStep = false;
    /**
     * These defaults are overwritten in createView by Bundle.getString, which returns null when
     * the key is missing.
     */
    private String mFromPid = "1";
    private String mFromPName = "推荐TAB";

    /**
     * Guards analyseDetailEvt so the detail stat is sent once per fragment instance.
     */
    private boolean mHasAnalyse = false;

    /**
     * Item of the current WebDownloader; onDownloadCompleted reads its file name to locate the
     * saved file.
     */
    WebMusicItem mMusicItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the views first and then copies the arguments into fields; extra and getArguments()
     * are the same Bundle.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle extra = getArguments();
        View root = initView(inflater);
        // The suit may be absent here, leaving mSuitItem null; startLoadNetData then falls back to
        // the resource ID.
        mSuitItem = (SuitItem) getArguments().getSerializable("kuring_suit");
        mTabSuitItem = mSuitItem;
        mResId = extra.getString("kuring_res_id");
        mResType = extra.getString("kuring_res_type");
        mFromPid = extra.getString("from_pid");
        mFromPName = extra.getString("from_pname");
        mRequestForMsgUrl = extra.getString("kuring_request_url");
        mLoc = extra.getString("tag_loc");
        return root;
    }

    /**
     * Order matters: startLoadNetData sets mSuitID synchronously, and analyseDetailEvt copies it
     * into mLocId for the stat.
     */
    @Override
    protected void onAsyncAction() {
        super.onAsyncAction();
        startLoadNetData();

        analyseDetailEvt();
    }

    /**
     * Records the detail stat at most once and only once a SuitItem is known; when the page was
     * opened by ID alone it runs later from onRequestSuitResult. It also appends the suit name to
     * mLoc, e.g. a location "home" becomes "home|<suit name>", which every later stat in this page
     * reuses.
     */
    private void analyseDetailEvt() {
        if( mSuitItem != null && !mHasAnalyse ) {
            mHasAnalyse = true;
            mLoc = mLoc + "|" + mSuitItem.mSuitName;
            mLocId = mSuitID;
            mLocName = mSuitItem.mSuitName;
            mLocType = NewStat.LOCTYPE_SUIT;
            analyseUserOptStat(mLoc, mSuitID, NewStat.OBJTYPE_SUIT, "1", 0, null);
        }
    }

    /**
     * Inflates the page and a separate header view holding picture, description and ring total;
     * the header is added to the inner ListView of the pull-to-refresh list.
     */
    private View initView(LayoutInflater inflater) {

        final View root = inflater.inflate(R.layout.suit_detail_layout, null);
        mShareCountTv = (TextView) root.findViewById(R.id.share_count);
        mTitleTv = (TextView)root.findViewById(R.id.title);
        mSubTitleTv = (AlwaysMarqueeTextView)root.findViewById(R.id.sub_title);

        mRingListView = (PullToRefreshListView)root.findViewById(R.id.suitring_list_view);
        mRingListView.setClickBackTopListener(new ClickBackTopListener() {
            @Override
            public void onClickBackTop() {
                FlowerCollector.onEvent(mActivity, "back_top");
            }
        });

        // The header default size is given in dp and converted to pixels for the current screen
        // density.
        mRingListView.setHeaderDefaultSize(DensityUtils.dipToPx(50.0f, mActivity));

        mReqFailedViewStub = (ViewStub)root.findViewById(R.id.suit_network_error_view_stub);
        mTopLayout = root.findViewById(R.id.top_layout);

        View headerView = inflater.inflate(R.layout.suititem_detail_headerview, null);
        mCenterIV = (SimpleDraweeView) headerView.findViewById(R.id.pic);

        mDescTV = (TextView)headerView.findViewById(R.id.desc);
        mTotalRingTV = (TextView)headerView.findViewById(R.id.total_ring_text);

        // 设置宽高比
        mCenterIV.setAspectRatio(1.8f);

        // Click routing goes to onClick, which reacts only to the error view, so a share-count tap
        // does nothing there.
        mShareCountTv.setOnClickListener(this);
        mRingListView.setOnRefreshListener(this);
        mRingListView.getRefreshableView().addHeaderView(headerView);

        return root;
    }

    /**
     * Chooses the suit ID, preferring the passed SuitItem's number over the argument ID, then
     * starts the cache read; with no ID nothing loads and the error view never appears. A tap on
     * the error view calls this again, so a retry re-reads the cache before refreshing.
     */
    private void startLoadNetData() {
        if( mSuitItem != null ) {
            mSuitID = mSuitItem.mSuitNo;
        } else if( mResId != null && mResType != null && mResType.equals("2") ) {
            mSuitID = mResId;
        }
        if( StringUtils.isNotEmpty(mSuitID) ) {
            // 异步从本地缓存拉取数据
            CacheForEverHelper.runAsync(new LoadSuitTask(this));
        }
    }

    @Override
    public void onClick(View v) {
        // The error view is the only view handled; a tap restarts the whole load.
        if( v == mReqFailedView ) {
            startLoadNetData();
        }
    }

    /**
     * 处理消息
     *
     * @param msg
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Posted by LoadSuitTask from its background thread with the last pull time as obj, so
            // onLoadSuitCacheOK runs on this handler's thread.
            case LOAD_SUIT_CACHE_COMPLETE:
                onLoadSuitCacheOK((String)msg.obj);
                break;
            // Posted by the pull callbacks when there is nothing to request, only to end the
            // refresh animation.
            case 100004:
                mRingListView.onRefreshComplete();
                break;
        }
    }

    /**
     * 当异步拉取到本地缓存后调用
     */
    private void onLoadSuitCacheOK(String lastPullTime) {
        // With a cached item the page is filled at once; without one the result and the time label
        // are cleared. Either way the list is then set refreshing, which in this pull-to-refresh
        // library calls onPullDownToRefresh and so sends the network query.
        if (mSuitResult != null && mSuitResult.mSuitItem != null) {
            mSuitItem = mSuitResult.mSuitItem;
            syncSuitSetStatus(mSuitItem, mTabSuitItem);
            initViewData();
        } else {
            mSuitResult = null;
            lastPullTime = null;
        }
        mRingListView.setLastUpdatedLabel(lastPullTime);
        // This step starts the network load; without it only cached data would show.
        mRingListView.setRefreshing(true);
    }

    private void initViewData() {
        String title = null;
        String subTitle = null;
        String suitDesc = null;
        if( mSuitItem != null ) {
            // Once data exists only pull-down from the start of the list refreshes.
            mRingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            title = mSuitItem.mSuitName;
            suitDesc = mSuitItem.mSuitDesc;
            subTitle = mSuitItem.mSuitContent;
            loadCenterImg(mCenterIV, mSuitItem.mImgUrl);
            setShareTimes(mSuitItem.mShareTimes);
            setTotalRingCount(mSuitItem.mRingCount);
        }
        // An empty title keeps its space with INVISIBLE, while an empty subtitle or description
        // collapses with GONE.
        if( !StringUtils.isEmpty(title) ) {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        } else {
            mTitleTv.setVisibility(View.INVISIBLE);
        }
        if( !StringUtils.isEmpty(subTitle) ) {
            mSubTitleTv.setVisibility(View.VISIBLE);
            mSubTitleTv.setText(subTitle);
        } else {
            mSubTitleTv.setVisibility(View.GONE);
        }
        if( !StringUtils.isEmpty(suitDesc) ) {
            mDescTV.setVisibility(View.VISIBLE);
            mDescTV.setText(suitDesc);
        } else {
            mDescTV.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the total through NumberFormatHelper.formatCount and fills the %s of the template
     * with it.
     */
    private void setTotalRingCount(int countString) {
        final String format = "全部 %s 首铃声";
        String value = String.format(format, NumberFormatHelper.formatCount(countString));
        mTotalRingTV.setText(value);
    }

    /**
     * Shows the formatted share count wrapped in parentheses, so a formatted value X appears as
     * "(X)".
     */
    private void setShareTimes(String times) {
        mShareCountTv.setText("(" + NumberFormatHelper.formatShareCount(times) + ")");
    }

    private void loadCenterImg(SimpleDraweeView imageView, String url) {
        ImageLoader.displayImage(imageView, url);
    }

    /**
     * Copies the set status of the colour ring, phone ring, alarm and SMS ring from src to dest,
     * each only when both items have that role; a null item on either side changes nothing. Used
     * so the statuses the list page already had survive when a fresh result replaces the item.
     */
    public static void syncSuitSetStatus(SuitItem dest, SuitItem src) {
        if( dest != null && src != null ) {
            if( dest.getColorring() != null && src.getColorring() != null ) {
                dest.getColorring().mSetStatus = src.getColorring().mSetStatus;
            }
            if( dest.getPhoneRing() != null && src.getPhoneRing() != null ) {
                dest.getPhoneRing().mSetStatus = src.getPhoneRing().mSetStatus;
            }
            if( dest.getAlarm() != null && src.getAlarm() != null ) {
                dest.getAlarm().mSetStatus = src.getAlarm().mSetStatus;
            }
            if( dest.getSms() != null && src.getSms() != null ) {
                dest.getSms().mSetStatus = src.getSms().mSetStatus;
            }
        }
    }

    /**
     * Hides the error view before sending, sends the query with this fragment as listener, and
     * starts a 30000 timeout on the base timer keyed by the request type; onTickTimeout handles
     * expiry. A null ID sends nothing.
     */
    private void requestSuit(String suitId) {
        setFailedImageVisibility(false, false);
        if( suitId != null ) {
            QuerySuitRequest request = new QuerySuitRequest(
                    suitId,
                    "7".equals(mFromPid),
                    mRequestForMsgUrl);
            mRequestHandler = RequestSender.send(request, this, request.getRequestKey());
            startTimer(request.requestTypeId, 30000);
        }
    }

    /**
     * 网络请求失败的显示界面
     */
    private void setFailedImageVisibility(boolean isFailed, boolean isNoPlate) {

        // A stub can be inflated only once, so the inflated view is kept and the stub reference
        // dropped; later failures only toggle visibility.
        if (isFailed) {
            if( mReqFailedView == null ) {
                mReqFailedView = mReqFailedViewStub.inflate();
                mReqFailedImageIv = mReqFailedView.findViewById(R.id.empty_image);
                mReqFailedView.setOnClickListener(this);
                mReqFailedViewStub = null;
            }
            mReqFailedImageIv.setVisibility(View.VISIBLE);
            mReqFailedView.setVisibility(View.VISIBLE);
            // Failure hides the list and the top bar so only the error view remains.
            mRingListView.setVisibility(View.GONE);
            mTopLayout.setVisibility(View.GONE);
        } else {
            if( mReqFailedView != null )
                mReqFailedView.setVisibility(View.GONE);
            mRingListView.setVisibility(View.VISIBLE);
            mTopLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the full error view only when no result has been loaded yet and returns true in that
     * case; with cached or earlier data on screen it returns false and that data stays visible.
     */
    private boolean requestInfoFailed(boolean isNoPlate) {
        boolean isFailed = false;
        if (mSuitResult == null) {
            // 只显示错误界面，不弹错误提示
            setFailedImageVisibility(true, isNoPlate);
            isFailed = true;
        }
        return isFailed;
    }

    /**
     * Reuses the adapter when present, swapping in the new ring list and resetting selection,
     * playback and open-menu positions to -1 so old indexes do not point into the new list. The
     * first call creates the adapter with the whole SuitItem and registers this fragment as its
     * callback.
     */
    private void initRingAdapter() {
        if( mRingAdapter != null ) {
            if( mSuitItem != null ) {
                mRingAdapter.ringList = mSuitItem.mRingList;
                mRingAdapter.selectedPosition = -1;
                mRingAdapter.playPosition = -1;
                mRingAdapter.openMenuPosition = -1;
                mRingAdapter.playItem = null;
                mRingAdapter.notifyDataSetChanged();
            }
        } else {
            mRingAdapter = new SuitRingAdapter(mActivity, (ListView) mRingListView.getRefreshableView(), mSuitItem);
            mRingAdapter.suitRingCallback = this;
            mRingListView.setAdapter(mRingAdapter);
        }
    }

    /**
     * 请求套装返回
     *
     * @param res
     */
    final void onRequestSuitResult(QuerySuitResult res) {
        // Ends the refresh first so the spinner stops on every outcome.
        mRingListView.onRefreshComplete();
        if (res != null && res.requestSuccess()) {
            setFailedImageVisibility(false, false);
            // Playback stops before the data is replaced, because mCurPlayIndex points into the
            // old ring list.
            stopPlayer();
            mSuitResult = res;
            mSuitItem = mSuitResult.mSuitItem;
            if( mSuitItem == null)
                mRingListView.onRefreshComplete();
            else {
                setShareTimes(mSuitItem.mShareTimes);
                syncSuitSetStatus(mSuitItem, mTabSuitItem);
                initViewData();
                initRingAdapter();
                // Writes the result under the same key LoadSuitTask reads, kept for 7 days, so the
                // next opening shows it before the network answers.
                if (mSuitResult != null && mSuitResult.mSuitItem != null && !StringUtils.isEmpty(mSuitResult.mSuitItem.mSuitNo)) {
                    String key = String.format("key_kuring_detail_suit_%s", mSuitResult.mSuitItem.mSuitNo);
                    CacheForEverHelper.putForDays(key, mSuitResult, 7);
                }
                // Records the detail stat here when the item was unknown at start, e.g. when the
                // page opened by resource ID; the guard in analyseDetailEvt stops a second record.
                analyseDetailEvt();
                this.setPlayNotifiExitSecPgFlag();
            }
        } else if (!requestInfoFailed(res != null ? false : true)) {
            if( res == null )
                toast(R.string.network_exception_retry_later, "onRequestsuitResult::1");
            else {
                toast(res.getReturnDesc());
                LogUtils.debug("devtag", "onRequestsuitResult::11");
            }
        }
    }

    /**
     * Pull-down is the only path that sends the suit query; without an ID it just posts the
     * message that ends the refresh.
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        if( StringUtils.isNotEmpty(mSuitID) ) {
            requestSuit(mSuitID);
        } else {
            mHandler.obtainMessage(100004).sendToTarget();
        }
    }

    /**
     * Nothing loads more rings, so pull-up only ends the refresh; with an empty ID not even that
     * message is posted.
     */
    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        if( StringUtils.isNotEmpty(mSuitID) ) {
            mHandler.obtainMessage(100004).sendToTarget();
        }
    }

    /**
     * A null result is routed to the error path; other results are handled on the UI thread, and
     * only type 178 is acted on.
     */
    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 statInfo2) {
        if( result == null )
            onHttpRequestError(-1, requestTypeId, null, null);
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (requestTypeId) {
                        case 178:
                            onRequestSuitResult((QuerySuitResult) result);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Stops the timeout for this request type on the UI thread and reports failure by passing null
     * to onRequestSuitResult.
     */
    @Override
    public void onHttpRequestError(final int errorCode, final int requestTypeId, String resId, StatInfo2 statInfo2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopTimer(requestTypeId);
                switch (requestTypeId) {
                    case 178:
                        onRequestSuitResult(null);
                        break;
                }
            }
        });
    }

    /**
     * Unwraps the PlayObject that clickPlay hands to playOrStop; an object without a ring gives
     * null.
     */
    @Override
    protected String formatAudioCacheFileName(Object playObject) {
        PlayObject item = (PlayObject)playObject;
        if( item != null && item.mSuitRing != null ) {
            return formatPlayCacheFileBySuitRing(item.mSuitRing);
        }
        return null;
    }

    /**
     * Same unwrapping as formatAudioCacheFileName, building the player item from the ring and
     * source name.
     */
    @Override
    protected PlayableItem createPlayableItem(Object playObject, String sourceName) {
        PlayObject item = (PlayObject)playObject;
        if( item != null && item.mSuitRing != null ) {
            return createPlayableItemBySuitRing(item.mSuitRing, sourceName);
        }
        return null;
    }

    /**
     * Counts as the same item only when it is the same object at the same list index, so one ring
     * playing in another row is treated as different.
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem curItem, PlayableItem playableItem, int curIndex, int index) {
        return curItem == playableItem && mCurPlayIndex == index;
    }

    @Override
    public void notifySetColorRingAdapter() {
        if (mRingAdapter != null) {
            mRingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickPlayRing(int position) {
        clickPlay(position);
    }

    /**
     * Stops any running download before the menu changes; tapping the row whose menu is open
     * closes it with -1, and any other row moves the menu there.
     */
    @Override
    public void onClickOpenRingMenu(final int position) {
        // 展开前先停止下载
        stopDownload();

        if (mRingAdapter.openMenuPosition == position) {
            mRingAdapter.setOpenMenuPosition(-1);
        } else {
            mRingAdapter.setOpenMenuPosition(position);
        }
    }

    public void onClickEnjoyRing(int position) {

    }

    /**
     * A single colour-ring click clears the one-step flag so the base callbacks take their normal
     * path; the fourth argument is true here and false in the one-step path.
     */
    @Override
    public void onClickSetColorRing(int position) {
        mSetSuitByOneStep = false;
        SuitItem.SuitRing suitRing = getSuitRingItem(position);
        if (suitRing != null) {
            setColorRing(suitRing, mSuitItem.mSuitName, suitRing.isUnCheck(), true, position);
        }

    }

    /**
     * Returns silently without network or for an out-of-range position. The ring goes to the base
     * setLocalRing; onDownloadRingring below is the override through which a download address
     * leads to startDownload.
     */
    @Override
    public void onClickDownload(int position) {
        stopDownload();

        // 检测网络
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            return;
        }

        // 检测参数
        if( mSuitItem == null || mSuitItem.mRingList == null || (position < 0 || position >= mSuitItem.mRingList.size()) )
            return;

        SuitItem.SuitRing suitRing = getSuitRingItem(position);
        if( suitRing == null )
            return;

        // Stored so startDownload and onDownloadCompleted know which ring the file belongs to.
        mDownloadingSuitRing = suitRing;
        // 设置套装铃声到本地
        setLocalRing("4", mDownloadingSuitRing);
    }

    @Override
    public void onClickShare(int position) {
        shareRing(position, getSuitRingItem(position), null);
    }

    /**
     * Toggles the download: state 1, set by onDownloadStarted, pauses by stopping the downloader
     * and marking 2, which onProgress ignores; any other state starts a new download of the stored
     * ring.
     */
    @Override
    public void onClickDownloadCtrl(int position) {
        if (mRingAdapter != null) {
            if (mRingAdapter.downloadState == 1) {
                stopDownload();
                mRingAdapter.setDownloadState(2);
            } else {
                startDownload();
                mRingAdapter.setDownloadState(1);
            }
        }
    }

    @Override
    public void onClickComment(int position) {
        commentRing(position);
    }

    /**
     * Starts the one-step suit set: records stat "30", clears earlier flags, then sets the colour
     * ring first, whose success, failure or not-supported callbacks continue into applyVoiceSkin.
     * A suit without a colour ring goes straight to applyVoiceSkin with the one-step flag left
     * false.
     */
    @Override
    public void onClickSetRingOneStep(final int position) {
        if( mSuitItem != null ) {

            analyseUserOptStat(mLoc, mSuitID, NewStat.OBJTYPE_SUIT,
                    "30", 0, null);

            resetSetSuitStatus();

            SuitItem.SuitRing suitRing = mSuitItem.getColorring();
            if( suitRing != null ) {
                mSetSuitByOneStep = true;
                setColorRing(suitRing, mSuitItem.mSuitName, suitRing.isUnCheck(), false, position);
            } else {
                applyVoiceSkin();
            }
        }
    }

    /**
     * During a one-step run, a successful bind still aborts the colour ring when
     * checkSetColorringEnble refuses it: the ring is marked failed with status 2 and the local
     * roles are set next. Outside a one-step run the base behaviour is unchanged.
     */
    @Override
    protected void bindCallerSuccess() {
        if( !mSetSuitByOneStep )
            super.bindCallerSuccess();
        else {
            if( checkSetColorringEnble() ) {
                super.bindCallerSuccess();
            } else {
                toast(R.string.not_support_set_ring);
                mSuitItem.getColorring().mSetStatus = 2;
                mRingAdapter.notifyDataSetChanged();

                applyVoiceSkin();
            }
        }
    }

    /**
     * Same check as bindCallerSuccess, applied after a phone login.
     */
    @Override
    protected void onPhoneLoginSuccess() {
        if( !mSetSuitByOneStep )
            super.onPhoneLoginSuccess();
        else {
            if( checkSetColorringEnble() ) {
                super.onPhoneLoginSuccess();
            } else {
                toast(R.string.not_support_set_ring);
                mSuitItem.getColorring().mSetStatus = 2;
                mRingAdapter.notifyDataSetChanged();

                applyVoiceSkin();
            }
        }
    }

    /**
     * The operator stays 0 when there is no config or the user is not logged in. With no config,
     * the colour ring is not treated as limited. It assumes the suit has a colour ring.
     */
    private boolean checkSetColorringEnble() {
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        int operator = 0;
        if( configInfo != null && configInfo.isLogin() ) {
            operator = configInfo.getOperator();
        }
        boolean isSetBridgr = mSuitItem.getColorring().isCanSetColorRing(operator);
        boolean isLimitCoolRing = mSuitItem.getColorring().isCoolRingRes() && configInfo != null && configInfo.isRingtoneSetable() == false ? true : false;
        return isSetBridgr && !isLimitCoolRing;
    }

    /**
     * Starts or stops playback of a row through the base playOrStop. A return of 1 posts a play
     * notification, records stat "2", opens that row's menu (stopping any download when the menu
     * moves) and marks the playing row; 0 records stat "3"; any other return leaves the adapter
     * alone.
     */
    private void clickPlay(int position) {
        SuitItem.SuitRing ring = getSuitRingItem(position);
        int retCode = 0;
        if (ring != null) {
            retCode = playOrStop(new PlayObject(ring), -1, position);
            if( retCode == 1 ) {
                mCurNotificationRingItem = new NotificationRingItem("kuringdetail " + mSuitItem.mSuitNo, ring.mWorkId, ring.mResName,
                        ring.mSingerName, ring);
                RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                analyseRingOptStat(ring, "2", position);
            } else if( retCode == 0 ) {
                analyseRingOptStat(ring, "3", position);
            }
        }
        if( retCode == 1 && mRingAdapter != null ) {
            if (mRingAdapter.openMenuPosition != position) {
                stopDownload();
                mRingAdapter.setOpenMenuPosition(position);
            }
            mRingAdapter.setPlayPosition(position);
            mRingAdapter.playItem = mCurPlayItem;
        }
    }

    /**
     * Builds stat info with the ring's ID, name and audio URL and opens the share dialog with
     * them; a null ring does nothing.
     */
    private void shareRing(int position, SuitItem.SuitRing ring, ShareSuccessListener listener) {
        if (ring != null) {
            StatInfo statInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType, ring.mWorkId, NewStat.OBJTYPE_RING, position);
            RingResExt ext = new RingResExt();
            ext.ringname = ring.mResName;
            ext.audiourl = ring.getAudioUrl();
            statInfo.ext = ext;

            // 打开分享弹窗
            ShareDialog shareDialog = new ShareDialog(mActivity, null, (String) null);
            shareDialog.init();
            shareDialog.setRingInfo(ring.mWorkId, ring.mWorkType, ring.getAudioUrl(), ring.mResName, ring.mSingerName);
            shareDialog.setStatInfo(statInfo);
            shareDialog.show();
        }
    }

    /**
     * Stops and forgets the current downloader so a new one can be created; does nothing when none
     * exists.
     */
    private void stopDownload() {
        if (mWebDownload != null) {
            mWebDownload.stopDownload();
            mWebDownload = null;
        }
    }

    /**
     * 开始下载
     */
    final void startDownload() {
        // Needs a ring picked by onClickDownload and a URL from the base getDownloadUrl; the file
        // is saved under the storage root, named by the base getRingTitle, with this fragment
        // receiving the download callbacks.
        if (mDownloadingSuitRing != null) {

            String downAddress = null;
            if( mDownloadingSuitRing != null ) {
                downAddress = getDownloadUrl(mDownloadingSuitRing);
            }
            if (downAddress != null) {

                String downName = null;
                if( mDownloadingSuitRing != null ) {
                    downName = getRingTitle(mDownloadingSuitRing, downAddress);
                }

                mMusicItem = new WebMusicItem();
                mMusicItem.setFileDownloadUrl(downAddress);
                mMusicItem.setFileName(downName);
                WebMusicItem musicItem = mMusicItem;
                Activity activity = mActivity;

                // init is called before every StoragePathHelper lookup in this file.
                StoragePathHelper.init();
                final String path = StoragePathHelper.getRootPath();

                mWebDownload = new WebDownloader(musicItem, activity, path, true);
                mWebDownload.setDownloadInfoListener(this);
                mWebDownload.startAsync();

                // Resets the throttle so the first progress callback of the new download is drawn.
                mProgressTick = 0;
            }
        }
    }

    /**
     * 拿到下载地址后开始下载铃声
     *
     * @param downAddress
     */
    @Override
    protected void onDownloadRingring(final String downAddress) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or blank address only toasts failure; with an address the download starts
                // only when the network is up, otherwise nothing is shown.
                if (downAddress == null || "".equals(downAddress.trim())) {
                    SuitDetailFragment.this.toast(R.string.set_failed);
                } else {
                    if (NetworkUtils.isNetworkAvailable(mActivity)) {
                        startDownload();
                    }
                }
            }
        });

    }

    /**
     * 获得套装某条铃声
     *
     * @param position 需要获取的铃声下标
     * @return 返回一条套装铃声
     */
    private SuitItem.SuitRing getSuitRingItem(int position) {
        // Bounds-checked access: a null item, a null list, or a negative or too-large position all
        // give null, so callers only test the ring for null.
        return (mSuitItem != null && mSuitItem.mRingList != null && position >= 0 && position < mSuitItem.mRingList.size()) ?
                mSuitItem.getRingItem(position) : null;
    }

    /**
     * Opens the ring detail screen for the row and saves the row index and notification item in
     * mCurPlayDetailData, which onActivityResult reads back for request code 101 to restore the
     * playing row.
     */
    private void commentRing(int position) {
        SuitItem.SuitRing ring = getSuitRingItem(position);
        if( ring != null ) {
            gotoRingDetailActivity(
                    ring.mWorkId,
                    null,
                    true,
                    "suit",
                    mSuitItem.mSuitNo,
                    mSuitItem.mSuitName,
                    mFromPid,
                    mCurPlayCategory,
                    position,
                    new StatInfo(mLoc, mLocId, mLocName, mLocType, null, NewStat.OBJTYPE_RING, position));

            // 封装此次播放信息
            mCurPlayDetailData =
                    new PlayDetailData(
                            mCurPlayCategory,
                            position,
                            null,
                            new NotificationRingItem("kuringdetail " + mSuitItem.mSuitNo, ring.mWorkId, ring.mResName, ring.mSingerName, ring));
        }
    }

    /**
     * Clears the progress flags before a new one-step run; the three local success flags are left
     * as they are and get overwritten as each role is set.
     */
    private void resetSetSuitStatus() {
        mHasSetRing = false;
        mHasSetAlarm = false;
        mHasSetNoti = false;
        mSetSuitByOneStep = false;
        mSetColorringSuccess = false;
    }

    // 下载铃声
    private void downloadRing() {
        // Downloads the phone-ring file under the same name applyVoiceSkin builds, so on success
        // the re-entered applyVoiceSkin finds it and sets it. On error the role is marked done and
        // failed with status 2 and the chain moves on. The wait dialog is shown only when not
        // already showing and is handed to the downloader.
        StoragePathHelper.init();
        RingDownloader ringDownloader = new RingDownloader(
                mActivity,
                StoragePathHelper.getRootPath());
        WebMusicItem item = new WebMusicItem();
        item.setFileDownloadUrl(getDownloadUrl(mSuitItem.getPhoneRing()));
        item.setFileName(formatFileName(
                mSuitItem.mSuitName,
                mActivity.getString(R.string.ringtone),
                mSuitItem.getPhoneRing().mResName));
        // Success is posted to the UI thread before the chain continues.
        ringDownloader.successListener = new DownloadSuccessListener() {
            @Override
            public void execute(WebMusicItem item) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyVoiceSkin();
                    }
                });
            }
        };
        ringDownloader.errorListener = new DownloadErrorListener() {
            @Override
            public void onDownloadError(int errorCode) {
                mHasSetRing = true;
                mSetRingSuccess = false;
                mSuitItem.getPhoneRing().mSetStatus = 2;
                mRingAdapter.notifyDataSetChanged();
                applyVoiceSkin();
            }
        };

        if( mWaitDialog == null || !mWaitDialog.isShowing() ) {
            showWaitDialog(true, -1, -1000);
        }
        ringDownloader.download(item, mWaitDialog);
    }

    // 下载闹钟
    private void downloadAlarm() {
        // Same flow as downloadRing for the alarm role, with the alarm label in the file name and
        // the alarm flags set on error.
        StoragePathHelper.init();
        RingDownloader ringDownloader = new RingDownloader(
                mActivity,
                StoragePathHelper.getRootPath());
        WebMusicItem item = new WebMusicItem();
        item.setFileDownloadUrl(getDownloadUrl(mSuitItem.getAlarm()));
        item.setFileName(formatFileName(
                mSuitItem.mSuitName,
                mActivity.getString(R.string.alarmaudio),
                mSuitItem.getAlarm().mResName));
        ringDownloader.successListener = new DownloadSuccessListener() {
            @Override
            public void execute(WebMusicItem item) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyVoiceSkin();
                    }
                });
            }
        };
        ringDownloader.errorListener = new DownloadErrorListener() {
            @Override
            public void onDownloadError(int errorCode) {
                mHasSetAlarm = true;
                mSetAlarmSuccess = false;
                mSuitItem.getAlarm().mSetStatus = 2;
                mRingAdapter.notifyDataSetChanged();
                applyVoiceSkin();
            }
        };
        if( mWaitDialog == null || !mWaitDialog.isShowing() ) {
            showWaitDialog(true, -1, -1000);
        }
        ringDownloader.download(item, mWaitDialog);
    }

    // 下载短信铃声
    private void downloadNotifiaction() {
        // Same flow as downloadRing for the notification role, using the notification label and
        // the notification flags.
        StoragePathHelper.init();
        RingDownloader ringDownloader = new RingDownloader(
                mActivity,
                StoragePathHelper.getRootPath());
        WebMusicItem item = new WebMusicItem();
        item.setFileDownloadUrl(getDownloadUrl(mSuitItem.getSms()));
        item.setFileName(formatFileName(
                mSuitItem.mSuitName,
                mActivity.getString(R.string.notification),
                mSuitItem.getSms().mResName));
        ringDownloader.successListener = new DownloadSuccessListener() {
            @Override
            public void execute(WebMusicItem item) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyVoiceSkin();
                    }
                });
            }
        };
        ringDownloader.errorListener = new DownloadErrorListener() {
            @Override
            public void onDownloadError(int errorCode) {
                mHasSetNoti = true;
                mSetNotiSuccess = false;
                mSuitItem.getSms().mSetStatus = 2;
                mRingAdapter.notifyDataSetChanged();
                applyVoiceSkin();
            }
        };
        if( mWaitDialog == null || !mWaitDialog.isShowing() ) {
            showWaitDialog(true, -1, -1000);
        }
        ringDownloader.download(item, mWaitDialog);
    }

    /**
     * Builds the local file name from suit name, role label and ring name joined by underscores,
     * followed by the app name and the mp3 suffix resource; e.g. suit "S", label "L", ring "R"
     * give "S_L_R_" plus app name and suffix. Downloads and existence checks both use it, so they
     * must stay in step.
     */
    private String formatFileName(String suitName, String format, String resName) {
        return suitName + "_" + format + "_" + resName + "_"
                + mActivity.getString(R.string.app_name) + mActivity.getString(R.string.mp3sufix);
    }

    /**
     * Resolves the name to a full path through StoragePathHelper and reports whether that file
     * exists.
     */
    private boolean checkFile(String file) {
        StoragePathHelper.init();
        String savePath = StoragePathHelper.getFilePath(file);
        File local = new File(savePath);
        return local.exists();
    }

    /**
     * 开始通过检查文件是否存在 -> 如果不存在 -> 下载对应素材 -> 素材下载完毕后顺序执行换肤
     */
    final void applyVoiceSkin() {
        // Each call handles the first unfinished role among phone ring, alarm and notification. A
        // role whose file exists is set at once and the method calls itself; a missing file starts
        // a download whose listeners call back in. Example with all three files present: one call
        // sets the ring, recurses to set the alarm, recurses to set the notification and stops
        // there. The early return fires only when all three roles were finished.
        if (mHasSetAlarm && mHasSetNoti && mHasSetRing) {
            dismissWaitDialog();
            return;
        }

        SuitItem.SuitRing phoneRing = mSuitItem.getPhoneRing();
        SuitItem.SuitRing alarm = mSuitItem.getAlarm();
        SuitItem.SuitRing sms = mSuitItem.getSms();

        String phoneRingFile = null;
        if (phoneRing != null) {
            phoneRingFile = formatFileName(mSuitItem.mSuitName,
                    mActivity.getString(R.string.ringtone),
                    phoneRing.mResName);
        }

        String alarmFile = null;
        if (alarm != null) {
            alarmFile = formatFileName(mSuitItem.mSuitName,
                    mActivity.getString(R.string.alarmaudio),
                    alarm.mResName);
        }

        String smsFile = null;
        if (sms != null) {
            smsFile = formatFileName(mSuitItem.mSuitName,
                    mActivity.getString(R.string.notification),
                    sms.mResName);
        }

        StoragePathHelper.init();
        // Full paths go to RingSetUtil alongside the bare file names.
        String phoneRingPath = StoragePathHelper.getFilePath(phoneRingFile);
        StoragePathHelper.init();
        String alarmPath = StoragePathHelper.getFilePath(alarmFile);
        StoragePathHelper.init();
        String smsPath = StoragePathHelper.getFilePath(smsFile);

        // The ring branch comes first; the alarm branch is reached only once the ring is done or
        // absent, and the notification branch after both.
        if (phoneRing != null && !mHasSetRing) {
            if (!checkFile(phoneRingFile)) {

                // 下载铃声
                downloadRing();
            } else {
                // RingSetUtil applies the file as phone ring; the last argument comes from
                // AppUtil.resolvePackage for a fixed package name. On success the row gets status
                // 1, RingCheckDialog opens and stat "103" is recorded; otherwise status 2.
                mSetRingSuccess = RingSetUtil.setRing(
                        mActivity,
                        phoneRingPath,
                        phoneRingFile,
                        AppUtil.resolvePackage(mActivity, "com.ali.money.shield"));

                // The role counts as done before recursing, whatever the outcome, so the next call
                // moves on to the alarm instead of retrying.
                mHasSetRing = true;
                if (mSetRingSuccess) {
                    phoneRing.mSetStatus = 1;
                    RingCheckDialog.show(mActivity, phoneRingFile, phoneRing.mWorkId, phoneRing.getAudioUrl(), true);

                    analyseRingOptStat(phoneRing, "103", 0);
                } else {
                    phoneRing.mSetStatus = 2;
                }
                mRingAdapter.notifyDataSetChanged();
                // 继续处理下一项
                applyVoiceSkin();
            }
        } else if (alarm != null && !mHasSetAlarm) {
            if (!checkFile(alarmFile)) {
                // 下载闹钟音频
                downloadAlarm();
            } else {
                mSetAlarmSuccess = RingSetUtil.setAlarm(
                        mActivity,
                        alarmPath,
                        alarmFile,
                        AppUtil.resolvePackage(mActivity, "com.ali.money.shield"));
                // Marked done before the recursion so the next call reaches the notification role;
                // success records stat "105".
                mHasSetAlarm = true;
                if (mSetAlarmSuccess) {
                    alarm.mSetStatus = 1;
                    analyseRingOptStat(alarm, "105", 0);
                } else {
                    alarm.mSetStatus = 2;
                }
                mRingAdapter.notifyDataSetChanged();
                // 继续处理下一项
                applyVoiceSkin();
            }
        } else if (sms != null && !mHasSetNoti) {
            if (!checkFile(smsFile)) {
                // 下载通知音频
                downloadNotifiaction();
            } else {
                mSetNotiSuccess = RingSetUtil.setNotification(
                        mActivity,
                        smsPath,
                        smsFile,
                        AppUtil.resolvePackage(mActivity, "com.ali.money.shield"));
                // Marked done whatever the outcome; success records stat "107".
                mHasSetNoti = true;
                if (mSetNotiSuccess) {
                    sms.mSetStatus = 1;
                    analyseRingOptStat(sms, "107", 0);
                } else {
                    sms.mSetStatus = 2;
                }
                mRingAdapter.notifyDataSetChanged();

                // The notification branch does not recurse, so this is where the chain ends when
                // the sms item is the last one handled. The "all succeeded" stat (code "9") needs
                // the colour ring to have succeeded as well. The wait dialog is dismissed here
                // in every case.
                if (mSetColorringSuccess && mHasSetAlarm
                        && mHasSetNoti && mHasSetRing) {
                    // 套装设置全部成功统计
                    analyseUserOptStat(mLoc, mSuitID, NewStat.OBJTYPE_SUIT, "9", 0, null);
                }
                dismissWaitDialog();
            }
        } else {
            // Reached when every role present is done but one is absent, so the early return never
            // fires; e.g. a suit without a notification ends here after ring and alarm are set.
            dismissWaitDialog();
        }
    }

    /**
     * 播放器报错的回调
     */
    @Override
    protected void onPlayerError(String errMsg) {
        // Clears the playing row in the list after a player error.
        super.onPlayerError(errMsg);
        if( mRingAdapter != null ) {
            mRingAdapter.setPlayPosition(-1);
        }
    }

    /**
     * 播放器开始播放的回调
     */
    @Override
    protected void onPlayerStarted() {
        // The list refresh runs 250 later through the handler instead of at once.
        super.onPlayerStarted();
        // 延迟刷新列表
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( mRingAdapter != null ) {
                    mRingAdapter.notifyDataSetChanged();
                }
            }
        }, 250);
    }

    /**
     * 播放器停止的回调
     */
    @Override
    protected void onPlayerStopped() {
        super.onPlayerStopped();
        if( mRingAdapter != null ) {
            mRingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter updates are posted to the UI thread, as in the other downloader callbacks here;
     * state 1 marks the row as downloading with zero progress.
     */
    @Override
    public void onDownloadStarted(WebMusicItem webMusicItem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( mRingAdapter != null ) {
                    mRingAdapter.updateDownloadProgress(0, 0);
                    mRingAdapter.setDownloadState(1);
                }
            }
        });
    }

    /**
     * 文件下载进度
     *
     * @param webMusicItem 下载的文件
     */
    int mProgressTick = 0;
    /**
     * Only one progress callback in every PROGRESS_STEP reaches the adapter.
     */
    public static final int PROGRESS_STEP = 5;
    @Override
    public void onProgress(WebMusicItem webMusicItem) {
        // Sizes are read on the calling thread and copied into the posted runnable. The bar is
        // updated when the tick is 0, then the tick cycles through 1 to 4, so with a step of 5 the
        // 1st, 6th and 11th callbacks are drawn. While paused in state 2 neither bar nor tick
        // changes.
        if (webMusicItem != null && mActivity != null) {
            final int currentDownloadingSize = webMusicItem.getCurrentDownloadingSize();
            final int fileLength = webMusicItem.getFileLength();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if( mRingAdapter != null && mRingAdapter.downloadState != 2 ) {
                        if( mProgressTick == 0 )
                            mRingAdapter.updateDownloadProgress(currentDownloadingSize, fileLength);
                        mProgressTick = ( mProgressTick + 1 ) % PROGRESS_STEP;
                    }
                }
            });
        }
    }

    /**
     * Busy and network failures map to different toasts; every downloader error ends in
     * downloadError.
     */
    @Override
    public void onError(boolean isBusy) {
        if (isBusy) {
            downloadError(R.string.system_busy);
        } else {
            downloadError(R.string.network_disable_please_check_it);
        }

    }

    @Override
    public void onSdcardSpaceError() {
        downloadError(R.string.sd_no_storage_tips);
    }

    @Override
    public void onSdcardInvalid() {
        downloadError(R.string.please_check_sd);
    }

    public void onProgressMax() {
        LogUtils.debug("devtag", "下载完成！::suitdetailfragment");
    }

    /**
     * Resets the row to idle, then opens the local-ring dialog when the saved file exists. The
     * dialog gets request code 102, which onActivityResult uses to continue after a contact is
     * picked.
     */
    @Override
    public void onDownloadCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( mRingAdapter != null ) {
                    mRingAdapter.setDownloadState(0);
                    mRingAdapter.notifyDataSetChanged();
                }
                if (mMusicItem != null) {
                    String fileName = mMusicItem.getFileName();

                    StoragePathHelper.init();
                    // Built from getRootPath plus the name, the same root the WebDownloader was
                    // given.
                    String filePath = StoragePathHelper.getRootPath() + fileName;
                    File file = new File(filePath);

                    if (file.exists()) {
                        String workId = null;
                        String category = null;
                        if( mDownloadingSuitRing != null ) {
                            workId = mDownloadingSuitRing.mWorkId;
                            category = mDownloadingSuitRing.mWorkType;
                        }
                        mSetLocalRingDlg = new SetLocalRingDialog(
                                mActivity,
                                SuitDetailFragment.this,
                                102,
                                workId, category, filePath, fileName,
                                mDownloadingSuitRing.getAudioUrl(), mHandler, SuitDetailFragment.this);
                        // 设置回调
                        mSetLocalRingDlg.resultListener = new SetRingResultListener() {

                            @Override
                            public void onSetSuccess(int type) {

                            }

                            // Only failure is handled: it reopens the dialog and toasts by type.
                            @Override
                            public void onSetFailed(int type) {
                                hintSetLocalRingFaild(type);
                            }

                            @Override
                            public void onCancelSet() {

                            }
                        };

                        // The stat position is the adapter's open menu row, which clickPlay and
                        // onClickOpenRingMenu keep on the row in use.
                        StatInfo info = new StatInfo(
                                mLoc, mLocId, mLocName, mLocType,
                                mDownloadingSuitRing.mWorkId,
                                NewStat.OBJTYPE_RING,
                                mRingAdapter.openMenuPosition);
                        RingResExt ext = new RingResExt();
                        ext.ringname = mDownloadingSuitRing.mResName;
                        ext.audiourl = mDownloadingSuitRing.getAudioUrl();
                        info.ext = ext;

                        mSetLocalRingDlg.setStatInfo(info);

                        mSetLocalRingDlg.show();

                        mSetLocalRingDlg.show();
                    }

                }
            }
        });

    }

    /**
     * Reopens the local-ring dialog and shows a toast for the failed role: types 1, 2 and 3 pick
     * the ring, alarm and SMS failure tips; other types only reopen the dialog.
     */
    final void hintSetLocalRingFaild(final int type) {
        if(mSetLocalRingDlg != null) {
            mSetLocalRingDlg.dismiss();
            mSetLocalRingDlg.show();
        }

        switch(type) {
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
     * 弹出提示框
     *
     * @param res
     */
    private void downloadError(final int res) {
        // Resets progress and state to idle on the UI thread; the toast appears only while the
        // adapter exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( mRingAdapter != null ) {
                    mRingAdapter.updateDownloadProgress(0, 0);
                    mRingAdapter.setDownloadState(0);
                    toast(res, "suitDetailFragment::3");
                }
            }
        });

    }

    /**
     * Clears the adapter's playing item when a dialog starts its own playback.
     */
    @Override
    public void onDialogPlayStart() {
        if( mRingAdapter != null ) {
            mRingAdapter.playItem = null;
            mRingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Timeout from startTimer: ends the refresh, shows the error view only if nothing is loaded,
     * and cancels the pending query when the type is 178, the type handled in the HTTP callbacks.
     */
    @Override
    protected void onTickTimeout(int tickType) {
        mRingListView.onRefreshComplete();
        requestInfoFailed(false);
        if( tickType == 178 ) {
            cancelRequest();
        }
    }

    /**
     * Stops any download and records stat "15" for the suit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopDownload();
        analyseUserOptStat(mLoc, mSuitID, NewStat.OBJTYPE_SUIT, "15", 0, null);
    }

    /**
     * Cancels and forgets the handle so a second call does nothing.
     */
    private void cancelRequest() {
        if( mRequestHandler != null ) {
            mRequestHandler.cancel();
            mRequestHandler = null;
        }
    }

    /**
     * 类似action回调处理函数,不要试图在该函数中做类似界面的初始化等操作,该操作应该在<br>
     * onCreate()或onStart()中处理;</br>
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues requests 101 and 102; any other result shows a failure toast
        // when request 102 came back with 1.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 101:// 播放器操作后，对面板的初始化

                        // Request 101 returns from the ring detail screen. When it reports
                        // playback there and mCurPlayDetailData is saved, the row is restored only
                        // if the player's item differs from ours or ours is null, the player is
                        // playing, and the notification manager reports our saved item as current.
                        if( data.getBooleanExtra("detailplay", false) ) {

                            PlayState pstate = getPlayer().playbackEngine.getPlayState();
                            PlayableItem playId = getPlayer().currentItem;

                            if( mCurPlayDetailData != null ) {

                                PlayDetailData playbackData = mCurPlayDetailData;
                                mCurNotificationRingItem = playbackData.mPlayNotiItem;

                                if( playId != mCurPlayItem || mCurPlayItem == null ) {
                                    mCurPlayIndex = playbackData.mCurPlayIndex;

                                    if( pstate == PlayState.PLAYING && RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem) ) {
                                        mCurPlayItem = playId;
                                        if( mRingAdapter != null ) {
                                            mRingAdapter.playItem = playId;
                                            mRingAdapter.setPlayPosition(mCurPlayIndex);
                                            mRingAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                // The saved notification item is handed to the manager whether or
                                // not the row was restored.
                                RingPlayAtNotificationManager.getInstance().setRingInfo(mCurNotificationRingItem);
                            }
                        }
                        break;

                    case 102:

                        // Request 102 returns a chosen contact inside a nested bundle; the dialog
                        // receives it and is shown again to finish setting.
                        if (null != data && mSetLocalRingDlg != null) {

                            Bundle valueBundle = data.getBundleExtra("extra_intent_name");
                            ContactInfo info = (ContactInfo) valueBundle.getSerializable("extra_bundle_name");
                            if (info != null) { // 选中联系人后继续设置
                                mSetLocalRingDlg.setContact(info);
                                mSetLocalRingDlg.show();
                            }
                        }
                        break;

                    default:
                        break;
                }
                break;
            default:
                if( requestCode == 102 && resultCode == 1 ) {

                    toast("对不起，由于某种原因设置联系人来电失败了");
                }
                break;
        }
    }

    /**
     * Tells the base class whether a one-step run is in progress.
     */
    @Override
    protected boolean getSetColorringHandleRetOut() {
        return mSetSuitByOneStep;
    }

    /**
     * In a one-step run, success marks the colour ring 1 and moves on to the local roles;
     * mSetColorringSuccess feeds the all-succeeded stat.
     */
    @Override
    public void onSetColorringSuccess(S_task_syncResult result, StatInfo2 statInfo2, String ringId) {
        super.onSetColorringSuccess(result, statInfo2, ringId);
        if( mSetSuitByOneStep ) {
            mSetColorringSuccess = true;
            mSuitItem.getColorring().mSetStatus = 1;
            mRingAdapter.notifyDataSetChanged();

            applyVoiceSkin();
        }
    }

    /**
     * Failure in a one-step run marks status 2 but still continues with the local roles; outside
     * one-step nothing happens here.
     */
    @Override
    public void onSetColorringFailed(S_task_syncResult result, StatInfo2 statInfo2, String ringId) {
        if( mSetSuitByOneStep ) {
            mSuitItem.getColorring().mSetStatus = 2;
            mRingAdapter.notifyDataSetChanged();

            applyVoiceSkin();
        }
    }

    /**
     * Same handling as a failure: status 2, then the local roles.
     */
    @Override
    public void onSetOptColorringNotSupport() {
        if( mSetSuitByOneStep ) {
            mSuitItem.getColorring().mSetStatus = 2;
            mRingAdapter.notifyDataSetChanged();

            applyVoiceSkin();
        }
    }

    /**
     * 分享铃声
     * @param resItem
     */
    public void onShareRing(RingResItem resItem) {
        // Shares the ring picked for download, using the open menu row as the stat position.
        shareRing(mRingAdapter.openMenuPosition, mDownloadingSuitRing, new ShareSuccessListener() {
            @Override
            public void onShareSuccess(int position) {
                FlowerCollector.onEvent(mActivity, "sharesuccess_after_setlocalring");
            }
        });
    }

    /**
     * Reads the cached result and last pull time off the UI thread. The result is written straight
     * into the fragment's field, and the message posted afterwards makes onLoadSuitCacheOK read it
     * on the handler's thread. The task holds the fragment until it finishes.
     */
    private static class LoadSuitTask implements Runnable {
        final SuitDetailFragment fragment;
        LoadSuitTask(SuitDetailFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void run() {
            // Same key format as the write in onRequestSuitResult; anything that is not a
            // QuerySuitResult, a cache miss included, gives null.
            Object obj = CacheForEverHelper.get(String.format("key_kuring_detail_suit_%s", fragment.mSuitID));
            fragment.mSuitResult = ( obj != null && obj instanceof QuerySuitResult ) ?
                    (QuerySuitResult)obj :
                    null;
            // The pull time comes from a second key and only feeds the list's last-updated label.
            obj = CacheForEverHelper.get(String.format("key_kuring_time_suit_%s", fragment.mSuitID));
            final String pullLastTime = (obj != null && obj instanceof String) ? (String)obj : null;
            fragment.mHandler.obtainMessage(LOAD_SUIT_CACHE_COMPLETE, 0, 0, pullLastTime).sendToTarget();
        }
    }

    /**
     * Wraps a ring so the base player API can carry it as a plain Object; formatAudioCacheFileName
     * and createPlayableItem unwrap it.
     */
    private static final class PlayObject {
        public SuitItem.SuitRing mSuitRing;

        public PlayObject(SuitItem.SuitRing mSuitRing) {
            this.mSuitRing = mSuitRing;
        }
    }
}
