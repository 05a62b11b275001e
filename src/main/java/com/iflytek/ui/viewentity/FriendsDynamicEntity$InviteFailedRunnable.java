/*
 * Handles a failed invite on the entity: it closes the wait dialog and then shows a short fixed
 * toast; friend and type are not used.
 */
package com.iflytek.ui.viewentity;

import android.widget.Toast;

class FriendsDynamicEntity$InviteFailedRunnable implements Runnable {
	final InviteCallback callback;

	FriendsDynamicEntity$InviteFailedRunnable(InviteCallback callback) {
		this.callback = callback;
	}

	/**
	 * Runs on the UI thread when the weibo invite fails.
	 */
	public void run() {
		this.callback.entity.dismissWaitDialog();
		Toast.makeText(this.callback.entity.mContext, "微博邀请失败", Toast.LENGTH_SHORT).show();
	}
}
