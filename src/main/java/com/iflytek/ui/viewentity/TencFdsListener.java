/*
 * Receives the stages of a Tencent weibo friends fetch for a FriendsDynamicEntity. Failure,
 * success with the friends, and an expired token each post a matching FriendsDynamicEntity
 * runnable, built on this listener, to the activity's UI thread.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.ui.sharehelper.WbFdsListener;

/**
 * Listener for fetching Tencent weibo friends.
 */
class TencFdsListener implements WbFdsListener {
	/**
	 * The entity whose activity and wait dialog the callbacks use; it is fixed at construction.
	 */
	final FriendsDynamicEntity entity;

	TencFdsListener(FriendsDynamicEntity entity) {
		this.entity = entity;
	}

	/**
	 * The fetched friends are handled in onGetWbFdsSuccess, so this callback does nothing.
	 */
	public void onGetWbFdsComplete(WeiboFriends friends) {
	}

	public void onGetWbFdsFailed() {
		this.entity.mActivity
				.runOnUiThread(new FriendsDynamicEntity$TencFdsFailedRunnable(this));
	}

	/**
	 * Shows a wait dialog with a 60000 ms timeout. Unlike the other callbacks, this call is not
	 * posted through runOnUiThread.
	 */
	public void onGetWbFdsStart() {
		this.entity.showWaitDialog(60000, true, 0);
	}

	public void onGetWbFdsSuccess(WeiboFriends friends) {
		this.entity.mActivity
				.runOnUiThread(new FriendsDynamicEntity$TencFdsSuccessRunnable(this, friends));
	}

	/**
	 * An expired token gets its own runnable, separate from the general failure runnable.
	 */
	public void onGetWbFdsTokenExpired() {
		this.entity.mActivity
				.runOnUiThread(new FriendsDynamicEntity$TencTokenExpiredRunnable(this));
	}
}
