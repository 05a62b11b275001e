/*
 * Turns the four share events of a Weibo invite into runnables that run on the entity's activity;
 * each runnable reads entity, type and friend back from this callback.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.querydymlist.WeiboFriend;
import com.iflytek.share.ShareTask;

/**
 * Listens to a weibo invite share; type picks the weibo and friend is the invitee.
 */
class InviteCallback implements ShareTask.ShareContentListener {
	final FriendsDynamicEntity entity;
	final String type;
	final WeiboFriend friend;

	/**
	 * The runnables compare the trimmed type with "2" and "3", and the success runnable changes
	 * the status of friend.
	 */
	InviteCallback(FriendsDynamicEntity entity, String type,
			WeiboFriend friend) {
		this.entity = entity;
		this.type = type;
		this.friend = friend;
	}

	/**
	 * Every callback posts its work through runOnUiThread, because the dialogs, toasts and
	 * adapters must be touched only on the UI thread.
	 */
	public void onShareAccessTokenExpired(String message) {
		// Every callback drops its message argument; the runnables show their own text.
		this.entity.mActivity
				.runOnUiThread(new FriendsDynamicEntity$InviteTokenExpiredRunnable(this));
	}

	public void onShareContentFailed(String message) {
		this.entity.mActivity
				.runOnUiThread(new FriendsDynamicEntity$InviteFailedRunnable(this));
	}

	public void onShareContentStart(String message) {
		this.entity.mActivity
				.runOnUiThread(new FriendsDynamicEntity$InviteStartRunnable(this));
	}

	public void onShareContentSuccess(String message) {
		this.entity.mActivity
				.runOnUiThread(new FriendsDynamicEntity$InviteSuccessRunnable(this));
	}
}
