/*
 * Runs a ringtone search-results screen: it reads a keyword from an edit box with history and
 * suggestions, sends a first-page search, then loads further pages as the user pulls at the end of
 * the list. Replies reach onSearchRingResult and onSearchMoreResult through the Volley listeners,
 * which cache or merge them into mRingResult and rebuild the list through initLayout. Row
 * callbacks from the adapter drive playback, like and unlike with immediate count changes, setting
 * rings and downloads, and they report statistics events through analyseSearchEvt. Request ids -1
 * and -2 also serve as timer and wait-dialog ids, so the cancel and timeout handlers can tell the
 * first search from paging.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.ListHistoryEditText;
import com.iflytek.control.TextChangeListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.LikeRingResultDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.network.NetWorkListener;
import com.iflytek.control.network.RequestNetHelper;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestHelper;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.querysearchmatchword.QuerySearchMatchWordResult;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.http.protocol.searchringandsuit.SearchRingRequest2;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.PostSeekRingActivity;
import com.iflytek.ui.SearchFeedbackActivity;
import com.iflytek.ui.helper.AppStateHelper;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.RingOperationListener;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.Statistics;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.ui.search.SearchLabelAdapter;
import com.iflytek.ui.search.SearchRingListAdapter;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.KeyWordHistory;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;
import android.widget.BaseAdapter;
import com.iflytek.ui.fragment.BaseBLIVFragment;

/**
 * 搜索结果页面
 */
@SuppressLint("InflateParams")
public class SearchResultViewEntity extends BaseBLIViewEntity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        DialogCancelListener, DownloadInfoListener, FreeSendThemeListener, RingOperationListener,
        SearchLabelAdapter.OnSearchKeyWordsListener, SearchRingListAdapter.OnSearchRingClickListener,
        BackgroundPoolListener {
    
    /**
     * Message id that handleOtherUIMessage answers by ending the pull-to-refresh indicator;
     * onRefresh sends it when there is nothing more to load.
     */
    public static final int MSG_REFRESH_COMPLETE = 100;
    
    /**
     * Sent 1000 ms after a like or unlike request succeeds, so that likeRingOk shows the result
     * dialog.
     */
    public static final int MSGID_LOVE_RING_TOAST = 200;
    
    /**
     * Boolean extra placed in the result intent when the search button is pressed with an empty
     * box, just before the screen finishes.
     */
    public static final String EXIT_SERACHLABEL = "exit_searchlabel";
    
    /** 初次搜索请求处理ID */
    private static final int SEARCH_RING_REQUEST_CODE = -1;

    /** 请求更多请求处理ID */
    private static final int SEARCH_MORE_RING_REQUEST_CODE = -2;
    
    /**
     * 隐藏喜欢歌曲提示框
     */
    public static final int MSGID_DISMISS_DLG = 203;
    
    /**
     * Posted 100 ms after view creation when the constructor received an existing result, so
     * loadData shows that result instead of starting a new search.
     */
    public static final int MSGID_LOADDATA = 204;
    
    /** 一次进度更新包含的数据 */
    public static final int PROGRESS_STEP = 5;
    
    /**
     * Result list; its mode switches to PULL_FROM_END while more pages exist and to DISABLED with
     * a no-more footer once they run out.
     */
    private PullToRefreshListView mRefreshView;

    /**
     * Its label switches between the cancel and search texts as the box empties or fills, and a
     * click with an empty box leaves the screen.
     */
    TextView mSearchBtn;

    private TextView mSearchFailedView;
    
    ListHistoryEditText mEditText;
    
    /** 搜索结果数据 */
    private SearchRingResult mRingResult;
    
    /**
     * Search key that arrived together with a message request URL; while the current keyword
     * matches its keyword, requestRing forwards the URL and onSearchRingResult skips the result
     * statistics event.
     */
    private SearchKey mMsgSearchKey;
    
    /** 搜索结果适配器 */
    SearchRingListAdapter mAdapter;

    /**
     * Handle for a suit request; cancelMoreSuitRequest cancels and clears it before each new
     * search and when the screen is left.
     */
    private RequestHandler mMoreSuitReqHandler;

    /**
     * Header built in code and shown above the list only when the server reports a tolerance
     * match; mHasHeader records whether it is attached.
     */
    private TextView mListHeader;

    private View mSeekRingBtn;

    /**
     * Theme list kept from the last onThemeRequestComplte call.
     */
    private FreeSendThemeResult mSendThemeResult;
    
    /**
     * Current structured key with keyword, singer and song; onSearchBtnClick reuses it while the
     * box text still equals its formatted name.
     */
    private SearchKey mSearchKey;
    
    /**
     * Default label list; message 400 shows it in the label list view and onItemClick indexes into
     * it.
     */
    List<String> mDefaultList;
    
    /**
     * Listener for association-word network replies, bound to this entity.
     */
    NetWorkListener mNetWorkListener = new SearchResultViewEntity$MatchWordsNetWorkListener(this);
    
    RequestNetHelper mRequestNetHelper;
    
    QuerySearchMatchWordResult mSearchMatchWordResult;
    
    /**
     * Dialog for setting a local ring; onActivityResult passes picked contacts into it and resets
     * its state.
     */
    SetLocalRingDialog mSetLocalRingDlg;
    
    private View mRetryBtn;
    
    private View mSearchFailedLayout;
    
    private View mFeedBackLayout;
    
    /**
     * Guards addHeaderView and removeHeaderView so the header is added once and removed only while
     * attached.
     */
    private boolean mHasHeader;
    
    /** 是否正在请求更多，在没收到请求结果前不再发出下一个请求 */
    boolean mIsRequestingMore = false;
    
    /**
     * Item handed to the running WebDownloader; onDownloadCompleted posts its runnable only when
     * this is set.
     */
    WebMusicItem mMusicItem;
    
    /**
     * Running downloader; stopDownload stops it and sets it to null, so at most one download is
     * tracked here.
     */
    private WebDownloader mWebDownload;
    
    /** 是否是下载铃音 */
    boolean mOnlyDown;
    
    /** 是否是下载铃音以及切字 */
    boolean mIsDownloadQieZi = false;
    
    /** 进度更新计数 */
    int mProgressTick = 0;
    
    /**
     * Result that initLayout shows after a first-page search; startSearch clears it, so a new
     * search that finds no rings and no cache ends on the failed or empty view instead of the
     * previous list.
     */
    private SearchRingResult mTempRingResult;

    /**
     * Last text the user picked by button, label, header or keyword; formatSearchFailed falls back
     * to it when no keyword is passed.
     */
    private String mClickText;
    
    private LikeRingResultDialog mLikeRingResultDlg;
    
    /** 搜索结果标签 */
    private ListView mRetrySearchListView;
    
    /**
     * Box text when the last search started; it serves as the cache key, the paging keyword and
     * the statistics keyword, and can differ from the keyword argument sent for a structured key.
     */
    private String mKeyWord;

    /**
     * Source tag passed on to statistics and to AppStateHelper.
     */
    private String mPsrc;

    /**
     * Request URL given on entry from a message; mMsgSearchKey decides whether it is sent.
     */
    private String mRequestUrl;
    
    /**
     * Set to true at construction, and set to false by onClickKeyWord before it writes the picked
     * word into the box.
     */
    boolean mCanShowAssociate;

    /** 联想词的位置 */
    String mLenovoPos;
    
    /** 搜索时输入框的文本 */
    String mInputOnAsi;

    /**
     * Hot keyword list, which isHotKey loads from the permanent cache the first time it is needed.
     */
    private QueryKeywordsResult mKeyWordsResult;
    
    /** 语音搜索自动播放 **/
    private boolean mVoiceSearch = false;

    /** 语音搜索自动播放开始 **/
    private boolean mAutoPlayStart = false;

    /** 语音搜索自动播放结束 **/
    private boolean mAutoPlayStop = false;

    /** 是否容错 **/
    private boolean mIsTole = true;
    
    /** 铃音喜欢 **/
    private RingResItem mEnjoyRingMark;

    /**
     * Like state of mEnjoyRingMark before the last toggle; true means the last action was an
     * unlike, and this picks the failure text and the dialog's liked flag.
     */
    private boolean mIsEnjoy;

    /** 进入页面的类型 **/
    int mFromType;

    /** 发送主题管理器 **/
    private SendSongThemeManager mSendSongThemeManager;

    /**
     * Helper created by onClickFreeSend to fetch themes, with this entity as its listener.
     */
    private ThemeRequestHelper mThemeRequestHelper;

    /** 需要下载的铃音信息 */
    RingResItem mDownloadingItem;

    /**
     * True during a touch scroll or fling, so the keyboard is hidden once per scroll gesture and
     * not on every state change.
     */
    private boolean mHandleInputMethod = false;
    
    private boolean mIsShareRingPlaying = false;
    
    /** 清空输入框按钮 */
    View mClearBtn;
    
    /**
     * @param searchKey
     *            外部要搜索的关键词
     * @param from
     *            进入搜索页面的类型
     * @param ringResult
     *            已有的搜索结果，为空时重新搜索
     */
    public SearchResultViewEntity(Context context, Application app,
            AnimationActivity activity, SearchKey searchKey, int from, SearchRingResult ringResult,
            boolean voiceSearch, String psrc, String requestUrl, String lenovoPos,String inputOnAsi) {
        super(context, app, activity);
        mVoiceSearch = voiceSearch;
        mFromType = from;
        mSearchKey = searchKey;
        // The editable keyword starts as the key's formatted name; the raw keyword, singer and
        // song are what the first search sends.
        mKeyWord = searchKey.mFmtedName;
        // A given result is stamped with the current keyword, just as initLayout stamps a fresh
        // result, and the first search is then skipped.
        if (ringResult != null) {
            mRingResult = ringResult;
            mRingResult.mKeyStr = mKeyWord;
        }
        
        mPsrc = psrc;
        mRequestUrl = requestUrl;
        if(StringUtils.isNotEmpty(mRequestUrl)){
            // mRequestUrl不为空表示从消息进入，记下该搜索词，用来判断关键词是否相同
            mMsgSearchKey = mSearchKey;
        }
        mLenovoPos = lenovoPos;
        mCanShowAssociate = true;
        mInputOnAsi = inputOnAsi;
    }
    
    @Override
    protected String formatAudioCacheFileName(Object obj) {
        // Items here are RingResItem; a null object gives a null cache name, and
        // createPlayableItem below likewise returns null for null.
        return obj == null ? null : formatPlayCacheFileByRingItem((RingResItem) obj);
    }

    @Override
    protected PlayableItem createPlayableItem(Object obj, String cacheFileName) {
        return obj == null ? null : createPlayableItemByRingItem((RingResItem) obj, cacheFileName);
    }
    
    /**
     * Counts as the same item only when the item object and the current index both equal the
     * playing ones; when an adapter exists, its playing index must also equal mCurPlayIndex, so a
     * row highlight that has moved makes the item count as different.
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem item,
            PlayableItem curPlayItem, int index, int curIndex) {
        // 如果adapter为空，则直接比较item，mCurPlayItem
        if (item == curPlayItem && curIndex == mCurPlayIndex && mAdapter != null) {
            if (mCurPlayIndex == mAdapter.getPlayingIndex()) {
                return true;
            } else {
                return false;
            }
        }
        return item == curPlayItem && curIndex == mCurPlayIndex;
    }
    
    @Override
    protected View createView() {
        return initView();
    }
    
    /**
     * 获取主Layout，并初始化各个控件
     */
    private View initView() {
        // Inflated with the application context and no parent; the layout supplies the edit box,
        // history list, result list, failure pad and feedback bar that the lookups below bind.
        View v = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.search_result, null);
        mEditText = (ListHistoryEditText) v.findViewById(R.id.search_edit);
        ListView hls = (ListView) v.findViewById(R.id.history_text_listview);
        mEditText.setAdapterView(hls);
        mEditText.setOnItemClickListener(mItemClickListener);
        // Suggestions appear after one typed character.
        mEditText.setThreshold(1);
        
        mClearBtn = v.findViewById(R.id.clear_edit);
        mClearBtn.setOnClickListener(this);
        mSearchBtn = (TextView) v.findViewById(R.id.search_btn);
        if(StringUtils.isNotEmpty(mKeyWord)){
            // Clearing and then appending puts the cursor after the keyword instead of at the
            // start.
            mEditText.setText("");
            mEditText.append(mKeyWord);
            mClearBtn.setVisibility(View.VISIBLE);
            mEditText.requestFocus();
            mSearchBtn.setText("搜索");
        }else{
            mClearBtn.setVisibility(View.INVISIBLE);
        }
        mEditText.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // An empty box turns the button into a cancel action and hides the clear button;
                // any text brings back the search label and the clear button.
                if(StringUtils.isEmpty(s)){
                    mSearchBtn.setText("取消");
                    mClearBtn.setVisibility(View.INVISIBLE);
                }else{
                    mSearchBtn.setText("搜索");
                    mClearBtn.setVisibility(View.VISIBLE);
                }
                
            }
            
        });
        // Tolerance header styled in code; it stays hidden and outside the list until initLayout
        // attaches it.
        mListHeader = new TextView(mContext);
        mListHeader.setTextColor(Color.parseColor("#a6a6a6"));
        mListHeader.setTextSize(14);
        mListHeader.setPadding(DensityUtils.dip2px(20, mContext), 
                DensityUtils.dip2px(8, mContext), 0,
                DensityUtils.dip2px(6, mContext));
        mListHeader.setLineSpacing(0, 1.2f);
        // The background is set through the pull-to-refresh library's compatibility helper.
        com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mListHeader, mContext.getResources().getDrawable(R.drawable.cur_ring_item_bg));
        mListHeader.setOnClickListener(this);
        
        mRefreshView = (PullToRefreshListView) v.findViewById(R.id.search_list_view);
        mListHeader.setVisibility(View.GONE);
        // Back-to-top clicks on the list go to a listener bound to this entity.
        mRefreshView.setClickBackTopListener(new SearchResultViewEntity$BackTopClickListener(this));
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setOnScrollListener(this);
        ((ListView)mRefreshView.getRefreshableView()).setFastScrollEnabled(false);
        
        mSearchFailedLayout = v.findViewById(R.id.search_failed_layout);
        mSearchFailedView = (TextView) v.findViewById(R.id.search_failed);
        mRetryBtn = v.findViewById(R.id.reload_search_result);
        mRetryBtn.setOnClickListener(this);

        mRetrySearchListView = (ListView) v.findViewById(R.id.search_listview);
        
        mSeekRingBtn = v.findViewById(R.id.seekring);
        mSeekRingBtn.setOnClickListener(this);
        
        mFeedBackLayout = v.findViewById(R.id.feedback_layout);
        TextView feedbackView = (TextView) v.findViewById(R.id.feedback);
        mFeedBackLayout.setOnClickListener(this);

        // The feedback bar stays hidden until a result set has no more pages or a pull starts
        // paging.
        mFeedBackLayout.setVisibility(View.GONE);

        String str = mContext.getString(R.string.search_feedback_tips);

        SpannableString style = new SpannableString(str);
        // Colors the tip from the first occurrence of the marker word to its end; when the word is
        // missing, indexOf gives -1 and the tip keeps its plain color.
        int start = str.indexOf("告诉");

        if (start >= 0) {
            style.setSpan(new ForegroundColorSpan(mContext.getResources()
                    .getColor(R.color.client_dull_red_color_sel)), start,
                    str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        feedbackView.setText(style);

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // The keyboard search key runs the same path as the search button; every editor
                // action is reported as handled because true is returned.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchBtnClick();
                }
                return true;
            }
        });
        mSearchBtn.setOnClickListener(this);

        // 第一次进入搜索结果页面
        if (mRingResult != null) {
            // A result passed in by the caller is shown through MSGID_LOADDATA 100 ms later, after
            // this view has been returned; otherwise the first search starts at once with
            // tolerance on.
            mUIHandler.sendEmptyMessageDelayed(MSGID_LOADDATA, 100);
        } else {
            startSearch(mSearchKey.keyword, mSearchKey.singer, mSearchKey.song, true);
        }
        return v;
    }
    
    @Override
    protected void onAsyncAction() {
        // Runs the base async work first, then applies the configured hint, starts the default
        // label load and sets up suggestions.
        super.onAsyncAction();
        QueryConfigsResult config = MyApplication.getInstance().getConfigs();
        
        if (config != null) {
            String searchHint = config.mTextSearchHint;
            
            // The configured hint replaces the layout hint only when it is non-empty.
            if (!StringUtils.isEmpty(searchHint)) {
                mEditText.setHint(searchHint);
            }
        }
        // Default keywords load through the cache helper's async runner, not on this call's
        // thread.
        CacheForEverHelper.runAsync(mLoadRunnable);
        List<String> dataList = new ArrayList<String>();
        // Starts with an empty suggestion adapter; changeDataSet later swaps in a filled one.
        ArrayAdapter<String> hintAdapter = new ArrayAdapter<String>(mActivity,
                R.layout.textsearchitem, dataList);
        mEditText.setAdapter(hintAdapter);
        hintAdapter.setNotifyOnChange(true);
        mEditText.setOnTextChangedListener(mTextChangeListener);
    }
    
    /**
     * Maps the entry type to the word-source code sent with searches: types 0 and 4 give "1", 1
     * and 5 give "2", 2 gives "3", 3 gives "4", and any other type gives null. After the search
     * button is pressed mFromType is 1, so later requests carry "2".
     */
    private String wordFrom(){
        String wordFrom = null;
        switch (mFromType) {
        case 0:
        case 4:
            wordFrom = "1";
            break;
        case 1:
        case 5:
            wordFrom = "2";
            break;
        case 2:
            wordFrom = "3";
            break;
        case 3:
            wordFrom = "4";
            break;
        default:
            break;
        }
        return wordFrom;
    }
    
    /**
     * 根据关键字，判断是否为热门词
     * 
     * @param keyWord
     * @return
     */
    private boolean isHotKey(String keyWord){
        // Case-insensitive membership test against the hot keyword list; an empty keyword is never
        // hot, and "ABC" matches a listed "abc".
        boolean result = false;
        if (!StringUtils.isEmpty(keyWord)) {
            // The cache is read only while the field is null; a non-null but empty cached result
            // is kept and not read again.
            if(mKeyWordsResult == null){
                // 如果结果为null，从缓存里面去读取一下
                mKeyWordsResult = CacheForEverHelper.getKeywords();
            }
            if (mKeyWordsResult != null
                    && !mKeyWordsResult.isEmpty()) {
                List<String> keyWords = mKeyWordsResult.getList();                
                for (String key : keyWords) {
                    if (keyWord.equalsIgnoreCase(key)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    
    @SuppressLint("NewApi")
    public void changeDataSet(List<String> dataList){
        // A null or empty list leaves the current suggestion adapter in place and shows no
        // history.
        if(dataList != null && !dataList.isEmpty()){
            ArrayAdapter<String> hintAdapter = new ArrayAdapter<String>(mActivity,
                    R.layout.textsearchitem, dataList);
            mEditText.setAdapter(hintAdapter);
            mEditText.showHistoryList();
        }
    }
    
    /**
     * Four fixed fallback labels.
     */
    final List<String> initDataList(){
        List<String> dataList = new ArrayList<String>();
        dataList.add("来电");
        dataList.add("短信");
        dataList.add("搞笑");
        dataList.add("经典");
        return dataList;
    }
    
    @Override
    public void onDestroy() {
        // Playback is stopped before the match-word helper is released, and again after the base
        // teardown if an item is still set; the notification exit flag is set last.
        if(mCurPlayItem != null){
            stopPlayerForce();
        }
        if(mRequestNetHelper != null){
            mRequestNetHelper.onDestroy();
        }
        super.onDestroy();
        if(mCurPlayItem != null){
            stopPlayerForce();
        }
        setPlayNotifiExitSecPgFlag();
    }
    
    @Override
    public CharSequence getTitle() {
        return "搜索结果";
    }
    
    @Override
    public String getMenuTip() {
        return null;
    }
    
    @Override
    public void onClick(View v) {
        if (v == mSearchBtn) {
            Editable s = mEditText.getText();
            // An empty or whitespace-only box means cancel: the caller gets RESULT_OK with
            // EXIT_SERACHLABEL, all requests are cancelled and the screen finishes.
            if (s == null || s.toString().trim().equalsIgnoreCase("")) {
                Intent i = new Intent();
                i.putExtra(EXIT_SERACHLABEL, true);
                mActivity.setResult(Activity.RESULT_OK, i);
                cancelAllRequest();
                mActivity.finish();
            } else {
                // A typed search drops the association position, so its statistics report none.
                mLenovoPos = null;
                onSearchBtnClick();
                // The type changes after the search is sent, so this request still carries the
                // previous word source and only later requests report type 1.
                mFromType = 1;
            }
        } else if (v == mSeekRingBtn) {
            //点击找铃音按钮进入发评论界面
            Intent intent = new Intent(mActivity, PostSeekRingActivity.class);
            mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        } else if (v == mRetryBtn) {
            // Retry adds the current keyword to history again and reruns it as plain text with the
            // tolerance setting mIsTole last held.
            KeyWordHistory.getInstance().addKeyWord(new SearchKey(mKeyWord));
            startSearch(mKeyWord, "", "", mIsTole);
            hideInputMethod();
        } else if (v == mClearBtn) {
            // Clearing the box also switches the button to cancel and opens the soft keyboard on
            // the box.
            mEditText.setText("");
            mSearchBtn.setText("取消");
            InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, 0);
        } else if (v == mFeedBackLayout) {
            FlowerCollector.onEvent(mActivity, "click_enter_search_fb");
            // Opens feedback with the keyword and, when a result exists, its keyword type; it uses
            // request code 101, the same code onActivityResult checks for the detailplay extra.
            Intent intent = new Intent(mActivity, SearchFeedbackActivity.class);
            intent.putExtra("search_key", mKeyWord);
            if (mRingResult != null) {
                intent.putExtra("search_type", mRingResult.mKeyWordType);
            }
            mActivity.startActivityForResult(intent, 101, R.anim.push_down_in, R.anim.push_up_out);
        } else if (v == mListHeader) {
            // Tapping the tolerance header searches the trimmed box text with tolerance turned
            // off, then logs event "63".
            mInputOnAsi = null;
            mClickText = mEditText.getText().toString().trim();
            startSearch(mClickText, "", "", false);
            analyseSearchEvt("63", null, 0, null, null);
        }
    }
    
    /**
     * An empty box only shakes; otherwise the text is added to history and searched with tolerance
     * on.
     */
    final void onSearchBtnClick() {
        CharSequence keyWord = mEditText.getText();
        if (StringUtils.isEmpty(keyWord)) {
            Animation shake = AnimationUtils.loadAnimation(mActivity, R.anim.shake);
            mEditText.startAnimation(shake);
        } else {
            mInputOnAsi = null;
            mClickText = keyWord.toString().trim();
            KeyWordHistory keyWordHistory = KeyWordHistory.getInstance();
            // When the trimmed text still equals the structured key's formatted name, the stored
            // keyword, singer and song are reused; any other text becomes a plain key with null
            // singer and song, sent with empty strings.
            if (this.mSearchKey != null && mClickText.equals(mSearchKey.mFmtedName)) {
                keyWordHistory.addKeyWord(mSearchKey);
                startSearch(mSearchKey.keyword, mSearchKey.singer, mSearchKey.song, true);
            } else {
                keyWordHistory.addKeyWord(new SearchKey(mClickText));
                mSearchKey = new SearchKey(mClickText, null, null);
                startSearch(mClickText, "", "", true);
            }
        }
    }
    
    /**
     * 请求更多
     * 
     */
    private boolean requestMoreRing() {
        // Returns true when a page request is already in flight or has just been sent, and false
        // when there is nothing to fetch; onRefresh relies on this split to decide whether to end
        // the pull at once.
        if (mIsRequestingMore) {
            return true;
        }
        // Paging needs a keyword or a stored key, an adapter, a result and hasMore for the current
        // list size.
        if (StringUtils.isEmpty(mKeyWord) && mSearchKey == null) {
            return false;
        }
        if (mAdapter == null || mRingResult == null
                || !mRingResult.hasMore(mRingResult.getRingListSize())) {
            return false;
        }
        
        // Set before sending so further pulls return early until cancelMoreRingRequest or a
        // timeout clears it.
        mIsRequestingMore = true;
        SearchRingRequest2 request = new SearchRingRequest2(mKeyWord,
                getSinger(), getSong(), mRingResult.mSearchType,
                mRingResult.mSearchSid, isHotKey(mKeyWord), wordFrom(),null, mIsTole);
        request.setPageId(mRingResult.getPageId());
        // The next page keeps the result's page id and asks for the following index, so after page
        // 1 it requests page 2.
        request.setPageIndex(mRingResult.getPageIndex() + 1);
        request.mRequestId = SEARCH_MORE_RING_REQUEST_CODE;
        // A 60-second timer under the same id as the request lets onTimeout clear the flag and
        // cancel the page.
        startTimer(SEARCH_MORE_RING_REQUEST_CODE, 60000);
        RequestSender2.create(request, mRequestMoreListener).send();

        return true;
    }
    
    private String getSinger() {
        // Empty when there is no key; otherwise the key's singer, which is null for keys built
        // from plain text in onSearchBtnClick.
        String singer = "";
        if (mSearchKey != null) {
            singer = mSearchKey.singer;
        }
        return singer;
    }
    
    private String getSong() {
        String song = "";
        if (mSearchKey != null) {
            song = mSearchKey.song;
        }
        return song;
    }
    
    /**
     * 请求更多结果，回调函数
     * 
     * @param result
     */
    final void onSearchMoreResult(SearchRingResult result) {
        // The pull indicator is completed first, on success and failure alike.
        mRefreshView.onRefreshComplete();
        
        // A null page means no usable reply, so the user is asked to retry and the paging mode is
        // left unchanged.
        if (result == null) {
            toast(R.string.network_exception_retry_later, "SearchResultViewEntity::1");
        } else {
            if (result.requestSuccess()) {
                // The page is merged before its rings are appended, and then the list is redrawn.
                mRingResult.merge(result);
                
                mRingResult.addRingList(result.mRingList);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                
                // Paging is checked again after the append: more pages keep pulling on, otherwise
                // pulling is disabled and the footer shown.
                if (mRingResult != null
                        && mRingResult.hasMore(mRingResult.getRingListSize())) {
                    mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    mRefreshView.showNoMoreFooter();
                }
            } else {
                // A failed page with return code "1201" ends paging; other failures leave the mode
                // unchanged so the user can pull again.
                if ("1201".equals(result.getReturnCode())) {
                    mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    mRefreshView.showNoMoreFooter();
                }
            }
        }
    }

    
    /**
     * 取消请求更多
     */
    private void cancelMoreRingRequest() {
        Integer requestId = SEARCH_MORE_RING_REQUEST_CODE;
        // Cancelling the "more" request also stops its timer, completes the pull indicator and
        // clears mIsRequestingMore.
        HttpManager2.sInstance.cancelRequest(requestId);
        stopTimer(SEARCH_MORE_RING_REQUEST_CODE);
        mIsRequestingMore = false;
        mRefreshView.onRefreshComplete();
    }
    
    /**
     * 取消查询配铃提示
     */
    private void cancelMoreSuitRequest() {
        // Clearing the handle after cancelling makes a second call do nothing.
        if (mMoreSuitReqHandler != null) {
            mMoreSuitReqHandler.cancel();
            mMoreSuitReqHandler = null;
        }
    }
    
    /**
     * 请求搜索结果
     */
    private void startSearch(String keyWord, String singer, String song, boolean needSug) {
        // needSug is stored as mIsTole even when the guard below skips the search, so later paging
        // and statistics use the new value.
        mIsTole = needSug;
        mEditText.hideHistoryList();
        
        // Runs only when at least one of keyword, singer or song is non-empty.
        if (!StringUtils.isEmpty(keyWord) || !StringUtils.isEmpty(singer) || !StringUtils.isEmpty(song)) {
            // In-flight paging and suit requests are cancelled first, so a late page for the old
            // keyword cannot merge into the new results.
            cancelMoreRingRequest();
            cancelMoreSuitRequest();
            mTempRingResult = null;
            Editable s = mEditText.getText();
            if (s != null) {
                // mKeyWord takes the box text, not the keyword argument; for a structured key the
                // box may show the formatted name while the raw keyword is sent.
                mKeyWord = s.toString();
            }
            requestRing(keyWord, singer, song, needSug);
        }
    }
    
    /**
     * 界面初始化
     * @param result
     * @param isFailed
     */
    private void initLayout(SearchRingResult result, boolean isFailed) {
        // Any playing ring is stopped before the list is rebuilt.
        if (mCurPlayItem != null) {
            // 搜索新的结果时，停止当前铃音播放
            stopPlay();
        }
        if (result != null && result.ringSize() > 0) {
            // A non-empty tolerance value shows the header with the tolerance tip; without it the
            // header is detached.
            if (StringUtils.isNotEmpty(result.mTolerance)) {
                mListHeader.setVisibility(View.VISIBLE);

                String text = String.format(mContext.getString(
                        R.string.search_tole_tip), result.mTolerance, result.mKeyWord);
                SpannableString ss = new SpannableString(text);
                if (StringUtils.isNotEmpty(text) && StringUtils.isNotEmpty(result.mKeyWord)) {
                    // Colors the last mKeyWord.length() characters of the tip; with a 20-character
                    // tip and a 3-character keyword the span runs from 17 to 20.
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4591")),
                            text.length() - result.mKeyWord.length(), text.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                
                mListHeader.setText(ss);
                if (!mHasHeader) {
                    ((ListView)mRefreshView.getRefreshableView()).addHeaderView(mListHeader);
                    mHasHeader = true;
                }
            } else {
                if (mHasHeader) {
                    ((ListView)mRefreshView.getRefreshableView()).removeHeaderView(mListHeader);
                    mHasHeader = false;
                }
            }
            mRetryBtn.setVisibility(View.GONE);
            // The shown result becomes mRingResult, is stamped with the current keyword, and gets
            // a new adapter on every call.
            mRingResult = result;
            mRingResult.mKeyStr = mKeyWord;
            switchToListViewOrSearchFailedPad(true, mKeyWord);
            setRingListAdapter();
            
            // More pages enable pulling from the end and hide feedback; the last page disables
            // pulling, shows the footer and offers feedback.
            if (mRingResult != null
                    && mRingResult.hasMore(mRingResult.getRingListSize())) {
                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                mFeedBackLayout.setVisibility(View.GONE);
            } else {
                mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                mRefreshView.showNoMoreFooter();
                mFeedBackLayout.setVisibility(View.VISIBLE);
            }
        } else if (isFailed) {
            // When the request failed and no cached rings were found, the no-result pad and the
            // list are both hidden and only the retry button shows.
            mSearchFailedLayout.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.GONE);
            mRetryBtn.setVisibility(View.VISIBLE);
        } else {
            // A reply with no rings shows the no-result pad for the current keyword.
            mRetryBtn.setVisibility(View.GONE);
            switchToListViewOrSearchFailedPad(false, mKeyWord);
        }
    }

    /**
     * 请求搜索关键字相关铃音
     */
    private void requestRing(final String keyWord, String singer, String song, boolean needSug) {
        // The message URL is kept only when the keyword equals the message key's keyword ignoring
        // case, so "Rain" and "rain" keep it while any other word sends null.
        String msg = mRequestUrl;
        if (mMsgSearchKey != null && keyWord.equalsIgnoreCase(mMsgSearchKey.keyword)) {
            // 如果有消息Url，且当前搜索关键字和消息的关键字相同，保留requestUrl
        } 
        else {
            msg = null;
        }
        // First-page request with search type "1" and no sid; isHotKey and wordFrom add the hot
        // flag and word source.
        SearchRingRequest2 request = new SearchRingRequest2(keyWord, singer, song,
                "1", null, isHotKey(keyWord), wordFrom(), msg, needSug);
        try {
            // The request, its wait dialog and its timer share SEARCH_RING_REQUEST_CODE, which
            // onCancel and onTimeout match on.
            request.mRequestId = SEARCH_RING_REQUEST_CODE;
            RequestSender2.create(request, mRequestListener).send();
            showWaitDialog(60000, true, request.mRequestId);
        } catch (Exception e) {
            // A failure while sending is only printed, and the search event below is logged
            // anyway.
            e.printStackTrace();
        }
        
        analyseSearchEvt("44", null, 0, null, null);
        
    }
    
    /**
     * Volley listeners bound to this entity; by their names they route first-page and later-page
     * replies to the handlers above.
     */
    private VolleyResponseListener mRequestListener = new SearchResultViewEntity$SearchResponseListener(this);
    
    private VolleyResponseListener mRequestMoreListener = new SearchResultViewEntity$SearchMoreResponseListener(this);
    
    /**
     * 搜索结果回调函数
     * 
     * @param searchResult
     */
    final void onSearchRingResult(SearchRingResult searchResult,
            boolean isFailed, StatInfo2 stat) {
        // Replies that arrive while the activity is finishing are dropped.
        if (mActivity.isFinishing()) {
            return;
        }
        // Captured before the cache fallback, so the statistics event reflects whether the server
        // returned an object.
        boolean hasData = searchResult != null;
        String isSucc = "1";

        mFeedBackLayout.setVisibility(View.GONE);

        mEditText.hideHistoryList();
        
        // Only a successful reply with rings is cached under mKeyWord; a failure or an empty reply
        // marks the event "0" and tries the cache for the same keyword.
        if (searchResult != null && searchResult.requestSuccess()
                && searchResult.ringSize() > 0) {
            if (searchResult.ringSize() > 0) {
                // 请求成功才缓存结果
                CacheForEverHelper.saveSearchRing(mKeyWord,searchResult);
                if (StringUtils.isNotEmpty(searchResult.mTolerance)) {
                    
                }
            }
        } else {
            isSucc = "0";
            // 当本次请求失败或者容错没有找到数据时，读取缓存数据显示
            SearchRingResult result = CacheForEverHelper.getSearchRing(mKeyWord);
            if (result != null) {
                searchResult = result;
            }
        }
        
        // The event is logged only with a server object and a stat, and only when the keyword is
        // not the message keyword; loadData passes a null stat, so prefetched results are not
        // logged.
        if (hasData && stat != null && (mMsgSearchKey == null || !mKeyWord.equalsIgnoreCase(mMsgSearchKey.keyword))) {
            // 搜索词不是来自消息时才统计
            analyseSearchEvt("45", null, 0, stat.mInfo, isSucc);
        }
        
        // Only a result with rings, fresh or cached, replaces the current one; otherwise
        // mTempRingResult stays null after startSearch and initLayout shows the failed or empty
        // view.
        if (searchResult != null && searchResult.ringSize() > 0) {
            mRingResult = searchResult;
            mTempRingResult = searchResult;
        }
        
        initLayout(mTempRingResult, isFailed);
        
    }
    
    /**
     * 设置铃音适配器
     */
    private void setRingListAdapter() {
        // Guarantees a result object, so an empty adapter can still be built.
        if (mRingResult == null) {
            mRingResult = new SearchRingResult();
        }
        // The adapter gets the ring list, the ring count and the total minus that count; a total
        // of 50 with 20 rings passes 30.
        mAdapter = new SearchRingListAdapter(mContext,
                mRingResult.mRingList, (ListView) mRefreshView.getRefreshableView(), mKeyWord, mRingResult.mRingCount,
                (mRingResult.getTotal() - mRingResult.mRingCount), this);
        // Download controls are shown according to the application's download-only check.
        mAdapter.setDownloadVisible(MyApplication.getInstance().isDownloadOnlyApp(mActivity));
        mRefreshView.setAdapter(mAdapter);
        setPlayNotifiExitSecPgFlag();
    }
    
    private void cancelRequest(int timerId) {
        Integer requestId = timerId;
        HttpManager2.sInstance.cancelRequest(requestId);
    }
    
    /**
     * Cancels paging, the suit request and the first search together; the search button's cancel
     * path and the back key use it before finishing.
     */
    private void cancelAllRequest() {
        cancelMoreRingRequest();
        cancelMoreSuitRequest();
        Integer requestId = SEARCH_RING_REQUEST_CODE;
        HttpManager2.sInstance.cancelRequest(requestId);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        
        if (dialog != null) {
            // Only the first-search id cancels its request here; other dialog ids, such as theme
            // ones, fall through.
            WaitDialog wd = (WaitDialog) dialog;
            
            int timerId = wd.requestId;
            switch (timerId) {
                case SEARCH_RING_REQUEST_CODE:
                    cancelRequest(SEARCH_RING_REQUEST_CODE);
                break;
                
                default:
                break;
            }
        }
    }
    
    @Override
    public void onTimeout(WaitDialog dialog, int timerId) {
        super.onTimeout(dialog, timerId);
        // Every timeout dismisses the wait dialog and ends with the timeout toast, whatever the
        // timer id.
        dismissWaitDialog();
        switch (timerId) {
            case SEARCH_RING_REQUEST_CODE:
                cancelRequest(SEARCH_RING_REQUEST_CODE);
            break;

            case SEARCH_MORE_RING_REQUEST_CODE:
                // 取消搜索更多铃音的请求
                mIsRequestingMore = false;
                cancelMoreRingRequest();
            break;
            
            default:
            break;
        }
        
        toast(R.string.network_timeout, "SearchResultViewEntity::3");
        
    }

    //播放时出现播放异常
    @Override
    protected void onPlayerError(String error){
        super.onPlayerError(error);
        if(mAdapter != null){
            // A playing index of -1 clears the highlight; the list redraw is posted 250 ms later
            // on the UI handler.
            mAdapter.setPlayingIndex(-1);
            // 在主线程延时刷新列表
            mUIHandler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    
                }
            }, 250);
        }
        
    }

    /**
     * 铃音播放停止
     */
    @Override
    protected void onPlayerStopped() {
        super.onPlayerStopped();
        LogUtils.log("搜索结果", "调用播放停止");
        if(mAdapter != null){
            // The list is redrawn at once on stop, when an adapter exists.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayerStarted() {
        super.onPlayerStarted();
        LogUtils.log("搜索结果", "调用播放开始");
        // The redraw after start is posted 250 ms later on the UI handler.
        mUIHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        }, 250);
    }

    @Override
    public void onClickPlay(int position, RingResItem ring) {
        // The open row index is read before playOrStop, so a play on another row can be detected.
        int oldPos = mAdapter.getOpenIndex();
        mCurPlayRingResItem = ring;
        // playOrStop's return picks the path: 1 takes the start branch, 0 the stop branch, and any
        // other value only resets auto play and hides the keyboard.
        int rtnType = playOrStop(mCurPlayRingResItem, position);
        if (rtnType == 1) {
            mAdapter.setPlayingIndex(position);
            // Playing a row other than the open one stops any download and sets the adapter's
            // download state back to 0.
            if (oldPos != position) {
                stopDownload();
                mAdapter.setDownloadState(0);
            }
            mAdapter.setPlayItem(mCurPlayItem);
            mUIHandler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    mAdapter.updatePlaystate();
                }
            }, 250);
            // The automatic first-row start from loadData is not logged and sets mAutoPlayStop, so
            // the next stop is not logged either; manual starts log event "3" and manual stops
            // event "4".
            if (!mAutoPlayStart) {
                analyseSearchEvt("3", mCurPlayRingResItem, position);
                mAutoPlayStop = false;
            } else {
                mAutoPlayStop = true;
            }

            // The playing ring is posted to the playback notification with the current keyword,
            // and the row's play count goes up.
            mCurNotificationRingItem = new NotificationRingItem(mKeyWord, mCurPlayRingResItem.getId(), mCurPlayRingResItem.getTitle(),
                    mCurPlayRingResItem.mSinger, mCurPlayRingResItem);
            RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
            mAdapter.addPlayCount(position);
        } else if (rtnType == 0) {
            if (!mAutoPlayStop) {
                analyseSearchEvt("4", mCurPlayRingResItem, position);
            } else {
                mAutoPlayStop = false;
            }
        }
        mAutoPlayStart = false;
        hideInputMethod();
    }
    
    @Override
    public void onClickNotificationPlay() {
        // Replays the current index and ring through onClickPlay, so a notification tap toggles
        // the same way a row tap does.
        onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
    }
    
    @Override
    public void onClickRingItem(int position, RingResItem ring) {
        
        onClickPlay(position, ring);
    }
    
    @Override
    public void onClickLike(int position, RingResItem ring) {
        // The ring is kept in mEnjoyRingMark; a user who is not logged in is sent to login with
        // command 14, the code handleOtherCommand uses to finish the like.
        ConfigInfo userInfo = AppSession.getInstance().getConfigInfo();
        
        mEnjoyRingMark = ring;
        if (userInfo != null && !userInfo.isNotLogin()) {
            enjoyRing();
        } else {
            login(14);
        }
    }
    
    @Override
    public void onClickSetColorRing(int position, RingResItem ring) {
        if (ring != null) {
            setColorRing(ring, false, position);
            // Event "5" is logged for cool ring resources and "8" for others.
            if (ring.isCoolRingRes()) {
                analyseSearchEvt("5", ring, position);
            } else {
                analyseSearchEvt("8", ring, position);
            }

        }
    }
    
    @Override
    public void onClickOpen(int position, RingResItem ring) {
        
        // Any download stops first; tapping the open row closes it with index -1, and tapping
        // another row opens it.
        stopDownload();
        if (mAdapter.getOpenIndex() != position) {
            mAdapter.setDownloadState(0);
            mAdapter.setOpenIndex(position);
            mAdapter.updateMenuOpenState();
            ConfigInfo userInfo = AppSession.getInstance().getConfigInfo();
            // The operator is 0 unless the user is logged in and has a caller; a tip shows when
            // the ring can be set neither locally nor as a color ring for that operator.
            int operator = userInfo != null && userInfo.hasCaller() && userInfo.isLogin() ? userInfo.getOperator() : 0;
            if (!ring.isCanSetLocal() && !ring.isCanSetColorRing(operator)) {
                toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
            }
        } else {
            mAdapter.setDownloadState(0);
            mAdapter.setOpenIndex(-1);
            mAdapter.updateMenuOpenState();
        }
        hideInputMethod();
    }
    
    @Override
    public void onClickDownload(int position, RingResItem ring) {
        
        // A regular download clears mOnlyDown; onClickOnlyDownload is the same path with mOnlyDown
        // set and event "61".
        mOnlyDown = false;
        mIsDownloadQieZi = false;
        stopDownload();
        // With no network nothing is set up; only the keyboard is hidden.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            mDownloadingItem = ring;
            setLocalRing("4", mDownloadingItem);
            // The event reports the adapter's open index, not the clicked position.
            analyseSearchEvt("60", mDownloadingItem,
                    mAdapter.getOpenIndex());
        }
        hideInputMethod();
    }
    
    @Override
    public void onClickOnlyDownload(int position, RingResItem ring) {
        
        mOnlyDown = true;
        mIsDownloadQieZi = false;
        stopDownload();
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            mDownloadingItem = ring;
            setLocalRing("4", mDownloadingItem);
            analyseSearchEvt("61", mDownloadingItem,
                    mAdapter.getOpenIndex());
        }
        hideInputMethod();
    }
    
    @Override
    public void onClickShare(int position, RingResItem item) {
        shareRingItem(item, null, new SearchResultViewEntity$ShareAnalyseListener(this, item));
    }

    @Override
    public void onClickDetail(int position, RingResItem item) {
        // The detail screen gets the play category, position, from type and keyword; the detail
        // data and app state snapshot let the screen restore playback and statistics afterwards.
        gotoRingDetailActivity(item, mCurPlayCategory, position, true, getFromType(),
                "0", mKeyWord, null, null);
        
        mCurPlayDetailData = new SearchPlayDetailData(mCurPlayCategory, position,null,
                new NotificationRingItem(mKeyWord, item.getId(), item.getTitle(), item.mSinger, item), item);
        
        // The snapshot stores the hot flag, position, from type as mFromType plus 1, the box text,
        // tolerance, "0" when tolerance is on and "1" when off, the association position and the
        // keyword type.
        MyApplication.getInstance().appStateHelper = new AppStateHelper(mRingResult,
                isHotKey(mKeyWord) ? "1" : "0", position,  String.valueOf(mFromType + 1), mPsrc, mEditText.getText().toString(), mRingResult != null ? mRingResult.mTolerance : null, mIsTole ? "0" : "1", mLenovoPos,mRingResult != null ? mRingResult.mKeyWordType :null);
        analyseSearchEvt("24", item, position);
    }
    
    /**
     * 根据进入类型
     * 
     * @return 转换类型
     */
    private String getFromType() {
        // Maps types 0 to 3 to named source strings; types 4 and 5, which wordFrom maps to codes,
        // give null here.
        String ret = null;
        switch (mFromType) {
            case 0:
                ret = "search_hot";
                break;
            case 1:
                ret = "search_input";
                break;
            case 2:
                ret = "search_lenovo";
                break;
            case 3:
                ret = "search_ringlabel";
                break;
            default:
                break;
        }
        
        return ret;
    }
    
    @Override
    public void onClickDownloadCtrl(int position, RingResItem ring) {
        
        // State 1 is the value this method sets when it starts a download; clicking again stops it
        // and sets 2, and any other state restarts the download.
        if (mAdapter.getDownloadState() == 1) {
            stopDownload();
            mAdapter.setDownloadState(2);
        } else {
            startDownload();
            mAdapter.setDownloadState(1);
        }
    }
    
    /**
     * 铃音喜欢操作
     */
    private void enjoyRing() {
        // With no pending ring nothing happens.
        if (mEnjoyRingMark != null) {
            RequestQueue threadPool = MyApplication.getInstance().getThreadPool();
            // Like state and count flip before the request; a liked ring with 10 likes shows as
            // unliked with 9 right away.
            mIsEnjoy = mEnjoyRingMark.isLike();
            
            mEnjoyRingMark.setLike(!mIsEnjoy);
            if (mIsEnjoy) {
                mEnjoyRingMark.addLikeCount(-1);
            } else {
                mEnjoyRingMark.addLikeCount(1);
            }
            
            mAdapter.notifyDataSetChanged();
            
            String uid = AppSession.getInstance().getConfigInfo().getUserId();
            // The request carries the new state, a failure text chosen by the old state, the ring
            // as data and this entity as listener.
            threadPool.submit(new SetOrCancelLikeRequest(
                    uid, mEnjoyRingMark.getId(), mEnjoyRingMark.getType(),
                    !mIsEnjoy), mIsEnjoy ? String.format("由于网络原因，取消喜欢\"%s\"失败",
                    mEnjoyRingMark.getTitle()) : String.format("由于网络原因，喜欢\"%s\"失败",
                    mEnjoyRingMark.getTitle()), mEnjoyRingMark, this);
        }
    }
    
    /**
     * 停止下载
     */
    private void stopDownload() {
        if (mWebDownload != null) {
            mWebDownload.stopDownload();
            mWebDownload = null;
        }
    }
    
    /**
     * 开始下载
     */
    final void startDownload() {
        // With no download URL nothing starts and the progress count keeps its value.
        String downUrl = getDownloadUrl(mDownloadingItem);
        if (downUrl != null) {
            String name = getRingTitle(mDownloadingItem, downUrl);
            mMusicItem = new WebMusicItem();
            mMusicItem.setFileDownloadUrl(downUrl);
            mMusicItem.setFileName(name);
            mWebDownload = new WebDownloader(
                    mMusicItem, mContext,
                    StoragePathHelper.getInstance().getRingDir(), true);
            mWebDownload.setDownloadInfoListener(this);
            mWebDownload.startAsync();
            
            mProgressTick = 0;
        }
        
    }

    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult result, int errorType,
            String requestName, Object data) {
        // A null or failed result goes to the error handler with code -1; success shows the dialog
        // one second later.
        if (result == null || result.requestFailed()) {
            onBackgroundPoolRequestError(-1, errorType, requestName, data);
        } else {
            mUIHandler.sendEmptyMessageDelayed(MSGID_LOVE_RING_TOAST, 1000);
        }
        
    }

    @Override
    public void onBackgroundPoolRequestError(int code, int errorType,
            String requestName, Object data) {
        // Only error type 133 is handled, and its rollback is posted to the UI handler.
        switch (errorType) {
            case 133:
                // 铃音喜欢取消喜欢请求失败
                mUIHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        onSetOrCancelLikeFailed(requestName, data);
                    }
                });
            break;

            default:
            break;
        }
        
    }
    
    final void onSetOrCancelLikeFailed(String requestName, Object data) {
        RingResItem item = (RingResItem) data;
        // Reverts the immediate toggle: an item now liked with 11 goes back to unliked with 10,
        // and an unliked one regains a like; then the list redraws and requestName is shown as a
        // toast.
        if (item != null) {
            if (item.isLike()) {
                item.addLikeCount(-1);
            } else {
                item.addLikeCount(1);
            }
            item.setLike(item.isLike() ? false : true);
            mAdapter.notifyDataSetChanged();
            
            toast(requestName);
        }
    }
    
    @Override
    public void onDownloadRingring(String cacheFileName) {
        // Each downloader callback posts its UI work through runOnUiThread with a runnable bound
        // to this entity.
        mActivity.runOnUiThread(new SearchResultViewEntity$DownloadRingringRunnable(this, cacheFileName));
    }
    
    @Override
    public void onDownloadStarted(WebMusicItem item) {
        mActivity.runOnUiThread(new SearchResultViewEntity$DownloadStartedRunnable(this));
    }
    
    @Override
    public void onProgress(WebMusicItem item) {
        if (item != null && mActivity != null) {
            // Current and total sizes are copied into finals for the posted progress runnable.
            final int progress = item.getCurrentDownloadingSize();
            final int max = item.getFileLength();
            
            LogUtils.log("XXXXX", "进度：" + progress + "/" + max);
            
            mActivity.runOnUiThread(new SearchResultViewEntity$DownloadProgressRunnable(this, progress, max));
        }
    }
    
    @Override
    public void onError(final boolean connected) {
        // Error and storage callbacks are ignored when no adapter exists.
        if (mAdapter != null) {
            
            mActivity.runOnUiThread(new SearchResultViewEntity$DownloadErrorRunnable(this, connected));
        }
        
    }
    
    @Override
    public void onSdcardSpaceError() {
        if (mAdapter != null) {
            
            mActivity.runOnUiThread(new SearchResultViewEntity$SdcardSpaceErrorRunnable(this));
        }
    }
    
    @Override
    public void onSdcardInvalid() {
        if (mAdapter != null) {
            mActivity.runOnUiThread(new SearchResultViewEntity$SdcardInvalidRunnable(this));
        }
    }
    
    public void onProgressMax() {
        
    }
    
    @Override
    public void onDownloadCompleted() {
        // Completion is shown only with an adapter, a music item and an activity.
        if (mAdapter != null && mMusicItem != null && mActivity != null) {
            mActivity.runOnUiThread(new SearchResultViewEntity$DownloadCompletedRunnable(this)
                    );
        }
    }

    /**
     * 弹出设置本地铃音失败提示
     * 
     * @param setType
     *            设置类型
     */
    final void hintSetLocalRingFaild(int setType) {
        if (mSetLocalRingDlg != null) {
            mSetLocalRingDlg.resetState();
            mSetLocalRingDlg.resetState();
        }
        // Set types 1, 2 and 3 show the ring, alarm and message failure toasts; any other type
        // shows nothing.
        switch (setType) {
            case 1:
                mActivity.toast(R.string.set_local_ring_failed_tip);
            break;
            case 2:
                mActivity.toast(R.string.set_local_alarm_failed_tip);
            break;
            case 3:
                mActivity.toast(R.string.set_local_sms_failed_tip);
            break;
            default:
            break;
        }
    }
    
    @Override
    protected void handleOtherCommand(int cmd) {
        super.handleOtherCommand(cmd);
        // Command 14 runs the pending like that onClickLike deferred for login.
        switch (cmd) {
            case 14:
                enjoyRing();
            break;
            
            default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A result other than RESULT_OK is handled only for request 103 with result code 1, which
        // marks the entity active and shows a failure toast.
        if (resultCode != Activity.RESULT_OK) {
            switch (requestCode) {
                case 103:
                    if(resultCode == 1){
                        mIsActive = true;
                        toast("对不起，由于某种原因设置联系人来电失败了");
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        
        // For request 103 the picked contact goes into the dialog; a missing contact returns
        // before the event, but with no dialog or no data the event "14" is still logged.
        if (requestCode == 103) {
            if (mSetLocalRingDlg != null && data != null) {
                ContactInfo contactInfo = (ContactInfo) data.getBundleExtra("extra_intent_name")
                        .getSerializable("extra_bundle_name");
                if (contactInfo == null) {
                    return;
                }
                mSetLocalRingDlg.setContact(contactInfo);
                mSetLocalRingDlg.resetState();
            }
            analyseSearchEvt("14", mDownloadingItem, mAdapter.getOpenIndex());
            return;
        }
        
        switch (requestCode) {
            case 101:
                // On return from detail with detailplay set, the playing ring is taken over if the
                // player's item differs from the tracked one or none is tracked.
                if (data.getBooleanExtra("detailplay", false)) {
                    PlayState status = getPlayer().playbackEngine.getPlayState();
                    PlayableItem item = getPlayer().currentItem;
                    if (mCurPlayDetailData != null) {
                        SearchPlayDetailData detailData = (SearchPlayDetailData) mCurPlayDetailData;
                        mCurNotificationRingItem = detailData.mPlayNotiItem;
                        if (item != mCurPlayItem || mCurPlayItem == null) {
                            mCurPlayIndex = detailData.mCurPlayIndex;
                            mCurPlayRingResItem = detailData.mRingItem;
                            // The row is marked only while the player is playing and the
                            // notification still shows this ring; the notification info is
                            // refreshed in either case.
                            if (status == PlayState.PLAYING) {
                                if (RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem)) {
                                    mCurPlayItem = item;
                                    if (mAdapter != null) {
                                        mAdapter.setPlayItem(item);
                                        mAdapter.setPlayingIndex(mCurPlayIndex);
                                        mAdapter.updatePlaystate();
                                        mAdapter.updateMenuOpenState();
                                    }
                                }

                            }

                        }
                        RingPlayAtNotificationManager.getInstance().setRingInfo(mCurNotificationRingItem);
                    }
                }
                break;
            case 103:
                if (mSetLocalRingDlg != null) {
                    ContactInfo contactInfo = (ContactInfo) data.getBundleExtra("extra_intent_name")
                            .getSerializable("extra_bundle_name");
                    if (contactInfo != null) {
                        mSetLocalRingDlg.setContact(contactInfo);
                        mSetLocalRingDlg.resetState();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 搜索页面根据请求结果，切换ListView或者搜索无结果页面
     * 
     * @param isSearchSuccess
     *            true：搜索成功,false：搜索失败
     * @param keyStr
     */
    private void switchToListViewOrSearchFailedPad(boolean isSearchSuccess, String keyStr) {
        // Success shows the list and hides the failure pad; failure shows the pad with the
        // formatted zero-result text and hides the list.
        if (isSearchSuccess) {
            mSearchFailedLayout.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
        } else {
            mSearchFailedLayout.setVisibility(View.VISIBLE);
            // 设置文字
            mSearchFailedView.setText(formatSearchFailed(keyStr));

            mRefreshView.setVisibility(View.GONE);
        }
    }
    
    /**
     * 格式化无搜索结果时显示的文字
     * 
     * <pre>
     * 搜索“[搜索词]”，0条结果
     * </pre>
     */
    private CharSequence formatSearchFailed(String keyStr) {
        // A null key falls back to mClickText and then to a single space; over 10 characters keeps
        // the first 10 plus "...", so a 15-character key becomes 13 characters.
        String text = keyStr;
        
        // 未传入关键词时使用之前点击的关键词
        if (text == null) {
            text = mClickText;
        }
        
        if (text == null) {
            text = " ";
        }
        
        if (text.length() > 10) {
            // 当关键词超过10个字的时候，显示总关键词的前10个加上省略号
            text = text.substring(0, 10) + "...";
        }
        // 标红关键词，起始偏移为2，结束处包含前后两个引号
        int start = 2;
        // The span covers both quotes and the text; for 13 characters, start is 2 and end is 17,
        // stopping before the comma.
        int end = start + text.length() + 1 + 1;
        
        String head = "搜索" + "“" + text + "”" + "，";
        String foot = "0" + "条结果";
        String format = head + foot;
        SpannableString ss = new SpannableString(format);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#5a5a5a")), 0, format.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f562b0")), start, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        
        return ss;
    }
        
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        
        // 返回按下
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from a failure pad over an existing result and adapter returns to the list;
            // otherwise playback stops, requests are cancelled and the screen finishes.
            if ((mSearchFailedLayout.getVisibility() == View.VISIBLE) && mRingResult != null && mAdapter != null) {
                switchToListViewOrSearchFailedPad(true, null);
            } else {
                stopPlayer();
                cancelAllRequest();
                mActivity.finish();
            }
        } else {
            // Keys other than back go to the base class, which decides the return value.
            ret = super.onKeyDown(keyCode, event);
        }
        
        return ret;
    }

    /**
     * 关闭播放器
     */
    public void stopPlay() {
        stopPlayer();
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // When nothing was sent and no page is in flight, the pull ends through
        // MSG_REFRESH_COMPLETE with a no-more toast; a sent or in-flight page shows the feedback
        // bar.
        if (!requestMoreRing()) {
            if (!mIsRequestingMore) {
                mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
                toastNoMore();
            }
        } else {
            mFeedBackLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleOtherUIMessage(Message msg) {
        super.handleOtherUIMessage(msg);
        switch (msg.what) {
            case MSG_REFRESH_COMPLETE:
                mRefreshView.onRefreshComplete();
            break;
            
            case MSGID_LOVE_RING_TOAST:
                likeRingOk();
            break;
            
            case MSGID_DISMISS_DLG:
                if (mLikeRingResultDlg != null && mLikeRingResultDlg.isShowing()) {
                    mLikeRingResultDlg.dismiss();
                }
            break;
            
            case MSGID_LOADDATA:
                loadData();
            break;
            
            case 400:
                // 显示没有搜到的关键字提示
                SearchLabelAdapter adapter = new SearchLabelAdapter(mActivity, mDefaultList,this);
                mRetrySearchListView.setAdapter(adapter);
            break;

            default:
                break;
        }
    }
    
    /**
     * 加载数据
     */
    private void loadData() {
        // The prefetched result goes through the normal reply path with a null stat; a voice
        // search then plays the first row with mAutoPlayStart set, so the start is not logged.
        onSearchRingResult(mRingResult, false, null);
        if (mVoiceSearch && 
                mRingResult.mRingList != null && 
                mRingResult.mRingList.size() > 0) {
            mAutoPlayStart = true;
            onClickPlay(0, mRingResult.mRingList.get(0));
        }
    }
    
    /**
     * 铃音喜欢操作成功后，通知用户操作成功
     */
    private void likeRingOk() {
        // Listeners are told the new state, which is the opposite of mIsEnjoy.
        AppStateManager.getInstance().notifyLikeChanged(!mIsEnjoy);
        
        // One dialog is reused, set to the new liked state, shown and dismissed by
        // MSGID_DISMISS_DLG after 1000 ms.
        if (mLikeRingResultDlg == null) {
            mLikeRingResultDlg = new LikeRingResultDialog(mActivity, mIsEnjoy ? false : true);
        } else {
            mLikeRingResultDlg.setLiked(mIsEnjoy ? false : true);
        }
        mLikeRingResultDlg.show();
        mUIHandler.sendEmptyMessageDelayed(MSGID_DISMISS_DLG, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside mDefaultList are ignored.
        if (mDefaultList != null && position >= 0 && position < mDefaultList.size()) {
            mInputOnAsi = null;
            mClickText = mDefaultList.get(position);
            KeyWordHistory.getInstance().addKeyWord(new SearchKey(mClickText));
            startSearch(mClickText, "", "", true);
            // The association position is set after startSearch, so the search event logged during
            // the request still uses the previous value.
            mLenovoPos = String.valueOf(position);
        }
    }
	/**
	 * 设置彩铃成功后调用，可以刷新列表，更新UI
	 */
	@Override
	public void notifySetColorRingAdapter() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

    @Override
    public void onClickKeyWord(String keyWord) {
        // mCanShowAssociate is cleared, the picked word is written with the cursor at its end,
        // added to history and searched with tolerance on.
        mClickText = keyWord;
        mEditText.setText(mClickText);
        mCanShowAssociate = false;
        // 搜索后，光标置于字符后
        mEditText.setSelection(mClickText.length());
        KeyWordHistory.getInstance().addKeyWord(new SearchKey(mClickText));
        startSearch(mClickText, "", "", true);
        mInputOnAsi = null;
    }

    @Override
    public void onSetColorringSuccess(S_task_syncResult syncResult,
            StatInfo2 statInfo, String ringType) {
        super.onSetColorringSuccess(syncResult, statInfo, ringType);
        // Ring type "2", matched ignoring case, logs event "40"; any other type logs "41".
        if (ringType.equalsIgnoreCase("2")) {
            analyseSearchEvt("40", mSetColoRingInfo,
                    mAdapter.getOpenIndex());
        } else {
            analyseSearchEvt("41", mSetColoRingInfo,
                    mAdapter.getOpenIndex());
        }
    }

    // 隐藏软键盘
    final void hideInputMethod() {
        // Uses the edit box window token, so it works while focus is anywhere in the window.
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    /**
     * 列表开始滚动时隐藏软键盘
     * 
     * @param view
     *            The view whose scroll state is being reported
     * @param scrollState
     *            The current scroll state. One of {@link #SCROLL_STATE_IDLE},
     *            {@link #SCROLL_STATE_TOUCH_SCROLL} or
     *            {@link #SCROLL_STATE_FLING}.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Hides the keyboard on the first touch-scroll or fling state and not again until the list
        // goes idle.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // 键盘处理
            if (!mHandleInputMethod) {
                hideInputMethod();
            }
            mHandleInputMethod = true;
        } else {
            mHandleInputMethod = false;
        }

    }

    /**
     * 对话框的播放开始，此时的铃音播放已经停止
     */
    @Override
    public void onDialogPlayStart() {
        // A dialog preview clears the row highlight and posts the play-state update 250 ms later.
        if(mAdapter != null){
            mAdapter.setPlayingIndex(-1);
            mUIHandler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    mAdapter.updatePlaystate();
                }
            }, 250);
        }
    }
    
    private Runnable mLoadRunnable = new SearchResultViewEntity$DefaultKeywordsLoadRunnable(this);
    
    private AdapterView.OnItemClickListener mItemClickListener = new SearchResultViewEntity$AssociateItemClickListener(this);
    
    private TextChangeListener mTextChangeListener = new SearchResultViewEntity$AssociateTextChangeListener(this);
    
    /**
     * Runs a structured key chosen from suggestions: history, mSearchKey and the search all use
     * its keyword, singer and song.
     */
    final void searchKeyWord(SearchKey keyWord) {
        KeyWordHistory keyWordHistory = KeyWordHistory.getInstance();
        keyWordHistory.addKeyWord(keyWord);
        mSearchKey = keyWord;
        startSearch(mSearchKey.keyword, mSearchKey.singer, mSearchKey.song, true);
    }
    
    /**
     * Reports an event with the hot flag, from type as mFromType plus 1, tolerance "0" when on,
     * and the box text as input only while an association position is set.
     */
    final void analyseSearchEvt(String evtId, RingResItem ringItem, int openPos) {
        String isHotKey = isHotKey(mKeyWord) ? "1" : "0";
        String from = String.valueOf(mFromType + 1);
        String input = (mLenovoPos != null) ? mEditText.getText().toString() : null;
        Statistics.getInstance().onSearchEvent(mRingResult, input , mPsrc,
                         from,
                         isHotKey,
                         ringItem,
                         String.valueOf(openPos),
                         evtId,
                         mLenovoPos,
                         null,
                         null,mIsTole ? "0" : "1",mRingResult != null ? mRingResult.mKeyWordType :null);
    }

    /**
     * 数据统计事件
     * 
     * @param evtId
     * @param ringItem
     * @param openPos
     */
    private void analyseSearchEvt(String evtId, RingResItem ringItem, int openPos, String ext1, String ext2) {
        // Like the three-argument form, but the input prefers the text saved when the suggestion
        // list appeared and falls back to the box text, and two extra fields are passed through.
        String isHotKey = isHotKey(mKeyWord) ? "1" : "0";
        String from = String.valueOf(mFromType + 1);
        // 出现联想时，优先使用搜索时输入框的文本
        String input = null;
        if (mLenovoPos != null) {
            if (StringUtils.isNotEmpty(mInputOnAsi)) {
                input = mInputOnAsi;
            } else {
                input = mEditText.getText().toString();
            }
        }
        Statistics.getInstance().onSearchEvent(mRingResult, input , mPsrc, from, isHotKey, ringItem,
                String.valueOf(openPos), evtId, mLenovoPos, ext1, ext2, 
                mIsTole ? "0" : "1",mRingResult != null ? mRingResult.mKeyWordType :null);
    }
    
    @Override
    public void onSetColorringOrderDiySuccess() {
        // Logs event "42" with the color-ring item and the open row.
        analyseSearchEvt("42", mSetColoRingInfo,
                mAdapter.getOpenIndex());
    }
    
    
    /***************** 免费送歌主题写在下面 ****************/
    
    /**
     * 免费送
     */
    private void onClickFreeSend() {
        FlowerCollector.onEvent(mActivity, "click_send_on_ring_list");
        mThemeRequestHelper = new ThemeRequestHelper(mActivity, this);
        mThemeRequestHelper.requestThemes(true);
    }
    
    @Override
    public void onThemeRequestStart(int tipTextId, boolean canCancel) {
        
        // The tip text id doubles as the wait-dialog request id for 30 seconds.
        showWaitDialog(30000, true, tipTextId);
        
    }
    
    @Override
    public void onThemeRequestComplte(FreeSendThemeResult result) {
        
        // The wait dialog is reused with its timer restarted and request id 1101, or a new
        // 30-second dialog is shown with that id.
        if (mWaitDialog != null) {
            mWaitDialog.restartTimer();
            mWaitDialog.requestId = 1101;
        } else {
            showWaitDialog(30000, true, 1101);
        }
        
        mSendThemeResult = result;
        
        // Takes the first theme, so a reply with an empty theme list fails here.
        FreeSendTheme theme = (FreeSendTheme) result.mFreeSendThemeList.get(0);
        
        mSendSongThemeManager = SendSongThemeManager.getInstance();
        // The shared theme manager is reset and pointed at this entity before the theme loads, so
        // its callbacks come back here.
        mSendSongThemeManager.reset();
        mSendSongThemeManager.mListener = this;
        mSendSongThemeManager.setTheme(theme);
        
        mSendSongThemeManager.loadTheme(theme.mThemeId);
        
    }
        
    @Override
    public void onThemeRequestError(final String errorType, final String errorDesc) {
        
        // The error text is shown through a runnable on the UI thread.
        mActivity.runOnUiThread(new SearchResultViewEntity$ThemeRequestErrorRunnable(this, errorDesc));
        
    }
    
    @Override
    public void onThemeNoMore() {
        
    }
    
    @Override
    public void onThemeRequestMoreComplete(FreeSendThemeResult result) {
        
    }
    
    @Override
    public void onThemeLoadComplete(final ThemeLoadItem loadItem) {
        mActivity.runOnUiThread(new SearchResultViewEntity$ThemeLoadCompleteRunnable(this, loadItem));
        
    }
    
    final void gotoSendSongActivity(ThemeLoadItem loadItem) {
    }
    
    @Override
    public void onThemeLoadError(ThemeLoadItem loadItem) {

        mActivity.runOnUiThread(new SearchResultViewEntity$ThemeLoadErrorRunnable(this));
    }
    
    @Override
    public void onThemeLoadStart(ThemeLoadItem loadItem) {
        LogUtils.log("devuser", "主题图片下载开始...");

    }

    public void onShareRing(RingResItem ring) {
        
    }

    /**
     * Detail data that also keeps the ring item, so onActivityResult can restore
     * mCurPlayRingResItem after the detail screen.
     */
    static class SearchPlayDetailData extends BaseBLIVFragment.PlayDetailData
    {
      public RingResItem mRingItem;

      public SearchPlayDetailData(int playIndex, int playState, BaseAdapter adapter, NotificationRingItem notificationItem, RingResItem ringItem)
      {
        super(playIndex, playState, adapter, notificationItem);
        this.mRingItem = ringItem;
      }
    }
}
