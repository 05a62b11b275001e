/*
 * Shows a pull-to-refresh list of system push messages fetched over HTTP page by page, and swaps
 * in a failure or empty view when there is nothing to show. Pulling down asks for the first page
 * and pulling up asks for the next one; both share one request handle and start a timer after
 * sending. Replies reach onHttpRequestCompleted or onHttpRequestError, which stop the timer and
 * post to the handler; the request id then picks the refresh handler or the more handler.
 * mSysPushInfoResult holds what has been loaded: a non-empty refresh replaces it and each next
 * page is appended to it. Tapping an item either opens its intent or, for app notifications, asks
 * before starting a download.
 */
package com.iflytek.ui.viewentity;

import android.content.DialogInterface;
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
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandle;
import com.iflytek.http.protocol.HttpRequestManager;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgRequest;
import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgResult;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.PathHelper;
import com.iflytek.ui.viewentity.adapter.SysPushMsgAdapter;
import com.iflytek.utility.StatUtil;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.DensityUtils;

/**
 * 酷音推荐Fragment
 */
public class KuRingRecommendFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, HttpRequestListener, SysPushMsgAdapter.OnSystemMessageItemClickListener
{

	// 查询推送系统消息请求号
	private final static int REFRESH_SYSTEM_MESSAGE_REQUEST_ID = -99;
	
	/**
	 * Request id for next-page queries; the two distinct ids let onTimeout, onHttpRequestCompleted
	 * and onHttpRequestError route each reply to the right handler.
	 */
	private final static int QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID = -98;
	
	/**
	 * Handler message that closes the pull indicator; it is sent when pulling up finds no further
	 * page.
	 */
	public static final int MSG_REFRESH_COMPLETE = 100100;
	
	/**
	 * Handler message that puts the list into the refreshing state; in the pull-to-refresh library
	 * this shows the header and fires onPullDownToRefresh, which loads the first page.
	 */
	public static final int MSG_GOTO_SELECTION_1 = 100101;

	/**
	 * Loaded result whose mMessageList backs the adapter, plus the paging state (page id, index,
	 * hasMore) that next-page requests read; it stays null until a refresh returns a non-empty
	 * success.
	 */
	private QuerySysPushMsgResult mSysPushInfoResult;

	private SysPushMsgAdapter mPushAdapter;

	private PullToRefreshListView mSysPushInfoListView;

	private static KuRingRecommendFragment instance = null;

	public boolean mRequestMoreIng = false;

	/**
	 * Handle of the latest request; a refresh cancels it before sending, and both cancel methods
	 * null it.
	 */
	private RequestHandle mReqHandler;

	/**
	 * Stub for the failure view; it is set to null once inflated, after which mFailedLayout is
	 * used instead.
	 */
	private ViewStub mFailedViewStub;

	private View mFailedLayout;

	private TextView mEmptyImage;

	/**
	 * Stores loc under "tag_loc", which onCreate reads; onCreate dereferences getArguments(), so
	 * an instance made without this factory fails there.
	 */
	public static KuRingRecommendFragment getInstance(String loc) {

		KuRingRecommendFragment detailFragment = new KuRingRecommendFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag_loc", loc);
		detailFragment.setArguments(bundle);

		return detailFragment;
	}

	@Override
	public void onTimeout(WaitDialog dialog, int reqId) {
		// On timeout, either query is cancelled and its pull indicator closed; the timeout toast
		// is shown for every reqId, including unknown ones.
		switch (reqId) {
		case REFRESH_SYSTEM_MESSAGE_REQUEST_ID:
			cancelRefresh();
			break;
		case QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID:
			cancelMoreRequest();
			break;
		default:
			break;
		}
		toast(R.string.network_timeout, "SystemMessageViewEntity::1");
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/**
	 * 取消刷新
	 */
	private void cancelRefresh() {
		// Drops the pending request so its late reply is not awaited, then closes the pull header
		// so the list can be pulled again.
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
		if (mSysPushInfoListView != null) {
			mSysPushInfoListView.onRefreshComplete();
		}
		stopTimer(REFRESH_SYSTEM_MESSAGE_REQUEST_ID);
	}

	/**
	 * 
	 *@category 取消更多刷新
	 */
	private void cancelMoreRequest() {
		// Same as cancelRefresh, but also clears the load-more flag.
		mRequestMoreIng = false;
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
		if (mSysPushInfoListView != null) {
			mSysPushInfoListView.onRefreshComplete();
		}
		stopTimer(QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 初始化页面埋点信息
		mLoc = getArguments().getString("tag_loc") + "|酷音推荐";
		// Page label and type for stat reporting; the mLoc line above appends the same label to
		// the caller's loc, so "A" becomes "A|酷音推荐".
		mLocName = "酷音推荐";
		mLocType = NewStat.LOCTYPE_KURINGMSG;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.sys_msg_layout, null);
		mSysPushInfoListView = (PullToRefreshListView) rootView
				.findViewById(R.id.base_pulllist);
		mSysPushInfoListView.setClickBackTopListener(new PullToRefreshListView.ClickBackTopListener(){

			@Override
			public void onClickBackTop() {
				StatUtil.onEvent(mActivity,"back_top");				
			}});
		mSysPushInfoListView.setOnRefreshListener(this);

		mSysPushInfoListView.setHeaderDefaultSize(DensityUtils.dip2px(50f, mActivity));

		// When the view is recreated while a non-empty result is still held, the adapter is
		// rebound at once, so the old list shows before the automatic refresh ends.
		if (mSysPushInfoResult != null && !mSysPushInfoResult.isEmpty()) {
			setPushInfoAdapter();
		}
		// The stub must be looked up here, before any setFailedImage(true, …) call tries to
		// inflate it.
		mFailedViewStub = (ViewStub) rootView
				.findViewById(R.id.query_failed_veiw_stub);

		// 自动加载
		mHandler.obtainMessage(MSG_GOTO_SELECTION_1).sendToTarget();
		return rootView;
	}

	/**
	 * 设置适配器
	 */
	private void setPushInfoAdapter() {
		// 设置适配器
		mPushAdapter = new SysPushMsgAdapter(mSysPushInfoResult.mMessageList, mActivity,this);
		// The adapter wraps mMessageList itself, so appending to that list and calling
		// notifyDataSetChanged is enough to show a new page.
		mSysPushInfoListView.setAdapter(mPushAdapter);
		// Pull-up (BOTH) is allowed only while the server reports more pages; otherwise only
		// pull-down is allowed.
		if (mSysPushInfoResult.hasMore()){
			mSysPushInfoListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			mSysPushInfoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void reLoadData() {
		// MessageFragment calls this when the tab is selected; it reloads only when nothing has
		// been loaded yet, so switching tabs keeps a list that is already filled.
		if (mSysPushInfoResult == null
				|| CollectionUtils.isEmpty(mSysPushInfoResult.mMessageList))
			mHandler.obtainMessage(MSG_GOTO_SELECTION_1).sendToTarget();
	}

	/**
	 * 查询系统推送消息
	 */
	private void refreshSystemMessage() {
		// Cancels any request still in flight, refresh or more, so only this reply is awaited.
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}

		// Hides the failure view first, so the list and its refresh header are visible while
		// loading.
		setFailedImage(false, false);

		// A null page id and index 0 ask for the first page.
		QuerySysPushMsgRequest request = new QuerySysPushMsgRequest(null, 0);
		request.setRequestTypeId(REFRESH_SYSTEM_MESSAGE_REQUEST_ID);
		mReqHandler = HttpRequestManager.sendRequest(request, this, request.getRequestContent());
		startTimer(request.getTimeout(), 0);
	}

	private boolean queryMoreSystemMessage() {
		// Returns false when there is no loaded result or the server reports no more pages; the
		// caller then closes the indicator and shows a toast.
		if (mSysPushInfoResult != null && mSysPushInfoResult.hasMore()) {
			// Keeps the stored page id and asks for the next index; a stored index of 2 requests
			// 3.
			QuerySysPushMsgRequest request = new QuerySysPushMsgRequest(mSysPushInfoResult.getPageId(),
					mSysPushInfoResult.getPageIndex() + 1);
			request.setRequestTypeId(QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID);
			mReqHandler = HttpRequestManager.sendRequest(request, this, request.getRequestContent());
			startTimer(request.getTimeout(), 0);
			return true;
		}
		return false;
	}

	@Override
	public void onClickSystemMessageItem(int position,
										 QuerySysPushMsgResult.BaiduSystemPushMessageWrapper messageWraper) {
		// A null wrapper or a null message is ignored, and so is a null intent below.
		if (messageWraper != null && messageWraper.mMessage != null) {
			Intent i = messageWraper.mMessage.getActivityIntent(mActivity, "1",messageWraper.mMessageType,mLoc);
			if (i != null) {
				// 应用类型的通知消息，先询问用户是否下载
				if( messageWraper.mMessage.isNotification() && "1".equals(messageWraper.mMessageType)){
					String realUrl = PathHelper.getRealUrl(mActivity,  messageWraper.mMessage.mMetaData.mUrl);
					final AppItem app = new AppItem();
					app.mAppId = "0";
					app.mAppName = AppUtil.getAppName(mActivity);
					app.mLinkUrl = realUrl;
					app.mAppDesc = app.mAppName;

					ConfirmDialog confirmDialog = new ConfirmDialog(mActivity, app.mAppName, "是否确定下载？", false);
					confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
						@Override
						public void onClickOk() {
							addDownloadTask(app);
						}
						@Override
						public void onClickCancel() {
						}
					});
					confirmDialog.show();
				}
				else{
					// All other messages open their activity with slide animations.
					startActivity(i, R.anim.push_left_in, R.anim.push_right_out);
				}
			}
		}
	}

	private void addDownloadTask(AppItem app) {
		KuRingManagerService.startDownload(null, app);
		toast(getString(R.string.app_download_tips));
	}

	private void initFailedLayout() {
		// A ViewStub can be inflated only once, so it is inflated on first use and the stub
		// reference dropped; later calls reuse mFailedLayout.
		if (mFailedLayout == null) {
			mFailedLayout = mFailedViewStub.inflate();
			mEmptyImage = (TextView) mFailedLayout
					.findViewById(R.id.empty_image);
			// Tapping the failure view retries through onClick.
			mFailedLayout.setOnClickListener(this);
			mFailedViewStub = null;
		}
	}

	/**
	 * show=true replaces the list with the failure layout, with network-error or no-message text;
	 * show=false shows the list and hides the layout if it was inflated.
	 */
	private void setFailedImage(boolean show, boolean networkerror) {
		if (show) {
			initFailedLayout();
			if (networkerror) {
				mEmptyImage.setText(getResources().getString(
						R.string.net_fail_tip));
			} else {
				mEmptyImage.setText(getResources().getString(
						R.string.no_msg_tip));
			}
			mSysPushInfoListView.setVisibility(View.GONE);
			mFailedLayout.setVisibility(View.VISIBLE);
		} else {
			mSysPushInfoListView.setVisibility(View.VISIBLE);
			if (mFailedLayout != null) {
				mFailedLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult r, final int reqId, ServerInfo serverInfo) {
		// Runs before posting: clears the load-more flag and stops the timer for reqId; a null
		// result is passed to the error path with code -1.
		mRequestMoreIng = false;
		stopTimer(reqId);
		if (r == null) {
			onHttpRequestError(-1, reqId, null, null);
		} else {
			// UI work runs through the handler; the cast to QuerySysPushMsgResult relies on these
			// ids belonging to the query requests.
			mHandler.postEvent(new Runnable() {
				@Override
				public void run() {
					dismissWaitDialog();
					// Id 204 is handled the same way as a refresh.
					if (reqId == 204
							|| reqId == REFRESH_SYSTEM_MESSAGE_REQUEST_ID) {
						onQuerySystemMessageResult((QuerySysPushMsgResult) r);
					} else if (reqId == QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID) {
						onQueryMoreSystemMessageResult((QuerySysPushMsgResult) r);
					}
				}
			});
		}
	}

	/**
	 * 处理刷新结果
	 * 
	 * @param r
	 *            刷新结果
	 */
	private void onQuerySystemMessageResult(QuerySysPushMsgResult r) {
		dismissWaitDialog();

		// The pull indicator is closed on every outcome, including failure.
		mSysPushInfoListView.onRefreshComplete();
		
		if(r == null) { // 请求失败时为null
			// A failed refresh keeps any list already shown; the network-error view appears only
			// when nothing has been loaded.
			if (mSysPushInfoResult == null || mSysPushInfoResult.isEmpty()) {
				// 上拉刷新时已有数据了就不必清空了
				setFailedImage(true, true);
			}
			return;
		}
		
		if (r.requestSuccess()) {
			// An empty success likewise keeps old data and shows the no-message view only when
			// there is none.
			if (r.isEmpty()) {
				// 上拉刷新时已有数据了就不必清空了
				if (mSysPushInfoResult == null || mSysPushInfoResult.isEmpty()) {
					setFailedImage(true, false);
				}
			} else {
				// A non-empty success replaces the stored result and rebuilds the adapter around
				// the new list.
				setFailedImage(false, false);
				mSysPushInfoResult = r;
				setPushInfoAdapter();
			}

			// The mode is set from r even when r is empty and the old data stays.
			if (r.hasMore()) {
				mSysPushInfoListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				mSysPushInfoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		} else {
			// A failure reported by the server, with nothing loaded yet, shows the no-message view
			// rather than the network-error view.
			if (mSysPushInfoResult == null || mSysPushInfoResult.isEmpty()) {
				setFailedImage(true, false);
			}
		}
	}

	/**
	 * 处理更多结果
	 * 
	 * @param r
	 *            更多结果
	 */
	private void onQueryMoreSystemMessageResult(QuerySysPushMsgResult r) {
		mSysPushInfoListView.onRefreshComplete();
		// A failed next page only shows a toast; the loaded list and its paging state stay
		// unchanged.
		if (r == null) {
			toast(R.string.network_exception_retry_later,
					"SystemMessageViewEntity::5");
			return;
		}
		if (r.requestSuccess()) {
			// Copies the new page's paging state into the stored result, so the next
			// queryMoreSystemMessage asks for the page after this one.
			mSysPushInfoResult.setPageCount(r.getPageCount());
			mSysPushInfoResult.setPageId(r.getPageId());
			mSysPushInfoResult.setPageIndex(r.getPageIndex());
			mSysPushInfoResult.setPageSize(r.getPageSize());
			mSysPushInfoResult.setTotal(r.getTotal());
			mSysPushInfoResult.setHasMore(r.getHasMore());

			// Appends to the list the adapter already holds.
			mSysPushInfoResult.mMessageList.addAll(r.mMessageList);
			mPushAdapter.notifyDataSetChanged();

			if (r.hasMore()) {
				mSysPushInfoListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				mSysPushInfoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		} else {
			toast(r.getReturnDesc());
		}
	}

	@Override
	public void onHttpRequestError(int errorCode, final int reqId, String action, ServerInfo info) {
		// Same opening steps as the success path; for id 128 the wait dialog is also dismissed
		// right away.
		mRequestMoreIng = false;
		stopTimer(reqId);
		if (reqId == 128) {
			dismissWaitDialog();
		}
		// Errors reach the handlers as a null result, so each shows its failure state.
		mHandler.postEvent(new Runnable() {
			@Override
			public void run() {
				switch (reqId) {
				case REFRESH_SYSTEM_MESSAGE_REQUEST_ID:
					onQuerySystemMessageResult(null);
					break;
				case QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID:
					onQueryMoreSystemMessageResult(null);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		refreshSystemMessage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多
		if (!queryMoreSystemMessage()) {
			// With no page to load, the pull-up indicator is closed through a handler message.
			mHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
			toastNoMore();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH_COMPLETE:
			mSysPushInfoListView.onRefreshComplete();
			break;
		case MSG_GOTO_SELECTION_1:
			mSysPushInfoListView.setRefreshing(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The failure view retries: it shows the list again and sets it refreshing, which sends a
		// new first-page query.
		if (v == mFailedLayout) {
			setFailedImage(false, false);
			mSysPushInfoListView.setRefreshing(true);
		}
	}
}
