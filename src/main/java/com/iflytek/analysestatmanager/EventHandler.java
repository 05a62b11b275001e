/*
 * Runs on the main looper, so flushEvents is always called on the main thread; messages whose what
 * is not 1 are ignored.
 */
package com.iflytek.analysestatmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 定时上发事件：消息1时把待发的事件发出去
 */
final class EventHandler extends Handler {

	private final AnalyseEventManager manager;

	EventHandler(AnalyseEventManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			manager.flushEvents();
		}
	}
}
