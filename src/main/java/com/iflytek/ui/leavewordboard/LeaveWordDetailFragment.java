/*
 * Shows one leave-word message with its replies in a pull-to-refresh list, and lets the user reply
 * to the message or to a reply, or delete them. createView reads the word id and an optional
 * cached LeaveWord from the arguments, then builds a list header holding the message itself;
 * onAsyncAction binds the cached copy and starts a refresh. Pull-down asks for the first page,
 * whose response and timeout are handled under code 299, and pull-up asks for the next page under
 * code -1. The first page is kept in detailResult and later pages are merged into it. Reply and
 * delete state (wordOptions, tempReplyWord, deleteWordId) lives in the base fragment, which calls
 * back onWordSent and onWordDeleted.
 */
package com.iflytek.ui.leavewordboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.control.ResizeLayout;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.leaveword.LeaveWord;
import com.iflytek.http.protocol.leaveword.LeaveWordDetailRequest;
import com.iflytek.http.protocol.leaveword.Q_leaveword_detail_Result;
import com.iflytek.http.protocol.leaveword.ReLeaveWord;
import com.iflytek.http.protocol.leaveword.S_leaveword_Result;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.helper.MaxLengthFilter;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.ui.leavewordboard.adapter.ReplyAdapter;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.InputMethodUtils;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StringUtils;

public class LeaveWordDetailFragment extends LeaveWordBaseFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		ResizeLayout.OnSizeChangedListener, RequestManager.ResponseListener,
		ReplyAdapter.ReplyActionListener {

	private String wordId;
	private PullToRefreshListView listView;
	private ResizeLayout rootLayout;
	private View commentView;
	private View postButton;
	private EditText editText;
	private TextView emptyImage;

	/**
	 * Read lazily on the first onSizeChanged, because the status bar height is only needed once
	 * the keyboard moves the layout.
	 */
	private int statusBarHeight = 0;
	private int titleHeight = 0;
	/**
	 * Screen y of the bottom edge of the view last tapped to reply, set by measureInputBottom and
	 * read by onSizeChanged.
	 */
	private int inputBottom = 0;

	/**
	 * Header row of the list that shows the message itself; the public views below are its
	 * children and are filled by bindLeaveWord.
	 */
	private View groupItemView;
	public View authorIconLayout;
	public SimpleDraweeView authorIcon;
	public ImageView vipIcon;
	public TextView authorName;
	public TextView createTime;
	public View deleteButton;
	public View commentButton;
	public TextView commentText;
	public View privateImage;
	public View lineView;

	private ReplyAdapter replyAdapter;
	/**
	 * Copy passed in the arguments, shown before the network answers; it may be null.
	 */
	private LeaveWord leaveWord;
	/**
	 * Stays null until a code-299 response succeeds with a non-null mLeaveWord, so every branch
	 * that reads it checks it first.
	 */
	private Q_leaveword_detail_Result detailResult;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must be present. If "tag_loc" is missing, Java string concatenation turns
		// the null into the text "null" inside mLoc.
		Bundle bundle = this.getArguments();
		wordId = bundle.getString("wordid");
		leaveWord = (LeaveWord) bundle.getSerializable("leaveword");

		titleHeight = this.mActivity.getResources().getDimensionPixelSize(
				R.dimen.title_height);
		mLoc = bundle.getString("tag_loc") + "|留言详情";
		mLocName = "留言详情";
		mLocId = wordId;
		mLocType = NewStat.LOCTYPE_LEAVEWORDDETAIL;
		View view = inflater.inflate(R.layout.leaveword_detail_layout, null);
		rootLayout = (ResizeLayout) view.findViewById(R.id.root_layout);
		rootLayout.setOnSizeChangedListener(this);
		listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		listView.setOnRefreshListener(this);
		listView.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, this.mActivity));
		commentView = view.findViewById(R.id.comment_view);
		postButton = view.findViewById(R.id.post_btn);

		editText = (EditText) view.findViewById(R.id.edit_text);
		// The filter caps the reply at 500 characters, and the box grows to at most three lines.
		MaxLengthFilter filter = new MaxLengthFilter(editText, this.mActivity,
				2);
		filter.maxLength = 500;
		editText.setFilters(new InputFilter[] { filter });
		editText.setMaxLines(3);
		postButton.setOnClickListener(this);
		editText.setOnClickListener(this);
		emptyImage = (TextView) view.findViewById(R.id.empty_image);
		emptyImage.setOnClickListener(this);

		groupItemView = inflater.inflate(R.layout.leavewordboard_group_item,
				null);
		authorIconLayout = groupItemView.findViewById(R.id.authoricon_layout);
		authorIcon = (SimpleDraweeView) groupItemView
				.findViewById(R.id.author_icon);
		vipIcon = (ImageView) groupItemView.findViewById(R.id.vip);
		authorName = (TextView) groupItemView.findViewById(R.id.author_name);
		createTime = (TextView) groupItemView.findViewById(R.id.create_time);
		deleteButton = groupItemView.findViewById(R.id.delete);
		commentButton = groupItemView.findViewById(R.id.comment);
		commentText = (TextView) groupItemView.findViewById(R.id.comment_text);
		privateImage = groupItemView.findViewById(R.id.privateimg);
		lineView = groupItemView.findViewById(com.iflytek.phoneshow.R.id.line);
		// Hides the divider line, which is not wanted in the header.
		lineView.setVisibility(View.GONE);

		((ListView) listView.getRefreshableView())
				.addHeaderView(groupItemView);

		// The comment box starts hidden and not focusable, so the keyboard stays down until a
		// reply is started.
		resetCommentBox();

		analyseUserOptStat(mLoc, wordId, NewStat.OBJTYPE_LEAVEWORDDETAIL, "1", 0, null);

		return view;
	}

	@Override
	protected void onAsyncAction() {
		super.onAsyncAction();
		if (leaveWord != null) {
			bindLeaveWord(leaveWord);
		}
		// In this pull-to-refresh library, setRefreshing(true) also calls onPullDownToRefresh, so
		// this line is what loads the detail.
		listView.setRefreshing(true);
	}

	@Override
	public CharSequence getTitle() {
		return "留言详情";
	}

	/**
	 * Making the field unfocusable sends taps to onClick instead of opening the keyboard. Clearing
	 * wordOptions makes a later onWordSent skip adding a reply.
	 */
	private void resetCommentBox() {
		editText.setFocusable(false);
		editText.setOnClickListener(this);
		editText.setText("");
		editText.setHint("写留言...");
		InputMethodUtils.hideSoftInput(editText);
		wordOptions = null;
		commentView.setVisibility(View.GONE);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Posted by onPullUpToRefresh when there is nothing more to load, so the footer is closed
		// after the refresh callback has returned and not inside it.
		case 100001:
			listView.onRefreshComplete();
			break;

		default:
			break;
		}
	}

	@Override
	public void onTimeout(WaitDialog waitDialog, int requestId) {
		super.onTimeout(waitDialog, requestId);
		// Cancels the pending request first, so a late response cannot arrive after the timeout
		// has been reported.
		HttpCancelHelper.instance.cancel(Integer.valueOf(requestId));
		switch (requestId) {
		case -1:
			toast(R.string.network_timeout);
			break;

		case 299:
			// If the message is already on screen, a timeout only shows a toast. Otherwise the
			// whole screen switches to the empty state, showing the timeout text.
			if (detailResult != null && detailResult.mLeaveWord != null) {
				toast(R.string.network_timeout);
			} else {
				setEmptyState(true, this.mActivity
						.getString(R.string.network_timeout));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Always fetches the first page again; the code-299 branch of onVolleyResponse then
		// replaces detailResult as a whole.
		LeaveWordDetailRequest request = new LeaveWordDetailRequest(wordId);
		RequestManager.createRequest(request, this).start();
		startTimer(request.getRequestType(), 30000);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		boolean isGetedMoreData = false;
		if (detailResult != null) {

			// Loads more only when the last result reports more pages. For example, if
			// getPageIndex() returns 2, the request asks for page 3 and carries the same pageId.
			if (detailResult.hasMore()) {
				isGetedMoreData = true;
				LeaveWordDetailRequest request = new LeaveWordDetailRequest(
						wordId);
				request.setPageIndex(detailResult.getPageIndex() + 1);
				request.setPageId(detailResult.getPageId());
				// the load-more response is delivered with request code -1
				request.setRequestType(-1);
				RequestManager.createRequest(request, this).start();
				startTimer(request.getRequestType(), 30000);
			}
		}

		// Without a request, no response would ever close the pull-up footer, so a completion
		// message is posted instead.
		if (!isGetedMoreData) {
			mHandler.obtainMessage(100001).sendToTarget();
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh, int keyh,
			boolean isImmShow) {
		if (statusBarHeight <= 0) {
			statusBarHeight = ScreenUtils.getStatusBarHeight(this.mActivity);
		}
		// The padding changes only when the tapped view's bottom lies below the old height.
		// Example: inputBottom 1500, titleHeight 100, oldh 1200, status bar 60 gives an offset of
		// 340, so the top padding becomes -340 and the content shifts up while the keyboard shows.
		if (inputBottom > oldh) {
			if (isImmShow) {
				int offset = inputBottom + titleHeight - oldh - statusBarHeight;
				rootLayout.setPadding(0, -offset, 0, 0);
			} else {
				rootLayout.setPadding(0, 0, 0, 0);
			}
		} else {
			rootLayout.setPadding(0, 0, 0, 0);
		}
	}

	private void measureInputBottom(View view) {
		int[] locations = new int[2];
		view.getLocationOnScreen(locations);
		// Screen y of the view's top plus its height gives the screen y of its bottom edge.
		inputBottom = locations[1] + view.getHeight();
	}

	@Override
	public void onClick(View v) {
		// Tapping the empty-state text hides it and retries the first-page load.
		if (emptyImage == v) {
			setEmptyState(false, null);
			listView.setRefreshing(true);
		} else if (v == postButton) {
			String content = editText.getText().toString();
			sendLeaveWord(content);
		} else if (v == authorIconLayout) {
			if (detailResult != null && detailResult.mLeaveWord != null) {
				openUserPage(detailResult.mLeaveWord.usid);
			}
		} else if (v == commentButton) {
			// Replying to the message itself: pageId and userId both take the message's wordid,
			// and sourceId "1" marks a reply to the message, while onReplyClick uses "2".
			if (detailResult != null && detailResult.mLeaveWord != null) {
				String commentHit = String.format("回复%s:",
						detailResult.mLeaveWord.usnm);
				showCommentInput(commentHit);
				wordOptions = new WordOptions();
				wordOptions.pageId = detailResult.mLeaveWord.wordid;
				wordOptions.userId = detailResult.mLeaveWord.wordid;
				wordOptions.visible = false;
				wordOptions.sourceId = "1";
				wordOptions.belvdUserId = detailResult.mLeaveWord.usid;
				wordOptions.belvdUserName = detailResult.mLeaveWord.usnm;
				measureInputBottom(v);
			}
		} else if (v == deleteButton) {
			deleteLeaveWord();
		}
	}

	private void showCommentInput(String commentHit) {
		commentView.setVisibility(View.VISIBLE);

		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.requestFocusFromTouch();
		InputMethodUtils.showSoftInput(this.mActivity, editText);
		// Long hints are cut to seven characters plus "...". For example, "回复abcdef:" (9
		// characters) becomes "回复abcde...".
		if (StringUtils.isNotEmpty((CharSequence) commentHit)) {
			if (commentHit.length() > 7) {
				commentHit = commentHit.substring(0, 7) + "...";
			}
			editText.setHint(commentHit);
		}
	}

	@Override
	public void onVolleyResponse(BaseResult result, int requestCode,
			boolean isError, ServerInfo info) {
		super.onVolleyResponse(result, requestCode, isError, info);
		switch (requestCode) {
		case 299:
			stopTimer(requestCode);
			listView.onRefreshComplete();
			// detailResult is replaced only when the result is a success with a message. A success
			// without a message means the message is gone, so the host gets RESULT_OK with
			// "delete" true and is closed.
			if (result != null && !isError) {
				Q_leaveword_detail_Result leavewordResult = (Q_leaveword_detail_Result) result;
				if (leavewordResult.requestSuccess()) {
					if (leavewordResult.mLeaveWord != null) {
						this.detailResult = leavewordResult;
						bindLeaveWord(this.detailResult.mLeaveWord);
						refreshReplyList();
						// BOTH turns pull-up loading on, while PULL_FROM_START turns it off and
						// shows the end-of-list footer.
						if (this.detailResult.hasMore()) {
							listView.setMode(Mode.BOTH);
						} else {
							listView.setMode(Mode.PULL_FROM_START);
							listView.showNoMoreFooter();
						}
					} else {// 删除
						toast("该留言已被删除");
						Intent intent = new Intent();
						intent.putExtra("delete", true);
						this.mActivity.setResult(Activity.RESULT_OK, intent);
						this.mActivity.finish();
					}
				} else {
					// An error replaces the screen with the empty state only when nothing has been
					// shown yet; otherwise the loaded content stays and a toast reports the error.
					if (this.detailResult == null
							|| this.detailResult.mLeaveWord == null) {
						setEmptyState(true, leavewordResult.getReturnDesc());
					} else {
						toast(result.getReturnDesc());
					}
				}
			} else {
				if (this.detailResult == null
						|| this.detailResult.mLeaveWord == null) {
					setEmptyState(true, null);
				}
			}
			break;

		case -1:
			// detailResult is non-null here, because onPullUpToRefresh sends code -1 requests only
			// after a first page has been stored.
			stopTimer(requestCode);
			listView.onRefreshComplete();
			if (result != null && !isError) {
				Q_leaveword_detail_Result leavewordResult = (Q_leaveword_detail_Result) result;
				// A failed load-more only ends the refresh indicator and is otherwise silent. A
				// success with no replies is treated as the end of the list.
				if (result.requestSuccess()) {
					if (leavewordResult.mLeaveWord != null
							&& leavewordResult.mLeaveWord.reWordsSize() > 0) {
						this.detailResult.merge(leavewordResult);
						this.detailResult
								.addReWords(leavewordResult.mLeaveWord.mReList);
						if (replyAdapter != null) {
							replyAdapter.notifyDataSetChanged();
						}

						if (this.detailResult.hasMore()) {
							listView.setMode(Mode.BOTH);
						} else {
							listView.setMode(Mode.PULL_FROM_START);
							listView.showNoMoreFooter();
						}
					} else {
						toastNoMore();
						listView.setMode(Mode.PULL_FROM_START);
						listView.showNoMoreFooter();
					}
				}
			}
			break;
		}
	}

	private void setEmptyState(boolean isEmpty, String text) {
		if (isEmpty) {
			listView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			// A null or empty text keeps whatever text the empty view last showed.
			if (StringUtils.isNotEmpty((CharSequence) text)) {
				emptyImage.setText(text);
			}
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
		}
	}

	private void bindLeaveWord(LeaveWord leaveWord) {
		if (leaveWord != null) {
			// targetId is kept in the base fragment, and the delete check below compares it with
			// the current user.
			targetId = leaveWord.msid;
			ImageLoader.loadImage(authorIcon, leaveWord.uspic);
			if (leaveWord.isVip()) {
				vipIcon.setVisibility(View.VISIBLE);
			} else {
				vipIcon.setVisibility(View.GONE);
			}
			if (StringUtils.isNotEmpty((CharSequence) leaveWord.usnm)) {
				authorName.setVisibility(View.VISIBLE);
				authorName.setText(leaveWord.usnm);
				int size = DensityUtils.dip2px(14.0F, this.mActivity);
				ViewHelper.setGenderDrawable(authorName, leaveWord.getGender(), size, size);
			} else {
				authorName.setVisibility(View.GONE);
			}
			createTime.setText(StringUtils.formatTime(leaveWord.ctime));
			commentText.setText(leaveWord.cnt);
			authorIconLayout.setOnClickListener(this);

			if (!leaveWord.isVisible()) {
				privateImage.setVisibility(View.VISIBLE);
				groupItemView
						.setBackgroundResource(R.drawable.leaveword_private_color);
			} else {
				privateImage.setVisibility(View.GONE);
				groupItemView
						.setBackgroundResource(R.drawable.leaveword_public_color);
			}

			commentButton.setOnClickListener(this);
			// The title delete button shows if the current user matches either the message's msid
			// or its author's usid. The inline delete button is always hidden, so deletion goes
			// through the title button.
			if (targetId != null && targetId.equals(UserManager2.getInstance().getUserId())) {
				setTitleDeleteVisible(true);
			} else {
				if (leaveWord.usid != null
						&& leaveWord.usid.equals(UserManager2.getInstance().getUserId())) {
					setTitleDeleteVisible(true);
				} else {
					setTitleDeleteVisible(false);
				}
			}

			deleteButton.setVisibility(View.GONE);
			deleteButton.setOnClickListener(null);
		}
	}

	private void setTitleDeleteVisible(boolean visible) {
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}

		// The host activity must be a BasePH20Activity, otherwise this cast throws.
		if (visible) {
			((BasePH20Activity) mActivity).showOrHideDiyBtn(true);
		} else {
			((BasePH20Activity) mActivity).showOrHideDiyBtn(false);
		}
	}

	public final void deleteLeaveWord() {
		if (detailResult != null && detailResult.mLeaveWord != null) {
			deleteWord(detailResult.mLeaveWord.wordid, "1", false);
		}
	}

	private void refreshReplyList() {
		if (detailResult != null && detailResult.mLeaveWord != null) {
			// The adapter is built once, with a private-style flag when the message is not
			// visible. Later loads only swap in the new reply list and redraw.
			if (replyAdapter == null) {
				replyAdapter = new ReplyAdapter(this.mActivity,
						detailResult.mLeaveWord.mReList,
						!detailResult.mLeaveWord.isVisible(), this);
				listView.setAdapter(replyAdapter);
			} else {
				replyAdapter.replies = detailResult.mLeaveWord.mReList;
				replyAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onUserClick(String userId) {
		if (StringUtils.isNotEmpty((CharSequence) userId)) {
			openUserPage(userId);
		}
	}

	@Override
	public final void onReplyClick(View view, ReLeaveWord word) {
		if (word != null) {
			// Tapping one's own reply deletes it. tempReplyWord remembers that reply so
			// onWordDeleted can remove it from the list.
			if (word.usid.equals(UserManager2.getInstance().getUserId())) {
				// 删除我发的回复
				tempReplyWord = word;
				deleteWord(word.wordid, "2", true);
			} else {
				String commentHit = String.format("回复%s:", word.usnm);
				showCommentInput(commentHit);
				wordOptions = new WordOptions();
				// For a reply to a reply, pageId is the reply's id while userId stays the
				// message's wordid.
				wordOptions.pageId = word.wordid;
				wordOptions.userId = detailResult.mLeaveWord.wordid;
				wordOptions.visible = false;
				wordOptions.sourceId = "2";
				wordOptions.belvdUserId = word.usid;
				wordOptions.belvdUserName = word.usnm;
				measureInputBottom(view);
			}
		}
	}

	@Override
	public final void onWordSent(S_leaveword_Result wordResult) {
		AccountInfo userInfo = UserManager2.getInstance().getCurrentUser().getAccountInfo();
		// With a result and an active reply, the new reply is built locally from the account info
		// and the returned wordid, appended, and the list is scrolled back to the top. The success
		// stat below is recorded in every case.
		if (wordResult != null && wordOptions != null) {
			if (StringUtils.isNotEmpty((CharSequence) wordOptions.pageId)
					&& detailResult != null && detailResult.mLeaveWord != null) {
				ReLeaveWord reLeaveWord = buildReLeaveWord(userInfo,
						wordResult.wordid);
				detailResult.mLeaveWord.addReLeaveWord(reLeaveWord);
				refreshReplyList();
				((ListView) listView.getRefreshableView()).setSelection(0);
			}

			resetCommentBox();
		}
		analyseServerStat(mLoc, wordId, NewStat.OBJTYPE_LEAVEWORDDETAIL, "8", "1",
				"留言成功", "", null, 0, null);
	}

	@Override
	public final void onWordDeleted() {
		// deleteWordId is compared with the same codes passed to deleteWord: "1" for the message,
		// which closes the screen with a delete result, and "2" for a reply, which is removed from
		// the list in place.
		if ("1".equals(deleteWordId)) {
			toast("删除成功");
			Intent intent = new Intent();
			intent.putExtra("delete", true);
			this.mActivity.setResult(Activity.RESULT_OK, intent);
			this.mActivity.finish();
		} else if ("2".equals(deleteWordId) && tempReplyWord != null
				&& detailResult != null && detailResult.mLeaveWord != null) {
			detailResult.mLeaveWord.deleteReword(tempReplyWord);
			toast("删除成功");
			if (replyAdapter != null) {
				replyAdapter.notifyDataSetChanged();
			}

			tempReplyWord = null;
		}
	}

}
