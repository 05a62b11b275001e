/*
 * Implements a find-people screen. The user types a key, a first-page search request goes out
 * behind a wait dialog, and the returned authors fill a pull-to-refresh list. Pulling up loads
 * further pages through a negated request id. Responses, dialog cancels and timer timeouts all end
 * in onSearchResult or onLoadMoreResult, which share the result field, the adapter and the loading
 * flag. Tapping an author opens their main page, and following an author is shown at once and
 * reverted on failure. When the user is not logged in, the login screen opens and the follow is
 * replayed on return.
 */
package com.iflytek.ui.ringshow.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.ringshow.request.RingShowFindRequest;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Find_Result;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.Ext;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.ringshow.adapter.FindAuthorAdapter;
import com.iflytek.ui.ringshow.adapter.OnAuthorItemListener;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.StringUtils;

/**
 * The fragment is its own listener for clicks, list pulls, HTTP responses, author item actions and
 * background pool results, so every callback below reads and writes the same fields.
 */
public class RingShowFindFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        OnRefreshListener2<ListView>, VolleyResponseListener, OnAuthorItemListener, BackgroundPoolListener
{
    /**
     * 主容器
     */
    private PullToRefreshListView listView;

    /**
     * The stub holds the empty/failure view; showEmptyView inflates it at most once, then sets it
     * to null and uses emptyView from then on.
     */
    private ViewStub emptyStub;
    private View emptyView;

    /**
     * 搜索框
     */
    private EditText searchEdit;
    TextView searchButton;
    View clearButton;
    /**
     * A hint shown before searching; performSearch hides it once a non-blank key is submitted.
     */
    private View findTipView;

    /**
     * The adapter is null until the first successful search, which is why callers check it, and
     * each later successful search rebuilds it.
     */
    FindAuthorAdapter adapter;

    /**
     * 搜索结果
     */
    private Q_RingShow_Find_Result result;

    /**
     * 滚动加载更多
     */
    private boolean loading;

    /**
     * 搜索结果需要高亮的关键字
     */
    private String searchKey;
    /**
     * Holds the logged-in user id read when a follow is attempted; toggleFollow compares it with
     * the author id so users cannot follow themselves.
     */
    private String lastUserId;
    
    /**
     * 记录当前被点击的作者
     */
    private AuthorItem selectedAuthor;
    /**
     * The list position of the last opened author; onActivityResult passes it as the stat position
     * when a follow is replayed after login.
     */
    private int position;
    
    /**
     * The author whose follow was last requested, kept so the toggle can be replayed once login
     * returns RESULT_OK.
     */
    private AuthorItem pendingAuthor;
    
    /********************************************
     * Override parent methods
     ********************************************/

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        /** 主要主布局文件 */
        View root = inflater.inflate(R.layout.ringshow_find_layout, container, false);

        emptyStub = (ViewStub) root.findViewById(R.id.view_stub);

        /** 搜索框 */
        searchEdit = (EditText) root.findViewById(R.id.search_edit);
        // The editor-action and text-change listeners are both built with this fragment as their
        // argument.
        searchEdit.setOnEditorActionListener(new AlbumInfo(this));
        searchEdit.addTextChangedListener(new AlbumItemClickListener(this));
        clearButton = root.findViewById(R.id.clear_edit);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.INVISIBLE);

        searchButton = (TextView) root.findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);
        // The field starts empty and focused, ready for typing.
        searchEdit.setText("");
        searchEdit.requestFocus();
        findTipView = root.findViewById(R.id.find_tip_iv);

        /** 主容器 */
        listView = (PullToRefreshListView) root.findViewById(R.id.search_list_view);
        // The back-to-top listener also receives this fragment.
        listView.setClickBackTopListener(new AlbumLoadTask(this));
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        listView.getRefreshableView().setFastScrollEnabled(false);
        // The list stays hidden, with pulling disabled, until a search succeeds; onSearchResult
        // shows it and enables pull-up only when more pages remain.
        listView.setVisibility(View.GONE);
        listView.setMode(Mode.DISABLED);
        
        // These stat location fields feed every analyse call in this fragment, and the page entry
        // is reported once each time the view is created.
        mLoc = "铃声MV|找人";
        mLocName = "找人";
        mLocType = NewStat.LOCTYPE_FIND_USER;
        StatHelper.getInstance().analysePageEnter(mLoc, "", mLocName, mLocType, "",
            "", "1", 0, null);
        
        return root;
    }
    
    /**
     * Set just before a follow is replayed after login; the next onResume then skips re-reading
     * the liked state and clears the flag.
     */
    private boolean resumeFromLogin = false;
    @Override
    public void onResume()
    {
        /*** 添加、删除喜欢关注会记录在MyApplication里，回显点赞状态*/
        if (!resumeFromLogin)
        {
            // The user page may have changed the follow state, and MyApplication holds the liked
            // set, so the opened author's flag is re-read from it.
            if (selectedAuthor != null)
            {
                selectedAuthor.mIsUserLiked = MyApplication.getInstance().isAuthorLiked(selectedAuthor.mUserId);
            }
            // UI更新至前台
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        else
        {
            resumeFromLogin = false;
        }
        
        /*** 用户信息更新后，刷新界面 */
        if (!resumeFromLogin)
        {
            // When the opened author is the logged-in user, the name, sign and picture are copied
            // from the account info. Each field keeps its current value when no one is logged in.
            if (selectedAuthor != null && isCurrentUser(selectedAuthor.mUserId))
            {
                ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
                selectedAuthor.mUserName = configInfo != null
                        && configInfo.isLogin() ? configInfo.getAccountInfo().mNickName
                        : selectedAuthor.mUserName;
                configInfo = AppSession.getInstance().getConfigInfo();
                selectedAuthor.setSign(configInfo != null
                        && configInfo.isLogin() ? configInfo.getAccountInfo().mSign : selectedAuthor
                        .getSign());
                configInfo = AppSession.getInstance().getConfigInfo();
                selectedAuthor.mUserPic = configInfo != null
                        && configInfo.isLogin() ? configInfo.getAccountInfo().mHeadPicUrl
                        : selectedAuthor.mUserPic;
                
                // UI更新至前台
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }
        else
        {
            resumeFromLogin = false;
        }
        
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Pull-down is never enabled, since the mode is only ever DISABLED or PULL_FROM_END, so
     * nothing happens here.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
    }

    /**
     * Loads the next page for the last submitted key. The loading flag allows only one load at a
     * time, and a load starts only when the current result reports more pages. The request reuses
     * the result's page id and asks for the next index, e.g. after page index 0 it sends "1".
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        boolean hasRequest = false;

        CharSequence key = searchKey;
        if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty((CharSequence) key.toString().trim()))
        {
            String searchkey = key.toString().trim();

            if (!loading && result != null && result.hasMore() && !StringUtils.isEmpty((CharSequence) searchkey))
            {
                loading = true;

                RingShowFindRequest request = new RingShowFindRequest(searchkey);
                request.setPageId(result.getPageId());
                request.setPageIndex(String.valueOf(result.getPageIndex() + 1));
                // Negating the id marks this as a load-more request. The switches below send -300
                // to onLoadMoreResult and 300 to onSearchResult, whether it is a response or a
                // timeout.
                request.requestId = -request.requestId;
                RequestSender2.create(request, this).send();
                // The timer uses the same id. If it expires, onTickTimeout handles it; if a
                // response arrives first, onVolleyResponse stops it.
                startTimer(request.requestId, 0);

                hasRequest = true;
            }

            // When no request was sent and none is in flight, the pull animation ends at once;
            // otherwise onLoadMoreResult ends it.
            if (!hasRequest)
            {
                if (!loading)
                {
                    listView.onRefreshComplete();
                }
            }
            else
            {
                searchKey = key.toString().trim();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    /********************************************
     * 请求超时中止
     ********************************************/

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Cancelling the wait dialog also cancels the HTTP request whose id it carries.
        if (dialog != null && dialog instanceof WaitDialog)
        {
            Integer reqcode = ((WaitDialog) dialog).requestId;
            HttpManager2.sInstance.cancelRequest(reqcode);
        }

        super.onCancel(dialog);
    }

    @Override
    protected void onTickTimeout(int reqcode)
    {
        Integer reqkey = reqcode;
        HttpManager2.sInstance.cancelRequest(reqkey);
        // A load-more timeout passes isTimeout true, so the timeout text is toasted instead of a
        // server description. A first-page timeout shows the empty view.
        switch (reqcode)
        {
            case 300:
            {
                onSearchResult(null, null);
                break;
            }

            case -300:
            {
                onLoadMoreResult(null, true);
                break;
            }
        }
    }

    @Override
    public void onTimeout(WaitDialog dialog, int reqcode)
    {
        // The wait-dialog timeout dismisses the dialog, cancels the request and then routes it
        // like a failed response.
        dismissWaitDialog();
        Integer reqkey = reqcode;
        HttpManager2.sInstance.cancelRequest(reqkey);
        switch (reqcode)
        {
            case 300:
            {
                onSearchResult(null, null);
                break;
            }
            
            case -300:
            {
                onLoadMoreResult(null, true);
                break;
            }
        }
    }

    /********************************************
     * 接受VolleyProtocol回调
     ********************************************/

    @Override
    public void onVolleyResponse(BaseResult result, int reqcode, boolean immediately, StatInfo2 statInfo)
    {
        // Each response first stops the timer started under the same id, so a late tick cannot
        // report a second result.
        stopTimer(reqcode);

        switch (reqcode)
        {
            case 300:
            {
                // A null result or an immediate delivery is treated as a failed search.
                if (result == null || immediately)
                {
                    onSearchResult(null, statInfo);
                    return;
                }
                onSearchResult((Q_RingShow_Find_Result) result, statInfo);
                break;
            }
            case -300:
            {
                if (result == null || immediately)
                {
                    onLoadMoreResult(null, false);
                    return;
                }
                onLoadMoreResult((Q_RingShow_Find_Result) result, false);
                break;
            }
            
        }

        
    }

    /********************************************
     * handle VolleyProtocol response
     ********************************************/

    private void onSearchResult(Q_RingShow_Find_Result result, StatInfo2 statInfo)
    {
        // The dialog is dismissed on every path: success, failure or timeout.
        dismissWaitDialog();
        if (result != null && result.requestSuccess())
        {
            // This replaces any earlier result instead of merging with it, so later load-more
            // calls continue from this search.
            this.result = result;

            showEmptyView(false);
            if (this.result != null)
            {
                // A new adapter for each search resets the list to the first page and applies the
                // new highlight key.
                adapter = new FindAuthorAdapter(mActivity, this.result.mAuthors);
                adapter.highlightKey = searchKey;
                adapter.listener = this;
                listView.setAdapter(adapter);
            }

            // After a first page, pull-up is enabled only when more pages remain.
            listView.setMode(this.result.hasMore() ? Mode.PULL_FROM_END : Mode.DISABLED);
            
            // Reports the server stat with status "1" and the return description; buildFindExt
            // adds the key when one is set.
            analyseServerStat(mLoc, "", "", 
                    "54", "1", result != null ? result.getReturnDesc() : "成功", statInfo != null ? statInfo.code : "", statInfo, 0, this.buildFindExt());
        }
        else
        {
            // On failure or timeout the empty view replaces the list; the view gets this fragment
            // as its click listener.
            showEmptyView(true);
            analyseServerStat(mLoc, "", "", "54", "0", result != null ? result.getReturnDesc() : "失败", statInfo != null ? statInfo.code : "", statInfo, 0, this.buildFindExt());
        }
    }

    private void onLoadMoreResult(Q_RingShow_Find_Result incoming, boolean isTimeout)
    {
        // The guard is cleared and the pull animation stopped whatever the outcome, so a new
        // pull-up can start.
        loading = false;
        listView.onRefreshComplete();

        if (incoming != null && incoming.requestSuccess())
        {
            // The new page is merged into the stored result, and the adapter is only notified, not
            // rebuilt.
            result.merge(incoming);
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }

            // Pull-up stays enabled only while the merged result reports more pages.
            if (result != null && result.hasMore())
            {
                listView.setMode(Mode.PULL_FROM_END);
            }
            else
            {
                listView.setMode(Mode.DISABLED);
            }
        }
        else
        {
            // On failure the list keeps its rows. A timer expiry toasts the timeout text;
            // otherwise the toast shows the server description or, if that is empty, a generic
            // network message.
            String defaultErrorMessage = mActivity.getResources().getString(R.string.network_exception_retry_later);
            String msg = incoming != null && StringUtils.isNotEmpty((CharSequence) incoming.getReturnDesc()) ? incoming
                    .getReturnDesc() : defaultErrorMessage;
            toast(isTimeout ? mActivity.getResources().getString(R.string.network_timeout) : msg);
        }
    }

    /**
     * Switches between the empty view and the list; the list becomes visible whenever the empty
     * view is hidden.
     */
    private void showEmptyView(boolean show)
    {
        if (show)
        {
            if (emptyView == null)
            {
                emptyView = emptyStub.inflate();
                emptyView.setOnClickListener(this);
                emptyStub = null;
            }
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else
        {
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /********************************************
     * 实现单项点击事件
     ********************************************/
    @Override
    public final void onAuthorClick(int position, AuthorItem author)
    {
        openUserPage(author, position);
    }

    @Override
    public final void onAuthorPicClick(int position, AuthorItem author)
    {
        openUserPage(author, position);
    }

    /**
     * Returns early for a null author or one with an empty id. It copies id, name and picture into
     * an AccountInfo extra and flags whether that is the current user. It also records the author
     * and position for onResume and for a follow replayed after login.
     */
    private void openUserPage(AuthorItem mAuthor, int position)
    {
        if (mAuthor == null || StringUtils.isEmpty((CharSequence) mAuthor.mUserId)) return;

        AccountInfo author = new AccountInfo();
        author.mId = mAuthor.mUserId;
        author.mNickName = mAuthor.mUserName;
        author.mHeadPicUrl = mAuthor.mUserPic;
        
        selectedAuthor = mAuthor;
        this.position = position;

        Intent intent = new Intent(mActivity, UserMainPageActivity.class);
        intent.putExtra("bindinfo", author);
        intent.putExtra("isme", isCurrentUser(author.mId));
        startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);

        analyseUserOptStat(mLoc, 
                author.mId, NewStat.OBJTYPE_USER,
               "1", position, null);
    }

    /**
     * Returns true only when both the given id and the session user id are non-empty and equal;
     * e.g. an empty id returns false without reading the session.
     */
    private static boolean isCurrentUser(String id)
    {
        boolean result = false;
        if (!StringUtils.isEmpty((CharSequence) id))
        {
            String userid = AppSession.getInstance().getConfigInfo().getUserId();
            if (!StringUtils.isEmpty((CharSequence) userid))
            {
                result = userid.equals(id);
            }
        }
        return result;
    }

    @Override
    public final void onLikeClick(int position, AuthorItem author)
    {
        toggleFollow(author, position);
    }

    /**
     * Toggles following for one author. A null author is ignored. A logged-out user is sent to
     * login instead, and the author is stored for the replay.
     */
    private void toggleFollow(AuthorItem author, int position)
    {
        if (author == null)
        {
            return;
        }
        
        // Stored before the login check so a login round trip can replay this toggle.
        pendingAuthor = author;
        ConfigInfo mConfigInfo = AppSession.getInstance().getConfigInfo();
        if (null != mConfigInfo && mConfigInfo.isLogin())
        {
            lastUserId = mConfigInfo.getUserId();
            // Following oneself is refused; that case only refreshes the list.
            if (null == lastUserId || !lastUserId.equals(author.mUserId))
            {
                // The flag and the app-wide liked set change before the request is sent, so the
                // list shows the new state at once; onFollowFailed undoes both if the request
                // fails.
                author.mIsUserLiked = !author.mIsUserLiked;

                // 本地数据修改
                if (author.mIsUserLiked)
                {
                    MyApplication.getInstance().addLikedAuthor(author.mUserId);
                }
                else
                {
                    MyApplication.getInstance().removeLikedAuthor(author.mUserId);
                }

                // The request carries the new state, where true follows and false unfollows. The
                // pool receives the error message, the author and this listener with it, so the
                // failure callback can revert that exact item.
                SetOrCancelEnjoyRequest request = new SetOrCancelEnjoyRequest(mConfigInfo.getUserId(), author.mUserId,
                        author.mIsUserLiked);
                String errMsg = author.mIsUserLiked ? String.format("由于网络原因，关注\"%s\"失败", author.mUserName)
                        : String.format("由于网络原因，取消关注\"%s\"失败", author.mUserName);
                
                adapter.notifyDataSetChanged();
                MyApplication.getInstance().getThreadPool().execute(request, errMsg, author, this);
                // The stat code is "21" when the author is now followed and "22" when unfollowed.
                if (author.mIsUserLiked)
                {
                    analyseUserOptStat(mLoc, 
                            author.mUserId, NewStat.OBJTYPE_USER,
                            "21", position, null);
                }
                else
                {
                    analyseUserOptStat(mLoc, 
                            author.mUserId, NewStat.OBJTYPE_USER,
                            "22", position, null);
                }
            }
            else
            {
                // UI更新
                if (null != adapter)
                {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        else
        {
            // 未登录，跳登陆界面
            Intent intent = new Intent(mActivity, LoginAndBindActivity.class);
            // Request code 102 returns control to onActivityResult, which replays the pending
            // follow.
            intent.putExtra("login_bind_type", 0);
            startActivityForResult(intent, 102, R.anim.push_left_in, R.anim.push_right_out);
        }

    }

    /**
     * Only failures are acted on, since a successful toggle already shows its new state; a null or
     * failed result goes to the error path with errcode -1.
     */
    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult result, int reqcode, String errmsg, Object obj)
    {
        if (result == null || result.requestFailed())
        {
            onBackgroundPoolRequestError(-1, reqcode, errmsg, obj);
        }
    }

    @Override
    public void onBackgroundPoolRequestError(int errcode, int reqcode, final String errmsg, final Object obj)
    {
        // Only reqcode 145 is handled, as the follow request. The revert goes through
        // runOnUiThread because it changes the adapter and shows a toast.
        switch (reqcode)
        {
            case 145:
            {
                // 提示失败并恢复关注状态
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onFollowFailed(errmsg, obj);
                    }
                });
                break;
            }
          
        }
    }

    // 关注/取消关注失败：恢复本地关注状态并提示
    private void onFollowFailed(String errmsg, Object obj)
    {
        // Flips the flag back and re-syncs the app-wide liked set to it; e.g. a failed follow
        // turns true back to false and removes the id. If the adapter is null nothing happens, not
        // even the toast.
        if (obj instanceof AuthorItem && adapter != null)
        {
            AuthorItem author = (AuthorItem) obj;
            if (author != null)
            {
                author.mIsUserLiked = !author.mIsUserLiked;
                adapter.notifyDataSetChanged();
                if (author.mIsUserLiked)
                {
                    MyApplication.getInstance().addLikedAuthor(author.mUserId);
                }
                else
                {
                    MyApplication.getInstance().removeLikedAuthor(author.mUserId);
                }
            }
            Toast.makeText(mActivity, errmsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v)
    {
        // The empty layout and the search button both start a search.
        switch (v.getId())
        {
            case R.id.empty_layout:
            case R.id.search_btn:
                performSearch();
                break;

            case R.id.clear_edit:
                searchEdit.setText("");
                searchEdit.requestFocus();
                // Clearing the field also reopens the soft keyboard on it.
                InputMethodManager manager = (InputMethodManager) searchEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(searchEdit, 0);
                break;
        }
    }

    /**
     * Rejects blank or whitespace-only input with a hint and clears the field; e.g. "  " trims to
     * empty. Otherwise the trimmed key becomes searchKey, used for highlighting, load-more and
     * stats.
     */
    private void performSearch()
    {
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        CharSequence key = searchEdit.getText();
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty((CharSequence) key.toString().trim()))
        {
            toast("请输入ID查找");
            searchEdit.setText("");
            searchEdit.requestFocus();
            return;
        }
        findTipView.setVisibility(View.GONE);

        searchKey = key.toString().trim();

        RingShowFindRequest request = new RingShowFindRequest(searchKey);
        RequestSender2.create(request, this).send();

        // The wait dialog is keyed by the request id, so cancelling it cancels this request
        // through onCancel.
        showWaitDialog(true, 0, request.requestId);
        analyseUserOptStat(mLoc, "找人", 
               "27", "501", 0, buildFindExt());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful login replays the pending follow, using the last opened position.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 102:
                {
                    // 登录完成后，继续之前的关注操作
                    resumeFromLogin = true;
                    toggleFollow(pendingAuthor, position);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Cancels any pending first-page and load-more requests under both ids before the fragment
        // is destroyed.
        HttpManager2.cancelRequests(Integer.valueOf(-300), Integer.valueOf(300));
        super.onDestroy();
    }

    /**
     * Returns null when no key has been searched, so stats then carry no extension.
     */
    private FindExt buildFindExt()
    {
        FindExt ext = null;
        if (StringUtils.isNotEmpty((CharSequence)searchKey))
        {
            ext = new FindExt();
            ext.searchkey = searchKey;
        }
        return ext;
    }

    /**
     * A stat extension that carries the search key.
     */
    class FindExt extends Ext
    {
        public String searchkey;
    }
}
