/*
 * Shows the message board of one user, whose id comes from the "userid" argument, and lets the
 * signed-in user post, reply to and delete messages. A saved list is first read from the cache off
 * the UI thread and handed back through a handler message; the code then starts a pull-down
 * refresh. Pull-down fetches the first page and pull-up fetches the next one. Both responses
 * arrive in onVolleyResponse, which tells them apart by request id: 297 for the first page and -1
 * for more. Each request starts a 30-second timer that the response stops or onTimeout handles.
 * onReplyClick and onReReplyClick fill the shared replyWord/wordOptions state before a send, and
 * onWordSent or onWordDeleted then change wordListResult in place.
 */
package com.iflytek.ui.leavewordboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.ResizeLayout;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.leaveword.LeaveWord;
import com.iflytek.http.protocol.leaveword.LeaveWordListRequest;
import com.iflytek.http.protocol.leaveword.Q_leaveword_list_Result;
import com.iflytek.http.protocol.leaveword.ReLeaveWord;
import com.iflytek.http.protocol.leaveword.S_leaveword_Result;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.base.TitleBarCallback;
import com.iflytek.ui.helper.MaxLengthFilter;
import com.iflytek.ui.leavewordboard.adapter.LeaveWordAdapter;
import com.iflytek.utility.InputMethodUtils;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StringUtils;

/**
 * Also acts as the adapter's action listener, so list taps on users, messages and replies all come
 * back into this fragment.
 */
public class LeaveWordBoardFragment extends LeaveWordBaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ExpandableListView>, ResizeLayout.OnSizeChangedListener,
        RequestManager.ResponseListener, TitleBarCallback,
        com.iflytek.ui.leavewordboard.adapter.LeaveWordAdapter.WordActionListener {

    private ResizeLayout rootLayout;
    private View privateLayout;
    private ImageView privateImage;
    private TextView privateText;
    private View postButton;
    private EditText editText;
    private PullToRefreshExpandableListView wordsListView;
    private ExpandableListView expandableListView;
    private TextView emptyView;

    private LeaveWordAdapter adapter;
    /**
     * The one list the screen shows. It is replaced by the cached copy, by a successful first-page
     * response, or by a new list on the first post, and it is changed in place by paging, posting
     * and deleting.
     */
    private Q_leaveword_list_Result wordListResult;
    /**
     * Set when a message's detail screen opens and cleared when that screen returns with request
     * code 2, so onActivityResult knows which message to drop.
     */
    private LeaveWord selectedWord;

    /**
     * Read lazily in onSizeChanged, because it needs the activity and is only fetched once it
     * returns a value above zero.
     */
    private int statusBarHeight = 0;
    private int titleHeight = 0;
    // 输入框的底部
    private int inputBottom = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup mRoot, Bundle savedInstanceState) {
        // Needs non-null arguments that hold "userid" and "tag_loc"; there is no fallback when the
        // bundle is missing.
        Bundle bundle = getArguments();
        targetId = bundle.getString("userid");
        titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        mLoc = bundle.getString("tag_loc") + "|留言板";
        mLocName = "留言板";
        mLocType = NewStat.LOCTYPE_LEAVEWORDBOARD;
        mLocId = targetId;

        final View view = inflater.inflate(R.layout.leavewordboard_layout, null);
        rootLayout = (ResizeLayout) view.findViewById(R.id.root_layout);
        rootLayout.setOnSizeChangedListener(this);

        privateLayout = view.findViewById(R.id.private_layout);
        privateImage = (ImageView) view.findViewById(R.id.privateimg);
        privateText = (TextView) view.findViewById(R.id.privatetext);
        postButton = view.findViewById(R.id.post_btn);
        editText = (EditText) view.findViewById(R.id.edit_text);
        wordsListView = (PullToRefreshExpandableListView) view.findViewById(R.id.wordslist);
        expandableListView = wordsListView.getRefreshableView();
        expandableListView.setGroupIndicator(null);

        wordsListView.setOnRefreshListener(this);

        MaxLengthFilter maxFilter = new MaxLengthFilter(editText, getActivity(), 2);
        maxFilter.maxLength = 500;
        editText.setFilters(new InputFilter[] { maxFilter });
        editText.setMaxLines(3);
        postButton.setOnClickListener(this);
        editText.setOnClickListener(this);
        privateText.setOnClickListener(this);
        privateImage.setOnClickListener(this);

        emptyView = (TextView) view.findViewById(R.id.empty_image);
        emptyView.setOnClickListener(this);
        // Puts the input into its idle state: not focusable, public, default hint, with this
        // fragment as its click listener.
        resetInput();
        analyseUserOptStat(mLoc, targetId, NewStat.OBJTYPE_LEAVEWORDBOARD, "1",
                0, null);
        return view;
    }

    @Override
    protected void onAsyncAction() {
        Runnable task = new Runnable() {

            @Override
            public final void run() {
                String userId = targetId;
                Object cached;
                Q_leaveword_list_Result cachedResult;
                if (userId != null
                        && (cached = CacheForEverHelper.get(
                                String.format("key_leavewords_result_%s", userId))) != null
                        && cached instanceof Q_leaveword_list_Result) {
                    cachedResult = (Q_leaveword_list_Result) cached;
                } else {
                    cachedResult = null;
                }
                wordListResult = cachedResult;
                mHandler.obtainMessage(100001).sendToTarget();
            }
        };
        // If the cache helper does not accept the task for async running, the task runs at once on
        // the calling thread. Either way the result reaches the UI through message 100001.
        if (!CacheForEverHelper.runAsync(task)) {
            task.run();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // A non-empty cached list is drawn straight away, and setRefreshing(true) then starts a
        // pull-down refresh to replace it with fresh data.
        case 100001:
            if (wordListResult != null && !wordListResult.isEmpty()) {
                updateWordList();
            }
            wordsListView.setRefreshing(true);
            break;

        // Sent by onPullUpToRefresh when there is no list to page from, so the refresh indicator
        // still ends.
        case 100002:
            wordsListView.onRefreshComplete();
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
        // Request code 2 is the detail screen opened in onWordClick. A true "delete" extra means
        // the message was deleted there, so it is removed locally. If the list becomes empty, a
        // refresh reloads it.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && selectedWord != null
                && data != null) {
            boolean isDeleteAction = data.getBooleanExtra("delete", false);
            if (isDeleteAction && wordListResult != null) {
                wordListResult.deleteWord(selectedWord);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (wordListResult.isEmpty()) {
                    wordsListView.setRefreshing(true);
                }
            }
            selectedWord = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The cast assumes every dialog reporting here is a WaitDialog; its requestId names the
        // HTTP request to cancel.
        Integer requestId = ((WaitDialog) dialog).requestId;
        HttpCancelHelper.RequestCanceller.cancel(requestId);
    }

    @Override
    public void onTimeout(WaitDialog dialog, int requestId) {
        super.onTimeout(dialog, requestId);
        HttpCancelHelper.RequestCanceller.cancel(Integer.valueOf(requestId));
        // -1 is the load-more request, where a toast is enough. 297 is the first-page load, which
        // shows the timeout text in the empty view when nothing is on screen yet.
        switch (requestId) {
        case -1:
            wordsListView.onRefreshComplete();
            toast(R.string.network_timeout);
            break;

        case 297:
            wordsListView.onRefreshComplete();
            if (wordListResult == null || wordListResult.isEmpty()) {
                showEmptyState(true, getString(R.string.network_timeout));
            } else {
                toast(R.string.network_timeout);
            }
            break;
        }
    }

    @Override
    public void onSizeChanged(int left, int top, int right, int bottom, int oldBottom, boolean show) {
        if (statusBarHeight <= 0) {
            statusBarHeight = ScreenUtils.getStatusBarHeight(mActivity);
        }
        if (inputBottom > bottom) {
            if (show) {
                int padding = inputBottom + titleHeight - bottom - statusBarHeight;
                rootLayout.setPadding(0, -padding, 0, 0);
            } else {
                rootLayout.setPadding(0, 0, 0, 0);
            }
        } else {
            rootLayout.setPadding(0, 0, 0, 0);
        }
    }

    private void saveInputBottom(View v) {
        // Stores the screen y of the bottom edge of the tapped view, which onSizeChanged compares
        // with the visible area once the keyboard opens.
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        inputBottom = location[1] + v.getHeight();
    }

    private void showEmptyState(boolean isEmpty, String text) {
        if (isEmpty) {
            wordsListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(text)) {
                emptyView.setText(text);
            }
        } else {
            wordsListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void updateWordList() {
        // Skipped once the fragment is detached, because getString and the views need an attached
        // fragment.
        if (!isAdded() || wordListResult == null) {
            return;
        }
        if (!wordListResult.isEmpty()) {
            // Reuses the adapter once it exists and only builds and attaches it on the first
            // non-empty list.
            if (adapter != null) {
                adapter.setData(wordListResult.mWords);
            } else {
                adapter = new LeaveWordAdapter(mActivity, wordListResult.mWords, targetId, this);
                expandableListView.setAdapter(adapter);
            }
            int groupCount = adapter.getGroupCount();
            // Every group is expanded so that each message's replies are shown without a tap.
            for (int i = 0; i < groupCount; i++) {
                expandableListView.expandGroup(i);
            }
            showEmptyState(false, null);
        } else {
            if (adapter != null) {
                adapter.setData(null);
            }
            showEmptyState(true, getString(R.string.no_leaveword_tip));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        LeaveWordListRequest request = new LeaveWordListRequest(targetId);
        RequestManager.build(request, this).execute();
        startTimer(request.getRequestId(), 30000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        boolean flag = false;
        // Without a loaded list there is no page index or page id to continue from, so no request
        // is sent.
        if (wordListResult == null) {
            flag = false;
        } else {
            LeaveWordListRequest request = new LeaveWordListRequest(targetId);
            request.setPageIndex(wordListResult.getPageIndex() + 1);
            request.setPageId(wordListResult.getPageId());
            // Forcing request id -1 sends the response and the timeout into their load-more
            // branches instead of the first-page ones.
            request.setRequestId(-1);
            RequestManager.build(request, this).execute();
            startTimer(request.getRequestId(), 30000);
            flag = true;
        }

        if (!flag) {
            mHandler.obtainMessage(100002).sendToTarget();
        }
    }

    @Override
    public void onVolleyResponse(BaseResult result, int requestId, boolean canceled,
            ServerInfo info) {
        super.onVolleyResponse(result, requestId, canceled, info);
        switch (requestId) {
        // A failed or cancelled first-page load shows the empty view only when nothing is already
        // shown, so an older list stays visible.
        case 297:
            stopTimer(requestId);
            wordsListView.onRefreshComplete();
            if (result == null || canceled) {
                if (wordListResult == null || wordListResult.isEmpty()) {
                    showEmptyState(true, null);
                }
            } else {
                Q_leaveword_list_Result r = (Q_leaveword_list_Result) result;
                if (r.requestSuccess()) {
                    // A successful first page replaces the list, saves it to the cache for 10
                    // days, turns pull-up back on and hides the no-more footer, because paging
                    // starts over from this page.
                    wordListResult = r;
                    updateWordList();

                    // 切换页面再切换到该页面的时候,返回,先从缓存加载
                    if (targetId != null && wordListResult != null) {
                        CacheForEverHelper.putForDays(
                                String.format("key_leavewords_result_%s",
                                        targetId), wordListResult,
                                10);
                    }

                    wordsListView.setMode(PullToRefreshBase.Mode.BOTH);
                    wordsListView.hideNoMoreFooter();
                } else {
                    if (wordListResult == null || wordListResult.isEmpty()) {
                        showEmptyState(true, getString(R.string.no_leaveword_tip));
                    } else {
                        toast(result.getReturnDesc());
                    }
                }
            }
            break;

        // wordListResult is non-null here in the normal flow, because onPullUpToRefresh sends a -1
        // request only when it exists.
        case -1:
            stopTimer(requestId);
            wordsListView.onRefreshComplete();
            if (result == null || canceled) {
                toast(R.string.network_exception_retry_later);
            } else {
                if (result.requestSuccess()) {
                    Q_leaveword_list_Result mr = (Q_leaveword_list_Result) result;
                    if (!mr.isEmpty()) {
                        // A non-empty page is merged into the current result and its words are
                        // appended. An empty page means paging has ended, so pull-up is turned off
                        // and the no-more footer is shown.
                        wordListResult.merge(mr);
                        wordListResult.addAll(mr.mWords);
                        notifyWordListChanged();
                    } else {
                        toastNoMore();
                        wordsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        wordsListView.showNoMoreFooter();
                    }
                } else {
                    toast(result.getReturnDesc());
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty view hides it and starts a new pull-down load.
        if (v == emptyView) {
            showEmptyState(false, null);
            wordsListView.setRefreshing(true);
        } else if (v == postButton) {
            String content = editText.getText().toString();
            sendLeaveWord(content);
        } else if (v == privateImage || v == privateText) {
            hidden = !hidden;
            if (hidden) {
                privateImage.setImageResource(R.drawable.mv_release_private);
                privateText.setText("私密");
            } else {
                privateImage.setImageResource(R.drawable.mv_release_public);
                privateText.setText("公开");
            }
        } else if (v == editText) {
            focusReplyInput(null);
        }
    }

    @Override
    public final void onUserClick(String userid) {
        if (StringUtils.isNotEmpty(userid)) {
            openUserPage(userid);
        }
    }

    @Override
    public final void onReplyClick(View triggerView, LeaveWord leaveword) {
        if (leaveword != null) {
            privateLayout.setVisibility(View.GONE);
            focusReplyInput(String.format("回复%s:", leaveword.usnm));
            replyWord = leaveword;
            wordOptions = new WordOptions();
            wordOptions.pageId = leaveword.wordid;
            wordOptions.userId = leaveword.wordid;
            wordOptions.visible = false;
            wordOptions.sourceId = "1";
            wordOptions.belvdUserId = leaveword.usid;
            wordOptions.belvdUserName = leaveword.usnm;
            saveInputBottom(triggerView);
        }
    }

    @Override
    public final void onWordClick(LeaveWord leaveword) {
        if (leaveword != null) {
            selectedWord = leaveword;
            Intent intent = new Intent(mActivity, LeaveWordDetailActivity.class);
            intent.putExtra("wordid", leaveword.wordid);
            intent.putExtra("leaveword", leaveword);
            intent.putExtra("tag_loc", mLoc);
            startActivityForResult(intent, 2, R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    @Override
    public final void onReReplyClick(View triggerView, LeaveWord word, ReLeaveWord reword) {
        if (reword != null) {
            if (reword.usid.equals(UserManager2.getInstance().getUserId())) {
                tempWord = word;
                tempReplyWord = reword;
                deleteWord(reword.wordid, "2", true);
            } else {
                privateLayout.setVisibility(View.GONE);
                focusReplyInput(String.format("回复%s:", reword.usnm));
                replyWord = word;
                wordOptions = new WordOptions();
                wordOptions.pageId = reword.wordid;
                wordOptions.userId = word.wordid;
                wordOptions.visible = false;
                wordOptions.sourceId = "2";
                wordOptions.belvdUserId = reword.usid;
                wordOptions.belvdUserName = reword.usnm;
                saveInputBottom(triggerView);
            }
        }
    }

    @Override
    public final void onWordSent(S_leaveword_Result result) {
        AccountInfo ai = UserManager2.getInstance().getUserInfo().getAccountInfo();
        if (result != null && wordOptions != null) {
            if (StringUtils.isNotEmpty(wordOptions.pageId)) {
                if (replyWord != null) {
                    ReLeaveWord rw = buildReLeaveWord(ai, result.wordid);
                    replyWord.addReLeaveWord(rw);
                    notifyWordListChanged();
                }
            } else {
                LeaveWord word = buildLeaveWord(ai, result.wordid);
                if (wordListResult == null || wordListResult.isEmpty()) {
                    wordListResult = new Q_leaveword_list_Result();
                    wordListResult.add(word, 0);
                    updateWordList();
                } else {
                    wordListResult.add(word, 0);
                    notifyWordListChanged();
                }
                expandableListView.setSelectedGroup(0);
            }
            resetInput();
        }
        analyseServerStat(mLoc, targetId, NewStat.OBJTYPE_LEAVEWORDBOARD,
                "8", "1", "留言成功", "", null, 0, null);
    }

    /**
     * Groups added since the last draw start collapsed, so every group is expanded again after the
     * change.
     */
    private void notifyWordListChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        int groupCount = adapter != null ? adapter.getGroupCount() : 0;
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Removes the click listener so taps on the focused field stop calling this again; resetInput
     * puts it back. A hint longer than 7 characters is cut, so "回复ABCDEFGH:" (11 characters)
     * becomes "回复ABCDE...".
     */
    private void focusReplyInput(String hint) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.requestFocusFromTouch();
        InputMethodUtils.showSoftInput(mActivity, editText);
        editText.setOnClickListener(null);
        if (StringUtils.isNotEmpty(hint)) {
            editText.setHint(hint.length() > 7 ? hint.substring(0, 7) + "..." : hint);
        }
    }

    /**
     * Making the field unfocusable means the first tap goes to onClick instead of opening the
     * keyboard. Clearing replyWord and wordOptions makes the next send a new top-level message.
     */
    private void resetInput() {
        privateLayout.setVisibility(View.VISIBLE);
        editText.setFocusable(false);
        editText.setOnClickListener(this);

        editText.setText("");
        editText.setHint("写留言...");
        InputMethodUtils.hideSoftInput(editText);
        replyWord = null;
        wordOptions = null;
        editText.setOnClickListener(this);
        privateImage.setImageResource(R.drawable.mv_release_public);
        privateText.setText("公开");
        hidden = false;
    }

    @Override
    public final void onWordDeleted() {
        if ("1".equals(deleteWordId)) {
            if (tempWord != null) {
                wordListResult.deleteWord(tempWord);
                toast("删除成功");
                notifyWordListChanged();
                tempWord = null;
                if (wordListResult.isEmpty()) {
                    wordsListView.setRefreshing(true);
                }
            }
        } else if ("2".equals(deleteWordId) && tempReplyWord != null && tempWord != null) {
            tempWord.deleteReword(tempReplyWord);
            toast("删除成功");
            notifyWordListChanged();
            tempWord = null;
            tempReplyWord = null;
        }
    }

    /**
     * The title-bar button starts a new top-level message. Calling resetInput first drops any
     * pending reply target, so onWordSent sees no pageId.
     */
    @Override
    public void onClickRightTv() {
        resetInput();
        focusReplyInput(null);
    }

    @Override
    public CharSequence getRightButtonTv() {
        return "留言";
    }

    @Override
    public void onDestroy() {
        HttpCancelHelper.cancel(Integer.valueOf(297), Integer.valueOf(-1));
        super.onDestroy();
    }

}
