/*
 * A LinearLayout that inflates a microphone layout and tracks a three-state cycle (idle,
 * waiting_result, has_result) for voice label search. Pressing the mic shows the pressed
 * background, and releasing it calls startRequest. startRequest shows a network error when there
 * is no connection, and only in idle does it ask the listener to start. The host then drives the
 * display through onStartStatus, onEndStatus or setErrorStatus, each of which also writes
 * mCurState. The cancel button reports to the listener, and one RotateAnimation is shared between
 * the start and stop calls on the waiting image.
 */
package com.iflytek.ui.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.NetworkUtils3;

@TargetApi(8)
public class VoiceLabelSearchView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
	/**
	 * May stay null; every callback site checks it before calling.
	 */
	private VoiceLabelSearchViewListener mListener;
	private ImageButton mMic;
	private ImageView mWaiting;
	private TextView mTextView;
	private TextView mSubTextView;
	private RecordSurfaceView mSurfaceView;
	private View mRetryTip;
	private View mCancelBtn;
	
	public long last_click_time = 0;
	/**
	 * Built once in initView and reused; its duration, repeat count and interpolator are set on
	 * each start.
	 */
	private Animation mRotateAnimationOut;
	
	/**
	 * Starts as idle through initData and gates what startRequest does.
	 */
	private SpeakState mCurState;
	
	/**
	 * The constructor's context, used for the network check and error strings; inflation uses the
	 * application instance instead.
	 */
	private Context mContext;
	
	/**
	 * Constructor.
	 */
	public VoiceLabelSearchView(Context context) {
		// This constructor delegates to the two-argument one, so initView and initData run as well.
		this(context, null);
	}
	
	/**
	 * Views are bound before the state is set to idle, so every field is ready before the first
	 * touch arrives.
	 */
	public VoiceLabelSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
		initData();
	}

	private void initData() {
		setCurState(SpeakState.idle);
	}	
	
	public void setListener(VoiceLabelSearchViewListener l) {
		mListener = l;
	}

	/**
	 * addView must come before the findViewById calls, because they search this view's children
	 * and would find nothing otherwise.
	 */
	private void initView() {	
		Context context = MyApplication.getInstance();
		LayoutInflater mInflate = LayoutInflater.from(context);
		RelativeLayout contentView = (RelativeLayout) mInflate.inflate(R.layout.hum_speech_view, null);
		
		addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mMic = (ImageButton)findViewById(R.id.mic_bg);
		mMic.setOnTouchListener(this);
		mWaiting = (ImageView)findViewById(R.id.mic_waiting);
		mTextView = (TextView)findViewById(R.id.hum_speech_tip);
		mSubTextView = (TextView)findViewById(R.id.hum_speech_subtip);
		mSubTextView.setVisibility(View.GONE);
		mSurfaceView = (RecordSurfaceView)findViewById(R.id.mic_out_circle_surfaceview);
		mSurfaceView.setVisibility(View.GONE);
		mRetryTip = (View)findViewById(R.id.retry_tip);
		mCancelBtn = (View)findViewById(R.id.cancel_record);
		mCancelBtn.setOnClickListener(this);
		// Turns a full circle around the image's own centre (0.5, 0.5 of its size).
		mRotateAnimationOut = new RotateAnimation(0.0f, 360.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mWaiting.setVisibility(View.GONE);
		mRetryTip.setVisibility(View.GONE);
	}
	
	/**
	 * With the network up, only idle triggers onStartRequest, so taps during waiting_result or
	 * after has_result do nothing.
	 */
	public void startRequest() {	
		if (!NetworkUtils3.isNetworkAvailable(mContext)) {
			setErrorStatus(mContext.getString(R.string.voice_search_network_error));
		} else {
			
			SpeakState state = getCurState();
			if (state == SpeakState.waiting_result) {
				// 正在搜索
			} else if (state == SpeakState.has_result) {
				// 如果有结果并且网络就绪
			} else if (state == SpeakState.idle) {
				// 待命中
				if (mListener != null) {
					mListener.onStartRequest();
				}
			}
		}		
	}
	
	/**
	 * Drops back to idle so the next mic release can start a new request, and shows the retry tip
	 * with the given text.
	 */
	public void setErrorStatus(String errStr) {
		mCurState = SpeakState.idle;
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText(errStr);
		stopOutRotationAnimation(mWaiting);
		mWaiting.setVisibility(View.GONE);
		mRetryTip.setVisibility(View.VISIBLE);
		mMic.setBackgroundResource(R.drawable.record_bg);
	}

	/**
	 * Both tips become visible but empty.
	 */
	public void resetTitle() {
		mTextView.setVisibility(View.VISIBLE);
		mSubTextView.setVisibility(View.VISIBLE);
		mTextView.setText("");
		mSubTextView.setText("");
	}
	
	/**
	 * Enters waiting_result, which makes startRequest ignore further taps until an end or error
	 * status.
	 */
	public void onStartStatus() {
		mCurState = SpeakState.waiting_result;
		mTextView.setText(R.string.voice_search_searching);
		startRotationAnimation(mWaiting);
		mMic.setBackgroundResource(R.drawable.record_pressed_bg);
		mRetryTip.setVisibility(View.GONE);
	}
	
	/**
	 * Stops the spinner and restores the normal mic background; the state becomes has_result.
	 */
	public void onEndStatus() {
		mCurState = SpeakState.has_result;
		
		stopOutRotationAnimation(mWaiting);
		mMic.setBackgroundResource(R.drawable.record_bg);
		mRetryTip.setVisibility(View.GONE);
	}
	
	/**
	 * Each start sets 1200 ms per turn, infinite repeats and a linear interpolator, so the spin
	 * runs at constant speed until stopped.
	 */
	public void startRotationAnimation(ImageView iv) {
		if (iv != null) {
			iv.setVisibility(View.VISIBLE);
			mRotateAnimationOut.setDuration(1200);
			mRotateAnimationOut.setRepeatCount(Animation.INFINITE);
			mRotateAnimationOut.setInterpolator(new LinearInterpolator()); 
			iv.setAnimation(mRotateAnimationOut);
			mRotateAnimationOut.startNow();
		}
	}
	
	/**
	 * Cancels the shared animation and detaches it from the given image.
	 */
	public void stopOutRotationAnimation(ImageView iv) {
		if (mRotateAnimationOut != null) {
			mRotateAnimationOut.cancel();
			iv.clearAnimation();
		}	
	}
	
	
	public SpeakState getCurState() {
		return mCurState;
	}

	public void setCurState(SpeakState curState) {
		this.mCurState = curState;
	}

	@Override
	public void onClick(View v) {
		if (v == mCancelBtn) {
			if (mListener != null) {
				mListener.onCancelRequest();
			}
		}
	}

	/**
	 * Returns false so the event is not consumed and the ImageButton still handles its own press.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view == mMic) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mMic.setBackgroundResource(R.drawable.record_pressed_bg);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				startRequest();
			}
		}
		return false;
	}

	/**
	 * States of one voice search cycle; only idle lets startRequest call the listener.
	 */
	public enum SpeakState {
		
		/**
		 * 待命中
		 */
		idle,
		
		waiting_result,
		
		has_result
	}

	/**
	 * Implemented by the host to start or cancel a search when the user acts on this view.
	 */
	public interface VoiceLabelSearchViewListener {
		
		void onStartRequest();
		
		void onCancelRequest();
	}

}
