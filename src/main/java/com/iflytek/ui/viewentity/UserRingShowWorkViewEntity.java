/*
 * Shows a user's ring-show works in a pull-to-refresh list whose first row is a blank spacer; the
 * host sets the spacer's height so the list scrolls under a shared header. queryRingShowWorks
 * sends the page requests, and onVolleyResponse or onTimeout hand the outcome to
 * onQueryRingShowResult. That method either builds mUserResult and a new adapter, or merges a
 * later page into the existing result. A work released from this screen is inserted at the top in
 * onActivityResult and tracked in mReleaseItem, and ReleaseReceiver, registered in createView and
 * unregistered in onDestroy, updates it from broadcasts. switchUserView and setEmptyViewVisilibity
 * choose which is visible: the list, the error view, the create prompt or the tip text.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpLogHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingShowWorksRequest;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.releaseringshow.RingShowReleaseItem;
import com.iflytek.http.releaseringshow.ReleaseRingShowAction;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.Ext;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.ringshow.ReleaseRingShowActivity;
import com.iflytek.ui.ringshow.RingshowDetailActivity;
import com.iflytek.ui.ringshow.RingShowWorkAdapter;
import com.iflytek.ui.ringshow.RingShowClickListener2;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class UserRingShowWorkViewEntity extends BaseBLIViewEntity implements View.OnClickListener,
        AbsListView.OnScrollListener,OnRefreshListener2<ListView>,VolleyResponseListener,RingShowClickListener2{
    /**
     * True on the current user's own profile; when the list is empty it selects the create prompt
     * instead of the plain tip text.
     */
    private boolean mIsMe =false;
    /** 列表头部占位视图 */
    private View mListViewHeader;
    /**
     * Set by setListViewHeaderHeight; also used as top padding for the empty views and added into
     * the offset that getScrollY computes.
     */
    private int mHeaderHeight;
    /**
     * Lets the first onResume pass without a reload; later resumes reload whenever the list is
     * empty.
     */
    private boolean mIsFristEnter = true;
    private PullToRefreshListView mRefreshView;
    /**
     * Null until a non-empty first page or a local release arrives; package-visible because
     * ReleaseReceiver edits its list.
     */
    Q_RingShow_Ranking_Result mUserResult;
    RingShowWorkAdapter mUserAdapter;
    /**
     * Local placeholder for the work being released, matched by id against release broadcasts;
     * null when no release is pending.
     */
    RingShowItem mReleaseItem;
    /**
     * Each stub is inflated on first need and then set to null, so its view field stays null until
     * then and every use checks for that.
     */
    private ViewStub mEmptyVS;
    private View mEmptyView;
    private ViewStub mMineEmptyVS;
    private View mMineEmptyView;
    private TextView mUserEmptyTV;
    private OnListViewScrollListener mHeaderScrollListener;
    private ReleaseReceiver mReleaseReceiver;
    private NotifyNumberListener mNumberListener;
    /**
     * Count reported to the number listener: taken from the server total, plus one for each local
     * release, minus one for each delete.
     */
    private int mResultTotal;
    /**
     * Item opened in the detail screen; its fields are updated from that screen's result under
     * request code 11.
     */
    private RingShowItem mCurDetailItem;
    /**
     * Account whose works are listed; its id is the request uid, and its flower count is adjusted
     * after detail edits.
     */
    private AccountInfo mBindInfo;

    public UserRingShowWorkViewEntity(Context context,
            Application application,
            AnimationActivity activity,
            AccountInfo accountInfo,
            boolean isMe) {
        super(context, application, activity);
        mBindInfo = accountInfo;
        mIsMe = isMe;
    }
    
    protected void analyseUserOptStat(String type, String operation, String pageName,
            String itemName, int scene, Ext ext) {
        super.analyseUserOptStat(type, operation, pageName, itemName, scene, ext);
    }
    
    public void setNumberListener(NotifyNumberListener numberListener){
        mNumberListener = numberListener;
    }
    
    /**
     * The playback hooks of the base class are unused by this list, so they return null or false.
     */
    @Override
    protected String formatAudioCacheFileName(Object item) {
        return null;
    }
    @Override
    protected PlayableItem createPlayableItem(Object item, String fileName) {
        return null;
    }
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem first, PlayableItem second, int firstIndex, int secondIndex) {
        return false;
    }
    
    @SuppressLint("InflateParams")
    @Override
    protected View createView() {
        View view = (View)LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.reflistview3, null);
        mRefreshView = (PullToRefreshListView)view.findViewById(R.id.list_view);
        mRefreshView.setClickBackTopListener(new ClickBackTopListener() {
            
            @Override
            public void onClickBackTop() {
                FlowerCollector.onEvent(mActivity, "back_top");
            }
        });
        mEmptyVS = (ViewStub)view.findViewById(R.id.view_stub);
        mMineEmptyVS = (ViewStub)view.findViewById(R.id.view_stub_release);
        mRefreshView.setHeaderDefaultSize(DensityUtils.dpToPx(50.0F, mContext));
        mUserEmptyTV = (TextView)view.findViewById(R.id.empty_text_tip);
        // The plain white spacer becomes the list's header view; its height reserves room for the
        // host's header and stays at the default until setListViewHeaderHeight runs.
        mListViewHeader = new View(mContext);
        mListViewHeader.setBackgroundColor(Color.WHITE);
        ListView listView = mRefreshView.getRefreshableView();
        listView.addHeaderView(mListViewHeader);
        listView.setFastScrollEnabled(false);
        
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setOnScrollListener(this);
        // Registering here means broadcasts are handled from view creation until onDestroy.
        registerBroadCast();
        return view;
    }
    
    /** 设置listview的头部高度 */
    public void setListViewHeaderHeight(int height) {
        mHeaderHeight = height;
        if (null != mListViewHeader) {
            // If the view has not been created yet, only the height is stored; createView does not
            // apply it, so the call has to come after createView.
            mListViewHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    mHeaderHeight));
        }
        // Empty views not yet inflated are skipped here; they receive the same padding when they
        // are later inflated.
        updateViewPadding(mUserEmptyTV);
        updateViewPadding(mMineEmptyView);
        updateViewPadding(mEmptyView);
    }
    
    private void updateViewPadding(View view) {
        if (view != null) {
            view.setPadding(0, mHeaderHeight, 0, 0);
        }
    }
    
    /** 设置Header状态改变的监听 */
    public void setHeaderScrollListener(OnListViewScrollListener listener) {
        mHeaderScrollListener = listener;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int sstate) {
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Only scrolls of the inner list are reported, with the estimated offset from getScrollY.
        if (view == mRefreshView.getRefreshableView()) {
            int y = getScrollY(view);
            if (mHeaderScrollListener != null) {
                mHeaderScrollListener.onScrollListener(view, y);
            }
        }
    }
    
    /**
     * Estimates the vertical scroll offset from the first visible child, assuming rows of equal
     * height. While position 0 or 1 is first, the offset is how far that child sits above the top.
     * Further down, it adds rows times the child's height plus mHeaderHeight. Example: first
     * position 3, top -20, height 100 and header 300 give 20 + 300 + 300 = 620.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        if (firstVisiblePosition < 2) {
            return -top;
        }
        return -top + firstVisiblePosition * c.getHeight() + mHeaderHeight;
    }
    
    /** 列表还在顶部时，将第一项滚动到指定的位置 */
    public void updateListView(int y) {
        // A target of 0 is ignored, and so is any call once the list has scrolled past its first
        // row; otherwise row 1 is placed y pixels below the top.
        if (y == 0) {
            return;
        }
        final ListView listView = this.mRefreshView.getRefreshableView();
        int first = listView.getFirstVisiblePosition();
        if (first > 0) {
            return;
        }
        listView.setSelectionFromTop(1, y);
    }
    
    /** 根据新旧位置重置列表的滚动位置 */
    public void updateListView(int oldY, int newY) {
        // With oldY 0 the list returns to the very top. Otherwise it moves only when the offset
        // changed or the list sits at its top. The first branch is taken only when oldY is
        // negative, because newY - oldY > newY reduces to oldY < 0. Example: oldY 100 and newY 300
        // give deltY 200, which is not above 300, so row 1 goes 200 px below the top.
        int deltY = newY - oldY;
        if (oldY == 0) {
            mRefreshView.getRefreshableView().setSelectionFromTop(0, oldY);
        } else {
            ListView listView = mRefreshView.getRefreshableView();
            int first = listView.getFirstVisiblePosition();
            if (deltY != 0 || first <= 0) {            
                if (deltY > newY) {
                    mRefreshView.getRefreshableView().setSelectionFromTop(0, oldY);
                } else {
                    listView.setSelectionFromTop(1, deltY);
                }
            }
        }
    }
    
    public ListView getListView(){
        // Returns null before createView has run.
        return mRefreshView!=null?mRefreshView.getRefreshableView():null;
    }
    
    private void registerBroadCast() {
        // The null check keeps a second call from registering a second receiver.
        if (mReleaseReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ReleaseRingShowAction.ACTION_RELEASE_FINISHED);
            intentFilter.addAction(ReleaseRingShowAction.ACTION_RELEASE_FAILED);
            intentFilter.addAction("rm_ringshow_uuid");
            mReleaseReceiver = new ReleaseReceiver(this);
            mActivity.registerReceiver(mReleaseReceiver, intentFilter);
        }
    }
    
    private void unRegisterBroadCast() {
        if (mReleaseReceiver != null) {
            mActivity.unregisterReceiver(mReleaseReceiver);
            // Cleared so that a later registerBroadCast would create and register a new receiver.
            mReleaseReceiver = null;
        }
    }
    
    @Override
    public void onPause() {
        // Stops the timers of quiet requests and ends any refresh animation; the loaded data
        // stays.
        stopAllTimer();
        mRefreshView.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpLogHelper.instance.log(283);
        HttpLogHelper.instance.log(-283);
        unRegisterBroadCast();
    }

    @Override
    public CharSequence getTitle() {
        return "粉丝";
    }
    public String getMenuTip() {
        return null;
    }
    
    /**
     * Loads the first page only when nothing is loaded yet, so returning to this tab does not
     * fetch again.
     */
    public void switchRingShowWks() {
        if (mUserResult == null) {
            queryRingShowWorks(0,true);
        }
    }
    public PullToRefreshListView getRefreshView() {
        return mRefreshView;
    }

    /**
     * Returns false without sending only when a later page is asked for but there is no result or
     * no further page. Page 0 goes out without a page id, and page n > 0 carries the current
     * result's page id. While the list is empty a wait dialog is shown; otherwise the request is
     * timed quietly. With isShowProgress true the empty views are hidden first.
     */
    final boolean queryRingShowWorks(int pageIndex,boolean isShowProgress) {
        boolean ret = false;
        //设置请求参数，重点是页码
        String uid = getUserId();

        RingShowWorksRequest request = new RingShowWorksRequest(uid);
        request.setPageIndex(String.valueOf(pageIndex));
        // Example: the pull-up handler holding page index 2 asks for page 3 using the stored page
        // id; when hasMore is false, nothing is sent.
        if (pageIndex > 0) {//加载第二页以后的数据，需要带上pageId
            if (mUserResult != null && mUserResult.hasMore()) {
                request.setPageId(mUserResult.getPageId());
            }else{
                return false;
            }
        }
        // The request starts before its timer id is changed; when no progress is wanted the id is
        // negated, and that sign is what the dialog or the timer below receives.
        RequestSender2.send(request, this).start();
        if(!isShowProgress){
            request.timerId = -request.timerId;            
        }
        
        if (mUserResult == null || mUserResult.isEmpty()) {//显示用户接口的等待框
            showWaitDialog(0,true, request.timerId);
        } else {//静默请求放到timer中
            startTimer(request.timerId,0);
        }
        ret = true;
        mRefreshView.setVisibility(View.VISIBLE);
        if (isShowProgress) {//显示进度的请求才需要隐藏
            mUserEmptyTV.setVisibility(View.GONE);
            if (null != mMineEmptyView ) {
                mMineEmptyView.setVisibility(View.GONE);
            }
            if (null != mEmptyView) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
        return ret;
    }

    private String getUserId() {
        // Null when no account is bound, and the request is still built with that uid.
        return mBindInfo != null?mBindInfo.mId :null;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a WaitDialog carries a request id for the log helper.
        if (dialog != null && dialog instanceof WaitDialog) {
            HttpLogHelper.instance.log(((WaitDialog) dialog).requestId);
        }
        super.onCancel(dialog);
    }

    @Override
    public void onTimeout(WaitDialog dialog, int requestCode) {
        // The load-more flag and the dialog are cleared before the base handling. A timeout of 283
        // or -283 then goes through onQueryRingShowResult with no result and isFirst true, which
        // shows the error view only when nothing is loaded. Code 148 of either sign just ends the
        // refresh. Every code, handled or not, ends with the timeout toast.
        mRequestMoreIng = false;
        dismissWaitDialog();
        super.onTimeout(dialog, requestCode);
        switch (requestCode) {
            case 283:
                HttpLogHelper.instance.log(requestCode);
                onQueryRingShowResult(null,true);
                break;
            case -148:
            case 148:
                mRefreshView.onRefreshComplete();
                HttpLogHelper.instance.log(requestCode);
                break;
            case -283:
                HttpLogHelper.instance.log(requestCode);
                onQueryRingShowResult(null,true);
                break;
            default:
                break;
        }
        toast(R.string.network_timeout, "UserLikeMeEntity::2");
    }

    private void switchUserView() {
        // A null result and an empty result both count as empty.
        boolean isNoRingShow = 
                (mUserResult == null || mUserResult.isEmpty());
        switchUserView(isNoRingShow);
    }
    
    /**
     * On the own profile the create prompt is inflated on first use. The error view is then
     * hidden, and either the list or the empty state for this kind of profile is shown.
     */
    private void switchUserView(boolean isEmtpy) {
        //1.如果是“我的”界面，即mIsMe，则显示mMineEmptyView,点击可以去创作。
        //2.如果不是“我的”界面，显示mUserEmptyTV, 提示文案：Ta还没有创作过铃声MV。
        if(mIsMe){
            if (mMineEmptyView == null) {
                mMineEmptyView = mMineEmptyVS.inflate();
                mMineEmptyView.setOnClickListener(this);
                mMineEmptyVS = null;
            }
        }else{
            mUserEmptyTV.setText("Ta还没有创作过铃声MV");
        }
        updateViewPadding(mMineEmptyView);
        setEmptyViewVisilibity(false);
        if (isEmtpy) {
            if(mIsMe){
                // Non-null here, because the mIsMe branch above inflated it.
                mMineEmptyView.setVisibility(View.VISIBLE);//显示去创作的入口
            }else{
                if(mMineEmptyView != null){//非我的界面，隐藏
                    mMineEmptyView.setVisibility(View.GONE);
                }
                mUserEmptyTV.setVisibility(View.VISIBLE);
            }
            mRefreshView.setVisibility(View.GONE);
        } else {
            mRefreshView.setVisibility(View.VISIBLE);
            mUserEmptyTV.setVisibility(View.GONE);
            if (mMineEmptyView != null) {
                this.mMineEmptyView.setVisibility(View.GONE);
            }
        }
    }
    
    private void notifyTotalCount(int count){
        // Negative counts are not passed on; zero is.
        if (mNumberListener != null && count>=0) {
            mNumberListener.onNotifyNumber(this, count);
        }
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        queryRingShowWorks(0,true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(mUserResult == null){
            // Message 100 ends the refresh through handleOtherUIMessage when no next page can be
            // requested, so the footer does not stay in its loading state.
            mUIHandler.obtainMessage(100).sendToTarget();
        }else{
            // Asks quietly for the page after the current index; a false return means no request
            // was sent.
            if(!queryRingShowWorks(mUserResult.getPageIndex()+1, false)){
                mUIHandler.obtainMessage(100).sendToTarget();
            }
        }
    }

    @Override
    protected void handleOtherUIMessage(Message msg) {
        super.handleOtherUIMessage(msg);
        switch(msg.what){
            case 100:
                mRefreshView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The error view retries the first page. The create prompt, which only the own profile
        // inflates, opens the release screen with request code 10, and onActivityResult inserts
        // that screen's result at the top.
        if (mEmptyView == v) {
            this.setEmptyViewVisilibity(false);
            this.queryRingShowWorks(0,true);
        }else if (v == mMineEmptyView) {//我的界面，才能点去添加
            Intent intent = new Intent(mActivity, ReleaseRingShowActivity.class);
            intent.putExtra("wksrc", "4");
            intent.putExtra("showDialog", false);
            intent.putExtra("tag_loc", "我的|个人主页|铃声MV");
            mActivity.startActivityForResult(intent, 10,
                    R.anim.push_left_in, R.anim.push_right_out);
        }
    }
    
    private void setEmptyViewVisilibity(boolean visibility) {
        // Showing inflates the error view once and then hides the list, the tip and the create
        // prompt, so only the error view remains visible. Hiding only acts on an error view that
        // has already been inflated.
        if (visibility) {
            if (mEmptyView == null) {
                mEmptyView = mEmptyVS.inflate();
                mEmptyView.setOnClickListener(this);
                mEmptyVS = null;
            }
            updateViewPadding(mEmptyView);
            mEmptyView.setVisibility(View.VISIBLE);
            TextView textView = (TextView)mEmptyView.findViewById(R.id.empty_image);
            // On screens 480 px wide or narrower the icon is removed; otherwise the drawable gets
            // bounds of its intrinsic size, because setCompoundDrawables draws nothing without
            // bounds.
            if (ScreenUtils.getScreenWidth(this.mContext)<=480) {
                textView.setCompoundDrawables(null, null, null, null);
            }else{
                Drawable def = mContext.getResources().getDrawable(R.drawable.error_def_img);
                def.setBounds(0, 0, def.getIntrinsicWidth(), def.getIntrinsicHeight());
                textView.setCompoundDrawables(null, def, null, null);
            }
            mRefreshView.setVisibility(View.GONE);
            mUserEmptyTV.setVisibility(View.GONE);
            if (mMineEmptyView != null) {
                mMineEmptyView.setVisibility(View.GONE);
            }
        } else {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // The first resume is skipped because loading starts elsewhere, through switchRingShowWks
        // or a pull-down.
        if (mIsFristEnter) {
            mIsFristEnter = false;
            return;
        }
        if(mUserResult == null || mUserResult.isEmpty()){
            setEmptyViewVisilibity(false);
            queryRingShowWorks(0,true);
        }
    }

    @Override
    public void notifySetColorRingAdapter() { }

    @Override
    public void onVolleyResponse(BaseResult result, int requestCode, boolean hasError, StatInfo2 statInfo) {
        // Every response stops the timer for its code and ends the refresh. Code 283 is the
        // first-page load, so its dialog is dismissed and the result replaces the list. Code -283
        // takes the merge path. In both cases an error is passed on as a null result.
        stopTimer(requestCode);
        mRefreshView.onRefreshComplete();
        switch(requestCode){
            case 283:
                dismissWaitDialog();
                if(result == null || hasError){
                    onQueryRingShowResult(null, true);
                }else{
                    onQueryRingShowResult(result, true);
                }
                break;
            case -283:
                if(result == null || hasError){
                    onQueryRingShowResult(null, false);
                }else{
                    onQueryRingShowResult(result, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With no result, the error view appears only if nothing is loaded yet, and only the merge
     * path shows the retry toast. On a first load, a failed request likewise shows the error view
     * only when nothing is loaded. An empty first result leaves mUserResult as it was and just
     * updates which view is visible. A non-empty first result replaces mUserResult, builds a new
     * adapter, sets the pull mode and reports the total.
     */
    private void onQueryRingShowResult(BaseResult result,boolean isFirst) {
        if (result == null) {
            if (mUserResult == null) {
                setEmptyViewVisilibity(true);
            }
            if(!isFirst){
                toast(R.string.network_exception_retry_later);
            }
            return;
        }
        if(isFirst){
            if(result.requestFailed()){
                if (mUserResult == null) {
                    setEmptyViewVisilibity(true);
                }
            }else{
                Q_RingShow_Ranking_Result workResult = (Q_RingShow_Ranking_Result) result;
                if (workResult.isEmpty()) {
                    switchUserView();
                }else{
                    mUserResult = workResult;
                    if (mUserResult != null && mUserResult.hasMore()) {
                        // PULL_FROM_END allows only pull-up for the next page, so pull-down
                        // refresh is off while more pages remain.
                        mRefreshView.setMode(Mode.PULL_FROM_END);
                    }else{
                        mRefreshView.setMode(Mode.DISABLED);
                        mRefreshView.showNoMoreFooter();
                    }
                    
                    if(mUserResult!=null){
                        mResultTotal = mUserResult.getTotal();
                    }
                    mUserAdapter = new RingShowWorkAdapter(mContext, mUserResult.mRingShowList,this);
                    mRefreshView.setAdapter(mUserAdapter);
                    
                    notifyTotalCount(mResultTotal);
                    switchUserView();
                }
            } 
        }else{
            if(result.requestFailed()){
                toast(result.getReturnDesc());
            }else{
                Q_RingShow_Ranking_Result workResult = (Q_RingShow_Ranking_Result) result;
                // Merging depends on mUserResult and mUserAdapter from an earlier first load;
                // queryRingShowWorks sends a page above 0 only when mUserResult exists.
                mUserResult.merge(workResult);
                mUserAdapter.notifyDataSetChanged();
            }
            if(mUserResult!= null && mUserResult.hasMore()){
                mRefreshView.setMode(Mode.PULL_FROM_END);
            }else{
                mRefreshView.setMode(Mode.DISABLED);
                mRefreshView.showNoMoreFooter();
            }
        }
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        mBindInfo = accountInfo;
    }

    @Override
    public void onClickRingShow(int position) {
        Intent intent = new Intent(mActivity, RingshowDetailActivity.class);
        // position is used directly as an index into mRingShowList; the chosen item is kept for
        // the request code 11 result.
        mCurDetailItem = mUserResult.mRingShowList.get(position);
        intent.putExtra("ringshow_id", mCurDetailItem.id);
        intent.putExtra("ringshow_item", mCurDetailItem);
        intent.putExtra("tag_loc", "个人主页");
        mActivity.startActivityForResult(intent, 11,
                R.anim.push_left_in, R.anim.push_right_out);
    }
    
    @Override
    public void onClickRingShowRetry(RingShowItem ringShow) {
        if(ringShow!=null){
            if(mReleaseItem != null){
                // The placeholder and the item return to status 0, the value a new local release
                // starts with, before the service is asked to retry by id.
                mReleaseItem.mReleaseStatus = 0;
            }
            ringShow.mReleaseStatus = 0;
            if(mUserAdapter != null){
                mUserAdapter.notifyDataSetChanged();
            }
            KuRingManagerService.retryRingShow(mContext, ringShow.id);
        }
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (11 == requestCode) {//列表查看
            if(mCurDetailItem == null || data == null){
                return;
            }
            String newFlowerCount = data.getStringExtra("ringshow_flowers");
            // A deleted work is removed by reference. If that empties the list, the first page is
            // reloaded and the total is set to 0; otherwise the total drops by one.
            if (data.getBooleanExtra("ringshow_delete_result_ok", false)) {
                if (mUserResult == null || mUserResult.isEmpty()) {
                    return;
                }
                this.mUserResult.mRingShowList.remove(mCurDetailItem);
                if (mUserResult.isEmpty()) {
                    if (mUserAdapter != null) {
                        mUserAdapter.notifyDataSetChanged();
                    }
                    queryRingShowWorks(0,true);
                    mResultTotal = 0;
                }else{
                    if (mUserAdapter != null) {
                        mUserAdapter.notifyDataSetChanged();
                    }
                    mResultTotal = mResultTotal - 1;
                }
                notifyTotalCount(mResultTotal);
            } else {
                if (StringUtils.isNotEmpty(newFlowerCount)) {
                    if (mBindInfo != null) {
                        // Swaps the item's old flower count for the new one in the account total;
                        // text that is not a number counts as 0. Example: a total of 50, old "3"
                        // and new "5" give 52.
                        mBindInfo.mFlowerCount =
                                mBindInfo.mFlowerCount - NumberUtils.parseInt(mCurDetailItem.flowers, 0)
                                        + NumberUtils.parseInt(newFlowerCount, 0);
                    }
                    this.mCurDetailItem.flowers = newFlowerCount;
                    if (mUserAdapter != null) {
                        mUserAdapter.notifyDataSetChanged();
                    }
                }
                // five_flag true sets priv and setcs to 2. Otherwise priv becomes 1 and setcs
                // follows the can-set flag, which defaults to true when that extra is absent.
                boolean five_flag = data.getBooleanExtra("ringshow_isprivate_result_ok",false);
                boolean isCanSet = data.getBooleanExtra("ringshow_cansetphoneshow_result_ok",true);
                if(five_flag){
                    this.mCurDetailItem.priv = "2";
                    mCurDetailItem.setcs = "2";
                    if (mUserAdapter != null) {
                        mUserAdapter.notifyDataSetChanged();
                    }
                }else{
                    this.mCurDetailItem.priv = "1";                    
                    if(isCanSet){
                        this.mCurDetailItem.setcs = "1";
                    }else{
                        this.mCurDetailItem.setcs = "2";
                    }
                    if (mUserAdapter != null) {
                        mUserAdapter.notifyDataSetChanged();
                    }
                }
            }
        }else if(10 == requestCode){
            // The new work is listed at once as a local item whose id is the release uuid, so
            // ReleaseReceiver can find it by that id when a broadcast arrives.
            if (data != null) {
                RingShowReleaseItem rsReleaseItem = (RingShowReleaseItem)data.getSerializableExtra("ringshow");
                if (rsReleaseItem == null) {
                    return;
                }
                RingShowItem rsItem = new RingShowItem();
                rsItem.content = rsReleaseItem.cnt;
                rsItem.rsName = rsReleaseItem.rsname;
                rsItem.wkName = rsReleaseItem.wkname;
                rsItem.bgImgs = new java.util.ArrayList<String>(rsReleaseItem.tmpBimgs);//重新new一份列表
                rsItem.userPic = AppSession.getInstance().getUserSession().getAccountInfo().mHeadPicUrl;
                rsItem.id = String.valueOf(rsReleaseItem.uuid); //发布成功后会被替换为作品id
                rsItem.createTime = TimeUtils.currentTime();
                rsItem.mIsLoc = true;//标记为本地创建
                rsItem.mReleaseStatus = 0;
                mReleaseItem = rsItem;
                // With no earlier result, a fresh result holds only this item, and pulling is
                // disabled because there is no page to load.
                if(mUserResult == null){
                    List<RingShowItem> rsList = new ArrayList<RingShowItem>();
                    rsList.add(rsItem);
                    mUserResult = new Q_RingShow_Ranking_Result();
                    mUserResult.addRingShow(rsItem, 0);
                    mRefreshView.setMode(Mode.DISABLED);//禁止拉动
                    mUserAdapter = new RingShowWorkAdapter(mContext, mUserResult.mRingShowList,this);
                    mRefreshView.setAdapter(mUserAdapter);
                }else{                    
                    mUserResult.addRingShow(rsItem, 0);
                    if (mUserAdapter != null) {
                        mUserAdapter.notifyDataSetChanged();
                    }
                }
                // The total rises by one and the list is forced visible even if nothing was listed
                // before.
                mResultTotal = mResultTotal + 1;
                notifyTotalCount(mResultTotal);//通知个数更新
                switchUserView(false);
            }
        }
    }
}
