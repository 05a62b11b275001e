/*
 * After a successful invite, closes the wait dialog, shows a toast, and marks the invited friend
 * with status 3, both in the cached Weibo friends list and in the callback's own friend object,
 * then redraws the friends adapter.
 */
package com.iflytek.ui.viewentity;

import android.widget.Toast;

import com.iflytek.cache.AudioInfoCache;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.querydymlist.WeiboFriend;

import java.util.Iterator;

class FriendsDynamicEntity$InviteSuccessRunnable implements Runnable {
	final InviteCallback callback;

	FriendsDynamicEntity$InviteSuccessRunnable(InviteCallback callback) {
		this.callback = callback;
	}

	/**
	 * Runs on the UI thread after a weibo invite succeeds.
	 */
	public void run() {
		this.callback.entity.dismissWaitDialog();
		Toast.makeText(this.callback.entity.mContext, "微博邀请成功", Toast.LENGTH_SHORT).show();
		// friends stays null unless a known type finds a cached list; a null from the cache also
		// skips every status update below.
		WeiboFriends friends = null;
		// Type "3" picks the cached list "list_type_sinafds" and type "2" picks
		// "list_type_tencfds"; both are trimmed first. Any other type leaves friends null, so no
		// status changes.
		if ((this.callback.type != null) && ("3".equals(this.callback.type.trim())))
			friends = AudioInfoCache
					.getWeiboFriends("list_type_sinafds");
		else if ((this.callback.type != null) && ("2".equals(this.callback.type.trim())))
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
				// Only the cached account is trimmed before the case-insensitive compare; the
				// invitee's account is compared as it is.
				if (!weiboFriend.getAccount().trim().equalsIgnoreCase(
						this.callback.friend.getAccount()))
					continue;
				weiboFriend.setStatus(3);
				break;
			}
			// The friend passed in gets status 3 as well, but only when a cached list was found.
			this.callback.friend.setStatus(3);
			// mFriendsAdapter may be null; the statuses still change, and only the redraw is
			// skipped.
			if (this.callback.entity.mFriendsAdapter != null)
				this.callback.entity.mFriendsAdapter.notifyDataSetChanged();
		}
	}
}
