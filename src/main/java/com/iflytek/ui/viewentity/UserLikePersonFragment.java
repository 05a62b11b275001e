package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.HttpRequestManager;
import com.iflytek.http.protocol.RequestHandle;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserRequest;
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserResult;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyUserRequest;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StatUtil;

import java.util.List;

/**
 * 关注的人
 */
public class UserLikePersonFragment extends BaseBLIVFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, HttpRequestListener, EnjoyUserAdapter.ClickUserListener, EnjoyUserAdapter.OnClickEnjoyListener {

	public static final String ARG_IS_ME = "arg_is_me";
	public static final String ARG_BIND_INFO = "arg_bind_info";

	/**
	 * 是否首次进入
	 */
	private boolean mIsFristEnter = true;

	private NotifyNumberListener mNumberListener;

	private PullToRefreshListView mUserListView;

	private RequestHandle mRequestHandler;

	private boolean mRequestMoreIng = false;
	private QueryEnjoyUserResult mUserResult;
	/**
	 * 用户个人资料数据
	 */
	private BindInfo mBindInfo;

	private boolean mIsMe;

	private EnjoyUserAdapter mUserAdapter;

	private TextView mUserEmptyTV;

	private ViewStub mEmptyVS;

	private View mEmptyView;

	private int mRemoveIndex;
	private RequestHandle mReqRemoveHandler;

	public static UserLikePersonFragment getInstance(boolean isMe, BindInfo info, String loc) {
		UserLikePersonFragment instance = new UserLikePersonFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(ARG_IS_ME, isMe);
		bundle.putSerializable(ARG_BIND_INFO, info);
		bundle.putString("tag_loc", loc);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		mIsMe = bundle.getBoolean(ARG_IS_ME);
		mBindInfo = (BindInfo) bundle.getSerializable(ARG_BIND_INFO);
		mLoc = bundle.getString("tag_loc") + "|关注列表";
	}

	public void setNumberListener(NotifyNumberListener listener) {
		mNumberListener = listener;
	}

	@Override
	protected String formatAudioCacheFileName(Object data) {
		return null;
	}

	@Override
	protected PlayableItem createPlayableItem(Object obj, String cacheFileName) {
		return null;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem currentPlayingItem, PlayableItem newItem, int newGroupId, int newSubGroupId) {
		return false;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.user_like_me_layout, null);
		mUserEmptyTV = (TextView) rootView.findViewById(R.id.empty_text_tip);
		mEmptyVS = (ViewStub) rootView.findViewById(R.id.view_stub);
		mUserListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
		mUserListView.setClickBackTopListener(new PullToRefreshListView.ClickBackTopListener() {
			@Override
			public void onClickBackTop() {
				StatUtil.onEvent(mActivity, "back_top");
			}
		});
		mUserListView.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, mActivity));
		((ListView) mUserListView.getRefreshableView()).setFastScrollEnabled(false);
		mUserListView.setOnRefreshListener(this);
		mUserListView.setRefreshing(true);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		mRequestMoreIng = false;
		stopTimer(148);
		cancelRequest();
		cancelRemoveReq();
		mUserListView.onRefreshComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelRequest();
		cancelRemoveReq();
		if (mUserAdapter != null) {
			mUserAdapter.onDestroy();
		}
	}

	@Override
	public CharSequence getTitle() {
		return mIsMe ? "我关注的人" : "Ta关注的人";
	}

	public void switchLikePerson() {
		if (mUserResult == null) {
			mUserListView.setRefreshing(true);
		}
	}

	/**
	 * 查询关注的人
	 */
	private boolean queryUserEnjoy(int pageIndex, boolean isRefresh) {
		setEmptyViewVisilibity(false);
		mUserEmptyTV.setVisibility(View.GONE);
		mUserListView.setVisibility(View.VISIBLE);
		String uid = getUserId();
		String type = mIsMe ? "1" : "2";
		QueryEnjoyUserRequest request = new QueryEnjoyUserRequest(uid, type);
		request.setStartIndex(String.valueOf(pageIndex));
		if (pageIndex > 0) {
			if (mUserResult != null && mUserResult.hasMore()) {
				request.setPageId(mUserResult.getPageId());
			} else {
				return false;
			}
		}
		if (isRefresh) {
			request.setRequestType(-request.getRequestType());
		}
		if (mRequestHandler != null) {
			mRequestHandler.cancel();
		}
		mRequestHandler = HttpRequestManager.send(request, this, request.getCacheKey());
		startTimer(request.getRequestType(), 0);
		return true;
	}

	private void cancelRemoveReq() {
		if (mReqRemoveHandler != null) {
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
		return mBindInfo != null ? mBindInfo.mId : null;
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult result, final int requestTypeid, ServerInfo serverInfo) {
		mRequestMoreIng = false;
		if (result == null) {
			onHttpRequestError(-1, requestTypeid, null, null);
		} else {
			mHandler.postEvent(new Runnable() {

				@Override
				public void run() {
					stopTimer(requestTypeid);
					dismissWaitDialog();
					if (result.requestSuccess()) {
						switch (requestTypeid) {
						case -148:
							onQueryEnjoyUserOK((QueryEnjoyUserResult) result, true);
							break;
						case 145:
							onRemoveUserOK();
							break;
						case 148:
							dismissWaitDialog();
							onQueryEnjoyUserOK((QueryEnjoyUserResult) result, false);
							break;
						default:
							break;
						}
					} else {
						switchUserView();
						dismissWaitDialog();
						switch (requestTypeid) {
						case -148:
						case 148:
							mUserListView.onRefreshComplete();
							break;
						default:
							toast(result.getReturnDesc());
							break;
						}
					}
				}
			});
		}
	}

	@Override
	public void onHttpRequestError(int errorType, final int requestTypeid, String errorDesc, ServerInfo serverInfo) {
		mRequestMoreIng = false;
		mHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				if (mUserResult == null) {
					setEmptyViewVisilibity(true);
				}
				stopTimer(requestTypeid);
				dismissWaitDialog();
				switch (requestTypeid) {
				case -148:
				case 148:
					mUserListView.onRefreshComplete();
					break;
				default:
					break;
				}
			}
		});
	}

	private void onRemoveUserOK() {
		dismissWaitDialog();
		if (mUserResult != null) {
			List<AccountInfo> userList = mUserResult.getAccountList();
			if (userList != null) {
				AccountInfo info = userList.get(mRemoveIndex);
				userList.remove(mRemoveIndex);
				mUserAdapter.notifyDataSetChanged();
				if (info != null) {
					MyApplication.getInstance().removeEnjoyUser(info.mId);
				}
			}
			int count = mUserResult.getTotal();
			count--;
			notifyTotalCount(count);
			if (count >= 0) {
				mUserResult.setTotal(count);
				notifyTotalCount(mUserResult.getTotal());
			}
		}
		if (mUserResult == null || mUserResult.isEmpty()) {
			queryUserEnjoy(0, false);
		}
	}

	private void onQueryEnjoyUserOK(QueryEnjoyUserResult result, boolean isRefresh) {
		if (mUserResult == null || mUserResult.isEmpty() || isRefresh) {
			mUserResult = result;
			if (mUserAdapter != null) {
				mUserAdapter.onDestroy();
			}
			mUserAdapter = new EnjoyUserAdapter(mActivity, mUserResult.getAccountList(), mIsMe, this);
			mUserAdapter.setOnClickEnjoyListener(this);
			mUserListView.setAdapter(mUserAdapter);
			notifyTotalCount(mUserResult.getTotal());
		} else {
			mUserResult.merge(result);
			mUserAdapter.notifyDataSetChanged();
		}
		switchUserView();
		mUserListView.onRefreshComplete();
		if (mUserResult != null && mUserResult.hasMore()) {
			mUserListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			mUserListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onClickUser(int index) {
		if (mUserResult != null) {
			AccountInfo accountInfo = mUserResult.getAccount(index);
			if (accountInfo != null) {
				mRemoveIndex = index;
				Intent intent = new Intent(mActivity, UserMainPageActivity.class);
				intent.putExtra("bindinfo", accountInfo);
				intent.putExtra("isme", false);
				intent.putExtra("tag_loc", mLoc);
				startActivityForResult(intent, 1000);
			}
		}
	}

	@Override
	public void onClickEnjoy(int index) {
		if (mIsMe && mUserResult != null && getUserId() != null) {
			mRemoveIndex = index;
			AccountInfo accountInfo = mUserResult.getAccount(index);
			if (accountInfo != null) {
				String key = accountInfo.mId;
				if (key != null) {
					// 关注根据key解关注
					SetOrCancelEnjoyUserRequest request = new SetOrCancelEnjoyUserRequest(getUserId(), key, false);
					mReqRemoveHandler = HttpRequestManager.send(request, this, request.getCacheKey());
					showWaitDialog(true, 0, request.getRequestType());
				}
			}
		}
	}

	@Override
	public void notifySetColorRingAdapter() {

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (dialog != null && dialog instanceof WaitDialog) {
			WaitDialog waitDialog = (WaitDialog) dialog;
			switch (waitDialog.requestId) {
			case -148:
			case 148:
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
	public void onTimeout(WaitDialog dialog, int requestType) {
		mRequestMoreIng = false;
		super.onTimeout(dialog, requestType);
		switch (requestType) {
		case -148:
		case 148:
			mUserListView.onRefreshComplete();
			cancelRequest();
			break;
		case 145:
			cancelRemoveReq();
			break;
		default:
			break;
		}
		toast(R.string.network_timeout, "UserLikePersonEntity::2");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1000) {
			if (mIsMe) {
				boolean isUpdate = data.getBooleanExtra("needupdate", false);
				if (!isUpdate) {
					onRemoveUserOK();
					switchUserView();
				}
			}
		}
	}

	private void switchUserView() {
		switchUserView(mUserResult == null || mUserResult.isEmpty());
	}

	private void switchUserView(boolean isEmpty) {
		if (mIsMe) {
			mUserEmptyTV.setText("你还没有关注感兴趣的人");
		} else {
			mUserEmptyTV.setText("Ta还没有关注的人呢");
		}
		setEmptyViewVisilibity(false);
		if (isEmpty) {
			mUserListView.setVisibility(View.GONE);
			mUserEmptyTV.setVisibility(View.VISIBLE);
		} else {
			mUserListView.setVisibility(View.VISIBLE);
			mUserEmptyTV.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!mIsFristEnter) {
			if (mUserResult == null || mUserResult.isEmpty()) {
				setEmptyViewVisilibity(false);
				mUserListView.setRefreshing(true);
			}
		} else {
			mIsFristEnter = false;
		}
	}

	private void notifyTotalCount(int count) {
		if (mNumberListener != null && count >= 0) {
			mNumberListener.onNotifyNumber(this, count);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		queryUserEnjoy(0, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mUserResult == null) {
			mHandler.obtainMessage(100).sendToTarget();
		} else {
			if (!queryUserEnjoy(mUserResult.getPageIndex() + 1, false)) {
				mHandler.obtainMessage(100).sendToTarget();
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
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
	public void onClick(View v) {
		if (v == mEmptyView) {
			setEmptyViewVisilibity(false);
			mUserListView.setRefreshing(true);
		}
	}

	private void setEmptyViewVisilibity(boolean isShow) {
		if (isShow) {
			if (mEmptyView == null) {
				mEmptyView = mEmptyVS.inflate();
				mEmptyView.setOnClickListener(this);
				mEmptyVS = null;
			}
			mEmptyView.setVisibility(View.VISIBLE);
			TextView emptyTV = (TextView) mEmptyView.findViewById(R.id.empty_image);
			if (ScreenUtils.getScreenWidth(mActivity) <= 480) {
				emptyTV.setCompoundDrawables(null, null, null, null);
			} else {
				Drawable defImg = mActivity.getResources().getDrawable(R.drawable.error_def_img);
				defImg.setBounds(0, 0, defImg.getIntrinsicWidth(), defImg.getIntrinsicHeight());
				emptyTV.setCompoundDrawables(null, defImg, null, null);
			}
			mUserListView.setVisibility(View.GONE);
			mUserEmptyTV.setVisibility(View.GONE);
		} else {
			if (mEmptyView != null) {
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}
}
