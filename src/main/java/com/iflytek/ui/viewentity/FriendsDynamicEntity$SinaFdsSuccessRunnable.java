/*
 * Passes fetched Sina Weibo friends to the entity so it can request their dynamic list; the wait
 * dialog is not touched here.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.querydymlist.WeiboFriends;

class FriendsDynamicEntity$SinaFdsSuccessRunnable implements Runnable {
	final SinaFdsListener listener;
	final WeiboFriends friends;

	FriendsDynamicEntity$SinaFdsSuccessRunnable(SinaFdsListener listener, WeiboFriends friends) {
		this.listener = listener;
		this.friends = friends;
	}

	/**
	 * The dynamic list is requested only when friends is not null and has a friends list.
	 */
	public void run() {
		// A null result, or one without a friends list, is dropped with no toast.
		if ((this.friends != null) && (this.friends.hasFdsList()))
			this.listener.entity.requestDymList(friends);
	}
}
