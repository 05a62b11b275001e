package com.iflytek.ui.viewentity;

import android.widget.Toast;

class FriendsDynamicEntity$16$3 implements Runnable {
	final InviteCallback outer;

	FriendsDynamicEntity$16$3(InviteCallback outer) {
		this.outer = outer;
	}

	/**
	 * Runs on the UI thread when the weibo invite fails.
	 */
	public void run() {
		this.outer.entity.dismissWaitDialog();
		Toast.makeText(this.outer.entity.mContext, "微博邀请失败", 0).show();
	}
}
