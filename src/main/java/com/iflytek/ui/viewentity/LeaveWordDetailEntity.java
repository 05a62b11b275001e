/*
 * Shows one leave-word message as a list header, with its replies as rows below, and loads both
 * from the server through LeaveWordDetailRequest. A full load is handled under request id 299 and
 * a next-page load under -1. Each load starts a 30-second timer, and both onVolleyResponse and
 * onTimeout branch on that id. mResult holds the latest detail. The adapter shows its reply list
 * by reference, so replies added or removed locally appear after a notify. Tapping reply or
 * another user's reply fills mCommentParam and opens the input bar, and tapping one's own reply
 * sends a delete; outcomes return through onAddLeaveWordSuccess and onDelWordSuccess.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.KeyboardUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.control.ResizeLayout;
import com.iflytek.control.SizeChangedListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.leaveword.LeaveWord;
import com.iflytek.http.protocol.leaveword.Q_leaveword_detail_Result;
import com.iflytek.http.protocol.leaveword.ReLeaveWord;
import com.iflytek.http.protocol.leaveword.S_leaveword_Result;
import com.iflytek.http.protocol.leaveword.LeaveWordDetailRequest;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.ui.base.TitleBarCallback;
import com.iflytek.ui.helper.MaxLengthFilter;

public class LeaveWordDetailEntity extends LeaveWordBaseEntity implements View.OnClickListener, OnRefreshListener2<ListView>,
        SizeChangedListener, TitleBarCallback, LeaveWordDetailAdapter.OnReLeaveWordListener
{
    public static final String WORD = "word";
    public static final String DELETE = "delete";
    /**
     * Sent to mUIHandler to end the pull-up spinner when no page is left to load; handled in
     * handleOtherUIMessage.
     */
    private static final int MSG_REFRESH_COMPLETE = 1501;
    
    private ResizeLayout mRootLayout;
    private PullToRefreshListView mListView;
    private TextView mEmptyImageIv;
    private View mCommentView;
    private EditText mCommentEdit;
    
    private View mPostBtn;
    
    private View mHeaderView;
    
    public View mHeadView;
    public SimpleDraweeView mHeadImgIv;
    public ImageView mHeadVipIv;
    public TextView mAuthorNameTv;
    public TextView mCreateTimeTv;
    public TextView mContentTv;
    public View mPrivateIv;
    public View mDeleteBtn;
    public View mCommentBtn;
    public View mLine;
    private LeaveWordDetailAdapter mAdapter;
    /**
     * Screen y of the bottom of the view last tapped to start a reply; onSizeChanged compares it
     * with the old layout height.
     */
    private int mCommentBotPos = 0;
    private int mTitleHeight = 0;
    /**
     * Read lazily in onSizeChanged; 0 means not read yet.
     */
    private int mStatusBarheight = 0;
    /**
     * Null until a full load succeeds with a non-null mLeaveWord; most actions check it before
     * use.
     */
    private Q_leaveword_detail_Result mResult;
    private String mWordId;
    /**
     * Optional message passed by the caller, shown in the header before the server result arrives.
     */
    private LeaveWord mLeaveWord;
    
    public LeaveWordDetailEntity(Context context, Application application, AnimationActivity activity,
            String wordId, LeaveWord word, String loc) {
        super(context, application, activity);
        mWordId = wordId;
        mLeaveWord = word;
        mTitleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.title_height);
        // The caller's location path gets this screen's name appended; the id used is the word id.
        mLoc = loc + "|留言详情";
        mLocName = "留言详情";
        mLocId = mWordId;
        mLocType = NewStat.LOCTYPE_LEAVEWORDDETAIL;
    }
    
    @Override
    protected View createView() {
        LayoutInflater mInflater = LayoutInflater.from(MyApplication.getInstance());
        
        View containView = mInflater.inflate(R.layout.leaveword_detail_layout, null);
        
        mRootLayout = (ResizeLayout)containView.findViewById(R.id.root_layout);
        mRootLayout.setOnSizeChangedListener(this);
        
        mListView = (PullToRefreshListView)containView.findViewById(R.id.list_view);
        mListView.setOnRefreshListener(this);
        
        // The pull header size is 50dp converted to pixels.
        mListView.setHeaderDefaultSize(DensityUtils.dip2px(50.0f, mActivity));
        
        mCommentView = containView.findViewById(R.id.comment_view);
        
        mPostBtn = containView.findViewById(R.id.post_btn);
        mCommentEdit = (EditText)containView.findViewById(R.id.edit_text);
        
        // Caps the comment text at 500 characters.
        MaxLengthFilter filter = new MaxLengthFilter(mCommentEdit, mContext, 2);
        filter.maxLength = 500;
        mCommentEdit.setFilters(new InputFilter[] {filter});
        
        mCommentEdit.setMaxLines(3);
        
        mPostBtn.setOnClickListener(this);
        mCommentEdit.setOnClickListener(this);
        
        mEmptyImageIv = (TextView)containView.findViewById(R.id.empty_image);
        mEmptyImageIv.setOnClickListener(this);
        
        mHeaderView = mInflater.inflate(R.layout.leavewordboard_group_item, null);
        
        mHeadView = mHeaderView.findViewById(R.id.authoricon_layout);
        mHeadImgIv = (SimpleDraweeView)mHeaderView.findViewById(R.id.author_icon);
        mHeadVipIv = (ImageView)mHeaderView.findViewById(R.id.vip);
        mAuthorNameTv = (TextView)mHeaderView.findViewById(R.id.author_name);
        mCreateTimeTv = (TextView)mHeaderView.findViewById(R.id.create_time);
        mDeleteBtn = mHeaderView.findViewById(R.id.delete);
        mCommentBtn = mHeaderView.findViewById(R.id.comment);
        mContentTv = (TextView)mHeaderView.findViewById(R.id.comment_text);
        mPrivateIv = mHeaderView.findViewById(R.id.privateimg);
        mLine = mHeaderView.findViewById(R.id.line);
        
        mLine.setVisibility(View.GONE);
        
        // Added before any adapter is set, since ListView on older platform versions rejects
        // headers added after setAdapter; the adapter is set later, in initAdapter.
        mListView.<ListView>getRefreshableView().addHeaderView(mHeaderView);
        
        // Starts with the input bar hidden and no reply target.
        clearCommentData();
        
        analyseUserOptStat(mLoc, mWordId, NewStat.OBJTYPE_LEAVEWORDDETAIL, "1", 0, null);
        
        return containView;
    }
    
    protected void onAsyncAction() {
        // The header is filled from the passed-in word at once; setRefreshing then starts a
        // pull-down refresh, which sends the first request.
        super.onAsyncAction();
        if (mLeaveWord != null) {
            initHeader(mLeaveWord);
        }
        mListView.setRefreshing(true);
        
    }
    
    @Override
    public CharSequence getTitle() {
        return "留言详情";
    }
    
    private void clearCommentData() {
        // The field is made unfocusable and mCommentParam cleared, so no reply target is set until
        // startComment runs and a new CommentParam is built.
        mCommentEdit.setFocusable(false);
        mCommentEdit.setOnClickListener(this);
        mCommentEdit.setText("");
        mCommentEdit.setHint("写留言...");
        KeyboardUtils.hideSoftInput(mCommentEdit);
        mCommentParam = null;
        mCommentView.setVisibility(View.GONE);
    }
    
    protected void handleOtherUIMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_COMPLETE:
                mListView.onRefreshComplete();
                break;
        }
    }
    
    @Override
    public void onTimeout(WaitDialog task, int requestId) {
        super.onTimeout(task, requestId);
        // Under 299 the screen keeps content already shown and only toasts; with nothing shown, it
        // switches to the empty view carrying the timeout text.
        HttpManager2.cancel(requestId);
        switch (requestId) {
            case 299:
                mListView.onRefreshComplete();
                if (mResult != null && mResult.mLeaveWord != null) {
                    toast(R.string.network_timeout);
                } else {
                    setEmptyVisible(true, mContext.getString(R.string.network_timeout));
                }
                break;
            // A timed-out page load only stops the spinner and toasts.
            case -1:
                mListView.onRefreshComplete();
                toast(R.string.network_timeout);
                break;
        }
    }
    
    /*
     * PullToRefreshBase.OnRefreshListener
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        request();
    }
    
    private void request() {
        LeaveWordDetailRequest req = new LeaveWordDetailRequest(mWordId);
        RequestSender2.create(req, this).start();
        // The timer is keyed by the same request type that the response and timeout handlers
        // switch on.
        startTimer(req.requestType, 30000);
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // When requestMore sends nothing, the spinner is still ended, through a message posted to
        // mUIHandler.
        if (!requestMore()) {
            mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
        }
    }
    
    /**
     * Sends nothing and returns false when there is no result yet or no further page. Example: if
     * the last page index was 2, this asks for page 3 with the same page id. Type -1 routes the
     * reply to the load-more branch.
     */
    private boolean requestMore() {
        if (mResult != null && mResult.hasMore()) {
            LeaveWordDetailRequest req = new LeaveWordDetailRequest(mWordId);
            req.setPageIndex(mResult.getPageIndex() + 1);
            req.setPageId(mResult.getPageId());
            req.requestType = -1;
            RequestSender2.create(req, this).start();
            startTimer(req.requestType, 30000);
            return true;
        }
        return false;
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh, int orientation, boolean keyshow) {
        if (mStatusBarheight <= 0) {
            mStatusBarheight = com.iflytek.utility.ScreenUtils.getStatusBarHeight(mActivity);
        }
        if (mCommentBotPos > oldh) {
            if (keyshow) {
                int height = mCommentBotPos + mTitleHeight - oldh - mStatusBarheight;
                mRootLayout.setPadding(0, -height, 0, 0);
            } else {
                mRootLayout.setPadding(0, 0, 0, 0);
            }
        } else {
            mRootLayout.setPadding(0, 0, 0, 0);
        }
        
    }
    
    private void getCommentBotPos(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        
        // getLocationOnScreen gives the view's top in screen coordinates; adding its height gives
        // its bottom.
        mCommentBotPos = location[1] + v.getHeight();
    }
    
    @Override
    public void onClick(View view) {
        // Tapping the empty message hides it and retries the full load.
        if (mEmptyImageIv == view) {
            setEmptyVisible(false, null);
            mListView.setRefreshing(true);
        } else if (view == mPostBtn) {
            // 添加评论
            startAddLeaveWord(mCommentEdit.getText().toString());
        } else if (view == mHeadView) {
            // 前往作者个人主页
            if (mResult != null && mResult.mLeaveWord != null) {
                goToAuthor(mResult.mLeaveWord.usid);
            }
        } else if (view == mCommentBtn) {
            // 回复 则滚动到评论输入框
            if (mResult != null && mResult.mLeaveWord != null) {
                // Replying to the main message uses type "1", with both the target and the root
                // set to that message's wordid.
                startComment(String.format("回复%s:", mResult.mLeaveWord.usnm));
                mCommentParam = new CommentParam();
                mCommentParam.mWordid = mResult.mLeaveWord.wordid;
                mCommentParam.mRootwordid = mResult.mLeaveWord.wordid;
                mCommentParam.mVisible = false;
                mCommentParam.mRptype = "1";
                mCommentParam.mBelvdusid = mResult.mLeaveWord.usid;
                mCommentParam.mBelvdusnm = mResult.mLeaveWord.usnm;
                // Stores the reply button's bottom so onSizeChanged can lift the layout once the
                // keyboard appears.
                getCommentBotPos(view);
            }
        } else if (view == mDeleteBtn) {
            delete();
        }
    }
    
    /**
     * Opens the input bar, makes the field focusable and requests the keyboard. A hint longer than
     * 7 characters is cut to its first 7 followed by "...".
     */
    private void startComment(String hint) {
        mCommentView.setVisibility(View.VISIBLE);
        mCommentEdit.setFocusable(true);
        mCommentEdit.setFocusableInTouchMode(true);
        mCommentEdit.requestFocus();
        mCommentEdit.requestFocusFromTouch();
        // 弹出输入法
        KeyboardUtils.showSoftInput(mContext, mCommentEdit);
        if (StringUtils.isNotEmpty((CharSequence)hint)) {
            if (hint.length() > 7) {
                hint = hint.substring(0, 7) + "...";
            }
            mCommentEdit.setHint(hint);
        }
    }
    
    @Override
    public void onVolleyResponse(BaseResult result, int requestId, boolean isLoadMore,
            StatInfo2 stat) {
        super.onVolleyResponse(result, requestId, isLoadMore, stat);
        // A null result, or one marked as load-more, counts as a failure under 299; content
        // already shown is kept with a toast, otherwise the empty view appears.
        switch (requestId) {
            case 299:
                stopTimer(requestId);
                mListView.onRefreshComplete();
                if (result == null || isLoadMore) {
                    if (mResult != null && mResult.mLeaveWord != null) {
                        toast(R.string.network_exception_retry_later);
                    } else {
                        setEmptyVisible(true, null);
                    }
                    break;
                }
                // Cast before requestSuccess is checked, so any result that reaches this line
                // under 299 must be a Q_leaveword_detail_Result, even a failed one.
                Q_leaveword_detail_Result detailResult = (Q_leaveword_detail_Result)result;
                if (result.requestSuccess()) {
                    // On success mResult is replaced wholesale, and the header and adapter are
                    // rebuilt from it. Pull-up stays enabled only while more pages remain.
                    if (detailResult.mLeaveWord != null) {
                        mResult = detailResult;
                        initHeader(mResult.mLeaveWord);
                        initAdapter();
                        if (mResult.hasMore()) {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mListView.showNoMoreFooter();
                        }
                    } else {
                        // 该留言已经被删除了
                        toast("该留言已被删除");
                        // A success without a message means it no longer exists, so the screen
                        // closes and returns DELETE=true to the caller.
                        Intent intent = new Intent();
                        intent.putExtra(DELETE, true);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                } else {
                    if (mResult != null && mResult.mLeaveWord != null) {
                        toast(result.getReturnDesc());
                    } else {
                        setEmptyVisible(true, detailResult.getReturnDesc());
                    }
                }
                break;
            // Failures here only stop the spinner; a failed request that still returns a result
            // gives no toast.
            case -1:
                stopTimer(requestId);
                mListView.onRefreshComplete();
                if (result == null || isLoadMore) {
                    toast(R.string.network_exception_retry_later);
                    break;
                }
                if (result.requestSuccess()) {
                    Q_leaveword_detail_Result leaveWordResult =
                            (Q_leaveword_detail_Result)result;
                    if (leaveWordResult.mLeaveWord != null
                            && leaveWordResult.mLeaveWord.reWordsSize() > 0) {
                        // mResult is non-null here because requestMore sends only when it exists.
                        // The new page is appended to the list the adapter already shares, so a
                        // notify is enough.
                        mResult.merge(leaveWordResult);
                        
                        mResult.addReWords(leaveWordResult.mLeaveWord.mReList);
                        
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        
                        if (mResult.hasMore()) {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mListView.showNoMoreFooter();
                        }
                    } else {
                        // A page with no replies is treated as the end of the list.
                        toastNoMore();
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mListView.showNoMoreFooter();
                    }
                }
                break;
        }
    }
    
    private void setEmptyVisible(boolean show, String text) {
        if (show) {
            mListView.setVisibility(View.GONE);
            mEmptyImageIv.setVisibility(View.VISIBLE);
            // Null or empty text leaves whatever message the empty view already shows.
            if (StringUtils.isNotEmpty((CharSequence)text)) {
                mEmptyImageIv.setText(text);
            }
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyImageIv.setVisibility(View.GONE);
        }
    }
    
    private void initHeader(LeaveWord word) {
        if (word != null) {
            // The title-bar delete button appears when the current user id equals either msid or
            // the message's usid. The header's own delete button is always hidden.
            mUserId = word.msid;
            ImageLoader.display(mHeadImgIv, word.uspic);
            if (word.isVip()) {
                mHeadVipIv.setVisibility(View.VISIBLE);
            } else {
                mHeadVipIv.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty((CharSequence)word.usnm)) {
                mAuthorNameTv.setVisibility(View.VISIBLE);
                mAuthorNameTv.setText(word.usnm);
                int size = DensityUtils.dip2px(14f, mContext);
                ViewHelper.setGenderIcon(mAuthorNameTv, word.getGender(), size, size);
            } else {
                mAuthorNameTv.setVisibility(View.GONE);
            }
            mCreateTimeTv.setText(StringUtils.formatTime(word.ctime));
            mContentTv.setText(word.cnt);
            
            mHeadView.setOnClickListener(this);
            
            // A message that isn't visible gets the private style, matching the !isVisible() flag
            // initAdapter passes to the adapter.
            if (!word.isVisible()) {
                mPrivateIv.setVisibility(View.VISIBLE);
                mHeaderView.setBackgroundResource(R.drawable.leaveword_private_color);
            } else {
                mPrivateIv.setVisibility(View.GONE);
                mHeaderView.setBackgroundResource(R.drawable.leaveword_public_color);
            }
            mCommentBtn.setOnClickListener(this);
            if (mUserId != null && mUserId.equals(UserManager2.getInstance().getUserId())) {
                showRightDelBtn(true);
            } else if (word.usid != null && word.usid.equals(UserManager2.getInstance().getUserId())) {
                showRightDelBtn(true);
            } else {
                showRightDelBtn(false);
            }
            mDeleteBtn.setVisibility(View.GONE);
            mDeleteBtn.setOnClickListener(null);
        }
    }
    
    private void showRightDelBtn(boolean show) {
        ((BasePH20Activity)mActivity).showOrHideDiyBtn(show);
    }
    
    /**
     * 删除留言
     */
    public void delete() {
        if (mResult != null && mResult.mLeaveWord != null) {
            // Type "1" is the value onDelWordSuccess treats as the main message, which closes the
            // screen.
            deleteRequest(mResult.mLeaveWord.wordid, "1", false);
        }
    }
    
    /**
     * The first call creates the adapter over the reply list, by reference, and fixes its privacy
     * flag. Later calls only swap in the new list, so a change in visibility does not restyle the
     * rows.
     */
    private void initAdapter() {
        if (mResult != null && mResult.mLeaveWord != null) {
            if (mAdapter == null) {
                mAdapter =
                        new LeaveWordDetailAdapter(mContext, mResult.mLeaveWord.mReList,
                                !mResult.mLeaveWord.isVisible(), this);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.replaceData(mResult.mLeaveWord.mReList);
            }
        }
    }
    
    
    
    /**
     * Empty or null ids are ignored.
     */
    public void onClickAuthor(String usid) {
        if (StringUtils.isNotEmpty((CharSequence)usid)) {
            goToAuthor(usid);
        }
    }
    
    public void onReleaveWordClick(View view, ReLeaveWord mCurDelReword) {
        if (mCurDelReword == null) {
            return;
        }
        // Tapping one's own reply deletes it, and it is kept in mCurDelReword so onDelWordSuccess
        // can remove it. Any other reply opens a type "2" reply whose root is the main message.
        if (mCurDelReword.usid.equals(UserManager2.getInstance().getUserId())) {
            // 删除我的
            this.mCurDelReword = mCurDelReword;
            deleteRequest(mCurDelReword.wordid, "2", true);
        } else {
            startComment(String.format("回复%s:", mCurDelReword.usnm));
            mCommentParam = new CommentParam();
            mCommentParam.mWordid = mCurDelReword.wordid;
            mCommentParam.mRootwordid = mResult.mLeaveWord.wordid;
            mCommentParam.mVisible = false;
            mCommentParam.mRptype = "2";
            mCommentParam.mBelvdusid = mCurDelReword.usid;
            mCommentParam.mBelvdusnm = mCurDelReword.usnm;
            getCommentBotPos(view);
        }
    }
    
    public void onAddLeaveWordSuccess(S_leaveword_Result result) {
        AccountInfo user = UserManager2.getInstance().getConfigInfo().getAccountInfo();
        // A successful post with a reply target appends a locally built reply instead of
        // reloading. Selection 0 is the header, so the list scrolls back to the top. The input is
        // cleared whenever both the result and mCommentParam are non-null.
        if (result != null && mCommentParam != null) {
            if (StringUtils.isNotEmpty((CharSequence)mCommentParam.mWordid) && mResult != null
                    && mResult.mLeaveWord != null) {
                // 回复 添加一条二级评论
                
                ReLeaveWord reword = createReLeaveWord(user, result.wordid);
                mResult.mLeaveWord.addReLeaveWord(reword);
                initAdapter();
                mListView.<ListView>getRefreshableView().setSelection(0);
            }
            clearCommentData();
        }
    }
    
    public void onDelWordSuccess() {
        // Type "1" closes the screen and returns DELETE=true. Type "2" removes the stored reply
        // from the shared list, refreshes the rows and clears mCurDelReword.
        if ("1".equals(mDelWordType)) {
            // 一级评论 删除成功
            toast("删除成功");
            Intent intent = new Intent();
            intent.putExtra(DELETE, true);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        } else if ("2".equals(mDelWordType)) {
            // 二级评论 删除成功
            if (mCurDelReword != null && mResult != null && mResult.mLeaveWord != null) {
                mResult.mLeaveWord.deleteReword(mCurDelReword);
                toast("删除成功");
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mCurDelReword = null;
            }
        }
    }
    
}
