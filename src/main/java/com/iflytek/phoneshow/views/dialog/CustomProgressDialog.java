/*
 * Shows a title-less progress dialog on a transparent background, with an optional watchdog that
 * closes it after a timeout. show() and updateTimeout() post a delayed message to mTimeoutHandler,
 * which calls onTimeout(), and dismiss() removes that message. A timeout of 0 becomes
 * DEFAULT_TIMEOUT and a negative one turns the watchdog off.
 */
package com.iflytek.phoneshow.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.iflytek.phoneshow.R;

public class CustomProgressDialog extends Dialog {
	private static final int WATCHDOG_TIMEOUT = 0;
	public static final int DEFAULT_TIMEOUT = 30000;
	
	public static final int getDefaultTimeout(){
		return 30000;
	}
	
	private OnTimeoutListener mTimeoutListener = null;

	private int mTimeout = -1;
	private int mId;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog.
	 */
	private Handler mTimeoutHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WATCHDOG_TIMEOUT:
				onTimeout();
				break;
			default:
				break;
			}
		}

	};
	
	
	/**
	 * Timeout 0, so show() switches to 30000 ms: a dialog shown at t=0 times out at t=30 s.
	 */
	public CustomProgressDialog(Context context) {
		this(context, 0);
	}
	
	public CustomProgressDialog(Context context, int timeout) {
		super(context);
		mTimeout = timeout;
	}
	
	public void setTimeout(int timeout) {
		mTimeout = timeout;
	}

	/**
	 * Restarts the countdown rather than extending it: with 30000 ms, a call 20 s after show()
	 * moves the timeout to t=50 s.
	 */
	public void updateTimeout(int skipSecond) {
		if(mTimeout == 0)
			mTimeout = DEFAULT_TIMEOUT;
		
		if (mTimeout > 0){
			mTimeoutHandler.removeMessages(WATCHDOG_TIMEOUT);
			mTimeoutHandler.sendEmptyMessageDelayed(WATCHDOG_TIMEOUT, mTimeout);
		}
	}
	
	public void setDialogId(int id){
		mId = id;
	}
	
	public int getDialogId(){
		return mId;
	}
	
	public void setOnTimeoutListener(OnTimeoutListener timeoutListener) {
		mTimeoutListener = timeoutListener;
	}
	
	@Override
	public void show() {
		if(mTimeout == 0)
			mTimeout = DEFAULT_TIMEOUT;
		
		if (mTimeout > 0){
			mTimeoutHandler.sendEmptyMessageDelayed(WATCHDOG_TIMEOUT, mTimeout);
		}
		
		super.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView(), since window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * 请求超时时被调用，isShowing()为正，执行后会被dismiss
	 */
	final void onTimeout() {
		// With no listener set, the timeout leaves the dialog open.
		if (mTimeoutListener != null && this.isShowing()) {
			dismiss();
			mTimeoutListener.onTimeout(CustomProgressDialog.this, mId);
		}
	}

	@Override
	public void dismiss() {
		mTimeoutHandler.removeMessages(WATCHDOG_TIMEOUT);
		try {
			super.dismiss();
		} catch (Exception e) {

		}
	}

	public static interface OnTimeoutListener {
		/**
		 * 请求超时后调用  isShowing()为正，执行后会被dismiss
		 * @param dialog CustomProgressDialog
		 * @param dialogId 当前dialog传进来的Id
		 */
		void onTimeout(CustomProgressDialog dialog, int dialogId);
	}
}
