/*
 * A fragment that hosts a HumSpeechView and passes its search result and cancel callbacks on to a
 * VoiceSearchFragmentListener. It also ties recording and a screen wake lock to the fragment
 * lifecycle. onResume enables recording and keeps the screen bright, while onPause interrupts the
 * engine and releases the lock. onDestroy frees the view's surface and engine. The lifecycle
 * methods use mHumSpeechView without a null check, so createView must have run first.
 */
package com.iflytek.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.fragment.BaseFragment;

public class VoiceSearchFragment extends BaseFragment implements HumSpeechView.SpeechSearchListener {

	private PowerManager.WakeLock mWakeLock;

	private PowerManager mPowerManager;
	
	private HumSpeechView mHumSpeechView;
	
	private VoiceSearchFragmentListener mSearchListener;
	
	/**
	 * The lock is not reference counted, so one release frees it however many times acquire ran.
	 */
	private void forbidAutoLock(){
		mPowerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
		mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, "CreateAcitivty");
		mWakeLock.setReferenceCounted(false);
		mWakeLock.acquire();
	}
	
	/**
	 * The null check lets onStopSearch and a later onPause both call this without harm.
	 */
	private void releaseWakeLock() {
		if (null != mWakeLock) {
			mWakeLock.release();
			mPowerManager = null;
			mWakeLock = null;
		}
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = LayoutInflater.from(mActivity).inflate(R.layout.voice_search_layout, null);
		mHumSpeechView = (HumSpeechView)root.findViewById(R.id.hum_speech_view);
		mHumSpeechView.setListener(this);
		return root;
	}

	public void setListener(VoiceSearchFragmentListener listener) {
		mSearchListener = listener;
	}
	
	/**
	 * Starting recognition is the fragment's data load.
	 */
	@Override
	protected void loadData() {
		startRecord();
	}
	
	public void startRecord() {
		if (mHumSpeechView != null) {
			mHumSpeechView.startRecoginer();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mHumSpeechView.setStartRecord(true);
		forbidAutoLock();
	}

	@Override
	public void onPause() {
		super.onPause();
		mHumSpeechView.InterruptEngine();
		mHumSpeechView.setStartRecord(false);
		releaseWakeLock();
	}
	
	/**
	 * Resets the view and frees the lock but, unlike onPause, does not interrupt the engine.
	 */
	public void onStopSearch() {
		mHumSpeechView.ResetAllStatus();

		mHumSpeechView.setStartRecord(false);
		releaseWakeLock();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mHumSpeechView.clearSurfview();
		mHumSpeechView.Release();
		mHumSpeechView.destoryEngine();
	}

	@Override
	public void onSpeechSearchResult(SearchRingResult result) {
		if (mSearchListener != null) {
			mSearchListener.onSearchResultSuccess(result);
		}
	}

	@Override
	public void onCancelSearch() {
		if (mSearchListener != null) {
			mSearchListener.onCancelSearch();
		}
	}

	public interface VoiceSearchFragmentListener {

		public void onSearchResultSuccess(SearchRingResult result);
		public void onCancelSearch();
	}
	
	
}
