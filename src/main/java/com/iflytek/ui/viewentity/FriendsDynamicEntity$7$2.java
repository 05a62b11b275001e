package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.querydymlist.WeiboFriends;

class FriendsDynamicEntity$7$2 implements Runnable {
	final SinaFdsListener outer;
	final WeiboFriends friends;

	FriendsDynamicEntity$7$2(SinaFdsListener outer, WeiboFriends friends) {
		this.outer = outer;
		this.friends = friends;
	}

	/**
	 * The dynamic list is requested only when friends is not null and has a friends list.
	 */
	public void run() {
		if ((this.friends != null) && (this.friends.hasFdsList()))
			this.outer.entity.requestDymList(friends);
	}
}
