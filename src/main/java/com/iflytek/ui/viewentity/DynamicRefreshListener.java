/*
 * Answers the dynamic list's pull gestures. Pull-down reloads the enjoy list for type 3, or
 * re-sends a friend-dynamic query for the current friends. Pull-up asks for the next page. Every
 * path that starts no request posts message 100 to mUIHandler instead, so each gesture ends either
 * in a request or in that message.
 */
package com.iflytek.ui.viewentity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.queryfrienddynamic.QueryFriendDynamicParam;
import com.iflytek.ringdiyclient.ringbooks.R;

class DynamicRefreshListener implements
		OnRefreshListener2<ListView> {
	final FriendsDynamicEntity entity;

	DynamicRefreshListener(FriendsDynamicEntity entity) {
		this.entity = entity;
	}

	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Type 3 without mLovePersonResult has nothing to refresh from, so only message 100 is
		// sent.
		if (this.entity.mFriendsType == 3) {
			if (this.entity.mLovePersonResult == null) {
				this.entity.mUIHandler.obtainMessage(100)
						.sendToTarget();
			} else {
				this.entity.refreshEnjoyDymList();
			}
		} else if (this.entity.getResult() == null) {
			this.entity.mUIHandler.obtainMessage(100).sendToTarget();
		} else {
			WeiboFriends friends = this.entity.getFriends();
			// The query is built from the current friends, and only when they have a friends list;
			// without one, message 100 is sent instead.
			if ((friends != null)
					&& (friends.hasFdsList())) {
				QueryFriendDynamicParam param = new QueryFriendDynamicParam(
						friends);
				// Negates the timeout, and startTimer receives that same negated value.
				param.timeout = (-param.timeout);
				// The handle is kept in mRefreshHandler so the refresh request can later be
				// cancelled on its own.
				this.entity.mRefreshHandler = RequestSender.send(
						param, this.entity,
						param.getRequestTypeId());
				this.entity.startTimer(param.timeout,
						0);
			} else {
				this.entity.mUIHandler.obtainMessage(100)
						.sendToTarget();
			}
		}
	}

	/**
	 * For mFriendsType 3 more pages come from mLovePersonResult.hasMore(); for other types they
	 * come from requestMoreDym().
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (this.entity.mFriendsType == 3) {
			if (this.entity.mLovePersonResult == null) {
				this.entity.mUIHandler.obtainMessage(100)
						.sendToTarget();
			} else if (this.entity.mLovePersonResult.hasMore()) {
				this.entity.requestMoreLovePersonDymList();
			} else {
				this.entity.mUIHandler.obtainMessage(100)
						.sendToTarget();
				this.entity.toast(R.string.toast_no_more, "");
			}
		} else if (!this.entity.requestMoreDym()) {
			this.entity.mUIHandler.obtainMessage(100).sendToTarget();
			// The "no more" toast is skipped while a load-more request is still running.
			if (!this.entity.mRequestMoreIng) {
				this.entity.toast(R.string.toast_no_more, "");
			}
		}
	}
}
