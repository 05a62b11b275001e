/*
 * Runs a user's message board screen: an expandable pull-to-refresh list of messages with their
 * replies, plus an input bar for posting, replying and marking a post private. On start,
 * onAsyncAction reads a cached list for the user and posts MSG_LOADED_DATA; the handler shows any
 * cached entries and then starts a refresh, which sends the first-page request. onVolleyResponse
 * handles two request types: 297 replaces and caches the whole list, and -1 (set by requestMore)
 * appends the next page. mResult holds the list that mAdapter displays. mCommentParam and
 * mCurLeaveWord describe the current reply target; startComment fills them and clearCommentData
 * resets them.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.KeyboardUtils;
import com.iflytek.utility.StringUtils;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.ResizeLayout;
import com.iflytek.control.SizeChangedListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.leaveword.LeaveWord;
import com.iflytek.http.protocol.leaveword.Q_leaveword_list_Result;
import com.iflytek.http.protocol.leaveword.ReLeaveWord;
import com.iflytek.http.protocol.leaveword.S_leaveword_Result;
import com.iflytek.http.protocol.leaveword.LeaveWordListRequest;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.LeaveWordDetailActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.base.TitleBarCallback;
import com.iflytek.ui.helper.MaxLengthFilter;

public class LeaveWordBoardEntity extends LeaveWordBaseEntity implements View.OnClickListener, OnRefreshListener2<ExpandableListView>,
		SizeChangedListener, TitleBarCallback, LeaveWordBoardAdapter.OnLeaveWordBoardListener {
	/**
	 * Message codes sent to mUIHandler and handled in handleOtherUIMessage.
	 */
	private static final int MSG_LOADED_DATA = 1501;
	private static final int MSG_REFRESH_COMPLETE = 1502;
	/**
	 * Request code for the detail screen; onActivityResult reacts only to this code.
	 */
	private static final int REQUESTCODE_GOTODETAIL = 2;
	private PullToRefreshExpandableListView mPullCommentListView;
	private ImageView mPrivateIv;
	private ExpandableListView mCommentListView;
	Q_leaveword_list_Result mResult;
	private LeaveWordBoardAdapter mAdapter;
	private View mPostBtn;
	private EditText mCommentEdit;
	private View mPrivateLayout;
	private TextView mPrivateTv;
	/**
	 * Message opened in the detail screen, kept so onActivityResult can remove it if the detail
	 * screen reports a deletion; it is cleared afterwards.
	 */
	private LeaveWord mCurDetailWord;
	private TextView mEmptyImageIv;
	private ResizeLayout mRootLayout;
	/**
	 * Status bar height, measured the first time onSizeChanged runs.
	 */
	private int mStatusBarheight = 0;
	private int mTitleHeight = 0;
	/**
	 * Screen y of the bottom of the view a reply was started from, set by getCommentBotPos; while
	 * it stays 0, onSizeChanged never shifts the layout.
	 */
	private int mCommentBotPos = 0;

	public LeaveWordBoardEntity(Context context, Application application, AnimationActivity activity, String userId,
			String loc) {
		super(context, application, activity);
		mUserId = userId;
		mTitleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.title_height);
		// Location path and ids used for statistics reporting.
		mLoc = loc + "|留言板";
		mLocName = "留言板";
		mLocType = NewStat.LOCTYPE_LEAVEWORDBOARD;
		mLocId = mUserId;
	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.leavewordboard_layout, null);
		mRootLayout = (ResizeLayout)view.findViewById(R.id.root_layout);
		mRootLayout.setOnSizeChangedListener(this);
		mPrivateLayout = view.findViewById(R.id.private_layout);
		mPrivateIv = (ImageView)view.findViewById(R.id.privateimg);
		mPrivateTv = (TextView)view.findViewById(R.id.privatetext);
		mPostBtn = view.findViewById(R.id.post_btn);

		mCommentEdit = (EditText)view.findViewById(R.id.edit_text);
		mPullCommentListView = (PullToRefreshExpandableListView)view.findViewById(R.id.wordslist);
		mCommentListView = mPullCommentListView.getRefreshableView();
		mCommentListView.setGroupIndicator(null);
		mPullCommentListView.setOnRefreshListener(this);

		// Caps the input at 500 via MaxLengthFilter and shows at most three lines.
		MaxLengthFilter wFilter = new MaxLengthFilter(mCommentEdit, mContext, 2);
		wFilter.maxLength = 500;

		InputFilter[] inputFilters = { wFilter };
		mCommentEdit.setFilters(inputFilters);
		mCommentEdit.setMaxLines(3);
		mPostBtn.setOnClickListener(this);
		mCommentEdit.setOnClickListener(this);
		mPrivateTv.setOnClickListener(this);
		mPrivateIv.setOnClickListener(this);
		
		
		mEmptyImageIv = (TextView)view.findViewById(R.id.empty_image);
		mEmptyImageIv.setOnClickListener(this);

		// Starts the input bar idle: unfocused, click listener attached and privacy set to public.
		clearCommentData();
		analyseUserOptStat(mLoc, mUserId, NewStat.OBJTYPE_LEAVEWORDBOARD, "1", 0, null);
		return view;
	}

	@Override
	protected void onAsyncAction() {
		// Reads the cached result stored under the user id. A null id or a cached object of
		// another type leaves mResult null, but MSG_LOADED_DATA is posted either way so the screen
		// always goes on to refresh.
		Runnable uiNotifyRunnable = new Runnable() {
			@Override
			public void run() {
				Q_leaveword_list_Result result = null;
				String userId = mUserId;
				if (userId != null) {
					Object object = CacheForEverHelper.get(String.format("key_leavewords_result_%s", userId));
					if (object != null && object instanceof Q_leaveword_list_Result) {
						result = (Q_leaveword_list_Result)object;
					}
				}
				mResult = result;
				mUIHandler.obtainMessage(MSG_LOADED_DATA).sendToTarget();
			}
		};
		// If the cache helper does not take the task, it runs on the current thread; the result
		// still reaches the UI through the handler message.
		if (!CacheForEverHelper.runAsync(uiNotifyRunnable)) {
			uiNotifyRunnable.run();
		}
	}

	@Override
	protected void handleOtherUIMessage(Message msg) {
		super.handleOtherUIMessage(msg);
		switch (msg.what) {
			case MSG_LOADED_DATA:
				// Cached entries are shown at once. The list is then put into refreshing state so
				// the server copy replaces them through onPullDownToRefresh.
				if (mResult != null) {
					if (!mResult.isEmpty()) {
						initAdapter();
					}
				}
				mPullCommentListView.setRefreshing(true);
				break;
			case MSG_REFRESH_COMPLETE:
				mPullCommentListView.onRefreshComplete();
				break;
			default:
				break;
		}
	}

	@Override
	public CharSequence getTitle() {
		return "留言板";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on an OK result that carries data while a detail message is tracked; a
		// reported deletion removes that message locally.
		if (requestCode == REQUESTCODE_GOTODETAIL && resultCode == Activity.RESULT_OK && mCurDetailWord != null
				&& data != null) {
			boolean delete = data.getBooleanExtra("delete", false);
			if (delete && mResult != null) {
				mResult.deleteWord(mCurDetailWord);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				// When the last message is gone, the list is reloaded from the server.
				if (mResult.isEmpty()) {
					mPullCommentListView.setRefreshing(true);
				}
			}
			mCurDetailWord = null;
		}
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels the HTTP request whose id is carried by the wait dialog.
		HttpManager2.cancel(Integer.valueOf(((WaitDialog) dialog).requestId));
	}

	@Override
	public void onTimeout(WaitDialog endTaskDialog, int timeOutTaskAction) {
		super.onTimeout(endTaskDialog, timeOutTaskAction);
		HttpManager2.cancel(Integer.valueOf(timeOutTaskAction));
		switch (timeOutTaskAction) {
			case -1:
				mPullCommentListView.onRefreshComplete();
				toast(R.string.network_timeout);
				break;
			case 297:
				mPullCommentListView.onRefreshComplete();
				if (mResult == null || mResult.isEmpty()) {
					setEmptyVisible(true, mContext.getString(R.string.network_timeout));
				} else {
					toast(R.string.network_timeout);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight, int line, boolean softShow) {
		// The layout moves only when the reply anchor's bottom lies below the new height and the
		// keyboard is shown. Example: anchor bottom 1500, new height 1000, title 120, status bar
		// 60 gives padLen 1500 + 120 - 1000 - 60 = 560, so the root gets top padding -560. Every
		// other case resets the padding to 0.
		if (mStatusBarheight <= 0) {
			mStatusBarheight = com.iflytek.utility.ScreenUtils.getStatusBarHeight(mActivity);
		}
		// shift the layout up so the comment anchor stays visible above the soft keyboard
		if (mCommentBotPos > newHeight) {
			if (softShow) {
				int padLen = (mCommentBotPos + mTitleHeight - newHeight - mStatusBarheight);
				mRootLayout.setPadding(0, -padLen, 0, 0);
			} else {
				mRootLayout.setPadding(0, 0, 0, 0);
			}
		} else {
			mRootLayout.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Stores the anchor's bottom edge in screen coordinates; a top of 800 and a height of 100 give
	 * 900.
	 */
	private void getCommentBotPos(View anchorView) {
		int[] anchorPos = new int[2];
		anchorView.getLocationOnScreen(anchorPos);
		mCommentBotPos = anchorPos[1] + anchorView.getHeight();
	}

	/**
	 * Swaps the list and the empty text. A null or empty tip leaves the text it had before.
	 */
	private void setEmptyVisible(boolean visible, String tip) {
		if (visible) {
			mPullCommentListView.setVisibility(View.GONE);
			mEmptyImageIv.setVisibility(View.VISIBLE);
			if (StringUtils.isNotEmpty((CharSequence)tip)) {
				mEmptyImageIv.setText(tip);
			}
		} else {
			mPullCommentListView.setVisibility(View.VISIBLE);
			mEmptyImageIv.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing while mResult is null. Otherwise it reuses the adapter when one exists and
	 * expands every group so replies are visible. An empty result clears the adapter and shows the
	 * no-messages tip.
	 */
	private void initAdapter() {
		if (mResult != null) {
			if (!mResult.isEmpty()) {
				if (mAdapter != null) {
					mAdapter.replaceData(mResult.mWords);
				} else {
					mAdapter = new LeaveWordBoardAdapter(mContext, mResult.mWords, mUserId, this);
					mPullCommentListView.setAdapter(mAdapter);
				}

				int groupCount = mAdapter.getGroupCount();
				for (int i = 0; i < groupCount; ++i) {
					mCommentListView.expandGroup(i);
				}
				setEmptyVisible(false, null);
			} else {
				if (mAdapter != null) {
					mAdapter.replaceData(null);
				}
				setEmptyVisible(true, mContext.getString(R.string.no_leaveword_tip));
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		request();
	}

	/**
	 * With nothing loaded there is no page to fetch, so the refresh indicator is ended through
	 * MSG_REFRESH_COMPLETE.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		if (!requestMore()) {
			mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
		}
	}

	/**
	 * Requests the first page and starts a 30-second timer keyed by the request type; onTimeout
	 * uses the same key.
	 */
	private void request() {
		LeaveWordListRequest requestParam = new LeaveWordListRequest(mUserId);
		RequestSender2.create(requestParam, this).start();
		startTimer(requestParam.requestType, 30000);
	}

	/**
	 * Asks for the page after the current one, for example index 3 when 2 is loaded, with the
	 * stored page id. Type -1 routes the reply and any timeout to the paging branches. It returns
	 * false when nothing is loaded yet.
	 */
	private boolean requestMore() {
		boolean result = true;
		if (mResult == null) {
			result = false;
		} else {
			LeaveWordListRequest requestParam = new LeaveWordListRequest(mUserId);
			requestParam.setPageIndex(mResult.getPageIndex() + 1);
			requestParam.setPageId(mResult.getPageId());
			requestParam.requestType = -1;
			RequestSender2.create(requestParam, this).start();
			startTimer(requestParam.requestType, 30000);
		}
		return result;
	}

	@Override
	public void onVolleyResponse(BaseResult result, int requestAction, boolean timeout, StatInfo2 sessionInfo) {
		super.onVolleyResponse(result, requestAction, timeout, sessionInfo);
		if (requestAction == 297) {
			stopTimer(requestAction);
			mPullCommentListView.onRefreshComplete();
			if (result != null && !timeout) {
				Q_leaveword_list_Result r = (Q_leaveword_list_Result)result;
				if (r.requestSuccess()) {
					mResult = r;
					initAdapter();
					String userId = mUserId;
					Q_leaveword_list_Result cacheResult = mResult;
					if (userId != null && cacheResult != null) {
						CacheForEverHelper.putForDays(String.format("key_leavewords_result_%s", userId), cacheResult, 10);
					}
					refreshTitle();
					mPullCommentListView.setMode(Mode.BOTH);
					mPullCommentListView.hideNoMoreFooter();
				}else{
					if (mResult != null && !mResult.isEmpty()) {
						toast(result.getReturnDesc());
					}else{
						setEmptyVisible(true,mContext.getString(R.string.no_leaveword_tip));
					}
				}
			}else{
				if (mResult == null || mResult.isEmpty()) {
					setEmptyVisible(true, null);
				}
			}
		} else if (requestAction == -1) {
			stopTimer(requestAction);
			mPullCommentListView.onRefreshComplete();
			if (result != null && !timeout) {
				if (result.requestSuccess()) {
					Q_leaveword_list_Result r = (Q_leaveword_list_Result)result;
					if (!r.isEmpty()) {
						// A non-empty page is merged into mResult and its words appended. An empty
						// page means the end: paging is switched off and the no-more footer shown
						// until a full refresh sets Mode.BOTH again.
						mResult.merge(r);
						mResult.addAll(r.mWords);
						notifyDataSetChanged();
						refreshTitle();
					} else {
						toastNoMore();
						mPullCommentListView.setMode(Mode.PULL_FROM_START);
						mPullCommentListView.showNoMoreFooter();
					}
				} else {
					toast(result.getReturnDesc());
				}
			} else {
				toast(R.string.network_exception_retry_later);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the empty text hides it and retries the load.
		if (v == mEmptyImageIv) {
			setEmptyVisible(false, null);
			mPullCommentListView.setRefreshing(true);
		} else if (v == mPostBtn) {
			startAddLeaveWord(mCommentEdit.getText().toString());
		} else if (v == mPrivateIv || v == mPrivateTv) {
			setPrivateStatus();
		} else if (v == mCommentEdit) {
			startComment(null);
		}
	}

	/**
	 * Flips mPrivate and its icon and label; clearCommentData resets it to public.
	 */
	private void setPrivateStatus() {
		mPrivate = !mPrivate;
		if (mPrivate) {
			mPrivateIv.setImageResource(R.drawable.mv_release_private);
			mPrivateTv.setText("私密");
		} else {
			mPrivateIv.setImageResource(R.drawable.mv_release_public);
			mPrivateTv.setText("公开");
		}
	}

	@Override
	public void onClickAuthor(String userId) {
		if (StringUtils.isNotEmpty((CharSequence)userId)) {
			goToAuthor(userId);
		}
	}

	@Override
	public void onLeaveWordComment(View anchorView, LeaveWord word) {
		if (word != null) {
			mPrivateLayout.setVisibility(View.GONE);
			String hint = String.format("回复%s:", word.usnm);
			startComment(hint);
			mCurLeaveWord = word;
			mCommentParam = new CommentParam();
			mCommentParam.mWordid = mCurLeaveWord.wordid;
			mCommentParam.mRootwordid = mCurLeaveWord.wordid;
			mCommentParam.mVisible = false;
			mCommentParam.mRptype = "1";
			mCommentParam.mBelvdusid = mCurLeaveWord.usid;
			mCommentParam.mBelvdusnm = mCurLeaveWord.usnm;
			getCommentBotPos(anchorView);
		}
	}

	@Override
	public void onLeaveWordDetail(LeaveWord word) {
		if (word != null) {
			mCurDetailWord = word;
			Intent intent = new Intent(mActivity, LeaveWordDetailActivity.class);
			intent.putExtra("wordid", word.wordid);
			intent.putExtra("leaveword", word);
			intent.putExtra("tag_loc",mLoc);
			mActivity.startActivityForResult(intent, REQUESTCODE_GOTODETAIL, R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	@Override
	public void onReleaveWordClick(View anchorView, LeaveWord leaveword, ReLeaveWord releaveWord) {
		if (releaveWord != null) {
			String curAccountId = UserManager2.getInstance().getUserId();
			if (releaveWord.usid.equals(curAccountId)) {
				mCurDelword = leaveword;
				mCurDelReword = releaveWord;
				deleteRequest(releaveWord.wordid, "2", true);
			} else {
				mPrivateLayout.setVisibility(View.GONE);
				String hint = String.format("回复%s:", releaveWord.usnm);
				startComment(hint);
				mCurLeaveWord = leaveword;
				mCommentParam = new CommentParam();
				mCommentParam.mWordid = releaveWord.wordid;
				mCommentParam.mRootwordid = leaveword.wordid;
				mCommentParam.mVisible = false;
				mCommentParam.mRptype = "2";
				mCommentParam.mBelvdusid = releaveWord.usid;
				mCommentParam.mBelvdusnm = releaveWord.usnm;
				getCommentBotPos(anchorView);
			}
		}

	}

	@Override
	public void onLeaveWordDelete(LeaveWord delword) {
		mCurDelword = delword;
		deleteRequest(mCurDelword.wordid, "1", false);
	}

	@Override
	public void onAddLeaveWordSuccess(S_leaveword_Result addResult) {
		AccountInfo accountInfo = UserManager2.getInstance().getConfigInfo().getAccountInfo();
		if (addResult != null && mCommentParam != null) {
			if (StringUtils.isNotEmpty((CharSequence)mCommentParam.mWordid)) {
				if (mCurLeaveWord != null) {
					ReLeaveWord reword = createReLeaveWord(accountInfo, addResult.wordid);
					mCurLeaveWord.addReLeaveWord(reword);
					notifyDataSetChanged();
				}
			} else {
				LeaveWord word = createLeaveWord(accountInfo, addResult.wordid);
				if (mResult == null || mResult.isEmpty()) {
					mResult = new Q_leaveword_list_Result();
					mResult.add(word, 0);
					initAdapter();
				} else {
					mResult.add(word, 0);
					notifyDataSetChanged();
				}
				mCommentListView.setSelectedGroup(0);
				refreshTitle();
			}
			clearCommentData();
		}
	}

	private void refreshTitle() {
	}

	/**
	 * Re-expands every group after notifying so that added groups also show their replies.
	 */
	private void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		int groupCount = mAdapter != null ? mAdapter.getGroupCount() : 0;
		for (int i = 0; i < groupCount; ++i) {
			mCommentListView.expandGroup(i);
		}
	}

	/**
	 * Public entry point that resets the input and opens it for a new top-level message.
	 */
	public void clickLeaveWord() {
		clearCommentData();
		startComment(null);
	}

	/**
	 * Focuses the input and shows the keyboard, then drops the click listener so further taps edit
	 * the text. A hint longer than 7 characters keeps its first 7 plus "...", so "回复abcdefgh:"
	 * becomes "回复abcde..."; a null or empty hint keeps the current one.
	 */
	private void startComment(String hnit) {
		mCommentEdit.setFocusable(true);
		mCommentEdit.setFocusableInTouchMode(true);
		mCommentEdit.requestFocus();
		mCommentEdit.requestFocusFromTouch();
		KeyboardUtils.showSoftInput(mContext, mCommentEdit);
		mCommentEdit.setOnClickListener(null);
		if (StringUtils.isNotEmpty((CharSequence)hnit)) {
			if (hnit.length() > 7) {
				hnit = hnit.substring(0, 7) + "...";
			}
			mCommentEdit.setHint(hnit);
		}

	}

	/**
	 * Returns the input to idle: it clears the text, restores the default hint, hides the
	 * keyboard, forgets the reply target and resets privacy to public.
	 */
	private void clearCommentData() {
		mPrivateLayout.setVisibility(View.VISIBLE);
		mCommentEdit.setFocusable(false);
		mCommentEdit.setOnClickListener(this);
		mCommentEdit.setText("");
		mCommentEdit.setHint("写留言...");
		KeyboardUtils.hideSoftInput(mCommentEdit);

		mCurLeaveWord = null;
		mCommentParam = null;
		mCommentEdit.setOnClickListener(this);

		mPrivateIv.setImageResource(R.drawable.mv_release_public);
		mPrivateTv.setText("公开");
		mPrivate = false;
	}

	@Override
	public void onDelWordSuccess() {
		if ("1".equals(mDelWordType)) {
			if (mCurDelword != null) {
				mResult.deleteWord(mCurDelword);
				toast("删除成功");
				notifyDataSetChanged();
				mCurDelword = null;
				if (mResult.isEmpty()) {
					mPullCommentListView.setRefreshing(true);
				}
			}
		} else if ("2".equals(mDelWordType)) {
			if (mCurDelReword != null && mCurDelword != null) {
				mCurDelword.deleteReword(mCurDelReword);
				toast("删除成功");
				notifyDataSetChanged();
				mCurDelword = null;
				mCurDelReword = null;
			}
		}
	}
}
