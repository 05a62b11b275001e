/*
 * Runs the ring search results screen. It takes a search key and, optionally, a result that is
 * already loaded. If a result was passed in, it is shown after a short delay. Otherwise a
 * first-page search request is sent. Responses go through onSearchRingResult into initLayout,
 * which shows the result list, the zero-result pane or the retry button. Pulling from the end of
 * the list calls requestMoreRing, and each further page is merged into the shared mRingResult.
 * List rows call back here to play, open, like or download rings, and every step reports an
 * analytics event. onAsyncAction uses the edit box that createView builds, so createView must run
 * first.
 */
package com.iflytek.phoneshow.player.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import com.iflytek.phoneshow.player.UserDownloadCacheHelper;
import com.iflytek.phoneshow.player.adapter.SearchLabelAdapter;
import com.iflytek.phoneshow.player.adapter.SearchLabelAdapter.OnSearchKeyWordsListener;
import com.iflytek.phoneshow.player.adapter.SearchRingListAdapter;
import com.iflytek.phoneshow.player.adapter.SearchRingListAdapter.OnSearchRingClickListener;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.http.HttpBackgoundRequestPool.OnBackgroundRequestListener;
import com.iflytek.phoneshow.player.http.QuerySearchMatchWordResult;
import com.iflytek.phoneshow.player.http.RequestController;
import com.iflytek.phoneshow.player.http.ServerInfo;
import com.iflytek.phoneshow.player.http.VolleyRequestFactroy;
import com.iflytek.phoneshow.player.http.VolleyRequestFactroy.VolleyRequestListener;
import com.iflytek.phoneshow.player.http.WebMusicDownload;
import com.iflytek.phoneshow.player.http.WebMusicDownload.DownloadInfoListener;
import com.iflytek.phoneshow.player.http.searchringandsuit.SearchRingRequest;
import com.iflytek.phoneshow.player.http.searchringandsuit.SearchRingResult;
import com.iflytek.phoneshow.player.queryconfigs.QueryConfigsResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.player.utilty.PlayNotificationRingItem;
import com.iflytek.phoneshow.player.utilty.QueryKeywordsResult;
import com.iflytek.phoneshow.player.view.ListHistoryEditText;
import com.iflytek.phoneshow.player.view.ListHistoryEditText.OnTextChanged;
import com.iflytek.phoneshow.player.view.SetRingtoneSucessDialog.OnSetLocaLRingSuccessDlgListener;
import com.iflytek.phoneshow.player.viewentity.BaseBLIViewEntity;
import com.iflytek.phoneshow.player.viewentity.SDCardHelper;
import com.iflytek.phoneshow.player.viewentity.SearchKey;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog;
import com.iflytek.player.PlayableItem;
import com.iflytek.utility.DensityUtils;
import com.iflytek.lib.utility.system.FolderMgr;
import com.iflytek.utility.InputMethodUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果展示窗口
 * 
 */
@SuppressLint("InflateParams")
public class SearchResultViewEntity extends BaseBLIViewEntity implements OnClickListener,
		OnScrollListener, OnItemClickListener, OnRefreshListener<ListView>,
		OnSearchKeyWordsListener, OnSearchRingClickListener,
		OnBackgroundRequestListener, DownloadInfoListener,
		OnSetLocaLRingSuccessDlgListener
{
	/**
	 * Sent one second after a background request succeeds; handleOtherUIMessage answers it with
	 * likeRingOk.
	 */
	public static final int MSGID_LOVE_RING_TOAST = 200;
	/**
	 * Posted by onRefresh when no further page is requested, so the pull-to-refresh spinner still
	 * stops.
	 */
	public static final int MSG_REFRESH_COMPLETE = 100;
	/**
	 * Same value as the literal 204 that initView posts and handleOtherUIMessage matches; it
	 * triggers loadData.
	 */
	public static final int MSGID_LOADDATA = 204;

	/**
	 * Modulus for mProgressTick, which cycles 0 to 4 on each progress update that is applied.
	 */
	public static final int PROGRESS_STEP = 5;
	/**
	 * Both search request ids are negative. Each also serves as the timer id and the wait-dialog
	 * id, so onCancel and onTimeout can tell which request their dialog or timer belongs to.
	 */
	private static final int SEARCH_RING_REQUEST_CODE = -1;
	private static final int SEARCH_MORE_RING_REQUEST_CODE = -2;
	/**
	 * Result extra, set to true when the user leaves by pressing the search button with an empty
	 * box.
	 */
	public static final String EXIT_SERACHLABEL = "exit_searchlabel";

	/**
	 * Hot keyword list, loaded from the cache on first use by isHotKey. While the cache returns
	 * null, it is fetched again on every call.
	 */
	private QueryKeywordsResult mKeyWordsResult;

	/**
	 * Handles first-page search responses. A timeout or a null result is passed on as null with
	 * isCache true. That sends initLayout to the retry-button layout unless a cached result for
	 * mKeyWord exists.
	 */
	private VolleyRequestListener mRequestListener = new VolleyRequestListener()
	{
		@Override
		public void onVolleyResponse(BaseResult result, int requestTypeId,
				boolean bRequestTimeout, ServerInfo info)
		{
			switch (requestTypeId)
			{
			case SEARCH_RING_REQUEST_CODE:
				// requestRing opened this wait dialog, so it is closed before the result is
				// rendered.
				dismissWaitDialog();
				if (bRequestTimeout || result == null)
				{
					onSearchRingResult(null, true, info);
				}
				else
				{
					SearchRingResult searchRingResult = (SearchRingResult) result;
					onSearchRingResult(searchRingResult, false, info);
				}
				break;
			}
		}
	};

	/**
	 * Handles next-page responses. The 60-second timer from requestMoreRing is stopped first.
	 * mIsRequestingMore is then cleared on both paths, so a later pull can send a new request.
	 */
	private VolleyRequestListener mRequestMoreListener = new VolleyRequestListener()
	{
		@Override
		public void onVolleyResponse(BaseResult result, int requestTypeId,
				boolean bRequestTimeout, ServerInfo info)
		{
			stopTimer(requestTypeId);
			switch (requestTypeId)
			{
			case SEARCH_MORE_RING_REQUEST_CODE:
				if (bRequestTimeout || result == null)
				{
					mIsRequestingMore = false;
					onSearchMoreResult(null);
				}
				else
				{
					mIsRequestingMore = false;
					SearchRingResult searchRingResult = (SearchRingResult) result;
					onSearchMoreResult(searchRingResult);
				}
				break;
			}
		}
	};

	View mClearBtn;
	private View mSearchFailedLayout;
	private TextView mSearchFailedView;
	private PullToRefreshListView mRefreshView;
	SearchRingListAdapter mAdapter;
	private BaseRequestHandler mMoreSuitReqHandler;

	/**
	 * Four suggestion words, filled by mLoadRunnable off the UI thread. They are shown in
	 * mRetrySearchListView through message 400, and onItemClick indexes into them.
	 */
	List<String> mDefaultList;

	private View mRetryBtn;

	private ListView mRetrySearchListView;
	private View mSeekRingBtn;
	/**
	 * Description of the file being downloaded. It is set by startDownload and read by
	 * onDownloadCompleted for the file name.
	 */
	WebMusicItem mMusicItem;

	ListHistoryEditText mEditText;
	TextView mSearchBtn;
	/**
	 * Latest association response. Its mKeyWordList fills the dropdown, and its mTipWordsList is
	 * indexed by the same dropdown position, so the two lists are used as parallel lists.
	 */
	QuerySearchMatchWordResult mSearchMatchWordResult;
	/**
	 * Row chosen for download by onClickDownload or onClickOnlyDownload. startDownload reads its
	 * URL and title.
	 */
	private RingResItem mDownloadingItem;

	private boolean mIsEnjoy;

	/**
	 * Row whose like state enjoyRing toggles; it is set by onClickLike.
	 */
	private RingResItem mEnjoyRingMark;

	private TextView mListHeader;
	/**
	 * Tracks whether mListHeader is currently attached to the ListView, so initLayout never adds
	 * it twice or removes it when it is absent.
	 */
	private boolean mHasHeader;

	private View mFeedBackLayout;
	/** 下载 */
	private WebMusicDownload mWebDownload;

	/**
	 * Guards paging: while true, requestMoreRing sends nothing new and reports a request as
	 * already pending.
	 */
	boolean mIsRequestingMore = false;
	/**
	 * Source of the current search. wordFrom maps it for the request, and the analytics methods
	 * report it plus one.
	 */
	int mFromType;
	private boolean mIsDownloadQieZi = false;
	/**
	 * Chooses the completion branch in onDownloadCompleted: true only records the file in the user
	 * download cache.
	 */
	boolean mOnlyDown;

	int mProgressTick = 0;

	/**
	 * Text of the edit box when the last search started. It is the key for the result cache and
	 * appears in the zero-result message.
	 */
	private String mKeyWord;

	/**
	 * Result currently shown. Later pages are merged into it, and hasMore on it decides whether
	 * the list can page further.
	 */
	private SearchRingResult mRingResult;

	private SearchKey mSearchKey;

	/**
	 * Reads the cached hot keywords on a background task. It keeps the first four when at least
	 * four exist; otherwise it uses the four built-in words, so a cache of 3 words still gives the
	 * defaults. Message 400 then builds the adapter on the UI thread.
	 */
	private Runnable mLoadRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			QueryKeywordsResult result = CacheForEverHelper
					.getKeywordsResultFromCache();
			if (result == null || result.size() < 4)
			{
				mDefaultList = initDataList();
			}
			else
			{
				mDefaultList = result.getList().subList(0, 4);
			}
			mUIHandler.sendEmptyMessage(400);
		}
	};

	private String mClickText;
	private String mPsrc;
	/**
	 * Message URL passed at construction. requestRing sends it only when the searched keyword
	 * matches mMsgSearchKey, ignoring case.
	 */
	private String mRequestUrl;
	private SearchKey mMsgSearchKey;

	private boolean mVoiceSearch = false;
	/**
	 * Position string of a chosen suggestion. While it is non-null, analytics events include the
	 * typed words. Searches typed by hand reset it to null.
	 */
	String mLenovoPos;

	/**
	 * Set by loadData before it auto-plays the first ring, so that start is not reported.
	 * onClickPlay then sets mAutoPlayStop, so the matching stop is not reported either.
	 */
	private boolean mAutoPlayStart = false;
	private boolean mAutoPlayStop = false;
	/**
	 * Tolerance flag sent with each request. Analytics report it inverted: "0" when on, "1" when
	 * off.
	 */
	private boolean mIsTole = true;
	/**
	 * Allows association results into the dropdown. It is cleared when a search is submitted or a
	 * suggestion is chosen, and set again once the user types non-blank text.
	 */
	boolean mCanShowAssociate;
	/**
	 * Makes the keyboard hide only once per scroll gesture rather than on every state change.
	 */
	private boolean mHandleInputMethod = false;
	private boolean mIsShareRingPlaying = false;

	/**
	 * Text the user had typed before picking an association entry. The five-argument analytics
	 * call reports it instead of the current box text.
	 */
	String mInputOnAsi;

	/**
	 * mSearchKey is dereferenced at once, so searchKey must not be null. A preloaded result is
	 * stamped with the formatted keyword. The message key is kept only when msgUrl is non-empty,
	 * which makes requestRing's URL check false otherwise.
	 */
	public SearchResultViewEntity(Context context, Application application,
			AnimationActivity activity, SearchKey searchKey, int fromType,
			SearchRingResult result, boolean mIsVoiceSearch, String psrc,
			String msgUrl, String lenovoPos, String inputOnAsi)
	{
		super(context, application, activity);
		mVoiceSearch = mIsVoiceSearch;
		mFromType = fromType;
		mSearchKey = searchKey;
		mKeyWord = mSearchKey.mFmtedName;
		if (result != null)
		{
			mRingResult = result;
			mRingResult.mKeyStr = mKeyWord;
		}
		mPsrc = psrc;
		mRequestUrl = msgUrl;
		if (StringUtil.isNotEmpty(mRequestUrl))
		{
			mMsgSearchKey = mSearchKey;
		}
		mLenovoPos = lenovoPos;
		mCanShowAssociate = true;
		mInputOnAsi = inputOnAsi;
	}

	/**
	 * A null item gives null; any other item must be a RingResItem or the cast fails.
	 */
	@Override
	public String formatAudioCacheFileName(Object mediaItem)
	{
		return (mediaItem == null) ? null : formatPlayCacheFileByRingItem((RingResItem) mediaItem);
	}

	@Override
	public PlayableItem createPlayableItem(Object mediaItem, String playUrl)
	{
		return (mediaItem == null) ? null : createPlayableItemByRingItem((RingResItem) mediaItem, playUrl);
	}

	@Override
	public View createView()
	{
		return initView();
	}

	/**
	 * Inflates the layout, wires the edit box, buttons, header and list, then either renders the
	 * preloaded result or starts the first search.
	 */
	private View initView()
	{
		View view = LayoutInflater
				.from(PhoneShowAPI.getApplicationContext()).inflate(
						R.layout.search_result, null);

		mEditText = (ListHistoryEditText) view.findViewById(R.id.search_edit);
		ListView lstHistoryList = (ListView) view
				.findViewById(R.id.history_text_listview);
		mEditText.setAdapterView(lstHistoryList);
		mEditText.setOnItemClickListener(mItemClickListener);
		mEditText.setThreshold(1);
		mClearBtn = view.findViewById(R.id.clear_edit);
		mClearBtn.setOnClickListener(this);
		mSearchBtn = (TextView) view.findViewById(R.id.search_btn);

		if (StringUtil.isNotEmpty(mKeyWord))
		{
			// Clearing the text and then appending leaves the cursor after the keyword.
			mEditText.setText("");
			mEditText.append(mKeyWord);
			mClearBtn.setVisibility(View.VISIBLE);
			mEditText.requestFocus();
			mSearchBtn.setText("搜索");
		}
		else
		{
			mClearBtn.setVisibility(View.INVISIBLE);
		}

		// Switches the search button between "搜索" (search) and "取消" (cancel) according to whether
		// the trimmed text is blank. onClick relies on that same test to decide between searching
		// and leaving.
		mEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (s != null && !s.toString().trim().equalsIgnoreCase(""))
				{
					mClearBtn.setVisibility(View.VISIBLE);
					mSearchBtn.setText("搜索");
				}
				else
				{
					mClearBtn.setVisibility(View.INVISIBLE);
					mSearchBtn.setText("取消");
				}
			}
		});

		// The tolerance header is built in code and stays hidden until initLayout fills it and
		// attaches it to the list.
		mListHeader = new TextView(mContext);
		mListHeader.setTextColor(Color.parseColor("#a6a6a6"));
		mListHeader.setTextSize(14);
		mListHeader.setPadding(DensityUtils.dip2px(
				20.0F, mContext), DensityUtils.dip2px(8.0F, mContext),
				0, DensityUtils.dip2px(6.0F, mContext));
		mListHeader.setLineSpacing(0, 1.2f);
		com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mListHeader, mContext
				.getResources().getDrawable(R.drawable.cur_ring_item_bg));
		mListHeader.setOnClickListener(this);
		mRefreshView = (PullToRefreshListView) view
				.findViewById(R.id.search_list_view);
		mListHeader.setVisibility(View.GONE);

		mRefreshView.setClickBackTopListener(new ClickBackTopListener()
		{
			@Override
			public void onClickBackTop()
			{

			}
		});
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setOnScrollListener(this);
		((ListView) mRefreshView.getRefreshableView()).setFastScrollEnabled(false);
		mSearchFailedLayout = view
				.findViewById(R.id.search_failed_layout);
		mSearchFailedView = (TextView) view
				.findViewById(R.id.search_failed);
		mRetryBtn = view.findViewById(R.id.reload_search_result);
		mRetryBtn.setOnClickListener(this);
		mRetrySearchListView = (ListView) view
				.findViewById(R.id.search_listview);
		mSeekRingBtn = view.findViewById(R.id.seekring);
		mSeekRingBtn.setOnClickListener(this);

		mFeedBackLayout = view.findViewById(R.id.feedback_layout);
		TextView tvFeedBack = (TextView) view.findViewById(R.id.feedback);
		mFeedBackLayout.setOnClickListener(this);
		mFeedBackLayout.setVisibility(View.GONE);
		// Colours the tip from the first occurrence of the marker phrase to the end of the string.
		// If the phrase is absent, the tip stays plain.
		String strFeedback = mContext.getString(R.string.search_feedback_tips);
		SpannableString spanFeedback = new SpannableString(strFeedback);
		int nIndex = strFeedback.indexOf("敬请");
		if (nIndex >= 0)
		{
			spanFeedback.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(
							R.color.client_dull_red_color_sel)), nIndex,
					strFeedback.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		tvFeedBack.setText(spanFeedback);
		// Treats both the IME search action and IME_NULL as a submit. mFromType is set to 1 only
		// after onSearchBtnClick has run, so the request's wordFrom value and its "44" event still
		// carry the previous source.
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event)
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_NULL)
				{
					InputMethodUtil.hideSoftInput(mEditText);
					mLenovoPos = null;
					onSearchBtnClick();// search
					mCanShowAssociate = false;
					mFromType = 1;
					handled = true;
				}
				return handled;
			}
		});
		mSearchBtn.setOnClickListener(this);
		// A preloaded result is rendered 100 ms later through message 204 and loadData. Without
		// one, the key's keyword, singer and song are searched with tolerance on.
		if (mRingResult != null)
		{
			mUIHandler.sendEmptyMessageDelayed(204, 100);
		}
		else
		{
			startSearch(mSearchKey.keyword, mSearchKey.singer, mSearchKey.song,
					true);
		}
		return view;
	}

	@Override
	public void onAsyncAction()
	{
		// Uses the configured hint only when it is not blank, then schedules the suggestion load.
		// It attaches an empty dropdown adapter that changeDataSet later replaces.
		super.onAsyncAction();
		QueryConfigsResult config = HomeActivity.getInstance()
				.getInitConfig();
		if (config != null)
		{
			String prompt = config.mTextSearchHint;
			if (!StringUtil.isEmptyOrWhiteBlack(prompt))
			{
				mEditText.setHint(prompt);
			}
		}
		CacheForEverHelper.addTask(mLoadRunnable);
		List<String> list = new ArrayList<String>();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity,
				R.layout.textsearchitem, list);
		mEditText.setAdapter(adapter);
		adapter.setNotifyOnChange(true);
		mEditText.setOnTextChangedListener(mTextChangeListener);
	}

	/**
	 * Maps the search source to a request value: 0 or 4 give "1", 1 or 5 give "2", 2 gives "3" and
	 * 3 gives "4". Any other value gives null.
	 */
	private String wordFrom()
	{
		String from = null;
		switch (mFromType)
		{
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
		}
		return from;
	}

	/**
	 * Returns true only when a non-blank keyword equals a cached hot keyword, ignoring case. A
	 * blank keyword, or a missing or empty cache, gives false.
	 */
	private boolean isHotKey(String keyword)
	{
		if (!StringUtil.isEmptyOrWhiteBlack(keyword))
		{
			if (mKeyWordsResult == null)
			{
				mKeyWordsResult = CacheForEverHelper
						.getKeywordsResultFromCache();
			}
			if (mKeyWordsResult != null && !mKeyWordsResult.isEmpty())
			{
				List<String> keywords = mKeyWordsResult.getList();
				for (String k : keywords)
				{
					if (keyword.equalsIgnoreCase(k))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Swaps in a new dropdown adapter and opens the dropdown. A null or empty list leaves the
	 * current dropdown untouched.
	 */
	@SuppressLint("NewApi")
	public void changeDataSet(List<String> list)
	{
		if (list != null && !list.isEmpty())
		{
			mEditText.setAdapter(new ArrayAdapter<String>(mActivity,
					R.layout.textsearchitem, list));
			mEditText.showDropDown();
		}
	}

	/**
	 * Built-in fallback suggestions; each call returns a new list.
	 */
	final List<String> initDataList()
	{
		ArrayList<String> list = new ArrayList<String>();
		list.add("来电");
		list.add("短信");
		list.add("搞笑");
		list.add("经典");
		return list;
	}

	@Override
	public void onDestroy()
	{
		if (mCurPlayItem != null)
		{
			stopPlayerForce();
		}
		super.onDestroy();
		if (mCurPlayItem != null)
		{
			stopPlayerForce();
		}
	}

	@Override
	public CharSequence getTitle()
	{
		return "搜索结果";
	}

	@Override
	public String getMenuTip()
	{
		return null;
	}

	@Override
	public void onClick(View arg0)
	{
		if (arg0 == mSearchBtn)
		{
			Editable e = mEditText.getText();
			// An empty box means the button reads cancel: pending requests are cancelled before
			// the activity finishes with RESULT_OK and the exit extra.
			if (e == null || e.toString().trim().equalsIgnoreCase(""))
			{
				Intent intent = new Intent();
				intent.putExtra(EXIT_SERACHLABEL, true);
				mActivity.setResult(Activity.RESULT_OK, intent);
				cancelAllRequest();
				mActivity.finish();
			}
			else
			{
				mLenovoPos = null;
				onSearchBtnClick();
				mFromType = 1;
			}
		}
		else if (arg0 == mSeekRingBtn)
		{

		}
		else if (arg0 == mRetryBtn)
		{
			// Records the keyword and searches again with the tolerance setting of the last
			// search.
			KeyWordHistory.getInstance().addKeyWord(
					new SearchKey(mKeyWord));
			startSearch(mKeyWord, "", "", mIsTole);
			hideInputMethod();
		}
		else if (arg0 == mClearBtn)
		{
			// Clearing the box also shows the keyboard so the user can type at once.
			mEditText.setText("");
			mSearchBtn.setText("取消");
			InputMethodManager imm = (InputMethodManager) mEditText.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEditText, 0);
		}
		else if (arg0 == mFeedBackLayout)
		{
		}
		else if (arg0 == mListHeader)
		{
			// Clicking the tolerance header searches the box text again with tolerance off and
			// reports event "63".
			mInputOnAsi = null;
			mClickText = mEditText.getText().toString().trim();
			startSearch(mClickText, "", "", false);
			analyseSearchEvt("63", null, 0, null, null);
		}
	}

	/**
	 * Blank text only shakes the box. Text equal to the current key's formatted name reuses that
	 * key's keyword, singer and song, so an unchanged association pick keeps its singer and song.
	 * Any other text becomes a new plain key with no singer or song.
	 */
	final void onSearchBtnClick()
	{
		CharSequence str = mEditText.getText();
		if (StringUtil.isEmptyOrWhiteBlack(str))
		{
			Animation anim = AnimationUtils.loadAnimation(mActivity,
					R.anim.shake);
			mEditText.startAnimation(anim);
		}
		else
		{
			mInputOnAsi = null;
			mClickText = str.toString().trim();
			KeyWordHistory history = KeyWordHistory.getInstance();
			if (mSearchKey != null
					&& mClickText.equals(mSearchKey.mFmtedName))
			{
				history.addKeyWord(mSearchKey);
				startSearch(mSearchKey.keyword, mSearchKey.singer,
						mSearchKey.song, true);
			}
			else
			{
				history.addKeyWord(new SearchKey(mClickText));
				mSearchKey = new SearchKey(mClickText, null, null);
				startSearch(mClickText, "", "", true);
			}
		}
	}

	/**
	 * 请求更多铃声
	 * 
	 * @return 返回是否已请求更多内容
	 */
	private boolean requestMoreRing()
	{
		// Returns true if a page request is already in flight or was just sent. It returns false
		// when there is no keyword or key, no adapter, no result, or hasMore is false for the
		// current list size.
		boolean ret = false;
		if (mIsRequestingMore)
		{
			ret = true;// 已在请求，等待返回
		}
		else if ((StringUtil.isEmptyOrWhiteBlack(mKeyWord) && mSearchKey == null)
				|| mAdapter == null || mRingResult == null
				|| !mRingResult.hasMore(mRingResult.getRingListSize()))
		{
			// 不需要再请求则返回
		}
		else
		{
			ret = true;
			mIsRequestingMore = true;
			// Reuses the first page's search type, sid and pageId, and asks for pageIndex + 1. A
			// 60-second timer is armed under the same id so onTimeout can reset the guard.
			SearchRingRequest request = new SearchRingRequest(mKeyWord,
					getSinger(), getSong(), mRingResult.mSearchType,
					mRingResult.mSearchSid, isHotKey(mKeyWord), wordFrom(),
					null, mIsTole);
			request.setPageId(mRingResult.getPageId());
			request.setPage(mRingResult.getPageIndex() + 1);
			request.setRequestTypeId(SEARCH_MORE_RING_REQUEST_CODE);
			startTimer(SEARCH_MORE_RING_REQUEST_CODE, 60000);
			VolleyRequestFactroy.newVolleyRequest(request, mRequestMoreListener)
					.postRequest();
		}
		return ret;
	}

	/**
	 * Returns an empty singer or song when no key is set, so a request never receives null from
	 * these helpers.
	 */
	private String getSinger()
	{
		return mSearchKey != null ? mSearchKey.singer : "";
	}

	private String getSong()
	{
		return mSearchKey != null ? mSearchKey.song : "";
	}

	/**
	 * Always ends the refresh spinner. A null result shows a retry toast. A successful page is
	 * merged into mRingResult and appended, and hasMore on the new size decides whether paging
	 * stays on. Return code "1201" turns paging off. Other failures leave the mode unchanged.
	 */
	final void onSearchMoreResult(SearchRingResult result)
	{
		mRefreshView.onRefreshComplete();
		if (result == null)
		{
			toast(R.string.network_exception_retry_later,
					"SearchResultViewEntity::1");
		}
		else
		{
			if (result.requestSuccess())
			{
				// merge runs before the new rings are appended, and hasMore is then checked
				// against the longer list.
				mRingResult.merge(result);
				mRingResult.addRingList(result.mRingList);
				if (mAdapter != null)
				{
					mAdapter.notifyDataSetChanged();
				}
				if (mRingResult != null
						&& mRingResult.hasMore(mRingResult.getRingListSize()))
				{
					mRefreshView.setMode(Mode.PULL_FROM_END);
				}
				else
				{
					mRefreshView.setMode(Mode.DISABLED);
					mRefreshView.showNoMoreFooter();
				}
			}
			else if ("1201".equals(result.getReturnCode()))
			{
				mRefreshView.setMode(Mode.DISABLED);
				mRefreshView.showNoMoreFooter();
			}
		}
	}

	/**
	 * Cancels pending page requests and ends the spinner. It does not reset mIsRequestingMore.
	 */
	private void cancelMoreRingRequest()
	{
		RequestController.cancelAll(SEARCH_MORE_RING_REQUEST_CODE);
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
	 * Searches only when at least one of keyword, singer or song is non-blank; otherwise it only
	 * closes the dropdown. Paging is cancelled and mTempRingResult is cleared, so a failed new
	 * search cannot fall back to the previous result. mKeyWord comes from the box text, not the
	 * keyword argument, so the cache key follows what the user sees.
	 */
	private void startSearch(String keyword, String singer, String song,
			boolean isTole)
	{
		this.mIsTole = isTole;
		mEditText.dismissDropDown();
		if ((!StringUtil.isEmptyOrWhiteBlack(keyword)
				|| !StringUtil.isEmptyOrWhiteBlack(singer) || !StringUtil
					.isEmptyOrWhiteBlack(song)))
		{
			cancelMoreRingRequest();
			cancelMoreSuitRequest();
			mTempRingResult = null;
			Editable edit = mEditText.getText();
			if (edit != null)
			{
				mKeyWord = edit.toString();
			}
			requestRing(keyword, singer, song, isTole);
		}
	}

	private SearchRingResult mTempRingResult;

	/**
	 * Any playback is stopped first. An empty result shows the retry button alone when isCache is
	 * true, or the zero-result pane otherwise. A non-empty result becomes mRingResult, gets a
	 * fresh adapter, and turns paging or the feedback tip on or off according to hasMore.
	 */
	private void initLayout(SearchRingResult result, boolean isCache)
	{
		if (mCurPlayItem != null)
		{
			stopPlay();
		}
		if (result == null || result.ringSize() <= 0)
		{
			if (isCache)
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
		else
		{
			if (StringUtil.isNotEmpty(result.mTolerance))
			{
				mListHeader.setVisibility(View.VISIBLE);
				// The span colours the last mKeyWord-length characters of the header, which
				// matches the keyword only if the tip format ends with it. For example, a
				// 20-character header and the keyword "abc" colour characters 17 to 20.
				String strHead = String.format(
						mContext.getString(R.string.search_tole_tip),
						result.mTolerance, result.mKeyWord);
				SpannableString span = new SpannableString(strHead);
				if (StringUtil.isNotEmpty(strHead)
						&& StringUtil.isNotEmpty(result.mKeyWord))
				{
					span.setSpan(new ForegroundColorSpan(Color
							.parseColor("#ff4591")), strHead.length()
							- result.mKeyWord.length(), strHead.length(),
							Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
				mListHeader.setText(span);
				if (!mHasHeader)
				{
					((ListView) mRefreshView
							.getRefreshableView()).addHeaderView(mListHeader);
					mHasHeader = true;
				}
			}
			else
			{
				if (mHasHeader)
				{
					((ListView) mRefreshView
							.getRefreshableView())
							.removeHeaderView(mListHeader);
					mHasHeader = false;
				}
			}
			mRetryBtn.setVisibility(View.GONE);
			mRingResult = result;
			mRingResult.mKeyStr = mKeyWord;
			switchToListViewOrSearchFailedPad(true, mKeyWord);
			setRingListAdapter();
			if (mRingResult != null
					&& mRingResult.hasMore(mRingResult.getRingListSize()))
			{
				mRefreshView.setMode(Mode.PULL_FROM_END);
				mFeedBackLayout.setVisibility(View.GONE);
			}
			else
			{
				mRefreshView.setMode(Mode.DISABLED);
				mRefreshView.showNoMoreFooter();
				mFeedBackLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sends the first-page request with page type "1" and no sid. The message URL is used only for
	 * the keyword it was provided with. The wait dialog takes the request id as its dialog id.
	 * Event "44" is reported even if posting throws.
	 */
	private void requestRing(String keyword, String singer, String song,
			boolean isTole)
	{
		String url = (mMsgSearchKey != null && keyword
				.equalsIgnoreCase(mMsgSearchKey.keyword)) ? mRequestUrl : null;
		SearchRingRequest similarRingRequest = new SearchRingRequest(keyword,
				singer, song, "1", null, isHotKey(keyword), wordFrom(), url,
				isTole);
		try
		{
			similarRingRequest.setRequestTypeId(SEARCH_RING_REQUEST_CODE);
			VolleyRequestFactroy
					.newVolleyRequest(similarRingRequest, mRequestListener)
					.postRequest();
			showWaitDialog(60000, true,
					similarRingRequest.getRequestTypeId());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		analyseSearchEvt("44", null, 0, null, null);
	}

	/**
	 * Does nothing once the activity is finishing. A failed or empty response falls back to the
	 * cached result for mKeyWord and reports result code "0". A successful non-empty response is
	 * written to that cache. Event "45" is sent only for a real network response with timing info
	 * and not for the message-key search. mTempRingResult changes only on a non-empty result.
	 */
	final void onSearchRingResult(SearchRingResult result, boolean isCache,
			ServerInfo info)
	{
		if (mActivity.isFinishing())
		{
			return;
		}
		boolean isExecuteInfo = (result != null);
		String resultCode = "1";
		mFeedBackLayout.setVisibility(View.GONE);
		mEditText.dismissDropDown();
		if (result == null || !result.requestSuccess() || result.ringSize() <= 0)
		{
			SearchRingResult cache = CacheForEverHelper
					.getSearchRingResultFromCache(mKeyWord);
			if (cache != null)
			{
				result = cache;
			}
			resultCode = "0";
		}
		else
		{
			if (result.ringSize() > 0)
			{
				CacheForEverHelper.addSearchRingResultToCache(mKeyWord, result);
				if (StringUtil.isNotEmpty(result.mTolerance))
				{

				}
			}
		}
		if (isExecuteInfo && info != null
				&& (mMsgSearchKey == null || !mKeyWord.equalsIgnoreCase(mMsgSearchKey.keyword)))
		{
			analyseSearchEvt("45", null, 0, info.dur, resultCode);
		}
		if (result != null && result.ringSize() > 0)
		{
			mRingResult = result;
			mTempRingResult = result;
		}
		initLayout(mTempRingResult, isCache);
	}

	/**
	 * Builds a new adapter each time from the current result. For example, total 50 with
	 * mRingCount 20 gives 20 already loaded and 30 left. If no result exists yet, an empty
	 * SearchRingResult is created and used.
	 */
	private void setRingListAdapter()
	{
		if (mRingResult == null)
		{
			mRingResult = new SearchRingResult();
		}
		int alreadyLoadedCount = mRingResult.mRingCount;
		int restToLoad = mRingResult.getTotal() - mRingResult.mRingCount;
		mAdapter = new SearchRingListAdapter(mContext,
				mRingResult.mRingList,
				(ListView) mRefreshView.getRefreshableView(), mKeyWord,
				alreadyLoadedCount, restToLoad, this);
		mAdapter.setDownloadVisible(HomeActivity.getInstance()
				.showOnlyDownload(mActivity));
		mRefreshView.setAdapter(mAdapter);
	}

	private void cancelRequest(int requestType)
	{
		RequestController.cancelAll(requestType);
	}

	/**
	 * Cancels page requests, the suite handler and the first-page request, in that order.
	 */
	private void cancelAllRequest()
	{
		cancelMoreRingRequest();
		cancelMoreSuitRequest();
		cancelRequest(SEARCH_RING_REQUEST_CODE);
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		if (null != dialog)
		{
			// The dialog is assumed to be a CustomProgressDialog whose id is a request id. Only
			// the first-page request reacts; other ids fall through.
			int requesttypeId = ((CustomProgressDialog) dialog).getDialogId();
			switch (requesttypeId)
			{
			case SEARCH_RING_REQUEST_CODE:
				cancelRequest(SEARCH_RING_REQUEST_CODE);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onTimeout(CustomProgressDialog dialog, int requestType)
	{
		// A first-page timeout cancels that request. A page timeout also clears mIsRequestingMore
		// so the user can pull again. Both cases show the timeout toast.
		super.onTimeout(dialog, requestType);
		dismissWaitDialog();
		switch (requestType)
		{
		case SEARCH_RING_REQUEST_CODE:
			cancelRequest(SEARCH_RING_REQUEST_CODE);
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
	public void onPlayerError(String errMsg)
	{
		// Clears the playing row, then refreshes the play icons 250 ms later.
		super.onPlayerError(errMsg);
		if (mAdapter != null)
		{
			mAdapter.setPlayingIndex(-1);
			mUIHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (mAdapter != null)
					{
						mAdapter.updatePlaystate();
					}
				}
			}, 250);
		}

	}

	/**
	 * 播放停止回调,可以在这里处理播放停止后的操作,如修改列表的播放状态等
	 */
	@Override
	public void onPlayerStopped()
	{
		super.onPlayerStopped();
		LoggerEx.e("搜索结果", "调用播放停止");
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPlayerStarted()
	{
		super.onPlayerStarted();
		LoggerEx.e("搜索结果", "调用播放开始");
		mUIHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (mAdapter != null)
				{
					mAdapter.updatePlaystate();
				}
			}
		}, 250);
	}

	@Override
	public void onClickPlay(int position, RingResItem ringItem)
	{
		// The open index is read before playing so it can be compared with the row just tapped.
		int openIndex = mAdapter.getOpenIndex();
		mCurPlayRingResItem = ringItem;
		int result = playOrStop(mCurPlayRingResItem, position);
		// In the branch where playOrStop returns 1, the row is marked playing. Any download for
		// another open row is stopped and reset. The play count goes up, and event "3" is reported
		// unless this start came from auto-play.
		if (result == 1)
		{
			mAdapter.setPlayingIndex(position);
			if (openIndex != position)
			{
				stopDownload();
				mAdapter.setDownloadState(0);
			}
			mAdapter.setPlayItem(mCurPlayItem);

			mUIHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (mAdapter != null)
					{
						mAdapter.updatePlaystate();
						mAdapter.updateMenuOpenState();
					}
				}
			}, 250);
			if (!mAutoPlayStart)
			{
				analyseSearchEvt("3", ringItem, position);
				mAutoPlayStop = false;
			}
			else
			{
				mAutoPlayStop = true;
			}
			mAdapter.addPlayCount(position);
		}
		else if (result == 0)
		{
			if (!mAutoPlayStop)
			{
				analyseSearchEvt("4", ringItem, position);
			}
			else
			{
				mAutoPlayStop = false;
			}

		}
		mAutoPlayStart = false;
		hideInputMethod();
	}

	@Override
	public void onClickNotificationPlay()
	{
		// Replays or stops the current item from the notification, using the stored index and row.
		onClickPlay(mCurPlayIndex, mCurPlayRingResItem);
	}

	@Override
	public void onClickRingItem(int position, RingResItem ringResItem)
	{
		onClickPlay(position, ringResItem);
	}

	@Override
	public void onClickLike(int nIndex, RingResItem ringResItem)
	{
		// The row is kept even when the user is not logged in, but enjoyRing runs only with a
		// config whose isNotLogin is false.
		mEnjoyRingMark = ringResItem;
		ConfigInfo configInfo = App.getInstance().getConfig();
		if (configInfo != null && !configInfo.isNotLogin())
		{
			enjoyRing();
		}
	}

	@Override
	public void onClickSetColorRing(int index, RingResItem ringResItem)
	{
		// Only reports analytics; the event depends on isCoolRingRes ("5" if true, "8" if false).
		if (ringResItem != null)
		{
			if (ringResItem.isCoolRingRes())
			{
				analyseSearchEvt("5", ringResItem, index);
			}
			else
			{
				analyseSearchEvt("8", ringResItem, index);
			}
		}
	}

	@Override
	public void onClickOpen(int nIndex, RingResItem item)
	{
		// Any download is stopped first. Tapping the open row collapses it (-1). Tapping another
		// row opens it and shows the invalid-ring tip when the item can be set neither locally nor
		// as a colour ring. The operator used is 0 unless the user is logged in with a caller.
		stopDownload();
		if (mAdapter.getOpenIndex() != nIndex)
		{
			mAdapter.setDownloadState(0);
			mAdapter.setOpenIndex(nIndex);
			mAdapter.updateMenuOpenState();
			int nOperator = 0;
			ConfigInfo configInfo = App.getInstance().getConfig();
			if (configInfo != null && configInfo.hasCaller()
					&& configInfo.isLogin())
			{
				nOperator = configInfo.getOperator();
			}
			if (!item.isCanSetLocal() && !item.isCanSetColorRing(nOperator))
			{
				toast(HomeActivity.getInstance().getInitConfig().mInvalidRingTip);
			}
		}
		else
		{
			mAdapter.setDownloadState(0);
			mAdapter.setOpenIndex(-1);
			mAdapter.updateMenuOpenState();
		}
		hideInputMethod();
	}

	@Override
	public void onClickDownload(int nIndex, RingResItem item)
	{
		// Full download: mOnlyDown false. The row is kept in mDownloadingItem and handed to
		// setLocalRing with type "4", then event "60" is reported. Nothing happens without
		// external storage.
		mOnlyDown = false;
		mIsDownloadQieZi = false;
		stopDownload();
		if (SDCardHelper.isExternalStorageAvailableWithTip(mContext))
		{
			mDownloadingItem = item;
			String strType = "4";
			setLocalRing(strType, item);
			analyseSearchEvt("60", mDownloadingItem, mAdapter.getOpenIndex());
		}
		hideInputMethod();
	}

	@Override
	public void onClickOnlyDownload(int nIndex, RingResItem item)
	{
		// Same flow as onClickDownload, but mOnlyDown true makes completion only record the file,
		// and event "61" is reported.
		mOnlyDown = true;
		mIsDownloadQieZi = false;
		stopDownload();
		if (SDCardHelper.isExternalStorageAvailableWithTip(mContext))
		{
			mDownloadingItem = item;
			String strType = "4";
			setLocalRing(strType, item);
			analyseSearchEvt("61", mDownloadingItem, mAdapter.getOpenIndex());
		}
		hideInputMethod();
	}

	@Override
	public void onClickShare(int nIndex, RingResItem ringResItem)
	{
	}

	@Override
	public void onClickDetail(int nIndex, RingResItem ringResItem)
	{
	}

	private String getFromType()
	{
		return null;
	}

	@Override
	public void onClickDownloadCtrl(int nIndex, RingResItem item)
	{
		// Download state 1 stops the download and sets state 2, which onProgress ignores. Any
		// other state starts the download again and sets state 1.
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

	private void enjoyRing()
	{
		if (mEnjoyRingMark == null)
		{
			return;
		}
		HomeActivity.getInstance().getHttpBackgroundRequestPool();
		// Flips the like flag and count locally and refreshes the list. For example, a liked ring
		// with 10 likes becomes unliked with 9.
		mIsEnjoy = mEnjoyRingMark.isLike();
		mEnjoyRingMark.setLike(!mIsEnjoy);
		if (mIsEnjoy)
		{
			mEnjoyRingMark.addLikeCount(-1);
		}
		else
		{
			mEnjoyRingMark.addLikeCount(1);
		}
		mAdapter.notifyDataSetChanged();
		App.getInstance().getConfig().getUserId();
	}

	private void stopDownload()
	{
		if (mWebDownload != null)
		{
			this.mWebDownload.stopDownload();
			mWebDownload = null;
		}
	}

	/**
	 * Does nothing when the row has no download URL. Otherwise it names the file from the ring
	 * title, registers this object for download callbacks and starts asynchronously.
	 */
	final void startDownload()
	{
		String downloadurl = getDownloadUrl(mDownloadingItem);
		if (downloadurl != null)
		{
			String ringtitle = getRingTitle(mDownloadingItem,
					downloadurl);
			mMusicItem = new WebMusicItem();
			mMusicItem.setFileDownloadUrl(downloadurl);
			mMusicItem.setFileName(ringtitle);
			mWebDownload = new WebMusicDownload(mMusicItem,
					mContext, FolderMgr.getInstance()
							.getRingringBaseDir(), true);
			mWebDownload.setDownloadInfoListener(this);
			mWebDownload.startAsync();
			mProgressTick = 0;
		}
	}

	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult baseResult,
			int nOperateId, String strMsg, Object object)
	{
		// A null or failed result is routed to the error path with request code -1.
		if (baseResult == null || baseResult.requestFailed())
		{
			onBackgroundPoolRequestError(-1, nOperateId, strMsg, object);
		}
		else
		{
			mUIHandler.sendEmptyMessageDelayed(MSGID_LOVE_RING_TOAST, 1000);
		}
	}

	@Override
	public void onBackgroundPoolRequestError(int nRequestCode,
			final int nOperateId, final String strMsg, final Object object)
	{
		// Only operation 133 is handled. The like state is reverted on the UI thread.
		switch (nOperateId)
		{
		case 133:
			mUIHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					onSetOrCancelLikeFailed(strMsg, object);
				}
			});
			break;
		default:
			break;
		}
	}

	final void onSetOrCancelLikeFailed(String strMsg, Object object)
	{
		// Undoes the earlier toggle. The count is adjusted from the already-toggled flag, and then
		// the flag is flipped back. For example, unliked with 10, toggled to liked with 11; on
		// failure isLike is true, so the count returns to 10 and the flag to false.
		RingResItem ringResItem = (RingResItem) object;
		if (ringResItem != null)
		{
			if (ringResItem.isLike())
			{
				ringResItem.addLikeCount(-1);
			}
			else
			{
				ringResItem.addLikeCount(1);
			}
			ringResItem.setLike(!ringResItem.isLike());
			mAdapter.notifyDataSetChanged();
			toast(strMsg);
		}
	}

	@Override
	public void onDownloadRingring(final String url)
	{
		// Runs on the UI thread. A blank URL shows a failure toast; otherwise the download starts
		// if external storage is available.
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (url == null || "".equals(url.trim()))
				{
					toast("设置失败，请稍后再试");
				}
				else
				{
					if (SDCardHelper.isExternalStorageAvailableWithTip(mContext))
					{
						startDownload();
					}
				}
			}
		});
	}

	@Override
	public void onDownloadStarted(final WebMusicItem item)
	{
		// Resets progress to zero and marks the row as downloading on the UI thread.
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (mAdapter != null)
				{
					mAdapter.updateDownloadProgress(0, 0);
					mAdapter.setDownloadState(1);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onProgress(final WebMusicItem item)
	{
		if (item != null && mActivity != null)
		{
			// Sizes are read on the callback thread, and the adapter is updated on the UI thread.
			// Updates are skipped while the state is 2.
			final int c = item.getCurrentDownloadingSize();
			final int t = item.getFileLength();
			LoggerEx.e("XXXXX", "进度：" + c + "/" + t);
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (mAdapter.getDownloadState() != 2)
					{
						mAdapter.updateDownloadProgress(c, t);
						mProgressTick = (++mProgressTick) % PROGRESS_STEP;
					}
				}
			});
		}
	}

	@Override
	public void onProgressMax()
	{

	}

	@Override
	public void onError(final boolean isConnection)
	{
		// Resets the row to state 0. isConnection chooses between the busy message and the network
		// message.
		if (mAdapter != null)
		{
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mAdapter.updateDownloadProgress(0, 0);
					LoggerEx.e("XXXXX", "onError设置为DOWNLOAD_SELECT");
					mAdapter.setDownloadState(0);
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

	@Override
	public void onSdcardSpaceError()
	{
		if (mAdapter != null)
		{
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mAdapter.updateDownloadProgress(0, 0);
					LoggerEx.e("XXXXX", "onSdcardSpaceError设置为DOWNLOAD_SELECT");
					mAdapter.setDownloadState(0);
					toast(R.string.sd_no_storage_tips,
							"SearchResultViewEntity::5");
				}
			});
		}
	}

	@Override
	public void onSdcardInvalid()
	{
		if (mAdapter != null)
		{
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mAdapter.updateDownloadProgress(0, 0);
					LoggerEx.e("XXXXX", "onSdcardInvalid设置为DOWNLOAD_SELECT");
					mAdapter.setDownloadState(0);
					toast(R.string.please_check_sd,
							"SearchResultViewEntity::6");
				}
			});
		}
	}

	/**
	 * 下载完成回调
	 */
	@Override
	public void onDownloadCompleted()
	{
		// Runs only while the adapter, music item and activity all exist. The path is the base
		// folder joined with the file name. In only-download mode the file is added to the user
		// download cache and a success toast is shown.
		if (mAdapter != null && mMusicItem != null && mActivity != null)
		{
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mAdapter.setDownloadState(0);
					mAdapter.updateDownloadProgress(100, 100);
					mAdapter.notifyDataSetChanged();
					String strFileName = mMusicItem.getFileName();
					String strFilePath = FolderMgr.getInstance()
							.getRingringBaseDir() + strFileName;
					if (mOnlyDown)
					{
						toast(R.string.download_success_tips);
						new UserDownloadCacheHelper().addRingFile(
								mActivity, strFilePath);
						if (mAdapter != null)
						{
							mAdapter.notifyDataSetChanged();
						}
					}
					else
					{
						new File(strFilePath);
					}
				}
			});
		}
	}

	@Override
	public void handleOtherCommand(int uicommand)
	{
		// UI command 14 repeats the like toggle for the stored row.
		super.handleOtherCommand(uicommand);
		switch (uicommand)
		{
		case 14:
			enjoyRing();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 103 with RESULT_OK reports event "14" for the download row. Request 103 with
		// result code 1 sets mIsActive and shows a failure toast.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == 103)
			{
				analyseSearchEvt("14", mDownloadingItem, mAdapter.getOpenIndex());
			}
		}
		else if (requestCode == 103 && resultCode == 1)
		{
			mIsActive = true;
			toast("对不起，由于某种原因设置联系人来电失败了");
		}
	}

	/**
	 * Shows either the list or the zero-result pane, never both. The failure text is formatted
	 * from the given keyword.
	 */
	private void switchToListViewOrSearchFailedPad(boolean isSuccess,
			String keyword)
	{
		if (isSuccess)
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
	 * Falls back to mClickText and then to a space. Keywords longer than 10 characters are cut to
	 * 10 plus "...". The pink span starts at index 2 and covers the keyword and its two quotes.
	 * For "abc", highlightLen is 3 + 4 = 7, so indexes 2 to 7 cover “abc”.
	 */
	private CharSequence formatSearchFialed(String keyword)
	{
		if (keyword == null)
		{
			keyword = mClickText;
		}
		if (keyword == null)
		{
			keyword = " ";
		}
		if (keyword.length() > 10)
		{
			keyword = keyword.substring(0, 10) + "...";
		}
		int highlightLen = keyword.length() + 2 + 2;
		String str = String.format("搜索“%s”，0条结果", keyword);
		SpannableString span = new SpannableString(str);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#5a5a5a")), 0,
				str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#f562b0")), 2,
				highlightLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return span;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed here. If the zero-result pane is showing over an earlier list,
		// back returns to that list. Otherwise playback and requests stop and the activity
		// finishes.
		boolean bTrue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (mSearchFailedLayout.getVisibility() == View.VISIBLE
					&& mRingResult != null && mAdapter != null)
			{
				switchToListViewOrSearchFailedPad(true, null);
			}
			else
			{
				stopPlayer();
				cancelAllRequest();
				mActivity.finish();
			}
		}
		else
		{
			bTrue = super.onKeyDown(keyCode, event);
		}
		return bTrue;
	}

	public void stopPlay()
	{
		stopPlayer();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// When requestMoreRing returns false and nothing is pending, the spinner is ended through
		// a message and the no-more toast is shown. When a request was sent or is pending, the
		// feedback tip is shown.
		if (!requestMoreRing())
		{
			if (!mIsRequestingMore)
			{
				mUIHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
				toastNoMore();
			}
		}
		else
		{
			mFeedBackLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void handleOtherUIMessage(Message msg)
	{
		super.handleOtherUIMessage(msg);
		switch (msg.what)
		{
		case MSG_REFRESH_COMPLETE:
			mRefreshView.onRefreshComplete();
			break;
		case MSGID_LOVE_RING_TOAST:
			likeRingOk();
			break;
		// Message 400 comes from mLoadRunnable once mDefaultList is filled; the label adapter is
		// built here on the UI thread.
		case 400:
			SearchLabelAdapter searchLabelAdapter = new SearchLabelAdapter(
					mActivity, mDefaultList, this);
			mRetrySearchListView.setAdapter(searchLabelAdapter);
			break;
		case 204:
			loadData();
			break;
		default:
			break;
		}
	}

	private void loadData()
	{
		// Renders the preloaded result through the same path as a network response. Info is null,
		// so no "45" event is sent. For a voice search with rings, the first ring plays
		// automatically, with mAutoPlayStart suppressing its analytics.
		onSearchRingResult(mRingResult, false, null);
		if (mVoiceSearch
				&& mRingResult.mRingList != null
				&& mRingResult.mRingList.size() > 0)
		{
			mAutoPlayStart = true;
			onClickPlay(0, mRingResult.mRingList.get(0));
		}
	}

	private void likeRingOk()
	{
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3)
	{
		// Handles the suggestion label list. The position must fall inside mDefaultList.
		// mLenovoPos is set only after startSearch, so that search's "44" event carries the
		// earlier position.
		if (mDefaultList != null && position >= 0
				&& position < mDefaultList.size())
		{
			mInputOnAsi = null;
			mClickText = mDefaultList.get(position);
			KeyWordHistory.getInstance().addKeyWord(
					new SearchKey(mClickText));
			startSearch(mClickText, "", "", true);
			mLenovoPos = String.valueOf(position);
		}
	}

	@Override
	public void notifySetColorRingAdapter()
	{
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClickKeyWord(String keyword)
	{
		// mCanShowAssociate is cleared after setText, so a text-change callback from that call
		// cannot turn association back on for this programmatic text.
		mClickText = keyword;
		mEditText.setText(mClickText);
		mCanShowAssociate = false;
		mEditText.setSelection(mClickText.length());
		KeyWordHistory.getInstance().addKeyWord(new SearchKey(mClickText));
		startSearch(mClickText, "", "", true);
		mInputOnAsi = null;
	}
	
	/**
	 * Hides the keyboard for the edit box's window.
	 */
	final void hideInputMethod()
	{
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	/**
	 * Handles a pick from the association dropdown. The same position indexes mTipWordsList to get
	 * the full key with singer and song. The typed text is saved in mInputOnAsi before searching,
	 * and the source becomes 2 after the search is issued.
	 */
	private OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3)
		{
			mCanShowAssociate = false;
			ListAdapter adapter = (ListAdapter) arg0.getAdapter();
			if (adapter != null)
			{
				Object obj = adapter.getItem(position);
				if (obj != null
						&& obj instanceof String
						&& mSearchMatchWordResult != null
						&& mSearchMatchWordResult.mTipWordsList != null
						&& !mSearchMatchWordResult.mTipWordsList.isEmpty())
				{
					SearchKey searchKey = mSearchMatchWordResult.mTipWordsList
							.get(position);
					if (searchKey != null)
					{
						hideInputMethod();
						mInputOnAsi = mEditText.getText().toString();
						searchKeyWord(searchKey);
						mFromType = 2;
					}
				}
			}
		}
	};

	private OnTextChanged mTextChangeListener = new OnTextChanged()
	{
		@Override
		public void beforeEditTextChange(String charsequence)
		{
		}

		// Turns association back on once the user types non-blank text after a submit or pick.
		@Override
		public void afterEditTextChange(String charsequence)
		{
			if (!StringUtil.isEmptyOrWhiteBlack(charsequence)
					&& !mCanShowAssociate)
			{
				mCanShowAssociate = true;
			}
		}
	};

	public interface OnNetWorkListener
	{
		void onNetWorkError(String errorCode, String err);

		void onNetWorkComplte(QuerySearchMatchWordResult result);
	}

	private OnNetWorkListener mNetWorkListener = new OnNetWorkListener()
	{
		@Override
		public void onNetWorkError(String errorCode, String err)
		{
			LoggerEx.e("searchdev", "请求接口联想词失败：：errorCode>>"
					+ errorCode + "err>>" + err);
			if (mEditText.enoughToFilter())
			{
				mEditText.performFiltering(mEditText.getText(), 0);
			}
		}

		@Override
		public void onNetWorkComplte(QuerySearchMatchWordResult result)
		{
			// Drops the dropdown when the text is too short to filter. A response is applied only
			// if association is allowed and its keyword still equals the trimmed box text, so
			// stale responses are ignored.
			if (!mEditText.enoughToFilter())
			{
				mEditText.dismissDropDown();
				return;
			}
			else if (mCanShowAssociate && mEditText.getAdapter() != null
					&& mEditText.getText() != null
					&& result.mKeyWord.equals(mEditText.getText().toString().trim()))
			{
				mSearchMatchWordResult = result;
				changeDataSet(result.mKeyWordList);
				mEditText.performFiltering(mEditText.getText().toString().trim(), 0);
			}
		}
	};

	/**
	 * Records the key in history, makes it current, and searches with its keyword, singer and
	 * song, with tolerance on.
	 */
	final void searchKeyWord(SearchKey key)
	{
		// 一边搜索，一边记录历史
		KeyWordHistory.getInstance().addKeyWord(key);
		mSearchKey = key;
		startSearch(mSearchKey.keyword, mSearchKey.singer,
				mSearchKey.song, true);
	}

	/**
	 * The source is reported as mFromType + 1, so 1 becomes "2". Input words are included only
	 * when a suggestion position is set. The last argument is the current result's keyword type,
	 * or null when there is no result.
	 */
	private void analyseSearchEvt(String evt, RingResItem rig, int index)
	{
		String isHot = isHotKey(mKeyWord) ? "1" : "0";
		String fromType = String.valueOf(mFromType + 1);
		String input_words = null;
		if (mLenovoPos != null)
		{
			input_words = mEditText.getText().toString();
		}
		AnalyseEventPlatformManager.getInstance().addSearchEvent(mRingResult,
				input_words, mPsrc, fromType, isHot, rig,
				String.valueOf(index), evt, mLenovoPos, null, null,
				mIsTole ? "0" : "1",
				mRingResult != null ? mRingResult.mKeyWordType : null);
	}

	/**
	 * Same as the three-argument form, but it adds request time and result code, and it prefers
	 * the pre-association text in mInputOnAsi over the box text.
	 */
	private void analyseSearchEvt(String evt, RingResItem rig, int index,
			String requtime, String resultCode)
	{
		String isHot = isHotKey(mKeyWord) ? "1" : "0";
		String fromType = String.valueOf(mFromType + 1);
		String input_words = null;
		if (mLenovoPos != null)
		{
			input_words = StringUtil.isNotEmpty(mInputOnAsi) ? mInputOnAsi
					: mEditText.getText().toString();
		}
		AnalyseEventPlatformManager.getInstance().addSearchEvent(mRingResult,
				input_words, mPsrc, fromType, isHot, rig,
				String.valueOf(index), evt, mLenovoPos, requtime, resultCode,
				mIsTole ? "0" : "1",
				mRingResult != null ? mRingResult.mKeyWordType : null);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Touch scrolling or a fling hides the keyboard once. The flag resets when scrolling goes
		// idle.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				|| scrollState == OnScrollListener.SCROLL_STATE_FLING)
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

	@Override
	public boolean isTheSamePlayableItem(PlayableItem itemInPlayer,
			PlayableItem itemInList, int playerIndex, int listIndex)
	{
		// Same only when it is the identical object at the current play index and, when an adapter
		// exists, that index is also the adapter's playing row.
		boolean result = (itemInPlayer == itemInList && listIndex == mCurPlayIndex);
		if (result && mAdapter != null)
		{
			result = (mCurPlayIndex == mAdapter.getPlayingIndex());
		}
		return result;
	}

	@Override
	public void onDialogPlayStart()
	{
		// Another dialog started playback, so the list clears its playing row and refreshes the
		// icons 250 ms later.
		if (mAdapter != null)
		{
			mAdapter.setPlayingIndex(-1);
			mUIHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (mAdapter != null)
					{
						mAdapter.updatePlaystate();
					}
				}
			}, 250);
		}
	}

	class SearchPlayDetailData extends PlayDetailData
	{
		public RingResItem mRingItem;
		
		public SearchPlayDetailData(int increment, int PlayCount,
				BaseAdapter adapter, PlayNotificationRingItem notificationItem,
				RingResItem ringResItem)
		{
			super(increment, PlayCount, adapter, notificationItem);
			mRingItem = ringResItem;
		}
	}

	public static final int MSGID_DISMISS_DLG = 203;

	@Override
	public void onShareRing(RingResItem ringResItem)
	{

	}

}
