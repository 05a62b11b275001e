/*
 * Drives the ask-ring square: a pull-to-refresh list of asks with a header tab that opens the
 * user's about-me page. A pull down sends a QueryAskRingListRequest, a pull up asks for the next
 * page of the same result, and cancelAllRequest cancels both on the list timeout or on destroy.
 * askRingResult holds the loaded data, which refreshList turns into a new AskRingListAdapter.
 * Download callbacks from a WebDownloader started for an answer's ring, player callbacks and
 * results from other screens all feed back into that adapter and the header badge.
 */
package com.iflytek.ui.seekring;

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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.addoneask.AddOneAskResult;
import com.iflytek.http.protocol.askringres.QueryAskRingListRequest;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.act.SeekRingDetailActivity;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.fragment.adapter.AskRingListAdapter;
import com.iflytek.ui.fragment.adapter.AskRingItemListener;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;

/**
 * 广场Fragment
 */
public class SeekringSquareFragment extends BaseBLIVFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, DialogCancelListener, DownloadInfoListener{
	
    /**
     * Copied from SeekringPlayDetailData when a detail page returns with playback; nothing else in
     * this class assigns it.
     */
    int ringSetType;
    
    /**
     * The last loaded list; while it is null, refreshList shows the error text and a pull up only
     * ends the indicator.
     */
    QueryAskRingListResult askRingResult;
    
    /**
     * Handle of the first-page request, kept so cancelAllRequest can cancel it; set in
     * requestAskRingList and nulled on cancel.
     */
    private RequestHandler askRingRequest;
    private HttpRequestListener2 askRingListener = new AskRingListListener(this);
    
    /**
     * Handle of the next-page request sent by onPullUpToRefresh, cancelled the same way.
     */
    private RequestHandler moreRequest;
    private HttpRequestListener2 moreListener = new MoreAskRingListener(this);
    
    /**
     * Set when a next-page request goes out, and blocks a second one while it is set; in this
     * class it is cleared only when that request is cancelled.
     */
    boolean isLoadingMore = false;

    /**
     * Row callbacks handed to every AskRingListAdapter this class builds.
     */
    AskRingItemListener itemListener = new AskRingItemHandler(this);
    
    PullToRefreshListView listView;
    /**
     * Replaced rather than updated whenever the list data changes, and null until a list loads,
     * which is why most callbacks below check it.
     */
    AskRingListAdapter adapter;
    
    private View headerView;
    private View tabLayout;
    private TextView aboutMeText;
    private View newMsgView;
    private TextView errorText;
    /**
     * Inflated at most once, on the first error, and then dropped.
     */
    private ViewStub viewStub;
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cacheTask is a field initialised when the fragment is constructed, so it is already set
        // when it is started here, before any view exists.
        CacheForEverHelper.runAsync(cacheTask);
        View rootView = inflater.inflate(R.layout.seekring_refresh_listview, null);
        viewStub = (ViewStub) rootView.findViewById(R.id.view_stub);
        // The header is inflated on its own and added to the ListView before any adapter is set,
        // which older ListView versions require of addHeaderView.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.seekring_square_header, null);
        tabLayout = headerView.findViewById(R.id.seek_ring_tab_layout);
        aboutMeText = (TextView)headerView.findViewById(R.id.seek_ring_aboutme_tv);
        newMsgView = headerView.findViewById(R.id.aboutme_newmsg);
        tabLayout.setOnClickListener(this);
        
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        listView.setClickBackTopListener(new BackTopClickListener(this));
        ((ListView)listView.getRefreshableView()).setFastScrollEnabled(false);
        
        // The pull header is 50 dp converted to pixels for this screen, e.g. 100 px at density
        // 2.0.
        listView.setHeaderDefaultSize(DensityUtils.dip2px(50.0f, mActivity));
        listView.setOnRefreshListener(this);
        ((ListView)listView.getRefreshableView()).addHeaderView(headerView);
        
        // These three location fields tag the statistics calls from this page; the same mLoc
        // serves the entry event here and the exit event in onDestroy.
        mLoc = "发现|求铃";
        mLocName = "求铃";
        mLocType = NewStat.LOCTYPE_SEEKRING;
        analyseUserOptStat(mLoc, "", "", "1",
                0, null);
        
        return rootView;
    }
    
    @Override
    protected String formatAudioCacheFileName(Object obj) {
        RingResItem item  = (RingResItem) obj;
        // A null item yields a null file name rather than an exception.
        return item == null ? null : formatPlayCacheFileByRingItem(item);
    }
    
    @Override
    protected PlayableItem createPlayableItem(Object obj, String cacheFileName) {
        RingResItem item  = (RingResItem) obj;
        
        return item == null ? null : createPlayableItemByRingItem(item, cacheFileName);
    }
    
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem item1, PlayableItem item2, int index1,
            int index2) {
        // Items are compared by reference, and only the second index is checked against the
        // current play index; index1 is not consulted.
        return item1 == item2 && index2 == mCurPlayIndex;
    }
    
    /**
     * 刷新铃声设置状态
     */
    @Override
    public void notifySetColorRingAdapter () {
        // Rows are redrawn in place so ring-setting marks update without rebuilding the adapter.
        adapter.notifyDataSetChanged();
    }
    
    private Runnable cacheTask = new AskRingCacheTask(this);
    
    @Override
    protected void onHandleInitLogic() {
        // Puts the list into its refreshing state; the list request itself goes out from
        // onPullDownToRefresh.
        listView.setRefreshing(true);
    }
    
    @Override
    protected void handleOtherCommand(int command) {
        switch (command) {
            // 24 is the code openAboutMe passes to login, so this case opens the about-me page
            // again; every command, including 24, still reaches super afterwards.
            case 24: {
                    openAboutMe();
                break;
            }
            default:
            break;
        }
        
        super.handleOtherCommand(command);
    }
    
    @Override
    public void onResume() {
        // The badge and the header text are refreshed on each resume, so a login or a message read
        // elsewhere shows when the user returns.
        setAboutMeVisible(AppStateManager.getInstance().hasNewAboutMeMsg);
        if(isLoggedIn()) {
            aboutMeText.setText(R.string.askring_about_me);
        }else {
            aboutMeText.setText(R.string.askring_about_me_unlogin);
        }
        
        super.onResume();
    }
    
    private static boolean isLoggedIn(){
        return AppSession.getInstance().getAccountInfo().isLogin();
    }
    
    private void setAboutMeVisible(boolean visible) {
        if (visible) {
            newMsgView.setVisibility(View.VISIBLE);
        } else {
            newMsgView.setVisibility(View.GONE);
        }
    }
    
    private boolean requestAskRingList() {
        QueryAskRingListRequest askRingRequest = new QueryAskRingListRequest();
        // The handle goes to the field, which the local of the same name shadows, so a later
        // timeout or destroy can cancel this request; the timer is keyed by the request type.
        this.askRingRequest = RequestSender.send(askRingRequest, askRingListener,
                askRingRequest.getParams());
        startTimer(askRingRequest.requestType, 0);
        // Always returns true.
        return true;
    }
    
    void refreshList(boolean isError) {
        if (askRingResult != null) {
            // A fresh adapter is built over the result's item list on every refresh, so row state
            // held by the old adapter, such as its playing item, is not carried over.
            adapter = new AskRingListAdapter(mActivity, itemListener,
                    askRingResult.mAskRingItems,(ListView)listView.getRefreshableView());
            listView.setAdapter(adapter);
            
            // The first argument false hides the error text and shows the list.
            showListOrError(false, true);
            
            // Pull-up paging is enabled only while the result reports more pages; otherwise only
            // pull down is allowed.
            if (askRingResult.hasMore()) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            // With no data the error text shows, and isError picks the network message over the
            // no-resource one, e.g. refreshList(true) after a timeout shows net_fail_tip.
            showListOrError(true, isError);
        }
    }
    
    /**
     * Going by the code, isList true shows the error text and hides the list, and false does the
     * reverse; isNetError matters only when isList is true.
     */
    final void showListOrError(boolean isList, boolean isNetError) {
        if (isList) {
            if (errorText == null) {
                // A ViewStub can be inflated only once, so the stub reference is dropped and a
                // non-null errorText records that the inflation has happened.
                errorText = (TextView) viewStub.inflate();
                viewStub = null;
                // Tapping the error text retries through onClick.
                errorText.setOnClickListener(this);
            }
            errorText.setVisibility(View.VISIBLE);
            
            listView.setVisibility(View.GONE);
            
            if (isNetError) {
                errorText.setText(getString(R.string.net_fail_tip));
            } else {
                errorText.setText(getString(R.string.no_resource_try_click_again));
            }
        } else {
            // If the error text was never inflated the list was never hidden, so there is nothing
            // to swap back.
            if (errorText != null) {
                listView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        switch (msg.what) {
            // Message 100001 rebuilds the list only when data exists, then posts empty message 1
            // through mHandler either way.
            case 100001:
                if (askRingResult != null) {
                    refreshList(false);
                }
                mHandler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onTickTimeout(int timeoutWhat) {
        super.onTickTimeout(timeoutWhat);
        // The wait dialog is dismissed and the timeout toast shown for every timeout code, not
        // only the list one.
        dismissWaitDialog();
        switch (timeoutWhat) {
            // For 190 both list requests are cancelled, the pull indicator stops and the list is
            // redrawn; with no loaded result this shows the network-failure text, with one the old
            // data stays visible.
            case 190:
                cancelAllRequest();
                listView.onRefreshComplete();
                refreshList(true);
                break;
            
            default:
                break;
        }
        toast(getString(R.string.network_timeout));
    }

    @Override
    protected void cancelAllRequest() {
        super.cancelAllRequest();
        
        // isLoadingMore is reset only here, when a pending next-page request is cancelled; with
        // none pending the flag is left as it was.
        if (moreRequest != null) {
            moreRequest.cancel();
            moreRequest = null;
            isLoadingMore = false;
        }

        if (askRingRequest != null) {
            askRingRequest.cancel();
            askRingRequest = null;
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v == errorText) {
            // 重试
            showListOrError(false, true);
            requestAskRingList();
        } else if(v == tabLayout) {
            openAboutMe();
        }
    }
    
    private void openAboutMe() {
        if(isLoggedIn()) {
            // Logged-in users open the about-me page for request 1002, which onActivityResult uses
            // to clear the badge; others go to login with command 24.
            Intent i = new Intent(mActivity,
                    SeekRingAboutMeActivity.class);
            startActivityForResult(i, 1002, R.anim.push_left_in, R.anim.push_right_out);
        }else {
            login(24);
        }
    }
    
    /**
     * The downloader of the current answer ring and its item, both set in startDownloadAnswerRing;
     * stopDownload clears the downloader.
     */
    WebDownloader downloader;
    WebMusicItem downloadItem;
    
    /*===================== 下载铃声回调接口begin ======================*/

    @Override
    public void onDownloadRingring(final String url) {
        // Each callback below hands its UI work to runOnUiThread, so views are touched only on the
        // main thread whatever thread the downloader calls from.
        mActivity.runOnUiThread(new DownloadRingringRunnable(this, url));
    }

    @Override
    public void onDownloadStarted(WebMusicItem webMusicItem) {
        mActivity.runOnUiThread(new DownloadStartedRunnable(this));
    }

    @Override
    public void onProgress(WebMusicItem webMusicItem) {
        // A progress update is posted only when the item, the activity and a list adapter all
        // exist; otherwise it is dropped.
        if (webMusicItem != null) {
            if (mActivity != null) {
                final int curSize = webMusicItem.getCurrentDownloadingSize();
                final int totalSize = webMusicItem.getFileLength();
                LogUtils.log("yychai", "进度：" + curSize + "/" + totalSize);
                if (adapter != null) {
                    mActivity.runOnUiThread(new DownloadProgressRunnable(this, curSize, totalSize));
                }
            }
        }
    }

    @Override
    public void onError(boolean checkNetwork) {
        // The error, SD card and completion callbacks likewise do nothing when no list adapter
        // exists.
        if (adapter != null) {
            mActivity.runOnUiThread(new TipsToastRunnable(this, checkNetwork));
        }
    }

    @Override
    public void onSdcardSpaceError() {
        if (adapter != null) {
            mActivity.runOnUiThread(new SdcardSpaceErrorRunnable(this));
        }
    }

    @Override
    public void onSdcardInvalid() {
        if (adapter != null) {
            
            mActivity.runOnUiThread(new SdcardInvalidRunnable(this));
        }
    }

    @Override
    public void onDownloadCompleted() {
        // Completion also requires downloadItem and mActivity to be non-null.
        if (adapter != null && downloadItem != null && mActivity != null) {
            mActivity.runOnUiThread(new DownloadCompletedRunnable(this));
        }
    }
    
    /*===================== 下载铃声回调接口end ======================*/
    
    QueryAskRingListResult.AskRingItem currentAskRingItem;
    
    /**
     * The ask whose answer ring startDownloadAnswerRing downloads; it must carry an answer with a
     * ring item for a download to start.
     */
    QueryAskRingListResult.AskRingItem askRingItem;
    
    int currentIndex;
    
    /**
     * The dialog updated by contact-picker results for request 102 and by local-ring failures;
     * null when none is set.
     */
    SetLocalRingDialog setRingDialog;
    
    int downloadState = 0;
    
    @Override
    public void onDialogPlayStart() {
        if (adapter != null) {
            // Clearing playingItem stops the list from marking any row as playing once a dialog
            // starts playback.
            adapter.playingItem = null;
            adapter.notifyDataSetChanged();
        }
    };
    
    @Override
    protected void onPlayerStarted(){
        super.onPlayerStarted();
        // Player start and stop only redraw rows, so they rebind against the new play state.
        if (adapter!=null)
            adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onPlayerStopped(){
        super.onPlayerStopped();
        if (adapter!=null)
            adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onPlayerError(String error){
        super.onPlayerError(error);
        if (adapter!=null){
            // On a player error the playing index becomes -1, so no row stays marked as playing.
            adapter.setPlayingIndex(-1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Every pull down requests the first page again.
        requestAskRingList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // done records whether the pull indicator should stay up: it stays while a next-page
        // request is out and is stopped at once otherwise.
        boolean done = false;
        if (askRingResult != null) {
            // A second pull while loading keeps the indicator and sends nothing, so at most one
            // next-page request is out at a time.
            if (isLoadingMore) {
                done = true;
            } else if (!askRingResult.hasMore()) {
                // With no more pages the user is told so, and since done stays false the indicator
                // is stopped below.
                toast(R.string.toast_no_more);
            } else {
                isLoadingMore = true;
                QueryAskRingListRequest pageRequest = new QueryAskRingListRequest();
                
                // The next page keeps the result's page id and asks for the following index, e.g.
                // a result at page index 2 requests index 3.
                pageRequest.setPageId(askRingResult.getPageId());
                pageRequest.setPageIndex(askRingResult.getPageIndex() + 1);
                
                moreRequest = RequestSender.send(pageRequest,
                        moreListener, pageRequest.getParams());
                startTimer(pageRequest.requestType, 0);
                done = true;
            }
        }

        if (!done) {
            listView.onRefreshComplete();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reaches the post, detail and contact branches; the contact-failure and
        // about-me branches below run only for other result codes.
        if (resultCode == Activity.RESULT_OK) {
            if (1001 == requestCode) {
                if (data != null) {
                    AddOneAskResult addOneAskResult = (AddOneAskResult) data
                            .getSerializableExtra("result");
                    if (addOneAskResult != null) {
                        // A new ask goes to the top of the loaded list and a fresh adapter is set;
                        // with no loaded list it is not added.
                        QueryAskRingListResult.AskRingItem newItem = addOneAskResult.mAskRingItem;
                        if (newItem != null && askRingResult != null) {
                            ArrayList<QueryAskRingListResult.AskRingItem> items = askRingResult.mAskRingItems;
                            if (items != null) {
                                items.add(0, newItem);
                                adapter = new AskRingListAdapter(mActivity,
                                        itemListener, askRingResult.mAskRingItems,
                                        (ListView)listView.getRefreshableView());
                                listView.setAdapter(adapter);
                            }
                        }
                    }
                }

            } else if (101 == requestCode) {
                // Play state is taken from mCurPlayDetailData only when the detail page set
                // detailplay.
                if (data.getBooleanExtra("detailplay", false)) {
                    PlayState ps = getPlayer().playbackEngine.getPlayState();
                    PlayableItem item =  getPlayer().currentItem;
                    if (mCurPlayDetailData != null) {
                        SeekringPlayDetailData detailData = (SeekringPlayDetailData) mCurPlayDetailData;
                        mCurNotificationRingItem = detailData.mPlayNotiItem;
                        // The detail's index, category and ring-set type are adopted only when the
                        // player now holds an item other than mCurPlayItem, or none was tracked.
                        if (item != mCurPlayItem || mCurPlayItem == null) { 
                            mCurPlayIndex = detailData.mCurPlayIndex;
                            mCurPlayCategory = detailData.mCurPlayCat;
                            ringSetType = detailData.ringSetType;
                            
                            // A row is marked only while the engine is playing and the
                            // notification manager reports this ring as current.
                            if (ps == PlayState.PLAYING && RingPlayAtNotificationManager.getInstance()
                                    .isCurrent(mCurNotificationRingItem)) {
                                mCurPlayItem = item;
                                
                                // 不重新生成列表，只修改Adapter
                                AskRingListAdapter adapter = (AskRingListAdapter) detailData.mCurPlayAdatper;
                                if (adapter != null) {
                                    adapter.playingItem = item;
                                    adapter.setPlayingIndex(mCurPlayIndex);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // The notification is posted for any returned detail data, whether or not
                        // the play state changed.
                        RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
                    }
                }
            } else if (requestCode == 102) {
                if (data != null && setRingDialog != null) {
                    // The picked contact arrives as a Serializable ContactInfo inside a bundle;
                    // the dialog is given it and reset.
                    Bundle myBundle = data.getBundleExtra("extra_intent_name");
                    ContactInfo info = (ContactInfo)myBundle.getSerializable("extra_bundle_name");
                    if (info != null) {
                        setRingDialog.setContact(info);
                        setRingDialog.resetState();
                    }
                }
            } 
        } else if (requestCode == 102 && resultCode == 1) {
            toast("对不起，由于某种原因设置联系人来电失败了");
        } else if (requestCode == 1002) {
            // Returning from the about-me page with any result code other than RESULT_OK marks the
            // messages seen and hides the badge.
            AppStateManager.getInstance().hasNewAboutMeMsg = false;
            setAboutMeVisible(false);
        }
    }
    
    
    
    @Override
    public void onPause() {
        super.onPause();
        // Page-end statistics are recorded after the base pause.
        this.flowerCollectorPageEnd();
    }
    
    @Override
    public void onDestroy() {
        // Pending list requests are cancelled first, then the exit event is logged, playback
        // stopped and the notification flag set, all before the base teardown.
        cancelAllRequest();
        analyseUserOptStat(mLoc, "", "", "15", 0,
                null);
        stopPlayer();
        setPlayNotifiExitSecPgFlag();
        super.onDestroy();
    }
    
    /**
     * item must be non-null, since its answer is read unguarded.
     */
    void goSeekRingDetailPage(QueryAskRingListResult.AskRingItem item) {
        Intent intent = new Intent(mActivity, SeekRingDetailActivity.class);
        QueryAskRingListResult.AnswerInfo answerInfo = item.mAnswerInfo;
        Bundle bundle = new Bundle();
        bundle.putSerializable("askring_item", item);
        // 只有已采纳的答案才随详情页一起传递
        if (answerInfo != null && answerInfo.mIsTaked) {
            bundle.putSerializable("answer_info", answerInfo);
        }
        // Everything travels in one bundle under come_from_seekringtab, together with this page's
        // location tag.
        bundle.putString("tag_loc", mLoc);
        intent.putExtra("come_from_seekringtab", bundle);
        startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
    }
    
    void setAnswerColorRing(RingResItem item, int index) {
        setColorRing(item, false, index);
    }
    
    void gotoAnswerRingDetail(RingResItem item, int index, int category, String loc, String locName,
            String locType, StatInfo statInfo) {
        gotoRingDetailActivity(item, index, category, true, loc, locName, locType, null, statInfo);
    }
    
    void shareAnswerRing(RingResItem item, StatInfo statInfo) {
        shareRingItem(item, statInfo, null);
    }
    
    /**
     * 判断给定的用户ID是否为当前登录用户
     */
    static boolean isCurrentUser(String userId) {
        // True only when both IDs are non-empty and equal, e.g. "a" against a current user "a"
        // gives true, and an empty ID on either side gives false.
        boolean isSelf = false;
        if (!StringUtils.isEmpty((CharSequence) userId)) {
            String curUserId = AppSession.getInstance().getAccountInfo().getUserId();
            if (!StringUtils.isEmpty((CharSequence) curUserId)) {
                isSelf = curUserId.equals(userId);
            }
        }
        return isSelf;
    }
    
    void onSetLocalRingFailed(int ringType) {
        // The dialog is redrawn and reset before the toast, whatever the ring type.
        if (setRingDialog != null) {
            setRingDialog.updateViews();
            setRingDialog.resetState();
        }
        // Types 1, 2 and 3 pick the ring, alarm and SMS failure tips; any other value shows no
        // toast.
        switch (ringType) {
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
    
    void stopDownload() {
        // Nulling the downloader after stopping it makes a repeated call do nothing.
        if (downloader != null) {
            downloader.stopDownload();
            downloader = null;
        }
    }
    
    void startDownloadAnswerRing() {
        // Every link from the ask to its answer's ring must be present; otherwise, or when no
        // download URL is found, no download starts and the fields are left as they were.
        if (askRingItem != null && askRingItem.mAnswerInfo != null && askRingItem.mAnswerInfo.mRingItem != null) {
            String downloadUrl = getDownloadUrl(askRingItem.mAnswerInfo.mRingItem);
            if (downloadUrl != null) {
                String ringTitle = getRingTitle(askRingItem.mAnswerInfo.mRingItem, downloadUrl);
                downloadItem = new WebMusicItem();
                downloadItem.setFileDownloadUrl(downloadUrl);
                downloadItem.setFileName(ringTitle);
                WebMusicItem item = downloadItem;
                Activity activity = mActivity;
                StoragePathHelper.getInstance();
                String savePath = StoragePathHelper.getRingSavePath();
                // This fragment is registered as the listener before startAsync, so the download
                // callbacks above come back here.
                downloader = new WebDownloader(item, activity, savePath, true);
                downloader.setDownloadInfoListener(this);
                downloader.startAsync();
                // downloadState is reset to 0 for each new download.
                downloadState = 0;
            }
        }
    }
  
}
