/*
 * Runs wheel updates on the main thread whichever thread sends them. MSG_INVALIDATE only redraws.
 * MSG_SELECTED redraws, then reports getSelectedItem to the listener when one is set.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.loopview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 滚轮在主线程上的消息：重画，或滚动停下后通知选中项
 */
final class AlbumLoadTask extends Handler {

	static final int MSG_INVALIDATE = 1000;
	static final int MSG_SELECTED = 3000;

	private final LoopView loopView;

	AlbumLoadTask(LoopView loopView) {
		super(Looper.getMainLooper());
		this.loopView = loopView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_INVALIDATE) {
			loopView.invalidate();
		} else if (msg.what == MSG_SELECTED) {
			loopView.invalidate();
			if (loopView.listener != null) {
				loopView.listener.onLoopItemSelected(loopView, loopView.getSelectedItem());
			}
		}
	}
}
