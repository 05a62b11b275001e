/*
 * Runs a text search screen built from three parts: an edit field whose drop-down shows words
 * matched by the server, a flowing grid of keyword labels, and a list of past search keys. Keyword
 * labels come from CacheForEverHelper or, failing that, from a QueryKeywordsRequest whose
 * callbacks call initLayout, which lays them out through updateLabelView. Each keystroke goes
 * through mTextChangeListener to RequestNetRes, and mNetWorkListener swaps the matched words into
 * the edit's adapter. Every search path records the key in KeyWordHistory and opens one of three
 * result activities, chosen by mIsFromSetRingtoneSearch and then mForShow. onActivityResult then
 * decides whether the host activity finishes.
 */
package com.iflytek.phoneshow.player.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.CacheForEverHelper;
import com.iflytek.phoneshow.player.ContactInfo;
import com.iflytek.phoneshow.player.HttpRequestInvoker;
import com.iflytek.phoneshow.player.adapter.SearchLabelAdapter;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.HttpRequestListener;
import com.iflytek.phoneshow.player.http.QueryKeywordsRequest;
import com.iflytek.phoneshow.player.http.QuerySearchMatchWordResult;
import com.iflytek.phoneshow.player.http.RequestNetRes;
import com.iflytek.phoneshow.player.http.ServerInfo;
import com.iflytek.phoneshow.player.queryconfigs.QueryConfigsResult;
import com.iflytek.phoneshow.player.utilty.QueryKeywordsResult;
import com.iflytek.phoneshow.player.view.ListHistoryEditText;
import com.iflytek.phoneshow.player.view.ListHistoryEditText.OnTextChanged;
import com.iflytek.phoneshow.player.viewentity.SearchKey;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for clicks, list scroll state, pull-to-refresh, keyword taps
 * from SearchLabelAdapter and HTTP callbacks, so all of these feed the same fields. onScroll does
 * nothing; only onScrollStateChanged matters.
 */
public class TextSearchLabelFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView>,
        SearchLabelAdapter.OnSearchKeyWordsListener, HttpRequestListener {

    /**
     * Request code for SearchResultActivity launches. Its result finishes the host only when the
     * reply carries exit_searchlabel set to true. The ringtone paths use 1024 instead, and that
     * code always finishes the host.
     */
    public final static int REQUEST_CODE_SEARCHRESULT_ACTIVITY = 10;

    private ScrollView mKeyWordLayoutScroll;

    private LinearLayout mKeyWordsLayout;

    /**
     * Null or an empty list means the labels are not loaded yet. onAsyncAction fetches them only
     * in that state, so a loaded result is never fetched again.
     */
    QueryKeywordsResult mKeyWordsResult;

    TextView mSearchBtn;

    /**
     * Assigned in createView after the TextWatcher is registered. The watcher dereferences it and
     * mSearchBtn, so no text may be set on the edit before both are found.
     */
    View mClearBtn;

    LinearLayout mHistoryKeyWordsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle the fields keep their defaults: mSetType 2, both flags false,
        // mContactInfo and mPsrc null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mIsFromSetRingtoneSearch = bundle.getBoolean(KEY_IS_FROM_SET_RINGTINE_SEARCH, false);
            // Bundle.getInt returns 0 for a missing key. A bundle without KEY_SETTYPE therefore
            // turns the field default 2 into 0.
            mSetType = bundle.getInt(KEY_SETTYPE);
            mContactInfo = (ContactInfo) bundle.getSerializable("key_setting_contactinfo");
            mPsrc = bundle.getString("key_psrc");
            mForShow = bundle.getBoolean(KEY_RINGSHOW);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        View contentView = inflater.inflate(R.layout.text_search_label_layout, container, false);
        mLenovoListView = (ListView) contentView.findViewById(R.id.history_text_listview);
        mEmptyVS = (ViewStub) contentView.findViewById(R.id.view_stub);
        mEditText = (ListHistoryEditText) contentView.findViewById(R.id.search_edit);

        mEditText.setAlwaysShowHistory(true);
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty. The search button then takes the cancel
                // label, and onClick finishes the activity for it. The suggestion list is hidden
                // too.
                if (s == null || s.toString().trim().equalsIgnoreCase("")) {
                    mClearBtn.setVisibility(View.INVISIBLE);
                    mSearchBtn.setText("取消");
                    mLenovoListView.setVisibility(View.GONE);

                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                    mSearchBtn.setText("搜索");
                }
            }
        });
        // The edit shows its suggestions in mLenovoListView and reports taps on them to
        // mItemClickListener. A threshold of 1 lets filtering start after one character.
        mEditText.setAdapterView(mLenovoListView);
        mEditText.setOnItemClickListener(mItemClickListener);
        mEditText.setThreshold(1);

        mClearBtn = contentView.findViewById(R.id.clear_edit);
        mClearBtn.setOnClickListener(this);
        mClearBtn.setVisibility(View.INVISIBLE);
        // The hint comes from the home activity's init config when one is loaded and its hint is
        // not blank. Otherwise the layout's own hint stays.
        QueryConfigsResult configsResult = HomeActivity.getInstance().getInitConfig();
        if (configsResult != null) {
            String hint = configsResult.mTextSearchHint;
            if (!StringUtil.isEmptyOrWhiteBlack(hint)) {
                mEditText.setHint(hint);
            }
        }

        mSearchBtn = (TextView) contentView.findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(this);
        mKeyWordLayoutScroll = (ScrollView) contentView.findViewById(R.id.keywords_layout_scroll);
        // Touching the label scroll area hides the keyboard. Returning false leaves the touch
        // unconsumed, so the ScrollView still scrolls.
        mKeyWordLayoutScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SoftInputUtils.hideSoftInput(mEditText);
                return false;
            }
        });

        // The label title and keyword area start hidden. updateLabelView or
        // setEmptyViewVisibility(false) reveals them once labels exist.
        mLabelTitle = contentView.findViewById(R.id.search_label_title);
        mLabelTitle.setVisibility(View.GONE);
        mKeyWordsLayout = (LinearLayout) contentView.findViewById(R.id.keywords_layout);
        mKeyWordsLayout.setVisibility(View.GONE);
        mHistoryKeyWordsLayout = (LinearLayout) contentView.findViewById(R.id.history_keywords_layout);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean comfirmed = false;
                // IME_NULL covers the enter key and IME_ACTION_SEARCH covers the keyboard's search
                // key. Only these two are consumed; other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) mEditText.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // All flags false marks a typed search, which maps to source code 1 in every
                    // launch path.
                    startSearch(false, false, false);
                    comfirmed = true;
                }

                return comfirmed;
            }
        });

        // Focus is taken here so that the keyboard shown in onResume targets the edit field.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mShowInput starts true, so the keyboard opens on the first resume. Every path that
        // launches a result screen clears the flag, so returning from a search does not pop the
        // keyboard again.
        if (mShowInput) {
            SoftInputUtils.showSoftInput(mActivity);
        } else {
            mShowInput = false;
        }
        flowerCollectorPageStart();
        // The suggestion list is hidden on each resume. The history section is rebuilt because the
        // result screen just visited added a key.
        if (mLenovoListView != null) {
            mLenovoListView.setVisibility(View.GONE);
        }

        updateHistoryKeyWords();
    }

    @Override
    public void onDestroy() {
        // mRequestNetHelper is created only when the first non-blank text is typed, so it may
        // still be null here.
        if (mRequestNetHelper != null) {
            mRequestNetHelper.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Common entry for rebuilding the labels. It runs after a cache hit and from both HTTP
     * callbacks.
     */
    final void initLayout() {
        initAdapter();
    }

    /**
     * Asks for up to 1000 keywords and keeps the handler so cancelRequest can abort it. With show
     * set, a wait dialog appears, which onCancel and onTimeout can close. Without it, a timer runs
     * that onTickTimeout uses to cancel the request.
     */
    private void requestKeyResult(boolean show) {
        QueryKeywordsRequest request = new QueryKeywordsRequest();
        request.setPageSize("1000");
        mReqHandler = HttpRequestInvoker.execute(request, this, request.getPostContent(), mActivity);

        if (show) {
            showWaitDialog(true, 0, request.getRequestTypeId());
        } else {
            startTimer(request.getRequestTypeId());
        }
    }

    /**
     * The handler is cleared after cancelling, so repeated timeouts or dialog cancels do nothing
     * further.
     */
    private void cancelRequest() {
        if (null != mReqHandler) {
            mReqHandler.cancel();
            mReqHandler = null;
        }
    }

    /**
     * Installs an empty adapter and the text-change listener. changeDataSet later replaces the
     * adapter outright, so this list only serves until the first suggestions arrive.
     */
    private void initWordLenovo() {
        mHistoryWordList = new ArrayList<String>();
        mHistoryListAdapter = new ArrayAdapter<String>(mActivity, R.layout.textsearchitem, mHistoryWordList);
        mEditText.setAdapter(mHistoryListAdapter);
        mHistoryListAdapter.setNotifyOnChange(true);
        mEditText.setOnTextChangedListener(mTextChangeListener);
    }

    @SuppressLint("NewApi")
    public void changeDataSet(List<String> wordlist) {
        if (null == wordlist || wordlist.isEmpty()) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(PhoneShowAPI.getApplicationContext(),
                R.layout.textsearchitem, wordlist);

        mEditText.setAdapter(adapter);
        mEditText.showDropDown();
    }

    @Override
    protected void onAsyncAction() {
        super.onAsyncAction();
        if (mKeyWordsResult == null || mKeyWordsResult.getList() == null || mKeyWordsResult.getList().isEmpty()) {
            mKeyWordsResult = CacheForEverHelper.getKeywordsResultFromCache();
            if (mKeyWordsResult != null && mKeyWordsResult.size() > 0) {
                initLayout();
            } else {
                requestKeyResult(false);
            }
        }
        initWordLenovo();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with flowerCollectorPageStart in onResume to bracket the visible period of the
        // page.
        flowerCollectorPageEnd();
    }

    private void initAdapter() {
        // An empty result replaces null, so later checks see an object. The layout starts capped
        // at three rows, and the "more" entry lifts that cap.
        if (mKeyWordsResult == null) {
            mKeyWordsResult = new QueryKeywordsResult();
        }
        updateLabelView(3);
    }

    /**
     * Records the key, then opens the general result screen. The first true flag sets from_type:
     * keyword 0, suggestion 2, history 5, none 1. For example, (true, true, false) gives 0.
     */
    private void gotoSearchResultActivity(String str, boolean isFromKeyWord, boolean isFromLenovo, boolean isFromHistory) {
        KeyWordHistory.getInstance().addKeyWord(new SearchKey(str));
        Intent searchIntent = new Intent(mActivity, SearchResultActivity.class);
        searchIntent.putExtra("search_key", new SearchKey(str));
        if (isFromKeyWord) {
            searchIntent.putExtra("from_type", 0);
        } else if (isFromLenovo) {
            searchIntent.putExtra("from_type", 2);
        } else if (isFromHistory) {
            searchIntent.putExtra("from_type", 5);
        } else {
            searchIntent.putExtra("from_type", 1);
        }
        searchIntent.putExtra("key_psrc", mPsrc);
        // Cleared so the next onResume does not reopen the keyboard over a returning search.
        mShowInput = false;
        startActivityForResult(searchIntent, REQUEST_CODE_SEARCHRESULT_ACTIVITY, R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the wait dialog also aborts the keyword request it was waiting on.
        cancelRequest();
    }

    @Override
    public void onTimeout(CustomProgressDialog loadingDialog, int requestTypeId) {
        super.onTimeout(loadingDialog, requestTypeId);
        // Only request type 159 is cancelled when the dialog times out. The tick timer below also
        // cancels type 208.
        switch (requestTypeId) {
            case 159:
                cancelRequest();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onTickTimeout(int requestTypeId) {
        super.onTickTimeout(requestTypeId);
        switch (requestTypeId) {
            case 159:
            case 208:
                cancelRequest();
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestType, ServerInfo server) {
        // A null result is handled as an error with code -1, so the error path rebuilds the layout
        // and may show the empty view.
        if (result == null) {
            onHttpRequestError(-1, requestType, null, null);
            return;
        }
        stopTimer(requestType);
        // The UI changes are posted with runOnUiThread, so it does not matter which thread
        // delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                setEmptyViewVisibility(false);
                // A successful type 159 stores the keywords and caches them. Any other successful
                // type returns before initLayout. A failed result falls through and rebuilds from
                // whatever is already held, with the empty view left hidden.
                if (result.requestSuccess()) {
                    switch (requestType) {
                        case 159:
                            mKeyWordsResult = (QueryKeywordsResult) result;
                            CacheForEverHelper.addKeywordsResultToCache(mKeyWordsResult);
                            break;

                        default:
                            return;
                    }

                }

                initLayout();
            }
        });

    }

    @Override
    public void onHttpRequestError(int errorCode, final int requestType, String errorInfo, ServerInfo server) {
        // The layout is still rebuilt from held data. The empty view appears only when no keywords
        // are held at all.
        stopTimer(requestType);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
                initLayout();
                if (mKeyWordsResult == null || mKeyWordsResult.isEmpty()) {
                    setEmptyViewVisibility(true);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mSearchBtn) {

            Editable editable = mEditText.getText();
            if (editable != null && !editable.toString().trim().equalsIgnoreCase("")) {
                startSearch(false, false, false);
            } else {
                mActivity.finish();
            }
        } else if (v == mClearBtn) {
            // Clearing the text fires the watcher, which hides the clear button. The keyboard is
            // then shown again for new input.
            mEditText.setText("");
            mEditText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) mEditText.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(mEditText, 0);

        } else if (v == mEmptyViewLayout) {
            // A tap on the empty view retries with a visible wait dialog.
            setEmptyViewVisibility(false);
            requestKeyResult(true);
        }
    }

    /**
     * Blank or whitespace text only shakes the field. Otherwise the text is trimmed and the
     * drop-down closed. mIsFromSetRingtoneSearch is checked before mForShow, so it wins when both
     * are set, and only the last branch uses the general result screen.
     */
    final void startSearch(boolean isFromKeyWord, boolean isFromLenovo, boolean isFromHistory) {
        CharSequence str = mEditText.getText();

        if (StringUtil.isEmptyOrWhiteBlack(str)) {
            Animation shake = AnimationUtils.loadAnimation(mActivity, R.anim.shake);
            mEditText.startAnimation(shake);
        } else {
            mEditText.dismissDropDown();
            String str2 = str.toString().trim();
            if (mIsFromSetRingtoneSearch) {
                gotoSearchRingOnRecommend(isFromKeyWord,
                        isFromLenovo,
                        isFromHistory,
                        new SearchKey(str2, "", ""));
            } else {
                if (mForShow) {
                    gotoSearchRingForShow(isFromKeyWord,
                            isFromLenovo,
                            isFromHistory,
                            new SearchKey(str2, "", ""));
                } else {

                    gotoSearchResultActivity(str2, isFromKeyWord, isFromLenovo, isFromHistory);
                }
            }
        }
    }

    @Override
    public void onClickKeyWord(String keyWord) {
        // Called by SearchLabelAdapter with a tapped keyword, which counts as a label source. The
        // keyword is trimmed only on the general path; the two ringtone paths pass it as given.
        if (null != keyWord) {

            if (mIsFromSetRingtoneSearch) {
                gotoSearchRingOnRecommend(true, false, false,
                        new SearchKey(keyWord, "", ""));
            } else {

                if (mForShow) {
                    gotoSearchRingForShow(true, false, false,
                            new SearchKey(keyWord, "", ""));

                } else {

                    gotoSearchResultActivity(keyWord.trim(), true, false, false);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Hides the keyboard once at the start of a drag or fling. mHandleInputMethod blocks
        // repeats until the list settles back to idle.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            if (!mHandleInputMethod) {
                hideInputMethod();
            }

            mHandleInputMethod = true;
        } else {
            mHandleInputMethod = false;
        }

    }

    /**
     * Depends on getActivity, so it must only run while the fragment is attached.
     */
    final void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    final void setEmptyViewVisibility(boolean visible) {
        // Showing the empty view happens only when there is no search history; otherwise history
        // stays visible and only the title hides. The ViewStub can be inflated once, so the
        // inflated view is kept in mEmptyViewLayout and the stub reference is dropped.
        if (visible) {
            List<SearchKey> historyList = KeyWordHistory.getInstance().getKeywordHistoryListV2();
            if (historyList == null || historyList.isEmpty()) {
                mKeyWordsLayout.setVisibility(View.GONE);
                mLenovoListView.setVisibility(View.GONE);
                if (mEmptyViewLayout == null) {
                    mEmptyViewLayout = mEmptyVS.inflate();
                    mEmptyViewLayout.setOnClickListener(this);
                    mEmptyVS = null;
                }
                mEmptyViewLayout.setVisibility(View.VISIBLE);
                mHistoryKeyWordsLayout.setVisibility(View.GONE);
            }
            mLabelTitle.setVisibility(View.GONE);
        } else {
            // Hiding the empty view shows the keyword area even if it has no labels.
            // updateLabelView hides it again when the list is empty.
            mLabelTitle.setVisibility(View.VISIBLE);
            mKeyWordsLayout.setVisibility(View.VISIBLE);
            if (mEmptyViewLayout != null) {
                mEmptyViewLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-to-refresh reloads the keywords without a dialog, guarded only by the tick timer.
        requestKeyResult(false);
    }

    public static final String KEY_IS_FROM_SET_RINGTINE_SEARCH = "key_is_from_set_ringtone_search";

    public static final String KEY_SETTYPE = "key_settype";

    public static final String KEY_RINGSHOW = "show";

    private ContactInfo mContactInfo;

    /**
     * Used only when the fragment gets no arguments bundle at all.
     */
    private int mSetType = 2;

    boolean mShowInput = true;

    boolean mIsFromSetRingtoneSearch = false;

    boolean mForShow = false;

    private boolean mHandleInputMethod = false;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked item is looked up in mKeyWordList, and its index there selects the entry
            // in mTipWordsList. This assumes both lists line up, as they do when changeDataSet is
            // fed from the same result.
            ListAdapter adapter = (ListAdapter) parent.getAdapter();
            if (adapter != null) {
                Object item = adapter.getItem(position);
                // Only String items are handled. If the item is missing from mKeyWordList, or its
                // index is beyond mTipWordsList, the tap is ignored. For example, an item at index
                // 2 of mKeyWordList needs at least three tip entries. The adapter position, not
                // that index, becomes lenovo_pos.
                if (item != null && item instanceof String && mSearchMatchWordResult != null) {
                    int index = mSearchMatchWordResult.mKeyWordList != null
                            ? mSearchMatchWordResult.mKeyWordList.indexOf(item) : -1;
                    if (mSearchMatchWordResult.mTipWordsList != null
                            && index >= 0 && index < mSearchMatchWordResult.mTipWordsList.size()) {
                        SearchKey searchKey = mSearchMatchWordResult.mTipWordsList.get(index);
                        if (searchKey != null) {
                            hideInputMethod();

                            if (mIsFromSetRingtoneSearch) {
                                gotoSearchRingOnRecommend(false, true, false, searchKey);
                            } else {
                                if (mForShow) {
                                    gotoSearchRingForShow(false, true, false,
                                            searchKey);
                                } else {
                                    startLenovoSearch(searchKey, String.valueOf(position));
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Uses the same source mapping as gotoSearchResultActivity, but under search_result_key_from
     * in a nested bundle with the set type and contact. It runs under request code 1024, so a
     * RESULT_OK reply is forwarded and the host finishes.
     */
    final void gotoSearchRingForShow(boolean isFromKeyWord, boolean isFromLenovo, boolean isFromHistory,
                                     SearchKey sk) {

        KeyWordHistory.getInstance().addKeyWord(sk);
        Intent mIntent = new Intent(mActivity, SearchResultForShowActivity.class);
        Bundle bundle = new Bundle();
        if (isFromKeyWord) {
            bundle.putInt("search_result_key_from", 0);
        } else if (isFromLenovo) {
            bundle.putInt("search_result_key_from", 2);
        } else if (isFromHistory) {
            bundle.putInt("search_result_key_from", 5);
        } else {
            bundle.putInt("search_result_key_from", 1);
        }

        bundle.putInt("search_result_key_settingtype", mSetType);
        bundle.putSerializable("key_setting_contactinfo", mContactInfo);

        bundle.putSerializable("search_result_key_searchkey", sk);
        mIntent.putExtra("search_result_for_setting_bundle", bundle);
        mShowInput = false;
        startActivityForResult(mIntent, 1024, R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Identical to gotoSearchRingForShow except for the target activity. Both share request code
     * 1024 and the bundle key search_result_for_setting_bundle.
     */
    final void gotoSearchRingOnRecommend(boolean isFromKeyWord, boolean isFromLenovo, boolean isFromHistory,
                                         SearchKey sk) {
        KeyWordHistory.getInstance().addKeyWord(sk);
        Intent mIntent = new Intent(mActivity, SearchResultForSettingActivity.class);
        Bundle bundle = new Bundle();
        if (isFromKeyWord) {
            bundle.putInt("search_result_key_from", 0);
        } else if (isFromLenovo) {
            bundle.putInt("search_result_key_from", 2);
        } else if (isFromHistory) {
            bundle.putInt("search_result_key_from", 5);
        } else {
            bundle.putInt("search_result_key_from", 1);
        }

        bundle.putInt("search_result_key_settingtype", mSetType);
        bundle.putSerializable("key_setting_contactinfo", mContactInfo);

        bundle.putSerializable("search_result_key_searchkey", sk);
        mIntent.putExtra("search_result_for_setting_bundle", bundle);
        mShowInput = false;
        startActivityForResult(mIntent, 1024, R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, so backing out of a result screen keeps this
        // screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SEARCHRESULT_ACTIVITY:
                    if (data != null) {
                        boolean searchover = data.getBooleanExtra("exit_searchlabel", false);
                        if (searchover) {
                            mActivity.finish();
                        }
                    }
                    break;
                case 1024:
                    if (data != null) {
                        // The reply data is passed on to the host's caller. The host finishes
                        // under 1024 even when the data is null.
                        mActivity.setResult(resultCode, data);
                    }
                    mActivity.finish();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Always sends from_type 2. It also passes the tapped row position and the raw, untrimmed edit
     * text as asi_input next to the chosen SearchKey.
     */
    final void startLenovoSearch(SearchKey sk, String lenovoPos) {
        KeyWordHistory.getInstance().addKeyWord(sk);
        Intent mIntent = new Intent(mActivity, SearchResultActivity.class);
        mIntent.putExtra("search_key", sk);
        mIntent.putExtra("from_type", 2);
        mIntent.putExtra("lenovo_pos", lenovoPos);
        mIntent.putExtra("key_psrc", mPsrc);
        mIntent.putExtra("asi_input", mEditText.getText()
                .toString());
        mShowInput = false;
        startActivityForResult(mIntent, REQUEST_CODE_SEARCHRESULT_ACTIVITY, R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A softInputMode of 0 means the window sets no soft-input state or adjust flags. Only
            // then is the first back press used to hide the keyboard and consumed, so it does not
            // leave the screen.
            if (mActivity.getWindow().getAttributes().softInputMode == 0) {
                hideInputMethod();
                ret = true;
            }
        }

        if (!ret) {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Stands in when updateLabelView gets zero or less, which leaves the row count effectively
     * unbounded.
     */
    private final static int MAX_COUNT_LABEL_ALLOW = 99999;

    // maxLabelAllow limits the number of label rows; labelCount counts the rows added so far
    @TargetApi(Build.VERSION_CODES.FROYO)
    final void updateLabelView(int maxLabelAllow) {
        if (maxLabelAllow <= 0) {
            maxLabelAllow = MAX_COUNT_LABEL_ALLOW;
        }

        if (mKeyWordsResult == null || mKeyWordsResult.getList() == null || mKeyWordsResult.getList().isEmpty()) {
            mKeyWordsLayout.setVisibility(View.GONE);
            mLabelTitle.setVisibility(View.GONE);
            return;
        } else {
            mKeyWordsLayout.setVisibility(View.VISIBLE);
            mLabelTitle.setVisibility(View.VISIBLE);
        }

        List<String> labelList = mKeyWordsResult.getList();
        mKeyWordsLayout.removeAllViews();

        // The available row width is cached on first use: screen width minus 24dp of padding.
        if (mLabelLayoutWidth == 0) {
            mLabelLayoutWidth = ScreenUtils.getScreenWidth((Context) mActivity) - DensityUtils.dip2px(24, mActivity);
        }
        LinearLayout.LayoutParams textParams = null;
        int labelLimitedWidth = 0;
        int marginSmall = DensityUtils.dip2px(8, mActivity);
        int rowMargin = DensityUtils.dip2px(12, mActivity);
        int labelTextWidth = 0;
        int labelCount = 0;
        LinearLayout rowLayout = new LinearLayout(mActivity);
        int size = labelList.size();

        // Labels are packed greedily into rows. For example, with a 1000px width and labels
        // measuring 400, 400 and 300, the first two fill 800. Adding the third would reach 1100,
        // so that row is committed and the third starts a new one. Blank labels are skipped.
        for (int i = 0; i < size && labelCount < maxLabelAllow; i++) {
            if (!StringUtil.isEmptyOrWhiteBlack(labelList.get(i))) {
                final String label = labelList.get(i);
                View convertView;
                convertView = mLayoutInflater.inflate(R.layout.voice_search_label, null);
                TextView textView = (TextView) convertView;
                textView.setText(label);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the flag so setting the label text does not trigger a suggestion
                        // request before the search starts.
                        mShowLinkOnTextChanged = false;
                        mEditText.setText(label);
                        mEditText.setSelection(label.length());
                        startSearch(true, false, false);
                    }
                });

                // The label height is set lazily here. getTableRowLayout reads it, so it stays 0,
                // giving 2px rows, if only blank labels were present.
                if (mLabelTextHeight == 0) {
                    mLabelTextHeight = DensityUtils.dip2px(28, mActivity);
                }

                textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mLabelTextHeight);
                textParams.rightMargin = marginSmall;
                textParams.gravity = Gravity.CENTER_VERTICAL;
                labelLimitedWidth = getLabelWidth(label, textView);
                if (labelLimitedWidth + labelTextWidth > mLabelLayoutWidth) {
                    // Overflow on the last allowed row: trailing labels are removed until the row
                    // fits beside a 60dp "more" entry plus its margin. The entry takes the
                    // remaining width, the row is committed, and the loop ends, so later labels
                    // are dropped.
                    if (labelCount == maxLabelAllow - 1) {
                        // Last allowed row: drop trailing labels to make room for the "more" button
                        int moreTextWidtth = DensityUtils.dip2px(60, mActivity) + marginSmall;
                        int maxWidth = mLabelLayoutWidth - moreTextWidtth;
                        while (labelTextWidth > maxWidth) {
                            int len = rowLayout.getChildCount();
                            if (len > 0) {
                                textView = (TextView) rowLayout.getChildAt(len - 1);
                                rowLayout.removeView(textView);
                                labelTextWidth = labelTextWidth
                                        - getLabelWidth(textView.getText().toString(), textView);
                            } else {
                                break;
                            }
                        }

                        textView = new TextView(mActivity);
                        textView.setTextSize(14);
                        textView.setTextColor(Color.parseColor("#666666"));
                        textView.setText("...更多");
                        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mEditText != null) {
                                    SoftInputUtils.hideSoftInput(mEditText);
                                }
                                // Passing -1 switches the cap to MAX_COUNT_LABEL_ALLOW, so the
                                // whole list is redrawn without the "more" entry.
                                updateLabelView(-1);
                            }
                        });
                        textParams = new LinearLayout.LayoutParams(mLabelLayoutWidth - labelTextWidth - marginSmall,
                                DensityUtils.dip2px(28, mActivity));
                        textParams.rightMargin = marginSmall;
                        textParams.gravity = Gravity.CENTER_VERTICAL;
                        rowLayout.addView(textView, textParams);
                        mKeyWordsLayout.addView(rowLayout, getTableRowLayout(rowMargin));
                        // Raising labelCount to maxLabelAllow here stops the final append after
                        // the loop from adding this row a second time.
                        labelCount++;
                        break;
                    } else {
                        // An empty row is not committed. That happens when the first label of a
                        // row is itself wider than the layout, and that label still starts the new
                        // row.
                        if (rowLayout.getChildCount() > 0) {
                            mKeyWordsLayout.addView(rowLayout, getTableRowLayout(rowMargin));
                            labelCount++;
                        }
                        labelTextWidth = 0;
                        rowLayout = new LinearLayout(mActivity);
                    }
                }
                labelTextWidth += labelLimitedWidth;
                rowLayout.addView(textView, textParams);
            }
        }
        // The row still being filled is appended only if the cap was not reached by a committed or
        // "more" row.
        if (labelCount < maxLabelAllow) {
            mKeyWordsLayout.addView(rowLayout, getTableRowLayout(rowMargin));
        }
    }

    /**
     * Builds a full-width row with the label height plus 2px and the given bottom spacing. Both
     * SDK branches produce the same width constant.
     */
    private LinearLayout.LayoutParams getTableRowLayout(int bottomMargin) {
        LinearLayout.LayoutParams textParams;
        if (Build.VERSION.SDK_INT < 19) {
            textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mLabelTextHeight + 2);
        } else {
            textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLabelTextHeight + 2);
        }
        textParams.bottomMargin = bottomMargin;
        return textParams;
    }

    /**
     * Returns the measured text width plus a 28dp allowance, or 0 for blank text. The paint is
     * cached from the first view measured, so all labels are measured with that view's text style.
     */
    private int getLabelWidth(String label, TextView tv) {
        int ret = 0;
        if (!StringUtil.isEmptyOrWhiteBlack(label)) {
            if (mLabelTextPaint == null) {
                mLabelTextPaint = tv.getPaint();
                mLabelTextLeftMargin = DensityUtils.dip2px(28, mActivity);
            }
            ret = (int) mLabelTextPaint.measureText(label, 0, label.length());
            ret += mLabelTextLeftMargin;

        }
        return ret;
    }

    private Paint mLabelTextPaint;

    private int mLabelTextLeftMargin;

    private int mLabelLayoutWidth = 0;

    private int mLabelTextHeight = 0;

    /**
     * Set only when a suggestion reply matches the current text. mItemClickListener maps tapped
     * rows through it.
     */
    QuerySearchMatchWordResult mSearchMatchWordResult;

    ListHistoryEditText mEditText;

    ListView mLenovoListView;

    private List<String> mHistoryWordList;

    private ArrayAdapter<String> mHistoryListAdapter;

    RequestNetRes mRequestNetHelper;

    private ViewStub mEmptyVS;

    private View mEmptyViewLayout;

    private View mLabelTitle;

    private BaseRequestHandler mReqHandler;

    private LayoutInflater mLayoutInflater;

    String mPsrc;

    /**
     * A one-shot switch: when false, the next non-blank text change skips the suggestion request
     * and sets it back to true.
     */
    boolean mShowLinkOnTextChanged = true;

    private OnTextChanged mTextChangeListener = new OnTextChanged() {

        @Override
        public void beforeEditTextChange(String s) {
        }

        // Blank text does nothing. Otherwise a suggestion request is sent for the trimmed text,
        // unless the one-shot switch suppresses it.
        @Override
        public void afterEditTextChange(String str) {
            if (!StringUtil.isEmptyOrWhiteBlack(str)) {
                if (!mShowLinkOnTextChanged) {
                    mShowLinkOnTextChanged = true;
                } else {
                    if (mRequestNetHelper == null) {
                        mRequestNetHelper = new RequestNetRes();
                    }
                    mRequestNetHelper.requstSearchMacthWord(str.trim(), mNetWorkListener);
                }
            }

        }
    };

    RequestNetRes.OnNetWorkListener mNetWorkListener = new RequestNetRes.OnNetWorkListener() {
        @Override
        public void onNetWorkError(String errorCode, String err) {
            // On failure the edit falls back to filtering whatever adapter it holds, provided the
            // text meets the threshold.
            LoggerEx.e("TextSearch", "请求接口联想词失败：：" + "errorCode>>" + errorCode + "err>>" + err);
            if (mEditText.enoughToFilter()) {
                mEditText.performFiltering(mEditText.getText(), 0);
            }
        }

        @Override
        public void onNetWorkComplte(QuerySearchMatchWordResult result) {
            LoggerEx.e("TextSearch", "请求接口联想词：：resul" + "t-->>" + result.toString());
            // Too little text closes the drop-down. A reply is used only if its keyword equals the
            // current trimmed text. This discards late replies: a reply for "ab" that arrives
            // after "abc" was typed is ignored.
            if (!mEditText.enoughToFilter()) {
                mEditText.dismissDropDown();
            } else if (mEditText.getAdapter() != null && mEditText.getText() != null
                    && result.mKeyWord.equals(mEditText.getText().toString().trim().toString())) {
                mSearchMatchWordResult = result;
                changeDataSet(result.mKeyWordList);
                mEditText.performFiltering(mEditText.getText().toString().trim(), 0);
            }
        }
    };

    private void updateHistoryKeyWords() {
        // Rebuilds the history section from scratch on every resume. With no history it is hidden
        // and no clear entry is added.
        final List<SearchKey> historyList = KeyWordHistory.getInstance().getKeywordHistoryListV2();
        if (historyList == null || historyList.isEmpty()) {
            mHistoryKeyWordsLayout.setVisibility(View.GONE);
            return;
        }

        // History hides any inflated empty view, since the two are not meant to show at once.
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setVisibility(View.GONE);
        }

        mHistoryKeyWordsLayout.setVisibility(View.VISIBLE);
        mHistoryKeyWordsLayout.removeAllViews();
        final int itemHeight = DensityUtils.dip2px(48, mActivity);

        final int size = historyList.size();
        for (int i = 0; i < size; i++) {
            final SearchKey key = historyList.get(i);
            if (key != null) {
                final View itemView = mLayoutInflater.inflate(R.layout.keyword_history_item_layout, null);
                TextView keyNameTV = (TextView) itemView.findViewById(R.id.keyword);

                View deleteView = itemView.findViewById(R.id.delete);

                keyNameTV.setText(key.mFmtedName);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideInputMethod();
                        if (mIsFromSetRingtoneSearch) {
                            gotoSearchRingOnRecommend(false, false, true,
                                    key);

                        } else {

                            if (mForShow) {
                                gotoSearchRingForShow(false, false, true,
                                        key);

                            } else {
                                // Relaunches with the stored SearchKey object itself, unlike
                                // gotoSearchResultActivity, which builds a new key from the text.
                                KeyWordHistory.getInstance().addKeyWord(key);
                                Intent searchIntent = new Intent(mActivity, SearchResultActivity.class);
                                searchIntent.putExtra("search_key", key);
                                searchIntent.putExtra("from_type", 5);
                                searchIntent.putExtra("key_psrc", mPsrc);
                                mShowInput = false;
                                startActivityForResult(searchIntent, REQUEST_CODE_SEARCHRESULT_ACTIVITY,
                                        R.anim.alpha_in, R.anim.alpha_out);
                            }

                        }
                    }
                });

                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the row and its stored key. The section hides only when the list
                        // captured at build time reports no entries.
                        mHistoryKeyWordsLayout.removeView(itemView);
                        KeyWordHistory.getInstance().removeKey(key);
                        if (historyList.size() <= 0) {
                            mHistoryKeyWordsLayout.setVisibility(View.GONE);
                        }
                    }
                });

                mHistoryKeyWordsLayout.addView(itemView,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            }
        }

        // The clear entry goes last and wipes every row and the whole stored history in one tap.
        View clearKeywordView = mLayoutInflater.inflate(R.layout.keyword_history_clear_layout, null);
        clearKeywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHistoryKeyWordsLayout.removeAllViews();
                mHistoryKeyWordsLayout.setVisibility(View.GONE);
                KeyWordHistory.getInstance().clearAll();
            }
        });
        mHistoryKeyWordsLayout.addView(clearKeywordView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
    }
}
