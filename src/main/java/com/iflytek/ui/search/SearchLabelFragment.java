/*
 * Drives a voice-search screen: a CircleMoveView records speech and shows hot-keyword labels, and
 * this fragment supplies those labels, reacts to the view's callbacks and keeps the screen awake
 * while listening. Labels come first from CacheForEverHelper's voice keywords and otherwise from a
 * SearchTipRequest, whose successful result is cached and drawn through initLayout. The first load
 * runs once, from onViewCreated or setUserVisibleHint, whichever sees the fragment visible first,
 * guarded by mFirstVisible. Later visibility goes through onViewVisible, which restarts animation,
 * recording and the wake lock that onPause releases. Tapping a label or getting a speech result
 * opens a result activity.
 */
package com.iflytek.ui.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;
import com.iflytek.http.protocol.querysearchtips.SearchTipResult;
import com.iflytek.http.protocol.querysearchtips.SearchTipRequest;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.AnimationUtils2;

public class SearchLabelFragment extends BaseFragment implements View.OnClickListener, HttpRequestListener2, CircleMoveView.CircleMoveViewListener{
	private static final String TAG = "SearchLabelFragment";
	private CircleMoveView mVoiceSearchView;
	private TextView mVoiceSearchTitleTv;
	private TextView mVoiceSearchSubTitleTv;
	private RequestHandler mReqHandler;
	/**
	 * Message code posted 3000 ms after an error title appears; handleMessage then puts a random
	 * subtitle back in the title.
	 */
	private static final int VOICETITLE_RESET = 100001;
	SearchTipResult mSearchTipResult;
	/**
	 * Stays true until onHandleInitLogic has run once, so the first load happens only once even
	 * though two callbacks can trigger it.
	 */
	private boolean mFirstVisible = true;
	/**
	 * Set while an error title is on screen, so that a later status change with an empty title
	 * swaps the error for a random subtitle instead of leaving it.
	 */
	private boolean mShowErrorTip = false;
	private ImageView mCloseIv;
	private PowerManager.WakeLock mWakeLock;
	private PowerManager mPowerManager;
	/**
	 * Any earlier lock is released first, so repeated onViewVisible calls never hold two locks.
	 * The lock is not reference counted, so a single release frees it however many times acquire
	 * ran.
	 */
	private void forbidAutoLock(){
		releaseWakeLock();
		mPowerManager =  (PowerManager)mActivity.getSystemService(Context.POWER_SERVICE);
		mWakeLock =  mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "CreateAcitivty");
		mWakeLock.setReferenceCounted(false);
		mWakeLock.acquire();
	}
	
	/**
	 * Nulls both fields after releasing, so calling this twice, or before any lock exists, does
	 * nothing.
	 */
	private void releaseWakeLock(){
		if(mWakeLock != null){
			mWakeLock.release();
			mPowerManager = null;
			mWakeLock = null;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.log(TAG, "onCreate: ");
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.log(TAG, "createView: ");
		View view = inflater.inflate(R.layout.search_label_layout, container, false);
		mCloseIv = (ImageView) view.findViewById(R.id.close_iv);
		mCloseIv.setOnClickListener(this);
		mVoiceSearchView = (CircleMoveView) view.findViewById(R.id.voice_search);
		mVoiceSearchView.setListener(this);
		mVoiceSearchTitleTv = (TextView) view.findViewById(R.id.voice_search_title);
		mVoiceSearchTitleTv.setOnClickListener(this);
		mVoiceSearchSubTitleTv = (TextView) view.findViewById(R.id.voice_search_sub_title);
		mVoiceSearchSubTitleTv.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtils.log(TAG, "onViewCreated: ");
		// setUserVisibleHint returns early while the view is missing, so a fragment that is
		// already visible when its view is built gets its first load here.
		if(mFirstVisible && getUserVisibleHint()){
			onHandleInitLogic();
			mFirstVisible  = false;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtils.log(TAG, "setUserVisibleHint: ");
		// Hints that arrive before the view exists are ignored; onViewCreated reads the hint later
		// and does the first load.
		if (getView() == null) {
			return;
		}
		if(isVisibleToUser){
			if(mFirstVisible){
				onHandleInitLogic();
				mFirstVisible = false;
			}
			else{
				onViewVisible();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mVoiceSearchView.destoryEngine();
	}
	/*
	 * 显示数据
	 */
	final void initLayout(){
		// A missing result or an empty hot-key list passes null labels to the view. Subtitles are
		// replaced only when there are some; otherwise the view keeps its current ones.
		if(mSearchTipResult != null && mSearchTipResult.mVoiceHotKeys.size() > 0){
			mVoiceSearchView.setLabelList(mSearchTipResult.mVoiceHotKeys);
		}else{
			mVoiceSearchView.setLabelList(null);
		}
		if(mSearchTipResult != null && mSearchTipResult.mVoiceTips.size() > 0){
			mVoiceSearchView.setSubTitle(mSearchTipResult.mVoiceTips);
		}
	}
	
	/**
	 * Sends the tip request with the fixed search type "1000" and keeps its handler so that
	 * cancelRequest can abort it. One path shows a wait dialog keyed by the request type id and
	 * the other starts a timer for that id; both completion callbacks call stopTimer.
	 */
	private void requestKeyResult(boolean showWaitDialog) {
		SearchTipRequest request = new SearchTipRequest();
		request.setSearchType("1000");
		mReqHandler = RequestSender.sendRequest(request, this,
				request.getRequestId());
		if (showWaitDialog) {
			showWaitDialog(true, 0, request.requestTypeId);
		} else {
			startTimer(request.requestTypeId);
		}
	}
	
	/**
	 * Drops the handler after cancelling, so a second call does nothing.
	 */
	private void cancelRequest() {
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
	}

	@Override
	protected void onHandleInitLogic() {
		// First run: if the cached keywords hold hot keys they are drawn at once. Otherwise a
		// request is sent and initLayout still runs immediately, giving the view null labels until
		// the response calls initLayout again.
		if(mSearchTipResult == null){
			mSearchTipResult = CacheForEverHelper.getVoiceKeywords();
			if(mSearchTipResult != null && mSearchTipResult.mVoiceHotKeys.size()>0){
				initLayout();
			}else {
				requestKeyResult(false);
				initLayout();
			}
		}else{
			// Later runs only adopt a different cached object and do not redraw. The comparison is
			// by reference, so an equal but separate cached instance still replaces the field.
			SearchTipResult tempResult = CacheForEverHelper.getVoiceKeywords();
			if(tempResult != null){
				if(tempResult != mSearchTipResult){
					mSearchTipResult = tempResult;
				}
			}
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.log(TAG, "onResume: ");
		//仅在不属于首页或发现页为当前页时处理
		if(!(mActivity instanceof HomeTabFragmentActivity) || ((HomeTabFragmentActivity) mActivity).currentTab == HomeTabFragmentActivity.getDiscoveryIndex()){
			onViewVisible();
		}
	}
	
	private void onViewVisible(){
		// Labels are reloaded only when none are held: the cache is tried first, and a network
		// request is sent only while mIsActivated is set.
		if (null == mSearchTipResult
				|| (mSearchTipResult.mVoiceHotKeys.isEmpty())) {
			mSearchTipResult = CacheForEverHelper.getVoiceKeywords();
			if (mSearchTipResult != null
					&& !mSearchTipResult.mVoiceHotKeys.isEmpty()) {
				initLayout();
			} else if (mIsActivated) {
				requestKeyResult(false);
			}
		}

		// Runs on every visible event, even while labels are still loading, so recording, the
		// animation and the screen-on lock start at once.
		mVoiceSearchView.startAnimation();
		mVoiceSearchView.setStartRecord(true);
		mVoiceSearchTitleTv.setText(mVoiceSearchView.getSubTitleRandom());
		forbidAutoLock();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//仅在不属于首页或上一页为发现页时处理
		if(!(mActivity instanceof HomeTabFragmentActivity) || ((HomeTabFragmentActivity) mActivity).lastTab == HomeTabFragmentActivity.getDiscoveryIndex()){
			mVoiceSearchView.clearAnimation();
			mVoiceSearchView.InterruptEngine();
			mVoiceSearchView.setStartRecord(false);
			mVoiceSearchView.clearSurfview();
			releaseWakeLock();
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	    super.onCancel(dialog);
	    // Dismissing the wait dialog also aborts the pending network request.
	    cancelRequest();
	}
	
	@Override
	public void onTimeout(WaitDialog dialog, int reqTypeId) {
		super.onTimeout(dialog, reqTypeId);
		// On a dialog timeout, only request type 159 is cancelled; other ids are left running.
		switch (reqTypeId) {
		case 159:
			cancelRequest();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onTickTimeout(int reqTypeId) {
	    super.onTickTimeout(reqTypeId);
	    // When the silent timer expires, only request type 208 is cancelled.
	    switch (reqTypeId) {
		case 208:
			cancelRequest();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpRequestCompleted(BaseResult baseresult, final int reqTypeId, StatInfo2 statinfo) {
		// A null result goes down the error path, so the timer is still stopped, the dialog
		// dismissed and initLayout run.
		if(baseresult == null){
			onHttpRequestError(-1, reqTypeId, null, null);
			return;
		}
		final BaseResult result = baseresult;
		stopTimer(reqTypeId);
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dismissWaitDialog();
				switch (reqTypeId) {
				// Only type 228 updates data. A failed response keeps the previous
				// mSearchTipResult and cache, but initLayout still redraws from them.
				case 228:
					if (result.requestSuccess()) {
						mSearchTipResult = (SearchTipResult)result;
						CacheForEverHelper.saveVoiceKeywords((SearchTipResult)result);
					}
					initLayout();
					break;
					
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onHttpRequestError(int code, final int reqTypeId,
			String message, StatInfo2 statinfo) {
		stopTimer(reqTypeId);
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dismissWaitDialog();
				// Errors keep whatever labels are held and redraw them, or null labels if there
				// are none.
				initLayout();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_iv:
			// The close icon ends the whole host activity, not only this fragment.
			mActivity.finish();
			break;
		}
	}
	
	@Override
	public void onClickCenterBtn() {
		// Stops any current playback; when there is no player service, nothing happens.
		PlayerService player = MyApplication.getInstance().getPlayerService();
		if (player != null) {
			player.stopPlayback();
		}
	}
	
	/**
	 * Builds a 500 ms vertical slide of yValue pixels that stays at its end position. For example,
	 * getTransAnim(-100) moves a view up 100 px and leaves it there.
	 */
	public static TranslateAnimation getTransAnim(int yValue) {
		TranslateAnimation translate = new TranslateAnimation(0, 0, 0, yValue);
		translate.setFillAfter(true);
		translate.setDuration(500);
		return translate;
	}

	@Override
	public void onClickLabelTv(String lable) {
		Intent intent = new Intent(mActivity,SearchResultActivity.class); 
		intent.putExtra(SearchResultActivity.KEY_SEATCHKEY, new SearchKey(lable));
		intent.putExtra(SearchResultActivity.KEY_PSRC, "4");
		intent.putExtra(SearchResultActivity.KEY_IS_VOICE, true);
		startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
	}


	@Override
	public void onSpeechSearchResult(SearchRingResult ringResult) {
		// Null or empty results are dropped silently. Search type "3" opens
		// OriginalSearchResultActivity, and any other type opens SearchResultActivity with the
		// whole result attached.
		if (ringResult != null && ringResult.ringSize()>0) {
			if ("3".equals(ringResult.mSearchType)) {
				goToOriginalActivity(ringResult);
			}else{
				goToMicActivity(ringResult);
			}
		}
	}


	private void goToOriginalActivity(SearchRingResult ringResult) {
		Intent intent = new Intent(mActivity,OriginalSearchResultActivity.class);
		Bundle bundle = new Bundle();
		// The result is nested in a Bundle under "SEARCH_ORIGINAL", so the receiver has to read
		// that bundle before the result.
		bundle.putSerializable("original_search_result", ringResult);
		intent.putExtra("SEARCH_ORIGINAL", bundle);
		startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
	}

	private void goToMicActivity(SearchRingResult ringResult) {
		Intent intent = new Intent(mActivity,SearchResultActivity.class);
		// No SearchKey is attached here, so SearchResultActivity builds one from this result's
		// keyword, singer and song.
		intent.putExtra(SearchResultActivity.KEY_VOICE_SEARCH_RESULT,ringResult);
		intent.putExtra(SearchResultActivity.KEY_IS_VOICE, true);
		intent.putExtra(SearchResultActivity.KEY_PSRC, "4");
		startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
	}
	
	@Override
	public void onCancelSearch() {
	}

	@Override
	public void onChangeTitleStatus(String title, String subTitle, boolean isResult, boolean showError) {
		// A pending title reset is removed first, so an older 3-second timer cannot overwrite the
		// new title.
		mHandler.removeMessages(VOICETITLE_RESET);
		if(StringUtils.isNotEmpty((CharSequence) title)){
			mVoiceSearchTitleTv.setText(title);
		}
		else{
			// An empty title leaves the current text unless an error is showing; in that case the
			// error is replaced by a random subtitle.
			if(mShowErrorTip){
				mVoiceSearchTitleTv.setText(mVoiceSearchView.getSubTitleRandom());
			}
		}
		if (isResult) {
			mVoiceSearchSubTitleTv.setVisibility(View.VISIBLE);
			mVoiceSearchSubTitleTv.setText(subTitle);
		} else {
			mVoiceSearchSubTitleTv.setVisibility(View.INVISIBLE);
		}
		// An error schedules the reset 3000 ms later and animates the title. For example, an error
		// at t=0 brings back a subtitle at t=3s unless another status change arrives first and
		// removes the message.
		if(showError){
			mShowErrorTip = true;
			mHandler.sendEmptyMessageDelayed(VOICETITLE_RESET, 3000);
			AnimationUtils2.playAnimation(mVoiceSearchTitleTv);
		}else{
			mShowErrorTip = false;
		}
	}

	@Override
	protected void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case VOICETITLE_RESET:
			mShowErrorTip = false;
			mVoiceSearchTitleTv.setText(mVoiceSearchView.getSubTitleRandom());
			break;

		default:
			break;
		}
	}
}
