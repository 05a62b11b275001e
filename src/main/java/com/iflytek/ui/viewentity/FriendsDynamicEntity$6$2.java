package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.querydymlist.WeiboFriends;

class FriendsDynamicEntity$6$2 implements Runnable {
	final TencFdsListener outer;
	final WeiboFriends friends;

	FriendsDynamicEntity$6$2(TencFdsListener outer, WeiboFriends friends) {
		this.outer = outer;
		this.friends = friends;
	}

	/**
	 * The dynamic list is requested only when friends is not null and has a friends list;
	 * otherwise nothing happens.
	 */
	public void run() {
		if ((this.friends != null) && (this.friends.hasFdsList()))
			this.outer.entity.requestDymList(friends);
	}
}
