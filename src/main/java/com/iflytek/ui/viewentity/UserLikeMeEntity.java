/*
 * Shows a paged, pull-to-refresh list of the users who follow one account, and switches between
 * that list, a "nobody follows" text and a tap-to-retry error view. A pull-down (or
 * setRefreshing(true)) requests page 0 as a refresh, and a pull-up requests the next page.
 * Completion callbacks run on the UI handler and either replace the stored result and adapter or
 * merge a new page into it. One query handler and one remove handler are kept; each is cancelled
 * before reuse and on pause, destroy, dialog cancel or timeout. Tapping a user opens an exclusive
 * page or that user's main page.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserResult;
import com.iflytek.http.protocol.queryenjoyuser.EnjoyUserRequest;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ScreenUtils;

/**
 * Acts as its own refresh, HTTP, click and adapter callback target, so all flow for this list runs
 * through these overrides.
 */
public class UserLikeMeEntity extends BaseBLIViewEntity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, HttpRequestListener2,
		EnjoyUserAdapter.ClickUserListener, EnjoyUserAdapter.OnClickEnjoyListener {
	PullToRefreshListView mUserListView;
	/**
	 * Stays null until the first successful query; appended pages are merged into it, and a
	 * refresh replaces it.
	 */
	QueryEnjoyUserResult mUserResult;
	private EnjoyUserAdapter mUserAdapter;
	private TextView mUserEmptyTV;
	private RequestHandler mRequestHandler;
	/**
	 * Handler for the request answered with code 145; it is cancelled on pause, destroy, dialog
	 * cancel and timeout.
	 */
	private RequestHandler mReqRemoveHandler;
	private boolean mIsMe = false;
	private BindInfo mBindInfo;
	// 获取数量监听器
	private NotifyNumberListener mNumberListener;
	/**
	 * Row position of the last ordinary user tapped; onRemoveUserOK deletes the row at this index.
	 */
	private int mRemoveIndex;
	/**
	 * Lets onResume skip a reload the first time, because createView already starts one.
	 */
	private boolean mIsFristEnter = true;
	private ViewStub mEmptyVS;
	private View mEmptyView;

	public UserLikeMeEntity(Context mContext, Application app,
			AnimationActivity aActivity, BindInfo indo, boolean isMe) {
		super(mContext, app, aActivity);
		mBindInfo = indo;
		mIsMe = isMe;
	}

	public void setNumberListener(NotifyNumberListener numberListener) {
		mNumberListener = numberListener;
	}

	@Override
	protected String formatAudioCacheFileName(Object entity) {
		return null;
	}

	@Override
	protected PlayableItem createPlayableItem(Object entity, String queueId) {
		return null;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem playableItem1,
			PlayableItem playableItem2, int position1, int position2) {
		return false;
	}

	@Override
	protected View createView() {
		View contentView = LayoutInflater.from(MyApplication.getInstance())
				.inflate(R.layout.reflistview, null);
		mUserListView = (PullToRefreshListView) contentView.findViewById(R.id.list_view);
		mUserListView.setClickBackTopListener(new ClickBackTopListener() {

			@Override
			public void onClickBackTop() {
				// 统计回到顶部次数
				FlowerCollector.onEvent(mActivity, "back_top");
			}
		});
		mEmptyVS = (ViewStub) contentView.findViewById(R.id.view_stub);
		mUserListView.setHeaderDefaultSize(DensityUtils.dipToPx(50f, mContext));
		mUserEmptyTV = (TextView) contentView.findViewById(R.id.empty_text_tip);
		((ListView) mUserListView.getRefreshableView())
				.setFastScrollEnabled(false);

		mUserListView.setOnRefreshListener(this);
		// Starts the first load through the refresh listener, which calls queryUserEnjoy(0, true).
		mUserListView.setRefreshing(true);
		return contentView;
	}
	
	@Override
	public void onPause() {
		mRequestMoreIng = false;
		stopAllTimer();
		cancelRequest();
		cancelRemoveReq();
		// The cancelled request will not report back, so the refresh spinner is closed here.
		mUserListView.onRefreshComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelRequest();
		cancelRemoveReq();
		if (null != mUserAdapter)
			mUserAdapter.onDestroy();
	}

	@Override
	public CharSequence getTitle() {
		return mIsMe ? "我的粉丝" : "Ta的粉丝";
	}

	@Override
	public String getMenuTip() {
		return null;
	}

	/**
	 * Loads only if nothing has been loaded yet, so switching back to this list does not refetch.
	 */
	public void switchLikePerson() {
		if (mUserResult == null)
			mUserListView.setRefreshing(true);
	}

	/**
	 * Returns false without sending when a later page is asked for but there is no result or no
	 * further page; the pull-up handler then posts message 100. Only pages after 0 carry the page
	 * id from the last result.
	 */
	private boolean queryUserEnjoy(int nPage, boolean refresh) {
		String userId = getUserId();
		EnjoyUserRequest req = new EnjoyUserRequest(userId, "3");
		req.setPageNo(String.valueOf(nPage));
		if (nPage > 0) {
			if (mUserResult == null || !mUserResult.hasMore()) {
				return false;
			}
			req.setPageId(mUserResult.getPageId());
		}
		// 刷新请求用负的请求类型区分
		if (refresh) {
			// If the request type is 148, a refresh sends -148, and the completion switch maps
			// that to replacing the list rather than merging into it.
			req.requestTypeId = -req.requestTypeId;
		}

		// Only one query is in flight, so a late answer to an older request cannot be merged into
		// newer data.
		cancelRequest();
		mRequestHandler = RequestSender.sendRequest(req, this, req.getParams());
		// The timer is keyed by the signed request type, so onTimeout and stopTimer receive the
		// same code.
		startTimer(req.requestTypeId, 0);
		return true;
	}

	private void cancelRemoveReq() {
		if (null != mReqRemoveHandler) {
			mReqRemoveHandler.cancel();
			mReqRemoveHandler = null;
		}
	}

	private void cancelRequest() {
		if (mRequestHandler != null) {
			mRequestHandler.cancel();
			mRequestHandler = null;
		}
	}

	private String getUserId() {
		// With no bind info, a null user id is sent in the request.
		return (null == mBindInfo) ? null : mBindInfo.mId;
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult aResult, final int reqCode,
			StatInfo2 aStatInfo) {
		// Cleared before the null check, so a failed load-more does not block later ones.
		mRequestMoreIng = false;
		if (aResult == null) {
			// A null result takes the error path with error code -1.
			onHttpRequestError(-1, reqCode, null, null);
			return;
		}

		mUIHandler.postEvent(new Runnable() {
			@Override
			public void run() {
				stopTimer(reqCode);
				stopAllTimer();
				dismissWaitDialog();
				if (aResult.requestSuccess()) {
					switch (reqCode) {
					case -148:
						onQueryEnjoyUserOK((QueryEnjoyUserResult) aResult, true);
						break;
					case 148:
						dismissWaitDialog();
						onQueryEnjoyUserOK((QueryEnjoyUserResult) aResult, false);
						break;
					case 145:
						onRemoveUserOK();
						break;
					default:
						break;
					}
				} else {
					// On a server-side failure, the view shows the list or the empty text
					// according to the data already held; codes other than ±148 also show the
					// server's message.
					switchUserView();
					dismissWaitDialog();
					switch (reqCode) {
					case -148:
						mUserListView.onRefreshComplete();
						break;
					case 148:
						mUserListView.onRefreshComplete();
						break;
					default:
						toast(aResult.getReturnDesc());
						break;
					}
				}
			}
		});
	}

	@Override
	public void onHttpRequestError(int aErrCode, final int reqCode,
			String aErrDesc, StatInfo2 aStatInfo) {
		mRequestMoreIng = false;
		mUIHandler.postEvent(new Runnable() {
			@Override
			public void run() {
				// The retry view appears only when nothing has loaded yet; otherwise the existing
				// list stays visible.
				if (mUserResult == null)
					setEmptyViewVisilibity(true);

				stopTimer(reqCode);
				stopAllTimer();
				dismissWaitDialog();
				switch (reqCode) {
				case 148:
				case -148:
					mUserListView.onRefreshComplete();
					break;
				default:
					break;
				}
			}
		});
	}

	final void onRemoveUserOK() {
		dismissWaitDialog();
		// The index comes from onClickUser. If the list becomes empty, a refresh reloads it.
		mUserResult.getAccountList().remove(mRemoveIndex);
		mUserAdapter.notifyDataSetChanged();
		if (mUserResult.isEmpty()) {
			mUserListView.setRefreshing(true);
		}
	}

	final void onQueryEnjoyUserOK(QueryEnjoyUserResult aResult,
			boolean isRefresh) {

		// A page is merged only when it is an append onto non-empty data. Otherwise the result and
		// adapter are replaced, the old adapter is destroyed, and the total is reported, so the
		// total is sent only on replacement.
		if (mUserResult != null && !mUserResult.isEmpty() && !isRefresh) {
			mUserResult.merge(aResult);
			mUserAdapter.notifyDataSetChanged();
		} else {
			mUserResult = aResult;
			if (null != mUserAdapter) {
				mUserAdapter.onDestroy();
			}
			mUserAdapter = new EnjoyUserAdapter(mContext,
					mUserResult.getAccountList(), mIsMe, this);
			mUserAdapter.setOnClickEnjoyListener(this);
			mUserListView.setAdapter(mUserAdapter);
			notifyTotalCount(mUserResult.getTotal());
		}

		switchUserView();
		mUserListView.onRefreshComplete();
		// Pull-up is enabled only while the server reports more pages; otherwise only pull-down
		// remains.
		if (mUserResult != null && mUserResult.hasMore()) {
			mUserListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			mUserListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onClickUser(int position) {
		if (mUserResult != null) {
			AccountInfo ai = mUserResult.getAccount(position);
			if (null != ai) {
				if(ai.isDuJiaAccount()){
					Intent intent = new Intent(mActivity, ExclusiveMainPageActivity.class);
					intent.putExtra("userid", ai.mId);
					mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				}
				else{
					// Saved before opening the user's page with request code 1000.
					mRemoveIndex = position;
					Intent intent = new Intent(mContext, UserMainPageActivity.class);
					intent.putExtra("bindinfo", ai);
					intent.putExtra("isme", false);
					mActivity.startActivityForResult(intent, 1000);
				}
			}
		}
	}

	@Override
	public void onClickEnjoy(int position) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (dialog != null && (dialog instanceof WaitDialog)) {
			// The dialog's request id picks which handler to cancel; both refresh and append
			// queries also close the spinner.
			switch (((WaitDialog) dialog).requestId) {
			case 148:
			case -148:
				cancelRequest();
				mUserListView.onRefreshComplete();
				break;
			case 145:
				cancelRemoveReq();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onTimeout(WaitDialog dialog, int reqCode) {
		mRequestMoreIng = false;
		super.onTimeout(dialog, reqCode);
		switch (reqCode) {
		case 148:
		case -148:
			mUserListView.onRefreshComplete();
			cancelRequest();
			break;
		case 145:
			cancelRemoveReq();
			break;
		default:
			break;
		}
		// The timeout toast is shown for every request code, including unlisted ones.
		toast(R.string.network_timeout, "UserLikeMeEntity::2");
	}

	final void switchUserView() {
		// A null or empty result shows the "nobody follows" text instead of the list.
		switchUserView(mUserResult == null || mUserResult.isEmpty());
	}

	private void switchUserView(boolean isEmpty) {
		if (!mIsMe)
			mUserEmptyTV.setText("还没有人关注Ta");
		else {
			mUserEmptyTV.setText("还没有人关注我");
		}
		// The error view is hidden first, so at most one of the three views is visible at once.
		setEmptyViewVisilibity(false);
		if (isEmpty) {
			mUserListView.setVisibility(View.GONE);
			mUserEmptyTV.setVisibility(View.VISIBLE);
		} else {
			mUserListView.setVisibility(View.VISIBLE);
			mUserEmptyTV.setVisibility(View.GONE);
		}
	}

	private void notifyTotalCount(int total) {
		// Negative totals are not reported to the listener.
		if (null != mNumberListener && total >= 0) {
			mNumberListener.onNotifyNumber(this, total);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		queryUserEnjoy(0, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no data loaded there is no next page, so message 100 closes the spinner and shows
		// the no-more toast.
		if (mUserResult == null) {
			mUIHandler.obtainMessage(100)
					.sendToTarget();
		} else {
			// For example, after page 0 has loaded this requests page 1.
			if (!queryUserEnjoy(mUserResult.getPageIndex() + 1, false))
				mUIHandler.obtainMessage(100)
						.sendToTarget();
		}
	}

	@Override
	protected void handleOtherUIMessage(Message msg) {
		super.handleOtherUIMessage(msg);
		switch (msg.what) {
		case 100:
			mUserListView.onRefreshComplete();
			toastNoMore();
			break;
		default:
			break;
		}
	}

	@Override
	public void notifySetColorRingAdapter() {
	}

	@Override
	public void onClick(View v) {
		// A tap on the error view hides it and starts a fresh load.
		if (v == mEmptyView) {
			setEmptyViewVisilibity(false);
			mUserListView.setRefreshing(true);
		}
	}

	final void setEmptyViewVisilibity(boolean visible) {
		if (visible) {
			if (null == mEmptyView) {
				// A ViewStub can inflate only once, so the stub reference is dropped afterwards
				// and later calls reuse mEmptyView.
				mEmptyView = mEmptyVS.inflate();
				mEmptyView.setOnClickListener(this);
				mEmptyVS = null;
			}
			mEmptyView.setVisibility(View.VISIBLE);
			// 屏幕宽度不超过480时不显示图片
			TextView emptyImageView = (TextView) mEmptyView
					.findViewById(R.id.empty_image);
			if (ScreenUtils.getScreenWidth(mContext) <= 480) {
				emptyImageView.setCompoundDrawables(null, null, null, null);
			} else {
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.error_def_img);
				// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to
				// the image's intrinsic size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				emptyImageView.setCompoundDrawables(null, drawable, null, null);
			}
			mUserListView.setVisibility(View.GONE);
			mUserEmptyTV.setVisibility(View.GONE);
		} else {
			if (null != mEmptyView) {
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Later resumes reload only when nothing, or an empty list, has been loaded.
		if (mIsFristEnter) {
			mIsFristEnter = false;
		} else {
			if (mUserResult == null || mUserResult.isEmpty()) {
				setEmptyViewVisilibity(false);
				mUserListView.setRefreshing(true);
			}
		}

	}

}
