/*
 * Shows a pull-to-refresh list of free-send themes, three to a row, seeded from a serialized
 * result passed in the fragment arguments, and lets the user pick one to download. Pull down asks
 * ThemeRequestHelper to refresh, pull up builds a next-page ThemeRequest, and the
 * FreeSendThemeListener callbacks stop the 30-second request timer and the refresh spinner before
 * updating the adapter. Picking a theme checks its cell, remembers the previous and current
 * selection, and starts a download through the SendSongThemeManager singleton with this fragment
 * as its listener. Success hands the loaded item to the change-fragment listener and switches to
 * fragment 0, while a download error or a cancelled wait dialog restores the previous check mark.
 */
package com.iflytek.ui.fragment;

import android.content.DialogInterface;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequest;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestHelper;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.fragment.adapter.ThemeListAdapter;
import com.iflytek.ui.fragment.adapter.ThemeItemListener;
import com.iflytek.ui.fragment.adapter.ThemeViewHolder;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.RingOperationListener;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;

/**
 * 类描述：主题选择页面
 * 
 */
public class ThemeSelectFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener2<ListView>,FreeSendThemeListener,ThemeItemListener,RingOperationListener
{
    /**
     * Request id of the download wait dialog; onTickTimeout and onCancel match on it to cancel the
     * theme manager.
     */
    private final static int THEME_DOWNLOADING_WAITTING_ID = 100;
    /**
     * Handler message that ends the pull-to-refresh animation; every sender posts it with a 50 ms
     * delay.
     */
    private final static int ONREFRESH_COMPLETE = 100001;
    private TextView mTitleTV;
    private ViewStub mStub;
    private View mBackV;
    private PullToRefreshListView mRefreshLV;
    ThemeListAdapter mAdapter;
    private TextView mEmptyTV;
    private View mEmptyView;

    /***上次加载的主题的位置*/
    private int mLastSelectedIndex;
    /***上次加载的主题的行数*/
    private int mLastSelectedPos;
    /***最近一次点击加载的主题的，请求时的行数*/
    private int mCurSelectedPos;
    /***最近一次点击加载的主题的，请求时的位置*/
    private int mCurSelectedIndex;
    /***点送铃声主题*/
    private FreeSendTheme mLoadingTheme;
    /***请求返回结果*/
    private FreeSendThemeResult mResult;
    /***主题请求帮助类*/
    private ThemeRequestHelper mThemeRequestHelper;
    /***换一页fragment的监听*/
    FreeSendFragment.OnChangeFragmentListener mChangeFragmentListener;
    /**
     * Assigned only in loadTheme, so until the first download cancelRequest, onTickTimeout and
     * onCancel skip it through their null checks.
     */
    private SendSongThemeManager mSendSongThemeManager;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle==null){
            LogUtils.print("theme_select", "输入参数有问题");
            mActivity.finish();
        }else{
            mResult = (FreeSendThemeResult) bundle.getSerializable("share_work_theme_result");
            // An empty list is treated like a missing one, because the adapter in createView is
            // built straight from this list.
            if(mResult==null||mResult.mFreeSendThemeList==null||mResult.mFreeSendThemeList.isEmpty()){
                LogUtils.print("theme_select", "输入参数有问题");
                mActivity.finish();
            }else{
                mThemeRequestHelper = new ThemeRequestHelper(mActivity, this);
                // Seeding the helper with the passed result lets pull-up paging continue from its
                // page index and page id without a first request.
                mThemeRequestHelper.result = mResult;
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The listener receives both the loaded theme and the request to show fragment 0, from the
     * back button and from a finished download.
     */
    public void setListener(FreeSendFragment.OnChangeFragmentListener listener)
    {
        mChangeFragmentListener = listener;
    }
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The empty placeholder stays inside the ViewStub until onRequestNoData inflates it; here
        // only the title, back button and list are wired.
        View rootView = inflater.inflate(R.layout.select_send_theme_layout, null);
        mStub = (ViewStub)rootView.findViewById(R.id.view_stub);
        mTitleTV = (TextView)rootView.findViewById(R.id.mp_title);
        mBackV = rootView.findViewById(R.id.mp_back);
        mTitleTV.setText("主题选择");
        mBackV.setOnClickListener(this);
        mRefreshLV = (PullToRefreshListView)rootView.findViewById(R.id.list_view);
        mRefreshLV.setClickBackTopListener(new ClickBackTopListener()
        {
            @Override
            public void onClickBackTop()
            {
                // 监听返回顶部
                FlowerCollector.onEvent(mActivity, "back_top");
            }
        });
        mAdapter = new ThemeListAdapter(mActivity, mResult.mFreeSendThemeList,this);
        mRefreshLV.setAdapter(mAdapter);
        mRefreshLV.setOnRefreshListener(this);
        return rootView;
    }
    
    @Override
    public void onClick(View view)
    {
        if (mBackV == view)
        {
            if(mChangeFragmentListener!=null){
                mChangeFragmentListener.onFragmentSelected(0);
            }
        }else if(mEmptyView == view){
            // The empty placeholder only has this fragment as click listener after
            // onRequestNoData, so a tap on it puts the list back into the refreshing state to
            // retry.
            mRefreshLV.setRefreshing(true);
        }
    }
    
    /**
     * Ends the spinner, cancels pending theme page requests through the static helper method and,
     * if a download was ever started, cancels that too.
     */
    public void cancelRequest(){
        mHandler.sendEmptyMessageDelayed(ONREFRESH_COMPLETE, 50);
        if(mThemeRequestHelper!=null){
            ThemeRequestHelper.cancelRequests();
        }
        if(mSendSongThemeManager!=null){
            //如果请求取消了，注销下载的中的主题
            mSendSongThemeManager.cancel();
        }
    }
    
    @Override
    protected void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case ONREFRESH_COMPLETE:
            mRefreshLV.onRefreshComplete();
            break;
        default:
            break;
        }
    }
    
    /**
     * 类描述：加载从服务器请求回来的主题
     * @param theme
     * 
     */
    private void loadTheme(FreeSendTheme theme){
        // mLoadingTheme is kept so onCancel can name the theme in its toast; the manager is a
        // shared instance, so assigning the listener replaces whichever listener it had before,
        // and loadTheme by id starts the download whose callbacks arrive below.
        mLoadingTheme = theme;
        mSendSongThemeManager = SendSongThemeManager.getInstance();
        mSendSongThemeManager.prepare();
        mSendSongThemeManager.listener = this;
        mSendSongThemeManager.setTheme(theme);
        mSendSongThemeManager.loadTheme(theme.mThemeId);
    }
    
    @Override
    public void onThemeLoadComplete(ThemeLoadItem item)
    {
        final ThemeLoadItem loadItem = item;
        // Load callbacks come on the UI thread (the theme manager posts them there), where dialog
        // and view work is done.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                dismissWaitDialog();
                // The theme is delivered before the switch to fragment 0 so the receiving page
                // already has it when shown.
                if(mChangeFragmentListener!=null){
                    mChangeFragmentListener.onThemeSelected(loadItem);
                    mChangeFragmentListener.onFragmentSelected(0);
                }
                if(mAdapter!=null){
                    mAdapter.notifyDataSetChanged();
                }
            }});
    }
    
    public void onThemeLoadError(ThemeLoadItem item)
    {
        final ThemeLoadItem loadItem = item;
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                dismissWaitDialog();
                String toastStr = "主题下载失败";
                if(loadItem!=null&&loadItem.theme!=null&&StringUtils.isNotEmpty(loadItem.theme.mThemeName)){
                    toastStr = String.format("主题%s下载失败", loadItem.theme.mThemeName);
                }
                toast(toastStr);
                // Puts the check mark back on the theme that was selected before this failed
                // click.
                resetSelectedIndex();
            }});
    }
    
    public void onThemeLoadStart(ThemeLoadItem item)
    {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // The dialog carries id 100 and a 30 000 ms limit; expiry reaches onTickTimeout
                // and a user cancel reaches onCancel, and both cancel the download.
                showWaitDialog(true,30 * 1000,THEME_DOWNLOADING_WAITTING_ID);
            }});
    }

    @Override
    protected void onTickTimeout(int timeoutId) {
        super.onTickTimeout(timeoutId);
        switch (timeoutId)
        {
        case THEME_DOWNLOADING_WAITTING_ID:
            if (null != mSendSongThemeManager)
            {
                mSendSongThemeManager.cancel();
            }
            break;
        // Timer 238 is the one armed by onThemeRequestStart, so its expiry abandons every page
        // request and stops the spinner.
        case 238:
            // 停止下拉刷新
            mHandler.sendEmptyMessageDelayed(ONREFRESH_COMPLETE, 50);
            ThemeRequestHelper.cancelRequests();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        WaitDialog waitDialog = (WaitDialog)dialog;
        switch (waitDialog.requestId)
        {
        // Only a dialog opened for a download has this id; the toast and selection restore happen
        // only if a download was ever started.
        case THEME_DOWNLOADING_WAITTING_ID:
            if (null != mSendSongThemeManager)
            {
                mSendSongThemeManager.cancel();
                String toastStr = "主题下载已取消";
                if(mLoadingTheme!=null&&StringUtils.isNotEmpty(mLoadingTheme.mThemeName)){
                    toastStr = String.format("已取消下载主题%s", mLoadingTheme.mThemeName);
                }
                toast(toastStr);
                resetSelectedIndex();
            }
            break;
        // Cancelling a dialog with request id 238 is handled like the request timer expiring.
        case 238:
            // 停止下拉刷新
            mHandler.sendEmptyMessageDelayed(ONREFRESH_COMPLETE, 50);
            ThemeRequestHelper.cancelRequests();
            break;
        default:
            break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads the first page; the helper was built with this fragment as its listener, so
        // results come back through onThemeRequestComplte or onThemeRequestError.
        mThemeRequestHelper.refresh(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ThemeRequestHelper helper = mThemeRequestHelper;
        // The next page is the current page index plus one under the same page id, e.g. index 2
        // requests page 3; the response goes to the helper's requestListener, and the start
        // callback is called directly here to arm the timer.
        if(helper.result!=null&&helper.result.hasMore()){
            // 请求下一页
            ThemeRequest request = new ThemeRequest();
            request.setPageIndex(helper.result.getPageIndex()+1);
            request.setPageId(helper.result.getPageId());
            RequestSender2.create(request, helper.requestListener).execute();
            if(helper.listener!=null){
                helper.listener.onThemeRequestStart(request.requestType, true);
            }
        }else if(helper.listener!=null){
            // With no result or no more pages, onThemeNoMore stops the spinner and turns off
            // pull-up.
            helper.listener.onThemeNoMore();
        }
    }

    @Override
    public void onThemeRequestStart(int pageId,boolean refresh) {
        // Each request gets 30 seconds before onTickTimeout cancels it; if the empty placeholder
        // was showing, the list is brought back for the new data.
        startTimer(238, 30 * 1000);
        if(mRefreshLV.getVisibility()!=View.VISIBLE){
            mRefreshLV.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onThemeRequestComplte(FreeSendThemeResult result) {
        LogUtils.print("theme_select", "请求完成");
        stopTimer(238);
        // 停止下拉刷新
        mHandler.sendEmptyMessageDelayed(ONREFRESH_COMPLETE, 50);
        // A fresh first page may have more pages, so both pull directions are re-enabled after
        // onThemeNoMore limited them.
        mRefreshLV.setMode(PullToRefreshBase.Mode.BOTH);
        if(mAdapter!=null){
            mAdapter.setThemes(result.mFreeSendThemeList);
        }else{
            mAdapter = new ThemeListAdapter(mActivity, result.mFreeSendThemeList,this);
            mRefreshLV.setAdapter(mAdapter);
        }
    }

    @Override
    public void onThemeRequestError(String errCode,String errDesc) {
        final String err = errDesc;
        final String errCodeString = errCode;
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                LogUtils.print("theme_select", "请求失败");
                stopTimer(238);
                // 停止下拉刷新
                mHandler.sendEmptyMessageDelayed(ONREFRESH_COMPLETE, 50);
                toast(err);
                // Only error code "1025" switches to the empty placeholder; any other error just
                // toasts and keeps the current list.
                if("1025".equals(errCodeString)){
                    onRequestNoData();
                }
            }
        });

    }
    
    @Override
    public void onThemeNoMore() {
        // 停止下拉刷新
        mHandler.sendEmptyMessageDelayed(ONREFRESH_COMPLETE, 50);
        // PULL_FROM_START turns off pull-up until the next first-page result sets Mode.BOTH again.
        mRefreshLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        stopTimer(238);
    }
    
    @Override
    public void onThemeRequestMoreComplete(FreeSendThemeResult result) {
        LogUtils.print("theme_select", "请求更多完成");
        stopTimer(238);
        // 停止下拉刷新
        mHandler.sendEmptyMessageDelayed(ONREFRESH_COMPLETE, 50);
        // Creates the adapter if none exists yet; otherwise the adapter's themes are replaced with
        // the list this result carries.
        if(mAdapter==null){
            mAdapter = new ThemeListAdapter(mActivity, result.mFreeSendThemeList,this);
            mRefreshLV.setAdapter(mAdapter);
        }else{
            mAdapter.setThemes(result.mFreeSendThemeList);
        }
    }

    @Override
    public void onThemeSelected(FreeSendTheme theme,int pos,int selectedIndex) {
        if(mAdapter!=null){
            // Visible range in data rows: the header count is taken off the first visible position
            // and the footer count off the last, and getChildAt offsets below use the first value.
            int firstVisibleItem = ((ListView)mRefreshLV.getRefreshableView()).getFirstVisiblePosition()-((ListView)mRefreshLV.getRefreshableView()).getHeaderViewsCount();
            int lastVisibleItem = ((ListView)mRefreshLV.getRefreshableView()).getLastVisiblePosition()-((ListView)mRefreshLV.getRefreshableView()).getFooterViewsCount();
            int selectedPos = mAdapter.selectedPos;
            int selectIndex = mAdapter.selectedIndex;
            mLastSelectedIndex = selectIndex;
            mLastSelectedPos = selectedPos;
            mCurSelectedPos = pos;
            mCurSelectedIndex = selectedIndex;
            
            // The old row is only redrawn if it is on screen; passing -1 clears all three of its
            // pictures.
            if(selectedPos>=firstVisibleItem&&selectedPos<=lastVisibleItem){
                View convertView = ((ListView)mRefreshLV.getRefreshableView()).getChildAt(selectedPos-firstVisibleItem);
                ThemeViewHolder holder = (ThemeViewHolder)convertView.getTag();
                updateSelectedIndex(holder,-1);
            }
            // The new row's child is selectedIndex/3 minus the first visible row and its column is
            // selectedIndex - pos*3; e.g. selectedIndex 7 on row 2 gives column 1, so the second
            // picture is checked.
            View convertView = ((ListView)mRefreshLV.getRefreshableView()).getChildAt(selectedIndex/3-firstVisibleItem);
            ThemeViewHolder holder = (ThemeViewHolder)convertView.getTag();
            updateSelectedIndex(holder,selectedIndex-pos*3);
            // The adapter records the new index before the download starts, so the check mark
            // shows while the wait dialog is up.
            mAdapter.setSelectedIndex(selectedIndex);
            loadTheme(theme);
            
            LogUtils.print("theme_select","position>>"+pos);
            LogUtils.print("theme_select","index>>"+selectedIndex);
            LogUtils.print("theme_select","selectedPos>>"+selectedPos);
            LogUtils.print("theme_select","firstVisiblePos>>"+firstVisibleItem);
        }
    }
    
    /**
     * Undoes onThemeSelected: clears the row of the failed choice, re-checks the previous choice
     * at column mLastSelectedIndex - mLastSelectedPos*3, and resets the adapter's index even when
     * neither row is on screen.
     */
    final void resetSelectedIndex(){
        if(mAdapter!=null){
            int firstVisibleItem = ((ListView)mRefreshLV.getRefreshableView()).getFirstVisiblePosition()-((ListView)mRefreshLV.getRefreshableView()).getHeaderViewsCount();
            int lastVisibleItem = ((ListView)mRefreshLV.getRefreshableView()).getLastVisiblePosition()-((ListView)mRefreshLV.getRefreshableView()).getFooterViewsCount();
            if(mCurSelectedPos>=firstVisibleItem&&mCurSelectedPos<=lastVisibleItem){
                View convertView = ((ListView)mRefreshLV.getRefreshableView()).getChildAt(mCurSelectedPos-firstVisibleItem);
                ThemeViewHolder holder = (ThemeViewHolder)convertView.getTag();
                updateSelectedIndex(holder,-1);
            }
            if(mLastSelectedPos>=firstVisibleItem&&mLastSelectedPos<=lastVisibleItem){
                View convertView = ((ListView)mRefreshLV.getRefreshableView()).getChildAt(mLastSelectedPos-firstVisibleItem);
                ThemeViewHolder holder = (ThemeViewHolder)convertView.getTag();
                updateSelectedIndex(holder,mLastSelectedIndex-mLastSelectedPos*3);
            }
            
            mAdapter.setSelectedIndex(mLastSelectedIndex);
        }
    }
    
    /**
     * Index 0, 1 or 2 checks that picture and unchecks the other two; any other value, -1 from the
     * callers, unchecks all three, and a null holder is ignored.
     */
    private void updateSelectedIndex(ThemeViewHolder holder,int index){
        if(holder!=null){
            switch (index) {
            case 0:
                holder.firstPic.setImageResource(R.drawable.set_localring_dialog_check_true);
                holder.secondPic.setImageResource(R.drawable.theme_unselect_pic);
                holder.thirdPic.setImageResource(R.drawable.theme_unselect_pic);
                break;
            case 1:
                holder.secondPic.setImageResource(R.drawable.set_localring_dialog_check_true);
                holder.firstPic.setImageResource(R.drawable.theme_unselect_pic);
                holder.thirdPic.setImageResource(R.drawable.theme_unselect_pic);
                break;
            case 2:
                holder.thirdPic.setImageResource(R.drawable.set_localring_dialog_check_true);
                holder.firstPic.setImageResource(R.drawable.theme_unselect_pic);
                holder.secondPic.setImageResource(R.drawable.theme_unselect_pic);
                break;
            default:
                holder.firstPic.setImageResource(R.drawable.theme_unselect_pic);
                holder.secondPic.setImageResource(R.drawable.theme_unselect_pic);
                holder.thirdPic.setImageResource(R.drawable.theme_unselect_pic);
                break;
            }
        }
    }
    
    final void onRequestNoData()
    {
        if(mEmptyView==null){
            // A ViewStub can be inflated only once, so it is dropped after the first call and
            // later calls reuse mEmptyView.
            mEmptyView = mStub.inflate();
            mStub = null;
            mEmptyTV = (TextView)mEmptyView.findViewById(R.id.empty_image);
        }
        if(mAdapter!=null){
            // The list is emptied and hidden, and the placeholder shown and made clickable so
            // onClick can restart the refresh.
            mAdapter.setThemes(new ArrayList<FreeSendTheme>());
            mAdapter.notifyDataSetChanged();
        }
        mRefreshLV.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setOnClickListener(this);
        // The same text is set on every call, whether or not the placeholder was just inflated.
        mEmptyTV.setText("暂无点送主题,请稍后重试");
    }
}
