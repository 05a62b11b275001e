/*
 * Shows one ring column as a pull-to-refresh list. The fragment arguments supply the column and
 * the stat location. A cached copy of the column's rings is read in the background, and if there
 * is none the first page is requested from the server. Server answers arrive in onVolleyResponse
 * and are routed by request id to the first-page or next-page handler, which rebuild or extend the
 * adapter and set the list's pull modes. Row buttons in RingResAdapter call back here to play,
 * like, share, comment on, set or download a ring; a like changes the row at once and is reverted
 * if the background request fails. Playback, the notification player, timers, stats and mHandler
 * come from the base fragment, and handler messages carry background results onto the UI thread.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.LikeRingResultDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpRequestManager;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;
import com.iflytek.http.protocol.querycolumnres.ColumnResRequest;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestHelper;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.RingStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.FreeSendActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.RingOperationListener;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.search.TextSearchActivity;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapterListener;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.DensityUtils;

/**
 * One instance is registered as the listener for list refresh, dialogs, downloads, theme loading,
 * network answers and row buttons, so all of these callbacks share the fields below. mHandler,
 * getPlayer, startTimer, toast and the mLoc stat fields are not declared here and are inherited
 * from BaseBLIVFragment.
 */
public class ColumnDetailFragment extends BaseBLIVFragment implements
        View.OnClickListener, OnRefreshListener2<ListView>, DialogCancelListener, DownloadInfoListener, FreeSendThemeListener,
        VolleyResponseListener, RingOperationListener, ColorRingAdapterListener, BackgroundPoolListener {
    /**
     * Download progress reaches the adapter only on every fifth progress callback: ticks 1 to 4
     * are skipped, and the tick that wraps to 0 (the 5th, 10th and so on) repaints the progress.
     */
    public static final int PROGRESS_STEP = 5;
    /**
     * Sent by the cache loader after it has filled mRingResult, so that the adapter is built on
     * the UI thread.
     */
    private static final int MSGID_LOAD_DATA_COMPLETE=100002;
    /**
     * Posted when a pull-up finds no next page, so that the pull-up footer still closes.
     */
    private static final int MSGID_NO_MORE=100001;
    private View mLvLayout;
    private ViewStub mFailedViewStub;
    private View mFailedLayout;
    private View mTitleContentLayout;
    View mTitleLayout;
    private TextView mTitleView;
    private ImageView mBackView;
    private View mTitleBottomLine;
    private PullToRefreshListView mListView;
    /**
     * These three heights feed shadowTitleLayout: the first scales the header's scroll offset into
     * a title-bar alpha, and the other two set the offset at which the title switches to dark
     * colors.
     */
    private int mScrollHeaderHeight;
    private int mHeaderHeight;
    private int mTextLayoutHeight;
    RingResAdapter mAdapter;
    private FreeSendThemeResult mSendThemeResult;
    Column mColumn;

    /**
     * True for download-only and false for download-then-set; it is set before setLocalRing opens
     * so that the flow knows which one the user picked.
     */
    boolean mOnlyDown;
    /**
     * The list's data, taken from the cache or from a successful first-page answer and extended by
     * later pages. It stays null until something has loaded, and that null is the only state in
     * which the failed layout is shown.
     */
    QueryColumnResResult mRingResult = null;
    WebMusicItem mMusicItem;
    private WebDownloader mWebDownload;
    /**
     * The ring that startDownload fetches. Both download buttons record it before opening the
     * set-local-ring flow.
     */
    RingResItem mDownloadItem;
    SetLocalRingDialog mSetLocalRingDlg;
    private SendSongThemeManager mSendSongThemeManager;
    /**
     * Holds the like state the ring had before the last toggle, so likeRingOk reports its negation
     * as the state just applied.
     */
    private boolean mIsRingEnjoy=false;
    private LikeRingResultDialog mLikeRingResultDlg;
  
    /**
     * Counts progress callbacks modulo PROGRESS_STEP. startDownload sets it back to 0 so each
     * download starts a fresh cycle.
     */
    int mProgressTick=0;
    private int mDetImgHeight=0;

    /**
     * The "from_pid" argument replaces this default whenever arguments exist. It is passed on when
     * a ring's detail page is opened.
     */
    private String mFromPid="23";// 歌曲来自哪个板块的ID
    private AbsListView.OnScrollListener mScrollListener=new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        // Every scroll restyles the title bar. When the last visible row is the last row and a
        // loaded, non-empty result has no more pages, a no-more toast is shown; this repeats on
        // each scroll callback that reaches the end.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            shadowTitleLayout();
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (mRingResult != null && !mRingResult.hasMore() && mRingResult.size() > 0) {
                    toast(R.string.ltv_item_no_more_ringres_dress_tip);
                }
            }
        }
    };
    /**
     * The column, origin id and stat location are read before analyseColumn because that method
     * appends the column name to mLoc. The views are wired first and the cache load starts last,
     * so the list is filled later through MSGID_LOAD_DATA_COMPLETE or through the network answer.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        mColumn = null;
        if (bundle!=null){
            mColumn = (Column) bundle.getSerializable("category");
            mFromPid = bundle.getString("from_pid");
            mLoc = bundle.getString("tag_loc");
        }

        analyseColumn();
        mLvLayout = inflater.inflate(R.layout.ranktop_detail, null);
        mFailedViewStub = (ViewStub) mLvLayout
                .findViewById(R.id.query_failed_veiw_stub);
        mTitleLayout = mLvLayout.findViewById(R.id.title_layout);
        mBackView=(ImageView)mLvLayout.findViewById(R.id.go_back);
        mBackView.setOnClickListener(this);

        mTitleContentLayout=mLvLayout.findViewById(R.id.title_content_layout);
        mTitleContentLayout.setOnClickListener(this);
        mTitleView=(TextView)mLvLayout.findViewById(R.id.title);
        mTitleBottomLine=mLvLayout.findViewById(R.id.title_bottom_line);
        mTitleLayout.setOnClickListener(this);
        mListView = (PullToRefreshListView) mLvLayout
                .findViewById(R.id.list_view);
        // Jumping back to row 0 changes the first visible position. The title is restyled 500 ms
        // later so that shadowTitleLayout reads the list at its new position.
        mListView.setClickBackTopListener(new View.OnClickListener() {
            @Override
            public void onClick(View obj) {
                ((ListView) mListView.getRefreshableView())
                .setSelection(0);
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shadowTitleLayout();
                    }
                }, 500);
                
            }
        });
        // The 50 dp header size is converted to pixels for the current screen density.
        mListView.setHeaderDefaultSize(DensityUtils.dip2px(50, mActivity));
        ((ListView)mListView.getRefreshableView()).setFastScrollEnabled(false);
        mListView.setOnRefreshListener(this);

        // The cache is read on a background executor. Its result comes back through mHandler, so
        // the adapter is only touched on the UI thread.
        CacheForEverHelper.runAsync(mLoadCacheRunnable);
        return mLvLayout;
    }
    /**
     * On a cache hit the result is posted as MSGID_LOAD_DATA_COMPLETE. On a miss, refreshRes runs
     * directly on this background thread, sending the first-page request and starting timer 243.
     * mRingResult is cleared first so that an earlier value never survives a miss.
     */
    private Runnable mLoadCacheRunnable=new Runnable() {
        @Override
        public void run() {
            Object obj=CacheForEverHelper.getColumnRes(mColumn.id);
            mRingResult=null;
            if (obj!=null){
                mRingResult=(QueryColumnResResult)obj;
                mHandler.sendMessage(mHandler.obtainMessage(MSGID_LOAD_DATA_COMPLETE));
            }else{
                refreshRes();
            }
        }
    };
    
    
    @Override
    public void onResume(){
    	super.onResume();
    	flowerCollectorPageStart();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	flowerCollectorPageEnd();
    }
    
    /**
     * On leaving, a stat is recorded for the column, both page requests are cancelled, and the
     * notification player is told that this page is gone.
     */
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	analyseUserOptStat(mLoc, mLocId, "铃声栏目",
    			"15", 0, null);
        cancelAllRequest();
        uninitNotiPlayer();
    }

    private void uninitNotiPlayer(){
        setPlayNotifiExitSecPgFlag();
    }

    /**
     * Shows the cached list with the same pull modes a network answer would set: BOTH while more
     * pages exist, otherwise pull-down only with a no-more footer. setRefreshing(true) then starts
     * a pull-down refresh, so the cached rows are replaced by a fresh first page.
     */
    private void doAsync(String tag) {
        setAdapter();
        if (mRingResult != null && mRingResult.size() > 0) {
            if (mRingResult.hasMore()) {
                mListView.setMode(Mode.BOTH);
            } else {
                mListView.setMode(Mode.PULL_FROM_START);
                mListView.showNoMoreFooter();
            }
        }
        mListView.setRefreshing(true);
    }
    
    /**
     * A new adapter is built on every call, with a null list when nothing has loaded. likeTarget
     * is set from whether the app is download-only before the adapter is attached.
     */
    private void setAdapter(){
        if (mRingResult!=null&&mRingResult.wks != null) {
            mAdapter = new RingResAdapter(mActivity, mRingResult.wks, (ListView) mListView
                    .getRefreshableView(), false, this);
        } else {
            mAdapter = new RingResAdapter(mActivity, null, (ListView) mListView
                    .getRefreshableView(), false, this);
        }
        //当前应用是否是只能下载应用
        mAdapter.likeTarget = MyApplication.getInstance().isDownloadOnlyApp(mActivity);

        mListView.setAdapter(mAdapter);
    }
    /**
     * When row 1 is first visible, its top drives the bar: offset = -top and alpha = 255 * offset
     * / mScrollHeaderHeight, clamped to 0..255. For example, top -60 with mScrollHeaderHeight 120
     * gives ratio 0.5 and alpha 127. Once the offset reaches half of (mHeaderHeight -
     * mTextLayoutHeight), the dark back icon, title color and bottom line appear. At row 0 the bar
     * is clear with white icons, and past row 1 it is fully opaque.
     */
    final void shadowTitleLayout() {
        ListView listView=(ListView)mListView.getRefreshableView();
        int firstVisiblePosition=listView.getFirstVisiblePosition();
        float ratio;
        if (firstVisiblePosition==1){
            View headerView=listView.getChildAt(0);
            int position=headerView.getTop();
            // A header pulled below the top has a positive top. It is clamped to 0 so the offset
            // never goes negative.
            position = position > 0 ? 0 : position;
            int offset=-position;
            ratio=(float)offset/mScrollHeaderHeight;
            int alpha=(int)(255*ratio);
            if (alpha<0){
                alpha=0;
            }else if (alpha>255){
                alpha=255;
            }
            mTitleLayout.getBackground().setAlpha(alpha);
            if (offset>=(mHeaderHeight-mTextLayoutHeight)/2){
                mBackView.setImageResource(R.drawable.btn_back);
                mTitleView.setTextColor(mActivity.getResources().getColor(R.color.title));
                mTitleBottomLine.setVisibility(View.VISIBLE);
            }else{
                mTitleView.setTextColor(mActivity.getResources().getColor(R.color.white));
                mBackView.setImageResource(R.drawable.btn_white_back);
                mTitleBottomLine.setVisibility(View.GONE);
            }
        }else if(firstVisiblePosition==0){
            mTitleLayout.getBackground().setAlpha(0);
            mTitleView.setTextColor(mActivity.getResources().getColor(R.color.white));
            mBackView.setImageResource(R.drawable.btn_white_back);
            mTitleBottomLine.setVisibility(View.GONE);
        }else if(firstVisiblePosition>1){
            mTitleLayout.getBackground().setAlpha(255);
            mBackView.setImageResource(R.drawable.btn_back);
            mTitleView.setTextColor(mActivity.getResources().getColor(R.color.title));
            mTitleBottomLine.setVisibility(View.VISIBLE);
        }
    }
    

    /**
     * Back flags the notification player and then closes the activity. A tap on the failed layout
     * hides it and restarts a pull-down refresh. The title area opens search.
     */
    @Override
    public void onClick(View v) {
        if (v == mBackView) {
            uninitNotiPlayer();
            mActivity.finish();
        } else if (mFailedLayout != null && v == mFailedLayout) {
            showFailedLayout(false);
            mListView.setRefreshing(true);
        } else if (v==mTitleContentLayout){
            onClickSearchBtn();
        }
    }
    @Override
    public void onTickTimeout(int what) {
        switch (what) {
        // -1 is the next-page request. On a timeout only it is cancelled and the pull-up footer is
        // closed; the current list stays.
        case -1:
        	toast(R.string.network_exception_retry_later, "ExclusiveMainPageFragment::2");
            HttpRequestManager.instance.cancel(Integer.valueOf(-1));
            mListView.onRefreshComplete();
            break;
        // The first-page request timed out: both requests are cancelled and the first-page handler
        // runs with a null result. That handler shows the failed layout only when nothing was
        // loaded before.
        case 243:
        	toast(R.string.network_exception_retry_later, "ExclusiveMainPageFragment::2");
            cancelAllRequest();
            onQueryRingResult(null, true);
            break;
        default:
            break;
        }
    }

    /**
     * The wait dialog's own timer firing for the first-page id is handled like the tick timeout:
     * cancel, then fail the first-page query.
     */
    @Override
    public void onTimeout(WaitDialog dlg, int what) {
        super.onTimeout(dlg, what);
        switch (what) {
        case 243:
        	toast(R.string.network_exception_retry_later, "ExclusiveMainPageFragment::2");
            cancelAllRequest();
            onQueryRingResult(null, true);
            break;
        default:
            break;
        }
    }

    /**
     * Closing a dialog drops any page request still in flight.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        cancelAllRequest();
    }

    /**
     * The search source "3" is set both on the stat helper and in the extras bundle, which is
     * stored under the search key. The activity opens with a push-down animation.
     */
    private void onClickSearchBtn() {
        StatHelper.getInstance().setPsrc("3");
        Intent intent = new Intent(mActivity, TextSearchActivity.class);
        Bundle extra = new Bundle();
        extra.putString("key_psrc",
                "3");
        intent
                .putExtra(
                        TextSearchActivity.SETRINGTONE_SEARCHKEY,
                        extra);
        startActivity(intent, R.anim.push_down_in,
                R.anim.push_up_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 101 returns from another page. If it reports detailplay, the saved
            // mCurPlayDetailData restores which ring the notification refers to.
            if (requestCode == 101) {
                if (data != null) {
                    boolean detailPlay = data.getBooleanExtra("detailplay",
                            false);
                    if (detailPlay) { // 跳转到触屏点播的播放详细页，
                        //以下判断当前的播放item 是否和通知播放的item同一个
                        PlayState playerState=getPlayer().playbackEngine.getPlayState();
                        PlayableItem selPlayableItem=getPlayer().currentItem;
                        if (mCurPlayDetailData!=null){
                            ExclPagePlayDetailData detailData = (ExclPagePlayDetailData) mCurPlayDetailData;
                            mCurNotificationRingItem=detailData.mPlayNotiItem;
                            // If the player still holds the same item, only the rows repaint.
                            // Otherwise the index and ring come from the detail data, and the
                            // adapter's playing row moves only when the player is PLAYING that
                            // notification item. In both cases the notification is posted again.
                            if (selPlayableItem == mCurPlayItem&&mCurPlayItem!=null) {
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                mCurPlayIndex=detailData.mCurPlayIndex;
                                mCurPlayRingResItem=detailData.mRingItem;
                                //以下代码是：从页面详细页返回到首页时，当前播放项需要对应，修改播放位置
                                if (playerState==PlayState.PLAYING&& RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem)){
                                    mCurPlayItem=selPlayableItem;
                                    if (mAdapter!=null){
                                        mAdapter.playingItem=mCurPlayItem;
                                        mAdapter.setPlayingIndex(mCurPlayIndex);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } 
                            }
                            RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
                        }
                    }
                }
            } else if (requestCode == 102
                    && data != null && mSetLocalRingDlg != null) {
                Bundle bundle = data
                        .getBundleExtra("extra_intent_name");
                ContactInfo mContactInfo = (ContactInfo) bundle
                        .getSerializable("extra_bundle_name");
                if (mContactInfo != null) {
                    mSetLocalRingDlg.setContact(mContactInfo);
                    mSetLocalRingDlg.updateViews();
                }
            }
        }else if(requestCode ==102 && resultCode==1){
            toast("对不起，由于某种原因设置联系人来电失败了");
        }
       
    }

    @Override
    protected void handleOtherCommand(int command) {
        super.handleOtherCommand(command);
        switch (command) {
        // 14 is the command that onClickLike passes to login(), so a like that was waiting for
        // login runs here.
        case 14:
            enjoyRing();
            break;
        default:
            break;
        }
    }
    /**
     * The toggle is applied before the server answers. The like flag flips, the count moves by one
     * and the row redraws; unliking never takes the count below 0. For example, liked with 3
     * becomes unliked with 2, and unliked with 0 becomes liked with 1. The request asks for the
     * new state, !mIsRingEnjoy. The failure text is chosen by the old state, and mEnjoyDymInfoMark
     * rides along as args so a failure can undo the change.
     */
    private void enjoyRing() {
        if (mEnjoyDymInfoMark!=null) {
            RingResItem item=mEnjoyDymInfoMark.mRingResItem;
            if (item!=null) {
                RequestQueue threadPool=MyApplication.getInstance().getThreadPool();
                mIsRingEnjoy=item.isLike();
                
                int likeCount=item.getLikeCount();
                if (mIsRingEnjoy){
                    item.setLike(false);
                    if (likeCount>0){
                        likeCount--;
                        item.setLikeCount(String.valueOf(likeCount));
                    }
                }else{
                    item.setLike(true);
                    likeCount++;
                    item.setLikeCount(String.valueOf(likeCount));
                }
                mEnjoyDymInfoMark.mAdapter.notifyDataSetChanged();

                String uid = AppSession.getInstance().getConfigInfo().getUserId();
                threadPool.addRequest(
                    new SetOrCancelLikeRequest(uid,item.getId(),
                            item.getType(),!mIsRingEnjoy),
                    mIsRingEnjoy?String.format("由于网络原因，取消喜欢\"%s\"失败", item.getTitle()):
                       String.format("由于网络原因，喜欢\"%s\"失败", item.getTitle()),
                            mEnjoyDymInfoMark, this);
            }
        }
    }

    /**
     * A successful completion under id 133 posts message 100010 with the label one second later,
     * and that message shows the like result dialog. A null or failed result goes to the error
     * path with error -1.
     */
    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult result,int requestId, String showMsg,
                                                 Object args) {
        if (result!=null&&!result.requestFailed()){
            switch (requestId) {
                case 133:
                    Message msg = mHandler.obtainMessage(100010, 0, 0, args);
                    mHandler.sendMessageDelayed(msg, 1000);
                    break;

                default:
                    break;
            }
        }else{
            onBackgroundPoolRequestError(-1, requestId, showMsg, args);
        }
    }

    /**
     * Id 133 is the like request whose args are an EnjoyDymInfoLabel. Its revert is posted to the
     * UI thread because it touches the adapter.
     */
    @Override
    public void onBackgroundPoolRequestError(int error, int requestId,
                                             final String msg, final Object args) {
        switch (requestId) {
            case 133:
                mHandler.postEvent(new Runnable() {
                    @Override
                    public void run() {
                        onSetOrCancelLikeRingFailed(msg,args);
                    }
                });
                break;

            default:
                break;
        }
    }
    /**
     * Undoes the optimistic toggle by flipping the item's current state again, with the same floor
     * at zero. For example, a like that made the count 5 fails and the ring becomes unliked with
     * 4. The message shown is the failure text chosen in enjoyRing.
     */
    final void onSetOrCancelLikeRingFailed(String msg,Object args){
        EnjoyDymInfoLabel enjoyDymInfoMark=(EnjoyDymInfoLabel)args;
        RingResItem item=enjoyDymInfoMark.mRingResItem;
        if (item!=null){
            int likeCount=item.getLikeCount();
            if (item.isLike()){
                item.setLike(false);
                if (likeCount>0){
                    likeCount--;
                    item.setLikeCount(String.valueOf(likeCount));
                }
            }else{
                item.setLike(true);
                likeCount++;
                item.setLikeCount(String.valueOf(likeCount));
            }
            enjoyDymInfoMark.mAdapter.notifyDataSetChanged();
            toast(msg);
        }
    }
    /**
     * Besides the base requests, this cancels the next-page request (-1) and the first-page
     * request (243) held by the HTTP manager.
     */
    @Override
    protected void cancelAllRequest() {
        super.cancelAllRequest();
        HttpRequestManager.instance.cancel(Integer.valueOf(-1));
        HttpRequestManager.instance.cancel(Integer.valueOf(243));
    }

    @Override
    public void onClickPlay(int position, RingResItem ringItem) {
        // When playOrStop returns 1, the adapter's playing row moves to mCurPlayIndex and
        // playingItem to mCurPlayItem. If the row changed, any running download stops and its
        // state resets, so progress never shows on the wrong row. A notification for this ring in
        // this column is then posted with stat "2"; a result of 0 records stat "3" instead.
        int result = playOrStop(ringItem, position);
        mCurPlayRingResItem = ringItem;
        if (result == 1) {
            if (mAdapter != null) {
                int oldPlayingIndex = mAdapter.playingIndex;
                mAdapter.setPlayingIndex(mCurPlayIndex);
                if (oldPlayingIndex != mCurPlayIndex) {
                    stopDownload();
                    mAdapter.setDownloadState(0);
                }
                mAdapter.playingItem = mCurPlayItem;
            }
            mCurNotificationRingItem=new NotificationRingItem(mColumn.id,mCurPlayRingResItem.getId(),
                    mCurPlayRingResItem.getTitle(),mCurPlayRingResItem.mSinger,mCurPlayRingResItem);
            RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
            analyseRingOptStat(ringItem, "2", position);
        } else if (0 == result) {
            analyseRingOptStat(ringItem, "3", position);
        }
    }

    /**
     * Sends the last ring back through the same play-or-stop path as a row tap, at its saved
     * index. It does nothing once mCurPlayRingResItem has been cleared.
     */
    @Override
    public void onClickNotificationPlay() {
        if (mCurPlayRingResItem!=null){
            onClickPlay(mCurPlayIndex,mCurPlayRingResItem);
        }
    }

    public void onClickRingItem(int position, RingResItem ringItem) {
        onClickPlay(position, ringItem);
    }

    /**
     * Row, ring and adapter are kept together so the like can run now or after login. With no
     * config, or no logged-in user, login(14) defers it to handleOtherCommand.
     */
    public void onClickLike(int position, RingResItem ringItem) {
        mEnjoyDymInfoMark=new EnjoyDymInfoLabel(position,ringItem,mAdapter);
        ConfigInfo ci=AppSession.getInstance().getConfigInfo();
        if (ci!=null&&!ci.isNotLogin()) {
            enjoyRing();
        } else {
            login(14);
        }
    }

    @Override
    public void onClickSetColorRing(int position, RingResItem ringItem) {
        if (ringItem != null) {
            setColorRing(ringItem, false, position);
        }
    }

    /**
     * A tap on a new row stops any download and expands that row; a tap on the expanded row
     * collapses it (-1). The operator is taken from the config only when there is a caller and the
     * user is logged in, and is 0 otherwise. If the ring can be set neither locally nor as a color
     * ring for that operator, the configured invalid-ring tip is shown.
     */
    @Override
    public void onClickOpen(int position, RingResItem ringItem) {
        int operator = 0;
        stopDownload();
        if (mAdapter.selectedIndex != position) {
            mAdapter.setDownloadState(0);
            mAdapter.setSelectedIndex(position);
            ConfigInfo ci = AppSession.getInstance().getConfigInfo();
            int curOperator = ci != null && ci.hasCaller() && ci.isLogin() ? ci.getOperator() : operator;
            if (!ringItem.isCanSetLocal() && !ringItem.isCanSetColorRing(curOperator)) {
                toast(MyApplication.getInstance().getClientConfig().mInvalidRingTip);
            }
        } else {
            mAdapter.setDownloadState(0);
            mAdapter.setSelectedIndex(-1);
        }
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
     * The playing row is reset to -1 so that no row stays marked as playing after the failure.
     */
    @Override
    protected void onPlayerError(String errMsg) {
        super.onPlayerError(errMsg);
        if (mAdapter!=null){
            mAdapter.setPlayingIndex(-1);
        }
    }


    /**
     * The stat is recorded for mCurPlayRingResItem, not for the tapped ring. Any download is
     * stopped. Only when the network is up is the ring remembered and the set-local-ring flow
     * opened with source "4"; mOnlyDown false means download then set.
     */
    @Override
    public void onClickDownload(int position, RingResItem ringItem) {
        mOnlyDown=false;
        analyseRingOptStat(mCurPlayRingResItem, RingStat.OPT_CLICK_SET,
                position);
        stopDownload();
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            mDownloadItem = ringItem;
            setLocalRing("4", ringItem, position);
        }
    }
    /**
     * The same flow as onClickDownload, but mOnlyDown true means the ring is only downloaded.
     */
    @Override
    public void onClickOnlyDownload(int position, RingResItem ringItem) {
        mOnlyDown=true;
        analyseRingOptStat(mCurPlayRingResItem, RingStat.OPT_CLICK_DOWNLOAD,
                position);
        stopDownload();
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            mDownloadItem = ringItem;
            setLocalRing("4", ringItem, position);
        }
    }
    
    /**
     * The label is kept so that gotoSendSongActivity can attach the shared ring. The stat carries
     * the ring's name and audio URL.
     */
    @Override
    public void onClickShare(int position, RingResItem ringItem) {
        if (ringItem != null) {
            mShareDymInfoLabel = new EnjoyDymInfoLabel(position, ringItem,
                    mAdapter);

            StatInfo statInfo = new StatInfo(mLoc, mLocId, mLocName,
                    mLocType, ringItem.getId(), NewStat.OBJTYPE_RING, position);
            RingResExt ext = new RingResExt();
            ext.ringname = ringItem.getTitle();
            ext.audiourl = ringItem.getAudioUrl();
            statInfo.ext = ext;
            shareRingItem(ringItem, statInfo,null);
        }
    }
    private EnjoyDymInfoLabel mShareDymInfoLabel;
    /**
     * Opens the ring's detail page for this column. It also saves an ExclPagePlayDetailData, so
     * that onActivityResult can restore the playing row and the notification on return.
     */
    @Override
    public void onClickComment(int position, RingResItem ringResItem) {
        if (ringResItem != null) {
            
            StatInfo statInfo = new StatInfo(mLoc, mLocId, mLocName,
                    mLocType, ringResItem.getId(), NewStat.OBJTYPE_RING, position);
            
            gotoRingDetailActivity(ringResItem, mCurPlayCategory,
                    position, true, "column", mColumn.id, mColumn.name, mFromPid, statInfo);
            NotificationRingItem playingItem=new NotificationRingItem(mColumn.id,ringResItem.getId(),
                    ringResItem.getTitle(),ringResItem.mSinger,ringResItem);
            mCurPlayDetailData=new ExclPagePlayDetailData(
                    mCurPlayCategory, position,null,playingItem,ringResItem);
        }
    }

    @Override
    public void onClickDownloadCtrl(int position, RingResItem ringItem) {
        // State 1 stops the download and moves to 2. Any other state starts a new download of
        // mDownloadItem and moves to 1. So 0 goes to 1, 1 goes to 2, and 2 goes back to 1 with a
        // fresh downloader.
        if (mAdapter.downloadState == 1) {
            stopDownload();
            mAdapter.setDownloadState(2);
        } else {
            startDownload();
            mAdapter.setDownloadState(1);
        }
    }

    @Override
    public void onClickDelete(int position, RingResItem ringItem) {
        // do nothing
    }

    @Override
    protected String formatAudioCacheFileName(Object data) {
        return formatPlayCacheFileByRingItem((RingResItem) data);
    }

    @Override
    protected PlayableItem createPlayableItem(Object data, String cacheFilePath) {
        return data == null ? null : createPlayableItemByRingItem(
                (RingResItem) data, cacheFilePath);
    }
    /**
     * Items match only when they are the same instance and the second index equals the current
     * play index.
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem item1,
            PlayableItem item2, int playIndex1, int playIndex2) {
        return (item1 == item2 && playIndex2 == mCurPlayIndex);
    }


    @Override
    protected void onDownloadRingring(String cachePath) {
        final String playableItemCachePath=cachePath;
        // Runs on the UI thread. It re-enables the row buttons and writes the current ring back
        // into the list at mCurPlayIndex. When a cache path came back, it plays the ring from that
        // file and clears mCurPlayRingResItem, after which notification play does nothing until
        // another ring is tapped.
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                setPlayItemMask(false);
                // 用下载后的铃声更新列表中的当前项
                if (mRingResult != null && mRingResult.wks != null) {
                    mRingResult.wks.set(mCurPlayIndex, mCurPlayRingResItem);
                }
                if (playableItemCachePath != null) {
                    PlayableItem mPlayableItem = createPlayableItemByRingItem(mCurPlayRingResItem,
                            playableItemCachePath);
                    if (mPlayableItem!=null)
                        doPlayCached(mPlayableItem, mCurPlayRingResItem);
                    mCurPlayRingResItem = null;
                }
            }
        });

    }
    @Override
    public void onDownloadStarted(WebMusicItem item) {
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                setPlayNotifiExitSecPgFlag();
            }
        });
    }

    /**
     * The field is cleared after stopping, so a second stop does nothing and startDownload always
     * builds a new downloader.
     */
    private void stopDownload() {
        if (mWebDownload != null) {
            mWebDownload.stopDownload();
            mWebDownload = null;
        }
    }

    /**
     * Nothing starts when the item has no download URL. Otherwise the file is saved under the
     * app's download directory with this fragment as listener, and the progress cycle restarts.
     */
    final void startDownload() {
        String downloadUrl = getDownloadUrl(mDownloadItem);
        if (downloadUrl != null) {

            String mTitle = getRingTitle(mDownloadItem, downloadUrl);
            mMusicItem = new WebMusicItem();
            mMusicItem.setFileDownloadUrl(downloadUrl);
            mMusicItem.setFileName(mTitle);

            mWebDownload = new WebDownloader(mMusicItem, mActivity, StoragePathHelper.getInstance()
                    .getDownloadDir(), true);
            mWebDownload.setDownloadInfoListener(this);
            mWebDownload.startAsync();
            mProgressTick = 0;
        }
    }

    /**
     * 服務器返回的結果
     * */
    private void onQueryRingResult(QueryColumnResResult ringRes,
                                         boolean timeout) {
        // The refresh indicator ends in every case. Only a successful, non-empty answer replaces
        // the list: it builds a new adapter, stops the player because the rows changed, caches the
        // answer for the next visit and sets the pull modes. An empty or failed answer keeps any
        // list already on screen.
        mListView.onRefreshComplete();
        if (ringRes != null && ringRes.requestSuccess()
                && ringRes.wks != null
                && !ringRes.wks.isEmpty()) {
            mRingResult = ringRes;
            setAdapter();
            stopPlayer();
            CacheForEverHelper.saveColumnRes(mColumn.id,ringRes);
            setPlayNotifiExitSecPgFlag();
            if (mRingResult.hasMore()) {
                mListView.setMode(Mode.BOTH);
            } else {
                mListView.setMode(Mode.PULL_FROM_START);
                mListView.showNoMoreFooter();
            }
        } else {
            onFailedLayout(timeout ? R.string.network_timeout
                    : R.string.network_exception_retry_later);
        }
    }

    /**
     * On success the paging state is merged and the new rings are appended. On failure the
     * server's description is toasted, or a network message when there was no answer. Either way
     * the refresh ends and the pull modes are recomputed from mRingResult.
     */
    private void onQueryMoreRingResult(QueryColumnResResult moreResult) {
        if (moreResult != null && moreResult.requestSuccess()) {
            mRingResult.merge(moreResult);
            mRingResult.wks.addAll(moreResult.wks);
            mAdapter.notifyDataSetChanged();
        } else {
            if (moreResult != null) {
                toast(moreResult.getReturnDesc());
            } else {
                toast(R.string.network_exception_retry_later,"onQueryMoreRingResult");
            }
        }
        mListView.onRefreshComplete();
        if (mRingResult.hasMore()) {
            mListView.setMode(Mode.BOTH);
        } else {
            mListView.setMode(Mode.PULL_FROM_START);
            mListView.showNoMoreFooter();
        }
    }

     /**
      * A pull-down always reloads from the first page.
      */
     @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshRes();
    }

    /**
     * Page index 0 with a null page id asks for the first page. Timer 243 fires through
     * onTickTimeout if no answer stops it first. This may run on the cache loader's background
     * thread.
     */
    private void refreshRes() {
        BaseRequest2 request = new ColumnResRequest(mColumn.id);
        request.setPageIndex(String.valueOf(0));
        request.setPageId(null);
        
        RequestSender2.create(request,this).send();
        startTimer(243);
    }
    
    /**
     * A list that is already showing stays put after a failed reload; the failed layout replaces
     * it only when nothing has ever loaded.
     */
    private void onFailedLayout(int failedRid){
    	if( mRingResult == null ){
    		showFailedLayout(true);
    	}
    }
    /**
     * When there is no next page, no request is sent, and MSGID_NO_MORE is posted so the pull-up
     * footer still closes.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!requestMoreRing()) {
            mHandler.obtainMessage(MSGID_NO_MORE).sendToTarget();
        }
    }

    /**
     * MSGID_NO_MORE ends the pull-up, MSGID_LOAD_DATA_COMPLETE shows the cached list, 100015
     * closes the like dialog, and 100010 shows the like result.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSGID_NO_MORE://最后一頁
                mListView.onRefreshComplete();
                break;
            case MSGID_LOAD_DATA_COMPLETE:
                String tag = (msg.obj != null) ? (String) msg.obj : null;
                doAsync(tag);
                break;
            case 100015:
                if (mLikeRingResultDlg != null && mLikeRingResultDlg.isShowing()) {
                    mLikeRingResultDlg.dismiss();
                }
                break;
            case 100010:
                likeRingOk(msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * mIsRingEnjoy holds the state before the toggle, so !mIsRingEnjoy is the state just applied.
     * One dialog is reused, and message 100015 closes it after one second.
     */
    private void likeRingOk(Object args) {
        if (args != null) {
            AppStateManager.getInstance().setLikeChanged(!mIsRingEnjoy);
            if (mLikeRingResultDlg == null) {
                mLikeRingResultDlg = new LikeRingResultDialog(mActivity,!mIsRingEnjoy);
            } else {
                mLikeRingResultDlg.setLiked(!mIsRingEnjoy);
            }
            mLikeRingResultDlg.show();
            mHandler.sendEmptyMessageDelayed(100015, 1000);
        }
    }

    /**
     * The next page is the current page index plus one, sent with the server's page id; page 2
     * leads to a request for page 3. Request id -1 marks it in onVolleyResponse and for its timer.
     * Returns false and sends nothing when no result has loaded or no more pages exist.
     */
    private boolean requestMoreRing() {
        boolean hasMore = false;
        if (mRingResult != null && mRingResult.hasMore()) {
            int mPageIndex = mRingResult.getPageIndex();
            int nextPageIndex=mPageIndex+1;
            String mPageId = mRingResult.getPageId();
            ColumnResRequest request = new ColumnResRequest(mColumn.id);
            request.setPageIndex(String.valueOf(nextPageIndex));
            request.setPageId(mPageId);
            request.requestId = -1;
            
            RequestSender2.create(request,this).send();
            startTimer(request.requestId, 0);
            hasMore = true;
        }
        return hasMore;
    }

    // ----------------- begin the callback method that downloading
    // ----------------------------------------

    public void onProgressMax() {
    }

    /**
     * The sizes are read on the download thread and captured as finals. The adapter is updated on
     * the UI thread only when the tick wraps to 0.
     */
    @Override
    public void onProgress(WebMusicItem musicItem) {
        if (musicItem != null) {
            final int currentDownloadingSize = musicItem
                    .getCurrentDownloadingSize();
            final int contentLength = musicItem.getFileLength();

            runOnUiThread(new Runnable() {
                public void run() {
                    mProgressTick = (mProgressTick + 1) % PROGRESS_STEP;
                    if (mProgressTick == 0 && mAdapter != null) {
                        mAdapter.setProgress(currentDownloadingSize,
                                contentLength);
                    }
                }
            });
        }
    }

    /**
     * Resets the row: progress 0, buttons enabled, row collapsed, state 0. The toast then says
     * whether the source was missing or the download itself failed.
     */
    @Override
    public void onError(final boolean fileNotFoundError) {
        runOnUiThread(new Runnable() {
            public void run() {
                setPlayItemMask(false);
                if (mAdapter != null) {
                    mAdapter.setProgress(0, 0);
                    mAdapter.setButtonsDisable(false);
                    mAdapter.setSelectedIndex(-1);
                    mAdapter.setDownloadState(0);
                }
                if (fileNotFoundError) {
                    toast(R.string.down_ring_fail_nofound_source);
                } else {
                    toast(R.string.down_ring_file_fail);
                }
            }
        });
    }

    /**
     * Resets the row the same way as onError, then reports that storage space ran out.
     */
    @Override
    public void onSdcardSpaceError() {
        runOnUiThread(new Runnable() {

            public void run() {
                setPlayItemMask(false);
                if (mAdapter != null) {
                    mAdapter.setProgress(0, 0);
                    mAdapter.setButtonsDisable(false);
                    mAdapter.setSelectedIndex(-1);
                    mAdapter.setDownloadState(0);
                }
                toast(R.string.missMemory);
            }
        });
    }

    /**
     * Resets the row the same way as onError, then reports that the storage card cannot be used.
     */
    @Override
    public void onSdcardInvalid() {
        runOnUiThread(new Runnable() {

            public void run() {
                setPlayItemMask(false);
                if (mAdapter != null) {
                    mAdapter.setProgress(0, 0);
                    mAdapter.setButtonsDisable(false);
                    mAdapter.setSelectedIndex(-1);
                    mAdapter.setDownloadState(0);
                }
                toast(R.string.missSD);
            }
        });
    }

    /**
     * A finished download resets the row the same way as a failure, but shows no message.
     */
    @Override
    public void onDownloadCompleted() {
        runOnUiThread(new Runnable() {

            public void run() {
                setPlayItemMask(false);
                if (mAdapter != null) {
                    mAdapter.setProgress(0, 0);
                    mAdapter.setButtonsDisable(false);
                    mAdapter.setSelectedIndex(-1);
                    mAdapter.setDownloadState(0);
                }
            }
        });
    }

    /**
     * Returns the set-local-ring dialog to its start state. Codes 1, 2 and 3 pick the ring, alarm
     * or SMS failure tip; any other code only resets the dialog.
     */
    final void hintSetLocalRingFaild(int code) {
        if (mSetLocalRingDlg != null) {
            mSetLocalRingDlg.resetState();
            mSetLocalRingDlg.updateViews();
        }
        switch (code) {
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
     * A ViewStub can be inflated once, so the stub reference is dropped after inflating and later
     * calls reuse mFailedLayout.
     */
    private void initFailedLayout() {
        if (mFailedLayout == null) {
            mFailedLayout = mFailedViewStub.inflate();
            mFailedLayout.setOnClickListener(this);
            mFailedViewStub = null;
        }
    }

    /**
     * The list and the failed layout are shown in turn, never both. Hiding does nothing to a
     * failed layout that was never inflated.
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

    @Override
    public void onDialogPlayStart() {
        //当用打开设置铃声页面时，设置铃声页面所有相关视频音频全部停止，停止时，mAdapter也要重置
        if (mAdapter!=null){
            mAdapter.resetPlayState();
            mAdapter.notifyDataSetChanged();
        }
        
    }
    /**
     * On the back key's down action the notification player is flagged as leaving this page; the
     * base class still handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if(event.getAction()==KeyEvent.ACTION_DOWN){
                uninitNotiPlayer();
            }
            break;
        default: break;
        }
        return super.onKeyDown(keyCode, event);
    }
    private ThemeRequestHelper mThemeRequestHelper;
    /**
     * Starts the theme request for free send. Its results arrive in onThemeRequestComplte or
     * onThemeRequestError.
     */
    private void onClickFreeSend() {
        FlowerCollector.onEvent(mActivity, "click_send_on_ring_list");
        mThemeRequestHelper = new ThemeRequestHelper(mActivity,this);
        mThemeRequestHelper.requestThemes(true);
    }

    @Override
    public void onThemeRequestStart(int arg, boolean bshowDialog) {
        // A wait dialog with a 30-second timeout is shown under the request id passed in.
        showWaitDialog(true, 30000, arg);
    }

    @Override
    public void onThemeRequestComplte(FreeSendThemeResult result) {
        // The open wait dialog is reused with a restarted timer under id 1101, so it also covers
        // theme loading. Only the first theme in the list is used. The shared manager is reset and
        // given this listener before loadTheme.
        if (mWaitDialog != null) {
            mWaitDialog.restartTimer();
            mWaitDialog.requestId = 1101;
        } else {
            showWaitDialog(true, 30000, 1101);
        }
        mSendThemeResult = result;
        FreeSendTheme mTheme = result.mFreeSendThemeList.get(0);
        mSendSongThemeManager = SendSongThemeManager.getInstance();
        mSendSongThemeManager.reset();
        mSendSongThemeManager.listener = this;
        mSendSongThemeManager.setTheme(mTheme);
        mSendSongThemeManager.loadTheme(mTheme.mThemeId);
    }

    @Override
    public void onThemeRequestError(String target, final String msg) {
        // Shows the server's message when there is one, otherwise a network message.
        runOnUiThread(new Runnable(){

            @Override
            public void run() {
                 if (msg != null) {
                     toast(msg);
                 } else {
                     toast(R.string.network_exception_retry_later,"freesend");
                 }
                
            }
            
        });
    }

    @Override
    public void onThemeLoadComplete(final ThemeLoadItem dreamer) {
        // Opens the send page only for a load that finished with STATE_OK and was not cancelled.
        // The loaded result is cleared afterwards.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (dreamer != null) {
                    if (FreeSendThemeListener.STATE_OK == dreamer.mState && !dreamer.isCanceled()) {
                        gotoSendSongActivity(dreamer);
                        dreamer.mLoadResult = null;
                    }
                }
            }
        });
    }

    @Override
    public void onThemeLoadError(ThemeLoadItem dreamer) {
        // Closes the wait dialog and reports that the theme source could not be found.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                toast(R.string.down_ring_fail_nofound_source);
            }
        });

    }

    @Override
    public void onThemeLoadStart(ThemeLoadItem dreamer) {

    }

    @Override
    public void onThemeRequestMoreComplete(FreeSendThemeResult result) {

    }

    @Override
    public void onThemeNoMore() {
    }

    /**
     * Passes the theme result, the shared ring if one was chosen, the play flag, and the column's
     * id and name when a column exists. Request code 101 brings the result back to
     * onActivityResult.
     */
    final void gotoSendSongActivity(ThemeLoadItem dreamer) {
        Intent intent = new Intent(mActivity,FreeSendActivity.class);
        intent.putExtra("share_work_theme_result", mSendThemeResult);
        if (mShareDymInfoLabel != null) {
            intent.putExtra("share_work_item", mShareDymInfoLabel.mRingResItem);
        }
        intent.putExtra("share_work_from_type", 1);
        intent.putExtra("share_work_is_playing", mIsShareRingPlaying);
        intent.putExtra("from_type", "from_column");
        if(mColumn!=null){
            intent.putExtra("from_oid", mColumn.id);
            intent.putExtra("from_onm", mColumn.name);
        }
        startActivityForResult(intent, 101,
                R.anim.push_left_in, R.anim.push_right_out);
    }
    private boolean mIsShareRingPlaying=false;
    public void onShareRing(RingResItem item) {
    }
    @Override
    public void notifySetColorRingAdapter() {
        if (mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The timer for the answering id stops first so it cannot later fire as a timeout. A showMsg
     * of true counts as a failure and the handler gets null. The first-page id also closes the
     * wait dialog.
     */
    @Override
    public void onVolleyResponse(BaseResult baseResult, int method,
            boolean showMsg, StatInfo2 args) {
        stopTimer(method);
        QueryColumnResResult result = null;
        switch (method) {
            case 243: {
                dismissWaitDialog();
                if (baseResult != null && !showMsg) {
                    result = (QueryColumnResResult) baseResult;
                    onQueryRingResult(result, false);
                }else {
                    onQueryRingResult(null, false);
                }
                break;
            }
            case -1: {
                if (baseResult != null && !showMsg) {
                    result = (QueryColumnResResult) baseResult;
                    onQueryMoreRingResult(result);
                }else {
                    onQueryMoreRingResult(null);
                }
                break;
            }
        }
    }
    /**
     * Appends the column name to the location. For example, "home" with column "Hot" gives
     * "home|Hot", and a null mLoc becomes "null|Hot". Name and id become the stat location, and an
     * entry stat is recorded.
     */
    private void analyseColumn(){
        if(mColumn!=null){
            mLoc=mLoc+"|"+mColumn.name;
            mLocType=NewStat.LOCTYPE_COLUMN;
            mLocName=mColumn.name;
            mLocId=mColumn.id;
            analyseUserOptStat(mLoc, mLocId, "铃声栏目",
                    "1", 0, null);
        }
    }
    /** While a ring is downloaded to be set, the list's buttons rest; false lets them work again. */
    private void setPlayItemMask(boolean mask) {
        if (mAdapter != null) {
            mAdapter.setButtonsDisable(mask);
        }
    }

    /** Plays the ring from the file it was just downloaded to, as the playing row's item. */
    private void doPlayCached(PlayableItem item, RingResItem ringItem) {
        if (getPlayer() != null) {
            mCurPlayItem = item;
            if (mAdapter != null) {
                mAdapter.playingItem = item;
            }
            getPlayer().playItem(item);
        }
    }

    private EnjoyDymInfoLabel mEnjoyDymInfoMark;
    
    /**
     * Adds the ring to the base detail data so that returning from the detail page can restore
     * mCurPlayRingResItem.
     */
    public class ExclPagePlayDetailData extends PlayDetailData{
        public RingResItem mRingItem;

        public ExclPagePlayDetailData(int mCurPlayCategory, int position,
                                      android.widget.BaseAdapter mPlayInfo,NotificationRingItem mPlayNotiItem,RingResItem item) {
            super(mCurPlayCategory, position,mPlayInfo,mPlayNotiItem);
            mRingItem=item;
        }
    }
    /**
     * Row position, ring and adapter are kept together as a like request's args. This lets the
     * failure path revert the right item and redraw the right list.
     */
    public static final class EnjoyDymInfoLabel {
        public int mPosition;
        public RingResItem mRingResItem;
        public RingResAdapter mAdapter;
        
        public EnjoyDymInfoLabel(int position, RingResItem item, RingResAdapter adapter) {
            this.mPosition = position;
            this.mRingResItem = item;
            this.mAdapter = adapter;
        }
    }
}
