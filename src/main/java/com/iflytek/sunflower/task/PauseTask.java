/*
 * Closes the open session and flushes the queue: a session with a start time is recorded with
 * duration from TIME_START to now, TIME_START is set to -1 so the next ensureSession opens a new
 * one, and MessageTemp.send runs on the calling thread.
 */
package com.iflytek.sunflower.task;

import android.content.Context;

import com.iflytek.sunflower.MessageTemp;
import com.iflytek.sunflower.config.CollectorConfig;

/**
 * 结束本次会话：记下会话时长，并上报待发的记录
 */
public class PauseTask {

	private final Context mContext;

	public PauseTask(Context context) {
		mContext = context;
	}

	public void appPause() {
		long now = System.currentTimeMillis();
		if (CollectorConfig.TIME_START > 0 && CollectorConfig.SID.length() > 0) {
			MessageTemp.addSession(CollectorConfig.SID, CollectorConfig.TIME_START, now - CollectorConfig.TIME_START);
		}
		CollectorConfig.TIME_START = -1L;
		if (mContext != null) {
			MessageTemp.send(mContext);
		}
	}
}
