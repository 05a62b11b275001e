package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result;
import com.iflytek.http.protocol.queryusermsg.QueryUserMsgRequest;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MyMessageActivity;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.utility.DensityUtils;

/**
 * 用户消息的分类列表
 */
public class UserMessageCategoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, RequestManager.ResponseListener, UserMsgCategoryAdapter.OnUserMsgCategoryListener {

	private static final String TAG = "UserMessageCategoryFrag";

	private static final int MSG_LOADDATA = 100010;

	private static final int MSG_REFRESH_COMPLETE = 100020;

	private PullToRefreshListView mListView;

	private UserMsgCategoryAdapter mAdapter;

	private Q_unread_msgtype_count_Result mResult;

	private boolean mIsLoadingData = false;

	private Runnable mLoadingDataTask = new Runnable() {

		@Override
		public void run() {
			String userId = UserManager2.getInstance().getUserId();
			mResult = null;
			if (userId != null) {
				Object cacheData = CacheForEverHelper.get(String.format("key_unread_msg_%s", userId));
				if (cacheData != null && cacheData instanceof Q_unread_msgtype_count_Result) {
					mResult = (Q_unread_msgtype_count_Result) cacheData;
				}
			}
			if (mResult == null || !mResult.isNotEmpty()) {
				mResult = new Q_unread_msgtype_count_Result();
			}
			Message message = mHandler.obtainMessage(MSG_LOADDATA, 0, 0);
			mHandler.sendMessageDelayed(message, 10);
		}

	};

	public static UserMessageCategoryFragment getInstance(String loc) {
		UserMessageCategoryFragment instance = new UserMessageCategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag_loc", loc);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoc = getArguments().getString("tag_loc") + "|和我相关";
		mLocName = "和我相关";
		mLocType = NewStat.LOCTYPE_MYMSG;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.usermgs_category_layout, null);
		mListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
		mListView.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, mActivity));
		mListView.setOnRefreshListener(this);
		return rootView;
	}

	@Override
	protected void requestOrLoadData() {
		loadCacheData();
	}

	public void loadCacheData() {
		if (!mIsLoadingData && mResult == null) {
			mIsLoadingData = true;
			if (!CacheForEverHelper.runAsync(mLoadingDataTask)) {
				mLoadingDataTask.run();
			}
		}
	}

	@Override
	public void reLoadData() {
		boolean isLogin = UserManager2.getInstance().getLoginInfo().isLogin();
		if (!isLogin) {
			login();
		} else {
			if (mResult == null) {
				mResult = new Q_unread_msgtype_count_Result();
				initAdapter(mResult);
				mListView.setRefreshing(true);
			}
		}
	}

	private void login() {
		Intent intent = new Intent(mActivity, LoginAndBindActivity.class);
		intent.putExtra("login_bind_type", 0);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onTimeout(WaitDialog dialog, int requestTypeid) {
		switch (requestTypeid) {
		case 292:
			HttpCancelHelper.ErrorLogger.log(requestTypeid);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (!request()) {
			mHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				reLoadData();
				break;
			default:
				break;
			}
		}
	}

	private void initAdapter(Q_unread_msgtype_count_Result result) {
		if (result != null && result.isNotEmpty()) {
			if (mAdapter != null) {
				mAdapter.replaceData(result.mMsgCategorys);
			} else {
				mAdapter = new UserMsgCategoryAdapter(result.mMsgCategorys, this);
				mListView.setAdapter(mAdapter);
			}
		}
	}

	@Override
	public void onClickUserMsgCategory(Q_unread_msgtype_count_Result.UserMessageCategory data) {
		if (data != null) {
			cancelRequest();
			Intent intent = new Intent(mActivity, MyMessageActivity.class);
			intent.putExtra("msg_category", data);
			intent.putExtra("tag_loc", mLoc);
			startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
			if (data.mUnReadCount != 0) {
				data.mUnReadCount = 0;
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				CacheForEverHelper.put(String.format("key_unread_msg_%s", UserManager2.getInstance().getUserId()), mResult, -1, false);
			}
		}
	}

	private boolean request() {
		cancelRequest();
		boolean requested = false;
		ConfigInfo loginInfo = UserManager2.getInstance().getLoginInfo();
		if (loginInfo != null && loginInfo.isLogin()) {
			QueryUserMsgRequest request = new QueryUserMsgRequest(loginInfo.getUserId(), mResult != null ? mResult.getAllTypeList() : null);
			RequestManager.send(request, this).execute();
			startTimer(request.getRequestType(), 30000);
			requested = true;
		}
		return requested;
	}

	@Override
	public void onVolleyResponse(BaseResult requestResult, int requestType, boolean isCache, ServerInfo serverInfo) {
		mListView.onRefreshComplete();
		stopTimer(292);
		if (!isCache && requestResult != null) {
			if (requestResult.requestSuccess()) {
				mResult = (Q_unread_msgtype_count_Result) requestResult;
				initAdapter(mResult);
				CacheForEverHelper.put(String.format("key_unread_msg_%s", UserManager2.getInstance().getUserId()), mResult, -1, false);
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOADDATA:
			mIsLoadingData = false;
			if (mResult != null) {
				initAdapter(mResult);
			}
			mListView.setRefreshing(true);
			break;
		case MSG_REFRESH_COMPLETE:
			mListView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	private void cancelRequest() {
		HttpCancelHelper.ErrorLogger.log(292);
		stopTimer(292);
	}

}
