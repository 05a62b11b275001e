/*
 * Runs a ringtone search for a keyword handed in through the fragment arguments, shows the hits in
 * a pull-to-refresh list that loads further pages, suggests keywords while the user types, and
 * lets a hit be played, downloaded and then set as a ring sound. A search flows from startSearch
 * to requestRing, which posts request code -1; mRequestListener then passes the reply to
 * onSearchRingResult, and initLayout and setRingListAdapter put it on screen. Pulling at the list
 * end goes through onRefresh and requestMoreRing (code -2) to mRequestMoreListener and
 * onSearchMoreResult, which appends to the same mRingResult. A finished download reaches
 * onDownloadCompleted and then startSetRingtone, and a successful set ends in onSetOK, which
 * finishes the host activity with the path and name. mRingResult, mAdapter, mSearchKey, mKeyWord,
 * mFromType and mIsRequestingMore are read and written across all these paths.
 */
package com.iflytek.phoneshow.player.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.http.WebMusicItem;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.AnalyseEventPlatformManager;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.CacheForEverHelper;
import com.iflytek.phoneshow.player.ContactInfo;
import com.iflytek.phoneshow.player.HttpRequestInvoker;
import com.iflytek.phoneshow.player.SelectMusicAdapter.OnPlayItemListener;
import com.iflytek.phoneshow.player.adapter.SearchLabelAdapter;
import com.iflytek.phoneshow.player.adapter.SearchLabelAdapter.OnSearchKeyWordsListener;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.HttpBackgoundRequestPool;
import com.iflytek.phoneshow.player.http.HttpBackgoundRequestPool.OnBackgroundRequestListener;
import com.iflytek.phoneshow.player.http.QuerySearchMatchWordResult;
import com.iflytek.phoneshow.player.http.RequestController;
import com.iflytek.phoneshow.player.http.RequestNetRes;
import com.iflytek.phoneshow.player.http.RequestNetRes.OnNetWorkListener;
import com.iflytek.phoneshow.player.http.S_set_chk_request;
import com.iflytek.phoneshow.player.http.ServerInfo;
import com.iflytek.phoneshow.player.http.SetLocalRingByIDRequest;
import com.iflytek.phoneshow.player.http.VolleyRequestFactroy;
import com.iflytek.phoneshow.player.http.VolleyRequestFactroy.VolleyRequestListener;
import com.iflytek.phoneshow.player.http.WebMusicDownload;
import com.iflytek.phoneshow.player.http.WebMusicDownload.DownloadInfoListener;
import com.iflytek.phoneshow.player.http.searchringandsuit.SearchRingRequest;
import com.iflytek.phoneshow.player.http.searchringandsuit.SearchRingResult;
import com.iflytek.phoneshow.player.queryconfigs.QueryConfigsResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.player.utilty.ContactListCache;
import com.iflytek.phoneshow.player.utilty.PackageHelper;
import com.iflytek.phoneshow.player.utilty.QueryKeywordsResult;
import com.iflytek.phoneshow.player.view.ListHistoryEditText;
import com.iflytek.phoneshow.player.view.ListHistoryEditText.OnTextChanged;
import com.iflytek.phoneshow.player.viewentity.SDCardHelper;
import com.iflytek.phoneshow.player.viewentity.SearchKey;
import com.iflytek.phoneshow.player.viewentity.SelectMusicAdapter2;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.RingtoneManagerEnhanced;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog;
import com.iflytek.player.PlayableItem;
import com.iflytek.lib.utility.system.FolderMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页
 */
public class SearchResultForShowFragment extends BaseBLIVFragment implements OnClickListener, OnScrollListener,
        OnItemClickListener, OnEditorActionListener, OnRefreshListener<ListView>,
        OnPlayItemListener, OnSearchKeyWordsListener, OnBackgroundRequestListener, DownloadInfoListener {

    /**
     * Values that mSettingType can hold. It is read from SEARCH_RESULT_KEY_SETTINGTYPE, and
     * startSetRingtone picks its branch by comparing against these four. Any other value,
     * including the 0 that getInt gives when the key is missing, makes startSetRingtone return
     * without setting anything.
     */
    public static final int SETTING_TYPE_COLORRING = 1;
    public static final int SETTING_TYPE_RINGRONE = 2;
    public static final int SETTING_TYPE_NOTIFICATION = 3;
    public static final int SETTING_TYPE_ALARM = 4;

    private LayoutInflater mInflater;

    /**
     * Null until the first search that returns rings. setRingListAdapter then replaces it with a
     * new adapter on each such result, which is why most callbacks test it for null before use.
     */
    SelectMusicAdapter2 mAdapter;
    private PullToRefreshListView mRefreshView;
    private View mSeekRingBtn;
    private TextView mFeedBackTv;
    private View mFeedBackLayout;

    private View mSearchFailedLayout;
    private TextView mSearchFailedView;
    /**
     * Package-private so the static MyTextWatcher can switch the clear button and the search
     * button label through its fragment reference.
     */
    ListHistoryEditText mEditText;
    View mClearBtn;
    TextView mSearchBtn;
    private View mRetryBtn;
    private ListView mHistorylistView;

    /**
     * Both are created anew for each download in startDownload. onDownloadCompleted reads the file
     * name back from mMusicItem to rebuild the saved path. stopDownload nulls mWebDownload, so a
     * second stop does nothing.
     */
    WebMusicItem mMusicItem;
    private WebMusicDownload mWebDownload;

    private ListView mRetrySearchListView;
    /**
     * Handled in handleMessage. MSG_REFRESH_COMPLETE is sent 500 ms after a pull that could not
     * request a page. MSGID_INIT_HOTKEY_LAYOUT is sent by mLoadRunnable once mDefaultList is
     * filled. MSGID_LOVE_RING_TOAST is sent one second after a background request succeeds.
     */
    public static final int MSG_REFRESH_COMPLETE = 100001;
    public static final int MSGID_LOVE_RING_TOAST = 100002;
    private final int MSGID_INIT_HOTKEY_LAYOUT = 100003;

    /**
     * Always four entries once mLoadRunnable has run: either the first four cached hot keywords or
     * the built-in list. onItemClick indexes into it with a bounds check.
     */
    List<String> mDefaultList;// 预加载默认关键字

    /**
     * Loaded from the cache the first time isHotKey gets a non-blank keyword, then kept for the
     * fragment's life. If the cache returns null, the field stays null and the load is tried again
     * on the next call.
     */
    private QueryKeywordsResult mKeyWordsResult;
    /**
     * The most recent suggestion reply whose keyword matched the trimmed box text.
     * mItemClickListener uses it to turn a picked suggestion back into its full SearchKey.
     */
    QuerySearchMatchWordResult mSearchMatchWordResult;

    private ArrayAdapter<String> mHistoryListAdapter;
    /**
     * Where the current search came from. It starts from the arguments, becomes 1 after a button
     * or IME search and 2 after a suggestion pick. wordFrom maps it to the request's source code,
     * and analyseSearchEvt reports it as mFromType + 1.
     */
    int mFromType;
    private int mSettingType = SETTING_TYPE_RINGRONE;

    private RingResItem mPlayingItem;
    private RingResItem mDownLoadItem;

    /**
     * Each negative code is used three ways: as the Volley request type id, as the wait-dialog and
     * timer id, and as the key for cancelAll. onCancel and onTimeout switch on it to find which
     * request to drop.
     */
    private static final int SEARCH_RING_REQUEST_CODE = -1;
    private static final int SEARCH_MORE_RING_REQUEST_CODE = -2;
    private static final int ACTIVITYRESULT_QUERY_DETAIL = 101;

    /**
     * Created the first time a non-blank text change asks for suggestions. onDestroy releases it.
     */
    RequestNetRes mRequestNetHelper;

    /**
     * Guards paging. requestMoreRing sets it before posting. The more-listener and onTimeout clear
     * it. While it is true, requestMoreRing returns true without posting a second page request.
     */
    boolean mIsRequestingMore = false;
    /**
     * onNetWorkComplte only swaps in suggestions while this is true. Searches started from the IME
     * or a keyword click clear it, so a late suggestion reply does not open a dropdown over the
     * results. The next text edit sets it back to true.
     */
    boolean mCanShowAssociate = true;// 是否显示联想下拉框

    private BaseRequestHandler mMoreSuitReqHandler;

    public static final String KEY_SETTING_CONTACTINFO = "key_setting_contactinfo";
    /**
     * When getId() is non-null, the colour-ring branch of startSetRingtone sets a ring for this
     * contact alone. When mName is non-blank, that branch returns right after setting, without the
     * report and success toast.
     */
    private ContactInfo mContactInfo; // 联系人设置关联来电所需要的信息

    /**
     * 铃音搜索请求监听类
     */
    private VolleyRequestListener mRequestListener = new VolleyRequestListener() {

        // Closes the wait dialog opened by requestRing. A failed request or a null body is passed
        // on as (null, true), so onSearchRingResult can fall back to the cached result for the
        // keyword.
        @Override
        public void onVolleyResponse(BaseResult resultData, int requestCode,
                boolean requestFailed, ServerInfo serverInfo) {
            switch (requestCode) {
                case SEARCH_RING_REQUEST_CODE:

                    dismissWaitDialog();

                    if (requestFailed || resultData == null) {
                        onSearchRingResult(null, true);
                    } else {
                        onSearchRingResult((SearchRingResult) resultData, false);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 铃音搜索请求"加载更多"监听类
     */
    private VolleyRequestListener mRequestMoreListener = new VolleyRequestListener() {

        // mIsRequestingMore is cleared on both outcomes before the result is handled, so the next
        // pull can ask for another page. A null result makes onSearchMoreResult show a
        // network-error toast.
        @Override
        public void onVolleyResponse(BaseResult resultData, int requestCode,
                boolean requestFailed, ServerInfo serverInfo) {
            switch (requestCode) {
                case SEARCH_MORE_RING_REQUEST_CODE:

                    if (requestFailed || resultData == null) {
                        mIsRequestingMore = false;
                        onSearchMoreResult(null);
                    } else {
                        mIsRequestingMore = false;
                        onSearchMoreResult((SearchRingResult) resultData);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 返回要格式化的音频路径
     */
    @Override
    protected String formatAudioCacheFileName(Object digest) {
        // The digest is the RingResItem that onPlayItem passes to playOrStop. A null digest yields
        // no cache file name, and createPlayableItem below likewise yields no item.
        return digest == null ? null : formatPlayCacheFileByRingItem((RingResItem) digest);
    }

    /**
     * 返回播放的歌曲信息
     */
    @Override
    protected PlayableItem createPlayableItem(Object digest, String uri) {
        return digest == null ? null : createPlayableItemByRingItem((RingResItem) digest, uri);
    }

    /**
     * 判断是否播放的歌曲
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem playableItem, PlayableItem newPlayItem, int index, int dataIndex) {
        // Compares by reference rather than equals, and also requires dataIndex to match the base
        // class's mCurPlayIndex. The index argument is ignored.
        return playableItem == newPlayItem && dataIndex == mCurPlayIndex;
    }

    /**
     * Keeps the two buttons in step with the box. Text that trims to empty hides the clear button
     * and labels the search button "取消" (cancel), which onClick then treats as leave-the-page. Any
     * other text shows the clear button and labels it "搜索" (search).
     */
    static class MyTextWatcher implements TextWatcher {
        final SearchResultForShowFragment fragment;

        MyTextWatcher(SearchResultForShowFragment f) {
            fragment = f;
        }

        @Override
        public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable et) {
            if (et == null || et.toString().trim().equalsIgnoreCase("")) {
                fragment.mClearBtn.setVisibility(View.INVISIBLE);
                fragment.mSearchBtn.setText("取消");
            } else {
                fragment.mClearBtn.setVisibility(View.VISIBLE);
                fragment.mSearchBtn.setText("搜索");
            }
        }
    };

    private Runnable mLoadRunnable = new Runnable() {

        @Override
        public void run() {
            // Fewer than four cached keywords, or no cache at all, falls back to initDataList.
            // With four or more, subList(0, 4) gives a view of the first four cached entries. The
            // message hands the list to the main handler, which builds the hot-keyword adapter.
            QueryKeywordsResult queryKw = CacheForEverHelper.getKeywordsResultFromCache();
            if (queryKw == null || queryKw.size() < 4) {
                mDefaultList = initDataList();
            } else {
                mDefaultList = queryKw.getList().subList(0, 4);
            }

            mHandler.sendEmptyMessage(MSGID_INIT_HOTKEY_LAYOUT);
        }
    };

    public static final String SEARCH_RESULT_KEY_SEARCHKEY = "search_result_key_searchkey";
    public static final String SEARCH_RESULT_KEY_SETTINGTYPE = "search_result_key_settingtype";
    public static final String SEARCH_RESULT_KEY_RESULT_FROM = "search_result_key_from";
    public static final int REQUEST_CODE_SEARCH_RESULT_FOR_SETTING=1024;
    /**
     * 创建搜索界面视图
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects a bundle holding a SearchKey under SEARCH_RESULT_KEY_SEARCHKEY. mKeyWord starts
        // as the key's formatted name, which initView puts in the box. Missing int keys read as 0,
        // so mFromType 0 makes wordFrom send "1".
        Bundle bundle=getArguments();
        mSearchKey = (SearchKey) bundle
                .getSerializable(SEARCH_RESULT_KEY_SEARCHKEY);
        if (mSearchKey == null) {
            mActivity.finish();
        }
        mKeyWord = mSearchKey.mFmtedName;

        mSettingType = bundle
                .getInt(SEARCH_RESULT_KEY_SETTINGTYPE);
        mFromType = bundle.getInt(SEARCH_RESULT_KEY_RESULT_FROM);
        mContactInfo = (ContactInfo) bundle
                .getSerializable(KEY_SETTING_CONTACTINFO);
        return initView(inflater);
    }

    /**
     * 创建搜索界面
     * @param mInflater
     * @return
     */
    @SuppressLint("InflateParams")
    private View initView(LayoutInflater mInflater) {
        this.mInflater = mInflater;
        View root = mInflater.inflate(R.layout.search_result, null);

        mEditText = (ListHistoryEditText) root.findViewById(R.id.search_edit);
        mHistorylistView = (ListView) root.findViewById(R.id.history_text_listview);
        // Binds the history list view to the edit box. Picks from its dropdown go to
        // mItemClickListener, with a one-character threshold.
        mEditText.setAdapterView(mHistorylistView);
        mEditText.setOnItemClickListener(mItemClickListener);
        mEditText.setThreshold(1);
        mClearBtn = root.findViewById(R.id.clear_edit);
        mClearBtn.setOnClickListener(this);
        mSearchBtn = (TextView) root.findViewById(R.id.search_btn);
        // Buttons are set here by hand because MyTextWatcher is only added after this block, so
        // filling the box with the initial keyword does not reach it.
        if (StringUtil.isNotEmpty(mKeyWord)) {
            mEditText.setText("");
            mEditText.append(mKeyWord);
            mClearBtn.setVisibility(View.VISIBLE);
            mEditText.requestFocus();// 请求输入焦点
            mSearchBtn.setText("搜索");
        } else {
            mClearBtn.setVisibility(View.INVISIBLE);
            mSearchBtn.setText("取消");
        }
        mEditText.addTextChangedListener(new MyTextWatcher(this));

        mRefreshView = (PullToRefreshListView) root.findViewById(R.id.search_list_view);
        mRefreshView.setClickBackTopListener(new ClickBackTopListener() {

            @Override
            public void onClickBackTop() {
            }
        });
        // The fragment is both the refresh listener, which loads more pages, and the scroll
        // listener, which hides the keyboard while scrolling.
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setOnScrollListener(this);
        ListView view = (ListView) mRefreshView.getRefreshableView();
        view.setFastScrollEnabled(false);

        mSearchFailedLayout = root.findViewById(R.id.search_failed_layout);
        mSearchFailedView = (TextView) root.findViewById(R.id.search_failed);

        mRetryBtn = root.findViewById(R.id.reload_search_result);
        mRetryBtn.setOnClickListener(this);

        mRetrySearchListView = (ListView) root
                .findViewById(R.id.search_listview);

        mSeekRingBtn = root.findViewById(R.id.seekring);
        mSeekRingBtn.setOnClickListener(this);
        mFeedBackLayout = root.findViewById(R.id.feedback_layout);
        mFeedBackTv = (TextView) root.findViewById(R.id.feedback);
        mFeedBackLayout.setOnClickListener(this);
        // Starts hidden. initLayout and onRefresh show it once a result list has been drawn.
        mFeedBackLayout.setVisibility(View.GONE);

        String formatTxt = mActivity.getString(R.string.search_feedback_tips);
        final SpannableString sp = new SpannableString(formatTxt);
        // Colours from the first "告诉" to the end of the tip. For example, a 12-character tip with
        // the word at index 6 gets characters 6 to 11 coloured. If the word is absent, the tip
        // stays unstyled.
        int pos = formatTxt.indexOf("告诉");
        if (pos >= 0) {
            sp.setSpan(
                    new ForegroundColorSpan(mActivity.getResources().getColor(R.color.client_dull_red_color_sel)),
                    pos, formatTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        mFeedBackTv.setText(sp);
        

        mEditText.setOnEditorActionListener(this);
        mSearchBtn.setOnClickListener(this);
        
        
        // If the fragment already holds a result from an earlier view, it is shown again without a
        // new request. Otherwise the search runs with all three SearchKey fields.
        if (mRingResult != null) {
            onSearchRingResult(mRingResult, false);
        } else {
            startSearch(mSearchKey.keyword, mSearchKey.singer, mSearchKey.song);
        }
        return root;
    }

    @Override
    protected void onAsyncAction() {
        super.onAsyncAction();
        
        // A non-blank search hint from the home activity's config replaces the layout's hint. A
        // missing config or a blank hint keeps the default.
        QueryConfigsResult initConfig = HomeActivity.getInstance().getInitConfig();
        if (initConfig != null) {
            String hint = initConfig.mTextSearchHint;
            if (!StringUtil.isEmptyOrWhiteBlack(hint)) {
                mEditText.setHint(hint);
            }
        }
        // Queues mLoadRunnable with the cache helper. The hot keywords arrive later through
        // MSGID_INIT_HOTKEY_LAYOUT, not here.
        CacheForEverHelper.addTask(mLoadRunnable);
        
        
        // The history adapter starts over an empty list. changeDataSet later swaps in a fresh
        // adapter for each suggestion reply, so this one is only active until the first reply.
        mHistoryWordList = new ArrayList<String>();
        mHistoryListAdapter = new ArrayAdapter<String>(mActivity,
                R.layout.textsearchitem, mHistoryWordList);
        mEditText.setAdapter(mHistoryListAdapter);

        mHistoryListAdapter.setNotifyOnChange(true);
        mEditText.setOnTextChangedListener(mTextChangeListener);
    }

    private List<String> mHistoryWordList;
    private String mKeyWord;
    private SearchKey mSearchKey;

    /**
     * Maps mFromType to the source code sent with search requests: 0 or 4 give "1", 1 or 5 give
     * "2", 2 gives "3", 3 gives "4", and any other value gives null. The mapping differs from
     * analyseSearchEvt, which sends mFromType + 1, so a type of 4 goes out as "1" here but as "5"
     * there.
     */
    private String wordFrom() {
        String from = null;
        switch (mFromType) {
            case 0:
            case 4:
                from = "1";
                break;
            case 1:
            case 5:
                from = "2";
                break;
            case 2:
                from = "3";
                break;
            case 3:
                from = "4";
                break;
            default:
                break;
        }
        return from;
    }

    /**
     * 判断是否为热词搜索
     * 
     * @param keyWord
     * @return
     */
    private boolean isHotKey(String keyWord) {
        // A blank keyword returns false without touching the cache. Otherwise the keyword is
        // compared case-insensitively, one by one, against every cached hot keyword, so "ABC"
        // matches a cached "abc".
        if (!StringUtil.isEmptyOrWhiteBlack(keyWord)) {
            if (mKeyWordsResult == null) {
                mKeyWordsResult = CacheForEverHelper
                        .getKeywordsResultFromCache();
            }
            if (mKeyWordsResult != null && !mKeyWordsResult.isEmpty()) {
                for (String hotKey : mKeyWordsResult.getList()) {
                    if (keyWord.equalsIgnoreCase(hotKey)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 创建并设置联想搜索的adpater
     * @param mMatchKeyList
     */

    @SuppressLint("NewApi")
    public void changeDataSet(List<String> mMatchKeyList) {
        // Builds a new adapter for each suggestion list and opens the dropdown. A null or empty
        // list keeps the current adapter and leaves the dropdown as it is.
        if (mMatchKeyList != null && !mMatchKeyList.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.textsearchitem, mMatchKeyList);
            mEditText.setAdapter(adapter);

            mEditText.showDropDown();
        }
    }

    /**
     * 默认加载的4个关键字
     * @return
     */
    final List<String> initDataList() {
        // Returns a new mutable list on every call, so callers may change it without affecting
        // later calls.
        List<String> list = new ArrayList<String>();
        list.add("来电");
        list.add("短信");
        list.add("搞笑");
        list.add("经典");
        return list;
    }

    /**
     * 设置铃音所用数据适配器
     */
    private void setRingListAdapter() {
        // Playback is stopped before the new adapter replaces the old one, since list positions
        // now point at different rings. The adapter wraps mRingResult.mRingList itself, so rings
        // appended by onSearchMoreResult show up after notifyDataSetChanged. The 5 matches the
        // play type that onPlayItem passes to playOrStop.
        if (mRingResult == null) {
            mRingResult = new SearchRingResult();
        }
        stopPlay();
        mAdapter = new SelectMusicAdapter2(mActivity, mRingResult.mRingList, this,
                5, 0, (ListView) mRefreshView
                        .getRefreshableView(), false);
        mRefreshView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancels every pending request by type id before super.onDestroy. Player shutdown and the
        // exit flag follow after it.
        if (mRequestNetHelper != null) {
            mRequestNetHelper.onDestroy();
        }
        RequestController.cancelAll(SEARCH_RING_REQUEST_CODE);
        RequestController.cancelAll(196);
        RequestController.cancelAll(SEARCH_MORE_RING_REQUEST_CODE);

        super.onDestroy();
        cancelMoreRingRequest();
        cancelMoreSuitRequest();
        cancelRequest();
        
        stopPlayer();
        setPlayNotifiExitSecPgFlag();
    }

    /**
     * The last text the user searched by button, keyword click or hot-word pick.
     * formatSearchFialed falls back to it when no keyword is given.
     */
    private String mClickText;

    @Override
    public CharSequence getTitle(){
        return "搜索结果";
    }
    
    @Override
    public void onClick(View v) {
        // An empty or whitespace-only box turns the button into "cancel": the activity finishes
        // with RESULT_OK and no data. Otherwise a search starts.
        if (v == mSearchBtn) {
            Editable editable = mEditText.getText();
            if (editable == null
                    || editable.toString().trim().equalsIgnoreCase("")) {
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            } else {
                onSearchBtnClick();
                mFromType = 1;
            }
        } else if (v == mSeekRingBtn) {
            // 找铃音按钮无动作
        } else if (v == mRetryBtn) {
            // Retry searches by mKeyWord alone and drops any singer or song of the original key.
            // It also adds that keyword to the history.
            KeyWordHistory.getInstance().addKeyWord(new SearchKey(mKeyWord));
            startSearch(mKeyWord, "", "");
            hideInputMethod();
        }else if(v==mClearBtn){
            // Emptying the box fires MyTextWatcher, which hides this button. The label is set
            // again here, and the keyboard is reopened for new input.
            mEditText.setText("");
            mSearchBtn.setText("取消");
            InputMethodManager inputManager =
                    (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText, 0);
        }
    }

    /**
     * Blank input only shakes the box. If the trimmed text still equals the launching key's
     * formatted name, the full key (keyword, singer, song) is searched again. Any other text
     * becomes a plain keyword search, and mSearchKey is nulled so requestMoreRing pages by
     * mKeyWord. For example, a key formatted "A B" that the user edits to "A" becomes a plain
     * search for "A".
     */
    private void onSearchBtnClick(){
        final CharSequence keywords = mEditText.getText();
        if (StringUtil.isEmptyOrWhiteBlack(keywords)) {
            Animation shake = AnimationUtils.loadAnimation(mActivity,
                    R.anim.shake);
            mEditText.startAnimation(shake);
        } else {
            mClickText = keywords.toString().trim();
            KeyWordHistory keyWordHistory = KeyWordHistory.getInstance();
            if (mSearchKey != null
                    && mClickText.equals(mSearchKey.mFmtedName)) {
                keyWordHistory.addKeyWord(mSearchKey);
                startSearch(mSearchKey.keyword, mSearchKey.singer,
                        mSearchKey.song);
            } else {
                mSearchKey = null;
                keyWordHistory.addKeyWord(new SearchKey(mClickText));
                startSearch(mClickText, "", "");
            }
        }
    }

    /**
     * 加载更多
     * @return
     */
    private boolean requestMoreRing() {
        // Returns true when a page request is in flight, either already or newly posted, and false
        // when there is nothing to load. onRefresh relies on this to choose between keeping the
        // spinner and ending it.
        if (mIsRequestingMore) {
            return true;
        }

        // No page is requested without a keyword source, an adapter, a current result, or more
        // rings on the server than the list holds.
        if ((mSearchKey == null && StringUtil.isEmptyOrWhiteBlack(mKeyWord))
                || mAdapter == null || mRingResult == null
                || !mRingResult.hasMore(mRingResult
                        .getRingListSize())) {
            return false;
        }
        mIsRequestingMore = true;
        SearchRingRequest ringRequest = null;
        if (mSearchKey != null) {
            // A key-based request is only built if the current result was produced by this same
            // keyword, singer and song. Otherwise ringRequest stays null and the method returns
            // false.
            if (StringUtil.isSameText(mSearchKey.keyword, mRingResult.mKeyWord)
                    && StringUtil.isSameText(mSearchKey.singer,
                            mRingResult.mSinger)
                    && StringUtil.isSameText(mSearchKey.song,
                            mRingResult.mSong)) {
                ringRequest = new SearchRingRequest(mSearchKey.keyword,
                        mSearchKey.singer, mSearchKey.song,
                        mRingResult.mSearchType, mRingResult.mSearchSid,
                        false, wordFrom(), null, true);
            }
        } else if (StringUtil.isNotEmpty(mKeyWord)) {
            ringRequest = new SearchRingRequest(mKeyWord, "", "",
                    mRingResult.mSearchType, mRingResult.mSearchSid,
                    isHotKey(mKeyWord), wordFrom(), null, true);
        }

        if (ringRequest == null) {
            mIsRequestingMore = false;
            return false;
        } else {
            // Carries the page id, search type and search sid from the previous page and asks for
            // the next page index. For example, a result at page 2 requests page 3. The 60-second
            // timer lets onTimeout clear mIsRequestingMore if no reply arrives.
            ringRequest.setPageId(mRingResult.getPageId());
            ringRequest.setPage(mRingResult.getPageIndex() + 1);
            ringRequest.setRequestTypeId(SEARCH_MORE_RING_REQUEST_CODE);
            startTimer(SEARCH_MORE_RING_REQUEST_CODE, 60000);
            VolleyRequestFactroy.newVolleyRequest(ringRequest, mRequestMoreListener).postRequest();
            return true;
        }
    }

    /**
     * The refresh spinner always stops first. On success the new page is merged into mRingResult,
     * and its rings are appended to the list the adapter already wraps.
     */
    final void onSearchMoreResult(final SearchRingResult mSearchRingResult) {
        mRefreshView.onRefreshComplete();
        if (mSearchRingResult == null) {
            toast(R.string.network_exception_retry_later, "SearchResultViewEntity::1");
        } else if (mSearchRingResult.requestSuccess()) {
            filterColorring(mSearchRingResult);
            mRingResult.merge(mSearchRingResult);
            mRingResult.addRingList(mSearchRingResult.mRingList);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (mRingResult != null
                    && mRingResult.hasMore(mRingResult
                            .getRingListSize())) {
                // Pulling stays enabled only while the server reports more rings than the list
                // holds. Otherwise pulling is disabled and the no-more footer is shown.
                mRefreshView.setMode(Mode.PULL_FROM_END);
            } else {
                mRefreshView.setMode(Mode.DISABLED);
                mRefreshView.showNoMoreFooter();
            }
        } else if ("1201".equals(mSearchRingResult
                .getReturnCode())) {
            mRefreshView.setMode(Mode.DISABLED);
            mRefreshView.showNoMoreFooter();
        }
    }

    /**
     * Does not reset mIsRequestingMore. onTimeout clears that flag itself before calling this.
     */
    private void cancelMoreRingRequest() {
        RequestController.cancelAll(SEARCH_MORE_RING_REQUEST_CODE);
        mRefreshView.onRefreshComplete();
    }

    private void cancelMoreSuitRequest() {
        if (mMoreSuitReqHandler != null) {
            mMoreSuitReqHandler.cancel();
            mMoreSuitReqHandler = null;
        }
    }

    /**
     * mRingResult is the result on screen and the one being paged. mTempRingResult holds only the
     * latest first-page result that had rings; startSearch clears it, so a new search that finds
     * nothing shows the empty pad rather than the previous list.
     */
    private SearchRingResult mRingResult;
    private SearchRingResult mTempRingResult;

    

    /**
     * 开始铃音搜索
     * @param keyword
     * @param singer
     * @param song
     */
    private void startSearch(String keyword, String singer, String song) {
        // The request sends the keyword argument; mKeyWord takes the current edit-box text
        // whenever getText is non-null. Singer and song are passed through unchanged.
        mEditText.dismissDropDown();
        // With keyword, singer and song all blank, nothing is requested. The dropdown has already
        // been closed.
        if (StringUtil.isEmptyOrWhiteBlack(keyword)
                && StringUtil.isEmptyOrWhiteBlack(singer)
                && StringUtil.isEmptyOrWhiteBlack(song)) {
            return;
        }
        // Pending page requests are cancelled so a late page from the old search cannot be merged
        // into the new one.
        cancelMoreRingRequest();
        cancelMoreSuitRequest();

        mTempRingResult = null;

        Editable editable = mEditText.getText();
        if (editable != null) {
            mKeyWord = editable.toString();
        }

        // A running download is paused before the new request is sent.
        stopDownloadUpdata();
        requestRing(keyword, singer, song);
    }

    /**
     * Chooses one of three screens. With rings, it shows the list over a new adapter. With a
     * failed request and no rings, it hides both the list and the empty pad and shows only the
     * retry button. With a successful reply that has no rings, it shows the "0 results" pad for
     * mKeyWord.
     */
    private void initLayout(SearchRingResult mSearchResult,
            boolean requestFailed) {
        if (mSearchResult != null && mSearchResult.ringSize() > 0) {
            mRetryBtn.setVisibility(View.GONE);
            mRingResult = mSearchResult;
            switchToListViewOrSearchFailedPad(true, mKeyWord);
            setRingListAdapter();

            if (mRingResult != null
                    && mRingResult.hasMore(mRingResult
                            .getRingListSize())) {
                mRefreshView.setMode(Mode.PULL_FROM_END);
                // The feedback prompt appears only when the list is complete (no more pages).
                // While more pages exist, it stays hidden.
                mFeedBackLayout.setVisibility(View.GONE);
            } else {
                mRefreshView.setMode(Mode.DISABLED);
                mRefreshView.showNoMoreFooter();
                mFeedBackLayout.setVisibility(View.VISIBLE);
            }
        } else if (requestFailed) {
            mSearchFailedLayout.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.GONE);
            mRetryBtn.setVisibility(View.VISIBLE);
        } else {
            mRetryBtn.setVisibility(View.GONE);
            switchToListViewOrSearchFailedPad(false, mKeyWord);
        }
    }

    /**
     * A download state of 1 is the running state in the adapter, and 2 is the paused state that
     * onProgress stops updating. Only a running download is stopped.
     */
    private void stopDownloadUpdata() {
        if (mAdapter != null && mAdapter.getDownloadState() == 1) {
            stopDownload();
            mAdapter.setDownloadState(2);
        }
    }

    /** 铃音搜索 */
    private void requestRing(String keyword, String singer, String song) {
        // A first-page request uses search type "1" and no search sid. The sid and type returned
        // in the reply then drive requestMoreRing.
        SearchRingRequest ringRequest = new SearchRingRequest(keyword, singer, song, "1", null, isHotKey(keyword),
                wordFrom(), null, true);

        ringRequest.setRequestTypeId(SEARCH_RING_REQUEST_CODE);
        VolleyRequestFactroy.newVolleyRequest(ringRequest, mRequestListener)
                .postRequest();
        // The dialog id is the request type, so cancelling or timing out the dialog can be traced
        // back to this request in onCancel and onTimeout.
        showWaitDialog(true, 60000,
                ringRequest.getRequestTypeId());
    }

    final void onSearchRingResult(SearchRingResult mSearchResult,
            boolean requestFailed) {
        mFeedBackLayout.setVisibility(View.GONE); // 客户端搜索返回结果之前，先屏蔽搜索反馈的提示
        mEditText.dismissDropDown();
        // On failure, a cached result for mKeyWord (the box text when the search began) replaces
        // the reply. A successful reply with rings is written to that cache.
        if (mSearchResult == null || !mSearchResult.requestSuccess()) {
            SearchRingResult searchRingResultFromCache = CacheForEverHelper
                    .getSearchRingResultFromCache(mKeyWord);
            if (searchRingResultFromCache != null) {
                mSearchResult = searchRingResultFromCache;
            }
        } else {
            if (mSearchResult.ringSize() > 0) {
                CacheForEverHelper.addSearchRingResultToCache(mKeyWord,
                        mSearchResult);
            }
        }
        // Results are only adopted when they hold rings. initLayout is then given mTempRingResult,
        // which startSearch nulled. For example, a failed request with twelve cached rings is
        // shown as a list with retry hidden, while a successful empty reply reaches initLayout as
        // null and shows the empty pad.
        if (mSearchResult != null && mSearchResult.ringSize() > 0) {
            filterColorring(mSearchResult);
            mRingResult = mSearchResult;
            mTempRingResult = mSearchResult;
        }
        initLayout(mTempRingResult, requestFailed);
    }

    private void filterColorring(SearchRingResult result) {
    }

    private void cancelRequest() {
        RequestController.cancelAll(SEARCH_RING_REQUEST_CODE);
    }

    /**
     * The dialog's id is the request type given to showWaitDialog. Only the first-page search is
     * cancelled along with it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        CustomProgressDialog progress = (CustomProgressDialog) dialog;
        int requestType = progress.getDialogId();
        switch (requestType) {
            case SEARCH_RING_REQUEST_CODE:
                cancelRequest();
                break;
            default:
                break;
        }
    }

    /**
     * The timeout toast is shown for every request type, including types the switch does not
     * handle. For paging, the flag is cleared before the request is cancelled so the next pull can
     * retry.
     */
    @Override
    public void onTimeout(CustomProgressDialog progress, int requestType) {
        super.onTimeout(progress, requestType);
        dismissWaitDialog();
        switch (requestType) {
            case SEARCH_RING_REQUEST_CODE:
                cancelRequest();
                break;
            case SEARCH_MORE_RING_REQUEST_CODE:
                mIsRequestingMore = false;
                cancelMoreRingRequest();
                break;
            default:
                break;
        }
        toast(R.string.network_timeout, "SearchResultViewEntity::3");
    }

    @Override
    protected void onPlayerError(String errInfo) {
        super.onPlayerError(errInfo);
        if (mAdapter != null) {
            // -1 clears the adapter's highlighted playing row.
            mAdapter.setPlayIndex(-1);
        }
    }

    @Override
    protected void onPlayerStopped() {
        super.onPlayerStopped();
        if (mAdapter != null) {
            mAdapter.setPlayIndex(-1);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayerStarted() {
        super.onPlayerStarted();
        // The list refresh is posted through mHandler rather than run inline.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult result,
            int requestTypeId, String toast, Object object) {
        // A null or failed result goes through the error path with code -1. Success schedules
        // MSGID_LOVE_RING_TOAST one second later.
        if (result == null || result.requestFailed()) {
            onBackgroundPoolRequestError(-1,
                    requestTypeId, toast, object);
        } else {
            mHandler.sendEmptyMessageDelayed(MSGID_LOVE_RING_TOAST, 1000);
        }

    }

    @Override
    public void onBackgroundPoolRequestError(int resultCode, int requestTypeId,
            final String toast, final Object object) {
        switch (requestTypeId) {
            // Only request type 133 is handled. Its object is taken to be the RingResItem whose
            // like state has to be rolled back on the handler.
            case 133:
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        onSetOrCancelLikeFailed(toast, object);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Reverses the like toggle that was shown before the request. For example, a liked ring
     * showing 10 likes drops to 9 and becomes unliked, and an unliked ring gains one like and
     * becomes liked. The server's message is then toasted.
     */
    final void onSetOrCancelLikeFailed(final String toast, final Object object) {
        RingResItem ring = (RingResItem) object;
        if (ring != null) {
            if (ring.isLike()) {
                ring.addLikeCount(-1);
            } else {
                ring.addLikeCount(1);
            }

            ring.setLike(!ring.isLike());
            mAdapter.notifyDataSetChanged();
            toast(toast);
        }
    }

    @Override
    protected void handleOtherCommand(int What) {
        super.handleOtherCommand(What);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The toast appears only when request 102 comes back with RESULT_FIRST_USER.
        if (resultCode != Activity.RESULT_OK && requestCode == 102
                && resultCode == Activity.RESULT_FIRST_USER) {
            toast("对不起，由于某种原因设置联系人来电失败了");
        }
    }

    /**
     * Switches between the result list and the "0 results" pad. The two are always shown one at a
     * time, never together.
     */
    private void switchToListViewOrSearchFailedPad(boolean isSearchResult,
            String showTxt) {
        if (isSearchResult) {
            mSearchFailedLayout.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
        } else {
            mSearchFailedLayout.setVisibility(View.VISIBLE);
            mSearchFailedView.setText(formatSearchFialed(showTxt));
            mRefreshView.setVisibility(View.GONE);
        }
    }

    /**
     * Keywords longer than 10 characters are cut to 10 plus "...". A null keyword falls back to
     * mClickText and then to a single space. The whole line is first given a base colour, and then
     * the quoted keyword gets a highlight colour. For example, "abcdefghijklmn" becomes
     * "abcdefghij..." (13 characters), and the highlight runs from 2, just after the two-character
     * prefix, to 2 + 13 + 2 = 17, which covers both quotes.
     */
    private CharSequence formatSearchFialed(String keyWord) {
        String mSearchTxt = keyWord == null ? mClickText : keyWord;
        if (mSearchTxt == null) {
            mSearchTxt = " ";
        }
        if (mSearchTxt.length() > 10) {
            mSearchTxt = mSearchTxt.substring(0, 10) + "...";
        }

        final int KEYWORD_PRE_OFF_SET = 2; // “搜索”前缀
        final int KEYWORD_SUR_OFF_SET = 2; // 两个引号
        final String formatTxt =
                String.format("搜索“%s”，0条结果", mSearchTxt);
        final int startPos = KEYWORD_PRE_OFF_SET;
        final int endPos = startPos + mSearchTxt.length() + KEYWORD_SUR_OFF_SET;
        final SpannableString formatSearchText = new SpannableString(formatTxt);
        formatSearchText
                .setSpan(new ForegroundColorSpan(Color.parseColor("#5a5a5a")), 0,
                        formatTxt.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        formatSearchText.setSpan(new ForegroundColorSpan(Color
                .parseColor("#f562b0")), startPos, endPos,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return formatSearchText;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // If the empty pad is showing but an earlier list and adapter still exist, Back
                // returns to that list. Otherwise Back stops playback and finishes the activity.
                // Any other key is passed to the superclass.
                if (mSearchFailedLayout.getVisibility() == View.VISIBLE
                        && mRingResult != null && mAdapter != null) {
                    switchToListViewOrSearchFailedPad(true, null);
                } else {
                    stopPlayer();
                    mActivity.finish();
                }
                break;
            default:
                consume = super.onKeyDown(keyCode, event);
                break;
        }
        return consume;
    }

    public void stopPlay() {
        stopPlayer();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // When a page request is in flight, the feedback prompt is shown and the spinner keeps
        // running. When there is nothing to load, the spinner is stopped 500 ms later and a
        // no-more toast is shown.
        if (requestMoreRing()) {
            mFeedBackLayout.setVisibility(View.VISIBLE);
        } else if (!mIsRequestingMore) {
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_COMPLETE, 500);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_REFRESH_COMPLETE:
                mRefreshView.onRefreshComplete();
                this.toastNoMore();
                break;
            case MSGID_INIT_HOTKEY_LAYOUT:
                // Builds the hot-keyword list from mDefaultList. Keyword clicks come back through
                // onClickKeyWord.
                SearchLabelAdapter mRetryAdapter = new SearchLabelAdapter(
                        mActivity, mDefaultList, this);
                mRetrySearchListView.setAdapter(mRetryAdapter);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long id) {
        // Positions outside mDefaultList are ignored. A valid pick is added to the history and
        // searched as a plain keyword.
        if (mDefaultList != null && position >= 0
                && position < mDefaultList.size()) {
            mClickText = mDefaultList.get(position);
            KeyWordHistory.getInstance().addKeyWord(new SearchKey(mClickText));
            startSearch(mClickText, "", "");
        }
    }

    @Override
    public void notifySetColorRingAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 关键字点击监听器
     */
    @Override
    public void onClickKeyWord(String keyWord) {
        // Filling the box fires its text-change listeners. mCanShowAssociate is cleared after
        // that, since mTextChangeListener sets it to true on each change, and the suggestion reply
        // that this new text triggers must not open the dropdown.
        mClickText = keyWord;
        mEditText.setText(mClickText);
        mCanShowAssociate = false;

        // Moves the cursor to the end of the inserted keyword.
        mEditText.setSelection(mClickText.length());
        KeyWordHistory.getInstance().addKeyWord(new SearchKey(mClickText));
        startSearch(mClickText, "", "");
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            ListAdapter adapter = (ListAdapter) parent.getAdapter();
            if (adapter != null) {
                Object itemObj = adapter.getItem(position);
                // Only String items count, and only once a suggestion reply has been stored. Picks
                // from the plain history adapter before any reply do nothing.
                if (itemObj != null && (itemObj instanceof String)
                        && mSearchMatchWordResult != null) {
                    List<SearchKey> tipwords = mSearchMatchWordResult.mTipWordsList;
                    int index = mSearchMatchWordResult.mKeyWordList.indexOf(itemObj);
                    if (tipwords != null && index >= 0 && index < tipwords.size()) {
                        // The word's index in mKeyWordList, not the position in the filtered
                        // dropdown, indexes mTipWordsList; both lists keep the same order.
                        SearchKey searchKey = tipwords.get(index);
                        if (searchKey != null) {
                            hideInputMethod();
                            searchKeyWord(searchKey);
                            // Records the source as a suggestion pick once the search has been
                            // started.
                            mFromType = 2;
                        }
                    }
                }
            }
        }
    };

    private OnTextChanged mTextChangeListener = new OnTextChanged() {

        @Override
        public void beforeEditTextChange(String str) {
        }

        @Override
        public void afterEditTextChange(String inputStr) {
            // Blank input sends no suggestion request and leaves mCanShowAssociate as it was.
            // Otherwise the trimmed text is sent, with replies arriving in mNetWorkListener.
            if (StringUtil.isEmptyOrWhiteBlack(inputStr)) {
                return;
            }
            mCanShowAssociate = true;
            if (mRequestNetHelper == null) {
                mRequestNetHelper = new RequestNetRes();
            }
            mRequestNetHelper.requstSearchMacthWord(inputStr.trim(),
                    mNetWorkListener);
        }


    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    /**
     * Makes the keyboard hide once per scroll gesture. The flag is set on the first touch-scroll
     * or fling state and cleared when scrolling stops.
     */
    private boolean mHandleInputMethod = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (!mHandleInputMethod) {
                    hideInputMethod();
                }

                mHandleInputMethod = true;
                break;
            default:
                mHandleInputMethod = false;
                break;
        }
    }

    final void hideInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(),
                0);
    }

    OnNetWorkListener mNetWorkListener = new OnNetWorkListener() {

        @Override
        public void onNetWorkError(String code, String msg) {
            // When the suggestion request fails, the current text is filtered against whatever
            // adapter is active, so history or earlier suggestions still appear.
            if (mEditText.enoughToFilter()) {
                mEditText.performFiltering(mEditText.getText(), 0);
            }
        }

        @Override
        public void onNetWorkComplte(QuerySearchMatchWordResult result) {
            // Too little text closes the dropdown. Replies are applied only while suggestions are
            // allowed, and only if the reply's keyword equals the current trimmed text. For
            // example, a reply for "ab" that arrives after the user has typed "abc" is dropped.
            if (!mEditText.enoughToFilter()) {
                mEditText.dismissDropDown();
                return;
            }
            if (mCanShowAssociate && mEditText.getAdapter() != null
                    && mEditText.getText() != null
                    && result.mKeyWord.equals(mEditText.getText().toString().trim())) {
                mSearchMatchWordResult = result;
                changeDataSet(result.mKeyWordList);
                mEditText.performFiltering(mEditText.getText().toString().trim(), 0);
            }
        }
    };
    /**
     * Makes the picked key the current one, so requestMoreRing later pages with its singer and
     * song as well.
     */
    final void searchKeyWord(SearchKey searchKey) {
        KeyWordHistory.getInstance().addKeyWord(searchKey);
        mSearchKey = searchKey;

        startSearch(searchKey.keyword, searchKey.singer, searchKey.song);
    }

    /** 点击搜索键 */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME search action, and IME_NULL from an Enter key, hide the keyboard and run the
        // same path as the search button. Returning true consumes the event.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                || (actionId == EditorInfo.IME_NULL)) {
            InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            onSearchBtnClick();
            mCanShowAssociate = false;
            mFromType = 1;
            return true;
        }
        return false;
    }

    /**
     * Requires mRingResult to be set. The event carries a separate result object holding the
     * current sid, keyword and total, with search type "5". The hot-word flag and mFromType + 1
     * are added as strings, along with the position and the caller's event code, such as "3" for
     * play.
     */
    private void analyseSearchEvt(String eventCode, RingResItem item, int pos) {
        String isHotKeyword = isHotKey(mKeyWord) ? "1" : "0";
        String searchTypeFrom = String.valueOf(mFromType + 1);

        SearchRingResult ringRequest = new SearchRingResult();
        ringRequest.mSearchSid = mRingResult.mSearchSid;
        ringRequest.mKeyWord = mRingResult.mKeyWord;
        ringRequest.mSearchType = "5";
        ringRequest.setTotal(mRingResult.getTotal());

        AnalyseEventPlatformManager.getInstance().addSearchEvent(
                ringRequest, "8",
                searchTypeFrom, isHotKeyword, item,
                String.valueOf(pos), eventCode);
    }
    @Override
    protected void onDownloadRingring(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A blank url only shows a failure toast. Otherwise external storage is checked,
                // with its own tip, before startDownload.
                if (url == null || "".equals(url.trim())) {
                    toast("设置失败，请稍后再试");
                } else {
                    if (SDCardHelper.isExternalStorageAvailableWithTip(mActivity)) {
                        startDownload();
                    }
                }
            }
        });
    }

    /**
     * Does nothing unless mDownLoadItem gives a non-blank download url. The file is named by
     * getRingTitle, saved under the ring base folder, and reported back to this fragment through
     * the DownloadInfoListener methods.
     */
    final void startDownload() {
        String url = null;
        if (mDownLoadItem != null) {
            url = getDownloadUrl(mDownLoadItem);
        }

        if (!StringUtil.isEmptyOrWhiteBlack(url)) {
            String title = mDownLoadItem != null
                    ? getRingTitle(mDownLoadItem, url) : "";
            mMusicItem = new WebMusicItem();
            mMusicItem.setFileDownloadUrl(url);
            mMusicItem.setFileName(title);
            mWebDownload = new WebMusicDownload(mMusicItem,
                    mActivity, FolderMgr.getInstance().getRingringBaseDir(),
                    true);
            mWebDownload.setDownloadInfoListener(this);
            mWebDownload.startAsync();
        }
    }
    @Override
    public void onPlayItem(int position, int playTypeParam) {
        // Nothing happens with no result or an empty ring list. playOrStop returns 1 when playback
        // starts; only then is the row highlighted and a play event ("3") reported.
        if (mRingResult == null || mRingResult.mRingList == null
                || mRingResult.mRingList.isEmpty())
            return;
        mPlayingItem = mRingResult.mRingList.get(position);
        if (mPlayingItem == null)
            return;
        int playStatus = playOrStop(mPlayingItem,
                5,
                position);
        if (playStatus == 1) {
            mAdapter.setPlayIndex(position);
            analyseSearchEvt("3",
                    mPlayingItem, position);
        }
    }

    @Override
    public void onSetItem(int position, int playTypeParam){
        LoggerEx.e("SearchResultForShowFragment", "function onSetItem");
    }

    private String convertSetType(int playTypeParam) {
        String type = null;
        switch (playTypeParam) {
            case SETTING_TYPE_COLORRING:
                type = "0";
                break;
            case SETTING_TYPE_RINGRONE:
                type = "1";
                break;
            case SETTING_TYPE_NOTIFICATION:
                type = "2";
                break;
            case SETTING_TYPE_ALARM:
                type = "5";
                break;
        }
        return type;
    }

    /**
     * A tap on a row plays it, the same as the play control.
     */
    @Override
    public void onClickItem(int position, int playTypeParam) {
        //点击铃音，播放
        onPlayItem(position, playTypeParam);
    }

    /**
     * Hands the saved file's path and display name back to the caller under "setting_ring_path"
     * and "setting_ring_name", and closes the activity.
     */
    private void onSetOK(String ringPath, String ringName) {
        Intent data = new Intent();
        data.putExtra("setting_ring_path", ringPath);
        data.putExtra("setting_ring_name", ringName);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

    @Override
    public void onClickDownloadCtl(int position, int playTypeParam) {
        // Toggles between running (1) and paused (2). Resuming calls startDownload, which starts a
        // new WebMusicDownload.
        if (mAdapter.getDownloadState() == 1) {
            stopDownload();
            mAdapter.setDownloadState(2);
        } else {
            startDownload();
            mAdapter.setDownloadState(1);
        }
    }

    private void stopDownload() {
        if (mWebDownload != null) {
            mWebDownload.stopDownload();
            mWebDownload = null;
        }
    }

    @Override
    public void onDownloadStarted(WebMusicItem musicItem) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    // Resets the progress bar to 0 of 0 and marks the download as running.
                    mAdapter.updateDownloadProgress(0, 0);
                    mAdapter.setDownloadState(1);
                }
            }
        });
    }
    @Override
    public void onProgress(WebMusicItem musicItem) {
        if (musicItem == null || mActivity == null || mAdapter == null)
            return;
        // The sizes are read on the calling thread and captured as finals for the UI-thread
        // update.
        final int currentDownloadingSize = musicItem
                .getCurrentDownloadingSize();
        final int totalSize = musicItem.getFileLength();
        String log = "进度：" + currentDownloadingSize + "/" + totalSize;
        LoggerEx.e("XXXXX", log);

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // 当点击了暂停后，不再更新进度
                if (mAdapter.getDownloadState() != 2) {
                    mAdapter.updateDownloadProgress(currentDownloadingSize,
                            totalSize);
                }
            }
        });
    }

    @Override
    public void onError(final boolean connectionSocketError) {
        if (mAdapter != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any download error resets the row to state 0 with no downloading index. A
                    // socket error shows a busy toast, and any other error shows a network toast.
                    mAdapter.updateDownloadProgress(0, 0);
                    mAdapter.setDownloadState(0);
                    mAdapter.setDownLoadingIndex(-1);
                    LoggerEx.e("XXXXX",
                            "onError设置为DOWNLOAD_SELECT");
                    if (connectionSocketError) {
                        toast(R.string.system_busy, "SearchResultViewEntity::4");
                    } else {
                        toast(R.string.network_disable_please_check_it,
                                "SearchResultViewEntity::7");
                    }
                }
            });
        }
    }

    @Override
    public void onSdcardSpaceError() {
        if (mAdapter != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same reset as onError, followed by a no-storage toast.
                    mAdapter.updateDownloadProgress(0, 0);
                    mAdapter.setDownloadState(0);
                    mAdapter.setDownLoadingIndex(-1);
                    LoggerEx.e("XXXXX",
                            "onSdcardSpaceError设置为DOWNLOAD_SELECT");
                    toast(R.string.sd_no_storage_tips,
                            "SearchResultViewEntity::5");
                }
            });
        }
    }

    @Override
    public void onSdcardInvalid() {
        if (mAdapter != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same reset as onError, followed by a check-storage toast.
                    mAdapter.updateDownloadProgress(0, 0);
                    mAdapter.setDownloadState(0);
                    mAdapter.setDownLoadingIndex(-1);
                    LoggerEx.e("XXXXX",
                            "onSdcardInvalid设置为DOWNLOAD_SELECT");
                    toast(R.string.please_check_sd,
                            "SearchResultViewEntity::6");
                }
            });
        }
    }

    @Override
    public void onProgressMax() {

    }

    @Override
    public void onDownloadCompleted() {
        // Runs only while adapter, music item and activity all exist. The row is reset on the UI
        // thread before the ring is set.
        if (mAdapter != null && mMusicItem != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mAdapter.setDownloadState(0);
                    mAdapter.setDownLoadingIndex(-1);
                    mAdapter.notifyDataSetChanged();
                    String ringName = mMusicItem.getFileName();
                    LoggerEx.e("ringlog", "铃音文件路径：" + ringName);
                    // The path is built by plain concatenation, so the base folder string must end
                    // with a separator. The ring is only set if that file exists.
                    String ringFullPath = FolderMgr.getInstance().getRingringBaseDir()
                            + ringName;
                    File ringFile = new File(ringFullPath);
                    if (ringFile.exists()) {
                        startSetRingtone(ringFile, ringName, ringFullPath);
                    }
                }
            });
        }
    }

    /**
     * 设置铃音
     * 
     * @param ringFile
     */
    final void startSetRingtone(File ringFile, String ringName,
            String ringFullPath) {
        // Strips the extension for the display name: "song.mp3" becomes "song", while ".mp3" (dot
        // at 0) and "song" (no dot) stay as they are. Each branch below calls a
        // RingtoneManagerEnhanced setter with the absolute path, that name and whether a certain
        // package is installed, and sets the toast ids. Failed sets leave performSetSucceed false.
        int lastIndex = ringName.lastIndexOf('.');
        if (lastIndex > 0) {
            ringName = ringName.substring(0, lastIndex);
        }
        boolean performSetSucceed = false;
        int succeedToast = -1;
        int failedToast = -1;
        if (mSettingType == SETTING_TYPE_RINGRONE) {
            performSetSucceed = RingtoneManagerEnhanced.setAlarm(mActivity,
                    ringFile.getAbsolutePath(), ringName,
                    PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));
            succeedToast = R.string.set_alarm_success;
            failedToast = R.string.set_alarm_failed;
            // 分析点 保存设置集合统计
            if (performSetSucceed && mDownLoadItem != null) {
                analyseSearchEvt(
                        "12",
                        mDownLoadItem, mAdapter.getDownloadIndex());
            }
        } else if (mSettingType == SETTING_TYPE_NOTIFICATION) {
            performSetSucceed = RingtoneManagerEnhanced.setSmsAudio(mActivity,
                    ringFile.getAbsolutePath(), ringName, PackageHelper.isAppInstalled(mActivity,
                            "com.ali.money.shield"));
            succeedToast = R.string.set_sms_success;
            failedToast = R.string.set_sms_failed;
            // 分析点 保存设置集合统计
            if (performSetSucceed && mDownLoadItem != null) {
                analyseSearchEvt(
                        "13",
                        mDownLoadItem, mAdapter.getDownloadIndex());
            }
        } else if (mSettingType == SETTING_TYPE_ALARM) {
            performSetSucceed = RingtoneManagerEnhanced.setNotification(
                    mActivity, ringFile.getAbsolutePath(), ringName,
                    PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));
            succeedToast = R.string.set_notifi_success;
            failedToast = R.string.set_notifi_failed;
            // 分析点 保存设置集合统计
            if (performSetSucceed && mDownLoadItem != null) {
                analyseSearchEvt(
                        "43",
                        mDownLoadItem, mAdapter.getDownloadIndex());
            }
        } else if (mSettingType == SETTING_TYPE_COLORRING) {
            // A contact with an id gets its own ring, and the cached contact list is updated to
            // match. Without an id, the default ring is set and the contact cache is cleared so it
            // is rebuilt.
            if (mContactInfo != null && mContactInfo.getId() != null) {
                // 设置为联系人专属铃声
                performSetSucceed = RingtoneManagerEnhanced.setSpecifyRing(
                        mActivity, ringFile.getAbsolutePath(), ringName,
                        mContactInfo.getId(), PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));
                if (performSetSucceed) {
                    updateContactList(ringFile.getAbsolutePath(), ringName);
                    if (mDownLoadItem != null) {
                        analyseSearchEvt(
                                "14",
                                mDownLoadItem, mAdapter.getDownloadIndex());
                    }
                }
            } else {
                // 设置通话为默认铃声
                performSetSucceed = RingtoneManagerEnhanced.setRingtone(
                        mActivity, ringFile.getAbsolutePath(), ringName,
                        PackageHelper.isAppInstalled(mActivity, "com.ali.money.shield"));
                if (performSetSucceed) {
                    // 清空联系人列表缓存
                    ContactListCache.getInstance().clearList();
                    if (mDownLoadItem != null) {
                        analyseSearchEvt(
                                "11",
                                mDownLoadItem, mAdapter.getDownloadIndex());
                    }
                }

            }
            succeedToast = R.string.set_special_ringring_success;
            failedToast = R.string.set_ringring_failed;

            // With a named contact, success finishes straight through onSetOK and failure shows
            // the failure toast. Either way, the report, the download count and the success toast
            // below are skipped.
            if (mContactInfo != null
                    && !StringUtil.isEmptyOrWhiteBlack(mContactInfo.mName)) {
                if (performSetSucceed) {
                    onSetOK(ringFile.getAbsolutePath(), ringName);
                } else {
                    toast(failedToast);
                    LoggerEx.e("toast", "SelectRingViewEntity::11");
                }
                return;
            }
        } else {
            return;
        }
        // Success with a known item sends a set report through the home activity's background
        // pool, using settingType "1" to "4" by mSettingType, and counts the download. The success
        // toast uses the application context so it outlives the finishing activity.
        if (performSetSucceed) {
            // 记录点击下载设置的次数。
            if (mDownLoadItem != null) {
                String settingType = "1";
                if (mSettingType == SETTING_TYPE_COLORRING) {
                    settingType = "1";
                } else if (mSettingType == SETTING_TYPE_NOTIFICATION) {
                    settingType = "2";
                } else if (mSettingType == SETTING_TYPE_RINGRONE) {
                    settingType = "3";
                } else if (mSettingType == SETTING_TYPE_ALARM) {
                    settingType = "4";
                }
                S_set_chk_request requestParam = new S_set_chk_request(
                        settingType, false, mDownLoadItem.getId(), null, null);
                // 保存设置集合统计
                HttpBackgoundRequestPool backgroundRequestPool = HomeActivity
                        .getInstance().getHttpBackgroundRequestPool();
                if (backgroundRequestPool != null) {
                    backgroundRequestPool.addTask(requestParam, null, null,
                            null);
                }
                // 记录点击下载设置次数
                updateDownlondTimes();
            }
            if (-1 != succeedToast) {
                Toast.makeText(PhoneShowAPI.getApplicationContext(), succeedToast, Toast.LENGTH_LONG).show();
            }
            onSetOK(ringFile.getAbsolutePath(), ringName);
        } else if (-1 != failedToast) {
            toast(failedToast, "SelectRingViewEntity::11");
        }

    }

    /** 记录点击下载设置次数 */
    private void updateDownlondTimes() {
        // Raises the download count kept by the home activity, then posts a
        // SetLocalRingByIDRequest for the item's id and type, with the current user id and source
        // "4".
        if (mDownLoadItem != null) {
                HomeActivity.getInstance().addDownloadTimes();

                String userId = App.getInstance().getConfig().getUserId();
                SetLocalRingByIDRequest requestInfo = new SetLocalRingByIDRequest(
                        userId, mDownLoadItem.getId(),
                        mDownLoadItem.getType(),
                        "4", null, null);
                requestInfo.setIsAddMoney(false);
                HttpRequestInvoker.execute(requestInfo, null,
                        requestInfo.getPostContent(), mActivity);

        }
    }

    /**
     * 更新缓存联系人列表中当前联系人的铃声信息
     */
    private void updateContactList(String mRingPath, String mRingName) {
        // Every cached contact whose id equals the current one, ignoring case, gets the new ring
        // path and name, duplicates included. The list is saved back even when nothing matched.
        if (mContactInfo != null && mContactInfo.getId() != null) {
            ArrayList<ContactInfo> contactList = (ArrayList<ContactInfo>) ContactListCache.getInstance()
                    .getContactList();
            if (contactList != null) {
                for (int i = 0; i < contactList.size(); i++) {
                    ContactInfo contact = contactList.get(i);
                    if (contact.getId() != null
                            && contact.getId().equalsIgnoreCase(
                                    mContactInfo.getId())) {
                        contact.mRingName = mRingName;
                        contact.mRingPath = mRingPath;
                    }
                }
                ContactListCache.getInstance().save(contactList);
            }
        }
    }

    private void refreshAndCheckUIData() {
        if (mRingResult != null && mAdapter != null) {
            filterColorring(mRingResult);
            mAdapter.notifyDataSetChanged();
        }

        if (mRingResult == null || mRingResult.mRingList == null
                || mRingResult.mRingList.isEmpty()) {
            KeyWordHistory keyWordHistory = KeyWordHistory.getInstance();
            String keyWord = mEditText.getText().toString();
            if (StringUtil.isNotEmpty(keyWord)) {
                keyWordHistory.addKeyWord(new SearchKey(keyWord));
                startSearch(keyWord, "", "");
            } else if (StringUtil.isNotEmpty(mKeyWord)) {
                keyWordHistory.addKeyWord(new SearchKey(mKeyWord));
                startSearch(mKeyWord, "", "");
            }
        }
    }

    /**
     * 获取设置彩铃失败的文案
     */
    private String getSetCRFailedTip() {
        return getString(R.string.cannot_set_colorring_tip);
    }
}
