/*
 * Base activity for the alarm screens. It passes main-thread messages to handleMessage while the
 * activity is alive and fills in AlarmController's context on first creation.
 */
package com.iflytek.kuringalarmmanager.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.kuringalarmmanager.manager.AlarmController;

/**
 * 闹钟界面的基类：handler 的消息在主线程交给 handleMessage
 */
public class BaseActivity2 extends Activity {

	protected final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive while the activity is finishing are dropped.
			if (!isFinishing()) {
				BaseActivity2.this.handleMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AlarmController.context == null) {
			AlarmController.context = getApplicationContext();
		}
	}

	protected void handleMessage(Message msg) {
	}

	@Override
	protected void onDestroy() {
		// Removing everything queued stops messages from reaching an activity that is already
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
