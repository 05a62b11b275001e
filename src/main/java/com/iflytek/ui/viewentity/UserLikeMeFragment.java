/*
 * Shows a pull-to-refresh list of the accounts returned by QueryEnjoyUserRequest for the bound
 * account passed in the fragment arguments. Refreshes fetch page 0 and replace the stored result;
 * pull-ups fetch the next page and merge it into that result. Responses arrive through the
 * HttpRequestListener callbacks and are posted through mHandler. They are then dispatched by
 * request type: 148 for a page query and -148 for a refresh. The list, the empty-text label and a
 * lazily inflated error view take turns being visible, depending on whether the stored result has
 * entries.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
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
import com.iflytek.http.protocol.RequestHandle;
import com.iflytek.http.protocol.HttpRequestManager;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.BindInfo;
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserResult;
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserRequest;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.utility.StatUtil;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.DensityUtils;

public class UserLikeMeFragment extends BaseBLIVFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, HttpRequestListener
		, EnjoyUserAdapter.ClickUserListener, EnjoyUserAdapter.OnClickEnjoyListener {

	public static final String ARG_BIND_INFO = "arg_bind_info";

	public static final String ARG_IS_ME = "arg_is_me";

	/**
	 * Picks the empty-text wording and the title, and is handed to each new EnjoyUserAdapter.
	 */
	private boolean mIsMe = false;

    /**
     * Lets the first onResume skip reloading, because createView has already started a refresh.
     */
    private boolean mIsFristEnter = true;

	/**
	 * Position of the account last opened through onClickUser; onRemoveUserOK removes the list
	 * entry at this index.
	 */
	private int mRemoveIndex;

	/**
	 * {@link #ARG_BIND_INFO}
	 */
	private BindInfo mBindInfo;

	private TextView mUserEmptyTV;

	private EnjoyUserAdapter mUserAdapter;
	
	private PullToRefreshListView mUserListView;

	/**
	 * Accumulated result for every loaded page; null until the first successful query, which is
	 * how several methods tell "never loaded" apart from "loaded but empty".
	 */
	private QueryEnjoyUserResult mUserResult;

	/**
	 * Handle of the in-flight list query; a new query cancels the old one first, so at most one is
	 * pending.
	 */
	private RequestHandle mRequestHandler;

	private NotifyNumberListener mNumberListener;

	private RequestHandle mReqRemoveHandler;

	/**
	 * Becomes null once inflated, since a ViewStub can only be inflated once; after that
	 * mEmptyView is used instead.
	 */
	private ViewStub mEmptyVS;

	private View mEmptyView;

	/**
	 * Packs the arguments into a Bundle so that onCreate can read them back when the fragment is
	 * recreated.
	 */
	public static UserLikeMeFragment getInstance(BindInfo bindInfo, boolean isMe, String loc) {
		UserLikeMeFragment fragment = new UserLikeMeFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_BIND_INFO, bindInfo);
		args.putBoolean(ARG_IS_ME, isMe);
		args.putString("tag_loc", loc);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mBindInfo = (BindInfo) args.getSerializable(ARG_BIND_INFO);
		mIsMe = args.getBoolean(ARG_IS_ME);
		// The caller's location tag gets a fixed suffix and is forwarded as "tag_loc" when a user
		// page is opened.
		mLoc = args.getString("tag_loc") + "|粉丝列表";
	}

	public void setNumberListener(NotifyNumberListener numberListener) {
		this.mNumberListener = numberListener;
	}

	@Override
	public void notifySetColorRingAdapter() {
	}

	@Override
	protected String formatAudioCacheFileName(Object itemData) {
		return null;
	}

	@Override
	protected PlayableItem createPlayableItem(Object itemData, String audioLocalPath) {
		return null;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem playableItem, PlayableItem itemAudio, int musicId, int moduleId) {
		return false;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.user_like_me_layout, null);
		mUserListView = (PullToRefreshListView) result.findViewById(R.id.list_view);
		mUserListView.setClickBackTopListener(new PullToRefreshListView.ClickBackTopListener() {
			@Override
			public void onClickBackTop() {
				StatUtil.onEvent(mActivity, "back_top");
			}
		});
		mEmptyVS = (ViewStub) result.findViewById(R.id.view_stub);

        // Header height is converted from 50 dp to pixels for the current display density.
        mUserListView.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, mActivity));
		mUserEmptyTV = (TextView) result.findViewById(R.id.empty_text_tip);
		((ListView) mUserListView.getRefreshableView()).setFastScrollEnabled(false);
		// Registering this fragment first matters: setRefreshing(true) on the list fires the
		// pull-down callback, which issues the first page-0 query.
		mUserListView.setOnRefreshListener(this);
		//开启刷新
		mUserListView.setRefreshing(true);
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pending queries are cancelled and the spinner is closed, so a paused fragment does not
		// keep showing a refresh.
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
		return mIsMe ? "我的粉丝" : "Ta的粉丝";
	}

	/**
	 * Starts a load only if nothing has ever arrived; an existing result, even an empty one, is
	 * left alone.
	 */
	public void switchLikePerson() {
		if (mUserResult == null) {// 从来没有数据
			mUserListView.setRefreshing(true);
		}
	}

	/**
	 * Builds a page request for the bound account. It returns false without sending anything when
	 * a page past 0 is asked for but no result exists yet or the server reported no more pages.
	 * Page 0 sends no page id. Later pages reuse the server's page id from the stored result.
	 */
	private boolean queryUserEnjoy(int page, boolean refresh) {
		String uid = getUserId();
		QueryEnjoyUserRequest enjoyRequest = new QueryEnjoyUserRequest(uid, "3");
		enjoyRequest.setPage(String.valueOf(page));
		if (page > 0) {
			if (mUserResult == null || ! mUserResult.hasMore()) {
				return false;
			}
			enjoyRequest.setPageId(mUserResult.getPageId());
		}
		// For example, a request type of 148 becomes -148, which the completion handler routes to
		// the replace path instead of the merge path.
		if (refresh) {
			// a negative request type marks a refresh from the first page
			enjoyRequest.setRequestTypeId(-enjoyRequest.getRequestTypeId());
		}
		if (mRequestHandler != null) {
			mRequestHandler.cancel();
		}
		mRequestHandler = HttpRequestManager.startRequest(enjoyRequest, this, enjoyRequest.getRequestContent());
		startTimer(enjoyRequest.getRequestTypeId(), 0);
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
	public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, ServerInfo serverInfo) {

		// A null result is treated as a failed request with error type -1, so both paths share the
		// same cleanup.
		if (result == null) {
			onHttpRequestError(-1, requestTypeId, null, null);
			return;
		}

		// Handling is posted through mHandler rather than done on the callback's thread, so every
		// view update happens inside the posted runnable.
		mHandler.postEvent(new Runnable() {
			@Override
			public void run() {
				stopTimer(requestTypeId);
				dismissWaitDialog();
				if (result.requestSuccess()) {
					switch (requestTypeId) {
					// A refresh passes true, which makes onQueryEnjoyUserOK replace the stored
					// result; a plain page query passes false and merges.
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
					}
				} else {
					// On a server-side failure, the list or empty text is restored from whatever
					// result is already stored. Only request types other than the two query types
					// show the server's description as a toast.
					switchUserView();
					dismissWaitDialog();
					switch (requestTypeId) {
					case -148:
						mUserListView.onRefreshComplete();
						break;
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

	@Override
	public void onHttpRequestError(int errorType, final int requestTypeId, String errorText, ServerInfo serverInfo) {
		mHandler.postEvent(new Runnable() {
			@Override
			public void run() {
                // The error view appears only when nothing was ever loaded; if data already
                // exists, a failed refresh or page leaves it on screen.
                if (mUserResult == null) {
					setEmptyViewVisilibity(true);
                }
				stopTimer(requestTypeId);
				dismissWaitDialog();
				switch (requestTypeId) {
				case -148:
				case 148:
					mUserListView.onRefreshComplete();
					break;
				}
			}
		});
	}
	
	/**
	 * Runs after removing the account at mRemoveIndex. Removing the last entry triggers a fresh
	 * load, which then shows the empty text if the server also returns nothing.
	 */
	private void onRemoveUserOK() {
		dismissWaitDialog();
		mUserResult.getAccountList().remove(mRemoveIndex);
		mUserAdapter.notifyDataSetChanged();
		if (mUserResult.isEmpty()) {
			mUserListView.setRefreshing(true);
		}
	}

	private void onQueryEnjoyUserOK(QueryEnjoyUserResult result, boolean next) {
		// Replacement happens on a refresh, or when there is no usable stored result. The old
		// adapter is destroyed and a new one is built on the new account list, and the total count
		// is reported again. Otherwise the new page is merged into the existing result, which the
		// current adapter already shows.
		if (mUserResult == null || mUserResult.isEmpty() || next) {
			this.mUserResult = result;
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
		// Pull-up is offered only while the server says more pages exist. For example, when
		// hasMore is false, the mode drops to PULL_FROM_START, so the user can no longer trigger a
		// next-page query.
		if (mUserResult != null && mUserResult.hasMore()) {
			mUserListView.setMode(PullToRefreshBase.Mode.BOTH);
		}else {
			mUserListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onClickUser(int position) {
		if (mUserResult != null) {
			AccountInfo info = mUserResult.getAccount(position);
			if (info != null) {
				// The position is saved so that a later removal can drop the matching entry; the
				// user page is started with request code 1000.
				mRemoveIndex = position;
				Intent intent = new Intent(mActivity, UserMainPageActivity.class);
				intent.putExtra("bindinfo", info);
				intent.putExtra("isme", false);
				intent.putExtra("tag_loc", mLoc);
				mActivity.startActivityForResult(intent, 1000);
			}
		}
	}

	@Override
	public void onClickEnjoy(int position) {

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Each cancelled wait dialog carries its request type, so only the matching request is
		// cancelled, and a list query also closes the spinner.
		if (dialog != null && dialog instanceof WaitDialog) {
			switch (((WaitDialog)dialog).requestId) {
			case -148:
			case 148:
				cancelRequest();
				mUserListView.onRefreshComplete();
				break;
			case 145:
				cancelRemoveReq();
				break;
			}
		}
	}
	
	@Override
	public void onTimeout(WaitDialog dialog, int reqTypeId) {
		super.onTimeout(dialog, reqTypeId);
		switch (reqTypeId) {
		case -148:
		case 148:
			mUserListView.onRefreshComplete();
			cancelRequest();
			break;
		case 145:
			cancelRemoveReq();
			break;
		}
		toast(R.string.network_timeout, "UserLikeMeEntity::2");
	}
	
	private void switchUserView() {
		switchUserView(mUserResult == null || mUserResult.isEmpty());
	}

	/**
	 * The error view is always hidden here, so after any call exactly one of the list and the
	 * empty-text label is visible.
	 */
	private void switchUserView(boolean noUser) {
		if (!mIsMe) {
			mUserEmptyTV.setText("还没有人关注Ta");
		}else {
			mUserEmptyTV.setText("还没有人关注我");
		}
        setEmptyViewVisilibity(false);
		if (noUser) {
			mUserListView.setVisibility(View.GONE);
			mUserEmptyTV.setVisibility(View.VISIBLE);
		}else {
			mUserListView.setVisibility(View.VISIBLE);
			mUserEmptyTV.setVisibility(View.GONE);
		}
	}

	private void notifyTotalCount(int total) {
		if (mNumberListener != null) {
			// Negative totals are not forwarded, and nothing is sent while no listener is set.
			if (total >= 0) {
				mNumberListener.onNotifyNumber(this, total);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		queryUserEnjoy(0, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Message 100 closes the spinner and shows the no-more toast. It is sent when nothing is
		// loaded yet, or when queryUserEnjoy refuses the next page. For example, with page index 2
		// and hasMore true, page 3 is requested.
		if (mUserResult == null) {
			mHandler.obtainMessage(100).sendToTarget();
		}else if(!queryUserEnjoy(mUserResult.getPageIndex() + 1, false)) {
			mHandler.obtainMessage(100).sendToTarget();
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// Handles the no-more-pages message sent from onPullUpToRefresh.
		case 100:
			mUserListView.onRefreshComplete();
			toastNoMore();
			break;
		}
	}

    @Override
    public void onClick(View v) {
        // Tapping the error view hides it and restarts loading from page 0 through the refresh
        // callback.
        if(v == mEmptyView){
            setEmptyViewVisilibity(false);
            mUserListView.setRefreshing(true);
        }
    }

    private void setEmptyViewVisilibity(boolean show) {
        if(show){
            // The stub is inflated on the first show only, and the click listener is attached to
            // the inflated view.
            if (mEmptyView == null) {
                mEmptyView = mEmptyVS.inflate();
                mEmptyView.setOnClickListener(this);
                mEmptyVS = null;
            }
            mEmptyView.setVisibility(View.VISIBLE);

            TextView textView = (TextView) mEmptyView.findViewById(R.id.empty_image);
            int width = ScreenUtils.getScreenWidth((Context) mActivity);
            // On screens 480 px wide or narrower the top image is dropped. Wider screens get the
            // drawable with its intrinsic size set as bounds, which setCompoundDrawables needs in
            // order to draw it.
            if (width <= 480) {
                textView.setCompoundDrawables(null, null, null, null);
            }else {
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.error_def_img);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                textView.setCompoundDrawables(null, drawable, null, null);
            }
            mUserListView.setVisibility(View.GONE);
            mUserEmptyTV.setVisibility(View.GONE);
        }else {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes reload only when the stored result is null or empty, so a list that
        // already has data is kept as it is.
        if(mIsFristEnter){
            mIsFristEnter = false;
        }else{
            if(mUserResult == null || mUserResult.isEmpty()){
                setEmptyViewVisilibity(false);
                mUserListView.setRefreshing(true);
            }
        }
    }
}
