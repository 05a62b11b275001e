/*
 * Shows the signed-in user's push messages for one category as a paged, pull-to-refresh list.
 * Pulling down sends a first-page query and pulling up sends a next-page query. Each query starts
 * a timeout timer, and the completion, error and timeout callbacks all stop it and clear the
 * in-flight flag. Results are moved onto the fragment's handler and routed by request type id to
 * the first-page or next-page handler, which update the held result, the adapter and the list's
 * pull mode. Tapping a message marks it read and, depending on its numeric type, opens a dialog, a
 * detail screen or a URL.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.MessageDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.HttpRequestManager;
import com.iflytek.http.protocol.RequestHandle;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result.UserMessageCategory;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgRequest;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgResult;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgResult.BaiduUserPushMessageWrapper;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.MVMemberCenterActivity;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.act.SeekRingDetailActivity;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.leavewordboard.LeaveWordDetailActivity;
import com.iflytek.ui.ringshow.RingShowActDetailActivity;
import com.iflytek.ui.ringshow.RingshowDetailActivity;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.IntParser;
import com.iflytek.utility.StatUtil;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.UrlOpenUtils;

import java.util.List;

/**
 * Must be created through getInstance, because onCreate reads the category and location from the
 * argument bundle without checking it for null.
 */
public class MyMessageFragment extends BaseBLIVFragment implements OnClickListener,
		OnRefreshListener2<ListView>, HttpRequestListener,
		UserMessageAdapter.OnClickMessageListener {
	private PullToRefreshListView mUserMessageListView;
	/**
	 * Next-page queries overwrite their request type id with -1 so that timers and callbacks can
	 * tell them apart from the first-page query, which the callbacks recognise by id 205.
	 */
	private static final int QUERY_MORE_USER_MESSAGE_REQUEST_ID = -1;
	private UserMessageAdapter mMessageAdapter;
	private QueryUserPushMsgResult mUserMessageResult;
	/**
	 * Intrinsic width of the author placeholder drawable, measured in createView and passed to
	 * every adapter this fragment builds.
	 */
	private int mUserIconWidth;
	private ViewStub mFailedViewStub;
	private View mFailedLayout;
	private TextView mEmptyImage;
	/**
	 * Set when a next-page query is sent and cleared by completion, error, timeout or cancel;
	 * while it is true, no second next-page query is sent.
	 */
	public boolean mRequestMoreIng = false;
	/**
	 * Handle of the in-flight first-page query, kept so that a timeout can cancel it.
	 */
	private RequestHandle mRefReqHandler;
	/**
	 * 更多请求的任务句柄
	 */
	private RequestHandle mMoreReqHandler;
	private UserMessageCategory mCategory;
	/**
	 * Handler message that ends the list's refreshing state without touching data.
	 */
	public static final int MSG_REFRESH_COMPLETE = 100100;
	/**
	 * Handler message that createView posts so the list enters its refreshing state, and so loads
	 * its first page, once the view exists.
	 */
	public static final int MSG_GOTO_SELECTION_2 = 100103;
	/**
	 * Together with mClickIndex, lets a nickname tap swallow the item tap that follows it for the
	 * same row, so only the author page opens.
	 */
	private boolean mIsClicked = false;
	private int mClickIndex = -1;
	
	/**
	 * Puts the category, as a Serializable, and the statistics location into the arguments so they
	 * survive fragment re-creation.
	 */
	public static MyMessageFragment getInstance(UserMessageCategory category,String tagLoc){
		MyMessageFragment fragment = new MyMessageFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("msg_category", category);
		bundle.putString("tag_loc", tagLoc);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * The player hooks below do nothing: messages in this list are never played as audio.
	 */
	@Override
	public void notifySetColorRingAdapter() {
		
	}
	@Override
	protected String formatAudioCacheFileName(Object object) {
		return null;
	}

	@Override
	protected PlayableItem createPlayableItem(Object object, String listName) {
		return null;
	}

	@Override
	protected boolean isTheSamePlayableItem(PlayableItem playable, PlayableItem item,
			int position1, int position2) {
		return false;
	}
	
	
	/**
	 * Cancels the first-page query, stops its spinner and stops the timer for id 205; safe to call
	 * when no query is in flight.
	 */
	private void cancelRefresh() {
		if (mRefReqHandler != null) {
			mRefReqHandler.cancel();
			mRefReqHandler = null;
		}
		if (mUserMessageListView!=null) {
			mUserMessageListView.onRefreshComplete();
		}
		// 205 is the id the timeout and completion callbacks use for the first-page query.
		stopTimer(205);
	}

	/***
	 * 取消更多请求
	 */
	private void cancelMoreRequest() {
		// Cleared first so that a pull-up right after a cancel can send a fresh query.
		mRequestMoreIng = false;
		if (mMoreReqHandler != null) {
			mMoreReqHandler.cancel();
			mMoreReqHandler = null;
		}
		if(mUserMessageListView!=null){
			mUserMessageListView.onRefreshComplete();
		}
		stopTimer(QUERY_MORE_USER_MESSAGE_REQUEST_ID);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The category may be null; the title, the empty-state text and the request type string
		// all have a fallback for that case.
		mCategory = (UserMessageCategory) bundle.getSerializable("msg_category");
		mLoc = bundle.getString("tag_loc");
		if(mCategory!=null){
			// The category title is appended to the location, so location "A" with title "B"
			// becomes "A|B" for statistics and for the extras of every screen this fragment opens.
			mLoc += "|"+mCategory.mTitle;
			mLocName = mCategory.mTitle;
		}
		this.mLocType = NewStat.LOCTYPE_MYMSG;
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup mViewGroup,
			Bundle savedInstanceState) {
		// Inflated without a parent; the base class decides where the returned view goes.
		View view = inflater.inflate(R.layout.sys_msg_layout, null);
		mUserMessageListView = (PullToRefreshListView) view
				.findViewById(R.id.base_pulllist);
		mUserMessageListView.setClickBackTopListener(new PullToRefreshListView.ClickBackTopListener() {
			
			@Override
			public void onClickBackTop() {
				StatUtil.onEvent(mActivity, "back_top");
			}
		});
		mUserIconWidth = getResources().getDrawable(R.drawable.auther_img)
				.getIntrinsicWidth();
		mUserMessageListView.setOnRefreshListener(this);
		mUserMessageListView.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, mActivity));
		// If a result survived from an earlier view, for example after the view was destroyed and
		// re-created, the adapter is rebuilt from it at once.
		if (this.mUserMessageResult != null && !mUserMessageResult.isEmpty()) {
			setMessageAdapter();
		}
		// The failure layout stays a stub until initFailedLayout first needs it.
		mFailedViewStub = (ViewStub) view
				.findViewById(R.id.query_failed_veiw_stub);
		mHandler.obtainMessage(MSG_GOTO_SELECTION_2).sendToTarget();
		return view;
	}
	
	private void setMessageAdapter() {
		// Builds a new adapter over the held result's message list and sets the pull mode: BOTH
		// allows pull-up paging only while the server reports more pages.
		mMessageAdapter = new UserMessageAdapter(mUserMessageResult.mMessageList,
				mActivity, mUserIconWidth, this);
		mUserMessageListView.setAdapter(mMessageAdapter);
		if (mUserMessageResult.hasMore()) {
			mUserMessageListView.setMode(Mode.BOTH);
		} else {
			mUserMessageListView.setMode(Mode.PULL_FROM_START);
		}
	}
	
	private void refreshRequest() {
		// A first-page query is sent only for a logged-in user. Otherwise the handler message just
		// stops the spinner that triggered this call.
		ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
		if (configInfo!=null&&!configInfo.isNotLogin()) {
			// Hides any earlier failure or empty layout before the query, so that the list is
			// visible while it loads.
			setFailedImage(false, false);
			String userId = configInfo.getUserId();
			// A null category sends an empty type string.
			QueryUserPushMsgRequest request = new QueryUserPushMsgRequest(userId, mCategory==null?"":mCategory.getTypeStr());
			mRefReqHandler = HttpRequestManager.sendRequest(request, this,
					request.getRequestName());
			// Starts the timeout timer that onTickTimeout handles; stopTimer in the callbacks ends
			// it.
			startTimer(request.getRequestTypeId(), 0);
		}else {
			mHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
		}
	}
	
	@Override
	public CharSequence getTitle() {
		return mCategory!=null?mCategory.mTitle:"我的消息";
	}
	
	
	private void initFailedLayout() {
		// A ViewStub can be inflated only once, so the inflated layout is kept and the stub
		// reference dropped. Later calls reuse the same layout and its empty_image text view.
		if (mFailedLayout == null) {
			mFailedLayout = mFailedViewStub.inflate();
			mEmptyImage = (TextView) mFailedLayout
					.findViewById(R.id.empty_image);
			// Tapping the failure layout retries through onClick.
			mFailedLayout.setOnClickListener(this);
			mFailedViewStub = null;
		}
	}
	
	/**
	 * failedFlag false shows the list and hides the failure layout. failedFlag true hides the list
	 * and shows either the network-failure tip or, when networkFailedFlag is false, an empty-list
	 * message.
	 */
	private void setFailedImage(boolean failedFlag, boolean networkFailedFlag) {
		if (failedFlag) {
			initFailedLayout();
			if (networkFailedFlag) {
				mEmptyImage.setText(getString(R.string.net_fail_tip));
			} else {
				String emptyStr = getString(R.string.no_msg_tip);
				if(mCategory!=null){
					// A category whose type string contains "4" gets a fixed system-message text.
					// Any other category gets the category template filled with its title.
					if(mCategory.mType.contains("4")){
						emptyStr = "你还没有系统消息";
					}else{
						emptyStr = String.format(getString(R.string.no_category_msg_tip), mCategory.mTitle);
					}
				}
				mEmptyImage.setText(emptyStr);
			}
			mUserMessageListView.setVisibility(View.GONE);
			mFailedLayout.setVisibility(View.VISIBLE);
		} else {
			mUserMessageListView.setVisibility(View.VISIBLE);
			if (mFailedLayout != null) {
				mFailedLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK triggers a reload; all other results are ignored.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			setFailedImage(false, false);
			mUserMessageListView.setRefreshing(true);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshRequest();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// When no next-page query could be sent and none is in flight, the spinner is stopped and
		// the user is told there is nothing more. An in-flight query keeps its spinner until its
		// own callback ends it.
		if (!requestMoreUserMessage()) {
			if(!mRequestMoreIng){
				mHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
				toastNoMore();
			}
		}
	}
	
	/**
	 * Returns false without sending when a query is already in flight, no first page has loaded,
	 * the last page is reached or the user is not logged in. Returns true only after a request has
	 * been sent.
	 */
	private boolean requestMoreUserMessage() {
		boolean result = false;
		if (mRequestMoreIng) {
			return result;
		} else if (mUserMessageResult == null) {
			return result;
		}
		int pageIndex = mUserMessageResult.getPageIndex() + 1;
		int pageSize = mUserMessageResult.getPageCount();
		String pageid = mUserMessageResult.getPageId();
		// Page indexes start at zero here. With pageIndex 1 and pageCount 3, page 2 is requested;
		// with pageIndex 2, the next index 3 equals the count, so nothing is sent.
		if (pageIndex >= pageSize) {
			return result;
		}
		ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
		if (configInfo!=null&&!configInfo.isNotLogin()) {
			mRequestMoreIng = true;
			String userId = configInfo.getUserId();
			QueryUserPushMsgRequest request = new QueryUserPushMsgRequest(userId, pageid,
					pageIndex,mCategory==null?"":mCategory.getTypeStr());
			// The request name is read before the type id is overwritten with -1, and that name is
			// the tag the request is sent under.
			String reqId = request.getRequestName();
			request.setRequestTypeId(QUERY_MORE_USER_MESSAGE_REQUEST_ID);
			mMoreReqHandler = HttpRequestManager.sendRequest(request, this,
					reqId);
			startTimer(request.getRequestTypeId(), 0);
			result = true;
		}
		return result;
	}
	
	@Override
	public void onClickAuthor(int index) {
		if (mUserMessageResult != null) {
			List<BaiduUserPushMessageWrapper> weiboList = mUserMessageResult.mMessageList;
			BaiduUserPushMessageWrapper item = null;
			try {
				// An index outside the list leaves item null, so the tap does nothing.
				item = weiboList.get(index);
			} catch (IndexOutOfBoundsException e) {
			}
			if (item != null&&item.mSendAuthor!=null) {
				Intent intent = new Intent(mActivity,UserMainPageActivity.class);
				intent.putExtra("tag_loc", mLoc);
				// Opens the sender's profile from the author data attached to the message; nothing
				// happens if the message has no author.
				intent.putExtra("bindinfo",item.mSendAuthor.toAccountInfo());
				intent.putExtra("isme",false);
				startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
			}
		}
	}
	
	@Override
	public void onClickNickName(int index) {
		// Records the row before opening the author page so that onClickUserMessageItem can skip
		// the item tap that follows for the same index.
		mIsClicked = true;
		mClickIndex = index;
		onClickAuthor(index);
	}
	
	@Override
	public void onClickNoticeBt() {
		
	}
	
	@Override
	public void onClickUserMessageItem(int index,
			final BaiduUserPushMessageWrapper item) {
		// The message is marked read and redrawn before any navigation, so even a swallowed tap or
		// an unknown type changes its read state.
		if(item!=null){
			item.mIsRead = true;
			mMessageAdapter.notifyDataSetChanged();
		}
		// The guard is used once: it is cleared here, and the next tap on that row navigates
		// normally.
		if(mIsClicked&&index==mClickIndex){
			mIsClicked = false;
		}else{
			// A type that cannot be parsed becomes 0, which matches no case and falls to the
			// default dialog. For example, "x" shows the message's text under the app name, if
			// that text is non-empty.
			int type = IntParser.parse(item.mMessageType, 0);
			switch (type) {
			// Type 1 only marks the message read.
			case 1:
				break;
			case 2:
				if (item.mMessage != null && item.mMessage.mMetaData != null) {
					String ringName = item.mMessage.mMetaData.mRN;
					if (ringName != null) {
						String text = String.format("你的彩铃《%s》已经审核通过", ringName);
						new MessageDialog(mActivity, "彩铃审核通过", text, true).show();
					}
				}
				break;
			case 3:
			case 5:
			case 6:
				// These types open the profile of the user named in the message metadata, built
				// from its id, nickname and coin count. Nothing happens without an id.
				if (item.mMessage != null && item.mMessage.mMetaData != null
						&& !StringUtils.isEmpty((CharSequence) item.mMessage.mMetaData.mFID)) {
					Intent intent = new Intent(mActivity, UserMainPageActivity.class);
					intent.putExtra("tag_loc", mLoc);
					AccountInfo accountInfo = new AccountInfo();
					accountInfo.mId = item.mMessage.mMetaData.mFID;
					accountInfo.mNickName = item.mMessage.mMetaData.mFN;
					accountInfo.mMoney = String.valueOf(item.mMessage.mMetaData.mCoin);
					intent.putExtra("bindinfo", accountInfo);
					startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				}
				break;
			// Types 4 and 15 both open ring detail, but they read the ring id from different
			// metadata fields: mID here and mRid in case 15.
			case 4:
				if (item.mMessage != null && item.mMessage.mMetaData != null
						&& !StringUtils.isEmpty((CharSequence) item.mMessage.mMetaData.mID)) {
					Intent intent = new Intent(mActivity, RingDetailActivity.class);
					intent.putExtra("workid", item.mMessage.mMetaData.mID);
					intent.putExtra("from_type", "msg");
					intent.putExtra("statinfo", new StatInfo(mLoc, item.mMessage.mID,
							item.mMessage.getDescription(), NewStat.LOCTYPE_MSG, item.mMessage.mID,
							NewStat.OBJTYPE_RING, 0));
					startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				}
				break;
			case 7:
			case 8:
				if (item.mMessage != null && item.mMessage.mMetaData != null
						&& !StringUtils.isEmpty((CharSequence) item.mMessage.mMetaData.mID)) {
					// Seek-ring detail expects its arguments wrapped in a nested bundle under one
					// extra instead of as separate extras.
					Intent intent = new Intent(mActivity, SeekRingDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("askring_id", item.mMessage.mMetaData.mID);
					bundle.putString("from_type", "from_type_msg");
					bundle.putString("tag_loc", mLoc);
					intent.putExtra("come_from_seekringtab", bundle);
					startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				}
				break;
			case 9:
				if (item.mMessage != null && item.mMessage.mMetaData != null) {
					new MessageDialog(mActivity, "铃声被删除", item.mMessage.mMetaData.mText, true).show();
				}
				break;
			case 13:
			case 14:
			case 16:
			case 17:
			case 19:
			case 25:
			case 26:
				goToRingShowDetail(item);
				break;
			case 15:
				if (item.mMessage != null && item.mMessage.mMetaData != null
						&& !StringUtils.isEmpty((CharSequence) item.mMessage.mMetaData.mRid)) {
					Intent intent = new Intent(mActivity, RingDetailActivity.class);
					intent.putExtra("workid", item.mMessage.mMetaData.mRid);
					intent.putExtra("from_type", "msg");
					intent.putExtra("statinfo", new StatInfo(mLoc, item.mMessage.mID,
							item.mMessage.getDescription(), NewStat.LOCTYPE_MSG, item.mMessage.mID,
							NewStat.OBJTYPE_RING, 0));
					startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				}
				break;
			case 18:
				if (item.mMessage != null && item.mMessage.mMetaData != null
						&& !StringUtils.isEmpty((CharSequence) item.mMessage.mMetaData.mUrl)) {
					// "0" opens the link inside the app, "1" hands it to the system
					if ("0".equals(item.mMessage.mMetaData.bt)) {
						Intent intent = new Intent(mActivity, KuRingCordovaActivity.class);
						intent.putExtra("link_url", item.mMessage.mMetaData.mUrl);
						intent.putExtra("title", item.mMessage.mTitle);
						intent.putExtra("sub_title", item.mMessage.mDescription);
						intent.putExtra("actid", item.mMessage.mMetaData.mID);
						intent.putExtra("tag_loc", mLoc);
						startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
						break;
					}
					// Any bt value other than "0" or "1" leaves the tap with no action.
					if ("1".equals(item.mMessage.mMetaData.bt)) {
						UrlOpenUtils.openUrl(mActivity, item.mMessage.mMetaData.mUrl);
					}
				}
				break;
			case 23:
			case 24:
				if (item.mMessage != null && item.mMessage.mMetaData != null
						&& !StringUtils.isEmpty((CharSequence) item.mMessage.mMetaData.mID)) {
					Intent intent = new Intent(mActivity, LeaveWordDetailActivity.class);
					intent.putExtra("wordid", item.mMessage.mMetaData.mID);
					intent.putExtra("tag_loc", mLoc);
					startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				}
				break;
			case 28:
				if (item.mMessage != null && item.mMessage.mMetaData != null
						&& !StringUtils.isEmpty((CharSequence) item.mMessage.mMetaData.mID)) {
					Intent intent = new Intent(mActivity, RingShowActDetailActivity.class);
					RingShowAct act = new RingShowAct();
					act.id = item.mMessage.mMetaData.mID;
					intent.putExtra("tag_act", act);
					intent.putExtra("tag_loc", mLoc);
					startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				}
				break;
			// Unlike most cases, this one and the three after it start activities through
			// getContext() without the push animations.
			case 30: {
				AccountInfo accountInfo = new AccountInfo();
				if (item.mMessage != null && item.mMessage.mMetaData != null) {
					accountInfo.mId = item.mMessage.mMetaData.mFID;
					accountInfo.mNickName = item.mMessage.mMetaData.mFN;
					Intent intent = new Intent(getContext(), UserMainPageActivity.class);
					intent.putExtra("bindinfo", accountInfo);
					intent.putExtra("isme", false);
					intent.putExtra("key_fromtype", "fromtype_ringshow_talent");
					getContext().startActivity(intent);
				}
				break;
			}
			case 31: {
				Intent intent = new Intent(getContext(), HomeTabFragmentActivity.class);
				intent.putExtra("key_push_mv_coupon", true);
				intent.putExtra("key_push_pageid", "2");
				// The new-task flag lets these starts work from a context that is not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
				// The broadcast is sent right after the home screen is started, for a receiver
				// listening on this action.
				getContext().sendBroadcast(new Intent("action_jump_mv"));
				break;
			}
			case 32: {
				Intent intent = new Intent(getContext(), HomeTabFragmentActivity.class);
				intent.putExtra("local_push_pageid", "20");
				intent.putExtra("tag_loc", mLoc);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
				break;
			}
			case 33: {
				Intent intent = new Intent(getContext(), MVMemberCenterActivity.class);
				intent.putExtra("tag_loc", mLoc);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
				break;
			}
			default:
				if (item.mMessage != null && item.mMessage.mMetaData != null
						&& !StringUtils.isEmpty((CharSequence) item.mMessage.mMetaData.mText)) {
					new MessageDialog(mActivity, mActivity.getString(R.string.app_name),
							item.mMessage.mMetaData.mText, true).show();
				}
				break;
			}
		}
		
	}
	
	/**
	 * Opens ring show detail only when the message metadata has a non-empty id; otherwise it does
	 * nothing.
	 */
	private void goToRingShowDetail(BaiduUserPushMessageWrapper det){
		if (det.mMessage!=null&&det.mMessage.mMetaData!=null&&!StringUtils.isEmpty((CharSequence) det.mMessage.mMetaData.mID)) {
			Intent intent = new Intent(mActivity,RingshowDetailActivity.class);
			intent.putExtra("tag_loc", mLoc);
			intent.putExtra("ringshow_id", det.mMessage.mMetaData.mID);
			intent.putExtra("fromtype", "11");
			startActivity(intent, R.anim.push_left_in,
					R.anim.push_right_out);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
		// A logged-out user is sent to login. A logged-in user with no loaded data gets a
		// first-page load, while data already shown is kept.
		if (!configInfo.isLogin()) {
			login(30);
		} else {
			if (mUserMessageResult == null) {
				setFailedImage(false, false);
				mUserMessageListView.setRefreshing(true);
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH_COMPLETE:
			mUserMessageListView.onRefreshComplete();
			break;
		case MSG_GOTO_SELECTION_2:
			// setRefreshing(true) shows the header spinner and calls the refresh listener, so this
			// ends in onPullDownToRefresh and a first-page query.
			mUserMessageListView.setRefreshing(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onTickTimeout(int requestTypeId) {
		// Cleared for every id, then only the query that timed out is cancelled. The timeout toast
		// is shown for every id, including ones not handled here.
		mRequestMoreIng = false;
		switch (requestTypeId) {
		case QUERY_MORE_USER_MESSAGE_REQUEST_ID:
			cancelMoreRequest();
			break;
		case 205:
			cancelRefresh();
			break;
		}
		toast(R.string.network_timeout, "SystemMessageViewEntity::1");
	}

	@Override
	public void onClick(View v) {
		if (v == mFailedLayout) {
			setFailedImage(false, false);
			mUserMessageListView.setRefreshing(true);
		}
	}
	
	/**
	 * Runs on the request's callback thread. The flag and the timer are cleared at once, while
	 * list and adapter work is posted to the handler.
	 */
	@Override
	public void onHttpRequestCompleted(final BaseResult result,
			final int requestTypeId, ServerInfo serverInfo) {
		mRequestMoreIng = false;
		stopTimer(requestTypeId);
		if (result == null) {
			// A null result is handled as an error, so the first-page or next-page handler
			// receives null and shows the network-failure state.
			onHttpRequestError(-1, requestTypeId, null, null);
			return;
		}
		mHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				dismissWaitDialog();
				if (requestTypeId == QUERY_MORE_USER_MESSAGE_REQUEST_ID) {
					// The cast depends on both handled ids being QueryUserPushMsgRequest queries.
					// Results with other ids only dismiss the wait dialog.
					onQueryMoreUserMessageResult((QueryUserPushMsgResult) result);
				} else if (requestTypeId == 205) {
					onQueryUserMessageResult((QueryUserPushMsgResult) result);
				}
			}
		});
	}
	
	private void onQueryUserMessageResult(QueryUserPushMsgResult result) {
		mUserMessageListView.onRefreshComplete();
		if (result != null && !result.requestFailed()) {
			// An empty first page shows the empty layout but keeps the previously held result.
			if (result.isEmpty()) {
				setFailedImage(true, false);
			} else {
				mUserMessageResult = result;
				ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
				String userId = configInfo.getUserId();
				// A successful load removes this user's cached message entry, whose key is
				// "key_message_" followed by the user id.
				String key = String.format("key_message_%s", userId);
				
				CacheForEverHelper ever = null;
				// A failure to get the cache is printed and skipped; the list still updates.
				try {
					ever = CacheForEverHelper.getInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(null!=ever && null!=ever.diskCache){
					ever.diskCache.remove(key);
				}
				// An existing adapter takes the new list; the first successful load builds one
				// through setMessageAdapter.
				if (mMessageAdapter != null) {
					mMessageAdapter.replaceInfo(result.mMessageList);
				} else {
					setMessageAdapter();
				}
				if (this.mUserMessageResult != null
						&& this.mUserMessageResult.hasMore()) {
					mUserMessageListView.setMode(Mode.BOTH);
				} else {
					// With no more pages, pull-up paging is turned off and the footer marks the
					// end of the list.
					mUserMessageListView.setMode(Mode.PULL_FROM_START);
					mUserMessageListView.showNoMoreFooter();
				}
			}
		} else {
			// A failed refresh leaves a non-empty list on screen unchanged. The failure layout
			// appears only when nothing is shown: a null result means a network error, and a
			// non-null failed result shows the empty-list text.
			if (mUserMessageResult == null || mUserMessageResult.isEmpty()) {
				setFailedImage(true, result == null);
			}
		}
	}
	
	private void onQueryMoreUserMessageResult(QueryUserPushMsgResult result) {
		if (result != null && !result.requestFailed()) {
			mUserMessageListView.onRefreshComplete();
			if (!result.isEmpty()) {
				// The new page is merged into the held result and its messages are appended to the
				// held list, then the adapter is told to redraw.
				mUserMessageResult.merge(result);
				mUserMessageResult.mMessageList.addAll(result.mMessageList);
				if (mMessageAdapter != null) {
					mMessageAdapter.notifyDataSetChanged();
				}
				// Only a page that reports more keeps pull-up enabled. An empty page or a final
				// page falls through to the end-of-list state below.
				if (result.hasMore()) {
					mUserMessageListView.setMode(Mode.BOTH);
					return;
				}
			}
			// result.isEmpty() || !result.hasMore
			mUserMessageListView.setMode(Mode.PULL_FROM_START);
			mUserMessageListView.showNoMoreFooter();
		} else {
			mUserMessageListView.onRefreshComplete();
			// When messages are already shown, a failed page only produces a toast: a generic
			// network message for null, or the server's description. With nothing shown, the
			// failure layout appears.
			if(mUserMessageResult!=null&&!mUserMessageResult.isEmpty()){
				if(result==null){
					toast(R.string.network_exception_retry_later, "onQueryMoreUserMessageResult");//请求网络异常，请稍后再试
				}else{
					toast(result.getReturnDesc());
				}
			}else{
				setFailedImage(true, result==null);
			}
		}
	}
	
	@Override
	public void onHttpRequestError(int errorType, final int requestTypeId,
			String arg2, ServerInfo serverInfo) {
		mRequestMoreIng = false;
		stopTimer(requestTypeId);
		// Requests with type id 128 dismiss the wait dialog right away, on the callback thread.
		if (requestTypeId == 128) {
			dismissWaitDialog();
		}
		// The handlers receive null on the UI side, which they treat as a network failure.
		mHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				if (requestTypeId == QUERY_MORE_USER_MESSAGE_REQUEST_ID) {
					onQueryMoreUserMessageResult(null);
				} else if(requestTypeId == 205){
					onQueryUserMessageResult(null);
				}
			}
		});
	}
}
