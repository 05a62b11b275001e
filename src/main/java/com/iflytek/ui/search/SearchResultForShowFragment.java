/*
 * Shows ring search results for a keyword passed in through the fragment arguments, and lets the
 * user search again, page through results, play a ring, download it and set it. A first-page
 * search runs startSearch, then requestRing, then mRequestListener, then onSearchRingResult, then
 * initLayout, and falls back to a per-keyword cache when the request fails. Paging runs onRefresh,
 * then requestMoreRing, then mRequestMoreListener, then onSearchMoreResult, which merges each page
 * into mRingResult. Typing sends match-word requests whose replies refill the edit box's dropdown.
 * A finished download of mDownLoadItem ends in startSetRingtone, which applies the ring according
 * to mSettingType and hands a result back to the host activity.
 */
package com.iflytek.ui.search;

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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.ListHistoryEditText;
import com.iflytek.control.TextChangeListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.RingCheckDialog;
import com.iflytek.control.dialog.VipUpgradeDialog;
import com.iflytek.control.network.NetWorkListener;
import com.iflytek.control.network.RequestNetHelper;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.HttpLogHelper;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.querysearchmatchword.QuerySearchMatchWordResult;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.http.protocol.searchringandsuit.SearchRingRequest2;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.http.protocol.sethisandcheckring.SetHisRequest;
import com.iflytek.http.protocol.setlocalringbyid.SetLocalRingByIdRequest;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.PostSeekRingActivity;
import com.iflytek.ui.SearchFeedbackActivity;
import com.iflytek.ui.bussness.OnOpenDiyRingListener;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.viewentity.SelectMusicAdapter;
import com.iflytek.ui.viewentity.adapter.RingListAdapter3;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.KeyWordHistory;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.RingSetUtil;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchResultForShowFragment extends BaseBLIVFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, OnRefreshListener<ListView>,
        DownloadInfoListener, SearchLabelAdapter.OnSearchKeyWordsListener, SelectMusicAdapter.OnPlayItemListener,
        BackgroundPoolListener
{

    /**
     * The clear button is visible only while the box holds non-blank text; MyTextWatcher and
     * onClick keep its visibility in step with the search button's "搜索"/"取消" label.
     */
    View mClearBtn;
    TextView mSearchBtn;
    ListHistoryEditText mEditText;
    private ListView mHistorylistView;
    private ArrayAdapter<String> mHistoryListAdapter;
    private List<String> mHistoryWordList;
    /**
     * 伪搜索结果页面
     */
    private View mSearchFailedLayout;

    /**
     * 伪搜索结果-标题
     */
    private TextView mSearchFailedView;

    /**
     * 刷新
     */
    private  View mRetryBtn;

    /**
     * 伪搜索结果-列表
     */
    private ListView mRetrySearchListView;

    private View mSeekRingBtn;

    private LayoutInflater mInflater;

    /**
     * The structured key (keyword, singer, song) behind the current search. It is null after a
     * free-text search, and requestMoreRing then builds its paging request from mKeyWord instead.
     */
    private SearchKey mSearchKey;

    int mFromType; // 1:点击搜索按钮， 2:点击匹配词， 3:点击历史词， 4:点击热词

    private QueryKeywordsResult mKeyWordsResult;

    // 推荐的热词
    private List<String> mDefaultList;
    private String mClickText;
    /**
     * Text of the last search as it stood in the edit box. It is the cache key for search results
     * and is used by the failure text and the feedback screen.
     */
    private String mKeyWord;

    private PullToRefreshListView mRefreshView;
    RingListAdapter3 mAdapter;

    RequestHandler mMoreSuitReqHandler;
    RequestNetHelper mRequestNetHelper;
    QuerySearchMatchWordResult mSearchMatchWordResult;
    /**
     * Argument keys read in createView; the caller must put at least the SearchKey under
     * SEARCH_RESULT_KEY_SEARCHKEY.
     */
    public static final int REQUEST_CODE_SEARCH_RESULT_FOR_SETTING = 1024;
    public final static String KEY_SETTING_CONTACTINFO = "key_setting_contactinfo";
    public final static String SEARCH_RESULT_KEY_SEARCHKEY = "search_result_key_searchkey";
    public final static String SEARCH_RESULT_KEY_SETTINGTYPE = "search_result_key_settingtype";
    public final static String SEARCH_RESULT_KEY_RESULT_FROM = "search_result_key_from";


    // for setting
    public final static int SETTING_TYPE_COLORRING = 1; // 设置彩铃
    /**
     * mSettingType takes one of these values; startSetRingtone branches on it and convertSetType
     * maps it to a string code.
     */
    public final static int SETTING_TYPE_RINGRONE = 2; // 设置铃音
    public final static int SETTING_TYPE_NOTIFICATION = 3; // 设置消息铃声
    public final static int SETTING_TYPE_ALARM = 4; // 设置提示

    private int mSettingType = SETTING_TYPE_RINGRONE;

    /**
     * Result currently shown in the list. Paging appends to it in place, so the adapter built over
     * its mRingList sees new rows after notifyDataSetChanged.
     */
    private SearchRingResult mRingResult;

    private WebMusicItem mMusicItem;
    /**
     * Ring whose file startDownload fetches and whose id, type and audio URL the setting and stat
     * code use afterwards.
     */
    RingResItem mDownLoadItem;
    private WebDownloader mWebDownload;
    private RingResItem mPlayingItem;
    /**
     * Result of the search now running. startSearch clears it to null, and only a result that has
     * rings, fresh or cached, sets it again, so an empty reply falls through to the failure or
     * retry view.
     */
    private SearchRingResult mTempRingResult;

    private ContactInfo mContactInfo;
    private View mFeedBackLayout;
    private TextView mFeedBackTv;
    /**
     * Request code for the feedback screen; onActivityResult does not handle it.
     */
    private static final int ACTIVITYRESULT_QUERY_DETAIL = 101;

    // 加载热词，不足时使用默认热词
    private Runnable mLoadRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            QueryKeywordsResult result = CacheForEverHelper.getKeywords();
            if (result != null && result.size() >= 4)
            {
                mDefaultList = result.getList().subList(0, 4);
            }
            else
            {
                mDefaultList = initDataList();
            }
            mHandler.sendEmptyMessage(MSGID_INIT_HOTKEY_LAYOUT);
        }
    };

    /**
     * Player hook: a null item gives a null cache name; any other item must be a RingResItem.
     */
    @Override
    protected String formatAudioCacheFileName(Object item)
    {
        return item == null ? null : formatPlayCacheFileByRingItem((RingResItem) item);
    }

    @Override
    protected PlayableItem createPlayableItem(Object domainItem, String localPath)
    {
        return domainItem == null ? null : createPlayableItemByRingItem((RingResItem) domainItem, localPath);
    }

    /**
     * Match on object identity plus the play type equal to the inherited mCurPlayIndex; the type
     * argument is not compared.
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem playing, PlayableItem download, int type,
                                            int playType)
    {
        return playing == download && playType == mCurPlayIndex;
    }

    /**
     * Reads the search key, the setting type, the origin of the search and the optional contact
     * from the arguments before building the view, because initView starts the search straight
     * away with these values.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();
        mSearchKey = (SearchKey) bundle.getSerializable(SEARCH_RESULT_KEY_SEARCHKEY);
        if (mSearchKey == null)
            mActivity.finish();
        mKeyWord = mSearchKey.mFmtedName;
        mSettingType = bundle.getInt(SEARCH_RESULT_KEY_SETTINGTYPE);
        mFromType = bundle.getInt(SEARCH_RESULT_KEY_RESULT_FROM);
        mContactInfo = (ContactInfo) bundle
                .getSerializable(SearchResultForShowFragment.KEY_SETTING_CONTACTINFO);
        return initView(inflater);
    }

    /**
     * Builds the view, wires the listeners and starts the first search, so mSearchKey must already
     * be set when this runs.
     */
    @SuppressLint("InflateParams")
    private View initView(LayoutInflater inflater)
    {
        mInflater = inflater;
        View layout = mInflater.inflate(R.layout.search_result, null);
        mEditText = (ListHistoryEditText) layout.findViewById(R.id.search_edit);
        // 提示历史记录列表
        mHistorylistView = (ListView) layout.findViewById(R.id.history_text_listview);
        // The edit box shows its suggestions in this list; with a threshold of one, a single typed
        // character is enough to show it.
        mEditText.setAdapterView(mHistorylistView);
        mEditText.setOnItemClickListener(mItemClickListener);
        // 设置最小匹配词阈值
        mEditText.setThreshold(1);

        mClearBtn = layout.findViewById(R.id.clear_edit);
        mClearBtn.setOnClickListener(this);

        mSearchBtn = (TextView) layout.findViewById(R.id.search_btn);
        // A preset keyword is appended after clearing the box so the cursor ends after the text;
        // the button then reads "搜索", and with an empty box it reads "取消" and closes the screen.
        if (StringUtils.isNotEmpty((CharSequence) mKeyWord))
        {
            mEditText.setText("");
            mEditText.append(mKeyWord);
            mClearBtn.setVisibility(View.VISIBLE);
            mEditText.requestFocus();
            mSearchBtn.setText("搜索");
        }
        else
        {
            mClearBtn.setVisibility(View.INVISIBLE);
            mSearchBtn.setText("取消");
        }
        // Added after the preset text is placed, so filling the box in the step above does not go
        // through the watcher.
        mEditText.addTextChangedListener(
                new MyTextWatcher()
        );

        // Results list with pull-from-end paging; this fragment is both its refresh listener and
        // its scroll listener.
        mRefreshView = (PullToRefreshListView) layout.findViewById(R.id.search_list_view);
        mRefreshView.setClickBackTopListener(new ClickBackTopListener()
        {

            @Override
            public void onClickBackTop()
            {
                FlowerCollector.onEvent(mActivity, "back_top");
            }
        });
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setOnScrollListener(this);
        ((ListView) mRefreshView.getRefreshableView()).setFastScrollEnabled(false);

        // 搜索失败layout
        mSearchFailedLayout = layout.findViewById(R.id.search_failed_layout);
        // 搜索失败提示
        mSearchFailedView = ((TextView) layout.findViewById(R.id.search_failed));
        // 重新加载
        mRetryBtn = layout.findViewById(R.id.reload_search_result);
        // The retry button is shown only when a search timed out with nothing cached.
        mRetryBtn.setOnClickListener(this);

        // 头部
        mRetrySearchListView = ((ListView) layout.findViewById(R.id.search_listview));

        // 求铃声
        mSeekRingBtn = layout.findViewById(R.id.seekring);
        mSeekRingBtn.setOnClickListener(this);

        // 反馈
        mFeedBackLayout = layout.findViewById(R.id.feedback_layout);
        mFeedBackTv = (TextView) layout.findViewById(R.id.feedback);
        mFeedBackLayout.setOnClickListener(this);
        // The feedback row stays hidden until results run out or paging starts; see initLayout and
        // onRefresh.
        mFeedBackLayout.setVisibility(View.GONE);
        String strtmp = mActivity.getString(R.string.search_feedback_tips);
        SpannableString spanstr = new SpannableString(strtmp);
        // Everything from the marker word to the end of the tip string is coloured; if the marker
        // is missing the tip keeps its default colour.
        int index = strtmp.indexOf("告诉");
        if (index >= 0)
        {
            spanstr.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(
                    R.color.client_dull_red_color_sel)), index, strtmp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mFeedBackTv.setText(spanstr);

        mEditText.setOnEditorActionListener(this);
        mSearchBtn.setOnClickListener(this);

        // When the fragment already holds a result, the view is rebuilt from it without a new
        // request; otherwise the search from the arguments starts here.
        if (mRingResult != null)
        {
            onSearchRingResult(mRingResult, false);
        }
        else
        {
            startSearch(mSearchKey.keyword, mSearchKey.singer, mSearchKey.song);
        }
        return layout;
    }

    /**
     * Work run after the view exists: the box hint comes from remote config, hot words load
     * through mLoadRunnable, and the history adapter and text listener are attached.
     */
    @Override
    protected void onAsyncAction()
    {
        super.onAsyncAction();

        QueryConfigsResult config = MyApplication.getInstance().getConfigs();
        if (config != null)
        {
            String hint = config.mTextSearchHint;
            // An empty configured hint leaves the layout's own hint in place.
            if (!StringUtils.isEmpty((CharSequence) hint))
            {
                mEditText.setHint(hint);
            }
        }
        CacheForEverHelper.runAsync(mLoadRunnable);
        // Starts empty; changeDataSet later swaps in a new adapter holding the match words.
        mHistoryWordList = new ArrayList<String>();
        mHistoryListAdapter = new ArrayAdapter<String>(mActivity, R.layout.textsearchitem,
                mHistoryWordList);
        mEditText.setAdapter(mHistoryListAdapter);
        mHistoryListAdapter.setNotifyOnChange(true);
        mEditText.setOnTextChangedListener(mTextChangeListener);
    }

    // 0: 搜索主页； 1:搜索按钮搜索； 2:拼接词搜索； 3:历史记录搜索； 4: 热词推荐 ,5：搜索页面的更多结果
    private String wordFrom()
    {
        String from = null;
        switch (mFromType)
        {
            case 1:
            case 5:
                from = "2";
                break;
            case 0:
            case 4:
                from = "1";
                break;
            case 2:
                from = "3";
                break;
            case 3:
                from = "4";
                break;
        }
        return from;
    }

    // 是否为热点搜索lag
    private boolean isHotKey(String keyWord)
    {
        if (StringUtils.isEmpty((CharSequence) keyWord))
            return false;
        if (mKeyWordsResult == null)
            mKeyWordsResult = CacheForEverHelper.getKeywords();
        if (mKeyWordsResult == null || mKeyWordsResult.isEmpty())
            return false;
        for (String word : mKeyWordsResult.getList())
        {
            if (keyWord.equalsIgnoreCase(word))
                return true;
        }
        return false;
    }

    /**
     * 更换列表数据源
     */
    @SuppressLint("NewApi")
    public void changeDataSet(List<String> strings)
    {
        if (strings == null || strings.isEmpty())
            return;
        mEditText.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.textsearchitem, strings));
        // 更新下拉列表UI
        mEditText.refreshDropDown();
    }

    /**
     * 获取初始化热词数据
     */
    final List<String> initDataList()
    {
        ArrayList<String> defaultList = new ArrayList<String>();
        defaultList.add("来电");
        defaultList.add("短信");
        defaultList.add("搞笑");
        defaultList.add("经典");
        return defaultList;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Cancels everything still in flight: the match-word helper if one was ever created, the
     * logged requests including both search sender ids (-1 and -2), the paging and suit requests,
     * and playback.
     */
    @Override
    public void onDestroy()
    {
        if (mRequestNetHelper != null)
        {
            RequestNetHelper.cancelAll();
        }
        HttpLogHelper.INSTANCE.cancelRequest(-1);
        HttpLogHelper.INSTANCE.cancelRequest(196);
        HttpLogHelper.INSTANCE.cancelRequest(-2);
        super.onDestroy();
        cancelMoreRingRequest();
        cancelMoreSuitRequest();
        cancelRequest();
        stopPlayer();
        setPlayNotifiExitSecPgFlag();

    }

    @Override
    public CharSequence getTitle()
    {
        return "搜索结果";
    }

    /**
     * One handler for every button in the layout, told apart by comparing the view.
     */
    @Override
    public void onClick(View v)
    {
        if (v == mSearchBtn)
        {
            Editable editable = mEditText.getText();
            // A blank box means the button reads "取消", so the screen closes with RESULT_OK instead
            // of searching.
            if (editable == null || editable.toString().trim().equalsIgnoreCase(""))
            {
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
            else
            {
                // mFromType is set only after the search is sent, so the new value is used by
                // later paging requests and stats, not by this request.
                onSearchBtnClick();
                mFromType = 1;
            }
        }
        else if (v == mSeekRingBtn)
        {
            Intent intent = new Intent(mActivity, PostSeekRingActivity.class);
            ((AnimationActivity) mActivity).startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        }
        else if (v == mRetryBtn)
        {
            // Retry searches mKeyWord as plain text with no singer or song, and records it in
            // history again.
            KeyWordHistory.getInstance().addKeyWord(new SearchKey(mKeyWord));
            startSearch(mKeyWord, "", "");
            hideInputMethod();
        }
        else if (v == mClearBtn)
        {
            mEditText.setText("");
            mSearchBtn.setText("取消");
            // Clearing also shows the keyboard so the user can type a new query at once.
            InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, 0);
        }
        else if (v == mFeedBackLayout)
        {
            FlowerCollector.onEvent(mActivity, "click_enter_search_fb");
            Intent intent = new Intent(mActivity, SearchFeedbackActivity.class);
            intent.putExtra("search_key", mKeyWord);
            // The keyword type is passed only when a result exists.
            if (mRingResult != null)
                intent.putExtra("search_type", mRingResult.mKeyWordType);

            startActivityForResult(intent, ACTIVITYRESULT_QUERY_DETAIL, R.anim.push_down_in, R.anim.push_up_out);

        }
    }

    /**
     * An empty box shakes instead of searching. When the trimmed text equals the formatted name of
     * the current key, the structured key is reused with its singer and song; otherwise mSearchKey
     * is dropped and the text is searched as a plain keyword.
     */
    private void onSearchBtnClick()
    {
        CharSequence cs = mEditText.getText();
        if (StringUtils.isEmpty(cs))
        {
            Animation shake = AnimationUtils
                    .loadAnimation(mActivity, R.anim.shake);
            mEditText.startAnimation(shake);
        }
        else
        {
            mClickText = cs.toString().trim();
            KeyWordHistory keyWordHistory = KeyWordHistory.getInstance();
            if (mSearchKey != null && mClickText.equals(mSearchKey.mFmtedName))
            {
                keyWordHistory.addKeyWord(mSearchKey);
                startSearch(mSearchKey.keyword, mSearchKey.singer, mSearchKey.song);
            }
            else
            {
                mSearchKey = null;
                keyWordHistory.addKeyWord(new SearchKey(mClickText));
                startSearch(mClickText, "", "");
            }
        }
    }

    /**
     * True from the moment a paging request is sent until its reply, a timeout or a cancel; it
     * keeps a second page request from starting.
     */
    boolean mIsRequestingMore = false;

    /**
     * Returns true when a page request is already pending or was just sent, and false when there
     * is nothing to ask for. Paging needs a current result that reports more rows beyond its
     * current list size. With a structured key, that key must still match the result's keyword,
     * singer and song; otherwise no request is built and the flag is reset.
     */
    private boolean requestMoreRing()
    {
        if (mIsRequestingMore)
            return true;
        if ((mSearchKey == null && StringUtils.isEmpty((CharSequence) mKeyWord))
                || mAdapter == null || mRingResult == null || !mRingResult.hasMore(mRingResult.getRingListSize()))
            return false;
        mIsRequestingMore = true;

        SearchRingRequest2 request = null;
        if (mSearchKey != null)
        {
            if (StringUtils.isEqual(mSearchKey.keyword, mRingResult.mKeyWord)
                    && StringUtils.isEqual(mSearchKey.singer, mRingResult.mSinger)
                    && StringUtils.isEqual(mSearchKey.song, mRingResult.mSong))
            {
                request = new SearchRingRequest2(mSearchKey.keyword, mSearchKey.singer, mSearchKey.song,
                        mRingResult.mSearchType,
                        mRingResult.mSearchSid,
                        false, wordFrom(),
                        (String) null, true);
            }
        }
        else if (StringUtils.isNotEmpty((CharSequence) mKeyWord))
        {
            request = new SearchRingRequest2(mKeyWord, "", "",
                    mRingResult.mSearchType,
                    mRingResult.mSearchSid,
                    isHotKey(mKeyWord),
                    wordFrom(),
                    (String) null, true);
        }

        if (request == null)
        {
            mIsRequestingMore = false;
            return false;
        }
        // The next page is the current page index plus one, under the same page id; a result on
        // page 2 asks for page 3.
        request.setPageId(mRingResult.getPageId());
        request.setPageIndex(mRingResult.getPageIndex() + 1);
        request.senderId = SEARCH_MORE_RING_REQUEST_CODE;
        // A 60-second timer under the paging sender id; onTimeout clears the flag and cancels the
        // request if no reply comes first.
        startTimer(SEARCH_MORE_RING_REQUEST_CODE, 60 * 1000);
        RequestSender2.build(request, mRequestMoreListener).execute();
        return true;
    }

    /**
     * Paging replies. Both branches clear mIsRequestingMore before handling the reply, so a later
     * pull can page again.
     */
    VolleyResponseListener mRequestMoreListener = new VolleyResponseListener()
    {
        @Override
        public void onVolleyResponse(BaseResult result, int sender, boolean timeout, StatInfo2 stat)
        {
            switch (sender)
            {
                case SEARCH_MORE_RING_REQUEST_CODE://更多结果
                    if (timeout || result == null)
                    {
                        mIsRequestingMore = false;
                        onSearchMoreResult(null);
                    }
                    else if (result != null)
                    {
                        mIsRequestingMore = false;
                        onSearchMoreResult((SearchRingResult) result);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Always ends the pull animation. A null result gives a network toast. A successful page is
     * merged into mRingResult and its rows appended, then paging is switched off with a no-more
     * footer, or left on, depending on hasMore. A failed reply turns paging off only for return
     * code "1201".
     */
    final void onSearchMoreResult(SearchRingResult searchResult)
    {
        mRefreshView.onRefreshComplete();
        if (searchResult == null)
        {
            toast(R.string.network_exception_retry_later,
                    "SearchResultViewEntity::1");
        }
        else if (searchResult.requestSuccess())
        {
            filterColorring(searchResult);
            mRingResult.merge(searchResult);
            mRingResult.addRingList(searchResult.mRingList);
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();

            if (mRingResult == null || !mRingResult.hasMore(mRingResult.getRingListSize()))
            {
                mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                mRefreshView.showNoMoreFooter();
            }
            else
            {
                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
        else
        {
            if ("1201".equals(searchResult.getReturnCode()))
            {
                mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                mRefreshView.showNoMoreFooter();
            }
        }
    }

    /**
     * Also resets the in-flight flag and the pull animation, so a cancelled page does not leave
     * the list stuck in refreshing.
     */
    private void cancelMoreRingRequest()
    {
        HttpLogHelper.INSTANCE.cancelRequest(SEARCH_MORE_RING_REQUEST_CODE);
        stopTimer(SEARCH_MORE_RING_REQUEST_CODE);
        mIsRequestingMore = false;
        mRefreshView.onRefreshComplete();
    }

    private void cancelMoreSuitRequest()
    {
        if (mMoreSuitReqHandler != null)
        {
            mMoreSuitReqHandler.cancel();
            mMoreSuitReqHandler = null;
        }
    }

    /**
     * Does nothing when keyword, singer and song are all empty. The request uses the keyword
     * argument; mKeyWord takes the current text of the box.
     */
    private void startSearch(String keyword, String singer, String song)
    {
        mEditText.hideHistoryList();
        if (!StringUtils.isEmpty((CharSequence) keyword) || !StringUtils.isEmpty((CharSequence) singer)
                || !StringUtils.isEmpty((CharSequence) song))
        {
            cancelMoreRingRequest();
            cancelMoreSuitRequest();
            mTempRingResult = null;
            Editable editable = mEditText.getText();
            if (editable != null)
                mKeyWord = editable.toString();

            // A running download of an old row is stopped because the list is about to be
            // replaced.
            stopDownloadUpdata();

            requestRing(keyword, singer, song);
        }
    }

    /**
     * 搜索彩铃
     */
    private static final int SEARCH_RING_REQUEST_CODE = -1;
    /**
     * Sender ids tag requests so the shared listeners, onCancel, onTimeout and onDestroy can tell
     * the first-page search (-1) from paging (-2).
     */
    private static final int SEARCH_MORE_RING_REQUEST_CODE = -2;
    /**
     * First-page replies. A timeout or a null result is passed on as (null, true), which lets
     * onSearchRingResult try the cache and show the retry button.
     */
    VolleyResponseListener mRequestListener = new VolleyResponseListener()
    {
        @Override
        public void onVolleyResponse(BaseResult result, int sender, boolean timeout, StatInfo2 stat)
        {
            switch (sender)
            {
                case SEARCH_RING_REQUEST_CODE:
                    dismissWaitDialog();
                    if (timeout || result == null)
                    {
                        onSearchRingResult(null, true);
                    }
                    else
                    {
                        onSearchRingResult((SearchRingResult) result, false);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 隐藏输入法
     */
    final void hideInputMethod()
    {
        InputMethodManager imm = (InputMethodManager) this.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 初始化显示
     */
    private void initLayout(SearchRingResult searchResult, boolean timeout)
    {
        if (searchResult != null && searchResult.ringSize() > 0)
        {
            mRetryBtn.setVisibility(View.GONE);
            mRingResult = searchResult;
            switchToListViewOrSearchFailedPad(true, mKeyWord);
            setRingListAdapter();

            if (mRingResult == null || !mRingResult.hasMore(mRingResult.getRingListSize()))
            {
                mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                mRefreshView.showNoMoreFooter();
                mFeedBackLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                mFeedBackLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            if (timeout)
            {
                mSearchFailedLayout.setVisibility(View.GONE);
                mRefreshView.setVisibility(View.GONE);
                mRetryBtn.setVisibility(View.VISIBLE);
            }
            else
            {
                mRetryBtn.setVisibility(View.GONE);
                switchToListViewOrSearchFailedPad(false, mKeyWord);
            }
        }
    }

    /**
     * Download state 1 means downloading; stopping moves it to 2, the state in which progress
     * callbacks are ignored.
     */
    private void stopDownloadUpdata()
    {
        if (mAdapter != null && mAdapter.getDownloadState() == 1)
        {
            stopDownload();
            mAdapter.setDownloadState(2);
        }
    }

    /**
     * Always the first page: search type "1" and no search sid. The wait dialog gets the same
     * sender id and a 60-second timeout so onCancel and onTimeout can match it.
     */
    private void requestRing(String keyword, String singer, String song)
    {
        SearchRingRequest2 request = new SearchRingRequest2(keyword, singer, song, "1", null,
                isHotKey(keyword), wordFrom(), null, true);

        request.senderId = SEARCH_RING_REQUEST_CODE;
        RequestSender2.build(request, mRequestListener).execute();
        showWaitDialog(true, 60 * 1000, request.senderId);

    }

    /**
     * 处理搜索结果
     */
    final void onSearchRingResult(SearchRingResult searchResult, boolean timeout)
    {
        mFeedBackLayout.setVisibility(View.GONE);
        mEditText.hideHistoryList();
        if (searchResult == null || !searchResult.requestSuccess())
        {
            SearchRingResult cached = CacheForEverHelper.getSearchRing(mKeyWord);
            if (cached != null)
                searchResult = cached;
        }
        else
        {
            if (searchResult.ringSize() > 0)
                CacheForEverHelper.saveSearchRing(mKeyWord, searchResult);
        }
        // Only a result with rings updates mRingResult and mTempRingResult; an empty success keeps
        // the earlier mRingResult, which onKeyDown uses to return to the old list.
        if (searchResult != null && searchResult.ringSize() > 0)
        {
            filterColorring(searchResult);
            mRingResult = searchResult;
            mTempRingResult = searchResult;
        }
        // 初始化显示
        initLayout(mTempRingResult, timeout);
    }

    /**
     * 为铃音结果列表设置适配器
     */
    private void setRingListAdapter()
    {
        // Playback stops before a new adapter replaces the old one.
        if (mRingResult == null)
        {
            mRingResult = new SearchRingResult();
        }

        stopPlay();

        mAdapter = new RingListAdapter3(mActivity,
                mRingResult.mRingList,
                this,
                5,
                0,
                (ListView) mRefreshView.getRefreshableView(),
                false);

        mRefreshView.setAdapter(mAdapter);
    }

    private void cancelRequest()
    {
        HttpLogHelper.INSTANCE.cancelRequest(SEARCH_RING_REQUEST_CODE);
    }

    /**
     * When the user dismisses the wait dialog, the dialog's requestId tells which request to
     * cancel; only the first-page search is cancelled here.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        WaitDialog waitDialog = (WaitDialog) dialog;
        int senderId = waitDialog.requestId;
        switch (senderId)
        {
            case SEARCH_RING_REQUEST_CODE:
                cancelRequest();
                break;
        }
    }

    /**
     * Dismisses the dialog, cancels the timed-out request by sender id, then always shows the
     * timeout toast.
     */
    @Override
    public void onTimeout(WaitDialog waitDialog, int senderId)
    {
        super.onTimeout(waitDialog, senderId);
        dismissWaitDialog();
        switch (senderId)
        {
            case SEARCH_MORE_RING_REQUEST_CODE:
                mIsRequestingMore = false;
                cancelMoreRingRequest();
                break;
            case SEARCH_RING_REQUEST_CODE:
                cancelRequest();
                break;
        }
        toast(R.string.network_timeout, "SearchResultViewEntity::3");
    }

    @Override
    protected void onPlayerError(String oper)
    {
        super.onPlayerError(oper);
        if (mAdapter != null)
        {
            mAdapter.setPlayIndex(-1);
        }
    }

    /**
     * Clears the playing row mark and redraws so the row's play state resets.
     */
    @Override
    protected void onPlayerStopped()
    {
        super.onPlayerStopped();
        if (mAdapter != null)
        {
            mAdapter.setPlayIndex(-1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter refresh is posted through mHandler instead of run in the callback.
     */
    @Override
    protected void onPlayerStarted()
    {
        super.onPlayerStarted();
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A null or failed result goes to the error path with code -1; success posts
     * MSGID_LOVE_RING_TOAST after one second.
     */
    @Override
    public void onBackgroundPoolRequestCompleted(final BaseResult result, int type, final String oper, final Object obj)
    {
        if (result == null || result.requestFailed())
        {
            onBackgroundPoolRequestError(-1, type, oper, obj);
        }
        else
        {
            mHandler.sendEmptyMessageDelayed(MSGID_LOVE_RING_TOAST, 1000);
        }
    }

    @Override
    public void onBackgroundPoolRequestError(int errorCode, int type, final String oper, final Object obj)
    {
        switch (type)
        {
            // Only request type 133 is handled; its failure is rolled back through the handler.
            case 133:
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onSetOrCancelLikeFailed(oper, obj);
                    }
                });
                break;
        }
    }

    /**
     * 喜欢失败
     *
     * @param str 错误提示
     * @param obj 请求参数
     */
    final void onSetOrCancelLikeFailed(String str, Object obj)
    {
        RingResItem ringItem = (RingResItem) obj;
        if (ringItem != null)
        {
            if (ringItem.isLike())
            {
                ringItem.addLikeCount(-1);
            }
            else
            {
                ringItem.addLikeCount(1);
            }
            ringItem.setLike(!ringItem.isLike());
            mAdapter.notifyDataSetChanged();
            toast(str);
        }
    }

    /**
     * Handler message ids; MSGID_INIT_HOTKEY_LAYOUT is sent by mLoadRunnable once mDefaultList is
     * set.
     */
    public static final int MSG_REFRESH_COMPLETE = 100001;
    public static final int MSGID_LOVE_RING_TOAST = 100002;
    private final int MSGID_INIT_HOTKEY_LAYOUT = 100003;

    @Override
    protected void handleOtherCommand(int what)
    {
        super.handleOtherCommand(what);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply from any child screen is ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            return;
        }
        if (requestCode == 102 && resultCode == 1)
        {
            toast("对不起，由于某种原因设置联系人来电失败了");
        }
    }

    /**
     * Switches between the results list and the "0 results" pad; the pad text is built from the
     * keyword given.
     */
    private void switchToListViewOrSearchFailedPad(boolean listview, String keyword)
    {
        if (listview)
        {
            mSearchFailedLayout.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
        }
        else
        {
            mSearchFailedLayout.setVisibility(View.VISIBLE);
            mSearchFailedView.setText(formatSearchFialed(keyword));
            mRefreshView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "搜索“<word>”，0条结果" in grey, with the quoted word recoloured. Words longer than 10
     * characters are cut to 10 plus "...". The accent span covers 2 to length+4, that is the
     * opening quote, the word and the closing quote. For "abc", length 3 gives end 7, covering
     * characters 2 to 6. A null keyword falls back to mClickText, then to one space.
     */
    private CharSequence formatSearchFialed(String keyword)
    {
        if (keyword == null)
            keyword = mClickText;
        if (keyword == null)
            keyword = " ";
        String text;
        int len = keyword.length();
        if (len > 10)
        {
            text = keyword.substring(0, 10) + "...";
            len = text.length();
        }
        else
        {
            text = keyword;
            len = keyword.length();
        }
        len += 2;
        int end = len;
        end += 2;
        String txt = String.format("搜索“%s”，0条结果", text);
        SpannableString ss = new SpannableString(txt);
        ss.setSpan(new ForegroundColorSpan(Color
                .parseColor("#5a5a5a")), 0, txt.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color
                .parseColor("#f562b0")), 2, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Back first leaves the failure pad when an earlier result and adapter exist; otherwise it
     * stops playback and closes the activity. The back key is always consumed, and other keys go
     * to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean prevent = true;
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
        {
            if (mSearchFailedLayout.getVisibility() == View.VISIBLE && mRingResult != null && mAdapter != null)
            {
                switchToListViewOrSearchFailedPad(true, null);
            }
            else
            {
                stopPlayer();
                mActivity.finish();
            }
        }
        else
        {
            prevent = super.onKeyDown(keyCode, event);
        }
        return prevent;
    }

    public void stopPlay()
    {
        stopPlayer();
    }

    /**
     * When no page can be requested, the pull is ended half a second later with a "no more" toast.
     * If a request is already pending, the pull just stays open. A page that was sent shows the
     * feedback row.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        if (!requestMoreRing())
        {
            if (!mIsRequestingMore)
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_COMPLETE, 500);
        }
        else
        {
            mFeedBackLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * MSG_REFRESH_COMPLETE ends the pull and toasts; MSGID_INIT_HOTKEY_LAYOUT fills the failure
     * pad's label list from mDefaultList.
     */
    @Override
    protected void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case MSG_REFRESH_COMPLETE:
                mRefreshView.onRefreshComplete();
                toastNoMore();
                break;
            case MSGID_INIT_HOTKEY_LAYOUT:
                // 为列表设置适配器
                SearchLabelAdapter adapter = new SearchLabelAdapter(mActivity, mDefaultList, this);
                mRetrySearchListView.setAdapter(adapter);
                break;
        }
    }

    /**
     * Item click on the hot-word list: the position is bounds-checked against mDefaultList, then
     * that word is recorded in history and searched as plain text.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (mDefaultList == null)
            return;

        if (position < 0 || position >= mDefaultList.size())
            return;

        mClickText = mDefaultList.get(position);
        // 添加历史数据
        KeyWordHistory.getInstance().addKeyWord(new SearchKey(mClickText));
        startSearch(mClickText, "", "");
    }

    /**
     * 通知彩铃适配器
     */
    @Override
    public void notifySetColorRingAdapter()
    {
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击热词调用接口
     */
    @Override
    public void onClickKeyWord(String keyWord)
    {
        mClickText = keyWord;
        mEditText.setText(mClickText);
        mCanShowAssociate = false;
        mEditText.setSelection(mClickText.length());
        // 添加历史数据
        KeyWordHistory.getInstance().addKeyWord(new SearchKey(mClickText));
        startSearch(mClickText, "", "");
    }

    /**
     * Allows match-word replies to open the dropdown. It is set on each non-empty text change and
     * cleared when a search is started from a hot word or from the keyboard.
     */
    boolean mCanShowAssociate = true;
    /**
     * Each non-empty text change sends a match-word request for the trimmed text; the helper is
     * created on first use. Empty text sends nothing.
     */
    private TextChangeListener mTextChangeListener = new TextChangeListener()
    {

        public void beforeEditTextChange(String str)
        {
        }

        /**
         * EditText的文字改变后，替换数据源
         */
        @Override
        public void afterEditTextChange(String str)
        {
            if (!StringUtils.isEmpty((CharSequence) str))
            {
                // 发起网络请求，替换数据源
                mCanShowAssociate = true;
                if (mRequestNetHelper == null)
                    mRequestNetHelper = new RequestNetHelper();

                mRequestNetHelper.requestMatchWords(str.trim(), mNetWorkListener);
            }
        }
    };

    /**
     * Match-word replies. A network error shows the existing list if the box is still being
     * edited. A success is applied only while editing, association is allowed and the reply's
     * keyword equals the box's trimmed text, so a late reply for "ab" is dropped once the box
     * reads "abc".
     */
    NetWorkListener mNetWorkListener = new NetWorkListener()
    {

        @Override
        public void onNetWorkError(String oper, String keyword)
        {
            if (mEditText.isEditingMode())
                mEditText.showHistoryList();
        }

        @Override
        public void onNetWorkComplete(QuerySearchMatchWordResult mResult)
        {
            if (!mEditText.isEditingMode())
            {
                mEditText.hideHistoryList();
            }
            else
            {
                if (mCanShowAssociate && mEditText.getAdapter() != null
                        && mEditText.getText() != null && mResult.mKeyWord.equals(mEditText.getText().toString().trim()))
                {
                    mSearchMatchWordResult = mResult;
                    changeDataSet(mResult.mKeyWordList);
                    mEditText.showHistoryList();
                }
            }
        }
    };

    /**
     * Keeps the clear button and the search/cancel label in step with whether the text is blank;
     * whitespace-only text counts as blank.
     */
    private class MyTextWatcher implements TextWatcher
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            if (s == null || s.toString().trim().equalsIgnoreCase(""))
            {
                mClearBtn.setVisibility(View.INVISIBLE);
                mSearchBtn.setText("取消");
            }
            else
            {
                mClearBtn.setVisibility(View.VISIBLE);
                mSearchBtn.setText("搜索");
            }
        }

    }

    /**
     * Clicking a suggestion takes the SearchKey at the same position in the last reply's
     * mTipWordsList, hides the keyboard and searches it as a structured key. The click is ignored
     * when the adapter, the clicked item or the tip list is missing, or the item is not a String.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
    {

        /**
         * 选择匹配词后的处理--跟点击搜索按钮一样弹出铃声列表
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            ListAdapter adapter = (ListAdapter) parent.getAdapter();
            // 获得该匹配词
            if (adapter == null)
                return;
            Object object = adapter.getItem(position);
            if (object == null || !(object instanceof String))
                return;
            if (mSearchMatchWordResult == null || mSearchMatchWordResult.mTipWordsList == null || mSearchMatchWordResult.mTipWordsList.isEmpty())
                return;

            // 根据position获取数据源的序号
            SearchKey searchKey = mSearchMatchWordResult.mTipWordsList.get(position);
            if (searchKey == null)
                return;
            // 隐藏输入法
            hideInputMethod();
            // 开始搜索
            searchKeyWord(searchKey);
            // Set after the search is sent, as in onClick, so it marks later paging and stats.
            mFromType = 2;
        }
    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount)
    {
    }

    /**
     * True while a touch scroll or fling is under way, so the keyboard is hidden once per gesture
     * instead of on every state change; an idle state clears it.
     */
    private boolean mHandleInputMethod;
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        {
            if (!mHandleInputMethod)
            {
                hideInputMethod();
            }
            mHandleInputMethod = true;
        }
        else
        {
            mHandleInputMethod = false;
        }
    }


    /**
     * 开始查找输入词的铃音集合
     */
    final void searchKeyWord(SearchKey searchKey)
    {
        KeyWordHistory.getInstance().addKeyWord(searchKey);
        mSearchKey = searchKey;
        startSearch(searchKey.keyword, searchKey.singer, searchKey.song);
    }

    /**
     * 给软键盘添加监听器--点击软键盘搜索按钮的处理
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {

        // Handles the keyboard's search action and IME_NULL the same way. The keyboard is hidden
        // through the window that has focus, then the text is searched as if the search button had
        // been pressed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)
        {
            /*
             * 隐藏软键盘
			 */
            InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            onSearchBtnClick();
            mCanShowAssociate = false;
            mFromType = 1;
            return true;
        }
        return false;
    }

    /**
     * Sends a search stat for one ring. The button type is mFromType + 1 (2 gives "3"), and the
     * original-word flag is "1" for a hot keyword. The stat result copies sid, keyword and total
     * from mRingResult with search type "5", so mRingResult must not be null here.
     */
    private void analyseSearchEvt(String wksrc, RingResItem ringItem, int index)
    {
        String search_orig_word = "0";
        if (isHotKey(mKeyWord))
        {
            search_orig_word = "1";
        }

        String search_clk_btn_type = String.valueOf(mFromType + 1);

        SearchRingResult result = new SearchRingResult();
        result.mSearchSid = mRingResult.mSearchSid;
        result.mKeyWord = mRingResult.mKeyWord;
        result.mSearchType = "5";
        result.setTotal(mRingResult.getTotal());

        StatHelper.getInstance().onSearchEvent(result, "8", search_clk_btn_type, search_orig_word, ringItem, String.valueOf(index), wksrc);
    }

    /**
     * After a colour ring is set, reports the set event for the ring being set; the code depends
     * on mSetType.
     */
    @Override
    public void onSetColorringSuccess(S_task_syncResult result, StatInfo2 stat, String costTime)
    {
        super.onSetColorringSuccess(result, stat, costTime);
        if (mSetType == "2")
            analyseSearchEvt("40", mSetColoRingInfo, mAdapter.getDownloadIndex());
        else
            analyseSearchEvt("41", mSetColoRingInfo, mAdapter.getDownloadIndex());
    }

    @Override
    public void onSetColorringOrderDiySuccess()
    {
        analyseSearchEvt("42", mSetColoRingInfo, mAdapter.getDownloadIndex()); // wksrc 搜索循环铃音
    }

    /**
     * Runs on the UI thread: an empty URL shows a failure toast, and with no network nothing
     * happens.
     */
    @Override
    protected void onDownloadRingring(final String url)
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (url == null || "".equals(url.trim()))
                {
                    toast("设置失败，请稍后再试");
                    return;
                }

                // 添加判断网络的处理
                if (NetworkUtils.isNetworkAvailable(mActivity))
                {
                    startDownload();
                }
            }
        });

    }

    /**
     * Downloads mDownLoadItem into the ring directory, named after its title, with this fragment
     * as the progress listener. Without an item or a URL nothing starts. mMusicItem keeps the file
     * name that onDownloadCompleted uses to find the file.
     */
    final void startDownload()
    {
        String url = null;
        if (mDownLoadItem != null)
        {
            url = getDownloadUrl(mDownLoadItem);
        }
        if (!StringUtils.isEmpty((CharSequence) url))
        {
            String name = "";
            if (mDownLoadItem != null)
            {
                name = getRingTitle(mDownLoadItem, url);
            }
            mMusicItem = new WebMusicItem();
            mMusicItem.setFileDownloadUrl(url);
            mMusicItem.setFileName(name);

            mWebDownload = new WebDownloader(mMusicItem, mActivity,
                    StoragePathHelper.getInstance().getRingDirectory(), true);
            mWebDownload.setDownloadInfoListener(this);
            mWebDownload.startAsync();

        }
    }

    /**
     * Plays or stops the ring at the position. The row is marked as playing, and a play stat sent,
     * only when playOrStop returns 1.
     */
    @Override
    public void onPlayItem(int position, int source)
    {
        if (mRingResult != null && mRingResult.mRingList != null && !mRingResult.mRingList.isEmpty())
        {
            mPlayingItem = mRingResult.mRingList.get(position);
            if (mPlayingItem != null && 1 == playOrStop(mPlayingItem, 5, position))
            {
                mAdapter.setPlayIndex(position);

                analyseSearchEvt("3", mPlayingItem, position); // 统计播放结果
            }
        }
    }

    /**
     * Hands the chosen ring back to the calling activity under "search_item", with wksrc "8", and
     * closes the screen.
     */
    @Override
    public void onSetItem(int position, int source)
    {
        Intent setIntent = new Intent();
        setIntent.putExtra("wksrc", "8");
        setIntent.putExtra("search_item", mRingResult.mRingList.get(position));
        mActivity.setResult(Activity.RESULT_OK, setIntent);
        mActivity.finish();
    }

    /**
     * Maps a setting type to a string code: colour ring "0", ringtone "1", notification "2", alarm
     * "5", anything else null.
     */
    private String convertSetType(int type)
    {
        String result = null;
        switch (type)
        {
            case SETTING_TYPE_COLORRING:
            {
                result = "0";
                break;
            }
            case SETTING_TYPE_RINGRONE:
            {
                result = "1";
                break;
            }
            case SETTING_TYPE_NOTIFICATION:
            {
                result = "2";
                break;
            }
            case SETTING_TYPE_ALARM:
            {
                result = "5";
                break;
            }
        }
        return result;
    }

    @Override
    public void onClickItem(int position, int source)
    {
        onPlayItem(position, source);

    }

    /**
     * Returns the file path and ring name to the caller with RESULT_OK and closes the screen.
     */
    private void onSetOK(String path, String audioName)
    {
        Intent setIntent = new Intent();
        setIntent.putExtra("setting_ring_path", path);
        setIntent.putExtra("setting_ring_name", audioName);
        mActivity.setResult(Activity.RESULT_OK, setIntent);
        mActivity.finish();
    }

    /**
     * Toggles the download: state 1 stops it and moves to 2; any other state starts a download and
     * moves to 1.
     */
    @Override
    public void onClickDownloadCtl(int position, int type)
    {

        if (mAdapter.getDownloadState() == 1)
        {
            stopDownload();
            mAdapter.setDownloadState(2);
        }
        else
        {
            startDownload();
            mAdapter.setDownloadState(1);
        }

    }

    private void stopDownload()
    {
        if (mWebDownload != null)
        {
            mWebDownload.stopDownload();
            mWebDownload = null;
        }
    }

    /**
     * Resets the progress to zero and sets state 1 on the UI thread.
     */
    @Override
    public void onDownloadStarted(WebMusicItem musicItem)
    {
        mActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (mAdapter != null)
                {
                    mAdapter.updateDownloadProgress(0, 0);
                    mAdapter.setDownloadState(1);
                }
            }
        });
    }

    /**
     * Progress sizes are read on the calling thread and applied on the UI thread. They are skipped
     * once the state is 2, so a callback that arrives after the user stopped the download does not
     * redraw progress.
     */
    @Override
    public void onProgress(WebMusicItem musicItem)
    {
        if (musicItem == null || mActivity == null || mAdapter == null)
            return;
        final int currentDownloadingSize = musicItem.getCurrentDownloadingSize();
        final int fileLength = musicItem.getFileLength();
        LogUtils.debug("XXXXX", "进度：" + currentDownloadingSize + "/"
                + fileLength);
        mActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {

                if (mAdapter.getDownloadState() != 2)
                {
                    mAdapter.updateDownloadProgress(currentDownloadingSize, fileLength);
                }
            }
        });

    }

    /**
     * Resets the row to state 0 with no downloading index. A connection error shows the busy
     * toast; any other error shows the check-network toast.
     */
    @Override
    public void onError(final boolean isConnection)
    {
        if (mAdapter != null)
        {
            mActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    mAdapter.updateDownloadProgress(0, 0);
                    mAdapter.setDownloadState(0);
                    mAdapter.setDownLoadingIndex(-1);
                    LogUtils.debug("XXXXX", "onError设置为DOWNLOAD_SELECT");
                    if (isConnection)
                    {
                        toast(R.string.system_busy,
                                "SearchResultViewEntity::4");
                    }
                    else
                    {
                        toast(R.string.network_disable_please_check_it,
                                "SearchResultViewEntity::7");
                    }
                }
            });
        }

    }

    /**
     * Same reset as onError, with a no-storage toast.
     */
    @Override
    public void onSdcardSpaceError()
    {
        if (mAdapter != null)
        {
            mActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    mAdapter.updateDownloadProgress(0, 0);
                    mAdapter.setDownloadState(0);
                    mAdapter.setDownLoadingIndex(-1);
                    LogUtils.debug("XXXXX",
                            "onSdcardSpaceError设置为DOWNLOAD_SELECT");
                    toast(R.string.sd_no_storage_tips,
                            "SearchResultViewEntity::5");
                }
            });
        }
    }

    /**
     * Same reset as onError, with a check-storage toast.
     */
    @Override
    public void onSdcardInvalid()
    {
        if (mAdapter != null)
        {
            mActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    mAdapter.updateDownloadProgress(0, 0);
                    mAdapter.setDownloadState(0);
                    mAdapter.setDownLoadingIndex(-1);
                    LogUtils.debug("XXXXX",
                            "onSdcardInvalid设置为DOWNLOAD_SELECT");

                    toast(R.string.please_check_sd,
                            "SearchResultViewEntity::6");
                }
            });
        }
    }

    public void onProgressMax()
    {

    }

    /**
     * Resets the row, then builds the path as the ring directory plus the stored file name. The
     * ring is set only if that file exists; otherwise nothing more happens.
     */
    @Override
    public void onDownloadCompleted()
    {
        if (mAdapter != null && mMusicItem != null && mActivity != null)
        {
            mActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    mAdapter.setDownloadState(0);
                    mAdapter.setDownLoadingIndex(-1);
                    mAdapter.notifyDataSetChanged();
                    String audioName = mMusicItem.getFileName();
                    LogUtils.debug("devuser", "铃音文件路径：" + audioName);
                    String path = StoragePathHelper.getInstance().getRingDirectory()
                            + audioName;
                    File file = new File(path);
                    if (file.exists())
                    {
                        startSetRingtone(file, audioName, path);
                    }
                }
            });
        }
    }

    /**
     * Drops the extension from the display name when the dot is not the first character:
     * "song.mp3" becomes "song", while ".mp3" stays as it is. Each setting type calls its own
     * RingSetUtil method and chooses its toasts. A successful set with a download item queues a
     * set-history request and reports the set, then finishes through onSetOK.
     */
    final void startSetRingtone(File file, String audioName,
                                String path)
    {
        int dotIndex = audioName.lastIndexOf('.');
        if (dotIndex > 0)
        {
            audioName = audioName.substring(0, dotIndex);
        }
        int successTip = -1;
        int failedTip = -1;
        boolean success = false;

        if (this.mSettingType == SETTING_TYPE_RINGRONE)
        {
            success = RingSetUtil.setAlarmRing(
                    mActivity,
                    file.getAbsolutePath(), audioName, AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
            failedTip = R.string.set_alarm_failed;
            successTip = R.string.set_alarm_success;
            if (success && mDownLoadItem != null)
            {
                analyseSearchEvt("12", mDownLoadItem, mAdapter.getDownloadIndex()); // wksrc
                successTip = R.string.set_alarm_success;
            }
        }
        else if (this.mSettingType == SETTING_TYPE_NOTIFICATION)
        {
            success = RingSetUtil.setSmsRing(
                    mActivity,
                    file.getAbsolutePath(), audioName, AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
            failedTip = R.string.set_sms_failed;
            successTip = R.string.set_sms_success;
            if (success && mDownLoadItem != null)
            {
                analyseSearchEvt("13", mDownLoadItem, mAdapter.getDownloadIndex()); // wksrc
                successTip = R.string.set_sms_success;
            }
        }
        else if (this.mSettingType == SETTING_TYPE_ALARM)
        {
            success = RingSetUtil.setNotificationRing(
                    mActivity,
                    file.getAbsolutePath(), audioName, AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
            failedTip = R.string.set_notifi_failed;
            successTip = R.string.set_notifi_success;
            if (success && mDownLoadItem != null)
            {
                analyseSearchEvt("43", mDownLoadItem, mAdapter.getDownloadIndex()); // wksrc
                successTip = R.string.set_notifi_success;
            }
        }
        else if (this.mSettingType == SETTING_TYPE_COLORRING)
        {
            // With a contact id, only that contact's ring is set and the cached contact list
            // updated. Without one, the call ring is set, contacts are reloaded and a check dialog
            // is shown.
            if (mContactInfo != null && mContactInfo.getId() != null)
            {
                success = RingSetUtil.setContactRing(
                        mActivity,
                        file.getAbsolutePath(), audioName, mContactInfo.getId(), AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
                if (success)
                {
                    // 更新联系人列表
                    updateContactList(file.getAbsolutePath(), audioName);
                    if (mDownLoadItem != null)
                    { // wksrc 设置联系人铃音
                        analyseSearchEvt("14", mDownLoadItem, mAdapter.getDownloadIndex());
                    }
                }
            }
            else
            {
                success = RingSetUtil.setCallRing(
                        mActivity,
                        file.getAbsolutePath(), audioName, AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
                if (success)
                {
                    // 初始化联系人数据
                    ContactDataManager.getInstance().reloadContacts();
                    if (mDownLoadItem != null)
                    { // wksrc 设置来电铃音
                        analyseSearchEvt("11", mDownLoadItem, mAdapter.getDownloadIndex());
                    }
                    RingCheckDialog.show(mActivity, audioName, mDownLoadItem.getId(), mDownLoadItem.getAudioUrl(), true);
                }
            }

            // For a named contact the result is handled here and the method returns, so the
            // set-history request and the success toast below are skipped.
            if (mContactInfo == null || StringUtils.isEmpty((CharSequence) mContactInfo.mName))
            {
                successTip = R.string.set_special_ringring_success;
                failedTip = R.string.set_ringring_failed;
            }
            else
            {
                if (success)
                {
                    onSetOK(file.getAbsolutePath(), audioName);
                    return;
                }
                else
                {
                    toast(R.string.set_ringring_failed);
                    LogUtils.debug("toast", "SelectRingViewEntity::11");
                    return;
                }
            }
        }

        if (success)
        {
            if (mDownLoadItem != null)
            {
                // Setting type mapped to the history code: colour ring "1", notification "2",
                // ringtone "3", alarm "4".
                String setType = "1";
                if (this.mSettingType == SETTING_TYPE_COLORRING)
                {
                    setType = "1";
                }
                else if (this.mSettingType == SETTING_TYPE_NOTIFICATION)
                {
                    setType = "2";
                }
                else if (this.mSettingType == SETTING_TYPE_RINGRONE)
                {
                    setType = "3";
                }
                else if (this.mSettingType == SETTING_TYPE_ALARM)
                {
                    setType = "4";
                }

                // 下载后设置需要更新设置表
                SetHisRequest request = new SetHisRequest(setType, false, mDownLoadItem
                        .getId(), null, null);
                RequestQueue threadPool = MyApplication.getInstance().getThreadPool();
                // The history request is queued only when the application's thread pool exists.
                if (threadPool != null)
                    threadPool.addRequest(request, null, null, null);
                updateDownlondTimes();
            }

            if (-1 != successTip)
            {
                Toast.makeText(MyApplication.getInstance(),
                        successTip, Toast.LENGTH_LONG).show();
            }
            onSetOK(file.getAbsolutePath(), audioName);
        }
        else if (-1 != failedTip)
        {
            toast(failedTip, "SelectRingViewEntity::11");
        }
    }

    /**
     * Counts the set toward the daily counter and reports the local set of the downloaded ring for
     * the active user. No response is requested and no listener is attached.
     */
    private void updateDownlondTimes()
    {
        if (mDownLoadItem == null)
        {
            return;
        }

        MyApplication.getInstance().incrementDailyCounter();
        String mActiveUserId = AppSession.getInstance().getConfigInfo().getUserId();
        SetLocalRingByIdRequest request = new SetLocalRingByIdRequest(
                mActiveUserId,
                mDownLoadItem.getId(),
                mDownLoadItem.getType(),
                "4",
                null, null);
        request.mNeedResponse = false;
        RequestSender.sendRequest(request,
                null, request.getPostContent());
    }

    /**
     * Every cached contact whose id matches, ignoring case, gets the new ring name and path, and
     * the list is then stored back. Entries without an id are skipped.
     */
    private void updateContactList(String _ringPath, String _ringName)
    {
        if (mContactInfo == null || mContactInfo.getId() == null)
            return;
        ArrayList<ContactInfo> list = (ArrayList<ContactInfo>) ContactDataManager.getInstance().mContactList;
        if (list != null)
        {
            for (int i = 0; i < list.size(); ++i)
            {
                ContactInfo temp = list.get(i);
                if (temp.getId() == null)
                    continue;
                if (temp.getId().equalsIgnoreCase(mContactInfo.getId()))
                {
                    temp.mRingName
                            = _ringName;
                    temp.mRingPath = _ringPath;
                }
            }
            ContactDataManager.getInstance().setContactList(list);
        }
    }

    private void filterColorring(SearchRingResult searchResult)
    {
    }

    /**
     * 查询指定的铃音是否可以被中心开通
     */
    private boolean isCurOptCRRing(RingResItem ring)
    {
        boolean result = false;
        ConfigInfo caller = AppSession.getInstance().getConfigInfo();
        if (caller.hasCaller())
        {
            int oper = 0;
            if (caller != null && caller.isLogin())
            {
                oper = caller.getOperator();
            }

            if (ring != null && (ring.isCanSetColorRing( oper) == true))
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * 刷新适配器，做铃音的有效性检测
     */
    private void refreshAndCheckUIData()
    {
        if (mRingResult != null && mAdapter != null)
        {
            filterColorring(mRingResult);
            mAdapter.notifyDataSetChanged();
        }

        if (mRingResult == null || mRingResult.mRingList == null || mRingResult.mRingList.isEmpty())
        {
            KeyWordHistory keyWordHistory = KeyWordHistory.getInstance();
            String keyWord = mEditText.getText().toString();
            if (StringUtils.isNotEmpty((CharSequence) keyWord))
            {
                keyWordHistory.addKeyWord(new SearchKey(keyWord));
                startSearch(keyWord, "", "");
            }
            else if (StringUtils.isNotEmpty((CharSequence) mKeyWord))
            {
                keyWordHistory.addKeyWord(new SearchKey(mKeyWord));
                startSearch(mKeyWord, "", "");
            }
        }
    }

    /**
     * 设置彩铃失败提示语
     */
    private String getSetCRFailedTip()
    {
        return getString(R.string.cannot_set_colorring_tip);
    }

    /**
     * After a phone login the pending ring goes to the base flow if it can be set. A ring resource
     * gets the upgrade dialog, whose change-caller callback logs in again with type 2 for a normal
     * colour ring and 1 otherwise; any other case shows the failure tip. The list is refreshed in
     * every case.
     */
    @Override
    protected void onPhoneLoginSuccess()
    {
        // When mDownLoadItem is null the set-failed tip is shown.
        if (mDownLoadItem != null && isCurOptCRRing( mDownLoadItem ) )
            super.onPhoneLoginSuccess();
        else if (mDownLoadItem != null && mDownLoadItem.isCoolRingRes())
        {
            VipUpgradeDialog dialog = new VipUpgradeDialog(mActivity, true);
            dialog.mListener = new OnOpenDiyRingListener()
            {

                @Override
                public void onOpenDiyRingByCodeSuccess()
                {
                }

                @Override
                public void onOpenDiyRingByCodeChangeCaller()
                {
                    loginWithCallerAtSetColorring(1, mDownLoadItem.isNormalCR() ? 2 : 1);
                }

                @Override
                public void onOpenDiyRingByCodeHasOpen()
                {
                }
            };
            dialog.showDialog();
        }
        else
        {
            toast(getSetCRFailedTip());
        }
        refreshAndCheckUIData();
    }

    /**
     * Same three-way choice as onPhoneLoginSuccess, run after a caller is bound, followed by the
     * same refresh.
     */
    @Override
    protected void bindCallerSuccess()
    {
        if (mDownLoadItem != null && isCurOptCRRing( mDownLoadItem ) )
            super.bindCallerSuccess();
        else if (mDownLoadItem != null && mDownLoadItem.isCoolRingRes())
        {
            VipUpgradeDialog dialog = new VipUpgradeDialog(mActivity, true);
            dialog.mListener = new OnOpenDiyRingListener()
            {

                @Override
                public void onOpenDiyRingByCodeSuccess()
                {
                }

                @Override
                public void onOpenDiyRingByCodeChangeCaller()
                {
                    loginWithCallerAtSetColorring(1, mDownLoadItem.isNormalCR() ? 2 : 1);
                }

                @Override
                public void onOpenDiyRingByCodeHasOpen()
                {
                }
            };
            dialog.showDialog();
        }
        else
        {
            toast(getSetCRFailedTip());
        }
        refreshAndCheckUIData();
    }

}
