/*
 * Shows a pull-to-refresh list of pushed system messages, loading the first page on pull-down and
 * appending later pages on pull-up. createView builds the list and posts MSG_GOTO_SELECTION_1,
 * whose handler sets the list refreshing; in this pull-to-refresh library that calls
 * onPullDownToRefresh and sends the first request. Each request is tagged with a request id, and
 * the timeout, completion and error callbacks route on that id to the matching result handler on
 * the UI handler. The loaded result is kept in mSysPushInfoResult, which later pages extend in
 * place. When nothing can be shown, a lazily inflated failure view replaces the list, and tapping
 * it retries.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgResult;
import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.viewentity.adapter.PushMessageAdapter;
import com.iflytek.ui.viewentity.adapter.SystemMessageClickListener;
import com.iflytek.utility.DensityUtils;

public class KuRingRecommendEntity extends BaseViewEntity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, HttpRequestListener2,SystemMessageClickListener

{
	/**
	 * These ids tag requests so the shared timeout, completion and error callbacks can tell a
	 * first-page refresh from a next-page load.
	 */
	private static final int REFRESH_SYSTEM_MESSAGE_REQUEST_ID = -99;
	private static final int QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID = -98;
	
	public static final int MSG_REFRESH_COMPLETE = 100;
	public static final int MSG_GOTO_SELECTION_1 = 101;
	
	private QuerySysPushMsgResult mSysPushInfoResult;
	private PushMessageAdapter mPushAdapter;
	private PullToRefreshListView mSysPushInfoListView;
	private View mFailedLayout;
	private TextView mEmptyImage;
	private ViewStub mFailedViewStub;

	public boolean mRequestMoreIng = false;
	
	/**
	 * Handle of the most recently sent request; a refresh or a timeout cancels it and sets it to
	 * null.
	 */
	private RequestHandler mReqHandler;
	public KuRingRecommendEntity(Context context, Application app,
			AnimationActivity activity, String loc) {
		super(context, app, activity);
		// The page label is appended to the caller's location path, so a loc of "A" becomes
		// "A|酷音推荐".
		mLoc = loc + "|酷音推荐";
		mLocName = "酷音推荐";
		mLocType = NewStat.LOCTYPE_KURINGMSG;
	}

	@Override
	public void onTimeout(WaitDialog dialog, int requestTypeId) {
		switch (requestTypeId) {
		case REFRESH_SYSTEM_MESSAGE_REQUEST_ID:
		{
			cancelRefresh();
			break;
		}
		case QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID:
		{
			cancelMoreRequest();
			break;
		}

		default:
		{
			break;
		}
		}
		toast(R.string.network_timeout, "SystemMessageViewEntity::1");
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}


	/**
	 * Drops the pending request, ends the pull animation so the list accepts another pull, and
	 * stops the refresh timer; the null checks let this run before createView has built the list.
	 */
	private void cancelRefresh() {
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
		if(mSysPushInfoListView!=null){
			mSysPushInfoListView.onRefreshComplete();
		}
		stopTimer(REFRESH_SYSTEM_MESSAGE_REQUEST_ID);
	}
	
	private void cancelMoreRequest() {
		mRequestMoreIng = false;
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
		if(mSysPushInfoListView!=null){
			mSysPushInfoListView.onRefreshComplete();
		}
		stopTimer(QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID);
	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.sys_msg_layout, null);
		mSysPushInfoListView = (PullToRefreshListView) view.findViewById(R.id.base_pulllist);
		mSysPushInfoListView.setClickBackTopListener(new ClickBackTopListener() {
			
			@Override
			public void onClickBackTop() {
				FlowerCollector.onEvent(mActivity, "back_top");
			}
		});
		mSysPushInfoListView.setOnRefreshListener(this);
		mSysPushInfoListView.setHeaderDefaultSize(DensityUtils.dipToPx(50.0F,mContext));
		
		// When data is already loaded and the view is rebuilt, the adapter is attached straight
		// away instead of waiting for the next response.
		if(mSysPushInfoResult!=null&&!mSysPushInfoResult.isEmpty()){
			setPushInfoAdapter();
		}
		mFailedViewStub = (ViewStub)view.findViewById(R.id.query_failed_veiw_stub);
		// Posting the message defers setRefreshing until the handler runs, after this view has
		// been returned.
		mUIHandler.obtainMessage(MSG_GOTO_SELECTION_1).sendToTarget();
		return view;
	}
	/**
	 * A new adapter is built over the stored result's message list. Mode BOTH enables pull-up only
	 * when the server reports more pages.
	 */
	private void setPushInfoAdapter(){
		mPushAdapter = new PushMessageAdapter(mSysPushInfoResult.mMessageList, mContext,this);
		mSysPushInfoListView.setAdapter(mPushAdapter);
		if(mSysPushInfoResult.hasMore()){
			mSysPushInfoListView.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			mSysPushInfoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public CharSequence getTitle() {
		return "铃声推荐";
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {

	}
	
	/**
	 * Always fetches the first page, with a null page id and index 0, after cancelling any request
	 * still pending.
	 */
	private void refreshSystemMessage(){
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
		// Hides the failure view so the list is visible while loading.
		setFailedImage(false, false);
		QuerySysPushMsgRequest req = new QuerySysPushMsgRequest(null,0);
		req.requestTypeId = REFRESH_SYSTEM_MESSAGE_REQUEST_ID;
		mReqHandler = RequestSender.send(req,this,req.getRequestParams());
		startTimer(req.requestTypeId,0);
	}
	
	/**
	 * Returns false without sending anything when nothing has been loaded yet or no pages remain,
	 * so onPullUpToRefresh can end the pull itself.
	 */
	private boolean queryMoreSystemMessage(){
		boolean canquery = false;
		if(mSysPushInfoResult!=null&&mSysPushInfoResult.hasMore()){
			// Continues from the stored page: after page index 2 of page id P, this requests page
			// id P, index 3.
			QuerySysPushMsgRequest req = new QuerySysPushMsgRequest(mSysPushInfoResult.getPageId(),mSysPushInfoResult.getPageIndex()+1);
			req.requestTypeId = QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID;
			mReqHandler = RequestSender.send(req,this,req.getRequestParams());
			startTimer(req.requestTypeId,0);
			canquery = true;
		}
		return canquery;
	}
	@Override
	public void onClickSystemMessageItem(int position,QuerySysPushMsgResult.BaiduSystemPushMessageWrapper item) {
		if(item!=null&&item.mMessage != null){
			Intent intent = item.mMessage.getActivityIntent(mContext,"1",item.mMessageType,"我的|我的|铃声推荐");
			if(intent!=null){
				// A notification of type "1" does not open the intent; it asks for confirmation
				// and then queues a download of the resolved URL, wrapped as an AppItem.
				if(item.mMessage.isNotification()&&"1".equals(item.mMessageType)){
					String url = DownloadPathHelper.resolvePath(mContext, item.mMessage.mMetaData.mUrl);
					final AppItem app = new AppItem();
					app.mAppId = "0";
					app.mAppName = "酷音铃声";
					app.mLinkUrl = url;
					app.mAppDesc = "酷音铃声";
					
					ConfirmDialog3 cdialog = new ConfirmDialog3(mContext, app.mAppName, "是否确定下载？", false);
					cdialog.setListener(new ConfirmListener() {
						
						@Override
						public void onClickOk() {
							addDownloadTask(app);
						}
						
						@Override
						public void onClickCancel() {
							
							
						}
					});
					cdialog.show();
				
				}else{
				mActivity.startActivity(intent,R.anim.push_left_in,R.anim.push_right_out);
			}
			}
		}
	}
	
	final void addDownloadTask(AppItem app) {
		KuRingManagerService.addDownloadTask(null, app);
		toast("该应用已加入下载队列");
	}
	/**
	 * A ViewStub can be inflated only once, so the stub reference is cleared and the inflated
	 * layout is reused afterwards.
	 */
	private void initFailedLayout(){
		if(mFailedLayout == null){
			mFailedLayout = mFailedViewStub.inflate();
			mEmptyImage = (TextView) mFailedLayout.findViewById(R.id.empty_image);
			mFailedLayout.setOnClickListener(this);
			mFailedViewStub = null;
		}
	}
	/**
	 * With show true, the list is swapped for the failure view, whose text says network error or
	 * no messages; with show false, the list is shown and the failure view, if inflated, is
	 * hidden.
	 */
	private void setFailedImage(boolean show,boolean isneterror){
		if(show){
			initFailedLayout();
			if(isneterror){
				mEmptyImage.setText(mContext.getString(R.string.net_fail_tip));
			}else{
				mEmptyImage.setText(mContext.getString(R.string.no_msg_tip));
			}
			mSysPushInfoListView.setVisibility(View.GONE);
			mFailedLayout.setVisibility(View.VISIBLE);
		}else{
			mSysPushInfoListView.setVisibility(View.VISIBLE);
			if(mFailedLayout!=null){
				mFailedLayout.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId,StatInfo2 statInfo) {
		mRequestMoreIng = false;
		stopAllTimer();
		// A null result is handled as an error with code -1.
		if (result == null) {
			onHttpRequestError(-1, requestTypeId, null,null);
		} else {
			mUIHandler.postEvent(new Runnable() {
				public void run() {
					dismissWaitDialog();
					switch (requestTypeId) {
					case REFRESH_SYSTEM_MESSAGE_REQUEST_ID:
					// Responses tagged 204 are handled like a first-page refresh.
					case 204:
					{
						onQuerySystemMessageResult(((QuerySysPushMsgResult) result));
						break;
					}
					
					case QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID:
					{
						onQueryMoreSystemMessageResult(((QuerySysPushMsgResult) result));
						break;
					}
					}	
				}
			});
		}
	}

	
	/**
	 * A null result means a network failure. The failure view appears only when no messages are
	 * shown yet: with 20 messages listed, a failed refresh leaves those 20 in place. A successful
	 * non-empty result replaces the stored result and the adapter entirely.
	 */
	final void onQuerySystemMessageResult(final QuerySysPushMsgResult result){
		dismissWaitDialog();
		mSysPushInfoListView.onRefreshComplete();
		if(result == null){
			if(mSysPushInfoResult==null||mSysPushInfoResult.isEmpty()){
				setFailedImage(true, true);
			}
		}
		else{
			if(result.requestSuccess()){
				if(result.isEmpty()){
					if(mSysPushInfoResult==null||mSysPushInfoResult.isEmpty()){
						setFailedImage(true, false);
					}
				}
				else{
					setFailedImage(false, false);
					mSysPushInfoResult = result;
					setPushInfoAdapter();
				}
				// Pull-up stays enabled only while the latest response reports more pages.
				if(result.hasMore()){
					mSysPushInfoListView.setMode(PullToRefreshBase.Mode.BOTH);
				}else{
					mSysPushInfoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
			else{
				if(mSysPushInfoResult==null||mSysPushInfoResult.isEmpty()){
					setFailedImage(true, false);
				}
			}
		}
	}

	/**
	 * Requires the stored result and its adapter, which queryMoreSystemMessage ensures by sending
	 * only after a first page has been stored.
	 */
	final void onQueryMoreSystemMessageResult(final QuerySysPushMsgResult result){
		mSysPushInfoListView.onRefreshComplete();
		if(result == null){
			toast(R.string.network_exception_retry_later, "SystemMessageViewEntity::5");
		}
		else{
			if(result.requestSuccess()){
				// The paging fields are copied onto the stored result so the next pull-up asks for
				// the page after this one.
				mSysPushInfoResult.setPageCount(result.getPageCount());
				mSysPushInfoResult.setPageId(result.getPageId());
				mSysPushInfoResult.setPageIndex(result.getPageIndex());
				mSysPushInfoResult.setPageSize(result.getPageSize());
				mSysPushInfoResult.setTotal(result.getTotal());
				mSysPushInfoResult.setHasMore(result.getHasMore());
				// The new messages are appended to the same list the adapter holds, so
				// notifyDataSetChanged is enough to show them.
				mSysPushInfoResult.mMessageList.addAll(result.mMessageList);
				mPushAdapter.notifyDataSetChanged();
				if(result.hasMore()){
					mSysPushInfoListView.setMode(PullToRefreshBase.Mode.BOTH);
				}else{
					mSysPushInfoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
			else{
				toast(result.getReturnDesc());
			}
			
		}
	}
	
	
	@Override
	public void onHttpRequestError(int errorCode, final int requestTypeId, String message,StatInfo2 statInfo) {
		mRequestMoreIng = false;
		stopAllTimer();
		// Requests tagged 128 get their wait dialog dismissed at once.
		if (requestTypeId == 128) {
			dismissWaitDialog();
		}
		mUIHandler.postEvent(new Runnable() {
			public void run() {
				switch (requestTypeId) {
				case REFRESH_SYSTEM_MESSAGE_REQUEST_ID:
				{
					onQuerySystemMessageResult(null);
					break;
				}
				
				case QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID:
				{
					onQueryMoreSystemMessageResult(null);
					break;
				}
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshSystemMessage();
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// When no request was sent, the pull-up animation is ended through the UI handler and the
		// user is told there is nothing more.
		if(!queryMoreSystemMessage()){
			mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
			toastNoMore();
		}
	}
	

	@Override
	protected void handleOtherUIMessage(Message msg) {
		super.handleOtherUIMessage(msg);
		switch(msg.what){
		case MSG_REFRESH_COMPLETE:
			mSysPushInfoListView.onRefreshComplete();
			break;
		case MSG_GOTO_SELECTION_1:
			mSysPushInfoListView.setRefreshing(true);
			break;
		}
	}
	@Override
	public void onClick(View v) {
		
		// Tapping the failure view hides it and sets the list refreshing, which sends a new
		// first-page request.
		if(v == mFailedLayout){
			setFailedImage(false, false);
			 mSysPushInfoListView.setRefreshing(true);
		}
	}
	
}
