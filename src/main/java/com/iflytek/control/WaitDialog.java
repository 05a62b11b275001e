/*
 * A title-less dialog showing only a spinner on a transparent background, which closes itself
 * after a delay and then reports its requestId to timeoutListener.
 */
package com.iflytek.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 等待对话框：显示后超过 timeout 毫秒自动关闭，并通知 timeoutListener。
 * timeout 为 0 时取 30000，为负数时不计时。
 */
public class WaitDialog extends Dialog {

	public interface OnTimeoutListener extends TimeoutCallback {
	}

	public static final int DEFAULT_TIMEOUT = 30000;

	/** 超时毫秒数 */
	public int timeout;
	/** 显示对话框的请求标识，超时时交回 */
	public int requestId;
	/**
	 * Called only when the timer closes the dialog, never on a normal dismiss.
	 */
	public TimeoutCallback timeoutListener;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			onTimeout();
		}
	};

	public WaitDialog(Context context) {
		this(context, 0);
	}

	public WaitDialog(Context context, int timeout) {
		super(context);
		this.timeout = timeout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(getContext()));
		setContentView(layout);
	}

	@Override
	public void show() {
		super.show();
		restartTimer();
	}

	/** 从现在起重新计时 */
	public void restartTimer() {
		// Removing the pending task first means showing again or restarting never stacks two
		// timers; e.g. timeout 0 waits 30000 ms, timeout -1 sets no timer.
		handler.removeCallbacks(timeoutTask);
		int t = timeout == 0 ? DEFAULT_TIMEOUT : timeout;
		if (t > 0) {
			handler.postDelayed(timeoutTask, t);
		}
	}

	final void onTimeout() {
		// The check skips the callback when the dialog is already closed, so the listener hears
		// only of a dialog the timer itself dismissed.
		if (isShowing()) {
			dismiss();
			if (timeoutListener != null) {
				timeoutListener.onTimeout(this, requestId);
			}
		}
	}

	@Override
	public void dismiss() {
		// Cancelling the timer on every dismissal stops a later timeout from reaching the
		// listener.
		handler.removeCallbacks(timeoutTask);
		try {
			super.dismiss();
		} catch (Exception e) {
			// 所在的界面已关闭
		}
	}
}
