/*
 * Search entry page. onCreate reads how it was opened: ringtone-setting flag, show flag, set type
 * (default 2), contact and psrc. createView wires the views, shows cached hot keywords at once and
 * then asks the network for fresh ones, and builds the history list. Every route to a search ends
 * in gotoSearch: the search button, the IME search action, a hot keyword or a history row.
 * gotoSearch records the key, hides the keyboard and opens one of three result activities. When a
 * setting or show result page returns OK under request code 1024, this page passes that result up
 * and closes its activity.
 */
package com.iflytek.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestListener;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsRequest;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.search.searchhint.SearchHint;
import com.iflytek.ui.search.searchhint.SearchHintHolder;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.KeyWordHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字搜索页：输入关键字搜索，或点热门搜索词、搜索历史。按入口把搜索交给普通搜索结果页、
 * 设置铃声的搜索结果页或铃声秀的搜索结果页。空的关键字不搜索，输入框抖动提示。
 */
public class TextSearchLabelFragment extends BaseFragment implements View.OnClickListener,
        SearchLabelAdapter.OnSearchKeyWordsListener, TextView.OnEditorActionListener {

    /**
     * 普通搜索结果页的请求码；设置铃声和铃声秀的结果页用1024
     */
    public static final int REQUEST_CODE_SEARCHRESULT_ACTIVITY = 10;

    /**
     * When true it also wins over mForShow in choosing the result activity.
     */
    private boolean mIsFromSetRingtoneSearch;
    private boolean mForShow;
    /**
     * Default 2 applies when there are no arguments or the key is absent; it is forwarded only to
     * the setting and show result pages.
     */
    private int mSetType = 2;
    /**
     * May be null; forwarded unchanged in the result bundle.
     */
    private ContactInfo mContactInfo;
    /**
     * Forwarded only to SearchResultActivity, never to the setting or show pages.
     */
    private String mPsrc;

    EditText mEditText;
    private View mBackBtn;
    private View mClearBtn;
    private TextView mSearchBtn;
    private ListView mKeyWordsList;
    private ListView mHistoryList;
    private View mClearHistoryBtn;
    private SearchLabelAdapter mKeyWordsAdapter;
    /**
     * Kept index-aligned with the history list's rows, so a tapped position maps straight back to
     * its SearchKey.
     */
    private final List<SearchKey> mHistory = new ArrayList<SearchKey>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsFromSetRingtoneSearch = bundle.getBoolean("key_is_from_set_ringtone_search", false);
            mSetType = bundle.getInt("key_settype", 2);
            mContactInfo = (ContactInfo) bundle.getSerializable("key_setting_contactinfo");
            mPsrc = bundle.getString("key_psrc");
            mForShow = bundle.getBoolean("show", false);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_search_layout, container, false);
        mBackBtn = view.findViewById(R.id.go_back);
        mEditText = (EditText) view.findViewById(R.id.search_edit);
        mClearBtn = view.findViewById(R.id.clear);
        mSearchBtn = (TextView) view.findViewById(R.id.search_btn);
        mKeyWordsList = (ListView) view.findViewById(R.id.hot_keywords);
        mHistoryList = (ListView) view.findViewById(R.id.history_list);
        mClearHistoryBtn = view.findViewById(R.id.clear_history);

        mBackBtn.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mClearHistoryBtn.setOnClickListener(this);
        mEditText.setOnEditorActionListener(this);

        // Uses the shared holder's current hint; when there is none, the layout's own hint stays.
        SearchHint hint = SearchHintHolder.getInstance().hint;
        if (hint != null) {
            mEditText.setHint(getString(R.string.search_hint_title_format, hint.mHintPer, hint.mHintWord,
                    hint.mHintSuf));
        }

        // Shows the last saved keywords before any network reply, or an empty list when nothing is
        // cached.
        QueryKeywordsResult cache = CacheForEverHelper.getKeywords();
        mKeyWordsAdapter = new SearchLabelAdapter(mActivity,
                cache != null ? cache.getList() : new ArrayList<String>(), this);
        mKeyWordsList.setAdapter(mKeyWordsAdapter);
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Valid because the history adapter was built from mHistory in the same order; 5
                // marks the search as coming from history.
                SearchKey key = mHistory.get(position);
                gotoSearch(key, 5);
            }
        });
        // Shows history immediately; onResume calls this again after each return.
        updateHistory();
        requestKeyWords();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the history because a search launched from here added its key before leaving.
        updateHistory();
    }

    private void requestKeyWords() {
        QueryKeywordsRequest request = new QueryKeywordsRequest();
        RequestSender2.create(request, new RequestListener() {

            @Override
            public void onRequestCompleted(BaseResult result, int requestId) {
                // Only a successful, non-empty reply replaces the cache and the list; a failure,
                // an empty reply or an error keeps the cached keywords shown.
                if (result instanceof QueryKeywordsResult && !result.requestFailed()
                        && !((QueryKeywordsResult) result).isEmpty()) {
                    CacheForEverHelper.saveKeywords((QueryKeywordsResult) result);
                    if (mKeyWordsAdapter != null) {
                        mKeyWordsAdapter.replaceData(((QueryKeywordsResult) result).getList());
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, int requestId) {
            }
        }).start();
    }

    private void updateHistory() {
        // Null before createView has run, so an early call does nothing.
        if (mHistoryList == null) {
            return;
        }
        // mHistory and the adapter's names are rebuilt together so positions stay aligned.
        mHistory.clear();
        List<SearchKey> keys = KeyWordHistory.getInstance().getKeywordHistoryListV2();
        if (keys != null) {
            mHistory.addAll(keys);
        }
        List<String> names = new ArrayList<String>();
        for (SearchKey key : mHistory) {
            // Rows show the formatted name, while the click handler uses the whole SearchKey at
            // the same index.
            names.add(key.mFmtedName);
        }
        mHistoryList.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, names));
        // The clear-history button shows only when there is something to clear.
        mClearHistoryBtn.setVisibility(mHistory.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            mActivity.finish();
        } else if (v == mClearBtn) {
            mEditText.setText("");
        } else if (v == mSearchBtn) {
            startSearch();
        } else if (v == mClearHistoryBtn) {
            // Wipes the stored history, then rebuilds the list so it shows empty and the button
            // hides.
            KeyWordHistory.getInstance().clearAll();
            updateHistory();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled; returning false for other actions leaves them to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearch();
            return true;
        }
        return false;
    }

    /**
     * 空的关键字不搜索，输入框抖动
     */
    final void startSearch() {
        CharSequence text = mEditText.getText();
        // Whitespace counts as empty: "   " shakes the box, while "  abc " searches for "abc".
        if (text == null || text.toString().trim().length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(mActivity, R.anim.shake);
            mEditText.startAnimation(shake);
            return;
        }
        gotoSearch(new SearchKey(text.toString().trim()), 1);
    }

    @Override
    public void onClickKeyWord(String keyword) {
        // A null keyword is ignored; 0 marks the search as coming from the hot list.
        if (keyword != null) {
            gotoSearch(new SearchKey(keyword.trim()), 0);
        }
    }

    /**
     * fromType: 0热门词，1手动输入，5搜索历史
     */
    private void gotoSearch(SearchKey key, int fromType) {
        // The key is stored before navigation, so the history already shows it when this page
        // resumes.
        KeyWordHistory.getInstance().addKeyWord(key);
        hideInput();
        // Either flag sends the search through a bundle to a setting or show page; the
        // ringtone-setting flag decides which one.
        if (mIsFromSetRingtoneSearch || mForShow) {
            Bundle bundle = new Bundle();
            bundle.putInt("search_result_key_from", fromType);
            bundle.putInt("search_result_key_settingtype", mSetType);
            bundle.putSerializable("key_setting_contactinfo", mContactInfo);
            bundle.putSerializable("search_result_key_searchkey", key);
            Intent intent = new Intent(mActivity, mIsFromSetRingtoneSearch ? SearchResultForSettingActivity.class
                    : SearchResultForShowActivity.class);
            intent.putExtra("search_result_for_setting_bundle", bundle);
            // 1024 is the code onActivityResult checks to pass a chosen result up.
            startActivityForResult(intent, 1024, R.anim.alpha_in, R.anim.alpha_out);
        } else {
            Intent intent = new Intent(mActivity, SearchResultActivity.class);
            intent.putExtra(SearchResultActivity.KEY_SEATCHKEY, key);
            intent.putExtra(SearchResultActivity.KEY_FROM_TYPE, fromType);
            intent.putExtra(SearchResultActivity.KEY_PSRC, mPsrc);
            // onActivityResult here does not act on results for request code 10.
            startActivityForResult(intent, REQUEST_CODE_SEARCHRESULT_ACTIVITY, R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    private void hideInput() {
        InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the edit box's window token, so nothing is done without
        // the box.
        if (manager != null && mEditText != null) {
            manager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A ring chosen on the setting or show result page ends this search too.
        if (requestCode == 1024 && resultCode == android.app.Activity.RESULT_OK) {
            // Forwards the same result code and data to whatever started this page's activity.
            mActivity.setResult(resultCode, data);
            mActivity.finish();
        }
    }
}
