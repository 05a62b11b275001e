/*
 * Runs a ring search screen. It reads a search key, a setting type and an optional contact from
 * the fragment arguments, sends a paged search request, and shows the rings in a pull-to-refresh
 * list. If the request fails, it falls back to a cached result for the same keyword; if nothing is
 * found, it shows a failure pad with suggested words. Pulling from the end fetches the next page
 * and merges it into mRingResult. Tapping a row plays a preview or, depending on mSettingType,
 * starts a color-ring flow or downloads the file and applies it locally before finishing the host
 * activity. These flows share mRingResult, mAdapter, mSearchKey, mKeyWord and mDownLoadItem, so
 * each one depends on the state left by the previous step.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.ListHistoryEditText;
import com.iflytek.control.TextChangeListener;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.RingCheckDialog;
import com.iflytek.control.dialog.VipUpgradeDialog;
import com.iflytek.control.network.NetWorkListener;
import com.iflytek.control.network.RequestNetHelper;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestListener;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestSender2;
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
import com.iflytek.http.protocol.setlocalringbyid.SetLocalRingRequest;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.PostSeekRingActivity;
import com.iflytek.ui.SearchFeedbackActivity;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.viewentity.SelectMusicAdapter;
import com.iflytek.ui.viewentity.adapter.RingListAdapter3;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.KeyWordHistory;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.RingSetUtil;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements every listener interface itself, so the list, edit box, buttons, downloader, adapters
 * and background pool all call back into this one object and act on its shared fields.
 */
public class SearchResultFragment extends BaseBLIVFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener, PullToRefreshBase.OnRefreshListener<ListView>, DownloadInfoListener,
		SearchLabelAdapter.OnSearchKeyWordsListener, SelectMusicAdapter.OnPlayItemListener,
		BackgroundPoolListener {

	/**
	 * Argument key for the source type, read into mFromType, which wordFrom and analyseSearchEvt
	 * turn into report codes.
	 */
	public static final String SEARCH_RESULT_KEY_RESULT_FROM = "search_result_key_from";

	/**
	 * Argument key for the serializable SearchKey that createView reads before anything else.
	 */
	public static final String SEARCH_RESULT_KEY_SEARCHKEY = "search_result_key_searchkey";

	/**
	 * 设置铃声的类型
	 */
	public static final String SEARCH_RESULT_KEY_SETTINGTYPE = "search_result_key_settingtype";

	/**
	 * Setting-type codes stored in mSettingType. Elsewhere the code also treats 0 as
	 * color-ring-only search and 5 as "return the downloaded path to the caller", although neither
	 * value has a constant here.
	 */
	public static final int SETTING_TYPE_COLORRING = 1;

	public static final int SETTING_TYPE_RINGRONE = 2;

	/**
	 * 短信铃声
	 */
	public static final int SETTING_TYPE_NOTIFICATION = 3;

	public static final int SETTING_TYPE_ALARM = 4;

	public static final int REQUEST_CODE_SEARCH_RESULT_FOR_SETTING = 1024;

	/**
	 * Argument key for a ContactInfo; when it carries an id, startSetRingtone applies the
	 * downloaded ring to that contact only.
	 */
	public static final String KEY_SETTING_CONTACTINFO = "key_setting_contactinfo";

	/**
	 * 刷新完成
	 */
	public static final int MSG_REFRESH_COMPLETE = 100001;

	/**
	 * Sent with a 1000 ms delay after a background-pool request succeeds; the handleMessage below
	 * only passes it on to the base class.
	 */
	public static final int MSGID_LOVE_RING_TOAST = 100002;

	/**
	 * Request code used when opening the search feedback screen.
	 */
	private static final int ACTIVITYRESULT_QUERY_DETAIL = 101;

	/**
	 * 搜索更多铃声的requestCode
	 */
	private static final int SEARCH_MORE_RING_REQUEST_CODE = -2;

	/**
	 * 获取搜索铃声的requestCode
	 */
	private static final int SEARCH_RING_REQUEST_CODE = -1;

	/**
	 * Posted by mLoadRunnable once mDefaultList is filled, so the label adapter is built through
	 * mHandler rather than on the loading thread.
	 */
	private final int MSGID_INIT_HOTKEY_LAYOUT = 100003;

	QuerySearchMatchWordResult mSearchMatchWordResult;

	/**
	 * Hot words taken from the keyword cache, or the four built-in words from initDataList;
	 * onItemClick indexes into this list.
	 */
	List<String> mDefaultList;

	/**
	 * Backing list of the history adapter created in onAsyncAction; changeDataSet replaces that
	 * adapter instead of filling this list.
	 */
	private List<String> mHistoryWordList;

	private ArrayAdapter<String> mHistoryListAdapter;

	View mClearBtn;

	private LayoutInflater mInflater;

	/**
	 * Search box that also owns the history drop-down (mHistorylistView) and shows or hides it.
	 */
	ListHistoryEditText mEditText;
	private ListView mHistorylistView;
	TextView mSearchBtn;

	// 空提示
	private View mSearchFailedLayout;// 搜索失败
	private TextView mSearchFailedView;
	private View mRetryBtn;

	private View mFeedBackLayout;
	private TextView mFeedBackTv;

	private ListView mRetrySearchListView;// 重试
	private View mSeekRingBtn;// 我要求铃声

	/**
	 * Result currently bound to mAdapter; next-page results are merged and appended into it, so
	 * its mRingList grows while paging.
	 */
	private SearchRingResult mRingResult;
	/**
	 * Cleared at each new search and set only when a result with rings arrives, so initLayout
	 * receives null when a new search returns nothing, instead of the previous list.
	 */
	private SearchRingResult mTempRingResult;

	// 铃声数据的适配器
	RingListAdapter3 mAdapter;
	// 刷新的list view
	private PullToRefreshListView mRefreshView;

	/**
	 * Source of the current search; starts from the argument and becomes 1 once the user searches
	 * by hand.
	 */
	int mFromType;
	RequestNetHelper mRequestNetHelper;

	private ContactInfo mContactInfo;

	/**
	 * 要播放的铃声
	 */
	private RingResItem mPlayingItem;
	/**
	 * 要下载的铃声
	 */
	RingResItem mDownLoadItem;
	/**
	 * 要下载的铃声的信息
	 */
	WebMusicItem mMusicItem;
	/**
	 * 此时的搜索key
	 */
	private SearchKey mSearchKey;
	/**
	 * 搜索的内容
	 */
	private String mKeyWord;
	/**
	 * Last text searched from the button, a label or a suggestion; formatSearchFialed falls back
	 * to it when no key is given.
	 */
	private String mClickText;

	/**
	 * Downloader for the current item; stopDownload stops it and clears the reference.
	 */
	private WebDownloader mWebDownload;

	private RequestHandler mMoreSuitReqHandler;

	/**
	 * Hot keyword cache, shared by mLoadRunnable and isHotKey; isHotKey loads it on demand if the
	 * runnable has not run yet.
	 */
	private QueryKeywordsResult mKeyWordsResult;
	
	NetWorkListener mNetWorkListener;

	/**
	 * Sets defaults before createView overwrites mSettingType from the arguments, and builds the
	 * listeners that onAsyncAction hands to the edit box.
	 */
	public SearchResultFragment() {
		super();
		mSettingType = SETTING_TYPE_RINGRONE;
		mIsRequestingMore = false;
		mCanShowAssociate = true;
		// Suggestion-row click: hides the keyboard, then searches the tapped text through
		// searchKeyWord, which also records it in the keyword history.
		mItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String text = (String) parent.getItemAtPosition(position);
				hideInputMethod();
				searchKeyWord(new SearchKey(text));
			}
		};

		mTextChangeListener = new SearchTextChangeListener(this);
		mNetWorkListener = new MatchWordNetListener(this);
	}

	private int mSettingType;

	/**
	 * Guard that lets only one next-page request run at a time; both more-listener callbacks,
	 * onTimeout and cancelMoreRingRequest reset it.
	 */
	boolean mIsRequestingMore;

	/**
	 * Set to false when a search is started from a keyword label or the keyboard action.
	 */
	boolean mCanShowAssociate;

	/**
	 * Returns null for a null item; otherwise it casts, so any item the base class passes here
	 * must be a RingResItem.
	 */
	@Override
	protected String formatAudioCacheFileName(Object item) {
		return item == null ? null : formatPlayCacheFileByRingItem((RingResItem) item);
	}

	@Override
	protected PlayableItem createPlayableItem(Object item, String path) {
		return item == null ? null : createPlayableItemByRingItem((RingResItem) item, path);
	}

	/**
	 * Matches by object identity and also requires otherIndex to equal mCurPlayIndex; the index
	 * argument is ignored.
	 */
	@Override
	protected boolean isTheSamePlayableItem(PlayableItem item, PlayableItem other, int index, int otherIndex) {
		return item == other && otherIndex == mCurPlayIndex;
	}

	/**
	 * Reads the arguments before inflating, because initView uses mKeyWord to prefill the box and
	 * mSearchKey to start the first search.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle pBundle = getArguments();
		mSearchKey = (SearchKey) pBundle
				.getSerializable(SEARCH_RESULT_KEY_SEARCHKEY);
		if (mSearchKey == null) {
			mActivity.finish();
		}
		// mKeyWord is both the text shown in the box and the key used to save and load cached
		// results.
		mKeyWord = mSearchKey.mFmtedName;
		// getInt returns 0 when the key is absent, and 0 is the value requestRing and
		// filterColorring treat as color-ring-only mode.
		mSettingType = pBundle.getInt(SEARCH_RESULT_KEY_SETTINGTYPE);
		mFromType = pBundle.getInt(SEARCH_RESULT_KEY_RESULT_FROM);
		mContactInfo = (ContactInfo) pBundle
				.getSerializable(KEY_SETTING_CONTACTINFO);
		return initView(inflater);
	}
	
	/**
	 * True while a drag or fling is in progress, so onScrollStateChanged hides the keyboard only
	 * once per gesture.
	 */
	private boolean mHandleInputMethod = false;
	/**
	 * Binds all views and listeners, prefills the box, and then shows an existing result or starts
	 * the first search, so the views must be bound before that last step.
	 */
	@SuppressLint("InflateParams")
	private View initView(LayoutInflater inflater) {
		mInflater = inflater;
		View v = this.mInflater.inflate(R.layout.search_result, null);
		mEditText = (ListHistoryEditText) v.findViewById(R.id.search_edit);
		
		mHistorylistView = (ListView) v.findViewById(R.id.history_text_listview);
		mEditText.setAdapterView(mHistorylistView);
		mEditText.setOnItemClickListener(mItemClickListener);
		// A threshold of 1 makes the history list show as soon as one character is typed.
		mEditText.setThreshold(1);//输入1个字符时提示
		
		mClearBtn = v.findViewById(R.id.clear_edit);
		mClearBtn.setOnClickListener(this);

		mSearchBtn = (TextView) v.findViewById(R.id.search_btn);

		// Clearing the box and then appending leaves the cursor after the keyword. The button
		// reads "搜索" when there is text and "取消" when empty, and onClick finishes the screen on an
		// empty box; MyTextWatcher keeps this label in step as the user types.
		if (StringUtils.isNotEmpty(mKeyWord)) {
			mEditText.setText("");
			mEditText.append(mKeyWord);
			mClearBtn.setVisibility(View.VISIBLE);
			mEditText.requestFocus();
			mSearchBtn.setText("搜索");
		} else {
			mClearBtn.setVisibility(View.INVISIBLE);
			mSearchBtn.setText("取消");
		}
		
		mEditText.addTextChangedListener(new MyTextWatcher());

		mRefreshView = (PullToRefreshListView) v
				.findViewById(R.id.search_list_view);
		// Tapping the back-to-top control jumps the inner list to row 0.
		mRefreshView.setClickBackTopListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((ListView) mRefreshView.getRefreshableView()).setSelection(0);
			}
		});
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setOnScrollListener(this);
		ListView listView = mRefreshView.getRefreshableView();
		listView.setFastScrollEnabled(false);

		mSearchFailedLayout = v.findViewById(R.id.search_failed_layout);
		mSearchFailedView = (TextView) v.findViewById(R.id.search_failed);

		mRetryBtn = v.findViewById(R.id.reload_search_result);
		mRetryBtn.setOnClickListener(this);
		mRetrySearchListView = (ListView) v.findViewById(R.id.search_listview);

		mSeekRingBtn = v.findViewById(R.id.seekring);
		mSeekRingBtn.setOnClickListener(this);

		mFeedBackLayout = v.findViewById(R.id.feedback_layout);
		mFeedBackTv = (TextView) v.findViewById(R.id.feedback);
		mFeedBackLayout.setOnClickListener(this);
		mFeedBackLayout.setVisibility(View.GONE);

		String text = mActivity.getString(R.string.search_feedback_tips);
		SpannableString ss = new SpannableString(text);
		// Colors the feedback tip from the first "告诉" to the end; if the word is missing, the text
		// stays one color.
		int index = text.indexOf("告诉");
		if (index >= 0) {
			ForegroundColorSpan color = new ForegroundColorSpan(mActivity
					.getResources().getColor(R.color.client_dull_red_color_sel));
			ss.setSpan(color, index, text.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		mFeedBackTv.setText(ss);

		mEditText.setOnEditorActionListener(this);
		mSearchBtn.setOnClickListener(this);

		// When mRingResult is already set, for example when this fragment instance builds its view
		// again, the stored result is rendered without a new request.
		if (mRingResult != null) {
			onSearchRingResult(mRingResult, false);
		} else {
			startSearch(mSearchKey.keyword, mSearchKey.singer, mSearchKey.song);
		}
		return v;
	}

	/**
	 * Applies the configured hint if one exists, starts loading hot words, and attaches the
	 * history adapter and text-change listener to the box.
	 */
	@Override
	protected void onAsyncAction() {
		super.onAsyncAction();
		QueryConfigsResult conf = MyApplication.getInstance().getConfigs();
		if (null != conf) {
			String hintText = conf.mTextSearchHint;
			if (!StringUtils.isEmpty(hintText)) {
				mEditText.setHint(hintText);
			}
		}
		
		// mLoadRunnable runs through CacheForEverHelper.runAsync and reports back through
		// MSGID_INIT_HOTKEY_LAYOUT.
		CacheForEverHelper.runAsync(mLoadRunnable);
		
		mHistoryWordList = new ArrayList<String>();
		mHistoryListAdapter = new ArrayAdapter<String>(mActivity,
				R.layout.textsearchitem, mHistoryWordList);
        mEditText.setAdapter(mHistoryListAdapter);
        mHistoryListAdapter.setNotifyOnChange(true);
        mEditText.setOnTextChangedListener(mTextChangeListener);
	}
	
	/**
	 * Maps mFromType to a report code sent with each search request: 0 or 4 give "1", 1 or 5 give
	 * "2", 2 gives "3", 3 gives "4", and any other value gives null. For example, after a manual
	 * search mFromType is 1, so the code is "2".
	 */
	private String wordFrom()
	{
		String word_from = null;
		switch (mFromType) {
		case 0:
		case 4:
			word_from = "1";
			break;
		case 1:
		case 5:
			word_from = "2";
			break;
		case 2:
			word_from = "3";
			break;
		case 3:
			word_from = "4";
			break;
		default:
			break;
		}
		return word_from;
	}
	
	/**
	 * 判断此关键字是否是热词
	 * 
	 * @param keyword
	 *            关键字
	 * @return 是否是热词
	 */
	private boolean isHotKey(String keyword) {
		// Compares the keyword with each cached hot word, ignoring case. An empty keyword, or a
		// cache that is still missing after loading, gives false; for example, "Funny" matches a
		// cached "funny".
		boolean flag = false;
		if (!StringUtils.isEmpty(keyword)) {
			if (mKeyWordsResult == null) {
				mKeyWordsResult = CacheForEverHelper.getKeywords();
			}
			if ((mKeyWordsResult != null) && (!mKeyWordsResult.isEmpty())) {
				for (String str : mKeyWordsResult.getList()) {
					if (keyword.equalsIgnoreCase(str)) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * Swaps in a new adapter over the given words and opens the drop-down; a null or empty list
	 * leaves the current adapter in place.
	 */
	@SuppressLint("NewApi")
	public void changeDataSet(List<String> txts){
		if (null != txts && !txts.isEmpty()) {
			mEditText.setAdapter(new ArrayAdapter<String>(mActivity,
					R.layout.textsearchitem, txts));
			mEditText.showHistoryList();
		}
	}
	
	/**
	 * Built-in fallback labels, used when the hot-word cache is empty.
	 */
	final List<String> initDataList(){
		List<String> list = new ArrayList<String>();
		list.add("来电");
		list.add("短信");
		list.add("搞笑");
		list.add("经典");
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Cancels every tagged HTTP request and destroys the net helper before the base teardown. It
	 * then clears the paging and suit requests, the main search request and the player;
	 * cancelMoreRingRequest still calls mRefreshView after super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		if (null != mRequestNetHelper) {
			mRequestNetHelper.onDestroy();
		}
		// Tag 196 is cancelled alongside the two search tags defined in this class.
		HttpManager2.sInstance.cancelByTag(SEARCH_RING_REQUEST_CODE);
		HttpManager2.sInstance.cancelByTag(196);
		HttpManager2.sInstance.cancelByTag(SEARCH_MORE_RING_REQUEST_CODE);

		super.onDestroy();
		cancelMoreRingRequest();
		cancelMoreSuitRequest();
		cancelRequest();
		stopPlayer();
		setPlayNotifiExitSecPgFlag();
	}

	@Override
	public CharSequence getTitle() {
		return "搜索结果";
	}

	/**
	 * Dispatches on view identity, because one listener serves the search, seek-ring, retry, clear
	 * and feedback views.
	 */
	@Override
	public void onClick(View v) {
		if (v == mSearchBtn) {
			Editable et = mEditText.getText();
			// A blank box means the button reads "取消", so it returns RESULT_OK and closes instead
			// of searching.
			if (et == null || et.toString().trim().equalsIgnoreCase("")) {
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			} else {
				onSearchBtnClick();
				// 手动
				mFromType = 1;
			}
		} else if (v == mSeekRingBtn) {
			Intent intent = new Intent(mActivity, PostSeekRingActivity.class);
			((AnimationActivity) mActivity).startActivity(intent,
					R.anim.push_left_in, R.anim.push_right_out);
		} else if (mRetryBtn == v) {
			KeyWordHistory.getInstance().addKeyWord(new SearchKey(mKeyWord));
			startSearch(mKeyWord, "", "");

			hideInputMethod();
		} else if (v == mClearBtn) {
			mEditText.setText("");
			mSearchBtn.setText("取消");
			InputMethodManager inputManager = (InputMethodManager) mEditText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(mEditText, 0);
		} else if (v == mFeedBackLayout) {
			FlowerCollector.onEvent(mActivity,
					"click_enter_search_fb");
			Intent intent = new Intent(mActivity, SearchFeedbackActivity.class);
			intent.putExtra("search_key", mKeyWord);
			startActivityForResult(intent, ACTIVITYRESULT_QUERY_DETAIL,R.anim.push_down_in,R.anim.push_up_out);
		}
	}

	/**
	 * An empty box plays the shake animation instead of searching.
	 */
	private void onSearchBtnClick() {
		CharSequence et = mEditText.getText();
		if (StringUtils.isEmpty(et)) {
			Animation animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.shake);
			mEditText.startAnimation(animation);
		} else {
			mClickText = et.toString().trim();

			final KeyWordHistory wordHistory = KeyWordHistory.getInstance();
			// If the trimmed text still equals the current key's formatted name, the structured
			// key (keyword, singer, song) is reused. Otherwise mSearchKey is dropped and the plain
			// text is searched; for example, editing the prefilled text turns the next search into
			// a keyword-only one.
			if (mSearchKey != null && mClickText.equals(mSearchKey.mFmtedName)) {
				wordHistory.addKeyWord(mSearchKey);
				startSearch(mSearchKey.keyword, mSearchKey.singer,
						mSearchKey.song);
			} else {
				mSearchKey = null;
				wordHistory.addKeyWord(new SearchKey(mClickText));
				startSearch(mClickText, "", "");
			}
		}
	}

	/**
	 * Handles the first-page search; a null result or requestFailed counts as failure, and
	 * onSearchRingResult then tries the cache.
	 */
	private RequestListener mRequestListener = new RequestListener() {

		@Override
		public void onRequestCompleted(BaseResult result, int requestId) {
			dismissWaitDialog();
			onSearchRingResult((SearchRingResult) result,
					result == null || result.requestFailed());
		}

		@Override
		public void onRequestError(int errorCode, int requestId) {
			dismissWaitDialog();
			onSearchRingResult(null, true);
		}
	};

	/**
	 * Handles next-page results; the guard is reset first so another pull can be sent even when
	 * the result is null.
	 */
	private RequestListener mRequestMoreListener = new RequestListener() {

		@Override
		public void onRequestCompleted(BaseResult result, int requestId) {
			mIsRequestingMore = false;
			onSearchMoreResult((SearchRingResult) result);
		}

		@Override
		public void onRequestError(int errorCode, int requestId) {
			mIsRequestingMore = false;
			onSearchMoreResult(null);
		}
	};

	/**
	 * 请求更多铃声
	 */
	private boolean requestMoreRing() {
		// Returns true when a page request is already running or was just sent, and false when
		// nothing was sent; onRefresh uses this to decide whether to end the pull itself.
		if (mIsRequestingMore) {
			return true;
		}
		// Paging needs a key or keyword, a bound adapter, and a result whose hasMore reports rows
		// beyond the current list size.
		if ((mSearchKey != null || !StringUtils.isEmpty(mKeyWord))
				&& mAdapter != null && mRingResult != null
				&& mRingResult.hasMore(mRingResult.getRingListSize())) {
			mIsRequestingMore = true;
			SearchRingRequest2 request = null;
			// A structured key pages only while its keyword, singer and song all equal those
			// echoed in mRingResult; if they differ, request stays null and the guard is reset
			// below.
			if (mSearchKey != null) {
				if (StringUtils.isEqual(mSearchKey.keyword, mRingResult.mKeyWord)
						&& StringUtils.isEqual(mSearchKey.singer,
								mRingResult.mSinger)
						&& StringUtils.isEqual(mSearchKey.song, mRingResult.mSong)) {
					request = new SearchRingRequest2(mSearchKey.keyword,
							mSearchKey.singer, mSearchKey.song,
							mRingResult.mSearchType, mRingResult.mSearchSid,
							false, wordFrom(), null,true);
				}
			} else if (StringUtils.isNotEmpty(mKeyWord)) {
				request = new SearchRingRequest2(mKeyWord, "", "",
						mRingResult.mSearchType, mRingResult.mSearchSid,
						isHotKey(mKeyWord), wordFrom(), null,true);
			}
			if (request == null) {
				mIsRequestingMore = false;
			} else {
				if(mSettingType == 0){
					request.mOnlyColorRing = true;
				}
				request.setPageId(mRingResult.getPageId());
				// Keeps the page id of the current result and asks for the next index; for
				// example, page index 2 leads to a request for 3. A 60000 ms timer under the same
				// tag lets onTimeout cancel it.
				request.setPageIndex(mRingResult.getPageIndex() + 1);
				request.mTag = SEARCH_MORE_RING_REQUEST_CODE;
				startTimer(SEARCH_MORE_RING_REQUEST_CODE, 60000);
				RequestSender2.create(request, mRequestMoreListener).start();
				return true;
			}
		}
		return false;
	}

	/**
	 * 翻页获取更多的铃声数据
	 */
	final void onSearchMoreResult(SearchRingResult result) {
		// The pull animation ends first, whatever the result. A null result shows a network toast
		// and leaves paging on, so the user can pull again.
		mRefreshView.onRefreshComplete();
		if (result == null) {
			toast(R.string.network_exception_retry_later, "SearchResultViewEntity::1");
		} else {
			if (result.requestSuccess()) {
				filterColorring(result);
				mRingResult.merge(result);
				mRingResult.addRingList(result.mRingList);
				if (null != mAdapter) {
					mAdapter.notifyDataSetChanged();
				}

				if (mRingResult != null
						&& mRingResult.hasMore(mRingResult.getRingListSize())) {
					mRefreshView.setMode(Mode.PULL_FROM_END);
				} else {
					mRefreshView.setMode(Mode.DISABLED);
					mRefreshView.showNoMoreFooter();
				}
			} else {
				String returnCode = result.getReturnCode();
				
				// A failed page with return code "1201" switches paging off and shows the no-more
				// footer; other failures leave the mode as it was.
				if ("1201".equals(returnCode)) {
					mRefreshView.setMode(Mode.DISABLED);
					mRefreshView.showNoMoreFooter();
				}
			}
		}
	}

	/**
	 * 取消下一页请求的请求
	 */
	private void cancelMoreRingRequest() {
		// Cancels the HTTP request and its timer, resets the guard and ends the pull animation.
		HttpManager2.sInstance.cancelByTag(SEARCH_MORE_RING_REQUEST_CODE);
		stopTimer(SEARCH_MORE_RING_REQUEST_CODE);
		mIsRequestingMore = false;
		mRefreshView.onRefreshComplete();
	}

	/**
	 * Cancels the suit request handler, if any, and drops it so it is not cancelled twice.
	 */
	private void cancelMoreSuitRequest() {
		if (mMoreSuitReqHandler != null) {
			mMoreSuitReqHandler.cancel();
			mMoreSuitReqHandler = null;
		}
	}

	/**
	 * 开始执行搜索
	 * 
	 * @param name
	 *            搜索关键字
	 * @param singer
	 *            歌手
	 * @param song
	 *            歌曲
	 */
	private void startSearch(String name, String singer, String song) {
		// Does nothing but hide the history list when name, singer and song are all empty.
		mEditText.hideHistoryList();
		if (!StringUtils.isEmpty(name) || !StringUtils.isEmpty(singer)
				|| !StringUtils.isEmpty(song)) {

			cancelMoreRingRequest();
			cancelMoreSuitRequest();

			// Dropping the pending result means a new search that finds nothing shows the failure
			// pad instead of the earlier rings.
			mTempRingResult = null;
			Editable et = mEditText.getText();
			if (et != null) {
				mKeyWord = et.toString();
			}
			// Stops an active download before the request, because a successful result replaces
			// the adapter that tracks the download.
			stopDownloadUpdata();
			requestRing(name, singer, song);
		}
	}

	/**
	 * 显示搜索结果列表界面
	 */
	private void initLayout(SearchRingResult ringResult, boolean isFailure) {
		// [Begin] 初始化ui
		if (ringResult == null || ringResult.ringSize() <= 0) {
			// With no rings and a failed request, both the failure pad and the list are hidden and
			// only the retry button is shown.
			if (isFailure) {
				mSearchFailedLayout.setVisibility(View.GONE);

				mRefreshView.setVisibility(View.GONE);
				mRetryBtn.setVisibility(View.VISIBLE);
			} else {
				mRetryBtn.setVisibility(View.GONE);
				switchToListViewOrSearchFailedPad(false, mKeyWord);
			}
		} else {
			// A result with rings is adopted and bound to a fresh adapter. The feedback row
			// appears only once there are no more pages, next to the no-more footer.
			mRetryBtn.setVisibility(View.GONE);
			this.mRingResult = ringResult;
			switchToListViewOrSearchFailedPad(true, mKeyWord);
			setRingListAdapter();
			
			if (mRingResult != null
					&& mRingResult.hasMore(mRingResult.getRingListSize())) {
				mRefreshView.setMode(Mode.PULL_FROM_END);
				mFeedBackLayout.setVisibility(View.GONE);
			} else {
				mRefreshView.setMode(Mode.DISABLED);
				mRefreshView.showNoMoreFooter();

				mFeedBackLayout.setVisibility(View.VISIBLE);
			}
		}
		// [End] 初始化ui
	}

	/**
	 * Download state 1 is the value set when a download starts; it is switched to 2 after
	 * stopping.
	 */
	private void stopDownloadUpdata() {
		if (mAdapter != null && mAdapter.getDownloadState() == 1) {
			stopDownload();
			mAdapter.setDownloadState(2);
		}
	}

	/**
	 * 请求铃声
	 */
	private void requestRing(String name, String singer, String song) {
		// The first page passes "1" and a null sid in the slots that requestMoreRing later fills
		// from the result's search type and sid.
		SearchRingRequest2 request = new SearchRingRequest2(name, singer, song,
				"1", null, isHotKey(name), wordFrom(),
				null,true);
		if(mSettingType == 0){
			request.mOnlyColorRing = true;
		}
		request.mTag = SEARCH_RING_REQUEST_CODE;
		RequestSender2.create(request, mRequestListener).start();
		// The wait dialog carries the request tag, so onCancel and onTimeout can cancel this
		// request; it times out after 60000 ms.
		showWaitDialog(true, 60000, request.mTag);
	}

	/**
	 * 处理搜索铃声的结果
	 */
	final void onSearchRingResult(SearchRingResult ringResult, boolean isFailure) {
		mFeedBackLayout.setVisibility(View.GONE);

		mEditText.hideHistoryList();
		// 如果获取铃声
		if (ringResult != null && ringResult.requestSuccess()) {
			// Only successful results with rings are cached, under mKeyWord; a successful empty
			// result does not consult the cache.
			if (ringResult.ringSize() > 0) {
				CacheForEverHelper.saveSearchRing(mKeyWord, ringResult);
			}
		} else {
			// On failure, the last cached result for the same keyword is shown instead, while
			// isFailure still holds the original outcome.
			SearchRingResult result = CacheForEverHelper.getSearchRing(mKeyWord);
			if (result != null) {
				ringResult = result;
			}
		}
		// Filtering runs before mRingResult and mTempRingResult are replaced, so color-ring-only
		// mode never binds unusable items.
		if (ringResult != null && ringResult.ringSize() > 0) {
			filterColorring(ringResult);
			mRingResult = ringResult;
			mTempRingResult = mRingResult;
		}
		// Passes mTempRingResult rather than ringResult, so a result without rings reaches
		// initLayout as null.
		initLayout(mTempRingResult, isFailure);
	}

	/**
	 * Each call builds a new adapter over mRingResult.mRingList. Playback is stopped first because
	 * the row indices it relies on no longer hold.
	 */
	private void setRingListAdapter() {
		if (mRingResult == null) {
			mRingResult = new SearchRingResult();
		}
		stopPlay();
		mAdapter = new RingListAdapter3(mActivity,
				mRingResult.mRingList, this, 5, 0,
				(ListView) mRefreshView.getRefreshableView(), false);
		mRefreshView.setAdapter(mAdapter);
	}

	private void cancelRequest() {
		HttpManager2.sInstance.cancelByTag(SEARCH_RING_REQUEST_CODE);
	}

	/**
	 * Only the first-page search has a wait dialog, so that is the only request cancelled here.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		switch (((WaitDialog) dialog).requestId) {
		case SEARCH_RING_REQUEST_CODE:
			cancelRequest();
			break;
		}
	}

	/**
	 * On timeout, either tag cancels its own request, and both end with the same network-timeout
	 * toast.
	 */
	@Override
	public void onTimeout(WaitDialog dialog, int tag) {
		super.onTimeout(dialog, tag);
		dismissWaitDialog();

		switch (tag) {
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

	/**
	 * Clearing the play index to -1 removes the playing mark from every row.
	 */
	@Override
	protected void onPlayerError(String url) {
		super.onPlayerError(url);
		if (mAdapter != null) {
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

	/**
	 * The refresh is posted through mHandler so the adapter is touched from the handler's thread.
	 */
	@Override
	protected void onPlayerStarted() {
		super.onPlayerStarted();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * A null or failed result goes down the error path with code -1; success schedules the delayed
	 * toast message.
	 */
	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult result,
			int actionId, String uniqueKey, Object attachment) {
		if (result == null || result.requestFailed()) {
			onBackgroundPoolRequestError(-1, actionId, uniqueKey, attachment);
		} else {
			mHandler.sendEmptyMessageDelayed(MSGID_LOVE_RING_TOAST, 1000);
		}
	}

	@Override
	public void onBackgroundPoolRequestError(int code, int actionId,
			final String uniqueKey, final Object attachment) {
		// Only action id 133 reverts the item; errors from other actions are ignored here.
		if (133 == actionId) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onSetOrCancelLikeFailed(uniqueKey, attachment);
				}
			});
		}
	}

	/**
	 * Undoes a like toggle on the item: a liked item with count 10 drops to 9 and becomes unliked,
	 * and an unliked item gains one and becomes liked. The unique key is shown as the toast text.
	 */
	final void onSetOrCancelLikeFailed(String str, Object attachment) {
		RingResItem ringResItem = (RingResItem) attachment;
		if (ringResItem != null) {
			if (ringResItem.isLike()) {
				ringResItem.addLikeCount(-1);
			} else {
				ringResItem.addLikeCount(1);
			}
			ringResItem.setLike(!ringResItem.isLike());
			mAdapter.notifyDataSetChanged();
			toast(str);
		}
	}

	@Override
	protected void handleOtherCommand(int cmd) {
		super.handleOtherCommand(cmd);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			// Only request code 102 with result code 1 shows the contact-ring failure toast; other
			// non-OK results are silent.
			if (requestCode == 102
					&& resultCode == 1) {
				toast("对不起，由于某种原因设置联系人来电失败了");
			}
		}
	}

	/**
	 * Shows either the ring list or the failure pad, never both; the failure text is built from
	 * key.
	 */
	private void switchToListViewOrSearchFailedPad(boolean isListView,
			String key) {
		if (isListView) {
			mSearchFailedLayout.setVisibility(View.GONE);
			mRefreshView.setVisibility(View.VISIBLE);
		} else {
			mSearchFailedLayout.setVisibility(View.VISIBLE);
			mSearchFailedView.setText(formatSearchFialed(key));
			mRefreshView.setVisibility(View.GONE);
		}
	}

	/**
	 * 搜索“xxx”，0条结果
	 */
	private CharSequence formatSearchFialed(String key) {
		// Uses key, then mClickText, then a single space. Text over 10 characters is cut to 10
		// plus "..." and the counts below use that shortened length.
		String temp = key != null ? key : mClickText;
		if (temp == null)
			temp = " ";
		if (temp.length() > 10) {
			temp = temp.substring(0, 10);
			temp += "...";
		}
		int no_result_span = 0;
		StringBuilder sb = new StringBuilder("搜索“");
		sb.append(temp).append("”");
		// Example: a 15-character key becomes 13 characters. "搜索“" fills indices 0–2, the text
		// 3–15 and "”" index 16, so the span 2 to 17 colors the quoted part #f562b0 over the
		// #5a5a5a base.
		no_result_span = temp.length() + 2 + 2;
		sb.append("，0条结果");
		final SpannableString ss = new SpannableString(sb.toString());
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#5a5a5a")), 0,
				sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f562b0")), 2,
				no_result_span, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return ss;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back from the failure pad returns to the existing list when there is one, instead of
			// leaving the screen.
			if (mSearchFailedLayout.getVisibility() == View.VISIBLE
					&& mRingResult != null && mAdapter != null) {
				switchToListViewOrSearchFailedPad(true, null);
			} else {
				// Clearing mPendingSetPath before finishing makes getResultIntent return null, so
				// nothing is handed back.
				mPendingSetPath = null;
				stopPlayer();
				mActivity.finish();
			}
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	public void stopPlay() {
		stopPlayer();
	}

	/**
	 * Runnable 加载热搜词
	 */
	private Runnable mLoadRunnable = new Runnable() {
		@Override
		public void run() {
			// Reloads the keywords and takes their list when not empty. It falls back to the
			// built-in words if both the new list and any earlier one are empty, then asks the
			// handler to build the labels.
			mKeyWordsResult = CacheForEverHelper.getKeywords();
			if (mKeyWordsResult != null && !mKeyWordsResult.isEmpty()) {
				mDefaultList = mKeyWordsResult.getList();
			}
			if (mDefaultList == null || mDefaultList.isEmpty()) {
				mDefaultList = initDataList();
			}
			mHandler.sendEmptyMessage(MSGID_INIT_HOTKEY_LAYOUT);
		}
	};

	/**
	 * When no page request was sent and none is running, the pull is ended after 500 ms with a
	 * no-more toast. When requestMoreRing returns true, the feedback row is shown.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!requestMoreRing()) {
			if (!mIsRequestingMore) {
				mHandler.sendEmptyMessageDelayed(MSG_REFRESH_COMPLETE, 500);
			}
		} else {
			mFeedBackLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_REFRESH_COMPLETE:
			mRefreshView.onRefreshComplete();
			toastNoMore();
			break;
		// Builds the suggestion labels on the failure pad from mDefaultList, with this fragment
		// receiving keyword clicks.
		case MSGID_INIT_HOTKEY_LAYOUT:
			SearchLabelAdapter adapter = new SearchLabelAdapter(mActivity, mDefaultList,
					this);
			mRetrySearchListView.setAdapter(adapter);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mDefaultList; out-of-range positions and a missing list are ignored.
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
	 * Puts the tapped label in the box with the cursor at its end, stops suggestions, records it
	 * in history and searches it as a plain keyword.
	 */
	@Override
	public void onClickKeyWord(String key) {
		mClickText = key;
		mEditText.setText(mClickText);
		mCanShowAssociate = false;
		mEditText.setSelection(mClickText.length());

		KeyWordHistory.getInstance().addKeyWord(new SearchKey(mClickText));
		startSearch(mClickText, "", "");
	}

	/**
	 * 隐藏输入法
	 */
	final void hideInputMethod() {
		// Skipped while the activity is absent or finishing, since the window token may no longer
		// be valid.
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		
		InputMethodManager imm = (InputMethodManager)(mActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(),0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The keyboard is hidden on the first touch-scroll or fling state; later states of the
		// same gesture see the flag set and skip it, and idle clears it. A drag followed by a
		// fling therefore hides it once.
		if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			// 滑动时只收起一次输入法
			if (!mHandleInputMethod) {
				hideInputMethod();
			}
			mHandleInputMethod = true;
		} else {
			mHandleInputMethod = false;
		}
	}

	private AdapterView.OnItemClickListener mItemClickListener;
	
	private TextChangeListener mTextChangeListener;
	
	/**
	 * Adopts the key as mSearchKey, so a later button press with unchanged text reuses its singer
	 * and song.
	 */
	final void searchKeyWord(SearchKey key) {
		KeyWordHistory.getInstance().addKeyWord(key);

		mSearchKey = key;
		startSearch(key.keyword, key.singer, key.song);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent enter) {
		// Treats the search action and the unspecified action, which covers a plain Enter, as a
		// search. It hides the keyboard, searches and returns true so the box does not handle the
		// key again.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
			((InputMethodManager) mEditText.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					mActivity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			this.onSearchBtnClick();
			mCanShowAssociate = false;
			// 手动
			mFromType = 1;
			return true;
		}
		return false;
	}

	/**
	 * Reports a search event from a copy of the current result that keeps its sid, keyword and
	 * total but sets search type "5". It needs mRingResult to be set.
	 */
	private void analyseSearchEvt(String optcode, RingResItem item, int index) {
		// fromType is "1" for a hot keyword and "0" otherwise; optype is mFromType plus one, so a
		// manual search (1) reports "2".
		final String fromType = isHotKey(mKeyWord) ? "1" : "0";
		final String optype = String.valueOf(mFromType + 1);
		SearchRingResult result = new SearchRingResult();
		result.mSearchSid = mRingResult.mSearchSid;
		result.mKeyWord = mRingResult.mKeyWord;
		result.mSearchType = "5";
		result.setTotal(mRingResult.getTotal());
		StatHelper.getInstance().reportSearchEvent(result, "5", optype, fromType, item, String.valueOf(index), optcode);
	}

	@Override
	public void onSetColorringSuccess(S_task_syncResult result,
			StatInfo2 stat2, String md5) {
		super.onSetColorringSuccess(result, stat2, md5);
		// The report code, "40" or "41", is picked from mSetType, using the adapter's current
		// download index.
		if(mSetType == "2"){
			analyseSearchEvt("40", mSetColoRingInfo, mAdapter.getDownloadIndex());
		}else {
			analyseSearchEvt("41", mSetColoRingInfo, mAdapter.getDownloadIndex());
		}
	}

	@Override
	public void onSetColorringOrderDiySuccess() {
		analyseSearchEvt("42", mSetColoRingInfo, mAdapter.getDownloadIndex());
	}	

	/**
	 * Only the argument's emptiness is checked; the URL actually downloaded comes from
	 * mDownLoadItem in startDownload. The work is moved to the UI thread because the adapter state
	 * is changed there.
	 */
	@Override
	protected void onDownloadRingring(String ring) {
		final String downloadUrl = ring;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!StringUtils.isEmpty(downloadUrl)) {
					startDownload();
					if (mAdapter != null) {
						mAdapter.setDownloadState(1);
					}
				}
			}
		});
	}

	/**
	 * 开始下载铃声
	 */
	final void startDownload() {
		// Does nothing without a download item or when its URL is empty.
		String downloadUrl = null;
		if (mDownLoadItem != null) {
			downloadUrl = getDownloadUrl(mDownLoadItem);
		}
		// Creates a new WebDownloader into the download directory each time, with this fragment as
		// its listener; the file name is the ring title from getRingTitle.
		if (!StringUtils.isEmpty(downloadUrl)) {
			String ringName = "";
			if(mDownLoadItem != null){
				ringName = getRingTitle(mDownLoadItem, downloadUrl);
			}
			mMusicItem = new WebMusicItem();
			mMusicItem.setFileDownloadUrl(downloadUrl);
			mMusicItem.setFileName(ringName);
			mWebDownload = new WebDownloader(mMusicItem, mActivity,
					StoragePathHelper.getInstance().getDownloadDir(), true);
			mWebDownload.setDownloadInfoListener(this);
			mWebDownload.startAsync();
		}
	}

	/**
	 * position indexes mRingResult.mRingList directly. When playOrStop returns 1, the row is
	 * marked as playing and a play report with code "3" is sent.
	 */
	@Override
	public void onPlayItem(int position, int index) {
		if (mRingResult != null && mRingResult.mRingList != null
				&& !mRingResult.mRingList.isEmpty()) {
			mPlayingItem = mRingResult.mRingList.get(position);
			if (mPlayingItem != null) {
				if (1 == playOrStop(mPlayingItem, 5, position)) {
					mAdapter.setPlayIndex(position);

					analyseSearchEvt("3", mPlayingItem, position);
				}
			}
		}
	}

	/**
	 * Keeps the item in mDownLoadItem, where later download, login and reporting steps read it.
	 */
	@Override
	public void onSetItem(int position, int index) {
		if (mRingResult != null && mRingResult.mRingList != null
				&& !mRingResult.mRingList.isEmpty()) {
			mDownLoadItem = mRingResult.mRingList.get(position);
			if (mDownLoadItem != null) {
				// Any type other than 0 goes through setLocalRing with the converted type. Type 0
				// starts the color-ring flow and reports "5" for cool-ring items and "8"
				// otherwise.
				if (mSettingType != 0) {
					mAdapter.setDownLoadingIndex(position);
					setLocalRing(convertSetType(mSettingType), mDownLoadItem,
							position);
				} else {
					setColorRing(mDownLoadItem, false, position);
					if(mDownLoadItem.isCoolRingRes()){
						analyseSearchEvt("5", mDownLoadItem, position);
					}else{
						analyseSearchEvt("8", mDownLoadItem, position);
					}
				}
			}
		}

	}
	
	/**
	 * Maps the setting type to the string setLocalRing expects: 1 gives "0", 2 or 5 give "1", 3
	 * gives "2", 4 gives "5", and any other value, including 0, gives null.
	 */
	private String convertSetType(int settingType){
		String setType = null;
		switch(settingType){
		case SETTING_TYPE_COLORRING:
			setType = "0";
			break;
		case SETTING_TYPE_RINGRONE:
		case 5:
			setType = "1";
			break;
		case SETTING_TYPE_NOTIFICATION:
			setType = "2";
			break;
		case 4:
			setType = "5";
			break;
		}
		return setType;
	}

	@Override
	public void onClickItem(int position, int index) {
		onPlayItem(position, index);
	}


	private String mPendingSetPath;

	/**
	 * Returns the path and title to the caller under "setting_ring_path" and "setting_ring_name",
	 * then closes the screen.
	 */
	private void onSetOK(String path, String TitleName) {
		Intent data = new Intent();
		data.putExtra("setting_ring_path", path);
		data.putExtra("setting_ring_name", TitleName);
		mActivity.setResult(Activity.RESULT_OK, data);
		mActivity.finish();
	}

	@Override
	public void onClickDownloadCtl(int position, int index) {//用于下载铃声按钮点击的监听
		// Acts as a toggle: in state 1 it stops and sets 2, and in any other state it restarts the
		// download from scratch and sets 1.
		if (mAdapter.getDownloadState() == 1) {
			stopDownload();
			mAdapter.setDownloadState(2);
		} else {
			startDownload();
			mAdapter.setDownloadState(1);
		}
	}

	/**
	 * 停止下载
	 */
	private void stopDownload() {
		// A null downloader is ignored, so calling this twice is harmless.
		if (mWebDownload != null) {
			mWebDownload.stopDownload();
			mWebDownload = null;
		}
	}

	/**
	 * The downloader's callbacks are forwarded to the UI thread before the adapter is touched.
	 */
	@Override
	public void onDownloadStarted(WebMusicItem musicItem) {
		if (mActivity != null && !mActivity.isFinishing() && mAdapter != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdapter.setDownloadState(1);
				}
			});
		}
	}

	/**
	 * Progress only redraws the list; the sizes read here are used for the debug log.
	 */
	@Override
	public void onProgress(WebMusicItem musicItem) {
		if (musicItem != null) {
			if (mActivity != null && mAdapter != null) {
				final int current = musicItem.getCurrentDownloadingSize();
				final int fileSize = musicItem.getFileLength();
				LogUtils.debug("XXXXX",
						"进度：" + current + "/" + fileSize);

				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	/**
	 * Download failure, storage-space errors and a missing card all set state 3 and differ only in
	 * the toast text.
	 */
	@Override
	public void onError(final boolean hasDownloaded) {
		if (mAdapter != null && mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdapter.setDownloadState(3);
					toast(R.string.download_failed);
					LogUtils.debug("toast", "SearchResultViewEntity::9");
				}
			});
		}
	}

	@Override
	public void onSdcardSpaceError() {
		if (mAdapter != null && mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdapter.setDownloadState(3);
					toast(R.string.no_space_error_info, "SearchResultViewEntity::7");
				}
			});
		}
	}

	@Override
	public void onSdcardInvalid() {
		if (mAdapter != null && mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdapter.setDownloadState(3);
					toast(R.string.sdcard_not_found);
					LogUtils.debug("toast", "SearchResultViewEntity::8");
				}
			});
		}
	}

	public void onProgressMax() {
	}

	/**
	 * On completion, the file is rebuilt from the download directory and the stored file name and
	 * handed to startSetRingtone; it needs mMusicItem from startDownload.
	 */
	@Override
	public void onDownloadCompleted() {
		if (mAdapter != null && mMusicItem != null && mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdapter.setDownloadState(3);
					File file = new File(StoragePathHelper.getInstance().getDownloadDir(),
							mMusicItem.getFileName());
					startSetRingtone(file, mMusicItem.getFileName(), null);
				}
			});
		}
	}

	/**
	 * Returns null unless a path is pending, which only the type 5 branch of startSetRingtone
	 * sets.
	 */
	public Intent getResultIntent() {
		Intent result = null;
		if (!StringUtils.isEmpty(mPendingSetPath)) {
			result = new Intent();
			result.putExtra("alarm_ringtone_path", mPendingSetPath);
		}
		return result;
	}

	final void startSetRingtone(File setfile, String TitleName,String optcode) {
		// Strips the extension from the title, so "song.mp3" gives "song". A name such as ".mp3",
		// with its dot at index 0, is kept whole.
		int lastDotIndex = TitleName.lastIndexOf('.');
		if (lastDotIndex > 0) {
			TitleName = TitleName.substring(0, lastDotIndex);
		}
		boolean setRingSuccess = false;
		int successId = -1, failedId = -1;
		
		// Types 2, 3 and 4 each call one RingSetUtil setter, passing whether a certain app package
		// is installed, and pick their own success and failure strings; a report is sent only on
		// success.
		if (mSettingType == SETTING_TYPE_RINGRONE) {
			setRingSuccess = RingSetUtil.setAlarmRing(mActivity,
					setfile.getAbsolutePath(), TitleName,
					AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
			// 设置闹钟铃声成功
			successId = R.string.set_alarm_success;
			failedId = R.string.set_alarm_failed;
			if(setRingSuccess && mDownLoadItem != null){
				analyseSearchEvt("12", mDownLoadItem, mAdapter.getDownloadIndex());
				successId = R.string.set_alarm_success;
			}
			
		} else if (mSettingType == SETTING_TYPE_NOTIFICATION) {
			setRingSuccess = RingSetUtil.setSmsRing(mActivity,
					setfile.getAbsolutePath(), TitleName,
					AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
			// 设置短信铃声成功
			successId = R.string.set_sms_success;
			failedId = R.string.set_sms_failed;
			if(setRingSuccess && mDownLoadItem != null){
				analyseSearchEvt("13", mDownLoadItem, mAdapter.getDownloadIndex());
				successId = R.string.set_sms_success;
			}
		} else if (mSettingType == SETTING_TYPE_ALARM) {
			setRingSuccess = RingSetUtil.setNotificationRing(mActivity,
					setfile.getAbsolutePath(), TitleName,
					AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
			successId = R.string.set_notifi_success;
			failedId = R.string.set_notifi_failed;
			if(setRingSuccess && mDownLoadItem != null){
				analyseSearchEvt("43", mDownLoadItem, mAdapter.getDownloadIndex());
				successId = R.string.set_notifi_success;
			}
		} else if (mSettingType == 5) {
			if(mDownLoadItem != null){				
				analyseSearchEvt("64", mDownLoadItem, mAdapter.getDownloadIndex());
			}
			mPendingSetPath = setfile.getAbsolutePath();
			mActivity.setResult(Activity.RESULT_OK, getResultIntent());
			mActivity.finish();
			return;
		} else if (mSettingType == 1) {
			
			if (mContactInfo != null && mContactInfo.getId() != null) {
				setRingSuccess = RingSetUtil.setContactRing(mActivity,
						setfile.getAbsolutePath(), TitleName,
						mContactInfo.getId(),
						AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
				if (setRingSuccess) {
					updateContactList(setfile.getAbsolutePath(), TitleName);
					if(mDownLoadItem != null){						
						analyseSearchEvt("14", mDownLoadItem, mAdapter.getDownloadIndex());
					}
				}
			} else {
				// After the general ring is set, contacts are reloaded and a check dialog is shown
				// with the item's id and audio URL, which needs mDownLoadItem to be set.
				setRingSuccess = RingSetUtil.setCallRing(mActivity,
						setfile.getAbsolutePath(), TitleName,
						AppUtil.isAppInstalled(mActivity, "com.ali.money.shield"));
				if (setRingSuccess) {
					ContactDataManager.getInstance().reload();
					if (mDownLoadItem != null){						
						analyseSearchEvt("11", mDownLoadItem, mAdapter.getDownloadIndex());
					}
					
					RingCheckDialog.show(mActivity,TitleName,mDownLoadItem.getId(),mDownLoadItem.getAudioUrl(),true);
				}
			}
			// A named contact gets its own early exit: success returns the result at once and
			// failure shows a toast, so the tail below runs only without a named contact.
			if (mContactInfo != null && !StringUtils.isEmpty(mContactInfo.mName)) {
				if (setRingSuccess) {
					onSetOK(setfile.getAbsolutePath(), TitleName);
				} else {
					// 设置专属铃声失败
					toast(R.string.set_ringring_failed);
					LogUtils.debug("toast", "SelectRingViewEntity::11");
				}
				return;
			} else {
				successId = R.string.set_special_ringring_success;
				failedId = R.string.set_ringring_failed;
			}

		}

		// The shared tail runs for types 1 to 4. On success it records set history, updates the
		// download count, shows the success toast and returns the path. On failure it shows the
		// failure string.
		if (setRingSuccess) {
			if(mDownLoadItem != null){
				// History codes: type 1 gives "1", 3 gives "2", 2 gives "3" and 4 gives "4"; any
				// other type keeps the default "1".
				String downLoadReportType = "1";
				if (mSettingType == SETTING_TYPE_COLORRING) {
					downLoadReportType = "1";
				} else if (mSettingType == SETTING_TYPE_NOTIFICATION) {
					downLoadReportType = "2";
				} else if (mSettingType == SETTING_TYPE_RINGRONE) {
					downLoadReportType = "3";
				} else if (mSettingType == SETTING_TYPE_ALARM) {
					downLoadReportType = "4";
				}
				SetHisRequest request = new SetHisRequest(
						downLoadReportType, false, mDownLoadItem.getId(), null, null);
				RequestQueue requestQueue = MyApplication.getInstance().getThreadPool();
				if(requestQueue != null){
					requestQueue.addRequest(request, null, null, null);
				}
				updateDownlondTimes();
			}
			
			if(-1 != successId && mSettingType != 5){
				Toast successToast = Toast.makeText(MyApplication.getInstance(), successId, Toast.LENGTH_LONG);
				successToast.show();
			}						
			onSetOK(setfile.getAbsolutePath(), TitleName);
		} else {
			if(-1 != failedId && mSettingType != 5){
				toast(failedId, "SelectRingViewEntity::11");
			}
		}
	}

	/**
	 * 更新下载次数
	 */
	private void updateDownlondTimes() {
		// Increments the daily counter and posts a SetLocalRingRequest for the item with "4" as
		// its fourth argument, no listener and mNotifyResult off.
		if (mDownLoadItem != null) {
			MyApplication.getInstance().incrementDailyCounter();
			// 更新下载次数
			String userID = AppSession.getInstance().getConfigInfo().getUserId();

			SetLocalRingRequest request = new SetLocalRingRequest(userID,
					mDownLoadItem.getId(), 
					mDownLoadItem.getType(),
					"4",
					null, null);
			request.mNotifyResult = false;

			RequestSender.post(request, null, request.getRequestName());
		}
	}

	/**
	 * Writes the new ring name and path into every cached contact whose id matches ignoring case,
	 * then stores the list back so other screens see the change.
	 */
	private void updateContactList(String path, String result) {
		if (mContactInfo == null || mContactInfo.getId() == null)
			return;
		ArrayList<ContactInfo> tList = (ArrayList<ContactInfo>) ContactDataManager
				.getInstance().mContactList;
		if (tList != null) {
			for (int i = 0; i < tList.size(); i++) {
				ContactInfo c = tList.get(i);
				if (c.getId() != null
						&& c.getId().equalsIgnoreCase(mContactInfo.getId())) {
					c.mRingName = result;
					c.mRingPath = path;
				}
			}
			ContactDataManager.getInstance().setContactList(tList);
		}
	}
	
	/**
	 * Runs only in color-ring-only mode (type 0) on a non-empty list, and only once a caller is
	 * bound.
	 */
	private void filterColorring(SearchRingResult result){
		if (mSettingType != 0 || result == null
				|| result.mRingList == null
				|| result.mRingList.isEmpty()) return;
		ConfigInfo ci = AppSession.getInstance().getConfigInfo();
		if (!ci.hasCaller()) {
			return;
		}
		// The operator is taken only for a logged-in user; otherwise 0 is passed to the per-item
		// check.
		int operator = ci != null && ci.isLogin() ? ci
				.getOperator() : 0;
		boolean hasRemovePlayRing = false;
		List<RingResItem> items = new ArrayList<RingResItem>();
		// Keeps items settable for this operator and drops null ones. If the playing item
		// survives, its new position becomes mCurPlayIndex. If it was dropped, playback stops
		// after the loop.
		for (RingResItem item : result.mRingList) {
			if (item == null
					|| !item.isCanSetColorRingWithVip(operator)) {
				if(item != null && mPlayingItem != null && mPlayingItem.getId().equalsIgnoreCase(item.getId())){
					hasRemovePlayRing = true;
				}
				continue;
			}
			items.add(item);
			if(mPlayingItem != null && mPlayingItem.getId().equalsIgnoreCase(item.getId())){
				mCurPlayIndex = items.size() - 1;
				mAdapter.setPlayIndex(mCurPlayIndex);
			}
		}
		if(hasRemovePlayRing){
			stopPlay();
		}
		// The list is changed in place rather than replaced, because mAdapter may hold the same
		// list object.
		result.mRingList.clear();
		result.mRingList.addAll(items);
	}

	/**
	 * Description: 当前设置操作是否可以设置彩铃
	 * 
	 */
	private boolean isCurOptCRRing(RingResItem item) {
		// Gives false when no caller is bound; otherwise it asks the item whether it can be set
		// for this operator, using 0 when not logged in.
		boolean canSetCR = false;
		ConfigInfo ci = AppSession.getInstance().getConfigInfo();
		if (ci.hasCaller()) {
			int operator = ci != null && ci.isLogin() ? ci.getOperator()
					: 0;
			canSetCR = item != null && item.isCanSetColorRing(operator);
		}
		return canSetCR;
	}

	/**
	 * After login or binding, it refilters the current list. If nothing is left, it searches again
	 * with the box text, or with mKeyWord when the box is empty.
	 */
	private void refreshAndCheckUIData() {
		if (mRingResult != null && mAdapter != null) {
			filterColorring(mRingResult);
			mAdapter.notifyDataSetChanged();
		}
		if (mRingResult == null || mRingResult.mRingList == null
				|| mRingResult.mRingList.isEmpty()) {
			final KeyWordHistory wordHistory = KeyWordHistory.getInstance();
			final String keyWord = mEditText.getText().toString();
			if (StringUtils.isNotEmpty(keyWord)) {
				wordHistory.addKeyWord(new SearchKey(keyWord));
				startSearch(keyWord, "", "");
			} else if (StringUtils.isNotEmpty(mKeyWord)) {
				wordHistory.addKeyWord(new SearchKey(mKeyWord));
				startSearch(mKeyWord, "", "");
			}
		}
	}
	
	private String getSetCRFailedTip(){
		return getString(R.string.cannot_set_colorring_tip);
	}

	/**
	 * The pending color-ring action continues through the base class only when the chosen item can
	 * be set as a color ring. A cool-ring item opens the VIP upgrade dialog instead, and anything
	 * else gets a toast; the list is rechecked in every case.
	 */
	@Override
	protected void onPhoneLoginSuccess() {
		if(mDownLoadItem != null && isCurOptCRRing(mDownLoadItem)){
			super.onPhoneLoginSuccess();
		}else if(mDownLoadItem != null && mDownLoadItem.isCoolRingRes()){
				VipUpgradeDialog dialog = new VipUpgradeDialog(mActivity, true);
				dialog.mListener = new VipUpgradeDialog.OnCheckLsiteneParamsFailedListener() {
					@Override
					public void onNextOpt(int type) {
					}
				};
				dialog.showDialog();
		}else{
			toast(getSetCRFailedTip());
		}

		refreshAndCheckUIData();
	}

	/**
	 * Applies the same choice as onPhoneLoginSuccess after a caller is bound.
	 */
	@Override
	protected void bindCallerSuccess() {
		if(mDownLoadItem != null && isCurOptCRRing(mDownLoadItem)){
			super.bindCallerSuccess();
		}else if(mDownLoadItem != null && mDownLoadItem.isCoolRingRes()){
			VipUpgradeDialog dialog = new VipUpgradeDialog(mActivity, true);
			dialog.mListener = new VipUpgradeDialog.OnCheckLsiteneParamsFailedListener() {
				@Override
				public void onNextOpt(int type) {
				}
			};
			dialog.showDialog();
		}else{
			toast(getSetCRFailedTip());
		}
		refreshAndCheckUIData();
	}

	/**
	 * 根据输入内容切换清除按钮和搜索按钮的状态
	 */
	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty box hides the clear button and turns the button into "取消", which onClick
			// treats as closing the screen.
			if (StringUtils.isEmpty(s)) {
				mClearBtn.setVisibility(View.INVISIBLE);
				mSearchBtn.setText("取消");
			} else {
				mClearBtn.setVisibility(View.VISIBLE);
				mSearchBtn.setText("搜索");
			}
		}
	}
}
