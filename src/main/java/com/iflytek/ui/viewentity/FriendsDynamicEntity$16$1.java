package com.iflytek.ui.viewentity;

import android.widget.Toast;

import com.iflytek.cache.AudioInfoCache;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.querydymlist.WeiboFriend;

import java.util.Iterator;

class FriendsDynamicEntity$16$1 implements Runnable {
	final InviteCallback outer;

	FriendsDynamicEntity$16$1(InviteCallback outer) {
		this.outer = outer;
	}

	/**
	 * Runs on the UI thread after a weibo invite succeeds.
	 */
	public void run() {
		this.outer.entity.dismissWaitDialog();
		Toast.makeText(this.outer.entity.mContext, "微博邀请成功", 0).show();
		WeiboFriends friends = null;
		// Type "3" picks the cached list "list_type_sinafds" and type "2" picks
		// "list_type_tencfds"; both are trimmed first. Any other type leaves friends null, so no
		// status changes.
		if ((this.outer.type != null) && ("3".equals(this.outer.type.trim())))
			friends = AudioInfoCache
					.getWeiboFriends("list_type_sinafds");
		else if ((this.outer.type != null) && ("2".equals(this.outer.type.trim())))
			friends = AudioInfoCache
					.getWeiboFriends("list_type_tencfds");
		if (friends != null) {
			Iterator iterator = friends.getFriendsList()
					.iterator();
			// Marks only the first cached friend whose trimmed account matches, ignoring case,
			// with status 3.
			while (iterator.hasNext()) {
				WeiboFriend weiboFriend = (WeiboFriend) iterator
						.next();
				if (!weiboFriend.getAccount().trim().equalsIgnoreCase(
						this.outer.friend.getAccount()))
					continue;
				weiboFriend.setStatus(3);
				break;
			}
			// The friend passed in gets status 3 as well, but only when a cached list was found.
			this.outer.friend.setStatus(3);
			if (this.outer.entity.mFriendsAdapter != null)
				this.outer.entity.mFriendsAdapter.notifyDataSetChanged();
		}
	}
}
