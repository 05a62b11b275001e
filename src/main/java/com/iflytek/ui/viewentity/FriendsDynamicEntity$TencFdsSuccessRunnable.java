/*
 * Hands the Tencent Weibo friends fetched for TencFdsListener to the entity's requestDymList, the
 * same path the Sina success runnable uses.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.querydymlist.WeiboFriends;

class FriendsDynamicEntity$TencFdsSuccessRunnable implements Runnable {
	final TencFdsListener listener;
	final WeiboFriends friends;

	FriendsDynamicEntity$TencFdsSuccessRunnable(TencFdsListener listener, WeiboFriends friends) {
		this.listener = listener;
		this.friends = friends;
	}

	/**
	 * The dynamic list is requested only when friends is not null and has a friends list;
	 * otherwise nothing happens.
	 */
	public void run() {
		// Neither branch shows a toast or changes a dialog.
		if ((this.friends != null) && (this.friends.hasFdsList()))
			this.listener.entity.requestDymList(friends);
	}
}
